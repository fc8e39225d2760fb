/*
 * Keeps charge orders in the shared c.state.orders list and changes them in place. A gun is never
 * marked busy in stored data: it counts as busy while any type-02 order on it has orderFlag 0.
 * Submit stores an order waiting with chargeStatus 01. updateStatus starts it only once its
 * payStatus is 02, and stops it through settle. progress settles an overdue charge at the exact
 * full time, not the poll time, so how late it is polled never changes the bill. With elecPrice
 * 1.00 and servicePrice 0.50, a 30.00 prepay plans 20.00 kWh; charging one hour at 7 kW bills
 * 10.50 and returns 19.50.
 */
package com.selmenix.android_new_energy_car.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Charging endpoints of the replacement for the app's backend (for tests and the start): stations
 * (RentalApi's rentalStations) and their piles, a gun found by its number, the prepay quote, charge
 * orders (submit, start, progress, stop, cancel, detail) and charge cards.
 *
 * A charge order is an order of type 02; chargeStatus (and busiStatus with it) is 01 waiting, 02
 * charging, 03 done, 04 cancelled. A started pile charges at its rated power by the clock
 * State.chargeClock (the system's when null) until the planned energy is in, or until it is
 * stopped; then the energy is paid at the tariff and the rest of the prepaid amount goes back
 * to the balance.
 */
final class ChargingApi {

	static final String UNPAID = "您存在未支付的充电订单，请优先处理！";

	private ChargingApi() {
	}

	static void routes(StubServer s) {
		s.on("iface/rental/stationListSearch", ChargingApi::stations);
		s.on("iface/pile/qryPileStationList", ChargingApi::piles);
		s.on("iface/pile/qryPileStationDet", c -> station(c, false));
		s.on("iface/pile/qryStationElecPileInfo", c -> station(c, true));
		s.on("iface/pile/qryPileInfoByGunNo", ChargingApi::gun);
		s.on("iface/pile/qryChargingPrepayAmt", c -> quote(c, c.str("elecMode"), c.str("tariffType"), c.str("planChargingPara")));
		s.onLogin("iface/pile/submitChargeOrder", ChargingApi::submit);
		s.onLogin("iface/pile/updateChargeStatus", ChargingApi::updateStatus);
		s.onLogin("iface/pile/getChargeProgress", ChargingApi::progress);
		s.onLogin("iface/pile/cancelChargeOrder", ChargingApi::cancel);
		s.onLogin("iface/pile/qryChargeOrderDet", ChargingApi::detail);
		s.onLogin("iface/elec/queryCardList", ChargingApi::cards);
		s.onLogin("iface/elec/cardMaint", ChargingApi::cardMaint);
	}

	private static String s(JsonObject o, String key) {
		return State.str(o, key);
	}

	private static BigDecimal num(JsonObject o, String key) {
		return new BigDecimal(s(o, key));
	}

	/** A reply with one of the state codes (10001 waiting, 10004 none) that the app reads as answered. */
	private static JsonObject coded(Call c, String code, String msg) {
		JsonObject reply = c.ok(msg);
		reply.addProperty("returnCode", code);
		return reply;
	}

	static long clock(State state) {
		return state.chargeClock != null ? state.chargeClock : System.currentTimeMillis();
	}

	/** The points of a stationType (01 rental, 02 charging, 03 group), each with it. */
	static Object stations(Call c) {
		String type = c.str("stationType");
		List<JsonObject> from = "01".equals(type) ? c.state.rentalPoints : "02".equals(type) ? c.state.rentalStations
				: "03".equals(type) ? c.state.colonies : new ArrayList<JsonObject>();
		JsonArray list = new JsonArray();
		for (JsonObject p : from) {
			JsonObject dot = p.deepCopy();
			dot.remove("evaluations");
			dot.addProperty("stationType", type);
			list.add(dot);
		}
		return c.ok("查询成功", "queryList", list);
	}

	/** An open charge order on the gun makes it busy. */
	static boolean busy(Call c, String gunNo) {
		for (JsonObject o : c.state.orders) {
			if ("02".equals(s(o, "orderType")) && gunNo.equals(s(o, "gunNo")) && "0".equals(s(o, "orderFlag"))) {
				return true;
			}
		}
		return false;
	}

	static Object piles(Call c) {
		if (RentalApi.find(c.state.rentalStations, "colonyNo", c.str("stationNo")) == null) {
			return c.fail("电站不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : c.state.chargePiles) {
			if (c.str("stationNo").equals(s(p, "colonyNo"))) {
				boolean busy = busy(c, s(p, "gunNo"));
				list.add(Call.put(p.deepCopy(), "pileStatus", busy ? "02" : "01", "pileStatusName", busy ? "使用中" : "空闲"));
			}
		}
		return c.ok("查询成功", "stationNo", c.str("stationNo"), "queryList", list);
	}

	/** The station's details; with counts, its fast (elecMode 01) and slow piles, all and free. */
	static Object station(Call c, boolean counts) {
		JsonObject st = RentalApi.find(c.state.rentalStations, "colonyNo", c.str("stationNo"));
		if (st == null) {
			return c.fail("电站不存在");
		}
		JsonObject reply = c.ok("查询成功", "stationNo", s(st, "colonyNo"), "colonyName", s(st, "colonyName"),
				"colonyAddr", s(st, "colonyAddr"), "rtTel", s(st, "rtTel"), "rtLat", st.get("rtLat"), "rtLon", st.get("rtLon"));
		if (counts) {
			int[] n = new int[4];
			for (JsonObject p : c.state.chargePiles) {
				if (s(st, "colonyNo").equals(s(p, "colonyNo"))) {
					int slow = "01".equals(s(p, "elecMode")) ? 0 : 2;
					n[slow]++;
					n[slow + 1] += busy(c, s(p, "gunNo")) ? 0 : 1;
				}
			}
			Call.put(reply, "fastElecpiles", String.valueOf(n[0]), "freeFastElecpiles", String.valueOf(n[1]),
					"slowElecpiles", String.valueOf(n[2]), "freeSlowElecpiles", String.valueOf(n[3]));
		}
		return reply;
	}

	/** returnCode 10004 when no pile has the gun. */
	static Object gun(Call c) {
		JsonObject p = RentalApi.find(c.state.chargePiles, "gunNo", c.str("gunNo"));
		JsonObject st = p == null ? null : RentalApi.find(c.state.rentalStations, "colonyNo", s(p, "colonyNo"));
		if (st == null) {
			return coded(c, "10004", "找不到该充电枪信息");
		}
		return c.ok("查询成功", "stationNo", s(st, "colonyNo"), "city", s(st, "city"), "county", s(st, "county"),
				"pileNo", s(p, "pileNo"), "gunNo", s(p, "gunNo"), "elecMode", s(p, "elecMode"), "chargeVolt", s(p, "chargeVolt"),
				"powerRating", s(p, "powerRating"), "maxCurrent", s(p, "maxCurrent"));
	}

	/**
	 * What an amount (tariffType 03, the only one) buys at the tariff of elecMode: planChargingPq
	 * and the fees; or a failure.
	 */
	static JsonObject quote(Call c, String elecMode, String tariffType, String amount) {
		JsonObject tariff = elecMode == null ? null : c.state.chargeTariffs.get(elecMode);
		if (tariff == null) {
			return c.fail("充电方式不正确");
		}
		if (!"03".equals(tariffType)) {
			return c.fail("暂不支持该计费方式");
		}
		if (amount == null || !amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
			return c.fail("请输入正确的充电金额");
		}
		BigDecimal total = new BigDecimal(amount);
		BigDecimal pq = total.divide(num(tariff, "elecPrice").add(num(tariff, "servicePrice")), 2, RoundingMode.DOWN);
		return fees(c.ok("查询成功", "planChargingPq", pq.toPlainString(), "prepayTBal", State.money(total),
				"elecMode", elecMode, "tariffType", tariffType), pq.multiply(num(tariff, "elecPrice")), total);
	}

	/** The electricity fee and the service fee (the rest of the total) as the fee lists of o. */
	private static JsonObject fees(JsonObject o, BigDecimal elecFee, BigDecimal total) {
		BigDecimal elec = elecFee.setScale(2, RoundingMode.HALF_UP).min(total);
		BigDecimal[] amounts = { elec, total.subtract(elec) };
		String[][] items = { { "0201", "电费" }, { "0202", "服务费" } };
		JsonArray dets = new JsonArray();
		JsonArray charges = new JsonArray();
		for (int i = 0; i < 2; i++) {
			dets.add(Call.put(new JsonObject(), "chargeItemCode", items[i][0], "itemName", items[i][1],
					"pricingAmt", State.money(amounts[i]), "needFlag", "1", "chosenFlag", "1"));
			charges.add(Call.put(new JsonObject(), "pricingAmt", amounts[i].doubleValue()));
		}
		return Call.put(o, "prcChargeDetList", dets, "prcChargeList", charges);
	}

	private static void status(JsonObject o, String status, String name) {
		Call.put(o, "chargeStatus", status, "chargeStatusName", name, "busiStatus", status, "busiStatusName", name);
	}

	/**
	 * Refused with UNPAID while the caller has an unpaid charge order; answered with existsUndoAppFlag
	 * 1 while the car has an open one; else the order is stored, to be paid (payStatus 01).
	 */
	static Object submit(Call c) {
		JsonObject p = RentalApi.find(c.state.chargePiles, "gunNo", c.str("gunNo"));
		if (p == null || !s(p, "pileNo").equals(c.str("pileNo"))) {
			return c.fail("找不到该充电枪信息");
		}
		String license = c.str("licenseNo");
		if (license == null || license.length() != 7) {
			return c.fail("请输入正确的车牌号");
		}
		for (JsonObject o : c.state.orders) {
			if (c.account.mobile.equals(s(o, "mobile")) && "02".equals(s(o, "orderType")) && "0".equals(s(o, "orderFlag"))) {
				if ("01".equals(s(o, "payStatus"))) {
					return Call.put(c.fail(UNPAID), "appNo", s(o, "appNo"));
				}
				if (license.equals(s(o, "licenseNo"))) {
					return c.ok("您有未完成订单", "existsUndoAppFlag", "1", "appNo", s(o, "appNo"));
				}
			}
		}
		if (busy(c, s(p, "gunNo"))) {
			return c.fail("该充电枪正在使用中，请更换充电枪");
		}
		JsonObject quote = quote(c, s(p, "elecMode"), c.str("tariffType"), c.str("planChargingAmt"));
		if (!"0".equals(s(quote, "returnCode"))) {
			return quote;
		}
		String paid = c.str("prepayTBal");
		if (paid == null || !paid.matches("\\d+(\\.\\d+)?") || num(quote, "prepayTBal").compareTo(new BigDecimal(paid)) != 0) {
			return c.fail("预付金额有误");
		}
		JsonObject st = RentalApi.find(c.state.rentalStations, "colonyNo", s(p, "colonyNo"));
		JsonObject o = OrderApi.add(c, "P", "02", "orderTypeName", "充电", "orderMode", "01", "addr", s(st, "colonyName"),
				"stationNo", s(st, "colonyNo"), "stationAddr", s(st, "colonyAddr"), "rtLat", st.get("rtLat"),
				"rtLon", st.get("rtLon"), "licenseNo", license, "elecMode", s(p, "elecMode"), "pileNo", s(p, "pileNo"),
				"gunNo", s(p, "gunNo"), "chargeVolt", s(p, "chargeVolt"), "powerRating", s(p, "powerRating"),
				"maxCurrent", s(p, "maxCurrent"), "planChargingPq", s(quote, "planChargingPq"), "chargingPq", "0",
				"orderAmt", s(quote, "prepayTBal"), "prepayTBal", s(quote, "prepayTBal"),
				"prcChargeDetList", quote.get("prcChargeDetList"));
		status(o, "01", "待充电");
		return c.ok("提交成功", "existsUndoAppFlag", "0", "appNo", s(o, "appNo"));
	}

	private static JsonObject order(Call c) {
		JsonObject o = OrderApi.order(c, c.str("appNo"));
		return o != null && "02".equals(s(o, "orderType")) ? o : null;
	}

	/** Energy in at time t: rated power times the time since the start, at most the planned energy. */
	private static BigDecimal charged(JsonObject o, long t) {
		BigDecimal ms = new BigDecimal(t - o.get("chargeBgn").getAsLong());
		return num(o, "powerRating").multiply(ms).divide(new BigDecimal(3600000), 2, RoundingMode.DOWN).min(num(o, "planChargingPq"));
	}

	/** Ends the charge at time t: the energy in is paid at the tariff, the rest goes back to the balance. */
	private static void settle(Call c, JsonObject o, long t) {
		BigDecimal pq = charged(o, t);
		JsonObject tariff = c.state.chargeTariffs.get(s(o, "elecMode"));
		BigDecimal prepaid = num(o, "prepayTBal");
		BigDecimal cost = pq.multiply(num(tariff, "elecPrice").add(num(tariff, "servicePrice")))
				.setScale(2, RoundingMode.HALF_UP).min(prepaid);
		fees(o, pq.multiply(num(tariff, "elecPrice")), cost);
		State.Account a = c.state.account(s(o, "mobile"));
		a.freeBal = a.freeBal.add(prepaid.subtract(cost));
		Call.put(o, "chargingPq", pq.toPlainString(), "orderAmt", State.money(cost), "settleBal", State.money(cost),
				"chargeEnd", t, "orderFlag", "1");
		status(o, "03", "充电完成");
	}

	/** chargeStatus 02 starts the charge of a paid waiting order, 03 stops a running one. */
	static Object updateStatus(Call c) {
		JsonObject o = order(c);
		if (o == null) {
			return c.fail("订单不存在");
		}
		String to = c.str("chargeStatus");
		if ("02".equals(to)) {
			if (!"02".equals(s(o, "payStatus"))) {
				return c.fail("订单未支付，请先支付");
			}
			if (!"01".equals(s(o, "chargeStatus"))) {
				return c.fail("订单当前状态不能开始充电");
			}
			o.addProperty("chargeBgn", clock(c.state));
			status(o, "02", "充电中");
		} else if ("03".equals(to)) {
			if (!"02".equals(s(o, "chargeStatus"))) {
				return c.fail("订单未在充电");
			}
			settle(c, o, clock(c.state));
		} else {
			return c.fail("充电状态不正确");
		}
		return c.ok("操作成功", "appNo", s(o, "appNo"), "chargeStatus", s(o, "chargeStatus"), "mobile", c.account.mobile);
	}

	/**
	 * The caller's latest charge order that is waiting (returnCode 10001), charging or done; a pile
	 * that has the planned energy in ends its charge here. returnCode 10004 when there is none.
	 */
	static Object progress(Call c) {
		JsonObject o = null;
		for (JsonObject x : c.state.orders) {
			String st = s(x, "chargeStatus");
			if (c.account.mobile.equals(s(x, "mobile")) && "02".equals(s(x, "orderType"))
					&& ("01".equals(st) || "02".equals(st) || "03".equals(st))) {
				o = x;
			}
		}
		if (o == null) {
			return coded(c, "10004", "没有充电订单");
		}
		long now = clock(c.state);
		boolean waiting = "01".equals(s(o, "chargeStatus"));
		JsonObject reply = Call.put(coded(c, waiting ? "10001" : "0", waiting ? "待充电" : "查询成功"), "appNo", s(o, "appNo"),
				"mobile", c.account.mobile, "pileNo", s(o, "pileNo"), "gunNo", s(o, "gunNo"), "chargeVolt", s(o, "chargeVolt"),
				"maxCurrent", s(o, "maxCurrent"), "powerRating", s(o, "powerRating"),
				"pileTypeName", "01".equals(s(o, "elecMode")) ? "快充桩" : "慢充桩", "chargeStatus", s(o, "chargeStatus"));
		if (waiting) {
			return reply;
		}
		BigDecimal plan = num(o, "planChargingPq");
		BigDecimal power = num(o, "powerRating");
		long bgn = o.get("chargeBgn").getAsLong();
		long full = bgn + plan.multiply(new BigDecimal(3600000)).divide(power, 0, RoundingMode.UP).longValue();
		if ("02".equals(s(o, "chargeStatus")) && now >= full) {
			settle(c, o, full);
		}
		long end = o.has("chargeEnd") ? o.get("chargeEnd").getAsLong() : now;
		BigDecimal pq = charged(o, end);
		SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
		return Call.put(reply, "chargeStatus", s(o, "chargeStatus"), "chargingPq", pq.toPlainString(),
				"chargeProgress", pq.multiply(new BigDecimal(100)).divide(plan, 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString(),
				"bgnTime", minute.format(new Date(bgn)), "planEndTime", minute.format(new Date(full)),
				"alreadyTimes", String.valueOf((end - bgn) / 60000),
				"remainTimes", plan.subtract(pq).multiply(new BigDecimal(60)).divide(power, 1, RoundingMode.UP).toPlainString());
	}

	/**
	 * chargeStatus 04 cancels an order not started: unpaid, or paid (the amount goes back to the
	 * balance).
	 */
	static Object cancel(Call c) {
		JsonObject o = order(c);
		if (o == null || !"04".equals(c.str("chargeStatus"))) {
			return c.fail("订单不存在");
		}
		if (!"0".equals(s(o, "orderFlag")) || !"01".equals(s(o, "chargeStatus"))) {
			return c.fail("订单当前状态不能取消");
		}
		if ("02".equals(s(o, "payStatus"))) {
			c.account.freeBal = c.account.freeBal.add(num(o, "orderAmt"));
		} else {
			Call.put(o, "payStatus", "03", "payStatusName", "已取消");
		}
		status(o, "04", "已取消");
		o.addProperty("orderFlag", "2");
		return c.ok("订单已取消", "appNo", s(o, "appNo"), "chargeStatus", "04");
	}

	static Object detail(Call c) {
		JsonObject o = order(c);
		if (o == null) {
			return c.fail("订单不存在");
		}
		JsonObject reply = c.ok("查询成功");
		o.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
		reply.remove("mobile");
		return reply;
	}

	static Object cards(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject card : c.state.chargeCards) {
			if (c.account.mobile.equals(s(card, "mobile"))) {
				JsonObject copy = card.deepCopy();
				copy.remove("mobile");
				list.add(copy);
			}
		}
		return c.ok("查询成功", "queryList", list);
	}

	/** maintFlag 01 binds a free card to the caller, 02 unbinds one of theirs in state 001. */
	static Object cardMaint(Call c) {
		String no = c.str("cardNo");
		JsonObject card = RentalApi.find(c.state.chargeCards, "cardNo", no);
		boolean mine = card != null && c.account.mobile.equals(s(card, "mobile"));
		if ("01".equals(c.str("maintFlag"))) {
			if (no == null) {
				return c.fail("请输入充电卡号");
			}
			if (card == null) {
				return c.fail("充电卡不存在");
			}
			if (s(card, "mobile") != null) {
				return c.fail(mine ? "该卡已绑定" : "该卡已被其他用户绑定");
			}
			card.addProperty("mobile", c.account.mobile);
			return c.ok("绑卡成功", "maintFlag", "01", "cardNo", no);
		}
		if (!"02".equals(c.str("maintFlag")) || !mine) {
			return c.fail("充电卡不存在");
		}
		if (!"001".equals(s(card, "cardState"))) {
			return c.fail("该卡当前状态不能解绑");
		}
		card.remove("mobile");
		return c.ok("解绑成功", "maintFlag", "02", "cardNo", no);
	}
}
