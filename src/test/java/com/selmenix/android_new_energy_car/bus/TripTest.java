/*
 * Drives the bus-ticket screens end to end under Robolectric, against the in-process server whose
 * state the tests read back through server.state() and State.str. Each test starts from
 * BuyTicketsActivity and picks a product tab with tab. It fills the search page and follows each
 * activity the app starts by asserting it and opening it. It then relaunches the created order's
 * detail screen by its appNo and cancels there. Amounts, statuses and balances are checked both on
 * screen and in the server's order JSON, so a change to server pricing or seed data moves several
 * assertions at once.
 */
package com.selmenix.android_new_energy_car.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.activity.BuyTicketsActivity;
import com.selmenix.android_new_energy_car.activity.CharteredOrderActivity;
import com.selmenix.android_new_energy_car.activity.CommonPassengerActivity;
import com.selmenix.android_new_energy_car.activity.IntercityOrderActivity;
import com.selmenix.android_new_energy_car.activity.IntercityShiftResultActivity;
import com.selmenix.android_new_energy_car.activity.PortAirportOrderActivity;
import com.selmenix.android_new_energy_car.activity.PortAirportShiftResultActivity;
import com.selmenix.android_new_energy_car.activity.RecommendedRouteActivity;
import com.selmenix.android_new_energy_car.activity.SelectCityActivity;
import com.selmenix.android_new_energy_car.activity.SubmitIntercityOrderActivity;
import com.selmenix.android_new_energy_car.activity.SubmitPortAirportOrderActivity;
import com.selmenix.android_new_energy_car.activity.TourismOrderActivity;
import com.selmenix.android_new_energy_car.activity.TravelTicketActivity;
import com.selmenix.android_new_energy_car.domain.BusLine;
import com.selmenix.android_new_energy_car.domain.Route;
import com.selmenix.android_new_energy_car.fragment.CharteredFragment;
import com.selmenix.android_new_energy_car.fragment.IntercityFragment;
import com.selmenix.android_new_energy_car.fragment.PortsAndAirportsFragment;
import com.selmenix.android_new_energy_car.fragment.TourismFragment;
import com.selmenix.android_new_energy_car.server.State;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarSelector;

import org.junit.Test;

/** Intercity, ports and airports, tourism lines and charters: search, submit, order detail, cancel. */
public class TripTest extends BusBase {

	/** Intercity: a city, a day, the shift on sale (none the day before), the coupon dropped when a passenger is added, the run times shown, a cancel. */
	@Test
	public void intercitySearchSubmitAndCancel() throws Exception {
		BuyTicketsActivity buy = buyTickets();
		tab(buy, "城际");
		// Tab order matters: intercity must be pager index 1 here and charter index 4 below, so
		// reordering the tabs breaks both checks.
		assertEquals(1, ((ViewPager) buy.findViewById(R.id.main_vpager)).getCurrentItem());
		View page = page(buy, IntercityFragment.class);
		// The departure city comes prefilled; only the destination is chosen, by tapping the
		// second row of the city list and returning it as an activity result.
		assertEquals("合肥", text(page, R.id.txt_address_from));
		tap(page, R.id.txt_address_to);
		SelectCityActivity city = nextForResult(buy, SelectCityActivity.class);
		ListView cities = (ListView) city.findViewById(R.id.select_city_listv);
		waitRows(cities, 2);
		tapRow(cities, 1);
		result(buy, city);
		tap(page, R.id.rl_select_time);
		// pickDays with 1 picks one day; the shift found there is on sale, while the same row
		// after btn_last on the results is refused.
		pickDays((BuyTicketCalendarSelector) page.findViewById(R.id.selector), 1);
		tap(page, R.id.btn_ok);
		tap(page, R.id.btn_shift_result);
		// After the search, the first Route in the page's list must have the chosen destination as
		// its to-city.
		assertEquals("深圳", ((Route) rows((ListView) page.findViewById(R.id.listview)).get(0)).getToCityInfo().getOrgShortname());
		IntercityShiftResultActivity results = open(buy, IntercityShiftResultActivity.class);
		ListView lines = (ListView) results.findViewById(R.id.listview_shift_result);
		// Waits for exactly one line whose status name is the on-sale text; checking the count
		// alone could pass on a row whose status is not yet on sale.
		waitFor(() -> rows(lines).size() == 1 && "售票中".equals(((BusLine) rows(lines).get(0)).getMarchStatusName()));
		tapRow(lines, 0);
		SubmitIntercityOrderActivity submit = open(results, SubmitIntercityOrderActivity.class);
		// One passenger with the coupon gives 208.00; a second passenger removes the coupon, so
		// 520.00 is two tickets at 260.00 each and the coupon name is blank.
		waitText(submit, R.id.settle_bal, "208.00");
		click(submit, R.id.txt_add);
		assertEquals("520.00", textOf(submit, R.id.settle_bal));
		assertEquals("", textOf(submit, R.id.txt_cpn_nmae));
		// Submitting starts the pay centre with flag 10008, and the server's newest order carries
		// the same 520.00.
		click(submit, R.id.btn_submit);
		waitFor(() -> started(submit) != null);
		assertEquals("10008", open(submit, WXPayEntryActivity.class).getIntent().getStringExtra("flag"));
		JsonObject order = lastOrder();
		assertEquals("520.00", State.str(order, "orderAmt"));
		// Back on the results, btn_last changes the search and the same row now brings up the
		// dialog refusing purchase for that date.
		click(results, R.id.btn_last);
		tapRow(lines, 0);
		waitDialog("该行程日期的票已无法购票，请选择其它行程日期");

		// The detail screen is launched directly with the order's appNo, independently of the pay
		// screen left open.
		IntercityOrderActivity detail = launch(IntercityOrderActivity.class, new Intent().putExtra("appNo", State.str(order, "appNo")));
		waitText(detail, R.id.txt_down_name, "深圳福田汽车站");
		click(detail, R.id.rl_time);
		// Tapping the time row must open a popup whose content holds btn_dismiss.
		assertTrue(popup().isShowing() && popup().getContentView().findViewById(R.id.btn_dismiss) != null);
		assertEquals("2张", textOf(detail, R.id.txt_buy_num));
		click(detail, R.id.btn_cancel);
		confirm();
		// The cancel is confirmed in a dialog; the buy button becoming visible is the screen's
		// sign of it, and the server order's busiStatus becomes 04.
		waitFor(() -> detail.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE);
		assertEquals("04", State.str(order, "busiStatus"));
	}

	/** Ports and airports: from the device position to a place from the map search, paid, its run times shown, and cancelled; a sold out run is refused. */
	@Test
	public void portsAndAirportsSubmitPayAndCancel() {
		BuyTicketsActivity buy = buyTickets();
		tab(buy, "港口机场");
		View page = page(buy, PortsAndAirportsFragment.class);
		// place sets the destination; the listed line's arrival site must equal that name, while
		// the paid order's down site is checked against the airport name.
		place(buy, page, R.id.txt_address_to, "合肥南站");
		tap(page, R.id.btn_shift_result);
		PortAirportShiftResultActivity results = open(buy, PortAirportShiftResultActivity.class);
		ListView lines = (ListView) results.findViewById(R.id.listview_shift_result);
		// The line must be listed with march status 02 before it is tapped; the sold-out case
		// below expects 03.
		waitFor(() -> rows(lines).size() == 1 && "02".equals(((BusLine) rows(lines).get(0)).getMarchStatus()));
		assertEquals("合肥南站", ((BusLine) rows(lines).get(0)).getArriveSiteName());
		tapRow(lines, 0);
		SubmitPortAirportOrderActivity submit = open(results, SubmitPortAirportOrderActivity.class);
		waitText(submit, R.id.settle_bal, "20.00");
		// submitAndPay submits and pays; the order JSON it returns gives the down site and the
		// appNo used below.
		JsonObject order = submitAndPay(submit);
		assertEquals("新桥国际机场", State.str(order, "downSiteName"));

		PortAirportOrderActivity detail = launch(PortAirportOrderActivity.class, new Intent().putExtra("appNo", State.str(order, "appNo")));
		waitText(detail, R.id.order_detail_order_status_txt, "待出行");
		click(detail, R.id.rl_time);
		assertTrue(popup().isShowing() && popup().getContentView().findViewById(R.id.btn_dismiss) != null);
		click(detail, R.id.btn_cancel);
		confirm();
		// After the confirmed cancel the status reads refunded and the balance is back at 200.00,
		// so the 20.00 fare was returned.
		waitText(detail, R.id.order_detail_order_status_txt, "已退款");
		assertEquals("200.00", balance());

		// Zero seats on the sixth seed line and the same search intent relaunched: the single row
		// now reports 03, and tapping it shows the same refusal as the intercity case.
		server.state().busLines.get(5).addProperty("seats", 0);
		PortAirportShiftResultActivity full = launch(PortAirportShiftResultActivity.class, results.getIntent());
		ListView none = (ListView) full.findViewById(R.id.listview_shift_result);
		waitFor(() -> rows(none).size() == 1 && "03".equals(((BusLine) rows(none).get(0)).getMarchStatus()));
		tapRow(none, 0);
		waitDialog("该行程日期的票已无法购票，请选择其它行程日期");
	}

	/** Tourism: a spot (its picture) and line, a day, passengers as many as travellers, insurance in the price, the order cancelled. */
	@Test
	public void tourismTicketOrderAndCancel() throws Exception {
		BuyTicketsActivity buy = buyTickets();
		tab(buy, "旅游");
		GridView spots = (GridView) page(buy, TourismFragment.class).findViewById(R.id.list_one_day_tour);
		// The grid must hold one cell whose ImageView has a drawable, so the spot's picture is
		// loaded before the tap.
		waitFor(() -> spots.getChildCount() == 1 && ((ImageView) spots.getChildAt(0)).getDrawable() != null);
		tapRow(spots, 0);
		RecommendedRouteActivity tour = open(buy, RecommendedRouteActivity.class);
		ListView tours = (ListView) tour.findViewById(R.id.listview_recommended_route);
		waitRows(tours, 1);
		tapRow(tours, 0);
		TravelTicketActivity travel = open(tour, TravelTicketActivity.class);
		click(travel, R.id.rl_select_time);
		pickDays(calendar(travel), 1);
		click(travel, R.id.btn_ok);
		// 65.00 is shown before any passenger is picked and is the amount the order keeps.
		waitText(travel, R.id.settle_bal, "65.00");
		click(travel, R.id.btn_submit);
		// Submitting with no passenger chosen is refused by the dialog asking that traveller
		// details match the count.
		waitDialog("旅客信息和人数须保持一致");
		confirm();
		// The first common passenger is selected, confirmed with basefinal_home_btn and returned
		// as a result; the order then names 张三 as its first passenger's certName.
		click(travel, R.id.ll_add_passenger);
		CommonPassengerActivity common = nextForResult(travel, CommonPassengerActivity.class);
		ListView list = (ListView) common.findViewById(R.id.list_passenger);
		waitRows(list, 1);
		tapRow(list, 0);
		click(common, R.id.basefinal_home_btn);
		result(travel, common);
		click(travel, R.id.btn_submit);
		waitFor(() -> started(travel) != null);
		JsonObject order = lastOrder();
		assertEquals("65.00", State.str(order, "orderAmt"));
		assertEquals("张三", State.str(order.getAsJsonArray("orderBusPassengerList").get(0).getAsJsonObject(), "certName"));

		TourismOrderActivity detail = launch(TourismOrderActivity.class, new Intent().putExtra("appNo", State.str(order, "appNo")));
		waitText(detail, R.id.txt_amt, "65.00");
		// One passenger gives a people count of 1 on the detail screen.
		assertEquals("1", textOf(detail, R.id.txt_people_num));
		click(detail, R.id.btn_cancel);
		confirm();
		waitFor(() -> detail.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE);
		assertEquals("04", State.str(order, "busiStatus"));
	}

	/** Charter (the fifth tab): a price before submitting and again after a change; a past time and too many people refused. */
	@Test
	public void charterQuoteSubmitPayAndCancel() {
		BuyTicketsActivity buy = buyTickets();
		tab(buy, "包车");
		assertEquals(4, ((ViewPager) buy.findViewById(R.id.main_vpager)).getCurrentItem());
		View page = page(buy, CharteredFragment.class);
		// Submitting before any price query is refused with the dialog asking for a fare query
		// first.
		tap(page, R.id.btn_submit);
		waitDialog("请点击费用查询，核实金额后提交");
		confirm();
		place(buy, page, R.id.txt_address_from, "合肥市政府");
		place(buy, page, R.id.txt_address_to, "合肥南站");
		tap(page, R.id.rl_select_depart_time);
		// Confirming the depart-time picker unchanged keeps a time that is not in the future, so
		// the query is refused with the later-than-now message.
		popup().getContentView().findViewById(R.id.qd).performClick();
		tap(page, R.id.btn_query_money);
		waitDialog("出发时间须晚于当前时间");
		confirm();
		tap(page, R.id.rl_select_depart_time);
		// The year picker is the first child of the date container; calling its change listener
		// with year + 1 moves the depart time a year ahead, which avoids the past-time refusal
		// whatever the clock reads.
		NumberPicker year = (NumberPicker) ((ViewGroup) popup().getContentView().findViewById(R.id.date)).getChildAt(0);
		shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);
		popup().getContentView().findViewById(R.id.qd).performClick();
		// 45 taps on top of the starting count make 46 people, as the order later records; that is
		// over the capacity and refused, and one more car makes it quotable at 482.80.
		for (int i = 0; i < 45; i++) {
			tap(page, R.id.txt_people_add);
		}
		tap(page, R.id.btn_query_money);
		waitDialog("乘车人数超过车辆载客量");
		confirm();
		tap(page, R.id.txt_car_add);
		tap(page, R.id.btn_query_money);
		waitFor(() -> text(page, R.id.txt_settle_bal).equals("482.80"));
		// Switching to btn_double after quoting makes submit ask for a new query; after btn_single
		// and a new query the test waits for the query button to become unclickable before
		// submitting.
		tap(page, R.id.btn_double);
		tap(page, R.id.btn_submit);
		waitDialog("请点击费用查询，核实金额后提交");
		confirm();
		tap(page, R.id.btn_single);
		tap(page, R.id.btn_query_money);
		waitFor(() -> !page.findViewById(R.id.btn_query_money).isClickable());
		tap(page, R.id.btn_submit);
		waitFor(() -> lastOrder() != null);
		JsonObject order = lastOrder();
		assertEquals("482.80", State.str(order, "orderAmt"));
		assertEquals("46", State.str(order, "passengerNum"));

		CharteredOrderActivity detail = launch(CharteredOrderActivity.class, new Intent().putExtra("appNo", State.str(order, "appNo")));
		waitText(detail, R.id.txt_charter_type, "单程");
		assertEquals("2辆", textOf(detail, R.id.txt_car_num));
		// The balance is set to 500.00 so paying 482.80 leaves 17.20.
		account().freeBal = new java.math.BigDecimal("500.00");
		click(detail, R.id.btn_pay);
		WXPayEntryActivity pay = open(detail, WXPayEntryActivity.class);
		// The pay centre shows the order's appNo as the serial number and 482.80 as the amount.
		assertEquals(State.str(order, "appNo"), textOf(pay, R.id.pay_center_serial_num_txt));
		assertEquals("482.80", textOf(pay, R.id.pay_center_money_num_txt));
		payFromBalance(pay, order);
		assertEquals("17.20", balance());

		// A fresh detail screen after payment must show its cancel button; cancelling here needs
		// no confirm call, after which the button is GONE and busiStatus is 04.
		CharteredOrderActivity paid = launch(CharteredOrderActivity.class, new Intent().putExtra("appNo", State.str(order, "appNo")));
		waitFor(() -> paid.findViewById(R.id.btn_cancel).isShown());
		click(paid, R.id.btn_cancel);
		waitFor(() -> paid.findViewById(R.id.btn_cancel).getVisibility() == View.GONE);
		assertEquals("04", State.str(order, "busiStatus"));
	}

	/**
	 * Clicks every tab in the horizontal menu's first child whose text equals title, settling
	 * after each; every child must be a TextView or the cast throws, and an unmatched title clicks
	 * nothing and leaves the current page.
	 */
	static void tab(BuyTicketsActivity buy, String title) {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) buy.findViewById(R.id.menu_horiscroview)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
				tabs.getChildAt(i).performClick();
				settle();
			}
		}
	}

}
