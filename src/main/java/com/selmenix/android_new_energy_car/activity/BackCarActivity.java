/*
 * Shows the return-car screen titled 还车, with a confirm button. Tapping that button opens
 * CalculateActivity through start_Activity. Every other lifecycle hook is left empty.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selmenix.android.energycar.R;

public class BackCarActivity extends BaseFinalActivity implements View.OnClickListener {

    private Button backCarBtn;

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_back_car);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        backCarBtn = (Button) findViewById(R.id.back_car_sure_btn);
    }

    @Override
    public void initData() {
        setTitle("还车");
    }

    @Override
    public void setListener() {
        backCarBtn.setOnClickListener(this);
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
        // The intent stays null for any id other than the confirm button.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_car_sure_btn:
                intent = new Intent(BackCarActivity.this, CalculateActivity.class);
                break;

            default:
                break;
        }
        // This guard makes clicks from other views do nothing.
        if (intent != null) {
            start_Activity(intent);
        }
    }

}
