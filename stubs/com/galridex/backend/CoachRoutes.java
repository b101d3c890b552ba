/*
 * The backend stand-in's coach routes: the coaches a user can pick (coach.json), the chosen coach,
 * the coach calls booked, moved and cancelled, the chat with the coach (messages, images,
 * bookmarks) and the coach's ratings, all kept per user. A coach's reply is stored here by
 * coachReplies (the coach's side, which no app screen has) and reaches the app as a push.
 */
package com.galridex.backend;

import static com.galridex.backend.BackendServer.card;
import static com.galridex.backend.BackendServer.message;
import static com.galridex.backend.BackendServer.ok;
import static com.galridex.backend.BackendServer.reply;
import static com.galridex.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CoachRoutes {

    static final JsonObject DATA = BackendServer.data("coach.json");

    /** What one user has with the coaching: the chosen coach, calls, chat and ratings. */
    static class Coaching {
        String coachId = "";
        final List<JsonObject> appointments = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> ratings = new ArrayList<>();
    }

    static final Map<BackendServer.User, Coaching> COACHING = new ConcurrentHashMap<>();
    static final AtomicLong NEXT_ID = new AtomicLong(1);

    static Coaching of(BackendServer.User user) {
        return COACHING.computeIfAbsent(user, u -> new Coaching());
    }

    static JsonObject coach(String id) {
        for (JsonElement coach : DATA.getAsJsonArray("coaches")) {
            if (str(coach.getAsJsonObject(), "coachId").equals(id)) {
                return coach.getAsJsonObject();
            }
        }
        return null;
    }

    /** The average of the stars the users gave the coach, one decimal; "0" while none. */
    static String rating(BackendServer server, String coachId) {
        int sum = 0, count = 0;
        for (BackendServer.User user : server.usersById.values()) {
            Coaching coaching = of(user);
            synchronized (coaching) {
                for (JsonObject r : coaching.ratings) {
                    if (str(r, "galridexCoachId").equals(coachId)) {
                        sum += Integer.parseInt(str(r, "coachFeedBackRating"));
                        count++;
                    }
                }
            }
        }
        return count == 0 ? "0" : String.valueOf(Math.round(10.0 * sum / count) / 10.0);
    }

    static JsonArray reviews(BackendServer server, String coachId) {
        JsonArray reviews = new JsonArray();
        for (BackendServer.User user : server.usersById.values()) {
            Coaching coaching = of(user);
            synchronized (coaching) {
                for (JsonObject r : coaching.ratings) {
                    if (str(r, "galridexCoachId").equals(coachId)) {
                        JsonObject review = new JsonObject();
                        review.addProperty("coachFeedBackText", str(r, "coachFeedBackText"));
                        review.addProperty("coachFeedBackRating", str(r, "coachFeedBackRating"));
                        reviews.add(review);
                    }
                }
            }
        }
        return reviews;
    }

    /** A coach as the selection list reads it (ListParser.getCoach). */
    static JsonObject listed(BackendServer server, JsonObject coach) {
        JsonObject listed = coach.deepCopy();
        String id = str(coach, "coachId");
        listed.addProperty("rating", rating(server, id));
        listed.add("review", reviews(server, id));
        return listed;
    }

    static void add(BackendServer server) {
        Map<String, BackendServer.Route> routes = server.routes;
        routes.put("user/selfassignment", call -> {
            JsonArray coaches = new JsonArray();
            for (JsonElement coach : DATA.getAsJsonArray("coaches")) {
                coaches.add(listed(server, coach.getAsJsonObject()));
            }
            return ok(coaches);
        });
        routes.put("user/coachselection", call -> {
            JsonObject coach = coach(str(call.params, "galridexCoachId"));
            if (coach == null) {
                return message(406, "This coach is not available.");
            }
            of(call.user).coachId = str(coach, "coachId");
            call.user.profile.addProperty("coachId", str(coach, "coachId"));
            call.user.profile.addProperty("coachName", str(coach, "coachName"));
            call.user.profile.addProperty("coachImage", str(coach, "coachImage"));
            call.user.profile.addProperty("coachRating", rating(server, str(coach, "coachId")));
            return message(200, "Your coach is " + str(coach, "coachName") + ".");
        });
        routes.put("user/user_coach_expert_data_get", call -> {
            JsonObject coach = coach(of(call.user).coachId);
            if (coach == null) {
                return message(404, "No coach chosen yet.");
            }
            JsonObject profile = new JsonObject();
            String[] names = str(coach, "coachName").split(" ", 2);
            profile.addProperty("firstName", names[0]);
            profile.addProperty("lastName", names.length > 1 ? names[1] : "");
            profile.addProperty("imageUrl", str(coach, "coachImage"));
            for (String field : new String[]{"aboutMe", "activities", "mantra", "skill"}) {
                profile.addProperty(field, str(coach, field));
            }
            profile.addProperty("certification", coach.getAsJsonArray("certifications").get(0).getAsJsonObject().get("title").getAsString());
            profile.add("certifications", coach.get("certifications"));
            profile.add("specialities", coach.get("specialities"));
            profile.add("languages", coach.get("languages"));
            profile.addProperty("rating", rating(server, str(coach, "coachId")));
            profile.add("review", reviews(server, str(coach, "coachId")));
            JsonObject data = new JsonObject();
            data.add("coach", profile);
            data.addProperty("expertUrlName", "");
            return ok(data);
        });

        // Coach calls: the next three days' free slots; a booking takes one, a cancel frees it.
        routes.put("user/coach_call_selected_slot", call -> ok(introCall(call.user)));
        routes.put("user/schedule_coach_appointment", call -> schedule(call, null));
        routes.put("user/reschedule_coach_appointment", call -> schedule(call, str(call.params, "previousAppointmentId")));
        routes.put("user/coach_call_selected_later", call -> message(200, "We will remind you to book your call."));
        routes.put("user/cancel_appointment", call -> {
            Coaching coaching = of(call.user);
            synchronized (coaching) {
                for (JsonObject appointment : coaching.appointments) {
                    if (str(appointment, "appointmentId").equals(str(call.params, "appointmentId"))
                            && str(appointment, "status").equals("upcoming")) {
                        appointment.addProperty("status", "cancelled");
                        return message(200, "Your call is cancelled.");
                    }
                }
            }
            return message(404, "No such upcoming call.");
        });
        routes.put("user/fetch_player_coach_appointments", call -> {
            JsonArray upcoming = new JsonArray(), past = new JsonArray();
            Coaching coaching = of(call.user);
            synchronized (coaching) {
                // Moved and cancelled calls are no longer listed; a call whose day has gone is past.
                for (JsonObject appointment : coaching.appointments) {
                    if (str(appointment, "status").equals("upcoming")) {
                        (LocalDate.parse(str(appointment, "date")).isBefore(LocalDate.now()) ? past : upcoming).add(appointment.deepCopy());
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("upcoming", upcoming);
            data.add("past", past);
            data.addProperty("pagination", 0);
            return ok(data);
        });

        // Ratings.
        routes.put("user/fetch_rating_mapping", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("lastUpdatedTime", "0");
            data.add("ratings", new JsonObject());
            return ok(data);
        });
        routes.put("user/feedback_rating", call -> {
            String stars = str(call.params, "coachFeedBackRating");
            if (!stars.matches("[1-5]") || coach(str(call.params, "galridexCoachId")) == null) {
                return message(400, "Please rate your coach from 1 to 5 stars.");
            }
            Coaching coaching = of(call.user);
            JsonObject feedback = call.params.deepCopy();
            feedback.addProperty("coachFeedBackText", CareRoutes.decoded(call.params, "coachFeedBackText"));
            synchronized (coaching) {
                coaching.ratings.add(feedback);
            }
            call.user.profile.addProperty("coachRating", rating(server, str(call.params, "galridexCoachId")));
            return message(200, "Thank you for your feedback.");
        });

        // Chat with the coach.
        routes.put("userchatconversation/send_user_conversation", call -> {
            JsonArray sent = JsonParser.parseString(str(call.params, "chatData")).getAsJsonArray();
            JsonArray saved = new JsonArray();
            for (JsonElement e : sent) {
                JsonObject m = e.getAsJsonObject();
                JsonObject card = store(call.user, "user", str(m, "message"), str(m, "imageUrl"));
                JsonObject entry = new JsonObject();
                entry.addProperty("localConversationId", m.get("messageTimestamp").getAsLong());
                entry.addProperty("serverConversationId", card.get("messageId").getAsLong());
                entry.addProperty("messageTimestamp", card.get("messageTimestamp").getAsLong());
                entry.addProperty("message", str(m, "message"));
                saved.add(entry);
            }
            return ok(saved);
        });
        routes.put("userchatconversation/fetch_chat", call -> chat(call, false));
        routes.put("userchatconversation/fetch_bookmarked_chat", call -> chat(call, true));
        routes.put("userchatconversation/add_bookmark", call -> flag(call, "isBookmark"));
        routes.put("userchatconversation/add_like", call -> flag(call, "isLike"));
        // The chat's pictures come as multipart with no user headers (APIFactory.uploadImage); they are
        // kept in memory and served back under chatfiles/ (files/ is the presigned uploads' path).
        server.server.createContext("/user/upload_endoded_image", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            String name = "chat-" + NEXT_ID.getAndIncrement() + ".jpg";
            FILES.put(name, body);
            JsonObject data = new JsonObject();
            data.addProperty("image", server.getUrl() + "chatfiles/" + name);
            BackendServer.send(ex, 200, null, server.gson.toJson(ok(data)).getBytes(StandardCharsets.UTF_8));
        });
        server.server.createContext("/chatfiles/", ex -> {
            byte[] file = FILES.get(ex.getRequestURI().getPath().substring("/chatfiles/".length()));
            BackendServer.send(ex, file == null ? 404 : 200, null, file);
        });
    }

    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();


    /** The coach's side, which no app screen has: a reply to the user, stored as the next message of their chat. */
    public static void coachReplies(BackendServer server, String extention, String mobile, String text) {
        store(server.usersByLogin.get((extention + mobile).toLowerCase()), "coach", text, "");
    }

    static JsonObject store(BackendServer.User user, String sender, String text, String imageUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("itemType", imageUrl.isEmpty() ? "basic_text" : "image_text");
        data.addProperty("text", text);
        data.addProperty("imageUrl", imageUrl);
        JsonObject card = card(str(data, "itemType"), data);
        card.addProperty("messageId", NEXT_ID.getAndIncrement());
        card.addProperty("cardType", 71);
        card.addProperty("clanId", "1");
        card.addProperty("userId", sender.equals("user") ? user.id : of(user).coachId);
        card.addProperty("senderType", sender);
        card.addProperty("isInput", sender.equals("user"));
        card.addProperty("messageTimestamp", System.currentTimeMillis());
        card.addProperty("expireTimestamp", -1);
        card.addProperty("isBookmark", "N");
        card.addProperty("isLike", "N");
        // The chat draws each bubble in the colours the server gives (the app's own cards: grey).
        JsonObject colours = new JsonObject();
        colours.addProperty("backgroundColor", sender.equals("user") ? "#FFE6E6E6" : "#FFFFFFFF");
        colours.addProperty("titleTextColor", "#FF000000");
        card.add("cardMetaData", colours);
        Coaching coaching = of(user);
        synchronized (coaching) {
            coaching.messages.add(card);
        }
        return card;
    }

    /**
     * A page of the chat: with direction "new" the messages after serverId (all when it is 0),
     * with "old" the 20 before the time serverId gives; bookmarked ones only when asked.
     */
    static JsonObject chat(BackendServer.Call call, boolean bookmarked) {
        long serverId = str(call.params, "serverId").isEmpty() ? 0 : Long.parseLong(str(call.params, "serverId"));
        boolean older = str(call.params, "direction").equals("old");
        List<JsonObject> page = new ArrayList<>();
        Coaching coaching = of(call.user);
        synchronized (coaching) {
            for (JsonObject card : coaching.messages) {
                boolean in = bookmarked ? str(card, "isBookmark").equals("Y")
                        : older ? card.get("messageTimestamp").getAsLong() < serverId
                        : card.get("messageId").getAsLong() > serverId;
                if (in) {
                    page.add(card.deepCopy());
                }
            }
        }
        JsonArray cards = new JsonArray();
        page.subList(older ? Math.max(0, page.size() - 20) : 0, page.size()).forEach(cards::add);
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.addProperty("messageRead", true);
        data.addProperty("analyticsScreen", bookmarked ? "CoachChatBookmark" : "CoachChat");
        data.addProperty("analyticsPrefix", "Chat");
        return ok(data);
    }

    /** Bookmarks and likes are switched on and off by the same call. */
    static JsonObject flag(BackendServer.Call call, String name) {
        Coaching coaching = of(call.user);
        synchronized (coaching) {
            for (JsonObject card : coaching.messages) {
                if (str(card, "messageId").equals(str(call.params, "messageId"))) {
                    card.addProperty(name, str(card, name).equals("Y") ? "N" : "Y");
                    return message(200, str(card, name).equals("Y") ? "Saved." : "Removed.");
                }
            }
        }
        return message(404, "No such message.");
    }

    static JsonObject introCall(BackendServer.User user) {
        JsonArray days = new JsonArray();
        String firstDate = "", firstSlot = "";
        for (int d = 1; d <= 3; d++) {
            String date = LocalDate.now().plusDays(d).toString();
            JsonArray free = new JsonArray();
            for (JsonElement slot : DATA.getAsJsonArray("slots")) {
                if (!booked(user, date, slot.getAsString())) {
                    free.add(slot);
                }
            }
            if (free.size() > 0) {
                JsonObject day = new JsonObject();
                day.addProperty("date", date);
                day.add("slots", free);
                days.add(day);
                if (firstDate.isEmpty()) {
                    firstDate = date;
                    firstSlot = free.get(0).getAsString();
                }
            }
        }
        JsonObject coach = coach(of(user).coachId);
        JsonObject model = new JsonObject();
        model.addProperty("showScreen", coach != null);
        model.addProperty("showLater", true);
        model.addProperty("screenTitle", "Meet your coach");
        model.addProperty("callTitle", coach == null ? "" : "Intro call with " + str(coach, "coachName"));
        model.addProperty("description", "A 15 minute call to set your goals together.");
        model.addProperty("infoText", "Pick a time that suits you.");
        model.addProperty("coachImageUrl", coach == null ? "" : str(coach, "coachImage"));
        model.addProperty("date", firstDate);
        model.addProperty("slot", firstSlot);
        model.add("slots", days);
        return model;
    }

    static boolean booked(BackendServer.User user, String date, String slot) {
        Coaching coaching = of(user);
        synchronized (coaching) {
            for (JsonObject appointment : coaching.appointments) {
                if (str(appointment, "status").equals("upcoming") && str(appointment, "date").equals(date) && str(appointment, "slot").equals(slot)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonObject schedule(BackendServer.Call call, String previousId) {
        JsonObject coach = coach(of(call.user).coachId);
        String date = str(call.params, "appointmentDate"), slot = str(call.params, "appointmentSlot");
        JsonObject data = new JsonObject();
        if (coach == null || date.isEmpty() || slot.isEmpty()) {
            data.addProperty("message", coach == null ? "Please choose a coach first." : "Please pick a day and a time.");
            return reply(400, data);
        }
        if (booked(call.user, date, slot)) {
            data.addProperty("message", "This time is already booked.");
            data.addProperty("actionType", "no data");
            return reply(403, data);
        }
        Coaching coaching = of(call.user);
        synchronized (coaching) {
            if (previousId != null) {
                coaching.appointments.stream().filter(a -> str(a, "appointmentId").equals(previousId))
                        .forEach(a -> a.addProperty("status", "rescheduled"));
            }
            JsonObject appointment = new JsonObject();
            appointment.addProperty("appointmentId", String.valueOf(NEXT_ID.getAndIncrement()));
            appointment.addProperty("date", date);
            appointment.addProperty("slot", slot);
            appointment.addProperty("callType", str(call.params, "callType"));
            appointment.addProperty("status", "upcoming");
            appointment.addProperty("rating", "0");
            appointment.addProperty("coachName", str(coach, "coachName"));
            appointment.addProperty("coachImage", str(coach, "coachImage"));
            appointment.addProperty("notes", "");
            coaching.appointments.add(appointment);
        }
        data.addProperty("message", "Your call with " + str(coach, "coachName") + " is booked for " + date + " at " + slot + ".");
        return ok(data);
    }
}
