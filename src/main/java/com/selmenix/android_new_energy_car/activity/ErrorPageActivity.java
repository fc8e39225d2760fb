/*
 * Shows a result page headed "提交结果", with a title and a message taken from the Intent extras
 * "title" and "msg". The extras are read in onBeforeInit, and the views are found in
 * initComponent. initData writes the stored strings into the views, so it needs both earlier steps
 * to have run.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

public class ErrorPageActivity extends BaseFinalActivity {

    private String title;
    private String msg;

    private TextView titleTxt;
    private TextView msgTxt;

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, and that null is then passed
        // straight to setText.
        title = getIntent().getStringExtra("title");//获取标题
        msg = getIntent().getStringExtra("msg");//获取信息提示
    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_error_page);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        titleTxt = (TextView)findViewById(R.id.error_title_txt);
        msgTxt = (TextView)findViewById(R.id.error_msg_txt);
    }

    @Override
    public void initData() {
        setTitle("提交结果");
        titleTxt.setText(title);
        msgTxt.setText(msg);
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
    public void setListener() {

    }

    @Override
    public void onAfterInit() {

    }
}
