/*
 * Drives the group-charging screens under Robolectric against the in-process test server reached
 * through server.state(). reserveFromHome checks that Home's 预约充电 entry asks for a login first and
 * then leads to the join and DIY screens. groupChargingSettlement seeds one order through
 * groupOrder and reopens the settlement screen from ClusterChargingActivity each time the order
 * changes. Each time it checks the texts shown and the intent the button starts. The test changes
 * the seeded object with set and expects the next opening to show the change.
 */
package com.selmenix.android_new_energy_car.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.ChargingSettlementActivity;
import com.selmenix.android_new_energy_car.activity.ClusterChargingActivity;
import com.selmenix.android_new_energy_car.activity.ClusterOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.DIYClusterActivity;
import com.selmenix.android_new_energy_car.activity.JoinClusterPointActivity;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.ReservationChargeActivity;

import java.util.Arrays;

import org.junit.Test;

/** Reserving a charge from Home (a group charge), group charging and its settlement. */
public class GroupChargingTest extends ChargingBase {

	@Test
	public void reserveFromHome() {
		MainActivity main = launch(MainActivity.class);
		// Tapped before login, this entry leads to LoginActivity. After login, the same tap opens
		// the reservation screen.
		click(main, R.id.item_yu);
		next(main, LoginActivity.class);
		login(ME, "123456");
		click(main, R.id.item_yu);
		ReservationChargeActivity reserve = next(main, ReservationChargeActivity.class);
		click(reserve, R.id.reservation_charge_join_lilayout);
		next(reserve, JoinClusterPointActivity.class);
		click(reserve, R.id.reservation_charge_diy_lilayout);
		next(reserve, DIYClusterActivity.class);
	}

	/** The group order as the group service keeps it: a fixed group at 科大集群点, awaiting payment. */
	static JsonObject groupOrder() {
		// Pay status 01 with fee lines of 30.00 and 5.00, which add up to the orderAmt of 35.00
		// that the settlement screen must show.
		JsonObject o = JsonParser.parseString("{\"mobile\":\"" + ME + "\",\"appNo\":\"C9001\",\"orderType\":\"03\","
				+ "\"orderTypeName\":\"集群充电\",\"applyTime\":\"2030-05-31 09:00:00\",\"colonyAddr\":\"合肥市包河区金寨路96号\","
				+ "\"colonyNo\":\"K0001\",\"licenseNo\":\"皖A12345\",\"tariffType\":\"03\",\"colonyBgnTime\":\"203006011000\","
				+ "\"colonyEndTime\":\"203006011200\",\"planChargingPq\":\"20.00\",\"orderAmt\":\"35.00\",\"orderFlag\":\"0\","
				+ "\"prcChargeDetList\":[{\"itemName\":\"电费\",\"pricingAmt\":\"30.00\"},{\"itemName\":\"服务费\",\"pricingAmt\":\"5.00\"}],"
				+ "\"payStatus\":\"01\",\"payStatusName\":\"待支付\",\"colonyStatus\":\"01\",\"colonyStatusName\":\"待确认\"}").getAsJsonObject();
		// Added to the server's order list, so the user's next request for a group order finds it.
		server.state().orders.add(o);
		return o;
	}

	@Test
	public void groupChargingSettlement() {
		start();
		ClusterChargingActivity group = launch(ClusterChargingActivity.class);
		// No order is seeded yet, so the settlement screen shows its no-order text.
		click(group, R.id.kscd);
		ChargingSettlementActivity none = next(group, ChargingSettlementActivity.class);
		waitText(none, "您当前没有集群充电订单");

		JsonObject o = groupOrder();
		click(group, R.id.kscd);
		ChargingSettlementActivity settle = next(group, ChargingSettlementActivity.class);
		waitText(settle, "待支付");
		// 20.00KWH is planChargingPq. 0KWH and 0元 stand for the charged amounts, which the order
		// does not hold yet.
		assertTrue(screen(settle).containsAll(Arrays.asList("合肥市包河区金寨路96号", "皖A12345", "20.00KWH", "0KWH",
				"0元", "电费", "30.00元")));
		assertEquals("35.00元", textOf(settle, R.id.settlement_order_amt_txt));
		assertEquals("立即支付", textOf(settle, R.id.settlement_submit_btn));
		click(settle, R.id.settlement_submit_btn);
		Intent pay = shadowOf(settle).getNextStartedActivity();
		// The payment intent carries the order number under the key appNO, with a capital O, and
		// the amount as the server sent it, 35.00.
		assertEquals("10003", pay.getStringExtra("flag"));
		assertEquals("C9001", pay.getStringExtra("appNO"));
		assertEquals("35.00", pay.getStringExtra("money"));

		set(o, "payStatus", "02", "payStatusName", "已支付", "colonyStatus", "04", "colonyStatusName", "充电中",
				"chargingPq", "12.50", "chargingAmt", "22.00");
		// set has marked the order paid and charging, with 12.50 kWh and 22.00 yuan. A fresh
		// opening must show those values and switch the button to 查看订单, which opens the order's
		// details by appNo.
		click(group, R.id.kscd);
		settle = next(group, ChargingSettlementActivity.class);
		waitText(settle, "充电中");
		assertTrue(screen(settle).containsAll(Arrays.asList("12.50KWH", "22.00元")));
		assertEquals("查看订单", textOf(settle, R.id.settlement_submit_btn));
		click(settle, R.id.settlement_submit_btn);
		assertEquals("C9001", next(settle, ClusterOrderDetailsActivity.class).getIntent().getStringExtra("appNo"));
		// While an order is shown, the no-order text stays hidden.
		assertEquals(View.GONE, settle.findViewById(R.id.settlement_no_order_txt).getVisibility());
	}

	/**
	 * Reads kv as key and value in turn. An odd count makes the last key throw
	 * ArrayIndexOutOfBoundsException when kv[i + 1] is read.
	 */
	static void set(JsonObject o, String... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
	}
}
