/*
 * Backend stand-in (see BackendServer): the user's reminders. The app sends its reminders as a
 * batch (user/add_reminder), one at a time when edited (user/edit_reminder), removes them by the
 * server id it was given (user/remove_reminder) and fetches them back a page of 20 at a time from
 * a server-id cursor (user/fetch_reminder), as remindernew.ReminderUtil reads them.
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ReminderRoutes {

    /** ReminderUtil pages through the reminders 20 at a time. */
    static final int PAGE = 20;

    static void add(BackendServer server) {
        server.routes.put("user/add_reminder", call -> {
            List<JsonObject> stored = reminders(call);
            JsonArray saved = new JsonArray();
            synchronized (stored) {
                for (JsonElement element : BackendServer.entriesOf(call.params)) {
                    JsonObject sent = element.getAsJsonObject();
                    JsonObject reminder = find(stored, BackendServer.str(sent, "serverRemainderId"));
                    if (reminder == null) {
                        reminder = new JsonObject();
                        reminder.addProperty("reminderId", String.valueOf(server.nextLogId.getAndIncrement()));
                        stored.add(reminder);
                    }
                    copy(sent, reminder, call);
                    JsonObject ids = new JsonObject();
                    ids.add("localId", sent.get("localId"));
                    ids.addProperty("serverReminderId", BackendServer.str(reminder, "reminderId"));
                    saved.add(ids);
                }
            }
            return BackendServer.ok(saved);
        });
        server.routes.put("user/edit_reminder", call -> {
            List<JsonObject> stored = reminders(call);
            synchronized (stored) {
                for (JsonElement element : BackendServer.entriesOf(call.params)) {
                    JsonObject sent = element.getAsJsonObject();
                    JsonObject reminder = find(stored, BackendServer.str(sent, "serverRemainderId"));
                    if (reminder == null) {
                        return BackendServer.message(404, "No such reminder.");
                    }
                    copy(sent, reminder, call);
                }
            }
            return BackendServer.message(200, "Reminder saved.");
        });
        server.routes.put("user/remove_reminder", call -> {
            List<JsonObject> stored = reminders(call);
            String serverId = BackendServer.str(call.params, "galridexServerId");
            synchronized (stored) {
                JsonObject reminder = find(stored, serverId);
                if (reminder == null) {
                    return BackendServer.message(404, "No such reminder.");
                }
                stored.remove(reminder);
            }
            JsonObject data = new JsonObject();
            data.addProperty("galridexServerId", serverId);
            data.addProperty("localId", BackendServer.str(call.params, "localId"));
            data.addProperty("message", "Reminder removed.");
            return BackendServer.ok(data);
        });
        server.routes.put("user/fetch_reminder", call -> {
            List<JsonObject> stored = reminders(call);
            String cursor = BackendServer.str(call.params, "galridexServerId");
            long after = cursor.isEmpty() ? 0 : Long.parseLong(cursor);
            JsonArray page = new JsonArray();
            synchronized (stored) {
                for (JsonObject reminder : stored) {
                    if (Long.parseLong(BackendServer.str(reminder, "reminderId")) > after && page.size() < PAGE) {
                        page.add(reminder.deepCopy());
                    }
                }
            }
            return BackendServer.ok(page);
        });
    }

    private static List<JsonObject> reminders(BackendServer.Call call) {
        return call.user.logs.computeIfAbsent("reminder", k -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> stored, String serverId) {
        for (JsonObject reminder : stored) {
            if (!serverId.isEmpty() && BackendServer.str(reminder, "reminderId").equals(serverId)) {
                return reminder;
            }
        }
        return null;
    }

    /** Keeps what the app sent; the server id (reminderId) stays the stand-in's. */
    private static void copy(JsonObject sent, JsonObject reminder, BackendServer.Call call) {
        for (String field : sent.keySet()) {
            if (!field.equals("serverRemainderId") && !field.equals("localId")) {
                reminder.add(field, sent.get(field));
            }
        }
        reminder.addProperty("userId", call.user.id);
        reminder.addProperty("reminderCreator", "user");
    }
}
