/*
 * Runs end-to-end shuttle-bus scenarios, each starting from home() or a directly launched screen
 * and driving the app through BusBase's helpers. Each test checks both what the screens show and
 * what the server's State holds: lines, stores, passengers, orders, coupons and the account
 * balance. The amounts fit a 200.00 starting balance and 3.00 per ride. For example, two
 * coupon-free rides cost 6.00 and leave 194.00, refunding one gives back 3.00, and cancelling the
 * order restores 200.00. choose() and perRide() open the ticket screen in the state the purchase
 * tests need.
 */
package com.selmenix.android_new_energy_car.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.BuyTicketsActivity;
import com.selmenix.android_new_energy_car.activity.ChooseTicketActivity;
import com.selmenix.android_new_energy_car.activity.CommonPassengerActivity;
import com.selmenix.android_new_energy_car.activity.CouponActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MyTicketActivity;
import com.selmenix.android_new_energy_car.activity.PassengerInformationActivity;
import com.selmenix.android_new_energy_car.activity.RecommendedRouteActivity;
import com.selmenix.android_new_energy_car.activity.ShiftDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ShiftResultActivity;
import com.selmenix.android_new_energy_car.activity.TicketsOrderActivity;
import com.selmenix.android_new_energy_car.activity.TravelTicketActivity;
import com.selmenix.android_new_energy_car.domain.BusLine;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.domain.Store;
import com.selmenix.android_new_energy_car.fragment.CommuteFragment;
import com.selmenix.android_new_energy_car.fragment.TourismFragment;
import com.selmenix.android_new_energy_car.server.Call;
import com.selmenix.android_new_energy_car.server.State;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Shuttle buses: commute lines, shift results and details, buying tickets, passengers, my tickets and ticket orders. */
public class BusTest extends BusBase {

	/** Commute: lines near the device, a destination from the map search and its results, the recent route, a collected line. */
	@Test
	public void commuteRecommendsSearchesAndKeepsRoutesAndCollections() {
		BuyTicketsActivity buy = buyTickets();
		View commute = page(buy, CommuteFragment.class);
		ListView list = (ListView) commute.findViewById(R.id.listview);
		// The recommended list is expected to hold exactly one line, L0101, once the device
		// position is known.
		assertEquals("L0101", ((BusLine) waitRows(list, 1).get(0)).getLineNo());
		assertEquals("蜀山区东流路100号", text(commute, R.id.txt_address_from));
		// The destination is chosen through the map search, which returns its pick to the ticket
		// page.
		place(buy, commute, R.id.txt_address_to, "中国科学技术大学");
		tap(commute, R.id.btn_shift_result);
		ShiftResultActivity results = open(buy, ShiftResultActivity.class);
		List<Object> lines = waitRows((ListView) results.findViewById(R.id.listview_shift_result), 1);
		assertEquals("中国科学技术大学", ((BusLine) lines.get(0)).getArriveSiteName());

		// The search just made appears in the history as "from - to".
		tap(commute, R.id.btn_history);
		assertTrue(texts(commute).contains("蜀山区东流路100号 - 中国科学技术大学"));
		// A line collection (store type 04) is added directly on the server, so the collection tab
		// must show L0102 without any collecting on screen.
		server.state().rentalStores.add(Call.put(new JsonObject(), "mobile", MOBILE, "storeType", "04", "storeNo", "L0102"));
		tap(commute, R.id.btn_collection);
		assertEquals("L0102", ((Store) waitRows(list, 1).get(0)).getColonyNo());
		tapRow(list, 0);
		// Tapping the collected line opens its details, which must show it as already collected.
		ShiftDetailsActivity details = open(buy, ShiftDetailsActivity.class);
		waitText(details, R.id.txt_line_name, "2号通勤线");
		waitText(details, R.id.btn_collect, "取消收藏");
	}

	/** All lines, a line's stops (only boarding stops can be picked), collect and uncollect; a tourism spot's lines. */
	@Test
	public void shiftResultsDetailsAndCollecting() {
		BuyTicketsActivity buy = buyTickets();
		tap(page(buy, CommuteFragment.class), R.id.btn_existing_line);
		ShiftResultActivity all = open(buy, ShiftResultActivity.class);
		ListView lines = (ListView) all.findViewById(R.id.listview_shift_result);
		waitRows(lines, 2);
		// Row 1 is the second of the two lines, whose vehicle plate is checked next.
		tapRow(lines, 1);
		ShiftDetailsActivity details = open(all, ShiftDetailsActivity.class);
		waitText(details, R.id.btn_collect, "收藏");
		assertEquals("皖AB0102", textOf(details, R.id.txt_license_no));
		click(details, R.id.btn_collect);
		waitText(details, R.id.btn_collect, "取消收藏");
		// Each tap of the collect button adds or removes a type-04 store on the server, counted by
		// lineStores().
		assertEquals(1, lineStores());
		click(details, R.id.btn_collect);
		waitText(details, R.id.btn_collect, "收藏");
		assertEquals(0, lineStores());

		ListView stops = (ListView) details.findViewById(R.id.listview_shift);
		waitRows(stops, 4);
		tapRow(stops, 1);
		tapRow(stops, 2);
		click(details, R.id.btn_buy_tickets);
		// The intent is consumed without building the screen, since only the stops handed over are
		// checked.
		Intent choose = shadowOf(details).getNextStartedActivity();
		assertEquals(ChooseTicketActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals("S010202", ((Site) choose.getSerializableExtra("startSite")).getSiteNo());
		assertEquals("S010204", ((Site) choose.getSerializableExtra("endSite")).getSiteNo());

		((ViewPager) buy.findViewById(R.id.main_vpager)).setCurrentItem(3);
		GridView spots = (GridView) page(buy, TourismFragment.class).findViewById(R.id.list_hot_spots);
		waitRows(spots, 1);
		tapRow(spots, 0);
		RecommendedRouteActivity tour = open(buy, RecommendedRouteActivity.class);
		List<Object> tours = waitRows((ListView) tour.findViewById(R.id.listview_recommended_route), 1);
		assertEquals("三河古镇", ((BusLine) tours.get(0)).getArriveSiteName());
	}

	/** Per-ride tickets on two run days, the best coupon taken, submitted and paid from the balance in the pay centre. */
	@Test
	public void buyTicketsPerRideWithCouponAndPay() throws Exception {
		BuyTicketsActivity buy = buyTickets();
		ListView list = (ListView) page(buy, CommuteFragment.class).findViewById(R.id.listview);
		waitRows(list, 1);
		tapRow(list, 0);
		ShiftDetailsActivity details = open(buy, ShiftDetailsActivity.class);
		waitRows((ListView) details.findViewById(R.id.listview_shift), 4);
		click(details, R.id.btn_buy_tickets);
		// Per ride is chosen so that coupons apply.
		ChooseTicketActivity choose = perRide(open(details, ChooseTicketActivity.class));
		List<String> days = pickDays(calendar(choose), 2);
		// Two rides at 3.00 make 6.00, and the 班车折扣券 brings the total to 4.80.
		assertEquals("4.80", textOf(choose, R.id.settle_bal));
		assertEquals("班车折扣券", textOf(choose, R.id.txt_cpn_nmae));
		JsonObject order = submitAndPay(choose);
		assertEquals("4.80", State.str(order, "orderAmt"));
		// The second ride in the stored order carries the second day picked.
		assertEquals(days.get(1), State.str(order.getAsJsonArray("orderMarchList").get(1).getAsJsonObject(), "marchTime"));
		assertEquals("02", State.str(account().coupons.get(1), "useStatus"));
		// 200.00 less the 4.80 paid gives 195.20.
		assertEquals("195.20", balance());
	}

	/** Passengers: an empty name is caught on screen, one is added, two are ticked and handed back to the ticket screen. */
	@Test
	public void passengersAddedTickedAndReturned() {
		home();
		TravelTicketActivity travel = launch(TravelTicketActivity.class, new Intent().putExtra("lineNo", "L0201"));
		click(travel, R.id.ll_add_passenger);
		CommonPassengerActivity common = nextForResult(travel, CommonPassengerActivity.class);
		ListView list = (ListView) common.findViewById(R.id.list_passenger);
		// The list starts with one passenger.
		waitRows(list, 1);
		click(common, R.id.btn_add);
		PassengerInformationActivity info = nextForResult(common, PassengerInformationActivity.class);
		type(info, R.id.txt_tel, "13900000009");
		type(info, R.id.txt_id, "340104199505051234");
		// Saving without a name must stop on the 请填入乘客名称 prompt rather than finish the screen.
		click(info, R.id.basefinal_home_btn);
		waitDialog("请填入乘客名称");
		confirm();
		type(info, R.id.txt_name, "李四");
		click(info, R.id.basefinal_home_btn);
		// The screen finishes only once the server has stored the passenger, after which its
		// result is handed back to the list.
		waitFor(() -> info.isFinishing());
		result(common, info);
		assertEquals("李四", ((PassengerMaint) waitRows(list, 2).get(1)).getCertName());
		// The server now holds the original passenger and the new one.
		assertEquals(2, server.state().passengers.size());
		tapRow(list, 0);
		tapRow(list, 1);
		click(common, R.id.basefinal_home_btn);
		// The two ticked passengers go back to the ticket screen for line L0201.
		result(travel, common);
		assertEquals("已超出", ((TextView) travel.findViewById(R.id.txt_passenger_top)).getHint().toString());
		assertEquals("1", textOf(travel, R.id.txt_passenger_num));
	}

	/** My tickets: one of two rides refunded to the balance; the order's detail, then the order cancelled and refunded. */
	@Test
	public void myTicketsRefundOneThenCancelTheOrder() throws Exception {
		MainActivity main = home();
		// No perRide() here, so no coupon applies: two rides at 3.00 cost 6.00 and leave 194.00.
		ChooseTicketActivity choose = choose();
		pickDays(calendar(choose), 2);
		String appNo = State.str(submitAndPay(choose), "appNo");
		assertEquals("194.00", balance());
		click(main, R.id.item_my_ticket);
		MyTicketActivity mine = open(main, MyTicketActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		waitRows(list, 2);
		// The refund button of the first ticket row is pressed on a freshly built row view.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_back_tickets).performClick();
		waitDialog("是否退票");
		confirm();
		waitRows(list, 1);
		// One ride refunded: 194.00 + 3.00 = 197.00.
		assertEquals("197.00", balance());
		tapRow(list, 0);
		TicketsOrderActivity order = open(mine, TicketsOrderActivity.class);
		waitText(order, R.id.txt_app_no, appNo);
		// After the refund the order holds one ticket at 3.00.
		assertEquals("3.00", textOf(order, R.id.txt_amt));
		assertEquals("待出行", textOf(order, R.id.order_detail_order_status_txt));
		assertEquals("1张", textOf(order, R.id.txt_buy_num));
		click(order, R.id.btn_cancel);
		waitDialog("是否取消订单");
		confirm();
		waitText(order, R.id.order_detail_order_status_txt, "已退款");
		assertEquals(View.GONE, order.findViewById(R.id.btn_cancel).getVisibility());
		// Cancelling refunds the remaining 3.00, back to 200.00.
		assertEquals("200.00", balance());
	}

	/** An unpaid ticket order stops the next purchase (offering the order tab) until cancelled, which gives its coupon back. */
	@Test
	public void unpaidOrderBlocksNextPurchaseUntilCancelled() throws Exception {
		home();
		ChooseTicketActivity first = perRide(choose());
		pickDays(calendar(first), 1);
		click(first, R.id.btn_submit);
		// The order is stored as soon as it is submitted; it is never paid in this test.
		waitFor(() -> lastOrder() != null);
		JsonObject order = lastOrder();
		// Submitting alone already marks the coupon used ("02").
		assertEquals("02", State.str(account().coupons.get(1), "useStatus"));

		ChooseTicketActivity second = choose();
		pickDays(calendar(second), 1);
		click(second, R.id.btn_submit);
		waitDialog("您存在未支付的购票订单，请先支付！");
		confirm();
		// A second submit is refused, the screen sets result code 188, and the last broadcast asks
		// for the "order" tab.
		assertEquals(188, shadowOf(second).getResultCode());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("order", sent.get(sent.size() - 1).getStringExtra("whatTab"));

		TicketsOrderActivity detail = launch(TicketsOrderActivity.class, new Intent().putExtra("appNo", State.str(order, "appNo")));
		// The unpaid order shows the 0.60 coupon deduction, which took one ride from 3.00 to 2.40.
		waitText(detail, R.id.txt_cpn_info, "优惠劵抵扣0.60元");
		click(detail, R.id.btn_cancel);
		confirm();
		waitFor(() -> detail.findViewById(R.id.btn_buy).getVisibility() == View.VISIBLE);
		// Cancelling sets busiStatus "04" and returns the coupon to "01".
		assertEquals("04", State.str(order, "busiStatus"));
		assertEquals("01", State.str(account().coupons.get(1), "useStatus"));
		ChooseTicketActivity third = choose();
		pickDays(calendar(third), 1);
		click(third, R.id.btn_submit);
		// A new order is stored, so the block has lifted.
		waitFor(() -> lastOrder() != order);
	}

	/** A week ticket takes the week's run days at the week price; per ride, the coupon screen offers what the total allows. */
	@Test
	public void weekPricesAndCouponChoice() throws Exception {
		home();
		ChooseTicketActivity choose = choose();
		click(choose, R.id.ll_title);
		// The title menu's week button switches the screen to week tickets.
		popup().getContentView().findViewById(R.id.ll_btn_week).performClick();
		pickDays(calendar(choose), 1);
		int week = calendar(choose).getCalSelectList().size();
		// The total is 2.5 per run day of the week chosen, formatted as a float, e.g. five days
		// give "12.5".
		assertEquals(String.valueOf(2.5f * week), textOf(choose, R.id.settle_bal));
		// No coupon row is shown for week tickets.
		assertEquals(View.GONE, choose.findViewById(R.id.rl_coupon).getVisibility());

		pickDays(calendar(perRide(choose)), 7);
		// Seven rides at 3.00 make 21.00, and the 班车满减券 brings the total to 16.00.
		assertEquals("16.00", textOf(choose, R.id.settle_bal));
		assertEquals("班车满减券", textOf(choose, R.id.txt_cpn_nmae));
		click(choose, R.id.rl_coupon);
		CouponActivity coupons = nextForResult(choose, CouponActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.listview);
		waitRows(list, 2);
		// Picking the other coupon on the coupon screen gives 16.80 instead, 4.20 off 21.00.
		tapRow(list, 1);
		result(choose, coupons);
		waitText(choose, R.id.settle_bal, "16.80");

		pickDays(calendar(perRide(choose)), 2);
		click(choose, R.id.rl_coupon);
		// With two rides (6.00) the coupon screen lists only one coupon.
		waitRows((ListView) nextForResult(choose, CouponActivity.class).findViewById(R.id.listview), 1);
	}

	/** A ticket bought with a coupon is not refunded on its own; a run with no seat left is not sold. */
	@Test
	public void couponTicketsAreNotRefundedAndFullRunsNotSold() throws Exception {
		MainActivity main = home();
		ChooseTicketActivity choose = perRide(choose());
		List<String> day = pickDays(calendar(choose), 1);
		submitAndPay(choose);
		click(main, R.id.item_my_ticket);
		ListView list = (ListView) open(main, MyTicketActivity.class).findViewById(R.id.listview);
		waitRows(list, 1);
		View refund = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_back_tickets);
		// The refund button is not clickable, but performClick still runs its handler, which must
		// show the refusal.
		assertFalse(refund.isClickable());
		refund.performClick();
		confirm();
		waitDialog("使用优惠券购买的车票不能单张退票");
		// 200.00 less the 2.40 coupon price gives 197.60, unchanged by the refused refund.
		assertEquals("197.60", balance());

		// The first line is cut to one seat, and the paid ticket already holds it on the same day.
		server.state().busLines.get(0).addProperty("seats", 1);
		ChooseTicketActivity again = choose();
		// The same day must still be offered; only submitting is refused with 该班次余票不足.
		assertEquals(day, pickDays(calendar(again), 1));
		click(again, R.id.btn_submit);
		waitDialog("该班次余票不足");
	}

	static long lineStores() {
		// Only type-04 stores are counted, the ones collecting a line.
		return server.state().rentalStores.stream().filter(s -> "04".equals(State.str(s, "storeType"))).count();
	}

	/** The ticket screen as a line's details open it, for L0101 from its first stop. */
	static ChooseTicketActivity choose() {
		Site up = new Site();
		up.setSiteNo("S010101");
		Site down = new Site();
		down.setSiteNo("S010104");
		// The extras are those a line's details pass on: the line and the Site objects for
		// boarding and getting off.
		return launch(ChooseTicketActivity.class, new Intent().putExtra("lineNo", "L0101").putExtra("startSite", up).putExtra("endSite", down));
	}

	/** Per ride picked from the title's menu (once the coupons are in), as a user does to have coupons applied. */
	static ChooseTicketActivity perRide(ChooseTicketActivity choose) throws Exception {
		// The menu choice is made only once the private ableUseCouponList is filled, so the coupon
		// row shows the best coupon.
		waitFor(() -> !((List<?>) field(choose, "ableUseCouponList")).isEmpty());
		click(choose, R.id.ll_title);
		popup().getContentView().findViewById(R.id.ll_btn_time).performClick();
		settle();
		return choose;
	}
}
