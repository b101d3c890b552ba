/*
 * The backend stand-in's challenges (part of BackendServer): the challenges of challenges.json,
 * which users join here; a challenge's standings rank its members by the count of the log kind it
 * names (the water glasses, activities or nights each member has logged). A challenge's insights
 * are computed from those standings; a member invites friends (the Arena's friends) to it.
 * Rewards and badges are earned by a count of one kind of log.
 */
package com.galridex.backend;

import static com.galridex.backend.BackendServer.card;
import static com.galridex.backend.BackendServer.message;
import static com.galridex.backend.BackendServer.ok;
import static com.galridex.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class ChallengeRoutes {

    final BackendServer server;
    final JsonObject catalogue;
    /** The ids of each challenge's members (by challenge id), in the order they joined. */
    final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    /** The ids of the friends invited to each challenge (by challenge id). */
    final Map<String, Set<String>> invited = new ConcurrentHashMap<>();
    /** The store's product shape, which a claimed reward takes in its checkout. */
    final StoreRoutes store = new StoreRoutes();

    ChallengeRoutes(BackendServer server) {
        this.server = server;
        catalogue = BackendServer.data("challenges.json");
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
        server.server.createContext("/challenge-art/", challenges::art);
        routes.put("challenge/challenge_insight_v3", challenges::insights);
        routes.put("challenge/fetch_challenge_friends_v3", challenges::friends);
        routes.put("challenge/invite_friend_by_id_v3", challenges::invite);
        routes.put("challenge/fetch_reward", challenges::rewards);
        routes.put("store/reward_checkout", challenges::rewardCheckout);
        routes.put("badge/profile_badge", challenges::profileBadges);
        routes.put("badge/badge_list", challenges::allBadges);
        routes.put("badge/badge_detail", challenges::badgeDetail);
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

    /** The Challenges tab's pages: the challenge listing (screen 233), the rewards (screen 141) and the quizzes (screen 182). */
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
        // The rewards page (screen 141), its FAI naming the kind of rewards.
        JsonObject rewardsTap = new JsonObject();
        rewardsTap.addProperty("navigationType", "3");
        rewardsTap.addProperty("FSN", "141");
        rewardsTap.addProperty("FSSN", "0");
        JsonObject fai = new JsonObject();
        fai.addProperty("type", "challenge");
        rewardsTap.add("FAI", fai);
        JsonObject rewards = new JsonObject();
        rewards.addProperty("title", "Rewards");
        rewards.addProperty("type", "2");
        rewards.add("onTap", rewardsTap);
        tabs.add(rewards);
        // The quiz page (screen 182), its list fetched from its apiUrl.
        tabs.add(JsonParser.parseString("{\"title\":\"Quizzes\",\"type\":\"2\",\"apiUrl\":\"playquiz/fetch_quiz_tab\","
                + "\"onTap\":{\"navigationType\":\"3\",\"FSN\":\"182\",\"FSSN\":\"0\"}}"));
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
            item.add("onTap", BackendServer.onTap(130, fai));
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
        data.add("buttonProperty", joined ? action("Invite friends", "3", 131, id) : action("Join", "3", 136, id));
        data.add("howItWorksDetails", action("", "0", 0, id));
        JsonObject insight = new JsonObject();
        insight.addProperty("cardType", "image");
        insight.addProperty("url", server.getUrl() + "challenge-art/" + id + ".png");
        JsonObject insightTap = action("Insights", "3", 137, id);
        // The insights screen reads its challenge as "challengesId".
        insightTap.addProperty("FAI", "{\"challengesId\":\"" + id + "\"}");
        insight.add("cardDetail", insightTap);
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

    /** The challenge's id in a screen's FAI (its JSON text), under either of the names the app reads. */
    static String challengeIdOf(JsonObject params) {
        String fai = str(params, "fai");
        JsonObject sent = fai.isEmpty() ? new JsonObject() : JsonParser.parseString(fai).getAsJsonObject();
        return str(sent, "challengeId").isEmpty() ? str(sent, "challengesId") : str(sent, "challengeId");
    }

    /** A challenge's art (/challenge-art/ID.png): a plain band in the challenge's colour. */
    void art(HttpExchange ex) throws IOException {
        JsonObject challenge = challenge(ex.getRequestURI().getPath().replaceAll(".*/|\\.png$", ""));
        if (challenge == null) {
            BackendServer.send(ex, 404, null, null);
            return;
        }
        BufferedImage image = new BufferedImage(40, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D paint = image.createGraphics();
        paint.setColor(Color.decode(str(challenge, "color")));
        paint.fillRect(0, 0, 40, 16);
        paint.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        BackendServer.send(ex, 200, "image/png", png.toByteArray());
    }

    /** One image card (card type 39) of the insights, on the challenge's art: its title is the figure. */
    JsonObject insightCard(String title, String challengeId) {
        JsonObject card = new JsonObject();
        card.addProperty("cardType", "39");
        card.addProperty("title", title);
        card.addProperty("url", server.getUrl() + "challenge-art/" + challengeId + ".png");
        card.addProperty("aspectRatio", "0.4");
        card.add("cardDetail", action("", "0", 0, challengeId));
        return card;
    }

    /** The insights of a challenge: the user's score and rank, the members and their total, all on one page. */
    JsonObject insights(BackendServer.Call call) {
        String id = challengeIdOf(call.params);
        JsonObject challenge = challenge(id);
        if (challenge == null) {
            return message(404, "No such challenge.");
        }
        List<String> ranked = new ArrayList<>(membersOf(id));
        ranked.sort(Comparator.comparingInt((String member) -> score(member, challenge)).reversed());
        int total = 0;
        for (String member : ranked) {
            total += score(member, challenge);
        }
        String scoreName = str(challenge, "scoreName");
        JsonArray cards = new JsonArray();
        if (ranked.contains(call.user.id)) {
            cards.add(insightCard("Your " + scoreName.toLowerCase() + ": " + score(call.user.id, challenge), id));
            cards.add(insightCard("Your rank: " + (ranked.indexOf(call.user.id) + 1) + " of " + ranked.size(), id));
        }
        cards.add(insightCard("Members: " + ranked.size(), id));
        cards.add(insightCard(scoreName + " by all members: " + total, id));
        JsonObject data = new JsonObject();
        data.addProperty("title", str(challenge, "title") + " insights");
        data.add("insightData", "0".equals(str(call.params, "pagination")) ? cards : new JsonArray());
        JsonObject reply = ok(data);
        reply.addProperty("pagination", 0);
        return reply;
    }

    /**
     * The user's friends (as the Arena's friend list has them) whose name holds the searched text,
     * each "invite", "invited" or "joined"; one page.
     */
    JsonObject friends(BackendServer.Call call) {
        String id = str(call.params, "challengeId");
        if (challenge(id) == null) {
            return message(404, "No such challenge.");
        }
        String search = str(call.params, "search").toLowerCase();
        JsonArray friends = new JsonArray();
        if ("0".equals(str(call.params, "pagination"))) {
            for (JsonElement section : server.routes.get("goqiisocial/fetch_friend_data").handle(call).getAsJsonArray("data")) {
                if (!"friend".equals(str(section.getAsJsonObject(), "type"))) {
                    continue;
                }
                for (JsonElement f : section.getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject friend = f.getAsJsonObject().deepCopy();
                    if (!str(friend, "friendName").toLowerCase().contains(search)) {
                        continue;
                    }
                    String friendId = str(friend, "userId");
                    friend.addProperty("status", membersOf(id).contains(friendId) ? "joined"
                            : invited.computeIfAbsent(id, k -> new LinkedHashSet<>()).contains(friendId) ? "invited" : "invite");
                    friends.add(friend);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("inviteText", friends.size() > 0 ? "Invite all" : "");
        data.addProperty("pagination", friends.size() > 0 ? 1 : 0);
        data.add("friends", friends);
        return ok(data);
    }

    /** Invites one friend, or every friend not yet a member ("ALL"). */
    JsonObject invite(BackendServer.Call call) {
        String id = str(call.params, "challengeId");
        if (challenge(id) == null) {
            return message(404, "No such challenge.");
        }
        JsonObject all = new JsonObject();
        all.addProperty("challengeId", id);
        all.addProperty("pagination", "0");
        BackendServer.Call listing = new BackendServer.Call();
        listing.user = call.user;
        listing.params = all;
        Set<String> invitedHere = invited.computeIfAbsent(id, k -> new LinkedHashSet<>());
        int count = 0;
        for (JsonElement f : friends(listing).getAsJsonObject("data").getAsJsonArray("friends")) {
            String friendId = str(f.getAsJsonObject(), "userId");
            if ("invite".equals(str(f.getAsJsonObject(), "status"))
                    && ("ALL".equals(str(call.params, "friends")) || friendId.equals(str(call.params, "friends")))) {
                invitedHere.add(friendId);
                count++;
            }
        }
        return count == 0 ? message(404, "No such friend to invite.") : message(200, count + " invited.");
    }
    /**
     * The rewards page (GenericRewardResponseData): each reward of challenges.json is a card whose
     * progress is the count of its kind of log the user has kept, claimable once it reaches the
     * target; the totals count the logs kept towards all rewards.
     */
    JsonObject rewards(BackendServer.Call call) {
        JsonArray cards = new JsonArray();
        int kept = 0, earned = 0;
        for (JsonElement r : catalogue.getAsJsonArray("rewards")) {
            JsonObject reward = r.getAsJsonObject();
            int target = reward.get("target").getAsInt();
            int count = Math.min(target, score(call.user.id, reward));
            kept += count;
            boolean reached = count == target;
            earned += reached ? 1 : 0;
            JsonObject item = new JsonObject();
            item.addProperty("itemType", "goodies-level");
            item.addProperty("header", str(reward, "header"));
            item.addProperty("subHeader", str(reward, "subHeader"));
            item.addProperty("numerator", count);
            item.addProperty("denominator", target);
            item.addProperty("productStock", str(reward, "stock"));
            item.addProperty("overlayType", 0);
            item.addProperty("claimStatusText", reached ? "Claim" : count + "/" + target);
            item.addProperty("showClaimPopup", reached);
            item.addProperty("onClickMessage", reached ? "" : "Keep logging to unlock " + str(reward, "header") + ".");
            item.addProperty("claimPopupDescription", str(reward, "description"));
            item.addProperty("claimPopupButtonText", "Claim now");
            item.addProperty("claimPopupNoteText", str(reward, "note"));
            item.addProperty("claimPopupImageAspectRatio", 0.5f);
            // Claiming checks the reward out (screen 111 in its buy-now mode, 4, with the reward's product id).
            JsonObject fai = new JsonObject();
            fai.addProperty("productId", str(reward, "rewardId"));
            fai.addProperty("checkoutMode", 4);
            JsonObject onTap = BackendServer.onTap(111, fai);
            item.add("onTap", onTap);
            JsonObject card = card("goodies-level", item);
            card.addProperty("cardType", 40);
            card.addProperty("keyword", "reward_" + str(reward, "rewardId"));
            cards.add(card);
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.addProperty("mySteps", String.valueOf(kept));
        data.addProperty("myStepsLabel", "Logs kept");
        data.addProperty("totalSteps", String.valueOf(cards.size()));
        data.addProperty("totalStepsLabel", "Rewards");
        data.addProperty("stepsRedeemed", String.valueOf(earned));
        data.addProperty("stepsRedeemedLabel", "Unlocked");
        data.addProperty("analyticsScreen", "Rewards");
        data.addProperty("analyticsPrefix", "Rewards");
        data.addProperty("fontName", "opensans_regular");
        data.add("joinedFriends", new JsonArray());
        data.addProperty("joinedFriendsCnt", 0);
        data.addProperty("showInviteFriendCard", false);
        return ok(data);
    }

    /**
     * A claimed reward's buy-now cart (store/reward_checkout, its "productsJson" the claim's FAI):
     * the reward at no cost once the user's logs reach its target, with the user's delivery addresses.
     */
    JsonObject rewardCheckout(BackendServer.Call call) {
        String id = str(JsonParser.parseString(str(call.params, "productsJson")).getAsJsonObject(), "productId");
        JsonObject reward = null;
        for (JsonElement r : catalogue.getAsJsonArray("rewards")) {
            if (str(r.getAsJsonObject(), "rewardId").equals(id)) {
                reward = r.getAsJsonObject();
            }
        }
        if (reward == null) {
            return message(404, "No such reward.");
        }
        if (score(call.user.id, reward) < reward.get("target").getAsInt()) {
            return message(400, "Keep logging to unlock " + str(reward, "header") + ".");
        }
        JsonObject item = new JsonObject();
        item.addProperty("productId", id);
        item.addProperty("productTitle", str(reward, "header"));
        item.addProperty("productDescription", str(reward, "description"));
        item.addProperty("vendorName", "Rewards");
        item.addProperty("actualPrice", "0");
        item.addProperty("finalPrice", "0");
        item.addProperty("productStock", "1");
        item.addProperty("maxQuantity", "1");
        JsonArray available = new JsonArray();
        available.add(store.healthProduct(item, 1));
        JsonObject cart = new JsonObject();
        cart.add("available", available);
        cart.addProperty("cartItemCount", "1");
        JsonArray carts = new JsonArray();
        carts.add(cart);
        JsonObject data = new JsonObject();
        data.add("cart", carts);
        data.addProperty("cartId", "reward_" + id);
        for (String total : new String[]{"cartTotal", "subTotal", "deliveryCharges", "grandTotal", "cashDiscount"}) {
            data.addProperty(total, "0");
        }
        data.addProperty("showPriceDetail", "Y");
        for (String none : new String[]{"discounts", "coupons", "storecredit", "uhtToken"}) {
            data.add(none, new JsonArray());
        }
        data.add("address", server.routes.get("store/fetch_addresses").handle(call).getAsJsonObject("data").get("addresses"));
        return ok(data);
    }

    /** The player whose badges are asked for ("friendId"; the user when it is empty or unknown). */
    BackendServer.User player(BackendServer.Call call) {
        BackendServer.User friend = server.usersById.get(str(call.params, "friendId"));
        return friend == null ? call.user : friend;
    }

    /** A badge as BadgeModel reads it, "new" once earned; its tap opens its detail (screen 191). */
    JsonObject badgeModel(JsonObject badge, String itemType, BackendServer.User player) {
        boolean earned = score(player.id, badge) >= badge.get("target").getAsInt();
        JsonObject model = new JsonObject();
        model.addProperty("itemType", itemType);
        for (String field : new String[]{"id", "badgeName", "level", "description"}) {
            model.add(field, badge.get(field));
        }
        model.addProperty("badgeImage", "");
        model.addProperty("isAchieved", earned);
        model.addProperty("status", earned ? "achieved" : "locked");
        JsonObject fai = new JsonObject();
        fai.addProperty("id", str(badge, "id"));
        fai.addProperty("profileId", player.id);
        fai.addProperty("title", str(badge, "badgeName"));
        model.add("onTap", BackendServer.onTap(191, fai));
        return model;
    }

    /** The Profile tab's badge card: the badges the player has earned, and "View all" (screen 192). */
    JsonObject profileBadges(BackendServer.Call call) {
        BackendServer.User player = player(call);
        JsonArray earned = new JsonArray();
        for (JsonElement b : catalogue.getAsJsonArray("badges")) {
            JsonObject model = badgeModel(b.getAsJsonObject(), "badges", player);
            if (model.get("isAchieved").getAsBoolean()) {
                earned.add(model);
            }
        }
        JsonObject card = StoreRoutes.card(17, "badges", "Badges", earned);
        JsonObject meta = card.getAsJsonObject("cardMetaData");
        meta.addProperty("hasViewAll", true);
        meta.addProperty("viewAllText", "View all");
        JsonObject fai = new JsonObject();
        fai.addProperty("profileId", player.id);
        meta.add("onTap", BackendServer.onTap(192, fai));
        JsonArray cards = new JsonArray();
        cards.add(card);
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        return ok(data);
    }

    /** Every badge, earned or not (card type 74). */
    JsonObject allBadges(BackendServer.Call call) {
        BackendServer.User player = player(call);
        JsonArray all = new JsonArray();
        for (JsonElement b : catalogue.getAsJsonArray("badges")) {
            all.add(badgeModel(b.getAsJsonObject(), "all-badge-list", player));
        }
        JsonArray cards = new JsonArray();
        cards.add(StoreRoutes.card(74, "all-badge-list", "All badges", all));
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.addProperty("analyticsPrefix", "Badges");
        return ok(data);
    }

    /** A badge's header card (type 76): what earns it and how far the player has come. */
    JsonObject badgeDetail(BackendServer.Call call) {
        BackendServer.User player = player(call);
        for (JsonElement b : catalogue.getAsJsonArray("badges")) {
            JsonObject badge = b.getAsJsonObject();
            if (str(badge, "id").equals(str(call.params, "badgeId"))) {
                JsonObject model = badgeModel(badge, "badge-header", player);
                int target = badge.get("target").getAsInt();
                model.addProperty("description", str(badge, "description") + " "
                        + Math.min(target, score(player.id, badge)) + " of " + target + " logged.");
                model.remove("onTap");
                JsonArray header = new JsonArray();
                header.add(model);
                JsonArray cards = new JsonArray();
                cards.add(StoreRoutes.card(76, "badge-header", str(badge, "badgeName") + " " + str(badge, "level"), header));
                // What the user's own badge page shares once the badge is earned.
                JsonObject dialog = new JsonObject();
                dialog.addProperty("imageUrl", "");
                dialog.addProperty("badgeImage", "");
                dialog.addProperty("title", str(badge, "badgeName"));
                dialog.addProperty("message", str(badge, "description"));
                dialog.addProperty("sharingText", "I earned the " + str(badge, "badgeName") + " badge.");
                dialog.addProperty("sharingLink", "");
                dialog.add("isAchieved", model.get("isAchieved"));
                dialog.addProperty("showPopup", false);
                dialog.addProperty("showBrandLogo", false);
                JsonObject data = new JsonObject();
                data.add("cards", cards);
                data.add("dialog", dialog);
                data.addProperty("analyticsPrefix", "Badges");
                return ok(data);
            }
        }
        return message(404, "No such badge.");
    }
}
