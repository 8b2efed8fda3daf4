/*
 * Stand-in for the SDK's server (a game's server), its carrier gateways and its billing side: one
 * small HTTP server on localhost that keeps accounts, sessions, SMS codes and orders in memory.
 *
 * Wire format: every request is a POST of form fields to {base}{path}; path is sdk, order, datas,
 * platform, pregate or carrier, and the field "do" names the action. Every request also carries
 * appid, channel and (when logged in) sessionid. Every reply is one JSON object: "ret" 1 for
 * success, any other value with "msg" for an error ("ui":1 asks the SDK to show the error), plus
 * the action's own fields. GET {base}agreement.html and news.html give pages. SMS codes are not
 * sent anywhere: smsCode(to) reads the last one. An order is never paid: order_state answers NOTPAY.
 */
package com.eltator.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
	/** What the server tells the SDK; tests and the example set these. */
	public final Map<String, Object> settings = new ConcurrentHashMap<>();
	public final List<String> reports = new ArrayList<>();
	private final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, String[]> carrier = new ConcurrentHashMap<>();
	private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private final String appKey;
	private HttpServer http;
	private String base;

	public SdkServer(String appKey) {
		this.appKey = appKey;
	}

	/** Starts on this port (0 = any free one) and returns the base URL for ELTATOR_SERVER_URL. */
	public String start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	public String smsCode(String to) {
		return codes.get(to);
	}

	public Map<String, Object> account(String uname) {
		return accounts.get(uname);
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			Map<String, String> p = new HashMap<>();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					p.put(kv[0], URLDecoder.decode(kv[1], "utf-8"));
				}
			}
			String body;
			if (path.endsWith(".html")) {
				body = "<html><body><h3>" + path + "</h3></body></html>";
			} else {
				Map<String, Object> reply = answer(path + ":" + p.getOrDefault("do", ""), p);
				reply.putIfAbsent("ret", 1);
				body = new Gson().toJson(reply);
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			exchange.close();
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> error(int ret, String msg) {
		return map("ret", ret, "msg", msg);
	}

	private int setting(String key) {
		return ((Number) settings.getOrDefault(key, 0)).intValue();
	}

	private String newId() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public Map<String, Object> newAccount(String uname, String pwd) {
		Map<String, Object> account = map("uid", 10000 + accounts.size(), "uname", uname, "pwd", pwd, "phone", "", "verified", 0, "age", 0);
		accounts.put(uname, account);
		return account;
	}

	/** A session for the account, as the login actions answer it. */
	private Map<String, Object> session(Map<String, Object> a) {
		String sid = newId();
		sessions.put(sid, (String) a.get("uname"));
		Map<String, Object> reply = map("uid", a.get("uid"), "uname", a.get("uname"), "pwd", a.get("pwd"), "sessionid", sid,
				"fcm", String.valueOf(a.get("verified")), "age", a.get("age"), "bindPhone", ((String) a.get("phone")).isEmpty() ? 0 : 1,
				"is_verify", a.get("verified"));
		if (settings.containsKey("deviceAuth")) {
			reply.put("deviceAuthConfig", map("openAuthIMei", true, "authType", settings.get("deviceAuth"), "authText", settings.get("deviceAuthText")));
		}
		return reply;
	}

	private Map<String, Object> sendCode(String to) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(to, code);
		System.out.println("[server] SMS code for " + to + ": " + code);
		return map("msg", "sent");
	}

	private boolean codeOk(String to, String code) {
		return code != null && code.equals(codes.get(to));
	}

	private Map<String, Object> answer(String route, Map<String, String> p) throws Exception {
		Map<String, Object> me = accounts.get(sessions.getOrDefault(p.getOrDefault("sessionid", ""), ""));
		String uname = p.getOrDefault("uname", "");
		String pwd = p.getOrDefault("pwd", "");
		String phone = p.getOrDefault("phone", "");
		// "down" names routes (path:do, comma-separated) that answer an error, as a busy server does
		if (("," + settings.getOrDefault("down", "") + ",").contains("," + route + ",")) {
			return error(0, "\u670d\u52a1\u5668\u7e41\u5fd9");
		}
		switch (route) {
			case "sdk:backupDomain":
				return map("domain", base);
			case "sdk:init_before":
				return map("data", map("userOnceDetail", map("winSwitch", setting("agreement"), "title", "\u7528\u6237\u534f\u8bae",
						"text", "\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\u7528\u6237\u534f\u8bae " + base + "agreement.html"),
						"saveDetail", map("winSwitch", setting("policy")), "logOutDetail", settings.get("logOutDetail")));
			case "sdk:init":
				return map("treatySwitch", 0, "check", setting("check"), "passportCheck", setting("passportCheck"), "regHidden", setting("regHidden"));
			case "sdk:version":
				return map("versionCode", setting("versionCode"), "versionName", "v" + setting("versionCode"),
						"desc", "\u65b0\u7248\u672c\u5df2\u53d1\u5e03", "url", base + "download.apk");
			case "sdk:retPayType":
				return map("data", new Object[]{map("type", "alipay", "name", "\u652f\u4ed8\u5b9d"), map("type", "wxpay", "name", "\u5fae\u4fe1\u652f\u4ed8")});
			case "sdk:register":
				if (uname.length() < 4 || pwd.length() < 6) {
					return error(0, "\u8d26\u53f7\u81f3\u5c114\u4f4d\uff0c\u5bc6\u7801\u81f3\u5c116\u4f4d");
				}
				if (accounts.containsKey(uname)) {
					return error(0, "\u8d26\u53f7\u5df2\u5b58\u5728");
				}
				newAccount(uname, pwd);
				return map("uname", uname, "pwd", pwd);
			case "sdk:login": {
				Map<String, Object> a = accounts.get(uname);
				if (a == null) {
					return error(0, "\u8d26\u53f7\u4e0d\u5b58\u5728");
				}
				boolean ok = "2".equals(p.get("type")) ? md5((String) a.get("pwd")).equals(pwd) : a.get("pwd").equals(pwd);
				return ok ? session(a) : error(0, "\u5bc6\u7801\u9519\u8bef");
			}
			case "sdk:send_code":
				return phone.matches("1\\d{10}") ? sendCode(phone) : error(0, "\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef");
			case "sdk:phone_login": {
				if (!codeOk(phone, p.get("code"))) {
					return error(0, "\u9a8c\u8bc1\u7801\u9519\u8bef");
				}
				Map<String, Object> a = accounts.containsKey(phone) ? accounts.get(phone) : newAccount(phone, newId());
				a.put("phone", phone);
				return session(a);
			}
			case "sdk:once_login": {
				String[] issued = carrier.get(p.getOrDefault("process_id", ""));
				if (issued == null || !p.getOrDefault("token", "").equals(issued[1])) {
					return error(0, "\u4e00\u952e\u767b\u5f55\u5931\u8d25");
				}
				String number = issued[2];
				Map<String, Object> a = accounts.containsKey(number) ? accounts.get(number) : newAccount(number, newId());
				a.put("phone", number);
				return session(a);
			}
			case "sdk:verify": {
				Map<String, Object> ext = new Gson().fromJson(p.getOrDefault("extension", "{}"), Map.class);
				String openid = String.valueOf(ext.get("openid"));
				String sid = String.valueOf(ext.get("sessionid"));
				Map<String, Object> a;
				if ("1".equals(ext.get("platflag"))) {
					a = openid.equals(sessions.get(sid)) ? accounts.get(openid) : null;
				} else {
					a = sid.isEmpty() || "null".equals(openid) ? null : accounts.containsKey(openid) ? accounts.get(openid) : newAccount(openid, newId());
				}
				if (a == null) {
					return error(71, "\u4f1a\u8bdd\u65e0\u6548");
				}
				if (a.containsKey("banned")) {
					return error(75, "\u8d26\u53f7\u5df2\u5c01\u7981");
				}
				sessions.put(sid, (String) a.get("uname"));
				return map("userID", a.get("uid"), "username", a.get("uname"), "token", sid, "sdkUserID", openid,
						"sdkUserName", a.get("uname"), "extension", p.get("channelid"));
			}
			case "sdk:unlogin":
				sessions.remove(p.getOrDefault("sessionid", ""));
				return map();
			case "sdk:accountUp":
				return map("state", setting("accountUpgrade"));
			case "sdk:device_code_send":
				return me == null ? error(0, "\u672a\u767b\u5f55") : sendCode((String) me.get("uname"));
			case "sdk:device_code_check":
				return me != null && codeOk((String) me.get("uname"), p.get("code")) ? map() : error(0, "\u9a8c\u8bc1\u7801\u9519\u8bef");
			case "sdk:realname": {
				String idno = p.getOrDefault("idno", "");
				if (me == null || p.getOrDefault("name", "").isEmpty() || !idno.matches("\\d{17}[\\dXx]")) {
					return error(0, "\u59d3\u540d\u6216\u8eab\u4efd\u8bc1\u53f7\u9519\u8bef");
				}
				int age = java.time.Year.now().getValue() - Integer.parseInt(idno.substring(6, 10));
				me.put("verified", 1);
				me.put("age", age);
				return map("code", 1, "age", age);
			}
			case "sdk:bind_switch":
				return map("show", ("," + settings.getOrDefault("bindScenes", "") + ",").contains("," + p.get("scene") + ",") ? 1 : 0);
			case "sdk:bind_phone":
				if (me == null || !codeOk(phone, p.get("code"))) {
					return error(0, "\u9a8c\u8bc1\u7801\u9519\u8bef");
				}
				me.put("phone", phone);
				return map();
			case "platform:login":
				return map("platform", settings.getOrDefault("loginPlatform", "1"));
			case "platform:pay":
				return map("platform", settings.getOrDefault("payPlatform", "1"));
			case "order:": {
				String sign = md5(p.get("userID") + "&" + p.get("productID") + "&" + p.get("money") + "&" + p.get("roleID")
						+ "&" + p.get("serverID") + "&" + appKey);
				if (!sign.equals(p.get("sign"))) {
					return map("ret", 0, "msg", "\u7b7e\u540d\u9519\u8bef", "ui", 1);
				}
				int money = Integer.parseInt(p.get("money"));
				if (money <= 0) {
					return error(0, "\u91d1\u989d\u9519\u8bef");
				}
				if (settings.containsKey("antiAddiction")) {
					return map("ret", 0, "msg", "\u9632\u6c89\u8ff7\u9650\u5236", "playero", "dialog",
							"data", map("antiOauthContent", settings.get("antiAddiction"), "msge", "\u9632\u6c89\u8ff7\u63d0\u793a"));
				}
				String orderID = newId();
				orders.put(orderID, map("money", money, "userID", p.get("userID"), "state", "NOTPAY"));
				return map("data", map("orderID", orderID, "extension", p.get("extension")));
			}
			case "sdk:pay_order": {
				Map<String, Object> order = orders.get(p.getOrDefault("orderID", ""));
				if (order == null) {
					return error(0, "\u8ba2\u5355\u4e0d\u5b58\u5728");
				}
				order.put("payType", p.get("paytype"));
				return map("orderID", p.get("orderID"), "money", order.get("money"), "payUrl", base + "pay/" + p.get("orderID"));
			}
			case "sdk:order_state": {
				Map<String, Object> order = orders.get(p.getOrDefault("orderID", ""));
				return order == null ? error(0, "\u8ba2\u5355\u4e0d\u5b58\u5728") : map("state", order.get("state"));
			}
			case "datas:news":
				return map("show", setting("news"), "url", base + "news.html");
			case "pregate:": {
				String op = p.getOrDefault("operator", "");
				if (!op.matches("CM|CU|CT") || p.getOrDefault("sign", "").isEmpty()) {
					return error(0, "\u8fd0\u8425\u5546\u6216\u7b7e\u540d\u9519\u8bef");
				}
				String number = phone.matches("1\\d{10}") ? phone : "138" + String.format("%08d", random.nextInt(100000000));
				String processId = newId();
				carrier.put(processId, new String[]{newId(), null, number});
				return map("id_key", carrier.get(processId)[0], "process_id", processId,
						"number", number.substring(0, 3) + "****" + number.substring(7));
			}
			case "carrier:": {
				String[] issued = carrier.get(p.getOrDefault("process_id", ""));
				if (issued == null || !issued[0].equals(p.get("id_key"))) {
					return error(0, "\u53d6\u53f7\u5931\u8d25");
				}
				issued[1] = newId();
				return map("token", issued[1], "authcode", md5(issued[1]).substring(0, 8));
			}
			default:
				synchronized (reports) {
					reports.add(route + " " + p.getOrDefault("event", ""));
				}
				return map();
		}
	}
}
