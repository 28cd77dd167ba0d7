/*
 * StubServer: a stand-in for what the app needs and cannot have here: its backend server, the SMS
 * gateway (codes are printed to stdout), the image storage (POST /upload, GET /files/NAME) and
 * payment (it never takes money). Written from the app's own callers, not from any product. Every
 * answer is computed from seed.json (on the class path) and the state kept here (members, SMS codes,
 * tokens, orders, wallets, coupons, uploads). It listens on 127.0.0.1 only.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	/** 有币 credited to a member who binds a friend's coupon code. */
	private static final int BIND_AMOUNT = 20;
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private static StubServer sInstance;

	private final HttpServer mServer;
	private final int mPort;
	private final JsonObject mSeed;
	private final SecureRandom mRandom = new SecureRandom();
	/** Flat CityEntity rows (cities, areas, streets) with parentId and levelType. */
	private final List<JsonObject> mCities = new ArrayList<JsonObject>();
	private final Map<String, String> mValidCodes = new HashMap<String, String>();
	private final Map<String, String> mLastCodes = new HashMap<String, String>();
	private final Map<String, Member> mMembers = new LinkedHashMap<String, Member>();
	private final Map<String, Member> mTokens = new HashMap<String, Member>();
	private final Map<Long, JsonObject> mOrders = new HashMap<Long, JsonObject>();
	/** upload token → the key it was issued for */
	private final Map<String, String> mUploadTokens = new HashMap<String, String>();
	private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
	private long mNextMember = 1;
	private long mNextOrderId = 700001;
	private long mNextRecordId = 1;

	private static class Member {
		long memberId, belongObjId;
		String loginId, password, name, logoUrl, coupon, boundCoupon;
		double freepayAmt, freezeAmt;
		final List<JsonObject> records = new ArrayList<JsonObject>();
	}

	/** A refused call: answered {"status":"fail","msg":...}. */
	private static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Fail(String msg) {
			super(msg, null, false, false);
		}
	}

	/** Starts the server once per JVM; later calls return the running one (whatever port they name). */
	public static synchronized StubServer start(int port) {
		if (sInstance == null) {
			try {
				sInstance = new StubServer(port);
			} catch (IOException e) {
				throw new IllegalStateException("stub server cannot start on 127.0.0.1:" + port, e);
			}
		}
		return sInstance;
	}

	/** The latest SMS code made for that phone (null if none). */
	public synchronized String smsCode(String loginId) {
		return mLastCodes.get(loginId);
	}

	private StubServer(int port) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
			if (in == null) throw new IOException("/seed.json is not on the class path");
			mSeed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		try (InputStream in = StubServer.class.getResourceAsStream("/placeholder.png")) {
			if (in != null) mFiles.put("placeholder.png", in.readAllBytes());
		}
		loadCities(arr(mSeed, "cities"), 2, 0, null);

		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/api", wrap(this::api));
		mServer.createContext("/upload", wrap(this::upload));
		mServer.createContext("/files/", wrap(this::file));
		mPort = mServer.getAddress().getPort();
		mServer.start();
		System.out.println("[stub-server] listening on http://127.0.0.1:" + mPort);
	}

	private static HttpHandler wrap(HttpHandler h) {
		return ex -> {
			try {
				h.handle(ex);
			} finally {
				ex.close();
			}
		};
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void api(HttpExchange ex) throws IOException {
		Map<String, String> p = query(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod())) {
			p.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		JsonObject reply = new JsonObject();
		try {
			JsonElement data = call(p);
			reply.addProperty("status", "success");
			reply.add("data", data);
		} catch (Fail f) {
			reply.addProperty("status", "fail");
			reply.addProperty("msg", f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.addProperty("status", "fail");
			reply.addProperty("msg", "服务器错误: " + e);
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toString());
	}

	/** Storage stand-in: POST /upload?key=K&token=T with the file's bytes as the body. */
	private synchronized void upload(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String key = q.get("key");
		String token = q.get("token");
		byte[] body = ex.getRequestBody().readAllBytes();
		JsonObject r = new JsonObject();
		int code;
		if (!"POST".equals(ex.getRequestMethod())) {
			code = 405;
			r.addProperty("error", "only POST is accepted");
		} else if (key == null || token == null || !key.equals(mUploadTokens.get(token))) {
			code = 401;
			r.addProperty("error", "upload token was not issued for key " + key);
		} else if (body.length == 0) {
			code = 400;
			r.addProperty("error", "empty file");
		} else {
			code = 200;
			mFiles.put(key, body);
			r.addProperty("key", key);
			r.addProperty("hash", sha1(body));
			System.out.println("[stub-server] stored " + body.length + " bytes as " + key);
		}
		send(ex, code, "application/json; charset=utf-8", r.toString());
	}

	private synchronized void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		byte[] b = mFiles.get(name);
		if (b == null) {
			send(ex, 404, "text/plain; charset=utf-8", "no such file: " + name);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static Map<String, String> query(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	// ---------------------------------------------------------------- calls

	private JsonElement call(Map<String, String> p) {
		String m = p.containsKey("method") ? p.get("method") : p.get("mtd");
		if (m == null) throw new Fail("缺少参数 method");
		switch (m) {
		case "com.guocui.tty.api.web.PhoneChkNumControllor.createPhoneChkNum":
			return createCode(p);
		case "tty.member.login":
			return login(p);
		case "tty.member.setpassword":
			return setPassword(p);
		case "com.guocui.tty.api.web.MemberControllor.getMemberDetail":
			return memberDetail(p);
		case "tty.member.update":
			return updateMember(p);
		case "tty.city.list.get":
			return cities(p);
		case "tty.wechat.list.get":
			return posts(p);
		case "tty.ptype.list.get":
			return productTypes(p);
		case "tty.package.list.get":
			return packages(p);
		case "tty.product.list.get":
			return products(p);
		case "tty.order.add":
			return addOrder(p);
		case "tty.order.pay":
			return pay(p);
		case "tty.member.mycoupon.get":
			return coupon(member(p));
		case "tty.member.coupon.bind":
			return bindCoupon(p);
		case "ttypay.member.balance.get":
			return balance(p);
		case "ttypay.member.myaccount.get":
			return records(p);
		case "tty.upload.token.get":
			return uploadToken(p);
		default:
			throw new Fail("未知的接口: " + m);
		}
	}

	private JsonElement createCode(Map<String, String> p) {
		String loginId = p.get("loginId");
		if (loginId == null || !loginId.matches("\\d{11}")) throw new Fail("手机号码格式不正确");
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mValidCodes.put(loginId, code);
		mLastCodes.put(loginId, code);
		System.out.println("[stub-server] SMS code for " + loginId + ": " + code);
		JsonObject d = new JsonObject();
		d.addProperty("key", randomHex(8));
		return d;
	}

	private JsonElement login(Map<String, String> p) {
		String loginId = p.get("loginId");
		String code = p.get("code");
		if (loginId == null || code == null || !code.equals(mValidCodes.get(loginId))) throw new Fail("验证码错误");
		mValidCodes.remove(loginId);
		Member m = mMembers.get(loginId);
		if (m == null) m = newMember(loginId);
		String token = randomHex(16);
		mTokens.put(token, m);
		JsonObject d = new JsonObject();
		d.addProperty("memberId", m.memberId);
		d.addProperty("belongObjId", m.belongObjId);
		d.addProperty("loginId", m.loginId);
		d.addProperty("status", "NORMAL");
		d.addProperty("token", token);
		d.addProperty("flagType", m.password == null ? "nopwd" : "");
		return d;
	}

	private Member newMember(String loginId) {
		Member m = new Member();
		long n = mNextMember++;
		m.memberId = 10000 + n;
		m.belongObjId = 20000 + n;
		m.loginId = loginId;
		do {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 6; i++) sb.append(CODE_CHARS.charAt(mRandom.nextInt(CODE_CHARS.length())));
			m.coupon = sb.toString();
		} while (memberByCoupon(m.coupon) != null);
		mMembers.put(loginId, m);
		return m;
	}

	private JsonElement setPassword(Map<String, String> p) {
		Member m = mMembers.get(p.get("loginId"));
		if (m == null) throw new Fail("用户不存在");
		String pwd = p.get("password");
		if (pwd == null || pwd.isEmpty()) throw new Fail("密码不能为空");
		m.password = pwd;
		JsonObject d = new JsonObject();
		d.addProperty("loginId", m.loginId);
		return d;
	}

	private JsonElement memberDetail(Map<String, String> p) {
		long id = num(p, "belongObjId", -1);
		for (Member m : mMembers.values()) {
			if (m.belongObjId == id) return memberJson(m);
		}
		throw new Fail("用户不存在");
	}

	private JsonElement updateMember(Map<String, String> p) {
		Member m = member(p);
		if (p.containsKey("name")) m.name = p.get("name");
		if (p.containsKey("logoUrl")) m.logoUrl = p.get("logoUrl");
		return memberJson(m);
	}

	private JsonObject memberJson(Member m) {
		JsonObject o = new JsonObject();
		o.addProperty("informationId", m.belongObjId);
		o.addProperty("memberId", m.memberId);
		o.addProperty("name", m.name);
		o.addProperty("logoUrl", m.logoUrl);
		o.addProperty("mobile", m.loginId);
		o.addProperty("rebateAmt", mSeed.get("rebateAmt").getAsInt());
		return o;
	}

	private JsonElement cities(Map<String, String> p) {
		if (p.containsKey("parentId")) return childCities(num(p, "parentId", 0), true);
		if (!p.containsKey("levelType")) throw new Fail("缺少参数 levelType 或 parentId");
		long level = num(p, "levelType", 2);
		JsonArray out = new JsonArray();
		for (JsonObject c : mCities) if (c.get("levelType").getAsLong() == level) out.add(c.deepCopy());
		return out;
	}

	private JsonArray childCities(long parentId, boolean withChildren) {
		JsonArray out = new JsonArray();
		for (JsonObject c : mCities) {
			if (c.get("parentId").getAsLong() != parentId) continue;
			JsonObject o = c.deepCopy();
			if (withChildren) o.add("cityChilds", childCities(c.get("cityId").getAsLong(), false));
			out.add(o);
		}
		return out;
	}

	private void loadCities(JsonArray nodes, int level, int parentId, String parentName) {
		for (JsonElement e : nodes) {
			JsonObject n = e.getAsJsonObject();
			JsonObject c = new JsonObject();
			int id = n.get("cityId").getAsInt();
			String name = n.get("name").getAsString();
			c.addProperty("cityId", id);
			c.addProperty("name", name);
			c.addProperty("parentId", n.has("parentId") ? n.get("parentId").getAsInt() : parentId);
			if (parentName != null) c.addProperty("parentName", parentName);
			c.addProperty("levelType", level);
			mCities.add(c);
			loadCities(arr(n, "children"), level + 1, id, name);
		}
	}

	private JsonElement posts(Map<String, String> p) {
		JsonObject c = find(arr(mSeed, "consultants"), "counselorId", num(p, "merchantId", -1));
		if (c == null) throw new Fail("顾问不存在");
		String status = p.get("status");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : arr(c, "posts")) {
			JsonObject post = e.getAsJsonObject();
			if (status == null || status.equals(post.get("status").getAsString())) list.add(post);
		}
		list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
		return page(list, p);
	}

	private JsonElement productTypes(Map<String, String> p) {
		JsonObject merchant = merchant(p);
		String industry = p.get("industryId");
		JsonArray out = new JsonArray();
		if (industry != null && !industry.isEmpty() && !industry.equals(merchant.get("industryId").getAsString())) {
			return out;
		}
		for (JsonElement e : arr(merchant, "productTypes")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			if (p.containsKey("parentId") && t.get("parentId").getAsLong() != num(p, "parentId", 0)) continue;
			t.add("merchantId", merchant.get("merchantId"));
			out.add(t);
		}
		return out;
	}

	private JsonElement packages(Map<String, String> p) {
		JsonObject merchant = merchant(p);
		long type = num(p, "roomTypeId", 0);
		if (type == 0) type = num(p, "productTypeId", 0);
		String status = p.get("status");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : arr(merchant, "packages")) {
			JsonObject pkg = e.getAsJsonObject();
			if (type != 0 && pkg.get("productType").getAsLong() != type) continue;
			if (status != null && !status.equals(pkg.get("status").getAsString())) continue;
			JsonObject o = pkg.deepCopy();
			o.add("merchantId", merchant.get("merchantId"));
			JsonArray items = new JsonArray();
			for (JsonElement ie : arr(pkg, "items")) {
				JsonObject ref = ie.getAsJsonObject();
				JsonObject prod = productJson(merchant, find(arr(merchant, "products"), "productId", ref.get("productId").getAsLong()));
				prod.add("totalCnt", ref.get("totalCnt"));
				items.add(prod);
			}
			o.add("items", items);
			list.add(o);
		}
		return page(list, p);
	}

	private JsonElement products(Map<String, String> p) {
		JsonObject merchant = merchant(p);
		long type = num(p, "productTypeId", 0);
		String status = p.get("status");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : arr(merchant, "products")) {
			JsonObject prod = e.getAsJsonObject();
			if (type != 0 && prod.get("productTypeId").getAsLong() != type) continue;
			if (status != null && !status.equals(prod.get("status").getAsString())) continue;
			list.add(productJson(merchant, prod));
		}
		return page(list, p);
	}

	private static JsonObject productJson(JsonObject merchant, JsonObject prod) {
		JsonObject o = prod.deepCopy();
		o.add("merchantId", merchant.get("merchantId"));
		if (!o.has("totalCnt")) o.addProperty("totalCnt", 1);
		if (!o.has("imgs")) o.add("imgs", new JsonArray());
		return o;
	}

	private JsonElement addOrder(Map<String, String> p) {
		Member m = member(p);
		JsonObject merchant = merchant(p);
		String mobile = p.get("mobile");
		if (mobile == null || mobile.trim().isEmpty()) throw new Fail("请填写联系电话");
		String items = p.get("items");
		if (items == null || items.isEmpty()) throw new Fail("订单没有预定项");
		JsonArray lines = new JsonArray();
		double sum = 0;
		for (String item : items.split(";")) {
			String[] f = item.split("\\^");
			if (f.length != 4) throw new Fail("预定项格式错误: " + item);
			String[] where;
			switch (f[1]) {
			case "ROOM":
				where = new String[] { "roomTypes", "roomTypeId", "房型" };
				break;
			case "PKG":
				where = new String[] { "packages", "pkgId", "套餐" };
				break;
			case "PRODUCT":
				where = new String[] { "products", "productId", "商品" };
				break;
			default:
				throw new Fail("未知的预定项类型: " + item);
			}
			long id;
			int count;
			double price;
			try {
				id = Long.parseLong(f[0]);
				count = Integer.parseInt(f[2]);
				price = Double.parseDouble(f[3]);
			} catch (NumberFormatException e) {
				throw new Fail("预定项格式错误: " + item);
			}
			JsonObject found = find(arr(merchant, where[0]), where[1], id);
			if (found == null) throw new Fail("该商家没有此" + where[2] + ": " + item);
			if (count < 1) throw new Fail("预定数量错误: " + item);
			JsonObject line = new JsonObject();
			line.addProperty("proType", f[1]);
			line.addProperty("proObjId", id);
			line.add("name", found.get("name"));
			line.addProperty("quantity", count);
			line.addProperty("price", price);
			lines.add(line);
			sum += count * price;
		}
		double amount = sum;
		if (p.containsKey("amount")) {
			try {
				amount = Double.parseDouble(p.get("amount"));
			} catch (NumberFormatException e) {
				throw new Fail("参数错误: amount");
			}
		}
		JsonObject o = new JsonObject();
		long orderId = mNextOrderId++;
		o.addProperty("orderId", orderId);
		o.addProperty("memberId", m.memberId);
		o.add("merchantId", merchant.get("merchantId"));
		for (String k : new String[] { "mobile", "bookDate", "businessType", "remark", "industryId" }) {
			if (p.containsKey(k)) o.addProperty(k, p.get(k));
		}
		o.addProperty("amount", amount);
		o.add("items", lines);
		o.addProperty("status", "UNPAID");
		o.addProperty("createDate", System.currentTimeMillis());
		mOrders.put(orderId, o);
		System.out.println("[stub-server] order " + orderId + " recorded for " + m.loginId + ": " + items);
		return new JsonPrimitive(String.valueOf(orderId));
	}

	/** The payment/billing stand-in: it checks the order and never takes money. */
	private JsonElement pay(Map<String, String> p) {
		Member m = member(p);
		JsonObject o = mOrders.get(num(p, "orderId", -1));
		if (o == null || o.get("memberId").getAsLong() != m.memberId) throw new Fail("订单不存在");
		System.out.println("[stub-server] payment of order " + o.get("orderId") + " (" + p.get("payType")
				+ ") refused: no billing here");
		throw new Fail("订单未支付");
	}

	private JsonObject coupon(Member m) {
		JsonObject d = new JsonObject();
		d.addProperty("code", m.coupon);
		d.addProperty("letter", "把优惠码 " + m.coupon + " 分享给好友，好友在\"优惠\"页绑定后即可获得" + BIND_AMOUNT + "有币。");
		d.addProperty("shareUrl", "http://127.0.0.1:" + mPort + "/share?code=" + URLEncoder.encode(m.coupon, StandardCharsets.UTF_8));
		d.addProperty("shareTitle", "送你" + BIND_AMOUNT + "有币");
		d.addProperty("shareText", "绑定我的优惠码" + m.coupon + "，立得" + BIND_AMOUNT + "有币。");
		return d;
	}

	private JsonElement bindCoupon(Map<String, String> p) {
		Member m = member(p);
		String code = p.get("code") == null ? "" : p.get("code").trim().toUpperCase();
		Member owner = memberByCoupon(code);
		if (owner == null) throw new Fail("(E101)优惠码不存在");
		if (owner == m) throw new Fail("(E102)不能绑定自己的优惠码");
		if (m.boundCoupon != null) throw new Fail("(E103)您已绑定过优惠码");
		m.boundCoupon = code;
		m.freepayAmt += BIND_AMOUNT;
		JsonObject r = new JsonObject();
		r.addProperty("Id", String.valueOf(mNextRecordId++));
		r.addProperty("amount", BIND_AMOUNT);
		r.addProperty("incomeType", "ADD");
		r.addProperty("createDate", System.currentTimeMillis());
		m.records.add(r);
		JsonObject d = new JsonObject();
		d.addProperty("amount", BIND_AMOUNT);
		return d;
	}

	private JsonElement balance(Map<String, String> p) {
		Member m = member(p);
		JsonObject w = new JsonObject();
		w.addProperty("accountType", "TTP");
		w.addProperty("freepayAmt", m.freepayAmt);
		w.addProperty("freezeAmt", m.freezeAmt);
		JsonArray items = new JsonArray();
		items.add(w);
		JsonObject d = new JsonObject();
		d.add("items", items);
		return d;
	}

	private JsonElement records(Map<String, String> p) {
		List<JsonObject> newestFirst = new ArrayList<JsonObject>(member(p).records);
		Collections.reverse(newestFirst);
		JsonObject d = new JsonObject();
		JsonArray items = page(newestFirst, p);
		// a page without records leaves "items" out, which is how RecordActivity knows to show its empty view
		if (items.size() > 0) d.add("items", items);
		return d;
	}

	private JsonElement uploadToken(Map<String, String> p) {
		member(p);
		String bucket = p.get("bucket");
		String key = p.get("key");
		if (bucket == null || bucket.isEmpty() || key == null || key.isEmpty()) throw new Fail("缺少参数 bucket 或 key");
		String token = "up-" + bucket + "-" + randomHex(16);
		mUploadTokens.put(token, key);
		return new JsonPrimitive(token);
	}

	// ---------------------------------------------------------------- helpers

	private Member member(Map<String, String> p) {
		String token = p.get("token");
		Member m = token == null ? null : mTokens.get(token);
		if (m == null) throw new Fail("请先登录");
		return m;
	}

	private Member memberByCoupon(String code) {
		for (Member m : mMembers.values()) if (m.coupon.equals(code)) return m;
		return null;
	}

	private JsonObject merchant(Map<String, String> p) {
		JsonObject m = find(arr(mSeed, "merchants"), "merchantId", num(p, "merchantId", -1));
		if (m == null) throw new Fail("商家不存在");
		return m;
	}

	/** The pageNo-th (from 1) slice of pageSize entries (20 when absent). */
	private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
		long no = num(p, "pageNo", 1);
		long size = num(p, "pageSize", 20);
		if (no < 1 || size < 1) throw new Fail("分页参数错误");
		JsonArray out = new JsonArray();
		for (long i = (no - 1) * size; i < Math.min(list.size(), no * size); i++) out.add(list.get((int) i).deepCopy());
		return out;
	}

	private static long num(Map<String, String> p, String k, long def) {
		String v = p.get(k);
		if (v == null || v.trim().isEmpty()) return def;
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			throw new Fail("参数错误: " + k);
		}
	}

	private static JsonArray arr(JsonObject o, String k) {
		return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
	}

	private static JsonObject find(JsonArray a, String field, long id) {
		for (JsonElement e : a) {
			JsonObject o = e.getAsJsonObject();
			if (o.get(field).getAsLong() == id) return o;
		}
		return null;
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		mRandom.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static String sha1(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
