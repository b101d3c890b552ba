/*
 * Backend stand-in (see BackendServer): the skin diary and the derma journey. Each
 * user's skin diary records (derma/skin_diary_records adds them, with their photos' URLs;
 * derma/fetch_records answers them newest first, a body region and a page of PAGE at a time;
 * derma/remove_skin_diary_records removes one). A derma account (addDermaUser, a test's partner
 * account on the "pfizer" journey, not yet active) is sent to the consent screen at sign-in; its
 * consent (user/player_consent) and the prescription files it uploads (derma/upload_prescription)
 * are kept per user beside its profile. generate_presigned_url answers the upload URLs as plain strings, the
 * form GeneratePreSignedUrlData reads (the public variant answers pairs).
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class DermaRoutes {

    static final int PAGE = 12;
    /** The onboarding of a derma account: the prescription upload (module 39). */
    static final int[] DERMA_MODULES = {39};

    /** Each user's records, oldest first. */
    final Map<BackendServer.User, List<JsonObject>> records = Collections.synchronizedMap(new WeakHashMap<>());
    /** Each user's consent ("consent") and prescription files ("prescriptions"). */
    static final Map<BackendServer.User, JsonObject> consents = Collections.synchronizedMap(new WeakHashMap<>());
    final AtomicLong nextId = new AtomicLong(1);

    static void add(BackendServer server) {
        DermaRoutes derma = new DermaRoutes();
        server.routes.put("derma/skin_diary_records", derma::addRecords);
        server.routes.put("derma/fetch_records", derma::fetchRecords);
        server.routes.put("derma/remove_skin_diary_records", call -> {
            String id = BackendServer.str(call.params, "skinRecordId");
            List<JsonObject> list = derma.records(call.user);
            synchronized (list) {
                if (!list.removeIf(record -> BackendServer.str(record, "skinRecordId").equals(id))) {
                    return BackendServer.message(404, "No such record.");
                }
            }
            return BackendServer.message(200, "Record removed.");
        });
        server.routes.put("user/player_consent", call -> {
            JsonObject consent = new JsonObject();
            consent.addProperty("optionOne", BackendServer.str(call.params, "optionOne"));
            consent.addProperty("optionTwo", BackendServer.str(call.params, "optionTwo"));
            consents.computeIfAbsent(call.user, user -> new JsonObject()).add("consent", consent);
            return BackendServer.message(200, "Consent saved.");
        });
        server.routes.put("derma/upload_prescription", call -> {
            JsonArray files = BackendServer.entriesOf(call.params);
            if (files.isEmpty()) {
                return BackendServer.message(400, "Upload the prescription.");
            }
            consents.computeIfAbsent(call.user, user -> new JsonObject()).add("prescriptions", files);
            return BackendServer.message(200, "Prescription uploaded.");
        });
        BackendServer.Route presigned = server.routes.get("https://apiv8.example/generate_public_presigned_url");
        server.routes.put("https://apiv8.example/generate_presigned_url", call -> {
            JsonObject reply = presigned.handle(call);
            JsonArray urls = new JsonArray();
            for (JsonElement pair : reply.getAsJsonObject("data").getAsJsonArray("url")) {
                urls.add(BackendServer.str(pair.getAsJsonObject(), "presignedUrl"));
            }
            reply.getAsJsonObject("data").add("url", urls);
            return reply;
        });
        // A derma account signs in to its consent and its onboarding.
        BackendServer.Route verifyLogin = server.routes.get("sso/verify_login");
        server.routes.put("sso/verify_login", call -> {
            JsonObject reply = verifyLogin.handle(call);
            BackendServer.User user = server.usersByLogin.get(BackendServer.loginOf(call.params));
            if (reply.get("code").getAsInt() == 200 && user != null && "pfizer".equals(BackendServer.str(user.profile, "journeyValue"))) {
                reply.getAsJsonObject("data").addProperty("journeyValue", "pfizer");
                reply.getAsJsonObject("data").add("moduleFlow", server.gson.toJsonTree(DERMA_MODULES));
                // Its email is not asked to be verified (read for an account not yet active).
                reply.getAsJsonObject("data").addProperty("emailVerification", "N");
            }
            return reply;
        });
    }

    /** A derma partner's account for a mobile number in India: on the "pfizer" journey, its onboarding not yet done. */
    public static void addDermaUser(BackendServer server, String extention, String mobile) {
        server.addUser(extention, mobile);
        BackendServer.User user = server.usersByLogin.get((extention + mobile).toLowerCase());
        user.active = false;
        user.profile.addProperty("journeyValue", "pfizer");
    }

    /** The consent and the prescription files the user sent. */
    public static JsonObject consentOf(BackendServer server, String login) {
        return consents.getOrDefault(server.usersByLogin.get(login), new JsonObject()).deepCopy();
    }

    List<JsonObject> records(BackendServer.User user) {
        return records.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** "data": [{"recordType", "logDate", "logDateTime", "recordAttachments": [{"url"}]}]. */
    JsonObject addRecords(BackendServer.Call call) {
        List<JsonObject> list = records(call.user);
        for (JsonElement sent : BackendServer.entriesOf(call.params)) {
            JsonObject record = sent.getAsJsonObject();
            JsonArray attachments = new JsonArray();
            for (JsonElement file : record.getAsJsonArray("recordAttachments")) {
                JsonObject attachment = new JsonObject();
                attachment.addProperty("id", String.valueOf(nextId.getAndIncrement()));
                attachment.addProperty("url", BackendServer.str(file.getAsJsonObject(), "url"));
                attachments.add(attachment);
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("skinRecordId", String.valueOf(nextId.getAndIncrement()));
            for (String name : new String[]{"recordType", "logDate", "logDateTime"}) {
                stored.addProperty(name, BackendServer.str(record, name));
            }
            stored.addProperty("title", BackendServer.str(record, "logDate"));
            stored.add("attachments", attachments);
            list.add(stored);
        }
        return BackendServer.message(200, "Added to your skin diary.");
    }

    /** A region's records (all regions when none is named), newest first; "pagination" is the next page, or this one at the end. */
    JsonObject fetchRecords(BackendServer.Call call) {
        String region = BackendServer.str(call.params, "recordType");
        int page = call.params.has("pagination") ? call.params.get("pagination").getAsInt() : 0;
        List<JsonObject> matching = new ArrayList<>();
        List<JsonObject> list = records(call.user);
        synchronized (list) {
            for (JsonObject record : list) {
                if (region.isEmpty() || region.equals(BackendServer.str(record, "recordType"))) {
                    matching.add(0, record.deepCopy());
                }
            }
        }
        JsonArray shown = new JsonArray();
        matching.stream().skip((long) page * PAGE).limit(PAGE).forEach(shown::add);
        JsonObject data = new JsonObject();
        data.addProperty("pagination", matching.size() > (page + 1) * PAGE ? page + 1 : page);
        data.add("records", shown);
        return BackendServer.ok(data);
    }
}
