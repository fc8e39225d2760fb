/*
 * Hosts the app's four-page main screen, a ViewPager of home, nearby, order and mine fragments,
 * and runs background auto-login and push-alias registration. initData needs the views bound in
 * initComponent, and setListener needs both. onBeforeInit starts QryService.login with stored
 * credentials. The result comes back through basehandler: on success, refreshUI stores login state
 * in JdaApplication's static fields and broadcasts to other screens, then init registers the
 * stored mobile as the push alias through mHandler, which retries on timeout. Push messages arrive
 * as JSON strings and pick between opening ChargingEndActivity and showing a dialog.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.MainViewPagerAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AccessTokenResultInfo;
import com.selmenix.android_new_energy_car.domain.AcctResultInfo;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.UserResultInfo;
import com.selmenix.android_new_energy_car.fragment.HomeFragment;
import com.selmenix.android_new_energy_car.fragment.MineFragment;
import com.selmenix.android_new_energy_car.fragment.NearFragment;
import com.selmenix.android_new_energy_car.fragment.OrderFragment;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.DisplayUtil;
import com.selmenix.android_new_energy_car.util.ExampleUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tab indices 0 to 3 mean home, near, order and mine, in the order of fragmentList; the activity
 * itself handles the four tab clicks.
 */
public class MainActivity extends BaseFinalActivity implements View.OnClickListener {

	private LinearLayout homeLilayout;
	private LinearLayout nearLilayot;
	private LinearLayout orderLilayout;
	private LinearLayout mineLilayot;

	private ImageView homeImgv;
	private ImageView nearImgv;
	private ImageView orderImgv;
	private ImageView mineImgv;

	private TextView homeTxt;
	private TextView nearTxt;
	private TextView orderTxt;
	private TextView mineTxt;

	private ViewPager viewPager;

	private HomeFragment homeFragment;
	private NearFragment nearFragment;
	private OrderFragment orderFragment;
	private MineFragment mineFragment;

	private List<Fragment> fragmentList;
	/**
	 * Start page, read from the launching intent's "selectTab" extra in onBeforeInit and never
	 * reassigned after; refreshUI(AcctResultInfo) also checks it for the order page.
	 */
	private int selectTab = 0;

	/**
	 * Static and set true in onResume; only onDestroy sets it false again, since onPause leaves it
	 * alone.
	 */
	public static boolean isForeground = false;

	/**
	 * Action that MessageReceiver listens for; KEY_MESSAGE and KEY_EXTRAS name the intent extras
	 * it reads.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.selmenix.android.autocar.executive";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Static switch; when true, onBeforeInit skips both the alias message and auto-login.
	 */
	public static boolean isStopAutoLogin = false;
	/**
	 * Action handled by mBroadcastReceiver, whose "whatTab" extra chooses the page.
	 */
	public static final String SET_Tab = "com.selmenix.main";
	private static final String TAG = "Long";

	/**
	 * Mobile captured when auto-login starts, later copied into AppInfo.mapUser; stays "" when no
	 * stored credentials exist.
	 */
	private String mobileString = "";

	private MessageReceiver mMessageReceiver;

	/**
	 * 标识当前是否退出的标志
	 */
	private boolean doubleBackToExitPressedOnce;

	/**
	 * "order" goes to tab 2, and "mine" only refreshes mineFragment without switching page. Any
	 * other value, or a missing extra, goes to home. setTabSelection is called as well as
	 * setCurrentItem because ViewPager does not fire onPageSelected when the page is already
	 * current, so the highlight would not update.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MainActivity.SET_Tab)) {
				Log.e(TAG, "iiiiii");
				String whatTab = intent.getStringExtra("whatTab");
				Log.e(TAG, "whatTab:" + whatTab);
				if (whatTab != null && whatTab.equals("order")) {
					setTabSelection(2);
					viewPager.setCurrentItem(2);
				} else if (whatTab != null && whatTab.equals("mine")) {

					mineFragment.refresh();
				} else {
					setTabSelection(0);
					viewPager.setCurrentItem(0);
				}
			}
		}
	};

	/**
	 * Paired with the no-argument unregisterReceiver below, which onDestroy calls.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(SET_Tab);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Removes only the tab receiver; onDestroy unregisters mMessageReceiver separately.
	 */
	public void unregisterReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Result code that onActivityResult answers by reloading the mine page's wallet data.
	 */
	public static final int returnCodeQueryAcct = 1998;

	/**
	 * Delivers login results on the main thread. what 0 carries a UserResultInfo: refreshUI
	 * publishes login state first, and only then does init register the push alias. what 1000
	 * carries an AcctResultInfo for the account-level refresh.
	 */
	public Handler basehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:{
					UserResultInfo resultInfo = (UserResultInfo) msg.obj;
					refreshUI(resultInfo);
					init();
					break;
				}
				case 1:{
					String returnMsg=(String)msg.obj;

					break;
				}
				case 1000: {
					AcctResultInfo acctResultInfo = (AcctResultInfo) msg.obj;
					refreshUI(acctResultInfo);

					if (JdaApplication.userResultInfo.getRentCertStatus() != null) {
						JdaApplication.userResultInfo.getRentCertStatus().equals("03");
					}
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * Stores the account and marks the user logged in. If the activity started on the order tab,
	 * the intent's orderFlag and orderType are passed to orderFragment only when both are present,
	 * and getNew reloads the order list either way.
	 */
	private void refreshUI(AcctResultInfo resultInfo) {
		JdaApplication.isLogin = true;
		JdaApplication.acctResultInfo = resultInfo;
		Log.e(TAG, "main:" + JdaApplication.acctResultInfo);
		if (selectTab == 2) {
			String stringOrderFlag = getIntent().getStringExtra("orderFlag");
			String stringOrderType = getIntent().getStringExtra("orderType");
			if (stringOrderFlag != null && stringOrderType != null) {
				orderFragment.orderFlag = "" + stringOrderFlag;
				orderFragment.orderType = "" + stringOrderType;
			}
			orderFragment.getNew();
		}
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this depends on onBeforeInit having registered both.
		isForeground = false;
		unregisterReceiver(mMessageReceiver);
		unregisterReceiver();
		super.onDestroy();
	}

	/**
	 * Message codes for mHandler; MSG_SET_TAGS is accepted but performs nothing.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Runs alias registration on the main thread and lets the timeout path re-queue it later; the
	 * alias travels in msg.obj as a String.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;

				case MSG_SET_TAGS:
					break;

				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Code 0 is success. Code 6002 (timeout) re-queues MSG_SET_ALIAS with the same alias after
	 * 1000 * 60 = 60,000 ms if the device is connected, so retries repeat for as long as timeouts
	 * do; offline it only logs. Every other code is logged and dropped.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.e(TAG, "logs:" + logs);
					break;

				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.e(TAG, "logs:" + logs);
					if (ExampleUtil.isConnected(getApplicationContext())) {
						mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					} else {
						Log.e(TAG, "logs:" + logs);
					}
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, "logs:" + logs);
					break;
			}
		}
	};

	/**
	 * Runs after a successful login; the push SDK is initialised before the alias is set, and the
	 * mobile comes from the same "Auto" preferences that setAutoLogin reads.
	 */
	private void init() {
		JPushInterface.init(getApplicationContext());
		String mobile = getSharedPreferences("Auto", Context.MODE_PRIVATE)
				.getString("mobile", "");
		setAlias(mobile);
	}

	/**
	 * An empty alias, or one that ExampleUtil.isValidTagAndAlias rejects, is dropped silently.
	 * Otherwise the first attempt goes through mHandler, the same path the timeout retry uses.
	 */
	private void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {

			return;
		}

		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}


	/**
	 * The login flag, the mobile and the access tokens are stored before the three broadcasts go
	 * out, so anything handling them sees the new login state. An empty stored mobile becomes a
	 * null loginMobile. mineFragment must already exist, so initData has to have run before the
	 * login reply arrives.
	 */
	private void refreshUI(UserResultInfo resultInfo) {
		Utils.showToast(resultInfo.getReturnMsg());
		JdaApplication.isLogin = true;
		JdaApplication.userResultInfo = resultInfo;

		SharedPreferences sharedPreferences = getSharedPreferences("Auto", Context.MODE_PRIVATE);
		String mobile = sharedPreferences.getString("mobile", "");
		if (mobile.equals("")) {
			JdaApplication.loginMobile = null;
		} else {
			JdaApplication.loginMobile = mobile;
		}

		Log.e(TAG, "自动登录后写入账号：" + JdaApplication.loginMobile);
		JdaApplication.accessTokenResultInfo = new AccessTokenResultInfo();
		JdaApplication.accessTokenResultInfo.setxAccessToken(resultInfo.getxAccessToken());
		JdaApplication.accessTokenResultInfo.setxAccessRefreshToken(resultInfo.getxAccessRefreshToken());

		Intent intent = new Intent("com.selmenix.android.fragment.home");
		sendBroadcast(intent);

		// mobileString is only set in setAutoLogin, so it is "" here unless auto-login supplied
		// it.
		AppInfo.mapUser = mobileString;

		Intent map = new Intent("com.selmenix.android.fragment.near.reSearch");
		this.sendBroadcast(map);

		Intent qryOrder = new Intent("com.selmenix.android.fragment.order");
		this.sendBroadcast(qryOrder);

		mineFragment.refresh();

	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		registerMessageReceiver();
		registerBoradcastReceiver();
		selectTab = getIntent().getIntExtra("selectTab", 0);
		if (!isStopAutoLogin) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
			setAutoLogin();
		}

	}

	/**
	 * "isAuto" defaults to true, so a missing preference means auto-login is on. Login is
	 * attempted only when both the stored mobile and password are non-empty, and the password is
	 * passed through RegisterActivity.getMd5_16 before sending.
	 */
	private void setAutoLogin() {
		SharedPreferences preferences = getSharedPreferences("Auto", Context.MODE_PRIVATE);
		boolean isAuto = preferences.getBoolean("isAuto", true);
		if (isAuto) {
			String mobile = preferences.getString("mobile", "");
			String password = preferences.getString("password", "");
			if (!mobile.equals("") && !password.equals("")) {

				mobileString = mobile;
				try {
					password = RegisterActivity.getMd5_16(password);
				} catch (NoSuchAlgorithmException e) {
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(this, "不支持的密码格式", 0).show();

					e.printStackTrace();
				}
				QryService.login(this, basehandler, mobile, password);
			}

		}

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_main);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		// Every view used by initData, setListener, setTabSelection and clearSelection is bound
		// here, so this must run before them.
		viewPager = (ViewPager) findViewById(R.id.main_vpager);
		homeImgv = (ImageView) findViewById(R.id.main_home_imgv);
		nearImgv = (ImageView) findViewById(R.id.main_near_imgv);
		orderImgv = (ImageView) findViewById(R.id.main_order_img);
		mineImgv = (ImageView) findViewById(R.id.main_mine_imgv);

		homeTxt = (TextView) findViewById(R.id.main_home_txt);
		nearTxt = (TextView) findViewById(R.id.main_near_txt);
		orderTxt = (TextView) findViewById(R.id.main_order_txt);
		mineTxt = (TextView) findViewById(R.id.main_mine_txt);

		homeLilayout = (LinearLayout) findViewById(R.id.main_home_lilayout);
		nearLilayot = (LinearLayout) findViewById(R.id.main_near_lilayout);
		orderLilayout = (LinearLayout) findViewById(R.id.main_order_lilayout);
		mineLilayot = (LinearLayout) findViewById(R.id.main_mine_lilayout);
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
	public void initData() {
		setTitleBarVisibility(false);
		// DisplayUtil receives the screen's pixel width and height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayUtil.init(dm.widthPixels, dm.heightPixels);
		homeFragment = new HomeFragment();
		nearFragment = new NearFragment();
		orderFragment = new OrderFragment();
		mineFragment = new MineFragment();
		JdaApplication.orderFragment = orderFragment;
		JdaApplication.mineFragment = mineFragment;
		// List order fixes the tab indices 0 to 3 used by setTabSelection, onClick and the
		// broadcasts.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(homeFragment);
		fragmentList.add(nearFragment);
		fragmentList.add(orderFragment);
		fragmentList.add(mineFragment);
		// A limit of 4 keeps every page alive, so refresh and query calls reach fragments that are
		// still attached.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		viewPager.setAdapter(new MainViewPagerAdapter(fragmentManager, fragmentList));
		// Highlight is set directly because the starting page does not trigger onPageSelected.
		setTabSelection(selectTab);
		viewPager.setCurrentItem(selectTab);
	}

	@Override
	public void setListener() {
		// Swipes and tab clicks both end in onPageSelected, which keeps the highlight matched to
		// the visible page.
		viewPager.setOnPageChangeListener(new MainViewPagerOnPageChangeListener());
		homeLilayout.setOnClickListener(this);
		nearLilayot.setOnClickListener(this);
		orderLilayout.setOnClickListener(this);
		mineLilayot.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// Home and near always switch; home also reloads its orders on every click. Order and mine
		// open LoginActivity instead when not logged in. When logged in, their data is queried
		// only if not already fetched and account info exists.
		switch (view.getId()) {
			case R.id.main_home_lilayout:
				viewPager.setCurrentItem(0);
				homeFragment.queryOrders();
				break;
			case R.id.main_near_lilayout:
				viewPager.setCurrentItem(1);
				break;
			case R.id.main_order_lilayout:
				if (!JdaApplication.isLogin) {
					Intent it = new Intent(this, LoginActivity.class);
					start_Activity(it);
				} else {
					if (!orderFragment.isQuery()) {
						if (JdaApplication.acctResultInfo != null) {
							orderFragment.query();
						}

					}
					viewPager.setCurrentItem(2);
				}
				break;
			case R.id.main_mine_lilayout:
				if (!JdaApplication.isLogin) {
					Intent it = new Intent(this, LoginActivity.class);
					start_Activity(it);
				} else {

					if (!mineFragment.isQueryWallet()) {
						if (JdaApplication.acctResultInfo != null) {
							mineFragment.query();
							mineFragment.downLoadPhoto();
						}

					}
					viewPager.setCurrentItem(3);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// First press sets the flag and shows a toast. A second press within 2000 ms exits through
		// JdaApplication.exipApp, and the delayed runnable clears the flag after that window.
		if (doubleBackToExitPressedOnce) {
			JdaApplication.exipApp();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Utils.showToast("再按一次退出系统!");

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);

	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示首页，1表示附近，2表示订单，3表示我的。
	 */
	@SuppressLint("NewApi")
	public void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// After clearSelection resets all four tabs, only the chosen one gets the pressed icon and
		// green text; an index outside 0 to 3 leaves every tab cleared. The base class's home
		// button shows only on the near tab. Tab 3 refreshes mineFragment on every selection,
		// including swipes.
		switch (index) {
			case 0:
				setTitle(homeTxt.getText().toString().trim());
				homeImgv.setImageResource(R.drawable.home_press);
				homeTxt.setTextColor(getResources().getColor(R.color.text_green));
				getHomeBtn().setBackgroundDrawable(null);
				getHomeBtn().setVisibility(View.GONE);
				break;
			case 1:
				setTitle(nearTxt.getText().toString().trim());
				nearImgv.setImageResource(R.drawable.near_press);
				nearTxt.setTextColor(getResources().getColor(R.color.text_green));

				getHomeBtn().setBackgroundDrawable(null);
				getHomeBtn().setVisibility(View.VISIBLE);
				break;
			case 2:
				setTitle(orderTxt.getText().toString().trim());
				orderImgv.setImageResource(R.drawable.order_press);
				orderTxt.setTextColor(getResources().getColor(R.color.text_green));

				getHomeBtn().setVisibility(View.GONE);
				break;
			case 3:
				setTitle(mineTxt.getText().toString().trim());
				mineImgv.setImageResource(R.drawable.mine_press);
				mineTxt.setTextColor(getResources().getColor(R.color.text_green));

				getHomeBtn().setVisibility(View.GONE);

				mineFragment.refresh();
				break;
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void clearSelection() {
		// Resets each tab to the plain icon and gray text, so no more than one tab stays
		// highlighted.
		homeImgv.setBackgroundDrawable(null);
		homeImgv.setImageResource(R.drawable.home);
		homeTxt.setTextColor(getResources().getColor(R.color.tab_gray));

		nearImgv.setBackgroundDrawable(null);
		nearImgv.setImageResource(R.drawable.near);
		nearTxt.setTextColor(getResources().getColor(R.color.tab_gray));

		orderImgv.setBackgroundDrawable(null);
		orderImgv.setImageResource(R.drawable.order);
		orderTxt.setTextColor(getResources().getColor(R.color.tab_gray));

		mineImgv.setBackgroundDrawable(null);
		mineImgv.setImageResource(R.drawable.mine);
		mineTxt.setTextColor(getResources().getColor(R.color.tab_gray));
	}

	/**
	 * Switching to page 1 highlights the near tab through onPageSelected, then the sub-tab index
	 * is passed to nearFragment.
	 */
	public void setNearFragmentTab(int tab) {
		viewPager.setCurrentItem(1);
		nearFragment.setTab(tab);
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// SYSTEM_HIGH_PRIORITY puts this receiver ahead of lower-priority ones when the broadcast
		// is sent ordered.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				String messageCommand = "" + messge;
				Log.e(TAG, "消息：" + messageCommand);
				analysisMessage(messageCommand);
			}
		}
	}

	/**
	 * noticeCont is itself a JSON string and is parsed a second time. For example,
	 * {"noticeType":"01","noticeFlag":"0","noticeCont":"{\"appNo\":\"A1\",\"settleBal\":\"5.00\"}"}
	 * refreshes two charge screens by broadcast, then opens ChargingEndActivity with appNo "A1"
	 * and settleBal "5.00". Type "0101" with flag "0" shows the nested noticeCont in a dialog.
	 * Other combinations are ignored.
	 */
	private void analysisMessage(String message) {
		Log.e(TAG, "");

		Map<String, String> parseJsonToMap = parseJsonToMap(message);
		String noticeType = parseJsonToMap.get("noticeType");
		String noticeFlag = parseJsonToMap.get("noticeFlag");
		String noticeCont = parseJsonToMap.get("noticeCont");
		Map<String, String> cont = parseJsonToMap(noticeCont);
		String appNo = cont.get("appNo");
		String settleBal = cont.get("settleBal");
		if (noticeType.equals("01") && noticeFlag.equals("0")) {
			Intent it = new Intent("com.selmenix.android.activity.ChargeScheduleActivity");
			sendBroadcast(it);
			Intent it1 = new Intent("com.selmenix.android.activity.ChargePointDetailsActivity");
			sendBroadcast(it1);
			Intent intent = new Intent(this, ChargingEndActivity.class);
			intent.putExtra("appNo", "" + appNo);
			intent.putExtra("settleBal", "" + settleBal);
			start_Activity(intent);
		} else if(noticeType.equals("0101")&&noticeFlag.equals("0")){
			String string = cont.get("noticeCont");

			showAlerDialog("温馨提示", ""+string, null);
		}
	}


	/**
	 * With raw Map.class, Gson returns string values as String but JSON numbers as Double. Callers
	 * that read values as String therefore need every field to be a JSON string, or the assignment
	 * throws ClassCastException.
	 */
	public static Map<String, String> parseJsonToMap(String json) {
		JsonParser jsonObject = new JsonParser();
		JsonElement jsonelement = jsonObject.parse(json);
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().generateNonExecutableJson().create();
		Map<String, String> map = gson.fromJson(jsonelement, Map.class);
		return map;
	}

	/**
	 * Only onPageSelected acts; it keeps the tab highlight in step with the page.
	 */
	public class MainViewPagerOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			setTabSelection(position);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 carries a chosen city. It is shown on home and committed to this
		// activity's own preferences (getPreferences, not "Auto"), then published in
		// JdaApplication and broadcast to the near page. returnCodeQueryAcct repeats the wallet
		// refresh from the mine-tab click. super runs for every code.
		if (resultCode == 3) {
			String city = data.getStringExtra("city");
			String cityCode = data.getStringExtra("cityCode");
			homeFragment.setCityText(city);

			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("city", "" + city);
			editor.putString("cityCode", "" + cityCode);
			editor.commit();
			JdaApplication.cityCode = cityCode;
			JdaApplication.city = city;
			Intent mIntent = new Intent("com.selmenix.android.fragment.near");
			mIntent.putExtra("city", "" + city);
			mIntent.putExtra("cityCode", "" + cityCode);
			sendBroadcast(mIntent);
		} else if (resultCode == returnCodeQueryAcct) {
			if (mineFragment != null) {
				if (!mineFragment.isQueryWallet()) {
					if (JdaApplication.acctResultInfo != null) {
						mineFragment.query();
						mineFragment.downLoadPhoto();
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Applies the city only while no choice has been saved by onActivityResult (either key empty),
	 * so an earlier choice is never overwritten. It saves nothing itself, so it keeps applying
	 * until a choice is saved.
	 */
	public void setCity(String city, String cityCode) {
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		String stringCity = preferences.getString("city", "");
		String stringCityCode = preferences.getString("cityCode", "");
		if (stringCity.equals("") || stringCityCode.equals("")) {
			homeFragment.setCityText(city);
			Intent mIntent = new Intent("com.selmenix.android.fragment.near");
			mIntent.putExtra("city", "" + city);
			mIntent.putExtra("cityCode", "" + cityCode);
			sendBroadcast(mIntent);
		}
	}

}
