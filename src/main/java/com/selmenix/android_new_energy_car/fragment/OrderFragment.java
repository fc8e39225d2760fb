/*
 * Shows the signed-in user's orders in a pull-to-refresh list that is filtered by an order type
 * and an order status, both picked in a drop-down popup. query, getNew and getMore each post the
 * same filter map to the order-list endpoint. Their callbacks pass results to the Handler with a
 * message code: 0 for a full query, 3 for pull-to-refresh, 2 for an appended page and 1 for a
 * failure. The Handler then rewrites or extends the shared list and its adapter. Paging uses the
 * applyTime of the last loaded order as its cursor, and an ACTION_NAME broadcast triggers a fresh
 * query.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.ChargeOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.CharteredOrderActivity;
import com.selmenix.android_new_energy_car.activity.ClusterOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.DeliverGoodsOrderActivity;
import com.selmenix.android_new_energy_car.activity.IntercityOrderActivity;
import com.selmenix.android_new_energy_car.activity.OrderDetailActivity;
import com.selmenix.android_new_energy_car.activity.PortAirportOrderActivity;
import com.selmenix.android_new_energy_car.activity.TicketsOrderActivity;
import com.selmenix.android_new_energy_car.activity.TourismOrderActivity;
import com.selmenix.android_new_energy_car.adapter.OrderAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.OrderInfo;
import com.selmenix.android_new_energy_car.domain.OrderResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单Fragment
 */
public class OrderFragment extends BaseFinalFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * XListView whose pull-down header calls getNew and whose pull-up footer calls getMore;
	 * refresh methods switch its load-more footer on or off.
	 */
	private XListView msgListv;
	private Button selectBtn;
	private PopupWindow pupWindow;
	/**
	 * Backing list shared with adapter; refreshUI and refreshUI3 replace its contents, refreshUI2
	 * appends, and its last element supplies the paging cursor.
	 */
	private List<OrderInfo> list;
	private OrderAdapter adapter;
	/**
	 * Current type filter; "" matches the "all" tab in setTitleByOrderType, and the codes
	 * "01"–"07" are the ones onClick assigns.
	 */
	public String orderType = "";
	/**
	 * Current status filter, starting at "0", which setTitleByOrderFlag shows as the "doing" tab.
	 */
	public String orderFlag = "0";
	/**
	 * Tab now highlighted in the type group; selectOrderTypeTab dereferences it, so it must be set
	 * by initPopupWindow before any selection call.
	 */
	private TextView currentOrderTypeTxt;
	/**
	 * Same role for the status group, used by selectOrderFlagTab.
	 */
	private TextView currentOrderFlagTxt;
	private TextView orderTypeAllTxt;
	private TextView orderFlagAllTxt;
	private TextView rentTxt;
	private TextView chargeTxt;
	private TextView collectionTxt;
	private TextView doingTxt;
	private TextView downTxt;
	private TextView cancleTxt;
	private RelativeLayout noOrderRl;
	/**
	 * Becomes true after refreshUI has handled the first successful full query and is never reset
	 * to false.
	 */
	private boolean isQuery;
	private TextView faTxt;
	private TextView chengTxt;
	private TextView baoTxt;
	/**
	 * Broadcast action that makes this fragment re-run query, so other screens can ask it to
	 * reload.
	 */
	public static final String ACTION_NAME = "com.selmenix.android.fragment.order";

	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {
	}
	//注册广播
	public void registerBoradcastReceiver() {
		// Filter matches only ACTION_NAME, so onReceive sees no other actions through this
		// registration.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		//注册
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Pairs with registerBoradcastReceiver; runs from onDestroy.
	 */
	public void unregisterReceiver() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
		
	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy while getActivity() still returns the host activity.
		unregisterReceiver();
		super.onDestroy();
	} 
	
	// 为了接收到通知
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// A matching broadcast reloads the first page with the current filters, showing the
    		// progress dialog.
    		if (intent.getAction().equals(ACTION_NAME)) {
    			query();
    		}
    	}

    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Registering here pairs the receiver with the unregister in onDestroy.
		registerBoradcastReceiver();
		View				view			=				inflater.inflate(R.layout.fragment_order, null);
		return				view;
	}

	@Override
	public void initComponent(View view) {
		msgListv = (XListView) view.findViewById(R.id.order_msg_listv);
		selectBtn = (Button) view.findViewById(R.id.home_btn);
		noOrderRl = (RelativeLayout) view.findViewById(R.id.no_order);
	}

	@Override
	public void initData() {
		// The adapter holds this same list instance, so later changes need only
		// notifyDataSetChanged.
		list = new ArrayList<OrderInfo>();
		adapter = new OrderAdapter(getActivity(), list);
		msgListv.setAdapter(adapter);
		// Starts enabled; each refresh method then enables or disables it depending on how many
		// rows came back.
		msgListv.setPullLoadEnable(true);
		msgListv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Reloads the first page even while the list is empty, e.g. after a failed load.
				getNew();

			}

			@Override
			public void onLoadMore() {
				// An empty list has no last order to take a cursor from, so no request is made.
				if (list.size()>0) {
						// The newest-loaded order's applyTime is sent so the server returns the
						// rows after it.
						OrderInfo info = list.get(list.size() - 1);
						String time = info.getApplyTime();
						getMore(time);
				}

			}
		});
		// Must run before the two setTitleBy calls below, because they reach selectOrderTypeTab
		// and selectOrderFlagTab, which use the tab views and current-tab fields created there.
		initPopupWindow();

		// Moves the highlight from the popup's default "all" tabs to the actual filters; with
		// orderFlag "0" the "doing" tab is selected.
		setTitleByOrderFlag(orderFlag);
		setTitleByOrderType(orderType);
	}

	@Override
	public void setListener() {
		msgListv.setOnItemClickListener(this);
		// The filter button only opens the popup; filtering happens when a tab inside it is
		// clicked.
		selectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openPopupWindow();
			}
		});
	}

	@Override
	public void onAfterInit() {
	}

	/**
	 * 加载进入列表数据
	 */
	@SuppressLint("HandlerLeak") 
	Handler				handler			=	new Handler() {
		// Dispatches on msg.what: 0 full query, 1 failure text, 2 appended page, 3 pull-to-refresh
		// result.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				OrderResultInfo resultInfo = (OrderResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			}
			case 1: {
				// Stops both header and footer spinners, because a failure can come from any of
				// the three request methods.
				onLoad();
				String message = (String)msg.obj;
				CommonTip.commonFailurePrompt(message, OrderFragment.this);
				break;
			}
			case 2:{
				OrderResultInfo resultInfo = (OrderResultInfo) msg.obj;
				refreshUI2(resultInfo);
				break;
			}
			case 3:{
				OrderResultInfo resultInfo = (OrderResultInfo) msg.obj;
				refreshUI3(resultInfo);
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 服务：查询起始页初始化数据信息
	 */
	public void query() {
		// Loads the first page for the current filters with a progress dialog; success arrives as
		// message 0 for refreshUI.
		Log.e("Long","getQuery");
		CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(
				getActivity()) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// The mobile is sent only when a login mobile exists, and each filter only when
				// Utils.isNotNull accepts it.
				Map<String, Object> parame		=						new HashMap<String, Object>();
				if (JdaApplication.loginMobile != null) {
					parame.put("mobile",												JdaApplication.loginMobile);
				}
				if (Utils.isNotNull(orderType)) {
					parame.put("orderType", orderType);
				}
				if (Utils.isNotNull(orderFlag)) {
					parame.put("orderFlag", orderFlag);
				}
				// POSTs the map as a JSON body built with the application's shared Gson.
				return																						new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryMyOrderList",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderResultInfo data) {
				// 查询成功
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
					
				} else if (data != null) { // 查询失败
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				
				}
			}

			@Override
			public void onLoadFailure(String error) {
				// 服务调用异常
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				// Parses the reply into OrderResultInfo through a TypeToken for that type.
				return							(OrderResultInfo) GsonUtils.getMutileBean(
						json,new TypeToken<OrderResultInfo>() {
						}.getType());
			}

		};
		// Only query turns the dialog on; getNew and getMore rely on the list's own spinners.
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}
	/**
	 * Same request as query, but the reply goes to message 3, so refreshUI3 also stops the
	 * pull-down spinner.
	 */
	public void getNew() {
		CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(
				getActivity()) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame		=						new HashMap<String, Object>();
				if (JdaApplication.loginMobile != null) {
					parame.put("mobile",												JdaApplication.loginMobile);
				}
				if (Utils.isNotNull(orderType)) {
					parame.put("orderType", orderType);
				}
				if (Utils.isNotNull(orderFlag)) {
					parame.put("orderFlag", orderFlag);
				}
				return																						new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryMyOrderList",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderResultInfo data) {
				// 查询成功
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(3, data).sendToTarget();

				} else if (data != null) { // 查询失败
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();

				}
			}

			@Override
			public void onLoadFailure(String error) {
				// 服务调用异常
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return							(OrderResultInfo) GsonUtils.getMutileBean(
						json,new TypeToken<OrderResultInfo>() {
						}.getType());
			}

		};
		commonServices.exeuce();
	}

	/**
	 * Fetches the next page after time, the applyTime of the last order in list; results go to
	 * message 2.
	 */
	public void getMore(final String time) {
		Log.e("Long","getMore");
		CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(
				getActivity()) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame		=						new HashMap<String, Object>();
				if (JdaApplication.loginMobile != null) {
					parame.put("mobile",												JdaApplication.loginMobile);
					// applyTime is added inside the mobile check, so without a login mobile the
					// request carries no cursor.
					parame.put("applyTime", time);
				}
				if (Utils.isNotNull(orderType)) {
					parame.put("orderType", orderType);
				}
				if (Utils.isNotNull(orderFlag)) {
					parame.put("orderFlag", orderFlag);
				}
				return																						new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryMyOrderList",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderResultInfo data) {
				// 查询成功
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					//刷新UI
					handler.obtainMessage(2, data).sendToTarget();
				} else if (data != null) { // 查询失败
					// A non-success return code shows its message and stops the footer through
					// onLoad.
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				} 
			}

			@Override
			public void onLoadFailure(String error) {
				// 服务调用异常
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderResultInfo JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (OrderResultInfo) GsonUtils.getMutileBean(
						json, new TypeToken<OrderResultInfo>() {
						}.getType());
			}

		};
		commonServices.exeuce();
	}

	
	/**下拉刷新
	 * 刷新界面
	 */
	protected void refreshUI3(OrderResultInfo resultInfo) {
		// Handles a pull-to-refresh reply by replacing the list contents and resetting paging.
		List<OrderInfo> dataList = resultInfo.getQueryList();
		// Cleared first so a refresh replaces the old rows instead of adding duplicates after
		// them.
		list.clear();
		

		if (dataList != null && !dataList.isEmpty()) {
			noOrderRl.setVisibility(View.GONE);
			msgListv.setVisibility(View.VISIBLE);
			list.addAll(dataList);
			// Ten rows are taken as a full page: 10 rows keep load-more on, while 7 rows mean the
			// last page and switch it off.
			if (dataList.size() >= 10) {
				msgListv.setPullLoadEnable(true);
			} else {
				// 禁止向上加载更多
				msgListv.setPullLoadEnable(false);
			}
		} else {
			// An empty or missing list shows the no-order layout in place of the list and stops
			// paging.
			noOrderRl.setVisibility(View.VISIBLE);
			msgListv.setVisibility(View.GONE);
			msgListv.setPullLoadEnable(false);
		}
		// The adapter shares list, so this redraw must follow the changes above.
		adapter.notifyDataSetChanged();
		// Stops the pull-down spinner that started this refresh.
		onLoad();

		// Re-applies the tab highlight to match the filters used for this load.
		setTitleByOrderFlag(orderFlag);
		setTitleByOrderType(orderType);
	}
	/**获取更多
	 * 刷新界面
	 */
	protected void refreshUI2(OrderResultInfo resultInfo) {
		// Appends a further page. A page of any size keeps load-more on, and only an empty or
		// missing page switches it off with a toast.
		List<OrderInfo> dataList = resultInfo.getQueryList();
		if (dataList != null && dataList.size() != 0) {
		list.addAll(dataList);
		adapter.notifyDataSetChanged();
		} else {
			msgListv.setPullLoadEnable(false);
			Toast.makeText(getActivity(),"没有更多的数据了", Toast.LENGTH_SHORT).show();
		}
		// Stops the footer spinner in both branches.
		onLoad();
		setTitleByOrderFlag(orderFlag);
		setTitleByOrderType(orderType);
	}

	/**
	 * 刷新界面
	 */
	protected void refreshUI(OrderResultInfo resultInfo) {
		// Turned on first and then settled below by the row count, so a filter change can
		// re-enable paging after an earlier last page.
		msgListv.setPullLoadEnable(true);
		List<OrderInfo> dataList = resultInfo.getQueryList();
		list.clear();
		// Marks that a full query has succeeded; isQuery() exposes it.
		isQuery = true;
		if (dataList != null && !dataList.isEmpty()) {
			noOrderRl.setVisibility(View.GONE);
			msgListv.setVisibility(View.VISIBLE);
			list.addAll(dataList);
			if (dataList.size() >= 10) {
				msgListv.setPullLoadEnable(true);
			} else {
				// 禁止向上加载更多
				msgListv.setPullLoadEnable(false);
			}
		} else {
			noOrderRl.setVisibility(View.VISIBLE);
			msgListv.setVisibility(View.GONE);
			msgListv.setPullLoadEnable(false);
		}
		// Unlike refreshUI3 this does not call onLoad, since query runs with a dialog and without
		// a list spinner.
		adapter.notifyDataSetChanged();
		setTitleByOrderFlag(orderFlag);
		setTitleByOrderType(orderType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null item opens nothing.
		OrderInfo orderInfo = (OrderInfo) parent.getItemAtPosition(position);
		if (orderInfo != null) {
			// Picks the detail screen by orderType code, and every branch passes the order's
			// appNo. Codes not listed here open nothing.
			if ("01".equals(orderInfo.getOrderType())) {
				Intent it = new Intent(getActivity(), OrderDetailActivity.class);
				it.putExtra("appNo", orderInfo.getAppNo());
				start_Activity(it);
			} else if ("02".equals(orderInfo.getOrderType())) {
				Intent it = new Intent(getActivity(), ChargeOrderDetailsActivity.class);
				it.putExtra("appNo", orderInfo.getAppNo());
				start_Activity(it);
			} else if ("03".equals(orderInfo.getOrderType())) {
				Intent it = new Intent(getActivity(),ClusterOrderDetailsActivity.class);
				it.putExtra("appNo", orderInfo.getAppNo());
				start_Activity(it);
			} else if ("04".equals(orderInfo.getOrderType())) {
				Intent it = new Intent(getActivity(),DeliverGoodsOrderActivity.class);
				it.putExtra("appNo", orderInfo.getAppNo());
				// For code "04", the "mobile" saved in the "Auto" preferences is compared with the
				// order's deliverMobile. A match opens the screen as "pull", anything else as
				// "take".
				String deliverMobile = orderInfo.getDeliverMobile();
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Auto",Context.MODE_PRIVATE);
				String mobile  = sharedPreferences.getString("mobile", "");
				if (mobile.equals(deliverMobile)) {
					it.putExtra("type", "pull");//拉货人
				}else {
					it.putExtra("type", "take");//取货人
				}
				start_Activity(it);
			} else if ("07".equals(orderInfo.getOrderType())) {
				// Code "07" splits again on lineType, "01" to "04" each with its own activity;
				// other line types open nothing.
				String lineType = orderInfo.getLineType();
				if (lineType.equals("01")) {//01-点点拼车订单
					Intent it = new Intent(getActivity(),TicketsOrderActivity.class);
					it.putExtra("appNo", orderInfo.getAppNo());
					start_Activity(it);
				} else if (lineType.equals("02")) {//02-点点游订单
					Intent it = new Intent(getActivity(),TourismOrderActivity.class);
					it.putExtra("appNo", orderInfo.getAppNo());
					start_Activity(it);
				}else if (lineType.equals("03")) {//03-多点城际订单
					Intent it = new Intent(getActivity(),IntercityOrderActivity.class);
					it.putExtra("appNo", orderInfo.getAppNo());
					start_Activity(it);
				}else if (lineType.equals("04")) {//04-客机快线订单
					Intent it = new Intent(getActivity(),PortAirportOrderActivity.class);
					it.putExtra("appNo", orderInfo.getAppNo());
					start_Activity(it);
				}
			} else if ("06".equals(orderInfo.getOrderType())) {//包车订单
				// Code "06" opens the chartered-order screen.
				Intent it = new Intent(getActivity(), CharteredOrderActivity.class);
				it.putExtra("appNo", orderInfo.getAppNo());
				start_Activity(it);
			}
			
		}
	}

	/**
	 * Lets callers tell whether a full query has already succeeded.
	 */
	public boolean isQuery() {
		return isQuery;
	}

	@Override
	public void onClick(View view) {
		// Type tabs set orderType and status tabs set orderFlag, each also moving its group's
		// highlight. The codes match those that setTitleByOrderType and setTitleByOrderFlag map
		// back to tabs.
		switch (view.getId()) {
		case R.id.pupwindow_order_type_all_txt:
			orderType = "";
			selectOrderTypeTab(orderTypeAllTxt);
			break;
		case R.id.pupwindow_order_type_rent_txt:
			orderType = "01";
			selectOrderTypeTab(rentTxt);
			break;
		case R.id.pupwindow_order_type_charge_txt:
			orderType = "02";
			selectOrderTypeTab(chargeTxt);
			break;
		case R.id.pupwindow_order_type_collection_txt:
			orderType = "03";
			selectOrderTypeTab(collectionTxt);
			break;
		case R.id.pupwindow_order_flag_all_txt:
			selectOrderFlagTab(orderFlagAllTxt);
			orderFlag = "";
			break;
		case R.id.pupwindow_order_flag_doing_txt:
			selectOrderFlagTab(doingTxt);
			orderFlag = "0";
			break;
		case R.id.pupwindow_order_flag_down_txt:
			selectOrderFlagTab(downTxt);
			orderFlag = "1";
			break;
		case R.id.pupwindow_order_flag_cancle_txt:
			selectOrderFlagTab(cancleTxt);
			orderFlag = "2";
			break;
		case R.id.pupwindow_order_type_fa_txt:
			orderType = "04";
			selectOrderTypeTab(faTxt);
			break;
		case R.id.pupwindow_order_type_ban_txt:
			// This tab sets "07", the code that setTitleByOrderType shows as chengTxt and that
			// onItemClick splits by lineType.
			orderType = "07";
			selectOrderTypeTab(chengTxt);
			break;
		case R.id.pupwindow_order_type_bao_txt:
			orderType = "06";
			selectOrderTypeTab(baoTxt);
			break;
		}
		// Any click closes the popup, and the list then reloads with the updated filters.
		if (pupWindow != null) {
			pupWindow.dismiss();
		}

		// A full query with the dialog replaces the list, and refreshUI resets load-more for the
		// new filter.
		query();
	}

	/**
	 * 根据订单类型选中筛选项
	 */
	private void setTitleByOrderType(String orderType) {
		// An unknown non-empty type leaves the current type highlight unchanged.
		if (orderType != null) {
			if ("".equals(orderType)) {
				selectOrderTypeTab(orderTypeAllTxt);
			} else if ("01".equals(orderType)) {
				selectOrderTypeTab(rentTxt);
			} else if ("02".equals(orderType)) {
				selectOrderTypeTab(chargeTxt);
			} else if ("03".equals(orderType)) {
				selectOrderTypeTab(collectionTxt);
			}else if ("04".equals(orderType)) {
				selectOrderTypeTab(faTxt);
			}else if ("07".equals(orderType)) {
				selectOrderTypeTab(chengTxt);
			}else if ("06".equals(orderType)) {
				selectOrderTypeTab(baoTxt);
			}
		}
	}

	/**
	 * 根据订单状态选中筛选项
	 */
	private void setTitleByOrderFlag(String orderFlag) {
		// Every value other than "", "0" and "1" falls to the last branch and highlights the
		// cancelled tab.
		if (orderFlag != null) {
			if ("".equals(orderFlag)) {
				selectOrderFlagTab(orderFlagAllTxt);
			} else if ("0".equals(orderFlag)) {
				selectOrderFlagTab(doingTxt);
			} else if ("1".equals(orderFlag)) {
				selectOrderFlagTab(downTxt);
			} else {
				selectOrderFlagTab(cancleTxt);
			}
		}
	}

	/**
	 * 初始化订单筛选PopupWindow
	 */
	private void initPopupWindow() {
		// Built once; the tab fields, listeners and current-tab fields are assigned only here.
		if (pupWindow == null) {
			View				popupLayout			=						getActivity()
					.getLayoutInflater().inflate(R.layout.popupwindow_order2, null);
			orderTypeAllTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_type_all_txt);
			rentTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_type_rent_txt);
			chargeTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_type_charge_txt);
			collectionTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_type_collection_txt);
			faTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_type_fa_txt);
			chengTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_type_ban_txt);
			baoTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_type_bao_txt);
			orderFlagAllTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_flag_all_txt);
			doingTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_flag_doing_txt);
			downTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_flag_down_txt);
			cancleTxt = (TextView) popupLayout
					.findViewById(R.id.pupwindow_order_flag_cancle_txt);
			orderTypeAllTxt.setOnClickListener(this);
			faTxt.setOnClickListener(this);
			chengTxt.setOnClickListener(this);
			baoTxt.setOnClickListener(this);
			rentTxt.setOnClickListener(this);
			chargeTxt.setOnClickListener(this);
			collectionTxt.setOnClickListener(this);
			orderFlagAllTxt.setOnClickListener(this);
			doingTxt.setOnClickListener(this);
			downTxt.setOnClickListener(this);
			cancleTxt.setOnClickListener(this);
			// Starts both groups on "all"; initData then moves the highlight to the real filters.
			currentOrderTypeTxt = orderTypeAllTxt;
			currentOrderFlagTxt = orderFlagAllTxt;
			// Selecting the current tab clears and then re-applies its own style, so it ends up
			// highlighted.
			selectOrderTypeTab(currentOrderTypeTxt);
			selectOrderFlagTab(currentOrderFlagTxt);
			// Full width and content height, shown below the filter button.
			pupWindow = new PopupWindow(popupLayout,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			pupWindow.setFocusable(true);
			pupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
	}

	public void openPopupWindow() {
		if (pupWindow != null) {
			// Does nothing until initPopupWindow has built the popup.
			pupWindow.showAsDropDown(selectBtn);
		}
	}

	/**
	 * 订单类型选中
	 */
	public void selectOrderTypeTab(TextView selectTxt) {
		// Restores the previous tab to white text with no background, then styles the new one and
		// records it. currentOrderTypeTxt must already be set.
		currentOrderTypeTxt.setBackgroundDrawable(null);
		currentOrderTypeTxt.setTextColor(getResources().getColor(
				R.color.white));
		selectTxt
				.setBackgroundResource(R.drawable.order_popwindow_txt_bg);
		selectTxt.setTextColor(getResources().getColor(
				R.color.order_pup_unselect));
		currentOrderTypeTxt = selectTxt;
	}

	/**
	 * 订单状态选中
	 */
	public void selectOrderFlagTab(TextView selectTxt) {
		// Same swap for the status group, using currentOrderFlagTxt.
		currentOrderFlagTxt.setBackgroundDrawable(null);
		currentOrderFlagTxt.setTextColor(getResources().getColor(
				R.color.white));
		selectTxt
				.setBackgroundResource(R.drawable.order_popwindow_txt_bg);
		selectTxt.setTextColor(getResources().getColor(
				R.color.order_pup_unselect));
		currentOrderFlagTxt = selectTxt;
	}

	/**
	 * Ends both the pull-down and pull-up animations and labels the last refresh time with the
	 * fixed text shown.
	 */
	private void onLoad() {
		msgListv.stopRefresh();
		msgListv.stopLoadMore();
		msgListv.setRefreshTime("刚刚");
	}


}
