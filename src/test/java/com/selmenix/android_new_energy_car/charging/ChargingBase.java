/*
 * Shared steps for the charging tests on AppTest's helpers and in-process server: start logs in as
 * ME, and the other helpers drive SubmitChargeOrderActivity, the pay centre, dialogs and popups,
 * and look up the server's orders. Started activities are awaited with peekNextStartedActivity,
 * which leaves the intent queued, and then taken with next or open, which consume it. Each take
 * therefore needs a wait before it. Native graphics mode applies to the whole class.
 */
package com.selmenix.android_new_energy_car.charging;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.PayEndActivity;
import com.selmenix.android_new_energy_car.activity.SubmitChargeOrderActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.server.State;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the charging tests: the start, screens' texts and dialogs, the server's orders. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ChargingBase extends AppTest {

	static final String ME = "13800000001";

	@Before
	public void autoLoginOnAndClockStill() {
		MainActivity.isStopAutoLogin = false;
		server.state().chargeClock = System.currentTimeMillis();
	}

	/** MainActivity, then logging in as the seed account: its account, position and minimum amounts read. */
	static MainActivity start() {
		// Later screens may read these JdaApplication statics, so start returns only once none of
		// the four is null.
		MainActivity main = launch(MainActivity.class);
		login(ME, "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return JdaApplication.acctResultInfo != null && JdaApplication.location != null
						&& JdaApplication.minCharge != null && JdaApplication.cityCode != null;
			}
		});
		return main;
	}

	static void idleFor(long ms) {
		// Runs main-looper work posted within ms of the paused clock; 0 runs only what is already
		// due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static List<String> screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static void waitText(final Activity a, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// List.contains matches a whole text, not a substring, on the screen or in the
				// showing dialog.
				return screen(a).contains(text) || dialog().contains(text);
			}
		});
	}

	static void waitStarted(final Activity a) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only peeks, so the following next or open still finds the intent.
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
	}

	static List<String> dialog() {
		// Idling first lets a dialog posted to the looper appear; no dialog, or one already
		// dismissed, gives an empty list, which callers test with isEmpty.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? Collections.<String>emptyList() : texts(d.getWindow().getDecorView());
	}

	/** Taps the shown dialog's first button (确定). */
	static void confirm() {
		// Uses the latest dialog even if it is no longer showing, and fails only when none was
		// ever created.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		d.findViewById(R.id.prompt_dialog_button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that from started last, as Android starts it, with its controller. */
	static <A extends Activity> ActivityController<A> open(Activity from, Class<A> type) {
		// Takes and removes the intent, checks that it names type, and builds the activity with
		// Robolectric's setup, which runs create, start and resume.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The server's order of the number. */
	static JsonObject order(String appNo) {
		for (JsonObject o : server.state().orders) {
			if (appNo.equals(State.str(o, "appNo"))) {
				return o;
			}
		}
		// null when no order has that number.
		return null;
	}

	static JsonObject lastOrder() {
		// Throws IndexOutOfBoundsException when there are no orders.
		return server.state().orders.get(server.state().orders.size() - 1);
	}

	static String str(JsonObject o, String key) {
		return State.str(o, key);
	}

	static String balance() {
		// Formats ME's free balance with State.money, as in 164.00.
		return State.money(server.state().account(ME).freeBal);
	}

	static final String UNPAID = "您存在未支付的充电订单，请优先处理！";

	/** The intent a scan or a typed terminal number opens the charge order with, for the seed pile of the gun. */
	static Intent pile(String gunNo) {
		for (JsonObject p : server.state().chargePiles) {
			if (gunNo.equals(str(p, "gunNo"))) {
				// City and county are fixed; the rest comes from the first pile with that gun
				// number, under the Chinese extra keys the intent carries.
				return new Intent().putExtra("city", "340100").putExtra("county", "340104").putExtra("充电站编号", str(p, "colonyNo"))
						.putExtra("充电方式", str(p, "elecMode")).putExtra("充电桩编号", str(p, "pileNo")).putExtra("充电枪编号", gunNo)
						.putExtra("电压", str(p, "chargeVolt")).putExtra("功率", str(p, "powerRating"))
						.putExtra("最大电流", str(p, "maxCurrent")).putExtra("性能", "电压" + str(p, "chargeVolt") + "V");
			}
		}
		// An unknown gun fails the test with its number.
		throw new AssertionError(gunNo);
	}

	/** Types the amount to charge for and waits for its prepay quote. */
	static void amount(final Activity submit, final String yuan) {
		type(submit, R.id.jfxmnr, yuan);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The quote is compared with yuan at two decimals, so 36 waits for 36.00;
				// setScale(2) with no rounding mode throws for more than two decimals.
				return textOf(submit, R.id.ysje).equals(new java.math.BigDecimal(yuan).setScale(2).toPlainString());
			}
		});
	}

	/** How many of the seed account's orders of the type have the order flag (0 open, 1 done, 2 cancelled). */
	static long count(String type, String flag) {
		long n = 0;
		for (JsonObject o : server.state().orders) {
			// Orders of other mobiles are not counted.
			n += ME.equals(str(o, "mobile")) && type.equals(str(o, "orderType")) && flag.equals(str(o, "orderFlag")) ? 1 : 0;
		}
		return n;
	}

	/** A charge order submitted through SubmitChargeOrderActivity on the gun for the amount and car; its pay centre started. */
	static SubmitChargeOrderActivity submitted(String gunNo, String yuan, String car) {
		SubmitChargeOrderActivity submit = launch(SubmitChargeOrderActivity.class, pile(gunNo));
		amount(submit, yuan);
		type(submit, R.id.cdcph, car);
		click(submit, R.id.qr);
		// Returns with the pay intent still queued for payFromBalance or next.
		waitStarted(submit);
		return submit;
	}

	/** Pays in the pay centre that from started, from the balance with the pay password: the result page. */
	static ActivityController<PayEndActivity> payFromBalance(Activity from) {
		final WXPayEntryActivity pay = next(from, WXPayEntryActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// able_money turning non-empty shows the balance has loaded before the account row
				// is chosen.
				return textOf(pay, R.id.able_money).length() > 0;
			}
		});
		click(pay, R.id.pay_center_acct_relayout);
		click(pay, R.id.pay_center_pay_btn);
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((TextView) p.getContentView().findViewById(R.id.password)).setText("666666");
		p.getContentView().findViewById(R.id.qr).performClick();
		waitStarted(pay);
		return open(pay, PayEndActivity.class);
	}

	/** Taps Home's 充电站 and opens the screen it leads to. */
	static <A extends Activity> A tile(MainActivity main, Class<A> type) {
		click(main, R.id.item_chong);
		// The tile leads to different screens depending on the account's orders, so callers name
		// the type they expect and next checks it.
		waitStarted(main);
		return next(main, type);
	}
}
