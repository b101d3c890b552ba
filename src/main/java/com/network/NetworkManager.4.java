package com.network;

import android.content.Context;

import com.lanvelia.models.HraResultResponse;
import com.lanvelia.models.PreviousHraResponse;
import com.cyrotor.models.SkinDiaryRecordsResponse;
import com.google.gson.Gson;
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
import com.galridex.constants.LambdaEndPoint;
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

import org.json.JSONObject;
import retrofit2.Response;

/**
 * Turns a raw JSON string into a Retrofit Response whose body type is chosen by the request type.
 * Each request type maps to exactly one model class here. The code that sends the request must
 * cast the body to that same class, so a change of model has to be made both here and at the
 * caller.
 */
public class NetworkManager {

    /**
     * This Gson is shared by every instance and used by every case but one, so its adapters and
     * naming policy decide how almost every body is parsed. It must be non-null before getResponse
     * runs, or the first fromJson call throws a NullPointerException.
     */
    private static Gson mGson;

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
                    response = Response.success(null);
                    break;
                case FETCH_FASTING:
                    FetchFastingResponse fastingResponse = mGson.fromJson(json, FetchFastingResponse.class);
                    response = Response.success(null);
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
                    response = Response.success(null);
                    break;
                case FETCH_SpO2:
                    Spo2Response spo2Response = mGson.fromJson(json, Spo2Response.class);
                    response = Response.success(null);
                    break;
                case FETCH_HRV_STRESS:
                    HrvStressResponse responseFetchHrvStress = mGson.fromJson(json, HrvStressResponse.class);
                    response = Response.success(null);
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
                    JSONObject baseResponseSimplUnlink=mGson.fromJson(json,JSONObject.class);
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
}
