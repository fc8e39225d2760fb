/*
 * Walks from Home's station list to one station's details, collects that station, and checks that
 * the details refresh their gun counts when a broadcast arrives. The test server answers
 * asynchronously, so each step waits with waitFor on what the screen or JdaApplication's static
 * fields show. The server state is read to check the collection and then changed to add a charging
 * order before the refresh.
 */
package com.selmenix.android_new_energy_car.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.ActivityCapture;
import com.selmenix.android_new_energy_car.activity.ChargePointDetailsActivity;
import com.selmenix.android_new_energy_car.activity.DotListActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StationTest extends AppTest {

	@Test
	public void stationListDetailsAndCollect() {
		MainActivity main = launch(MainActivity.class);
		login("13800000001", "123456");
		// Login fills these static fields in the background. The station list is opened only once
		// the city code, position and account are all set.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "340100".equals(JdaApplication.cityCode) && JdaApplication.location != null
						&& JdaApplication.acctResultInfo != null;
			}
		});
		click(main, R.id.item_qu);
		final DotListActivity list = next(main, DotListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.dots_msg_listv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getCount() > 0;
			}
		});
		// Opens the first station with a click on the row view at position 0.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		final ChargePointDetailsActivity det = next(list, ChargePointDetailsActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The details have loaded once 2/2 appears, one of the gun counts shown for the
				// seeded station.
				return texts(det.getWindow().getDecorView()).toString().contains("2/2");
			}
		});
		assertTrue(texts(det.getWindow().getDecorView()).containsAll(Arrays.asList("天鹅湖充电站", "地址：合肥市蜀山区潜山路1号",
				"联系电话：0551-62900001", "2/2", "1/1")));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The collect button shows only after the details load, so the click waits for it.
				return det.findViewById(R.id.basefinal_home_btn).getVisibility() == View.VISIBLE;
			}
		});
		click(det, R.id.basefinal_home_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已收藏".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The collection is the last entry the server added to rentalStores.
		assertEquals("S0001", server.state().rentalStores.get(server.state().rentalStores.size() - 1).get("storeNo").getAsString());
		JsonObject charging = new JsonObject();
		charging.addProperty("orderType", "02");
		charging.addProperty("gunNo", "100101");
		charging.addProperty("orderFlag", "0");
		// An open charging order on gun 100101 followed by the details' refresh broadcast should
		// take one fast gun away, so 2/2 becomes 1/2.
		server.state().orders.add(charging);
		det.sendBroadcast(new Intent(ChargePointDetailsActivity.ACTION_NAME));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return textOf(det, R.id.charge_point_fast_txt).equals("1/2");
			}
		});
		click(det, R.id.charge_point_charge_btn);
		// The charge button opens the scanning screen.
		next(det, ActivityCapture.class);
	}
}
