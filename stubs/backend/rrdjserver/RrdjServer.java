/*
 * Backend replacement (the company's server can't be had): a small HTTP server on the JDK's
 * HttpServer that answers the driver app's *.htm calls from its own state (drivers, customers,
 * trades, positions, tasks, beans, finance records, messages), seeded from seed.txt beside it.
 *
 * Start:  java stubs/backend/rrdjserver/RrdjServer.java <port> [seed file]
 * It listens on 127.0.0.1 only. Point the app at it with Constant.rrdjIP = "http://127.0.0.1:<port>/".
 *
 * Two calls of its own stand for the programs around it (call centre, push server, WeChat Pay):
 *   dispatch.htm?phone=&lat=&lng=&address=&mode=1..4[&count=][&jobnum=]  records a customer order
 *     offered to a driver (the nearest online idle one when jobnum is not given) and answers the
 *     push message (0206...) that the push server would deliver to that driver's device.
 *   payConfirm.htm?pay=<pay id>  marks a payment paid and answers its push message (0209... for a
 *     fare, 021505... for a top-up). Payments stay unpaid unless this is called.
 */
package rrdjserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RrdjServer {
	static final int OFFERED = 1, ACCEPTED = 2, DRIVING = 3, REPORTED = 4, CANCELLED = 5, EXPIRED = 6;
	private static final int[][] BEAN_OFFERS = { { 100, 5 }, { 198, 10 }, { 290, 15 }, { 370, 20 }, { 550, 30 },
			{ 920, 50 } };

	static class Driver {
		String jobnum, password, pwdstr, name, sex, age, workPhone, driverCard, driverAge, avatar, level, signdate;
		double balance;
		int beans;
		long levelTime, levelUseTime;
		boolean active, online;
		long onlineSince;
		String device, did, version;
		Double lat, lng;
		long positionTime;
		final List<Map<String, String>> finance = new ArrayList<>();
		final List<Map<String, String>> beanRecords = new ArrayList<>();
		final List<Integer> claimedTasks = new ArrayList<>();
	}

	static class Customer {
		String phone;
		int vip;
		double balance;
		int discounts;
	}

	static class Trade {
		String tradenum, type, phone, address = "", lat = "", lng = "", count = "0", jobnum, offeredTo;
		int mode, vip, status;
		long createTime, sendTime, startTime, endTime, offerExpiry;
		double fare;
		String money = "", mile = "", waitTime = "", endAdd = "", viptag = "", payStatus = "0";
	}

	static class Task {
		int id, goal, reward;
		String category, name, info;
	}

	static class Payment {
		String id, tradenum, jobnum;
		int money;
		boolean paid;
	}

	final Map<String, Driver> drivers = new LinkedHashMap<>();
	final Map<String, Customer> customers = new HashMap<>();
	final Map<String, Trade> trades = new LinkedHashMap<>();
	final List<Task> tasks = new ArrayList<>();
	final List<String[]> messages = new ArrayList<>();
	final Map<String, Payment> payments = new HashMap<>();
	int minFee;
	double feeRate;
	String newestVersion = "", downloadUrl = "";
	private int serial;
	private HttpServer server;

	public RrdjServer(Path seed) throws IOException {
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "minfee":
				minFee = Integer.parseInt(f[1]);
				break;
			case "feerate":
				feeRate = Double.parseDouble(f[1]);
				break;
			case "version":
				newestVersion = f[1];
				downloadUrl = f[2];
				break;
			case "driver":
				Driver d = new Driver();
				d.jobnum = f[1];
				d.password = f[2];
				d.pwdstr = f[3];
				d.name = f[4];
				d.sex = f[5];
				d.age = f[6];
				d.workPhone = f[7];
				d.driverCard = f[8];
				d.driverAge = f[9];
				d.avatar = f[10];
				d.balance = Double.parseDouble(f[11]);
				d.level = f[12];
				d.signdate = f[13];
				d.beans = Integer.parseInt(f[14]);
				d.levelTime = Long.parseLong(f[15]);
				d.levelUseTime = Long.parseLong(f[16]);
				d.active = "1".equals(f[17]);
				if (!f[18].isEmpty()) {
					d.lat = Double.parseDouble(f[18]);
					d.lng = Double.parseDouble(f[19]);
				}
				drivers.put(d.jobnum, d);
				break;
			case "customer":
				Customer c = new Customer();
				c.phone = f[1];
				c.vip = Integer.parseInt(f[2]);
				c.balance = Double.parseDouble(f[3]);
				c.discounts = Integer.parseInt(f[4]);
				customers.put(c.phone, c);
				break;
			case "task":
				Task t = new Task();
				t.id = Integer.parseInt(f[1]);
				t.category = f[2];
				t.name = f[3];
				t.info = f[4];
				t.goal = Integer.parseInt(f[5]);
				t.reward = Integer.parseInt(f[6]);
				tasks.add(t);
				break;
			case "message":
				messages.add(new String[] { f[1], f[2], f[3], f[4] });
				break;
			default:
				throw new IOException("unknown seed line: " + line);
			}
		}
	}

	/** Starts listening on the loopback address; port 0 takes a free one. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Path seed = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/backend/rrdjserver/seed.txt");
		int port = new RrdjServer(seed).start(Integer.parseInt(args[0]));
		System.out.println("backend replacement on http://127.0.0.1:" + port + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		try {
			synchronized (this) {
				reply = answer(name, q, body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = null;
		}
		byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Query values: raw ones are decoded once, the app's enc2 ones (twice encoded) twice. */
	private static String once(String v) {
		return v == null ? null : URLDecoder.decode(v, StandardCharsets.UTF_8);
	}

	private static String twice(String v) {
		return once(once(v));
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String time(long millis) {
		return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private static String after(String body, String tag) {
		int i = body.lastIndexOf(tag);
		return i < 0 ? "" : body.substring(i + tag.length());
	}

	private static String between(String body, String from, String to) {
		int a = body.indexOf(from), b = body.lastIndexOf(to);
		return a < 0 || b < a + from.length() ? "" : body.substring(a + from.length(), b);
	}

	String answer(String name, Map<String, String> q, String body) {
		Driver d;
		Trade t;
		switch (name) {
		case "applogin.htm":
			d = drivers.get(twice(q.get("username")));
			if (d == null) {
				return "error";
			}
			if (!d.password.equals(once(q.get("password")))) {
				return "pwd_error";
			}
			if (!d.active) {
				return "active_error";
			}
			String vcode = once(q.get("vcode"));
			if (d.device == null) {
				d.device = vcode;
			} else if (!d.device.equals(vcode)) {
				return "v_error";
			}
			return "ture" + enc(profile(d));
		case "checkDriver.htm":
			d = drivers.get(twice(q.get("jobnum")));
			return d != null && d.password.equals(once(q.get("pwd"))) ? "true" + enc(profile(d)) : "error";
		case "userAndroidStop.htm":
			return String.valueOf(minFee);
		case "driveronline.htm":
			return online(drivers.get(twice(q.get("username"))), once(q.get("status")), once(q.get("did")),
					once(q.get("version")));
		case "pointServer.htm":
			d = drivers.get(between(body, "0104", "lat"));
			if (d == null) {
				return "error";
			}
			d.lat = Double.parseDouble(between(body.substring(body.lastIndexOf("lat")), "lat", "lng"));
			d.lng = Double.parseDouble(after(body, "lng"));
			d.positionTime = System.currentTimeMillis();
			return "success";
		case "getTasksNew.htm":
			return drivers.containsKey(body.trim()) ? "success" : "error";
		case "opentrade.htm":
			return openTrade(drivers.get(twice(q.get("jobnum"))), once(q.get("phone")), twice(q.get("address")),
					once(q.get("did")), once(q.get("version")));
		case "holdTrade.htm":
			return holdTrade(trades.get(once(q.get("tradenum"))), drivers.get(twice(q.get("jobnum"))));
		case "refusetrade.htm":
			t = trades.get(once(q.get("tradenum")));
			d = drivers.get(twice(q.get("jobnum")));
			if (t == null || d == null || !d.jobnum.equals(t.jobnum) || (t.status != ACCEPTED && t.status != DRIVING)) {
				return "error";
			}
			t.status = CANCELLED;
			return "success";
		case "customerCost.htm":
			return customerCost(drivers.get(between(body, "jobnum", "str")), between(body, "str", "phone"),
					after(body, "phone"));
		case "tradeCharge.htm":
			t = trades.get(between(body, "0119", "money"));
			if (t == null) {
				return "error";
			}
			t.fare = Double.parseDouble(after(body, "money"));
			return "success";
		case "customerBalance.htm":
			Customer c = customers.get(body.trim());
			return String.valueOf(c == null ? 0.0 : c.balance);
		case "customerPay.htm":
			t = trades.get(once(q.get("tradenum")));
			if (t == null || t.status == REPORTED || t.status == CANCELLED) {
				return "021202";
			}
			return enc("021201url" + newPayment(t.tradenum, t.jobnum, (int) Double.parseDouble(once(q.get("money")))));
		case "handerTrade.htm":
			d = drivers.get(twice(q.get("jobnum")));
			t = trades.get(once(q.get("tradenum")));
			if (d == null || t == null || !d.jobnum.equals(t.jobnum) || (t.status != ACCEPTED && t.status != DRIVING)) {
				return "error";
			}
			String money = once(q.get("money"));
			settle(t, money == null || money.isEmpty() ? t.fare : Double.parseDouble(money), once(q.get("viptag")),
					twice(q.get("waittime")), twice(q.get("address")), once(q.get("mile")));
			return "success";
		case "tradeList.htm":
			return enc(tradeList(drivers.get(twice(q.get("jobnum"))), once(q.get("fun"))));
		case "tradeSavelone.htm":
			t = trades.get(between(body, "0120", "money"));
			int late = Integer.parseInt(after(body, "money"));
			if (t == null || (t.status != ACCEPTED && t.status != DRIVING) || late <= 0) {
				return "022002";
			}
			settle(t, late, "00", "", t.address, "");
			return "022001";
		case "roundDriverList.htm":
			return roundDrivers(drivers.get(twice(q.get("jobnum"))), once(q.get("pwd")), once(q.get("lat")),
					once(q.get("lng")));
		case "messageList.htm":
			return enc(messageList());
		case "driverPay.htm":
			d = drivers.get(twice(q.get("jobnum")));
			int topUp;
			try {
				topUp = Integer.parseInt(once(q.get("money")));
			} catch (NumberFormatException e) {
				topUp = 0;
			}
			if (d == null || topUp < 100) {
				return "021502";
			}
			return enc("021501url" + newPayment(null, d.jobnum, topUp));
		case "financeList.htm":
			d = session(twice(q.get("jobnum")), once(q.get("pwd")));
			return d == null ? "02000000" : enc(json(d.finance));
		case "beanList.htm":
			d = session(twice(q.get("jobnum")), once(q.get("pwd")));
			return d == null ? "02000000" : enc(json(d.beanRecords));
		case "tradeRank.htm":
			return enc(ranking(false));
		case "tradeRase.htm":
			return enc(ranking(true));
		case "receiveBeans.htm":
			return enc(receiveBeans(session(between(body, "jobnum", "pwd"), between(body, "pwd", "beans")),
					after(body, "beans")));
		case "taskServer.htm":
			return taskList(body);
		case "handTaskRateNew.htm":
			return claimTask(session(between(body, "0117", "pwd"), between(body, "pwd", "rate")),
					Integer.parseInt(after(body, "rate")));
		case "checkVersion.htm":
			return json(map("version", newestVersion, "url", downloadUrl));
		case "dispatch.htm":
			return dispatch(once(q.get("phone")), once(q.get("lat")), once(q.get("lng")), once(q.get("address")),
					Integer.parseInt(once(q.get("mode"))), once(q.get("count")), once(q.get("jobnum")));
		case "payConfirm.htm":
			return payConfirm(payments.get(once(q.get("pay"))));
		default:
			return null;
		}
	}

	private Driver session(String jobnum, String pwdstr) {
		Driver d = jobnum == null ? null : drivers.get(jobnum);
		return d != null && d.pwdstr.equals(pwdstr) ? d : null;
	}

	private Trade activeTrade(Driver d) {
		for (Trade t : trades.values()) {
			if (d.jobnum.equals(t.jobnum) && (t.status == ACCEPTED || t.status == DRIVING)) {
				return t;
			}
		}
		return null;
	}

	private long onlineSeconds(Driver d) {
		return d.levelTime + (d.online ? (System.currentTimeMillis() - d.onlineSince) / 1000 : 0);
	}

	private static String money(double value) {
		return String.valueOf(Math.round(value * 100) / 100.0);
	}

	String profile(Driver d) {
		long now = System.currentTimeMillis();
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date(now));
		int todayCount = 0, monthCount = 0, count = 0;
		double todayMoney = 0, monthMoney = 0, total = 0;
		for (Trade t : trades.values()) {
			if (t.status != REPORTED || !d.jobnum.equals(t.jobnum)) {
				continue;
			}
			double m = Double.parseDouble(t.money);
			String day = new SimpleDateFormat("yyyyMMdd").format(new Date(t.endTime));
			count++;
			total += m;
			if (day.substring(0, 6).equals(today.substring(0, 6))) {
				monthCount++;
				monthMoney += m;
				if (day.equals(today)) {
					todayCount++;
					todayMoney += m;
				}
			}
		}
		return json(map("name", d.name, "jobNum", d.jobnum, "sex", d.sex, "age", d.age, "workPhone", d.workPhone,
				"driverCard", d.driverCard, "driverAge", d.driverAge, "avatar", d.avatar, "balance", money(d.balance),
				"level", d.level, "signdate", d.signdate, "todayTradeMoney", money(todayMoney), "todayTradeCount",
				String.valueOf((double) todayCount), "levelTime", String.valueOf(onlineSeconds(d)), "levelUseTime",
				String.valueOf(d.levelUseTime), "beans", String.valueOf(d.beans), "tradeCount", String.valueOf(count),
				"monthTradeMoney", money(monthMoney), "monthTradeCount", String.valueOf(monthCount), "tradeMoney",
				money(total), "pwdstr", d.pwdstr));
	}

	private String online(Driver d, String status, String did, String version) {
		if ("01".equals(status)) {
			if (!mayWork(d)) {
				return "sxsb";
			}
			if (!d.online) {
				d.online = true;
				d.onlineSince = System.currentTimeMillis();
			}
			d.did = did;
			d.version = version;
			return "sxcg";
		}
		if (d == null) {
			return "xxsb";
		}
		if (d.online) {
			d.levelTime = onlineSeconds(d);
			d.online = false;
		}
		return "xxcg";
	}

	/** A driver works, and takes orders, only while active and holding at least the info-fee minimum. */
	private boolean mayWork(Driver d) {
		return d != null && d.active && d.balance >= minFee;
	}

	private String nextTradenum() {
		return new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + String.format("%04d", ++serial);
	}

	private Trade newTrade(String type, int mode, String phone, String address) {
		Trade t = new Trade();
		t.tradenum = nextTradenum();
		t.type = type;
		t.mode = mode;
		t.phone = phone;
		Customer c = customers.get(phone);
		t.vip = c == null ? 0 : c.vip;
		t.address = address == null ? "" : address;
		t.createTime = System.currentTimeMillis();
		trades.put(t.tradenum, t);
		return t;
	}

	private String openTrade(Driver d, String phone, String address, String did, String version) {
		if (!mayWork(d) || phone == null || !phone.matches("\\d{11}") || activeTrade(d) != null) {
			return "error";
		}
		Trade t = newTrade("02", 1, phone, address);
		t.jobnum = d.jobnum;
		t.status = ACCEPTED;
		t.sendTime = t.createTime;
		if (d.lat != null) {
			t.lat = String.valueOf(d.lat);
			t.lng = String.valueOf(d.lng);
		}
		if (!d.online) {
			d.online = true;
			d.onlineSince = System.currentTimeMillis();
		}
		d.did = did;
		d.version = version;
		return "success0" + t.vip + t.tradenum;
	}

	private String dispatch(String phone, String lat, String lng, String address, int mode, String count,
			String jobnum) {
		Driver to = jobnum == null ? null : drivers.get(jobnum);
		if (to == null && mode != 4) {
			double best = Double.MAX_VALUE;
			for (Driver d : drivers.values()) {
				if (d.online && d.lat != null && activeTrade(d) == null) {
					double dist = distance(d.lat, d.lng, Double.parseDouble(lat), Double.parseDouble(lng));
					if (dist < best) {
						best = dist;
						to = d;
					}
				}
			}
		}
		if (mode != 4 && (to == null || activeTrade(to) != null)) {
			return "error";
		}
		Trade t = newTrade("01", mode, phone, address);
		t.lat = lat;
		t.lng = lng;
		t.count = mode == 2 && count != null ? count : "0";
		t.status = OFFERED;
		t.offeredTo = to == null ? null : to.jobnum;
		t.sendTime = t.createTime;
		t.offerExpiry = t.sendTime + (mode == 4 ? 40000 : 30000);
		return "02060" + mode + "tel" + phone + "lat" + lat + "lng" + lng + "tradenum" + t.tradenum
				+ (mode == 2 ? "count" + t.count : "") + "address" + t.address + "#" + t.vip;
	}

	private String holdTrade(Trade t, Driver d) {
		if (t == null || !mayWork(d) || !d.online || t.status != OFFERED || activeTrade(d) != null) {
			return "020702";
		}
		if (System.currentTimeMillis() > t.offerExpiry) {
			t.status = EXPIRED;
			return "020702";
		}
		if (t.mode != 4 && !d.jobnum.equals(t.offeredTo)) {
			return "020702";
		}
		t.jobnum = d.jobnum;
		t.status = ACCEPTED;
		return "020701";
	}

	private String customerCost(Driver d, String pwdstr, String phone) {
		if (d == null || !d.pwdstr.equals(pwdstr)) {
			return "error";
		}
		Trade t = activeTrade(d);
		if (t == null || !t.phone.equals(phone)) {
			return "error";
		}
		t.status = DRIVING;
		t.startTime = System.currentTimeMillis();
		Customer c = customers.get(phone);
		if (c != null && (c.vip == 3 || c.vip == 4) && c.discounts > 0) {
			c.discounts--;
			if (c.discounts == 0) {
				c.vip = 5;
			}
			return "042101";
		}
		return "042102";
	}

	private void settle(Trade t, double money, String viptag, String waitTime, String endAdd, String mile) {
		Driver d = drivers.get(t.jobnum);
		t.status = REPORTED;
		t.endTime = System.currentTimeMillis();
		t.money = money(money);
		t.viptag = viptag == null ? "00" : viptag;
		t.waitTime = waitTime == null ? "" : waitTime;
		t.endAdd = endAdd == null ? "" : endAdd;
		t.mile = mile == null ? "" : mile;
		Customer c = customers.get(t.phone);
		if ("01".equals(t.viptag) && c != null && (t.vip == 1 || t.vip == 2)) {
			c.balance = Math.max(0, c.balance - money);
		}
		double fee = Math.round(money * feeRate * 100) / 100.0;
		d.balance -= fee;
		d.finance.add(map("info", "订单" + t.tradenum + "信息费", "redate", time(t.endTime), "money", "-" + money(fee),
				"balance", money(d.balance)));
	}

	private String tradeList(Driver d, String fun) {
		List<Map<String, String>> rows = new ArrayList<>();
		if (d != null) {
			for (Trade t : trades.values()) {
				boolean reported = t.status == REPORTED;
				boolean open = t.status == ACCEPTED || t.status == DRIVING;
				if (d.jobnum.equals(t.jobnum) && ("01".equals(fun) ? reported : open)) {
					rows.add(map("type", t.type, "trade_num", t.tradenum, "phone", t.phone, "money", t.money, "job_num",
							t.jobnum, "create_time", time(t.createTime), "send_time", time(t.sendTime), "start_time",
							time(t.startTime), "end_time", time(t.endTime), "address", t.address, "end_add", t.endAdd,
							"mile", t.mile, "wait_time", t.waitTime, "pay_status", t.payStatus));
				}
			}
		}
		return json(rows);
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** Drivers with a known position within 50 km, split by their online state. */
	private String roundDrivers(Driver me, String pwdstr, String lat, String lng) {
		if (me == null || !me.pwdstr.equals(pwdstr)) {
			return "02000000";
		}
		List<Map<String, String>> online = new ArrayList<>(), offline = new ArrayList<>();
		for (Driver d : drivers.values()) {
			if (d == me || d.lat == null
					|| distance(d.lat, d.lng, Double.parseDouble(lat), Double.parseDouble(lng)) > 50000) {
				continue;
			}
			String status = !d.online ? "00" : activeTrade(d) == null ? "01" : "02";
			(d.online ? online : offline).add(map("avatar", d.avatar, "ipstr", d.name, "job_num", d.jobnum, "lat",
					String.valueOf(d.lat), "lng", String.valueOf(d.lng), "status", status, "level", d.level, "driver_age",
					d.driverAge, "trade_count", String.valueOf(reportedCount(d)), "phone", d.workPhone));
		}
		return enc("[{\"online\":" + json(online) + ",\"offline\":" + json(offline) + "}]");
	}

	private String messageList() {
		List<Map<String, String>> rows = new ArrayList<>();
		for (String[] m : messages) {
			rows.add(map("id", m[0], "c_time", m[1], "title", m[2], "sub_title", m[3]));
		}
		return json(rows);
	}

	private String ranking(boolean byIncome) {
		Map<String, Double> score = new LinkedHashMap<>();
		for (Driver d : drivers.values()) {
			score.put(d.jobnum, 0.0);
		}
		for (Trade t : trades.values()) {
			if (t.status == REPORTED) {
				score.merge(t.jobnum, byIncome ? Double.parseDouble(t.money) : 1, Double::sum);
			}
		}
		List<Map.Entry<String, Double>> order = new ArrayList<>(score.entrySet());
		order.sort(Map.Entry.<String, Double>comparingByValue(Comparator.reverseOrder()));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map.Entry<String, Double> e : order) {
			rows.add(map("job_num", e.getKey(), "co",
					byIncome ? money(e.getValue()) : String.valueOf(e.getValue().intValue())));
		}
		return json(rows);
	}

	private String receiveBeans(Driver d, String beans) {
		for (int[] offer : BEAN_OFFERS) {
			if (d != null && String.valueOf(offer[0]).equals(beans) && d.beans >= offer[0]) {
				String now = time(System.currentTimeMillis());
				d.beans -= offer[0];
				d.balance += offer[1];
				d.beanRecords.add(map("redate", now, "info", "兑换" + offer[1] + "元信息费", "beans", "-" + offer[0]));
				d.finance.add(map("info", "人人豆兑换", "redate", now, "money", "+" + money(offer[1]), "balance",
						money(d.balance)));
				return "022101";
			}
		}
		return "022102";
	}

	private int reportedCount(Driver d) {
		int count = 0;
		for (Trade t : trades.values()) {
			if (t.status == REPORTED && d.jobnum.equals(t.jobnum)) {
				count++;
			}
		}
		return count;
	}

	/** Body: "0116" + category + jobnum + pwdstr, the pwdstr being the last 32 characters. */
	private String taskList(String body) {
		if (body.length() < 6 + 32) {
			return "";
		}
		String category = body.substring(4, 6);
		Driver d = session(body.substring(6, body.length() - 32), body.substring(body.length() - 32));
		if (d == null) {
			return "";
		}
		int done = reportedCount(d);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Task t : tasks) {
			if (t.category.equals(category)) {
				String receive = d.claimedTasks.contains(t.id) ? "02" : done >= t.goal ? "01" : "00";
				rows.add(map("id", String.valueOf(t.id), "task_name", t.name, "task_info", t.info, "task_rate_info",
						"已完成" + Math.min(done, t.goal) + "/" + t.goal + "单，奖励" + t.reward + "人人豆", "receive", receive));
			}
		}
		return json(rows);
	}

	private String claimTask(Driver d, int id) {
		for (Task t : tasks) {
			if (d != null && t.id == id) {
				if (d.claimedTasks.contains(id)) {
					return "021703";
				}
				if (reportedCount(d) < t.goal) {
					return "021702";
				}
				d.claimedTasks.add(id);
				d.beans += t.reward;
				d.beanRecords.add(map("redate", time(System.currentTimeMillis()), "info", "任务奖励:" + t.name, "beans",
						"+" + t.reward));
				return "021701";
			}
		}
		return "021702";
	}

	private String newPayment(String tradenum, String jobnum, int money) {
		Payment p = new Payment();
		p.id = "P" + (payments.size() + 1);
		p.tradenum = tradenum;
		p.jobnum = jobnum;
		p.money = money;
		payments.put(p.id, p);
		return "weixin://wxpay/bizpayurl?pr=" + p.id;
	}

	private String payConfirm(Payment p) {
		if (p == null || p.paid) {
			return "error";
		}
		p.paid = true;
		if (p.tradenum != null) {
			trades.get(p.tradenum).payStatus = "1";
			return "0209" + p.tradenum;
		}
		Driver d = drivers.get(p.jobnum);
		d.balance += p.money;
		d.finance.add(map("info", "微信充值", "redate", time(System.currentTimeMillis()), "money", "+" + money(p.money),
				"balance", money(d.balance)));
		return "021505" + p.jobnum;
	}

	static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	static String json(Map<String, String> m) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : m.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
		}
		return sb.append('}').toString();
	}

	static String json(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> row : rows) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(json(row));
		}
		return sb.append(']').toString();
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}
}
