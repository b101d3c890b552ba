package com.network;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import retrofit2.Call;
import retrofit2.Response;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.LambdaEndPoint;
import android.content.Intent;
import com.branoza.GalriDex.R;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.home.activity.MaintenanceBreakActivity;
import com.network.encryption.AesCbcEncryption;
import java.util.ArrayList;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONObject;
import retrofit2.Callback;
import com.lanvelia.models.HraResultResponse;
import com.lanvelia.models.PreviousHraResponse;
import com.cyrotor.models.SkinDiaryRecordsResponse;
import com.galridex.activities.fasting.model.AddFastingResponse;
import com.galridex.activities.fasting.model.FetchFastingResponse;
import com.galridex.analytics.models.GalridexAnalyticsResponseModel;
import com.galridex.askaspecialist.models.AskExpertQuestionResponse;
import com.galridex.askaspecialist.models.CommentOnQuestionResponse;
import com.galridex.askaspecialist.models.ExpertFetchCommentsByQuestionIdResponse;
import com.galridex.askaspecialist.models.ExpertUpdateHudResponse;
import com.galridex.askaspecialist.models.FetchExpertQuestionByIdResponse;
import com.galridex.askaspecialist.models.FetchExpertQuestionsResponse;
import com.galridex.askaspecialist.models.FetchQuestionTypesResponse;
import com.galridex.blog.models.BlogBookmarkResponse;
import com.galridex.blog.models.BlogByIdResponse;
import com.galridex.blog.models.BlogCommentResponse;
import com.galridex.blog.models.BlogFetchCommentsResponse;
import com.galridex.blog.models.BlogFetchLikesResponse;
import com.galridex.blog.models.BlogLikeUnlikeResponse;
import com.galridex.blog.models.Blogs;
import com.galridex.blog.models.FetchBlogCategoriesResponse;
import com.galridex.challenges.model.ChallengeDetailLeaderboardV3Response;
import com.galridex.challenges.model.ChallengeDetailV3Response;
import com.galridex.challenges.model.ChallengeInsightV3Response;
import com.galridex.challenges.model.ChallengesLandingModel;
import com.galridex.challenges.model.FetchNscChallengeResponse;
import com.galridex.challenges.model.FetchTutorialResponse;
import com.galridex.challenges.model.FetchUhtTutorialResponse;
import com.galridex.challenges.model.RewardsResponse;
import com.galridex.doctor.activity.models.GetHraUrlResponseModel;
import com.galridex.doctor.model.AddHealthRecordFileModel;
import com.galridex.doctor.model.AxisActiveWeekApiModel;
import com.galridex.doctor.model.DeleteRecordApiModel;
import com.galridex.doctor.model.FetchDocumentTypesModel;
import com.galridex.doctor.model.FetchFileModel;
import com.galridex.doctor.model.FetchHraScoresResponse;
import com.galridex.doctor.model.HealthRecordModel;
import com.galridex.doctor.model.InsuranceRecordModel;
import com.galridex.doctor.model.InsurersList;
import com.galridex.doctor.model.ShareRecordApiModel;
import com.galridex.doctor.model.ThyrocareApiModel;
import com.galridex.ecg.models.ECGReportResponse;
import com.galridex.family.model.AddMember;
import com.galridex.family.model.InviteMemberV2;
import com.galridex.family.model.PendingInvite;
import com.galridex.family.model.SearchMember;
import com.galridex.family.model.SelectMember;
import com.galridex.foodlogrevamp.fatsecretapi.models.SearchInitialResponse;
import com.galridex.foodlogrevamp.fatsecretapi.models.SearchSuggestionsResponse;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2Response;
import com.galridex.foodlogrevamp.models.AddFoodDataResponse;
import com.galridex.foodlogrevamp.models.FetchCaloriesResponse;
import com.galridex.foodlogrevamp.models.FetchRecipesResponseModel;
import com.galridex.foodlogrevamp.models.FoodGetByIdRespModel;
import com.galridex.foodlogrevamp.models.RecipeResponse;
import com.galridex.foodlogrevamp.models.UpdatefoodDataResponse;
import com.galridex.generic.model.GenericUI;
import com.galridex.goalsHabits.models.Goals;
import com.galridex.goalsHabits.models.HabitCumulative;
import com.galridex.goalsHabits.models.HabitFollowersResponse;
import com.galridex.goalsHabits.models.HabitLeaderboardResponse;
import com.galridex.goalsHabits.models.HabitUpdate;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.goqiiplay.models.response.AddVideoCommentResponse;
import com.galridex.goqiiplay.models.response.FetchStreamerProfileResponse;
import com.galridex.goqiiplay.models.response.FetchVideoCommentsResponse;
import com.galridex.goqiiplay.models.response.FetchVideoObjectResponse;
import com.galridex.goqiiplay.models.response.SubscribeResponse;
import com.galridex.goqiiplay.models.response.WinnersListModel;
import com.galridex.goqiiplay.quiz.model.OfflineQuiz;
import com.galridex.goqiiplay.quiz.model.QuizJoinResponse;
import com.galridex.goqiiplay.quiz.model.QuizJoinWaitingRoomResponse;
import com.galridex.goqiiplay.quiz.model.QuizSubmitAnswerResponse;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.AccomplishmentModel;
import com.galridex.models.ActivityModel;
import com.galridex.models.AddActivityResponse;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.AddReationResponse;
import com.galridex.models.AddReminderResponse;
import com.galridex.models.AddSleepResponse;
import com.galridex.models.AddTargetResponse;
import com.galridex.models.AddWeightResponse;
import com.galridex.models.AppSelectionResponseModel;
import com.galridex.models.AppVersion;
import com.galridex.models.AxisIntrestResponse;
import com.galridex.models.AxisOffersResponse;
import com.galridex.models.BandFetchActivityByRangeResponse;
import com.galridex.models.BaseResponse;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseAddChat;
import com.galridex.models.BaseResponseAddFriend;
import com.galridex.models.BaseResponseAppointment;
import com.galridex.models.BaseResponseChatById;
import com.galridex.models.BaseResponseCurrentLikeUnlike;
import com.galridex.models.BaseResponseFetchCorporate;
import com.galridex.models.BaseResponseFetchSearchCorporate;
import com.galridex.models.BaseResponseLikeUnlike;
import com.galridex.models.BaseThirdPartyResponse;
import com.galridex.models.CauseFetchResponse;
import com.galridex.models.ChangeHabitStatusResponse;
import com.galridex.models.CheckOTAUpadateAvailableResponse;
import com.galridex.models.CitySearchResponse;
import com.galridex.models.CoachAppointmentResponse;
import com.galridex.models.CoachIntensityResponse;
import com.galridex.models.ConfirmationModel;
import com.galridex.models.ConversationLikeMultipleReponse;
import com.galridex.models.DeleteReminderResponse;
import com.galridex.models.DeviceAvailableResponse;
import com.galridex.models.DeviceSyncResponse;
import com.galridex.models.DonateKarmaResponse;
import com.galridex.models.DynamicAppImages;
import com.galridex.models.DynamicCardsModel;
import com.galridex.models.EditDeleteChatResponse;
import com.galridex.models.ExpertInfoResponse;
import com.galridex.models.FeatureConfig;
import com.galridex.models.FetchAchievementResponse;
import com.galridex.models.FetchActivityResponse;
import com.galridex.models.FetchAppSettingsResponse;
import com.galridex.models.FetchAppVersionResponse;
import com.galridex.models.FetchAppointmentsByIdResponse;
import com.galridex.models.FetchConsentTextResponse;
import com.galridex.models.FetchCrashScreenDataResponse;
import com.galridex.models.FetchDailyActivityRangeResponse;
import com.galridex.models.FetchDeleteReaosnResponse;
import com.galridex.models.FetchDoctorProfileResponse;
import com.galridex.models.FetchEmailSettingsResponse;
import com.galridex.models.FetchFoodByRangeResponse;
import com.galridex.models.FetchGeneratedFeedResponse;
import com.galridex.models.FetchGroupedNotificationResponse;
import com.galridex.models.FetchKarmaByRangeResponse;
import com.galridex.models.FetchLoggingPageResponse;
import com.galridex.models.FetchNotificationResponse;
import com.galridex.models.FetchPaymentLandingPageResponse;
import com.galridex.models.FetchPlayerDoctorAppointmentsV2Response;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.FetchQuizSubscriberResponse;
import com.galridex.models.FetchSkipResponse;
import com.galridex.models.FetchSleepByRangeResponse;
import com.galridex.models.FetchStreamersResponse;
import com.galridex.models.FetchTargetByRangeResponse;
import com.galridex.models.FetchUserSettingsResponse;
import com.galridex.models.FetchWaterByRangeResponse;
import com.galridex.models.FetchWeightByRangeResponse;
import com.galridex.models.FoodModel;
import com.galridex.models.FriendProfileResponse;
import com.galridex.models.GalriDexUserPlanResponse;
import com.galridex.models.GarminConnectionResponse;
import com.galridex.models.GeneratePreSignedUrlResponse;
import com.galridex.models.GenerateTokenResponse;
import com.galridex.models.GeneratedFeedModel;
import com.galridex.models.GetTargetDataByRangeResponse;
import com.galridex.models.GalridexRenewalsResponse;
import com.galridex.models.InviteInfoResponse;
import com.galridex.models.LogTargetResponse;
import com.galridex.models.ModulerJsonResponse;
import com.galridex.models.NPSResponse;
import com.galridex.models.OrderSummaryModel;
import com.galridex.models.PinningResponse;
import com.galridex.models.PlayerProfileModel;
import com.galridex.models.PublicGeneratePreSignedUrlResponse;
import com.galridex.models.QuestionsResponse;
import com.galridex.models.RatingFeedbackResponse;
import com.galridex.models.ReferAndEarnResponse;
import com.galridex.models.ReferAndEarnTabsResponse;
import com.galridex.models.ReminderResponse;
import com.galridex.models.RetchReationResponse;
import com.galridex.models.SeenByResponse;
import com.galridex.models.SendLocationResponse;
import com.galridex.models.SeperateNotificationCount;
import com.galridex.models.ServerResponse;
import com.galridex.models.ShareActivityResponse;
import com.galridex.models.ShippingModel;
import com.galridex.models.StripePaymentRecurringResponse;
import com.galridex.models.SubscriptionPlansModel;
import com.galridex.models.SupportModel;
import com.galridex.models.WalletForgotPinResponse;
import com.galridex.models.blood_glucose.AddBloodGlucoseResponse;
import com.galridex.models.blood_glucose.FetchBloodGlucoseResponse;
import com.galridex.models.challenges.FetchRewardDetailResponse;
import com.galridex.models.chatsModels.BookmarkResponse;
import com.galridex.models.chatsModels.ChatLikeResponse;
import com.galridex.models.chatsModels.ChatResponse;
import com.galridex.models.chatsModels.ChatResponseForNew;
import com.galridex.models.chatsModels.ConversationBookmarkMultipleResponse;
import com.galridex.models.chatsModels.GetUserCoachExpertDataResponse;
import com.galridex.models.chatsModels.SendImageResponse;
import com.galridex.models.colorBand.BandSleepForColorByRangeResponse;
import com.galridex.models.colorBand.BandStepsForColorByRangeResponse;
import com.galridex.models.colorBand.BloodPressureByRangeResponse;
import com.galridex.models.doctor.FecthAppointmentSlotsResponse;
import com.galridex.models.doctor.SaveDoctorAppointmentResponse;
import com.galridex.models.endpoints.FetchEndPointsResponse;
import com.galridex.models.entrypoints.EntryPointsResponse;
import com.galridex.models.goqiicash.DailyBonusResponse;
import com.galridex.models.goqiicash.FetchRewardCashEventsResponse;
import com.galridex.models.goqiicash.GalriDexCashDetailResponse;
import com.galridex.models.goqiicash.GalriDexCashResponse;
import com.galridex.models.goqiicash.GalriDexCashStatementResponse;
import com.galridex.models.goqiicash.GetDailyChestInfo;
import com.galridex.models.goqiigo.FetchActivePlacesResponse;
import com.galridex.models.goqiigo.PlacesResponse;
import com.galridex.models.healthprogram.FetchHealthProgramDetailsResponse;
import com.galridex.models.healthprogram.FetchHealthProgramsListResponse;
import com.galridex.models.healthprogram.FetchMessageContentResponse;
import com.galridex.models.healthprogram.RateMessageResponse;
import com.galridex.models.healthstore.ApplyCouponResponse;
import com.galridex.models.healthstore.CallMeNowPageResponse;
import com.galridex.models.healthstore.CancelOrderResponse;
import com.galridex.models.healthstore.CheckPincodeSpecificProductsResponse;
import com.galridex.models.healthstore.CheckSimplEligibilityResponse;
import com.galridex.models.healthstore.ClubListForUser;
import com.galridex.models.healthstore.CreateWishlistResponse;
import com.galridex.models.healthstore.FetchDeliveryAddressResponse;
import com.galridex.models.healthstore.FetchDownloadSizesResponse;
import com.galridex.models.healthstore.FetchFilterNew;
import com.galridex.models.healthstore.FetchFiltersResponse;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.models.healthstore.FetchMyOrdersResponse;
import com.galridex.models.healthstore.FetchOfferResponse;
import com.galridex.models.healthstore.FetchPayuHashResponse;
import com.galridex.models.healthstore.FetchRatingDetailsResponse;
import com.galridex.models.healthstore.FetchRatingPopupResponse;
import com.galridex.models.healthstore.FetchRazorpayOrderIdResponse;
import com.galridex.models.healthstore.FetchStickersResponse;
import com.galridex.models.healthstore.FetchStoreCreditPage;
import com.galridex.models.healthstore.FetchWishlistsResponse;
import com.galridex.models.healthstore.GoogleLatLongSearchResponse;
import com.galridex.models.healthstore.GooglePlaceSearchResponse;
import com.galridex.models.healthstore.HealthStoreCartResponse;
import com.galridex.models.healthstore.LinkPaytmResponse;
import com.galridex.models.healthstore.ListCouponsResponse;
import com.galridex.models.healthstore.ListWishlistResponse;
import com.galridex.models.healthstore.PaymentConfigResponse;
import com.galridex.models.healthstore.PaymentPageResponse;
import com.galridex.models.healthstore.PaymentResponse;
import com.galridex.models.healthstore.PaytmVerifyResponse;
import com.galridex.models.healthstore.QuizTabResponse;
import com.galridex.models.healthstore.SendUserConversationResponse;
import com.galridex.models.healthstore.StoreCardResponse;
import com.galridex.models.healthstore.StoreFetchRecommendationResponse;
import com.galridex.models.healthstore.StoreInvoiceResponse;
import com.galridex.models.healthstore.UthAccountWalletResponse;
import com.galridex.models.healthstore.Web3JwtResponse;
import com.galridex.models.heart_rate.FetchHeartRateDataResponse;
import com.galridex.models.heart_rate.FetchHeartRateDataResponseV1;
import com.galridex.models.login.CheckEmailResponse;
import com.galridex.models.login.CheckEmailVerificationResponse;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.models.login.VerifyMobileResponse;
import com.galridex.models.login.VerifyOTPResponse;
import com.galridex.models.login.activation.VerifyActivationCodeResponse;
import com.galridex.models.maxbupa.FetchEarningScoreDetailsResponse;
import com.galridex.models.maxbupa.GetHealthScoreResponse;
import com.galridex.models.maxbupa.MaxbupaPolicyDiscountResponse;
import com.galridex.models.maxbupa.MyLogReportResponse;
import com.galridex.models.maxbupa.ProgressOverviewResponse;
import com.galridex.models.meditation.DownloadMeditationFileResponse;
import com.galridex.models.paytm.PaytmChecksumResponse;
import com.galridex.models.ratings.FetchRatingResponse;
import com.galridex.models.restoreData.DownLoadDataTokenResponse;
import com.galridex.models.restoreData.FetchFileResponse;
import com.galridex.models.restoreData.RestoreBandDataResponse;
import com.galridex.models.restoreData.RestoreDataResponse;
import com.galridex.models.social.AddComment;
import com.galridex.models.social.GetClanUsersResponse;
import com.galridex.models.social.GetComment;
import com.galridex.models.social.GetFriendsFeedResponse;
import com.galridex.models.social.GetFriendsListResponse;
import com.galridex.models.social.ModifyMessageResponse;
import com.galridex.models.social.RemoveFriendResponse;
import com.galridex.models.support.MyTicketCommentResponse;
import com.galridex.models.support.MyTicketResponse;
import com.galridex.models.support.SupportPageResponse;
import com.galridex.models.support.SupportPickOrderProductResponse;
import com.galridex.models.thyrocare.BookThyrocareTestResponse;
import com.galridex.models.thyrocare.GalridexPaymentThankYouResponse;
import com.galridex.models.thyrocare.ThyrocareProductDetailsResponse;
import com.galridex.models.thyrocare.TyrocareResponse;
import com.galridex.models.user_post.LogGeneratedFeedResponse;
import com.galridex.models.user_post.PostStepThemeResponse;
import com.galridex.models.weather.WeatherResponse;
import com.galridex.onboarding.model.CoachIntroCallResponse;
import com.galridex.onboarding.model.CoachSelectionResponse;
import com.galridex.onboarding.model.FetchFinalCheckoutDetailsResponse;
import com.galridex.onboarding.model.FetchGalridexPlansResponse;
import com.galridex.onboarding.model.SelfAssignmentResponse;
import com.galridex.social.leaderboard.model.ChallengeInfo;
import com.galridex.social.leaderboard.model.FetchChallengeByIdResponse;
import com.galridex.social.leaderboard.model.FetchChallengesListResponse;
import com.galridex.social.leaderboard.model.JoinChallengeByIdResponse;
import com.galridex.social.leaderboard.model.Leaderboard;
import com.galridex.social.leaderboard.model.LeaderboardMetadata;
import com.galridex.social.models.ChatUnreadResponse;
import com.galridex.social.models.ClanMembers;
import com.galridex.social.models.ClanUserResponse;
import com.galridex.social.models.FacebookFriends;
import com.galridex.social.models.FetchChallengeFriendsResponse;
import com.galridex.social.models.FetchFriendDataByTypeResponse;
import com.galridex.social.models.FetchFriendDataResponse;
import com.galridex.social.models.FetchFriendListResponse;
import com.galridex.social.models.FetchMergeLatestChatResponse;
import com.galridex.social.models.HabitDiscussionFeedResponse;
import com.galridex.social.models.HashtagResponse;
import com.galridex.social.models.JoinedFriendsResponse;
import com.galridex.social.models.LikeCommentResponse;
import com.galridex.social.models.NewFeedsResponse;
import com.galridex.social.models.SearchResult;
import com.galridex.social.models.SuggestedFriends;
import com.galridex.social.models.WhatsNewResponse;
import com.galridex.temprature.models.AddTemperatureResponse;
import com.galridex.temprature.models.HrvStressResponse;
import com.galridex.temprature.models.Spo2Response;
import com.galridex.temprature.models.TemperatureResponse;
import com.valbeTor.models.WomenParamsResponse;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.ProfileData;

public class NetworkManager {

    /**
     * onSuccess is called for any parsed reply outside the blocking codes, not only the success
     * code.
     */
    public interface RequestCallback {
        void onSuccess(REQUEST request, Response responseObject);

        void onFailure(REQUEST request, Response responseObject);
    }

    private static NetworkManager mInstance;

    /**
     * This Gson is shared by every instance and used by every case but one, so its adapters and
     * naming policy decide how almost every body is parsed. It must be non-null before getResponse
     * runs, or the first fromJson call throws a NullPointerException.
     */
    private static Gson mGson;
    private HashMap<String, Object> mHeaderMap;

    private static boolean invalidateHeaderMap = false;


    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NetworkManager getInstance() {

        if (mInstance == null)
            mInstance = new NetworkManager();
        // Gson is built once, under the same lock as the instance. Integer fields go through
        // ResponseCodeTypeAdapter, and AbstractFoodStoreCardModel fields go through
        // GenericFoodStoreDeserializer.
        if (mGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Integer.class, new ResponseCodeTypeAdapter());
            gsonBuilder.registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer());
            // Longs are serialized as JSON strings, so 1234L is written as "1234".
            gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
            mGson = gsonBuilder.create();
        }
        return mInstance;
    }

    private APIFactory getResponseFactory(Context context) {
        return NetworkClient.getClient(context).create(APIFactory.class);
    }

    // Method used to trigger a request and handle it from activity/fragment or service classes
    public Call request(Context context, REQUEST request, RequestCallback callback) {
        return this.request(context, null, null, request, callback, true);
    }

    public Call request(Context context, Map<String, Object> queryMap, REQUEST request, RequestCallback callback) {
        return this.request(context, null, queryMap, request, callback, true);
    }

    public Call requestUnencrypted(Context context, Map<String, Object> queryMap, REQUEST request, RequestCallback callback) {
        return this.request(context, null, queryMap, request, callback, false);
    }

    //Use below method to request additional url
    public Call request(Context context, String url, REQUEST request, RequestCallback callback) {
        return this.request(context, url, null, request, callback, true);
    }

    //Use below method to request additional url
    public Call request(Context context, String url, Map<String, Object> queryMap, REQUEST request, RequestCallback callback) {
        return this.request(context, url, queryMap, request, callback, true);
    }

    public Call requestUnencrypted(Context context, String url, Map<String, Object> queryMap, REQUEST request, RequestCallback callback) {
        return this.request(context, url, queryMap, request, callback, false);
    }

    public Call requestUnencrypted(Context context, String url, REQUEST request, RequestCallback callback) {
        return this.request(context, url, null, request, callback, false);
    }


    /**
     * All public overloads funnel here: the request variants pass encrypted as true and the
     * requestUnencrypted variants pass false. A null url or queryMap means the caller did not
     * supply one.
     */
    private Call request(Context context, String url, Map<String, Object> queryMap, REQUEST request, RequestCallback callback, boolean encrypted) {
        Call call;
        // Only a null map is replaced by the defaults. A supplied map, even an empty one, is used
        // as given.
        if (queryMap == null) {
            queryMap = getDefaultQueryMap();
        }

        Map<String, Object> header = getHeaderMap(context, request, encrypted);
        // Based on request invoke required API method
        call = getRequest(context, url, header, queryMap, request);

        // A null call means getRequest built nothing. Nothing is enqueued, the callback is never
        // invoked, and the caller receives null.
        if (call != null)//If there are no errors in request
            enqueueRequest(context, call, request, callback);

        return call;
    }


    // Method used to trigger a multipart request and handle it from activity/fragment or service classes
    public void requestMultipart(Context context, Map<String, Object> queryMap, String url, List<File> files, REQUEST request, RequestCallback callback) {
        // Multipart headers are always built with encrypted as false. Unlike request, a null
        // queryMap is not replaced by defaults here.
        Map<String, Object> header = getHeaderMap(context, request, false);
        // Based on request invoke required API method
        Call call = getMultipartRequest(context, header, queryMap, context, url, files, request);

        if (call != null) { // If there are no errors in request
            enqueueRequest(context, call, request, callback);
        }
    }

    /**
     * Maps each REQUEST id to one service method and one URL. A value added to REQUEST without a
     * matching case here makes getRequest return null for it.
     *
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
            case GENERIC_HOME_PAGE:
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

    /**
     * Each file goes out as "file[0]", "file[1]" and so on, in list order. The questAnswers values
     * used are cast to String.
     */
    private Call getMultipartRequest(Context mContext, Map<String, Object> requestData, Map<String, Object> questAnswers, Context context, String uploadType, List<File> fileArrayList, REQUEST request) {
        switch (request) {

            case UPLOAD_HEALTH_RECORDS_MULTIPART:
                ArrayList<MultipartBody.Part> healthRecordsFiles = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    healthRecordsFiles.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> partMapForHealthRecords = new HashMap();
                partMapForHealthRecords.put("uploadType", createPartFromString(uploadType));
                partMapForHealthRecords.put("healthRecordId", createPartFromString((String) questAnswers.get("healthRecordId")));
                return getResponseFactory(mContext).uploadHealthRecordsMultiPart(requestData, partMapForHealthRecords, healthRecordsFiles);

            case UPLOAD_INSURANCE_RECORDS_MULTIPART:
                ArrayList<MultipartBody.Part> insuranceRecordsFiles = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    insuranceRecordsFiles.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> partMapForInsuranceRecords = new HashMap();
                partMapForInsuranceRecords.put("uploadType", createPartFromString(uploadType));
                partMapForInsuranceRecords.put("insuranceDocId", createPartFromString((String) questAnswers.get("insuranceDocId")));
                return getResponseFactory(mContext).uploadInsuranceRecordsMultiPart(requestData, partMapForInsuranceRecords, insuranceRecordsFiles);

            case UPLOAD_ECG:
                ArrayList<MultipartBody.Part> files = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    files.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> partMap = new HashMap();
                partMap.put("uploadType", createPartFromString(uploadType));
                partMap.put("firmversion", createPartFromString((String) questAnswers.get("firmversion")));
                partMap.put("sensor", createPartFromString((String) questAnswers.get("sensor")));
                return getResponseFactory(mContext).uploadECGMultiPart(requestData, partMap, files);
            case ASK_EXPERT_UPLOAD_ATTACHMENTS:
                List<MultipartBody.Part> expertFiles = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    expertFiles.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> expertPartMap = new HashMap();
                expertPartMap.put("uploadType", createPartFromString(uploadType));
                expertPartMap.put("questionId", createPartFromString((String) questAnswers.get("questionId")));
                return getResponseFactory(mContext).uploadAskExpertsMultiPart(requestData, expertPartMap, expertFiles);
            case UPLOAD_EXERCISE:
                List<MultipartBody.Part> exerciseFiles = new ArrayList<>();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    exerciseFiles.add(prepareFilePart(context, "file[" + i + "]", fileArrayList.get(i)));
                }
                Map<String, RequestBody> exercisePartMap = new HashMap();
                exercisePartMap.put("uploadType", createPartFromString(uploadType));
                exercisePartMap.put("firmversion", createPartFromString((String) questAnswers.get("firmversion")));
                return getResponseFactory(mContext).uploadExerciseMultiPart(requestData, exercisePartMap, exerciseFiles);
        }
        // Any other request type becomes a single "image" upload of only the first file, and an
        // empty list throws here.
        return getResponseFactory(mContext).uploadImage(prepareFilePart(context, "image", fileArrayList.get(0)));
    }

    private RequestBody createPartFromString(String descriptionString) {
        // The text goes out as a form field part with the FORM media type.
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    private MultipartBody.Part prepareFilePart(Context mContext, String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part's file name is the local file's name; the body is sent with a
        // multipart/form-data type.
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    private MultipartBody.Part prepareStringPart(String key, String value) {
        return MultipartBody.Part.createFormData(key, value);
    }

    private void enqueueRequest(final Context mContext, Call call, final REQUEST requestType, final RequestCallback callback) {

        // While a blocking code is active, the call is never enqueued and the callback never
        // fires, so callers get no reply at all.
        if (!CommonEnviornment.IS_API_BLOCKED) {
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    // With no callback the body is not read, so blocking codes in it are not acted
                    // on either.
                    if (callback == null) {
                        return;
                    }

                    try {
                        String decryptedResponse = null;
                        boolean isEncrypted = isEncrypted(requestType);
                        // A null encrypted body or a null data field ends here without calling the
                        // callback.
                        if (isEncrypted) {
                            EncryptedResponse encryptedResponse = (EncryptedResponse) response.body();
                            if (encryptedResponse != null) {
                                String encryptedString = encryptedResponse.getData();
                                if (encryptedString == null) {
                                    return;
                                }
                                decryptedResponse = AesCbcEncryption.decryptResponseData(mContext, encryptedString);
                            } else {
                                return;
                            }
                        } else {
                            // Plain bodies are turned back into JSON so the same "code" check
                            // below works for both kinds.
                            decryptedResponse = mGson.toJson(response.body());
                        }
                        CommonMethods.printLog("d", "NetworkManager", "Decrypted : " + requestType.name() + "\n" + decryptedResponse);
                        if (decryptedResponse != null) {
                            JSONObject jsonObject = new JSONObject(decryptedResponse);
                            // Weather responses are passed on without checking "code", and they
                            // clear the block flag like any success.
                            if (requestType == REQUEST.WEATHER_API || requestType == REQUEST.WEATHER_API_OPEN_WEATHER) {
                                // Encrypted calls hand over a response built from the decrypted
                                // text; plain calls hand over the raw Retrofit response.
                                callback.onSuccess(requestType, isEncrypted ? getResponse(mContext, decryptedResponse, requestType) : response);
                                CommonEnviornment.IS_API_BLOCKED = false;
                            } else {
                                // A missing "code" reads as 0 and is then treated like any other
                                // non-success code.
                                int code = jsonObject.optInt("code");
                                if (code == mContext.getResources().getInteger(R.integer.success)) {
                                    callback.onSuccess(requestType, isEncrypted ? getResponse(mContext, decryptedResponse, requestType) : response);
                                    CommonEnviornment.IS_API_BLOCKED = false;
                                } else {
                                    // These codes block further API calls and show the blocker screen
                                    if (code == mContext.getResources().getInteger(R.integer.block_user) ||
                                            code == mContext.getResources().getInteger(R.integer.force_update) ||
                                            code == mContext.getResources().getInteger(R.integer.logout) ||
                                            code == mContext.getResources().getInteger(R.integer.maintenance_break)) {

                                        // getJSONObject throws if "data" is absent; the catch
                                        // below then reports onFailure instead of a block.
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        String message = dataObj.optString("message");
                                        String title = dataObj.optString("title");
                                        String actionText = dataObj.optString("actionText");
                                        // Only the first blocking response opens the screen; later
                                        // ones only keep the flag set. The callback is not called
                                        // for these codes.
                                        if (!CommonEnviornment.IS_API_BLOCKED) {
                                            showBlockerActivity(mContext, title, message, code, actionText);
                                        }
                                        CommonEnviornment.IS_API_BLOCKED = true;
                                    } else {
                                        // Other non-success codes, including 4xx and 5xx, still
                                        // arrive through onSuccess, so callers must check "code"
                                        // themselves.
                                        callback.onSuccess(requestType, isEncrypted ? getResponse(mContext, decryptedResponse, requestType) : response);

                                        if (code >= 400 && code < 600 && jsonObject.has("data")) {
                                            jsonObject.getJSONObject("data").optString("message");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures of UPDATE_NOTIFICATION_STATUS_TO_SERVER are dropped silently:
                        // nothing is logged and the callback is never told.
                        if (requestType != REQUEST.UPDATE_NOTIFICATION_STATUS_TO_SERVER) {
                            CommonMethods.printLog("e", "NetworkManager", "JSONException -> " + requestType.name());
                            CommonMethods.printStackTrace(e);
                            callback.onFailure(requestType, response);
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    try {

                        String corporateId = (String) CommonMethods.getPreferences(mContext, "key_corporate_id", 2);

                        // Report the failed API call for corporate id 56
                        if (CommonMethods.isNetworkAvailable(mContext) && corporateId.equalsIgnoreCase("56") && requestType != REQUEST.LOG_APP_ISSUE)
                            CommonApiCalls.logApiIssue(mContext, call.request().url() + "", t.getMessage() + "", "");

                        if (callback != null) {
                            // Transport failures always pass a null response, unlike parse
                            // failures in onResponse.
                            callback.onFailure(requestType, null);
                        }
                    } catch (Exception e) {
                        if (requestType != REQUEST.UPDATE_NOTIFICATION_STATUS_TO_SERVER)
                            CommonMethods.printStackTrace(e);
                    }
                }

            });
        }
    }

    private void showBlockerActivity(Context mContext, String title, String message, int code, String actionText) {
        Intent blocker = new Intent(mContext, MaintenanceBreakActivity.class);
        // NEW_TASK lets this start from a non-Activity context. CLEAR_TASK, which only works
        // alongside NEW_TASK, empties the task, so Back cannot return past the blocker.
        blocker.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        blocker.putExtra("title", title);
        blocker.putExtra("message", message);
        blocker.putExtra("code", code);
        blocker.putExtra("actionText", actionText);
        mContext.startActivity(blocker);
    }

    /**
     * Turns a raw JSON string into a Retrofit Response whose body type is chosen by the request type.
     * Each request type maps to exactly one model class here. The code that sends the request must
     * cast the body to that same class, so a change of model has to be made both here and at the
     * caller.
     */
    // Maps a raw JSON string to a typed Retrofit response for the given request type.
    private Response getResponse(Context context, String json, REQUEST requestType) {
        // The result is a raw Response, and nothing at compile time ties its body type to
        // requestType. A wrong cast at the caller fails as a ClassCastException only when the body
        // is read. A null json gives a success response with a null body. Malformed JSON makes
        // Gson throw JsonSyntaxException out of this method, because nothing here catches it.
        // Every response built here reports HTTP 200, whatever status the server actually sent.
        Response response;
        // Switching on a null requestType throws a NullPointerException before any case runs. A
        // local declared in one case stays in scope for the rest of the switch block, so each name
        // can be used only once in the whole switch. That is why names carry suffixes such as
        // baseResponse1 through baseResponse44.
        switch (requestType) {
                case OFFERS:
                    AxisOffersResponse offersResponse = mGson.fromJson(json, AxisOffersResponse.class);
                    response = Response.success(offersResponse);
                    break;
                // Blogs is also the model for GET_ALL_BLOGS, GET_BLOGS_BOOKMARKS and SEARCH_BLOGS.
                // A field added to Blogs for one of these four keeps the value the class gives it
                // (null, 0 or false unless set otherwise) when another endpoint's JSON lacks it.
                case BLOG_READ:
                    Blogs blogs1 = mGson.fromJson(json, Blogs.class);
                    response = Response.success(blogs1);
                    break;
                case FETCH_FOOD_DETAILS_BY_ID:
                    FoodModel foodModel = mGson.fromJson(json, FoodModel.class);
                    response = Response.success(foodModel);
                    break;
                case FETCH_ACTIVITY_DETAILS_BY_ID:
                    ActivityModel activityModel = mGson.fromJson(json, ActivityModel.class);
                    response = Response.success(activityModel);
                    break;
                case FETCH_SUPPORT_DETAILS_BY_ID:
                    SupportModel supportModel = mGson.fromJson(json, SupportModel.class);
                    response = Response.success(supportModel);
                    break;
                case REQUEST_CLAN_USER:
                    ClanUserResponse clanUserResponse = mGson.fromJson(json, ClanUserResponse.class);
                    response = Response.success(clanUserResponse);
                    break;
                // Parses into BaseResponseAddFriend, the same model as ADD_FRIEND further down, so
                // both callers cast to that class.
                case REQUEST_CLUB_MEMBERSHIP:
                    BaseResponseAddFriend baseResponseAddFriend = mGson.fromJson(json, BaseResponseAddFriend.class);
                    response = Response.success(baseResponseAddFriend);
                    break;
                // SearchResult is shared with RETERIVE_USER_FOR_FRIEND below, so both replies are
                // read through the same field names.
                case SEARCH_FRIENDS:
                    SearchResult searchResult = mGson.fromJson(json, SearchResult.class);
                    response = Response.success(searchResult);
                    break;
                // CHALLENGES_SEARCH_FRIENDS and FETCH_CHALLENGE_FRIENDS both produce a
                // FetchChallengeFriendsResponse, so a change to that class affects both.
                case CHALLENGES_SEARCH_FRIENDS:
                    FetchChallengeFriendsResponse fetchChallengeFriendsResponse = mGson.fromJson(json, FetchChallengeFriendsResponse.class);
                    response = Response.success(fetchChallengeFriendsResponse);
                    break;
                case ANALYTICS_PUSH:
                    GalridexAnalyticsResponseModel galridexAnalyticsResponseModel = mGson.fromJson(json, GalridexAnalyticsResponseModel.class);
                    response = Response.success(galridexAnalyticsResponseModel);
                    break;
                case RETERIVE_USER_FOR_FRIEND:
                    SearchResult searchResult1 = mGson.fromJson(json, SearchResult.class);
                    response = Response.success(searchResult1);
                    break;
                // BaseResponse is reused by dozens of cases below. A change to that class changes
                // how all of their replies parse, and callers of every one of them cast to it.
                case REQUEST_FRIEND:
                    BaseResponse baseResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse);
                    break;
                case GET_FRIENDS_SUGGESTIONS:
                    SuggestedFriends suggestedFriends = mGson.fromJson(json, SuggestedFriends.class);
                    response = Response.success(suggestedFriends);
                    break;
                case WHATS_NEW:
                    WhatsNewResponse whatsNewResponse = mGson.fromJson(json, WhatsNewResponse.class);
                    response = Response.success(whatsNewResponse);
                    break;
                case FETCH_FRIEND_DATA_BY_TYPE:
                    FetchFriendDataByTypeResponse fetchFriendDataByTypeResponse = mGson.fromJson(json, FetchFriendDataByTypeResponse.class);
                    response = Response.success(fetchFriendDataByTypeResponse);
                    break;
                case FETCH_CHALLENGE_FRIENDS:
                    FetchChallengeFriendsResponse fetchChallengeFriendsResponse1 = mGson.fromJson(json, FetchChallengeFriendsResponse.class);
                    response = Response.success(fetchChallengeFriendsResponse1);
                    break;
                case FETCH_FRIEND_LIST:
                    FetchFriendListResponse fetchFriendListResponse = mGson.fromJson(json, FetchFriendListResponse.class);
                    response = Response.success(fetchFriendListResponse);
                    break;
                case FETCH_QUIZ_SUBSCRIBER:
                    FetchQuizSubscriberResponse fetchQuizSubscriberResponse = mGson.fromJson(json, FetchQuizSubscriberResponse.class);
                    response = Response.success(fetchQuizSubscriberResponse);
                    break;
                case SUBSCRIBE_QUIZ:
                    BaseResponse baseResponse1 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse1);
                    break;
                case JOINED_FRIENDS:
                    JoinedFriendsResponse joinedFriendsResponse = mGson.fromJson(json, JoinedFriendsResponse.class);
                    response = Response.success(joinedFriendsResponse);
                    break;
                case FETCH_FRIEND_DATA:
                    FetchFriendDataResponse fetchFriendDataResponse = mGson.fromJson(json, FetchFriendDataResponse.class);
                    response = Response.success(fetchFriendDataResponse);
                    break;
                case FETCH_PAYMENT_LANDING_PAGE:
                    FetchPaymentLandingPageResponse fetchPaymentLandingPageResponse = mGson.fromJson(json, FetchPaymentLandingPageResponse.class);
                    response = Response.success(fetchPaymentLandingPageResponse);
                    break;
                case FETCH_HEALTH_PROGRAMS_LIST:
                    FetchHealthProgramsListResponse fetchHealthProgramsListResponse = mGson.fromJson(json, FetchHealthProgramsListResponse.class);
                    response = Response.success(fetchHealthProgramsListResponse);
                    break;
                case FETCH_HEALTH_PROGRAM_DETAILS:
                    FetchHealthProgramDetailsResponse fetchHealthProgramDetailsResponse = mGson.fromJson(json, FetchHealthProgramDetailsResponse.class);
                    response = Response.success(fetchHealthProgramDetailsResponse);
                    break;
                case FETCH_MESSAGE_CONTENT:
                    FetchMessageContentResponse fetchMessageContentResponse = mGson.fromJson(json, FetchMessageContentResponse.class);
                    response = Response.success(fetchMessageContentResponse);
                    break;
                case SAVE_PROGRAM:
                    BaseResponse baseResponse2 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse2);
                    break;
                case RATE_MESSAGE:
                    RateMessageResponse rateMessageResponse = mGson.fromJson(json, RateMessageResponse.class);
                    response = Response.success(rateMessageResponse);
                    break;
                case FETCH_GALRIDEX_PLANS:
                    FetchGalridexPlansResponse fetchGalridexPlansResponse = mGson.fromJson(json, FetchGalridexPlansResponse.class);
                    response = Response.success(fetchGalridexPlansResponse);
                    break;
                case FETCH_FINAL_CHECKOUT_DETAILS:
                    FetchFinalCheckoutDetailsResponse fetchFinalCheckoutDetailsResponse = mGson.fromJson(json, FetchFinalCheckoutDetailsResponse.class);
                    response = Response.success(fetchFinalCheckoutDetailsResponse);
                    break;
                case GET_FACEBOOK_FRIENDS:
                    FacebookFriends facebookFriends = mGson.fromJson(json, FacebookFriends.class);
                    response = Response.success(facebookFriends);
                    break;
                // GET_COACH_INTRO_CALL and GET_DOCTOR_INTRO_CALL both parse into
                // CoachIntroCallResponse. The doctor reply must fit the coach model's field names.
                case GET_COACH_INTRO_CALL:
                    CoachIntroCallResponse coachIntroCallResponse = mGson.fromJson(json, CoachIntroCallResponse.class);
                    response = Response.success(coachIntroCallResponse);
                    break;
                case GET_DOCTOR_INTRO_CALL:
                    CoachIntroCallResponse coachIntroCallResponse1 = mGson.fromJson(json, CoachIntroCallResponse.class);
                    response = Response.success(coachIntroCallResponse1);
                    break;
                case GET_INSURANCE_RECORDS:
                    InsuranceRecordModel insuranceRecordModel = mGson.fromJson(json, InsuranceRecordModel.class);
                    response = Response.success(insuranceRecordModel);
                    break;
                // FetchAchievementResponse serves this case, GET_ACHIEVEMENTS_FETCH_SINCE and
                // FETCH_ACHIEVEMENT_BY_RANGE, so the range, since and by-range replies must share
                // one shape.
                case GET_ACHIEVEMENTS_FETCH_BY_RANGE:
                    FetchAchievementResponse fetchAchievementResponse = mGson.fromJson(json, FetchAchievementResponse.class);
                    response = Response.success(fetchAchievementResponse);
                    break;
                case GET_ACHIEVEMENTS_FETCH_SINCE:
                    FetchAchievementResponse fetchAchievementResponse1 = mGson.fromJson(json, FetchAchievementResponse.class);
                    response = Response.success(fetchAchievementResponse1);
                    break;
                case GET_FRIENDS_LEADERBOARD:
                    Leaderboard leaderboard = mGson.fromJson(json, Leaderboard.class);
                    response = Response.success(leaderboard);
                    break;
                // The leaderboard and its see-all variant share
                // ChallengeDetailLeaderboardV3Response, so a paging field added for one also
                // appears in the other.
                case CHALLENGE_DETAIL_LEADERBOARD_V3:
                    ChallengeDetailLeaderboardV3Response challengeDetailLeaderboardV3Response = mGson.fromJson(json, ChallengeDetailLeaderboardV3Response.class);
                    response = Response.success(challengeDetailLeaderboardV3Response);
                    break;
                case CHALLENGE_DETAIL_LEADERBOARD_V3_SEE_ALL:
                    ChallengeDetailLeaderboardV3Response challengeDetailLeaderboardV3Response1 = mGson.fromJson(json, ChallengeDetailLeaderboardV3Response.class);
                    response = Response.success(challengeDetailLeaderboardV3Response1);
                    break;
                case GET_LEADERBOARD_METADATA:
                    LeaderboardMetadata leaderboardMetadata = mGson.fromJson(json, LeaderboardMetadata.class);
                    response = Response.success(leaderboardMetadata);
                    break;
                case GET_CLAN_MEMBERS:
                    ClanMembers clanMembers = mGson.fromJson(json, ClanMembers.class);
                    response = Response.success(clanMembers);
                    break;
                case GET_CHALLENGE_INFO:
                    ChallengeInfo challengeInfo = mGson.fromJson(json, ChallengeInfo.class);
                    response = Response.success(challengeInfo);
                    break;
                case FETCH_ACCOMPLISHMENT_DETAILS_BY_ID:
                    AccomplishmentModel accomplishmentModel = mGson.fromJson(json, AccomplishmentModel.class);
                    response = Response.success(accomplishmentModel);
                    break;
                case GET_ALL_BLOGS:
                    Blogs blogs = mGson.fromJson(json, Blogs.class);
                    response = Response.success(blogs);
                    break;
                case GET_BLOGS_BOOKMARKS:
                    Blogs blogs2 = mGson.fromJson(json, Blogs.class);
                    response = Response.success(blogs2);
                    break;
                case BOOKMARK_BLOG:
                    BlogBookmarkResponse blogBookmarkResponse = mGson.fromJson(json, BlogBookmarkResponse.class);
                    response = Response.success(blogBookmarkResponse);
                    break;
                case LIKE_UNLIKE_BLOG:
                    BlogLikeUnlikeResponse blogLikeUnlikeResponse = mGson.fromJson(json, BlogLikeUnlikeResponse.class);
                    response = Response.success(blogLikeUnlikeResponse);
                    break;
                case COMMENT_ON_BLOG:
                    BlogCommentResponse blogCommentResponse = mGson.fromJson(json, BlogCommentResponse.class);
                    response = Response.success(blogCommentResponse);
                    break;
                case FETCH_BLOG_COMMENTS:
                    BlogFetchCommentsResponse blogFetchCommentsResponse = mGson.fromJson(json, BlogFetchCommentsResponse.class);
                    response = Response.success(blogFetchCommentsResponse);
                    break;
                case FETCH_BLOG_LIKES:
                    BlogFetchLikesResponse blogFetchLikesResponse = mGson.fromJson(json, BlogFetchLikesResponse.class);
                    response = Response.success(blogFetchLikesResponse);
                    break;
                case GET_BLOG_BY_ID:
                    BlogByIdResponse blogByIdResponse = mGson.fromJson(json, BlogByIdResponse.class);
                    response = Response.success(blogByIdResponse);
                    break;
                case FETCH_GOALS:
                    Goals goals = mGson.fromJson(json, Goals.class);
                    response = Response.success(goals);
                    break;
                case UPDATE_HABIT_CHECKINS:
                    HabitUpdate habitCompletion = mGson.fromJson(json, HabitUpdate.class);
                    response = Response.success(habitCompletion);
                    break;
                // Habits is the model for CREATE_STANDARD_HABITS, FETCH_ALL_HABITS and
                // FETCH_HABIT_DETAILS. Any field used by one of them is present but left at its
                // default in the others when their JSON lacks it.
                case CREATE_STANDARD_HABITS:
                    Habits habits2 = mGson.fromJson(json, Habits.class);
                    response = Response.success(habits2);
                    break;
                case GET_HABIT_CUMULATIVE:
                    HabitCumulative habitsCumulative = mGson.fromJson(json, HabitCumulative.class);
                    response = Response.success(habitsCumulative);
                    break;
                case FETCH_ALL_HABITS:
                    Habits allHabits = mGson.fromJson(json, Habits.class);
                    response = Response.success(allHabits);
                    break;
                case FETCH_CALORIES:
                    FetchCaloriesResponse fetchCaloriesResponse = mGson.fromJson(json, FetchCaloriesResponse.class);
                    response = Response.success(fetchCaloriesResponse);
                    break;
                case FETCH_HABIT_DETAILS:
                    Habits habitDetails = mGson.fromJson(json, Habits.class);
                    response = Response.success(habitDetails);
                    break;
                case GET_HRA_URL:
                    GetHraUrlResponseModel getHraUrlResponseModel = mGson.fromJson(json, GetHraUrlResponseModel.class);
                    response = Response.success(getHraUrlResponseModel);
                    break;
                case GET_FEATURES_CONFIG:
                    FeatureConfig featureConfig = mGson.fromJson(json, FeatureConfig.class);
                    response = Response.success(featureConfig);
                    break;
                // All four upload and add cases for health and insurance records parse into
                // AddHealthRecordFileModel, the insurance ones included. Callers of each cast to
                // that one class.
                case UPLOAD_HEALTH_RECORDS:
                    AddHealthRecordFileModel addHealthRecordFileModel = mGson.fromJson(json, AddHealthRecordFileModel.class);
                    response = Response.success(addHealthRecordFileModel);
                    break;
                case ADD_HEALTH_RECORDS:
                    AddHealthRecordFileModel addHealthRecordFileUploadObject = mGson.fromJson(json, AddHealthRecordFileModel.class);
                    response = Response.success(addHealthRecordFileUploadObject);
                    break;
                case UPLOAD_INSURANCE_RECORDS:
                    AddHealthRecordFileModel addInsuranceRecordFileModel = mGson.fromJson(json, AddHealthRecordFileModel.class);
                    response = Response.success(addInsuranceRecordFileModel);
                    break;
                case ADD_INSURANCE_RECORDS:
                    AddHealthRecordFileModel addInsuranceRecordFileUploadObject = mGson.fromJson(json, AddHealthRecordFileModel.class);
                    response = Response.success(addInsuranceRecordFileUploadObject);
                    break;
                case GET_ORDER_SUMMARY:
                    OrderSummaryModel orderSummaryModel = mGson.fromJson(json, OrderSummaryModel.class);
                    response = Response.success(orderSummaryModel);
                    break;
                case GET_SHIPPING_ADDRESS:
                    ConfirmationModel confirmationModel = mGson.fromJson(json, ConfirmationModel.class);
                    response = Response.success(confirmationModel);
                    break;
                case GET_SHIPPING_OPTIONS:
                    ShippingModel shippingModel = mGson.fromJson(json, ShippingModel.class);
                    response = Response.success(shippingModel);
                    break;
                case FETCH_HEALTH_RECORDS:
                    HealthRecordModel healthRecordModel = mGson.fromJson(json, HealthRecordModel.class);
                    response = Response.success(healthRecordModel);
                    break;
                case FETCH_DOCUMENT_TYPES:
                    FetchDocumentTypesModel fetchDocumentTypesModel = mGson.fromJson(json, FetchDocumentTypesModel.class);
                    response = Response.success(fetchDocumentTypesModel);
                    break;
                case FETCH_INSURERS:
                    InsurersList insurersList = mGson.fromJson(json, InsurersList.class);
                    response = Response.success(insurersList);
                    break;
                case SEARCH_BLOGS:
                    Blogs blogs3 = mGson.fromJson(json, Blogs.class);
                    response = Response.success(blogs3);
                    break;
                case FETCH_BLOG_CATEGORIES:
                    FetchBlogCategoriesResponse fetchBlogCategoriesResponse = mGson.fromJson(json, FetchBlogCategoriesResponse.class);
                    response = Response.success(fetchBlogCategoriesResponse);
                    break;
                // FetchFileModel is shared by both file-link cases here and by
                // FETCH_HEALTH_RECORD_FILE_LINK, FETCH_ECG_ATTACHMENT_LINK and
                // FETCH_ECG_RECORD_FILE_LINK further down.
                case GET_INSURANCE_FILE_LINK:
                    FetchFileModel fetchFileModel = mGson.fromJson(json, FetchFileModel.class);
                    response = Response.success(fetchFileModel);
                    break;
                // Removing an insurance record and removing a health record both produce a
                // DeleteRecordApiModel.
                case REMOVE_INSURANCE_RECORD:
                    DeleteRecordApiModel deleteRecordApiModel = mGson.fromJson(json, DeleteRecordApiModel.class);
                    response = Response.success(deleteRecordApiModel);
                    break;
                case GET_HEALTH_RECORD_FILE_LINK:
                    FetchFileModel fetchFileModel2 = mGson.fromJson(json, FetchFileModel.class);
                    response = Response.success(fetchFileModel2);
                    break;
                case REMOVE_HEALTH_RECORD:
                    DeleteRecordApiModel deleteRecordApiModel2 = mGson.fromJson(json, DeleteRecordApiModel.class);
                    response = Response.success(deleteRecordApiModel2);
                    break;
                case SHARE_HEALTH_RECORD:
                    ShareRecordApiModel shareRecordApiModel = mGson.fromJson(json, ShareRecordApiModel.class);
                    response = Response.success(shareRecordApiModel);
                    break;
                case FETCH_WEEKLY_STEPS:
                    AxisActiveWeekApiModel axisActiveWeekApiModel = mGson.fromJson(json, AxisActiveWeekApiModel.class);
                    response = Response.success(axisActiveWeekApiModel);
                    break;
                case UPLOAD_THYROCARE_REPORT:
                    ThyrocareApiModel thyrocareApiModel = mGson.fromJson(json, ThyrocareApiModel.class);
                    response = Response.success(thyrocareApiModel);
                    break;
                case FETCH_HASHTAG:
                    HashtagResponse hashtagResponse = mGson.fromJson(json, HashtagResponse.class);
                    response = Response.success(hashtagResponse);
                    break;
                case ADD_ALL_FRIENDS:
                    BaseResponse addAllFriends = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(addAllFriends);
                    break;
                case REQUEST_CHANGE_PLAYER_STATUS:
                    BaseResponse changeStatusResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(changeStatusResponse);
                    break;
                case GET_HUD_CONFIG:
                    HUDConfig hudConfig = mGson.fromJson(json, HUDConfig.class);
                    response = Response.success(hudConfig);
                    break;
                case GET_GENERIC_INFO:
                    GenericUI genericUI = mGson.fromJson(json, GenericUI.class);
                    response = Response.success(genericUI);
                    break;
                // FETCH_FRIEND_PROFILE_DATA falls through to FETCH_FRIEND_STATUS. The two labels
                // must stay next to each other with no statement between them, or the first would
                // stop sharing the FriendProfileResponse branch.
                case FETCH_FRIEND_PROFILE_DATA:
                case FETCH_FRIEND_STATUS:
                    FriendProfileResponse friendProfileResponse = mGson.fromJson(json, FriendProfileResponse.class);
                    response = Response.success(friendProfileResponse);
                    break;
                case SEND_NPS_FEEDBACK:
                    NPSResponse npsResponse = mGson.fromJson(json, NPSResponse.class);
                    response = Response.success(npsResponse);
                    break;
                case ADD_GALRIDEX_REWARD_SHOWN_INTEREST:
                    AxisIntrestResponse axisIntrestResponse = mGson.fromJson(json, AxisIntrestResponse.class);
                    response = Response.success(axisIntrestResponse);
                    break;
                case FETCH_HRA_SCORES:
                    FetchHraScoresResponse fetchHraScoresResponse = mGson.fromJson(json, FetchHraScoresResponse.class);
                    response = Response.success(fetchHraScoresResponse);
                    break;
                case COACH_SELECTION:
                    CoachSelectionResponse coachSelectionResponse = mGson.fromJson(json, CoachSelectionResponse.class);
                    response = Response.success(coachSelectionResponse);
                    break;
                case SELF_ASSIGNMENT:
                    SelfAssignmentResponse selfAssignmentResponse = mGson.fromJson(json, SelfAssignmentResponse.class);
                    response = Response.success(selfAssignmentResponse);
                    break;
                case GET_TARGET_DATA:
                    GetTargetDataByRangeResponse getTargetResponse = mGson.fromJson(json, GetTargetDataByRangeResponse.class);
                    response = Response.success(getTargetResponse);
                    break;
                case NUTRIGENIUS_FREE_TRAIL:
                    BaseResponse responseFoodBrainIntiateCallRequets = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(responseFoodBrainIntiateCallRequets);
                    break;
                case SEPERATE_NOTIFICATION_COUNT:
                    response = Response.success(mGson.fromJson(json, SeperateNotificationCount.class));
                    break;
                case FETCH_PROFILE:
                    FetchProfileDataResponse fetchProfileDataResponse1 = mGson.fromJson(json, FetchProfileDataResponse.class);
                    response = Response.success(fetchProfileDataResponse1);
                    break;
                case COMMENT_DELETE:
                    BaseResponse baseSuccessResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseSuccessResponse);
                    break;
                case Add_GOOGLE_FIT_DATA:
                    BaseResponse baseResponseGoogleFit = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseGoogleFit);
                    break;
                case CANCEL_AUTO_RENEWAL:
                    BaseResponse baseResponseAutoRenewal = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseAutoRenewal);
                    break;
                case WELCOMECALL_GENERATE_JWT:
                    GenerateTokenResponse generateTokenResponse = mGson.fromJson(json, GenerateTokenResponse.class);
                    response = Response.success(generateTokenResponse);
                    break;
                case USER_CALL_STATUS:
                    BaseResponse baseResponse3 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse3);
                    break;
                case ADD_GLUCOSE:
                    AddBloodGlucoseResponse addBloodGlucoseResponse = mGson.fromJson(json, AddBloodGlucoseResponse.class);
                    response = Response.success(addBloodGlucoseResponse);
                    break;
                case DELETE_GLUCOSE:
                    BaseResponse baseResponse4 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse4);
                    break;
                // ALL_BADGES and BADGE_DETAILS are the first of more than thirty labels in this
                // switch parsed into FetchHealthStoreComponentsResponse. A change to that class
                // affects every one of those replies at once.
                case ALL_BADGES:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse);
                    break;
                case BADGE_DETAILS:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse2 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse2);
                    break;
                case PLAYER_PROFILE:
                    PlayerProfileModel playerProfileModel = mGson.fromJson(json, PlayerProfileModel.class);
                    response = Response.success(playerProfileModel);
                    break;
                case ADD_TEMPERATURE:
                    AddTemperatureResponse responseAddTemperature = mGson.fromJson(json, AddTemperatureResponse.class);
                    response = Response.success(null);
                    break;
                case USER_ATTRIBUTE:
                    BaseResponse baseResponse5 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse5);
                    break;
                case battery_alert:
                    BaseResponse baseResponse6 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse6);
                    break;
                case FETCH_GLUCOSE_REPORT:
                    FetchBloodGlucoseResponse fetchBloodGlucoseResponse = mGson.fromJson(json, FetchBloodGlucoseResponse.class);
                    response = Response.success(fetchBloodGlucoseResponse);
                    break;
                case ACCOUNT_REMOVE:
                    BaseResponse baseResponse7 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse7);
                    break;
                case NOTIFICATION_SETTINGS:
                    BaseResponse baseResponse8 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse8);
                    break;
                case CONVERSATION_LIKE_MULTIPLE:
                    ConversationLikeMultipleReponse conversationLikeMultipleReponse = mGson.fromJson(json, ConversationLikeMultipleReponse.class);
                    response = Response.success(conversationLikeMultipleReponse);
                    break;
                // context is used only by this case. The endpoint is looked up on every call, so
                // the model follows whatever URL is stored for the key at that moment. A URL whose
                // text contains "apiv7" anywhere gives AddEditLogResponse, and any other URL gives
                // BaseResponse2. The caller has to make the same check before it casts the body.
                case ADD_DAILY_ACTIVITY:
                    // The response model depends on which API version the endpoint points to.
                    if (LambdaEndPoint.getLamdaUrls(context, "band/add_daily_activity").contains("apiv7")) {
                        AddEditLogResponse baseResponse9 = mGson.fromJson(json, AddEditLogResponse.class);
                        response = Response.success(baseResponse9);
                    } else {
                        BaseResponse2 dailyActivityResponse = mGson.fromJson(json, BaseResponse2.class);
                        response = Response.success(dailyActivityResponse);
                    }
                    break;
                // AddEditLogResponse is shared by ADD_FOOD, ADD_FOOD_SEARCH, REPLACE_FOOD,
                // ADD_WATER, REPLACE_WATER, ADD_MULTIPLE_ACTIVITY, REPLACE_ACTIVITY,
                // REMOVE_ACTIVITY_FROM_SERVER and the apiv7 branch of ADD_DAILY_ACTIVITY. Every
                // one of those callers depends on its fields.
                case ADD_FOOD:
                    AddEditLogResponse baseResponse10 = mGson.fromJson(json, AddEditLogResponse.class);
                    response = Response.success(baseResponse10);
                    break;
                case FOOD_CALCULATE_TARGET:
                    BaseResponse baseResponse11 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse11);
                    break;
                case ADD_CALORIES:
                    BaseResponse baseResponseCalories = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseCalories);
                    break;
                case UPDATE_FACTOR:
                    BaseResponse baseResponseUpdateFactor = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseUpdateFactor);
                    break;
                // ADD_FOOD_NEW has its own model, AddFoodDataResponse. It is not interchangeable
                // with the AddEditLogResponse that ADD_FOOD produces.
                case ADD_FOOD_NEW:
                    AddFoodDataResponse addFoodDataResponse = mGson.fromJson(json, AddFoodDataResponse.class);
                    response = Response.success(addFoodDataResponse);
                    break;
                case ADD_RECIPE:
                    RecipeResponse recipeResponse = mGson.fromJson(json, RecipeResponse.class);
                    response = Response.success(recipeResponse);
                    break;
                case FETCH_RECIPE:
                    FetchRecipesResponseModel fetchRecipesResponseModel = mGson.fromJson(json, FetchRecipesResponseModel.class);
                    response = Response.success(fetchRecipesResponseModel);
                    break;
                case ADD_FOOD_SEARCH:
                    AddEditLogResponse baseResponse12 = mGson.fromJson(json, AddEditLogResponse.class);
                    response = Response.success(baseResponse12);
                    break;
                case ADD_FASTING:
                    AddFastingResponse addFastingResponse = mGson.fromJson(json, AddFastingResponse.class);
                    response = Response.success(addFastingResponse);
                    break;
                case FETCH_FASTING:
                    FetchFastingResponse fastingResponse = mGson.fromJson(json, FetchFastingResponse.class);
                    response = Response.success(fastingResponse);
                    break;
                case REPLACE_FOOD:
                    AddEditLogResponse baseResponse13 = mGson.fromJson(json, AddEditLogResponse.class);
                    response = Response.success(baseResponse13);
                    break;
                // REPLACE_FOOD_NEW and MISSING_FOOD share UpdatefoodDataResponse, while
                // REPLACE_FOOD above uses AddEditLogResponse. Callers must match the variant they
                // sent.
                case REPLACE_FOOD_NEW:
                    UpdatefoodDataResponse updatefoodDataResponse = mGson.fromJson(json, UpdatefoodDataResponse.class);
                    response = Response.success(updatefoodDataResponse);
                    break;
                case MISSING_FOOD:
                    UpdatefoodDataResponse updatefoodDataResponse2 = mGson.fromJson(json, UpdatefoodDataResponse.class);
                    response = Response.success(updatefoodDataResponse2);
                    break;
                case ADD_WATER:
                    AddEditLogResponse baseResponse14 = mGson.fromJson(json, AddEditLogResponse.class);
                    response = Response.success(baseResponse14);
                    break;
                case REPLACE_WATER:
                    AddEditLogResponse baseResponse15 = mGson.fromJson(json, AddEditLogResponse.class);
                    response = Response.success(baseResponse15);
                    break;
                case ADD_MULTIPLE_ACTIVITY:
                    AddEditLogResponse baseResponse16 = mGson.fromJson(json, AddEditLogResponse.class);
                    response = Response.success(baseResponse16);
                    break;
                case REPLACE_ACTIVITY:
                    AddEditLogResponse baseResponse17 = mGson.fromJson(json, AddEditLogResponse.class);
                    response = Response.success(baseResponse17);
                    break;
                // ADD_ACTIVITY parses into AddActivityResponse, unlike ADD_MULTIPLE_ACTIVITY and
                // REPLACE_ACTIVITY, which use AddEditLogResponse.
                case ADD_ACTIVITY:
                    AddActivityResponse baseResponse18 = mGson.fromJson(json, AddActivityResponse.class);
                    response = Response.success(baseResponse18);
                    break;
                case UPDATE_TIMEZONE:
                    BaseResponse baseResponse19 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse19);
                    break;
                case APP_SELECTION:
                    AppSelectionResponseModel appSelectionResponseModel = mGson.fromJson(json, AppSelectionResponseModel.class);
                    response = Response.success(appSelectionResponseModel);
                    break;
                case FETCH_WATER_BY_RANGE:
                    FetchWaterByRangeResponse fetchWaterByRangeResponse = mGson.fromJson(json, FetchWaterByRangeResponse.class);
                    response = Response.success(fetchWaterByRangeResponse);
                    break;
                case FETCH_KARMA_BY_RANGE:
                    FetchKarmaByRangeResponse fetchKarmaByRangeResponse = mGson.fromJson(json, FetchKarmaByRangeResponse.class);
                    response = Response.success(fetchKarmaByRangeResponse);
                    break;
                case FETCH_TARGET_BY_RANGE:
                    FetchTargetByRangeResponse fetchTargetByRangeResponse = mGson.fromJson(json, FetchTargetByRangeResponse.class);
                    response = Response.success(fetchTargetByRangeResponse);
                    break;
                case FETCH_SLEEP_BY_RANGE:
                    FetchSleepByRangeResponse fetchSleepByRangeResponse = mGson.fromJson(json, FetchSleepByRangeResponse.class);
                    response = Response.success(fetchSleepByRangeResponse);
                    break;
                case FETCH_FOOD_BY_RANGE:
                    FetchFoodByRangeResponse fetchFoodByRangeResponse = mGson.fromJson(json, FetchFoodByRangeResponse.class);
                    response = Response.success(fetchFoodByRangeResponse);
                    break;
                case FETCH_WEIGHT_BY_RANGE:
                    FetchWeightByRangeResponse fetchWeightByRangeResponse = mGson.fromJson(json, FetchWeightByRangeResponse.class);
                    response = Response.success(fetchWeightByRangeResponse);
                    break;
                // The lowercase label is used exactly as spelled. Its reply is read into
                // FetchWeightByRangeResponse, the same model as FETCH_WEIGHT_BY_RANGE, so member
                // and own-weight ranges share one shape.
                case fetch_member_by_range:
                    FetchWeightByRangeResponse weightByRangeResponse = mGson.fromJson(json, FetchWeightByRangeResponse.class);
                    response = Response.success(weightByRangeResponse);
                    break;
                case remove_member_weight:
                    BaseResponse removeMemberWeightResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(removeMemberWeightResponse);
                    break;
                case remove_all_member_weight:
                    BaseResponse removeAllMemberWeightResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(removeAllMemberWeightResponse);
                    break;
                case FETCH_ACHIEVEMENT_BY_RANGE:
                    FetchAchievementResponse fetchAchievementResponse2 = mGson.fromJson(json, FetchAchievementResponse.class);
                    response = Response.success(fetchAchievementResponse2);
                    break;
                case FETCH_ACTIVITY_BY_RANGE:
                    FetchActivityResponse fetchActivityResponse = mGson.fromJson(json, FetchActivityResponse.class);
                    response = Response.success(fetchActivityResponse);
                    break;
                case FETCH_DAILY_ACTIVITY_RANGE:
                    FetchDailyActivityRangeResponse fetchDailyActivityRangeResponse = mGson.fromJson(json, FetchDailyActivityRangeResponse.class);
                    response = Response.success(fetchDailyActivityRangeResponse);
                    break;
                case FETCH_BAND_ACTIVITY_BY_RANGE:
                    BandFetchActivityByRangeResponse responseBandFetchActivity = mGson.fromJson(json, BandFetchActivityByRangeResponse.class);
                    response = Response.success(responseBandFetchActivity);
                    break;
                case FETCH_BAND_STEPS_FOR_COLOR:
                    BandStepsForColorByRangeResponse bandStepsForColorByRangeResponse = mGson.fromJson(json, BandStepsForColorByRangeResponse.class);
                    response = Response.success(bandStepsForColorByRangeResponse);
                    break;
                case FETCH_BAND_SLEEP_FOR_COLOR:
                    BandSleepForColorByRangeResponse bandSleepForColorByRangeResponse = mGson.fromJson(json, BandSleepForColorByRangeResponse.class);
                    response = Response.success(bandSleepForColorByRangeResponse);
                    break;
                case FETCH_BLOOD_PRESSURE:
                    BloodPressureByRangeResponse bloodPressureByRangeResponse = mGson.fromJson(json, BloodPressureByRangeResponse.class);
                    response = Response.success(bloodPressureByRangeResponse);
                    break;
                case FETCH_TEMPERATURE:
                    TemperatureResponse responseFetchTemperature = mGson.fromJson(json, TemperatureResponse.class);
                    response = Response.success(responseFetchTemperature);
                    break;
                case FETCH_SpO2:
                    Spo2Response spo2Response = mGson.fromJson(json, Spo2Response.class);
                    response = Response.success(spo2Response);
                    break;
                case FETCH_HRV_STRESS:
                    HrvStressResponse responseFetchHrvStress = mGson.fromJson(json, HrvStressResponse.class);
                    response = Response.success(responseFetchHrvStress);
                    break;
                case FETCH_SKIP:
                    FetchSkipResponse fetchSkipResponse = mGson.fromJson(json, FetchSkipResponse.class);
                    response = Response.success(fetchSkipResponse);
                    break;
                case FETCH_USER_NOTIFICATION:
                    FetchNotificationResponse fetchNotificationResponse = mGson.fromJson(json, FetchNotificationResponse.class);
                    response = Response.success(fetchNotificationResponse);
                    break;
                case COACH_INTENSITY:
                    CoachIntensityResponse coachIntensityResponse = mGson.fromJson(json, CoachIntensityResponse.class);
                    response = Response.success(coachIntensityResponse);
                    break;
                case APP_VERSION:
                    AppVersion jsonDataModel = mGson.fromJson(json, AppVersion.class);
                    response = Response.success(jsonDataModel);
                    break;
                case CANCEL_SUBSCRIPTION:
                    BaseResponse responseSubscription = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(responseSubscription);
                    break;
                case FETCH_HEALTH_RECORD_FILE_LINK:
                    FetchFileModel responseFetchHealth = mGson.fromJson(json, FetchFileModel.class);
                    response = Response.success(responseFetchHealth);
                    break;
                case FETCH_ECG_ATTACHMENT_LINK:
                    FetchFileModel responseFetchECGAttachment = mGson.fromJson(json, FetchFileModel.class);
                    response = Response.success(responseFetchECGAttachment);
                    break;
                case FETCH_ECG_RECORD_FILE_LINK:
                    FetchFileModel responseFetchRecordAttachment = mGson.fromJson(json, FetchFileModel.class);
                    response = Response.success(responseFetchRecordAttachment);
                    break;
                case GALRIDEX_USER_PLAN:
                    GalriDexUserPlanResponse galridexUserPlanResponse = mGson.fromJson(json, GalriDexUserPlanResponse.class);
                    response = Response.success(galridexUserPlanResponse);
                    break;
                case GALRIDEX_RENEWALS_PLAN:
                    SubscriptionPlansModel subscriptionPlansModel = mGson.fromJson(json, SubscriptionPlansModel.class);
                    response = Response.success(subscriptionPlansModel);
                    break;
                case GALRIDEX_RENEWALS:
                    GalridexRenewalsResponse responseGalridexRenewals = mGson.fromJson(json, GalridexRenewalsResponse.class);
                    response = Response.success(responseGalridexRenewals);
                    break;
                case GALRIDEX_RENEWALS_RECURING:
                    StripePaymentRecurringResponse responseRecurring = mGson.fromJson(json, StripePaymentRecurringResponse.class);
                    response = Response.success(responseRecurring);
                    break;
                case RETERIVE_USER_CONVERSATION:
                    ChatResponse chatResponse = mGson.fromJson(json, ChatResponse.class);
                    response = Response.success(chatResponse);
                    break;
                case RETERIVE_CONVERSATION_BASED_ID:
                    ChatResponseForNew chatResponseForNew = mGson.fromJson(json, ChatResponseForNew.class);
                    response = Response.success(chatResponseForNew);
                    break;
                case DISPLAY_CONVERSATION_BOOKMARK:
                    BookmarkResponse bookmarkResponse = mGson.fromJson(json, BookmarkResponse.class);
                    response = Response.success(bookmarkResponse);
                    break;
                case FETCH_PLAYER_COACH_APPOINTMENTS:
                    CoachAppointmentResponse coachAppointmentResponse = mGson.fromJson(json, CoachAppointmentResponse.class);
                    response = Response.success(coachAppointmentResponse);
                    break;
                case FETCH_PLAYER_DOCTOR_APPOINTMENTS_V2:
                    FetchPlayerDoctorAppointmentsV2Response fetchDoctorAppointmentsV2Response = mGson.fromJson(json, FetchPlayerDoctorAppointmentsV2Response.class);
                    response = Response.success(fetchDoctorAppointmentsV2Response);
                    break;
                case REPORT_ABUSE:
                    BaseResponse baseResponse_abuse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse_abuse);
                    break;
                case STORIES_DELETE:
                    BaseResponse deleteResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(deleteResponse);
                    break;
                case SEND_USER_CONVERSATION:
                    SendImageResponse sendImageResponse = mGson.fromJson(json, SendImageResponse.class);
                    response = Response.success(sendImageResponse);
                    break;
                case FETCH_THYROCARE_HOME:
                    TyrocareResponse tyrocareResponse = mGson.fromJson(json, TyrocareResponse.class);
                    response = Response.success(tyrocareResponse);
                    break;
                case FEED_LIKED_BY:
                    LikeCommentResponse likeCommentResponse = mGson.fromJson(json, LikeCommentResponse.class);
                    response = Response.success(likeCommentResponse);
                    break;
                case RETERIVE_USER_FRIEND_LIST:
                    GetFriendsListResponse getFriendsListResponse = mGson.fromJson(json, GetFriendsListResponse.class);
                    response = Response.success(getFriendsListResponse);
                    break;
                case CHANGE_HABIT_STATUS:
                    ChangeHabitStatusResponse changeHabitStatusResponse = mGson.fromJson(json, ChangeHabitStatusResponse.class);
                    response = Response.success(changeHabitStatusResponse);
                    break;
                case DEVICE_SENSOR:
                    BaseResponse deviceSensorResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(deviceSensorResponse);
                    break;
                case EXPERT_INFO:
                    ExpertInfoResponse expertInfoResponse = mGson.fromJson(json, ExpertInfoResponse.class);
                    response = Response.success(expertInfoResponse);
                    break;
                case INVITE_FRIENDS:
                    BaseResponse inviteFriendsResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(inviteFriendsResponse);
                    break;
                case FORGOT_PASSWORD:
                    BaseResponse forgotPasswordResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(forgotPasswordResponse);
                    break;
                case REMOVE_CLAN_PARTICIPANTS:
                    BaseResponse removeClan = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(removeClan);
                    break;
                case EMAIL_NOTIFICATION:
                    BaseResponse emailNotification = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(emailNotification);
                    break;
                case FETCH_USER_SETTINGS:
                    FetchUserSettingsResponse fetchUserSettingsResponse = mGson.fromJson(json, FetchUserSettingsResponse.class);
                    response = Response.success(fetchUserSettingsResponse);
                    break;
                case GALRIDEX_PAYMENT_THANKYOU:
                    GalridexPaymentThankYouResponse fetchExpertThankYouResponse = mGson.fromJson(json, GalridexPaymentThankYouResponse.class);
                    response = Response.success(fetchExpertThankYouResponse);
                    break;
                case ACCEPT_REJECT_FRIEND_REQUEST:
                    BaseResponse baseResponse20 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse20);
                    break;
                case USER_FOLLOW_UNFOLLOW:
                    BaseResponse baseResponseFollowUnFollow = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseFollowUnFollow);
                    break;
                case CREATE_CLAN:
                    BaseResponse baseResponse21 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse21);
                    break;
                case EDIT_CLAN:
                    BaseResponse baseResponse22 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse22);
                    break;
                // FETCH_COMMENTS and FETCH_CLUB_COMMENTS both parse into GetComment.
                case FETCH_COMMENTS:
                    GetComment getComment = mGson.fromJson(json, GetComment.class);
                    response = Response.success(getComment);
                    break;
                case FETCH_CLUB_COMMENTS:
                    GetComment getComment1 = mGson.fromJson(json, GetComment.class);
                    response = Response.success(getComment1);
                    break;
                case ADD_COMMENT:
                    AddComment addComment = mGson.fromJson(json, AddComment.class);
                    response = Response.success(addComment);
                    break;
                case GET_GROUPS:
                    ClubListForUser clubListForUser = mGson.fromJson(json, ClubListForUser.class);
                    response = Response.success(clubListForUser);
                    break;
                case FETCH_MERGE_LATEST_CHAT:
                    FetchMergeLatestChatResponse fetchMergeLatestChatResponse = mGson.fromJson(json, FetchMergeLatestChatResponse.class);
                    response = Response.success(fetchMergeLatestChatResponse);
                    break;
                case CHAT_UNREAD_COUNT:
                    ChatUnreadResponse chatUnreadResponse = mGson.fromJson(json, ChatUnreadResponse.class);
                    response = Response.success(chatUnreadResponse);
                    break;
                // GetFriendsFeedResponse is shared by GET_FRIEND_FEEDS, GET_CLUB_FEEDS,
                // GET_CONTENT_ID, MERGE_FRIENDS_FEEDS and MERGE_GLOBAL_FEEDS. FETCH_FEEDS_MERGED
                // further down uses NewFeedsResponse instead.
                case GET_FRIEND_FEEDS:
                    GetFriendsFeedResponse newFeedResponse = mGson.fromJson(json, GetFriendsFeedResponse.class);
                    response = Response.success(newFeedResponse);
                    break;
                case GET_CLUB_FEEDS:
                    GetFriendsFeedResponse newFeedResponseforClub = mGson.fromJson(json, GetFriendsFeedResponse.class);
                    response = Response.success(newFeedResponseforClub);
                    break;
                case GET_CONTENT_ID:
                    GetFriendsFeedResponse newFeedResponseforContent = mGson.fromJson(json, GetFriendsFeedResponse.class);
                    response = Response.success(newFeedResponseforContent);
                    break;
                case MERGE_FRIENDS_FEEDS:
                    GetFriendsFeedResponse mergefeedsResponse = mGson.fromJson(json, GetFriendsFeedResponse.class);
                    response = Response.success(mergefeedsResponse);
                    break;
                // Fetching and adding stories both return FetchHealthStoreComponentsResponse, so
                // an add reply is read like a fetch reply.
                case FETCH_STORIES:
                    FetchHealthStoreComponentsResponse storiesResponse = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(storiesResponse);
                    break;
                case ADD_STORIES:
                    FetchHealthStoreComponentsResponse addStoriesResponse = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(addStoriesResponse);
                    break;
                case MERGE_GLOBAL_FEEDS:
                    GetFriendsFeedResponse mergefeedsGlobalResponse = mGson.fromJson(json, GetFriendsFeedResponse.class);
                    response = Response.success(mergefeedsGlobalResponse);
                    break;
                case GET_EXPERT_COACH_DATA:
                    GetUserCoachExpertDataResponse getUserCoachExpertDataResponse = mGson.fromJson(json, GetUserCoachExpertDataResponse.class);
                    response = Response.success(getUserCoachExpertDataResponse);
                    break;
                case DOWNLOAD_MEDITATION_FILE:
                    DownloadMeditationFileResponse downloadMeditationFileResponse = mGson.fromJson(json, DownloadMeditationFileResponse.class);
                    response = Response.success(downloadMeditationFileResponse);
                    break;
                // Saving, rescheduling and the combined save-or-reschedule case all produce
                // SaveDoctorAppointmentResponse.
                case SAVE_DOCTOR_APPOINTMENT:
                    SaveDoctorAppointmentResponse saveDoctorAppointmentResponse = mGson.fromJson(json, SaveDoctorAppointmentResponse.class);
                    response = Response.success(saveDoctorAppointmentResponse);
                    break;
                case RESCHEDULE_DOCTOR_APPOINTMENT:
                    SaveDoctorAppointmentResponse saveDoctorAppointmentResponseReschedule = mGson.fromJson(json, SaveDoctorAppointmentResponse.class);
                    response = Response.success(saveDoctorAppointmentResponseReschedule);
                    break;
                case SAVE_DOCTOR_APPOINTMENT_OR_RESCHEDULE_NEW:
                    SaveDoctorAppointmentResponse responseSaveDoctorAppointment = mGson.fromJson(json, SaveDoctorAppointmentResponse.class);
                    response = Response.success(responseSaveDoctorAppointment);
                    break;
                case CHECK_OTA_UPDATE_AVAILABLE:
                    CheckOTAUpadateAvailableResponse checkOTAUpadateAvailableResponse = mGson.fromJson(json, CheckOTAUpadateAvailableResponse.class);
                    response = Response.success(checkOTAUpadateAvailableResponse);
                    break;
                // VerifyExistingUserByEmailResponse also serves EMAIL_SIGNUP,
                // USER_EXTEND_VERIFIED_ACTIVATION_CODE, NEW_USER and ACCEPT_REJECT_FAMILY_INVITE.
                // Its fields must cover all five replies.
                case VERIFY_EXISTING_USER_BY_EMAIL:
                    VerifyExistingUserByEmailResponse verifyExistingUserByEmailResponse = mGson.fromJson(json, VerifyExistingUserByEmailResponse.class);
                    response = Response.success(verifyExistingUserByEmailResponse);
                    break;
                case EMAIL_SIGNUP:
                    VerifyExistingUserByEmailResponse responseSignUp = mGson.fromJson(json, VerifyExistingUserByEmailResponse.class);
                    response = Response.success(responseSignUp);
                    break;
                case USER_EXTEND_VERIFIED_ACTIVATION_CODE:
                    VerifyExistingUserByEmailResponse responseVerify = mGson.fromJson(json, VerifyExistingUserByEmailResponse.class);
                    response = Response.success(responseVerify);
                    break;
                case VERIFY_ACTIVATION_CODE:
                    VerifyActivationCodeResponse activationCodeResponse = mGson.fromJson(json, VerifyActivationCodeResponse.class);
                    response = Response.success(activationCodeResponse);
                    break;
                case FETCH_THYROCARE_PRODUCT_LIST:
                    TyrocareResponse productList = mGson.fromJson(json, TyrocareResponse.class);
                    response = Response.success(productList);
                    break;
                case FETCH_THYROCARE_PRODUCT_DETAILS:
                    ThyrocareProductDetailsResponse productDetails = mGson.fromJson(json, ThyrocareProductDetailsResponse.class);
                    response = Response.success(productDetails);
                    break;
                case BOOK_THYROCARE_TEST:
                    BookThyrocareTestResponse bookTthyrocareResponse = mGson.fromJson(json, BookThyrocareTestResponse.class);
                    response = Response.success(bookTthyrocareResponse);
                    break;
                // BaseResponse2 and BaseResponse are separate classes, so a caller that casts this
                // body to BaseResponse gets a ClassCastException.
                case RESEND_VERIFICATION_EMAIL:
                    BaseResponse2 baseResponse23 = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponse23);
                    break;
                case CHECK_EMAIL_VERIFICATION:
                    CheckEmailVerificationResponse checkEmailVerificationResponse = mGson.fromJson(json, CheckEmailVerificationResponse.class);
                    response = Response.success(checkEmailVerificationResponse);
                    break;
                case FETCH_LOGGING_PAGE:
                    FetchLoggingPageResponse fetchLoggingPageResponse = mGson.fromJson(json, FetchLoggingPageResponse.class);
                    response = Response.success(fetchLoggingPageResponse);
                    break;
                case SAVE_LOGGING_PAGE:
                    BaseResponse2 baseResponse24 = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponse24);
                    break;
                case SEND_LOCATION_TIMEZONE:
                    SendLocationResponse locationResponse = mGson.fromJson(json, SendLocationResponse.class);
                    response = Response.success(locationResponse);
                    break;
                // This case parses with a new default Gson instead of mGson. Adapters or naming
                // policies registered on mGson do not apply to PinningResponse, and moving this
                // case to mGson would change how its fields are read.
                case PINNING_GALRIDEX:
                    PinningResponse response_pinning = new Gson().fromJson(json, PinningResponse.class);
                    response = Response.success(response_pinning);
                    break;
                case FETCH_CRASH_SCREEN_DATA:
                    FetchCrashScreenDataResponse crashScreenDataResponse = mGson.fromJson(json, FetchCrashScreenDataResponse.class);
                    response = Response.success(crashScreenDataResponse);
                    break;
                // Both weather request types share WeatherResponse, so both replies are read
                // through the same field names. A field one reply lacks keeps its default.
                case WEATHER_API:
                    WeatherResponse responseWeather = mGson.fromJson(json, WeatherResponse.class);
                    response = Response.success(responseWeather);
                    break;
                case WEATHER_API_OPEN_WEATHER:
                    WeatherResponse responseWeatherOpenWeather = mGson.fromJson(json, WeatherResponse.class);
                    response = Response.success(responseWeatherOpenWeather);
                    break;
                case GENERATE_PRESIGNED_URL:
                    GeneratePreSignedUrlResponse responsePreSignedUrl = mGson.fromJson(json, GeneratePreSignedUrlResponse.class);
                    response = Response.success(responsePreSignedUrl);
                    break;
                case GENERATE_PUBLIC_PRESIGNED_URL:
                    PublicGeneratePreSignedUrlResponse publicPreSignedUrlResponse = mGson.fromJson(json, PublicGeneratePreSignedUrlResponse.class);
                    response = Response.success(publicPreSignedUrlResponse);
                    break;
                case FETCH_EMAIL_SETTINGS:
                    FetchEmailSettingsResponse fetchEmailSettingsResponse = mGson.fromJson(json, FetchEmailSettingsResponse.class);
                    response = Response.success(fetchEmailSettingsResponse);
                    break;
                // Unlinking and linking a device both produce BaseResponse2, not BaseResponse.
                case UNLINK_DEVICE:
                    BaseResponse2 baseResponse25 = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponse25);
                    break;
                case CHECK_DEVICE_AVAILABILITY:
                    DeviceAvailableResponse deviceAvailableResponse = mGson.fromJson(json, DeviceAvailableResponse.class);
                    response = Response.success(deviceAvailableResponse);
                    break;
                case LINK_DEVICE:
                    BaseResponse2 baseResponse26 = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponse26);
                    break;
                case CHANGE_USER_PASSWORD:
                    BaseResponse2 baseResponse27 = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponse27);
                    break;
                case FETCH_CONSENT_TEXT:
                    FetchConsentTextResponse fetchConsentTextResponse = mGson.fromJson(json, FetchConsentTextResponse.class);
                    response = Response.success(fetchConsentTextResponse);
                    break;
                case CHANGE_USER_EMAIL:
                    BaseResponse2 baseResponse28 = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponse28);
                    break;
                case PRIVACY_SETTINGS:
                    BaseResponse2 baseResponse29 = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponse29);
                    break;
                case EDIT_USER_PREFERENCES:
                    BaseResponse baseResponse30 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse30);
                    break;
                case COACH_CALL_SELECTED_LATER:
                    BaseResponse baseResponse31 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse31);
                    break;
                case SET_USER_GOALS:
                    BaseResponse baseResponse32 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse32);
                    break;
                case ASK_EXPERT_QUESTIONS_LIST:
                    FetchExpertQuestionsResponse fetchExpertQuestionsResponse = mGson.fromJson(json, FetchExpertQuestionsResponse.class);
                    response = Response.success(fetchExpertQuestionsResponse);
                    break;
                case ASK_EXPERT_FETCH_QUESTION_TYPES:
                    FetchQuestionTypesResponse fetchQuestionTypesResponse = mGson.fromJson(json, FetchQuestionTypesResponse.class);
                    response = Response.success(fetchQuestionTypesResponse);
                    break;
                case ASK_EXPERT_ASK_EXPERT_QUESTION:
                    AskExpertQuestionResponse askExpertQuestionResponse = mGson.fromJson(json, AskExpertQuestionResponse.class);
                    response = Response.success(askExpertQuestionResponse);
                    break;
                case ASK_EXPERT_FETCH_COMMENTS_BY_ID:
                    ExpertFetchCommentsByQuestionIdResponse expertFetchCommentsByQuestionIdResponse = mGson.fromJson(json, ExpertFetchCommentsByQuestionIdResponse.class);
                    response = Response.success(expertFetchCommentsByQuestionIdResponse);
                    break;
                case ASK_EXPERT_EXPERT_QUESTION_EDIT:
                    AskExpertQuestionResponse responseExpertQuestionEdit = mGson.fromJson(json, AskExpertQuestionResponse.class);
                    response = Response.success(responseExpertQuestionEdit);
                    break;
                case ASK_EXPERT_FETCH_QUESTION_BY_ID:
                    FetchExpertQuestionByIdResponse fetchExpertQuestionByIdResponse = mGson.fromJson(json, FetchExpertQuestionByIdResponse.class);
                    response = Response.success(fetchExpertQuestionByIdResponse);
                    break;
                case ASK_EXPERT_QUESTION_COMMENT_ADD:
                    CommentOnQuestionResponse commentOnQuestionResponse = mGson.fromJson(json, CommentOnQuestionResponse.class);
                    response = Response.success(commentOnQuestionResponse);
                    break;
                case ASK_EXPERT_UPDATE_HUD:
                    ExpertUpdateHudResponse expertUpdateHudResponse = mGson.fromJson(json, ExpertUpdateHudResponse.class);
                    response = Response.success(expertUpdateHudResponse);
                    break;
                // Looking up a doctor by id gives an ExpertInfoResponse, the same model as
                // EXPERT_INFO. The lookup by appointment id below gives
                // FetchDoctorProfileResponse, and the two are not interchangeable for callers.
                case FETCH_DOCTOR_PROFILE_BY_DR_ID:
                    ExpertInfoResponse drProfileInfoResponse = mGson.fromJson(json, ExpertInfoResponse.class);
                    response = Response.success(drProfileInfoResponse);
                    break;
                case FETCH_DOCTOR_PROFILE_BY_APPOINTMENT_ID:
                    FetchDoctorProfileResponse fetchDoctorProfileResponse = mGson.fromJson(json, FetchDoctorProfileResponse.class);
                    response = Response.success(fetchDoctorProfileResponse);
                    break;
                case FETCH_APPOINTMENTS_BY_ID:
                    FetchAppointmentsByIdResponse fetchAppointmentsByIdResponse = mGson.fromJson(json, FetchAppointmentsByIdResponse.class);
                    response = Response.success(fetchAppointmentsByIdResponse);
                    break;
                case ADD_TARGET_COMPLETION:
                    LogTargetResponse baseObj = mGson.fromJson(json, LogTargetResponse.class);
                    response = Response.success(baseObj);
                    break;
                case FETCH_APP_VERSION:
                    FetchAppVersionResponse fetchAppVersionResponse = mGson.fromJson(json, FetchAppVersionResponse.class);
                    response = Response.success(fetchAppVersionResponse);
                    break;
                case DEVICE_REGISTER:
                    BaseResponse2 baseObject = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseObject);
                    break;
                case SAVE_HEART_RATE_ACTIVITY:
                    BaseResponse2 responseSaveHeartRate = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(responseSaveHeartRate);
                    break;
                case UPDATE_PRIVACY:
                    BaseResponse2 updatePrivacy = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(updatePrivacy);
                    break;
                case UPDATE_GENERATED_FEED:
                    BaseResponse2 updateGeneratedFeed = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(updateGeneratedFeed);
                    break;
                case FETCH_RATING_OPTIONS:
                    FetchRatingResponse fetchRatingResponse = mGson.fromJson(json, FetchRatingResponse.class);
                    response = Response.success(fetchRatingResponse);
                    break;
                case FETCH_GALRIDEX_CASH_EVENTS:
                    FetchRewardCashEventsResponse fetchRewardCashEventsResponse = mGson.fromJson(json, FetchRewardCashEventsResponse.class);
                    response = Response.success(fetchRewardCashEventsResponse);
                    break;
                case SAVE_CORPORATE_PAGE_DATA:
                    BaseResponse saveCorporateResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(saveCorporateResponse);
                    break;
                case REMOVE_FRIEND:
                    RemoveFriendResponse responseFriend = mGson.fromJson(json, RemoveFriendResponse.class);
                    response = Response.success(responseFriend);
                    break;
                case VISIBLE_DYNAMIC_CARD:
                    BaseResponse visibleResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(visibleResponse);
                    break;
                case FETCH_ALL_REMINDERS:
                    ReminderResponse reminderResponse = mGson.fromJson(json, ReminderResponse.class);
                    response = Response.success(reminderResponse);
                    break;
                case DELETE_REMINDERS:
                    DeleteReminderResponse deleteReminderResponse = mGson.fromJson(json, DeleteReminderResponse.class);
                    response = Response.success(deleteReminderResponse);
                    break;
                case EDIT_REMINDERS:
                    BaseResponse editReminderResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(editReminderResponse);
                    break;
                case ADD_REMINDERS:
                    AddReminderResponse addReminderResponse = mGson.fromJson(json, AddReminderResponse.class);
                    response = Response.success(addReminderResponse);
                    break;
                case SEARCH_CITY:
                    CitySearchResponse citySearchResponse = mGson.fromJson(json, CitySearchResponse.class);
                    response = Response.success(citySearchResponse);
                    break;
                case GOOGLEFIT_LAST_SYNCDATE:
                    BaseResponse response3 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(response3);
                    break;
                case DEVICE_LAST_SYNCDATE:
                    DeviceSyncResponse response4 = mGson.fromJson(json, DeviceSyncResponse.class);
                    response = Response.success(response4);
                    break;
                case CANCEL_APPOINTMENT:
                    BaseResponse responseappointment = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(responseappointment);
                    break;
                case DOCTOR_CONSULTATION_CONSENT:
                    BaseResponse responeConsent = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(responeConsent);
                    break;
                case SEND_DYNAMIC_CARD_ACTION_SOCIAL:
                    BaseResponse resp = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(resp);
                    break;
                // ADD_WEIGHT, ADD_WEIGHT_MEMBER and REPLACE_WEIGHT all parse into
                // AddWeightResponse.
                case ADD_WEIGHT:
                    AddWeightResponse obj = mGson.fromJson(json, AddWeightResponse.class);
                    response = Response.success(obj);
                    break;
                case ADD_WEIGHT_MEMBER:
                    AddWeightResponse responseMember = mGson.fromJson(json, AddWeightResponse.class);
                    response = Response.success(responseMember);
                    break;
                case REPLACE_WEIGHT:
                    AddWeightResponse weightObj = mGson.fromJson(json, AddWeightResponse.class);
                    response = Response.success(weightObj);
                    break;
                // The since and range heart-rate fetches share FetchHeartRateDataResponse. The V1
                // range fetch just below uses a different class, FetchHeartRateDataResponseV1.
                case FETCH_HEARTRATE_DATA_SINCE:
                    FetchHeartRateDataResponse fetchHeartRateDataResponse = mGson.fromJson(json, FetchHeartRateDataResponse.class);
                    response = Response.success(fetchHeartRateDataResponse);
                    break;
                case FETCH_HEARTRATE_DATA_RANGE:
                    FetchHeartRateDataResponse fetchHeartRateDataResponseRange = mGson.fromJson(json, FetchHeartRateDataResponse.class);
                    response = Response.success(fetchHeartRateDataResponseRange);
                    break;
                case FETCH_HEARTRATE_DATA_RANGEV1:
                    FetchHeartRateDataResponseV1 fetchHeartRateDataResponseRangeV1 = mGson.fromJson(json, FetchHeartRateDataResponseV1.class);
                    response = Response.success(fetchHeartRateDataResponseRangeV1);
                    break;
                // CauseFetchResponse is reused by CAUSE_USER_CAUSE further down.
                case CAUSE_FETCH:
                    CauseFetchResponse causeFetchResponse = mGson.fromJson(json, CauseFetchResponse.class);
                    response = Response.success(causeFetchResponse);
                    break;
                // FecthAppointmentSlotsResponse is also the model for FETCH_APPOINTMENT_DETAILS,
                // so slot lists and appointment details share one shape.
                case FETCH_APPOINTMENT_SLOTS:
                    FecthAppointmentSlotsResponse appointmentSlotsResponse = mGson.fromJson(json, FecthAppointmentSlotsResponse.class);
                    response = Response.success(appointmentSlotsResponse);
                    break;
                case REMOVE_CLAN:
                    BaseResponse deleteGroupResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(deleteGroupResponse);
                    break;
                // DONATE_KARMA and DONATED_KARMA both produce DonateKarmaResponse.
                case DONATE_KARMA:
                    DonateKarmaResponse donateKarmaResponse = mGson.fromJson(json, DonateKarmaResponse.class);
                    response = Response.success(donateKarmaResponse);
                    break;
                case DONATED_KARMA:
                    DonateKarmaResponse followDonateKarmaResponse = mGson.fromJson(json, DonateKarmaResponse.class);
                    response = Response.success(followDonateKarmaResponse);
                    break;
                case CAUSE_USER_CAUSE:
                    CauseFetchResponse supportedCauseResponse = mGson.fromJson(json, CauseFetchResponse.class);
                    response = Response.success(supportedCauseResponse);
                    break;
                case GET_CLAN_USERS:
                    GetClanUsersResponse getClanUsersResponse = mGson.fromJson(json, GetClanUsersResponse.class);
                    response = Response.success(getClanUsersResponse);
                    break;
                case ADD_TARGET:
                    AddTargetResponse addTargetResponse = mGson.fromJson(json, AddTargetResponse.class);
                    response = Response.success(addTargetResponse);
                    break;
                case ADD_SLEEP:
                    AddSleepResponse addSleepResponse = mGson.fromJson(json, AddSleepResponse.class);
                    response = Response.success(addSleepResponse);
                    break;
                case PUSH_NOTIFICATION:
                    BaseResponse pushResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(pushResponse);
                    break;
                // The local below has the same name as its class. From here to the end of the
                // switch block, that name in expression position means this variable. Type
                // positions and class literals such as FetchKarmaByRangeResponse.class still mean
                // the class.
                case FETCH_KARMA_BY_DATE:
                    FetchKarmaByRangeResponse FetchKarmaByRangeResponse = mGson.fromJson(json, FetchKarmaByRangeResponse.class);
                    response = Response.success(FetchKarmaByRangeResponse);
                    break;
                case LIFESTYLE_SET:
                    BaseResponse baseResponse33 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse33);
                    break;
                case EDIT_PROFILE:
                    BaseResponse baseResponse34 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse34);
                    break;
                // ADD_NOMINEE falls through to ADD_NOMINEE_V2, so both versions share the
                // BaseResponse branch. Nothing may be placed between the two labels.
                case ADD_NOMINEE:
                case ADD_NOMINEE_V2:
                    BaseResponse baseResponse35 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse35);
                    break;
                case REPLACE_SLEEP:
                    AddSleepResponse replaceSleepResponse = mGson.fromJson(json, AddSleepResponse.class);
                    response = Response.success(replaceSleepResponse);
                    break;
                // RatingFeedbackResponse is shared with RATE_SESSION, VIDEO_RATING and
                // STORE_SUBMIT_RATING.
                case FEEDBACK_RATING:
                    RatingFeedbackResponse feedbackResponse = mGson.fromJson(json, RatingFeedbackResponse.class);
                    response = Response.success(feedbackResponse);
                    break;
                case RATE_SESSION:
                    RatingFeedbackResponse rateResponse = mGson.fromJson(json, RatingFeedbackResponse.class);
                    response = Response.success(rateResponse);
                    break;
                case FETCH_DYNAMIC_CARDS_STRUCTURE:
                    DynamicCardsModel dynamicCardsModel = mGson.fromJson(json, DynamicCardsModel.class);
                    response = Response.success(dynamicCardsModel);
                    break;
                // CITY_SEARCH and SEARCH_CITY both parse into CitySearchResponse.
                case CITY_SEARCH:
                    CitySearchResponse data = mGson.fromJson(json, CitySearchResponse.class);
                    response = Response.success(data);
                    break;
                case FAT_SEACRET_SEARCH:
                    SearchV2Response baseResponseFatSeacretSearch = mGson.fromJson(json, SearchV2Response.class);
                    response = Response.success(baseResponseFatSeacretSearch);
                    break;
                case FAT_SECRET_GET_BY_ID:
                    FoodGetByIdRespModel getByIdRespModel = mGson.fromJson(json, FoodGetByIdRespModel.class);
                    response = Response.success(getByIdRespModel);
                    break;
                case FAT_SECRET_INITIAL_SEARCH:
                    SearchInitialResponse searchInitialResponse = mGson.fromJson(json, SearchInitialResponse.class);
                    response = Response.success(searchInitialResponse);
                    break;
                case FAT_SECRET_SUGGESION:
                    SearchSuggestionsResponse searchInitialResponseSuggesion = mGson.fromJson(json, SearchSuggestionsResponse.class);
                    response = Response.success(searchInitialResponseSuggesion);
                    break;
                case GOOGLE_LOCALITY_SEARCH:
                    GooglePlaceSearchResponse googlePlaceSearchResponse = mGson.fromJson(json, GooglePlaceSearchResponse.class);
                    response = Response.success(googlePlaceSearchResponse);
                    break;
                case REFER_AND_EARN:
                    ReferAndEarnResponse generateCodeResponse = mGson.fromJson(json, ReferAndEarnResponse.class);
                    response = Response.success(generateCodeResponse);
                    break;
                case GET_GALRIDEX_CASH_DETAILS:
                    GalriDexCashDetailResponse cashDetailResponse = mGson.fromJson(json, GalriDexCashDetailResponse.class);
                    response = Response.success(cashDetailResponse);
                    break;
                case GET_GALRIDEX_CASH_STATEMENT:
                    GalriDexCashStatementResponse cashStatementResponse = mGson.fromJson(json, GalriDexCashStatementResponse.class);
                    response = Response.success(cashStatementResponse);
                    break;
                case FAMILY_VALIDATE_FAMILY_CODE:
                    BaseResponse validateFamilyCode = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(validateFamilyCode);
                    break;
                case APPLY_FAMILY_CODE:
                    BaseResponse applyFamilyCode = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(applyFamilyCode);
                    break;
                case FAMILY_ADD_MEMBER:
                    AddMember addMember = mGson.fromJson(json, AddMember.class);
                    response = Response.success(addMember);
                    break;
                case UPLOAD_FAMILY_BACKDROP:
                    BaseResponse uploadFamilyBackdrop = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(uploadFamilyBackdrop);
                    break;
                case DISMISS_CARD:
                    BaseResponse responseDissmiss = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(responseDissmiss);
                    break;
                case SAVE_FEEDBACK:
                    BaseResponse responseFeedBack = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(responseFeedBack);
                    break;
                case GALRIDEX_CASH:
                    GalriDexCashResponse galridexCashResponse = mGson.fromJson(json, GalriDexCashResponse.class);
                    response = Response.success(galridexCashResponse);
                    break;
                case GOOGLE_LOCALITY_SEARCH_BY_LATLNG:
                    GoogleLatLongSearchResponse googleLocationSearchResponse = mGson.fromJson(json, GoogleLatLongSearchResponse.class);
                    response = Response.success(googleLocationSearchResponse);
                    break;
                // The range and since variants of the generated feed fetch share
                // FetchGeneratedFeedResponse.
                case GET_GENERATED_FEED_FETCH_BY_RANGE:
                    FetchGeneratedFeedResponse getGeneratedFeedRangeResponse = mGson.fromJson(json, FetchGeneratedFeedResponse.class);
                    response = Response.success(getGeneratedFeedRangeResponse);
                    break;
                case GET_GENERATED_FEED_FETCH_SINCE:
                    FetchGeneratedFeedResponse getGeneratedFeedSinceResponse = mGson.fromJson(json, FetchGeneratedFeedResponse.class);
                    response = Response.success(getGeneratedFeedSinceResponse);
                    break;
                // Feed details by id and habit discussion by id both produce GeneratedFeedModel.
                case FETCH_GENERATED_FEED_DETAILS_BY_ID:
                    GeneratedFeedModel generatedFeedModel = mGson.fromJson(json, GeneratedFeedModel.class);
                    response = Response.success(generatedFeedModel);
                    break;
                case FETCH_HABIT_DISCUSSION_BY_ID:
                    GeneratedFeedModel generatedFeedModel1 = mGson.fromJson(json, GeneratedFeedModel.class);
                    response = Response.success(generatedFeedModel1);
                    break;
                case CONVERSATION_BOOKMARK_MULTIPLE:
                    ConversationBookmarkMultipleResponse responseMultiple = mGson.fromJson(json, ConversationBookmarkMultipleResponse.class);
                    response = Response.success(responseMultiple);
                    break;
                case REMOVE_CONVERSATION_BOOKMARK:
                    BaseResponse bookmarkRemove = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(bookmarkRemove);
                    break;
                // INIT_PAYMENT falls through to INITIATE_PARTIAL_CART_PAYMENT. Both use
                // FetchHealthStoreComponentsResponse, unlike INITIATE_CART_PAYMENT further down,
                // which uses PaymentResponse.
                case INIT_PAYMENT:
                case INITIATE_PARTIAL_CART_PAYMENT:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse1 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse1);
                    break;
                case CHAT_LIKE_UNLIKE:
                    ChatLikeResponse chatLikeResponse = mGson.fromJson(json, ChatLikeResponse.class);
                    response = Response.success(chatLikeResponse);
                    break;
                case LOG_GENERATED_FEED:
                    LogGeneratedFeedResponse logGeneratedFeedResponse = mGson.fromJson(json, LogGeneratedFeedResponse.class);
                    response = Response.success(logGeneratedFeedResponse);
                    break;
                case REDEEM_CASH_CARD:
                    GalridexPaymentThankYouResponse cashCardResponse = mGson.fromJson(json, GalridexPaymentThankYouResponse.class);
                    response = Response.success(cashCardResponse);
                    break;
                // The local is named like its class and stays in scope for the rest of the switch
                // block. FETCH_VIDEO_SUGGESTION below still compiles because it uses the name only
                // as a type and in a class literal.
                case STORE_CARD:
                    StoreCardResponse StoreCardResponse = mGson.fromJson(json, StoreCardResponse.class);
                    response = Response.success(StoreCardResponse);
                    break;
                case STORE_ADD_TO_CART:
                    HealthStoreCartResponse healthStoreCartResponse = mGson.fromJson(json, HealthStoreCartResponse.class);
                    response = Response.success(healthStoreCartResponse);
                    break;
                case FETCH_POST_STEPS_THEME:
                    PostStepThemeResponse postStepThemeResponse = mGson.fromJson(json, PostStepThemeResponse.class);
                    response = Response.success(postStepThemeResponse);
                    break;
                case SEND_GENERIC_BUTTON_RESPONSE:
                    BaseResponse response_generic = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(response_generic);
                    break;
                // VERIFY_MOBILE and VERIFY_MOBILE_NEW parse into VerifyMobileResponse, while
                // VERIFY_MOBILE_V3 uses BaseResponse. Callers must cast according to the version
                // they sent.
                case VERIFY_MOBILE:
                    VerifyMobileResponse verifyMobileResponse = mGson.fromJson(json, VerifyMobileResponse.class);
                    response = Response.success(verifyMobileResponse);
                    break;
                case CHECK_EMAIL:
                    CheckEmailResponse checkEmailResponse = mGson.fromJson(json, CheckEmailResponse.class);
                    response = Response.success(checkEmailResponse);
                    break;
                // WALLET_FORGOT_MPIN falls through to WALLET_RESEND_PIN. WalletForgotPinResponse
                // is also used by FETCH_EMAIL_INFO, SEND_EMAIL_OTP and SUBMIT_EMAIL_OTP.
                case WALLET_FORGOT_MPIN:
                case WALLET_RESEND_PIN:
                    WalletForgotPinResponse walletForgotPinResponse = mGson.fromJson(json, WalletForgotPinResponse.class);
                    response = Response.success(walletForgotPinResponse);
                    break;
                case UHT_TOKEN_USER_SET_NEW_PIN:
                    BaseResponse responseNewUhtPin = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(responseNewUhtPin);
                    break;
                case VERIFY_MOBILE_V3:
                    BaseResponse verifyResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(verifyResponse);
                    break;
                case VERIFY_MOBILE_NEW:
                    VerifyMobileResponse verifyResponseNew = mGson.fromJson(json, VerifyMobileResponse.class);
                    response = Response.success(verifyResponseNew);
                    break;
                // ON_CALL_OTP falls through to ON_CALL_OTP_UHT, so both are read as BaseResponse.
                case ON_CALL_OTP:
                case ON_CALL_OTP_UHT:
                    BaseResponse callOtp = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(callOtp);
                    break;
                // Login and SSO token verification share VerifyOTPResponse, while VERIFY_OTP_V3
                // uses BaseResponse.
                case VERIFY_LOGIN:
                    VerifyOTPResponse loginResponse = mGson.fromJson(json, VerifyOTPResponse.class);
                    response = Response.success(loginResponse);
                    break;
                case VERIFY_SSO_TOKEN:
                    VerifyOTPResponse loginSSOResponse = mGson.fromJson(json, VerifyOTPResponse.class);
                    response = Response.success(loginSSOResponse);
                    break;
                case VERIFY_OTP_V3:
                    BaseResponse otpResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(otpResponse);
                    break;
                case NEW_USER:
                    VerifyExistingUserByEmailResponse verifyExistingUserByEmailResponse1 = mGson.fromJson(json, VerifyExistingUserByEmailResponse.class);
                    response = Response.success(verifyExistingUserByEmailResponse1);
                    break;
                case ADD_EMAIL:
                    BaseResponse emailResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(emailResponse);
                    break;
                case VERIFY_OTP_INSIDE_APP:
                    BaseResponse verifyOtpInsideApp = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(verifyOtpInsideApp);
                    break;
                case WALLET_VERIFY_OTP_MPIN:
                    BaseResponse walletPinResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(walletPinResponse);
                    break;
                case ACCEPT_REJECT_API:
                    BaseResponse familyInvite = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(familyInvite);
                    break;
                // FETCH_CARD falls through to REWARD_CHECKOUT, and both share
                // HealthStoreCartResponse with STORE_ADD_TO_CART above.
                case FETCH_CART:
                case REWARD_CHECKOUT:
                    HealthStoreCartResponse cartResponse = mGson.fromJson(json, HealthStoreCartResponse.class);
                    response = Response.success(cartResponse);
                    break;
                case INITIATE_CART_PAYMENT:
                    PaymentResponse initiateCartResponse = mGson.fromJson(json, PaymentResponse.class);
                    response = Response.success(initiateCartResponse);
                    break;
                case FETCH_FAMILY_COMPONENTS:
                    FetchHealthStoreComponentsResponse familyComponents = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(familyComponents);
                    break;
                case SEARCH_FAMILY_MEMBER:
                    SearchMember searchMember = mGson.fromJson(json, SearchMember.class);
                    response = Response.success(searchMember);
                    break;
                // InviteMemberV2 serves invites by form and by search, RESEND_FAMILY_INVITE and
                // CANCEL_FAMILY_MEMBER.
                case INVITE_MEMBER_VIA_FORM:
                    InviteMemberV2 inviteMemberViaForm = mGson.fromJson(json, InviteMemberV2.class);
                    response = Response.success(inviteMemberViaForm);
                    break;
                case INVITE_MEMBER_VIA_SEARCH:
                    InviteMemberV2 inviteMemberViasearch = mGson.fromJson(json, InviteMemberV2.class);
                    response = Response.success(inviteMemberViasearch);
                    break;
                case ACCEPT_REJECT_FAMILY_INVITE:
                    VerifyExistingUserByEmailResponse responseFamily = mGson.fromJson(json, VerifyExistingUserByEmailResponse.class);
                    response = Response.success(responseFamily);
                    break;
                case FETCH_PENDING_FAMILY_INVITES:
                    PendingInvite invites = mGson.fromJson(json, PendingInvite.class);
                    response = Response.success(invites);
                    break;
                case RESEND_FAMILY_INVITE:
                    InviteMemberV2 responseResend = mGson.fromJson(json, InviteMemberV2.class);
                    response = Response.success(responseResend);
                    break;
                case CANCEL_FAMILY_MEMBER:
                    InviteMemberV2 inviteMemberV2 = mGson.fromJson(json, InviteMemberV2.class);
                    response = Response.success(inviteMemberV2);
                    break;
                case FETCH_SELECTABLE_MEMBER:
                    SelectMember selectMember = mGson.fromJson(json, SelectMember.class);
                    response = Response.success(selectMember);
                    break;
                case FETCH_APP_IMAGES:
                    DynamicAppImages dynamicAppImages = mGson.fromJson(json, DynamicAppImages.class);
                    response = Response.success(dynamicAppImages);
                    break;
                case CREDIT_DAILY_BONUS:
                    DailyBonusResponse responseDailyBonus = mGson.fromJson(json, DailyBonusResponse.class);
                    response = Response.success(responseDailyBonus);
                    break;
                case FETCH_ENTRY_POINT_DATA:
                    EntryPointsResponse entryPointsResponse = mGson.fromJson(json, EntryPointsResponse.class);
                    response = Response.success(entryPointsResponse);
                    break;
                case FETCH_EARNING_SCORE_DETAILS:
                    FetchEarningScoreDetailsResponse fetchEarningScoreDetailsResponse = mGson.fromJson(json, FetchEarningScoreDetailsResponse.class);
                    response = Response.success(fetchEarningScoreDetailsResponse);
                    break;
                case PROGRESS_OVERVIEW:
                    ProgressOverviewResponse progressOverviewResponse = mGson.fromJson(json, ProgressOverviewResponse.class);
                    response = Response.success(progressOverviewResponse);
                    break;
                case MY_LOG_REPORT:
                    MyLogReportResponse myLogReportResponse = mGson.fromJson(json, MyLogReportResponse.class);
                    response = Response.success(myLogReportResponse);
                    break;
                case GET_HEALTH_SCORE:
                    GetHealthScoreResponse getHealthScoreResponse = mGson.fromJson(json, GetHealthScoreResponse.class);
                    response = Response.success(getHealthScoreResponse);
                    break;
                case APP_MODULE_ANALYTICS:
                    BaseResponse2 responseAnalytics = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(responseAnalytics);
                    break;
                // Seven labels fall through to one FetchHealthStoreComponentsResponse branch. They
                // may be reordered, but a statement placed between them would split the group.
                case STORE_FETCH_RECOMMENDATION:
                case PAY_USING_PAYTM:
                case FETCH_RAZORPAY_STATUS:
                case FETCH_PAYU_TRANSACTION_STATUS:
                case SIMPL_CHARGE:
                case FETCH_SHORT_CARDS:
                case STRIPE_PAYMENT_AUTODEBIT:
                    FetchHealthStoreComponentsResponse responseRecommendation = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(responseRecommendation);
                    break;
                // AddVideoCommentResponse is shared by video comment, like, view count, live view
                // count and adding or deleting a video reminder.
                case ADD_VIDEO_COMMENT:
                    AddVideoCommentResponse commentResponse = mGson.fromJson(json, AddVideoCommentResponse.class);
                    response = Response.success(commentResponse);
                    break;
                case ADD_VIDEO_LIKE:
                    AddVideoCommentResponse likeResponse = mGson.fromJson(json, AddVideoCommentResponse.class);
                    response = Response.success(likeResponse);
                    break;
                case ADD_VIDEO_VIEW_COUNT:
                    AddVideoCommentResponse view = mGson.fromJson(json, AddVideoCommentResponse.class);
                    response = Response.success(view);
                    break;
                // CHALLENGE_LISTING_V3 falls through to HEALTH_STORE_HOME_COMPONENTS.
                case CHALLENGE_LISTING_V3:
                case HEALTH_STORE_HOME_COMPONENTS:
                    FetchHealthStoreComponentsResponse responseHomecomponents = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(responseHomecomponents);
                    break;
                case FETCH_STICKERS:
                    FetchStickersResponse responseSticker = mGson.fromJson(json, FetchStickersResponse.class);
                    response = Response.success(responseSticker);
                    break;
                case GALRIDEX_PLAY_HOME_COMPONEMTS:
                    FetchHealthStoreComponentsResponse responseGalridexPlays = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(responseGalridexPlays);
                    break;
                case GALRIDEX_PLAY_QUIZ_TAB_COMPONEMTS:
                    QuizTabResponse responseQuizTab = mGson.fromJson(json, QuizTabResponse.class);
                    response = Response.success(responseQuizTab);
                    break;
                case CHAT_DATA:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse5 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse5);
                    break;
                case FETCH_APPOINTMENT_DETAILS:
                    FecthAppointmentSlotsResponse fecthAppointmentSlotsResponse = mGson.fromJson(json, FecthAppointmentSlotsResponse.class);
                    response = Response.success(fecthAppointmentSlotsResponse);
                    break;
                case VITAL_DATA:
                    FetchHealthStoreComponentsResponse fetchHealthResponse = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthResponse);
                    break;
                case CHAT_BOOKMARK_OR_LIKE:
                    ServerResponse serverResponse = mGson.fromJson(json, ServerResponse.class);
                    response = Response.success(serverResponse);
                    break;
                case CHAT_ANSWER:
                    FetchHealthStoreComponentsResponse fetchHealthResponse2 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthResponse2);
                    break;
                case CHAT_CONVERSATION:
                    SendUserConversationResponse sendUserConversationResponse = mGson.fromJson(json, SendUserConversationResponse.class);
                    response = Response.success(sendUserConversationResponse);
                    break;
                // GALRIDEX_PLAY_COMPONEMTS falls through to GALRIDEX_PLAY_SEARCH, so search results are
                // read like the component page.
                case GALRIDEX_PLAY_COMPONEMTS:
                case GALRIDEX_PLAY_SEARCH:
                    FetchHealthStoreComponentsResponse resposneGalridexPlaysComponents = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(resposneGalridexPlaysComponents);
                    break;
                case FETCH_HABIT_FOLLOWERS:
                    HabitFollowersResponse habitFollowersResponse = mGson.fromJson(json, HabitFollowersResponse.class);
                    response = Response.success(habitFollowersResponse);
                    break;
                case FETCH_HABIT_LEADERBOARD:
                    HabitLeaderboardResponse habitLeaderboardResponse = mGson.fromJson(json, HabitLeaderboardResponse.class);
                    response = Response.success(habitLeaderboardResponse);
                    break;
                case FETCH_HABIT_DISCUSSION:
                    HabitDiscussionFeedResponse habitDiscussionFeedResponse = mGson.fromJson(json, HabitDiscussionFeedResponse.class);
                    response = Response.success(habitDiscussionFeedResponse);
                    break;
                case EDIT_HABIT_DISCUSSION:
                    LogGeneratedFeedResponse logGeneratedFeedResponse1 = mGson.fromJson(json, LogGeneratedFeedResponse.class);
                    response = Response.success(logGeneratedFeedResponse1);
                    break;
                case FETCH_GROUPED_NOTIFICATION:
                    FetchGroupedNotificationResponse fetchGroupedNotificationResponse = mGson.fromJson(json, FetchGroupedNotificationResponse.class);
                    response = Response.success(fetchGroupedNotificationResponse);
                    break;
                case UPDATE_TAP_STATUS:
                    BaseResponse updateTapResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(updateTapResponse);
                    break;
                case UPDATE_LIVE_VIEW_COUNT:
                    AddVideoCommentResponse updateLiveViewCount = mGson.fromJson(json, AddVideoCommentResponse.class);
                    response = Response.success(updateLiveViewCount);
                    break;
                case ADD_VIDEO_REMINDER:
                    AddVideoCommentResponse addVideoReminderResponse = mGson.fromJson(json, AddVideoCommentResponse.class);
                    response = Response.success(addVideoReminderResponse);
                    break;
                case DELETE_VIDEO_REMINDER:
                    AddVideoCommentResponse deleteVideoReminderResponse = mGson.fromJson(json, AddVideoCommentResponse.class);
                    response = Response.success(deleteVideoReminderResponse);
                    break;
                case HEALTH_STORE_COMPONENTS:
                    FetchHealthStoreComponentsResponse resposneHealthComponents = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(resposneHealthComponents);
                    break;
                case FETCH_VIDEO_COMMENTS:
                    FetchVideoCommentsResponse videoCommentsResponse = mGson.fromJson(json, FetchVideoCommentsResponse.class);
                    response = Response.success(videoCommentsResponse);
                    break;
                case LOG_APP_ISSUE:
                    BaseResponse2 response_log = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(response_log);
                    break;
                case REFERRAL_INFO:
                    ReferAndEarnTabsResponse resposeReferAndEarn = mGson.fromJson(json, ReferAndEarnTabsResponse.class);
                    response = Response.success(resposeReferAndEarn);
                    break;
                case SUBMIT_HRA:
                    BaseResponse baseResponse36 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse36);
                    break;
                case SUBMIT_ALLAINZ_HRA:
                    HraResultResponse baseResponseHRA = mGson.fromJson(json, HraResultResponse.class);
                    response = Response.success(baseResponseHRA);
                    break;
                case CHALLENGES_LANDING_SCREEN:
                    ChallengesLandingModel responseLandingScreen = mGson.fromJson(json, ChallengesLandingModel.class);
                    response = Response.success(responseLandingScreen);
                    break;
                case DOWNLOAD_FORM:
                    QuestionsResponse questionsResponse = mGson.fromJson(json, QuestionsResponse.class);
                    response = Response.success(questionsResponse);
                    break;
                case FETCH_STREAMER_PROFILE:
                    FetchStreamerProfileResponse fetchStreamerProfileResponse = mGson.fromJson(json, FetchStreamerProfileResponse.class);
                    response = Response.success(fetchStreamerProfileResponse);
                    break;
                // SubscribeResponse is used when adding or removing a follower and when adding or
                // removing a bookmark.
                case ADD_FOLLOWER:
                    SubscribeResponse subscribeResponse = mGson.fromJson(json, SubscribeResponse.class);
                    response = Response.success(subscribeResponse);
                    break;
                case ADD_KEYS:
                    BaseResponse baseResponseKeys = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseKeys);
                    break;
                case BUY_KEYS:
                    BaseResponse baseResponseBuyKeys = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseBuyKeys);
                    break;
                case REMOVE_FOLLOWER:
                    SubscribeResponse unsubscribeResponse = mGson.fromJson(json, SubscribeResponse.class);
                    response = Response.success(unsubscribeResponse);
                    break;
                case FETCH_CHALLENGES_LIST:
                    FetchChallengesListResponse fetchChallengesListResponse = mGson.fromJson(json, FetchChallengesListResponse.class);
                    response = Response.success(fetchChallengesListResponse);
                    break;
                case FETCH_REWARD:
                    RewardsResponse reward = mGson.fromJson(json, RewardsResponse.class);
                    response = Response.success(reward);
                    break;
                case CHALLENGE_LISTING_VIEW_ALL:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse6 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse6);
                    break;
                case CHALLENGE_INSIGHT_V3:
                    ChallengeInsightV3Response challengeResponse = mGson.fromJson(json, ChallengeInsightV3Response.class);
                    response = Response.success(challengeResponse);
                    break;
                case JOIN_CHALLENGE_BY_ID:
                    JoinChallengeByIdResponse joinChallengeByIdResponse = mGson.fromJson(json, JoinChallengeByIdResponse.class);
                    response = Response.success(joinChallengeByIdResponse);
                    break;
                case GENERIC_FETCH_TABS:
                    FetchNscChallengeResponse challengesResponse = mGson.fromJson(json, FetchNscChallengeResponse.class);
                    response = Response.success(challengesResponse);
                    break;
                case FETCH_CHALLENGE_BY_ID:
                    ChallengeDetailV3Response nscDetailResponse = mGson.fromJson(json, ChallengeDetailV3Response.class);
                    response = Response.success(nscDetailResponse);
                    break;
                case FETCH_CORPORATE_DETAIL_BY_ID:
                    FetchChallengeByIdResponse fetchChallengeByIdResponse = mGson.fromJson(json, FetchChallengeByIdResponse.class);
                    response = Response.success(fetchChallengeByIdResponse);
                    break;
                case INVITE_FRIEND_BY_ID:
                    BaseResponse2 baseResponseInviteFriend = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponseInviteFriend);
                    break;
                case INVITE_FRIEND_FOR_QUIZ_CHALLENGE:
                    BaseResponse2 baseResponseQuizInvite = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(baseResponseQuizInvite);
                    break;
                case CLAP:
                    BaseResponse2 clapResponse = mGson.fromJson(json, BaseResponse2.class);
                    response = Response.success(clapResponse);
                    break;
                // APPLY_COUPON falls through to APPLY_STORE_CREDIT, so both are read as
                // ApplyCouponResponse.
                case APPLY_COUPON:
                case APPLY_STORE_CREDIT:
                    ApplyCouponResponse applyResponse = mGson.fromJson(json, ApplyCouponResponse.class);
                    response = Response.success(applyResponse);
                    break;
                case FETCH_RELATED_PRODUCT:
                    StoreFetchRecommendationResponse relatedProductResponse = mGson.fromJson(json, StoreFetchRecommendationResponse.class);
                    response = Response.success(relatedProductResponse);
                    break;
                case REDEEM_PRODUCT:
                    PaymentResponse redeemProductResponse = mGson.fromJson(json, PaymentResponse.class);
                    response = Response.success(redeemProductResponse);
                    break;
                case FETCH_STREAMERS:
                    FetchStreamersResponse response_streamers = mGson.fromJson(json, FetchStreamersResponse.class);
                    response = Response.success(response_streamers);
                    break;
                case FOLLOW_STREAMERS_ONBOARDING:
                    BaseResponse baseResponse37 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse37);
                    break;
                case UPDATE_ONBOARDING_SETTINGS:
                    BaseResponse baseResponse38 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse38);
                    break;
                // The local shares its class's name, so that name means this variable in
                // expression position for the rest of the switch block.
                case MODULER_JSON:
                    ModulerJsonResponse ModulerJsonResponse = mGson.fromJson(json, ModulerJsonResponse.class);
                    response = Response.success(ModulerJsonResponse);
                    break;
                // All four address cases return FetchDeliveryAddressResponse, so add, edit and
                // remove replies are read in the same shape as the fetch.
                case STORE_FETCH_ADDRESSES:
                    FetchDeliveryAddressResponse responseAddresses = mGson.fromJson(json, FetchDeliveryAddressResponse.class);
                    response = Response.success(responseAddresses);
                    break;
                case STORE_ADD_ADDRESS:
                    FetchDeliveryAddressResponse responseAddAddresses = mGson.fromJson(json, FetchDeliveryAddressResponse.class);
                    response = Response.success(responseAddAddresses);
                    break;
                case STORE_EDIT_ADDRESS:
                    FetchDeliveryAddressResponse editFetchDeliveryAddressResponse = mGson.fromJson(json, FetchDeliveryAddressResponse.class);
                    response = Response.success(editFetchDeliveryAddressResponse);
                    break;
                case STORE_REMOVE_ADDRESS:
                    FetchDeliveryAddressResponse responseRemoveAddresses = mGson.fromJson(json, FetchDeliveryAddressResponse.class);
                    response = Response.success(responseRemoveAddresses);
                    break;
                case STORE_FETCH_MY_ORDERS:
                    FetchMyOrdersResponse fetchMyOrdersResponse = mGson.fromJson(json, FetchMyOrdersResponse.class);
                    response = Response.success(fetchMyOrdersResponse);
                    break;
                case STORE_CHECK_PINCODE_SPECIFIC_PRODUCTS:
                    CheckPincodeSpecificProductsResponse response_pincodeproducts = mGson.fromJson(json, CheckPincodeSpecificProductsResponse.class);
                    response = Response.success(response_pincodeproducts);
                    break;
                case LOG_DEVICE_IDENTIFIER:
                    BaseResponse baseResponse39 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse39);
                    break;
                case FETCH_VIDEO_OBJECT:
                    FetchVideoObjectResponse storeVideoObject = mGson.fromJson(json, FetchVideoObjectResponse.class);
                    response = Response.success(storeVideoObject);
                    break;
                case GENERIC_HOME_PAGE:
                case GENERIC_HOME_PAGE_v1:
                    FetchHealthStoreComponentsResponse health_response1 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(health_response1);
                    break;
                case VIDEO_RATING:
                    RatingFeedbackResponse ratingFeedBackResponse = mGson.fromJson(json, RatingFeedbackResponse.class);
                    response = Response.success(ratingFeedBackResponse);
                    break;
                // StoreCardResponse here is the class, even though a local of the same name was
                // declared under STORE_CARD. A type or class-literal position always resolves to
                // the type.
                case FETCH_VIDEO_SUGGESTION:
                    StoreCardResponse storeCardResponse = mGson.fromJson(json, StoreCardResponse.class);
                    response = Response.success(storeCardResponse);
                    break;
                case FETCH_PAGE_BY_FEATURES:
                    FetchHealthStoreComponentsResponse healthResponse = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(healthResponse);
                    break;
                case VIEW_PLAN_DETAILS:
                    FetchHealthStoreComponentsResponse fetchHealthResponseUhtSubs = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthResponseUhtSubs);
                    break;
                case FETCH_TUTORIAL:
                    FetchTutorialResponse fetchTutorialResponse = mGson.fromJson(json, FetchTutorialResponse.class);
                    response = Response.success(fetchTutorialResponse);
                    break;
                case FETCH_UHT_TUTORIAL:
                    FetchUhtTutorialResponse fetchUhtTutorialResponse = mGson.fromJson(json, FetchUhtTutorialResponse.class);
                    response = Response.success(fetchUhtTutorialResponse);
                    break;
                case VIDEO_USER_NETWORK_DETAILS:
                    BaseResponse baseResponse40 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse40);
                    break;
                case ACTIVITY_FEEDBACK:
                    BaseResponse baseResponse41 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse41);
                    break;
                case ALLIANZ_PREVIOUS_HRA:
                    PreviousHraResponse previousHraResponse = mGson.fromJson(json, PreviousHraResponse.class);
                    response = Response.success(previousHraResponse);
                    break;
                case FETCH_REWARD_DETAIL:
                    FetchRewardDetailResponse responseChallenges = mGson.fromJson(json, FetchRewardDetailResponse.class);
                    response = Response.success(responseChallenges);
                    break;
                case RATE_APP:
                    BaseResponse baseResponseRateApp = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseRateApp);
                    break;
                case REFER_APP:
                    BaseResponse baseResponseReferApp = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseReferApp);
                    break;
                case CALL_SCHEDULE_APPOINTMENT:
                    BaseResponseAppointment baseResponseAppointment = mGson.fromJson(json, BaseResponseAppointment.class);
                    response = Response.success(baseResponseAppointment);
                    break;
                case PENDING_LIKE_UNLIKE:
                    BaseResponseLikeUnlike responsePendingLikeUnlike = mGson.fromJson(json, BaseResponseLikeUnlike.class);
                    response = Response.success(responsePendingLikeUnlike);
                    break;
                case ADD_TO_GROUP:
                    BaseResponse baseResponseAddToGroup = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseAddToGroup);
                    break;
                // Same model as REQUEST_CLUB_MEMBERSHIP near the top.
                case ADD_FRIEND:
                    BaseResponseAddFriend baseResponseAddFriend1 = mGson.fromJson(json, BaseResponseAddFriend.class);
                    response = Response.success(baseResponseAddFriend1);
                    break;
                case CHAT_BY_ID:
                    BaseResponseChatById baseResponseChatById = mGson.fromJson(json, BaseResponseChatById.class);
                    response = Response.success(baseResponseChatById);
                    break;
                case ADD_CHAT:
                    BaseResponseAddChat chatAdd = mGson.fromJson(json, BaseResponseAddChat.class);
                    response = Response.success(chatAdd);
                    break;
                case PAYTM_RESPONSE:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse7 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse7);
                    break;
                case FETCH_HOME_COMPONENTS:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse8 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse8);
                    break;
                case CURRENT_LIKE_UNLIKE:
                    BaseResponseCurrentLikeUnlike responseCurrentLikeUnlike = mGson.fromJson(json, BaseResponseCurrentLikeUnlike.class);
                    response = Response.success(responseCurrentLikeUnlike);
                    break;

                // Removal also parses into AddEditLogResponse, the same shape as the add and
                // replace log cases.
                case REMOVE_ACTIVITY_FROM_SERVER:
                    AddEditLogResponse responseRemove = mGson.fromJson(json, AddEditLogResponse.class);
                    response = Response.success(responseRemove);
                    break;

                case FETCH_CORPORATE_SEARCH_PAGE:
                    BaseResponseFetchSearchCorporate responseFetch = mGson.fromJson(json, BaseResponseFetchSearchCorporate.class);
                    response = Response.success(responseFetch);
                    break;

                case FETCH_CORPORATE_PAGE:
                    BaseResponseFetchCorporate responseCorporate = mGson.fromJson(json, BaseResponseFetchCorporate.class);
                    response = Response.success(responseCorporate);
                    break;

                case SAVE_CORPORATE_DATA:
                    BaseResponse response_corporate = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(response_corporate);
                    break;

                case UNLINK_FITBIT:
                    BaseThirdPartyResponse responseUnlink = mGson.fromJson(json, BaseThirdPartyResponse.class);
                    response = Response.success(responseUnlink);
                    break;

                case LINK_GARMIN:
                    GarminConnectionResponse responseGarmin = mGson.fromJson(json, GarminConnectionResponse.class);
                    response = Response.success(responseGarmin);
                    break;

                case VIDEO_FIREBASE_ERROR:
                    BaseResponse response_generic_video = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(response_generic_video);
                    break;

                case SUPPORT_HOME_PAGE:
                    SupportPageResponse supportResponse = mGson.fromJson(json, SupportPageResponse.class);
                    response = Response.success(supportResponse);
                    break;

                case SUPPORT_HOME_PAGE_ALLIANZ:
                    SupportPageResponse supportResponseAllianz = mGson.fromJson(json, SupportPageResponse.class);
                    response = Response.success(supportResponseAllianz);
                    break;

                case SUPPORT_CREATE_TICKET_ALLIANZ:
                    BaseResponse resAllianz = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(resAllianz);
                    break;

                case SUPPORT_CREATE_TICKET:
                    BaseResponse res = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(res);
                    break;

                // SUPPORT_MY_TICKET and SUPPORT_LIST_TICKETS share MyTicketResponse.
                case SUPPORT_MY_TICKET:
                    MyTicketResponse myticketRes = mGson.fromJson(json, MyTicketResponse.class);
                    response = Response.success(myticketRes);
                    break;

                case SUPPORT_LIST_TICKETS:
                    MyTicketResponse listRes = mGson.fromJson(json, MyTicketResponse.class);
                    response = Response.success(listRes);
                    break;

                case SUPPORT_PICK_ORDER_PRODUCT:
                    SupportPickOrderProductResponse productRes = mGson.fromJson(json, SupportPickOrderProductResponse.class);
                    response = Response.success(productRes);
                    break;

                case SUPPORT_SEND_COMMENT:
                    BaseResponse successRes = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(successRes);
                    break;

                // This model is shared with VALIDATE_OTP and ADD_MONEY_RESPONSE below.
                case FETCH_PAYTM_STATUS:
                    PaytmVerifyResponse paytmResponse = mGson.fromJson(json, PaytmVerifyResponse.class);
                    response = Response.success(paytmResponse);
                    break;

                case UTH_ACCOUNT_WALLET:
                    UthAccountWalletResponse accountWalletResponse = mGson.fromJson(json, UthAccountWalletResponse.class);
                    response = Response.success(accountWalletResponse);
                    break;

                case VERIFY_M_PIN:
                    BaseResponse successResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(successResponse);
                    break;

                case WEB3JWT:
                    Web3JwtResponse web3JwtResponse = mGson.fromJson(json, Web3JwtResponse.class);
                    response = Response.success(web3JwtResponse);
                    break;

                case save_public_addr:
                    BaseResponse successPubAddr = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(successPubAddr);
                    break;

                case COMPLETE_UHT_KYC:
                    BaseResponse kycResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(kycResponse);
                    break;

                case ACTIVATE_UTH_ACCOUNT_WALLET:
                    BaseResponse successAccountAct = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(successAccountAct);
                    break;

                case uht_token_user_pin_reset:
                    BaseResponse succesUhtResetPassword = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(succesUhtResetPassword);
                    break;

                case LINK_PAYTM_WALLET:
                    LinkPaytmResponse linkPaytmResponse = mGson.fromJson(json, LinkPaytmResponse.class);
                    response = Response.success(linkPaytmResponse);
                    break;

                case VALIDATE_OTP:
                    PaytmVerifyResponse paytmVerifyResponse = mGson.fromJson(json, PaytmVerifyResponse.class);
                    response = Response.success(paytmVerifyResponse);
                    break;

                // PaymentResponse is shared with INITIATE_CART_PAYMENT and REDEEM_PRODUCT.
                case REQUEST_CHECKSUM:
                    PaymentResponse paymentResponse = mGson.fromJson(json, PaymentResponse.class);
                    response = Response.success(paymentResponse);
                    break;

                case ADD_MONEY_RESPONSE:
                    PaytmVerifyResponse addMoneyResponse = mGson.fromJson(json, PaytmVerifyResponse.class);
                    response = Response.success(addMoneyResponse);
                    break;

                case UNLINK_PAYTM:
                    BaseResponse unlinkResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(unlinkResponse);
                    break;

                case STORE_SUPPORT_SEND_COMMENT:
                    BaseResponse supportCommenttResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(supportCommenttResponse);
                    break;

                case STORE_FETCH_FILTERS:
                    FetchFiltersResponse fetchFiltersResponse = mGson.fromJson(json, FetchFiltersResponse.class);
                    response = Response.success(fetchFiltersResponse);
                    break;

                // SUPPORT_TICKET_COMMENT and STORE_SUPPORT_TICKET_COMMENT both produce
                // MyTicketCommentResponse.
                case SUPPORT_TICKET_COMMENT:
                    MyTicketCommentResponse ticketCommentResponse = mGson.fromJson(json, MyTicketCommentResponse.class);
                    response = Response.success(ticketCommentResponse);
                    break;

                case PAYMENT_CONFIG:
                    PaymentConfigResponse paymentConfigResponse = mGson.fromJson(json, PaymentConfigResponse.class);
                    response = Response.success(paymentConfigResponse);
                    break;

                case STORE_SUPPORT_TICKET_COMMENT:
                    MyTicketCommentResponse ticketCommentResponse1 = mGson.fromJson(json, MyTicketCommentResponse.class);
                    response = Response.success(ticketCommentResponse1);
                    break;

                case STORE_SUBMIT_RATING:
                    RatingFeedbackResponse ratingFeedbackResponse = mGson.fromJson(json, RatingFeedbackResponse.class);
                    response = Response.success(ratingFeedbackResponse);
                    break;

                case FETCH_RATING_DETAIL:
                    FetchRatingDetailsResponse ratingDetailsResponse = mGson.fromJson(json, FetchRatingDetailsResponse.class);
                    response = Response.success(ratingDetailsResponse);
                    break;

                case STORE_CANCEL_ORDER:
                    CancelOrderResponse cancelOrderResponse = mGson.fromJson(json, CancelOrderResponse.class);
                    response = Response.success(cancelOrderResponse);
                    break;

                case FETCH_RATING_POPUP:
                    FetchRatingPopupResponse fetchRatingPopupResponse = mGson.fromJson(json, FetchRatingPopupResponse.class);
                    response = Response.success(fetchRatingPopupResponse);
                    break;

                case FETCH_PAYMENTS_PAGE:
                    PaymentPageResponse paymentResponse1 = mGson.fromJson(json, PaymentPageResponse.class);
                    response = Response.success(paymentResponse1);
                    break;

                case FETCH_RAZORPAY_ORDER_ID:
                    FetchRazorpayOrderIdResponse razorpayOrderIdResponse = mGson.fromJson(json, FetchRazorpayOrderIdResponse.class);
                    response = Response.success(razorpayOrderIdResponse);
                    break;

                case GPS_DATA:
                    ShareActivityResponse shareActivityResponse = mGson.fromJson(json, ShareActivityResponse.class);
                    response = Response.success(shareActivityResponse);
                    break;

                case UPDATE_PAYMENT_GATEWAY:
                    BaseResponse updatePaymentResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(updatePaymentResponse);
                    break;

                case QUIZ_JOIN_WAITING_ROOM:
                    QuizJoinWaitingRoomResponse quizJoinWaitingRoomResponse = mGson.fromJson(json, QuizJoinWaitingRoomResponse.class);
                    response = Response.success(quizJoinWaitingRoomResponse);
                    break;

                case QUIZ_JOIN_PUBNUB:
                    QuizJoinResponse quizJoinResponse = mGson.fromJson(json, QuizJoinResponse.class);
                    response = Response.success(quizJoinResponse);
                    break;

                // QUIZ_JOIN_ONLINE, QUIZ_JOIN_OFFLINE and QUIZ_JOIN_COURSES all parse into
                // OfflineQuiz, including the online join.
                case QUIZ_JOIN_ONLINE:
                    OfflineQuiz onlineQuizResponse = mGson.fromJson(json, OfflineQuiz.class);
                    response = Response.success(onlineQuizResponse);
                    break;

                case QUIZ_JOIN_OFFLINE:
                    OfflineQuiz offlineQuizResponse = mGson.fromJson(json, OfflineQuiz.class);
                    response = Response.success(offlineQuizResponse);
                    break;

                case QUIZ_SUBMIT_ANSWER:
                    QuizSubmitAnswerResponse quizSubmitAnswerResponse = mGson.fromJson(json, QuizSubmitAnswerResponse.class);
                    response = Response.success(quizSubmitAnswerResponse);
                    break;

                case QUIZ_HINT_USED:
                    BaseResponse hintResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(hintResponse);
                    break;

                case WINNERS_LIST:
                    WinnersListModel winnersListModel = mGson.fromJson(json, WinnersListModel.class);
                    response = Response.success(winnersListModel);
                    break;

                case QUIZ_QUIT:
                    BaseResponse quitQuizResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(quitQuizResponse);
                    break;

                case POST_QUIZ_DEBUG_LOG:
                    BaseResponse debugResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(debugResponse);
                    break;

                case POST_QUIZ_ERROR_LOG:
                    BaseResponse errorResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(errorResponse);
                    break;

                case POST_QUIZ_MISSING_QUESTION:
                    BaseResponse missingQuestionResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(missingQuestionResponse);
                    break;

                case INVITE_INFO:
                    InviteInfoResponse inviteInfoResponse = mGson.fromJson(json, InviteInfoResponse.class);
                    response = Response.success(inviteInfoResponse);
                    break;

                case ECG_REPORT:
                    ECGReportResponse ecgReportResponse = mGson.fromJson(json, ECGReportResponse.class);
                    response = Response.success(ecgReportResponse);
                    break;

                case SEND_ECG_DATA:
                    ECGReportResponse ecgReportResponseNew = mGson.fromJson(json, ECGReportResponse.class);
                    response = Response.success(ecgReportResponseNew);
                    break;

                case DELETE_ECG_DATA:
                    BaseResponse deleteECgReponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(deleteECgReponse);
                    break;

                case FETCH_END_POINTS:
                    FetchEndPointsResponse endPointsResponse = mGson.fromJson(json, FetchEndPointsResponse.class);
                    response = Response.success(endPointsResponse);
                    break;

                case SEND_POINTS_CORRECTION:
                    BaseResponse pointsCorrectionResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(pointsCorrectionResponse);
                    break;

                case FETCH_OPTIONS:
                    FetchDeleteReaosnResponse reaosnResponse = mGson.fromJson(json, FetchDeleteReaosnResponse.class);
                    response = Response.success(reaosnResponse);
                    break;

                case JOIN_COURSE:
                    BaseResponse  joinCourseResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(joinCourseResponse);
                    break;

                case STORE_FETCH_FILTERS_V2:
                    FetchFilterNew newFilterResponse = mGson.fromJson(json, FetchFilterNew.class);
                    response = Response.success(newFilterResponse);
                    break;

                case QUIZ_JOIN_COURSES:
                    OfflineQuiz offlineQuiz = mGson.fromJson(json, OfflineQuiz.class);
                    response = Response.success(offlineQuiz);
                    break;

                // The course waiting room and course answer submission use BaseResponse. The
                // non-course versions use QuizJoinWaitingRoomResponse and
                // QuizSubmitAnswerResponse, so the two sets of callers cast differently.
                case QUIZ_JOIN_COURSES_WAITING_ROOM:
                    BaseResponse joinQiuzResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(joinQiuzResponse);
                    break;

                case QUIZ_SUBMIT_ANSWER_COURSES:
                    BaseResponse submitQuizResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(submitQuizResponse);
                    break;

                case FETCH_NEARBY_PLACES:
                    PlacesResponse fetchNearByPlaces = mGson.fromJson(json, PlacesResponse.class);
                    response = Response.success(fetchNearByPlaces);
                    break;

                case FETCH_ACTIVE_PLACES:
                    FetchActivePlacesResponse fetchActivePlacesResponse = mGson.fromJson(json, FetchActivePlacesResponse.class);
                    response = Response.success(fetchActivePlacesResponse);
                    break;

                case GALRIDEX_GO_PLACES_CHECKIN:
                    BaseResponse checkinResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(checkinResponse);
                    break;

                case FETCH_HABIT_CARDS:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponses = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponses);
                    break;

                case POLICY_DISCOUNT:
                    MaxbupaPolicyDiscountResponse policyDiscountResponse = mGson.fromJson(json, MaxbupaPolicyDiscountResponse.class);
                    response = Response.success(policyDiscountResponse);
                    break;

                case SEEN_BY:
                    SeenByResponse seenByResponse = mGson.fromJson(json, SeenByResponse.class);
                    response = Response.success(seenByResponse);
                    break;

                // FETCH_REACTION and FETCH_TOTAL_REACTION share RetchReationResponse.
                case FETCH_REACTION:
                    RetchReationResponse retchReationResponse = mGson.fromJson(json, RetchReationResponse.class);
                    response = Response.success(retchReationResponse);
                    break;

                case ADD_REACTION:
                    AddReationResponse addReationResponse = mGson.fromJson(json, AddReationResponse.class);
                    response = Response.success(addReationResponse);
                    break;

                case FETCH_TOTAL_REACTION:
                    RetchReationResponse totalReactionResponse = mGson.fromJson(json, RetchReationResponse.class);
                    response = Response.success(totalReactionResponse);
                    break;

                case REMOVE_REACTION:
                    BaseResponse baseResponse42 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse42);
                    break;

                case READ_STORIES:
                    BaseResponse likeUnLikeResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(likeUnLikeResponse);
                    break;

                case LIKE_STORIES:
                    BaseResponse likeUnLikeStoryResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(likeUnLikeStoryResponse);
                    break;

                case ADD_STORIES_COMMENT:
                    BaseResponse storyCommentResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(storyCommentResponse);
                    break;

                case STORE_LIST_COUPONS:
                    ListCouponsResponse listCouponsResponse = mGson.fromJson(json, ListCouponsResponse.class);
                    response = Response.success(listCouponsResponse);
                    break;

                case UPDATE_WISHLIST:
                    BaseResponse updateWishListResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(updateWishListResponse);
                    break;

                // CREATE_WISHLIST falls through to EDIT_WISHLIST, so both are read as
                // CreateWishlistResponse.
                case CREATE_WISHLIST:
                case EDIT_WISHLIST:
                    CreateWishlistResponse createWishlistResponse = mGson.fromJson(json, CreateWishlistResponse.class);
                    response = Response.success(createWishlistResponse);
                    break;

                case LIST_WISHLIST:
                    ListWishlistResponse listWishlistResponse = mGson.fromJson(json, ListWishlistResponse.class);
                    response = Response.success(listWishlistResponse);
                    break;

                // The vertical and horizontal wishlist fetches share FetchWishlistsResponse.
                case FETCH_WISHLIST:
                    FetchWishlistsResponse fetchWishlistsResponse = mGson.fromJson(json, FetchWishlistsResponse.class);
                    response = Response.success(fetchWishlistsResponse);
                    break;

                case FETCH_WISHLIST_HORIZONTAL:
                    FetchWishlistsResponse fetchWishlistsResponseHorizontal = mGson.fromJson(json, FetchWishlistsResponse.class);
                    response = Response.success(fetchWishlistsResponseHorizontal);
                    break;

                case DELETE_WISHLIST:
                    BaseResponse deleteWishlistResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(deleteWishlistResponse);
                    break;

                case FETCH_STORE_MENU:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse3 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse3);
                    break;

                case FETCH_PAYU_HASH:
                    FetchPayuHashResponse fetchPayuHashResponse = mGson.fromJson(json, FetchPayuHashResponse.class);
                    response = Response.success(fetchPayuHashResponse);
                    break;

                case ADD_BOOKMARK:
                    SubscribeResponse addBookmarkResponse = mGson.fromJson(json, SubscribeResponse.class);
                    response = Response.success(addBookmarkResponse);
                    break;

                case REMOVE_BOOKMARK:
                    SubscribeResponse removeBookMarkResponse = mGson.fromJson(json, SubscribeResponse.class);
                    response = Response.success(removeBookMarkResponse);
                    break;

                case FETCH_CHECKOUT_CARDS:
                    FetchHealthStoreComponentsResponse fetchHealthStoreComponentsResponse4 = mGson.fromJson(json, FetchHealthStoreComponentsResponse.class);
                    response = Response.success(fetchHealthStoreComponentsResponse4);
                    break;
                case REMOVE_LEAVE_MEMBER:
                    BaseResponse removeMemberResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(removeMemberResponse);
                    break;
                case SUPPORT_CALL_ME_NOW:
                    BaseResponse callNowResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(callNowResponse);
                    break;

                case FETCH_DOWNLOAD_URLS:
                    FetchDownloadSizesResponse fetchDownloadSizesResponse = mGson.fromJson(json, FetchDownloadSizesResponse.class);
                    response = Response.success(fetchDownloadSizesResponse);
                    break;

                case SUPPORT_CALL_ME_NOW_PAGE:
                    CallMeNowPageResponse callMeNowPageResponse = mGson.fromJson(json, CallMeNowPageResponse.class);
                    response = Response.success(callMeNowPageResponse);
                    break;

                // Day downloads use different models for app data and band data,
                // RestoreDataResponse and RestoreBandDataResponse. The large downloads below share
                // DownLoadDataTokenResponse.
                case DOWNLOAD_DAY_DATA:
                    RestoreDataResponse restoreDataResponse=mGson.fromJson(json,RestoreDataResponse.class);
                    response=Response.success(restoreDataResponse);
                    break;

                // Shared with DOWNLOAD_BAND_LARGE_DATA.
                case DOWNLOAD_LARGE_DATA:
                    DownLoadDataTokenResponse downLoadDataTokenResponse=mGson.fromJson(json,DownLoadDataTokenResponse.class);
                    response=Response.success(downLoadDataTokenResponse);
                    break;

                case FETCH_FILE_URL:
                    FetchFileResponse fetchFileResponse=mGson.fromJson(json,FetchFileResponse.class);
                    response=Response.success(fetchFileResponse);
                    break;

                case DOWNLOAD_BAND_DAY_DATA:
                    RestoreBandDataResponse restoreBandDataResponse=mGson.fromJson(json,RestoreBandDataResponse.class);
                    response=Response.success(restoreBandDataResponse);
                    break;

                case DOWNLOAD_BAND_LARGE_DATA:
                    DownLoadDataTokenResponse downLoadBandDataTokenResponse=mGson.fromJson(json,DownLoadDataTokenResponse.class);
                    response=Response.success(downLoadBandDataTokenResponse);
                    break;

                case ACTIVITY_UPLOAD:
                    BaseResponse activityUploadRes=mGson.fromJson(json,BaseResponse.class);
                    response=Response.success(activityUploadRes);
                    break;

                case FETCH_WALLPAPERS:
                    FetchHealthStoreComponentsResponse wappaperResponse=mGson.fromJson(json,FetchHealthStoreComponentsResponse.class);
                    response=Response.success(wappaperResponse);
                    break;

                case FETCH_STORE_CREDIT_PAGE:
                    FetchStoreCreditPage fetchStorePage=mGson.fromJson(json,FetchStoreCreditPage.class);
                    response=Response.success(fetchStorePage);
                    break;

                case FETCH_ORDER_INVOICE:
                    StoreInvoiceResponse invoiceRsponse=mGson.fromJson(json,StoreInvoiceResponse.class);
                    response=Response.success(invoiceRsponse);
                    break;
                case FETCH_OFFERS:
                    FetchOfferResponse fetchOfferResponse=mGson.fromJson(json,FetchOfferResponse.class);
                    response=Response.success(fetchOfferResponse);
                    break;

                case SEND_WOMEN_SETTINGS:
                    BaseResponse baseResponsWomenSettings=mGson.fromJson(json,BaseResponse.class);
                    response=Response.success(baseResponsWomenSettings);
                    break;

                case FETCH_WOMEN_SETTINGS:
                    WomenParamsResponse womenSettingsResponse=mGson.fromJson(json,WomenParamsResponse.class);
                    response=Response.success(womenSettingsResponse);
                    break;

                case SIMPL_CHECK_ELIGIBILITY:
                    CheckSimplEligibilityResponse checkSimplEligibilityResponse=mGson.fromJson(json,CheckSimplEligibilityResponse.class);
                    response=Response.success(checkSimplEligibilityResponse);
                    break;

                case SIMPL_UNLINK:
                    JSONObject baseResponseSimplUnlink;
                    try {
                        baseResponseSimplUnlink = new JSONObject(json);
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    response=Response.success(baseResponseSimplUnlink);
                    break;

                // Gson reads this body as a JSON string value. A quoted input such as "a\nb" comes
                // back without its quotes and with the escape turned into a newline.
                case DOWNLOAD_HTML:
                    String htmlResponse=mGson.fromJson(json,String.class);
                    response=Response.success(htmlResponse);
                    break;

                case INITIATE_PAYTM_PAYMENT:

                    PaytmChecksumResponse baseResponseChecksum=mGson.fromJson(json,PaytmChecksumResponse.class);
                    response=Response.success(baseResponseChecksum);
                    break;

                case FETCH_SHOTS:
                    FetchHealthStoreComponentsResponse fetchShots=mGson.fromJson(json,FetchHealthStoreComponentsResponse.class);
                    response=Response.success(fetchShots);
                    break;

                case LOG_SHORTS:
                    LogGeneratedFeedResponse logShortsResponse=mGson.fromJson(json,LogGeneratedFeedResponse.class);
                    response=Response.success(logShortsResponse);
                    break;

                case WATCH_HISTORY:
                    BaseResponse watchHistoryResponse=mGson.fromJson(json,BaseResponse.class);
                    response=Response.success(watchHistoryResponse);
                    break;

                case FETCH_SHORTS_URL:
                    FetchHealthStoreComponentsResponse fetchShortsUrls=mGson.fromJson(json,FetchHealthStoreComponentsResponse.class);
                    response=Response.success(fetchShortsUrls);
                    break;

                case CALL_SOS:
                    BaseResponse sosResponse=mGson.fromJson(json,BaseResponse.class);
                    response=Response.success(sosResponse);
                    break;

                case REGISTER_UNREGISTER_THIRDPARTYAPP:
                    BaseResponse registerUnregisterResponse=mGson.fromJson(json,BaseResponse.class);
                    response=Response.success(registerUnregisterResponse);
                    break;

                case SHARE_TO_CHAT:
                    BaseResponse shareToChatResponse=mGson.fromJson(json,BaseResponse.class);
                    response=Response.success(shareToChatResponse);
                    break;

                case FETCH_CASH_CHEST_INFO:
                    GetDailyChestInfo getDailyChestInfo = mGson.fromJson(json, GetDailyChestInfo.class);
                    response = Response.success(getDailyChestInfo);
                    break;

                // Claiming the daily bonus is read into FetchFinalCheckoutDetailsResponse, the
                // same model as FETCH_FINAL_CHECKOUT_DETAILS.
                case CLAIM_DAILY_BONUS:
                    FetchFinalCheckoutDetailsResponse claimBonusResponse = mGson.fromJson(json, FetchFinalCheckoutDetailsResponse.class);
                    response = Response.success(claimBonusResponse);
                    break;

                // FETCH_FEEDS_MERGED uses NewFeedsResponse, unlike the other merge cases, which
                // use GetFriendsFeedResponse.
                case FETCH_FEEDS_MERGED:
                    NewFeedsResponse newFeedsResponse=mGson.fromJson(json,NewFeedsResponse.class);
                    response=Response.success(newFeedsResponse);
                    break;

                case UPDATE_CALL_STATUS:
                    BaseResponse baseResponseUpdatecall = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponseUpdatecall);
                    break;

                case FETCH_APP_SETTINGS:
                    FetchAppSettingsResponse fetchAppSettingsResponse=mGson.fromJson(json,FetchAppSettingsResponse.class);
                    response=Response.success(fetchAppSettingsResponse);
                    break;

                // FETCH_EMAIL_INFO, SEND_EMAIL_OTP and SUBMIT_EMAIL_OTP share
                // WalletForgotPinResponse with the wallet PIN cases above.
                case FETCH_EMAIL_INFO:
                    WalletForgotPinResponse emailResponseInfo=mGson.fromJson(json,WalletForgotPinResponse.class);
                    response=Response.success(emailResponseInfo);
                    break;

                case SEND_EMAIL_OTP:
                    WalletForgotPinResponse sendEmailResponse=mGson.fromJson(json,WalletForgotPinResponse.class);
                    response=Response.success(sendEmailResponse);
                    break;

                case SUBMIT_EMAIL_OTP:
                    WalletForgotPinResponse submitEmailOtpResponse=mGson.fromJson(json,WalletForgotPinResponse.class);
                    response=Response.success(submitEmailOtpResponse);
                    break;

                case UPDATE_CLAN:
                    BaseResponse baseResponseUpdateClan=mGson.fromJson(json,BaseResponse.class);
                    response=Response.success(baseResponseUpdateClan);
                    break;

                case MODIFY_MESSAGE:
                    ModifyMessageResponse modifyMessageResponse = mGson.fromJson(json, ModifyMessageResponse.class);
                    response = Response.success(modifyMessageResponse);
                    break;

                case FETCH_MODIFIED_MESSAGES:
                    EditDeleteChatResponse editDeleteChatResponse = mGson.fromJson(json, EditDeleteChatResponse.class);
                    response = Response.success(editDeleteChatResponse);
                    break;

                case ADD_SKIN_DIARY_RECORD:
                    BaseResponse addSkinDiaryResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(addSkinDiaryResponse);
                    break;

                case DELETE_SKIN_DIARY_RECORD:
                    BaseResponse deleteSkinDiaryResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(deleteSkinDiaryResponse);
                    break;

                case FETCH_SKIN_DIARY_RECORDS:
                    SkinDiaryRecordsResponse skinDiaryRecordsResponse = mGson.fromJson(json, SkinDiaryRecordsResponse.class);
                    response = Response.success(skinDiaryRecordsResponse);
                    break;

                case UPLOAD_PRESCRIPTION:
                    BaseResponse uploadPrescriptionResponse = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(uploadPrescriptionResponse);
                    break;

                case UPDATE_SKIN_CONDITIONS:
                    BaseResponse baseResponse43 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse43);
                    break;

                case PFIZER_PLAYER_CONSENT:
                    BaseResponse baseResponse44 = mGson.fromJson(json, BaseResponse.class);
                    response = Response.success(baseResponse44);
                    break;

                // A request type with no case returns null instead of a Response, so callers must
                // check for null before reading a body. A new REQUEST constant gets a parsed reply
                // only after a case for it is added here.
                default:
                    response = null;
                    break;
            }
        // Every case and the default assign response before break, so it is always definitely
        // assigned here. It is null only for unlisted types.
        return response;
    }

    private Map<String, Object> getHeaderMap(Context mContext, REQUEST request, boolean includeToken) {

        String h_appversion = "";
        // Rebuild the cached headers when invalidated or when the user id / access token is missing
        if (invalidateHeaderMap || mHeaderMap == null
                || TextUtils.isEmpty((String) mHeaderMap.get("h-goqiiuserid"))
                || TextUtils.isEmpty((String) mHeaderMap.get("h-goqiiaccesstoken"))) {
            mHeaderMap = new HashMap<>();
            mHeaderMap.put("h-goqiiuserid", ProfileData.getUserId(mContext));
            mHeaderMap.put("h-nonce", CommonSharedPreferences.getNonce(mContext));
            mHeaderMap.put("h-apikey", CommonSharedPreferences.getApiKey(mContext));
            mHeaderMap.put("h-signature", CommonSharedPreferences.getSignature(mContext));

            mHeaderMap.put("h-goqiiaccesstoken", ProfileData.getAccessToken(mContext));

            mHeaderMap.put("h-apptype", "android");

            if (!TextUtils.isEmpty(ProfileData.getEncryptionToken(mContext)) && isEncrypted(request)) {
                mHeaderMap.put("h-token", ProfileData.getEncryptionToken(mContext));
            }
            try {
                PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                int build = pInfo.versionCode;
                // The version code is sent as a decimal string, e.g. 412 becomes "412"; if the
                // lookup throws, the header is sent as "".
                h_appversion = build + "";
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            mHeaderMap.put("h-appversion", h_appversion);
            // Only "zh" selects chinese; null or any other code falls back to english.
            String language = (String) CommonMethods.getPreferences(mContext, "USER_PREFERED_LANGUAGE", 2);
            if (language != null && language.equals("zh"))
                mHeaderMap.put("h-language", "chinese");
            else
                mHeaderMap.put("h-language", "english");
            // Cleared only after a full rebuild, so later calls reuse this map until updateHeaders
            // sets it again.
            invalidateHeaderMap = false;
        }
        if (!TextUtils.isEmpty(ProfileData.getEncryptionToken(mContext)) && isEncrypted(request)) {//always update
            mHeaderMap.put("h-token", ProfileData.getEncryptionToken(mContext));
        }

        if (!includeToken)
            mHeaderMap.remove("h-token");

        // Returns the cached instance, so any change a caller makes to it shows up in later
        // requests' headers.
        return mHeaderMap;
    }

    /**
     * Returns true for every request except those listed, and only a true result lets h-token be
     * attached.
     */
    private boolean isEncrypted(REQUEST request) {
        return !(request == REQUEST.SEND_LOCATION_TIMEZONE
                || request == REQUEST.VERIFY_SSO_TOKEN
                || request == REQUEST.UPLOAD_ENDODED_IMAGE
                || request == REQUEST.PINNING_GALRIDEX
                || request == REQUEST.UPLOAD_EXERCISE
                || request == REQUEST.UPLOAD_ECG
                || request == REQUEST.ASK_EXPERT_UPLOAD_ATTACHMENTS
                || request == REQUEST.UPLOAD_HEALTH_RECORDS_MULTIPART
                || request == REQUEST.UPLOAD_INSURANCE_RECORDS_MULTIPART
                || request == REQUEST.GOOGLE_LOCALITY_SEARCH
                || request == REQUEST.GOOGLE_LOCALITY_SEARCH_BY_LATLNG
                || request == REQUEST.FETCH_NEARBY_PLACES
                || request == REQUEST.WEATHER_API
                || request == REQUEST.WEATHER_API_OPEN_WEATHER
                || request == REQUEST.DOWNLOAD_HTML
                || request == REQUEST.FAT_SEACRET_SEARCH
                || request == REQUEST.FAT_SECRET_GET_BY_ID
                || request == REQUEST.FAT_SECRET_INITIAL_SEARCH
                || request == REQUEST.FAT_SECRET_SUGGESION);
    }

    private Map<String, Object> getDefaultQueryMap() {
        return getRequestQueryMap();
    }

    public Map<String, Object> getRequestQueryMap() {
        return new HashMap<>();
    }

    /**
     * Serializes the map to JSON, encrypts that string and sends it inside an EncryptedResponse as
     * text/plain.
     */
    private RequestBody getEncryptedBody(Context mContext, REQUEST request, Map<String, Object> object) {
        String dataJson = mGson.toJson(object);
        CommonMethods.printLog("i", NetworkManager.class.getSimpleName(), "Body-JSON : " + request.name() + "\n" + dataJson);
        String encryptedText = AesCbcEncryption.encryptRequestBody(mContext, dataJson);
        EncryptedResponse sendEncryptedResponse = new EncryptedResponse(encryptedText);
        String returnValue = mGson.toJson(sendEncryptedResponse);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), returnValue);
        return body;
    }

    /**
     * Logs the body and returns the same object unchanged.
     */
    private JSONObject getBody(Context mContext, REQUEST request, JSONObject object) {
        String dataJson = mGson.toJson(object);
        CommonMethods.printLog("i", NetworkManager.class.getSimpleName(), "Body-JSON : " + request.name() + "\n" + dataJson);
        return object;
    }

    private RequestBody getJsonObjectBody(Context mContext, REQUEST request, JSONObject object) {
        String dataJson = mGson.toJson(object);
        CommonMethods.printLog("i", NetworkManager.class.getSimpleName(), "Body-JSON : " + request.name() + "\n" + dataJson);
        mGson.toJson(dataJson);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), dataJson);
        return body;
    }

    private RequestBody getDecryptedBody(Context mContext, REQUEST request, Map<String, Object> object) {
        String dataJson = mGson.toJson(object.toString());
        CommonMethods.printLog("i", NetworkManager.class.getSimpleName(), "Body-JSON : " + request.name() + "\n" + dataJson);
        mGson.toJson(dataJson);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), dataJson);
        return body;
    }

    public static void updateBaseUrl(Context context) {
        // The base URL is updated before the client builds the API, so the new service uses it.
        NetworkClient.updateBaseUrl();
        NetworkClient.getClient(context).create(APIFactory.class);
    }

    /**
     * Only sets the flag; the headers are rebuilt on the next getHeaderMap call.
     */
    public static void updateHeaders() {
        invalidateHeaderMap = true;
    }
}
