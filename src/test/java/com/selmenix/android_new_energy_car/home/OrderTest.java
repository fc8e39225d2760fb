/*
 * Tests of the order tab: each test seeds orders into the replacement server's shared list, logs
 * the seed account in and opens the tab. It then drives the list as a user would, through the
 * filter popup, row taps, the footer, the refresh broadcast, a pull and a lost session. The
 * helpers read the list back through its adapter, skipping header and footer rows. Each filter
 * pick and each load is awaited by idling the main looper until the fragment's loading dialog
 * closes or the list changes.
 */
package com.selmenix.android_new_energy_car.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.ChargeOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.CharteredOrderActivity;
import com.selmenix.android_new_energy_car.activity.ClusterOrderDetailsActivity;
import com.selmenix.android_new_energy_car.activity.DeliverGoodsOrderActivity;
import com.selmenix.android_new_energy_car.activity.IntercityOrderActivity;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.OrderDetailActivity;
import com.selmenix.android_new_energy_car.activity.PortAirportOrderActivity;
import com.selmenix.android_new_energy_car.activity.TicketsOrderActivity;
import com.selmenix.android_new_energy_car.activity.TourismOrderActivity;
import com.selmenix.android_new_energy_car.domain.OrderInfo;
import com.selmenix.android_new_energy_car.fragment.OrderFragment;
import com.selmenix.android_new_energy_car.server.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Order tab: the account's orders by type and state, each opening its screen, refreshed and paged. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest extends AppTest {

	/** An order of the seed account in the shared list, paid and in use unless keyValues say else. */
	static JsonObject order(String appNo, String orderType, String day, Object... keyValues) {
		// The defaults are paid and in use, dated on the given day of June; the keyValues pairs
		// are applied afterwards, so they override any default key of the same name.
		JsonObject o = Call.put(new JsonObject(), "mobile", "13800000001", "appNo", appNo, "orderType", orderType,
				"applyTime", "2024-06-" + day + " 10:00:00", "orderFlag", "0", "orderAmt", "30.00",
				"payStatus", "02", "payStatusName", "已支付", "busiStatus", "02", "busiStatusName", "使用中");
		server.state().orders.add(Call.put(o, keyValues));
		return o;
	}

	/** Logged in, on the order tab, once its list has come. */
	static MainActivity orderTab() {
		final MainActivity main = HomeTest.loggedIn();
		click(main, R.id.main_order_lilayout);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vpager)).getCurrentItem());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends only once the fragment's isQuery reports true; reading the list
				// before then could see an empty adapter.
				return fragment(main).isQuery();
			}
		});
		return main;
	}

	static OrderFragment fragment(MainActivity main) {
		// Index 2 matches the pager's order page checked above, so the manager's fragment list
		// must be in tab order.
		return (OrderFragment) main.getSupportFragmentManager().getFragments().get(2);
	}

	static ListView list(MainActivity main) {
		return (ListView) fragment(main).getView().findViewById(R.id.order_msg_listv);
	}

	static List<String> shown(MainActivity main) {
		List<String> appNos = new ArrayList<String>();
		ListView list = list(main);
		// Positions are adapter positions. With one header, twelve rows and one footer, getCount
		// is 14 and i runs from 1 to 12.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			appNos.add(((OrderInfo) list.getItemAtPosition(i)).getAppNo());
		}
		// A hidden list counts as showing nothing, so an empty filter result reads as an empty
		// list even if the adapter still holds rows.
		return list.getVisibility() == View.VISIBLE ? appNos : new ArrayList<String>();
	}

	/** The texts a row of the list shows. */
	static List<String> row(MainActivity main, int i) {
		ListView list = list(main);
		List<String> out = new ArrayList<String>();
		// Passing null as convertView builds a fresh row that is not attached to a window. The
		// header count is added so that row 0 is the first order.
		collect(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list), out);
		return out;
	}

	/**
	 * Unlike the on-screen walk in AppTest, this one does not check global visibility, because the
	 * row is detached, and it keeps empty texts.
	 */
	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Picks filters in the tab's popup, each time waiting for the list (query() shows a loading dialog till then). */
	static void filter(MainActivity main, int... tabs) {
		for (int tab : tabs) {
			fragment(main).getView().findViewById(R.id.home_btn).performClick();
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			popup.findViewById(tab).performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					Dialog d = ShadowDialog.getLatestDialog();
					// The wait also ends when the latest dialog is the error prompt, so a failing
					// query does not time out here; the session test relies on this.
					return !d.isShowing() || d.findViewById(R.id.prompt_dialog_message_txt) != null;
				}
			});
		}
	}

	@Test
	public void orderTabListsTheOrdersByTypeAndState() {
		HomeTest.keepOrders("R0001", "P0001");
		order("T0001", "07", "01", "lineType", "01", "upSiteName", "政务区", "downSiteName", "高新区",
				"upSiteTime", "08:00", "buyNum", "2");
		order("B0001", "06", "02", "orderFlag", "2", "payStatus", "03", "payStatusName", "已取消");
		MainActivity main = orderTab();
		assertEquals(asList("T0001", "R0001"), shown(main));
		assertTrue(row(main, 0).containsAll(asList("T0001", "上车点：政务区", "下车点：高新区", "票数：2张")));
		assertTrue(row(main, 1).containsAll(asList("R0001", "京B00001", "中关村租赁点")));

		filter(main, R.id.pupwindow_order_flag_down_txt);
		assertEquals(asList("P0001"), shown(main));
		filter(main, R.id.pupwindow_order_flag_cancle_txt);
		assertEquals(asList("B0001"), shown(main));
		filter(main, R.id.pupwindow_order_flag_all_txt, R.id.pupwindow_order_type_rent_txt);
		assertEquals(asList("R0001"), shown(main));
		filter(main, R.id.pupwindow_order_type_fa_txt);
		assertEquals(0, shown(main).size());
		assertEquals(View.VISIBLE, fragment(main).getView().findViewById(R.id.no_order).getVisibility());
	}

	@Test
	public void eachOrderOpensItsOwnScreen() {
		HomeTest.keepOrders("R0001");
		order("P9001", "02", "02");
		order("C9001", "03", "03");
		order("D9001", "04", "04", "deliverMobile", "13800000001");
		order("D9002", "04", "05", "deliverMobile", "13900000002");
		order("B0001", "06", "06");
		order("T0001", "07", "07", "lineType", "01");
		order("T0002", "07", "08", "lineType", "02");
		order("T0003", "07", "09", "lineType", "03");
		order("T0004", "07", "10", "lineType", "04");
		MainActivity main = orderTab();
		// Indexed by lineType minus one: lineType "03" gives screens[2], IntercityOrderActivity.
		Class<?>[] screens = { TicketsOrderActivity.class, TourismOrderActivity.class, IntercityOrderActivity.class,
				PortAirportOrderActivity.class };
		ListView list = list(main);
		// shown(main) is read again on each pass; it stays at 10, the seed's R0001 plus the nine
		// orders added above.
		for (int i = 0; i < shown(main).size(); i++) {
			OrderInfo o = (OrderInfo) list.getItemAtPosition(i + list.getHeaderViewsCount());
			list.performItemClick(null, i + list.getHeaderViewsCount(), 0);
			Class<?> screen;
			switch (Integer.parseInt(o.getOrderType())) {
			case 1: screen = OrderDetailActivity.class; break;
			case 2: screen = ChargeOrderDetailsActivity.class; break;
			case 3: screen = ClusterOrderDetailsActivity.class; break;
			case 4: screen = DeliverGoodsOrderActivity.class; break;
			case 6: screen = CharteredOrderActivity.class; break;
			default: screen = screens[Integer.parseInt(o.getLineType()) - 1];
			}
			Intent it = HomeTest.started(main, screen);
			assertEquals(o.getAppNo(), it.getStringExtra("appNo"));
			if (screen == DeliverGoodsOrderActivity.class) {
				// D9001's deliverMobile is the logged-in account's own number, so it opens as
				// "pull"; D9002 belongs to another number and opens as "take".
				assertEquals(o.getAppNo().equals("D9001") ? "pull" : "take", it.getStringExtra("type"));
			}
		}
		assertEquals(10, shown(main).size());
	}

	@Test
	public void broadcastRefreshesAndMoreComePageByPage() {
		HomeTest.keepOrders();
		// Days 10 to 21 give twelve orders, R10 to R21. A page holds ten of them, newest first, so
		// R21 heads the list.
		for (int day = 10; day < 22; day++) {
			order("R" + day, "01", String.valueOf(day));
		}
		final MainActivity main = orderTab();
		assertEquals(10, shown(main).size());
		assertEquals("R21", shown(main).get(0));
		// The footer is read by reflection from the list's footerView field and tapped directly.
		final View footer = ReflectionHelpers.getField(list(main), "footerView");
		footer.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(main).size() == 12;
			}
		});
		// The second page holds the two oldest orders. A third tap finds nothing more, so the
		// toast (no more data) appears and the count stays at 12.
		assertEquals(asList("R11", "R10"), shown(main).subList(10, 12));
		footer.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多的数据了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(12, shown(main).size());

		order("R30", "01", "30");
		// The broadcast reloads from the first page, so the list falls back to ten rows, with the
		// newer R30 at the top.
		main.sendBroadcast(new Intent(OrderFragment.ACTION_NAME));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(main).size() == 10 && "R30".equals(shown(main).get(0));
			}
		});
	}

	@Test
	public void pullAfterAFailedFirstLoadShowsTheOrders() {
		final MainActivity main = launch(MainActivity.class);
		final ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// The network drops after the login reply (its first broadcast), before the orders' first load.
		main.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				shadowOf(network).setActiveNetworkInfo(null);
			}
		}, new IntentFilter("com.selmenix.android.fragment.home"));
		login("13800000001", "123456");
		assertEquals("网络异常", HomeTest.dialog().message);
		shadowOf(network).setActiveNetworkInfo(online);
		// Each prompt still open is dismissed through its first button before the tab is tapped;
		// otherwise the tap would land under a dialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.prompt_dialog_button1) != null) {
				d.findViewById(R.id.prompt_dialog_button1).performClick();
			}
		}
		click(main, R.id.main_order_lilayout);
		assertEquals(0, shown(main).size());
		// A pull from the top, with the network back, must load the orders that the failed first
		// load never showed.
		pullDown(list(main));
		waitFor(() -> shown(main).size() > 0);
	}

	@Test
	public void lostSessionSendsBackToLogin() {
		MainActivity main = orderTab();
		// Resetting returns the server to its seed, so the session the app holds no longer matches
		// and the next query gets the login-expired prompt.
		server.reset();
		filter(main, R.id.pupwindow_order_flag_all_txt);
		HomeTest.PromptDialogView prompt = HomeTest.dialog();
		assertEquals("登录失效，请重新登录", prompt.message);
		prompt.press(R.id.prompt_dialog_button1);
		HomeTest.started(main, LoginActivity.class);
		// Leaving for login also blanks the stored password under "Auto", so a later start cannot
		// log in by itself.
		assertEquals("", main.getSharedPreferences("Auto", Context.MODE_PRIVATE).getString("password", null));
	}
}
