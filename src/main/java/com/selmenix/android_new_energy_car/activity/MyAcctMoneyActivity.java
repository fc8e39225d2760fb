/*
 * Shows the account's wallet balance and links to the withdraw, recharge and record pages.
 * onAfterInit and onRestart both call query, which passes the handler to
 * PublicService.queryWallet. Replies come back as handler messages: what 1003 carries a
 * WalletResultInfo that refreshUI writes into the two text views, and what 1 carries an error text
 * shown as a failure prompt. Both the title-bar back button and the hardware back key set result
 * code 1998 before finishing.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.domain.WalletResultInfo;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;

/**
 * @说明 我的余额 页面
 */
public class MyAcctMoneyActivity extends BaseFinalActivity implements OnClickListener{
	private LinearLayout spendRecordLilayout,rechargeRecordLilayout,takeMoneyRecordLilayout;//消费记录、充值记录、提现记录
	private TextView totalMoneyTxt;//总金额
	private TextView ensureMoneyTxt;//保证金
	private Button rechargeBtn;//充值
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String rtnMsg = (String) msg.obj;
				CommonTip.commonFailurePrompt(rtnMsg,
						MyAcctMoneyActivity.this);
				break;
			case 1003:
				WalletResultInfo resultInfo = (WalletResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}
	
	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_my_acct_money);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		spendRecordLilayout = (LinearLayout) findViewById(R.id.my_acct_money_spend_record_lilayout);
		rechargeRecordLilayout = (LinearLayout) findViewById(R.id.my_acct_money_recharge_record_lilayout);
		takeMoneyRecordLilayout = (LinearLayout) findViewById(R.id.my_acct_money_take_money_record_lilayout);
		rechargeBtn = (Button) findViewById(R.id.my_acct_money_recharge_btn);
		totalMoneyTxt = (TextView) findViewById(R.id.my_acct_money_total_money_txt);
		ensureMoneyTxt = (TextView) findViewById(R.id.my_acct_money_ensure_money_txt);
		
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		setTitle("我的账户余额");
		// Clearing the background and setting text turns the title bar's home button into a plain
		// text "提现" button.
		getHomeBtn().setBackground(null);
		getHomeBtn().setText("提现");
		getHomeBtn().setVisibility(View.VISIBLE);
		// Sets result code 1998 before finishing, the same code onKeyDown sets for the back key,
		// so the caller sees one result either way.
		getBackBtn().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(1998);
				finish();
			}
		});
	}

	@Override
	public void setListener() {
		getHomeBtn().setOnClickListener(this);
		rechargeRecordLilayout.setOnClickListener(this);
		takeMoneyRecordLilayout.setOnClickListener(this);
		spendRecordLilayout.setOnClickListener(this);
		rechargeBtn.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		query();
	}

	@Override
	public void query() {
		PublicService.queryWallet(this, handler);
	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	@Override
	public void onClick(View v) {
		// Stays null for any id not matched below, so a click on an unknown view starts nothing.
		Intent intent = null;
		switch (v.getId()) {
		// 提现
		case R.id.basefinal_home_btn:
			intent = new Intent(MyAcctMoneyActivity.this,TakeMoneyActivity.class);
			break;
		case R.id.my_acct_money_spend_record_lilayout:
			intent = new Intent(MyAcctMoneyActivity.this,SpendRecordlActivity.class);
			break;
		case R.id.my_acct_money_recharge_record_lilayout:
			intent = new Intent(MyAcctMoneyActivity.this,RechargeRecordActivity.class);
			break;
		case R.id.my_acct_money_take_money_record_lilayout:
			intent = new Intent(MyAcctMoneyActivity.this,TakeMoneyRecordActivity.class);
			break;
		case R.id.my_acct_money_recharge_btn://充值
			intent = new Intent(MyAcctMoneyActivity.this,WXPayEntryActivity.class);
			// The payment activity receives isRecharge set to true.
			intent.putExtra("isRecharge",true);
			break;
		default:
			break;
		}
		if (intent != null) {
			start_Activity(intent);
		}

	}

	private void refreshUI(WalletResultInfo resultInfo){
		// The frozen balance is shown with a label and a unit suffix, while the free balance is
		// passed to the total view unchanged.
		ensureMoneyTxt.setText("冻结总金额 "+resultInfo.getFrozenBal()+"元");
		totalMoneyTxt.setText(resultInfo.getFreeBal());
		
	}

	@Override
	protected void onRestart() {
		// Re-queries when the activity comes back from being stopped, for example after a page
		// opened by onClick returns, so the balance shown is reloaded.
		super.onRestart();
		query();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns true so the event is consumed here, and every other key is left to
		// the superclass.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(1998);
			finish();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
	
}
