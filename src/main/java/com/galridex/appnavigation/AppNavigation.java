/*
 * Turns a numeric screen position, an optional sub position and a JSON payload called fai into an
 * Intent, and usually starts it. getAppNavigationScreen uses the position as an index into the
 * classes table and parses fai into faiJson. A large switch then adds extras or swaps the target.
 * Launch rules decide between a plain start, startActivityForResult with a request code, a tab
 * change on HomeBaseTabActivity, or a hand-off to the home screen through an AppNavigationModel.
 * navigate feeds it from an OnTap model, and pushNotification reroutes a stored model through the
 * home screen recorded in CommonEnviornment.homeContext. Some static state is shared with other
 * screens: RewardClaimPopupActivity.mCard, RewardsFragment.isRewardClaimClick and the wallet PIN
 * dialog listener.
 */
package com.galridex.appnavigation;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvelia.activities.AllianzHraActivity;
import com.lanvelia.activities.RaiseTicket;
import com.branoza.GalriDex.R;
import com.cyrotor.DermaSkinDiary;
import com.google.gson.Gson;
import com.galridex.activities.ActivitiesListScreen;
import com.galridex.activities.AddBloodPressureActivity;
import com.galridex.activities.AddStoriesActivity;
import com.galridex.activities.AppDetailActivity;
import com.galridex.activities.AxisActiveActivity;
import com.galridex.activities.AxisRewardsRedeemActivity;
import com.galridex.activities.BPCalibrationActivity;
import com.galridex.activities.BloodGlucoseStatsActivity;
import com.galridex.activities.BloodPressureStatsActivity;
import com.galridex.activities.CauseDescActivity;
import com.galridex.activities.ChallengeInviteActivity;
import com.galridex.activities.ClubJoinActivity;
import com.galridex.activities.ClubsFeedList;
import com.galridex.activities.CorporateWellnessActivity;
import com.galridex.activities.DoctorConsultActivity;
import com.galridex.activities.DoctorConsultationDetailsActivity;
import com.galridex.activities.ExoplayerActivity;
import com.galridex.activities.ExpertCoachProfileActivity;
import com.galridex.activities.FriendsActivity;
import com.galridex.activities.GalriDexGenericComponentsActivity;
import com.galridex.activities.GalriDexKYCActivity;
import com.galridex.activities.GalriDexRenewalActivity;
import com.galridex.activities.GalriDexWalletActivity;
import com.galridex.activities.GalridexWebview;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.activities.HabitsLikeCommentActivity;
import com.galridex.activities.HealthProgramDetailActivity;
import com.galridex.activities.HealthProgramInfoActivity;
import com.galridex.activities.HeartRateDataActivity;
import com.galridex.activities.JoinedFriendActivity;
import com.galridex.activities.KarmaActivity;
import com.galridex.activities.LikeCommentActivity;
import com.galridex.activities.MeditationActivity;
import com.galridex.activities.NcvAddActivity;
import com.galridex.activities.NcvListActivity;
import com.galridex.activities.NewAppSelectionFromHome;
import com.galridex.activities.OrderCheckoutActivity;
import com.galridex.activities.PaymentIntroActivity;
import com.galridex.activities.PersonalInfoActivity;
import com.galridex.activities.PlanDetailActivity;
import com.galridex.activities.RatingFeedbackActivity;
import com.galridex.activities.ReadContactsActivity;
import com.galridex.activities.ReferAndEarnActivity;
import com.galridex.activities.SelectHealthProgramActivity;
import com.galridex.activities.SsoWebViewActivity;
import com.galridex.activities.StoragePermissionActivity;
import com.galridex.activities.StoriesDetailActivityV2;
import com.galridex.activities.SuggestedFriendsActivity;
import com.galridex.activities.UpgradeOfferDetailsActivity;
import com.galridex.activities.VitalsActivity;
import com.galridex.activities.WebViewReact;
import com.galridex.activities.WelcomeScreen;
import com.galridex.activities.shorts.ShortPlayVideo;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.askaspecialist.AskASpecialistActivity;
import com.galridex.askaspecialist.ExpertQuestionDetailActivity;
import com.galridex.askaspecialist.ExpertsAdviceActivity;
import com.galridex.badges.activity.AllBadgesActivity;
import com.galridex.badges.activity.BadgeDetailActivity;
import com.galridex.bandsettings.BandSettingActivity;
import com.galridex.blog.AllBlogsListActivity;
import com.galridex.blog.ShowBlog;
import com.galridex.blog.ShowBlogsCategory;
import com.galridex.challenges.RewardDetailActivity;
import com.galridex.challenges.fragments.RewardsFragment;
import com.galridex.challenges.view.ChallengeAllMemberDetailActivity;
import com.galridex.challenges.view.ChallengesByTypeActivity;
import com.galridex.challenges.view.ChallengesCorporateMemberActivity;
import com.galridex.challenges.view.ChallengesDetailsActivity;
import com.galridex.challenges.view.ChallengesInsightsActivity;
import com.galridex.challenges.view.ChallengesLandingActivity;
import com.galridex.challenges.view.GenericFetchTabsActivity;
import com.galridex.challenges.view.RewardClaimPopupActivity;
import com.galridex.challenges.view.RewardsActivity;
import com.galridex.challenges.view.TutorialActivity;
import com.galridex.chat.activities.ChatActivityNew;
import com.galridex.chat.activities.ChatBookmarkActivityNew;
import com.galridex.coach.activity.CoachAppointmentHistory;
import com.galridex.coach.activity.CoachConsultationActivity;
import com.galridex.coach.activity.CoachDashBoard;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.PermissionConstant;
import com.galridex.customzendesk.CustomZendeskSupportActivity;
import com.galridex.dialog.DoctorProfile;
import com.galridex.doctor.activity.CustomViewActivity;
import com.galridex.doctor.activity.HRAScoresActivity;
import com.galridex.doctor.activity.HealthVaultActivity;
import com.galridex.doctor.activity.InsuranceVaultActivity;
import com.galridex.doctor.activity.QuizFriendActivity;
import com.galridex.doctor.activity.QuizReminderSettingActivity;
import com.galridex.doctor.activity.ThyrocareProfileDetailsActivity;
import com.galridex.doctor.activity.ThyrocareTestPakageDetailsActivity;
import com.galridex.doctor.activity.ViewAllPackageAndTestActivity;
import com.galridex.ecg.ECGDetailActivity;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.family.FamilyActivity;
import com.galridex.family.InviteFamilyMemberActivityV2;
import com.galridex.family.PendingInviteActivity;
import com.galridex.family.ViewAllGenericActivity;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.fragments.WalletConfirmPinBottomDialogFragment;
import com.galridex.generic.GenericUIActivity;
import com.galridex.genericcomponents.InvitePopupActivity;
import com.galridex.goalsHabits.activity.HabitEditDailyTargetActivity;
import com.galridex.goalsHabits.views.GoalsHabitsActivity;
import com.galridex.goqiicash.CashBonusActivity;
import com.galridex.goqiicash.GalriDexCashDetailActivityNew;
import com.galridex.goqiiplay.activities.DynamicPopupActivity;
import com.galridex.goqiiplay.activities.GalridexPlayHomeActivity;
import com.galridex.goqiiplay.activities.PlayVideoActivity_Intro;
import com.galridex.goqiiplay.activities.QuizCategoryTabActivity;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.goqiiplaykotlin.activities.OfflineVideosActivity;
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2;
import com.galridex.goqiiplaykotlin.activities.SensorActivity;
import com.galridex.graph.ColumnChartFragment;
import com.galridex.healthscore.activities.GalriDexHealthActivity;
import com.galridex.healthstore.CallMeNowActivity;
import com.galridex.healthstore.CheckoutActivity;
import com.galridex.healthstore.DeliveryAddressActivity;
import com.galridex.healthstore.MyWishlistActivity;
import com.galridex.healthstore.PastOrdersActivity;
import com.galridex.healthstore.ProductDetailActivity;
import com.galridex.healthstore.ShoppingCartActivity;
import com.galridex.healthstore.StoreCreditActivity;
import com.galridex.healthstore.StoreViewAllActivity;
import com.galridex.healthstore.WalletLinkUnlinkPage;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.lifestyle.LifeStyle;
import com.galridex.logactivity.LogNewActionActivity;
import com.galridex.logfood.LogNewFoodActivity;
import com.galridex.login.ForgotPassword;
import com.galridex.login.UpdateMobileNumberActivity;
import com.galridex.logsleep.LogSleepActivity;
import com.galridex.logwater.LogWaterActivity;
import com.galridex.logweight.LogWeightActivity;
import com.galridex.logweight.WeightWaistHipSummaryActivity;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.OnTap;
import com.galridex.netpromoters.NetPromoterActivity;
import com.galridex.notification.NotificationGroupingActivity;
import com.galridex.onboarding.AlmostDoneActivity;
import com.galridex.onboarding.CoachIntroCallActivity;
import com.galridex.onboarding.FreemiumActicationCode;
import com.galridex.onboarding.GalridexCoachSelectionActivityV2;
import com.galridex.onboarding.GalridexLoginActivity;
import com.galridex.onboarding.HealthGoalActivity;
import com.galridex.onboarding.profile.OnBoardingActivity;
import com.galridex.onboarding.profile.PersonalActivity;
import com.galridex.onboarding.profile.ProfileWeightActivity;
import com.galridex.remindernew.CreateOrUpdateReminder;
import com.galridex.remindernew.RemindersMain;
import com.galridex.skipping_rope.GalriDexSkipRopeDashboard;
import com.galridex.social.FriendChatDetailActivityNew;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.GroupMembers;
import com.galridex.social.HashTagImagesActivity;
import com.galridex.social.ImageDetailActivity;
import com.galridex.social.discover.DiscoverActivity;
import com.galridex.support.RaiseTicketOrderListActivity;
import com.galridex.support.SupportCategory;
import com.galridex.support.SupportDashboardActivity;
import com.galridex.temprature.ui.Spo2Activity;
import com.galridex.temprature.ui.TempratureActivity;
import com.galridex.userprofile.EmailSettings;
import com.galridex.userprofile.NewPreferanceSetting;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.PasswordSettings;
import com.galridex.userprofile.PrivacySettings;
import com.galridex.userprofile.ProfileSetting;
import com.galridex.userprofile.PushNotification;
import com.galridex.utils.CardCommon;
import com.galridex.utils.PdfViewer;
import com.galridex.verloop.VerloopHelper;
import com.galridex.widget.MyWidgetProvider;
import com.goqiigo.GalriDexGoActivity;
import com.ralrenor.util.TrackerUtils;
import com.ralrenor.view.GPSPhoneActivity;
import com.valbeTor.ValbeTorSettingsActivity;
import com.zendesk.sdk.requests.RequestActivity;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holds only static members, so callers use it without an instance; the
 * position numbers every method passes around are indexes into classes at the bottom.
 */
public abstract class AppNavigation {

    /**
     * Entry point for tap models. FSN becomes the position and FSSN the sub position, both parsed
     * with Integer.parseInt. The FAI object is serialized with Gson twice, once as additionId and
     * once as fai, so cases that fall back to additionId see the same JSON. A null tap or a
     * non-numeric FSN or FSSN throws inside the try and is only logged, so nothing opens.
     */
    public static void navigate(OnTap tap, Context context, int reqCode) {
        try {
            // A reqCode of 0 picks the overload that passes request code 0, which keeps the plain
            // startActivity paths; any other value is forwarded as the request code for
            // startActivityForResult.
            if (reqCode == 0) {
                getAppNavigationScreen(context, true, Integer.parseInt(tap.getFSN()), Integer.parseInt(tap.getFSSN()), "", new Gson().toJson(tap.getFAI()), false, new Gson().toJson(tap.getFAI()));
            } else {
                getAppNavigationScreen(context, true, reqCode, Integer.parseInt(tap.getFSN()), Integer.parseInt(tap.getFSSN()), "", new Gson().toJson(tap.getFAI()), false, new Gson().toJson(tap.getFAI()));
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal that navigation did not happen.
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Overload for callers with no request code. It passes 0, so the launch stays on the plain
     * start paths unless a switch case sets its own code, as cases 44, 55, 121, 124, 142 and 172
     * do.
     */
    public static Intent getAppNavigationScreen(Context context,boolean bStartActivity, int position, int subPosition, String url, String additionId, boolean isShareButtonshow, String fai) {
        return getAppNavigationScreen(context, bStartActivity, 0, position, subPosition, url, additionId, isShareButtonshow, fai);
    }

    /**
     * Builds the Intent for a position and, when bStartActivity is true, usually starts it. The
     * steps run in a fixed order: browser check for 222, fai parsing, table lookup, per-position
     * switch, the shared additionId extra, early returns for 169, 56 with sub position 10, and
     * non-positive or share positions, then the launch rules. The return value is whatever intent
     * holds at the end. It can be null after a failed lookup, and it is not always the intent that
     * was started, because several paths start a separate HomeBaseTabActivity intent.
     */
    public static Intent getAppNavigationScreen(Context context,boolean bStartActivity, int reqCode, int position, int subPosition, String url, String additionId, boolean isShareButtonshow, String fai) {
        // Stays null for position 65 until its case builds the browser intent, and after a failed
        // lookup for a negative position; every other path has an intent before the switch.
        Intent intent = null;
        // Position 222 first marks the smart workout as running and calls realTimeStepCode,
        // whichever screen ends up opening.
        if (position == 222) {
            CommonSharedPreferences.setSmartWorkOutStartedValue(context, "smartworkout_running", true);
            CommonMethods.realTimeStepCode(context);
            // An ACTION_VIEW intent for a bare http URI is only resolved to learn which app
            // handles web links by default; it is never started.
            Intent defaultBrowser = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://"));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(defaultBrowser, PackageManager.MATCH_DEFAULT_ONLY);
            String pkgName = (resolveInfo != null && resolveInfo.activityInfo != null) ? resolveInfo.activityInfo.packageName : null;
            // When a default handler exists and its package differs from the one named here, the
            // request is rerouted to position 65, the external browser case. With no resolvable
            // handler, or with that package, it stays 222, clears cookies and opens
            // CustomViewActivity. Example: a device whose default browser has another package
            // turns 222 into 65, so the url from fai opens in that app.
            if (pkgName != null && !pkgName.equalsIgnoreCase("com.android.chrome")) {
                position = 65;
            }
        }
        // Only case 2 reads this local, and it parses it as an int; other cases call ProfileData
        // again.
        String userId = ProfileData.getUserId(context);
        CommonMethods.printLog("d", "AppNavigation", "position : " + position + "\nsubPosition : " + subPosition + "\nurl : " + url + "\nadditionId : " + additionId + "\nfai : " + fai + "\n");
        // Remains null when fai is empty, the literal "0" or not valid JSON. The faiJson null
        // checks in the cases decide whether values come from fai or from the additionId and url
        // arguments.
        JSONObject faiJson = null;

        try {
            if (!TextUtils.isEmpty(fai) && !fai.equalsIgnoreCase("0")) {
                faiJson = new JSONObject(fai);
            }
        } catch (JSONException e) {
            // Invalid fai JSON is only logged; navigation goes on with faiJson null instead of
            // failing.
            CommonMethods.printLog("d", "faiJson", e.toString());
        }
        // One try covers lookup, switch and launch, so an exception in any case skips the launch
        // and lands in the catch at the end.
        try {
            // The table entry for 65 is skipped; intent stays null until case 65 replaces it with
            // an ACTION_VIEW intent.
            if (position == 65) {
                // the browser intent is created in the switch below
            } else if (position < classes.length) {
                // The position is the array index, so classes must keep exactly one entry per
                // position, in order. A negative position throws ArrayIndexOutOfBoundsException,
                // which the outer catch logs, and null is returned.
                intent = new Intent(context, classes[position]);
            } else {
                // Positions past the last table index fall back to 0, HomeBaseTabActivity. Because
                // position is overwritten, no switch case runs and the position check after the
                // switch returns this intent without starting it. Example: an unknown position 300
                // yields an unstarted HomeBaseTabActivity intent.
                position = 0;
                intent = new Intent(context, classes[position]);
            }

            // Shared bundle. Most cases put extras straight on the intent, but cases 2, 125 and
            // 152 fill this one, and cases 57, 104 and 123 replace it. Cases 104 and 123 need it
            // to outlive the switch, because the launch rules copy it into a fresh
            // HomeBaseTabActivity intent.
            Bundle bundle = new Bundle();
            switch (position) {
                // Coach chat. The coach id comes from fai's coachId when fai parsed, otherwise
                // from additionId.
                case 2:
                    bundle.putString("from_where", "coach");
                    // userId must be numeric; otherwise parseInt throws and nothing is started.
                    bundle.putInt("userId", Integer.parseInt(userId));
                    String coachId = additionId;
                    if (null != faiJson) {
                        coachId = faiJson.optString("coachId");
                    }
                    // A non-empty id is stored in shared preferences, and an empty one is replaced
                    // by the stored id, so opening the chat without an id reuses the last coach.
                    // If that is also empty or non-numeric, parseInt below throws and the outer
                    // catch returns the intent unstarted.
                    if (!TextUtils.isEmpty(coachId))
                        CommonSharedPreferences.setCoachId(context, coachId);
                    else
                        coachId = CommonSharedPreferences.getCoachId(context);

                    bundle.putInt("coachId", Integer.parseInt(coachId));
                    intent.putExtras(bundle);
                    break;

                case 4:
                    // The flag is passed as the string "true", not as a boolean extra.
                    intent.putExtra("isFromGCM", "true");
                    break;

                case 6:
                    intent.putExtra("type", true);
                    break;

                case 17:
                    if (null != faiJson) {
                        // optString yields an empty string for a missing key, so the extra is
                        // always a String when fai parsed.
                        intent.putExtra("appointmentId", faiJson.optString("appointmentId"));
                    }
                    break;
                case 19:
                    // friendId is copied only when fai has it; id prefers fai and falls back to
                    // additionId. Each getString is guarded by has().
                    if (null != faiJson && faiJson.has("friendId"))
                        intent.putExtra("friendId", faiJson.getString("friendId"));

                    if (null != faiJson && faiJson.has("id"))
                        intent.putExtra("id", faiJson.getString("id"));
                    else
                        intent.putExtra("id", additionId);

                    // Positions 19, 20 and 84 share ExpertCoachProfileActivity, and profileType
                    // tells them apart: coach here, expert in 20, doctor in 84.
                    intent.putExtra("isCoachProfile", true);
                    intent.putExtra("profileType", "coach");
                    break;
                case 20:
                    if (null != faiJson && faiJson.has("id"))
                        intent.putExtra("id", faiJson.getString("id"));
                    else
                        intent.putExtra("id", additionId);
                    intent.putExtra("profileType", "expert");
                    break;
                case 22:
                    intent.putExtra("key_rating_type", 1);
                    break;
                case 23:
                    // Activity log screen: edit8 is always empty, and type comes from fai or,
                    // without it, from additionId. From the home screen this position is later
                    // started for result 800.
                    intent.putExtra("edit8", "");
                    if (null != faiJson) {
                        intent.putExtra("type", faiJson.optString("type"));
                    } else
                        intent.putExtra("type", additionId);
                    break;
                case 24:
                    // The table entry for 24 is ignored. A boolean preference, read with type
                    // argument 0 and cast, chooses between FoodRevampActivity and
                    // LogNewFoodActivity, so both food log screens share one position.
                    boolean isNewFoodLog = (boolean) CommonMethods.getPreferences(context, "KEY_NEW_FOOD_LOG", 0);
                    intent = isNewFoodLog ? new Intent(context, FoodRevampActivity.class) : new Intent(context, LogNewFoodActivity.class);
                    CommonMethods.printLog("e", "Food_FA", fai);
                    break;
                case 29:
                    intent.putExtra("changeCoach", "changeCoach");
                    break;
                case 31:
                    intent.putExtra("back_press", true);
                    break;
                // Share action; its table entry never opens, because the check after the switch
                // returns early for 43. The shareType from fai picks one of three paths, and
                // without fai nothing is shared.
                case 43:
                    if (null != faiJson) {
                        String shareType = faiJson.optString("shareType");
                        String subType = faiJson.optString("subType");
                        // A matching shareType shares the image and text to the package named in
                        // this call; any type other than this and shareOnBoth shares to all apps.
                        if (shareType.equalsIgnoreCase("whatsapp")) {
                            CardCommon.share(context, faiJson.optString("imageUrl"), "", faiJson.optString("text"), "com.whatsapp");
                        } else if (shareType.equalsIgnoreCase("shareOnBoth")) {
                            // The cast means shareOnBoth needs an Activity context; any other
                            // Context throws ClassCastException and the outer catch ends the call
                            // before the popup opens.
                            DisplayMetrics metrics = new DisplayMetrics();
                            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            VideoDataModel model = new VideoDataModel();
                            model.setThumbnail(faiJson.optString("imageUrl"));
                            model.setShareArena(faiJson.optString("shareOnArean"));
                            model.setShareOutside(faiJson.optString("text"));
                            model.setSubType(subType);
                            model.setShareType(shareType);

                            // A missing or non-numeric heightAspectRatio leaves the ratio at 0,
                            // and 0 selects the fixed default below. Example: "1.5" gives 1.5,
                            // while "abc" or "0" gives the default.
                            float ratio = 0;
                            try {
                                ratio = Float.parseFloat(faiJson.optString("heightAspectRatio"));
                            } catch (Exception e) {
                                // keeps the default ratio
                            }
                            model.setHeightAspectRatio(ratio == 0 ? 0.4167f : ratio);


                            // The popup carries its own tap target. ontap is a JSON string holding
                            // FSN, FSSN and a further FAI string whose url and title are copied
                            // into an OnTap with navigation type 3. A missing or malformed ontap
                            // or FAI throws JSONException here, the outer catch handles it, and no
                            // popup appears.
                            JSONObject jsonOnTap = null;
                            jsonOnTap = new
                                    JSONObject
                                    (faiJson.optString("ontap"));
                            OnTap onTap = new OnTap();
                            onTap.setNavigationType("3");
                            onTap.setFSN(jsonOnTap.optString("FSN"));
                            onTap.setFSSN(jsonOnTap.optString("FSSN"));
                            FAI faiModel = new FAI();
                            faiModel.setUrl(new JSONObject(jsonOnTap.optString("FAI")).optString("url"));
                            faiModel.setTitle(new JSONObject(jsonOnTap.optString("FAI")).optString("title"));
                            onTap.setFAI(faiModel);
                            model.setOnTap(onTap);

                            // Started here directly, because position 43 returns before the shared
                            // launch rules run.
                            intent = new Intent(context, DynamicPopupActivity.class);
                            intent.putExtra("key_video_obj", new Gson().toJson(model));
                            intent.putExtra("key_is_share_popup", true);
                            context.startActivity(intent);
                        } else {
                            CardCommon.share(context, faiJson.optString("imageUrl"), "", faiJson.optString("text"), "all_apps");
                        }
                    }
                    break;
                case 44:
                    // Setting reqCode moves the launch to startActivityForResult with this code,
                    // which happens only for an Activity context.
                    reqCode = 101;
                    break;
                case 45:
                    intent.putExtra("screen", additionId);
                    break;
                case 47: {
                    // GenericFetchTabsActivity gets an FAI whose only field is type subscription,
                    // serialized with Gson; the caller's fai is not used for this position.
                    FAI faiModel = new FAI();
                    faiModel.setType("subscription");
                    intent.putExtra("fai", new Gson().toJson(faiModel));
                }
                break;
                case 50: {
                    intent.putExtra("for", "create");
                }
                break;
                case 55:
                    reqCode = 800;
                    break;

                case 57: {
                    // A fresh bundle replaces the shared one. subPosition 1 opens the goal flow
                    // and every other value, 2 included, opens the habit flow.
                    bundle = new Bundle();
                    if (subPosition == 1) {
                        bundle.putString("from_where", "newgoal");
                    } else if (subPosition == 2) {
                        bundle.putString("from_where", "newhabit");
                    } else {
                        bundle.putString("from_where", "newhabit");
                    }
                    intent.putExtras(bundle);
                }
                break;
                case 60:
                case 167:
                    // Positions 60 and 167 both map to ZopimChatActivity, but a support type
                    // preference equal to verloop hands the chat to VerloopHelper. With fai, the
                    // raw fai string and its note go to the order-support chat; without it the
                    // general chat opens.
                    String supportName = (String) CommonMethods.getPreferences(context, "key_support_type", 2);
                    if (supportName.equalsIgnoreCase("verloop")) {
                        if (null != faiJson) {
                            String note = faiJson.optString("note", "");
                            VerloopHelper.Companion.openChatScreenForOrderSupport(context, fai, note);
                        } else
                            VerloopHelper.Companion.openChatScreen(context);

                        // Cleared so the launch rules return the intent without also starting
                        // ZopimChatActivity; the break then leaves the switch.
                        bStartActivity = false;
                        break;
                    }
                    // For isAllianzUser profiles the chat SDK is initialised and the visitor's
                    // note, user id, name, email and phone are filled from ProfileData before
                    // ZopimChatActivity starts; other users open it without visitor info.
                    if (ProfileData.isAllianzUser(context)) {
                        CommonMethods.initZopimChat();
                        String detail = "";
                        if (null != faiJson) {
                            detail += faiJson.optString("note");
                        }
                        ZopimChat.setVisitorInfo(new VisitorInfo.Builder()
                                .note(detail + "\nUser Id: " + ProfileData.getUserId(context))
                                .name(ProfileData.getFirstName(context) + " " + ProfileData.getLastName(context))
                                .email(ProfileData.getUserEmail(context)).phoneNumber(ProfileData.getUserMobile(context))
                                .build());

                    }
                    break;
                case 66:
                    // The sub position picks which BandSettingActivity panel opens; see
                    // openTrackerSettingPage.
                    openTrackerSettingPage(intent, subPosition);
                    break;
                case 70:
                case 115:
                    // DiscoverActivity at 70 and ReferAndEarnActivity at 115 both read the sub
                    // position as subScreen.
                    intent.putExtra("subScreen", subPosition);
                    break;
                case 71:
                    // The friend profile screen depends on the user. Non-isAllianzUser users with
                    // isNewProfile get a WebViewReact page with the raw fai. Other
                    // non-isAllianzUser users get NewProfileActivity with friendId and title from
                    // fai. isAllianzUser users keep FriendProfileActivity, filled by
                    // setFriendProfileArguments.
                    if (!ProfileData.isAllianzUser(context)) {
                        if (ProfileData.isNewProfile(context)) {
                            intent = new Intent(context, WebViewReact.class);
                            intent.putExtra("url", "https://referral.app.example/player_profile?");
                            intent.putExtra("fai", fai);

                        } else {
                            intent = new Intent(context, NewProfileActivity.class);
                            String fullName = "";
                            if (null != faiJson) {
                                // additionId is overwritten with the fai friendId, so the shared
                                // additionId extra after the switch also carries the friend id.
                                additionId = faiJson.optString("friendId");
                                fullName = faiJson.optString("title", "");
                            }
                            intent.putExtra("friendId", additionId);
                            intent.putExtra("fullName", fullName);
                            intent.putExtra("source", "NotificationGrouping");
                            intent.putExtra("key_show_back_button", true);
                        }
                    } else {
                        intent = CommonMethods.setFriendProfileArguments(intent, null != faiJson ? faiJson.optString("friendId") : additionId, "", url, null != faiJson ? faiJson.optString("friendShipStatus") : "", "", "");
                    }
                    // This check runs after the branches, so when the NewProfileActivity branch
                    // replaced additionId with a friend id, it compares that id instead of the
                    // original value.
                    if ("Shorts".equals(additionId)) {
                        intent.putExtra("calling_from", additionId);
                    }
                    break;
                case 73:
                    if (null != faiJson) {
                        intent.putExtra("blogId", faiJson.optString("blogId"));
                    } else
                        intent.putExtra("blogId", additionId);
                    break;
                case 74:
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task instead of
                    // stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;

                case 76:
                    if (null != faiJson) {
                        intent.putExtra("pageId", faiJson.optString("pageId"));
                        // disableBack is read only from fai; the additionId fallback carries just
                        // the page id.
                        intent.putExtra("disableBack", faiJson.optBoolean("disableBack"));
                    } else {
                        intent.putExtra("pageId", additionId);
                    }

                    break;
                case 84:
                    intent.putExtra("id", additionId);
                    intent.putExtra("profileType", "doctor");
                    break;
                case 87:
                    if (null != faiJson) {
                        // getString throws when productName is missing, and the outer catch then
                        // stops the navigation.
                        intent.putExtra("PACKAGE_NAME", faiJson.getString("productName"));
                    }
                    break;
                case 88:
                    // Package booking from fai. productJson must hold hc, report_code, and rate or
                    // tc. When hc parses to 0 the shown cost is rate, otherwise tc, both formatted
                    // by getCurrrancyFormatedValue. Example: hc "0" with rate "499" shows the
                    // formatted 499, while hc "1" shows tc. Missing keys or non-numeric hc or rate
                    // throw into the outer catch.
                    if (null != faiJson) {
                        JSONObject jsonObject = faiJson.getJSONObject("productJson");
                        String hc = jsonObject.getString("hc").trim();
                        String bookedFor = null;
                        if (faiJson.has("bookedFor"))
                            bookedFor = faiJson.getString("bookedFor").trim();
                        String costToDisplay = Integer.parseInt(hc) == 0 ? CommonMethods.getCurrrancyFormatedValue(Integer.parseInt(jsonObject.getString("rate").trim())) : "" + CommonMethods.getCurrrancyFormatedValue(jsonObject.getInt("tc"));
                        intent.putExtra("PACKAGE_NAME", faiJson.getString("productName"));
                        intent.putExtra("OFFERCODE", jsonObject.getString("report_code"));
                        intent.putExtra("CART_COST", costToDisplay);
                        intent.putExtra("CART_HC", hc == null ? "" : hc + "");
                        // bookedFor defaults to self when fai has no bookedFor key.
                        intent.putExtra("profile_type", bookedFor == null ? "self" : bookedFor);
                    }
                    break;
                case 90:
                    intent.putExtra("questionId", additionId);
                    break;
                case 98:
                    if (null != faiJson) {
                        // With fai, planId is required: getString throws when it is missing and
                        // additionId is not tried.
                        intent.putExtra("planId", faiJson.getString("planId"));
                    } else {
                        intent.putExtra("planId", additionId);
                    }
                    break;
                case 101:
                    if (null != faiJson)
                        intent.putExtra("messageId", faiJson.optString("messageId"));
                    else
                        intent.putExtra("messageId", additionId);
                    break;
                case 102:
                    intent.putExtra("programId", additionId);
                    break;
                case 103:
                    // The product screen needs a productJsonString. It uses the raw fai when it
                    // parsed, else additionId if that is itself a JSON object, else a new object
                    // wrapping additionId as productId. Example: additionId "123" is not a JSON
                    // object, so the extra becomes {"productId":"123"}.
                    if (null != faiJson) {
                        intent.putExtra("productJsonString", fai);
                    } else {

                        try {
                            intent.putExtra("productJsonString", new JSONObject(additionId).toString());
                        } catch (Exception e) {

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("productId", additionId);
                                intent.putExtra("productJsonString", jsonObject.toString());
                            } catch (Exception ex) {
                                CommonMethods.printStackTrace(ex);
                                // Returning here skips the launch rules, so nothing is started.
                                return intent;
                            }

                        }
                    }
                    break;
                case 104:
                    // Store tab on the home screen: the bundle carries the sub position as index
                    // and the raw fai as tabIndex. The launch rules later copy this bundle into a
                    // new HomeBaseTabActivity intent instead of starting the table intent.
                    bundle = new Bundle();
                    bundle.putString("from_where", "store");
                    bundle.putInt("index", subPosition);
                    bundle.putInt("screen", position);
                    bundle.putString("tabIndex", fai);
                    intent.putExtras(bundle);
                    break;
                case 105:
                    if (null != faiJson) {
                        intent.putExtra("clubId", faiJson.optString("clubId"));
                        intent.putExtra("friendName", faiJson.optString("friendName"));
                        // An empty friendName falls back to clubName.
                        if (TextUtils.isEmpty(faiJson.optString("friendName")))
                            intent.putExtra("friendName", faiJson.optString("clubName"));
                        try {
                            // A non-numeric user id only skips the userId extra; the other club
                            // extras are still set.
                            intent.putExtra("userId", Integer.parseInt(ProfileData.getUserId(context)));
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        intent.putExtra("friendImage", faiJson.optString("friendImage"));
                        intent.putExtra("targetType", faiJson.optString("targetType"));
                        intent.putExtra("clubDescription", faiJson.optString("clubDescription"));
                        intent.putExtra("isMute", faiJson.optString("isMute"));
                    }
                    break;
                case 107:
                    intent.putExtra("from", "momentPostPro");
                    break;
                case 108:
                    if (null != faiJson) {
                        // With fai the target becomes FriendChatDetailActivityNew. The image extra
                        // prefers image and falls back to friendImage, and smartText is added only
                        // when non-empty.
                        intent = new Intent(context, FriendChatDetailActivityNew.class);
                        try {
                            intent.putExtra("chatType", faiJson.optString("chatType"));
                            intent.putExtra("clanId", faiJson.optString("clanId"));
                            intent.putExtra("friendId", faiJson.optString("friendId"));
                            intent.putExtra("friendImage", faiJson.optString("image"));
                            if (TextUtils.isEmpty(faiJson.optString("image")))
                                intent.putExtra("friendImage", faiJson.optString("friendImage"));
                            intent.putExtra("friendName", faiJson.optString("name"));
                            if (!TextUtils.isEmpty(faiJson.optString("smartText")))
                                intent.putExtra("smartText", faiJson.optString("smartText"));
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                            return intent;
                        }
                    }
                    break;

                case 110:
                    // The shopping cart opens in one of two modes. Mode 1 carries a product taken
                    // from fai or from additionId. Mode 2 carries no product. On the additionId
                    // path an FAI holding only the product id is also built, so the cart gets a
                    // fai extra in both mode 1 paths.
                    if (null != faiJson) {
                        intent.putExtra("fai", fai);
                        HealthProduct healthProduct = new HealthProduct();
                        healthProduct.setProductId(faiJson.optString("productId"));
                        intent.putExtra("CHECKOUT_MODE2", 1);
                        intent.putExtra("CHECKOUT_PRODUCT", healthProduct);
                    } else if (!TextUtils.isEmpty(additionId)) {
                        FAI faiModel = new FAI();
                        faiModel.setProductId(additionId);
                        HealthProduct healthProduct = new HealthProduct();
                        healthProduct.setProductId(additionId);
                        intent.putExtra("fai", new Gson().toJson(faiModel));
                        intent.putExtra("CHECKOUT_MODE2", 1);
                        intent.putExtra("CHECKOUT_PRODUCT", healthProduct);
                    } else
                        intent.putExtra("CHECKOUT_MODE2", 2);
                    break;
                case 111:
                    try {
                        // CHECKOUT_MODE2 takes fai's checkoutMode when it is present and non-zero,
                        // else additionId parsed as an int. Any exception, a non-numeric
                        // additionId included, gives mode 3. Example: fai without checkoutMode and
                        // additionId "abc" gives mode 3.
                        if (null != faiJson && faiJson.has("checkoutMode") && faiJson.getInt("checkoutMode") != 0) {
                            intent.putExtra("CHECKOUT_MODE2", faiJson.getInt("checkoutMode"));
                        } else {
                            intent.putExtra("CHECKOUT_MODE2", Integer.parseInt(additionId));
                        }
                    } catch (Exception ex) {
                        intent.putExtra("CHECKOUT_MODE2", 3);
                    } finally {
                        // The finally always attaches productJson: the raw fai when non-empty,
                        // otherwise additionId.
                        if (!TextUtils.isEmpty(fai)) {
                            intent.putExtra("productJson", fai);
                        } else {
                            intent.putExtra("productJson", additionId);
                        }
                    }
                    break;
                case 117:
                    if (null != faiJson) {
                        intent.putExtra("blogTitle", faiJson.optString("blogTitle"));
                        // The key read from fai is goto, but the extra is named goTo.
                        intent.putExtra("goTo", faiJson.optString("goto"));
                    } else
                        intent.putExtra("blogTitle", additionId);
                    break;
                case 118:
                    if (null != faiJson) {
                        intent.putExtra("challengeId", faiJson.optString("challengeId"));
                        intent.putExtra("type", faiJson.optString("type"));
                    } else
                        intent.putExtra("challengeId", additionId);
                    break;
                case 119:
                    if (null != faiJson) {
                        // The habit id for this screen is read from fai's feedId key.
                        intent.putExtra("habitId", faiJson.optString("feedId"));
                    } else
                        intent.putExtra("habitId", additionId);
                    break;
                case 120:
                    intent.putExtra("subScreen", subPosition);
                    if (null != faiJson) {
                        // habitId is an int parsed from userHabitRelId or from additionId; an
                        // empty or non-numeric value throws and the outer catch stops the
                        // navigation.
                        intent.putExtra("habitId", Integer.parseInt(faiJson.optString("userHabitRelId")));
                    } else
                        intent.putExtra("habitId", Integer.parseInt(additionId));
                    break;
                case 121:
                    if (null != faiJson) {
                        intent.putExtra("habitId", Integer.parseInt(faiJson.optString("userHabitRelId")));
                    } else
                        intent.putExtra("habitId", Integer.parseInt(additionId));

                    // Same id rule as 120, plus request code 101 for a result-based launch.
                    reqCode = 101;
                    break;
                case 122:
                    if (null != faiJson) {
                        intent.putExtra("clanId", faiJson.optString("clanId"));
                        intent.putExtra("clanName", faiJson.optString("clanName"));
                        intent.putExtra("clanImage", faiJson.optString("clanImage"));
                        // Group members opened this way always get status pending.
                        intent.putExtra("status", "pending");
                    }
                    break;

                case 124:
                case 142:
                case 172:
                    // These video and profile positions set request code 800 first, so their
                    // launch always goes through the request-code branch. getVideoImagesPath runs
                    // before the permission check.
                    CommonMethods.getVideoImagesPath(context);
                    reqCode = 800;
                    // Without media read permission the target becomes StoragePermissionActivity,
                    // carrying fai and additionId, and the break skips the video extras; the
                    // launch still uses request code 800.
                    if (!PermissionConstant.Companion.isPermissionGranted(PermissionConstant.Companion.getREAD_MEDIA_IMAGES_AND_VIDEO_PERMISSION(), context)) {
                        intent = new Intent(context, StoragePermissionActivity.class);
                        intent.putExtra("fai", fai);
                        intent.putExtra("additionId", additionId);
                        break;
                    }
                    if (null != faiJson) {
                        intent.putExtra("profileId", faiJson.optString("profileId"));
                        intent.putExtra("videoId", faiJson.optString("videoId"));
                        intent.putExtra("tabIndex", faiJson.optString("tabIndex"));
                        // Each optional key is checked twice: first as a substring of the raw fai
                        // text, then for a usable value. The substring test alone is loose, since
                        // "id" also matches keys such as videoId, so the value check decides.
                        // Example: when fai has quizId 5 and id 9, quizId is set to 5 and then
                        // overwritten with 9.
                        if (fai.contains("quizId") && faiJson.optInt("quizId") > 0)
                            intent.putExtra("quizId", faiJson.optInt("quizId"));
                        if (fai.contains("id") && faiJson.optInt("id") > 0)
                            intent.putExtra("quizId", faiJson.optInt("id"));

                        if (fai.contains("quizType") && !TextUtils.isEmpty(faiJson.optString("quizType")))
                            intent.putExtra("quizType", faiJson.optString("quizType"));

                        if (fai.contains("videoType") && !TextUtils.isEmpty(faiJson.optString("videoType")))
                            intent.putExtra("videoType", faiJson.optString("videoType"));

                        if (fai.contains("isVideoViewed") && !TextUtils.isEmpty(faiJson.optString("isVideoViewed")))
                            intent.putExtra("isVideoViewed", faiJson.optBoolean("isVideoViewed"));

                        if (fai.contains("rewardId") && !TextUtils.isEmpty(faiJson.optString("rewardId")))
                            intent.putExtra("rewardId", faiJson.optString("rewardId"));

                        if (fai.contains("eliminationReason") && !TextUtils.isEmpty(faiJson.optString("eliminationReason")))
                            intent.putExtra("eliminationReason", faiJson.optString("eliminationReason"));

                    }
                    break;

                case 123:
                    // Play tab: the same bundle shape as 104 with from_where play. On
                    // HomeBaseTabActivity the launch rules switch tabs with goToProfileScreen;
                    // from other screens they restart HomeBaseTabActivity with this bundle.
                    bundle = new Bundle();
                    bundle.putString("from_where", "play");
                    bundle.putInt("index", subPosition);
                    bundle.putInt("screen", position);
                    bundle.putString("tabIndex", fai);
                    intent.putExtras(bundle);
                    break;
                case 125:
                    // callingFrom defaults to subScreen unless fai supplies one, and searchStr is
                    // filled from fai's optionalId key.
                    bundle.putString("callingFrom", "subScreen");
                    if (null != faiJson) {
                        if (faiJson.has("callingFrom"))
                            bundle.putString("callingFrom", faiJson.optString("callingFrom"));
                        bundle.putString("type", faiJson.optString("type"));
                        bundle.putString("typeId", faiJson.optString("typeId"));
                        bundle.putString("videoId", faiJson.optString("videoId"));
                        bundle.putString("profileId", faiJson.optString("profileId"));
                        bundle.putString("searchStr", faiJson.optString("optionalId"));
                        bundle.putString("filtersArray", faiJson.optString("filtersArray"));
                        bundle.putString("fai", fai);
                    }
                    intent.putExtras(bundle);
                    break;
                case 130:
                case 131:
                    if (null != faiJson) {
                        // An empty challengeId falls back to challengesId, so either key spelling
                        // works; without fai, additionId is the id.
                        if (faiJson.optString("challengeId").equalsIgnoreCase(""))
                            intent.putExtra("challengeId", faiJson.optString("challengesId"));
                        else
                            intent.putExtra("challengeId", faiJson.optString("challengeId"));
                    } else
                        intent.putExtra("challengeId", additionId);
                    break;
                case 134:
                    if (null != faiJson) {
                        if (faiJson.optString("challengeId").equalsIgnoreCase(""))
                            intent.putExtra("challengeId", faiJson.optString("challengesId"));
                        else
                            intent.putExtra("challengeId", faiJson.optString("challengeId"));

                        // This case has no break, so execution continues into case 136, which sets
                        // challengeId again from the same keys; corporateId is the only extra that
                        // 134 adds on its own.
                        intent.putExtra("corporateId", faiJson.optString("corporateId"));
                    }
                case 136:
                    if (null != faiJson) {
                        if (faiJson.optString("challengeId").equalsIgnoreCase(""))
                            intent.putExtra("challengeId", faiJson.optString("challengesId"));
                        else
                            intent.putExtra("challengeId", faiJson.optString("challengeId"));
                    }
                    break;
                case 135:
                    if (null != faiJson) {
                        intent.putExtra("keyword", faiJson.optString("keyword"));
                        intent.putExtra("title", faiJson.optString("title"));
                    }
                    break;

                case 137:
                case 140:
                    if (null != faiJson) {
                        // Both screens get the normalized text from faiJson.toString(), not the
                        // raw fai string.
                        intent.putExtra("fai", faiJson.toString());
                    }
                    break;
                case 138:
                    if (null != faiJson) {
                        // backgroundColor is passed on as backColor and url as nodeUrl.
                        intent.putExtra("backColor", faiJson.optString("backgroundColor"));
                        intent.putExtra("title", faiJson.optString("title"));
                        if (faiJson.optString("challengeId").equalsIgnoreCase(""))
                            intent.putExtra("challengeId", faiJson.optString("challengesId"));
                        else
                            intent.putExtra("challengeId", faiJson.optString("challengeId"));

                        intent.putExtra("nodeUrl", faiJson.optString("url"));
                        intent.putExtra("challengeState", faiJson.optString("challengeState"));
                    }
                    break;
                case 139:
                case 176:
                case 182:
                    // Positions 139, 176 and 182 build a web-style bundle from fai or, failing
                    // that, from additionId parsed as JSON. Unlike the faiJson parse above, a fai
                    // of "0" is parsed here too. A fai or additionId that is not a JSON object
                    // throws, and the outer catch ends the navigation.
                    JSONObject additionJson = new JSONObject();
                    if (!TextUtils.isEmpty(fai)) {
                        additionJson = new JSONObject(fai);
                        Bundle webBundle = new Bundle();
                        webBundle.putString("callingFrom", additionJson.optString("callingFrom", ""));
                        webBundle.putString("type", additionJson.optString("type", ""));
                        webBundle.putString("typeId", additionJson.optString("typeId", ""));
                        webBundle.putString("optionalId", additionJson.optString("optionalId", ""));
                        if (!TextUtils.isEmpty(url)) {
                            webBundle.putString("url", url);
                        }
                        intent.putExtras(webBundle);
                    } else if (!TextUtils.isEmpty(additionId)) {
                        additionJson = new JSONObject(additionId);
                        Bundle webBundle = new Bundle();
                        webBundle.putString("callingFrom", additionJson.optString("callingFrom", ""));
                        webBundle.putString("type", additionJson.optString("type", ""));
                        webBundle.putString("typeId", additionJson.optString("typeId", ""));
                        intent.putExtras(webBundle);
                    }

                    // additionId is replaced by the JSON text, so the shared additionId extra
                    // carries the object. With fai and additionId both empty it becomes "{}",
                    // which is non-empty and is still attached.
                    additionId = additionJson.toString();
                    break;
                case 141:
                    if (null != faiJson) {
                        intent.putExtra("title", faiJson.optString("title"));
                        intent.putExtra("analyticsScreen", faiJson.optString("analyticsScreen"));
                    }
                    break;
                case 152:
                    if (null != faiJson) {
                        // fai goes in through the shared bundle, and only when it parsed.
                        bundle.putString("fai", fai);
                        intent.putExtras(bundle);
                    }
                    break;
                case 153:
                    if (null != faiJson) {
                        // InvitePopupActivity receives the raw fai under data.
                        intent.putExtra("data", fai);
                    }
                    break;

                case 154:
                case 155:
                case 168:
                case 174:
                    // These screens get fai when it parsed and always get url under the position
                    // key.
                    if (null != faiJson) {
                        intent.putExtra("fai", fai);
                    }
                    intent.putExtra("position", url);
                    break;
                case 171:
                    if (null != faiJson) {
                        intent.putExtra("type", faiJson.optString("type"));
                        intent.putExtra("challengeId", faiJson.optString("id"));
                    }
                    break;
                case 173:
                    if (null != faiJson) {
                        intent.putExtra("quizId", faiJson.optInt("id", 0));
                    }
                    break;
                case 180:
                    if (null != faiJson) {
                        intent.putExtra("ECGId", faiJson.optString("id"));
                    }
                    // ECGDetailActivity is brought forward with CLEAR_TOP and SINGLE_TOP, so an
                    // existing instance is reused with the new id.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;
                case 181:
                    if (context instanceof NewProfileActivity) {
                        intent.putExtra("navigationFrom", "profile");
                    }
                    // The raw fai goes under additionId, but the shared step after the switch
                    // overwrites that extra whenever additionId is non-empty.
                    intent.putExtra("additionId", fai);
                    // only a numeric url is passed on as the start position
                    String positionValue = url;
                    // Example: url "3" passes through as "3"; url "abc" or "" becomes "0".
                    if (TextUtils.isEmpty(url)) {
                        positionValue = "0";
                    } else {
                        try {
                            Integer.parseInt(url);
                        } catch (Exception e) {
                            positionValue = "0";
                        }
                    }
                    intent.putExtra("position", positionValue);
                    break;
                case 183:
                    if (null != faiJson) {
                        intent.putExtra("apiName", faiJson.optString("apiName", ""));
                        intent.putExtra("title", faiJson.optString("title", ""));
                    }
                    break;
                case 191:
                case 192:
                    if (null != faiJson) {
                        intent.putExtra("id", faiJson.optString("id"));
                        intent.putExtra("profileId", faiJson.optString("profileId"));
                        intent.putExtra("title", faiJson.optString("title"));
                    }
                    break;

                case 193:
                    // NewProfileActivity opens in feed-only mode for the friend from fai or
                    // additionId.
                    intent.putExtra("showFeedsOnly", true);
                    if (null != faiJson) {
                        intent.putExtra("friendId", faiJson.optString("friendId"));
                    } else
                        intent.putExtra("friendId", additionId);
                    break;
                case 196:
                    if (!TextUtils.isEmpty(fai))
                        intent.putExtra("model", new Gson().fromJson(fai, AppSelectionDataModel.class));
                    break;
                case 199:
                    intent.putExtra("from", "storyPost");
                    break;
                case 201:
                    intent.putExtra("addNewAddress", false);
                    intent.putExtra("flow", DeliveryAddressActivity.FLOW_VIEW);
                    break;

                case 204:
                    // Positions 204 and 205 both open BloodGlucoseStatsActivity; vital_type 1 or 2
                    // and SubType tell them apart.
                    intent.putExtra("SubType", "Blood Glucode");
                    intent.putExtra("vital_type", 1);
                    break;
                case 205:
                    intent.putExtra("SubType", "HbA1c");
                    intent.putExtra("vital_type", 2);
                    break;
                case 209:
                    if (null != faiJson) {
                        // The activity type from fai is passed to the GPS screen and also stored
                        // through TrackerUtils before it opens.
                        intent.putExtra("type", faiJson.optString("type"));
                        TrackerUtils.setTrackingActivityType(context, faiJson.optString("type"));

                    }
                    break;
                case 212:
                    // The store opens here, and the table entry for 212, HomeBaseTabActivity,
                    // still goes through the launch rules afterwards.
                    CommonMethods.openPlayStore(context);
                    break;
                case 213:
                    if (null != faiJson)
                        intent.putExtra("type", faiJson.optString("type", ""));
                    break;
                case 214:
                    if (null != faiJson)
                        intent.putExtra("planId", faiJson.optString("planId", ""));
                    break;
                case 215:
                    // All four keys are read with getString. With no fai, or with any key missing,
                    // this throws and the outer catch stops the navigation, so this position needs
                    // all four keys.
                    intent.putExtra("TAG_NAME", faiJson.getString("tagName"));
                    intent.putExtra("CALLING_FROM", faiJson.getString("callingFrom"));
                    intent.putExtra("ACTIVITY_TYPE", faiJson.getString("activityType"));
                    intent.putExtra("ADDITIONAL_ID", faiJson.getString("additionalId"));
                    break;
                case 220:
                    // Resets the shared static flag before the popup opens.
                    RewardsFragment.isRewardClaimClick = false;
                    Card card = new Card();
                    card.setCardType(40);
                    card.setItemType("goodies-level");
                    ArrayList<CardData> cardDataArrayList = new ArrayList<>();
                    CardData cardData = new CardData();
                    // RewardClaimPopupActivity reads its card from the static mCard, so the card
                    // is set here, before the launch rules start the activity. The card holds one
                    // CardData with the rewardCard taken from fai by Gson. A null or empty fai
                    // makes Gson return null, and the next line throws into the outer catch.
                    FAI rewardFai = new Gson().fromJson(fai, FAI.class);
                    cardData.setData(rewardFai.getRewardCard());
                    cardDataArrayList.add(cardData);
                    card.setCardData(cardDataArrayList);
                    RewardClaimPopupActivity.mCard = card;
                    break;
                case 224:
                    Log.e("AppNavigation", "SHORT_ACTIVITY");
                    // NEW_TASK allows a start from a non-Activity context, and CLEAR_TOP removes
                    // anything above an existing instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 226:
                    if (null != faiJson)
                        intent.putExtra("picURL", faiJson.optString("url"));
                    else
                        intent.putExtra("picURL", additionId);
                    break;
                case 227:
                    if (null != faiJson) {
                        intent.putExtra("category", faiJson.optString("category"));
                        intent.putExtra("title", faiJson.optString("title"));
                    } else
                        intent.putExtra("category", additionId);
                    break;

                case 228:
                    // Wallet. When online with a stored PIN, the PIN dialog is shown on the
                    // activity's fragment manager, which needs an AppCompatActivity context. The
                    // launch rules then skip starting the wallet because a PIN exists, and the
                    // dialog listener opens it on submit. With no PIN the wallet activity starts
                    // directly.
                    if (CommonMethods.isNetworkAvailable(context)) {
                        String pinNumber = CommonMethods.getWalletMPin(context);
                        if (!TextUtils.isEmpty(pinNumber)) {
                            WalletConfirmPinBottomDialogFragment.newInstance(activatedDialogOnClickListener).show(((AppCompatActivity) context).getSupportFragmentManager(), "walletPinBottomDialogFragment");
                        }
                    } else {
                        // Offline only shows a toast; the wallet can still start below when no PIN
                        // is stored.
                        CommonMethods.shortToast(context, "No Internet Connection");
                    }
                    break;
                case 229:
                    if (CommonMethods.isNetworkAvailable(context)) {
                        // A pending promo code held by the renewal screen's companion marks the
                        // launch as coming from a coupon code. Offline only shows a toast, and the
                        // renewal screen still opens.
                        String promoCode = GalriDexRenewalActivity.Companion.getPromoCode();
                        if (!TextUtils.isEmpty(promoCode)) {
                            intent.putExtra("isFromCoupnCode", true);
                        }
                    } else {
                        CommonMethods.shortToast(context, "No Internet Connection");
                    }
                    break;
                case 234:
                    if (null != faiJson){
                        // type must be numeric text, otherwise parseInt throws and the outer catch
                        // stops the navigation.
                        intent.putExtra("type",Integer.parseInt(faiJson.optString("type")));
                        intent.putExtra("stringCalendar",faiJson.optString("text"));
                    }
                    break;
                case 236:
                    if (null != faiJson){
                        intent.putExtra("title",faiJson.optString("title"));
                        intent.putExtra("kycUrl",faiJson.optString("url"));
                    }
                    break;
                case 237:
                    if (null != faiJson) {
                        // Without fai, the table entry opens with no club extras; it is also
                        // ClubJoinActivity.
                        intent = new Intent(context, ClubJoinActivity.class);
                        intent.putExtra("totalMembers", faiJson.optString("totalMembers"));
                        intent.putExtra("privacyType", faiJson.optString("privacyType"));
                        intent.putExtra("clubName", faiJson.optString("clubName"));
                        intent.putExtra("clubDescription", faiJson.optString("clubDescription"));
                        intent.putExtra("mainImageUr", faiJson.optString("mainImageUr"));
                        intent.putExtra("clubId", faiJson.optString("clubId"));
                    }
                    break;
                case 238:
                    if (null != faiJson) {
                        intent.putExtra("url", faiJson.optString("url"));
                        intent.putExtra("title", faiJson.optString("title"));
                    } else {
                        intent.putExtra("url", url);
                        intent.putExtra("title", additionId);
                    }
                    break;
                case 240:
                    if(null != faiJson){
                        // With fai, the intent becomes a dialer intent for the mobile number,
                        // using the literal fallback when the key is absent; without fai, the
                        // table's HomeBaseTabActivity intent is kept.
                        intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + faiJson.optString("mobile", "01632960000")));
                    }
                    break;
                case 241:
                    if (null != faiJson) {
                        try {
                            // With fai, the intent becomes an ACTION_SENDTO mailto intent with the
                            // encoded address, using the literal fallback when the key is absent.
                            intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:" + Uri.encode(faiJson.optString("email", "contact@clinic.example"))));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 243:
                    // On API level O and above, asks the launcher to pin the app widget when it
                    // supports that. The broadcast to MyWidgetProvider is the success callback.
                    // bStartActivity is cleared on every API level, so no activity opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AppWidgetManager mAppWidgetManager = context.getSystemService(AppWidgetManager.class);
                        ComponentName myProvider = new ComponentName(context, MyWidgetProvider.class);
                        if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                            Intent pinnedWidgetCallbackIntent = new Intent(context, MyWidgetProvider.class);
                            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0,
                                    pinnedWidgetCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                            mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
                        }
                    }
                    bStartActivity = false;
                    break;
                case 242:
                    if (null != faiJson) {
                        // Both branches pass the sub position as subScreen; only the url source
                        // differs.
                        intent.putExtra("url", faiJson.optString("url"));
                        intent.putExtra("subScreen", subPosition);
                    } else {
                        intent.putExtra("url", url);
                        intent.putExtra("subScreen", subPosition);
                    }
                    break;
                case 32:
                case 151:
                case 223:
                    // These positions add the raw fai and then fall through into case 244 for the
                    // shared web page extras.
                    if (null != faiJson) {
                        intent.putExtra("fai", fai);
                    }
                    // continues with the web page extras of case 244
                case 244:
                    // Offline, a toast is shown and the method returns before any launch. Online,
                    // additionId is tried as JSON when fai did not parse, so a JSON additionId can
                    // carry url and title. Defaults: showToolbar true, reload N,
                    // isNavigationBlocker false.
                    if (CommonMethods.isNetworkAvailable(context)) {
                        intent.putExtra("isShareButtonshow", isShareButtonshow);
                        if (null == faiJson && CommonMethods.isJSONValid(additionId))
                            faiJson = new JSONObject(additionId);

                        if (null != faiJson) {
                            intent.putExtra("url", faiJson.optString("url"));
                            intent.putExtra("title", faiJson.optString("title"));
                            intent.putExtra("type", faiJson.optString("type"));
                            intent.putExtra("askpermission", faiJson.optBoolean("askpermission"));
                            intent.putExtra("showToolbar", faiJson.optBoolean("showToolbar", true));
                            intent.putExtra("reload",faiJson.optString("reload", "N"));
                            intent.putExtra("isNavigationBlocker", faiJson.optBoolean("isNavigationBlocker", false));
                        } else {
                            // With no JSON at all, the plain url argument and additionId become
                            // url and title.
                            intent.putExtra("url", url);
                            intent.putExtra("title", additionId);
                        }
                    } else {
                        CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                        return intent;
                    }
                    break;
                case 188:
                case 245:
                case 61:
                case 222:
                    // All cookies are removed from the web view cookie store before these pages
                    // open, so each starts without earlier session cookies. The extras match case
                    // 244 plus url1. Position 222 arrives here only when it was not rerouted to 65
                    // above.
                    CookieSyncManager.createInstance(context);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    if (CommonMethods.isNetworkAvailable(context)) {
                        intent.putExtra("isShareButtonshow", isShareButtonshow);
                        if (null == faiJson && CommonMethods.isJSONValid(additionId))
                            faiJson = new JSONObject(additionId);

                        if (null != faiJson) {
                            intent.putExtra("url", faiJson.optString("url"));
                            intent.putExtra("url1", faiJson.optString("url1"));
                            intent.putExtra("title", faiJson.optString("title"));
                            intent.putExtra("type", faiJson.optString("type"));
                            intent.putExtra("askpermission", faiJson.optBoolean("askpermission"));
                            intent.putExtra("showToolbar", faiJson.optBoolean("showToolbar", true));
                            intent.putExtra("reload",faiJson.optString("reload", "N"));
                            intent.putExtra("isNavigationBlocker", faiJson.optBoolean("isNavigationBlocker", false));
                        } else {
                            intent.putExtra("url", url);
                            intent.putExtra("title", additionId);
                        }
                    } else {
                        CommonMethods.shortToast(context, context.getResources().getString(R.string.no_Internet_connection));
                        return intent;
                    }
                    break;
                case 65:
                    // The url from fai replaces the url argument.
                    if (null != faiJson)
                        url = faiJson.optString("url");

                    // ACTION_VIEW hands the link to an external app. Links with the video-site
                    // prefix ask for full screen, and links on the two listed hosts are pinned to
                    // the named browser package.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (url.startsWith("https://www.youtube.com/")) {
                        intent.putExtra("force_fullscreen", true);
                    }
                    if (url.contains("host.app.example") || url.contains("participant.app.example")) {
                        intent.setPackage("com.android.chrome");
                    }
                    break;
                case 64:
                    // UpgradeOfferDetailsActivity is told an upgrade is available.
                    intent.putExtra("upgradeAvailable", true);
                    break;
                case 68:
                    if (null != faiJson) {
                        // LikeCommentActivity takes its feed id and category from fai's feedId and
                        // feedType.
                        intent.putExtra("SERVER_ACTIVITY_ID", faiJson.optString("feedId"));
                        intent.putExtra("category", faiJson.optString("feedType"));
                    }
                    break;
                default:
                    break;
            }
            // Read after the switch so the launch check can tell whether case 228 showed the PIN
            // dialog.
            String pinNumber = CommonMethods.getWalletMPin(context);
            // Every intent gets additionId when it is non-empty. This runs after the switch, so it
            // overwrites any additionId extra a case set, as in 181, and carries values that cases
            // rewrote, as in 71 and 139.
            if (!(null == additionId || additionId.equals("") || intent == null))
                intent.putExtra("additionId", additionId);
            // Image download positions return without starting anything; the table intent goes
            // back to the caller.
            if (position == 169) {
                if (null != faiJson)
                    CommonMethods.downloadImage(context, faiJson);

                return intent;
            }
            // Chat list on the home screen. It starts here at once, before the bStartActivity
            // check, so this pair opens even when the caller only asked for the intent.
            if (position == 56 && subPosition == 10) {
                intent = new Intent(context, HomeBaseTabActivity.class);
                intent.setAction("gcm_notification");
                intent.putExtra("from_where", "chatList");
                context.startActivity(intent);
                return intent;
            }
            // Nothing starts for position 0, out-of-range positions reset to 0 included, or for
            // 43, whose share already ran in the switch; a negative position never gets this far,
            // because the lookup throws first.
            if (position <= 0 || position == 43) return intent;

            // A start happens only when the caller asked for one and the wallet PIN dialog did not
            // take over: position 228 with a stored PIN goes to the else branch and only returns
            // the intent.
            if ((TextUtils.isEmpty(pinNumber) || position != 228) && bStartActivity) {
                // Any request code, from the caller or set by a case, uses result-based launching,
                // which needs an Activity context; with another Context nothing starts and the
                // intent is returned at the end.
                if (reqCode != 0) {
                    if (context instanceof Activity) {
                        // Position 142 from the consultation screen is not opened there. The
                        // request is packed into an AppNavigationModel and given to
                        // HomeBaseTabActivity as navigation_data with action gcm_notification.
                        // Position and subPosition are stored only when fai parsed, so otherwise
                        // the model keeps its own defaults.
                        if (position == 142 && context instanceof DoctorConsultActivity) {
                            AppNavigationModel appNavigationModel = new AppNavigationModel();
                            appNavigationModel.setStartActivityNeeded(true);
                            appNavigationModel.setReqCode(0);
                            if (faiJson != null) {
                                appNavigationModel.setPosition(position);
                                appNavigationModel.setSubPosition(subPosition);
                            }
                            appNavigationModel.setUrl("");
                            appNavigationModel.setAdditionId(additionId);
                            appNavigationModel.setShareButtonshow(false);
                            appNavigationModel.setRestartApp(false);
                            appNavigationModel.setFai(fai);
                            Intent pushIntent = new Intent(context, HomeBaseTabActivity.class);
                            pushIntent.putExtra("from_where", "navigation");
                            pushIntent.putExtra("navigation_data", appNavigationModel);
                            pushIntent.setAction("gcm_notification");
                            context.startActivity(pushIntent);
                            return intent;
                        } else if (position == 142 && context instanceof HomeBaseTabActivity) {
                            // Already on the home screen, 142 switches to the profile tab with
                            // fai's tabIndex, or "0" without fai, and starts nothing.
                            if (faiJson != null) {
                                ((HomeBaseTabActivity) context).goToProfileScreen(subPosition, faiJson.optString("tabIndex"));
                            } else {
                                ((HomeBaseTabActivity) context).goToProfileScreen(subPosition, "0");
                            }
                            return intent;
                        } else if ((context instanceof NewProfileActivity || context instanceof ActivitiesListScreen) && position == 142) {
                            // The same hand-off as above, from these two screens.
                            AppNavigationModel appNavigationModel = new AppNavigationModel();
                            appNavigationModel.setStartActivityNeeded(true);
                            appNavigationModel.setReqCode(0);
                            if (faiJson != null) {
                                appNavigationModel.setPosition(position);
                                appNavigationModel.setSubPosition(subPosition);
                            }
                            appNavigationModel.setUrl("");
                            appNavigationModel.setAdditionId(additionId);
                            appNavigationModel.setShareButtonshow(false);
                            appNavigationModel.setRestartApp(false);
                            appNavigationModel.setFai(fai);

                            Intent pushIntent = new Intent(context, HomeBaseTabActivity.class);
                            pushIntent.putExtra("from_where", "navigation");
                            pushIntent.putExtra("navigation_data", appNavigationModel);
                            // The flags depend on whether a home screen is recorded: CLEAR_TOP and
                            // SINGLE_TOP return to it, while NEW_TASK and CLEAR_TASK start a fresh
                            // task.
                            if (CommonEnviornment.homeContext != null)
                                pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            else
                                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            pushIntent.setAction("gcm_notification");
                            context.startActivity(pushIntent);
                            return intent;
                        } else {
                            ((Activity) context).startActivityForResult(intent, reqCode);
                        }
                    }
                } else {
                    // Request code 0 on the home screen: each branch below either changes a home
                    // tab or starts with a position-specific request code, and returns.
                    if (context instanceof HomeBaseTabActivity) {
                        if (position == 142) {
                            // The model's position and sub position come from fai's id and
                            // tabIndex, so both must be numeric; a null faiJson or non-numeric
                            // text throws into the outer catch.
                            AppNavigationModel appNavigationModel = new AppNavigationModel();
                            appNavigationModel.setStartActivityNeeded(true);
                            appNavigationModel.setReqCode(reqCode);
                            appNavigationModel.setPosition(Integer.parseInt(faiJson.optString("id")));
                            appNavigationModel.setSubPosition(Integer.parseInt(faiJson.optString("tabIndex")));
                            appNavigationModel.setUrl("");
                            appNavigationModel.setAdditionId(additionId);
                            appNavigationModel.setShareButtonshow(false);
                            appNavigationModel.setRestartApp(false);
                            appNavigationModel.setFai(fai);

                            // pushNotification decides whether to navigate at once or to route the
                            // request through the home screen.
                            pushNotification(context, appNavigationModel);
                            return intent;
                        } else if (position == 23 || position == 26 || position == 24 || position == 52 || position == 25 || position == 27) {
                            ((HomeBaseTabActivity) context).startActivityForResult(intent, 800);
                            // The log screens, 23 to 27 and 52, were started above with request
                            // code 800.
                            return intent;
                        } else if (position == 104) {
                            // 104 is shown inside the home screen: a HomeBaseTabActivity intent
                            // with CLEAR_TOP carries the store bundle built in the switch. This
                            // branch does not return; the method returns this new intent at the
                            // end.
                            intent = new Intent(context, HomeBaseTabActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setAction("gcm_notification");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (position == 123) {

                            // 123 switches the home screen to the profile tab, using tabIndex from
                            // fai or "0".
                            if (faiJson != null) {
                                ((HomeBaseTabActivity) context).goToProfileScreen(subPosition, faiJson.optString("tabIndex"));
                            } else {
                                ((HomeBaseTabActivity) context).goToProfileScreen(subPosition, "0");
                            }
                            return intent;
                        } else if (position == 142) {

                            if (faiJson != null) {
                                ((HomeBaseTabActivity) context).goToProfileScreen(subPosition, faiJson.optString("tabIndex"));
                            } else {
                                ((HomeBaseTabActivity) context).goToProfileScreen(subPosition, "0");
                            }
                            return intent;
                        } else if (position == 56) {
                            // a numeric fai opens the first leaderboard tab
                            try {
                                // Leaderboard tab. A fai that parses as an int resets the sub
                                // position to 0; otherwise subPosition is kept. Example: fai "7"
                                // gives tab 0, while an empty fai or a JSON object keeps the given
                                // sub position.
                                Integer.parseInt(fai);
                                subPosition = 0;
                            } catch (Exception ex) {
                                // otherwise the given sub position is kept
                            }
                            ((HomeBaseTabActivity) context).gotoLeaderBoard(subPosition);
                            return intent;
                        } else if (position == 2) {
                            ((HomeBaseTabActivity) context).startActivityForResult(intent, 600);
                            // Position 2 above starts with request code 600. The branches that
                            // follow use 800 for 139, 1001 for 207, 1002 for 208, and 1003 shared
                            // by 177, 127 and 206.
                            return intent;
                        } else if (position == 139) {
                            ((HomeBaseTabActivity) context).startActivityForResult(intent, 800);
                            return intent;
                        } else if (position == 207) {
                            ((HomeBaseTabActivity) context).startActivityForResult(intent, 1001);
                            return intent;
                        } else if (position == 208) {
                            ((HomeBaseTabActivity) context).startActivityForResult(intent, 1002);
                            return intent;
                        } else if (position == 177 || position == 127 || position == 206) {
                            ((HomeBaseTabActivity) context).startActivityForResult(intent, 1003);
                            return intent;
                        } else {
                            // Other positions start from homeContext when one is recorded, else
                            // from the given context.
                            if (null != CommonEnviornment.homeContext)
                                CommonEnviornment.homeContext.startActivity(intent);
                            else
                                context.startActivity(intent);
                            return intent;
                        }

                    } else {
                        // From a GenericFetchTabsActivity, position 140 reuses the current screen.
                        // Unless fai's openNew is Y, it only selects the tab at tabIndex, which is
                        // 0 when missing. Without fai it goes on to a normal start.
                        if (context instanceof GenericFetchTabsActivity) {
                            if (position == 140) {
                                if (faiJson != null) {
                                    if (!"Y".equalsIgnoreCase(faiJson.optString("openNew"))) {
                                        ((GenericFetchTabsActivity) context).selectTab(faiJson.optInt("tabIndex"));
                                        return intent;
                                    }
                                }
                            }

                        }
                        // Leaderboard from any other Activity: the recorded home screen switches
                        // tab and the current activity finishes. homeContext must be a
                        // HomeBaseTabActivity; a null one throws into the outer catch and nothing
                        // changes.
                        if (context instanceof Activity && position == 56) {
                            ((HomeBaseTabActivity) CommonEnviornment.homeContext).gotoLeaderBoard(subPosition);
                            ((Activity) context).finish();
                            return intent;
                        }
                        if (position == 23 || position == 26 || position == 24 || position == 52 || position == 25 || position == 27) {
                            // Log screens opened from CashBonusActivity start for result 10003;
                            // from other contexts they start plainly.
                            if (context instanceof CashBonusActivity) {
                                ((CashBonusActivity) context).startActivityForResult(intent, 10003);
                                return intent;
                            } else {
                                context.startActivity(intent);
                                return intent;
                            }
                        } else if (position == 142) {
                            // Same model build as the home-screen 142 branch, handed to
                            // pushNotification.
                            AppNavigationModel appNavigationModel = new AppNavigationModel();
                            appNavigationModel.setStartActivityNeeded(true);
                            appNavigationModel.setReqCode(reqCode);
                            appNavigationModel.setPosition(Integer.parseInt(faiJson.optString("id")));
                            appNavigationModel.setSubPosition(Integer.parseInt(faiJson.optString("tabIndex")));
                            appNavigationModel.setUrl("");
                            appNavigationModel.setAdditionId(additionId);
                            appNavigationModel.setShareButtonshow(false);
                            appNavigationModel.setRestartApp(false);
                            appNavigationModel.setFai(fai);

                            pushNotification(context, appNavigationModel);
                            return intent;
                        } else if (position == 1) {
                            ((Activity) context).startActivityForResult(intent, 1313);
                            // Position 1 was started above for result 1313, which needs an
                            // Activity context.
                            return intent;
                        } else if (position == 123 || position == 104) {
                            // 123 and 104 from outside the home screen restart HomeBaseTabActivity
                            // with CLEAR_TOP, SINGLE_TOP and the switch's bundle, so the tab opens
                            // in an existing home screen; the new intent is returned at the end.
                            intent = new Intent(context, HomeBaseTabActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setAction("gcm_notification");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (position == 74) {
                            // For isNhsUser profiles, position 74 goes to HomeBaseTabActivity with
                            // action select_home instead of the table intent; other users open it
                            // plainly.
                            if (ProfileData.isNhsUser(context)) {
                                intent = new Intent(context, HomeBaseTabActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.setAction("select_home");
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else {
                                context.startActivity(intent);
                                return intent;
                            }

                        } else {
                            context.startActivity(intent);
                            return intent;
                        }
                    }

                }

            } else {
                // The caller asked not to start, or the PIN dialog is showing, so the prepared
                // intent is only handed back.
                return intent;
            }
        } catch (Exception e) {
            // Any exception while building or starting, ActivityNotFoundException and parse
            // failures included, is only logged; the intent as built so far is returned.
            CommonMethods.printStackTrace(e);
        }
        return intent;
    }

    /**
     * Maps a sub position to the fragmentType that BandSettingActivity opens: 1 notifications; 2
     * inactivity alert, which also sets isChecked false and an empty onClick; 3 alarm; 4 display;
     * 5 personal details; 6 firmware update. Any other value adds no extra.
     */
    public static void openTrackerSettingPage(Intent intent, int subPosition) {
        if (subPosition == 1) {
            intent.putExtra("fragmentType", "Tracker Notifications");
        } else if (subPosition == 2) {
            intent.putExtra("isChecked", false);
            intent.putExtra("onClick", "");
            intent.putExtra("fragmentType", "Inactivity Alert");
        } else if (subPosition == 3) {
            intent.putExtra("fragmentType", "Alarm");
        } else if (subPosition == 4) {
            intent.putExtra("fragmentType", "Display");
        } else if (subPosition == 5) {
            intent.putExtra("fragmentType", "Personal Details");
        } else if (subPosition == 6) {
            intent.putExtra("fragmentType", "Firmware Update");
        }
    }

    /**
     * Runs a stored navigation request through the home screen. With a recorded homeContext, a
     * visible home screen navigates at once; otherwise 123 and 142 go to HomeBaseTabActivity as
     * navigation_data and the rest navigate from homeContext. Without homeContext, 124 and 224 go
     * straight to getAppNavigationScreen with the given context, and every other position starts a
     * new home task carrying the model.
     */
    public static void pushNotification(Context context, AppNavigationModel appNavigationModel) {
        if (CommonEnviornment.homeContext != null) {
            boolean hasActiveSubscription = (boolean) CommonMethods.getPreferences(context, "userStatusActive", 0);
            if (!hasActiveSubscription) {
                // Without the userStatusActive preference the position becomes 0, and position 0
                // builds only an unstarted home intent. Example: an inactive user's 142 becomes 0,
                // so both paths below open nothing.
                appNavigationModel.setPosition(0);
            }
            // isVisibleToUser is a static flag on HomeBaseTabActivity. The request runs with
            // homeContext as its context, so the home-screen branches of getAppNavigationScreen
            // apply.
            if (HomeBaseTabActivity.isVisibleToUser) {
                getAppNavigationScreen(CommonEnviornment.homeContext, true, appNavigationModel.getPosition(), appNavigationModel.getSubPosition(), appNavigationModel.getUrl(), appNavigationModel.getAdditionId(), false, appNavigationModel.getFai());
            } else {
                // These two positions are home tab changes, so the model goes to the existing home
                // screen with CLEAR_TOP and SINGLE_TOP instead of being navigated from a hidden
                // one.
                if (appNavigationModel.getPosition() == 123 || appNavigationModel.getPosition() == 142) {
                    Intent intent = new Intent(context, HomeBaseTabActivity.class);
                    intent.putExtra("from_where", "navigation");
                    intent.putExtra("navigation_data", appNavigationModel);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setAction("gcm_notification");
                    context.startActivity(intent);
                } else {
                    getAppNavigationScreen(CommonEnviornment.homeContext, true, appNavigationModel.getPosition(), appNavigationModel.getSubPosition(), appNavigationModel.getUrl(), appNavigationModel.getAdditionId(), false, appNavigationModel.getFai());
                }


            }
        } else {
            // With no home screen recorded, positions 124 and 224 are built and launched from the
            // given context.
            if (appNavigationModel.getPosition() == 124) {
                getAppNavigationScreen(context, true, appNavigationModel.getPosition(), appNavigationModel.getSubPosition(), appNavigationModel.getUrl(), appNavigationModel.getAdditionId(), false, appNavigationModel.getFai());
            } else if (appNavigationModel.getPosition() == 224) {
                getAppNavigationScreen(context, true, appNavigationModel.getPosition(), appNavigationModel.getSubPosition(), appNavigationModel.getUrl(), appNavigationModel.getAdditionId(), false, appNavigationModel.getFai());
            } else {
                boolean hasActiveSubscription = (boolean) CommonMethods.getPreferences(context, "userStatusActive", 0);

                // Every other position starts a fresh task on HomeBaseTabActivity, which receives
                // the model as navigation_data along with the gcm_notification action.
                Intent intent = new Intent(context, HomeBaseTabActivity.class);
                intent.putExtra("from_where", "navigation");
                intent.putExtra("navigation_data", appNavigationModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction("gcm_notification");
                context.startActivity(intent);
            }

        }
    }

    /**
     * Shared listener for the wallet PIN dialog shown by case 228. Submit records an analytics
     * event and opens GalriDexWalletActivity from the dialog's activity. Dismiss does nothing, so
     * the user stays on the current screen.
     */
    public static final WalletConfirmPinBottomDialogFragment.DialogOnClickListener activatedDialogOnClickListener = new WalletConfirmPinBottomDialogFragment.DialogOnClickListener() {
        @Override
        public void submit(Activity activity) {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(activity, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getUHTutorialMap("Login", "", "mPIN"));
            activity.startActivity(new Intent(activity, GalriDexWalletActivity.class));
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Position-to-screen table. A position is used as the array index, so entries must stay in
     * order, and inserting one shifts every later position. Several positions share a class and
     * are told apart by extras, and many map to HomeBaseTabActivity, where the launch rules change
     * tabs or open the home screen as is. The switch replaces the entry for 24 and, with fai, for
     * 240 and 241, and skips the one for 65, so the table class is not always what opens.
     */
    public static final Class[] classes = {

            HomeBaseTabActivity.class,//0
            ChatBookmarkActivityNew.class,//1
            ChatActivityNew.class,//2
            CorporateWellnessActivity.class,//3
            AxisActiveActivity.class,//4
            HealthVaultActivity.class,//5
            HealthVaultActivity.class,//6
            DoctorProfile.class,//7
            DoctorConsultActivity.class,//8
            DoctorConsultActivity.class,//9
            DoctorConsultationDetailsActivity.class,//10
            DoctorConsultActivity.class,//11
            AllianzHraActivity.class,//12
            HRAScoresActivity.class,//13
            CoachIntroCallActivity.class,//14
            CoachDashBoard.class,//15
            CoachAppointmentHistory.class,//16
            CoachConsultationActivity.class,//17
            ColumnChartFragment.class,//18
            ExpertCoachProfileActivity.class,//19
            ExpertCoachProfileActivity.class,//20
            PushNotification.class,//21
            RatingFeedbackActivity.class,//22
            LogNewActionActivity.class,//23
            FoodRevampActivity.class,//24
            LogSleepActivity.class,//25
            LogWaterActivity.class,//26
            LogWeightActivity.class,//27
            NewAppSelectionFromHome.class,//28
            GalridexCoachSelectionActivityV2.class,//29
            HomeBaseTabActivity.class,//30
            ForgotPassword.class,//31
            HealthGoalActivity.class,//32
            LifeStyle.class,//33
            GalridexLoginActivity.class,//34
            HomeBaseTabActivity.class,//35
            FreemiumActicationCode.class,//36
            PersonalInfoActivity.class,//37
            EmailSettings.class,//38
            PasswordSettings.class,//39
            NewPreferanceSetting.class,//40
            PrivacySettings.class,//41
            HomeBaseTabActivity.class,//42
            HomeBaseTabActivity.class,//43
            ProfileSetting.class,//44
            FamilyActivity.class,//45
            BandSettingActivity.class,//46
            GenericFetchTabsActivity.class,//47
            PaymentIntroActivity.class,//48
            WelcomeScreen.class,//49
            CreateOrUpdateReminder.class,//50
            RemindersMain.class,//51
            MeditationActivity.class,//52
            HomeBaseTabActivity.class,//53
            HomeBaseTabActivity.class,//54
            KarmaActivity.class,//55
            HomeBaseTabActivity.class,//56
            GoalsHabitsActivity.class,//57
            CustomZendeskSupportActivity.class,//58
            RequestActivity.class,//59
            ZopimChatActivity.class,//60
            GalridexWebview.class,//61
            HomeBaseTabActivity.class,//62
            CauseDescActivity.class,//63
            UpgradeOfferDetailsActivity.class,//64
            HomeBaseTabActivity.class,//65
            BandSettingActivity.class, //66
            WeightWaistHipSummaryActivity.class, //67
            LikeCommentActivity.class, //68
            InsuranceVaultActivity.class, //69
            DiscoverActivity.class, //70
            FriendProfileActivity.class, //71
            HomeBaseTabActivity.class, //72
            ShowBlog.class, //73
            HomeBaseTabActivity.class, //74
            SuggestedFriendsActivity.class, //75
            GenericUIActivity.class, //76
            OnBoardingActivity.class, //77
            HomeBaseTabActivity.class, //78
            CorporateWellnessActivity.class, //79
            NetPromoterActivity.class,//80
            AxisRewardsRedeemActivity.class,//81
            ReadContactsActivity.class,//82
            HomeBaseTabActivity.class,//83
            ExpertCoachProfileActivity.class,//84
            HomeBaseTabActivity.class,//85
            ViewAllPackageAndTestActivity.class,//86
            ThyrocareTestPakageDetailsActivity.class,//87
            ThyrocareProfileDetailsActivity.class,//88
            ExpertsAdviceActivity.class,//89
            ExpertQuestionDetailActivity.class, //90
            AskASpecialistActivity.class, //91
            HomeBaseTabActivity.class, //92
            HomeBaseTabActivity.class, //93
            HomeBaseTabActivity.class,//94
            HomeBaseTabActivity.class,//95
            HomeBaseTabActivity.class,//96
            HomeBaseTabActivity.class,//97
            OrderCheckoutActivity.class,//98
            HomeBaseTabActivity.class,//99
            SelectHealthProgramActivity.class,//100
            HealthProgramDetailActivity.class,//101
            HealthProgramInfoActivity.class,//102
            ProductDetailActivity.class,//103
            HomeBaseTabActivity.class,//104
            ClubsFeedList.class,//105
            GalriDexCashDetailActivityNew.class,//106
            AddStoriesActivity.class,//107
            FriendChatDetailActivityNew.class,//108
            UpdateMobileNumberActivity.class,//109
            ShoppingCartActivity.class,//110
            CheckoutActivity.class,//111
            PendingInviteActivity.class,//112
            InviteFamilyMemberActivityV2.class,//113
            CashBonusActivity.class,//114
            ReferAndEarnActivity.class,//115
            NotificationGroupingActivity.class,//116
            AllBlogsListActivity.class,//117
            JoinedFriendActivity.class,//118
            HabitsLikeCommentActivity.class,//119
            HabitDetailActivity.class,//120
            HabitEditDailyTargetActivity.class,//121
            GroupMembers.class,//122
            HomeBaseTabActivity.class,//123
            PlayVideoActivityV2.class,//124
            StoreViewAllActivity.class,//125
            VitalsActivity.class,//126
            BloodPressureStatsActivity.class,//127
            AddBloodPressureActivity.class,//128
            GalriDexHealthActivity.class,//129
            ChallengesDetailsActivity.class,//130
            ChallengeInviteActivity.class,//131
            HomeBaseTabActivity.class,//132
            HomeBaseTabActivity.class,//133
            ChallengesCorporateMemberActivity.class,//134
            ChallengesByTypeActivity.class,//135
            ChallengesLandingActivity.class,//136
            ChallengesInsightsActivity.class,//137
            ChallengeAllMemberDetailActivity.class,//138
            GalridexPlayHomeActivity.class,//139
            GenericFetchTabsActivity.class,//140
            RewardsActivity.class,//141
            HomeBaseTabActivity.class,//142
            PersonalActivity.class,//143
            PersonalActivity.class,//144
            PersonalActivity.class,//145
            PersonalActivity.class,//146
            PersonalActivity.class,//147
            ProfileWeightActivity.class, //148
            ProfileWeightActivity.class, //149
            PersonalActivity.class,//150
            AlmostDoneActivity.class,//151
            GalriDexGenericComponentsActivity.class,//152
            InvitePopupActivity.class,//153
            RewardDetailActivity.class,//154
            TutorialActivity.class,//155
            HomeBaseTabActivity.class,//156
            HomeBaseTabActivity.class,//157
            HomeBaseTabActivity.class,//158
            HomeBaseTabActivity.class,//159
            HomeBaseTabActivity.class,//160
            HomeBaseTabActivity.class,//161
            HomeBaseTabActivity.class,//162
            HomeBaseTabActivity.class,//163
            HomeBaseTabActivity.class, //164
            RaiseTicket.class, //165
            HomeBaseTabActivity.class, //166
            ZopimChatActivity.class,//167
            RaiseTicketOrderListActivity.class,//168
            HomeBaseTabActivity.class, //169
            SupportDashboardActivity.class,//170
            QuizFriendActivity.class,//171
            PlayVideoActivity_Intro.class, //172
            PlayVideoActivityV2.class, // 173
            SupportCategory.class, //174
            QuizReminderSettingActivity.class, //175
            GalridexPlayHomeActivity.class, //176
            ECGReportActivity.class,//177
            HomeBaseTabActivity.class,//178
            GalriDexGoActivity.class,//179
            ECGDetailActivity.class,//180
            StoriesDetailActivityV2.class,//181
            QuizCategoryTabActivity.class,//182
            ViewAllGenericActivity.class,//183
            HomeBaseTabActivity.class, // 184
            HomeBaseTabActivity.class, // 185
            HomeBaseTabActivity.class, // 186
            NcvAddActivity.class,//187
            NcvListActivity.class,//188
            HomeBaseTabActivity.class,//189
            HomeBaseTabActivity.class,//190
            BadgeDetailActivity.class,//191
            AllBadgesActivity.class,//192
            NewProfileActivity.class,//193
            HomeBaseTabActivity.class, //194
            MyWishlistActivity.class, //195
            AppDetailActivity.class, //196
            WalletLinkUnlinkPage.class, //197
            HomeBaseTabActivity.class, //198
            AddStoriesActivity.class, //199
            PastOrdersActivity.class, //200
            DeliveryAddressActivity.class, //201
            BPCalibrationActivity.class, //202
            OfflineVideosActivity.class, //203
            BloodGlucoseStatsActivity.class, //204
            BloodGlucoseStatsActivity.class, //205
            Spo2Activity.class, //206
            HeartRateDataActivity.class, //207
            TempratureActivity.class, //208
            GPSPhoneActivity.class, //209
            GalriDexSkipRopeDashboard.class, //210
            CallMeNowActivity.class, //211
            HomeBaseTabActivity.class, //212
            StoreCreditActivity.class, //213
            PlanDetailActivity.class, // 214
            HashTagImagesActivity.class, // 215
            ValbeTorSettingsActivity.class, // 216
            HomeBaseTabActivity.class, // 217
            HomeBaseTabActivity.class, // 218
            HomeBaseTabActivity.class, // 219
            RewardClaimPopupActivity.class, // 220
            SensorActivity.class, //221
            CustomViewActivity.class, //222
            WebViewReact.class, //223
            ShortPlayVideo.class, //224
            FriendsActivity.class, //225
            ImageDetailActivity.class, //226
            ShowBlogsCategory.class, //227
            GalriDexWalletActivity.class, //228
            GalriDexRenewalActivity.class, //229
            HomeBaseTabActivity.class, //230
            HomeBaseTabActivity.class, //231
            HomeBaseTabActivity.class, //232
            HomeBaseTabActivity.class, //233
            ActivitiesListScreen.class, //234
            HomeBaseTabActivity.class, //235
            GalriDexKYCActivity.class, //236
            ClubJoinActivity.class, //237
            SsoWebViewActivity.class, //238
            HomeBaseTabActivity.class, //239
            HomeBaseTabActivity.class, //240
            HomeBaseTabActivity.class, //241
            DermaSkinDiary.class, //242
            HomeBaseTabActivity.class, //243
            PdfViewer.class, //244
            ExoplayerActivity.class,//245
    };
}
