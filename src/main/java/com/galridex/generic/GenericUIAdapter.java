/*
 * Renders a list of GenericView items in a RecyclerView, one row per item. getItemViewType maps
 * each item's feed type string to an int view type. onCreateViewHolder inflates the matching row
 * layout and holder. onBindViewHolder styles the row through GenericUIUtil, loads images with
 * Glide and sets up taps. On a text, button, bullet or image row, navigation type "5" closes the
 * hosting Activity (through OnBoardingNavigation when isOnboarding is set); any other non-empty
 * type sends an analytics event and then calls handleNavigation, which may start a reminder action
 * or an app screen.
 */
package com.galridex.generic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.generic.model.GenericView;
import com.galridex.generic.viewholder.BulletViewHolder;
import com.galridex.generic.viewholder.ButtonViewHolder;
import com.galridex.generic.viewholder.ImageViewHolder;
import com.galridex.generic.viewholder.SpaceViewHolder;
import com.galridex.generic.viewholder.TextViewHolder;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.remindernew.ReminderNotificationActionActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to the concrete
 * class that onCreateViewHolder built for the same view type.
 */
public class GenericUIAdapter extends RecyclerView.Adapter {
    public final LayoutInflater mInflater;
    public final Activity mContext;

    /**
     * Elements are read by casting to GenericView, so every element has to be a GenericView or
     * getItemViewType and onBindViewHolder throw ClassCastException.
     */
    public final List mViews;
    /**
     * When true, a navigation type "5" tap ends the screen through
     * OnBoardingNavigation.finishWithResultOk instead of a plain finish().
     */
    public final boolean isOnboarding;

    public final int TYPE_TEXT = 0;
    public final int TYPE_BUTTON = 1;
    public final int TYPE_BULLET = 2;
    public final int TYPE_IMAGE = 3;
    /**
     * The two spacer types share one layout and holder and differ only in which dimension
     * onBindViewHolder sizes.
     */
    public final int TYPE_SPACER_VERTICAL = 6;
    public final int TYPE_SPACER_HORIZONTAL = 7;
    /**
     * Sent as the first field of every tap analytics event built in onBindViewHolder.
     */
    public String analyticScreen="";


    /**
     * Stores the given list reference rather than a copy, so changes to that list show up once the
     * adapter is notified; the inflater is created once from the Activity.
     */
    public GenericUIAdapter(Activity context, List views, boolean isOnboarding,String analyticScreen) {
        this.mContext = context;
        this.mViews = views;
        this.isOnboarding = isOnboarding;
        mInflater = LayoutInflater.from(mContext);
        this.analyticScreen = analyticScreen;

    }

    @Override
    public int getItemViewType(int position) {
        // The feed type is matched exactly and case-sensitively. The default label sits before
        // "Text" and falls into it, so an unknown type such as "HorizontalLayout" renders as a
        // text row.
        String feedType = ((GenericView) mViews.get(position)).getFeedType();
        switch (feedType) {
            default:
            case "Text":
                return TYPE_TEXT;
            case "Button":
                return TYPE_BUTTON;
            case "BulletInfo":
                return TYPE_BULLET;
            case "Image":
                return TYPE_IMAGE;
            case "SpacerVertical":
                return TYPE_SPACER_VERTICAL;
            case "SpacerHorizontal":
                return TYPE_SPACER_HORIZONTAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // As in getItemViewType, default falls into the text case, so an unexpected int still gets
        // a text row and the returned holder is never null.
        switch (viewType) {
            default:
            case TYPE_TEXT:
                view = mInflater.inflate(R.layout.row_generic_text, parent, false);
                holder = new TextViewHolder(view);
                break;
            case TYPE_BUTTON:
                view = mInflater.inflate(R.layout.row_generic_button, parent, false);
                holder = new ButtonViewHolder(view);
                break;
            case TYPE_BULLET:
                view = mInflater.inflate(R.layout.row_generic_bullet_info, parent, false);
                holder = new BulletViewHolder(view);
                break;
            case TYPE_IMAGE:
                view = mInflater.inflate(R.layout.row_generic_image, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case TYPE_SPACER_VERTICAL:
            // Both spacer types inflate the same layout; which dimension is set is decided at bind
            // time.
            case TYPE_SPACER_HORIZONTAL:
                view = mInflater.inflate(R.layout.row_generic_spacer, parent, false);
                holder = new SpaceViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Uses the holder's current adapter position rather than the position argument. The click
        // listeners and the image callbacks below also capture this value.
        final int adapterPosition = holder.getAdapterPosition();
        final GenericView genericView = (GenericView) mViews.get(adapterPosition);
        // The view type is recomputed from the item, so it matches the holder class chosen in
        // onCreateViewHolder for the same item.
        switch (getItemViewType(adapterPosition)) {
            case TYPE_TEXT:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.text.setGravity(GenericUIUtil.getAlignment(genericView.getAlignment()));
                // Null or empty text hides the view with GONE so it takes no space. The style
                // calls below still run on the hidden view.
                if (!TextUtils.isEmpty(genericView.getText())) {
                    textViewHolder.text.setVisibility(View.VISIBLE);
                    textViewHolder.text.setText(genericView.getText());
                } else {
                    textViewHolder.text.setVisibility(View.GONE);
                }
                textViewHolder.text.setGravity(GenericUIUtil.getAlignment(genericView.getAlignment()));
                textViewHolder.text.setTypeface(GenericUIUtil.getTextStyle(mContext, genericView.getTextStyle()));
                textViewHolder.text.setTextColor(GenericUIUtil.getColor(genericView.getTextColor()));
                // setTextSize uses sp here. For example, a textSize of 7 gives 14sp, and 0 or a
                // negative value gives 16sp.
                textViewHolder.text.setTextSize(GenericUIUtil.getTextSize(genericView.getTextSize()));

                // The listener is set or cleared on every bind because holders are recycled.
                // Without the null branch, a recycled row would keep the tap action of the item it
                // showed before.
                if (!TextUtils.isEmpty(genericView.getNavigationType())) {
                    textViewHolder.text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type "5" only closes the screen and sends no analytics event.
                            if (genericView.getNavigationType().equalsIgnoreCase("5")) {
                                if (isOnboarding) {
                                    OnBoardingNavigation.finishWithResultOk(mContext);
                                } else {
                                    mContext.finish();
                                }
                            } else {

                                // Null fields become empty strings before the event map is built.
                                // The "app_start_from" preference is read at tap time, and the
                                // position is the one captured at bind.
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,"Generic",ClevertapFirebaseAnalyticsUtils.getGenericEventHashmap(analyticScreen,
                                        CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                        (genericView.getFeedType()!= null) ? genericView.getFeedType() : "",
                                        (genericView.getText()!= null) ? genericView.getText() : "",
                                        adapterPosition,"Tap",
                                        (genericView.getAnalyticsEventName()!= null) ? genericView.getAnalyticsEventName() : "",
                                        (genericView.getNavigationType()!= null) ? genericView.getNavigationType(): "",
                                        (genericView.getScreenNo()!= null) ? genericView.getScreenNo() : ""));

                                // For types other than "34", "32" and "3", handleNavigation does
                                // nothing, so the tap only records the event.
                                handleNavigation(genericView);
                            }
                        }
                    });
                } else {
                    textViewHolder.text.setOnClickListener(null);

                }
                break;
            case TYPE_BUTTON:
                ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
                // Button rows follow the text row steps, but gravity is set once and the whole
                // button is hidden when its text is empty.
                buttonViewHolder.button.setGravity(GenericUIUtil.getAlignment(genericView.getAlignment()));
                if (!TextUtils.isEmpty(genericView.getText())) {
                    buttonViewHolder.button.setVisibility(View.VISIBLE);
                    buttonViewHolder.button.setText(genericView.getText());
                } else {
                    buttonViewHolder.button.setVisibility(View.GONE);
                }
                buttonViewHolder.button.setTypeface(GenericUIUtil.getTextStyle(mContext, genericView.getTextStyle()));
                buttonViewHolder.button.setTextColor(GenericUIUtil.getColor(genericView.getTextColor()));
                buttonViewHolder.button.setTextSize(GenericUIUtil.getTextSize(genericView.getTextSize()));

                // The same tap handling as for text rows, attached to the button itself.
                if (!TextUtils.isEmpty(genericView.getNavigationType())) {
                    buttonViewHolder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (genericView.getNavigationType().equalsIgnoreCase("5")) {
                                if (isOnboarding) {
                                    OnBoardingNavigation.finishWithResultOk(mContext);
                                } else {
                                    mContext.finish();
                                }
                            } else {

                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,"Generic",ClevertapFirebaseAnalyticsUtils.getGenericEventHashmap(analyticScreen,
                                        CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                        (genericView.getFeedType()!= null) ? genericView.getFeedType() : "",
                                        (genericView.getText()!= null) ? genericView.getText() : "",
                                        adapterPosition,"Tap",
                                        (genericView.getAnalyticsEventName()!= null) ? genericView.getAnalyticsEventName() : "",
                                        (genericView.getNavigationType()!= null) ? genericView.getNavigationType() : "",
                                        (genericView.getScreenNo()!= null) ? genericView.getScreenNo() : ""));

                                handleNavigation(genericView);
                            }
                        }
                    });
                } else {
                    buttonViewHolder.button.setOnClickListener(null);
                }
                break;
            case TYPE_BULLET:
                final BulletViewHolder bulletViewHolder = (BulletViewHolder) holder;
                // Gravity and visibility apply to the whole row layout, and the text and style go
                // to the inner text view. Empty text therefore hides the icon as well.
                bulletViewHolder.layout.setGravity(GenericUIUtil.getAlignment(genericView.getAlignment()));
                if (!TextUtils.isEmpty(genericView.getText())) {
                    bulletViewHolder.layout.setVisibility(View.VISIBLE);
                    bulletViewHolder.text.setText(genericView.getText());
                } else {
                    bulletViewHolder.layout.setVisibility(View.GONE);
                }
                bulletViewHolder.text.setTypeface(GenericUIUtil.getTextStyle(mContext, genericView.getTextStyle()));
                bulletViewHolder.text.setTextColor(GenericUIUtil.getColor(genericView.getTextColor()));
                bulletViewHolder.text.setTextSize(GenericUIUtil.getTextSize(genericView.getTextSize()));

                // The icon is requested only when an image URL is present. Glide delivers the
                // drawable to a SimpleTarget rather than to a view, so the callback sets it on the
                // icon itself.
                if (!TextUtils.isEmpty(genericView.getImage())) {
                    Glide.with(mContext).load(genericView.getImage())
                            .placeholder(R.drawable.ic_blog_placeholder)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override public void onResourceReady(GlideDrawable resource,
                                                                      GlideAnimation glideAnimation) {
                                    // By the time the load finishes, the holder may have been
                                    // rebound to another item. Comparing its current position with
                                    // the one captured at bind drops a result meant for the
                                    // earlier item.
                                    if (holder.getAdapterPosition() != adapterPosition) {
                                        return;
                                    }
                                    bulletViewHolder.icon.setImageDrawable(resource);
                                    // Only URLs ending in ".gif" or ".GIF" are started. A loop
                                    // count of -1 makes the animation repeat indefinitely.
                                    if (genericView.getImage().endsWith(".gif") || genericView.getImage().endsWith(".GIF")) {
                                        resource.setLoopCount(-1);
                                        resource.start();
                                    }
                                }
                            });
                }


                if (!TextUtils.isEmpty(genericView.getNavigationType())) {
                    // Here the listener is attached to the whole bullet layout, so a tap on the
                    // icon or the text triggers it.
                    bulletViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (genericView.getNavigationType().equalsIgnoreCase("5")) {
                                if (isOnboarding) {
                                    OnBoardingNavigation.finishWithResultOk(mContext);
                                } else {
                                    mContext.finish();
                                }
                            } else {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,"Generic",ClevertapFirebaseAnalyticsUtils.getGenericEventHashmap(analyticScreen,
                                        CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from"),
                                        (genericView.getFeedType()!= null) ? genericView.getFeedType() : "",
                                        (genericView.getText()!= null) ? genericView.getText() : "",
                                        adapterPosition,"Tap",
                                        (genericView.getAnalyticsEventName()!= null) ? genericView.getAnalyticsEventName() : "",
                                        (genericView.getNavigationType()!= null) ? genericView.getNavigationType() : "",
                                        (genericView.getScreenNo()!= null) ? genericView.getScreenNo() : ""));

                                handleNavigation(genericView);
                            }
                        }
                    });
                } else {
                    bulletViewHolder.layout.setOnClickListener(null);
                }

                break;
            case TYPE_IMAGE:
                final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                // The value is a height-to-width ratio; zero or a negative value falls back to 1,
                // a square.
                float ratio = genericView.getValue() > 0 ? genericView.getValue() : 1f;
                int width = CommonMethods.getScreenWidth(mContext);
                // For example, a 1080px-wide screen with a value of 0.5 gives a height of 540px;
                // the int cast drops any fraction.
                final int height = (int) (width * ratio);

                if (!TextUtils.isEmpty(genericView.getImage())) {
                    // Resets to the placeholder before loading, so a recycled row does not show
                    // the previous item's image while the new one loads.
                    imageViewHolder.image.setImageResource(R.drawable.ic_blog_placeholder);
                    Glide.with(mContext).load(genericView.getImage())
                            .placeholder(R.drawable.ic_blog_placeholder)
                            .override(width, height)
                            .dontAnimate()
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override public void onResourceReady(GlideDrawable resource,
                                                                      GlideAnimation glideAnimation) {
                                    // Same stale-result check as for bullet icons: a holder
                                    // rebound to another position ignores this result.
                                    if (holder.getAdapterPosition() != adapterPosition) {
                                        return;
                                    }
                                    imageViewHolder.image.setImageDrawable(resource);
                                    if (genericView.getImage().endsWith(".gif") || genericView.getImage().endsWith(".GIF")) {
                                        resource.setLoopCount(-1);
                                        resource.start();
                                    }
                                }
                            });
                }


                if (!TextUtils.isEmpty(genericView.getNavigationType())) {
                    // For image rows, the listener is on the image view itself.
                    imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (genericView.getNavigationType().equalsIgnoreCase("5")) {
                                if (isOnboarding) {
                                    OnBoardingNavigation.finishWithResultOk(mContext);
                                } else {
                                    mContext.finish();
                                }
                            } else {
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0,"Generic",ClevertapFirebaseAnalyticsUtils.getGenericEventHashmap(analyticScreen,
                                        CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"),
                                        (genericView.getFeedType() != null) ? genericView.getFeedType() : "",
                                        (genericView.getText() != null) ? genericView.getText() : "",
                                        adapterPosition, "Tap",
                                        (genericView.getAnalyticsEventName() != null) ? genericView.getAnalyticsEventName() : "",
                                        (genericView.getNavigationType() != null) ? genericView.getNavigationType() : "",
                                        (genericView.getScreenNo() != null) ? genericView.getScreenNo() : ""));
                                handleNavigation(genericView);
                            }
                        }
                    });
                }else{

                    imageViewHolder.image.setOnClickListener(null);
                }
                break;
            // The vertical case falls through to the shared spacer code; the check below picks the
            // dimension.
            case TYPE_SPACER_VERTICAL:

            case TYPE_SPACER_HORIZONTAL:
                SpaceViewHolder spaceViewHolder = (SpaceViewHolder) holder;
                // New WRAP_CONTENT params replace the old ones on every bind, so a recycled spacer
                // keeps no size from its previous item and only the chosen dimension is fixed.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                if (getItemViewType(adapterPosition) == TYPE_SPACER_VERTICAL) {
                    // For example, a value of 2 gives 8dp, which getSpaceSize converts to pixels
                    // for the height.
                    params.height = GenericUIUtil.getSpaceSize(genericView.getValue(), mContext);
                } else {
                    params.width = GenericUIUtil.getSpaceSize(genericView.getValue(), mContext);
                }
                spaceViewHolder.space.setLayoutParams(params);
                break;
        }
    }

    @Override public int getItemCount() {
        // One row per list element, including hidden rows whose text is empty.
        return mViews.size();
    }

    /**
     * Handles only navigation types "34", "32" and "3", compared as exact decimal strings, so a
     * value such as "034" matches none of them; any other type does nothing.
     */
    public final void handleNavigation(GenericView genericView) {
        // Navigation types 34 and 32 are handled as silent reminder actions
        if (genericView.getNavigationType().equalsIgnoreCase(String.valueOf(34))
                || genericView.getNavigationType().equalsIgnoreCase(String.valueOf(32))) {
            // Types 34 and 32 are passed to ReminderNotificationActionActivity as a silent action
            // rather than opening a screen.
            Intent reminderIntent = new Intent(mContext,
                    ReminderNotificationActionActivity.class);
            try {
                // info has to be a JSON object string with an "apiId" field. If parsing fails or
                // the field is missing, the JSONException is logged and no Activity starts, but
                // the toast and finish below still run.
                JSONObject jsonObject = new JSONObject(genericView.getInfo());
                // Parsing cannot fail here because the type already equals "34" or "32".
                reminderIntent.putExtra("action", Integer.parseInt(genericView.getNavigationType()));
                reminderIntent.putExtra("actionURL", jsonObject.getString("apiId"));
                // The raw info string is also passed along as extraParam.
                reminderIntent.putExtra("extraParam", genericView.getInfo());
                reminderIntent.putExtra("isSilent", true);
                mContext.startActivity(reminderIntent);
            } catch (JSONException ex) {
                CommonMethods.printStackTrace(ex);
            }
            // A non-empty onClickMessage is shown as a short toast whether or not the intent was
            // sent.
            if (!TextUtils.isEmpty(genericView.getOnClickMessage()))
                CommonMethods.shortToast(mContext, genericView.getOnClickMessage());
            // Only type 34 closes the current screen; type 32 leaves it open.
            if (genericView.getNavigationType().equalsIgnoreCase(String.valueOf(34))) {
                mContext.finish();
            }
        } else if (genericView.getNavigationType().equalsIgnoreCase(String.valueOf(3))) {
            // Type 3 opens an in-app screen. screenNo and subScreenNo have to be integer strings,
            // or Integer.parseInt throws a NumberFormatException that this method does not catch.
            AppNavigation.getAppNavigationScreen(mContext, true,
            	  Integer.parseInt( genericView.getScreenNo()),
                    Integer.parseInt(genericView.getSubScreenNo()),genericView.getUrl() , genericView.getInfo(),false,genericView.getInfo());
            // A pageRetain of "0" finishes this screen after navigating; null or any other value
            // keeps it open.
            if ("0".equals(genericView.getPageRetain())) {
                mContext.finish();
            }
        }
    }
}
