/*
 * Runs the rental order flow against the stub server: choosing a car and point, booking with
 * balance checks, cancelling, renewing the rental, unlocking with an SMS code, pick-up and return
 * inspections, door control, and fault-fee appeals and confirmation. Each test starts logged in
 * through logIn. Most tests seed one order with order(), which also marks car 皖A10001 with status
 * 02. Assertions then read that same JsonObject, and server.state() balances, after the app's
 * requests change them. The latest popup or dialog is found through Robolectric shadows, and
 * NearTest's view helpers and idle are reused. Order times come from at(), so they are relative to
 * the clock when the test runs.
 */
package com.selmenix.android_new_energy_car.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.AppealActivity;
import com.selmenix.android_new_energy_car.activity.BackCarActivity;
import com.selmenix.android_new_energy_car.activity.CalculateActivity;
import com.selmenix.android_new_energy_car.activity.CheckCarActivity;
import com.selmenix.android_new_energy_car.activity.DotsActivity;
import com.selmenix.android_new_energy_car.activity.ExpenseRecognitActivity;
import com.selmenix.android_new_energy_car.activity.LockActivity;
import com.selmenix.android_new_energy_car.activity.OneOrderActivity;
import com.selmenix.android_new_energy_car.activity.OpenLockActivity;
import com.selmenix.android_new_energy_car.activity.OpenLockAndLockActivity;
import com.selmenix.android_new_energy_car.activity.OrderDetailActivity;
import com.selmenix.android_new_energy_car.activity.PayEndActivity;
import com.selmenix.android_new_energy_car.activity.PromptActivity;
import com.selmenix.android_new_energy_car.activity.ReletActivity;
import com.selmenix.android_new_energy_car.activity.RentCarActivity;
import com.selmenix.android_new_energy_car.activity.RoutePlanActivity;
import com.selmenix.android_new_energy_car.activity.SelectCarActivity;
import com.selmenix.android_new_energy_car.activity.StillASuccessActivity;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.RentOrderInfo;
import com.selmenix.android_new_energy_car.server.StubServer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Choosing, booking, the order detail, unlocking, inspections, settlement and fault fees. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class RentOrderTest extends AppTest {

	/**
	 * The seeded account's mobile; orders, balances and SMS codes are all looked up by it.
	 */
	static final String ME = "13800000001";

	@Before
	public void logIn() {
		// Runs before every test, so each test starts with the main activity launched and
		// JdaApplication.acctResultInfo filled.
		launch(com.selmenix.android_new_energy_car.activity.MainActivity.class);
		login(ME, "123456");
		waitFor(() -> com.selmenix.android_new_energy_car.common.JdaApplication.acctResultInfo != null);
	}

	static String at(int minutes) {
		// minutes times 60000L is computed as a long, so large offsets do not overflow. Negative
		// values give past times; for example, at(-60) is one hour ago, in the yyyy-MM-dd HH:mm:ss
		// format the seeded orders use.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
	}

	/** A rent order of the seed account for car 皖A10001 at 政务区租赁点, from an hour ago for three hours. */
	static JsonObject order(String rentStatus) {
		JsonObject o = JsonParser.parseString("{mobile:'" + ME + "',appNo:'R9001',orderType:'01',licenseNo:'皖A10001',"
				+ "autoType:'01',autoTypeName:'轿车',autoModel:'M01',autoModelName:'比亚迪e5',loadNum:'5',qcRtNo:'P0001',"
				+ "qcRtName:'政务区租赁点',hcRtNo:'P0002',hcRtName:'博物院租赁点',rtLat:31.8230,rtLon:117.2250,crwMode:'07',"
				+ "crwModeName:'按时计费',planMile:'20',prepayTBal:'55.00',orderAmt:'55.00',earnestBal:'50.00',payStatus:'01',"
				+ "orderFlag:'0',orderTypeName:'租车',isAt:'是',isFeeAppeal:'否',invoiceFlagName:'否',addr:'政务区租赁点',"
				+ "prcChargeDetList:[{chargeItemCode:'0102',itemName:'租金',pricingAmt:'45.00',needFlag:'1'},"
				+ "{chargeItemCode:'0103',itemName:'里程费',pricingAmt:'10.00',needFlag:'1'}]}").getAsJsonObject();
		// Applied two hours ago, picked up one hour ago and due back in two hours. The relet test
		// relies on the +120 return time: +60 is refused and +240 accepted.
		o.addProperty("rentStatus", rentStatus);
		o.addProperty("applyTime", at(-120));
		o.addProperty("pttrcTime", at(-60));
		o.addProperty("prtrcTime", at(120));
		// The order joins the server's shared list, and the car is marked 02, the status a real
		// booking leaves it in and that cancelling turns back to 01.
		server.state().orders.add(o);
		car().addProperty("status", "02");
		return o;
	}

	static JsonObject car() {
		// Returns the server's own car object, so addProperty on it changes server state. get
		// throws NoSuchElementException if no car has plate 皖A10001.
		return server.state().rentalCars.stream().filter(c -> "皖A10001".equals(str(c, "licenseNo"))).findFirst().get();
	}

	static OrderDetailResultInfo bean(JsonObject o) {
		// Gson fills OrderDetailResultInfo by matching field names and skips JSON properties that
		// have no field.
		return new Gson().fromJson(o, OrderDetailResultInfo.class);
	}

	static String str(JsonObject o, String key) {
		// A missing key makes o.get return null, and getAsString then throws NullPointerException.
		return o.get(key).getAsString();
	}

	static void waitText(Activity a, String text) {
		NearTest.waitText(a.getWindow().getDecorView(), text);
	}

	static String dialogMessage() {
		// Gives null when no dialog has been shown, when the latest one is no longer showing, or
		// when it has no prompt message view. This lets the method be polled and compared with
		// null.
		Dialog d = ShadowDialog.getLatestDialog();
		View message = d == null || !d.isShowing() ? null : d.findViewById(R.id.prompt_dialog_message_txt);
		return message == null ? null : ((android.widget.TextView) message).getText().toString();
	}

	static void waitDialog(final String message) {
		waitFor(() -> message.equals(dialogMessage()));
	}

	/** Taps the dialog's first button (确定, or 充值 in the recharge prompt). */
	static void confirm() {
		// Always acts on the latest dialog, even one already dismissed; with no dialog at all,
		// this throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_button1).performClick();
		NearTest.idle();
	}

	static View popup() {
		// The latest popup the application shadow recorded, which may already be dismissed; with
		// none, p is null and getContentView throws.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	/** The return time picked about the minutes ahead: the wheels moved there, the minute turned on by one. */
	static void pickBackTime(RentCarActivity rent, int minutes) {
		click(rent, R.id.rent_car_back_car_time_txt);
		View picker = popup().findViewById(R.id.date);
		// The picker is moved to now plus minutes. Its fifth child is taken as the minute wheel
		// and set through NumberPicker's internal setter with notify true, so the value-change
		// listener runs.
		Calendar back = Calendar.getInstance();
		back.add(Calendar.MINUTE, minutes);
		((com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker2) picker).setDate(back.getTime());
		NumberPicker minute = (NumberPicker) ((ViewGroup) picker).getChildAt(4);
		// The minute wraps with % 60 and the hour wheel is left untouched; for example, minute 59
		// becomes 0 while the hour stays as set.
		ReflectionHelpers.callInstanceMethod(minute, "setValueInternal",
				ClassParameter.from(int.class, (back.get(Calendar.MINUTE) + 1) % 60), ClassParameter.from(boolean.class, true));
		popup().findViewById(R.id.qd).performClick();
	}

	@Test
	public void chooseCarCollectPointAndBookIt() {
		DotInfo dot = new DotInfo();
		dot.setColonyNo("P0001");
		dot.setColonyName("政务区租赁点");
		// One minute ago, truncated to the minute: substring(0, 17) keeps "yyyy-MM-dd HH:mm:" and
		// "00" replaces the seconds.
		String now = at(-1).substring(0, 17) + "00";
		ArrayList<String> param = new ArrayList<String>(Arrays.asList("", "340100", now, "", "340100", now, "20"));
		SelectCarActivity select = launch(SelectCarActivity.class, new Intent().putExtra("takeDotInfo", dot)
				.putExtra("backDotInfo", dot).putStringArrayListExtra("param", param));
		// Both car models must be listed before a car is tapped.
		waitText(select, "汽车型号：江淮iEV6E");
		assertTrue(texts(select.getWindow().getDecorView()).containsAll(Arrays.asList("可租数量 2 台", "汽车型号：比亚迪e5", "15.00")));
		waitFor(() -> select.findViewById(R.id.basefinal_home_btn).getVisibility() == View.VISIBLE);
		// The home button adds this point as a favourite: the toast reads 已收藏 and the store count
		// must reach 2.
		click(select, R.id.basefinal_home_btn);
		waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, server.state().rentalStores.size());

		NearTest.find(select.getWindow().getDecorView(), R.id.item_autocar_rent_btn).get(0).performClick();
		RentCarActivity rent = next(select, RentCarActivity.class);
		assertEquals("轿车", textOf(rent, R.id.txt_car_type));
		// The car is moved to P0002 before the point is picked, and the booking must then record
		// qcRtNo P0002.
		car().addProperty("colonyNo", "P0002");
		click(rent, R.id.rent_car_take_car_dot_lilayout);
		DotsActivity dots = next(rent, DotsActivity.class);
		waitText(dots, "博物院租赁点");
		ListView points = (ListView) dots.findViewById(R.id.dots_msg_listv);
		// Row 1 of the point list is 博物院租赁点, which is returned to the booking screen by hand.
		points.performItemClick(null, 1, 1);
		NearTest.returnResult(rent, dots);
		assertEquals("博物院租赁点", textOf(rent, R.id.rent_car_take_car_name_txt));
		click(rent, R.id.rent_car_take_car_time_txt);
		popup().findViewById(R.id.qd).performClick();
		pickBackTime(rent, 180);
		// Without the agreement ticked, the rent button only shows a dialog.
		click(rent, R.id.rent_car_rent_btn);
		assertEquals("请先同意用车协议内容", dialogMessage());
		click(rent, R.id.check_agreement);
		click(rent, R.id.rent_car_rent_btn);
		waitFor(() -> shadowOf(rent).peekNextStartedActivity() != null);
		OrderDetailActivity detail = next(rent, OrderDetailActivity.class);
		// The new order is taken as the last one appended to the server list.
		JsonObject o = server.state().orders.get(server.state().orders.size() - 1);
		assertEquals(str(o, "appNo"), detail.getIntent().getStringExtra("appNo"));
		assertEquals("01", str(o, "rentStatus"));
		assertEquals("皖A10001", str(o, "licenseNo"));
		assertEquals("P0002", str(o, "qcRtNo"));
		assertEquals("02", str(car(), "status"));
		// The prepay is only bounded, between 40.00 and 70.00, but the balance must drop by
		// exactly that amount from 150.00; for example, a prepay of 55.00 leaves 95.00.
		BigDecimal prepay = new BigDecimal(str(o, "prepayTBal"));
		assertTrue(prepay.compareTo(new BigDecimal("40.00")) >= 0 && prepay.compareTo(new BigDecimal("70.00")) <= 0);
		assertEquals(new BigDecimal("150.00").subtract(prepay), server.state().account(ME).freeBal);
		waitText(detail, "待取车");
	}

	@Test
	public void bookingRefusedForLowBalanceOffersRechargeAndForAnOpenOrder() {
		// With only 20.00 free, the booking is expected to end in the recharge prompt, not an
		// order.
		server.state().account(ME).freeBal = new BigDecimal("20.00");
		RentCarActivity rent = book();
		waitDialog("账户余额不足，请先充值");
		// confirm taps the prompt's first button, 充值, which must open WXPayEntryActivity with
		// isRecharge true.
		confirm();
		Intent recharge = shadowOf(rent).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), recharge.getComponent().getClassName());
		assertTrue(recharge.getBooleanExtra("isRecharge", false));
		// Exactly one order of type 01 must exist after the refusal.
		assertEquals(1, server.state().orders.stream().filter(o -> "01".equals(o.get("orderType").getAsString())).count());

		// With enough balance but an order already in use (03), booking opens PromptActivity with
		// type 4.
		server.state().account(ME).freeBal = new BigDecimal("200.00");
		order("03");
		RentCarActivity again = book();
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent prompt = shadowOf(again).getNextStartedActivity();
		assertEquals(PromptActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals(4, prompt.getIntExtra("type", 0));
	}

	/** RentCarActivity for 政务区租赁点's 比亚迪e5 from now for two hours, the agreement ticked, rent tapped. */
	static RentCarActivity book() {
		DotInfo dot = new DotInfo();
		dot.setColonyNo("P0001");
		dot.setColonyName("政务区租赁点");
		com.selmenix.android_new_energy_car.domain.AutoCarInfo car = new com.selmenix.android_new_energy_car.domain.AutoCarInfo();
		car.setAutoType("01");
		car.setAutoModel("M01");
		RentCarActivity rent = launch(RentCarActivity.class, new Intent().putExtra("takeDotInfo", dot)
				.putExtra("selectAutoCarInfo", car).putExtra("autoTypeName", "轿车"));
		// Pick-up stays at the time popup's default, and return is set two hours ahead; the caller
		// checks what the rent tap led to.
		click(rent, R.id.rent_car_take_car_time_txt);
		popup().findViewById(R.id.qd).performClick();
		pickBackTime(rent, 120);
		click(rent, R.id.check_agreement);
		click(rent, R.id.rent_car_rent_btn);
		return rent;
	}

	@Test
	public void orderDetailCancelRefunds() {
		JsonObject o = order("01");
		// The expected 200.00 after cancelling equals 95.00 plus prepayTBal 55.00 plus earnestBal
		// 50.00.
		server.state().account(ME).freeBal = new BigDecimal("95.00");
		OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent().putExtra("appNo", "R9001"));
		waitText(detail, "待取车");
		assertEquals("车牌号：皖A10001", textOf(detail, R.id.order_detail_license));
		assertEquals("55.00元", textOf(detail, R.id.order_detail_prepare_money_txt));

		click(detail, R.id.btn_cancel);
		assertEquals("是否取消订单", dialogMessage());
		confirm();
		waitText(detail, "已取消");
		// Cancelling sets the order to 07 and frees the car back to 01.
		assertEquals("07", str(o, "rentStatus"));
		assertEquals("01", str(car(), "status"));
		assertEquals(new BigDecimal("200.00"), server.state().account(ME).freeBal);
	}

	@Test
	public void inUseOrderShowsBatteryAndRouteAndReletsFromTheBalance() throws Exception {
		JsonObject o = order("03");
		OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent().putExtra("appNo", "R9001"));
		waitText(detail, "剩余电量：85%");
		click(detail, R.id.ll_go);
		RoutePlanActivity route = next(detail, RoutePlanActivity.class);
		assertEquals("终点：政务区租赁点", textOf(route, R.id.route_plan_end_txt));
		// The xz button shows a dialog that must be confirmed before ReletActivity opens.
		click(detail, R.id.xz);
		confirm();
		ReletActivity relet = next(detail, ReletActivity.class);
		assertEquals("R9001", textOf(relet, R.id.relet_app_no_txt));

		// +60 minutes is earlier than the order's return time at +120 and is refused; +240 is
		// accepted and shows a fee of 30.00元.
		pickReletTime(relet, 60);
		waitDialog("续租还车时间须晚于原还车时间");
		pickReletTime(relet, 240);
		waitText(relet, "30.00元");
		click(relet, R.id.relet_submit_btn);
		waitFor(() -> relet.isFinishing());
		// The 30.00 fee is added to orderAmt (55.00 + 30.00 = 85.00). prtrcTime is compared only
		// to the minute, because seconds differ between the picker and at(240).
		assertEquals(new BigDecimal("170.00"), server.state().account(ME).freeBal);
		assertEquals("85.00", str(o, "orderAmt"));
		assertEquals(at(240).substring(0, 16), str(o, "prtrcTime").substring(0, 16));
		assertEquals("R9001", shadowOf(relet).getNextStartedActivity().getStringExtra("appNo"));
	}

	static void pickReletTime(ReletActivity relet, int minutes) {
		// Calendar.MONTH is zero-based, as DatePickerDialog expects. The date dialog's positive
		// button opens the time dialog, which idle must bring up before it can be fetched as the
		// latest dialog.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, minutes);
		click(relet, R.id.relet_back_time_txt);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		NearTest.idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		NearTest.idle();
	}

	@Test
	public void unlockWithSmsCodeThenPickUpInspectionAndRemote() {
		JsonObject o = order("01");
		OneOrderActivity one = launch(OneOrderActivity.class, new Intent().putExtra("OrderDetailResultInfo", bean(o)));
		assertEquals("皖A10001", textOf(one, R.id.one_order_car_no_txt));
		click(one, R.id.one_car_take_car_lilayout);
		OpenLockActivity lock = next(one, OpenLockActivity.class);
		// An empty code is refused with a dialog.
		click(lock, R.id.open_lock_sure_btn);
		assertEquals("验证码不能为空", dialogMessage());
		click(lock, R.id.open_lock_secure_code_txt);
		// The wrong code is whichever of 000000 and 111111 differs from the code actually sent.
		waitFor(() -> StubServer.lastSmsCode(ME) != null);
		type(lock, R.id.open_lock_secure_code_edit, "000000".equals(StubServer.lastSmsCode(ME)) ? "111111" : "000000");
		click(lock, R.id.open_lock_sure_btn);
		waitDialog("验证码错误");
		// A wrong code leaves the order at 01.
		assertEquals("01", str(o, "rentStatus"));

		// The right code moves the order to 03 and sets the car's doorStatus to 1.
		type(lock, R.id.open_lock_secure_code_edit, StubServer.lastSmsCode(ME));
		click(lock, R.id.open_lock_sure_btn);
		waitFor(() -> lock.isFinishing());
		assertEquals("03", str(o, "rentStatus"));
		assertEquals("1", str(car(), "doorStatus"));

		CheckCarActivity check = next(lock, CheckCarActivity.class);
		// The agreement box must be ticked; without it only a toast appears.
		click(check, R.id.check_take_car_btn);
		assertEquals("请确认租车协议", ShadowToast.getTextOfLatestToast());
		click(check, R.id.check_box);
		click(check, R.id.check_take_car_btn);
		waitFor(() -> check.isFinishing());
		// The pick-up inspection is stored as the first entry of checks, with transferFlag 02.
		assertEquals("02", str(o.getAsJsonArray("checks").get(0).getAsJsonObject(), "transferFlag"));

		OpenLockAndLockActivity remote = next(check, OpenLockAndLockActivity.class);
		waitText(remote, "85%");
		assertEquals("255km", textOf(remote, R.id.length_txt));
		// Locking from the remote screen, once confirmed, brings doorStatus back to 0.
		click(remote, R.id.lock_lilayout);
		confirm();
		waitFor(() -> "0".equals(str(car(), "doorStatus")));
	}

	@Test
	public void doorsAnswerOnlyTheOrderInHand() {
		// With the order at 07, the door request is refused.
		JsonObject o = order("07");
		RentOrderInfo info = new Gson().fromJson(o, RentOrderInfo.class);
		LockActivity lock = launch(LockActivity.class, new Intent().putExtra("RentOrderInfo", info));
		click(lock, R.id.lock_sure_btn);
		waitDialog("订单当前状态不能操作车门");

		// Only the server copy changes to 03; the RentOrderInfo passed in still says 07, and the
		// door request now succeeds.
		o.addProperty("rentStatus", "03");
		car().addProperty("doorStatus", "1");
		LockActivity again = launch(LockActivity.class, new Intent().putExtra("RentOrderInfo", info));
		click(again, R.id.lock_sure_btn);
		waitFor(() -> again.isFinishing());
		assertEquals("0", str(car(), "doorStatus"));
	}

	@Test
	public void pickUpFromOrderDetailAsksForAnotherFaultyCarOrGoesIntoUse() {
		JsonObject o = order("02");
		OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent().putExtra("appNo", "R9001"));
		// The test waits until btn_qcyc is shown before tapping it.
		waitFor(() -> detail.findViewById(R.id.btn_qcyc).isShown());
		click(detail, R.id.btn_qcyc);
		CheckCarActivity check = next(detail, CheckCarActivity.class);
		// Marking the car abnormal relabels the button 提交换车. Submitting with a reason records
		// changeReason and keeps the order at 02.
		click(check, R.id.check_machine_is_normal_btn);
		assertEquals("提交换车", textOf(check, R.id.check_take_car_btn));
		type(check, R.id.et_explain, "刹车异响");
		click(check, R.id.check_box);
		click(check, R.id.check_take_car_btn);
		waitDialog("已提交换车申请");
		JsonObject record = o.getAsJsonArray("checks").get(0).getAsJsonObject();
		assertEquals("刹车异响", str(record, "changeReason"));
		assertEquals("02", str(o, "rentStatus"));

		// A second inspection with no fault moves the order to 03 and goes on to the remote
		// screen.
		click(detail, R.id.btn_qcyc);
		CheckCarActivity normal = next(detail, CheckCarActivity.class);
		click(normal, R.id.check_box);
		click(normal, R.id.check_take_car_btn);
		waitFor(() -> normal.isFinishing());
		assertEquals("03", str(o, "rentStatus"));
		next(normal, OpenLockAndLockActivity.class);

		// An inspection started on the order's bean, now at 03, must lead to StillASuccessActivity
		// and set 06.
		CheckCarActivity plain = launch(CheckCarActivity.class, new Intent().putExtra("OrderDetailResultInfo", bean(o)));
		click(plain, R.id.check_box);
		click(plain, R.id.check_take_car_btn);
		waitFor(() -> shadowOf(plain).peekNextStartedActivity() != null);
		next(plain, StillASuccessActivity.class);
		assertEquals("06", str(o, "rentStatus"));
	}

	@Test
	public void returnWithDamagePhotoSettlesAndAsksToConfirmFees() {
		JsonObject o = order("03");
		// External storage is reported as mounted before the photo step.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		CheckCarActivity check = launch(CheckCarActivity.class, new Intent().putExtra("OrderDetailResultInfo", bean(o))
				.putExtra("isBackCar", true));
		assertEquals("还车", textOf(check, R.id.basefinal_title_txt));
		click(check, R.id.check_out_is_normal_btn);
		click(check, R.id.check_out_1_imgv);
		popup().findViewById(R.id.pupwindow_take_photo_txt).performClick();
		// The photo popup starts a camera intent for result, and an 8×8 ARGB bitmap is returned
		// under data.
		Intent camera = shadowOf(check).getNextStartedActivityForResult().intent;
		shadowOf(check).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// With the exterior marked abnormal, the return is refused by toast until a description is
		// typed.
		click(check, R.id.check_box);
		click(check, R.id.check_take_car_btn);
		assertEquals("请填写外观异常描述", ShadowToast.getTextOfLatestToast());
		type(check, R.id.et_explain_wb, "左门划痕");
		click(check, R.id.check_take_car_btn);
		waitFor(() -> check.isFinishing());
		// Settlement must start PayEndActivity with money 0.00, set the order to 10, park the car
		// at P0002 and leave a balance of 250.00.
		Intent pay = shadowOf(check).getNextStartedActivity();
		assertEquals(PayEndActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("0.00", pay.getStringExtra("money"));
		assertEquals("10", str(o, "rentStatus"));
		JsonObject record = o.getAsJsonArray("checks").get(0).getAsJsonObject();
		assertEquals("左门划痕", str(record.getAsJsonArray("queryList").get(0).getAsJsonObject(), "checkDesc"));
		// The photo's attachment id is stored in the check record, and the server keeps it as
		// image/png.
		assertEquals("image/png", server.state().attachments.get(record.getAsJsonArray("photos").get(0).getAsString()).contentType);
		assertEquals("P0002", str(car(), "colonyNo"));
		assertEquals(new BigDecimal("250.00"), server.state().account(ME).freeBal);

		BackCarActivity backCar = launch(BackCarActivity.class);
		click(backCar, R.id.back_car_sure_btn);
		next(backCar, CalculateActivity.class);
	}

	@Test
	public void faultFeesAppealedOnceThenConfirmed() {
		JsonObject o = order("10");
		// A single fault fee of 200.00 is added, and settleBal and orderAmt are zeroed.
		JsonArray fees = new JsonArray();
		fees.add(JsonParser.parseString("{chargeItemCode:'0201',itemName:'外观损坏费',pricingAmt:'200.00'}"));
		o.add("faultFees", fees);
		o.addProperty("settleBal", "0.00");
		o.addProperty("orderAmt", "0.00");
		ExpenseRecognitActivity fee = launch(ExpenseRecognitActivity.class, new Intent().putExtra("data", bean(o)));
		waitText(fee, "外观损坏费");
		assertTrue(NearTest.shown(fee.getWindow().getDecorView()).contains("200.00元"));

		// The fee screen's home button opens the appeal; an empty reason is refused, and a reason
		// sets isFeeAppeal to 是.
		click(fee, R.id.basefinal_home_btn);
		AppealActivity appeal = next(fee, AppealActivity.class);
		click(appeal, R.id.tjss);
		assertEquals("请填写申诉原因", dialogMessage());
		type(appeal, R.id.et_explain, "划痕为取车前已有");
		click(appeal, R.id.tjss);
		waitFor(() -> appeal.isFinishing());
		assertEquals("是", str(o, "isFeeAppeal"));
		// A second appeal on the same appNo is refused.
		AppealActivity twice = launch(AppealActivity.class, new Intent().putExtra("appNo", "R9001"));
		type(twice, R.id.et_explain, "再次申诉");
		click(twice, R.id.tjss);
		waitDialog("该订单已申诉");

		// Rebuilt from the appealed order, the fee screen hides its appeal button as INVISIBLE.
		ExpenseRecognitActivity confirmFee = launch(ExpenseRecognitActivity.class, new Intent().putExtra("data", bean(o)));
		assertEquals(View.INVISIBLE, confirmFee.findViewById(R.id.basefinal_home_btn).getVisibility());
		// Confirming needs the agree box. It then sets the order to 06 and makes orderAmt the
		// 200.00 fee.
		click(confirmFee, R.id.fyqr);
		assertEquals("请先确认并同意车损费用", dialogMessage());
		click(confirmFee, R.id.agree);
		click(confirmFee, R.id.fyqr);
		waitFor(() -> confirmFee.isFinishing());
		assertEquals("06", str(o, "rentStatus"));
		assertEquals("200.00", str(o, "orderAmt"));

		OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent().putExtra("appNo", "R9001"));
		// The detail must offer 立即支付, which starts WXPayEntryActivity with flag 10002, appNO R9001
		// and money 200.00, with no prompt dialog left showing.
		waitFor(() -> "立即支付".equals(textOf(detail, R.id.order_detail_submit_btn)));
		click(detail, R.id.order_detail_submit_btn);
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("10002", pay.getStringExtra("flag"));
		assertEquals("R9001", pay.getStringExtra("appNO"));
		assertEquals("200.00", pay.getStringExtra("money"));
		assertNull(dialogMessage());
	}
}
