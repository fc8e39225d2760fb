package com.selmenix.android_new_energy_car;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the replacement server runs in-process and Content.URL points at it;
 * screens are driven as a user would, and replies (which CommonServices posts from its own thread)
 * are awaited by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start();
	}

	/** The server back at its seed, and nobody logged in (the app keeps that in static fields). */
	@Before
	public void resetState() {
		server.reset();
		JdaApplication.isLogin = false;
		JdaApplication.loginMobile = null;
		JdaApplication.accessTokenResultInfo = null;
		JdaApplication.userResultInfo = null;
		JdaApplication.acctResultInfo = null;
		JdaApplication.activities.clear();
		MainActivity.isStopAutoLogin = false;
	}

	/**
	 * Closes the windows a test left open, so that the app's own timers and worker threads, which
	 * outlive the test, no longer lay views out while the next test starts.
	 */
	@After
	public void closeWindows() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View root = windows.getRootView(name);
			if (root != null) {
				windows.removeView(root, true);
			}
		}
	}

	/** Logs in through LoginActivity as a user would (the seed's 13800000001 / 123456, say). */
	protected static void login(String mobile, String password) {
		final LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_name_edit, mobile);
		type(login, R.id.login_password_edit, password);
		click(login, R.id.login_login_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out waiting");
	}

	protected static <A extends Activity> A launch(Class<A> type) {
		return launch(type, new Intent());
	}

	protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <A extends Activity> A next(Activity from, Class<A> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Pulls the list down from its top and lets go, as a finger does to refresh. */
	protected static void pullDown(ListView lv) {
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** A tap on a view that is on screen, as a user's. */
	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("not on screen", v.isShown());
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown on screen in a view tree, in order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	protected static String textOf(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
