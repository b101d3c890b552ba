/*
 * Adapts a home-feed data provider to an expandable RecyclerView. Groups are either section
 * headers (view type 0) or habit groups (type 1), and children are habit rows (type 1) or feed
 * cards (type 3), with the type read from the provider's items. Child binding is handed to a new
 * HabitAdapterController or LogFeedAdapterController on each bind, and each receives the adapter's
 * date fields. setDate should run before binding so that mDate, mDateString and todayDate are
 * filled. moveHabitToPosition reorders the habit list held in the provider's first data Pair
 * through the habitsListDummy working copy, which setDate and reset clear.
 */
package com.galridex.home.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.controller.HabitAdapterController;
import com.galridex.home.controller.LogFeedAdapterController;
import com.galridex.home.data.AbstractExpandableDataProvider;
import com.galridex.home.data.HomeFeedDataProvider;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.CardUtility;
import com.galridex.utils.DateTimeUtils;
import com.galridex.widgets.advancedRecyclerview.widget.ExpandableItemIndicator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeFeedAdapter extends AbstractExpandableItemAdapter<HomeFeedAdapter.GroupHolder, HomeFeedAdapter.ChildHolder> {
    public final Context mContext;
    public final AbstractExpandableDataProvider mProvider;
    /**
     * Both strings stay empty until setDate runs: mDateString holds the day as yyyy-MM-dd for
     * habit rows, and todayDate holds the same day in the day-month-year format that feed cards
     * receive.
     */
    public String mDateString = "", todayDate = "";
    public final DatabaseHandler mDBHandler;
    /**
     * One zero-width, weight-1 params object passed to every habit row bind, so rows laid out with
     * it share equal space inside a horizontal LinearLayout.
     */
    public final LinearLayout.LayoutParams mParams;
    public Calendar mDate;
    public boolean mShowDownloadButton;
    public final LogFeedAdapterController.LogFeedAdapterListener logFeedAdapterListener;


    /**
     * A single drawable instance is set as the background of every habit group container that
     * shows progress.
     */
    public final GradientDrawable mCardBgDrawable;
    /**
     * Working copy of the habit order used by moveHabitToPosition. It is seeded from the live list
     * only when empty, so it must be cleared whenever the shown habits change.
     */
    public final List habitsListDummy = new ArrayList();

    public HomeFeedAdapter(Context context, AbstractExpandableDataProvider dataProvider
            , LogFeedAdapterController.LogFeedAdapterListener logFeedAdapterListener) {

        mContext = context;
        mProvider = dataProvider;
        mDBHandler = DatabaseHandler.getInstance(context.getApplicationContext());
        mParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // ExpandableItemAdapter requires stable ID, and also
        // have to implement the getGroupId()/getChildId() methods appropriately.
        setHasStableIds(true);
        mCardBgDrawable = new GradientDrawable();
        // GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top corners are rounded by 10 px and the bottom edge stays
        // square.
        mCardBgDrawable.setCornerRadii(new float[]{10, 10, 10, 10, 0, 0, 0, 0});
        mCardBgDrawable.setColor(ContextCompat.getColor(mContext, R.color.white));
        this.logFeedAdapterListener = logFeedAdapterListener;

    }

    /**
     * Formats the calendar as yyyy-MM-dd, parses that string back and reformats it for todayDate.
     * If parsing fails, only the stack trace is printed and todayDate keeps its earlier value. The
     * working copy is cleared because its order belongs to the day shown before.
     */
    public void setDate(Calendar date) {
        mDate = date;
        mDateString = DateTimeUtils.millisToDateFormat(date.getTimeInMillis(), "yyyy-MM-dd");
        Date workoutstarttime = null;
        try {
            workoutstarttime = CustomDateFormat.getDateYyyyMmDd().parse(mDateString);
            todayDate = CustomDateFormat.getDateDdMmmYyyy().format(workoutstarttime);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        habitsListDummy.clear();
    }

    public void setShowDownloadButton(boolean showDownloadButton) {
        mShowDownloadButton = showDownloadButton;
    }

    /**
     * Before another day is loaded: the working copy of the habit order is dropped, so the next
     * move reseeds from the habits then shown.
     */
    public void reset() {
        habitsListDummy.clear();
    }

    @Override
    public int getGroupCount() {
        return mProvider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return mProvider.getChildCount(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // This method need to return a unique value among the groups
        return mProvider.getGroupItem(groupPosition).getGroupId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This method need to return a unique value within the parent group
        return mProvider.getChildItem(groupPosition, childPosition).getChildId();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // These codes must match the cases in onCreateGroupViewHolder and onBindGroupViewHolder.
        if (mProvider.getGroupItem(groupPosition).isSectionHeader()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        // The item's own type picks the layout, and only 1 and 3 are accepted by
        // onCreateChildViewHolder. Any exception during the lookup, such as a bad position or a
        // failed cast, is logged and the habit type is used.
        try {
            return mProvider.getChildItem(groupPosition, childPosition).getType();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // fall back to the habit view type
        return 1;
    }

    @Override
    public GroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final View v;
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.list_section_header, parent, false);
                break;
            case 1:
                v = inflater.inflate(R.layout.list_group_item_draggable, parent, false);
                break;
            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }

        return new GroupHolder(v);
    }

    @Override
    public ChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        final View v;

        switch (viewType) {
            // habit item
            case 1:
                // The layout is chosen when the holder is created, but both layouts share view
                // type 1. A recycled holder therefore keeps whichever layout was active at
                // inflation even if the ADHD setting changes later.
                if (ProfileData.isADHDUser(mContext)) {
                    v = inflater.inflate(R.layout.row_item_habits_home_adhd, parent, false);
                } else {
                    v = inflater.inflate(R.layout.row_item_habits_home, parent, false);
                }

                return new HabitAdapterController.HabitViewHolder(v);

            // feed item
            case 3:
                v = inflater.inflate(R.layout.cardview_feed, parent, false);
                return new CardUtility.FeedViewHolder(v);

            default:
                throw new IllegalStateException("Unexpected viewType (= " + viewType + ")");
        }
    }


    @Override
    public void onBindGroupViewHolder(GroupHolder holder, int groupPosition, int viewType) {
        switch (viewType) {
            case 0:
                onBindSectionHeaderGroupViewHolder(holder, groupPosition);
                break;
            case 1:
                onBindItemGroupViewHolder(holder, groupPosition);
                break;
            default:
                break;
        }
    }

    public final void onBindSectionHeaderGroupViewHolder(GroupHolder holder, int groupPosition) {

        final AbstractExpandableDataProvider.BaseData item = mProvider.getGroupItem(groupPosition);

        holder.mTextView.setText(item.getText());
    }

    public final void onBindItemGroupViewHolder(GroupHolder holder, int groupPosition) {
        final AbstractExpandableDataProvider.BaseData item = mProvider.getGroupItem(groupPosition);

        // Holders are recycled, so every view's visibility is reset on each bind. Without this, a
        // divider or progress text left visible by an earlier habit binding would show on a group
        // that has no habits.
        holder.mTextView.setVisibility(View.VISIBLE);
        holder.tvText2.setVisibility(View.GONE);
        holder.mContainer.setVisibility(View.GONE);
        holder.dividerGroup.setVisibility(View.GONE);
        holder.viewHabitEducator.setVisibility(View.GONE);

        String progressPercent = "";
        ViewGroup.MarginLayoutParams paramsImageView = (ViewGroup.MarginLayoutParams) holder.mContainer.getLayoutParams();
        DisplayMetrics displayMetrics1 = mContext.getResources().getDisplayMetrics();
        String text = item.getText();
        if (text != null && text.equalsIgnoreCase("HABIT")) {
            // Assumes the provider is a HomeFeedDataProvider whose first mData entry is a Pair
            // holding the habit list as its second value. Any other shape throws a
            // ClassCastException here.
            ArrayList<Habits.Data.Habit> habitListOriginal = (ArrayList<Habits.Data.Habit>) ((Pair) ((HomeFeedDataProvider) mProvider).mData.get(0)).second;

            if (habitListOriginal != null && habitListOriginal.size() > 0) {
                holder.dividerGroup.setVisibility(View.VISIBLE);
                // Margin of 7 scaled by xdpi over the default density of 160. For example, xdpi
                // 320 gives round(7 × 2) = 14 px. The params object from getLayoutParams is
                // changed in place.
                paramsImageView.topMargin = Math.round(7 * (displayMetrics1.xdpi / DisplayMetrics.DENSITY_DEFAULT));
                holder.mContainer.setVisibility(View.VISIBLE);
                holder.tvText2.setVisibility(View.VISIBLE);
                holder.mTextView.setVisibility(View.VISIBLE);
                // The completion value for mDate is turned into text, and progressPercent stays
                // empty when no habits exist.
                progressPercent = "" + HabitUtils.getHabitCompletionForDate(mDate, habitListOriginal);
                holder.mContainer.setBackground(mCardBgDrawable);
            } else {
                holder.mTextView.setVisibility(View.GONE);
                holder.tvText2.setVisibility(View.GONE);
            }
        } else {
            holder.mTextView.setVisibility(View.GONE);
            holder.tvText2.setVisibility(View.GONE);
        }

        // The label text is always set, even when the views were hidden above, so visibility alone
        // decides whether it shows.
        holder.mTextView.setText(R.string.habit_prog);
        holder.tvText2.setText(progressPercent);


        // For ADHD users the progress header and divider are hidden whatever the branches above
        // decided, but the container and its background stay as set.
        if (ProfileData.isADHDUser(mContext)) {
            holder.mTextView.setVisibility(View.GONE);
            holder.tvText2.setVisibility(View.GONE);
            holder.dividerGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindChildViewHolder(ChildHolder holder, int groupPosition, int childPosition, int viewType) {

        // Any view type other than 1 or 3 binds nothing and leaves the holder's old content.
        switch (viewType) {

            // feed item
            case 3:
                bindFeedHolder(holder, groupPosition, childPosition, logFeedAdapterListener);
                break;

            // habit item
            case 1:
                bindHabitHolder(holder, groupPosition, childPosition);
                break;
        }
    }

    /**
     * call on move of Habits up or down so that order can be updated in the habit list
     */
    public void moveHabitToPosition(View animationView, Habits.Data.Habit itemHabit, boolean isDoNotDelete) {
        // The animation is worked out against the live list before the reorder. The working copy
        // is then seeded if empty, and the first habit whose relId equals the moved one is pulled
        // out. It is appended at the end when isDoNotDelete is true and inserted at the front
        // otherwise. For example, [A,B,C] with B moved gives [A,C,B] or [B,A,C]. The live list is
        // then replaced with the copy's contents and the whole adapter is refreshed.
        final List habitsListItems = (List) ((Pair) ((HomeFeedDataProvider) mProvider).mData.get(0)).second;
        moveUpOrDownHabitAnimation(habitsListItems, animationView, isDoNotDelete, itemHabit);

        if (habitsListDummy.size() == 0)
            habitsListDummy.addAll(habitsListItems);

        for (int i = 0; i < habitsListDummy.size(); i++) {
            Habits.Data.Habit habit = (Habits.Data.Habit) habitsListDummy.get(i);
            if (habit.getRelId() != null && habit.getRelId().equals(itemHabit.getRelId())) {
                habitsListDummy.remove(i);
                if (isDoNotDelete) {
                    habitsListDummy.add(itemHabit);
                } else {
                    habitsListDummy.add(0, itemHabit);
                }

                break;
            }
        }

        ((List) ((Pair) ((HomeFeedDataProvider) mProvider).mData.get(0)).second).clear();
        ((List) ((Pair) ((HomeFeedDataProvider) mProvider).mData.get(0)).second).addAll(habitsListDummy);
        notifyDataSetChanged();

    }

    /**
     * position is the 1-based index of the habit matched case-insensitively by relId, or 0 when
     * none matches, so result counts the items after it. For example, with 10 items a match at
     * index 2 gives position 3 and result 7, which animates. A match at index 7 gives result 2,
     * which does not. The animation runs only when downAnimation is true and more than 3 items
     * follow.
     */
    public final void moveUpOrDownHabitAnimation(List habitsListItems, View v, boolean downAnimation, Habits.Data.Habit habit) {

        if (habitsListItems == null)
            return;

        int position = 0;
        for (int i = 0; i < habitsListItems.size(); i++) {
            if (((Habits.Data.Habit) habitsListItems.get(i)).getRelId() != null && ((Habits.Data.Habit) habitsListItems.get(i)).getRelId().equalsIgnoreCase(habit.getRelId())) {
                position = i + 1;
                break;
            }
        }

        int result = habitsListItems.size() - position;

        if (result < 0)
            result = 0;

        Animation animation = null;

        if (downAnimation) {
            animation = AnimationUtils.loadAnimation(mContext, R.anim.top_to_bottom);
        }

        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the slide ends, the view is hidden for 100 ms and then shown again.
                    v.setAlpha(0f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setAlpha(1f);
                        }
                    }, 100);


                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });


            if (result > 3) {
                v.startAnimation(animation);
                animation.start();
            }

        }


    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            // A feed card detached while tagged with this value has its animation cleared, so the
            // animation does not carry over when the view is reattached. A tag that is not an
            // Integer throws a ClassCastException, which is caught and logged.
            if (holder instanceof CardUtility.FeedViewHolder) {
                CardUtility.FeedViewHolder feedHolder = (CardUtility.FeedViewHolder) holder;
                // tag 8194 marks a running overflow animation on the card
                if (feedHolder.layout_root_swipable != null && feedHolder.layout_root_swipable.getTag() != null && (Integer) feedHolder.layout_root_swipable.getTag() == 8194)
                    ((CardUtility.FeedViewHolder) holder).layout_root_swipable.clearAnimation();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void bindHabitHolder(ChildHolder holder, int groupPosition, int childPosition) {

        // 2 = top, 3 = bottom, 4 = middle
        int position = 4;

        Habits.Data.Habit habitItem = (Habits.Data.Habit) mProvider.getChildItem(groupPosition, childPosition);

        // The top check comes first, so a group with a single child gets 2 rather than 3.
        if (childPosition == 0)
            position = 2;
        else if (childPosition == getChildCount(groupPosition) - 1)
            position = 3;

        // A new controller is built for every bind and given this adapter together with its date,
        // params and database handler.
        HabitAdapterController habitAdapterController = new HabitAdapterController(this, mShowDownloadButton);
        habitAdapterController.bindViewHolder(holder, habitItem, mContext, mDate, mDateString, mParams, mDBHandler, position, childPosition);

    }

    public final void bindFeedHolder(ChildHolder holder, int groupPosition, int childPosition
            , LogFeedAdapterController.LogFeedAdapterListener logFeedAdapterListener) {
        FeedsModel feedsModel = (FeedsModel) mProvider.getChildItem(groupPosition, childPosition);

        // todayDate is still empty here if setDate has not been called yet.
        LogFeedAdapterController logFeedAdapterController = new LogFeedAdapterController(todayDate, mContext);

        logFeedAdapterController.bindViewHolder(holder, feedsModel, childPosition, this, logFeedAdapterListener);
    }

    /**
     * Scans only the children of group 0 and returns the index of the first habit whose type
     * matches case-insensitively. It returns -1 when there are no groups, no children or no match,
     * and non-habit children are skipped.
     */
    public int getStandardHabitViewPosition(String type) {
        if (mProvider.getGroupCount() > 0 && mProvider.getChildCount(0) > 0) {
            for (int i = 0; i < mProvider.getChildCount(0); i++) {

                if (mProvider.getChildItem(0, i) instanceof Habits.Data.Habit && ((Habits.Data.Habit) mProvider.getChildItem(0, i)).getHabitType().equalsIgnoreCase(type)) {
                    return i;
                }

            }
        }

        return -1;
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Returning false means taps never expand or collapse a group, so group expansion is left
        // to code.
        return false;
    }


    /**
     * Both HabitViewHolder and FeedViewHolder are returned from onCreateChildViewHolder as this
     * type, so they must extend it.
     */
    public static abstract class ChildHolder extends RecyclerView.ViewHolder {
        public ChildHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Views are looked up by id for both group layouts. Those missing from the section header
     * layout come back null, which is fine because section header binding touches only mTextView.
     */
    public static class GroupHolder extends RecyclerView.ViewHolder implements ExpandableItemViewHolder {

        public final View mDragHandle;
        public final View dividerGroup;
        public final View viewHabitEducator;
        public final View mContainer;
        public final TextView mTextView;
        public final TextView tvText2;
        public final ExpandableItemIndicator mIndicator;
        public final ImageView ivCloseHabit;
        public final ExpandableItemState mExpandState = new ExpandableItemState();
        public int mExpandStateFlags;

        public GroupHolder(View v) {
            super(v);
            mContainer = v.findViewById(R.id.layout_root);
            mDragHandle = v.findViewById(R.id.drag_handle);
            mTextView = v.findViewById(android.R.id.text1);
            tvText2 = v.findViewById(R.id.tvText2);
            mIndicator = v.findViewById(R.id.indicator);
            dividerGroup = v.findViewById(R.id.dividerGroup);
            viewHabitEducator = v.findViewById(R.id.viewHabitEducator);
            ivCloseHabit = v.findViewById(R.id.ivCloseHabit);

        }

        @Override
        public int getExpandStateFlags() {
            return mExpandState.getFlags();
        }

        /**
         * Flags are kept both in the plain field and in mExpandState, and the getter reads them
         * back from mExpandState.
         */
        @Override
        public void setExpandStateFlags(int flags) {
            mExpandStateFlags = flags;
            mExpandState.setFlags(flags);
        }

        @Override
        public ExpandableItemState getExpandState() {
            return mExpandState;
        }


    }


}
