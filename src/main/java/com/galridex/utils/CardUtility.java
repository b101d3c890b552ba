/*
 * Binds one social feed item (FeedsModel) onto a shared card layout whose views are held by
 * FeedViewHolder. setFeedCardData binds a whole card: it first resets every optional view to GONE.
 * setFriendCommonData then fills the header, media area, like and comment counts, the
 * hashtag/source bar, blog status, action icons and stat columns, and finally handleCommonViews
 * sets spacers and divider lines from the visibilities the earlier steps left. Most branches key
 * off the item's activity type, sub-type and log origin strings, and the visibility step also
 * writes back to the FeedsModel. Stock banner images come from the static activityImages table,
 * which createActivityModel must load before any card without its own image is bound.
 */
package com.galridex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.galridex.activities.TransparentActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.models.ActivityImages;
import com.galridex.models.ProfileData;
import com.galridex.models.user_post.LogGeneratedFeedParameter;
import com.galridex.social.DetailsfFeedsAdapter;
import com.galridex.social.ExpoloreFeedsAdapter;
import com.galridex.social.MyActivityFeedsAdapter;
import com.galridex.social.MyFeedsAdapter;
import com.galridex.social.models.FeedsModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.widgets.GalriDexButton;
import com.galridex.widgets.GalriDexTextView;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and nested holder classes; being abstract it is not instantiated
 * directly. Most helpers write into a FeedViewHolder rather than returning values, so the order in
 * which setFriendCommonData calls them decides which setting wins when two of them touch the same
 * view.
 */
public abstract class CardUtility {
    /**
     * Process-wide table of banner image URLs per activity, filled by createActivityModel and read
     * by setBannerImage. It stays null until createActivityModel runs, and setBannerImage reads it
     * without a check, so loading must happen before the first card that falls back to a stock
     * banner is bound.
     */
    public static ActivityImages activityImages;

    /**
     * Reads the bundled asset activityImage.json through CommonMethods.ReadFromAssetfile and maps
     * it with Gson onto ActivityImages, replacing any earlier table. Each call re-reads and
     * re-parses the asset, so one call per process before cards are bound is enough.
     */
    public static void createActivityModel(Context context){
        String loadedJSONFromAsset = CommonMethods.ReadFromAssetfile(context,"activityImage.json");

        Gson gson = new Gson();
        activityImages = gson.fromJson(loadedJSONFromAsset, ActivityImages.class);
    }

    /**
     * Builds the card's short label (displaySource) from activity type, source and log origin. It
     * then either turns the label into the hashtag row (icon, '#' tag and a ' | date' message) or,
     * for labels starting with "via", leaves the tag texts empty. Along the way it may fill the
     * description through setFriendsFeedsDescription or showdescriptionTask and reveal the
     * contribute row; actionFor is only used to keep that row hidden when it is 3. The label also
     * goes into tv_textOnImage, which is hidden whenever the label is non-empty.
     */
    public static void setFriendFeedSourceBar( Context context ,FeedViewHolder holder , FeedsModel feedItem,int actionFor) {
        String activityType =  feedItem.getActivityType();
        // A null activity type is replaced before the switch below, because a switch on a null
        // String throws NullPointerException.
        if( activityType == null ){
            activityType = "";
        }
        String displaySource = "";

        // The editable description row is hidden at the start of every bind; only
        // showdescriptionTask turns it back on, so a recycled card does not keep an earlier item's
        // row.
        holder.phoneGpsLayout.setVisibility(View.GONE);

        // Weight, sleep and water get a fixed prefix plus a formatted value. Every other type goes
        // through the default branch, which decides by source and by substrings of the activity
        // type.
        switch (activityType){
            case "weight":
                // A null or empty weight is parsed as "0". Any other non-numeric text makes
                // Float.parseFloat throw, and the exception travels up to the catch in
                // setFeedCardData, which abandons the rest of the bind.
                displaySource = "Weight " + UnitWeight.getDisplayWeight(context, Float.parseFloat(feedItem.getWeight() != null && feedItem.getWeight().length() != 0 ? feedItem.getWeight() : "0"));
                holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#4BB20F"));
                break;
            case "sleep":
                // Duration goes through Integer.parseInt, so only whole-number strings are
                // accepted here; "0" is used when the field is null or empty, and the number is
                // formatted by UnitDuration.getDisplayDuration.
                displaySource = "Sleep " + UnitDuration.getDisplayDuration(Integer.parseInt(feedItem.getDuration() != null && feedItem.getDuration().length() != 0 ? feedItem.getDuration() : "0"));
                holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#094A72"));
                break;
            case "water":
                // The amount is parsed as a float with the same empty-to-"0" rule, then formatted
                // by UnitWaterLog with its flag set to true.
                displaySource = "Water " + UnitWaterLog.getDisplayWater(context, Float.parseFloat(feedItem.getAmount() != null && feedItem.getAmount().length() != 0 ? feedItem.getAmount() : "0"), true);
                holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#13B1D6"));
                break;
            default:
                // Third-party branch, taken when the source is non-empty and does not contain the
                // app's own brand name (case-insensitive). It builds a "via ..." label and breaks
                // out of the outer switch at its end, so none of the first-party rules below run
                // for such items.
                if (feedItem.getSource() != null && feedItem.getSource().length() > 0 && !feedItem.getSource().toLowerCase().contains("galridex")) {
                    // Label priority: source "band" with origin RunGPS gets the tracker label,
                    // then a "phone" origin gets the phone GPS label, then the smart-skip origin
                    // gets its label, and otherwise the raw source name follows "via". A null log
                    // origin throws NullPointerException in these tests, which setFeedCardData's
                    // catch absorbs.
                    if (feedItem.getSource().equalsIgnoreCase("band") && feedItem.getLogFrom().equalsIgnoreCase("RunGPS"))
                        displaySource = "via GalriDex Tracker";
                    else if (feedItem.getLogFrom().equalsIgnoreCase("phone"))
                        displaySource = "via Phone GPS";
                    else if (feedItem.getLogFrom().equalsIgnoreCase("goqiiskip"))
                        displaySource = "via GalriDex Smart Skip";
                    else
                        displaySource = "via " + feedItem.getSource();

                    // Here the type only chooses the tint and, for activity and food, what leads
                    // the label.
                    switch (activityType) {
                        case "support":
                            holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#EA4235"));
                            break;
                        case "activity":
                            holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#FABC05"));
                            // For a fixed set of named third-party sources plus "band", the item's
                            // name leads the label when present, falling back to the activity
                            // type; for any other source the activity type leads. Example: name
                            // "Walk", source "band", origin RunGPS gives "Walk" followed by the
                            // tracker label.
                            if(!TextUtils.isEmpty(feedItem.getSource())&&(feedItem.getSource().equalsIgnoreCase("Fitbit")||feedItem.getSource().equalsIgnoreCase("Garmin")||feedItem.getSource().equalsIgnoreCase("Google Fit")||feedItem.getSource().equalsIgnoreCase("band"))){
                                if(TextUtils.isEmpty(feedItem.getName())) {
                                    displaySource = feedItem.getActivityType() + " " + displaySource;
                                }else {
                                    displaySource = feedItem.getName() + " " + displaySource;
                                }
                            }else {
                                displaySource = feedItem.getActivityType() + " " + displaySource;
                            }
                            break;
                        case "weight":
                            holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#4BB20F"));
                            break;
                        case "food":
                            holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#EA4235"));
                            // One named third-party source puts the meal type first, for example
                            // "Lunch via ..."; every other source puts the activity type first.
                            // Either way the description is then filled from the item.
                            if(!TextUtils.isEmpty(feedItem.getSource())&&(feedItem.getSource().equalsIgnoreCase("Fitbit"))){
                                displaySource = feedItem.getMealType() + " " + displaySource;
                            }else {
                                displaySource = activityType + " " + displaySource;
                            }
                            setFriendsFeedsDescription(context,holder,feedItem);
                            break;
                        case "sleep":
                            holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#094A72"));
                            break;
                        case "water":
                            holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#13B1D6"));
                            break;
                        default:
                            break;
                    }
                    // Ends the outer default case, skipping the first-party rules and the
                    // empty-label fallback below; control resumes after the switch.
                    break;
                }

                // First-party items: the activity type is matched by substring after lower-casing,
                // in this order, so a type containing both "food" and "support" is handled as
                // food.
                if( activityType.toLowerCase().contains("food")){
                    holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#EA4235"));
                    // A feed activity of "skipped" (trimmed, any case) produces "I Skipped " plus
                    // the meal type; otherwise the meal type alone is the label. getFeedActivity
                    // must be non-null here.
                    if( feedItem.getFeedActivity().trim().equalsIgnoreCase("skipped")){
                        displaySource =  "I Skipped "+feedItem.getMealType();
                    }
                    else
                        displaySource = feedItem.getMealType();
                    setFriendsFeedsDescription(context,holder,feedItem);
                }
                else if( activityType.toLowerCase().contains("support")){
                    holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#EA4235"));
                    // The contribute row is shown only when actionFor is not 3 and the cause id is
                    // non-empty and not the literal "0"; the label is then fixed to "Good Karma".
                    if( actionFor != 3 && !TextUtils.isEmpty(feedItem.getCauseId()) && !feedItem.getCauseId().equals("0") ){
                        holder.llContribute.setVisibility( View.VISIBLE);
                    }
                    setFriendsFeedsDescription(context,holder,feedItem);
                    displaySource = "Good Karma";
                }
                else if( activityType.toLowerCase().contains("activity")){
                    holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#FABC05"));
                    // The meal type is the default label, replaced by the item name when the item
                    // is flagged to show as a social feed.
                    displaySource = feedItem.getMealType();
                    if (feedItem.isShowAsSocialFeed()) {
                        displaySource = feedItem.getName();
                    }
                    // Known origins append a fixed "via" suffix to the text returned by
                    // CommonMethods.getActivityText. For band, RunGPS and phone the description is
                    // filled by showdescriptionTask with no extra text; the smart-skip origin gets
                    // its suffix but no description call.
                    if( !TextUtils.isEmpty(feedItem.getLogFrom()) && (feedItem.getLogFrom().equalsIgnoreCase("band") || feedItem.getLogFrom().equalsIgnoreCase("RunGPS"))) {
                        displaySource = CommonMethods.getActivityText(displaySource) + " via GalriDex Tracker";
                        showdescriptionTask(feedItem,holder,context,"");
                    }
                    else if( !TextUtils.isEmpty(feedItem.getLogFrom()) && feedItem.getLogFrom().equalsIgnoreCase("phone")) {
                        displaySource = CommonMethods.getActivityText(displaySource) + " via Phone GPS";
                        showdescriptionTask(feedItem,holder,context,"");
                    }
                    else if( !TextUtils.isEmpty(feedItem.getLogFrom()) && feedItem.getLogFrom().equalsIgnoreCase("goqiiskip"))
                        displaySource = CommonMethods.getActivityText(displaySource) +" via GalriDex Smart Skip";

                    // A bare "Other" label is extended with the activity type title-cased by
                    // CommonMethods.getCamelCaseFoodTitle, so it reads "Other " followed by that
                    // title.
                    if((displaySource != null && displaySource.equalsIgnoreCase("Other"))) {
                        displaySource = displaySource + " "+CommonMethods.getCamelCaseFoodTitle(feedItem.getActivityType());
                    }

                    // The condition is an OR of two parts: additional id and origin both set with
                    // origin play or playposedetection, or both set with an origin other than
                    // phone, band and smartworkout. In either case the additional id is parsed as
                    // a JSON VideoDataModel, its activity text is shown localized in
                    // tv_description, and the label becomes "Play". Malformed JSON makes Gson
                    // throw, which ends the bind through setFeedCardData's catch.
                    if(!TextUtils.isEmpty(feedItem.getAdditionalId())&&!TextUtils.isEmpty(feedItem.getLogFrom())&&(feedItem.getLogFrom().equalsIgnoreCase("play")||feedItem.getLogFrom().equalsIgnoreCase("playposedetection"))||(!TextUtils.isEmpty(feedItem.getAdditionalId())&&!TextUtils.isEmpty(feedItem.getLogFrom())&&!feedItem.getLogFrom().equalsIgnoreCase("phone")&&!feedItem.getLogFrom().equalsIgnoreCase("band")&&!feedItem.getLogFrom().equalsIgnoreCase("smartworkout"))) {
                        VideoDataModel additionalIdModel = new Gson().fromJson(feedItem.getAdditionalId(), VideoDataModel.class);
                        String adittionalId=additionalIdModel.getActivityText();
                        holder.tv_description.setVisibility(View.VISIBLE);
                        holder.tv_description.setText(CommonMethods.getLocalizedString(context,adittionalId));
                        // For the two play origins the plain description is hidden again and the
                        // text goes to showdescriptionTask, which either fills the editable row or
                        // re-shows tv_description; other origins keep the description with the
                        // CardViewDescription style and the regular font.
                        if(feedItem.getLogFrom().equalsIgnoreCase("playposedetection")||feedItem.getLogFrom().equalsIgnoreCase("play")){
                            holder.tv_description.setVisibility(View.GONE);
                            showdescriptionTask(feedItem,holder,context,adittionalId);
                        }else {
                            Typeface typeface = ResourcesCompat.getFont(context ,R.font.opensans_regular);
                            TextViewCompat.setTextAppearance(holder.tv_description, R.style.CardViewDescription);
                            holder.tv_description.setTypeface(typeface);
                        }
                        displaySource = "Play";
                    }
                }
                else if( activityType.toLowerCase().contains("ecg")){
                    // ECG items use the name as the label and break out of the switch at once, so
                    // they skip the empty-label fallback and the push-up rename; a null name
                    // leaves the label null, which the guard after the switch tolerates.
                    holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#FABC05"));
                    displaySource = feedItem.getName();
                    break;
                }
                else if( activityType.toLowerCase().contains("accomplishment")||activityType.toLowerCase().contains("generatedfeed")){
                    // Trace for generated feeds: whatever the meal-type and feed-type steps
                    // choose, the unconditional assignment below sets the label to the sub-type,
                    // and the next step rewrites "beforeAfter" to "Before After". Sub-type
                    // "beforeAfter" gives "Before After"; "habitdiscussion" becomes
                    // "Habitdiscussion" after capitalisation and is expanded to "Habit Discussion"
                    // later. A null sub-type leaves the label null.
                    if( activityType.toLowerCase().contains("generatedfeed")){
                        displaySource = feedItem.getMealType();
                        if( !TextUtils.isEmpty(displaySource) && !displaySource.equalsIgnoreCase("post"))
                            displaySource = "";
                        if( TextUtils.isEmpty(displaySource) && !TextUtils.isEmpty(feedItem.getFeedType())&&feedItem.getFeedType().equalsIgnoreCase("post"))
                            displaySource = feedItem.getFeedType();
                        if( (!TextUtils.isEmpty(feedItem.getSubType())&&feedItem.getSubType().equalsIgnoreCase("play"))||(!TextUtils.isEmpty(displaySource )&&!TextUtils.isEmpty(feedItem.getSubType())))
                            displaySource= feedItem.getSubType();
                        if( activityType.toLowerCase().contains("generatedfeed"))
                            displaySource= feedItem.getSubType();

                        if( (!TextUtils.isEmpty(feedItem.getSubType())&&feedItem.getSubType().equalsIgnoreCase("Challenge"))||(!TextUtils.isEmpty(displaySource )&&!TextUtils.isEmpty(feedItem.getSubType())))
                            displaySource= feedItem.getSubType().replaceAll("beforeAfter","Before After");
                        if( (!TextUtils.isEmpty(feedItem.getSubType())&&feedItem.getSubType().equalsIgnoreCase("Achievement"))||(!TextUtils.isEmpty(displaySource )&&!TextUtils.isEmpty(feedItem.getSubType())))
                            displaySource= feedItem.getSubType();
                    }
                    else {
                        // Accomplishment items carry no label, and the fallback below exempts
                        // them, so their hashtag row stays hidden unless another step shows it.
                        displaySource = "";
                    }

                    setFriendsFeedsDescription(context,holder,feedItem);
                }
                else{
                    displaySource = "";
                }

                // Any other first-party item with an empty or null label gets the default in-house
                // "via" label; accomplishment and generated feeds are exempt and may stay empty.
                if(!activityType.toLowerCase().contains("accomplishment")&&!activityType.toLowerCase().contains("generatedfeed")&&(displaySource == null || displaySource.length() == 0)) {
                    displaySource = "via GalriDex";
                }

                // A raw "pushup" label (any case) is shown as "Push-up".
                if( displaySource != null && displaySource.equalsIgnoreCase("pushup")){
                    displaySource = "Push-up";
                }
                break;
        }

        holder.tv_textOnImage.setBackgroundColor(Color.parseColor("#00000000"));
        // Both tag texts are cleared before composing, so branches that set only one of them leave
        // the other empty instead of a recycled value.
        holder.tvHashtag.setText("");
        holder.tvHashtagOtherMessage.setText("");
        if (displaySource != null && displaySource.length() > 0) {
            // Labels beginning with "via" skip tag composition: the tag texts stay empty, but the
            // row and its icon are still made visible below.
            if (!displaySource.trim().toLowerCase().startsWith("via")) {
                // Upper-cases only the first character, e.g. "breakfast" becomes "Breakfast"; the
                // comparisons that follow are case-insensitive, so they are unaffected.
                displaySource = Character.toString(displaySource.charAt(0)).toUpperCase() + displaySource.substring(1);
                // The display date from UnitDateTime follows a " | " separator in most branches
                // below.
                String createdDate = UnitDateTime.getDisplayDateTimeAppointment(context,feedItem.getFeedDate());
                // Non-skipped food: the label is title-cased, a trailing third-party source suffix
                // moves from the label into the secondary message, and the tag becomes '#' plus
                // the localized label with spaces removed, e.g. "Morning Snack" is looked up as
                // "MorningSnack". The forward arrow is hidden.
                if( activityType.equalsIgnoreCase("food") && (TextUtils.isEmpty( feedItem.getName()) ||  !feedItem.getName().trim().equalsIgnoreCase("skipped")) && (TextUtils.isEmpty( feedItem.getFeedActivity()) ||  !feedItem.getFeedActivity().trim().equalsIgnoreCase("skipped"))) {
                    displaySource = CommonMethods.getCamelCaseFoodTitle(displaySource);
                    if( !TextUtils.isEmpty(displaySource) &&  displaySource.toLowerCase().contains("via fitbit")){
                        displaySource = displaySource.replace(" Via Fitbit", "");
                        holder.tvHashtagOtherMessage.setText(CommonMethods.getLocalizedString(context," via Fitbit")+" | " + createdDate);
                    }
                    else
                        holder.tvHashtagOtherMessage.setText(" | " + createdDate);
                    holder.tvHashtag.setText("#" + CommonMethods.getLocalizedString(context,displaySource.replace(" ", "")));
                    holder.ivHashtagForward.setVisibility( View.GONE);
                }
                else if( activityType.equalsIgnoreCase("generatedfeed")){
                    holder.tvHashtag.setText("");
                    if( !TextUtils.isEmpty(feedItem.getSubType()) && feedItem.getSubType().equalsIgnoreCase("habitdiscussion"))
                        holder.tvHashtagOtherMessage.setText(CommonMethods.getLocalizedString(context,displaySource.replace("Habitdiscussion", "Habit Discussion"))+ " | " + createdDate);
                    else  if( !TextUtils.isEmpty(feedItem.getSubType()) && feedItem.getSubType().equalsIgnoreCase("play"))
                    {
                        holder.tvHashtag.setText("#"+CommonMethods.getLocalizedString(context,displaySource));
                        holder.tvHashtagOtherMessage.setText(" | " + createdDate);
                    }
                    else  if( displaySource.equalsIgnoreCase("Before After"))
                        holder.tvHashtagOtherMessage.setText(CommonMethods.getLocalizedString(context,displaySource) + " | " + createdDate);
                    else if( "goqiipro".equalsIgnoreCase(displaySource)) {

                        holder.tvHashtag.setText("#" + CommonMethods.getLocalizedString(context, "GalriDexPro"));
                        holder.tvHashtagOtherMessage.setText(" | " + createdDate);
                        holder.ivHashtag.setImageResource(R.drawable.play_icon_feed);
                        holder.tvHashtag.setTextColor(ContextCompat.getColor(context, R.color.dodger_blue));
                    }
                    else
                        holder.tvHashtagOtherMessage.setText(CommonMethods.getLocalizedString(context,displaySource.replace(" ", "")) + " | " + createdDate);

                    holder.ivHashtagForward.setVisibility( View.GONE);
                }  else if(feedItem.getLogFrom()!=null&&(feedItem.getLogFrom().equalsIgnoreCase("play")||feedItem.getLogFrom().equalsIgnoreCase("playposedetection"))){
                    holder.tvHashtag.setText("#" + CommonMethods.getLocalizedString(context,displaySource.replace(" ", "")));
                    holder.ivHashtagForward.setVisibility( View.GONE);
                    holder.tvHashtagOtherMessage.setText(" | " + createdDate);
                    holder.ivHashtag.setImageResource(R.drawable.play_icon_feed);
                    holder.tvHashtag.setTextColor(ContextCompat.getColor(context, R.color.dodger_blue));
                }
                else if(feedItem.getLogFrom()!=null && feedItem.getLogFrom().equalsIgnoreCase("goqiipro")) {

                    // The Pro origin shows the fixed, localized Pro tag in place of the computed
                    // label.
                    holder.tvHashtag.setText("#" + CommonMethods.getLocalizedString(context, "GalriDexPro"));
                    holder.ivHashtagForward.setVisibility(View.GONE);
                    holder.tvHashtagOtherMessage.setText(" | " + createdDate);
                    holder.ivHashtag.setImageResource(R.drawable.play_icon_feed);
                    holder.tvHashtag.setTextColor(ContextCompat.getColor(context, R.color.dodger_blue));
                }
                else {
                    // Fallback: no tag, and the secondary message is the whole "label | date"
                    // string passed through getLocalizedString, e.g. "Good Karma | " followed by
                    // the date.
                    displaySource = displaySource + " | " + createdDate;
                    holder.tvHashtagOtherMessage.setText(CommonMethods.getLocalizedString(context,displaySource));
                }
            }

            // Once a label exists, the hashtag row replaces the text-on-image label: row, icon,
            // tag and message are shown here, and the type switch below may hide the row again.
            holder.tv_textOnImage.setVisibility(View.GONE);
            holder.llHashtag.setVisibility(View.VISIBLE);
            holder.ivHashtag.setVisibility(View.VISIBLE);
            holder.tvHashtag.setVisibility(View.VISIBLE);
            holder.tvHashtagOtherMessage.setVisibility(View.VISIBLE);

            // Picks the row icon by exact activity type; any type not listed, such as "support" or
            // "ecg", hides the whole row again even though its texts were set above.
            switch (activityType) {
                case "food":
                    holder.tvHashtag.setTextColor(ContextCompat.getColor(context, R.color.dodger_blue));
                    holder.ivHashtag.setImageResource(R.drawable.food20);
                    break;
                case "weight":
                    holder.ivHashtag.setImageResource(R.drawable.weight20);
                    break;
                case "water":
                    holder.ivHashtag.setImageResource(R.drawable.water24);
                    break;
                case "sleep":
                    holder.ivHashtag.setImageResource(R.drawable.sleep20);
                    break;
                case "karma":
                    holder.ivHashtag.setImageResource(R.drawable.karma20);
                    break;
                case "accomplishment":
                    holder.ivHashtag.setImageResource(R.drawable.achievement24);
                    break;
                case "generatedfeed":
                    // Generated feeds start from the post icon and override it in order: play or
                    // Pro gives the play icon and dodger_blue tag, then the habit discussion and
                    // achievement sub-types swap in their own icons, so the last matching test
                    // wins.
                    holder.ivHashtag.setImageResource(0);
                    holder.ivHashtag.setImageResource(R.drawable.post_icon);
                    if((!TextUtils.isEmpty(feedItem.getSubType())&&(feedItem.getSubType().equalsIgnoreCase("play")||feedItem.getSubType().equalsIgnoreCase("goqiipro"))) || "goqiipro".equalsIgnoreCase(displaySource)) {
                        holder.ivHashtag.setImageResource(R.drawable.play_icon_feed);
                        holder.tvHashtag.setTextColor(ContextCompat.getColor(context, R.color.dodger_blue));
                    }
                    if( !TextUtils.isEmpty(feedItem.getSubType()) && feedItem.getSubType().equalsIgnoreCase("habitdiscussion")){
                        holder.ivHashtag.setImageResource(R.drawable.discussion);
                    }
                    if( !TextUtils.isEmpty(feedItem.getSubType()) && feedItem.getSubType().equalsIgnoreCase("achievement")){
                        holder.ivHashtag.setImageResource(R.drawable.achievement24);
                    }
                    break;
                case "activity":
                    holder.tvHashtag.setTextColor(ContextCompat.getColor(context, R.color.dodger_blue));
                    // The meditation test mixes && and || without outer brackets; Java reads it as
                    // (feed activity set and containing "meditation") or (meal type set and
                    // containing "meditation").
                    if(feedItem.getFeedActivity()!=null&&feedItem.getFeedActivity().toLowerCase().contains("meditation")||(feedItem. getMealType() != null && feedItem.getMealType().toLowerCase().contains("meditation"))){
                        holder.ivHashtag.setImageResource(R.drawable.meditation20);
                    }
                    // smallActivityIcon always sets an image, falling back to a generic activity
                    // icon, so the item's name decides the final icon here; a null name is passed
                    // as an empty string.
                    smallActivityIcon(feedItem.getName() != null ? feedItem.getName() : "",holder.ivHashtag);
                    break;
                default:
                    holder.llHashtag.setVisibility(View.GONE);
                    break;
            }
            // Runs after the type switch, so play and Pro origins end with the play icon and the
            // dodger_blue tag color whatever the type chose.
            if(feedItem.getLogFrom()!=null&&(feedItem.getLogFrom().equalsIgnoreCase("play")||feedItem.getLogFrom().equalsIgnoreCase("playposedetection")||feedItem.getLogFrom().equalsIgnoreCase("goqiipro"))) {
                holder.ivHashtag.setImageResource(R.drawable.play_icon_feed);
                holder.tvHashtag.setTextColor(ContextCompat.getColor(context, R.color.dodger_blue));
            }

        }

        // Written even when the label view was hidden above, so the view holds this item's label
        // and not a recycled one; a null label shows as empty.
        holder.tv_textOnImage.setText(displaySource);

    }


    /**
     * Supplies the friend name for the card header; setFriendFeedsHeader sets tv_header from its
     * result.
     */
    public static String getName(String actualName) {
        String name = actualName;

        if (!TextUtils.isEmpty("")) {
            name = "";
        }
        return name;
    }

    /**
     * Like count: null or "0" hides the like text and the received row; anything else gets a
     * singular or plural noun, so "1" gives "1 Like" and "5" gives "5 Likes", with Upvote/Upvotes
     * for habit discussions. Counts are compared as strings, so callers such as
     * setFriendCommonData and setLikeData trim them and default them to "0" first.
     */
    public static void handleGotLikeCommentView(String likeCount,String commentCount, FeedViewHolder holder,FeedsModel feedsModel) {
        if( likeCount !=null && !likeCount.equalsIgnoreCase("0") ){
            if(!TextUtils.isEmpty(feedsModel.getSubType())&& feedsModel.getSubType().equalsIgnoreCase("habitdiscussion")) {
                likeCount = likeCount + ((likeCount.equalsIgnoreCase("0") || likeCount.equalsIgnoreCase("1"))?" Upvote":" Upvotes");
                if( likeCount.startsWith("0 Upvote"))
                    likeCount = "Upvote";
            }else {
                likeCount = likeCount + ((likeCount.equalsIgnoreCase("0") || likeCount.equalsIgnoreCase("1"))?" Like":" Likes");
                if( likeCount.startsWith("0 Like"))
                    likeCount = "Like";

            }
            holder.ll_gotLikesComments.setVisibility(View.VISIBLE);
            holder.tv_feedLikeCount.setVisibility(View.VISIBLE);
            holder.tv_feedLikeCount.setText(likeCount);
        }
        else {
            // For a null count the like text is set to null, which a TextView shows as empty; for
            // "0" the text stays "0" but the view is gone.
            holder.ll_gotLikesComments.setVisibility(View.GONE);
            holder.tv_feedLikeCount.setVisibility(View.GONE);
            holder.tv_feedLikeCount.setText(likeCount);
        }

        // The comment side only turns views on: a zero or null comment count leaves the comment
        // text, the received row and the dot as they were, so this relies on
        // resetViewsOfFeedViewHolder having hidden them earlier in the bind. Habit discussions use
        // Reply/Replies.
        if( commentCount !=null && !commentCount.equalsIgnoreCase("0")){
            if(!TextUtils.isEmpty(feedsModel.getSubType())&& feedsModel.getSubType().equalsIgnoreCase("habitdiscussion")) {
                commentCount = commentCount + ((commentCount.equalsIgnoreCase("0") || commentCount.equalsIgnoreCase("1"))?" Reply":" Replies");
                if( commentCount.startsWith("0 Reply"))
                    commentCount = "Reply";
            }else {
                commentCount = commentCount + ((commentCount.equalsIgnoreCase("0") || commentCount.equalsIgnoreCase("1"))?" Comment":" Comments");
                if( commentCount.startsWith("0 Comment"))
                    commentCount = "Comment";

            }

            holder.ll_gotLikesComments.setVisibility(View.VISIBLE);
            holder.tv_feedCommentCount.setVisibility(View.VISIBLE);
            holder.tv_feedCommentCount.setText(commentCount);
        }
        // The dot between the two counts appears only when the like text and the comment text are
        // both visible; it is not hidden here.
        if(holder.tv_feedLikeCount.getVisibility()==View.VISIBLE&&holder.tv_feedCommentCount.getVisibility()==View.VISIBLE){
            holder.viewLikeCommentCountDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the activity description in one of two places. When the item asks to show its
     * description, the editable phoneGpsDesc field is styled bold at 14 sp and filled with the
     * activity description, or given a "How do you feel?" hint for play origins, and
     * phoneGpsLayout is shown. Otherwise tv_description shows the localized activity description,
     * falling back to adittionalId when that is non-empty.
     */
    public static void showdescriptionTask(FeedsModel feedItem, FeedViewHolder holder, Context context,String adittionalId) {
        if(feedItem.isShowDescription()){
            Typeface typeface = ResourcesCompat.getFont(context ,R.font.opensans_bold);
            // The text appearance is applied before the typeface and size, because
            // setTextAppearance takes those values from the style and calling it afterwards could
            // replace them.
            TextViewCompat.setTextAppearance(holder.phoneGpsDesc, R.style.CardViewDescription);
            holder.phoneGpsDesc.setTypeface(typeface);
            // TextView.setTextSize with a bare float uses scaled pixels, so this is 14 sp and
            // overrides the size from the style applied above.
            holder.phoneGpsDesc.setTextSize(14);
            if (!TextUtils.isEmpty(feedItem.getActDescription())) {
                holder.phoneGpsDesc.setText(feedItem.getActDescription());
            } else {
                // Only play origins get the hint when the description is empty; for other origins
                // the field keeps its current text and hint. getLogFrom must be non-null on this
                // path.
                if(feedItem.getLogFrom().equalsIgnoreCase("playposedetection")||feedItem.getLogFrom().equalsIgnoreCase("play")){
                    holder.phoneGpsDesc.setHint("How do you feel?");
                }
            }
            holder.phoneGpsLayout.setVisibility(View.VISIBLE);
            // tv_description also receives the style and bold face here, though this branch
            // changes neither its text nor its visibility.
            TextViewCompat.setTextAppearance(holder.tv_description, R.style.CardViewDescription);
            holder.tv_description.setTypeface(typeface);
        }else {
            // Without the editable row, the activity description wins, then the adittionalId text;
            // if both are empty tv_description keeps its prior visibility, which after the reset
            // is gone.
            if (!TextUtils.isEmpty(feedItem.getActDescription())) {
                holder.tv_description.setVisibility(View.VISIBLE);
                holder.tv_description.setText(CommonMethods.getLocalizedString(context, feedItem.getActDescription()));
            }else if(!TextUtils.isEmpty(adittionalId)) {
                holder.tv_description.setVisibility(View.VISIBLE);
                holder.tv_description.setText(CommonMethods.getLocalizedString(context, adittionalId));
            }
        }
    }

    /**
     * Maps a lower-cased activity name to a small drawable and always sets one: several spellings
     * share an icon, such as "walk"/"walking", "cycle"/"cycling" and "rope jump"/"jump rope", and
     * anything unlisted, including an empty string, gets activity24. activity must be non-null.
     */
    public static void smallActivityIcon(String activity,ImageView setDrawable) {
        int resId;
        // Keys below must be written in lower case, because the input is lower-cased before
        // matching.
        switch (activity.toLowerCase()){

            case "yoga":
                resId = R.drawable.ic_band_yoga;
                break;
            case "cycling":
            case "cycle":
                resId = R.drawable.ic_band_cycling_selected;
                break;
            case "workout":
                resId = R.drawable.activity24;
                break;
            case "walking":
            case "walk":
                resId = R.drawable.ic_walk_selected;
                break;
            case "soccer":
                resId = R.drawable.ic_band_soccer;
                break;
            case "badminton":
                resId = R.drawable.ic_band_badminton;
                break;
            case "volleyball":
                resId = R.drawable.ic_band_volleyball;
                break;
            case "table tennis":
            case "table_tennis":
                resId = R.drawable.ic_band_table_tennis;
                break;
            case "aerobics":
                resId = R.drawable.ic_band_aerobics;
                break;
            case "dance":
            case "dancing":
                resId = R.drawable.ic_band_dance;
                break;
            case "pushup":
                resId = R.drawable.pushup_icn;
                break;
            case "tennis":
                resId = R.drawable.ic_band_tennis;
                break;
            case "sit-ups":
                resId = R.drawable.ic_band_sit_ups;
                break;
            case "climb":
            case "climbing":
                resId = R.drawable.ic_band_climb;
                break;
            case "rope jump":
            case "jump rope":
                resId = R.drawable.ic_band_rope_jump;
                break;
            case "relaxation":
                resId = R.drawable.ic_band_relax;
                break;
            case "basketball":
                resId = R.drawable.ic_band_basketball;
                break;
            case "cricket":
                resId = R.drawable.ic_band_cricket;
                break;
            case "run":
                resId = R.drawable.activity20;
                break;
            default:
                resId = R.drawable.activity24;
        }
        setDrawable.setImageResource(resId);
    }

    /**
     * Chooses between the single banner image and the multi-image pager by the item's feed-images
     * value: empty means setBannerImage picks and loads a stock picture into iv_feedImage;
     * non-empty shows the pager, which this method does not fill. Every caller in this file passes
     * the holder's own iv_feedImage and feed_viewPager.
     */
    public static void setBanner(Context context ,ImageView iv_feedImage,FeedsModel feedData,ViewPager feed_viewPager ,FeedViewHolder holder) {
        if( TextUtils.isEmpty(feedData.getFeedImages()))
        {
            setBannerImage(context,feedData,iv_feedImage ,holder);
            iv_feedImage.setVisibility(View.VISIBLE);
            feed_viewPager.setVisibility(View.GONE);
        }

        else
        {
            iv_feedImage.setVisibility(View.GONE);
            feed_viewPager.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Chooses the card's description by activity type and sub-type, then shows tv_description only
     * if the result is non-empty; an empty result leaves the view as the reset left it. The first
     * block covers food and support by substring, the second overrides for accomplishment,
     * generated feed and play items, and the sub-type block overrides all of them.
     */
    public static void setFriendsFeedsDescription(Context context, FeedViewHolder holder, FeedsModel feedItem) {
        String description = "";

        // Skipped food gets no description; otherwise the feed activity, or the item name when it
        // is shown as a social feed. getFeedActivity must be non-null for the skipped test.
        if( feedItem.getActivityType()!=null&& feedItem.getActivityType().contains("food")) {
            if( feedItem.getFeedActivity().trim().equalsIgnoreCase("skipped"))
                description="";
            else  {
                description = feedItem.getFeedActivity();
                if( feedItem.isShowAsSocialFeed()){
                    description = feedItem.getName();
                }
            }
        }
        else if( feedItem.getActivityType()!=null&& feedItem.getActivityType().contains("support")) {
            // Support items prefer the donation text and fall back to the feed activity when it is
            // null or empty.
            description = feedItem.getDonationText();
            if( description == null || description.length() == 0)
                description = feedItem.getFeedActivity();
        } else {
            description ="";
        }
        // Style and regular font are applied on every call, even when no text follows, which also
        // replaces a bold face left on a recycled card by showdescriptionTask.
        Typeface typeface = ResourcesCompat.getFont(context ,R.font.opensans_regular);
        TextViewCompat.setTextAppearance(holder.tv_description, R.style.CardViewDescription);
        holder.tv_description.setTypeface(typeface);
        // Accomplishment and generated feeds use donation text, or the feed activity when that is
        // empty. These tests are whole-string (case-insensitive), unlike the substring tests
        // above.
        if( feedItem.getActivityType()!=null&& feedItem.getActivityType().equalsIgnoreCase("accomplishment")){
            description = feedItem.getDonationText();
            if( TextUtils.isEmpty(description) )
                description = feedItem.getFeedActivity();

        }
        else if( feedItem.getActivityType()!=null&& feedItem.getActivityType().equalsIgnoreCase("generatedfeed")){
            description = feedItem.getDonationText();
            if( TextUtils.isEmpty(description) )
                description = feedItem.getFeedActivity();

        }
        else if(!TextUtils.isEmpty(feedItem.getAdditionalId())&&feedItem.getLogFrom()!=null&&(feedItem.getLogFrom().equalsIgnoreCase("play")||feedItem.getLogFrom().equalsIgnoreCase("playposedetection"))) {
            VideoDataModel additionalIdModel = new Gson().fromJson(feedItem.getAdditionalId(), VideoDataModel.class);
            description =additionalIdModel.getActivityText();
        }

        // Sub-types containing MOMENTS, beforeAfter or steps (case-sensitive substrings) override
        // everything above: the name first, replaced by the donation text if non-null, else by the
        // feed activity if non-null. These tests check only for null, so an empty donation text
        // still wins and leaves nothing to show.
        if( feedItem.getSubType()!=null&& (feedItem.getSubType().contains("MOMENTS") || feedItem.getSubType().contains("beforeAfter") || feedItem.getSubType().contains("steps"))){
            description = feedItem.getName();
            if( feedItem.getDonationText() != null)
                description = feedItem.getDonationText();
            else if( feedItem.getFeedActivity() != null)
                description = feedItem.getFeedActivity();
        }

        if( description != null && description.length() > 0){
            holder.tv_description.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(feedItem.getTagDescription())) {
                String tagDescription = feedItem.getTagDescription();
                // When tag markup exists it is rendered as HTML with clickable links in place of
                // the plain description. The app's custom link scheme is first rewritten to the
                // in-app link prefix that makeLinkClickable recognises and routes to
                // TransparentActivity; the whole string then goes through getLocalizedString.
                setTextViewHTML(holder.tv_description,CommonMethods.getLocalizedString(context, tagDescription.replace("goqiiapp://","https://feedlinks.example/app/")),context);
            }else {
                holder.tv_description.setText(CommonMethods.getLocalizedString(context, description));
            }

        }
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range with the same flags. On click an
     * empty URL does nothing, a URL containing the in-app link prefix is logged and sent as the
     * data Uri of an Intent for TransparentActivity, and any other URL is opened with ACTION_VIEW
     * using the captured context.
     */
    public static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final Context context)
    {
        // Start, end and flags are read before anything changes, because once the URLSpan is
        // removed its positions can no longer be queried.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                String link = span.getURL();
                if (!TextUtils.isEmpty(link)) {
                    // in-app links open through the transparent router activity
                    if(link.contains("https://feedlinks.example/app/")){
                        CommonMethods.printLog("d","PersonTag",link);
                        Intent intent = new Intent(context, TransparentActivity.class);
                        intent.setData(Uri.parse(link));
                        context.startActivity(intent);
                    }else {
                        Intent link1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        context.startActivity(link1);
                    }
                }
            }
        };
        // The new span is attached before the old one is removed; the text itself is untouched,
        // only the span that handles the tap changes.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses html with Html.fromHtml, copies it into a SpannableStringBuilder so spans can be
     * replaced, converts each URLSpan through makeLinkClickable and sets the result.
     */
    public static void setTextViewHTML(TextView text, String html, Context context)
    {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // getSpans returns an array, so removing spans inside the loop below does not disturb the
        // iteration.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls) {
            makeLinkClickable(strBuilder, span,context);
        }
        text.setText(strBuilder);
        // LinkMovementMethod dispatches taps to ClickableSpans; without it the links would render
        // but not respond.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets labels, icons and colors of the like and comment buttons from the item's own state.
     * Habit discussions use the R.string.dscss and R.string.pvt labels and upvote icons; other
     * items use the comment label and "Like". A comment-by-me of "true" (any case) and a
     * liked-by-me containing "y" in any case, e.g. "Y" or "yes", select the filled icon and the
     * parrot color. Both texts start as coal, so a reused card returns to the unfilled look.
     */
    public static void setLikeAndCommentImage( Context context ,  FeedViewHolder holder, FeedsModel feedItem) {
        holder.tvComment.setTextColor(ContextCompat.getColor(context, R.color.coal));
        holder.tvComment.setTextColor(ContextCompat.getColor(context, R.color.coal));
        if(!TextUtils.isEmpty(feedItem.getSubType())&& feedItem.getSubType().equalsIgnoreCase("habitdiscussion")) {
            holder.tvComment.setText(R.string.dscss);
            holder.tvLike.setText(R.string.pvt);

        }else {
            holder.tvComment.setText(R.string.label_comment);
            holder.tvLike.setText("Like");
        }
        if (feedItem.getCommentByMe() != null && feedItem.getCommentByMe().equalsIgnoreCase("true")) {
            holder.ivComment.setImageResource(R.drawable.commentblackfill);
            holder.tvComment.setTextColor(ContextCompat.getColor(context, R.color.parrot));
        } else {
            holder.ivComment.setImageResource(R.drawable.commentblack);
        }

        holder.tvLike.setTextColor(ContextCompat.getColor(context, R.color.coal));
        if (feedItem.getLikedByMe() != null && feedItem.getLikedByMe().toLowerCase().contains("y")) {
            if(!TextUtils.isEmpty(feedItem.getSubType())&& feedItem.getSubType().equalsIgnoreCase("habitdiscussion"))
                holder.ivLike.setImageResource(R.drawable.upvoted);
            else
                holder.ivLike.setImageResource(R.drawable.likeblackfill);
            holder.tvLike.setTextColor(ContextCompat.getColor(context, R.color.parrot));
        } else {
            if(!TextUtils.isEmpty(feedItem.getSubType())&& feedItem.getSubType().equalsIgnoreCase("habitdiscussion"))
                holder.ivLike.setImageResource(R.drawable.upvote);
            else
                holder.ivLike.setImageResource(R.drawable.likeblack);
        }
    }

    /**
     * Adds blog details to generated-feed cards: read count, minutes to read, a bookmark icon and
     * a "Blog" hashtag row. It returns at once for a null context or item or an empty activity
     * type, and does nothing unless the type is exactly "generatedfeed" (case-sensitive).
     */
    public static void setBlogFeedRelatedStatus(Context context, FeedViewHolder holder, FeedsModel feedItem, int actionFor) {
        if( context == null || feedItem == null|| TextUtils.isEmpty(feedItem.getActivityType()))
            return;
        if( feedItem.getActivityType().equals("generatedfeed")){
            if (feedItem.getBlogRead() > 0) {
                holder.llBlogsReadAction.setVisibility(View.VISIBLE);
                holder.tvBlogsReadCount.setVisibility(View.VISIBLE);
                // One read shows "1 Read"; more shows the count, a space and R.string.red. Zero or
                // negative counts leave the row as the reset left it.
                holder.tvBlogsReadCount.setText(feedItem.getBlogRead() + (feedItem.getBlogRead()<=1?" Read":" " + context.getString(R.string.red)));
            }
            if (feedItem.getMinsToRead() > 0) {
                holder.llBlogsReadAction.setVisibility(View.VISIBLE);
                holder.tvBlogsReadTime.setVisibility(View.VISIBLE);
                // Same pattern for reading time: 1 minute uses R.string.min_read and more uses
                // R.string.mins_red, each after the number and a space.
                holder.tvBlogsReadTime.setText(feedItem.getMinsToRead() + " " + context.getString(feedItem.getMinsToRead()<=1?R.string.min_read:R.string.mins_red));
            }
            // The bookmark icon appears only when the meal type is "blog"; a bookmarked-by-me
            // value of "Y" (any case) selects the filled icon, anything else the outline.
            if(!TextUtils.isEmpty(feedItem.getMealType()) && feedItem.getMealType().equalsIgnoreCase("blog")) {
                holder.ivBookmark.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(feedItem.getBookmarkedByMe())&&(feedItem.getBookmarkedByMe().equalsIgnoreCase("Y"))) {
                    holder.ivBookmark.setImageResource(R.drawable.bookmark_fill);
                }
                else {
                    holder.ivBookmark.setImageResource(R.drawable.bookmark_line);
                }
            }
            // A feed type of "blog" forces the hashtag row on with the post icon, the tag "Blog"
            // and " | " plus the display date. setFriendCommonData calls this after
            // setFriendFeedSourceBar, so these values replace what that step put in the row.
            if(!TextUtils.isEmpty(feedItem.getFeedType()) && feedItem.getFeedType().equalsIgnoreCase("blog")) {
                holder.llHashtag.setVisibility(View.VISIBLE);
                holder.ivHashtag.setImageResource(R.drawable.post_icon);
                holder.ivHashtag.setVisibility(View.VISIBLE);
                holder.tvHashtag.setText("Blog");
                holder.tvHashtag.setVisibility(View.VISIBLE);
                holder.tvHashtagOtherMessage.setText(" | " + UnitDateTime.getDisplayDateTimeAppointment(context,feedItem.getFeedDate()));
                holder.tvHashtagOtherMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks a stock banner for an item without its own image. The key is the lower-cased name, or
     * the lower-cased meal type when the name is empty; it selects a URL from activityImages,
     * defaulting to its 'other' entry, and loads it with the blog placeholder. Skipped items show
     * the local skipped-meal drawable instead of any URL.
     */
    public static void setBannerImage(Context context, FeedsModel feedItem,ImageView feedImage,FeedViewHolder holder) {
        String name = "";
        // The name is lower-cased so case labels below match regardless of input case; with an
        // empty name the meal type must be non-null.
        if (!TextUtils.isEmpty(feedItem.getName())) {
            name = (feedItem.getName().toLowerCase());
        } else {
            name = (feedItem.getMealType() .toLowerCase());
        }

        String imageUrl = activityImages.getOther();
        // Sizes iv_feedImage and the pager for this item before the picture is chosen and loaded.
        FeedViewHolder.getCenterCrop(context,feedItem,holder);

        CommonMethods.printLog("e","namenamename",name);
        // Several spellings share one picture, e.g. "walk"/"walking", "soccer"/"football",
        // "climb"/"hike" and "run"/"running"; unmatched names keep the 'other' URL.
        switch (name){

            case "yoga":
                imageUrl = activityImages.getYoga();
                break;
            case "cycle":
                imageUrl = activityImages.getCycle();
                break;
            case "workout":
                imageUrl = activityImages.getWorkout();
                break;
            case "weights":
                imageUrl = activityImages.getWeights();
                break;
            case "walk":
            case "walking":
                imageUrl = activityImages.getWalk();
                break;
            case "spinning":
                imageUrl = activityImages.getSpinning();
                break;
            case "soccer":
            case "football":
                imageUrl = activityImages.getSoccer();
                break;
            case "badminton":
                imageUrl = activityImages.getBadminton();
                break;
            case "elliptical":
                imageUrl = activityImages.getElliptical();
                break;
            case "cycling":
                imageUrl = activityImages.getCycle();
                break;
            case "volleyball":
                imageUrl = activityImages.getVolleyball();
                break;
            case "table tennis":
            case "table_tennis":
            case "Table tennis":
            {
                imageUrl = activityImages.getTableTennis();
                CommonMethods.printLog("e","namenamename",activityImages.getTableTennis());
            }
            break;
            case "aerobics":
                imageUrl = activityImages.getAerobics();
                break;
            case "dance":
                imageUrl = activityImages.getDance();
                break;
            case "sit ups":
            case "sit-ups":
                imageUrl = activityImages.getSitUps();
                break;
            case "tennis":
                imageUrl = activityImages.getTennis();
                break;
            case "jump_rope":
            case "rope jump":
            case "jump rope":
                imageUrl = activityImages.getRopeJump();
                break;
            case "run":
            case "running":
                imageUrl = activityImages.getRun();
                break;
            case "squash":
                imageUrl = activityImages.getSquash();
                break;
            case "climb":
            case "hike":
                imageUrl = activityImages.getClimb();
                break;
            case "stairs":
                imageUrl = activityImages.getStairs();
                break;
            case "relaxation":
                imageUrl = activityImages.getRelaxation();
                break;
            case "basketball":
                imageUrl = activityImages.getBasketball();
                break;
            case "guided meditation":
            case "meditation":
                imageUrl = activityImages.getMeditation();
                break;
            case "swimming":
                imageUrl = activityImages.getSwimming();
                break;
            case "cricket":
                imageUrl = activityImages.getCricket();
                break;
            case "cross train":
                imageUrl = activityImages.getCross_train();
                break;
            case "golf":
                imageUrl = activityImages.getGolf();
                break;
            default:
                break;
        }

        // Skipped wins over any activity picture: when either the feed activity or the name is
        // "skipped" (trimmed, any case), the local drawable is shown with center crop and no URL
        // is loaded.
        if(( !TextUtils.isEmpty(feedItem.getFeedActivity())&& feedItem.getFeedActivity().trim().equalsIgnoreCase("skipped")) || ( !TextUtils.isEmpty(feedItem.getName())&& feedItem.getName().trim().equalsIgnoreCase("skipped")))
        {
            feedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            feedImage.setImageResource(R.drawable.skipped_meal_icon);
        }
        else
            ImagesUtils.getImage(context,imageUrl,feedImage,R.drawable.ic_blog_placeholder);

    }

    /**
     * Holds references to every view of a feed card, looked up once by id in the constructor. The
     * static helpers below bind one FeedsModel into it, and resetViewsOfFeedViewHolder must run
     * first on each bind because RecyclerView reuses holders for different items.
     */
    public static class FeedViewHolder extends HomeFeedAdapter.ChildHolder implements ImageDetailView.ImageClickActionListener {
        public final View layout_root_swipable;
        public final View bottomSpace;
        public final View layout_root;
        public final TextView tv_feedCommentCount;
        public final LinearLayout llLike;
        public final LinearLayout llComment;
        public final LinearLayout llShare;
        public ViewPager feed_viewPager;
        public final ImageView iv_left;
        public final ImageView iv_right;
        public final RelativeLayout feedImageLayout;
        public final ImageView iv_feedImage;
        public final ImageView friendButton;
        public final TextView tv_feedLikeCount;
        public final LinearLayout ll_doLikesComments;
        public final LinearLayout ll_gotLikesComments;
        public final PlayerView videoview;
        public final ImageView videoThumbnail;
        public final ImageView iv_feedImage_circular;
        public CirclePageIndicator pagerIndicator;
        public final LinearLayout ll_activity;
        public final LinearLayout ll_friendsComments;
        public final LinearLayout llHashtag;
        public final TextView tvHashtag;
        public final TextView tvHashtagOtherMessage;
        public final View view_hashtagUpperLine;
        public final AppCompatTextView tv_description;
        public final TextView tv_textOnImage;
        public final TextView tv_button1;
        public final TextView tv_button2;
        public final AppCompatTextView tvComment;
        public final ImageView ivShare;
        public final TextView tvShare;
        public final AppCompatTextView tvLike;
        public final RelativeLayout rl_duration;
        public final TextView tvDurationLabel;
        public final RelativeLayout rl_intensity;
        public final TextView tv_duration;
        public final TextView tv_intensity;
        public final RelativeLayout rl_distance;
        public final TextView tv_distance;
        public final LinearLayout llAchievement;
        public final ImageView ivCoach;
        public final TextView tvCoachActivityValue1;
        public final TextView tvCoachActivityValue2;
        public final TextView tvCoachActivityValue3;
        public final RelativeLayout rlCoachActivity1;
        public final RelativeLayout rlCoachActivity2;
        public final RelativeLayout rlCoachActivity3;
        public final TextView tvCoachActivityLabel1;
        public final TextView tvCoachActivityLabel2;
        public final TextView tvCoachActivityLabel3;
        public final TextView tv_label2;
        public final TextView tv_label3;
        public final TextView tvCoachTextOnImage;
        public final TextView tvStreakText;
        public final TextView tvFriendComment;
        public final RelativeLayout rlFriendCommentProfile;
        public final ImageView ivFriendCommentProfile;
        public final TextView tvViewAllComments;
        public final ImageView ivLike;
        public final ImageView ivComment;
        public final View viewLikeCommentCountDot;
        public final LinearLayout llUserAchievementActivity;
        public final ImageView ivHashtag;
        public final RelativeLayout rl_header;
        public final LinearLayout ll_privacy;
        public final ImageView iv_privacy;
        public final RelativeLayout videoLayout;
        public final RelativeLayout rl_actions;
        public final RelativeLayout videoInner;
        public final TextView tv_headerOtherText;
        public final TextView tv_subHeaderOtherText;
        public final TextView tv_header;
        public final ImageView ivHashtagForward;
        public final ImageView ivBookmark;
        public final View view_bottomSpacing;
        public final LinearLayout llBlogsReadAction;
        public final TextView tvBlogsReadCount;
        public final TextView tvBlogsReadTime;
        public final LinearLayout llContribute;
        public final TextView tv_subHeader;
        public final View view_feedImageBottomSpacing;
        public final View view_descriptionBottomSpacing;
        public final View view_descriptionBottomLine;
        public final View view_activityBottomLine;
        public final View view_divider_duration;
        public final View view_divider_intensity;
        public final View view_blogReadBottomSpacing;
        public UploadDescription uploadDescriptionListener;

        public final FrameLayout flJsonViews;
        /**
         * Editable description field that showdescriptionTask styles and fills;
         * setFriendFeedSourceBar hides its row, phoneGpsLayout, at the start of every bind.
         */
        public EditText phoneGpsDesc;
        public ImageView phoneGpsDrawable;
        public LinearLayout phoneGpsLayout;
        public final GalriDexButton updateBtn;
        public final LinearLayout llUpdateInfo;
        public final ImageView ivInfo;
        public final TextView tvInfoMsg;
        public final FrameLayout fl_feedImage;
        /**
         * Shared by every holder; created by the first resetViewsOfFeedViewHolder call and reused
         * afterwards. DecimalFormat applies only the last grouping interval of its pattern, so
         * this groups digits in threes, e.g. 1234567 formats as 1,234,567.
         */
        public static DecimalFormat df;
        public final GalriDexTextView videoDuration;
        public final ImageView muteUnMute;


        /**
         * Looks each field up by id in the inflated card. findViewById returns null for ids the
         * layout lacks; resetViewsOfFeedViewHolder null-checks every view, while the binding
         * methods use the views directly.
         */
        public FeedViewHolder(View view) {
            super(view);
            layout_root_swipable = view.findViewById(R.id.layout_root_swipable);
            bottomSpace = view.findViewById(R.id.bottomSpace);
            ll_privacy = (LinearLayout) view.findViewById(R.id.ll_privacy);
            iv_privacy = (ImageView) view.findViewById(R.id.iv_privacy);
            layout_root = view.findViewById(R.id.layout_root);
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            phoneGpsDesc = (EditText) view.findViewById(R.id.edit_desc_txt);
            phoneGpsDrawable= (ImageView) view.findViewById(R.id.edit_drawable);
            phoneGpsLayout = (LinearLayout) view.findViewById(R.id.edit_desc_layout);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
            feedImageLayout = (RelativeLayout) view.findViewById(R.id.feedImageLayout);
            feed_viewPager = (ViewPager) view.findViewById(R.id.feed_viewpager);
            iv_feedImage = (ImageView) view.findViewById(R.id.iv_feedImage);
            tv_feedLikeCount = (TextView) view.findViewById(R.id.tv_feedLikeCount);
            tv_feedCommentCount = (TextView) view.findViewById(R.id.tv_feedCommentCount);
            ll_doLikesComments = (LinearLayout) view.findViewById(R.id.ll_doLikesComments);
            ll_gotLikesComments = (LinearLayout) view.findViewById(R.id.ll_gotLikesComments);
            ll_activity = (LinearLayout) view.findViewById(R.id.ll_activity);
            ll_friendsComments = (LinearLayout) view.findViewById(R.id.ll_friendsComments);
            videoview = (PlayerView) view.findViewById(R.id.videoview);
            videoDuration =  view.findViewById(R.id.videoDuration);
            videoThumbnail = (ImageView) view.findViewById(R.id.videoThumbnail);
            muteUnMute= view.findViewById(R.id.muteUnMute);
            iv_feedImage_circular = (ImageView) view.findViewById(R.id.iv_feedImage_circular);
            pagerIndicator = (CirclePageIndicator) view.findViewById(R.id.pagerIndicator);
            tvHashtag = (TextView) view.findViewById(R.id.tvHashtag);
            tvHashtagOtherMessage = (TextView) view.findViewById(R.id.tvHashtagOtherMessage);
            view_hashtagUpperLine = view.findViewById(R.id.view_hashtagUpperLine);
            llHashtag = (LinearLayout)view.findViewById(R.id.llHashtag);
            ivHashtag=(ImageView)view.findViewById(R.id.ivHashtag);
            tv_description = (AppCompatTextView) view.findViewById(R.id.tv_description);
            tv_textOnImage=(TextView) view.findViewById(R.id.tv_textOnImage);
            tv_button1 = (TextView) view.findViewById(R.id.tv_button1);
            tv_button2 = (TextView) view.findViewById(R.id.tv_button2);
            rl_duration = (RelativeLayout) view.findViewById(R.id.rl_duration);
            tvDurationLabel=(TextView)view.findViewById(R.id.tv_label1);
            rl_intensity = (RelativeLayout) view.findViewById(R.id.rl_intensity);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_intensity = (TextView) view.findViewById(R.id.tv_intensity);
            rl_distance = (RelativeLayout) view.findViewById(R.id.rl_distance);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tvComment =  (AppCompatTextView) view.findViewById(R.id.tvComment);
            ivShare = (ImageView) view.findViewById(R.id.ivShare);
            tvShare = (TextView) view.findViewById(R.id.tvShare);
            tvLike =  (AppCompatTextView) view.findViewById(R.id.tvLike);
            llContribute = (LinearLayout) view.findViewById(R.id.llContribute);
            llLike=(LinearLayout)view.findViewById(R.id.llLike);
            llComment=(LinearLayout)view.findViewById(R.id.llComment);
            llShare=(LinearLayout)view.findViewById(R.id.llShare);
            tv_label2 = (TextView) view.findViewById(R.id.tv_label2);
            tv_label3 = (TextView) view.findViewById(R.id.tv_label3);
            view_divider_duration = view.findViewById(R.id.view_divider_duration);
            view_divider_intensity = view.findViewById(R.id.view_divider_intensity);
            friendButton = (ImageView) view.findViewById(R.id.friendButton);
            llAchievement = (LinearLayout) view.findViewById(R.id.llAchievement);
            ivCoach = (ImageView) view.findViewById(R.id.ivCoach);
            tvCoachActivityValue1 = (TextView) view.findViewById(R.id.tvCoachActivityValue1);
            tvCoachActivityValue2 = (TextView) view.findViewById(R.id.tvCoachActivityValue2);
            tvCoachActivityValue3 = (TextView) view.findViewById(R.id.tvCoachActivityValue3);
            rlCoachActivity1 = (RelativeLayout) view.findViewById(R.id.rlCoachActivity1);
            rlCoachActivity2 = (RelativeLayout) view.findViewById(R.id.rlCoachActivity2);
            rlCoachActivity3 = (RelativeLayout) view.findViewById(R.id.rlCoachActivity3);
            tvCoachActivityLabel1 = (TextView) view.findViewById(R.id.tvCoachActivityLabel1);
            tvCoachActivityLabel2 = (TextView) view.findViewById(R.id.tvCoachActivityLabel2);
            tvCoachActivityLabel3 = (TextView) view.findViewById(R.id.tvCoachActivityLabel3);
            tvCoachTextOnImage = (TextView) view.findViewById(R.id.tvCoachTextOnImage);
            tvStreakText = (TextView) view.findViewById(R.id.tvStreakText);
            tvFriendComment = (TextView) view.findViewById(R.id.tvFriendComment);
            rlFriendCommentProfile = (RelativeLayout) view.findViewById(R.id.rlFriendCommentProfile);
            ivFriendCommentProfile = (ImageView) view.findViewById(R.id.ivFriendCommentProfile);
            tvViewAllComments= (TextView) view.findViewById(R.id.tvViewAllComments);
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            ivComment = (ImageView) view.findViewById(R.id.ivComment);
            llUserAchievementActivity = (LinearLayout) view.findViewById(R.id.llUserAchievementActivity);
            rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
            videoLayout = (RelativeLayout) view.findViewById(R.id.videoLayout);
            rl_actions = (RelativeLayout) view.findViewById(R.id.rl_actions);
            videoInner = (RelativeLayout) view.findViewById(R.id.videoInner);
            tv_headerOtherText = (TextView) view.findViewById(R.id.tv_headerOtherText);
            tv_header = (TextView) view.findViewById(R.id.tv_header);
            tv_subHeaderOtherText = (TextView) view.findViewById(R.id.tv_subHeaderOtherText);
            ivHashtagForward = (ImageView) view.findViewById(R.id.ivHashtagForward);
            ivBookmark =(ImageView)view.findViewById(R.id.ivBookmark);
            llBlogsReadAction = (LinearLayout)view.findViewById(R.id.llBlogsReadAction);
            tvBlogsReadCount = (TextView) view.findViewById(R.id.tvBlogsReadCount);
            tvBlogsReadTime = (TextView) view.findViewById(R.id.tvBlogsReadTime);
            view_bottomSpacing = view.findViewById(R.id.view_bottomSpacing);
            llUpdateInfo= view.findViewById(R.id.llUpdateInfo);
            ivInfo= view.findViewById(R.id.ivInfo);
            tvInfoMsg= view.findViewById(R.id.tvInfoMsg);
            updateBtn= view.findViewById(R.id.updateBtn);
            fl_feedImage= view.findViewById(R.id.fl_feedImage);
            view_feedImageBottomSpacing = view.findViewById(R.id.view_feedImageBottomSpacing);
            view_descriptionBottomSpacing = view.findViewById(R.id.view_descriptionBottomSpacing);
            view_activityBottomLine = view.findViewById(R.id.view_activityBottomLine);
            view_descriptionBottomLine = view.findViewById(R.id.view_descriptionBottomLine);
            view_blogReadBottomSpacing = view.findViewById(R.id.view_blogReadBottomSpacing);
            viewLikeCommentCountDot = view.findViewById(R.id.viewLikeCommentCountDot);
            tv_subHeader = (TextView) view.findViewById(R.id.tv_subHeader);
            flJsonViews= view.findViewById(R.id.flJsonViews);
            // Made clickable with LinkMovementMethod here so the ClickableSpans later set by
            // setTextViewHTML respond to taps.
            tv_description.setClickable(true);
            tv_description.setMovementMethod (LinkMovementMethod.getInstance());
        }


        /**
         * Returns a reused holder to a blank state: hides the optional rows, headers, stat
         * columns, dividers, spacers and hashtag parts, clears the feed image and creates df if
         * needed. Later steps only turn on what their item needs, so any view not hidden here
         * keeps the previous item's state unless a later step sets it.
         */
        public static void resetViewsOfFeedViewHolder(FeedViewHolder holder) {
            // Each view is null-checked because findViewById may have returned null when the
            // inflated layout lacks that id.
            if( holder.iv_left!=null)
                holder.iv_left.setVisibility(View.GONE);
            if( holder.iv_right!=null)
                holder.iv_right.setVisibility(View.GONE);
            if( holder.llLike!=null)
                holder.llLike.setVisibility(View.GONE);
            if( holder.llComment!=null)
                holder.llComment.setVisibility(View.GONE);
            if( holder.llShare!=null)
                holder.llShare.setVisibility(View.GONE);
            if( holder.feedImageLayout!=null)
                holder.feedImageLayout.setVisibility(View.GONE);
            if( holder.videoLayout!=null)
                holder.videoLayout.setVisibility(View.GONE);
            if( holder.iv_feedImage_circular!=null)
                holder.iv_feedImage_circular.setVisibility(View.GONE);
            if( holder.tv_feedLikeCount!=null)
                holder.tv_feedLikeCount.setVisibility(View.GONE);
            if( holder.tv_feedCommentCount!=null)
                holder.tv_feedCommentCount.setVisibility(View.GONE);
            if( holder.ll_doLikesComments!=null)
                holder.ll_doLikesComments.setVisibility(View.GONE);
            if( holder.ll_gotLikesComments!=null)
                holder.ll_gotLikesComments.setVisibility(View.GONE);
            if( holder.rl_duration!=null)
                holder.rl_duration.setVisibility(View.GONE);
            if( holder.rl_intensity!=null)
                holder.rl_intensity.setVisibility(View.GONE);
            if( holder.rl_distance!=null)
                holder.rl_distance.setVisibility(View.GONE);
            if( holder.tv_duration!=null)
                holder.tv_duration.setVisibility(View.GONE);
            if( holder.tv_intensity!=null)
                holder.tv_intensity.setVisibility(View.GONE);
            if( holder.tv_distance!=null)
                holder.tv_distance.setVisibility(View.GONE);
            if( holder.view_divider_duration!=null)
                holder.view_divider_duration.setVisibility(View.GONE);
            if( holder.view_divider_intensity!=null)
                holder.view_divider_intensity.setVisibility(View.GONE);
            if( holder.rl_actions!=null)
                holder.rl_actions.setVisibility(View.GONE);
            if( holder.rl_header!=null)
                holder.rl_header.setVisibility(View.GONE);
            if( holder.tv_header!=null)
                holder.tv_header.setVisibility(View.GONE);
            if( holder.tv_subHeader!=null)
                holder.tv_subHeader.setVisibility(View.GONE);
            if( holder.tv_headerOtherText!=null)
                holder.tv_headerOtherText.setVisibility(View.GONE);
            if( holder.tv_subHeaderOtherText!=null)
                holder.tv_subHeaderOtherText.setVisibility(View.GONE);
            if( holder.tv_description!=null)
                holder.tv_description.setVisibility(View.GONE);
            if( holder.ll_activity!=null)
                holder.ll_activity.setVisibility(View.GONE);
            if( holder.ll_friendsComments!=null)
                holder.ll_friendsComments.setVisibility(View.GONE);
            if( holder.tv_textOnImage!=null)
                holder.tv_textOnImage.setVisibility(View.GONE);
            if( holder.tv_button1!=null)
                holder.tv_button1.setVisibility(View.GONE);
            if( holder.tv_button2!=null)
                holder.tv_button2.setVisibility(View.GONE);
            if( holder.view_feedImageBottomSpacing!=null)
                holder.view_feedImageBottomSpacing.setVisibility(View.GONE);
            if( holder.view_descriptionBottomSpacing!=null)
                holder.view_descriptionBottomSpacing.setVisibility(View.GONE);
            if( holder.view_descriptionBottomLine!=null)
                holder.view_descriptionBottomLine.setVisibility(View.GONE);
            if( holder.view_activityBottomLine!=null)
                holder.view_activityBottomLine.setVisibility(View.GONE);
            if( holder.view_bottomSpacing!=null)
                holder.view_bottomSpacing.setVisibility(View.GONE);
            if( holder.ll_privacy!=null)
                holder.ll_privacy.setVisibility(View.GONE);
            if( holder.llAchievement!=null)
                holder.llAchievement.setVisibility(View.GONE);
            if( holder.llUserAchievementActivity!=null)
                holder.llUserAchievementActivity.setVisibility(View.GONE);
            if( holder.ivCoach!=null)
                holder.ivCoach.setVisibility(View.GONE);
            if( holder.tvCoachTextOnImage!=null)
                holder.tvCoachTextOnImage.setVisibility(View.GONE);
            if( holder.tvStreakText!=null)
                holder.tvStreakText.setVisibility(View.GONE);
            if( holder.rlCoachActivity1!=null)
                holder.rlCoachActivity1.setVisibility(View.GONE);
            if( holder.rlCoachActivity2!=null)
                holder.rlCoachActivity2.setVisibility(View.GONE);
            if( holder.rlCoachActivity3!=null)
                holder.rlCoachActivity3.setVisibility(View.GONE);
            if( holder.tvCoachActivityValue1!=null)
                holder.tvCoachActivityValue1.setVisibility(View.GONE);
            if( holder.tvCoachActivityLabel1!=null)
                holder.tvCoachActivityLabel1.setVisibility(View.GONE);
            if( holder.tvCoachActivityValue2!=null)
                holder.tvCoachActivityValue2.setVisibility(View.GONE);
            if( holder.tvCoachActivityLabel2!=null)
                holder.tvCoachActivityLabel2.setVisibility(View.GONE);
            if( holder.tvCoachActivityValue3!=null)
                holder.tvCoachActivityValue3.setVisibility(View.GONE);
            if( holder.tvCoachActivityLabel3!=null)
                holder.tvCoachActivityLabel3.setVisibility(View.GONE);
            if( holder.llHashtag!=null)
                holder.llHashtag.setVisibility(View.GONE);
            if( holder.ivHashtag!=null)
                holder.ivHashtag.setVisibility(View.GONE);
            if( holder.tvHashtag!=null)
                holder.tvHashtag.setVisibility(View.GONE);
            if( holder.tvHashtagOtherMessage!=null)
                holder.tvHashtagOtherMessage.setVisibility(View.GONE);
            if( holder.llShare!=null)
                holder.llShare.setVisibility(View.GONE);
            if( holder.tvViewAllComments!=null)
                holder.tvViewAllComments.setVisibility(View.GONE);
            if( holder.view_hashtagUpperLine!=null)
                holder.view_hashtagUpperLine.setVisibility(View.GONE);
            if( holder.ivHashtagForward!=null)
                holder.ivHashtagForward.setVisibility(View.GONE);
            if( holder.ivBookmark!=null)
                holder.ivBookmark.setVisibility(View.GONE);
            if( holder.llBlogsReadAction!=null)
                holder.llBlogsReadAction.setVisibility(View.GONE);
            if( holder.tvBlogsReadCount!=null)
                holder.tvBlogsReadCount.setVisibility(View.GONE);
            if( holder.tvBlogsReadTime!=null)
                holder.tvBlogsReadTime.setVisibility(View.GONE);
            if( holder.llContribute!=null)
                holder.llContribute.setVisibility(View.GONE);
            if( holder.view_blogReadBottomSpacing!=null)
                holder.view_blogReadBottomSpacing.setVisibility(View.GONE);
            if( holder.viewLikeCommentCountDot!=null)
                holder.viewLikeCommentCountDot.setVisibility(View.GONE);
            if( holder.flJsonViews!=null)
                holder.flJsonViews.setVisibility(View.GONE);
            if(df==null){
                df= new DecimalFormat("##,##,###");
            }
            // The drawable is cleared as well as hidden, so a recycled card keeps no picture from
            // the previous item.
            if (holder.iv_feedImage != null) {
                holder. iv_feedImage.setVisibility(View.GONE);
                holder. iv_feedImage .setImageDrawable(null);
            }

        }

        /**
         * Runs last in a bind and reads the visibilities left by the earlier steps to decide
         * spacers and separator lines, so changing any step's visibilities changes the spacing.
         * Rules apply in order and later ones override earlier ones, e.g. the hashtag rule hides
         * the image-bottom spacer the description rule may have shown. Finally it shows the
         * profile badge when the item has one.
         */
        public static void handleCommonViews(Context context, FeedViewHolder holder, FeedsModel feedData) {
            // Bottom spacing appears when there is an image or a description but no action row,
            // like/comment row or friends' comments below it.
            if( (holder.feedImageLayout.getVisibility() == View.VISIBLE || holder.tv_description.getVisibility()==View.VISIBLE )&& (holder.rl_actions.getVisibility()==View.GONE && holder.ll_doLikesComments.getVisibility()==View.GONE&& holder.ll_friendsComments.getVisibility()==View.GONE)) {
                holder.view_bottomSpacing.setVisibility(View.VISIBLE);
            }
            // When either like/comment row is present, the activity bottom line is hidden.
            if( holder.ll_gotLikesComments.getVisibility()==View.VISIBLE|| holder.ll_doLikesComments.getVisibility()==View.VISIBLE){
                holder.view_activityBottomLine.setVisibility(View.GONE);
            }
            // With stats shown, a line goes under them when neither description, text-on-image nor
            // image is visible; with a description it also gets the description spacer.
            if( holder.ll_activity.getVisibility() == View.VISIBLE   ) {
                if( (holder.tv_description.getVisibility() == View.GONE&&holder.tv_textOnImage.getVisibility()==View.GONE&&holder.feedImageLayout.getVisibility()==View.GONE))
                    holder.view_descriptionBottomLine.setVisibility(View.VISIBLE);
                else if(  holder.tv_description.getVisibility() == View.VISIBLE  ) {
                    holder.view_descriptionBottomLine.setVisibility(View.VISIBLE);
                    holder.view_descriptionBottomSpacing.setVisibility(View.VISIBLE);

                }
            }

            // A visible description gets top spacing when an image, circular image or
            // text-on-image is visible, or when the hashtag row is gone; it gets bottom spacing
            // when the activity bottom line is shown.
            if( holder.tv_description.getVisibility()==View.VISIBLE ){
                if( holder.feedImageLayout.getVisibility()==View.VISIBLE||holder.iv_feedImage_circular.getVisibility()==View.VISIBLE||holder.tv_textOnImage.getVisibility()==View.VISIBLE||holder.llHashtag.getVisibility()==View.GONE)
                    holder.view_feedImageBottomSpacing.setVisibility(View.VISIBLE);

                if( holder.view_activityBottomLine.getVisibility()==View.VISIBLE)
                    holder.view_descriptionBottomSpacing.setVisibility(View.VISIBLE);
            }




            // The condition holds whenever the image block is visible and the header is visible or
            // gone (not INVISIBLE). Such an image-only card with no description, stats, like rows
            // or actions loses its bottom spacer.
            if(( holder.feedImageLayout.getVisibility() == View.VISIBLE && holder.rl_header.getVisibility()==View.VISIBLE)||(holder.feedImageLayout.getVisibility() == View.VISIBLE && holder.rl_header.getVisibility()==View.GONE)) {
                if (holder.tv_description.getVisibility() == View.GONE && holder.ll_activity.getVisibility() == View.GONE && holder.ll_doLikesComments.getVisibility() == View.GONE&&holder.ll_gotLikesComments.getVisibility() == View.GONE &&holder.rl_actions.getVisibility() == View.GONE) {
                    holder.view_bottomSpacing.setVisibility(View.GONE);
                }

            }
            // The hashtag row supersedes the text-on-image label and the image-bottom spacer; with
            // no image block, a line is drawn above the row instead.
            if( holder.llHashtag.getVisibility() == View.VISIBLE ){
                holder.tv_textOnImage.setVisibility(View.GONE);
                holder.view_feedImageBottomSpacing.setVisibility(View.GONE);
                if( holder.feedImageLayout.getVisibility() == View.GONE )
                    holder.view_hashtagUpperLine.setVisibility(View.VISIBLE);
            }
            // Stats always get the line below them, whatever the earlier rule decided.
            if( holder.ll_activity.getVisibility() == View.VISIBLE   ) {
                holder.view_descriptionBottomLine.setVisibility(View.VISIBLE);
            }
            if( holder.tv_description.getVisibility() == View.VISIBLE&&holder.llBlogsReadAction.getVisibility()==View.VISIBLE){
                holder.view_descriptionBottomLine.setVisibility(View.VISIBLE);
            }
            // Java binds && before ||, so the blog spacer appears when the blog row is shown
            // without received likes, or when stats and the action row are shown without received
            // likes.
            if(holder.llBlogsReadAction.getVisibility() == View.VISIBLE&&holder.ll_gotLikesComments.getVisibility() == View.GONE||(holder.ll_activity.getVisibility() == View.VISIBLE&& holder.ll_gotLikesComments.getVisibility() == View.GONE&&holder.ll_doLikesComments.getVisibility() == View.VISIBLE)) {
                holder.view_blogReadBottomSpacing.setVisibility(View.VISIBLE);
            }
            // Removes the description spacer when a description is followed directly by both like
            // rows, with no stats, blog row or blog spacer between them.
            if( (holder.tv_description.getVisibility()==View.VISIBLE&& holder.ll_activity.getVisibility() == View.GONE&&holder.llBlogsReadAction.getVisibility()==View.GONE&&holder.view_blogReadBottomSpacing.getVisibility()==View.GONE&&(holder.ll_gotLikesComments.getVisibility() == View.VISIBLE)&&holder.view_descriptionBottomSpacing.getVisibility()==View.VISIBLE&&holder.ll_doLikesComments.getVisibility() == View.VISIBLE)){
                holder.view_descriptionBottomSpacing.setVisibility(View.GONE);
            }
            // An empty profile badge hides the badge area; otherwise its image is loaded into
            // iv_privacy through ImagesUtils.
            if (TextUtils.isEmpty(feedData.getProfileBadge()))
                holder.ll_privacy.setVisibility(View.GONE);
            else {
                holder.ll_privacy.setVisibility(View.VISIBLE);
                ImagesUtils.getImage(context, feedData.getProfileBadge(), holder.iv_privacy);
            }
        }

        /**
         * Entry point for binding one feed item. A null obj leaves the holder untouched, and any
         * exception from any step is caught and logged here, leaving the card part-bound.
         * actionFor 1 to 4 all reach setFriendCommonData; any other value leaves the card reset
         * and blank.
         */
        public static void setFeedCardData(final Context context, final Object obj, final FeedViewHolder holder, final int holderposition, final int actionFor) {
            try {
                if(obj!=null){
                    // Resetting comes first so the type-specific steps below start from hidden
                    // views on a recycled holder.
                    resetViewsOfFeedViewHolder(holder);
                    // The item is stored as the tag of the root and of the like, comment and share
                    // rows, so whatever reads those tags gets the item the view currently shows.
                    if( holder.layout_root!=null)
                        holder.layout_root.setTag(obj);
                    if( holder.llLike!=null)
                        holder.llLike.setTag(obj);
                    if( holder.llComment!=null)
                        holder.llComment.setTag(obj);
                    if( holder.llShare!=null)
                        holder.llShare.setTag(obj);
                    // Color 0 is fully transparent; this undoes the mist background that the
                    // skipped-food path in setFriendsFeedsViewsVisibility puts on this frame.
                    holder. fl_feedImage.setBackgroundColor(0);
                    // obj is cast to FeedsModel in each case; another type throws
                    // ClassCastException, which the catch below logs.
                    switch (actionFor) {
                        case 1:
                            setMyFriendsFeedData(context, (FeedsModel) obj, holder,actionFor);
                            break;
                        case 2:
                            setSocialFeedData(context, (FeedsModel) obj, holder,actionFor);
                            break;
                        case 3:
                            setMyFriendsFeedData(context, (FeedsModel) obj, holder ,actionFor);
                            break;
                        case 4:
                            setMyFriendsFeedData(context, (FeedsModel) obj, holder,actionFor);
                            break;
                    }
                }
            }
            catch ( Exception e ){
                CommonMethods.printStackTrace(e);
            }
        }

        /**
         * Social-feed variant (actionFor 2); it binds exactly like the friends feed through
         * setFriendCommonData.
         */
        public static void setSocialFeedData(Context context, FeedsModel feedItem, FeedViewHolder holder ,int actionFor) {
            setFriendCommonData(context, feedItem, holder,actionFor);
        }

        /**
         * Fills the header: circular profile picture, friend name with an optional verified icon,
         * and a relative time in tv_subHeader.
         */
        public static void setFriendFeedsHeader(Context context, FeedsModel feedItem, FeedViewHolder holder) {
            String imagePath = feedItem.getUserImage();
            if (imagePath != null) {
                // Swaps size prefixes so the large picture is requested, e.g. ".../s_photo.jpg"
                // becomes ".../l_photo.jpg". String.replace changes every occurrence anywhere in
                // the URL, not only at the start of the file name.
                imagePath = imagePath.replace("s_", "l_").replace("m_", "l_");
            }

            ImagesUtils.getCircularImage2(context.getApplicationContext(), imagePath, holder.iv_left);

            holder.tv_header.setText(CardUtility.getName(feedItem.getFriendName()));

            // On NewProfileActivity the verified icon depends only on the global
            // CommonEnviornment.showBlueTick flag; elsewhere it appears when the activity type is
            // set and the profile type is "2" or "6". The icon is cleared in every other case, so
            // a recycled header does not keep it.
            if (context instanceof NewProfileActivity) {
                if (CommonEnviornment.showBlueTick) {
                    holder.tv_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.galridex_verified_icon, 0);
                } else {
                    holder.tv_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                if (!TextUtils.isEmpty(feedItem.getActivityType()) && !TextUtils.isEmpty(feedItem.getProfileType()) && (feedItem.getProfileType().equalsIgnoreCase("2") || feedItem.getProfileType().equalsIgnoreCase("6"))) {
                    holder.tv_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.galridex_verified_icon, 0);
                } else {
                    holder.tv_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            holder.tv_subHeader.setText(UnitDateTime.getDisplayDateTime(context, feedItem.getServerCreatedTime()));

            if (holder.tv_subHeader.getText() != null && holder.tv_subHeader.getText().length() > 0) {
                // If the formatted time contains "just", each occurrence is capitalised, e.g.
                // "just now" becomes "Just now".
                if (holder.tv_subHeader.getText().toString().contains("just")) {
                    String capitalize = holder.tv_subHeader.getText().toString().replace("just", "Just");
                    holder.tv_subHeader.setText(capitalize);
                }
            }
        }

        /**
         * Main binder shared by every actionFor value. It fills the header, then the media area
         * (local file, single image, image pager, video thumbnail or a JSON-described canvas),
         * then normalises the like and comment counts and calls, in a fixed order, the source bar,
         * blog status, action icons, per-type visibility and finally handleCommonViews. A failure
         * in the media block is caught locally so the remaining steps still run.
         */
        public static void setFriendCommonData(Context context, FeedsModel feedItem, FeedViewHolder holder,final int actionFor) {
            // Default comment count used when the item has none.
            String strPart = "0";
            setFriendFeedsHeader(context, feedItem, holder);
            // Resets the canvas frame to full width and wrap-content height before it may be
            // refilled below.
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.flJsonViews.setLayoutParams(rlp);
            holder.iv_feedImage.setImageDrawable(null);
            try {

                String imagePath;
                // Image source precedence: an existing local file path, else the single feed
                // image, else the feed-images value.
                if(CommonMethods.isFilePresent(feedItem.getLocalImage())) {
                    imagePath=feedItem.getLocalImage();
                }else {
                    if(!TextUtils.isEmpty(feedItem.getFeedImage())){
                        imagePath=feedItem.getFeedImage();
                    }else {
                        imagePath = feedItem.getFeedImages();
                    }
                }
                getCenterCrop(context,feedItem,holder);
                holder.iv_feedImage.setBackgroundColor(ContextCompat.getColor(context,R.color.card_border));
                holder.fl_feedImage.setPadding(0,0,0,0);
                // Paths of five characters or fewer count as no image at all.
                if (!TextUtils.isEmpty(imagePath) && imagePath.length() > 5) {
                    // Items with JSON layout data: a single video shows a thumbnail; otherwise a
                    // non-empty feed-images value selects the image pager, and with none the JSON
                    // is drawn as a canvas in flJsonViews.
                    if(!TextUtils.isEmpty(feedItem.getJsonData())){
                        // For a single video only the thumbnail is shown and the player view stays
                        // hidden; the thumbnail loads from getFeedImage.
                        if(CommonMethods.isSingleVideo(
                                feedItem.getVideoList(),
                                feedItem.getFeedImages())){
                            holder.flJsonViews.setVisibility(View.GONE);
                            holder.feedImageLayout.setVisibility(View.GONE);
                            holder.videoLayout.setVisibility(View.VISIBLE);
                            holder.videoThumbnail.setVisibility(View.VISIBLE);
                            holder.videoview.setVisibility(View.GONE);
                            ImagesUtils.getImage(context.getApplicationContext(), feedItem.getFeedImage(), holder.videoThumbnail);
                        }else {
                            // With feed images present on this path the single image view is
                            // hidden and the pager shown; getCenterCrop sizes the pager as a
                            // square.
                            if (!TextUtils.isEmpty(feedItem.getFeedImages())) {
                                holder.videoLayout.setVisibility(View.GONE);
                                holder.flJsonViews.setVisibility(View.GONE);
                                holder.feedImageLayout.setVisibility(View.VISIBLE);
                                String imgUrl = imagePath.replace("s_", "l_").replace("m_", "l_");
                                getCenterCrop(context,feedItem,holder);
                                if (TextUtils.isEmpty(feedItem.getFeedImages())) {
                                    ImagesUtils.getImage(context.getApplicationContext(), imgUrl, holder.iv_feedImage,R.drawable.ic_blog_placeholder);
                                    holder.iv_feedImage.setVisibility(View.VISIBLE);
                                    holder.feed_viewPager.setVisibility(View.GONE);
                                } else {
                                    holder.iv_feedImage.setVisibility(View.GONE);
                                    holder.feed_viewPager.setVisibility(View.VISIBLE);
                                }


                            } else {
                                // Canvas path: flJsonViews is emptied and given a transparent
                                // background before the JSON is parsed into
                                // LogGeneratedFeedParameter, so a recycled card shows no earlier
                                // canvas.
                                holder.feedImageLayout.setVisibility(View.GONE);
                                holder.flJsonViews.setVisibility(View.VISIBLE);
                                holder.videoLayout.setVisibility(View.GONE);
                                holder.flJsonViews.removeAllViews();
                                String jsonStr = feedItem.getJsonData();
                                holder.flJsonViews.setBackgroundColor(Color.TRANSPARENT);
                                Gson gson = new Gson();
                                LogGeneratedFeedParameter logGeneratedFeedParameter = gson.fromJson(jsonStr, LogGeneratedFeedParameter.class);
                                // A background color is applied only when it contains '#', and it
                                // must then be a form Color.parseColor accepts, such as #RRGGBB;
                                // anything else throws IllegalArgumentException, caught at the end
                                // of the media block.
                                if (!TextUtils.isEmpty(logGeneratedFeedParameter.getBgColor())) {
                                    if(logGeneratedFeedParameter.getBgColor().contains("#")) {
                                        holder.flJsonViews.setBackgroundColor(Color.parseColor(logGeneratedFeedParameter.getBgColor()));
                                    }
                                }
                                // When the JSON carries no image URL, the item's image path is
                                // used with its size prefixes swapped to the large version.
                                if(TextUtils.isEmpty(logGeneratedFeedParameter.getImgUrl())){
                                    String imgUrl = imagePath.replace("s_", "l_").replace("s_", "l_").replace("m_", "l_");
                                    logGeneratedFeedParameter.setImgUrl(imgUrl);
                                }
                                // For achievement sub-types whose ratio is not "0", the item's
                                // ratio is copied into the parameters, except that one exact
                                // stored value is replaced by "0.8". getHeightAspectRatio and
                                // getSubType must be non-null here.
                                if(!feedItem.getHeightAspectRatio().equals("0")&&feedItem.getSubType().equalsIgnoreCase("achievement")){
                                    if(feedItem.getHeightAspectRatio().equals("0.639999985694885")){
                                        logGeneratedFeedParameter.setHeightAspectRatio("0.8".toString());
                                    }else{
                                        logGeneratedFeedParameter.setHeightAspectRatio(feedItem.getHeightAspectRatio());
                                    }
                                }
                                // Builds the canvas image from the parameters; addParentImageView
                                // derives its height from the aspect ratio.
                                addParentImageView(context, logGeneratedFeedParameter, holder.flJsonViews);

                            }

                        }
                    }else {
                        // Items without JSON data: the same single-video check, with the pager
                        // also hidden.
                        if (CommonMethods.isSingleVideo(feedItem.getVideoList(),feedItem. getFeedImages())) {
                            holder.flJsonViews.setVisibility(View.GONE);
                            holder.feedImageLayout.setVisibility(View.GONE);
                            holder.videoLayout.setVisibility(View.VISIBLE);
                            holder.videoThumbnail.setVisibility(View.VISIBLE);
                            holder.videoview.setVisibility(View.GONE);
                            holder.feed_viewPager.setVisibility(View.GONE);
                            ImagesUtils.getImage(context.getApplicationContext(), feedItem.getFeedImage(), holder.videoThumbnail);
                            // Smart-workout videos fill both dimensions, the push-up variant with
                            // adjusted bounds and the others center-cropped; any other origin
                            // fills the height and wraps the width. getLogFrom, and for smart
                            // workouts getName, must be non-null.
                            if(feedItem.getLogFrom().equalsIgnoreCase("smartworkout")){
                                if( feedItem.getName().equalsIgnoreCase("Pushup")){
                                    holder.videoThumbnail.getLayoutParams().height=RecyclerView.LayoutParams.MATCH_PARENT;
                                    holder.videoThumbnail.getLayoutParams().width=RecyclerView.LayoutParams.MATCH_PARENT;
                                    holder.videoThumbnail.setAdjustViewBounds(true);
                                    holder.videoThumbnail.requestLayout();
                                }else{
                                    holder.videoThumbnail.getLayoutParams().height= RecyclerView.LayoutParams.MATCH_PARENT;
                                    holder.videoThumbnail.getLayoutParams().width=RecyclerView.LayoutParams.MATCH_PARENT;
                                    holder.videoThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    holder.videoThumbnail.requestLayout();
                                }
                            }else{
                                holder.videoThumbnail.getLayoutParams().height= RecyclerView.LayoutParams.MATCH_PARENT;
                                holder.videoThumbnail.getLayoutParams().width=RecyclerView.LayoutParams.WRAP_CONTENT;
                                holder.videoThumbnail.setAdjustViewBounds(true);
                                holder.videoThumbnail.requestLayout();
                            }
                        } else {

                            // Plain image items: the image block is shown with either the single
                            // image, when feed images are empty, or the pager.
                            holder.flJsonViews.setVisibility(View.GONE);
                            holder.feedImageLayout.setVisibility(View.VISIBLE);
                            holder.videoLayout.setVisibility(View.GONE);
                            String imgUrl = imagePath.replace("s_", "l_").replace("m_", "l_");
                            if (TextUtils.isEmpty(feedItem.getFeedImages())) {
                                ImagesUtils.getImage(context.getApplicationContext(), imgUrl, holder.iv_feedImage,R.drawable.ic_blog_placeholder);
                                holder.iv_feedImage.setVisibility(View.VISIBLE);
                                holder.feed_viewPager.setVisibility(View.GONE);
                            } else {
                                holder.iv_feedImage.setVisibility(View.GONE);
                                holder.feed_viewPager.setVisibility(View.VISIBLE);
                            }
                            getCenterCrop(context,feedItem,holder);
                        }
                    }
                } else {
                    // No usable image: only iv_feedImage is hidden here, and getCenterCrop still
                    // sizes the views.
                    holder.iv_feedImage.setVisibility(View.GONE);
                    getCenterCrop(context,feedItem,holder);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            // Counts arrive as strings; null or empty becomes "0" and others are trimmed, because
            // handleGotLikeCommentView compares them with "0" as text.
            String strLike = feedItem.getFeedLike();
            if ((strLike == null) || (strLike.length() == 0)) {
                strLike = "0";
            } else {
                strLike = strLike.trim();
            }
            String strComment = feedItem.getFeedComment();
            if ((strComment == null) || (strComment.length() == 0)) {
                strComment = strPart;
            } else {
                strComment = strComment.trim();
            }

            // The order below matters: the blog step overrides the hashtag row set by the source
            // bar, the visibility step sets rows that handleCommonViews then reads, and
            // handleCommonViews must stay last.
            handleGotLikeCommentView(strLike, strComment, holder, feedItem);

            setFriendFeedSourceBar(context, holder, feedItem, actionFor);
            setBlogFeedRelatedStatus(context, holder, feedItem, actionFor);

            setLikeAndCommentImage(context, holder, feedItem);
            setFriendsFeedsViewsVisibility(context, feedItem, holder,actionFor);
            handleCommonViews( context, holder,  feedItem);
        }

        /**
         * Adds one ImageView to the canvas frame, tagged "parent_image_view", as wide as the
         * screen and as tall as the width times the height aspect ratio, then loads the trimmed
         * image URL into it. With a 1080-pixel-wide screen and ratio "0.8", the height is 864
         * pixels.
         */
        public static void addParentImageView(Context context,LogGeneratedFeedParameter logGeneratedFeedParameter,FrameLayout flJsonViews) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            ImageView parentImageView = new ImageView(context);
            parentImageView.setBackgroundColor(context.getResources().getColor(R.color.card_border));
            parentImageView.setTag("parent_image_view");
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            double aspectRatio=1.0;
            lParams.width = metrics.widthPixels;
            try {
                lParams.height = (int) (((float)metrics.widthPixels) * Float.parseFloat(logGeneratedFeedParameter.getHeightAspectRatio()));
            }catch (Exception e){
                // A missing or unparsable ratio falls back to 1.0, giving a square as tall as the
                // screen is wide.
                lParams.height = (int)(((float)metrics.widthPixels) * Float.parseFloat(aspectRatio+""));
            }
            parentImageView.setLayoutParams(lParams);
            parentImageView.setAdjustViewBounds(true);
            parentImageView.requestLayout();
            flJsonViews.addView(parentImageView);
            // getImgUrl must be non-null here; setFriendCommonData fills it from the item's path
            // when the JSON lacks one.
            ImagesUtils.getImage(context.getApplicationContext(),logGeneratedFeedParameter.getImgUrl().trim(),parentImageView);
        }

        /**
         * Friends-feed variant used for actionFor 1, 3 and 4; it binds exactly like the social
         * feed through setFriendCommonData.
         */
        public static void setMyFriendsFeedData(final Context context, final FeedsModel feedItem, final FeedViewHolder holder,final int actionFor) {
            setFriendCommonData(context, feedItem, holder , actionFor);
        }

        /**
         * Decides which parts of the card show for the item's activity type: header, action row,
         * the three stat columns (duration, middle and right) and the banner. It also writes back
         * to the FeedsModel, clearing or defaulting calorie, intensity and duration for some
         * items, so those changes stay on the model for later binds. Nothing is done when the
         * activity type is empty.
         */
        public static void setFriendsFeedsViewsVisibility(Context context, FeedsModel feedItem, FeedViewHolder holder, int actionFor) {
            String activity="";
            if(!TextUtils.isEmpty(feedItem.getActivityType())){
                if (feedItem.getActivityType() != null) {
                    activity = feedItem.getActivityType().trim().toLowerCase();
                }
                // Meditation, found in the activity type, meal type or name, has calories and
                // intensity cleared so those columns stay empty; otherwise a pose-detection item
                // with an empty calorie string gets "0".
                if(((   activity.toLowerCase().contains("meditation")))|| ( feedItem. getMealType() != null && feedItem.getMealType().toLowerCase().contains("meditation"))||(feedItem.getName()!=null&&feedItem.getName().toLowerCase().contains("meditation"))) {
                    feedItem.setCalorie("");
                    feedItem.setIntensity("");
                }     else if(feedItem.getLogFrom().equalsIgnoreCase("playposedetection")){
                    if(feedItem.getCalorie()!=null&&feedItem.getCalorie().equalsIgnoreCase("")){
                        feedItem.setCalorie("0");
                    }
                }
                // Third-party entries whose two-word name contains "step", such as "8000 steps",
                // lose duration, calories and intensity so no stat columns show; a name like
                // "Daily step goal" has three words and keeps them. The else branch applies the
                // pose-detection calorie default again.
                if(feedItem.getSource()!=null&&feedItem.getSource().length()>0&&!feedItem.getSource().toLowerCase().contains("galridex")&&feedItem.getName()!=null&&(feedItem.getName().toLowerCase().contains("steps")||feedItem.getName().toLowerCase().contains("step"))){
                    String []strArr=feedItem.getName().split(" ");
                    if(strArr!=null&&strArr.length==2){
                        feedItem.setDuration("");
                        feedItem.setCalorie("");
                        feedItem.setIntensity("");
                    }
                }else{
                    if(feedItem.getLogFrom().equalsIgnoreCase("playposedetection")){
                        if(feedItem.getCalorie()!=null&&feedItem.getCalorie().equalsIgnoreCase("")){
                            feedItem.setCalorie("0");
                        }
                    }
                }
                // Share: actionFor 1 and 3 show the right icon and the share row; for other
                // values, non-support items keep the share row's space but make it invisible.
                if (actionFor == 3 || actionFor == 1) {
                    holder.iv_right.setVisibility(View.VISIBLE);
                    holder.llShare.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(feedItem.getActivityType())&&!feedItem.getActivityType().equalsIgnoreCase("support")){
                    holder.llShare.setVisibility(View.INVISIBLE);
                }

                // With no friendship status, actionFor 2 and 4 show the share button only on the
                // viewer's own posts (friend id equal to ProfileData.getUserId) and hide it
                // otherwise, while 1 and 3 keep the earlier choice. With a friendship status,
                // share is hidden for every actionFor.
                if ((actionFor == 2 || actionFor == 3 || actionFor == 1 || actionFor == 4) && feedItem.getFriendShipStatus() == null) {

                    if (actionFor == 2 || actionFor == 4) {
                        if (feedItem.getFriendId().equalsIgnoreCase(ProfileData.getUserId(context))) {
                            holder.llShare.setVisibility(View.VISIBLE);
                            holder.ivShare.setVisibility(View.VISIBLE);
                            holder.tvShare.setVisibility(View.VISIBLE);
                        } else {
                            holder.llShare.setVisibility(View.GONE);
                            holder.ivShare.setVisibility(View.GONE);
                            holder.tvShare.setVisibility(View.GONE);
                        }
                    }
                } else {

                    holder.llShare.setVisibility(View.GONE);
                    holder.ivShare.setVisibility(View.GONE);
                    holder.tvShare.setVisibility(View.GONE);
                }
                // activity is the trimmed, lower-cased type, so these cases match regardless of
                // input case: "activity" builds stat columns and banner, "food" handles skipped
                // meals, and the default shows only the header and actions.
                switch (activity) {
                    case "activity":
                        // An item named "ecg" (any case) skips the whole case, leaving header,
                        // actions and stats as the reset left them.
                        if("ecg".equalsIgnoreCase(feedItem.getName())){
                            break;
                        }
                        holder.iv_left.setVisibility(View.VISIBLE);
                        holder.rl_header.setVisibility(View.VISIBLE);
                        holder.tv_header.setVisibility(View.VISIBLE);
                        holder.tv_subHeader.setVisibility(View.GONE);

                        // The action row and like/comment buttons are shown, and the stat columns
                        // and their container are cleared before being rebuilt below.
                        holder.ll_doLikesComments.setVisibility(View.VISIBLE);
                        holder.tvDurationLabel.setText("Duration");
                        holder.llLike.setVisibility(View.VISIBLE);
                        holder.llComment.setVisibility(View.VISIBLE);

                        holder.ll_activity.setVisibility(View.GONE);
                        holder.rl_duration.setVisibility(View.GONE);
                        holder.rl_intensity.setVisibility(View.GONE);
                        holder.rl_distance.setVisibility(View.GONE);
                        boolean isDuration = false;

                        // Duration column. A non-empty duration is read as seconds for actionFor 2
                        // and 4, but for 1 and 3 as minutes unless durationSec is set: "30" with
                        // durationSec 0 gives 1800 seconds, so 0.5 hours goes to
                        // getTimeFromDecimal. Without a duration string, a positive durationSec is
                        // used directly.
                        if (feedItem.getDuration() != null && feedItem.getDuration().length() > 0) {
                            float durationInSeconds;
                            if( actionFor==2||actionFor==4) {
                                durationInSeconds = Float.parseFloat(feedItem.getDuration());
                            } else {
                                durationInSeconds = feedItem.getDurationSec()==0?(Float.parseFloat(feedItem.getDuration())*60f):feedItem.getDurationSec();
                            }

                            String time = CommonMethods.getTimeFromDecimal(durationInSeconds / 3600f, "duration");
                            holder.rl_duration.setVisibility(View.VISIBLE);
                            holder.tv_duration.setVisibility(View.VISIBLE);
                            holder.tv_duration.setText(time);
                            holder.ll_activity.setVisibility(View.VISIBLE);
                            isDuration = true;
                        } else if (feedItem.getDurationSec() > 0) {
                            float durationInSeconds;
                            if( actionFor==2||actionFor==4) {
                                durationInSeconds = feedItem.getDurationSec();
                            } else {
                                durationInSeconds = feedItem.getDurationSec();
                            }
                            String time = CommonMethods.getTimeFromDecimal(durationInSeconds / 3600f, "duration");
                            holder.rl_duration.setVisibility(View.VISIBLE);
                            holder.tv_duration.setVisibility(View.VISIBLE);
                            holder.tv_duration.setText(time);
                            holder.ll_activity.setVisibility(View.VISIBLE);
                            isDuration = true;
                        }

                        // Smart-workout push-ups have intensity nulled on the model, so they take
                        // the no-intensity branch below, which fills the columns from the count
                        // and speed in the additional id.
                        if( feedItem.getLogFrom().equalsIgnoreCase("smartworkout")&&!TextUtils.isEmpty(feedItem.getName())&&feedItem.getName().equalsIgnoreCase("pushup")){
                            feedItem.setIntensity(null);
                        }
                        boolean isIntensity = false;
                        boolean isDistance = false;
                        // distance was shown in the intensity column
                        boolean isDistanceInIntensity = false;
                        // Middle column from intensity: the title-cased intensity is shown under
                        // the "Intensity" label, and a non-zero distance may replace it according
                        // to the rules below.
                        if (feedItem.getIntensity() != null && feedItem.getIntensity().length() > 0) {
                            String type = feedItem.getIntensity();
                            holder.tv_intensity.setVisibility(View.VISIBLE);
                            String name="";
                            if(!TextUtils.isEmpty(feedItem.getName())){
                                name=feedItem.getName();
                            }else {
                                name=feedItem.getMealType();
                            }
                            holder.tv_intensity.setText(CommonMethods.getCamelCaseFoodTitle(type));
                            holder.tv_label2.setText("Intensity");
                            String unit =feedItem.getUnit();

                            // Pose detection relabels the columns "Rank" and "Points", play
                            // relabels them "Intensity" and "Calories"; these two origins show the
                            // middle column on intensity alone, while for others it stays hidden
                            // unless a distance rule below shows it.
                            if (feedItem.getLogFrom().equalsIgnoreCase("playposedetection")){
                                holder.tv_label2.setText("Rank");
                                holder.tv_label3.setText("Points");
                                holder.rl_intensity.setVisibility(View.VISIBLE);
                            }else if(feedItem.getLogFrom().equalsIgnoreCase("play")){
                                holder.tv_label2.setText("Intensity");
                                holder.tv_label3.setText("Calories");
                                holder.rl_intensity.setVisibility(View.VISIBLE);
                            }
                            // When GPS analysis data exists and the activity is not a workout, a
                            // distance that rounds to non-zero replaces intensity with the
                            // distance and unit.
                            if(CommonMethods.isGPSJsonDataAvailable(feedItem.getAnalysisData())&&!name.equalsIgnoreCase("workout")){
                                // Distance is judged by its two-decimal rendering, so "0.004"
                                // counts as zero while "1.236" is shown as "1.24".
                                if( !TextUtils.isEmpty(feedItem.getDistance()) && !String.format("%.2f", Float.parseFloat(feedItem.getDistance())).equalsIgnoreCase("0.00")){
                                    holder.tv_label2.setText("Distance");
                                    holder.tv_intensity.setText( String.format("%.2f", Float.parseFloat(feedItem.getDistance())) + " " + unit);
                                    holder.rl_intensity.setVisibility(View.VISIBLE);
                                }

                            }else if( !TextUtils.isEmpty(feedItem.getDistance()) && !String.format("%.2f", Float.parseFloat(feedItem.getDistance())).equalsIgnoreCase("0.00")&&!name.equalsIgnoreCase("workout")){
                                // Without GPS data, any non-zero distance outside workouts shows
                                // the middle column; phone entries and band walks or runs show the
                                // distance there, while other sources keep the intensity text.
                                holder.rl_intensity.setVisibility(View.VISIBLE);
                                if (feedItem.getLogFrom().equalsIgnoreCase("phone")) {
                                    holder.tv_label2.setText("Distance");
                                    holder.tv_intensity.setText( String.format("%.2f", Float.parseFloat(feedItem.getDistance())) + " " + unit);
                                } else if ((feedItem.getLogFrom().equalsIgnoreCase("band")&(name.toLowerCase().contains("walk")||name.toLowerCase().contains("run")))) {
                                    holder.tv_label2.setText("Distance");
                                    holder.tv_intensity.setText( String.format("%.2f", Float.parseFloat(feedItem.getDistance())) + " " + unit);
                                }
                            }
                            holder.ll_activity.setVisibility(View.VISIBLE);
                            isIntensity = true;
                        } else {
                            // No intensity: the middle column holds the distance (GPS data, or any
                            // non-zero distance outside workouts), or for smart-workout push-ups
                            // the repetition count with the speed in the right column.
                            String unit =feedItem.getUnit();
                            String name="";
                            if(!TextUtils.isEmpty(feedItem.getName())){
                                name=feedItem.getName();
                            }else {
                                name=feedItem.getMealType();
                            }
                            if(CommonMethods.isGPSJsonDataAvailable(feedItem.getAnalysisData())&&!name.equalsIgnoreCase("workout")){
                                if( !TextUtils.isEmpty(feedItem.getDistance()) && !String.format("%.2f", Float.parseFloat(feedItem.getDistance())).equalsIgnoreCase("0.00")){
                                    holder.tv_label2.setText("Distance");
                                    holder.tv_intensity.setText( String.format("%.2f", Float.parseFloat(feedItem.getDistance())) + " " + unit);
                                    holder.ll_activity.setVisibility(View.VISIBLE);
                                    holder.rl_intensity.setVisibility(View.VISIBLE);
                                    holder.tv_intensity.setVisibility(View.VISIBLE);
                                    isIntensity=true;
                                    isDistance=true;
                                    isDistanceInIntensity=true;
                                }
                            }else if (feedItem.getLogFrom().equalsIgnoreCase("smartworkout")&&!TextUtils.isEmpty(feedItem.getName())&&feedItem.getName().equalsIgnoreCase("pushup")) {
                                // The additional id is parsed as JSON with "count" and "speed"
                                // read at the top level, e.g. {"count":"20","speed":"..."}; if
                                // either is missing, the inner catch reads them from the
                                // "additionalValue" member, which may be a nested object or a JSON
                                // string. Any other failure is logged and the columns stay hidden.
                                String addtionaId = feedItem.getAdditionalId();
                                try {
                                    JSONObject jsonObject = new JSONObject(addtionaId);
                                    String count = "";
                                    String speed = "";
                                    try {
                                        count = jsonObject.getString("count");
                                        speed = jsonObject.getString("speed");
                                    } catch (JSONException e) {
                                        jsonObject = new JSONObject(jsonObject.get("additionalValue").toString());
                                        count = jsonObject.getString("count");
                                        speed = jsonObject.getString("speed");
                                    }
                                    holder.rl_intensity.setVisibility(View.VISIBLE);
                                    holder.tv_intensity.setVisibility(View.VISIBLE);
                                    holder.tv_intensity.setText(count);
                                    holder.tv_label2.setText("Pushups");
                                    holder.tv_label3.setText("Speed");
                                    holder.rl_distance.setVisibility(View.VISIBLE);
                                    holder.tv_distance.setText(speed);
                                    isIntensity=true;
                                    holder.tv_distance.setVisibility(View.VISIBLE);
                                    holder.ll_activity.setVisibility(View.VISIBLE);
                                    isDistance=true;
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }else if( TextUtils.isEmpty(feedItem.getDistance()) || String.format("%.2f", Float.parseFloat(feedItem.getDistance())).equalsIgnoreCase("0.00")||name.equalsIgnoreCase("workout")){
                            }else {
                                // Reached for a non-zero distance on a non-workout without GPS
                                // data; the empty branch before it leaves the column hidden for an
                                // empty or zero distance or a workout.
                                holder.tv_label2.setText("Distance");
                                holder.tv_intensity.setText( String.format("%.2f", Float.parseFloat(feedItem.getDistance())) + " " + unit);
                                holder.ll_activity.setVisibility(View.VISIBLE);
                                holder.rl_intensity.setVisibility(View.VISIBLE);
                                holder.tv_intensity.setVisibility(View.VISIBLE);
                                isIntensity=true;
                                isDistance=true;
                                isDistanceInIntensity=true;
                            }
                        }

                        // The right column shows calories when they are non-empty, not the literal
                        // "calories" and not "0" (pose detection may show "0"), and the item is
                        // not a band activity unless its name contains walk or run or is "Jump
                        // Rope". Play shows the column container; other origins set the value and
                        // make its text view visible but keep the container hidden unless the pace
                        // step shows it.
                        if (feedItem.getCalorie() != null && feedItem.getCalorie().length() > 0 && !feedItem.getCalorie().equalsIgnoreCase("calories") && (!feedItem.getCalorie().equalsIgnoreCase("0")||feedItem.getLogFrom().equalsIgnoreCase("playposedetection"))&&(!CommonMethods.isBandActivity(feedItem)||feedItem.getName().toLowerCase().contains("walk")|| feedItem.getName().toLowerCase().contains("run")||feedItem.getName().equalsIgnoreCase("Jump Rope"))) {
                            String type = feedItem.getCalorie();
                            if(feedItem.getLogFrom().equalsIgnoreCase("play")){
                                holder.rl_distance.setVisibility(View.VISIBLE);
                            }else {
                                holder.rl_distance.setVisibility(View.GONE);
                            }
                            holder.tv_distance.setVisibility(View.VISIBLE);
                            holder.tv_distance.setText(type);
                            holder.ll_activity.setVisibility(View.VISIBLE);
                            isDistance = true;
                        }
                        // The divider between middle and right columns is hidden when the middle
                        // column holds the distance and shown when both columns have values.
                        if (isDistanceInIntensity) {
                            holder.view_divider_intensity.setVisibility(View.GONE);
                        } else if (isDistance && isIntensity) {
                            holder.view_divider_intensity.setVisibility(View.VISIBLE);
                        }

                        // The divider after duration appears only when duration and at least one
                        // other value exist.
                        if (isDuration && (isIntensity || isDistance)) {
                            holder.view_divider_duration.setVisibility(View.VISIBLE);
                        }
                        // The smart-skip origin then overwrites all three columns through
                        // setSkipDataCard.
                        if( feedItem.getLogFrom().equalsIgnoreCase("goqiiskip")){
                            setSkipDataCard(context,holder,feedItem);
                        }

                        // In every branch here setBanner runs only when the item has no single
                        // feed image, for meditation, runs and other activities alike.
                        if( (feedItem.getFeedActivity() != null && feedItem.getFeedActivity().toLowerCase().contains("meditation"))||( feedItem. getMealType() != null && feedItem.getMealType().toLowerCase().contains("meditation"))){
                            if( TextUtils.isEmpty(feedItem.getFeedImage())) {
                                CardUtility.setBanner(context, holder.iv_feedImage, feedItem, holder.feed_viewPager, holder);
                            }
                        }
                        else{
                            if( TextUtils.isEmpty(feedItem.getFeedImage())&&feedItem.getName()!=null&&feedItem.getName().toLowerCase().contains("run")) {
                                CardUtility.setBanner(context, holder.iv_feedImage, feedItem, holder.feed_viewPager, holder);
                            }else if( TextUtils.isEmpty(feedItem.getFeedImage())) {
                                CardUtility.setBanner(context, holder.iv_feedImage, feedItem, holder.feed_viewPager, holder);
                            }
                        }

                        // Pace for phone, RunGPS, or band entries with GPS data other than "[]";
                        // it replaces the right column under "Avg. Pace" and is skipped when
                        // distance is empty. A zero durationSec falls back to the duration string
                        // parsed as whole seconds; a non-integer string throws before any view
                        // changes and is logged.
                        if( feedItem.getLogFrom().equalsIgnoreCase("Phone") || feedItem.getLogFrom().equalsIgnoreCase("RunGPS") ||(feedItem.getLogFrom().equalsIgnoreCase("band") && !TextUtils.isEmpty(feedItem.getGpsData()) && !feedItem.getGpsData().equalsIgnoreCase("[]"))) {
                            try {
                                float durationInSeconds = feedItem.getDurationSec();
                                if( !TextUtils.isEmpty(feedItem.getDistance()) ) {

                                    if( durationInSeconds == 0 ){
                                        durationInSeconds = Integer.parseInt( feedItem.getDuration() );
                                    }

                                    // Pace is hours per distance unit: 5 units in 1800 seconds
                                    // gives 1 / (5 / 0.5) = 0.1 hours, which getTimeFromDecimal
                                    // formats in "pace" mode before " min/" and the unit are
                                    // appended.
                                    float pace = 1 / ((Float.parseFloat(feedItem.getDistance())) / (durationInSeconds / 3600f));
                                    holder.rl_distance.setVisibility(View.VISIBLE);
                                    holder.tv_label3.setText("Avg. Pace");
                                    String time = CommonMethods.getTimeFromDecimal(pace, "pace");
                                    holder.tv_distance.setText(time + " min/" + feedItem.getUnit());
                                    holder.tv_label3.setVisibility(View.VISIBLE);
                                    holder.tv_distance.setVisibility(View.VISIBLE);
                                    holder.view_divider_intensity.setVisibility(View.VISIBLE);
                                }
                            }catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }

                        }
                        // Band activities: without a single feed image the stock banner is used;
                        // with one and no feed-images list it loads straight into iv_feedImage;
                        // with a list the pager is shown.
                        if(CommonMethods.isBandActivity(feedItem)){
                            if( TextUtils.isEmpty(feedItem.getFeedImage())) {
                                CardUtility.setBanner(context, holder.iv_feedImage, feedItem, holder.feed_viewPager, holder);
                            }else if( TextUtils.isEmpty(feedItem.getFeedImages())) {
                                ImagesUtils.getImage(context.getApplicationContext(), feedItem.getFeedImage(), holder.iv_feedImage,R.drawable.ic_blog_placeholder);
                                holder.iv_feedImage.setVisibility(View.VISIBLE);
                                holder.feed_viewPager.setVisibility(View.GONE);
                            } else {
                                holder.iv_feedImage.setVisibility(View.GONE);
                                holder.feed_viewPager.setVisibility(View.VISIBLE);
                            }
                        }
                        // By De Morgan, the image block is shown unless the item is a
                        // smart-workout push-up that is also a single video.
                        if(!feedItem.getLogFrom().equalsIgnoreCase("smartworkout")|| !feedItem.getName().equalsIgnoreCase("Pushup") || !CommonMethods.isSingleVideo(feedItem.getVideoList(), feedItem.getFeedImages())) {
                            holder.feedImageLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Food shows the header and actions; skipped meals also get the skipped banner
                    // on a mist-colored frame with the padding computed below.
                    case "food":
                        holder.iv_left.setVisibility(View.VISIBLE);
                        holder.rl_header.setVisibility(View.VISIBLE);
                        holder.tv_header.setVisibility(View.VISIBLE);
                        holder.tv_subHeader.setVisibility(View.GONE);

                        holder.ll_doLikesComments.setVisibility(View.VISIBLE);
                        holder.llLike.setVisibility(View.VISIBLE);
                        holder.llComment.setVisibility(View.VISIBLE);

                        if( ( !TextUtils.isEmpty(feedItem.getFeedActivity()) && feedItem.getFeedActivity().trim().equalsIgnoreCase("skipped")) || (!TextUtils.isEmpty(feedItem.getName()) && feedItem.getName().trim().equalsIgnoreCase("skipped"))){
                            holder. fl_feedImage.setVisibility(View.VISIBLE);
                            holder. fl_feedImage.setBackgroundColor(ContextCompat.getColor(context,R.color.mist));
                            holder.feedImageLayout.setVisibility(View.VISIBLE);
                            holder.iv_feedImage.setBackgroundColor(Color.TRANSPARENT);
                            getCenterCrop( context,feedItem,holder);
                            CardUtility.setBanner(context, holder.iv_feedImage, feedItem, holder.feed_viewPager, holder);

                            // Vertical padding is 30 dp in pixels and left padding is half the
                            // screen width minus 160 pixels: on a 1080-pixel screen at density 3
                            // that is 380 left and 90 top and bottom. The width comes from system
                            // resources, the density from the given context.
                            int height = (int) (30 * context.getResources().getDisplayMetrics().density);
                            int width=  Resources.getSystem().getDisplayMetrics().widthPixels;
                            holder. fl_feedImage.setPadding(width/2-160,height,0,height);
                        }


                        break;
                    // Every other type, such as support, accomplishment or generated feed, shows
                    // only the header and the like/comment actions.
                    default:
                        holder.iv_left.setVisibility(View.VISIBLE);
                        holder.rl_header.setVisibility(View.VISIBLE);
                        holder.tv_header.setVisibility(View.VISIBLE);
                        holder.tv_subHeader.setVisibility(View.GONE);

                        holder.ll_doLikesComments.setVisibility(View.VISIBLE);
                        holder.llLike.setVisibility(View.VISIBLE);
                        holder.llComment.setVisibility(View.VISIBLE);
                        break;
                }
                // The action row is forced on here; for accounts matched by either ProfileData
                // check it is hidden instead, and for the second check the received-counts row
                // too, overriding the earlier steps.
                if(!ProfileData.isAllianzUser(context) && !ProfileData.isPfizerUser(context)){
                    holder.ll_doLikesComments.setVisibility(View.VISIBLE);

                }else {
                    holder.ll_doLikesComments.setVisibility(View.GONE);
                    if(ProfileData.isPfizerUser(context)){
                        holder.ll_gotLikesComments.setVisibility(View.GONE);
                    }
                }
            }
        }

        public static void getCenterCrop(final Context context,final FeedsModel feedItem, final FeedViewHolder holder) {
            if( feedItem.getHeightAspectRatio()!=null && feedItem.getHeightAspectRatio().length()>0 && feedItem.getActivityType().equalsIgnoreCase("food")) {
                if( feedItem.getName()!=null&& feedItem.getName().contains("I just finished a fast")){
                    holder.iv_feedImage.getLayoutParams().height=RecyclerView.LayoutParams.WRAP_CONTENT;
                    holder.iv_feedImage.getLayoutParams().width=RecyclerView.LayoutParams.MATCH_PARENT;
                    holder.iv_feedImage.setAdjustViewBounds(true);
                    holder.iv_feedImage.requestLayout();
                }else {
                    holder.iv_feedImage.getLayoutParams().height= CommonMethods.dpToPx(context,300);
                    holder.iv_feedImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.iv_feedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.iv_feedImage.requestLayout();
                }

            }else {
                if( feedItem.getActivityType().equalsIgnoreCase("food")) {
                    holder.iv_feedImage.getLayoutParams().height= CommonMethods.dpToPx(context,300);
                } else {
                    holder.iv_feedImage.getLayoutParams().height= RecyclerView.LayoutParams.WRAP_CONTENT;
                }
                holder.iv_feedImage.getLayoutParams().width = RecyclerView.LayoutParams.MATCH_PARENT;
                holder.iv_feedImage.setAdjustViewBounds(true);
                holder.iv_feedImage.requestLayout();
            }
            // The pager height equals the screen width in pixels, e.g. 1080 on a 1080-pixel
            // screen, with full width.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            holder.feed_viewPager.getLayoutParams().height=width;
            holder.feed_viewPager.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
            holder.feed_viewPager.requestLayout();
        }

        /**
         * Relabels the three stat columns for smart-skip sessions: the first shows the skip count,
         * the middle the duration and the right the calories. It runs after the normal column
         * logic, so its labels and values win.
         */
        public static void setSkipDataCard(Context context, FeedViewHolder holder, FeedsModel feedItem) {
            holder.rl_distance.setVisibility(View.VISIBLE);
            holder.rl_duration.setVisibility(View.VISIBLE);
            holder.rl_intensity.setVisibility(View.VISIBLE);
            String analysisData = feedItem.getAnalysisData();
            String skip = "";
            if( !TextUtils.isEmpty( analysisData ) ) {

                try {
                    JSONArray jActivities = new JSONArray( analysisData );
                    // Reads the count from analysis data shaped like
                    // [{"skipData":[{"skips":"250"}]}], giving "250"; any parse failure or missing
                    // key yields an empty count.
                    skip = jActivities.getJSONObject(0).getJSONArray("skipData").getJSONObject(0).getString("skips");
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    skip = "";
                }
            }

            // Here the duration string is taken as seconds when durationSec is 0, unlike the
            // minutes rule used for actionFor 1 and 3, then divided by 3600 for
            // getTimeFromDecimal; a null duration throws.
            float durationInSeconds = feedItem.getDurationSec()==0?Float.parseFloat(feedItem.getDuration()):feedItem.getDurationSec();
            String duration = CommonMethods.getTimeFromDecimal(durationInSeconds / 3600f, "duration");
            String calorie = feedItem.getCalorie();

            // An empty skip count hides the first column; otherwise its label and value are shown.
            // The text and label are set either way.
            if( TextUtils.isEmpty(skip)){
                holder.rl_duration.setVisibility(View.GONE);
            }else {
                holder. tvDurationLabel.setVisibility(View.VISIBLE);
                holder.tv_duration.setVisibility(View.VISIBLE);
            }
            // The first column keeps its duration views but is relabelled "Skips"; the old
            // duration moves to the middle column and calories to the right.
            holder.tv_duration.setText(skip);
            holder.tvDurationLabel.setText("Skips");

            holder.tv_label2.setVisibility(View.VISIBLE);
            holder.tv_intensity.setVisibility(View.VISIBLE);
            holder.tv_label2.setText("Duration");
            holder.tv_intensity.setText(duration);

            holder.tv_label3.setVisibility(View.VISIBLE);
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.view_divider_intensity.setVisibility(View.VISIBLE);
            holder.tv_label3.setText("Calories");
            holder.tv_distance.setText(calorie);

        }


        /**
         * Refreshes only the like icon, like color and both counts without the other binding
         * steps. It shares handleGotLikeCommentView with the full bind, so counts are normalised
         * the same way: null or empty becomes "0", others are trimmed.
         */
        public static void setLikeData(Context context, final FeedViewHolder holder, FeedsModel feedItem) {
            if (feedItem.getLikedByMe() != null && feedItem.getLikedByMe().toLowerCase().contains("y")) {
                if(!TextUtils.isEmpty(feedItem.getSubType())&& feedItem.getSubType().equalsIgnoreCase("habitdiscussion"))
                    holder.ivLike.setImageResource(R.drawable.upvoted);
                else
                    holder.ivLike.setImageResource(R.drawable.likeblackfill);
                holder.tvLike.setTextColor(ContextCompat.getColor(context, R.color.parrot));
            } else {
                if(!TextUtils.isEmpty(feedItem.getSubType())&& feedItem.getSubType().equalsIgnoreCase("habitdiscussion"))
                    holder.ivLike.setImageResource(R.drawable.upvote);
                else
                    holder.ivLike.setImageResource(R.drawable.likeblack);
                holder.tvLike.setTextColor(ContextCompat.getColor(context,R.color.coal));
            }

            String strLike = feedItem.getFeedLike();
            if ((strLike == null) || (strLike.length() == 0))
                strLike = "0";
            else
                strLike = strLike.trim();

            String strComment = feedItem.getFeedComment();
            if ((strComment == null) || (strComment.length() == 0))
                strComment = "0";
            else
                strComment = strComment.trim();
            handleGotLikeCommentView(strLike, strComment, holder, feedItem);
        }

        public static void setFeedVideoData(MyFeedsAdapter myFeedsAdapter,  FeedsModel feedData, final CardUtility.FeedViewHolder holder, int holderposition, int detailsPagePosition, int myFeedAdapterPageNo, boolean isContinueAutoPlayingVideo, Context context, DetailsfFeedsAdapter detailsAdapter, MyActivityFeedsAdapter myActivityFeedsAdapter, ExpoloreFeedsAdapter exploreAdapter) {

        }



        @Override
        public void onImageClick(String imageUrl, FeedsModel feedsModel, TouchImageView imageView) {

        }

    }

    /**
     * Footer holder that keeps no view references of its own and only wraps the given view.
     */
    public static class DoctorFooterViewHolder extends RecyclerView.ViewHolder {

        public DoctorFooterViewHolder(View view) {
            super(view);
        }
    }
}
