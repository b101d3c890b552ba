/*
 * Feeds an AdapterView with charity cause cards, each showing funding progress, days left, target
 * karma and a contribute or completed button. getView recycles rows through a ViewHolder stored in
 * the view tag, optionally animates rows by scroll direction, shows an explanatory header only on
 * the first row, and then binds the cause at that position. Any tap on a card or either button
 * opens CauseDescActivity for a result through the supplied FragmentActivity. lastPosition is the
 * only state getView changes between calls.
 */
package com.galridex.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.activities.CauseDescActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.CauseFetchData;
import com.galridex.models.DonateKarmaData;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitNumbers;

import java.util.ArrayList;

public class NewCausesAdapter extends BaseAdapter {
    public Context context;
    public int layoutResourceId;
    /**
     * Position of the previous getView call, starting at -1 so the first row animates up from the
     * bottom.
     */
    public int lastPosition = -1;
    public DonateKarmaData mDonateKarmaData;
    /**
     * Raw list whose elements are cast to CauseFetchData in getView, so it must hold
     * CauseFetchData or null entries; a null entry hides that row's card.
     */
    public ArrayList arrData;
    public FragmentActivity fragmentActivity;
    public String mKarma_desc_TXT;
    /**
     * When true, rows are shown without the scroll animation.
     */
    public boolean isfirstTimeNewCauses;
    public SpannableString mLearn_more_TXT;

    public NewCausesAdapter(Context context, int layoutResourceId, ArrayList arrData, FragmentActivity fragmentActivity, boolean isfirstTimeNewCauses, SpannableString mLearn_more_TXT, String mKarma_desc_TXT, DonateKarmaData mDonateKarmaData) {
        this.context = context;
        this.arrData = arrData;
        this.layoutResourceId = layoutResourceId;
        this.fragmentActivity = fragmentActivity;
        this.mLearn_more_TXT = mLearn_more_TXT;
        this.mKarma_desc_TXT = mKarma_desc_TXT;
        this.isfirstTimeNewCauses = isfirstTimeNewCauses;
        this.mDonateKarmaData = mDonateKarmaData;
    }


    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public Object getItem(int i) {
        return arrData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they do not follow an item when the data changes.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            final ViewHolder holder;
            //Inflate layout if it's null
            if (view == null) {
                view = LayoutInflater.from(context).inflate(layoutResourceId, null);
                //Create a holder object and set the ui elements
                holder = new ViewHolder();
                holder.description = view.findViewById(R.id.description);
                holder.learn_more_TXT = view.findViewById(R.id.learn_more_txt);
                holder.karma_desc_TXT = view.findViewById(R.id.karma_desc_txt);
                holder.txtCausesTitle = view.findViewById(R.id.txtCausesTitle);
                holder.txtFundedBy = view.findViewById(R.id.txtFundedBy);
                holder.txtAmountPledged = view.findViewById(R.id.txtAmountPledged);
                holder.txtEndDate = view.findViewById(R.id.txtEndDate);
                holder.txtTarget = view.findViewById(R.id.txtTarget);
                holder.progressBar = view.findViewById(R.id.progressBar1);
                holder.imgCause = view.findViewById(R.id.imgCause);
                holder.btnContribute = view.findViewById(R.id.btnContribute);
                holder.buttonCompleted = view.findViewById(R.id.btncompleted);
                holder.cardDaystoGo = view.findViewById(R.id.cardDaystogo);
                holder.cardGoalReached = view.findViewById(R.id.cardgoalReached);
                holder.cardKarmaPoints = view.findViewById(R.id.cardkarmapoints);
                holder.newCauseCard = view.findViewById(R.id.new_cause_card);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Direction follows scrolling: a position after the last one shown uses
            // up_from_bottom, otherwise down_from_top; going from row 4 to 5 slides up, from 5
            // back to 4 slides down.
            if (!isfirstTimeNewCauses) {
                Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom
                        : R.anim.down_from_top);
                view.startAnimation(animation);
            }

            // Only the first row shows the description block; its learn-more link navigates only
            // when the karma data has a tap action, parsing that action's FSN and FSSN as ints.
            if (position == 0) {
                holder.description.setVisibility(View.VISIBLE);
                holder.learn_more_TXT.setText(mLearn_more_TXT);
                holder.karma_desc_TXT.setText(mKarma_desc_TXT);
                holder.learn_more_TXT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDonateKarmaData.getOnTap() != null) {
                            AppNavigation.getAppNavigationScreen(context, true, Integer.parseInt(mDonateKarmaData.getOnTap().getFSN()), Integer.parseInt(mDonateKarmaData.getOnTap().getFSSN()), null, null, false, new Gson().toJson(mDonateKarmaData.getOnTap().getFAI()));
                        }
                    }
                });
            } else {
                holder.description.setVisibility(View.GONE);
            }

            // Updated after the animation choice so the next call compares against this row.
            lastPosition = position;

            final CauseFetchData data = (CauseFetchData) this.arrData.get(position);
            if (data != null) {
                holder.newCauseCard.setVisibility(View.VISIBLE);
                // Pledged and goal are parsed as ints, so decimal or non-numeric strings throw and
                // the outer catch skips the rest of the binding; empty strings count as 0.
                float amountPledgedValue = TextUtils.isEmpty(data.getTotalSupport()) ? 0 : Integer.parseInt(data.getTotalSupport());
                float actualGoal = 0;
                String KarmaGoal = data.getKarmaGoal();
                if (!TextUtils.isEmpty(KarmaGoal)) {
                    actualGoal = Integer.parseInt(KarmaGoal);
                }
                String days = CommonMethods.calculateDaysLeft(data.getEndDate());
                // Percent is 0 when no goal is set; 250 pledged of a 1000 goal gives 25.0, shown
                // as 25%.
                float percentGoal = actualGoal > 0 ? (amountPledgedValue / actualGoal) * 100 : 0;
                // A days-left value starting with '-' means the end date has passed and is shown
                // as 0.
                if (String.valueOf((days.charAt(0))).equalsIgnoreCase("-")) {
                    holder.cardDaystoGo.setText("0");
                } else {
                    holder.cardDaystoGo.setText("" + days);
                }
                // Shows pledged / goal, each truncated to int and then formatted by UnitNumbers.
                holder.cardKarmaPoints.setText(UnitNumbers.getDisplayNumbers(context, "" + (int) amountPledgedValue) + " / " + UnitNumbers.getDisplayNumbers(context, "" + (int) actualGoal));
                holder.cardGoalReached.setText("" + (int) percentGoal + "%");
                // Progress under 1% is drawn as 1 so the bar is never empty: 5 of 1000 is 0.5%,
                // shown as 0% text but a bar of 1. ProgressBar clamps values above its maximum.
                if (percentGoal < 1) {
                    holder.progressBar.setProgress(1);
                } else {
                    holder.progressBar.setProgress((int) percentGoal);
                }
                // Title, funder and amount are set only when non-empty; a failure here is logged
                // without stopping the rest of the binding.
                try {
                    if (!TextUtils.isEmpty(data.getCausesTitle())) {
                        holder.txtCausesTitle.setText(data.getCausesTitle());
                    }
                    if (!TextUtils.isEmpty(data.getFounded())) {
                        holder.txtFundedBy.setText(data.getFounded());
                    }
                    if (!TextUtils.isEmpty(data.getAmount())) {
                        holder.txtAmountPledged.setText(data.getAmount());
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                if (!TextUtils.isEmpty(data.getEndDate())) {
                    holder.txtEndDate.setText(UnitDateTime.getDisplayDate(data.getEndDate()));
                    days = CommonMethods.calculateDaysLeft(data.getEndDate());
                    // Status is only checked when an end date exists; any status other than active
                    // (case ignored) swaps contribute for completed, and INVISIBLE keeps both
                    // buttons' space.
                    if (!data.getStatus().equalsIgnoreCase("active")) {
                        holder.buttonCompleted.setVisibility(View.VISIBLE);
                        holder.btnContribute.setVisibility(View.INVISIBLE);

                    } else {
                        holder.buttonCompleted.setVisibility(View.INVISIBLE);
                        holder.btnContribute.setVisibility(View.VISIBLE);

                    }

                }
                // Prefers the karma goal string and falls back to requiredkarma, where 0 is still
                // shown and a negative value leaves the text unchanged.
                if (!TextUtils.isEmpty(data.getKarmaGoal())) {
                    holder.txtTarget.setText(data.getKarmaGoal() + " Karma Points");
                } else {
                    if (data.getRequiredkarma() > -1) {
                        holder.txtTarget.setText(data.getRequiredkarma() + " Karma Points");
                    }
                }


                // The card, the contribute button and the completed button all open the same
                // description screen for this cause.
                holder.btnContribute.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        moveToDescription(data);
                    }
                });

                holder.buttonCompleted.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        moveToDescription(data);
                    }
                });

                if (holder.imgCause != null) {
                    ImagesUtils.getImage(context.getApplicationContext(), data.getLargeImage(), holder.imgCause);
                }

                holder.newCauseCard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        moveToDescription(data);
                    }
                });

            } else {
                holder.newCauseCard.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception from binding is logged and the partly bound row is still returned.
            CommonMethods.printStackTrace(e);
        }

        return view;
    }


    /**
     * Starts CauseDescActivity with request code 999 from fragmentActivity, so the result arrives
     * in that activity's onActivityResult; putExtra needs CauseFetchData to be Parcelable or
     * Serializable. Launch errors are logged and ignored.
     */
    public final void moveToDescription(CauseFetchData data) {
        try {
            Intent in = new Intent(context, CauseDescActivity.class);
            in.putExtra("rowData", data);
            fragmentActivity.startActivityForResult(in, 999);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Non-static, so each holder keeps a reference to its adapter; the fields are filled once,
     * when the row is first inflated.
     */
    public class ViewHolder {
        public TextView txtCausesTitle, txtFundedBy, txtAmountPledged, txtEndDate, txtTarget;
        public ImageView imgCause;
        public ProgressBar progressBar;
        public Button btnContribute, buttonCompleted;
        public TextView cardDaystoGo, cardGoalReached, cardKarmaPoints;
        public TextView learn_more_TXT, karma_desc_TXT;
        public View description, newCauseCard;
    }
}
