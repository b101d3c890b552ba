/*
 * Turns one JSON object from a content feed into a concrete AbstractChildModel subclass, picked by
 * the string in its itemType field. Gson calls deserialize for each element declared as
 * AbstractChildModel once this class is registered as its deserializer. The method reads itemType
 * and walks a fixed chain of case-insensitive comparisons. It then binds the whole object to the
 * first matching class, using a separate Gson with default settings. Objects without itemType
 * yield null, unrecognised values yield an empty AbstractFoodStoreCardModel, and a textTicker that
 * binds to null is replaced with an empty ticker.
 */
package com.galridex.models.healthstore;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.galridex.blog.models.Blog;
import com.galridex.challenges.model.GenericRewardCard;
import com.galridex.challenges.model.InsightData;
import com.galridex.chat.models.ChatDataModel;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.goqiiplay.models.GalridexPlayCoachModel;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.home.model.AbstractChildModel;
import com.galridex.models.BadgeListModel;
import com.galridex.models.BadgeModel;
import com.galridex.models.genericcomponents.ActionButtonCardModel;
import com.galridex.models.genericcomponents.ActionCardModel;
import com.galridex.models.genericcomponents.ArenaShots;
import com.galridex.models.genericcomponents.EarnMorePointsComponent;
import com.galridex.models.genericcomponents.FamilyLeaderboardModel;
import com.galridex.models.genericcomponents.FamilyVitalsCardModel;
import com.galridex.models.genericcomponents.GenericCardDivider;
import com.galridex.models.genericcomponents.GenericContentLeaderBoard;
import com.galridex.models.genericcomponents.InfoGradientCardModel;
import com.galridex.models.genericcomponents.LifestyleCardData;
import com.galridex.models.genericcomponents.ProductOffers;
import com.galridex.models.genericcomponents.ProgressBarComponent;
import com.galridex.models.genericcomponents.QuizClaim;
import com.galridex.models.genericcomponents.QuizHorizontal;
import com.galridex.models.genericcomponents.QuizKeyLives;
import com.galridex.models.genericcomponents.QuizKeys;
import com.galridex.models.genericcomponents.QuizLive;
import com.galridex.models.genericcomponents.QuizLivesRemind;
import com.galridex.models.genericcomponents.QuizRemindMe;
import com.galridex.models.genericcomponents.SearchBuilderModel;
import com.galridex.models.genericcomponents.ShareInviteCode;
import com.galridex.models.genericcomponents.StoriesBuilderModel;
import com.galridex.models.genericcomponents.SubscriptionActivationCodeModel;
import com.galridex.models.genericcomponents.SubscriptionPlanModel;
import com.galridex.models.genericcomponents.UhtWalletCardModel;
import com.galridex.models.genericcomponents.closableCardModel;
import com.galridex.models.healthprogram.UserPrograms;
import com.galridex.models.wallpaper.GenericWallpaper;
import com.galridex.onboarding.model.PlanBenefits;

import java.lang.reflect.Type;

/**
 * Holds no fields, so one instance can be registered once and reused for every element; each call
 * builds its own Gson.
 */
public class GenericFoodStoreDeserializer implements JsonDeserializer<AbstractChildModel> {

    /**
     * Every class returned below compiles as an AbstractChildModel, so the declared return type
     * holds on all branches; the only other results are null for a missing itemType and a blank
     * card for an unknown one.
     */
    @Override
    public AbstractChildModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context ) throws JsonParseException {

        // getAsJsonObject requires a JSON object here; an array or primitive at this position
        // throws IllegalStateException from Gson before any itemType check runs.
        final JsonObject jsonObject = json.getAsJsonObject();
        // A fresh Gson carries none of the adapters registered on the Gson that invoked this
        // method, so the object is bound to the chosen class without being routed back into this
        // deserializer; it is created anew on every call.
        Gson gson = new Gson();
        // life-style-card is tested apart from and before the main chain; its value differs from
        // every key below, so the class picked would not change if it moved into the chain.
        // Example: {"itemType":"LIFE-STYLE-CARD"} matches here, since every comparison ignores
        // case.
        if (jsonObject.has("itemType") && jsonObject.get("itemType").getAsString().equalsIgnoreCase("life-style-card")){
            return gson.fromJson(jsonObject, LifestyleCardData.class);
        }
        // Every branch re-reads itemType with getAsString, so the value must be a JSON primitive,
        // and a number such as 5 is compared as "5"; a member explicitly set to JSON null passes
        // has() but makes getAsString throw.
        if (jsonObject.has("itemType")) {
            // The first equal key wins, so a new key that equals an existing one apart from case
            // would never reach its own branch. Several keys share a class: image,
            // store_menu_item, store_sub_menu_item and web-card all bind to InsightData.
            if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("image") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("store_menu_item")||jsonObject.get("itemType").getAsString().equalsIgnoreCase("store_sub_menu_item")) {
                return gson.fromJson(jsonObject, InsightData.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("whats_new")|| jsonObject.get("itemType").getAsString().equalsIgnoreCase("navigation-bar-control")){
                return gson.fromJson(jsonObject, WhatsNewCardComponent.class);
            }else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("product")|| jsonObject.get("itemType").getAsString().equalsIgnoreCase("upcoming-flash-sale")|| jsonObject.get("itemType").getAsString().equalsIgnoreCase("active-flash-sale")|| jsonObject.get("itemType").getAsString().equalsIgnoreCase("shortproducts")){
                // product, both flash-sale states and shortproducts all become HealthProduct.
                return gson.fromJson(jsonObject, HealthProduct.class);
            }else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("textTicker")) {
                GenericFoodStoreContentTicker obj = gson.fromJson(jsonObject, GenericFoodStoreContentTicker.class);
                // Guarantees a non-null ticker for this key: a null result from fromJson is
                // replaced by a default GenericFoodStoreContentTicker and logged as ticker null.
                if(obj!=null) {

                    // Logs the ticker text at info level for each ticker parsed; concatenating
                    // with an empty string means a missing text is logged as the word null instead
                    // of throwing.
                    Log.i("Deserializer",""+obj.getTickerText());
                    return obj;

                } else {
                    Log.i("Deserializer"," ticker null ");
                    return new GenericFoodStoreContentTicker();
                }
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("list-text")) {
                return gson.fromJson(jsonObject, GenericFoodStoreContentTextItem.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("cart")) {
                return gson.fromJson(jsonObject, GenericFoodStoreContentCart.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("image-text-time")) {
                return gson.fromJson(jsonObject, GalridexPlayCoachModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("video")) {
                return gson.fromJson(jsonObject, VideoDataModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("streamer-profile")) {
                return gson.fromJson(jsonObject, FetchStreamerProfileData.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("blog")) {
                return gson.fromJson(jsonObject, Blog.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("health-program")) {
                return gson.fromJson(jsonObject, UserPrograms.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("video_home")) {
                return gson.fromJson(jsonObject, VideoDataModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("bookmark-video") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("smartworkout-video")) {
                return gson.fromJson(jsonObject, VideoDataModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("button")) {
                return gson.fromJson(jsonObject, GenericFoodStoreContentButton.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("goodies-level")) {
                return gson.fromJson(jsonObject, GenericRewardCard.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("leaderboard")) {
                return gson.fromJson(jsonObject, GenericContentLeaderBoard.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("web-card")) {
                return gson.fromJson(jsonObject, InsightData.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("earn-more-points")) {
                return gson.fromJson(jsonObject, EarnMorePointsComponent.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("bkc-progress")) {
                return gson.fromJson(jsonObject, ProgressBarComponent.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("text")) {
                return gson.fromJson(jsonObject, GenericContentLeaderBoard.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("quiz_key_lives")) {
                return gson.fromJson(jsonObject, QuizKeyLives.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("quiz_remind_me")) {
                return gson.fromJson(jsonObject, QuizRemindMe.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("quiz_lives_remind")) {
                return gson.fromJson(jsonObject, QuizLivesRemind.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("quiz_keys_task")) {
                return gson.fromJson(jsonObject, QuizKeys.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("quiz_claim")) {
                return gson.fromJson(jsonObject, QuizClaim.class);
            }else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("quiz_horizontal") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("practice_quiz")) {
                return gson.fromJson(jsonObject, QuizHorizontal.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("quiz_live")) {
                return gson.fromJson(jsonObject, QuizLive.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("search")) {
                return gson.fromJson(jsonObject, SearchBuilderModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("image-with-progress") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("image-with-progress-full")) {
                return gson.fromJson(jsonObject, ImageProgressModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("course-information")) {
                return gson.fromJson(jsonObject, CourseInformatinModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("course-video")) {
                return gson.fromJson(jsonObject, CoursesArchievedVideoModel.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("habitItem")) {
                return gson.fromJson(jsonObject, Habits.Data.Habit.class);
            }else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("activities")) {
                return gson.fromJson(jsonObject, Habits.Data.Habit.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("arena_stories")) {
                return gson.fromJson(jsonObject, StoriesBuilderModel.class);
            }else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("share")) {
                return gson.fromJson(jsonObject, ShareInviteCode.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("actionCard")) {
                return gson.fromJson(jsonObject, ActionCardModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("closeableActionCard")) {
                return gson.fromJson(jsonObject, closableCardModel.class);
            }else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("textInformation")) {
                return gson.fromJson(jsonObject, InfoGradientCardModel.class);
            }else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("familyLeaderboard")) {
                return gson.fromJson(jsonObject, FamilyLeaderboardModel.class);
            }else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("familyVitals")) {
                return gson.fromJson(jsonObject, FamilyVitalsCardModel.class);
            }else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("basic_button") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("basic_text") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("basic_text_reply") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("image_text")||jsonObject.get("itemType").getAsString().equalsIgnoreCase("audio_record")||jsonObject.get("itemType").getAsString().equalsIgnoreCase("call_status")) {
                return gson.fromJson(jsonObject, ChatDataModel.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("badge-progress")) {
                return gson.fromJson(jsonObject, BadgeListModel.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("all-badge-list")) {
                return gson.fromJson(jsonObject, BadgeModel.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("upcoming-badges")) {
                return gson.fromJson(jsonObject, BadgeModel.class);
            }else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("badges")) {
                return gson.fromJson(jsonObject, BadgeModel.class);
            }else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("badge-header")) {
                return gson.fromJson(jsonObject, BadgeModel.class);
            }else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("smartworkoutcategory_horizontal") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("smartworkoutcategory_vertical")) {
                return gson.fromJson(jsonObject, SmartWorkOutCard.class);
            } else if(jsonObject.get("itemType").getAsString().equalsIgnoreCase("generic_card_divider")) {
                return gson.fromJson(jsonObject, GenericCardDivider.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("info")) {
                return gson.fromJson(jsonObject, InfoGradientCardModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("actionButtonCard")) {
                return gson.fromJson(jsonObject, ActionButtonCardModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("WallpaperItem")) {
                return gson.fromJson(jsonObject, GenericWallpaper.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("walletCard")) {
                return gson.fromJson(jsonObject, CashCardData.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("subscription")) {
                return gson.fromJson(jsonObject, SubscriptionPlanModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("subscription_activation_code")) {
                return gson.fromJson(jsonObject, SubscriptionActivationCodeModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("plans_benefits")) {
                return gson.fromJson(jsonObject, PlanBenefits.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("product_offer")) {
                return gson.fromJson(jsonObject, ProductOffers.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("arena_shorts")) {
                return gson.fromJson(jsonObject, ArenaShots.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("entry-point") || jsonObject.get("itemType").getAsString().equalsIgnoreCase("entry-point-card") ) {
                return gson.fromJson(jsonObject, AbstractFoodStoreCardModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("smart-card")) {
                return gson.fromJson(jsonObject, AbstractFoodStoreCardModel.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("Thankyou")) {
                return gson.fromJson(jsonObject, StoreThankYou.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("insurance-card")) {
                return gson.fromJson(jsonObject, InsuranceCardData.class);
            } else if (jsonObject.get("itemType").getAsString().equalsIgnoreCase("uht_wallet")) {
                return gson.fromJson(jsonObject, UhtWalletCardModel.class);
            } else {
                Log.i("Deserializer","NO item type");
                return new AbstractFoodStoreCardModel();
            }

        }
        // Reached only when itemType is absent: the caller receives null rather than a default
        // card, unlike the unknown-value fallback above.
        return null;
    }

}
