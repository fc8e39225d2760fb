/*
 * Shows the bus lines of line type "04" between the two stations given in the intent, each with
 * its status on one chosen day. The line search reply (handler what 0) fills the list and triggers
 * one march query per line for the chosen month (what 2). Those replies are counted down in index
 * and cached by line number in allMarchList. Once the last one arrives, each line takes the status
 * of its march dated on calender. The day buttons and the calendar selector move calender and
 * recompute statuses from the cache. Tapping a line whose status is "02" opens the order screen
 * with that day's march.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privivio.view.XListView;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.IntercityShiftResultAdapter;
import com.selmenix.android_new_energy_car.domain.BusLine;
import com.selmenix.android_new_energy_car.domain.BusLineListSearch;
import com.selmenix.android_new_energy_car.domain.BusLineMarch;
import com.selmenix.android_new_energy_car.domain.BusLineMarchQry;
import com.selmenix.android_new_energy_car.domain.Station;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarSelector;
import com.umeng.socialize.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the bus lines between two stations for one day. It fetches each line's march list once,
 * then shows, per line, the status of the march whose date equals the selected day. Changing the
 * day within the same month reuses the cached marches without querying again.
 */
public class PortAirportShiftResultActivity extends BaseFinalActivity
		implements AdapterView.OnItemClickListener,View.OnClickListener {
	
	private IntercityShiftResultAdapter adapter;
	private XListView listView;
	private List<BusLine> list;
	private Button btnLast,btnNext;
	private Button toDay;
	private RelativeLayout rlCalendarBg;
	private Button btnOk;
	/**
	 * Marches keyed by line number as a string. Written by handler case 2, read by the status
	 * loops and onItemClick, and cleared whenever a new month is queried.
	 */
	private HashMap<String, List<BusLineMarch>> allMarchList=new HashMap<String, List<BusLineMarch>>();
	private Station fromStation = null;
	private Station toStation = null;
	/**
	 * Number of march replies still outstanding. queryMarches sets it to the line count and each
	 * reply decrements it.
	 */
	private int index=0;
	/**
	 * Taken from the latest march reply and forwarded to the order screen.
	 */
	private String city="";
	/**
	 * The yyyyMM month whose marches are cached; reSetData compares the current day's month
	 * against it.
	 */
	private String marchMonth="";

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BusLineListSearch busLineListSearch=((BusLineListSearch)msg.obj);
				List<BusLine> queryList=busLineListSearch.getQueryList();
				if(queryList!=null){
					// The field now points at the reply's list. The adapter still holds the
					// earlier list until setList runs after the last march reply.
					list=queryList;
					
				}else{
					list.clear();
				}

				// Uses the new list, so one march query goes out per returned line.
				queryMarches();
				break;
			case 1:
				String alertmsg = (String) msg.obj;
				CommonTip.commonFailurePrompt(alertmsg,
						PortAirportShiftResultActivity.this);
				break;
			case 2:
				// Each reply is cached even when index falls below zero (no count outstanding),
				// but then triggers no redraw. With three lines index goes 3, 2, 1, 0, and only
				// the third reply rebuilds the statuses.
				index--;
				BusLineMarchQry busLineMarchQry= (BusLineMarchQry)msg.obj;
				List<BusLineMarch> busLineMarchList=busLineMarchQry.getQueryList();
				city=busLineMarchQry.getCity();
				allMarchList.put(""+busLineMarchQry.getLineNo(), busLineMarchList);
				if(index<0){
					index=0;
					break;
				}
				// Runs only after every line's march list is cached, so statuses are assigned in
				// one pass.
				if(index==0){
					for(int i=0;i<list.size();i++){
						BusLine busLine=list.get(i);
						String lineNo=busLine.getLineNo();
						List<BusLineMarch> marchList=allMarchList.get(lineNo);
						if(marchList!=null){
							for(int j=0;j<marchList.size();j++){
								BusLineMarch busLineMarch=marchList.get(j);
								String marchTime=busLineMarch.getMarchTime();
								// marchTime is expected as yyyyMMdd. Comparing parsed fields
								// rather than strings ignores the time of day held in calender.
								SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
								Date date = null;
								try {
									date = dateFormat.parse(marchTime);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								Calendar cal = Calendar.getInstance();
								cal.setTime(date);
								int year1=cal.get(Calendar.YEAR);
								int month1=cal.get(Calendar.MONTH);
								int day1=cal.get(Calendar.DAY_OF_MONTH);

								int year2=calender.get(Calendar.YEAR);
								int month2=calender.get(Calendar.MONTH);
								int day2=calender.get(Calendar.DAY_OF_MONTH);
								
								// The first march on the same year, month and day wins, and the
								// break stops the search for that line.
								if(year2==year1&&month2==month1&&day2==day1){

									busLine.setMarchStatusName(busLineMarch.getMarchStatusName());
									busLine.setMarchStatus(busLineMarch.getMarchStatus());
									list.set(i, busLine);
									break;
								}
								
							}
						}
					}
					
					adapter.setList(list);
				}
				break;
			default:
				break;
			}
		}
	};
	private Calendar calender=null;
	private String mobile="";

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		fromStation = (Station) getIntent()
				.getSerializableExtra("fromStation");
		toStation = (Station) getIntent().getSerializableExtra("toStation");
		// The day being shown. Every status match, the month queried and the date label all read
		// this one Calendar.
		calender=(Calendar) getIntent().getSerializableExtra("date");
	}
	
	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_intercity_shift_result);
		listView=(XListView)findViewById(R.id.listview_shift_result);
		
		btnLast=(Button)findViewById(R.id.btn_last);
		btnNext=(Button)findViewById(R.id.btn_next);
		toDay=(Button)findViewById(R.id.to_day);
		rlCalendarBg=(RelativeLayout)findViewById(R.id.rl_calendar_bg);
		// Pull refresh and load-more are both off, so the whole result is one page.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		
		calendarSelector=(BuyTicketCalendarSelector)findViewById(R.id.selector);
		
		btnOk=(Button)findViewById(R.id.btn_ok);
	}
	
	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		this.setTitle("搜索结果");

		list=new ArrayList<BusLine>();
		
		adapter=new IntercityShiftResultAdapter(PortAirportShiftResultActivity.this,list);
		listView.setAdapter(adapter);
		
		BusLineListSearch busLineListSearch=new BusLineListSearch();
		// Searches by the two stations' coordinates, sent as strings.
		busLineListSearch.setLineType("04");
		busLineListSearch.setDepartLat(""+fromStation.getLatitude());
		busLineListSearch.setDepartLon(""+fromStation.getLongitude());
		busLineListSearch.setArriveLat(""+toStation.getLatitude());
		busLineListSearch.setArriveLon(""+toStation.getLongitude());
		
		// Phone number from the "Auto" preferences, empty if never saved. It is sent with the line
		// search and every march query.
		SharedPreferences sp=getSharedPreferences("Auto",MODE_PRIVATE);
		mobile=sp.getString("mobile", "");
		busLineListSearch.setMobile(""+mobile);
		// The reply arrives in handler case 0.
		QryService.busLineListSearch(this, handler, busLineListSearch, 0);
		
		// Calendar months start at 0, hence the +1 in the label.
		toDay.setText(""+calender.get(Calendar.YEAR)+"年"+(calender.get(Calendar.MONTH)+1)+"月"+calender.get(Calendar.DAY_OF_MONTH)+"日");
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);
		btnLast.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		toDay.setOnClickListener(this);
		calendarSelector.setContext(PortAirportShiftResultActivity.this);
		rlCalendarBg.setOnClickListener(this);
		
		btnOk.setOnClickListener(this);
	}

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

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("Long", "position"+position);
		// skip header and footer rows
		if(position==0||position==list.size()+1){
			return;
		}
		Intent intent = new Intent();

		BusLine busLine=list.get(position-1);
		String marchStatus=busLine.getMarchStatus();
		// Only lines whose status on the chosen day is "02" can be booked; any other status, or
		// none, shows the dialog below.
		if(marchStatus!=null&&marchStatus.equals("02")){
			String lineNo=busLine.getLineNo();
			intent.putExtra("lineNo", ""+lineNo);
			intent.putExtra("date", calender);
			
			BusLineMarch busLineMarch=null;
			// Searches the cached marches for the one dated on calender. busLineMarch stays null
			// if none matches.
			List<BusLineMarch> marchList=allMarchList.get(""+lineNo);
			for(int i=0;i<marchList.size();i++){
				BusLineMarch busLineMarch1=marchList.get(i);
				String marchTime=busLineMarch1.getMarchTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				Date date = null;
				try {
					date = dateFormat.parse(marchTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				int year1=cal.get(Calendar.YEAR);
				int month1=cal.get(Calendar.MONTH);
				int day1=cal.get(Calendar.DAY_OF_MONTH);

				int year2=calender.get(Calendar.YEAR);
				int month2=calender.get(Calendar.MONTH);
				int day2=calender.get(Calendar.DAY_OF_MONTH);
				if(year2==year1&&month2==month1&&day2==day1){
					busLineMarch=busLineMarch1;
					break;
				}
				
			}
			intent.putExtra("busLineMarch", busLineMarch);
			intent.putExtra("city", city);
			intent.setClass(this, SubmitPortAirportOrderActivity.class);
			// Request code 0; a result of 188 is handled in onActivityResult.
			startActivityForResult(intent, 0);
		}else{
			showAlerDialog("温馨提示", "该行程日期的票已无法购票，请选择其它行程日期", null);
		}

	}




	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Result 188 from the order screen is passed on to this screen's caller and this screen
		// closes.
		if(arg1==188){
			setResult(188);
			finish();
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
	
	private BuyTicketCalendarSelector calendarSelector=null;
	
	/**
	 * Asks for the marches of every line in the month of the calender day.
	 */
	private void queryMarches(){
		// count of pending march queries, one per line
		index=list.size();
		// Emptied before sending so that marches from the previous month cannot match the new day.
		allMarchList.clear();
		// Recorded when the queries are sent, before any reply arrives.
		marchMonth=new SimpleDateFormat("yyyyMM").format(calender.getTime());
		for(int i=0;i<list.size();i++){
			BusLine busLine=list.get(i);
			BusLineMarchQry busLineMarchQry=new BusLineMarchQry();
			busLineMarchQry.setLineNo(""+busLine.getLineNo());
			busLineMarchQry.setMarchMonth(marchMonth);
			busLineMarchQry.setMobile(""+mobile);
			QryService.busLineMarchQry(PortAirportShiftResultActivity.this, handler, busLineMarchQry, 2);
			
		}
	}

	/**
	 * Recomputes every line's status for the current calender from cached marches. It issues no
	 * network request unless the month changes, in which case marches are fetched for that month.
	 */
	private void reSetData(){
		// When the month changes, queryMarches empties the cache. The loop below then finds no
		// marches, and statuses stay null until handler case 2 refills them.
		if(!new SimpleDateFormat("yyyyMM").format(calender.getTime()).equals(marchMonth)){
			queryMarches();
		}
		// Clears every status first so a line with no march on the new day shows none rather than
		// the previous day's.
		for(int i=0;i<list.size();i++){
			BusLine busLine=list.get(i);
			busLine.setMarchStatusName(null);
			busLine.setMarchStatus(null);
			list.set(i, busLine);
			
		}
		for(int i=0;i<list.size();i++){
			BusLine busLine=list.get(i);
			String lineNo=busLine.getLineNo();
			List<BusLineMarch> marchList=allMarchList.get(lineNo);
			if(marchList!=null){
				for(int j=0;j<marchList.size();j++){
					BusLineMarch busLineMarch=marchList.get(j);
					String marchTime=busLineMarch.getMarchTime();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
					Date date = null;
					try {
						date = dateFormat.parse(marchTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					int year1=cal.get(Calendar.YEAR);
					int month1=cal.get(Calendar.MONTH);
					int day1=cal.get(Calendar.DAY_OF_MONTH);

					int year2=calender.get(Calendar.YEAR);
					int month2=calender.get(Calendar.MONTH);
					int day2=calender.get(Calendar.DAY_OF_MONTH);
					
					if(year2==year1&&month2==month1&&day2==day1){

						busLine.setMarchStatusName(busLineMarch.getMarchStatusName());
						busLine.setMarchStatus(busLineMarch.getMarchStatus());
						list.set(i, busLine);
						break;
					}
					
				}
			}
		}
		
		adapter.setList(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_last:
			// add rolls over month and year boundaries. Stepping back from the first of a month
			// lands on the previous month's last day, which makes reSetData query again.
			calender.add(Calendar.DAY_OF_MONTH, -1);
			
			reSetData();
			toDay.setText(""+calender.get(Calendar.YEAR)+"年"+(calender.get(Calendar.MONTH)+1)+"月"+calender.get(Calendar.DAY_OF_MONTH)+"日");
			
			
			break;
		case R.id.btn_next:
			calender.add(Calendar.DAY_OF_MONTH, 1);

			reSetData();
			toDay.setText(""+calender.get(Calendar.YEAR)+"年"+(calender.get(Calendar.MONTH)+1)+"月"+calender.get(Calendar.DAY_OF_MONTH)+"日");
			break;
		case R.id.to_day:
			rlCalendarBg.setVisibility(View.VISIBLE);
			// Shows the selector overlay and switches the selector to mode 4 if it is not already
			// in that mode; dismissing sets mode 0.
			if(calendarSelector.getMode()!=4){
				calendarSelector.setMode(4);
			}
			
			break;
			
		case R.id.rl_calendar_bg:
			calendarSelector.setMode(0);
			rlCalendarBg.setVisibility(View.GONE);
			break;

		case R.id.btn_ok:

			List<Calendar> calSelectList = calendarSelector.getCalSelectList();
			if (null != calSelectList && calSelectList.size() != 0) {

				// The first selected Calendar replaces calender; a month change here also triggers
				// a new query.
				calender=calSelectList.get(0);
				
				reSetData();
				toDay.setText(""+calender.get(Calendar.YEAR)+"年"+(calender.get(Calendar.MONTH)+1)+"月"+calender.get(Calendar.DAY_OF_MONTH)+"日");
				
				calendarSelector.setMode(0);
				rlCalendarBg.setVisibility(View.GONE);
				
				
			}else {
				// Nothing was selected, so the day and the overlay stay as they are.
				showAlerDialog("温馨提示", "请选择行程日期", null);
			}
			break;
		
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Puts the selector back to mode 0 before the activity is torn down.
		calendarSelector.setMode(0);
		super.onDestroy();
	}
}
