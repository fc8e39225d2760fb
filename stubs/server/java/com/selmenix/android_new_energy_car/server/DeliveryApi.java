package com.selmenix.android_new_energy_car.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Goods delivery endpoints of the replacement for the app's backend (for tests and the start):
 * publishing a delivery order (an order of orderType 04 in the shared order list), the supply
 * offered to carriers and its newest notice, the steps of an order (dealType) with their photos
 * and evaluations (State.deliverDeals), saved addresses (State.deliverAddresses).
 *
 * deliverStatus: 01 waiting for a carrier (offered once paid), 02 taken, 03 shipped, 04 cancelled,
 * 05 loaded, 06 arrived (to be paid), 07 paid (to be evaluated), 08 evaluated. dealType n (but
 * 04) moves an order from status n to NEXT[n]; the fee, paid in advance, goes to the carrier
 * with dealType 06 under the shipper's pay password; a cancel before shipping refunds it.
 */
final class DeliveryApi {

	private static final Map<String, String> STATUS = Map.of("01", "待接单", "02", "待发货", "03", "待装货", "04", "已取消",
			"05", "运输中", "06", "待付款", "07", "待评价", "08", "已完成");
	private static final Map<String, String> NEXT = Map.of("01", "02", "02", "03", "03", "05", "05", "06", "06", "07",
			"07", "08");
	private static final String CANCELLED = "订单已经取消了！";

	private DeliveryApi() {
	}

	static void routes(StubServer s) {
		s.onLogin("iface/logOrder/submitDeliverOrder", DeliveryApi::submit);
		s.onLogin("iface/logOrder/qryCompeteDeliverOrder", DeliveryApi::supply);
		s.onLogin("iface/logOrder/qryCompeteDeliverOrderNotice", DeliveryApi::notice);
		s.onLogin("iface/logOrder/qryDeliverOrderDet", DeliveryApi::detail);
		s.onLogin("iface/logOrder/queryDeliverOrderDeal", DeliveryApi::deals);
		s.onLogin("iface/logOrder/submitDeliverOrderDeal", DeliveryApi::deal);
		s.onLogin("iface/logistics/queryDeliverAddressList", DeliveryApi::addresses);
		s.onLogin("iface/logistics/deliverAddressMaint", DeliveryApi::addressMaint);
	}

	private static String s(JsonObject o, String key) {
		return State.str(o, key);
	}

	private static String now() {
		return LocalDateTime.now().format(OrderApi.TIME);
	}

	private static BigDecimal amount(String text) {
		try {
			return text == null ? null : new BigDecimal(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static final String[] ORDER_KEYS = { "deliverName", "deliverTel", "deliverAddress", "deliverAddressProvince",
			"deliverAddressCity", "deliverAddressCountry", "deliverAddressLatitude", "deliverAddressLongitude", "arriveName",
			"arriveTel", "arriveAddress", "arriveAddressProvince", "arriveAddressCity", "arriveAddressCountry",
			"arriveAddressLatitude", "arriveAddressLongitude", "itemInformation", "vehicleRequire", "driverRequire",
			"appointFlag", "appointMobile", "insureFlag", "insureAmt", "remark", "orderMode" };

	static Object submit(Call c) {
		for (String key : new String[] { "deliverAddress", "arriveAddress", "deliverTime", "arriveTime", "itemInformation" }) {
			if (c.str(key) == null) {
				return c.fail("货源信息不完整");
			}
		}
		BigDecimal fee = amount(c.str("planDeliverAmt"));
		if (fee == null || fee.signum() <= 0) {
			return c.fail("请填写正确的费用");
		}
		if (c.str("arriveTime").compareTo(c.str("deliverTime")) <= 0) {
			return c.fail("送达时间须晚于发货时间");
		}
		if ("1".equals(c.str("appointFlag")) && c.state.account(String.valueOf(c.str("appointMobile"))) == null) {
			return c.fail("指定司机不存在");
		}
		if ("1".equals(c.str("insureFlag")) && (amount(c.str("insureAmt")) == null || amount(c.str("insureAmt")).signum() <= 0)) {
			return c.fail("请填写正确的保价金额");
		}
		String amt = State.money(fee);
		JsonObject o = OrderApi.add(c, "D", "04", "orderTypeName", "物流", "deliverMobile", c.account.mobile,
				"planDeliverTime", c.str("deliverTime"), "planArriveTime", c.str("arriveTime"), "planDeliverAmt", amt,
				"orderAmt", amt, "prepayTBal", amt);
		for (String key : ORDER_KEYS) {
			o.addProperty(key, c.str(key) == null ? "" : c.str(key));
		}
		status(o, "01");
		return c.ok("发布成功", "appNo", s(o, "appNo"));
	}

	private static void status(JsonObject o, String status) {
		o.addProperty("deliverStatus", status);
		o.addProperty("deliverStatusName", STATUS.get(status));
		o.addProperty("busiStatus", status);
		o.addProperty("busiStatusName", STATUS.get(status));
	}

	private static JsonObject order(Call c, String appNo) {
		for (JsonObject o : c.state.orders) {
			if ("04".equals(s(o, "orderType")) && s(o, "appNo").equals(appNo)) {
				return o;
			}
		}
		return null;
	}

	private static boolean shipper(Call c, JsonObject o) {
		return c.account.mobile.equals(s(o, "mobile"));
	}

	private static boolean carrier(Call c, JsonObject o) {
		return c.account.mobile.equals(s(o, "actualMobile"));
	}

	/** Paid orders waiting for a carrier, not the caller's own, appointed to nobody or to the caller. */
	private static List<JsonObject> offered(Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : c.state.orders) {
			if ("04".equals(s(o, "orderType")) && "01".equals(s(o, "deliverStatus")) && "02".equals(s(o, "payStatus"))
					&& !shipper(c, o) && (!"1".equals(s(o, "appointFlag")) || c.account.mobile.equals(s(o, "appointMobile")))) {
				JsonObject item = o.deepCopy();
				item.addProperty("distance", distance(c, o));
				list.add(item);
			}
		}
		return list;
	}

	/** Kilometres from the caller's position to the loading address, or "" without a position. */
	private static String distance(Call c, JsonObject o) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(c.str("positionLat")));
			double lat2 = Math.toRadians(Double.parseDouble(s(o, "deliverAddressLatitude")));
			double dLon = Math.toRadians(Double.parseDouble(s(o, "deliverAddressLongitude"))
					- Double.parseDouble(c.str("positionLon")));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
			return String.format(Locale.ROOT, "%.1f", 6371.0 * 2 * Math.asin(Math.sqrt(a)));
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * queryType 01 nearest first (newest first without a position), 02 highest fee, 03 earliest
	 * loading time, 04 by vehicle type, 05 only the orders appointed to the caller; paged.
	 */
	static Object supply(Call c) {
		String type = c.str("queryType");
		List<JsonObject> list = offered(c);
		list.sort(Comparator.comparing((JsonObject o) -> s(o, "applyTime")).reversed());
		if ("01".equals(type) && c.str("positionLat") != null) {
			list.sort(Comparator.comparing((JsonObject o) -> Double.parseDouble(s(o, "distance"))));
		} else if ("02".equals(type)) {
			list.sort(Comparator.comparing((JsonObject o) -> new BigDecimal(s(o, "orderAmt"))).reversed());
		} else if ("03".equals(type)) {
			list.sort(Comparator.comparing((JsonObject o) -> s(o, "planDeliverTime")));
		} else if ("04".equals(type)) {
			list.sort(Comparator.comparing((JsonObject o) -> s(o, "vehicleRequire")));
		} else if ("05".equals(type)) {
			list.removeIf(o -> !"1".equals(s(o, "appointFlag")));
		}
		int size = c.str("pageSize") == null ? OrderApi.PAGE : Integer.parseInt(c.str("pageSize"));
		int page = c.str("pageNo") == null ? 1 : Integer.parseInt(c.str("pageNo"));
		List<JsonObject> rows = list.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
		return c.ok("查询成功", "pageNo", String.valueOf(page), "queryList", rows);
	}

	/** The newest order offered to the caller; no appNo when there is none. */
	static Object notice(Call c) {
		List<JsonObject> list = offered(c);
		if (list.isEmpty()) {
			return c.ok("暂无新货源");
		}
		list.sort(Comparator.comparing((JsonObject o) -> s(o, "applyTime")).reversed());
		JsonObject o = list.get(0);
		return c.ok("查询成功", "appNo", s(o, "appNo"), "deliverName", s(o, "deliverName"), "deliverTel", s(o, "deliverTel"),
				"deliverTime", s(o, "planDeliverTime"), "arriveTime", s(o, "planArriveTime"), "deliverAddress",
				s(o, "deliverAddress"), "arriveAddress", s(o, "arriveAddress"), "itemInformation", s(o, "itemInformation"),
				"insureAmt", s(o, "insureAmt"), "remark", s(o, "remark"), "orderAmt", s(o, "orderAmt"));
	}

	static Object detail(Call c) {
		JsonObject o = order(c, c.str("appNo"));
		if (o == null || !shipper(c, o) && !carrier(c, o)) {
			return c.fail("订单不存在");
		}
		JsonObject reply = c.ok("查询成功");
		o.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
		return reply;
	}

	static Object deals(Call c) {
		JsonObject o = order(c, c.str("appNo"));
		if (o == null || !shipper(c, o) && !carrier(c, o)) {
			return c.fail("订单不存在");
		}
		List<JsonObject> list = new ArrayList<>();
		JsonArray images = new JsonArray();
		for (JsonObject d : c.state.deliverDeals) {
			if (s(o, "appNo").equals(s(d, "appNo"))) {
				list.add(d);
				if (d.has("dealImgList")) {
					images.addAll(d.getAsJsonArray("dealImgList"));
				}
			}
		}
		return c.ok("查询成功", "appNo", s(o, "appNo"), "queryList", list, "dealImgList", images);
	}

	/**
	 * 01 take (a carrier), 02 confirm shipping (the shipper), 03 loaded and 05 arrived (the
	 * carrier, with photos as file parts), 04 cancel (the shipper before shipping; the carrier hands
	 * a taken order back), 06 pay the carrier (the shipper, pay password), 07 evaluate (the shipper).
	 */
	static Object deal(Call c) {
		String type = c.str("dealType");
		JsonObject o = order(c, c.str("appNo"));
		if (o == null || type == null) {
			return c.fail("订单不存在");
		}
		String status = s(o, "deliverStatus");
		if ("04".equals(status)) {
			return c.fail(CANCELLED);
		}
		boolean byShipper = shipper(c, o);
		boolean cancel = "04".equals(type);
		if (cancel ? !(byShipper ? "01".equals(status) || "02".equals(status) : "02".equals(status))
				: !type.equals(status) || !NEXT.containsKey(type) || "02".equals(type) && !"02".equals(s(o, "payStatus"))) {
			return c.fail("订单状态已变化，请刷新");
		}
		boolean allowed = "01".equals(type) ? offered(c).stream().anyMatch(x -> s(x, "appNo").equals(s(o, "appNo")))
				: cancel ? byShipper || carrier(c, o)
				: "02".equals(type) || "06".equals(type) || "07".equals(type) ? byShipper : carrier(c, o);
		if (!allowed) {
			return c.fail("无权操作此订单");
		}
		JsonObject deal = Call.put(new JsonObject(), "appNo", s(o, "appNo"), "dealType", type, "dealTime", now(), "mobile",
				c.account.mobile, "custName", c.account.custName != null ? c.account.custName : c.account.mobile,
				"dealLongitude", c.str("dealLongitude"), "dealLatitude", c.str("dealLatitude"), "remark", c.str("remark"));
		if ("06".equals(type)) {
			if (c.str("payPassword") == null || !c.str("payPassword").equals(c.account.payPassword)) {
				return c.fail("支付密码错误");
			}
			State.Account to = c.state.account(s(o, "actualMobile"));
			to.freeBal = to.freeBal.add(new BigDecimal(s(o, "orderAmt")));
			o.addProperty("orderFlag", "1");
		} else if ("07".equals(type)) {
			JsonElement list = c.in.get("orderEvaluateList");
			if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
				return c.fail("请填写评价");
			}
			deal.add("orderEvaluateList", list);
		} else if ("03".equals(type) || "05".equals(type)) {
			JsonArray images = new JsonArray();
			for (Call.Part part : c.files.values()) {
				images.add(Call.put(new JsonObject(), "fileName", part.fileName, "headImgUrl", c.state.store(part), "dealType", type));
			}
			deal.add("dealImgList", images);
			o.addProperty("03".equals(type) ? "deliverTime" : "arriveTime", now());
		} else if ("01".equals(type)) {
			o.addProperty("actualMobile", c.account.mobile);
			o.addProperty("actualCustId", c.account.custId);
			o.addProperty("actualCustName", s(deal, "custName"));
		} else if (cancel && !byShipper) {
			o.remove("actualMobile");
			o.remove("actualCustId");
			o.remove("actualCustName");
		} else if (cancel) {
			o.addProperty("orderFlag", "2");
			if ("02".equals(s(o, "payStatus"))) {
				c.account.freeBal = c.account.freeBal.add(new BigDecimal(s(o, "prepayTBal")));
				o.addProperty("payStatus", "03");
				o.addProperty("payStatusName", "已退款");
			}
		}
		c.state.deliverDeals.add(deal);
		status(o, cancel ? (byShipper ? "04" : "01") : NEXT.get(type));
		return c.ok("操作成功", "appNo", s(o, "appNo"), "dealType", type);
	}

	static Object addresses(Call c) {
		List<JsonObject> list = c.state.deliverAddresses.stream()
				.filter(a -> c.account.mobile.equals(s(a, "mobile"))).collect(Collectors.toList());
		return c.ok("查询成功", "mobile", c.account.mobile, "queryList", list);
	}

	private static final String[] ADDRESS_KEYS = { "addressName", "contactName", "contactTel", "addressProvince",
			"addressCity", "addressCountry", "addressLatitude", "addressLongitude" };

	/** maintFlag 01 adds, 02 changes, 03 deletes one of the caller's addresses. */
	static Object addressMaint(Call c) {
		String flag = c.str("maintFlag");
		JsonObject a = null;
		for (JsonObject x : c.state.deliverAddresses) {
			if (c.account.mobile.equals(s(x, "mobile")) && s(x, "addressId").equals(c.str("addressId"))) {
				a = x;
			}
		}
		if ("03".equals(flag) && a != null) {
			c.state.deliverAddresses.remove(a);
			return c.ok("删除成功", "addressId", s(a, "addressId"));
		}
		if (!"01".equals(flag) && (!"02".equals(flag) || a == null)) {
			return c.fail("地址不存在");
		}
		for (String key : ADDRESS_KEYS) {
			if (c.str(key) == null) {
				return c.fail("地址信息不完整");
			}
		}
		if (a == null) {
			a = Call.put(new JsonObject(), "mobile", c.account.mobile, "addressId", c.state.nextId("A"));
			c.state.deliverAddresses.add(a);
		}
		for (String key : ADDRESS_KEYS) {
			a.addProperty(key, c.str(key));
		}
		return c.ok("保存成功", "addressId", s(a, "addressId"));
	}
}
