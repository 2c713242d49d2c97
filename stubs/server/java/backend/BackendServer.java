/*
 * Runs one HTTPS server per JVM on a free local port and answers each request by path. The logo,
 * store page and location redirect are served directly; a multipart body goes to upload, and any
 * other body is parsed as JSON and passed to api, under the same instance lock as reset. In api,
 * the requests in the first switch do not need a known account, and register creates one. The rest
 * fail with "unknown number" unless mobile_no names an account. Register and resend store a
 * six-digit code with its time and device name as pending, and activation checks its age and value
 * before moving that device into the account's devices, so a device must be registered before any
 * device-scoped request succeeds. reset clears accounts, uploads and SMS between tests but keeps
 * the running server and its port.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the operator's backend, which can't be had here: answers
 * .../athome/api.php?rquest=NAME over HTTPS on 127.0.0.1 as the app's parser reads it, with its state
 * in memory and its country list, operators, packs and terms from the data files in stubserver/.
 * Its certificate is self-signed, made with the JDK's keytool, and the JVM trusts it through
 * javax.net.ssl.trustStore. Billing answers unpaid unless a test sets {@link #paid}.
 * start() points the app at it through the system properties athome.api, athome.web,
 * athome.probe and athome.store.
 */
public class BackendServer {
	public static class Device {
		public final String id;
		public final String name;
		public boolean enabled = true;
		public String pushKey;

		Device(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	public static class Account {
		public final String mobile;
		public final Map<String, Device> devices = new LinkedHashMap<>();
		final Map<String, String[]> pending = new HashMap<>(); // device id -> code, millis, name
		public double balance;
		public LocalDate validity = LocalDate.now();
		public String forwarding = "0";
		/** The address its location update reported. */
		public String ip;
		public final List<String> purchases = new ArrayList<>();

		Account(String mobile) {
			this.mobile = mobile;
		}
	}

	public static class Upload {
		public final String name;
		public final String fileName;
		public final byte[] content;

		Upload(String name, String fileName, byte[] content) {
			this.name = name;
			this.fileName = fileName;
			this.content = content;
		}
	}

	private static BackendServer running;

	public final String base;
	public final Map<String, Account> accounts = new HashMap<>();
	public final List<Upload> uploads = new ArrayList<>();
	/** While true, every request is dropped unanswered, as by a server that is down. */
	public volatile boolean down;
	/** Billing: false answers every purchase unpaid. */
	public boolean paid;
	public long codeValidityMillis;
	/** The SMS each register or resend would send, newest last. */
	public final List<String> sms = new ArrayList<>();

	private final JSONObject config;
	private final SecureRandom random = new SecureRandom();
	private final HttpsServer server;

	/** Starts the one server of this JVM, or returns it if it runs. */
	public static synchronized BackendServer start() throws Exception {
		if (running == null) {
			running = new BackendServer();
		}
		return running;
	}

	private BackendServer() throws Exception {
		config = new JSONObject(text("config.json"));
		codeValidityMillis = config.getLong("code_validity_seconds") * 1000;
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		base = "https://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("athome.api", base);
		System.setProperty("athome.web", base);
		System.setProperty("athome.probe", "127.0.0.1");
		System.setProperty("athome.store", base + "/store");
	}

	public synchronized void reset() throws Exception {
		accounts.clear();
		uploads.clear();
		sms.clear();
		paid = false;
		down = false;
		codeValidityMillis = config.getLong("code_validity_seconds") * 1000;
	}

	/** The API base the app keeps as operator_server. */
	public String apiBase() {
		return base + "/athome/api.php?rquest=";
	}

	private static SSLContext sslContext() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "athome-backend-tls");
		File keys = new File(dir, "server.p12");
		File trust = new File(dir, "trust.p12");
		if (!trust.exists()) {
			dir.mkdirs();
			File cert = new File(dir, "server.cer");
			keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
					"-keystore", keys.getPath(), "-storepass", "changeit", "-keypass", "changeit");
			keytool("-exportcert", "-alias", "backend", "-keystore", keys.getPath(), "-storepass", "changeit",
					"-file", cert.getPath());
			keytool("-importcert", "-noprompt", "-alias", "backend", "-file", cert.getPath(), "-storetype", "PKCS12",
					"-keystore", trust.getPath(), "-storepass", "changeit");
		}
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			keyStore.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void keytool(String... args) throws Exception {
		List<String> command = new ArrayList<>();
		command.add(System.getProperty("java.home") + "/bin/keytool");
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		process.getInputStream().readAllBytes();
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed: " + command);
		}
	}

	private static byte[] data(String name) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("/stubserver/" + name)) {
			return in.readAllBytes();
		}
	}

	private static String text(String name) throws IOException {
		return new String(data(name), StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (down) {
			exchange.close();
			return;
		}
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (path.equals("/logo.png")) {
				reply(exchange, 200, "image/png", data("logo.png"));
			} else if (path.equals("/store")) {
				reply(exchange, 200, "text/html; charset=utf-8", ("<html><body><div itemprop=\"softwareVersion\"> "
						+ config.getString("store_version") + " </div></body></html>").getBytes(StandardCharsets.UTF_8));
			} else if ("locationupdate".equals(query.get("rquest")) && exchange.getRequestMethod().equals("GET")) {
				// the page the app's WebView opens leads to a URL ending in the caller's address
				exchange.getResponseHeaders().add("Location", apiBase() + "locationupdate&ip="
						+ exchange.getRemoteAddress().getAddress().getHostAddress());
				reply(exchange, 302, "text/html", new byte[0]);
			} else {
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				Object answer;
				synchronized (this) {
					answer = type != null && type.startsWith("multipart/")
							? upload(query.get("rquest"), type, body)
							: api(query.get("rquest"), body.length == 0 ? new JSONObject()
									: new JSONObject(new String(body, StandardCharsets.UTF_8)));
				}
				boolean html = answer instanceof String && ((String) answer).startsWith("<");
				reply(exchange, 200, (html ? "text/html" : answer instanceof String ? "text/plain" : "application/json")
						+ "; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private Object api(String name, JSONObject in) throws Exception {
		String mobile = in.optString("mobile_no");
		Account account = accounts.get(mobile);
		switch (String.valueOf(name)) {
		case "serverconfig": {
			JSONObject out = new JSONObject(config.toString()).put("status", "success")
					.put("operator_server", apiBase()).put("logo", base + "/logo.png");
			for (String local : new String[] { "store_version", "currency", "codecs", "code_validity_seconds" }) {
				out.remove(local);
			}
			return out;
		}
		case "country":
			return new JSONObject().put("status", "success").put("country_list", new JSONArray(text("countries.json")));
		case "operatorlist": {
			JSONObject operators = new JSONObject(text("operators.json"));
			String country = in.optString("country");
			return operators.has(country)
					? new JSONObject().put("status", "success").put("operator_list", operators.getJSONArray(country))
					: new JSONObject().put("status", "failure").put("reason", "no operator for " + country);
		}
		case "register": {
			if (account == null) {
				account = new Account(mobile);
				accounts.put(mobile, account);
			}
			String code = newCode(account, in.getString("device_id"), in.optString("devicename"));
			return new JSONObject().put("status", "success").put("activation_code", code);
		}
		case "resend": {
			String[] pending = account == null ? null : account.pending.get(in.getString("device_id"));
			if (pending == null) {
				return failure("reason", "this number is not registered on this device");
			}
			return new JSONObject().put("status", "success")
					.put("activation_code", newCode(account, in.getString("device_id"), pending[2]));
		}
		case "activation": {
			String deviceId = in.getString("device_id");
			String[] pending = account == null ? null : account.pending.get(deviceId);
			if (pending == null) {
				return failure("reason", "this number is not registered on this device");
			}
			if (System.currentTimeMillis() - Long.parseLong(pending[1]) > codeValidityMillis) {
				return new JSONObject().put("status", "otp timeout");
			}
			if (!pending[0].equals(in.getString("activation_code").trim())) {
				return failure("reason", "wrong activation code");
			}
			account.pending.remove(deviceId);
			account.devices.put(deviceId, new Device(deviceId, pending[2]));
			return new JSONObject().put("status", "success").put("mobileno", mobile);
		}
		case "push": {
			Device device = device(account, in.getString("device_id"));
			if (device == null) {
				return "failure";
			}
			device.pushKey = in.getString("key");
			return "success";
		}
		case "validuser": {
			Device device = device(account, in.getString("device_id"));
			return new JSONObject().put("status", device != null && device.enabled ? "success" : "failure")
					.put("available_codec", config.getString("codecs"));
		}
		case "locationupdate":
			if (account == null) {
				return failure("reason", "unknown number");
			}
			account.ip = in.getString("ip");
			return new JSONObject().put("status", "success");
		case "terms":
			return text("terms.html");
		case "packdiscription": {
			JSONObject pack = pack(in.getString("pack_id"));
			return pack == null ? "failed" : "<html><body><h3>Topup " + pack.getString("packID") + "</h3><p>"
					+ pack.optString("description") + "</p><p>" + pack.getString("packValue") + " "
					+ pack.getString("currency") + ", valid " + pack.getString("days") + " days, "
					+ pack.getString("localCallRate") + " per " + pack.getString("callRateUnit")
					+ "</p><p><a href=\"" + base + "/athome/status.php?pack=" + pack.getString("packID")
					+ "\">Status</a></p></body></html>";
		}
		}
		if (account == null) {
			return failure("reason", "unknown number");
		}
		switch (name) {
		case "getpack":
			return new JSONObject().put("status", "success").put("packs", new JSONArray(text("packs.json")))
					.put("balance", balance(account));
		case "buycredit": {
			JSONObject pack = pack(in.getString("pack_id"));
			if (pack == null) {
				return failure("resion", "no such pack");
			}
			if (!paid) {
				return failure("resion", "The payment was not completed, no credit was added");
			}
			account.balance += Double.parseDouble(pack.getString("packValue"));
			LocalDate from = account.validity.isBefore(LocalDate.now()) ? LocalDate.now() : account.validity;
			account.validity = from.plusDays(Long.parseLong(pack.getString("days")));
			account.purchases.add(LocalDate.now() + " Topup " + pack.getString("packID") + " "
					+ pack.getString("packValue") + " " + pack.getString("currency"));
			JSONObject out = balance(account).put("status", "success");
			out.remove("reason");
			return out;
		}
		case "listdevice": {
			JSONArray list = new JSONArray();
			int id = 1;
			for (Device device : account.devices.values()) {
				if (device.enabled) {
					list.put(new JSONObject().put("id", String.valueOf(id)).put("deviceid", device.id)
							.put("devicetoken", String.valueOf(device.pushKey)).put("deviceenable", "true")
							.put("devicetype", "android").put("mobileno", mobile).put("devicename", device.name));
				}
				id++;
			}
			return new JSONObject().put("status", "success").put("list", list);
		}
		case "changedevicestatus": {
			Device device = device(account, in.getString("device_id"));
			if (device == null) {
				return failure("reason", "unknown device");
			}
			device.enabled = "1".equals(in.getString("status"));
			return new JSONObject().put("status", "success");
		}
		case "removedevice":
			return account.devices.remove(in.getString("device_id")) == null ? failure("reason", "unknown device")
					: new JSONObject().put("status", "success");
		case "callforwarding":
			account.forwarding = "1".equals(in.getString("callforwarding")) ? "1" : "0";
			return new JSONObject().put("status", "success");
		case "callforwordingstatuscheck":
			return new JSONObject().put("status", account.forwarding);
		case "billingdetails": {
			StringBuilder html = new StringBuilder("<html><body><h3>Billing history</h3><ul>");
			for (String purchase : account.purchases) {
				html.append("<li>").append(purchase).append("</li>");
			}
			return html.append("</ul></body></html>").toString();
		}
		default:
			return failure("reason", "unknown request " + name);
		}
	}

	private String newCode(Account account, String deviceId, String deviceName) {
		String code = String.format("%06d", random.nextInt(1000000));
		account.pending.put(deviceId, new String[] { code, String.valueOf(System.currentTimeMillis()), deviceName });
		sms.add(account.mobile + ": " + code);
		System.out.println("backend: SMS to " + account.mobile + ": your code is " + code);
		return code;
	}

	private static Device device(Account account, String deviceId) {
		return account == null ? null : account.devices.get(deviceId);
	}

	private static JSONObject failure(String reasonKey, String reason) throws Exception {
		return new JSONObject().put("status", "failure").put(reasonKey, reason);
	}

	private JSONObject balance(Account account) throws Exception {
		return new JSONObject().put("totalbalance", String.format("%.2f", account.balance))
				.put("currency", config.getString("currency")).put("validity", account.validity.toString())
				.put("reason", "");
	}

	private static JSONObject pack(String packId) throws Exception {
		JSONArray packs = new JSONArray(text("packs.json"));
		for (int i = 0; i < packs.length(); i++) {
			if (packs.getJSONObject(i).getString("packID").equals(packId)) {
				return packs.getJSONObject(i);
			}
		}
		return null;
	}

	/** Keeps a multipart upload (saveDeviceLogs, savelogs): each part that carries a file. */
	private JSONObject upload(String name, String type, byte[] body) throws Exception {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
		String all = new String(body, StandardCharsets.ISO_8859_1);
		int count = 0;
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			int file = part.indexOf("filename=\"");
			if (split > 0 && file > 0 && file < split) {
				String fileName = part.substring(file + 10, part.indexOf('"', file + 10));
				String content = part.substring(split + 4, part.lastIndexOf("\r\n"));
				uploads.add(new Upload(name, fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
				count++;
			}
		}
		return count > 0 ? new JSONObject().put("status", "success") : failure("reason", "no file");
	}
}
