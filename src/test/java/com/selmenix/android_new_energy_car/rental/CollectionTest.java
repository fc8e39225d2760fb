/*
 * Drives the collection page and the long-term rental form through Robolectric against the stub
 * server, whose state the tests both seed and read. The first test adds favourites to
 * server.state().rentalStores and opens the collection page from settings. It reads each pager
 * page through page, removes a favourite from the car-choice screen, then checks the empty view
 * and a newly added entry. The second test fills the long-rent form through pick, the quantity and
 * date popups and the city activity. Both tests need loggedIn to run first.
 */
package com.selmenix.android_new_energy_car.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.LongRentActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.MyCollectionActivity;
import com.selmenix.android_new_energy_car.activity.SelectCarActivity;
import com.selmenix.android_new_energy_car.activity.SelectCityActivity;
import com.selmenix.android_new_energy_car.activity.SettingActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Collections by type (collect, list, remove) and the long-term rental form. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CollectionTest extends AppTest {

	/**
	 * The main activity is launched before the login, and the method only returns once
	 * JdaApplication.acctResultInfo is set, so screens opened afterwards find the account filled.
	 */
	static void loggedIn() {
		launch(MainActivity.class);
		login("13800000001", "123456");
		waitFor(() -> JdaApplication.acctResultInfo != null);
	}

	/** The names in the collection page's list while it is shown, or an empty list when it shows "none". */
	static List<String> page(MyCollectionActivity mine, int index) {
		// The pager holds one all_msg_listv per page, and NearTest.find returns them in
		// depth-first order, so index 0 is the first page's list and 1 the second's; an index past
		// the last page makes get throw.
		ViewGroup pager = (ViewGroup) mine.findViewById(R.id.main_vpager);
		View list = NearTest.find(pager, R.id.all_msg_listv).get(index);
		return NearTest.shown(list);
	}

	static void waitPage(final MyCollectionActivity mine, final int index, final String text) {
		// Matches against the list's toString, so text can be any substring of any shown name; for
		// example "租赁点" also matches "博物院租赁点".
		waitFor(() -> page(mine, index).toString().contains(text));
	}

	@Test
	public void collectionsByTypeOpenThePointAndRemoveIt() {
		loggedIn();
		// Adds a storeType '03' favourite for the logged-in mobile, so that page 0 shows both
		// kinds of point while page 1 must not show this one.
		server.state().rentalStores.add(JsonParser.parseString("{mobile:'13800000001',storeType:'03',storeNo:'K0001'}")
				.getAsJsonObject());
		SettingActivity setting = launch(SettingActivity.class);
		click(setting, R.id.my_collection);
		final MyCollectionActivity mine = next(setting, MyCollectionActivity.class);
		waitPage(mine, 0, "科大集群点");
		assertTrue(page(mine, 0).containsAll(java.util.Arrays.asList("博物院租赁点", "租赁点", "集群点", "地址:合肥市蜀山区怀宁路268号")));
		waitPage(mine, 1, "博物院租赁点");
		assertTrue(!page(mine, 1).contains("科大集群点"));

		// Taps the first row of the second page, which opens the car choice for that point.
		ListView rent = (ListView) NearTest.find(mine.findViewById(R.id.main_vpager), R.id.all_msg_listv).get(1);
		NearTest.find(rent, R.id.main_view).get(0).performClick();
		final SelectCarActivity select = next(mine, SelectCarActivity.class);
		waitFor(() -> select.findViewById(R.id.basefinal_home_btn).getVisibility() == View.VISIBLE);
		// The same home button adds a favourite in RentOrderTest (the count goes from 1 to 2);
		// here the point is already collected, so the count falling to 1 shows an entry was
		// removed.
		click(select, R.id.basefinal_home_btn);
		waitFor(() -> server.state().rentalStores.size() == 1);

		mine.onBackPressed();
		// The test clicks the 租车 tab again to refresh the page; the second rl1 view is that page's
		// empty view, and the test waits for it to become visible.
		NearTest.tabs(mine, "租车").get(0).performClick();
		final View none = NearTest.find(mine.findViewById(R.id.main_vpager), R.id.rl1).get(1);
		waitFor(() -> none.getVisibility() == View.VISIBLE);

		// A new storeType '01' favourite must appear on page 1, while the removed one stays gone.
		server.state().rentalStores.add(JsonParser.parseString("{mobile:'13800000001',storeType:'01',storeNo:'P0001'}")
				.getAsJsonObject());
		NearTest.tabs(mine, "租车").get(0).performClick();
		waitPage(mine, 1, "政务区租赁点");
		assertTrue(!page(mine, 1).contains("博物院租赁点"));
	}

	@Test
	public void longTermRentalFormTakesCodesDateCountAndCity() {
		loggedIn();
		// The city fields are set by hand; the current-city entry tapped at the end must bring
		// back 合肥.
		JdaApplication.city = "合肥";
		JdaApplication.cityCode = "340100";
		LongRentActivity form = launch(LongRentActivity.class);
		// Positions are zero-based rows of the popup list; for example, row 11 gives "1年".
		pick(form, R.id.select_rent_time, 11);
		assertEquals("1年", textOf(form, R.id.txt_rent_time));
		pick(form, R.id.select_brand, 2);
		assertEquals("林肯", textOf(form, R.id.txt_brand));
		pick(form, R.id.select_car_type, 1);
		assertEquals("轿车", textOf(form, R.id.txt_car_type));
		pick(form, R.id.select_auto_model, 0);
		assertEquals("AAAA", textOf(form, R.id.txt_auto_model));

		click(form, R.id.select_auto_quantity);
		View number = RentOrderTest.popup();
		// Two adds and one sub move the count one step up; select_save then writes the popup's
		// value into txt_auto_quantity.
		number.findViewById(R.id.add).performClick();
		number.findViewById(R.id.add).performClick();
		number.findViewById(R.id.sub).performClick();
		number.findViewById(R.id.select_save).performClick();
		assertEquals("2", textOf(form, R.id.txt_auto_quantity));

		click(form, R.id.select_get_car_time);
		// Confirming the date popup without moving it keeps today's date, formatted as yyyy-MM-dd.
		RentOrderTest.popup().findViewById(R.id.qd).performClick();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), textOf(form, R.id.txt_get_car_time));

		click(form, R.id.select_city);
		SelectCityActivity cities = next(form, SelectCityActivity.class);
		cities.findViewById(R.id.select_city_current_txt).performClick();
		// The city activity is never finished through Android here, so its result is handed back
		// by hand.
		NearTest.returnResult(form, cities);
		assertEquals("合肥", textOf(form, R.id.txt_city));
	}

	/** Opens the choice list behind the entry and taps the item at position. */
	static void pick(LongRentActivity form, int entry, int position) {
		// Scans the latest popup's whole tree and keeps the last ListView found. If there is none,
		// list stays null and performItemClick throws a NullPointerException. A null view is
		// passed, and the position is used as the id too.
		click(form, entry);
		ListView list = null;
		for (View v : NearTest.all(RentOrderTest.popup())) {
			if (v instanceof ListView) {
				list = (ListView) v;
			}
		}
		list.performItemClick(null, position, position);
	}
}
