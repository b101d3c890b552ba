/*
 * Backend stand-in (see BackendServer): the user's habits and daily targets (issue 25). A user
 * starts on the standard habits of habits.json, each followed from the day it is first fetched
 * (user/fetch_habits_all, with a user-habit rel id of the stand-in's own); the app changes a
 * habit's progress status (user/change_habit_status: in-progress, completed, archived) and saves
 * the daily targets (target/add_target), which the profile then carries (ruser/fetch_profile).
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class HabitRoutes {

    /** The target fields the app sends (target/add_target) and the profile fields that carry them. */
    static final String[][] TARGETS = {{"userStepTarget", "userStepsTarget"}, {"userSleepTarget", "userSleepTarget"},
            {"userWaterTarget", "userWaterTarget"}, {"userSkipTarget", "userSkipTarget"}, {"userCaloriesTarget", "userCaloriesTarget"}};

    static void add(BackendServer server) {
        JsonArray standard = BackendServer.data("habits.json").getAsJsonArray("habits");
        server.routes.put("user/fetch_habits_all", call -> {
            List<JsonObject> habits = habits(server, call, standard);
            JsonArray list = new JsonArray();
            synchronized (habits) {
                habits.forEach(habit -> list.add(habit.deepCopy()));
            }
            JsonObject data = new JsonObject();
            data.addProperty("galridexUserId", call.user.id);
            data.add("habits", list);
            return BackendServer.ok(data);
        });
        server.routes.put("user/change_habit_status", call -> {
            List<JsonObject> habits = habits(server, call, standard);
            JsonArray changed = new JsonArray();
            synchronized (habits) {
                for (JsonElement element : BackendServer.entriesOf(call.params)) {
                    JsonObject sent = element.getAsJsonObject();
                    for (JsonObject habit : habits) {
                        if (BackendServer.str(habit, "userHabitRelId").equals(BackendServer.str(sent, "userHabitRelId"))) {
                            habit.addProperty("progressStatus", BackendServer.str(sent, "habitStatus"));
                            changed.add(sent.deepCopy());
                        }
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("galridexUserId", call.user.id);
            data.add("habitResponse", changed);
            return BackendServer.ok(data);
        });
        server.routes.put("target/add_target", call -> {
            JsonArray saved = new JsonArray();
            for (JsonElement element : BackendServer.entriesOf(call.params)) {
                JsonObject sent = element.getAsJsonObject();
                synchronized (call.user.profile) {
                    for (String[] target : TARGETS) {
                        if (sent.has(target[0])) {
                            call.user.profile.addProperty(target[1], BackendServer.str(sent, target[0]));
                        }
                    }
                }
                JsonObject ids = new JsonObject();
                ids.addProperty("localTargetId", BackendServer.str(sent, "localTargetId"));
                ids.addProperty("serverTargetId", String.valueOf(server.nextLogId.getAndIncrement()));
                saved.add(ids);
            }
            return BackendServer.ok(saved);
        });
    }

    /** The user's habits; the first fetch starts the user on the standard habits from today. */
    private static List<JsonObject> habits(BackendServer server, BackendServer.Call call, JsonArray standard) {
        List<JsonObject> habits = call.user.logs.computeIfAbsent("habit", k -> new ArrayList<>());
        synchronized (habits) {
            if (habits.isEmpty()) {
                long now = System.currentTimeMillis() / 1000;
                String today = String.valueOf(now);
                for (JsonElement element : standard) {
                    JsonObject habit = element.getAsJsonObject().deepCopy();
                    habit.addProperty("userHabitRelId", String.valueOf(server.nextLogId.getAndIncrement()));
                    habit.addProperty("progressStatus", "in-progress");
                    habit.addProperty("startDate", today);
                    // The graphs read the end date as seconds too: a standard habit runs a year.
                    habit.addProperty("endDate", String.valueOf(now + 365L * 24 * 60 * 60));
                    habit.addProperty("totalcheckins", 0);
                    habit.addProperty("totaldays", 1);
                    habits.add(habit);
                }
            }
        }
        return habits;
    }
}
