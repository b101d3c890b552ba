/*
 * The backend stand-in's care routes: doctor appointments (care.json's doctors share its daily
 * slots; a slot booked by anyone is no longer offered), the consultation consent, the health
 * programs a user can pick (care.json) and the programs each user picked; the questions users ask a specialist (about one of care.json's
 * health concerns) and each question's thread of comments. A specialist's answer is stored here
 * by answer (the specialist's side, which no app screen has).
 */
package com.galridex.backend;

import static com.galridex.backend.BackendServer.message;
import static com.galridex.backend.BackendServer.ok;
import static com.galridex.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CareRoutes {

    static final JsonObject DATA = JsonParser.parseReader(new InputStreamReader(
            BackendServer.class.getResourceAsStream("care.json"), StandardCharsets.UTF_8)).getAsJsonObject();

    /** The program ids each user picked. */
    static final Map<BackendServer.User, Set<String>> PROGRAMS = new ConcurrentHashMap<>();

    /** A question to a specialist: who asked it, the question as the app reads it, its comments. */
    static class Question {
        final BackendServer.User user;
        final JsonObject model;
        final List<JsonObject> comments = new ArrayList<>();

        Question(BackendServer.User user, JsonObject model) {
            this.user = user;
            this.model = model;
        }
    }

    static final Map<String, Question> QUESTIONS = new ConcurrentHashMap<>();
    static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    static JsonObject concern(String id) {
        for (JsonElement concern : DATA.getAsJsonArray("healthConcerns")) {
            if (str(concern.getAsJsonObject(), "questionTypeId").equals(id)) {
                return concern.getAsJsonObject();
            }
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String decoded(JsonObject params, String name) {
        return URLDecoder.decode(str(params, name), StandardCharsets.UTF_8).trim();
    }

    /** The user's own question with the id the request names, or null. */
    static Question question(BackendServer.Call call) {
        Question question = QUESTIONS.get(str(call.params, "questionId"));
        return question != null && question.user == call.user ? question : null;
    }

    /** Sets the question's type and text from the request; false when its concern is unknown. */
    static boolean fill(JsonObject model, JsonObject params) {
        JsonObject concern = concern(str(params, "questionTypeId"));
        String text = decoded(params, "questionText");
        if (concern == null || text.isEmpty()) {
            return false;
        }
        model.addProperty("questionTypeId", str(concern, "questionTypeId"));
        model.addProperty("questionType", str(concern, "name"));
        model.addProperty("questionCategory", str(concern, "category"));
        model.addProperty("questionText", text);
        return true;
    }

    static JsonObject comment(BackendServer.User user, String name, String profileType, String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", String.valueOf(NEXT_ID.getAndIncrement()));
        comment.addProperty("commentText", text);
        comment.addProperty("createdTime", now());
        comment.addProperty("profileType", profileType);
        comment.addProperty("userId", user == null ? "" : user.id);
        comment.addProperty("userImageUrl", "");
        comment.addProperty("userName", name);
        return comment;
    }

    static void addComment(Question question, JsonObject comment) {
        synchronized (question) {
            question.comments.add(comment);
            question.model.addProperty("replies", String.valueOf(question.comments.size()));
            question.model.addProperty("replyStatus", "replied");
        }
    }

    /** The specialist answers a question: the answer joins the question's thread. */
    public static void answer(String questionId, String specialist, String text) {
        addComment(QUESTIONS.get(questionId), comment(null, specialist, "expert", text));
    }

    /** Each user's doctor appointments; all users' bookings share the doctors' slots. */
    static final Map<BackendServer.User, List<JsonObject>> APPOINTMENTS = new ConcurrentHashMap<>();

    static boolean booked(String date, String time) {
        for (List<JsonObject> appointments : APPOINTMENTS.values()) {
            synchronized (appointments) {
                for (JsonObject a : appointments) {
                    if (str(a, "date").equals(date) && str(a, "time").equals(time)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static JsonArray freeSlots(String date) {
        JsonArray free = new JsonArray();
        for (JsonElement slot : DATA.getAsJsonArray("doctorSlots")) {
            if (!booked(date, slot.getAsString())) {
                free.add(slot.getAsString());
            }
        }
        return free;
    }

    /** The slots of the asked day (today when none is asked), or of the next day within a week that has any. */
    static JsonObject slots(BackendServer.Call call) {
        String asked = str(call.params, "queryDate");
        LocalDate day = asked.isEmpty() ? LocalDate.now() : LocalDate.parse(asked);
        JsonArray slotdata = new JsonArray();
        for (int i = 0; i < 7 && slotdata.size() == 0; i++, day = day.plusDays(1)) {
            JsonArray free = freeSlots(day.toString());
            if (free.size() > 0) {
                JsonObject slot = new JsonObject();
                slot.addProperty("date", day.toString());
                slot.add("slots", free);
                slotdata.add(slot);
            }
        }
        JsonObject data = new JsonObject();
        data.add("slotdata", slotdata);
        data.addProperty("message", slotdata.size() == 0 ? "No doctor is free this week." : "");
        return ok(data);
    }

    static JsonObject bookDoctor(BackendServer.Call call) {
        String date = str(call.params, "appointmentDate"), time = str(call.params, "appointmentTime");
        JsonObject data = new JsonObject();
        data.addProperty("actionType", "");
        List<JsonObject> appointments = APPOINTMENTS.computeIfAbsent(call.user, u -> new ArrayList<>());
        synchronized (APPOINTMENTS) {
            if (!freeSlots(date).contains(new com.google.gson.JsonPrimitive(time))) {
                data.addProperty("message", "This slot is no longer free; pick another.");
                return BackendServer.reply(406, data);
            }
            JsonArray doctors = DATA.getAsJsonArray("doctors");
            JsonObject doctor = doctors.get(NEXT_ID.get() % doctors.size()).getAsJsonObject();
            JsonObject appointment = new JsonObject();
            appointment.addProperty("appointmentId", String.valueOf(NEXT_ID.getAndIncrement()));
            appointment.addProperty("date", date);
            appointment.addProperty("time", time);
            appointment.addProperty("reason", str(call.params, "appointmentReason"));
            appointment.addProperty("memberId", str(call.params, "memberId").isEmpty() ? call.user.id : str(call.params, "memberId"));
            appointment.add("doctor", doctor);
            synchronized (appointments) {
                appointments.add(appointment);
            }
            data.addProperty("message", "Your appointment with " + str(doctor, "drName") + " is booked for " + date + " at " + time + ".");
        }
        return ok(data);
    }

    /** An appointment as the consult list shows it. */
    static JsonObject consultation(BackendServer.User user, JsonObject a) {
        JsonObject doctor = a.getAsJsonObject("doctor");
        JsonObject row = new JsonObject();
        row.addProperty("appointmentId", str(a, "appointmentId"));
        row.addProperty("memberId", str(a, "memberId"));
        row.addProperty("bookedBy", user.id);
        row.addProperty("drName", str(doctor, "drName"));
        row.addProperty("drImage", str(doctor, "drImage"));
        row.addProperty("drDescription", str(doctor, "drDescription"));
        row.addProperty("callingType", "phone");
        row.addProperty("displayDate", str(a, "date") + " " + str(a, "time"));
        row.addProperty("displayDateText", LocalDate.parse(str(a, "date")).isBefore(LocalDate.now()) ? "Past" : "Upcoming");
        row.addProperty("reason", str(a, "reason"));
        row.addProperty("type", 0);
        return row;
    }

    static void add(BackendServer server) {
        Map<String, BackendServer.Route> routes = server.routes;
        routes.put("family/fetch_family_members", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("showMemberPopup", false);
            data.add("members", new JsonArray());
            return ok(data);
        });
        routes.put("user/fetch_doctor_appointment_slots", CareRoutes::slots);
        routes.put("user/save_doctor_appointment", CareRoutes::bookDoctor);
        routes.put("user/fetch_consent_text", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("text", "I agree that a doctor may consult me by phone.");
            data.addProperty("hraTermsPrivacy", server.getUrl() + "terms");
            return ok(data);
        });
        routes.put("user/doctor_consultation_consent", call -> {
            call.user.profile.addProperty("consentAgree", true);
            return message(200, "Thank you.");
        });
        routes.put("user/fetch_player_doctor_appointments_v2", call -> {
            JsonArray rows = new JsonArray();
            List<JsonObject> appointments = APPOINTMENTS.getOrDefault(call.user, List.of());
            synchronized (appointments) {
                appointments.forEach(a -> rows.add(consultation(call.user, a)));
            }
            JsonObject data = new JsonObject();
            data.add("appointments", rows);
            data.addProperty("title", "");
            data.addProperty("type", "");
            data.addProperty("bannerImage", "");
            data.addProperty("hraScore", 0);
            data.addProperty("pagination", 0);
            data.addProperty("isHRATaken", false);
            data.addProperty("isDoctorConsultAvailable", true);
            return ok(data);
        });
        routes.put("healthprogram/fetch_health_programs_list", call -> {
            JsonObject data = DATA.getAsJsonObject("programs").deepCopy();
            Set<String> picked = PROGRAMS.getOrDefault(call.user, Set.of());
            JsonArray programs = new JsonArray();
            for (JsonElement p : data.remove("list").getAsJsonArray()) {
                JsonObject program = p.getAsJsonObject();
                program.addProperty("selected", picked.contains(str(program, "programId")));
                programs.add(program);
            }
            data.add("programs", programs);
            return ok(data);
        });
        routes.put("healthprogram/save_program", call -> {
            JsonObject data = DATA.getAsJsonObject("programs");
            Set<String> known = new LinkedHashSet<>();
            data.getAsJsonArray("list").forEach(p -> known.add(str(p.getAsJsonObject(), "programId")));
            Set<String> picked = new LinkedHashSet<>(Arrays.asList(str(call.params, "programIds").split(",")));
            picked.remove("");
            if (!known.containsAll(picked) || picked.size() > data.get("maxCount").getAsInt()) {
                return message(406, "These programs can't be picked.");
            }
            PROGRAMS.put(call.user, picked);
            return message(200, "Your programs are saved.");
        });

        routes.put("askexpert/fetch_question_types", call -> {
            JsonObject data = new JsonObject();
            data.add("healthConcerns", DATA.getAsJsonArray("healthConcerns").deepCopy());
            return ok(data);
        });
        routes.put("askexpert/ask_expert_question", call -> {
            JsonObject model = new JsonObject();
            if (!fill(model, call.params)) {
                return message(406, "Pick a problem area and type your question.");
            }
            String id = String.valueOf(NEXT_ID.getAndIncrement());
            model.addProperty("questionId", id);
            model.add("attachments", new JsonArray());
            model.addProperty("createdTime", now());
            model.addProperty("userImage", "");
            model.addProperty("userName", (str(call.user.profile, "firstName") + " " + str(call.user.profile, "lastName")).trim());
            model.addProperty("replies", "0");
            model.addProperty("replyStatus", "pending");
            model.addProperty("allowComments", true);
            model.addProperty("allowEdit", true);
            QUESTIONS.put(id, new Question(call.user, model));
            JsonObject data = new JsonObject();
            data.addProperty("questionId", Integer.parseInt(id));
            return ok(data);
        });
        routes.put("askexpert/expert_question_edit", call -> {
            Question question = question(call);
            if (question == null || !fill(question.model, call.params)) {
                return message(406, "This question can't be changed.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("questionId", Integer.parseInt(str(question.model, "questionId")));
            return ok(data);
        });
        routes.put("askexpert/questions_list", call -> {
            JsonArray questions = new JsonArray();
            QUESTIONS.values().stream().filter(q -> q.user == call.user)
                    .sorted((a, b) -> Integer.parseInt(str(b.model, "questionId")) - Integer.parseInt(str(a.model, "questionId")))
                    .forEach(q -> questions.add(q.model.deepCopy()));
            JsonObject data = new JsonObject();
            data.add("questions", questions);
            return ok(data);
        });
        routes.put("askexpert/fetch_question_by_id", call -> {
            Question question = question(call);
            return question == null ? message(404, "No such question.") : ok(question.model.deepCopy());
        });
        routes.put("askexpert/fetch_question_comments_by_id", call -> {
            Question question = question(call);
            if (question == null) {
                return message(404, "No such question.");
            }
            JsonObject data = new JsonObject();
            JsonArray comments = new JsonArray();
            synchronized (question) {
                question.comments.forEach(comments::add);
            }
            // One page holds the whole thread, so the next page asked for is the same one.
            data.addProperty("pagination", 0);
            data.add("comments", comments);
            return ok(data);
        });
        routes.put("askexpert/question_comment_add", call -> {
            Question question = question(call);
            String text = decoded(call.params, "commentText");
            if (question == null || text.isEmpty()) {
                return message(406, "This comment can't be added.");
            }
            JsonObject comment = comment(call.user, str(question.model, "userName"), "user", text);
            addComment(question, comment);
            JsonObject data = new JsonObject();
            data.add("comment", comment);
            return ok(data);
        });
        routes.put("askexpert/update_hud", call -> {
            JsonObject property = new JsonObject();
            property.addProperty("iconUrl", "");
            property.addProperty("OnTapAction", 0);
            JsonArray hud = new JsonArray();
            hud.add(property);
            JsonObject data = new JsonObject();
            data.add("hudProperty", hud);
            data.addProperty("askQuestion", true);
            return ok(data);
        });
    }
}
