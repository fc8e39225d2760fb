/*
 * Drives the app's shuttle-bus screens under Robolectric and reads the test server's State to
 * check what they did. home() logs the seed account in and returns to Home, and buyTickets()
 * builds on it to reach the ticket pages. The other helpers find fragments, list rows, dialogs and
 * popups, pick calendar days and pay through the pay centre. A screen started for a result is
 * taken with nextForResult(), which leaves the request queued so that result() can later hand the
 * answer back. Most steps end by idling the main looper or polling a condition, so replies from
 * the app's request threads are handled before the next check.
 */
package com.selmenix.android_new_energy_car.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.activity.PayEndActivity;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.BuyTicketsActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.QueryLocationActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.server.State;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarGridViewAdapter;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarSelector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the bus tests: the seed account on Home, the ticket pages, lists, the calendar, dialogs, the pay centre. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class BusBase extends AppTest {

	/**
	 * account() and home()'s login both use this number, so the screens and the server-side checks
	 * refer to the same account.
	 */
	static final String MOBILE = "13800000001";

	/** The calendar mode is static and outlives the screens of a test. */
	@Before
	public void calendarMode() {
		// Set back to 0 before every test, so whatever an earlier test left in this static field
		// does not change the next test's calendar.
		BuyTicketCalendarGridViewAdapter.mode = 0;
	}

	static State.Account account() {
		// Looked up again on every call, so callers see the balance and coupons as the server
		// holds them at that moment.
		return server.state().account(MOBILE);
	}

	static String balance() {
		// Formatted by State.money, so tests compare strings such as "195.20" rather than numbers.
		return State.money(account().freeBal);
	}

	/** MainActivity, the seed account logged in from the Mine tab (which reads the account), position and city known, on Home. */
	static MainActivity home() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_mine_lilayout);
		// Whatever the Mine tab started is discarded here, so a later started(main) or open(main,
		// ...) sees only the screen opened after login.
		shadowOf(main).getNextStartedActivity();
		login(MOBILE, "123456");
		// The account info, position and city code arrive asynchronously; waiting for all three
		// keeps later steps from racing them.
		waitFor(() -> JdaApplication.acctResultInfo != null && JdaApplication.location != null && JdaApplication.cityCode != null);
		click(main, R.id.main_home_lilayout);
		return main;
	}

	/** The ticket pages as Home's 购票 opens them. */
	static BuyTicketsActivity buyTickets() {
		MainActivity main = home();
		click(main, R.id.item_gou);
		BuyTicketsActivity buy = open(main, BuyTicketsActivity.class);
		// Until the pager has its adapter, its fragments are not in the fragment manager for
		// page() to find.
		waitFor(() -> ((ViewPager) buy.findViewById(R.id.main_vpager)).getAdapter() != null);
		return buy;
	}

	static View page(Activity a, Class<? extends Fragment> type) {
		// Returns the view of the first fragment of that type; a fragment whose view is not built
		// yet gives null.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** The screen from started last; a prompt shown instead fails with its text. */
	static <A extends Activity> A open(Activity from, Class<A> type) {
		// peekNextStartedActivity does not consume the intent, so next() still gets it.
		if (started(from) == null) {
			throw new AssertionError("nothing started; shown: " + dialogTexts());
		}
		return next(from, type);
	}

	static Intent started(Activity a) {
		return shadowOf(a).peekNextStartedActivity();
	}

	/** The screen from started for a result (its request kept for result()). */
	static <A extends Activity> A nextForResult(Activity from, Class<A> type) {
		// The for-result entry is only peeked and stays queued for result(); only the plain
		// started entry is consumed, so a later open(from, ...) does not see this screen.
		ShadowActivity.IntentForResult sent = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(type.getName(), sent.intent.getComponent().getClassName());
		shadowOf(from).getNextStartedActivity();
		// setup() takes the new activity through create, start and resume, using the intent the
		// app actually sent.
		return Robolectric.buildActivity(type, sent.intent).setup().get();
	}

	/** Hands what started gave back to from, as Android does. */
	static void result(Activity from, Activity started) {
		// Consumes the queued for-result entry, whose intent carries the request so receiveResult
		// can match it, together with the started screen's result code and data.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(started).getResultCode(),
				shadowOf(started).getResultIntent());
	}

	/** Picks a place through the map search for an address field of a ticket page. */
	static void place(Activity buy, View page, int field, String name) {
		tap(page, field);
		QueryLocationActivity where = nextForResult(buy, QueryLocationActivity.class);
		type(where, R.id.search_edit, name);
		ListView found = (ListView) where.findViewById(R.id.list_station);
		waitRows(found, 1);
		tapRow(found, 0);
		result(buy, where);
	}

	/** A list's own rows (without header and footer). */
	static List<Object> rows(AdapterView<?> list) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		// With the wrapper unwrapped, a list showing one header and one line gives a single row.
		a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
		List<Object> out = new ArrayList<Object>();
		// A null adapter gives an empty list rather than failing.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(a.getItem(i));
		}
		return out;
	}

	static List<Object> waitRows(AdapterView<?> list, int n) {
		// Waits for exactly n rows, not at least n, so a list that grows past n keeps the wait
		// going.
		waitFor(() -> rows(list).size() == n);
		return rows(list);
	}

	/** Taps row i of a list (after its header row, if any). */
	static void tapRow(AdapterView<?> list, int i) {
		// Adds the header count, so with one header row i = 0 becomes position 1; a GridView adds
		// nothing.
		int pos = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		// A fresh row view is built with a null convertView, and the position is also passed as
		// the item id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		settle();
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	static void settle() {
		// Runs every task posted to the main looper, plus delayed ones falling due within 100 ms
		// of scheduler time.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** Waits until no request of the app is under way and its replies are handled. */
	static void quiet() {
		// Polls until no live thread's class name ends in CommonServices$LoadDataThread; settle()
		// then runs the handlers those threads posted to the main looper.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isAlive() && t.getClass().getName().endsWith("CommonServices$LoadDataThread")));
		settle();
	}

	static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		// An empty list stands for no dialog or a dismissed one, so waitDialog keeps polling.
		return d == null || !d.isShowing() ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
	}

	static void waitDialog(String text) {
		waitFor(() -> dialogTexts().contains(text));
	}

	/** Taps 确定 on the dialog shown last. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_button1).performClick();
		settle();
	}

	static void waitText(Activity a, int id, String text) {
		waitFor(() -> textOf(a, id).equals(text));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's runtime class, not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Taps the first n days open for sale (once the runs are in), each after the replies to the one before. */
	static List<String> pickDays(BuyTicketCalendarSelector sel, int n) throws Exception {
		// Nothing is tapped until the selector reports mode 4 or its private marchDays set has
		// entries.
		waitFor(() -> sel.getMode() == 4 || !((Set<?>) field(sel, "marchDays")).isEmpty());
		// The day grid is taken as the selector's third child.
		GridView grid = (GridView) sel.getChildAt(2);
		// isSelectable is private on the grid's adapter and is called by reflection to skip days
		// that cannot be picked.
		Method open = grid.getAdapter().getClass().getDeclaredMethod("isSelectable", Calendar.class);
		open.setAccessible(true);
		List<String> days = new ArrayList<String>();
		while (days.size() < n) {
			// The scan stops once n days are picked; each tap is followed by quiet(), so the reply
			// to one day is handled before the next is tapped.
			for (int i = 0; i < grid.getAdapter().getCount() && days.size() < n; i++) {
				Calendar day = (Calendar) grid.getAdapter().getItem(i);
				if (day != null && (Boolean) open.invoke(grid.getAdapter(), day)) {
					grid.performItemClick(null, i, i);
					quiet();
					// Kept as yyyyMMdd, the form the tests compare with an order's marchTime.
					days.add(new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime()));
				}
			}
			// If the grid in view held fewer than n open days, the control at child 2 of the
			// selector's first child is clicked and the grid is scanned again.
			if (days.size() < n) {
				((android.view.ViewGroup) sel.getChildAt(0)).getChildAt(2).performClick();
			}
		}
		return days;
	}

	static BuyTicketCalendarSelector calendar(Activity a) {
		return (BuyTicketCalendarSelector) a.findViewById(R.id.selector);
	}

	/** The bus or charter order stored last. */
	static JsonObject lastOrder() {
		JsonObject last = null;
		for (JsonObject o : server.state().orders) {
			// Keeps overwriting, so the last order of type 07 or 06 wins; with none, the result is
			// null.
			last = "07".equals(State.str(o, "orderType")) || "06".equals(State.str(o, "orderType")) ? o : last;
		}
		return last;
	}

	/** Submits on a ticket screen and pays the order from the balance in the pay centre it opens. */
	static JsonObject submitAndPay(Activity screen) {
		click(screen, R.id.btn_submit);
		// The pay centre opens only after the submit reply is handled, so open() is called only
		// once something has started.
		waitFor(() -> started(screen) != null);
		WXPayEntryActivity pay = open(screen, WXPayEntryActivity.class);
		JsonObject order = lastOrder();
		// The pay centre must receive the stored order's appNo under the extra "appNO".
		assertEquals(State.str(order, "appNo"), pay.getIntent().getStringExtra("appNO"));
		return payFromBalance(pay, order);
	}

	/** Pays the order in the pay centre from the balance with the pay password; the result page opens. */
	static JsonObject payFromBalance(WXPayEntryActivity pay, JsonObject order) {
		// A non-empty available amount shows the account has loaded, so the balance row can be
		// chosen.
		waitFor(() -> textOf(pay, R.id.able_money).length() > 0);
		click(pay, R.id.pay_center_acct_relayout);
		click(pay, R.id.pay_center_pay_btn);
		((TextView) popup().getContentView().findViewById(R.id.password)).setText("666666");
		popup().getContentView().findViewById(R.id.qr).performClick();
		// The stored order object is polled, so this wait ends when the server marks that same
		// object paid with "02".
		waitFor(() -> "02".equals(State.str(order, "payStatus")));
		// The pay centre then opens the result page, once the server's reply is in.
		waitFor(() -> started(pay) != null);
		// Consumes the started result page, checking that it is PayEndActivity.
		next(pay, PayEndActivity.class);
		return order;
	}
}
