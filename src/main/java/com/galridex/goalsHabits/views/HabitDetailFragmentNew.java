/*
 * Shows one habit's detail screen: a toolbar titled from the habit, a pager with a Stats chart
 * page and, when enabled, a Discussions page, and a floating button for starting a discussion. The
 * habit is loaded in onCreateView, either from the database by id or from the "habit" parcelable,
 * and then put back into the shared argument bundle. That bundle is handed to the chart and
 * discussion fragments and to every screen launched from the menu. Reminder work runs through
 * GetHabitReminderTask, which reads the habit's reminder off the main thread and then branches on
 * a string tag. Results from launched screens come back through onActivityResult.
 */
package com.galridex.goalsHabits.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.galridex.ToolbarFragment;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.generic.GenericUIActivity;
import com.galridex.goalsHabits.activity.HabitDescription;
import com.galridex.goalsHabits.activity.HabitEditDailyTargetActivity;
import com.galridex.goalsHabits.fragment.HabitDiscussionFeedFragment;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.graph.ColumnChartFragment;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.ProfileData;
import com.galridex.remindernew.CreateOrUpdateReminder;
import com.galridex.remindernew.Database;
import com.galridex.remindernew.Reminder;
import com.galridex.remindernew.ReminderAddEditDeleteListener;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.social.StartHabitDiscussionActivity;
import com.galridex.social.models.FeedsModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the discussion button and its own toolbar navigation
 * listener, so the back arrow and menu actions are handled here.
 */
public class HabitDetailFragmentNew extends ToolbarFragment implements View.OnClickListener, ToolbarFragment.OnToolbarNavigation {
    /**
     * These three values are the tags passed as the first argument to GetHabitReminderTask;
     * onPostExecute switches on them to decide what to do with the loaded reminder.
     */
    private final String FROM_CREATE_HABIT_REMINDERS = "createHabitRemindersIfNotCreated";
    private final String FROM_SET_REMINDER_STATUS = "setReminderStatus";
    private final String FROM_REMINDER_ON_OFF_CLICKED = "reminderOnOffClicked";
    /**
     * Request codes for startActivityForResult; the discussion screen uses the literal 125, which
     * onActivityResult matches separately.
     */
    private final int CREATE_OR_UPDATE_REMINDER_ACTIVITY = 123;
    private final int HABIT_EDIT_DAILY_TARGET_ACTIVITY = 124;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabLayoutPagerAdapter adapter;

    private Typeface regularTypeface, mediumTypeface;

    private FloatingActionButton fabAddHabitDiscussion;
    /**
     * Set in onCreateView; onViewCreated and the later methods dereference it without checks, so
     * they rely on it having been loaded.
     */
    private Habits.Data.Habit mHabit;
    /**
     * True for habit types "1", "2", "3" and "5", the same set that gets a chart type in
     * setupFragmentPager.
     */
    private boolean isStandardHabit = false;
    private String ls_macId;
    private Activity mActivity;
    private HabitDiscussionFeedFragment habitDiscussionFeedFragment;

    /**
     * Holds the fragment arguments, or a fresh bundle when there are none; it is filled further
     * with "habit", "graphType" and "selectedDateTime" and passed on to child fragments and
     * intents.
     */
    private Bundle bundle;
    /**
     * Read from the arguments and passed to setupFragmentPager, which does not use it to choose
     * the starting page.
     */
    private int subScreen;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any argument missing from the bundle falls back to the defaults below: habit id 0, sub
        // screen 0, not from "what's new".
        bundle = getArguments();
        ls_macId = ProfileData.getKeyMacId(getContext());
        Integer habitId = 0;
        boolean isFromWhatsNew = false;
        if (bundle != null) {
            habitId = bundle.getInt("habitId", 0);
            subScreen = bundle.getInt("subScreen", 0);
            isFromWhatsNew = bundle.getBoolean("IS_FROM_WHATS_NEW",false);
        } else {
            bundle = new Bundle();
        }
        // A positive id is looked up through DatabaseHandler first; with id 0 or no attached
        // activity this step is skipped and the parcelable fallback is tried.
        if (habitId > 0 && mActivity != null) {
            mHabit = DatabaseHandler.getInstance(mActivity.getApplicationContext()).getHabitModelByHabitIdApi(getActivity(), "" + habitId,isFromWhatsNew);
        }
        // The parcelable read is wrapped in try/catch, so a failed read only logs and leaves
        // mHabit null.
        if (mHabit == null) {
            try {
                mHabit = bundle.getParcelable("habit");
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }


        View view = null;
        if (mHabit != null) {
            // Storing the resolved habit under "habit" means a habit loaded by id reaches the
            // child fragments and launched screens the same way as one passed in directly.
            bundle.putParcelable("habit", mHabit);
            // The layout is chosen from the discussion flag as it stands now, before
            // setupFragmentPager may clear that flag for some profiles.
            if (mHabit.isShowDiscussionTab()) {
                view = inflater.inflate(R.layout.fragment_habit_detail_scroll_header, container, false);
            } else {
                view = inflater.inflate(R.layout.fragment_habit_detail_fixed_header, container, false);

            }
        } else {
            // With no habit the host activity is finished and a null view is returned.
            getActivity().finish();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        String title = mHabit.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // A title that matches one of the fixed strings, ignoring case, is replaced by a
            // string resource; any other title is shown unchanged.
            if (title.equalsIgnoreCase("water") ||
                    title.equalsIgnoreCase("水")
            ) {
                title = getString(R.string.b_hydrtd);
            } else if (title.equalsIgnoreCase("steps") ||
                    title.equalsIgnoreCase("腳步")
            ) {
                title = getString(R.string.tke_mre_stesp);
            } else if (title.equalsIgnoreCase("sleep")) {
                title = getString(R.string.sleepWell);
            }
        }
        setToolbar(NAVTYPE.BACK, title);
        setNavigationListener(this);
        Date startDate = new Date();
        // The stored dates are seconds and are multiplied by 1000 for Date, so "1600000000"
        // becomes 1600000000000 ms; an empty start gives 0, and an empty end falls back to
        // 999999999 seconds.
        startDate.setTime((!TextUtils.isEmpty(mHabit.getStartDate()) ? Long.parseLong(mHabit.getStartDate()) : 0) * 1000);
        Date endDate = new Date();
        endDate.setTime((!TextUtils.isEmpty(mHabit.getEndDate()) ? Long.parseLong(mHabit.getEndDate()) : 999999999) * 1000);
        initData();
        // Runs after initData so the pager is already set up before the reminder lookup starts in
        // the background.
        createHabitRemindersIfNotCreated();
    }

    /**
     * The null second argument fills the habitStatus slot, which only the "habitStatusChanged"
     * case reads.
     */
    private void createHabitRemindersIfNotCreated() {
        new GetHabitReminderTask().execute(FROM_CREATE_HABIT_REMINDERS, null);
    }

    private void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        fabAddHabitDiscussion = rootView.findViewById(R.id.fabAddHabitDiscussion);
        regularTypeface = ResourcesCompat.getFont(rootView.getContext(), R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(rootView.getContext(), R.font.opensans_medium);
        initListeners();
        // The button starts hidden; onPageSelected shows it again when the Discussions page is
        // selected.
        fabAddHabitDiscussion.setVisibility(View.GONE);
    }


    /**
     * Returns early when the fragment is detached or there is no habit. Otherwise it builds the
     * adapter, writes "graphType" and "selectedDateTime" into the shared bundle and wires the
     * tabs.
     */
    private void setupFragmentPager(ViewPager vp_pager, int subScreen) {
        if (getActivity() == null || !isAdded() || mHabit == null)
            return;
        adapter = new TabLayoutPagerAdapter(getChildFragmentManager());
        // Maps the habit type to the chart type shown by ColumnChartFragment
        int graphType = -1;
        // For example, habit type "3" gives graphType 1 and type "5" gives 4; any type outside 1,
        // 2, 3 and 5 leaves -1.
        switch (mHabit.getHabitType()) {
            case "1":
                graphType = 2;
                break;
            case "2":
                graphType = 0;
                break;
            case "3":
                graphType = 1;
                break;
            case "5":
                graphType = 4;
                break;
        }
        bundle.putInt("graphType", graphType);
        // Parses "todayDate" into epoch millis. If the key is missing, the lookup yields null and
        // parsing throws, so the current time is used instead.
        try {
            bundle.putLong("selectedDateTime", CustomDateFormat.getDateDdMmmYyyy().parse(bundle.getString("todayDate")).getTime());
        } catch (Exception e) {
            bundle.putLong("selectedDateTime", Calendar.getInstance().getTimeInMillis());
            CommonMethods.printStackTrace(e);
        }

        String firmware = CommonSharedPreferences.getFirmware(getActivity());
        // This profile check turns the discussion page off for the matching users, so only Stats
        // is added for them.
        if (ProfileData.isAllianzUser(getContext())){
            mHabit.setShowDiscussionTab(false);
        }
        // Stats is always page 0; Discussions, when present, is page 1.
        adapter.addFragment(ColumnChartFragment.newInstance(bundle), "Stats");
        if (mHabit.isShowDiscussionTab()) {
            habitDiscussionFeedFragment = HabitDiscussionFeedFragment.newInstance(bundle);
            adapter.addFragment(habitDiscussionFeedFragment, "Discussions");
        } else {
            // With a single page there is nothing to switch between, so the tab strip is hidden.
            tabLayout.setVisibility(View.GONE);
        }
        vp_pager.setAdapter(adapter);
        vp_pager.addOnPageChangeListener(onpageChangeListener);
        // A limit of 2 keeps both pages alive while the user swipes between them.
        vp_pager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(vp_pager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // With the one or two pages added above, this check selects fixed mode, where the tabs
        // share the width.
        if (adapter.getCount() > 3)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

        CommonMethods.applyFontedTab(getActivity(), vp_pager, tabLayout);
        // ViewPager clamps the index to the last page, so this opens Discussions when it exists
        // and stays on Stats when only one page is present.
        vp_pager.setCurrentItem(1, false);
    }

    /**
     * Plays the 200 ms scale-in animation on the given view and makes it visible when the
     * animation starts, so it does not appear before the scale-in runs.
     */
    private void animateFab(View fabSocial) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fab_social_scale_in);
        anim.setDuration(200);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fabSocial.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fabSocial.startAnimation(anim);
    }

    final ViewPager.OnPageChangeListener onpageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The button is tied to the page type rather than to an index: it scales in for the
            // discussion fragment and scales out for any other page.
            if (adapter != null && adapter.getFragment(position) instanceof HabitDiscussionFeedFragment) {
                animateFab(fabAddHabitDiscussion);
            } else {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fab_social_scale_out);
                anim.setDuration(200);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view is hidden only once the scale-out ends, so the animation stays
                        // visible while it plays.
                        fabAddHabitDiscussion.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fabAddHabitDiscussion.startAnimation(anim);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initListeners() {
        // Selected tabs get the medium font and unselected ones the regular font, which applies
        // only to tabs that have a TextView custom view; the keyboard is also hidden on each tab
        // switch.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTypeface(mediumTypeface);
                }
                CommonMethods.hideKeyboard(getActivity(), tabLayout);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTypeface(regularTypeface);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        fabAddHabitDiscussion.setOnClickListener(this);
    }

    private void initData() {
        // Type codes are compared ignoring case.
        isStandardHabit = mHabit.getHabitType().equalsIgnoreCase("3")
                || mHabit.getHabitType().equalsIgnoreCase("1")
                || mHabit.getHabitType().equalsIgnoreCase("2")
                || mHabit.getHabitType().equalsIgnoreCase("5");
        Calendar cal = Calendar.getInstance();
        Calendar calender = (Calendar) cal.clone();

        // Parses "todayDate" into a calendar when the key is present; a parse failure is logged
        // and the calendar keeps the current time.
        if (bundle != null && bundle.containsKey("todayDate") && bundle.getString("todayDate") != null) {
            try {
                String strToday = bundle.getString("todayDate");
                calender.setTime(CustomDateFormat.getDateDdMmmYyyy().parse(strToday));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The pager is set up last, after the habit type flags are known.
        setupFragmentPager(viewPager, subScreen);

    }


    /**
     * Rereads the reminder in the background with the FROM_SET_REMINDER_STATUS tag; it does
     * nothing when no habit is loaded.
     */
    private void setReminderStatus() {
        if (mHabit != null) {
            new GetHabitReminderTask().execute(FROM_SET_REMINDER_STATUS, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the discussion button is handled; it opens the start-discussion screen for request
        // code 125.
        switch (v.getId()) {
            case R.id.fabAddHabitDiscussion:
                Intent intent = new Intent(getActivity(), StartHabitDiscussionActivity.class);
                // Clearing "MODEL" in the shared bundle means the discussion screen is not handed
                // an existing feed model.
                bundle.putParcelable("MODEL", null);
                intent.putExtras(bundle);
                startActivityForResult(intent, 125);
                break;
        }
    }


    /**
     * A pager adapter over two parallel lists, where title i belongs to fragment i; pages must be
     * added before the adapter is set on the pager.
     */
    public class TabLayoutPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The lists are raw Lists, so getItem, getFragment and getPageTitle cast their elements.
         */
        private final List mFragmentList = new ArrayList<>();
        private final List mFragmentTitleList = new ArrayList<>();

        public TabLayoutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) mFragmentTitleList.get(position);
        }

        public Fragment getFragment(int position) {
            return (Fragment) mFragmentList.get(position);
        }

        /**
         * Returning null means no fragment state is handed back for restoration.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Loads the habit's reminder by mHabit.getRelId() off the main thread. On the main thread it
     * then creates, opens, reports or toggles the reminder, depending on the tag passed as the
     * first parameter.
     */
    private class GetHabitReminderTask extends AsyncTask<String, Void, Reminder> {
        private String type, habitStatus;

        @Override
        protected Reminder doInBackground(String... params) {
            // The first parameter is one of the tag constants or "habitStatusChanged"; the second
            // is a habit status such as "archived" or "in-progress".
            type = params[0];
            habitStatus = params[1];
            Reminder alarm = null;
            if (getActivity() == null || !isAdded())
                return alarm;
            // Returns null both when the fragment is detached and when no reminder exists for the
            // habit.
            alarm = Database.getHabitReminder(getActivity(), mHabit.getRelId());
            return alarm;
        }

        @Override
        protected void onPostExecute(Reminder reminder) {
            super.onPostExecute(reminder);
            // Results are dropped when the fragment is no longer added or visible, so no UI or
            // activity calls are made against a detached screen.
            if (!isAdded() || !isVisible() || getActivity() == null)
                return;
            switch (type) {
                case FROM_CREATE_HABIT_REMINDERS:
                    // When the habit has no reminder yet, all reminders are fetched; the
                    // listener's onReminderAdded starts another reminder lookup through
                    // setReminderStatus.
                    if (reminder == null) {
                        ReminderUtil.fetchAllReminders(new ReminderAddEditDeleteListener() {
                            @Override
                            public void onReminderAdded(String message, Context context) {
                                setReminderStatus();
                            }

                            @Override
                            public void onReminderEdited(String message, String macId) {
                            }

                            @Override
                            public void onReminderDeleted(String message) {
                            }
                        }, getActivity());
                    }
                    break;
                // Reads whether the loaded reminder is active.
                case FROM_SET_REMINDER_STATUS:
                    if (reminder != null) {
                        boolean isEnable = reminder.getAlarmActive();
                    }
                    break;
                // Opens the reminder editor in update mode with the loaded reminder, and its
                // result comes back as CREATE_OR_UPDATE_REMINDER_ACTIVITY; without a reminder only
                // a short toast is shown.
                case FROM_REMINDER_ON_OFF_CLICKED:
                    if (reminder != null) {
                        Intent intent = new Intent(mActivity, CreateOrUpdateReminder.class);
                        intent.putExtra("for", "update");
                        intent.putExtra("alarm", reminder);
                        startActivityForResult(intent, CREATE_OR_UPDATE_REMINDER_ACTIVITY);
                    } else {
                        CommonMethods.shortToast(mActivity, "Reminder Not Available");
                    }
                    break;
                case "habitStatusChanged":
                    if (reminder != null) {
                        // An archived habit turns an active reminder off, and an in-progress habit
                        // turns an inactive one on; each change is saved through
                        // SetAlarmStatusTask, and a reminder already in the wanted state is left
                        // alone.
                        if (habitStatus.equalsIgnoreCase("archived")) {
                            if (reminder.getAlarmActive()) {
                                reminder.cancel(getActivity());
                                reminder.setAlarmActive(false);
                                new SetAlarmStatusTask().execute(reminder);
                            }
                        } else if (habitStatus.equalsIgnoreCase("in-progress")) {
                            if (!reminder.getAlarmActive()) {
                                // The reminder is cancelled before it is marked active and
                                // scheduled again; a scheduling failure is only logged and the
                                // active flag is still saved.
                                reminder.cancel(getActivity());
                                reminder.setAlarmActive(true);
                                try {
                                    reminder.schedule(getActivity(), false);
                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                                new SetAlarmStatusTask().execute(reminder);
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Saves a reminder's active flag to the reminder database off the main thread; it expects
     * exactly one reminder argument.
     */
    private class SetAlarmStatusTask extends AsyncTask<Reminder, Void, Void> {

        @Override
        protected Void doInBackground(Reminder... params) {
            Reminder alarm = params[0];
            // The flag saved is the one already set on the object, so callers must call
            // setAlarmActive first.
            Database.setAlarmStatus(alarm.getAlarmActive(), alarm);
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CREATE_OR_UPDATE_REMINDER_ACTIVITY:
                    setReminderStatus();
                    break;
                case HABIT_EDIT_DAILY_TARGET_ACTIVITY:
                    if (getActivity() != null && getActivity() instanceof HabitDetailActivity) {
                        ((HabitDetailActivity) getActivity()).isHabitModified = true;
                    }
                    break;
                // Result of the start-discussion screen launched by the button.
                case 125:
                    FeedsModel model = null;
                    if (data != null) {
                        try {
                            // A missing or unreadable "MODEL" extra leaves model null, which is
                            // still passed to the discussion fragment below.
                            model = (FeedsModel) data.getExtras().getParcelable("MODEL");

                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);

                        }
                    }
                    // Uses the fragment stored in setupFragmentPager, which is only created when
                    // the Discussions page was added.
                    habitDiscussionFeedFragment.updateFeeds(model);
                    if (getActivity() instanceof HabitDetailActivity) {
                        ((HabitDetailActivity) getActivity()).isHabitModified = true;
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's menu inflater rather than the one passed in.
        mActivity.getMenuInflater().inflate(R.menu.menu_habit_detail_screen, menu);
        if (menu != null) {
            // Hides the third menu item in two cases: a type "2" habit for users matching the
            // profile check, or a non-standard habit whose menu has at least three items.
            if ((isStandardHabit &&
                    ProfileData.isAllianzUser(mActivity) &&
                    mHabit.getHabitType().equalsIgnoreCase("2"))
                    ||
                    (!isStandardHabit && menu.size() >= 3)
            ) {
                menu.getItem(2).setVisible(false);
            }
        }

        MenuItem actionInfo = menu.findItem(R.id.actionInfo);
        // Only for type "1" habits on a device that passes the CommonMethods check, a remote icon
        // is loaded for the info item, and the item is made visible once the image arrives.
        if (mHabit.getHabitType().equalsIgnoreCase("1") && CommonMethods.isVitalBand(getActivity()))
            Glide.with(getActivity()).load("https://appcdn.example/storeimg/36641_1606914557.webp").into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    // The raw SimpleTarget gives an Object, so it is cast and forwarded to the
                    // GlideDrawable overload.
                    onResourceReady((GlideDrawable) resource, glideAnimation);
                }

                public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                    actionInfo.setVisible(true);
                    actionInfo.setIcon(resource);
                }
            });
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Type "1" habits handle one extra item, the info page; both branches otherwise handle
        // description, reminder and daily target the same way, and anything else goes to the
        // superclass handler.
        if (mHabit.getHabitType().equalsIgnoreCase("1")) {
            if (item.getItemId() == R.id.habitDescription) {
                Intent intent = new Intent(getActivity(), HabitDescription.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            } else if (item.getItemId() == R.id.editReminder) {
                // The reminder database is initialised before the background lookup that opens the
                // editor.
                Database.init(mActivity);
                new GetHabitReminderTask().execute(FROM_REMINDER_ON_OFF_CLICKED, null);

            } else if (item.getItemId() == R.id.editDailyTarget) {
                Intent intent = new Intent(getActivity(), HabitEditDailyTargetActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, HABIT_EDIT_DAILY_TARGET_ACTIVITY);
            } else if (item.getItemId() == R.id.actionInfo) {
                Intent intent = new Intent(getActivity(), GenericUIActivity.class);
                // The info page is opened through GenericUIActivity with a page id extra.
                intent.putExtra("pageId", "70");
                startActivity(intent);
            } else
                return super.onOptionsItemSelected(item);
        } else {
            if (item.getItemId() == R.id.habitDescription) {
                Intent intent = new Intent(getActivity(), HabitDescription.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            } else if (item.getItemId() == R.id.editReminder) {
                Database.init(mActivity);
                new GetHabitReminderTask().execute(FROM_REMINDER_ON_OFF_CLICKED, null);

            } else if (item.getItemId() == R.id.editDailyTarget) {
                Intent intent = new Intent(getActivity(), HabitEditDailyTargetActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, HABIT_EDIT_DAILY_TARGET_ACTIVITY);
            } else
                return super.onOptionsItemSelected(item);
        }
        // True reports a handled item; unmatched items return the superclass result above.
        return true;
    }

    @Override
    public void onTitleClick() {
    }

    @Override
    public void onImageClick() {
    }

    @Override
    public void onUpNavigation() {
        // The toolbar back arrow behaves like the system back button.
        mActivity.onBackPressed();
    }
}
