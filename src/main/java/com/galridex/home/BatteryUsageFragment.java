/*
 * Shows an instructions screen whose two message texts depend on the fragment arguments, with a
 * WebView that loads one of two pages depending on the stored language preference. When that
 * preference is exactly "zh", the Chinese locale is applied to the shared Resources in
 * onCreateView and again on every onResume. onCreateView inflates the layout into rootView, and
 * onActivityCreated reads the arguments and then calls init, which wires the views; init depends
 * on rootView already being set. The close button and the toolbar back arrow both remove the
 * fragment. The update button, or the LOAD_SETTING_INSTRUCTIONS argument, hides the alert and
 * reveals the toolbar, the close button and the WebView.
 */
package com.galridex.home;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarFragment;
import com.galridex.constants.CommonMethods;

import java.util.Locale;

public class BatteryUsageFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation, ToolbarFragment.OnToolbarSearchListener {

    /**
     * Set in onCreateView and read by init and by the click listeners, so init must not run before
     * onCreateView.
     */
    public View rootView;
    /**
     * Compared case-insensitively with "tracker" in init; a null value falls through to the
     * non-tracker texts.
     */
    public String type;
    public boolean isCalledFromAppDetailPage;
    /**
     * When true, init reveals the WebView immediately, without waiting for the update button.
     */
    public boolean isLoadSettingInstruction;

    @Override
    public void onResume() {
        // Re-applies the locale on each resume, because the Resources configuration can be reset
        // while the fragment is in the background. Any value other than "zh", including null,
        // leaves the configuration untouched, and exceptions are only printed.
        super.onResume();
        try {
            String user_prefered_language = (String) CommonMethods.getPreferences(getActivity(), "USER_PREFERED_LANGUAGE", 2);
            if (user_prefered_language != null && user_prefered_language.equals("zh")) {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                android.content.res.Configuration conf = res.getConfiguration();
                conf.setLocale(new Locale(user_prefered_language));
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast assumes the stored preference is a String or null; a null or non-"zh" value
        // skips the locale change.
        String user_prefered_language = (String) CommonMethods.getPreferences(getActivity(), "USER_PREFERED_LANGUAGE", 2);
        if (user_prefered_language != null && user_prefered_language.equals("zh")) {
            setAppLocale(user_prefered_language);
        }
        // Inflated without attaching; the returned view is the same one later searched by init.
        rootView = inflater.inflate(R.layout.fragment_battery_usage, container, false);
        return rootView;
    }

    /**
     * Changes the configuration of the shared Resources and then saves the code. The only call
     * passes the value just read, so this writes "zh" back unchanged.
     */
    public final void setAppLocale(String localeCode) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(localeCode));
        res.updateConfiguration(conf, dm);
        CommonMethods.saveStringPreferences(getActivity(), "USER_PREFERED_LANGUAGE", localeCode);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If getArguments() returns null, the exception is caught and the fields keep null and
            // false, so init shows the default non-tracker, non-detail texts.
            type = getArguments().getString("Type");
            isCalledFromAppDetailPage = getArguments().getBoolean("isCalledFromAppDetailPage");
            isLoadSettingInstruction = getArguments().getBoolean("LOAD_SETTING_INSTRUCTIONS");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Runs even when reading the arguments failed, so the screen is still wired up.
        init();
    }

    public final void init() {
        setNavigationListener(this);
        setToolbar(NAVTYPE.BACK, "Instructions");
        // Tracker texts take priority; only when type is not "tracker" does
        // isCalledFromAppDetailPage choose between the two sensor messages.
        if (type != null && type.equalsIgnoreCase("tracker")) {
            ((TextView) rootView.findViewById(R.id.msg)).setText(R.string.tracker_error_msggg);
            ((TextView) rootView.findViewById(R.id.msg2)).setText(R.string.make_sure);
        } else {
            if (isCalledFromAppDetailPage) {
                ((TextView) rootView.findViewById(R.id.msg)).setText(R.string.was_phne_snsor);
                ((TextView) rootView.findViewById(R.id.msg2)).setText(getString(R.string.to_make_sure_phone_sensor_works_properly_few_permissions_are_required_to_fix_it));

            } else {
                ((TextView) rootView.findViewById(R.id.msg)).setText(R.string.phone_snsor_seero_msg);
                ((TextView) rootView.findViewById(R.id.msg2)).setText(getString(R.string.to_make_sure_phone_sensor_works_properly_few_permissions_are_required_to_fix_it));

            }
        }
        // Declared final so the update-button listener below can reveal it.
        final WebView wv = (WebView) rootView.findViewById(R.id.webView1);
        String user_prefered_language = (String) CommonMethods.getPreferences(getActivity(), "USER_PREFERED_LANGUAGE", 2);
        // The same exact "zh" check as the locale code, so the page language matches the resource
        // locale.
        if (user_prefered_language != null && user_prefered_language.equals("zh")){
            wv.loadUrl("https://app.example/fix-android-sync-chinese");
        } else {
            wv.loadUrl("https://app.example/fix-android-sync");
        }
        rootView.findViewById(R.id.cls_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the fragment has detached, so a null activity skips
                // the removal. commitAllowingStateLoss does not throw if the activity state has
                // already been saved.
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(BatteryUsageFragment.this).commitAllowingStateLoss();
                }
            }
        });
        rootView.findViewById(R.id.updt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records in the default shared preferences that the pop-up should no longer be
                // shown, then swaps the alert for the instructions view.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("SHOULD_SHOW_POP_UP", false).apply();
                rootView.findViewById(R.id.alert_btn).setVisibility(View.GONE);
                rootView.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                wv.setVisibility(View.VISIBLE);

            }

        });
        // Performs the same four visibility changes and the same preference write as the update
        // button, so the two paths must be changed together.
        if (isLoadSettingInstruction) {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("SHOULD_SHOW_POP_UP", false).apply();
            rootView.findViewById(R.id.alert_btn).setVisibility(View.GONE);
            rootView.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
            wv.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater menuInflater) {

    }

    @Override
    public void onUpNavigation() {
        // The back arrow removes the fragment with a plain commit, the same removal the close
        // button performs.
        getActivity().getSupportFragmentManager().beginTransaction().remove(BatteryUsageFragment.this).commit();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        // Returning false reports that no toolbar menu item was handled.
        return false;
    }

    /**
     * The search callbacks are required by OnToolbarSearchListener and are left empty here.
     */
    @Override
    public void onSearchTextSubmit(String query) {

    }

    @Override
    public void onSearchTextChange(String query) {

    }

    @Override
    public void onSearchBarOpen() {

    }

    @Override
    public void onSearchBarClose() {

    }
}
