/*
 * Keeps group points, groups and group orders in shared lists under c.state and changes them in
 * place. A group is identified by its colonyNo together with the exact begin and end strings, and
 * its joinNumber counts orders: submit adds one, and cancel subtracts one and removes the group at
 * zero. With an amount of 100, a price of 2.00 and one needed fee of 5, the prepay is 105 and
 * planChargingPq is 50.00. Submit checks the open-order refusal only after every other check has
 * passed. diyPoint stores a new point before submit validates anything else, so even a refused DIY
 * order leaves its point behind.
 */
package com.selmenix.android_new_energy_car.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Group (colony) endpoints of the replacement for the app's backend (for tests and the start):
 * group points and the groups formed there (a time window and its members), the prepay price by
 * the point's colonyType, and group orders (fixed, DIY) with their detail and cancel.
 */
final class ColonyApi {

	private ColonyApi() {
	}

	static void routes(StubServer s) {
		s.on("iface/colonyApp/qryColonyDetail", ColonyApi::detail);
		s.on("iface/colonyApp/qryExistColonyList", ColonyApi::existing);
		s.on("iface/colonyApp/qryColonyChargePrepayAmt", ColonyApi::prepay);
		s.on("iface/colonyApp/createDIYColony", ColonyApi::createDiy);
		s.onLogin("iface/colonyApp/submitFixedColonyOrder", c -> submit(c, point(c, c.str("colonyNo")), "02".equals(c.str("joinFlag"))));
		s.onLogin("iface/colonyApp/submitColonyOrder", c -> submit(c, point(c, c.str("colonyNo")), "1".equals(c.str("colonyTimeExistsFlag"))));
		s.onLogin("iface/colonyApp/submitDIYColonyOrder", c -> submit(c, diyPoint(c), false));
		s.onLogin("iface/colonyApp/qryConolyOrderDet", ColonyApi::orderDetail);
		s.onLogin("iface/colonyApp/cancelColonyOrder", ColonyApi::cancel);
	}

	static JsonObject point(Call c, String colonyNo) {
		for (JsonObject p : c.state.colonies) {
			if (p.get("colonyNo").getAsString().equals(colonyNo)) {
				return p;
			}
		}
		return null;
	}

	/** The group points (stationType 03) of the city, by name when given, grouped by county (RentalApi.nearby). */
	static List<JsonObject> pointsByCounty(Call c) {
		return "03".equals(c.str("stationType")) ? RentalApi.byCounty(c, c.state.colonies, "03") : Collections.emptyList();
	}

	static List<JsonObject> groups(Call c, String colonyNo) {
		return c.state.colonyGroups.stream().filter(g -> colonyNo.equals(State.str(g, "colonyNo")))
				.sorted((a, b) -> State.str(a, "colonyBgnTime").compareTo(State.str(b, "colonyBgnTime")))
				.collect(Collectors.toList());
	}

	static Object detail(Call c) {
		JsonObject p = point(c, c.str("colonyNo"));
		if (p == null) {
			return c.fail("集群点不存在");
		}
		return c.ok("查询成功", "colonyName", State.str(p, "colonyName"), "colonyAddr", State.str(p, "colonyAddr"),
				"city", State.str(p, "city"), "county", State.str(p, "county"), "queryList", groups(c, State.str(p, "colonyNo")));
	}

	/** colonyTimeExists 1 with the point's groups overlapping startTime..endTime, else 0. */
	static Object existing(Call c) {
		String from = c.str("startTime");
		String to = c.str("endTime");
		if (point(c, c.str("colonyNo")) == null) {
			return c.fail("集群点不存在");
		}
		List<JsonObject> overlap = groups(c, c.str("colonyNo")).stream()
				.filter(g -> from != null && to != null && State.str(g, "colonyBgnTime").compareTo(to) < 0
						&& from.compareTo(State.str(g, "colonyEndTime")) < 0)
				.collect(Collectors.toList());
		return c.ok("查询成功", "colonyTimeExists", overlap.isEmpty() ? "0" : "1", "detaillist", overlap);
	}

	/**
	 * The price of charging the amount (tariffType 03) at a point of the colonyType: the amount
	 * plus the needed fees and the chosen optional ones (by chargeItemCode); null when unpriced.
	 */
	static JsonObject price(Call c, String colonyType, String tariffType, String amount, Set<String> chosen) {
		JsonObject tariff = colonyType == null ? null : c.state.colonyTariffs.get(colonyType);
		BigDecimal amt = amount != null && amount.matches("\\d+(\\.\\d+)?") ? new BigDecimal(amount) : BigDecimal.ZERO;
		if (tariff == null || !"03".equals(tariffType) || amt.signum() <= 0) {
			return null;
		}
		BigDecimal total = amt;
		JsonArray fees = new JsonArray();
		for (JsonElement e : tariff.getAsJsonArray("fees")) {
			JsonObject fee = e.getAsJsonObject().deepCopy();
			boolean need = "1".equals(State.str(fee, "needFlag"));
			if (!need) {
				fee.addProperty("chosenFlag", chosen.contains(State.str(fee, "chargeItemCode")) ? "1" : "0");
			}
			if (need || "1".equals(State.str(fee, "chosenFlag"))) {
				total = total.add(fee.get("pricingAmt").getAsBigDecimal());
			}
			fees.add(fee);
		}
		JsonObject charging = new JsonObject();
		charging.addProperty("pricingAmt", total);
		return Call.put(new JsonObject(), "planChargingPq", State.money(amt.divide(tariff.get("price").getAsBigDecimal(), 2, RoundingMode.HALF_UP)),
				"prepayTBal", State.money(total), "prcChargeDetList", fees, "prcChargeList", List.of(charging));
	}

	static Object prepay(Call c) {
		JsonObject price = c.str("city") == null || c.str("county") == null ? null
				: price(c, c.str("colonyType"), c.str("tariffType"), c.str("planChargingPara"), Collections.emptySet());
		if (price == null) {
			return c.fail("无法计算预缴费用");
		}
		JsonObject reply = c.ok("查询成功");
		price.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
		return reply;
	}

	/** The DIY point (colonyType 02) of the name, made from the request when new. */
	static JsonObject diyPoint(Call c) {
		String name = c.str("colonyName");
		if (name == null || c.str("city") == null || c.str("county") == null || c.str("rtLat") == null || c.str("rtLon") == null) {
			return null;
		}
		for (JsonObject p : c.state.colonies) {
			if ("02".equals(State.str(p, "colonyType")) && name.equals(State.str(p, "colonyName"))) {
				return p;
			}
		}
		JsonObject p = Call.put(new JsonObject(), "colonyNo", c.state.nextId("D"), "colonyName", name,
				"colonyAddr", c.str("colonyAddr") == null ? name : c.str("colonyAddr"), "colonyType", "02",
				"city", code(c, "city", "cityName"), "cityName", c.str("city"), "county", code(c, "county", "countyName"),
				"countyName", c.str("county"), "rtLat", c.in.get("rtLat").getAsDouble(), "rtLon", c.in.get("rtLon").getAsDouble());
		c.state.colonies.add(p);
		return p;
	}

	/** The code of the city or county named in the request, as a known point has it, else the name. */
	private static String code(Call c, String key, String nameKey) {
		return c.state.colonies.stream().filter(p -> c.str(key).equals(State.str(p, nameKey)))
				.map(p -> State.str(p, key)).findFirst().orElse(c.str(key));
	}

	/** Makes (or finds) the DIY point and answers with the groups already there. */
	static Object createDiy(Call c) {
		JsonObject p = diyPoint(c);
		if (p == null) {
			return c.fail("请选择集群地点");
		}
		return c.ok("创建成功", "colonyNo", State.str(p, "colonyNo"), "queryList", groups(c, State.str(p, "colonyNo")));
	}

	/**
	 * An order for a place in the group of the window at the point: join needs the group, else it
	 * is made. existsUndoAppFlag 1 refuses while the account has an open group order.
	 */
	static Object submit(Call c, JsonObject point, boolean join) {
		String from = c.str("colonyBgnTime");
		String to = c.str("colonyEndTime");
		String license = c.str("licenseNo");
		Set<String> chosen = new HashSet<>();
		JsonElement list = c.in.get("prcChargeDetList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				if ("1".equals(State.str(e.getAsJsonObject(), "chosenFlag"))) {
					chosen.add(State.str(e.getAsJsonObject(), "chargeItemCode"));
				}
			}
		}
		if (point == null) {
			return c.fail("集群点不存在");
		}
		if (from == null || to == null || !from.matches("\\d{12}") || !to.matches("\\d{12}") || from.compareTo(to) >= 0) {
			return c.fail("集群时间不正确");
		}
		if (license == null || license.length() != 7) {
			return c.fail("车牌号不正确");
		}
		JsonObject price = price(c, State.str(point, "colonyType"), c.str("tariffType"), c.str("planChargingAmt"), chosen);
		if (price == null || c.str("prepayTBal") == null || !c.str("prepayTBal").matches("\\d+(\\.\\d+)?")
				|| new BigDecimal(c.str("prepayTBal")).compareTo(price.get("prepayTBal").getAsBigDecimal()) != 0) {
			return c.fail("预缴费用有误");
		}
		for (JsonObject o : c.state.orders) {
			if (c.account.mobile.equals(State.str(o, "mobile")) && "03".equals(State.str(o, "orderType")) && "0".equals(State.str(o, "orderFlag"))) {
				return c.ok("您有未完成订单", "existsUndoAppFlag", "1", "appNo", State.str(o, "appNo"));
			}
		}
		String colonyNo = State.str(point, "colonyNo");
		JsonObject group = null;
		for (JsonObject g : groups(c, colonyNo)) {
			if (from.equals(State.str(g, "colonyBgnTime")) && to.equals(State.str(g, "colonyEndTime"))) {
				group = g;
			}
		}
		if (group == null && join) {
			return c.fail("集群不存在");
		}
		if (group == null) {
			group = Call.put(new JsonObject(), "colonyNo", colonyNo, "colonyBgnTime", from, "colonyEndTime", to, "joinNumber", 0);
			c.state.colonyGroups.add(group);
		}
		group.addProperty("joinNumber", group.get("joinNumber").getAsInt() + 1);
		String appNo = c.state.nextId("C");
		JsonObject order = Call.put(new JsonObject(), "mobile", c.account.mobile, "appNo", appNo, "orderType", "03",
				"orderTypeName", "集群充电", "applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
				"addr", State.str(point, "colonyAddr"), "colonyAddr", State.str(point, "colonyAddr"), "colonyNo", colonyNo,
				"rtLat", point.get("rtLat"), "rtLon", point.get("rtLon"), "licenseNo", license, "tariffType", c.str("tariffType"),
				"colonyBgnTime", from, "colonyEndTime", to, "planChargingAmt", c.str("planChargingAmt"),
				"orderAmt", State.str(price, "prepayTBal"), "orderFlag", "0");
		price.entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
		status(order, "01", "待支付", "01", "待确认");
		c.state.orders.add(order);
		return c.ok("提交成功", "existsUndoAppFlag", "0", "appNo", appNo);
	}

	private static void status(JsonObject order, String pay, String payName, String colony, String colonyName) {
		Call.put(order, "payStatus", pay, "payStatusName", payName, "colonyStatus", colony, "colonyStatusName", colonyName,
				"busiStatus", colony, "busiStatusName", colonyName);
	}

	static Object orderDetail(Call c) {
		JsonObject order = OrderApi.order(c, c.str("appNo"));
		if (order == null || !"03".equals(State.str(order, "orderType"))) {
			return c.fail("订单不存在");
		}
		JsonObject reply = c.ok("查询成功");
		order.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
		reply.remove("mobile");
		return reply;
	}

	/**
	 * colonyStatus 04 asks to cancel an unpaid order, or a paid one still to be confirmed (its
	 * amount goes back to the balance); the place in the group is given up.
	 */
	static Object cancel(Call c) {
		JsonObject order = OrderApi.order(c, c.str("appNo"));
		if (order == null || !"03".equals(State.str(order, "orderType")) || !"04".equals(c.str("colonyStatus"))) {
			return c.fail("订单不存在");
		}
		boolean paid = "02".equals(State.str(order, "payStatus"));
		if (!"0".equals(State.str(order, "orderFlag")) || paid && !"01".equals(State.str(order, "colonyStatus"))) {
			return c.fail("订单当前状态不能取消");
		}
		if (paid) {
			c.account.freeBal = c.account.freeBal.add(order.get("orderAmt").getAsBigDecimal());
		}
		status(order, paid ? "02" : "03", paid ? "已支付" : "已取消", "06", "已取消");
		order.addProperty("orderFlag", "2");
		for (JsonObject g : groups(c, State.str(order, "colonyNo"))) {
			if (State.str(g, "colonyBgnTime").equals(State.str(order, "colonyBgnTime"))
					&& State.str(g, "colonyEndTime").equals(State.str(order, "colonyEndTime"))) {
				g.addProperty("joinNumber", g.get("joinNumber").getAsInt() - 1);
				if (g.get("joinNumber").getAsInt() <= 0) {
					c.state.colonyGroups.remove(g);
				}
			}
		}
		return c.ok("订单已取消", "appNo", State.str(order, "appNo"), "colonyStatus", "06");
	}
}
