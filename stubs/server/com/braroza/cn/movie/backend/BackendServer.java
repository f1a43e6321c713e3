/*
 * Stand-in for the app's backend server (the hosts in stubs/hosts), written from the app's requests
 * and the handlers that read the replies (see the README). HTTP on 127.0.0.1:80, HTTPS on :443 with
 * the certificate the build makes in target/tls. It routes on the path alone, reads the app's form
 * posts and answers from its state: the catalogue in stubs/backend-data.json plus the members,
 * wishes, codes, orders, seats sold and coupons that the requests add.
 */
package com.braroza.cn.movie.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * All state is static and shared: handlers read and change the parsed JSON in `data` in place, and
 * `exchange` runs each route under the class monitor. Orders, wishes, bindings, balances and
 * catalogue counters all live in that one tree until the next start.
 */
public class BackendServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	/**
	 * Shared by every day value: `SCN_DY`, the order number prefix and `PAID_DY`. All of them are
	 * compared as `yyyyMMdd` text.
	 */
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	/**
	 * Indexed by `DayOfWeek.ordinal()`, which is 0 for Monday, so the array must start with
	 * Monday.
	 */
	static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * `RS_CD` of a success; `exchange` compares against it before it opens a web session.
	 */
	static final String OK = "00";

	/**
	 * Keyed by the exact request path; the host is ignored. A path that is not here still gets
	 * HTTP 200, with reply code "404".
	 */
	static final Map<String, Function<Map<String, String>, JsonObject>> ROUTES = new HashMap<>();
	static {
		// start and main screen
		ROUTES.put("/app/version/getClientVersion.fo", BackendServer::clientVersion);
		ROUTES.put("/app/that/queryHomeThat.fo", BackendServer::homeThat);
		ROUTES.put("/app/notify/queryLatestNotify.fo", BackendServer::latestNotify);
		ROUTES.put("/app/member/queryLogoImage.fo", BackendServer::logoImage);
		ROUTES.put("/app/member/queryLoadingImage.fo", BackendServer::loadingImage);
		ROUTES.put("/app/notify/queryAdvertList.fo", BackendServer::advertList);
		ROUTES.put("/app/order/queryUserNotUsedOrder.fo", BackendServer::notUsedOrders);
		// movies
		ROUTES.put("/app/movie/homeListMovie.fo", BackendServer::homeListMovie);
		ROUTES.put("/app/movie/movieDetail.fo", BackendServer::movieDetail);
		ROUTES.put("/app/userexpectmovie/userexpertmovie.fo", BackendServer::wish);
		ROUTES.put("/app/userexpectmovie/userviewmoviecount.fo", BackendServer::wishNewsCount);
		ROUTES.put("/app/userexpectmovie/userviewmovienotice.fo", BackendServer::wishNewsSeen);
		// cinemas and schedules
		ROUTES.put("/app/that/queryCityAndThat.fo", BackendServer::cityAndThat);
		ROUTES.put("/app/that/queryNearestCityAndThat.fo", BackendServer::nearestCity);
		ROUTES.put("/app/that/thatDetail.fo", BackendServer::thatDetail);
		ROUTES.put("/app/schedule/scheduleAllByThatMove.fo", BackendServer::scheduleAll);
		ROUTES.put("/app/schedule/scheduleNoMoveByThatMove.fo", BackendServer::scheduleByMovie);
		ROUTES.put("/app/schedule/scheduleInfo.fo", BackendServer::scheduleInfo);
		ROUTES.put("/app/schedule/scheduleSeat.fo", BackendServer::scheduleSeat);
		// seats, snacks, orders and payment
		ROUTES.put("/app/order/ticketlimit.fo", BackendServer::ticketLimit);
		ROUTES.put("/app/sale/getSaleList.fo", BackendServer::saleList);
		ROUTES.put("/app/order/saveOrder.fo", BackendServer::saveOrder);
		ROUTES.put("/app/mycgv/mylist.fo", BackendServer::myList);
		ROUTES.put("/app/order/cancelorders.fo", BackendServer::cancelOrders);
		ROUTES.put("/app/mycgv/orderdetail.fo", BackendServer::orderDetail);
		// Both order-detail paths share one handler, so both answer with the same shape.
		ROUTES.put("/app/mycinema/orderdetail.fo", BackendServer::orderDetail);
		ROUTES.put("/app/mycgv/order.fo", BackendServer::orderStatus);
		ROUTES.put("/app/pay/getMbrAccountInfo.fo", BackendServer::memberAccount);
		ROUTES.put("/app/pay/valiblecoupons.fo", BackendServer::validCoupons);
		ROUTES.put("/app/voucher/vouchers.fo", BackendServer::vouchers);
		ROUTES.put("/app/voucher/binding.fo", BackendServer::bindVoucher);
		ROUTES.put("/app/pay/validcoupon.fo", BackendServer::validateCoupon);
		ROUTES.put("/app/pay/validGiftCard.fo", BackendServer::validateGiftCard);
		ROUTES.put("/app/pay/validMemberCard.fo", BackendServer::validateMemberCard);
		ROUTES.put("/app/pay/getDscResult.fo", BackendServer::discount);
		ROUTES.put("/app/pay/directpay.fo", BackendServer::directPay);
		ROUTES.put("/app/pay/alipayappparams.fo", BackendServer::alipayParams);
		ROUTES.put("/app/pay/alipayrequest.fo", BackendServer::alipayRequest);
		ROUTES.put("/app/pay/unionpayappparams.fo", BackendServer::unionPayParams);
		// The providers' notice arrives here as an ordinary form post. The field is `tn` for
		// UnionPay, else `out_trade_no`.
		ROUTES.put("/app/pay/notify.fo", BackendServer::payNotice);
		// members
		ROUTES.put("/app/member/sendidentifycode.fo", BackendServer::sendCode);
		ROUTES.put("/app/member/login.fo", BackendServer::login);
		ROUTES.put("/app/member/register.fo", BackendServer::register);
		ROUTES.put("/app/member/beMember.fo", BackendServer::beMember);
		ROUTES.put("/app/member/loginFromThridParty.fo", BackendServer::thirdPartyLogin);
		ROUTES.put("/app/member/bindingEmail.fo", BackendServer::bindEmail);
		ROUTES.put("/app/member/resetPassWord.fo", BackendServer::resetPassword);
		ROUTES.put("/app/member/queryMemberInfo.fo", BackendServer::memberInfo);
		ROUTES.put("/app/member/updateMemberInfo.fo", BackendServer::updateMemberInfo);
		ROUTES.put("/app/member/updatePhoneNo.fo", BackendServer::updatePhone);
		ROUTES.put("/app/member/updatePassword.fo", BackendServer::updatePassword);
		ROUTES.put("/app/member/uploadUserImage.fo", BackendServer::uploadImage);
		ROUTES.put("/app/member/queryMbrBundingStatus.fo", BackendServer::bindingStatus);
		ROUTES.put("/app/member/thirdPartyBindingMember.fo", BackendServer::bindThirdParty);
		// Unlike the others this path has no `/app` prefix; `exchange` recognises it by its suffix
		// to set the session cookie.
		ROUTES.put("/member/loginFromApp.fo", BackendServer::webLogin);
	}

	/**
	 * `start()` parses this afresh from the data file, so every change the handlers make lasts
	 * only until the next start.
	 */
	static JsonObject data;
	/**
	 * Keyed by the request path with its leading slash. A GET checks it before the generated
	 * images; `start()` does not clear it.
	 */
	static final Map<String, byte[]> uploads = new HashMap<>();
	/**
	 * Only the system-loader copy of the class changes these three fields; copies in other loaders
	 * forward their calls to it.
	 */
	private static boolean started;
	private static HttpServer http;
	private static HttpsServer https;

	/** Starts the server once per JVM (in the system class loader, whichever sandbox calls it). */
	public static synchronized void start() {
		try {
			// When this copy is not the system loader's, the call has already been made on that
			// copy, so this copy must neither load data nor bind ports.
			if (onSystemCopy("start") || started)
				return;
			// Both the data file and the keystore are resolved against `basedir`, falling back to
			// the working directory.
			File base = new File(System.getProperty("basedir", System.getProperty("user.dir")));
			try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(base, "stubs/backend-data.json")),
					StandardCharsets.UTF_8)) {
				data = JsonParser.parseReader(in).getAsJsonObject();
			}
			// Orders and codes are replaced by fresh containers, so a restart drops every order
			// and every pending SMS code, even if the data file holds some.
			data.add("orders", new JsonArray());
			data.add("codes", new JsonObject());
			// Binds the loopback interface only. A port already in use throws here, and the
			// exception is rethrown below.
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(base, "target/tls/server.p12"))));
			// Both servers share one handler. Each server gets its own cached pool of daemon
			// threads, so a handler thread never keeps the JVM running.
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", BackendServer::exchange);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			// Set only after both servers have started, so a failure part way through leaves the
			// flag false.
			started = true;
		} catch (Exception e) {
			// A missing data file, missing keystore or busy port all surface here, with the
			// original exception as the cause.
			throw new IllegalStateException("backend replacement did not start", e);
		}
	}

	/** Stops both servers, so that the app cannot reach them; start() starts them again from the data file. */
	public static synchronized void stop() throws Exception {
		if (onSystemCopy("stop") || !started)
			return;
		// A delay of 0 closes at once, without waiting for exchanges still in progress.
		http.stop(0);
		https.stop(0);
		started = false;
	}

	/** Sets the app version the server offers (VER_NM) and the oldest one it lets run without updating (MIN_VER). */
	public static synchronized void setVersion(String latest, String oldest) throws Exception {
		if (onSystemCopy("setVersion", latest, oldest))
			return;
		// Changes the loaded version object in place. A later `start()` reparses the file, so a
		// version set before a restart is lost.
		data.getAsJsonObject("version").addProperty("VER_NM", latest);
		data.getAsJsonObject("version").addProperty("MIN_VER", oldest);
	}

	/** Calls the method on the one copy of this class in the system class loader; false when this is that copy. */
	static boolean onSystemCopy(String method, String... args) throws Exception {
		ClassLoader system = ClassLoader.getSystemClassLoader();
		// Identity of the defining loader decides the role: the system copy answers false and does
		// the work itself.
		if (BackendServer.class.getClassLoader() == system)
			return false;
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		// The cast passes the strings as the argument array, not as a single argument. An
		// exception thrown by the target method arrives wrapped in an `InvocationTargetException`.
		system.loadClass(BackendServer.class.getName()).getMethod(method, types).invoke(null, (Object[]) args);
		return true;
	}

	/**
	 * One password opens both the PKCS12 store and its key. The trust managers are null because
	 * the server asks clients for no certificate, and a null random source gives the default one.
	 */
	static SSLContext tls(File p12) throws Exception {
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(p12)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/**
	 * A POST goes through `ROUTES` and gets a JSON reply. Any other method gets an HTML page, an
	 * uploaded file, the update package or a generated PNG. Every response is sent with HTTP
	 * status 200, except when a runtime exception occurs.
	 */
	static void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			// The body is read in full even for a GET, before anything is answered.
			byte[] body = ex.getRequestBody().readAllBytes();
			if (!"POST".equals(ex.getRequestMethod())) {
				String page;
				// Pages read `sessions` and `data`, so they are built under the same lock the POST
				// handlers hold.
				synchronized (BackendServer.class) {
					// Only `.fo` paths become pages; for every other path `page` stays null.
					page = path.endsWith(".fo") ? page(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Cookie")) : null;
				}
				boolean update = path.equals("/" + s(data.getAsJsonObject("version"), "FILE_PATH"));
				// The choice goes in this order: page, then uploaded file, then update package,
				// then PNG. Any other unknown path therefore still gets an image.
				byte[] out = page != null ? page.getBytes(StandardCharsets.UTF_8) : uploads.containsKey(path) ? uploads.get(path) : update ? updatePackage() : png(path);
				// The content type follows the same choice, so uploaded files are also labelled
				// `image/png`.
				ex.getResponseHeaders().set("Content-Type", page != null ? "text/html; charset=UTF-8" : update ? "application/vnd.android.package-archive" : "image/png");
				boolean head = "HEAD".equals(ex.getRequestMethod());
				// For HEAD, a length of -1 means no body is sent, although the bytes were still
				// produced.
				ex.sendResponseHeaders(200, head ? -1 : out.length);
				if (!head)
					ex.getResponseBody().write(out);
				return;
			}
			// Decoded as multipart or as form fields, depending on the request's `Content-Type`.
			Map<String, String> params = params(ex.getRequestHeaders().getFirst("Content-Type"), body);
			Function<Map<String, String>, JsonObject> route = ROUTES.get(path);
			JsonObject reply;
			synchronized (BackendServer.class) {
				// Overdue unpaid orders are cancelled before every route, so a seat check or
				// payment never sees an order whose time has run out.
				expireOrders();
				try {
					reply = route == null ? reply("404", "未知接口 " + path) : route.apply(params);
				} catch (Refusal refusal) {
					reply = reply(refusal.code, refusal.getMessage());
				}
			}
			// On a successful web login the member number is taken out of the reply, so the client
			// never sees it. It is stored under a fresh random session id instead, and the cookie
			// carries that id with `Path=/`, so every page path sends it back.
			if (path.endsWith("/loginFromApp.fo") && OK.equals(s(reply, "RS_CD"))) {
				String session = UUID.randomUUID().toString();
				sessions.put(session, reply.remove("MBR_NO").getAsString());
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			}
			byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			// Runs on every path, so each exchange is released even after a failure.
			ex.close();
		}
	}

	/** The update package offered by getClientVersion.fo: a zip holding the offered version's name and text. */
	static byte[] updatePackage() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
			JsonObject v = data.getAsJsonObject("version");
			zip.write((s(v, "VER_NM") + "\n" + s(v, "VER_DESC")).getBytes(StandardCharsets.UTF_8));
		}
		// Read only after the try block has closed the zip stream, which is what writes the
		// archive's central directory.
		return out.toByteArray();
	}

	/** Web sessions of loginFromApp.fo: session id to member number. */
	static final Map<String, String> sessions = new HashMap<>();

	/**
	 * A web page (m.* hosts, GET *.fo): small HTML made from the state, for the member whose session the
	 * cookie names; the member's pages ask a guest to sign in.
	 */
	static String page(String path, String query, String cookie) {
		// The last path segment without ".fo": `/m/orderList.fo` becomes `orderList`.
		String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 3);
		// The query string is decoded with the form-field rules; a missing query gives no fields.
		Map<String, String> q = params(null, query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8));
		// Without a cookie the session id is "", which no session maps to, so the page is shown to
		// a guest.
		String session = cookie == null || !cookie.contains("JSESSIONID=") ? "" : cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1");
		JsonObject member = member(sessions.get(session));
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(name).append("</title></head><body><ul>");
		List<String> rows = new ArrayList<>();
		// Only these five pages require a member; `about` and unknown names render for guests too.
		if (member == null && List.of("orderList", "ticketList", "mbrCardList", "messageCenter", "comment").contains(name))
			rows.add("请先登录");
		else if (name.equals("orderList"))
			for (JsonObject o : orders(s(member, "MBR_NO"))) {
				StringBuilder seats = new StringBuilder();
				for (JsonElement seat : o.getAsJsonArray("SEATS"))
					seats.append(' ').append(s(seat.getAsJsonObject(), "ROW_NM")).append("排").append(s(seat.getAsJsonObject(), "SEAT_NO")).append("座");
				JsonObject show = o.getAsJsonObject("SHOW");
				rows.add(s(o, "ORDER_NO") + " " + s(show, "MOV_NM") + " " + s(show, "SCN_DY") + " " + s(show, "SCN_FR_TM") + " "
						+ s(show, "SCREEN_NM") + seats + " " + s(o, "TOTAL") + " " + s(o, "ORD_STATUS"));
			}
		else if (name.equals("ticketList")) {
			for (JsonElement e : bound("vouchers", s(member, "MBR_NO")))
				rows.add(s(e.getAsJsonObject(), "GFTCERT_NO") + " " + s(e.getAsJsonObject(), "CPN_NM") + " " + s(e.getAsJsonObject(), "EXPR_DT"));
			for (JsonElement e : bound("coupons", s(member, "MBR_NO")))
				rows.add(s(e.getAsJsonObject(), "CPN_NO") + " " + s(e.getAsJsonObject(), "DSC_NM") + " " + s(e.getAsJsonObject(), "AVL_TO_DT"));
		} else if (name.equals("mbrCardList"))
			for (JsonElement e : cards(member))
				rows.add(s(e.getAsJsonObject(), "MBR_CRD_NO") + " " + s(e.getAsJsonObject(), "MBR_CRD") + " " + s(e.getAsJsonObject(), "USE_ABL_RAMT"));
		else if (name.equals("messageCenter"))
			for (JsonElement code : wishNews(member))
				rows.add("您想看的《" + s(find(list("movies"), "MOV_CD", code.getAsString()), "MOV_NM") + "》已开售");
		else if (name.equals("about")) {
			// The cinema is chosen by the `THAT_CD` query field. An unknown or missing code gives
			// a row of blanks, because `s` reads null as "".
			JsonObject cinema = find(list("cinemas"), "THAT_CD", q.get("THAT_CD"));
			rows.add(s(cinema, "THAT_NM") + " " + s(cinema, "THAT_ADDR") + " " + s(cinema, "TEL_NO"));
		} else
			q.forEach((k, v) -> rows.add(k + "=" + v));
		for (String row : rows)
			b.append("<li>").append(row).append("</li>");
		return b.append("</ul></body></html>").toString();
	}

	/** Form fields (UTF-8) or, for the one upload, the multipart parts: a file part is kept as ISO-8859-1 text. */
	static Map<String, String> params(String type, byte[] body) {
		Map<String, String> p = new HashMap<>();
		if (type != null && type.startsWith("multipart/form-data")) {
			// ISO-8859-1 maps each byte to one char, so binary file content survives the round
			// trip and string indexes equal byte offsets.
			String text = new String(body, StandardCharsets.ISO_8859_1);
			// The boundary from the header, without quotes, with the leading "--" it carries in
			// the body.
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : text.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				int name = part.indexOf("name=\"");
				// Skips the preamble and the closing "--" piece, which have no header end, and
				// pieces whose `name=` lies past their headers.
				if (head < 0 || name < 0 || name > head)
					continue;
				// Drops the CRLF that precedes the next boundary.
				String value = part.substring(head + 4, part.length() - 2);
				if (!part.substring(0, head).contains("filename="))
					value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				p.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
			}
			return p;
		}
		// Each piece is split at its first '='. A key without '=' maps to "", and `URLDecoder`
		// turns '+' into a space.
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			p.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	// ---- reply envelope and small helpers ----

	/** Success; the handlers that read the blank result key read it under "" too. */
	static JsonObject ok() {
		return reply(OK, "成功");
	}

	/**
	 * Code "99" is the general refusal, the same code that `refuse` throws.
	 */
	static JsonObject fail(String msg) {
		return reply("99", msg);
	}

	/**
	 * Callers may overwrite the "" member afterwards, as `movieDetail` does.
	 */
	static JsonObject reply(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("RS_CD", code);
		r.addProperty("", code);
		r.addProperty("RS_MSG", msg);
		r.addProperty("RC_MSG", msg);
		return r;
	}

	/**
	 * Gives "" for a null object, a missing key or JSON null. Primitives come back as their text
	 * (the number 3 gives "3"); arrays and objects come back as JSON text.
	 */
	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/**
	 * The text "null" counts as empty too, so a field posted as "null" behaves as absent.
	 */
	static boolean empty(String v) {
		return v == null || v.isEmpty() || "null".equals(v);
	}

	/**
	 * Returns the live array inside `data`, so adding to it changes the state.
	 */
	static JsonArray list(String key) {
		return data.getAsJsonArray(key);
	}

	/**
	 * Returns the first match, the live element and not a copy. A blank value matches nothing,
	 * even records whose key is blank.
	 */
	static JsonObject find(JsonArray array, String key, String value) {
		if (empty(value))
			return null;
		for (JsonElement e : array)
			if (value.equals(s(e.getAsJsonObject(), key)))
				return e.getAsJsonObject();
		return null;
	}

	/**
	 * Returns the live elements. `value` must not be null; callers pass defaults for that reason.
	 */
	static JsonArray where(JsonArray array, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : array)
			if (value.equals(s(e.getAsJsonObject(), key)))
				out.add(e);
		return out;
	}

	/**
	 * Unparsable or null text counts as 0: "12.5" gives 12.5, "" gives 0.
	 */
	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	/**
	 * `Locale.ROOT` keeps '.' as the decimal mark whatever the JVM's locale: 35 gives "35.00".
	 */
	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	// ---- start and main screen ----

	static JsonObject clientVersion(Map<String, String> p) {
		JsonObject v = data.getAsJsonObject("version");
		JsonObject r = ok();
		String client = p.getOrDefault("VERSION", "");
		// Version info is attached only when the offered version is newer than the client's. An
		// equal or newer client gets a bare success.
		if (compareVersions(s(v, "VER_NM"), client) > 0) {
			// update type: "1" optional; a client older than MIN_VER must update, and the forced
			// type is the value the intro screen compares with (blank in the app)
			String type = compareVersions(s(v, "MIN_VER"), client) > 0 ? "" : "1";
			JsonObject info = new JsonObject();
			info.addProperty("VER_NM", s(v, "VER_NM"));
			info.addProperty("UPD_TYP", type);
			info.addProperty("FILE_PATH", s(v, "FILE_PATH"));
			info.addProperty("VER_DESC", s(v, "VER_DESC"));
			// The info object carries the type again under "" while the outer reply's "" stays
			// "00".
			info.addProperty("", type);
			r.add("versionInfo", info);
		}
		return r;
	}

	/**
	 * Compares numerically, part by part; missing and non-numeric parts count as 0. "1.10" is
	 * newer than "1.9" (10 > 9), and "2" equals "2.0".
	 */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? (int) num(x[i]) : 0, i < y.length ? (int) num(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}

	static JsonObject homeThat(Map<String, String> p) {
		JsonObject cinema = nearestCinema(p);
		// Refused only when the catalogue has no cinemas at all.
		if (cinema == null)
			return fail("没有影院");
		JsonObject r = ok();
		r.add("theatre", cinema);
		return r;
	}

	/** The cinema nearest to LATIT/LNGT (the first one when the location is off), with its distance. */
	static JsonObject nearestCinema(Map<String, String> p) {
		JsonObject best = null;
		for (JsonElement e : list("cinemas")) {
			JsonObject c = cinema(e.getAsJsonObject(), p);
			// Without a location no copy has `DIS`, so every distance reads 0. The strict `<` then
			// keeps the first cinema, and on ties the earlier one.
			if (best == null || num(s(c, "DIS")) < num(s(best, "DIS")))
				best = c;
		}
		return best;
	}

	static boolean located(Map<String, String> p) {
		// 0,0 is read as "location off"; a lookup exactly there counts as no location.
		return num(p.get("LATIT")) != 0 || num(p.get("LNGT")) != 0;
	}

	/** A copy of the cinema with its city name and, when the request has a location, its distance in km. */
	static JsonObject cinema(JsonObject c, Map<String, String> p) {
		// Works on a deep copy, so the added fields never reach the catalogue.
		JsonObject out = c.deepCopy();
		out.addProperty("CITY_NM", s(find(list("cities"), "CITY_CD", s(c, "CITY_CD")), "CITY_NM"));
		out.addProperty("THAT_NM_DISP", s(c, "THAT_NM"));
		// Needs a non-empty `IMAGELIST`; an empty or missing one throws, and the request gets HTTP
		// 500.
		out.addProperty("IMGURL", c.getAsJsonArray("IMAGELIST").get(0).getAsString());
		if (located(p)) {
			double lat = Math.toRadians(num(p.get("LATIT"))), lat2 = Math.toRadians(num(s(c, "LATIT")));
			double dLng = Math.toRadians(num(s(c, "LNGT")) - num(p.get("LNGT")));
			// Great-circle distance by the spherical law of cosines with an Earth radius of 6371
			// km. The `min(1, …)` keeps rounding above 1 from making `acos` return NaN for
			// identical points.
			double km = 6371 * Math.acos(Math.min(1, Math.sin(lat) * Math.sin(lat2)
					+ Math.cos(lat) * Math.cos(lat2) * Math.cos(dLng)));
			out.addProperty("DIS", String.format(Locale.ROOT, "%.1f", km));
		}
		return out;
	}

	static JsonObject latestNotify(Map<String, String> p) {
		JsonObject r = ok();
		String url = s(data.getAsJsonObject("notice"), "NOTIFY_URL");
		// The key is left out rather than sent blank when no URL is configured.
		if (!url.isEmpty())
			r.addProperty("NOTIFY_URL", url);
		return r;
	}

	static JsonObject logoImage(Map<String, String> p) {
		JsonObject r = ok();
		r.addProperty("logoPath", s(data, "logoPath"));
		return r;
	}

	static JsonObject loadingImage(Map<String, String> p) {
		JsonObject r = ok();
		r.add("loadingImage", list("loadingImage"));
		return r;
	}

	static JsonObject advertList(Map<String, String> p) {
		JsonObject r = ok();
		r.add("bannerList", list("banners"));
		return r;
	}

	static JsonObject notUsedOrders(Map<String, String> p) {
		int count = 0;
		// Counts paid orders whose show has not started yet. An empty owner matches no order,
		// because `saveOrder` never stores one.
		for (JsonObject o : orders(owner(p)))
			if ("COMPLETED".equals(s(o, "ORD_STATUS")) && showStart(o.getAsJsonObject("SHOW")).isAfter(LocalDateTime.now()))
				count++;
		JsonObject r = ok();
		r.addProperty("ORDER_COUNT", count);
		return r;
	}

	// ---- movies and wishes ----

	static JsonObject homeListMovie(Map<String, String> p) {
		// "1" lists movies on sale (`BUY_FLAG` "1"), "3" the member's wishes, and any other type
		// the movies not on sale. The list key for a type other than 1 or 2 is `expectMovieList`.
		String type = p.getOrDefault("TYPE", "1");
		JsonObject member = member(p.get("MBR_NO"));
		JsonArray movies = new JsonArray();
		for (JsonElement e : list("movies")) {
			JsonObject m = movie(e.getAsJsonObject(), member);
			boolean showing = "1".equals(s(m, "BUY_FLAG"));
			if ("3".equals(type) ? "1".equals(s(m, "IS_USER_EXPERTED")) : showing == "1".equals(type))
				movies.add(m);
		}
		JsonObject r = ok();
		// an empty wish list (a guest's too) is left out: the app then shows its "nothing wished" view
		if (!"3".equals(type) || movies.size() > 0)
			r.add("1".equals(type) ? "hotMovieList" : "2".equals(type) ? "upComingMovieList" : "expectMovieList", movies);
		return r;
	}

	/** A copy of the movie with the wish count, its text, and whether the member wishes it. */
	static JsonObject movie(JsonObject m, JsonObject member) {
		JsonObject out = m.deepCopy();
		out.addProperty("EXPERTCOUNTSTR", s(m, "EXPERTCOUNT") + "人");
		out.addProperty("BUYCOUNTSTR", s(m, "BUYCOUNT") + "人");
		// `contains` compares JSON values, so the wished codes must keep the catalogue's JSON
		// type. `wish` stores the catalogue element itself, which keeps them equal.
		out.addProperty("IS_USER_EXPERTED", wishes(member).contains(m.get("MOV_CD")) ? "1" : "0");
		return out;
	}

	static JsonArray wishes(JsonObject member) {
		if (member == null)
			return new JsonArray();
		// Even a read adds an empty `WISHES` array to the member record. A guest gets a throwaway
		// array instead.
		if (!member.has("WISHES"))
			member.add("WISHES", new JsonArray());
		return member.getAsJsonArray("WISHES");
	}

	static JsonObject movieDetail(Map<String, String> p) {
		JsonObject m = find(list("movies"), "MOV_CD", p.get("MOV_CD"));
		if (m == null)
			return fail("影片不存在");
		JsonObject r = ok();
		r.addProperty("", ""); // the detail handler takes its success branch on a blank value here
		r.add("movieInfo", movie(m, member(p.get("MBR_NO"))));
		return r;
	}

	static JsonObject wish(Map<String, String> p) {
		JsonObject member = member(p.get("MBR_NO"));
		JsonObject m = find(list("movies"), "MOV_CD", p.get("MOV_CD"));
		if (member == null)
			return fail("请先登录");
		if (m == null)
			return fail("影片不存在");
		JsonArray wishes = wishes(member);
		// `TYPE` "1" adds the wish; any other value removes it.
		boolean add = "1".equals(p.get("TYPE"));
		// Adding a wish already there, or removing one that is absent, is refused without touching
		// the count.
		if (add == wishes.contains(m.get("MOV_CD")))
			return fail(add ? "已经想看" : "没有想看");
		if (add)
			wishes.add(m.get("MOV_CD"));
		else
			wishes.remove(m.get("MOV_CD"));
		// The count is kept on the catalogue record as text: "12" becomes "13". It lasts until the
		// next start.
		m.addProperty("EXPERTCOUNT", String.valueOf((int) num(s(m, "EXPERTCOUNT")) + (add ? 1 : -1)));
		return ok();
	}

	/** Wished movies that can be bought and that the member has not yet been told of. */
	static JsonArray wishNews(JsonObject member) {
		JsonArray news = new JsonArray();
		// `member` must not be null; both callers check for that first.
		JsonArray seen = member.has("WISHES_SEEN") ? member.getAsJsonArray("WISHES_SEEN") : new JsonArray();
		for (JsonElement code : wishes(member)) {
			// An unknown code gives a blank flag and is skipped.
			String flag = s(find(list("movies"), "MOV_CD", code.getAsString()), "BUY_FLAG");
			if (("1".equals(flag) || "2".equals(flag)) && !seen.contains(code))
				news.add(code);
		}
		return news;
	}

	static JsonObject wishNewsCount(Map<String, String> p) {
		JsonObject member = member(p.get("MBR_NO"));
		if (member == null)
			return fail("请先登录");
		JsonObject r = ok();
		r.addProperty("MOVIE_COUNT", wishNews(member).size());
		return r;
	}

	static JsonObject wishNewsSeen(Map<String, String> p) {
		JsonObject member = member(p.get("MBR_NO"));
		if (member == null)
			return fail("请先登录");
		if (!member.has("WISHES_SEEN"))
			member.add("WISHES_SEEN", new JsonArray());
		// Marks only the current news as seen. A movie wished later is counted again once it can
		// be bought.
		member.getAsJsonArray("WISHES_SEEN").addAll(wishNews(member));
		return ok();
	}

	// ---- cinemas and schedules ----

	static JsonObject city(String cityCd, Map<String, String> p) {
		// Returns null for an unknown code. Cinemas come as copies with distances, never as
		// catalogue records.
		JsonObject c = find(list("cities"), "CITY_CD", cityCd);
		if (c == null)
			return null;
		JsonObject out = c.deepCopy();
		JsonArray cinemas = new JsonArray();
		for (JsonElement e : where(list("cinemas"), "CITY_CD", cityCd))
			cinemas.add(cinema(e.getAsJsonObject(), p));
		// nearest first when the request has a location (DIS is absent otherwise and the order stays)
		cinemas.asList().sort(Comparator.comparingDouble(e -> num(s(e.getAsJsonObject(), "DIS"))));
		out.addProperty("CINEMACOUNT", String.valueOf(cinemas.size()));
		out.add("CINEMALIST", cinemas);
		return out;
	}

	static JsonObject cityAndThat(Map<String, String> p) {
		JsonArray cities = new JsonArray();
		for (JsonElement e : list("cities"))
			cities.add(city(s(e.getAsJsonObject(), "CITY_CD"), p));
		// in the order of their English names: the picker starts a letter's section at its first city
		cities.asList().sort(Comparator.comparing(c -> s(c.getAsJsonObject(), "CITY_EN_NM")));
		JsonObject r = ok();
		// Null without a location, written as an explicit null thanks to `serializeNulls`. It is
		// also null when the nearest cinema's city is unknown.
		r.add("currentCityInfo", located(p) ? city(s(nearestCinema(p), "CITY_CD"), p) : null);
		r.add("cityThatInfoList", cities);
		return r;
	}

	static JsonObject nearestCity(Map<String, String> p) {
		// A given `CITY_CD` wins; without one the nearest cinema's city is used, which is the
		// first cinema's when the location is off.
		String cityCd = empty(p.get("CITY_CD")) ? s(nearestCinema(p), "CITY_CD") : p.get("CITY_CD");
		JsonObject city = city(cityCd, p);
		if (city == null)
			return fail("城市不存在");
		JsonObject r = ok();
		r.add("currentCityInfo", city);
		return r;
	}

	static JsonObject thatDetail(Map<String, String> p) {
		JsonObject c = find(list("cinemas"), "THAT_CD", p.get("THAT_CD"));
		if (c == null)
			return fail("影院不存在");
		JsonObject r = ok();
		r.add("theatre", cinema(c, p));
		return r;
	}

	/** Every show of the catalogue, spelled out for the coming days (DAYS are offsets from today). */
	static List<JsonObject> shows() {
		// Built afresh on every call: one show for each plan × day offset × time. Because the days
		// are counted from today, the set moves forward each day.
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list("shows")) {
			JsonObject plan = e.getAsJsonObject();
			JsonObject movie = find(list("movies"), "MOV_CD", s(plan, "MOV_CD"));
			JsonObject screen = find(list("screens"), "SCREEN_CD", s(plan, "SCREEN_CD"));
			for (JsonElement day : plan.getAsJsonArray("DAYS"))
				for (JsonElement time : plan.getAsJsonArray("TIMES")) {
					LocalDate date = LocalDate.now().plusDays(day.getAsInt());
					LocalTime from = LocalTime.parse(time.getAsString());
					JsonObject show = plan.deepCopy();
					show.remove("DAYS");
					show.remove("TIMES");
					// The show key is `THAT_CD + SCREEN_CD + yyyyMMdd + HHmm`, so a time of
					// "19:30" contributes "1930".
					show.addProperty("SCN_SCH_SEQ", s(plan, "THAT_CD") + s(plan, "SCREEN_CD") + date.format(DAY)
							+ time.getAsString().replace(":", ""));
					show.addProperty("SCN_DY", date.format(DAY));
					show.addProperty("SCN_FR_TM", time.getAsString());
					// The end is the start plus the movie's `SCN_TM` minutes: "19:30" plus 125
					// gives "21:35". `LocalTime` wraps at midnight, so "23:00" plus 120 gives
					// "01:00".
					show.addProperty("SCN_TO_TM", from.plusMinutes((long) num(s(movie, "SCN_TM"))).toString());
					show.addProperty("MOV_NM", s(movie, "MOV_NM"));
					show.addProperty("FILE_PATH", s(movie, "IMAGE_URL"));
					show.addProperty("IMAGE_URL", s(movie, "IMAGE_URL"));
					show.addProperty("SCREEN_NM", s(screen, "SCREEN_NM"));
					show.addProperty("MOV_TYP_CD", s(plan, "MOV_TYP"));
					// The number of seats in the grid, not the number of free seats.
					show.addProperty("SEAT_CNT", String.valueOf(seats(show).size()));
					// "1" only while the show has not started; `saveOrder` sells only such shows.
					show.addProperty("BFLAG", LocalDateTime.of(date, from).isAfter(LocalDateTime.now()) ? "1" : "0");
					out.add(show);
				}
		}
		// in time order, as the show list and its previous and next show read them
		out.sort(Comparator.comparing(show -> s(show, "SCN_DY") + s(show, "SCN_FR_TM") + s(show, "SCN_SCH_SEQ")));
		return out;
	}

	static JsonObject show(String seq) {
		// Rebuilds every show for each lookup. An unknown key gives null.
		for (JsonObject show : shows())
			if (show.get("SCN_SCH_SEQ").getAsString().equals(seq))
				return show;
		return null;
	}

	static LocalDateTime showStart(JsonObject show) {
		// A null show maps to `MIN`, which is never after now.
		return show == null ? LocalDateTime.MIN
				: LocalDateTime.of(LocalDate.parse(s(show, "SCN_DY"), DAY), LocalTime.parse(s(show, "SCN_FR_TM")));
	}

	/** Shows of a cinema, of one movie when movieCd is set, of one day when day is set. */
	static JsonArray showsOf(String thatCd, String movieCd, String day) {
		JsonArray out = new JsonArray();
		for (JsonObject show : shows())
			if (s(show, "THAT_CD").equals(thatCd) && (movieCd == null || s(show, "MOV_CD").equals(movieCd))
					&& (day == null || s(show, "SCN_DY").equals(day)))
				out.add(show);
		return out;
	}

	/**
	 * Keeps one entry per day, in the order of the input, which is time order. Today and tomorrow
	 * get their own labels; other days get the weekday.
	 */
	static JsonArray dates(JsonArray shows) {
		JsonArray out = new JsonArray();
		List<String> seen = new ArrayList<>();
		for (JsonElement e : shows) {
			String day = s(e.getAsJsonObject(), "SCN_DY");
			if (seen.contains(day))
				continue;
			seen.add(day);
			LocalDate date = LocalDate.parse(day, DAY);
			long offset = date.toEpochDay() - LocalDate.now().toEpochDay();
			JsonObject d = new JsonObject();
			d.addProperty("SCN_DY", day);
			d.addProperty("WEEK", offset == 0 ? "今天" : offset == 1 ? "明天" : WEEK[date.getDayOfWeek().ordinal()]);
			out.add(d);
		}
		return out;
	}

	/** DATES of the movie at the cinema and INFOS of its first date. */
	static JsonObject schedule(String thatCd, String movieCd) {
		JsonArray dates = dates(showsOf(thatCd, movieCd, null));
		JsonObject r = ok();
		r.add("DATES", dates);
		// No dates means no shows, so `INFOS` is empty too.
		r.add("INFOS", dates.isEmpty() ? new JsonArray()
				: showsOf(thatCd, movieCd, s(dates.get(0).getAsJsonObject(), "SCN_DY")));
		return r;
	}

	static JsonObject scheduleAll(Map<String, String> p) {
		String thatCd = p.get("THAT_CD");
		JsonArray moves = new JsonArray();
		List<String> seen = new ArrayList<>();
		// `MOVES` keeps the first show of each movie, in time order, as that movie's entry.
		for (JsonElement e : showsOf(thatCd, null, null)) {
			String code = s(e.getAsJsonObject(), "MOV_CD");
			if (!seen.contains(code)) {
				seen.add(code);
				moves.add(e);
			}
		}
		// The requested movie is used if it has shows here, else the first one listed. With no
		// shows at all the code is "", and every list comes back empty.
		String movieCd = seen.contains(p.get("MOV_CD")) ? p.get("MOV_CD") : seen.isEmpty() ? "" : seen.get(0);
		JsonObject r = schedule(thatCd, movieCd);
		r.add("MOVES", moves);
		return r;
	}

	static JsonObject scheduleByMovie(Map<String, String> p) {
		return schedule(p.get("THAT_CD"), p.get("MOV_CD"));
	}

	static JsonObject scheduleInfo(Map<String, String> p) {
		JsonArray infos = showsOf(p.get("THAT_CD"), p.get("MOV_CD"), p.get("SCN_DY"));
		if (infos.isEmpty())
			return fail("当天没有场次");
		JsonObject r = ok();
		r.add("INFOS", infos);
		return r;
	}

	/** The seat grid of the show's screen; couple rows pair neighbours under one GROUPCODE. */
	static List<JsonObject> seats(JsonObject show) {
		JsonObject screen = find(list("screens"), "SCREEN_CD", s(show, "SCREEN_CD"));
		List<JsonObject> out = new ArrayList<>();
		// A show whose screen is not in the catalogue throws here, which ends in HTTP 500.
		int rows = screen.get("ROWS").getAsInt(), cols = screen.get("COLS").getAsInt();
		for (int y = 1; y <= rows; y++) {
			boolean couple = screen.getAsJsonArray("COUPLE_ROWS").contains(new JsonPrimitive(y));
			// `x` counts grid columns including aisles; `n` numbers only real seats. With `AISLES`
			// [3] and 5 columns, x = 1, 2, 4, 5 become seats 1, 2, 3, 4.
			for (int x = 1, n = 1; x <= cols; x++) {
				if (screen.getAsJsonArray("AISLES").contains(new JsonPrimitive(x)))
					continue;
				// The seat code uses the grid column, so it stays fixed whatever the aisles do to
				// seat numbers.
				String code = String.format("%s%s%02d%02d", s(show, "THAT_CD"), s(show, "SCREEN_CD"), y, x);
				JsonObject seat = new JsonObject();
				seat.addProperty("IBKT_STM_SEAT_CD", code);
				seat.addProperty("SEAT_LOC_NO", String.format("%02d%02d", y, n));
				seat.addProperty("ROW_NM", String.valueOf(y));
				seat.addProperty("SEAT_NO", String.valueOf(n));
				seat.addProperty("ROWNUM", String.valueOf(y));
				// `n` is incremented here, so below it is one past this seat's number.
				seat.addProperty("COLUMNNUM", String.valueOf(n++));
				seat.addProperty("YCOORD", String.valueOf(y));
				seat.addProperty("XCOORD", String.valueOf(x));
				seat.addProperty("SEAT_GRD_CD", s(show, "SEAT_GRD_CD"));
				seat.addProperty("SEAT_YN", "Y");
				seat.addProperty("SEAT_FG_CD", couple ? "2" : "1");
				seat.addProperty("SEAT_COLR_VAL", couple ? "#FF6699" : "#FFFFFF");
				// For seat k = n - 1 the pair number is (k - 1) / 2 * 2 + 1: seats 1 and 2 share
				// "01", seats 3 and 4 share "03". The prefix is the seat code without its column
				// digits.
				seat.addProperty("GROUPCODE", couple ? code.substring(0, code.length() - 2)
						+ String.format("%02d", (n - 2) / 2 * 2 + 1) : code);
				seat.addProperty("STATUS", "AVAILABLE");
				out.add(seat);
			}
		}
		return out;
	}

	static JsonObject scheduleSeat(Map<String, String> p) {
		JsonObject show = show(p.get("SCN_SCH_SEQ"));
		// The cinema is looked up by its `SARFT_THAT_CD` and must be the show's own cinema.
		JsonObject cinema = find(list("cinemas"), "SARFT_THAT_CD", p.get("SARFT_THAT_CD"));
		if (show == null || cinema == null || !s(cinema, "THAT_CD").equals(s(show, "THAT_CD")))
			return fail("场次不存在");
		Map<String, String> taken = takenSeats(s(show, "SCN_SCH_SEQ"));
		JsonArray seats = new JsonArray();
		int rows = 0, cols = 0;
		for (JsonObject seat : seats(show)) {
			String status = taken.get(s(seat, "IBKT_STM_SEAT_CD"));
			// Only seats held by live orders change from `AVAILABLE`.
			if (status != null)
				seat.addProperty("STATUS", status);
			// The grid size is the largest coordinates actually used, including aisle gaps before
			// the last seat.
			rows = Math.max(rows, seat.get("YCOORD").getAsInt());
			cols = Math.max(cols, seat.get("XCOORD").getAsInt());
			seats.add(seat);
		}
		JsonObject r = ok();
		r.add("DATA", seats);
		r.addProperty("TOTAL_ROWS", rows);
		r.addProperty("TOTAL_COLS", cols);
		return r;
	}

	// ---- members and orders (shared by the later screens) ----

	static JsonObject member(String no) {
		if (empty(no))
			return null;
		for (JsonElement e : list("members")) {
			JsonObject m = e.getAsJsonObject();
			// The `T`-prefixed third-party number also finds the record, so both numbers reach the
			// same member.
			if (no.equals(s(m, "MBR_NO")) || no.equals(s(m, "THIRD_PARTY_MBR_NO")))
				return m;
		}
		return null;
	}

	/** The member's cards: a third-party or mobile-only account has none. */
	static JsonArray cards(JsonObject member) {
		// Returns the member's live array when present, else a throwaway one.
		return member.has("CARDS") ? member.getAsJsonArray("CARDS") : new JsonArray();
	}

	/** Whose request it is: the member number, else the third-party number, else the mobile (ID-B). */
	static String owner(Map<String, String> p) {
		// The first non-empty field in this order wins.
		for (String key : new String[] { "MBR_NO", "NON_MBR_NO", "MOBILE_NO" })
			if (!empty(p.get(key)))
				return p.get(key);
		return "";
	}

	static List<JsonObject> orders(String owner) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list("orders"))
			if (owner == null || owner.equals(s(e.getAsJsonObject(), "OWNER")))
				out.add(0, e.getAsJsonObject());
		return out;
	}

	/** Seats of a show held by unpaid orders or sold, by seat code. */
	static Map<String, String> takenSeats(String seq) {
		Map<String, String> taken = new HashMap<>();
		for (JsonObject o : orders(null))
			if (s(o, "SCN_SCH_SEQ").equals(seq) && !"CANCELLED".equals(s(o, "ORD_STATUS")))
				for (JsonElement seat : o.getAsJsonArray("SEATS"))
					taken.put(s(seat.getAsJsonObject(), "IBKT_STM_SEAT_CD"),
							"UNPAID".equals(s(o, "ORD_STATUS")) ? "LOCKED" : "SOLD");
		return taken;
	}

	/** Unpaid orders past their payment time are cancelled, which frees their seats. */
	static void expireOrders() {
		for (JsonObject o : orders(null))
			if ("UNPAID".equals(s(o, "ORD_STATUS")) && System.currentTimeMillis() > o.get("DEADLINE").getAsLong())
				o.addProperty("ORD_STATUS", "CANCELLED");
	}

	// ---- seats, snacks, orders and payment ----

	/** A request the state refuses: answered with its message (RS_MSG). */
	static class Refusal extends RuntimeException {
		final String code;

		Refusal(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static Refusal refuse(String msg) {
		return new Refusal("99", msg);
	}

	static int limit(String key) {
		// A limit missing from the data file throws, and the request gets HTTP 500.
		return data.getAsJsonObject("limits").get(key).getAsInt();
	}

	static int quantity(JsonObject order) {
		int n = 0;
		for (JsonElement e : order.getAsJsonArray("PRODUCTS"))
			n += (int) num(s(e.getAsJsonObject(), "SALE_QTY"));
		return n;
	}

	/** Tickets and snacks in the owner's orders paid today. */
	static int[] boughtToday(String owner) {
		int[] n = new int[2];
		for (JsonObject o : orders(owner))
			if ("COMPLETED".equals(s(o, "ORD_STATUS")) && s(o, "PAID_DY").equals(LocalDate.now().format(DAY))) {
				n[0] += o.getAsJsonArray("SEATS").size();
				n[1] += quantity(o);
			}
		return n;
	}

	static JsonObject ticketLimit(Map<String, String> p) {
		int[] bought = boughtToday(owner(p));
		JsonObject r = ok();
		r.addProperty("TICKET_LIMIT", limit("TICKET_LIMIT"));
		r.addProperty("BUY_TICKET_NUM", bought[0]);
		r.addProperty("STORE_LIMIT", limit("STORE_LIMIT"));
		r.addProperty("STORE_TODAY_BUY", bought[1]);
		return r;
	}

	/** Rows START_ROW..END_ROW (from 1) of the cinema's snacks. */
	static JsonObject saleList(Map<String, String> p) {
		JsonArray all = where(list("sales"), "THAT_CD", p.getOrDefault("THAT_CD", ""));
		JsonArray page = new JsonArray();
		// `START_ROW` counts from 1 and `END_ROW` is inclusive: 1 to 10 over 25 items gives items
		// 1 to 10. A missing `END_ROW` reads as 0 and gives an empty page.
		for (int i = Math.max(1, (int) num(p.get("START_ROW"))); i <= Math.min(all.size(), (int) num(p.get("END_ROW"))); i++)
			page.add(all.get(i - 1));
		JsonObject r = ok();
		r.add("SALES", page);
		return r;
	}

	static JsonObject saveOrder(Map<String, String> p) {
		String owner = owner(p);
		JsonObject show = show(p.get("SCN_SCH_SEQ"));
		if (owner.isEmpty())
			return fail("请先登录");
		// Refused for an unknown show, a different cinema, or a show that has already started.
		if (show == null || !s(show, "THAT_CD").equals(p.get("THAT_CD")) || !"1".equals(s(show, "BFLAG")))
			return fail("该场次不能购票");
		Map<String, String> taken = takenSeats(s(show, "SCN_SCH_SEQ"));
		JsonArray seats = new JsonArray();
		double total = 0;
		for (JsonElement e : JsonParser.parseString(p.getOrDefault("DS_SEATS", "[]")).getAsJsonArray()) {
			String code = s(e.getAsJsonObject(), "IBKT_STM_SEAT_CD");
			JsonObject seat = null;
			for (JsonObject candidate : seats(show))
				if (s(candidate, "IBKT_STM_SEAT_CD").equals(code))
					seat = candidate;
			// `put` returns the earlier status, so a seat already held, or named twice in the same
			// request, is refused. Every refusal comes before anything is stored, so a refused
			// request leaves no order.
			if (seat == null || taken.put(code, "LOCKED") != null)
				return fail("座位已被占用，请重新选座");
			seat.addProperty("SALE_AMT", s(show, "BKT_AMT"));
			seats.add(seat);
			total += num(s(show, "BKT_AMT"));
		}
		JsonArray products = new JsonArray();
		// Decoded a second time after the form decoding. The default decodes to "[]".
		String ds = URLDecoder.decode(p.getOrDefault("DS_PRDT", "%5B%5D"), StandardCharsets.UTF_8);
		for (JsonElement e : JsonParser.parseString(ds).getAsJsonArray()) {
			JsonObject item = null;
			for (JsonElement sale : where(list("sales"), "THAT_CD", s(show, "THAT_CD")))
				if (s(sale.getAsJsonObject(), "ITEM_CD").equals(s(e.getAsJsonObject(), "PRD_CD")))
					item = sale.getAsJsonObject().deepCopy();
			if (item == null || num(s(e.getAsJsonObject(), "SALE_QTY")) < 1)
				return fail("卖品不存在");
			item.addProperty("SALE_QTY", s(e.getAsJsonObject(), "SALE_QTY"));
			item.addProperty("SALE_AMT", s(item, "SALE_PRC"));
			products.add(item);
			// For two seats at 40 and a snack at 15 × 2, the total is 110, stored as "110.00".
			total += num(s(item, "SALE_PRC")) * num(s(item, "SALE_QTY"));
		}
		// Checked after the snacks, so an unknown snack is reported before a missing seat.
		if (seats.isEmpty())
			return fail("请选择座位");
		JsonObject order = new JsonObject();
		order.add("SEATS", seats);
		order.add("PRODUCTS", products);
		int[] bought = boughtToday(owner);
		// Today's paid tickets plus these ones: with a limit of 6 and 5 bought, a second seat is
		// refused.
		if (bought[0] + seats.size() > limit("TICKET_LIMIT"))
			return fail("超过今日购票数量限制");
		if (bought[1] + quantity(order) > limit("STORE_LIMIT"))
			return fail("超过今日卖品数量限制");
		// Today's date plus a four-digit count of every order since start: the fifth order ends in
		// "0005". The count does not restart each day.
		String no = String.format("%s%04d", LocalDate.now().format(DAY), orders(null).size() + 1);
		order.addProperty("ORDER_NO", no);
		order.addProperty("OWNER", owner);
		JsonObject member = member(p.get("MBR_NO"));
		order.addProperty("MOBILE_NO", member != null ? s(member, "MOBILE_NO") : p.getOrDefault("MOBILE_NO", ""));
		order.addProperty("SCN_SCH_SEQ", s(show, "SCN_SCH_SEQ"));
		// `show` was freshly built by `shows()`, so the order keeps its own copy even after the
		// day rolls over.
		order.add("SHOW", show);
		order.addProperty("TOTAL", money(total));
		order.addProperty("ORD_STATUS", "UNPAID");
		// With `PAY_MINUTES` 15 the deadline is now plus 900000 ms.
		order.addProperty("DEADLINE", System.currentTimeMillis() + limit("PAY_MINUTES") * 60000L);
		list("orders").add(order);
		JsonObject r = ok();
		r.addProperty("ORDER_CODE", no);
		return r;
	}

	/** The order of ORDER_NO (orderCode); one of the requester's when the request names its owner. */
	static JsonObject order(Map<String, String> p) {
		JsonObject o = find(list("orders"), "ORDER_NO", p.get("ORDER_NO"));
		// The owner is checked only when the request names one. A blank `ORDER_NO` finds nothing
		// and is refused.
		if (o == null || !owner(p).isEmpty() && !owner(p).equals(s(o, "OWNER")))
			throw refuse("订单不存在");
		return o;
	}

	/** An order as the order screens read it (OrderDetail). */
	static JsonObject orderInfo(JsonObject o) {
		JsonObject show = o.getAsJsonObject("SHOW");
		JsonObject cinema = find(list("cinemas"), "THAT_CD", s(show, "THAT_CD"));
		JsonObject d = new JsonObject();
		d.addProperty("ORDER_NO", s(o, "ORDER_NO"));
		d.addProperty("ORD_STATUS", s(o, "ORD_STATUS"));
		long left = "UNPAID".equals(s(o, "ORD_STATUS")) ? o.get("DEADLINE").getAsLong() - System.currentTimeMillis() : 0;
		// Whole seconds left, never negative: 90500 ms gives "90". Orders that are not unpaid show
		// 0.
		d.addProperty("COUNTDOWN", String.valueOf(Math.max(0, left / 1000)));
		d.addProperty("MOBILE_NO", s(o, "MOBILE_NO"));
		for (String key : new String[] { "MOV_NM", "MOV_TYP", "SCN_DY", "SCN_SCH_SEQ", "SCREEN_NM", "SPECL_SCREEN_NM", "THAT_CD" })
			d.addProperty(key, s(show, key));
		d.addProperty("MOV_IMG", s(show, "FILE_PATH"));
		d.addProperty("MOV_CPT_LAG", s(show, "FILM_LAG"));
		// "19:30" becomes "1930".
		d.addProperty("SCN_FR_TM", s(show, "SCN_FR_TM").replace(":", ""));
		// The weekday label is counted from today, so a show today reads as today's label; a space
		// follows it.
		d.addProperty("SYN_DAY", s(datesOf(show), "WEEK") + " ");
		d.addProperty("THAT_NM", s(cinema, "THAT_NM"));
		d.addProperty("TOT_SELL_AMT", s(o, "TOTAL"));
		return d;
	}

	static JsonObject datesOf(JsonObject show) {
		JsonArray one = new JsonArray();
		one.add(show);
		// Runs `dates` on a one-show list, to get that show's day label.
		return dates(one).get(0).getAsJsonObject();
	}

	static JsonObject myList(Map<String, String> p) {
		List<JsonObject> mine = orders(owner(p));
		JsonArray page = new JsonArray();
		int end = p.containsKey("END_ROW") ? (int) num(p.get("END_ROW")) : mine.size();
		// Unlike `saleList`, `START_ROW` counts from 0 and `END_ROW` is exclusive: 0 to 10 gives
		// the ten newest. Without `END_ROW`, every order from the start is returned.
		for (int i = (int) num(p.get("START_ROW")); i < Math.min(mine.size(), end); i++)
			page.add(orderInfo(mine.get(i)));
		JsonObject r = ok();
		r.addProperty("TOTAL", mine.size());
		r.add("DATAS", page);
		return r;
	}

	/** Cancels the order named, else every unpaid order of the requester; their seats are free again. */
	static JsonObject cancelOrders(Map<String, String> p) {
		// A named order must pass the owner check in `order`. Without one, every order of the
		// requester is taken, and only the unpaid ones are changed.
		List<JsonObject> targets = empty(p.get("ORDER_NO")) ? orders(owner(p)) : List.of(order(p));
		for (JsonObject o : targets)
			if ("UNPAID".equals(s(o, "ORD_STATUS")))
				o.addProperty("ORD_STATUS", "CANCELLED");
		return ok();
	}

	static JsonObject orderDetail(Map<String, String> p) {
		JsonObject o = order(p);
		JsonArray sales = new JsonArray(), seats = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("PRODUCTS"))
			sales.add(pick(e.getAsJsonObject(), "ITEM_NM_CN", "SALE_AMT", "SALE_QTY"));
		for (JsonElement e : o.getAsJsonArray("SEATS"))
			seats.add(pick(e.getAsJsonObject(), "ROW_NM", "SEAT_NO", "SALE_AMT"));
		JsonObject r = ok();
		r.add("DATAS", orderInfo(o));
		r.add("SALES", sales);
		r.add("SEATS", seats);
		return r;
	}

	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject out = new JsonObject();
		for (String key : keys)
			out.add(key, o.get(key));
		return out;
	}

	static JsonObject orderStatus(Map<String, String> p) {
		JsonObject r = ok();
		r.add("DATAS", pick(order(p), "ORD_STATUS"));
		return r;
	}

	/** Coupons or vouchers bound to the owner and not used yet. */
	static JsonArray bound(String key, String owner) {
		JsonArray out = new JsonArray();
		for (JsonElement e : where(list(key), "BOUND", owner))
			if (!"1".equals(s(e.getAsJsonObject(), "USED")))
				out.add(pick(e.getAsJsonObject(), key.equals("coupons") ? new String[] { "CPN_NO", "DSC_NM", "AVL_TO_DT" }
						: new String[] { "GFTCERT_NO", "CPN_NM", "I_AUTH_NO", "EXPR_DT" }));
		return out;
	}

	static JsonObject memberAccount(Map<String, String> p) {
		JsonObject member = member(p.get("MBR_NO"));
		JsonArray cards = new JsonArray();
		// Cards come only for a real member number. Coupons follow whichever owner field the
		// request carries.
		if (member != null)
			for (JsonElement e : cards(member))
				cards.add(pick(e.getAsJsonObject(), "MBR_CRD_NO", "MBR_CRD", "AVL_TO_DY", "MBR_CRD_TYP_CD", "USE_ABL_RAMT"));
		JsonObject r = ok();
		r.add("CARDS", cards);
		r.add("TICKETS", bound("coupons", owner(p)));
		return r;
	}

	static JsonObject validCoupons(Map<String, String> p) {
		JsonObject r = ok();
		// Coupons of the order's owner, whoever asks.
		r.add("DATAS", bound("coupons", owner(order(p))));
		return r;
	}

	/**
	 * Takes an order object, not request fields; Java picks this overload by the argument type.
	 */
	static String owner(JsonObject order) {
		return s(order, "OWNER");
	}

	static JsonObject vouchers(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonElement e : bound("vouchers", owner(p))) {
			JsonObject v = e.getAsJsonObject();
			JsonObject detail = new JsonObject();
			// The same voucher under the names the voucher list reads.
			detail.add("CPN_NO", v.get("GFTCERT_NO"));
			detail.add("CPN_NM", v.get("CPN_NM"));
			detail.add("CPN_PWD", v.get("I_AUTH_NO"));
			detail.add("USE_TO_DY", v.get("EXPR_DT"));
			out.add(detail);
		}
		JsonObject r = ok();
		r.add("DATAS", out);
		return r;
	}

	/** A voucher, coupon or gift card by number and code; refused when unknown, used, or bound to someone else. */
	static JsonObject ticket(String key, String no, String auth, String owner) {
		JsonObject t = find(list(key), key.equals("coupons") ? "CPN_NO" : "GFTCERT_NO", no);
		// A null `auth` skips the code check, as for coupons. A voucher or gift card with no code
		// sent is checked against "".
		if (t == null || auth != null && !auth.equals(s(t, "I_AUTH_NO")))
			throw refuse("卡号或密码错误");
		// A null `owner` skips the binding check. An unbound ticket passes for anyone.
		if ("1".equals(s(t, "USED")) || owner != null && !empty(s(t, "BOUND")) && !owner.equals(s(t, "BOUND")))
			throw refuse("该券已被使用");
		return t;
	}

	static JsonObject bindVoucher(Map<String, String> p) {
		if (member(p.get("MBR_NO")) == null)
			return fail("请先登录");
		JsonObject v = ticket("vouchers", p.get("GFTCERT_NO"), p.getOrDefault("I_AUTH_NO", ""), null);
		// `ticket` was given no owner, so a voucher bound to someone else reaches this point and
		// is refused here.
		if (!empty(s(v, "BOUND")))
			return fail("该券已绑定");
		v.addProperty("BOUND", p.get("MBR_NO"));
		JsonObject r = ok();
		for (String key : new String[] { "GFTCERT_NO", "CPN_NM", "I_AUTH_NO", "EXPR_DT" })
			r.addProperty(key, s(v, key));
		return r;
	}

	/** Binds a typed coupon to the order's owner when it is free and the order unpaid. */
	static JsonObject validateCoupon(Map<String, String> p) {
		JsonObject o = order(p);
		if (!"UNPAID".equals(s(o, "ORD_STATUS")))
			return fail("订单不能使用优惠券");
		// Only the first coupon typed is checked and bound. Binding does not mark it used;
		// `settle` does that when paying.
		JsonArray typed = JsonParser.parseString(p.getOrDefault("COUPONS_LIST", "[]")).getAsJsonArray();
		if (typed.isEmpty())
			return fail("请输入优惠券号码");
		JsonObject c = ticket("coupons", s(typed.get(0).getAsJsonObject(), "DSC_AUTH_NO"), null, owner(o));
		c.addProperty("BOUND", owner(o));
		JsonObject r = ok();
		for (String key : new String[] { "CPN_NO", "DSC_NM", "AVL_TO_DT" })
			r.addProperty(key, s(c, key));
		return r;
	}

	static JsonObject validateGiftCard(Map<String, String> p) {
		// Gift cards are never bound; only number and code decide.
		JsonObject g = ticket("giftCards", p.get("GFTCERT_NO"), p.getOrDefault("I_AUTH_NO", ""), null);
		JsonObject r = ok();
		r.addProperty("MONEY", s(g, "MONEY"));
		return r;
	}

	static JsonObject memberCard(JsonObject member, String no, String pwd) {
		JsonObject card = member == null ? null : find(member.getAsJsonArray("CARDS"), "MBR_CRD_NO", no);
		// A missing password reads as null and is refused.
		if (card == null || !s(card, "PWD").equals(pwd))
			throw refuse("会员卡号或密码错误");
		return card;
	}

	static JsonObject validateMemberCard(Map<String, String> p) {
		memberCard(member(p.get("MBR_NO")), p.get("MBR_CRD_NO"), p.get("MEMBER_CARD_PWD"));
		return ok();
	}

	/**
	 * What the selected coupons, vouchers, gift card and member card cover of the order and what is
	 * left for a third party (DiscountSummary); with charge, the cards are debited and the coupons used.
	 */
	static JsonObject settle(Map<String, String> p, JsonObject o, boolean charge) {
		String owner = owner(o);
		double left = num(s(o, "TOTAL"));
		List<JsonObject> used = new ArrayList<>();
		double coupons = 0, vouchers = 0;
		for (JsonElement e : JsonParser.parseString(p.getOrDefault("COUPONS_LIST", "[]")).getAsJsonArray()) {
			JsonObject c = ticket("coupons", s(e.getAsJsonObject(), "DSC_AUTH_NO"), null, owner);
			coupons += num(s(c, "DSC_AMT"));
			used.add(c);
		}
		int couponCount = used.size();
		// At most one coupon per ticket: three coupons on a two-seat order are refused.
		if (couponCount > o.getAsJsonArray("SEATS").size())
			throw refuse("优惠券数量不能超过票数");
		for (JsonElement e : JsonParser.parseString(p.getOrDefault("VOUCHERS_LIST", "[]")).getAsJsonArray()) {
			JsonObject v = ticket("vouchers", s(e.getAsJsonObject(), "GFTCERT_NO"), s(e.getAsJsonObject(), "I_AUTH_NO"), owner);
			vouchers += num(s(v, "AMT"));
			used.add(v);
		}
		coupons = Math.min(coupons, left);
		// `left` is reduced by the coupons inside the call, so the vouchers are capped at what the
		// coupons left over.
		vouchers = Math.min(vouchers, left -= coupons);
		left -= vouchers;
		JsonObject gift = empty(p.get("GFTCERT_NO")) ? null
				: ticket("giftCards", p.get("GFTCERT_NO"), p.getOrDefault("GFTCERT_AUTH_NO", ""), null);
		double giftAmt = gift == null ? 0 : Math.min(num(s(gift, "MONEY")), left);
		left -= giftAmt;
		JsonObject card = empty(p.get("MBR_CRD_NO")) ? null
				: memberCard(member(owner), p.get("MBR_CRD_NO"), p.get("MEMBER_CARD_PWD"));
		double cardAmt = card == null ? 0 : Math.min(num(s(card, "USE_ABL_RAMT")), left);
		left -= cardAmt;
		if (charge) {
			for (JsonObject t : used)
				t.addProperty("USED", "1");
			if (gift != null)
				gift.addProperty("MONEY", money(num(s(gift, "MONEY")) - giftAmt));
			if (card != null)
				card.addProperty("USE_ABL_RAMT", money(num(s(card, "USE_ABL_RAMT")) - cardAmt));
		}
		JsonObject d = new JsonObject();
		d.addProperty("TOT_STCKT_CNT", o.getAsJsonArray("SEATS").size());
		d.addProperty("TOT_STORE_CNT", quantity(o));
		d.addProperty("COUPON_CNT", couponCount);
		d.addProperty("COUPON_DSC_AMT", coupons);
		d.addProperty("VOUCHER_CNT", used.size() - couponCount);
		d.addProperty("VOUCHER_DSC_AMT", vouchers);
		d.addProperty("GIFT_CARD_AMT", giftAmt);
		d.addProperty("GIFT_CARD_DSC_AMT", 0);
		d.addProperty("GIFT_DSC_SEAT_CNT", 0);
		d.addProperty("MBR_CARD_AMT", cardAmt);
		d.addProperty("MBR_CARD_DSC_AMT", 0);
		d.addProperty("MBR_DSC_SEAT_CNT", 0);
		d.addProperty("WATCH_CNT", 0);
		d.addProperty("WATCH_DSC_AMT", 0);
		// Rounded to cents: 33.333 gives 33.33.
		d.addProperty("THIRD_AMT", Math.round(left * 100) / 100.0);
		return d;
	}

	static JsonObject discount(Map<String, String> p) {
		JsonObject r = ok();
		// A preview: nothing is charged.
		r.add("DATAS", settle(p, unpaid(p), false));
		return r;
	}

	/** The order to pay; a paid one answers "113" (already paid). */
	static JsonObject unpaid(Map<String, String> p) {
		JsonObject o = order(p);
		if ("COMPLETED".equals(s(o, "ORD_STATUS")))
			throw new Refusal("113", "订单已支付");
		if (!"UNPAID".equals(s(o, "ORD_STATUS")))
			throw refuse("订单已取消");
		return o;
	}

	/** Pays with what the selections cover; the seats are sold once nothing is left to pay. */
	static JsonObject directPay(Map<String, String> p) {
		JsonObject o = unpaid(p);
		// Runs `settle` twice: a preview that refuses when money is still owed, then the charging
		// run in `complete`.
		if (num(s(settle(p, o, false), "THIRD_AMT")) > 0)
			return fail("余额不足，请选择支付方式");
		complete(p, o);
		return ok();
	}

	/** Charges the selections and sells the seats. */
	static void complete(Map<String, String> p, JsonObject o) {
		settle(p, o, true);
		o.addProperty("ORD_STATUS", "COMPLETED");
		// `boughtToday` counts the order from this day on.
		o.addProperty("PAID_DY", LocalDate.now().format(DAY));
		// A mobile sent with the payment replaces the one stored with the order.
		if (!empty(p.get("MOBILE_NO")))
			o.addProperty("MOBILE_NO", p.get("MOBILE_NO"));
	}

	/** Third-party payment data for what is left to pay; the order stays unpaid until the provider's notice (payNotice). */
	static JsonObject thirdParty(Map<String, String> p) {
		JsonObject o = unpaid(p);
		// The request fields are kept, so the provider's notice can later settle with the same
		// selections. Each call replaces the earlier set.
		o.add("PAY_PARAMS", GSON.toJsonTree(p));
		JsonObject r = ok();
		r.addProperty("PRICE", money(num(s(settle(p, o, false), "THIRD_AMT"))));
		r.addProperty("TITLE", s(o.getAsJsonObject("SHOW"), "MOV_NM"));
		r.addProperty("DESC", o.getAsJsonArray("SEATS").size() + "张电影票 订单" + s(o, "ORDER_NO"));
		return r;
	}

	static JsonObject alipayParams(Map<String, String> p) {
		JsonObject r = thirdParty(p);
		r.addProperty("ALIPAY_AUTH_NO", s(data.getAsJsonObject("payment"), "ALIPAY_AUTH_NO"));
		return r;
	}

	static JsonObject alipayRequest(Map<String, String> p) {
		JsonObject r = thirdParty(p);
		r.addProperty("CONTENT", "<html><body><form method=\"post\" action=\"" + s(data.getAsJsonObject("payment"), "ALIPAY_WEB_URL")
				+ "\"><input type=\"hidden\" name=\"ORDER_NO\" value=\"" + s(order(p), "ORDER_NO")
				+ "\"/><input type=\"hidden\" name=\"PRICE\" value=\"" + s(r, "PRICE") + "\"/></form></body></html>");
		return r;
	}

	static JsonObject unionPayParams(Map<String, String> p) {
		JsonObject r = thirdParty(p);
		JsonObject o = order(p);
		// The order number plus the current millis modulo 100000, unpadded: millis ending 04217
		// append "4217". Each call replaces the earlier `TRADETN`, so a notice naming an older one
		// finds no order.
		o.addProperty("TRADETN", s(o, "ORDER_NO") + System.currentTimeMillis() % 100000);
		r.addProperty("TRADETN", s(o, "TRADETN"));
		return r;
	}

	/**
	 * The payment provider's notice that a trade was paid (Alipay: out_trade_no, the order code;
	 * UnionPay: tn, the trade number): the order is paid with the selections its payment was asked with.
	 */
	static JsonObject payNotice(Map<String, String> p) {
		// A `tn` wins over `out_trade_no`.
		JsonObject o = empty(p.get("tn")) ? find(list("orders"), "ORDER_NO", p.get("out_trade_no"))
				: find(list("orders"), "TRADETN", p.get("tn"));
		// Only orders whose third-party payment was asked for (those with `PAY_PARAMS`) can be
		// paid by a notice.
		if (o == null || !o.has("PAY_PARAMS"))
			return fail("交易不存在");
		if ("UNPAID".equals(s(o, "ORD_STATUS")))
			complete(GSON.fromJson(o.get("PAY_PARAMS"), Map.class), o);
		return ok();
	}

	// ---- members ----

	static JsonObject byAccount(String key, String value) {
		// The first member with that field value, as a live record.
		return find(list("members"), key, value);
	}

	static JsonObject signedIn(Map<String, String> p) {
		JsonObject m = member(p.get("MBR_NO"));
		if (m == null)
			throw refuse("请先登录");
		return m;
	}

	/** The member as the app reads it (CgvUserInfo): no password or cards, the favourite cinema as thatInfo. */
	static JsonObject userInfo(JsonObject m) {
		// A deep copy, so removing the private fields leaves the record intact.
		JsonObject out = m.deepCopy();
		for (String key : new String[] { "PWD", "CARDS", "WISHES", "WISHES_SEEN", "BINDINGS" })
			out.remove(key);
		JsonObject cinema = find(list("cinemas"), "THAT_CD", s(m, "MBR_FAV_THAT"));
		if (cinema != null) {
			// An empty field map means no location, so `thatInfo` has no `DIS`.
			out.add("thatInfo", cinema(cinema, Map.of()));
			out.addProperty("MBR_FAV_THAT_NM", s(cinema, "THAT_NM"));
			out.addProperty("MBR_FAV_THAT_CITY", s(cinema, "CITY_CD"));
		}
		return out;
	}

	static JsonObject loggedIn(JsonObject m, String infoKey) {
		JsonObject r = ok();
		// The info key differs by route: "memberInfo" for login and "USER-INFO" for third-party
		// login.
		r.addProperty("M_TYPE", s(m, "M_TYPE"));
		r.add(infoKey, userInfo(m));
		return r;
	}

	static JsonObject newMember(String type) {
		JsonObject m = new JsonObject();
		// 100001 plus the current count: with 3 members the new one is "100004". Members are never
		// removed, so numbers do not repeat.
		m.addProperty("MBR_NO", String.valueOf(100001 + list("members").size()));
		m.addProperty("M_TYPE", type);
		for (String key : new String[] { "MOBILE_NO", "MBR_NM", "MBR_NKNM", "SEC_FG_CD", "BIRTHDAY", "MBR_IMG", "MBR_FAV_THAT" })
			m.addProperty(key, "");
		for (String key : new String[] { "NKNM_CORCT_YN", "BIRTH_CORCT_YN", "HCrd_YN", "HCou_YN" })
			m.addProperty(key, "0");
		m.add("CARDS", new JsonArray());
		list("members").add(m);
		return m;
	}

	/** Checks CHECK_MSG against the code last sent to the mobile for that purpose, and uses it up. */
	static void checkCode(Map<String, String> p, String mobile, String type) {
		// The code is removed before it is compared, so a wrong guess also uses it up. Keys take
		// the form "mobile|type".
		JsonElement sent = data.getAsJsonObject("codes").remove(mobile + "|" + type);
		if (sent == null || !sent.getAsString().equals(p.get("CHECK_MSG")))
			throw refuse("验证码错误");
	}

	static JsonObject sendCode(Map<String, String> p) {
		String mobile = p.getOrDefault("MOBILE_NO", ""), type = p.getOrDefault("TYPE", "");
		JsonObject m = byAccount("MOBILE_NO", mobile);
		boolean member = m != null && "1".equals(s(m, "M_TYPE"));
		// Eleven digits starting with 1. Other refusals are checked only after this one.
		if (!mobile.matches("1\\d{10}"))
			return fail("手机号码格式不正确");
		// Type "1" (register or SMS login) answers "77" for a full member. Type "2" (password
		// reset) needs one. Type "4" (new phone) needs a number that no record uses.
		if ("1".equals(type) && member)
			return reply("77", "该手机号已注册");
		if ("2".equals(type) && !member)
			return fail("该手机号未注册");
		if ("4".equals(type) && m != null)
			return fail("该手机号已被使用");
		// Every mobile gets the same `smsCode` from the data file. A new request replaces any
		// unused code for that mobile and type.
		data.getAsJsonObject("codes").addProperty(mobile + "|" + type, s(data, "smsCode"));
		return ok();
	}

	/** By password (PWD), or by SMS code, which signs a new mobile in as a mobile-only user (M_TYPE 3). */
	static JsonObject login(Map<String, String> p) {
		boolean email = !empty(p.get("EMAIL"));
		// A non-empty `EMAIL` makes it the account; otherwise the mobile is used.
		String account = email ? p.get("EMAIL") : p.getOrDefault("MOBILE_NO", "");
		JsonObject m = byAccount(email ? "EMAIL" : "MOBILE_NO", account);
		if (!empty(p.get("PWD"))) {
			// The password path does not look at `M_TYPE`.
			if (m == null || !p.get("PWD").equals(s(m, "PWD")))
				return fail("账号或密码错误");
		} else {
			// SMS login uses type "1" codes, the same ones that registration uses.
			checkCode(p, account, "1");
			if (m == null) {
				m = newMember("3");
				m.addProperty("MOBILE_NO", account);
			}
		}
		return loggedIn(m, "memberInfo");
	}

	static JsonObject register(Map<String, String> p) {
		String mobile = p.getOrDefault("MOBILE_NO", "");
		JsonObject m = byAccount("MOBILE_NO", mobile);
		// Only a full member (`M_TYPE` 1) is refused. A record of any other type with this mobile
		// is upgraded in place.
		if (m != null && "1".equals(s(m, "M_TYPE")))
			return fail("该手机号已注册");
		// A wrong code throws before anything changes.
		checkCode(p, mobile, "1");
		if (m == null)
			m = newMember("1");
		m.addProperty("MOBILE_NO", mobile);
		m.addProperty("M_TYPE", "1");
		m.addProperty("PWD", p.get("PWD"));
		return ok();
	}

	static JsonObject beMember(Map<String, String> p) {
		JsonObject m = byAccount("MOBILE_NO", p.get("MOBILE_NO"));
		// Only a mobile-only record can be upgraded this way, and without a code.
		if (m == null || !"3".equals(s(m, "M_TYPE")) || empty(p.get("PWD")))
			return fail("不能成为会员");
		m.addProperty("M_TYPE", "1");
		m.addProperty("PWD", p.get("PWD"));
		return ok();
	}

	/** The member bound to this account of QQ/Weibo/WeChat, else its own third-party record (M_TYPE 2). */
	static JsonObject thirdPartyLogin(Map<String, String> p) {
		String type = p.getOrDefault("OPEN_TYPE", ""), id = p.getOrDefault("OPEN_ID", "");
		if (id.isEmpty())
			return fail("授权失败");
		for (JsonElement e : list("members")) {
			// `BINDINGS` maps `OPEN_TYPE` to the open id, so an id bound to a member signs in as
			// that member.
			JsonObject bindings = e.getAsJsonObject().getAsJsonObject("BINDINGS");
			if (bindings != null && id.equals(s(bindings, type)))
				return loggedIn(e.getAsJsonObject(), "USER-INFO");
		}
		JsonObject m = null;
		// If several own records match, the last one wins.
		for (JsonElement e : where(list("members"), "THIRD_PARTY_MBR_TYPE_CODE", type))
			if (id.equals(s(e.getAsJsonObject(), "OPEN_ID")))
				m = e.getAsJsonObject();
		if (m == null) {
			m = newMember("2");
			m.addProperty("OPEN_ID", id);
			// The `T` number lets `member` find the record by either number.
			m.addProperty("THIRD_PARTY_MBR_NO", "T" + s(m, "MBR_NO"));
			m.addProperty("THIRD_PARTY_MBR_TYPE_CODE", type);
		}
		m.addProperty("THIRD_PARTY_MBR_IMG_PATH", p.getOrDefault("LOGO_URL", ""));
		// Decoded a second time after the form decoding. Nickname and picture are refreshed on
		// every login.
		String nick = URLDecoder.decode(p.getOrDefault("NICK_NAME", ""), StandardCharsets.UTF_8);
		m.addProperty("THIRD_PARTY_MBR_NKNM", nick);
		m.addProperty("MBR_NKNM", nick);
		return loggedIn(m, "USER-INFO");
	}

	static JsonObject bindEmail(Map<String, String> p) {
		JsonObject m = byAccount("EMAIL", p.get("EMAIL"));
		if (m == null || !s(m, "PWD").equals(p.get("PWD")))
			return fail("账号或密码错误");
		// Expects a code sent with an empty `TYPE`, stored under "mobile|".
		checkCode(p, p.getOrDefault("MOBILE_NO", ""), "");
		m.addProperty("MOBILE_NO", p.get("MOBILE_NO"));
		return ok();
	}

	static JsonObject resetPassword(Map<String, String> p) {
		JsonObject m = byAccount("MOBILE_NO", p.get("MOBILE_NO"));
		if (m == null || !"1".equals(s(m, "M_TYPE")))
			return fail("该手机号未注册");
		// Needs a type "2" code.
		checkCode(p, p.get("MOBILE_NO"), "2");
		m.addProperty("PWD", p.get("NEW_PWD"));
		return ok();
	}

	static JsonObject memberInfo(Map<String, String> p) {
		JsonObject r = ok();
		r.add("MBR_INFO", userInfo(signedIn(p)));
		return r;
	}

	/** Name and nickname come URL-encoded; birthday and nickname can be set once. */
	static JsonObject updateMemberInfo(Map<String, String> p) {
		JsonObject m = signedIn(p);
		// `&&` binds tighter than `||`: a nickname or birthday that has already been set cannot be
		// sent again.
		if (p.containsKey("MBR_NKNM") && "1".equals(s(m, "NKNM_CORCT_YN")) || p.containsKey("BIRTHDAY") && "1".equals(s(m, "BIRTH_CORCT_YN")))
			return fail("昵称和生日只能修改一次");
		if (!empty(p.get("MBR_FAV_THAT")) && find(list("cinemas"), "THAT_CD", p.get("MBR_FAV_THAT")) == null)
			return fail("影院不存在");
		for (String key : new String[] { "MBR_NM", "MBR_NKNM" })
			if (p.containsKey(key))
				m.addProperty(key, URLDecoder.decode(p.get(key), StandardCharsets.UTF_8));
		for (String key : new String[] { "BIRTHDAY", "SEC_FG_CD", "MBR_FAV_THAT" })
			if (p.containsKey(key))
				m.addProperty(key, p.get(key));
		// Any stored nickname locks it after this save, even when the request did not change it;
		// the birthday works the same way.
		if (!empty(s(m, "MBR_NKNM")))
			m.addProperty("NKNM_CORCT_YN", "1");
		if (!empty(s(m, "BIRTHDAY")))
			m.addProperty("BIRTH_CORCT_YN", "1");
		JsonObject r = ok();
		r.addProperty("BIRTH_CORCT_YN", s(m, "BIRTH_CORCT_YN"));
		return r;
	}

	static JsonObject updatePhone(Map<String, String> p) {
		JsonObject m = signedIn(p);
		// Members holding a card (`HCrd_YN` "1") cannot change their number.
		if ("1".equals(s(m, "HCrd_YN")))
			return fail("持卡会员不能修改手机号");
		if (!s(m, "PWD").equals(p.get("PWD")))
			return fail("密码错误");
		if (byAccount("MOBILE_NO", p.get("MOBILE_NO")) != null)
			return fail("该手机号已被使用");
		// The type "4" code is used up only after the other checks pass.
		checkCode(p, p.get("MOBILE_NO"), "4");
		m.addProperty("MOBILE_NO", p.get("MOBILE_NO"));
		return ok();
	}

	static JsonObject updatePassword(Map<String, String> p) {
		JsonObject m = signedIn(p);
		if (!s(m, "PWD").equals(p.get("OLD_PWD")))
			return fail("原密码错误");
		if (empty(p.get("NEW_PWD")))
			return fail("请输入新密码");
		m.addProperty("PWD", p.get("NEW_PWD"));
		return ok();
	}

	/** Keeps the picture, served on the image host, as the member's MBR_IMG. */
	static JsonObject uploadImage(Map<String, String> p) {
		JsonObject m = signedIn(p);
		if (empty(p.get("img")))
			return fail("请选择图片");
		String path = "avatar/" + s(m, "MBR_NO") + "-" + System.currentTimeMillis() + ".png";
		// The ISO-8859-1 text from `params` turns back into the original bytes. The key has the
		// leading slash that GET paths carry, while `MBR_IMG` stores the path without it.
		uploads.put("/" + path, p.get("img").getBytes(StandardCharsets.ISO_8859_1));
		m.addProperty("MBR_IMG", path);
		JsonObject r = ok();
		r.addProperty("IMAGE_URL", path);
		return r;
	}

	static JsonObject bindings(JsonObject m) {
		// Creates an empty `BINDINGS` on first access, even on a read.
		if (!m.has("BINDINGS"))
			m.add("BINDINGS", new JsonObject());
		return m.getAsJsonObject("BINDINGS");
	}

	/** STATUS1..3 for QQ, Weibo, WeChat (OPEN_TYPE 0..2): "0" bound. */
	static JsonObject bindingStatus(Map<String, String> p) {
		JsonObject bindings = bindings(signedIn(p));
		JsonObject r = ok();
		for (int type = 0; type < 3; type++)
			r.addProperty("STATUS" + (type + 1), bindings.has(String.valueOf(type)) ? "0" : "1");
		return r;
	}

	static JsonObject bindThirdParty(Map<String, String> p) {
		JsonObject bindings = bindings(signedIn(p));
		String type = p.getOrDefault("OPEN_TYPE", "");
		// Any `TYPE` other than "1" unbinds that type, and answers success even when nothing was
		// bound.
		if (!"1".equals(p.get("TYPE"))) {
			bindings.remove(type);
			return ok();
		}
		if (empty(p.get("OPEN_ID")))
			return fail("授权失败");
		// Scans every member, the requester included, so an id the requester already holds is
		// refused as well. The scan also gives every member an empty `BINDINGS`.
		for (JsonElement e : list("members"))
			if (p.get("OPEN_ID").equals(s(bindings(e.getAsJsonObject()), type)))
				return fail("该账号已绑定其他会员");
		bindings.addProperty(type, p.get("OPEN_ID"));
		return ok();
	}

	/** The web pages' session for a signed-in account (the cookie is set by the exchange). */
	static JsonObject webLogin(Map<String, String> p) {
		String id = p.getOrDefault("LOGIN_ID", "");
		// `LOGIN_TYPE` "2" matches a third-party record's `OPEN_ID`; other types match the mobile.
		// Ids held only in `BINDINGS` are not searched.
		boolean third = "2".equals(p.get("LOGIN_TYPE"));
		for (JsonElement e : list("members"))
			if (!id.isEmpty() && id.equals(s(e.getAsJsonObject(), third ? "OPEN_ID" : "MOBILE_NO"))) {
				JsonObject r = ok();
				r.addProperty("MBR_NO", s(e.getAsJsonObject(), "MBR_NO")); // the session's member; the exchange takes it out
				return r;
			}
		return fail("未登录");
	}

	// ---- images ----

	/** A small solid-colour PNG whose colour follows the path, so that each poster looks different. */
	static byte[] png(String path) throws IOException {
		// Masking with 0x7f and setting 0x40 keeps each channel between 64 and 127, so paths with
		// different hashes give different mid-dark colours.
		int w = 90, h = 120, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				// Each scanline starts with filter type 0 (none), as PNG requires.
				z.write(0);
				for (int x = 0; x < w; x++) {
					// `write` keeps only the low 8 bits, so shifting right by 16 is enough for
					// red.
					z.write(rgb >> 16);
					z.write(rgb >> 8 & 0xff);
					z.write(rgb & 0xff);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		// Width, height, bit depth 8 and colour type 2 (RGB). The three trailing bytes stay 0,
		// meaning default compression, no filtering method change and no interlace.
		java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
		chunk(png, "IHDR", ihdr.array());
		// `DeflaterOutputStream` writes the zlib-wrapped stream that IDAT needs; it was closed,
		// and so finished, above.
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	/**
	 * Writes the length, the type, the data, then a CRC computed over the type and data only. The
	 * cast keeps the CRC's low 32 bits.
	 */
	static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(body);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
