/*
 * Shows a two-row picker for English and Chinese and records the choice. onCreate reads the stored
 * USER_PREFERED_LANGUAGE preference to preselect a row; initViews then builds the list and shows
 * either Next, or Done when the screen is opened with from_where "setting". Tapping a row updates
 * selectedLanguage through the adapter. Next saves the language, applies it as the locale,
 * rebuilds the meal names and opens GetStartedActivity, while Done passes the language to
 * HomeActivity in a fresh task without saving it.
 */
package com.lanvelia.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.MyApplication;
import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.widgets.GalriDexButton;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.AppUtils;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class ChooseLanguageActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Set only in onCreate from the stored preference. The adapter reads it to decide which row is
     * ticked on bind.
     */
    public boolean chineseSelected;
    /**
     * Stays null until onCreate finds "zh" stored or a row is tapped. openGetStarted and openHome
     * send "en" while it is empty.
     */
    public String selectedLanguage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String languageToLoad = (String) AppUtils.getPreference(this, "USER_PREFERED_LANGUAGE", 2);
        if (languageToLoad != null && languageToLoad.equals("zh"))
        {
            chineseSelected = true;
            selectedLanguage = "zh";
        }

        setContentView(R.layout.fragment_onboarding__language_);
        setToolbar(NAVTYPE.BACK, getString(R.string.choose_language));
        setToolbarCentred(true);
        setToolbarColor("#00000000");
        setToolbarTint("#6DA2F7");
        setNavigationListener(this);
        init();
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_ChooseLanguage", "", "PreOnboarding"));
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "OB_ChooseLanguage", "PreOnboarding");
    }

    public final void init() {
        initViews();
    }

    public final void setupLanguageList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new LanguageAdapter());
    }

    public final void initViews() {
        setupLanguageList();
        GalriDexButton nextBtn = (GalriDexButton) findViewById(R.id.next_txt);
        GalriDexButton btnDone = (GalriDexButton) findViewById(R.id.btn_done);
        // Done replaces Next only when the extras carry from_where equal to "setting", ignoring
        // case. With no extras, Next is shown.
        if( getIntent().getExtras()!=null && getIntent().getExtras().getString("from_where").equalsIgnoreCase("setting")){
            nextBtn.setVisibility(View.GONE);
            btnDone.setVisibility(View.VISIBLE);
        }else{
            nextBtn.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.GONE);
        }

        btnDone.setOnClickListener(v -> {
            openHome(v);
        });

        nextBtn.setOnClickListener(v -> {
            openGetStarted(v);
        });
    }


    /**
     * The bundle falls back to "en" when nothing is selected, but the preference is saved with
     * selectedLanguage as it stands.
     */
    private void openGetStarted(View view) {
        Intent intent = new Intent(ChooseLanguageActivity.this, GetStartedActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(selectedLanguage))
            bundle.putString("selectedLanguage", selectedLanguage);
        else
            bundle.putString("selectedLanguage", "en");

        AppUtils.savePreference(ChooseLanguageActivity.this, "USER_PREFERED_LANGUAGE", selectedLanguage);
        try {
            String languageToLoad = (String) AppUtils.getPreference(this, "USER_PREFERED_LANGUAGE", 2);
            // The locale is changed to the stored language whenever one is stored.
            if (!TextUtils.isEmpty(languageToLoad)) {
                Locale locale = new Locale(languageToLoad);
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, displayMetrics);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // Rebuilt after the locale step on each press of Next, holding breakfast, lunch, dinner
        // and snacks in that order.
        MyApplication.mealTypes = new String[]{getApplicationContext().getString(R.string.breakfast), getApplicationContext().getString(R.string.lunch), getApplicationContext().getString(R.string.dinner),getApplicationContext().getString(R.string.snacks)};
        intent.putExtras(bundle);
        startActivity(intent);
        // finish removes this screen, so going back from GetStartedActivity does not return here.
        finish();
    }

    private void openHome(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK makes HomeActivity the root of a new task, dropping
        // the activities that were beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        if (selectedLanguage!=null && !TextUtils.isEmpty(selectedLanguage)) {
            bundle.putString("selectedLanguage", selectedLanguage);
        }else
            bundle.putString("selectedLanguage", "en");

        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Returns a fixed name in place of the default class-and-hash text.
     */
    @Override
    public String toString() {
        return "ChooseLanguageActivity";
    }

    /**
     * Fixed two-row adapter in which position 0 is English and position 1 is the Chinese row. The
     * three selected* fields point at the views of the currently ticked row, so a tap can clear
     * its tick and bold before marking the new row. onBindViewHolder sets these fields for the
     * preselected row.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        public TextView selectedLanguageText;
        public ImageView selectedTick;
        public TextView selectedSubText;


        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageViewHolder(LayoutInflater.from(ChooseLanguageActivity.this).inflate(R.layout.language_layout, parent, false));
        }

        private void selectLanguage(LanguageViewHolder holder, View view) {
            // The language is chosen by comparing the row's sub text with the chinese string. The
            // English row's sub text is hidden and not set by onBindViewHolder, so that row maps
            // to "en".
            if(getString(R.string.chinese).equalsIgnoreCase(holder.subLanguageText.getText().toString())){
                setSelectedLanguage("zh");
            }else{
                setSelectedLanguage("en");
            }
            // The previous row is unbolded and unticked before the selected* fields move to this
            // holder. Tapping the already ticked row clears and then re-applies the same views.
            selectedLanguageText.setTypeface(null, Typeface.NORMAL);
            selectedSubText.setTypeface(null, Typeface.NORMAL);
            selectedTick.setImageDrawable(null);
            holder.tickIcon.setImageDrawable(ContextCompat.getDrawable(ChooseLanguageActivity.this, R.drawable.ticks));
            selectedTick = holder.tickIcon;
            selectedLanguageText = holder.languageText;
            selectedSubText = holder.subLanguageText;
            holder.languageText.setTypeface(null, Typeface.BOLD);
            holder.subLanguageText.setTypeface(null, Typeface.BOLD);

        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            if (position == 0) {
                holder.languageText.setText("English");
                holder.subLanguageText.setVisibility(View.GONE);
            }
            else {
                holder.languageText.setText("\u4e2d\u6587 ");
                holder.subLanguageText.setVisibility(View.VISIBLE);
                holder.subLanguageText.setText(getString(R.string.chinese));
            }

            // Only the row matching chineseSelected is ticked and bolded, which seeds the
            // selected* fields before any tap.
            if (chineseSelected && position == 1) {
                holder.tickIcon.setImageDrawable(ContextCompat.getDrawable(ChooseLanguageActivity.this, R.drawable.ticks));
                holder.languageText.setTypeface(null, Typeface.BOLD);
                selectedTick = holder.tickIcon;
                selectedLanguageText = holder.languageText;
                selectedSubText = holder.subLanguageText;
            }
            else if (position == 0 && !chineseSelected) {
                holder.tickIcon.setImageDrawable(ContextCompat.getDrawable(ChooseLanguageActivity.this, R.drawable.ticks));
                holder.languageText.setTypeface(null, Typeface.BOLD);
                selectedTick = holder.tickIcon;
                selectedLanguageText = holder.languageText;
                selectedSubText = holder.subLanguageText;
            }


            holder.rootView.setOnClickListener((v) -> selectLanguage(holder, v));

        }

        @Override
        public int getItemCount() {
            // Fixed count matching the two positions handled in onBindViewHolder.
            return 2;
        }


        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            public View rootView;
            public ImageView tickIcon;
            public TextView languageText, subLanguageText;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                languageText = (TextView) itemView.findViewById(R.id.language_txt);
                subLanguageText = (TextView) itemView.findViewById(R.id.sub_language_txt);


                tickIcon = (ImageView) itemView.findViewById(R.id.tick_txt);
            }
        }
    }

    /**
     * Assigns the field and returns the new value; the only caller ignores the return.
     */
    private String setSelectedLanguage(String language) {
        return selectedLanguage = language;
    }
}
