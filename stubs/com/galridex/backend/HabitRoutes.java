/*
 * Backend stand-in (see BackendServer): the user's habits and daily targets. A user
 * starts on the standard habits of habits.json, each followed from the day it is first fetched
 * (user/fetch_habits_all, with a user-habit rel id of the stand-in's own); the app changes a
 * habit's progress status (user/change_habit_status: in-progress, completed, archived), checks a
 * habit in (user/update_habit_checkins: a month's days as a bitmap, bit n for day n, from which the
 * habit's counts and streaks are computed) and saves the daily targets (target/add_target), which
 * the profile then carries (ruser/fetch_profile). A followed habit with a daily target set is a
 * goal of the user's (goal/fetch_since), running as long as the habit.
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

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
                habits.forEach(habit -> list.add(counted(habit)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("galridexUserId", call.user.id);
            data.add("habits", list);
            return BackendServer.ok(data);
        });
        server.routes.put("user/change_habit_status", call -> {
            JsonArray changed = apply(habits(server, call, standard), call,
                    (habit, sent) -> habit.addProperty("progressStatus", BackendServer.str(sent, "habitStatus")));
            JsonObject data = new JsonObject();
            data.addProperty("galridexUserId", call.user.id);
            data.add("habitResponse", changed);
            return BackendServer.ok(data);
        });
        server.routes.put("user/update_habit_checkins", call -> {
            JsonArray checkins = apply(habits(server, call, standard), call, (habit, sent) -> {
                JsonObject months = habit.has("checkins") ? habit.getAsJsonObject("checkins") : new JsonObject();
                months.addProperty(BackendServer.str(sent, "year") + "-" + BackendServer.str(sent, "month"),
                        Long.parseLong(BackendServer.str(sent, "cumulativeCount")));
                habit.add("checkins", months);
            });
            JsonObject data = new JsonObject();
            data.add("checkinsList", checkins);
            return BackendServer.ok(data);
        });
        server.routes.put("goal/fetch_since", call -> {
            List<JsonObject> habits = habits(server, call, standard);
            JsonArray goals = new JsonArray();
            synchronized (habits) {
                for (JsonObject habit : habits) {
                    String target = BackendServer.str(call.user.profile, BackendServer.str(habit, "target"));
                    if (!target.isEmpty() && !target.equals("0") && BackendServer.str(habit, "progressStatus").equals("in-progress")) {
                        JsonObject goal = new JsonObject();
                        goal.addProperty("description", String.format(BackendServer.str(habit, "goal"), target));
                        goal.addProperty("startDate", day(habit, "startDate").toString());
                        goal.addProperty("endDate", day(habit, "endDate").toString());
                        goals.add(goal);
                    }
                }
            }
            return BackendServer.ok(goals);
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
    /** Each entry the app sent, applied to the user's habit of its userHabitRelId; the entries applied. */
    private static JsonArray apply(List<JsonObject> habits, BackendServer.Call call, BiConsumer<JsonObject, JsonObject> change) {
        JsonArray applied = new JsonArray();
        synchronized (habits) {
            for (JsonElement element : BackendServer.entriesOf(call.params)) {
                JsonObject sent = element.getAsJsonObject();
                for (JsonObject habit : habits) {
                    if (BackendServer.str(habit, "userHabitRelId").equals(BackendServer.str(sent, "userHabitRelId"))) {
                        change.accept(habit, sent);
                        applied.add(sent.deepCopy());
                    }
                }
            }
        }
        return applied;
    }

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
                    habits.add(habit);
                }
            }
        }
        return habits;
    }

    /** The habit's day from its date field (epoch seconds). */
    private static LocalDate day(JsonObject habit, String field) {
        return Instant.ofEpochSecond(Long.parseLong(BackendServer.str(habit, field))).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * The habit as the app reads it, counted from its check-ins: this month's bitmap, the days
     * checked in and followed since it started, and the current streak (today not yet checked in
     * doesn't end it) and the longest.
     */
    private static JsonObject counted(JsonObject habit) {
        JsonObject copy = habit.deepCopy();
        JsonElement stored = copy.remove("checkins");
        JsonObject months = stored == null ? new JsonObject() : stored.getAsJsonObject();
        LocalDate today = LocalDate.now();
        long checkedIn = 0, days = 0, streak = 0, longest = 0;
        for (LocalDate day = day(habit, "startDate"); !day.isAfter(today); day = day.plusDays(1)) {
            days++;
            JsonElement month = months.get(day.getYear() + "-" + day.getMonthValue());
            if (month != null && (month.getAsLong() & (1L << day.getDayOfMonth())) != 0) {
                checkedIn++;
                longest = Math.max(longest, ++streak);
            } else if (!day.equals(today)) {
                streak = 0;
            }
        }
        JsonElement thisMonth = months.get(today.getYear() + "-" + today.getMonthValue());
        copy.addProperty("cumulativecheckins", thisMonth == null ? 0 : thisMonth.getAsLong());
        copy.addProperty("totalcheckins", checkedIn);
        copy.addProperty("totaldays", days);
        copy.addProperty("currentstreak", streak);
        copy.addProperty("longeststreak", longest);
        return copy;
    }
}
