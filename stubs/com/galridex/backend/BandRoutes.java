/*
 * The backend stand-in's routes for fitness bands: the catalogue of apps and devices (a data file,
 * band.json), a band's availability and its link to the user, and the step source the user picked.
 * A band is linked to one user at a time; the link is kept on the user's profile ("mac",
 * "CURRENTFWVERSION"), which FETCH_PROFILE hands back to the app.
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class BandRoutes {

    /** Which user each linked band (by MAC address) belongs to. */
    final Map<String, String> owners = new ConcurrentHashMap<>();
    final JsonArray apps;

    BandRoutes() {
        apps = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("band.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("apps");
    }

    static void add(BackendServer server) {
        BandRoutes band = new BandRoutes();
        server.routes.put("exapp/market", band::market);
        server.routes.put("user/device_availability", band::availability);
        server.routes.put("user/link_device", band::link);
        server.routes.put("user/device_sensor", call -> {
            call.user.settings.addProperty("sensorType", BackendServer.str(call.params, "sensorType"));
            return BackendServer.message(200, "Sensor updated");
        });
    }

    /** The catalogue; a band item is connected when the user has a band linked. */
    JsonObject market(BackendServer.Call call) {
        boolean linked = !BackendServer.str(call.user.profile, "mac").isEmpty();
        JsonArray list = new JsonArray();
        for (JsonElement app : apps) {
            JsonObject item = app.getAsJsonObject().deepCopy();
            boolean band = "No".equals(BackendServer.str(item, "isThirdPartyApp"));
            item.addProperty("connected", band && linked ? "Yes" : "No");
            list.add(item);
        }
        return BackendServer.ok(list);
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
        return BackendServer.message(200, "Device linked");
    }
}
