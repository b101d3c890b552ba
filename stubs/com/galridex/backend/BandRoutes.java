/*
 * The backend stand-in's routes for fitness bands: a band's availability and its link to the user
 * (DevicesRoutes hands it a link call that names no other device), and the step source the user picked.
 * A band is linked to one user at a time; the link is kept on the user's profile ("mac",
 * "CURRENTFWVERSION"), which FETCH_PROFILE hands back to the app.
 */
package com.galridex.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class BandRoutes {

    /** Which user each linked band (by MAC address) belongs to. */
    final Map<String, String> owners = new ConcurrentHashMap<>();

    static void add(BackendServer server) {
        BandRoutes band = new BandRoutes();
        server.routes.put("user/device_availability", band::availability);
        server.routes.put("user/link_device", band::link);
        server.routes.put("user/device_sensor", call -> {
            call.user.settings.addProperty("sensorType", BackendServer.str(call.params, "sensorType"));
            return BackendServer.message(200, "Sensor updated");
        });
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
