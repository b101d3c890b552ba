package com.network;

import android.content.Context;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.LambdaEndPoint;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Maps each REQUEST id to one service method and one URL. A value added to REQUEST without a
 * matching case here makes getRequest return null for it.
 */
public class NetworkManager {

    /**
     * Builds, but does not execute, the Retrofit Call for one request id. In most cases params is
     * passed first, and requestParams goes together with requestId into getEncryptedBody to form
     * the body. Some ids skip getEncryptedBody, or merge, copy or clear requestParams, as noted at
     * those cases. baseURL is read only by the cases that pass it on and is ignored by the rest. A
     * new Call is built on every invocation; a Retrofit Call can be executed only once, so a retry
     * needs a fresh call to this method or a clone of the returned Call.
     */
    private Call getRequest(Context context, String baseURL, Map<String, Object> params, Map<String, Object> requestParams, REQUEST requestId) {

        // Stays null unless a case below assigns it. The switch has no default branch, so any
        // REQUEST value not listed here returns null, and callers must check for that before using
        // the result.
        Call call = null;
        // A switch on an enum throws NullPointerException when requestId is null, before any case
        // runs.
        switch (requestId) {
            /*Offers*/
            case OFFERS:
                // Locals declared in a case without braces stay in scope for the rest of the
                // switch block. That is why every case uses a distinct local name: reusing one in
                // a new case fails to compile. Java evaluates getResponseFactory(context) before
                // getEncryptedBody, and both before the service method runs.
                Call req_offer_data = getResponseFactory(context).getOffers(params, getEncryptedBody(context, requestId,requestParams));
                call = req_offer_data;
                break;

            case BLOG_READ:
                // The URL is resolved through getLamdaUrls on every request, before
                // getResponseFactory is called. The path string is passed to it verbatim.
                String req_notify_blog_read_url = LambdaEndPoint.getLamdaUrls(context, "blog/blog_read");
                Call req_notify_blog_read_data = getResponseFactory(context).notifyBlogRead(req_notify_blog_read_url, params, getEncryptedBody(context, requestId,requestParams));
                call = req_notify_blog_read_data;
                break;

            case FETCH_FOOD_DETAILS_BY_ID:
                Call req_fetch_food_detail_by_id = getResponseFactory(context).fetchFoodDetailById(params, getEncryptedBody(context, requestId,requestParams));
                call = req_fetch_food_detail_by_id;
                break;

            case FETCH_ACTIVITY_DETAILS_BY_ID:
                Call req_fetch_activity_Details_By_Id = getResponseFactory(context).fetchActivityDetailById(params, getEncryptedBody(context, requestId,requestParams));
                call = req_fetch_activity_Details_By_Id;
                break;

            case FETCH_SUPPORT_DETAILS_BY_ID:
                Call req_fetch_support_details_by_id = getResponseFactory(context).fetchSupportDetailById(params, getEncryptedBody(context, requestId,requestParams));
                call = req_fetch_support_details_by_id;
                break;

            case REQUEST_CLAN_USER:
                Call final_list_Call = getResponseFactory(context).getClanUser(params, getEncryptedBody(context, requestId,requestParams));
                call = final_list_Call;
                break;

            case REQUEST_CLUB_MEMBERSHIP:
                Call final_Call = getResponseFactory(context).clubMembershipRequest(params, getEncryptedBody(context, requestId,requestParams));
                call = final_Call;
                break;

            case SEARCH_FRIENDS:
                Call space_String = getResponseFactory(context).searchFriends(params, getEncryptedBody(context, requestId,requestParams));
                call = space_String;
                break;

            // This id and FETCH_CHALLENGE_FRIENDS both call fetchChallengeFriends with the same
            // argument shape. They differ only in the requestId handed to getEncryptedBody.
            case CHALLENGES_SEARCH_FRIENDS:
                Call space_call_challenge = getResponseFactory(context).fetchChallengeFriends(params, getEncryptedBody(context, requestId,requestParams));
                call = space_call_challenge;
                break;

            case ANALYTICS_PUSH:
                String req_analytics_push_url = LambdaEndPoint.getLamdaUrls(context, "event/add_events");
                Call call_analytics_push = getResponseFactory(context).sendEvent(req_analytics_push_url, params, getEncryptedBody(context, requestId,requestParams));
                call = call_analytics_push;
                break;

            case RETERIVE_USER_FOR_FRIEND:
                Call friend_call = getResponseFactory(context).reteriveUserForFriend(params, getEncryptedBody(context, requestId,requestParams));
                call = friend_call;
                break;

            case REQUEST_FRIEND:
                Call friend_request_Call = getResponseFactory(context).requestFriend(params, getEncryptedBody(context, requestId,requestParams));
                call = friend_request_Call;
                break;

            case GET_FRIENDS_SUGGESTIONS:
                Call friendSuggestion = getResponseFactory(context).getFriendsSuggestions(params, getEncryptedBody(context, requestId,requestParams));
                call = friendSuggestion;
                break;

            case WHATS_NEW:
                Call onAllHomeData = getResponseFactory(context).whatsNew(params, getEncryptedBody(context, requestId,requestParams));
                call = onAllHomeData;
                break;

            case FETCH_FRIEND_DATA_BY_TYPE:
                Call call_Fetch_Friend_data_by_type = getResponseFactory(context).fetchFriendDataByType(params, getEncryptedBody(context, requestId,requestParams));
                call = call_Fetch_Friend_data_by_type;
                break;

            // Same service method as CHALLENGES_SEARCH_FRIENDS above.
            case FETCH_CHALLENGE_FRIENDS:
                Call fetch_followed_friends = getResponseFactory(context).fetchChallengeFriends(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_followed_friends;
                break;

            /*Quiz*/
            case FETCH_FRIEND_LIST:
                // The URL is built by plain string concatenation: the path follows getBaseUrl's
                // result with no separator added, so the base has to end in a slash. A base ending
                // in /v1/ gives .../v1/quizcontroler/fetch_friend_list, while one ending in /v1
                // gives .../v1quizcontroler/fetch_friend_list. The same holds for every getBaseUrl
                // + path call below.
                Call call_fetch_friend_list = getResponseFactory(context).fetchFriendList(CommonMethods.getBaseUrl(context) + "quizcontroler/fetch_friend_list", params, getEncryptedBody(context, requestId,requestParams));
                call = call_fetch_friend_list;
                break;

            case FETCH_QUIZ_SUBSCRIBER:
                Call call_fetch_quiz_subscriber = getResponseFactory(context).fetchQuizSubscriber(CommonMethods.getBaseUrl(context) + "quizcontroler/fetch_quiz_subscriber", params, getEncryptedBody(context, requestId,requestParams));
                call = call_fetch_quiz_subscriber;
                break;

            case SUBSCRIBE_QUIZ:
                Call call_subscribe_quiz = getResponseFactory(context).subscribeQuiz(CommonMethods.getBaseUrl(context) + "quizcontroler/subscribe_quiz", params, getEncryptedBody(context, requestId,requestParams));
                call = call_subscribe_quiz;
                break;

            case JOINED_FRIENDS:
                Call journey_Call = getResponseFactory(context).joinedFriends(params, getEncryptedBody(context, requestId,requestParams));
                call = journey_Call;
                break;

            case FETCH_FRIEND_DATA:
                Call journey_fetch_friend_data = getResponseFactory(context).fetchFriendData(params, getEncryptedBody(context, requestId,requestParams));
                call = journey_fetch_friend_data;
                break;

            case FETCH_PAYMENT_LANDING_PAGE:
                Call journey_payment_landing_page_data = getResponseFactory(context).fetchPaymentLandingPage(params, getEncryptedBody(context, requestId,requestParams));
                call = journey_payment_landing_page_data;
                break;

            case FETCH_HEALTH_PROGRAMS_LIST:
                Call fetch_health_program_list = getResponseFactory(context).fetchHealthProgramsList(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_health_program_list;
                break;

            case FETCH_HEALTH_PROGRAM_DETAILS:
                Call fetch_health_program_details = getResponseFactory(context).fetchHealthProgramDetails(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_health_program_details;
                break;

            case FETCH_MESSAGE_CONTENT:
                Call call_msg = getResponseFactory(context).fetchMessageContent(params, getEncryptedBody(context, requestId,requestParams));
                call = call_msg;
                break;

            case SAVE_PROGRAM:
                Call call_save_program = getResponseFactory(context).saveProgram(params, getEncryptedBody(context, requestId,requestParams));
                call = call_save_program;
                break;

            case RATE_MESSAGE:
                Call call_rate_message = getResponseFactory(context).rateMessage(params, getEncryptedBody(context, requestId,requestParams));
                call = call_rate_message;
                break;

            case FETCH_GALRIDEX_PLANS:
                Call galridex_plans = getResponseFactory(context).fetchgoqiiPlans(params, getEncryptedBody(context, requestId,requestParams));
                call = galridex_plans;
                break;

            case FETCH_FINAL_CHECKOUT_DETAILS:
                Call checkout_details = getResponseFactory(context).fetchFinalCheckoutDetails(params, getEncryptedBody(context, requestId,requestParams));
                call = checkout_details;
                break;

            case GET_FACEBOOK_FRIENDS:
                Call fb_friend_list = getResponseFactory(context).getFacebookFriends(params, getEncryptedBody(context, requestId,requestParams));
                call = fb_friend_list;
                break;

            case GET_COACH_INTRO_CALL:
                Call coach_fb_list = getResponseFactory(context).getCoachIntroCall(params, getEncryptedBody(context, requestId,requestParams));
                call = coach_fb_list;
                break;

            case GET_DOCTOR_INTRO_CALL:
                Call doctor_fb_list = getResponseFactory(context).getDoctorIntroCall(params, getEncryptedBody(context, requestId,requestParams));
                call = doctor_fb_list;
                break;

            case GET_INSURANCE_RECORDS:
                Call insurancedata = getResponseFactory(context).getInsuranceRecords(params, getEncryptedBody(context, requestId,requestParams));
                call = insurancedata;
                break;

            case GET_ACHIEVEMENTS_FETCH_BY_RANGE:
                Call achievementbyRange = getResponseFactory(context).getAchievementsByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = achievementbyRange;
                break;

            case GET_ACHIEVEMENTS_FETCH_SINCE:
                Call achievementSince = getResponseFactory(context).getAchievementsSince(params, getEncryptedBody(context, requestId,requestParams));
                call = achievementSince;
                break;

            case GET_FRIENDS_LEADERBOARD:
                // This case, and every other case that passes baseURL, relies on the caller to
                // supply the address. Cases that do not pass baseURL ignore it, so a value given
                // for them has no effect.
                Call friendsLeaderboard = getResponseFactory(context).getFriendsLeaderboard(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = friendsLeaderboard;
                break;

            case CHALLENGE_DETAIL_LEADERBOARD_V3:
                Call challengeLeaderboard = getResponseFactory(context).challengeDetailLeaderboardV3(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = challengeLeaderboard;
                break;

            // Uses the same challengeDetailLeaderboardV3 method as the V3 id above. The see-all
            // variant differs only in the baseURL and params the caller supplies and in the
            // requestId passed to getEncryptedBody.
            case CHALLENGE_DETAIL_LEADERBOARD_V3_SEE_ALL:
                Call challengeLeaderboardSeeAll = getResponseFactory(context).challengeDetailLeaderboardV3(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = challengeLeaderboardSeeAll;
                break;

            case GET_LEADERBOARD_METADATA:
                Call leaderboardMetaData = getResponseFactory(context).getLeaderboardMetadata(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = leaderboardMetaData;
                break;

            case GET_CLAN_MEMBERS:
                Call clanMembers = getResponseFactory(context).getClanMembers(params, getEncryptedBody(context, requestId,requestParams));
                call = clanMembers;
                break;

            case GET_CHALLENGE_INFO:
                Call challengeInfo = getResponseFactory(context).getChallengeInfo(params, getEncryptedBody(context, requestId,requestParams));
                call = challengeInfo;
                break;

            case FETCH_ACCOMPLISHMENT_DETAILS_BY_ID:
                Call accomplishment = getResponseFactory(context).fetchAccomplishmentDetailById(params, getEncryptedBody(context, requestId,requestParams));
                call = accomplishment;
                break;

            case GET_ALL_BLOGS:
                String blog_req_url = LambdaEndPoint.getLamdaUrls(context, "blog/fetch_blog_all");
                Call allBlogs = getResponseFactory(context).getAllBlogs(blog_req_url, params, getEncryptedBody(context, requestId,requestParams));
                call = allBlogs;
                break;

            case GET_BLOGS_BOOKMARKS:
                String fetch_blog_bookmarks_url = LambdaEndPoint.getLamdaUrls(context, "blog/fetch_blog_bookmarks");
                Call blogsBooks = getResponseFactory(context).getBlogsBookmarks(fetch_blog_bookmarks_url, params, getEncryptedBody(context, requestId,requestParams));
                call = blogsBooks;
                break;

            case BOOKMARK_BLOG:
                String bookmark_blog_url = LambdaEndPoint.getLamdaUrls(context, "blog/bookmark_blog");
                Call bookMarkBlog = getResponseFactory(context).bookmarkBlog(bookmark_blog_url, params, getEncryptedBody(context, requestId,requestParams));
                call = bookMarkBlog;
                break;

            case LIKE_UNLIKE_BLOG:
                String like_blog_url = LambdaEndPoint.getLamdaUrls(context, "blog/like_blog");
                Call likeUnlikeBlog = getResponseFactory(context).likeUnlikeBlog(like_blog_url, params, getEncryptedBody(context, requestId,requestParams));
                call = likeUnlikeBlog;
                break;

            case COMMENT_ON_BLOG:
                String comment_blog_url = LambdaEndPoint.getLamdaUrls(context, "blog/comment_blog");
                Call commentBlog = getResponseFactory(context).commentOnBlog(comment_blog_url, params, getEncryptedBody(context, requestId,requestParams));
                call = commentBlog;
                break;

            case FETCH_BLOG_COMMENTS:
                String fetch_blog_comments_url = LambdaEndPoint.getLamdaUrls(context, "blog/fetch_blog_comments");
                Call fetchComments = getResponseFactory(context).fetchBlogComments(fetch_blog_comments_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetchComments;
                break;

            case FETCH_BLOG_LIKES:
                String fetch_blog_likes_url = LambdaEndPoint.getLamdaUrls(context, "blog/fetch_blog_likes");
                Call fetchLikes = getResponseFactory(context).fetchBlogLikes(fetch_blog_likes_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetchLikes;
                break;

            case GET_BLOG_BY_ID:
                String blogbyid_lamda_url = LambdaEndPoint.getLamdaUrls(context, "blog/fetch_blog_by_id");
                Call blogbyid = getResponseFactory(context).getBlogById(blogbyid_lamda_url, params, getEncryptedBody(context, requestId,requestParams));
                call = blogbyid;
                break;

            case FETCH_GOALS:
                Call call_get_all_goals = getResponseFactory(context).fetchGoals(params, getEncryptedBody(context, requestId,requestParams));
                call = call_get_all_goals;
                break;

            case UPDATE_HABIT_CHECKINS:
                Call call_habbit_checkin_update = getResponseFactory(context).updateHabitCheckins(params, getEncryptedBody(context, requestId,requestParams));
                call = call_habbit_checkin_update;
                break;

            case CREATE_STANDARD_HABITS:
                Call call_create_std_habbit = getResponseFactory(context).createStandardHabits(params, getEncryptedBody(context, requestId,requestParams));
                call = call_create_std_habbit;
                break;

            case GET_HABIT_CUMULATIVE:
                Call call_habbit_cumulative = getResponseFactory(context).getHabitCumulative(params, getEncryptedBody(context, requestId,requestParams));
                call = call_habbit_cumulative;
                break;

            case FETCH_ALL_HABITS:
                Call call_fetch_habbits = getResponseFactory(context).fetchAllHabits(params, getEncryptedBody(context, requestId,requestParams));
                call = call_fetch_habbits;
                break;

            case FETCH_CALORIES:
                Call fetch_calories = getResponseFactory(context).fetchCalories(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_calories;
                break;

            case FETCH_HABIT_DETAILS:
                Call call_fetch_habitDetailById = getResponseFactory(context).fetchHabitDetails(params, getEncryptedBody(context, requestId,requestParams));
                call = call_fetch_habitDetailById;
                break;

            case GET_HRA_URL:
                Call hra_url = getResponseFactory(context).getHraUrl(params, getEncryptedBody(context, requestId,requestParams));
                call = hra_url;
                break;

            case GET_FEATURES_CONFIG:
                Call sponser_feature = getResponseFactory(context).getFeaturesConfig(params, getEncryptedBody(context, requestId,requestParams));
                call = sponser_feature;
                break;

            case UPLOAD_HEALTH_RECORDS:
                Call health_records_upload_url = getResponseFactory(context).uploadHealthRecords(params, getEncryptedBody(context, requestId,requestParams));
                call = health_records_upload_url;
                break;

            case ADD_HEALTH_RECORDS:
                Call health_record_add_url = getResponseFactory(context).addHealthRecords(params, getEncryptedBody(context, requestId,requestParams));
                call = health_record_add_url;
                break;

            case UPLOAD_INSURANCE_RECORDS:
                Call insurance_record_upload_url = getResponseFactory(context).uploadInsuranceRecords(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = insurance_record_upload_url;
                break;

            case ADD_INSURANCE_RECORDS:
                Call insurance_add = getResponseFactory(context).addInsuranceRecords(params, getEncryptedBody(context, requestId,requestParams));
                call = insurance_add;
                break;

            case GET_ORDER_SUMMARY:
                Call order_summary = getResponseFactory(context).getOrderSummary(params, getEncryptedBody(context, requestId,requestParams));
                call = order_summary;
                break;

            case GET_SHIPPING_ADDRESS:
                Call shipping_address = getResponseFactory(context).getShippingAddress(params, getEncryptedBody(context, requestId,requestParams));
                call = shipping_address;
                break;

            case GET_SHIPPING_OPTIONS:
                Call shipping_options = getResponseFactory(context).getShippingOptions(params, getEncryptedBody(context, requestId,requestParams));
                call = shipping_options;
                break;

            /*Health Record*/
            case FETCH_HEALTH_RECORDS:
                Call health_records = getResponseFactory(context).fetchHealthRecords(params, getEncryptedBody(context, requestId,requestParams));
                call = health_records;
                break;

            case FETCH_DOCUMENT_TYPES:
                Call document_types = getResponseFactory(context).fetchDocumentTypes(params, getEncryptedBody(context, requestId,requestParams));
                call = document_types;
                break;

            case FETCH_INSURERS:
                Call insurers = getResponseFactory(context).fetchInsurers(params, getEncryptedBody(context, requestId,requestParams));
                call = insurers;
                break;

            case SEARCH_BLOGS:
                String searchBlogUrl = LambdaEndPoint.getLamdaUrls(context, "blog/search_blog");
                Call searchBlogs = getResponseFactory(context).searchBlogs(searchBlogUrl, params, getEncryptedBody(context, requestId,requestParams));
                call = searchBlogs;
                break;

            case FETCH_BLOG_CATEGORIES:
                String blogCatUrl = LambdaEndPoint.getLamdaUrls(context, "blog/fetch_blog_categories");
                Call blogCategories = getResponseFactory(context).fetchBlogCategories(blogCatUrl, params, getEncryptedBody(context, requestId,requestParams));
                call = blogCategories;
                break;


            case GET_INSURANCE_FILE_LINK:
                Call req_get_insurance_doc_link = getResponseFactory(context).getInsuranceFileLink(params, getEncryptedBody(context, requestId,requestParams));
                call = req_get_insurance_doc_link;
                break;
            case REMOVE_INSURANCE_RECORD:
                Call req_remove_insurance_record = getResponseFactory(context).removeInsuranceRecord(params, getEncryptedBody(context, requestId,requestParams));
                call = req_remove_insurance_record;
                break;
            case GET_HEALTH_RECORD_FILE_LINK:
                Call req_get_health_records_doc_link = getResponseFactory(context).getHealthRecordFileLink(params, getEncryptedBody(context, requestId,requestParams));
                call = req_get_health_records_doc_link;
                break;
            case REMOVE_HEALTH_RECORD:
                Call req_remove_health_record = getResponseFactory(context).removeHealthRecord(params, getEncryptedBody(context, requestId,requestParams));
                call = req_remove_health_record;
                break;

            case SHARE_HEALTH_RECORD:
                Call req_share_health_record = getResponseFactory(context).shareHealthRecord(params, getEncryptedBody(context, requestId,requestParams));
                call = req_share_health_record;
                break;

            case FETCH_WEEKLY_STEPS:
                Call weekly_steps = getResponseFactory(context).fetchWeeklySteps(params, getEncryptedBody(context, requestId,requestParams));
                call = weekly_steps;
                break;

            case UPLOAD_THYROCARE_REPORT:
                Call req_upload_thyrocare = getResponseFactory(context).uploadThyrocareReport(params, getEncryptedBody(context, requestId,requestParams));
                call = req_upload_thyrocare;
                break;

            case FETCH_HASHTAG:
                Call req_getHashtag = getResponseFactory(context).getHashtagImages(params, getEncryptedBody(context, requestId,requestParams));
                call = req_getHashtag;
                break;

            case ADD_ALL_FRIENDS:
                Call all_friends = getResponseFactory(context).addAllFriends(params, getEncryptedBody(context, requestId,requestParams));
                call = all_friends;
                break;

            case REQUEST_CHANGE_PLAYER_STATUS:
                Call change_player = getResponseFactory(context).changePlayerStatus(params, getEncryptedBody(context, requestId,requestParams));
                call = change_player;
                break;

            case GET_HUD_CONFIG:
                Call hud_config = getResponseFactory(context).getHUDconfig(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = hud_config;
                break;

            case GET_GENERIC_INFO:
                Call generic_info = getResponseFactory(context).getGenericInfo(params, getEncryptedBody(context, requestId,requestParams));
                call = generic_info;
                break;

            case FETCH_FRIEND_PROFILE_DATA:
                Call friend_profile_data = getResponseFactory(context).getFriendProfileResponse(params, getEncryptedBody(context, requestId,requestParams));
                call = friend_profile_data;
                break;
            case SEND_NPS_FEEDBACK:
                Call sendNPSFeedback = getResponseFactory(context).sendNPSFeedback(params, getEncryptedBody(context, requestId,requestParams));
                call = sendNPSFeedback;
                break;
            case ADD_GALRIDEX_REWARD_SHOWN_INTEREST:
                Call add_galridex_reward_shown_interest = getResponseFactory(context).sendAxisIntrest(params, getEncryptedBody(context, requestId,requestParams));
                call = add_galridex_reward_shown_interest;
                break;
            case FETCH_HRA_SCORES:
                Call hra_scores = getResponseFactory(context).fetchHraScores(params, getEncryptedBody(context, requestId,requestParams));
                call = hra_scores;
                break;
            case COACH_SELECTION:
                Call coach_selection = getResponseFactory(context).coachSelection(params, getEncryptedBody(context, requestId,requestParams));
                call = coach_selection;
                break;
            case SELF_ASSIGNMENT:
                Call self_assignment = getResponseFactory(context).selfAssignment(params, getEncryptedBody(context, requestId,requestParams));
                call = self_assignment;
                break;
            /*Target*/
            case GET_TARGET_DATA:
                Call target_data = getResponseFactory(context).getTargetDataByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = target_data;
                break;

            case NUTRIGENIUS_FREE_TRAIL:
                Call nutrigenius_trail = getResponseFactory(context).nutrigeniusFreeTrail(params, getEncryptedBody(context, requestId,requestParams));
                call = nutrigenius_trail;
                break;

            case SEPERATE_NOTIFICATION_COUNT:
                // The path is passed exactly as written. Changing its spelling changes the string
                // handed to getLamdaUrls.
                String req_seperate_notification_url = LambdaEndPoint.getLamdaUrls(context, "notification/seperate_notification_count");
                Call call_seperate_notification = getResponseFactory(context).seperateNotificationCount(req_seperate_notification_url, params, getEncryptedBody(context, requestId,requestParams));
                call = call_seperate_notification;
                break;

            case FETCH_PROFILE:
                Call call_fetch_profile = getResponseFactory(context).fetchProfile(params, getEncryptedBody(context, requestId,requestParams));
                call = call_fetch_profile;
                break;
            case COMMENT_DELETE:
                Call call_comment_delete = getResponseFactory(context).commentDelete(params, getEncryptedBody(context, requestId,requestParams));
                call = call_comment_delete;
                break;
            case Add_GOOGLE_FIT_DATA:
                // The local has the same name as the enum constant. Enum case labels always
                // resolve to REQUEST constants, so the labels that follow are unaffected, but the
                // local stays in scope until the end of the switch block and its name cannot be
                // reused there.
                Call Add_GOOGLE_FIT_DATA = getResponseFactory(context).add_googlefit_data(params, getEncryptedBody(context, requestId,requestParams));
                call = Add_GOOGLE_FIT_DATA;
                break;
            case CANCEL_AUTO_RENEWAL:
                Call cancel_auto_renewal = getResponseFactory(context).cancelAutoRenewal(params, getEncryptedBody(context, requestId,requestParams));
                call = cancel_auto_renewal;
                break;
            case WELCOMECALL_GENERATE_JWT:
                Call welcomecall_generate_jwt = getResponseFactory(context).welcomecallGenerate_jwt(params, getEncryptedBody(context, requestId,requestParams));
                call = welcomecall_generate_jwt;
                break;
            case USER_CALL_STATUS:
                Call user_call_status = getResponseFactory(context).userCallStatus(params, getEncryptedBody(context, requestId,requestParams));
                call = user_call_status;
                break;
            case ADD_GLUCOSE:
                Call add_glucose = getResponseFactory(context).addGlucose(params, getEncryptedBody(context, requestId,requestParams));
                call = add_glucose;
                break;
            case DELETE_GLUCOSE:
                Call delete_glucose = getResponseFactory(context).deleteGlucose(params, getEncryptedBody(context, requestId,requestParams));
                call = delete_glucose;
                break;
            case ALL_BADGES:
                Call all_badges = getResponseFactory(context).allBadges(params, getEncryptedBody(context, requestId,requestParams));
                call = all_badges;
                break;
            case BADGE_DETAILS:
                Call badge_details = getResponseFactory(context).badgeDetails(params, getEncryptedBody(context, requestId,requestParams));
                call = badge_details;
                break;
            case PLAYER_PROFILE:
                Call player_profile = getResponseFactory(context).playerProfile(params, getEncryptedBody(context, requestId,requestParams));
                call = player_profile;
                break;
            case ADD_TEMPERATURE:
                Call add_temperature = getResponseFactory(context).addTemperature(params, getEncryptedBody(context, requestId,requestParams));
                call = add_temperature;
                break;
            case USER_ATTRIBUTE:
                Call user_attribute = getResponseFactory(context).sendUserAttributes(params, getEncryptedBody(context, requestId,requestParams));
                call = user_attribute;
                break;
            case battery_alert:
                // Local and enum constant share a name here as well, which is harmless for the
                // case labels for the same reason as above.
                Call battery_alert = getResponseFactory(context).batteryAlert(params, getEncryptedBody(context, requestId,requestParams));
                call = battery_alert;
                break;
            case FETCH_GLUCOSE_REPORT:
                Call fetch_glucose_report = getResponseFactory(context).fetchGlucoseReport(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_glucose_report;
                break;
            case ACCOUNT_REMOVE:
                Call account_remove = getResponseFactory(context).accountRemove(params, getEncryptedBody(context, requestId,requestParams));
                call = account_remove;
                break;
            case NOTIFICATION_SETTINGS:
                Call notification = getResponseFactory(context).notificationSettings(params, getEncryptedBody(context, requestId,requestParams));
                call = notification;
                break;
            case CONVERSATION_LIKE_MULTIPLE:
                Call conversation_like_multiple = getResponseFactory(context).likeMultiple(params, getEncryptedBody(context, requestId,requestParams));
                call = conversation_like_multiple;
                break;

            case ADD_DAILY_ACTIVITY:
                String req_activity_add_url = LambdaEndPoint.getLamdaUrls(context, "band/add_daily_activity");
                Call add_daily_activity = getResponseFactory(context).addDailyActivity(req_activity_add_url, params, getEncryptedBody(context, requestId,requestParams));
                call = add_daily_activity;
                break;

            case ADD_FOOD:
                Call add_food = getResponseFactory(context).addFood(params, getEncryptedBody(context, requestId,requestParams));
                call = add_food;
                break;

            case FOOD_CALCULATE_TARGET:
                Call calculate_target = getResponseFactory(context).calculateTarget(params, getEncryptedBody(context, requestId,requestParams));
                call = calculate_target;
                break;

            case ADD_CALORIES:
                Call add_calories = getResponseFactory(context).addCalories(params, getEncryptedBody(context, requestId,requestParams));
                call = add_calories;
                break;

            case UPDATE_FACTOR:
                Call update_factor = getResponseFactory(context).updateFactor(params, getEncryptedBody(context, requestId,requestParams));
                call = update_factor;
                break;

            case ADD_FOOD_NEW:
                String req_food_add_url = LambdaEndPoint.getLamdaUrls(context, "food/add_food_v2");
                Call add_food_new = getResponseFactory(context).addFoodNew(req_food_add_url, params, getEncryptedBody(context, requestId,requestParams));
                call = add_food_new;
                break;

            case ADD_RECIPE:
                String req_add_recipe_url = LambdaEndPoint.getLamdaUrls(context, "food/add_recipe");
                Call add_recipe = getResponseFactory(context).addRecipe(req_add_recipe_url, params, getEncryptedBody(context, requestId,requestParams));
                call = add_recipe;
                break;

            case FETCH_RECIPE:
                String req_fetch_recipe_url = LambdaEndPoint.getLamdaUrls(context, "food/fetch_recipe");
                Call fetch_recipe = getResponseFactory(context).fetchRecipe(req_fetch_recipe_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_recipe;
                break;
            /*Add food events from search*/
            case ADD_FOOD_SEARCH:
                String req_food_add_search_url = LambdaEndPoint.getLamdaUrls(context, "event/add_food_data");
                Call req_food_add_search = getResponseFactory(context).addSearchFood(req_food_add_search_url, params, getEncryptedBody(context, requestId,requestParams));
                call = req_food_add_search;
                break;

            case ADD_FASTING:
                String req_fasting_add_url = LambdaEndPoint.getLamdaUrls(context, "food/add_fasting");
                Call add_fasting = getResponseFactory(context).addFasting(req_fasting_add_url, params, getEncryptedBody(context, requestId,requestParams));
                call = add_fasting;
                break;
            case FETCH_FASTING:
                String req_fasting_fetch_url = LambdaEndPoint.getLamdaUrls(context, "food/fetch_fasting");
                Call fetch_fasting = getResponseFactory(context).fetchFasting(req_fasting_fetch_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_fasting;
                break;

            case REPLACE_FOOD:
                Call replace_food = getResponseFactory(context).replaceFood(params, getEncryptedBody(context, requestId,requestParams));
                call = replace_food;
                break;

            case REPLACE_FOOD_NEW:
                String req_replace_food_url = LambdaEndPoint.getLamdaUrls(context, "food/replace_food_v2");
                Call replace_food_v2 = getResponseFactory(context).replaceFoodNew(req_replace_food_url, params, getEncryptedBody(context, requestId,requestParams));
                call = replace_food_v2;
                break;

            case MISSING_FOOD:
                Call missing_food = getResponseFactory(context).missingFood(params, getEncryptedBody(context, requestId,requestParams));
                call = missing_food;
                break;

            case ADD_WATER:
                String req_add_water_url = LambdaEndPoint.getLamdaUrls(context, "water/add_water");
                Call add_water = getResponseFactory(context).addWater(req_add_water_url, params, getEncryptedBody(context, requestId,requestParams));
                call = add_water;
                break;

            case REPLACE_WATER:
                String req_replace_water_url = LambdaEndPoint.getLamdaUrls(context, "water/replace_water");
                Call replace_water = getResponseFactory(context).replaceWater(req_replace_water_url, params, getEncryptedBody(context, requestId,requestParams));
                call = replace_water;
                break;

            case ADD_MULTIPLE_ACTIVITY:
                String req_add_multiple_activity_url = LambdaEndPoint.getLamdaUrls(context, "activity/add_multiple_activity");
                Call add_multiple_activity = getResponseFactory(context).addMultipleActivity(req_add_multiple_activity_url, params, getEncryptedBody(context, requestId,requestParams));
                call = add_multiple_activity;
                break;

            case REPLACE_ACTIVITY:
                String req_replace_activity_url = LambdaEndPoint.getLamdaUrls(context, "activity/replace_activity");
                Call replace_activity = getResponseFactory(context).replaceActivity(req_replace_activity_url, params, getEncryptedBody(context, requestId,requestParams));
                call = replace_activity;
                break;

            case ADD_ACTIVITY:
                String req_add_activity_url = LambdaEndPoint.getLamdaUrls(context, "band/add_activity");
                Call add_activity = getResponseFactory(context).addActivity(req_add_activity_url, params, getEncryptedBody(context, requestId,requestParams));
                call = add_activity;
                break;

            case UPDATE_TIMEZONE:
                Call update_time_zone = getResponseFactory(context).updateTimeZone(params, getEncryptedBody(context, requestId,requestParams));
                call = update_time_zone;
                break;

            case APP_SELECTION:
                Call apps_selection = getResponseFactory(context).appsSelection(params, getEncryptedBody(context, requestId,requestParams));
                call = apps_selection;
                break;

            case FETCH_WATER_BY_RANGE:
                String req_water_url = LambdaEndPoint.getLamdaUrls(context, "water/fetch_by_range");
                Call fetch_water_by_range = getResponseFactory(context).fetchWaterByRange(req_water_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_water_by_range;
                break;

            case FETCH_KARMA_BY_RANGE:
                Call karma_score = getResponseFactory(context).fetchKarmaByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = karma_score;
                break;

            case FETCH_TARGET_BY_RANGE:
                Call fetch_target_by_range = getResponseFactory(context).fetchTargetByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_target_by_range;
                break;

            case FETCH_SLEEP_BY_RANGE:
                String req_sleep_url = LambdaEndPoint.getLamdaUrls(context, "sleep/fetch_by_range");
                Call sleep = getResponseFactory(context).fetchSleepByRange(req_sleep_url, params, getEncryptedBody(context, requestId,requestParams));
                call = sleep;
                break;

            case FETCH_FOOD_BY_RANGE:
                Call call_food_attribute = getResponseFactory(context).fetchFoodByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = call_food_attribute;
                break;

            case FETCH_WEIGHT_BY_RANGE:
                String req_weight_url = LambdaEndPoint.getLamdaUrls(context, "weight/fetch_by_range");
                Call fetch_weight_by_range = getResponseFactory(context).fetchWeightByRange(req_weight_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_weight_by_range;
                break;

            case fetch_member_by_range:
                Call fetch_member_by_range = getResponseFactory(context).fetchWeightByRangeMember(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_member_by_range;
                break;

            case remove_member_weight:
                Call remove_member_weight = getResponseFactory(context).removeMemberWeight(params, getEncryptedBody(context, requestId,requestParams));
                call = remove_member_weight;
                break;
            case remove_all_member_weight:
                Call remove_all_member_weight = getResponseFactory(context).removeAllMemberWeight(params, getEncryptedBody(context, requestId,requestParams));
                call = remove_all_member_weight;
                break;
            case FETCH_ACHIEVEMENT_BY_RANGE:
                Call achievement = getResponseFactory(context).fetchAchievementByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = achievement;
                break;

            case FETCH_ACTIVITY_BY_RANGE:
                String req_activity_url = LambdaEndPoint.getLamdaUrls(context, "activity/fetch_by_range");
                Call activity_range = getResponseFactory(context).fetchActivityByRange(req_activity_url, params, getEncryptedBody(context, requestId,requestParams));
                call = activity_range;
                break;

            case FETCH_DAILY_ACTIVITY_RANGE:
                String req_activity_daily_url = LambdaEndPoint.getLamdaUrls(context, "band/fetch_daily_activity_range");
                Call daily_activity_range = getResponseFactory(context).fetchDailyActivityRange(req_activity_daily_url, params, getEncryptedBody(context, requestId,requestParams));
                call = daily_activity_range;
                break;

            case FETCH_BAND_ACTIVITY_BY_RANGE:
                String req_activity_fetch_activity_by_range_url = LambdaEndPoint.getLamdaUrls(context, "band/fetch_activity_by_range");
                Call fetch_Activity_by_range = getResponseFactory(context).bandFetchActivityByRange(req_activity_fetch_activity_by_range_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_Activity_by_range;
                break;

            case FETCH_BAND_STEPS_FOR_COLOR:
                String req_steps_for_colour = LambdaEndPoint.getLamdaUrls(context, "band/fetch_band_steps");
                Call fetch_steps_for_colour = getResponseFactory(context).bandStepsForColorFetchActivityByRange(req_steps_for_colour, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_steps_for_colour;
                break;

            case FETCH_BAND_SLEEP_FOR_COLOR:
                String req_sleep_for_colour = LambdaEndPoint.getLamdaUrls(context, "band/fetch_band_sleep");
                Call fetch_Sleep_for_colour = getResponseFactory(context).bandSleepForColorFetchActivityByRange(req_sleep_for_colour, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_Sleep_for_colour;
                break;

            case FETCH_BLOOD_PRESSURE:
                String req_bloodpressure_url = LambdaEndPoint.getLamdaUrls(context, "bloodpressure/fetch_bp");
                Call fetch_blood_pressure = getResponseFactory(context).bloodPressureFetchActivityByRange(req_bloodpressure_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_blood_pressure;
                break;

            case FETCH_TEMPERATURE:
                Call temperature = getResponseFactory(context).temperatureFetchActivityByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = temperature;
                break;
            case FETCH_SpO2:
                Call spo2 = getResponseFactory(context).spO2FetchActivityByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = spo2;
                break;
            case FETCH_HRV_STRESS:
                Call hrv_stress = getResponseFactory(context).hrvStressFetchActivityByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = hrv_stress;
                break;
            case FETCH_SKIP:
                Call skip = getResponseFactory(context).skipsFetchActivityByRange(params, getEncryptedBody(context, requestId,requestParams));
                call = skip;
                break;
            case FETCH_USER_NOTIFICATION:
                Call user_notification = getResponseFactory(context).fetchUserNotification(params, getEncryptedBody(context, requestId,requestParams));
                call = user_notification;
                break;

            case COACH_INTENSITY:
                Call coach_intensity = getResponseFactory(context).coachIntensity(params, getEncryptedBody(context, requestId,requestParams));
                call = coach_intensity;
                break;

            case APP_VERSION:
                Call app_version = getResponseFactory(context).appVersion(params, getEncryptedBody(context, requestId,requestParams));
                call = app_version;
                break;

            case CANCEL_SUBSCRIPTION:
                Call cancel_subscription = getResponseFactory(context).cancelSubscription(params, getEncryptedBody(context, requestId,requestParams));
                call = cancel_subscription;
                break;

            /*************Records******************/

            case FETCH_HEALTH_RECORD_FILE_LINK:
                Call fetch_health_records_doc_link = getResponseFactory(context).fetchHealthRecordFileLink(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_health_records_doc_link;
                break;

            case FETCH_ECG_ATTACHMENT_LINK:
                String fetch_ecg_doc_link_url = LambdaEndPoint.getLamdaUrls(context, "ecg/fetch_ecg_record_attachment");
                Call fetch_ecg_attachment_link = getResponseFactory(context).fetchECGAttachmentLink(fetch_ecg_doc_link_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_ecg_attachment_link;
                break;

            case FETCH_ECG_RECORD_FILE_LINK:
                String fetch_ecg_link = LambdaEndPoint.getLamdaUrls(context, "ecg/fetch_ecg_record_file_link");
                Call fetch_ecg_record_file_link = getResponseFactory(context).fetchECGRecordFileLink(fetch_ecg_link, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_ecg_record_file_link;
                break;

            case GALRIDEX_USER_PLAN:
                Call plan = getResponseFactory(context).galridexUserPlan(params, getEncryptedBody(context, requestId,requestParams));
                call = plan;
                break;

            case GALRIDEX_RENEWALS_PLAN:
                Call galridex_renewal_plans = getResponseFactory(context).galridexRenewalPlan(params, getEncryptedBody(context, requestId,requestParams));
                call = galridex_renewal_plans;
                break;

            case GALRIDEX_RENEWALS:
                Call galridex_renewals = getResponseFactory(context).galridexRenewals(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = galridex_renewals;
                break;

            case GALRIDEX_RENEWALS_RECURING:
                Call galridex_recuring_renewals = getResponseFactory(context).galridexRenewalsRecuring(params, getEncryptedBody(context, requestId,requestParams));
                call = galridex_recuring_renewals;
                break;

            case RETERIVE_USER_CONVERSATION:
                Call retrive_user_conversation = getResponseFactory(context).galridexRetriveUserConversation(params, getEncryptedBody(context, requestId,requestParams));
                call = retrive_user_conversation;
                break;

            case RETERIVE_CONVERSATION_BASED_ID:
                Call retrive_conversation_based_id = getResponseFactory(context).galridexRetriveConversationBasedId(params, getEncryptedBody(context, requestId,requestParams));
                call = retrive_conversation_based_id;
                break;

            case DISPLAY_CONVERSATION_BOOKMARK:
                Call display_conversation_bookmark = getResponseFactory(context).galridexRetriveConversationBookmarks(params, getEncryptedBody(context, requestId,requestParams));
                call = display_conversation_bookmark;
                break;

            case FETCH_PLAYER_COACH_APPOINTMENTS:
                Call retrive_coach_appointments = getResponseFactory(context).galridexRetriveCoachAppointments(params, getEncryptedBody(context, requestId,requestParams));
                call = retrive_coach_appointments;
                break;

            case FETCH_PLAYER_DOCTOR_APPOINTMENTS_V2:
                Call retrive_coach_appointmentsv2 = getResponseFactory(context).fetchPlayerDoctorAppointmentsV2(params, getEncryptedBody(context, requestId,requestParams));
                call = retrive_coach_appointmentsv2;
                break;

            case REPORT_ABUSE:
                Call report_abuse = getResponseFactory(context).reportAbuse(params, getEncryptedBody(context, requestId,requestParams));
                call = report_abuse;
                break;

            case STORIES_DELETE:
                Call storiesDelete = getResponseFactory(context).storiesDelete(params, getEncryptedBody(context, requestId,requestParams));
                call = storiesDelete;
                break;

            case SEND_USER_CONVERSATION:
                Call send_user_conversation = getResponseFactory(context).galridexSendImageMessage(params, getEncryptedBody(context, requestId,requestParams));
                call = send_user_conversation;
                break;

            case FETCH_THYROCARE_HOME:
                Call fetch_thyrocare_home = getResponseFactory(context).galridexRetrieveTyrocarePackagesTests(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_thyrocare_home;
                break;

            case FEED_LIKED_BY:
                Call feedLikedBy = getResponseFactory(context).feedLikedBy(params, getEncryptedBody(context, requestId,requestParams));
                call = feedLikedBy;
                break;

            case RETERIVE_USER_FRIEND_LIST:
                Call retrieve_user_friend_list = getResponseFactory(context).retrieveUserFriendList(params, getEncryptedBody(context, requestId,requestParams));
                call = retrieve_user_friend_list;
                break;

            case CHANGE_HABIT_STATUS:
                Call changeHabitStatus = getResponseFactory(context).changeHabitStatus(params, getEncryptedBody(context, requestId,requestParams));
                call = changeHabitStatus;
                break;

            case DEVICE_SENSOR:
                String req_device_sensor_url = LambdaEndPoint.getLamdaUrls(context, "user/device_sensor");
                Call device_sensor = getResponseFactory(context).deviceSensor(req_device_sensor_url, params, getEncryptedBody(context, requestId,requestParams));
                call = device_sensor;
                break;

            case EXPERT_INFO:
                Call expert_info = getResponseFactory(context).expertInfo(params, getEncryptedBody(context, requestId,requestParams));
                call = expert_info;
                break;

            case INVITE_FRIENDS:
                Call invite_friends = getResponseFactory(context).inviteFriends(params, getEncryptedBody(context, requestId,requestParams));
                call = invite_friends;
                break;
            case FORGOT_PASSWORD:
                Call forgot_password = getResponseFactory(context).forgotPassword(params, getEncryptedBody(context, requestId,requestParams));
                call = forgot_password;
                break;
            case REMOVE_CLAN_PARTICIPANTS:
                Call removeClanParticipants = getResponseFactory(context).removeClanParticipants(params, getEncryptedBody(context, requestId,requestParams));
                call = removeClanParticipants;
                break;

            case EMAIL_NOTIFICATION:
                Call emailNotification = getResponseFactory(context).emailNotification(params, getEncryptedBody(context, requestId,requestParams));
                call = emailNotification;
                break;
            case FETCH_USER_SETTINGS:
                Call fetchUserSettings = getResponseFactory(context).fetchUserSettings(params, getEncryptedBody(context, requestId,requestParams));
                call = fetchUserSettings;
                break;
            case GALRIDEX_PAYMENT_THANKYOU:
                Call payment_thank_you = getResponseFactory(context).galridexPaymentThankYou(params, getEncryptedBody(context, requestId,requestParams));
                call = payment_thank_you;
                break;
            case ACCEPT_REJECT_FRIEND_REQUEST:
                Call sendFriendRequestResponse = getResponseFactory(context).acceptRejectFriendRequest(params, getEncryptedBody(context, requestId,requestParams));
                call = sendFriendRequestResponse;
                break;
            case USER_FOLLOW_UNFOLLOW:
                Call userFollowUnfollow = getResponseFactory(context).userFollowUnfollow(params, getEncryptedBody(context, requestId,requestParams));
                call = userFollowUnfollow;
                break;
            case CREATE_CLAN:
                Call createClan = getResponseFactory(context).createClan(params, getEncryptedBody(context, requestId,requestParams));
                call = createClan;
                break;
            case EDIT_CLAN:
                Call editClan = getResponseFactory(context).editClan(params, getEncryptedBody(context, requestId,requestParams));
                call = editClan;
                break;

            case FETCH_COMMENTS:
                String activity_fetch_comments_url = LambdaEndPoint.getLamdaUrls(context, "activity/fetch_comments");
                Call fetch_comments = getResponseFactory(context).fetchComments(activity_fetch_comments_url, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_comments;
                break;

            case FETCH_CLUB_COMMENTS:
                Call fetch_club_comments = getResponseFactory(context).fetchClubComments(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_club_comments;
                break;

            case ADD_COMMENT:
                String activity_add_comments_url = LambdaEndPoint.getLamdaUrls(context, "activity/new_comment");
                Call add_comment = getResponseFactory(context).addComment(activity_add_comments_url, params, getEncryptedBody(context, requestId,requestParams));
                call = add_comment;
                break;
            case GET_GROUPS:
                Call groupResponse = getResponseFactory(context).getGroupMembers(params, getEncryptedBody(context, requestId,requestParams));
                call = groupResponse;
                break;
            case FETCH_MERGE_LATEST_CHAT:
                Call chatResponseCall = getResponseFactory(context).getFriendLatestChatResponse(params, getEncryptedBody(context, requestId,requestParams));
                call = chatResponseCall;
                break;
            case CHAT_UNREAD_COUNT:
                Call chatUnreadCountResponse = getResponseFactory(context).chat_unread_count(params, getEncryptedBody(context, requestId,requestParams));
                call = chatUnreadCountResponse;
                break;
            case GET_FRIEND_FEEDS:
                Call homeResponseCall = getResponseFactory(context).getFriendFeeds(params, getEncryptedBody(context, requestId,requestParams));
                call = homeResponseCall;
                break;

            case GET_CLUB_FEEDS:
                Call clubFeedResponseCall = getResponseFactory(context).getClubFeeds(params, getEncryptedBody(context,  requestId,requestParams));
                call = clubFeedResponseCall;
                break;

            case GET_CONTENT_ID:
                Call contentIdResponseCall = getResponseFactory(context).getContentId(params,getEncryptedBody(context, requestId,requestParams));
                call = contentIdResponseCall;
                break;

            case MERGE_FRIENDS_FEEDS:
                Call mergedFeedCall = getResponseFactory(context).mergeFriendsFeeds(params,getEncryptedBody(context,  requestId,requestParams));
                call = mergedFeedCall;
                break;

            case FETCH_STORIES:
                Call fetchStoriesCall = getResponseFactory(context).fetchStories(params,getEncryptedBody(context,  requestId,requestParams));
                call = fetchStoriesCall;
                break;

            case ADD_STORIES:
                Call addStoriesCall = getResponseFactory(context).addStories(params,getEncryptedBody(context,  requestId,requestParams));
                call = addStoriesCall;
                break;

            case MERGE_GLOBAL_FEEDS:
                Call mergedFeedGlobalCall = getResponseFactory(context).mergeGlobalFeeds(params,getEncryptedBody(context,  requestId,requestParams));
                call = mergedFeedGlobalCall;
                break;

            case GET_EXPERT_COACH_DATA:
                Call expertCoachCall = getResponseFactory(context).getUserCoachExpertData(params,getEncryptedBody(context,  requestId,requestParams));
                call = expertCoachCall;
                break;

            case DOWNLOAD_MEDITATION_FILE:
                Call req_meditation_call = getResponseFactory(context).downloadMeditationFile(params,getEncryptedBody(context,  requestId,requestParams));
                call = req_meditation_call;
                break;


            case SAVE_DOCTOR_APPOINTMENT:
                Call req_save_doctor_appointment = getResponseFactory(context).saveDoctorAppointment(params,getEncryptedBody(context, requestId,requestParams));
                call = req_save_doctor_appointment;
                break;

            case RESCHEDULE_DOCTOR_APPOINTMENT:
                Call req_reschedule_appointment = getResponseFactory(context).rescheduleDoctorAppointment(params,getEncryptedBody(context, requestId,requestParams));
                call = req_reschedule_appointment;
                break;

            case SAVE_DOCTOR_APPOINTMENT_OR_RESCHEDULE_NEW:
                // Unlike SAVE_DOCTOR_APPOINTMENT and RESCHEDULE_DOCTOR_APPOINTMENT above, which
                // take no URL argument, this id passes baseURL on to its service method.
                Call new_save_appointment_call = getResponseFactory(context).saveDoctorAppointmentOrReschedule(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = new_save_appointment_call;
                break;


            case CHECK_OTA_UPDATE_AVAILABLE:
                Call req_check_ota_update = getResponseFactory(context).checkOTAUpdateAvailable(params,getEncryptedBody(context, requestId,requestParams));
                call = req_check_ota_update;
                break;

            case VERIFY_EXISTING_USER_BY_EMAIL:
                Call req_verify_existing_user_by_email = getResponseFactory(context).verifyExistingUserByEmail(params, getEncryptedBody(context, requestId, requestParams));
                call = req_verify_existing_user_by_email;
                break;

            case EMAIL_SIGNUP:
                Call req_new_email_signup = getResponseFactory(context).newEmailSignUp(params, getEncryptedBody(context, requestId, requestParams));
                call = req_new_email_signup;
                break;

            case USER_EXTEND_VERIFIED_ACTIVATION_CODE:
                Call req_user_extend_verifiied_activation_code = getResponseFactory(context).userExtendVerifiedActivationCode(params, getEncryptedBody(context, requestId, requestParams));
                call = req_user_extend_verifiied_activation_code;
                break;

            case VERIFY_ACTIVATION_CODE:
                Call req_verify_activation_code = getResponseFactory(context).verifyActivationCode(CommonMethods.getBaseUrl(context) + "user/isvalidactivationcode", params, getEncryptedBody(context, requestId, requestParams));
                call = req_verify_activation_code;
                break;

            case FETCH_THYROCARE_PRODUCT_LIST:
                Call req_fetch_thyrocare_product_list = getResponseFactory(context).fetchThyrocareProductList(params, getEncryptedBody(context, requestId, requestParams));
                call = req_fetch_thyrocare_product_list;
                break;

            case FETCH_THYROCARE_PRODUCT_DETAILS:
                Call req_fetch_thyrocare_product_details = getResponseFactory(context).fetchThyrocareProductDetails(params, getEncryptedBody(context, requestId, requestParams));
                call = req_fetch_thyrocare_product_details;
                break;

            case BOOK_THYROCARE_TEST:
                Call req_book_thyrocare_test = getResponseFactory(context).bookThyrocareTest(params, getEncryptedBody(context, requestId, requestParams));
                call = req_book_thyrocare_test;
                break;

            case RESEND_VERIFICATION_EMAIL:
                Call req_resend_verification_email = getResponseFactory(context).resendVerificationEmail(params, getEncryptedBody(context, requestId, requestParams));
                call = req_resend_verification_email;
                break;

            case CHECK_EMAIL_VERIFICATION:
                Call req_check_email_verification = getResponseFactory(context).checkEmailVerification(params, getEncryptedBody(context, requestId, requestParams));
                call = req_check_email_verification;
                break;

            case FETCH_LOGGING_PAGE:
                Call fetchCallPage = getResponseFactory(context).fetchLoggingPage(params, getEncryptedBody(context, requestId, requestParams));
                call = fetchCallPage;
                break;

            case SAVE_LOGGING_PAGE:
                Call saveCallPage_with_default_logger = getResponseFactory(context).saveLoggingPage(params, getEncryptedBody(context, requestId, requestParams));
                call = saveCallPage_with_default_logger;
                break;


            case SEND_LOCATION_TIMEZONE:
                // requestParams is passed as is, not through getEncryptedBody, so this endpoint
                // receives the caller's map unchanged. Routing it through getEncryptedBody would
                // change what is sent for this id.
                Call send_location = getResponseFactory(context).sendLocation(params, requestParams);
                call = send_location;
                break;

            case PINNING_GALRIDEX:
                // Passes requestParams directly, like SEND_LOCATION_TIMEZONE above.
                Call pinning_galridex = getResponseFactory(context).pinningGalriDex(params, requestParams);
                call = pinning_galridex;
                break;

            case FETCH_CRASH_SCREEN_DATA:
                Call crash_screen = getResponseFactory(context).fetch_crash_screen_data(params, getEncryptedBody(context, requestId, requestParams));
                call = crash_screen;
                break;

            case WEATHER_API:
                // This id reads four values straight out of requestParams and casts each one to
                // String. A value of any other type throws ClassCastException here, and a missing
                // key yields null, which is passed on as is. params is not used and
                // getEncryptedBody is not called. requestParams itself must not be null.
                String key = (String) requestParams.get("key");
                String q = (String) requestParams.get("q");
                String days = (String) requestParams.get("days");
                String aqi = (String) requestParams.get("aqi");
                Call weather_api = getResponseFactory(context).weatherResponse(key, q, days, aqi);
                call = weather_api;
                break;

            case WEATHER_API_OPEN_WEATHER:
                // Keys are read as exactly location and APPID, and the lookup is case-sensitive,
                // so a value stored under appid comes back null. As with the other weather id,
                // params and getEncryptedBody are bypassed, and a non-String value throws
                // ClassCastException.
                String location = (String) requestParams.get("location");
                String appid = (String) requestParams.get("APPID");
                Call weather_api_open = getResponseFactory(context).weatherResponseOpenWeather(location,appid);
                call = weather_api_open;
                break;

            case GENERATE_PRESIGNED_URL:
                String req_generate_url = LambdaEndPoint.getLamdaUrls(context, "https://apiv8.example/generate_presigned_url");
                Call generate_url = getResponseFactory(context).generate_presigned_url(req_generate_url,params, getEncryptedBody(context, requestId, requestParams));
                call = generate_url;
                break;

            case GENERATE_PUBLIC_PRESIGNED_URL:
                String req_generate_url_public = LambdaEndPoint.getLamdaUrls(context, "https://apiv8.example/generate_public_presigned_url");
                Call generate_url_public = getResponseFactory(context).generate_public_presigned_url(req_generate_url_public,params, getEncryptedBody(context, requestId, requestParams));
                call = generate_url_public;
                break;

            case FETCH_EMAIL_SETTINGS:
                Call email_settings = getResponseFactory(context).fetchEmailSettings(params, getEncryptedBody(context, requestId, requestParams));
                call = email_settings;
                break;
            case UNLINK_DEVICE:
                Call devices = getResponseFactory(context).unlinkDevice(params, getEncryptedBody(context, requestId, requestParams));
                call = devices;
                break;
            case CHECK_DEVICE_AVAILABILITY:
                Call check_devices = getResponseFactory(context).checkDeviceAvailability(params, getEncryptedBody(context, requestId, requestParams));
                call = check_devices;
                break;
            case LINK_DEVICE:
                Call link_devices = getResponseFactory(context).linkDevice(params, getEncryptedBody(context, requestId, requestParams));
                call = link_devices;
                break;
            case CHANGE_USER_PASSWORD:
                Call change_password = getResponseFactory(context).changeUserPassword(params, getEncryptedBody(context, requestId, requestParams));
                call = change_password;
                break;
            case FETCH_CONSENT_TEXT:
                Call consent_text = getResponseFactory(context).fetchConsentText(params, getEncryptedBody(context, requestId, requestParams));
                call = consent_text;
                break;
            case CHANGE_USER_EMAIL:
                Call change_user_email = getResponseFactory(context).changeUserEmail(params, getEncryptedBody(context, requestId, requestParams));
                call = change_user_email;
                break;
            case PRIVACY_SETTINGS:
                Call privacy_settings = getResponseFactory(context).privacySettings(params, getEncryptedBody(context, requestId, requestParams));
                call = privacy_settings;
                break;
            case EDIT_USER_PREFERENCES:
                Call edit_user_preferences = getResponseFactory(context).editUserPreferences(params, getEncryptedBody(context, requestId, requestParams));
                call = edit_user_preferences;
                break;
            case COACH_CALL_SELECTED_LATER:
                Call coach_call_selected_later = getResponseFactory(context).coachCallSelectedLater(params, getEncryptedBody(context, requestId, requestParams));
                call = coach_call_selected_later;
                break;
            case SET_USER_GOALS:
                Call set_user_goals = getResponseFactory(context).setUserGoals(params, getEncryptedBody(context, requestId, requestParams));
                call = set_user_goals;
                break;
            case ASK_EXPERT_QUESTIONS_LIST:
                Call question_list = getResponseFactory(context).askExpertQuestionsList(params, getEncryptedBody(context, requestId, requestParams));
                call = question_list;
                break;
            case ASK_EXPERT_FETCH_QUESTION_TYPES:
                Call question_type = getResponseFactory(context).askExpertFetchQuestionTypes(params, getEncryptedBody(context, requestId, requestParams));
                call = question_type;
                break;
            case ASK_EXPERT_ASK_EXPERT_QUESTION:
                Call question_expert = getResponseFactory(context).askExpertAskExpertQuestion(params, getEncryptedBody(context, requestId, requestParams));
                call = question_expert;
                break;
            case ASK_EXPERT_EXPERT_QUESTION_EDIT:
                Call question_edit = getResponseFactory(context).askExpertExpertQuestionEdit(params, getEncryptedBody(context, requestId, requestParams));
                call = question_edit;
                break;
            case ASK_EXPERT_FETCH_QUESTION_BY_ID:
                Call fetch_question_id = getResponseFactory(context).fetchExpertQuestionById(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_question_id;
                break;
            case ASK_EXPERT_FETCH_COMMENTS_BY_ID:
                Call fetch_comment_id = getResponseFactory(context).fetchQuestionCommentsById(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_comment_id;
                break;
            case ASK_EXPERT_QUESTION_COMMENT_ADD:
                Call question_comment_addded = getResponseFactory(context).questionCommentAdd(params, getEncryptedBody(context, requestId, requestParams));
                call = question_comment_addded;
                break;
            case ASK_EXPERT_UPDATE_HUD:
                Call expert_update = getResponseFactory(context).expertUpdateHud(params, getEncryptedBody(context, requestId, requestParams));
                call = expert_update;
                break;
            case FETCH_DOCTOR_PROFILE_BY_DR_ID:
                Call fetchDoctorProfileById = getResponseFactory(context).fetchDoctorProfileById(params, getEncryptedBody(context, requestId, requestParams));
                call = fetchDoctorProfileById;
                break;
            case FETCH_DOCTOR_PROFILE_BY_APPOINTMENT_ID:
                Call fetchDoctorProfileByAppointmentId = getResponseFactory(context).fetchDoctorProfileByAppointmentId(params, getEncryptedBody(context, requestId, requestParams));
                call = fetchDoctorProfileByAppointmentId;
                break;
            case FETCH_APPOINTMENTS_BY_ID:
                Call fetchAppointmentById = getResponseFactory(context).fetchAppointmentsById(params, getEncryptedBody(context, requestId, requestParams));
                call = fetchAppointmentById;
                break;
            case ADD_TARGET_COMPLETION:
                Call addTarget = getResponseFactory(context).addTargetCompletion(params, getEncryptedBody(context, requestId, requestParams));
                call = addTarget;
                break;
            case FETCH_APP_VERSION:
                Call fetchAppVersion = getResponseFactory(context).fetchAppVersion(params, getEncryptedBody(context, requestId, requestParams));
                call = fetchAppVersion;
                break;
            case DEVICE_REGISTER:
                Call deviceRegister = getResponseFactory(context).deviceRegister(params, getEncryptedBody(context, requestId, requestParams));
                call = deviceRegister;
                break;
            case SAVE_HEART_RATE_ACTIVITY:
                String req_hearrate_url = LambdaEndPoint.getLamdaUrls(context, "heartrate/save_heartrate_activity");
                Call save_heart_rate_activity = getResponseFactory(context).saveHeartRateActivity(req_hearrate_url, params, getEncryptedBody(context, requestId, requestParams));
                call = save_heart_rate_activity;
                break;
            case UPDATE_PRIVACY:
                Call updatePrivacy = getResponseFactory(context).updatePrivacy(params, getEncryptedBody(context, requestId, requestParams));
                call = updatePrivacy;
                break;
            case UPDATE_GENERATED_FEED:
                Call updateGeneratedFeed = getResponseFactory(context).updateGeneratedFeed(params, getEncryptedBody(context, requestId, requestParams));
                call = updateGeneratedFeed;
                break;
            case FETCH_RATING_OPTIONS:
                Call fetch_rating_options = getResponseFactory(context).fetchRatingOptions(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_rating_options;
                break;
            case FETCH_GALRIDEX_CASH_EVENTS:
                Call fetch_galridex_cash_events = getResponseFactory(context).fetchGalridexCashEvents(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_galridex_cash_events;
                break;
            case SAVE_CORPORATE_PAGE_DATA:
                Call save_corporate_page_data = getResponseFactory(context).saveCorporatePageData(params, getEncryptedBody(context, requestId, requestParams));
                call = save_corporate_page_data;
                break;
            case REMOVE_FRIEND:
                Call removeFriend = getResponseFactory(context).removeFriend(params, getEncryptedBody(context, requestId, requestParams));
                call = removeFriend;
                break;
            case VISIBLE_DYNAMIC_CARD:
                Call visible_dynamic_card = getResponseFactory(context).getVisibleDynamicCards(params, getEncryptedBody(context, requestId, requestParams));
                call = visible_dynamic_card;
                break;
            case FETCH_ALL_REMINDERS:
                Call reminders = getResponseFactory(context).getAllReminders(params, getEncryptedBody(context, requestId, requestParams));
                call = reminders;
                break;
            case DELETE_REMINDERS:
                Call delete_remainders = getResponseFactory(context).deleteReminders(params, getEncryptedBody(context, requestId, requestParams));
                call = delete_remainders;
                break;
            case EDIT_REMINDERS:
                Call edit_reminders = getResponseFactory(context).editReminders(params, getEncryptedBody(context, requestId, requestParams));
                call = edit_reminders;
                break;
            case ADD_REMINDERS:
                Call add_reminders = getResponseFactory(context).addReminders(params, getEncryptedBody(context, requestId, requestParams));
                call = add_reminders;
                break;
            case SEARCH_CITY:
                Call search_city = getResponseFactory(context).searchCity(params, getEncryptedBody(context, requestId, requestParams));
                call = search_city;
                break;
            case GOOGLEFIT_LAST_SYNCDATE:
                Call syncDate = getResponseFactory(context).updateGoogleFitSyncDate(params, getEncryptedBody(context, requestId, requestParams));
                call = syncDate;
                break;
            case DEVICE_LAST_SYNCDATE:
                String update_date_url = LambdaEndPoint.getLamdaUrls(context, "user/device_last_syn_v2");
                Call update_date = getResponseFactory(context).updateDeviceSyncDate(update_date_url,params, getEncryptedBody(context, requestId, requestParams));
                call = update_date;
                break;
            case CANCEL_APPOINTMENT:
                Call cancel_appointment = getResponseFactory(context).cancelAppointment(params, getEncryptedBody(context, requestId, requestParams));
                call = cancel_appointment;
                break;
            case DOCTOR_CONSULTATION_CONSENT:
                Call doctor_consent = getResponseFactory(context).doctorConsultationConsent(params, getEncryptedBody(context, requestId, requestParams));
                call = doctor_consent;
                break;
            case SEND_DYNAMIC_CARD_ACTION_SOCIAL:
                Call send_social_action = getResponseFactory(context).sendDynamicCardActionSocial(params, getEncryptedBody(context, requestId, requestParams));
                call = send_social_action;
                break;
            case ADD_WEIGHT:
                String req_add_body_weight_url = LambdaEndPoint.getLamdaUrls(context, "weight/add_weight");
                Call add_body_weight = getResponseFactory(context).addWeight(req_add_body_weight_url,params, getEncryptedBody(context, requestId, requestParams));
                call = add_body_weight;
                break;
            case ADD_WEIGHT_MEMBER:
                Call add_body_weight_member = getResponseFactory(context).addWeightMember(params, getEncryptedBody(context, requestId, requestParams));
                call = add_body_weight_member;
                break;
            case REPLACE_WEIGHT:
                String req_replace_body_weight_url = LambdaEndPoint.getLamdaUrls(context, "weight/replace_weight");
                Call replace_body_weight = getResponseFactory(context).replaceWeight(req_replace_body_weight_url,params, getEncryptedBody(context, requestId, requestParams));
                call = replace_body_weight;
                break;
            case FETCH_HEARTRATE_DATA_SINCE:
                String req_hearrate_since_url = LambdaEndPoint.getLamdaUrls(context, "heartrate/fetch_since");
                Call heart_rat_since = getResponseFactory(context).fetchHeartRateDataSince(req_hearrate_since_url, params, getEncryptedBody(context, requestId, requestParams));
                call = heart_rat_since;
                break;
            case FETCH_HEARTRATE_DATA_RANGE:
                Call heart_rat_range = getResponseFactory(context).fetchHeartRateDataRange(params, getEncryptedBody(context, requestId, requestParams));
                call = heart_rat_range;
                break;
            case FETCH_HEARTRATE_DATA_RANGEV1:
                Call heart_rat_rangeV1 = getResponseFactory(context).fetchHeartRateDataRangeV1(params, getEncryptedBody(context, requestId, requestParams));
                call = heart_rat_rangeV1;
                break;
            case CAUSE_FETCH:
                String req_cause_fetch_url = LambdaEndPoint.getLamdaUrls(context, "cause/fetch");
                Call causeFetch = getResponseFactory(context).causeFetch(req_cause_fetch_url, params, getEncryptedBody(context, requestId, requestParams));
                call = causeFetch;
                break;
            case FETCH_APPOINTMENT_SLOTS:
                Call fetch_appoint_slots = getResponseFactory(context).fetchAppointmentSlots(baseURL, params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_appoint_slots;
                break;
            case REMOVE_CLAN:
                Call remove_clan = getResponseFactory(context).removeClan(params, getEncryptedBody(context, requestId, requestParams));
                call = remove_clan;
                break;
            case DONATE_KARMA:
                Call donate_karma = getResponseFactory(context).donateKarma(params, getEncryptedBody(context, requestId, requestParams));
                call = donate_karma;
                break;
            case DONATED_KARMA:
                String req_karma_donated_url = LambdaEndPoint.getLamdaUrls(context, "karma/donated");
                Call karma_donated = getResponseFactory(context).donatedKarma(req_karma_donated_url, params, getEncryptedBody(context, requestId, requestParams));
                call = karma_donated;
                break;
            case CAUSE_USER_CAUSE:
                Call cause_user_cause = getResponseFactory(context).causeUserCause(params, getEncryptedBody(context, requestId, requestParams));
                call = cause_user_cause;
                break;
            case GET_CLAN_USERS:
                Call get_clan_users = getResponseFactory(context).getClanUsers(params, getEncryptedBody(context, requestId, requestParams));
                call = get_clan_users;
                break;
            case ADD_TARGET:
                Call add_target = getResponseFactory(context).addTarget(params, getEncryptedBody(context, requestId, requestParams));
                call = add_target;
                break;
            case ADD_SLEEP:
                String req_add_sleep_url = LambdaEndPoint.getLamdaUrls(context, "sleep/add_sleep");
                Call call_add_sleep = getResponseFactory(context).addSleep(req_add_sleep_url, params, getEncryptedBody(context, requestId, requestParams));
                call = call_add_sleep;
                break;
            case PUSH_NOTIFICATION:
                Call push_notification = getResponseFactory(context).pushNotification(params, getEncryptedBody(context, requestId, requestParams));
                call = push_notification;
                break;
            case FETCH_KARMA_BY_DATE:
                Call karma_by_date = getResponseFactory(context).fetchKarmaByDate(params, getEncryptedBody(context, requestId, requestParams));
                call = karma_by_date;
                break;
            case LIFESTYLE_SET:
                Call lifestyle_set = getResponseFactory(context).setUserLifeStyle(params, getEncryptedBody(context, requestId, requestParams));
                call = lifestyle_set;
                break;
            case EDIT_PROFILE:
                Call edit_profile = getResponseFactory(context).editProfile(params, getEncryptedBody(context, requestId, requestParams));
                call = edit_profile;
                break;
            case ADD_NOMINEE:
                Call add_nominee = getResponseFactory(context).add_nominee(params, getEncryptedBody(context, requestId, requestParams));
                call = add_nominee;
                break;
            case ADD_NOMINEE_V2:
                Call add_nominee_v2 = getResponseFactory(context).addNomineeV2(params, getEncryptedBody(context, requestId, requestParams));
                call = add_nominee_v2;
                break;
            case REPLACE_SLEEP:
                String req_replace_sleep_url = LambdaEndPoint.getLamdaUrls(context, "sleep/replace_sleep");
                Call replace_call_sleep = getResponseFactory(context).replaceSleep(req_replace_sleep_url, params, getEncryptedBody(context, requestId, requestParams));
                call = replace_call_sleep;
                break;
            case FEEDBACK_RATING:
                Call feedback_rating = getResponseFactory(context).feedbackRating(params, getEncryptedBody(context, requestId, requestParams));
                call = feedback_rating;
                break;
            case RATE_SESSION:
                Call rate_session = getResponseFactory(context).rateSession(params, getEncryptedBody(context, requestId, requestParams));
                call = rate_session;
                break;
            case FETCH_DYNAMIC_CARDS_STRUCTURE:
                Call fetch_dynamic_cards_structure = getResponseFactory(context).fetchDynamicCardsStructure(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_dynamic_cards_structure;
                break;
            case CITY_SEARCH:
                Call city_search = getResponseFactory(context).citySearch(params, getEncryptedBody(context, requestId, requestParams));
                call = city_search;
                break;
            case FAT_SEACRET_SEARCH:
                // These four ids pass nothing but baseURL, and both params and requestParams are
                // ignored. Every value the request needs has to be contained in baseURL already.
                Call fatsecret_search = getResponseFactory(context).getFatSecretSearchData(baseURL);
                call = fatsecret_search;
                break;
            case FAT_SECRET_GET_BY_ID:
                Call fatsecret_get_by_id = getResponseFactory(context).getFatSecretGetById(baseURL);
                call = fatsecret_get_by_id;
                break;
            case FAT_SECRET_INITIAL_SEARCH:
                Call search_initial = getResponseFactory(context).getSearchInitialResponse(baseURL);
                call = search_initial;
                break;
            case FAT_SECRET_SUGGESION:
                Call suggestion_response = getResponseFactory(context).getSuggestionsResponse(baseURL);
                call = suggestion_response;
                break;
            case GOOGLE_LOCALITY_SEARCH:
                // Copies every entry of params into the caller's requestParams, changing that map
                // in place. A key present in both maps ends up with the params value, because put
                // overwrites. Both maps must be non-null and requestParams must be mutable, or the
                // loop throws. After the merge only requestParams is passed on, without
                // getEncryptedBody.
                for (String k : params.keySet()) {
                    requestParams.put(k, params.get(k));
                }

                Call localityCall = getResponseFactory(context).localitySearch(requestParams);
                call = localityCall;
                break;
            case REFER_AND_EARN:
                Call refer_and_earn = getResponseFactory(context).referAndEarn(params, getEncryptedBody(context, requestId, requestParams));
                call = refer_and_earn;
                break;
            case GET_GALRIDEX_CASH_DETAILS:
                Call galridex_cash_details = getResponseFactory(context).getGalriDexCashDetails(params, getEncryptedBody(context, requestId, requestParams));
                call = galridex_cash_details;
                break;
            case GET_GALRIDEX_CASH_STATEMENT:
                Call galridex_cash_statement = getResponseFactory(context).getGalriDexCashStatement(params, getEncryptedBody(context, requestId, requestParams));
                call = galridex_cash_statement;
                break;
            case FAMILY_VALIDATE_FAMILY_CODE:
                Call final_call = getResponseFactory(context).familyValidateFamilyCode(params, getEncryptedBody(context, requestId,requestParams));
                call = final_call;
                break;
            case APPLY_FAMILY_CODE:
                Call final_req_Call = getResponseFactory(context).applyFamilyCode(params, getEncryptedBody(context, requestId,requestParams));
                call = final_req_Call;
                break;
            case FAMILY_ADD_MEMBER:
                Call final_obj_Call = getResponseFactory(context).familyAddFamily(params, getEncryptedBody(context, requestId,requestParams));
                call = final_obj_Call;
                break;
            case UPLOAD_FAMILY_BACKDROP:
                Call final_obj_ = getResponseFactory(context).uploadFamilyBackdrop(params, getEncryptedBody(context, requestId,requestParams));
                call = final_obj_;
                break;
            case DISMISS_CARD:
                Call object_response = getResponseFactory(context).familyDismissCard(params, getEncryptedBody(context, requestId,requestParams));
                call = object_response;
                break;
            case SAVE_FEEDBACK:
                Call final_list_Call_ = getResponseFactory(context).cardSaveFeedback(params, getEncryptedBody(context, requestId,requestParams));
                call = final_list_Call_;
                break;
            case GALRIDEX_CASH:
                String req_galridex_cash_url = LambdaEndPoint.getLamdaUrls(context, "goqiicash/fetch_galridex_cash_balance");
                Call galridexCashBalance = getResponseFactory(context).getGalriDexCash(req_galridex_cash_url, params, getEncryptedBody(context, requestId,requestParams));
                call = galridexCashBalance;
                break;
            case GOOGLE_LOCALITY_SEARCH_BY_LATLNG:
                // Same merge as the locality search above. params entries overwrite same-named
                // keys in the caller's requestParams, which is modified in place and then passed
                // alone, without getEncryptedBody.
                for (String k : params.keySet()) {
                    requestParams.put(k, params.get(k));
                }

                Call localityCallByLatLng = getResponseFactory(context).localitySearchFromLatLong(requestParams);
                call = localityCallByLatLng;
                break;
            case GET_GENERATED_FEED_FETCH_BY_RANGE:
                Call activityfeed_by_range = getResponseFactory(context).getGeneratedFeedByRange(params, getEncryptedBody(context,  requestId,requestParams));
                call = activityfeed_by_range;
                break;
            case GET_GENERATED_FEED_FETCH_SINCE:
                Call activityfeed_since = getResponseFactory(context).getGeneratedFeedSince(params, getEncryptedBody(context, requestId,requestParams));
                call = activityfeed_since;
                break;
            case FETCH_GENERATED_FEED_DETAILS_BY_ID:
                Call activity_details = getResponseFactory(context).fetchGeneratedFeedDetailById(params, getEncryptedBody(context, requestId,requestParams));
                call = activity_details;
                break;
            case FETCH_HABIT_DISCUSSION_BY_ID:
                Call habitDiscussion_details = getResponseFactory(context).fetchHabitDiscussionById(params,getEncryptedBody(context, requestId,requestParams));
                call = habitDiscussion_details;
                break;
            case CONVERSATION_BOOKMARK_MULTIPLE:
                Call conversation_bookmark_multiple = getResponseFactory(context).conversationBookmarkMultiple(params, getEncryptedBody(context, requestId,requestParams));
                call = conversation_bookmark_multiple;
                break;
            case REMOVE_CONVERSATION_BOOKMARK:
                Call remove_conversation_bookmark = getResponseFactory(context).removeConversationBookmark(params, getEncryptedBody(context, requestId,requestParams));
                call = remove_conversation_bookmark;
                break;
            case INIT_PAYMENT:
                // callStoreApi is a generic entry point. The endpoint is chosen entirely by the
                // URL string, so many ids below differ only in the path appended to getBaseUrl. A
                // mistyped path still compiles and simply reaches a different endpoint.
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/initiate_payment_v2", params, getEncryptedBody(context, requestId,requestParams));
                break;
            case CHAT_LIKE_UNLIKE:
                Call chatLikeUnLike = getResponseFactory(context).chatLikeUnlike(params, getEncryptedBody(context, requestId,requestParams));
                call = chatLikeUnLike;
                break;
            case LOG_GENERATED_FEED:
                Call log_generated_feed = getResponseFactory(context).logGeneratedFeed(params, getEncryptedBody(context, requestId,requestParams));
                call = log_generated_feed;
                break;

            case REDEEM_CASH_CARD:
                Call redeem_cash_card = getResponseFactory(context).redeemCash(params, getEncryptedBody(context, requestId,requestParams));
                call = redeem_cash_card;
                break;

            case STORE_CARD:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_product_details", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case STORE_ADD_TO_CART:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/update_cart_v2", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case FETCH_POST_STEPS_THEME:
                Call fetch_post_steps_theme = getResponseFactory(context).fetchPostStepsTheme(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_post_steps_theme;
                break;

            case SEND_GENERIC_BUTTON_RESPONSE:
                Call send_generic_button_response = getResponseFactory(context).saveInterest(params, getEncryptedBody(context, requestId,requestParams));
                call = send_generic_button_response;
                break;

            // verifyMobile serves three ids with different URLs: user/verify_mobile here, a login
            // path under sso/ for CHECK_EMAIL, and the caller's baseURL for VERIFY_MOBILE_NEW. The
            // URL alone decides which endpoint is reached.
            case VERIFY_MOBILE:
                Call verify_mobile = getResponseFactory(context).verifyMobile(CommonMethods.getBaseUrl(context) + "user/verify_mobile", params, getEncryptedBody(context, requestId, requestParams));
                call = verify_mobile;
                break;

            case CHECK_EMAIL:
                // Reuses verifyMobile with a login path, so the method name does not restrict
                // which endpoint it can reach.
                Call check_email = getResponseFactory(context).verifyMobile(CommonMethods.getBaseUrl(context) + "sso/galridex_login", params, getEncryptedBody(context, requestId, requestParams));
                call = check_email;
                break;

            case WALLET_FORGOT_MPIN:
                Call wallet_forgot_mpin = getResponseFactory(context).wallet_forgot_mpin(params, getEncryptedBody(context, requestId, requestParams));
                call = wallet_forgot_mpin;
                break;

            case WALLET_RESEND_PIN:
                Call wallet_resend_pin = getResponseFactory(context).wallet_resend_mpin(params, getEncryptedBody(context, requestId, requestParams));
                call = wallet_resend_pin;
                break;

            case UHT_TOKEN_USER_SET_NEW_PIN:
                Call uht_token_user_set_new_pin = getResponseFactory(context).uht_token_user_set_new_pin(params, getEncryptedBody(context, requestId, requestParams));
                call = uht_token_user_set_new_pin;
                break;

            case VERIFY_MOBILE_V3:
                Call verify_mobile_V3 = getResponseFactory(context).verifyMobileV3(CommonMethods.getBaseUrl(context) + "user/verify_mobile_v3", params, getEncryptedBody(context, requestId, requestParams));
                call = verify_mobile_V3;
                break;

            case VERIFY_MOBILE_NEW:
                // The whole URL comes from baseURL here, so whatever the caller passed, including
                // null, goes straight to verifyMobile.
                Call verify_mobile_NEW = getResponseFactory(context).verifyMobile(baseURL, params, getEncryptedBody(context, requestId, requestParams));
                call = verify_mobile_NEW;
                break;

            case ON_CALL_OTP:
                // callOtp is shared with ON_CALL_OTP_UHT below, and only the path after getBaseUrl
                // differs between them.
                Call on_call_otp = getResponseFactory(context).callOtp(CommonMethods.getBaseUrl(context) + "user/on_call_otp", params, getEncryptedBody(context, requestId, requestParams));
                call = on_call_otp;
                break;


            case ON_CALL_OTP_UHT:
                Call on_call_otp_uth = getResponseFactory(context).callOtp(CommonMethods.getBaseUrl(context) + "web3/wallet_on_call_mpin", params, getEncryptedBody(context, requestId, requestParams));
                call = on_call_otp_uth;
                break;

            case VERIFY_LOGIN:
                Call verify_login = getResponseFactory(context).verifyOTP(CommonMethods.getBaseUrl(context) + "sso/verify_login", params, getEncryptedBody(context, requestId, requestParams));
                call = verify_login;
                break;

            case VERIFY_SSO_TOKEN:
                // Passes requestParams directly rather than a getEncryptedBody result, the same as
                // the location and pinning ids.
                Call verify_sso_token = getResponseFactory(context).verify_sso_token(params, requestParams);
                call = verify_sso_token;
                break;

            case VERIFY_OTP_V3:
                Call verify_otp_V3 = getResponseFactory(context).verifyOTPV3(CommonMethods.getBaseUrl(context) + "flow/verify_otp_v3", params, getEncryptedBody(context, requestId, requestParams));
                call = verify_otp_V3;
                break;

            case NEW_USER:
                Call new_user = getResponseFactory(context).newUser(baseURL, params, getEncryptedBody(context, requestId, requestParams));
                call = new_user;
                break;

            case ADD_EMAIL:
                Call add_email = getResponseFactory(context).addEmail(params, getEncryptedBody(context, requestId, requestParams));
                call = add_email;
                break;

            case VERIFY_OTP_INSIDE_APP:
                Call verify_otp_in_app = getResponseFactory(context).verifyOTPInApp(baseURL, params, getEncryptedBody(context, requestId, requestParams));
                call = verify_otp_in_app;
                break;

            case WALLET_VERIFY_OTP_MPIN:
                Call wallet_verify_otp_mpin = getResponseFactory(context).wallet_verify_otp_mpin(params, getEncryptedBody(context, requestId, requestParams));
                call = wallet_verify_otp_mpin;
                break;

            case ACCEPT_REJECT_API:
                final Call final_accep_reject_Call = getResponseFactory(context).galridexClanRequestAcceptReject(params, getEncryptedBody(context, requestId,requestParams));
                call = final_accep_reject_Call;
                break;

            case FETCH_CART:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_cart_v2", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case INITIATE_CART_PAYMENT:
                // Copies requestParams into a new HashMap so that removing productsJson leaves the
                // caller's map untouched. A null requestParams makes the HashMap constructor throw
                // NullPointerException. For a map holding productsJson plus two other keys, the
                // copy holds just the two other keys.
                Map<String, Object> requestParamsCart = new HashMap<String, Object>(requestParams);
                requestParamsCart.remove("productsJson");
                // The copy without productsJson goes in as its own argument, but getEncryptedBody
                // still receives the original requestParams, so the body is built with
                // productsJson included. Passing requestParamsCart to getEncryptedBody as well
                // would drop that key from the body too.
                call = getResponseFactory(context).initiateCartPayment(CommonMethods.getBaseUrl(context) + "store/initiate_cart_payment", requestParamsCart, params, getEncryptedBody(context, requestId,requestParams));
                break;


            case FETCH_FAMILY_COMPONENTS:
                Call fetch_family_components = getResponseFactory(context).fetchFamilyComponents(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_family_components;
                break;

            case SEARCH_FAMILY_MEMBER:
                Call memberResponseCall = getResponseFactory(context).searchFamilyMember(params, getEncryptedBody(context, requestId,requestParams));
                call = memberResponseCall;
                break;

            case INVITE_MEMBER_VIA_FORM:
                Call inviteUserCall = getResponseFactory(context).inviteFamilyMemberViaForm(params, getEncryptedBody(context, requestId,requestParams));
                call = inviteUserCall;
                break;

            case INVITE_MEMBER_VIA_SEARCH:
                Call inviteUserCallSearch = getResponseFactory(context).inviteFamilyMemberViaSearch(params, getEncryptedBody(context, requestId,requestParams));
                call = inviteUserCallSearch;
                break;

            case ACCEPT_REJECT_FAMILY_INVITE:
                Call respondCall = getResponseFactory(context).acceptRejectFamilyInvite(params, getEncryptedBody(context, requestId,requestParams));
                call = respondCall;
                break;

            case FETCH_PENDING_FAMILY_INVITES:
                Call pendingInvites = getResponseFactory(context).fetchPendingFamilyInvites(params, getEncryptedBody(context, requestId, requestParams));
                call = pendingInvites;
                break;

            case RESEND_FAMILY_INVITE:
                Call resend = getResponseFactory(context).resendFamilyInvite(params, getEncryptedBody(context, requestId, requestParams));
                call = resend;
                break;

            case CANCEL_FAMILY_MEMBER:
                Call cancel = getResponseFactory(context).cancelFamilyMember(params, getEncryptedBody(context, requestId, requestParams));
                call = cancel;
                break;

            case FETCH_SELECTABLE_MEMBER:
                Call fetchMemberCall = getResponseFactory(context).fetchSelectableMembers(params, getEncryptedBody(context, requestId, requestParams));
                call = fetchMemberCall;
                break;

            case FETCH_APP_IMAGES:
                Call app_images = getResponseFactory(context).fetchAppImages(baseURL, params, getEncryptedBody(context, requestId, requestParams));
                call = app_images;
                break;

            case CREDIT_DAILY_BONUS:
                final Call bonus = getResponseFactory(context).creditDailyBonus(params, getEncryptedBody(context, requestId, requestParams));
                call = bonus;
                break;

            case FETCH_ENTRY_POINT_DATA:
                final Call score = getResponseFactory(context).fetchEntryPointData(params, getEncryptedBody(context, requestId, requestParams));
                call = score;
                break;

            case FETCH_EARNING_SCORE_DETAILS:
                final Call scoreData = getResponseFactory(context).fetchEarningScoreDetails(params, getEncryptedBody(context, requestId, requestParams));
                call = scoreData;
                break;

            case PROGRESS_OVERVIEW:
                final Call progressCall = getResponseFactory(context).progressOverview(params, getEncryptedBody(context, requestId, requestParams));
                call = progressCall;
                break;

            case MY_LOG_REPORT:
                final Call mylog = getResponseFactory(context).myLogReport(params, getEncryptedBody(context, requestId, requestParams));
                call = mylog;
                break;

            case GET_HEALTH_SCORE:
                final Call health_score = getResponseFactory(context).getHealthScore(params, getEncryptedBody(context, requestId, requestParams));
                call = health_score;
                break;

            case APP_MODULE_ANALYTICS:
                final Call app_module_analytics = getResponseFactory(context).appModuleAnalytics(params, getEncryptedBody(context, requestId, requestParams));
                call = app_module_analytics;
                break;

            case STORE_FETCH_RECOMMENDATION:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_recommendation_v2", params, getEncryptedBody(context, requestId,requestParams));
                break;
            case ADD_VIDEO_COMMENT:
                final Call addvideocommentcall = getResponseFactory(context).addVideoComment(params, getEncryptedBody(context, requestId,requestParams));
                call = addvideocommentcall;
                break;

            case ADD_VIDEO_LIKE:
                final String addVideoLikeUrl = LambdaEndPoint.getLamdaUrls(context, "videocontroler/addvideolike");
                final Call addvideocall = getResponseFactory(context).addVideoLike(addVideoLikeUrl, params, getEncryptedBody(context, requestId,requestParams));
                call = addvideocall;
                break;

            case ADD_VIDEO_VIEW_COUNT:

                final Call addViewCount = getResponseFactory(context).addVideoViewCount(params, getEncryptedBody(context, requestId,requestParams));
                call = addViewCount;
                break;

            case HEALTH_STORE_HOME_COMPONENTS:
                Call call_store_home_components = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_store_home_components", params, getEncryptedBody(context, requestId,requestParams));
                call = call_store_home_components;
                break;

            case CHALLENGE_LISTING_V3:
                Call challengeListV3 = getResponseFactory(context).challengeFullLeaderboardV3(params, getEncryptedBody(context, requestId,requestParams));
                call = challengeListV3;
                break;

            case FETCH_STICKERS:
                Call stickers = getResponseFactory(context).fetchStickers(params, getEncryptedBody(context, requestId,requestParams));
                call = stickers;
                break;


            case GALRIDEX_PLAY_HOME_COMPONEMTS:
                final Call homeComponentCall = getResponseFactory(context).fetchGalridexPlayHomeComponents(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = homeComponentCall;
                break;
            case GALRIDEX_PLAY_QUIZ_TAB_COMPONEMTS:
                final Call quizTabCall = getResponseFactory(context).fetchGalridexPlayQuizTabComponents(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quizTabCall;
                break;
            case CHAT_DATA:
                final Call fetchChatCall = getResponseFactory(context).fetchChatData(baseURL,params,getEncryptedBody(context, requestId,requestParams));
                call = fetchChatCall;
                break;
            case FETCH_APPOINTMENT_DETAILS:
                final Call fetchAppt = getResponseFactory(context).fetchAppointmentData(baseURL,params,getEncryptedBody(context, requestId,requestParams));
                call = fetchAppt;
                break;
            case VITAL_DATA:
                final Call vitalCall = getResponseFactory(context).fetchVitalData(baseURL,params,getEncryptedBody(context, requestId,requestParams));
                call = vitalCall;
                break;

            case CHAT_BOOKMARK_OR_LIKE:
                final Call like = getResponseFactory(context).addChatBookmarkOrLike(baseURL,params,getEncryptedBody(context, requestId,requestParams));
                call = like;
                break;

            case CHAT_ANSWER:
                final Call chatAnswer = getResponseFactory(context).submitChatAnswerData(baseURL,params,getEncryptedBody(context, requestId,requestParams));
                call = chatAnswer;
                break;

            // Reuses submitChatAnswerData with the same argument shape as CHAT_ANSWER, so the
            // endpoint reached depends only on baseURL and the body.
            case CHAT_CONVERSATION:
                final Call chatConversation = getResponseFactory(context).submitChatAnswerData(baseURL,params,getEncryptedBody(context, requestId,requestParams));
                call = chatConversation;
                break;

            case GALRIDEX_PLAY_COMPONEMTS:
                final Call galridexProgramCall = getResponseFactory(context).fetchGalridexPlayComponents(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = galridexProgramCall;
                break;
            case GALRIDEX_PLAY_SEARCH:
                final Call galridexSearchCall = getResponseFactory(context).fetchGalridexPlaySearch(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = galridexSearchCall;
                break;

            case FETCH_HABIT_FOLLOWERS:
                final Call json_followers = getResponseFactory(context).fetchHabitFollowers(params, getEncryptedBody(context, requestId,requestParams));
                call = json_followers;
                break;
            case FETCH_HABIT_LEADERBOARD:
                final Call json_leaderboard = getResponseFactory(context).fetchHabitLeaderboard(params, getEncryptedBody(context, requestId,requestParams));
                call = json_leaderboard;
                break;
            case FETCH_HABIT_DISCUSSION:
                final Call json_discussion = getResponseFactory(context).fetchHabitDiscussion(params, getEncryptedBody(context, requestId,requestParams));
                call = json_discussion;
                break;
            case FETCH_GROUPED_NOTIFICATION:
                final Call jsonObjectCall = getResponseFactory(context).fetchGroupedNotification(params, getEncryptedBody(context, requestId,requestParams));
                call = jsonObjectCall;
                break;

            case UPDATE_TAP_STATUS:
                final Call tap = getResponseFactory(context).updateTapStatus(params,getEncryptedBody(context, requestId,requestParams));
                call = tap;
                break;

            case EDIT_HABIT_DISCUSSION:
                final Call editCall = getResponseFactory(context).editHabitDiscussion(params,getEncryptedBody(context, requestId,requestParams));
                call = editCall;
                break;

            case UPDATE_LIVE_VIEW_COUNT:
                final String viewCountUrl = LambdaEndPoint.getLamdaUrls(context, "videocontroler/addviewstartdropoff");
                final Call viewCall = getResponseFactory(context).updateLiveViewCount(viewCountUrl, params,getEncryptedBody(context, requestId,requestParams));
                call = viewCall;
                break;

            case ADD_VIDEO_REMINDER:
                final Call addReminderCall = getResponseFactory(context).addVideoReminder(params,getEncryptedBody(context, requestId,requestParams));
                call = addReminderCall;
                break;

            case DELETE_VIDEO_REMINDER:
                final Call deleteReminderCall = getResponseFactory(context).deleteVideoReminder(params,getEncryptedBody(context, requestId,requestParams));
                call = deleteReminderCall;
                break;

            case HEALTH_STORE_COMPONENTS:
                Call call_store_components = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_store_components_v2", params, getEncryptedBody(context, requestId,requestParams));
                call = call_store_components;
                break;

            case LOG_APP_ISSUE:
                Call call_log_app_issue = getResponseFactory(context).logAppIssue(params, getEncryptedBody(context, requestId,requestParams));
                call = call_log_app_issue;
                break;

            case REFERRAL_INFO:
                Call referral_info = getResponseFactory(context).referralInfo(params, getEncryptedBody(context, requestId,requestParams));
                call = referral_info;
                break;
            case SUBMIT_HRA:
                call = getResponseFactory(context).getHRAScore(params, getEncryptedBody(context, requestId,requestParams));
                break;
            case SUBMIT_ALLAINZ_HRA:
                call = getResponseFactory(context).getHRAScoreForAllianz(params, getEncryptedBody(context, requestId,requestParams));
                break;

            case CHALLENGES_LANDING_SCREEN:
                Call challengesLandingScreen = getResponseFactory(context).getLandingPage(params, getEncryptedBody(context, requestId,requestParams));
                call = challengesLandingScreen;
                break;

            case DOWNLOAD_FORM:
                Call downloadFormCall = getResponseFactory(context).downloadForm(params, getEncryptedBody(context, requestId,requestParams));
                call = downloadFormCall;
                break;

            case FETCH_STREAMER_PROFILE:
                Call fetchStreamerProfileCall = getResponseFactory(context).fetchStreamerProfile(params, getEncryptedBody(context, requestId,requestParams));
                call = fetchStreamerProfileCall;
                break;

            case ADD_FOLLOWER:
                Call addFollowerCall = getResponseFactory(context).addFollower(params, getEncryptedBody(context, requestId,requestParams));
                call = addFollowerCall;
                break;

            case ADD_KEYS:
                Call addKeysCall = getResponseFactory(context).addKeys(CommonMethods.getBaseUrl(context) + "quizcontroler/add_keys", params, getEncryptedBody(context, requestId,requestParams));
                call = addKeysCall;
                break;

            case BUY_KEYS:
                Call buyKeysCall = getResponseFactory(context).buyKeys(CommonMethods.getBaseUrl(context) + "quizcontroler/buy_keys", params, getEncryptedBody(context, requestId,requestParams));
                call = buyKeysCall;
                break;

            case REMOVE_FOLLOWER:
                Call removeFollowerCall = getResponseFactory(context).removeFollower(params, getEncryptedBody(context, requestId,requestParams));
                call = removeFollowerCall;
                break;

            case UPDATE_NOTIFICATION_STATUS_TO_SERVER:
                // Clears the caller's requestParams map in place, so any later read of that map by
                // the caller finds it empty. An unmodifiable map makes clear() throw
                // UnsupportedOperationException, and a null one throws NullPointerException. No
                // body is built for this id: getEncryptedBody is not called, and only baseURL and
                // params reach the service method.
                requestParams.clear();
                Call updateNotificationStatus = getResponseFactory(context).updateNotificationStatusTosServer(baseURL, params);
                call = updateNotificationStatus;
                break;

            case FETCH_CHALLENGES_LIST:
                Call challengesListCall = getResponseFactory(context).getChallengesList(params, getEncryptedBody(context, requestId,requestParams));
                call = challengesListCall;
                break;

            case FETCH_REWARD:
                Call fetchRewardCall = getResponseFactory(context).fetchReward(params,getEncryptedBody(context, requestId,requestParams));
                call = fetchRewardCall;
                break;

            case CHALLENGE_LISTING_VIEW_ALL:
                Call challengesListingCall = getResponseFactory(context).getChallengeListingViewAll(params, getEncryptedBody(context, requestId,requestParams));
                call = challengesListingCall;
                break;

            case CHALLENGE_INSIGHT_V3:
                Call challengesInsightCall = getResponseFactory(context).challengeInsightV3(params, getEncryptedBody(context, requestId,requestParams));
                call = challengesInsightCall;
                break;

            case JOIN_CHALLENGE_BY_ID:
                Call joinChallengeCall = getResponseFactory(context).joinChallengeById(params, getEncryptedBody(context, requestId,requestParams));
                call = joinChallengeCall;
                break;

            case GENERIC_FETCH_TABS:
                final Call tabsCall = getResponseFactory(context).genericFetchTabs(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = tabsCall;
                break;

            case FETCH_CHALLENGE_BY_ID:
                Call fetchChallengeIdCall = getResponseFactory(context).fetchChallengeById(params, getEncryptedBody(context, requestId,requestParams));
                call = fetchChallengeIdCall;
                break;

            case FETCH_CORPORATE_DETAIL_BY_ID:
                Call fetchCorporateIdCall = getResponseFactory(context).fetchCorporateDetailById(params, getEncryptedBody(context, requestId,requestParams));
                call = fetchCorporateIdCall;
                break;

            case INVITE_FRIEND_BY_ID:
                Call inviteFriendByIdCall = getResponseFactory(context).inviteFriend(params, getEncryptedBody(context, requestId,requestParams));
                call = inviteFriendByIdCall;
                break;

            case INVITE_FRIEND_FOR_QUIZ_CHALLENGE:
                Call invite = getResponseFactory(context).inviteFriendForQuizChallenge(params, getEncryptedBody(context, requestId,requestParams));
                call = invite;
                break;

            case CLAP:
                Call clapCall = getResponseFactory(context).clap(params, getEncryptedBody(context, requestId,requestParams));
                call = clapCall;
                break;
            case APPLY_COUPON:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/apply_discount", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case INITIATE_PARTIAL_CART_PAYMENT:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/initiate_partial_cart_payment_uht", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case FETCH_RELATED_PRODUCT:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_related_product", params, getEncryptedBody(context, requestId,requestParams));
                break;
            case REDEEM_PRODUCT:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/redeem_product", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case FETCH_STREAMERS:
                final Call streamerCall = getResponseFactory(context).fetchStreamers(params, getEncryptedBody(context, requestId,requestParams));
                call = streamerCall;
                break;

            case FOLLOW_STREAMERS_ONBOARDING:
                final Call streamerFollowCall = getResponseFactory(context).followStreamers(params, getEncryptedBody(context, requestId,requestParams));
                call = streamerFollowCall;
                break;

            case UPDATE_ONBOARDING_SETTINGS:
                final Call settingsCall = getResponseFactory(context).updateOnboardingSettings(params, getEncryptedBody(context, requestId,requestParams));
                call = settingsCall;
                break;

            case MODULER_JSON:

                final Call moduler_json = getResponseFactory(context).modulerJson(params, getEncryptedBody(context, requestId, requestParams));
                call = moduler_json;
                break;


            case STORE_FETCH_ADDRESSES:

                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_addresses", params, getEncryptedBody(context, requestId,requestParams));
                break;


            case STORE_ADD_ADDRESS:

                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/add_address", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case STORE_EDIT_ADDRESS:

                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/edit_address", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case STORE_REMOVE_ADDRESS:

                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/remove_address", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case STORE_FETCH_MY_ORDERS:

                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_my_orders_v2", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case STORE_CHECK_PINCODE_SPECIFIC_PRODUCTS:

                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/check_pincode_specific_products", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case LOG_DEVICE_IDENTIFIER:
                Call logDeviceIdentifierCall = getResponseFactory(context).logDeviceIdentifier(params, getEncryptedBody(context, requestId,requestParams));
                call = logDeviceIdentifierCall;
                break;

            /*Challenges video*/
            case FETCH_VIDEO_OBJECT:
                Call fetchVideoCall = getResponseFactory(context).fetchVideoObject(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = fetchVideoCall;
                break;

            /*GENERIC HOME PAGE*/
            case GENERIC_HOME_PAGE_v1:
                Call fetchHomeCall = getResponseFactory(context).generic_home_page_top(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = fetchHomeCall;
                break;

            /*Video Rating*/
            case VIDEO_RATING:
                Call videoRating = getResponseFactory(context).videoRating(params, getEncryptedBody(context, requestId,requestParams));
                call = videoRating;
                break;

            /*VIdeo Suggestion*/
            case FETCH_VIDEO_SUGGESTION:
                Call fetch_suggested_videos = getResponseFactory(context).get_suggested_videos(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_suggested_videos;
                break;

            case FETCH_PAGE_BY_FEATURES:
                Call fetch_page_by_feature = getResponseFactory(context).fetchPageByFeatures(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_page_by_feature;
                break;

            case VIEW_PLAN_DETAILS:
                Call view_plan = getResponseFactory(context).viewPlanDetail(params, getEncryptedBody(context, requestId,requestParams));
                call = view_plan;
                break;

            /*Tutorial*/
            case FETCH_TUTORIAL:
                // fetchTutorial is shared with FETCH_UHT_TUTORIAL below. The two ids differ only
                // in the path prefix appended to getBaseUrl.
                Call fetch_Tutorial_url= getResponseFactory(context).fetchTutorial(CommonMethods.getBaseUrl(context) + "generic/fetch_tutorial", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_Tutorial_url;
                break;

            case FETCH_UHT_TUTORIAL:
                Call fetch_Uht_Tutorial_url= getResponseFactory(context).fetchTutorial(CommonMethods.getBaseUrl(context) + "web3/fetch_tutorial", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_Uht_Tutorial_url;
                break;

            /*Video User Details*/

            case VIDEO_USER_NETWORK_DETAILS:
                Call url_call = getResponseFactory(context).send_user_network_info(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = url_call;
                break;

            /*Activity Feedback*/
            case ACTIVITY_FEEDBACK:
                Call activity_feedback_call  = getResponseFactory(context).activityFeedback(params, getEncryptedBody(context, requestId,requestParams));
                call = activity_feedback_call;
                break;

            /*Previous HRA*/
            case ALLIANZ_PREVIOUS_HRA:
                Call previous_hra_call  = getResponseFactory(context).getPreviousHra(params, getEncryptedBody(context, requestId,requestParams));
                call = previous_hra_call;
                break;

            case FETCH_REWARD_DETAIL:
                Call fetch_reward_detail  = getResponseFactory(context).fetchRewardDetail(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_reward_detail;
                break;

            case RATE_APP:
                Call rate_app  = getResponseFactory(context).rateApp(params, getEncryptedBody(context, requestId,requestParams));
                call = rate_app;
                break;

            case REFER_APP:
                Call refer_app  = getResponseFactory(context).referApp(params, getEncryptedBody(context, requestId,requestParams));
                call = refer_app;
                break;

            //call schedule appointment
            case CALL_SCHEDULE_APPOINTMENT:
                Call schedule_call = getResponseFactory(context).scheduleCallAppointment(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = schedule_call;
                break;

            case PENDING_LIKE_UNLIKE:
                Call pending_likes  = getResponseFactory(context).pendingDoLikeUnlike(params, getEncryptedBody(context, requestId,requestParams));
                call = pending_likes;
                break;

            case ADD_TO_GROUP:
                Call add_to_group  = getResponseFactory(context).addToGroup(params, getEncryptedBody(context, requestId,requestParams));
                call = add_to_group;
                break;

            case ADD_FRIEND:
                Call add_friend  = getResponseFactory(context).addFriend(params, getEncryptedBody(context, requestId,requestParams));
                call = add_friend;
                break;

            case CHAT_BY_ID:
                Call fetch_chat_by_id  = getResponseFactory(context).fetchChateById(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_chat_by_id;
                break;

            case ADD_CHAT:
                Call add_chat  = getResponseFactory(context).addChat(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = add_chat;
                break;

            case PAYTM_RESPONSE:

                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/paytm_response_v2", params, getEncryptedBody(context, requestId,requestParams));
                break;

            case FETCH_VIDEO_COMMENTS:
                Call fetch_video_comment  = getResponseFactory(context).fetchVideoComments(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_video_comment;
                break;

            /*Fetch Home Components*/
            case FETCH_HOME_COMPONENTS:
                Call fetch_home_onmp  = getResponseFactory(context).fetchHomeComponents(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_home_onmp;
                break;

            case CURRENT_LIKE_UNLIKE:
                Call current_like_unlike  = getResponseFactory(context).currentLikeUnlike(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = current_like_unlike;
                break;

            case REMOVE_ACTIVITY_FROM_SERVER:
                Call remove_activity_v2  = getResponseFactory(context).removeActivityFromServer(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = remove_activity_v2;
                break;

            case FETCH_CORPORATE_SEARCH_PAGE:
                Call corporate_search_page = getResponseFactory(context).fetchCorporateSearchPage(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = corporate_search_page;
                break;

            case FETCH_CORPORATE_PAGE:
                Call corporate_uhealth_page = getResponseFactory(context).fetchCorporatePage(params, getEncryptedBody(context, requestId,requestParams));
                call = corporate_uhealth_page;
                break;

            case SAVE_CORPORATE_DATA:
                Call save_corporate_page = getResponseFactory(context).saveCorporateData(params, getEncryptedBody(context, requestId,requestParams));
                call = save_corporate_page;
                break;

            case UNLINK_FITBIT:
                Call unlink_fitbit_api = getResponseFactory(context).unlinkFitbit(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = unlink_fitbit_api;
                break;

            case LINK_GARMIN:
                Call linkGarmin = getResponseFactory(context).linkGarmin(params, getEncryptedBody(context, requestId,requestParams));
                call = linkGarmin;
                break;

            case VIDEO_FIREBASE_ERROR:
                // Only baseURL and the raw requestParams are passed. params is not used and
                // getEncryptedBody is not called, so anything the caller put into params is
                // dropped for this id.
                Call video_firebase_error_call = getResponseFactory(context).video_firebase_error_log(baseURL, requestParams);
                call = video_firebase_error_call;
                break;

            /*Store Support*/
            case SUPPORT_HOME_PAGE:
                Call support_home_page = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/support_home_page", params, getEncryptedBody(context, requestId,requestParams));
                call = support_home_page;
                break;

            /*Store support page for partner customers*/
            case SUPPORT_HOME_PAGE_ALLIANZ:
                Call support_home_page_allianz = getResponseFactory(context).fetchSupportPageForAllianz(params, getEncryptedBody(context, requestId,requestParams));
                call = support_home_page_allianz;
                break;

            /*Store support ticket for partner customers*/
            case SUPPORT_CREATE_TICKET_ALLIANZ:
                Call support_create_ticket_allianz = getResponseFactory(context).createTicketForAllianz(params, getEncryptedBody(context, requestId,requestParams));
                call = support_create_ticket_allianz;
                break;

            /*Create Support Ticket*/
            case SUPPORT_CREATE_TICKET:
                Call support_create_ticket = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/support_create_ticket", params, getEncryptedBody(context, requestId,requestParams));
                call = support_create_ticket;
                break;

            /*List of Tickets Support*/
            case SUPPORT_MY_TICKET:
                Call support_list_ticket = getResponseFactory(context).getMyTickets(params, getEncryptedBody(context, requestId,requestParams));
                call = support_list_ticket;
                break;

            /*List of Support Tickets*/
            case SUPPORT_LIST_TICKETS:
                Call support_list_ticket_tab_var = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/support_list_tickets", params, getEncryptedBody(context, requestId,requestParams));
                call = support_list_ticket_tab_var;
                break;

            /*Order which needs to be picked*/
            case SUPPORT_PICK_ORDER_PRODUCT:
                Call order_for_support = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/support_pick_order_product", params, getEncryptedBody(context, requestId,requestParams));
                call = order_for_support;
                break;

            case SUPPORT_TICKET_COMMENT:
                Call support_ticket_comment = getResponseFactory(context).getTicketComments(params, getEncryptedBody(context, requestId,requestParams));
                call = support_ticket_comment;
                break;

            case STORE_SUPPORT_TICKET_COMMENT:
                Call store_support_ticket_comment = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_support_comments", params, getEncryptedBody(context, requestId,requestParams));
                call = store_support_ticket_comment;
                break;

            case SUPPORT_SEND_COMMENT:
                Call send_support_comment = getResponseFactory(context).sendComment(params, getEncryptedBody(context, requestId,requestParams));
                call = send_support_comment;
                break;

            case FETCH_PAYTM_STATUS:
                Call fetch_paytm_status = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/fetch_paytm_status", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_paytm_status;
                break;

            /*Web3 APIs*/
            case UTH_ACCOUNT_WALLET:
                Call uth_account_wallet = getResponseFactory(context).uth_account_wallet(params, getEncryptedBody(context, requestId,requestParams));
                call = uth_account_wallet;
                break;
            case VERIFY_M_PIN:
                Call verify_mpin = getResponseFactory(context).verify_mpin(params, getEncryptedBody(context, requestId,requestParams));
                call = verify_mpin;
                break;
            case WEB3JWT:
                Call web3Jwt = getResponseFactory(context).web3Jwt(params, getEncryptedBody(context, requestId,requestParams));
                call = web3Jwt;
                break;
            case save_public_addr:
                Call save_public_addr = getResponseFactory(context).save_public_addr(params, getEncryptedBody(context, requestId,requestParams));
                call = save_public_addr;
                break;

            case COMPLETE_UHT_KYC:
                Call complete_uht_kyc = getResponseFactory(context).complete_uht_kyc(params, getEncryptedBody(context, requestId,requestParams));
                call = complete_uht_kyc;
                break;

            case ACTIVATE_UTH_ACCOUNT_WALLET:
                Call activate_uth_account_wallet = getResponseFactory(context).activate_uth_account_wallet(params, getEncryptedBody(context, requestId,requestParams));
                call = activate_uth_account_wallet;
                break;
            case uht_token_user_pin_reset:
                Call uht_token_user_pin_reset = getResponseFactory(context).uht_token_user_pin_reset(params, getEncryptedBody(context, requestId,requestParams));
                call = uht_token_user_pin_reset;
                break;

            /*Link Paytm Wallet*/
            case LINK_PAYTM_WALLET:
                Call linked_paytm_wallet = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/link_paytm_wallet", params, getEncryptedBody(context, requestId,requestParams));
                call = linked_paytm_wallet;
                break;

            case VALIDATE_OTP:
                Call validateOtp = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/validate_paytm_otp", params, getEncryptedBody(context, requestId,requestParams));
                call = validateOtp;
                break;

            case PAY_USING_PAYTM:
                Call pay_using_paytm = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/auto_debit_v2", params, getEncryptedBody(context, requestId,requestParams));
                call = pay_using_paytm;
                break;

            case FETCH_RAZORPAY_STATUS:
                Call fetch_razorpay_status = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "razorpay/fetch_razorpay_transaction_status_v2", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_razorpay_status;
                break;

            case REQUEST_CHECKSUM:
                Call request_checkSum = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/request_checksum", params, getEncryptedBody(context, requestId,requestParams));
                call = request_checkSum;
                break;

            case ADD_MONEY_RESPONSE:
                Call add_money_response = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/add_money_response", params, getEncryptedBody(context, requestId,requestParams));
                call = add_money_response;
                break;

            case UNLINK_PAYTM:
                Call unlink_paytm = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/unlink_paytm", params, getEncryptedBody(context, requestId,requestParams));
                call = unlink_paytm;
                break;

            case STORE_SUPPORT_SEND_COMMENT:
                Call send_support_comment_ = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/add_support_ticket_comment", params, getEncryptedBody(context, requestId,requestParams));
                call = send_support_comment_;
                break;

            case PAYMENT_CONFIG:
                Call paymentConfig = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/payment_config", params, getEncryptedBody(context, requestId,requestParams));
                call = paymentConfig;
                break;

            case STORE_SUBMIT_RATING:
                Call store_submit_rating = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/submit_rating", params, getEncryptedBody(context, requestId,requestParams));
                call = store_submit_rating;
                break;

            case FETCH_RATING_DETAIL:
                Call fetch_rating_detail = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_rating_detail", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_rating_detail;
                break;

            case STORE_CANCEL_ORDER:
                Call cancel_order = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/cancel_order", params, getEncryptedBody(context, requestId,requestParams));
                call = cancel_order;
                break;

            case FETCH_RATING_POPUP:
                Call fetch_rating_popup = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_rating_popup", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_rating_popup;
                break;

            case FETCH_PAYMENTS_PAGE:
                Call fetch_payments_page = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/fetch_payments_page", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_payments_page;
                break;

            case FETCH_RAZORPAY_ORDER_ID:
                Call fetch_order_id = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "razorpay/fetch_razorpay_orderid", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_order_id;
                break;

            case GPS_DATA:
                String gps_data_url = LambdaEndPoint.getLamdaUrls(context, "activity/gps_data");
                Call gps_data = getResponseFactory(context).sendActivityData(gps_data_url, params, getEncryptedBody(context, requestId,requestParams));
                call = gps_data;
                break;

            case UPDATE_PAYMENT_GATEWAY:
                Call update_payment_gateway = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/update_payment_gateway", params, getEncryptedBody(context, requestId,requestParams));
                call = update_payment_gateway;
                break;
            case QUIZ_JOIN_WAITING_ROOM:
                Call quiz_join_waiting_room = getResponseFactory(context).quizJoinWaitingRoom(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_join_waiting_room;
                break;
            case QUIZ_JOIN_PUBNUB:
                Call quiz_join_pubnub = getResponseFactory(context).quizJoinPubnub(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_join_pubnub;
                break;
            case QUIZ_JOIN_ONLINE:
                Call quiz_join_online = getResponseFactory(context).quizJoinOnline(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_join_online;
                break;
            case QUIZ_JOIN_OFFLINE:
                Call quiz_join_offline = getResponseFactory(context).quizJoinOffline(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_join_offline;
                break;
            case QUIZ_SUBMIT_ANSWER:
                Call quiz_submit_answer = getResponseFactory(context).quizSubmitAnswer(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_submit_answer;
                break;
            case QUIZ_HINT_USED:
                Call quiz_hint_used = getResponseFactory(context).quizHintUsed(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_hint_used;
                break;
            case WINNERS_LIST:
                Call winners_list = getResponseFactory(context).fetchWinnersList(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = winners_list;
                break;
            case QUIZ_QUIT:
                Call quiz_quit = getResponseFactory(context).quizQuit(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_quit;
                break;
            case POST_QUIZ_DEBUG_LOG:
                Call post_quiz_debug_log = getResponseFactory(context).postQuizDebugLog(params, getEncryptedBody(context, requestId,requestParams));
                call = post_quiz_debug_log;
                break;
            case POST_QUIZ_ERROR_LOG:
                Call post_quiz_error_log = getResponseFactory(context).postQuizErrorLog(params, getEncryptedBody(context, requestId,requestParams));
                call = post_quiz_error_log;
                break;
            case POST_QUIZ_MISSING_QUESTION:
                Call post_quiz_missing_question = getResponseFactory(context).postQuizMissingQuestion(CommonMethods.getBaseUrl(context) + "quizcontroler/quiz_missing_question", params, getEncryptedBody(context, requestId,requestParams));
                call = post_quiz_missing_question;
                break;

            case INVITE_INFO:
                final Call invite_info = getResponseFactory(context).callInviteInfo(params, getEncryptedBody(context, requestId,requestParams));
                call = invite_info;
                break;

            case ECG_REPORT:
                String ecgReportUrl = LambdaEndPoint.getLamdaUrls(context, "ecg/fetch_ecg_report");
                Call ecg_report = getResponseFactory(context).fetchECGReport(ecgReportUrl, params, getEncryptedBody(context, requestId,requestParams));
                call = ecg_report;
                break;

            case SEND_ECG_DATA:
                String sendRecordsEcgreportUrl = LambdaEndPoint.getLamdaUrls(context, "ecg/filter_ecg_report");
                Call sendEcgReport = getResponseFactory(context).sendECGReport(sendRecordsEcgreportUrl, params, getEncryptedBody(context, requestId,requestParams));
                call = sendEcgReport;
                break;
            case DELETE_ECG_DATA:
                Call ecgReport = getResponseFactory(context).deleteECGReport(params, getEncryptedBody(context, requestId,requestParams));
                call = ecgReport;
                break;
            case FETCH_END_POINTS:
                Call fetch_end_points = getResponseFactory(context).fetchEndPoints(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_end_points;
                break;

            case SEND_POINTS_CORRECTION:
                Call send_points_correction = getResponseFactory(context).sendPointsCorrection(CommonMethods.getBaseUrl(context) + "quizcontroler/quiz_data", params, getEncryptedBody(context, requestId,requestParams));
                call = send_points_correction;
                break;

            case FETCH_OPTIONS:
                Call delete_options = getResponseFactory(context).fetchDeleteReasons(params, getEncryptedBody(context, requestId,requestParams));
                call = delete_options;
                break;

            case JOIN_COURSE:
                Call delete_reasons = getResponseFactory(context).sendCourseEnroll(params, getEncryptedBody(context, requestId,requestParams));
                call = delete_reasons;
                break;

            /*Store filters*/
            case STORE_FETCH_FILTERS:
                Call call_store_filter = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_filters", params, getEncryptedBody(context, requestId,requestParams));
                call = call_store_filter;
                break;

            case STORE_FETCH_FILTERS_V2:
                Call call_store_filter_v2 = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_filters_v2", params, getEncryptedBody(context, requestId,requestParams));
                call = call_store_filter_v2;
                break;

            /*Course Modual*/
            case QUIZ_JOIN_COURSES:
                Call quiz_join_courses = getResponseFactory(context).quizJoinCoursesOffline(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_join_courses;
                break;
            case QUIZ_JOIN_COURSES_WAITING_ROOM:
                Call quiz_join_courses_waiting = getResponseFactory(context).quizWaitingRoomCoursesOffline(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_join_courses_waiting;
                break;

            case QUIZ_SUBMIT_ANSWER_COURSES:
                Call quiz_join_course_submit_answer = getResponseFactory(context).quizSaveAnswerCourses(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = quiz_join_course_submit_answer;
                break;
            /*Nearby*/
            case FETCH_NEARBY_PLACES:
                Call fetch_nearby_places = getResponseFactory(context).fetchNearbyPlaces(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_nearby_places;
                break;

            case FETCH_ACTIVE_PLACES:
                Call fetch_active_places = getResponseFactory(context).fetchActivePlaces(params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_active_places;
                break;

            case GALRIDEX_GO_PLACES_CHECKIN:
                Call create_checkin = getResponseFactory(context).galridexGoPlacesCheckin(params, getEncryptedBody(context, requestId,requestParams));
                call = create_checkin;
                break;

            case FETCH_HABIT_CARDS:
                Call habit_cards = getResponseFactory(context).fetchHabitsCards(baseURL, params, getEncryptedBody(context, requestId,requestParams));
                call = habit_cards;
                break;

            case POLICY_DISCOUNT:
                Call policy_discount = getResponseFactory(context).policyDiscount(params, getEncryptedBody(context, requestId,requestParams));
                call = policy_discount;
                break;

            case SEEN_BY:
                Call seenBy = getResponseFactory(context).seenBy(params, getEncryptedBody(context, requestId,requestParams));
                call = seenBy;
                break;

            case FETCH_REACTION:
                Call fetchReaction = getResponseFactory(context).fetch_reaction(params, getEncryptedBody(context, requestId,requestParams));
                call = fetchReaction;
                break;

            case ADD_REACTION:
                Call addReaction = getResponseFactory(context).add_reaction(params, getEncryptedBody(context, requestId,requestParams));
                call = addReaction;
                break;

            case FETCH_TOTAL_REACTION:
                Call total_reaction = getResponseFactory(context).fetch_total_reaction(params, getEncryptedBody(context, requestId, requestParams));
                call = total_reaction;
                break;

            case REMOVE_REACTION:
                Call removeReaction = getResponseFactory(context).remove_reaction(params, getEncryptedBody(context, requestId,requestParams));
                call = removeReaction;
                break;

            case READ_STORIES:
                Call readStories = getResponseFactory(context).readStories(params, getEncryptedBody(context, requestId,requestParams));
                call = readStories;
                break;
            
            case LIKE_STORIES:
                Call likeStories = getResponseFactory(context).likeStories(params, getEncryptedBody(context, requestId,requestParams));
                call = likeStories;
                break;

            case APPLY_STORE_CREDIT:
                Call applyCredit = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/apply_store_credit", params, getEncryptedBody(context, requestId,requestParams));
                call = applyCredit;
                break;

            case ADD_STORIES_COMMENT:
                Call addComment = getResponseFactory(context).addStoriesComment(params, getEncryptedBody(context, requestId,requestParams));
                call = addComment;
                break;

            case STORE_LIST_COUPONS:
                Call call_coupon = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/list_coupons", params, getEncryptedBody(context, requestId,requestParams));
                call = call_coupon;
                break;

            case UPDATE_WISHLIST:
                Call call_wishlist_update = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/update_wishlist", params, getEncryptedBody(context, requestId,requestParams));
                call = call_wishlist_update;
                break;

            case LIST_WISHLIST:
                Call call_wishlist_list = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/list_wishlists", params, getEncryptedBody(context, requestId,requestParams));
                call = call_wishlist_list;
                break;

            case CREATE_WISHLIST:
                Call call_wishlist_create = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/create_wishlist", params, getEncryptedBody(context, requestId,requestParams));
                call = call_wishlist_create;
                break;

            case EDIT_WISHLIST:
                Call call_wishlist_edit = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/edit_wishlist", params, getEncryptedBody(context, requestId,requestParams));
                call = call_wishlist_edit;
                break;

            // Two ids share this branch by fall-through and reach the same fetch_wishlists path.
            // requestId keeps whichever of the two values the caller passed, and that value is
            // what getEncryptedBody receives.
            case FETCH_WISHLIST:
            case FETCH_WISHLIST_HORIZONTAL:
                Call call_wishlist_fetch = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_wishlists", params, getEncryptedBody(context, requestId,requestParams));
                call = call_wishlist_fetch;
                break;

            case DELETE_WISHLIST:
                Call call_wishlist_delete = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/remove_wishlist", params, getEncryptedBody(context, requestId,requestParams));
                call = call_wishlist_delete;
                break;

            case FETCH_STORE_MENU:
                Call fetchStoreMenu = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_store_menu", params, getEncryptedBody(context, requestId,requestParams));
                call = fetchStoreMenu;
                break;

            case FETCH_PAYU_HASH:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "payu/fetch_payu_hash", params, getEncryptedBody(context, requestId, requestParams));
                break;

            case FETCH_PAYU_TRANSACTION_STATUS:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "payu/fetch_payu_transaction_status", params, getEncryptedBody(context, requestId, requestParams));
                break;

            case ADD_BOOKMARK:
                call = getResponseFactory(context).addBookmark(params, getEncryptedBody(context, requestId, requestParams));
                break;

            case REMOVE_BOOKMARK:
                call = getResponseFactory(context).removeBookmark(params, getEncryptedBody(context, requestId, requestParams));
                break;

            case FETCH_CHECKOUT_CARDS:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_checkout_cards", params, getEncryptedBody(context, requestId, requestParams));
                break;

            case REMOVE_LEAVE_MEMBER:
                call = getResponseFactory(context).callRemoveOrLeaveApi(params, getEncryptedBody(context, requestId, requestParams));
                break;

            case FETCH_DOWNLOAD_URLS:
                call = getResponseFactory(context).fetchDownloadUrls(params, getEncryptedBody(context, requestId, requestParams));
                break;

            case SUPPORT_CALL_ME_NOW:
                Call call_call_me_now=getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/call_me_now", params, getEncryptedBody(context, requestId,requestParams));
                call=call_call_me_now;
                break;

            case SUPPORT_CALL_ME_NOW_PAGE:
                Call call_call_me_now_page=getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/call_me_now_landing_page", params, getEncryptedBody(context, requestId,requestParams));
                call=call_call_me_now_page;
                break;

            case DOWNLOAD_DAY_DATA:
                Call download_day_data = getResponseFactory(context).getDataForDay(params, getEncryptedBody(context, requestId,requestParams));
                call = download_day_data;
                break;

            case DOWNLOAD_LARGE_DATA:
                String downlload_large_url = LambdaEndPoint.getLamdaUrls(context, "homescreen/fetch_by_range_s3");
                Call download_Large_data = getResponseFactory(context).getLargeData(downlload_large_url,params, getEncryptedBody(context, requestId,requestParams));
                call = download_Large_data;
                break;

            case FETCH_FILE_URL:
                String fetch_file_url = LambdaEndPoint.getLamdaUrls(context, "homescreen/fetch_file_url");
                Call fetch_file_url_call = getResponseFactory(context).getFileUri(fetch_file_url,params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_file_url_call;
                break;

            case DOWNLOAD_BAND_DAY_DATA:
                Call download_band_day_data = getResponseFactory(context).getBandDataForDay(params, getEncryptedBody(context, requestId,requestParams));
                call = download_band_day_data;
                break;

            case DOWNLOAD_BAND_LARGE_DATA:
                String downlload_large_band_url = LambdaEndPoint.getLamdaUrls(context, "homescreen/fetch_band_data_s3");
                Call download_band_Large_data = getResponseFactory(context).getBandLargeData(downlload_large_band_url,params, getEncryptedBody(context, requestId,requestParams));
                call = download_band_Large_data;
                break;

            case ACTIVITY_UPLOAD:
                call = getResponseFactory(context).activityUpload(params, getEncryptedBody(context, requestId, requestParams));
                break;

            case FETCH_WALLPAPERS:
                call = getResponseFactory(context).fetchWallpapers(params, getEncryptedBody(context, requestId, requestParams));
                break;

            case FETCH_STORE_CREDIT_PAGE:
                Call fetch_store_credit_page = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/store_credit_transactions", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_store_credit_page;
                break;

            case FETCH_ORDER_INVOICE:
                Call fetch_order_invoice = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_store_order_invoice", params, getEncryptedBody(context, requestId,requestParams));
                call = fetch_order_invoice;
                break;

            case FETCH_OFFERS:
                Call offers_for_cart = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/fetch_cart_offers", params, getEncryptedBody(context, requestId,requestParams));
                call = offers_for_cart;
                break;

            case SEND_WOMEN_SETTINGS:
                Call women_settings_send = getResponseFactory(context).womenUpdateSettings(params, getEncryptedBody(context, requestId,requestParams));
                call = women_settings_send;
                break;

            case FETCH_WOMEN_SETTINGS:
                Call women_settings_fetch = getResponseFactory(context).womenFetchSettings(params, getEncryptedBody(context, requestId,requestParams));
                call = women_settings_fetch;
                break;

            case SIMPL_CHECK_ELIGIBILITY:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "getsimpl/user_check_eligibility", params, getEncryptedBody(context,  requestId,requestParams));
                break;

            case SIMPL_CHARGE:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "getsimpl/simpl_payment_autodebit", params, getEncryptedBody(context,  requestId,requestParams));
                break;

            case SIMPL_UNLINK:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "getsimpl/user_simpl_delink", params, getEncryptedBody(context,  requestId,requestParams));
                break;


            case REWARD_CHECKOUT:
                call = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "store/reward_checkout", params, getEncryptedBody(context,  requestId,requestParams));
                break;

            // callStoreApi receives the caller's baseURL instead of getBaseUrl plus a fixed path.
            // For this id, baseURL must be the complete address, and a null value is passed
            // straight through.
            case DOWNLOAD_HTML:
                call = getResponseFactory(context).callStoreApi(baseURL, params, getEncryptedBody(context,  requestId,requestParams));
                break;

            case INITIATE_PAYTM_PAYMENT:
                Call initiate_paytm_payment = getResponseFactory(context).callStoreApi(CommonMethods.getBaseUrl(context) + "paytm/initiate_paytm_payment", params, getEncryptedBody(context, requestId, requestParams));
                call = initiate_paytm_payment;
                break;

            case FETCH_SHOTS:
                Call fetch_shorts = getResponseFactory(context).fetchShorts(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_shorts;
                break;

            case LOG_SHORTS:
                Call log_shorts = getResponseFactory(context).log_shorts(params, getEncryptedBody(context, requestId, requestParams));
                call = log_shorts;
                break;

            case WATCH_HISTORY:
                Call watch_history = getResponseFactory(context).watch_shorts_update(params, getEncryptedBody(context, requestId, requestParams));
                call = watch_history;
                break;

            case FETCH_SHORTS_URL:
                Call fetch_shorts_url = getResponseFactory(context).fetchShortsUrls(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_shorts_url;
                break;

            case FETCH_FRIEND_STATUS:
                Call friend_status = getResponseFactory(context).getFriendStatus(params, getEncryptedBody(context, requestId, requestParams));
                call = friend_status;
                break;

            case CALL_SOS:
                Call sos_new = getResponseFactory(context).callSos(params, getEncryptedBody(context, requestId, requestParams));
                call = sos_new;
                break;

            case REGISTER_UNREGISTER_THIRDPARTYAPP:
                Call thirdpartyapp = getResponseFactory(context).thirdPartyAppStatus(params, getEncryptedBody(context, requestId, requestParams));
                call = thirdpartyapp;
                break;

            case FETCH_SHORT_CARDS:
                Call short_cards = getResponseFactory(context).fetchShortCards(params, getEncryptedBody(context, requestId, requestParams));
                call = short_cards;
                break;

            case SHARE_TO_CHAT:
                Call share_to_chat = getResponseFactory(context).shareToChat(params, getEncryptedBody(context, requestId, requestParams));
                call = share_to_chat;
                break;

            case FETCH_CASH_CHEST_INFO:
                call = getResponseFactory(context).callStoreApi("goqiicash/fetch_cash_chest_info", params, getEncryptedBody(context, requestId, requestParams));
                break;

            case CLAIM_DAILY_BONUS:
                call = getResponseFactory(context).callStoreApi("goqiicash/claim_daily_bonus", params, getEncryptedBody(context, requestId, requestParams));
                break;

            case FETCH_FEEDS_MERGED:
                Call friend_feeds_merged = getResponseFactory(context).mergeFriendFeedsV1(params,getEncryptedBody(context,  requestId,requestParams));
                call = friend_feeds_merged;
                break;

            case STRIPE_PAYMENT_AUTODEBIT:
                Call stripe_autodebit = getResponseFactory(context).callStoreApi("store/stripe_payment_autodebit", params, getEncryptedBody(context, requestId, requestParams));
                call = stripe_autodebit;
                break;

            case UPDATE_CALL_STATUS:
                Call update_call_status = getResponseFactory(context).updateCallStatus(params, getEncryptedBody(context, requestId, requestParams));
                call = update_call_status;
                break;

            case FETCH_APP_SETTINGS:
                Call app_settings = getResponseFactory(context).fetchAppSettings(params, getEncryptedBody(context, requestId, requestParams));
                call = app_settings;
                break;

            case FETCH_EMAIL_INFO:
                Call email_info = getResponseFactory(context).fetchEmailInfo(params, getEncryptedBody(context, requestId, requestParams));
                call = email_info;
                break;

            case SEND_EMAIL_OTP:
                Call email_otp = getResponseFactory(context).sendEmailOtp(params, getEncryptedBody(context, requestId, requestParams));
                call = email_otp;
                break;

            case SUBMIT_EMAIL_OTP:
                Call email_otp_submit = getResponseFactory(context).submitEmailOtp(params, getEncryptedBody(context, requestId, requestParams));
                call = email_otp_submit;
                break;

            case UPDATE_CLAN:
                Call update_clan = getResponseFactory(context).updateClan(params, getEncryptedBody(context, requestId, requestParams));
                call = update_clan;
                break;

            case MODIFY_MESSAGE:
                Call modify_message = getResponseFactory(context).modifiedMessage(params, getEncryptedBody(context, requestId, requestParams));
                call = modify_message;
                break;

            case FETCH_MODIFIED_MESSAGES:
                Call fetch_modified_messages = getResponseFactory(context).fetchTotalAction(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_modified_messages;
                break;

            case ADD_SKIN_DIARY_RECORD:
                Call add_skin_diary_record = getResponseFactory(context).addSkinDiaryRecord(params, getEncryptedBody(context, requestId, requestParams));
                call = add_skin_diary_record;
                break;

            case FETCH_SKIN_DIARY_RECORDS:
                Call fetch_skin_diary_records = getResponseFactory(context).fetchSkinDiaryRecord(params, getEncryptedBody(context, requestId, requestParams));
                call = fetch_skin_diary_records;
                break;

            case DELETE_SKIN_DIARY_RECORD:
                Call delete_skin_diary_record = getResponseFactory(context).deleteSkinDiaryRecord(params, getEncryptedBody(context, requestId, requestParams));
                call = delete_skin_diary_record;
                break;

            case UPLOAD_PRESCRIPTION:
                Call save_prescription_data = getResponseFactory(context).uploadPrescription(params, getEncryptedBody(context, requestId, requestParams));
                call = save_prescription_data;
                break;

            case UPDATE_SKIN_CONDITIONS:
                Call update_skin_conditions = getResponseFactory(context).updateSkinConditions(params, getEncryptedBody(context, requestId, requestParams));
                call = update_skin_conditions;
                break;

            case PFIZER_PLAYER_CONSENT:
                Call send_player_consent = getResponseFactory(context).playerConsent(params, getEncryptedBody(context, requestId, requestParams));
                call = send_player_consent;
                break;

        }

        // This is the single exit point. Each matched case sets call and breaks to here, and an
        // unmatched id arrives with call still null.
        return call;
    }

}
