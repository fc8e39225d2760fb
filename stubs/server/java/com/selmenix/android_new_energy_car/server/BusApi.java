package com.selmenix.android_new_energy_car.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Bus endpoints of the replacement for the app's backend (for tests and the start): lines (01
 * commute, 02 tourism, 03 intercity, 04 ports and airports), their runs (marches) on the run days
 * of the next SALE_DAYS days, prices, bus orders and tickets, passengers, charters. Orders live in
 * State.orders (orderType 07 tickets, 06 charters); sold seats are counted from them.
 */
final class BusApi {

	static final int SALE_DAYS = 60;
	static final double NEAR_KM = 2;
	static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
	private static final Random RANDOM = new SecureRandom();
	private static final String UNPAID = "您存在未支付的购票订单，请先支付！";

	private BusApi() {
	}

	static void routes(StubServer s) {
		s.on("iface/ticket/busLineListSearch", BusApi::lineSearch);
		s.on("iface/ticket/busLineDetailQry", BusApi::lineDetail);
		s.on("iface/ticket/busLineMarchQry", BusApi::marchQry);
		s.on("iface/ticket/busLineGroupListSearch", BusApi::groups);
		s.onLogin("iface/ticket/qryBusPrepayAmt", BusApi::prepay);
		s.onLogin("iface/coupon/getBusOrderAvailCoupon", BusApi::availCoupons);
		s.onLogin("iface/ticket/submitBusOrder", BusApi::submit);
		s.onLogin("iface/ticket/qryBusOrderDet", BusApi::orderDet);
		s.onLogin("iface/ticket/cancelBusOrder", BusApi::cancel);
		s.onLogin("iface/ticket/busTicketQry", BusApi::tickets);
		s.onLogin("iface/ticket/quitSingleTicket", BusApi::quitTicket);
		s.onLogin("iface/ticket/queryPassengerList", BusApi::passengers);
		s.onLogin("iface/ticket/passengerMaint", BusApi::passengerMaint);
		s.onLogin("iface/charter/qryCharterPrepayAmt", BusApi::charterPrepay);
		s.onLogin("iface/charter/submitCharterOrder", BusApi::charterSubmit);
		s.onLogin("iface/charter/getCharterOrderDet", BusApi::charterDet);
	}

	static JsonObject line(Call c, String lineNo) {
		for (JsonObject l : c.state.busLines) {
			if (l.get("lineNo").getAsString().equals(lineNo)) {
				return l;
			}
		}
		return null;
	}

	static List<JsonObject> sites(JsonObject line) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : line.getAsJsonArray("siteList")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	static int siteIndex(List<JsonObject> sites, String siteNo) {
		for (int i = 0; i < sites.size(); i++) {
			if (sites.get(i).get("siteNo").getAsString().equals(siteNo)) {
				return i;
			}
		}
		return -1;
	}

	/** The price of a charge item (0401 ticket, 0402 insurance) of a billing mode, or null. */
	static BigDecimal tariff(JsonObject line, String billingMode, String item) {
		for (JsonElement e : line.getAsJsonArray("tariffList")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("billingMode").getAsString().equals(billingMode) && t.get("chargeItemCode").getAsString().equals(item)) {
				return new BigDecimal(t.get("scaledRateValue").getAsString());
			}
		}
		return null;
	}

	static BigDecimal num(String s) {
		try {
			return s == null ? null : new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	/** The nearest site within NEAR_KM of the point among from..to whose type is one of types; -1 if none. */
	private static int nearSite(List<JsonObject> sites, int from, int to, String types, double lat, double lon) {
		int best = -1;
		double bestKm = NEAR_KM;
		for (int i = from; i <= to; i++) {
			JsonObject s = sites.get(i);
			double d = km(lat, lon, s.get("siteLat").getAsDouble(), s.get("siteLon").getAsDouble());
			if (types.contains(State.str(s, "siteType")) && d <= bestKm) {
				best = i;
				bestKm = d;
			}
		}
		return best;
	}

	private static Double coord(Call c, String key) {
		BigDecimal n = num(c.str(key));
		return n == null ? null : n.doubleValue();
	}

	private static boolean matches(String wanted, JsonObject o, String key) {
		return wanted == null || wanted.equals(State.str(o, key));
	}

	/**
	 * Lines of lineType (and city, groupNo, departCity, arriveCity when given). With departure
	 * coordinates a line must have a boarding site (01, 02) near them, with arrival coordinates a
	 * later alighting site (02, 03, 04) near those; nearest departure first.
	 */
	static Object lineSearch(Call c) {
		Double dLat = coord(c, "departLat"), dLon = coord(c, "departLon"), aLat = coord(c, "arriveLat"), aLon = coord(c, "arriveLon");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject l : c.state.busLines) {
			if (!matches(c.str("lineType"), l, "lineType") || !matches(c.str("city"), l, "city") || !matches(c.str("groupNo"), l, "groupNo")
					|| !matches(c.str("departCity"), l, "departCity") || !matches(c.str("arriveCity"), l, "arriveCity")) {
				continue;
			}
			List<JsonObject> sites = sites(l);
			int last = sites.size() - 1;
			int up = dLat == null || dLon == null ? 0 : nearSite(sites, 0, last - 1, "0102", dLat, dLon);
			int down = up < 0 ? -1 : aLat == null || aLon == null ? last : nearSite(sites, up + 1, last, "020304", aLat, aLon);
			if (down < 0) {
				continue;
			}
			JsonObject b = busLine(l);
			site(b, "departSite", sites.get(up));
			site(b, "arriveSite", sites.get(down));
			b.addProperty("distance", dLat == null || dLon == null ? 0
					: km(dLat, dLon, sites.get(up).get("siteLat").getAsDouble(), sites.get(up).get("siteLon").getAsDouble()));
			found.add(b);
		}
		found.sort(Comparator.comparingDouble(b -> b.get("distance").getAsDouble()));
		found.forEach(b -> b.remove("distance"));
		return c.ok("查询成功", "lineType", c.str("lineType"), "queryList", found);
	}

	private static JsonObject busLine(JsonObject l) {
		List<JsonObject> sites = sites(l);
		JsonObject b = new JsonObject();
		for (String k : new String[] { "lineNo", "lineName", "lineType", "lineTypeName", "lineRemark", "groupNo", "lineDistance", "lineImgUrl" }) {
			if (l.has(k)) {
				b.add(k, l.get(k));
			}
		}
		b.addProperty("leaveTime", State.str(sites.get(0), "siteTime"));
		b.addProperty("arriveTime", State.str(sites.get(sites.size() - 1), "siteTime"));
		b.addProperty("price", State.money(tariff(l, "0701", "0401")));
		return b;
	}

	private static void site(JsonObject b, String prefix, JsonObject site) {
		b.addProperty(prefix + "No", State.str(site, "siteNo"));
		b.addProperty(prefix + "Name", State.str(site, "siteName"));
		b.addProperty(prefix + "Time", State.str(site, "siteTime"));
		b.addProperty(prefix + "Type", State.str(site, "siteType"));
		b.addProperty(prefix + "TypeName", State.str(site, "siteTypeName"));
	}

	static Object lineDetail(Call c) {
		JsonObject l = line(c, c.str("lineNo"));
		if (l == null) {
			return c.fail("线路不存在");
		}
		JsonObject d = busLine(l);
		d.add("siteList", l.get("siteList"));
		d.add("licenseNo", l.get("licenseNo"));
		List<JsonObject> list = new ArrayList<>();
		list.add(d);
		return c.ok("查询成功", "lineNo", c.str("lineNo"), "mobile", c.str("mobile"), "queryList", list);
	}

	/** Seats sold on a run: tickets of the run in orders not cancelled, less those refunded. */
	static int sold(Call c, String marchId) {
		int n = 0;
		for (JsonObject o : c.state.orders) {
			if ("07".equals(State.str(o, "orderType")) && !"04".equals(State.str(o, "busiStatus"))) {
				for (JsonElement e : o.getAsJsonArray("orderMarchList")) {
					JsonObject m = e.getAsJsonObject();
					if (marchId.equals(State.str(m, "marchId")) && !"1".equals(State.str(m, "quitFlag"))) {
						n += Integer.parseInt(State.str(m, "buyNum"));
					}
				}
			}
		}
		return n;
	}

	/** The run of the line on that day ("yyyyMMdd"), or null when the line does not run or sell then. */
	static JsonObject march(Call c, JsonObject l, String day) {
		LocalDate date;
		try {
			date = LocalDate.parse(day, DAY);
		} catch (RuntimeException e) {
			return null;
		}
		LocalDate today = LocalDate.now();
		if (date.isBefore(today) || date.isAfter(today.plusDays(SALE_DAYS))
				|| !State.str(l, "runDays").contains(String.valueOf(date.getDayOfWeek().getValue()))) {
			return null;
		}
		String marchId = State.str(l, "lineNo") + "-" + day;
		int seats = l.get("seats").getAsInt();
		int sold = sold(c, marchId);
		JsonObject m = busLine(l);
		m.addProperty("marchId", marchId);
		m.addProperty("marchTime", day);
		m.addProperty("marchStatus", sold < seats ? "02" : "03");
		m.addProperty("marchStatusName", sold < seats ? "售票中" : "已售完");
		m.addProperty("ticketNum", String.valueOf(seats));
		m.addProperty("buyNum", String.valueOf(sold));
		m.add("licenseNo", l.get("licenseNo"));
		m.add("siteList", l.get("siteList"));
		m.add("tariffList", l.get("tariffList"));
		return m;
	}

	/** The runs from the first day of marchMonth (yyyyMM), but not before today, to the end of sale. */
	static Object marchQry(Call c) {
		JsonObject l = line(c, c.str("lineNo"));
		if (l == null) {
			return c.fail("线路不存在");
		}
		LocalDate day = LocalDate.now();
		String month = c.str("marchMonth");
		if (month != null && month.matches("\\d{6}")) {
			LocalDate first = LocalDate.parse(month + "01", DAY);
			day = first.isAfter(day) ? first : day;
		}
		List<JsonObject> list = new ArrayList<>();
		for (; !day.isAfter(LocalDate.now().plusDays(SALE_DAYS)); day = day.plusDays(1)) {
			JsonObject m = march(c, l, day.format(DAY));
			if (m != null) {
				list.add(m);
			}
		}
		return c.ok("查询成功", "lineNo", State.str(l, "lineNo"), "city", State.str(l, "city"), "marchMonth", month, "queryList", list);
	}

	static Object groups(Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject g : c.state.busGroups) {
			if (matches(c.str("city"), g, "city") && matches(c.str("lineType"), g, "lineType")) {
				list.add(g);
			}
		}
		return c.ok("查询成功", "queryList", list);
	}

	/** The account's coupon with the getNo (or cpnNo) of the sent coupon, or null. */
	static JsonObject coupon(Call c, JsonElement sent) {
		if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
			return null;
		}
		JsonObject s = sent.getAsJsonArray().get(0).getAsJsonObject();
		String key = State.str(s, "getNo") != null ? "getNo" : "cpnNo";
		for (JsonObject cp : c.account.coupons) {
			if (State.str(s, key) != null && State.str(s, key).equals(State.str(cp, key))) {
				return cp;
			}
		}
		return null;
	}

	/** Whether a coupon may take off part of a bus ticket amount: bus coupon (pBe 07), unused, valid today, its condition met. */
	static boolean usable(JsonObject cp, BigDecimal amount) {
		BigDecimal cond = num(State.str(cp, "useCondVal"));
		String today = LocalDate.now().toString();
		return "07".equals(State.str(cp, "pBe")) && "01".equals(State.str(cp, "useStatus"))
				&& (cond == null || amount.compareTo(cond) >= 0) && (State.str(cp, "eftDate") == null || State.str(cp, "eftDate").compareTo(today) <= 0)
				&& (State.str(cp, "invDate") == null || State.str(cp, "invDate").compareTo(today) >= 0);
	}

	/** What a coupon takes off: 010101 takes cpnAmt yuan (up to the amount), 010111 pays cpnAmt tenths. */
	static BigDecimal discount(JsonObject cp, BigDecimal amount) {
		BigDecimal v = num(State.str(cp, "cpnAmt"));
		if (v == null) {
			return BigDecimal.ZERO;
		}
		BigDecimal off = "010111".equals(State.str(cp, "cpnType"))
				? amount.subtract(amount.multiply(v).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP)) : v.min(amount);
		return off.setScale(2, RoundingMode.HALF_UP);
	}

	/** {ticket, insurance, discount} of buyNum tickets of the ticket type, or a String error. */
	private static Object amounts(Call c, JsonObject l, String ticketType, int buyNum, boolean insure, JsonElement coupons) {
		BigDecimal price = tariff(l, ticketType == null ? "" : ticketType, "0401");
		if (price == null) {
			return "无此计费项";
		}
		BigDecimal ticket = price.multiply(BigDecimal.valueOf(buyNum));
		BigDecimal ins = tariff(l, ticketType, "0402");
		BigDecimal insurance = insure && ins != null ? ins.multiply(BigDecimal.valueOf(buyNum)) : BigDecimal.ZERO;
		JsonObject cp = coupon(c, coupons);
		if (coupons != null && coupons.isJsonArray() && coupons.getAsJsonArray().size() > 0 && (cp == null || !usable(cp, ticket))) {
			return "优惠券不可用";
		}
		return new BigDecimal[] { ticket, insurance, cp == null ? BigDecimal.ZERO : discount(cp, ticket) };
	}

	private static int count(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** What buyNum tickets of the ticket type cost, with the line's insurance and less the coupon sent. */
	static Object prepay(Call c) {
		JsonObject l = line(c, c.str("lineNo"));
		int buyNum = count(c.str("buyNum"));
		if (l == null || buyNum < 1) {
			return c.fail("请选择行程");
		}
		Object a = amounts(c, l, c.str("ticketType"), buyNum, true, c.in.get("couponList"));
		if (a instanceof String) {
			return c.fail((String) a);
		}
		BigDecimal[] x = (BigDecimal[]) a;
		return c.ok("查询成功", "lineNo", c.str("lineNo"), "marchId", c.str("marchId"), "marchTime", c.str("marchTime"),
				"buyNum", c.str("buyNum"), "ticketType", c.str("ticketType"), "couponList", c.in.get("couponList"),
				"prepayTBal", State.money(x[0].subtract(x[2]).add(x[1])));
	}

	/** The account's bus coupons that are unused and whose condition oldAmt meets (rentOrderAvailCouponList, as the bean reads it). */
	static Object availCoupons(Call c) {
		BigDecimal amount = num(c.str("oldAmt"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject cp : c.account.coupons) {
			if (amount != null && usable(cp, amount)) {
				list.add(cp);
			}
		}
		return c.ok("查询成功", "rentOrderAvailCouponList", list);
	}

	static JsonObject order(Call c, String appNo) {
		JsonObject o = OrderApi.order(c, appNo);
		return o != null && ("07".equals(State.str(o, "orderType")) || "06".equals(State.str(o, "orderType"))) ? o : null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static void status(JsonObject o, String pay, String payName, String busi, String busiName) {
		o.addProperty("payStatus", pay);
		o.addProperty("payStatusName", payName);
		o.addProperty("busiStatus", busi);
		o.addProperty("busiStatusName", busiName);
		o.addProperty("orderFlag", "04".equals(busi) ? "2" : "0");
	}

	/**
	 * A ticket order of runs of one line, from upSiteNo to a later downSiteNo; refused while the
	 * account has an unpaid one, when a run is not on sale or short of seats, or when prepayTBal is
	 * not what the tickets cost. Stored unpaid; the coupon is used up.
	 */
	static Object submit(Call c) {
		for (JsonObject o : c.state.orders) {
			if (c.account.mobile.equals(State.str(o, "mobile")) && "07".equals(State.str(o, "orderType"))
					&& "01".equals(State.str(o, "payStatus")) && !"04".equals(State.str(o, "busiStatus"))) {
				return c.fail(UNPAID);
			}
		}
		JsonObject l = line(c, c.str("lineNo"));
		if (l == null) {
			return c.fail("线路不存在");
		}
		List<JsonObject> sites = sites(l);
		int up = siteIndex(sites, c.str("upSiteNo"));
		int down = siteIndex(sites, c.str("downSiteNo"));
		if (up < 0 || down <= up || !"0102".contains(State.str(sites.get(up), "siteType"))) {
			return c.fail("请选择正确的上下车站点");
		}
		JsonArray sent = c.in.has("orderMarchList") && c.in.get("orderMarchList").isJsonArray() ? c.in.getAsJsonArray("orderMarchList") : new JsonArray();
		if (sent.size() == 0) {
			return c.fail("请选择行程日期");
		}
		JsonArray marches = new JsonArray();
		int tickets = 0;
		for (JsonElement e : sent) {
			JsonObject m = e.getAsJsonObject();
			JsonObject run = march(c, l, State.str(m, "marchTime"));
			int n = count(State.str(m, "buyNum"));
			if (run == null || !run.get("marchId").getAsString().equals(State.str(m, "marchId")) || n < 1) {
				return c.fail("该班次不可购票");
			}
			if (run.get("buyNum").getAsInt() + n > run.get("ticketNum").getAsInt()) {
				return c.fail("该班次余票不足");
			}
			tickets += n;
			marches.add(Call.put(new JsonObject(), "marchId", State.str(m, "marchId"), "lineNo", State.str(l, "lineNo"),
					"marchTime", State.str(m, "marchTime"), "buyNum", String.valueOf(n), "marchOrderId", c.state.nextId("T"),
					"verifyCode", String.format("%06d", RANDOM.nextInt(1000000)), "quitFlag", "0"));
		}
		boolean insure = "1".equals(c.str("insureFlag"));
		Object a = amounts(c, l, c.str("ticketType"), tickets, insure, c.in.get("couponList"));
		if (a instanceof String) {
			return c.fail((String) a);
		}
		BigDecimal[] x = (BigDecimal[]) a;
		BigDecimal total = x[0].subtract(x[2]).add(x[1]);
		BigDecimal sentTotal = num(c.str("prepayTBal"));
		if (sentTotal == null || sentTotal.compareTo(total) != 0) {
			return c.fail("订单金额有误，请重新选择");
		}
		JsonObject cp = coupon(c, c.in.get("couponList"));
		BigDecimal unit = tariff(l, c.str("ticketType"), "0401");
		for (JsonElement e : marches) {
			JsonObject m = e.getAsJsonObject();
			m.addProperty("price", State.money(unit));
		}
		JsonObject upSite = sites.get(up), downSite = sites.get(down);
		JsonObject o = Call.put(new JsonObject(), "mobile", c.account.mobile, "appNo", c.state.nextId("B"), "orderType", "07",
				"orderTypeName", "购票", "orderMode", c.str("orderMode"), "applyTime", now(), "custNo", c.account.custId,
				"custName", c.account.custName, "lineNo", State.str(l, "lineNo"), "lineName", State.str(l, "lineName"),
				"lineType", State.str(l, "lineType"), "lineTypeName", State.str(l, "lineTypeName"),
				"upSiteNo", State.str(upSite, "siteNo"), "upSiteName", State.str(upSite, "siteName"), "upSiteTime", State.str(upSite, "siteTime"),
				"upLat", State.str(upSite, "siteLat"), "upLon", State.str(upSite, "siteLon"), "upCity", State.str(l, "departCity"),
				"downSiteNo", State.str(downSite, "siteNo"), "downSiteName", State.str(downSite, "siteName"),
				"downSiteTime", State.str(downSite, "siteTime"), "downLat", State.str(downSite, "siteLat"),
				"downLon", State.str(downSite, "siteLon"), "downCity", State.str(l, "arriveCity"),
				"addr", State.str(upSite, "siteName"), "ticketType", c.str("ticketType"), "ticketTypeName", ticketTypeName(c.str("ticketType")),
				"buyNum", c.str("buyNum"), "licenseNo", State.str(l, "licenseNo"), "employName", State.str(l, "employName"),
				"employMobile", State.str(l, "employMobile"), "buyTicketPhoneNo", c.account.mobile,
				"insureFlag", insure ? "1" : "0", "orderAmt", State.money(total), "couponDedBal", State.money(x[2]),
				"insureAmt", State.money(x[1]), "pointsDedBal", "0.00", "orderMarchList", marches,
				"orderBusPassengerList", c.in.has("orderBusPassengerList") ? c.in.get("orderBusPassengerList") : new JsonArray(),
				"couponGetNo", cp == null ? null : State.str(cp, "getNo") != null ? State.str(cp, "getNo") : State.str(cp, "cpnNo"));
		status(o, "01", "未支付", "01", "待出行");
		c.state.orders.add(o);
		if (cp != null) {
			cp.addProperty("useStatus", "02");
		}
		return c.ok("下单成功", "appNo", State.str(o, "appNo"), "payStatus", "01", "busStatus", "01", "prepayTBal", State.money(total));
	}

	static String ticketTypeName(String type) {
		return "0702".equals(type) ? "周票" : "0703".equals(type) ? "月票" : "次票";
	}

	static Object orderDet(Call c) {
		JsonObject o = order(c, c.str("appNo"));
		if (o == null) {
			return c.fail("订单不存在");
		}
		JsonObject reply = c.ok("查询成功");
		o.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
		return reply;
	}

	private static boolean started(JsonObject o) {
		if (!o.has("orderMarchList")) {
			return State.str(o, "departTime").compareTo(now()) < 0;
		}
		String today = LocalDate.now().format(DAY);
		for (JsonElement e : o.getAsJsonArray("orderMarchList")) {
			JsonObject m = e.getAsJsonObject();
			if (!"1".equals(State.str(m, "quitFlag")) && State.str(m, "marchTime").compareTo(today) < 0) {
				return true;
			}
		}
		return false;
	}

	/** Cancels an order (bus or charter): unpaid gives the coupon back, paid is refunded to the balance before the trip. */
	static Object cancel(Call c) {
		JsonObject o = order(c, c.str("appNo"));
		if (o == null) {
			return c.fail("订单不存在");
		}
		if ("04".equals(State.str(o, "busiStatus"))) {
			return c.fail("订单已取消");
		}
		boolean paid = "02".equals(State.str(o, "payStatus"));
		if (paid && (!"01".equals(State.str(o, "busiStatus")) || started(o))) {
			return c.fail("行程已开始，不能取消订单");
		}
		BigDecimal refund = paid ? new BigDecimal(State.str(o, "orderAmt")) : BigDecimal.ZERO;
		if (paid) {
			c.account.freeBal = c.account.freeBal.add(refund);
			status(o, "03", "已退款", "04", "已取消");
		} else {
			status(o, "01", "未支付", "04", "已取消");
			for (JsonObject cp : c.account.coupons) {
				String key = State.str(cp, "getNo") != null ? "getNo" : "cpnNo";
				if (State.str(o, "couponGetNo") != null && State.str(o, "couponGetNo").equals(State.str(cp, key))) {
					cp.addProperty("useStatus", "01");
				}
			}
		}
		return c.ok("订单已取消", "appNo", State.str(o, "appNo"), "orderType", State.str(o, "orderType"), "busOrderStatus", "04",
				"settleBal", State.money(refund));
	}

	/** The tickets of paid bus orders not cancelled: one per run not refunded, from today on. */
	static Object tickets(Call c) {
		String today = LocalDate.now().format(DAY);
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : c.state.orders) {
			if (!c.account.mobile.equals(State.str(o, "mobile")) || !"07".equals(State.str(o, "orderType"))
					|| !"02".equals(State.str(o, "payStatus")) || !"01".equals(State.str(o, "busiStatus"))) {
				continue;
			}
			for (JsonElement e : o.getAsJsonArray("orderMarchList")) {
				JsonObject m = e.getAsJsonObject();
				if ("1".equals(State.str(m, "quitFlag")) || State.str(m, "marchTime").compareTo(today) < 0) {
					continue;
				}
				list.add(Call.put(new JsonObject(), "appNo", State.str(o, "appNo"), "lineNo", State.str(o, "lineNo"),
						"marchOrderId", State.str(m, "marchOrderId"), "lineType", State.str(o, "lineType"), "buyNum", State.str(m, "buyNum"),
						"licenseNo", State.str(o, "licenseNo"), "leaveTime", State.str(o, "upSiteTime"), "arriveTime", State.str(o, "downSiteTime"),
						"employMobile", State.str(o, "employMobile"), "upSiteName", State.str(o, "upSiteName"),
						"downSiteName", State.str(o, "downSiteName"), "marchTime", State.str(m, "marchTime"),
						"verifyCode", State.str(m, "verifyCode"), "mobile", c.account.mobile,
						"isUseCoupon", State.str(o, "couponGetNo") == null ? "0" : "1"));
			}
		}
		list.sort(Comparator.comparing((JsonObject t) -> State.str(t, "marchTime")));
		return c.ok("查询成功", "mobile", c.account.mobile, "queryList", list);
	}

	/**
	 * Refunds one run's tickets of a paid order (not one bought with a coupon, not a run gone) to
	 * the balance; the last one cancels the order.
	 */
	static Object quitTicket(Call c) {
		JsonObject o = order(c, c.str("appNo"));
		JsonObject m = null;
		if (o != null && "07".equals(State.str(o, "orderType"))) {
			for (JsonElement e : o.getAsJsonArray("orderMarchList")) {
				if (e.getAsJsonObject().get("marchOrderId").getAsString().equals(c.str("marchOrderId"))) {
					m = e.getAsJsonObject();
				}
			}
		}
		if (m == null || "1".equals(State.str(m, "quitFlag")) || !"02".equals(State.str(o, "payStatus"))
				|| !"01".equals(State.str(o, "busiStatus"))) {
			return c.fail("车票不存在或已退");
		}
		if (State.str(o, "couponGetNo") != null) {
			return c.fail("使用优惠券购买的车票不能单张退票");
		}
		if (State.str(m, "marchTime").compareTo(LocalDate.now().format(DAY)) < 0) {
			return c.fail("已过乘车日期，不能退票");
		}
		BigDecimal n = new BigDecimal(State.str(m, "buyNum"));
		BigDecimal refund = new BigDecimal(State.str(m, "price")).multiply(n);
		JsonObject l = line(c, State.str(o, "lineNo"));
		BigDecimal ins = l == null ? null : tariff(l, State.str(o, "ticketType"), "0402");
		if ("1".equals(State.str(o, "insureFlag")) && ins != null) {
			refund = refund.add(ins.multiply(n));
		}
		m.addProperty("quitFlag", "1");
		c.account.freeBal = c.account.freeBal.add(refund);
		o.addProperty("orderAmt", State.money(new BigDecimal(State.str(o, "orderAmt")).subtract(refund)));
		o.addProperty("buyNum", String.valueOf(count(State.str(o, "buyNum")) - n.intValue()));
		boolean left = false;
		for (JsonElement e : o.getAsJsonArray("orderMarchList")) {
			left |= !"1".equals(State.str(e.getAsJsonObject(), "quitFlag"));
		}
		if (!left) {
			status(o, "03", "已退款", "04", "已取消");
		}
		return c.ok("退票成功", "appNo", State.str(o, "appNo"), "lineNo", State.str(o, "lineNo"), "marchOrderId", c.str("marchOrderId"),
				"mobile", c.account.mobile);
	}

	static Object passengers(Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : c.state.passengers) {
			if (c.account.mobile.equals(State.str(p, "mobile"))) {
				list.add(p);
			}
		}
		return c.ok("查询成功", "mobile", c.account.mobile, "queryList", list);
	}

	/** maintFlag 01 adds a passenger of the account; a certificate number is there once. */
	static Object passengerMaint(Call c) {
		if (!"01".equals(c.str("maintFlag"))) {
			return c.fail("不支持的操作");
		}
		if (c.str("certName") == null || c.str("certNo") == null || c.str("contactMobile") == null) {
			return c.fail("乘客信息不完整");
		}
		for (JsonObject p : c.state.passengers) {
			if (c.account.mobile.equals(State.str(p, "mobile")) && c.str("certNo").equals(State.str(p, "certNo"))) {
				return c.fail("该乘客已存在");
			}
		}
		JsonObject p = Call.put(new JsonObject(), "mobile", c.account.mobile, "passengerId", c.state.nextId("PS"),
				"passengerType", c.str("passengerType") == null ? "01" : c.str("passengerType"),
				"certTypeCode", c.str("certTypeCode") == null ? "01" : c.str("certTypeCode"), "certName", c.str("certName"),
				"certNo", c.str("certNo"), "contactMobile", c.str("contactMobile"));
		c.state.passengers.add(p);
		return c.ok("保存成功", "maintFlag", "01", "passengerId", State.str(p, "passengerId"));
	}

	private static Date time(String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			f.setLenient(false);
			return s == null ? null : f.parse(s);
		} catch (java.text.ParseException e) {
			return null;
		}
	}

	/**
	 * A charter's price from charterTariff, or a String error: one way (01) the start price and the
	 * distance at the mile rate, a round trip (03) twice that, by the day (02) the day price for
	 * each day from departure to return; each per vehicle. Departure later than now, return later
	 * than departure, passengers within the seats of the vehicles.
	 */
	static Object charterPrice(Call c) {
		String type = c.str("charterType");
		Date depart = time(c.str("departTime"));
		Date back = time(c.str("returnTime"));
		BigDecimal dLat = num(c.str("departAddressLatitude")), dLon = num(c.str("departAddressLongitude"));
		BigDecimal aLat = num(c.str("arriveAddressLatitude")), aLon = num(c.str("arriveAddressLongitude"));
		int people = count(c.str("passengerNum")), cars = count(c.str("carNum"));
		JsonObject t = c.state.charterTariff;
		if (type == null || !type.matches("0[123]")) {
			return "请选择包车类型";
		}
		if (dLat == null || dLon == null || aLat == null || aLon == null) {
			return "请选择出发地和目的地";
		}
		if (depart == null || !depart.after(new Date())) {
			return "出发时间须晚于当前时间";
		}
		if (!"01".equals(type) && (back == null || !back.after(depart))) {
			return "返程时间须晚于出发时间";
		}
		if (people < 1 || cars < 1 || people > cars * t.get("seats").getAsInt()) {
			return "乘车人数超过车辆载客量";
		}
		BigDecimal km = BigDecimal.valueOf(km(dLat.doubleValue(), dLon.doubleValue(), aLat.doubleValue(), aLon.doubleValue()))
				.setScale(1, RoundingMode.HALF_UP);
		BigDecimal n = BigDecimal.valueOf(cars);
		List<JsonObject> items = new ArrayList<>();
		long days = 0;
		if ("02".equals(type)) {
			days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(c.str("departTime").substring(0, 10)),
					LocalDate.parse(c.str("returnTime").substring(0, 10))) + 1;
			items.add(charge("0603", "包天费", new BigDecimal(State.str(t, "dayAmt")).multiply(BigDecimal.valueOf(days)), n));
		} else {
			BigDecimal trips = BigDecimal.valueOf("03".equals(type) ? 2 : 1);
			items.add(charge("0601", "起步价", new BigDecimal(State.str(t, "startAmt")).multiply(trips), n));
			items.add(charge("0602", "里程费", new BigDecimal(State.str(t, "mileRate")).multiply(km).multiply(trips), n));
		}
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject i : items) {
			total = total.add(new BigDecimal(State.str(i, "amount")));
		}
		JsonObject prc = Call.put(new JsonObject(), "prcId", "PRC" + type, "lease", "01".equals(type) ? "单程" : "02".equals(type) ? "包天" : "往返",
				"billingType", type, "pricingAmt", total.doubleValue());
		List<JsonObject> prcs = new ArrayList<>();
		prcs.add(prc);
		return Call.put(new JsonObject(), "total", State.money(total), "planMile", km.toPlainString(), "charterDay",
				days == 0 ? null : String.valueOf(days), "prcChargeList", prcs, "prcChargeDetList", items);
	}

	private static JsonObject charge(String code, String name, BigDecimal unit, BigDecimal cars) {
		return Call.put(new JsonObject(), "chargeItemCode", code, "itemName", name, "pricingAmt", State.money(unit),
				"amount", State.money(unit.multiply(cars)), "calcProcess", State.money(unit) + "×" + cars + "辆", "needFlag", "1", "chosenFlag", "1");
	}

	static Object charterPrepay(Call c) {
		Object p = charterPrice(c);
		if (p instanceof String) {
			return c.fail((String) p);
		}
		JsonObject x = (JsonObject) p;
		return c.ok("查询成功", "prepayTBal", State.str(x, "total"), "spAmt", State.str(x, "total"), "oldAmt", State.str(x, "total"),
				"planMile", State.str(x, "planMile"), "prcChargeList", x.get("prcChargeList"), "prcChargeDetList", x.get("prcChargeDetList"));
	}

	/** A charter order at the price charterPrice gives, stored unpaid. */
	static Object charterSubmit(Call c) {
		Object p = charterPrice(c);
		if (p instanceof String) {
			return c.fail((String) p);
		}
		JsonObject x = (JsonObject) p;
		JsonObject o = Call.put(new JsonObject(), "mobile", c.account.mobile, "appNo", c.state.nextId("BC"), "orderType", "06",
				"orderTypeName", "包车", "applyTime", now(), "custNo", c.account.custId, "custName", c.account.custName,
				"reserveName", c.str("reserveName") != null ? c.str("reserveName") : c.account.custName,
				"reservePhone", c.str("reservePhone") != null ? c.str("reservePhone") : c.account.mobile,
				"orderAmt", State.str(x, "total"), "prepayAmt", State.str(x, "total"), "couponDedBal", "0.00", "pointsDedBal", "0.00",
				"planMile", State.str(x, "planMile"), "charterDay", State.str(x, "charterDay"), "addr", c.str("departAddress"),
				"prcChargeList", x.get("prcChargeList"), "prcChargeDetList", x.get("prcChargeDetList"));
		for (String k : new String[] { "orderMode", "departType", "charterType", "departTime", "returnTime", "carLevel", "replaceFlag",
				"passengerNum", "carNum", "remark", "departAddress", "departAddressProvince", "departAddressCity", "departAddressCountry",
				"departAddressLatitude", "departAddressLongitude", "arriveAddress", "arriveAddressProvince", "arriveAddressCity",
				"arriveAddressCountry", "arriveAddressLatitude", "arriveAddressLongitude" }) {
			o.addProperty(k, c.str(k));
		}
		status(o, "01", "未支付", "01", "待出行");
		c.state.orders.add(o);
		return c.ok("下单成功", "appNo", State.str(o, "appNo"), "orderAmt", State.str(o, "orderAmt"));
	}

	static Object charterDet(Call c) {
		JsonObject o = order(c, c.str("appNo"));
		if (o == null || !"06".equals(State.str(o, "orderType"))) {
			return c.fail("订单不存在");
		}
		JsonObject reply = c.ok("查询成功");
		o.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
		return reply;
	}
}
