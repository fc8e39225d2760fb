/*
 * onBeforeInit reads the station number, and onAfterInit registers the receiver and sends three
 * requests: station details, pile counts and the customer's collection list. Every answer comes
 * back through handler, which fills the views; errors arrive as what 1. A tap on the collect
 * button sends a maint request whose flag depends on collectionStatus. Its answer triggers a fresh
 * list query, so the icon shows what the server holds. The receiver, live from onAfterInit to
 * onDestroy, re-asks only the pile counts.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CustStoreMaint;
import com.selmenix.android_new_energy_car.domain.PileStationDetInfo;
import com.selmenix.android_new_energy_car.domain.Store;
import com.selmenix.android_new_energy_car.domain.StoreList;
import com.selmenix.android_new_energy_car.service.MapQueryService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.List;

/**
 * 充电站详情: the station "ID" (its number) with the distance text "距离" from the caller. The
 * station's details come from qryPileStationDet, its fast and slow piles (free of all) from
 * qryStationElecPileInfo. The title bar's right button collects the station (store type 02); from
 * here the route to it opens, or the scan of a pile's code to charge there.
 */
public class ChargePointDetailsActivity extends BaseFinalActivity implements View.OnClickListener {

	private TextView nameTxt; //电站名称
	private TextView lengthTxt; //距离
	private TextView addressTxt; //地址
	private TextView telTxt; //电话
	private TextView fastTxt; //快充
	private TextView slowTxt; //慢充
	private Button goBtn; //导航
	private Button chargeBtn; //扫码充电
	private Button collection; //收藏

	/**
	 * Null when the intent has no "ID" extra; refreshUI(StoreList) checks for that before
	 * comparing.
	 */
	private String stationNo;
	/**
	 * Null until the details arrive; the route button does nothing until then.
	 */
	private PileStationDetInfo detInfo;
	/**
	 * Stays false until the collection list has come back, so a tap before then collects.
	 */
	private boolean collectionStatus = false;

	/**
	 * Sent when a charge ends (MainActivity on the end notice, ChargeScheduleActivity on closing):
	 * the count of free piles may have changed, so it is asked again.
	 */
	public static final String ACTION_NAME = "com.selmenix.android.activity.ChargePointDetailsActivity";
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the pile counts are asked again, and the answer lands on what 3 like the first
			// query.
			MapQueryService.qryStationElecPileInfo(ChargePointDetailsActivity.this, handler, stationNo, 3);
		}
	};

	/**
	 * The cases follow the numbers this class gives its requests: 2 details, 3 pile counts, 4
	 * collection list, 5 collect result; 1 carries error text.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, ChargePointDetailsActivity.this);
				break;
			case 2:
				PileStationDetInfo stationDet = (PileStationDetInfo) msg.obj;
				refreshUI(stationDet);
				break;
			case 3:
				PileStationDetInfo pileInfo = (PileStationDetInfo) msg.obj;
				refreshPiles(pileInfo);
				break;
			case 4:
				StoreList storeList = (StoreList) msg.obj;
				refreshUI(storeList);
				break;
			case 5:
				CustStoreMaint custStoreMaint = (CustStoreMaint) msg.obj;
				// The flag echoes the one submit sent: 0 for a removal, 1 for an addition. Any
				// other value shows no toast but still re-queries.
				if ("0".equals(custStoreMaint.getMaintFlag())) {
					Toast.makeText(ChargePointDetailsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
				} else if ("1".equals(custStoreMaint.getMaintFlag())) {
					Toast.makeText(ChargePointDetailsActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
				}
				// The icon follows the server's list rather than a local flip.
				queryCollection();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		stationNo = getIntent().getStringExtra("ID");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_charge_point_details);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		nameTxt = (TextView) findViewById(R.id.charge_point_name_txt);
		lengthTxt = (TextView) findViewById(R.id.charge_point_length_txt);
		addressTxt = (TextView) findViewById(R.id.charge_point_address_txt);
		telTxt = (TextView) findViewById(R.id.charge_point_tel_txt);
		fastTxt = (TextView) findViewById(R.id.charge_point_fast_txt);
		slowTxt = (TextView) findViewById(R.id.charge_point_slow_txt);
		goBtn = (Button) findViewById(R.id.charge_point_go_btn);
		chargeBtn = (Button) findViewById(R.id.charge_point_charge_btn);
		// The base activity's title-bar home button serves as the collect button; its id
		// basefinal_home_btn is what onClick matches.
		collection = getHomeBtn();
	}

	@Override
	public void initData() {
		setTitle("充电站详情");
		String length = getIntent().getStringExtra("距离");
		// Without a distance the line is left empty rather than showing the label alone.
		lengthTxt.setText(Utils.isNull(length) ? "" : "距离：" + length);
		// Hidden until the collection list arrives, so the icon never shows a guessed state. With
		// nobody logged in, no list is asked for and it stays hidden.
		collection.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setListener() {
		goBtn.setOnClickListener(this);
		chargeBtn.setOnClickListener(this);
		collection.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		// Registered here and removed in onDestroy, the receiver listens for the screen's whole
		// life, even while another screen covers it.
		registerReceiver(receiver, new IntentFilter(ACTION_NAME));
		query();
		queryCollection();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 电站明细 and 电桩信息.
	 */
	@Override
	public void query() {
		MapQueryService.qryPileStationDet(this, handler, stationNo, 2);
		MapQueryService.qryStationElecPileInfo(this, handler, stationNo, 3);
	}

	/**
	 * 查询是否收藏
	 */
	private void queryCollection() {
		// Without a logged-in account no list is requested, so collectionStatus stays false.
		if (JdaApplication.acctResultInfo != null) {
			StoreList storeList = new StoreList();
			storeList.setMobile(JdaApplication.acctResultInfo.getMobile() + "");
			storeList.setStoreType("02");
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
		custStoreMaint.setMobile(JdaApplication.acctResultInfo.getMobile());
		custStoreMaint.setStoreType("02");
		custStoreMaint.setStoreNo(stationNo + "");
		// collectionStatus true means the station is already in the list, so the request removes
		// it (flag 0); otherwise it adds it (flag 1).
		custStoreMaint.setMaintFlag(collectionStatus ? "0" : "1");
		UploadServices.custStoreMaint(this, handler, custStoreMaint, 5);
	}

	private void refreshUI(PileStationDetInfo stationDet) {
		detInfo = stationDet;
		nameTxt.setText(stationDet.getColonyName());
		addressTxt.setText("地址：" + stationDet.getColonyAddr());
		telTxt.setText("联系电话：" + stationDet.getRtTel());
	}

	/**
	 * Each line reads free over all, e.g. 3 free of 8 fast piles shows "3/8".
	 */
	private void refreshPiles(PileStationDetInfo pileInfo) {
		fastTxt.setText(pileInfo.getFreeFastElecpiles() + "/" + pileInfo.getFastElecpiles());
		slowTxt.setText(pileInfo.getFreeSlowElecpiles() + "/" + pileInfo.getSlowElecpiles());
	}

	private void refreshUI(StoreList storeList) {
		// Reset first, so a station removed since the last query shows as not collected; a null
		// list counts as empty.
		collectionStatus = false;
		List<Store> queryList = storeList.getQueryList();
		if (queryList != null) {
			for (Store store : queryList) {
				// A store matches when its colony number equals the number this screen was opened
				// with.
				if (stationNo != null && stationNo.equals(store.getColonyNo())) {
					collectionStatus = true;
					break;
				}
			}
		}
		// collection_s marks a collected station, collection_n one that is not collected.
		collection.setBackgroundResource(collectionStatus ? R.drawable.collection_s : R.drawable.collection_n);
		collection.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basefinal_home_btn:
			// Taps with nobody logged in are ignored, since submit reads the account's mobile.
			if (JdaApplication.acctResultInfo != null) {
				submit();
			}
			break;
		case R.id.charge_point_go_btn:
			// The route opens once the station's position is known.
			if (detInfo != null && Utils.isNotNull(detInfo.getRtLat()) && Utils.isNotNull(detInfo.getRtLon())) {
				Intent it = new Intent(this, RoutePlanActivity.class);
				it.putExtra("enLat", detInfo.getRtLat());
				it.putExtra("enLon", detInfo.getRtLon());
				it.putExtra("address", detInfo.getColonyName());
				start_Activity(it);
			}
			break;
		case R.id.charge_point_charge_btn:
			Intent intent;
			// Charging needs a login, so without one the login screen opens instead of the
			// scanner.
			if (JdaApplication.isLogin) {
				intent = new Intent(this, ActivityCapture.class);
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
			start_Activity(intent);
			break;
		default:
			break;
		}
	}
}
