/*
 * Checks the Mine tab against the server's seed and the screens around it: the header values and
 * the screen each entry opens, the quit entry, leaving by pressing back twice, settings' About
 * page, the agreement web page, and the tips, error and prompt pages. Most tests start from
 * mineTab and compare on-screen text with State.Account fields formatted through State's own
 * helpers, so a change to how either side formats amounts shows up here as a mismatch.
 */
package com.selmenix.android_new_energy_car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.AboutActivity;
import com.selmenix.android_new_energy_car.activity.AgreementActivity;
import com.selmenix.android_new_energy_car.activity.ErrorPageActivity;
import com.selmenix.android_new_energy_car.activity.LoginActivity;
import com.selmenix.android_new_energy_car.activity.MainActivity;
import com.selmenix.android_new_energy_car.activity.PromptActivity;
import com.selmenix.android_new_energy_car.activity.SettingActivity;
import com.selmenix.android_new_energy_car.activity.TipsActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.server.State;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab, its entries and leaving, settings and the information pages. */
public class MineTest extends AccountBase {

	@Test
	public void mineTabShowsAccountAndOpensItsEntries() {
		MainActivity main = mineTab("13800000001", "123456");
		// The mobile with its first three and last three digits kept and the five between replaced
		// by asterisks.
		assertEquals("138*****001", textOf(main, R.id.mine_phone_txt));
		State.Account a = account("13800000001");
		assertEquals(State.money(a.freeBal), textOf(main, R.id.mine_acct_money_txt));
		assertEquals(State.money(a.frozenBal), textOf(main, R.id.mine_acct_frozen_money_txt));
		assertEquals(String.valueOf(a.points), textOf(main, R.id.mine_point_txt));
		assertEquals(String.valueOf(a.coupons.size()), textOf(main, R.id.mine_coupon_num_txt));
		// For this account the certificate status stays hidden.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.mine_certificate_verify_txt).getVisibility());

		// entries and screens are parallel arrays: the entry at index i must open the screen at
		// index i, so an added entry needs both.
		int[] entries = { R.id.mine_head_lilayout, R.id.mine_certificate_lilayout, R.id.mine_my_car_lilayout,
				R.id.notification_message, R.id.mine_setting_lilayout, R.id.mine_acct_point_lilayout,
				R.id.my_charge_card, R.id.my_coupon, R.id.micro_energy, R.id.mine_acct_money_lilayout,
				R.id.mine_recharge_lilayout };
		String[] screens = { "PersonMsgActivity", "CertificateActivity", "MyCarActivity", "MsgActivity",
				"SettingActivity", "MyPointActivity", "MyChargeCardActivity", "MyCouponActivity", "MicroEnergyActivity",
				"MyAcctMoneyActivity", "WXPayEntryActivity" };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			// Taking each start out of the queue keeps the next pass from reading the previous
			// entry's screen.
			Intent it = shadowOf(main).getNextStartedActivity();
			// Matching "." plus the simple name accepts the screen from any package.
			assertTrue(it.getComponent().getClassName().endsWith("." + screens[i]));
		}
	}

	@Test
	public void quitLogsOutAndNoLongerLogsInByItself() {
		MainActivity main = mineTab("13800000001", "123456");
		click(main, R.id.quit);
		// Quitting asks first; nothing is cleared until confirm presses the button.
		assertTrue(dialogTexts().contains("是否退出"));
		confirm();
		assertFalse(JdaApplication.isLogin);
		assertNull(JdaApplication.acctResultInfo);

		// After quitting, the app starts a fresh MainActivity.
		MainActivity again = next(main, MainActivity.class);
		// Two seconds of fake time in which an auto-login would have run; isLogin stays false
		// because quitting turned auto-login off.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(JdaApplication.isLogin);
		click(again, R.id.main_mine_lilayout);
		LoginActivity login = next(again, LoginActivity.class);
		// The last mobile is prefilled while the password is left blank.
		assertEquals("13800000001", textOf(login, R.id.login_name_edit));
		assertEquals("", textOf(login, R.id.login_password_edit));
	}

	/** Leaving ends the process (System.exit), which a test JVM can only refuse. */
	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		MainActivity main = launch(MainActivity.class);
		// An extra open screen, to show that leaving finishes every screen and not only the main
		// one.
		SettingActivity setting = launch(SettingActivity.class);
		main.onBackPressed();
		assertEquals("再按一次退出系统!", ShadowToast.getTextOfLatestToast());
		// Cleared so the next assertion sees a new toast, not the first one again.
		ShadowToast.reset();
		// 2001 ms is just past the two-second window, so the second press counts as a first press
		// and toasts again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		main.onBackPressed();
		assertEquals("再按一次退出系统!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		SecurityManager before = System.getSecurityManager();
		// Permits everything except exit, which turns System.exit into a SecurityException thrown
		// out of onBackPressed.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
			fail("still running");
		} catch (SecurityException e) {
			// Status 0 is the exit code the app passes.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so later tests run under the manager they had before.
			System.setSecurityManager(before);
		}
		// Screens are finished before the exit is attempted.
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void settingsOpenAboutWithVersionName() {
		SettingActivity setting = launch(SettingActivity.class);
		click(setting, R.id.about);
		// Opening About finishes the settings screen.
		assertTrue(setting.isFinishing());
		AboutActivity about = next(setting, AboutActivity.class);
		assertEquals("Android版本-1.0", textOf(about, R.id.ban_ben_txt));
	}

	@Test
	public void agreementShowsTheServersTextInItsWebView() {
		// AgreementActivity.rent selects the rental agreement; its text is fetched from the server
		// before the web view loads a URL.
		final AgreementActivity rent = launch(AgreementActivity.class, new Intent().putExtra("argee", AgreementActivity.rent));
		assertEquals("租车服务协议", rent.getTitleTxt().getText().toString());
		final WebView web = (WebView) rent.findViewById(com.umeng_social_sdk_res_lib.R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// info0401 is the seed's id for this agreement's attachment.
		assertEquals(server.baseUrl() + "iface/attach/qryAttachInfo?id=info0401", shadowOf(web).getLastLoadedUrl());

		// With no info on the server, the next agreement shows a dialog and loads no URL at all.
		server.state().openInfos.clear();
		AgreementActivity colony = launch(AgreementActivity.class, new Intent().putExtra("argee", AgreementActivity.colony));
		waitDialog("暂无信息");
		assertNull(shadowOf((WebView) colony.findViewById(com.umeng_social_sdk_res_lib.R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void tipsErrorAndPromptPages() {
		// typeChangeCar selects both the title and the message shown.
		TipsActivity tips = launch(TipsActivity.class, new Intent().putExtra("type", TipsActivity.typeChangeCar));
		assertEquals("换车申请结果", tips.getTitleTxt().getText().toString());
		assertEquals("换车申请单提交成功", textOf(tips, com.umeng_social_sdk_res_lib.R.id.title));

		ErrorPageActivity error = launch(ErrorPageActivity.class,
				new Intent().putExtra("title", "提现失败").putExtra("msg", "余额不足"));
		assertEquals("提现失败", textOf(error, R.id.error_title_txt));
		assertEquals("余额不足", textOf(error, R.id.error_msg_txt));

		PromptActivity prompt = launch(PromptActivity.class,
				new Intent().putExtra("type", PromptActivity.typeNotCompleteOrder));
		assertEquals("亲，您还有未完成的订单，请优先处理", textOf(prompt, R.id.prompt));
		click(prompt, R.id.qd);
		assertTrue(prompt.isFinishing());
		MainActivity main = next(prompt, MainActivity.class);
		// Pressing qd opens MainActivity on its order tab, pager index 2.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.main_vpager)).getCurrentItem());
	}
}
