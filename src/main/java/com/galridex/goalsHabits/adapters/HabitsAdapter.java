/*
 * Binds a list of habits, mixed with section header rows, into a RecyclerView, and picks one of
 * two row layouts per item from its relId. Habit rows show a category icon and a title from
 * getHabitTitle. They also show a read-only circular progress bar filled with the share of
 * followed days. For step, sleep and water habits the title is rebuilt from the user's current
 * targets. Tapping a habit row wraps the item in a Bundle and passes it to the hosting
 * GoalsHabitsActivity.
 */
package com.galridex.goalsHabits.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.goalsHabits.views.GoalsHabitsActivity;
import com.galridex.utils.UnitWaterLog;
import com.galridex.widgets.CircularProgressBar;

import java.util.ArrayList;

public class HabitsAdapter extends RecyclerView.Adapter {
    public final Context mContext;
    /**
     * Every element is cast to Habits.Data.Habit when read, headers included, so the list must
     * hold only that type.
     */
    public final ArrayList mData;
    /**
     * Equals the value getItemViewType returns for ordinary habit rows, and onCreateViewHolder
     * compares against it.
     */
    public final int TYPE_HABIT = 0;

    public HabitsAdapter(Context context, ArrayList list){
        mContext = context;
        mData = list;
    }

    // A relId of "-1" marks a section header row
    @Override
    public int getItemViewType(int position) {
        // Any relId other than "-1" (case-insensitive) gives type 0, a habit row, and "-1" gives
        // type 1. A null relId would throw here.
        if (!((Habits.Data.Habit) mData.get(position)).getRelId().equalsIgnoreCase("-1")) return 0;
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call, and only the one matching viewType is wrapped
        // in a holder.
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_habits, parent, false);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_section_layout, parent, false);

        if(viewType==TYPE_HABIT){
            return new HabitViewHolder(view1);
        }else {
            return new SectionViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int adapterPosition = holder.getAdapterPosition();
        // The item is read at the holder's current adapter position, while the progress bar's tag
        // stores the position passed in.
        final Habits.Data.Habit habit = (Habits.Data.Habit) mData.get(adapterPosition);
        if (holder instanceof HabitViewHolder) {
            final HabitViewHolder habitHolder = (HabitViewHolder) holder;
            habitHolder.ivCategory.setImageResource(HabitUtils.getCategoryIcon(habit.getCategory()));
            habitHolder.tvTitle.setText(getHabitTitle(habit));
            habitHolder.cbCompletion.setTag(position);
            // The progress bar only shows progress here: it is disabled and made non-checkable
            // before its color and value are set.
            habitHolder.cbCompletion.setEnabled(false);
            habitHolder.cbCompletion.setCheckable(mContext, false);
            habitHolder.cbCompletion.setColor(ContextCompat.getColor(mContext, R.color.mango), mContext);
            habitHolder.cbCompletion.setVisibility(View.VISIBLE);
            int percentage = 0;
            try {
                // Percentage of followed days, rounded to the nearest integer. For example, 6
                // followed of 8 total gives 600 / 8 = 75.0, so the bar shows 75 and "75%".
                percentage = Math.round(((habit.getFollowedDays() * 100.00f) / habit.getTotalDays()));
                habitHolder.cbCompletion.setProgress(percentage);

                habitHolder.cbCompletion.setText(percentage + "%");
            } catch (Exception  e) {
                CommonMethods.printStackTrace(e);
                habitHolder.cbCompletion.setProgress(0);
                habitHolder.cbCompletion.setText("0%");
            }

            habitHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadHabitDetail(habit);
                }
            });
        }else{
            SectionViewHolder habitHolder = (SectionViewHolder) holder;

            // Header rows keep their text in the habit title, shown through the localized string
            // lookup.
            habitHolder.tvSection.setText(CommonMethods.getLocalizedString(mContext, habit.getTitle()));
        }

    }
    public class HabitViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivCategory;
        public final TextView tvTitle;
        public final CircularProgressBar cbCompletion;
        public final View rootView;

        public HabitViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_root);
            ivCategory = (ImageView) itemView.findViewById(R.id.iv_habit_category);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            cbCompletion = (CircularProgressBar) itemView.findViewById(R.id.cb_completion);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView tvSection;

        public SectionViewHolder(View itemView) {
            super(itemView);
            tvSection = itemView.findViewById(R.id.tv_section);
        }
    }

    /**
     * Habit type "2" becomes a walk-steps title, "1" a sleep title and "3" a water title, and any
     * other type keeps the model's own title.
     */
    public final String getHabitTitle(Habits.Data.Habit model) {
        String title = model.getTitle();
        if (model.getHabitType().equalsIgnoreCase("2")) {
            String userStepsTarget = (String) CommonMethods.getPreferences(mContext, "userStepsTarget", 2);
            // Used when the stored "userStepsTarget" preference is an empty string. A non-numeric
            // stored value makes Long.parseLong throw.
            long stepCount = 1000; //default value
            if (!userStepsTarget.equals("")) {
                stepCount = Long.parseLong(userStepsTarget);
            }
            String plural = "";
            if (stepCount > 1) {
                plural = mContext.getString(R.string.steps);
            } else {
                plural = mContext.getString(R.string.steps);
            }
            // For example, a stored target "8000" yields the walk string, " 8000 " and the steps
            // string.
            title = mContext.getString(R.string.walk) + " " + stepCount + " " + plural;

        } else if (model.getHabitType().equalsIgnoreCase("1")) {
            int sleepTarget = CommonMethods.getSleepTargetInMinutes(mContext);
            title = mContext.getString(R.string.label_sleep) + " " + CommonMethods.getSleepTimeforHabitTitle(sleepTarget, mContext);

        } else if (model.getHabitType().equalsIgnoreCase("3")) {
            // The water target is read in millilitres, turned into a string and converted to the
            // user's selected unit before display.
            String water =  UnitWaterLog.getWaterTargetInSelectedUnit(mContext,CommonMethods.getWaterTargetInMililitres(mContext) + "");

            title = mContext.getString(R.string.drink) + " " + water + " " + mContext.getString(R.string.label_water);
        }
        return title;
    }

    /**
     * Needs mContext to be a GoalsHabitsActivity, or the cast throws ClassCastException. The habit
     * travels under the key "habit".
     */
    public final void loadHabitDetail(Habits.Data.Habit model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("habit", model);
        ((GoalsHabitsActivity) mContext).onItemClick(bundle);
    }
}
