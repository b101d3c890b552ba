/*
 * Backend stand-in, GPS tracking (part of BackendServer, see its top comment): a phone GPS
 * session's summary (activity/gps_data) is kept on the user's logged activity it belongs to, and
 * the reply is the activity's share link, made from its server id.
 */
package com.galridex.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class GpsRoutes {

    private GpsRoutes() {
    }

    static void add(BackendServer server) {
        // GPSActivityMapFrag: "activityId" (the server id of the session's activity) and
        // "jsonData" (the summary and the per-unit paces).
        server.routes.put("activity/gps_data", call -> {
            String activityId = BackendServer.str(call.params, "activityId");
            List<JsonObject> stored = call.user.logs.computeIfAbsent(BackendServer.ACTIVITY.name, k -> new ArrayList<>());
            synchronized (stored) {
                for (JsonObject entry : stored) {
                    if (BackendServer.str(entry, BackendServer.ACTIVITY.serverId).equals(activityId)) {
                        entry.addProperty("analysisData", BackendServer.str(call.params, "jsonData"));
                        entry.addProperty("shareLink", server.getUrl() + "activity/share/" + activityId);
                        JsonObject data = new JsonObject();
                        data.addProperty("link", BackendServer.str(entry, "shareLink"));
                        return BackendServer.ok(data);
                    }
                }
            }
            return BackendServer.message(404, "No such activity.");
        });
    }
}
