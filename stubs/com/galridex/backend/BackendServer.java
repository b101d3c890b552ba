/*
 * Stand-in for the app's backend (the api*.service.example hosts): a small local HTTP server on
 * 127.0.0.1 that speaks the app's protocol as com.network reads it. It is no copy of the real
 * server: it only answers the endpoints that the app's jobs use, from what the app sent and stored.
 *
 * - Key exchange: user/response_based_on_location answers plain JSON with data.puk, the public half
 *   of an RSA key pair made at start. Later calls carry h-token = b64(RSA(key)) + "::" + b64(RSA(iv));
 *   bodies are {"data": b64(AES/CBC/PKCS5(json))} and replies {"data": b64(AES(reply))} with the
 *   same key and IV.
 * - Login by mobile or email with an OTP (made here, printed on the console and the log), by email
 *   and password, and sign-up. Each later call must carry the issued user id and access token.
 * - Gates stay shut: activation codes and cash cards are refused, payments are unpaid, no blocking code is sent.
 *
 * The app reaches it only through its base-URL setting (getUrl()).
 */
package com.galridex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    private static final Logger LOG = Logger.getLogger(BackendServer.class.getName());
    /** The log file (%t is the temp directory); the console gets the same lines from print. */
    private static final String LOG_FILE = "%t/galridex-backend.log";

    /** One handler per request path; it returns the whole reply, {"code":...,"data":...}. */
    interface Route {
        JsonObject handle(Call call);
    }

    /** What one request brought: its parameters (decrypted) and, when logged in, its user. */
    static class Call {
        String path;
        JsonObject params;
        User user;
        String token;
    }

    static class User {
        String id, mobile, extention, email, passwordMd5;
        boolean active;
        final Set<String> tokens = ConcurrentHashMap.newKeySet();
        final JsonObject profile = new JsonObject();
        final JsonObject settings = new JsonObject();
        final Map<String, List<JsonObject>> logs = new HashMap<>();
        final List<JsonElement> events = new ArrayList<>();
    }

    /** A kind of log entry: the JSON names of its local and server ids. */
    static class LogKind {
        final String name, localId, serverId;

        LogKind(String name, String localId, String serverId) {
            this.name = name;
            this.localId = localId;
            this.serverId = serverId;
        }

        LogKind(String name, String idName) {
            this(name, "local" + idName + "Id", "server" + idName + "Id");
        }
    }

    static final LogKind WATER = new LogKind("water", "Water");
    static final LogKind WEIGHT = new LogKind("weight", "Weight");
    static final LogKind FOOD = new LogKind("food", "Food");
    static final LogKind SLEEP = new LogKind("sleep", "Sleep");
    static final LogKind ACTIVITY = new LogKind("activity", "Activity");
    static final LogKind GLUCOSE = new LogKind("glucose", "localId", "serverId");

    final HttpServer server;
    final ExecutorService executor = Executors.newCachedThreadPool();
    final KeyPair keyPair;
    final SecureRandom random = new SecureRandom();
    final Gson gson = new Gson();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[][]> tokenKeys = new ConcurrentHashMap<>();
    final Map<String, User> usersById = new ConcurrentHashMap<>();
    final Map<String, User> usersByLogin = new ConcurrentHashMap<>();
    final Map<String, String> pendingOtps = new ConcurrentHashMap<>();
    final Map<String, Boolean> verifiedLogins = new ConcurrentHashMap<>();
    final AtomicLong nextUserId = new AtomicLong(1001);
    final AtomicLong nextLogId = new AtomicLong(1);

    private BackendServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
        addRoutes();
        synchronized (LOG) {
            if (LOG.getHandlers().length == 0) {
                FileHandler file = new FileHandler(LOG_FILE, true);
                file.setFormatter(new SimpleFormatter());
                LOG.addHandler(file);
                LOG.setUseParentHandlers(false);
            }
        }
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws Exception {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        backend.print("Backend stand-in listening at " + backend.getUrl() + " (log: " + LOG_FILE.replace("%t", System.getProperty("java.io.tmpdir")) + ")");
        return backend;
    }

    /** The base URL for the app's base-URL setting; it ends in "/" as the app's paths need. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The OTP last sent to a mobile number (with its country code) or an email, as printed. */
    public String getOtp(String login) {
        return pendingOtps.get(login.toLowerCase());
    }

    /** An active free account for a mobile number in India, as the server holds a returning user's (joined a week ago); an account held already stays. */
    public void addUser(String extention, String mobile) {
        if (usersByLogin.containsKey((extention + mobile).toLowerCase())) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("mobile", mobile);
        params.addProperty("extention", extention);
        params.addProperty("country", "india");
        User user = createUser((extention + mobile).toLowerCase(), params);
        user.active = true;
        // A returning user joined a week ago.
        user.profile.addProperty("registrationDate", LocalDate.now().minusDays(7).toString());
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    void print(String line) {
        System.out.println(line);
        LOG.info(line);
    }

    // ---------------------------------------------------------------------------------------------
    // Transport: plain or AES bodies, h-token, user check.

    void exchange(HttpExchange ex) throws IOException {
        byte[] reply;
        try {
            reply = answer(ex);
        } catch (Exception e) {
            LOG.warning("Request " + ex.getRequestURI() + " failed: " + e);
            reply = null;
        }
        send(ex, reply == null ? 400 : 200, reply == null ? null : "application/json; charset=utf-8", reply);
    }

    byte[] answer(HttpExchange ex) throws Exception {
        Headers headers = ex.getRequestHeaders();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Call call = new Call();
        call.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");

        String token = headers.getFirst("h-token");
        byte[][] keys = token == null || token.isEmpty() ? null : keysOf(token);
        JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        JsonObject params = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        // The app's header map is cached, so h-token can come with a plain call too: only an
        // encrypted body gets an encrypted reply.
        boolean encrypted = keys != null && !isPlain(call.path) && params.has("data") && params.get("data").isJsonPrimitive();
        if (encrypted) {
            params = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, keys, params.get("data").getAsString())).getAsJsonObject();
        }
        call.params = params;
        call.token = headers.getFirst("h-goqiiaccesstoken");
        LOG.fine(call.path + " <- " + params);

        JsonObject reply;
        Route route = routes.get(call.path);
        if (route == null) {
            reply = message(404, "Not served by the backend stand-in: " + call.path);
        } else if (!isOpen(call.path) && (call.user = userOf(headers)) == null) {
            reply = message(401, "Please log in again.");
        } else {
            try {
                reply = route.handle(call);
            } catch (RuntimeException e) {
                LOG.warning(call.path + " could not be read: " + e);
                reply = message(500, "The server could not read this request.");
            }
        }
        String json = gson.toJson(reply);
        LOG.fine(call.path + " -> " + json);
        if (!encrypted) {
            return json.getBytes(StandardCharsets.UTF_8);
        }
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("data", aes(Cipher.ENCRYPT_MODE, keys, json));
        return gson.toJson(wrapped).getBytes(StandardCharsets.UTF_8);
    }

    /** Reads the AES key and IV out of h-token with the private key; the same token maps to the same pair. */
    byte[][] keysOf(String token) throws Exception {
        byte[][] keys = tokenKeys.get(token);
        if (keys == null) {
            String[] halves = token.split("::");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            keys = new byte[2][];
            for (int i = 0; i < 2; i++) {
                rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                keys[i] = rsa.doFinal(Base64.getMimeDecoder().decode(halves[i]));
            }
            tokenKeys.put(token, keys);
        }
        return keys;
    }

    static String aes(int mode, byte[][] keys, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keys[0], "AES"), new IvParameterSpec(keys[1]));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    User userOf(Headers headers) {
        User user = usersById.get(String.valueOf(headers.getFirst("h-goqiiuserid")));
        String token = headers.getFirst("h-goqiiaccesstoken");
        return user != null && token != null && user.tokens.contains(token) ? user : null;
    }

    /** The calls that the app sends and reads as plain JSON (NetworkManager.isEncrypted). */
    static boolean isPlain(String path) {
        return path.equals("user/response_based_on_location");
    }

    static boolean isOpen(String path) {
        switch (path) {
            case "user/response_based_on_location":
            case "user/fetch_endpoints":
            case "sso/galridex_login":
            case "user/on_call_otp":
            case "user/verify_mobile":
            case "sso/verify_login":
            case "flow/email_login":
            case "sso/create_user":
            case "allianzuser/new_user":
            case "nhsuser/new_user":
            case "user/isvalidactivationcode":
                return true;
            default:
                return false;
        }
    }

    static JsonObject reply(int code, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.add("data", data);
        return reply;
    }

    /** An area's data file (stubs' *.json are class-path resources beside this class). */
    static JsonObject data(String file) {
        return JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static JsonObject ok(JsonElement data) {
        return reply(200, data);
    }

    static JsonObject message(int code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        return reply(code, data);
    }

    /** A plain HTTP answer (a page, a file, a third party's JSON): its content type when given, its body (none when null). */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** A tap as the app's cards read it: navigation type 3 to the screen, with its arguments. */
    static JsonObject onTap(int screen, JsonObject fai) {
        JsonObject onTap = new JsonObject();
        onTap.addProperty("navigationType", "3");
        onTap.addProperty("FSN", String.valueOf(screen));
        onTap.addProperty("FSSN", "0");
        onTap.add("FAI", fai);
        return onTap;
    }

    /** A card as the app's card lists read it: the item wrapped in its cardData list, under its item type. */
    static JsonObject card(String itemType, JsonObject item) {
        JsonObject cardData = new JsonObject();
        cardData.add("data", item);
        JsonArray cardDataList = new JsonArray();
        cardDataList.add(cardData);
        JsonObject card = new JsonObject();
        card.addProperty("itemType", itemType);
        card.add("cardData", cardDataList);
        return card;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // Routes.

    void addRoutes() {
        routes.put("user/response_based_on_location", this::sendLocation);
        routes.put("user/fetch_endpoints", call -> ok(new JsonObject()));
        routes.put("sso/galridex_login", this::sendOtp);
        routes.put("user/on_call_otp", this::sendOtp);
        routes.put("sso/verify_login", this::verifyOtp);
        routes.put("flow/email_login", this::emailLogin);
        routes.put("sso/create_user", this::newUser);
        routes.put("allianzuser/new_user", this::newUser);
        routes.put("nhsuser/new_user", this::newUser);
        routes.put("user/change_user_password", this::changePassword);

        routes.put("ruser/fetch_profile", this::fetchProfile);
        routes.put("user/edit_profile", this::editProfile);
        routes.put("user/edit_preferences", this::editProfile);
        // Each push setting the push screen reads; one never saved is on.
        routes.put("notification/fetch_user_setting", call -> {
            JsonObject settings = call.user.settings.deepCopy();
            for (String push : PUSH_SETTINGS) {
                if (!settings.has(push)) {
                    settings.addProperty(push, "Y");
                }
            }
            return ok(settings);
        });
        routes.put("user/user_setting", call -> ok(call.user.settings.deepCopy()));
        // The first app setting is the user's corporate programme; a user here has none.
        routes.put("user/fetch_app_settings", call -> {
            JsonObject data = new JsonObject();
            data.add("settings", new JsonArray());
            return ok(data);
        });
        routes.put("user/change_user_email", this::changeEmail);
        routes.put("account/account_remove", this::removeAccount);
        routes.put("notification/push_notification", this::saveSettings);
        routes.put("notification/email_notification", this::saveSettings);
        routes.put("notification/privacy", this::saveSettings);
        routes.put("flow/update_onboarding_settings", this::saveSettings);
        routes.put("flow/moduler_json", this::modularJson);
        routes.put("user/fetch_payment_landing_page", this::paymentLandingPage);
        routes.put("user/change_user_status", call -> {
            call.user.active = "active".equalsIgnoreCase(str(call.params, "userStatus"));
            return message(200, "Status changed.");
        });

        addLogRoutes(WATER, "water/add_water", "water/replace_water", "water/fetch_by_range");
        addLogRoutes(WEIGHT, "weight/add_weight", "weight/replace_weight", "weight/fetch_by_range");
        addLogRoutes(FOOD, "food/add_food_v2", "food/replace_food_v2", "food/fetch_by_range");
        routes.put("food/add_food", call -> addLogs(call, FOOD));
        addLogRoutes(SLEEP, "sleep/add_sleep", "sleep/replace_sleep", "sleep/fetch_by_range");
        addLogRoutes(ACTIVITY, "activity/add_multiple_activity", "activity/replace_activity", "activity/fetch_by_range");
        addLogRoutes(GLUCOSE, "glucose/add_glucose", null, "glucose/fetch_glucose_report");

        routes.put("ruser/fetch_friend_profile", this::playerProfile);
        // The stand-in keeps no friend chats (the chat list is empty) or stories (SocialRoutes keeps posts and friends).
        routes.put("goqiisocial/fetch_merge_latest_chat", call -> ok(new JsonArray()));
        routes.put("goqiisocial/fetch_stories", noneIn("cards"));
        // Nor a store menu (StoreRoutes keeps the catalogue, carts and wishlists), achievements,
        // generated feeds or insurance records (ChallengeRoutes computes the badges).
        routes.put("store/fetch_store_menu", noneIn("menus"));
        routes.put("achievement/fetch_by_range", call -> ok(new JsonArray()));
        routes.put("generatedfeed/fetch_by_range", call -> ok(new JsonArray()));
        routes.put("insurance/fetch_insurance_records", call -> {
            JsonObject records = new JsonObject();
            records.add("health", new JsonArray());
            records.add("life", new JsonArray());
            JsonObject data = new JsonObject();
            data.add("insuranceRecords", records);
            return ok(data);
        });

        // What the app reports is kept on the user: its analytics events, the device's time zone, the app's version.
        routes.put("event/add_events", call -> {
            synchronized (call.user.events) {
                entriesOf(call.params).forEach(call.user.events::add);
            }
            return message(200, "Events saved.");
        });
        routes.put("user/update_timezone", call -> {
            for (String field : new String[]{"timeZone", "timeZoneOffset"}) {
                call.user.profile.addProperty(field, str(call.params, field));
            }
            return message(200, "Time zone saved.");
        });
        routes.put("ruser/app_version", this::appVersion);
        routes.put("user/fetch_app_version", this::appVersionInfo);
        routes.put("user/fetch_dynamic_cards_structure", this::homeCards);
        routes.put("generic/allianz_home_page", this::homeCards);

        // Gates: no licence or payment passes here.
        Route refuseCode = call -> message(400, "This activation code is not valid.");
        routes.put("user/isvalidactivationcode", refuseCode);
        routes.put("flow/verified_activationcode", refuseCode);
        routes.put("goqiicash/redeem_cash_card", call -> message(400, "This cash card code is not valid."));
        Route unpaid = call -> message(402, "Payment not received.");
        for (String path : new String[]{"razorpay/fetch_razorpay_transaction_status_v2", "razorpay/fetch_razorpay_orderid",
                "paytm/fetch_paytm_status", "paytm/auto_debit_v2", "paytm/initiate_paytm_payment", "payu/fetch_payu_hash",
                "payu/fetch_payu_transaction_status", "store/initiate_payment_v2", "store/initiate_cart_payment",
                "user/galridex_payment_thankyou", "user/galridex_renewals_recuring"}) {
            routes.put(path, unpaid);
        }

        // Each area's routes stand in a file of their own beside this one (AreaNameRoutes.add(this)).
        ReminderRoutes.add(this);
        HabitRoutes.add(this);
        WomenCareRoutes.add(this);
        HomeRoutes.add(this);
        DailyLogRoutes.add(this);
        VitalsRoutes.add(this);
        SocialRoutes.add(this);
        StoreRoutes.add(this);
        BandRoutes.add(this);
        CoachRoutes.add(this);
        ProfileRoutes.add(this);
        DevicesRoutes.add(this);
        CareRoutes.add(this);
        AllianzRoutes.add(this);
        ChallengeRoutes.add(this);
        KarmaRoutes.add(this);
        PlayRoutes.add(this);
        GpsRoutes.add(this);
        DermaRoutes.add(this);
    }

    void addLogRoutes(LogKind kind, String add, String replace, String fetch) {
        routes.put(add, call -> addLogs(call, kind));
        if (replace != null) {
            routes.put(replace, call -> addLogs(call, kind));
        }
        routes.put(fetch, call -> fetchLogs(call, kind));
    }

    /** A reply whose data holds one empty list under the name given. */
    static Route noneIn(String list) {
        return call -> {
            JsonObject data = new JsonObject();
            data.add(list, new JsonArray());
            return ok(data);
        };
    }

    /** The app sends its version as "app~Android~brand": the app's version is kept and is the current one, no update. */
    JsonObject appVersion(Call call) {
        String version = str(call.params, "version").split("~")[0];
        call.user.profile.addProperty("appVersion", version);
        JsonObject data = new JsonObject();
        data.addProperty("isNewUpdate", false);
        data.addProperty("androidVersion", version);
        return ok(data);
    }

    /**
     * The server's last-update dates and settings that FetchAppVersionApi reads: the stand-in keeps no
     * cards, accomplishments, ratings, rewards, HRA, endpoints or store searches, so each is none ("", as
     * the app's own defaults), with no old steps.
     */
    JsonObject appVersionInfo(Call call) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"smartCardPlayerBucket", "appCardLastUpdate", "serverOneTimeCardLastUpdate",
                "serverRecurringCardLastUpdate", "serverAccomplishmentLastUpdate", "serverGeneratedFeedLastUpdate",
                "serverMyCardLastUpdate", "serverRatingLastUpdate", "heartCareStatus", "gameLink", "userAppImagesLastUpdatedDate",
                "endPointLastUpdatedDate", "storePopularSearchLastUpdatedDate", "rewardPointLastUpdatedDate",
                "paymentHomePageLastUpdatedDate", "supportType", "dailyChestPosition", "dailyChestType", "hraCurrentVersion", "myHRAType"}) {
            info.addProperty(field, "");
        }
        info.addProperty("isOldStepsAvailable", false);
        JsonObject data = new JsonObject();
        data.add("info", info);
        return ok(data);
    }

    JsonObject sendLocation(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("puk", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        data.addProperty("showSignInWithEmail", true);
        // The plans FreemiumTrackerScreen offers a new user (signup.json).
        data.add("userType", data("signup.json").get("userType"));
        return ok(data);
    }

    /** The key a login is known by: the country code and mobile number, or the email. */
    static String loginOf(JsonObject params) {
        if ("email".equalsIgnoreCase(str(params, "type")) || !str(params, "email").isEmpty() && str(params, "mobile").isEmpty()) {
            return str(params, "email").trim().toLowerCase();
        }
        return (str(params, "extention") + str(params, "mobile")).trim().toLowerCase();
    }

    JsonObject sendOtp(Call call) {
        String login = loginOf(call.params);
        if (login.isEmpty()) {
            return message(400, "Enter a mobile number or an email.");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        pendingOtps.put(login, otp);
        print("OTP for " + login + ": " + otp);
        JsonObject data = new JsonObject();
        data.addProperty("type", "normal");
        data.addProperty("showCallOTP", false);
        data.addProperty("otpMessage", false);
        data.addProperty("message", "OTP sent to " + login);
        return ok(data);
    }

    JsonObject verifyOtp(Call call) {
        String login = loginOf(call.params);
        String otp = pendingOtps.get(login);
        if (otp == null || !otp.equals(str(call.params, "otp"))) {
            return message(400, "The OTP is not correct.");
        }
        pendingOtps.remove(login);
        if (hasActivationCode(call)) {
            return message(400, "This activation code is not valid.");
        }
        User user = usersByLogin.get(login);
        if (user == null) {
            verifiedLogins.put(login, true);
            return ok(session(null, "new"));
        }
        return ok(session(user, "login"));
    }

    /** The app sends "0" (NewLoginActivity's default) when the user gave no activation code. */
    boolean hasActivationCode(Call call) {
        String code = str(call.params, "activationCode");
        return !code.isEmpty() && !code.equals("0");
    }

    JsonObject emailLogin(Call call) {
        User user = usersByLogin.get(str(call.params, "email").trim().toLowerCase());
        if (user == null || user.passwordMd5 == null || !user.passwordMd5.equalsIgnoreCase(str(call.params, "password"))) {
            return message(401, "The email or password is not correct.");
        }
        return ok(session(user, "login"));
    }

    JsonObject newUser(Call call) {
        String login = loginOf(call.params);
        if (hasActivationCode(call)) {
            return message(400, "This activation code is not valid.");
        }
        if (verifiedLogins.remove(login) == null) {
            return message(403, "Verify the OTP first.");
        }
        if (usersByLogin.containsKey(login)) {
            return message(409, "An account with " + login + " exists; log in instead.");
        }
        return ok(session(createUser(login, call.params), "new"));
    }

    /** A free account for the login, from the sign-up's email, mobile, extention and country. */
    User createUser(String login, JsonObject params) {
        User user = new User();
        user.id = String.valueOf(nextUserId.getAndIncrement());
        user.email = str(params, "email");
        user.mobile = str(params, "mobile");
        user.extention = str(params, "extention");
        for (String name : new String[]{"email", "mobile", "country"}) {
            user.profile.addProperty(name, str(params, name));
        }
        user.profile.addProperty("phoneCode", user.extention);
        user.profile.addProperty("playerType", "free");
        user.profile.addProperty("registrationDate", LocalDate.now().toString());
        usersById.put(user.id, user);
        usersByLogin.put(login, user);
        print("New user " + user.id + " for " + login);
        return user;
    }

    /** The login reply (VerifyExistingUserByEmailData); a user gets a fresh access token. */
    JsonObject session(User user, String action) {
        JsonObject data = new JsonObject();
        data.addProperty("action", action);
        data.addProperty("type", "normal");
        data.addProperty("endpoint", getUrl());
        data.addProperty("journeyValue", "");
        data.addProperty("newhome", "");
        if (user != null) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            String token = String.format("%032x", new java.math.BigInteger(1, bytes));
            user.tokens.add(token);
            data.addProperty("galridexUserId", user.id);
            data.addProperty("galridexAccessToken", token);
            data.addProperty("analyticsId", user.id);
            data.addProperty("status", user.active ? "active" : "");
            // "N" asks the email login to have a mobile number added (UpdateMobileNumberActivity).
            data.addProperty("mobileVerification", user.mobile.isEmpty() ? "N" : "Y");
            data.add("moduleFlow", gson.toJsonTree(ONBOARDING_MODULES));
        } else {
            data.addProperty("status", "");
        }
        data.addProperty("message", user == null ? "Verified. Create your account." : action.equals("login") ? "Welcome back!" : "Welcome!");
        return data;
    }

    JsonObject changePassword(Call call) {
        String password = str(call.params, "password");
        if (password.isEmpty()) {
            return message(400, "Enter a password.");
        }
        call.user.passwordMd5 = password;
        if (!str(call.user.profile, "email").isEmpty()) {
            usersByLogin.put(str(call.user.profile, "email").toLowerCase(), call.user);
        }
        return message(200, "Password changed.");
    }

    JsonObject changeEmail(Call call) {
        String oldEmail = str(call.params, "oldEmail").trim().toLowerCase();
        String newEmail = str(call.params, "newEmail").trim().toLowerCase();
        if (!oldEmail.equals(str(call.user.profile, "email").toLowerCase()) || !newEmail.contains("@")) {
            return message(400, "Enter your current email and a valid new one.");
        }
        if (usersByLogin.containsKey(newEmail)) {
            return message(409, newEmail + " belongs to another account.");
        }
        usersByLogin.remove(oldEmail);
        usersByLogin.put(newEmail, call.user);
        call.user.profile.addProperty("email", newEmail);
        return message(200, "Email changed.");
    }

    JsonObject removeAccount(Call call) {
        usersById.remove(call.user.id);
        usersByLogin.values().removeIf(user -> user == call.user);
        call.user.tokens.clear();
        print("Removed user " + call.user.id + " (" + str(call.params, "reason") + ")");
        return message(200, "Account removed.");
    }

    JsonObject fetchProfile(Call call) {
        User user = call.user;
        JsonObject data = user.profile.deepCopy();
        data.addProperty("galridexUserId", user.id);
        data.addProperty("galridexAccessToken", call.token);
        String fullName = (str(data, "name") + " " + str(data, "lastName")).trim();
        if (!fullName.isEmpty()) {
            data.addProperty("fullName", fullName);
        }
        // What the user has not given or set yet goes out as none: weight and height 0, no birth date, the default week.
        for (String[] field : new String[][]{{"weight", "0"}, {"height", "0"}, {"gender", ""}, {"dob", "0000-00-00"},
                {"continuousHR", "N"}, {"waterUnitPreference", ""}, {"weekStartOn", ""}, {"timeFormat", ""},
                {"heightUnitPreference", ""}, {"distanceUnitPreference", ""}}) {
            if (!data.has(field[0])) {
                data.addProperty(field[0], field[1]);
            }
        }
        data.addProperty("userWeightSelectedUnit", str(data, "weightUnitPreference"));
        // The highest server id of each log, so that the app knows what it has to download.
        String[][] maxIds = {{"water", "maxWaterLogServerId"}, {"weight", "maxWeightLogServerId"},
                {"food", "maxFoodLogServerId"}, {"sleep", "maxSleepLogServerId"}};
        for (String[] maxId : maxIds) {
            long max = 0;
            for (JsonObject entry : user.logs.getOrDefault(maxId[0], new ArrayList<>())) {
                max = Math.max(max, Long.parseLong(str(entry, "server" + Character.toUpperCase(maxId[0].charAt(0)) + maxId[0].substring(1) + "Id")));
            }
            data.addProperty(maxId[1], String.valueOf(max));
        }
        return ok(data);
    }

    /**
     * A player's profile page (the Profile tab shows the user's own): name, pictures, place and bio from
     * the player's record; steps, friends, groups, causes and karma are 0 here (SocialRoutes counts the
     * friends, KarmaRoutes the causes and karma), and no other player is a friend. The first story entry
     * is the player's own, with no stories.
     */
    JsonObject playerProfile(Call call) {
        User player = usersById.get(str(call.params, "friendId"));
        if (player == null) {
            return message(404, "No such player.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("fullName", (str(player.profile, "name") + " " + str(player.profile, "lastName")).trim());
        for (String field : new String[]{"userImage", "userCoverImage", "city", "country", "userBio"}) {
            data.addProperty(field, str(player.profile, field));
        }
        data.addProperty("friendshipStatus", player == call.user ? "" : "notfriend");
        for (String count : new String[]{"stepCovered", "friendCount", "groupCount", "causesCount", "karmaDonated"}) {
            data.addProperty(count, "0");
        }
        JsonObject fai = new JsonObject();
        fai.add("stories", new JsonArray());
        JsonObject onTap = new JsonObject();
        onTap.add("FAI", fai);
        JsonObject story = new JsonObject();
        story.addProperty("userId", player.id);
        story.addProperty("userName", str(data, "fullName"));
        story.addProperty("userImage", str(data, "userImage"));
        story.addProperty("readAll", true);
        story.add("onTap", onTap);
        JsonArray stories = new JsonArray();
        stories.add(story);
        data.add("profileStory", stories);
        return ok(data);
    }

    JsonObject editProfile(Call call) {
        for (Map.Entry<String, JsonElement> field : call.params.entrySet()) {
            call.user.profile.add(field.getKey(), field.getValue());
        }
        if (call.params.has("email") && !str(call.params, "email").isEmpty()) {
            usersByLogin.put(str(call.params, "email").toLowerCase(), call.user);
        }
        return message(200, "Profile updated.");
    }

    /** The onboarding modules every account goes through: personal details (33), then weight and height (34). */
    static final int[] ONBOARDING_MODULES = {33, 34};

    /** The account's onboarding settings as the app last saved them (settingsJson), and whether its email is shown. */
    JsonObject modularJson(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("onboardingSettings", str(call.user.settings, "settingsJson"));
        data.addProperty("displayEmail", !str(call.user.profile, "email").isEmpty());
        return ok(data);
    }

    /** The plan page (FetchPaymentLandingPageData): the account's plan, with no paid plan, trial or renewal. */
    JsonObject paymentLandingPage(Call call) {
        JsonObject plan = new JsonObject();
        plan.addProperty("currentPlanName", str(call.user.profile, "playerType"));
        plan.addProperty("currentPlanValidity", "");
        plan.addProperty("freeTrialPlanValidity", "");
        plan.addProperty("toggleStatus", -1);
        plan.add("benefits", new JsonArray());
        JsonObject button = new JsonObject();
        button.addProperty("text", "");
        JsonObject data = new JsonObject();
        data.add("currentSubscriptionDetail", plan);
        data.add("bottomButtons", button);
        return ok(data);
    }

    /** The push settings of the push screen (PushNotification.updateUI). */
    static final String[] PUSH_SETTINGS = {"friendRequestPush", "friendCommentsOnYourActivityPush", "friendActivityPush",
            "youAreAddedToGroupPush", "friendLikesYourActivityPush", "groupChatMessagePush", "lowBatteryPush"};

    JsonObject saveSettings(Call call) {
        for (Map.Entry<String, JsonElement> field : call.params.entrySet()) {
            call.user.settings.add(field.getKey(), field.getValue());
        }
        return message(200, "Settings saved.");
    }

    // ---------------------------------------------------------------------------------------------
    // Logs: stored per user and kind, read back by date range.

    /** Fields that the app sends under one name and reads back (Fetch*Data) under another. */
    static final String[][] SENT_AND_READ_NAMES = {{"sleptTime", "sleepTime"}, {"activityTypeName", "activityName"}};

    /** Entries come as "data": a JSON array, or a string holding one; a lone object is one entry. */
    static JsonArray entriesOf(JsonObject params) {
        JsonElement data = params.get("data");
        if (data != null && data.isJsonPrimitive()) {
            data = JsonParser.parseString(data.getAsString());
        }
        if (data != null && data.isJsonArray()) {
            return data.getAsJsonArray();
        }
        JsonArray one = new JsonArray();
        one.add(data != null && data.isJsonObject() ? data : params);
        return one;
    }

    JsonObject addLogs(Call call, LogKind kind) {
        List<JsonObject> stored = call.user.logs.computeIfAbsent(kind.name, k -> new ArrayList<>());
        JsonArray saved = new JsonArray();
        synchronized (stored) {
            for (JsonElement element : entriesOf(call.params)) {
                JsonObject entry = element.getAsJsonObject();
                if (!entry.has(kind.serverId) && call.params.has(kind.serverId)) {
                    entry.add(kind.serverId, call.params.get(kind.serverId));
                }
                JsonObject target = null;
                for (JsonObject old : stored) {
                    if (!str(entry, kind.serverId).isEmpty() && str(old, kind.serverId).equals(str(entry, kind.serverId))) {
                        target = old;
                    }
                }
                if (target == null) {
                    target = new JsonObject();
                    target.addProperty(kind.serverId, String.valueOf(nextLogId.getAndIncrement()));
                    target.addProperty("isDeleted", "N");
                    stored.add(target);
                }
                for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
                    if (!field.getKey().equals(kind.serverId) && !field.getKey().equals("status")) {
                        target.add(field.getKey(), field.getValue());
                    }
                }
                if (str(target, "date").isEmpty()) {
                    String day = !str(target, "logDate").isEmpty() ? str(target, "logDate") : str(target, "createdTime");
                    target.addProperty("date", day.length() >= 10 ? day.substring(0, 10) : LocalDate.now().toString());
                }
                for (String[] alias : SENT_AND_READ_NAMES) {
                    if (target.has(alias[0])) {
                        target.add(alias[1], target.get(alias[0]));
                    }
                }
                target.addProperty("activityText", describe(kind, target));
                saved.add(target.deepCopy());
            }
        }
        return ok(saved);
    }

    /** The feed line of an entry, made from its values. */
    static String describe(LogKind kind, JsonObject e) {
        switch (kind.name) {
            case "water":
                // The app reads the third word as the count of 200 ml glasses (the water downloads).
                String glasses = BigDecimal.valueOf(Double.parseDouble(str(e, "amountInMl")) / 200).stripTrailingZeros().toPlainString();
                return "You drank " + glasses + (glasses.equals("1") ? " glass" : " glasses") + " of water";
            case "weight":
                return "Weighed " + str(e, "weight") + " " + (str(e, "weightUnit").isEmpty() ? "kg" : str(e, "weightUnit"));
            case "food":
                return "Had " + (str(e, "foodName").isEmpty() ? "a meal" : str(e, "foodName"))
                        + (str(e, "mealType").isEmpty() ? "" : " for " + str(e, "mealType"));
            case "sleep":
                String minutes = str(e, "duration");
                return minutes.isEmpty() ? "Slept" : "Slept " + Integer.parseInt(minutes) / 60 + " h " + Integer.parseInt(minutes) % 60 + " min";
            case "activity":
                return (str(e, "activityTypeName").isEmpty() ? "Activity" : str(e, "activityTypeName"))
                        + (str(e, "duration").isEmpty() ? "" : " for " + str(e, "duration") + " min");
            default:
                return "Logged " + kind.name;
        }
    }

    /**
     * Range: "date" (the last day) and "dataInDepth" days before it, or "startDate"/"endDate";
     * with neither, every entry (of the "vitalType" asked for, if any).
     */
    JsonObject fetchLogs(Call call, LogKind kind) {
        LocalDate end = LocalDate.MAX;
        LocalDate start = LocalDate.MIN;
        if (!str(call.params, "endDate").isEmpty()) {
            end = LocalDate.parse(str(call.params, "endDate").substring(0, 10));
            start = str(call.params, "startDate").isEmpty() ? end : LocalDate.parse(str(call.params, "startDate").substring(0, 10));
        } else if (!str(call.params, "date").isEmpty()) {
            end = LocalDate.parse(str(call.params, "date").substring(0, 10));
            start = end.minusDays(str(call.params, "dataInDepth").isEmpty() ? 0 : Long.parseLong(str(call.params, "dataInDepth")));
        }
        JsonArray found = new JsonArray();
        List<JsonObject> stored = call.user.logs.getOrDefault(kind.name, new ArrayList<>());
        synchronized (stored) {
            for (JsonObject entry : stored) {
                LocalDate date = LocalDate.parse(str(entry, "date").substring(0, 10));
                boolean ofType = !call.params.has("vitalType") || str(call.params, "vitalType").equals(str(entry, "vitalType"));
                if (ofType && !date.isBefore(start) && !date.isAfter(end)) {
                    found.add(entry.deepCopy());
                }
            }
        }
        return ok(found);
    }

    // ---------------------------------------------------------------------------------------------
    // Home: cards made from the user's logs of today.

    /** Screen numbers (AppNavigation slots) of the log screens, with each log's kind. */
    static final Object[][] LOG_SCREENS = {
            {ACTIVITY, 23, "Activity"}, {FOOD, 24, "Food"}, {SLEEP, 25, "Sleep"}, {WATER, 26, "Water"}, {WEIGHT, 27, "Weight"}};

    List<JsonObject> today(User user, LogKind kind) {
        List<JsonObject> list = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonObject entry : user.logs.getOrDefault(kind.name, new ArrayList<>())) {
            if (str(entry, "date").startsWith(today)) {
                list.add(entry);
            }
        }
        return list;
    }

    /** Today's total of a numeric field over a kind's entries. */
    double total(User user, LogKind kind, String field) {
        double sum = 0;
        for (JsonObject entry : today(user, kind)) {
            if (!str(entry, field).isEmpty()) {
                sum += Double.parseDouble(str(entry, field));
            }
        }
        return sum;
    }

    String[][] todaySummary(User user) {
        List<JsonObject> weights = today(user, WEIGHT);
        return new String[][]{
                {"water", "Water", String.valueOf((long) total(user, WATER, "amountInMl")), "ml"},
                {"food", "Food", String.valueOf((long) total(user, FOOD, "calories")), "kcal"},
                {"sleep", "Sleep", String.valueOf((long) total(user, SLEEP, "duration")), "min"},
                {"activity", "Activity", String.valueOf((long) total(user, ACTIVITY, "duration")), "min"},
                {"weight", "Weight", weights.isEmpty() ? "-" : str(weights.get(weights.size() - 1), "weight"), "kg"}};
    }

    JsonObject homeCards(Call call) {
        JsonArray cards = new JsonArray();
        for (String[] line : todaySummary(call.user)) {
            JsonObject item = new JsonObject();
            item.addProperty("itemType", "textInformation");
            item.addProperty("headerText", line[1]);
            item.addProperty("value", line[2]);
            item.addProperty("unit", line[3]);
            item.addProperty("text", line[1] + " today: " + line[2] + " " + line[3]);
            JsonObject card = card("textInformation", item);
            card.addProperty("keyword", line[0]);
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.addProperty("lastUpdatedTime", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(data);
    }
}
