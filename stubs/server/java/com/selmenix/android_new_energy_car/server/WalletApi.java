package com.selmenix.android_new_energy_car.server;

/**
 * Wallet endpoints of the replacement for the app's backend (for tests and the start).
 */
final class WalletApi {

	private WalletApi() {
	}

	static void routes(StubServer s) {
		s.onLogin("iface/account/queryAccountWallet", WalletApi::wallet);
	}

	static Object wallet(Call c) {
		State.Account a = c.account;
		return c.ok("查询成功", "mobile", a.mobile, "tBalance", State.money(a.total()), "freeBal", State.money(a.freeBal),
				"frozenBal", State.money(a.frozenBal), "points", String.valueOf(a.points),
				"couponNum", String.valueOf(a.coupons.size()), "rentCertStatus", a.rentCertStatus);
	}
}
