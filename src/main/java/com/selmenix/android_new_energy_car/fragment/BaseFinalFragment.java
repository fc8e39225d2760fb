/*
 * Fragments extend it and fill in six abstract hooks; the framework's three-argument onCreateView
 * runs them and returns the view the subclass built. alertDialog is the one piece of shared state:
 * each showAlerDialog replaces it, and onDestroyView clears it. The two start methods launch a
 * screen and then set the slide transition on the hosting activity.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.util.DialogUtils;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

/**
 * Base of the app's fragments, the counterpart of BaseFinalActivity. onCreateView calls the hooks
 * in a fixed order: getsavedInstanceState, onCreateView(inflater, container) for the view,
 * initComponent with that view, initData, setListener, onAfterInit. It also gives the fragments the
 * activity's screen changes with their slide animations and one prompt dialog at a time.
 */
public abstract class BaseFinalFragment extends Fragment {

	// 提示对话框，同时只显示一个
	private PromptDialog alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state comes first so later hooks can use restored values; on a first creation the
		// Bundle is null.
		getsavedInstanceState(savedInstanceState);
		// This calls the two-argument abstract overload, not itself, since the argument lists
		// differ; its return value is the view the framework shows.
		View view = onCreateView(inflater, container);
		// initComponent gets the view before initData and setListener run, so the views it finds
		// are ready for those steps.
		initComponent(view);
		initData();
		setListener();
		onAfterInit();
		return view;
	}

	/**
	 * 取得保存的状态，在视图创建之前
	 */
	public abstract void getsavedInstanceState(Bundle savedInstanceState);

	/**
	 * 创建视图
	 */
	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

	/**
	 * 初始化组件，view 为 onCreateView 返回的视图
	 */
	public abstract void initComponent(View view);

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * 设置监听
	 */
	public abstract void setListener();

	/**
	 * 初始化之后的操作
	 */
	public abstract void onAfterInit();

	public void start_Activity(Intent intent) {
		startActivity(intent);
		if (getActivity() != null) {
			// overridePendingTransition right after startActivity applies the slide to this
			// change; the check skips it when no activity is attached.
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * The result comes back to this fragment's onActivityResult.
	 */
	public void start_ActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		if (getActivity() != null) {
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	public void showAlerDialog(String title, String msg, PromptDialog.OnClickListener posititve,
			PromptDialog.OnClickListener negative) {
		// The earlier prompt is dismissed before the new one is built.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		// The new dialog is kept so the next call or onDestroyView can dismiss it;
		// getConfirmDialog takes both listeners.
		alertDialog = DialogUtils.getConfirmDialog(getActivity(), title, msg, posititve, negative);
	}

	public void showAlerDialog(String title, String msg, PromptDialog.OnClickListener posititve) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = DialogUtils.getDefaultDialog(getActivity(), title, msg, posititve);
	}

	@Override
	public void onDestroyView() {
		// No prompt outlives the fragment's view.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		super.onDestroyView();
	}
}
