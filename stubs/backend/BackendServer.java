/*
 * Stand-in replacement for the hotel REST backend, for running and testing the app here. It is not
 * the real service: it serves the endpoints the app calls (WebServiceURLs and CrashLogSender) as
 * JSON over HTTP POST on 127.0.0.1 and keeps its state in memory, starting from backend-seed.json.
 * It reads and writes JSON with Gson's tree model, not through the app's model classes.
 *
 * Start (from the project folder; port 0 picks a free one):
 *   java -Dbackend.port=8080 -cp stubs/backend:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/backend/BackendServer.java
 * Tests call BackendServer.start(0) and read the port with getPort().
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

	static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final String[] PRICE_KEYS = { "price1", "price2", "price3", "price4", "price5", "price6", "price7", "price8",
			"price9", "price10", "priceChd1Grp1", "priceChd1Grp2", "priceChd2", "priceInf" };
	/** The key string the app's own AES exchange (TripleDESCyriptoUtils) hashes with MD5. */
	static final String APP_KEY_SECRET = "PASSWORD_PLACEHOLDER";

	private interface Endpoint {
		JsonObject call(JsonObject body, Session session, List<String> params) throws Exception;
	}

	static class ApiError extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;

		ApiError(String code, String userMessage) {
			super(userMessage);
			this.code = code;
		}
	}

	static class Session {
		JsonObject user;
		JsonObject hotel;
		int hotelId;
	}

	/** State of one room, sale market and day. */
	static class Day {
		int available;
		boolean stop;
		boolean noCheckin;
		int minStay;
		int inhousePax;
		double[] prices = new double[PRICE_KEYS.length];
	}

	static class Spo {
		int hotelId;
		String typeName;
		JsonObject detail;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, Endpoint> authEndpoints = new HashMap<>();

	private final List<JsonObject> hotels = new ArrayList<>();
	private final List<JsonObject> users = new ArrayList<>();
	private final JsonArray spoTypes;
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Day> days = new HashMap<>();
	private final Map<Integer, Spo> spos = new LinkedHashMap<>();
	private int nextSpoId = 1;
	private final Map<String, Set<String>> pushIds = new HashMap<>();
	private final List<JsonObject> crashLogs = new ArrayList<>();
	private final List<String> applicationHashes = new ArrayList<>();
	private final List<String> hashTokens = new ArrayList<>();

	private HttpServer server;

	public BackendServer() throws IOException {
		JsonObject seed;
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
			if (in == null) {
				throw new IOException("backend-seed.json is not on the classpath");
			}
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		for (JsonElement e : seed.getAsJsonArray("hotels")) {
			hotels.add(e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			users.add(e.getAsJsonObject());
		}
		spoTypes = seed.getAsJsonArray("spoTypes");
		// Seeded day values (in-house pax can only come from here).
		for (JsonObject hotel : hotels) {
			if (hotel.has("days")) {
				for (JsonElement e : hotel.getAsJsonArray("days")) {
					JsonObject seeded = e.getAsJsonObject();
					Day day = day(num(hotel, "hotelId"), num(seeded, "roomId"), num(seeded, "saleMarketId"), LocalDate.parse(str(seeded, "date")), true);
					day.available = num(seeded, "available");
					day.inhousePax = num(seeded, "inhousePax");
				}
			}
		}

		endpoints.put("nonsecure/register", (b, s, p) -> register(b));
		endpoints.put("authenticate", (b, s, p) -> authenticate(b));
		authEndpoints.put("gcm/register", (b, s, p) -> gcmRegister(b, s));
		authEndpoints.put("getNotifications", (b, s, p) -> getNotifications(s));
		authEndpoints.put("sendNotificationRead", (b, s, p) -> notificationAnswer(b, s, false));
		authEndpoints.put("sendNotificationResponse", (b, s, p) -> notificationAnswer(b, s, true));
		authEndpoints.put("spoTypes", (b, s, p) -> spoTypes());
		authEndpoints.put("spo/parameters", (b, s, p) -> spoParameters(s, p));
		authEndpoints.put("getHotelStops", (b, s, p) -> getHotelStops(b, s));
		authEndpoints.put("stop/add", (b, s, p) -> addStops(b, s));
		authEndpoints.put("updateRoomAvailibility", (b, s, p) -> updateAvailability(b, s));
		authEndpoints.put("getRoomAvailibilityandPrice", (b, s, p) -> getRoomPrices(b, s));
		authEndpoints.put("getRoomAvailibilityandPriceMultiple", (b, s, p) -> getRoomPricesMultiple(b, s));
		authEndpoints.put("forecasts", (b, s, p) -> forecasts(b, s));
		authEndpoints.put("updateRoomAvailibilityandPrice", (b, s, p) -> updateRoomPrices(b, s));
		authEndpoints.put("spos", (b, s, p) -> listSpos(b, s));
		authEndpoints.put("spo/detail", (b, s, p) -> spoDetail(b, s));
		authEndpoints.put("spo/changeStatus", (b, s, p) -> changeSpoStatus(b, s));
		authEndpoints.put("spo/add", (b, s, p) -> addSpo(b, s));
		authEndpoints.put("common/sendCrashLog", (b, s, p) -> crashLog(b));
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = start(Integer.getInteger("backend.port", 8080));
		System.out.println("Stand-in hotel backend listening on http://127.0.0.1:" + backend.getPort());
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free port, read it back with getPort(). */
	public static BackendServer start(int port) throws IOException {
		BackendServer backend = new BackendServer();
		backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		backend.server.createContext("/", backend::handle);
		backend.server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Crash reports as received. */
	public synchronized List<JsonObject> getCrashLogs() {
		return new ArrayList<>(crashLogs);
	}

	/** Push ids stored for the user with this e-mail. */
	public synchronized Set<String> getPushIds(String email) {
		Set<String> ids = pushIds.get(email);
		return ids == null ? new LinkedHashSet<>() : new LinkedHashSet<>(ids);
	}

	/** applicationHash values issued by register, oldest first, as the app stores them. */
	public synchronized List<String> getApplicationHashes() {
		return new ArrayList<>(applicationHashes);
	}

	/** The decrypted tokens behind getApplicationHashes(), the value the app then sends as baseRequest.hash. */
	public synchronized List<String> getHashTokens() {
		return new ArrayList<>(hashTokens);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		JsonObject envelope = new JsonObject();
		try {
			String path = exchange.getRequestURI().getPath();
			List<String> segments = new ArrayList<>(Arrays.asList(path.split("/")));
			segments.removeIf(String::isEmpty);
			Endpoint endpoint = null;
			boolean needsAuth = false;
			List<String> params = new ArrayList<>();
			if (segments.size() > 1 && segments.get(0).equals("rest")) {
				for (int n = 1; n <= 2 && endpoint == null && n < segments.size(); n++) {
					String name = String.join("/", segments.subList(1, n + 1));
					endpoint = endpoints.get(name);
					if (endpoint == null) {
						endpoint = authEndpoints.get(name);
						needsAuth = endpoint != null;
					}
					if (endpoint != null) {
						params = segments.subList(n + 1, segments.size());
					}
				}
			}
			if (endpoint == null) {
				status = 404;
				throw new ApiError("NOT_FOUND", "Unknown service " + path);
			}
			if (!"POST".equals(exchange.getRequestMethod())) {
				status = 405;
				throw new ApiError("METHOD_NOT_ALLOWED", "Use POST");
			}
			JsonObject body = readBody(exchange);
			synchronized (this) {
				Session session = null;
				if (needsAuth) {
					session = params.isEmpty() ? null : sessions.get(params.get(0));
					if (session == null) {
						throw new ApiError("INVALID_AUTH_CODE", "Your session is not valid. Please log in again.");
					}
				}
				envelope.add("result", endpoint.call(body, session, params));
			}
		} catch (ApiError e) {
			envelope.add("error", error(e.code, e.getMessage()));
		} catch (Exception e) {
			e.printStackTrace();
			envelope.add("error", error("SERVER_ERROR", "The server could not process the request."));
		}
		JsonObject secureCheck = new JsonObject();
		secureCheck.addProperty("checkMode", 1);
		envelope.add("secureCheck", secureCheck);

		byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		String acceptEncoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (acceptEncoding != null && acceptEncoding.toLowerCase().contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(bytes);
			}
			bytes = zipped.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JsonObject readBody(HttpExchange exchange) throws IOException, ApiError {
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (text.isBlank()) {
			return new JsonObject();
		}
		JsonElement element;
		try {
			element = JsonParser.parseString(text);
		} catch (RuntimeException e) {
			throw new ApiError("BAD_REQUEST", "The request is not valid JSON.");
		}
		if (!element.isJsonObject()) {
			throw new ApiError("BAD_REQUEST", "The request must be a JSON object.");
		}
		return element.getAsJsonObject();
	}

	private static JsonObject error(String code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("description", message);
		error.addProperty("userMessage", message);
		return error;
	}

	private static JsonObject success() {
		JsonObject result = new JsonObject();
		result.addProperty("success", true);
		return result;
	}

	// ---------------------------------------------------------------- register and login

	private JsonObject register(JsonObject body) throws Exception {
		JsonObject baseRequest = obj(body, "baseRequest");
		String appKey = baseRequest == null ? null : str(baseRequest, "appKey");
		if (appKey == null) {
			throw new ApiError("INVALID_APP_KEY", "The application key is missing.");
		}
		try {
			aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(appKey));
		} catch (Exception e) {
			throw new ApiError("INVALID_APP_KEY", "The application key is not valid.");
		}
		byte[] raw = new byte[16];
		random.nextBytes(raw);
		String token = hex(raw);
		String applicationHash = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, token.getBytes(StandardCharsets.UTF_8)));
		hashTokens.add(token);
		applicationHashes.add(applicationHash);

		JsonObject result = new JsonObject();
		result.addProperty("checkMode", 1);
		result.addProperty("applicationHash", applicationHash);
		return result;
	}

	/** AES/ECB/PKCS5Padding with the first 16 bytes of MD5(APP_KEY_SECRET), as the app does. */
	private static byte[] aes(int mode, byte[] input) throws Exception {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(APP_KEY_SECRET.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(input);
	}

	private JsonObject authenticate(JsonObject body) throws ApiError {
		String email = str(body, "email");
		String password = str(body, "password");
		for (JsonObject user : users) {
			if (str(user, "email").equalsIgnoreCase(email == null ? "" : email.trim()) && str(user, "password").equals(password)) {
				byte[] raw = new byte[16];
				random.nextBytes(raw);
				Session session = new Session();
				session.user = user;
				session.hotelId = num(user, "hotelId");
				session.hotel = hotel(session.hotelId);
				String authCode = hex(raw);
				sessions.put(authCode, session);

				JsonObject hotelUser = new JsonObject();
				hotelUser.addProperty("hotelId", session.hotelId);
				hotelUser.addProperty("hotelName", str(session.hotel, "hotelName"));
				JsonObject result = new JsonObject();
				result.addProperty("authCode", authCode);
				result.add("user", hotelUser);
				return result;
			}
		}
		throw new ApiError("INVALID_CREDENTIALS", "The e-mail address or password is wrong.");
	}

	private JsonObject gcmRegister(JsonObject body, Session session) throws ApiError {
		String storeId = str(body, "storeId");
		if (storeId == null || storeId.isEmpty()) {
			throw new ApiError("BAD_REQUEST", "The push id is missing.");
		}
		Set<String> ids = pushIds.computeIfAbsent(str(session.user, "email"), k -> new LinkedHashSet<>());
		if (bool(body, "register")) {
			ids.add(storeId);
		} else {
			ids.remove(storeId);
		}
		return success();
	}

	// ---------------------------------------------------------------- notifications

	private JsonObject getNotifications(Session session) {
		JsonArray list = session.user.has("notifications") ? session.user.getAsJsonArray("notifications") : new JsonArray();
		JsonObject result = new JsonObject();
		result.add("notificationList", list.deepCopy());
		return result;
	}

	private JsonObject notificationAnswer(JsonObject body, Session session, boolean isAnswer) throws ApiError {
		int id = num(body, "notificationId");
		JsonObject notification = null;
		if (session.user.has("notifications")) {
			for (JsonElement e : session.user.getAsJsonArray("notifications")) {
				if (num(e.getAsJsonObject(), "notificationId") == id) {
					notification = e.getAsJsonObject();
				}
			}
		}
		if (notification == null) {
			throw new ApiError("NOT_FOUND", "The notification was not found.");
		}
		String answer = str(body, "result");
		if (isAnswer) {
			if (!"YES".equals(answer) && !"NO".equals(answer)) {
				throw new ApiError("BAD_REQUEST", "The answer must be YES or NO.");
			}
			notification.addProperty("answer", answer);
		} else if (!"READ".equals(answer)) {
			throw new ApiError("BAD_REQUEST", "The result must be READ.");
		}
		notification.addProperty("isRead", 1);
		JsonObject result = new JsonObject();
		result.addProperty("operationSuccess", true);
		return result;
	}

	// ---------------------------------------------------------------- parameters

	private JsonObject spoTypes() {
		JsonObject result = new JsonObject();
		result.add("spoTypes", spoTypes.deepCopy());
		return result;
	}

	private JsonObject spoParameters(Session session, List<String> params) throws ApiError {
		if (params.size() < 2 || !String.valueOf(session.hotelId).equals(params.get(1))) {
			throw new ApiError("HOTEL_MISMATCH", "This hotel does not belong to your account.");
		}
		JsonObject result = new JsonObject();
		result.add("roomTypes", session.hotel.getAsJsonArray("roomTypes").deepCopy());
		result.add("saleMarkets", session.hotel.getAsJsonArray("saleMarkets").deepCopy());
		return result;
	}

	// ---------------------------------------------------------------- stops, availability, prices

	private JsonObject getHotelStops(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		LocalDate from = requiredDate(body, "from");
		LocalDate to = requiredDate(body, "to");
		JsonArray stopList = new JsonArray();
		for (int marketId : ids(body, "market")) {
			market(session, marketId);
			for (int roomId : ids(body, "roomType")) {
				room(session, roomId);
				LocalDate start = null;
				for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
					boolean stopped = day(session.hotelId, roomId, marketId, d, false).stop;
					if (stopped && start == null) {
						start = d;
					}
					if (start != null && (!stopped || d.equals(to))) {
						JsonObject stop = new JsonObject();
						stop.addProperty("saleMarketId", marketId);
						stop.addProperty("roomId", roomId);
						stop.addProperty("startDate", format(start));
						stop.addProperty("endDate", format(stopped ? d : d.minusDays(1)));
						stop.addProperty("status", 1);
						stopList.add(stop);
						start = null;
					}
				}
			}
		}
		JsonObject result = new JsonObject();
		result.add("stopList", stopList);
		return result;
	}

	private JsonObject addStops(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		JsonArray stops = body.has("stops") && body.get("stops").isJsonArray() ? body.getAsJsonArray("stops") : new JsonArray();
		for (JsonElement e : stops) {
			JsonObject stop = e.getAsJsonObject();
			int marketId = num(stop, "saleMarketId");
			int roomId = num(stop, "roomId");
			market(session, marketId);
			room(session, roomId);
			int status = num(stop, "status");
			if (status != 0 && status != 1) {
				throw new ApiError("BAD_REQUEST", "A stop status must be 1 or 0.");
			}
			LocalDate end = requiredDate(stop, "endDate");
			for (LocalDate d = requiredDate(stop, "startDate"); !d.isAfter(end); d = d.plusDays(1)) {
				day(session.hotelId, roomId, marketId, d, true).stop = status == 1;
			}
		}
		return success();
	}

	private JsonObject updateAvailability(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		JsonArray list = body.has("list") && body.get("list").isJsonArray() ? body.getAsJsonArray("list") : new JsonArray();
		for (JsonElement e : list) {
			JsonObject item = e.getAsJsonObject();
			int marketId = num(item, "saleMarketId");
			int roomId = num(item, "roomId");
			market(session, marketId);
			room(session, roomId);
			day(session.hotelId, roomId, marketId, requiredDate(item, "date"), true).available = num(item, "availibility");
		}
		return success();
	}

	private JsonObject updateRoomPrices(JsonObject body, Session session) throws ApiError {
		int roomId = num(body, "roomType");
		int marketId = num(body, "market");
		room(session, roomId);
		market(session, marketId);
		JsonArray list = body.has("list") && body.get("list").isJsonArray() ? body.getAsJsonArray("list") : new JsonArray();
		for (JsonElement e : list) {
			JsonObject item = e.getAsJsonObject();
			Day day = day(session.hotelId, roomId, marketId, requiredDate(item, "date"), true);
			day.available = num(item, "availibility");
			day.stop = bool(item, "stop");
			day.noCheckin = bool(item, "nocheckin");
			day.minStay = num(item, "minstay");
			for (int i = 0; i < PRICE_KEYS.length; i++) {
				day.prices[i] = dbl(item, PRICE_KEYS[i]);
			}
		}
		return success();
	}

	private JsonObject getRoomPrices(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		int roomId = num(body, "roomId");
		int marketId = num(body, "market");
		JsonObject room = room(session, roomId);
		market(session, marketId);
		JsonObject result = new JsonObject();
		result.add("roomList", priceRows(body, session, roomId, marketId));
		result.add("policyList", room.getAsJsonArray("policyList").deepCopy());
		return result;
	}

	private JsonObject getRoomPricesMultiple(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		JsonObject roomMap = new JsonObject();
		JsonObject policyMap = new JsonObject();
		for (int marketId : ids(body, "market")) {
			market(session, marketId);
			JsonObject byRoom = new JsonObject();
			for (int roomId : ids(body, "roomType")) {
				JsonObject room = room(session, roomId);
				byRoom.add(String.valueOf(roomId), priceRows(body, session, roomId, marketId));
				policyMap.add(String.valueOf(roomId), room.getAsJsonArray("policyList").deepCopy());
			}
			roomMap.add(String.valueOf(marketId), byRoom);
		}
		JsonObject result = new JsonObject();
		result.add("roomMap", roomMap);
		result.add("roomInfoPolicyMap", policyMap);
		return result;
	}

	private JsonArray priceRows(JsonObject body, Session session, int roomId, int marketId) throws ApiError {
		JsonArray rows = new JsonArray();
		for (LocalDate d : requestedDays(body)) {
			Day day = day(session.hotelId, roomId, marketId, d, false);
			JsonObject row = new JsonObject();
			row.addProperty("date", format(d));
			row.addProperty("hotelId", session.hotelId);
			row.addProperty("roomId", roomId);
			row.addProperty("saleMarketId", marketId);
			row.addProperty("available", day.available);
			row.addProperty("stop", day.stop);
			row.addProperty("noCheckin", day.noCheckin);
			row.addProperty("minStay", day.minStay);
			for (int i = 0; i < PRICE_KEYS.length; i++) {
				row.addProperty(PRICE_KEYS[i], day.prices[i]);
			}
			rows.add(row);
		}
		return rows;
	}

	private JsonObject forecasts(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		List<LocalDate> dates = requestedDays(body);
		JsonObject forecastMap = new JsonObject();
		for (int marketId : ids(body, "market")) {
			market(session, marketId);
			JsonObject byRoom = new JsonObject();
			for (int roomId : ids(body, "roomType")) {
				room(session, roomId);
				JsonArray list = new JsonArray();
				for (LocalDate d : dates) {
					Day day = day(session.hotelId, roomId, marketId, d, false);
					JsonObject item = new JsonObject();
					item.addProperty("date", format(d));
					item.addProperty("available", day.available);
					item.addProperty("inhousePax", day.inhousePax);
					list.add(item);
				}
				byRoom.add(String.valueOf(roomId), list);
			}
			forecastMap.add(String.valueOf(marketId), byRoom);
		}
		JsonObject result = new JsonObject();
		result.add("forecastMap", forecastMap);
		return result;
	}

	/** The days from..to (inclusive) whose weekday flag dowMon..dowSun is set. */
	private List<LocalDate> requestedDays(JsonObject body) throws ApiError {
		LocalDate from = requiredDate(body, "from");
		LocalDate to = requiredDate(body, "to");
		String[] flags = { "dowMon", "dowTue", "dowWed", "dowThu", "dowFri", "dowSat", "dowSun" };
		List<LocalDate> list = new ArrayList<>();
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
			if (bool(body, flags[d.getDayOfWeek().getValue() - 1])) {
				list.add(d);
			}
		}
		return list;
	}

	private Day day(int hotelId, int roomId, int marketId, LocalDate date, boolean create) {
		String key = hotelId + "/" + roomId + "/" + marketId + "/" + date;
		Day day = days.get(key);
		if (day == null) {
			day = new Day();
			if (create) {
				days.put(key, day);
			}
		}
		return day;
	}

	// ---------------------------------------------------------------- SPOs

	private JsonObject addSpo(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		int typeId = num(body, "spoTypeId");
		JsonObject type = null;
		for (JsonElement e : spoTypes) {
			if (num(e.getAsJsonObject(), "spoTypeId") == typeId) {
				type = e.getAsJsonObject();
			}
		}
		if (type == null) {
			throw new ApiError("BAD_REQUEST", "Unknown SPO type.");
		}
		boolean earlyBooking = typeId <= 3;
		JsonObject model = obj(body, earlyBooking ? "ebModel" : "arrivalModel");
		if (model == null) {
			throw new ApiError("BAD_REQUEST", earlyBooking ? "ebModel is missing." : "arrivalModel is missing.");
		}

		JsonObject detail = new JsonObject();
		detail.addProperty("id", nextSpoId);
		detail.addProperty("name", str(model, "description"));
		detail.addProperty("spoTypeId", typeId);
		for (String key : new String[] { "validFrom", "validTo", "periodFrom", "periodTo" }) {
			detail.addProperty(key, format(requiredDate(model, key)));
		}
		for (String key : new String[] { "checkinFrom", "checkinTo", "checkoutFrom", "checkoutTo" }) {
			if (date(model, key) != null) {
				detail.addProperty(key, format(date(model, key)));
			}
		}
		detail.addProperty("active", true);
		detail.addProperty("creationDate", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DATE_FORMAT));
		detail.addProperty("noKickBack", !bool(model, "useWithKB"));
		if (earlyBooking) {
			detail.addProperty("ebPercent", num(model, "percent"));
			detail.addProperty("nightsFrom", num(model, "nightsFrom"));
			detail.addProperty("nightsTo", num(model, "nightsTo"));
			detail.addProperty("rollingEbDays", num(model, "daysBefore"));
		} else {
			for (DayOfWeek dow : DayOfWeek.values()) {
				String suffix = dow.name().charAt(0) + dow.name().substring(1, 3).toLowerCase();
				detail.addProperty("down" + suffix, bool(model, "dow" + suffix) ? 1 : 0);
			}
		}

		List<Integer> roomIds = ids(model, "rooms");
		List<Integer> marketIds = ids(model, "saleMarkets");
		if (roomIds.isEmpty() || marketIds.isEmpty()) {
			throw new ApiError("BAD_REQUEST", "Choose at least one room type and one market.");
		}
		JsonArray rooms = new JsonArray();
		for (int roomId : roomIds) {
			JsonObject room = room(session, roomId).deepCopy();
			if (!earlyBooking && rooms.size() == 0) {
				boolean firstChd1 = true;
				for (JsonElement e : room.getAsJsonArray("policyList")) {
					JsonObject policy = e.getAsJsonObject();
					String paxType = str(policy, "type");
					int n = num(policy, "num");
					String priceKey = null;
					if ("ADT".equals(paxType) && n >= 1 && n <= 10) {
						priceKey = "price" + n;
					} else if ("CHD".equals(paxType) && n == 1) {
						priceKey = firstChd1 ? "priceChd1Grp1" : "priceChd1Grp2";
						firstChd1 = false;
					} else if ("CHD".equals(paxType)) {
						priceKey = "priceChd2";
					} else if ("INF".equals(paxType)) {
						priceKey = "priceInf";
					}
					if (priceKey != null) {
						policy.addProperty("rate", dbl(model, priceKey));
					}
				}
			}
			rooms.add(room);
		}
		JsonArray markets = new JsonArray();
		for (int marketId : marketIds) {
			markets.add(market(session, marketId).deepCopy());
		}
		detail.addProperty("roomId", roomIds.get(0));
		detail.addProperty("saleMarketId", marketIds.get(0));
		detail.addProperty("hasMoreRooms", roomIds.size() > 1);
		detail.addProperty("hasMoreSm", marketIds.size() > 1);
		detail.add("rooms", rooms);
		detail.add("saleMarkets", markets);

		Spo spo = new Spo();
		spo.hotelId = session.hotelId;
		spo.typeName = str(type, "name");
		spo.detail = detail;
		spos.put(nextSpoId++, spo);
		return success();
	}

	private JsonObject listSpos(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		int filter = num(body, "filterDateType");
		LocalDate from = date(body, "from");
		LocalDate to = date(body, "to");
		JsonArray list = new JsonArray();
		for (Spo spo : spos.values()) {
			if (spo.hotelId != session.hotelId) {
				continue;
			}
			JsonObject d = spo.detail;
			LocalDate start = null;
			LocalDate end = null;
			if (filter == 1) {
				start = date(d, "creationDate");
				end = start;
			} else if (filter == 3) {
				start = date(d, "validFrom");
				end = date(d, "validTo");
			} else if (filter == 4) {
				start = date(d, "periodFrom");
				end = date(d, "periodTo");
			}
			if (start != null && ((to != null && start.isAfter(to)) || (from != null && end.isBefore(from)))) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.add("id", d.get("id"));
			item.addProperty("spoName", spo.typeName);
			for (String key : new String[] { "name", "creationDate", "validFrom", "validTo", "periodFrom", "periodTo", "active" }) {
				item.add(key, d.get(key));
			}
			list.add(item);
		}
		JsonObject result = new JsonObject();
		result.add("spoList", list);
		return result;
	}

	private Spo spo(JsonObject body, Session session) throws ApiError {
		checkHotel(body, session);
		Spo spo = spos.get(num(body, "spoId"));
		if (spo == null || spo.hotelId != session.hotelId) {
			throw new ApiError("NOT_FOUND", "The SPO was not found.");
		}
		return spo;
	}

	private JsonObject spoDetail(JsonObject body, Session session) throws ApiError {
		JsonObject result = new JsonObject();
		result.add("spoDetail", spo(body, session).detail.deepCopy());
		return result;
	}

	private JsonObject changeSpoStatus(JsonObject body, Session session) throws ApiError {
		Spo spo = spo(body, session);
		int status = num(body, "status");
		if (status != 0 && status != 1) {
			throw new ApiError("BAD_REQUEST", "The status must be 1 or 0.");
		}
		spo.detail.addProperty("active", status == 1);
		return success();
	}

	// ---------------------------------------------------------------- crash logs

	private JsonObject crashLog(JsonObject body) {
		crashLogs.add(body);
		return new JsonObject();
	}

	// ---------------------------------------------------------------- lookups and JSON helpers

	private JsonObject hotel(int hotelId) {
		for (JsonObject hotel : hotels) {
			if (num(hotel, "hotelId") == hotelId) {
				return hotel;
			}
		}
		throw new IllegalStateException("Seed user refers to unknown hotel " + hotelId);
	}

	private static void checkHotel(JsonObject body, Session session) throws ApiError {
		if (num(body, "hotelId") != session.hotelId) {
			throw new ApiError("HOTEL_MISMATCH", "This hotel does not belong to your account.");
		}
	}

	private static JsonObject room(Session session, int roomId) throws ApiError {
		for (JsonElement e : session.hotel.getAsJsonArray("roomTypes")) {
			if (num(e.getAsJsonObject(), "roomId") == roomId) {
				return e.getAsJsonObject();
			}
		}
		throw new ApiError("BAD_REQUEST", "Unknown room type " + roomId + ".");
	}

	private static JsonObject market(Session session, int marketId) throws ApiError {
		for (JsonElement e : session.hotel.getAsJsonArray("saleMarkets")) {
			if (num(e.getAsJsonObject(), "saleMarketId") == marketId) {
				return e.getAsJsonObject();
			}
		}
		throw new ApiError("BAD_REQUEST", "Unknown sale market " + marketId + ".");
	}

	private static boolean present(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull();
	}

	private static JsonObject obj(JsonObject o, String key) {
		return present(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
	}

	private static String str(JsonObject o, String key) {
		return present(o, key) ? o.get(key).getAsString() : null;
	}

	private static int num(JsonObject o, String key) {
		return present(o, key) ? o.get(key).getAsInt() : 0;
	}

	private static double dbl(JsonObject o, String key) {
		return present(o, key) ? o.get(key).getAsDouble() : 0;
	}

	private static boolean bool(JsonObject o, String key) {
		return present(o, key) && o.get(key).getAsBoolean();
	}

	private static List<Integer> ids(JsonObject o, String key) {
		List<Integer> list = new ArrayList<>();
		if (present(o, key) && o.get(key).isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				list.add(e.getAsInt());
			}
		}
		return list;
	}

	/** The day of a yyyy-MM-dd'T'HH:mm:ss value; the time of day is dropped. */
	private static LocalDate date(JsonObject o, String key) throws ApiError {
		if (!present(o, key)) {
			return null;
		}
		try {
			return LocalDateTime.parse(o.get(key).getAsString(), DATE_FORMAT).toLocalDate();
		} catch (RuntimeException e) {
			throw new ApiError("BAD_REQUEST", "The date " + key + " is not in yyyy-MM-dd'T'HH:mm:ss form.");
		}
	}

	private static LocalDate requiredDate(JsonObject o, String key) throws ApiError {
		LocalDate date = date(o, key);
		if (date == null) {
			throw new ApiError("BAD_REQUEST", "The date " + key + " is missing.");
		}
		return date;
	}

	private static String format(LocalDate date) {
		return date.atStartOfDay().format(DATE_FORMAT);
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
