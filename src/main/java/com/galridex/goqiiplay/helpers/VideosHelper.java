/*
 * Keeps a local list of followed streamer ids as a JSON array string in preferences under
 * "key_video_subscribers_list", and pairs each change to that list with a follow or unfollow
 * network request. The subscribe and unsubscribe methods update the preference first and then send
 * ADD_FOLLOWER or REMOVE_FOLLOWER, so the local list changes even if the request later fails. A
 * code-200 reply from the plain subscribe and unsubscribe calls triggers a refresh broadcast
 * through the caller's context cast to Activity. Also holds Parcel unmarshalling utilities,
 * navigation to a streamer profile, and reporting of Firebase database errors to a configured
 * endpoint.
 */
package com.galridex.goqiiplay.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.database.DatabaseError;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.activities.StreamerProfileActivity;
import com.galridex.goqiiplay.activities.VideoListActivity;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.goqiiplay.models.response.SubscribeResponse;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Response;

public abstract class VideosHelper {
    /**
     * Reads the stored array, appends the id and writes the whole list back as JSON. It does not
     * check for duplicates, so adding 9 to "[3,5]" stores "[3,5,9]", and adding 7 to "[7]" stores
     * "[7,7]".
     */
    public static void addSubscriberToPrefs(Context context, int streamerId) {
        List<Integer> followersId = new ArrayList<>();
        String streamerIdListString = (String) CommonMethods.getPreferences(context, "key_video_subscribers_list", 2);

        if (!TextUtils.isEmpty(streamerIdListString)) {

            try {
                JSONArray jsonArray = new JSONArray(streamerIdListString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    followersId.add(jsonArray.getInt(i));
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else {
            followersId = new ArrayList<>();
        }

        followersId.add(streamerId);

        String followerArray = new Gson().toJson(followersId);
        CommonMethods.saveStringPreferences(context, "key_video_subscribers_list", followerArray);
    }

    /**
     * Returns false when nothing is stored or the string cannot be parsed; otherwise scans the
     * parsed ids for a match.
     */
    public static boolean isSubscribedToStreamer(Context context, int streamerId) {
        String streamerIdListString = (String) CommonMethods.getPreferences(context, "key_video_subscribers_list", 2);
        boolean isSubscribed = false;

        if (!TextUtils.isEmpty(streamerIdListString)) {
            try {
                JSONArray jsonArray = new JSONArray(streamerIdListString);
                List<Integer> followersId = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    followersId.add(jsonArray.getInt(i));
                }

                for (Integer id : followersId) {
                    // The Integer is unboxed here, so ids are compared by value, not by reference.
                    if (id == streamerId) {
                        isSubscribed = true;
                        break;
                    }
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        return isSubscribed;
    }

    /**
     * Removes only the first matching id, so with "[7,7]" removing 7 leaves "[7]".
     */
    public static void removeSubscriberFromPrefs(Context context, int streamerId) {
        String streamerIdListString = (String) CommonMethods.getPreferences(context, "key_video_subscribers_list", 2);
        List<Integer> followersId = new ArrayList<>();

        if (!TextUtils.isEmpty(streamerIdListString)) {
            try {
                JSONArray jsonArray = new JSONArray(streamerIdListString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    followersId.add(jsonArray.getInt(i));
                }
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }

            for (int i = 0; i < followersId.size(); i++) {
                followersId.set(i, followersId.get(i));
            }
        } else {
            followersId = new ArrayList<>();
        }

        // i is an int, so remove(i) removes by index rather than by value; the loop breaks at once
        // so the shifted indexes are never read.
        for (int i = 0; i < followersId.size(); i++) {
            if (followersId.get(i) == streamerId) {
                followersId.remove(i);
                break;
            }
        }

        // The list is written back even when no id matched, so an empty preference becomes "[]".
        String followerArray = new Gson().toJson(followersId);
        CommonMethods.saveStringPreferences(context, "key_video_subscribers_list", followerArray);
    }

    /**
     * Rewinds to position 0 so that reads start at the first unmarshalled byte; the caller owns
     * the returned Parcel and must recycle it.
     */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    public static Object unmarshall(byte[] data, Parcelable.Creator creator) {
        // Builds the object from the rewound Parcel and recycles it straight away, so the creator
        // must read everything it needs inside createFromParcel.
        Parcel parcel = unmarshall(data);
        Object result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }

    public static void subscribeToStreamer(final Context context, int streamerId) {
        // save streamer id to prefs json object
        addSubscriberToPrefs(context, streamerId);

        // The preference was already updated above, and the empty onFailure does not undo it if
        // the request fails.
        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> map = manager.getRequestQueryMap();
        map.put("profileId", streamerId);

        manager.request(context.getApplicationContext(), map, REQUEST.ADD_FOLLOWER, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {
                SubscribeResponse subscribeResponse = (SubscribeResponse) response.body();

                // Broadcasts only on a non-null body with code 200; context is cast to Activity
                // here, so a non-Activity context would throw ClassCastException.
                if (subscribeResponse != null && subscribeResponse.getCode() == 200) {
                    sendVideoRefreshBroadcast(false, (Activity) context);
                }
            }

            @Override
            public void onFailure(REQUEST requestCode, Response errorResponse) {

            }
        });
    }
    /**
     * Same local update and ADD_FOLLOWER request as subscribeToStreamer, but it also sends the
     * video id and the current user's image and name, and never broadcasts a refresh.
     */
    public static void subscribeToStreamerfromplayvideo(final Context context, int streamerId,int videoId) {
        // save streamer id to prefs json object
        addSubscriberToPrefs(context, streamerId);

        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> map = manager.getRequestQueryMap();
        map.put("profileId", streamerId);
        map.put("videoId", videoId);
        map.put("userImage", ProfileData.getUserImage(context));
        // First and last name are joined with one space, so an empty last name leaves a trailing
        // space.
        map.put("userName", ProfileData.getFirstName(context)+" "+ProfileData.getLastName(context));

        manager.request(context.getApplicationContext(), map, REQUEST.ADD_FOLLOWER, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {
                SubscribeResponse subscribeResponse = (SubscribeResponse) response.body();

                if (subscribeResponse != null) {
                    subscribeResponse.getCode();
                }
            }

            @Override
            public void onFailure(REQUEST requestCode, Response errorResponse) {

            }
        });
    }

    public static void unsubscribeFromStreamer(final Context context, int streamerId) {
        // remove streamer from prefs json object
        removeSubscriberFromPrefs(context, streamerId);

        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> map = manager.getRequestQueryMap();
        map.put("profileId", streamerId);

        // REMOVE_FOLLOWER goes out after the id has already been removed locally.
        manager.request(context.getApplicationContext(), map, REQUEST.REMOVE_FOLLOWER, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {
                SubscribeResponse subscribeResponse = (SubscribeResponse) response.body();

                if (subscribeResponse != null && subscribeResponse.getCode() == 200) {
                    VideosHelper.sendVideoRefreshBroadcast(false, (Activity) context);
                }
            }

            @Override
            public void onFailure(REQUEST requestCode, Response errorResponse) {

            }
        });
    }

    /**
     * shouldRefresh is always true; isSubscribed carries whatever the caller passes, and both
     * subscribe and unsubscribe pass false.
     */
    public static void sendVideoRefreshBroadcast(boolean isSubscribed, Activity context) {
        Intent intent = new Intent("action_update_myclass");
        intent.putExtra("isSubscribed", isSubscribed);
        intent.putExtra("shouldRefresh", true);
        context.sendBroadcast(intent);
    }

    /**
     * Shows a toast when offline; when online it opens the profile only if the context is a
     * VideoListActivity and does nothing for any other context.
     */
    public static void moveToStreamerProfile(Context context, VideoDataModel videoDataModel) {
        if (CommonMethods.isNetworkAvailable(context)) {
            if (context instanceof VideoListActivity) {
                Intent intent = new Intent(context, StreamerProfileActivity.class);
                // The profile id is concatenated with an empty string, so the extra is passed as a
                // String rather than a number.
                intent.putExtra("key_streamer_id", "" + videoDataModel.getProfileId());
                context.startActivity(intent);
            }
        } else {
            CommonMethods.shortToast(context, "No Internet Connection");
        }
    }

    /**
     * Sends the current user id and the DatabaseError code, message and details, together with the
     * caller's title and node, to the endpoint looked up under "key_video_firebase_error".
     */
    public static void logFirebaseError(Context context, String title, DatabaseError error, String node) {
        NetworkManager manager = NetworkManager.getInstance();
        Map<String, Object> map = manager.getRequestQueryMap();
        map.put("profileId", ProfileData.getUserId(context));
        map.put("errorCode", error.getCode());
        map.put("errorMeassge", error.getMessage());
        map.put("errorDetail", error.getDetails());
        map.put("title", title);
        map.put("node", node);

        String key = CommonMethods.getPlayEndpoint(context, "key_video_firebase_error");

        // This overload takes the resolved endpoint as a separate argument. Both callbacks leave
        // the reply unused, so a failed report is dropped without retry.
        manager.request(context.getApplicationContext(), key, map, REQUEST.VIDEO_FIREBASE_ERROR, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestCode, Response response) {
                String message = response.message();
            }

            @Override
            public void onFailure(REQUEST requestCode, Response errorResponse) {

            }
        });
    }
}
