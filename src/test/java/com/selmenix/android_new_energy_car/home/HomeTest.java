/*
 * Drives the home tab of MainActivity under Robolectric against a fake server whose state each
 * test edits: orders, messages, attachments, the app version record and parameters. Static helpers
 * log in the seed account, trim or close its orders, publish a new version, and read either the
 * activity's next started intent or the latest prompt dialog; OrderTest reuses several of them.
 * Every change to server state is followed by a launch, click or broadcast that makes the app ask
 * again, and the test waits for the reply before asserting.
 */
package com.selmenix.android_new_energy_car.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.ActivityCapture;
import com.selmenix.android_new_energy_car.activity.BuyTicketsActivity;
import com.selmenix.android_new_energy_car.activity.ChargeOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ChargeScheduleActivity;
import com.selmenix.android_new_energy_car.activity.DeliverGoodsActivity;
import com.selmenix.android_new_energy_car.activity.DotListActivity;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MsgActivity;
import com.selmenix.android_new_energy_car.activity.MyChargingOrderActivity;
import com.selmenix.android_new_energy_car.activity.MyTicketActivity;
import com.selmenix.android_new_energy_car.activity.OrderDetailActivity;
import com.selmenix.android_new_energy_car.activity.PromptActivity;
import com.selmenix.android_new_energy_car.activity.ReservationChargeActivity;
import com.selmenix.android_new_energy_car.activity.SelectCityActivity;
import com.selmenix.android_new_energy_car.activity.SupplyQueryActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.OrderResultInfo;
import com.selmenix.android_new_energy_car.fragment.HomeFragment;
import com.selmenix.android_new_energy_car.server.State;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home tab: banners, parameters, unread flag, current order, version check, city, entries. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {

	/** MainActivity after a login, once the account record (which home's queries need) is in. */
	static MainActivity loggedIn() {
		// Launches a fresh MainActivity and logs in through it.
		return loggedIn(launch(MainActivity.class));
	}

	/**
	 * Returns the activity it was given, so a test can first click entries while logged out and
	 * then log in on the same screen without relaunching, as eachEntryOpensItsServiceScreen does.
	 */
	static MainActivity loggedIn(MainActivity main) {
		login("13800000001", "123456");
		// The wait polls a static application field rather than a view, so it ends as soon as the
		// login reply has been stored, whatever screen is in front.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return JdaApplication.acctResultInfo != null;
			}
		});
		return main;
	}

	/** Leaves the seed account only its orders with the given numbers. */
	static void keepOrders(final String... appNos) {
		// Only the seed account's orders are filtered and other mobiles keep theirs; with no
		// arguments the list is empty, so every order of that account is removed, which the
		// charging and paging tests rely on.
		server.state().orders.removeIf(o -> "13800000001".equals(State.str(o, "mobile"))
				&& !Arrays.asList(appNos).contains(State.str(o, "appNo")));
	}

	/**
	 * Sets orderFlag "1" on every order with this appNo; the app sees the change only on its next
	 * request, which the tests trigger by a broadcast or a click.
	 */
	static void closeOrder(String appNo) {
		for (JsonObject o : server.state().orders) {
			if (appNo.equals(State.str(o, "appNo"))) {
				o.addProperty("orderFlag", "1");
			}
		}
	}

	/** The intent the activity started last, checked to open the given screen. */
	static Intent started(Activity from, Class<?> type) {
		// getNextStartedActivity consumes the intent, so consecutive calls check consecutive
		// starts and a second check for the same click finds nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A missing intent is compared as null against the class name, so the assertion fails with
		// both names instead of a NullPointerException.
		assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * For entries whose target depends on a server reply: peeking waits without consuming, then
	 * started takes that same intent and checks its screen.
	 */
	static Intent startedAfterReply(final Activity from, Class<?> type) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return started(from, type);
	}

	static int backgroundRes(View v) {
		// Tells which drawable resource a background was inflated from, so the unread and read
		// message icons are compared by resource id rather than by pixels.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Loading dialogs lack the prompt message view, so the wait skips them and ends only on a
	 * showing prompt.
	 */
	static PromptDialogView dialog() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.prompt_dialog_message_txt) != null;
			}
		});
		return new PromptDialogView(ShadowDialog.getLatestDialog());
	}

	/**
	 * The message is read once, when the dialog is wrapped, so later changes to the dialog are not
	 * reflected.
	 */
	static final class PromptDialogView {
		final Dialog dialog;
		final String message;

		PromptDialogView(Dialog d) {
			dialog = d;
			message = ((TextView) d.findViewById(R.id.prompt_dialog_message_txt)).getText().toString();
		}

		void press(int button) {
			dialog.findViewById(button).performClick();
			// Running the main looper lets work the click posted, such as a dismiss, finish or
			// toast, complete before the test asserts.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * forced is the server's forcedUpdate flag, "0" for an optional and "1" for a forced update;
	 * the apk attachment is stored under "apk" plus the version, and the version record names its
	 * file.
	 */
	static void newVersion(String versionNo, String forced) {
		State.Attach apk = new State.Attach();
		apk.fileName = "energycar-" + versionNo + ".apk";
		apk.contentType = "application/vnd.android.package-archive";
		// 36 characters repeated 9 times gives a 324-character body; its bytes are what the
		// downloaded file must equal.
		apk.text = "0123456789abcdefghijklmnopqrstuvwxyz".repeat(9);
		server.state().attachments.put("apk" + versionNo, apk);
		server.state().appVersion.addProperty("versionNo", versionNo);
		server.state().appVersion.addProperty("forcedUpdate", forced);
		server.state().appVersion.addProperty("fileName", apk.fileName);
	}

	@Test
	public void homeShowsBannersParametersUnreadFlagAndCurrentOrder() {
		// Only R0001 is left for the seed account, so the unfinished-order tip can name just that
		// order.
		keepOrders("R0001");
		final MainActivity main = loggedIn();
		final ViewGroup flow = (ViewGroup) main.findViewById(R.id.viewflow);
		// Waits for one banner image with its drawable, the notice text and the two parameters,
		// "20" for minColony and "10" for minCharge.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return flow.getChildCount() == 1 && ((ImageView) flow.getChildAt(0)).getDrawable() != null
						&& texts(main.findViewById(R.id.main_notice)).contains("充电站全城覆盖")
						&& "20".equals(JdaApplication.minColony) && "10".equals(JdaApplication.minCharge);
			}
		});
		assertEquals("新能源汽车租赁上线啦", flow.getChildAt(0).getContentDescription());

		click(main, R.id.main_home_lilayout);
		final TextView ts = (TextView) main.findViewById(R.id.ts);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ts.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("您好，您有未完成的租赁订单，订单编号：R0001，点击可直接进入订单", ts.getText().toString());
		// Tapping the tip opens the order detail with that order's appNo as the "appNo" extra.
		ts.performClick();
		assertEquals("R0001", started(main, OrderDetailActivity.class).getStringExtra("appNo"));

		final View msg = main.findViewById(R.id.msg);
		// The broadcast makes home query again; with unread messages on the server the icon
		// becomes home_msg_icon2.
		main.sendBroadcast(new Intent(HomeFragment.ACTION_NAME));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return msg.getBackground() != null && backgroundRes(msg) == R.drawable.home_msg_icon2;
			}
		});
		// readFlag "02" on every message, together with closing R0001, should bring back the plain
		// icon and hide the tip after the next broadcast.
		for (JsonObject m : server.state().messages) {
			m.addProperty("readFlag", "02");
		}
		closeOrder("R0001");
		main.sendBroadcast(new Intent(HomeFragment.ACTION_NAME));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backgroundRes(msg) == R.drawable.home_msg_icon && ts.getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void newVersionIsDownloadedWithItsProgress() throws Exception {
		// Version 1.1 with forcedUpdate "0", so the prompt offers an optional update.
		newVersion("1.1", "0");
		MainActivity main = launch(MainActivity.class);
		PromptDialogView prompt = dialog();
		assertEquals("发现新版本，是否立即更新？", prompt.message);
		// With storage removed, accepting shows the no-SD-card toast yet still opens the download
		// popup, whose button starts at the pause label.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		prompt.press(R.id.prompt_dialog_button1);
		assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final View pop = popup.getContentView();
		TextView button = (TextView) pop.findViewById(R.id.download_btn);
		assertEquals("易行出行最新版本：1.1", ((TextView) pop.findViewById(R.id.download_text)).getText().toString());
		assertEquals("暂停", button.getText().toString());
		// The button toggles between pause and start, so this click leaves the download paused.
		button.performClick();
		assertEquals("开始", button.getText().toString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted again, pressing start resumes, and the wait ends when the progress
		// text reads "100%".
		button.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "100%".equals(((TextView) pop.findViewById(R.id.pro_text)).getText().toString());
			}
		});
		// savDir: the SD card as it was when HomeFragment was loaded (a temp dir under Robolectric).
		File apk = new File((File) ReflectionHelpers.getStaticField(HomeFragment.class, "savDir"), "energycar-1.1.apk");
		// The file saved under savDir must match the attachment byte for byte.
		assertArrayEquals(server.state().attachments.get("apk1.1").bytes(), Files.readAllBytes(apk.toPath()));
		assertTrue(ShadowToast.showedToast("下载成功"));
		// Not a package signed as the app is: the installer is never started.
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// No activity was started, confirming the installer was not launched.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newVersionPromptComesAtMostOncePerInterval() {
		newVersion("1.1", "0");
		MainActivity main = launch(MainActivity.class);
		// Declining with button2 stores the decline time as "reminderTime" in MainActivity's
		// preferences; -1 is read back if nothing was stored.
		dialog().press(R.id.prompt_dialog_button2);
		long declined = main.getPreferences(Context.MODE_PRIVATE).getLong("reminderTime", -1);
		assertTrue(declined > 0);

		// Waiting until the fragment has read version 1.1 into vNo ensures the check ran before
		// asserting that no prompt is showing.
		final MainActivity again = launch(MainActivity.class);
		final HomeFragment home = (HomeFragment) again.getSupportFragmentManager().getFragments().get(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1.1".equals(ReflectionHelpers.getField(home, "vNo"));
			}
		});
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// Moves the decline 49 hours earlier (49 × 3,600,000 = 176,400,000 ms); the next launch
		// prompts again, so 49 hours is past the interval.
		main.getPreferences(Context.MODE_PRIVATE).edit().putLong("reminderTime", declined - 49 * 3600000L).commit();
		launch(MainActivity.class);
		assertEquals("发现新版本，是否立即更新？", dialog().message);
	}

	@Test
	public void forcedUpdateOffersUpdateOrQuit() {
		newVersion("2.0", "1");
		MainActivity main = launch(MainActivity.class);
		PromptDialogView prompt = dialog();
		assertEquals("亲，当前版本已无法使用，请您更新至最新版本", prompt.message);
		// On a forced update, button2 quits: the activity finishes instead of carrying on with the
		// old version.
		prompt.press(R.id.prompt_dialog_button2);
		assertTrue(main.isFinishing());
	}

	@Test
	public void chosenCityIsShownAndKept() {
		MainActivity main = launch(MainActivity.class);
		View home = main.getSupportFragmentManager().getFragments().get(0).getView();
		// Tapping the title opens SelectCityActivity for a result; its intent is launched
		// directly, since Robolectric does not start it.
		home.findViewById(R.id.basefinal_title_txt).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		final SelectCityActivity select = launch(SelectCityActivity.class, pick);
		final ListView cities = (ListView) select.findViewById(R.id.select_city_listv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cities.getCount() == 2;
			}
		});
		// Position 1 of the two cities; picking it finishes the selector with a result.
		cities.performItemClick(null, 1, 0);
		assertTrue(select.isFinishing());
		// The result is handed back by hand, because Robolectric does not route it to the caller.
		shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("深圳", ((TextView) home.findViewById(R.id.basefinal_title_txt)).getText().toString());
		assertEquals("440300", JdaApplication.cityCode);
		// A fresh MainActivity still shows the city, so the choice is kept across launches.
		home = launch(MainActivity.class).getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals("深圳", ((TextView) home.findViewById(R.id.basefinal_title_txt)).getText().toString());
	}

	@Test
	public void eachEntryOpensItsServiceScreen() {
		keepOrders("R0001", "P0001");
		MainActivity main = launch(MainActivity.class);
		// While logged out, each of these entries opens LoginActivity instead of its service.
		for (int entry : new int[] { R.id.item_kuai, R.id.item_chong, R.id.item_sao, R.id.item_yu, R.id.item_fa,
				R.id.item_cheng, R.id.item_gou, R.id.item_my_ticket, R.id.msg }) {
			click(main, entry);
			started(main, LoginActivity.class);
		}
		loggedIn(main);
		click(main, R.id.item_kuai);
		assertEquals("R0001", startedAfterReply(main, OrderDetailActivity.class).getStringExtra("appNo"));
		click(main, R.id.item_chong);
		// With P0001 kept, the charging entry opens PromptActivity with "type" 8.
		assertEquals(8, startedAfterReply(main, PromptActivity.class).getIntExtra("type", 0));
		click(main, R.id.item_qu);
		// item_qu starts DotListActivity with type "1" at once, without waiting for a reply.
		assertEquals("1", started(main, DotListActivity.class).getStringExtra("type"));
		click(main, R.id.item_sao);
		started(main, ActivityCapture.class);
		click(main, R.id.item_yu);
		started(main, ReservationChargeActivity.class);
		click(main, R.id.item_fa);
		started(main, DeliverGoodsActivity.class);
		click(main, R.id.item_cheng);
		started(main, SupplyQueryActivity.class);
		click(main, R.id.item_gou);
		started(main, BuyTicketsActivity.class);
		click(main, R.id.item_my_ticket);
		started(main, MyTicketActivity.class);
		click(main, R.id.msg);
		started(main, MsgActivity.class);

		// With R0001 closed there is no open rental, so item_kuai opens DotListActivity with type
		// "0" instead of the order.
		closeOrder("R0001");
		click(main, R.id.item_kuai);
		assertEquals("0", startedAfterReply(main, DotListActivity.class).getStringExtra("type"));
	}

	@Test
	public void chargingEntryFollowsTheOpenChargeOrders() {
		// Removes all of the seed account's orders so only the charge orders added below count.
		keepOrders();
		// Type "02" charge order with payStatus "01"; as the only open charge order it opens
		// ChargeOrderDetailsActivity.
		OrderTest.order("P9001", "02", "01", "payStatus", "01", "payStatusName", "待支付", "busiStatus", "01");
		MainActivity main = loggedIn();
		click(main, R.id.item_chong);
		assertEquals("P9001", startedAfterReply(main, ChargeOrderDetailsActivity.class).getStringExtra("appNo"));
		// A second, paid order in use; the entry now opens ChargeScheduleActivity for P9002 with
		// flag "02".
		OrderTest.order("P9002", "02", "02");
		click(main, R.id.item_chong);
		Intent progress = startedAfterReply(main, ChargeScheduleActivity.class);
		assertEquals("P9002", progress.getStringExtra("appNo"));
		assertEquals("02", progress.getStringExtra("flag"));
		// With a third order the entry opens MyChargingOrderActivity; its list holds two orders,
		// P9003, the latest by day, first.
		OrderTest.order("P9003", "02", "03", "busiStatus", "01");
		click(main, R.id.item_chong);
		OrderResultInfo both = (OrderResultInfo) startedAfterReply(main, MyChargingOrderActivity.class)
				.getSerializableExtra("data");
		assertEquals("P9003", both.getQueryList().get(0).getAppNo());
		assertEquals(2, both.getQueryList().size());
	}

	@Test
	public void missingParameterIsReported() {
		// The static is cleared first so a value left by an earlier test cannot satisfy the final
		// assertNull.
		JdaApplication.minCharge = null;
		server.state().params.remove("CHARGE_MIN_AMT");
		launch(MainActivity.class);
		assertEquals("参数不存在", dialog().message);
		assertNull(JdaApplication.minCharge);
	}
}
