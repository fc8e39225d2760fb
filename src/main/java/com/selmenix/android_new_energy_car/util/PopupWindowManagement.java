/*
 * getSellectPopupWindow builds its views in code: a shade layout filling the popup holds a white
 * panel, and the panel holds the title and a ListView of the names. The click listeners close over
 * codes, selected, textView and the popup itself. They read callBackHandler at the moment of the
 * click, so a handler set after building still gets the message. One instance may build many
 * popups, and all of them share that handler.
 */
package com.selmenix.android_new_energy_car.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmenix.android_new_energy_car.domain.CodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the choice popups of the order forms: a title over the list of a code table. Picking an
 * entry writes its name into the form's text view and its code and name into the form's CodeBean,
 * tells the callback handler, and closes the popup; a tap on the shade around it closes it too.
 */
public class PopupWindowManagement {

	/** What of the message sent to the callback handler after a pick; obj is the CodeBean. */
	public static final int SELECTED = 0;

	/**
	 * May stay null, in which case a pick sends no message.
	 */
	private Handler callBackHandler;

	public void setCallBackHandler(Handler handler) {
		this.callBackHandler = handler;
	}

	/**
	 * A full-screen popup listing the names of codes under title. The entry matching selected is
	 * checked. The caller shows it.
	 */
	public PopupWindow getSelectPopupWindow(Activity activity, final TextView textView, String title,
			final List<CodeBean> codes, final CodeBean selected) {
		LinearLayout shade = new LinearLayout(activity);
		shade.setOrientation(LinearLayout.VERTICAL);
		shade.setGravity(Gravity.CENTER);
		// Black at half alpha, laid over the screen behind.
		shade.setBackgroundColor(0x80000000);

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// Makes the panel take its own taps, so they never reach the shade's listener, which would
		// close the popup.
		panel.setClickable(true);
		int margin = dp(activity, 32);
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		panelParams.setMargins(margin, 0, margin, 0);
		shade.addView(panel, panelParams);

		TextView titleTxt = new TextView(activity);
		titleTxt.setText(title);
		titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTxt.setTextColor(0xFF333333);
		titleTxt.setGravity(Gravity.CENTER);
		int padding = dp(activity, 12);
		titleTxt.setPadding(padding, padding, padding, padding);
		panel.addView(titleTxt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		List<String> names = new ArrayList<String>();
		// -1 leaves no entry checked; when several codes share the selected Code, the last of them
		// is checked.
		int checked = -1;
		for (int i = 0; i < codes.size(); i++) {
			CodeBean code = codes.get(i);
			names.add(code.CodeName);
			// Matched by Code, not by name.
			if (selected != null && selected.Code != null && selected.Code.equals(code.Code)) {
				checked = i;
			}
		}
		ListView listView = new ListView(activity);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice,
				names));
		if (checked >= 0) {
			listView.setItemChecked(checked, true);
		}
		panel.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Full screen, so the shade covers everything and catches the taps around the panel.
		final PopupWindow popupWindow = new PopupWindow(shade, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background to close on the back key and on outside touches; a
		// transparent one lets the shade's colour show through.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes codes directly, because names was built in the same order.
				CodeBean code = codes.get(position);
				if (selected != null) {
					// The caller's bean itself is changed, so the form reads the pick from it.
					selected.Code = code.Code;
					selected.CodeName = code.CodeName;
				}
				textView.setText(code.CodeName);
				if (callBackHandler != null) {
					// arg1 is the position in codes and arg2 is 0.
					callBackHandler.obtainMessage(SELECTED, position, 0, selected != null ? selected : code)
							.sendToTarget();
				}
				popupWindow.dismiss();
			}
		});
		shade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		return popupWindow;
	}

	private static int dp(Activity activity, int dp) {
		// Rounded to the nearest pixel: 12 dp at density 1.33 is 15.96, and adding 0.5 gives 16
		// px.
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}
}
