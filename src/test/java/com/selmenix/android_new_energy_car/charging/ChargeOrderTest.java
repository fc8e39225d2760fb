/*
 * Tests what Home's 充电站 tile opens depending on the seed account's charge orders, with
 * ChargingBase submitting and paying orders through the real screens. With no order it opens
 * PromptActivity, with an unpaid one ChargeOrderDetailsActivity, and with paid ones
 * MyChargingOrderActivity. Cancellation is checked on screen, in the server's orderFlag and in the
 * balance.
 */
package com.selmenix.android_new_energy_car.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.ActivityCapture;
import com.selmenix.android_new_energy_car.activity.ChargeOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ChargeScheduleActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MyChargingOrderActivity;
import com.selmenix.android_new_energy_car.activity.PromptActivity;
import com.selmenix.android_new_energy_car.activity.SubmitChargeOrderActivity;

import org.junit.Test;

/** Charge orders from Home's 充电站: the prompt without one, details with pay and cancel, several listed. */
public class ChargeOrderTest extends ChargingBase {

	@Test
	public void noOrderPromptsToScan() {
		PromptActivity prompt = tile(start(), PromptActivity.class);
		assertTrue(screen(prompt).contains("我要充电"));
		click(prompt, R.id.icon_ts);
		next(prompt, ActivityCapture.class);
	}

	/** An unpaid order opens from Home in its details, offered for payment of its amount, and is cancelled there. */
	@Test
	public void unpaidOrderPayOrCancel() {
		MainActivity main = start();
		// getNextStartedActivity takes the pay intent that submitted left queued; its extra is
		// appNO with a capital O, while the details screen is launched with appNo.
		String appNo = shadowOf(submitted("100101", "36", "京A12345")).getNextStartedActivity().getStringExtra("appNO");
		ChargeOrderDetailsActivity det = tile(main, ChargeOrderDetailsActivity.class);
		waitText(det, "待支付");
		assertEquals("36.00", textOf(det, R.id.settle_bal));
		// Paying from details starts the pay centre with flag 10001, the order number and 36.00,
		// and finishes the details screen.
		click(det, R.id.ljzf);
		Intent pay = shadowOf(det).getNextStartedActivity();
		assertEquals("10001", pay.getStringExtra("flag"));
		assertEquals(appNo, pay.getStringExtra("appNO"));
		assertEquals("36.00", pay.getStringExtra("money"));
		assertTrue(det.isFinishing());

		det = launch(ChargeOrderDetailsActivity.class, new Intent().putExtra("appNo", appNo));
		waitText(det, "待支付");
		// Here the home button cancels after a confirm; an unpaid order refunds nothing, so the
		// balance stays 200.00 and the tile falls back to PromptActivity.
		click(det, R.id.basefinal_home_btn);
		confirm();
		waitText(det, "已取消");
		assertEquals(View.GONE, det.findViewById(R.id.ljzf).getVisibility());
		assertEquals("2", str(order(appNo), "orderFlag"));
		assertEquals("200.00", balance());
		tile(main, PromptActivity.class);
	}

	/** Two cars charged at once: Home lists both; a car with an open order can't have another; a paid one cancelled before it starts pays back. */
	@Test
	public void paidOrdersListedAndOneCancelled() {
		MainActivity main = start();
		payFromBalance(submitted("100101", "36", "京A12345"));
		payFromBalance(submitted("100102", "18", "皖A12345"));
		// 200.00 less 36 and 18 leaves 146.00.
		assertEquals("146.00", balance());
		MyChargingOrderActivity mine = tile(main, MyChargingOrderActivity.class);
		ListView rows = (ListView) mine.findViewById(R.id.my_car_msg_listv);
		assertEquals(2, rows.getCount());
		// Row 1 opens ChargeScheduleActivity with flag 01; its appNo is the order cancelled below.
		rows.performItemClick(null, 1, 1);
		ChargeScheduleActivity schedule = next(mine, ChargeScheduleActivity.class);
		assertEquals("01", schedule.getIntent().getStringExtra("flag"));
		String appNo = schedule.getIntent().getStringExtra("appNo");

		// A new order on another gun for the same car's plate is refused with the unfinished-order
		// message.
		SubmitChargeOrderActivity again = launch(SubmitChargeOrderActivity.class, pile("100103"));
		amount(again, "14");
		type(again, R.id.cdcph, str(order(appNo), "licenseNo"));
		click(again, R.id.qr);
		waitText(again, "您有未完成订单");

		ChargeOrderDetailsActivity det = launch(ChargeOrderDetailsActivity.class, new Intent().putExtra("appNo", appNo));
		waitText(det, "待充电");
		click(det, R.id.basefinal_home_btn);
		confirm();
		waitText(det, "已取消");
		// The refund is the cancelled order's amount added to 146; the amount must end in .00,
		// since that suffix is cut off and the rest parsed as an int, or parseInt throws.
		assertEquals(146 + Integer.parseInt(str(order(appNo), "orderAmt").replace(".00", "")) + ".00", balance());
	}
}
