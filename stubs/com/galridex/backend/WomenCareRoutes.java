/*
 * Backend stand-in (see BackendServer): the user's women's care settings. A user starts
 * with the settings of womencare.json; each update (women/update_setting, a JSON object of the
 * sections the app changed: length, ovalationFertile, accessCode, pregnancy, profile) replaces the
 * fields it sends, and women/fetch_setting answers the whole of them.
 */
package com.galridex.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class WomenCareRoutes {

    /** Each user's settings, keyed by user id. */
    final Map<String, JsonObject> settings = new ConcurrentHashMap<>();

    static void add(BackendServer server) {
        WomenCareRoutes stored = new WomenCareRoutes();
        JsonObject defaults = BackendServer.data("womencare.json").getAsJsonObject("defaults");
        server.routes.put("women/fetch_setting", call -> {
            JsonObject settings = stored.settings.computeIfAbsent(call.user.id, id -> defaults.deepCopy());
            synchronized (settings) {
                return BackendServer.ok(settings.deepCopy());
            }
        });
        server.routes.put("women/update_setting", call -> {
            JsonObject sent = JsonParser.parseString(BackendServer.str(call.params, "data")).getAsJsonObject();
            JsonObject settings = stored.settings.computeIfAbsent(call.user.id, id -> defaults.deepCopy());
            synchronized (settings) {
                for (Map.Entry<String, JsonElement> section : sent.entrySet()) {
                    if (!settings.has(section.getKey()) || !section.getValue().isJsonObject()) {
                        return BackendServer.message(400, "No such setting: " + section.getKey());
                    }
                    for (Map.Entry<String, JsonElement> field : section.getValue().getAsJsonObject().entrySet()) {
                        settings.getAsJsonObject(section.getKey()).add(field.getKey(), field.getValue());
                    }
                }
            }
            return BackendServer.message(200, "Settings saved.");
        });
    }
}
