/*
 * Drives the charging-progress screen for one order. The intent's flag picks the starting state, a
 * tap on the control image sends a status change, and the server's replies come back through
 * handler to redraw the screen. While the order is charging (status 02), each progress reply
 * handled in toControlUI schedules another progress request 30 seconds later on handler2, so the
 * screen keeps polling until a reply carries status 03 or onDestroy clears isContinueThread. On
 * status 03, or on a broadcast with ACTION_NAME, it broadcasts an order-list refresh, opens
 * ChargeOrderDetailsActivity with appNo and finishes. initComponent looks up its children inside
 * view, which setContentView inflates.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ChargeProgressInfo;
import com.selmenix.android_new_energy_car.domain.UpdateChargeStatusInfo;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.Calendar;

/**
 * 文件: ChargeScheduleActivity.java
 * 描述: 充电进度 
 */
public class ChargeScheduleActivity extends BaseFinalActivity {
	/**
	 * Root of the inflated layout; setContentView creates it and initComponent finds child widgets
	 * through it.
	 */
	View view = null;
	ImageView cdxz1, cdztkz;
	private TextView jd_tv, hxsj_tv, ts;
	private ImageView xl;
	private RelativeLayout title_bar;
	private PopupWindow popupWindow;

	/** 从服务端获得的充电状态 */
	private String cdStatus0 = "01";// 先将此值赋为“空闲”
	/**
	 * Status from the most recent progress reply, read by toControlUI and compared against the
	 * status constants below.
	 */
	private String cdStatus = "01";// 详情标识

	/**
	 * Delay between one charging-state progress reply and the next request: 30000 ms is 30
	 * seconds.
	 */
	private int time = 30000;// (单位:毫秒)两次不断请求回调的时间
	/**
	 * Each delayed poll checks this before sending, and onDestroy clears it, so a poll already
	 * posted on handler2 sends nothing once the screen is gone.
	 */
	private boolean isContinueThread = true;

	private String appNo = "";
	/**
	 * setCueMusic plays the bell only when this is true.
	 */
	private boolean isOpeanMusic = false;
	private MediaPlayer bell = null;

	/**
	 * Set when the user confirms ending the charge; toResult reads it to tell the reply to an end
	 * request from the reply to a start request.
	 */
	private boolean isOver = false;// 判断是否点击结束充电
	/**
	 * Order status codes sent to and compared with the server: 01 waiting to charge, 02 charging,
	 * 03 finished.
	 */
	public static final String status_Charge = "01";
	public static final String status_Charging = "02";
	public static final String status_Over = "03";

	/**
	 * Called in onBeforeInit and paired with unregisterReceiver in onDestroy, so the receiver is
	 * registered for the life of the activity.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	public static final String ACTION_NAME = "com.selmenix.android.activity.ChargeScheduleActivity";
	/**
	 * Lets another component close this screen; on ACTION_NAME it makes the same hand-off to the
	 * order details that toControlUI makes on status 03.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				Intent orderUpdate = new Intent();
				orderUpdate.setAction("com.selmenix.android.fragment.order");
				sendBroadcast(orderUpdate);// 发送广播
				Intent it = new Intent(ChargeScheduleActivity.this,
						ChargeOrderDetailsActivity.class);
				it.putExtra("appNo", appNo);
				start_Activity(it);
				finish();
			}
		}
	};
	/**
	 * 功能：控制UI
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			// Runs on the main thread and routes service callbacks by msg.what: 0 carries an
			// updateChargeStatus reply, 1 an error text, 2 a progress reply.
			switch (msg.what) {

			case 0: {
				UpdateChargeStatusInfo resultInfo = (UpdateChargeStatusInfo) msg.obj;
				toResult(resultInfo);
				break;
			}
			case 1: {
				// The loading popup may still be up from the request; dismissing it lets the error
				// text in ts be seen.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				String message = (String) msg.obj;
				// Concatenating with "" turns a null message into the text null instead of
				// throwing.
				ts.setText("" + message);
				break;
			}
			case 2: {
				ChargeProgressInfo chargeProgressInfo = (ChargeProgressInfo) msg.obj;
				toControlUI(chargeProgressInfo);
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * 充电进度查询,实现不间断向服务器发送请求
	 */
	Handler handler2 = new Handler();

	/**
	 * 功能：根据订单状态控制界面显示
	 * 
	 * @param chargeProgressInfo
	 */
	private void toControlUI2(ChargeProgressInfo chargeProgressInfo) {
		appNo = chargeProgressInfo.getAppNo();
		cdStatus0 = chargeProgressInfo.getChargeStatus();
		String returnCode = "" + chargeProgressInfo.getReturnCode();
		// Return code 10001 forces the waiting prompt whatever the status; otherwise status 02
		// shows progress and 01 the waiting text.
		if (("10001").equals(returnCode)) {
			Log.e("Long", "进入");
			jd_tv.setText("待充电");
			jd_tv.setVisibility(View.VISIBLE);
			hxsj_tv.setVisibility(View.VISIBLE);
			hxsj_tv.setText("请连接好您的电源线，点击开始充电");
		} else {
			if (cdStatus0.equals("02")) {// 02表示充电中
				String chargeProgress = chargeProgressInfo.getChargeProgress();
				Log.e("Long", "chargeProgress:" + chargeProgress);
				hxsj_tv.setText("");
				if (chargeProgress.equals("0")) {
					jd_tv.setText("充电中");
				} else {
					// Progress is truncated, not rounded: "45.9" shows as 45%.
					double pro = Double.valueOf(chargeProgress);
					int p = (int) pro;
					jd_tv.setText(p + "%");
				}
				ts.setText("");
				jd_tv.setVisibility(View.VISIBLE);
				cdztkz.setImageResource(R.drawable.charging_btn_charging_off);
			} else if (cdStatus0.equals("01")) {
				ts.setText("");
				hxsj_tv.setText("");
				jd_tv.setText("待充电");
				jd_tv.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isFristOpen = true;// 第一次打开

	/**
	 * 功能：查询充电进度
	 * 
	 * @param chargeProgressInfo
	 */
	@SuppressLint("SimpleDateFormat")
	private void setUI(ChargeProgressInfo chargeProgressInfo) {
		// A reply with return code 10004 leaves the screen as it is.
		if (!("10004").equals(chargeProgressInfo.getReturnCode())) {
			// 充电电压(枪线路的充电电压)
			String dydj = chargeProgressInfo.getChargeVolt();
			// 电池总电流
			String zddl = chargeProgressInfo.getMaxCurrent();
			// 额定功率
			String edgl = chargeProgressInfo.getPowerRating();
			// 充电桩编号
			String pileNo = chargeProgressInfo.getPileNo();
			// 充电枪编号
			String gunNo = chargeProgressInfo.getGunNo();
			// 充电开始时间20141029093900
			String kssj = chargeProgressInfo.getBgnTime();
			// 充电结束时间
			String jssj = chargeProgressInfo.getPlanEndTime();
			// 充电桩类型
			String pileTypeName = chargeProgressInfo.getPileTypeName();
			// 已充电时间
			String alreadyT = chargeProgressInfo.getAlreadyTimes();
			// 预计充满还需时间
			String remainT = chargeProgressInfo.getRemainTimes();
			// Remaining minutes arrive as text; null, empty and the literal "null" count as
			// absent, and a value such as "37.8" is truncated to "37".
			if (remainT != null && !remainT.equals("")
					&& !remainT.equals("null")) {
				double remainT_d = Double.valueOf(remainT);
				int remain_i = (int) remainT_d;
				remainT = remain_i + "";
			} else {
				remainT = "";
			}
			String xn = "";
			String progress = chargeProgressInfo.getChargeProgress();// 充电进度
			if (dydj != null) {
				xn = xn + "电压" + dydj;
			}
			if (zddl != null) {
				xn = xn + "电流" + zddl;
			}
			if (edgl != null) {
				xn = xn + "功率" + edgl;
			}
			// timeChange fills either all five slots or none, because its assignments come after
			// every substring call.
			String[] start = timeChange(kssj);
			String[] over = timeChange(jssj);

			if (progress.equals("0")) {
				jd_tv.setText("充电中");
			} else {
				double pro = Double.valueOf(progress);
				int i = (int) pro;
				// The raw progress string is shown, so "45.5" appears as 45.5%.
				jd_tv.setText(progress + "%");
			}

			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			// The hint line under the percentage carries only the remaining time: remainT 37 gives
			// 预计充满还需37分钟.
			xn = "预计充满还需" + remainT + "分钟";

			String view_kssj = "开始时间：" + start[0] + " " + start[1] + " "
					+ start[2] + " " + start[3] + ":" + start[4] + "(已充电"
					+ alreadyT + "分" + ")";
			// Progress 0 means no percentage is known yet, so the hint line is blanked.
			if (progress.equals("0")) {
				hxsj_tv.setText("");
				hxsj_tv.setVisibility(View.VISIBLE);
			} else {
				hxsj_tv.setText(xn);
				hxsj_tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 转化成小时分秒 */
	public String changeTimeToHour(int time) {
		// Under 60 the value stays in minutes; 135 becomes 2时15分 from 135 / 60 = 2 and 135 % 60 =
		// 15.
		if (time < 60) {
			return time + "分";
		} else {
			int minute = time % 60;
			int hour = time / 60;
			return hour + "时" + minute + "分";
		}
	}

	/** 获得剩余时间 */
	public int getMinuteForOver(String h_start, String m_start, String h_over,
			String m_over) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric parts.
		int h1 = Integer.valueOf(h_start);
		int m1 = Integer.valueOf(m_start);
		int h2 = Integer.valueOf(h_over);
		int m2 = Integer.valueOf(m_over);
		int time = 0;
		// Borrows an hour when the minutes wrap, then a day when the hours wrap: 23:50 to 01:10
		// makes m2 70 and h2 0, then h2 24, giving (24 − 23) × 60 + (70 − 50) = 80 minutes.
		if (m2 < m1) {
			m2 += 60;
			h2--;
		}
		if (h2 < h1) {
			h2 += 24;
		}
		time = (h2 - h1) * 60 + (m2 - m1);
		Log.e("Long", "time" + time);
		return time;
	}

	/**
	 * 功能：根据订单状态控制界面显示 time 30s
	 * 
	 * @param chargeProgressInfo
	 */
	private void toControlUI(ChargeProgressInfo chargeProgressInfo) {
		cdStatus = chargeProgressInfo.getChargeStatus();
		if (cdStatus != null) {
			if (cdStatus.equals(status_Charging)) {// 充电中
				setUI(chargeProgressInfo);

				// Starts the rotation only once, so a 30-second poll does not restart it, and
				// neither does a reply after initData has already started it.
				if (isFristOpen) {
					cdxz1.clearAnimation();
					cdxz1.setVisibility(View.VISIBLE);
					Animation operatingAnim = AnimationUtils.loadAnimation(
							this, R.anim.cdgd1);
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					if (operatingAnim != null) {
						cdxz1.startAnimation(operatingAnim);
					}
					isFristOpen = false;
				}

				// Replaced on every charging reply. A tap opens a confirm dialog; confirming sends
				// status 03 with the order number and account mobile, then shows the loading
				// popup.
				cdztkz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Must run first so that popupWindow exists when the confirm handler shows
						// it.
						setPop();
						ts.setText("");
						showAlerDialog("温馨提示", "是否结束充电？",
								new PromptDialog.OnClickListener() {
									@Override
									public void onClick(Dialog dialog,
											int which) {
										isOver = true;
										UpdateChargeStatusInfo updateChargeStatusInfo = new UpdateChargeStatusInfo(
												appNo + "", status_Over);
										updateChargeStatusInfo
												.setMobile(JdaApplication.acctResultInfo
														.getMobile());
										UploadServices
												.updateChargeStatus(
														ChargeScheduleActivity.this,
														handler,
														updateChargeStatusInfo);
										popupWindow.showAtLocation(v,
												Gravity.CENTER, 0, 0);
										dialog.dismiss();

									}

								}, new PromptDialog.OnClickListener() {
									@Override
									public void onClick(Dialog dialog,
											int which) {
										Toast.makeText(
												ChargeScheduleActivity.this,
												"继续充电", Toast.LENGTH_SHORT)
												.show();
										dialog.dismiss();
									}
								});
					}

				});
				Log.e("Long", "充电中：isContinueThread" + isContinueThread);
				Log.e("Long", "充电中：isOver" + isOver);
				// Each charging reply posts one next request, so the chain stops by itself once a
				// reply is no longer status 02.
				handler2.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isContinueThread) {
							Log.e("Long", "handler2调用了线程");
							ChargeProgressInfo chargeProgressInfo = new ChargeProgressInfo();
							chargeProgressInfo
									.setMobile(""
											+ JdaApplication.acctResultInfo
													.getMobile());
							// Passes 2, the msg.what value whose handler branch casts the reply to
							// ChargeProgressInfo.
							DownloadService.getChargeProgress(
									ChargeScheduleActivity.this, handler,
									chargeProgressInfo, 2);
						}
					}
				}, time);
			} else if (cdStatus.equals(status_Over)) {// 充电结束

				Log.e("Long", "充电进度进来的结束");
				// Tells the order list to refresh before handing over to the details screen.
				Intent orderUpdate = new Intent();
				orderUpdate.setAction("com.selmenix.android.fragment.order");
				sendBroadcast(orderUpdate);// 发送广播
				Intent it = new Intent(this, ChargeOrderDetailsActivity.class);
				it.putExtra("appNo", appNo);
				start_Activity(it);
				finish();
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void initializeSounds() {
		// The player is created lazily and reused; destroySounds releases it and sets it back to
		// null, so the next initializeSounds builds a fresh one.
		if (bell == null) {
			bell = MediaPlayer.create(ChargeScheduleActivity.this,
					R.raw.bell);
		}
	}

	private void playWarningSound() {
		playSound(bell);
	}

	private void playSound(MediaPlayer mp) {
		// Rewinds first so a repeated play starts from the beginning.
		mp.seekTo(0);
		mp.start();
	}

	private void destroySounds() {
		if (bell != null) {
			bell.stop();
			bell.release();
			bell = null;
		}
	}

	/** 设置预约预警的铃声 */
	private void setCueMusic() {
		// Runs on its own thread so the 5-second wait does not block the UI; the bell is released
		// afterwards whether or not it played, so initializeSounds must run before each use.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				if (isOpeanMusic) {
					playWarningSound();
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				destroySounds();
			}
		});
		thread.start();
	}

	/**
	 * 功能：将获得的订单状态返回到首页
	 * 
	 * @param resultInfo
	 */
	private void toResult(UpdateChargeStatusInfo resultInfo) {

		// Both branches request progress, and toControlUI then either resumes polling on 02 or
		// opens the order details on 03.
		cdStatus0 = resultInfo.getChargeStatus();

		cdztkz.setImageResource(R.drawable.charging_btn_charging_off);
		// 开始充电后查询充电进度
		ChargeProgressInfo chargeProgressInfo = new ChargeProgressInfo();
		chargeProgressInfo.setMobile("" + JdaApplication.acctResultInfo.getMobile());
		// Only the start branch dismisses the loading popup here; after an end request it stays up
		// until the screen finishes.
		if (isOver == false) {// 不是点了’充电进度‘中结束充电按钮
			Log.e("Long", "点击下发充电后");
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			DownloadService.getChargeProgress(ChargeScheduleActivity.this,
					handler, chargeProgressInfo, 2);
		} else {
			Log.e("Long", "点击结束充电后");
			DownloadService.getChargeProgress(ChargeScheduleActivity.this,
					handler, chargeProgressInfo, 2);
		}
	}
	private String flag = null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		registerBoradcastReceiver();
		 // flag chooses the initial state in initData: 01 waiting, 02 charging; null or any other
		 // value leaves the layout as inflated.
		 flag = getIntent().getStringExtra("flag");
		appNo = getIntent().getStringExtra("appNo");
	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(R.layout.activity_charge_schedule3,
				null);

		setContainerView(view);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		cdxz1 = (ImageView) view.findViewById(R.id.cdxz1);
		cdxz1.setVisibility(View.INVISIBLE);
		cdztkz = (ImageView) view.findViewById(R.id.cdztkz);

		jd_tv = (TextView) findViewById(R.id.jd);
		hxsj_tv = (TextView) view.findViewById(R.id.hxsj);

		ts = (TextView) view.findViewById(R.id.tsjm);
		xl = (ImageView) view.findViewById(R.id.xl);

		title_bar = (RelativeLayout) findViewById(R.id.basefinal_title_bar_relayout);

	}

	@Override
	public void initData() {
		setTitle("充电进度");
		if (flag != null) {
			if (flag.equals(status_Charge)) {
				jd_tv.setText("待充电");
				jd_tv.setVisibility(View.VISIBLE);
				hxsj_tv.setVisibility(View.VISIBLE);
				hxsj_tv.setText("请连接好您的电源线，点击开始充电");
				cdztkz.setImageResource(R.drawable.charging_btn_charging_on);
				// Tapping start sends status 02. The reply arrives as handler case 0, and toResult
				// then requests progress, which starts the polling.
				cdztkz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						ts.setText("");
						setPop();
						UpdateChargeStatusInfo updateChargeStatusInfo = new UpdateChargeStatusInfo(
								appNo + "", status_Charging);
						updateChargeStatusInfo
								.setMobile(JdaApplication.acctResultInfo
										.getMobile());
						UploadServices.updateChargeStatus(
								ChargeScheduleActivity.this, handler,
								updateChargeStatusInfo);
						// showAtLocation relies on the popup that setPop has just built.
						popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					}
				});
			} else if (flag.equals(status_Charging)) {
				cdztkz.setImageResource(R.drawable.charging_btn_charging_off);
				jd_tv.setText("充电中");
				jd_tv.setVisibility(View.VISIBLE);
				hxsj_tv.setVisibility(View.INVISIBLE);
				hxsj_tv.setText("请连接好您的电源线，点击开始充电");
				// The same end-charging confirm flow that toControlUI installs once polling has
				// begun.
				cdztkz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						setPop();
						ts.setText("");
						showAlerDialog("温馨提示", "是否结束充电？",
								new PromptDialog.OnClickListener() {
									@Override
									public void onClick(Dialog dialog,
											int which) {
										isOver = true;
										UpdateChargeStatusInfo updateChargeStatusInfo = new UpdateChargeStatusInfo(
												appNo + "", status_Over);
										updateChargeStatusInfo
												.setMobile(JdaApplication.acctResultInfo
														.getMobile());
										UploadServices
												.updateChargeStatus(
														ChargeScheduleActivity.this,
														handler,
														updateChargeStatusInfo);
										popupWindow.showAtLocation(v,
												Gravity.CENTER, 0, 0);
										dialog.dismiss();

									}

								}, new PromptDialog.OnClickListener() {
									@Override
									public void onClick(Dialog dialog,
											int which) {
										Toast.makeText(
												ChargeScheduleActivity.this,
												"继续充电", Toast.LENGTH_SHORT)
												.show();
										dialog.dismiss();
									}
								});
					}
				});

				if (isFristOpen) {
					cdxz1.clearAnimation();
					cdxz1.setVisibility(View.VISIBLE);
					Animation operatingAnim = AnimationUtils.loadAnimation(
							this, R.anim.cdgd1);
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					if (operatingAnim != null) {
						cdxz1.startAnimation(operatingAnim);
					}
					isFristOpen = false;
				}
				// 开始充电后查询充电进度
				ChargeProgressInfo chargeProgressInfo3 = new ChargeProgressInfo();
				chargeProgressInfo3.setMobile("" + JdaApplication.acctResultInfo.getMobile());
				DownloadService.getChargeProgress(ChargeScheduleActivity.this,
						handler, chargeProgressInfo3, 2);
			}
		}
	}

	private void setPop() {
		// Built once and reused by every later request.
		if (popupWindow == null) {
			LayoutInflater inflater = getLayoutInflater();
			View popView = inflater.inflate(R.layout.popupwindow_loading, null);
			RelativeLayout mb = (RelativeLayout) popView.findViewById(R.id.main_mb);

			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top of the visible display frame is the status bar height; using it as the top
			// margin keeps the overlay's content below the status bar.
			int statusBarHeight = frame.top;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			lp.setMargins(0, statusBarHeight, 0, 0);
			mb.setLayoutParams(lp);

			Button btn = (Button) popView
					.findViewById(R.id.basefinal_back_btn);
			// The overlay's back button lets the user leave the screen while a request is still
			// pending.
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			popupWindow = new PopupWindow(popView,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
	}

	/**
	 * 功能：进入页面时，网络加载
	 */
	private void joinWebDate() {
		// 充电进度信息接口-查询充电进度
		ChargeProgressInfo chargeProgressInfo0 = new ChargeProgressInfo();
		chargeProgressInfo0.setMobile("" + JdaApplication.acctResultInfo.getMobile());
		DownloadService.getChargeProgress(ChargeScheduleActivity.this,
				handler, chargeProgressInfo0, 3);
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

	/**
	 * Splits a yyyyMMddHHmm prefix: "20141029093900" gives 2014, 10, 29, 09 and 39; characters
	 * past the twelfth are ignored.
	 */
	private String[] timeChange(String time) {
		String[] result = new String[5];
		try {
			// 将"yyyyMMddHHmm"格式拆分为年、月、日、时、分
			String year = time.substring(0, 4);
			String month = time.substring(4, 6);
			String day = time.substring(6, 8);
			String hour = time.substring(8, 10);
			String minute = time.substring(10, 12);
			result[0] = year;
			result[1] = month;
			result[2] = day;
			result[3] = hour;
			result[4] = minute;

		} catch (Exception e) {
		}

		return result;
	}

	protected void onDestroy() {

		// Clearing isContinueThread ends the polling chain, and the receiver registered in
		// onBeforeInit is released here.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		isContinueThread = false;
		unregisterReceiver();
		// Notifies the charge-point details screen and the main screen that this screen has
		// closed.
		Intent intent = new Intent(
				"com.selmenix.android.activity.ChargePointDetailsActivity");
		sendBroadcast(intent);// 发送广播
		Intent intent2 = new Intent("com.selmenix.main");
		sendBroadcast(intent2);// 发送广播

		super.onDestroy();
	}
}
