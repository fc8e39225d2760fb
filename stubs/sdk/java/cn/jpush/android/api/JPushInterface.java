/*
 * Stand-in for the JPush push service's JPushInterface (cn.jpush.android.api.JPushInterface). No
 * push service here: nothing is registered or received; setting an alias and tags succeeds.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPush";
	/** Code of a successful setAliasAndTags. */
	private static final int SUCCESS = 0;

	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			Log.d(TAG, "init");
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Answers the callback with success, on the main looper.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (debugMode) {
			Log.d(TAG, "alias: " + alias + ", tags: " + tags);
		}
		if (callback == null) {
			return;
		}
		// Any alias and tags answer 0 here, even invalid ones. JPush itself checks them and
		// answers a nonzero code for bad ones.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(SUCCESS, alias, tags);
			}
		});
	}
}
