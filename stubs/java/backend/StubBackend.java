// Stand-in for the app's backend server, which can't be had: a small working server on 127.0.0.1
// that the app's own HTTP client talks to. It keeps its own state in memory (accounts, sessions,
// verification codes, orders, payments, credit, promo codes) over the catalogue in
// /backend/catalogue.json, and answers every call the app makes.
//
// Protocol: every endpoint is POST with a JSON body (extra fields such as meta, clientId and
// deviceId are ignored, as are unknown headers) and answers HTTP 200 with the envelope
//   {"success": bool, "code": String, "msg": String|null, "obj": payload}
// The success code is "RT_NOBEL_SUCCESS". Unknown paths answer HTTP 404; a body that isn't a JSON
// object answers success=false, code RT_NOBEL_ERROR_1000.
//
// Session: the "token" header holds the token that v2/user/login returned. Endpoints that need an
// account answer RT_NOBEL_ERROR_1010 to an empty or unknown token. The home-screen catalogue
// (areas, recommended areas, plans), device registration and codes for REGISTER / FINDPASSWORD
// also serve callers without a session (an empty token); an unknown non-empty token still gets 1010.
// The token is taken as sent: a token wrapped in JSON quotes is an unknown token.
//
// Sign-in stand-ins: v2/user/login with loginType GOOGLE_LOGIN or FACEBOOK_LOGIN accepts
// idToken = "stub-signin:<email>" as proof of that e-mail (it must match the request's email when
// one is given) and creates the account on first sign-in.
//
// Verification codes are written to the log (a real server would e-mail them):
//   "verification code for a@b.c (REGISTER): 123456"
//
// Payments made through a payment page or card stay NONPAY; only markPaid(...) (test code) makes one
// PAID, and only then does it take effect (plan order created, credit added, data top-up added).
// Payment with account credit (channel 5) is a balance transfer: it is settled at once when the
// balance covers the price and answers RT_NOBEL_ERROR_6008 otherwise. Besides the POST API, two GET
// pages: pay/<payOrderNo> (the web pay page: shows the state, can't pay, links back to the app by its
// "return" and "cancel" hosts) and img/<name>.png (plain placeholder pictures for the catalogue's
// logos and banners).
//
// Error codes: 1000 bad request, 1001 wrong/expired verification code, 1002 wrong login,
// 1003 already registered, 1004 no such account, 1005 wrong old password, 1010 no session,
// 3001 unknown plan, 3008 unknown order or payment, 3009 order can't be refunded or loaded,
// 6008 credit too low, 6010 payment not paid, 6015 promo code, 6034 free plan already claimed,
// 15001 already refunding/refunded, 15002 order already in use (all prefixed RT_NOBEL_ERROR_).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import static backend.Catalogue.num;
import static backend.Catalogue.text;

public final class StubBackend {

    public static final String SUCCESS = "RT_NOBEL_SUCCESS";
    /** Prefix of the idToken that the sign-in stand-ins issue: "stub-signin:<email>". */
    public static final String SIGN_IN_TOKEN_PREFIX = "stub-signin:";

    static final String E_BAD_REQUEST = "RT_NOBEL_ERROR_1000", E_CODE = "RT_NOBEL_ERROR_1001",
            E_LOGIN = "RT_NOBEL_ERROR_1002", E_REGISTERED = "RT_NOBEL_ERROR_1003",
            E_NO_ACCOUNT = "RT_NOBEL_ERROR_1004", E_OLD_PASSWORD = "RT_NOBEL_ERROR_1005",
            E_TOKEN = "RT_NOBEL_ERROR_1010", E_PLAN = "RT_NOBEL_ERROR_3001",
            E_ORDER = "RT_NOBEL_ERROR_3008", E_NOT_REFUNDABLE = "RT_NOBEL_ERROR_3009",
            E_CREDIT = "RT_NOBEL_ERROR_6008", E_UNPAID = "RT_NOBEL_ERROR_6010",
            E_REDEEM = "RT_NOBEL_ERROR_6015", E_FREE_CLAIMED = "RT_NOBEL_ERROR_6034",
            E_REFUNDING = "RT_NOBEL_ERROR_15001", E_IN_USE = "RT_NOBEL_ERROR_15002";

    private static final long CODE_TTL_MS = 10 * 60 * 1000L;
    private static final Set<Integer> WALLET_CHANNELS = Set.of(5, 9);
    private static final Set<Integer> CARD_CHANNELS = Set.of(6, 7);

    // ---- state (all guarded by "this") ----

    static final class Account {
        String email, passwordMd5, nickName, country = "", continent = "", address = "";
        String enterpriseName = "", userType = "CONSUMER", shareCode, deviceToken;
        int userId;
        long balance;
        boolean freeClaimed;
        final Set<String> redeemed = new HashSet<>();
        final List<JsonObject> transactions = new ArrayList<>();
    }

    static final class PendingCode {
        String code, passwordMd5;
        long expires;
    }

    static final class Payment {
        String kind; // PLAN, CREDIT or DATA
        String payOrderNo, orderId, email, deviceId, status = "NONPAY";
        int payMethod, quantity = 1;
        long amount, createTime;
        Catalogue.Plan plan;  // PLAN
        JsonObject item;      // CREDIT: the credit plan; DATA: the top-up plan
    }

    static final class Order {
        final String email;
        final JsonObject json;
        Order(String email, JsonObject json) { this.email = email; this.json = json; }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();          // token -> email
    private final Map<String, PendingCode> codes = new HashMap<>();        // email|type -> code
    private final Map<String, Payment> payments = new LinkedHashMap<>();   // payOrderNo -> payment
    private final Map<String, Order> orders = new LinkedHashMap<>();       // orderId -> order
    private final Map<String, JsonObject> devices = new LinkedHashMap<>(); // deviceId -> info
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private long sequence = 10000000L;
    private int userSequence = 1000;

    // ---- server ----

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final Catalogue catalogue;

    interface Handler { JsonElement handle(Call c); }

    private static final class Route {
        final boolean needsSession;
        final Handler handler;
        Route(boolean needsSession, Handler handler) { this.needsSession = needsSession; this.handler = handler; }
    }

    /** An answer with success=false. */
    static final class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    /** One request: its body, the token header, the query and the {keyword} path segment. */
    final class Call {
        final JsonObject body;
        final String token, pathArg;
        final Map<String, String> query;

        Call(JsonObject body, String token, String pathArg, Map<String, String> query) {
            this.body = body;
            this.token = token;
            this.pathArg = pathArg;
            this.query = query;
        }

        String str(String key) { return text(body, key, null); }

        String need(String key) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) throw new Fail(E_BAD_REQUEST, "Missing " + key);
            return v.trim();
        }

        int integer(String key, int def) { return num(body, key, def); }

        /** The signed-in account; an empty or unknown token fails with 1010. */
        Account user() {
            Account a = optionalUser();
            if (a == null) throw new Fail(E_TOKEN, "Please sign in");
            return a;
        }

        /** The signed-in account, or null without a token; an unknown token fails with 1010. */
        Account optionalUser() {
            if (token == null || token.isEmpty()) return null;
            String email = sessions.get(token);
            Account a = email == null ? null : accounts.get(email);
            if (a == null) throw new Fail(E_TOKEN, "The session has expired, please sign in again");
            return a;
        }
    }

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        catalogue = new Catalogue(url);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        registerRoutes();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StubBackend start(int port) {
        try {
            StubBackend b = new StubBackend(port);
            b.server.start();
            b.log("listening on " + b.url);
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("stub backend can't listen on port " + port, e);
        }
    }

    /** The base URL, "http://127.0.0.1:<port>/". */
    public String url() { return url; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    /** The server's log lines so far (a copy). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * Marks a payment paid, by its payOrderNo or by the orderId that setup answered (for a data
     * top-up, the latest unpaid top-up of that order), and applies it. Only test code calls this.
     */
    public synchronized void markPaid(String orderOrPayOrderNo) {
        Payment p = payments.get(orderOrPayOrderNo);
        if (p == null) {
            for (Payment q : payments.values()) {
                if (orderOrPayOrderNo.equals(q.orderId) && (p == null || "NONPAY".equals(q.status))) p = q;
            }
        }
        if (p == null) throw new IllegalArgumentException("no payment " + orderOrPayOrderNo);
        if (!"NONPAY".equals(p.status)) {
            log("payment " + p.payOrderNo + " is already " + p.status);
            return;
        }
        if (!accounts.containsKey(p.email)) throw new IllegalStateException("the payer's account is gone");
        settle(p);
    }

    public static void main(String[] args) throws InterruptedException {
        StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[stub-backend] " + line);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("pay/")) {
                String page = payPage(URLDecoder.decode(path.substring(4), StandardCharsets.UTF_8));
                send(ex, page == null ? 404 : 200, "text/html; charset=UTF-8",
                        (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String pathArg = null;
            if (path.startsWith("v2/promotion/activity/")) {
                pathArg = URLDecoder.decode(path.substring("v2/promotion/activity/".length()), StandardCharsets.UTF_8);
                path = "v2/promotion/activity/{keyword}";
            }
            Route route = routes.get(path);
            if (route == null) {
                log(ex.getRequestMethod() + " " + path + " -> 404");
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer = answer(route, path, body, ex.getRequestHeaders().getFirst("token"),
                    pathArg, query(ex.getRequestURI().getRawQuery()));
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("internal error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(Route route, String path, String body, String token, String pathArg, Map<String, String> query) {
        JsonObject env = new JsonObject();
        try {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(body);
            } catch (JsonParseException e) {
                parsed = null;
            }
            if (parsed == null || !parsed.isJsonObject()) throw new Fail(E_BAD_REQUEST, "The request body is not a JSON object");
            Call call = new Call(parsed.getAsJsonObject(), token == null ? "" : token.trim(), pathArg, query);
            JsonElement obj;
            synchronized (this) {
                if (route.needsSession) call.user();
                obj = route.handler.handle(call);
            }
            env.addProperty("success", true);
            env.addProperty("code", SUCCESS);
            env.add("msg", JsonNull.INSTANCE);
            env.add("obj", obj == null ? JsonNull.INSTANCE : obj);
            log("POST " + path + " -> " + SUCCESS);
        } catch (Fail f) {
            env.addProperty("success", false);
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
            env.add("obj", JsonNull.INSTANCE);
            log("POST " + path + " -> " + f.code + " " + f.getMessage());
        }
        return env;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain image in a colour of its own for each catalogue picture (flags, banners, logos). */
    private static byte[] image(String path) throws IOException {
        boolean wide = path.contains("banner");
        BufferedImage img = new BufferedImage(wide ? 320 : 96, wide ? 120 : 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * The web pay page of a payment: it shows the state, and nothing on it can pay. Its links lead
     * back to the app as the pay page's hosts do: "cancel", and "return" with the payer's id.
     */
    private synchronized String payPage(String payOrderNo) {
        Payment p = payments.get(payOrderNo);
        if (p == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment " + p.payOrderNo
                + "</title></head><body><h1>Payment " + p.payOrderNo + "</h1><p>Amount: " + money(p.amount)
                + "</p><p>Status: " + p.status + "</p><p>This local stand-in takes no payments.</p>"
                + "<p><a href=\"https://return/?PayerID=" + accounts.get(p.email).userId + "\">Back to the app</a></p>"
                + "<p><a href=\"https://cancel/?payOrderNo=" + p.payOrderNo + "\">Cancel</a></p></body></html>";
    }

    // ---- routes ----

    private void route(String path, boolean needsSession, Handler h) {
        routes.put(path, new Route(needsSession, h));
    }

    private void registerRoutes() {
        // accounts
        // the app's sign-up check: success while the e-mail is still free (EnterEmailActivity)
        route("v2/check/registered", false, c -> {
            if (accounts.containsKey(email(c.need("email")))) throw new Fail(E_REGISTERED, "This e-mail is already registered");
            return null;
        });
        route("v2/send/verify-code", false, this::sendCode);
        route("v2/check/verify-code", false, c -> {
            String type = codeType(c);
            String email = "DELETEUSER".equals(type) ? c.user().email : email(c.need("email"));
            checkCode(email, type, c.str("verifyCode"));
            return null;
        });
        route("v2/user/register", false, this::register);
        route("v2/user/login", false, this::login);
        route("v2/query/user-info", true, c -> userModel(c.user()));
        route("v2/update/user-info", true, this::updateUser);
        route("v2/reset/password", false, c -> {
            Account a = accounts.get(email(c.need("email")));
            if (a == null) throw new Fail(E_NO_ACCOUNT, "This e-mail is not registered");
            String password = c.need("password").toLowerCase(Locale.ROOT);
            takeCode(a.email, "FINDPASSWORD", c.str("verifyCode"));
            a.passwordMd5 = password;
            sessions.values().removeIf(a.email::equals);
            log("password reset for " + a.email + "; its sessions were closed");
            return null;
        });
        route("v2/update/password", true, c -> {
            Account a = c.user();
            String oldPassword = c.need("oldPassword").toLowerCase(Locale.ROOT);
            String newPassword = c.need("newPassword").toLowerCase(Locale.ROOT);
            if (a.passwordMd5 == null || !a.passwordMd5.equals(oldPassword)) throw new Fail(E_OLD_PASSWORD, "The old password is wrong");
            a.passwordMd5 = newPassword;
            log("password changed for " + a.email);
            return null;
        });
        route("v2/user/delete", true, c -> {
            Account a = c.user();
            takeCode(a.email, "DELETEUSER", c.str("verifyCode"));
            accounts.remove(a.email);
            sessions.values().removeIf(a.email::equals);
            orders.values().removeIf(o -> o.email.equals(a.email));
            payments.values().removeIf(p -> p.email.equals(a.email));
            log("account " + a.email + " deleted (reason: " + c.str("deleteReason") + ")");
            return null;
        });

        // catalogue
        route("v2/query/banner", false, c -> catalogue.banners());
        route("v2/query/areas", false, c -> {
            c.optionalUser();
            return catalogue.continents(c.body.has("searchValue") ? c.str("searchValue") : null);
        });
        route("v2/query/areas/recommend", false, c -> {
            c.optionalUser();
            return catalogue.recommendedAreas();
        });
        route("v1/query/recommended-package", false, c -> {
            c.optionalUser();
            JsonObject obj = catalogue.recommendedPackage(c.integer("areaId", -1));
            if (obj == null) throw new Fail(E_PLAN, "Unknown area " + c.str("areaId"));
            return obj;
        });
        route("v2/query/credit-plan", true, c -> catalogue.creditPlans());
        route("v2/query/payments", true, this::paymentMethods);
        route("v2/data/query/topup-order", true, c -> {
            Order o = ownOrder(c.user(), c.need("orderNo"));
            JsonArray out = new JsonArray();
            if (!"PAID".equals(text(o.json, "payStatus", "")) || num(o.json, "supportTopUp", 0) != 1) return out;
            for (JsonElement e : catalogue.topUpPlans()) {
                JsonObject d = e.getAsJsonObject();
                d.addProperty("currencyCode", "USD");
                d.addProperty("priceFormatter", money(num(d, "price", 0)));
                out.add(d);
            }
            return out;
        });
        route("v3/check/version", false, c -> {
            JsonObject v = catalogue.version();
            JsonElement meta = c.body.get("meta");
            String current = meta instanceof JsonObject ? text((JsonObject) meta, "appVersion", "0") : "0";
            boolean newer = compareVersions(text(v, "latestVersionName", "0"), current) > 0;
            v.addProperty("updateVersion", newer);
            v.addProperty("recommendedUpdates", newer);
            v.addProperty("forcedUpdate", newer && Catalogue.bool(v, "forcedUpdate", false));
            return v;
        });

        // orders and payments
        route("v2/setup/payment", true, this::setupPlanPayment);
        route("v2/setup/topup", true, this::setupCreditTopUp);
        route("v2/data/create/topup-order", true, this::setupDataTopUp);
        route("v2/payOrder/confirm", true, this::execute);
        route("v2/execute/payment", true, this::execute);
        route("v2/execute/topup/payment", true, this::execute);
        route("v2/query/payment-status", true, c -> payStatus(findPayment(c.user(), c.need("orderNo"), "PLAN")));
        route("v2/query/topup/payment-status", true, c -> payStatus(findPayment(c.user(), c.need("orderNo"), "CREDIT")));
        route("v2/payOrder/payment-status", true, c -> payStatus(findPayment(c.user(), c.need("payOrderNo"), null)));
        route("v2/receive/free/order", true, this::claimFree);
        route("v2/query/orders", true, c -> {
            Account a = c.user();
            String status = c.str("orderStatus");
            List<JsonObject> list = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.email.equals(a.email) && (status == null || status.isEmpty() || status.equals(text(o.json, "orderStatus", "")))) {
                    list.add(o.json.deepCopy());
                }
            }
            Collections.reverse(list);
            JsonArray out = new JsonArray();
            list.forEach(out::add);
            return out;
        });
        route("v2/load/resource", true, this::loadResource);
        route("v2/refund/order", true, this::refund);
        route("api/v1/app/profile/checkAc", false, this::checkAc);

        // credit and promotions
        route("v2/query/transactions", true, c -> {
            List<JsonObject> all = new ArrayList<>(c.user().transactions);
            Collections.reverse(all);
            int size = parse(c.query.get("pageSize"), all.size());
            int page = Math.max(1, parse(c.query.get("pageNum"), 1));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; size > 0 && i < Math.min(all.size(), page * size); i++) out.add(all.get(i).deepCopy());
            return out;
        });
        route("v2/submit/redeem", true, this::redeem);
        route("v2/get/shareCode", true, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("shareCode", c.user().shareCode);
            return o;
        });
        route("v2/promotion/activity/{keyword}", true, c -> {
            // the app fills the user's code into the texts' {{SHARE_CODE}} itself
            JsonObject p = catalogue.promotion(c.pathArg);
            if (p == null) throw new Fail(E_BAD_REQUEST, "No promotion " + c.pathArg);
            return p;
        });

        // device and feedback
        route("v2/upload/feedback", true, c -> {
            JsonObject f = new JsonObject();
            f.addProperty("email", c.user().email);
            f.addProperty("feedback", c.need("feedback"));
            f.addProperty("createTime", System.currentTimeMillis());
            feedback.add(f);
            log("feedback from " + c.user().email + ": " + c.str("feedback"));
            return null;
        });
        route("v2/upload/device-info", false, c -> {
            Account a = c.optionalUser();
            String id = c.str("uuid") != null ? c.str("uuid") : c.str("deviceId");
            JsonObject d = device(id);
            for (String k : new String[]{"model", "modelName", "systemVersion", "appVersion", "eid", "supportEsim"}) {
                if (c.str(k) != null) d.addProperty(k, c.str(k));
            }
            if (a != null) d.addProperty("email", a.email);
            log("device info for " + id + ": " + d);
            return null;
        });
        route("v2/device/updateDeviceToken", false, c -> {
            Account a = c.optionalUser();
            String id = c.str("deviceId") != null ? c.str("deviceId") : c.str("deviceToken");
            JsonObject d = device(id);
            d.addProperty("deviceToken", c.str("deviceToken"));
            d.addProperty("channelDeviceToken", c.str("channelDeviceToken"));
            d.addProperty("channelCode", c.str("channelCode"));
            if (a != null) d.addProperty("email", a.email);
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", id);
            o.addProperty("deviceToken", c.str("deviceToken"));
            o.addProperty("channelDeviceToken", c.str("channelDeviceToken"));
            return o;
        });
    }

    // ---- accounts ----

    private static String email(String raw) {
        String e = raw.trim().toLowerCase(Locale.ROOT);
        if (!e.matches("[^@\\s]+@[^@\\s]+")) throw new Fail(E_BAD_REQUEST, "Not an e-mail address: " + raw);
        return e;
    }

    private static String codeType(Call c) {
        String type = c.str("codeType") == null ? "FINDPASSWORD" : c.str("codeType").toUpperCase(Locale.ROOT);
        if (!Set.of("REGISTER", "FINDPASSWORD", "DELETEUSER").contains(type)) throw new Fail(E_BAD_REQUEST, "Unknown codeType " + type);
        return type;
    }

    private JsonElement sendCode(Call c) {
        String type = codeType(c);
        String email;
        if ("DELETEUSER".equals(type)) {
            email = c.user().email;
        } else {
            email = email(c.need("email"));
            if ("REGISTER".equals(type) && accounts.containsKey(email)) throw new Fail(E_REGISTERED, "This e-mail is already registered");
            if ("FINDPASSWORD".equals(type) && !accounts.containsKey(email)) throw new Fail(E_NO_ACCOUNT, "This e-mail is not registered");
        }
        PendingCode p = new PendingCode();
        p.code = String.format("%06d", random.nextInt(1_000_000));
        p.expires = System.currentTimeMillis() + CODE_TTL_MS;
        if ("REGISTER".equals(type)) {
            String password = c.str("password");
            if (password == null || password.isEmpty()) throw new Fail(E_BAD_REQUEST, "Missing password");
            p.passwordMd5 = password.toLowerCase(Locale.ROOT);
        }
        codes.put(email + "|" + type, p);
        log("verification code for " + email + " (" + type + "): " + p.code);
        return null;
    }

    private PendingCode checkCode(String email, String type, String code) {
        PendingCode p = codes.get(email + "|" + type);
        if (p == null || code == null || !p.code.equals(code.trim()) || p.expires < System.currentTimeMillis()) {
            throw new Fail(E_CODE, "Wrong or expired verification code");
        }
        return p;
    }

    private PendingCode takeCode(String email, String type, String code) {
        PendingCode p = checkCode(email, type, code);
        codes.remove(email + "|" + type);
        return p;
    }

    private JsonElement register(Call c) {
        String email = email(c.need("email"));
        if (accounts.containsKey(email)) throw new Fail(E_REGISTERED, "This e-mail is already registered");
        PendingCode p = checkCode(email, "REGISTER", c.str("verifyCode"));
        String password = c.str("password") != null ? c.str("password").toLowerCase(Locale.ROOT) : p.passwordMd5;
        if (password == null || password.isEmpty()) throw new Fail(E_BAD_REQUEST, "Missing password");
        codes.remove(email + "|REGISTER");
        createAccount(email, password, "REGISTER");
        return null;
    }

    private Account createAccount(String email, String passwordMd5, String how) {
        Account a = new Account();
        a.email = email;
        a.passwordMd5 = passwordMd5;
        a.nickName = email.substring(0, email.indexOf('@'));
        a.userId = ++userSequence;
        do {
            a.shareCode = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 8);
        } while (shareCodeTaken(a.shareCode));
        accounts.put(email, a);
        log("account created for " + email + " (" + how + ")");
        return a;
    }

    private boolean shareCodeTaken(String code) {
        for (Account a : accounts.values()) if (code.equals(a.shareCode)) return true;
        return false;
    }

    private JsonElement login(Call c) {
        String type = c.str("loginType") == null ? "ACCOUNT_LOGIN" : c.str("loginType");
        Account a;
        if ("ACCOUNT_LOGIN".equals(type)) {
            String email = c.str("email") == null ? "" : c.str("email").trim().toLowerCase(Locale.ROOT);
            String password = c.str("password");
            a = accounts.get(email);
            if (a == null || a.passwordMd5 == null || password == null || !a.passwordMd5.equalsIgnoreCase(password)) {
                throw new Fail(E_LOGIN, "Wrong e-mail or password");
            }
        } else if ("GOOGLE_LOGIN".equals(type) || "FACEBOOK_LOGIN".equals(type)) {
            String idToken = c.str("idToken");
            if (idToken == null || !idToken.startsWith(SIGN_IN_TOKEN_PREFIX)) throw new Fail(E_LOGIN, "The sign-in token is not valid");
            String email = email(idToken.substring(SIGN_IN_TOKEN_PREFIX.length()));
            String claimed = c.str("email");
            if (claimed != null && !claimed.trim().isEmpty() && !claimed.trim().equalsIgnoreCase(email)) {
                throw new Fail(E_LOGIN, "The sign-in token belongs to another e-mail");
            }
            a = accounts.get(email);
            if (a == null) a = createAccount(email, null, type);
        } else {
            throw new Fail(E_BAD_REQUEST, "Unknown loginType " + type);
        }
        if (c.str("deviceToken") != null) a.deviceToken = c.str("deviceToken");
        String token = randomString("0123456789abcdef", 32);
        sessions.put(token, a.email);
        log("session opened for " + a.email + " (" + type + ")");
        JsonObject obj = new JsonObject();
        obj.addProperty("token", token);
        return obj;
    }

    private JsonObject userModel(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("email", a.email);
        u.addProperty("nickName", a.nickName);
        u.addProperty("country", a.country);
        u.addProperty("continent", a.continent);
        u.addProperty("address", a.address);
        u.addProperty("shareCode", a.shareCode);
        u.addProperty("enterpriseName", a.enterpriseName);
        u.addProperty("userType", a.userType);
        u.addProperty("balance", a.balance);
        u.addProperty("currencyCode", "USD");
        u.addProperty("balanceFormatter", money(a.balance));
        return u;
    }

    /** Changes the profile fields only; balance, e-mail and user type are the server's. */
    private JsonElement updateUser(Call c) {
        Account a = c.user();
        if (c.str("nickName") != null) a.nickName = c.str("nickName");
        if (c.str("country") != null) a.country = c.str("country");
        else if (c.str("Country") != null) a.country = c.str("Country");
        if (c.str("continent") != null) a.continent = c.str("continent");
        if (c.str("address") != null) a.address = c.str("address");
        if (c.str("enterpriseName") != null) a.enterpriseName = c.str("enterpriseName");
        log("profile of " + a.email + " updated: " + userModel(a));
        return null;
    }

    // ---- payments ----

    private JsonElement paymentMethods(Call c) {
        Account a = c.user();
        boolean topUp = "TOP_UP".equals(c.str("bizType"));
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.payments()) {
            JsonObject p = e.getAsJsonObject();
            boolean wallet = p.has("wallet") && p.remove("wallet").getAsBoolean();
            if (wallet && topUp) continue; // credit can't buy credit
            p.addProperty("isChecked", false);
            p.addProperty("notifyUrl", "");
            if (wallet) {
                JsonObject w = new JsonObject();
                w.addProperty("currencyCode", "USD");
                w.addProperty("balance", a.balance);
                w.addProperty("currencyId", 1);
                w.addProperty("symbol", "$");
                w.addProperty("balanceFormatter", money(a.balance));
                w.addProperty("userId", a.userId);
                w.addProperty("rightUserCreditPayment", true);
                p.add("obj", w);
            } else {
                p.add("obj", JsonNull.INSTANCE);
            }
            out.add(p);
        }
        return out;
    }

    private int payMethod(Call c) {
        int m = c.integer("payMethod", -1);
        if (catalogue.payment(m) == null) throw new Fail(E_BAD_REQUEST, "Unknown payment method " + c.str("payMethod"));
        return m;
    }

    private Payment newPayment(Account a, Call c, String kind, int method, long amount) {
        Payment p = new Payment();
        p.kind = kind;
        p.email = a.email;
        p.payMethod = method;
        p.amount = amount;
        p.deviceId = c.str("deviceId");
        p.createTime = System.currentTimeMillis();
        p.payOrderNo = nextId("PAY");
        if (c.integer("amount", (int) amount) != amount) {
            log("note: client amount " + c.str("amount") + " differs from the price " + amount + "; the price is charged");
        }
        return p;
    }

    /** Stores the payment: credit pays at once (or fails with 6008); other channels stay NONPAY. */
    private JsonObject open(Account a, Payment p) {
        if (WALLET_CHANNELS.contains(p.payMethod)) {
            if (a.balance < p.amount) throw new Fail(E_CREDIT, "Your credit balance is too low (" + money(a.balance) + ")");
            payments.put(p.payOrderNo, p);
            log("payment " + p.payOrderNo + " (" + p.kind + ", " + money(p.amount) + ") paid with account credit");
            settle(p);
        } else {
            payments.put(p.payOrderNo, p);
            log("payment " + p.payOrderNo + " (" + p.kind + ", " + money(p.amount) + ", order " + p.orderId + ") opened: NONPAY");
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("orderId", p.orderId);
        obj.addProperty("payOrderNo", p.payOrderNo);
        obj.addProperty("token", WALLET_CHANNELS.contains(p.payMethod) ? null
                : CARD_CHANNELS.contains(p.payMethod) ? "stub_client_secret_" + randomString("0123456789abcdef", 24)
                : url + "pay/" + p.payOrderNo);
        return obj;
    }

    private JsonElement setupPlanPayment(Call c) {
        Account a = c.user();
        int method = payMethod(c);
        Catalogue.Plan plan = catalogue.plan(c.integer("packageId", -1));
        if (plan == null) throw new Fail(E_PLAN, "Unknown plan " + c.str("packageId"));
        int dayId = c.integer("dayId", 0), volumeId = c.integer("dayVolumeId", 0);
        if ((dayId > 0 && dayId != plan.dayId()) || (volumeId > 0 && volumeId != plan.dayVolumeId())) {
            throw new Fail(E_PLAN, "The plan's dayId or dayVolumeId doesn't match packageId " + plan.packageId());
        }
        if (plan.free()) throw new Fail(E_PLAN, "This plan is free: claim it instead of buying it");
        int quantity = 1;
        if (plan.dayPass()) {
            quantity = c.integer("purchaseQuantity", plan.minDays());
            if (quantity < plan.minDays() || quantity > plan.maxDays()) {
                throw new Fail(E_BAD_REQUEST, "A day pass is bought for " + plan.minDays() + " to " + plan.maxDays() + " days");
            }
        }
        Payment p = newPayment(a, c, "PLAN", method, (long) plan.price() * quantity);
        p.plan = plan;
        p.quantity = quantity;
        p.orderId = nextId("ORD");
        return open(a, p);
    }

    private JsonElement setupCreditTopUp(Call c) {
        Account a = c.user();
        int method = payMethod(c);
        if (WALLET_CHANNELS.contains(method)) throw new Fail(E_BAD_REQUEST, "Credit can't be bought with credit");
        JsonObject plan = catalogue.creditPlan(c.integer("packageId", -1));
        if (plan == null) throw new Fail(E_PLAN, "Unknown credit plan " + c.str("packageId"));
        Payment p = newPayment(a, c, "CREDIT", method, num(plan, "price", 0));
        p.item = plan;
        p.orderId = nextId("TOP");
        return open(a, p);
    }

    private JsonElement setupDataTopUp(Call c) {
        Account a = c.user();
        int method = payMethod(c);
        Order o = ownOrder(a, c.need("orderNo"));
        if (!"PAID".equals(text(o.json, "payStatus", "")) || num(o.json, "supportTopUp", 0) != 1) {
            throw new Fail(E_NOT_REFUNDABLE, "This order can't be topped up");
        }
        JsonObject plan = catalogue.topUpPlan(c.integer("packageId", -1));
        if (plan == null) throw new Fail(E_PLAN, "Unknown top-up plan " + c.str("packageId"));
        Payment p = newPayment(a, c, "DATA", method, num(plan, "price", 0));
        p.item = plan;
        p.orderId = text(o.json, "orderId", null);
        return open(a, p);
    }

    /** A payment of this account by payOrderNo, else the latest one whose orderId matches (of a kind, if given). */
    private Payment findPayment(Account a, String id, String kind) {
        Payment found = payments.get(id);
        if (found == null) {
            for (Payment p : payments.values()) if (id.equals(p.orderId) && (kind == null || kind.equals(p.kind))) found = p;
        }
        if (found == null || !found.email.equals(a.email) || (kind != null && !kind.equals(found.kind))) {
            throw new Fail(E_ORDER, "Unknown order " + id);
        }
        return found;
    }

    private static JsonObject payStatus(Payment p) {
        JsonObject o = new JsonObject();
        o.addProperty("payStatus", p.status);
        o.addProperty("orderNo", p.orderId);
        o.addProperty("payOrderNo", p.payOrderNo);
        return o;
    }

    /** The pay page's return: succeeds only for a payment that was paid. */
    private JsonElement execute(Call c) {
        Account a = c.user();
        String id = c.str("payOrderNo") != null ? c.str("payOrderNo") : c.need("orderId");
        Payment p = findPayment(a, id, null);
        if (!"PAID".equals(p.status)) throw new Fail(E_UNPAID, "The payment " + p.payOrderNo + " is unpaid");
        return payStatus(p);
    }

    /** Applies a payment that has just been paid. */
    private void settle(Payment p) {
        Account a = accounts.get(p.email);
        p.status = "PAID";
        if (WALLET_CHANNELS.contains(p.payMethod)) {
            a.balance -= p.amount;
            JsonObject values = new JsonObject();
            if (p.plan != null) {
                values.addProperty("dataVolume", p.plan.packageVolume());
                values.addProperty("day", p.plan.dayPass() ? p.quantity : p.plan.day());
                values.addProperty("packageType", p.plan.packageType());
                values.addProperty("areaName", p.plan.areaName());
                values.addProperty("purchaseQuantity", p.quantity);
            } else {
                values.addProperty("dataVolume", num(p.item, "dataVolume", 0));
                values.addProperty("day", num(p.item, "dayCount", 0));
                values.addProperty("packageType", 1);
                values.addProperty("areaName", text(orders.get(p.orderId).json, "areaName", ""));
            }
            JsonObject ext = new JsonObject();
            ext.addProperty("type", "PLAN".equals(p.kind) ? "ORDER" : "TOPUP");
            ext.add("values", values);
            transaction(a, "CONSUME", -p.amount, "PLAN".equals(p.kind) ? "Plan purchase" : "Data top-up", p.payOrderNo, ext);
        }
        switch (p.kind) {
            case "PLAN":
                createOrder(a, p.plan, p.quantity, p.orderId, p.deviceId);
                break;
            case "CREDIT":
                long credit = num(p.item, "credit", num(p.item, "price", 0));
                a.balance += credit;
                transaction(a, "RECHARGE", credit, "Credit top-up " + text(p.item, "ruleName", ""), p.orderId, null);
                break;
            default:
                JsonObject t = new JsonObject();
                t.addProperty("orderNo", p.payOrderNo);
                t.addProperty("dataVolume", num(p.item, "dataVolume", 0));
                t.addProperty("dayCount", num(p.item, "dayCount", 0));
                t.addProperty("dataPlanType", 1);
                t.addProperty("price", p.amount);
                t.addProperty("createTime", System.currentTimeMillis());
                t.addProperty("priceFormatter", money(p.amount));
                t.addProperty("currencyCode", "USD");
                t.addProperty("type", "TOPUP");
                orders.get(p.orderId).json.getAsJsonArray("topUps").add(t);
        }
        log("payment " + p.payOrderNo + " (" + p.kind + ", order " + p.orderId + ") is PAID");
    }

    private void transaction(Account a, String bizType, long amount, String remark, String bizId, JsonObject ext) {
        JsonObject t = new JsonObject();
        t.addProperty("bizType", bizType);
        t.addProperty("balance", a.balance);
        t.addProperty("amount", amount);
        t.addProperty("currencyCode", "USD");
        t.addProperty("icon", "");
        t.addProperty("remark", remark);
        t.addProperty("createTime", System.currentTimeMillis());
        t.addProperty("transactionId", ++sequence);
        t.addProperty("subBizType", bizType);
        t.addProperty("subBizId", bizId);
        t.addProperty("bizId", bizId);
        t.addProperty("balanceFormatter", money(a.balance));
        t.addProperty("amountFormatter", (amount >= 0 ? "+" : "") + money(amount));
        t.add("ext", ext == null ? JsonNull.INSTANCE : ext);
        a.transactions.add(t);
    }

    // ---- orders ----

    private Order createOrder(Account a, Catalogue.Plan plan, int quantity, String orderId, String deviceId) {
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("areaName", plan.areaName());
        o.addProperty("dataVolume", plan.packageVolume());
        o.addProperty("day", plan.dayPass() ? quantity : plan.day());
        o.addProperty("packageId", plan.packageId());
        o.addProperty("price", (long) plan.price() * quantity);
        o.addProperty("payStatus", "PAID");
        o.addProperty("orderStatus", "VALID");
        o.addProperty("resourceStatus", "UNDOWNLOAD");
        o.addProperty("deliveryStatus", "UNDELIVERED");
        o.addProperty("createTime", now);
        o.addProperty("orderTime", now);
        o.addProperty("startTime", 0);
        o.addProperty("endTime", 0);
        o.addProperty("installTime", 0);
        o.addProperty("validDay", 180);
        o.add("areaLogos", catalogue.areaLogo(plan.areaId()));
        o.addProperty("activationCode", "");
        o.addProperty("qrIccid", "");
        o.addProperty("qrConfirmCode", "");
        o.addProperty("qrImsi", "");
        o.addProperty("qrMsisdn", "");
        o.addProperty("clientId", 2001);
        o.addProperty("deviceId", deviceId);
        o.addProperty("supportCdr", 1);
        o.addProperty("timeZoneFix", 0);
        JsonObject cdr = new JsonObject();
        cdr.addProperty("total", 0);
        cdr.addProperty("loadTime", 0);
        o.add("cdrInfo", cdr);
        o.addProperty("supportTopUp", plan.supportTopUp());
        // the order's own purchase is the first entry of its purchase records; data top-ups follow
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderNo", orderId);
        purchase.addProperty("dataVolume", plan.packageVolume());
        purchase.addProperty("dayCount", plan.dayPass() ? quantity : plan.day());
        purchase.addProperty("dataPlanType", plan.packageType());
        purchase.addProperty("price", (long) plan.price() * quantity);
        purchase.addProperty("createTime", now);
        purchase.addProperty("priceFormatter", money((long) plan.price() * quantity));
        purchase.addProperty("currencyCode", "USD");
        purchase.addProperty("type", "ORDER");
        JsonArray purchases = new JsonArray();
        purchases.add(purchase);
        o.add("topUps", purchases);
        o.add("packageDescription", catalogue.packageDescription(plan.area));
        o.addProperty("isInUse", false);
        o.addProperty("canRefund", !plan.free());
        o.addProperty("bundleType", 1);
        o.addProperty("packageType", plan.packageType());
        o.addProperty("purchaseQuantity", quantity);
        o.addProperty("dayPassType", plan.dayPassType());
        o.addProperty("networkMode", plan.networkMode());
        o.addProperty("showOrderStatus", 0);
        Order order = new Order(a.email, o);
        orders.put(orderId, order);
        log("order " + orderId + " created for " + a.email + ": " + plan.areaName() + " " + plan.packageVolume()
                + " MB, " + (plan.dayPass() ? quantity : plan.day()) + " days, package " + plan.packageId());
        return order;
    }

    private Order ownOrder(Account a, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.email.equals(a.email)) throw new Fail(E_ORDER, "Unknown order " + orderId);
        return o;
    }

    private JsonElement claimFree(Call c) {
        Account a = c.user();
        Catalogue.Plan plan = catalogue.plan(c.integer("dcrId", -1));
        if (plan == null || !plan.free()) throw new Fail(E_PLAN, "Not a free plan: " + c.str("dcrId"));
        if (a.freeClaimed) throw new Fail(E_FREE_CLAIMED, "The free plan has already been claimed");
        a.freeClaimed = true;
        createOrder(a, plan, 1, nextId("ORD"), c.str("deviceId"));
        return null;
    }

    private JsonElement loadResource(Call c) {
        Order o = ownOrder(c.user(), c.need("orderId"));
        JsonObject j = o.json;
        if (!"PAID".equals(text(j, "payStatus", ""))) throw new Fail(E_NOT_REFUNDABLE, "This order was refunded");
        if (text(j, "activationCode", "").isEmpty()) {
            j.addProperty("activationCode", "LPA:1$smdp.example$" + randomString("0123456789ABCDEF", 32));
            j.addProperty("qrIccid", "8988" + randomString("0123456789", 15 + random.nextInt(2)));
            j.addProperty("qrImsi", "999" + randomString("0123456789", 12));
            j.addProperty("deliveryStatus", "DELIVERED");
            j.getAsJsonObject("cdrInfo").addProperty("loadTime", System.currentTimeMillis());
            log("resource of order " + text(j, "orderId", "") + ": " + text(j, "activationCode", "") + ", ICCID " + text(j, "qrIccid", ""));
        }
        return j.deepCopy();
    }

    private JsonElement refund(Call c) {
        Order o = ownOrder(c.user(), c.need("orderId"));
        JsonObject j = o.json;
        String pay = text(j, "payStatus", "");
        if ("REFUNDING".equals(pay) || "REFUNDED".equals(pay)) throw new Fail(E_REFUNDING, "This order is already " + pay.toLowerCase(Locale.ROOT));
        if (!"PAID".equals(pay) || !Catalogue.bool(j, "canRefund", false)) throw new Fail(E_NOT_REFUNDABLE, "This order can't be refunded");
        if (!"VALID".equals(text(j, "orderStatus", "")) || !"UNDOWNLOAD".equals(text(j, "resourceStatus", ""))) {
            throw new Fail(E_IN_USE, "This order is already in use");
        }
        j.addProperty("payStatus", "REFUNDING");
        j.addProperty("canRefund", false);
        log("refund requested for order " + text(j, "orderId", "") + " (reason: " + c.str("refundReason") + ")");
        return null;
    }

    private JsonElement checkAc(Call c) {
        String ac = c.need("ac");
        String orderNo = c.str("orderNo");
        for (Order o : orders.values()) {
            if ((orderNo == null || orderNo.equals(text(o.json, "orderId", null))) && ac.equals(text(o.json, "activationCode", ""))) {
                JsonObject obj = new JsonObject();
                obj.addProperty("orderNo", text(o.json, "orderId", null));
                return obj;
            }
        }
        throw new Fail(E_ORDER, "Unknown activation code");
    }

    // ---- credit ----

    private JsonElement redeem(Call c) {
        Account a = c.user();
        String code = c.str("code") == null ? "" : c.str("code").trim();
        JsonObject promo = catalogue.promoCode(code);
        if (promo == null) throw new Fail(E_REDEEM, "This promo code is not valid");
        String key = text(promo, "code", "").toUpperCase(Locale.ROOT);
        if (a.redeemed.contains(key)) throw new Fail(E_REDEEM, "This promo code has already been used");
        a.redeemed.add(key);
        long amount = num(promo, "amount", 0);
        a.balance += amount;
        transaction(a, "REDEEM", amount, text(promo, "remark", "Promo code"), key, null);
        log("promo code " + key + " redeemed by " + a.email + ": " + money(amount));
        JsonObject r = new JsonObject();
        r.addProperty("bizId", key);
        r.addProperty("redeemType", "CREDIT");
        r.addProperty("redeemValue", amount);
        return r;
    }

    // ---- helpers ----

    private JsonObject device(String id) {
        if (id == null || id.isEmpty()) throw new Fail(E_BAD_REQUEST, "Missing deviceId");
        return devices.computeIfAbsent(id, k -> new JsonObject());
    }

    private String nextId(String prefix) { return prefix + (++sequence); }

    private String randomString(String alphabet, int length) {
        StringBuilder b = new StringBuilder(length);
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    /** "$1.50" for 15000, "-$1.50" for -15000. */
    static String money(long tenThousandths) {
        return (tenThousandths < 0 ? "-" : "") + "$"
                + BigDecimal.valueOf(Math.abs(tenThousandths), 4).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Compares dotted versions ("1.10.2" > "1.9"); non-digits are ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i].replaceAll("\\D", ""), 0) : 0;
            int q = i < y.length ? parse(y[i].replaceAll("\\D", ""), 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
