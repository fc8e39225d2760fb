/*
 * Drives the micro-energy screens against the test server's order list. Three paid orders are
 * seeded, a month is picked on the date popup's wheels, and the monthly totals are checked. The
 * consumption-analysis and environmental-index screens are then opened from the same
 * MicroEnergyActivity. Each screen's sharing is checked through share.
 */
package com.selmenix.android_new_energy_car.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.ConsumptionAnalysisActivity;
import com.selmenix.android_new_energy_car.activity.EnvironmentalProtectionIndexActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MicroEnergyActivity;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker3;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Micro-energy (the month's bill, bar chart, month choice), consumption analysis, environmental index, sharing. */
public class EnergyTest extends WalletBase {

	/** Shares the screen through the title bar's button: a picture of it goes to the system's chooser. */
	static void share(Activity a) {
		click(a, R.id.basefinal_home_btn);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
	}

	/**
	 * Sets the wheel, then calls its value-change listener by hand with the old and new values,
	 * because NumberPicker.setValue does not notify the listener and DateTimePicker3 would
	 * otherwise miss the change.
	 */
	static void turn(NumberPicker wheel, int value) {
		int old = wheel.getValue();
		wheel.setValue(value);
		shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
	}

	/**
	 * The orders' apply time is moved to March 2023, so the screen shows no_order for the month it
	 * opens on. The orders appear only after the wheels are turned to 2023 and 3. Their amounts
	 * add up as 100.00 + 50.00 + 20.00 = 170.00 for t_settle_bal, and t_order_amount counts the 3
	 * orders.
	 */
	@Test
	public void monthBillAnalysisAndIndex() {
		for (String[] o : new String[][] { { "R1001", "01", "100.00" }, { "P1001", "02", "50.00" }, { "K1001", "03", "20.00" } }) {
			JsonObject paid = unpaidOrder(o[0], o[1], "", o[2]);
			paid.addProperty("payStatus", "02");
			paid.addProperty("applyTime", "2023-03-05 10:00:00");
		}
		MainActivity main = mineTab();
		click(main, R.id.micro_energy);
		MicroEnergyActivity me = next(main, MicroEnergyActivity.class);
		waitFor(() -> me.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);

		click(me, R.id.select_time);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		DateTimePicker3 picker = (DateTimePicker3) p.getContentView().findViewById(R.id.date);
		turn((NumberPicker) picker.getChildAt(0), 2023);
		turn((NumberPicker) picker.getChildAt(1), 3);
		p.getContentView().findViewById(R.id.qd).performClick();
		waitText(me, R.id.t_order_amount, "3");
		assertEquals("2023", textOf(me, R.id.year));
		assertEquals("3", textOf(me, R.id.month));
		assertEquals("170.00", textOf(me, R.id.t_settle_bal));
		assertEquals("102.00kg", textOf(me, R.id.carbon_total));
		assertEquals("100%", textOf(me, R.id.protection_score));
		share(me);

		// The analysis splits the same orders by type: the type-01 order's 100.00 is rent_money,
		// the single type-02 order counts as one charge, and the type-03 order's 20.00 is
		// colony_money.
		click(me, R.id.consumption_analysis);
		ConsumptionAnalysisActivity ca = next(me, ConsumptionAnalysisActivity.class);
		assertEquals("100.00元", textOf(ca, R.id.rent_money));
		assertEquals("1次", textOf(ca, R.id.count_charge));
		assertEquals("20.00元", textOf(ca, R.id.colony_money));
		share(ca);

		// Clicked on me again, so next reads the intent me started rather than anything started
		// from ca.
		click(me, R.id.environmental_protection_index);
		EnvironmentalProtectionIndexActivity ep = next(me, EnvironmentalProtectionIndexActivity.class);
		assertEquals("102.00KG", textOf(ep, R.id.carbon_total));
		assertEquals("44348ML", textOf(ep, R.id.gasoline_amount));
		assertEquals("40.00KG", textOf(ep, R.id.charge_carbon_total));
		share(ep);
	}
}
