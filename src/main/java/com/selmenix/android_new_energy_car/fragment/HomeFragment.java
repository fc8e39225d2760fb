/*
 * Drives the home screen: a banner carousel and a rolling notice built from an image query, a
 * version check that can offer or force an APK download, and a banner for the user's first
 * unfinished order. Network requests run through CommonServices or QryService/DownloadService and
 * post their results to the shared handler with a numeric what code, and handleMessage routes each
 * code to the matching UI method on the main thread. Tile clicks either open an activity directly,
 * or disable the tile and query unfinished orders so that refreshUI3 can choose the target screen.
 * The chargeInto field must be set before an order query, because refreshUI3 reads it when the
 * reply arrives. The APK download runs on its own thread and reports progress through downHandler,
 * which installs the file once progress reaches the maximum.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.finddreams.adbanner.ImagePagerAdapter;
import com.finddreams.bannerview.CircleFlowIndicator;
import com.finddreams.bannerview.ViewFlow;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.ActivityCapture;
import com.selmenix.android_new_energy_car.activity.BuyTicketsActivity;
import com.selmenix.android_new_energy_car.activity.ChargeOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ChargeScheduleActivity;
import com.selmenix.android_new_energy_car.activity.CheckCarActivity;
import com.selmenix.android_new_energy_car.activity.ClusterOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.DeliverGoodsActivity;
import com.selmenix.android_new_energy_car.activity.DeliverGoodsOrderActivity;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.LongRentActivity;
import com.selmenix.android_new_energy_car.activity.MsgActivity;
import com.selmenix.android_new_energy_car.activity.MyChargingOrderActivity;
import com.selmenix.android_new_energy_car.activity.MyTicketActivity;
import com.selmenix.android_new_energy_car.activity.OneOrderActivity;
import com.selmenix.android_new_energy_car.activity.OpenLockAndLockActivity;
import com.selmenix.android_new_energy_car.activity.OrderDetailActivity;
import com.selmenix.android_new_energy_car.activity.PromptActivity;
import com.selmenix.android_new_energy_car.activity.RentCarActivity;
import com.selmenix.android_new_energy_car.activity.ReservationChargeActivity;
import com.selmenix.android_new_energy_car.activity.SelectCityActivity;
import com.selmenix.android_new_energy_car.activity.SupplyQueryActivity;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.APPVersion;
import com.selmenix.android_new_energy_car.domain.AppImg;
import com.selmenix.android_new_energy_car.domain.MyUnReadMsgList;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.OrderInfo;
import com.selmenix.android_new_energy_car.domain.OrderResultInfo;
import com.selmenix.android_new_energy_car.domain.ParaValueByCode;
import com.selmenix.android_new_energy_car.domain.QueryAppImg;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.jurisdiction.Jurisdiction;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;
import com.wwj.net.download.DownloadProgressListener;
import com.wwj.net.download.FileDownloader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint is silenced because handler and downHandler are Handler subclasses declared as instance
 * members, so each keeps a reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class HomeFragment extends BaseFinalFragment implements View.OnClickListener{

	/**
	 * imageUrlList, linkUrlArray and titleList are parallel lists that toResult fills index by
	 * index, so entry i of each comes from the same AppImg; titleList also feeds the rolling
	 * notice.
	 */
	private ArrayList<String> imageUrlList= new ArrayList<String>() ;
	ArrayList<String> linkUrlArray = new ArrayList<String>();
	ArrayList<String> titleList = new ArrayList<String>();
	private CircleFlowIndicator mFlowIndicator;
	private ViewFlow mViewFlow;
	private FrameLayout main_notice;
	private LinearLayout notice_parent_ll;
	private LinearLayout notice_ll;
	private ViewFlipper notice_vf;
	 /**
	  * Index in titleList of the notice most recently added to the flipper; setView advances it on
	  * each timer tick.
	  */
	 private int mCurrPos;
	private View mainView;

	private ImageView msg; //下个页面
	private TextView city; // 灰色标题
	private RelativeLayout itemKuai, itemTicket, itemGou;
	private LinearLayout itemQu, itemYu, itemCheng, itemSao, itemFa, itemChong;


	private final int typeDefault = 0;
	private final int typeChargeSchedule = 1;
	private int typeClick = typeDefault;

	/**
	 * Hidden and made unclickable when the account has no unfinished orders; otherwise it shows
	 * the first order and opens it when tapped.
	 */
	private TextView ts; // 未完成订单提示

	/**
	 * toResult clears this once the banner and the notice have been built.
	 */
	private boolean isDownLoad = true; // 是否下载图片和广告

	/**
	 * Created by initRollNotice and cancelled in onDestroy, so the repeating notice task stops
	 * with the fragment.
	 */
	private Timer noticeTimer;

	public HomeFragment() {
	}

	/**广播接收者，已登录时收到后刷新未完成订单和未读消息*/
	public static final String ACTION_NAME = "com.selmenix.android.fragment.home";
	/**
	 * Applies the same login guard as initData, so a refresh broadcast received while logged out
	 * sends no request; what code 5 routes the unread result to the message icon.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME) && JdaApplication.isLogin
					&& JdaApplication.acctResultInfo != null && JdaApplication.acctResultInfo.getMobile() != null) {
				queryOrders();
				queryUnReadMsgList("",5);
		}
		}
	};

	/**
	 * Called from initComponent and paired with unregisterReceiver in onDestroy; Android throws
	 * IllegalArgumentException when unregistering a receiver that was never registered, so the two
	 * calls must stay balanced.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterReceiver() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private PopupWindow selectPop = null;
	/**
	 * The popup and its three listeners are created only on the first call; later calls just show
	 * the cached window again.
	 */
	private void opeanSelectPop() {
		if (selectPop ==null){
			View view = getActivity().getLayoutInflater().inflate(R.layout.pop_select, null);
			selectPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		TextView timeRent = (TextView) view.findViewById(R.id.time_rent);
		TextView longRent = (TextView) view.findViewById(R.id.long_rent);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		timeRent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before navigating, so the full-screen popup is not left on top when
				// the user returns.
				selectPop.dismiss();
				if (Jurisdiction.isAbleRentCar) {// 打开权限
					Intent intent = null;
					if (JdaApplication.isLogin) {// 如果登录..进入点击列表跳转
						intent = new Intent(getActivity(), RentCarActivity.class);
					} else {// 未登录..进入输入手机号地方
						intent = new Intent(getActivity(), LoginActivity.class);
					}
					getActivity().startActivity(intent);
				} else {
					showAlerDialog("温馨提示","亲，此功能暂未开放，敬请期待哦", null);
				}
			}
		});
		longRent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LongRentActivity.class);
				getActivity().startActivity(intent);
				selectPop.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					selectPop.dismiss();

			}
		});
		}
		// The city title only supplies a window token for the popup; with MATCH_PARENT in both
		// dimensions the popup covers the whole screen.
		selectPop.showAtLocation(city, Gravity.TOP, 0,0);


	}



	@Override
	public void onDestroy() {
		// Cancelling the timer stops the 4-second task that posts moveNext to the activity's UI
		// thread.
		if (noticeTimer != null) {
			noticeTimer.cancel();
		}
		unregisterReceiver();
		super.onDestroy();
	};

	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container) {
		// The layout is inflated without a parent; the base fragment is expected to attach the
		// returned view.
		mainView = inflater.inflate(R.layout.fragment_new_home, null);
		return mainView;
	}

	/**
	 * The receiver is registered here, before any query starts. notice_parent_ll is inflated
	 * without a parent and is only added to main_notice once the banner data arrives.
	 */
	@Override
	public void initComponent(View view) {
		// 注册
		registerBoradcastReceiver();
		msg = (ImageView) view.findViewById(R.id.msg);
		mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.viewflowindic);
		main_notice = (FrameLayout) view.findViewById(R.id.main_notice);
		notice_parent_ll = (LinearLayout) getActivity()
				.getLayoutInflater().inflate(R.layout.layout_notice, null);
		ts = (TextView) view.findViewById(R.id.ts);
		city = (TextView) view.findViewById(R.id.basefinal_title_txt);
		itemKuai = (RelativeLayout) view.findViewById(R.id.item_kuai);

		itemQu = (LinearLayout) view.findViewById(R.id.item_qu);
		itemYu = (LinearLayout) view.findViewById(R.id.item_yu);
		itemSao = (LinearLayout) view.findViewById(R.id.item_sao);
		itemChong = (LinearLayout) view.findViewById(R.id.item_chong);
		itemFa = (LinearLayout) view.findViewById(R.id.item_fa);
		itemChong = (LinearLayout) view.findViewById(R.id.item_chong);
		itemCheng = (LinearLayout) view.findViewById(R.id.item_cheng);
		itemGou = (RelativeLayout) view.findViewById(R.id.item_gou);
		itemTicket = (RelativeLayout) view.findViewById(R.id.item_my_ticket);
	}

	/**
	 * Starts several independent async queries: version check (what 8), banner images (3),
	 * unfinished orders (2) and unread messages (5) when logged in, and parameter lookups (9, 10,
	 * 11). Replies can arrive in any order.
	 */
	@Override
	public void initData() {
//		检查版本
		APPVersion appVersion = new APPVersion();
		PackageManager manager = getActivity().getPackageManager();
		try{
		PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			// The ""+ concatenation turns a null package or version name into the string "null"
			// rather than passing null.
			appVersion.setAppkey(""+info.packageName);
			appVersion.setVersionNo(""+info.versionName);
		// The reply arrives as what 8, which hands the APPVersion to changeVersion.
		QryService.qryNewAPPVersion(getActivity(), handler,appVersion,8);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		qryImage();
		if (JdaApplication.isLogin && JdaApplication.acctResultInfo != null && JdaApplication.acctResultInfo.getMobile() != null) {
			queryOrders();
			queryUnReadMsgList("",5);
		}
			// Activity.getPreferences reads the preferences file private to the hosting activity.
			// The default "" is what makes the placeholder text appear when no city has been saved
			// yet.
			String stringCity = getActivity().getPreferences(Context.MODE_PRIVATE).getString("city", "");
			if (stringCity.equals("")){
				city.setText("选择城市");
			}else {
				city.setText(""+stringCity);

			}
			ParaValueByCode paraValueByCode=new ParaValueByCode();
			paraValueByCode.setParaCode("CONTACT_PHONE_NO");
			QryService.qryParaValueByCode(getActivity(), handler, paraValueByCode, 9);
		// Each minimum amount is queried only when its Jurisdiction flag is set; handler cases 10
		// and 11 copy the returned defaultValue into JdaApplication.
		if (Jurisdiction.isLimitMinChargeAmount) {
			ParaValueByCode chargeAmount = new ParaValueByCode();
			chargeAmount.setParaCode("CHARGE_MIN_AMT");
			QryService.qryParaValueByCode(getActivity(), handler, chargeAmount, 10);
		}
		if (Jurisdiction.isLimitMinColonyAmount) {
			ParaValueByCode colonyAmount = new ParaValueByCode();
			colonyAmount.setParaCode("COLONY_MIN_AMT");
			QryService.qryParaValueByCode(getActivity(), handler, colonyAmount, 11);
		}

	}

	/**
	 * The reply comes back as what 3, and toResult turns it into the banner and the rolling
	 * notice.
	 */
	private void qryImage() {
		QueryAppImg queryAppImg = new QueryAppImg();
		queryAppImg.setImgType("0101");
		DownloadService.queryAppImg(getActivity(),handler, queryAppImg,3);
	}

	/**
	 * Every tile and the title route through onClick; the download button gets its listener later,
	 * when a download popup is built.
	 */
	@Override
	public void setListener() {
		msg.setOnClickListener(this);
			city.setOnClickListener(this);

		itemKuai.setOnClickListener(this);
		itemQu.setOnClickListener(this);
		itemCheng.setOnClickListener(this);
		itemChong.setOnClickListener(this);
		itemFa.setOnClickListener(this);
		itemSao.setOnClickListener(this);
		itemYu.setOnClickListener(this);
		itemGou.setOnClickListener(this);
		itemTicket.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	/**
	 * The ""+ concatenation makes a null name display as "null" rather than throwing.
	 */
	public void setCityText (String cityName)
	{
		city.setText(""+cityName);
	}
	/**
	 * Cases that can decide right away set intent, which is launched once after the switch. Cases
	 * that start an order query leave intent null and let the handler reply choose the screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.basefinal_title_txt:
			Intent intentCity = new Intent(getActivity(),SelectCityActivity.class);
			// The request goes through the activity, so the result is delivered to the activity's
			// onActivityResult, not to this fragment's.
			getActivity().startActivityForResult(intentCity,0);
				break;
			case R.id.msg: // 跳转消息列表
				if (JdaApplication.isLogin) {
					intent = new Intent(getActivity(), MsgActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
				break;
			case R.id.item_kuai: // 跳转租车
				if (Jurisdiction.isAbleRentCar) {// 打开权限
					if (JdaApplication.isLogin) {// 如果登录..进入点击列表跳转
						// 防止频繁点击，查询返回后恢复
						itemKuai.setClickable(false);
						queryOrder("01");
					} else {// 未登录..进入输入手机号地方
						intent = new Intent(getActivity(), LoginActivity.class);
					}

				} else {
					showAlerDialog("温馨提示","亲，此功能暂未开放，敬请期待哦", null);
				}
				break;
			case R.id.item_fa: // 跳转发货
				if (Jurisdiction.isAbleLogistics) {// 打开权限
					if (JdaApplication.isLogin) {// 如果登录..进入点击列表跳转
						intent = new Intent(getActivity(), DeliverGoodsActivity.class);
					} else {// 未登录..进入输入手机号地方

						intent = new Intent(getActivity(), LoginActivity.class);
					}
				} else {
					showAlerDialog("温馨提示","亲，此功能暂未开放，敬请期待哦", null);
				}

				break;
			case R.id.item_cheng: // 跳转收货
				if (Jurisdiction.isAbleLogistics) {
					if (JdaApplication.isLogin) {// 如果登录..进入点击列表跳转
						intent = new Intent(getActivity(), SupplyQueryActivity.class);
					} else {// 未登录..进入输入手机号地方
						intent = new Intent(getActivity(), LoginActivity.class);
					}
				} else {
					showAlerDialog("温馨提示","亲，此功能暂未开放，敬请期待哦", null);
				}
				break;
			case R.id.item_qu: // 跳转查询
				Intent goTo = new Intent("com.selmenix.android.fragment.near");
//			0 租车, 1 充电, 2 集群, 3 物流,4 还车
				goTo.putExtra("type", "goToList");
				goTo.putExtra("whatType", "1");
				getActivity().sendBroadcast(goTo);
				break;
			case R.id.item_yu: // 预约充电
				if (JdaApplication.isLogin) {
					intent = new Intent(getActivity(), ReservationChargeActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
				break;
			case R.id.item_sao: // 扫一扫，并查询

			if (JdaApplication.isLogin) {
				// Setting chargeInto here marks the scanner path in case refreshUI3 later handles
				// a charging-order reply.
				chargeInto = 1;
				intent = new Intent(getActivity(), ActivityCapture.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			break;
			case R.id.item_chong: // 充电站，并查询
				if (JdaApplication.isLogin) {
					itemChong.setClickable(false);
					// chargeInto 2 tells refreshUI3 that the charging-station tile started this
					// query; the reply returns as what 4.
					chargeInto = 2;
					queryOrder("02");
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
				break;
			case R.id.item_gou: // 购票
				if (JdaApplication.isLogin) {
					intent = new Intent(getActivity(), BuyTicketsActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
				break;
			case R.id.item_my_ticket: // 我的票
				if (JdaApplication.isLogin) {// 如果登录..进入我的票列表的界面
					intent = new Intent(getActivity(), MyTicketActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
				break;

			// The button toggles the download: while loading it stops the running task and resets
			// the label, otherwise it starts a fresh download of downLaodUrl.
			case R.id.download_btn:
				if (isLoading) {
					exit();
					downloadBtn.setText("开始");
					downloadBtn.setBackgroundResource(R.drawable.btn_yellow_xml);
					isLoading = false;
				} else {
					clickDownload(downLaodUrl);
					isLoading = true;
				}
				break;
			default:
			break;
		}

		// intent stays null for the title, item_qu, download and query cases, so nothing is
		// launched for them here.
		if (intent != null) {
			start_Activity(intent);
		}
	}
	private void clickDownload(String path){
		String filename = path.substring(path.lastIndexOf('/') + 1);
		// apkName keeps the unencoded name, because install looks the file up by this name.
		apkName = filename;
		// 对文件名进行编码处理，可以处理中文文件名的问题
		try {
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		path = path.substring(0, path.lastIndexOf("/") + 1) + filename;
		// The label switches to pause below whether or not the download actually started.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			download(path, savDir);
		} else {
			// A duration of 1 is the value of Toast.LENGTH_LONG.
			Toast.makeText(getActivity(), "没有SD卡", 1).show();
		}
		downloadBtn.setText("暂停");
		downloadBtn.setBackgroundResource(R.drawable.btn_yellow_bg);
	}

	private PopupWindow popupWindow;
	/**
	 * Both popup builders share popupWindow, so whichever runs first fixes the button visibility
	 * and text, and later calls reuse that window as it was built.
	 */
	private void opeanDownLoadPopupWindow(View view) {
		if (popupWindow == null){
			View popView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_download, null);
			downloadBtn= (Button) popView.findViewById(R.id.download_btn);
			progressBar = (ProgressBar) popView.findViewById(R.id.download_bar);
			proText = (TextView) popView.findViewById(R.id.pro_text);
			downloadText = (TextView) popView.findViewById(R.id.download_text);
			downloadText.setText("易行出行最新版本："+vNo);
			popupWindow = new PopupWindow(popView,
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			downloadBtn.setOnClickListener(this);
		}


		popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
	}
	private void opeanForceDownLoadPopupWindow(View view) {
		if (popupWindow == null){
			View popView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_download, null);
			downloadBtn= (Button) popView.findViewById(R.id.download_btn);
			progressBar = (ProgressBar) popView.findViewById(R.id.download_bar);
			proText = (TextView) popView.findViewById(R.id.pro_text);
			downloadText = (TextView) popView.findViewById(R.id.download_text);
			// The forced variant hides the button, so the user cannot pause or stop the required
			// download.
			downloadBtn.setVisibility(View.GONE);
			downloadText.setText("更新至"+vNo +"版本");
			popupWindow = new PopupWindow(popView,
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			downloadBtn.setOnClickListener(this);
		}
		popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
	}
	private boolean reminder = false;
	/**
	 * The reminder window is interval hours, computed in int milliseconds: the default 48 gives
	 * 48*60*60*1000 = 172,800,000 ms, and values above 596 would exceed Integer.MAX_VALUE. The
	 * first run stores the current time and reminds at once; later runs remind only when at least
	 * that much time has passed.
	 */
	private void changeVersion(APPVersion appVersion) {
		/**
		 * 1.判断距上次提醒是否已超过 interval 小时，决定是否再弹出提示框
		 */
		SharedPreferences sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
		// -1 is the "never stored" marker, because stored values are always
		// System.currentTimeMillis() results.
		long	reminderTime = sharedPreferences.getLong("reminderTime", -1);

			Log.e("Long", "reminderTime:"+reminderTime);
		if (reminderTime==-1){
			reminder =true;
			SharedPreferences.Editor edit = sharedPreferences.edit();
			long time = System.currentTimeMillis();
			edit.putLong("reminderTime",time);
			edit.commit();
		}else {
			long	time = System.currentTimeMillis();
			Log.e("Long", "time:"+time+"reminderTime:"+reminderTime
			);
			if (time-reminderTime>=(interval)*60*60*1000){
				reminder =true;
			}

		}
		boolean isForce = false;
		String forcedUpdate = appVersion.getForcedUpdate(); // "1" 是强制
		String isLastVersion = appVersion.getIsLastVersion();// 是否是最新版本，"02" 表示不是
		// vNo and downLaodUrl are kept in fields because the popup text and the dialog callbacks
		// read them after this method returns.
		vNo = appVersion.getVersionNo();
		downLaodUrl = appVersion.getVersionUrl();
		Log.e("Long", "forcedUpdate:"+forcedUpdate);
		if (forcedUpdate !=null && forcedUpdate.equals("1")){//强制更新
			isForce = true;
		}
		// A forced update ignores the reminder window. Declining finishes the activity, so the old
		// version cannot be used past this dialog.
		if (isForce){
			showAlerDialog("温馨提示", "亲，当前版本已无法使用，请您更新至最新版本", new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						opeanForceDownLoadPopupWindow(mainView);

				clickDownload(downLaodUrl);
				isLoading=true;
			}}, new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					getActivity().finish();
				}
			});
		}
		// The optional prompt appears only when the server says the version is not the latest, no
		// forced update is required, and the reminder window has elapsed.
		if (isLastVersion != null &&
				isLastVersion.equals("02") &&//不是最新版本
				!isForce &&//不是强制更新
				reminder) {
			Log.e("Long", "进来这了");
			showAlerDialog("温馨提示", "发现新版本，是否立即更新？", new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					opeanDownLoadPopupWindow(mainView);
					clickDownload(downLaodUrl);
					isLoading=true;
				}
			}, new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {

					// Declining stores the current time, which restarts the interval before the
					// next optional prompt.
					SharedPreferences sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					long	time = System.currentTimeMillis();
					edit.putLong("reminderTime",time);
					edit.commit();

					dialog.dismiss();

				}
			});
		}


	}

	private String downLaodUrl = "";
	private String vNo = "";
	/**
	 * refreshUI reads this: 1 selects the pick-up flow and 2 the return flow; any other value does
	 * nothing.
	 */
	private int rentOrback = 0;
	/**
	 * Reached through handler what 7. The screen is chosen from rentStatus together with isAt,
	 * where "否" means a non-self-service order, and status and flow combinations not listed start
	 * nothing.
	 */
	private void refreshUI(OrderDetailResultInfo resultInfo) {
		String rentStatus = resultInfo.getRentStatus(); // rentStatus 类型 01
		// 待取车, 02 携车中, 03 还车, 04 取消
		String isAt = resultInfo.getIsAt(); // 是否在达点取车 否表示自助
		if (rentOrback == 1) {
			if ("03".equals(rentStatus)) {
				Intent it = new Intent(getActivity(),
						OpenLockAndLockActivity.class);
				it.putExtra("OrderDetailResultInfo", resultInfo);
				start_Activity(it);
			} else if ("01".equals(rentStatus)) {
				if (isAt.equals("否")) {
					showAlerDialog("温馨提示","您当前租车订单为非自助取车,"
									+ "请到达租车现场联系工作人员后,"
									+ "再进行取车验车。", null);

				} else {
					Intent it = new Intent(getActivity(),
							OneOrderActivity.class);
					it.putExtra("OrderDetailResultInfo", resultInfo);
					it.putExtra("isBackCar",true);
					start_Activity(it);
				}

			} else if ("02".equals(rentStatus)) {
				if (isAt.equals("否")) {
					Intent it = new Intent(getActivity(),
							CheckCarActivity.class);
					it.putExtra("OrderDetailResultInfo", resultInfo);
					it.putExtra("isAt","否");
					it.putExtra("openLockAndLock",true);
					start_Activity(it);
				}

			}

		} else if (rentOrback == 2) {
			if (isAt.equals("否")) {
				showAlerDialog("温馨提示","您当前租车订单为非自助还车,"
								+ "请到达租车现场联系工作人员后,"
								+ "再进行还车。", null);

			} else {
				if ("03".equals(rentStatus)) {
					Intent it = new Intent(getActivity(),
							CheckCarActivity.class);
					it.putExtra("OrderDetailResultInfo", resultInfo);
					it.putExtra("isBackCar", true);
					start_Activity(it);
				}

			}
		}
	}
	/**
	 * Only the first unfinished order in the list is shown. Its type selects both the wording of
	 * the banner and the detail screen opened when the banner is tapped.
	 */
	private void refreshUI(OrderResultInfo resultInfo2){
		List<OrderInfo> queryList = resultInfo2.getQueryList();
		if (queryList == null || queryList.size() ==0) {
			ts.setVisibility(View.GONE);
			ts.setClickable(false);
		} else {
			ts.setVisibility(View.VISIBLE);
			ts.setClickable(true);
			// 有未完成订单
			String appNo = queryList.get(0).getAppNo();
			final String orderType = queryList.get(0).getOrderType(); // orderType 类型
			// 01租赁, 02 充电, 03 集群,  04 物流
			final String deliverMobile = queryList.get(0).getDeliverMobile();
			String stringTitle =null;
			String kind = null;

			if (orderType.equals("01")){
				kind = "租赁";
			}else if (orderType.equals("02")){
				kind = "充电";
			}else if (orderType.equals("03")){
				kind = "集群";
			}else if (orderType.equals("04")){
				kind = "物流";
			}


			stringTitle =  "您好，您有未完成的"+kind+"订单"
					+ "，订单编号：" + appNo + "，点击可直接进入订单";
			ts.setText(""+stringTitle);
			// Each call replaces the previous click listener, so the banner always opens the order
			// it currently shows.
			ts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=null;
					if (orderType.equals("01")){
						intent = new Intent(getActivity(), OrderDetailActivity.class);
						intent.putExtra("appNo", appNo);
					}else if (orderType.equals("02")){
						intent = new Intent(getActivity(), ChargeOrderDetailsActivity.class);
						intent.putExtra("appNo", appNo);
					}else if (orderType.equals("03")){
						intent = new Intent(getActivity(), ClusterOrderDetailsActivity.class);
						intent.putExtra("appNo", appNo);
					}else {
						intent = new Intent(getActivity(),DeliverGoodsOrderActivity.class);
						intent.putExtra("appNo", appNo);
						// The "Auto" preferences default to "", so when no mobile number is saved
						// the order opens as "take".
						String mobile = getActivity()
								.getSharedPreferences("Auto", 0)
								.getString("mobile", "");
						if (mobile.equals(deliverMobile)) {//我是发货人
							intent.putExtra("type", "pull");
						}else {
							intent.putExtra("type", "take");

						}
					}
					start_Activity(intent);
				}
			});
		}
	}

	/**充电站，并查询 变量*/
	private int chargeInto = 0;

	/**点起租 或者点充电站后，根据未完成订单决定跳转*/
//	参数 1,- 点类型,0 租车,1 充电,2 集群,3 物流
	protected void refreshUI3(OrderResultInfo resultInfo, String orderType) {

		List<OrderInfo> queryList2 = resultInfo.getQueryList();

		if (queryList2 == null || queryList2.isEmpty()) { // 租车或充电没订单状态

			if (orderType.equals("01")) { // 01租赁, 02 充电, 03 集群,  04 物流
				Log.e("Long","B");
				Intent goTo = new Intent("com.selmenix.android.fragment.near");
//			0 租车, 1 充电, 2 集群, 3 物流,4 还车
				goTo.putExtra("type", "goToList");
				goTo.putExtra("whatType", "0");
				getActivity().sendBroadcast(goTo);

			} else if (orderType.equals("02")) {
				// With chargeInto 0 (never set by a tile) the empty charging case starts nothing.
				if (chargeInto == 1) {
					Intent it = new Intent(getActivity(),
							ActivityCapture.class);
					startActivity(it);
				} else if (chargeInto == 2) {
					Intent intent = new Intent(getActivity(),
							PromptActivity.class);
					intent.putExtra("type", 8);// 没有订单
					startActivity(intent);

				}
			}

		} else { // 租车或充电有订单状态

			// Only the rental branch uses this first order; the charging branch walks the whole
			// list again below.
			OrderInfo orderInfo = queryList2.get(0);
			String payStatus = orderInfo.getPayStatus();// payStatus 类型 01
			// 待支付, 02 支付处理中
			// 03 已支付, 04 支付失败,
			// 05 支付超时, 06 无需支付
			String busiStatus = orderInfo.getBusiStatus();

			String appNo = orderInfo.getAppNo();
			String isAt = orderInfo.getIsAt(); // 是否在达点 取车 否表示自助
			if (orderType.equals("01")) { // 订单类型 01 租车, 02 充电
				Intent it = new Intent(getActivity(),
						OrderDetailActivity.class);
				it.putExtra("appNo", orderInfo.getAppNo());
				start_Activity(it);

			} else if (orderType.equals("02")) {
				List<OrderInfo> queryList = resultInfo.getQueryList();
				List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
				List<OrderInfo> noPayorderInfos = new ArrayList<OrderInfo>();
				// 按是否待支付分组
				for (int i = 0; i < queryList.size(); i++) {
					OrderInfo orderInfo2 = queryList.get(i);
					String payStatus2 = orderInfo2.getPayStatus();
					if (payStatus2.equals("01")) {
						noPayorderInfos.add(queryList.get(i));
					} else {
						orderInfos.add(queryList.get(i));
					}

				}
				boolean isHave = true;
				if (orderInfos.size() == 0) {
					isHave = false;
				} else {
					isHave = true;
				}

				if (isHave) {
					String payStatus1 = orderInfos.get(0).getPayStatus();
					String busiStatus1 = orderInfos.get(0).getBusiStatus();
					String appNo1 = orderInfos.get(0).getAppNo();
					if (payStatus1.equals("01")) {// 待支付状态
						Intent intent = new Intent(getActivity(),
								PromptActivity.class);
						intent.putExtra("type", 12);
						startActivity(intent);
						return;
					}

					// After a scan, an existing charging order that is not awaiting payment leads
					// to prompt type 12 instead of a new session.
					if (chargeInto == 1) {
						// 扫一扫
						Intent intent = new Intent(getActivity(),
								PromptActivity.class);
						intent.putExtra("type", 12);
						startActivity(intent);
					} else if (chargeInto == 2) { // 点充电站
						// A single order opens its charging progress directly; several are wrapped
						// in a new OrderResultInfo and handed to the list screen.
						if (orderInfos.size() == 1) {
							// busiStatus 01 跳转充电进度 flag 01, 02 跳转充电进度 flag 02

							int whatType = 0;
							// busiStatus "01" maps to flag "01" and "02" to flag "02"; null or any
							// other value falls to the default case and shows prompt type 8.
							if (busiStatus1 != null) { // 空指针保护
								if (busiStatus1.equals("01")) {
									whatType = 1;
								} else if (busiStatus1.equals("02")) {
									whatType = 2;
								}
							}
							switch (whatType) {

								case 1:
									Intent intent2 = new Intent(getActivity(),
											ChargeScheduleActivity.class);
									intent2.putExtra("appNo", appNo1 + "");
									intent2.putExtra("flag", "01");
									startActivity(intent2);
									break;
								case 2:
									Intent intent3 = new Intent(getActivity(),
											ChargeScheduleActivity.class);
									intent3.putExtra("appNo", appNo1 + "");
									intent3.putExtra("flag", "02");
									startActivity(intent3);
									break;

								default:
									Intent intent = new Intent(getActivity(),
											PromptActivity.class);
									intent.putExtra("type", 8);// 没有订单
									startActivity(intent);
									break;
							}
						} else {
							Intent intent = new Intent(getActivity(),
									MyChargingOrderActivity.class);
							OrderResultInfo orderResultInfo = new OrderResultInfo();
							orderResultInfo.setQueryList(orderInfos);
							intent.putExtra("data", orderResultInfo);
							startActivity(intent);
						}


					}
				} else {


					if (noPayorderInfos.size() == 0) {
						Intent intent = new Intent(getActivity(),
								PromptActivity.class);
						intent.putExtra("type", 8);// 没有订单
						startActivity(intent);
					} else {
						// Reached when every unfinished charging order is awaiting payment; only
						// the first one is opened.
						Intent it = new Intent(getActivity(),
								ChargeOrderDetailsActivity.class);
						it.putExtra("appNo",
								noPayorderInfos.get(0).getAppNo());
						startActivity(it);
					}
				}
			}

		}
	}


	/**
	 * The lists are cleared first so a repeated reply does not append duplicates. Each image URL
	 * is built as Content.URL + "iface/attach/qryAttachInfo?id=" + imgUrl; for example, an imgUrl
	 * of "abc" ends in "qryAttachInfo?id=abc".
	 */
	private void toResult(QueryAppImg queryAppImg) {
		List<AppImg> queryList = queryAppImg.getQueryList();
		imageUrlList.clear();
		linkUrlArray.clear();
		titleList.clear();
		String urlTop = Content.URL + "iface/attach/qryAttachInfo?id=";
		for (int i = 0; i < queryList.size(); i++) {
			Log.e("Long", "urlTop+queryList.get(i).getImgUrl()" + urlTop + queryList.get(i).getImgUrl());
			imageUrlList.add(urlTop + queryList.get(i).getImgUrl());
			linkUrlArray.add(queryList.get(i).getLinkUrl());
			titleList.add(queryList.get(i).getNoticeTitle());
		}
		initBanner(imageUrlList);
		initRollNotice();
		isDownLoad =false;

	}
	/**===
	 *
	 * 消息
	 * ===*/
	private void initRollNotice() {
		// 公告初始化
		notice_ll = (LinearLayout) notice_parent_ll
				.findViewById(R.id.homepage_notice_ll);
		notice_vf = (ViewFlipper) notice_parent_ll
				.findViewById(R.id.homepage_notice_vf);
		main_notice.addView(notice_parent_ll);
		if (titleList.isEmpty()) {
			return;
		}
		// TimerTask runs on the Timer's own thread, so each tick posts moveNext to the UI thread
		// before touching any view.
		TimerTask task = new TimerTask() {
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {

						moveNext();

						Log.d("Task", "下一个");
					}
				});
			}

		};
		noticeTimer = new Timer();
		// The first tick fires immediately (delay 0), then one every 4000 ms.
		noticeTimer.schedule(task, 0, 4000);

	}

	// 下一个公告动画
	private void moveNext() {
		setView(mCurrPos, mCurrPos + 1);
		notice_vf.setInAnimation(getActivity(), R.anim.in_bottomtop);
		notice_vf.setOutAnimation(getActivity(), R.anim.out_bottomtop);

		notice_vf.showNext();

	}

	// 公告赋值
	private void setView(int curr, int next) {
		View noticeView = getActivity().getLayoutInflater().inflate(
				R.layout.notice_item, null);
		TextView notice_tv = (TextView) noticeView
				.findViewById(R.id.notice_tv);

		// 无限滚动
		if (curr < next && next > (titleList.size() - 1)) {
			next = 0;
		} else if (curr > next && next < 0) {
			next = (titleList.size() - 1);
		}

		notice_tv.setText(titleList.get(next));
		notice_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Removing the oldest child first keeps at most two views in the flipper: the one leaving
		// and the one arriving.
		if (notice_vf.getChildCount() > 1) {
			notice_vf.removeViewAt(0);
		}
		notice_vf.addView(noticeView, notice_vf.getChildCount());
		mCurrPos = next;
	}

	/**
	 * The adapter is set to loop without end, and the starting selection is imageUrlList.size() *
	 * 1000, a large multiple of the image count, so the user can also swipe backwards at once;
	 * four images start at position 4000. Slides advance every 4500 ms.
	 */
	private void initBanner(ArrayList<String> imageUrlList) {
		mViewFlow.setAdapter(new ImagePagerAdapter(getActivity(),
				imageUrlList, linkUrlArray, titleList).setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数，mSideBuffer辅助缓冲图片数，我这里设置数量为图片数量

		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(4500);
		mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放

	}
	/**
	 * Posts mobile, the requested orderType and orderFlag "0" as a JSON body. A successful reply
	 * goes to what 6 for "01" or what 4 for "02"; an error code or a load failure goes to what 1.
	 * When parsing yields null, no message is posted.
	 */
	public void queryOrder(final String orderType) {
		CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(
				getActivity()) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// Reads acctResultInfo without a null check; callers reach this only after
				// checking isLogin.
				parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				parame.put("orderType", ""+orderType);// 01 租赁, 02 充电
				parame.put("orderFlag", "0");// 订单未完成标志
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryMyOrderList",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					if (orderType.equals("02")) {
						handler.obtainMessage(4, data).sendToTarget();
					}else if(orderType.equals("01")){
						handler.obtainMessage(6, data).sendToTarget();
					}
				} else if (data != null) {

					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<OrderResultInfo>() {
						}.getType());
			}
		};

		// A loading dialog is shown because a tile tap started this query; the background queries
		// below run without one.
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}
	/**
	 * Sends no orderType, so unfinished orders of every type come back. Success feeds the banner
	 * through what 2, and load failures are ignored.
	 */
	public void queryOrders() {
		if (JdaApplication.isLogin) {
			if (JdaApplication.acctResultInfo != null && JdaApplication.acctResultInfo.getMobile() != null) {
				CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(
						getActivity()) {
					@Override
					public WebConnectInfo getWebConnectInfo() {
						Map<String, Object> parame = new HashMap<String, Object>();
						parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
						parame.put("orderFlag", "0");// 订单未完成标志
						return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/orderApp/qryMyOrderList", null, JdaApplication.gson.toJson(parame));
					}

					@Override
					public void onLoadSuccess(OrderResultInfo data) {
						if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {

							handler.obtainMessage(2, data).sendToTarget();
						} else if (data != null) {
							handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
						}
					}

					@Override
					public void onLoadFailure(String error) {
					}

					@Override
					public OrderResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
						return GsonUtils.getMutileBean(json, new TypeToken<OrderResultInfo>() {
						}.getType());
					}
				};

				commonServices.setShowDialog(false);
				commonServices.exeuce();
			}
		}
	}
	/**=== 查询是否有未读的信息*/
	public void queryUnReadMsgList(final String planSendTime, final int what) {
		CommonServices<MyUnReadMsgList> commonServices = new CommonServices<MyUnReadMsgList>(
				getActivity()) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// The null check lets the request go out without a mobile number rather than
				// throwing.
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile",JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("planSendTime", ""+planSendTime);// 应发送时间
				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/appMsg/qryMyUnReadMsgList",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(MyUnReadMsgList data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {


					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {

					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
			}

			@Override
			public MyUnReadMsgList JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.getMutileBean(json,
						new TypeToken<MyUnReadMsgList>() {
						}.getType());
			}
		};

		commonServices.setShowDialog(false);
		commonServices.exeuce();
	}

	/**
	 * The Handler binds to the looper of the thread that constructs the fragment, and network
	 * callbacks post here so every view update runs on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Both tiles are re-enabled on any failure, because at this point it is not known
				// which tile started the query.
				case 1:
					itemKuai.setClickable(true);
					itemChong.setClickable(true);
					String message = (String) msg.obj;
					CommonTip.commonFailurePrompt(message, HomeFragment.this);
					break;
				/**
				 * 未完成订单提示
				 *
				 */
				case 2:
					OrderResultInfo resultInfo2 = (OrderResultInfo) msg.obj;
					refreshUI(resultInfo2);
					break;
				/**
				 * 图片及公告查详情
				 *
				 */
				case 3:
					QueryAppImg queryAppImg = (QueryAppImg) msg.obj;
					toResult(queryAppImg);
					break;

				case 4:
					itemKuai.setClickable(true);
					itemChong.setClickable(true);

					OrderResultInfo orderResultInfo = (OrderResultInfo) msg.obj;
					refreshUI3(orderResultInfo,"02");
					break;
				case 5:
					// The latest result is kept in myUnReadMsgList, and its newMsgFlag picks which
					// icon the message button shows.
					myUnReadMsgList = (MyUnReadMsgList) msg.obj;
					String newMsgFlag = myUnReadMsgList.getNewMsgFlag();// "1" 有未读消息
					if (newMsgFlag!=null&&newMsgFlag.equals("1")){
						HomeFragment.this.msg.setBackgroundResource(R.drawable.home_msg_icon2);
					}else {

						HomeFragment.this.msg.setBackgroundResource(R.drawable.home_msg_icon);
					}

					break;
				case 6:
					itemKuai.setClickable(true);
					itemChong.setClickable(true);

					OrderResultInfo resultInfo = (OrderResultInfo) msg.obj;
					refreshUI3(resultInfo,"01");
					break;
				case 7://取车还车流程、判断是否在达点
					OrderDetailResultInfo resultInfoBack = (OrderDetailResultInfo) msg.obj;
					refreshUI(resultInfoBack);
					break;
				case 8:
					Log.e("Long", "调到");
					APPVersion appVersionData= (APPVersion) msg.obj;
					Log.e("Long", "版本信息"+appVersionData);
					changeVersion(appVersionData);
					break;
				/**
				 * 最小充值金额
				 */
				case 10:
					ParaValueByCode chargeAmount = (ParaValueByCode) msg.obj;
					String limtCharge = chargeAmount.getDefaultValue();
					JdaApplication.minCharge =limtCharge;
					break;
				/**
				 * 集群最小金额
				 */
				case 11:
					ParaValueByCode colonyAmount = (ParaValueByCode) msg.obj;
					String limtColony = colonyAmount.getDefaultValue();
					JdaApplication.minColony = limtColony;
					break;
			}

		};
	};

	private MyUnReadMsgList myUnReadMsgList = new MyUnReadMsgList();
	private ProgressBar progressBar;
	private Button downloadBtn;
	private TextView proText;
	private TextView downloadText;
	private String apkName;
	/**
	 * Looks for apkName under the external storage root, the same directory as savDir. The
	 * installer is started only if the package passes hasSameSignatures; otherwise the user sees a
	 * failure toast.
	 */
	public void install() {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		File file = new File(Environment.getExternalStorageDirectory(), "" + apkName);// 获取下载的文件做安装
		if (!hasSameSignatures(file)) {
			Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG).show();
			return;
		}
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");// 编辑意图/动作
		startActivity(intent);
	}

	/** 安装包须与当前应用包名相同且签名一致 */
	private boolean hasSameSignatures(File file) {
		PackageManager pm = getActivity().getPackageManager();
		String packageName = getActivity().getPackageName();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	private DownloadTask task;
	/** 退出下载 */
	private void exit() {
		if (task != null)
			task.exit();
	}


	/**
	 * Each call creates a new task and replaces the field, so exit only reaches the most recently
	 * started download.
	 */
	private void download(String path, File savDir) {
		task = new DownloadTask(path, savDir);
		new Thread(task).start();
	}
	/**	 * UI控件画面的重绘(更新)是由主线程负责处理的，如果在子线程中更新UI控件的值，更新后的值不会重绘到屏幕上	 *
	 * 一定要在主线程里更新UI控件的值，这样才能在屏幕上显示出来，不能在子线程中更新UI控件的值	 */
	private Handler downHandler = new UIHandler();

	/**
	 * Runs the download progress updates on the thread that created downHandler. For example, 512
	 * of a 2048 maximum gives 0.25 and shows "25%", and the install starts only when progress
	 * equals the maximum exactly.
	 */
	private final class UIHandler extends Handler {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					progressBar.setProgress(msg.getData().getInt("size"));
					float num = (float) progressBar.getProgress() / (float) progressBar.getMax();
					int result = (int) (num * 100); // 计算进度
					proText.setText(result + "%");
					if (progressBar.getProgress() == progressBar.getMax()) { // 下载完成
						Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_LONG).show();
						if (apkName != null){
							install();
						}
					}
					break;
				case -1:
					Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG).show();
					break;
			}
		}
	}

	/**
	 * These values match the what codes handled by UIHandler.
	 */
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;
	/**
	 * Evaluated once when the class loads, and also used as the download target directory.
	 */
	private static File savDir = Environment.getExternalStorageDirectory();

	private boolean isLoading = false;
	/**
	 * Hours between optional update prompts; changeVersion converts this to milliseconds.
	 */
	private int interval= 48;

	/** 后台工作子类 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/** 退出下载 */
		public void exit() {
			if (loader != null) {
				loader.exit();
			}
		}

		/**
		 * Called from the downloader's threads with the running byte count, which is forwarded to
		 * downHandler in a Bundle so the progress bar changes only on the UI thread.
		 */
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				downHandler.sendMessage(msg);
			}
		};

		@Override
		public void run() {
			try {
				Log.e("Long", "path:"+path);
				// 实例化一个文件下载器，并设置进度条最大值
				loader = new FileDownloader(getActivity(), path, saveDir, 3);
				// The file size becomes the progress maximum, and UIHandler treats reaching it as
				// download complete.
				progressBar.setMax(loader.getFileSize());
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				downHandler
						.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
	}









}
