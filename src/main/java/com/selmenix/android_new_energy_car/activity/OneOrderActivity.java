/*
 * Shows one rental order passed in through the intent under the key "OrderDetailResultInfo". The
 * order's fields fill the text views, and the car image starts as a rounded default picture that a
 * download replaces when the order carries image data. Tapping the take-car button forwards the
 * same order to OpenLockActivity in take-car mode and closes this screen, while the route icon
 * opens RoutePlanActivity with the pickup point's coordinates. query and queryRentOrder build POST
 * requests through CommonServices and report back only by posting messages to the shared handler,
 * which shows failures with CommonTip.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.RentOrderResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.DecorationImageUtil;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.LogUtil;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 单条订单界面
 *
 */
public class OneOrderActivity extends BaseFinalActivity implements View.OnClickListener {

	private TextView appNOTxt, orderStatusTxt, carTypeTxt, carNOTxt, rentTypeTxt, addressTxt, orderTimeTxt;
	private Button takeCarLilayout;
	private ImageView goLilayout;
	/**
	 * Order given by the caller; it is null when the extra is missing, and each use below checks
	 * for that.
	 */
	private OrderDetailResultInfo orderInfo;
	private ImageView carImgv;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// OpenLockActivity reads the order back under this same key, so both screens work on one
		// serialized object.
		orderInfo = (OrderDetailResultInfo) getIntent().getSerializableExtra("OrderDetailResultInfo");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_one_order2);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		appNOTxt = (TextView) findViewById(R.id.one_order_app_no_txt);
		orderStatusTxt = (TextView) findViewById(R.id.one_order_order_status_txt);
		carTypeTxt = (TextView) findViewById(R.id.one_order_car_type_txt);
		carNOTxt = (TextView) findViewById(R.id.one_order_car_no_txt);
		rentTypeTxt = (TextView) findViewById(R.id.one_order_rent_type_txt);
		addressTxt = (TextView) findViewById(R.id.one_order_address_txt);
		orderTimeTxt = (TextView) findViewById(R.id.one_order_order_time_txt);
		takeCarLilayout = (Button) findViewById(R.id.one_car_take_car_lilayout);
		goLilayout = (ImageView) findViewById(R.id.one_car_go_lilayout);
		carImgv = (ImageView) findViewById(R.id.order_detail_car_imgv);

	}

	@Override
	public void initData() {
		setTitle("我要用车");
		// Without an order the labels keep their layout text, but the image still gets the
		// placeholder below.
		if (orderInfo != null) {
			appNOTxt.setText(orderInfo.getAppNo());
			orderStatusTxt.setText(orderInfo.getRentStatusName());
			carTypeTxt.setText(orderInfo.getAutoTypeName());
			carNOTxt.setText(orderInfo.getLicenseNo());
			rentTypeTxt.setText(orderInfo.getCrwModeName());
			addressTxt.setText(orderInfo.getQcRtName());
			orderTimeTxt.setText(orderInfo.getPttrcTime());
		}
		// The placeholder is set first so the view shows a picture even when the download is
		// skipped or never finishes; corners are rounded with radius 2.0.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_rent);
		carImgv.setImageBitmap(DecorationImageUtil.toRoundCorner(bitmap, 2.0f));
		// Both the image id and the file name must be non-empty; otherwise only the placeholder is
		// shown.
		if (orderInfo != null && Utils.isNotNull(orderInfo.getAutoModelImgUrl())
				&& Utils.isNotNull(orderInfo.getAutoModelFileName())) {
			// The image id goes into the id parameter, and the file name is appended after a bare
			// ampersand with no key.
			String url = Content.URL + "iface/attach/qryAttachInfo?id="
					+ orderInfo.getAutoModelImgUrl() + "&" + orderInfo.getAutoModelFileName();
			LogUtil.e("url:" + url);
			ImageUtil.asyncImageLoad(carImgv, url, Content.SDCARDIMAGE, new ImageLoadSuccessListener() {
				@Override
				public void onLoadSuccess(Uri uri) {
					// Takes back out the bitmap the loader put into carImgv and rounds it like the
					// placeholder; the cast expects the loader to have set a BitmapDrawable.
					Bitmap bitmap = DecorationImageUtil.toRoundCorner(((BitmapDrawable) carImgv.getDrawable())
							.getBitmap(), 2.0f);
					carImgv.setImageBitmap(bitmap);
				}
			});
		}

	}

	@Override
	public void setListener() {
		takeCarLilayout.setOnClickListener(this);
		goLilayout.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void query() {
		/* 租车订单列表查询 */
		CommonServices<RentOrderResultInfo> commonServices = new CommonServices<RentOrderResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// Lists orders for the logged-in mobile number; with no account the mobile key is
				// left out and only orderFlag "0" is sent.
				Map<String, Object> parame = new HashMap<String, Object>();
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("orderFlag", "0");
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryRentOrderList", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(RentOrderResultInfo data) {
				// A null result posts nothing, a success posts what 0 with the data, and any other
				// return code posts what 1 with the server's message.
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				// Transport or parse errors reach the user through the same what 1 message as
				// server rejections.
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public RentOrderResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				return (RentOrderResultInfo) GsonUtils.getMutileBean(json, new TypeToken<RentOrderResultInfo>() {
				}.getType());
			}

		};
		commonServices.exeuce();

	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there and may touch
	 * views; what 1 carries an error string for CommonTip, and what 0 is received without further
	 * action.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, OneOrderActivity.this);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_car_take_car_lilayout: // 取车
			Intent it = new Intent(this, OpenLockActivity.class);
			it.putExtra("isTakeCar", true);
			// Passing isTakeCar true makes OpenLockActivity go on to CheckCarActivity after
			// unlocking, and finish() removes this screen so back does not return to it.
			it.putExtra("OrderDetailResultInfo", orderInfo);
			start_Activity(it);
			finish();
			break;
		case R.id.one_car_go_lilayout: // 到哪儿网点
			// Needs a current location and an order with both coordinates set; otherwise the tap
			// silently does nothing.
			if (JdaApplication.location != null && orderInfo != null) {

				if (Utils.isNotNull(orderInfo.getRtLat()) && Utils.isNotNull(orderInfo.getRtLon())) {
					Intent intent = new Intent(this, RoutePlanActivity.class);
					intent.putExtra("enLat", orderInfo.getRtLat());
					intent.putExtra("enLon", orderInfo.getRtLon());
					intent.putExtra("address", orderInfo.getQcRtName());
					start_Activity(intent);
				}

			}
			break;

		default:
			break;
		}

	}

	/**
	 * 单个订单的查询
	 * 
	 * @param appNo
	 */
	public void queryRentOrder(final String appNo) {
		CommonServices<OrderDetailResultInfo> commonServices = new CommonServices<OrderDetailResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// Details are requested by application number alone; a success posts what 2 with
				// the OrderDetailResultInfo.
				parame.put("appNo", appNo);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryRentOrderDet", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderDetailResultInfo data) {
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(2, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderDetailResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				return (OrderDetailResultInfo) GsonUtils.getMutileBean(json, new TypeToken<OrderDetailResultInfo>() {
				}.getType());
			}

		};
		commonServices.exeuce();

	}

}
