package com.selmenix.android_new_energy_car.wallet;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.server.State;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the wallet tests: the seed account, its Mine tab, dialogs, toasts, popups, lists. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class WalletBase extends AppTest {

	static final String MOBILE = "13800000001";

	@Before
	public void autoLoginOn() {
		MainActivity.isStopAutoLogin = false;
	}

	static State.Account account() {
		return server.state().account(MOBILE);
	}

	static String balance() {
		return State.money(account().freeBal);
	}

	/** MainActivity with the seed account logged in through the Mine tab, its tab filled. */
	static MainActivity mineTab() {
		final MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_mine_lilayout);
		shadowOf(main).getNextStartedActivity();
		login(MOBILE, "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return textOf(main, R.id.mine_phone_txt).contains("*") && textOf(main, R.id.mine_acct_money_txt).length() > 0;
			}
		});
		return main;
	}

	/** The activity that from started last, as Android starts it, with its controller. */
	static <A extends Activity> ActivityController<A> open(Activity from, Class<A> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** An order of the seed account as its area stores one, awaiting payment. */
	static JsonObject unpaidOrder(String appNo, String type, String typeName, String amount) {
		JsonObject o = new JsonObject();
		for (String[] kv : new String[][] { { "mobile", MOBILE }, { "appNo", appNo }, { "orderType", type },
				{ "orderTypeName", typeName }, { "applyTime", "2024-06-01 08:00:00" }, { "payStatus", "01" },
				{ "orderAmt", amount }, { "orderFlag", "0" }, { "busiStatus", "01" }, { "busiStatusName", "待支付" } }) {
			o.addProperty(kv[0], kv[1]);
		}
		server.state().orders.add(o);
		return o;
	}

	static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? Collections.<String>emptyList() : texts(d.getWindow().getDecorView());
	}

	static void waitDialog(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogTexts().contains(text);
			}
		});
	}

	static void waitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitText(final Activity a, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return textOf(a, id).equals(text);
			}
		});
	}

	/** Types the pay password into the popup shown last and confirms it. */
	static void payPassword(String password) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no popup", p);
		((TextView) p.getContentView().findViewById(R.id.password)).setText(password);
		p.getContentView().findViewById(R.id.qr).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows a list of the app shows (its own adapter's, without header and footer). */
	static int rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps "查看更多" under the list. */
	static void loadMore(ListView lv) {
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	/** Whether the list offers "查看更多" under its rows. */
	static boolean offersMore(ListView lv) {
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		return footer.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	/** What the replacement server answers to a GET of path (its base address prepended). */
	static String get(String path) throws Exception {
		return read(new URL(server.baseUrl() + path));
	}

	static String read(URL url) throws Exception {
		InputStream in = url.openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
