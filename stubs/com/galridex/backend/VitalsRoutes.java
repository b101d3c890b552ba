/*
 * The backend stand-in's vitals routes (ECG reports). An ECG report is what the ECG vendor makes of a
 * recording the band took; the stand-in keeps each user's reports (addEcgReport stands in for the
 * vendor's analysis) and answers the report list a page at a time, the report's file link and its
 * removal. Glucose logs are BackendServer's own log routes (GLUCOSE), each created at its log time.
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

public class VitalsRoutes {

    /** Reports a page of the report list holds. */
    static final int PAGE = 10;

    /** Each user's ECG reports, newest last. */
    static final Map<BackendServer.User, List<JsonObject>> ecgReports = Collections.synchronizedMap(new WeakHashMap<>());

    static void add(BackendServer server) {
        // A glucose log is created at the time it was taken (its logDate, "yyyy-MM-dd HH:mm:ss").
        server.routes.put("glucose/add_glucose", call -> {
            JsonArray entries = BackendServer.entriesOf(call.params);
            for (JsonElement entry : entries) {
                if (!entry.getAsJsonObject().has("createdTime")) {
                    entry.getAsJsonObject().addProperty("createdTime", str(entry.getAsJsonObject(), "logDate"));
                }
            }
            call.params.add("data", entries);
            return server.addLogs(call, BackendServer.GLUCOSE);
        });
        server.routes.put("ecg/fetch_ecg_report", VitalsRoutes::ecgReports);
        server.routes.put("ecg/fetch_ecg_record_file_link", call -> {
            JsonObject report = find(call, str(call.params, "ecgId"));
            if (report == null) {
                return BackendServer.message(404, "No such ECG report.");
            }
            JsonObject data = new JsonObject();
            data.addProperty("fileLink", str(report, "report_pdf"));
            data.addProperty("shortenURL", str(report, "report_pdf"));
            data.addProperty("attachmentId", str(report, "ecgId"));
            data.addProperty("fileName", "ECG-" + str(report, "ecgId") + ".pdf");
            return BackendServer.ok(data);
        });
        server.routes.put("ecg/fetch_ecg_inactive", call -> {
            JsonObject report = find(call, str(call.params, "ecgId"));
            if (report == null) {
                return BackendServer.message(404, "No such ECG report.");
            }
            reportsOf(call.user).remove(report);
            return BackendServer.message(200, "ECG report removed.");
        });
    }

    /**
     * A report the vendor made of a recording taken at logDateTime ("yyyy-MM-dd HH:mm:ss") with its
     * ventricular rate (beats a minute) and status ("Normal ECG", "Abnormal ECG", "Inconclusive ECG").
     */
    public static void addEcgReport(BackendServer server, String login, String logDateTime, int ventricularRate, String status) {
        BackendServer.User user = server.usersByLogin.get(login.toLowerCase());
        List<JsonObject> reports = reportsOf(user);
        String id = String.valueOf(server.nextLogId.getAndIncrement());
        JsonObject report = new JsonObject();
        report.addProperty("ecgId", id);
        report.addProperty("logDateTime", logDateTime);
        report.addProperty("report_createdTime", logDateTime);
        report.addProperty("ecg_status", status);
        JsonObject measurements = new JsonObject();
        measurements.addProperty("ventricular_rate", ventricularRate);
        report.add("measurements", measurements);
        report.add("data", new JsonArray());
        report.addProperty("report_pdf", server.getUrl() + "ecg/report/" + id + ".pdf");
        report.addProperty("fullstrip", server.getUrl() + "ecg/strip/" + id + ".png");
        report.addProperty("thumbnail", server.getUrl() + "ecg/thumb/" + id + ".png");
        reports.add(report);
    }

    static List<JsonObject> reportsOf(BackendServer.User user) {
        return ecgReports.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
    }

    static JsonObject find(BackendServer.Call call, String ecgId) {
        for (JsonObject report : reportsOf(call.user)) {
            if (str(report, "ecgId").equals(ecgId)) {
                return report;
            }
        }
        return null;
    }

    /** "pagination" is the number of reports the app holds: the next page, newest first, starts there. */
    static JsonObject ecgReports(BackendServer.Call call) {
        List<JsonObject> reports = new ArrayList<>(reportsOf(call.user));
        Collections.reverse(reports);
        int from = str(call.params, "pagination").isEmpty() ? 0 : Integer.parseInt(str(call.params, "pagination"));
        JsonArray page = new JsonArray();
        for (int i = from; i < reports.size() && i < from + PAGE; i++) {
            page.add(reports.get(i).deepCopy());
        }
        JsonObject reply = BackendServer.ok(page);
        reply.addProperty("pagination", from + page.size());
        return reply;
    }

    static String str(JsonObject o, String name) {
        return BackendServer.str(o, name);
    }
}
