/*
 * Checks the wallet's record lists, withdrawing, coupon choice and the points list, each starting
 * from the seed account logged in on the Mine tab by mineTab. Lists are read through rows and
 * texts, paged with loadMore and refreshed with pullDown. server.state() is read directly to
 * confirm what a request changed, such as the last withdrawal or the account balance.
 */
package com.selmenix.android_new_energy_car.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.privivio.view.XListView;
import com.selmenix.android.energycar.MyPointActivity;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.CouponActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MyAcctMoneyActivity;
import com.selmenix.android_new_energy_car.activity.MyCouponActivity;
import com.selmenix.android_new_energy_car.activity.RechargeRecordActivity;
import com.selmenix.android_new_energy_car.activity.SpendRecordlActivity;
import com.selmenix.android_new_energy_car.activity.TakeMoneyActivity;
import com.selmenix.android_new_energy_car.activity.TakeMoneyRecordActivity;
import com.selmenix.android_new_energy_car.activity.TakeMoneySuccessActivity;
import com.selmenix.android_new_energy_car.domain.Coupon;
import com.selmenix.android_new_energy_car.server.State;
import com.selmenix.android_new_energy_car.util.CouponUtils;

import java.util.List;

import org.junit.Test;

/** Records, withdrawing, coupons and points. */
public class RecordsTest extends WalletBase {

	/**
	 * Recharge records come ten to a page. The first page shows 10 rows and loading more adds the
	 * 11th. A further load finds nothing, shows the no-more-data toast and hides the footer.
	 * Pulling down reloads only the first page, so the count drops back to 10 and the footer is
	 * offered again.
	 */
	@Test
	public void recordsPageRefreshAndLoadMore() {
		MainActivity main = mineTab();
		click(main, R.id.mine_acct_money_lilayout);
		MyAcctMoneyActivity money = next(main, MyAcctMoneyActivity.class);
		click(money, R.id.my_acct_money_recharge_record_lilayout);
		RechargeRecordActivity rec = next(money, RechargeRecordActivity.class);
		ListView lv = (ListView) rec.findViewById(R.id.recharge_record_msg_listv);
		waitFor(() -> rows(lv) == 10);
		assertEquals("充值总额  660.00元", textOf(rec, R.id.total_money_txt));
		assertTrue(texts(lv).contains("订单号CZ0011"));
		loadMore(lv);
		waitFor(() -> rows(lv) == 11);
		loadMore(lv);
		waitToast("没有更多的数据了");
		assertEquals(11, rows(lv));
		assertTrue(!offersMore(lv));
		pullDown(lv);
		waitFor(() -> rows(lv) == 10);
		assertTrue(offersMore(lv));

		// The spend and withdrawal records are opened from money, the wallet screen, whose started
		// intents next reads. The spend list's first row is the withdrawal entry.
		click(money, R.id.my_acct_money_spend_record_lilayout);
		SpendRecordlActivity spend = next(money, SpendRecordlActivity.class);
		ListView all = (ListView) spend.findViewById(R.id.all_msg_listv);
		waitFor(() -> rows(all) == 3);
		assertEquals("提现", texts(all).get(0));
		click(money, R.id.my_acct_money_take_money_record_lilayout);
		TakeMoneyRecordActivity taken = next(money, TakeMoneyRecordActivity.class);
		ListView tl = (ListView) taken.findViewById(R.id.take_money_msg_listv);
		waitFor(() -> rows(tl) == 1);
		assertTrue(texts(tl).toString(), texts(tl).containsAll(List.of("TX0001", "50.00元", "已到账")));
	}

	/** Withdrawing to a bank card: an empty card number, too much and a wrong pay password are refused. */
	@Test
	public void withdrawLowersBalance() {
		MainActivity main = mineTab();
		click(main, R.id.mine_acct_money_lilayout);
		MyAcctMoneyActivity money = next(main, MyAcctMoneyActivity.class);
		click(money, R.id.basefinal_home_btn);
		TakeMoneyActivity take = next(money, TakeMoneyActivity.class);
		assertEquals("200", textOf(take, R.id.take_money_take_money_txt));
		assertEquals("张三", textOf(take, R.id.take_money_name_txt));
		assertEquals(MOBILE, textOf(take, R.id.phone_number_txt));
		// The bank at list position 1 is chosen. Its name shows in select_bank, and its code is
		// checked below as the stored withdrawal's receivablesBank.
		click(take, R.id.select_bank);
		ListView banks = (ListView) take.findViewById(R.id.bank_list);
		banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
		assertEquals("建设银行", textOf(take, R.id.select_bank));
		// The checks run in order. With no card number, the card dialog shows even though 500 also
		// exceeds the 200 balance. Only once a card is typed is the 500 refused as an amount.
		type(take, R.id.take_money_take_money_num_edit, "500");
		click(take, R.id.take_money_take_momey_btn);
		waitDialog("卡号不能为空！");
		type(take, R.id.take_money_bank_no_edit, "6227000000000000002");
		click(take, R.id.take_money_take_momey_btn);
		waitDialog("请输入正确金额");
		type(take, R.id.take_money_take_money_num_edit, "50");
		click(take, R.id.take_money_take_momey_btn);
		// A wrong pay password is rejected by toast and leaves the balance at 200.00. The button
		// is pressed again so that a fresh password popup is shown.
		payPassword("111111");
		waitToast("支付密码错误");
		assertEquals("200.00", balance());
		click(take, R.id.take_money_take_momey_btn);
		payPassword("666666");
		waitFor(() -> shadowOf(take).peekNextStartedActivity() != null);
		TakeMoneySuccessActivity done = next(take, TakeMoneySuccessActivity.class);
		// The last stored withdrawal is the one just made, and the balance drops by its 50.00,
		// from 200.00 to 150.00.
		JsonObject w = server.state().withdrawals.get(server.state().withdrawals.size() - 1);
		assertEquals(State.str(w, "appNo"), textOf(done, R.id.success_serial_num_txt));
		assertEquals("建设银行", textOf(done, R.id.success_bank_txt));
		assertEquals("审核中", textOf(done, R.id.success_status_txt));
		assertEquals("0202", State.str(w, "receivablesBank"));
		assertEquals("50.00", State.str(w, "appAmount"));
		assertEquals("150.00", balance());
	}

	/** Mine: all coupons. For a bus order of 30 yuan: the usable ones, one picked; CouponUtils picks the best. */
	@Test
	public void couponsMineAndForAnOrder() {
		MainActivity main = mineTab();
		click(main, R.id.my_coupon);
		MyCouponActivity mine = next(main, MyCouponActivity.class);
		ListView ml = (ListView) mine.findViewById(R.id.listview);
		// Three coupons are listed, and their row texts include the four labels checked next.
		waitFor(() -> ml.getAdapter().getCount() == 3);
		assertTrue(texts(ml).toString(), texts(ml).containsAll(List.of("班车满减券", "满20元减", "班车折扣券", "租车券")));

		// The order is described only by the intent's extras: line type 01, line L0101, an amount
		// of 30 and the city code. Two of the account's three coupons are offered for it.
		CouponActivity pick = launch(CouponActivity.class, new Intent().putExtra("lineType", "01")
				.putExtra("lineNo", "L0101").putExtra("oldAmt", "30").putExtra("city", "340100"));
		ListView pl = (ListView) pick.findViewById(R.id.listview);
		waitFor(() -> pl.getAdapter().getCount() == 2);
		List<Coupon> usable = List.of((Coupon) pl.getAdapter().getItem(0), (Coupon) pl.getAdapter().getItem(1));
		// From the same two usable coupons, autoSelectCoupon returns CP0002 at an amount of 30 and
		// at 10, and CP0001 at 20.
		assertEquals("CP0002", CouponUtils.autoSelectCoupon(usable, "30").getCpnNo());
		assertEquals("CP0001", CouponUtils.autoSelectCoupon(usable, "20").getCpnNo());
		assertEquals("CP0002", CouponUtils.autoSelectCoupon(usable, "10").getCpnNo());
		// Tapping the first row ends the screen with result code CouponActivity.getCoupon and the
		// chosen Coupon in the serializable "coupon" extra.
		pl.performItemClick(pl.getAdapter().getView(0, null, pl), 0, 0);
		assertTrue(pick.isFinishing());
		assertEquals(CouponActivity.getCoupon, shadowOf(pick).getResultCode());
		Coupon chosen = (Coupon) shadowOf(pick).getResultIntent().getSerializableExtra("coupon");
		assertEquals(((Coupon) pl.getAdapter().getItem(0)).getCpnNo(), chosen.getCpnNo());
	}

	/**
	 * Points come in pages of ten as well: 10 rows at first and 11 after loading more, with 120
	 * shown as available.
	 */
	@Test
	public void pointsPaged() {
		MainActivity main = mineTab();
		click(main, R.id.mine_acct_point_lilayout);
		MyPointActivity points = next(main, MyPointActivity.class);
		XListView lv = (XListView) points.findViewById(R.id.point_msg_listv);
		waitFor(() -> rows(lv) == 10);
		assertEquals("120", textOf(points, R.id.able_point));
		loadMore(lv);
		waitFor(() -> rows(lv) == 11);
	}
}
