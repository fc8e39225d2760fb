/*
 * Drives the pay centre, WXPayEntryActivity, for recharges and for paying orders, with the pay
 * SDKs answering inside the test. PayTask answers cancelled unless answerPaidOnce is called before
 * an attempt, and UnionPay's PayActivity is run by hand with its result passed back. Server state
 * is read after each step through lastRecharge, balance and the seeded order objects. The Alipay
 * notify path is fetched with get to settle a payment as Alipay's notice would.
 */
package com.selmenix.android_new_energy_car.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MyAcctMoneyActivity;
import com.selmenix.android_new_energy_car.activity.PayEndActivity;
import com.selmenix.android_new_energy_car.activity.RechargeSuccessAcitivity;
import com.selmenix.android_new_energy_car.server.State;
import com.unionpay.uppay.PayActivity;

import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Wallet and balance, recharge in the pay centre, paying an order from the balance. */
public class WalletTest extends WalletBase {

	/**
	 * The last recharge record the server stored; this throws when the list is empty, so call it
	 * only after a recharge request.
	 */
	static JsonObject lastRecharge() {
		List<JsonObject> list = server.state().recharges;
		return list.get(list.size() - 1);
	}

	@Test
	public void walletShowsBalanceFromMineTab() {
		// The Mine tab's figures come from the seed account: 200.00 free, 50.00 frozen, 120 points
		// and 3 coupons. The wallet screen then loads the same balance.
		MainActivity main = mineTab();
		assertEquals("200.00", textOf(main, R.id.mine_acct_money_txt));
		assertEquals("50.00", textOf(main, R.id.mine_acct_frozen_money_txt));
		assertEquals("120", textOf(main, R.id.mine_point_txt));
		assertEquals("3", textOf(main, R.id.mine_coupon_num_txt));
		click(main, R.id.mine_acct_money_lilayout);
		MyAcctMoneyActivity money = next(main, MyAcctMoneyActivity.class);
		waitText(money, R.id.my_acct_money_total_money_txt, "200.00");
		assertEquals("冻结总金额 50.00元", textOf(money, R.id.my_acct_money_ensure_money_txt));
	}

	/** The Alipay stand-in answers cancelled, then (by the test's call) paid; Alipay's notice then credits the balance. */
	@Test
	public void rechargeByAlipayCancelledThenPaid() throws Exception {
		MainActivity main = mineTab();
		click(main, R.id.mine_acct_money_lilayout);
		// open keeps the controller, so the wallet screen can be cycled through its lifecycle at
		// the end.
		ActivityController<MyAcctMoneyActivity> money = open(main, MyAcctMoneyActivity.class);
		click(money.get(), R.id.my_acct_money_recharge_btn);
		WXPayEntryActivity pay = next(money.get(), WXPayEntryActivity.class);
		type(pay, R.id.czje, "50");
		click(pay, R.id.recharge_ali_pay);
		click(pay, R.id.recharge_next_step_btn);
		waitToast("支付失败");
		// The cancelled attempt still leaves a recharge record, with channel 01 and status 01. It
		// neither changes the balance nor starts a result screen.
		JsonObject r = lastRecharge();
		assertEquals("01", State.str(r, "transactionChannel"));
		assertEquals("01", State.str(r, "payStatus"));
		assertEquals("200.00", balance());
		assertNull(shadowOf(pay).getNextStartedActivity());

		PayTask.answerPaidOnce();
		click(pay, R.id.recharge_next_step_btn);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		RechargeSuccessAcitivity done = next(pay, RechargeSuccessAcitivity.class);
		assertEquals("您本次充值金额为：50元", textOf(done, R.id.czje));
		// Re-read after the paid attempt. The success screen alone credits nothing: the balance
		// stays 200.00 until the notify request answers success and adds 50 for 250.00. Repeating
		// the notify for the same order answers fail and credits nothing more.
		r = lastRecharge();
		assertEquals("200.00", balance());
		assertEquals("success", get("channel/alipay/notify?out_trade_no=" + State.str(r, "orderNo")));
		assertEquals("fail", get("channel/alipay/notify?out_trade_no=" + State.str(r, "orderNo")));
		assertEquals("250.00", balance());
		assertEquals("已支付", State.str(r, "payStatusName"));
		// Stopping and restarting the wallet screen makes it load the balance again, now 250.00.
		money.pause().stop().restart().start().resume();
		waitText(money.get(), R.id.my_acct_money_total_money_txt, "250.00");
	}

	/** WeChat and UnionPay: their recharge orders, UnionPay's test order number; both answer cancelled. Mistakes in the amount. */
	@Test
	public void rechargeByWeChatAndUnionPayCancelledAndMistakes() throws Exception {
		mineTab();
		int before = server.state().recharges.size();
		WXPayEntryActivity pay = launch(WXPayEntryActivity.class, new Intent().putExtra("isRecharge", true));
		// The amount is checked before the channel. An empty amount, a zero amount and a missing
		// channel each raise a dialog, and none of them creates a recharge record.
		click(pay, R.id.recharge_next_step_btn);
		waitDialog("请输入充值金额");
		type(pay, R.id.czje, "0");
		click(pay, R.id.recharge_next_step_btn);
		waitDialog("充值金额不能为0元");
		type(pay, R.id.czje, "30");
		click(pay, R.id.recharge_next_step_btn);
		waitDialog("请选择充值方式");
		assertEquals(before, server.state().recharges.size());

		click(pay, R.id.recharge_wechat_pay);
		click(pay, R.id.recharge_next_step_btn);
		waitFor(() -> server.state().recharges.size() == before + 1);
		// The WeChat recharge record appears first. Idling lets the app finish handling WeChat's
		// answer, after which no plain activity has been started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("03", State.str(lastRecharge(), "transactionChannel"));
		assertNull(shadowOf(pay).getNextStartedActivity());

		// Drains every intent started for a result so far, so the peek below sees only the one the
		// UnionPay choice starts.
		while (shadowOf(pay).getNextStartedActivityForResult() != null) {
		}
		click(pay, R.id.recharge_union_pay);
		click(pay, R.id.recharge_next_step_btn);
		waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult plugin = shadowOf(pay).getNextStartedActivityForResult();
		JsonObject r = lastRecharge();
		assertEquals("02", State.str(r, "transactionChannel"));
		assertEquals(State.str(r, "tn"), plugin.intent.getStringExtra("tn"));
		// PayActivity finishes as soon as it is set up. Its result code and intent are handed back
		// to the pay centre as the answer to that request, which the app reports as a cancelled
		// payment.
		PayActivity up = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		assertTrue(up.isFinishing());
		shadowOf(pay).receiveResult(plugin.intent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
		waitToast("用户取消了支付");
		assertEquals("200.00", balance());

		// The test order number URL comes from a system property, and its answer must be exactly
		// 21 digits.
		String tn = read(new URL(System.getProperty("energycar.tn.url")));
		assertTrue(tn, tn.matches("\\d{21}"));
	}

	/** A charge order paid with 100 points (more than the 120 held fall back to 100) and the rest from the balance, ending in PayEndActivity (prepayOrder). */
	@Test
	public void payOrderFromBalanceWithPoints() {
		mineTab();
		JsonObject order = unpaidOrder("P1001", "02", "充电", "30.00");
		WXPayEntryActivity pay = launch(WXPayEntryActivity.class,
				new Intent().putExtra("appNO", "P1001").putExtra("flag", "10001").putExtra("money", "30.00"));
		waitText(pay, R.id.able_money, "200.00");
		// Turning points on proposes 100 although 120 are held. Typing 500 raises the
		// too-many-points dialog, and confirming it puts back 100.
		click(pay, R.id.open_points);
		assertEquals("100", textOf(pay, R.id.point_number));
		type(pay, R.id.point_number, "500");
		waitDialog("积分数超过可用积分");
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_button1).performClick();
		assertEquals("100", textOf(pay, R.id.point_number));
		// The amount due drops from 30.00 to 29.00, so 100 points count as 1.00. Paying from the
		// balance then leaves 200.00 − 29.00 = 171.00 and 120 − 100 = 20 points.
		assertEquals("29.00", textOf(pay, R.id.ssfy));
		click(pay, R.id.pay_center_acct_relayout);
		click(pay, R.id.pay_center_pay_btn);
		payPassword("666666");
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		PayEndActivity end = next(pay, PayEndActivity.class);
		assertEquals("订单号：P1001", textOf(end, R.id.app_no));
		assertEquals("29.00", textOf(end, R.id.je));
		assertEquals("171.00", balance());
		assertEquals(20, account().points);
		// The object from unpaidOrder is the one the server updates, so its payStatus shows the
		// payment.
		assertEquals("02", State.str(order, "payStatus"));
	}

	/** An order dearer than the balance is refused there; paid through Alipay, the order is settled on Alipay's notice. */
	@Test
	public void orderDearerThanBalancePaidThroughAlipay() throws Exception {
		mineTab();
		JsonObject order = unpaidOrder("P1002", "02", "充电", "300.00");
		WXPayEntryActivity pay = launch(WXPayEntryActivity.class,
				new Intent().putExtra("appNO", "P1002").putExtra("flag", "10001").putExtra("money", "300"));
		waitText(pay, R.id.able_money, "200.00");
		// With 300 due and 200.00 held, paying from the balance is refused after the password.
		// Choosing Alipay then lets the next press pay through PayTask.
		click(pay, R.id.pay_center_pay_btn);
		payPassword("666666");
		waitDialog("账户余额不足，请先充值");
		click(pay, R.id.recharge_alipay_relayout);
		PayTask.answerPaidOnce();
		click(pay, R.id.pay_center_pay_btn);
		waitToast("支付成功");
		next(pay, PayEndActivity.class);
		// The recharge made through Alipay carries the order number and the full 300.00. The order
		// stays at status 01 until the notify request settles it, and the balance is never
		// touched.
		JsonObject r = lastRecharge();
		assertEquals("P1002", State.str(r, "appNo"));
		assertEquals("300.00", State.str(r, "inExpAmount"));
		assertEquals("01", State.str(order, "payStatus"));
		get("channel/alipay/notify?out_trade_no=" + State.str(r, "orderNo"));
		assertEquals("02", State.str(order, "payStatus"));
		assertEquals("200.00", balance());
	}

	/** A rent order (payOrder): a short and a wrong pay password are refused, the right one pays. */
	@Test
	public void wrongPayPasswordRefusedThenRentOrderPaid() {
		mineTab();
		JsonObject order = unpaidOrder("R1001", "01", "租车", "80.00");
		order.addProperty("rentStatus", "06");
		order.addProperty("settleBal", "80.00");
		WXPayEntryActivity pay = launch(WXPayEntryActivity.class,
				new Intent().putExtra("appNO", "R1001").putExtra("flag", "10002").putExtra("money", "80"));
		waitText(pay, R.id.able_money, "200.00");
		click(pay, R.id.pay_center_pay_btn);
		// The second attempt is typed into the same popup without pressing pay again. The 3-digit
		// entry fails the six-digit check, and the wrong six-digit one is refused, with the
		// balance left at 200.00.
		payPassword("123");
		waitToast("支付密码位数为6位");
		payPassword("111111");
		waitToast("支付密码不正确");
		assertEquals("200.00", balance());
		click(pay, R.id.pay_center_pay_btn);
		payPassword("666666");
		waitToast("支付成功");
		assertTrue(pay.isFinishing());
		// The correct password pays 80.00 from the balance, 200.00 − 80.00 = 120.00, and the pay
		// centre finishes itself.
		assertEquals("120.00", balance());
		assertEquals("02", State.str(order, "payStatus"));
	}
}
