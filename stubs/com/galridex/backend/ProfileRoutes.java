/*
 * Backend stand-in routes of the profile and settings area: the reasons offered for
 * deleting an account, the symptom logging form and the referral offer, from profile.json; the
 * user's NPS scores, symptom logs and invited contacts, kept per user. A user's referral code is
 * made from the user id. Family invites are kept by the invited number: the member who signs in
 * with it finds the invite pending and accepts or rejects it; the family page (family/fetch_cards)
 * and the member picker (family/fetch_family_members) are made from those invites. On the family
 * page the head resends or cancels a pending invite (its row id is the invite's id) and removes a
 * member, and a member leaves (a joined member's row id is their user id). Support tickets
 * are kept per user; the support page (its rows from profile.json) tells the user's open tickets
 * under "Raise a ticket" and, once the user has logged symptoms, has a row opening the symptom list
 * (slot 188), a page this server builds from the user's logs at /symptom-logs/USERID. The settings,
 * email, password and account removal routes stand in BackendServer.
 */
package com.galridex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class ProfileRoutes {

    /** A user's name as others see it, or the mobile number for a user who has given none. */
    static String displayName(BackendServer.User user) {
        String name = (BackendServer.str(user.profile, "name") + " " + BackendServer.str(user.profile, "lastName")).trim();
        return name.isEmpty() ? "+" + user.extention + " " + user.mobile : name;
    }

    /** Each user's NPS answers (score and text), keyed by user id. */
    final Map<String, List<JsonObject>> npsScores = new ConcurrentHashMap<>();
    /** Each user's symptom logs (the form's values as the app sent them, with an id), keyed by user id. */
    final Map<String, List<JsonObject>> symptomLogs = new ConcurrentHashMap<>();
    /** The contacts each user has invited (name and number), keyed by user id. */
    final Map<String, List<JsonObject>> invitedContacts = new ConcurrentHashMap<>();
    /** Family invites (inviteId, invitedBy, inviteeName, login, status), in the order they were sent. */
    final List<JsonObject> familyInvites = new CopyOnWriteArrayList<>();
    /** Each user's support tickets (ticketId, ticketRemark, ticketStatus, createdTime, attachments), keyed by user id. */
    final Map<String, List<JsonObject>> tickets = new ConcurrentHashMap<>();

    /** The symptom list page (/symptom-logs/USERID): the user's symptom logs, newest first. */
    void symptomPage(BackendServer server, HttpExchange ex) throws IOException {
        BackendServer.User user = server.usersById.get(ex.getRequestURI().getPath().replaceAll(".*/", ""));
        if (user == null) {
            BackendServer.send(ex, 404, null, null);
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><h3>My symptom logs</h3><table>");
        List<JsonObject> logs = new ArrayList<>(symptomLogs.getOrDefault(user.id, new ArrayList<>()));
        for (int i = logs.size() - 1; i >= 0; i--) {
            JsonObject log = logs.get(i);
            List<String> symptoms = new ArrayList<>();
            if (log.has("bodySymptoms")) {
                log.getAsJsonArray("bodySymptoms").forEach(symptom -> symptoms.add(symptom.getAsString()));
            }
            page.append("<tr><td>").append(escape(BackendServer.str(log, "dateTime"))).append("</td><td>")
                    .append(escape(BackendServer.str(log, "loggingType") + ": " + String.join(", ", symptoms))).append("</td><td>")
                    .append(escape(BackendServer.str(log, "notes"))).append("</td></tr>");
        }
        BackendServer.send(ex, 200, "text/html; charset=utf-8", page.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The family the user belongs to: the invites (accepted or pending) sent by its head, who is the
     * user, or the one whose invite the user accepted. Empty for a user with no family.
     */
    List<JsonObject> familyOf(BackendServer.User user, String[] head) {
        head[0] = user.id;
        for (JsonObject invite : familyInvites) {
            if ("accepted".equals(BackendServer.str(invite, "status")) && user.id.equals(BackendServer.str(invite, "memberId"))) {
                head[0] = BackendServer.str(invite, "invitedBy");
            }
        }
        List<JsonObject> family = new ArrayList<>();
        for (JsonObject invite : familyInvites) {
            String status = BackendServer.str(invite, "status");
            if (head[0].equals(BackendServer.str(invite, "invitedBy")) && ("accepted".equals(status) || "pending".equals(status))) {
                family.add(invite);
            }
        }
        return family;
    }

    /** The user's pending invite with this id, or null. */
    JsonObject sentInvite(BackendServer.User user, String inviteId) {
        for (JsonObject invite : familyInvites) {
            if (inviteId.equals(BackendServer.str(invite, "inviteId")) && user.id.equals(BackendServer.str(invite, "invitedBy"))
                    && "pending".equals(BackendServer.str(invite, "status"))) {
                return invite;
            }
        }
        return null;
    }

    /** The id a family row carries: the member's user id, or the invite's id before anyone joined by it. */
    static String rowId(JsonObject invite) {
        return BackendServer.str(invite, "memberId").isEmpty() ? BackendServer.str(invite, "inviteId") : BackendServer.str(invite, "memberId");
    }

    /** The reply to an invite sent or sent again: its header and the text the user shares with the member. */
    static JsonObject inviteShare(BackendServer.User user, String name, String login) {
        JsonObject data = new JsonObject();
        data.addProperty("headerText", name + " is invited to your family");
        data.addProperty("sharingText", displayName(user) + " invites you to their family on GalriDex: sign in with +"
                + login + " to accept.");
        return BackendServer.ok(data);
    }

    /** A row of the family card: a member's name, whether they joined, and a tap opening their profile. */
    static JsonObject memberRow(String userId, String name, String text, boolean accepted, String role) {
        JsonObject fai = new JsonObject();
        fai.addProperty("userId", userId);
        JsonObject onTap = BackendServer.onTap(71, fai);
        JsonObject row = new JsonObject();
        row.addProperty("Title", name);
        row.addProperty("Text", text);
        row.addProperty("Image", "");
        row.addProperty("requestAccepted", accepted);
        row.addProperty("userRole", role);
        row.add("onTap", onTap);
        return row;
    }

    /** The family page's first page: one family card (card type 8) listing the head and each member; later pages are empty. */
    JsonObject familyCards(BackendServer server, BackendServer.Call call) {
        JsonArray cards = new JsonArray();
        String[] head = new String[1];
        List<JsonObject> family = familyOf(call.user, head);
        BackendServer.User headUser = server.usersById.get(head[0]);
        if ("0".equals(BackendServer.str(call.params, "page")) && headUser != null) {
            JsonArray members = new JsonArray();
            members.add(memberRow(headUser.id, displayName(headUser), "Head of the family", true, "hof"));
            for (JsonObject invite : family) {
                boolean accepted = "accepted".equals(BackendServer.str(invite, "status"));
                members.add(memberRow(rowId(invite), BackendServer.str(invite, "inviteeName"), accepted ? "Joined" : "Invite pending", accepted, "member"));
            }
            JsonObject item = new JsonObject();
            item.addProperty("itemType", "familyLeaderboard");
            item.addProperty("title", "My family");
            item.addProperty("subTitle", members.size() + " members");
            item.addProperty("canAddMember", head[0].equals(call.user.id) ? "y" : "n");
            item.add("members", members);
            JsonObject card = BackendServer.card("familyLeaderboard", item);
            card.addProperty("cardType", 8);
            card.addProperty("keyword", "family");
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.addProperty("page", "1");
        data.addProperty("analyticsScreen", "Family");
        data.addProperty("analyticsPrefix", "Family");
        return BackendServer.ok(data);
    }

    /** Whom the user can book for: the user and each member who joined the family; no picker without a family. */
    JsonObject familyMembers(BackendServer server, BackendServer.Call call) {
        String[] head = new String[1];
        Set<String> ids = new LinkedHashSet<>();
        ids.add(call.user.id);
        for (JsonObject invite : familyOf(call.user, head)) {
            if ("accepted".equals(BackendServer.str(invite, "status")) && !BackendServer.str(invite, "memberId").isEmpty()) {
                ids.add(BackendServer.str(invite, "memberId"));
            }
        }
        ids.add(head[0]);
        JsonArray members = new JsonArray();
        for (String id : ids) {
            BackendServer.User user = server.usersById.get(id);
            if (user == null) {
                continue;
            }
            JsonObject member = new JsonObject();
            member.addProperty("memberId", id);
            member.addProperty("firstName", id.equals(call.user.id) ? "Myself" : displayName(user));
            member.addProperty("image", BackendServer.str(user.profile, "userImage"));
            member.addProperty("selected", id.equals(call.user.id));
            member.addProperty("status", "Continue");
            member.addProperty("buttonText", "Continue");
            member.addProperty("message", "Book for " + (id.equals(call.user.id) ? "yourself" : displayName(user)));
            member.addProperty("messageColor", "#2E7D32");
            members.add(member);
        }
        JsonObject data = new JsonObject();
        data.addProperty("showMemberPopup", members.size() > 1);
        data.addProperty("canAddMember", true);
        data.add("members", members);
        return BackendServer.ok(data);
    }

    static void add(BackendServer server) {
        ProfileRoutes stored = new ProfileRoutes();
        server.server.createContext("/symptom-logs/", ex -> stored.symptomPage(server, ex));
        JsonObject catalogue = BackendServer.data("profile.json");
        server.routes.put("account/fetch_options", call -> {
            JsonObject data = new JsonObject();
            data.add("info", catalogue.getAsJsonArray("deleteReasons").deepCopy());
            return BackendServer.ok(data);
        });
        server.routes.put("user/net_provider_score", call -> {
            String score = BackendServer.str(call.params, "score");
            if (score.isEmpty()) {
                return BackendServer.message(400, "Please select rating");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("score", score);
            answer.addProperty("feedBackText", BackendServer.str(call.params, "feedBackText"));
            stored.npsScores.computeIfAbsent(call.user.id, id -> new CopyOnWriteArrayList<>()).add(answer);
            return BackendServer.message(200, "Thank you for rating us " + score + " out of 10.");
        });
        server.routes.put("logging/fetch_logging_page", call -> BackendServer.ok(catalogue.getAsJsonObject("loggingPage").deepCopy()));
        server.routes.put("logging/save_logging_page", call -> {
            JsonObject entry = JsonParser.parseString(BackendServer.str(call.params, "data")).getAsJsonObject();
            List<JsonObject> logs = stored.symptomLogs.computeIfAbsent(call.user.id, id -> new CopyOnWriteArrayList<>());
            entry.addProperty("logId", String.valueOf(server.nextLogId.getAndIncrement()));
            logs.add(entry);
            return BackendServer.message(200, BackendServer.str(entry, "loggingType") + " logged.");
        });

        JsonObject referral = catalogue.getAsJsonObject("referral");
        server.routes.put("referral/refer_and_earn_v2", call -> {
            String code = "GDX" + call.user.id;
            JsonObject data = new JsonObject();
            data.addProperty("isRefererCodegenerated", true);
            data.addProperty("refererCode", code);
            data.addProperty("refererOffer", BackendServer.str(referral, "offer"));
            data.addProperty("refererOfferDetail", BackendServer.str(referral, "offerDetail"));
            data.addProperty("ReferrerCodeSharingMsg", String.format(BackendServer.str(referral, "sharingMessage"), code));
            data.addProperty("WhatsappReferrerCodeSharingMsg", String.format(BackendServer.str(referral, "sharingMessage"), code));
            data.addProperty("isReferInviteSms", true);
            return BackendServer.ok(data);
        });
        server.routes.put("user/galridex_user_plan", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("refererOffer", BackendServer.str(referral, "offer"));
            data.addProperty("refererCode", "GDX" + call.user.id);
            data.addProperty("refererOfferDetail", BackendServer.str(referral, "offerDetail"));
            data.addProperty("ReferrerCodeSharingMsg", String.format(BackendServer.str(referral, "sharingMessage"), "GDX" + call.user.id));
            StoreRoutes.addPlan(call.user, data);
            return BackendServer.ok(data);
        });
        server.routes.put("user/invite_friends", call -> {
            JsonArray contacts = BackendServer.entriesOf(call.params);
            List<JsonObject> invited = stored.invitedContacts.computeIfAbsent(call.user.id, id -> new CopyOnWriteArrayList<>());
            for (int i = 0; i < contacts.size(); i++) {
                JsonObject contact = new JsonObject();
                contact.addProperty("name", BackendServer.str(contacts.get(i).getAsJsonObject(), "name"));
                contact.addProperty("number", BackendServer.str(contacts.get(i).getAsJsonObject(), "number"));
                invited.add(contact);
            }
            return BackendServer.message(200, contacts.size() + " friends invited.");
        });

        server.routes.put("family/add_member_via_form", call -> {
            String name = BackendServer.str(call.params, "inviteeName").trim();
            boolean minor = "Y".equals(BackendServer.str(call.params, "ifMinor"));
            String login = BackendServer.str(call.params, "isdCode").replace("+", "") + BackendServer.str(call.params, "phoneNumber");
            if (name.isEmpty() || !minor && login.length() < 6) {
                return BackendServer.message(400, "Enter the member's name and mobile number.");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("inviteId", String.valueOf(server.nextLogId.getAndIncrement()));
            invite.addProperty("invitedBy", call.user.id);
            invite.addProperty("inviteeName", name);
            invite.addProperty("login", minor ? "" : login);
            invite.addProperty("status", minor ? "accepted" : "pending");
            stored.familyInvites.add(invite);
            return inviteShare(call.user, name, login);
        });
        server.routes.put("family/fetch_pending_invitations", call -> {
            JsonArray invitations = new JsonArray();
            for (JsonObject invite : stored.familyInvites) {
                BackendServer.User inviter = server.usersById.get(BackendServer.str(invite, "invitedBy"));
                if ("pending".equals(BackendServer.str(invite, "status")) && inviter != null
                        && BackendServer.str(invite, "login").equals(call.user.extention + call.user.mobile)) {
                    JsonObject invitation = new JsonObject();
                    invitation.addProperty("inviteId", BackendServer.str(invite, "inviteId"));
                    invitation.addProperty("invitedBy", inviter.id);
                    invitation.addProperty("invitedByName", displayName(inviter));
                    invitation.addProperty("invitedByImage", BackendServer.str(inviter.profile, "userImage"));
                    invitations.add(invitation);
                }
            }
            JsonObject data = new JsonObject();
            data.add("invitations", invitations);
            return BackendServer.ok(data);
        });
        server.routes.put("flow/accept_reject_family_invite", call -> {
            for (JsonObject invite : stored.familyInvites) {
                if (BackendServer.str(invite, "inviteId").equals(BackendServer.str(call.params, "inviteId"))
                        && BackendServer.str(invite, "login").equals(call.user.extention + call.user.mobile)
                        && "pending".equals(BackendServer.str(invite, "status"))) {
                    String action = BackendServer.str(call.params, "actionTaken");
                    invite.addProperty("status", action);
                    invite.addProperty("memberId", call.user.id);
                    JsonObject data = new JsonObject();
                    data.addProperty("navigationType", "0");
                    data.addProperty("message", "accepted".equals(action) ? "You joined the family." : "Invite declined.");
                    return BackendServer.ok(data);
                }
            }
            return BackendServer.message(404, "This invite is no longer pending.");
        });
        server.routes.put("family/resend_invitation", call -> {
            JsonObject invite = stored.sentInvite(call.user, BackendServer.str(call.params, "inviteeId"));
            return invite == null ? BackendServer.message(404, "This invite is no longer pending.")
                    : inviteShare(call.user, BackendServer.str(invite, "inviteeName"), BackendServer.str(invite, "login"));
        });
        server.routes.put("family/cancel_request", call -> {
            JsonObject invite = stored.sentInvite(call.user, BackendServer.str(call.params, "cancelUserId"));
            if (invite == null) {
                return BackendServer.message(404, "This invite is no longer pending.");
            }
            invite.addProperty("status", "cancelled");
            return BackendServer.message(200, "Invite cancelled.");
        });
        server.routes.put("family/remove_leave_member", call -> {
            String memberId = BackendServer.str(call.params, "memberId");
            boolean leave = "leave".equals(BackendServer.str(call.params, "type"));
            String[] head = new String[1];
            for (JsonObject invite : stored.familyOf(call.user, head)) {
                if ("accepted".equals(BackendServer.str(invite, "status")) && memberId.equals(rowId(invite))
                        && (leave ? memberId.equals(call.user.id) : head[0].equals(call.user.id))) {
                    invite.addProperty("status", leave ? "left" : "removed");
                    return BackendServer.message(200, leave ? "You left the family." : BackendServer.str(invite, "inviteeName") + " was removed from the family.");
                }
            }
            return BackendServer.message(404, "Not a member of this family.");
        });
        server.routes.put("family/fetch_cards", call -> stored.familyCards(server, call));
        server.routes.put("family/fetch_family_members", call -> stored.familyMembers(server, call));

        server.routes.put("store/support_home_page", call -> {
            List<JsonObject> own = stored.tickets.getOrDefault(call.user.id, new CopyOnWriteArrayList<>());
            JsonArray features = catalogue.getAsJsonArray("supportFeatures").deepCopy();
            if (!own.isEmpty()) {
                JsonObject raise = features.get(0).getAsJsonObject();
                raise.addProperty("subTitle", own.size() + " open: " + BackendServer.str(own.get(own.size() - 1), "ticketRemark"));
            }
            List<JsonObject> logs = stored.symptomLogs.getOrDefault(call.user.id, new CopyOnWriteArrayList<>());
            if (!logs.isEmpty()) {
                JsonObject fai = new JsonObject();
                fai.addProperty("url", server.getUrl() + "symptom-logs/" + call.user.id);
                fai.addProperty("title", "My symptom logs");
                JsonObject onTap = new JsonObject();
                onTap.addProperty("FSN", "188");
                onTap.addProperty("FSSN", "0");
                onTap.addProperty("FUA", "");
                onTap.add("FAI", fai);
                JsonObject row = new JsonObject();
                row.addProperty("title", "My symptom logs");
                row.addProperty("subTitle", logs.size() + " logged");
                row.addProperty("image", "");
                row.add("onTap", onTap);
                features.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("features", features);
            return BackendServer.ok(data);
        });
        server.routes.put("store/support_create_ticket", call -> {
            String remark = BackendServer.str(call.params, "remark").trim();
            if (remark.isEmpty() || !BackendServer.str(call.params, "userEmail").contains("@")) {
                return BackendServer.message(400, "Enter your email and the issue.");
            }
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ticketId", String.valueOf(server.nextLogId.getAndIncrement()));
            ticket.addProperty("ticketRemark", remark);
            ticket.addProperty("ticketStatus", "Open");
            ticket.addProperty("userEmail", BackendServer.str(call.params, "userEmail"));
            ticket.addProperty("createdTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            ticket.add("attachments", JsonParser.parseString(BackendServer.str(call.params, "attachments").isEmpty()
                    ? "[]" : BackendServer.str(call.params, "attachments")));
            stored.tickets.computeIfAbsent(call.user.id, id -> new CopyOnWriteArrayList<>()).add(ticket);
            return BackendServer.message(200, "Ticket " + BackendServer.str(ticket, "ticketId") + " raised.");
        });
        server.routes.put("store/support_list_tickets", call -> {
            JsonArray list = new JsonArray();
            stored.tickets.getOrDefault(call.user.id, new CopyOnWriteArrayList<>()).forEach(ticket -> list.add(ticket.deepCopy()));
            JsonObject data = new JsonObject();
            data.addProperty("pagination", 0);
            data.add("tickets", list);
            return BackendServer.ok(data);
        });
    }
}
