package com.selmenix.android_new_energy_car.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The state of the replacement for the app's backend (for tests and the start), in memory, loaded
 * from /seed.json. List items are JSON objects whose keys are the app's bean fields; "mobile" in a
 * message or order names its owner.
 */
public final class State {

	public static final int TOKEN_MINUTES = 120;

	public static final class Account {
		public String mobile;
		/** RegisterActivity.getMd5_16 of the plain password, as the app sends it. */
		public String password;
		public String payPassword;
		public String custId;
		public String accountId;
		public String custName;
		public String certNo;
		public String rentCertStatus = "01";
		public String apprOpinion;
		public String validLicenseDate;
		public String headImgUrl;
		public String fileName;
		public BigDecimal freeBal = BigDecimal.ZERO;
		public BigDecimal frozenBal = BigDecimal.ZERO;
		public int points;
		public List<JsonObject> cars = new ArrayList<>();
		public List<JsonObject> certs = new ArrayList<>();
		public List<JsonObject> coupons = new ArrayList<>();

		public BigDecimal total() {
			return freeBal.add(frozenBal);
		}
	}

	/** A stored file, served by qryAttachInfo?id= and download/<fileName>. */
	public static final class Attach {
		public String fileName;
		public String contentType;
		public String text;
		public String base64;
		private transient byte[] data;

		public byte[] bytes() {
			if (data == null) {
				data = text != null ? text.getBytes(StandardCharsets.UTF_8) : Base64.getDecoder().decode(base64);
			}
			return data;
		}
	}

	static final class Session {
		final String mobile;
		final long expires;

		Session(String mobile, long expires) {
			this.mobile = mobile;
			this.expires = expires;
		}
	}

	public List<Account> accounts = new ArrayList<>();
	public List<JsonObject> messages = new ArrayList<>();
	public List<JsonObject> orders = new ArrayList<>();
	public List<JsonObject> appImgs = new ArrayList<>();
	public List<JsonObject> openInfos = new ArrayList<>();
	public JsonObject appVersion = new JsonObject();
	public Map<String, String> params = new HashMap<>();
	public Map<String, Attach> attachments = new LinkedHashMap<>();
	/** Group points (DotInfo fields, with city/county codes and names), their groups, tariffs by colonyType. */
	public List<JsonObject> colonies = new ArrayList<>();
	public List<JsonObject> colonyGroups = new ArrayList<>();
	public Map<String, JsonObject> colonyTariffs = new HashMap<>();
	/** Rental: cities, points (DotInfo fields, county, evaluations), models (tariff), cars, Near-map stations, collections. */
	public List<JsonObject> rentalCities = new ArrayList<>();
	public List<JsonObject> rentalPoints = new ArrayList<>();
	public List<JsonObject> rentalModels = new ArrayList<>();
	public List<JsonObject> rentalCars = new ArrayList<>();
	public List<JsonObject> rentalStations = new ArrayList<>();
	public List<JsonObject> rentalStores = new ArrayList<>();
	/** Bus: lines (sites, tariffs, run days, seats), tourism groups, passengers of accounts, charter prices. */
	public List<JsonObject> busLines = new ArrayList<>();
	public List<JsonObject> busGroups = new ArrayList<>();
	public List<JsonObject> passengers = new ArrayList<>();
	public JsonObject charterTariff = new JsonObject();
	/** Charging: piles (by station colonyNo of rentalStations), tariffs by elecMode, charge cards; the piles' clock (ms, null: the system's). */
	public List<JsonObject> chargePiles = new ArrayList<>();
	public Map<String, JsonObject> chargeTariffs = new HashMap<>();
	public List<JsonObject> chargeCards = new ArrayList<>();
	public Long chargeClock;
	/** Delivery: saved addresses of accounts (mobile, addressId, ...), the steps of delivery orders (appNo, dealType, ...). */
	public List<JsonObject> deliverAddresses = new ArrayList<>();
	public List<JsonObject> deliverDeals = new ArrayList<>();
	/** Wallet, items of accounts (mobile): recharge orders, balance movements, withdrawals, points movements. */
	public List<JsonObject> recharges = new ArrayList<>();
	public List<JsonObject> trades = new ArrayList<>();
	public List<JsonObject> withdrawals = new ArrayList<>();
	public List<JsonObject> pointLog = new ArrayList<>();
	public int seq = 1000;
	final transient Map<String, Session> sessions = new HashMap<>();
	final transient Map<String, String> refreshTokens = new HashMap<>();
	final transient Map<String, String> smsCodes = new HashMap<>();

	static State seed() {
		try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, State.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Account account(String mobile) {
		for (Account a : accounts) {
			if (a.mobile.equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	public String nextId(String prefix) {
		return prefix + (++seq);
	}

	public String store(Call.Part part) {
		Attach a = new Attach();
		a.fileName = part.fileName;
		a.contentType = part.fileName != null && URLConnection.guessContentTypeFromName(part.fileName) != null
				? URLConnection.guessContentTypeFromName(part.fileName) : part.type;
		a.data = part.data;
		String id = nextId("F");
		attachments.put(id, a);
		return id;
	}

	/** A new access token and refresh token for the mobile: {access, refresh}. */
	String[] issueTokens(String mobile) {
		String access = UUID.randomUUID().toString();
		String refresh = UUID.randomUUID().toString();
		sessions.put(access, new Session(mobile, System.currentTimeMillis() + TOKEN_MINUTES * 60000L));
		refreshTokens.put(refresh, mobile);
		return new String[] { access, refresh };
	}

	void expireTokens() {
		sessions.replaceAll((token, s) -> new Session(s.mobile, 0));
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
		return s.isEmpty() || "null".equals(s) ? null : s;
	}

	public static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
