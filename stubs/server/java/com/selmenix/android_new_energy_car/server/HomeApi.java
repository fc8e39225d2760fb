package com.selmenix.android_new_energy_car.server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Home endpoints of the replacement for the app's backend (for tests and the start): banners,
 * opening notices and agreements, version check and download, parameters, stored files, messages.
 */
final class HomeApi {

	private HomeApi() {
	}

	static void routes(StubServer s) {
		s.on("iface/appMsg/qryNewOpenInfo", HomeApi::openInfo);
		s.on("iface/appVersion/qryNewAPPVersion", HomeApi::appVersion);
		s.on("iface/img/queryAppImg", HomeApi::appImages);
		s.on("iface/stat/qryParaValueByCode", HomeApi::paraValue);
		s.on("iface/attach/qryAttachInfo", HomeApi::attach);
		s.on("download/", HomeApi::download);
		s.onLogin("iface/appMsg/qryMyUnReadMsgList", HomeApi::messages);
		s.onLogin("iface/appMsg/updateMsgReaded", HomeApi::readMessage);
	}

	/** The text of an info type is a stored file; contentUrl points at it. */
	static Object openInfo(Call c) {
		for (JsonObject info : c.state.openInfos) {
			if (info.get("infoType").getAsString().equals(c.str("infoType"))) {
				JsonObject reply = c.ok("查询成功");
				info.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
				reply.remove("attachId");
				reply.addProperty("contentUrl", c.base + "iface/attach/qryAttachInfo?id=" + State.str(info, "attachId"));
				return reply;
			}
		}
		return c.fail("暂无信息");
	}

	/** For the stored appKey: isLastVersion 01 when the sent versionNo is not older than the stored one, else 02. */
	static Object appVersion(Call c) {
		JsonObject v = c.state.appVersion;
		if (!State.str(v, "appkey").equals(c.str("appKey"))) {
			return c.fail("应用不存在");
		}
		String latest = State.str(v, "versionNo");
		boolean last = c.str("versionNo") != null && compareVersions(c.str("versionNo"), latest) >= 0;
		return c.ok("查询成功", "appkey", State.str(v, "appkey"), "versionNo", latest, "isLastVersion", last ? "01" : "02",
				"forcedUpdate", last ? "0" : State.str(v, "forcedUpdate"),
				"versionUrl", c.base + "download/" + State.str(v, "fileName"));
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	static Object appImages(Call c) {
		String type = c.str("imgType");
		List<JsonObject> list = c.state.appImgs.stream()
				.filter(img -> type == null || type.equals(State.str(img, "imgType"))).collect(Collectors.toList());
		return c.ok("查询成功", "imgType", type, "queryList", list);
	}

	static Object paraValue(Call c) {
		String value = c.state.params.get(c.str("paraCode"));
		return value == null ? c.fail("参数不存在") : c.ok("查询成功", "paraCode", c.str("paraCode"), "defaultValue", value);
	}

	static Object attach(Call c) {
		State.Attach a = c.state.attachments.get(c.str("id"));
		return a == null ? null : new Call.Raw(a.contentType, a.bytes());
	}

	static Object download(Call c) {
		String name = URLDecoder.decode(c.path.substring(c.path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
		for (State.Attach a : c.state.attachments.values()) {
			if (name.equals(a.fileName)) {
				return new Call.Raw(a.contentType, a.bytes());
			}
		}
		return null;
	}

	/** All of the account's messages, newest first, a page before the planSendTime cursor. */
	static Object messages(Call c) {
		String before = c.str("planSendTime");
		List<JsonObject> mine = c.state.messages.stream()
				.filter(m -> c.account.mobile.equals(State.str(m, "mobile")))
				.sorted(Comparator.comparing((JsonObject m) -> State.str(m, "planSendTime")).reversed())
				.collect(Collectors.toList());
		boolean unread = mine.stream().anyMatch(m -> "01".equals(State.str(m, "readFlag")));
		List<JsonObject> page = mine.stream()
				.filter(m -> before == null || State.str(m, "planSendTime").compareTo(before) < 0)
				.limit(OrderApi.PAGE).collect(Collectors.toList());
		return c.ok("查询成功", "newMsgFlag", unread ? "1" : "0", "queryList", page);
	}

	static Object readMessage(Call c) {
		String id = c.str("msgSendRecordId");
		for (JsonObject m : c.state.messages) {
			if (c.account.mobile.equals(State.str(m, "mobile")) && m.get("msgSendRecordId").getAsString().equals(id)) {
				m.addProperty("readFlag", "02");
				return c.ok("已读", "msgSendRecordId", id);
			}
		}
		return c.fail("消息不存在");
	}
}
