/*
 * Lists the cars offered at a pickup station and lets the user rent one, favourite the station or
 * plan a route to it. The pickup and return stations and a list of time strings arrive in the
 * launching Intent; query posts them to the server, and every network callback reports back
 * through the Handler by message code. Code 0 fills the station header and car list, 1 shows an
 * error, 3 sets the favourite button from the stored list, and 4 reports a favourite change and
 * then fetches the stored list again. initComponent looks views up in the layouts inflated by
 * setContentView, so it must run after it.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.AutoCarAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.AutoCarInfo;
import com.selmenix.android_new_energy_car.domain.AutoCarResultInfo;
import com.selmenix.android_new_energy_car.domain.CustStoreMaint;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.Store;
import com.selmenix.android_new_energy_car.domain.StoreList;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.BitmapFillet;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.LogUtil;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车型
 * 
 */
public class SelectCarActivity extends BaseFinalActivity implements View.OnClickListener, AutoCarAdapter.OnRentListener, AutoCarAdapter.OnDescriptionListener {

	// 网点信息
	private ImageView dotImgv;
	private TextView nameTxt, lengthTxt, addressTxt;
	private LinearLayout goLilayout;

	// 车辆列表
	private XListView msgListv;

	// 车辆适配器
	private AutoCarAdapter adapter;
	
	//无车辆提示框
	private RelativeLayout no_car;

	/**
	 * The base screen's home button, reused here as the favourite toggle; it stays hidden until
	 * the first stored-list reply (message 3) arrives.
	 */
	private Button collection;


	// 车辆集合
	private List<AutoCarInfo> list;

	// 查询指定站点下的产品结果实体
	private AutoCarResultInfo autoCarResultInfo;

	// 取车网点
	private DotInfo takeDotInfo;

	// 还车网点
	private DotInfo backDotInfo;

	// 选择车信息
	private AutoCarInfo selectAutoCarInfo;

	// 存放时间参数
	private List<String> param;

	/**
	 * city and county are null until a result with at least one car arrives, and are then passed
	 * on to the order and rent screens.
	 */
	private String city;
	private String county;

	/**
	 * view is the body placed in the base container; headView is the station header, added to the
	 * list as a header row rather than to the container.
	 */
	private View view = null;
	private View headView = null;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a screen launched from here returns result code 188, this screen returns the same
		// code to its own caller and finishes, so the code travels back down the stack.
		if (resultCode == 188) {
			// 关闭当前页面
			setResult(188);
			finish();
		}
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		takeDotInfo = (DotInfo) getIntent().getSerializableExtra("takeDotInfo");
		backDotInfo = (DotInfo) getIntent().getSerializableExtra("backDotInfo");
		// param is read by index in query only when it has exactly seven entries, and is otherwise
		// passed on unchanged to the order and rent screens.
		param = getIntent().getStringArrayListExtra("param");
		LogUtil.e("列表：" + param.toString());
	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(R.layout.activity_select_car_body, null);
		headView = getLayoutInflater().inflate(R.layout.activity_select_car_head, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		dotImgv = (ImageView) headView.findViewById(R.id.select_car_dot_imgv);
		nameTxt = (TextView) headView.findViewById(R.id.select_car_name_txt);
		lengthTxt = (TextView) headView.findViewById(R.id.select_car_length_txt);
		addressTxt = (TextView) headView.findViewById(R.id.select_car_address_txt);
		goLilayout = (LinearLayout) headView.findViewById(R.id.select_car_go_lilayout);
		msgListv = (XListView) view.findViewById(R.id.select_car_msg_listv);
		no_car = (RelativeLayout) view.findViewById(R.id.no_car);
		collection = getHomeBtn();//收藏按钮
	}

	@Override
	public void initData() {
		// The body stays hidden until refreshUI handles the first successful result.
		view.setVisibility(View.INVISIBLE);
		setTitle("选择车型");
		list = new ArrayList<AutoCarInfo>();

		// The header is added before setAdapter, as older ListView versions require.
		msgListv.addHeaderView(headView);

		// 车辆列表
		adapter = new AutoCarAdapter(this, list);
		msgListv.setAdapter(adapter);
		msgListv.setPullLoadEnable(false);
		msgListv.setPullRefreshEnable(true);
		msgListv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				query();
			}

			@Override
			public void onLoadMore() {
			}
		});
		// 查询是否收藏
		if (JdaApplication.acctResultInfo != null) {
			String mobile = JdaApplication.acctResultInfo.getMobile();
			StoreList storeList = new StoreList();
			storeList.setMobile(mobile + "");
			storeList.setStoreType("01");
			UploadServices.queryStoreList(SelectCarActivity.this, handler, storeList, 3);
		}
		
	 	// A rounded default picture is shown until the station image loads in refreshUI.
	 	Bitmap bmp =	   BitmapFactory.decodeResource(getResources(), R.drawable.default_rent);
         Bitmap bmp1 = BitmapFillet.fillet(547120, bmp, 15);
         dotImgv.setImageBitmap(bmp1);
	}

	@Override
	public void setListener() {
		goLilayout.setOnClickListener(this);
		adapter.setOnRentListener(this);
		adapter.setOnDescriptionListener(this);
		collection.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		query();
	}

	@Override
	public void query() {
		// Builds a POST body with the station's colonyNo, an optional time range and the user's
		// mobile, then parses the reply into AutoCarResultInfo.
		CommonServices<AutoCarResultInfo> commonServices = new CommonServices<AutoCarResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();

				if (takeDotInfo != null) {
					parame.put("colonyNo", takeDotInfo.getColonyNo());
				}
				if (param!=null) {
					// With seven entries, index 2 becomes startTime and index 5 becomes endTime; a
					// list of any other size sends neither.
					if (param.size() == 7) {
						parame.put("startTime", param.get(2));
						parame.put("endTime", param.get(5));
					}
				}
				parame.put("mobile", AppInfo.mapUser);
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/rental/autoCarQryByColony", null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(AutoCarResultInfo data) {
				// A success code posts message 0; a failure with a body posts message 1 with the
				// server message; a null body posts no message.
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else {
					if (data != null)
						handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public AutoCarResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				return (AutoCarResultInfo) GsonUtils.getMutileBean(json, new TypeToken<AutoCarResultInfo>() {
				}.getType());
			}

		};

		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}

	// 刷新界面
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AutoCarResultInfo resultInfo = (AutoCarResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, SelectCarActivity.this);
				onLoad();
				break;
			case 3:
				// The station counts as a favourite if any stored entry has the same colonyNo as
				// the pickup station.
				String colonyNoNow = takeDotInfo.getColonyNo();
				StoreList storeList = (StoreList) msg.obj;

				List<Store> queryList = storeList.getQueryList();
				boolean isCollection = false;
				for (int i = 0; i < queryList.size(); i++) {
					String colonyNo = queryList.get(i).getColonyNo();
					if (colonyNo.equals(colonyNoNow)) {
						isCollection = true;
						break;
					}
				}
				// Both branches show the button; only its icon and collectionStatus differ.
				if (isCollection) {
					collection.setBackgroundResource(R.drawable.collection_s);
					collection.setVisibility(View.VISIBLE);
					collectionStatus = true;
				} else {
					collection.setBackgroundResource(R.drawable.collection_n);
					collection.setVisibility(View.VISIBLE);
					collectionStatus = false;
				}
				break;
			case 4:
				CustStoreMaint custStoreMaint = (CustStoreMaint) msg.obj;
				String maintFlag = custStoreMaint.getMaintFlag();
				// Flag "0" means the station was removed and "1" that it was added; any other
				// value shows no toast.
				if (maintFlag != null && maintFlag.equals("0")) {

					Toast.makeText(SelectCarActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
				} else if (maintFlag != null && maintFlag.equals("1")) {

					Toast.makeText(SelectCarActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
				}

				// The stored list is fetched again so that the icon and collectionStatus follow
				// the server state instead of being flipped locally.
				if (JdaApplication.acctResultInfo != null) {
					String mobile = JdaApplication.acctResultInfo.getMobile();
					StoreList storeList1 = new StoreList();
					storeList1.setMobile(mobile + "");
					storeList1.setStoreType("01");
					UploadServices.queryStoreList(SelectCarActivity.this, handler, storeList1, 3);
				}

				break;
			}
		}
	};

	/**
	 * Ends both pull indicators and sets the refresh-time label.
	 */
	private void onLoad() {
		msgListv.stopRefresh();
		msgListv.stopLoadMore();
		msgListv.setRefreshTime("刚刚");
	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {
		// Builds the order screen's extras; selectAutoCarInfo must already have been set by
		// onRent.
		Intent it = new Intent(this, OrderDetailActivity.class);
		it.putExtra("takeDotInfo", takeDotInfo);
		it.putExtra("backDotInfo", backDotInfo);
		it.putExtra("city", city);
		it.putExtra("county", county);
		selectAutoCarInfo.getAutoType();
		it.putExtra("selectAutoCarInfo", selectAutoCarInfo);
		it.putStringArrayListExtra("param", (ArrayList<String>) param);
		start_Activity(it);
	}

	private void refreshUI(AutoCarResultInfo resultInfo) {

		view.setVisibility(View.VISIBLE);

		// Kept so that the route-planning click can read the station coordinates later.
		autoCarResultInfo = resultInfo;

		Utils.showToast(resultInfo.getReturnMsg());

		// 网点名称
		nameTxt.setText(resultInfo.getColonyName());

		// 获取定位信息
		if (JdaApplication.location != null) {

			LatLng currentLatLng = new LatLng(JdaApplication.location.getLatitude(), JdaApplication.location.getLongitude());

			// 计算距离
			if (Utils.isNotNull(resultInfo.getRtLat()) && Utils.isNotNull(resultInfo.getRtLon())) {
				LatLng staLatLng = new LatLng(resultInfo.getRtLat(), resultInfo.getRtLon());
				// DistanceUtil returns metres, so dividing by 1000 gives kilometres; 2500 m, for
				// example, becomes 2.5 before Utils.FormatNum formats it.
				double length = DistanceUtil.getDistance(currentLatLng, staLatLng) / 1000;
				lengthTxt.setText(Utils.FormatNum(length) + "km");
			}
		}

		// 地址
		addressTxt.setText(resultInfo.getColonyAddr());

		// 网点图片
		if (Utils.isNotNull(resultInfo.getColonyImgUrl()) && Utils.isNotNull(resultInfo.getFileName())) {
			// The image URL is built from the attachment id and the file name; the image is only
			// requested when both are present.
			String url = Content.URL + "iface/attach/qryAttachInfo?id=" + resultInfo.getColonyImgUrl() + "&" + resultInfo.getFileName();
			ImageUtil.asyncImageLoad(dotImgv, url, Content.SDCARDIMAGE, new ImageLoadSuccessListener() {
				
				@Override
				public void onLoadSuccess(Uri uri) {
					// Once the download has set the drawable, its bitmap is rounded the same way
					// as the default picture.
					if (dotImgv.getDrawable() != null) {
						Bitmap bmp = ((BitmapDrawable) dotImgv.getDrawable()).getBitmap();
						 Bitmap bmp1 = BitmapFillet.fillet(347120, bmp, 15);
				         dotImgv.setImageBitmap(bmp1);
					}
				}
			});
		}

		// 车辆信息

		List<AutoCarInfo> dataList = resultInfo.getQueryList();
		// A non-empty list replaces the shown cars; a null or empty one hides the list and shows
		// the no-car panel, and in that case city, county and the refresh indicator are left as
		// they were.
		if (dataList!=null && dataList.size() != 0) {
			msgListv.setVisibility(View.VISIBLE);
			no_car.setVisibility(View.GONE);
			list.clear();
			if (dataList != null && !dataList.isEmpty()) {
				list.addAll(dataList);
			}
			adapter.notifyDataSetChanged();

			city = resultInfo.getCity();
			county = resultInfo.getCounty();

			onLoad();
		} else {
			msgListv.setVisibility(View.GONE);
			no_car.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirrors the last stored-list reply; it decides whether a click sends flag "0" (remove) or
	 * "1" (add).
	 */
	private boolean collectionStatus = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.basefinal_home_btn:
			// Clicks do nothing when no account is logged in; the server reply arrives as message
			// 4.
			if (JdaApplication.acctResultInfo != null) {
				String mobile = JdaApplication.acctResultInfo.getMobile();
				if (collectionStatus) {
					CustStoreMaint custStoreMaint = new CustStoreMaint();

					custStoreMaint.setMobile(mobile);
					custStoreMaint.setStoreType("01");
					custStoreMaint.setStoreNo(takeDotInfo.getColonyNo() + "");
					custStoreMaint.setMaintFlag("0");

					UploadServices.custStoreMaint(SelectCarActivity.this, handler, custStoreMaint, 4);

				} else {
					CustStoreMaint custStoreMaint = new CustStoreMaint();

					custStoreMaint.setMobile(mobile);
					custStoreMaint.setStoreType("01");
					custStoreMaint.setStoreNo(takeDotInfo.getColonyNo() + "");
					custStoreMaint.setMaintFlag("1");
					UploadServices.custStoreMaint(SelectCarActivity.this, handler, custStoreMaint, 4);

				}
			}
			break;
		case R.id.select_car_go_lilayout:

			// Route planning opens only once a location fix exists, a result has loaded and the
			// station has both coordinates; otherwise the click is ignored.
			if (JdaApplication.location != null && autoCarResultInfo != null && Utils.isNotNull(autoCarResultInfo.getRtLat()) && Utils.isNotNull(autoCarResultInfo.getRtLon())) {
				Intent it = new Intent(this, RoutePlanActivity.class);
				it.putExtra("enLat", autoCarResultInfo.getRtLat());
				it.putExtra("enLon", autoCarResultInfo.getRtLon());
				it.putExtra("address", autoCarResultInfo.getColonyName());
				start_Activity(it);
			}
			break;
		}
	}

	@Override
	public void onRent(AutoCarInfo autoCarInfo, int position) {
		
		
		LogUtil.e("点击：" + autoCarInfo.toString());

		// 判断是否实名认证
		if (JdaApplication.acctResultInfo != null && JdaApplication.acctResultInfo.getRentCertStatus().equals("03")) {
			selectAutoCarInfo = autoCarInfo;
			Intent intent = new Intent(this, RentCarActivity.class);

			// position indexes the same list the adapter displays, so it names the tapped car.
			String autoTypeName = list.get(position).getAutoTypeName();
			intent.putExtra("autoTypeName", autoTypeName + "");
			intent.putExtra("takeDotInfo", takeDotInfo);
			intent.putExtra("city", city);
			intent.putExtra("county", county);
			selectAutoCarInfo.getAutoType();
			
			
			intent.putExtra("selectAutoCarInfo", selectAutoCarInfo);
			intent.putStringArrayListExtra("param", (ArrayList<String>) param);
			// Started for a result so that a 188 code from the rent flow reaches onActivityResult
			// and closes this screen too.
			startActivityForResult(intent, 0);
			
		} else if (JdaApplication.acctResultInfo != null && JdaApplication.acctResultInfo.getRentCertStatus().equals("05")) {
			showAlerDialog("温馨提示", "您的证件已过期，请重新提交", new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(SelectCarActivity.this, CertificateActivity.class);
					start_Activity(intent);
				}
			}, new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			showAlerDialog("温馨提示", "您的证件审核尚未通过", new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(SelectCarActivity.this, CertificateActivity.class);
					start_Activity(intent);
				}
			}, new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
				}
			});
		}

		
	}

	@Override
	public void onDescription() {
		// Shows the mileage billing rule as a one-button prompt.
		showAlerDialog("温馨提示", "实际行驶超过20公里按行驶公里数收取，未超过20公里按20公里收取。", null);
	}

}
