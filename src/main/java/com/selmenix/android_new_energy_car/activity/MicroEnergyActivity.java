package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CustBilling;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.ShareUtil;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker3;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker3.OnDateTimeChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 微能量
 * 
 */
public class MicroEnergyActivity extends BaseFinalActivity implements
		OnClickListener, OnChartValueSelectedListener {

	private RelativeLayout consumptionAnalysis;// 消费分析
	private RelativeLayout environmentalProtectionIndex;// 环保指数
	private LinearLayout selectTime;// 日期选择
	private TextView year;
	private TextView month;
	private Button share;
	private PopupWindow popupWindow; // 自定义弹窗
	private DateTimePicker3 mDateTimePicker;
	private long time;
	private String timeString = "";
	private String nowTimeString = "";
	private String yearView = "";
	private String monthView = "";
	private TextView tOrderAmount;
	private TextView tSettleBal;
	private TextView carbonTotal;
	private TextView protectionScore;
	private ScrollView scrollView;
	private RelativeLayout rl;
	protected HorizontalBarChart mChart;
	private static final int CHAT_NUM = 3;
	private Typeface tf;
	private ShareUtil shareUtil;
	private View view;
	private int[] rankings = { R.id.people1, R.id.people2, R.id.people3,
			R.id.people4, R.id.people5, R.id.people6, R.id.people7,
			R.id.people8, R.id.people9, R.id.people10 };
	private Calendar mDate = Calendar.getInstance();// 获取日历时间
	private ArrayList<BarEntry> moneyList = new ArrayList<BarEntry>();
	private CustBilling custBilling = null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(R.layout.activity_micro_energy, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		consumptionAnalysis = (RelativeLayout) findViewById(R.id.consumption_analysis);
		environmentalProtectionIndex = (RelativeLayout) findViewById(R.id.environmental_protection_index);
		selectTime = (LinearLayout) findViewById(R.id.select_time);
		year = (TextView) findViewById(R.id.year);
		month = (TextView) findViewById(R.id.month);
		share = getHomeBtn();
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		tOrderAmount = (TextView) findViewById(R.id.t_order_amount);
		tSettleBal = (TextView) findViewById(R.id.t_settle_bal);
		carbonTotal = (TextView) findViewById(R.id.carbon_total);
		protectionScore = (TextView) findViewById(R.id.protection_score);
		rl = (RelativeLayout) findViewById(R.id.no_order);
		mChart = (HorizontalBarChart) findViewById(R.id.chart);
		mChart.setOnChartValueSelectedListener(this);

		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		mChart.setDescription("");
		mChart.setMaxVisibleValueCount(60);

		mChart.setPinchZoom(false);

		mChart.setDrawGridBackground(false);

		tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

		XAxis xl = mChart.getXAxis();
		xl.setPosition(XAxisPosition.BOTTOM);
		xl.setTypeface(tf);
		xl.setDrawAxisLine(false); // 设置X轴
		xl.setDrawGridLines(false);
		xl.setGridLineWidth(0.3f);

		YAxis yl = mChart.getAxisLeft();
		yl.setTypeface(tf);
		yl.setDrawAxisLine(false);
		yl.setDrawGridLines(false);
		yl.setGridLineWidth(0.3f);

		YAxis yr = mChart.getAxisRight();
		yr.setTypeface(tf);
		yr.setDrawAxisLine(false);
		yr.setDrawGridLines(false);

		mChart.setScaleEnabled(false); // 设置是否禁止缩放

		mChart.animateY(2500); // 设置加载动画效果

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setFormSize(8f);
		l.setXEntrySpace(4f);
	}

	@Override
	public void initData() {
		setTitle("微能量");
		share.setText("分享");
		share.setVisibility(View.VISIBLE);
		shareUtil = new ShareUtil(this);
		shareUtil.configPlatforms();
		Calendar calendar = Calendar.getInstance();
		Date d = new Date(System.currentTimeMillis());
		calendar.setTime(d);
		// The initial bill month is the previous calendar month. In January this rolls back to
		// December of the prior year.
		calendar.add(Calendar.MONTH, -1);
		yearView = "" + calendar.get(Calendar.YEAR);
		year.setText("" + yearView);
		monthView = "" + (calendar.get(Calendar.MONTH) + 1);
		month.setText("" + monthView);
		String month;
		// Pad the month to two digits so timeString is six characters, yyyyMM.
		if (calendar.get(Calendar.MONTH) + 1 < 10) {
			month = "0" + monthView;
		} else {
			month = "" + monthView;
		}
		monthView = "" + this.month;
		timeString = yearView + month;
	}

	@Override
	public void setListener() {
		consumptionAnalysis.setOnClickListener(this);
		environmentalProtectionIndex.setOnClickListener(this);
		selectTime.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		// No query is sent unless an account is logged in. The screen then keeps its layout
		// defaults.
		if (JdaApplication.acctResultInfo != null) {
			CustBilling custBilling = new CustBilling();
			custBilling.setMobile(JdaApplication.acctResultInfo.getMobile());
			custBilling.setBillDate("" + timeString);
			QryService.qryCustBilling(MicroEnergyActivity.this, handler,
					custBilling, 0);
		}
	}

	/**
	 * 设置图表数据
	 */
	private void setData() {
		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("租车");
		xVals.add("充电");
		xVals.add("集群");

		// moneyList is either empty or holds three entries at x indexes 0 to 2, matching xVals.
		BarDataSet set1 = new BarDataSet(moneyList, "金额（元）");
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);
		data.setValueTextSize(10f);
		data.setValueTypeface(tf);

		mChart.setData(data);
		mChart.animateY(2500);
	}

	/**
	 * 记录滚轮选中的年月
	 * 
	 * @param date
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 */
	private void updateText(long date, int year, int month, int day, int hour,
			int minute) {
		time = date;
		String month1;

		// Zero-pad so timeString is always yyyyMM, e.g. month 3 becomes "03".
		if (month < 10) {
			month1 = "0" + month;
		} else {
			month1 = "" + month;
		}
		yearView = "" + year;
		// Kept unpadded to match the month TextView text, so the confirm comparison compares
		// strings of the same form.
		monthView = "" + month;
		timeString = year + month1;
	}

	/**
	 * 显示时间选择的popPupWindow
	 * 
	 * @param parent
	 */
	private void showTimePop(View parent) {
		// 弹窗
		View contentView = getLayoutInflater().inflate(
				R.layout.popup_window_time_wheel3, null);
		// 时间日期选择器
		mDateTimePicker = (DateTimePicker3) contentView
				.findViewById(R.id.date);
		// 确定按钮
		Button qd = (Button) contentView.findViewById(R.id.qd);
		// Snapshot of the displayed year and month. The wheel listener overwrites these through
		// updateText, and confirm compares them with the TextViews to decide whether to query.
		yearView = year.getText().toString();
		monthView = month.getText().toString();
		qd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("Long", "select" + timeString);
				boolean isEqual = true;
				String yearParam = year.getText().toString();
				String monthParam = month.getText().toString();
				String old = yearParam + monthParam;
				String current = yearView + monthView;
				if (!old.equals(current)) {
					isEqual = false;
				}
				// An unchanged selection only closes the popup and sends no new request.
				if (isEqual) {
					popupWindow.dismiss();
				} else {
					year.setText("" + yearView);
					month.setText("" + monthView);
					popupWindow.dismiss();
					if (JdaApplication.acctResultInfo != null) {
						CustBilling custBilling = new CustBilling();
						custBilling.setMobile(JdaApplication.acctResultInfo
								.getMobile());
						custBilling.setBillDate("" + timeString);
						QryService.qryCustBilling(MicroEnergyActivity.this,
								handler, custBilling, 0);
					}
				}
			}
		});
		// rl2 and rl3 close without querying, but wheel moves have already overwritten yearView,
		// monthView and timeString. Reopening the popup resets them at the start of showTimePop
		// and from the displayed date.
		View rl2 = (View) contentView.findViewById(R.id.rl2);
		View rl3 = (View) contentView.findViewById(R.id.rl3);
		rl2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		rl3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		mDateTimePicker.setVisibility(View.VISIBLE);
		mDateTimePicker
				.setOnDateTimeChangedListener(new OnDateTimeChangedListener() {

					@Override
					public void onDateTimeChanged(DateTimePicker3 view,
							int year, int month, int day, int hour, int minute) {
						mDate.set(Calendar.YEAR, year);
						// The picker's month is zero-based like Calendar.MONTH, so updateText
						// receives month + 1.
						mDate.set(Calendar.MONTH, month);
						mDate.set(Calendar.DAY_OF_MONTH, 1);
						mDate.set(Calendar.HOUR_OF_DAY, 0);
						mDate.set(Calendar.MINUTE, 0);
						mDate.set(Calendar.SECOND, 0);
						updateText(mDate.getTimeInMillis(), year, (month + 1),
								1, 0, 0);
					}
				});
		// A fresh Calendar is built from the displayed year and month. Integer.valueOf throws if
		// either text is not a number. One is subtracted because Calendar months start at 0.
		mDate = Calendar.getInstance();
		mDate.set(Calendar.YEAR,
				Integer.valueOf(year.getText().toString()).intValue());
		mDate.set(Calendar.MONTH, Integer.valueOf(month.getText().toString())
				.intValue() - 1);
		mDate.set(Calendar.DAY_OF_MONTH, 1);
		mDate.set(Calendar.HOUR_OF_DAY, 0);
		mDate.set(Calendar.MINUTE, 0);
		mDate.set(Calendar.SECOND, 0);
		Date date = mDate.getTime();
		mDateTimePicker.setDate(date);
		@SuppressWarnings("deprecation")
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		// Resets timeString to the displayed month, so confirming without touching the wheel still
		// queries that month.
		timeString = formatter.format(date);
		// 实例化
		popupWindow = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 设置背景颜色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置可以获取焦点
		popupWindow.setFocusable(true);
		// 设置弹窗外可点击
		popupWindow.setOutsideTouchable(true);

		// 设置弹窗位置
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 0 carries a CustBilling result and what 1 carries an error message String.
			switch (msg.what) {
			case 0:
				CustBilling resultInfo = (CustBilling) msg.obj;
				// Kept for the detail screens opened from onClick. It stays null until the first
				// successful result arrives.
				custBilling = resultInfo;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, MicroEnergyActivity.this);
				break;
			default:
				break;
			}
		}
	};

	private void refreshUI(CustBilling resultInfo) {
		String tOrderA = resultInfo.gettOrderAmount();
		// A null order amount is treated as having no orders. The empty view is shown and the
		// totals read 0, while the chart and score images are left as they were.
		if (tOrderA == null) {
			rl.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			tOrderAmount.setText("" + 0);
			tSettleBal.setText("" + 0);
		} else {
			rl.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			tOrderAmount.setText("" + tOrderA);
			tSettleBal.setText("" + resultInfo.gettSettleBal());
			carbonTotal.setText("" + resultInfo.getCarbonTotal() + "kg");
			protectionScore
					.setText("" + resultInfo.getProtectionScore() + "%");
			String pS = resultInfo.getProtectionScore();
			// A score of exactly 100 is capped to 99 so j stays 9, the last of the ten ranking
			// images. An empty or missing score falls back to 90. A non-numeric score makes
			// Float.valueOf throw.
			if (pS != null && !pS.equals("")) {
				float f = Float.valueOf(pS);
				if (f == 100) {
					setPeopleImage(99);
				} else {
					setPeopleImage(f);
				}
			} else {
				setPeopleImage(90);
			}
			setTb(resultInfo);
		}
	}

	/**
	 * 设置柱状图数据
	 * 
	 * @param resultInfo
	 */
	private void setTb(CustBilling resultInfo) {
		moneyList.clear();
		String r = resultInfo.getRentSettleBal();
		String c = resultInfo.getChargeSettleBal();
		String cl = resultInfo.getColonySettleBal();
		// If any of the three amounts is missing, the chart is drawn from the cleared list, with
		// no bars rather than partial ones.
		if (r == null || c == null || cl == null || r.equals("")
				|| c.equals("") || cl.equals("")) {
			setData();
		} else {
			float f1 = Float.valueOf("" + r);
			float f2 = Float.valueOf("" + c);
			float f3 = Float.valueOf("" + cl);
			// The second BarEntry argument is the x index. It must follow the xVals order of 租车,
			// 充电, 集群.
			moneyList.add(new BarEntry(f1, 0));
			moneyList.add(new BarEntry(f2, 1));
			moneyList.add(new BarEntry(f3, 2));
			setData();
			mChart.invalidate();
		}

	}

	/**
	 * 设置环保积分图片
	 * 
	 * @param index
	 */
	private void setPeopleImage(float index) {
		Log.e("Long", "index" + index);
		// j is the score's tens digit, e.g. 73.5 gives 7: images 0–6 get people_n, image 7 gets
		// people_s and images 8–9 get people_l.
		int j = (int) (index / 10);
		Log.e("Long", "j" + j);
		for (int i = 0; i < rankings.length; i++) {
			@SuppressWarnings("deprecation")
			ImageView img = (ImageView) this.findViewById(rankings[i]);
			if (i < j) {
				img.setImageResource(R.drawable.people_n);
			} else if (i == j) {
				img.setImageResource(R.drawable.people_s);
			} else if (i > j) {
				img.setImageResource(R.drawable.people_l);
			}
		}
		findViewById(R.id.people_ll).setVisibility(View.VISIBLE);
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
	 * Loading bitmap from view.
	 * 
	 * @param v
	 *            The view that be captured.
	 * 
	 * @return <Bitmap> if the view be captured it will return the captured
	 *         bitmap else null.
	 */
	public Bitmap loadBitmapFromView(View v) {
		if (v == null) {
			return null;
		}
		Bitmap screenshot;
		// Bitmap.createBitmap throws if the view has zero width or height, for example before it
		// has been laid out.
		screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screenshot);
		// Shift by the scroll offset so the visible scrolled content lands at the bitmap origin.
		c.translate(-v.getScrollX(), -v.getScrollY());
		v.draw(c);
		return screenshot;
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// The title bar's home button serves as the share button here. It is relabelled in
		// initData.
		case R.id.basefinal_home_btn:
			shareUtil.setShareContent(view);
			shareUtil.clickShareBtn();
			break;
		case R.id.select_time:// 选择日期
			showTimePop(v);
			break;
		case R.id.consumption_analysis:// 消费分析
			intent = new Intent();
			intent.setClass(this, ConsumptionAnalysisActivity.class);
			// custBilling is null here if no query has succeeded yet.
			intent.putExtra("custBilling", custBilling);
			break;
		case R.id.environmental_protection_index:// 环保指数
		{
			intent = new Intent();
			intent.setClass(this, EnvironmentalProtectionIndexActivity.class);
			intent.putExtra("custBilling", custBilling);
		}
			break;
		default:
			break;
		}
		if (intent != null) {
			start_Activity(intent);
		}
	}

	@Override
	public void onDestroy() {
		shareUtil.onDestroy();
		super.onDestroy();
	}
}
