/*
 * Shows the account's withdrawal records in an XListView with pull-to-refresh and load-more.
 * queryData posts the account mobile and an appDate cursor to the withdrawRecordQuery endpoint: an
 * empty cursor requests the first page, and a record's appDate continues from that record. The
 * message code given to queryData decides how handler applies the reply: 0 replaces the list, 2
 * appends to it, and 1 reports an error. list is shared by the adapter and the load-more cursor,
 * and it changes only in the handler's refresh methods, each followed by notifyDataSetChanged.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.TakeMoneyRecordAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.RecordQuery;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.domain.WithdrawRecordQuery;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeMoneyRecordActivity extends BaseFinalActivity {
	private XListView msgListv;
	private List<RecordQuery> list;
	private TakeMoneyRecordAdapter adapter;
	private TextView totalMoneyTxt;
	private RelativeLayout rl1;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 查出新消息
				WithdrawRecordQuery resultInfo = (WithdrawRecordQuery) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message,
						TakeMoneyRecordActivity.this);
				onLoad();
				break;
			case 2:// 查询更多消息成功
				WithdrawRecordQuery resultInfo2 = (WithdrawRecordQuery) msg.obj;
				refreshUI2(resultInfo2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_take_money_record);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		msgListv = (XListView) findViewById(R.id.take_money_msg_listv);
		totalMoneyTxt = (TextView) findViewById(R.id.total_money_txt);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
	}

	@Override
	public void initData() {
		setTitle("提现记录");
		list = new ArrayList<RecordQuery>();
		adapter = new TakeMoneyRecordAdapter(
				TakeMoneyRecordActivity.this, list);
		msgListv.setAdapter(adapter);
		msgListv.setPullLoadEnable(true);
		msgListv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getNew();
			}

			// The appDate of the last loaded record is the paging cursor; when the list is empty,
			// no request is made.
			@Override
			public void onLoadMore() {
				int size = list.size();
				if (size > 0) {
					RecordQuery recordQuery = list.get(size - 1);
					getMore(recordQuery.getAppDate());
				}
			}
		});
	}

	/**
	 * 刷新获取最新数据
	 */
	private void getNew() {
		queryData("", 0);
	}

	/**
	 * 加载更多数据
	 */
	private void getMore(String applyTime) {
		queryData("" + applyTime, 2);

	}

	/**
	 * Stops both the refresh-header and load-more-footer animations. Every handler outcome calls
	 * this, so neither spinner stays active after a reply or an error.
	 */
	private void onLoad() {
		msgListv.stopRefresh();
		msgListv.stopLoadMore();
		msgListv.setRefreshTime("刚刚");
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onAfterInit() {
		// The first load uses code 0, the same path as pull-to-refresh, so it replaces rather than
		// appends.
		queryData("", 0);
	}

	@Override
	public void query() {

	}

	public void queryData(final String transactionCreateTime, final int what) {
		CommonServices<WithdrawRecordQuery> commonServices = new CommonServices<WithdrawRecordQuery>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				if(JdaApplication.acctResultInfo!=null){
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("appDate", ""+transactionCreateTime);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/account/withdrawRecordQuery",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(WithdrawRecordQuery data) {
				// what is passed on as the message code, so a successful reply reaches refreshUI
				// or refreshUI2 depending on the caller. A rejection always uses 1, and a null
				// reply posts nothing.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public WithdrawRecordQuery JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (WithdrawRecordQuery) GsonUtils.getMutileBean(json,
						new TypeToken<WithdrawRecordQuery>() {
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
	 * 刷新界面UI 第一次进入
	 */
	protected void refreshUI(WithdrawRecordQuery resultInfo) {
		List<RecordQuery> dataList = resultInfo.getQueryList();
		// An empty first page shows the rl1 placeholder and hides the list without clearing list,
		// so rows loaded earlier stay in the adapter.
		if (dataList == null || dataList.size() == 0) {
			rl1.setVisibility(View.VISIBLE);
			msgListv.setVisibility(View.GONE);
		} else {
			rl1.setVisibility(View.GONE);
			msgListv.setVisibility(View.VISIBLE);
			list.clear();
			if (dataList != null && !dataList.isEmpty()) {
				list.addAll(dataList);
			}
			adapter.notifyDataSetChanged();
			// Ten or more rows keep load-more enabled; fewer disable it, so a first page of 9 rows
			// ends paging.
			if (dataList.size() >= 10) {
				msgListv.setPullLoadEnable(true);
			} else {
				msgListv.setPullLoadEnable(false);
			}
		}
		onLoad();

	}

	/**
	 * 刷新界面UI 加载更多
	 */
	protected void refreshUI2(WithdrawRecordQuery resultInfo) {
		List<RecordQuery> dataList = resultInfo.getQueryList();
		// An empty follow-up page turns load-more off and shows a toast. Only a refresh that
		// returns ten or more rows turns it back on.
		if (dataList == null || dataList.isEmpty()) {
			msgListv.setPullLoadEnable(false);
			Toast.makeText(this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
		} else {
			list.addAll(dataList);
			adapter.notifyDataSetChanged();
		}
		onLoad();
	}

}
