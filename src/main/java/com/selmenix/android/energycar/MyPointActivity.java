/*
 * Shows the signed-in account's point balance and a paged list of point transactions. queryData
 * posts the mobile number and a time cursor to the account point endpoint. Replies come back
 * through the handler: code 0 replaces the list, code 2 appends a page, and code 1 shows an error.
 * Pull-to-refresh and the first load send an empty cursor. Load-more sends the creation time of
 * the last loaded item, so pages follow on from one another.
 */
package com.selmenix.android.energycar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privivio.view.XListView;
import com.selmenix.android_new_energy_car.activity.BaseFinalActivity;
import com.selmenix.android_new_energy_car.adapter.PointAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AccountPoint;
import com.selmenix.android_new_energy_car.domain.Point;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPointActivity extends BaseFinalActivity {
	private XListView msgListv;
	private TextView ablePoint;
	private List<Point> list;
	private PointAdapter adapter;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				AccountPoint resultInfo = (AccountPoint) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				showAlerDialog("提示", message, null);
				onLoad();
				break;
			case 2:
				AccountPoint resultInfo2 = (AccountPoint) msg.obj;
				refreshUI2(resultInfo2);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_my_point);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		msgListv = (XListView) findViewById(R.id.point_msg_listv);
		ablePoint = (TextView) findViewById(R.id.able_point);
		list = new ArrayList<Point>();
		adapter = new PointAdapter(this, list);
		msgListv.setAdapter(adapter);
		msgListv.setPullLoadEnable(true);
		msgListv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getNew();
			}

			@Override
			public void onLoadMore() {
				// The cursor comes from the last item, so load-more does nothing until a first
				// page has loaded.
				if (list.size() > 0) {
					getMore(list.get(list.size() - 1)
							.getTransactionCreateTime());
				}
			}
		});
	}

	private void getNew() {
		// The what value chooses the handler branch. 0 clears the list and refills it, and 2
		// appends to it.
		queryData("", 0);
	}

	private void getMore(String applyTime) {
		queryData("" + applyTime, 2);
	}

	/**
	 * Stops both the refresh and load-more indicators. It is called on success and on error, so
	 * neither spinner is left running.
	 */
	private void onLoad() {
		msgListv.stopRefresh();
		msgListv.stopLoadMore();
		msgListv.setRefreshTime("刚刚");
	}

	@Override
	public void initData() {
		setTitle("我的积分");
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onAfterInit() {
		queryData("", 0);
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

	public void queryData(final String transactionCreateTime, final int what) {
		CommonServices<AccountPoint> commonServices = new CommonServices<AccountPoint>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// The mobile key is only sent when an account is loaded. Otherwise the body
				// carries only the cursor.
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile",
							JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("transactionCreateTime", ""
						+ transactionCreateTime);
				WebConnectInfo webConnectInfo = new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/account/accountPointList",
						null, JdaApplication.gson.toJson(parame));
				return webConnectInfo;
			}

			@Override
			public void onLoadSuccess(AccountPoint data) {
				// A reply with a success code is routed to the caller's what. A failed code sends
				// its return message as code 1. A null reply sends nothing, and the indicators
				// stay on.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg())
							.sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public AccountPoint JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (AccountPoint) GsonUtils.getMutileBean(json,
						new TypeToken<AccountPoint>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}

	protected void refreshUI(AccountPoint resultInfo) {
		List<Point> dataList = resultInfo.getQueryList();
		// The list is cleared first, so a refresh never keeps stale rows.
		list.clear();
		if (dataList != null && !dataList.isEmpty()) {
			ablePoint.setText("" + resultInfo.getPoints());
			list.addAll(dataList);
			// A page of fewer than 10 items is taken as the last page. For example, 7 rows turn
			// load-more off, while 10 rows keep it on.
			if (dataList == null || dataList.size() < 10) {
				msgListv.setPullLoadEnable(false);
			} else {
				msgListv.setPullLoadEnable(true);
			}
		} else {
			// An empty first page shows a balance of 0 and disables load-more.
			ablePoint.setText("0");
			msgListv.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
		onLoad();
	}

	protected void refreshUI2(AccountPoint resultInfo) {
		List<Point> dataList = resultInfo.getQueryList();
		// Load-more only appends rows and leaves the balance text unchanged. An empty page ends
		// paging and shows a toast.
		if (dataList != null && !dataList.isEmpty()) {
			list.addAll(dataList);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
			msgListv.setPullLoadEnable(false);
			Toast.makeText(this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
		}
		onLoad();
	}
}
