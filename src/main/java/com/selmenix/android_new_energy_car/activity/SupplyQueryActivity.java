/*
 * Shows a paged list of delivery orders that can be taken, fetched through QryService and applied
 * by a Handler whose message code decides whether the page replaces or extends the list. A popup
 * under the top bar picks one of five query-type codes kept in whatType; picking one resets to
 * page 1 and reloads. Pull-to-refresh reloads page 1, and load-more bumps pageNo and appends.
 * Taking an item submits a deal through UploadServices, and its success reply opens the order
 * screen and sends a broadcast. initData uses msgListv from setContentView, so it must run after
 * it.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.CompeteDeliverOrderAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CompeteDeliverOrder;
import com.selmenix.android_new_energy_car.domain.QryCompeteDeliverOrder;
import com.selmenix.android_new_energy_car.domain.SubmitDeliverOrderDeal;
import com.selmenix.android_new_energy_car.interfaceclass.OnClickTakingListener;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as listener twice: View.OnClickListener for the popup rows and top bar, and
 * OnClickTakingListener for the adapter's per-row take action.
 */
public class SupplyQueryActivity extends BaseFinalActivity implements
		View.OnClickListener,OnClickTakingListener {

	private TextView txtTitle;
	private LinearLayout topLayout;
	private XListView msgListv;

	private CompeteDeliverOrderAdapter adapter;
	// 登录手机
	private String mobile;
	/**
	 * The same instance is handed to the adapter in initData; refreshUI clears and refills it in
	 * place so the adapter and this field keep sharing it.
	 */
	private List<CompeteDeliverOrder> list;

	// 获取附近，价格，时间等
	private PopupWindow pupWindow;
	private RelativeLayout rlNear;
	private RelativeLayout rlMoney;
	private RelativeLayout rlTime;
	private RelativeLayout rlType;
	private RelativeLayout rlPoint;

	private ImageView imvNear;
	private ImageView imvMoney;
	private ImageView imvTime;
	private ImageView imvType;
	private ImageView imvPoint;

	private TextView txtNear;
	private TextView txtMoney;
	private TextView txtTime;

	private TextView txtType;
	private TextView txtPoint;
	
	public List<CompeteDeliverOrder> getList() {
		return list;
	}

	/**
	 * Replacing the field here does not reach the adapter until the next refreshUI or refreshUI2
	 * call passes this field to adapter.setList.
	 */
	public void setList(List<CompeteDeliverOrder> list) {
		this.list = list;
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences preferences = getSharedPreferences("Auto",
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no mobile was saved, so the later mobile + "" sends
		// "" rather than "null".
		mobile = preferences.getString("mobile", "");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_supply_query);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		topLayout = (LinearLayout)findViewById(R.id.top_layout);
		msgListv = (XListView) findViewById(R.id.order_msg_listv);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void setListener() {
		// Tapping the top bar opens the filter popup, handled in onClick(View).
		topLayout.setOnClickListener(this);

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
		setTitle("货源查询");
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setText("实时播报");
		getHomeBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SupplyQueryActivity.this,
						LiveBroadcastActivity.class);
				// Started for a result so onActivityResult can react to the refresh and close
				// codes defined below.
				startActivityForResult(intent, 0);
			}
		});
		initPopupWindow();
		list = new ArrayList<CompeteDeliverOrder>();
		adapter = new CompeteDeliverOrderAdapter(SupplyQueryActivity.this, list);
		adapter.setOnClickTakingListener(this);
		msgListv.setAdapter(adapter);
		// Both pull directions start enabled; refreshUI2 turns load-more off when a page comes
		// back empty and what 3 turns it back on.
		msgListv.setPullLoadEnable(true);
		msgListv.setPullRefreshEnable(true);
		msgListv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onLoadMore() {
				// Incremented before querying so the request asks for the next page; code 4 makes
				// the reply append.
				pageNo++;
				qryCompeteDeliverOrder(4);
			}

			@Override
			public void onRefresh() {
				// Code 3 makes the reply replace the list, stop both indicators and re-enable
				// load-more.
				pageNo = 1;
				qryCompeteDeliverOrder(3);
			}
		});

		// First load with code 0: whatType is already "01" because initPopupWindow selected the
		// near row, pageNo is 1 and pageSize 10.
		QryCompeteDeliverOrder queryDeal = new QryCompeteDeliverOrder();
		queryDeal.setMobile(mobile + "");
		queryDeal.setQueryType(whatType + "");
		queryDeal.setPageNo(pageNo + "");
		queryDeal.setPageSize(pageSize + "");
		// Without a known location, empty latitude and longitude strings are sent.
		if (JdaApplication.location != null) {
			double ctLatitude, ctLongitude;
			ctLongitude = JdaApplication.location.getLongitude();
			ctLatitude = JdaApplication.location.getLatitude();
			queryDeal.setPositionLat(ctLatitude + "");
			queryDeal.setPositionLon(ctLongitude + "");
		} else {
			queryDeal.setPositionLat("");
			queryDeal.setPositionLon("");
		}
		QryService.qryCompeteDeliverOrder(this, handler, queryDeal, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Compared with this class's own constants (refresh 1, close 2), not Activity.RESULT_OK;
		// the refresh branch sends the current pageNo and whatType unchanged, so after two
		// load-mores (pageNo 3) the code 0 reply replaces the list with page 3 alone.
		if (resultCode == refresh) {
			QryCompeteDeliverOrder queryDeal = new QryCompeteDeliverOrder();
			queryDeal.setMobile(mobile + "");
			queryDeal.setQueryType(whatType + "");
			queryDeal.setPageNo(pageNo + "");
			queryDeal.setPageSize(pageSize + "");
			if (JdaApplication.location != null) {
				double ctLatitude, ctLongitude;
				ctLongitude = JdaApplication.location.getLongitude();
				ctLatitude = JdaApplication.location.getLatitude();
				queryDeal.setPositionLat(ctLatitude + "");
				queryDeal.setPositionLon(ctLongitude + "");
			} else {
				queryDeal.setPositionLat("");
				queryDeal.setPositionLon("");
			}
			QryService.qryCompeteDeliverOrder(this, handler, queryDeal, 0);
		} else if (resultCode == close) {
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All five rows share one path: update the selection, go back to page 1, close the popup,
		// then query with code 0 so the result replaces the list.
		case R.id.rl_time:
		case R.id.rl_near:
		case R.id.rl_money:
		case R.id.rl_type:
		case R.id.rl_point:
			setPopSelect(v.getId());
			pageNo = 1;
			if (pupWindow != null) {
				pupWindow.dismiss();
			}
			qryCompeteDeliverOrder(0);
			break;
		case R.id.top_layout:
			if (pupWindow != null) {
				// Anchors the popup just below the top bar.
				pupWindow.showAsDropDown(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Query-type codes sent as queryType; whatType holds one of them.
	 */
	private static final String type_near = "01";
	private static final String type_money = "02";
	private static final String type_time = "03";
	private static final String type_type = "04";
	private static final String type_point = "05";

	private String whatType = type_near;

	/**
	 * Resets all five icons to their _1 images and gray text, then marks the chosen row with its
	 * _2 image and the app color and sets whatType and the title; an unknown id leaves every row
	 * unmarked and whatType unchanged.
	 */
	private void setPopSelect(int res) {
		imvNear.setImageResource(R.drawable.choose1_1);
		imvMoney.setImageResource(R.drawable.choose2_1);
		imvTime.setImageResource(R.drawable.choose3_1);
		imvType.setImageResource(R.drawable.choose4_1);
		imvPoint.setImageResource(R.drawable.choose5_1);

		setTxtColor(txtNear);
		setTxtColor(txtMoney);
		setTxtColor(txtTime);
		setTxtColor(txtType);
		setTxtColor(txtPoint);

		switch (res) {
		case R.id.rl_time:
			whatType = type_time;
			imvTime.setImageResource(R.drawable.choose3_2);
			setTxtColorAppColor(txtTime);
			txtTitle.setText("出发时间最早");
			break;
		case R.id.rl_near:
			whatType = type_near;
			imvNear.setImageResource(R.drawable.choose1_2);
			setTxtColorAppColor(txtNear);
			txtTitle.setText("离我最近");
			break;
		case R.id.rl_money:
			whatType = type_money;
			imvMoney.setImageResource(R.drawable.choose2_2);
			setTxtColorAppColor(txtMoney);
			txtTitle.setText("价格最高");
			break;
		case R.id.rl_type:
			whatType = type_type;
			imvType.setImageResource(R.drawable.choose4_2);
			setTxtColorAppColor(txtType);
			txtTitle.setText("货车类型");
			break;
		case R.id.rl_point:
			whatType = type_point;
			imvPoint.setImageResource(R.drawable.choose5_2);
			setTxtColorAppColor(txtPoint);
			txtTitle.setText("定向货源");
			break;
		default:
			break;
		}
	}

	private void setTxtColor(TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.tab_gray));
	}

	private void setTxtColorAppColor(TextView textView) {
		textView.setTextColor(getResources().getColor(R.color.app_color));
	}

	/**
	 * Built only once; the null check keeps repeat calls from inflating a second popup or
	 * rebinding the rows.
	 */
	private void initPopupWindow() {
		if (pupWindow == null) {
			View view = getLayoutInflater().inflate(
					R.layout.popupwindow_supply_query, null);
			rlNear = (RelativeLayout) view.findViewById(R.id.rl_near);
			rlMoney = (RelativeLayout) view.findViewById(R.id.rl_money);
			rlTime = (RelativeLayout) view.findViewById(R.id.rl_time);
			rlType = (RelativeLayout) view.findViewById(R.id.rl_type);
			rlPoint = (RelativeLayout) view.findViewById(R.id.rl_point);

			imvNear = (ImageView) view.findViewById(R.id.imv_near);
			imvMoney = (ImageView) view.findViewById(R.id.imv_money);
			imvTime = (ImageView) view.findViewById(R.id.imv_time);
			imvType = (ImageView) view.findViewById(R.id.imv_type);
			imvPoint = (ImageView) view.findViewById(R.id.imv_point);

			txtNear = (TextView) view.findViewById(R.id.txt_near);
			txtMoney = (TextView) view.findViewById(R.id.txt_money);
			txtTime = (TextView) view.findViewById(R.id.txt_time);
			txtType = (TextView) view.findViewById(R.id.txt_type);
			txtPoint = (TextView) view.findViewById(R.id.txt_point);

			pupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			pupWindow.setFocusable(true);
			// Focusable with a background drawable set is the usual PopupWindow setup for closing
			// on outside touches and the back key.
			pupWindow.setBackgroundDrawable(new BitmapDrawable());
			rlNear.setOnClickListener(this);
			rlMoney.setOnClickListener(this);
			rlTime.setOnClickListener(this);
			rlType.setOnClickListener(this);
			rlPoint.setOnClickListener(this);
			// Marks the near row at build time, which also sets whatType to "01" and the title
			// before the first query.
			setPopSelect(R.id.rl_near);
		}

	}

	/**
	 * Sent as strings in every request; pageNo is 1-based.
	 */
	private int pageSize = 10;
	private int pageNo = 1;

	/**
	 * what travels with the request and comes back as msg.what: 0 and 3 replace the list, 4
	 * appends.
	 */
	private void qryCompeteDeliverOrder(int what) {
		QryCompeteDeliverOrder queryDeal = new QryCompeteDeliverOrder();
		queryDeal.setMobile(mobile + "");
		queryDeal.setQueryType(whatType + "");
		queryDeal.setPageNo(pageNo + "");
		queryDeal.setPageSize(pageSize + "");

		if (JdaApplication.location != null) {
			double ctLongitude = JdaApplication.location.getLongitude();
			double ctLatitude = JdaApplication.location.getLatitude();

			queryDeal.setPositionLat(ctLatitude + "");
			queryDeal.setPositionLon(ctLongitude + "");
		} else {
			queryDeal.setPositionLat("");
			queryDeal.setPositionLon("");
		}
		QryService.qryCompeteDeliverOrder(this, handler, queryDeal, what);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				QryCompeteDeliverOrder resultInfo = (QryCompeteDeliverOrder) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, SupplyQueryActivity.this);
				break;
			case 2:
				SubmitDeliverOrderDeal sddo = (SubmitDeliverOrderDeal) msg.obj;
				taking(sddo);
				break;
			case 3:
				QryCompeteDeliverOrder resultInfo1 = (QryCompeteDeliverOrder) msg.obj;
				refreshUI(resultInfo1);
				onLoad();
				// Re-enabled because an earlier empty load-more may have turned it off.
				msgListv.setPullLoadEnable(true);
				break;
			case 4:
				QryCompeteDeliverOrder resultInfo2 = (QryCompeteDeliverOrder) msg.obj;
				refreshUI2(resultInfo2);
				onLoad();
				break;
			default:
				break;
			}
		}
	};



	/**
	 * Stops both indicators, since either a refresh or a load-more may be running.
	 */
	private void onLoad() {
		msgListv.stopRefresh();
		msgListv.stopLoadMore();
		msgListv.setRefreshTime("刚刚");
	}

	/**
	 * Result codes checked in onActivityResult.
	 */
	public static final int refresh = 1;
	public static final int close = 2;

	/**
	 * finish() only schedules closing, so starting the order screen and sending the broadcast
	 * afterwards still runs; appNo comes from the server reply, not the tapped row.
	 */
	private void taking(SubmitDeliverOrderDeal sddo) {
		Toast.makeText(this, "抢单成功", Toast.LENGTH_LONG).show();
		finish();
		Intent intent = new Intent();
		intent.setClass(this, DeliverGoodsOrderActivity.class);
		intent.putExtra("type", "take");
		intent.putExtra("appNo", sddo.getAppNo() + "");
		start_Activity(intent);
		Intent dataIntent = new Intent(
				"com.selmenix.android.fragment.order");
		sendBroadcast(dataIntent);
	}

	/**
	 * A null queryList leaves the list empty, so the adapter shows no rows.
	 */
	protected void refreshUI(QryCompeteDeliverOrder resultInfo) {
		List<CompeteDeliverOrder> queryList = resultInfo.getQueryList();
		list.clear();
		if (null != queryList) {
			list.addAll(queryList);
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	protected void refreshUI2(QryCompeteDeliverOrder resultInfo) {
		List<CompeteDeliverOrder> queryList = resultInfo.getQueryList();
		// An empty page turns load-more off but leaves pageNo incremented; e.g. pageNo 3 returning
		// nothing keeps pageNo at 3 until a refresh or filter resets it to 1.
		if(null == queryList || queryList.size() == 0){
			msgListv.setPullLoadEnable(false);
		}else{
			for (int i = 0; i < queryList.size(); i++) {
				list.add(queryList.get(i));
			}
		}
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(int pos) {
		// pos indexes this list, the same instance the adapter shows, so it maps straight to the
		// tapped row.
		CompeteDeliverOrder cdo = list.get(pos);
		Log.e("Long", cdo.getItemInformation() + "");

		SubmitDeliverOrderDeal pdo = new SubmitDeliverOrderDeal();
		SharedPreferences preferences = getSharedPreferences("Auto",
				Context.MODE_PRIVATE);
		// Reads the saved mobile again through a local variable rather than the mobile field; both
		// use the same preference key.
		String mobile = preferences.getString("mobile", "");
		pdo.setAppNo(cdo.getAppNo() + "");
		pdo.setMobile(mobile + "");
		pdo.setDealType("01");

		if (JdaApplication.location != null) {
			double ctLatitude, ctLongitude;
			ctLongitude = JdaApplication.location.getLongitude();
			ctLatitude = JdaApplication.location.getLatitude();
			pdo.setDealLongitude(ctLongitude + "");
			pdo.setDealLatitude(ctLatitude + "");
		} else {
			pdo.setDealLongitude("");
			pdo.setDealLatitude("");
		}
		// Success arrives as what 2 and is handled by taking().
		UploadServices.submitDeliverOrderDeal(this, handler, pdo, 2);
	}

}
