/*
 * Backend stand-in: the partner flavour's routes (part of BackendServer, see its top comment). An
 * account made through allianzuser/new_user is a partner account: its journey value is "allianz",
 * and each sign-in's reply carries it, so the app's ProfileData.isAllianzUser holds for it. A partner
 * account's apps list (exapp/market) also offers the step sources of allianz.json.
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class AllianzRoutes {

    static final String JOURNEY = "allianz";
    /**
     * A partner account's onboarding: name, birthday, gender, height, weight, photo and health goal
     * (ModularScreen 25-31), then the step source (32).
     */
    static final int[] PARTNER_MODULES = {26, 28, 27, 30, 29, 31, 25, 32};
    /** The onboarding of the new partner accounts on a server, where a test gives one of its own. */
    static final Map<BackendServer, int[]> modules = Collections.synchronizedMap(new WeakHashMap<>());

    /** The partner's helpline in each country whose new users need an activation code (numbers of this stand-in). */
    static final Map<String, String> HELPLINES = Map.of("singapore", "+65 6000 0027", "hong kong", "+852 3000 0027", "malaysia", "+60 3000 0027");

    static void add(BackendServer server) {
        // The partner sign-in (SignInActivity) asks for its OTP here.
        server.routes.put("user/verify_mobile", server::sendOtp);
        BackendServer.Route newUser = server.routes.get("allianzuser/new_user");
        server.routes.put("allianzuser/new_user", call -> {
            JsonObject reply = newUser.handle(call);
            BackendServer.User user = server.usersByLogin.get(BackendServer.loginOf(call.params));
            if (reply.get("code").getAsInt() == 200 && user != null) {
                user.profile.addProperty("journeyValue", JOURNEY);
                reply.getAsJsonObject("data").addProperty("journeyValue", JOURNEY);
                reply.getAsJsonObject("data").add("moduleFlow", server.gson.toJsonTree(modules.getOrDefault(server, PARTNER_MODULES)));
            }
            return reply;
        });
        // The activation code intro of a new user in a partner country: how to get a code and
        // the partner's helpline there.
        BackendServer.Route location = server.routes.get("user/response_based_on_location");
        server.routes.put("user/response_based_on_location", call -> {
            JsonObject reply = location.handle(call);
            String helpline = HELPLINES.get(BackendServer.str(call.params, "location").toLowerCase());
            if (helpline != null) {
                JsonObject activation = new JsonObject();
                activation.addProperty("title", "Your employer's activation code.");
                activation.addProperty("text", "Find it in your welcome letter, or call XXX.");
                activation.addProperty("number", helpline);
                reply.getAsJsonObject("data").add("activationCode", activation);
            }
            return reply;
        });
        // The health goals the onboarding's last page sends ("data": [{"goalName", "userDefine"}]).
        server.routes.put("goal/user_goal_set", call -> {
            call.user.profile.add("goals", BackendServer.entriesOf(call.params));
            return BackendServer.message(200, "Goals saved.");
        });
        // A partner account's apps list: the phone's own step counter besides the catalogue's apps,
        // connected while the user's steps come from it (user/device_sensor).
        JsonArray sources = BackendServer.data("allianz.json").getAsJsonArray("sources");
        BackendServer.Route market = server.routes.get("exapp/market");
        server.routes.put("exapp/market", call -> {
            JsonObject reply = market.handle(call);
            if (JOURNEY.equals(BackendServer.str(call.user.profile, "journeyValue"))) {
                JsonArray apps = new JsonArray();
                for (JsonElement element : sources) {
                    JsonObject app = element.getAsJsonObject().deepCopy();
                    boolean connected = BackendServer.str(app, "sensorType").equals(BackendServer.str(call.user.settings, "sensorType"));
                    app.addProperty("connected", connected ? "Yes" : "No");
                    apps.add(app);
                }
                apps.addAll(reply.getAsJsonArray("data"));
                reply.add("data", apps);
            }
            return reply;
        });
        // The partner home's cards: the day's totals, as text-information cards (card type 79: the log
        // as header, its total as description), with the screen the home's adapter hands each card
        // (its builders take no null screen).
        server.routes.put("generic/allianz_home_page", call -> {
            JsonObject reply = server.homeCards(call);
            reply.getAsJsonObject("data").addProperty("analyticsScreen", "Home");
            reply.getAsJsonObject("data").addProperty("analyticsPrefix", "Home");
            for (com.google.gson.JsonElement card : reply.getAsJsonObject("data").getAsJsonArray("cards")) {
                card.getAsJsonObject().addProperty("cardType", 79);
                JsonObject item = card.getAsJsonObject().getAsJsonArray("cardData").get(0).getAsJsonObject().getAsJsonObject("data");
                item.addProperty("description", BackendServer.str(item, "text"));
            }
            return reply;
        });
        // The login as the routes added before answer it, with the account's journey.
        BackendServer.Route verifyLogin = server.routes.get("sso/verify_login");
        server.routes.put("sso/verify_login", call -> {
            JsonObject reply = verifyLogin.handle(call);
            BackendServer.User user = server.usersByLogin.get(BackendServer.loginOf(call.params));
            if (reply.get("code").getAsInt() == 200 && user != null) {
                reply.getAsJsonObject("data").addProperty("journeyValue", BackendServer.str(user.profile, "journeyValue"));
            }
            return reply;
        });
    }

    /** The modules (ModularScreen numbers) that the new partner accounts on this server go through. */
    public static void setPartnerModules(BackendServer server, int... partnerModules) {
        modules.put(server, partnerModules);
    }

    /** A returning partner account for a mobile number, as allianzuser/new_user leaves it once onboarding is done. */
    public static void addPartnerUser(BackendServer server, String extention, String mobile) {
        server.addUser(extention, mobile);
        server.usersByLogin.get((extention + mobile).toLowerCase()).profile.addProperty("journeyValue", JOURNEY);
    }
}
