/*
 * Shows one group point and the groups already formed there, and lets the user join a group, start
 * a new one, or add or remove the point as a favourite. onAfterInit starts two requests together.
 * The point detail reply fills the header and the list through refreshUI(ColonyDetailInfo). The
 * user's favourites of type 03 set collectionStatus, and only then is the title bar button shown.
 * Every reply comes back on handler by message code, so all view changes run on the main thread.
 * Joining or starting needs detailInfo, so those taps do nothing until the detail reply has come.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ColonyDetailInfo;
import com.selmenix.android_new_energy_car.domain.ColonyDetailMXInfo;
import com.selmenix.android_new_energy_car.domain.CustStoreMaint;
import com.selmenix.android_new_energy_car.domain.Store;
import com.selmenix.android_new_energy_car.domain.StoreList;
import com.selmenix.android_new_energy_car.service.MapQueryService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 集群点详情: the group point "ID" (its number), with its type "colonytype" and the distance text
 * "距离" from the caller. qryColonyDetail gives the point and the groups already formed there
 * (time window and members); a group is joined, or a new one started, in
 * ClusterReservationActivity. The title bar's right button collects the point (store type 03).
 */
public class ClusterPointDetailsActivity extends BaseFinalActivity implements View.OnClickListener {

	private TextView nameTxt; //集群点名称
	private TextView lengthTxt; //距离
	private TextView addressTxt; //地址
	private TextView countTxt; //已有集群数
	private ListView colonyListv; //已有集群
	private Button createBtn; //发起集群
	private Button collection; //收藏

	private String colonyNo;
	private String colonyType;
	/**
	 * Null until the detail reply arrives; reserve takes the address, city and county from it.
	 */
	private ColonyDetailInfo detailInfo;
	/**
	 * Owned by this screen and read by ColonyAdapter. refreshUI(ColonyDetailInfo) clears and
	 * refills it in place, so the adapter keeps pointing at the same list.
	 */
	private List<ColonyDetailMXInfo> queryList = new ArrayList<ColonyDetailMXInfo>();
	private ColonyAdapter adapter;
	/**
	 * Stays false until the collection list has come back, so a tap before then collects.
	 */
	private boolean collectionStatus = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The codes match the ones passed to the services: 2 is the detail reply, 4 the
			// favourites list and 5 a favourite change; 1 carries an error text.
			switch (msg.what) {
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, ClusterPointDetailsActivity.this);
				break;
			case 2:
				ColonyDetailInfo resultInfo = (ColonyDetailInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 4:
				StoreList storeList = (StoreList) msg.obj;
				refreshUI(storeList);
				break;
			case 5:
				CustStoreMaint custStoreMaint = (CustStoreMaint) msg.obj;
				if ("0".equals(custStoreMaint.getMaintFlag())) {
					Toast.makeText(ClusterPointDetailsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
				} else if ("1".equals(custStoreMaint.getMaintFlag())) {
					Toast.makeText(ClusterPointDetailsActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
				}
				// The favourites list is read again instead of flipping collectionStatus here, so
				// the icon and the next flag follow the server's answer.
				queryCollection();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		colonyNo = getIntent().getStringExtra("ID");
		colonyType = getIntent().getStringExtra("colonytype");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_cluster_point_details);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		nameTxt = (TextView) findViewById(R.id.cluster_point_name_txt);
		lengthTxt = (TextView) findViewById(R.id.cluster_point_length_txt);
		addressTxt = (TextView) findViewById(R.id.cluster_point_address_txt);
		countTxt = (TextView) findViewById(R.id.cluster_point_count_txt);
		colonyListv = (ListView) findViewById(R.id.cluster_point_colony_listv);
		createBtn = (Button) findViewById(R.id.cluster_point_create_btn);
		// The favourite toggle reuses the base screen's title bar button, so its click reaches
		// onClick as basefinal_home_btn.
		collection = getHomeBtn();
	}

	@Override
	public void initData() {
		setTitle("集群点详情");
		String length = getIntent().getStringExtra("距离");
		// A missing or empty distance leaves the label blank rather than showing the prefix on its
		// own.
		lengthTxt.setText(Utils.isNull(length) ? "" : "距离：" + length);
		adapter = new ColonyAdapter();
		colonyListv.setAdapter(adapter);
		// Hidden until refreshUI(StoreList) knows the current state, so the icon never shows a
		// guessed state.
		collection.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setListener() {
		createBtn.setOnClickListener(this);
		collection.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		query();
		queryCollection();
	}

	/**
	 * 集群点详情
	 */
	@Override
	public void query() {
		MapQueryService.qryColonyDetail(this, handler, colonyNo, 2);
	}

	/**
	 * 查询是否收藏
	 */
	private void queryCollection() {
		// Without a logged-in account no list is requested, so the favourite button stays hidden.
		if (JdaApplication.acctResultInfo != null) {
			StoreList storeList = new StoreList();
			storeList.setMobile(JdaApplication.acctResultInfo.getMobile() + "");
			storeList.setStoreType("03");
			UploadServices.queryStoreList(this, handler, storeList, 4);
		}
	}

	@Override
	public void freshUI() {

	}

	/**
	 * 收藏 (flag 1) or 取消收藏 (flag 0).
	 */
	@Override
	public void submit() {
		CustStoreMaint custStoreMaint = new CustStoreMaint();
		// The account is read without a null check; onClick calls this only when acctResultInfo is
		// set.
		custStoreMaint.setMobile(JdaApplication.acctResultInfo.getMobile());
		custStoreMaint.setStoreType("03");
		custStoreMaint.setStoreNo(colonyNo + "");
		custStoreMaint.setMaintFlag(collectionStatus ? "0" : "1");
		UploadServices.custStoreMaint(this, handler, custStoreMaint, 5);
	}

	private void refreshUI(ColonyDetailInfo resultInfo) {
		detailInfo = resultInfo;
		nameTxt.setText(resultInfo.getColonyName());
		addressTxt.setText("地址：" + resultInfo.getColonyAddr());
		// Clearing first means a reply without groups leaves an empty list and a count of 0, not
		// the groups from an earlier reply.
		queryList.clear();
		if (resultInfo.getQueryList() != null) {
			queryList.addAll(resultInfo.getQueryList());
		}
		countTxt.setText("已有集群（" + queryList.size() + "）");
		adapter.notifyDataSetChanged();
	}

	private void refreshUI(StoreList storeList) {
		// Reset before the search, so a point that has been removed from the favourites reads as
		// not collected.
		collectionStatus = false;
		List<Store> stores = storeList.getQueryList();
		if (stores != null) {
			for (Store store : stores) {
				// The point counts as collected when any favourite's colonyNo equals the number
				// this screen was opened with; a null colonyNo never matches.
				if (colonyNo != null && colonyNo.equals(store.getColonyNo())) {
					collectionStatus = true;
					break;
				}
			}
		}
		collection.setBackgroundResource(collectionStatus ? R.drawable.collection_s : R.drawable.collection_n);
		collection.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basefinal_home_btn:
			if (JdaApplication.acctResultInfo != null) {
				submit();
			}
			break;
		case R.id.cluster_point_create_btn:
			// 发起集群: the times are chosen on the reservation screen.
			reserve("1", null, null);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the reservation: flag "0" joins the group of the given window (times as
	 * "yyyyMMddHHmm..."), any other flag starts a new group at this point.
	 */
	private void reserve(String flag, String startTime, String endTime) {
		// Before the detail reply there is no address to pass, so the tap is ignored.
		if (detailInfo == null) {
			return;
		}
		Intent it;
		if (JdaApplication.isLogin) {
			it = new Intent(this, ClusterReservationActivity.class);
			it.putExtra("Flag", flag);
			it.putExtra("startTime", startTime);
			it.putExtra("endTime", endTime);
			it.putExtra("colonyNo", colonyNo);
			it.putExtra("colonyType", colonyType);
			it.putExtra("address", detailInfo.getColonyAddr());
			it.putExtra("city", detailInfo.getCity());
			it.putExtra("county", detailInfo.getCounty());
		} else {
			// A guest is sent to login instead, with none of the reservation extras.
			it = new Intent(this, LoginActivity.class);
		}
		start_Activity(it);
	}

	/**
	 * "201607151930" gives "07月15日 19:30"; text too short gives what it has.
	 */
	private String showTime(String time, boolean withDate) {
		if (time == null || time.length() < 12) {
			return "" + time;
		}
		// Characters 8 to 10 are the hour and 10 to 12 the minute. In the date form, 4 to 6 are
		// the month and 6 to 8 the day. The year and anything after the minute are dropped.
		String clock = time.substring(8, 10) + ":" + time.substring(10, 12);
		return withDate ? time.substring(4, 6) + "月" + time.substring(6, 8) + "日 " + clock : clock;
	}

	class ColonyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return queryList.size();
		}

		@Override
		public Object getItem(int position) {
			return queryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so nothing from convertView carries over
			// between rows.
			View view = getLayoutInflater().inflate(R.layout.listview_cluster_point_details, null);
			TextView sj = (TextView) view.findViewById(R.id.sj);
			TextView rs = (TextView) view.findViewById(R.id.rs);
			TextView ljjr = (TextView) view.findViewById(R.id.ljjr);
			// Final so that the row's click listener joins with this row's own window times.
			final ColonyDetailMXInfo colony = queryList.get(position);
			// The start shows with its date and the end with its clock only, so a row reads as
			// start date and time, a tilde, then the end's hour and minute.
			sj.setText(showTime(colony.getColonyBgnTime(), true) + "~" + showTime(colony.getColonyEndTime(), false));
			rs.setText("(已加入" + colony.getJoinNumber() + "人)");
			ljjr.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					reserve("0", colony.getColonyBgnTime(), colony.getColonyEndTime());
				}
			});
			return view;
		}
	}
}
