/*
 * The backend stand-in's routes for fitness bands: a band's availability and its link to the user
 * (DevicesRoutes hands it a link call that names no other device), and the step source the user picked.
 * A band is linked to one user at a time; the link is kept on the user's profile ("mac",
 * "CURRENTFWVERSION", and "deviceLastSync": the band holds nothing older for the account), which
 * FETCH_PROFILE hands back to the app. A sync sends each day's totals from the band
 * (band/add_daily_activity, kept per date) and then its time (user/device_last_syn_v2). A firmware
 * check (user/ota_update) finds nothing newer than the linked band's version. The band's tables
 * (sleep, step detail, blood pressure) come up as CSV files through the upload URLs handed out
 * for their modules (the stand-in's /files/), which are kept per user and module. The watch-face
 * screen lists the wallpapers of band.json (band/wallpaper) in one card.
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class BandRoutes {

    /** Which user each linked band (by MAC address) belongs to. */
    final Map<String, String> owners = new ConcurrentHashMap<>();
    /** Each user's days from the band, by date ("yyyy-MM-dd"): the totals last sent for that day. */
    static final Map<BackendServer.User, JsonObject> days = Collections.synchronizedMap(new WeakHashMap<>());
    /** Each user's upload URLs of the band's files, by module ("devicesleepv3", "devicestepsv3", "addbp"). */
    static final Map<BackendServer.User, JsonObject> files = Collections.synchronizedMap(new WeakHashMap<>());

    static void add(BackendServer server) {
        BandRoutes band = new BandRoutes();
        server.routes.put("user/device_availability", band::availability);
        server.routes.put("user/link_device", band::link);
        server.routes.put("user/device_sensor", call -> {
            call.user.settings.addProperty("sensorType", BackendServer.str(call.params, "sensorType"));
            return BackendServer.message(200, "Sensor updated");
        });
        server.routes.put("band/add_daily_activity", band::addDays);
        JsonArray wallpapers = BackendServer.data("band.json").getAsJsonArray("wallpapers");
        server.routes.put("band/wallpaper", call -> {
            JsonArray cards = new JsonArray();
            cards.add(StoreRoutes.card(17, "WallpaperItem", "Wallpapers", wallpapers.deepCopy()));
            JsonObject data = new JsonObject();
            data.add("cards", cards);
            return BackendServer.ok(data);
        });
        // The upload URLs (the later generate_presigned_url routes answer through this one).
        BackendServer.Route presigned = server.routes.get("https://apiv8.example/generate_public_presigned_url");
        server.routes.put("https://apiv8.example/generate_public_presigned_url", call -> {
            JsonObject reply = presigned.handle(call);
            String module = BackendServer.str(call.params, "moduleType");
            if (module.matches("devicesleepv3|devicestepsv3|addbp")) {
                JsonObject byModule = files.computeIfAbsent(call.user, user -> new JsonObject());
                if (!byModule.has(module)) {
                    byModule.add(module, new JsonArray());
                }
                for (JsonElement pair : reply.getAsJsonObject("data").getAsJsonArray("url")) {
                    byModule.getAsJsonArray(module).add(BackendServer.str(pair.getAsJsonObject(), "presignedUrl"));
                }
            }
            return reply;
        });
        // The stand-in holds no firmware files: the newest it knows is the one the band had when it was linked.
        server.routes.put("user/ota_update", call -> {
            JsonObject info = new JsonObject();
            info.addProperty("update_available", false);
            info.addProperty("update_version", BackendServer.str(call.user.profile, "CURRENTFWVERSION"));
            info.addProperty("whats_new", "Your tracker has the newest firmware.");
            JsonObject data = new JsonObject();
            data.add("info", info);
            return BackendServer.ok(data);
        });
        server.routes.put("user/device_last_syn_v2", call -> {
            call.user.profile.addProperty("deviceLastSync", BackendServer.str(call.params, "syndate"));
            return BackendServer.message(200, "Sync date updated");
        });
    }

    /** Keeps each day the app sends (a JSON array in "data") as the user's totals for its date. */
    JsonObject addDays(BackendServer.Call call) {
        JsonObject byDate = days.computeIfAbsent(call.user, user -> new JsonObject());
        for (JsonElement day : BackendServer.entriesOf(call.params)) {
            byDate.add(BackendServer.str(day.getAsJsonObject(), "date"), day);
        }
        return BackendServer.message(200, "Activity saved");
    }

    /**
     * A test's own call: the user's plan is paid and runs until that date (the stand-in answers
     * every user unpaid otherwise). The app keeps a band's days only inside the plan.
     */
    public static void subscribe(BackendServer server, String login, LocalDate until) {
        BackendServer.User user = server.usersByLogin.get(login);
        user.profile.addProperty("playerType", "paid");
        user.profile.addProperty("coachingEndDate", until.toString());
    }

    /** A test's own call: the user's daily step target, which the profile carries (userStepsTarget). */
    public static void stepTarget(BackendServer server, String login, int steps) {
        server.usersByLogin.get(login).profile.addProperty("userStepsTarget", String.valueOf(steps));
    }

    /** The URLs the user's band files of that module were uploaded to, the last one last. */
    public static JsonArray files(BackendServer server, String login, String module) {
        JsonObject byModule = files.get(server.usersByLogin.get(login));
        return byModule == null || !byModule.has(module) ? new JsonArray() : byModule.getAsJsonArray(module);
    }

    /** The band's steps the user sent for the day, or -1 when none were sent. */
    public static int steps(BackendServer server, String login, String date) {
        BackendServer.User user = server.usersByLogin.get(login);
        JsonObject day = user == null ? null : days.getOrDefault(user, new JsonObject()).getAsJsonObject(date);
        return day == null ? -1 : day.get("totalSteps").getAsInt();
    }

    /** 200 when the band is free or already the user's; another user's band is refused. */
    JsonObject availability(BackendServer.Call call) {
        String mac = BackendServer.str(call.params, "macAddress");
        if (mac.isEmpty()) {
            return BackendServer.message(400, "No device given");
        }
        String owner = owners.get(mac);
        if (owner != null && !owner.equals(call.user.id)) {
            return BackendServer.message(409, "This device is linked to another account");
        }
        return BackendServer.message(200, "Device available");
    }

    JsonObject link(BackendServer.Call call) {
        JsonObject refused = availability(call);
        if (refused.get("code").getAsInt() != 200) {
            return refused;
        }
        String mac = BackendServer.str(call.params, "macAddress");
        String old = BackendServer.str(call.user.profile, "mac");
        if (!old.isEmpty()) {
            owners.remove(old);
        }
        owners.put(mac, call.user.id);
        call.user.profile.addProperty("mac", mac);
        call.user.profile.addProperty("CURRENTFWVERSION", BackendServer.str(call.params, "firmwareVersion"));
        call.user.profile.addProperty("deviceLastSync", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return BackendServer.message(200, "Device linked");
    }
}
