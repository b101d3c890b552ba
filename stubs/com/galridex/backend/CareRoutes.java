/*
 * The backend stand-in's care routes: doctor appointments (care.json's doctors share its daily
 * slots; a slot booked by anyone is no longer offered), the consultation consent, the health
 * programs a user can pick (care.json) and the programs each user picked; the questions users ask a specialist (about one of care.json's
 * health concerns) and each question's thread of comments. A specialist's answer is stored here
 * by answer (the specialist's side, which no app screen has). Also: the HRA form and each user's
 * scores, the health and insurance vaults' records (files go to the presigned URLs this stand-in
 * gives), the lab packages (care.json), the health score and its log report computed from the user's logs, and the
 * corporate programme a user joined (its companies found by name).
 */
package com.galridex.backend;

import static com.galridex.backend.BackendServer.message;
import static com.galridex.backend.BackendServer.ok;
import static com.galridex.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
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

    static final JsonObject DATA = BackendServer.data("care.json");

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

    /** Each user's health records and insurance records, oldest first. */
    static final Map<BackendServer.User, List<JsonObject>> HEALTH_RECORDS = new ConcurrentHashMap<>();
    static final Map<BackendServer.User, List<JsonObject>> INSURANCE_RECORDS = new ConcurrentHashMap<>();

    /**
     * Stores a vault record with the files the app uploaded (each {fileName, fileAttachmentUrl})
     * as its attachments; the reply names each attachment's id, name and link.
     */
    static JsonObject vaulted(Map<BackendServer.User, List<JsonObject>> vault, BackendServer.User user, JsonObject item, JsonArray files) {
        JsonArray attachments = new JsonArray(), saved = new JsonArray();
        for (JsonElement f : files) {
            String id = String.valueOf(NEXT_ID.getAndIncrement());
            JsonObject attachment = new JsonObject();
            attachment.addProperty("attachmentId", id);
            attachment.addProperty("fileName", str(f.getAsJsonObject(), "fileName"));
            attachment.addProperty("fileLink", str(f.getAsJsonObject(), "fileAttachmentUrl"));
            attachments.add(attachment);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            answer.addProperty("name", str(attachment, "fileName"));
            answer.addProperty("url", str(attachment, "fileLink"));
            saved.add(answer);
        }
        item.add("attachments", attachments);
        List<JsonObject> kept = vault.computeIfAbsent(user, u -> new ArrayList<>());
        synchronized (kept) {
            kept.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("healthRecordId", str(item, "healthRecordId"));
        data.add("attachments", saved);
        return ok(data);
    }

    /** The user's records in a vault, of one insurance type or (null) all. */
    static JsonArray listed(Map<BackendServer.User, List<JsonObject>> vault, BackendServer.User user, String insuranceType) {
        JsonArray list = new JsonArray();
        List<JsonObject> kept = vault.getOrDefault(user, List.of());
        synchronized (kept) {
            kept.stream().filter(r -> insuranceType == null || str(r, "insuranceType").equals(insuranceType)).forEach(r -> list.add(r.deepCopy()));
        }
        return list;
    }

    /** The days from..to with a log (of any kind), each with the kinds logged that day and their counts. */
    static Map<String, Map<String, Integer>> loggedDays(BackendServer.User user, LocalDate from, LocalDate to) {
        Map<String, Map<String, Integer>> days = new java.util.TreeMap<>();
        for (Map.Entry<String, List<JsonObject>> kind : user.logs.entrySet()) {
            synchronized (kind.getValue()) {
                for (JsonObject log : kind.getValue()) {
                    // A log's date may hold its time too ("yyyy-MM-dd HH:mm"): its day is the date's first part.
                    String day = str(log, "date").length() < 10 ? "" : str(log, "date").substring(0, 10);
                    if (!day.isEmpty() && !"Y".equals(str(log, "isDeleted")) && day.compareTo(from.toString()) >= 0 && day.compareTo(to.toString()) <= 0) {
                        days.computeIfAbsent(day, d -> new java.util.TreeMap<>()).merge(kind.getKey(), 1, Integer::sum);
                    }
                }
            }
        }
        return days;
    }

    /** The health score's points for the days from..to: 10 for each day with a log (of any kind). */
    static JsonObject points(BackendServer.User user, LocalDate from, LocalDate to, String period) {
        Set<String> days = loggedDays(user, from, to).keySet();
        JsonObject widget = new JsonObject();
        widget.addProperty("Text", period);
        widget.addProperty("Period", period);
        widget.addProperty("FillColor", "#4CAF50");
        widget.addProperty("FeedType", "log");
        widget.addProperty("PointsEarn", String.valueOf(10 * days.size()));
        widget.addProperty("PointsTotal", String.valueOf(10 * (to.toEpochDay() - from.toEpochDay() + 1)));
        return widget;
    }

    /** A kind of log as the report names it: "sleep" is "Sleep". */
    static String kindName(String kind) {
        return Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
    }

    /** Each user's HRA scores, oldest first. */
    static final Map<BackendServer.User, List<JsonObject>> HRA_RESULTS = new ConcurrentHashMap<>();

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

    /** A slot's day and time ("2024-05-01", "05:00 PM"). */
    static LocalDateTime at(String date, String time) {
        return LocalDate.parse(date).atTime(LocalTime.parse(time, DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.ENGLISH)));
    }

    /** The day's slots still ahead that nobody booked. */
    static JsonArray freeSlots(String date) {
        JsonArray free = new JsonArray();
        for (JsonElement slot : DATA.getAsJsonArray("doctorSlots")) {
            if (!booked(date, slot.getAsString()) && at(date, slot.getAsString()).isAfter(LocalDateTime.now())) {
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
        row.addProperty("displayDateText", at(str(a, "date"), str(a, "time")).isBefore(LocalDateTime.now()) ? "Past" : "Upcoming");
        row.addProperty("reason", str(a, "reason"));
        row.addProperty("type", 0);
        return row;
    }

    static void add(BackendServer server) {
        Map<String, BackendServer.Route> routes = server.routes;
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
            List<JsonObject> hra = HRA_RESULTS.getOrDefault(call.user, List.of());
            data.addProperty("hraScore", hra.isEmpty() ? 0 : hra.get(hra.size() - 1).get("score").getAsInt());
            data.addProperty("pagination", 0);
            data.addProperty("isHRATaken", !hra.isEmpty());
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
        // The HRA: the app asks for the form when the server's HRA version is newer than the one it
        // keeps; each submission is scored (100 less the risk points of the answers) and the
        // latest score is the user's result.
        routes.put("user/fetch_hra_scores", call -> {
            JsonArray scores = new JsonArray();
            for (JsonObject result : HRA_RESULTS.getOrDefault(call.user, List.of())) {
                JsonObject hra = new JsonObject();
                for (String field : new String[]{"hraId", "score", "date"}) {
                    hra.addProperty(field, str(result, field));
                }
                hra.addProperty("observation", str(result, "healthType"));
                hra.addProperty("reportLink", "");
                scores.add(hra);
            }
            JsonObject data = new JsonObject();
            data.add("hra", scores);
            return ok(data);
        });
        routes.put("hra/hra_list", call -> {
            JsonArray records = new JsonArray();
            for (JsonObject result : HRA_RESULTS.getOrDefault(call.user, List.of())) {
                records.add(result.deepCopy());
            }
            JsonObject data = new JsonObject();
            data.add("HRARecords", records);
            return ok(data);
        });
        BackendServer.Route appVersion = routes.get("user/fetch_app_version");
        routes.put("user/fetch_app_version", call -> {
            JsonObject reply = appVersion.handle(call);
            JsonObject info = reply.getAsJsonObject("data").getAsJsonObject("info");
            info.addProperty("hraCurrentVersion", DATA.getAsJsonObject("hra").get("version").getAsString());
            info.addProperty("myHRAType", "0");
            return reply;
        });
        // The profile names the user's latest HRA score (0 before any) and the week whose doctor slots can be booked.
        BackendServer.Route profile = routes.get("ruser/fetch_profile");
        routes.put("ruser/fetch_profile", call -> {
            JsonObject reply = profile.handle(call);
            JsonObject data = reply.getAsJsonObject("data");
            List<JsonObject> hra = HRA_RESULTS.getOrDefault(call.user, List.of());
            data.addProperty("hraScore", hra.isEmpty() ? "0" : str(hra.get(hra.size() - 1), "score"));
            data.addProperty("appointmentAvailibilityStartDate", LocalDate.now().toString());
            data.addProperty("appointmentAvailibilityEndDate", LocalDate.now().plusDays(6).toString());
            return reply;
        });
        routes.put("hra/questions_data", call -> {
            JsonObject form = DATA.getAsJsonObject("hra").getAsJsonObject("form").deepCopy();
            form.addProperty("version", DATA.getAsJsonObject("hra").get("version").getAsInt());
            return ok(form);
        });
        routes.put("hra/calculate_score_ete", call -> {
            JsonObject answers = JsonParser.parseString(str(call.params, "hraData")).getAsJsonObject();
            int risk = 0, answered = 0;
            for (Map.Entry<String, JsonElement> answer : answers.entrySet()) {
                // An answer reads "section|question|label|points"; an unanswered one has no points.
                // (A checkbox question's answer is a list of such lines.)
                JsonArray lines = answer.getValue().isJsonArray() ? answer.getValue().getAsJsonArray() : new JsonArray();
                if (lines.isEmpty()) {
                    lines.add(answer.getValue());
                }
                for (JsonElement line : lines) {
                    String[] parts = line.getAsString().split("\\|", -1);
                    if (parts.length == 4 && parts[3].matches("\\d+")) {
                        risk += Integer.parseInt(parts[3]);
                        answered++;
                    }
                }
            }
            if (answered == 0) {
                return message(406, "Please answer the questions.");
            }
            int score = Math.max(0, 100 - risk);
            JsonObject result = new JsonObject();
            for (JsonElement band : DATA.getAsJsonObject("hra").getAsJsonArray("results")) {
                if (score >= band.getAsJsonObject().get("minScore").getAsInt()) {
                    result.addProperty("hraId", String.valueOf(NEXT_ID.getAndIncrement()));
                    result.addProperty("score", String.valueOf(score));
                    result.addProperty("healthType", str(band.getAsJsonObject(), "healthType"));
                    result.addProperty("description", str(band.getAsJsonObject(), "description"));
                    result.addProperty("date", LocalDate.now().toString());
                    break;
                }
            }
            HRA_RESULTS.computeIfAbsent(call.user, u -> new ArrayList<>()).add(result);
            return message(200, "Your assessment is saved.");
        });
        routes.put("hra/calculate_score_v2", call -> {
            List<JsonObject> results = HRA_RESULTS.getOrDefault(call.user, List.of());
            if (results.isEmpty()) {
                return message(404, "No assessment taken yet.");
            }
            JsonObject result = results.get(results.size() - 1).deepCopy();
            result.addProperty("readMoreTitle", "How to lower your risks");
            result.addProperty("disclaimer", "This assessment is no diagnosis.");
            JsonObject data = new JsonObject();
            data.add("HRAResult", result);
            return ok(data);
        });

        // Health and insurance vaults: the app PUTs each file to a URL that generate_presigned_url gives (the
        // stand-in's /files/; DermaRoutes answers it), then sends the record naming the files, which is kept per user.
        routes.put("user/fetch_document_types", call -> {
            JsonObject data = new JsonObject();
            data.add("document_types", DATA.getAsJsonArray("documentTypes").deepCopy());
            return ok(data);
        });
        routes.put("user/upload_health_records", call -> {
            JsonObject record = JsonParser.parseString(str(call.params, "data")).getAsJsonArray().get(0).getAsJsonObject();
            boolean known = false;
            for (JsonElement type : DATA.getAsJsonArray("documentTypes")) {
                known |= str(type.getAsJsonObject(), "documentId").equals(str(record, "documentType"));
            }
            if (!known || str(record, "documentName").isEmpty() || record.getAsJsonArray("documentAttachments").isEmpty()) {
                return message(406, "Name the record, pick its kind and add a file.");
            }
            JsonObject item = new JsonObject();
            item.addProperty("healthRecordId", String.valueOf(NEXT_ID.getAndIncrement()));
            for (String field : new String[]{"documentName", "documentType", "documentTypeRel"}) {
                item.addProperty(field, str(record, field));
            }
            item.addProperty("datetime", now());
            item.addProperty("sharedWithGalridex", true);
            return vaulted(HEALTH_RECORDS, call.user, item, record.getAsJsonArray("documentAttachments"));
        });
        routes.put("user/fetch_health_records", call -> {
            JsonArray categories = new JsonArray();
            for (JsonElement type : DATA.getAsJsonArray("documentTypes")) {
                JsonObject category = new JsonObject();
                category.addProperty("documentType", str(type.getAsJsonObject(), "documentId"));
                category.addProperty("documentTitle", str(type.getAsJsonObject(), "documentName"));
                categories.add(category);
            }
            JsonObject data = new JsonObject();
            data.add("documentCategories", categories);
            data.add("healthRecords", listed(HEALTH_RECORDS, call.user, null));
            return ok(data);
        });
        routes.put("insurance/add_record_files", call -> {
            JsonObject record = JsonParser.parseString(str(call.params, "data")).getAsJsonObject();
            String type = str(record, "insuranceType");
            if (!(type.equals("health") || type.equals("life")) || str(record, "insurerBrand").isEmpty() || record.getAsJsonArray("attachments").isEmpty()) {
                return message(406, "Name the insurer and add a file.");
            }
            JsonObject item = new JsonObject();
            // A record sent with its id replaces the one stored under it.
            String id = str(record, "insuranceDocId").isEmpty() ? String.valueOf(NEXT_ID.getAndIncrement()) : str(record, "insuranceDocId");
            List<JsonObject> kept = INSURANCE_RECORDS.computeIfAbsent(call.user, u -> new ArrayList<>());
            synchronized (kept) {
                kept.removeIf(r -> str(r, "insuranceDocId").equals(id));
            }
            item.addProperty("insuranceDocId", id);
            for (String field : new String[]{"insuranceType", "insurerBrand", "startDate", "endDate"}) {
                item.addProperty(field, str(record, field));
            }
            item.addProperty("insuranceFrom", "self");
            item.addProperty("datetime", now());
            item.addProperty("reminder", "");
            item.addProperty("reminderId", 0);
            JsonObject reply = vaulted(INSURANCE_RECORDS, call.user, item, record.getAsJsonArray("attachments"));
            reply.getAsJsonObject("data").addProperty("healthRecordId", id);
            return reply;
        });
        routes.put("insurance/fetch_insurance_records", call -> {
            JsonObject records = new JsonObject();
            records.add("health", listed(INSURANCE_RECORDS, call.user, "health"));
            records.add("life", listed(INSURANCE_RECORDS, call.user, "life"));
            JsonObject data = new JsonObject();
            data.add("insuranceRecords", records);
            return ok(data);
        });

        // The health score: 10 points for each day the user logged anything, out of 10 a day, this
        // month, last month and this year.
        routes.put("healthscore/progress_overview", call -> {
            LocalDate today = LocalDate.now();
            JsonArray widgets = new JsonArray();
            widgets.add(points(call.user, today.withDayOfMonth(1), today.withDayOfMonth(today.lengthOfMonth()), "This month"));
            LocalDate lastMonth = today.minusMonths(1);
            widgets.add(points(call.user, lastMonth.withDayOfMonth(1), lastMonth.withDayOfMonth(lastMonth.lengthOfMonth()), "Last month"));
            widgets.add(points(call.user, today.withDayOfYear(1), today.withDayOfYear(today.lengthOfYear()), String.valueOf(today.getYear())));
            JsonObject score = new JsonObject();
            score.addProperty("Title", "Your health score");
            score.add("widget", widgets);
            JsonObject data = new JsonObject();
            data.addProperty("pageTitle", "Health score");
            data.addProperty("headerImage", "");
            data.add("cardWidgetCircularBig", score);
            return ok(data);
        });

        // The health score's log report of a month ("monthly", value 0 this month, -1 the last) or a
        // year ("yearly"): a row for each day (each month of a year) logged, with the kinds logged and
        // its points (10 a day, as the score counts them), and a card for each kind with its count.
        routes.put("healthscore/my_log_report", call -> {
            boolean yearly = str(call.params, "reportType").equals("yearly");
            int value = str(call.params, "value").isEmpty() ? 0 : call.params.get("value").getAsInt();
            LocalDate from = yearly ? LocalDate.now().plusYears(value).withDayOfYear(1) : LocalDate.now().plusMonths(value).withDayOfMonth(1);
            LocalDate to = yearly ? from.plusYears(1).minusDays(1) : from.plusMonths(1).minusDays(1);
            Map<String, Map<String, Integer>> rows = new java.util.TreeMap<>();
            Map<String, Integer> days = new java.util.TreeMap<>(), kinds = new java.util.TreeMap<>();
            loggedDays(call.user, from, to).forEach((day, logged) -> {
                String row = yearly ? day.substring(0, 7) : day;
                days.merge(row, 1, Integer::sum);
                logged.forEach((kind, count) -> rows.computeIfAbsent(row, r -> new java.util.TreeMap<>()).merge(kind, count, Integer::sum));
                logged.forEach((kind, count) -> kinds.merge(kind, count, Integer::sum));
            });
            JsonArray points = new JsonArray();
            rows.forEach((row, logged) -> {
                JsonObject point = new JsonObject();
                LocalDate date = LocalDate.parse(yearly ? row + "-01" : row);
                point.addProperty("Date", date.format(DateTimeFormatter.ofPattern(yearly ? "MMM" : "dd MMM", java.util.Locale.ENGLISH)));
                point.addProperty("LogType", String.join(", ", logged.keySet().stream().map(CareRoutes::kindName).toList()));
                point.addProperty("LogValue", logged.values().stream().mapToInt(Integer::intValue).sum() + " logged");
                point.addProperty("Points", String.valueOf(10 * days.get(row)));
                point.addProperty("LogsColor", "#33a952");
                point.addProperty("IconImg", "");
                points.add(point);
            });
            JsonObject detail = new JsonObject();
            detail.addProperty("Period", from.format(DateTimeFormatter.ofPattern(yearly ? "yyyy" : "MMMM yyyy", java.util.Locale.ENGLISH)));
            detail.add("Points", points);
            detail.addProperty("PreviewCount", String.valueOf(points.size()));
            detail.addProperty("TotalPoints", String.valueOf(10 * days.values().stream().mapToInt(Integer::intValue).sum()));
            JsonArray cards = new JsonArray();
            kinds.forEach((kind, count) -> {
                JsonObject card = new JsonObject();
                card.addProperty("Heading", kindName(kind));
                card.addProperty("label", "logs");
                card.addProperty("TotalPoints", String.valueOf(count));
                card.add("Points", new JsonArray());
                cards.add(card);
            });
            JsonObject summary = new JsonObject();
            summary.add("Cards", cards);
            summary.addProperty("CardBackgroundColor", "#33a952");
            summary.addProperty("isSharingAvailable", false);
            JsonObject data = new JsonObject();
            data.add("Summary", summary);
            JsonArray detailList = new JsonArray();
            detailList.add(detail);
            data.add("Detail", detailList);
            return ok(data);
        });

        // Corporate wellness: the form (care.json) and the programme the user joined, which the
        // form's title names once joined.
        routes.put("user/fetch_corporate_page", call -> {
            JsonObject page = DATA.getAsJsonObject("corporate").deepCopy();
            if (!str(call.user.profile, "corporateName").isEmpty()) {
                page.addProperty("mainTitle", "You are in " + str(call.user.profile, "corporateName") + "'s programme");
            }
            return ok(page);
        });
        // The company field's search ("url" in care.json): the companies whose name holds the typed text.
        routes.put("user/search_corporate", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement company : DATA.getAsJsonObject("corporate").getAsJsonArray("fields").get(0).getAsJsonObject().getAsJsonArray("possibleValues")) {
                if (company.getAsString().toLowerCase().contains(decoded(call.params, "searchStr").toLowerCase())) {
                    found.add(company);
                }
            }
            JsonObject data = new JsonObject();
            data.add("searchText", found);
            return ok(data);
        });
        routes.put("user/save_corporate_page_data", call -> {
            JsonObject form = JsonParser.parseString(str(call.params, "data")).getAsJsonObject();
            JsonArray companies = DATA.getAsJsonObject("corporate").getAsJsonArray("fields").get(0).getAsJsonObject().getAsJsonArray("possibleValues");
            if (!companies.contains(form.get("companyName")) || str(form, "employeeId").isEmpty()) {
                return message(406, "Pick your company and give your employee ID.");
            }
            call.user.profile.addProperty("corporateName", str(form, "companyName"));
            call.user.profile.addProperty("employeeId", str(form, "employeeId"));
            return message(200, "Welcome to " + str(form, "companyName") + "'s programme.");
        });

        // Lab packages and tests (care.json): the list in its groups, and one product by its name.
        routes.put("user/fetch_thyrocare_product_list", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("commonViewAllRequired", "N");
            data.addProperty("topImage", "");
            data.addProperty("topImageAspectRatio", "0");
            data.add("packages", DATA.getAsJsonArray("labPackages").deepCopy());
            return ok(data);
        });
        routes.put("user/fetch_thyrocare_product_details", call -> {
            for (JsonElement group : DATA.getAsJsonArray("labPackages")) {
                for (JsonElement product : group.getAsJsonObject().getAsJsonArray("products")) {
                    if (str(product.getAsJsonObject(), "productName").equals(decoded(call.params, "productName"))) {
                        JsonObject data = new JsonObject();
                        data.add("product", product.deepCopy());
                        return ok(data);
                    }
                }
            }
            return message(404, "No such lab package.");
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
