/*
 * Shows the settings screen, where each of four rows opens another screen. initComponent looks up
 * the rows, and setListener routes every row click to onClick; setListener needs those lookups
 * done first. onClick picks the target screen by the id of the clicked view.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selmenix.android.energycar.R;

public class SettingActivity extends BaseFinalActivity implements View.OnClickListener {

	private LinearLayout pswModifyLilayout;// 密码修改
	private LinearLayout myCollectionLilayout;// 我的收藏
	private LinearLayout resetPayPswModifyLilayout;// 重置支付密码
	private LinearLayout about;//About
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_setting);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		pswModifyLilayout = (LinearLayout) findViewById(R.id.setting_psw_modify_lilayout);
		myCollectionLilayout = (LinearLayout) findViewById(R.id.my_collection);
		resetPayPswModifyLilayout = (LinearLayout) findViewById(R.id.reset_pay_psw_modify_lilayout);
		about = (LinearLayout) findViewById(R.id.about);
	}

	@Override
	public void initData() {
		// The title text is a fixed string rather than a resource.
		setTitle("设置");
	}

	@Override
	public void setListener() {
		pswModifyLilayout.setOnClickListener(this);
		myCollectionLilayout.setOnClickListener(this);
		resetPayPswModifyLilayout.setOnClickListener(this);
		about.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void query() {

	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	@Override
	public void onClick(View v) {
		// Stays null for any id not matched below, so such a click opens nothing.
		Intent it = null;
		switch (v.getId()) {
		case R.id.setting_psw_modify_lilayout:// 登录密码修改
			it = new Intent(this, PswModifyActivity.class);
			break;
		case R.id.reset_pay_psw_modify_lilayout:// 重置支付密码
			it = new Intent(this, LookForPayPswPhoneActivity.class);
			break;
		case R.id.about:// 关于
			it = new Intent(this, AboutActivity.class);
			break;
		case R.id.my_collection:// 我的收藏
			it = new Intent(this, MyCollectionActivity.class);
			break;
		default:
			break;
		}
		// Settings finishes right after launching the chosen screen, so pressing back from that
		// screen does not return here.
		if (it != null) {
			start_Activity(it);
			finish();
		}
	}

}
