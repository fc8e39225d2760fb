package com.selmenix.android_new_energy_car.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement for the app's backend, for tests and the start: an in-process HTTP server on a
 * free loopback port. start() also sets the system property energycar.url to baseUrl() (and
 * energycar.tn.url to its UnionPay test order numbers); Content.URL reads it once, so one server
 * serves a whole JVM (a restart binds the same port again).
 */
public final class StubServer {

	public interface Route {
		Object handle(Call c) throws Exception;
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
	private static StubServer current;
	private static int lastPort;

	private final HttpServer http;
	private final Map<String, Route> routes = new LinkedHashMap<>();
	private volatile State state = State.seed();

	private StubServer() throws IOException {
		http = bind();
		http.createContext("/", this::serve);
		AccountApi.routes(this);
		WalletApi.routes(this);
		HomeApi.routes(this);
		OrderApi.routes(this);
		BusApi.routes(this);
		ColonyApi.routes(this);
		RentalApi.routes(this);
		DeliveryApi.routes(this);
		ChargingApi.routes(this);
		http.start();
	}

	public static synchronized StubServer start() {
		if (current == null) {
			try {
				current = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			lastPort = current.http.getAddress().getPort();
			System.setProperty("energycar.url", current.baseUrl());
			System.setProperty("energycar.tn.url", current.baseUrl() + "sim/getacptn");
		}
		return current;
	}

	private static HttpServer bind() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		try {
			return HttpServer.create(new InetSocketAddress(loopback, lastPort), 0);
		} catch (BindException e) {
			return HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/amber2_server/";
	}

	public State state() {
		return state;
	}

	/** Back to the seed: accounts, lists, uploads, tokens and SMS codes as at start. */
	public synchronized void reset() {
		state = State.seed();
	}

	public synchronized void expireTokens() {
		state.expireTokens();
	}

	public static synchronized void stop() {
		if (current != null) {
			current.http.stop(0);
			current = null;
		}
	}

	/** The SMS code last issued to this mobile (no real SMS exists), or null. */
	public static String lastSmsCode(String mobile) {
		StubServer server = current;
		if (server == null) {
			return null;
		}
		synchronized (server) {
			return server.state.smsCodes.get(mobile);
		}
	}

	void on(String path, Route route) {
		routes.put(path, route);
	}

	void onLogin(String path, final Route route) {
		routes.put(path, c -> {
			String error = c.loginError();
			return error != null ? error : route.handle(c);
		});
	}

	private Route find(String path) {
		for (Map.Entry<String, Route> e : routes.entrySet()) {
			String key = "/" + e.getKey();
			if (key.endsWith("/") ? path.contains(key) : path.endsWith(key)) {
				return e.getValue();
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Route route = find(ex.getRequestURI().getPath().replaceAll("/+", "/"));
			if (route == null) {
				System.err.println("StubServer: no route for " + ex.getRequestURI());
				send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Call call = new Call(ex, state, baseUrl());
			Object reply;
			synchronized (this) {
				reply = route.handle(call);
			}
			if (reply instanceof Call.Raw) {
				sendRaw(ex, (Call.Raw) reply);
			} else if (reply instanceof String) {
				send(ex, 200, "text/plain;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
			} else if (reply == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject error = new JsonObject();
			error.addProperty("returnCode", "1010");
			error.addProperty("returnMsg", String.valueOf(e));
			send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void sendRaw(HttpExchange ex, Call.Raw raw) throws IOException {
		byte[] data = raw.data;
		int from = 0;
		int to = data.length - 1;
		int code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (m != null && m.find() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
			if (m.group(1).isEmpty()) {
				from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
			} else {
				from = Integer.parseInt(m.group(1));
				if (!m.group(2).isEmpty()) {
					to = Math.min(to, Integer.parseInt(m.group(2)));
				}
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(ex, 416, raw.type, new byte[0]);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		send(ex, code, raw.type, Arrays.copyOfRange(data, from, to + 1));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		ex.getResponseBody().write(data);
	}
}
