/*
 * The backend stand-in's social routes (the Arena): posts, likes and comments, friends and their
 * requests, the player search, and the files a post's pictures are uploaded as (the presigned
 * URLs point back at this server, which keeps what is PUT there and serves it again). Everything is
 * kept per user in memory and computed from what the app sent: a feed is the player's own posts
 * and the friends', newest first; counts are counted. The clubs the server runs come from
 * social.json; their members and posts are kept here. So are each user's groups (clans) with
 * their target, and the chats: each chat's messages by its topic, a friend chat "smallerId_largerId",
 * a group's "clan/ID/" (the latest of each is the chat list). The short videos come from
 * social.json; who watched each (user/watch_history) is kept here and counted. Each user's
 * stories, and who read each, are kept too.
 */
package com.galridex.backend;

import com.galridex.backend.BackendServer.Call;
import com.galridex.backend.BackendServer.Route;
import com.galridex.backend.BackendServer.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static com.galridex.backend.BackendServer.message;
import static com.galridex.backend.BackendServer.ok;
import static com.galridex.backend.BackendServer.str;

public final class SocialRoutes {

    /** Feeds come in pages of this many posts. */
    static final int FEED_PAGE = 10;
    /** The feature bit of the Arena's post menu (SocialFragment.showFab). */
    static final long ARENA_POSTS = 65536;

    final BackendServer server;
    /** Every post in the order written; each names its author ("friendId"). */
    final List<JsonObject> posts = new ArrayList<>();
    /** By post id: who likes it, and its comments in order. */
    final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** By user id: the friends, and the players who asked to become one. */
    final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    final Map<String, Set<String>> requests = new ConcurrentHashMap<>();
    /** Uploaded files by name. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final AtomicLong nextId = new AtomicLong(1);
    /** The clubs (social.json), and by club id its members' ids and its posts in the order written. */
    final JsonArray clubs;
    final Map<String, Set<String>> clubMembers = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> clubPosts = new ConcurrentHashMap<>();

    /** The groups by id (clanId, clanName, clanImage, admin, members, the target), and every chat's messages by topic. */
    final Map<String, JsonObject> clans = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> chats = new ConcurrentHashMap<>();
    /** The short videos (social.json) and, by short id, the users who watched it. */
    final JsonArray shorts;
    final Map<String, Set<String>> watched = new ConcurrentHashMap<>();
    /** By user id, the user's stories in the order posted; by story id, who read it. */
    final Map<String, List<JsonObject>> stories = new ConcurrentHashMap<>();
    final Map<String, Set<String>> storyReaders = new ConcurrentHashMap<>();

    private SocialRoutes(BackendServer server) {
        this.server = server;
        JsonObject data = BackendServer.data("social.json");
        clubs = data.getAsJsonArray("clubs");
        shorts = data.getAsJsonArray("shorts");
    }

    static void add(BackendServer server) {
        new SocialRoutes(server).addRoutes();
    }

    /**
     * A second player acting through the server directly, as that player's app would: the route
     * of the path answers the parameters as the user the login (country code and mobile, or email)
     * names.
     */
    public static JsonObject act(BackendServer server, String login, String path, JsonObject params) {
        Call call = new Call();
        call.path = path;
        call.params = params;
        call.user = server.usersByLogin.get(login.toLowerCase());
        return server.routes.get(path).handle(call);
    }

    void addRoutes() {
        Map<String, Route> routes = server.routes;
        for (String login : new String[]{"sso/verify_login", "flow/email_login"}) {
            routes.put(login, withFeature(routes.get(login), ARENA_POSTS));
        }
        server.server.createContext("/files/", this::file);
        Route presigned = this::presignedUrls;
        routes.put("https://apiv8.example/generate_public_presigned_url", presigned);

        routes.put("user/log_generated_feed", this::writePost);
        routes.put("goqiisocial/merge_friend_feeds", this::feed);
        routes.put("goqiisocial/friend_feeds", this::playerPosts);
        routes.put("activity/new_like", call -> like(call, true));
        routes.put("activity/unlike", call -> like(call, false));
        routes.put("user/feed_liked_by", this::likedBy);
        routes.put("activity/new_comment", this::comment);
        routes.put("activity/fetch_comments", this::fetchComments);

        routes.put("goqiisocial/reterive_user_for_friend", this::searchPlayers);
        routes.put("goqiisocial/add_galridex_user_friend", this::requestFriend);
        routes.put("goqiisocial/galridex_friend_request_response", this::answerRequest);
        routes.put("goqiisocial/fetch_friend_data", this::friendData);
        routes.put("goqiisocial/discover_by_galridex", this::suggestions);
        routes.put("goqiiclub/club_list_for_user", this::clubList);
        routes.put("goqiiclub/club_membership_request", this::clubMembership);
        routes.put("goqiiclub/club_post_content", this::clubPostContent);
        routes.put("goqiisocial/fetch_friend_data_by_type", this::friendsByType);
        routes.put("goqiisocial/reterive_user_friend_list", this::friendList);
        routes.put("goqiisocial/create_clan", call -> saveClan(call, null));
        routes.put("goqiisocial/edit_clan", call -> saveClan(call, str(call.params, "galridexGroupId")));
        routes.put("goqiisocial/fetch_merge_latest_chat", this::latestChats);
        routes.put("goqiisocial/fetch_shorts", this::fetchShorts);
        routes.put("goqiisocial/add_stories", this::addStories);
        routes.put("goqiisocial/fetch_stories", this::fetchStories);
        routes.put("goqiisocial/read_stories", this::readStory);
        routes.put("user/watch_history", this::watchShort);
        Route profile = routes.get("ruser/fetch_friend_profile");
        routes.put("ruser/fetch_friend_profile", call -> friendProfile(call, profile));
    }

    /**
     * Friend chat's MQTT broker, which a test starts: user/fetch_endpoints names it (mqtturl) and
     * the profile puts friend chat on it (friendToFriendChatType "mqtt").
     */
    public static void useBroker(BackendServer server, String url) {
        server.routes.put("user/fetch_endpoints", call -> {
            JsonObject endpoints = new JsonObject();
            endpoints.addProperty("mqtturl", url);
            JsonObject data = new JsonObject();
            data.add("endpoints", endpoints);
            return ok(data);
        });
        Route profile = server.routes.get("ruser/fetch_profile");
        server.routes.put("ruser/fetch_profile", call -> {
            JsonObject reply = profile.handle(call);
            if (reply.get("data").isJsonObject()) {
                reply.getAsJsonObject("data").addProperty("friendToFriendChatType", "mqtt");
            }
            return reply;
        });
    }

    /** A feature of the login's featureIncluded (the Arena's post menu, 65536, ...) on for every account. */
    static Route withFeature(Route login, long feature) {
        return call -> {
            JsonObject reply = login.handle(call);
            JsonObject data = reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
            if (data != null && data.has("galridexUserId")) {
                long features = data.has("featureIncluded") ? data.get("featureIncluded").getAsLong() : 0;
                data.addProperty("featureIncluded", features | feature);
            }
            return reply;
        };
    }

    // ---------------------------------------------------------------------------------------------
    // Players.

    static String nameOf(User user) {
        return (str(user.profile, "name") + " " + str(user.profile, "lastName")).trim();
    }

    Set<String> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    Set<String> requestsTo(String userId) {
        return requests.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    /** How the player stands to the user: "accept" (friends), "pending" (asked by the user), "unaccepted" (asking the user) or "notfriend". */
    String friendship(User user, User player) {
        if (friendsOf(user.id).contains(player.id)) {
            return "accept";
        } else if (requestsTo(player.id).contains(user.id)) {
            return "pending";
        } else if (requestsTo(user.id).contains(player.id)) {
            return "unaccepted";
        }
        return "notfriend";
    }

    /** Players whose name or number holds the typed text (userAlbhabate), twenty a page; pagination is the next page or -1. */
    JsonObject searchPlayers(Call call) {
        String text = str(call.params, "userAlbhabate").trim().toLowerCase(Locale.ENGLISH);
        int page = call.params.has("pagination") ? call.params.get("pagination").getAsInt() : 0;
        List<User> found = new ArrayList<>();
        for (User player : server.usersById.values()) {
            if (player != call.user && !text.isEmpty()
                    && (nameOf(player).toLowerCase(Locale.ENGLISH).contains(text) || player.mobile.contains(text))) {
                found.add(player);
            }
        }
        found.sort((a, b) -> nameOf(a).compareToIgnoreCase(nameOf(b)));
        JsonArray users = new JsonArray();
        for (int i = page * 20; i < Math.min(found.size(), page * 20 + 20); i++) {
            User player = found.get(i);
            JsonObject user = new JsonObject();
            user.addProperty("galridexUserId", player.id);
            user.addProperty("userName", nameOf(player));
            user.addProperty("userImage", str(player.profile, "userImage"));
            user.addProperty("coverImage", str(player.profile, "userCoverImage"));
            user.addProperty("description", str(player.profile, "userBio"));
            String status = friendship(call.user, player);
            user.addProperty("friendShipStatus", status);
            user.addProperty("requestSent", "pending".equals(status));
            users.add(user);
        }
        JsonObject reply = ok(users);
        reply.addProperty("pagination", found.size() > page * 20 + 20 ? page + 1 : -1);
        return reply;
    }

    JsonObject requestFriend(Call call) {
        User player = server.usersById.get(str(call.params, "galridexFriendId"));
        if (player == null || player == call.user) {
            return message(404, "No such player.");
        }
        if (friendsOf(call.user.id).contains(player.id)) {
            return message(200, "You are friends already.");
        }
        if (requestsTo(call.user.id).remove(player.id)) {
            // Each asked the other: they are friends.
            befriend(call.user, player);
            return message(200, "You are now friends.");
        }
        requestsTo(player.id).add(call.user.id);
        return message(200, "added successfully");
    }

    void befriend(User one, User other) {
        friendsOf(one.id).add(other.id);
        friendsOf(other.id).add(one.id);
    }

    /** friendShipStatus "accept" makes the asking player a friend; any other answer declines. */
    JsonObject answerRequest(Call call) {
        User player = server.usersById.get(str(call.params, "galridexFriendId"));
        if (player == null || !requestsTo(call.user.id).remove(player.id)) {
            return message(404, "No such friend request.");
        }
        if ("accept".equalsIgnoreCase(str(call.params, "friendShipStatus"))) {
            befriend(call.user, player);
            return message(200, "Friend request accepted.");
        }
        return message(200, "Friend request declined.");
    }

    /** The user's invitations (players asking) and friends, each a section of FetchFriendDataData. */
    JsonObject friendData(Call call) {
        JsonArray sections = new JsonArray();
        sections.add(section("invitation", requestsTo(call.user.id), "pending"));
        sections.add(section("friend", friendsOf(call.user.id), "accept"));
        return ok(sections);
    }

    JsonObject section(String type, Set<String> ids, String status) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            User player = server.usersById.get(id);
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", player.id);
            entry.addProperty("friendName", nameOf(player));
            entry.addProperty("image", str(player.profile, "userImage"));
            entry.addProperty("status", status);
            entry.addProperty("reason", "");
            entry.addProperty("profileType", "1");
            list.add(entry);
        }
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.addProperty("count", list.size());
        section.add("list", list);
        return section;
    }

    /** Players the user has no tie with yet (SuggestedFriends reads its "group" beside "code"). */
    JsonObject suggestions(Call call) {
        JsonArray users = new JsonArray();
        for (User player : server.usersById.values()) {
            if (player != call.user && "notfriend".equals(friendship(call.user, player))) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", player.id);
                user.addProperty("userName", nameOf(player));
                user.addProperty("userImage", str(player.profile, "userImage"));
                user.addProperty("coverImage", str(player.profile, "userCoverImage"));
                user.addProperty("groupDescription", "");
                users.add(user);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("pagination", -1);
        group.add("users", users);
        JsonObject reply = ok(new JsonObject());
        reply.add("group", group);
        return reply;
    }

    /** The player's page as the profile route answers it, with the friendship and the counts kept here. */
    JsonObject friendProfile(Call call, Route profile) {
        JsonObject reply = profile.handle(call);
        User player = server.usersById.get(str(call.params, "friendId"));
        if (player != null && reply.get("data").isJsonObject()) {
            JsonObject data = reply.getAsJsonObject("data");
            data.addProperty("friendshipStatus", player == call.user ? "" : friendship(call.user, player));
            data.addProperty("friendCount", String.valueOf(friendsOf(player.id).size()));
        }
        return reply;
    }

    /** The user's friends (friendType "accept") or the players asking (any other), twenty from the offset "pagination"; the reply's pagination is the next offset. */
    JsonObject friendsByType(Call call) {
        boolean accepted = "accept".equals(str(call.params, "friendType"));
        JsonArray all = section("", accepted ? friendsOf(call.user.id) : requestsTo(call.user.id), accepted ? "accept" : "pending").getAsJsonArray("list");
        int from = call.params.has("pagination") ? call.params.get("pagination").getAsInt() : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + 20); i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pagination", from + page.size());
        data.add("friends", page);
        return ok(data);
    }

    /** The user's friends, each with its status (CreateGroup lists those that are "accept"). */
    JsonObject friendList(Call call) {
        return ok(section("", friendsOf(call.user.id), "accept").getAsJsonArray("list"));
    }

    // ---------------------------------------------------------------------------------------------
    // Groups and chats.

    /**
     * A group made (clanId null) or changed by its admin: the name and picture (URL-encoded), the
     * friends (ids joined by commas) who are its members with the user, and its target
     * (clanTargetType steps or karma with stepsTarget or karmaDonateTarget, or none). A new group's
     * chat starts with an info message that the user made it.
     */
    JsonObject saveClan(Call call, String clanId) {
        String name = decoded(str(call.params, "clanName")).trim();
        JsonObject clan = clanId == null ? new JsonObject() : clans.get(clanId);
        if (clan == null || name.isEmpty() || clanId != null && !call.user.id.equals(str(clan, "admin"))) {
            return message(clan == null ? 404 : 403, clan == null ? "No such group." : name.isEmpty() ? "Please provide group name" : "Only the group's admin can change it.");
        }
        JsonArray members = new JsonArray();
        members.add(call.user.id);
        for (String id : str(call.params, "friends").split(",")) {
            if (friendsOf(call.user.id).contains(id.trim())) {
                members.add(id.trim());
            }
        }
        if (clanId == null) {
            clanId = String.valueOf(nextId.getAndIncrement());
            clan.addProperty("clanId", clanId);
            clan.addProperty("admin", call.user.id);
            clans.put(clanId, clan);
            chatMessage(call.user, "clan/" + clanId + "/", "info", "{sendername} created the group");
        }
        clan.addProperty("clanName", name);
        clan.addProperty("clanImage", decoded(str(call.params, "clanImage")));
        clan.add("members", members);
        String type = str(call.params, "clanTargetType");
        clan.addProperty("clanTargetType", type);
        clan.addProperty("stepsTarget", "steps".equals(type) ? str(call.params, "stepsTarget") : "0");
        clan.addProperty("karmaDonateTarget", "karma".equals(type) ? str(call.params, "karmaDonateTarget") : "0");
        JsonObject data = new JsonObject();
        data.addProperty("clanId", clanId);
        data.addProperty("message", "Group saved.");
        return ok(data);
    }

    /** Adds a message (msgType txt, img or info) by the sender to the chat of the topic. */
    JsonObject chatMessage(User sender, String topic, String type, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        message.addProperty("senderId", sender.id);
        message.addProperty("firstName", str(sender.profile, "name"));
        message.addProperty("msgType", type);
        message.addProperty("txt", text);
        message.addProperty("time", now());
        List<JsonObject> chat = chats.computeIfAbsent(topic, k -> new ArrayList<>());
        synchronized (chat) {
            chat.add(message);
        }
        return message;
    }

    /**
     * The chat list: each of the user's groups and each friend chat with a message, by its latest
     * message, newest first. The list is one page: a later page is empty.
     */
    JsonObject latestChats(Call call) {
        JsonArray list = new JsonArray();
        if (call.params.has("pagination") && call.params.get("pagination").getAsInt() > 1) {
            return ok(list);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject clan : clans.values()) {
            if (clan.getAsJsonArray("members").asList().stream().anyMatch(m -> call.user.id.equals(m.getAsString()))) {
                JsonObject row = latestOf("clan/" + str(clan, "clanId") + "/");
                row.addProperty("type", "clan");
                row.addProperty("clanId", str(clan, "clanId"));
                row.addProperty("clanName", str(clan, "clanName"));
                row.addProperty("image", str(clan, "clanImage"));
                row.addProperty("admin", call.user.id.equals(str(clan, "admin")));
                rows.add(row);
            }
        }
        for (String friendId : friendsOf(call.user.id)) {
            User friend = server.usersById.get(friendId);
            JsonObject row = latestOf(Long.parseLong(friendId) < Long.parseLong(call.user.id) ? friendId + "_" + call.user.id : call.user.id + "_" + friendId);
            if (row.has("txt")) {
                row.addProperty("type", "friend");
                row.addProperty("userId", friendId);
                row.addProperty("firstName", str(friend.profile, "name"));
                row.addProperty("image", str(friend.profile, "userImage"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b, "mqttId")), Long.parseLong(str(a, "mqttId"))));
        rows.forEach(list::add);
        return ok(list);
    }

    /** The chat's latest message as a chat-list row (messsage its text, mqttId its id); empty when the chat has none. */
    JsonObject latestOf(String topic) {
        List<JsonObject> chat = chats.getOrDefault(topic, List.of());
        JsonObject row = new JsonObject();
        row.addProperty("mqttId", "0");
        synchronized (chat) {
            if (!chat.isEmpty()) {
                JsonObject last = chat.get(chat.size() - 1);
                row = last.deepCopy();
                row.addProperty("messsage", str(last, "txt"));
                row.addProperty("mqttId", str(last, "id"));
            }
        }
        row.addProperty("newChatCount", "0");
        return row;
    }

    // ---------------------------------------------------------------------------------------------
    // Posts, likes and comments.

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    static String decoded(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** A post (WriteAPostActivity.postFeed): its text (URL-encoded), sub type, picture(s) and privacy. */
    JsonObject writePost(Call call) {
        String id = String.valueOf(nextId.getAndIncrement());
        JsonObject post = new JsonObject();
        post.addProperty("feedId", id);
        post.addProperty("activityId", id);
        post.addProperty("activityType", "generatedfeed");
        post.addProperty("feedType", str(call.params, "type"));
        post.addProperty("mealType", str(call.params, "type"));
        post.addProperty("subType", str(call.params, "subType"));
        post.addProperty("feedActivity", decoded(str(call.params, "description")));
        post.addProperty("feedImage", str(call.params, "image"));
        post.addProperty("feedImages", str(call.params, "feedImages"));
        post.addProperty("videoList", str(call.params, "videoList"));
        post.addProperty("privacy", str(call.params, "forcedPrivacy"));
        post.addProperty("friendId", call.user.id);
        post.addProperty("feedDate", now());
        post.addProperty("serverCreatedTime", now());
        synchronized (posts) {
            posts.add(post);
        }
        JsonObject merged = new JsonObject();
        merged.addProperty("id", id);
        merged.addProperty("friendId", call.user.id);
        merged.addProperty("friendName", nameOf(call.user));
        merged.addProperty("userImage", str(call.user.profile, "userImage"));
        merged.addProperty("image", str(post, "feedImage"));
        merged.addProperty("feedImages", str(post, "feedImages"));
        JsonObject data = new JsonObject();
        data.addProperty("activityId", id);
        data.addProperty("feedId", id);
        data.add("mergeFeed", merged);
        return ok(data);
    }

    /** A post as the viewer sees it in a feed: its author, likes and comments counted. */
    JsonObject feedItem(JsonObject post, User viewer) {
        JsonObject item = post.deepCopy();
        User author = server.usersById.get(str(post, "friendId"));
        item.addProperty("friendName", nameOf(author));
        item.addProperty("userImage", str(author.profile, "userImage"));
        item.addProperty("friendShipStatus", author == viewer ? "" : friendship(viewer, author));
        // Players' posts are of profile type 1 (MyFeedsAdapter opens their profile from the header).
        item.addProperty("profileType", "1");
        Set<String> likers = likes.getOrDefault(str(post, "activityId"), Set.of());
        item.addProperty("feedLike", String.valueOf(likers.size()));
        item.addProperty("isLikedByMe", likers.contains(viewer.id) ? "Y" : "N");
        List<JsonObject> said = comments.getOrDefault(str(post, "activityId"), List.of());
        item.addProperty("feedComment", String.valueOf(said.size()));
        item.addProperty("commentByMe", String.valueOf(said.stream().anyMatch(c -> viewer.id.equals(str(c, "galridexUserId")))));
        return item;
    }

    /** The user's and the friends' posts (the Arena's My Feeds). */
    JsonObject feed(Call call) {
        Set<String> authors = new LinkedHashSet<>(friendsOf(call.user.id));
        authors.add(call.user.id);
        return postsBy(call, authors);
    }

    /** A player's own posts (the player's profile page), which the player and the player's friends see. */
    JsonObject playerPosts(Call call) {
        String player = str(call.params, "friendId");
        boolean seen = player.equals(call.user.id) || friendsOf(call.user.id).contains(player);
        return postsBy(call, seen ? Set.of(player) : Set.of());
    }

    /** The authors' posts, newest first, below feedId when paging down ("0" or none: from the newest); minFeedId is the page's last. */
    JsonObject postsBy(Call call, Set<String> authors) {
        String from = str(call.params, "feedId");
        long below = from.isEmpty() || "0".equals(from) ? Long.MAX_VALUE : Long.parseLong(from);
        JsonArray page = new JsonArray();
        String minFeedId = "";
        synchronized (posts) {
            for (int i = posts.size() - 1; i >= 0 && page.size() < FEED_PAGE; i--) {
                JsonObject post = posts.get(i);
                if (authors.contains(str(post, "friendId")) && Long.parseLong(str(post, "feedId")) < below) {
                    page.add(feedItem(post, call.user));
                    minFeedId = str(post, "feedId");
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("activityFeed", page);
        data.addProperty("minFeedId", minFeedId);
        return ok(data);
    }

    JsonObject postOf(Call call, String idName) {
        String id = str(call.params, idName);
        synchronized (posts) {
            return posts.stream().filter(p -> id.equals(str(p, "activityId"))).findFirst().orElse(null);
        }
    }

    JsonObject like(Call call, boolean like) {
        JsonObject post = postOf(call, "serverActivityId");
        if (post == null) {
            return message(404, "No such post.");
        }
        Set<String> likers = likes.computeIfAbsent(str(post, "activityId"), k -> ConcurrentHashMap.newKeySet());
        if (like) {
            likers.add(call.user.id);
        } else {
            likers.remove(call.user.id);
        }
        return message(200, like ? "Liked." : "Unliked.");
    }

    /** Who likes the post (LikeCommentResponse's data.likes). */
    JsonObject likedBy(Call call) {
        JsonObject post = postOf(call, "activityId");
        JsonArray list = new JsonArray();
        if (post != null) {
            for (String id : likes.getOrDefault(str(post, "activityId"), Set.of())) {
                User liker = server.usersById.get(id);
                JsonObject entry = new JsonObject();
                entry.addProperty("userId", liker.id);
                entry.addProperty("userName", nameOf(liker));
                entry.addProperty("userImage", str(liker.profile, "userImage"));
                list.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("likes", list);
        return ok(data);
    }

    /** A comment (commentText, URL-encoded); the reply's "comment" is the count before it, which the app raises by one. */
    JsonObject comment(Call call) {
        JsonObject post = postOf(call, "serverActivityId");
        String text = decoded(str(call.params, "commentText")).trim();
        if (post == null || text.isEmpty()) {
            return message(404, post == null ? "No such post." : "Write a comment first.");
        }
        List<JsonObject> said = comments.computeIfAbsent(str(post, "activityId"), k -> new ArrayList<>());
        JsonObject comment = new JsonObject();
        synchronized (said) {
            comment.addProperty("comment", String.valueOf(said.size()));
            JsonObject entry = new JsonObject();
            entry.addProperty("commentId", String.valueOf(nextId.getAndIncrement()));
            entry.addProperty("commentText", text);
            entry.addProperty("galridexUserId", call.user.id);
            entry.addProperty("userName", nameOf(call.user));
            entry.addProperty("userImage", str(call.user.profile, "userImage"));
            entry.addProperty("createdTime", now());
            entry.addProperty("time", now());
            said.add(entry);
        }
        return ok(comment);
    }

    /** The post's comments in order (GetComment reads them as "comment" beside "code"). */
    JsonObject fetchComments(Call call) {
        JsonObject post = postOf(call, "serverActivityId");
        JsonArray list = new JsonArray();
        if (post != null) {
            List<JsonObject> said = comments.getOrDefault(str(post, "activityId"), List.of());
            synchronized (said) {
                said.forEach(list::add);
            }
        }
        JsonObject reply = ok(new JsonObject());
        reply.add("comment", list);
        return reply;
    }

    // ---------------------------------------------------------------------------------------------
    // Clubs: the user's clubs and the others, joining and leaving, and each club's posts.

    Set<String> membersOf(String clubId) {
        return clubMembers.computeIfAbsent(clubId, k -> ConcurrentHashMap.newKeySet());
    }

    /** The clubs the user is a member of (myClubs) and the others (availableClubs), each with its member count. */
    JsonObject clubList(Call call) {
        JsonArray mine = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement element : clubs) {
            JsonObject club = element.getAsJsonObject().deepCopy();
            Set<String> members = membersOf(str(club, "clubId"));
            club.addProperty("totalMembers", String.valueOf(members.size()));
            club.addProperty("isMute", "0");
            (members.contains(call.user.id) ? mine : others).add(club);
        }
        JsonObject data = new JsonObject();
        data.add("myClubs", mine);
        data.add("availableClubs", others);
        return ok(data);
    }

    /** requestType "join" makes the user a member of galridexClubId, "leave" (or any other) ends it. */
    JsonObject clubMembership(Call call) {
        String clubId = str(call.params, "galridexClubId");
        JsonObject club = clubs.asList().stream().map(JsonElement::getAsJsonObject)
                .filter(c -> clubId.equals(str(c, "clubId"))).findFirst().orElse(null);
        if (club == null) {
            return message(404, "No such club.");
        }
        boolean join = "join".equalsIgnoreCase(str(call.params, "requestType"));
        if (join) {
            membersOf(clubId).add(call.user.id);
        } else {
            membersOf(clubId).remove(call.user.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("message", (join ? "You joined " : "You left ") + str(club, "clubName") + ".");
        return ok(data);
    }

    /**
     * A club's posts: "data" (a JSON array of Text and Image parts, the text URL-encoded) writes a
     * member's post; action "list" answers the posts newest first, below lastActivityTime when
     * paging down ("desc"); action "delete" removes the user's post postId.
     */
    JsonObject clubPostContent(Call call) {
        String clubId = str(call.params, "galridexClubId");
        List<JsonObject> written = clubPosts.computeIfAbsent(clubId, k -> new ArrayList<>());
        if (!membersOf(clubId).contains(call.user.id)) {
            return message(403, "Join the club first.");
        }
        if (call.params.has("data")) {
            JsonObject post = new JsonObject();
            String id = String.valueOf(nextId.getAndIncrement());
            JsonObject info = new JsonObject();
            info.addProperty("postId", id);
            info.addProperty("userId", call.user.id);
            info.addProperty("firstName", str(call.user.profile, "name"));
            info.addProperty("lastName", str(call.user.profile, "lastName"));
            info.addProperty("userImageUrl", str(call.user.profile, "userImage"));
            info.addProperty("createdTime", now());
            info.addProperty("updatedTime", now());
            info.addProperty("lastActivityTime", id);
            post.add("postInfo", info);
            JsonArray images = new JsonArray();
            for (JsonElement part : JsonParser.parseString(str(call.params, "data")).getAsJsonArray()) {
                JsonObject content = part.getAsJsonObject();
                if ("Text".equals(str(content, "contentType"))) {
                    JsonObject text = new JsonObject();
                    text.addProperty("content", decoded(str(content, "postText")));
                    text.addProperty("contentId", id);
                    post.add("text", text);
                } else if ("Image".equals(str(content, "contentType"))) {
                    JsonObject image = new JsonObject();
                    image.addProperty("content", str(content, "postImage"));
                    images.add(image);
                }
            }
            post.add("image", images);
            synchronized (written) {
                written.add(post);
            }
            JsonObject data = new JsonObject();
            data.add("posts", new JsonArray());
            return ok(data);
        }
        String postId = str(call.params, "postId");
        if ("delete".equalsIgnoreCase(str(call.params, "action"))) {
            synchronized (written) {
                written.removeIf(p -> postId.equals(str(p.getAsJsonObject("postInfo"), "postId"))
                        && call.user.id.equals(str(p.getAsJsonObject("postInfo"), "userId")));
            }
            return message(200, "Post deleted.");
        }
        String from = str(call.params, "lastActivityTime");
        long below = from.isEmpty() || !"desc".equalsIgnoreCase(str(call.params, "order")) ? Long.MAX_VALUE : Long.parseLong(from);
        JsonArray page = new JsonArray();
        synchronized (written) {
            for (int i = written.size() - 1; i >= 0 && page.size() < FEED_PAGE; i--) {
                JsonObject post = written.get(i).deepCopy();
                long id = Long.parseLong(str(post.getAsJsonObject("postInfo"), "postId"));
                if (id < below) {
                    JsonObject like = new JsonObject();
                    like.addProperty("likes", "0");
                    like.addProperty("likeByMe", "0");
                    post.add("like", like);
                    page.add(post);
                }
            }
        }
        JsonObject pagination = new JsonObject();
        String oldest = page.isEmpty() ? from : str(page.get(page.size() - 1).getAsJsonObject().getAsJsonObject("postInfo"), "postId");
        pagination.addProperty("desc_lastActivityTime", oldest);
        pagination.addProperty("asc_lastActivityTime", page.isEmpty() ? from : str(page.get(0).getAsJsonObject().getAsJsonObject("postInfo"), "postId"));
        JsonObject data = new JsonObject();
        data.add("posts", page);
        data.add("paginationData", pagination);
        return ok(data);
    }

    // ---------------------------------------------------------------------------------------------
    // Short videos.

    /**
     * A page of shorts (pageId from 0, FEED_PAGE a page; a friendId asks for that player's; the
     * short shortsId, when named, comes first), as one card of arena_shorts items with their watch
     * counts.
     */
    JsonObject fetchShorts(Call call) {
        int page = call.params.has("pageId") ? call.params.get("pageId").getAsInt() : 0;
        String player = str(call.params, "friendId");
        String first = str(call.params, "shortsId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : shorts) {
            if (player.isEmpty() || player.equals(str(element.getAsJsonObject(), "userId"))) {
                found.add(first.equals(str(element.getAsJsonObject(), "shortId")) ? 0 : found.size(), element.getAsJsonObject());
            }
        }
        JsonArray items = new JsonArray();
        for (int i = page * FEED_PAGE; i < Math.min(found.size(), page * FEED_PAGE + FEED_PAGE); i++) {
            JsonObject item = found.get(i).deepCopy();
            String id = str(item, "shortId");
            item.addProperty("itemType", "arena_shorts");
            item.addProperty("cardType", "113");
            item.addProperty("type", "video");
            item.addProperty("image", server.getUrl() + "files/short-" + id + ".mp4");
            JsonObject user = new JsonObject();
            user.addProperty("userName", str(item, "userName"));
            user.addProperty("userImage", "");
            item.add("user", user);
            Set<String> viewers = watched.getOrDefault(id, Set.of());
            item.addProperty("watchCount", viewers.size());
            item.addProperty("isWatchByMe", viewers.contains(call.user.id));
            item.addProperty("like", 0);
            item.addProperty("comment", 0);
            items.add(item);
        }
        JsonArray cards = new JsonArray();
        cards.add(StoreRoutes.card(113, "arena_shorts", "Shorts", items));
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        return ok(data);
    }

    /** A watch of a short (shortId, duration in seconds) by the user. */
    JsonObject watchShort(Call call) {
        String id = str(call.params, "shortId");
        if (shorts.asList().stream().noneMatch(s -> id.equals(str(s.getAsJsonObject(), "shortId")))) {
            return message(404, "No such short.");
        }
        watched.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(call.user.id);
        return message(200, "View counted.");
    }

    // ---------------------------------------------------------------------------------------------
    // Stories.

    /** The user's stories: "data" is a JSON array of {type, storyUrl}, "type" the privacy (all, friends or private). The reply is the user's stories card. */
    JsonObject addStories(Call call) {
        JsonArray added = JsonParser.parseString(str(call.params, "data")).getAsJsonArray();
        if (added.isEmpty()) {
            return message(404, "No story to add.");
        }
        List<JsonObject> mine = stories.computeIfAbsent(call.user.id, k -> new ArrayList<>());
        for (JsonElement element : added) {
            JsonObject story = new JsonObject();
            story.addProperty("storiesId", String.valueOf(nextId.getAndIncrement()));
            story.addProperty("image", str(element.getAsJsonObject(), "storyUrl"));
            story.addProperty("type", str(element.getAsJsonObject(), "type"));
            // The app posts "all", "friends" or "private"; the viewer reads "global" for all.
            story.addProperty("privacy", "all".equals(str(call.params, "type")) ? "global" : str(call.params, "type"));
            story.addProperty("last_updated", String.valueOf(System.currentTimeMillis()));
            synchronized (mine) {
                mine.add(story);
            }
        }
        return ok(storiesCard(call.user, List.of(call.user)));
    }

    /** The stories strip: the user's own entry first (with or without stories), then each friend who has some not private; a later page is empty. */
    JsonObject fetchStories(Call call) {
        List<User> players = new ArrayList<>();
        players.add(call.user);
        boolean firstPage = !call.params.has("pagination") || call.params.get("pagination").getAsInt() <= 1;
        for (String id : friendsOf(call.user.id)) {
            if (firstPage && !storiesSeenBy(call.user, server.usersById.get(id)).isEmpty()) {
                players.add(server.usersById.get(id));
            }
        }
        return ok(storiesCard(call.user, firstPage ? players : List.of()));
    }

    /** The player's stories that the viewer may see: all of one's own, a friend's unless private. */
    List<JsonObject> storiesSeenBy(User viewer, User player) {
        List<JsonObject> theirs = stories.getOrDefault(player.id, List.of());
        synchronized (theirs) {
            return theirs.stream().filter(st -> viewer == player || !"private".equals(str(st, "privacy"))).toList();
        }
    }

    /** One card (17, arena_stories) with an entry per player: their stories in the tap's FAI, opening the viewer (slot 181), read or not by the viewer. */
    JsonObject storiesCard(User viewer, List<User> players) {
        JsonArray entries = new JsonArray();
        for (User player : players) {
            JsonArray list = new JsonArray();
            boolean readAll = true;
            for (JsonObject story : storiesSeenBy(viewer, player)) {
                JsonObject item = story.deepCopy();
                Set<String> readers = storyReaders.getOrDefault(str(story, "storiesId"), Set.of());
                item.addProperty("readCount", String.valueOf(readers.size()));
                item.addProperty("storyReadCount", readers.size());
                item.addProperty("status", readers.contains(viewer.id) ? "read" : "unread");
                readAll &= readers.contains(viewer.id);
                list.add(item);
            }
            JsonObject fai = new JsonObject();
            fai.add("stories", list);
            JsonObject onTap = BackendServer.onTap(181, fai);
            JsonObject entry = new JsonObject();
            entry.addProperty("itemType", "arena_stories");
            entry.addProperty("type", player == viewer ? "user_stories" : "friend_stories");
            entry.addProperty("userId", player.id);
            entry.addProperty("userName", nameOf(player));
            entry.addProperty("userImage", str(player.profile, "userImage"));
            entry.addProperty("isFriend", player != viewer);
            entry.addProperty("readAll", readAll);
            entry.add("onTap", onTap);
            entries.add(entry);
        }
        JsonArray cards = new JsonArray();
        cards.add(StoreRoutes.card(17, "arena_stories", "Stories", entries));
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        return data;
    }

    /** The user read the story storiesId. */
    JsonObject readStory(Call call) {
        String id = str(call.params, "storiesId");
        boolean known = stories.values().stream().anyMatch(list -> list.stream().anyMatch(st -> id.equals(str(st, "storiesId"))));
        if (!known) {
            return message(404, "No such story.");
        }
        storyReaders.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(call.user.id);
        return message(200, "Read.");
    }

    // ---------------------------------------------------------------------------------------------
    // Files: presigned URLs to PUT to, public ones to read from; both are this server's /files/.

    JsonObject presignedUrls(Call call) {
        int quantity = call.params.has("quantity") ? call.params.get("quantity").getAsInt() : 1;
        JsonArray urls = new JsonArray();
        for (int i = 0; i < quantity; i++) {
            String url = server.getUrl() + "files/" + call.user.id + "-" + nextId.getAndIncrement() + str(call.params, "fileType");
            JsonObject pair = new JsonObject();
            pair.addProperty("presignedUrl", url);
            pair.addProperty("publicUrl", url);
            urls.add(pair);
        }
        JsonObject data = new JsonObject();
        data.add("url", urls);
        return ok(data);
    }

    void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        if ("PUT".equals(ex.getRequestMethod())) {
            files.put(name, ex.getRequestBody().readAllBytes());
            BackendServer.send(ex, 200, null, null);
        } else {
            BackendServer.send(ex, files.containsKey(name) ? 200 : 404, null, files.get(name));
        }
    }
}
