/*
 * Lets the user withdraw their account balance to a bank card. initData fills the form from
 * JdaApplication.acctResultInfo and from a fixed four-bank list. onClick checks the form and the
 * amount, then opens a payment-password popup whose confirm button hashes the password and calls
 * submit(String). submit posts the form as JSON to the withdrawApp endpoint through
 * CommonServices, and every outcome is passed to handler as a message code, so the UI changes
 * happen there. Success opens TakeMoneySuccessActivity, a wrong-password reply keeps this screen
 * open, and any other rejection replaces it with ErrorPageActivity.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.BankAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.Bank;
import com.selmenix.android_new_energy_car.domain.TakeMoneyResultInfo2;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 提现
 */
public class TakeMoneyActivity extends BaseFinalActivity implements
		OnClickListener {

	private Button takeMoneyBtn;
	private EditText nameEdit;
	private EditText bankNOEdit;
	private EditText takeMoneyNumEdit;
	private TextView takeMoneyTxt;
	private TextView upperCaseTxt;
	private EditText phoneNumberEdit;
	/**
	 * A new popup is created by each opeanPop call. It stays null until the withdraw button first
	 * passes validation, which is why every dismiss call checks it first.
	 */
	private PopupWindow popupInputPassWord;
	/**
	 * The password field inside the popup, set only when opeanPop inflates it; the qr branch of
	 * onClick relies on the popup having been opened first.
	 */
	private EditText popPassword;
	private TextView selectBank;
	private ListView bankList = null;
	private BankAdapter adapter = null;
	private List<Bank> list = null;
	/**
	 * Code of the chosen bank, set only by the bank list's item click; it stays null until a row
	 * is tapped.
	 */
	private String bankCode = null;
	/**
	 * The bank picker is an overlay inside this activity's own layout, not a dialog; it is shown
	 * and hidden only by changing its visibility.
	 */
	private RelativeLayout bankPopLayout = null;

	/**
	 * Message codes: 0 carries a successful TakeMoneyResultInfo2, 1 carries an error string from
	 * onLoadFailure, and 2 carries the server's return message when the reply's code is not a
	 * success.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				TakeMoneyResultInfo2 resultInfo = (TakeMoneyResultInfo2) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, TakeMoneyActivity.this);
				break;
			case 2:
				if (popupInputPassWord != null) {
					popupInputPassWord.dismiss();
				}
				String message2 = (String) msg.obj;
				// Only this exact server message keeps the user on the screen to retry; any other
				// rejection, including a null message, closes the activity and shows
				// ErrorPageActivity with the text.
				if (message2 != null && message2.equals("支付密码错误")) {
					Toast.makeText(TakeMoneyActivity.this, "" + message2,
							Toast.LENGTH_LONG).show();
				} else {
					finish();
					Intent it = new Intent(TakeMoneyActivity.this,
							ErrorPageActivity.class);
					it.putExtra("title", "提现失败");
					it.putExtra("msg", "" + message2);
					start_Activity(it);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_take_money);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		takeMoneyBtn = (Button) findViewById(R.id.take_money_take_momey_btn);
		nameEdit = (EditText) findViewById(R.id.take_money_name_txt);
		bankNOEdit = (EditText) findViewById(R.id.take_money_bank_no_edit);
		takeMoneyNumEdit = (EditText) findViewById(R.id.take_money_take_money_num_edit);
		takeMoneyTxt = (TextView) findViewById(R.id.take_money_take_money_txt);
		upperCaseTxt = (TextView) findViewById(R.id.take_money_upper_case_txt);
		phoneNumberEdit = (EditText) findViewById(R.id.phone_number_txt);
		selectBank = (TextView) findViewById(R.id.select_bank);
	}

	@Override
	public void initData() {
		setTitle("提现至银行卡");
		if (JdaApplication.acctResultInfo != null) {
			String frozenBal = JdaApplication.acctResultInfo.getFrozenBal();
			String gettBalance = JdaApplication.acctResultInfo.gettBalance();
			if (frozenBal != null && gettBalance != null) {
				Double fb = Double.parseDouble(frozenBal);
				Double bal = Double.parseDouble(gettBalance);
				// The available amount is balance minus frozen balance, rounded to two decimals
				// and then cast to long, which drops the fraction. For example, 100.567 - 0.5 =
				// 100.067 gives 10006.7, which rounds to 10007, becomes 100.07 and is shown as
				// 100. onClick later compares the requested amount against this whole number.
				long ablebal = (long) (Math.round((bal - fb) * 100) / 100.0);
				takeMoneyTxt.setText(ablebal + "");
			}

			String custName = JdaApplication.acctResultInfo.getCustName();
			if (custName != null && !custName.equals("")) {
				// The name is prefilled only when it consists entirely of CJK unified ideographs;
				// a name containing Latin letters, digits or spaces leaves the field for the user
				// to fill.
				Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
				p.matcher(custName);
				if (p.matcher(custName).matches()) {
					nameEdit.setText(custName + "");
				}
			}
			String mobile = JdaApplication.acctResultInfo.getMobile();
			if (mobile != null) {
				phoneNumberEdit.setText(mobile + "");
			}
		}
		// The fixed bank list is shared by the picker adapter and findBankName; setBankPop must
		// run after it is built, because the adapter is given this list.
		list = new ArrayList<Bank>();
		Bank gsyh = new Bank("工商银行", "0201");
		Bank jsyh = new Bank("建设银行", "0202");
		Bank zgyh = new Bank("中国银行", "0203");
		Bank nyyh = new Bank("农业银行", "0204");
		list.add(gsyh);
		list.add(jsyh);
		list.add(zgyh);
		list.add(nyyh);
		setBankPop();
	}

	/**
	 * Linear search of list by bank code that returns an empty string when no bank matches; it
	 * needs initData to have built list first.
	 */
	private String findBankName(String code) {
		String bankCode;
		String bankName;
		for (int i = 0; i < list.size(); i++) {
			bankCode = list.get(i).getBankCode();
			if (bankCode.equals(code)) {
				bankName = list.get(i).getBankName();
				return bankName;
			}
		}
		bankName = "";
		return bankName;
	}

	@Override
	public void setListener() {
		takeMoneyBtn.setOnClickListener(this);
		takeMoneyNumEdit.addTextChangedListener(textWatcher);
		selectBank.setOnClickListener(this);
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

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any text that does not parse as a double, including an empty field, clears the
			// uppercase amount instead of showing an error.
			try {
				Double money = Double.parseDouble(takeMoneyNumEdit.getText()
						.toString());
				upperCaseTxt.setText("" + Utils.digitUppercase(money));
			} catch (Exception e) {
				upperCaseTxt.setText("");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Wires the bank overlay. Tapping its background hides it. Tapping a row copies the bank name
	 * into selectBank, stores its code in bankCode and hides the overlay. Only openBank shows it
	 * again.
	 */
	private void setBankPop() {
		bankPopLayout = (RelativeLayout) findViewById(R.id.mb);
		bankPopLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bankPopLayout.setVisibility(View.GONE);

			}
		});
		bankList = (ListView) findViewById(R.id.bank_list);
		adapter = new BankAdapter(this, list);
		bankList.setAdapter(adapter);
		bankList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectBank.setText("" + list.get(position).getBankName());
				bankCode = list.get(position).getBankCode();
				bankPopLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Builds a JSON POST from the form fields, the account's mobile (left out when acctResultInfo
	 * is null) and the hashed password, then starts it with exeuce. The callbacks only post to
	 * handler. A null parsed reply in onLoadSuccess posts nothing, so the user gets no feedback in
	 * that case.
	 */
	public void submit(final String passWord) {
		CommonServices<TakeMoneyResultInfo2> commonServices = new CommonServices<TakeMoneyResultInfo2>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				if(JdaApplication.acctResultInfo!=null){
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("appAmount", takeMoneyNumEdit.getText().toString());
				parame.put("receivablesBank", ""+bankCode);
				parame.put("receivablesName", "" + nameEdit.getText().toString());
				parame.put("contactPhone", "" + phoneNumberEdit.getText().toString());
				parame.put("receivablesCardNo", "" + bankNOEdit.getText().toString());
				parame.put("payPassword", passWord);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/account/withdrawApp",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(TakeMoneyResultInfo2 data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(2, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public TakeMoneyResultInfo2 JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (TakeMoneyResultInfo2) GsonUtils.getMutileBean(json,
						new TypeToken<TakeMoneyResultInfo2>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The requested amount is compared as a double against the whole-number available balance
		// from initData, and an equal amount passes. Non-numeric text in either field lands in the
		// catch and shows the generic failure prompt.
		case R.id.take_money_take_momey_btn:
			if (isAllWrite()) {
				String ktxje = takeMoneyTxt.getText().toString();
				String txje = takeMoneyNumEdit.getText().toString();
				try {
					double kt = Double.valueOf(ktxje);
					double tx = Double.valueOf(txje);
					if (kt >= tx) {
						opeanPop();
					} else {
						showAlerDialog("提示", "请输入正确金额", null);
					}
				} catch (Exception e) {
					showAlerDialog("提示", "提现失败", null);
				}
			}
			break;
		case R.id.qx:
			if (popupInputPassWord != null) {
				popupInputPassWord.dismiss();
			}
			break;
		// The checks run in order: empty, exactly six characters, digits only. So checkPassword
		// never sees an empty string. Only the value returned by RegisterActivity.getMd5_16 is
		// passed to submit, so the typed text itself never goes into the request.
		case R.id.qr:
			String string = popPassword.getText().toString();
			boolean isOk = false;
			if (string.equals("")) {
				Toast.makeText(this, "支付密码为空", Toast.LENGTH_SHORT).show();
			} else if (string.length() != 6) {
				Toast.makeText(this, "支付密码位数为6位", Toast.LENGTH_SHORT).show();
			} else if (!checkPassword(popPassword)) {
				Toast.makeText(this, "支付密码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				isOk = true;
			}
			if (isOk) {
				try {
					
					submit("" + RegisterActivity.getMd5_16(string));
				} catch (NoSuchAlgorithmException e) {
					// Dismissing here means the user must press withdraw again to bring up a new
					// password popup.
					popupInputPassWord.dismiss();
					Toast.makeText(this, "密码格式有误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			break;
		case R.id.forget_psw:
			Intent i = new Intent();
			i.setClass(this, LookForPayPswPhoneActivity.class);
			start_Activity(i);
			break;
		case R.id.select_bank:
			openBank();
			break;
		default:
			break;
		}
	}

	/**
	 * Treats the string from RegisterActivity.stringToAscii as comma-separated integer codes, each
	 * of which must lie in 48 to 57, the ASCII digits. For example, "12a456" fails at its third
	 * code, 97.
	 */
	private boolean checkPassword(EditText pswEdit) {
		String string = pswEdit.getText().toString();
		String str = RegisterActivity.stringToAscii(string);
		String[] toAscii = str.split(",");
		boolean bool = true;
		for (int i = 0; i < toAscii.length; i++) {
			int index = Integer.valueOf("" + toAscii[i]);
			if (index < 48 || index > 57) {
				bool = false;
				break;
			}
		}
		return bool;
	}

	/**
	 * 打开银行
	 */
	private void openBank() {
		 bankPopLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新UI
	 */
	private void refreshUI(TakeMoneyResultInfo2 resultInfo) {
		// Runs on success. finish is called before the success screen starts, so going back from
		// TakeMoneySuccessActivity does not return to this form. It also asks mineFragment to
		// re-query and requests fresh user info for the current mobile, passing this activity's
		// handler to receive the reply.
		Utils.showToast(resultInfo.getReturnMsg());
		finish();
		if(JdaApplication.mineFragment!=null){
			JdaApplication.mineFragment.query();
		}
		if (JdaApplication.acctResultInfo != null) {// 查询账户信息
			if (JdaApplication.acctResultInfo != null) {
				PublicService.queryUserInfo(this, handler,
						JdaApplication.acctResultInfo.getMobile());
			}
		}
		resultInfo.setAppNo(resultInfo.getAppNo());
		// The bank name shown in the picker is copied into the result so that the success screen
		// receives it with the other result fields.
		resultInfo.setReceivablesBankName(""+ selectBank.getText().toString());
		Intent it = new Intent(this, TakeMoneySuccessActivity.class);
		it.putExtra("TakeMoneyResultInfo", resultInfo);
		start_Activity(it);
	}

	/**
	 * 开启输入密码的窗口
	 */
	@SuppressWarnings("deprecation")
	private void opeanPop() {
		// Inflates a fresh popup each time and routes its cancel, confirm and forgot-password
		// buttons to this activity's onClick. The background drawable, together with
		// outside-touchable and focusable, lets an outside tap close the popup and lets its
		// password field receive keyboard input.
		View view = getLayoutInflater().inflate(R.layout.pop_password, null);
		popPassword = (EditText) view.findViewById(R.id.password);
		TextView qx = (TextView) view.findViewById(R.id.qx);
		TextView qr = (TextView) view.findViewById(R.id.qr);
		TextView forGet = (TextView) view.findViewById(R.id.forget_psw);
		popupInputPassWord = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupInputPassWord.setBackgroundDrawable(new BitmapDrawable());
		popupInputPassWord.setOutsideTouchable(true);
		popupInputPassWord.setFocusable(true);
		qx.setOnClickListener(this);
		qr.setOnClickListener(this);
		forGet.setOnClickListener(this);
		popupInputPassWord.showAtLocation(takeMoneyBtn, Gravity.CENTER, 0, 0);
	}

	/**
	 * 判断是否都已经填写
	 */
	public boolean isAllWrite() {
		// Checks the fields in screen order and reports only the first empty one in a dialog;
		// whether the amount is a valid number is left to onClick.
		boolean bool = false;
		if (Utils.isNull(nameEdit.getText().toString())) {
			showAlerDialog("提示", "名字不能为空！", null);
		} else if (Utils.isNull(selectBank.getText().toString())) {
			showAlerDialog("提示", "银行不能为空！", null);
		} else if (Utils.isNull(bankNOEdit.getText().toString())) {
			showAlerDialog("提示", "卡号不能为空！", null);
		} else if (Utils.isNull(phoneNumberEdit.getText().toString())) {
			showAlerDialog("提示", "联系电话不能为空！", null);
		} else if (Utils.isNull(takeMoneyNumEdit.getText().toString())) {
			showAlerDialog("提示", "提现金额不能为空！", null);
		} else {
			bool = true;
		}
		return bool;
	}
}
