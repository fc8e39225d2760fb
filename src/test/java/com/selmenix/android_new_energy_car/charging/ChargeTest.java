/*
 * Walks a charge from code to end on the seed piles: a scanned code or typed terminal number opens
 * SubmitChargeOrderActivity, a submit starts the pay centre, payFromBalance pays, and
 * ChargeScheduleActivity starts and stops the pile. The server's chargeClock is moved ahead to
 * make the pile deliver energy, and the main looper is idled so the screens refresh. Amounts are
 * checked on screen, in the order JSON and in the balance. The scan's code is set through the
 * Camera.SCENE_SETTING system property, which is cleared after every test.
 */
package com.selmenix.android_new_energy_car.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.ActivityCapture;
import com.selmenix.android_new_energy_car.activity.ChargeOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ChargeScheduleActivity;
import com.selmenix.android_new_energy_car.activity.ChargingEndActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.PayEndActivity;
import com.selmenix.android_new_energy_car.activity.PleaseEnterTheTerminalNumberActivity;
import com.selmenix.android_new_energy_car.activity.SubmitChargeOrderActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import device.camera.Camera;

/** Starting a charge: scan or terminal number, prepay and submit, pay, progress while the pile charges, stop. */
public class ChargeTest extends ChargingBase {

	@After
	public void nothingInView() {
		// Without this the property would stay set into the next test, whose capture screen could
		// read a leftover code.
		System.clearProperty(Camera.SCENE_SETTING);
	}

	@Test
	public void scanSubmitPayChargeAndStop() {
		MainActivity main = start();
		System.setProperty(Camera.SCENE_SETTING, "100101");
		click(main, R.id.item_sao);
		final ActivityCapture scan = next(main, ActivityCapture.class);
		// Each check advances the looper by one Camera.FRAME_MS, so the capture screen gets frames
		// until it starts the submit screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				idleFor(Camera.FRAME_MS);
				return shadowOf(scan).peekNextStartedActivity() != null;
			}
		});
		final SubmitChargeOrderActivity submit = next(scan, SubmitChargeOrderActivity.class);
		assertTrue(screen(submit).containsAll(java.util.Arrays.asList("P0101号电桩", "100101", "快充", "60kw", "150A")));
		amount(submit, "36");
		// 36 yuan is quoted as 20.00 kWh on this pile, 1.80 yuan per kWh.
		assertEquals("20.00KWH", textOf(submit, R.id.ycdl));
		// The plate is typed in lower case and stored in upper case as 皖A12345.
		type(submit, R.id.cdcph, "皖a12345");
		click(submit, R.id.qr);
		waitStarted(submit);
		Intent payIntent = shadowOf(submit).peekNextStartedActivity();
		JsonObject o = lastOrder();
		assertEquals("10001", payIntent.getStringExtra("flag"));
		assertEquals(str(o, "appNo"), payIntent.getStringExtra("appNO"));
		assertEquals("36.00", payIntent.getStringExtra("money"));
		assertEquals("皖A12345", str(o, "licenseNo"));
		assertEquals("P0101", str(o, "pileNo"));
		// Paying 36.00 out of 200.00 leaves 164.00.
		ActivityController<PayEndActivity> end = payFromBalance(submit);
		assertEquals("164.00", balance());
		// The result page is paused, stopped and destroyed before the test waits for the activity
		// it started and opens the schedule from it.
		end.pause().stop().destroy();
		waitStarted(end.get());
		ActivityController<ChargeScheduleActivity> sc = open(end.get(), ChargeScheduleActivity.class);
		ChargeScheduleActivity schedule = sc.get();
		assertEquals("待充电", textOf(schedule, R.id.jd));
		click(schedule, R.id.cdztkz);
		waitText(schedule, "充电中");
		assertEquals("02", str(o, "chargeStatus"));
		// Ten minutes of charge clock, then 30 s of looper time, bring the schedule to 50%, half
		// of the 20 kWh quoted.
		server.state().chargeClock += 10 * 60000;
		idleFor(30000);
		waitText(schedule, "50%");
		click(schedule, R.id.cdztkz);
		// Stopping needs a confirm; the schedule then finishes and starts the order details.
		confirm();
		waitStarted(schedule);
		ChargeOrderDetailsActivity det = next(schedule, ChargeOrderDetailsActivity.class);
		assertTrue(schedule.isFinishing());
		sc.pause().stop().destroy();
		waitText(det, "充电完成");
		// 10 kWh at 1.80 costs 18.00; the other 18.00 of the 36.00 prepaid comes back, so 164.00
		// becomes 182.00.
		assertEquals("10.00", str(o, "chargingPq"));
		assertEquals("18.00", str(o, "orderAmt"));
		assertEquals("182.00", balance());

		// noticeCont carries the object as a string: Gson.toJson quotes and escapes cont, so
		// {"appNo":"X"} becomes "{\"appNo\":\"X\"}"; after the broadcast and an idle, MainActivity
		// has started ChargingEndActivity.
		String cont = "{\"appNo\":\"" + str(o, "appNo") + "\",\"settleBal\":\"" + str(o, "settleBal") + "\"}";
		main.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE,
				"{\"noticeType\":\"01\",\"noticeFlag\":\"0\",\"noticeCont\":" + new com.google.gson.Gson().toJson(cont) + "}"));
		idleFor(0);
		ChargingEndActivity ended = next(main, ChargingEndActivity.class);
		assertEquals("订单号：" + str(o, "appNo"), textOf(ended, R.id.ddh));
		assertEquals("18.00", textOf(ended, R.id.xfje));
	}

	/** A code no pile has is refused while scanning, and scanning goes on; a typed terminal number opens its pile. */
	@Test
	public void unknownCodeThenTerminalNumber() {
		start();
		// 999999 matches no pile; the property is cleared before confirming so the next frames
		// bring no code, and the hint showing again after five frames shows scanning went on.
		System.setProperty(Camera.SCENE_SETTING, "999999");
		ActivityCapture scan = launch(ActivityCapture.class);
		idleFor(Camera.FRAME_MS);
		waitText(scan, "找不到该充电枪信息");
		System.clearProperty(Camera.SCENE_SETTING);
		confirm();
		idleFor(5 * Camera.FRAME_MS);
		assertEquals("将充电桩上的二维码放入框内，即可自动扫描", textOf(scan, R.id.capture_hint_txt));
		click(scan, R.id.capture_input_btn);
		final PleaseEnterTheTerminalNumberActivity input = next(scan, PleaseEnterTheTerminalNumberActivity.class);
		// An empty terminal number gives the not-found toast instead of a dialog; 100103 then
		// opens the slow pile.
		click(input, R.id.qd);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "找不到该充电枪信息".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		type(input, R.id.srzdh, "100103");
		click(input, R.id.qd);
		waitStarted(input);
		SubmitChargeOrderActivity submit = next(input, SubmitChargeOrderActivity.class);
		assertTrue(screen(submit).containsAll(java.util.Arrays.asList("P0103号电桩", "100103", "慢充", "7kw", "32A")));
	}

	/** The order's rules: the minimum amount, the plate's length, one unpaid order at a time, a gun in use. */
	@Test
	public void submitRules() {
		start();
		final SubmitChargeOrderActivity submit = launch(SubmitChargeOrderActivity.class, pile("100101"));
		// 5 is below the 10 yuan minimum and refused in a dialog; 20 passes.
		amount(submit, "5");
		click(submit, R.id.qr);
		assertTrue(dialog().contains("提交金额不能小于10元"));
		confirm();
		amount(submit, "20");
		// The car popup's first row fills the plate with 京A12345; a plate one character shorter is
		// refused by toast.
		click(submit, R.id.xzcph);
		android.widget.PopupWindow cars = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.widget.ListView list = (android.widget.ListView) cars.getContentView().findViewById(R.id.car_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("京A12345", textOf(submit, R.id.cdcph));
		type(submit, R.id.cdcph, "京A1234");
		click(submit, R.id.qr);
		assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
		type(submit, R.id.cdcph, "京A12345");
		click(submit, R.id.qr);
		waitStarted(submit);
		String appNo = shadowOf(submit).getNextStartedActivity().getStringExtra("appNO");
		// A second submit while the first order is unpaid shows UNPAID; confirming opens the
		// details of that same order, and only one open order of type 02 exists.
		click(submit, R.id.qr);
		waitText(submit, UNPAID);
		confirm();
		assertEquals(appNo, next(submit, ChargeOrderDetailsActivity.class).getIntent().getStringExtra("appNo"));
		assertEquals(1, count("02", "0"));

		// Moving the order to another mobile makes the gun busy for ME, so a new order on it is
		// refused and confirming returns to ActivityCapture.
		lastOrder().addProperty("mobile", "13900000002");
		SubmitChargeOrderActivity second = launch(SubmitChargeOrderActivity.class, pile("100101"));
		amount(second, "20");
		type(second, R.id.cdcph, "京A12345");
		click(second, R.id.qr);
		waitText(second, "该充电枪正在使用中，请更换充电枪");
		confirm();
		next(second, ActivityCapture.class);
	}

	/** From Home's 充电站 the charge in progress shows; the pile charges until the planned energy is in, and the order ends. */
	@Test
	public void pileChargesToTheEnd() {
		MainActivity main = start();
		// 14 yuan on the 7 kW slow pile; once settled the balance is 200 less 14, 186.00.
		ActivityController<PayEndActivity> end = payFromBalance(submitted("100103", "14", "京A12345"));
		end.pause().stop().destroy();
		waitStarted(end.get());
		ActivityController<ChargeScheduleActivity> sc = open(end.get(), ChargeScheduleActivity.class);
		click(sc.get(), R.id.cdztkz);
		waitText(sc.get(), "充电中");
		// The schedule is destroyed before the clock moves, so the tile has to reopen it to show
		// the charge.
		sc.pause().stop().destroy();
		JsonObject o = lastOrder();
		// After 60 minutes the screen shows 70% with 25 minutes left, which fits 7 kWh of the
		// 10.00 kWh the order ends with; 30 more minutes passes full, and the schedule opens the
		// completed details.
		server.state().chargeClock += 60 * 60000;
		ChargeScheduleActivity schedule = tile(main, ChargeScheduleActivity.class);
		waitText(schedule, "70%");
		assertTrue(screen(schedule).contains("预计充满还需25分钟"));
		server.state().chargeClock += 30 * 60000;
		idleFor(30000);
		waitStarted(schedule);
		ChargeOrderDetailsActivity det = next(schedule, ChargeOrderDetailsActivity.class);
		waitText(det, "充电完成");
		assertEquals("10.00kw/h", textOf(det, R.id.charging_pq));
		assertEquals("14.00", textOf(det, R.id.settle_bal));
		assertEquals("1", str(o, "orderFlag"));
		assertEquals("186.00", balance());
	}
}
