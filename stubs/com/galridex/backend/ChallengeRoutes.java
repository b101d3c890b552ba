/*
 * The backend stand-in's challenges (part of BackendServer): the challenges of challenges.json,
 * which users join here; a challenge's standings rank its members by the count of the log kind it
 * names (the water glasses, activities or nights each member has logged).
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ChallengeRoutes {

    final BackendServer server;
    final JsonObject catalogue;
    /** The ids of each challenge's members (by challenge id), in the order they joined. */
    final Map<String, Set<String>> members = new ConcurrentHashMap<>();

    ChallengeRoutes(BackendServer server) {
        this.server = server;
        catalogue = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("challenges.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void add(BackendServer server) {
        ChallengeRoutes challenges = new ChallengeRoutes(server);
        HomeRoutes.PLAY_ENDPOINTS.put("key_generic_fetch_tabs", "challenge/generic_fetch_tabs");
        Map<String, BackendServer.Route> routes = server.routes;
        routes.put("challenge/generic_fetch_tabs", challenges::tabs);
        routes.put("challenge/challenge_listing_v3", challenges::listing);
        routes.put("challenge/challenge_detail_v3", challenges::detail);
        routes.put("challenge/challenge_landing_screen_v3", challenges::landing);
        routes.put("challenge/join_challenge_by_id_v3", challenges::join);
        routes.put("challenge/challenge_leaderboard_v3", challenges::leaderboard);
    }

    JsonObject challenge(String id) {
        for (JsonElement c : catalogue.getAsJsonArray("challenges")) {
            if (str(c.getAsJsonObject(), "challengeId").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    Set<String> membersOf(String id) {
        return members.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    /** A ChallengesCardDetail: its FAI is the JSON text of the screen's arguments. */
    static JsonObject action(String text, String navigationType, int screen, String challengeId) {
        JsonObject action = new JsonObject();
        action.addProperty("Text", text);
        action.addProperty("NavigationType", navigationType);
        action.addProperty("FSN", String.valueOf(screen));
        action.addProperty("FSSN", "0");
        JsonObject fai = new JsonObject();
        fai.addProperty("challengeId", challengeId);
        action.addProperty("FAI", fai.toString());
        return action;
    }

    /** The Challenges tab's one page: the challenge listing (screen 233). */
    JsonObject tabs(BackendServer.Call call) {
        JsonObject onTap = new JsonObject();
        onTap.addProperty("navigationType", "3");
        onTap.addProperty("FSN", "233");
        onTap.addProperty("FSSN", "0");
        JsonObject tab = new JsonObject();
        tab.addProperty("title", "Challenges");
        tab.addProperty("type", "2");
        tab.add("onTap", onTap);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonObject data = new JsonObject();
        data.addProperty("title", "Challenges");
        data.addProperty("tabIndex", "0");
        data.add("tabs", tabs);
        return ok(data);
    }

    /** The challenges the user has joined, then the others; each opens its page (screen 130). */
    JsonObject listing(BackendServer.Call call) {
        JsonArray mine = new JsonArray();
        JsonArray open = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("challenges")) {
            JsonObject challenge = c.getAsJsonObject();
            String id = str(challenge, "challengeId");
            JsonObject fai = new JsonObject();
            fai.addProperty("challengeId", id);
            JsonObject item = new JsonObject();
            item.addProperty("itemType", "list-text");
            item.addProperty("textTitle", str(challenge, "title"));
            item.add("onTap", StoreRoutes.onTap(130, fai));
            (membersOf(id).contains(call.user.id) ? mine : open).add(item);
        }
        JsonArray cards = new JsonArray();
        if (mine.size() > 0) {
            cards.add(StoreRoutes.card(25, "list-text", "My challenges", mine));
        }
        if (open.size() > 0) {
            cards.add(StoreRoutes.card(25, "list-text", "Open challenges", open));
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        return ok(data);
    }

    /** A challenge's page: a member sees "Joined", anyone else a button to its join page (136). */
    JsonObject detail(BackendServer.Call call) {
        String id = str(call.params, "challengeId");
        JsonObject challenge = challenge(id);
        if (challenge == null) {
            return message(404, "No such challenge.");
        }
        boolean joined = membersOf(id).contains(call.user.id);
        JsonObject data = new JsonObject();
        data.addProperty("challengeId", id);
        data.addProperty("challengeTitle", str(challenge, "title"));
        data.addProperty("challengeDescription", str(challenge, "description"));
        data.addProperty("challengeDurationText", str(challenge, "duration"));
        data.addProperty("challengeJoinedCount", membersOf(id).size() + " joined");
        data.addProperty("challengeBackgroundColor", str(challenge, "color"));
        data.addProperty("prizeText", str(challenge, "prize"));
        data.addProperty("leaderboardHeaderText", "Leaderboard");
        data.addProperty("challengeState", "3");
        data.addProperty("myState", joined ? "1" : "0");
        data.add("buttonProperty", joined ? action("Joined", "0", 0, id) : action("Join", "3", 136, id));
        data.add("howItWorksDetails", action("", "0", 0, id));
        JsonObject insight = new JsonObject();
        insight.addProperty("cardType", "image");
        insight.addProperty("url", "");
        insight.add("cardDetail", action("Insights", "3", 137, id));
        data.add("insightDetail", insight);
        JsonObject node = new JsonObject();
        node.addProperty("leaderboardType", "1");
        node.addProperty("node", server.getUrl() + "challenge/challenge_leaderboard_v3");
        node.addProperty("title", "Leaderboard");
        JsonArray myNodes = new JsonArray();
        myNodes.add(call.user.id);
        node.add("myNodes", myNodes);
        JsonArray nodes = new JsonArray();
        nodes.add(node);
        data.add("nodes", nodes);
        return ok(data);
    }

    /** The join page of a challenge: its button joins here (screen "0"). */
    JsonObject landing(BackendServer.Call call) {
        String id = str(call.params, "challengeId");
        JsonObject challenge = challenge(id);
        if (challenge == null) {
            return message(404, "No such challenge.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("challengeId", id);
        data.addProperty("challengeTitle", str(challenge, "title"));
        data.addProperty("challengeSubText", str(challenge, "description"));
        data.addProperty("challengeQuote", str(challenge, "description"));
        data.addProperty("challengeDuration", str(challenge, "duration"));
        data.addProperty("challengeJoinedCount", membersOf(id).size() + " joined");
        data.addProperty("challengeBackgroundColor", str(challenge, "color"));
        data.addProperty("prizeText", str(challenge, "prize"));
        data.addProperty("sponsorLogo", "");
        data.add("buttonProperty", action("Join challenge", "3", 0, id));
        data.add("howItWorksDetails", action("", "0", 0, id));
        return ok(data);
    }

    /** Makes the user a member; the reply opens the challenge's page again (screen 130). */
    JsonObject join(BackendServer.Call call) {
        String id = str(call.params, "challengeId");
        if (challenge(id) == null) {
            return message(404, "No such challenge.");
        }
        membersOf(id).add(call.user.id);
        JsonObject data = new JsonObject();
        data.add("buttonProperty", action("", "3", 130, id));
        return ok(data);
    }

    /** A member's score: the count of the challenge's kind of log the member has kept. */
    int score(String userId, JsonObject challenge) {
        BackendServer.User user = server.usersById.get(userId);
        List<JsonObject> logs = user == null ? null : user.logs.get(str(challenge, "kind"));
        return logs == null ? 0 : logs.size();
    }

    /** The members ranked by score, the highest first; the user's own row is its "myNode". */
    JsonObject leaderboard(BackendServer.Call call) {
        String id = str(call.params, "challengeId");
        JsonObject challenge = challenge(id);
        if (challenge == null) {
            return message(404, "No such challenge.");
        }
        List<String> ranked = new ArrayList<>(membersOf(id));
        ranked.sort(Comparator.comparingInt((String member) -> score(member, challenge)).reversed());
        JsonArray list = new JsonArray();
        JsonObject myNode = null;
        for (int i = 0; i < ranked.size(); i++) {
            BackendServer.User member = server.usersById.get(ranked.get(i));
            JsonObject row = new JsonObject();
            row.addProperty("rank", String.valueOf(i + 1));
            row.addProperty("userId", member.id);
            row.addProperty("name", (str(member.profile, "name") + " " + str(member.profile, "lastName")).trim());
            row.addProperty("score", String.valueOf(score(member.id, challenge)));
            row.addProperty("image", "");
            row.addProperty("clapCount", "0");
            // Nothing to claim while the challenge runs.
            row.add("claimDetails", action("", "0", 0, id));
            list.add(row);
            if (member.id.equals(call.user.id)) {
                myNode = row;
            }
        }
        JsonObject rankList = new JsonObject();
        rankList.addProperty("title", "");
        rankList.add("list", list);
        JsonArray rankLists = new JsonArray();
        rankLists.add(rankList);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("column1", "Member");
        metadata.addProperty("column2", str(challenge, "scoreName"));
        metadata.add("seeAll", new JsonObject());
        JsonObject data = new JsonObject();
        data.addProperty("leaderboardType", 1);
        data.addProperty("showClap", false);
        data.add("rankList", rankLists);
        data.add("myNode", myNode);
        data.add("metadata", metadata);
        return ok(data);
    }
}
