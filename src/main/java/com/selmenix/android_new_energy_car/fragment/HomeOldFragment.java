/*
 * Runs the home screen. Initialising its data starts several server queries, and every reply comes
 * back through one Handler keyed by message code, so orders, unread messages, banner images, the
 * version check and configuration values are all rendered on the UI thread. A tile tap either
 * opens another screen, broadcasts to another fragment, or first queries open orders and picks the
 * destination from the reply. A version reply can lead to an update dialog, a download popup, a
 * FileDownloader on a worker thread that reports progress through a second Handler, and an install
 * that starts only if the archive's signatures match the running app. A Timer rotates notice
 * titles and a broadcast receiver re-queries orders; onDestroy tears both down.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads login state, account info and feature flags from static fields of JdaApplication and
 * Jurisdiction, so each decision below reflects whatever those fields hold at the moment of the
 * tap or reply.
 */
public class HomeOldFragment extends BaseFinalFragment implements OnClickListener {

	/**
	 * Action that other components broadcast to make this fragment re-query orders and unread
	 * messages; the receiver ignores intents carrying any other action.
	 */
	public static final String ACTION_NAME = "com.selmenix.android.fragment.home";

	private TextView ts, city;
	private RelativeLayout itemKuai, itemGou;
	private LinearLayout itemYu, itemSao, itemQu, itemChong, itemFa, itemCheng;
	/**
	 * Message codes understood only by downHandler (UIHandler), not by the main handler, which
	 * uses positive codes 1 to 11 for server replies.
	 */
	private static final int FAILURE = -1;
	private static final int PROCESSING = 1;
	private Button downloadBtn;
	private ProgressBar progressBar;
	private PopupWindow popupWindow;
	private TextView proText;
	private TextView downloadText;
	/**
	 * Download target directory, the root of external storage; install() looks for apkName in the
	 * same root, so the two locations must stay the same.
	 */
	private static File savDir = Environment.getExternalStorageDirectory();
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	private ImageView msg;
	private TextView phone;
	/**
	 * Index into titleList of the notice title currently shown; setView advances it and wraps it
	 * at the list ends.
	 */
	private int mCurrPos;
	private FrameLayout main_notice;
	private LinearLayout notice_ll;
	private LinearLayout notice_parent_ll;
	private ViewFlipper notice_vf;
	private View mainView;
	/**
	 * Filled together by toResult, one entry per banner image at the same index in all three
	 * lists; the banner adapter and the notice flipper read them, so they must keep equal length.
	 */
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	ArrayList<String> linkUrlArray = new ArrayList<String>();
	ArrayList<String> titleList = new ArrayList<String>();
	private final int typeDefault = 0;
	private final int typeChargeSchedule = 1;
	private int typeClick = typeDefault;
	private boolean isDownLoad = true;
	/**
	 * Created by initRollNotice and cancelled in onDestroy, so no title rotation is posted after
	 * the fragment is destroyed.
	 */
	private Timer noticeTimer;

	/**
	 * Refreshes orders (reply code 2) and the unread-message icon (reply code 5), but only when a
	 * user is logged in and has a mobile number, since both queries send that number.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals(ACTION_NAME)) {
				return;
			} else {
				// 刷新首页
				if (JdaApplication.isLogin
						&& JdaApplication.acctResultInfo != null
						&& JdaApplication.acctResultInfo.getMobile() != null) {
					// 查询订单
					queryOrders();
					// 查询未读消息
					queryUnReadMsgList("", 5);
				}
			}
		}
	};

	/**
	 * Called from initComponent; onDestroy calls unregisterReceiver, so each view setup must be
	 * matched by exactly one teardown.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterReceiver() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private PopupWindow selectPop = null;

	/**
	 * Builds the full-screen chooser popup on the first call only and reuses it afterwards; each
	 * option dismisses it before or after opening its screen.
	 */
	private void opeanSelectPop() {
		if (selectPop == null) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.pop_select, null);
			selectPop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			TextView timeRent = (TextView) view.findViewById(R.id.time_rent);
			TextView longRent = (TextView) view.findViewById(R.id.long_rent);
			TextView cancel = (TextView) view.findViewById(R.id.cancel);
			timeRent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPop.dismiss();
					// The feature flag is checked before login, so while the flag is off the "not
					// open yet" dialog appears whether or not the user is logged in.
					if (Jurisdiction.isAbleRentCar) {
						Intent intent;
						if (JdaApplication.isLogin) {
							intent = new Intent(getActivity(),
									RentCarActivity.class);
						} else {
							intent = new Intent(getActivity(),
									LoginActivity.class);
						}
						getActivity().startActivity(intent);
					} else {
						showAlerDialog("温馨提示", "亲，此功能暂未开放，敬请期待哦", null);
					}
				}
			});
			longRent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							LongRentActivity.class);
					getActivity().startActivity(intent);
					selectPop.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPop.dismiss();
				}
			});
		}
		selectPop.showAtLocation(city, Gravity.TOP, 0, 0);
	}

	/**
	 * Cancels the notice timer before unregistering the receiver, so no further rotation is queued
	 * while the fragment is torn down.
	 */
	@Override
	public void onDestroy() {
		if (noticeTimer != null) {
			noticeTimer.cancel();
		}
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		mainView = inflater.inflate(R.layout.fragment_home, null);
		return mainView;
	}

	/**
	 * notice_parent_ll is only inflated here; initRollNotice attaches it to main_notice later,
	 * once banner titles have arrived.
	 */
	@Override
	public void initComponent(View view) {
		registerBoradcastReceiver();
		msg = (ImageView) view.findViewById(R.id.msg);
		mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) view
				.findViewById(R.id.viewflowindic);

		main_notice = (FrameLayout) view.findViewById(R.id.main_notice);
		notice_parent_ll = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.layout_notice, null);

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

	}

	/**
	 * The last argument of each query is the Handler code its reply arrives under: 8 for the
	 * version check, 3 for banner images, 9 for the contact phone, 10 and 11 for the minimum
	 * amounts. Orders (2) and unread messages (5) are asked for only when the user is logged in
	 * and has a mobile number.
	 */
	@Override
	public void initData() {
		// 检查版本号
		APPVersion appVersion = new APPVersion();
		PackageManager manager = getActivity().getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			// Concatenating with an empty string passes a null package or version name on as the
			// text null rather than as null.
			appVersion.setAppkey("" + info.packageName);
			appVersion.setVersionNo("" + info.versionName);
			QryService.qryNewAPPVersion(getActivity(), handler, appVersion, 8);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		qryImage();
		if (JdaApplication.isLogin && JdaApplication.acctResultInfo != null
				&& JdaApplication.acctResultInfo.getMobile() != null) {
			// 查询订单
			queryOrders();
			// 查询未读消息
			queryUnReadMsgList("", 5);
		}
		// 获取记录的城市名
		SharedPreferences sharedPreferences = getActivity().getPreferences(
				Activity.MODE_PRIVATE);
		// An empty default means no city was saved yet. getPreferences is private to the hosting
		// activity, so the "city" key must be written through that same activity to show up here.
		String stringCity = sharedPreferences.getString("city", "");
		if (stringCity.equals("")) {
			city.setText("选择城市");
		} else {
			city.setText("" + stringCity);
		}
		// 联系客服
		ParaValueByCode paraValueByCode = new ParaValueByCode();
		paraValueByCode.setParaCode("CONTACT_PHONE_NO");
		QryService.qryParaValueByCode(getActivity(), handler, paraValueByCode,9);
		// 充电最小充值金额
		if (Jurisdiction.isLimitMinChargeAmount) {
			ParaValueByCode chargeAmount = new ParaValueByCode();
			chargeAmount.setParaCode("CHARGE_MIN_AMT");
			QryService.qryParaValueByCode(getActivity(), handler, chargeAmount,
					10);
		}
		// 集群最小充值金额
		if (Jurisdiction.isLimitMinColonyAmount) {
			ParaValueByCode colonyAmount = new ParaValueByCode();
			colonyAmount.setParaCode("COLONY_MIN_AMT");
			QryService.qryParaValueByCode(getActivity(), handler, colonyAmount,
					11);
		}

	}

	/**
	 * The reply arrives as Handler code 3 and is rendered by toResult into the banner and the
	 * rolling notice.
	 */
	private void qryImage() {
		QueryAppImg queryAppImg = new QueryAppImg();
		queryAppImg.setImgType("0101");
		DownloadService.queryAppImg(getActivity(), handler, queryAppImg, 3);
	}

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
	}

	public void setCityText(String cityName) {
		city.setText("" + cityName);
	}

	@Override
	public void onAfterInit() {

	}

	/**
	 * Branches that should open a screen only set intent, and one start_Activity call at the end
	 * launches it; branches that broadcast, query first or show a dialog leave intent null, so
	 * nothing more starts.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.basefinal_title_txt: {
			Intent intentCity = new Intent(getActivity(),
					SelectCityActivity.class);
			// Started from the activity, so the activity receives the chosen city; setCityText
			// lets it push the name back into the title.
			getActivity().startActivityForResult(intentCity, 0);
		}
			break;
		case R.id.msg:
			if (JdaApplication.isLogin) {
				intent = new Intent(getActivity(), MsgActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.item_kuai:
			if (Jurisdiction.isAbleRentCar) {
				if (JdaApplication.isLogin) {
					// Sends no intent to a screen; instead asks the fragment listening for this
					// action to show its list, with whatType "0" here and "1" for item_qu, which
					// needs no login.
					Intent goTo = new Intent("com.selmenix.android.fragment.near");
					goTo.putExtra("type", "goToList");
					goTo.putExtra("whatType", "0");
					getActivity().sendBroadcast(goTo);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
			} else {
				showAlerDialog("温馨提示", "亲，此功能暂未开放，敬请期待哦", null);
			}
			break;
		case R.id.item_fa:
			// 物流
			if (Jurisdiction.isAbleLogistics) {
				if (JdaApplication.isLogin) {
					intent = new Intent(getActivity(), DeliverGoodsActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
			} else {
				showAlerDialog("温馨提示", "亲，此功能暂未开放，敬请期待哦", null);
			}
			break;
		case R.id.item_cheng:
			// 物流
			if (Jurisdiction.isAbleLogistics) {
				if (JdaApplication.isLogin) {
					intent = new Intent(getActivity(), SupplyQueryActivity.class);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
			} else {
				showAlerDialog("温馨提示", "亲，此功能暂未开放，敬请期待哦", null);
			}
			break;
		case R.id.item_qu:
			Intent goTo = new Intent("com.selmenix.android.fragment.near");
			goTo.putExtra("type", "goToList");
			goTo.putExtra("whatType", "1");
			getActivity().sendBroadcast(goTo);
			break;
		case R.id.item_yu:
			if (JdaApplication.isLogin) {
				intent = new Intent(getActivity(), ReservationChargeActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.item_sao:
			if (JdaApplication.isLogin) {
				// chargeInto tells refreshUI3 which tile began the charging flow: 1 for this
				// scanner tile, 2 for item_chong.
				chargeInto = 1;
				intent = new Intent(getActivity(), ActivityCapture.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.item_chong:
			if (JdaApplication.isLogin) {
				chargeInto = 2;
				// Opens nothing directly: the reply to this charging-order query comes back as
				// code 4, and refreshUI3 picks the destination from the open orders.
				queryOrder("02");
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.item_gou:
			if (JdaApplication.isLogin) {
				intent = new Intent(getActivity(), BuyTicketsActivity.class);
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.download_btn:
			// isLoading mirrors whether a download task is running: a tap while loading stops the
			// task and resets the button; otherwise it restarts the download from downLaodUrl.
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
		if (intent != null) {
			start_Activity(intent);
		}
	}

	/**
	 * Percent-encodes only the last path segment. For "a/b/new app.apk", sourceName is "new
	 * app.apk", encodeName is "new+app.apk" and newPath is "a/b/new+app.apk", while apkName keeps
	 * the raw name that install() later looks for. downloadBtn must already exist, so a download
	 * popup has to be opened first.
	 */
	private void clickDownload(String path) {
		String sourceName = path.substring(path.lastIndexOf('/') + 1);
		apkName = sourceName;
		String encodeName = sourceName;
		try {
			encodeName = URLEncoder.encode(sourceName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String newPath = path.substring(0, path.lastIndexOf("/")
				+ 1)
				+ encodeName;
		// Downloads only when external storage is mounted, but the button switches to its pause
		// state in both cases.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			download(newPath, savDir);
		} else {
			Toast.makeText(getActivity(), "没有SD卡", Toast.LENGTH_LONG).show();
		}
		downloadBtn.setText("暂停");
		downloadBtn.setBackgroundResource(R.drawable.btn_yellow_bg);
	}

	/**
	 * Builds the popup on the first call only and shows the newest version number; later calls
	 * just show it again.
	 */
	private void opeanDownLoadPopupWindow(View view) {
		if (popupWindow == null) {
			View popView = getActivity().getLayoutInflater().inflate(
					R.layout.popupwindow_download, null);
			downloadBtn = (Button) popView.findViewById(R.id.download_btn);
			progressBar = (ProgressBar) popView.findViewById(R.id.download_bar);
			proText = (TextView) popView.findViewById(R.id.pro_text);
			downloadText = (TextView) popView
					.findViewById(R.id.download_text);
			downloadText.setText("星途汽车最新版本：" + vNo);
			popupWindow = new PopupWindow(popView, -1, -1);
			downloadBtn.setOnClickListener(this);
		}
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Hides the pause button so a forced update cannot be stopped. It shares popupWindow with
	 * opeanDownLoadPopupWindow, so whichever of the two runs first builds the view that both reuse
	 * afterwards.
	 */
	private void opeanForceDownLoadPopupWindow(View view) {
		if (popupWindow == null) {
			View popView = getActivity().getLayoutInflater().inflate(
					R.layout.popupwindow_download, null);
			downloadBtn = (Button) popView.findViewById(R.id.download_btn);
			progressBar = (ProgressBar) popView.findViewById(R.id.download_bar);
			proText = (TextView) popView.findViewById(R.id.pro_text);
			downloadText = (TextView) popView
					.findViewById(R.id.download_text);
			downloadBtn.setVisibility(View.GONE);
			downloadText.setText("更新至" + vNo + "版本");
			popupWindow = new PopupWindow(popView, -1, -1);
			downloadBtn.setOnClickListener(this);
		}
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private boolean reminder;
	/**
	 * Hours that must pass between non-forced update prompts.
	 */
	private int interval = 48;

	/**
	 * Decides between a forced-update dialog, an optional update prompt, or nothing. It stores the
	 * version number and URL for the popup and the download, and keeps the time of the last prompt
	 * in preferences under "reminderTime".
	 */
	private void changeVersion(APPVersion appVersion) {
		SharedPreferences sharedPreferences = getActivity().getPreferences(
				Activity.MODE_PRIVATE);
		long reminderTime = sharedPreferences.getLong("reminderTime", -1);
		Log.e("Long", "reminderTime:" + reminderTime);
		// With no stored time (first run), the prompt is allowed and the current time is saved as
		// the start of the interval.
		if (reminderTime == -1) {
			reminder = true;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			long time = System.currentTimeMillis();
			editor.putLong("reminderTime", time);
			editor.commit();
		} else {
			long time = System.currentTimeMillis();
			Log.e("Long", "time:" + time + "reminderTime:" + reminderTime);
			// 48 * 60 * 60 * 1000 = 172,800,000 ms, which fits in an int. For a stored time of
			// 1,000,000 and a current time of 172,900,000, the difference is 171,900,000, which is
			// below the limit, so reminder stays false. Once set true it stays true for the life
			// of the fragment.
			if (time - reminderTime >= interval * 60 * 60 * 1000) {
				reminder = true;
			}
		}

		String forcedUpdate = appVersion.getForcedUpdate();
		String isLastVersion = appVersion.getIsLastVersion();
		vNo = appVersion.getVersionNo();
		downLaodUrl = appVersion.getVersionUrl();
		Log.e("Long", "forcedUpdate:" + forcedUpdate);
		boolean isForce = false;
		// Only the exact value "1" forces an update; null or any other value counts as not forced.
		if (forcedUpdate != null && forcedUpdate.equals("1")) {
			isForce = true;
		}
		if (isForce) {// 强制更新
			showAlerDialog("温馨提示", "亲，当前版本已无法使用，请您更新至最新版本",
					new PromptDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							// Accepting opens the popup before clickDownload, since clickDownload
							// writes to downloadBtn; declining a forced update finishes the
							// activity.
							dialog.dismiss();
							opeanForceDownLoadPopupWindow(mainView);
							clickDownload(downLaodUrl);
							isLoading = true;
						}
					}, new PromptDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							dialog.dismiss();
							getActivity().finish();
						}
					});
		}
		// 不是最新版本、不强制更新、已到提示时间间隔
		if (isLastVersion != null && isLastVersion.equals("02") && !isForce
				&& reminder) {
			Log.e("Long", "进来这了");
			// Shown only when the reply marks the version as "02", the update is not forced, and
			// the reminder interval has passed.
			showAlerDialog("温馨提示", "发现新版本，是否立即更新？",
					new PromptDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							dialog.dismiss();
							opeanDownLoadPopupWindow(mainView);
							clickDownload(downLaodUrl);
							isLoading = true;
						}
					}, new PromptDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							// Declining saves the current time, so the prompt stays hidden for
							// another interval; accepting leaves the stored time as it is.
							SharedPreferences sharedPreferences = getActivity()
									.getPreferences(Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							long time = System.currentTimeMillis();
							editor.putLong("reminderTime", time);
							editor.commit();
							dialog.dismiss();
						}
					});
		}

	}

	private boolean isLoading = false;

	/**
	 * Message codes: 1 shows a server error text, 2 the unfinished-order banner, 3 banner images,
	 * 4 and 6 charging and rental order lists, 5 unread messages, 7 rental order detail, 8 version
	 * info, 9 to 11 configuration values.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String message = (String) msg.obj;
				showAlerDialog("提示", message, null);
			}
				break;
			case 2: {
				OrderResultInfo resultInfo = (OrderResultInfo) msg.obj;
				refreshUI(resultInfo);
			}
				break;
			case 3: {
				QueryAppImg queryAppImg = (QueryAppImg) msg.obj;
				toResult(queryAppImg);
			}
				break;
			case 4: {
				OrderResultInfo orderResultInfo = (OrderResultInfo) msg.obj;
				refreshUI3(orderResultInfo, "02");
			}
				break;
			case 5:
				// Keeps the latest unread reply and switches the message icon to its alternate
				// image only when newMsgFlag is exactly "1".
				myUnReadMsgList = (MyUnReadMsgList) msg.obj;
				String newMsgFlag = myUnReadMsgList.getNewMsgFlag();
				if (newMsgFlag != null && newMsgFlag.equals("1")) {
					HomeOldFragment.this.msg.setBackgroundResource(R.drawable.home_msg_icon2);
				} else {
					HomeOldFragment.this.msg.setBackgroundResource(R.drawable.home_msg_icon);
				}
				break;
			case 6: {
				OrderResultInfo orderResultInfo = (OrderResultInfo) msg.obj;
				refreshUI3(orderResultInfo, "01");
			}
				break;
			case 7: {
				OrderDetailResultInfo resultInfo = (OrderDetailResultInfo) msg.obj;
				refreshUI(resultInfo);
			}
				break;
			case 8: {
				Log.e("Long", "调到");
				APPVersion appVersion = (APPVersion) msg.obj;
				Log.e("Long", "版本信息" + appVersion);
				changeVersion(appVersion);
			}
				break;
			case 9: {
				com.selmenix.android_new_energy_car.domain.ParaValueByCode paraValueByCode = (com.selmenix.android_new_energy_car.domain.ParaValueByCode) msg.obj;
				String defaultValue = paraValueByCode.getDefaultValue();
				// The contact phone value is dropped when phone is null.
				if (phone != null) {
					phone.setText(defaultValue + "");
				}
			}
				break;
			case 10: {
				com.selmenix.android_new_energy_car.domain.ParaValueByCode chargeAmount = (com.selmenix.android_new_energy_car.domain.ParaValueByCode) msg.obj;
				String limtCharge = chargeAmount.getDefaultValue();
				// Stored in static JdaApplication fields, so other screens read the minimum
				// amounts from there.
				JdaApplication.minCharge = limtCharge;
			}
				break;
			case 11: {
				com.selmenix.android_new_energy_car.domain.ParaValueByCode colonyAmount = (com.selmenix.android_new_energy_car.domain.ParaValueByCode) msg.obj;
				String limtColony = colonyAmount.getDefaultValue();
				JdaApplication.minColony = limtColony;
			}
				break;
			}
		}
	};
	/**
	 * rentOrback chooses the rent (1) or return (2) branch in refreshUI and refreshUI3; any other
	 * value matches neither, so no action follows.
	 */
	private int rentOrback = 0;
	private int chargeInto = 0;

	/**
	 * Handles code 7, the detail reply to qryRentOrderDet calls made by refreshUI3, and opens the
	 * rental step that fits rentStatus and isAt. isAt must be non-null wherever equals is called
	 * on it.
	 */
	private void refreshUI(OrderDetailResultInfo resultInfo) {
		String rentStatus = resultInfo.getRentStatus();
		String isAt = resultInfo.getIsAt();
		if (rentOrback == 1) {// 租车
			if ("03".equals(rentStatus)) {
				Intent it = new Intent(getActivity(),
						OpenLockAndLockActivity.class);
				it.putExtra("OrderDetailResultInfo", resultInfo);
				start_Activity(it);
			} else if ("01".equals(rentStatus)) {// 01已预约状态
				if (isAt.equals("否")) {
					showAlerDialog("温馨提示",
							"您当前租车订单为非自助取车,请到达租车现场联系工作人员后,再进行取车验车。", null);
				} else {// 去一单一车
					Intent it = new Intent(getActivity(),
							OneOrderActivity.class);
					it.putExtra("OrderDetailResultInfo", resultInfo);
					it.putExtra("isBackCar", true);
					start_Activity(it);
				}
			} else if ("02".equals(rentStatus)) {// 02已取车
				if (isAt.equals("否")) {
					Intent it = new Intent(getActivity(), CheckCarActivity.class);
					it.putExtra("OrderDetailResultInfo", resultInfo);
					it.putExtra("isAt", "否");
					it.putExtra("openLockAndLock", true);
					start_Activity(it);
				}
			}
		} else if (rentOrback == 2) {// 还车
			// On return, a "否" isAt shows the on-site dialog whatever the status; otherwise only
			// status "03" opens the check-car screen flagged as a return.
			if (isAt.equals("否")) {
				showAlerDialog("温馨提示",
						"您当前租车订单为非自助还车,请到达租车现场联系工作人员后,再进行还车。", null);
			} else if ("03".equals(rentStatus)) {
				Intent it = new Intent(getActivity(), CheckCarActivity.class);
				it.putExtra("OrderDetailResultInfo", resultInfo);
				it.putExtra("isBackCar", true);
				start_Activity(it);
			}

		}
	}

	/**
	 * Handles code 2: shows the banner for the first order in the list and hides the banner and
	 * disables its click when the list is null or empty.
	 */
	private void refreshUI(OrderResultInfo resultInfo2) {
		List<OrderInfo> queryList = resultInfo2.getQueryList();
		if (queryList != null && queryList.size() != 0) {
			ts.setVisibility(View.VISIBLE);
			ts.setClickable(true);
			// Only the first order is used; the values are final so the click listener below can
			// capture them.
			final String appNo = queryList.get(0).getAppNo();
			final String orderType = queryList.get(0).getOrderType();
             final String deliverMobile = queryList.get(0).getDeliverMobile();
			// Order types other than "01" to "04" leave the label null, and string concatenation
			// then writes null into the banner text.
			String orderTypeString = null;
			if (orderType.equals("01")) {
				orderTypeString = "租赁";
			} else if (orderType.equals("02")) {
				orderTypeString = "充电";
			} else if (orderType.equals("03")) {
				orderTypeString = "集群";
			}else if (orderType.equals("04")) {
				orderTypeString = "物流";
			}
			String stringTitle = "您好，您有未完成的" + orderTypeString + "订单，订单编号："
					+ appNo + "，点击可直接进入订单";
			ts.setText("" + stringTitle);
			ts.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					// Any type other than "01" to "03" falls to the final else branch and opens
					// the logistics order screen.
					if (orderType.equals("01")) {
						// 租赁
						intent = new Intent(getActivity(), OrderDetailActivity.class);
						intent.putExtra("appNo", appNo);
					} else if (orderType.equals("02")) {
						// 充电
						intent = new Intent(getActivity(), ChargeOrderDetailsActivity.class);
						intent.putExtra("appNo", appNo);
					} else if (orderType.equals("03")) {
						// 集群
						intent = new Intent(getActivity(), ClusterOrderDetailsActivity.class);
						intent.putExtra("appNo", appNo);
					}else{
						// 物流
						intent = new Intent(getActivity(), DeliverGoodsOrderActivity.class);
						intent.putExtra("appNo", appNo);
						SharedPreferences pref = getActivity()
								.getSharedPreferences("Auto",
										Activity.MODE_PRIVATE);

						// Sends "pull" when the mobile saved under "Auto" equals the order's
						// deliverMobile, otherwise "take".
						String	mobile = pref.getString("mobile", "");
						if(mobile.equals(deliverMobile)){
							intent.putExtra("type", "pull");
						}else{
							intent.putExtra("type", "take");
						}
					}
					start_Activity(intent);
				}
			});
		} else {
			ts.setVisibility(View.GONE);
			ts.setClickable(false);
		}
	}

	/**
	 * Handles codes 6 (rental, "01") and 4 (charging, "02") from queryOrder. A non-empty list
	 * picks a step from the first order's statuses, or for charging from all orders; an empty list
	 * opens a prompt or the scanner, depending on rentOrback or chargeInto.
	 */
	protected void refreshUI3(OrderResultInfo resultInfo, String orderType) {
		List<OrderInfo> dataList = resultInfo.getQueryList();
		if (dataList != null && !dataList.isEmpty()) {
			OrderInfo orderInfo = dataList.get(0);
			String payStatus = orderInfo.getPayStatus();
			String busiStatus = orderInfo.getBusiStatus();
			String appNo = orderInfo.getAppNo();
			String isAt = orderInfo.getIsAt();
			if (orderType.equals("01")) {
				// A paid rental order takes no action here.
				if (payStatus.equals("02")) {// 已支付
					
				} else if (payStatus.equals("01")) {// 未支付
					if (rentOrback == 1) {// 租车
						// For rent, statuses "01" to "03" fetch the order detail (reply code 7) so
						// refreshUI can choose a screen; any other status opens prompt type 4 with
						// the order number.
						if ("03".equals(busiStatus)) {
							// 进行车辆验证
							QryService.qryRentOrderDet(getActivity(), handler,
									appNo, 7);
						} else if ("01".equals(busiStatus)) {// 01已预约状态
							// 去一单一车
							QryService.qryRentOrderDet(getActivity(), handler,
									appNo, 7);
						} else if ("02".equals(busiStatus)) {// 02已取车
							// 去开始用车
							QryService.qryRentOrderDet(getActivity(), handler,
									appNo, 7);
						} else {
							Intent intent = new Intent(getActivity(), PromptActivity.class);
							intent.putExtra("type", 4); // 提示
							intent.putExtra("appNo", orderInfo.getAppNo());
							start_Activity(intent);
						}
					} else if (rentOrback == 2) {// 还车
						// For return, statuses "03", "04", "09", "10" and "11" fetch the detail;
						// others open prompt type 4.
						if ("03".equals(busiStatus)) {
							// 进行车辆验证
							QryService.qryRentOrderDet(getActivity(), handler,
									appNo, 7);
						} else if ("04".equals(busiStatus)) {
							// 进行车辆验证
							QryService.qryRentOrderDet(getActivity(), handler,
									appNo, 7);
						} else if ("09".equals(busiStatus)) {// 09待确认
							// 进行车辆验证
							QryService.qryRentOrderDet(getActivity(), handler,
									appNo, 7);
						} else if ("10".equals(busiStatus)) {// 车辆已锁车
							// 查看详情
							QryService.qryRentOrderDet(getActivity(), handler,
									appNo, 7);
						} else if ("11".equals(busiStatus)) {// 已还车无需关门
							// 查看详情
							QryService.qryRentOrderDet(getActivity(), handler,
									appNo, 7);
						} else {
							Intent intent = new Intent(getActivity(), PromptActivity.class);
							intent.putExtra("type", 4); // 提示
							intent.putExtra("appNo", orderInfo.getAppNo());
							start_Activity(intent);
						}
					}
				}
			} else if (orderType.equals("02")) {// 充电
				List<OrderInfo> queryList = resultInfo.getQueryList();
				// Orders with pay status "01" go to noPayorderInfos and all others to orderInfos;
				// the order in the list is kept.
				List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();// 存储所有支付了的订单
				List<OrderInfo> noPayorderInfos = new ArrayList<OrderInfo>();// 存储所有未支付的订单
				for (int i = 0; i < queryList.size(); i++) {
					OrderInfo orderInfo2 = queryList.get(i);
					String payStatus2 = orderInfo2.getPayStatus();
					if (payStatus2.equals("01")) {
						noPayorderInfos.add(queryList.get(i));
					} else {
						orderInfos.add(queryList.get(i));
					}
				}
				// Example: [A pay "01"; B pay "02", busi "01"] with chargeInto 2 gives orderInfos
				// [B]; one order with busi "01" makes whatType 1, so ChargeScheduleActivity opens
				// with B's appNo and flag "01".
				boolean isHave = orderInfos.size() == 0 ? false : true;
				if (isHave) {
					String payStatus2 = orderInfos.get(0).getPayStatus();
					 busiStatus = orderInfos.get(0).getBusiStatus();
					 appNo = orderInfos.get(0).getAppNo();
					if (payStatus2.equals("01")) {
						Intent intent = new Intent(getActivity(), PromptActivity.class);
						intent.putExtra("type", 12); // 提示
						startActivity(intent);
						return;
					} else {
						// chargeInto 1 (the scanner tile) with an order already present opens
						// prompt type 12 rather than the scanner.
						if (chargeInto == 1) {
							Intent intent = new Intent(getActivity(), PromptActivity.class);
							intent.putExtra("type", 12); // 提示
							startActivity(intent);
						} else if (chargeInto == 2) {
							// Exactly one order routes by busiStatus, and an unknown status opens
							// prompt type 8; two or more hand the whole list to
							// MyChargingOrderActivity.
							if (orderInfos.size() == 1) {
								int whatType = 0;
								if (busiStatus != null) {
									if (busiStatus.equals("01")) {// 专车桩
										whatType = 1;
									} else if (busiStatus.equals("02")) {// 集群桩
										whatType = 2;
									}
								}
								switch (whatType) {
								case 1: {// 充电进行中详情页
									Intent intent = new Intent(getActivity(),
											ChargeScheduleActivity.class);
									intent.putExtra("appNo",
											appNo + "");
									intent.putExtra("flag", "01");
									startActivity(intent);
								}
								       break;
								case 2: {// 集群充电类型详情页
									Intent intent = new Intent(getActivity(),
											ChargeScheduleActivity.class);
									intent.putExtra("appNo",
											appNo + "");
									intent.putExtra("flag", "02");
									startActivity(intent);
								}
								        break;

								default:
									Intent intent = new Intent(getActivity(), PromptActivity.class);
									intent.putExtra("type", 8); // 提示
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
						return;
					}
				} else {
					// When every order has pay status "01", the first of them opens in the
					// charging order detail screen.
					if (noPayorderInfos.size() == 0) {
						Intent intent = new Intent(getActivity(), PromptActivity.class);
						intent.putExtra("type", 8); // 提示
						startActivity(intent);
						return;
					} else {
						Intent it = new Intent(getActivity(),
								ChargeOrderDetailsActivity.class);
						it.putExtra("appNo", noPayorderInfos.get(0).getAppNo());
						startActivity(it);
					}
					return;
				}

			}
		} else {
			// With no orders, a rental query opens prompt 9 for rent or 10 otherwise; a charging
			// query opens the scanner for chargeInto 1 or prompt 8 for chargeInto 2.
			if (orderType.equals("01")) {
				Intent intent = new Intent(getActivity(), PromptActivity.class);
				if (rentOrback == 1) {// 租车
					intent.putExtra("type", 9); // 提示
					startActivity(intent);
				} else {
					intent.putExtra("type", 10); // 提示
					startActivity(intent);
				}
			} else if (orderType.equals("02")) {
				if (chargeInto == 1) {
					Intent intent = new Intent(getActivity(), ActivityCapture.class);
					startActivity(intent);
				} else if (chargeInto == 2) {
					Intent intent = new Intent(getActivity(), PromptActivity.class);
					intent.putExtra("type", 8); // 提示
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Rebuilds the three parallel lists from the reply. Each image URL is Content.URL +
	 * "iface/attach/qryAttachInfo?id=" + imgUrl, so an imgUrl of "7" gives Content.URL +
	 * "iface/attach/qryAttachInfo?id=7".
	 */
	private void toResult(QueryAppImg queryAppImg) {
		List<AppImg> queryList = queryAppImg.getQueryList();
		imageUrlList.clear();
		linkUrlArray.clear();
		titleList.clear();
		final String urlTop = Content.URL + "iface/attach/qryAttachInfo?id=";
		for (int i = 0; i < queryList.size(); i++) {
			Log.e("Long", "urlTop+queryList.get(i).getImgUrl()" + urlTop
					+ queryList.get(i).getImgUrl());
			imageUrlList
					.add(urlTop + queryList.get(i).getImgUrl());
			linkUrlArray.add(queryList.get(i).getLinkUrl());
			titleList.add(queryList.get(i).getNoticeTitle());
		}
		// The lists must be filled before the banner and the notice start, since both read them.
		initBanner(imageUrlList);
		initRollNotice();
		isDownLoad = false;
	}

	/**
	 * Attaches notice_parent_ll to main_notice and starts a new timer, so it expects to run only
	 * once per view.
	 */
	private void initRollNotice() {
		notice_ll = (LinearLayout) notice_parent_ll
				.findViewById(R.id.homepage_notice_ll);
		notice_vf = (ViewFlipper) notice_parent_ll
				.findViewById(R.id.homepage_notice_vf);
		main_notice.addView(notice_parent_ll);
		TimerTask task = new TimerTask() {
			public void run() {
				// The task runs on the Timer's own thread, so it posts moveNext to the UI thread
				// and skips any tick that comes after the fragment has left its activity.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						moveNext();
						Log.d("Task", "下一个");
					}
				}); // 要执行的方法
			}
		};
		noticeTimer = new Timer();
		long delay = 0;
		long intevalPeriod = 4000;
		// First tick at once, then one every 4000 ms.
		noticeTimer.schedule(task, delay, intevalPeriod);
	}

	private void moveNext() {
		// Does nothing until titles have arrived, so early ticks are harmless.
		if (titleList.isEmpty()) {
			return;
		}
		setView(mCurrPos, mCurrPos + 1);
		notice_vf.setInAnimation(getActivity(), R.anim.in_bottomtop);
		notice_vf.setOutAnimation(getActivity(), R.anim.out_bottomtop);
		notice_vf.showNext();
	}

	/**
	 * Wraps next into titleList's range: with 3 titles, curr 2 and next 3 give next 0; with 1
	 * title, the first call (0, 1) also gives 0. Removing the oldest child once there are two
	 * keeps the flipper at no more than two views before the new one is added.
	 */
	private void setView(int curr, int next) {
		View noticeView = getActivity().getLayoutInflater().inflate(
				R.layout.notice_item, null);
		TextView notice_tv = (TextView) noticeView
				.findViewById(R.id.notice_tv);
		if ((curr < next) && (next > titleList.size() - 1)) {
			next = 0;
		} else if ((curr > next) && (next < 0)) {
			next = titleList.size() - 1;
		}
		notice_tv.setText(titleList.get(next));
		notice_tv.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		if (notice_vf.getChildCount() > 1) {
			notice_vf.removeViewAt(0);
		}
		notice_vf.addView(noticeView, notice_vf.getChildCount());
		mCurrPos = next;
	}

	/**
	 * The side buffer equals the image count. The start position is the count times 1000 (4 images
	 * give 4000), a multiple of the count far from either end of the infinite loop; pages change
	 * every 4500 ms.
	 */
	private void initBanner(ArrayList<String> imgUrls) {
		mViewFlow.setAdapter(new ImagePagerAdapter(getActivity(), imgUrls,
				linkUrlArray, titleList).setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(imgUrls.size()); // 实际图片张数
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(4500);
		mViewFlow.setSelection(imgUrls.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	/**
	 * Queries open orders of one type. JdaApplication.acctResultInfo must be non-null, since its
	 * mobile is read without a check. Success goes to code 4 for "02" or 6 for "01"; a server
	 * error text goes to code 1.
	 */
	public void queryOrder(final String orderType) {
		CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(
				getActivity()) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				parame.put("orderType", orderType + "");
				parame.put("orderFlag", "0");
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryMyOrderList", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderResultInfo data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data
								.getReturnCode())) {
					if (orderType.equals("02")) {// 充电
						handler.obtainMessage(4, data).sendToTarget();
					} else if (orderType.equals("01")) {// 租车
						handler.obtainMessage(6, data).sendToTarget();
					}
				} else {
					if (data != null) {
						handler.obtainMessage(1, data.getReturnMsg())
								.sendToTarget();
					}
				}
			}

			// Load failures produce no message and no UI change.
			@Override
			public void onLoadFailure(String error) {

			}

			@Override
			public OrderResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (OrderResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<OrderResultInfo>() {
						}.getType());
			}
		};
		commonServices.setShowDialog(false);
		commonServices.exeuce();
	}

	/**
	 * Same order query without a type filter; checks login and mobile itself, and delivers success
	 * as code 2 to the unfinished-order banner.
	 */
	public void queryOrders() {
		if (JdaApplication.isLogin && JdaApplication.acctResultInfo != null
				&& JdaApplication.acctResultInfo.getMobile() != null) {
			CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(
					getActivity()) {
				@Override
				public WebConnectInfo getWebConnectInfo() {
					Map<String, Object> parame = new HashMap<String, Object>();
					parame.put("mobile",
							JdaApplication.acctResultInfo.getMobile());
					parame.put("orderFlag", "0");
					return new WebConnectInfo(WebConnectInfo.POST,
							Content.URL + "iface/orderApp/qryMyOrderList", null,
							JdaApplication.gson.toJson(parame));
				}

				@Override
				public void onLoadSuccess(OrderResultInfo data) {
					if (data != null
							&& ReturnCodeUtil.isResultSuccess(data
									.getReturnCode())) {
						handler.obtainMessage(2, data).sendToTarget();
					} else {
						if (data != null) {
							handler.obtainMessage(1, data.getReturnMsg())
									.sendToTarget();
						}
					}
				}

				@Override
				public void onLoadFailure(String error) {

				}

				@Override
				public OrderResultInfo JsonToBean(String json)
						throws JsonSyntaxException, JsonParseException {
					return (OrderResultInfo) GsonUtils.getMutileBean(json,
							new TypeToken<OrderResultInfo>() {
							}.getType());
				}
			};
			commonServices.setShowDialog(false);
			commonServices.exeuce();
		}
	}

	private MyUnReadMsgList myUnReadMsgList = new MyUnReadMsgList();
	private String vNo = "";

	/**
	 * The caller chooses the reply code through what (5 for the unread icon). The mobile is left
	 * out of the request when no account info is present; a server error text goes to code 1.
	 */
	public void queryUnReadMsgList(final String planSendTime, final int what) {
		CommonServices<MyUnReadMsgList> commonServices = new CommonServices<MyUnReadMsgList>(
				getActivity()) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile",
							JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("planSendTime", planSendTime + "");
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/appMsg/qryMyUnReadMsgList", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(MyUnReadMsgList data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data
								.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else {
					if (data != null) {
						handler.obtainMessage(1, data.getReturnMsg())
								.sendToTarget();
					}
				}
			}

			@Override
			public void onLoadFailure(String error) {

			}

			@Override
			public MyUnReadMsgList JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (MyUnReadMsgList) GsonUtils.getMutileBean(json,
						new TypeToken<MyUnReadMsgList>() {
						}.getType());
			}
		};
		commonServices.setShowDialog(false);
		commonServices.exeuce();
	}

	/**
	 * The raw, unencoded file name that clickDownload set; null until a download has started.
	 */
	private String apkName = null;

	/**
	 * Looks for apkName in the external storage root and opens the installer only when the
	 * archive's signatures match this app's; otherwise it shows the failure toast and returns.
	 */
	public void install() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		File file = new File(Environment.getExternalStorageDirectory(), apkName
				+ "");
		if (!isSignedLikeThisApp(file)) {
			Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG).show();
			return;
		}
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * False when the archive cannot be parsed, has no signatures, or this app's own package info
	 * cannot be read. Arrays.equals needs the same length and equal signatures in the same order.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager manager = getActivity().getPackageManager();
		PackageInfo archive = manager.getPackageArchiveInfo(
				file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = manager.getPackageInfo(getActivity()
					.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Does nothing when no download has been started.
	 */
	private void exit() {
		if (task != null)
			task.exit();
	}

	/**
	 * Each call makes a new task on a new thread; task keeps only the latest, so exit() can stop
	 * only that one.
	 */
	private void download(String path, File savDir) {
		task = new DownloadTask(path, savDir);
		new Thread(task).start();
	}

	private String downLaodUrl = "";

	private DownloadTask task;
	/**
	 * A Handler built with no looper argument binds to the looper of the thread that creates the
	 * fragment, which is where progress updates run.
	 */
	private Handler downHandler = new UIHandler();

	/**
	 * UI控件画面的重新绘制（Handler）
	 */
	private final class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING: // 更新进度
				// Example: a size of 512 with a maximum of 2048 gives 0.25, shown as "25%". The
				// cast to int truncates, so 99.9% shows as "99%".
				progressBar.setProgress(msg.getData().getInt("size"));
				float num = (float) progressBar.getProgress()
						/ (float) progressBar.getMax();
				int result = (int) (num * 100); // 计算进度
				proText.setText(result + "%");
				// Completion is detected when progress equals the maximum; install runs only when
				// apkName was set.
				if (progressBar.getProgress() == progressBar.getMax()) { // 下载完成
					Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_LONG).show();
					if (apkName != null)
						install();
				}
				break;

			case FAILURE: // 下载失败
				Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs one FileDownloader on a worker thread and forwards its progress and failure to
	 * downHandler as messages.
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				// Called on the downloader's thread, so the size travels in a message bundle under
				// "size" to UIHandler.
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				downHandler.sendMessage(msg);
			}
		};

		@Override
		public void run() {
			try {
				Log.e("Long", "path:" + path);
				// 实例化一个文件下载器
				loader = new FileDownloader(getActivity(), path, saveDir, 3);
				// 设置进度条最大值
				progressBar.setMax(loader.getFileSize());
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception ends the task with FAILURE. Sending through downHandler makes it
				// the message's target, so UIHandler's FAILURE case shows the toast.
				downHandler.sendMessage(handler.obtainMessage(FAILURE));// 发送一条失败的消息
			}
		}
	}
}
