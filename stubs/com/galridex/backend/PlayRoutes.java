/*
 * The backend stand-in's Play tab and blogs (part of BackendServer): the videos and blog posts of
 * play.json. The Play tab's page lists the videos; a video's object is fetched by its id, and its
 * stream (and its download address) is a path on this server that serves nothing, so players take
 * their error paths. The blog
 * list (by category, or searched), its categories, a post by id and each user's bookmarks; a
 * post's page (blogUrl) is not served either. A coach's page (type 13) shows their profile and
 * videos; each user joins and leaves their classes. The Home tab's bottom cards show the posts and the
 * videos. A video left early offers play.json's reasons, one left after its end (the live class) asks
 * for stars; each user's ratings are kept by type. play.json's
 * PDF guide is served at play/guide.pdf; the meditation audio's address is on a port nothing serves.
 * The Challenges tab's quiz page lists play.json's quizzes by category, each with the points the user
 * scored; a quiz is joined (its questions and answers, each answer's share of all users' picks) and
 * each user's answers are kept; the score is the points of the answers right before the first wrong one.
 */
package com.galridex.backend;

import static com.galridex.backend.BackendServer.message;
import static com.galridex.backend.BackendServer.ok;
import static com.galridex.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class PlayRoutes {

    final BackendServer server;
    final JsonObject content;
    /** Each user's (by id) bookmarked blog ids. */
    final Map<String, Set<String>> bookmarks = new ConcurrentHashMap<>();
    /** Each streamer's (by profile id) followers' user ids. */
    final Map<String, Set<String>> followers = new ConcurrentHashMap<>();
    /** Each user's (by id) video ratings, as sent. */
    final Map<String, List<JsonObject>> ratings = new ConcurrentHashMap<>();
    /** Each user's (by id) answers: quiz id → question id → the option picked (1-based). */
    final Map<String, Map<String, Map<String, Integer>>> quizAnswers = new ConcurrentHashMap<>();

    PlayRoutes(BackendServer server) {
        this.server = server;
        content = BackendServer.data("play.json");
    }

    static void add(BackendServer server) {
        PlayRoutes play = new PlayRoutes(server);
        HomeRoutes.PLAY_ENDPOINTS.put("key_play_fetch_video_object", "videocontroler/fetch_video_object");
        HomeRoutes.PLAY_ENDPOINTS.put("key_play_home_page", "generic/home_page");
        server.routes.put("generic/home_page", play::homeBottom);
        server.routes.put("videocontroler/fetch_video_home_components", play::home);
        server.routes.put("videocontroler/fetch_video_object", play::videoObject);
        HomeRoutes.PLAY_ENDPOINTS.put("key_play_fetch_video_home_components_more", "videocontroler/fetch_video_home_components_more");
        server.routes.put("videocontroler/fetch_video_home_components_more", play::more);
        server.routes.put("videocontroler/addfollow", call -> play.follow(call, true));
        server.routes.put("videocontroler/removefollow", call -> play.follow(call, false));
        server.routes.put("blog/fetch_blog_all", call -> play.blogs(call, null));
        server.routes.put("blog/search_blog", call -> play.blogs(call, null));
        server.routes.put("blog/fetch_blog_categories", play::blogCategories);
        server.routes.put("blog/fetch_blog_bookmarks", call -> play.blogs(call, play.bookmarks(call)));
        server.routes.put("blog/fetch_blog_by_id", play::blogById);
        server.routes.put("blog/bookmark_blog", play::bookmark);
        BackendServer.Route mapping = server.routes.get("user/fetch_rating_mapping");
        server.routes.put("user/fetch_rating_mapping", call -> play.ratingMapping(mapping.handle(call)));
        server.routes.put("user/video_rating", play::rate);
        server.server.createContext("/play/guide.pdf", play::guidePdf);
        server.routes.put("userextend/download_meditation_file", play::meditationFile);
        HomeRoutes.PLAY_ENDPOINTS.put("key_quiz_join_quiz_courses", "playcoursesquiz/join_quiz");
        HomeRoutes.PLAY_ENDPOINTS.put("save_quiz_answer", "playcoursesquiz/save_quiz_answer");
        server.routes.put("playquiz/fetch_quiz_tab", play::quizTab);
        server.routes.put("playcoursesquiz/join_waitingroom_play", play::quizWaitingRoom);
        server.routes.put("playcoursesquiz/join_quiz", play::joinQuiz);
        server.routes.put("playcoursesquiz/save_quiz_answer", play::saveQuizAnswer);
    }

    /**
     * The quiz page (QuizTabResponse): one page of the quizzes of the chosen category (all when none),
     * the categories as tabs, each quiz with the user's score and its tap opening it (screen 173).
     */
    JsonObject quizTab(BackendServer.Call call) {
        JsonArray categories = new JsonArray();
        categories.add("All");
        JsonArray quizzes = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("quizzes")) {
            JsonObject quiz = element.getAsJsonObject();
            if (!categories.contains(quiz.get("category"))) {
                categories.add(quiz.get("category"));
            }
            String category = str(call.params, "category");
            if (!"1".equals(str(call.params, "pageId")) || !category.isEmpty() && !"All".equals(category)
                    && !category.equals(str(quiz, "category"))) {
                continue;
            }
            JsonObject fai = new JsonObject();
            fai.addProperty("id", str(quiz, "id"));
            fai.addProperty("type", str(quiz, "quizType"));
            JsonObject onTap = new JsonObject();
            onTap.addProperty("FSN", "173");
            onTap.addProperty("FSSN", "0");
            onTap.add("FAI", fai);
            JsonObject item = new JsonObject();
            item.addProperty("title", str(quiz, "title"));
            Map<String, Integer> answers = quizAnswers(call).get(str(quiz, "id"));
            item.addProperty("pointsEarned_display", answers == null ? "" : score(quiz, answers) + " points earned");
            item.add("onTap", onTap);
            quizzes.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "Play a quiz");
        data.add("categoryTab", categories);
        data.add("quizData", quizzes);
        return ok(data);
    }

    Map<String, Map<String, Integer>> quizAnswers(BackendServer.Call call) {
        return quizAnswers.computeIfAbsent(call.user.id, id -> new ConcurrentHashMap<>());
    }

    /** play.json's quiz named by the call's quizId, or null. */
    JsonObject quiz(BackendServer.Call call) {
        for (JsonElement quiz : content.getAsJsonArray("quizzes")) {
            if (str(quiz.getAsJsonObject(), "id").equals(str(call.params, "quizId"))) {
                return quiz.getAsJsonObject();
            }
        }
        return null;
    }

    /** The points of the answers right, in the questions' order, up to the first one wrong or not given. */
    static int score(JsonObject quiz, Map<String, Integer> answers) {
        int score = 0;
        for (JsonElement element : quiz.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (!str(question, "ans").equals(String.valueOf(answers.get(str(question, "q_nd"))))) {
                break;
            }
            score += question.get("pts").getAsInt();
        }
        return score;
    }

    /** The waiting room (QuizJoinWaitingRoomResponse): an unknown quiz is refused with its reason. */
    JsonObject quizWaitingRoom(BackendServer.Call call) {
        JsonObject quiz = quiz(call);
        JsonObject data = new JsonObject();
        data.addProperty("isValid", quiz != null);
        data.addProperty("reason", "This quiz is no longer available.");
        data.addProperty("status", "waitingroom");
        data.addProperty("isShowKey", false);
        data.addProperty("isParticipated", quiz != null && quizAnswers(call).containsKey(str(quiz, "id")) ? "y" : "n");
        data.add("waitingRoomImages", new JsonArray());
        data.addProperty("timeLeft", 0);
        return ok(data);
    }

    /**
     * The quiz to play (OfflineQuiz): its questions without their answers, the answers with each
     * option's share (in percent) of all users' picks, and play.json's timings.
     */
    JsonObject joinQuiz(BackendServer.Call call) {
        JsonObject quiz = quiz(call);
        JsonObject data = new JsonObject();
        data.addProperty("isValid", quiz != null);
        data.addProperty("reason", "This quiz is no longer available.");
        if (quiz == null) {
            return ok(data);
        }
        JsonArray questions = new JsonArray();
        JsonArray answers = new JsonArray();
        for (JsonElement element : quiz.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            JsonObject answer = new JsonObject();
            answer.add("a_nd", question.get("q_nd"));
            answer.add("a_n", question.get("q_n"));
            answer.add("q", question.get("q"));
            answer.add("ans", question.remove("ans"));
            answer.add("trivia", question.remove("trivia"));
            answer.add("pts", question.get("pts"));
            int[] picks = new int[question.getAsJsonArray("opts").size() + 1];
            for (Map<String, Map<String, Integer>> user : quizAnswers.values()) {
                Integer pick = user.getOrDefault(str(quiz, "id"), Map.of()).get(str(question, "q_nd"));
                if (pick != null && pick > 0 && pick < picks.length) {
                    picks[pick]++;
                    picks[0]++;
                }
            }
            JsonArray results = new JsonArray();
            for (int option = 1; option < picks.length; option++) {
                JsonObject result = new JsonObject();
                result.add("option", question.getAsJsonArray("opts").get(option - 1));
                result.addProperty("breakDown", picks[0] == 0 ? 0 : picks[option] * 100 / picks[0]);
                results.add(result);
            }
            answer.add("results", results);
            questions.add(question);
            answers.add(answer);
        }
        data.add("qtnArr", questions);
        data.add("ansArr", answers);
        for (String timing : new String[] {"questionWaitingTime", "answerWaitingTime", "ansShowTime", "triviaShowTime"}) {
            data.add(timing, content.getAsJsonObject("quizTimings").get(timing));
        }
        data.add("QuizType", quiz.get("quizType"));
        data.add("QuizCategory", quiz.get("category"));
        return ok(data);
    }

    /** Keeps the user's answer to a question of a quiz; an unknown quiz is refused. */
    JsonObject saveQuizAnswer(BackendServer.Call call) {
        JsonObject quiz = quiz(call);
        if (quiz == null) {
            return message(400, "This quiz is no longer available.");
        }
        quizAnswers(call).computeIfAbsent(str(quiz, "id"), id -> new ConcurrentHashMap<>())
                .put(str(call.params, "questionId"), call.params.get("answer").getAsInt());
        return ok(new JsonObject());
    }

    /** The meditation audio's address: play.json's media host, which is not served. */
    JsonObject meditationFile(BackendServer.Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("meditationFile", str(content, "meditationFile"));
        return ok(data);
    }

    /** Serves play.json's one-page PDF guide, as a file host would. */
    void guidePdf(HttpExchange ex) throws IOException {
        byte[] pdf = content.get("guidePdf").getAsString().getBytes(StandardCharsets.ISO_8859_1);
        BackendServer.send(ex, 200, "application/pdf", pdf);
    }

    /** The user's bookmarked blog ids. */
    Set<String> bookmarks(BackendServer.Call call) {
        return bookmarks.computeIfAbsent(call.user.id, id -> ConcurrentHashMap.newKeySet());
    }

    /** A blog post as Blog reads it; its page is a path on this server. */
    JsonObject blog(JsonObject item, Set<String> bookmarked) {
        JsonObject b = item.deepCopy();
        b.addProperty("blogUrl", server.getUrl() + "blog/page/" + str(item, "blogId"));
        b.addProperty("blogImage", "");
        b.addProperty("like", "0");
        b.addProperty("comment", "0");
        b.addProperty("bookmarkedByMe", bookmarked.contains(str(item, "blogId")) ? "Y" : "N");
        return b;
    }

    /**
     * Every post (or only the bookmarked ones) on one page, of the "category" asked for and with
     * the "searchString" in its title or text when one is given; no page follows (-1).
     */
    JsonObject blogs(BackendServer.Call call, Set<String> only) {
        JsonArray list = new JsonArray();
        String category = str(call.params, "category");
        String search = str(call.params, "searchString").toLowerCase();
        for (JsonElement item : content.getAsJsonArray("blogs")) {
            JsonObject post = item.getAsJsonObject();
            if ((only == null || only.contains(str(post, "blogId")))
                    && (category.isEmpty() || category.equals(str(post, "category")))
                    && (str(post, "blogTitle") + " " + str(post, "blogDescription")).toLowerCase().contains(search)) {
                list.add(blog(item.getAsJsonObject(), bookmarks(call)));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("pagination", -1);
        data.add("blogs", list);
        return ok(data);
    }

    /** The categories of play.json that hold a post. */
    JsonObject blogCategories(BackendServer.Call call) {
        JsonArray categories = new JsonArray();
        for (JsonElement category : content.getAsJsonArray("blogCategories")) {
            for (JsonElement post : content.getAsJsonArray("blogs")) {
                if (str(post.getAsJsonObject(), "category").equals(str(category.getAsJsonObject(), "category"))) {
                    JsonObject c = category.getAsJsonObject().deepCopy();
                    c.addProperty("image", "");
                    categories.add(c);
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        return ok(data);
    }

    JsonObject blogById(BackendServer.Call call) {
        for (JsonElement item : content.getAsJsonArray("blogs")) {
            if (str(item.getAsJsonObject(), "blogId").equals(str(call.params, "blogId"))) {
                return ok(blog(item.getAsJsonObject(), bookmarks(call)));
            }
        }
        return message(404, "No such blog.");
    }

    /** Bookmarks the post ("Y") or removes its bookmark. */
    JsonObject bookmark(BackendServer.Call call) {
        if ("Y".equals(str(call.params, "bookmark"))) {
            bookmarks(call).add(str(call.params, "blogId"));
        } else {
            bookmarks(call).remove(str(call.params, "blogId"));
        }
        return ok(new JsonObject());
    }

    /** The rating options with the video's early-exit reasons, offered with every star count ("5"). */
    JsonObject ratingMapping(JsonObject reply) {
        JsonObject byStars = new JsonObject();
        byStars.add("5", content.getAsJsonArray("earlyExitReasons"));
        JsonArray inner = new JsonArray();
        inner.add(byStars);
        JsonArray outer = new JsonArray();
        outer.add(inner);
        reply.getAsJsonObject("data").getAsJsonObject("ratings").add("videoearlyexitrating", outer);
        return reply;
    }

    /**
     * Stores a rating of a known video: an early exit's names its reasons, a class's stars
     * ("videostarrating") their count; the video asks no more rating of that kind.
     */
    JsonObject rate(BackendServer.Call call) {
        boolean stars = "videostarrating".equals(str(call.params, "ratingType"));
        if (!(stars ? str(call.params, "ratingstar").matches("[1-5]") : !str(call.params, "ratingId").isEmpty())
                || videoObject(call).get("code").getAsInt() != 200) {
            return message(400, stars ? "Please choose your rating." : "Please choose a reason.");
        }
        ratings.computeIfAbsent(call.user.id, id -> new CopyOnWriteArrayList<>()).add(call.params.deepCopy());
        return message(200, "Thank you for your feedback.");
    }

    /** Whether the user has given the video a rating of that type. */
    boolean rated(BackendServer.Call call, String videoId, String type) {
        for (JsonObject rating : ratings.getOrDefault(call.user.id, List.of())) {
            if (str(rating, "videoId").equals(videoId) && str(rating, "ratingType").equals(type)) {
                return true;
            }
        }
        return false;
    }

    Set<String> followers(String profileId) {
        return followers.computeIfAbsent(profileId, id -> ConcurrentHashMap.newKeySet());
    }

    /**
     * A streamer's profile as FetchStreamerProfileData reads it: their followers and whether the
     * user is one, their videos' count as views; null for an unknown id.
     */
    JsonObject streamer(BackendServer.Call call, String profileId) {
        for (JsonElement item : content.getAsJsonArray("streamers")) {
            if (str(item.getAsJsonObject(), "profileId").equals(profileId)) {
                JsonObject p = item.getAsJsonObject().deepCopy();
                int videos = 0;
                for (JsonElement video : content.getAsJsonArray("videos")) {
                    videos += str(video.getAsJsonObject(), "profileId").equals(profileId) ? 1 : 0;
                }
                p.addProperty("itemType", "streamer-profile");
                p.addProperty("streamerName", str(p, "firstName") + " " + str(p, "lastName"));
                p.addProperty("streamerImage", "");
                p.addProperty("views", videos + " videos");
                p.addProperty("likes", "0");
                p.addProperty("followersCount", followers(profileId).size());
                p.addProperty("followers", String.valueOf(followers(profileId).size()));
                p.addProperty("subscribeStatus", followers(profileId).contains(call.user.id));
                return p;
            }
        }
        return null;
    }

    /** The user follows ("addfollow") or stops following a known streamer ("profileId"). */
    JsonObject follow(BackendServer.Call call, boolean follow) {
        String profileId = str(call.params, "profileId");
        if (streamer(call, profileId) == null) {
            return message(404, "No such coach.");
        }
        if (follow) {
            followers(profileId).add(call.user.id);
        } else {
            followers(profileId).remove(call.user.id);
        }
        return message(200, follow ? "Class joined." : "Class left.");
    }

    /**
     * A page of the Play tab's kind ("type") for an item ("typeId"): a streamer's (type 13) is
     * their profile and their videos. Later pages are empty.
     */
    JsonObject more(BackendServer.Call call) {
        JsonArray cards = new JsonArray();
        JsonObject streamer = streamer(call, str(call.params, "typeId"));
        if ("13".equals(str(call.params, "type")) && streamer != null && "1".equals(str(call.params, "pageId"))) {
            JsonArray profile = new JsonArray();
            profile.add(streamer);
            cards.add(StoreRoutes.card(34, "streamer-profile", "", profile));
            JsonArray videos = new JsonArray();
            for (JsonElement item : content.getAsJsonArray("videos")) {
                if (str(item.getAsJsonObject(), "profileId").equals(str(streamer, "profileId"))) {
                    videos.add(video(call, item.getAsJsonObject()));
                }
            }
            cards.add(StoreRoutes.card(17, "video", "Classes by " + str(streamer, "firstName"), videos));
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        return ok(data);
    }

    /** A video as VideoDataModel reads it (asking for an early-exit and a star rating until the user gave each); its tap opens the video's screen (slot 124). */
    JsonObject video(BackendServer.Call call, JsonObject item) {
        JsonObject v = item.deepCopy();
        v.addProperty("itemType", "video");
        v.addProperty("status", item.has("status") ? str(item, "status") : "archived");
        v.addProperty("thumbnail", "");
        v.addProperty("videoearlyexitrating", !rated(call, str(item, "videoId"), "videoearlyexitrating"));
        v.addProperty("videostarrating", !rated(call, str(item, "videoId"), "videostarrating"));
        JsonObject streamer = streamer(call, str(item, "profileId"));
        v.add("streamer", streamer);
        v.addProperty("isSubsCribed", streamer != null && streamer.get("subscribeStatus").getAsBoolean());
        v.addProperty("streamUrl", server.getUrl() + "media/" + str(item, "videoId") + ".mp4");
        // Its menu offers the download, of the same path.
        v.addProperty("isMenuOptionEnabled", "Y");
        v.addProperty("isBookmarked", "N");
        v.addProperty("downloadUrl", server.getUrl() + "media/" + str(item, "videoId") + ".mp4");
        JsonObject fai = new JsonObject();
        fai.addProperty("videoId", str(item, "videoId"));
        fai.addProperty("profileId", str(item, "videoId"));
        v.add("onTap", BackendServer.onTap(124, fai));
        return v;
    }

    /** The Play tab's first page: the videos in a row, the coaches' classes and the videos in a list; later pages are empty. */
    JsonObject home(BackendServer.Call call) {
        JsonArray cards = new JsonArray();
        if ("1".equals(str(call.params, "pageId"))) {
            JsonArray videos = new JsonArray();
            for (JsonElement item : content.getAsJsonArray("videos")) {
                videos.add(video(call, item.getAsJsonObject()));
            }
            cards.add(StoreRoutes.card(17, "video", "Latest videos", videos));
            JsonArray classes = new JsonArray();
            for (int i = 0; i < 2; i++) {
                classes.add(videos.get(i));
            }
            cards.add(StoreRoutes.card(19, "video", "Classes with our coaches", classes));
            cards.add(StoreRoutes.card(35, "video", "Watch offline", videos));
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        return ok(data);
    }

    /** The Home tab's bottom cards: the blog posts (each opening its post) and the videos. */
    JsonObject homeBottom(BackendServer.Call call) {
        JsonArray posts = new JsonArray();
        for (JsonElement item : content.getAsJsonArray("blogs")) {
            JsonObject post = blog(item.getAsJsonObject(), bookmarks(call));
            post.addProperty("itemType", "blog");
            posts.add(post);
        }
        JsonArray videos = new JsonArray();
        for (JsonElement item : content.getAsJsonArray("videos")) {
            videos.add(video(call, item.getAsJsonObject()));
        }
        JsonArray cards = new JsonArray();
        JsonObject reads = StoreRoutes.card(17, "blog", "Healthy reads", posts);
        // The posts' tiles take their shape (height to width) from the card.
        reads.getAsJsonObject("cardMetaData").addProperty("imageHeight", "300");
        reads.getAsJsonObject("cardMetaData").addProperty("imageWidth", "600");
        cards.add(reads);
        cards.add(StoreRoutes.card(17, "video", "Latest videos", videos));
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        data.addProperty("analyticsScreen", "Home");
        data.addProperty("analyticsPrefix", "Home");
        return ok(data);
    }

    JsonObject videoObject(BackendServer.Call call) {
        for (JsonElement item : content.getAsJsonArray("videos")) {
            if (str(item.getAsJsonObject(), "videoId").equals(str(call.params, "videoId"))) {
                return ok(video(call, item.getAsJsonObject()));
            }
        }
        return message(404, "No such video.");
    }
}
