/*
 * Shows the details of a finished withdrawal. The result object comes from the launching intent
 * and is kept in resultInfo. initComponent binds four TextViews. initData fills them with the
 * application number, date, receiving bank and status. The other lifecycle hooks are empty.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.TakeMoneyResultInfo2;

/*
 * 提现成功页
 */
public class TakeMoneySuccessActivity extends BaseFinalActivity {

    private TextView serialNumTxt;
    private TextView dateTxt;
    private TextView bankTxt;
    private TextView statusTxt;

    private TakeMoneyResultInfo2 resultInfo;

    @Override
    public void query() {

    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
        // Callers must put the result under the key "TakeMoneyResultInfo". initData uses
        // resultInfo without a null check, so this extra has to be present.
        resultInfo = (TakeMoneyResultInfo2) getIntent().getSerializableExtra("TakeMoneyResultInfo");
    }

    @Override
    public void setContentView() {
        setContainerView(R.layout.activity_take_money_success);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        serialNumTxt = (TextView) findViewById(R.id.success_serial_num_txt);
        dateTxt = (TextView) findViewById(R.id.success_date_txt);
        bankTxt = (TextView) findViewById(R.id.success_bank_txt);
        statusTxt = (TextView) findViewById(R.id.success_status_txt);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        setTitle("提现结果详情");
        //业务申请号
        serialNumTxt.setText(resultInfo.getAppNo());
        //申请日期
        dateTxt.setText("" + resultInfo.getAppDate());
        //收款银行名称
        bankTxt.setText("" + resultInfo.getReceivablesBankName());
        //业务状态
        statusTxt.setText("" + resultInfo.getAppStatus());
    }

    @Override
    public void onAfterInit() {
    }

    @Override
    public void submit() {
    }
    @Override
    public void freshUI() {

    }
}
