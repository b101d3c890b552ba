/*
 * Fills a ListView of charity causes. Each card shows the title, sponsor, pledged amount, end
 * date, karma collected against the target, a percent bar, and either a Contribute or a Completed
 * button. Row 0 also shows an intro block with the karma description and a learn-more link that
 * opens a screen chosen by the DonateKarmaData tap data. Unless the first-time flag is set, rows
 * slide in from below or above depending on whether the position rose past lastPosition. Any tap
 * on a card or its buttons opens CauseDescActivity for that cause, started from the fragment's
 * activity with request code 999.
 */
package com.galridex.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressWarnings("ALL")
public class MyCausesAdapter extends BaseAdapter {

    public final int layoutResourceId;
    public final ArrayList arrData;
    public final Context context;
    public final FragmentActivity fragmentActivity;
    /**
     * When true, row animations are skipped entirely.
     */
    public final boolean isfirstTimeMyCauses;
    public SpannableString mLearn_more_TXT;
    public String mKarma_desc_TXT;
    public DonateKarmaData mDonateKarmaData;

    public MyCausesAdapter(Context context, int layoutResourceId, ArrayList data, FragmentActivity fragmentActivity, boolean isfirstTimeMyCauses, SpannableString learn_more_TXT, String karma_desc_TXT, DonateKarmaData donateKarmaData) {
        this.context = context;
        this.arrData = data;
        this.layoutResourceId = layoutResourceId;
        this.fragmentActivity = fragmentActivity;
        this.isfirstTimeMyCauses = isfirstTimeMyCauses;
        this.mLearn_more_TXT = learn_more_TXT;
        this.mKarma_desc_TXT = karma_desc_TXT;
        this.mDonateKarmaData=donateKarmaData;
    }


    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public Object getItem(int position) {
        return arrData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of the last row built. getView plays up_from_bottom when the new position is higher
     * and down_from_top otherwise. It starts at -1, so row 0 counts as moving down the list.
     */
    public int lastPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // Views are looked up only when a new row is inflated. The holder is stored as the
            // row's tag, so recycled rows reuse the same references. Inflating with a null parent
            // means the list does not apply layout parameters to the layout's root.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(layoutResourceId, null);
                holder = new ViewHolder();
                holder.description=convertView.findViewById(R.id.description);
                holder.learn_more_TXT=convertView.findViewById(R.id.learn_more_txt);
                holder.karma_desc_TXT=convertView.findViewById(R.id.karma_desc_txt);
                holder.txtCausesTitle = convertView.findViewById(R.id.txtCausesTitle);
                holder.txtFundedBy = convertView.findViewById(R.id.txtFundedBy);
                holder.txtAmountPledged = convertView.findViewById(R.id.txtAmountPledged);
                holder.txtEndDate = convertView.findViewById(R.id.txtEndDate);
                holder.txtcardDaystogotitle = convertView.findViewById(R.id.cardDaystogotitle);
                holder.txtTarget = convertView.findViewById(R.id.txtTarget);
                holder.progressBar = convertView.findViewById(R.id.progressBar1);
                holder.imgCause = convertView.findViewById(R.id.imgCause);
                holder.btnContribute = convertView.findViewById(R.id.btnContribute);
                holder.buttonCompleted = convertView.findViewById(R.id.btncompleted);
                holder.cardDaystoGo = convertView.findViewById(R.id.cardDaystogo);
                holder.cardGoalReached = convertView.findViewById(R.id.cardgoalReached);
                holder.cardKarmaPoints = convertView.findViewById(R.id.cardkarmapoints);
                holder.myCausesCard = convertView.findViewById(R.id.new_cause_card);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!isfirstTimeMyCauses) {
                convertView.startAnimation(AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
            }
            lastPosition = position;
            // Only the first row shows the description block. Other rows set it to GONE, so a
            // recycled first row does not carry it into another position.
            if (position == 0) {
                holder.description.setVisibility(View.VISIBLE);
                holder.learn_more_TXT.setText(mLearn_more_TXT);
                holder.karma_desc_TXT.setText(mKarma_desc_TXT);
                holder.learn_more_TXT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no tap data the link does nothing. Otherwise FSN and FSSN are
                        // parsed as integers, and FAI is passed to the navigation helper as JSON.
                        if(mDonateKarmaData.getOnTap()!=null) {
                            AppNavigation.getAppNavigationScreen(context, true, Integer.parseInt(mDonateKarmaData.getOnTap().getFSN()), Integer.parseInt(mDonateKarmaData.getOnTap().getFSSN()), null, null, false, new Gson().toJson(mDonateKarmaData.getOnTap().getFAI()));
                        }
                    }
                });
            } else {
                holder.description.setVisibility(View.GONE);
            }
            final CauseFetchData data = (CauseFetchData) arrData.get(position);
            // A null entry hides the card rather than showing old values from a recycled row.
            if (data != null) {
                holder.myCausesCard.setVisibility(View.VISIBLE);
                String totalSupporter = data.getTotalSupport();
                float funder;
                // An empty supporter count is treated as zero. A non-numeric value throws, and the
                // outer catch then leaves the row partly bound.
                if (TextUtils.isEmpty(totalSupporter)) {
                    funder = 0;
                } else {
                    funder = Integer.parseInt(totalSupporter);
                }
                float target = data.getRequiredkarma();
                String daysToGo = CommonMethods.calculateDaysLeft(data.getEndDate());
                // Percentage of the required karma already collected. For example, 250 of 1000
                // gives 25.0, which shows as "25%" with a progress of 25.
                float percent = (funder / target) * 100;
                // A day count with a leading minus sign shows as 0 instead of a negative number.
                if (String.valueOf(daysToGo.charAt(0)).equalsIgnoreCase("-")) {
                    holder.cardDaystoGo.setText("0");
                } else {
                    holder.cardDaystoGo.setText("" + daysToGo);
                }

                holder.cardKarmaPoints.setText(UnitNumbers.getDisplayNumbers(context, "" + (int) funder) + " / " + UnitNumbers.getDisplayNumbers(context, "" + (int) target));
                holder.cardGoalReached.setText((int) percent + "%");
                // Anything under 1 percent, including zero, draws a progress of 1 so the bar never
                // looks empty. The label still shows the true whole percent, such as "0%".
                if (percent < 1) {
                    holder.progressBar.setProgress(1);
                } else {
                    holder.progressBar.setProgress((int) percent);
                }
                // These fields have their own try, so a failure here still lets the rest of the
                // card bind. The title falls back to the cause name when the title is empty. An
                // empty value leaves whatever text the view already had.
                try {
                    if (!TextUtils.isEmpty(data.getCausesTitle())) {
                        holder.txtCausesTitle.setText(data.getCausesTitle());
                    } else if (!TextUtils.isEmpty(data.getCausesName())) {
                        holder.txtCausesTitle.setText(data.getCausesName());
                    }

                    if (!TextUtils.isEmpty(data.getFounded())) {
                        holder.txtFundedBy.setText(data.getFounded());
                    }
                    if (!TextUtils.isEmpty(data.getAmount())) {
                        holder.txtAmountPledged.setText(data.getAmount());
                    }
                } catch (Exception ignore) {
                    CommonMethods.printStackTrace(ignore);

                }

                // Without an end date, the status and the buttons are left untouched, so the row
                // keeps what a recycled view showed. With an end date, any status other than
                // "active" (ignoring case) replaces the day counter with "Completed" and swaps the
                // Contribute button for the Completed one.
                if (!TextUtils.isEmpty(data.getEndDate())) {
                    holder.txtEndDate.setText(UnitDateTime.getDisplayDate(data.getEndDate()));
                    CommonMethods.calculateDaysLeft(data.getEndDate());
                    String status = data.getStatus();
                    CommonMethods.printLog("e", "statusstatus", "status : status >>>>>>>> status" + status);
                    if (!status.equalsIgnoreCase("active")) {

                        holder.cardDaystoGo.setText("Completed");
                        holder.txtcardDaystogotitle.setText("");
                        holder.buttonCompleted.setVisibility(View.VISIBLE);
                        holder.btnContribute.setVisibility(View.INVISIBLE);
                    } else {
                        holder.cardDaystoGo.setText("" + daysToGo);
                        holder.txtcardDaystogotitle.setText("Days to go");
                        holder.buttonCompleted.setVisibility(View.INVISIBLE);
                        holder.btnContribute.setVisibility(View.VISIBLE);
                    }
                }

                // The target label prefers the karma goal string, then the numeric required karma
                // when it is zero or more. With neither, the old text stays.
                if (!TextUtils.isEmpty(data.getKarmaGoal())) {
                    holder.txtTarget.setText(data.getKarmaGoal() + " Karma Points");
                } else if (data.getRequiredkarma() > -1) {
                    holder.txtTarget.setText(data.getRequiredkarma() + " Karma Points");
                }

                // Contribute, the card itself and the Completed button all open the same detail
                // screen for this cause.
                holder.btnContribute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveToDescription(data);
                    }
                });
                if (holder.imgCause != null) {
                    ImagesUtils.getImage(context.getApplicationContext(), data.getImage(), holder.imgCause);
                }
                holder.myCausesCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveToDescription(data);
                    }
                });
                holder.buttonCompleted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveToDescription(data);
                    }
                });
            }else{
                holder.myCausesCard.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any exception while binding is logged, and the row is still returned even if it is
            // only partly filled.
            CommonMethods.printStackTrace(e);

        }
        return convertView;
    }

    /**
     * Puts the cause in the rowData extra and starts the detail screen for a result on the
     * fragment's activity, so the reply for request code 999 arrives there. Errors are logged and
     * otherwise ignored.
     */
    public final void moveToDescription(CauseFetchData data) {
        try {
            Intent intent = new Intent(context, CauseDescActivity.class);
            intent.putExtra("rowData", data);

            fragmentActivity.startActivityForResult(intent, 999);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }
    }

    /**
     * Cached view references for one row, kept as the row view's tag between uses.
     */
    public class ViewHolder {
        public TextView txtCausesTitle, txtFundedBy, txtAmountPledged, txtEndDate, txtTarget, txtcardDaystogotitle, cardDaystoGo;
        public TextView cardKarmaPoints, cardGoalReached,karma_desc_TXT,learn_more_TXT;
        public View description;
        public ProgressBar progressBar;
        public ImageView imgCause;
        public Button btnContribute, buttonCompleted;
        public View myCausesCard;
    }
}
