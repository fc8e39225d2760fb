/*
 * Shows the user's recharge records page by page, with the total recharged amount above the list.
 * The first page is requested when setup finishes and on pull-down; pull-up requests the next page
 * using the creation time of the last shown record. queryData posts the request through
 * CommonServices and forwards each outcome to the handler as a message. The handler then replaces
 * or extends the list that is shared with the adapter and stops the list's loading indicators.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.RechargeRecordAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.RecordInfo;
import com.selmenix.android_new_energy_car.domain.RecordResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeRecordActivity extends BaseFinalActivity {

	/**
	 * The adapter holds this same instance, so refreshUI clears and refills it and refreshUI2
	 * appends to it, each followed by notifyDataSetChanged rather than a new adapter.
	 */
	private List<RecordInfo> list;
	private XListView msgListv;
	private RechargeRecordAdapter adapter;
	private TextView totalMoneyTxt;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// Code 0 is a first-page result that replaces the list, code 2 is a further page that is
		// appended, and code 1 carries an error text and only stops the loading indicators.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RecordResultInfo resultInfo = (RecordResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, RechargeRecordActivity.this);
				onLoad();
				break;
			case 2:
				RecordResultInfo resultInfo2 = (RecordResultInfo) msg.obj;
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

		setContainerView(R.layout.activity_recharge_record);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		msgListv = (XListView) findViewById(R.id.recharge_record_msg_listv);
		totalMoneyTxt = (TextView) findViewById(R.id.total_money_txt);

	}

	@Override
	public void initData() {
		setTitle("充值记录");

		list = new ArrayList<RecordInfo>();
		adapter = new RechargeRecordAdapter(this, list);
		msgListv.setAdapter(adapter);
		msgListv.setPullLoadEnable(true);

		msgListv.setXListViewListener(new XListView.IXListViewListener() {

			// 下拉刷新
			@Override
			public void onRefresh() {
				getNew();

			}

			// 上拉加载
			@Override
			public void onLoadMore() {
				// The next-page cursor is taken from the last record, so with an empty list no
				// request is sent.
				if (list.size() > 0) {
					getMore(list.get(list.size() - 1).getTransactionCreateTime());
				}

			}
		});

	}

	private void getNew() {
		queryData("", 0);
	}

	private void getMore(String applyTime) {
		// what = 2 routes a successful reply to refreshUI2, which appends instead of replacing.
		queryData(applyTime + "", 2);// 加载更多的数据
	}

	/**
	 * Called after every handled outcome so that neither the pull-down nor the pull-up indicator
	 * keeps spinning.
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
		queryData("", 0);
	}

	/**
	 * what selects the handler case that receives a successful reply (0 or 2), while any failure
	 * is always posted as 1; the callbacks only post messages and leave view updates to the
	 * handler.
	 */
	public void queryData(final String transactionCreateTime, final int what) {
		CommonServices<RecordResultInfo> commonServices = new CommonServices<RecordResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// When no account info is loaded, the request is sent without a mobile entry.
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("transactionCreateTime", transactionCreateTime + "");
				parame.put("inExpType", "0101");
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/account/rechargeWithdrawalsRecord", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(RecordResultInfo data) {
				// A reply with a non-success return code is reported through case 1 using the
				// server's own return message.
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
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
			public RecordResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				return (RecordResultInfo) GsonUtils.getMutileBean(json, new TypeToken<RecordResultInfo>() {
				}.getType());
			}

		};
		commonServices.exeuce();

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

	// 刷新界面
	protected void refreshUI(RecordResultInfo resultInfo) {
		List<RecordInfo> dataList = resultInfo.getQueryList();
		list.clear();
		// The total is taken from the server only when the page has records; an empty page shows
		// 0.
		if (dataList != null && !dataList.isEmpty()) {
			totalMoneyTxt.setText("充值总额  " + resultInfo.getTotalFee() + "元");
			list.addAll(dataList);

			// A page of 10 or more records keeps pull-up enabled, so 12 records allow loading more
			// while 7 disable it.
			if (dataList != null && dataList.size() >= 10) {
				msgListv.setPullLoadEnable(true);
			} else {
				msgListv.setPullLoadEnable(false);
			}

		} else {
			totalMoneyTxt.setText("充值总额  " + "0" + "元");
			msgListv.setPullLoadEnable(false);
		}

		adapter.notifyDataSetChanged();
		onLoad();

	}

	// 加载更多刷新界面
	protected void refreshUI2(RecordResultInfo resultInfo) {
		List<RecordInfo> dataList = resultInfo.getQueryList();
		// An empty further page means the end is reached, so pull-up is turned off and a toast
		// says there is no more data.
		if (dataList != null && !dataList.isEmpty()) {
			list.addAll(dataList);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
			msgListv.setPullLoadEnable(false);
			Toast.makeText(RechargeRecordActivity.this, "没有更多的数据了", 0).show();
		}
		onLoad();
	}
}
