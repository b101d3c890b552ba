package com.galridex.home.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.appbar.AppBarLayout;
import com.galridex.customview.CircularProgressView;
import com.galridex.fragments.HeartRateDialogFragment;
import com.galridex.home.model.HUDConfig;
import com.galridex.models.ProfileData;
import com.galridex.models.entrypoints.EntryPoint;
import com.galridex.models.healthstore.Card;
import com.galridex.widgets.CircularProgressBar;
import com.galridex.widgets.swipestack.SwipeStack;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import app.common.cards.swipe.CardTapListener;
import app.common.cards.swipe.SwipeCardAdapter;
import app.common.data.DataManager;
import app.common.helpers.AppUtils;
import app.common.home.adapters.EntryPointAdapter;
import app.common.home.adapters.ExpandableHomeAdapter;
import app.common.home.callbacks.HomeCallbacks;
import app.common.home.model.ExpandableGroupData;
import app.common.programs.HealthProgramAdapter;
import app.common.utils.ActivityUtils;
import app.common.utils.CardActionHandler;
import app.common.utils.DateFormatter;
import e.a0.a.a.a.b.e_2;
import e.g.c.e.g_2;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * HomeFragment - Home Screen Fragment.
 */
public class HomeFragment extends HomeBaseTabFragment implements AppBarLayout.d_2, View.OnClickListener, HeartRateDialogFragment.HeartRateListener, SwipeStack.SwipeStackListener, HomeCallbacks.ScreenStateListener
{
    public static final String TAG = HomeFragment.class.getSimpleName();
    public ImageView bannerImage;
    public ImageView hudIconSecond;
    public float cardHeight;
    public ImageView hudIconThird;
    public TextView hudTextFirst;
    public NestedScrollView nestedScroll;
    public TextView hudTextSecond;
    public View headerView;
    public TextView hudTextThird;
    public View toolbarAnchor;
    public TextView hudInfoFirst;
    public TextView hudInfoSecond;
    public TextView hudInfoThird;
    public ImageView headerIcon;
    public ImageView headerImage;
    public ImageView ivNextData;
    public ImageView ivPreviousData;
    public TextView dateText;
    public TextView extraDevicesBadge;
    public View contentView;
    public NumberPicker dayPicker;
    public NumberPicker monthPicker;
    public NumberPicker pickerYear;
    public RecyclerView cardsRecyclerView;
    public LinearLayout.LayoutParams layoutParams;
    public RecyclerView.LayoutManager feedsLayoutManager;
    public RelativeLayout loadingLayout;
    public RecyclerView.Adapter adapter;
    public RecyclerViewExpandableItemManager expandableManager;
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    public ExpandableGroupData feedsGroupData;
    public RecyclerView cardRecyclerView;
    public ExpandableHomeAdapter cardsAdapter;
    public ArrayList<EntryPoint> entryPoints;
    public EntryPointAdapter adapter2;
    public e.g.a.g.b_2 databaseHelper;
    public Calendar calendar;
    public ImageView bandIcon;
    public LinearLayoutManager layoutManager;
    public ImageView deviceImage;
    public ImageView bandStateIcon;
    public ImageView headerImage2;
    public HUDConfig.HudProperty hudProperty;
    public boolean hudTapped;
    public View lytBand;
    public g_2 bandManager;
    public FeedLoadTask feedLoadTask;
    public String bandStatus;
    public DataManager dataManager;
    public RecyclerView bottomRecyclerView;
    public CircularProgressView bandStateOrange;
    public HealthProgramAdapter bottomCardAdapter;
    public CircularProgressView bandStateBlue;
    public ArrayList<Card> cards;
    public CircularProgressBar progressBar;
    public e.i0.f.a feedsSource;
    public View hudLayout;
    public RecyclerView feedRecyclerView;
    public HealthProgramAdapter topCardAdapter;
    public TextView titleText;
    public RelativeLayout btnOne;
    public RelativeLayout bottomLayout;
    public SwipeStack swipeStack;
    public e.i0.f.a genericHomeResponse;
    public RelativeLayout btnThree;
    public SwipeCardAdapter cardStackAdapter;
    public boolean bandConnected;
    /**
     * Index 0 is shown for month picker value 1.
     */
    public final String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    public boolean isFirstLoad = true;
    public final e.a0.a.a.a.b.c_2 itemAnimator = new e_2();
    public boolean isRefreshing = false;
    public int cardBaseSize = 0;
    public int pageIndex;
    public boolean dateChanged;
    public CountDownTimer countDownTimer;
    public boolean isLatestDate;
    public float scrollOffset;
    public boolean stickyShown;
    public boolean stickyHidden;
    public final View.OnLayoutChangeListener layoutChangeListener;
    public int mHeaderOffset;
    public long amountTotal;
    public long lastRefreshTime;
    public final e.i0.d_2.c_2 eventCallback;

    public interface DateChangeListener
    {
        void onHomeLoaded();

        /**
         * dateLabel is the uppercased "dd MMM yyyy" text that matches the date.
         */
        void onDateChanged(String dateLabel, Date date);

        void onDataRefreshed();

        void onViewsReady();
    }

    public final void initFeedsRecycler(Bundle savedInstanceState) {

        feedsLayoutManager = new LinearLayoutManager( getActivity(),RecyclerView.VERTICAL,false){

            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // Expansion state is restored under this key, so the same key must be used when the state
        // is saved. With no saved state, null is passed.
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;
        expandableManager = new RecyclerViewExpandableItemManager(eimSavedState);
        expandableManager.i(true);

        // 1)HABITS,2)HEALTH_STORE,3)FEED
        d.i.r.d_2 pair1 = new d.i.r.d_2<>(new ExpandableGroupData.ExpandableGroupHeader(0L,false,"HABIT"),new ArrayList<>());
        d.i.r.d_2 pair2 = new d.i.r.d_2<>(new ExpandableGroupData.ExpandableGroupHeader(1L,false,"Health Store"),new ArrayList<>());
        d.i.r.d_2 pair3 = new d.i.r.d_2<>(new ExpandableGroupData.ExpandableGroupHeader(2L,false,"FEED"),new ArrayList<>());
        feedsGroupData = new ExpandableGroupData();
        // Group ids 0, 1 and 2 match the list positions, so header ids stay stable across reloads.
        feedsGroupData.groups.add(0,pair1);

        feedsGroupData.groups.add(1,pair2);
        feedsGroupData.groups.add(2,pair3);


        cardsAdapter = new ExpandableHomeAdapter(getActivity(), feedsGroupData,this);

        // The RecyclerView gets the wrapped adapter, not cardsAdapter, so group expansion is
        // handled by the manager.
        adapter = expandableManager.createWrappedAdapter(cardsAdapter);
        itemAnimator.V(false);
        itemAnimator.x(0L);
        itemAnimator.w(0L);
        itemAnimator.A(0L);
        cardsRecyclerView.setItemAnimator(null);
        cardsRecyclerView.setLayoutManager(feedsLayoutManager);
        // The list size changes as groups expand and collapse, so a fixed size is not declared.
        cardsRecyclerView.setHasFixedSize(false);
        cardsRecyclerView.setAdapter(adapter);


        // Attaching comes after setAdapter, so the manager binds to a RecyclerView that already
        // holds its wrapped adapter.
        expandableManager.attachRecyclerView(cardsRecyclerView);
    }


    public final void showDatePicker()
    {
        String joinedDate = (String) AppUtils.getPreference(getActivity(), "joinedSinceNew", 2);

        // An empty joined date, or one without a dash, means there is no lower bound for the
        // pickers, so no dialog is shown.
        if (TextUtils.isEmpty(joinedDate) || !joinedDate.contains("-"))
        {
            return;
        }

        // The joined date is read as year, month, day, in that order. The calendar date below is
        // read as day, month, year, so the two splits use different indices.
        String[] joinedDateSplit = joinedDate.split("-");
        final int joinedFromDay = Integer.parseInt(joinedDateSplit[2]);
        final int joinedFromMonth = Integer.parseInt(joinedDateSplit[1]);
        final int joinedFromYear = Integer.parseInt(joinedDateSplit[0]);

        final Dialog myDialog = new Dialog(this.getActivity());
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.setContentView(R.layout.layout_calender_picker);

        String[] calenderDateSplit = AppUtils.formatDate(calendar.getTime()).split(Pattern.quote("-"));
        final int newDay = Integer.parseInt(calenderDateSplit[0]);
        final int newMonth = Integer.parseInt(calenderDateSplit[1]);
        final int newYear = Integer.parseInt(calenderDateSplit[2]);

        Calendar cal = Calendar.getInstance();
        final int todayDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, while the month picker runs from 1 to 12. January gives 0
        // + 1 = 1.
        final int todayMonth = cal.get(Calendar.MONTH) + 1;
        final int todayYear = cal.get(Calendar.YEAR);


        dayPicker = (NumberPicker) myDialog.findViewById(R.id.numberPickerDay);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(AppUtils.getDaysInMonth(newYear, newMonth));

        monthPicker = (NumberPicker) myDialog.findViewById(R.id.numberPickerMonth);
        // The twelve labels match the 1 to 12 range exactly. Picker value 1 shows monthNames[0],
        // which is "JAN".
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        pickerYear = (NumberPicker) myDialog.findViewById(R.id.numberPickerYear);
        // The year range starts at the joined year and ends at the current year, so no year
        // outside the user's history can be chosen.
        pickerYear.setMinValue(Integer.parseInt(((String) AppUtils.getPreference(HomeFragment.this.getActivity(), "joinedSinceNew", 2)).split("-")[0]));
        pickerYear.setMaxValue(cal.get(Calendar.YEAR));

        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                updateDatePickers(todayDay, todayMonth, todayYear, dayPicker.getValue(), newVal, pickerYear.getValue(), joinedFromDay, joinedFromMonth, joinedFromYear);
            }
        });

        pickerYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                updateDatePickers(todayDay, todayMonth, todayYear, dayPicker.getValue(), monthPicker.getValue(), newVal, joinedFromDay, joinedFromMonth, joinedFromYear);
            }
        });

        // The day maximum was already sized from newYear and newMonth, so newDay fits.
        // NumberPicker clamps any value outside its min and max range.
        dayPicker.setValue(newDay);
        monthPicker.setValue(newMonth);
        pickerYear.setValue(newYear);


        dayPicker.clearFocus();

        // NumberPicker.setValue does not call the value-change listeners, so the three setValue
        // calls above leave the ranges untouched. This explicit call applies the joined-date and
        // today limits to the starting values.
        updateDatePickers(todayDay, todayMonth, todayYear, dayPicker.getValue(), monthPicker.getValue(), pickerYear.getValue(), joinedFromDay, joinedFromMonth, joinedFromYear);

        myDialog.findViewById(R.id.btnSelectdate).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // All three fields are set before any time is read. Calendar recomputes lazily, so
                // setting the day first does not roll the month over.
                calendar.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
                // The picker month is one-based, so 1 is subtracted for Calendar.MONTH.
                calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
                calendar.set(Calendar.YEAR, pickerYear.getValue());

                // diffInDays uses integer division, so any gap shorter than one full day in either
                // direction gives 0 and counts as today. A calendar exactly one day behind now
                // gives 86,400,000 / 86,400,000 = 1, which shows the next arrow.
                long diff = Calendar.getInstance().getTimeInMillis() - HomeFragment.this.calendar.getTimeInMillis();
                long diffInDays = diff / DateUtils.DAY_IN_MILLIS;
                if(diffInDays != 0){
                    ivNextData.setVisibility(View.VISIBLE);
                    HomeFragment.setTodaySelected(HomeFragment.this, false);
                }
                else{
                    ivNextData.setVisibility(View.INVISIBLE);
                    HomeFragment.setTodaySelected(HomeFragment.this, true);
                }
                // The previous arrow is hidden only when the chosen date equals the joined date
                // exactly.
                if (joinedFromDay == dayPicker.getValue() && joinedFromMonth == monthPicker.getValue() && joinedFromYear == pickerYear.getValue())
                {
                    ivPreviousData.setVisibility(View.INVISIBLE);
                }
                else
                {
                    ivPreviousData.setVisibility(View.VISIBLE);
                }

                ActivityUtils.hideKeyboard(getActivity());

                dateText.setText(DateFormatter.formatDisplayDate(HomeFragment.this.calendar.getTime()));
                myDialog.dismiss();
                AppUtils.log("e", "REFRESH HOME UI", "FROM> date picker");
                // Cards are fetched for every chosen date. The range load below runs only when no
                // local data exists for that date.
                HomeFragment.fetchCardsData(HomeFragment.this, calendar.getTime(), 3);
                if (!AppUtils.isDateDataAvailable(HomeFragment.this.getActivity(), HomeFragment.this.calendar.getTime()))
                {
                    // The month and day are zero-padded. Month 3 and day 7 become "-03-07" after
                    // the year, and the same string is both start and end, so the range covers one
                    // day.
                    String dateString = pickerYear.getValue() + "-" + (monthPicker.getValue() < 10 ? "0" + monthPicker.getValue() : monthPicker.getValue()) + "-" + (dayPicker.getValue()<10? "0"+dayPicker.getValue():dayPicker.getValue());
                    HomeFragment.getDateDataLoader(HomeFragment.this).loadDateRange(dateString, dateString);
                }

                // Locale.ENGLISH keeps the month abbreviation independent of the device language.
                // After toUpperCase the label reads like "07 MAR" followed by the year.
                SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                HomeFragment.setSelectedDateLabel(HomeFragment.this, fmt.format(HomeFragment.this.calendar.getTime()).toUpperCase());
                // The listener is notified last, after the calendar and the label have both been
                // updated.
                HomeFragment.getDateChangeListener(HomeFragment.this).onDateChanged(HomeFragment.getSelectedDateLabel(HomeFragment.this), HomeFragment.this.calendar.getTime());
            }
        });

        myDialog.show();
    }

    public final void setupListeners()
    {

        btnOne.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        headerIcon.setOnClickListener(this);
        lytBand.setOnClickListener(this);
        ivPreviousData.setOnClickListener(this);
        ivNextData.setOnClickListener(this);
        dateText.setOnClickListener(this);
        headerView.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        headerView.addOnLayoutChangeListener(layoutChangeListener);

        swipeStack.setClickListener(new CardTapListener() {
            @Override
            public void onCardTapped(int position) {

                com.galridex.models.Card card = (com.galridex.models.Card) swipeStack.getAdapter().getItem(position);

                // "0" means the tap has no action and "9" opens a deep link. Any other code is
                // mapped to an action id. The analytics event is sent in all three cases.
                if (!card.getFunctionality().getOnCardTap().equals("0"))
                {
                    if(card.getFunctionality().getOnCardTap().equals("9"))
                    {
                        CardActionHandler.handleDeepLinkTap(getContext(), card);
                    }
                    else
                    {
                        CardActionHandler.handleCardTap(getContext(), CardActionHandler.getTapActionId(card.getFunctionality().getOnCardTap()), card);
                    }
                }

                AppUtils.trackAnalyticsEvent(getActivity(), "Home", "Home", 0, String.valueOf(card.getGeneric().getCardType()), String.valueOf(card.getGeneric().getUserCardId()), "", "", position, 0, "SmartCard", "", "ImageTap", 0, card.getAnalyticsItems(), null);
            }
        });



        // This one array is reused on every scroll event to receive the anchor position.
        final int[] location = new int[2];
        // The offset is the anchor's window y minus the top of the visible frame. It goes negative
        // as the anchor scrolls up under the top edge.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                HomeFragment.getHostWindow(HomeFragment.this).getDecorView().getWindowVisibleDisplayFrame(HomeFragment.getVisibleFrame(HomeFragment.this));
                HomeFragment.getScrollAnchor(HomeFragment.this).getLocationInWindow(location);
                HomeFragment.setScrollOffset(HomeFragment.this, location[1] - HomeFragment.getVisibleFrame(HomeFragment.this).top);

                // A change of 1 px or less in either direction is ignored, so small jitter does
                // not move the header.
                if((HomeFragment.getPreviousScrollOffset(HomeFragment.this) - HomeFragment.getScrollOffset(HomeFragment.this))>1){
                    // anchor moved up
                    if(HomeFragment.getScrollOffset(HomeFragment.this) >-headerView.getHeight()){
                        headerView.clearAnimation();
                        headerView.setTranslationY(HomeFragment.getScrollOffset(HomeFragment.this));
                        HomeFragment.setScrollViewState(HomeFragment.this, 4);
                    }else{
                        if(HomeFragment.getScrollViewState(HomeFragment.this) != 4)
                        {
                            HomeFragment.expandHeader(HomeFragment.this, headerView);
                        }
                        else
                        {
                            // Once the header is tracked past its full height, it is pinned at
                            // minus its height and marked hidden.
                            headerView.setTranslationY(-headerView.getHeight());

                            HomeFragment.setHeaderViewShown(HomeFragment.this, false);
                        }

                    }
                }else if((HomeFragment.getScrollOffset(HomeFragment.this) - HomeFragment.getPreviousScrollOffset(HomeFragment.this))>1){
                    // anchor moved down
                    if(HomeFragment.getScrollViewState(HomeFragment.this) != 1 && HomeFragment.getScrollOffset(HomeFragment.this) >-headerView.getHeight()){
                        headerView.clearAnimation();
                        headerView.setTranslationY(HomeFragment.getScrollOffset(HomeFragment.this));
                        HomeFragment.setScrollViewState(HomeFragment.this, 3);
                    }else if(HomeFragment.getScrollOffset(HomeFragment.this)==0){
                        headerView.setTranslationY(0);
                        HomeFragment.setHeaderViewShown(HomeFragment.this, true);
                    }else{
                        if(HomeFragment.getScrollViewState(HomeFragment.this) != 3)
                        {
                            HomeFragment.collapseHeader(HomeFragment.this, headerView);
                        }
                        else
                        {
                            headerView.setTranslationY(0);
                            HomeFragment.setHeaderViewShown(HomeFragment.this, true);
                        }

                    }

                }

                // The previous offset is updated on every event, so each comparison above uses the
                // change since the last event only.
                HomeFragment.setPreviousScrollOffset(HomeFragment.this, HomeFragment.getScrollOffset(HomeFragment.this));
            }

        };
        nestedScroll.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }
    public final void hideBandStateCircles()
    {
        // GONE removes both circles from the layout, not just from view.
        bandStateOrange.setVisibility(View.GONE);
        bandStateBlue.setVisibility(View.GONE);
    }

    public final void bindViews(View rootView, Bundle savedInstanceState)
    {
        hudLayout = rootView.findViewById(R.id.layout_hud_actions);
        titleText = (TextView) rootView.findViewById(R.id.tv_hud_title);
        btnOne = (RelativeLayout) rootView.findViewById(R.id.btn_one);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.btn_two);
        btnThree = (RelativeLayout) rootView.findViewById(R.id.btn_three);
        bannerImage = (ImageView) rootView.findViewById(R.id.iv_one);
        hudIconSecond = (ImageView) rootView.findViewById(R.id.iv_two);
        hudIconThird = (ImageView) rootView.findViewById(R.id.iv_three);
        hudTextFirst = (TextView) rootView.findViewById(R.id.tv_one_action);
        hudTextSecond = (TextView) rootView.findViewById(R.id.tv_two_action);
        hudTextThird = (TextView) rootView.findViewById(R.id.tv_three_action);
        hudInfoFirst = (TextView) rootView.findViewById(R.id.tv_one_count);
        hudInfoSecond = (TextView) rootView.findViewById(R.id.tv_two_count);
        hudInfoThird = (TextView) rootView.findViewById(R.id.tv_three_count);

        headerIcon = (ImageView) rootView.findViewById(R.id.iv_banner);
        headerImage = (ImageView) rootView.findViewById(R.id.iv_default_banner);
        headerImage2 = (ImageView) rootView.findViewById(R.id.ivGiftBox);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rlReferAndEarn);



        // The HUD views are bound above, so renderHud must run after them.
        renderHud();

        contentView = rootView.findViewById(R.id.layout_date_switcher);
        if (ProfileData.isNewHomeShow(getContext())) {
            contentView.setVisibility(View.GONE);
        }

        lytBand = rootView.findViewById(R.id.lytBand);
        deviceImage = (ImageView) rootView.findViewById(R.id.imgLinkStatus);
        bandStateIcon = (ImageView) rootView.findViewById(R.id.bandStatus);
        bandIcon = (ImageView) rootView.findViewById(R.id.imgBatteryStatus);

        cardsRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_feeds);
        // Nested scrolling is off so that the outer NestedScrollView drives the scroll instead of
        // this list.
        cardsRecyclerView.setNestedScrollingEnabled(false);


        // cardsRecyclerView must be bound before the adapter and layout manager are attached to
        // it.
        initFeedsRecycler(savedInstanceState);
        ivPreviousData = (ImageView) rootView.findViewById(R.id.imgPreviousData);
        ivNextData = (ImageView) rootView.findViewById(R.id.imgNextData);
        dateText = (TextView) rootView.findViewById(R.id.txtDay);
        extraDevicesBadge = (TextView) rootView.findViewById(R.id.tv_plus_connection);


        bandStateOrange = (CircularProgressView) rootView.findViewById(R.id.bandStateCircle_orange);
        bandStateBlue = (CircularProgressView) rootView.findViewById(R.id.bandStateCircle_blue);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.progressStatic);

        progressBar.setMax(100);
        progressBar.setMin(0);
        // With a range of 0 to 100, a progress of 100 draws the full ring.
        progressBar.setProgress(100.0F);


        cardRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvEntryPoints);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false)
        {
            @Override
            public boolean canScrollHorizontally()
            {
                return true;
            }

            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };

        RecyclerView.OnScrollListener recyclerViewOnScrollListener =

                new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                    {
                        // Requests are skipped while a load is running or when no more pages
                        // remain.
                        if (!HomeFragment.isLoadingEntryPoints(HomeFragment.this))
                        {
                            if (HomeFragment.hasMoreEntryPoints(HomeFragment.this))
                            {
                                int visibleItemCount = layoutManager.getChildCount();
                                int totalItemCount = layoutManager.getItemCount();
                                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                                // More entry points are requested once the last item is visible.
                                // With 5 children visible from position 10 and 15 items in total,
                                // 5 + 10 >= 15 triggers a load. firstVisibleItem is -1 when
                                // nothing is laid out.
                                if (visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0)
                                {
                                    fetchEntryPoints(true, HomeFragment.getEntryPointsPage(HomeFragment.this));
                                }
                            }
                        }
                    }
                };

        layoutManager.I1(true);
        cardRecyclerView.setLayoutManager(layoutManager);

        entryPoints = new ArrayList<>();
        adapter2 = new EntryPointAdapter(getActivity(), this.entryPoints);
        cardRecyclerView.setAdapter(adapter2);
        cardRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        cardRecyclerView.setOnTouchListener((touchedView, event) -> onEntryPointsTouch(touchedView, event));

        bottomRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_health_program);
        LinearLayoutManager bannerLinearLayout = new LinearLayoutManager(getContext());
        bottomRecyclerView.setLayoutManager(bannerLinearLayout);

        feedRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_health_program_top);
        LinearLayoutManager feedsLinearLayoutManager = new LinearLayoutManager(getContext());
        feedRecyclerView.setLayoutManager(feedsLinearLayoutManager);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The base card size is the screen width in pixels.
        cardBaseSize = metrics.widthPixels;

        swipeStack = (SwipeStack) rootView.findViewById(R.id.stack_cards);
        // The width and height are cast to int, so any fraction of a pixel is dropped.
        cardStackAdapter = new SwipeCardAdapter(getActivity(), new ArrayList(),(int)cardWidth,(int)cardHeight);
        swipeStack.setAdapter(cardStackAdapter);
        swipeStack.setListener(this);


        CheckBox cbCompletion = (CheckBox) rootView.findViewById(R.id.cb_completion);
        nestedScroll = (NestedScrollView) rootView.findViewById(R.id.nsv);
        headerView = rootView.findViewById(R.id.layout_quick_return_toolbar);
        toolbarAnchor = rootView.findViewById(R.id.view_toolbar_anchor);
        // This cast requires the toolbar anchor's parent to be a LinearLayout.
        layoutParams = (LinearLayout.LayoutParams) toolbarAnchor.getLayoutParams();

        rootView.findViewById(R.id.ivReferAndEarnNotification);

        // The listeners reference views bound above, such as headerView, nestedScroll and
        // swipeStack, so this call must come last.
        setupListeners();


    }

}
