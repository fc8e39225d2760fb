/*
 * Keeps one process-wide instance, obtained through getInstance and armed by init, which records
 * the previous default handler. On a crash, uncaughtException has saveCrashInfo build a text
 * report, log it and write it to a timestamped file. It then passes the throwable on to the
 * recorded handler.
 */
package com.selmenix.android_new_energy_car.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.selmenix.android_new_energy_car.common.Content;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception, with the app version and the device, to a file under
 * Content.SDCARDCRASH, then hands it on to the handler that was in place before, so the process
 * still ends as it would have.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	/**
	 * synchronized so that two threads calling it first at the same moment cannot create two
	 * instances.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Installs this handler for every thread. Calling it again keeps the first default handler, so
	 * the chain never points back at this one.
	 */
	public void init(Context context) {
		// The application context is kept rather than the caller's, so the long-lived singleton
		// does not hold on to an Activity.
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable t) {
			Log.e(TAG, "crash log not written", t);
		}
		// With no earlier handler recorded, the exception stops here once the report is written.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) throws IOException {
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		Date now = new Date();
		out.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
		// context is null until init has run. In that case the version lines are left out and the
		// rest of the report is still written.
		if (context != null) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				out.println("versionName=" + info.versionName);
				out.println("versionCode=" + info.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				out.println("versionName=unknown");
			}
		}
		out.println("device=" + Build.MANUFACTURER + " " + Build.MODEL);
		out.println("sdk=" + Build.VERSION.SDK_INT);
		out.println("thread=" + thread.getName());
		out.println();
		ex.printStackTrace(out);
		out.flush();
		Log.e(TAG, text.toString());

		FileUtil.createOrReplaceDir(Content.SDCARDCRASH);
		// The name adds the milliseconds within the second, unpadded, so two crashes in the same
		// second get different files: 347 ms past the second gives "-347.log", and 7 ms gives
		// "-7.log".
		String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(now) + "-"
				+ now.getTime() % 1000 + ".log";
		FileOutputStream fos = new FileOutputStream(new File(Content.SDCARDCRASH, name));
		try {
			fos.write(text.toString().getBytes("UTF-8"));
		} finally {
			fos.close();
		}
	}
}
