/*
 * Declares a Retrofit service interface in which each abstract method describes one HTTP request:
 * its method, its target and the headers, body, query or multipart parts it carries. The target is
 * a fixed relative path, a fixed absolute URL, or a url the caller passes in. Retrofit builds the
 * implementation at runtime, and calling a method only returns an unsent Call; the request runs on
 * execute() or enqueue(). Most methods share one shape: a header map plus a RequestBody the caller
 * has already encoded, with the reply converted to EncryptedResponse. The rest send typed Map
 * bodies, query parameters or multipart uploads and parse their replies into their own response
 * classes. No state is held here; the base URL, HTTP client, interceptors and converters all come
 * from the Retrofit instance that creates the proxy.
 */
package com.network;

import com.branoza.models.OpenWeatherResponse;
import com.galridex.doctor.model.AddHealthRecordFileModel;
import com.galridex.foodlogrevamp.fatsecretapi.models.SearchInitialResponse;
import com.galridex.foodlogrevamp.fatsecretapi.models.SearchSuggestionsResponse;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Response;
import com.galridex.foodlogrevamp.models.FoodGetByIdRespModel;
import com.galridex.models.BaseResponse;
import com.galridex.models.PinningResponse;
import com.galridex.models.SendLocationResponse;
import com.galridex.models.ServerResponse;
import com.galridex.models.goqiigo.PlacesResponse;
import com.galridex.models.healthstore.GoogleLatLongSearchResponse;
import com.galridex.models.healthstore.GooglePlaceSearchResponse;
import com.galridex.models.login.VerifyOTPResponse;
import com.galridex.models.weather.WeatherResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Package-private, so only code in com.network can name this type or ask Retrofit for it. Retrofit
 * checks a method's annotations the first time that method is called on the proxy, unless eager
 * validation was turned on when the Retrofit instance was built. A bad annotation therefore shows
 * up as an exception at that first call rather than at startup.
 */
interface APIFactory {

    @GET
    Call<SearchInitialResponse> getSearchInitialResponse(@Url String url);

    /**
     * Same request shape as the initial search call; only the type the converter builds from the
     * reply differs. On a non-2xx status Retrofit skips the converter, so Response.body() is null
     * and the raw reply is left in errorBody().
     */
    @GET
    Call<SearchSuggestionsResponse> getSuggestionsResponse(@Url String url);

    /**
     * The caller builds this search URL, so paging or filter values travel as query text inside
     * it. A Call returned here can be executed or enqueued only once; a retry needs clone(), which
     * gives a fresh Call for the same URL.
     */
    @GET
    Call<SearchV2Response> getFatSecretSearchData(@Url String url);

    /**
     * The lookup by id uses the same free-form GET, so the caller must place the id in the URL. If
     * the reply cannot be converted into FoodGetByIdRespModel, execute() throws and enqueue()
     * reports the error to onFailure; the body does not come back as null.
     */
    @GET
    Call<FoodGetByIdRespModel> getFatSecretGetById(@Url String url);

    /**
     * Each entry of the header map becomes one request header, with its value turned into text by
     * Retrofit's string conversion, which falls back to toString(). A null map, or a null key or
     * value inside it, makes Retrofit throw IllegalArgumentException when the request is built. A
     * Content-Type entry is parsed as a media type and overrides the RequestBody's own type, and a
     * malformed value throws. The RequestBody itself is sent as given, without any converter.
     */
    @POST("user/fetch_thyrocare_home")
    Call<EncryptedResponse> galridexRetrieveTyrocarePackagesTests(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The url argument chooses the endpoint for each call, relative or absolute, while the headers
     * and body follow the same rules as the fixed-path calls. For example, a relative value a/b
     * with a base path of /api/ is sent to /api/a/b.
     */
    @POST
    Call<EncryptedResponse> getGalriDexCash(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @Multipart
    @POST("user/add_health_record_files_multipart")
    Call<AddHealthRecordFileModel> uploadHealthRecordsMultiPart(@HeaderMap Map<String, Object> params, @PartMap Map<String, RequestBody> body, @Part List<MultipartBody.Part> part);

    /**
     * The converter configured on the Retrofit instance produces EncryptedResponse; this interface
     * does nothing to the reply itself. A 204 or 205 status gives a successful Response whose body
     * is null, and the converter does not run.
     */
    @POST("user/call_status")
    Call<EncryptedResponse> userCallStatus(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Sends the same kind of multipart request as the health-record upload, but the reply is
     * parsed into ServerResponse. Changing the return type changes only how the reply is read, not
     * what is sent.
     */
    @Multipart
    @POST("band/add_exercise")
    Call<ServerResponse> uploadExerciseMultiPart(@HeaderMap Map<String, Object> params, @PartMap Map<String, RequestBody> body, @Part List<MultipartBody.Part> part);

    /**
     * Retrofit requires the base URL to end in a slash and rejects one without it when the
     * Retrofit instance is built, before any fixed path here is used.
     */
    @POST("user/fetch_thyrocare_product_list")
    Call<EncryptedResponse> fetchThyrocareProductList(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Differs from the product-list call only in its path. Both take an already encoded
     * RequestBody, so the caller sets the body's media type, and a Content-Type entry in the
     * header map overrides it.
     */
    @POST("user/fetch_thyrocare_product_details")
    Call<EncryptedResponse> fetchThyrocareProductDetails(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The path has no leading slash, so it is appended to the base URL's path. With a base path of
     * /api/ the request goes to /api/user/generate_standard_habits; a leading slash would drop
     * /api/ and start at the host root instead.
     */
    @POST("user/generate_standard_habits")
    Call<EncryptedResponse> createStandardHabits(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The body does not pass through any converter. A RequestBody with no media type is therefore
     * sent with no Content-Type unless the header map adds one.
     */
    @POST("user/fetch_final_checkout_details")
    Call<EncryptedResponse> fetchFinalCheckoutDetails(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Each call sends the full header map the caller built for it. Retrofit keeps nothing between
     * calls, so an entry left out of the map is simply absent from that request.
     */
    @POST("user/fetch_user_habit_details")
    Call<EncryptedResponse> fetchHabitDetails(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Passing a null RequestBody does not fail when this method is called, because Retrofit builds
     * the request only on execute() or enqueue(). At that point execute() throws
     * IllegalArgumentException, while enqueue() reports it to onFailure.
     */
    @POST("glucose/add_glucose")
    Call<EncryptedResponse> addGlucose(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Pairs with the sync-date post further down, which uses a different fixed path. The two are
     * separate Calls and Retrofit does not order them, so any required sequence is up to the
     * caller.
     */
    @POST("band/add_googlefit_data")
    Call<EncryptedResponse> add_googlefit_data(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * linkDevice and unlinkDevice have the same parameter types and differ only in path, so
     * calling the wrong one still compiles; the path is the only thing that tells the two requests
     * apart.
     */
    @POST("user/link_device")
    Call<EncryptedResponse> linkDevice(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * This is not the endpoint used by privacySettings, which posts to notification/privacy. Both
     * have the same signature, so the path is the only difference.
     */
    @POST("user/update_privacy")
    Call<EncryptedResponse> updatePrivacy(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/unlink_device")
    Call<EncryptedResponse> unlinkDevice(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * updateCallStatus (daily/update_call) and userCallStatus (user/call_status) have identical
     * signatures but reach different paths.
     */
    @POST("daily/update_call")
    Call<EncryptedResponse> updateCallStatus(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/whats_new")
    Call<EncryptedResponse> whatsNew(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("logging/fetch_logging_page")
    Call<EncryptedResponse> fetchLoggingPage(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Fetching and saving the logging page are two independent Calls. Saving does not reread the
     * page, so a caller that wants the stored result issues the fetch again.
     */
    @POST("logging/save_logging_page")
    Call<EncryptedResponse> saveLoggingPage(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * These fixed-path renewal calls sit beside a url-driven renewals method further down. They
     * follow the same header and body rules, but the url-driven one can target any path the caller
     * passes.
     */
    @POST("user/galridex_renewals_recuring")
    Call<EncryptedResponse> galridexRenewalsRecuring(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/galridex_user_plan")
    Call<EncryptedResponse> galridexUserPlan(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/galridex_renewals_plan")
    Call<EncryptedResponse> galridexRenewalPlan(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("notification/fetch_user_notification")
    Call<EncryptedResponse> fetchUserNotification(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("food/add_suggestion")
    Call<EncryptedResponse> missingFood(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * fetchHeartRateDataRange and its V1 sibling take identical arguments and differ only by the
     * _v1 suffix in the path, so the choice of method alone picks the server version.
     */
    @POST("heartrate/fetch_by_range")
    Call<EncryptedResponse> fetchHeartRateDataRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("heartrate/fetch_by_range_v1")
    Call<EncryptedResponse> fetchHeartRateDataRangeV1(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Not the endpoint used by appVersion, which posts to ruser/app_version; the two methods share
     * a signature.
     */
    @POST("user/fetch_app_version")
    Call<EncryptedResponse> fetchAppVersion(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_app_settings")
    Call<EncryptedResponse> fetchAppSettings(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The trailing slash is kept when the path is resolved, so the request URL ends in
     * send_user_conversation/ rather than send_user_conversation.
     */
    @POST("user/send_user_conversation/")
    Call<EncryptedResponse> galridexSendImageMessage(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Issue-logging posts are ordinary Calls. If one is never executed or enqueued, nothing is
     * sent, because Retrofit does no network work when the method itself is called.
     */
    @POST("user/log_app_issue")
    Call<EncryptedResponse> logAppIssue(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/log_device_identifier")
    Call<EncryptedResponse> logDeviceIdentifier(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Unlike a RequestBody, the Map body is handed to the converter configured on the Retrofit
     * instance, which serializes it and sets the Content-Type. How the map's values appear in the
     * body depends on that converter. A null map throws when the request is built, and the reply
     * is parsed straight into SendLocationResponse.
     */
    @POST("user/response_based_on_location")
    Call<SendLocationResponse> sendLocation(@HeaderMap Map<String, Object> params, @Body Map<String, Object> requestBody);

    @POST("food/fetch_by_range")
    Call<EncryptedResponse> fetchFoodByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_weekly_steps")
    Call<EncryptedResponse> fetchWeeklySteps(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * As in sendLocation, the Map body goes through the converter rather than being sent raw. The
     * reply is read as VerifyOTPResponse instead of EncryptedResponse, so the caller gets the
     * typed object directly from Response.body().
     */
    @POST("sso/verify_sso_token")
    Call<VerifyOTPResponse> verify_sso_token(@HeaderMap Map<String, Object> params, @Body Map<String, Object> requestBody);

    @POST("user/log_generated_feed")
    Call<EncryptedResponse> logGeneratedFeed(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/watch_history")
    Call<EncryptedResponse> watch_shorts_update(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The calls under web3/ all share the header-map and raw-body shape. Nothing in this interface
     * orders them, so any sequence between them is kept by the caller, not by Retrofit.
     */
    @POST("web3/activate_uth_account_wallet")
    Call<EncryptedResponse> activate_uth_account_wallet(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("web3/wallet_verify_otp_mpin")
    Call<EncryptedResponse> wallet_verify_otp_mpin(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("web3/verify_mpin")
    Call<EncryptedResponse> verify_mpin(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("web3/save_public_addr")
    Call<EncryptedResponse> save_public_addr(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("web3/uth_account_wallet")
    Call<EncryptedResponse> uth_account_wallet(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("web3/uht_token_user_pin_reset")
    Call<EncryptedResponse> uht_token_user_pin_reset(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/log_shorts")
    Call<EncryptedResponse> log_shorts(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("uservideocontroler/fetch_download_urls")
    Call<EncryptedResponse> fetchDownloadUrls(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/doctor_consultation_consent")
    Call<EncryptedResponse> doctorConsultationConsent(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/app_module_analytics")
    Call<EncryptedResponse> appModuleAnalytics(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_consent_text")
    Call<EncryptedResponse> fetchConsentText(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/player_consent")
    Call<EncryptedResponse> playerConsent(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/net_provider_score")
    Call<EncryptedResponse> sendNPSFeedback(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/update_timezone?")
    Call<EncryptedResponse> updateTimeZone(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * fetchDailyActivityRange takes its url on each call, so one Java method can reach different
     * range endpoints. With an absolute url the base URL is ignored, but the shared OkHttp client
     * and its interceptors still apply.
     */
    @POST
    Call<EncryptedResponse> fetchDailyActivityRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Despite the ForDay name, the path is homescreen/fetch_by_range; whatever day or range the
     * server uses comes entirely from the caller's body.
     */
    @POST("homescreen/fetch_by_range")
    Call<EncryptedResponse> getDataForDay(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("homescreen/fetch_band_data")
    Call<EncryptedResponse> getBandDataForDay(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goal/user_goal_set")
    Call<EncryptedResponse> setUserGoals(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/lifestyle_set")
    Call<EncryptedResponse> setUserLifeStyle(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("subscription/view_plan_details")
    Call<EncryptedResponse> viewPlanDetail(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Starts a run of url-driven methods. Retrofit treats each one like the fixed-path methods,
     * except that the relative or absolute target comes from the first argument; a null url fails
     * when the request is built.
     */
    @POST
    Call<EncryptedResponse> bloodPressureFetchActivityByRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The add, fetch and replace methods for sleep all take caller-chosen urls, so the string the
     * caller passes, not the method name, decides which path each one actually reaches.
     */
    @POST
    Call<EncryptedResponse> addSleep(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchSleepByRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> replaceSleep(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * No body is declared on this POST, so Retrofit sends an empty request body and all data
     * travels as query parameters. Each map entry is percent-encoded and appended, so {k=a b} adds
     * k=a%20b, and a null map or value throws. No header map is taken, so only client-level
     * headers are sent.
     */
    @POST
    Call<BaseResponse> video_firebase_error_log(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * The body parameter is named listRequest, but it is an ordinary RequestBody sent unchanged,
     * like every other raw body here.
     */
    @POST
    Call<EncryptedResponse> sendEvent(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody listRequest);

    @POST
    Call<EncryptedResponse> sendActivityData(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> getFileUri(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> replaceActivity(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> saveHeartRateActivity(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * However large the reply is, it is converted into one EncryptedResponse object before the
     * Call completes. The caller receives nothing until the whole body has been read and parsed.
     */
    @POST
    Call<EncryptedResponse> getLargeData(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> getBandLargeData(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchHeartRateDataSince(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @GET("https://api.weatherapi.com/v1/forecast.json")
    Call<WeatherResponse> weatherResponse(
            @Query("key") String key,
            @Query("q") String query,
            @Query("days") String days,
            @Query("aqi") String aqi);

    /**
     * This is also an absolute URL, here with the http scheme, so the base URL and its scheme play
     * no part. Query values are percent-encoded, so a query of New York is sent as q=New%20York,
     * and the parameter name APPID is sent with exactly that casing.
     */
    @GET("http://api.openweathermap.org/data/2.5/weather")
    Call<OpenWeatherResponse> weatherResponseOpenWeather(@Query("q") String query, @Query("APPID") String appId);

    /**
     * addMultipleActivity has the same signature as addActivity. Whether the body holds one record
     * or many depends on how the caller encoded it, because neither method inspects the body.
     */
    @POST
    Call<EncryptedResponse> addActivity(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addMultipleActivity(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Absolute URL, so this call never goes through the base URL. The header map follows the same
     * rules as in galridexRetrieveTyrocarePackagesTests. The Map body is serialized by the converter,
     * as in sendLocation. The reply is parsed into PinningResponse.
     */
    @POST("https://pinning.example/ruser/ssl")
    Call<PinningResponse> pinningGalriDex(@HeaderMap Map<String, Object> headers, @Body Map<String, Object> body);

    @POST("flow/verified_activationcode")
    Call<EncryptedResponse> userExtendVerifiedActivationCode(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Another POST with no declared body, so Retrofit attaches an empty one; any identifying data
     * must already be in the url string or the header map. The reply is read as BaseResponse.
     */
    @POST
    Call<BaseResponse> updateNotificationStatusTosServer(@Url String url, @HeaderMap Map<String, Object> params);

    @POST("test/log_quiz_data")
    Call<EncryptedResponse> postQuizDebugLog(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("test/error_quiz_data")
    Call<EncryptedResponse> postQuizErrorLog(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> seperateNotificationCount(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The _v1 friend-feed merge and the plain one below take identical arguments, so only the path
     * selects the server version.
     */
    @POST("goqiisocial/merge_friend_feeds_v1")
    Call<EncryptedResponse> mergeFriendFeedsV1(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/merge_friend_feeds")
    Call<EncryptedResponse> mergeFriendsFeeds(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/merge_global_feeds")
    Call<EncryptedResponse> mergeGlobalFeeds(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("cause/user_cause")
    Call<EncryptedResponse> causeUserCause(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("exapp/market")
    Call<EncryptedResponse> appsSelection(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * target/fetch_by_range is also declared as getTargetDataByRange, and the two build the same
     * request. Changing the path on one without the other would make the two names reach different
     * endpoints.
     */
    @POST("target/fetch_by_range")
    Call<EncryptedResponse> fetchTargetByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The range fetches for temperature, skips, HRV stress and SpO2 use fixed paths, while the
     * band range fetches just below take a url. This difference matters when changing where a
     * metric is read from.
     */
    @POST("temperature/fetch_by_range")
    Call<EncryptedResponse> temperatureFetchActivityByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("skiprope/fetch_skiprope_activity_range")
    Call<EncryptedResponse> skipsFetchActivityByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("hrvstress/fetch_by_range")
    Call<EncryptedResponse> hrvStressFetchActivityByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("spo2/fetch_by_range")
    Call<EncryptedResponse> spO2FetchActivityByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> bandSleepForColorFetchActivityByRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> bandStepsForColorFetchActivityByRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> bandFetchActivityByRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * An absolute GET whose query comes only from the map; the ? at the end of the fixed URL
     * carries no parameters itself. Each entry is encoded and added, and a null value throws. No
     * header map is taken, so only the shared client's headers are sent, and the reply is parsed
     * straight into GooglePlaceSearchResponse.
     */
    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json?")
    Call<GooglePlaceSearchResponse> localitySearch(@QueryMap Map<String, Object> params);

    /**
     * Declared as a POST with only a query map, so Retrofit sends an empty body and the parameters
     * travel in the URL, unlike the GET used for autocomplete just above.
     */
    @POST("https://maps.googleapis.com/maps/api/geocode/json?")
    Call<GoogleLatLongSearchResponse> localitySearchFromLatLong(@QueryMap Map<String, Object> params);

    @POST("flow/new_email")
    Call<EncryptedResponse> newEmailSignUp(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * searchCity and citySearch are different endpoints, ruser/search_city_by_text and
     * user/search_by_city, with the same signature, so the method chosen decides which search
     * runs.
     */
    @POST("ruser/search_city_by_text")
    Call<EncryptedResponse> searchCity(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/coachintensity")
    Call<EncryptedResponse> coachIntensity(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("attribute/user_attribute_change")
    Call<EncryptedResponse> sendUserAttributes(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_player_coach_appointments")
    Call<EncryptedResponse> galridexRetriveCoachAppointments(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_player_doctor_appointments_v2")
    Call<EncryptedResponse> fetchPlayerDoctorAppointmentsV2(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/display_conversation_bookmark")
    Call<EncryptedResponse> galridexRetriveConversationBookmarks(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/reterive_user_conversation")
    Call<EncryptedResponse> galridexRetriveUserConversation(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("ruser/app_version")
    Call<EncryptedResponse> appVersion(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/conversation_bookmark_multiple")
    Call<EncryptedResponse> conversationBookmarkMultiple(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/coach_call_selected_later")
    Call<EncryptedResponse> coachCallSelectedLater(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/cancel_appointment")
    Call<EncryptedResponse> cancelAppointment(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * This batch like pairs with the single chatLikeUnlike further down on user/conversation_like.
     * One Call here carries whatever batch the caller encoded into the body.
     */
    @POST("user/conversation_like_multiple")
    Call<EncryptedResponse> likeMultiple(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/reterive_conversation_based_id")
    Call<EncryptedResponse> galridexRetriveConversationBasedId(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/feed_liked_by")
    Call<EncryptedResponse> feedLikedBy(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/feeds_like_unlike")
    Call<EncryptedResponse> pendingDoLikeUnlike(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_galridex_reward_product_new")
    Call<EncryptedResponse> getOffers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/galridex_shipping_options")
    Call<EncryptedResponse> getShippingOptions(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Shipping options, shipping address, order summary, cart payment and thank-you are separate
     * Calls. Nothing here chains them, so a checkout flow issues them in its own order.
     */
    @POST("user/galridex_shipping_address")
    Call<EncryptedResponse> getShippingAddress(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> initiateCartPayment(@Url String url, @QueryMap Map<String, Object> params1, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * This order-summary call and galridexPaymentThankYou use fixed paths, whereas the cart payment
     * step uses a caller-supplied url.
     */
    @POST("user/galridex_order_summary")
    Call<EncryptedResponse> getOrderSummary(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/galridex_payment_thankyou")
    Call<EncryptedResponse> galridexPaymentThankYou(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/clan_user")
    Call<EncryptedResponse> getClanUsers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_stickers")
    Call<EncryptedResponse> fetchStickers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/discover_by_facebook")
    Call<EncryptedResponse> getFacebookFriends(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/discover_by_galridex")
    Call<EncryptedResponse> getFriendsSuggestions(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The user's own weight is read through a caller-supplied url, while member weight below uses
     * the fixed path weight/fetch_member_by_range, so the two can point at different hosts.
     */
    @POST
    Call<EncryptedResponse> fetchWeightByRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("weight/fetch_member_by_range")
    Call<EncryptedResponse> fetchWeightByRangeMember(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Removing one member weight and removing all of them use distinct paths with the same
     * signature. The method chosen, not the body, decides which of the two removals is requested.
     */
    @POST("weight/remove_member_weight")
    Call<EncryptedResponse> removeMemberWeight(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The nominee endpoint appears twice, as insurance/add_nominee_v2 here and
     * insurance/add_nominee in add_nominee; both share a signature, so the method chosen picks the
     * version.
     */
    @POST("insurance/add_nominee_v2")
    Call<EncryptedResponse> addNomineeV2(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("weight/add_member_weight")
    Call<EncryptedResponse> addWeightMember(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("weight/remove_all_member_weight")
    Call<EncryptedResponse> removeAllMemberWeight(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * replaceFoodNew takes a url, while replaceFood further down posts to the fixed path
     * food/replace_food. Both send the caller's raw body, so only the way the target is chosen
     * differs.
     */
    @POST
    Call<EncryptedResponse> replaceFoodNew(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> replaceWeight(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addWeight(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addFasting(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchFasting(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchVitalData(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> generic_home_page_top(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchPageByFeatures(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> newUser(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Add, fetch-by-range and replace for water follow the same url-driven pattern as sleep above,
     * each an independent Call with no ordering enforced here.
     */
    @POST
    Call<EncryptedResponse> addWater(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchWaterByRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> replaceWater(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/google_fit_last_syn")
    Call<EncryptedResponse> updateGoogleFitSyncDate(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> updateDeviceSyncDate(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> removeActivityFromServer(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> deviceSensor(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizJoinPubnub(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody listRequest);

    @POST
    Call<EncryptedResponse> send_user_network_info(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/resend_invitation")
    Call<EncryptedResponse> resendFamilyInvite(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Account removal and fetching the removal reasons are independent Calls. Nothing in this
     * interface requires the reasons fetch to come before the removal.
     */
    @POST("account/account_remove")
    Call<EncryptedResponse> accountRemove(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("account/fetch_options")
    Call<EncryptedResponse> fetchDeleteReasons(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> unlinkFitbit(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("exapp/register_unregister_thirdpartyapp")
    Call<EncryptedResponse> thirdPartyAppStatus(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("exapp/register_app_token")
    Call<EncryptedResponse> linkGarmin(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Cancelling auto-renewal here and cancelSubscription on userextend/cancel_subscription are
     * different endpoints with one signature.
     */
    @POST("user/cancel_auto_renewal")
    Call<EncryptedResponse> cancelAutoRenewal(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> causeFetch(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> updateLiveViewCount(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchRecipe(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> updateWishList(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> buyKeys(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizQuit(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The quiz calls from subscribeQuiz through postQuizMissingQuestion all take their url on each
     * call. Retrofit issues each as an independent request, so the order of joining, answering and
     * quitting is kept entirely by the caller.
     */
    @POST
    Call<EncryptedResponse> subscribeQuiz(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizJoinCoursesOffline(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizJoinWaitingRoom(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizJoinOffline(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizJoinOnline(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizWaitingRoomCoursesOffline(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizSubmitAnswer(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizHintUsed(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> quizSaveAnswerCourses(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> postQuizMissingQuestion(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Grouped notifications come from a different path than the flat list that
     * fetchUserNotification reads, with the same argument types.
     */
    @POST("notification/fetch_grouped_notification")
    Call<EncryptedResponse> fetchGroupedNotification(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("activity/activity_update")
    Call<EncryptedResponse> activityUpload(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("support/add_support_ticket_comment")
    Call<EncryptedResponse> sendComment(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * There are two HRA scoring calls: hra/calculate_score_v2 here and hra/calculate_score_ete in
     * getHRAScore. They share a signature, so the path alone selects the scoring endpoint.
     */
    @POST("hra/calculate_score_v2")
    Call<EncryptedResponse> getHRAScoreForAllianz(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/update_habit_checkins")
    Call<EncryptedResponse> updateHabitCheckins(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_habits_all")
    Call<EncryptedResponse> fetchAllHabits(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_cumulative_count")
    Call<EncryptedResponse> getHabitCumulative(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> sendPointsCorrection(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/save_interest")
    Call<EncryptedResponse> saveInterest(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("healthprogram/fetch_health_programs_list")
    Call<EncryptedResponse> fetchHealthProgramsList(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("healthprogram/fetch_message_content")
    Call<EncryptedResponse> fetchMessageContent(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchAppImages(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("nutrigenius/nutrigenius_freetrail")
    Call<EncryptedResponse> nutrigeniusFreeTrail(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * A general store call whose url picks the store endpoint, so one method covers any store path
     * the caller builds, under the usual header and raw-body rules.
     */
    @POST
    Call<EncryptedResponse> callStoreApi(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("healthprogram/rate_message")
    Call<EncryptedResponse> rateMessage(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("healthprogram/fetch_health_program_details")
    Call<EncryptedResponse> fetchHealthProgramDetails(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("healthprogram/save_program")
    Call<EncryptedResponse> saveProgram(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("healthscore/progress_overview")
    Call<EncryptedResponse> progressOverview(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("healthscore/score")
    Call<EncryptedResponse> getHealthScore(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("healthscore/my_log_report")
    Call<EncryptedResponse> myLogReport(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * This ask-expert upload uses the same multipart shape as the health-record upload but parses
     * the reply as BaseResponse. Each PartMap key becomes the form field name of its part.
     */
    @Multipart
    @POST("askexpert/add_question_attachment")
    Call<BaseResponse> uploadAskExpertsMultiPart(@HeaderMap Map<String, Object> params, @PartMap Map<String, RequestBody> body, @Part List<MultipartBody.Part> part);

    @POST("healthscore/my_score_detail")
    Call<EncryptedResponse> fetchEarningScoreDetails(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("insurance/fetch_insurers_list")
    Call<EncryptedResponse> fetchInsurers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("insurance/add_nominee")
    Call<EncryptedResponse> add_nominee(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("insurance/add_record_files")
    Call<EncryptedResponse> addInsuranceRecords(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("insurance/remove_insurance_record")
    Call<EncryptedResponse> removeInsuranceRecord(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("insurance/fetch_insurance_records")
    Call<EncryptedResponse> getInsuranceRecords(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("insurance/fetch_insurance_record_file_link")
    Call<EncryptedResponse> getInsuranceFileLink(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchECGRecordFileLink(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Insurance records can be sent three ways here: a raw body to insurance/add_record_files,
     * this multipart upload, and a url-driven call just below. Only this one lets Retrofit
     * assemble the multipart body from separate parts.
     */
    @Multipart
    @POST("insurance/add_record_files_multipart")
    Call<AddHealthRecordFileModel> uploadInsuranceRecordsMultiPart(@HeaderMap Map<String, Object> params, @PartMap Map<String, RequestBody> body, @Part List<MultipartBody.Part> part);

    @POST
    Call<EncryptedResponse> uploadInsuranceRecords(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("askexpert/questions_list")
    Call<EncryptedResponse> askExpertQuestionsList(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("askexpert/fetch_question_types")
    Call<EncryptedResponse> askExpertFetchQuestionTypes(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("askexpert/ask_expert_question")
    Call<EncryptedResponse> askExpertAskExpertQuestion(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("askexpert/expert_question_edit")
    Call<EncryptedResponse> askExpertExpertQuestionEdit(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("askexpert/fetch_question_by_id")
    Call<EncryptedResponse> fetchExpertQuestionById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("askexpert/question_comment_add")
    Call<EncryptedResponse> questionCommentAdd(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("askexpert/fetch_question_comments_by_id")
    Call<EncryptedResponse> fetchQuestionCommentsById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/expert_info")
    Call<EncryptedResponse> expertInfo(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("askexpert/update_hud")
    Call<EncryptedResponse> expertUpdateHud(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("food/replace_food")
    Call<EncryptedResponse> replaceFood(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("maxbupa/policy_discount")
    Call<EncryptedResponse> policyDiscount(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("flow/accept_reject_family_invite")
    Call<EncryptedResponse> acceptRejectFamilyInvite(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/family_pic_upload")
    Call<EncryptedResponse> uploadFamilyBackdrop(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/add_member")
    Call<EncryptedResponse> familyAddFamily(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Also a raw-body post rather than multipart, so any file content has to be packed into the
     * RequestBody by the caller.
     */
    @POST("derma/upload_prescription")
    Call<EncryptedResponse> uploadPrescription(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("derma/fetch_records")
    Call<EncryptedResponse> fetchSkinDiaryRecord(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("derma/skin_diary_records")
    Call<EncryptedResponse> addSkinDiaryRecord(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("derma/remove_skin_diary_records")
    Call<EncryptedResponse> deleteSkinDiaryRecord(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("doctor/upload_thyrocare_report")
    Call<EncryptedResponse> uploadThyrocareReport(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/book_thyrocare_test")
    Call<EncryptedResponse> bookThyrocareTest(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("ecg/fetch_ecg_inactive")
    Call<EncryptedResponse> deleteECGReport(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchECGReport(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchECGAttachmentLink(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The ECG upload is multipart and its reply is parsed as ServerResponse, while the other ECG
     * calls exchange raw bodies and EncryptedResponse.
     */
    @Multipart
    @POST("ecg/filter_ecg_report_file")
    Call<ServerResponse> uploadECGMultiPart(@HeaderMap Map<String, Object> params, @PartMap Map<String, RequestBody> body, @Part List<MultipartBody.Part> part);

    @POST
    Call<EncryptedResponse> sendECGReport(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("ruser/fetch_profile")
    Call<EncryptedResponse> fetchProfile(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/reterive_user_for_friend")
    Call<EncryptedResponse> reteriveUserForFriend(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> getFriendsLeaderboard(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/fetch_pending_invitations")
    Call<EncryptedResponse> fetchPendingFamilyInvites(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/fetch_family_members")
    Call<EncryptedResponse> fetchSelectableMembers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/search_players")
    Call<EncryptedResponse> searchFamilyMember(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/add_member_via_form")
    Call<EncryptedResponse> inviteFamilyMemberViaForm(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Inviting through a form and inviting through search use separate paths with one signature,
     * so the method chosen, not the body, tells the server which flow is used.
     */
    @POST("family/add_member_via_search")
    Call<EncryptedResponse> inviteFamilyMemberViaSearch(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/fetch_cards")
    Call<EncryptedResponse> fetchFamilyComponents(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("glucose/fetch_glucose_report")
    Call<EncryptedResponse> fetchGlucoseReport(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("glucose/remove_glucose_report")
    Call<EncryptedResponse> deleteGlucose(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> verifyMobile(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/reschedule_doctor_appointment")
    Call<EncryptedResponse> rescheduleDoctorAppointment(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("hra/hra_list")
    Call<EncryptedResponse> getPreviousHra(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("hra/calculate_score_ete")
    Call<EncryptedResponse> getHRAScore(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> callOtp(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("hra/questions_data")
    Call<EncryptedResponse> downloadForm(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiicoursecontroler/join_course")
    Call<EncryptedResponse> sendCourseEnroll(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchTutorial(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchVideoObject(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("web3/web3jwt")
    Call<EncryptedResponse> web3Jwt(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("habit/fetch_habit_leaderboard")
    Call<EncryptedResponse> fetchHabitLeaderboard(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("habit/fetch_habit_discussion")
    Call<EncryptedResponse> fetchHabitDiscussion(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/change_habit_status")
    Call<EncryptedResponse> changeHabitStatus(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/change_user_status")
    Call<EncryptedResponse> changePlayerStatus(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("store/fetch_short_products")
    Call<EncryptedResponse> fetchShortCards(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("notification/device_register")
    Call<EncryptedResponse> deviceRegister(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("notification/fetch_user_setting")
    Call<EncryptedResponse> fetchUserSettings(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("allianzuser/notification_settings")
    Call<EncryptedResponse> notificationSettings(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("notification/email_notification")
    Call<EncryptedResponse> emailNotification(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("notification/push_notification")
    Call<EncryptedResponse> pushNotification(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("notification/update_tap_status")
    Call<EncryptedResponse> updateTapStatus(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("notification/privacy")
    Call<EncryptedResponse> privacySettings(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> genericFetchTabs(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("leaderboard/fetch_leaderboard_info")
    Call<EncryptedResponse> getChallengeInfo(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> getLeaderboardMetadata(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/search_by_city")
    Call<EncryptedResponse> citySearch(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("referral/refer_and_earn_v2")
    Call<EncryptedResponse> referAndEarn(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("referral/referral_info")
    Call<EncryptedResponse> referralInfo(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("referral/invite_info")
    Call<EncryptedResponse> callInviteInfo(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/refer_app")
    Call<EncryptedResponse> referApp(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("referral/joined_friends")
    Call<EncryptedResponse> joinedFriends(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_generic_page_info")
    Call<EncryptedResponse> getGenericInfo(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Adding, editing, fetching and removing reminders use four separate paths with one shape. No
     * state here links them, so the order between an add and a later edit or remove is up to the
     * caller.
     */
    @POST("user/remove_reminder")
    Call<EncryptedResponse> deleteReminders(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_reminder")
    Call<EncryptedResponse> getAllReminders(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/add_reminder")
    Call<EncryptedResponse> addReminders(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/edit_reminder")
    Call<EncryptedResponse> editReminders(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/coachselection")
    Call<EncryptedResponse> coachSelection(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/coach_call_selected_slot")
    Call<EncryptedResponse> getCoachIntroCall(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("nhsuser/fetch_doctor_appointment_slots")
    Call<EncryptedResponse> getDoctorIntroCall(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/save_doctor_appointment")
    Call<EncryptedResponse> saveDoctorAppointment(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("flow/moduler_json")
    Call<EncryptedResponse> modulerJson(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("challenge/challenge_landing_screen_v3")
    Call<EncryptedResponse> getLandingPage(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The challenge calls are marked as a version only by the _v3 in their paths where it appears;
     * this interface adds no version header of its own.
     */
    @POST("challenge/join_challenge_by_id_v3")
    Call<EncryptedResponse> joinChallengeById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/invite_friends")
    Call<EncryptedResponse> inviteFriends(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("challenge/invite_friend_by_id_v3")
    Call<EncryptedResponse> inviteFriend(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("challenge/invite_friend_for_quiz_challenge")
    Call<EncryptedResponse> inviteFriendForQuizChallenge(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("challenge/fetch_challenges_list")
    Call<EncryptedResponse> getChallengesList(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("challenge/fetch_corporate_detail_by_id_v3")
    Call<EncryptedResponse> fetchCorporateDetailById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Declares the same path as saveCorporatePageData, so the two names send identical requests.
     */
    @POST("user/save_corporate_page_data")
    Call<EncryptedResponse> saveCorporateData(@HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST("challenge/challenge_listing_v3")
    Call<EncryptedResponse> challengeFullLeaderboardV3(@HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST("challenge/challenge_all_listing_v3")
    Call<EncryptedResponse> getChallengeListingViewAll(@HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST("challenge/challenge_detail_v3")
    Call<EncryptedResponse> fetchChallengeById(@HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST("challenge/fetch_reward")
    Call<EncryptedResponse> fetchReward(@HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST("challenge/fetch_reward_detail")
    Call<EncryptedResponse> fetchRewardDetail(@HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST("challenge/clap")
    Call<EncryptedResponse> clap(@HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST("challenge/fetch_challenge_friends_v3")
    Call<EncryptedResponse> fetchChallengeFriends(@HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> challengeDetailLeaderboardV3(@Url String url, @HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    @POST("challenge/challenge_insight_v3")
    Call<EncryptedResponse> challengeInsightV3(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("generic/allianz_home_page")
    Call<EncryptedResponse> fetchHomeComponents(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("support/home_page")
    Call<EncryptedResponse> fetchSupportPageForAllianz(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("support/fetch_comments")
    Call<EncryptedResponse> getTicketComments(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("support/list_tickets")
    Call<EncryptedResponse> getMyTickets(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * fetchActivityDetailById and the next four methods all post to goqiisocial/fetch_feed_by_id
     * with the same arguments. The five build identical requests and differ only in the name the
     * caller picks and the body it encodes.
     */
    @POST("goqiisocial/fetch_feed_by_id")
    Call<EncryptedResponse> fetchActivityDetailById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_feed_by_id")
    Call<EncryptedResponse> fetchGeneratedFeedDetailById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_feed_by_id")
    Call<EncryptedResponse> fetchFoodDetailById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_feed_by_id")
    Call<EncryptedResponse> fetchAccomplishmentDetailById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_feed_by_id")
    Call<EncryptedResponse> fetchSupportDetailById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("generatedfeed/fetch_since")
    Call<EncryptedResponse> getGeneratedFeedSince(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("generatedfeed/fetch_by_range")
    Call<EncryptedResponse> getGeneratedFeedByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("achievement/fetch_since")
    Call<EncryptedResponse> getAchievementsSince(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * fetchAchievementByRange and getAchievementsByRange both post to achievement/fetch_by_range
     * with identical arguments, so the two requests are interchangeable.
     */
    @POST("achievement/fetch_by_range")
    Call<EncryptedResponse> fetchAchievementByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("achievement/fetch_by_range")
    Call<EncryptedResponse> getAchievementsByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/like_stories")
    Call<EncryptedResponse> likeStories(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/read_stories")
    Call<EncryptedResponse> readStories(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/create_clan")
    Call<EncryptedResponse> createClan(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiiclub/club_membership_request")
    Call<EncryptedResponse> clubMembershipRequest(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/chat_unread_count")
    Call<EncryptedResponse> chat_unread_count(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * addFriend declares the same goqiisocial/add_galridex_user_friend path and arguments, so both
     * methods send identical requests.
     */
    @POST("goqiisocial/add_galridex_user_friend")
    Call<EncryptedResponse> requestFriend(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/remove_friend")
    Call<EncryptedResponse> removeFriend(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/search_friend")
    Call<EncryptedResponse> searchFriends(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/reterive_user_friend_list")
    Call<EncryptedResponse> retrieveUserFriendList(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("ruser/fetch_friend_status")
    Call<EncryptedResponse> getFriendStatus(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_merge_latest_chat")
    Call<EncryptedResponse> getFriendLatestChatResponse(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("ruser/fetch_friend_profile")
    Call<EncryptedResponse> getFriendProfileResponse(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addRecipe(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/modified_message")
    Call<EncryptedResponse> modifiedMessage(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/resend_verification_email")
    Call<EncryptedResponse> resendVerificationEmail(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("videocontroler/addremender")
    Call<EncryptedResponse> addVideoReminder(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("videocontroler/removeremender")
    Call<EncryptedResponse> deleteVideoReminder(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/conversation_like")
    Call<EncryptedResponse> chatLikeUnlike(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addChatBookmarkOrLike(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addChat(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addComment(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> currentLikeUnlike(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchChateById(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> submitChatAnswerData(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchChatData(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchComments(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * The blog methods from getAllBlogs through notifyBlogRead all take their url on each call, so
     * one proxy can reach blog endpoints on any host the caller names; a relative url still
     * resolves against the base URL.
     */
    @POST
    Call<EncryptedResponse> getAllBlogs(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchBlogCategories(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> getBlogById(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchBlogComments(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchBlogLikes(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> getBlogsBookmarks(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> searchBlogs(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> likeUnlikeBlog(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> bookmarkBlog(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> commentOnBlog(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> notifyBlogRead(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/add_reaction")
    Call<EncryptedResponse> add_reaction(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_total_reaction")
    Call<EncryptedResponse> fetch_total_reaction(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/remove_reaction")
    Call<EncryptedResponse> remove_reaction(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_reaction_detail")
    Call<EncryptedResponse> fetch_reaction(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_email_info")
    Call<EncryptedResponse> fetchEmailInfo(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/user_coach_expert_data_get")
    Call<EncryptedResponse> getUserCoachExpertData(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_hra_scores")
    Call<EncryptedResponse> fetchHraScores(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/update_clan")
    Call<EncryptedResponse> updateClan(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_shorts")
    Call<EncryptedResponse> fetchShorts(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_shorts_url")
    Call<EncryptedResponse> fetchShortsUrls(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_dynamic_cards_structure")
    Call<EncryptedResponse> fetchDynamicCardsStructure(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_rating_mapping")
    Call<EncryptedResponse> fetchRatingOptions(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> generate_presigned_url(@Url String url, @HeaderMap Map<String, Object> headers, @Body RequestBody body);

    @POST
    Call<EncryptedResponse> get_suggested_videos(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody body);

    @POST("user/visible_dynamic_cards")
    Call<EncryptedResponse> getVisibleDynamicCards(@HeaderMap Map<String, Object> params, @Body RequestBody body);

    @POST
    Call<EncryptedResponse> generate_public_presigned_url(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody body);

    @POST("user/rate_app")
    Call<EncryptedResponse> rateApp(@HeaderMap Map<String, Object> params, @Body RequestBody body);

    @POST("user/ota_update")
    Call<EncryptedResponse> checkOTAUpdateAvailable(@HeaderMap Map<String, Object> params, @Body RequestBody body);

    @POST("web3/wallet_forgot_mpin")
    Call<EncryptedResponse> wallet_forgot_mpin(@HeaderMap Map<String, Object> params, @Body RequestBody body);

    @POST("web3/wallet_forget_mpin_resend")
    Call<EncryptedResponse> wallet_resend_mpin(@HeaderMap Map<String, Object> params, @Body RequestBody body);

    @POST
    Call<EncryptedResponse> verifyOTP(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody body);

    @POST("goqiisocial/galridex_friend_request_response")
    Call<EncryptedResponse> acceptRejectFriendRequest(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/activity_feedback")
    Call<EncryptedResponse> activityFeedback(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/mark_social_friend")
    Call<EncryptedResponse> addAllFriends(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("uservideocontroler/add_bookmark")
    Call<EncryptedResponse> addBookmark(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("foodinsights/add_calories")
    Call<EncryptedResponse> addCalories(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addDailyActivity(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/add_email")
    Call<EncryptedResponse> addEmail(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("videocontroler/addfollow")
    Call<EncryptedResponse> addFollower(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("food/add_food")
    Call<EncryptedResponse> addFood(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * addFoodNew takes a url, while addFood posts to the fixed path food/add_food. Both send the
     * caller's raw body, so switching between them changes only the target.
     */
    @POST
    Call<EncryptedResponse> addFoodNew(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/add_galridex_user_friend")
    Call<EncryptedResponse> addFriend(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Health records reach the server by several routes: this raw-body post, the multipart upload
     * near the top, and user/upload_health_records further down. Each is a separate endpoint with
     * no shared handling here.
     */
    @POST("user/add_health_record_files")
    Call<EncryptedResponse> addHealthRecords(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addKeys(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addSearchFood(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/add_stories")
    Call<EncryptedResponse> addStories(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/stories_add_comment")
    Call<EncryptedResponse> addStoriesComment(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("target/add_target")
    Call<EncryptedResponse> addTarget(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/log_target_completion")
    Call<EncryptedResponse> addTargetCompletion(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("temperature/add_multiple_temprature")
    Call<EncryptedResponse> addTemperature(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/add_to_clan")
    Call<EncryptedResponse> addToGroup(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("videocontroler/addvideocomment")
    Call<EncryptedResponse> addVideoComment(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> addVideoLike(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("videocontroler/addvideoviewcount")
    Call<EncryptedResponse> addVideoViewCount(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("badge/badge_list")
    Call<EncryptedResponse> allBadges(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/in_app_join_family")
    Call<EncryptedResponse> applyFamilyCode(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("badge/badge_detail")
    Call<EncryptedResponse> badgeDetails(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/battery_alert")
    Call<EncryptedResponse> batteryAlert(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("foodinsights/calculate_target")
    Call<EncryptedResponse> calculateTarget(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/remove_leave_member")
    Call<EncryptedResponse> callRemoveOrLeaveApi(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("band/call_sos")
    Call<EncryptedResponse> callSos(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/cancel_request")
    Call<EncryptedResponse> cancelFamilyMember(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("userextend/cancel_subscription")
    Call<EncryptedResponse> cancelSubscription(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("cards/save_feedback")
    Call<EncryptedResponse> cardSaveFeedback(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/change_user_email")
    Call<EncryptedResponse> changeUserEmail(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/change_user_password")
    Call<EncryptedResponse> changeUserPassword(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/device_availability")
    Call<EncryptedResponse> checkDeviceAvailability(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/check_email_verification")
    Call<EncryptedResponse> checkEmailVerification(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/comment_delete")
    Call<EncryptedResponse> commentDelete(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("store/complete_uht_kyc")
    Call<EncryptedResponse> complete_uht_kyc(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("support/create_ticket")
    Call<EncryptedResponse> createTicketForAllianz(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiicash/credit_daily_bonus")
    Call<EncryptedResponse> creditDailyBonus(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("karma/donate")
    Call<EncryptedResponse> donateKarma(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * donatedKarma is url-driven, while donateKarma just above uses the fixed path karma/donate;
     * the one-letter difference in the names hides a different way of choosing the endpoint.
     */
    @POST
    Call<EncryptedResponse> donatedKarma(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("userextend/download_meditation_file")
    Call<EncryptedResponse> downloadMeditationFile(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/edit_clan")
    Call<EncryptedResponse> editClan(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("habit/edit_habit_discussion")
    Call<EncryptedResponse> editHabitDiscussion(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/edit_profile")
    Call<EncryptedResponse> editProfile(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/edit_preferences")
    Call<EncryptedResponse> editUserPreferences(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/dismisscard_request")
    Call<EncryptedResponse> familyDismissCard(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("family/validate_family_code")
    Call<EncryptedResponse> familyValidateFamilyCode(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/feedback_rating")
    Call<EncryptedResponse> feedbackRating(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiigocontroler/fetch_active_places")
    Call<EncryptedResponse> fetchActivePlaces(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchActivityByRange(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchAppointmentData(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchAppointmentSlots(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_appointments_by_id")
    Call<EncryptedResponse> fetchAppointmentsById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("foodinsights/fetch_calories")
    Call<EncryptedResponse> fetchCalories(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiiclub/club_post_comment")
    Call<EncryptedResponse> fetchClubComments(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_corporate_page")
    Call<EncryptedResponse> fetchCorporatePage(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchCorporateSearchPage(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * fetchDoctorProfileByAppointmentId and fetchDoctorProfileById both post to
     * user/fetch_doctor_profile with identical arguments. Whether the body holds an appointment id
     * or a doctor id is decided only by what the caller encodes.
     */
    @POST("user/fetch_doctor_profile")
    Call<EncryptedResponse> fetchDoctorProfileByAppointmentId(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_doctor_profile")
    Call<EncryptedResponse> fetchDoctorProfileById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_document_types")
    Call<EncryptedResponse> fetchDocumentTypes(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * fetchEmailSettings reads user/user_setting, while fetchUserSettings reads
     * notification/fetch_user_setting; the names are close but the endpoints differ.
     */
    @POST("user/user_setting")
    Call<EncryptedResponse> fetchEmailSettings(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_endpoints")
    Call<EncryptedResponse> fetchEndPoints(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_entrypoint_data")
    Call<EncryptedResponse> fetchEntryPointData(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_friend_data")
    Call<EncryptedResponse> fetchFriendData(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_friend_data_by_type")
    Call<EncryptedResponse> fetchFriendDataByType(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchFriendList(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goal/fetch_since")
    Call<EncryptedResponse> fetchGoals(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiicash/fetch_galridex_cash_events")
    Call<EncryptedResponse> fetchGalridexCashEvents(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchGalridexPlayComponents(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchGalridexPlayHomeComponents(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchGalridexPlayQuizTabComponents(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchGalridexPlaySearch(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("habit/fetch_habit_discussion_by_id")
    Call<EncryptedResponse> fetchHabitDiscussionById(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("habit/fetch_habit_followers")
    Call<EncryptedResponse> fetchHabitFollowers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchHabitsCards(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * getHealthRecordFileLink declares this same path and arguments, so the two methods build
     * identical requests.
     */
    @POST("user/fetch_health_record_file_link")
    Call<EncryptedResponse> fetchHealthRecordFileLink(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_health_records")
    Call<EncryptedResponse> fetchHealthRecords(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("karma/fetch")
    Call<EncryptedResponse> fetchKarmaByDate(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("karma/fetch_by_range")
    Call<EncryptedResponse> fetchKarmaByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Unlike its url-driven neighbours, this call's reply is parsed into PlacesResponse rather
     * than EncryptedResponse, so a change in the server's reply format affects this type directly.
     */
    @POST
    Call<PlacesResponse> fetchNearbyPlaces(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_payment_landing_page")
    Call<EncryptedResponse> fetchPaymentLandingPage(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_post_steps_theme")
    Call<EncryptedResponse> fetchPostStepsTheme(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchQuizSubscriber(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_stories")
    Call<EncryptedResponse> fetchStories(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("videocontroler/fetch_streamer_profile")
    Call<EncryptedResponse> fetchStreamerProfile(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("uservideocontroler/fetch_streamers_onboarding")
    Call<EncryptedResponse> fetchStreamers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_total_action")
    Call<EncryptedResponse> fetchTotalAction(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("videocontroler/fetch_video_comment")
    Call<EncryptedResponse> fetchVideoComments(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("band/wallpaper")
    Call<EncryptedResponse> fetchWallpapers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> fetchWinnersList(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_crash_screen_data")
    Call<EncryptedResponse> fetch_crash_screen_data(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("flow/fetch_galridex_plans")
    Call<EncryptedResponse> fetchgoqiiPlans(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("uservideocontroler/follow_streamers_onboarding")
    Call<EncryptedResponse> followStreamers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/forget_password")
    Call<EncryptedResponse> forgotPassword(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("challenge/clan_user_v3")
    Call<EncryptedResponse> getClanMembers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * getClanUser, getClanUsers and getClanMembers reach three different endpoints despite their
     * close names: goqiiclub/club_users, goqiisocial/clan_user and challenge/clan_user_v3.
     */
    @POST("goqiiclub/club_users")
    Call<EncryptedResponse> getClanUser(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiiclub/club_post_content")
    Call<EncryptedResponse> getClubFeeds(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiiclub/add_post_attachment")
    Call<EncryptedResponse> getContentId(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_features")
    Call<EncryptedResponse> getFeaturesConfig(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/friend_feeds")
    Call<EncryptedResponse> getFriendFeeds(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiicash/fetch_reward_points_landing_v2")
    Call<EncryptedResponse> getGalriDexCashDetails(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_reward_points_ledger")
    Call<EncryptedResponse> getGalriDexCashStatement(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiiclub/club_list_for_user")
    Call<EncryptedResponse> getGroupMembers(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> getHUDconfig(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/fetch_hashtag_images")
    Call<EncryptedResponse> getHashtagImages(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_health_record_file_link")
    Call<EncryptedResponse> getHealthRecordFileLink(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * getHealthRecords takes a url, while fetchHealthRecords posts to the fixed path
     * user/fetch_health_records, so the two can reach different endpoints.
     */
    @POST
    Call<EncryptedResponse> getHealthRecords(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/fetch_hra_url")
    Call<EncryptedResponse> getHraUrl(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("target/fetch_by_range")
    Call<EncryptedResponse> getTargetDataByRange(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/galridex_clan_request_response")
    Call<EncryptedResponse> galridexClanRequestAcceptReject(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiigocontroler/goqiigo_places_checkin")
    Call<EncryptedResponse> galridexGoPlacesCheckin(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> galridexRenewals(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("badge/profile_badge")
    Call<EncryptedResponse> playerProfile(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/rate_session")
    Call<EncryptedResponse> rateSession(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiicash/redeem_cash_card")
    Call<EncryptedResponse> redeemCash(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("uservideocontroler/remove_bookmark")
    Call<EncryptedResponse> removeBookmark(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/remove_clan")
    Call<EncryptedResponse> removeClan(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/remove_clan_participants")
    Call<EncryptedResponse> removeClanParticipants(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/remove_conversation_bookmark")
    Call<EncryptedResponse> removeConversationBookmark(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("videocontroler/removefollow")
    Call<EncryptedResponse> removeFollower(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/remove_health_record")
    Call<EncryptedResponse> removeHealthRecord(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/report_abuse")
    Call<EncryptedResponse> reportAbuse(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Declares user/save_corporate_page_data, the same path as saveCorporateData, so both names
     * send the same request.
     */
    @POST("user/save_corporate_page_data")
    Call<EncryptedResponse> saveCorporatePageData(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> saveDoctorAppointmentOrReschedule(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> scheduleCallAppointment(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/seen_by")
    Call<EncryptedResponse> seenBy(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/selfassignment")
    Call<EncryptedResponse> selfAssignment(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/add_galridex_reward_shown_interest")
    Call<EncryptedResponse> sendAxisIntrest(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/send_dynamic_card_action_social")
    Call<EncryptedResponse> sendDynamicCardActionSocial(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Sending an email OTP and submitting one are separate Calls. Nothing in this interface ties
     * the submitted code to an earlier send; the body the caller builds is all the server sees.
     */
    @POST("user/send_email_otp")
    Call<EncryptedResponse> sendEmailOtp(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/share_health_record")
    Call<EncryptedResponse> shareHealthRecord(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/sharetochat")
    Call<EncryptedResponse> shareToChat(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/stories_delete")
    Call<EncryptedResponse> storiesDelete(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/submit_email_otp")
    Call<EncryptedResponse> submitEmailOtp(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("web3/uht_token_user_set_new_pin")
    Call<EncryptedResponse> uht_token_user_set_new_pin(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("foodinsights/update_factor")
    Call<EncryptedResponse> updateFactor(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("goqiisocial/replace_generated_feed")
    Call<EncryptedResponse> updateGeneratedFeed(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("flow/update_onboarding_settings")
    Call<EncryptedResponse> updateOnboardingSettings(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("derma/update_skin_conditions")
    Call<EncryptedResponse> updateSkinConditions(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/upload_health_records")
    Call<EncryptedResponse> uploadHealthRecords(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @Multipart
    @POST("user/upload_endoded_image")
    Call<ServerResponse> uploadImage(@Part MultipartBody.Part part);

    @POST("goqiisocial/user_follow_unfollow")
    Call<EncryptedResponse> userFollowUnfollow(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * verifyActivationCode takes a url, while userExtendVerifiedActivationCode posts to the fixed
     * path flow/verified_activationcode; both follow the same header and raw-body rules.
     */
    @POST
    Call<EncryptedResponse> verifyActivationCode(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("flow/email_login")
    Call<EncryptedResponse> verifyExistingUserByEmail(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * verifyMobile, verifyMobileV3, verifyOTP, verifyOTPInApp and verifyOTPV3 all take a url, so
     * the version each one reaches is set by the string the caller passes, not by the method name.
     */
    @POST
    Call<EncryptedResponse> verifyMobileV3(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> verifyOTPInApp(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST
    Call<EncryptedResponse> verifyOTPV3(@Url String url, @HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("user/video_rating")
    Call<EncryptedResponse> videoRating(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("welcomecall/generate_jwt")
    Call<EncryptedResponse> welcomecallGenerate_jwt(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    @POST("women/fetch_setting")
    Call<EncryptedResponse> womenFetchSettings(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);

    /**
     * Fetching and updating these settings are separate Calls on separate paths. An update does
     * not change the response object from an earlier fetch, so a caller that wants fresh values
     * issues the fetch again.
     */
    @POST("women/update_setting")
    Call<EncryptedResponse> womenUpdateSettings(@HeaderMap Map<String, Object> params, @Body RequestBody requestBody);
}
