/*
 * Renders a server-driven list of Card objects in a RecyclerView, where each card's numeric type,
 * and for types 17, 19, 35 and 71 also its item type, selects one of many view builders.
 * getCardType turns a card into a view type, getViewHolder inflates a shared card shell and
 * attaches that type's body view, and bindViews creates the matching builder, binds the card into
 * the body and, for most types, calls ViewHolder.updateTitle to style the shell's title,
 * background and separator. The adapter edits the caller's list in place: isValidCard and
 * checkForFlashSale prune unusable or expired cards, the footer helpers add and remove type 23
 * loading cards, and chat updates replace cards and write the change to the database. Static
 * fields hold audio playback state and the font name, shared by every adapter instance.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.dormevo.smartVital_firmware.WallpaperCustomisationActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.badges.builder.AllBadgesBuilder;
import com.galridex.badges.builder.BadgeDetailsBuilder;
import com.galridex.badges.builder.BadgeHeaderBuilder;
import com.galridex.badges.builder.BadgeProgressBuilder;
import com.galridex.badges.builder.ProfileBadgesBuilder;
import com.galridex.challenges.model.InsightData;
import com.galridex.challenges.view.NSCRewardClaimViewBuilder;
import com.galridex.chat.models.ChatDataModel;
import com.galridex.chat.utils.MyDiffUtilCallBack;
import com.galridex.chat.views.ChatCardAudioBuilderNew;
import com.galridex.chat.views.ChatCardImgTextBuilder;
import com.galridex.chat.views.ChatCardTextBuilder;
import com.galridex.chat.views.ChatCardbuttonBuilder;
import com.galridex.chat.views.CoachCallCardBuilder;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.family.CardActionViewBuilder;
import com.galridex.family.CardFamilyVitalsViewBuilder;
import com.galridex.family.CardInfoGradientViewBuilder;
import com.galridex.generic.viewholder.CardClosableViewBuilder;
import com.galridex.generic.viewholder.UhtWalletBuilder;
import com.galridex.genericcomponents.ActionButtonCardBuilder;
import com.galridex.genericcomponents.CardActionButtonBuilder;
import com.galridex.genericcomponents.CardEarnMorePointsBuilder;
import com.galridex.genericcomponents.CardLeaderboardBuilder;
import com.galridex.genericcomponents.CardWebViewBuilder;
import com.galridex.genericcomponents.EntryPointsBuilder;
import com.galridex.genericcomponents.FamilyLeaderboardBuilder;
import com.galridex.genericcomponents.GenericCardDividerBuilder;
import com.galridex.genericcomponents.HorizontalWallpapersListViewBuilder;
import com.galridex.genericcomponents.LifestyleCardBuilder;
import com.galridex.genericcomponents.PracticeQuizBuilder;
import com.galridex.genericcomponents.ProductOffersBuilder;
import com.galridex.genericcomponents.ProgressBarBuilder;
import com.galridex.genericcomponents.QuizClaimBuilder;
import com.galridex.genericcomponents.QuizHorizontalBuilder;
import com.galridex.genericcomponents.QuizKeysBuilder;
import com.galridex.genericcomponents.QuizLiveBuilder;
import com.galridex.genericcomponents.QuizLivesRemindBuilder;
import com.galridex.genericcomponents.QuizRemindMeBuilder;
import com.galridex.genericcomponents.RecentLogFeedsViewBuilder;
import com.galridex.genericcomponents.SearchBuilder;
import com.galridex.genericcomponents.ShareInviteCodeCardBuilder;
import com.galridex.genericcomponents.SmartCardsBuilder;
import com.galridex.genericcomponents.StoreOrderThankYouBuilder;
import com.galridex.genericcomponents.SubscriptionActivationCodeCardBuilder;
import com.galridex.genericcomponents.SubscriptionBenefitsCardBuilder;
import com.galridex.genericcomponents.SubscriptionPlansCardBuilder;
import com.galridex.genericcomponents.UpcomingFlashSaleCardBuilder;
import com.galridex.genericcomponents.offline.FeedsBuilder;
import com.galridex.genericcomponents.offline.FooterBuilder;
import com.galridex.genericcomponents.offline.HabitsBuilder;
import com.galridex.genericcomponents.offline.HomeStepsSummaryBuilder;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.goqiiplay.views.BookmarkVideo;
import com.galridex.goqiiplay.views.CardCouseFullProgressViewBuilder;
import com.galridex.goqiiplay.views.CardImageProgressViewBuilder;
import com.galridex.goqiiplay.views.CardOfCoursesDetails;
import com.galridex.goqiiplay.views.CardOfStreamerProfile;
import com.galridex.goqiiplay.views.CardOfTwoVideosViewBuilder;
import com.galridex.goqiiplay.views.CourseArchievedVideo;
import com.galridex.goqiiplay.views.HorizontalCoachesListViewBuilder;
import com.galridex.goqiiplay.views.HorizontalVideosViewBuilder;
import com.galridex.goqiiplay.views.LiveVideoCard;
import com.galridex.goqiiplay.views.SingleCardVideo;
import com.galridex.goqiiplay.views.SmartWorkoutCategoryCard;
import com.galridex.goqiiplay.views.SmartWorkoutVideo;
import com.galridex.goqiiplay.views.StoriesViewBuilder;
import com.galridex.goqiiplay.views.UpcomingVideoCard;
import com.galridex.healthstore.CardActiveFlashSaleBuilder;
import com.galridex.healthstore.CardButtonBuilder;
import com.galridex.healthstore.CardCartOfPlayerBuilder;
import com.galridex.healthstore.CardExpandableViewBuilder;
import com.galridex.healthstore.CardFlashSaleCardStackBuilder;
import com.galridex.healthstore.CardFlashSaleCardStackBuilder2;
import com.galridex.healthstore.CardFooterViewBuilder;
import com.galridex.healthstore.CardNoItemFoundInStoreSearchBuilder;
import com.galridex.healthstore.CardOfNineViewBuilder;
import com.galridex.healthstore.CardOfTwoImageViewBuilder;
import com.galridex.healthstore.CardOfTwoProductsViewBuilder;
import com.galridex.healthstore.CardPagerViewBuilder;
import com.galridex.healthstore.CardScrollViewBuilder;
import com.galridex.healthstore.CardSingleItemViewBuilder;
import com.galridex.healthstore.CardTickerViewBuilder;
import com.galridex.healthstore.CartTextListBuilder;
import com.galridex.healthstore.CashCardBuilder;
import com.galridex.healthstore.HorizontalBlogsViewBuilder;
import com.galridex.healthstore.HorizontalProductsListViewBuilder;
import com.galridex.healthstore.HorizontalProgramsViewBuilder;
import com.galridex.healthstore.InsuranceCardBuilder;
import com.galridex.healthstore.MenuRowBuilder;
import com.galridex.healthstore.ShoppingCartActivity;
import com.galridex.healthstore.ShortsListBuilderNew;
import com.galridex.healthstore.StoreViewAllActivity;
import com.galridex.healthstore.SubMenuRowBuilder;
import com.galridex.healthstore.WhatsNewViewBuilder;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FetchHealthStoreComponentsData;
import com.galridex.models.healthstore.GenericFoodStoreContentTextItem;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.Separator;
import com.galridex.utils.UnitDateTime;
import com.galridex.vital.CardVitalBloodGlucose;
import com.galridex.vital.CardVitalBloodPressure;
import com.galridex.vital.CardVitalBodyTemperature;
import com.galridex.vital.CardVitalECG;
import com.galridex.vital.CardVitalHBA;
import com.galridex.vital.CardVitalHRV;
import com.galridex.vital.CardVitalHeartRate;
import com.galridex.vital.CardVitalSpo;
import com.galridex.widgets.GalriDexTextView;
import com.network.REQUEST;
import com.network.caching.CacheUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class GenericFoodStoreCardAdapter extends RecyclerView.Adapter<GenericFoodStoreCardAdapter.ViewHolder> implements ChatCardbuttonBuilder.ChatCardButtonOperations {

    /**
     * Activity passed to every builder at creation and bind time, used to resolve listener
     * interfaces by its class and to reach the database through its application context.
     */
    public final Activity mActivity;
    /**
     * The caller's own list, stored without copying, so every removal, replacement and footer
     * insertion made here is also seen by whoever passed it in. Elements are cast to Card
     * everywhere, so any other element type throws ClassCastException on bind or validation.
     */
    public final ArrayList mfoodstoreItems;
    /**
     * Set only in onAttachedToRecyclerView; addLoadingFooter does nothing while it is still null,
     * so the footer can only be added once the adapter is attached.
     */
    public RecyclerView mRecyclerView;
    /**
     * Analytics screen name handed to every builder and captured by each ViewHolder when it is
     * created; defaults to an empty string when the constructor finds no better value.
     */
    public String screen = "";
    /**
     * Passed through bindViews but read only by the shorts list builder for card type 113.
     */
    public String staticScreen="";
    public static MediaPlayer mediaPlayer;
    public FragmentManager mFragmentManage;
    /**
     * Static, so one value is shared by all adapter instances; -1 means no audio card is marked as
     * playing. Each constructor resets it, and onViewRecycled compares it with the recycled
     * holder's adapter position.
     */
    public static int playingPosition = -1;
    /**
     * Holder of the audio card currently marked as playing; cleared in onViewRecycled once its
     * view has been reset to the non-playing state.
     */
    public static ViewHolder playingHolder;
    public static Handler uiUpdateHandler;
    /**
     * Static and overwritten by every constructor, so the most recently created adapter decides
     * the font used when any adapter binds a type 40 reward claim card.
     */
    public static String fontName;
    /**
     * Replaced by a new builder each time a type 20071 audio card is bound, so the static pause
     * helpers and onViewRecycled always act on the builder of the last audio card bound in any
     * adapter.
     */
    public static ChatCardAudioBuilderNew cardChatAudBuilder;
    /**
     * Receives card-level callbacks from the builders; checkAndReplaceData and reloadVitalData
     * call updateCardList on it without a null check, so it must be non-null before either is
     * used.
     */
    public final GenericFoodStoreListener genericFoodStoreListener;
    /**
     * Date context read by the habits, feeds, quiz and recent log builders; replaced by
     * setCalendarObject or updateDate and picked up only on the next bind.
     */
    public Calendar calendar;
    /**
     * Passed to the horizontal list builders through setRequestType and to CacheUtil.clearCache
     * whenever binding throws.
     */
    public REQUEST requestType;
    /**
     * Unboxed in onBindViewHolder, so it must be non-null; when true, a date header is shown above
     * each card whose day differs from the previous card's.
     */
    public Boolean showTime;
    public String analyticsPrefix;

    /**
     * Stops work tied to a holder that is leaving the screen: countdown timers held by the
     * products of a "product" card are cancelled, and if the recycled holder sits at the playing
     * audio position, the shared audio builder resets the playing holder's controls and the
     * reference to it is dropped.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);

        // mCard is set only by updateTitle, so for card types whose bind path skips updateTitle it
        // stays null and nothing here runs for that holder.
        if (holder != null && holder.mCard != null) {
            if ("product".equalsIgnoreCase(holder.mCard.getItemType()) && holder.mCard.getCardData() != null) {
                for (CardData cardData : holder.mCard.getCardData()) {
                    // Every data entry of a "product" card is cast to HealthProduct; the cast sits
                    // outside the try, so a different data type throws ClassCastException out of
                    // onViewRecycled.
                    HealthProduct healthProduct = (HealthProduct) cardData.getData();
                    try {
                        // The try covers only the cancel call; a failure on one product is logged
                        // and the loop continues with the next.
                        if (healthProduct.mTimer != null) {
                            healthProduct.mTimer.cancel();
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }
            if (cardChatAudBuilder != null) {
                // Only the holder recorded as playing is reset, and only when the recycled holder
                // currently reports the same adapter position as playingPosition.
                if (playingPosition == holder.getAdapterPosition() && playingHolder != null) {
                    cardChatAudBuilder.updateNonPlayingView(playingHolder);
                    playingHolder = null;
                }

            }
        }
    }

    /**
     * Stores the caller's list and collaborators and resets the shared playing position. The
     * analytics screen is chosen in order: a non-empty screen argument wins; otherwise "Subscreen"
     * when the activity is a StoreViewAllActivity; otherwise the empty default. For example a null
     * screen from a StoreViewAllActivity yields "Subscreen", while "Home" from any activity yields
     * "Home".
     */
    public GenericFoodStoreCardAdapter(Activity mActivity, ArrayList foodStoreItems, String screen,
                                       GenericFoodStoreListener genericFoodStoreListener, FragmentManager fragmentManager,
                                       REQUEST requestType, String fontName, String analyticsPrefix, Boolean showTime, String staticScreen) {
        this.mActivity = mActivity;
        // playingPosition is static, so building a new adapter also clears the playing position
        // seen by any older adapter.
        playingPosition = -1;
        this.mfoodstoreItems = foodStoreItems;
        mFragmentManage = fragmentManager;
        this.genericFoodStoreListener = genericFoodStoreListener;
        this.requestType = requestType;
        this.showTime = showTime;
        // Written through the class because the field is static; the last constructor call sets
        // the value for every instance.
        GenericFoodStoreCardAdapter.fontName = fontName;

        if (!TextUtils.isEmpty(screen)) {
            this.screen = screen;
        } else if (mActivity instanceof StoreViewAllActivity) {
            this.screen = "Subscreen";
        }

        this.analyticsPrefix = analyticsPrefix;
        this.staticScreen=staticScreen;
    }

    /**
     * Keeps the caller's Calendar reference without copying; no notify is sent, so visible cards
     * show the new date only after they are rebound.
     */
    public void setCalendarObject(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Overrides the constructor's screen choice and prefix for later holder creation and binds.
     * Holders already created keep the screen and prefix they captured, and updateTitle's view-all
     * click handler reads those holder copies.
     */
    public void setAnalyticsScreen(String analyticsScreen, String analyticsPrefix) {
        this.screen = analyticsScreen;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Walks the list backwards because isValidCard may remove the current card: for [A, B, C] with
     * B invalid, i=2 checks C, i=1 removes B leaving [A, C], and i=0 checks A, so no card is
     * skipped. Return values are ignored; only removals, and the expired products
     * checkForFlashSale strips from product cards, change what is shown. A full
     * notifyDataSetChanged follows because removals are not reported one by one.
     */
    public void checkSupportAndNotifyDatasetChanged(){
        for (int i = mfoodstoreItems.size() - 1; i >= 0; i--) {
            Card item = (Card) mfoodstoreItems.get(i);
            isValidCard(item, mfoodstoreItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns whether a card can be shown and removes from items most cards that cannot. A card
     * passes the first test when it is non-null with a non-null type and either is type 23, or has
     * a non-null data list that, unless the type is 64, is non-empty with a non-null first entry
     * holding non-null data. Type 23 therefore passes with no data at all, and type 64 passes with
     * an empty but non-null list. Integer type comparisons unbox, so the null check must come
     * first.
     */
    public static boolean isValidCard(Card item, ArrayList items) {
        if (item != null && item.getCardType() != null && (item.getCardType() == 23 || (item.getCardData() != null && (item.getCardType() == 64 || item.getCardData().size() != 0) && (item.getCardType() == 64 || item.getCardData().get(0) != null && item.getCardData().get(0).getData() != null)))) {
            switch (item.getCardType()) {
                // Type 130 reports false but is not removed, so it stays in the list and is still
                // rendered through getCardType's own 130 case.
                case 130:
                    return false;
                // These types are kept without further checks unless their item type sends them to
                // checkForFlashSale, which may strip entries or remove the whole card.
                case 17:
                case 19:
                case 31:
                case 57:
                case 58:
                case 97:
                    // Product and active flash sale cards drop items whose sale has expired
                    if ("product".equalsIgnoreCase(item.getItemType())
                            || "active-flash-sale".equalsIgnoreCase(item.getItemType()))
                        return checkForFlashSale(item, items);
                    return true;
                // An insight card is kept only when its first data entry's image URL is non-empty
                // and is not the literal text "null"; otherwise it is removed. Any exception, such
                // as the data not being InsightData, returns false and leaves the card in the
                // list.
                case 18:
                    try {
                        if (item.getCardData() != null && item.getCardData().size() != 0 && item.getCardData().get(0) != null && item.getCardData().get(0).getData() != null && (!TextUtils.isEmpty(((InsightData) item.getCardData().get(0).getData()).getImageUrl()) && !"null".equals(((InsightData) item.getCardData().get(0).getData()).getImageUrl())))
                            return true;
                        items.remove(item);
                        return false;
                    } catch (Exception ex) {
                        CommonMethods.printStackTrace(ex);
                        return false;
                    }
                default:
                    return true;
            }
        } else if (item == null || item.getCardType() == null || item.getCardType() != -1) {
            items.remove(item);
        }
        return false;
    }

    /**
     * Drops flash-sale products whose sale has ended and removes the card once none are left. Each
     * entry is cast to HealthProduct; entries not flagged "Y" are kept untouched. The loop runs
     * from the end so removing the current entry never shifts one still to be visited. Example:
     * recorded current time 1000 s and 300 s left; at 1200 s the elapsed 200 leaves 100 and the
     * product stays, while at 1400 s the elapsed 400 leaves -100 and it is removed.
     */
    public static boolean checkForFlashSale(Card card, ArrayList items) {
        int listSize = card.getCardData().size();
        for (int i = listSize - 1; i >= 0; i--) {
            CardData cardData = card.getCardData().get(i);
            HealthProduct cardDataValue = (HealthProduct) cardData.getData();
            if ("Y".equalsIgnoreCase(cardDataValue.getIsFlashSale())) {
                long currentTimestamp = System.currentTimeMillis();
                // Seconds between now and the product's recorded current time. currentTimestamp /
                // 1000 is long division and drops the milliseconds. A device clock behind the
                // recorded time counts as no elapsed time.
                double timeDifference = currentTimestamp / 1000 - cardDataValue.getCurrentTime();
                double leftTimeInSeconds = cardDataValue.getTimeLeft();
                if (!(timeDifference > 0))
                    timeDifference = 0;
                // Despite the name, this holds the remaining seconds, not a flag; zero counts as
                // expired.
                double isFlashSaleActive = leftTimeInSeconds - timeDifference;
                if (isFlashSaleActive <= 0) {
                    card.getCardData().remove(cardData);
                }
            }
        }

        // With every entry gone the card itself is removed from items when a list is given; a null
        // items still returns false without touching any list.
        if (card.getCardData().size() == 0) {
            if (items != null) {
                items.remove(card);
            }
            return false;
        }

        return true;
    }

    /**
     * Returns the index of the first card whose raw card type equals cardType, or -1 when none
     * matches. It compares the server type, not the view type, so 17 matches a card shown as 2017.
     * A card with a null type throws NullPointerException when unboxed for the comparison.
     */
    public int getCardPosition(int cardType) {
        for (int index = 0; index < mfoodstoreItems.size(); index++) {
            Card card = (Card) mfoodstoreItems.get(index);
            if (card.getCardType() == cardType)
                return index;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return getCardType((Card) mfoodstoreItems.get(position));
    }

    // Card types 17, 19, 35 and 71 map to composite view types (variant offset + card type) by item type
    public static int getCardType(@NonNull Card item) {

        // Item types are trimmed and compared case-insensitively; a null item type on types 17,
        // 19, 35 or 71 throws NullPointerException, as does a null card type when the switch
        // unboxes it. Any type not listed, and any item type the 17, 19 or 71 branches do not
        // recognise, falls through to 0, which neither getViewHolder nor bindViews handles, so
        // such a card renders as an empty shell. Example: type 17 with item type " Product " gives
        // 3017, and type 17 with "banner" gives 0.
        switch (item.getCardType()) {
            case -1:
            case 8:
            case 9:
            case 16:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 46:
            case 47:
            case 48:
            case 49:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 64:
            case 65:
            case 66:
            case 73:
            case 74:
            case 75:
            case 76:
            case 79:
            case 80:
            case 82:
            case 84:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 102:
            case 103:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 128:
            case 129:
                // These types are their own view type, so a card of type 58 uses view type 58.
                return item.getCardType();

            case 17:
                if (item.getItemType().trim().equalsIgnoreCase("image")) {
                    return 2017;
                } else if (item.getItemType().trim().equalsIgnoreCase("product") ||
                        "upcoming-flash-sale".equalsIgnoreCase(item.getItemType().trim())) {
                    // Upcoming flash sales share the product list view type 3017 and its builder.
                    return 3017;
                } else if(item.getItemType().trim().equalsIgnoreCase("image-text-time")) {
                    return 4017;
                } else if (item.getItemType().trim().equalsIgnoreCase("blog")) {
                    return 6017;
                } else if (item.getItemType().trim().equalsIgnoreCase("health-program")) {
                    return 7017;
                } else if (item.getItemType().trim().equalsIgnoreCase("video")) {
                    return 5017;
                } else if (item.getItemType().trim().equalsIgnoreCase("video_home")) {
                    // Uses the same body as 5017 but is bound through bindViewHome instead of
                    // bindView.
                    return 8017;
                } else if(item.getItemType().trim().equalsIgnoreCase("image-with-progress")) {
                    return 9017;
                } else if (item.getItemType().trim().equalsIgnoreCase("image-with-progress-full")) {
                    return 16017;
                } else if (item.getItemType().trim().equalsIgnoreCase("arena_stories")) {
                    return 11017;
                }  else if (item.getItemType().trim().equalsIgnoreCase("badges")) {
                    return 12017;
                } else if (item.getItemType().trim().equalsIgnoreCase("WallpaperItem")) {
                    return 19017;
                }
                break;

            case 19:
                if (item.getItemType().trim().equalsIgnoreCase("image")) {
                    return 2019;
                } else if (item.getItemType().trim().equalsIgnoreCase("product")) {
                    return 3019;
                } else if (item.getItemType().trim().equalsIgnoreCase("video")) {
                    return 5019;
                }
                break;
            case 35:
                if (item.getItemType().trim().equalsIgnoreCase("course-video")) {
                    return 10035;
                }
                else if (item.getItemType().trim().equalsIgnoreCase("smartworkout-video")) {
                    return 17035;
                }
                else if (item.getItemType().trim().equalsIgnoreCase("bookmark-video")) {
                    return 18035;
                }
                else {
                    // Unlike the other composite branches, an unrecognised item type here keeps
                    // view type 35 rather than 0.
                    return 35;
                }

            case 71:
                if (item.getItemType().trim().equalsIgnoreCase("basic_text")) {
                    return 13071;
                }
                else if(item.getItemType().trim().equalsIgnoreCase("basic_button")){
                    return 15071;
                }
                else if(item.getItemType().trim().equalsIgnoreCase("image_text")){
                    return 14071;
                }
                else if(item.getItemType().trim().equalsIgnoreCase("audio_record")){
                    return 20071;
                }
                else if(item.getItemType().trim().equalsIgnoreCase("call_status"))
                {
                    return 30071;
                }
                break;

            // Kept apart from the pass-through list but has the same result: type 130 maps to view
            // type 130.
            case 130:
                return item.getCardType();
        }

        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the adapter's current screen and prefix, which the new holder keeps for its whole
        // life.
        return getViewHolder(viewType, parent, mActivity, screen, analyticsPrefix);
    }

    /**
     * Inflates the common food_store_card shell, wraps it in a ViewHolder and attaches the body
     * that the view type's builder creates; a type with no case, including 0, keeps an empty body.
     * Types 96, 98, 99 and 102 check their builder's result for null and return early; every other
     * case hands the result straight to addBody, which reads body.getParent() and so throws
     * NullPointerException on a null body.
     */
    public static ViewHolder getViewHolder(int type, ViewGroup parent, Activity activity, String analyticsScreen, String analyticsPrefix) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_store_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, activity, analyticsScreen, analyticsPrefix);
        switch (type) {
            case 8:
                viewHolder.addBody(FamilyLeaderboardBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 9:
                viewHolder.addBody(CardActionViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 79:
                viewHolder.addBody(CardInfoGradientViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 80:
                viewHolder.addBody(CardFamilyVitalsViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            // -1 is the "nothing found in store search" card, built by its own builder.
            case -1:
                viewHolder.addBody(CardNoItemFoundInStoreSearchBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 16:
                viewHolder.addBody(CardPagerViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 18:
                viewHolder.addBody(CardSingleItemViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 82:
                viewHolder.addBody(SmartWorkoutCategoryCard.createView(activity, viewHolder.cardBodySection));
                break;
            case 84:
                viewHolder.addBody(CardClosableViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 86:
                viewHolder.addBody(MenuRowBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 87:
                viewHolder.addBody(SubMenuRowBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 88:
                viewHolder.addBody(GenericCardDividerBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 89:
                viewHolder.addBody(CardVitalHeartRate.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 90:
                viewHolder.addBody(CardVitalBodyTemperature.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 91:
                viewHolder.addBody(CardVitalECG.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 92:
                viewHolder.addBody(CardVitalBloodPressure.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 93:
                viewHolder.addBody(CardVitalBloodGlucose.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 94:
                viewHolder.addBody(CardVitalHBA.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 95:
                viewHolder.addBody(CardVitalSpo.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 96:
                // Only this case and 98, 99 and 102 accept a null body; the holder then returns
                // with an empty body section.
                View vit = ActionButtonCardBuilder.createView(activity, viewHolder.cardBodySection);
                if (vit != null)
                    viewHolder.addBody(vit);
                return viewHolder;
            case 97:
                viewHolder.addBody(CardFlashSaleCardStackBuilder2.createView(activity, viewHolder.cardBodySection));
                break;
            case 98:
                View plansCardView = SubscriptionPlansCardBuilder.createView(activity, viewHolder.cardBodySection);
                if (plansCardView != null) {
                    viewHolder.addBody(plansCardView);
                }
                return viewHolder;
            case 99:
                View subscriptionCardView = SubscriptionActivationCodeCardBuilder.createView(activity, viewHolder.cardBodySection);
                if (subscriptionCardView != null) {
                    viewHolder.addBody(subscriptionCardView);
                }
                return viewHolder;
            case 100:
                viewHolder.addBody(CashCardBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 102:
                View benefitsCardView = SubscriptionBenefitsCardBuilder.createView(activity, viewHolder.cardBodySection);
                if (benefitsCardView != null) {
                    viewHolder.addBody(benefitsCardView);
                }
                return viewHolder;
            case 103:
                viewHolder.addBody(ProductOffersBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 113:
                viewHolder.addBody(ShortsListBuilderNew.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 114:
                viewHolder.addBody(EntryPointsBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 115:
                viewHolder.addBody(SmartCardsBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 116:
                viewHolder.addBody(StoreOrderThankYouBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 117:
                viewHolder.addBody(HorizontalProductsListViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 118:
                viewHolder.addBody(CardVitalHRV.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 128:
                viewHolder.addBody(InsuranceCardBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 129:
                viewHolder.addBody(UhtWalletBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 130:
                viewHolder.addBody(LifestyleCardBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 2017:
                viewHolder.addBody(CardScrollViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 2019:
                viewHolder.addBody(CardOfTwoImageViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 3017:
                viewHolder.addBody(HorizontalProductsListViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 3019:
                viewHolder.addBody(CardOfTwoProductsViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 4017:
                viewHolder.addBody(HorizontalCoachesListViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 5017:
                viewHolder.addBody(HorizontalVideosViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 5019:
                viewHolder.addBody(CardOfTwoVideosViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 6017:
                viewHolder.addBody(HorizontalBlogsViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 7017:
                viewHolder.addBody(HorizontalProgramsViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 8017:
                viewHolder.addBody(HorizontalVideosViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 9017:
                viewHolder.addBody(CardImageProgressViewBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 10035:
                viewHolder.addBody(CourseArchievedVideo.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 11017:
                viewHolder.addBody(StoriesViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 12017:
                // Badge, quiz-keys, search and offline builders take only the parent, without the
                // activity.
                viewHolder.addBody(ProfileBadgesBuilder.Companion.createView(viewHolder.cardBodySection));
                break;
            case 13071:
                viewHolder.addBody(ChatCardTextBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 14071:
                viewHolder.addBody(ChatCardImgTextBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 15071:
                viewHolder.addBody(ChatCardbuttonBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 16017:
                viewHolder.addBody(CardCouseFullProgressViewBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 17035:
                viewHolder.addBody(SmartWorkoutVideo.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 18035:
                viewHolder.addBody(BookmarkVideo.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 19017:
                viewHolder.addBody(HorizontalWallpapersListViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 20071:
                viewHolder.addBody(ChatCardAudioBuilderNew.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 30071:
                viewHolder.addBody(CoachCallCardBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 20:
                // Types 20 and 22 share one body; bindViews tells them apart with the boolean and
                // the default items per row passed to CardExpandableViewBuilder.
                viewHolder.addBody(CardExpandableViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 21:
                viewHolder.addBody(CardOfNineViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 22:
                viewHolder.addBody(CardExpandableViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 23:
                viewHolder.addBody(CardFooterViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 24:
                viewHolder.addBody(CardTickerViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 25:
                viewHolder.addBody(CartTextListBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 30:
                viewHolder.addBody(CardCartOfPlayerBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 31:
                viewHolder.addBody(CardFlashSaleCardStackBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 32:
                viewHolder.addBody(LiveVideoCard.createView(activity, viewHolder.cardBodySection));
                break;
            case 33:
                viewHolder.addBody(UpcomingVideoCard.createView(activity, viewHolder.cardBodySection));
                break;
            case 34:
                viewHolder.addBody(CardOfStreamerProfile.createView(activity, viewHolder.cardBodySection));
                break;
            case 35:
                viewHolder.addBody(SingleCardVideo.createView(activity, viewHolder.cardBodySection));
                break;
            case 37:
                viewHolder.addBody(CardButtonBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 38:
                // Types 38 and 39 share CardWebViewBuilder but pass their own type number into it
                // at creation time.
                viewHolder.addBody(CardWebViewBuilder.createView(activity, viewHolder.cardBodySection, 38));
                break;
            case 39:
                viewHolder.addBody(CardWebViewBuilder.createView(activity, viewHolder.cardBodySection, 39));
                break;
            case 40:
                viewHolder.addBody(NSCRewardClaimViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 41:
                viewHolder.addBody(CardEarnMorePointsBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 42:
                viewHolder.addBody(CardLeaderboardBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 43:
                viewHolder.addBody(ProgressBarBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 44:
                viewHolder.addBody(HomeStepsSummaryBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 46:
                // Habits, feeds and footer use shared builder instances from getInstance instead
                // of new objects.
                viewHolder.addBody(HabitsBuilder.getInstance().createView(viewHolder.cardBodySection));
                break;
            case 47:
                viewHolder.addBody(FeedsBuilder.getInstance().createView(viewHolder.cardBodySection));
                break;
            case 48:
                viewHolder.addBody(FooterBuilder.getInstance().createView(viewHolder.cardBodySection));
                break;
            case 49:
                viewHolder.addBody(CardActionButtonBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 51:
                viewHolder.addBody(QuizRemindMeBuilder.createView(viewHolder.cardBodySection));
                break;
            case 52:
                viewHolder.addBody(QuizLivesRemindBuilder.createView(viewHolder.cardBodySection));
                break;
            case 53:
                viewHolder.addBody(QuizKeysBuilder.createView(viewHolder.cardBodySection));
                break;
            case 54:
                viewHolder.addBody(QuizLiveBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 55:
                viewHolder.addBody(QuizHorizontalBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 56:
                viewHolder.addBody(QuizClaimBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 57:
                viewHolder.addBody(UpcomingFlashSaleCardBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 58:
                viewHolder.addBody(CardActiveFlashSaleBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 59:
                viewHolder.addBody(SearchBuilder.createView(viewHolder.cardBodySection));
                break;
            case 60:
                viewHolder.addBody(PracticeQuizBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 61:
                viewHolder.addBody(CardOfCoursesDetails.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 64:
                // The only body that receives the analytics screen and prefix at creation time
                // rather than at bind time.
                viewHolder.addBody(RecentLogFeedsViewBuilder.Companion.createView(activity, viewHolder.cardBodySection, analyticsScreen, analyticsPrefix));
                break;
            case 65:
                viewHolder.addBody(WhatsNewViewBuilder.createView(activity, viewHolder.cardBodySection));
                break;
            case 66:
                viewHolder.addBody(ShareInviteCodeCardBuilder.Companion.createView(activity, viewHolder.cardBodySection));
                break;
            case 73:
                viewHolder.addBody(BadgeProgressBuilder.Companion.createView(viewHolder.cardBodySection));
                break;
            case 74:
                viewHolder.addBody(AllBadgesBuilder.Companion.createView(viewHolder.cardBodySection));
                break;
            case 75:
                viewHolder.addBody(BadgeDetailsBuilder.Companion.createView(viewHolder.cardBodySection));
                break;
            case 76:
                viewHolder.addBody(BadgeHeaderBuilder.Companion.createView(viewHolder.cardBodySection));
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position parameter, then
        // reads the card, and for the date header its predecessor, at that index.
        int pos = holder.getAdapterPosition();
        Card foodStoreItems = (Card) mfoodstoreItems.get(pos);
        CommonMethods.printLog("d", "onBindViewHolder", "ViewCreated: " + pos);
        // The card's day comes from its local timestamp when non-zero, otherwise its message
        // timestamp, and is compared with the previous card's day found the same way. At position
        // 0 the previous time stays 0, the epoch, so the first card shows a header unless it falls
        // on that same day. Example: a previous card at 23:50 and this card at 00:10 the next day
        // fall on different days, so the header shows this card's date.
        if (showTime) {
            long msgdate = 0;
            if (pos >= 1) {
                if (((Card) mfoodstoreItems.get(pos - 1)).getLocalTimestamp() != 0) {
                    msgdate = ((Card) mfoodstoreItems.get(pos - 1)).getLocalTimestamp();
                } else {
                    msgdate = ((Card) mfoodstoreItems.get(pos - 1)).getMessageTimestamp();
                }

            }

            Calendar currentdayCal = Calendar.getInstance();
            Calendar yesdayCal = Calendar.getInstance();
            if (((Card) mfoodstoreItems.get(pos)).getLocalTimestamp() != 0) {
                currentdayCal.setTimeInMillis(((Card) mfoodstoreItems.get(pos)).getLocalTimestamp());
            } else {
                currentdayCal.setTimeInMillis(((Card) mfoodstoreItems.get(pos)).getMessageTimestamp());
            }
            yesdayCal.setTimeInMillis(msgdate);
            // A day matches only when both year and day-of-year agree, computed in the default
            // time zone that Calendar.getInstance uses.
            boolean isSameDay = (currentdayCal.get(Calendar.YEAR) == yesdayCal.get(Calendar.YEAR) &&
                    currentdayCal.get(Calendar.DAY_OF_YEAR) == yesdayCal.get(Calendar.DAY_OF_YEAR));
            if (!isSameDay) {
                holder.layoutChat.setVisibility(View.VISIBLE);
                holder.chat_date.setVisibility(View.VISIBLE);
                holder.chat_date.setText(UnitDateTime.getDisplayDate(currentdayCal.getTime()));
            } else {
                holder.layoutChat.setVisibility(View.GONE);
                holder.chat_date.setVisibility(View.GONE);
            }
        }

        try {
            // Passes the adapter itself as the chat button callback so chat builders can reach
            // updateData, and fixes the played duration to null, the repost flag to "" and the
            // course-page flag to false.
            bindViews(holder, foodStoreItems, mActivity, screen, mFragmentManage, requestType, genericFoodStoreListener, null, calendar, analyticsPrefix,pos,this,getItemCount(),"",false,staticScreen);
        } catch (Exception exc) {
            CacheUtil.clearCache(requestType);
            CommonMethods.printStackTrace(exc);
        }
    }

    /**
     * Binds a card into a holder whose body was built for the same view type; it is static and
     * takes all context as parameters, so it can be used with holders built by getViewHolder
     * outside this adapter. Most cases create a fresh builder per bind. The vital, chat, audio,
     * coach call, steps, habits, feeds, footer, quiz reminder, keys, claim, flash sale, search,
     * course details and invite cases skip updateTitle, so their shell keeps its layout defaults
     * and holder.mCard stays unset. Exceptions, including ones thrown from updateTitle, are caught
     * below.
     */
    public static void bindViews(ViewHolder holder, Card foodStoreItems, Activity mActivity, String screen, FragmentManager mFragmentManage, REQUEST requestType, GenericFoodStoreListener listener, String durationPlayed, Calendar calendar, String analyticsPrefix,int pos, ChatCardbuttonBuilder.ChatCardButtonOperations chatCardButtonOperations,int size, String repost, boolean isCoursePage,String staticScreen) {
        try {
            switch (getCardType(foodStoreItems)) {

                case 8:
                    new FamilyLeaderboardBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 9:
                    new CardActionViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos,analyticsPrefix,screen,listener);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 79:
                    new CardInfoGradientViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 80:
                    new CardFamilyVitalsViewBuilder(mActivity,screen,analyticsPrefix).bindView(holder.cardBodySection,foodStoreItems,pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case -1:
                    new CardNoItemFoundInStoreSearchBuilder(mActivity).bindView(holder.cardBodySection,foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 16:
                    new CardPagerViewBuilder(mActivity, screen, mFragmentManage, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 18:
                    new CardSingleItemViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 82:
                    new SmartWorkoutCategoryCard(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 84:
                    new CardClosableViewBuilder(mActivity, screen, analyticsPrefix, listener).bindView(holder.cardBodySection, foodStoreItems, pos,analyticsPrefix,screen,foodStoreItems.getKeyword());
                    holder.updateTitle(foodStoreItems);
                    break;
                case 86:
                    new MenuRowBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos, listener);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 87:
                    new SubMenuRowBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos, listener);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 88:
                    new GenericCardDividerBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos, listener);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 89:
                    new CardVitalHeartRate(mActivity,screen, analyticsPrefix,listener).bindView(holder.cardBodySection,foodStoreItems,pos);
                    break;
                case 90:
                    new CardVitalBodyTemperature(mActivity,screen, analyticsPrefix,listener).bindView(holder.cardBodySection,foodStoreItems,pos);
                    break;
                case 91:
                    new CardVitalECG(mActivity,screen, analyticsPrefix,listener).bindView(holder.cardBodySection,foodStoreItems,pos);
                    break;
                case 92:
                    new CardVitalBloodPressure(mActivity,screen, analyticsPrefix,listener).bindView(holder.cardBodySection,foodStoreItems,pos);
                    break;
                case 93:
                    new CardVitalBloodGlucose(mActivity,screen, analyticsPrefix,listener).bindView(holder.cardBodySection,foodStoreItems,pos);
                    break;
                case 94:
                    new CardVitalHBA(mActivity,screen, analyticsPrefix,listener).bindView(holder.cardBodySection,foodStoreItems,pos);
                    break;
                case 95:
                    new CardVitalSpo(mActivity,screen, analyticsPrefix,listener).bindView(holder.cardBodySection,foodStoreItems,pos);
                    break;
                case 96:
                    new ActionButtonCardBuilder(mActivity, screen, analyticsPrefix, listener).bindView(holder.cardBodySection, foodStoreItems, pos,analyticsPrefix,screen);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 97:
                    new CardFlashSaleCardStackBuilder2(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 98:
                    new SubscriptionPlansCardBuilder(mActivity, screen, analyticsPrefix, listener).bindView(holder.cardBodySection, foodStoreItems, pos,analyticsPrefix,screen);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 99:
                    new SubscriptionActivationCodeCardBuilder(mActivity, screen, analyticsPrefix, listener).bindView(holder.cardBodySection, foodStoreItems, pos,analyticsPrefix,screen);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 100:
                    new CashCardBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 102:
                    new SubscriptionBenefitsCardBuilder(mActivity, screen, analyticsPrefix, listener).bindView(holder.cardBodySection, foodStoreItems, pos,analyticsPrefix,screen);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 103:
                    new ProductOffersBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 113:
                    new ShortsListBuilderNew(mActivity, screen, analyticsPrefix, foodStoreItems.getKeyword(),listener, staticScreen).bindView(holder.cardBodySection, foodStoreItems, pos, repost);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 114:
                    new EntryPointsBuilder(mActivity, screen,analyticsPrefix, foodStoreItems.getKeyword()).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 115:
                    new SmartCardsBuilder(mActivity, screen, analyticsPrefix, foodStoreItems.getKeyword()).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 116:
                    new StoreOrderThankYouBuilder(mActivity, screen, analyticsPrefix, foodStoreItems.getKeyword()).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 117:
                    // Same builder as the 3017 case, but the last bindView argument is 5 here and
                    // 2 there; the request type is set after binding.
                    HorizontalProductsListViewBuilder productsHorizontalView = new HorizontalProductsListViewBuilder(mActivity, screen, analyticsPrefix, getReminderClickListener(mActivity));
                    productsHorizontalView.bindView(holder.cardBodySection, foodStoreItems, pos, listener, 5);
                    productsHorizontalView.setRequestType(requestType);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 118:
                    new CardVitalHRV(mActivity,screen, analyticsPrefix,listener).bindView(holder.cardBodySection, foodStoreItems,pos);
                    break;
                case 128:
                    new InsuranceCardBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;
                case 129:
                    new UhtWalletBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos,analyticsPrefix,screen,foodStoreItems.getKeyword());
                    holder.updateTitle(foodStoreItems);
                    break;
                case 130:
                    new LifestyleCardBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, pos, analyticsPrefix, screen, foodStoreItems.getKeyword());
                    holder.updateTitle(foodStoreItems);
                    break;
                case 2017:
                    CardScrollViewBuilder carScrollbViews = new CardScrollViewBuilder(mActivity, screen, analyticsPrefix);
                    carScrollbViews.bindView(holder.cardBodySection, foodStoreItems, pos);
                    carScrollbViews.setRequestType(requestType);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 2019:
                    new CardOfTwoImageViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 3017:
                    HorizontalProductsListViewBuilder horizontalProductsListViewBuilder = new HorizontalProductsListViewBuilder(mActivity, screen, analyticsPrefix, getReminderClickListener(mActivity));
                    horizontalProductsListViewBuilder.bindView(holder.cardBodySection, foodStoreItems, pos, listener, 2);
                    horizontalProductsListViewBuilder.setRequestType(requestType);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 3019:
                    new CardOfTwoProductsViewBuilder(mActivity, screen, analyticsPrefix, getReminderClickListener(mActivity)).bindView(holder.cardBodySection, foodStoreItems, pos, listener);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 4017:
                    new HorizontalCoachesListViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, screen, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 5017:
                    HorizontalVideosViewBuilder horizontalVideosViewBuilder = new HorizontalVideosViewBuilder(mActivity, screen, analyticsPrefix);
                    horizontalVideosViewBuilder.bindView(holder.cardBodySection, foodStoreItems, pos);
                    horizontalVideosViewBuilder.setRequestType(requestType);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 5019:
                    new CardOfTwoVideosViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 6017:
                    HorizontalBlogsViewBuilder horizontalBlogsViewBuilder = new HorizontalBlogsViewBuilder(mActivity, screen, analyticsPrefix);
                    horizontalBlogsViewBuilder.bindView(holder.cardBodySection, foodStoreItems, pos);
                    horizontalBlogsViewBuilder.setRequestType(requestType);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 7017:
                    HorizontalProgramsViewBuilder horizontalViewPrograms = new HorizontalProgramsViewBuilder(mActivity, screen, analyticsPrefix);
                    horizontalViewPrograms.bindView(holder.cardBodySection, foodStoreItems, pos);
                    horizontalViewPrograms.setRequestType(requestType);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 8017:
                    HorizontalVideosViewBuilder horizontalViewForHomeVideos = new HorizontalVideosViewBuilder(mActivity, screen, analyticsPrefix);
                    horizontalViewForHomeVideos.bindViewHome(holder.cardBodySection, foodStoreItems, analyticsPrefix, pos);
                    horizontalViewForHomeVideos.setRequestType(requestType);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 9017:
                    new CardImageProgressViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 10035:
                    new CourseArchievedVideo(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 11017:
                    new StoriesViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, screen, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 12017:
                    new ProfileBadgesBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems,screen, analyticsPrefix);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 13071:
                    new ChatCardTextBuilder(mActivity, screen, analyticsPrefix, listener, chatCardButtonOperations).bindView(holder.cardBodySection, foodStoreItems, pos,size);
                    break;
                case 14071:
                    new ChatCardImgTextBuilder(mActivity, screen, analyticsPrefix, listener, chatCardButtonOperations).bindView(holder.cardBodySection, foodStoreItems, pos);
                    break;
                case 15071:
                    new ChatCardbuttonBuilder(mActivity, screen, analyticsPrefix, listener, chatCardButtonOperations).bindView(holder.cardBodySection, foodStoreItems, pos);
                    break;

                case 16017:
                    new CardCouseFullProgressViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 17035:
                    new SmartWorkoutVideo(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 18035:
                    new BookmarkVideo(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 19017:
                    new HorizontalWallpapersListViewBuilder(mActivity, screen, analyticsPrefix, getItemClickListener(mActivity)).bindView(holder.cardBodySection, foodStoreItems, pos, listener);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 20071:
                    // Stored in the static field before binding, so the pause helpers and
                    // onViewRecycled talk to the builder of the most recently bound audio card.
                    // bindView receives the holder itself so it can use the audio controls addBody
                    // looked up.
                    cardChatAudBuilder=new ChatCardAudioBuilderNew(mActivity, screen, analyticsPrefix, listener, chatCardButtonOperations);
                    cardChatAudBuilder.bindView(holder,holder.cardBodySection, foodStoreItems, pos);
                    break;
                case 30071:// CoachCall Card Type
                    // Notification permission is checked only on Android 13 (TIRAMISU) and later;
                    // on earlier versions the card is always told notifications are on.
                    boolean isNoti=true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!((NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled()) {
                            isNoti = false;
                        }
                    }
                    CoachCallCardBuilder coachCallCardBuilder=new CoachCallCardBuilder(mActivity, screen, analyticsPrefix, listener, chatCardButtonOperations);
                    coachCallCardBuilder.bindView(holder.cardBodySection, foodStoreItems, pos,isNoti);
                    break;

                case 20:

                    // A card without an items-per-row value uses 4 for type 20 and 3 for type 22,
                    // and the first builder argument is true for 20 and false for 22.
                    int highlight_tab_pos = foodStoreItems.getItemsInARow() != null ? foodStoreItems.getItemsInARow() : 4;
                    new CardExpandableViewBuilder(mActivity, true, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, highlight_tab_pos, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 21:
                    new CardOfNineViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 22:
                    int highlight_tab_pos_3 = foodStoreItems.getItemsInARow() != null ? foodStoreItems.getItemsInARow() : 3;
                    new CardExpandableViewBuilder(mActivity, false, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, highlight_tab_pos_3, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 23:
                    // The loading footer needs no card data; it is the one type isValidCard keeps
                    // even without a data list.
                    new CardFooterViewBuilder(mActivity).bindView(holder.cardBodySection);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 24:
                    new CardTickerViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 25:
                    new CartTextListBuilder(mActivity,listener).bindView(holder.cardBodySection, foodStoreItems,screen,analyticsPrefix, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 30:
                    new CardCartOfPlayerBuilder(mActivity, listener, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 31:
                    new CardFlashSaleCardStackBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 32:
                    new LiveVideoCard(mActivity, screen, listener, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 33:
                    new UpcomingVideoCard(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 34:
                    new CardOfStreamerProfile(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 35:
                    new SingleCardVideo(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 37:
                    new CardButtonBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 38:
                case 39:
                    new CardWebViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos, isCoursePage);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 40:
                    // Reads the static font name, which the most recently constructed adapter set.
                    new NSCRewardClaimViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, fontName, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 41:
                    new CardEarnMorePointsBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 42:
                    new CardLeaderboardBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, screen, analyticsPrefix, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 43:
                    new ProgressBarBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, screen, analyticsPrefix, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 44:
                    new HomeStepsSummaryBuilder(mActivity, screen).bindView(holder.cardBodySection, foodStoreItems);
                    break;

                case 46:
                    // The false argument and the calendar are passed to the shared habits builder
                    // on every bind.
                    HabitsBuilder.getInstance().bindView(holder.cardBodySection, foodStoreItems, calendar, false);
                    break;

                case 47:
                    FeedsBuilder.getInstance().bindView(holder.cardBodySection, foodStoreItems, calendar);
                    break;

                case 48:
                    FooterBuilder.getInstance().bindView(holder.cardBodySection, foodStoreItems);
                    break;

                case 49:
                    new CardActionButtonBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, screen, analyticsPrefix, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 51:
                    new QuizRemindMeBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, screen, analyticsPrefix, pos);
                    break;

                case 52:
                    new QuizLivesRemindBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, screen, analyticsPrefix, pos);
                    break;

                case 53:
                    new QuizKeysBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems);
                    break;

                case 54:
                    new QuizLiveBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, calendar, screen, analyticsPrefix, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 55:
                    new QuizHorizontalBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 56:
                    new QuizClaimBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, calendar, screen, analyticsPrefix, pos);
                    break;

                case 57:
                    new UpcomingFlashSaleCardBuilder().bindView(mActivity, holder.cardBodySection, foodStoreItems, screen, analyticsPrefix, pos);
                    break;

                case 58:
                    new CardActiveFlashSaleBuilder().bindView(holder.cardBodySection, mActivity, foodStoreItems, screen, analyticsPrefix, pos);
                    break;

                case 59:
                    new SearchBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems, screen, analyticsPrefix, pos);
                    break;

                case 60:
                    new PracticeQuizBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 61:
                    new CardOfCoursesDetails(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    break;

                case 64:
                    new RecentLogFeedsViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos, calendar);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 65:
                    new WhatsNewViewBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 66:
                    new ShareInviteCodeCardBuilder(mActivity, screen, analyticsPrefix).bindView(holder.cardBodySection, foodStoreItems, pos);
                    break;

                case 73:
                    new BadgeProgressBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems,screen, analyticsPrefix);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 74:
                    new AllBadgesBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems,screen, analyticsPrefix);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 75:
                    new BadgeDetailsBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems,screen, analyticsPrefix);
                    holder.updateTitle(foodStoreItems);
                    break;

                case 76:
                    new BadgeHeaderBuilder(mActivity).bindView(holder.cardBodySection, foodStoreItems);
                    holder.updateTitle(foodStoreItems);
                    break;
            }

        } catch (Exception exception) {
            // Same recovery as in onBindViewHolder: clear the cache for the request type and log,
            // so a bad card never stops the list from scrolling.
            CacheUtil.clearCache(requestType);

            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Returns the activity as the wallpaper item click listener only when it is a
     * WallpaperCustomisationActivity; any other activity gets null, which the wallpaper builder
     * receives as its listener. The cast requires that activity to implement the interface.
     */
    public static HorizontalWallpapersListViewBuilder.onItemClickListener getItemClickListener(Activity activity) {
        if (activity instanceof WallpaperCustomisationActivity) {
            return (HorizontalWallpapersListViewBuilder.onItemClickListener) activity;
        }
        return null;
    }

    /**
     * Only shopping cart, home tab and store view-all activities are returned as the reminder
     * listener; any other activity yields null. The cast requires each of those classes to
     * implement ReminderClickListener, or it throws ClassCastException when a product card is
     * bound.
     */
    public static CardOfTwoProductsViewBuilder.ReminderClickListener getReminderClickListener(Activity activity) {
        if (activity instanceof ShoppingCartActivity || activity instanceof HomeBaseTabActivity || activity instanceof StoreViewAllActivity)
            return (CardOfTwoProductsViewBuilder.ReminderClickListener) activity;
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items rather than throwing.
        return mfoodstoreItems != null ? mfoodstoreItems.size() : 0;
    }

    @Override
    public void updateData(Card chatDataModel, String method, String trackingId) {
        checkAndReplaceData(chatDataModel, method, trackingId);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only as a sign that the adapter is attached; addLoadingFooter checks it before
        // changing the list.
        mRecyclerView = recyclerView;
    }

    /**
     * Ensures exactly one type 23 loading card at the end of the list. Existing footers are found
     * by iterating a copy, because removing from the live list while iterating it would throw
     * ConcurrentModificationException. Example: [A, F, B] becomes [A, B] with index 1 reported
     * removed, then [A, B, F] with index 2 reported inserted. Errors, such as a card with a null
     * type, are logged and leave the list as far as it got.
     */
    public void addLoadingFooter() {
        try {
            if (mRecyclerView == null || mfoodstoreItems == null) return;
            ArrayList<Card> items = new ArrayList<>(mfoodstoreItems);
            for (Card item : items) {
                if (item.getCardType() == 23) {
                    // The index is looked up in the live list, whose positions shift after each
                    // earlier removal, so the copy's loop position cannot be used.
                    int index = mfoodstoreItems.indexOf(item);
                    mfoodstoreItems.remove(index);
                    notifyItemRemoved(index);
                }
            }
            // A bare Card with only its type set; isValidCard and bindViews both accept type 23
            // without data or metadata.
            Card loading = new Card();
            loading.setCardType(23);
            mfoodstoreItems.add(loading);
            if (mfoodstoreItems.size() != 0)
                notifyItemInserted(mfoodstoreItems.size() - 1);
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Removes every type 23 card by object, then refreshes the whole list; unlike addLoadingFooter
     * it needs no attached RecyclerView. An empty list is left alone without any notification.
     */
    public void removeLoadingFooter() {
        try {
            if (mfoodstoreItems == null) return;
            ArrayList<Card> items = new ArrayList<>(mfoodstoreItems);

            if (items.size() > 0) {
                for (Card item : items) {
                    if (item.getCardType() == 23) mfoodstoreItems.remove(item);
                }
                notifyDataSetChanged();
            }
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Holder for the shared card shell: the title row, the body container that builders fill, the
     * background image, the separator and the chat date header. The audio controls are looked up
     * in whichever body addBody attaches and stay null when that body has none.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final Activity mActivity;
        public final String screen;
        public final View rlMainCard;
        public final LinearLayout cardTitleSection;
        public final LinearLayout cardBodySection;
        public final TextView cardTitle;
        public final TextView cardViewAll;
        public final ImageView bgImage;
        public final View separator;
        /**
         * Last card passed to updateTitle; onViewRecycled uses it to find product timers to
         * cancel.
         */
        public Card mCard;
        public final TextView chat_date;
        /**
         * Date header container, shown or hidden with chat_date by onBindViewHolder when showTime
         * is on.
         */
        public View layoutChat;
        public final String analyticsPrefix;
        /**
         * Seek bar, duration text and play button from an audio body, used through the holder by
         * the audio builder.
         */
        public SeekBar audio_pro;
        public GalriDexTextView durationTxt;
        public ImageView play_pause_btn;
        public ViewHolder(View itemView, Activity mActivity, String screen, String analyticsPrefix) {
            super(itemView);
            this.mActivity = mActivity;
            this.screen = screen;
            rlMainCard = itemView.findViewById(R.id.rlMainCard);
            cardTitleSection = itemView.findViewById(R.id.cardTitleSection);
            cardBodySection = itemView.findViewById(R.id.cardBodySection);
            cardTitle = itemView.findViewById(R.id.cardTitle);
            cardViewAll = itemView.findViewById(R.id.cardViewAll);
            bgImage = itemView.findViewById(R.id.bgImage);
            separator = itemView.findViewById(R.id.separator);
            chat_date = itemView.findViewById(R.id.chat_date);
            layoutChat = itemView.findViewById(R.id.layoutChat);
            this.analyticsPrefix = analyticsPrefix;
        }

        /**
         * Replaces whatever body the section held. A view already inside another parent is
         * detached first, since Android allows only one parent and addView would otherwise throw
         * IllegalStateException. The audio lookups are refreshed from the new body, leaving null
         * fields for bodies without those ids.
         */
        public void addBody(View body) {
            cardBodySection.removeAllViews();
            if (body.getParent() != null) {
                ((ViewGroup) body.getParent()).removeView(body);
            }
            audio_pro = body.findViewById(R.id.audio_pro);
            durationTxt = body.findViewById(R.id.durationTxt);
            play_pause_btn = body.findViewById(R.id.play_rec_audio);
            cardBodySection.addView(body);
        }


        /**
         * Styles the shell from the card's metadata: a background image loaded by Glide, else a
         * background color, else no background image; a separator when both height and color are
         * given; and the title row with an optional view-all link. A card with no metadata, or a
         * type 23 footer, only has its title section hidden. A malformed color or height throws
         * here, and bindViews catches it, skipping the rest of the styling.
         */
        public void updateTitle(Card card) {
            mCard = card;

            if (card.getCardMetadata() != null && card.getCardType() != 23) {
                if (!TextUtils.isEmpty(card.getCardMetadata().getBackgroundImage())) {
                    // Glide hands back a raw Object; it is forwarded to the GlideDrawable
                    // overload, which shows the image and, for URLs ending exactly in "gif" or
                    // "GIF", loops the animation forever and starts it. A mixed-case ending such
                    // as "Gif" is shown without being started.
                    Glide.with(mActivity).load(card.getCardMetadata().getBackgroundImage()).into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            onResourceReady((GlideDrawable) resource, glideAnimation);
                        }

                        public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                            bgImage.setImageDrawable(resource);
                            bgImage.setVisibility(View.VISIBLE);

                            if (card.getCardMetadata().getBackgroundImage().endsWith("gif") || card.getCardMetadata().getBackgroundImage().endsWith("GIF")) {

                                resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                resource.start();
                            }
                        }
                    });

                } else if (!TextUtils.isEmpty(card.getCardMetadata().getBackgroundColor())) {

                    // Color.parseColor throws IllegalArgumentException on an unrecognised color
                    // string, which ends the bind for this card.
                    rlMainCard.setBackgroundColor(Color.parseColor(card.getCardMetadata().getBackgroundColor()));
                    bgImage.setVisibility(View.GONE);

                } else {
                    bgImage.setVisibility(View.GONE);
                }

                Separator cardMetadataSeparator = card.getCardMetadata().getSeparator();
                if (cardMetadataSeparator != null && !TextUtils.isEmpty(cardMetadataSeparator.getSeparatorHeight()) && !TextUtils.isEmpty(cardMetadataSeparator.getSeparatorColor())) {
                    // The height string is parsed as a float, then truncated to whole dp before
                    // conversion to pixels, so "1.8" gives a 1 dp separator; a non-numeric string
                    // throws NumberFormatException.
                    float separatorHeight = Float.parseFloat(cardMetadataSeparator.getSeparatorHeight());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonMethods.dpToPx(mActivity, (int) separatorHeight));
                    separator.setLayoutParams(layoutParams);
                    separator.setBackgroundColor(Color.parseColor(cardMetadataSeparator.getSeparatorColor()));
                    separator.setVisibility(View.VISIBLE);
                } else {
                    separator.setVisibility(View.GONE);
                }

                String title = card.getCardMetadata().getTitle();
                String viewAllIcon = card.getCardMetadata().getViewAllText();
                String titleColor = card.getCardMetadata().getTitleTextColor();
                // A missing has-view-all flag counts as false.
                boolean hasViewAll = card.getCardMetadata().getHasViewAll() != null ? card.getCardMetadata().getHasViewAll() : false;

                // The row is hidden only when there is neither a title nor a view-all link. A
                // missing title becomes INVISIBLE rather than GONE, and so does a missing view-all
                // link, so each keeps its space in the row while the other is shown.
                if (TextUtils.isEmpty(title) && !hasViewAll) {
                    cardTitleSection.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        cardTitleSection.setVisibility(View.VISIBLE);
                        cardTitle.setVisibility(View.VISIBLE);
                        cardTitle.setText(title);

                        if (!TextUtils.isEmpty(titleColor)) {
                            cardTitle.setTextColor(Color.parseColor(card.getCardMetadata().getTitleTextColor()));
                        } else {
                            // Title and view-all text fall back to the same dark gray when the
                            // metadata gives no color.
                            cardTitle.setTextColor(Color.parseColor("#363636"));
                        }
                    } else {
                        cardTitle.setVisibility(View.INVISIBLE);
                    }

                    if (hasViewAll) {
                        cardTitleSection.setVisibility(View.VISIBLE);
                        cardViewAll.setVisibility(View.VISIBLE);
                        cardViewAll.setText(viewAllIcon);

                        if (!TextUtils.isEmpty(titleColor)) {
                            cardViewAll.setTextColor(Color.parseColor(card.getCardMetadata().getTitleTextColor()));
                        } else {
                            cardViewAll.setTextColor(Color.parseColor("#363636"));
                        }

                        if (card.getCardMetadata().getOnTap() != null) {
                            // Tapping view-all navigates only when the navigation type is "3"; any
                            // other type does nothing, not even the analytics event. The handler
                            // runs at tap time outside bindViews' try, so non-numeric screen or
                            // subscreen values throw NumberFormatException on the click.
                            cardViewAll.setOnClickListener(view -> {
                                GenericGalridexPlayFragment.isstreamerpage=false;
                                int screenId = 0;
                                int subscreenId = 0;
                                if ("3".equals(card.getCardMetadata().getOnTap().getNavigationType())) {
                                    screenId = Integer.parseInt(card.getCardMetadata().getOnTap().getFSN());
                                    subscreenId = Integer.parseInt(card.getCardMetadata().getOnTap().getFSSN());
                                    // Gson serialises the FAI filter object to JSON, and that
                                    // string is passed as the filter argument of the navigation
                                    // call.
                                    String filterString = new Gson().toJson(card.getCardMetadata().getOnTap().getFAI());
                                    if (filterString == null) {
                                        filterString = "";
                                    }

                                    // Screen id 181 navigates only with a network connection,
                                    // using a subscreen value read from preferences under a key
                                    // picked by CommonEnviornment.STORIES_TYPE; offline it shows a
                                    // toast instead. Every other screen id navigates with the
                                    // filter JSON.
                                    if (screenId == 181){
                                        if (CommonMethods.isNetworkAvailable(mActivity)) {
                                            String viewAllSubscreen = (String) CommonMethods.getPreferences(mActivity, CommonEnviornment.STORIES_TYPE.equalsIgnoreCase("all") ? "FRIENDS_ALL" : "FRIENDS_STORIES", 2);
                                            AppNavigation.getAppNavigationScreen(mActivity, true, 0, screenId, subscreenId, "1", viewAllSubscreen , false, viewAllSubscreen);
                                        } else {
                                            CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                                        }
                                    }else
                                        AppNavigation.getAppNavigationScreen(mActivity, true, screenId, subscreenId, "", filterString, false, filterString);

                                    // Built and sent after the navigation step whatever its
                                    // outcome, so a tap on screen 181 while offline still records
                                    // the event.
                                    JsonObject elevar = new JsonObject();
                                    elevar.addProperty("ItemModule", CommonMethods.getModuleName(card.getItemType()));
                                    elevar.addProperty("ItemExperiment", "Default");
                                    // The event carries the card's keyword, title (or "" when it
                                    // has none), type, item type and the view-all text, with fixed
                                    // zero and -1 positions.
                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(),
                                            card.getCardMetaData().getTitle() != null ? card.getCardMetaData().getTitle() : "", "", "", 0, card.getCardType(), card.getItemType(), "", viewAllIcon, -1, elevar, null);
                                }
                            });
                        } else {
                            // Clears a listener left over from an earlier card bound into this
                            // reused holder.
                            cardViewAll.setOnClickListener(null);
                        }

                    } else {
                        cardViewAll.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                cardTitleSection.setVisibility(View.GONE);
            }
        }
    }

    //state "new" matches the card by its message timestamp, any other state by its old message timestamp;
    //the matched card is replaced and its chat record updated in the database
    public final void checkAndReplaceData(Card chatDataModel, String state, String msgTime) {
        // Scans from the end, so the most recent matching card is taken, and stops after the first
        // match; with no match nothing changes and nothing is written. The text sent to the
        // database is read from the replaced card, not from chatDataModel, and assumes that card's
        // first data entry is a ChatDataModel. state must be non-null because equals is called on
        // it.
        if (state.equals("new")) {
            for (int i = mfoodstoreItems.size() - 1; i >= 0; i--) {
                Card tempCard = (Card) mfoodstoreItems.get(i);
                if (tempCard.getMessageTimestamp() != null && tempCard.getMessageTimestamp().equals(chatDataModel.getMessageTimestamp())) {
                    mfoodstoreItems.set(i, chatDataModel);
                    // In this branch the listener receives tempCard, the card that was just
                    // replaced, while the list position already holds chatDataModel.
                    genericFoodStoreListener.updateCardList(i, tempCard);
                    notifyItemChanged(i);
                    String data = ((ChatDataModel) tempCard.getCardData().get(0).getData()).getText();
                    DatabaseHandler.getInstance(mActivity.getApplicationContext()).updateChatRecord(chatDataModel, data, state, msgTime);
                    break;
                }
            }
        } else {
            for (int i = mfoodstoreItems.size() - 1; i >= 0; i--) {
                Card tempCard = (Card) mfoodstoreItems.get(i);
                // Other states match on the incoming card's old message timestamp against the
                // stored cards' current message timestamps.
                if (tempCard.getMessageTimestamp() != null && tempCard.getMessageTimestamp().equals(chatDataModel.getOldMessageTimestamp())) {
                    mfoodstoreItems.set(i, chatDataModel);
                    // Here the listener receives the new card, chatDataModel.
                    genericFoodStoreListener.updateCardList(i, chatDataModel);
                    notifyItemChanged(i);
                    String data = ((ChatDataModel) tempCard.getCardData().get(0).getData()).getText();
                    DatabaseHandler.getInstance(mActivity.getApplicationContext()).updateChatRecord(chatDataModel, data, state, msgTime);
                    break;
                }
            }
        }
    }

    /**
     * Reports item-level changes from a diff of the new list against the current contents, then
     * replaces the contents in place so the list reference shared with the caller stays the same.
     * newItems must be a different list: if it were the same object, clear would empty it before
     * addAll copied anything.
     */
    public void setUpdatedData(ArrayList newItems) {
      DiffUtil.DiffResult diffResult=DiffUtil.calculateDiff(new MyDiffUtilCallBack(newItems, mfoodstoreItems));
        diffResult.dispatchUpdatesTo(this);
        mfoodstoreItems.clear();
        mfoodstoreItems.addAll(newItems);
    }

    /**
     * Same effect as setCalendarObject; cards pick up the new date only when next bound.
     */
    public void updateDate(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Marks every card read, from the last index to the first, writing each back to its own slot,
     * reporting it to the listener with updateCardList and requesting both a single-item and a
     * full refresh for each one.
     */
    public void reloadVitalData() {
        int index;
        for (index = mfoodstoreItems.size() - 1; index >= 0; --index) {
            Card model = (Card) mfoodstoreItems.get(index);
            model.setMessageRead(true);
            mfoodstoreItems.set(index, model);
            this.genericFoodStoreListener.updateCardList(index, model);
            this.notifyItemChanged(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Cancels every product countdown timer in the list, the same work onViewRecycled does for one
     * holder, so timers stop even for cards that are still attached; null cards and cards without
     * data are skipped.
     */
    public void stopTimers() {
        if (mfoodstoreItems != null) {
            for (Object object : mfoodstoreItems) {
                Card card=(Card)object;
                if (card != null && "product".equalsIgnoreCase(card.getItemType()) && card.getCardData() != null) {
                    for (CardData cardData : card.getCardData()) {
                        HealthProduct healthProduct = (HealthProduct) cardData.getData();
                        try {
                            if (healthProduct.mTimer != null) {
                                healthProduct.mTimer.cancel();
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }
            }
        }
    }


    /**
     * Acts on the builder of the last bound audio card in any adapter; does nothing if no audio
     * card has been bound yet.
     */
    public static void pauseMediaPlayer() {
        if (cardChatAudBuilder != null) {
            cardChatAudBuilder.pauseMediaPlayer();
        }
    }

    /**
     * Forwards to the shared audio builder with the argument 1; does nothing when no audio card
     * has been bound.
     */
    public static void pauseAudio(){
        if (cardChatAudBuilder != null) {
            cardChatAudBuilder.pauseAudio(1);
        }
    }

    /**
     * Rebinds only the first card of type 113, the shorts list; later cards of that type are not
     * refreshed.
     */
    public void reloadClips() {
        int cardPosition = getCardPosition(113);
        if (cardPosition >= 0)
            notifyItemChanged(cardPosition);
    }

    /**
     * Callbacks from the card builders to the hosting screen; every method has an empty default,
     * so an implementer overrides only the ones its cards use.
     */
    public interface GenericFoodStoreListener {

        default void chatOptionSuccess(Card cardModel) {
        }

        default void chatOptionFailed(Card cardModel) {
        }

        default void menuClicked(InsightData data, Card card, int position) {
        }

        default void removeLiveVideoCard(Card item) {
        }

        default void clearCartCard(Card mCard) {
        }

        default void addStringToHistory(GenericFoodStoreContentTextItem queryItem) {
        }

        default void refreshHistory() {
        }

        default void applyCode(FetchHealthStoreComponentsData fetchHealthStoreResponse) {
        }

        default void productAddedToCart(HealthProduct item) {
        }

        /**
         * Called by checkAndReplaceData after a chat card is replaced and by reloadVitalData for
         * each card it marks read.
         */
        default void updateCardList(int position,  Card mItemData){
        }
        default void dismissCard(Card mCard) {
        }

        default void clearCard(int position, int type, String cardName, Card card) {
        }

        default void audioPlaying(int pos){

        }
    }
}
