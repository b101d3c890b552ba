/*
 * Backend stand-in, daily logging (water, sleep, weight, activity, food, fasting): the routes that
 * BackendServer.addLogRoutes does not hold, and FatSecret's food search over a small food list
 * (dailylog.json). Part of the local stand-in server, no copy of the real one: it removes, stores
 * and returns what the app sent for the user who sent it.
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DailyLogRoutes {

    private DailyLogRoutes() {
    }

    static void add(BackendServer server) {
        // CommonMethods.DeleteActivity: "serverActivityId" of a log of "activityType".
        for (String path : new String[]{"water/remove_water", "sleep/remove_sleep", "weight/remove_weight", "activity/remove_activity"}) {
            server.routes.put(path, DailyLogRoutes::remove);
        }
        // A weight's BMI, from the weight and the height on the user's profile.
        for (String path : new String[]{"weight/add_weight", "weight/replace_weight"}) {
            server.routes.put(path, call -> withBmi(call, server.addLogs(call, BackendServer.WEIGHT)));
        }
        // A log's picture: the server answers its URL as "activityImage" (an activity) or
        // "foodImage" (a food), "" for none.
        for (String path : new String[]{"activity/add_multiple_activity", "activity/replace_activity"}) {
            server.routes.put(path, call -> withImage(call, BackendServer.ACTIVITY, "activityImage", server.addLogs(call, BackendServer.ACTIVITY)));
        }
        for (String path : new String[]{"food/add_food", "food/replace_food"}) {
            server.routes.put(path, call -> withImage(call, BackendServer.FOOD, "foodImage", server.addLogs(call, BackendServer.FOOD)));
        }
        // The newer food log sends its pictures as a list ("foodImage"); the server keeps the first URL.
        for (String path : new String[]{"food/add_food_v2", "food/replace_food_v2"}) {
            server.routes.put(path, call -> {
                JsonArray entries = BackendServer.entriesOf(call.params);
                entries.forEach(entry -> {
                    JsonElement images = entry.getAsJsonObject().get("foodImage");
                    if (images != null && images.isJsonArray()) {
                        entry.getAsJsonObject().addProperty("foodImage", images.getAsJsonArray().size() == 0 ? "" : images.getAsJsonArray().get(0).getAsString());
                    }
                });
                call.params.add("data", entries);
                return server.addLogs(call, BackendServer.FOOD);
            });
        }
        // A food's nutrition and health analysis go back as the JSON text the app sent them as
        // (FetchFoodByRangeData reads both as strings).
        BackendServer.Route fetchFood = server.routes.get("food/fetch_by_range");
        server.routes.put("food/fetch_by_range", call -> {
            JsonObject reply = fetchFood.handle(call);
            reply.getAsJsonArray("data").forEach(entry -> {
                for (String field : new String[]{"nutritionData", "healthAnalysis"}) {
                    JsonElement value = entry.getAsJsonObject().get(field);
                    if (value != null && !value.isJsonPrimitive() && !value.isJsonNull()) {
                        entry.getAsJsonObject().addProperty(field, value.toString());
                    }
                }
            });
            return reply;
        });
        // The food log's option menu (FoodDashboardFragment.setOptionMenu): the user's reminders.
        BackendServer.Route appVersion = server.routes.get("user/fetch_app_version");
        server.routes.put("user/fetch_app_version", call -> {
            JsonObject reply = appVersion.handle(call);
            JsonObject reminder = new JsonObject();
            reminder.addProperty("text", "Reminder");
            reminder.add("onTap", new JsonObject());
            JsonArray menus = new JsonArray();
            menus.add(reminder);
            reply.getAsJsonObject("data").add("foodLogMenus", menus);
            return reply;
        });
        server.server.createContext("/rest/server.api", DailyLogRoutes::fatSecret);
        server.routes.put("foodinsights/fetch_calories", call -> BackendServer.ok(calorieTarget(call.user.profile)));
        // Fasts (FastingDataUpload): a fast sent again (its end changed) keeps the server id of its fastTrackId.
        server.routes.put("food/add_fasting", call -> {
            JsonArray entries = BackendServer.entriesOf(call.params);
            List<JsonObject> stored = call.user.logs.computeIfAbsent(FASTING.name, k -> new ArrayList<>());
            synchronized (stored) {
                entries.forEach(entry -> stored.stream()
                        .filter(old -> BackendServer.str(old, "fastTrackId").equals(BackendServer.str(entry.getAsJsonObject(), "fastTrackId")))
                        .forEach(old -> entry.getAsJsonObject().add(FASTING.serverId, old.get(FASTING.serverId))));
            }
            call.params.add("data", entries);
            return server.addLogs(call, FASTING);
        });
        // ServerDatabaseHandler.callFetchFastingApi: the fasts after the last one the device holds ("serverLogId").
        server.routes.put("food/fetch_fasting", call -> {
            long after = Long.parseLong(BackendServer.str(call.params, "serverLogId").isEmpty() ? "0" : BackendServer.str(call.params, "serverLogId"));
            JsonArray found = new JsonArray();
            List<JsonObject> stored = call.user.logs.getOrDefault(FASTING.name, new ArrayList<>());
            synchronized (stored) {
                stored.stream().filter(fast -> Long.parseLong(BackendServer.str(fast, FASTING.serverId)) > after)
                        .forEach(fast -> found.add(fast.deepCopy()));
            }
            return BackendServer.ok(found);
        });
    }

    /** The food list FatSecret's stand-in searches (dailylog.json). */
    static final JsonArray FOODS = BackendServer.data("dailylog.json").getAsJsonArray("foods");

    /**
     * FatSecret's REST API (FatSecretApiManager, where the setting KEY_FATSECRET_URL names this
     * server): foods.search.v2 pages through the foods whose name holds the search expression;
     * food.get.v2 answers one food by its id. The OAuth signature is not checked.
     */
    static void fatSecret(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject reply = new JsonObject();
        if ("food.get.v2".equals(query.get("method"))) {
            FOODS.forEach(food -> {
                if (BackendServer.str(food.getAsJsonObject(), "food_id").equals(query.get("food_id"))) {
                    reply.add("food", food.deepCopy());
                }
            });
        } else {
            String expression = query.getOrDefault("search_expression", "").toLowerCase(Locale.ENGLISH);
            JsonArray found = new JsonArray();
            FOODS.forEach(food -> {
                if (BackendServer.str(food.getAsJsonObject(), "food_name").toLowerCase(Locale.ENGLISH).contains(expression)) {
                    found.add(food.deepCopy());
                }
            });
            int page = Integer.parseInt(query.getOrDefault("page_number", "0"));
            int max = Integer.parseInt(query.getOrDefault("max_results", "20"));
            JsonArray onPage = new JsonArray();
            for (int i = page * max; i < Math.min(found.size(), (page + 1) * max); i++) {
                onPage.add(found.get(i));
            }
            JsonObject results = new JsonObject();
            results.add("food", onPage);
            JsonObject search = new JsonObject();
            search.addProperty("max_results", String.valueOf(max));
            search.addProperty("page_number", String.valueOf(page));
            search.addProperty("total_results", String.valueOf(found.size()));
            search.add("results", results);
            reply.add("foods_search", search);
        }
        BackendServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The day's calorie target (FETCH_CALORIES) from the profile: the Mifflin-St Jeor BMR of its
     * weight, height, age and gender at a sedentary activity factor of 1.2, split 50/20/30 into
     * carbs, protein and fat (4, 4 and 9 kcal a gram), and over the meals by the shares of
     * dailylog.json's mealSplit (each meal's percent, and its calories as "breakfastCal", ...). JSON
     * null while the profile lacks one of them.
     */
    static JsonElement calorieTarget(JsonObject profile) {
        double weight;
        double height;
        int age;
        try {
            weight = Double.parseDouble(BackendServer.str(profile, "weight"));
            height = Double.parseDouble(BackendServer.str(profile, "height"));
            age = java.time.Period.between(java.time.LocalDate.parse(BackendServer.str(profile, "dob")), java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (weight <= 0 || height <= 0) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        double bmr = 10 * weight + 6.25 * height - 5 * age + (BackendServer.str(profile, "gender").equalsIgnoreCase("male") ? 5 : -161);
        long calories = Math.round(bmr * 1.2);
        JsonObject target = new JsonObject();
        target.addProperty("bmr", String.valueOf(Math.round(bmr)));
        target.addProperty("activityFactor", "1.2");
        target.addProperty("calories", String.valueOf(calories));
        target.addProperty("usercalories", String.valueOf(calories));
        String[][] macros = {{"carbs", "carbsincal", "carbsgm", "50", "4"}, {"protein", "proteincal", "proteingm", "20", "4"}, {"fat", "fatincal", "fatgm", "30", "9"}};
        for (String[] macro : macros) {
            long kcal = Math.round(calories * Integer.parseInt(macro[3]) / 100.0);
            target.addProperty(macro[0], macro[3]);
            target.addProperty(macro[1], String.valueOf(kcal));
            target.addProperty(macro[2], String.valueOf(Math.round((double) kcal / Integer.parseInt(macro[4]))));
        }
        for (Map.Entry<String, JsonElement> meal : BackendServer.data("dailylog.json").getAsJsonObject("mealSplit").entrySet()) {
            target.addProperty(meal.getKey(), meal.getValue().getAsString());
            target.addProperty(meal.getKey() + "Cal", String.valueOf(Math.round(calories * meal.getValue().getAsInt() / 100.0)));
        }
        return target;
    }

    static final BackendServer.LogKind FASTING = new BackendServer.LogKind("fasting", "localId", "serverId");

    /** The server's roll-out of the newer food log screens (the profile's "newFoodLogScreen") to a user. */
    public static void newFoodLogScreen(BackendServer server, String extention, String mobile) {
        server.usersByLogin.get((extention + mobile).toLowerCase()).profile.addProperty("newFoodLogScreen", true);
    }

    /**
     * Weight (kg) over the square of the height (m), to one decimal; "0" while the profile holds no
     * height in centimetres.
     */
    static String bmi(BackendServer.User user, String weight) {
        String unit = BackendServer.str(user.profile, "heightUnitPreference");
        double height = 0;
        try {
            height = unit.isEmpty() || unit.equalsIgnoreCase("cm") ? Double.parseDouble(BackendServer.str(user.profile, "height")) : 0;
        } catch (NumberFormatException e) {
            height = 0;
        }
        if (height <= 0 || weight.isEmpty()) {
            return "0";
        }
        return String.format(Locale.ENGLISH, "%.1f", Double.parseDouble(weight) / Math.pow(height / 100, 2));
    }

    static JsonObject withBmi(BackendServer.Call call, JsonObject reply) {
        List<JsonObject> stored = call.user.logs.get(BackendServer.WEIGHT.name);
        synchronized (stored) {
            for (JsonObject entry : stored) {
                entry.addProperty("bmi", bmi(call.user, BackendServer.str(entry, "weight")));
            }
        }
        if (reply.get("data").isJsonArray()) {
            reply.getAsJsonArray("data").forEach(entry -> entry.getAsJsonObject()
                    .addProperty("bmi", bmi(call.user, BackendServer.str(entry.getAsJsonObject(), "weight"))));
        }
        return reply;
    }

    static JsonObject withImage(BackendServer.Call call, BackendServer.LogKind kind, String image, JsonObject reply) {
        List<JsonObject> stored = call.user.logs.get(kind.name);
        synchronized (stored) {
            for (JsonObject entry : stored) {
                if (!entry.has(image)) {
                    entry.addProperty(image, BackendServer.str(entry, image + "Url"));
                }
            }
        }
        if (reply.get("data").isJsonArray()) {
            reply.getAsJsonArray("data").forEach(entry -> {
                if (!entry.getAsJsonObject().has(image)) {
                    entry.getAsJsonObject().addProperty(image, BackendServer.str(entry.getAsJsonObject(), image + "Url"));
                }
            });
        }
        return reply;
    }

    static BackendServer.LogKind kindOf(String activityType) {
        for (BackendServer.LogKind kind : new BackendServer.LogKind[]{BackendServer.WATER, BackendServer.SLEEP,
                BackendServer.WEIGHT, BackendServer.FOOD}) {
            if (kind.name.equals(activityType.toLowerCase(Locale.ENGLISH))) {
                return kind;
            }
        }
        return BackendServer.ACTIVITY;
    }

    /** Drops the user's log with that server id; the reply lists what was removed. */
    static JsonObject remove(BackendServer.Call call) {
        BackendServer.LogKind kind = kindOf(BackendServer.str(call.params, "activityType"));
        String serverId = BackendServer.str(call.params, "serverActivityId");
        List<JsonObject> stored = call.user.logs.computeIfAbsent(kind.name, k -> new ArrayList<>());
        JsonArray removed = new JsonArray();
        synchronized (stored) {
            stored.removeIf(entry -> {
                boolean match = !serverId.isEmpty() && BackendServer.str(entry, kind.serverId).equals(serverId);
                if (match) {
                    removed.add(entry);
                }
                return match;
            });
        }
        if (removed.size() == 0) {
            return BackendServer.message(404, "No such " + kind.name + " log.");
        }
        return BackendServer.ok(removed);
    }
}
