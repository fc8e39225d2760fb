/*
 * Drives the group reservation screens under Robolectric against the test server and checks both
 * what the screens show and what the server state holds afterwards. Each test begins with start().
 * The helpers then open a point's details, turn the time wheels in pickTime, fill in the amount
 * and plate in fill, and submit. orders() and group() read back the orders and groups the server
 * kept, and most tests end by asserting on them. The seed group at K0001 runs from 2030-06-01
 * 10:00 to 12:00 with two members, and the joining tests build on it.
 */
package com.selmenix.android_new_energy_car.colony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.ClusterOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ClusterPointDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ClusterReservationActivity;
import com.selmenix.android_new_energy_car.activity.DIYClusterActivity;
import com.selmenix.android_new_energy_car.activity.DIYClusterPointMapActivity;
import com.selmenix.android_new_energy_car.activity.JoinClusterPointActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.ReservationChargeActivity;
import com.selmenix.android_new_energy_car.activity.SelectCityActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.server.State;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Group charging reservations from Home's 预约充电: group points and their groups, a fixed
 * reservation (new group or joined), a DIY group at a place picked on the map, and group orders.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColonyTest extends AppTest {

	/**
	 * The year after the current one, so every time these tests pick lies in the future whatever
	 * today's date is.
	 */
	static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

	/** The start: MainActivity, logging in (account, position, minimum amounts), then Home's 预约充电. */
	static ReservationChargeActivity start() {
		MainActivity main = launch(MainActivity.class);
		login("13800000001", "123456");
		// Login fills these static fields in the background, so the test waits for all three
		// before it goes on.
		waitFor(() -> JdaApplication.acctResultInfo != null && JdaApplication.location != null && JdaApplication.minColony != null);
		click(main, R.id.item_yu);
		return next(main, ReservationChargeActivity.class);
	}

	static void idle() {
		// Runs what the paused main looper has queued for the next 100 ms, so posted adapter and
		// UI work is done before any view is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static List<String> shown(View v) {
		// Idles first, so a list that just got new data has laid out its rows before their texts
		// are collected.
		idle();
		return texts(v);
	}

	static View row(ListView list, int position) {
		idle();
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one: position 4 with first visible 3 gives child 1. Returns null when the
		// row is off screen.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tapItem(Activity a, int listId, int position) {
		ListView list = a.findViewById(listId);
		// The position is also passed as the row id.
		list.performItemClick(row(list, position), position, position);
	}

	static PopupWindow popup() {
		// The popup Robolectric recorded last for the application. Callers read it right after the
		// click that shows it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the time popup, turns the wheels (year, month, day, hour) and confirms. */
	static void pickTime(Activity a, int fieldId, int... values) {
		click(a, fieldId);
		View pop = popup().getContentView();
		ViewGroup wheels = pop.findViewById(R.id.date);
		// Wheels are matched to values by child order: year, month, day, hour.
		for (int i = 0; i < values.length; i++) {
			NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
			int old = wheel.getValue();
			wheel.setValue(values[i]);
			// NumberPicker.setValue does not call the change listener, so the listener is called
			// by hand with the old and new value, as a turn of the wheel would.
			shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
		}
		// qd confirms the popup, and the picked time is written into the field.
		pop.findViewById(R.id.qd).performClick();
	}

	static void fill(Activity a, String amount, String plate) {
		type(a, R.id.jfxmnr, amount);
		// The fee in ysfy is filled in only after the amount is typed. The wait makes later
		// asserts on ysfy see it.
		waitFor(() -> textOf(a, R.id.ysfy).length() > 0);
		type(a, R.id.qsrcph, plate);
		click(a, R.id.tyxy);
	}

	static String dialog() {
		// The texts of the newest dialog's window joined into one string, so callers can search it
		// with contains.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}

	List<JsonObject> orders() {
		// Keeps only orders whose orderType is 03. In these tests get(0) of this list is the order
		// the test itself placed.
		return server.state().orders.stream().filter(o -> "03".equals(State.str(o, "orderType"))).collect(Collectors.toList());
	}

	JsonObject group(String colonyNo, String from) {
		// Matches on point number and start time, with year, month, day, hour and minute run
		// together. Returns null when no group matches, and callers then fail on get.
		return server.state().colonyGroups.stream().filter(g -> colonyNo.equals(State.str(g, "colonyNo"))
				&& from.equals(State.str(g, "colonyBgnTime"))).findFirst().orElse(null);
	}

	static Intent pointIntent(String colonyNo) {
		// The extras for ClusterPointDetailsActivity: the point number under ID, type 01, and a
		// distance text under the key 距离.
		return new Intent().putExtra("ID", colonyNo).putExtra("colonytype", "01").putExtra("距离", "1.20km");
	}

	/** The reservation screen for a place in the seed's group at K0001, as the point's details open it. */
	static ClusterReservationActivity joinSeedGroup() {
		ClusterPointDetailsActivity details = launch(ClusterPointDetailsActivity.class, pointIntent("K0001"));
		// The count text changes to 已有集群（1） once the groups have loaded, so the row below exists.
		waitFor(() -> textOf(details, R.id.cluster_point_count_txt).equals("已有集群（1）"));
		row(details.findViewById(R.id.cluster_point_colony_listv), 0).findViewById(R.id.ljjr).performClick();
		return next(details, ClusterReservationActivity.class);
	}

	/** A place in the seed's group at K0001 for 30 yuan, as the reservation screen submits it. */
	JsonObject joinOrder() {
		ClusterReservationActivity reserve = joinSeedGroup();
		fill(reserve, "30", "皖A12345");
		click(reserve, R.id.ljyy);
		// The screen finishing shows that the submit went through.
		waitFor(() -> reserve.isFinishing());
		return orders().get(0);
	}

	static ClusterReservationActivity create(String colonyNo) {
		ClusterPointDetailsActivity details = launch(ClusterPointDetailsActivity.class, pointIntent(colonyNo));
		// The address text stays empty until the point's details load, so the test waits for it
		// before pressing create.
		waitFor(() -> textOf(details, R.id.cluster_point_address_txt).length() > 0);
		click(details, R.id.cluster_point_create_btn);
		return next(details, ClusterReservationActivity.class);
	}

	@Test
	public void groupPointsAndJoiningAGroup() {
		ReservationChargeActivity home = start();
		click(home, R.id.reservation_charge_join_lilayout);
		JoinClusterPointActivity join = next(home, JoinClusterPointActivity.class);
		ViewGroup counties = join.findViewById(R.id.dots_county_name_lilayout);
		// The default city has two districts, and the first one is 包河区.
		waitFor(() -> counties.getChildCount() == 2);
		assertEquals("合肥", textOf(join, R.id.select_city));
		assertEquals("包河区", ((TextView) counties.getChildAt(0)).getText().toString());
		// Switching district reloads the list. The second district lists 省立医院集群点, then the first
		// is picked again so that row 0 is 科大集群点.
		counties.getChildAt(1).performClick();
		assertTrue(shown(join.findViewById(R.id.dots_msg_listv)).contains("省立医院集群点"));
		counties.getChildAt(0).performClick();
		tapItem(join, R.id.dots_msg_listv, 0);

		ClusterPointDetailsActivity details = next(join, ClusterPointDetailsActivity.class);
		waitFor(() -> textOf(details, R.id.cluster_point_count_txt).equals("已有集群（1）"));
		assertEquals("科大集群点", textOf(details, R.id.cluster_point_name_txt));
		assertEquals("地址：合肥市包河区金寨路96号", textOf(details, R.id.cluster_point_address_txt));
		List<String> groups = shown(details.findViewById(R.id.cluster_point_colony_listv));
		// The list's first two texts are the seed group's window, 10:00 to 12:00 on 06月01日, and
		// its member count.
		assertEquals("06月01日 10:00~12:00", groups.get(0));
		assertEquals("(已加入2人)", groups.get(1));
		row(details.findViewById(R.id.cluster_point_colony_listv), 0).findViewById(R.id.ljjr).performClick();

		ClusterReservationActivity reserve = next(details, ClusterReservationActivity.class);
		// The start time comes from the joined group.
		assertEquals("2030-06-01 10:00", textOf(reserve, R.id.kssj_tv));
		fill(reserve, "30", "皖A54321");
		// Typing 30 gives 35.00, which is 5 more than the amount typed.
		assertEquals("35.00", textOf(reserve, R.id.ysfy));
		click(reserve, R.id.ljyy);
		waitFor(() -> reserve.isFinishing());
		// Joining raises the group's member count from 2 to 3.
		assertEquals(3, group("K0001", "203006011000").get("joinNumber").getAsInt());
		assertEquals("35.00", State.str(orders().get(0), "orderAmt"));
	}

	@Test
	public void cityChoiceListsThatCitysPoints() {
		start();
		JoinClusterPointActivity join = launch(JoinClusterPointActivity.class);
		click(join, R.id.select_city);
		SelectCityActivity picker = next(join, SelectCityActivity.class);
		waitFor(() -> ((ListView) picker.findViewById(R.id.select_city_listv)).getCount() == 2);
		tapItem(picker, R.id.select_city_listv, 1);
		// The picker's result code and intent are handed to join by hand, together with the intent
		// join started for a result.
		shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> shown(join.findViewById(R.id.dots_msg_listv)).contains("福田集群点"));
		assertEquals("深圳", textOf(join, R.id.select_city));
		// Only the one point of the picked city is listed.
		assertEquals(1, ((ListView) join.findViewById(R.id.dots_msg_listv)).getCount());
	}

	@Test
	public void fixedReservationMakesANewGroup() {
		start();
		ClusterReservationActivity reserve = create("K0002");
		// Picks a 10:00 to 12:00 window on 06-01 of next year. The wheels take plain values, so
		// June is 6.
		pickTime(reserve, R.id.xzkssj, NEXT_YEAR, 6, 1, 10);
		pickTime(reserve, R.id.xzjssj, NEXT_YEAR, 6, 1, 12);
		assertEquals(NEXT_YEAR + "-06-01 12:00", textOf(reserve, R.id.jssj_tv));
		// The plate is typed in lower case. The order asserted below holds it in upper case.
		fill(reserve, "50", "皖a12345");
		assertEquals("55.00", textOf(reserve, R.id.ysfy));
		// For 50 yuan the screen shows a fee of 55.00 and an estimate of 33.33 kWh.
		assertEquals("33.33KWH", textOf(reserve, R.id.ycdl));
		// Ticking the option on the second fee row adds 10. 55.00 becomes 65.0, shown with one
		// decimal.
		row(reserve.findViewById(R.id.list_amt_lv), 1).findViewById(R.id.option).performClick();
		assertEquals("65.0", textOf(reserve, R.id.ysfy));
		click(reserve, R.id.ljyy);
		waitFor(() -> reserve.isFinishing());
		// A new group was made, so the screen shows its toast and then starts WXPayEntryActivity
		// for payment.
		assertEquals("已创建集群点", ShadowToast.getTextOfLatestToast());

		Intent pay = shadowOf(reserve).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("65.0", pay.getStringExtra("money"));
		JsonObject order = orders().get(0);
		// The payment carries the number the server gave the order.
		assertEquals(State.str(order, "appNo"), pay.getStringExtra("appNO"));
		assertEquals("皖A12345", State.str(order, "licenseNo"));
		assertEquals("65.00", State.str(order, "orderAmt"));
		assertEquals(NEXT_YEAR + "06011200", State.str(order, "colonyEndTime"));
		// The new group starts with one member.
		assertEquals(1, group("K0002", NEXT_YEAR + "06011000").get("joinNumber").getAsInt());
	}

	@Test
	public void diyGroupAtAPlacePickedOnTheMap() {
		ReservationChargeActivity home = start();
		click(home, R.id.reservation_charge_diy_lilayout);
		DIYClusterActivity diy = next(home, DIYClusterActivity.class);
		click(diy, R.id.xzdd);
		// The map screen is built from the intent diy started, with a controller that lets the
		// test destroy it after the choice.
		ActivityController<DIYClusterPointMapActivity> controller = Robolectric.buildActivity(DIYClusterPointMapActivity.class,
				shadowOf(diy).getNextStartedActivity()).setup();
		DIYClusterPointMapActivity map = controller.get();
		idle();
		EditText search = map.findViewById(R.id.search_edit);
		search.setText("合肥站");
		// Starts the place search for 合肥站, as the keyboard's search key would.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		MapView mapView = map.findViewById(R.id.bmapView);
		LatLng station = new LatLng(31.8840, 117.3150);
		// Turns the station's coordinates into a screen point, so the touch lands on it.
		Point at = mapView.getMap().getProjection().toScreenLocation(station);
		// A down and an up at the same spot make a tap. The tap picks that place, and the map then
		// shows its address first among its texts.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
		idle();
		assertTrue(shown(mapView).toString(), shown(mapView).get(0).contains("站前路1号"));
		map.findViewById(R.id.cj).performClick();
		controller.pause().stop().destroy();
		// Confirming with cj hands the address back to the DIY screen.
		assertEquals("站前路1号", textOf(diy, R.id.dd_tv));

		// 09:00 to 14:00 is five hours. The DIY screen takes it, while the fixed reservation
		// refuses any window longer than four hours.
		pickTime(diy, R.id.xzkssj, NEXT_YEAR, 7, 2, 9);
		pickTime(diy, R.id.xzjssj, NEXT_YEAR, 7, 2, 14);
		type(diy, R.id.bcdz, "东广场");
		fill(diy, "50", "皖B12345");
		// An amount of 50 gives a fee of 65.00 here.
		assertEquals("65.00", textOf(diy, R.id.ysfy));
		click(diy, R.id.ljyy);
		waitFor(() -> diy.isFinishing());

		JsonObject point = server.state().colonies.get(server.state().colonies.size() - 1);
		// The new point's name is the chosen address followed by the text typed in bcdz.
		assertEquals("站前路1号东广场", State.str(point, "colonyName"));
		assertEquals("02", State.str(point, "colonyType"));
		// The point gets the city code of the login's position.
		assertEquals("340100", State.str(point, "city"));
		JsonObject order = orders().get(0);
		assertEquals(State.str(point, "colonyNo"), State.str(order, "colonyNo"));
		assertEquals("65.00", State.str(order, "orderAmt"));
		assertEquals(NEXT_YEAR + "07021400", State.str(order, "colonyEndTime"));
	}

	@Test
	public void diyNeedsAPlaceFirst() {
		ReservationChargeActivity home = start();
		click(home, R.id.reservation_charge_diy_lilayout);
		DIYClusterActivity diy = next(home, DIYClusterActivity.class);
		click(diy, R.id.xzdd);
		// The map screen is opened and destroyed without a choice, so diy still has no address.
		Robolectric.buildActivity(DIYClusterPointMapActivity.class, shadowOf(diy).getNextStartedActivity()).setup()
				.pause().stop().destroy();
		type(diy, R.id.jfxmnr, "50");
		// Typing an amount before the place is known gives this toast. Submitting gives a second
		// toast, and no order is made.
		assertEquals("请先获取地址", ShadowToast.getTextOfLatestToast());
		click(diy, R.id.ljyy);
		assertEquals("请设置地址", ShadowToast.getTextOfLatestToast());
		assertTrue(orders().isEmpty());
	}

	@Test
	public void reservingWithoutTimesOrWithTooLongAWindowIsRefused() {
		start();
		ClusterReservationActivity reserve = create("K0002");
		fill(reserve, "50", "皖A12345");
		click(reserve, R.id.ljyy);
		// Submitting with no start time is refused first.
		waitFor(() -> "开始时间未选择".equals(ShadowToast.getTextOfLatestToast()));
		pickTime(reserve, R.id.xzkssj, NEXT_YEAR, 6, 1, 10);
		// 10:00 to 15:00 is five hours, over the four-hour limit, so the screen stays open and no
		// order is sent.
		pickTime(reserve, R.id.xzjssj, NEXT_YEAR, 6, 1, 15);
		click(reserve, R.id.ljyy);
		waitFor(() -> "时间间隔不能大于4小时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reserve.isFinishing());
		assertTrue(orders().isEmpty());
	}

	@Test
	public void overlappingWindowOffersTheExistingGroup() {
		start();
		ClusterReservationActivity reserve = create("K0001");
		// 11:00 to 13:00 overlaps the seed group's 10:00 to 12:00 at K0001. Instead of making a
		// new group, the screen offers the existing one in a popup.
		pickTime(reserve, R.id.xzkssj, 2030, 6, 1, 11);
		pickTime(reserve, R.id.xzjssj, 2030, 6, 1, 13);
		fill(reserve, "30", "皖A12345");
		click(reserve, R.id.ljyy);
		// Waits until the latest popup is the one holding yczjq_lv.
		waitFor(() -> popup().isShowing() && popup().getContentView().findViewById(R.id.yczjq_lv) != null);
		ListView found = popup().getContentView().findViewById(R.id.yczjq_lv);
		assertEquals(1, found.getCount());
		assertEquals("(已加入2人)", ((TextView) row(found, 0).findViewById(R.id.rs)).getText().toString());
		row(found, 0).findViewById(R.id.ljjr).performClick();
		waitFor(() -> reserve.isFinishing());
		assertEquals(3, group("K0001", "203006011000").get("joinNumber").getAsInt());
		// The order takes the existing group's end of 12:00, not the 13:00 that was picked.
		assertEquals("203006011200", State.str(orders().get(0), "colonyEndTime"));
	}

	@Test
	public void secondOrderWhileOneIsOpenIsRefused() {
		start();
		joinOrder();
		// The first order from joinOrder is still open, so the second submit is refused with a
		// dialog.
		ClusterReservationActivity second = joinSeedGroup();
		fill(second, "30", "皖A12345");
		click(second, R.id.ljyy);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog().contains("您有未完成订单"));
		assertFalse(second.isFinishing());
		assertEquals(1, orders().size());
		// The count is 3 from the first join alone. The refused order added no member.
		assertEquals(3, group("K0001", "203006011000").get("joinNumber").getAsInt());
	}

	@Test
	public void orderDetailFeesPayAndCancel() {
		start();
		JsonObject order = joinOrder();
		ClusterOrderDetailsActivity detail = launch(ClusterOrderDetailsActivity.class,
				new Intent().putExtra("appNo", State.str(order, "appNo")));
		waitFor(() -> detail.findViewById(R.id.yysd).isShown());
		assertEquals("待支付", textOf(detail, R.id.order_detail_order_status_txt));
		// Shows the seed group's window, with a full-width space between the date and the time.
		assertEquals("2030年06月01日　10:00~12:00", textOf(detail, R.id.yysd));
		assertEquals("35.00", textOf(detail, R.id.fy));
		assertEquals("20.00kw/h", textOf(detail, R.id.plan_charging_pq));
		// Row 0 of the fee list is the 5.00 service fee. Ticking the option on row 1 adds 10, so
		// 35.00 becomes 45.0 and the payment carries 45.0.
		View fee = row(detail.findViewById(R.id.list_amt_lv), 0);
		assertEquals("服务费", ((TextView) fee.findViewById(R.id.fymc)).getText().toString());
		assertEquals("5.00元", ((TextView) fee.findViewById(R.id.fyje)).getText().toString());
		row(detail.findViewById(R.id.list_amt_lv), 1).findViewById(R.id.option).performClick();
		assertEquals("45.0", textOf(detail, R.id.fy));
		click(detail, R.id.ljzf);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(State.str(order, "appNo"), pay.getStringExtra("appNO"));
		assertEquals("45.0", pay.getStringExtra("money"));

		ClusterOrderDetailsActivity again = launch(ClusterOrderDetailsActivity.class,
				new Intent().putExtra("appNo", State.str(order, "appNo")));
		// On this screen getHomeBtn starts the cancel. It is shown while the order can be
		// cancelled and hidden once it is cancelled.
		waitFor(() -> again.getHomeBtn().isShown());
		again.getHomeBtn().performClick();
		// prompt_dialog_button1 confirms the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_button1).performClick();
		waitFor(() -> textOf(again, R.id.order_detail_order_status_txt).equals("已取消"));
		assertFalse(again.getHomeBtn().isShown());
		// Cancelling the unpaid order sets payStatus to 03 and orderFlag to 2, and takes the user
		// out of the group, so the count goes from 3 back to 2.
		assertEquals("03", State.str(order, "payStatus"));
		assertEquals("2", State.str(order, "orderFlag"));
		assertEquals(2, group("K0001", "203006011000").get("joinNumber").getAsInt());
	}

	@Test
	public void cancellingAPaidOrderGivesTheAmountBack() {
		start();
		JsonObject order = joinOrder();
		// The order is marked paid directly in the server state, so the details show 待确认.
		order.addProperty("payStatus", "02");
		order.addProperty("payStatusName", "已支付");
		ClusterOrderDetailsActivity detail = launch(ClusterOrderDetailsActivity.class,
				new Intent().putExtra("appNo", State.str(order, "appNo")));
		waitFor(() -> textOf(detail, R.id.order_detail_order_status_txt).equals("待确认"));
		detail.getHomeBtn().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_button1).performClick();
		waitFor(() -> textOf(detail, R.id.order_detail_order_status_txt).equals("已取消"));
		// The account's free balance once the 35.00 order amount has been paid back.
		assertEquals("235.00", State.money(server.state().account("13800000001").freeBal));
	}
}
