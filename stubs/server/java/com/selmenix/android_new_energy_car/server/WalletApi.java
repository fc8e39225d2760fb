/*
 * Every handler reads and changes the shared state behind each call: the lists of recharges,
 * trades, point entries, withdrawals and orders, with each item tied to an account by its mobile.
 * A channel payment takes three calls in order: the recharge makes an unpaid record, prepayOrder
 * stores the points on the order, and the channel's notice marks the recharge paid, adds it to the
 * balance and settles that order through the same settle step that payOrder uses. The record lists
 * are paged newest first by their time key, which log keeps distinct for each account.
 */
package com.selmenix.android_new_energy_car.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Wallet endpoints of the replacement for the app's backend (for tests and the start): wallet and
 * balance, recharge orders of the three payment channels and the channels' payment notices (which
 * the payment services send; no stand-in sends one, a test does in their place), UnionPay's test
 * order number (sim/getacptn, the setting energycar.tn.url), paying an order from the balance and
 * points, the records, withdrawals, coupons, points and the monthly bill.
 */
final class WalletApi {

	/** Points worth one yuan. */
	private static final BigDecimal POINTS_PER_YUAN = new BigDecimal(100);
	/** Carbon saved (kg) per yuan spent, by order type: rental, charging, group shuttle. */
	private static final Map<String, BigDecimal> CARBON = Map.of("01", new BigDecimal("0.50"), "02", new BigDecimal("0.80"),
			"03", new BigDecimal("0.60"));
	/** Carbon (kg) that burning one litre of petrol gives off. */
	private static final BigDecimal CARBON_PER_LITRE = new BigDecimal("2.3");
	private static final Map<String, String[]> CHANNELS = Map.of("alipay", new String[] { "01", "支付宝" },
			"weixinpay", new String[] { "03", "微信" }, "unionpay", new String[] { "02", "银联" });
	private static final DateTimeFormatter TN_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private WalletApi() {
	}

	static void routes(StubServer s) {
		s.onLogin("iface/account/queryAccountWallet", WalletApi::wallet);
		s.onLogin("iface/account/qryAcctBalance", c -> c.ok("查询成功", "mobile", c.account.mobile,
				"freeBal", State.money(c.account.freeBal), "points", String.valueOf(c.account.points)));
		s.onLogin("iface/account/checkPayPassword", c -> payPasswordOk(c) ? c.ok("验证成功", "mobile", c.account.mobile)
				: c.fail("支付密码错误"));
		for (String channel : CHANNELS.keySet()) {
			s.onLogin("channel/" + channel + "/recharge", c -> recharge(c, channel));
			s.on("channel/" + channel + "/notify", WalletApi::notice);
		}
		s.on("sim/getacptn", WalletApi::tn);
		s.onLogin("iface/account/prepayOrder", c -> pay(c, true));
		s.onLogin("iface/account/payOrder", c -> pay(c, false));
		s.onLogin("iface/account/rechargeWithdrawalsRecord", c -> {
			BigDecimal total = BigDecimal.ZERO;
			for (JsonObject r : mine(c, c.state.recharges)) {
				total = "02".equals(State.str(r, "payStatus")) ? total.add(new BigDecimal(State.str(r, "inExpAmount"))) : total;
			}
			return c.ok("查询成功", "queryList", page(c, c.state.recharges, "transactionCreateTime"), "totalFee", State.money(total));
		});
		s.onLogin("iface/account/transactionRecords", c -> c.ok("查询成功", "queryList", page(c, c.state.trades, "transactionCreateTime")));
		s.onLogin("iface/account/withdrawRecordQuery", c -> c.ok("查询成功", "queryList", page(c, c.state.withdrawals, "appDate")));
		s.onLogin("iface/account/accountPointList", c -> c.ok("查询成功", "queryList", page(c, c.state.pointLog, "transactionCreateTime"),
				"points", String.valueOf(c.account.points)));
		s.onLogin("iface/account/withdrawApp", WalletApi::withdraw);
		s.onLogin("iface/coupon/qryAccountCoupon", c -> c.ok("查询成功", "accountCouponList", c.account.coupons.stream()
				.filter(cp -> c.str("pBe") == null || c.str("pBe").equals(State.str(cp, "pBe"))).collect(Collectors.toList())));
		s.onLogin("iface/stat/qryCustBilling", WalletApi::billing);
	}

	static Object wallet(Call c) {
		State.Account a = c.account;
		return c.ok("查询成功", "mobile", a.mobile, "tBalance", State.money(a.total()), "freeBal", State.money(a.freeBal),
				"frozenBal", State.money(a.frozenBal), "points", String.valueOf(a.points),
				"couponNum", String.valueOf(a.coupons.size()), "rentCertStatus", a.rentCertStatus);
	}

	private static boolean payPasswordOk(Call c) {
		return c.account.payPassword != null && c.account.payPassword.equals(c.str("payPassword"));
	}

	private static BigDecimal amount(String s) {
		return s != null && s.matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(s) : null;
	}

	private static List<JsonObject> mine(Call c, List<JsonObject> list) {
		return list.stream().filter(o -> c.account.mobile.equals(State.str(o, "mobile"))).collect(Collectors.toList());
	}

	/** The caller's items created before the cursor sent under key (all when none sent), newest first, one page. */
	private static List<JsonObject> page(Call c, List<JsonObject> list, String key) {
		String before = c.str(key);
		return mine(c, list).stream().filter(o -> before == null || State.str(o, key).compareTo(before) < 0)
				.sorted(Comparator.comparing((JsonObject o) -> State.str(o, key)).reversed()).limit(OrderApi.PAGE)
				.collect(Collectors.toList());
	}

	/**
	 * Adds an item of the account to the list, stamped under "transactionCreateTime" with the time,
	 * or a second after the account's last item there, so the paging cursor passes no item over.
	 */
	private static JsonObject log(List<JsonObject> list, String mobile, Object... keyValues) {
		LocalDateTime at = LocalDateTime.now().withNano(0);
		for (JsonObject x : list) {
			if (mobile.equals(State.str(x, "mobile"))) {
				LocalDateTime t = LocalDateTime.parse(State.str(x, "transactionCreateTime"), OrderApi.TIME);
				at = t.isBefore(at) ? at : t.plusSeconds(1);
			}
		}
		JsonObject o = Call.put(Call.put(new JsonObject(), "mobile", mobile, "transactionCreateTime", at.format(OrderApi.TIME)), keyValues);
		list.add(o);
		return o;
	}

	/** A new UnionPay order number, as UnionPay's test server hands one out (the reply is the number alone). */
	static String tn(Call c) {
		return LocalDateTime.now().format(TN_TIME) + String.format("%07d", c.state.seq++);
	}

	/** A recharge order of the channel, unpaid until the channel's notice; appNo names an order it pays for. */
	static Object recharge(Call c, String channel) {
		BigDecimal amt = amount(c.str("inExpAmount"));
		if (amt == null || amt.signum() <= 0) {
			return c.fail("充值金额有误");
		}
		String orderNo = c.state.nextId("CZ");
		String[] ch = CHANNELS.get(channel);
		JsonObject r = log(c.state.recharges, c.account.mobile, "orderNo", orderNo, "appNo", c.str("appNo"),
				"inExpAmount", State.money(amt), "transactionChannel", ch[0], "transactionChannelName", ch[1],
				"payStatus", "01", "payStatusName", "未支付");
		String notify = c.base + "channel/" + channel + "/notify";
		if ("unionpay".equals(channel)) {
			r.addProperty("tn", tn(c));
			return c.ok("下单成功", "appNO", c.str("appNo"), "inExpAmount", State.money(amt), "tn", State.str(r, "tn"));
		}
		String params;
		if ("alipay".equals(channel)) {
			params = "out_trade_no=\"" + orderNo + "\"&subject=\"账户充值\"&total_fee=\"" + State.money(amt)
					+ "\"&notify_url=\"" + notify + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		} else {
			Map<String, String> p = new HashMap<>(Map.of("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1000000001",
					"prepayid", "wx" + orderNo, "noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay"));
			p.put("sign", md5(new TreeMap<>(p).toString()));
			params = new Gson().toJson(p);
		}
		return c.ok("下单成功", "appNO", c.str("appNo"), "inExpAmount", State.money(amt), "orderParams", params);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A channel's notice that the recharge out_trade_no is paid: the balance grows by it, and an
	 * order the app prepaid through the channel is then paid from it. Answers "success" or "fail",
	 * as the channels expect.
	 */
	static Object notice(Call c) {
		for (JsonObject r : c.state.recharges) {
			if (r.get("orderNo").getAsString().equals(c.str("out_trade_no")) && "01".equals(State.str(r, "payStatus"))) {
				State.Account a = c.state.account(State.str(r, "mobile"));
				BigDecimal amt = new BigDecimal(State.str(r, "inExpAmount"));
				Call.put(r, "payStatus", "02", "payStatusName", "已支付");
				a.freeBal = a.freeBal.add(amt);
				log(c.state.trades, a.mobile, "inExpAmount", State.money(amt), "inExpType", "0101", "operateName", "账户充值");
				JsonObject o = order(c.state, a.mobile, State.str(r, "appNo"));
				if (o != null && o.has("channelPoints")) {
					settle(c.state, a, o, o.remove("channelPoints").getAsInt());
				}
				return "success";
			}
		}
		return "fail";
	}

	private static JsonObject order(State state, String mobile, String appNo) {
		for (JsonObject o : state.orders) {
			if (mobile.equals(State.str(o, "mobile")) && State.str(o, "appNo").equals(appNo)) {
				return o;
			}
		}
		return null;
	}

	/** What is due on an order: its settlement when settled, else its prepayment, else its amount. */
	static BigDecimal due(JsonObject o) {
		String s = State.str(o, "settleBal") != null ? State.str(o, "settleBal")
				: State.str(o, "prepayTBal") != null ? State.str(o, "prepayTBal") : State.str(o, "orderAmt");
		return new BigDecimal(s);
	}

	/** Pays what is due on the order with the points (whole hundreds) and the rest from the balance; an error text or null. */
	private static String settle(State state, State.Account a, JsonObject o, int points) {
		BigDecimal due = due(o);
		BigDecimal byPoints = new BigDecimal(points).divide(POINTS_PER_YUAN);
		if (points < 0 || points % 100 != 0 || points > a.points) {
			return "积分不足或不是整百";
		}
		if (byPoints.compareTo(due) > 0) {
			return "积分抵扣超过订单金额";
		}
		BigDecimal rest = due.subtract(byPoints);
		if (rest.compareTo(a.freeBal) > 0) {
			return "账户余额不足，请先充值";
		}
		a.freeBal = a.freeBal.subtract(rest);
		a.points -= points;
		String what = (State.str(o, "orderTypeName") == null ? "订单" : State.str(o, "orderTypeName")) + "支付";
		if (rest.signum() > 0) {
			log(state.trades, a.mobile, "inExpAmount", State.money(rest), "inExpType", "0301", "operateName", what);
		}
		if (points > 0) {
			log(state.pointLog, a.mobile, "inExpAmount", String.valueOf(points), "inExpType", "02", "pointsScoreName", "积分抵扣");
		}
		if ("01".equals(State.str(o, "orderType"))) {
			RentalApi.paid(o);
		} else {
			Call.put(o, "payStatus", "02", "payStatusName", "已支付");
		}
		return null;
	}

	/**
	 * Pays an order as the pay centre sends it: queryList holds currencyType 0302 (points), 0201
	 * (balance, with the pay password) and 0101 (a payment channel). verifyFlag 04 is a wrong pay
	 * password, 01 done. Through a channel, prepayOrder only keeps the points for the channel's
	 * notice; payOrder comes after the channel has paid into the balance.
	 */
	static Object pay(Call c, boolean prepay) {
		JsonObject o = OrderApi.order(c, c.str("appNo"));
		if (o == null) {
			return c.fail("订单不存在");
		}
		if ("02".equals(State.str(o, "payStatus"))) {
			return c.fail("订单已支付");
		}
		int points = 0;
		boolean balance = false;
		boolean channel = false;
		if (c.in.has("queryList") && c.in.get("queryList").isJsonArray()) {
			for (JsonElement e : c.in.getAsJsonArray("queryList")) {
				String type = State.str(e.getAsJsonObject(), "currencyType");
				String p = State.str(e.getAsJsonObject(), "points");
				points += "0302".equals(type) && p != null && p.matches("\\d+") ? Integer.parseInt(p) : 0;
				balance |= "0201".equals(type);
				channel |= "0101".equals(type);
			}
		}
		if (balance && !payPasswordOk(c)) {
			return c.ok("支付密码错误", "appNo", c.str("appNo"), "verifyFlag", "04");
		}
		if (channel && prepay) {
			if (points > c.account.points) {
				return c.fail("积分不足或不是整百");
			}
			o.addProperty("channelPoints", points);
			return c.ok("请完成支付", "appNo", c.str("appNo"), "verifyFlag", "01");
		}
		String error = settle(c.state, c.account, o, points);
		return error != null ? c.fail(error) : c.ok("支付成功", "appNo", c.str("appNo"), "verifyFlag", "01");
	}

	/** A withdrawal to a bank card: the balance goes down at once; the record waits for the bank. */
	static Object withdraw(Call c) {
		BigDecimal amt = amount(c.str("appAmount"));
		if (!payPasswordOk(c)) {
			return c.fail("支付密码错误");
		}
		if (amt == null || amt.signum() <= 0) {
			return c.fail("提现金额有误");
		}
		if (amt.compareTo(c.account.freeBal) > 0) {
			return c.fail("可提现余额不足");
		}
		for (String key : new String[] { "receivablesBank", "receivablesName", "receivablesCardNo", "contactPhone" }) {
			if (c.str(key) == null) {
				return c.fail("请填写收款信息");
			}
		}
		c.account.freeBal = c.account.freeBal.subtract(amt);
		LocalDateTime at = LocalDateTime.now();
		String appNo = c.state.nextId("TX");
		c.state.withdrawals.add(Call.put(new JsonObject(), "mobile", c.account.mobile, "appNo", appNo,
				"appDate", String.valueOf(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()),
				"appAmount", State.money(amt), "receivablesBank", c.str("receivablesBank"), "receivablesName", c.str("receivablesName"),
				"receivablesCardNo", c.str("receivablesCardNo"), "contactPhone", c.str("contactPhone"), "appStatus", "审核中"));
		log(c.state.trades, c.account.mobile, "inExpAmount", State.money(amt), "inExpType", "0201", "operateName", "提现");
		return c.ok("提现申请已提交", "appNo", appNo, "appDate", at.format(OrderApi.TIME), "appStatus", "审核中");
	}

	/**
	 * The caller's bill of the month billDate (yyyyMM): settled orders by type (rental 01, charging
	 * 02, group shuttle 03), the carbon they saved and the share of other accounts that saved less
	 * that month. No settled order: no tOrderAmount.
	 */
	static Object billing(Call c) {
		String month = c.str("billDate");
		if (month == null || !month.matches("\\d{6}")) {
			return c.fail("账单月份有误");
		}
		String prefix = YearMonth.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4))).toString();
		Function<String, JsonObject> bill = mobile -> {
			JsonObject b = new JsonObject();
			int n = 0;
			BigDecimal sum = BigDecimal.ZERO;
			BigDecimal carbon = BigDecimal.ZERO;
			for (String[] t : new String[][] { { "01", "rent" }, { "02", "charge" }, { "03", "colony" } }) {
				List<BigDecimal> amts = new ArrayList<>();
				for (JsonObject o : c.state.orders) {
					if (mobile.equals(State.str(o, "mobile")) && t[0].equals(State.str(o, "orderType"))
							&& "02".equals(State.str(o, "payStatus")) && String.valueOf(State.str(o, "applyTime")).startsWith(prefix)) {
						amts.add(new BigDecimal(State.str(o, "orderAmt")));
					}
				}
				BigDecimal s = amts.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
				BigDecimal kg = s.multiply(CARBON.get(t[0]));
				Call.put(b, t[1] + "OrderAmount", String.valueOf(amts.size()), t[1] + "SettleBal", State.money(s),
						t[1] + "CarbonTotal", State.money(kg));
				n += amts.size();
				sum = sum.add(s);
				carbon = carbon.add(kg);
			}
			return Call.put(b, "n", n, "tSettleBal", State.money(sum), "carbon", carbon);
		};
		JsonObject b = bill.apply(c.account.mobile);
		if (b.get("n").getAsInt() == 0) {
			return c.ok("本月暂无消费", "billDate", month, "mobile", c.account.mobile);
		}
		BigDecimal carbon = b.get("carbon").getAsBigDecimal();
		long less = c.state.accounts.stream().filter(a -> a != c.account)
				.filter(a -> bill.apply(a.mobile).get("carbon").getAsBigDecimal().compareTo(carbon) < 0).count();
		int score = c.state.accounts.size() > 1 ? (int) (less * 100 / (c.state.accounts.size() - 1)) : 100;
		JsonObject reply = c.ok("查询成功", "billDate", month, "mobile", c.account.mobile, "tOrderAmount", b.get("n").getAsString(),
				"carbonTotal", State.money(carbon), "gasolineAmount", carbon.multiply(new BigDecimal(1000))
						.divide(CARBON_PER_LITRE, 0, RoundingMode.HALF_UP).toPlainString(),
				"protectionScore", String.valueOf(score), "protectionScoreCode", String.valueOf(Math.min(5, score / 20 + 1)));
		b.remove("n");
		b.remove("carbon");
		b.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
		return reply;
	}
}
