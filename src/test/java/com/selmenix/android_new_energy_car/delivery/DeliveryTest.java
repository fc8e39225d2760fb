/*
 * Drives the goods delivery screens under Robolectric against the test server, both as the shipper
 * who publishes an order and as the carrier who takes and loads it. Tests either enter from Home
 * through home(), or log in and open an order's details with open(), which waits for the title
 * that the server's status gives. Results between screens are handed back with back() or
 * receiveResult. Seed orders D0001 to D0003 are put into the wanted state with Call.put or
 * addProperty before a screen reads them, and checks read them back through order() and field().
 */
package com.selmenix.android_new_energy_car.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.BaseFinalActivity;
import com.selmenix.android_new_energy_car.activity.CropperActivity;
import com.selmenix.android_new_energy_car.activity.DeliverConfirmationActivity;
import com.selmenix.android_new_energy_car.activity.DeliverEvaluateActivity;
import com.selmenix.android_new_energy_car.activity.DeliverGoodsActivity;
import com.selmenix.android_new_energy_car.activity.DeliverGoodsOrderActivity;
import com.selmenix.android_new_energy_car.activity.DeliverOrderTrackingActivity;
import com.selmenix.android_new_energy_car.activity.LiveBroadcastActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.SelectMapActivity;
import com.selmenix.android_new_energy_car.activity.SupplyQueryActivity;
import com.selmenix.android_new_energy_car.activity.UsedAddressesActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.DeliverAddressMaint;
import com.selmenix.android_new_energy_car.server.Call;
import com.selmenix.android_new_energy_car.server.State;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Goods delivery from Home's 我要发货 and 我要承运: publishing an order, the supply and its live
 * broadcast, the steps of an order, saved addresses.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliveryTest extends AppTest {

	/** MainActivity, logged in (with the device position known), then a Home entry. */
	static <A extends Activity> A home(String mobile, String password, int item, Class<A> type) {
		// Cleared so that the wait below passes only once this launch has set a position again,
		// and not on one left in the static field by an earlier test.
		JdaApplication.location = null;
		MainActivity main = launch(MainActivity.class);
		login(mobile, password);
		waitFor(() -> JdaApplication.acctResultInfo != null && JdaApplication.location != null);
		click(main, item);
		return next(main, type);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Hands the result child set back to parent, as Android does when child finishes. */
	static void back(Activity parent, Activity child) {
		// The child must have finished, since only then is its result final.
		assertTrue(child.isFinishing());
		// The child's own intent tells Robolectric which request of the parent the result answers.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static void waitDialog(String text) {
		// Passes only once the newest dialog shows the text. Earlier dialogs do not count.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
	}

	/** Opens a time field's popup, turns the year wheel by years and confirms; the field's new text. */
	static String turnYear(Activity a, int field, int years) {
		click(a, field);
		// The year is the first wheel in the popup's date group.
		NumberPicker wheel = (NumberPicker) ((ViewGroup) popup().findViewById(R.id.date)).getChildAt(0);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		wheel.setValue(year + years);
		// setValue does not call the change listener, so the listener is called by hand, with the
		// current year passed as the old value.
		shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, year, year + years);
		popup().findViewById(R.id.qd).performClick();
		return textOf(a, field);
	}

	static View row(ListView list, int position) {
		idle();
		// Header views come before the data rows among the children, and rows above the first
		// visible one are not children. Position 0 with one header and first visible 0 gives child
		// 1.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static JsonObject order(String appNo) {
		// Searches the orders in turn by order number. Returns null when no order has that number.
		for (JsonObject o : server.state().orders) {
			if (appNo.equals(State.str(o, "appNo"))) {
				return o;
			}
		}
		return null;
	}

	static String field(String appNo, String key) {
		return State.str(order(appNo), key);
	}

	/** A tap on the map at the point, as a finger would. */
	static void tapMap(Activity a, double lat, double lng) {
		MapView map = a.findViewById(R.id.bmapView);
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
		// Real timestamps, with the up 50 ms after the down, so the pair reaches the map as one
		// quick tap at the projected point.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		idle();
	}

	@Test
	public void publishADeliveryOrder() {
		DeliverGoodsActivity goods = home("13800000001", "123456", R.id.item_fa, DeliverGoodsActivity.class);
		// car_type_1 is stored as vehicleRequire 01, as checked below.
		click(goods, R.id.car_type_1);

		click(goods, R.id.set_deliver_address);
		SelectMapActivity from = next(goods, SelectMapActivity.class);
		// The tapped point fills the address, and its district 包河区 is kept for the order.
		tapMap(from, 31.8395, 117.2705);
		assertEquals("安徽省合肥市包河区金寨路96号", textOf(from, R.id.edit_address));
		type(from, R.id.edit_contact_person, "李雷");
		type(from, R.id.edit_tel, "13600000004");
		click(from, R.id.btn_return_address);
		back(goods, from);
		assertEquals("安徽省合肥市包河区金寨路96号", textOf(goods, R.id.txt_deliver_address));

		click(goods, R.id.set_arrive_address);
		SelectMapActivity to = next(goods, SelectMapActivity.class);
		// On the map screen getHomeBtn opens the saved addresses.
		to.getHomeBtn().performClick();
		UsedAddressesActivity used = next(to, UsedAddressesActivity.class);
		ListView list = used.findViewById(R.id.order_msg_listv);
		waitFor(() -> texts(list).contains("张三"));
		// Picking 张三's row passes that address back to the map screen and then on to the goods
		// screen.
		row(list, 0).findViewById(R.id.ll_item).performClick();
		back(to, used);
		assertEquals("张三", textOf(to, R.id.edit_contact_person));
		click(to, R.id.btn_return_address);
		back(goods, to);

		// An arrival one year ahead. The text must lie in that year and end in whole minutes.
		String arrive = turnYear(goods, R.id.txt_arrive_time, 1);
		assertTrue(arrive, arrive.startsWith(Calendar.getInstance().get(Calendar.YEAR) + 1 + "-") && arrive.endsWith(":00"));

		type(goods, R.id.edit_itemInformation, "纸箱十件");
		type(goods, R.id.edit_amt, "45");
		click(goods, R.id.is_insured);
		type(goods, R.id.edit_insured, "800");
		// These two choices are stored together as driverRequire 0102,0203.
		click(goods, R.id.radio_year_3);
		click(goods, R.id.radio_start_4);
		type(goods, R.id.remark, "易碎");
		click(goods, R.id.sumbit);
		// The goods screen finishes and opens the new order's details.
		waitFor(() -> goods.isFinishing());

		DeliverGoodsOrderActivity detail = next(goods, DeliverGoodsOrderActivity.class);
		waitFor(() -> title(detail).equals("待接单"));
		assertEquals("纸箱十件", textOf(detail, R.id.txt_item_information));
		assertEquals("李雷", textOf(detail, R.id.txt_deliver_name));
		assertEquals("张三", textOf(detail, R.id.txt_arrive_name));
		String appNo = textOf(detail, R.id.txt_app_no);
		assertEquals("01", field(appNo, "vehicleRequire"));
		assertEquals("0102,0203", field(appNo, "driverRequire"));
		assertEquals("800", field(appNo, "insureAmt"));
		// Typed as 45 and stored with two decimals.
		assertEquals("45.00", field(appNo, "orderAmt"));
		assertEquals("包河区", field(appNo, "deliverAddressCountry"));
		// The districts come from the tapped point and from 张三's saved address.
		assertEquals("蜀山区", field(appNo, "arriveAddressCountry"));
		assertEquals(arrive, field(appNo, "planArriveTime"));
		assertEquals("01", field(appNo, "payStatus"));
	}

	/** The goods of the rows shown, in order. */
	static List<String> items(ListView list) {
		idle();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without txt_info are skipped, so only goods rows are collected.
			TextView info = list.getChildAt(i).findViewById(R.id.txt_info);
			if (info != null) {
				out.add(info.getText().toString());
			}
		}
		return out;
	}

	static void filter(SupplyQueryActivity supply, int option) {
		// top_layout opens the filter popup, and option picks one of its entries.
		click(supply, R.id.top_layout);
		popup().findViewById(option).performClick();
	}

	@Test
	public void supplyByFiltersAndTakingAnOrder() {
		SupplyQueryActivity supply = home("13800000001", "123456", R.id.item_cheng, SupplyQueryActivity.class);
		ListView list = supply.findViewById(R.id.order_msg_listv);
		waitFor(() -> items(list).size() == 2);
		assertEquals(Arrays.asList("书柜一件", "冰箱一台"), items(list));
		assertEquals("0.8", ((TextView) row(list, 0).findViewById(R.id.txt_distance)).getText().toString());
		// rl_money sorts by price, so 冰箱一台 moves to the top and the title becomes 价格最高.
		filter(supply, R.id.rl_money);
		waitFor(() -> items(list).indexOf("冰箱一台") == 0);
		assertEquals("价格最高", textOf(supply, R.id.txt_title));
		// rl_point leaves a single row.
		filter(supply, R.id.rl_point);
		waitFor(() -> items(list).size() == 1);
		assertEquals("冰箱一台", items(list).get(0));
		// Taking D0002 makes this user its carrier and moves the order to 02, 待发货.
		row(list, 0).findViewById(R.id.btn_taking).performClick();
		waitFor(() -> supply.isFinishing());

		DeliverGoodsOrderActivity taken = next(supply, DeliverGoodsOrderActivity.class);
		waitFor(() -> title(taken).equals("待发货"));
		assertEquals("D0002", textOf(taken, R.id.txt_app_no));
		assertEquals("02", field("D0002", "deliverStatus"));
		assertEquals("13800000001", field("D0002", "actualMobile"));
	}

	@Test
	public void liveBroadcastShowsTheNewestTaskAndTakesIt() {
		SupplyQueryActivity supply = home("13800000001", "123456", R.id.item_cheng, SupplyQueryActivity.class);
		supply.getHomeBtn().performClick();
		LiveBroadcastActivity live = next(supply, LiveBroadcastActivity.class);
		// The newest open task shown is D0002, 冰箱一台.
		waitFor(() -> textOf(live, R.id.txt_item_information).equals("冰箱一台"));
		assertEquals("150.00", textOf(live, R.id.prepay_t_bal));
		order("D0002").addProperty("deliverStatus", "02");
		// D0002 has just been marked taken. Running 15 s of the main looper lets the screen
		// refresh and fall back to D0001.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitFor(() -> textOf(live, R.id.txt_item_information).equals("书柜一件"));
		click(live, R.id.taking);
		waitFor(() -> live.isFinishing());
		// Taking from the live screen also closes the supply list behind it.
		back(supply, live);
		assertTrue(supply.isFinishing());
		// The details are started from the live screen.
		DeliverGoodsOrderActivity taken = next(live, DeliverGoodsOrderActivity.class);
		waitFor(() -> title(taken).equals("待发货"));
		assertEquals("13800000001", field("D0001", "actualMobile"));
	}

	static DeliverGoodsOrderActivity open(String appNo, String type, String status) {
		DeliverGoodsOrderActivity a = launch(DeliverGoodsOrderActivity.class,
				new Intent().putExtra("appNo", appNo).putExtra("type", type));
		waitFor(() -> title(a).equals(status));
		return a;
	}

	static String title(Activity a) {
		return ((BaseFinalActivity) a).getTitleTxt().getText().toString();
	}

	@Test
	public void carrierLoadsWithAPhotoAndTheShipperTracksIt() throws Exception {
		// D0001 is put in 03, 待装货, with this user as carrier, before the details read it.
		Call.put(order("D0001"), "deliverStatus", "03", "deliverStatusName", "待装货", "actualMobile", "13800000001",
				"actualCustName", "张三");
		login("13800000001", "123456");
		// The type take opens the carrier's view of the order.
		DeliverGoodsOrderActivity detail = open("D0001", "take", "待装货");
		assertEquals("装货确认", textOf(detail, R.id.btn_pay));
		click(detail, R.id.btn_pay);
		DeliverConfirmationActivity load = next(detail, DeliverConfirmationActivity.class);
		click(load, R.id.btn_get_photo);
		// Choosing from the photos starts a picker. The test answers it with a 40 by 30 red PNG
		// written to the cache directory.
		popup().findViewById(R.id.pupwindow_photos_txt).performClick();
		File photo = new File(load.getCacheDir(), "goods.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picker's result carries the file's URI as its data.
		shadowOf(load).receiveResult(shadowOf(load).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		CropperActivity crop = next(load, CropperActivity.class);
		click(crop, R.id.crop);
		click(crop, R.id.ok);
		waitFor(() -> crop.isFinishing());
		// The cropped image comes back to the load screen and shows in image1.
		back(load, crop);
		assertEquals(View.VISIBLE, load.findViewById(R.id.image1).getVisibility());
		click(load, R.id.btn_sumbit);
		waitFor(() -> load.isFinishing());
		back(detail, load);
		// After loading, the order is 运输中 and the carrier's next step is 送达确认.
		waitFor(() -> title(detail).equals("运输中") && detail.findViewById(R.id.image1).getVisibility() == View.VISIBLE);
		assertEquals("送达确认", textOf(detail, R.id.btn_pay));
		JsonObject image = server.state().deliverDeals.get(server.state().deliverDeals.size() - 1)
				.getAsJsonArray("dealImgList").get(0).getAsJsonObject();
		byte[] stored = server.state().attachments.get(State.str(image, "headImgUrl")).bytes();
		// The server holds the stored picture at 600 pixels wide, not the 40 sent. The image's
		// dealType is 03.
		assertEquals(600, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
		assertEquals("03", State.str(image, "dealType"));

		login("13900000002", "abc123");
		// The type pull opens the shipper's view, where the same order shows 进度跟踪.
		DeliverGoodsOrderActivity shipper = open("D0001", "pull", "运输中");
		assertEquals("进度跟踪", textOf(shipper, R.id.btn_pay));
		waitFor(() -> shipper.findViewById(R.id.image1).getVisibility() == View.VISIBLE);
		click(shipper, R.id.btn_pay);
		DeliverOrderTrackingActivity tracking = next(shipper, DeliverOrderTrackingActivity.class);
		// Tracking names the carrier and shows the time the server stored as deliverTime.
		waitFor(() -> textOf(tracking, R.id.txt_name_deal_type3).equals("张三"));
		assertEquals(field("D0001", "deliverTime"), textOf(tracking, R.id.txt_time_deal_type3));
		assertEquals("13800000001", textOf(tracking, R.id.txt_actual_mobile));
	}

	@Test
	public void shipperPaysWithThePayPasswordAndEvaluates() {
		login("13800000001", "123456");
		// D0003 is awaiting payment in the seed data.
		DeliverGoodsOrderActivity detail = open("D0003", "pull", "待付款");
		assertEquals("确认付款", textOf(detail, R.id.btn_pay));
		click(detail, R.id.btn_pay);
		((EditText) popup().findViewById(R.id.password)).setText("123456");
		popup().findViewById(R.id.qr).performClick();
		// 123456 is refused: a dialog names the wrong pay password and the status stays 06.
		waitDialog("支付密码错误");
		assertEquals("06", field("D0003", "deliverStatus"));
		((EditText) popup().findViewById(R.id.password)).setText("666666");
		// 666666 pays. The order moves to 待评价, the carrier's free balance shows 60.00, and
		// orderFlag becomes 1.
		popup().findViewById(R.id.qr).performClick();
		waitFor(() -> title(detail).equals("待评价"));
		assertEquals("60.00", State.money(server.state().account("13900000002").freeBal));
		assertEquals("1", field("D0003", "orderFlag"));

		click(detail, R.id.btn_pay);
		DeliverEvaluateActivity evaluate = next(detail, DeliverEvaluateActivity.class);
		((RatingBar) evaluate.findViewById(R.id.rating_bar_neat)).setRating(3);
		type(evaluate, R.id.edit_reason, "准时送达");
		click(evaluate, R.id.btn_sumbit);
		waitFor(() -> evaluate.isFinishing());
		waitFor(() -> title(detail).equals("已完成"));
		JsonObject deal = server.state().deliverDeals.get(server.state().deliverDeals.size() - 1);
		assertEquals("准时送达", State.str(deal, "remark"));
		assertEquals("[100, 100, 100, 60]", evaluations(deal).toString());
	}

	static List<String> evaluations(JsonObject deal) {
		List<String> out = new ArrayList<String>();
		// Collects one evaluateRslt per entry of orderEvaluateList, in the server's order.
		for (JsonElement e : deal.getAsJsonArray("orderEvaluateList")) {
			out.add(State.str(e.getAsJsonObject(), "evaluateRslt"));
		}
		return out;
	}

	static JsonObject address(String contactName) {
		// Returns the first saved address with that contact name, or null.
		for (JsonObject a : server.state().deliverAddresses) {
			if (contactName.equals(State.str(a, "contactName"))) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void savedAddressesAddDeleteAndEdit() {
		login("13800000001", "123456");
		// The map screen opened with TYPE 1000, whose home button leads to the saved addresses.
		SelectMapActivity map = launch(SelectMapActivity.class, new Intent().putExtra("TYPE", "1000"));
		map.getHomeBtn().performClick();
		UsedAddressesActivity used = next(map, UsedAddressesActivity.class);
		ListView list = used.findViewById(R.id.order_msg_listv);
		waitFor(() -> texts(list).contains("张三"));

		click(used, R.id.btn_add);
		SelectMapActivity add = next(used, SelectMapActivity.class);
		// A point in 瑶海区 for the new address.
		tapMap(add, 31.8840, 117.3150);
		type(add, R.id.edit_contact_person, "韩梅梅");
		type(add, R.id.edit_tel, "13500000005");
		click(add, R.id.btn_return_address);
		waitFor(() -> add.isFinishing());
		back(used, add);
		assertTrue(texts(list).contains("韩梅梅"));
		assertEquals("瑶海区", State.str(address("韩梅梅"), "addressCountry"));

		// Row 1 is the address just added. Its delete removes it from both the server and the
		// list.
		row(list, 1).findViewById(R.id.item_delete).performClick();
		waitFor(() -> address("韩梅梅") == null && !texts(list).contains("韩梅梅"));

		// Row 0 is 张三's seeded address, which opens for editing with its address filled in.
		row(list, 0).findViewById(R.id.item_edit).performClick();
		SelectMapActivity edit = next(used, SelectMapActivity.class);
		assertEquals("安徽省合肥市蜀山区东流路100号", textOf(edit, R.id.edit_address));
		type(edit, R.id.edit_contact_person, "张三丰");
		click(edit, R.id.btn_return_address);
		waitFor(() -> edit.isFinishing());
		back(used, edit);
		assertTrue(texts(list).contains("张三丰"));
		assertEquals("蜀山区", State.str(address("张三丰"), "addressCountry"));
		// Editing changed the existing entry and added none, so one address remains.
		assertEquals(1, server.state().deliverAddresses.size());
	}

	static DeliverAddressMaint place(String name, String district) {
		// A ready address with 李雷 as contact, handed to the goods screen as the data extra of a
		// result.
		DeliverAddressMaint a = new DeliverAddressMaint();
		a.setAddressName(name);
		a.setAddressCountry(district);
		a.setContactName("李雷");
		a.setContactTel("13600000004");
		return a;
	}

	@Test
	public void publishChecksItsFieldsAndTheServerRefusesAnEarlyArrival() {
		login("13800000001", "123456");
		DeliverGoodsActivity goods = launch(DeliverGoodsActivity.class);
		click(goods, R.id.sumbit);
		assertEquals("请填写发货地址", ShadowToast.getTextOfLatestToast());
		click(goods, R.id.set_deliver_address);
		// Both addresses are given straight to the goods screen under result code 1001, without
		// opening the map screen.
		shadowOf(goods).receiveResult(shadowOf(goods).getNextStartedActivity(), 1001,
				new Intent().putExtra("data", place("合肥站", "瑶海区")));
		click(goods, R.id.set_arrive_address);
		shadowOf(goods).receiveResult(shadowOf(goods).getNextStartedActivity(), 1001,
				new Intent().putExtra("data", place("合肥南站", "包河区")));
		// An arrival a year in the past. The screen lets it through, and the server refuses it
		// below.
		turnYear(goods, R.id.txt_arrive_time, -1);
		type(goods, R.id.edit_itemInformation, "纸箱十件");
		type(goods, R.id.edit_amt, "45");
		type(goods, R.id.edit_appoint_mobile, "13800000001");
		click(goods, R.id.sumbit);
		// The appointed carrier may not be the logged-in shipper.
		assertEquals("指定承运人不能是发货人", ShadowToast.getTextOfLatestToast());

		type(goods, R.id.edit_appoint_mobile, "");
		int before = server.state().orders.size();
		// With that field cleared, the submit reaches the server, which refuses the early arrival,
		// and the order count stays the same.
		click(goods, R.id.sumbit);
		waitDialog("送达时间须晚于发货时间");
		assertFalse(goods.isFinishing());
		assertEquals(before, server.state().orders.size());
	}

	static void cancel(DeliverGoodsOrderActivity a) {
		// btn_cancel asks for confirmation, and button1 confirms.
		click(a, R.id.btn_cancel);
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_button1).performClick();
	}

	@Test
	public void carrierHandsATakenOrderBackAndACancelledOrderClosesTheScreen() {
		for (String appNo : new String[] { "D0001", "D0002" }) {
			// Both orders are put in 02 with this user as carrier.
			Call.put(order(appNo), "deliverStatus", "02", "deliverStatusName", "待发货", "actualMobile", "13800000001");
		}
		login("13800000001", "123456");
		DeliverGoodsOrderActivity first = open("D0001", "take", "待发货");
		cancel(first);
		waitFor(() -> first.isFinishing());
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		// The carrier's cancel hands the order back, setting status 01 and removing actualMobile.
		assertEquals("01", field("D0001", "deliverStatus"));
		assertNull(field("D0001", "actualMobile"));

		DeliverGoodsOrderActivity second = open("D0002", "take", "待发货");
		// The server's copy is already cancelled with 04, while the screen still shows 待发货, so the
		// cancel meets an order that is already cancelled.
		order("D0002").addProperty("deliverStatus", "04");
		cancel(second);
		waitDialog("订单已经取消了！");
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_button1).performClick();
		// Confirming that dialog closes the details.
		assertTrue(second.isFinishing());
	}

	@Test
	public void shipperCancelsBeforeShippingAndIsRefunded() {
		Call.put(order("D0003"), "deliverStatus", "01", "deliverStatusName", "待接单");
		login("13800000001", "123456");
		DeliverGoodsOrderActivity detail = open("D0003", "pull", "待接单");
		cancel(detail);
		waitFor(() -> detail.isFinishing());
		// The shipper's cancel before shipping sets status 04 and payStatus 03, and the test
		// expects a free balance of 260.00 afterwards.
		assertEquals("04", field("D0003", "deliverStatus"));
		assertEquals("03", field("D0003", "payStatus"));
		assertEquals("260.00", State.money(server.state().account("13800000001").freeBal));
	}

	@Test
	public void liveBroadcastWithNothingOffered() {
		login("13900000002", "abc123");
		LiveBroadcastActivity live = launch(LiveBroadcastActivity.class);
		// No task is offered to this user, so the no_order view shows.
		waitFor(() -> live.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);
	}
}
