/*
 * Settlement screen that fills the base frame's container with activity_calculate and sets the
 * title; every other base hook is left empty.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;

import com.selmenix.android.energycar.R;

public class CalculateActivity extends BaseFinalActivity {

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void setContentView() {
        // Runs after initView, so the container already exists for setContainerView.
        setContainerView(R.layout.activity_calculate);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        setTitle("结算");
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
