package com.selmenix.android_new_energy_car.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rental endpoints of the replacement for the app's backend (for tests and the start): cities, the
 * Near map and point lists (rental points, the stations kept here, the group points of ColonyApi),
 * cars by point, prepay quotes, rent orders through pick-up, use, return, settlement and fault
 * fees, relet, doors and battery, collections.
 *
 * rentStatus: 01 booked (the prepay taken from the balance, the deposit frozen), 02 handed over by
 * the staff for pick-up, 03 in use, 04 waiting for the staff, 06 settled (payStatus 01 until the
 * rest is paid in the pay centre), 07 cancelled (prepay and deposit back), 10 fault fees to confirm.
 */
final class RentalApi {

	static final BigDecimal CDW = new BigDecimal("20.00");
	static final BigDecimal INVOICE_MAIL = new BigDecimal("10.00");
	static final BigDecimal FAULT_FEE = new BigDecimal("200.00");
	private static final Map<String, String> RENT_STATUS = Map.of("01", "待取车", "02", "交车中", "03", "用车中", "04",
			"待核查", "05", "已还车", "06", "待结算", "07", "已取消", "10", "费用确认");
	private static final List<String> CHECK_ITEMS = Arrays.asList("外观", "内饰", "电机");

	private RentalApi() {
	}

	static void routes(StubServer s) {
		s.on("iface/rental/citySearch", RentalApi::cities);
		s.on("iface/rental/nearbySearch", RentalApi::nearby);
		s.on("iface/rental/mapSearchAutoType", RentalApi::nearbyCars);
		s.on("iface/rental/rentalDetailQry", RentalApi::pointDetail);
		s.on("iface/rental/autoCarQryByColony", RentalApi::carsOfPoint);
		s.on("iface/rental/prepayAmtQry", c -> quote(c, model(c, c.str("autoModel"), c.str("autoType"))));
		s.on("channel/carnet/qryRentAutoSOC", RentalApi::soc);
		s.onLogin("iface/orderApp/submitRentOrder", RentalApi::submit);
		s.onLogin("iface/orderApp/qryRentOrderDet", RentalApi::detail);
		s.onLogin("iface/orderApp/qryRentOrderList", RentalApi::list);
		s.onLogin("iface/orderApp/cancelRentOrder", RentalApi::cancel);
		s.onLogin("iface/rental/qryReletPrepayAmt", c -> relet(c, false));
		s.onLogin("iface/rental/submitRentRelet", c -> relet(c, true));
		s.onLogin("channel/smsApp/verifyTackCarSms", RentalApi::verifyTakeCar);
		s.onLogin("iface/rentCheck/openOrCloseDoor", RentalApi::door);
		s.onLogin("iface/rentCheck/checkCarEquip", RentalApi::checkCar);
		s.onLogin("iface/carApp/qryQcConfirm", RentalApi::qcConfirm);
		s.onLogin("iface/account/checkCarAndSettle", RentalApi::settle);
		s.onLogin("iface/carApp/qryReturnFaultFee", RentalApi::faultFees);
		s.onLogin("iface/carApp/returnFaultFeeConfirm", RentalApi::confirmFaultFees);
		s.onLogin("iface/carApp/qryReturnFaultFeeApp", RentalApi::appeal);
		s.onLogin("iface/cust/queryStoreList", RentalApi::stores);
		s.onLogin("iface/cust/custStoreMaint", RentalApi::storeMaint);
	}

	static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (value != null && value.equals(State.str(o, key))) {
				return o;
			}
		}
		return null;
	}

	static String s(JsonObject o, String key) {
		return State.str(o, key);
	}

	static BigDecimal money(JsonObject o, String key) {
		return s(o, key) == null ? BigDecimal.ZERO : new BigDecimal(s(o, key));
	}

	static Object cities(Call c) {
		String name = c.str("cityName") == null ? "" : c.str("cityName").replace("市", "");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject city : c.state.rentalCities) {
			if (name.isEmpty() || s(city, "orgShortname").contains(name) || name.contains(s(city, "orgShortname"))) {
				list.add(city);
			}
		}
		return c.ok("查询成功", "querycitylist", list);
	}

	/** The points of the type in the city (all cities when none), by name when given, grouped by county. */
	static List<JsonObject> byCounty(Call c, List<JsonObject> points, String type) {
		String city = c.str("city");
		String name = c.str("colonyName");
		Map<String, JsonObject> counties = new LinkedHashMap<>();
		for (JsonObject p : points) {
			if ((city == null || city.equals(s(p, "city"))) && (name == null || s(p, "colonyName").contains(name))) {
				JsonObject county = counties.computeIfAbsent(s(p, "county"), k -> Call.put(new JsonObject(), "county", k,
						"countyName", s(p, "countyName"), "queryList", new JsonArray()));
				JsonObject dot = p.deepCopy();
				dot.remove("evaluations");
				dot.addProperty("stationType", type);
				county.getAsJsonArray("queryList").add(dot);
			}
		}
		return new ArrayList<>(counties.values());
	}

	static Object nearby(Call c) {
		String type = c.str("stationType");
		List<JsonObject> counties = "01".equals(type) ? byCounty(c, c.state.rentalPoints, type)
				: "02".equals(type) ? byCounty(c, c.state.rentalStations, type) : ColonyApi.pointsByCounty(c);
		return c.ok("查询成功", "queryCountyList", counties);
	}

	/** Each car model of the point with its free count (autoNum) and its count in all (autoSum). */
	static List<JsonObject> models(Call c, String colonyNo, boolean byType) {
		Map<String, JsonObject> out = new LinkedHashMap<>();
		for (JsonObject car : c.state.rentalCars) {
			if (colonyNo.equals(s(car, "colonyNo"))) {
				JsonObject m = model(c, s(car, "autoModel"), null);
				JsonObject e = out.computeIfAbsent(s(m, byType ? "autoType" : "autoModel"), k -> entry(c, m));
				e.addProperty("autoSum", String.valueOf(Integer.parseInt(s(e, "autoSum")) + 1));
				if ("01".equals(s(car, "status"))) {
					e.addProperty("autoNum", String.valueOf(Integer.parseInt(s(e, "autoNum")) + 1));
				}
			}
		}
		return new ArrayList<>(out.values());
	}

	private static JsonObject entry(Call c, JsonObject m) {
		JsonObject e = m.deepCopy();
		e.addProperty("autoNum", "0");
		e.addProperty("autoSum", "0");
		JsonArray images = new JsonArray();
		if (s(m, "carImgUrl") != null) {
			images.add(Call.put(new JsonObject(), "carImgUrl", s(m, "carImgUrl"), "fileName", s(m, "fileName")));
		}
		e.add("carImgList", images);
		JsonArray tariffs = new JsonArray();
		tariffs.add(Call.put(new JsonObject(), "billingMode", "01", "billingModeName", "时租", "chargeItemCode", "0102",
				"scaledRateValue", s(m, "hourPrice"), "unitName", "元/小时"));
		tariffs.add(Call.put(new JsonObject(), "billingMode", "07", "billingModeName", "里程", "chargeItemCode", "0102",
				"scaledRateValue", s(m, "mileRate"), "unitName", "元/公里"));
		e.add("tariffList", tariffs);
		return e;
	}

	static Object nearbyCars(Call c) {
		List<JsonObject> points = new ArrayList<>();
		for (JsonObject county : byCounty(c, c.state.rentalPoints, "01")) {
			for (JsonElement dot : county.getAsJsonArray("queryList")) {
				JsonObject p = dot.getAsJsonObject();
				points.add(Call.put(p, "queryList", models(c, s(p, "colonyNo"), true)));
			}
		}
		return c.ok("查询成功", "queryCountyList", points.isEmpty() ? List.of() : List.of(Call.put(new JsonObject(), "queryPointList", points)));
	}

	static Object pointDetail(Call c) {
		JsonObject p = find(c.state.rentalPoints, "colonyNo", c.str("colonyNo"));
		if (p == null) {
			return c.fail("租赁点不存在");
		}
		JsonArray evaluations = p.has("evaluations") ? p.getAsJsonArray("evaluations") : new JsonArray();
		int sum = 0;
		for (JsonElement e : evaluations) {
			sum += e.getAsJsonObject().get("evaScore").getAsInt();
		}
		return c.ok("查询成功", "colonyNo", s(p, "colonyNo"), "colonyName", s(p, "colonyName"), "colonyAddr", s(p, "colonyAddr"),
				"rtLat", p.get("rtLat"), "rtLon", p.get("rtLon"), "evaNumber", String.valueOf(evaluations.size()),
				"sumEvaScore", evaluations.size() == 0 ? 0 : Math.round((float) sum / evaluations.size()), "queryList3", evaluations);
	}

	static Object carsOfPoint(Call c) {
		JsonObject p = find(c.state.rentalPoints, "colonyNo", c.str("colonyNo"));
		if (p == null) {
			return c.fail("租赁点不存在");
		}
		JsonObject reply = c.ok("查询成功");
		for (String key : Arrays.asList("colonyNo", "colonyName", "colonyAddr", "rtTel", "rtLat", "rtLon", "colonyImgUrl", "fileName", "city", "county")) {
			if (p.has(key)) {
				reply.add(key, p.get(key));
			}
		}
		return Call.put(reply, "queryList", models(c, s(p, "colonyNo"), false));
	}

	static JsonObject model(Call c, String autoModel, String autoType) {
		JsonObject m = find(c.state.rentalModels, "autoModel", autoModel);
		return m != null ? m : find(c.state.rentalModels, "autoType", autoType);
	}

	static long time(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text.length() > 16 ? text.substring(0, 16) : text).getTime();
		} catch (ParseException | RuntimeException e) {
			return -1;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Started hours from one time to the other, at least one. */
	static BigDecimal hours(long from, long to) {
		return BigDecimal.valueOf(Math.max(1, (to - from + 3599999) / 3600000));
	}

	static JsonObject fee(String code, String name, BigDecimal amt, String needFlag) {
		return Call.put(new JsonObject(), "chargeItemCode", code, "itemName", name, "pricingAmt", State.money(amt), "amount",
				State.money(amt), "needFlag", needFlag, "chosenFlag", "0");
	}

	/** The prepay quote: rent by started hour and the planned mileage are due; CDW and invoice mailing are chosen. */
	static Object quote(Call c, JsonObject m) {
		long from = time(String.valueOf(c.str("pttrcTime")));
		long to = time(String.valueOf(c.str("prtrcTime")));
		if (m == null) {
			return c.fail("车型不存在");
		}
		if (from < 0 || to <= from) {
			return c.fail("还车时间须晚于取车时间");
		}
		BigDecimal rent = hours(from, to).multiply(money(m, "hourPrice"));
		BigDecimal mile = new BigDecimal(c.str("planMile") == null ? "0" : c.str("planMile")).multiply(money(m, "mileRate"));
		List<JsonObject> fees = Arrays.asList(fee("0102", "租金", rent, "1"), fee("0103", "里程费", mile, "1"),
				fee("0105", "不计免赔", CDW, "0"), fee("0108", "发票邮寄费", INVOICE_MAIL, "0"));
		BigDecimal total = rent.add(mile);
		return c.ok("查询成功", "prepayTBal", State.money(total), "earnestBal", s(m, "earnestBal"), "prcChargeDetList", fees,
				"prcChargeList", List.of(Call.put(new JsonObject(), "pricingAmt", total)));
	}

	static boolean open(JsonObject o) {
		return "01".equals(s(o, "orderType")) && "01".equals(s(o, "payStatus")) && !"07".equals(s(o, "rentStatus"));
	}

	static Object submit(Call c) {
		if (!"03".equals(c.account.rentCertStatus)) {
			return c.fail("您的证件审核尚未通过");
		}
		for (JsonObject o : c.state.orders) {
			if (c.account.mobile.equals(s(o, "mobile")) && open(o)) {
				return c.ok("您有未完成的租车订单", "existsUndoAppFlag", "1", "appNo", s(o, "appNo"));
			}
		}
		JsonObject m = model(c, c.str("autoModel"), c.str("autoType"));
		JsonObject qc = find(c.state.rentalPoints, "colonyNo", c.str("qcRtNo"));
		JsonObject hc = find(c.state.rentalPoints, "colonyNo", c.str("hcRtNo"));
		if (qc == null || hc == null) {
			return c.fail("租赁点不存在");
		}
		JsonObject car = null;
		for (JsonObject k : c.state.rentalCars) {
			if (car == null && s(qc, "colonyNo").equals(s(k, "colonyNo")) && "01".equals(s(k, "status")) && m != null
					&& s(m, "autoModel").equals(s(k, "autoModel"))) {
				car = k;
			}
		}
		if (car == null) {
			return c.fail("该租赁点暂无可租车辆");
		}
		Object q = quote(c, m);
		JsonObject quote = (JsonObject) q;
		if (!"0".equals(s(quote, "returnCode"))) {
			return q;
		}
		JsonArray chosen = new JsonArray();
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement e : quote.getAsJsonArray("prcChargeDetList")) {
			JsonObject f = e.getAsJsonObject();
			if ("1".equals(s(f, "needFlag")) || chosen(c, s(f, "chargeItemCode"))) {
				f.addProperty("chosenFlag", "1");
				chosen.add(f);
				total = total.add(money(f, "pricingAmt"));
			}
		}
		if (c.account.freeBal.compareTo(total.add(money(m, "earnestBal"))) < 0) {
			return c.fail("账户余额不足，请先充值");
		}
		car.addProperty("status", "02");
		c.account.freeBal = c.account.freeBal.subtract(total.add(money(m, "earnestBal")));
		c.account.frozenBal = c.account.frozenBal.add(money(m, "earnestBal"));
		String appNo = c.state.nextId("R");
		JsonObject o = Call.put(new JsonObject(), "mobile", c.account.mobile, "appNo", appNo, "orderType", "01", "orderTypeName", "租车",
				"orderMode", "01", "rentType", "02", "applyTime", now(), "addr", s(qc, "colonyName"), "licenseNo", s(car, "licenseNo"),
				"payStatus", "01", "rentStatus", "01", "busiStatus", "01", "busiStatusName", "待取车", "orderFlag", "0",
				"orderAmt", State.money(total), "prepayTBal", State.money(total), "earnestBal", s(m, "earnestBal"),
				"autoType", s(m, "autoType"), "autoTypeName", s(m, "autoTypeName"), "autoModel", s(m, "autoModel"),
				"autoModelName", s(m, "autoModelName"), "autoModelImgUrl", s(m, "carImgUrl"), "autoModelFileName", s(m, "fileName"),
				"loadNum", s(m, "loadNum"), "qcRtNo", s(qc, "colonyNo"), "qcRtName", s(qc, "colonyName"), "hcRtNo", s(hc, "colonyNo"),
				"hcRtName", s(hc, "colonyName"), "rtLat", qc.get("rtLat"), "rtLon", qc.get("rtLon"), "city", s(qc, "city"),
				"county", s(qc, "county"), "crwMode", "07", "crwModeName", "按时计费", "pttrcTime", c.str("pttrcTime"),
				"prtrcTime", c.str("prtrcTime"), "planMile", c.str("planMile"), "isAt", "是", "isFeeAppeal", "否",
				"invoiceFlag", "1".equals(c.str("invoiceFlag")) ? "1" : "0", "invoiceFlagName", "1".equals(c.str("invoiceFlag")) ? "是" : "否");
		o.add("prcChargeDetList", chosen);
		c.state.orders.add(o);
		return c.ok("下单成功", "appNo", appNo, "existsUndoAppFlag", "0");
	}

	private static boolean chosen(Call c, String code) {
		if ("0108".equals(code)) {
			return "1".equals(c.str("invoiceFlag"));
		}
		JsonElement list = c.in.get("prcChargeDetList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				if (code.equals(s(e.getAsJsonObject(), "chargeItemCode")) && "1".equals(s(e.getAsJsonObject(), "chosenFlag"))) {
					return true;
				}
			}
		}
		return false;
	}

	static JsonObject order(Call c) {
		JsonObject o = OrderApi.order(c, String.valueOf(c.str("appNo")));
		return o != null && "01".equals(s(o, "orderType")) ? o : null;
	}

	static JsonObject car(Call c, JsonObject o) {
		return find(c.state.rentalCars, "licenseNo", s(o, "licenseNo"));
	}

	static Object detail(Call c) {
		JsonObject o = order(c);
		if (o == null) {
			return c.fail("订单不存在");
		}
		JsonObject d = o.deepCopy();
		d.addProperty("rentStatusName", RENT_STATUS.get(s(o, "rentStatus")));
		d.addProperty("payStatusName", "02".equals(s(o, "payStatus")) ? "已支付" : "未支付");
		if (!d.has("prcChargeDetList")) {
			d.add("prcChargeDetList", new JsonArray());
		}
		JsonObject reply = c.ok("查询成功");
		for (Map.Entry<String, JsonElement> e : d.entrySet()) {
			reply.add(e.getKey(), e.getValue());
		}
		return reply;
	}

	static Object list(Call c) {
		String flag = c.str("orderFlag");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : c.state.orders) {
			if (c.account.mobile.equals(s(o, "mobile")) && "01".equals(s(o, "orderType")) && (flag == null || flag.equals(s(o, "orderFlag")))) {
				list.add(Call.put(new JsonObject(), "appNo", s(o, "appNo"), "autoTypeName", s(o, "autoTypeName"),
						"crwModeName", s(o, "crwModeName"), "licenseNo", s(o, "licenseNo"), "rtName", s(o, "addr")));
			}
		}
		return c.ok("查询成功", "queryList", list);
	}

	static Object cancel(Call c) {
		JsonObject o = order(c);
		if (o == null) {
			return c.fail("订单不存在");
		}
		if (!"01".equals(s(o, "rentStatus"))) {
			return c.fail("订单当前状态不能取消");
		}
		o.addProperty("rentStatus", "07");
		o.addProperty("orderFlag", "2");
		o.addProperty("busiStatusName", "已取消");
		unfreeze(c, o);
		c.account.freeBal = c.account.freeBal.add(money(o, "prepayTBal"));
		JsonObject car = car(c, o);
		if (car != null) {
			car.addProperty("status", "01");
		}
		return c.ok("订单已取消", "appNo", s(o, "appNo"), "rentStatus", "07");
	}

	static void unfreeze(Call c, JsonObject o) {
		c.account.frozenBal = c.account.frozenBal.subtract(money(o, "earnestBal")).max(BigDecimal.ZERO);
		c.account.freeBal = c.account.freeBal.add(money(o, "earnestBal"));
	}

	static Object soc(Call c) {
		JsonObject car = find(c.state.rentalCars, "licenseNo", c.str("licenseNo"));
		if (car == null) {
			return c.fail("车辆不存在");
		}
		int soc = car.get("soc").getAsInt();
		return c.ok("查询成功", "soc", String.valueOf(soc), "carDistance", car.get("range").getAsInt() * soc / 100 + "km");
	}

	/** A quote for the order to be returned later (reletPrtrcTime); submitted, it is paid from the balance. */
	static Object relet(Call c, boolean submit) {
		JsonObject o = order(c);
		if (o == null || !"03".equals(s(o, "rentStatus"))) {
			return c.fail("只有用车中的订单可以续租");
		}
		long from = time(s(o, "prtrcTime"));
		long to = time(String.valueOf(c.str("reletPrtrcTime")));
		if (to <= from) {
			return c.fail("续租还车时间须晚于原还车时间");
		}
		BigDecimal amt = hours(from, to).multiply(money(model(c, s(o, "autoModel"), null), "hourPrice"));
		if (!submit) {
			return c.ok("查询成功", "appNo", s(o, "appNo"), "reletPrtrcTime", c.str("reletPrtrcTime"), "prepayTBal", State.money(amt),
					"prcChargeDetList", List.of(fee("0102", "续租租金", amt, "1")),
					"prcChargeList", List.of(Call.put(new JsonObject(), "pricingAmt", amt)));
		}
		if (c.account.freeBal.compareTo(amt) < 0) {
			return c.fail("账户余额不足，请先充值");
		}
		c.account.freeBal = c.account.freeBal.subtract(amt);
		o.addProperty("prtrcTime", c.str("reletPrtrcTime") + ":00");
		o.addProperty("prepayTBal", State.money(money(o, "prepayTBal").add(amt)));
		o.addProperty("orderAmt", State.money(money(o, "orderAmt").add(amt)));
		o.addProperty("reletStatus", "1");
		return c.ok("续租成功", "appNo", s(o, "appNo"), "prepayTBal", State.money(amt));
	}

	/** The take-car code (verifyType 02) of the paid order: the order goes into use. */
	static Object verifyTakeCar(Call c) {
		JsonObject o = order(c);
		if (o == null || !"01".equals(s(o, "rentStatus")) && !"02".equals(s(o, "rentStatus"))) {
			return c.fail("订单当前状态不能取车");
		}
		String code = c.str("remark");
		if (code == null || !code.equals(c.state.smsCodes.get(c.account.mobile))) {
			return c.ok("验证码错误", "ifoCheckState", "0");
		}
		c.state.smsCodes.remove(c.account.mobile);
		o.addProperty("rentStatus", "03");
		return c.ok("验证成功", "ifoCheckState", "1");
	}

	static Object door(Call c) {
		JsonObject o = order(c);
		if (o == null || !s(o, "licenseNo").equals(c.str("licenseNo"))) {
			return c.fail("订单车辆不符");
		}
		if (!"02".equals(s(o, "rentStatus")) && !"03".equals(s(o, "rentStatus"))) {
			return c.fail("订单当前状态不能操作车门");
		}
		boolean open = "1".equals(c.str("ctrlFlag"));
		car(c, o).addProperty("doorStatus", open ? "1" : "0");
		return c.ok(open ? "车门已打开" : "车门已锁好");
	}

	private static String decode(String codes) {
		StringBuilder b = new StringBuilder();
		for (String code : codes == null ? new String[0] : codes.trim().split(" ")) {
			if (code.matches("\\d+")) {
				b.append((char) Integer.parseInt(code));
			}
		}
		return b.toString();
	}

	/** Stores one inspection (items, reasons decoded, photos as attachments) on the order; returns the abnormal items. */
	private static List<JsonObject> inspect(Call c, JsonObject o) {
		JsonArray items = c.in.has("queryList") ? c.in.getAsJsonArray("queryList").deepCopy() : new JsonArray();
		List<JsonObject> abnormal = new ArrayList<>();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			if (item.has("checkDesc")) {
				item.addProperty("checkDesc", decode(s(item, "checkDesc")));
			}
			if ("-1".equals(s(item, "checkResult"))) {
				abnormal.add(item);
			}
		}
		JsonArray photos = new JsonArray();
		for (Call.Part part : c.files.values()) {
			photos.add(c.state.store(part));
		}
		JsonObject check = Call.put(new JsonObject(), "rentFlag", c.str("rentFlag"), "transferFlag", c.str("transferFlag"),
				"changeReason", decode(c.str("changeReason")), "photos", photos, "time", now());
		check.add("queryList", items);
		if (!o.has("checks")) {
			o.add("checks", new JsonArray());
		}
		o.getAsJsonArray("checks").add(check);
		return abnormal;
	}

	/** Pick-up (rentFlag 01): a normal car goes into use, a faulty one (transferFlag 01) asks for another. */
	static Object checkCar(Call c) {
		JsonObject o = order(c);
		boolean pickUp = !"02".equals(c.str("rentFlag"));
		if (o == null || !(pickUp ? "02".equals(s(o, "rentStatus")) || "03".equals(s(o, "rentStatus")) : "03".equals(s(o, "rentStatus")))) {
			return c.fail("订单当前状态不能验车");
		}
		inspect(c, o);
		if ("01".equals(c.str("transferFlag"))) {
			o.addProperty("transferFlag", "01");
			return c.ok("已提交换车申请");
		}
		o.addProperty("rentStatus", pickUp ? "03" : "04");
		return c.ok("验车成功");
	}

	static Object qcConfirm(Call c) {
		JsonObject o = order(c);
		if (o == null || !o.has("checks")) {
			return c.fail("尚未提交取车验车");
		}
		return c.ok("查询成功", "appNo", s(o, "appNo"), "mobile", c.account.mobile);
	}

	/**
	 * The return: rent for the started hours from pick-up to now (at least the booked time), the
	 * planned mileage and the chosen extras, less the prepay, is the balance to settle (orderAmt, the
	 * amount the order screen pays); each abnormal item adds a fault fee the user confirms or
	 * appeals (rentStatus 10). The deposit is freed and the car is back at the return point.
	 */
	static Object settle(Call c) {
		JsonObject o = order(c);
		if (o == null || !"03".equals(s(o, "rentStatus"))) {
			return c.fail("订单当前状态不能还车");
		}
		List<JsonObject> abnormal = inspect(c, o);
		JsonObject m = model(c, s(o, "autoModel"), null);
		long end = Math.max(System.currentTimeMillis(), time(s(o, "prtrcTime")));
		BigDecimal total = hours(time(s(o, "pttrcTime")), end).multiply(money(m, "hourPrice"))
				.add(new BigDecimal(s(o, "planMile") == null ? "0" : s(o, "planMile")).multiply(money(m, "mileRate")));
		for (JsonElement e : o.getAsJsonArray("prcChargeDetList")) {
			String code = s(e.getAsJsonObject(), "chargeItemCode");
			if (!"0102".equals(code) && !"0103".equals(code)) {
				total = total.add(money(e.getAsJsonObject(), "pricingAmt"));
			}
		}
		BigDecimal settleBal = total.subtract(money(o, "prepayTBal")).max(BigDecimal.ZERO);
		JsonArray faults = new JsonArray();
		for (JsonObject item : abnormal) {
			int i = Integer.parseInt(s(item, "checkItemCode")) - 1;
			faults.add(fee("02" + s(item, "checkItemCode"), CHECK_ITEMS.get(Math.max(0, Math.min(2, i))) + "损坏费", FAULT_FEE, "1"));
		}
		o.add("faultFees", faults);
		o.addProperty("totalAmt", State.money(total));
		o.addProperty("orderAmt", State.money(settleBal));
		o.addProperty("settleBal", State.money(settleBal));
		o.addProperty("actualMile", s(o, "planMile"));
		o.addProperty("rentStatus", faults.size() > 0 ? "10" : "06");
		o.addProperty("payStatus", settleBal.signum() > 0 || faults.size() > 0 ? "01" : "02");
		o.addProperty("orderFlag", "01".equals(s(o, "payStatus")) ? "0" : "1");
		unfreeze(c, o);
		JsonObject car = car(c, o);
		car.addProperty("status", "01");
		car.addProperty("colonyNo", s(o, "hcRtNo"));
		car.addProperty("doorStatus", "0");
		return c.ok("还车成功", "appNo", s(o, "appNo"), "orderType", "01", "settleBal", State.money(settleBal));
	}

	static JsonObject faultOrder(Call c) {
		JsonObject o = order(c);
		return o != null && "10".equals(s(o, "rentStatus")) ? o : null;
	}

	static Object faultFees(Call c) {
		JsonObject o = faultOrder(c);
		if (o == null) {
			return c.fail("该订单没有待确认的车损费用");
		}
		return c.ok("查询成功", "appNo", s(o, "appNo"), "licenseNo", s(o, "licenseNo"), "qcRtName", s(o, "qcRtName"),
				"hcRtName", s(o, "hcRtName"), "queryList", o.get("faultFees"));
	}

	static Object confirmFaultFees(Call c) {
		JsonObject o = faultOrder(c);
		if (o == null) {
			return c.fail("该订单没有待确认的车损费用");
		}
		BigDecimal fees = BigDecimal.ZERO;
		for (JsonElement e : o.getAsJsonArray("faultFees")) {
			fees = fees.add(money(e.getAsJsonObject(), "pricingAmt"));
		}
		o.addProperty("orderAmt", State.money(money(o, "orderAmt").add(fees)));
		o.addProperty("settleBal", State.money(money(o, "settleBal").add(fees)));
		o.addProperty("rentStatus", "06");
		return c.ok("车损费用已确认", "appNo", s(o, "appNo"));
	}

	static Object appeal(Call c) {
		JsonObject o = faultOrder(c);
		if (o == null || "是".equals(s(o, "isFeeAppeal"))) {
			return c.fail(o == null ? "该订单没有待确认的车损费用" : "该订单已申诉");
		}
		if (c.str("appealRemakr") == null) {
			return c.fail("请填写申诉原因");
		}
		o.addProperty("isFeeAppeal", "是");
		o.addProperty("appealRemark", c.str("appealRemakr"));
		return c.ok("申诉成功", "appNO", s(o, "appNo"));
	}

	/** A collected place: a rental point (01), a station kept here (02), a group point (03); of another type only its number. */
	static JsonObject place(Call c, String type, String no) {
		return "01".equals(type) ? find(c.state.rentalPoints, "colonyNo", no)
				: "02".equals(type) ? find(c.state.rentalStations, "colonyNo", no) : "03".equals(type) ? ColonyApi.point(c, no)
				: no == null ? null : Call.put(new JsonObject(), "colonyNo", no);
	}

	static Object stores(Call c) {
		String type = c.str("storeType");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject st : c.state.rentalStores) {
			JsonObject p = place(c, s(st, "storeType"), s(st, "storeNo"));
			if (c.account.mobile.equals(s(st, "mobile")) && (type == null || type.equals(s(st, "storeType"))) && p != null) {
				list.add(Call.put(new JsonObject(), "colonyNo", s(p, "colonyNo"), "colonyName", s(p, "colonyName"), "colonyAddr",
						s(p, "colonyAddr"), "rtLat", p.get("rtLat"), "rtLon", p.get("rtLon"), "rtTel", s(p, "rtTel"),
						"storeType", s(st, "storeType")));
			}
		}
		return c.ok("查询成功", "mobile", c.account.mobile, "storeType", type, "queryList", list);
	}

	/** maintFlag 1 collects the place, 0 removes it. */
	static Object storeMaint(Call c) {
		String type = c.str("storeType");
		String no = c.str("storeNo");
		if (type == null || place(c, type, no) == null) {
			return c.fail("收藏对象不存在");
		}
		JsonObject stored = null;
		for (JsonObject st : c.state.rentalStores) {
			if (c.account.mobile.equals(s(st, "mobile")) && type.equals(s(st, "storeType")) && no.equals(s(st, "storeNo"))) {
				stored = st;
			}
		}
		if ("1".equals(c.str("maintFlag"))) {
			if (stored == null) {
				c.state.rentalStores.add(Call.put(new JsonObject(), "mobile", c.account.mobile, "storeType", type, "storeNo", no));
			}
		} else if (stored == null) {
			return c.fail("尚未收藏");
		} else {
			c.state.rentalStores.remove(stored);
		}
		return c.ok("1".equals(c.str("maintFlag")) ? "收藏成功" : "已取消收藏", "maintFlag", c.str("maintFlag"), "storeType", type,
				"storeNo", no);
	}

	/** A payment in the pay centre of a settled rent order's balance (settleBal) ends it. */
	static void paid(JsonObject o) {
		if ("01".equals(s(o, "orderType")) && "06".equals(s(o, "rentStatus"))) {
			o.addProperty("payStatus", "02");
			o.addProperty("orderFlag", "1");
		}
	}
}
