/*
 * Shows the intercity bus lines between two cities for a chosen travel day and marks each line
 * with its ticket status for that day. initData sends a line search. Its reply on handler message
 * 0 replaces list and starts queryMarches, which sends one month-of-marches query per line. Each
 * reply on message 2 is cached in allMarchList and counted down through index, and the last one
 * applies that day's statuses and hands list to the adapter. The previous/next buttons and the
 * calendar overlay change calender in place and call reSetData, which reuses the cache within the
 * same month and queries again only when the month changes.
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
import com.selmenix.android_new_energy_car.domain.CityInfo;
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

public class IntercityShiftResultActivity extends BaseFinalActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	
	private XListView listView;
	private IntercityShiftResultAdapter adapter;
	/**
	 * Lines shown in the list; a search reply can replace this object, so the adapter is given it
	 * again through setList.
	 */
	private List<BusLine> list;
	/**
	 * Maps a line number to that line's marches for marchMonth; it is cleared at the start of
	 * every queryMarches round.
	 */
	private HashMap<String, List<BusLineMarch>> allMarchList = new HashMap<String, List<BusLineMarch>>();
	private CityInfo fromStation = null;
	private CityInfo toStation = null;
	private Button btnLast;
	private Button btnNext;
	private Button toDay;
	/**
	 * Number of march replies still outstanding in the current round; queryMarches sets it to
	 * list.size() and each message 2 decrements it.
	 */
	private int index = 0;
	/**
	 * City taken from the latest march reply and forwarded to the order page.
	 */
	private String city = "";
	/**
	 * The yyyyMM month of calender when marches were last requested; reSetData compares against it
	 * to detect a month change.
	 */
	private String marchMonth = "";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BusLineListSearch busLineListSearch = (BusLineListSearch) msg.obj;
				List<BusLine> queryList = busLineListSearch.getQueryList();
				// A reply with no list empties the current one, so queryMarches then sends nothing
				// and index becomes 0.
				if (queryList != null) {
					list = queryList;
				} else {
					list.clear();
				}
				
				// Statuses come only from the march queries, so they are requested right after
				// every search reply.
				queryMarches();
				
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, IntercityShiftResultActivity.this);
				break;
			case 2:
				// Counted down before the checks, so each reply uses up one pending slot.
				index--;
				BusLineMarchQry qry = (BusLineMarchQry) msg.obj;
				List<BusLineMarch> busLineMarchList = qry.getQueryList();
				city = qry.getCity();
				// Cached by line number. reSetData later reuses this cache to switch days within the
				// month without querying again.
				allMarchList.put(""+qry.getLineNo(), busLineMarchList);
				// Replies beyond the counted number push index below zero; it is reset to 0 and
				// nothing is redrawn.
				if(index<0)
				{
					index=0;
					break;
				}
				// Only the reply that brings the count to zero applies statuses, so the list is
				// redrawn once per round; with 3 lines, the third reply (3→2→1→0) does the work.
				if(index != 0)
				{
					break;
				}
				
				// For each line, the first march whose day equals calender's year, month and day
				// supplies the status and its name; lines with no such march keep their current
				// values.
				for(int i=0; i<list.size(); i++){
					BusLine busLine = list.get(i);
					String lineNo = busLine.getLineNo();
					List<BusLineMarch> marchList = allMarchList.get(lineNo);
					if(marchList != null)
					{
						for(int j=0; j<marchList.size(); j++){
							BusLineMarch busLineMarch = marchList.get(j);
							
							String marchTime = busLineMarch.getMarchTime();
							// marchTime is read as yyyyMMdd and only year, month and day are
							// compared, so the time of day held in calender has no effect.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
							Date parse = null;
							try {
								parse = simpleDateFormat.parse(marchTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							Calendar calendarData = Calendar.getInstance();
							calendarData.setTime(parse);
							
							int year = calendarData.get(Calendar.YEAR);
							int month = calendarData.get(Calendar.MONTH);
							int day = calendarData.get(Calendar.DAY_OF_MONTH);
							
							int iYear = calender.get(Calendar.YEAR);
							int iMonth = calender.get(Calendar.MONTH);
							int iDay = calender.get(Calendar.DAY_OF_MONTH);
							if(iYear == year && iMonth == month && iDay == day)
							{
								busLine.setMarchStatusName(busLineMarch.getMarchStatusName());
								busLine.setMarchStatus(busLineMarch.getMarchStatus());
								list.set(i, busLine);
								break;
							}
						}
					}
				}
				// Needed because list may now be a different object from the one the adapter was
				// built with.
				adapter.setList(list);
				break;
			}
		};
	};
	/**
	 * Selected travel day, read from the "date" extra; the buttons and the calendar overlay change
	 * it, and onItemClick passes it to the order page.
	 */
	private Calendar calender = null;
	private String mobile = "";

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// initData and queryMarches dereference fromStation, toStation and calender, so all three
		// extras must be present.
		fromStation = (CityInfo) getIntent().getSerializableExtra("fromCity");
		toStation = (CityInfo) getIntent().getSerializableExtra("toCity");
		calender = (Calendar) getIntent().getSerializableExtra("date");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_intercity_shift_result);
		listView = (XListView) findViewById(R.id.listview_shift_result);
		btnLast = (Button) findViewById(R.id.btn_last);
		btnNext = (Button) findViewById(R.id.btn_next);
		toDay = (Button) findViewById(R.id.to_day);
		rlCalendarBg = (RelativeLayout) findViewById(R.id.rl_calendar_bg);
		// Paging and pull-to-refresh are both off; the list changes only through the handler and
		// reSetData.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		calendarSelector = (BuyTicketCalendarSelector) findViewById(R.id.selector);
		btnOk = (Button) findViewById(R.id.btn_ok);
	}

	@Override
	public void initComponent(Bundle savedInstanceState){

	}
	private BuyTicketCalendarSelector calendarSelector=null;
	private Button btnOk;
	@Override
	public void initData() {
		setTitle("搜索结果");
		list = new ArrayList<BusLine>();
		adapter = new IntercityShiftResultAdapter(IntercityShiftResultActivity.this, list);
		listView.setAdapter(adapter);
		
		BusLineListSearch busLineListSearch = new BusLineListSearch();
		busLineListSearch.setLineType("03");
		busLineListSearch.setDepartCity(fromStation.getOrgCode());
		busLineListSearch.setArriveCity(toStation.getOrgCode());
		// The mobile number saved under "Auto" is sent with the search and with every march query;
		// it is an empty string when none is stored.
		SharedPreferences sp = getSharedPreferences("Auto", 0);
		mobile = sp.getString("mobile", "");
		busLineListSearch.setMobile("" + mobile);
		// The reply is delivered to handler with what 0.
		QryService.busLineListSearch(IntercityShiftResultActivity.this, handler, busLineListSearch, 0);
		// Calendar.MONTH is zero-based, hence the +1: MONTH 2 is shown as 3月.
		toDay.setText(calender.get(Calendar.YEAR)+"年"+(calender.get(Calendar.MONTH)+1)+"月"+calender.get(Calendar.DAY_OF_MONTH)+"日");
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);
		btnLast.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		toDay.setOnClickListener(this);

		calendarSelector.setContext(this);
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
		// Positions are offset by one from list: 0 and list.size()+1 are ignored, and position p
		// maps to list.get(p - 1).
		if(position == 0 || position == list.size()+1)
		{
			return;
		}
		
		Intent intent = new Intent();
		BusLine bl = list.get(position - 1);
		
		String marchStatus = bl.getMarchStatus();
		
		// A null status, which reSetData leaves when no march matches the day, blocks booking and
		// only shows an alert.
		if(marchStatus == null)
		{
			showAlerDialog("温馨提示", "该行程日期的票已无法购票，请选择其它行程日期", null);
			return;
		}
		
		String lineNo = bl.getLineNo();
		intent.putExtra("lineNo", "" + lineNo);
		intent.putExtra("date", calender);
		List<BusLineMarch> busLineMarchList = allMarchList.get(""+lineNo); 
		BusLineMarch busLineMarch = null;
		// Scans for the march on calender's day; busLineMarch is reset to null on each miss, so it
		// ends null when nothing matches.
		for(int i=0; i<busLineMarchList.size(); i++)
		{
			busLineMarch = busLineMarchList.get(i);
			
			String marchTime = busLineMarch.getMarchTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
			Date parse = null;
			try {
				parse = simpleDateFormat.parse(marchTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			Calendar calendarData = Calendar.getInstance();
			calendarData.setTime(parse);
			
			int year = calendarData.get(Calendar.YEAR);
			int month = calendarData.get(Calendar.MONTH);
			int day = calendarData.get(Calendar.DAY_OF_MONTH);
			
			int iYear = calender.get(Calendar.YEAR);
			int iMonth = calender.get(Calendar.MONTH);
			int iDay = calender.get(Calendar.DAY_OF_MONTH);
			if(iYear == year && iMonth == month && iDay == day)
			{
				break;
			}
			else
			{
				busLineMarch = null;
			}
		}
		intent.putExtra("busLineMarch", busLineMarch);

		intent.putExtra("city",city);
		intent.setClass(this, SubmitIntercityOrderActivity.class);
		startActivityForResult(intent, 0);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 188 from the order page is passed up to this activity's caller, and this
		// page closes as well.
		if(resultCode == 188)
		{
			setResult(188);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Asks for the marches of every line in the month of the calender day.
	 */
	private void queryMarches(){
		// index counts the replies to wait for; with an empty list no query is sent and it stays
		// 0.
		index = list.size();
		// Clearing first keeps statuses from an earlier month from being applied while the new
		// replies are pending.
		allMarchList.clear();
		marchMonth = new SimpleDateFormat("yyyyMM").format(calender.getTime());
		for(int i=0; i< list.size(); i++){
			BusLine busLine = list.get(i);
			BusLineMarchQry busLineMarchQry = new BusLineMarchQry();
			busLineMarchQry.setLineNo("" + busLine.getLineNo());
			busLineMarchQry.setMarchMonth(marchMonth);
			busLineMarchQry.setMobile("" + mobile);
			QryService.busLineMarchQry(IntercityShiftResultActivity.this, handler, busLineMarchQry, 2);
		}
	}

	/**
	 * Re-applies the cached march statuses for the current calender day without a network call,
	 * unless the month changes, in which case marches are fetched for that month.
	 */
	private void reSetData(){
		// On a month change the new queries are only sent here; the cache was just cleared, so the
		// loops below leave every status null until the handler's last reply fills them.
		if(!new SimpleDateFormat("yyyyMM").format(calender.getTime()).equals(marchMonth)){
			queryMarches();
		}
		// Statuses are reset first, so a line with no march on the new day shows none instead of
		// the previous day's.
		for(int i=0; i<list.size(); i++){
			BusLine busLine = list.get(i);
			busLine.setMarchStatusName(null);
			busLine.setMarchStatus(null);
			list.set(i, busLine);
		}
		
		for(int i=0; i<list.size(); i++){
			BusLine busLine = list.get(i);
			String lineNo = busLine.getLineNo();
			List<BusLineMarch> marchList = allMarchList.get(lineNo);
			if(marchList != null)
			{
				for(int j=0; j<marchList.size(); j++){
					BusLineMarch busLineMarch = marchList.get(j);
					
					String marchTime = busLineMarch.getMarchTime();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
					Date parse = null;
					try {
						parse = simpleDateFormat.parse(marchTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					Calendar calendarData = Calendar.getInstance();
					calendarData.setTime(parse);
					
					int year = calendarData.get(Calendar.YEAR);
					int month = calendarData.get(Calendar.MONTH);
					int day = calendarData.get(Calendar.DAY_OF_MONTH);
					
					int iYear = calender.get(Calendar.YEAR);
					int iMonth = calender.get(Calendar.MONTH);
					int iDay = calender.get(Calendar.DAY_OF_MONTH);
					if(iYear == year && iMonth == month && iDay == day)
					{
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
	private RelativeLayout rlCalendarBg=null;
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_last:
			// Calendar.add rolls over month and year; stepping back from day 1 gives the last day
			// of the previous month, which makes reSetData query that month.
			calender.add(Calendar.DAY_OF_MONTH, -1);
			reSetData();
			toDay.setText(calender.get(Calendar.YEAR)+"年"+(calender.get(Calendar.MONTH)+1)+"月"+calender.get(Calendar.DAY_OF_MONTH)+"日");
			break;
		case R.id.btn_next:
			calender.add(Calendar.DAY_OF_MONTH, 1);
			reSetData();
			toDay.setText(calender.get(Calendar.YEAR)+"年"+(calender.get(Calendar.MONTH)+1)+"月"+calender.get(Calendar.DAY_OF_MONTH)+"日");
			break;
		case R.id.to_day:
			rlCalendarBg.setVisibility(View.VISIBLE);
			// The selector is in mode 4 while the overlay is shown and goes back to mode 0
			// whenever it is hidden.
			if (calendarSelector.getMode() != 4)
				calendarSelector.setMode(4);
			break;
		case R.id.rl_calendar_bg:
			calendarSelector.setMode(0);
			rlCalendarBg.setVisibility(View.GONE);
			break;
		case R.id.btn_ok:
			List<Calendar> calSelectList = calendarSelector.getCalSelectList();//获得选择的日期
			if(calSelectList==null||calSelectList.size()==0){
				showAlerDialog("温馨提示", "请选择行程日期", null);
			}else{
				// Only the first selected date is used, and calender becomes that Calendar object
				// itself.
				calender=calSelectList.get(0);
				reSetData();
				toDay.setText(calender.get(Calendar.YEAR)+"年"+(calender.get(Calendar.MONTH)+1)+"月"+calender.get(Calendar.DAY_OF_MONTH)+"日");	
				calendarSelector.setMode(0);
				rlCalendarBg.setVisibility(View.GONE);
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Resets the selector to mode 0, as the hide paths do.
		calendarSelector.setMode(0);
		super.onDestroy();
	}
}
