/*
 * Renders a mixed list of score, performance, suggestion, monthly, policy, insurance and savings
 * cards in a RecyclerView. Each list element is a HealthScoreAdapterModel whose integer type picks
 * a layout and holder in onCreateViewHolder; onBindViewHolder reads the type again and casts the
 * element's payload to the matching card class before passing it to one of the set…Data methods. A
 * payload whose class does not match its type fails with a ClassCastException at bind time. Nested
 * lists are handed to child adapters, and several cards start other activities through the shared
 * Activity when tapped.
 */
package com.galridex.healthscore.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.constants.CommonMethods;
import com.galridex.healthscore.activities.GalriDexHealthScoreDetailsActivity;
import com.galridex.healthscore.activities.GalriDexLogReportActivity;
import com.galridex.healthscore.activities.MaxbupaDiscountActivity;
import com.galridex.models.maxbupa.CardList;
import com.galridex.models.maxbupa.CardRightScore;
import com.galridex.models.maxbupa.CardWidgetCircularBig;
import com.galridex.models.maxbupa.CardWidgetCircularSmall;
import com.galridex.models.maxbupa.HealthScoreAdapterModel;
import com.galridex.models.maxbupa.InsuranceCard;
import com.galridex.models.maxbupa.MaxBupaMember;
import com.galridex.models.maxbupa.SaveCard;
import com.galridex.models.maxbupa.ScoreDataWidget;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.CircularProgressBarWithPercent;
import com.galridex.widgets.RecyclerViewDividerDecorator;

import java.util.ArrayList;

/**
 * Types 1 to 8 each map to one holder class; types 4, 5 and 6 share one layout and holder and
 * differ only in the expandable flag and the bind method.
 */
public class HealthScoreAdapter extends RecyclerView.Adapter {
    /**
     * Serves as the context for inflating, image loading, resources and preferences, and starts
     * every activity opened from a card.
     */
    public final Activity mActivity;
    public final LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list as given, and getItemCount and every bind read it
     * directly, so changes to that list show up here once the adapter is notified.
     */
    public ArrayList data;


    public HealthScoreAdapter(Activity mContext, ArrayList data) {
        this.mActivity = mContext;
        this.data = data;
        this.mInflater = LayoutInflater.from(mContext);
    }


    /**
     * The type comes from the model object itself, not from the position, so onCreateViewHolder
     * and onBindViewHolder both depend on this cast succeeding for every element.
     */
    @Override
    public int getItemViewType(int position) {
        return ((HealthScoreAdapterModel) data.get(position)).getType();
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Holds the three circular progress views (this month, last month, year) and their texts,
     * looked up once per inflated view.
     */
    public class WidgetCircularViewHolder extends RecyclerView.ViewHolder {

        public final CircularProgressBarWithPercent pbThisMonthProgress, pbLastMonthProgress, pbYearProgress;
        public final TextView txtThisMonthPointsEarned, txtLastMonthPointsEarned, txtYearPointsEarned;
        public final TextView yearProgressPeriod, txtPeriodThisMonth, lastMonthProgressPeriod, txtThisMonthTotalPoints,
                txtLastMonthTotalPoints, txtYearTotalPoints, txtTitle, tvThisMonthLabel, tvLastMonthLabel, tvYearLabel;
        public final ImageView iv_left;
        public final View rootView, lytTitle, lytHealthProgress, lytLastMonthProgress, lytYearProgress, dividerLargeAndSmall, lytLastMonthAndYear;

        /**
         * rootView is the item view itself; setDataHealthScoreCard also looks up imgBrand,
         * btnViewDetails, divider, healthScoreMainLyt and progressBar through it on every bind
         * instead of caching them here.
         */
        public WidgetCircularViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            pbThisMonthProgress = itemView.findViewById(R.id.pbThisMonthProgress);
            pbLastMonthProgress = itemView.findViewById(R.id.pbLastMonthProgress);
            pbYearProgress = itemView.findViewById(R.id.pbYearProgress);
            txtThisMonthPointsEarned = itemView.findViewById(R.id.txtThisMonthPointsEarned);
            txtLastMonthPointsEarned = itemView.findViewById(R.id.txtLastMonthPointsEarned);
            txtYearPointsEarned = itemView.findViewById(R.id.txtYearPointsEarned);
            yearProgressPeriod = itemView.findViewById(R.id.yearProgressPeriod);
            txtPeriodThisMonth = itemView.findViewById(R.id.txtPeriodThisMonth);
            lastMonthProgressPeriod = itemView.findViewById(R.id.lastMonthProgressPeriod);
            txtThisMonthTotalPoints = itemView.findViewById(R.id.txtThisMonthTotalPoints);
            txtLastMonthTotalPoints = itemView.findViewById(R.id.txtLastMonthTotalPoints);
            txtYearTotalPoints = itemView.findViewById(R.id.txtYearTotalPoints);
            iv_left = itemView.findViewById(R.id.iv_left);
            tvThisMonthLabel = itemView.findViewById(R.id.tvThisMonthLabel);
            tvLastMonthLabel = itemView.findViewById(R.id.tvLastMonthLabel);
            tvYearLabel = itemView.findViewById(R.id.tvYearLabel);
            lytTitle = itemView.findViewById(R.id.lytTitle);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            lytHealthProgress = itemView.findViewById(R.id.lytHealthProgress);
            dividerLargeAndSmall = itemView.findViewById(R.id.dividerLargeAndSmall);
            lytYearProgress = itemView.findViewById(R.id.lytYearProgress);
            lytLastMonthProgress = itemView.findViewById(R.id.lytLastMonthProgress);
            lytLastMonthAndYear = itemView.findViewById(R.id.lytLastMonthAndYear);
        }
    }

    /**
     * rootView here is the inner mainCard view, not the item view, so the tap listener set in
     * setPerformanceCardData covers only that card.
     */
    public class PerformanceViewHolder extends RecyclerView.ViewHolder {
        public final CircularProgressBarWithPercent pbPerformanceProgress;
        public final TextView txtPerformancePointsEarned;
        public final View rootView;

        public PerformanceViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mainCard);
            pbPerformanceProgress = itemView.findViewById(R.id.pbPerformanceProgress);
            txtPerformancePointsEarned = itemView.findViewById(R.id.txtPerformancePointsEarned);
        }
    }

    /**
     * rootView is again the inner mainCard, so setImproveScoreCardData hides or shows that card
     * rather than the whole item view.
     */
    public class ImproveScoreViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtTitle, txtDescription, txtRightScore;
        public final ImageView iv_left;
        public final View rootView;

        public ImproveScoreViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mainCard);
            iv_left = itemView.findViewById(R.id.iv_left);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtRightScore = itemView.findViewById(R.id.txtRightScore);
        }
    }

    /**
     * Used for types 4 (fixed), 5 (expandable) and 6 (policy list); the constructor flag decides
     * whether the arrow toggle is wired.
     */
    public class MonthlyProgressViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView rvMonthlyPerformance;
        public final ImageView iv_left;
        public final TextView txtTitle;
        public final ImageView icArrow;
        public final TextView tvPeriod;
        public final View rootView;
        /**
         * Belongs to the holder, not the list item, so a recycled holder carries its expanded or
         * collapsed state to whichever item it is bound to next.
         */
        public boolean isExpanded = false;

        public MonthlyProgressViewHolder(@NonNull View itemView, boolean isExpandable) {
            super(itemView);
            rootView = itemView;
            rvMonthlyPerformance = itemView.findViewById(R.id.rvMonthlyPerformance);
            iv_left = itemView.findViewById(R.id.iv_left);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            icArrow = itemView.findViewById(R.id.icArrow);
            tvPeriod = itemView.findViewById(R.id.tvPeriod);

            // When the card is not expandable, only the arrow is hidden; the list and period keep
            // the visibility defined in the layout.
            if (!isExpandable)
                icArrow.setVisibility(View.GONE);
            else {
                // An expandable card starts collapsed: period and nested list hidden, arrow
                // visible.
                tvPeriod.setVisibility(View.GONE);
                icArrow.setVisibility(View.VISIBLE);
                rvMonthlyPerformance.setVisibility(View.GONE);

                // Each tap flips isExpanded and shows or hides the list and period together,
                // swapping the arrow between its up and down drawables to match.
                icArrow.setOnClickListener(view -> {
                    if (isExpanded) {
                        isExpanded = false;
                        rvMonthlyPerformance.setVisibility(View.GONE);
                        tvPeriod.setVisibility(View.GONE);
                        icArrow.setImageResource(R.drawable.arrow_down);
                    } else {
                        isExpanded = true;
                        rvMonthlyPerformance.setVisibility(View.VISIBLE);
                        // Focus is requested 100 ms after the list becomes visible, through a
                        // Handler on the thread running the click, so it is not requested in the
                        // same call as the visibility change.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rvMonthlyPerformance.requestFocus();
                            }
                        }, 100);

                        tvPeriod.setVisibility(View.VISIBLE);
                        icArrow.setImageResource(R.drawable.arrow_up);
                    }
                });
            }
        }
    }

    /**
     * listMemberInfo receives label and value rows for the selected member, while lytMembers
     * receives one tappable chip per member.
     */
    public class InsuranceCardViewHolder extends RecyclerView.ViewHolder {
        public View lytTitle;
        public ImageView iv_left;
        public TextView txtTitle;
        public View lytInsuranceCard;
        public LinearLayout listMemberInfo;
        public LinearLayout lytMembers;
        public ImageView imgCardBackground;


        public InsuranceCardViewHolder(View view) {
            super(view);
            lytTitle = view.findViewById(R.id.lytTitle);
            iv_left = view.findViewById(R.id.iv_left);
            txtTitle = view.findViewById(R.id.txtTitle);
            lytInsuranceCard = view.findViewById(R.id.lytInsuranceCard);
            listMemberInfo = view.findViewById(R.id.listMemberInfo);
            lytMembers = view.findViewById(R.id.lytMembers);
            imgCardBackground = view.findViewById(R.id.imgCardBackground);
        }
    }

    /**
     * Views for the savings card; lytTitle and wrapper are looked up but not used by
     * setSaveCardData.
     */
    public class SaveCardViewHolder extends RecyclerView.ViewHolder {
        public View lytTitle, wrapper;
        public TextView saveText, saveValue, saveDetailText;

        public SaveCardViewHolder(View view) {
            super(view);
            lytTitle = view.findViewById(R.id.lytTitle);
            saveDetailText = view.findViewById(R.id.saveDetailText);
            wrapper = view.findViewById(R.id.wrapper);
            saveText = view.findViewById(R.id.saveText);
            saveValue = view.findViewById(R.id.saveValue);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            view = mInflater.inflate(R.layout.doctor_health_score_progress_layout, parent, false);
            holder = new WidgetCircularViewHolder(view);
        } else if (viewType == 2) {
            view = mInflater.inflate(R.layout.galridex_health_score_earn_points_suggestion_card, parent, false);
            holder = new ImproveScoreViewHolder(view);
        } else if (viewType == 4) {
            view = mInflater.inflate(R.layout.galridex_health_score_monthly_performance_card, parent, false);
            holder = new MonthlyProgressViewHolder(view, false);
        } else if (viewType == 3) {
            view = mInflater.inflate(R.layout.galridex_health_score_performance_card, parent, false);
            holder = new PerformanceViewHolder(view);
        } else if (viewType == 5) {
            view = mInflater.inflate(R.layout.galridex_health_score_monthly_performance_card, parent, false);
            holder = new MonthlyProgressViewHolder(view, true);
        } else if (viewType == 6) {
            // Type 6 is built as expandable, but setCardList then hides the arrow and shows the
            // list, so the card always appears open.
            view = mInflater.inflate(R.layout.galridex_health_score_monthly_performance_card, parent, false);
            holder = new MonthlyProgressViewHolder(view, true);
        } else if (viewType == 7) {
            view = mInflater.inflate(R.layout.maxbupa_health_insurance_card, parent, false);
            holder = new InsuranceCardViewHolder(view);

        } else if (viewType == 8) {
            view = mInflater.inflate(R.layout.maxbupa_save_card, parent, false);
            holder = new SaveCardViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            int pos = holder.getAdapterPosition();
            int type = getItemViewType(pos);
            if (type == 1) {
                setDataHealthScoreCard((CardWidgetCircularBig) ((HealthScoreAdapterModel) data.get(pos)).getData(), (WidgetCircularViewHolder) holder);
            } else if (type == 3) {
                setPerformanceCardData((CardWidgetCircularBig) ((HealthScoreAdapterModel) data.get(pos)).getData(), (PerformanceViewHolder) holder);
            } else if (type == 2) {
                setImproveScoreCardData((CardRightScore) ((HealthScoreAdapterModel) data.get(pos)).getData(), (ImproveScoreViewHolder) holder);
            } else if (type == 4 || type == 5) {
                setMonthlyProgressData((CardWidgetCircularSmall) ((HealthScoreAdapterModel) data.get(pos)).getData(), (MonthlyProgressViewHolder) holder);
            } else if (type == 6) {
                setCardList((CardList) ((HealthScoreAdapterModel) data.get(pos)).getData(), (MonthlyProgressViewHolder) holder);
            } else if (type == 7) {
                setHealthInsuranceCardData((InsuranceCard) ((HealthScoreAdapterModel) data.get(pos)).getData(), (InsuranceCardViewHolder) holder);
            } else if (type == 8) {
                setSaveCardData((SaveCard) ((HealthScoreAdapterModel) data.get(pos)).getData(), (SaveCardViewHolder) holder);
            }
        }
    }

    /**
     * A null payload hides the whole item. The value is shown twice: alone in saveValue and inline
     * in the detail text. For example, text1 "Save", value "500" and text2 "on renewal" give "Save
     * 500 on renewal", with 500 in bold and coloured.
     */
    public final void setSaveCardData(SaveCard insuranceCardData, SaveCardViewHolder holder) {
        if (insuranceCardData != null) {
            holder.saveText.setText(insuranceCardData.getValueHeader());
            holder.saveValue.setText(insuranceCardData.getValue());
            holder.saveDetailText.setText(Html.fromHtml(insuranceCardData.getText1() + "<b><font color='#537fc1'> " + insuranceCardData.getValue() + " </font></b>" + insuranceCardData.getText2()));
            // Tapping anywhere on the item starts the discount activity with no extras.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(mActivity, MaxbupaDiscountActivity.class);
                mActivity.startActivity(intent);
            });
            // Visibility is set back to VISIBLE because a recycled holder may have been hidden by
            // an earlier bind with a null payload.
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the icon, title and optional background, then lists the members: the first member's
     * details appear by default, and member chips are added only when there are two or more. A
     * null payload or an empty member list hides the item.
     */
    public final void setHealthInsuranceCardData(InsuranceCard insuranceCardData, InsuranceCardViewHolder holder) {
        if (insuranceCardData != null) {
            ImagesUtils.getImage(mActivity.getApplicationContext(), insuranceCardData.getIcon(), holder.iv_left);
            holder.txtTitle.setText(insuranceCardData.getTitle());

            LinearLayout addContainer = holder.lytMembers;
            // Clearing first keeps a recycled holder from piling up chips left by its previous
            // bind.
            addContainer.removeAllViews();
            // There is no else branch, so with an empty background URL the image view keeps
            // whatever it last displayed.
            if (!TextUtils.isEmpty(insuranceCardData.getBackgroundImage()))
                ImagesUtils.getImageWithPlaceHolder(mActivity.getApplicationContext(), insuranceCardData.getBackgroundImage(), holder.imgCardBackground, R.drawable.store_placeholder);
            // Draws the vertical divider drawable between chips only, not before the first or
            // after the last.
            addContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            addContainer.setDividerDrawable(mActivity.getResources().getDrawable(R.drawable.divider_max_bupa_line_vertical));
            LayoutInflater inflater = mActivity.getLayoutInflater();
            // With exactly one member, only the detail rows are shown and no chip row is built.
            // With three members, the details of the first are shown and three chips are added,
            // the first chip included.
            if (insuranceCardData.getMembers().size() > 0) {
                updateMemberInfoOnInsuranceCard(insuranceCardData.getMembers().get(0), holder);
                if (insuranceCardData.getMembers().size() > 1) {
                    for (MaxBupaMember member : insuranceCardData.getMembers()) {
                        View addChild = inflater.inflate(R.layout.maxbupa_insurance_card_member_profile, addContainer, false);
                        TextView memberName = (TextView) addChild.findViewById(R.id.memberName);
                        ImageView imageView = (ImageView) addChild.findViewById(R.id.icMember);
                        // Glide delivers the member picture to a SimpleTarget, which places the
                        // drawable on the captured ImageView when it is ready; until then the chip
                        // shows the layout's default image.
                        Glide.with(mActivity)
                                .load(member.getImage())
                                .fitCenter()
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        imageView.setImageDrawable(resource);
                                    }
                                });
                        memberName.setText(member.getName());
                        addContainer.addView(addChild);
                        // The member is kept as the chip's tag so the click handler can read it
                        // back; tapping a chip rebuilds the detail rows for that member.
                        addChild.setTag(member);
                        addChild.setOnClickListener(birdView -> updateMemberInfoOnInsuranceCard((MaxBupaMember) birdView.getTag(), holder));
                    }
                }
                holder.itemView.setVisibility(View.VISIBLE);
            } else
                holder.itemView.setVisibility(View.GONE);

        } else
            holder.itemView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the detail rows from scratch, adding one row per non-empty field in a fixed order.
     * TextUtils.isEmpty skips both null and empty strings, so a member with only a name and DOB
     * gets exactly two rows, "Name" then "DOB".
     */
    public final void updateMemberInfoOnInsuranceCard(MaxBupaMember memberList, InsuranceCardViewHolder holder) {
        ViewGroup layout = holder.listMemberInfo;
        layout.removeAllViews();
        if (!TextUtils.isEmpty(memberList.getFullName()))
            addRow(layout, "Name", memberList.getFullName());
        if (!TextUtils.isEmpty(memberList.getMembershipNo()))
            addRow(layout, "Membership No", memberList.getMembershipNo());
        if (!TextUtils.isEmpty(memberList.getPolicyNo()))
            addRow(layout, "Policy No", memberList.getPolicyNo());
        if (!TextUtils.isEmpty(memberList.getDOB()))
            addRow(layout, "DOB", memberList.getDOB());
        if (!TextUtils.isEmpty(memberList.getValidFrom()))
            addRow(layout, "Valid From", memberList.getValidFrom());
        if (!TextUtils.isEmpty(memberList.getGender()))
            addRow(layout, "Gender", memberList.getGender());

    }

    /**
     * The row is inflated against mainLyt so it gets that parent's layout params, but it is not
     * attached until the explicit addView; the one TextView variable is reused for the title and
     * then the value.
     */
    public final void addRow(ViewGroup mainLyt, String title, String value) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View row = inflater.inflate(R.layout.maxbupa_insurance_card_row, mainLyt, false);
        TextView t = (TextView) row.findViewById(R.id.txtTitle);
        t.setText(title);
        t = (TextView) row.findViewById(R.id.txtValue);
        t.setText(value);
        mainLyt.addView(row);

    }

    /**
     * Binds type 6: the expandable setup from the constructor is overridden, so the list is shown,
     * the arrow hidden and the period hidden if present. A null payload hides the item.
     */
    public final void setCardList(CardList cardList, MonthlyProgressViewHolder holder) {
        if (cardList != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            RecyclerView rvMonthlyPerformance = holder.rvMonthlyPerformance;
            rvMonthlyPerformance.setVisibility(View.VISIBLE);
            holder.icArrow.setVisibility(View.GONE);
            // A new divider decoration is added to the nested list on each call to this method.
            rvMonthlyPerformance.addItemDecoration(new RecyclerViewDividerDecorator(mActivity, R.drawable.divider_max_bupa_line));
            ImageView iv_left = holder.iv_left;
            TextView txtTitle = holder.txtTitle;
            if (holder.tvPeriod != null)
                holder.tvPeriod.setVisibility(View.GONE);
            ImagesUtils.getImage(mActivity.getApplicationContext(), cardList.getIcon(), iv_left);
            txtTitle.setText(cardList.getTitle());
            // A fresh PolicyDetailsAdapter and LinearLayoutManager are created on every bind,
            // using the card's data points and the policy-detail row layout.
            PolicyDetailsAdapter adapter = new PolicyDetailsAdapter(cardList.getDataPoint(), mActivity, R.layout.maxbupa_row_policy_detail_card);
            rvMonthlyPerformance.setLayoutManager(new LinearLayoutManager(mActivity));
            rvMonthlyPerformance.setAdapter(adapter);
        } else
            holder.itemView.setVisibility(View.GONE);

    }

    /**
     * Fills up to three circular widgets from the payload's widget list: index 0 this month, index
     * 1 last month, index 2 year. The brand image, details button, divider and loading indicator
     * are set on every non-null bind. A null payload hides the whole item.
     */
    public final void setDataHealthScoreCard(CardWidgetCircularBig cardWidgetCircular, WidgetCircularViewHolder holder) {
        if (cardWidgetCircular != null) {
            holder.rootView.setVisibility(View.VISIBLE);
            ImageView imageView = holder.rootView.findViewById(R.id.imgBrand);
            if (!TextUtils.isEmpty(cardWidgetCircular.getHeaderImage())) {
                imageView.setVisibility(View.VISIBLE);
                ImagesUtils.getImage(mActivity.getApplicationContext(), cardWidgetCircular.getHeaderImage(), imageView);
            } else
                imageView.setVisibility(View.GONE);
            holder.rootView.findViewById(R.id.btnViewDetails).setVisibility(View.GONE);
            holder.rootView.findViewById(R.id.divider).setVisibility(View.GONE);
            holder.rootView.findViewById(R.id.healthScoreMainLyt).setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the indicator's space stays in the layout.
            holder.rootView.findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

            // When isNull() is true, the else branch below hides the title, progress sections and
            // divider, leaving only the header settings made above.
            if (!cardWidgetCircular.isNull()) {
                holder.lytLastMonthAndYear.setVisibility(View.VISIBLE);
                if (cardWidgetCircular.getTitle() != null) {
                    if (cardWidgetCircular.getIcon() != null) {
                        ImagesUtils.getImage(mActivity.getApplicationContext(), cardWidgetCircular.getIcon(), holder.iv_left);
                    }
                    holder.txtTitle.setText(cardWidgetCircular.getTitle());
                    holder.lytTitle.setVisibility(View.VISIBLE);
                } else
                    holder.lytTitle.setVisibility(View.GONE);

                // The large this-month section and the divider appear only when at least one
                // widget exists.
                if (cardWidgetCircular.getWidget() != null && cardWidgetCircular.getWidget().size() > 0) {
                    holder.lytHealthProgress.setVisibility(View.VISIBLE);
                    holder.dividerLargeAndSmall.setVisibility(View.VISIBLE);
                    ScoreDataWidget widget = cardWidgetCircular.getWidget().get(0);
                    // Renders, for example, "of 120 points" with the total in bold and coloured.
                    holder.txtThisMonthTotalPoints.setText(Html.fromHtml("of <b><font color='#557ec0'>" + widget.getPointsTotal() + "</font></b> points"));
                    holder.txtThisMonthPointsEarned.setText(widget.getPointsEarn());
                    float pointsTotal = Float.parseFloat(widget.getPointsTotal());
                    float pointsEarned = Float.parseFloat(widget.getPointsEarn());
                    // Points arrive as strings and are parsed as floats; earned "30" of total
                    // "120" gives (30 / 120) * 100 = 25.0.
                    float currentMonthPercentage = (pointsEarned / pointsTotal) * 100;

                    holder.pbThisMonthProgress.setMax(100);
                    // Only this month's ring is animated; the last-month and year rings are set
                    // directly.
                    holder.pbThisMonthProgress.setProgressWithAnimation(currentMonthPercentage);
                    holder.txtPeriodThisMonth.setText(widget.getPeriod());
                    holder.pbThisMonthProgress.setColor(Color.parseColor(widget.getFillColor()), mActivity);
                    holder.pbThisMonthProgress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moveToLogReportActivity(0);
                        }
                    });

                    // Stores the earned points as the float's string form, so an earned value of
                    // "30" is saved as "30.0" under a fixed key on every bind.
                    CommonMethods.saveStringPreferences(mActivity, "max_bupa_this_month_progress", String.valueOf(pointsEarned));

                    // The label is replaced only when non-empty; otherwise the view keeps the text
                    // it already has.
                    if (!TextUtils.isEmpty(widget.getLabel()))
                        holder.tvThisMonthLabel.setText(widget.getLabel());
                } else {
                    holder.lytHealthProgress.setVisibility(View.GONE);
                    holder.dividerLargeAndSmall.setVisibility(View.GONE);
                }

                // Read only when a second widget exists; this section has no else branch, so fewer
                // widgets leave these views untouched.
                if (cardWidgetCircular.getWidget() != null && cardWidgetCircular.getWidget().size() > 1) {
                    ScoreDataWidget widget = cardWidgetCircular.getWidget().get(1);
                    holder.txtLastMonthTotalPoints.setText(Html.fromHtml("of <b><font color='#557ec0'>" + widget.getPointsTotal() + "</font></b> points"));
                    holder.txtLastMonthPointsEarned.setText(widget.getPointsEarn());
                    float pointsTotal = Float.parseFloat(widget.getPointsTotal());
                    // Earned points are cut to an int before division, unlike the other two rings:
                    // earned "45.6" of total "60" gives 45 / 60 * 100 = 75.0. If either value is
                    // zero, the percentage stays 0.
                    int pointsEarned = (int) Float.parseFloat(widget.getPointsEarn());
                    float lastMonthPercentage = 0;
                    if (pointsEarned != 0 && pointsTotal != 0) {
                        lastMonthPercentage = ((float) pointsEarned / pointsTotal) * 100;
                    }

                    holder.pbLastMonthProgress.setMax(100);
                    holder.pbLastMonthProgress.setProgress(lastMonthPercentage);
                    holder.lastMonthProgressPeriod.setText(widget.getPeriod());
                    holder.pbLastMonthProgress.setColor(Color.parseColor(widget.getFillColor()), mActivity);
                    holder.pbLastMonthProgress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moveToLogReportActivity(1);
                        }
                    });

                    if (!TextUtils.isEmpty(widget.getLabel()))
                        holder.tvLastMonthLabel.setText(widget.getLabel());
                }

                // Year figures come from the third widget and are computed like this month's,
                // without truncation: earned "300" of total "1200" gives 25.0.
                if (cardWidgetCircular.getWidget() != null && cardWidgetCircular.getWidget().size() > 2) {
                    ScoreDataWidget widget = cardWidgetCircular.getWidget().get(2);
                    holder.txtYearTotalPoints.setText(Html.fromHtml("of <b><font color='#557ec0'>" + widget.getPointsTotal() + "</font></b> points"));
                    holder.txtYearPointsEarned.setText(widget.getPointsEarn());
                    float pointsTotal = Float.parseFloat(widget.getPointsTotal());
                    float pointsEarned = Float.parseFloat(widget.getPointsEarn());
                    float yearPercentage = (pointsEarned / pointsTotal) * 100;

                    holder.pbYearProgress.setMax(100);
                    holder.pbYearProgress.setProgress(yearPercentage);
                    holder.yearProgressPeriod.setText(widget.getPeriod());
                    holder.pbYearProgress.setColor(Color.parseColor(widget.getFillColor()), mActivity);
                    // -1 marks the year ring, 0 this month and 1 last month, when opening the log
                    // report.
                    holder.pbYearProgress.setOnClickListener(v -> moveToLogReportActivity(-1));

                    if (!TextUtils.isEmpty(widget.getLabel()))
                        holder.tvYearLabel.setText(widget.getLabel());
                }
            } else {
                holder.lytTitle.setVisibility(View.GONE);
                holder.lytHealthProgress.setVisibility(View.GONE);
                holder.dividerLargeAndSmall.setVisibility(View.GONE);
                holder.lytLastMonthAndYear.setVisibility(View.GONE);
            }

        } else
            holder.rootView.setVisibility(View.GONE);


    }

    /**
     * Reads the first widget directly, so the payload must be non-null with a non-empty widget
     * list. Earned "40" of total "80" sets the ring to 50.0, and the raw earned string is shown as
     * text.
     */
    public final void setPerformanceCardData(CardWidgetCircularBig cardWidgetCircular, PerformanceViewHolder holder) {
        float pointsTotal = Float.parseFloat(cardWidgetCircular.getWidget().get(0).getPointsTotal());
        float pointsEarned = Float.parseFloat(cardWidgetCircular.getWidget().get(0).getPointsEarn());
        float thisMonthPercentage = (pointsEarned / pointsTotal) * 100;

        holder.pbPerformanceProgress.setMax(100);
        holder.pbPerformanceProgress.setProgress(thisMonthPercentage);
        holder.txtPerformancePointsEarned.setText(cardWidgetCircular.getWidget().get(0).getPointsEarn());
        // The tap target is the inner mainCard view; it opens the log report with type 0, the same
        // as this month's ring.
        holder.rootView.setOnClickListener(view -> moveToLogReportActivity(0));
    }

    /**
     * Passes the code in a Bundle under the key "type". The callers here pass 0, 1 or -1.
     */
    public final void moveToLogReportActivity(int type) {
        Intent intent = new Intent(mActivity, GalriDexLogReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * A null payload hides the card. Otherwise it fills the icon, title, bulleted description and
     * score, and a tap opens the score details activity with no extras.
     */
    public final void setImproveScoreCardData(CardRightScore cardRightScore, ImproveScoreViewHolder holder) {

        if (cardRightScore != null) {
            holder.rootView.setVisibility(View.VISIBLE);
            ImageView iv_left = holder.iv_left;
            TextView txtTitle = holder.txtTitle;
            TextView txtRightScore = holder.txtRightScore;
            TextView txtDescription = holder.txtDescription;
            ImagesUtils.getImage(mActivity.getApplicationContext(), cardRightScore.getIcon(), iv_left);
            txtTitle.setText(cardRightScore.getTitle());

            StringBuilder builder = new StringBuilder();
            String bullet = "\u2022";
            String bulletex = "\n";
            // Each line is a bullet, two spaces and the text, with a newline only between items:
            // ["Walk", "Sleep"] becomes "•  Walk\n•  Sleep". An empty list gives empty text.
            for (int i = 0; i < cardRightScore.getDescription().size(); i++) {
                String s = cardRightScore.getDescription().get(i);
                builder.append(bullet).append("  ").append(s).append(i < cardRightScore.getDescription().size() - 1 ? bulletex : "");
            }
            txtDescription.setText(builder.toString());

            txtRightScore.setText(cardRightScore.getScore());

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, GalriDexHealthScoreDetailsActivity.class);
                    mActivity.startActivity(intent);
                }
            });


        } else
            holder.rootView.setVisibility(View.GONE);
    }

    /**
     * Binds types 4 and 5: icon, title, period and a nested grid of monthly entries built with a
     * new SmallMonthProgressAdapter each time. A null payload hides the item.
     */
    public final void setMonthlyProgressData(CardWidgetCircularSmall cardWidgetCircularSmall, MonthlyProgressViewHolder holder) {
        if (cardWidgetCircularSmall != null) {
            holder.rootView.setVisibility(View.VISIBLE);
            ImagesUtils.getImage(mActivity.getApplicationContext(), cardWidgetCircularSmall.getIcon(), holder.iv_left);
            holder.txtTitle.setText(cardWidgetCircularSmall.getTitle());
            holder.tvPeriod.setText(cardWidgetCircularSmall.getPeriod());
            SmallMonthProgressAdapter adapter = new SmallMonthProgressAdapter(cardWidgetCircularSmall.getMothlyWidget(), mActivity);
            // Six columns, so 12 monthly entries fill two rows of six.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 6, GridLayoutManager.VERTICAL, false);
            holder.rvMonthlyPerformance.setLayoutManager(gridLayoutManager);
            holder.rvMonthlyPerformance.setAdapter(adapter);
        } else
            holder.rootView.setVisibility(View.GONE);

    }


    /**
     * Read from the shared list on every call, so it always reflects the list's current size.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
}
