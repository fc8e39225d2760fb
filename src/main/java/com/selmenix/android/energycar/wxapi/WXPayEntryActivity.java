/*
 * Runs the payment center screen in two modes chosen by the isRecharge extra: topping up the
 * account balance, or paying an existing order with points, the account balance, Alipay, WeChat
 * Pay or UnionPay. The BaseFinalActivity hooks read the extras, bind the views and fetch the
 * balance. Click handlers set whatType, and pay() or recharge() then build request objects for
 * PayService or UploadServices, whose replies come back to handler as Message codes. Those codes
 * drive each third-party step: an Alipay PayTask on a worker thread that reports to mHandler, a
 * WeChat PayReq answered in onResp, or the UnionPay plugin answered in onActivityResult. The
 * points field, pointMoney, ssfy and whatType are shared state that every edit recomputes through
 * the same chain of helpers, and result code 188 is set before finishing so that callers can
 * refresh.
 */
package com.selmenix.android.energycar.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.BaseFinalActivity;
import com.selmenix.android_new_energy_car.activity.ChargeOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ClusterOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.DeliverGoodsOrderActivity;
import com.selmenix.android_new_energy_car.activity.LookForPayPswPhoneActivity;
import com.selmenix.android_new_energy_car.activity.OrderDetailActivity;
import com.selmenix.android_new_energy_car.activity.PayEndActivity;
import com.selmenix.android_new_energy_car.activity.RechargeSuccessAcitivity;
import com.selmenix.android_new_energy_car.activity.RegisterActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AcctBalance;
import com.selmenix.android_new_energy_car.domain.PayResult;
import com.selmenix.android_new_energy_car.domain.PrepayOrder;
import com.selmenix.android_new_energy_car.domain.PrepayOrderListItem;
import com.selmenix.android_new_energy_car.domain.Recharge;
import com.selmenix.android_new_energy_car.service.PayService;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 支付中心
 */
public class WXPayEntryActivity extends BaseFinalActivity implements
		View.OnClickListener, IWXAPIEventHandler, Handler.Callback, Runnable {

	public static final String LOG_TAG = "PayDemo";
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;

	/**
	 * Every recharge and third-party payment call reuses this one object and overwrites the
	 * amount, mobile and channel. Any field a call does not set keeps the value left by the
	 * previous call.
	 */
	private Recharge recharge = new Recharge();// 充值信息类

	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private LinearLayout rechargeMain;

	// 付款方式
	private final int typeDefault = -1;
	private final int typeAcct = 0;
	private final int typeAlipay = 1;
	private final int typeWeChat = 2;
	private final int typeUnionPay = 3;
	/**
	 * The selected payment method. The values 0 to 3 are the same indices that chageStatus
	 * highlights. typeDefault (-1) means no method is chosen, and pay() treats that as a
	 * points-only payment.
	 */
	private int whatType = typeDefault;
	// 控制页面
	private RelativeLayout payMain;
	private LinearLayout payByPointRel;
	private RelativeLayout pointMainView;
	private LinearLayout msgLilayout;
	// 付款方式button
	private LinearLayout acctRelayout;
	private RelativeLayout alipayRelayout;
	private RelativeLayout weChatRelayout;
	private RelativeLayout unionpayRelayout;
	private Button payBtn;
	private Button nextBtn;
	// 付款类型
	private TextView serialNumTxt;// 充值单号
	private TextView moneyTxt;// 充值金额
	private EditText czje;
	private ImageView acctImgv;
	private ImageView alipayImgv;
	private ImageView weChatImgv;
	private ImageView unionPayImgv;
	private ImageView openPoints;
	private EditText pointNumber;
	private TextView pointMoney;
	// 用户信息
	private TextView ableMoney;
	private TextView ablePoints;
	// 选择方式
	private LinearLayout otherPay;
	private TextView ssfy;// 实收费用
	// 页面传值信息
	public boolean isRecharge = false;// 是否选择充值
	public boolean isRentOrder = false;
	private String appNO;
	private String flag;
	private String money;
	/**
	 * Set from the "show" extra; when true, initData reveals the order-details block msgLilayout.
	 */
	private boolean showTip = false;
	// 用户信息
	String freeBal;
	String points;

	PayReq req;
	Map<String, String> resultunifiedorder;
	StringBuffer sb;
	TextView show;

	/**
	 * True while point deduction is switched on by the open_points toggle. setPayMoney, checkType,
	 * checkAccMonAble and the request builders read it to decide whether the entered points count.
	 */
	private boolean openPoi = false;
	// 暂时记录保存一下缓存的订单
	private PrepayOrder cachePrepayOrder = null;
	/** 银联支付 */
	private Context mContext = null;
	private int mGoodsIdx = 0;
	/**
	 * Created in setContentView with this activity as its Callback, so messages posted by run()
	 * reach handleMessage(Message) on the main thread.
	 */
	private Handler ylHandler = null;
	private ProgressDialog mLoadingDialog = null;

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static final String TN_URL_01 = System.getProperty("energycar.tn.url", "http://101.231.204.84:8091/sim/getacptn");
	private final String mMode = "00";
	/**
	 * Written by myUionPay and read by run() on the worker thread that it starts.
	 */
	private String unionPayTN = "";

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Recharge mode skips every order extra, so flag, appNO and money stay null in that mode.
		// Order mode expects the flag, appNO and money extras to be present.
		isRecharge = getIntent().getBooleanExtra("isRecharge", false);
		if (!isRecharge) {
			flag = getIntent().getStringExtra("flag");
			appNO = getIntent().getStringExtra("appNO");
			money = getIntent().getStringExtra("money");
			showTip = getIntent().getBooleanExtra("show", false);
			// Normalizes the amount to two decimals, so "12.5" becomes "12.50". Later code
			// compares this text with the pointMoney text, so both must use the #0.00 format.
			double moneyD = Double.valueOf(money);
			DecimalFormat df = new DecimalFormat("#0.00");
			money = df.format(moneyD);
			// Flag 10002 sets isRentOrder. For such orders the third-party payment runs before the
			// order is submitted (see pay and toDeal).
			if (flag.equals("10002")) {
				isRentOrder = true;
			}
		}

		api = WXAPIFactory
				.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// handleIntent passes any WeChat request or response carried by the launching intent to
		// onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void setContentView() {
		mContext = this;
		// The Callback handler must exist before the UnionPay worker thread posts to it.
		ylHandler = new Handler(this);

		setContainerView(R.layout.activity_pay_center);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		// 控制div
		payMain = (RelativeLayout) findViewById(R.id.pay_main);
		rechargeMain = (LinearLayout) findViewById(R.id.recharge_main);
		msgLilayout = (LinearLayout) findViewById(R.id.pay_center_msg_lilayout);// 订单详情
		payBtn = (Button) findViewById(R.id.pay_center_pay_btn);// 支付
		serialNumTxt = (TextView) findViewById(R.id.pay_center_serial_num_txt);
		moneyTxt = (TextView) findViewById(R.id.pay_center_money_num_txt);

		// 付款按钮
		if (isRecharge) {
			// The two modes bind the method rows and tick images to different view IDs. onClick
			// accepts both ID sets and maps each to the same whatType value.
			Log.e("Long", "++++");
			// 充值界面
			acctRelayout = (LinearLayout) findViewById(R.id.pay_center_acct_relayout);
			alipayRelayout = (RelativeLayout) findViewById(R.id.recharge_ali_pay);
			weChatRelayout = (RelativeLayout) findViewById(R.id.recharge_wechat_pay);
			unionpayRelayout = (RelativeLayout) findViewById(R.id.recharge_union_pay);
			// 选中按钮
			acctImgv = (ImageView) findViewById(R.id.pay_center_acct_imgv);
			alipayImgv = (ImageView) findViewById(R.id.ali_imgv);
			weChatImgv = (ImageView) findViewById(R.id.wechat_imgv);
			unionPayImgv = (ImageView) findViewById(R.id.union_pay_imv);
		} else {
			// 支付界面
			acctRelayout = (LinearLayout) findViewById(R.id.pay_center_acct_relayout);
			alipayRelayout = (RelativeLayout) findViewById(R.id.recharge_alipay_relayout);
			weChatRelayout = (RelativeLayout) findViewById(R.id.recharge_wechat_relayout);
			unionpayRelayout = (RelativeLayout) findViewById(R.id.recharge_unionpay_relayout);
			// 选中按钮
			acctImgv = (ImageView) findViewById(R.id.pay_center_acct_imgv);
			alipayImgv = (ImageView) findViewById(R.id.recharge_alipay_imgv);
			weChatImgv = (ImageView) findViewById(R.id.recharge_wechat_imgv);
			unionPayImgv = (ImageView) findViewById(R.id.recharge_unionpay_imgv);
		}

		nextBtn = (Button) findViewById(R.id.recharge_next_step_btn);
		czje = (EditText) findViewById(R.id.czje);
		// 用户信息
		ableMoney = (TextView) findViewById(R.id.able_money);
		ablePoints = (TextView) findViewById(R.id.able_points);
		// 积分操作模块
		openPoints = (ImageView) findViewById(R.id.open_points);
		pointNumber = (EditText) findViewById(R.id.point_number);
		pointMoney = (TextView) findViewById(R.id.point_money);
		pointMainView = (RelativeLayout) findViewById(R.id.point_main_view);

		// 控制other支付
		otherPay = (LinearLayout) findViewById(R.id.other_pay);
		ssfy = (TextView) findViewById(R.id.ssfy);

	}

	@Override
	public void initData() {

		if (isRecharge) {
			setTitle("充值");
			// Recharge mode shows only the top-up panel, so none of the balance or points logic
			// below runs.
			payMain.setVisibility(View.GONE);// 支付部分
			rechargeMain.setVisibility(View.VISIBLE);
		} else {
			setTitle("支付中心");
			getHomeBtn().setText("暂不支付");
			getHomeBtn().setOnClickListener(this);
			getHomeBtn().setBackgroundDrawable(null);
 
			// The home button gets its "pay later" text and click handling but is left INVISIBLE.
			getHomeBtn().setVisibility(View.INVISIBLE);
			serialNumTxt.setText(appNO);
			moneyTxt.setText(money);

			if ("10001".equals(flag) || "10002".equals(flag)
					|| "10003".equals(flag) || "10004".equals(flag)
					|| "10005".equals(flag)) {

			}

			if (showTip) {
				msgLilayout.setVisibility(View.VISIBLE);
			}

			// Clears all method ticks before the balance arrives; reply code 3 then selects the
			// account method.
			chageStatus(whatType);
			qryAcctBalance();

			// 默认隐藏
			acctRelayout.setVisibility(View.GONE);
			// The account row and the other methods start hidden. They reappear when
			// opearSelectView runs, which the points field's watcher triggers once the balance
			// arrives.
			otherPay.setVisibility(View.GONE);
		}
	}

	/**
	 * 查询账户余额
	 */
	private void qryAcctBalance() {
		AcctBalance acctBalance = new AcctBalance();
		acctBalance.setMobile("" + JdaApplication.acctResultInfo.getMobile());
		// Reply code 3 returns the balance to handler, which passes it to toResult(AcctBalance).
		QryService.qryAcctBalance(WXPayEntryActivity.this, handler, acctBalance,
				3);
	}

	@Override
	public void setListener() {
		payBtn.setOnClickListener(this);

		// 支付
		acctRelayout.setOnClickListener(this);
		alipayRelayout.setOnClickListener(this);
		weChatRelayout.setOnClickListener(this);
		unionpayRelayout.setOnClickListener(this);

		openPoints.setOnClickListener(this);// 开启积分
		nextBtn.setOnClickListener(this);
		pointNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field is replaced with "0". That setText re-enters this watcher, so
				// the whole chain first runs for "0" and then finishes for the outer call.
				String intPointNumb = pointNumber.getText().toString();
				if (intPointNumb.equals("")) {
					pointNumber.setText("0");
				}
				// The order matters: pointMoney must be recomputed before checkText,
				// opearAbleSelect and setPayMoney read it. opearSelectView resets whatType, so any
				// edit to the points clears the chosen method.
				PointChangeMoney();
				checkText();
				opearAbleSelect();
				opearSelectView();
				setPayMoney();
			}
		});

	}

	private void checkText() {
		// Caps the entered points. If they exceed the available points, or their money value
		// exceeds the bill, the prompt's button rewrites the field. The available points count as
		// 0 until the balance has arrived.
		final int ablePoint = TextUtils.isEmpty(points) ? 0 : Integer.valueOf(points);
		String number = pointNumber.getText().toString();
		int point = Integer.valueOf(number);// 积分数量
		// 使用金额
		String pointMoneyString = pointMoney.getText().toString();
		String moneyString = moneyTxt.getText().toString();
		final double pointMoney = Double.valueOf(pointMoneyString);// 使用金额
		final double money = Double.valueOf(moneyString);// 账单金额

		if (point > ablePoint) {

			showAlerDialog("温馨提示", "积分数超过可用积分", new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					// 如果余额小于积分
					if (money < pointMoney) {
						// Rounds the bill down to whole money units and converts at 100 points per
						// unit. A bill of 20.57 gives (int)20.57 = 20, so the field becomes 2000.
						int setPoint = (int) (money * 100 / 100) * 100;
						// This setText fires the watcher again, so checkText runs once more
						// against the capped value.
						pointNumber.setText("" + setPoint);
						opearAbleSelect();
						opearSelectView();
						setPayMoney();
						dialog.dismiss();
					} else {
						// Drops the part below 100: 1250 available points become 1200.
						int setPoint = ablePoint / 100 * 100;
						pointNumber.setText("" + setPoint);
						opearAbleSelect();
						opearSelectView();
						setPayMoney();
						dialog.dismiss();
					}

				}
			});

		} else if (money < pointMoney) {

			showAlerDialog("温馨提示", "抵扣金额超过订单金额", new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					int setPoint = (int) (money * 100 / 100) * 100;
					pointNumber.setText("" + setPoint);
					opearAbleSelect();
					opearSelectView();
					setPayMoney();
					dialog.dismiss();
				}
			});

		}
	}

	/**
	 * 积分抵扣金额
	 */
	private void PointChangeMoney() {
		String number = pointNumber.getText().toString();
		double money = 0;
		if (number != null && !number.equals("")) {
			// 100 points equal one unit of money: "350" gives 3.5, shown as "3.50". An empty field
			// gives "0.00".
			money = Double.valueOf(number) / 100;
		}
		DecimalFormat df = new DecimalFormat("#0.00");
		String viewString = df.format(money);
		pointMoney.setText(viewString);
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

	/**
	 * Builds an order with appNO, the user's mobile and an empty item list. No case of the switch
	 * adds an item, so the result is the same for every whatType.
	 */
	private PrepayOrder getPrepay() {
		PrepayOrder prepayOrder = new PrepayOrder();
		prepayOrder.setAppNo(appNO);
		prepayOrder.setMobile(JdaApplication.acctResultInfo.getMobile());
		ArrayList<PrepayOrderListItem> list = new ArrayList<PrepayOrderListItem>();
		switch (whatType) {
		case typeAcct:// 到账

			break;
		case typeAlipay:// 支付宝

			break;
		case typeWeChat:// 微信

			break;
		case typeUnionPay:// 银联

			break;
		default:
			break;
		}
		prepayOrder.setQuerylist(list);
		return prepayOrder;
	}

	/**
	 * 判断是否是应该支付
	 * 
	 * @return
	 */
	private boolean checkType() {
		// Both values are formatted texts, so the comparison is textual. A bill of "20.00" and a
		// points value of "20.00" match, which means the points cover the bill and no method is
		// required.
		String money = moneyTxt.getText().toString();
		String pMoney = pointMoney.getText().toString();
		if (openPoi) {
			// 如果不相等说明有使用积分
			if (whatType == typeDefault && !pMoney.equals(money)) {
				showAlerDialog("温馨提示", "请选择支付方式", null);
				return false;
			} else {
				String num = pointNumber.getText().toString();
				// 必须是整百
				boolean isOk = Integer.parseInt(num) % 100 == 0 ? true : false;
				if (!isOk) {
					showAlerDialog("温馨提示", "请输入整百的积分", null);
					return false;
				}
			}
		} else {
			// Without points, some method is required, and the account method counts.
			if (whatType == typeDefault) {
				// 没有选择支付方式
				showAlerDialog("温馨提示", "请选择支付方式", null);
				return false;
			}
		}

		return true;
	}

	/**
	 * 充值
	 */
	private void recharge() {
		String string = czje.getText().toString();
		if (string != null && !string.equals("")) {
			float number = Float.parseFloat(string);
			// Catches inputs such as "0" or "0.00".
			if (number == 0) {
				showAlerDialog("温馨提示", "充值金额不能为0元", null);
			} else {
				// Rejects any amount with a leading zero, including "0.5" and "05".
				if (string.startsWith("0")) {
					showAlerDialog("温馨提示", "请输入正确的格式", null);
				} else {
					// Top-ups exist only for Alipay, WeChat and UnionPay; typeAcct and typeDefault
					// both fall through to the prompt.
					switch (whatType) {
					default:
						// 未选充值类型
						showAlerDialog("温馨提示", "请选择充值方式", null);
						break;
					case typeAlipay: {
						ailRecharge();
						break;
					}
					case typeWeChat: {
						// 微信充值
						weChatPay();
						break;
					}
					case typeUnionPay: {
						// 银联充值
						unionPay();
						break;
					}
					}
				}
			}
		} else {
			// 没有输入充值金额
			showAlerDialog("温馨提示", "请输入充值金额", null);
		}

	}

	/**
	 * 支付宝充值
	 */
	private void ailRecharge() {
		String mobile = null;
		if (JdaApplication.acctResultInfo != null) {
			mobile = JdaApplication.acctResultInfo.getMobile();
		}
		recharge.setInExpAmount(czje.getText().toString());//设置充值金额
		// The appNO is blank because a top-up belongs to no order.
		recharge.setAppNO("");
		recharge.setMobile(mobile);
		recharge.setTransactionChannel("01");//01表示支付宝
		// Reply code 0 carries the Recharge whose order parameters feed the Alipay PayTask in
		// toResult(Recharge).
		PayService.recharge(this, handler, recharge, 0);//结果交给handler处理
	}

	/**
	 * 银联充值
	 */
	private void unionPay() {
		String mobile = null;
		if (JdaApplication.acctResultInfo != null) {
			mobile = JdaApplication.acctResultInfo.getMobile();
		}
		recharge.setInExpAmount(czje.getText().toString());
		recharge.setMobile(mobile);
		recharge.setTransactionChannel("02");
		// Reply code 6 carries a tn, which handler passes straight to the UnionPay plugin.
		PayService.unionPayRecharge(this, handler, recharge, 6);
	}

	private IWXAPI api;

	/**
	 * 微信充值
	 */
	private void weChatPay() {
		String mobile = null;
		if (JdaApplication.acctResultInfo != null) {
			mobile = JdaApplication.acctResultInfo.getMobile();
		}
		recharge.setInExpAmount(czje.getText().toString());
		recharge.setMobile(mobile);
		recharge.setTransactionChannel("03");
		// Reply code 5 carries the order parameters as JSON. handler converts them with
		// parseJsonToMap and hands them to WeChat in sendPayReq.
		PayService.weChatRecharge(this, handler, recharge, 5);
	}

	/**
	 * 创建 Handler 对象，处理业务
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dispatches service replies by the code passed as the last argument of each service
			// call: 0 is the Alipay order, 1 a failure text, 3 the balance, 4 the order
			// submission, 5 the WeChat order and 6 the UnionPay tn.
			switch (msg.what) {
			case 0:
				// 支付宝充值
				Recharge resultInfo = (Recharge) msg.obj;
				toResult(resultInfo);
				break;
			case 1:
				// 充值失败
				String message = (String) msg.obj;
				showAlerDialog("提示", message, null);
				break;
			case 3:
				// 账单余额结果
				AcctBalance acctBalance = (AcctBalance) msg.obj;
				toResult(acctBalance);
				// This runs after toResult, whose watcher-driven opearSelectView resets whatType,
				// so the account selection made here is the one that stays. A zero bill also hides
				// otherPay.
				Double number = Double.valueOf(money);
				if (number == 0) {
					whatType = typeAcct;
					chageStatus(whatType);
					otherPay.setVisibility(View.GONE);
				} else {
					whatType = typeAcct;
					chageStatus(whatType);
				}
				break;
			case 4:
				// 预支付结果
				PrepayOrder prepayOrder = (PrepayOrder) msg.obj;
				String verifyFlag = prepayOrder.getVerifyFlag();
				// A result of 01 means the submission succeeded. For a rent order this is the last
				// step, so the screen broadcasts refreshes and finishes with 188; any other order
				// now goes on to toDeal for the chosen method. A result of 04 reports a wrong
				// payment password.
				if (verifyFlag.equals("01")) {
					if (isRentOrder) {
						Toast.makeText(WXPayEntryActivity.this, "支付成功", 1).show();
						Intent intent = new Intent("com.selmenix.android.fragment.order");
						sendBroadcast(intent);
						Intent intent1 = new Intent(
								"com.selmenix.android_new_energy_car.activity.OrderDetailActivity");
						intent1.putExtra("type", "query");
						sendBroadcast(intent1);
					    setResult(188);
						finish();
					} else {
						toDeal();
					}
				} else if (verifyFlag.equals("04")) {
					Toast.makeText(WXPayEntryActivity.this, "支付密码不正确", 0).show();
				} else {
					Toast.makeText(WXPayEntryActivity.this, "提交订支付申请失败",
							0).show();
				}
				break;
			case 5:
				// 微信支付

				Recharge resultInfo2 = (Recharge) msg.obj;
				// The JSON text must be a flat object holding the WeChat pay fields that
				// sendPayReq reads by key.
				String orderParams = resultInfo2.getOrderParams();
				Map<String, String> parseJsonToMap = parseJsonToMap(orderParams);
				Log.e("Long", "parseJsonToMap:" + parseJsonToMap);
				sendPayReq(parseJsonToMap);
				break;
			case 6:
				Recharge resultInfo3 = (Recharge) msg.obj;
				String tn = resultInfo3.getTn();
				doStartUnionPayPlugin(WXPayEntryActivity.this, tn, mMode);
				break;
			}
		}
	};

	/**
	 * 账户余额结果
	 */
	private void toResult(AcctBalance acctBalance) {
		// Stores freeBal and points for later use by checkText, checkPointAble and setInitPoint,
		// then shows them, using 0 when they are blank.
		freeBal = acctBalance.getFreeBal();
		points = acctBalance.getPoints();
		if (freeBal != null && !freeBal.equals("")) {
			ableMoney.setText("" + freeBal);
		} else {
			ableMoney.setText("0");
		}

		if (points != null && !points.equals("")) {
			ablePoints.setText("" + points);
		} else {
			ablePoints.setText("0");
		}

		if (points != null && !points.equals("")) {
			long poi = Long.valueOf(points);// 积分数量
			// Pre-fills the largest whole-hundred points count that is above neither the available
			// points nor the bill. With 1250 points and a bill of 20.00, 2000 >= 1250 gives 1200.
			// With 5000 points and a bill of 20.50, 2050 < 5000 gives 2050 / 100 = 20, so 2000.
			double appMoney = Double.valueOf(money);// 账单金额
			// 积分数是否大于账单的积分要求 反之
			if (appMoney * 100 >= poi) {
				// 积分金额
				long usePoi = poi / 100;
				// Setting the text fires the watcher, so the full recalculation chain runs here as
				// well.
				pointNumber.setText("" + usePoi * 100);
				PointChangeMoney();
				opearAbleSelect();
			} else {
				long usePoi = (long) (appMoney * 100) / 100;
				pointNumber.setText("" + usePoi * 100);
				PointChangeMoney();
				opearAbleSelect();
			}
		} else {
			pointNumber.setText("0");
			PointChangeMoney();
			opearAbleSelect();
			// 可用金额为0的时候
			opearSelectView();
		}
		setPayMoney();
	}

	/**
	 * 页面显示选择
	 */
	private void opearSelectView() {
		// Decides which methods are offered. With points on, a points value at or above the bill
		// hides the account row and the other methods; for example, a bill of 20.00 with 2000
		// points. Otherwise all methods are shown. In every case whatType resets to typeDefault
		// and all ticks clear.
		String moneyString = moneyTxt.getText().toString();
		String pointMoneyString = pointMoney.getText().toString();
		double money = Double.valueOf(moneyString);
		double points = Double.valueOf(pointMoneyString);
		Log.e("Long", "账单金额：" + money);
		Log.e("Long", "积分抵扣金额：" + points);
		Log.e("Long", "openPio" + openPoi);
		if (openPoi) {
			if (points >= money) {// 如果积分大于账单 不让金额使用
				acctRelayout.setVisibility(View.GONE);
				otherPay.setVisibility(View.GONE);
			} else {
				acctRelayout.setVisibility(View.VISIBLE);
				otherPay.setVisibility(View.VISIBLE);
			}
			// 金额置为false
			whatType = typeDefault;
			chageStatus(whatType);
		} else {
			acctRelayout.setVisibility(View.VISIBLE);
			otherPay.setVisibility(View.VISIBLE);
			whatType = typeDefault;
			chageStatus(whatType);
		}
	}

	public static Map<String, String> parseJsonToMap(String obj) {
		JsonParser jsonObject = new JsonParser();
		// Parses the text into a JSON tree, then lets Gson map the tree's top-level fields into
		// the map that sendPayReq reads by key.
		JsonElement jsonelement = jsonObject.parse(obj);
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
				.generateNonExecutableJson().create();
		Map<String, String> map = gson.fromJson(jsonelement, Map.class);
		return map;
	}

	/**
	 * 判断积分抵扣金额够不够支付
	 * 
	 * @return
	 */
	private boolean checkPointAble() {
		// Returns true only when points are on, the bill and the available points are non-blank,
		// and the points value covers the bill; for example, a bill of 20.00 with a points value
		// of 20.00.
		if (openPoi && money != null && points != null && !money.equals("")
				&& !points.equals("")) {
			String moneyString = money;
			String pointMoneyString = pointMoney.getText().toString();
			Log.e("Long", "money:" + money);
			Log.e("Long", "pointMoneyString:" + pointMoneyString);
			double moneyD = Double.valueOf(moneyString);
			double pointMoneyD = Double.valueOf(pointMoneyString);
			if (pointMoneyD < moneyD) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * 判断可用金额和积分可用金额
	 * 
	 * @return
	 */
	private boolean checkAccMonAble() {
		String moneyString = moneyTxt.getText().toString();
		String pointMoneyString = pointMoney.getText().toString();
		String ableMoneyString = ableMoney.getText().toString();
		double moneyD = Double.valueOf(moneyString);
		double pointMoneyD = Double.valueOf(pointMoneyString);
		double ableMoneyStringD = Double.valueOf(ableMoneyString);
		// Adds the points value to the balance only while points are on. A bill of 30.00, a points
		// value of 12.00 and a balance of 20.00 give 32.00 >= 30.00, so the result is true.
		double result = 0;
		if (openPoi) {
			result = pointMoneyD + ableMoneyStringD;
		} else {
			result = ableMoneyStringD;
		}
		if (result < moneyD) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 根据可用金额显示余额支付选项
	 */
	private void opearAbleSelect() {
		// Toggles only the account tick image; opearSelectView handles the visibility of the row
		// itself.
		if (checkAccMonAble()) {
			acctImgv.setVisibility(View.VISIBLE);
		} else {
			acctImgv.setVisibility(View.GONE);
		}
	}

	/**
	 * result充值结果
	 */
	private void toResult(Recharge recharge) {
		/** 支付宝支付 begin */
		final String payInfo = recharge.getOrderParams();
		// The Alipay PayTask must be called off the main thread, so it runs on a new thread. The
		// raw result string is posted to mHandler, which handles it on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(WXPayEntryActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				Log.e("Long", "支付宝返回：" + result);
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		/** 支付宝支付 end */
	}

	/** 支付宝 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw string. The branches below treat status 9000 as
				// success, 8000 as pending and any other value as failure.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 充值
					if (isRecharge) {
						// A successful top-up opens RechargeSuccessAcitivity for a result. If that
						// screen returns 188, onActivityResult finishes this one as well.
						Intent intent_pay = new Intent(
								WXPayEntryActivity.this,
								RechargeSuccessAcitivity.class);
						Log.e("Long", "步骤6：");
						intent_pay.putExtra("money", ""
								+ czje.getText().toString());
						startActivityForResult(intent_pay, 0);
						setResult(188);
					} else if (isRentOrder) {
						// 订单支付
						UploadServices.payOrder(WXPayEntryActivity.this,
								handler, cachePrepayOrder, 4);
					} else {
						Toast.makeText(WXPayEntryActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						operation();
					}

				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(WXPayEntryActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(WXPayEntryActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(WXPayEntryActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 支付成功
	 */
	private void operation() {
		// Opens PayEndActivity with the order number, the amount actually paid (from ssfy) and the
		// flag. A 188 result from that screen finishes this one through onActivityResult.
		Intent intent_pay = new Intent(WXPayEntryActivity.this,
				PayEndActivity.class);
		intent_pay.putExtra("appNO", "" + appNO);
		intent_pay.putExtra("money", "" + ssfy.getText().toString());
		intent_pay.putExtra("flag", "" + flag);
		Log.e("Long", "步骤7：");
		startActivityForResult(intent_pay, 0);
		setResult(188);
	}

	/**
	 * 支付宝支付
	 * 
	 * @param money
	 */
	private void aliPay(String money) {
		String mobile = null;
		if (JdaApplication.acctResultInfo != null) {
			mobile = JdaApplication.acctResultInfo.getMobile();
		}
		// Works like ailRecharge but is tied to appNO and charges the amount left after points.
		// Reply code 0 then starts the PayTask.
		recharge.setInExpAmount(money);
		recharge.setAppNO(appNO);
		recharge.setMobile(mobile);
		recharge.setTransactionChannel("01");
		PayService.recharge(this, handler, recharge, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.basefinal_home_btn:
			// Both branches open the order-detail screen that matches the flag (10001, 10003,
			// 10002 or 10005) and finish with 188.
			if (showTip) {
				Intent intent = new Intent();
				if (flag.equals("10001")) {
					intent.setClass(this, ChargeOrderDetailsActivity.class);
					intent.putExtra("appNo", appNO);
				} else if (flag.equals("10003")) {
					intent.setClass(this, ClusterOrderDetailsActivity.class);
					intent.putExtra("appNo", appNO);
				} else if (flag.equals("10002")) {
					intent.setClass(this, OrderDetailActivity.class);
					intent.putExtra("appNo", appNO);
				} else if (flag.equals("10005")) {
					intent.setClass(this, DeliverGoodsOrderActivity.class);
					intent.putExtra("appNo", appNO);
					intent.putExtra("type", "pull");
				}
				start_Activity(intent);
				setResult(188);
				finish();
			} else {
				Intent intent = new Intent();
				if (flag.equals("10001")) {
					intent.setClass(this, ChargeOrderDetailsActivity.class);
					intent.putExtra("appNo", appNO);
				} else if (flag.equals("10003")) {
					intent.setClass(this, ClusterOrderDetailsActivity.class);
					intent.putExtra("appNo", appNO);
				} else if (flag.equals("10002")) {
					intent.setClass(this, OrderDetailActivity.class);
					intent.putExtra("appNo", appNO);
				} else if (flag.equals("10005")) {
					intent.setClass(this, DeliverGoodsOrderActivity.class);
					intent.putExtra("appNo", appNO);
					intent.putExtra("type", "pull");
				}
				start_Activity(intent);
				setResult(188);
				finish();
			}
			break;

		case R.id.qr:
			// 确认密码
			if (popupInputPassWord != null) {
				PrepayOrder prepayOrder = new PrepayOrder();
				prepayOrder.setMobile("" + JdaApplication.acctResultInfo.getMobile());
				prepayOrder.setAppNo("" + appNO);
				String string = popPassword.getText().toString();
				boolean isOk = false;
				if (string.equals("")) {
					isOk = false;
					Toast.makeText(this, "支付密码为空", 0).show();
				} else if (string.length() != 6) {
					isOk = false;
					Toast.makeText(this, "支付密码位数为6位", 0).show();
				} else {
					if (checkPassword(popPassword)) {
						isOk = true;
					} else {
						isOk = false;
						Toast.makeText(this, "支付密码格式不正确", 0).show();
					}
				}
				if (isOk) {
					try {
						prepayOrder.setPayPassword("" + RegisterActivity.getMd5_16(string));
					} catch (NoSuchAlgorithmException e) {
						popupInputPassWord.dismiss();
						Toast.makeText(this, "密码格式有误", 0).show();
						e.printStackTrace();
					}
					// The request always carries two items: a 0302 item holding the points (or "0"
					// when points are off) and a 0201 item without points.
					ArrayList<PrepayOrderListItem> querylist = new ArrayList<PrepayOrderListItem>();
					PrepayOrderListItem prepayOrderListItem = new PrepayOrderListItem();
					if (openPoi) {
						prepayOrderListItem.setCurrencyType("0302");
						prepayOrderListItem.setPoints(pointNumber.getText().toString());
					} else {
						prepayOrderListItem.setCurrencyType("0302");
						prepayOrderListItem.setPoints("0");
					}
					querylist.add(prepayOrderListItem);

					PrepayOrderListItem prepayOrderListItem2 = new PrepayOrderListItem();
					prepayOrderListItem2.setCurrencyType("0201");
					querylist.add(prepayOrderListItem2);
					prepayOrder.setQuerylist(querylist);
					// Rent orders (flag 10002) go to payOrder and all others to prepayOrder; both
					// reply with code 4.
					if (flag != null && flag.equals("10002")) {
						UploadServices.payOrder(this, handler, prepayOrder, 4);
					} else {
						UploadServices.prepayOrder(this, handler, prepayOrder, 4);
					}
					popupInputPassWord.dismiss();
				}
			}
			break;

		case R.id.pay_center_pay_btn:
			if (checkType()) {
				pay();
			}
			break;

		case R.id.open_points:
			// Toggling points first clears the method choice. Turning points off sets the field to
			// 0 and hides the points panel; turning them on pre-fills the field through
			// setInitPoint. Each setText fires the watcher, and the explicit calls that follow
			// repeat the same chain.
			whatType = typeDefault;
			chageStatus(whatType);
			if (openPoi) {
				openPoi = false;
				openPoints.setImageResource(R.drawable.order_detail_close);
				pointNumber.setText("0");
				PointChangeMoney();
				opearAbleSelect();
				pointMainView.setVisibility(View.GONE);
				opearSelectView();
				setPayMoney();
				break;
			}

			openPoi = true;
			openPoints.setImageResource(R.drawable.order_detail_open);
			setInitPoint();
			PointChangeMoney();
			opearAbleSelect();
			pointMainView.setVisibility(View.VISIBLE);
			opearSelectView();
			setPayMoney();
			break;
		case R.id.pay_center_acct_relayout:
			whatType = typeAcct;
			chageStatus(whatType);
			break;

		case R.id.recharge_alipay_relayout:
			whatType = typeAlipay;
			chageStatus(whatType);
			break;

		case R.id.recharge_wechat_relayout:
			whatType = typeWeChat;
			chageStatus(whatType);
			break;

		case R.id.recharge_unionpay_relayout:
			whatType = typeUnionPay;
			chageStatus(whatType);
			break;

		// The recharge-layout rows map to the same whatType values as the pay-layout rows above.
		case R.id.recharge_ali_pay:
			whatType = typeAlipay;
			chageStatus(whatType);
			break;
		case R.id.recharge_wechat_pay:
			whatType = typeWeChat;
			chageStatus(whatType);
			break;

		case R.id.recharge_union_pay:
			whatType = typeUnionPay;
			chageStatus(whatType);
			break;

		case R.id.recharge_next_step_btn:
			// 充值
			recharge();
			break;

		case R.id.forget_psw:
			Intent i = new Intent();
			i.setClass(this, LookForPayPswPhoneActivity.class);
			start_Activity(i);
			break;

		case R.id.qx:
			// 关闭密码框
			if (popupInputPassWord != null) {
				popupInputPassWord.dismiss();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 检查密码格式
	 * 
	 * @param pswEdit
	 * @return
	 */
	private boolean checkPassword(EditText pswEdit) {
		String string = pswEdit.getText().toString();
		boolean isOk = false;
		// stringToAscii yields comma-separated character codes. Each code must lie in 48..57, the
		// ASCII digits, and the loop stops at the first code that does not. For "12345a" the last
		// code is 97, so the result is false.
		String asscIs = RegisterActivity.stringToAscii(string);
		String[] split = asscIs.split(",");
		for (int i = 0; i < split.length; i++) {
			int index = Integer.valueOf("" + split[i]);
			// 只允许数字 0-9
			if (48 <= index && index <= 57) {
				isOk = true;
			} else {
				isOk = false;
				break;
			}
		}
		return isOk;
	}

	/**
	 * 设置支付金额、积分抵扣方法
	 */
	private void setPayMoney() {
		// ssfy holds the amount still due. With points on it is the bill minus the points value,
		// so 30.00 - 12.00 gives "18.00"; with points off it is the bill text unchanged.
		if (openPoi) {
			String moneyString = moneyTxt.getText().toString();
			String pointMoneyString = pointMoney.getText().toString();
			double money = Double.valueOf(moneyString);
			double points = Double.valueOf(pointMoneyString);
			double PayMoney = money - points;
			DecimalFormat df = new DecimalFormat("#0.00");
			String viewString = df.format(PayMoney);
			ssfy.setText("" + viewString);
		} else {
			String moneyString = moneyTxt.getText().toString();
			ssfy.setText("" + moneyString);
		}
	}

	/**
	 * Repeats the display and pre-fill rules of toResult(AcctBalance) using the stored freeBal and
	 * points. It leaves out opearSelectView and setPayMoney, which the open_points handler runs
	 * itself.
	 */
	private void setInitPoint() {
		if (freeBal != null && !freeBal.equals("")) {
			ableMoney.setText("" + freeBal);
		} else {
			ableMoney.setText("0");
		}

		if (points != null && !points.equals("")) {
			ablePoints.setText("" + points);
		} else {
			ablePoints.setText("0");
		}

		if (points != null && !points.equals("")) {
			long poi = Long.valueOf(points);// 积分数量
			double appMoney = Double.valueOf(money);// 账单金额
			// 积分数是否大于账单的积分要求 反之
			if (appMoney * 100 >= poi) {
				// 积分金额
				long usePoi = poi / 100;
				pointNumber.setText("" + usePoi * 100);
				PointChangeMoney();
				opearAbleSelect();
			} else {
				long usePoi = (long) (appMoney * 100) / 100;
				pointNumber.setText("" + usePoi * 100);
				PointChangeMoney();
				opearAbleSelect();
			}
		} else {
			pointNumber.setText("0");
			PointChangeMoney();
			opearAbleSelect();
		}

	}

	/**
	 * Builds the order request for the chosen method. typeDefault sends only the points item and
	 * relies on checkType having confirmed that the points cover the bill. typeAcct instead opens
	 * the password popup, whose confirm button sends the request.
	 */
	private void pay() {
		PrepayOrder prepayOrder = new PrepayOrder();
		prepayOrder.setMobile("" + JdaApplication.acctResultInfo.getMobile());
		prepayOrder.setAppNo("" + appNO);
		ArrayList<PrepayOrderListItem> querylist;
		switch (whatType) {
		case typeDefault:

			querylist = new ArrayList<PrepayOrderListItem>();
			prepayOrder.setPayPassword("");
			PrepayOrderListItem prepayOrderListItem = new PrepayOrderListItem();
			prepayOrderListItem.setCurrencyType("0302");
			prepayOrderListItem.setPoints(pointNumber.getText().toString());
			querylist.add(prepayOrderListItem);

			prepayOrder.setQuerylist(querylist);
			if (flag != null && flag.equals("10002")) {
				UploadServices.payOrder(this, handler, prepayOrder, 4);
			} else {
				UploadServices.prepayOrder(this, handler, prepayOrder, 4);
			}
			break;

		case typeAcct:
			// 弹出密码框
			View view = getLayoutInflater().inflate(R.layout.pop_password, null);
			popPassword = (EditText) view.findViewById(R.id.password);
			TextView qx = (TextView) view.findViewById(R.id.qx);
			TextView qr = (TextView) view.findViewById(R.id.qr);
			TextView forGet = (TextView) view.findViewById(R.id.forget_psw);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and
			// takes the height of its content. A background drawable is set so that touches
			// outside the popup can dismiss it.
			this.popupInputPassWord = new PopupWindow(view, -1, -2);
			this.popupInputPassWord.setBackgroundDrawable(new BitmapDrawable());
			// 设置(或者可触摸(false)).
			this.popupInputPassWord.setOutsideTouchable(true); // 设置为false点击其他区域退不掉
			// 设置获取焦点
			this.popupInputPassWord.setFocusable(true);
			qx.setOnClickListener(this);
			qr.setOnClickListener(this);
			forGet.setOnClickListener(this);
			popupInputPassWord.showAtLocation(payBtn, Gravity.CENTER, 0, 0);
			break;
		// Third-party methods send a points item plus a 0101 item. For rent orders nothing is
		// submitted yet: the order is cached, toDeal starts the payment, and submission follows
		// success. Other orders are submitted first, and toDeal runs once reply code 4 reports
		// success.
		case typeAlipay:
			// 支付宝支付
			prepayOrder.setPayPassword("");
			PrepayOrderListItem prepayOrderListItem3 = new PrepayOrderListItem();
			if (openPoi) {
				prepayOrderListItem3.setCurrencyType("0302");
				prepayOrderListItem3.setPoints(pointNumber.getText().toString());
			} else {
				prepayOrderListItem3.setCurrencyType("0302");
				prepayOrderListItem3.setPoints("0");
			}
			querylist = new ArrayList<PrepayOrderListItem>();
			querylist.add(prepayOrderListItem3);

			PrepayOrderListItem prepayOrderListItem4 = new PrepayOrderListItem();
			prepayOrderListItem4.setCurrencyType("0101");
			querylist.add(prepayOrderListItem4);
			prepayOrder.setQuerylist(querylist);
			if (flag != null && flag.equals("10002")) {
				cachePrepayOrder = prepayOrder;
				toDeal();
			} else {
				UploadServices.prepayOrder(this, handler, prepayOrder, 4);
			}
			break;
		case typeWeChat:
			// 微信支付
			prepayOrder.setPayPassword("");
			PrepayOrderListItem prepayOrderListItem5 = new PrepayOrderListItem();
			if (openPoi) {
				prepayOrderListItem5.setCurrencyType("0302");
				prepayOrderListItem5.setPoints(pointNumber.getText().toString());
			} else {
				prepayOrderListItem5.setCurrencyType("0302");
				prepayOrderListItem5.setPoints("0");
			}
			querylist = new ArrayList<PrepayOrderListItem>();
			querylist.add(prepayOrderListItem5);

			PrepayOrderListItem prepayOrderListItem6 = new PrepayOrderListItem();
			prepayOrderListItem6.setCurrencyType("0101");
			querylist.add(prepayOrderListItem6);
			prepayOrder.setQuerylist(querylist);
			if (flag != null && flag.equals("10002")) {
				cachePrepayOrder = prepayOrder;
				toDeal();
			} else {
				UploadServices.prepayOrder(this, handler, prepayOrder, 4);
			}
			break;
		case typeUnionPay:
			prepayOrder.setPayPassword("");
			PrepayOrderListItem prepayOrderListItemUnionPay = new PrepayOrderListItem();
			if (openPoi) {
				prepayOrderListItemUnionPay.setCurrencyType("0302");
				prepayOrderListItemUnionPay.setPoints(pointNumber.getText().toString());
			} else {
				prepayOrderListItemUnionPay.setCurrencyType("0302");
				prepayOrderListItemUnionPay.setPoints("0");
			}
			querylist = new ArrayList<PrepayOrderListItem>();
			querylist.add(prepayOrderListItemUnionPay);

			PrepayOrderListItem prepayOrderListItemUnionPay2 = new PrepayOrderListItem();
			prepayOrderListItemUnionPay2.setCurrencyType("0101");
			querylist.add(prepayOrderListItemUnionPay2);
			prepayOrder.setQuerylist(querylist);
			if (flag != null && flag.equals("10002")) {
				cachePrepayOrder = prepayOrder;
				toDeal();
			} else {
				UploadServices.prepayOrder(this, handler, prepayOrder, 4);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 各种支付方式
	 */
	private void toDeal() {
		// Runs after the order is accepted, or first for rent orders. Points-only and account
		// payments need no further charge here and only show PayEndActivity. The third-party
		// methods charge the ssfy amount.
		switch (whatType) {
		case typeDefault:// 积分支付

			operation();

			break;
		case typeAcct:// 到账支付

			operation();

			break;
		case typeAlipay:// 支付宝

			String money = ssfy.getText().toString();
			aliPay(money);
			break;
		case typeWeChat:// 微信
			// The app is registered with WeChat before the supported API level is read. That level
			// is compared with a fixed minimum, and older clients get a prompt instead of a
			// payment.
			api.registerApp("YOUR_WECHAT_APP_ID");
			// 微信客户端是否支持支付
			boolean sIsWXAppInstalledAndSupported = api
					.getWXAppSupportAPI() >= 570425345 ? true
					: false;
			if (sIsWXAppInstalledAndSupported) {
				weChatPay(ssfy.getText().toString());
			} else {
				showAlerDialog("温馨提示", "您的微信版本不支持微信支付", null);
			}
			break;
		case typeUnionPay:// 银联
			unionPay(ssfy.getText().toString());
			break;

		default:
			break;
		}
	}

	/**
	 * 银联支付
	 * 
	 * @param money
	 */
	private void unionPay(String money) {
		Log.e("Long", "银联支付" + money);
		String mobile = null;
		if (JdaApplication.acctResultInfo != null) {
			mobile = JdaApplication.acctResultInfo.getMobile();
		}
		// Uses the same reply code 6 as a UnionPay top-up, so both flows reach the plugin the same
		// way.
		recharge.setInExpAmount(money);
		recharge.setAppNO(appNO);
		recharge.setMobile(mobile);
		recharge.setTransactionChannel("02");
		PayService.unionPayRecharge(this, handler, recharge, 6);
	}

	/**
	 * 微信支付
	 * 
	 * @param money
	 */
	private void weChatPay(String money) {
		String mobile = null;
		if (JdaApplication.acctResultInfo != null) {
			mobile = JdaApplication.acctResultInfo.getMobile();
		}
		// Uses the same reply code 5 as a WeChat top-up, so onResp handles both and tells them
		// apart by isRecharge and isRentOrder.
		recharge.setInExpAmount(money);
		recharge.setAppNO(appNO);
		recharge.setMobile(mobile);
		recharge.setTransactionChannel("03");
		PayService.weChatRecharge(this, handler, recharge, 5);
	}

	/**
	 * 微信支付
	 * 
	 * @param
	 */
	private void sendPayReq(Map<String, String> map) {
		// Copies the signed fields from the server reply, by their JSON keys, into a PayReq. The
		// WeChat client reports the outcome back through onResp.
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = map.get("partnerid");
		req.prepayId = map.get("prepayid");
		req.nonceStr = map.get("noncestr");
		req.timeStamp = map.get("timestamp");
		req.packageValue = map.get("package");
		req.sign = map.get("sign");
		api.sendReq(req);
	}

	private PopupWindow popupInputPassWord;
	EditText popPassword;

	/**
	 * 修改样式
	 * 
	 * @param index
	 */
	public void chageStatus(int index) {
		// Every tick is reset first, so at most one is selected; index -1 leaves all of them
		// unselected.
		Log.e("Long", "index" + index);
		acctImgv.setBackgroundResource(R.drawable.amt_no_select);
		alipayImgv.setBackgroundResource(R.drawable.amt_no_select);
		weChatImgv.setBackgroundResource(R.drawable.amt_no_select);
		unionPayImgv.setBackgroundResource(R.drawable.amt_no_select);
		switch (index) {
		case 0:
			acctImgv.setBackgroundResource(R.drawable.amt_select);
			break;

		case 1:
			alipayImgv.setBackgroundResource(R.drawable.amt_select);
			break;

		case 2:
			weChatImgv.setBackgroundResource(R.drawable.amt_select);
			break;

		case 3:
			unionPayImgv.setBackgroundResource(R.drawable.amt_select);
			break;
		default:
			break;
		}
	}

	public WXPayEntryActivity() {

	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("Long", "微信发送请求到第三方应用时，会回调到该方法");
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("Long", "第三方应用发送到微信的请求处理后的响应结果，会回调到该方法");
		Log.e("Long", "onPayFinish, errCode = " + resp.errCode);

		// Only errCode 0 counts as success. On success, top-ups finish with 188, rent orders
		// submit cachePrepayOrder through reply code 4, and other orders finish and broadcast an
		// order-list refresh. Code -1 shows an error prompt, and -2 prompts only for order
		// payments.
		switch (resp.getType()) {
		case 5:
			// 支付
			String code = "" + String.valueOf(resp.errCode);
			if (code.equals("0")) {
				// 如果充值
				if (isRecharge) {
					setResult(188);
					finish();
				} else if (isRentOrder) {
					// 如果是订单出发的充值
					UploadServices.payOrder(this, handler, cachePrepayOrder, 4);
				} else {
					setResult(188);
					finish();
					Intent intent = new Intent("com.selmenix.android.fragment.order");
					sendBroadcast(intent);
				}
			} else if (code.equals("-1")) {
				showAlerDialog("温馨提示", "微信支付出错", null);
			} else if (code.equals("-2")) {
				if (!isRecharge) {
					showAlerDialog("温馨提示", "您仍未支付订单", null);
				}
			}

			break;
		default:
			break;
		}
	}

	/** 处理银联支付begin */
	private void uionPay() {
		// Shows the loading dialog that handleMessage later dismisses, then starts run() on a
		// worker thread.
		mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取tn中,请稍候...", true);
		new Thread(this).start();

	}

	private void myUionPay(String tn) {
		unionPayTN = tn;
		new Thread(this).start();
	}

	@Override
	public void run() {
		Log.e("Long", "unionPayTN:" + unionPayTN);
		// Posts unionPayTN through ylHandler, so handleMessage handles the result on the main
		// thread.
		android.os.Message msg = ylHandler.obtainMessage();
		msg.obj = unionPayTN;
		ylHandler.sendMessage(msg);
	}

	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		Log.e(LOG_TAG, " " + msg.obj);
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		// A null or empty tn is reported as a network failure.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			String tn = (String) msg.obj;
			doStartUnionPayPlugin(this, tn, mMode);
			Log.e("Long", "tn:" + tn);
		}
		// Returning false lets the Handler also run its own handleMessage, which a plain Handler
		// leaves empty.
		return false;
	}

	/**
	 * 启动银联支付控件
	 * 
	 * @param activity
	 *            上下文Activity,商户应用的Activity即可;
	 * @param tn
	 *            交易流水号,从商户业务服务端后台获取;
	 * @param mode
	 *            模式;
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		// The plugin runs as a separate activity and returns its outcome to onActivityResult.
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
	}

	/** 银联支付生命周期 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("Long", "requestCode" + requestCode + "resultCode:" + resultCode + "data" + data);
		// Any child returning 188, such as PayEndActivity or RechargeSuccessAcitivity, finishes
		// this screen with 188 so the result passes up the stack. The code below still runs
		// afterwards.
		if (resultCode == 188) {
			setResult(188);
			Log.e("Long", "步骤1000：");
			finish();
		}
		// 处理银联手机支付控件返回的支付结果
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		Log.e("Long", "str" + str);
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			Log.e("Long", "-------银联回调");
			// A rent order is submitted only now, after the charge has succeeded, and reply code 4
			// then finishes the screen.
			if (isRentOrder) {
				// 如果是订单出发的充值
				UploadServices.payOrder(WXPayEntryActivity.this, handler, cachePrepayOrder,
						4);
			} else {
				Toast.makeText(WXPayEntryActivity.this, "" + msg, 0).show();
				setResult(188);
				finish();
				Intent intent = new Intent("com.selmenix.android.fragment.order");
				sendBroadcast(intent);
			}
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			Toast.makeText(WXPayEntryActivity.this, "" + msg, 0).show();
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			Toast.makeText(WXPayEntryActivity.this, "" + msg, 0).show();
		}
	}

	/** 处理银联支付end */
	@Override
	protected void onDestroy() {
		// For rent orders, every exit, paid or not, broadcasts refreshes to the order list and to
		// OrderDetailActivity.
		if (flag != null && flag.equals("10002")) {
			Intent intent = new Intent("com.selmenix.android.fragment.order");
			sendBroadcast(intent);
			Intent intent_order = new Intent(
					"com.selmenix.android_new_energy_car.activity.OrderDetailActivity");
			intent_order.putExtra("type", "query");
			sendBroadcast(intent_order);
		}
		super.onDestroy();
	}

}
