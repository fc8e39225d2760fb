/*
 * Checks the charge-card screen reached from MainActivity against the server's chargeCards: two
 * cards listed with their states, binding refused for an empty or unknown number and accepted for
 * a free one, and unbinding offered on the first row but not the second.
 */
package com.selmenix.android_new_energy_car.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MyChargeCardActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Charge cards from the Mine tab: the list, binding a card by its number, unbinding one. */
public class ChargeCardTest extends ChargingBase {

	/**
	 * Waits until the list has an adapter reporting exactly n rows; a missing adapter counts as
	 * not yet loaded.
	 */
	static void rows(final ListView list, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
	}

	/**
	 * The home button opens the add-card popup; the number is typed into its edit text and sent
	 * with its add button, so callers wait for the outcome themselves.
	 */
	static void bind(MyChargeCardActivity cards, String cardNo) {
		click(cards, R.id.basefinal_home_btn);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) p.getContentView().findViewById(R.id.pupwindow_car_car_no_edit)).setText(cardNo);
		p.getContentView().findViewById(R.id.pupwindow_car_add_btn).performClick();
	}

	@Test
	public void cardsBindAndUnbind() {
		MainActivity main = start();
		click(main, R.id.my_charge_card);
		MyChargeCardActivity cards = next(main, MyChargeCardActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.my_car_msg_listv);
		rows(list, 2);
		assertTrue(screen(cards).containsAll(java.util.Arrays.asList("8800000001", "正常", "8800000002", "已挂失")));

		bind(cards, "");
		waitText(cards, "请输入充电卡号");
		confirm();
		bind(cards, "8800000009");
		waitText(cards, "充电卡不存在");
		confirm();
		bind(cards, "8800000003");
		rows(list, 3);
		// The third card in the server list is now bound to ME's mobile.
		assertEquals(ME, str(server.state().chargeCards.get(2), "mobile"));

		// Long clicks go straight to the listener with a null view; row 1 brings up no dialog,
		// while row 0 asks to unbind and, once confirmed, clears that card's mobile.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertTrue(dialog().isEmpty());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertTrue(dialog().contains("是否对此卡解除绑定？"));
		confirm();
		rows(list, 2);
		assertNull(str(server.state().chargeCards.get(0), "mobile"));
	}
}
