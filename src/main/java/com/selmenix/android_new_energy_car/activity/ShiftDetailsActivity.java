/*
 * Shows the stops of one bus line and lets the user pick a boarding stop. From there the user can
 * buy tickets, see the stops on a map, or add or remove the line from favorites. onBeforeInit
 * reads the line number, the preselected stop number and the saved mobile. initData starts the
 * line detail query and, when logged in, the favorites query; both replies come back through
 * handler, which fills the list and sets the collect button. The shared list field and the
 * adapter's selected position drive onClick, which reads the chosen stop when buying tickets and
 * passes the whole list to the map.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.ShiftDetailsAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineDetail;
import com.selmenix.android_new_energy_car.domain.BusLineDetailQry;
import com.selmenix.android_new_energy_car.domain.CustStoreMaint;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.domain.Store;
import com.selmenix.android_new_energy_car.domain.StoreList;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;

import java.util.ArrayList;
import java.util.List;

public class ShiftDetailsActivity extends BaseFinalActivity implements View.OnClickListener {

	private ListViewForSV listView;
	private ShiftDetailsAdapter adapter;
	private Button btnBuyTickets;
	private TextView txtLineName;
	private TextView txtLicenseNo;
	
	private List<Site> list;
	
	/**
	 * Handles service replies by msg.what: 0 carries a BusLineDetailQry, 1 a failure message
	 * string, 3 a StoreList of favorites and 4 a CustStoreMaint result. The values 0, 3 and 4
	 * match the last argument passed to the service calls in initData and onClick.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 班次详情查询成功
				BusLineDetailQry busLineDetailQry = (BusLineDetailQry) msg.obj;
				List<BusLineDetail> queryList = busLineDetailQry.getQueryList();
				// A missing or empty query list leaves the screen as it was; otherwise only the
				// first entry is shown.
				if (queryList != null && queryList.size() > 0) {
					BusLineDetail busLineDetail = queryList.get(0);
					String lineName = busLineDetail.getLineName();
					// Concatenating with an empty string shows the text null when the name is
					// null, instead of throwing.
					txtLineName.setText(""+lineName);
					List<Site> siteList = busLineDetail.getSiteList();
					if (siteList == null) {
						list.clear();
					} else {
						// The adapter was built around the old list, and setList below hands it
						// this one. That keeps list and adapter in step for the click handlers,
						// which index into list.
						list = siteList;
					}
					// Preselects the stop whose number equals departSiteNo. The loop does not stop
					// at a match, so if several stops match the last one wins: matches at 2 and 5
					// leave the selection at 5.
					if (departSiteNo != null && !departSiteNo.equals("")) {
						for (int i = 0; i < list.size(); i++) {
							Site site = list.get(i);
							String siteNo = site.getSiteNo();
							if (departSiteNo.equals(siteNo)) {
								adapter.setSelectPos(i);
							}
						}
					}
					adapter.setList(list);
					
					String licenseNo = busLineDetail.getLicenseNo();
					if (licenseNo == null) {
						txtLicenseNo.setText("");
					} else {
						txtLicenseNo.setText(""+licenseNo);
					}
				}
				
				break;
			case 1:
				// 请求失败
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, ShiftDetailsActivity.this);

				break;
				//收藏查询
			case 3:
				
				// The line counts as collected when any favorite's colony number equals this
				// screen's lineNo; the result sets what the next collect tap will do.
				String colonyNoNow = lineNo;
				StoreList storeList=(StoreList)msg.obj;
				
				List<Store> stores = storeList.getQueryList();
				boolean isCollection=false;
				for (int i = 0; i < stores.size(); i++) {
					Store store = stores.get(i);
					String colonyNo = store.getColonyNo();
					if (colonyNo.equals(colonyNoNow)) {
						isCollection = true;
						break;
					}
				}
				if (isCollection) {
					btnCollect.setText("取消收藏");
					collectionStatus = true;
				} else {
					btnCollect.setText("收藏");
					collectionStatus = false;
				}
				break;
				//收藏、取消收藏
			case 4:
				CustStoreMaint custStoreMaint =(CustStoreMaint)msg.obj;
				String maintFlag = custStoreMaint.getMaintFlag();
				// Flag 0 reports a removal and 1 an addition, the same values onClick sends. Any
				// other value changes nothing.
				if (maintFlag!= null && maintFlag.equals("0")) {
					collectionStatus = false;
					btnCollect.setText("收藏");
					Toast.makeText(ShiftDetailsActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
				}else if (maintFlag!= null && maintFlag.equals("1")) {
					btnCollect.setText("取消收藏");
					collectionStatus = true;
					Toast.makeText(ShiftDetailsActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
				}
				break;
				
			default:
				break;
			}
		};

	};
	private String mobile = "";// 登陆账号
	private String lineNo = "";// 线路编号
	private String departSiteNo = "";// 上车站点编号
	private TextView btnOpenMap =null;
	private TextView btnCollect =null;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// This mobile is used only for the line detail query; the favorites calls take theirs from
		// JdaApplication.acctResultInfo.
		SharedPreferences sharePre = getSharedPreferences("Auto",
				Context.MODE_PRIVATE);
		mobile = sharePre.getString("mobile", "");
		lineNo = getIntent().getStringExtra("lineNo");
		departSiteNo = getIntent().getStringExtra("departSiteNo");

	}

	@Override
	public void setContentView() {
		// Views are looked up here, so this must run before initData and setListener, which use
		// listView, btnBuyTickets, btnOpenMap and btnCollect.
		setContainerView(R.layout.activity_shift_details);
		listView = (ListViewForSV) findViewById(R.id.listview_shift);
		btnBuyTickets = (Button) findViewById(R.id.btn_buy_tickets);
		txtLineName = (TextView) findViewById(R.id.txt_line_name);
		txtLicenseNo = (TextView) findViewById(R.id.txt_license_no);
		// 地图浏览
		btnOpenMap = (TextView) findViewById(R.id.btn_open_map);
		btnCollect = (TextView) findViewById(R.id.btn_collect);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("班次详情");
		// list starts empty and is shared with the adapter until the detail reply replaces it.
		list = new ArrayList<Site>();
		adapter = new ShiftDetailsAdapter(this, list);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only stops of type 01 or 02 can be selected; tapping any other stop keeps the
				// current selection.
				Site site = list.get(position);
				String siteType = site.getSiteType();
				if (siteType != null
						&& (siteType.equals("01") || siteType.equals("02"))) {
					adapter.setSelectPos(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		BusLineDetailQry busLineDetailQry = new BusLineDetailQry();
		busLineDetailQry.setLineNo("" + lineNo);
		busLineDetailQry.setMobile("" + mobile);
		QryService.busLineDetailQry(this, handler, busLineDetailQry, 0);

		// 查询收藏
		if (JdaApplication.acctResultInfo != null) {
			//登录中
					String mobile = JdaApplication.acctResultInfo.getMobile();
					// Favorites are queried only when an account is logged in. Otherwise the
					// button keeps its layout text and collectionStatus stays false.
					StoreList storeList = new StoreList();
					storeList.setMobile(""+mobile);
					storeList.setStoreType("04");
					UploadServices.queryStoreList(this, handler,storeList, 3);
		}
		

	}

	@Override
	public void setListener() {
		btnBuyTickets.setOnClickListener(this);
		btnOpenMap.setOnClickListener(this);
		btnCollect.setOnClickListener(this);
	}
	/**
	 * Chooses what the next collect tap sends: false adds the line, true removes it. Only handler
	 * cases 3 and 4 change it, never the tap itself.
	 */
	private boolean collectionStatus = false;//false:待收藏， true:已收藏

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

	private boolean checkData() {
		boolean flag = true;
		// A selection of -1 means no stop is chosen: no preselected stop matched and the user has
		// not tapped an eligible one.
		if (adapter.getSelectPos() == -1) {
			showAlerDialog("温馨提示", "请点击选择上车站点", null);
			flag = false;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy_tickets:
			if (checkData()) {
				Intent intent = new Intent();
				intent.putExtra("lineNo", ""+lineNo);
				// The ticket runs from the chosen stop to the last stop in the list. For example,
				// with six stops and index 2 chosen, startSite is index 2 and endSite is index 5.
				Site startSite = list.get(adapter.getSelectPos());
				Site endSite = list.get(list.size() - 1);
				intent.putExtra("startSite", startSite);
				intent.putExtra("endSite", endSite);
				intent.setClass(this, ChooseTicketActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.btn_collect:// 收藏
			// Collecting does nothing when no account is logged in.
			if (JdaApplication.acctResultInfo == null) {
				break;
			}
			String mobile = JdaApplication.acctResultInfo.getMobile();
			// The request carries the opposite of the current state, and the reply in handler case
			// 4 updates the button and flag.
			if (collectionStatus) {//true,取消收藏
				CustStoreMaint custStoreMaint = new CustStoreMaint();
				custStoreMaint.setMobile(mobile);
				custStoreMaint.setStoreType("04");
				custStoreMaint.setStoreNo(""+lineNo);
				custStoreMaint.setMaintFlag("0");
				UploadServices.custStoreMaint(this, handler, custStoreMaint, 4);
			}else{//收藏
				CustStoreMaint custStoreMaint = new CustStoreMaint();
				custStoreMaint.setMobile(mobile);
				custStoreMaint.setStoreType("04");
				custStoreMaint.setStoreNo(""+lineNo);
				custStoreMaint.setMaintFlag("1");
				UploadServices.custStoreMaint(this, handler, custStoreMaint, 4);
			}
			
			break;
		case R.id.btn_open_map:// 地图浏览
			// The map opens only after the detail reply has filled list, and the whole list goes
			// along as the data extra.
			if (list==null || list.size()==0) {
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("lineNo", ""+lineNo);
			intent.putExtra("departSiteNo", ""+departSiteNo);
			intent.setClass(this, SiteMapActivity.class);
			intent.putExtra("data", (ArrayList<Site>)list);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 188 from the ticket screen is passed up with setResult and this screen
		// closes too. The same code then reaches ShiftResultActivity, which does the same.
		if (resultCode == 188) {
			this.setResult(188);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
