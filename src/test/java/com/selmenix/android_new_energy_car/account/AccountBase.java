/*
 * Gives the account tests helpers on top of AppTest: reading an account from the server's state,
 * reading and pressing the latest dialog, views of the latest popup, a logged-in MainActivity on
 * its Mine tab, and answering startActivityForResult requests with pictures written to disk. Tests
 * chain them: mineTab yields a filled main screen, a tap opens a popup, answer feeds a picked
 * picture back, and the server's state is then compared with what the app uploaded.
 */
package com.selmenix.android_new_energy_car.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.AppTest;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.server.State;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the account tests: dialogs, popups, the Mine tab, and pictures as a gallery or cropper writes them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AccountBase extends AppTest {

	/** The quit entry turns auto-login off in a static field; each test starts as the app does. */
	@Before
	public void autoLoginOn() {
		MainActivity.isStopAutoLogin = false;
	}

	static State.Account account(String mobile) {
		// Yields null for a mobile with no account, which the register tests assert.
		return server.state().account(mobile);
	}

	static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog counts, and only while it is showing; a dismissed one reads as
		// empty, so waitDialog won't match a message already closed.
		return d == null || !d.isShowing() ? Collections.<String>emptyList() : texts(d.getWindow().getDecorView());
	}

	static void waitDialog(String text) {
		waitFor(() -> dialogTexts().contains(text));
	}

	/** Presses 确定 in the prompt dialog shown last. */
	static void confirm() {
		clickView(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_button1));
	}

	static void waitFinish(Activity a) {
		waitFor(() -> a.isFinishing());
	}

	static void clickView(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view of the popup window shown last. */
	static View popup(int id) {
		// Taken from the application's shadow, which records the last PopupWindow shown by any
		// screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** MainActivity with the account logged in from the Mine tab, the tab filled. */
	static MainActivity mineTab(String mobile, String password) {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_mine_lilayout);
		// Drops the LoginActivity start that the logged-out tap made, so later next calls see only
		// what follows; login launches its own LoginActivity instead.
		shadowOf(main).getNextStartedActivity();
		login(mobile, password);
		// The phone number appears masked only once account data has arrived, which marks the tab
		// as filled.
		waitFor(() -> textOf(main, R.id.mine_phone_txt).contains("*"));
		return main;
	}

	/** Answers the intent that a started for a result last, as the picker, camera or cropper app would. */
	static Intent answer(Activity a, int resultCode, Intent data) {
		// Takes the request from the queue and delivers the result to the activity's
		// onActivityResult; the request is returned so callers can check its action.
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(request, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return request;
	}

	static File picture(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The red channel is width % 256 (300 gives 44), so pictures of different widths also
		// differ in content.
		b.eraseColor(Color.rgb(200, width % 256, 90));
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** A picture in the gallery, as the picker hands it back. */
	static Intent picked(String name, int width, int height) throws IOException {
		// Written to Pictures/ under external storage and handed back as a file: Uri, as a gallery
		// picker would.
		return new Intent().setData(Uri.fromFile(picture(new File(Environment.getExternalStorageDirectory(), "Pictures/" + name), width, height)));
	}
}
