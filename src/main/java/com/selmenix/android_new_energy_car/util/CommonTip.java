/*
 * Shows a failure message in a prompt dialog titled 提示, from either an activity or a fragment. The
 * exact login-expired message instead gets a dialog whose button leads back to LoginActivity. The
 * two overloads differ only in where the dialog is shown and where the new activity is started
 * from.
 */
package com.selmenix.android_new_energy_car.util;

import android.app.Dialog;
import android.content.Intent;

import com.selmenix.android_new_energy_car.activity.BaseFinalActivity;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.fragment.BaseFinalFragment;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

public class CommonTip {
    public static void commonFailurePrompt(String result, final BaseFinalActivity activity) {
        // Only an exact match of this message adds a click listener. Any other text, including
        // null, gets a plain dialog with no action.
        if ("登录失效，请重新登录".equals(result)) {
            activity.showAlerDialog("提示", result, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    // The dialog is dismissed before LoginActivity starts, so it is not left open
                    // behind the new screen.
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.showAlerDialog("提示", result, null);
        }
    }

    public static void commonFailurePrompt(String result, final BaseFinalFragment fragment) {
        if ("登录失效，请重新登录".equals(result)) {
            fragment.showAlerDialog("提示", result, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    // The fragment's host activity supplies the Context for the Intent and starts
                    // LoginActivity.
                    intent.setClass(fragment.getActivity(), LoginActivity.class);
                    fragment.getActivity().startActivity(intent);
                }
            });
        } else {
            fragment.showAlerDialog("提示", result, null);
        }
    }
}
