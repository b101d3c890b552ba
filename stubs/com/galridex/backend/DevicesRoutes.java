/*
 * The backend stand-in's routes for other devices and linked apps: the apps and devices list
 * (exapp/market, its catalogue from devices.json) and the links a user makes (user/link_device,
 * user/unlink_device). A device is linked by the flag its setup sends (weighingMac, gMac)
 * with its MAC address; the list answers it connected while the link stands. A link call with
 * neither flag is a band's, which BandRoutes keeps on the profile ("mac").
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class DevicesRoutes {

    /** Each user's links: the link flag of a device and its MAC address. */
    static final Map<BackendServer.User, JsonObject> links = Collections.synchronizedMap(new WeakHashMap<>());

    static void add(BackendServer server) {
        JsonArray catalogue = BackendServer.data("devices.json").getAsJsonArray("apps");
        BackendServer.Route bandLink = server.routes.get("user/link_device");
        server.routes.put("exapp/market", call -> {
            JsonObject linked = linksOf(call.user).deepCopy();
            if (!BackendServer.str(call.user.profile, "mac").isEmpty()) {
                linked.add("mac", call.user.profile.get("mac"));
            }
            JsonArray apps = new JsonArray();
            for (JsonElement element : catalogue) {
                JsonObject app = element.getAsJsonObject().deepCopy();
                String flag = BackendServer.str(app, "link");
                app.remove("link");
                app.addProperty("connected", !flag.isEmpty() && linked.has(flag) ? "Yes" : "No");
                apps.add(app);
            }
            return BackendServer.ok(apps);
        });
        server.routes.put("user/link_device", call -> call.params.has("weighingMac") || call.params.has("gMac") ? link(call, true) : bandLink.handle(call));
        server.routes.put("user/unlink_device", call -> link(call, false));
    }

    static JsonObject linksOf(BackendServer.User user) {
        return links.computeIfAbsent(user, u -> new JsonObject());
    }

    /** The device is the link flag the call carries; a link needs its MAC address. */
    static JsonObject link(BackendServer.Call call, boolean link) {
        String mac = BackendServer.str(call.params, "macAddress");
        for (String flag : new String[]{"weighingMac", "gMac"}) {
            if (call.params.has(flag)) {
                if (!link) {
                    linksOf(call.user).remove(flag);
                    return BackendServer.message(200, "Device unlinked.");
                }
                if (mac.isEmpty()) {
                    return BackendServer.message(400, "The device has no address.");
                }
                linksOf(call.user).addProperty(flag, mac);
                return BackendServer.message(200, "Device linked.");
            }
        }
        return BackendServer.message(400, "No such device.");
    }
}
