/*
 * Shows the title 关于 and fills a text view with the installed app's version name, read from
 * PackageManager for this package. All other lifecycle hooks are left empty.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

public class AboutActivity extends BaseFinalActivity {

	TextView ban_ben_txt;
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_about);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		ban_ben_txt = (TextView) findViewById(R.id.ban_ben_txt);
	}

	@Override
	public void initData() {
		setTitle("关于");
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// Flag 0 requests only basic package info, which is enough for versionName. If the
			// lookup throws NameNotFoundException, the trace is printed and the text keeps its
			// layout value.
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			String versionName = pi.versionName;
			ban_ben_txt.setText("Android版本-"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListener() {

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

}
