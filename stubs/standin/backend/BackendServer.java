// Stands in for the app's backend, which can't be had: a small HTTP server on localhost:8089 that
// keeps accounts (device key, SMS code, balance, calls), promo codes, Facebook links, tariffs,
// products, payloads and the notices feed in memory and answers BackendClient and the feed from them.
package standin.backend;

import static java.util.Map.entry;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import es.pellelix.icall.AppUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import standin.device.SmsNetwork;

/**
 * A single server per JVM that keeps all state in memory. Every handler and public method is
 * synchronized on the instance, so requests and test calls touch the shared maps one at a time.
 */
public final class BackendServer {

	/** Per-minute price by international prefix (no "00"). */
	private static final Map<String, String> TARIFFS = new TreeMap<>(Map.of("1", "0.010000", "33", "0.022000",
			"34", "0.019000", "346", "0.049000", "347", "0.049000", "44", "0.021000", "49", "0.023000"));
	/**
	 * Product id and price pairs. The products reply lists them, and the payload method accepts
	 * only these ids.
	 */
	private static final String[][] PRODUCTS = {{"credito_5", "5.00"}, {"credito_10", "10.00"}, {"credito_20", "20.00"}};
	/**
	 * Promo code and the credit it adds. Each account can redeem a code once.
	 */
	private static final Map<String, BigDecimal> PROMOS = Map.of("PROMO1", new BigDecimal("1.00"), "BIENVENIDA", new BigDecimal("2.00"));
	private static final BigDecimal FACEBOOK_CREDIT = new BigDecimal("1.00");
	/** Reply key of each form method. */
	private static final Map<String, String> KEYS = Map.ofEntries(entry("provision", "alta"), entry("validated", "validated"),
			entry("saldo_actual", "saldo"), entry("consumo_mensual", "consumo"), entry("getTarifa", "tarifa"),
			entry("saldo_llamada", "call"), entry("products", "products"), entry("payload", "payload"), entry("publickey", "key"),
			entry("googlePlay", "compra"), entry("promocion", "saldo"), entry("facebook", "validado"));

	/**
	 * Set once by start and then reused, so a second start never tries to bind the port again.
	 */
	private static BackendServer instance;

	private record Call(LocalDate day, String to, BigDecimal cost) {}

	/**
	 * key is the device key issued at provision, and code is the SMS code. Until validated is
	 * true, only provision and validated answer anything but "KO".
	 */
	private static final class Account {
		String key, code;
		boolean validated;
		BigDecimal balance = BigDecimal.ZERO;
		final List<Call> calls = new ArrayList<>();
		final Set<String> promos = new HashSet<>();
	}

	private final Map<String, Account> accounts = new HashMap<>();
	/** Facebook id -> number that got its credit. */
	private final Map<String, String> facebookLinks = new HashMap<>();
	/** Payload -> product id. */
	private final Map<String, String> payloads = new HashMap<>();
	/**
	 * Map.of is immutable, so the feed has just these two languages, though each list can still
	 * grow.
	 */
	private final Map<String, List<Map<String, String>>> notices = Map.of("es", new ArrayList<>(), "en", new ArrayList<>());
	private final Random random = new Random();
	private final String publicKey;

	private BackendServer() throws IOException {
		try {
			// A fresh RSA key pair is made on each start. Only the Base64 of the encoded public
			// key is kept, and the publickey method returns it.
			publicKey = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
		} catch (Exception e) {
			throw new IOException(e);
		}
		addNotice("es", "Bienvenido: llama a todo el mundo al mejor precio.");
		addNotice("en", "Welcome: call the whole world at the best price.");
		// Listens on localhost only. A backlog of 0 lets the system choose its default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 8089), 0);
		// Only the form context asks for basic authentication, checked against the app's own
		// service user and password. The call and feed contexts take none.
		server.createContext("/icall/ws", this::form).setAuthenticator(new BasicAuthenticator("icall") {
			public boolean checkCredentials(String user, String password) {
				return user.equals(AppUtils.serviceUser) && password.equals(AppUtils.servicePassword);
			}
		});
		server.createContext("/icall/call", this::call);
		// HttpServer picks the longest matching context, so this one gets every /icall/ path
		// outside ws and call.
		server.createContext("/icall/", this::feed);
		server.start();
	}

	/** Starts the server once per JVM and returns it. */
	public static synchronized BackendServer start() throws IOException {
		if (instance == null) {
			instance = new BackendServer();
		}
		return instance;
	}

	/** Creates or updates a validated account with this device key and balance (e.g. "5.00"). */
	public synchronized void setAccount(String number, String deviceKey, String balance) {
		// Unlike provision, this accepts any number string and marks the account validated at
		// once.
		Account a = accounts.computeIfAbsent(number, n -> new Account());
		a.key = deviceKey;
		a.validated = true;
		a.balance = new BigDecimal(balance);
	}

	/** The balance of a number as the backend reports it, e.g. "4.98". */
	public synchronized String balance(String number) {
		// The number must already have an account.
		return money(accounts.get(number).balance);
	}

	/** Adds a notice dated today to the feed of a language ("es" or "en"). */
	public synchronized void addNotice(String lang, String text) {
		List<Map<String, String>> list = notices.get(lang);
		// notId is the notice's 1-based position in its language's list.
		list.add(Map.of("notId", String.valueOf(list.size() + 1), "date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), "text", text));
	}

	private synchronized void form(HttpExchange ex) throws IOException {
		Map<String, String> f = fields(ex);
		// A missing or unknown method has no reply key and gets a 400.
		String m = f.getOrDefault("method", ""), o = f.getOrDefault("origen", ""), k = KEYS.get(m);
		Account a = accounts.get(o);
		if (k == null) {
			reply(ex, 400, "KO");
			return;
		}
		Object v;
		if (m.equals("provision")) {
			// The origin must be digits with an optional leading "+". Otherwise no account is
			// made, and the reply is "KO" unless one already exists for it.
			if (o.matches("\\+?\\d+")) {
				a = accounts.computeIfAbsent(o, n -> new Account());
				// Provisioning again replaces the key and code and clears validated, so the old
				// device key stops working.
				a.key = UUID.randomUUID().toString();
				// Zero-padded to six digits, e.g. 42 becomes "000042".
				a.code = String.format("%06d", random.nextInt(1000000));
				a.validated = false;
				SmsNetwork.send(o, "ICALL", "Tu codigo de validacion es " + a.code);
			}
			v = a == null ? "KO" : a.key;
		} else if (m.equals("validated")) {
			// Both the device key and the SMS code must match. The code is kept afterwards, so
			// repeating the check still succeeds.
			boolean ok = a != null && a.key.equals(f.get("devicekey")) && a.code != null && a.code.equals(f.get("sms"));
			if (ok) {
				a.validated = true;
			}
			// A failed check replies JSON null, not "KO".
			v = ok ? "OK" : JSONObject.NULL;
		} else if (a == null || !a.validated || !a.key.equals(f.get("devicekey"))) {
			v = "KO";
		} else {
			v = switch (m) {
				case "saldo_actual" -> money(a.balance);
				// Adds up only calls in the current calendar month. For example, two calls at
				// 0.049 make 0.098, which is reported as "0.10".
				case "consumo_mensual" -> money(a.calls.stream().filter(c -> YearMonth.from(c.day()).equals(YearMonth.now()))
						.map(Call::cost).reduce(BigDecimal.ZERO, BigDecimal::add));
				case "getTarifa" -> {
					List<Map<String, String>> t = new ArrayList<>();
					for (Map.Entry<String, String> e : TARIFFS.entrySet()) {
						// The TreeMap keeps prefixes sorted. An empty prefix lists all of them,
						// and "34" gives 34, 346 and 347.
						if (e.getKey().startsWith(f.getOrDefault("prefix", ""))) {
							t.add(Map.of("prefix", e.getKey(), "price", e.getValue()));
						}
					}
					yield t;
				}
				case "saldo_llamada" -> {
					BigDecimal p = price(f.getOrDefault("destino", ""));
					// Enough credit means enough for one minute, the same amount the call handler
					// charges.
					yield p != null && a.balance.compareTo(p) >= 0 ? "OK" : "KO";
				}
				case "products" -> {
					List<Map<String, String>> t = new ArrayList<>();
					for (String[] p : PRODUCTS) {
						t.add(Map.of("productId", p[0], "price", p[1]));
					}
					yield t;
				}
				case "payload" -> {
					// A payload is always generated but is stored only when the product id is
					// known.
					String id = f.getOrDefault("productId", ""), p = UUID.randomUUID().toString();
					for (String[] product : PRODUCTS) {
						if (product[0].equals(id)) {
							payloads.put(p, id);
							yield p;
						}
					}
					yield "KO";
				}
				case "publickey" -> publicKey;
				// The purchase check stays in force: no purchase is ever confirmed.
				case "googlePlay" -> "KO";
				case "promocion" -> {
					String code = f.getOrDefault("code", "");
					if (!PROMOS.containsKey(code)) {
						yield "KO";
					}
					// Set.add returns false for a code this account already used.
					if (!a.promos.add(code)) {
						yield "used";
					}
					a.balance = a.balance.add(PROMOS.get(code));
					yield "OK";
				}
				default -> { // facebook
					String id = f.getOrDefault("facebook_id", "");
					// A Facebook id is credited once, and a number can be linked to only one id.
					if (facebookLinks.containsKey(id)) {
						yield "used";
					}
					if (facebookLinks.containsValue(o)) {
						yield "KO";
					}
					facebookLinks.put(id, o);
					a.balance = a.balance.add(FACEBOOK_CREDIT);
					yield "OK";
				}
			};
		}
		// The value is wrapped under the method's reply key, e.g. {"saldo":"4.98"}. Lists become
		// JSON arrays.
		reply(ex, 200, new JSONObject(Map.of(k, v)).toString());
	}

	/** Connects a call: 403 bad sign or account, 404 no tariff, 402 no credit, else charges a minute. */
	private synchronized void call(HttpExchange ex) throws IOException {
		Map<String, String> f = fields(ex);
		String o = f.getOrDefault("connectTo", ""), d = f.getOrDefault("callTo", "");
		Account a = accounts.get(o);
		BigDecimal p = price(d);
		boolean signed;
		try {
			// The X-sign header must equal AppUtils.sha256 of the device key, connectTo and callTo
			// joined in that order.
			signed = a != null && a.validated && AppUtils.sha256(a.key + o + d).equals(ex.getRequestHeaders().getFirst("X-sign"));
		} catch (Exception e) {
			throw new IOException(e);
		}
		// Checks run in order: signature, then tariff, then credit. An unsigned call to an unknown
		// destination therefore gets 403.
		int status = !signed ? 403 : p == null ? 404 : a.balance.compareTo(p) < 0 ? 402 : 200;
		if (status == 200) {
			// One minute is charged per connect. For example, 5.00 minus 0.049 for 612345678
			// leaves 4.951, reported as "4.95".
			a.balance = a.balance.subtract(p);
			a.calls.add(new Call(LocalDate.now(), d, p));
		}
		reply(ex, status, status == 200 ? "{\"call\":\"OK\"}" : "KO");
	}

	/** The notices feed, reached as a proxy request for the feed's own host. */
	private synchronized void feed(HttpExchange ex) throws IOException {
		// Only the exact feed paths match, and the captured language picks the list.
		Matcher mt = Pattern.compile("/icall/iCall_alertas_(es|en)\\.json").matcher(ex.getRequestURI().getPath());
		if (mt.matches()) {
			reply(ex, 200, new JSONObject(Map.of("notificaciones", notices.get(mt.group(1)))).toString());
		} else {
			reply(ex, 404, "KO");
		}
	}

	/** Price of a minute to a destination: "00" + international number, or a Spanish number. */
	private static BigDecimal price(String d) {
		// Only whitespace is removed, so a "+" or any other symbol makes the destination unpriced.
		d = d.replaceAll("\\s", "");
		if (!d.matches("\\d+")) {
			return null;
		}
		// Numbers without "00" get Spain's 34. So 612345678 becomes 34612345678, and 0044207
		// becomes 44207.
		d = d.startsWith("00") ? d.substring(2) : "34" + d;
		String best = null;
		for (String p : TARIFFS.keySet()) {
			// Sorted keys: a longer matching prefix comes after the shorter one.
			if (d.startsWith(p)) {
				best = p;
			}
		}
		// 34612345678 matches both 34 and 346, and the later key, 346, wins at 0.049000.
		return best == null ? null : new BigDecimal(TARIFFS.get(best));
	}

	private static String money(BigDecimal b) {
		// Rounds half up to cents, e.g. 0.038 becomes "0.04".
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static Map<String, String> fields(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<>();
		// The body is read as ISO-8859-1 form data. Pairs without "=" are dropped, and a repeated
		// key keeps its last value.
		for (String p : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			String[] kv = p.split("=", 2);
			if (kv.length == 2) {
				f.put(URLDecoder.decode(kv[0], StandardCharsets.ISO_8859_1), URLDecoder.decode(kv[1], StandardCharsets.ISO_8859_1));
			}
		}
		return f;
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// The length is sent in advance, so it must be the byte count, not the character count.
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		// Closing the exchange finishes the response and frees the connection for the next
		// request.
		ex.close();
	}
}
