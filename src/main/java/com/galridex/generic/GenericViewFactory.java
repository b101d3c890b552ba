/*
 * Builds Android views from a tree of GenericView models by picking a widget for each feed type
 * string and recursing into layout children. getView styles each widget through GenericUIUtil,
 * loads images with Glide, and attaches a click listener that calls handleNavigation whenever a
 * navigation type is present. Every getView call writes the static isOnBoarding flag, and
 * handleNavigation reads it only at tap time, so the flag from the most recent build is the one
 * that counts. getIntent builds the intent that opens ReminderNotificationActionActivity with
 * screen numbers. Unknown feed types yield an empty View.
 */
package com.galridex.generic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.remindernew.ReminderNotificationActionActivity;
import com.galridex.widgets.GalriDexTextView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GenericViewFactory {

    /**
     * Shared by every screen that builds generic views, because it is static. Each getView call
     * overwrites it, including every recursive child call. It is read only when a "5" navigation
     * is tapped, to choose between the onboarding finish and a plain finish.
     */
    public static boolean isOnBoarding = false;

    /**
     * The context must be an Activity for the Image case and for every navigation branch, because
     * both cast it. Otherwise a ClassCastException is thrown.
     */
    public static View getView(final Context context, final GenericView view, boolean isOnBoarding, final String analyticScreen) {
        GenericViewFactory.isOnBoarding = isOnBoarding;
        // A new params object is made on each call, so only this call's HorizontalLayout children
        // and its spacer use it. A nested call never shares its params with the caller.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Switching on a String throws NullPointerException if getFeedType() returns null. A type
        // that matches no case falls through to the empty View at the end.
        switch (view.getFeedType()) {
            case "BulletInfo":
                // Inflating with a null root leaves the row without layout params. This lets a
                // HorizontalLayout parent assign its shared params to the row.
                View v = LayoutInflater.from(context).inflate(R.layout.row_generic_bullet_info, null, false);
                TextView tvText = (TextView) v.findViewById(R.id.tv_text);
                final ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
                tvText.setText(view.getText());
                tvText.setTypeface(GenericUIUtil.getTextStyle(context, view.getTextStyle()));
                tvText.setTextColor(GenericUIUtil.getColor(view.getTextColor()));
                tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, GenericUIUtil.getTextSize(view.getTextSize()));
                if (!TextUtils.isEmpty(view.getBgColor())) {
                    v.setBackgroundColor(GenericUIUtil.getColor(view.getBgColor()));
                }
                final String icon = view.getImage();
                Glide.with(context).load(icon)
                        .into(new SimpleTarget() {

                            // The raw SimpleTarget hands over an Object, so it is cast and passed
                            // to the typed overload below. The cast holds because loading a String
                            // with no asBitmap delivers a GlideDrawable.
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                onResourceReady((GlideDrawable) resource, glideAnimation);
                            }

                            public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                                // The icon is set as the background, so it stretches to the view's
                                // bounds and the ImageView's scaleType does not apply.
                                ivIcon.setBackground(resource);
                                // Animation is chosen by URL suffix alone. Only ".gif" and ".GIF"
                                // match, so for example "x.Gif" is not started here.
                                if (icon.endsWith(".gif") || icon.endsWith(".GIF")) {
                                    resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                    resource.start();
                                }
                            }

                        });
                // A row with an empty navigation type gets a null listener, so a tap sends it no
                // navigation.
                if (!TextUtils.isEmpty(view.getNavigationType()))
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            handleNavigation(context, view);
                        }
                    });
                else v.setOnClickListener(null);
                return getDebuggableView(context, view, v);

            case "Text":
                GalriDexTextView galriDexTextView = new GalriDexTextView(context);
                galriDexTextView.setFont(GalriDexTextView.FONT.REGULAR);
                galriDexTextView.setText(view.getText());
                galriDexTextView.setTypeface(GenericUIUtil.getTextStyle(context, view.getTextStyle()));
                galriDexTextView.setGravity(GenericUIUtil.getAlignment(view.getAlignment()));
                galriDexTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, GenericUIUtil.getTextSize(view.getTextSize()));
                galriDexTextView.setTextColor(GenericUIUtil.getColor(view.getTextColor()));
                if (!TextUtils.isEmpty(view.getBgColor())) {
                    galriDexTextView.setBackgroundColor(GenericUIUtil.getColor(view.getBgColor()));
                }
                if (!TextUtils.isEmpty(view.getNavigationType()))
                    galriDexTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            handleNavigation(context, view);
                        }
                    });
                else galriDexTextView.setOnClickListener(null);
                return getDebuggableView(context, view, galriDexTextView);

            case "Button":
                // v is the variable declared in the BulletInfo case. A switch body is one scope in
                // Java, so the name is reused here rather than declared again.
                v = LayoutInflater.from(context).inflate(R.layout.row_generic_button, null, false);
                TextView textButton = (TextView) v.findViewById(R.id.tv_button);
                textButton.setText(view.getText());
                GradientDrawable drawable = new GradientDrawable();
                // GradientDrawable clamps the radius to half of the shorter side. For example, a
                // button 120 px tall gets 60 px ends and so becomes a pill shape.
                drawable.setCornerRadius(100);
                // As in the other cases, an empty background colour is skipped here.
                // Color.parseColor needs a valid colour string such as "#RRGGBB", or it throws.
                if (!TextUtils.isEmpty(view.getBgColor()))
                    drawable.setColor(Color.parseColor(view.getBgColor()));
                textButton.setBackground(drawable);
                textButton.setTypeface(GenericUIUtil.getTextStyle(context, view.getTextStyle()));
                textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, GenericUIUtil.getTextSize(view.getTextSize()));
                textButton.setTextColor(GenericUIUtil.getColor(view.getTextColor()));
                if (!TextUtils.isEmpty(view.getNavigationType()))
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            // Only Button taps send this analytics event, named "Generic" with
                            // action "Tap". Every nullable field is swapped for "" so the event
                            // map gets no null values. The event is sent before navigating,
                            // because navigation may finish the activity.
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Generic", ClevertapFirebaseAnalyticsUtils.getGenericEventHashmap(analyticScreen, CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"), view.getFeedType() != null ? view.getFeedType() : "", view.getText() != null ? view.getText() : "", 0, "Tap", view.getAnalyticsEventName() != null ? view.getAnalyticsEventName() : "", view.getNavigationType() != null ? view.getNavigationType() : "", view.getScreenNo() != null ? view.getScreenNo() : ""));
                            handleNavigation(context, view);
                        }
                    });
                else v.setOnClickListener(null);
                return getDebuggableView(context, view, v);

            case "Image":
                ImageView imageView = new ImageView(context);
                // The value is the height-to-width ratio, and zero or negative falls back to 1,
                // which gives a square. For example, a screen 1080 px wide with value 0.5 gives a
                // height of 540.
                float ratio = view.getValue() > 0 ? view.getValue() : 1f;
                int width = CommonMethods.getScreenWidth((Activity) context);
                int height = (int) (width * ratio);
                if (!TextUtils.isEmpty(view.getImage())) {
                    // The placeholder is shown at once so the view has content before the load
                    // ends. override makes Glide decode at the screen-width size worked out above.
                    imageView.setImageResource(R.drawable.ic_blog_placeholder);
                    Glide.with(context).load(view.getImage())
                            .placeholder(R.drawable.ic_blog_placeholder)
                            .override(width, height)
                            .dontAnimate()
                            .into(new SimpleTarget() {

                                @Override
                                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                    onResourceReady((GlideDrawable) resource, glideAnimation);
                                }

                                public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                                    imageView.setImageDrawable(resource);
                                    // The URL is read again from the model at callback time
                                    // instead of being captured, as icon is in BulletInfo.
                                    if (view.getImage().endsWith(".gif") || view.getImage().endsWith(".GIF")) {
                                        resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                        resource.start();
                                    }
                                }

                            });
                }
                if (!TextUtils.isEmpty(view.getBgColor())) {
                    imageView.setBackgroundColor(GenericUIUtil.getColor(view.getBgColor()));
                }
                if (!TextUtils.isEmpty(view.getNavigationType()))
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            handleNavigation(context, view);
                        }
                    });
                else imageView.setOnClickListener(null);
                return getDebuggableView(context, view, imageView);

            case "VerticalLayout":
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                // Layouts take their gravity from getProperty, while Text nodes use getAlignment.
                layout.setGravity(GenericUIUtil.getAlignment(view.getProperty()));
                if (!TextUtils.isEmpty(view.getBgColor())) {
                    layout.setBackgroundColor(GenericUIUtil.getColor(view.getBgColor()));
                }
                if (view.getViews() != null) {
                    for (GenericView v1 : view.getViews()) {
                        // The recursion depth equals the depth of the model tree. Each child call
                        // passes the same onboarding flag and screen name down.
                        layout.addView(getView(context, v1, isOnBoarding, analyticScreen));
                    }
                }
                return getDebuggableView(context, view, layout);

            case "HorizontalLayout":
                layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(GenericUIUtil.getAlignment(view.getProperty()));
                if (!TextUtils.isEmpty(view.getBgColor())) {
                    layout.setBackgroundColor(GenericUIUtil.getColor(view.getBgColor()));
                }
                if (view.getViews() != null) {
                    for (GenericView v1 : view.getViews()) {
                        View v2 = getView(context, v1, isOnBoarding, analyticScreen);
                        // Children in the row that set no params of their own share this one
                        // WRAP_CONTENT params instance.
                        if (v2.getLayoutParams() == null)
                            v2.setLayoutParams(params);
                        layout.addView(v2);
                    }
                }
                return getDebuggableView(context, view, layout);


            case "SpacerHorizontal":
                View spacer = new View(context);
                // Only the width is set, so the height stays WRAP_CONTENT from the constructor.
                // How the value is scaled is left to getSpaceSize.
                params.width = GenericUIUtil.getSpaceSize(view.getValue(), context);
                spacer.setLayoutParams(params);
                return getDebuggableView(context, view, spacer);

            case "SpacerVertical":
                spacer = new View(context);
                // This mirrors the horizontal spacer: the height comes from the value and the
                // width stays WRAP_CONTENT.
                params.height = GenericUIUtil.getSpaceSize(view.getValue(), context);
                spacer.setLayoutParams(params);
                return getDebuggableView(context, view, spacer);

        }
        // An unsupported node becomes an empty View, so its parent layout still adds a child and
        // its siblings still render.
        return new View(context);
    }

    /**
     * Returns its target unchanged. Every widget built by a case in getView passes through here
     * before it is returned.
     */
    public static View getDebuggableView(final Context context, final GenericView view, View target) {
        return target;
    }


    /**
     * Dispatches on the navigation type string. A listener is attached only when that string is
     * non-empty, so getNavigationType() is non-null in every branch here.
     */
    public static void handleNavigation(Context context, GenericView view) {
        if (view.getNavigationType().equalsIgnoreCase("5")) {
            // Inside onboarding the flow is closed through OnBoardingNavigation with an OK result.
            // Otherwise the activity simply finishes.
            if (isOnBoarding)
                OnBoardingNavigation.finishWithResultOk((Activity) context);
            else
                ((Activity) context).finish();
        } else if (view.getNavigationType().equalsIgnoreCase("3")) {
            // The screen and sub-screen numbers must be numeric strings. Integer.parseInt throws
            // NumberFormatException on null or non-numeric text, before any navigation happens.
            AppNavigation.getAppNavigationScreen(context, true, Integer.parseInt(view.getScreenNo()), Integer.parseInt(view.getSubScreenNo()), view.getUrl(), view.getInfo(), false, view.getInfo());
            // Only a page-retain value of exactly "0" closes the current screen after the next one
            // opens. Putting the literal first makes a null value count as retain instead of
            // throwing.
            if ("0".equals(view.getPageRetain()))
                ((Activity) context).finish();
        } else if ((view.getNavigationType().equalsIgnoreCase(String.valueOf(34)) || view.getNavigationType().equalsIgnoreCase(String.valueOf(32)))) {
            Intent intent = new Intent(context, ReminderNotificationActionActivity.class);
            try {
                // The info string must be a JSON object with an "apiId" key. For example,
                // {"apiId":"42"} gives actionURL "42". On a JSONException nothing is started, but
                // the finish and toast below still run.
                JSONObject jsonObject = new JSONObject(view.getInfo());
                // The action extra carries the numeric type, 34 or 32. The whole info JSON is also
                // sent as extraParam.
                intent.putExtra("action", Integer.parseInt(view.getNavigationType()));
                intent.putExtra("actionURL", jsonObject.getString("apiId"));
                intent.putExtra("extraParam", view.getInfo());
                intent.putExtra("isSilent", true);
                context.startActivity(intent);
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }

            // Only type 34 closes the current screen; type 32 leaves it open.
            if (view.getNavigationType().equalsIgnoreCase(String.valueOf(34)))
                ((Activity) context).finish();
            // The toast is shown for both 34 and 32, but only when the message is non-empty.
            if (!TextUtils.isEmpty(view.getOnClickMessage()))
                CommonMethods.shortToast(context, view.getOnClickMessage());
        } else if (view.getNavigationType().equalsIgnoreCase(String.valueOf(3))) {
            context.startActivity(getIntent(context, Integer.parseInt(view.getNavigationType()), view.getUrl(), view.getInfo(), Integer.parseInt(view.getScreenNo()), Integer.parseInt(view.getSubScreenNo())));
            if ("0".equals(view.getPageRetain()))
                ((Activity) context).finish();
        }
    }

    /**
     * Fills every extra that ReminderNotificationActionActivity is given here. notiId is fixed at
     * 0 and isSilent at false, whereas the 34/32 branch above sets isSilent true and sends no
     * screen numbers.
     */
    public static Intent getIntent(Context context, int action, String url, String extraParams, int screenNumber, int subScreenNumber) {
        Intent intent = new Intent(context, ReminderNotificationActionActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("actionURL", url);
        intent.putExtra("extraParam", extraParams);
        intent.putExtra("screenNumber", screenNumber);
        intent.putExtra("subScreenNumber", subScreenNumber);

        intent.putExtra("notiId", 0);
        intent.putExtra("isSilent", false);

        return intent;
    }
}
