/*
 * Builds one request's input from an HttpExchange and forms its JSON replies. Query pairs become
 * string properties of in first, but an input=<json> body or a multipart "input" part replaces in
 * as a whole, so query values are lost whenever a body carries JSON. Other multipart parts are
 * kept in files by field name, and a later part with the same name overwrites an earlier one.
 * loginError assigns account as soon as the session's account is found, so account is set even
 * when it then reports an expired session. ok and fail reply with returnCode "0" and "1010".
 */
package com.selmenix.android_new_energy_car.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the replacement for the app's backend (for tests and the start), as the app sends
 * it: a POST body input=<json>, a GET query string, or multipart/form-data with an "input" JSON
 * part and file parts; plus the reply helpers.
 */
public final class Call {

	public static final class Part {
		public final String fileName;
		public final String type;
		public final byte[] data;

		Part(String fileName, String type, byte[] data) {
			this.fileName = fileName;
			this.type = type;
			this.data = data;
		}
	}

	/** A reply of plain bytes (served with HTTP Range support). */
	public static final class Raw {
		final String type;
		final byte[] data;

		public Raw(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	private static final Gson GSON = new Gson();

	public final String method;
	public final String path;
	public final String base;
	public final State state;
	public final Map<String, Part> files = new LinkedHashMap<>();
	public JsonObject in = new JsonObject();
	/** The logged-in account, set for routes that need a login. */
	public State.Account account;
	private final Headers headers;

	Call(HttpExchange ex, State state, String base) throws IOException {
		this.state = state;
		this.base = base;
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getPath();
		headers = ex.getRequestHeaders();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				in.addProperty(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = headers.getFirst("Content-Type");
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
			multipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		} else {
			String text = new String(body, StandardCharsets.UTF_8);
			if (text.startsWith("input=")) {
				in = json(text.substring(6));
			}
		}
	}

	private static JsonObject json(String text) {
		try {
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (RuntimeException e) {
			return JsonParser.parseString(decode(text)).getAsJsonObject();
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private void multipart(byte[] body, byte[] delimiter) {
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0 && pos + delimiter.length + 2 <= body.length && body[pos + delimiter.length] != '-') {
			int start = pos + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = headerParam(head, "name");
			String fileName = headerParam(head, "filename");
			if (fileName == null && "input".equals(name)) {
				in = json(new String(data, StandardCharsets.UTF_8));
			} else if (name != null) {
				Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(head);
				files.put(name, new Part(fileName, type.find() ? type.group(1) : "application/octet-stream", data));
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	public String header(String name) {
		return headers.getFirst(name);
	}

	/** A request value as text; null when missing, empty or the text "null" (as the app sends a null). */
	public String str(String key) {
		return State.str(in, key);
	}

	/**
	 * Checks X-Access-Token as HttpUtil reads the answer: the whole body is the code, "40001" no
	 * token, "40002" unknown token, "40000" expired (GET and PUT read "refreshToken" instead).
	 */
	String loginError() {
		String token = header("X-Access-Token");
		if (token == null || token.isEmpty() || "null".equals(token)) {
			return "40001";
		}
		State.Session session = state.sessions.get(token);
		if (session == null || (account = state.account(session.mobile)) == null) {
			return "40002";
		}
		if (session.expires < System.currentTimeMillis()) {
			return "POST".equals(method) ? "40000" : "refreshToken";
		}
		return null;
	}

	public JsonObject ok(String msg, Object... keyValues) {
		return reply("0", msg, keyValues);
	}

	public JsonObject fail(String msg) {
		return reply("1010", msg);
	}

	private static JsonObject reply(String code, String msg, Object... keyValues) {
		JsonObject o = new JsonObject();
		o.addProperty("returnCode", code);
		o.addProperty("returnMsg", msg);
		return put(o, keyValues);
	}

	public static JsonObject put(JsonObject o, Object... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
		}
		return o;
	}
}
