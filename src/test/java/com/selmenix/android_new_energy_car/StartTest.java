package com.selmenix.android_new_energy_car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.NoviceGuideActivity;
import com.selmenix.android_new_energy_car.activity.OrderDetailActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the guide on a first run (its last page enters MainActivity), the ad page on a later
 * run, then the four tabs, logging in on the way as a user would. Each screen's visible texts are
 * printed and a PNG of it is written under target/start/ (README: the start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void guideThenAdThenTabs() throws Exception {
		NoviceGuideActivity guide = launch(NoviceGuideActivity.class);
		show("1-guide", guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		pager.setCurrentItem(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pager.findViewById(R.id.tz).performClick();
		MainActivity main = next(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
		show("2-home", main);

		// The back key on the ad page leaves the app: its timer opens nothing afterwards.
		NoviceGuideActivity left = launch(NoviceGuideActivity.class);
		left.onBackPressed();
		Thread.sleep(2100);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(left).peekNextStartedActivity());

		final NoviceGuideActivity again = launch(NoviceGuideActivity.class);
		assertTrue(again.findViewById(R.id.view_pager) == null);
		show("3-ad", again);
		SystemClock.sleep(2100);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(again).peekNextStartedActivity() != null;
			}
		});
		main = next(again, MainActivity.class);

		click(main, R.id.main_near_lilayout);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.main_vpager)).getCurrentItem());
		show("4-near", main);

		click(main, R.id.main_mine_lilayout);
		LoginActivity login = next(main, LoginActivity.class);
		show("5-login", login);
		type(login, R.id.login_name_edit, "13800000001");
		type(login, R.id.login_password_edit, "123456");
		click(login, R.id.login_login_btn);
		final LoginActivity l = login;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return l.isFinishing();
			}
		});
		assertTrue(JdaApplication.isLogin);

		click(main, R.id.main_order_lilayout);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vpager)).getCurrentItem());
		show("6-order", main);
		click(main, R.id.main_mine_lilayout);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.main_vpager)).getCurrentItem());
		show("7-mine", main);

		main.sendBroadcast(new Intent(MainActivity.SET_Tab).putExtra("whatTab", "order"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vpager)).getCurrentItem());

		// A later start: the app, logged out in memory, logs in by itself with the stored account.
		resetState();
		final NoviceGuideActivity later = launch(NoviceGuideActivity.class);
		SystemClock.sleep(2100);
		waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
		final MainActivity auto = next(later, MainActivity.class);
		waitFor(() -> JdaApplication.acctResultInfo != null);
		show("8-later", auto);
		click(auto, R.id.item_kuai);
		waitFor(() -> shadowOf(auto).peekNextStartedActivity() != null);
		assertEquals("R0001", next(auto, OrderDetailActivity.class).getIntent().getStringExtra("appNo"));
	}

	/** Prints the screen's visible texts and writes its PNG. */
	static void show(String name, Activity a) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		// A first draw ends a running page scroll (ViewPager scrolls in computeScroll, during draw).
		root.draw(new android.graphics.Canvas(bitmap));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		System.out.println("== " + name + " (" + a.getClass().getSimpleName() + "): " + texts(root));
		bitmap.eraseColor(0);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
