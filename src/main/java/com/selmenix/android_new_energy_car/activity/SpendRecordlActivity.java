/*
 * Lists the logged-in account's transaction records with pull-to-refresh and load-more, paging by
 * the creation time of the last loaded record. query posts the mobile number and a time cursor to
 * the transactionRecords endpoint through CommonServices. It forwards the result to handler with a
 * message code chosen by the caller: 0 replaces the list, 2 appends a page, and 1 shows an error.
 * An empty cursor, used by the first load in onAfterInit and by refresh, requests the first page.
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
import com.selmenix.android_new_energy_car.adapter.TransactionRecordAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.Record;
import com.selmenix.android_new_energy_car.domain.TransactionRecords;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消费明细
 */
public class SpendRecordlActivity extends BaseFinalActivity {

	private XListView msgListv;
	private TransactionRecordAdapter adapter;

	private TextView totalMoneyTxt;
	private RelativeLayout rl1;

	/**
	 * The same list instance backs the adapter; refreshUI clears and refills it and refreshUI2
	 * appends to it, both on the handler's thread.
	 */
	private List<Record> list;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.transaction_record_all);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		msgListv = (XListView) findViewById(R.id.all_msg_listv);
		totalMoneyTxt = (TextView) findViewById(R.id.total_money_txt);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
	}

	private void getNew() {
		// Code 0 makes the handler replace the list contents.
		query("", 0);
	}

	private void getMore(String applyTime) {
		// Code 2 makes the handler append; the cursor is the creation time of the last record
		// shown.
		query("" + applyTime, 2);
	}

	private void onLoad() {
		msgListv.stopRefresh();
		msgListv.stopLoadMore();
		msgListv.setRefreshTime("刚刚");
	}

	@Override
	public void initData() {
		setTitle("消费明细");
		list = new ArrayList<Record>();
		adapter = new TransactionRecordAdapter(this, list);
		msgListv.setPullLoadEnable(true);
		msgListv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getNew();
			}

			@Override
			public void onLoadMore() {
				// Load-more needs a last record to page from, so it does nothing on an empty list.
				if (list.size() > 0) {
					getMore(list.get(list.size() - 1)
							.getTransactionCreateTime());
				}
			}
		});
		msgListv.setAdapter(adapter);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onAfterInit() {
		query("", 0);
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
	 * what is passed through unchanged as the handler message code on success, so it must be 0 or
	 * 2.
	 */
	public void query(final String applyTime, final int what) {
		new CommonServices<TransactionRecords>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// If there is no logged-in account info, the request is sent without a mobile
				// number.
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile", JdaApplication.acctResultInfo
							.getMobile());
				}
				parame.put("transactionCreateTime", "" + applyTime);

				return new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/account/transactionRecords", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(TransactionRecords data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					SpendRecordlActivity.this.handler.obtainMessage(what, data).sendToTarget();
				} else if (data != null) {
					SpendRecordlActivity.this.handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				SpendRecordlActivity.this.handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public TransactionRecords JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (TransactionRecords) GsonUtils.getMutileBean(json,
						new TypeToken<TransactionRecords>() {
						}.getType());
			}
		}.exeuce();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				TransactionRecords resultInfo = (TransactionRecords) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message,SpendRecordlActivity.this);
				onLoad();
				break;
			case 2:
				TransactionRecords resultInfo2 = (TransactionRecords) msg.obj;
				refreshUI2(resultInfo2);
				break;
			}

		}
	};

	protected void refreshUI(TransactionRecords resultInfo) {

		List<Record> dataList = resultInfo.getQueryList();
		// An empty first page shows the rl1 view and hides the list, but leaves the old list
		// contents in place.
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
			// Ten or more rows suggest another page may exist; for example, 7 rows disable
			// load-more.
			if (dataList.size() >= 10) {
				msgListv.setPullLoadEnable(true);
			} else {
				msgListv.setPullLoadEnable(false);
			}
		}
		onLoad();
	}

	protected void refreshUI2(TransactionRecords resultInfo) {
		List<Record> dataList = resultInfo.getQueryList();
		// An empty page means there is nothing more to load, so load-more is turned off.
		if (dataList != null && !dataList.isEmpty()) {
			list.addAll(dataList);
			adapter.notifyDataSetChanged();
		} else {
			msgListv.setPullLoadEnable(false);
			Toast.makeText(this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
		}
		onLoad();
	}

}
