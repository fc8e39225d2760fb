/*
 * Exercises the near map, the point lists, point details, city choice, place search and a line's
 * site map, and provides the view-tree helpers the other rental tests call. all walks the view
 * tree depth-first; find, shown and tabs filter that walk by id, visibility and text. idle drains
 * the main looper so that posted UI work runs before each check. Map markers are hit by turning a
 * latitude and longitude into screen pixels and sending a down/up touch pair. returnResult hands a
 * child activity's result to its parent. The tests rely on the static JdaApplication fields city,
 * cityCode and location.
 */
package com.selmenix.android_new_energy_car.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.DotDetailActivity;
import com.selmenix.android_new_energy_car.activity.DotListActivity;
import com.selmenix.android_new_energy_car.activity.DotsActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.QueryLocationActivity;
import com.selmenix.android_new_energy_car.activity.RentCarActivity;
import com.selmenix.android_new_energy_car.activity.RoutePlanActivity;
import com.selmenix.android_new_energy_car.activity.SelectCarActivity;
import com.selmenix.android_new_energy_car.activity.SelectCityActivity;
import com.selmenix.android_new_energy_car.activity.SiteMapActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.domain.Station;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Near tab, rental point lists and details, city choice, location query and a line's site map. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class NearTest extends AppTest {

	static void idle() {
		// Runs every task queued on the paused main looper, so clicks and posted callbacks take
		// effect before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown text views, scrolled into view or not. */
	static List<String> shown(View root) {
		// isShown also needs every ancestor to be visible, so texts on hidden pager pages or
		// inside gone views are dropped; views scrolled out of sight still count.
		List<String> out = new ArrayList<String>();
		for (View v : all(root)) {
			if (v instanceof TextView && v.isShown()) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	static void waitText(final View root, final String text) {
		// Like the other wait helpers, this matches a substring of the joined list's toString, not
		// a whole entry.
		waitFor(() -> shown(root).toString().contains(text));
	}

	/** A text of the info window shown on the map, or null. */
	static String window(MapView map, int id) {
		// Looks the info window up inside the MapView by id; with no window open, findViewById
		// gives null and so does this method. A non-TextView with that id would throw
		// ClassCastException.
		View v = map.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static void waitWindow(final MapView map, final int id, final String text) {
		waitFor(() -> text.equals(window(map, id)));
	}

	/** A finger tap on the map just above the point, where a marker's icon stands. */
	static void tapMap(MapView map, double lat, double lng) {
		// The projection uses the map's current status, so a camera move between this and the
		// touch shifts the target; callers retry the tap inside waitFor. The touch lands 10 pixels
		// above the projected point.
		Point p = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, and the up is stamped 50 ms later, so the pair reads
		// as one short tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
		idle();
	}

	static void search(EditText edit, String text) {
		// The search is fired by the IME search action after the text is set, and idle then runs
		// whatever that action posts.
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	/** Hands the result the child set back to the activity that started it, as Android does when the child finishes. */
	static void returnResult(Activity from, Activity child) {
		// The child's own launching intent is passed so that Robolectric can match it to the
		// pending request; the result code and data are whatever the child set with setResult.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	@Test
	public void nearTabShowsPointsFromPositionAndTapsOpenDetailsOrRoute() {
		login("13800000001", "123456");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_near_lilayout);
		final MapView map = (MapView) main.findViewById(R.id.bmapView);
		// cityCode and location are filled by the app after the Near tab opens; the marker taps
		// below need both.
		waitFor(() -> "340100".equals(JdaApplication.cityCode) && JdaApplication.location != null);
		// The whole relocate-and-tap step is retried until the window names the expected point,
		// because one tap may land before the markers or the camera are in place.
		waitFor(() -> {
			click(main, R.id.near_location_btn);
			tapMap(map, 31.8230, 117.2250);
			return "政务区租赁点".equals(window(map, R.id.dot_marker_dot_name_txt));
		});
		// The window shows the point's car and bus counts and its phone number.
		assertEquals("3/3", window(map, R.id.txt_car_num));
		assertEquals("0/0", window(map, R.id.txt_bus_num));
		assertEquals("联系电话：0551-62800001", window(map, R.id.dot_marker_tel_txt));

		map.findViewById(R.id.dot_marker_go_lilayout).performClick();
		final RoutePlanActivity route = next(main, RoutePlanActivity.class);
		waitText(route.getWindow().getDecorView(), "全程约");
		assertEquals("终点：政务区租赁点", textOf(route, R.id.route_plan_end_txt));

		map.findViewById(R.id.dot_marker_rent_lilayout).performClick();
		SelectCarActivity select = next(main, SelectCarActivity.class);
		// The rent button passes the marker's point as a serialized DotInfo under takeDotInfo.
		assertEquals("P0001", ((DotInfo) select.getIntent().getSerializableExtra("takeDotInfo")).getColonyNo());

		EditText searchEdit = (EditText) main.findViewById(R.id.search_edit);
		// Searching 科大 on the rental tab opens 科大租赁点's window, which reads 不可租.
		search(searchEdit, "科大");
		waitWindow(map, R.id.dot_marker_dot_name_txt, "科大租赁点");
		assertEquals("不可租", window(map, R.id.dot_marker_car_rent_txt));

		// Switching to 充电桩 changes the markers, so the retrying tap runs again at the charging
		// station's coordinate.
		tabs(main, "充电桩").get(0).performClick();
		waitFor(() -> {
			click(main, R.id.near_location_btn);
			tapMap(map, 31.8190, 117.2200);
			return "天鹅湖充电站".equals(window(map, R.id.dot_marker_dot_name_txt));
		});
		// Every shown 集群 label is clicked, since more than one view can carry that text; the same
		// search then finds 科大集群点.
		for (TextView tab : tabs(main, "集群")) {
			tab.performClick();
		}
		idle();
		search(searchEdit, "科大");
		waitWindow(map, R.id.dot_marker_dot_name_txt, "科大集群点");
	}

	/** The view and all its descendants. */
	static List<View> all(View v) {
		// Depth-first pre-order: each parent comes before its children, and children come in index
		// order. There is one recursion level per tree level.
		List<View> out = new ArrayList<View>();
		out.add(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(all(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/**
	 * Matches by id only, hidden views included, so a layout inflated on several pager pages gives
	 * several results, in tree order.
	 */
	static List<View> find(View root, int id) {
		List<View> out = new ArrayList<View>();
		for (View v : all(root)) {
			if (v.getId() == id) {
				out.add(v);
			}
		}
		return out;
	}

	/**
	 * Keeps only shown TextViews whose whole text equals title; callers either click all the
	 * matches or take the first.
	 */
	static List<TextView> tabs(Activity a, String title) {
		List<TextView> out = new ArrayList<TextView>();
		for (View v : all(a.getWindow().getDecorView())) {
			if (v instanceof TextView && title.equals(((TextView) v).getText().toString()) && v.isShown()) {
				out.add((TextView) v);
			}
		}
		return out;
	}

	@Test
	public void pointListByCountyAndCityThenPointPicker() {
		login("13800000001", "123456");
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_near_lilayout);
		waitFor(() -> "340100".equals(JdaApplication.cityCode));
		click(main, R.id.home_btn);
		final DotListActivity list = next(main, DotListActivity.class);
		View root = list.getWindow().getDecorView();
		// The first list shows 政务区租赁点 and 博物院租赁点 but not 科大租赁点; the test expects that point to
		// appear only after 包河区 is clicked.
		waitText(root, "政务区租赁点");
		assertTrue(texts(root).containsAll(java.util.Arrays.asList("蜀山区", "包河区", "博物院租赁点")));
		assertTrue(texts(root).toString(), !texts(root).contains("科大租赁点"));
		for (TextView county : tabs(list, "包河区")) {
			county.performClick();
		}
		idle();
		assertTrue(texts(root).contains("科大租赁点"));

		click(list, R.id.select_city);
		SelectCityActivity cities = next(list, SelectCityActivity.class);
		final ListView cityList = (ListView) cities.findViewById(R.id.select_city_listv);
		// Waiting for exactly two entries makes sure row 1 exists before it is tapped.
		waitFor(() -> cityList.getAdapter().getCount() == 2);
		cityList.performItemClick(null, 1, 1);
		// Handing back the second city switches the list to 深圳, whose point is 福田租赁点.
		returnResult(list, cities);
		waitText(root, "福田租赁点");
		assertEquals("深圳", textOf(list, R.id.select_city));

		// An empty DotInfo is enough as the pick-up point here; only the point picker opened from
		// it is checked.
		RentCarActivity rent = launch(RentCarActivity.class, new Intent().putExtra("takeDotInfo", new DotInfo()));
		click(rent, R.id.rent_car_take_car_dot_lilayout);
		final DotsActivity dots = next(rent, DotsActivity.class);
		waitText(dots.getWindow().getDecorView(), "政务区租赁点");
		search((EditText) dots.findViewById(R.id.search_edit), "福田");
		waitText(dots.getWindow().getDecorView(), "福田租赁点");
		ListView dotList = (ListView) dots.findViewById(R.id.dots_msg_listv);
		// Tapping row 0 after the 福田 search sets RESULT_OK, with the chosen DotInfo under DotInfo
		// and a county string. Both are read from the picker's shadow without returning them.
		dotList.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(dots).getResultCode());
		assertEquals("P0004", ((DotInfo) shadowOf(dots).getResultIntent().getSerializableExtra("DotInfo")).getColonyNo());
		assertEquals("440304", shadowOf(dots).getResultIntent().getStringExtra("county"));
	}

	@Test
	public void pointDetailShowsDistanceAndScores() {
		login("13800000001", "123456");
		launch(MainActivity.class);
		// The distance text needs a current location, so the main activity is launched and the
		// test waits for JdaApplication.location.
		waitFor(() -> JdaApplication.location != null);
		final DotDetailActivity detail = launch(DotDetailActivity.class, new Intent().putExtra("colonyNo", "P0001"));
		waitText(detail.getWindow().getDecorView(), "政务区租赁点");
		assertEquals("0.34km", textOf(detail, R.id.dot_detail_length_txt));
		// The rating is compared as a float within 0.01.
		assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.dot_detail_ratingbar)).getRating(), 0.01);
		assertEquals("2", textOf(detail, R.id.dot_detail_comment_num_txt));
		assertTrue(texts(detail.getWindow().getDecorView()).contains("取车方便"));

	}

	@Test
	public void locationQueryPicksPlaceAndSiteMapDrawsRoute() {
		JdaApplication.city = "合肥市";
		QueryLocationActivity query = launch(QueryLocationActivity.class, new Intent().putExtra("pageName", "commute"));
		final ListView mapList = (ListView) query.findViewById(R.id.list_map_pos);
		// Waits for the map position list first. Then, unlike search, only the text is set and no
		// IME action is sent, and the station list is expected to fill from that.
		waitFor(() -> mapList.getAdapter().getCount() > 0);
		((EditText) query.findViewById(R.id.search_edit)).setText("合肥南站");
		final ListView found = (ListView) query.findViewById(R.id.list_station);
		waitFor(() -> found.getAdapter().getCount() == 1);
		// Tapping the only station puts a Station under data in the result and finishes the
		// screen.
		found.performItemClick(null, 0, 0);
		Station station = (Station) shadowOf(query).getResultIntent().getSerializableExtra("data");
		assertEquals("合肥南站", station.getName());
		assertEquals(31.7995, station.getLatitude(), 1e-6);
		assertTrue(query.isFinishing());

		ArrayList<Site> sites = new ArrayList<Site>();
		String[][] data = { { "S1", "合肥站", "31.8840", "117.3150" }, { "S2", "包公园", "31.8595", "117.2960" },
				{ "S3", "合肥南站", "31.7995", "117.2960" } };
		// Coordinates are stored as strings, and every site gets type 01; S2, the middle site, is
		// passed as departSiteNo.
		for (String[] d : data) {
			Site site = new Site();
			site.setSiteNo(d[0]);
			site.setSiteName(d[1]);
			site.setSiteLat(d[2]);
			site.setSiteLon(d[3]);
			site.setSiteType("01");
			sites.add(site);
		}
		SiteMapActivity siteMap = launch(SiteMapActivity.class,
				new Intent().putExtra("data", sites).putExtra("lineNo", "L1").putExtra("departSiteNo", "S2"));
		final MapView map = (MapView) siteMap.findViewById(R.id.bmapView);
		// Waits for the camera target to lie south of latitude 31.86, which puts it south of 合肥站
		// at 31.8840.
		waitFor(() -> map.getMap().getMapStatus().target.latitude < 31.86);
		click(siteMap, R.id.btn_buy_tickets);
		// Buying tickets must start at the departSiteNo site, S2 包公园, and end at the last site in
		// the list, S3 合肥南站.
		Intent buy = shadowOf(siteMap).getNextStartedActivity();
		assertEquals("包公园", ((Site) buy.getSerializableExtra("startSite")).getSiteName());
		assertEquals("合肥南站", ((Site) buy.getSerializableExtra("endSite")).getSiteName());
	}
}
