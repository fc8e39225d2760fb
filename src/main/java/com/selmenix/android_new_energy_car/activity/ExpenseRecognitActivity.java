/*
 * Damage-fee confirmation screen for one rental order, built from the OrderDetailResultInfo passed
 * as the "data" extra. initData fills in the order details, loads the car image with rounded
 * corners, and posts qryReturnFaultFee to fetch the fee items shown by AmtAdapter. Tapping confirm
 * only sends returnFaultFeeConfirm once the agree box is ticked. Network callbacks pass results to
 * the Handler as message codes: 0 for the fee list, 1 for error text, 2 for a completed
 * confirmation. A broadcast with ACTION_NAME closes the screen. The header button opens
 * AppealActivity unless the order is already marked as appealed.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ChargeItem;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.ReturnFaultFee;
import com.selmenix.android_new_energy_car.domain.ReturnFaultFeeConfirm;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.DecorationImageUtil;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.ProjUtil;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 费用确认主页面
 *
 */
public class ExpenseRecognitActivity extends BaseFinalActivity implements
		View.OnClickListener {
	/**
	 * Any Intent broadcast with this action, from any screen, makes mBroadcastReceiver finish this
	 * activity.
	 */
	public static final String ACTION_NAME = "com.selmenix.android_new_energy_car.activity.ExpenseRecognitActivity";
	private TextView orderStatusTxt;
	private TextView backCarTimeTxt;
	private TextView carNameTxt;

	private ImageView carImgv;
	private TextView takeCarTimeTxt;
	private TextView totalTimeTxt;
	private TextView takeCarDotNameTxt;
	private TextView backCarDotNameTxt;
	private LinearLayout goLilayout;
	private TextView addressTxt;
	private TextView prepareMoneyTxt;
	private TextView ensureMoneyTxt;
	private TextView personNumTxt;
	private ListViewForSV list_amt_lv;
	private View view;
	private CheckBox agree;
	private Button btnFyqr;
	/**
	 * Set in initData from the order data. The appeal button and the confirm request both read it
	 * later.
	 */
	private String appNo;

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The action is checked again even though the filter only admits ACTION_NAME.
			if (intent.getAction().equals(ACTION_NAME)) {

				ExpenseRecognitActivity.this.finish();

			}

		}
	};
	/**
	 * Registered in onBeforeInit and paired with unregisterReceiver in onDestroy. Registering
	 * twice without unregistering would leave a second registration behind.
	 */
	public void registerBoradcastReceiver() {
		final IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * A no-argument overload that passes this activity's receiver to Context.unregisterReceiver.
	 * That call throws IllegalArgumentException if the receiver is not currently registered, so it
	 * must run exactly once per registration.
	 */
	public void unregisterReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fyqr:
			// The agree box gates the request. If it is unchecked, only a dialog is shown and
			// nothing is sent.
			boolean checked = agree.isChecked();
			if (checked) {
					ReturnFaultFeeConfirm returnFaultFeeConfirm = new ReturnFaultFeeConfirm();	
					// JdaApplication.acctResultInfo must be non-null here. Concatenating with ""
					// turns the values into strings, so a null appNo becomes the text "null".
					returnFaultFeeConfirm.setMobile(""+JdaApplication.acctResultInfo.getMobile());
					returnFaultFeeConfirm.setAppNo(""+appNo);				
					returnFaultFeeConfirm(returnFaultFeeConfirm);
			} else {
				showAlerDialog("温馨提示", "请先确认并同意车损费用", null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Registered before the UI is built, so a close broadcast finishes the screen at any point
		// in its life.
		registerBoradcastReceiver();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(
				R.layout.activity_expense_recognitionl, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		// These lookups need setContentView to have attached the layout first.
		carNameTxt = (TextView) findViewById(R.id.order_detail_car_name_txt);
		orderStatusTxt = (TextView) findViewById(R.id.order_detail_order_status_txt);
		personNumTxt = (TextView) findViewById(R.id.order_detail_person_num_txt);
		addressTxt = (TextView) findViewById(R.id.order_detail_address_txt);
		totalTimeTxt = (TextView) findViewById(R.id.order_detail_total_time_txt);
		goLilayout = (LinearLayout) findViewById(R.id.order_detail_go_lilayout);
		takeCarTimeTxt = (TextView) findViewById(R.id.order_detail_take_car_time_txt);
		backCarTimeTxt = (TextView) findViewById(R.id.order_detail_back_car_time_txt);
		takeCarDotNameTxt = (TextView) findViewById(R.id.order_detail_take_car_dot_name_txt);
		backCarDotNameTxt = (TextView) findViewById(R.id.order_detail_back_car_dot_name_txt);
		ensureMoneyTxt = (TextView) findViewById(R.id.order_detail_ensure_money_txt);
		prepareMoneyTxt = (TextView) findViewById(R.id.order_detail_prepare_money_txt);
		carImgv = (ImageView) findViewById(R.id.order_detail_car_imgv);
		list_amt_lv = (ListViewForSV) findViewById(R.id.list_amt_lv);
		agree = (CheckBox) findViewById(R.id.agree);
		btnFyqr = (Button) findViewById(R.id.fyqr);
	}

	@Override
	public void initData() {
		setTitle("车损费用确认");
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setText("申诉");
		getHomeBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ExpenseRecognitActivity.this, AppealActivity.class);
				intent.putExtra("appNo", ""+appNo);
				start_Activity(intent);
			}
		});
		// The "data" extra must be present, because every line below dereferences it.
		OrderDetailResultInfo data = (OrderDetailResultInfo) getIntent().getSerializableExtra("data");//获取从上一页面获取的数据
		/*
		 * 如果已经申诉过，就不显示申诉按钮
		 */
		String isFeeAppeal = data.getIsFeeAppeal();
		// Calling equals on the literal keeps this null-safe. A null or any other value leaves the
		// appeal button visible.
		if("是".equals(isFeeAppeal)) {
			getHomeBtn().setVisibility(View.INVISIBLE);
		}
		personNumTxt.setText("荷载人数：" + data.getLoadNum());
		addressTxt.setText("租赁点：" + data.getQcRtName());
		takeCarTimeTxt.setText(ProjUtil.subTime(data.getPttrcTime()));
		backCarTimeTxt.setText(ProjUtil.subTime(data.getPrtrcTime()));
		carNameTxt.setText("" + data.getAutoModelName());
		Log.e("Long", "data.getRentStatusName()"+data.getRentStatusName());
		orderStatusTxt.setText("" + data.getRentStatusName());
		takeCarDotNameTxt.setText(data.getQcRtName());
		backCarDotNameTxt.setText(data.getHcRtName());


		// The image URL is the attachment id followed by '&' and the file name.
		String url = Content.URL + "iface/attach/qryAttachInfo?id="
				+ data.getAutoModelImgUrl() + "&" + data.getAutoModelFileName();
		ImageUtil.asyncImageLoad(carImgv, url, Content.SDCARDIMAGE,
				new ImageLoadSuccessListener() {
					@Override
					public void onLoadSuccess(Uri uri) {
						// Runs once the loader reports success. It assumes the ImageView now holds
						// a BitmapDrawable and replaces it with a copy whose corners are rounded
						// with a radius argument of 2.
						Bitmap bmp = ((BitmapDrawable) carImgv
								.getDrawable()).getBitmap();
						// 图片圆角处理
						bmp = DecorationImageUtil.toRoundCorner(bmp, 2);
						carImgv.setImageBitmap(bmp);
					}
				});


		// The fee query carries the user's mobile plus the order's number, pickup and return point
		// names, licence number and both trip times.
		ReturnFaultFee returnFaultFee = new ReturnFaultFee();
		returnFaultFee.setMobile(""+JdaApplication.acctResultInfo.getMobile());
		appNo = data.getAppNo();
		returnFaultFee.setAppNo(""+data.getAppNo());
		returnFaultFee.setQcRtName(""+data.getQcRtName());
		returnFaultFee.setHcRtName(""+data.getHcRtName());
		returnFaultFee.setLicenseNo(""+data.getLicenseNo());
		returnFaultFee.setPrtrcTime(""+data.getPrtrcTime());
		returnFaultFee.setPttrcTime(""+data.getPttrcTime());	
		queryReturnFaultFee(returnFaultFee);	
	}

	@Override
	public void setListener() {
		btnFyqr.setOnClickListener(this);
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
	 * Created when the activity is constructed, so handleMessage runs on the UI thread. That lets
	 * network callbacks update views through it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ReturnFaultFee resultInfo = (ReturnFaultFee) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, ExpenseRecognitActivity.this);
				break;
			case 2:
				Toast.makeText(ExpenseRecognitActivity.this, "已确认车损费用", Toast.LENGTH_SHORT).show();
				// The screen finishes first. Two broadcasts then tell the order detail screen and
				// the order list to reload.
				finish();
				Intent intent = new Intent();
				intent.setAction("com.selmenix.android_new_energy_car.activity.OrderDetailActivity");
				intent.putExtra("type", "query");
				sendBroadcast(intent);
				// The same Intent is reused with only its action changed, so the second broadcast
				// also carries type=query.
				intent.setAction("com.selmenix.android.fragment.order");
				sendBroadcast(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces the shared list with the server's items and attaches a new adapter, which reads
	 * queryList directly.
	 */
	private void refreshUI(ReturnFaultFee resultInfo) {
		
		queryList = resultInfo.getQueryList();

		AmtAdapter adapter = new AmtAdapter();
		list_amt_lv.setAdapter(adapter);

	}

	/**
	 * Starts empty, so the adapter shows no rows until a fee query succeeds.
	 */
	private List<ChargeItem> queryList = new ArrayList<ChargeItem>();

	/**
	 * 车损费用查询
	 */
	public void queryReturnFaultFee(final ReturnFaultFee returnFaultFee) {

		CommonServices<ReturnFaultFee> commonServices = new CommonServices<ReturnFaultFee>(
				ExpenseRecognitActivity.this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", returnFaultFee.getMobile());
				parame.put("appNo", returnFaultFee.getAppNo());
				parame.put("qcRtName", returnFaultFee.getQcRtName());
				parame.put("hcRtName", returnFaultFee.getHcRtName());
				parame.put("licenseNo", returnFaultFee.getLicenseNo());
				parame.put("prtrcTime", returnFaultFee.getPrtrcTime());
				parame.put("pttrcTime", returnFaultFee.getPttrcTime());
				

				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/carApp/qryReturnFaultFee", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ReturnFaultFee data) {

				// If parsing yields null, no message is posted and the screen stays as it is.
				if (null != data
						&& ReturnCodeUtil.isResultSuccess(data
								.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
					
				} else if (null != data) {
					handler.obtainMessage(1, data.getReturnMsg())
							.sendToTarget();

				}

			}

			@Override
			public void onLoadFailure(String error) {

				handler.obtainMessage(1, error).sendToTarget();

			}

			@Override
			public ReturnFaultFee JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				// The response is parsed into a ReturnFaultFee through a TypeToken of that same
				// type.
				return GsonUtils.<ReturnFaultFee> getMutileBean(json,
						new TypeToken<ReturnFaultFee>() {
								}.getType());
			}
		};

		commonServices.exeuce();

	}

	/**
	 * 车损费用确认
	 */
	public void returnFaultFeeConfirm(final ReturnFaultFeeConfirm returnFaultFeeConfirm) {

		CommonServices<ReturnFaultFeeConfirm> commonServices = new CommonServices<ReturnFaultFeeConfirm>(
				ExpenseRecognitActivity.this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", returnFaultFeeConfirm.getMobile());
				parame.put("appNo", returnFaultFeeConfirm.getAppNo());
				

				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/carApp/returnFaultFeeConfirm", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ReturnFaultFeeConfirm data) {

				if (null != data
						&& ReturnCodeUtil.isResultSuccess(data
								.getReturnCode())) {
					handler.obtainMessage(2, data).sendToTarget();


				} else if (null != data) {
					handler.obtainMessage(1, data.getReturnMsg())
							.sendToTarget();

				}

			}

			@Override
			public void onLoadFailure(String error) {

				handler.obtainMessage(1, error).sendToTarget();

			}

			@Override
			public ReturnFaultFeeConfirm JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return GsonUtils.<ReturnFaultFeeConfirm> getMutileBean(json,
						new TypeToken<ReturnFaultFeeConfirm>() {
								}.getType());
			}
		};

		commonServices.exeuce();

	}
	/**
	 * Displays queryList as name and amount rows. getItem and getItemId are not backed by the
	 * data.
	 */
	class AmtAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return queryList.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView. Because of this,
			// a divider hidden on one row never carries over to another.
			View view = getLayoutInflater().inflate(R.layout.listview_item_amt,
					null);
			TextView fymc = (TextView) view.findViewById(R.id.fymc);
			TextView fyje = (TextView) view.findViewById(R.id.fyje);
			View line = view.findViewById(R.id.line);
			fymc.setText("" + queryList.get(position).getItemName());
			// The price is shown with a "元" suffix.
			fyje.setText(queryList.get(position).getPricingAmt() + "元");
				// Hides the divider under the last row only. For example, with three items only
				// position 2 hides its line.
				if (position == queryList.size() - 1) {
					line.setVisibility(View.INVISIBLE);
				}
			return view;
		}

	}
	
}
