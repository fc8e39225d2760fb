/*
 * Runs the intercity bus search screen: the user picks a departure city, a destination city and a
 * travel date, then opens the shift result screen. initComponent looks up the views that initData
 * later fills: today's date, a default departure city and the saved route history. Each search
 * stores the route in a per-account history in SharedPreferences, at most ten entries with the
 * newest first, and the history list reloads from it. Tapping a history row starts the same search
 * for that route with the currently chosen date.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.IntercityShiftResultActivity;
import com.selmenix.android_new_energy_car.activity.SelectCityActivity;
import com.selmenix.android_new_energy_car.adapter.CityInfoAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineListSearch;
import com.selmenix.android_new_energy_car.domain.CityInfo;
import com.selmenix.android_new_energy_car.domain.Route;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarSelector;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 城际巴士
 */
public class IntercityFragment extends BaseFinalFragment implements View.OnClickListener{
	/**
	 * Root view inflated in onCreateView; initComponent looks up every child from this field
	 * rather than from its own parameter.
	 */
	private View mainView;
	
	private TextView txtAddressFrom;
	private TextView txtAddressTo;
	private RelativeLayout bodyLayout;
	private Button btnShiftResult;
	private ImageView btnExchange;
	private RelativeLayout rlSelectTime;
	private RelativeLayout rlCalendarBg;//日历选择器表示层
	private BuyTicketCalendarSelector calendarSelector;//日历选择器
	private TextView txtDay;
	private Button btnOk;
	private ListView listview;
	private CityInfoAdapter cityInfoAdapter;
	
	/**
	 * Both stations stay null until chosen, and the search button refuses to continue while either
	 * is null.
	 */
	private CityInfo fromStation = null;
	private CityInfo toStation   = null;
	
	/**
	 * Must stay the same list the adapter shows, because history item clicks index into it by
	 * position.
	 */
	private List<Route> cityRouteList = null;
	
	/**
	 * Travel date, set to today in initData and replaced by the first selected day when OK is
	 * pressed.
	 */
	private Calendar  calendar = null;
	
	public IntercityFragment() {
	}
	
	/**
	 * Needs initComponent to have run and a non-null city; a null short name is shown as the text
	 * "null" through string concatenation.
	 */
	public void setAddressFrom(CityInfo city){
		txtAddressFrom.setText("" + city.getOrgShortname());
		this.fromStation = city;
	}
	
	public void setAddressTo(CityInfo city){
		txtAddressTo.setText("" + city.getOrgShortname());
		this.toStation = city;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void getsavedInstanceState(Bundle savedInstanceState) {		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// The container is not passed as a parent, so the inflated view is not attached here.
		mainView = inflater.inflate(R.layout.fragment_intercity, null);
		return mainView;
	}

	@Override
	public void initComponent(View view) {
		txtAddressFrom = (TextView) mainView.findViewById(R.id.txt_address_from);
		txtAddressTo   = (TextView) mainView.findViewById(R.id.txt_address_to);
		bodyLayout     = (RelativeLayout) mainView.findViewById(R.id.body_layout);
		btnShiftResult = (Button) mainView.findViewById(R.id.btn_shift_result);
		btnExchange    = (ImageView) mainView.findViewById(R.id.btn_exchange);
		rlSelectTime   = (RelativeLayout) mainView.findViewById(R.id.rl_select_time);
		rlCalendarBg   = (RelativeLayout) mainView.findViewById(R.id.rl_calendar_bg);
		calendarSelector = (BuyTicketCalendarSelector) mainView.findViewById(R.id.selector);
		txtDay           = (TextView) mainView.findViewById(R.id.txt_day);
		btnOk            = (Button) mainView.findViewById(R.id.btn_ok);
		listview         = (ListView) mainView.findViewById(R.id.listview);
	}
	
	/**
	 * The history file name is "CityRoute" plus the stored mobile number, so each account has its
	 * own list. A pair already present, matched by both org codes, is left where it is. Otherwise
	 * a full list of 10 drops its last entry and the new route goes in at index 0, so the size
	 * stays 10. A→B and B→A are separate entries.
	 */
	private void saveRoute(CityInfo fromStation, CityInfo toStation) {
		SharedPreferences pref2 = getActivity().getSharedPreferences(
				"Auto", Context.MODE_PRIVATE);

		String mobile = pref2.getString("mobile", "");

		List<Route> list = new ArrayList<Route>();
		SharedPreferences pref = getActivity().getSharedPreferences(
				"CityRoute" + mobile, Context.MODE_PRIVATE);

		String str = pref.getString("list", "");

		if (!str.equals("")) {
			Type listType = new TypeToken<List<Route>>() {
			}.getType();

			list = new Gson().fromJson(str, listType);
		}

		boolean isAdd = true;

		for (int i = 0; i < list.size(); i++) {
			Route route = list.get(i);

			CityInfo fromCity = route.getFromCityInfo();
			CityInfo toCity = route.getToCityInfo();

			// The org codes of the current stations must be non-null, since equals is called on
			// them.
			if (fromStation.getOrgCode().equals(fromCity.getOrgCode())
					&& toStation.getOrgCode().equals(toCity.getOrgCode())) {
				isAdd = false;
				break;
			}
		}

		if (isAdd) {
			// Only a list of exactly ten loses one entry, which keeps the size capped at ten.
			if (list.size() == 10) {
				list.remove(list.size() - 1);
			}
			Route route = new Route();
			route.setFromCityInfo(fromStation);
			route.setToCityInfo(toStation);
			
			list.add(0 , route);
			
			String json = GsonUtils.toJson(list);

			SharedPreferences.Editor edit = pref.edit();
			edit.putString("list", json);
			// commit writes synchronously, so the getRoute call that follows in onClick reads the
			// updated list.
			edit.commit();
		}
	}
	
	/**
	 * Uses the same per-account file as saveRoute and returns an empty list when nothing is
	 * stored, so an empty string never reaches Gson.
	 */
	private List<Route> getRoute() {
		SharedPreferences pref2 = getActivity().getSharedPreferences(
				"Auto", Context.MODE_PRIVATE);

		String mobile = pref2.getString("mobile", "");
		
		List<Route> list = new ArrayList<Route>();
		SharedPreferences pref = getActivity().getSharedPreferences(
				"CityRoute" + mobile, Context.MODE_PRIVATE);

		String str = pref.getString("list", "");

		if (!str.equals("")) {
			Type listType = new TypeToken<List<Route>>() {
			}.getType();

			list = new Gson().fromJson(str, listType);
		}
		return list;
	}

	@Override
	public void initData() {
		// The departure city defaults to the application-wide current city, and both its name and
		// code must be known; otherwise the user is told it could not be found.
		if(JdaApplication.city !=null && JdaApplication.cityCode !=null){
			CityInfo cityInfo = new CityInfo();
			cityInfo.setOrgCode(JdaApplication.cityCode);
			cityInfo.setOrgShortname(JdaApplication.city);

			this.fromStation = cityInfo;
			setAddressFrom(this.fromStation);
		}else{
			Toast.makeText(getActivity(), "获取不到所在城市", Toast.LENGTH_SHORT).show();
		}
		calendar = Calendar.getInstance();

		int iYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so a month field of 2 is shown as 3.
		int iMonth = calendar.get(Calendar.MONTH) + 1;
		int iDay = calendar.get(Calendar.DAY_OF_MONTH);

		txtDay.setText(iYear + "年" + iMonth + "月" + iDay + "日");
		calendarSelector.setContext(getActivity());
		
		
		cityRouteList = getRoute();
		cityInfoAdapter = new CityInfoAdapter(getActivity(), cityRouteList);
		listview.setAdapter(cityInfoAdapter);
		
		// arg2 is the tapped row position in cityRouteList; the stored cities are sent as they
		// are, without being saved again.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// Calendar is Serializable, so it goes into the intent as a serializable extra.
				intent.putExtra("date", calendar);
				intent.putExtra("toCity", cityRouteList.get(arg2).getToCityInfo());
				intent.putExtra("fromCity", cityRouteList.get(arg2).getFromCityInfo());
				intent.setClass(getActivity(), IntercityShiftResultActivity.class);
				// It is started through the host activity, so the result goes to the activity's
				// onActivityResult and not to this fragment's.
				getActivity().startActivityForResult(intent, 0);
			}
			
		});
	}

	@Override
	public void onDestroyView() {
		// Puts the selector back to mode 0 before the view is torn down, the same mode the screen
		// sets whenever the picker is hidden.
		calendarSelector.setMode(0);
		super.onDestroyView();
	}

	@Override
	public void setListener() {
		txtAddressFrom.setOnClickListener(this);
		txtAddressTo.setOnClickListener(this);
		btnShiftResult.setOnClickListener(this);
		btnExchange.setOnClickListener(this);
		rlSelectTime.setOnClickListener(this);
		rlCalendarBg.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {		
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		boolean flag = false;
		switch (v.getId()) {
	    // Tapping the backdrop closes the picker without changing the chosen date.
	    case R.id.rl_calendar_bg:
	    	calendarSelector.setMode(0);
			rlCalendarBg.setVisibility(View.GONE);
			break;
	    case R.id.btn_ok:
	    	// Only the first selected day is used, and an empty selection keeps the picker open
	    	// with a prompt.
	    	List<Calendar> calSelectList = calendarSelector.getCalSelectList();
			if(calSelectList == null || calSelectList.size() == 0){
				showAlerDialog("温馨提示", "请选择行程日期", null);
				
			}else{
				
				calendar = calSelectList.get(0);
				int iYear = calendar.get(Calendar.YEAR);
				int iMonth = calendar.get(Calendar.MONTH) + 1;
				int iDay = calendar.get(Calendar.DAY_OF_MONTH);
				txtDay.setText(iYear + "年" + iMonth + "月" + iDay + "日");
				calendarSelector.setMode(0);
				rlCalendarBg.setVisibility(View.GONE);
			}
			
	    	break;
		case R.id.rl_select_time:
			rlCalendarBg.setVisibility(View.VISIBLE);
			
			// The picker is shown and switched to mode 4, which every hide path resets to 0.
			if (calendarSelector.getMode() != 4)
				calendarSelector.setMode(4);
			break;
		case R.id.txt_address_from:
			intent = new Intent(getActivity(), SelectCityActivity.class);
			// Request codes 1 and 2 tell the activity which end of the trip the picked city
			// belongs to.
			getActivity().startActivityForResult(intent, 1);
			flag = false;
			break;
		case R.id.txt_address_to:
			intent = new Intent(getActivity(), SelectCityActivity.class);
			getActivity().startActivityForResult(intent, 2);
			flag = false;
			break;
		case R.id.btn_exchange:
			// Swaps only when both ends are set; otherwise the tap does nothing.
			if (fromStation != null && toStation != null) {
				CityInfo temp = fromStation;
				fromStation = toStation;
				toStation = temp;
				txtAddressFrom.setText(""	+ fromStation.getOrgShortname());
				txtAddressTo.setText("" + toStation.getOrgShortname());
			}
			break;
		case R.id.btn_shift_result:
			
			if(fromStation == null){
				showAlerDialog("温馨提示", "请选择出发地", null);
				return;
			}
			
			if(toStation == null){
				showAlerDialog("温馨提示", "请选择目的地", null);
				return;
			}
			
			if(calendar == null){
				showAlerDialog("温馨提示", "请选择行程日期", null);
				return;
			}
			
			// The history is saved and the list refreshed before launching, so on return the new
			// route shows at the top.
			saveRoute(fromStation, toStation);
			
			cityRouteList = getRoute();
			cityInfoAdapter.setList(cityRouteList);
			
			intent = new Intent();
			intent.putExtra("date", calendar);
			intent.putExtra("toCity", toStation);
			intent.putExtra("fromCity", fromStation);
			intent.setClass(getActivity(), IntercityShiftResultActivity.class);
			getActivity().startActivityForResult(intent, 0);
			
			break;
		default:
			break;
		}		
		if (flag)
			start_Activity(intent);
	}
	
	/**
	 * Message 0 carries a BusLineListSearch and message 1 carries a failure text, which is shown
	 * through CommonTip. Any other value is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://班次查询
				
				// The sender must put a BusLineListSearch in obj, or this cast throws.
				BusLineListSearch busLineList = (BusLineListSearch)msg.obj;
				
				busLineList.getQueryList();
				break;
			case 1:
				String msgStr = (String) msg.obj;
				CommonTip.commonFailurePrompt(msgStr, IntercityFragment.this);
				break;
			default:
				break;
			}
		}

	};
}
