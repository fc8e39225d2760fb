package com.selmenix.android_new_energy_car.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Account endpoints of the replacement for the app's backend (for tests and the start): login,
 * register, SMS codes, passwords, tokens, account info, head image, certificates, private cars.
 */
final class AccountApi {

	private static final Random RANDOM = new SecureRandom();

	private AccountApi() {
	}

	static void routes(StubServer s) {
		s.on("iface/cust/custLogin", AccountApi::login);
		s.on("iface/cust/register", AccountApi::register);
		s.on("channel/smsApp/getPhoneCodeToFront", AccountApi::sendCode);
		s.on("channel/smsApp/verifySmsRemark", AccountApi::verifyCode);
		s.on("iface/cust/forgetAcctPass", AccountApi::forgetPass);
		s.on("iface/tokenHandler/refreshAccessToken", AccountApi::refreshToken);
		s.on("iface/cust/addAcctHeadImage", AccountApi::headImage);
		s.onLogin("iface/cust/changeAcctPassToFront", AccountApi::changePass);
		s.onLogin("iface/cust/queryAcctInfoToFront", AccountApi::acctInfo);
		s.onLogin("iface/cust/addAcctCertToFront", AccountApi::addCert);
		s.onLogin("iface/cust/custCarMaint", AccountApi::carMaint);
	}

	static Object login(Call c) {
		State.Account a = c.state.account(c.str("mobile"));
		if (a == null || !a.password.equals(c.str("password"))) {
			return c.fail("手机号或密码错误");
		}
		String[] tokens = c.state.issueTokens(a.mobile);
		return c.ok("登录成功", "custId", a.custId, "accountId", a.accountId, "rentCertStatus", a.rentCertStatus,
				"xAccessToken", tokens[0], "xAccessRefreshToken", tokens[1]);
	}

	private static boolean codeMatches(Call c, String mobile) {
		String code = c.str("verifyCode") != null ? c.str("verifyCode") : c.str("remark");
		return code != null && code.equals(c.state.smsCodes.get(mobile));
	}

	static Object register(Call c) {
		String mobile = c.str("mobile");
		if (mobile == null || c.str("password") == null) {
			return c.fail("手机号和密码不能为空");
		}
		if (c.state.account(mobile) != null) {
			return c.fail("该手机号已注册");
		}
		if (!codeMatches(c, mobile)) {
			return c.fail("验证码错误");
		}
		State.Account a = new State.Account();
		a.mobile = mobile;
		a.password = c.str("password");
		a.custId = c.state.nextId("C");
		a.accountId = c.state.nextId("A");
		c.state.accounts.add(a);
		return c.ok("注册成功", "custId", a.custId, "accountId", a.accountId);
	}

	/** verifyType 01 register or change password, 02 take a car, 03 forgotten password: 02 and 03 need an account. */
	static Object sendCode(Call c) {
		String mobile = c.str("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return c.fail("请输入正确的手机号码");
		}
		String type = c.str("verifyType");
		if (("02".equals(type) || "03".equals(type)) && c.state.account(mobile) == null) {
			return c.fail("该手机号未注册");
		}
		// The code is only stored here for codeMatches and reaches no phone, where the backend
		// sends it by SMS.
		c.state.smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
		return c.ok("验证码已发送");
	}

	static Object verifyCode(Call c) {
		boolean ok = codeMatches(c, c.str("mobile"));
		return c.ok(ok ? "验证成功" : "验证码错误", "ifoCheckState", ok ? "1" : "0");
	}

	/** passwordType 02 is the pay password, any other the login password. */
	static Object forgetPass(Call c) {
		State.Account a = c.state.account(c.str("mobile"));
		if (a == null) {
			return c.fail("该手机号未注册");
		}
		if (!codeMatches(c, a.mobile)) {
			return c.fail("验证码错误");
		}
		if (c.str("password") == null) {
			return c.fail("密码不能为空");
		}
		if ("02".equals(c.str("passwordType"))) {
			a.payPassword = c.str("password");
		} else {
			a.password = c.str("password");
		}
		return c.ok("密码重置成功");
	}

	static Object changePass(Call c) {
		boolean pay = "02".equals(c.str("passwordType"));
		String old = pay ? c.account.payPassword : c.account.password;
		if (old == null || !old.equals(c.str("oldPassword"))) {
			return c.fail("原密码错误");
		}
		if (c.str("newPassword") == null) {
			return c.fail("新密码不能为空");
		}
		if (pay) {
			c.account.payPassword = c.str("newPassword");
		} else {
			c.account.password = c.str("newPassword");
		}
		return c.ok("修改成功");
	}

	/** The refresh token comes in the body (xAccessRefreshToken) and is used once. */
	static Object refreshToken(Call c) {
		String refresh = c.str("xAccessRefreshToken") != null ? c.str("xAccessRefreshToken") : c.header("X-Access-Refresh-Token");
		String mobile = refresh == null ? null : c.state.refreshTokens.remove(refresh);
		if (mobile == null) {
			return "40002";
		}
		c.state.sessions.remove(c.str("xAccessToken"));
		String[] tokens = c.state.issueTokens(mobile);
		return c.ok("刷新成功", "xAccessToken", tokens[0], "xAccessRefreshToken", tokens[1], "tokenStr", tokens[0],
				"refreshToken", tokens[1], "effectMint", String.valueOf(State.TOKEN_MINUTES),
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	static Object acctInfo(Call c) {
		State.Account a = c.account;
		return c.ok("查询成功", "mobile", a.mobile, "custId", a.custId, "custName", a.custName, "certNo", a.certNo,
				"rentCertStatus", a.rentCertStatus, "apprOpinion", a.apprOpinion, "validLicenseDate", a.validLicenseDate,
				"headImgUrl", a.headImgUrl, "fileName", a.fileName, "tBalance", State.money(a.total()),
				"frozenBal", State.money(a.frozenBal), "queryList", a.certs, "queryList2", a.cars);
	}

	/** Multipart: part "filedata" and input {mobile, relaTable, relaId}; the app sends no token here. */
	static Object headImage(Call c) {
		State.Account a = c.state.account(c.str("mobile"));
		Call.Part file = c.files.get("filedata");
		if (a == null) {
			return c.fail("用户不存在");
		}
		if (file == null) {
			return c.fail("没有上传的文件");
		}
		a.headImgUrl = c.state.store(file);
		a.fileName = file.fileName;
		return c.ok("上传成功", "headImgUrl", a.headImgUrl, "fileName", a.fileName);
	}

	/**
	 * Multipart: input {mobile, custName, certList [{certTypeCode, certNo, certName}]} and one part
	 * "fileData" + certTypeCode per entry. Names come as decimal char codes split by spaces.
	 */
	static Object addCert(Call c) {
		JsonArray list = c.in.has("certList") ? c.in.getAsJsonArray("certList") : new JsonArray();
		if (list.size() == 0) {
			return c.fail("请上传证件照片");
		}
		for (JsonElement e : list) {
			if (!c.files.containsKey("fileData" + State.str(e.getAsJsonObject(), "certTypeCode"))) {
				return c.fail("证件照片缺失");
			}
		}
		State.Account a = c.account;
		for (JsonElement e : list) {
			String type = State.str(e.getAsJsonObject(), "certTypeCode");
			Call.Part file = c.files.get("fileData" + type);
			a.certs.removeIf(cert -> type.equals(State.str(cert, "certTypeCode")));
			a.certs.add(Call.put(new JsonObject(), "certTypeCode", type, "certImgUrl", c.state.store(file), "fileName", file.fileName));
			a.certNo = State.str(e.getAsJsonObject(), "certNo");
		}
		if (c.str("custName") != null) {
			a.custName = fromCharCodes(c.str("custName"));
		}
		a.rentCertStatus = "02";
		a.apprOpinion = null;
		return c.ok("提交成功，请等待审核");
	}

	private static String fromCharCodes(String codes) {
		if (!codes.matches("\\d+( \\d+)*")) {
			return codes;
		}
		StringBuilder sb = new StringBuilder();
		for (String code : codes.split(" ")) {
			sb.append((char) Integer.parseInt(code));
		}
		return sb.toString();
	}

	/** maintFlag 1 adds, 2 changes the licence number of custCarId, 0 deletes custCarId. */
	static Object carMaint(Call c) {
		String flag = c.str("maintFlag");
		String licenseNo = c.str("licenseNo");
		JsonObject car = null;
		for (JsonObject x : c.account.cars) {
			if (x.get("custCarId").getAsString().equals(c.str("custCarId"))) {
				car = x;
			}
		}
		if ("1".equals(flag) || "2".equals(flag)) {
			if (licenseNo == null) {
				return c.fail("车牌号不能为空");
			}
			for (JsonObject x : c.account.cars) {
				if (x != car && licenseNo.equals(State.str(x, "licenseNo"))) {
					return c.fail("该车辆已存在");
				}
			}
		}
		if ("1".equals(flag)) {
			c.account.cars.add(Call.put(new JsonObject(), "custCarId", c.state.nextId("CAR"), "licenseNo", licenseNo));
			return c.ok("添加成功");
		}
		if (car == null || !("2".equals(flag) || "0".equals(flag))) {
			return c.fail("车辆不存在");
		}
		if ("2".equals(flag)) {
			car.addProperty("licenseNo", licenseNo);
			return c.ok("修改成功");
		}
		c.account.cars.remove(car);
		return c.ok("删除成功");
	}
}
