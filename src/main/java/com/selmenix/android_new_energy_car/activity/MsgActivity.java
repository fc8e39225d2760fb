package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.MsgAdapter;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.MsgReaded;
import com.selmenix.android_new_energy_car.domain.MyUnReadMsgList;
import com.selmenix.android_new_energy_car.domain.UnReadMsg;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 * 
 */
public class MsgActivity extends BaseFinalActivity {
	private XListView msgListv; // 消息列表
	private RelativeLayout rl1; // 没有信息时提示
	private MsgAdapter adapter;
	private List<UnReadMsg> list;
	/**
	 * Index of the tapped row while its mark-as-read request is pending. It is null otherwise.
	 */
	private Integer p = null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_msg);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		msgListv = (XListView) findViewById(R.id.all_msg_listv);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
	}

	@Override
	public void initData() {
		setTitle("消息");
		list = new ArrayList<UnReadMsg>();
		adapter = new MsgAdapter(this, list);
		msgListv.setPullLoadEnable(true);
		msgListv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getNew();
			}

			@Override
			public void onLoadMore() {
				// Paging continues from the planSendTime of the last loaded item. With an empty
				// list no request is sent.
				if (list.size() > 0) {
					String futureTime = list.get(list.size() - 1)
							.getPlanSendTime();
					getMore(futureTime);
				}
			}
		});
		msgListv.setAdapter(adapter);
	}

	private void getNew() { // 下拉
		// An empty planSendTime fetches the first page. what 0 makes the result replace the list.
		query("", 0);
	}

	private void getMore(String applyTime) { // 上拉
		// what 2 makes the result append to the list instead of replacing it.
		query("" + applyTime, 2);
	}

	private void onLoad() {
		msgListv.stopRefresh();
		msgListv.stopLoadMore();
		msgListv.setRefreshTime("刚刚");
	}

	@Override
	public void setListener() {

		msgListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtract one because the list's refresh header occupies position 0.
				p = position - 1;
				String msgSendRecordId = list.get(p).getMsgSendRecordId();
				MsgReaded msgReaded = new MsgReaded();
				msgReaded.setMsgSendRecordId(msgSendRecordId);
				// The reply arrives as what 3 and is handled by refreshUI(MsgReaded).
				UploadServices.updateMsgReaded(MsgActivity.this,
						MsgActivity.this.handler, msgReaded, 3);
			}

		});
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

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MyUnReadMsgList resultInfo0 = (MyUnReadMsgList) msg.obj;
				refreshUI(resultInfo0);
				break;
			case 1: {
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, MsgActivity.this);
				onLoad();
			}
				break;
			case 2:
				MyUnReadMsgList resultInfo2 = (MyUnReadMsgList) msg.obj;
				refreshUI2(resultInfo2);
				break;
			case 3:
				MsgReaded msgReaded = (MsgReaded) msg.obj;
				refreshUI(msgReaded);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 查询消息列表
	 * 
	 * @param planSendTime
	 * @param what
	 */
	public void query(String planSendTime, final int what) {
		CommonServices<MyUnReadMsgList> commonServices = new CommonServices<MyUnReadMsgList>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// mobile is omitted from the request when no account is logged in.
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile",
							JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("planSendTime", "" + planSendTime);
				String parameJson = JdaApplication.gson.toJson(parame);
				WebConnectInfo webConnectInfo = new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/appMsg/qryMyUnReadMsgList",
						null, parameJson);
				return webConnectInfo;
			}

			@Override
			public void onLoadSuccess(final MyUnReadMsgList data) {
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					// The caller's what value selects replace or append. A failing return code is
					// sent as what 1 with the server message. Null data sends nothing.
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
			public MyUnReadMsgList JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				MyUnReadMsgList myUnReadMsgList = GsonUtils
						.getMutileBean(
								json,
								new TypeToken<MyUnReadMsgList>() {
								}.getType());
				return myUnReadMsgList;
			}
		};
		commonServices.exeuce();
	}

	private void refreshUI(MsgReaded msgReaded) {
		// Only the row recorded at tap time is updated. p is then cleared so a later reply cannot
		// touch another row.
		if (p != null) {
			list.get(p).setReadFlag("02"); // 改为以读
			adapter.notifyDataSetChanged();
			p = null;
		}
	}

	/**
	 * 刷新界面
	 */
	protected void refreshUI(MyUnReadMsgList resultInfo) {
		List<UnReadMsg> dataList = resultInfo.getQueryList();
		// An empty first page shows the hint view and hides the list. Rows already in the list are
		// kept.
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
			// A page of at least 10 items keeps load-more enabled. A smaller page is taken as the
			// last one.
			if (dataList.size() >= 10) {
				msgListv.setPullLoadEnable(true);
			} else {
				msgListv.setPullLoadEnable(false);
			}
		}
		// Both the refresh and load-more indicators are stopped on every path.
		onLoad();
	}

	/**
	 * 刷新界面
	 */
	protected void refreshUI2(MyUnReadMsgList resultInfo) {
		List<UnReadMsg> dataList = resultInfo.getQueryList();
		if (dataList != null && !dataList.isEmpty()) {
			list.addAll(dataList);
			adapter.notifyDataSetChanged();
		} else {
			// An empty append disables any further load-more.
			msgListv.setPullLoadEnable(false);
			Toast.makeText(this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
		}
		onLoad();
	}

	@Override
	protected void onDestroy() {
		// The home action is broadcast on every close, before super.onDestroy.
		Intent intent =new Intent("com.selmenix.android.fragment.home");
		sendBroadcast(intent);
		super.onDestroy();
	};
}
