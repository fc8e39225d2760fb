/*
 * Drives the login, registration, forgotten-password, password-change and pay-password screens,
 * checking both the dialogs they show and the account StubServer stores. Expected server passwords
 * go through md5, which calls RegisterActivity.getMd5_16, so the test always expects exactly what
 * the app hashes. code links the app's SMS request to StubServer.lastSmsCode, and answer carries a
 * finished screen's result back to the screen that started it, as Android would.
 */
package com.selmenix.android_new_energy_car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.LookForPayPswPhoneActivity;
import com.selmenix.android_new_energy_car.activity.LookForPswPhoneActivity;
import com.selmenix.android_new_energy_car.activity.LookForPswSubmitActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.PswModifyActivity;
import com.selmenix.android_new_energy_car.activity.RegisterActivity;
import com.selmenix.android_new_energy_car.activity.SettingActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.server.StubServer;


import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Log in, register, forgotten password, change password and the pay password. */
public class PasswordTest extends AccountBase {

	static String md5(String s) throws Exception {
		return RegisterActivity.getMd5_16(s);
	}

	static void waitLogin() {
		waitFor(() -> JdaApplication.isLogin);
	}

	/** Asks for an SMS code on a screen and types in the one the server sent. */
	static void code(Activity a, int mobileEdit, String mobile, int getCode, int codeEdit) {
		type(a, mobileEdit, mobile);
		click(a, getCode);
		// lastSmsCode stays null until the app's request has reached the server, so the code is
		// read only after it exists.
		waitFor(() -> StubServer.lastSmsCode(mobile) != null);
		type(a, codeEdit, StubServer.lastSmsCode(mobile));
	}

	@Test
	public void logInShowsRefusalThenStoresAccountForAutoLoginAndSetsAlias() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.main_mine_lilayout);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_name_edit, "13800000001");
		// A wrong password for an existing account; the server's refusal appears as a dialog, not
		// a toast.
		type(login, R.id.login_password_edit, "654321");
		click(login, R.id.login_login_btn);
		waitDialog("手机号或密码错误");
		assertFalse(JdaApplication.isLogin);

		type(login, R.id.login_password_edit, "123456");
		click(login, R.id.login_login_btn);
		waitFinish(login);
		assertEquals("13800000001", JdaApplication.loginMobile);
		// The "Auto" preferences hold the mobile and the plain password, which the later
		// auto-login reads.
		SharedPreferences auto = login.getSharedPreferences("Auto", 0);
		assertEquals("13800000001", auto.getString("mobile", ""));
		assertEquals("123456", auto.getString("password", ""));
		// The JPush log line shows the push alias was set to the login mobile.
		assertTrue(ShadowLog.getLogsForTag("JPush").toString().contains("alias: 13800000001"));

		// Clearing only the in-memory login leaves the stored account, so a new MainActivity logs
		// in by itself.
		JdaApplication.isLogin = false;
		JdaApplication.loginMobile = null;
		launch(MainActivity.class);
		waitLogin();
		assertEquals("13800000001", JdaApplication.loginMobile);
	}

	@Test
	public void emptyPasswordIsRefusedOnScreen() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_name_edit, "13800000001");
		// An empty password is refused on the screen before any request, so the dialog is there
		// right after the click with no wait.
		type(login, R.id.login_password_edit, "");
		click(login, R.id.login_login_btn);
		assertTrue(dialogTexts().contains("密码不能为空"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_free_register_txt);
		RegisterActivity register = next(login, RegisterActivity.class);
		code(register, R.id.register_mobile_edit, "13700000003", R.id.register_identify_code_txt, R.id.register_identify_code_edit);
		type(register, R.id.register_psw_edit, "pass77");
		type(register, R.id.register_sure_psw_edit, "pass77");
		click(register, R.id.register_register_btn);
		waitFinish(register);
		// The server keeps the md5 of the password, not the password itself.
		assertEquals(md5("pass77"), account("13700000003").password);

		// Register's result intent, passed to the login screen, fills in the new credentials, so
		// logging in needs no typing.
		answer(login, Activity.RESULT_OK, shadowOf(register).getResultIntent());
		click(login, R.id.login_login_btn);
		waitFinish(login);
		assertEquals("13700000003", JdaApplication.loginMobile);
	}

	@Test
	public void registerRefusesWrongCodeAndTakenMobile() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class);
		code(register, R.id.register_mobile_edit, "13700000003", R.id.register_identify_code_txt, R.id.register_identify_code_edit);
		// Types a code sure to differ from the one sent: 000000, or 111111 when 000000 was sent.
		type(register, R.id.register_identify_code_edit, "000000".equals(StubServer.lastSmsCode("13700000003")) ? "111111" : "000000");
		type(register, R.id.register_psw_edit, "pass77");
		type(register, R.id.register_sure_psw_edit, "pass77");
		click(register, R.id.register_register_btn);
		waitDialog("验证码错误");
		assertNull(account("13700000003"));

		// A seed account (password abc123): registering it again is refused and its password stays
		// unchanged.
		code(register, R.id.register_mobile_edit, "13900000002", R.id.register_identify_code_txt, R.id.register_identify_code_edit);
		click(register, R.id.register_register_btn);
		waitDialog("该手机号已注册");
		assertEquals(md5("abc123"), account("13900000002").password);
	}

	@Test
	public void forgottenPasswordSetsNewOneAndOldOneNoLongerWorks() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_forget_password_txt);
		LookForPswPhoneActivity phone = next(login, LookForPswPhoneActivity.class);
		// An unregistered mobile is refused when the code is requested, before any SMS is sent.
		type(phone, R.id.psw_phone_phone_edit, "13600000009");
		click(phone, R.id.psw_identify_code_identify_code_txt);
		waitDialog("该手机号未注册");
		code(phone, R.id.psw_phone_phone_edit, "13900000002", R.id.psw_identify_code_identify_code_txt,
				R.id.psw_identify_code_identify_code_edit);
		click(phone, R.id.psw_phone_next_step_btn);
		// The next step starts only after the server has checked the code, so the start is
		// awaited.
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		LookForPswSubmitActivity submit = next(phone, LookForPswSubmitActivity.class);
		assertEquals("13900000002", textOf(submit, R.id.psw_submit_phone_txt));
		type(submit, R.id.psw_submit_new_psw_edit, "new456");
		type(submit, R.id.psw_submit_sure_new_psw_edit, "new456");
		click(submit, R.id.psw_submit_submit_btn);
		waitFinish(submit);
		assertEquals(md5("new456"), account("13900000002").password);

		// The submit screen's result finishes the phone screen, whose own result then fills both
		// login fields.
		answer(phone, Activity.RESULT_OK, shadowOf(submit).getResultIntent());
		assertTrue(phone.isFinishing());
		answer(login, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
		assertEquals("13900000002", textOf(login, R.id.login_name_edit));
		assertEquals("new456", textOf(login, R.id.login_password_edit));
		// The old password is now refused.
		type(login, R.id.login_password_edit, "abc123");
		click(login, R.id.login_login_btn);
		waitDialog("手机号或密码错误");
		type(login, R.id.login_password_edit, "new456");
		click(login, R.id.login_login_btn);
		waitFinish(login);
	}

	@Test
	public void changePasswordThenAutoLoginUsesTheNewOne() throws Exception {
		MainActivity main = mineTab("13800000001", "123456");
		click(main, R.id.mine_setting_lilayout);
		SettingActivity setting = next(main, SettingActivity.class);
		click(setting, R.id.setting_psw_modify_lilayout);
		PswModifyActivity modify = next(setting, PswModifyActivity.class);
		// A wrong old password is refused and the account keeps its password.
		type(modify, R.id.psw_modify_old_psw_edit, "111111");
		type(modify, R.id.psw_modify_new_psw_edit, "222333");
		type(modify, R.id.psw_modify_confirm_psw_edit, "222333");
		click(modify, R.id.psw_modify_submit_btn);
		waitDialog("原密码错误");
		assertEquals(md5("123456"), account("13800000001").password);

		type(modify, R.id.psw_modify_old_psw_edit, "123456");
		click(modify, R.id.psw_modify_submit_btn);
		waitFinish(modify);
		assertEquals(md5("222333"), account("13800000001").password);
		// The stored plain password is updated too, so the later auto-login uses the new one.
		assertEquals("222333", modify.getSharedPreferences("Auto", 0).getString("password", ""));

		JdaApplication.isLogin = false;
		// The modify screen's start of MainActivity is built with isLogin false, so that screen
		// logs in from preferences.
		next(modify, MainActivity.class);
		waitLogin();
	}

	@Test
	public void resetPayPasswordWithSmsCode() throws Exception {
		MainActivity main = mineTab("13800000001", "123456");
		click(main, R.id.mine_setting_lilayout);
		SettingActivity setting = next(main, SettingActivity.class);
		click(setting, R.id.reset_pay_psw_modify_lilayout);
		LookForPayPswPhoneActivity pay = next(setting, LookForPayPswPhoneActivity.class);
		code(pay, R.id.psw_phone_phone_edit, "13800000001", R.id.psw_identify_code_identify_code_txt,
				R.id.psw_identify_code_identify_code_edit);
		// Refused on screen for its format; the dialog is checked with no wait because no request
		// was made.
		type(pay, R.id.psw_submit_psw_edit, "12345a");
		type(pay, R.id.psw_submit_sure_psw_edit, "12345a");
		click(pay, R.id.psw_phone_next_step_btn);
		assertTrue(dialogTexts().contains("不支持的密码格式"));

		type(pay, R.id.psw_submit_psw_edit, "135790");
		type(pay, R.id.psw_submit_sure_psw_edit, "135790");
		click(pay, R.id.psw_phone_next_step_btn);
		waitFinish(pay);
		assertEquals(md5("135790"), account("13800000001").payPassword);
		// Changing the pay password leaves the login password untouched.
		assertEquals(md5("123456"), account("13800000001").password);
	}
}
