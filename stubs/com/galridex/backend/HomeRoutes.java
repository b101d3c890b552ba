/*
 * Backend stand-in: the Home tab's routes (part of BackendServer, see its top comment). It names
 * its own routes to the app in the location reply, computes the HUD of a day, the top cards, the
 * entry points and the notification list from the user's stored logs, the band's history that the
 * step and sleep graphs download (from the band's days and the sleep logs), the reads beside a
 * habit's graph (the Home tab's posts of the habit's category), and, when a test asks
 * for it, answers every call with a blocking code (5001-5004) as the server does during a
 * maintenance break.
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HomeRoutes {

    /**
     * The URLs the app reads with CommonMethods.getPlayEndpoint, by preference key, as paths on this
     * server. The location reply carries them (its "play" object); other areas add theirs here.
     */
    static final Map<String, String> PLAY_ENDPOINTS = new LinkedHashMap<>();

    static {
        PLAY_ENDPOINTS.put("key_play_home_page_top", "generic/home_page_top");
        PLAY_ENDPOINTS.put("key_play_update_hud_api", "generic/update_hud");
        PLAY_ENDPOINTS.put("key_fetch_page_byfeatures", "generic/fetch_page_by_features");
    }

    static final Map<BackendServer, HomeRoutes> OF_SERVER = new ConcurrentHashMap<>();

    final BackendServer server;
    /** The blocking reply every call gets while set (a test's call sets it). */
    volatile JsonObject blocking;
    /** The ids of the notifications each user (by id) has tapped or marked read. */
    final Map<String, Set<String>> readNotifications = new ConcurrentHashMap<>();

    HomeRoutes(BackendServer server) {
        this.server = server;
    }

    static void add(BackendServer server) {
        HomeRoutes home = new HomeRoutes(server);
        OF_SERVER.put(server, home);
        BackendServer.Route location = server.routes.get("user/response_based_on_location");
        server.routes.put("user/response_based_on_location", call -> {
            JsonObject reply = location.handle(call);
            JsonObject play = new JsonObject();
            PLAY_ENDPOINTS.forEach((key, path) -> play.addProperty(key, server.getUrl() + path));
            reply.getAsJsonObject("data").add("play", play);
            return reply;
        });
        server.routes.put("generic/update_hud", home::hud);
        server.routes.put("generic/home_page_top", home::cards);
        server.routes.put("generic/fetch_page_by_features", home::pageByFeatures);
        server.routes.put("user/fetch_entrypoint_data", home::entryPoints);
        server.routes.put("notification/fetch_grouped_notification", home::notifications);
        server.routes.put("notification/update_tap_status", home::tapStatus);
        server.routes.put("band/fetch_daily_activity_range", call -> BackendServer.ok(bandDays(call)));
        server.routes.put("band/fetch_band_steps", HomeRoutes::bandSteps);
        server.routes.put("band/fetch_band_sleep", HomeRoutes::bandSleep);
        server.routes.replaceAll((path, route) -> call -> home.blocking != null ? home.blocking : route.handle(call));
    }

    /**
     * From now on every call of the app gets the blocking code (5001 block, 5002 logout, 5003 force
     * update, 5004 maintenance break) with its title, message and button text.
     */
    public static void block(BackendServer server, int code, String title, String message, String actionText) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("message", message);
        data.addProperty("actionText", actionText);
        OF_SERVER.get(server).blocking = BackendServer.reply(code, data);
    }

    /** A kind's entries logged on the day. */
    static List<JsonObject> onDay(BackendServer.User user, BackendServer.LogKind kind, String day) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> stored = user.logs.getOrDefault(kind.name, new ArrayList<>());
        synchronized (stored) {
            for (JsonObject entry : stored) {
                if (BackendServer.str(entry, "date").startsWith(day)) {
                    found.add(entry);
                }
            }
        }
        return found;
    }

    static long total(BackendServer.User user, BackendServer.LogKind kind, String field, String day) {
        double sum = 0;
        for (JsonObject entry : onDay(user, kind, day)) {
            String value = BackendServer.str(entry, field);
            sum += value.isEmpty() ? 0 : Double.parseDouble(value);
        }
        return (long) sum;
    }

    /**
     * The HUD of the day asked for ("date", today without one): its title gives the steps and
     * calories, its three actions the water, sleep and activity logged, each opening its log screen.
     */
    JsonObject hud(BackendServer.Call call) {
        String day = BackendServer.str(call.params, "date").isEmpty() ? LocalDate.now().toString() : BackendServer.str(call.params, "date");
        BackendServer.User user = call.user;
        long sleep = total(user, BackendServer.SLEEP, "duration", day);
        String[][] actions = {
                {"water", total(user, BackendServer.WATER, "amountInMl", day) + " ml", "Water", "26"},
                {"sleep", sleep / 60 + " h " + sleep % 60 + " min", "Sleep", "25"},
                {"activity", total(user, BackendServer.ACTIVITY, "duration", day) + " min", "Activity", "23"}};
        JsonArray properties = new JsonArray();
        for (String[] action : actions) {
            JsonObject property = new JsonObject();
            property.addProperty("type", action[0]);
            property.addProperty("text", action[1]);
            property.addProperty("infoText", action[2]);
            property.addProperty("infoVisible", true);
            property.addProperty("FSN", action[3]);
            property.addProperty("FSSN", "0");
            property.addProperty("FAI", "");
            property.addProperty("FUA", "");
            properties.add(property);
        }
        JsonObject data = new JsonObject();
        data.addProperty("dataSyncDate", day);
        data.addProperty("hudType", 3);
        data.addProperty("HudTitle", day + ": " + total(user, BackendServer.ACTIVITY, "steps", day) + " steps, "
                + total(user, BackendServer.FOOD, "calories", day) + " kcal");
        data.add("HudProperty", properties);
        return BackendServer.ok(data);
    }

    /**
     * A feature's page (fai), as FetchHealthStoreComponentsResponse reads it: the Home tab's reads
     * (generic/home_page's first card); for a habit ({"type":"habit","id":...}, the habit graph's
     * page) only the posts of the habit's category in habits.json. Later pages are empty.
     */
    JsonObject pageByFeatures(BackendServer.Call call) {
        JsonObject fai = JsonParser.parseString(BackendServer.str(call.params, "fai")).getAsJsonObject();
        String category = null;
        for (JsonElement habit : BackendServer.data("habits.json").getAsJsonArray("habits")) {
            if ("habit".equals(BackendServer.str(fai, "type")) && BackendServer.str(habit.getAsJsonObject(), "habitId").equals(BackendServer.str(fai, "id"))) {
                category = BackendServer.str(habit.getAsJsonObject(), "category");
            }
        }
        JsonObject page = server.routes.get("generic/home_page").handle(call);
        JsonObject reads = page.getAsJsonObject("data").getAsJsonArray("cards").get(0).getAsJsonObject();
        for (Iterator<JsonElement> posts = reads.getAsJsonArray("cardData").iterator(); posts.hasNext(); ) {
            String of = BackendServer.str(posts.next().getAsJsonObject().getAsJsonObject("data"), "category");
            if (category != null && !category.equalsIgnoreCase(of)) {
                posts.remove();
            }
        }
        JsonArray cards = new JsonArray();
        if ("1".equals(BackendServer.str(call.params, "pageId")) && reads.getAsJsonArray("cardData").size() > 0) {
            cards.add(reads);
        }
        page.getAsJsonObject("data").add("cards", cards);
        return page;
    }

    /**
     * The top cards of the Home tab (card type 79, an information card): one for each log, with
     * what was logged today, each opening its log screen. The page names its analytics screen and
     * prefix, which the card builders take.
     */
    JsonObject cards(BackendServer.Call call) {
        String today = LocalDate.now().toString();
        String[][] lines = {
                {"water", "Water", total(call.user, BackendServer.WATER, "amountInMl", today) + " ml today", "26"},
                {"food", "Food", total(call.user, BackendServer.FOOD, "calories", today) + " kcal today", "24"},
                {"sleep", "Sleep", total(call.user, BackendServer.SLEEP, "duration", today) + " min today", "25"}};
        JsonArray cards = new JsonArray();
        for (String[] line : lines) {
            JsonObject onTap = new JsonObject();
            onTap.addProperty("navigationType", "1");
            onTap.addProperty("FSN", line[3]);
            onTap.addProperty("FSSN", "0");
            JsonObject item = new JsonObject();
            item.addProperty("itemType", "textInformation");
            item.addProperty("headerText", line[1]);
            item.addProperty("headerIcon", "");
            item.addProperty("descriptionIcon", "");
            item.addProperty("description", line[2]);
            item.add("onTap", onTap);
            JsonObject card = BackendServer.card("textInformation", item);
            card.addProperty("cardType", 79);
            card.addProperty("keyword", line[0]);
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.addProperty("analyticsScreen", "Home");
        data.addProperty("analyticsPrefix", "Home");
        return BackendServer.ok(data);
    }

    /**
     * The entry points: each log screen with its name and today's count (shown with its name, card
     * type 81), then the notification list (card type 15, which shows the unread count).
     */
    JsonObject entryPoints(BackendServer.Call call) {
        JsonArray entries = new JsonArray();
        String today = LocalDate.now().toString();
        for (Object[] screen : BackendServer.LOG_SCREENS) {
            BackendServer.LogKind kind = (BackendServer.LogKind) screen[0];
            entries.add(entryPoint(String.valueOf(screen[1]), kind.name, screen[2] + " (" + onDay(call.user, kind, today).size() + " today)", 81));
        }
        entries.add(entryPoint("116", "notifications", "Notifications", 15));
        JsonObject data = new JsonObject();
        data.add("entryData", entries);
        data.addProperty("pagination", 0);
        data.addProperty("lastUpdatedTime", String.valueOf(System.currentTimeMillis() / 1000));
        return BackendServer.ok(data);
    }

    static JsonObject entryPoint(String screen, String keyword, String name, int cardType) {
        JsonObject entry = new JsonObject();
        entry.addProperty("FSN", screen);
        entry.addProperty("FSSN", "0");
        entry.addProperty("FAI", "");
        entry.addProperty("FUA", "");
        entry.addProperty("keyword", keyword);
        entry.addProperty("iconType", name);
        entry.addProperty("cardType", cardType);
        entry.addProperty("isOfflinePossible", "Y");
        return entry;
    }

    /**
     * The user's notifications: one for each log the server holds, newest first, unread ("0") until
     * tapped. A later page (with "dateTime") is empty: the first page holds them all.
     */
    JsonObject notifications(BackendServer.Call call) {
        JsonArray notifications = new JsonArray();
        Set<String> read = readNotifications.getOrDefault(call.user.id, Set.of());
        if (BackendServer.str(call.params, "dateTime").isEmpty()) {
            for (Object[] screen : BackendServer.LOG_SCREENS) {
                BackendServer.LogKind kind = (BackendServer.LogKind) screen[0];
                List<JsonObject> stored = call.user.logs.getOrDefault(kind.name, new ArrayList<>());
                synchronized (stored) {
                    for (JsonObject entry : stored) {
                        String id = BackendServer.str(entry, kind.serverId);
                        String time = BackendServer.str(entry, "createdTime");
                        JsonObject notification = new JsonObject();
                        notification.addProperty("notificationId", Integer.parseInt(id));
                        notification.addProperty("type", 0);
                        notification.addProperty("notificationText", "You logged: " + BackendServer.str(entry, "activityText"));
                        notification.addProperty("iconType", kind.name);
                        notification.addProperty("lastChanged", time.length() >= 19 ? time.substring(0, 19) : BackendServer.str(entry, "date") + " 00:00:00");
                        notification.addProperty("tapStatus", read.contains(id) || read.contains("all") ? "1" : "0");
                        notification.addProperty("screenNumber", (Integer) screen[1]);
                        notification.addProperty("subScreenNumber", 0);
                        notifications.add(notification);
                    }
                }
            }
        }
        List<JsonObject> sorted = new ArrayList<>();
        notifications.forEach(n -> sorted.add(n.getAsJsonObject()));
        sorted.sort((a, b) -> BackendServer.str(b, "lastChanged").compareTo(BackendServer.str(a, "lastChanged")));
        JsonArray list = new JsonArray();
        sorted.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("notifications", list);
        data.addProperty("dateTime", sorted.isEmpty() ? "" : BackendServer.str(sorted.get(sorted.size() - 1), "lastChanged"));
        return BackendServer.ok(data);
    }

    /** A tapped notification ("notificationId"), or all of them ("markAll" Y), is read from now on. */
    JsonObject tapStatus(BackendServer.Call call) {
        Set<String> read = readNotifications.computeIfAbsent(call.user.id, id -> ConcurrentHashMap.newKeySet());
        read.add("Y".equalsIgnoreCase(BackendServer.str(call.params, "markAll")) ? "all" : BackendServer.str(call.params, "notificationId"));
        return BackendServer.message(200, "Tap status saved.");
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Whether the date is in the range asked for: "date" and the "dataInDepth" days before it. */
    static boolean inRange(BackendServer.Call call, String date) {
        LocalDate end = LocalDate.parse(BackendServer.str(call.params, "date").substring(0, 10));
        String depth = BackendServer.str(call.params, "dataInDepth");
        LocalDate day = LocalDate.parse(date.substring(0, 10));
        return !day.isAfter(end) && !day.isBefore(end.minusDays(depth.isEmpty() ? 0 : Long.parseLong(depth)));
    }

    /** The days the band sent (band/add_daily_activity, kept by BandRoutes) in the range, as the app sent them. */
    static JsonArray bandDays(BackendServer.Call call) {
        JsonArray found = new JsonArray();
        JsonObject byDate = BandRoutes.days.getOrDefault(call.user, new JsonObject());
        synchronized (byDate) {
            byDate.entrySet().forEach(day -> {
                if (inRange(call, day.getKey())) {
                    JsonObject copy = day.getValue().getAsJsonObject().deepCopy();
                    copy.addProperty("serverActivityId", "band-" + day.getKey());
                    copy.addProperty("createdTime", day.getKey() + " 23:59:00");
                    found.add(copy);
                }
            });
        }
        return found;
    }

    /** The band's steps of each day in the range: one row a day (the stand-in keeps the band's totals, not its minutes). */
    static JsonObject bandSteps(BackendServer.Call call) {
        JsonArray rows = new JsonArray();
        for (com.google.gson.JsonElement element : bandDays(call)) {
            JsonObject day = element.getAsJsonObject();
            String date = BackendServer.str(day, "date");
            JsonObject row = new JsonObject();
            row.addProperty("activityId", BackendServer.str(day, "serverActivityId"));
            row.addProperty("ID1", "0");
            row.addProperty("ID2", "0");
            row.addProperty("startTime", date + " 00:00:00");
            row.addProperty("endTime", date + " 23:59:00");
            row.addProperty("steps", BackendServer.str(day, "totalSteps"));
            row.addProperty("calories", BackendServer.str(day, "totalCalories"));
            row.addProperty("distance", BackendServer.str(day, "totalDistance"));
            row.addProperty("description", "devicedata");
            row.addProperty("descriptionCount", "0");
            row.addProperty("logDate", date);
            row.addProperty("createdTime", BackendServer.str(day, "createdTime"));
            rows.add(row);
        }
        return BackendServer.ok(rows);
    }

    /**
     * The band's sleep of each night in the range, from the sleep logs (bed to rise) split as the
     * band's day split it (deep, then light, then almost awake; all light when the band sent no
     * split): rows of two hours, each of eight quarter-hour stages s1..s8 (1 deep, 4 light, 6
     * almost awake) with its minutes of each.
     */
    static JsonObject bandSleep(BackendServer.Call call) {
        JsonArray rows = new JsonArray();
        List<JsonObject> stored = call.user.logs.getOrDefault(BackendServer.SLEEP.name, new ArrayList<>());
        synchronized (stored) {
            for (JsonObject sleep : stored) {
                String date = BackendServer.str(sleep, "date");
                if (!inRange(call, date) || BackendServer.str(sleep, "sleptTime").isEmpty()) {
                    continue;
                }
                LocalDateTime bed = LocalDateTime.parse(BackendServer.str(sleep, "sleptTime"), TIME);
                LocalDateTime rise = LocalDateTime.parse(BackendServer.str(sleep, "awakeTime"), TIME);
                int quarters = (int) (java.time.Duration.between(bed, rise).toMinutes() / 15);
                JsonObject split = BandRoutes.days.getOrDefault(call.user, new JsonObject()).getAsJsonObject(date);
                double deep = split == null ? 0 : split.get("deepSleepS").getAsDouble();
                double light = split == null ? 1 : split.get("lightSleepS").getAsDouble();
                double awake = split == null ? 0 : split.get("almostAwakeS").getAsDouble();
                long deepQuarters = Math.round(quarters * deep / (deep + light + awake));
                long lightQuarters = Math.round(quarters * (deep + light) / (deep + light + awake)) - deepQuarters;
                for (int first = 0; first < quarters; first += 8) {
                    JsonObject row = new JsonObject();
                    int[] minutes = new int[3];
                    for (int i = 0; i < 8; i++) {
                        int quarter = first + i;
                        int stage = quarter >= quarters ? 0 : quarter < deepQuarters ? 1 : quarter < deepQuarters + lightQuarters ? 4 : 6;
                        row.addProperty("s" + (i + 1), String.valueOf(stage));
                        if (stage > 0) {
                            minutes[stage / 3] += 15;
                        }
                    }
                    LocalDateTime start = bed.plusMinutes(15L * first);
                    row.addProperty("activityId", BackendServer.str(sleep, BackendServer.SLEEP.serverId) + "-" + first / 8);
                    row.addProperty("ID1", String.valueOf(first / 8));
                    row.addProperty("ID2", "0");
                    row.addProperty("deepSleep", String.valueOf(minutes[0]));
                    row.addProperty("lightSleep", String.valueOf(minutes[1]));
                    row.addProperty("almostAwake", String.valueOf(minutes[2]));
                    row.addProperty("description", "devicedata");
                    row.addProperty("descriptionCount", "0");
                    row.addProperty("logDate", date);
                    row.addProperty("logDateTime", start.format(TIME));
                    row.addProperty("logEndTime", (first + 8 < quarters ? start.plusHours(2) : rise).format(TIME));
                    row.addProperty("createdTime", BackendServer.str(sleep, "createdTime"));
                    rows.add(row);
                }
            }
        }
        return BackendServer.ok(rows);
    }
}
