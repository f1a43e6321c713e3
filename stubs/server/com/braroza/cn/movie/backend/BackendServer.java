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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	static final String OK = "00";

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
	}

	static JsonObject data;
	static final Map<String, byte[]> uploads = new HashMap<>();
	private static boolean started;

	/** Starts the server once per JVM (in the system class loader, whichever sandbox calls it). */
	public static synchronized void start() {
		ClassLoader system = ClassLoader.getSystemClassLoader();
		try {
			if (BackendServer.class.getClassLoader() != system) {
				system.loadClass(BackendServer.class.getName()).getMethod("start").invoke(null);
				return;
			}
			if (started)
				return;
			File base = new File(System.getProperty("basedir", System.getProperty("user.dir")));
			try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(base, "stubs/backend-data.json")),
					StandardCharsets.UTF_8)) {
				data = JsonParser.parseReader(in).getAsJsonObject();
			}
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(base, "target/tls/server.p12"))));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", BackendServer::exchange);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("backend replacement did not start", e);
		}
	}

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

	static void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (!"POST".equals(ex.getRequestMethod())) {
				byte[] out = uploads.containsKey(path) ? uploads.get(path) : png(path);
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : out.length);
				ex.getResponseBody().write(out);
				return;
			}
			Map<String, String> params = params(ex.getRequestHeaders().getFirst("Content-Type"), body);
			Function<Map<String, String>, JsonObject> route = ROUTES.get(path);
			JsonObject reply;
			synchronized (BackendServer.class) {
				expireOrders();
				reply = route == null ? fail("404", "未知接口 " + path) : route.apply(params);
			}
			if (path.endsWith("/loginFromApp.fo") && OK.equals(s(reply, "RS_CD")))
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/");
			byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Form fields (UTF-8) or, for the one upload, the multipart parts: a file part is kept as ISO-8859-1 text. */
	static Map<String, String> params(String type, byte[] body) {
		Map<String, String> p = new HashMap<>();
		if (type != null && type.startsWith("multipart/form-data")) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : text.split(boundary)) {
				int head = part.indexOf("\r\n\r\n");
				int name = part.indexOf("name=\"");
				if (head < 0 || name < 0 || name > head)
					continue;
				String value = part.substring(head + 4, part.length() - 2);
				if (!part.substring(0, head).contains("filename="))
					value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				p.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
			}
			return p;
		}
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
		return result(OK, "成功");
	}

	static JsonObject fail(String msg) {
		return result("99", msg);
	}

	static JsonObject fail(String code, String msg) {
		return result(code, msg);
	}

	static JsonObject result(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("RS_CD", code);
		r.addProperty("", code);
		r.addProperty("RS_MSG", msg);
		r.addProperty("RC_MSG", msg);
		return r;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static boolean empty(String v) {
		return v == null || v.isEmpty() || "null".equals(v);
	}

	static JsonArray list(String key) {
		return data.getAsJsonArray(key);
	}

	static JsonObject find(JsonArray array, String key, String value) {
		if (empty(value))
			return null;
		for (JsonElement e : array)
			if (value.equals(s(e.getAsJsonObject(), key)))
				return e.getAsJsonObject();
		return null;
	}

	static JsonArray where(JsonArray array, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : array)
			if (value.equals(s(e.getAsJsonObject(), key)))
				out.add(e);
		return out;
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	// ---- start and main screen ----

	static JsonObject clientVersion(Map<String, String> p) {
		JsonObject v = data.getAsJsonObject("version");
		JsonObject r = ok();
		String client = p.getOrDefault("VERSION", "");
		if (compareVersions(s(v, "VER_NM"), client) > 0) {
			// update type: "1" optional; a client older than MIN_VER must update, and the forced
			// type is the value the intro screen compares with (blank in the app)
			String type = compareVersions(s(v, "MIN_VER"), client) > 0 ? "" : "1";
			JsonObject info = new JsonObject();
			info.addProperty("VER_NM", s(v, "VER_NM"));
			info.addProperty("UPD_TYP", type);
			info.addProperty("FILE_PATH", s(v, "FILE_PATH"));
			info.addProperty("VER_DESC", s(v, "VER_DESC"));
			info.addProperty("", type);
			r.add("versionInfo", info);
		}
		return r;
	}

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
			if (best == null || num(s(c, "DIS")) < num(s(best, "DIS")))
				best = c;
		}
		return best;
	}

	static boolean located(Map<String, String> p) {
		return num(p.get("LATIT")) != 0 || num(p.get("LNGT")) != 0;
	}

	/** A copy of the cinema with its city name and, when the request has a location, its distance in km. */
	static JsonObject cinema(JsonObject c, Map<String, String> p) {
		JsonObject out = c.deepCopy();
		out.addProperty("CITY_NM", s(find(list("cities"), "CITY_CD", s(c, "CITY_CD")), "CITY_NM"));
		out.addProperty("THAT_NM_DISP", s(c, "THAT_NM"));
		out.addProperty("IMGURL", c.getAsJsonArray("IMAGELIST").get(0).getAsString());
		if (located(p)) {
			double lat = Math.toRadians(num(p.get("LATIT"))), lat2 = Math.toRadians(num(s(c, "LATIT")));
			double dLng = Math.toRadians(num(s(c, "LNGT")) - num(p.get("LNGT")));
			double km = 6371 * Math.acos(Math.min(1, Math.sin(lat) * Math.sin(lat2)
					+ Math.cos(lat) * Math.cos(lat2) * Math.cos(dLng)));
			out.addProperty("DIS", String.format("%.1f", km));
		}
		return out;
	}

	static JsonObject latestNotify(Map<String, String> p) {
		JsonObject r = ok();
		String url = s(data.getAsJsonObject("notice"), "NOTIFY_URL");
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
		for (JsonObject o : orders(owner(p)))
			if ("COMPLETED".equals(s(o, "ORD_STATUS")) && showStart(show(s(o, "SCN_SCH_SEQ"))).isAfter(LocalDateTime.now()))
				count++;
		JsonObject r = ok();
		r.addProperty("ORDER_COUNT", count);
		return r;
	}

	// ---- movies and wishes ----

	static JsonObject homeListMovie(Map<String, String> p) {
		String type = p.getOrDefault("TYPE", "1");
		JsonObject member = member(p.get("MBR_NO"));
		JsonArray movies = new JsonArray();
		for (JsonElement e : list("movies")) {
			JsonObject m = movie(e.getAsJsonObject(), member);
			boolean showing = "1".equals(s(m, "BUY_FLAG"));
			if ("3".equals(type) ? "1".equals(s(m, "IS_USER_EXPERTED")) : showing == "1".equals(type))
				movies.add(m);
		}
		if ("3".equals(type) && member == null)
			return fail("请先登录");
		JsonObject r = ok();
		r.add("1".equals(type) ? "hotMovieList" : "2".equals(type) ? "upComingMovieList" : "expectMovieList", movies);
		return r;
	}

	/** A copy of the movie with the wish count, its text, and whether the member wishes it. */
	static JsonObject movie(JsonObject m, JsonObject member) {
		JsonObject out = m.deepCopy();
		out.addProperty("EXPERTCOUNTSTR", s(m, "EXPERTCOUNT") + "人想看");
		out.addProperty("BUYCOUNTSTR", s(m, "BUYCOUNT") + "人购票");
		out.addProperty("IS_USER_EXPERTED", wishes(member).contains(m.get("MOV_CD")) ? "1" : "0");
		return out;
	}

	static JsonArray wishes(JsonObject member) {
		if (member == null)
			return new JsonArray();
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
		boolean add = "1".equals(p.get("TYPE"));
		if (add == wishes.contains(m.get("MOV_CD")))
			return fail(add ? "已经想看" : "没有想看");
		if (add)
			wishes.add(m.get("MOV_CD"));
		else
			wishes.remove(m.get("MOV_CD"));
		m.addProperty("EXPERTCOUNT", String.valueOf((int) num(s(m, "EXPERTCOUNT")) + (add ? 1 : -1)));
		return ok();
	}

	/** Wished movies that can be bought and that the member has not yet been told of. */
	static JsonArray wishNews(JsonObject member) {
		JsonArray news = new JsonArray();
		JsonArray seen = member.has("WISHES_SEEN") ? member.getAsJsonArray("WISHES_SEEN") : new JsonArray();
		for (JsonElement code : wishes(member)) {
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
		member.getAsJsonArray("WISHES_SEEN").addAll(wishNews(member));
		return ok();
	}

	// ---- cinemas and schedules ----

	static JsonObject city(String cityCd, Map<String, String> p) {
		JsonObject c = find(list("cities"), "CITY_CD", cityCd);
		if (c == null)
			return null;
		JsonObject out = c.deepCopy();
		JsonArray cinemas = new JsonArray();
		for (JsonElement e : where(list("cinemas"), "CITY_CD", cityCd))
			cinemas.add(cinema(e.getAsJsonObject(), p));
		out.addProperty("CINEMACOUNT", String.valueOf(cinemas.size()));
		out.add("CINEMALIST", cinemas);
		return out;
	}

	static JsonObject cityAndThat(Map<String, String> p) {
		JsonArray cities = new JsonArray();
		for (JsonElement e : list("cities"))
			cities.add(city(s(e.getAsJsonObject(), "CITY_CD"), p));
		JsonObject r = ok();
		r.add("currentCityInfo", located(p) ? city(s(nearestCinema(p), "CITY_CD"), p) : null);
		r.add("cityThatInfoList", cities);
		return r;
	}

	static JsonObject nearestCity(Map<String, String> p) {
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
					show.addProperty("SCN_SCH_SEQ", s(plan, "THAT_CD") + s(plan, "SCREEN_CD") + date.format(DAY)
							+ time.getAsString().replace(":", ""));
					show.addProperty("SCN_DY", date.format(DAY));
					show.addProperty("SCN_FR_TM", time.getAsString());
					show.addProperty("SCN_TO_TM", from.plusMinutes((long) num(s(movie, "SCN_TM"))).toString());
					show.addProperty("MOV_NM", s(movie, "MOV_NM"));
					show.addProperty("FILE_PATH", s(movie, "IMAGE_URL"));
					show.addProperty("IMAGE_URL", s(movie, "IMAGE_URL"));
					show.addProperty("SCREEN_NM", s(screen, "SCREEN_NM"));
					show.addProperty("MOV_TYP_CD", s(plan, "MOV_TYP"));
					show.addProperty("SEAT_CNT", String.valueOf(seats(show).size()));
					show.addProperty("BFLAG", LocalDateTime.of(date, from).isAfter(LocalDateTime.now()) ? "1" : "0");
					out.add(show);
				}
		}
		out.sort((a, b) -> s(a, "SCN_SCH_SEQ").compareTo(s(b, "SCN_SCH_SEQ")));
		return out;
	}

	static JsonObject show(String seq) {
		for (JsonObject show : shows())
			if (show.get("SCN_SCH_SEQ").getAsString().equals(seq))
				return show;
		return null;
	}

	static LocalDateTime showStart(JsonObject show) {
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
		r.add("INFOS", dates.isEmpty() ? new JsonArray()
				: showsOf(thatCd, movieCd, s(dates.get(0).getAsJsonObject(), "SCN_DY")));
		return r;
	}

	static JsonObject scheduleAll(Map<String, String> p) {
		String thatCd = p.get("THAT_CD");
		JsonArray moves = new JsonArray();
		List<String> seen = new ArrayList<>();
		for (JsonElement e : showsOf(thatCd, null, null)) {
			String code = s(e.getAsJsonObject(), "MOV_CD");
			if (!seen.contains(code)) {
				seen.add(code);
				moves.add(e);
			}
		}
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
		int rows = screen.get("ROWS").getAsInt(), cols = screen.get("COLS").getAsInt();
		for (int y = 1; y <= rows; y++) {
			boolean couple = screen.getAsJsonArray("COUPLE_ROWS").contains(new JsonPrimitive(y));
			for (int x = 1, n = 1; x <= cols; x++) {
				if (screen.getAsJsonArray("AISLES").contains(new JsonPrimitive(x)))
					continue;
				String code = String.format("%s%s%02d%02d", s(show, "THAT_CD"), s(show, "SCREEN_CD"), y, x);
				JsonObject seat = new JsonObject();
				seat.addProperty("IBKT_STM_SEAT_CD", code);
				seat.addProperty("SEAT_LOC_NO", String.format("%02d%02d", y, n));
				seat.addProperty("ROW_NM", String.valueOf(y));
				seat.addProperty("SEAT_NO", String.valueOf(n));
				seat.addProperty("ROWNUM", String.valueOf(y));
				seat.addProperty("COLUMNNUM", String.valueOf(n++));
				seat.addProperty("YCOORD", String.valueOf(y));
				seat.addProperty("XCOORD", String.valueOf(x));
				seat.addProperty("SEAT_GRD_CD", s(show, "SEAT_GRD_CD"));
				seat.addProperty("SEAT_YN", "Y");
				seat.addProperty("SEAT_FG_CD", couple ? "2" : "1");
				seat.addProperty("SEAT_COLR_VAL", couple ? "#FF6699" : "#FFFFFF");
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
		JsonObject cinema = find(list("cinemas"), "SARFT_THAT_CD", p.get("SARFT_THAT_CD"));
		if (show == null || cinema == null || !s(cinema, "THAT_CD").equals(s(show, "THAT_CD")))
			return fail("场次不存在");
		Map<String, String> taken = takenSeats(s(show, "SCN_SCH_SEQ"));
		JsonArray seats = new JsonArray();
		int rows = 0, cols = 0;
		for (JsonObject seat : seats(show)) {
			String status = taken.get(s(seat, "IBKT_STM_SEAT_CD"));
			if (status != null)
				seat.addProperty("STATUS", status);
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
			if (no.equals(s(m, "MBR_NO")) || no.equals(s(m, "THIRD_PARTY_MBR_NO")))
				return m;
		}
		return null;
	}

	/** Whose request it is: the member number, else the third-party number, else the mobile (ID-B). */
	static String owner(Map<String, String> p) {
		for (String key : new String[] { "MBR_NO", "NON_MBR_NO", "MOBILE_NO" })
			if (!empty(p.get(key)))
				return p.get(key);
		return "";
	}

	static List<JsonObject> orders(String owner) {
		List<JsonObject> out = new ArrayList<>();
		if (!data.has("orders"))
			data.add("orders", new JsonArray());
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

	// ---- images ----

	/** A small solid-colour PNG whose colour follows the path, so that each poster looks different. */
	static byte[] png(String path) throws IOException {
		int w = 90, h = 120, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8 & 0xff);
					z.write(rgb & 0xff);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2);
		chunk(png, "IHDR", ihdr.array());
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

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
