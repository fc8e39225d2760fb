/*
 * Lists the cluster points of one city grouped by county, with one tab per county above a single
 * list. onAfterInit, and later a city picked in SelectCityActivity, call qry; its reply on handler
 * message 0 reaches refreshUI. refreshUI builds the county tabs, and selectTab copies the chosen
 * county's points into list, which the adapter shares. Tapping a point opens its detail page with
 * the distance from the current location, and a city picked here is broadcast on destroy.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.NearDotAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.CountyInfo;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.NearDotResultInfo;
import com.selmenix.android_new_energy_car.service.MapQueryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.TextViewFoctory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 加入集群点列表界面
*/
public class JoinClusterPointActivity extends BaseFinalActivity implements
View.OnClickListener, AdapterView.OnItemClickListener {

	private LinearLayout countyNameLilayout;
	private ImageButton previousImgb, nextImgb;
	private ListView msgListv;
	/**
	 * Shared with NearDotAdapter, so it is refilled in place and never reassigned.
	 */
	private List<DotInfo> list;
	/**
	 * Counties from the last reply; each tab's tag is its index in this list.
	 */
	private List<CountyInfo> countyInfolist;
	private NearDotAdapter adapter;
	
	private TextView select_city;
	
	View view=null;
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				NearDotResultInfo resultInfo = (NearDotResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, JoinClusterPointActivity.this);
				break;
			}
		};
	};
	/**
	 * City name and code picked in SelectCityActivity; both stay empty until a pick, which keeps
	 * onDestroy from broadcasting.
	 */
	private String city="";
	private String cityCode="";

	
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		view=getLayoutInflater().inflate(R.layout.activity_dot_list, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		previousImgb = (ImageButton)view. findViewById(R.id.previous_imgb);
		nextImgb = (ImageButton)view. findViewById(R.id.next_imgb);
		countyNameLilayout = (LinearLayout)view. findViewById(R.id.dots_county_name_lilayout);
		msgListv = (ListView)view. findViewById(R.id.dots_msg_listv);
		select_city=(TextView) findViewById(R.id.select_city);
	}

	@Override
	public void initData() {
		setTitle("加入集群点");
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setText("地图");
		getHomeBtn().setBackgroundDrawable(null);
		
		// 初始化固定值
		List<String> lst = new ArrayList<String>();
		lst.add("集群");

		// 初始化列表
		list = new ArrayList<DotInfo>();
		adapter = new NearDotAdapter(this, list);
		msgListv.setAdapter(adapter);
		
		// This local shadows the field city; the label shows the application-wide city, not a
		// picked one.
		String city = JdaApplication.city;
		if (city != null && !city.equals("")) {
			select_city.setText(city + "");
		} else {
			select_city.setText("请选择城市");
		}
	}

	@Override
	public void setListener() {
		msgListv.setOnItemClickListener(this);
		getHomeBtn().setOnClickListener(this);
		select_city.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		// Falls back to an empty city code when the application has none.
		String cityCode2 = JdaApplication.cityCode;
		if (cityCode2!=null && !cityCode2.equals("")) {
			qry(cityCode2);
		} else {
			qry("");
		}
	}
	@Override
	public void query() {
		// Same request as qry but with no city key.
		Map<String, Object> parame = new HashMap<String, Object>();
		parame.put("stationType", "03");
		parame.put("mobile", ""+AppInfo.mapUser);
		MapQueryService.nearbySearch(this, handler,0, parame);

	}
	/**
	 * Sends the nearby search for stationType "03" in the given city; the reply comes back to
	 * handler as message 0.
	 */
	private void qry(String cityCode) {
		Map<String, Object> parame = new HashMap<String, Object>();
		parame.put("stationType", "03");
		parame.put("city", cityCode);
		parame.put("mobile", ""+AppInfo.mapUser);
		MapQueryService.nearbySearch(this, handler,0, parame);
	}
	
	

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String jl="";
		
		LatLng currentLatLng = null;
		// Without a location fix the distance stays an empty string.
		if (JdaApplication.location!= null) {
			currentLatLng=new LatLng(JdaApplication.location.getLatitude(), JdaApplication.location.getLongitude());
		}
		
		if(JdaApplication.location!= null&&Utils.isNotNull(list.get(arg2).getRtLat())&&Utils.isNotNull(list.get(arg2).getRtLon())){
			
			LatLng staLatLng = new LatLng(list.get(arg2).getRtLat(), list.get(arg2).getRtLon());
			// DistanceUtil returns meters, so dividing by 1000 gives kilometers; 2500 m becomes
			// 2.5 before formatting.
			double dis=DistanceUtil.getDistance(currentLatLng, staLatLng)/1000;
			jl=Utils.FormatNum(dis)+"km";
		}
		Intent it=new Intent(JoinClusterPointActivity.this,ClusterPointDetailsActivity.class);
		// Concatenating with "" turns a null into the text "null" rather than a missing extra.
		it.putExtra("ID", ""+list.get(arg2).getColonyNo());
		it.putExtra("colonytype", ""+list.get(arg2).getColonyType());
		it.putExtra("距离", ""+jl);
		
		start_Activity(it);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.basefinal_home_btn:
			// Walks the activity list from the last entry to the first, finishing each one except
			// the entry at index 0. That entry must be a MainActivity and is switched to its tab 2
			// instead.
			if (JdaApplication.activities != null){ 
				for (int i = JdaApplication.activities.size() - 1; i >= 0; i--) {
					BaseFinalActivity a = (BaseFinalActivity) JdaApplication.activities
							.get(i);
					if(i==0){
						((MainActivity) a).setNearFragmentTab(2);
					}else{
						a.finish_Activity();
					}
				}
			}
			
			break;
		case R.id.select_city:
			Intent intent = new Intent(this, SelectCityActivity.class);
			// The pick comes back through onActivityResult with result code 3.
			this.startActivityForResult(intent, 0);
			
			break;
			
			
		}
		
	}

	private TextView currentTxt;
	public void selectTab(int pos) {
		// An out-of-range position, or no counties at all, leaves the list as it is.
		if (pos < 0
				|| countyInfolist == null
				|| pos >= countyInfolist.size()) {
			return;
		}
		
		// 根据选择数字获取对应的一级区域信息并刷新数据
		CountyInfo countyInfo = countyInfolist.get(pos);
		List<DotInfo> dotInfoList = countyInfo.getQueryList();
		
		// Cleared even when the county has no points, so an empty county shows an empty list.
		list.clear();
		if (dotInfoList != null && !dotInfoList.isEmpty()) {
			list.addAll(dotInfoList);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	
	protected void refreshUI(NearDotResultInfo resultInfo) {
		// Old tabs are dropped first, so a second reply does not append to them.
		countyNameLilayout.removeAllViews();
		countyInfolist = resultInfo.getQueryCountyList();
		// With no counties, the list is emptied and no tabs are built.
		if (countyInfolist == null || countyInfolist.isEmpty()) {
			list.clear();
			adapter.notifyDataSetChanged();
			return;
		}
		for (int i = 0; i < countyInfolist.size(); i++) {
			CountyInfo countyInfo = countyInfolist.get(i);
			TextView txt = TextViewFoctory.createTxtMenu(this);
			txt.setTag(i);
			txt.setText(countyInfo.getCountyName());
			countyNameLilayout.addView(txt);
			txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Moves the highlight: the previous tab returns to white text with no
					// background, and the tapped one is highlighted and selected.
					currentTxt.setTextColor(getResources().getColor(R.color.white));
					currentTxt.setBackgroundDrawable(null);
					
					v.setBackgroundColor(getResources().getColor(R.color.white));//按钮背景色
					((TextView)v).setTextColor(getResources().getColor(R.color.red));//文本颜色
					selectTab((Integer) v.getTag());
					currentTxt = (TextView)v;
				}

			});
			// The first tab starts highlighted and selected, so currentTxt is set before any tap
			// can reach the listener.
			if (i == 0) {
				currentTxt = txt;
				currentTxt.setBackgroundColor(getResources().getColor(R.color.white));
				currentTxt.setTextColor(getResources().getColor(R.color.red));
			}
		}
		selectTab(0);
	}
	
	@Override
	protected void onDestroy() {
		// Broadcasts only when a city was picked on this screen.
		if(!city.equals("")&&!cityCode.equals("")){
			Intent mIntent = new Intent("com.selmenix.android.fragment.near");
            mIntent.putExtra("city",""+city);
            mIntent.putExtra("cityCode",""+cityCode);
            sendBroadcast(mIntent);
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 marks a city pick; the new city code is queried straight away.
		if(resultCode == 3){
			city = data.getStringExtra("city");
			cityCode=data.getStringExtra("cityCode");
			select_city.setText(city+"");
			qry(cityCode);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

}
