/*
 * Looks up a charging gun by the number the user types and, when it is found, opens
 * SubmitChargeOrderActivity with the pile's details. The confirm button's click sends the typed
 * number to DownloadService.qryPileInfoByGunNo together with this activity's handler. The handler
 * routes each reply by its message code: a PileInfoByGunNo goes to toResult, and a String goes to
 * a failure prompt or an alert. toResult either toasts a not-found message or starts the next
 * screen and finishes this one.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.PileInfoByGunNo;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.util.CommonTip;

/**
 * 请输入终端号
 */
public class PleaseEnterTheTerminalNumberActivity extends BaseFinalActivity {
	
	View view = null;
	Button confirmButton = null;
	EditText terminalNumberInput = null;
	/**
	 * Branches on msg.what and casts msg.obj to match it: 0 carries a PileInfoByGunNo, while 1 and
	 * 10004 carry a String message. Any other code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
            // 查询
            case 0:
                PileInfoByGunNo resultInfo = (PileInfoByGunNo)msg.obj;
                toResult(resultInfo);
                break;
            case 1:
                String message = (String) msg.obj;
                CommonTip.commonFailurePrompt(message, PleaseEnterTheTerminalNumberActivity.this);
                break;
            case 10004:
                String messge = (String) msg.obj;
                showAlerDialog("提示", messge, null);
                break;
			}
		};
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Ignored.
	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(
				R.layout.activity_please_enter_the_terminal_number, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		confirmButton = (Button)view.findViewById(R.id.qd);
		terminalNumberInput = (EditText)view.findViewById(R.id.srzdh);
	}
	
    /**
     * 跳转到提交充电订单页面
     *
     * @param resultInfo
     */
    private void toResult(PileInfoByGunNo resultInfo) {
    	Log.e("Long", "返回码：" + resultInfo.getReturnCode());
        // Concatenating with "" turns the return code into a string whatever its type, and a null
        // code becomes "null", so this comparison cannot throw. Any code other than 10004 counts
        // as found and leads to the order screen.
        if ("10004".equals("" + resultInfo.getReturnCode())) {
            Toast.makeText(PleaseEnterTheTerminalNumberActivity.this, "找不到该充电枪信息", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(PleaseEnterTheTerminalNumberActivity.this, SubmitChargeOrderActivity.class);
            intent.putExtra("city", resultInfo.getCity());
            intent.putExtra("county", resultInfo.getCounty());
            intent.putExtra("充电站编号", "" + resultInfo.getStationNo());
            intent.putExtra("充电方式", "" + resultInfo.getElecMode());
            intent.putExtra("充电桩编号", "" + resultInfo.getPileNo());
            intent.putExtra("充电枪编号", "" + resultInfo.getGunNo());
            intent.putExtra("电压", "" + resultInfo.getChargeVolt());
            intent.putExtra("功率", "" + resultInfo.getPowerRating());
            intent.putExtra("最大电流", "" + resultInfo.getMaxCurrent());
            intent.putExtra("充电方式", resultInfo.getElecMode());
            // Builds a display label from the voltage; for example, a charge voltage of 380 gives
            // "电压380V".
            intent.putExtra("性能", "电压" + resultInfo.getChargeVolt() + "V");
            startActivity(intent);
            // Finishing this activity means that going back from the order screen skips this input
            // page.
            finish();
        }
    }

	@Override
	public void initData() {
		setTitle("请输入终端号");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The raw text is sent without trimming. An empty field is queried as an empty gun
				// number, because nothing here checks the input first.
				String gunNo = terminalNumberInput.getEditableText().toString();
                PileInfoByGunNo pileInfoByGunNo = new PileInfoByGunNo();
                pileInfoByGunNo.setGunNo("" + gunNo);
                DownloadService.qryPileInfoByGunNo(PleaseEnterTheTerminalNumberActivity.this, handler, pileInfoByGunNo, 0);
			}
		});
	}

	@Override
	public void setListener() {
		// Ignored.
	}

	@Override
	public void onAfterInit() {
		// Ignored.
	}

	@Override
	public void query() {
		// Ignored.
	}

	@Override
	public void freshUI() {
		// Ignored.
	}

	@Override
	public void submit() {
		// Ignored.
	}
}
