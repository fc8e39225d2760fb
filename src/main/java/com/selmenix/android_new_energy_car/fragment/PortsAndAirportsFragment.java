/*
 * Lets the user choose an origin, a destination and a travel date, then opens
 * PortAirportShiftResultActivity with those values, and keeps a per-user history of at most ten
 * recent routes in SharedPreferences. initData loads that history into RouteAdapter, tries to seed
 * the origin from JdaApplication.location and shows today's date. onClick drives everything else:
 * the calendar overlay, the location picker, swapping ends, clearing history and the validated
 * search. The fields fromStation, toStation and calendar are shared by onClick, the history row
 * listener and search(), which reads whatever they hold when it runs.
 */
package com.selmenix.android_new_energy_car.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.Address;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.PortAirportShiftResultActivity;
import com.selmenix.android_new_energy_car.activity.QueryLocationActivity;
import com.selmenix.android_new_energy_car.adapter.RouteAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.Route;
import com.selmenix.android_new_energy_car.domain.Station;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarSelector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 机场和港口的查询模块
 */
public class PortsAndAirportsFragment extends BaseFinalFragment implements
		OnClickListener {
	private View mainView;

	private TextView txtAddressFrom;//出发地
	private TextView txtAddressTo;//目的地
	private RelativeLayout bodyLayout;
	private Button btnShiftResult;//班次查询
	private ImageView btnExchange;//交换
	private Station fromStation = null;//出发站
	private Station toStation = null;//目的地
	private ListView listview;
	private TextView btnClear;// 清空
	private List<Route> historyRouteList = null;//历史查询列表
	private RouteAdapter routeAdapter;// 适配器

	private TextView txtDay;//日期
	private Calendar calendar = null;//日历

	private RelativeLayout rlSelectTime;
	private RelativeLayout rlCalendarBg;
	private BuyTicketCalendarSelector calendarSelector;
	private Button btnOk;

	/**
	 * Only what == 1 is acted on: msg.obj must be a String, which is handed to
	 * CommonTip.commonFailurePrompt; any other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载失败
			case 1: {
				String obj = (String) msg.obj;
				CommonTip.commonFailurePrompt(obj, PortsAndAirportsFragment.this);
			}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Updates the label and the station field together so the text shown and the value sent by
	 * search() stay in step.
	 */
	public void setAddressFrom(Station station){
		txtAddressFrom.setText(station.getName()+"");
		fromStation = station;
	}
	public void setAddressTo(Station station){
		txtAddressTo.setText(station.getName()+"");
		toStation = station;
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
		mainView = inflater.inflate(R.layout.fragment_port_airport, null);
		return mainView;
	}

	@Override
	public void initComponent(View view) {
		// Views are looked up on mainView, not on the view argument, so onCreateView must have run
		// first.
		txtAddressFrom = (TextView) mainView.findViewById(R.id.txt_address_from);
		txtAddressTo = (TextView) mainView.findViewById(R.id.txt_address_to);

		bodyLayout = (RelativeLayout) mainView
				.findViewById(R.id.body_layout);
		btnShiftResult = (Button) mainView.findViewById(R.id.btn_shift_result);
		btnExchange = (ImageView) mainView.findViewById(R.id.btn_exchange);
		listview = (ListView) mainView.findViewById(R.id.listview);
		btnClear = (TextView) mainView.findViewById(R.id.btn_clear);
		txtDay = (TextView) mainView.findViewById(R.id.txt_day);
		rlSelectTime = (RelativeLayout) mainView.findViewById(R.id.rl_select_time);

		rlCalendarBg = (RelativeLayout) mainView.findViewById(R.id.rl_calendar_bg);
		calendarSelector = (BuyTicketCalendarSelector) mainView.findViewById(R.id.selector);
		btnOk = (Button) mainView.findViewById(R.id.btn_ok);
	}

	@Override
	public void initData() {
		// The history must be loaded before the adapter is built because RouteAdapter receives
		// this exact list object.
		historyRouteList = getRoute();
		routeAdapter = new RouteAdapter(getActivity(), historyRouteList);
		listview.setAdapter(routeAdapter);
		
		//百度地图获取文字位置的时候，不一定能获取到具体地址，需要判断该地址是否是完整的
		if (JdaApplication.location == null) {
				Toast.makeText(getActivity(), "获取不到当前位置", Toast.LENGTH_SHORT).show();
			
		} else {
			// The origin is seeded only when the fix has non-zero latitude and longitude and an
			// Address object.
			if(JdaApplication.location.getLatitude()!=0&&JdaApplication.location.getLongitude()!=0&&JdaApplication.location.getAddress()!=null){
				// fromStation gets its coordinates here even if the check below fails; in that
				// case the label stays empty but the search button will not prompt for an origin.
				fromStation = new Station();
				fromStation.setLatitude(JdaApplication.location.getLatitude());
				fromStation.setLongitude(JdaApplication.location.getLongitude());

				Address address = JdaApplication.location.getAddress();

				// 用户的当前地址,作为出发地
				String address2 = JdaApplication.location.getAddrStr();

			// All four address parts must be present before the label is built; the name joins
			// district, street and number with no separator.
			if(address2!=null&&address.district!=null&&address.street!=null&&address.streetNumber!=null){
				fromStation.setAddress(address2);
				fromStation.setName(address.district + address.street
						+ address.streetNumber);
				setAddressFrom(fromStation);
			}
		}
		}
		calendar = Calendar.getInstance();
		int iYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March reads as 2 and is shown as 3.
		int iMonth = calendar.get(Calendar.MONTH) + 1;
		int iDay = calendar.get(Calendar.DAY_OF_MONTH);

		txtDay.setText(iYear + "年" + iMonth + "月" + iDay + "日");

		calendarSelector.setContext(getActivity());

	}
	
	@Override
	public void onDestroyView() {
		//返回时还原UI状态
		calendarSelector.setMode(0);
		super.onDestroyView();
	}

	@Override
	public void setListener() {
		txtAddressFrom.setOnClickListener(this);
		txtAddressTo.setOnClickListener(this);
		btnShiftResult.setOnClickListener(this);
		btnExchange.setOnClickListener(this);
		btnClear.setOnClickListener(this);

		// A history row fills both ends and searches at once with the current date, without
		// calling saveRoute, so the row keeps its place in the list.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Route route = historyRouteList.get(position);
				Station fromStation = route.getFormStation();
				Station toStation = route.getToStation();
				setAddressFrom(fromStation);
				setAddressTo(toStation);
				search();
			}
		});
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
		// Tapping the dimmed background closes the overlay and resets the selector mode without
		// taking any date.
		case R.id.rl_calendar_bg:
			calendarSelector.setMode(0);
			rlCalendarBg.setVisibility(View.GONE);
			break;
		case R.id.btn_ok:
			List<Calendar> calSelectList = calendarSelector.getCalSelectList();
			// With nothing picked, the prompt is shown and the break skips the lines below, so the
			// overlay stays open.
			if (calSelectList == null || calSelectList.size() == 0) {
				showAlerDialog("温馨提示", "请选择行程日期", null);
				break;
			} else {
				// Only the first selected date is used; the Calendar object from the selector
				// replaces the field and is later sent as the "date" extra.
				calendar = calSelectList.get(0);
				int iYear = calendar.get(Calendar.YEAR);
				int iMonth = calendar.get(Calendar.MONTH) + 1;
				int iDay = calendar.get(Calendar.DAY_OF_MONTH);

				txtDay.setText(iYear + "年" + iMonth + "月" + iDay + "日");
			}
			calendarSelector.setMode(0);
			rlCalendarBg.setVisibility(View.GONE);
			break;
		case R.id.rl_select_time:
			rlCalendarBg.setVisibility(View.VISIBLE);
			// Opening the overlay switches the selector to mode 4 unless it is already in it;
			// closing paths set mode 0 again.
			if (calendarSelector.getMode() != 4) {
				calendarSelector
						.setMode(4);
			}
			break;
		case R.id.txt_address_from:
			Intent from = new Intent();
			from.setClass(getActivity(), QueryLocationActivity.class);
			from.putExtra("pageName"
					, PortsAndAirportsFragment.class.getName()+"");
			// The picker is started from the host activity with request code 1000 for the origin
			// and 1001 for the destination, so the result reaches that activity rather than this
			// fragment.
			getActivity().startActivityForResult(from,
					1000);
			break;
		case R.id.txt_address_to:
			Intent to = new Intent();
			to.putExtra("pageName"
					, PortsAndAirportsFragment.class.getName()+"");
			to.setClass(getActivity(), QueryLocationActivity.class);
			getActivity().startActivityForResult(to,
					1001);
			break;
		// Stations and labels are swapped together; if only one end was chosen, the other end
		// becomes null and the search button will prompt for it.
		case R.id.btn_exchange:
			Station station = fromStation;
			fromStation = toStation;
			toStation = station;
			String s = txtAddressFrom.getText().toString();
			txtAddressFrom.setText(txtAddressTo.getText()
					.toString() + "");
			txtAddressTo.setText(s + "");
			break;
		case R.id.btn_shift_result:
			// Each check returns instead of breaking, so nothing is saved or searched until
			// origin, destination and date are all set.
			if (fromStation == null) {
				showAlerDialog("温馨提示", "请选择出发地", null);
				return;
			} else if (toStation == null) {
				showAlerDialog("温馨提示", "请选择目的地", null);
				return;
			} else if (calendar == null) {
				showAlerDialog("温馨提示", "请选择行程日期", null);
				return;
			}

			// Saving first and then reloading makes the new or existing route show in the list
			// before the result screen opens.
			saveRoute(fromStation, toStation);
			historyRouteList = getRoute();
			routeAdapter.setList(historyRouteList);

			search();
			break;
		case R.id.btn_clear:
			// 清空路线
			clearRoute();
			// The in-memory list is cleared as well because the adapter still holds it; clearRoute
			// only rewrites the stored copy.
			historyRouteList.clear();
			routeAdapter.setList(historyRouteList);
			break;
		}

		if (flag)
			start_Activity(intent);
	}

	// 查询
	private void search() {
		// The date, both stations and the target class all go into a single intent, started with
		// request code 0.
		Intent intent = new Intent();
		intent.putExtra("date", calendar);
		intent.putExtra("toStation", toStation);
		intent.putExtra("fromStation", fromStation);
		intent.setClass(getActivity(),
				PortAirportShiftResultActivity.class);

		getActivity().startActivityForResult(intent, 0);
	}

	// 清空路线
	private void clearRoute() {
		// History is stored under "RoutePorts" followed by the mobile value saved in the "Auto"
		// preferences, so each account keeps its own list.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"Auto", Context.MODE_PRIVATE);
		// 取出数据
		String user_mobile = sp.getString("mobile", "");
		List<Route> list = new ArrayList<Route>();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("RoutePorts" + user_mobile,
						Context.MODE_PRIVATE); // 实例化SharedPreferences对象
		// An empty JSON list is written instead of removing the key, so getRoute still finds a
		// value and parses it to zero routes.
		String listString = GsonUtils.toJson(list);
		Editor editor = sharedPreferences.edit();// 获取Editor
		editor.putString("list", listString);
		editor.commit();
	}

	// 保存路线
	private void saveRoute(Station fromStation, Station toStation) {
		SharedPreferences sp = getActivity().getSharedPreferences(
				"Auto", Context.MODE_PRIVATE);
		// 取出数据
		String user_mobile = sp.getString("mobile", "");
		List<Route> list = new ArrayList<Route>();

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("RoutePorts" + user_mobile,
						Context.MODE_PRIVATE); // 实例化SharedPreferences对象
		String listString = sharedPreferences.getString("list", "");
		// A missing key reads back as the default, which skips parsing and keeps the new empty
		// list.
		if (!listString.equals("")) {
			list = new Gson().fromJson(listString,
					new TypeToken<List<Route>>() {
					}.getType());
		}

		boolean bool = true;
		for (int i = 0; i < list.size(); i++) {
			Route route = list.get(i);
			Station formStation = route.getFormStation();
			Station toStation2 = route.getToStation();

			// A route counts as a duplicate only when both ends match on exact coordinate
			// equality; names and addresses are not compared.
			if (fromStation.getLongitude() == formStation.getLongitude()
					&& fromStation.getLatitude() == formStation.getLatitude()
					&& toStation.getLongitude() == toStation2.getLongitude()
					&& toStation.getLatitude() == toStation2.getLatitude()) {
				bool = false;
				break;
			}

		}

		if (bool) {
			// The newest route goes to index 0 and the list is capped at ten: with ten stored, the
			// entry at index 9 is removed and the new one is inserted, leaving ten.
			if (list.size() == 10)
				list.remove(list.size() - 1);
			Route route = new Route();
			route.setFormStation(fromStation);
			route.setToStation(toStation);
			list.add(0, route);
			String listString2 = GsonUtils.toJson(list);
			Editor editor = sharedPreferences.edit();// 获取Editor
			editor.putString("list", listString2);
			editor.commit();
		}
	}

	// 获取历史路线
	private List<Route> getRoute() {
		// Reads the same per-user key that saveRoute and clearRoute write and returns a fresh list
		// on each call.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"Auto", Context.MODE_PRIVATE);
		// 取出数据
		String user_mobile = sp.getString("mobile", "");
		List<Route> list = new ArrayList<Route>();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("RoutePorts" + user_mobile,
						Context.MODE_PRIVATE); // 实例化SharedPreferences对象
		String listString = sharedPreferences.getString("list", "");
		if (!listString.equals("")) {
			list = new Gson().fromJson(listString,
					new TypeToken<List<Route>>() {
					}.getType());
		}

		return list;
	}
}
