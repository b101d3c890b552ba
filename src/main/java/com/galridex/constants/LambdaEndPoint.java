/*
 * Resolves a request path into the URL to call, letting a JSON endpoint map saved in preferences
 * override the default of base URL plus path. getLamdaUrls reads the text stored under
 * CommonEnviornment.KEY_END_POINTS, parses it with Gson into an EndPoints model and switches on
 * the exact path. Each known path reads one field, mostly inside a group object such as activity,
 * water or blog, and uses it only when group and field are both non-null. Unknown paths, missing
 * fields and a missing map fall back to the default, except the broker address, which falls back
 * to itself.
 */
package com.galridex.constants;

import android.content.Context;

import com.google.gson.Gson;
import com.galridex.models.endpoints.EndPoints;

/**
 * Declared abstract, so it cannot be instantiated; its only member is static and is called through
 * the class.
 */
public abstract class LambdaEndPoint {

    /**
     * Returns the override or the default for path, reading and parsing the stored map again on
     * every call, so a newly saved map takes effect on the next call with no caching. Path must
     * match a case character for character. For example, with a stored map whose water group
     * yields a non-null getAdd_water(), "water/add_water" returns that string; with no water
     * group, it returns the base URL followed by the path.
     */
    public static String getLamdaUrls(Context context, String path) {

        // Every branch below assigns urls, so this initial value is never returned.
        String urls = "";

        // Fetches the saved endpoint map as JSON text. The third argument is passed through
        // unchanged, and the cast throws ClassCastException if anything other than a String or
        // null comes back.
        String endpoints = (String) CommonMethods.getPreferences(context, CommonEnviornment.KEY_END_POINTS, 2);
        Gson gson = new Gson();
        // Gson returns null for null input, which routes to the else branch below. Text that is
        // not valid JSON for EndPoints throws JsonSyntaxException out of this method instead of
        // falling back.
        EndPoints endPointmodel = gson.fromJson(endpoints, EndPoints.class);

        // Default URL, built once before the switch so every fallback shares it. Plain
        // concatenation adds no separator: with a base ending in "/" and path "sleep/add_sleep",
        // the result is that base followed directly by "sleep/add_sleep". A null path would append
        // the text "null".
        String result = CommonMethods.getBaseUrl(context) + path;

        // Non-null means the stored text parsed, but a parsed map may still lack any group or
        // field, and each case checks those separately.
        if (endPointmodel != null) {

            // Switching on a String compares with equals, so a null path throws
            // NullPointerException here, whereas the else branch below tolerates it. Each case
            // checks the group object before the field, so a map that omits a whole group does not
            // cause a NullPointerException.
            switch (path) {

                // Activity group: this range fetch and every later activity/ case read from
                // getActivity().
                case "activity/fetch_by_range":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getFetch_by_range() != null) {
                        urls = endPointmodel.getActivity().getFetch_by_range();
                    } else {
                        urls = result;
                    }
                    break;
                // Range fetches for water, weight and sleep keep the same shape. Each of these
                // groups is also read by add, remove or replace cases further down.
                case "water/fetch_by_range":
                    if (endPointmodel.getWater() != null && endPointmodel.getWater().getFetch_by_range() != null) {
                        urls = endPointmodel.getWater().getFetch_by_range();
                    } else {
                        urls = result;
                    }
                    break;
                case "weight/fetch_by_range":
                    if (endPointmodel.getWeight() != null && endPointmodel.getWeight().getFetch_by_range() != null) {
                        urls = endPointmodel.getWeight().getFetch_by_range();
                    } else {
                        urls = result;
                    }
                    break;
                // This band key reads getFetch_activity_by_range, a field distinct from the one
                // behind band/fetch_daily_activity_range further down. Each key has its own field.
                case "band/fetch_activity_by_range":
                    if (endPointmodel.getBand() != null && endPointmodel.getBand().getFetch_activity_by_range() != null) {
                        urls = endPointmodel.getBand().getFetch_activity_by_range();
                    } else {
                        urls = result;
                    }
                    break;
                case "sleep/fetch_by_range":
                    if (endPointmodel.getSleep() != null && endPointmodel.getSleep().getFetch_by_range() != null) {
                        urls = endPointmodel.getSleep().getFetch_by_range();
                    } else {
                        urls = result;
                    }
                    break;
                // The bloodpressure group serves only this key, so a map lacking the group sends
                // it to the default.
                case "bloodpressure/fetch_bp":
                    if (endPointmodel.getBloodpressure() != null && endPointmodel.getBloodpressure().getFetch_bp() != null) {
                        urls = endPointmodel.getBloodpressure().getFetch_bp();
                    } else {
                        urls = result;
                    }
                    break;
                // The four ecg cases share getEcg(). A map that has the ecg group but only some of
                // its fields overrides those keys and leaves the rest on the default.
                case "ecg/fetch_ecg_report":
                    if (endPointmodel.getEcg() != null && endPointmodel.getEcg().getFetch_ecg_report() != null) {
                        urls = endPointmodel.getEcg().getFetch_ecg_report();
                    } else {
                        urls = result;
                    }
                    break;
                case "ecg/fetch_ecg_record_file_link":
                    if (endPointmodel.getEcg() != null && endPointmodel.getEcg().getFetch_ecg_record_file_link() != null) {
                        urls = endPointmodel.getEcg().getFetch_ecg_record_file_link();
                    } else {
                        urls = result;
                    }
                    break;
                // filter_ecg_report reads its own field, separate from fetch_ecg_report, so
                // overriding one leaves the other on the default.
                case "ecg/filter_ecg_report":
                    if (endPointmodel.getEcg() != null && endPointmodel.getEcg().getFilter_ecg_report() != null) {
                        urls = endPointmodel.getEcg().getFilter_ecg_report();
                    } else {
                        urls = result;
                    }
                    break;
                case "ecg/fetch_ecg_record_attachment":
                    if (endPointmodel.getEcg() != null && endPointmodel.getEcg().getFetch_ecg_record_attachment() != null) {
                        urls = endPointmodel.getEcg().getFetch_ecg_record_attachment();
                    } else {
                        urls = result;
                    }
                    break;

                // Each blog key maps to the blog getter named after the key's second segment,
                // covering fetching, searching, bookmarks, likes, comments and reads.
                case "blog/fetch_blog_all":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getFetch_blog_all() != null) {
                        urls = endPointmodel.getBlog().getFetch_blog_all();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/search_blog":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getSearch_blog() != null) {
                        urls = endPointmodel.getBlog().getSearch_blog();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/bookmark_blog":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getBookmark_blog() != null) {
                        urls = endPointmodel.getBlog().getBookmark_blog();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/fetch_blog_categories":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getFetch_blog_categories() != null) {
                        urls = endPointmodel.getBlog().getFetch_blog_categories();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/fetch_blog_by_id":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getFetch_blog_by_id() != null) {
                        urls = endPointmodel.getBlog().getFetch_blog_by_id();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/fetch_blog_bookmarks":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getFetch_blog_bookmarks() != null) {
                        urls = endPointmodel.getBlog().getFetch_blog_bookmarks();
                    } else {
                        urls = result;
                    }
                    break;
                // Liking and fetching likes are separate fields, as are comment_blog and
                // fetch_blog_comments. Each must be set on its own to override.
                case "blog/like_blog":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getLike_blog() != null) {
                        urls = endPointmodel.getBlog().getLike_blog();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/fetch_blog_likes":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getFetch_blog_likes() != null) {
                        urls = endPointmodel.getBlog().getFetch_blog_likes();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/comment_blog":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getComment_blog() != null) {
                        urls = endPointmodel.getBlog().getComment_blog();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/fetch_blog_comments":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getFetch_blog_comments() != null) {
                        urls = endPointmodel.getBlog().getFetch_blog_comments();
                    } else {
                        urls = result;
                    }
                    break;
                case "blog/blog_read":
                    if (endPointmodel.getBlog() != null && endPointmodel.getBlog().getBlog_read() != null) {
                        urls = endPointmodel.getBlog().getBlog_read();
                    } else {
                        urls = result;
                    }
                    break;

                // The broker key is an absolute address rather than a relative path. Its override
                // is the top-level getMqtturl field, with no group to check.
                case "tcp://broker.example:1883":
                    if (endPointmodel.getMqtturl() != null) {
                        urls = endPointmodel.getMqtturl();
                    } else {
                        // the requested broker address itself is the fallback
                        urls = path;
                    }
                    break;

                // Food getters do not follow the key: add_food_v2 reads getNewfoodLog_add and
                // replace_food_v2 reads getNewfoodLog_edit. Renaming a field in EndPoints means
                // changing the case that reads it.
                case "food/add_food_v2":
                    if (endPointmodel.getFood() != null && endPointmodel.getFood().getNewfoodLog_add() != null) {

                        urls = endPointmodel.getFood().getNewfoodLog_add();

                    } else {

                        urls = result;

                    }
                    break;
                case "food/replace_food_v2":
                    if (endPointmodel.getFood() != null && endPointmodel.getFood().getNewfoodLog_edit() != null) {

                        urls = endPointmodel.getFood().getNewfoodLog_edit();

                    } else {

                        urls = result;

                    }
                    break;
                // The fasting and recipe keys read camelCase getters from the same food group.
                // When the group is absent, all of them fall back to the default.
                case "food/fetch_fasting":
                    if (endPointmodel.getFood() != null && endPointmodel.getFood().getFetchFasting() != null) {

                        urls = endPointmodel.getFood().getFetchFasting();

                    } else {

                        urls = result;

                    }
                    break;
                case "food/fetch_recipe":
                    if (endPointmodel.getFood() != null && endPointmodel.getFood().getFetchRecipe() != null) {

                        urls = endPointmodel.getFood().getFetchRecipe();

                    } else {

                        urls = result;

                    }
                    break;
                case "food/add_fasting":
                    if (endPointmodel.getFood() != null && endPointmodel.getFood().getAddFasting() != null) {

                        urls = endPointmodel.getFood().getAddFasting();

                    } else {

                        urls = result;

                    }
                    break;
                case "food/add_recipe":
                    if (endPointmodel.getFood() != null && endPointmodel.getFood().getAddRecipe() != null) {

                        urls = endPointmodel.getFood().getAddRecipe();

                    } else {

                        urls = result;

                    }
                    break;

                // The remaining activity keys cover bulk add, comments, GPS data, edits, removals
                // and likes. All of them read from getActivity().
                case "activity/add_multiple_activity":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getAdd_multiple_activity() != null) {

                        urls = endPointmodel.getActivity().getAdd_multiple_activity();

                    } else {

                        urls = result;

                    }
                    break;
                case "activity/fetch_comments":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getFetch_comments() != null) {

                        urls = endPointmodel.getActivity().getFetch_comments();

                    } else {

                        urls = result;

                    }
                    break;

                case "activity/gps_data":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getGps_data() != null) {

                        urls = endPointmodel.getActivity().getGps_data();

                    } else {

                        urls = result;

                    }
                    break;
                case "activity/replace_activity":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getReplace_activity() != null) {

                        urls = endPointmodel.getActivity().getReplace_activity();

                    } else {

                        urls = result;

                    }
                    break;
                case "activity/remove_activity":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getRemove_activity() != null) {

                        urls = endPointmodel.getActivity().getRemove_activity();

                    } else {

                        urls = result;

                    }
                    break;
                case "activity/new_like":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getNew_like() != null) {

                        urls = endPointmodel.getActivity().getNew_like();

                    } else {

                        urls = result;

                    }
                    break;
                case "activity/unlike":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getUnlike() != null) {

                        urls = endPointmodel.getActivity().getUnlike();

                    } else {

                        urls = result;

                    }
                    break;
                case "activity/new_comment":
                    if (endPointmodel.getActivity() != null && endPointmodel.getActivity().getNew_comment() != null) {

                        urls = endPointmodel.getActivity().getNew_comment();

                    } else {

                        urls = result;

                    }
                    break;

                // These band keys cover daily activity, sleep, steps and single activity adds.
                // band/fetch_band_sleep reads from the band group, not from the sleep group used
                // by the sleep/ keys.
                case "band/fetch_daily_activity_range":
                    if (endPointmodel.getBand() != null && endPointmodel.getBand().getFetch_daily_activity_range() != null) {

                        urls = endPointmodel.getBand().getFetch_daily_activity_range();

                    } else {

                        urls = result;

                    }
                    break;
                case "band/add_daily_activity":
                    if (endPointmodel.getBand() != null && endPointmodel.getBand().getAdd_daily_activity() != null) {

                        urls = endPointmodel.getBand().getAdd_daily_activity();

                    } else {

                        urls = result;

                    }
                    break;

                case "band/fetch_band_sleep":
                    if (endPointmodel.getBand() != null && endPointmodel.getBand().getFetch_band_sleep() != null) {

                        urls = endPointmodel.getBand().getFetch_band_sleep();

                    } else {

                        urls = result;

                    }
                    break;
                case "band/add_activity":
                    if (endPointmodel.getBand() != null && endPointmodel.getBand().getAdd_activity() != null) {

                        urls = endPointmodel.getBand().getAdd_activity();

                    } else {

                        urls = result;

                    }
                    break;
                case "band/fetch_band_steps":
                    if (endPointmodel.getBand() != null && endPointmodel.getBand().getFetch_band_steps() != null) {

                        urls = endPointmodel.getBand().getFetch_band_steps();

                    } else {

                        urls = result;

                    }
                    break;

                // This single cause key reads getFetch from the cause group.
                case "cause/fetch":
                    if (endPointmodel.getCause() != null && endPointmodel.getCause().getFetch() != null) {

                        urls = endPointmodel.getCause().getFetch();

                    } else {

                        urls = result;

                    }
                    break;

                // event/add_events takes its override from the top-level getEvent_withauth field,
                // with no group to check.
                case "event/add_events":
                    if (endPointmodel.getEvent_withauth() != null) {

                        urls = endPointmodel.getEvent_withauth();

                    } else {

                        urls = result;

                    }
                    break;

                // Although this key starts with event/, its override comes from the food group's
                // getAddFoodSearch.
                case "event/add_food_data":
                    if (endPointmodel.getFood() != null && endPointmodel.getFood().getAddFoodSearch() != null) {

                        urls = endPointmodel.getFood().getAddFoodSearch();

                    } else {

                        urls = result;

                    }
                    break;
                // Same group-then-field check as above. Only this key reads from that group.
                case "goqiicash/fetch_galridex_cash_balance":
                    if (endPointmodel.getGoqiicash() != null && endPointmodel.getGoqiicash().getFetch_galridex_cash_balance() != null) {

                        urls = endPointmodel.getGoqiicash().getFetch_galridex_cash_balance();

                    } else {

                        urls = result;

                    }
                    break;


                // Saving a heart-rate activity and fetching since a point both read from
                // getHeartrate().
                case "heartrate/save_heartrate_activity":
                    if (endPointmodel.getHeartrate() != null && endPointmodel.getHeartrate().getSave_heartrate_activity() != null) {

                        urls = endPointmodel.getHeartrate().getSave_heartrate_activity();

                    } else {

                        urls = result;

                    }
                    break;
                case "heartrate/fetch_since":
                    if (endPointmodel.getHeartrate() != null && endPointmodel.getHeartrate().getFetch_since() != null) {

                        urls = endPointmodel.getHeartrate().getFetch_since();

                    } else {

                        urls = result;

                    }
                    break;

                // karma/donated reads getDonated from the karma group.
                case "karma/donated":
                    if (endPointmodel.getKarma() != null && endPointmodel.getKarma().getDonated() != null) {

                        urls = endPointmodel.getKarma().getDonated();

                    } else {

                        urls = result;

                    }
                    break;

                // The key keeps the spelling seperate_notification_count, and so does its getter.
                // A path spelled any other way misses this case and takes the default.
                case "notification/seperate_notification_count":
                    if (endPointmodel.getNotification() != null && endPointmodel.getNotification().getSeperate_notification_count() != null) {

                        urls = endPointmodel.getNotification().getSeperate_notification_count();

                    } else {

                        urls = result;

                    }
                    break;

                // The quizcontroler spelling is part of both the key and the group getter, so the
                // path must use it exactly.
                case "quizcontroler/save_quiz_answer":
                    if (endPointmodel.getQuizcontroler() != null && endPointmodel.getQuizcontroler().getSave_quiz_answer() != null) {

                        urls = endPointmodel.getQuizcontroler().getSave_quiz_answer();

                    } else {

                        urls = result;

                    }
                    break;
                // The key ends in _v2 but the getter is getDevice_last_syn, so whatever EndPoints
                // maps to that getter overrides this versioned path.
                case "user/device_last_syn_v2":
                    if (endPointmodel.getUser() != null && endPointmodel.getUser().getDevice_last_syn() != null) {

                        urls = endPointmodel.getUser().getDevice_last_syn();

                    } else {

                        urls = result;

                    }
                    break;
                // device_sensor reads getDevice_sensor from the user group, the same group as the
                // sync key above.
                case "user/device_sensor":
                    if (endPointmodel.getUser() != null && endPointmodel.getUser().getDevice_sensor() != null) {

                        urls = endPointmodel.getUser().getDevice_sensor();

                    } else {

                        urls = result;

                    }
                    break;


                // Both videocontroler keys read from getVideocontroler(), so a missing group sends
                // both to the default.
                case "videocontroler/video_user_network_details":
                    if (endPointmodel.getVideocontroler() != null && endPointmodel.getVideocontroler().getVideo_user_network_details() != null) {

                        urls = endPointmodel.getVideocontroler().getVideo_user_network_details();

                    } else {

                        urls = result;

                    }
                    break;
                case "videocontroler/addvideolike":
                    if (endPointmodel.getVideocontroler() != null && endPointmodel.getVideocontroler().getAddvideolike() != null) {

                        urls = endPointmodel.getVideocontroler().getAddvideolike();

                    } else {

                        urls = result;

                    }
                    break;
                // The water, weight and sleep write keys read add, remove and replace fields from
                // the same groups as their range fetches above.
                case "water/add_water":
                    if (endPointmodel.getWater() != null && endPointmodel.getWater().getAdd_water() != null) {

                        urls = endPointmodel.getWater().getAdd_water();

                    } else {

                        urls = result;

                    }
                    break;
                case "water/remove_water":
                    if (endPointmodel.getWater() != null && endPointmodel.getWater().getRemove_water() != null) {

                        urls = endPointmodel.getWater().getRemove_water();

                    } else {

                        urls = result;

                    }
                    break;
                case "water/replace_water":
                    if (endPointmodel.getWater() != null && endPointmodel.getWater().getReplace_water() != null) {

                        urls = endPointmodel.getWater().getReplace_water();

                    } else {

                        urls = result;

                    }
                    break;
                case "weight/remove_weight":
                    if (endPointmodel.getWeight() != null && endPointmodel.getWeight().getRemove_weight() != null) {

                        urls = endPointmodel.getWeight().getRemove_weight();

                    } else {

                        urls = result;

                    }
                    break;
                case "weight/add_weight":
                    if (endPointmodel.getWeight() != null && endPointmodel.getWeight().getAdd_weight() != null) {

                        urls = endPointmodel.getWeight().getAdd_weight();

                    } else {

                        urls = result;

                    }
                    break;
                // The sleep group serves add, remove and replace here as well as
                // sleep/fetch_by_range above, so one missing group sends all four to the default.
                case "sleep/add_sleep":
                    if (endPointmodel.getSleep() != null && endPointmodel.getSleep().getAdd_sleep() != null) {

                        urls = endPointmodel.getSleep().getAdd_sleep();

                    } else {

                        urls = result;

                    }
                    break;
                case "sleep/remove_sleep":
                    if (endPointmodel.getSleep() != null && endPointmodel.getSleep().getRemove_sleep() != null) {

                        urls = endPointmodel.getSleep().getRemove_sleep();

                    } else {

                        urls = result;

                    }
                    break;
                case "sleep/replace_sleep":
                    if (endPointmodel.getSleep() != null && endPointmodel.getSleep().getReplace_sleep() != null) {

                        urls = endPointmodel.getSleep().getReplace_sleep();

                    } else {

                        urls = result;

                    }
                    break;



                // The presigned-URL keys are absolute addresses. Their overrides come from the
                // top-level getPublicpresingned and getPrivatepresingned fields, with no group
                // check.
                case "https://apiv8.galridex.com/generate_public_presigned_url":
                    if (endPointmodel.getPublicpresingned() != null) {

                        urls = endPointmodel.getPublicpresingned();

                    } else {

                        urls = result;

                    }
                    break;
                case "https://apiv8.galridex.com/generate_presigned_url":
                    if (endPointmodel.getPrivatepresingned() != null) {

                        urls = endPointmodel.getPrivatepresingned();

                    } else {

                        urls = result;

                    }
                    break;


                // Any path without a case, including a listed key written with different letter
                // case or spacing, gets the default even when a map is stored.
                default:
                    urls = result;
                    break;

            }

        } else {
            // When nothing is stored or the stored text parses to null, every path gets base URL +
            // path, except the broker label, which is absolute and used as it is.
            if ("tcp://broker.example:1883".equals(path)) {
                urls = path;
            } else {
                urls = result;
            }
        }

        // The returned string is either an override exactly as stored, with no base URL prepended,
        // or the default. For the broker key, it may also be path itself.
        return urls;

    }
}
