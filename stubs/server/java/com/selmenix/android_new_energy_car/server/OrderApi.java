package com.selmenix.android_new_energy_car.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Order endpoints of the replacement for the app's backend (for tests and the start): the order
 * lists and order status changes.
 */
final class OrderApi {

	static final int PAGE = 10;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private OrderApi() {
	}

	static void routes(StubServer s) {
		s.onLogin("iface/orderApp/qryMyOrderList", OrderApi::myOrders);
		s.onLogin("iface/orderApp/updateRentStatus", OrderApi::updateRentStatus);
	}

	/**
	 * Adds an order of the caller to the one list the order tab and home read (qryMyOrderList):
	 * appNo is prefix plus a new number, applyTime now, awaiting payment, orderFlag "0" (open; an
	 * area sets "1" when it is done, "2" when cancelled). keyValues are further OrderInfo fields
	 * (and any the area's own detail reply needs); they override the defaults.
	 */
	static JsonObject add(Call c, String prefix, String orderType, Object... keyValues) {
		JsonObject o = Call.put(new JsonObject(), "mobile", c.account.mobile, "appNo", c.state.nextId(prefix),
				"orderType", orderType, "applyTime", LocalDateTime.now().format(TIME),
				"payStatus", "01", "payStatusName", "待支付", "orderFlag", "0");
		c.state.orders.add(Call.put(o, keyValues));
		return o;
	}

	static JsonObject order(Call c, String appNo) {
		for (JsonObject o : c.state.orders) {
			if (c.account.mobile.equals(State.str(o, "mobile")) && o.get("appNo").getAsString().equals(appNo)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * orderType and orderFlag (0 open, 1 done, 2 cancelled) filter when given; applyTime is the
	 * cursor: a page of orders applied before it, newest first.
	 */
	static Object myOrders(Call c) {
		String type = c.str("orderType");
		String flag = c.str("orderFlag");
		String before = c.str("applyTime");
		List<JsonObject> page = c.state.orders.stream()
				.filter(o -> c.account.mobile.equals(State.str(o, "mobile")))
				.filter(o -> type == null || type.equals(State.str(o, "orderType")))
				.filter(o -> flag == null || flag.equals(State.str(o, "orderFlag")))
				.filter(o -> before == null || State.str(o, "applyTime").compareTo(before) < 0)
				.sorted(Comparator.comparing((JsonObject o) -> State.str(o, "applyTime")).reversed())
				.limit(PAGE).collect(Collectors.toList());
		return c.ok("查询成功", "queryList", page);
	}

	static Object updateRentStatus(Call c) {
		JsonObject order = order(c, c.str("appNo"));
		if (order == null || c.str("rentStatus") == null) {
			return c.fail("订单不存在");
		}
		order.addProperty("rentStatus", c.str("rentStatus"));
		return c.ok("订单状态已更新");
	}
}
