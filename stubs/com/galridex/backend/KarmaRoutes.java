/*
 * The backend stand-in's karma, causes and cash points (part of BackendServer): every log a user
 * keeps earns the karma that challenges.json's "karmaPerLog" names; the user donates it to the
 * causes of challenges.json, and the donations are kept here. The balance, the karma donated and
 * each cause's support and supporters are computed from the logs and the donations. Each log also
 * earns the cash points of its kind ("cashEvents"): the cash balance and its statement (a web page,
 * /cash-statement/USERID) are computed from the logs. GalriDex Cash (feature 32768) is on at login,
 * and the cash events are served to the log screens by the event id each reads. The wallet is
 * activated with the mPIN the user sets; its MD5 is kept here and checked when the wallet is opened
 * again (no tokens are held).
 * A forgotten mPIN is set anew after an OTP sent to the user's number (printed, as at login); a
 * resend goes to the user's number or email that the request names.
 */
package com.galridex.backend;

import static com.galridex.backend.BackendServer.message;
import static com.galridex.backend.BackendServer.ok;
import static com.galridex.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

class KarmaRoutes {

    /** The feature bit of GalriDex Cash: the log screens' rewards (FetchAppVersionApi) and the cash card. */
    static final long GALRIDEX_CASH = 32768;

    final BackendServer server;
    final JsonObject catalogue;
    /** Every donation: its id, the donor's id, the cause's id, the points and the time. */
    final List<JsonObject> donations = new CopyOnWriteArrayList<>();
    final AtomicLong nextId = new AtomicLong(7001);
    /** The MD5 of each user's wallet mPIN (by user id), once the wallet is activated. */
    final Map<String, String> walletPins = new ConcurrentHashMap<>();
    /** The users who proved their number with the forgot-mPIN OTP and may set a new mPIN. */
    final Set<String> pinResets = ConcurrentHashMap.newKeySet();

    KarmaRoutes(BackendServer server) {
        this.server = server;
        catalogue = BackendServer.data("challenges.json");
    }

    static void add(BackendServer server) {
        KarmaRoutes karma = new KarmaRoutes(server);
        Map<String, BackendServer.Route> routes = server.routes;
        routes.put("karma/donated", karma::donated);
        routes.put("cause/fetch", call -> karma.causes(call, false));
        routes.put("cause/user_cause", call -> karma.causes(call, true));
        routes.put("karma/donate", karma::donate);
        routes.put("karma/fetch", karma::donationsOn);
        BackendServer.Route profile = routes.get("ruser/fetch_friend_profile");
        routes.put("ruser/fetch_friend_profile", call -> karma.playerProfile(call, profile));
        routes.put("goqiicash/fetch_reward_points_landing_v2", karma::cash);
        for (String login : new String[]{"sso/verify_login", "flow/email_login"}) {
            routes.put(login, SocialRoutes.withFeature(routes.get(login), GALRIDEX_CASH));
        }
        routes.put("goqiicash/fetch_galridex_cash_events", karma::cashEvents);
        server.server.createContext("/cash-statement/", karma::statement);
        routes.put("web3/fetch_tutorial", karma::walletTutorial);
        routes.put("web3/activate_uth_account_wallet", karma::activateWallet);
        routes.put("web3/uth_account_wallet", karma::wallet);
        routes.put("web3/verify_mpin", karma::verifyPin);
        routes.put("web3/wallet_forgot_mpin", karma::forgotPin);
        routes.put("web3/wallet_forget_mpin_resend", karma::resendPin);
        routes.put("web3/wallet_verify_otp_mpin", karma::verifyForgotPin);
        routes.put("web3/uht_token_user_set_new_pin", karma::setNewPin);
    }

    /** The karma the user's logs have earned. */
    int earned(BackendServer.User user) {
        int logs = 0;
        for (List<JsonObject> kind : user.logs.values()) {
            logs += kind.size();
        }
        return logs * catalogue.get("karmaPerLog").getAsInt();
    }

    /** The points given by one user (any when null) to one cause (any when null). */
    int given(String userId, String causeId) {
        int points = 0;
        for (JsonObject d : donations) {
            if ((userId == null || str(d, "userId").equals(userId)) && (causeId == null || str(d, "causeId").equals(causeId))) {
                points += d.get("points").getAsInt();
            }
        }
        return points;
    }

    int available(BackendServer.User user) {
        return earned(user) - given(user.id, null);
    }

    /** The user's karma donated and still to give (DonateKarmaData). */
    JsonObject donated(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("donatedKarmaPoints", String.valueOf(given(call.user.id, null)));
        data.addProperty("availableKarmaPoints", String.valueOf(available(call.user)));
        data.addProperty("karmaDescription", "Each log you keep earns " + catalogue.get("karmaPerLog").getAsInt()
                + " karma points. Give them to a cause.");
        return ok(data);
    }

    /** The player's page as the profile route answers it, with the causes given to and the karma given. */
    JsonObject playerProfile(BackendServer.Call call, BackendServer.Route profile) {
        JsonObject reply = profile.handle(call);
        String playerId = str(call.params, "friendId");
        if (server.usersById.containsKey(playerId) && reply.get("data").isJsonObject()) {
            long causes = donations.stream().filter(d -> str(d, "userId").equals(playerId))
                    .map(d -> str(d, "causeId")).distinct().count();
            reply.getAsJsonObject("data").addProperty("causesCount", String.valueOf(causes));
            reply.getAsJsonObject("data").addProperty("karmaDonated", String.valueOf(given(playerId, null)));
        }
        return reply;
    }

    /** The causes (CauseFetchData), or only those the user has given to; each carries the user's balance. */
    JsonObject causes(BackendServer.Call call, boolean mine) {
        JsonArray list = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("causes")) {
            JsonObject cause = c.getAsJsonObject().deepCopy();
            String id = str(cause, "causesId");
            if (mine && given(call.user.id, id) == 0) {
                continue;
            }
            long supporters = donations.stream().filter(d -> str(d, "causeId").equals(id))
                    .map(d -> str(d, "userId")).distinct().count();
            cause.addProperty("totalSupport", String.valueOf(given(null, id)));
            cause.addProperty("supporters", String.valueOf(supporters));
            cause.addProperty("requiredkarma", Integer.parseInt(str(cause, "karmaGoal")));
            cause.addProperty("userKarmaPoint", available(call.user));
            cause.addProperty("balanceKarmaPoint", available(call.user));
            for (String image : new String[]{"image", "imageUrl", "largeImage"}) {
                cause.addProperty(image, "");
            }
            list.add(cause);
        }
        return ok(list);
    }

    /** Gives "karmaPoint" of the user's karma to the cause "causeId"; more than the balance is refused. */
    JsonObject donate(BackendServer.Call call) {
        String causeId = str(call.params, "causeId");
        boolean known = false;
        for (JsonElement c : catalogue.getAsJsonArray("causes")) {
            known |= str(c.getAsJsonObject(), "causesId").equals(causeId);
        }
        if (!known) {
            return message(404, "No such cause.");
        }
        int points = Integer.parseInt(str(call.params, "karmaPoint"));
        if (points <= 0 || points > available(call.user)) {
            return message(400, "You have " + available(call.user) + " karma points to give.");
        }
        JsonObject donation = new JsonObject();
        donation.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        donation.addProperty("userId", call.user.id);
        donation.addProperty("causeId", causeId);
        donation.addProperty("points", points);
        donation.addProperty("createdTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        donations.add(donation);
        JsonObject data = new JsonObject();
        data.addProperty("donatedKarmaPoints", String.valueOf(given(call.user.id, null)));
        data.addProperty("availableKarmaPoints", String.valueOf(available(call.user)));
        data.addProperty("message", "Karma contributed successfully.");
        return ok(data);
    }

    /** The user's donations on "date" (yyyy-MM-dd) as feed rows (FetchKarmaByRangeData). */
    JsonObject donationsOn(BackendServer.Call call) {
        String date = str(call.params, "date").isEmpty() ? LocalDate.now().toString() : str(call.params, "date");
        JsonArray rows = new JsonArray();
        for (JsonObject d : donations) {
            if (str(d, "userId").equals(call.user.id) && str(d, "createdTime").startsWith(date)) {
                String title = "";
                for (JsonElement c : catalogue.getAsJsonArray("causes")) {
                    if (str(c.getAsJsonObject(), "causesId").equals(str(d, "causeId"))) {
                        title = str(c.getAsJsonObject(), "causesTitle");
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("karmaId", str(d, "id"));
                row.addProperty("feedId", str(d, "id"));
                row.addProperty("causeId", str(d, "causeId"));
                row.addProperty("date", date);
                row.addProperty("createdTime", str(d, "createdTime"));
                row.addProperty("donatedKarma", str(d, "points"));
                row.addProperty("activityText", "Gave " + str(d, "points") + " karma points to " + title + ".");
                row.addProperty("donationText", title);
                row.addProperty("like", "0");
                row.addProperty("comment", "0");
                row.addProperty("likeByMe", "N");
                row.addProperty("commentByMe", "N");
                row.addProperty("privacy", "public");
                row.addProperty("image", "");
                rows.add(row);
            }
        }
        return ok(rows);
    }

    /** The user's logs of a kind. */
    static List<JsonObject> logs(BackendServer.User user, String kind) {
        return user.logs.getOrDefault(kind, List.of());
    }

    /** The cash points the user's logs have earned. */
    int cashPoints(BackendServer.User user) {
        int points = 0;
        for (JsonElement e : catalogue.getAsJsonArray("cashEvents")) {
            points += logs(user, str(e.getAsJsonObject(), "kind")).size() * e.getAsJsonObject().get("cashPoints").getAsInt();
        }
        return points;
    }

    /** The cash points screen (GalriDexCashDetailData): the balance, how cash is earned, the statement's page. */
    JsonObject cash(BackendServer.Call call) {
        JsonArray events = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("cashEvents")) {
            JsonObject event = new JsonObject();
            event.addProperty("activityName", str(e.getAsJsonObject(), "activityName"));
            event.addProperty("cashPoints", str(e.getAsJsonObject(), "cashPoints"));
            events.add(event);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalRewardPoints", String.valueOf(cashPoints(call.user)));
        data.addProperty("conversionText", str(catalogue, "cashWorth"));
        data.add("earnCashEvents", events);
        data.addProperty("statement", server.getUrl() + "cash-statement/" + call.user.id);
        data.addProperty("url", server.getUrl() + "cash-statement/" + call.user.id);
        data.addProperty("oldUI", true);
        data.addProperty("activityName", "You earn");
        data.addProperty("endUser", "Cash points");
        return ok(data);
    }

    /** The cash events (FetchRewardCashEventsData): each kind's event id and the cash points it earns. */
    JsonObject cashEvents(BackendServer.Call call) {
        JsonArray events = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("cashEvents")) {
            JsonObject event = new JsonObject();
            event.addProperty("eventId", str(e.getAsJsonObject(), "eventId"));
            event.addProperty("actionCode", str(e.getAsJsonObject(), "kind"));
            event.addProperty("rewardPoints", str(e.getAsJsonObject(), "cashPoints"));
            events.add(event);
        }
        JsonObject data = new JsonObject();
        data.add("events", events);
        return ok(data);
    }

    /** The statement page (/cash-statement/USERID): each log's cash points, by kind, and the balance. */
    void statement(HttpExchange ex) throws IOException {
        BackendServer.User user = server.usersById.get(ex.getRequestURI().getPath().replaceAll(".*/", ""));
        if (user == null) {
            BackendServer.send(ex, 404, null, null);
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><h3>Cash points statement</h3><table>");
        for (JsonElement e : catalogue.getAsJsonArray("cashEvents")) {
            JsonObject event = e.getAsJsonObject();
            int count = logs(user, str(event, "kind")).size();
            page.append("<tr><td>").append(str(event, "activityName")).append(" (").append(count).append(")</td><td>")
                    .append(count * event.get("cashPoints").getAsInt()).append("</td></tr>");
        }
        page.append("<tr><td><b>Balance</b></td><td><b>").append(cashPoints(user)).append("</b></td></tr></table></body></html>");
        BackendServer.send(ex, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The wallet's welcome pages (FetchUhtTutorialData). */
    JsonObject walletTutorial(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        data.add("tutorialList", catalogue.getAsJsonArray("walletTutorial"));
        return ok(data);
    }

    /** Activates the user's wallet with "pin", confirmed by "confirmPin" (six digits). */
    JsonObject activateWallet(BackendServer.Call call) {
        return setPin(call, "Your wallet is activated.");
    }

    /** Keeps the MD5 of "pin" as the user's mPIN, once it is six digits and "confirmPin" matches. */
    JsonObject setPin(BackendServer.Call call, String done) {
        String pin = str(call.params, "pin");
        if (!pin.matches("[0-9]{6}")) {
            return message(400, "Please add a 6 Digit mPin");
        }
        if (!pin.equals(str(call.params, "confirmPin"))) {
            return message(400, "Pin not match");
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(pin.getBytes(StandardCharsets.UTF_8));
            walletPins.put(call.user.id, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return message(200, done);
    }

    /** Sends the forgot-mPIN OTP to the user's number (BackendServer's OTP, printed as at login). */
    JsonObject forgotPin(BackendServer.Call call) {
        BackendServer.Call otpCall = new BackendServer.Call();
        otpCall.params = new JsonObject();
        otpCall.params.addProperty("extention", call.user.extention);
        otpCall.params.addProperty("mobile", call.user.mobile);
        JsonObject sent = server.sendOtp(otpCall);
        JsonObject data = sent.getAsJsonObject("data");
        data.addProperty("mobile", call.user.mobile);
        data.addProperty("countryCode", call.user.extention);
        data.addProperty("email", call.user.email == null ? "" : call.user.email);
        return sent;
    }

    /** Sends the forgot-mPIN OTP again, to the user's own number or email, whichever the request names. */
    JsonObject resendPin(BackendServer.Call call) {
        String login = BackendServer.loginOf(call.params);
        if (!login.equals(call.user.extention + call.user.mobile) && !login.equalsIgnoreCase(call.user.email)) {
            return message(400, "Enter your mobile number or email.");
        }
        return server.sendOtp(call);
    }

    /** Checks the forgot-mPIN OTP sent to the user's own number. */
    JsonObject verifyForgotPin(BackendServer.Call call) {
        String login = BackendServer.loginOf(call.params);
        String otp = server.pendingOtps.get(login);
        if (!login.equals(call.user.extention + call.user.mobile) || otp == null || !otp.equals(str(call.params, "otp"))) {
            return message(400, "The OTP is not correct.");
        }
        server.pendingOtps.remove(login);
        pinResets.add(call.user.id);
        return message(200, "Set your new mPIN.");
    }

    /** The new mPIN, once the forgot-mPIN OTP is verified. */
    JsonObject setNewPin(BackendServer.Call call) {
        if (!pinResets.contains(call.user.id)) {
            return message(403, "Verify the OTP first.");
        }
        JsonObject reply = setPin(call, "Your new mPIN is set.");
        if (reply.get("code").getAsInt() == 200) {
            pinResets.remove(call.user.id);
        }
        return reply;
    }

    /** Checks "mPin" (the MD5 of the PIN typed) against the one the wallet was activated with. */
    JsonObject verifyPin(BackendServer.Call call) {
        String pin = walletPins.get(call.user.id);
        if (pin == null) {
            return message(404, "Set your mPIN first.");
        }
        return pin.equals(str(call.params, "mPin")) ? message(200, "mPIN verified.") : message(400, "Incorrect mPIN. Please try again.");
    }

    /** The wallet (UthAccountWalletData): the user's name, activated once an mPIN is set; no tokens are held. */
    JsonObject wallet(BackendServer.Call call) {
        // KYC is the wallet's next step (screen 236).
        JsonObject kycOptions = new JsonObject();
        kycOptions.addProperty("actionButton", "Complete KYC");
        kycOptions.add("onTap", BackendServer.onTap(236, new JsonObject()));
        JsonObject data = new JsonObject();
        data.addProperty("name", (str(call.user.profile, "name") + " " + str(call.user.profile, "lastName")).trim());
        data.addProperty("accountActivated", walletPins.containsKey(call.user.id) ? "Y" : "N");
        data.addProperty("kycCompleted", "N");
        data.add("kycOptions", kycOptions);
        data.addProperty("uhtAmount", "0");
        data.addProperty("currencyAmount", "");
        data.addProperty("publicAddress", "");
        data.addProperty("image", "");
        return ok(data);
    }
}
