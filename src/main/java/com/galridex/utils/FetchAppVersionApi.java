/*
 * Asks the server for app version info and, on a 200 reply, copies its dates and settings into
 * CardConstants statics, CommonEnviornment and shared preferences, then starts follow-up work.
 * Several "last updated" values are compared with the ones saved by the previous run, so
 * fetchEndPoints, fetchRatingOptions and fetchGalriDexCashEvents run only when the server value
 * changed or local data is missing. Cash events are written to the database by PostFetchCashTask
 * in the background, while rating options are kept as JSON in preferences. The caller's callback
 * is told the outcome after this processing.
 */
package com.galridex.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.gson.Gson;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.helpers.DownloadLottieService;
import com.galridex.models.FetchAppVersionInfo;
import com.galridex.models.FetchAppVersionResponse;
import com.galridex.models.Icons;
import com.galridex.models.ProfileData;
import com.galridex.models.goqiicash.FetchRewardCashEventsData;
import com.galridex.models.goqiicash.FetchRewardCashEventsResponse;
import com.galridex.models.goqiicash.RewardEvents;
import com.galridex.models.ratings.FetchRatingData;
import com.galridex.models.ratings.FetchRatingResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import retrofit2.Response;

public class FetchAppVersionApi {
    public FetchAppVersionApi() {
    }

    /**
     * The callback may be null. It gets onSuccess for every successful transport reply, including
     * ones whose body is null or whose code is not 200, in which case nothing is stored.
     */
    public void fetchAppVersion(final Context context, final NetworkManager.RequestCallback callback) {
        try {
            NetworkManager.getInstance().request(context, REQUEST.FETCH_APP_VERSION, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchAppVersionResponse fetchAppVersionResponse = (FetchAppVersionResponse) response.body();
                    // A null body or a code other than 200 skips all storage and follow-up
                    // requests, but the caller's callback below still runs.
                    if (fetchAppVersionResponse != null && fetchAppVersionResponse.getCode() == 200) {
                        FetchAppVersionInfo fetchAppVersionInfo = fetchAppVersionResponse.getData().getInfo();

                        // These are static fields, so each successful call overwrites them and the
                        // values last only as long as the process.
                        CardConstants.APPV_SMART_CARD_PLAYER_BUCKET = fetchAppVersionInfo.getSmartCardPlayerBucket();
                        CardConstants.APPV_APP_CARD_LAST_UPDATE = fetchAppVersionInfo.getAppCardLastUpdate();
                        CardConstants.APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE = fetchAppVersionInfo.getServerOneTimeCardLastUpdate();
                        CardConstants.APPV_RECURRING_CARD_LAST_UPDATE = fetchAppVersionInfo.getServerRecurringCardLastUpdate();
                        CardConstants.APPV_SERVER_CARD_NEXT_CALL_DURATION = fetchAppVersionInfo.getServerCardNextCallDuration();
                        CardConstants.APPV_SERVER_ACCOMPLISHMENT_LAST_UPDATE = fetchAppVersionInfo.getServerAccomplishmentLastUpdate();
                        CardConstants.APPV_SERVER_GENERATED_FEED_LAST_UPDATE = fetchAppVersionInfo.getServerGeneratedFeedLastUpdate();
                        CardConstants.APPV_MY_CARD_LAST_UPDATE = fetchAppVersionInfo.getServerMyCardLastUpdate();

                        boolean oldSteps = fetchAppVersionInfo.isOldStepsAvailable();
                        CommonMethods.saveBooleanPreferences(context, CommonEnviornment.KEY_IS_STEPS_AVAILABLE, oldSteps);
                        try{
                            // Both values arrive as strings; a null or non-numeric value throws,
                            // is logged, and leaves the earlier values in place, and if the first
                            // parse fails the second is not attempted.
                            CardConstants.HRA_CURRENT_VERSION = Integer.parseInt(fetchAppVersionInfo.getHraCurrentVersion());
                            CardConstants.HRA_TYPE = Integer.parseInt(fetchAppVersionInfo.getMyHRAType());
                        }catch (Exception e){
                            CommonMethods.printStackTrace(e);
                        }

                        String serverRatingLastUpdate = fetchAppVersionInfo.getServerRatingLastUpdate();
                        fetchAppVersionInfo.getHeartCareStatus();
                        String gameLink = fetchAppVersionInfo.getGameLink();
                        String appImageLastUpdated = fetchAppVersionInfo.getUserAppImagesLastUpdatedDate();
                        String endPointsLastUpdated = fetchAppVersionInfo.getEndPointLastUpdatedDate();
                        // A null endpoint date is compared and saved as the empty string.
                        if (endPointsLastUpdated == null)
                            endPointsLastUpdated = "";

                        CommonEnviornment.STORE_POPULAR_SEARCHES_LAST_UPDATED = fetchAppVersionInfo.getStorePopularSearchLastUpdatedDate();

                        // The old dates are read before the new ones overwrite these same keys a
                        // few lines down, so the reward-event check can still compare old against
                        // new.
                        String KEY_OLD_REWARD_POINT_DATE = (String) CommonMethods.getPreferences(context, "key_reward_point_last_updated_date", 2);
                        String KEY_OLD_PAYMENT_HOME_PAGE_DATE = (String) CommonMethods.getPreferences(context, "PAYMENT_HOME_PAGE_LAST_UPDATED_DATE", 2);

                        CommonMethods.saveStringPreferences(context, "KEY_GAME_LINK", gameLink);
                        CommonMethods.saveBooleanPreferences(context, CommonEnviornment.KEY_IS_STEPS_AVAILABLE, oldSteps);
                        String KEY_NEW_REWARD_POINT_DATE = fetchAppVersionInfo.getRewardPointLastUpdatedDate();
                        String KEY_NEW_PAYMENT_HOME_PAGE_DATE = fetchAppVersionInfo.getPaymentHomePageLastUpdatedDat();
                        CommonMethods.saveStringPreferences(context, "key_reward_point_last_updated_date", KEY_NEW_REWARD_POINT_DATE);
                        CommonMethods.saveStringPreferences(context, "PAYMENT_HOME_PAGE_LAST_UPDATED_DATE", KEY_NEW_PAYMENT_HOME_PAGE_DATE);
                        CommonMethods.saveStringPreferences(context, "key_support_type", fetchAppVersionInfo.getSupportType());
                        CommonMethods.saveStringPreferences(context, "daily_chest_position", fetchAppVersionInfo.getDailyChestPosition());
                        CommonMethods.saveStringPreferences(context, "daily_chest_type", fetchAppVersionInfo.getDailyChestType());


                        ((String) CommonMethods.getPreferences(context, "key_user_images_last_updated", 2)).equalsIgnoreCase(appImageLastUpdated);

                        // The saved value is read before the save just below; doing the save first
                        // would make both sides always equal and endpoints would never be
                        // refetched.
                        if (!((String) CommonMethods.getPreferences(context, "end_point_last_updated_date", 2)).equalsIgnoreCase(endPointsLastUpdated)) {
                            // Users for whom this ProfileData check is true never refetch
                            // endpoints.
                            if (!ProfileData.isAllianzUser(context)) {
                                CommonMethods.fetchEndPoints(context);
                            }
                        }

                        // Saved after the comparison so the next call compares against this
                        // reply's dates.
                        CommonMethods.saveStringPreferences(context, "key_user_images_last_updated", appImageLastUpdated);
                        CommonMethods.saveStringPreferences(context, "end_point_last_updated_date", endPointsLastUpdated);

                        String rateUsOptionsUpdatedTime = (String) CommonMethods.getPreferences(context, "key_rating_option_updated_time", 2);
                        String rateUsOptionsResponse = (String) CommonMethods.getPreferences(context, "key_rating_option", 2);
                        // Skipped entirely for users matching either ProfileData check.
                        if (!ProfileData.isAllianzUser(context) && !ProfileData.isPfizerUser(context)) {
                            // Rating options are refetched when none are cached or the saved time
                            // differs from the server's; only fetchRatingOptions saves the new
                            // time, so the cache counts as current only after that request
                            // succeeds.
                            if (TextUtils.isEmpty(rateUsOptionsResponse) || !rateUsOptionsUpdatedTime.equals(serverRatingLastUpdate))
                                fetchRatingOptions(context);
                        }
                        // The cash-event refresh runs only when feature 32768 is active.
                        if(CommonMethods.isFeatureActive(32768)){
                            // Refetches when the server date is missing or empty, differs from the
                            // date saved before this call, or the database holds no reward events.
                            // Example: saved and server dates equal but an empty table still
                            // triggers a fetch.
                            if (KEY_NEW_REWARD_POINT_DATE == null || KEY_NEW_REWARD_POINT_DATE.isEmpty() || !KEY_OLD_REWARD_POINT_DATE.equals(KEY_NEW_REWARD_POINT_DATE) || !DatabaseHandler.getInstance(context.getApplicationContext()).hasRewardEventsCount()) {
                                fetchGalriDexCashEvents(context);
                            }
                        }



                        // The food screens read their option menus and insights from this reply.
                        CommonMethods.saveStringPreferences(context, "foodLogMenus", new Gson().toJson(fetchAppVersionResponse));
                        CommonMethods.printLog("d", "FetchAppVersionApi", "Successful");

                        // Icons, when present, go to the animation download service as an intent
                        // extra; skipped when the reply has none.
                        Icons icons = fetchAppVersionResponse.getData().getIcons();
                        if(icons != null) {
                            Intent downloadAnimations = new Intent(context, DownloadLottieService.class);
                            downloadAnimations.putExtra("images", icons);
                            context.startService(downloadAnimations);
                        }
                    }
                    // Runs for every successful transport reply, after any storage above.
                    if (callback != null) callback.onSuccess(request, response);
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // Failures are passed through unchanged and nothing is stored.
                    if (callback != null) callback.onFailure(request, response);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * On a 200 reply with data, replaces the stored reward cash events through PostFetchCashTask;
     * any other reply leaves the database untouched.
     */
    public final void fetchGalriDexCashEvents(Context context) {


        NetworkManager.getInstance().request(context, REQUEST.FETCH_GALRIDEX_CASH_EVENTS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchRewardCashEventsResponse FetchRewardCashEventsResponse = (FetchRewardCashEventsResponse) response.body();
                if (FetchRewardCashEventsResponse != null && FetchRewardCashEventsResponse.getCode() == 200) {
                    FetchRewardCashEventsData data = FetchRewardCashEventsResponse.getData();
                    if (data != null) {
                        ArrayList<RewardEvents> rewardPoints = data.getEvents();
                        // Moves the database work off the callback into a background task.
                        PostFetchCashTask postFetchCashTask = new PostFetchCashTask(context, rewardPoints);
                        postFetchCashTask.execute();
                    }

                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // Only logs. Because fetchAppVersion has already saved the new reward date, a
                // later check retries only if the table is still empty or the server date changes
                // again.
                if (response != null && response.errorBody() != null) {
                    CommonMethods.printLog("e", "Error", response.errorBody().toString());
                }
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to the outer object; the Context is held
     * weakly so a finished screen can be collected, and the work is skipped if it already was.
     */
    public static class PostFetchCashTask extends AsyncTask<Void, Void, Void> {

        public final WeakReference<Context> context;
        public final ArrayList<RewardEvents> rewardEvents;

        public PostFetchCashTask(Context context, ArrayList<RewardEvents> rewardEvents) {
            this.context = new WeakReference<>(context);
            this.rewardEvents = rewardEvents;
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = this.context.get();
            if (context != null) {
                // Delete runs before insert so the table ends up holding exactly this reply's
                // events rather than old and new together.
                DatabaseHandler.getInstance(context).deleteAllGalridexCashEvents();
                DatabaseHandler.getInstance(context).insertCashRewardEvents(rewardEvents);
            }
            return null;
        }
    }

    /**
     * Caches rating options as Gson JSON together with their last-updated time, which
     * fetchAppVersion compares against the server's rating date on its next run.
     */
    public final void fetchRatingOptions(final Context context) {
        NetworkManager.getInstance().request(context, REQUEST.FETCH_RATING_OPTIONS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchRatingResponse data = (FetchRatingResponse) response.body();
                if (data != null && data.getCode() == 200) {
                    Gson gson = new Gson();
                    FetchRatingData resultData = data.getData();
                    String lastUpdatedTime = resultData.getLastUpdatedTime();
                    String json = gson.toJson(resultData);
                    // JSON and time are saved together so the cache and its timestamp describe the
                    // same reply.
                    CommonMethods.saveStringPreferences(context, "key_rating_option", json);
                    CommonMethods.saveStringPreferences(context, "key_rating_option_updated_time", lastUpdatedTime);
                    CommonMethods.printLog("v", "rating option response=", "" + response);
                }
            }

            // A failure stores nothing, so the old cache and time stay, and the next version check
            // asks again while they differ from the server.
            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }
}
