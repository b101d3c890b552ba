/*
 * Binds a list of EntryPoint cards to a RecyclerView with two layouts: card type 81 becomes view
 * type 1234 and uses the profile layout, and every other type uses the generic layout. In the
 * generic layout, a switch on the card type fills the bottom text and the small progress ring from
 * stored preferences, static CommonEnviornment values or the entry point itself. Both click
 * handlers check the is_blocked preference and whether the card may be used offline, then navigate
 * through AppNavigation using the entry point's numeric FSN and FSSN. When setanlytics has set
 * both names, each unblocked tap also sends an analytics event.
 */
package com.galridex.home.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.entrypoints.EntryPoint;
import com.galridex.utils.UnitNumbers;
import com.galridex.widgets.CircleImageView;
import com.galridex.widgets.CircularProgressBarWithPercent;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

public class EntryPointsAdapter extends RecyclerView.Adapter {

    public final Activity mActivity;
    public final LayoutInflater mInflater;
    /**
     * A raw list whose elements are cast to EntryPoint; the adapter keeps the caller's list
     * itself, so getItemCount and binding read its current contents.
     */
    public final ArrayList mEntryPoints;
    /**
     * Set and cleared within one click handler, so it only blocks a second handling that starts
     * while that handler is still running.
     */
    public boolean onClick = false;
    /**
     * Both start empty, so no tap events are sent until setanlytics supplies a non-empty prefix
     * and a non-empty screen.
     */
    public String analyticsPrefix = "";
    public String analyticsScreen = "";

    public EntryPointsAdapter(Activity activity, ArrayList entryPoints) {
        this.mActivity = activity;
        this.mEntryPoints = entryPoints;
        this.mInflater = LayoutInflater.from(activity);
    }

    /**
     * Both values must be non-empty for the click handlers to send events; setting only one of
     * them has no effect.
     */
    public void setanlytics(String prefix, String screen) {
        analyticsPrefix = prefix;
        analyticsScreen = screen;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Only card type 81 is remapped; every other card type is returned unchanged as the view
        // type. For example, card type 13 stays view type 13 and is bound through the generic
        // layout.
        if (((EntryPoint) mEntryPoints.get(position)).getCardType() == 81)
            return 1234;
        else
            return ((EntryPoint) mEntryPoints.get(position)).getCardType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Only view type 1234 gets the profile layout; every other value, including unknown card
        // types, gets entry_point_item.
        if (viewType == 1234) {
            View itemView = mInflater.inflate(R.layout.entry_point_item_profile, parent, false);
            return new ProfileViewHolder(itemView);
        } else {
            View itemView = mInflater.inflate(R.layout.entry_point_item, parent, false);
            return new EntryPointViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder != null) {

            // Copied into a final local so the listeners can use it; they report the position at
            // bind time, not at click time.
            final int pos = position;
            // The item and its view type are both read at the bound position, so they
            // always agree.
            final int type = getItemViewType(pos);
            final EntryPoint entryPoint = (EntryPoint) mEntryPoints.get(pos);


            if (type == 1234) {

                final ProfileViewHolder viewHolder = (ProfileViewHolder) holder;

                // The placeholder covers loading, a failed load and a null URL, so the profile
                // image is never left blank.
                Glide.with(mActivity)
                        .load(entryPoint.getIconUrl())
                        .placeholder(R.drawable.profile_placeholder)
                        .error(R.drawable.profile_placeholder)
                        .fallback(R.drawable.profile_placeholder)
                        .dontAnimate()
                        .into(viewHolder.epImage);

                // The profile card's caption is the entry point's icon type.
                viewHolder.epTitle.setText(entryPoint.getIconType());

                viewHolder.epParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = v;
// Block user if needed
                        boolean is_blocked = (boolean) CommonMethods.getPreferences(view.getContext(), "is_blocked", 0);
                        if (!onClick) {
                            onClick = true;
                            if (!is_blocked) {
                                // Navigation needs either "Y" or "N" together with a network
                                // connection. Any other value, including null, falls into the else
                                // branch and shows the no-Internet toast. For example, a value of
                                // null with the network up still shows the toast.
                                if (("N".equalsIgnoreCase(entryPoint.getIsOfflinePossible()) && CommonMethods.isNetworkAvailable(mActivity)) || "Y".equalsIgnoreCase(entryPoint.getIsOfflinePossible())) {
                                    // Navigation happens only when FSN and FSSN are present; they
                                    // must be numeric strings, as Integer.parseInt throws otherwise.
                                    if (!TextUtils.isEmpty(entryPoint.getFSN()) && !TextUtils.isEmpty(entryPoint.getFSSN()))
                                        AppNavigation.getAppNavigationScreen(mActivity, true, Integer.parseInt(entryPoint.getFSN()), Integer.parseInt(entryPoint.getFSSN()), entryPoint.getFUA(), entryPoint.getFAI(), false, entryPoint.getFAI());
                                } else {
                                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                                }
                                // Sent for every unblocked tap, whether or not navigation took
                                // place.
                                if (!TextUtils.isEmpty(analyticsPrefix) && !TextUtils.isEmpty(analyticsScreen))
                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, analyticsScreen, 0, entryPoint.getKeyword(), "", "", "", 0, entryPoint.getCardType(), "EntryPoint", entryPoint.getIconType(), "TapEP", pos, entryPoint.getAnalyticsItems(), null);
                            } else {
                                // A blocked user gets only this toast: no navigation and no
                                // analytics.
                                Toast.makeText(view.getContext(), "Please contact support", Toast.LENGTH_SHORT).show();

                            }
                            onClick = false;
                        }
                    }
                });

            } else {

                final EntryPointViewHolder viewHolder = (EntryPointViewHolder) holder;

                mEntryPoints.size();

                // Unlike the profile card, no placeholder is set, so the image stays empty until
                // the load completes.
                Glide.with(mActivity)
                        .load(entryPoint.getIconUrl())
                        .dontAnimate()
                        .into(viewHolder.image);

                switch (type) {
                    case 13:
                        // Card 13 appends a percent sign to the stored progress; a null or empty
                        // value leaves bottomText untouched.
                        String percentage = (String) CommonMethods.getPreferences(mActivity, "key_axis_progress", 2);
                        if (!TextUtils.isEmpty(percentage)) {
                            viewHolder.bottomText.setText(Html.fromHtml("<b><font color='#ad2861'>" + percentage + "%</font></b>"));
                        }
                        break;

                    case 14:
                        viewHolder.tvPts.setVisibility(View.VISIBLE);
                        viewHolder.lytSmallProgressbar.setVisibility(View.VISIBLE);
                        String scored = (String) CommonMethods.getPreferences(mActivity, "key_health_score_earned", 2);
                        String scored_out_of = (String) CommonMethods.getPreferences(mActivity, "key_health_score_out_of", 2);

                        // Only an exact empty string is defaulted, and Float.parseFloat needs
                        // numeric strings. For example, "" and "" become "0" and "100", giving a
                        // ring with max 100, progress 0 and the label "0".
                        if ("".equals(scored))
                            scored = "0";

                        if ("".equals(scored_out_of))
                            scored_out_of = "100";


                        // setMax takes an int, so a fractional maximum is truncated; "99.9" gives
                        // a max of 99.
                        viewHolder.pbSmallProgress.setMax((int) Float.parseFloat(scored_out_of));
                        viewHolder.pbSmallProgress.setProgress(Float.parseFloat(scored));
                        viewHolder.txtSmallPointsEarned.setText(scored + "");

                        break;


                    case 15:
                        // The unread count comes from a static field, so it reflects whatever
                        // value that field holds at bind time.
                        if (CommonEnviornment.notification_count != 0) {
                            viewHolder.bottomText.setText(Html.fromHtml("<b><font color='#f69120'>" + CommonEnviornment.notification_count + "</font></b><br>Unread"));
                        } else {
                            viewHolder.bottomText.setText("All\nRead");
                        }
                        break;

                    case 11:
                        String galridexWalletBalance = (String) CommonMethods.getPreferences(mActivity, "key_galridex_wallet_balance", 2);
                        String galridexCashExpiring = CommonEnviornment.galridexCashExpiring;
                        // The red expiring line is appended only when the expiring amount is
                        // non-empty; otherwise the second line is blank.
                        String expiring = "<font color='#ff0000'>" + galridexCashExpiring + "</font>" + " expiring";
                        viewHolder.bottomText.setText(Html.fromHtml("<b><font color='#34a853'>" + galridexWalletBalance + "</font></b>" + "<br>" + (!TextUtils.isEmpty(galridexCashExpiring) ? expiring : "")));

                        break;
                    case 12:
                        String karmaPoints = (String) CommonMethods.getPreferences(mActivity, "karmaPoints", 2);
                        // The raw stored karma value is reformatted by UnitNumbers before being
                        // shown in bold.
                        karmaPoints = UnitNumbers.getDisplayNumbers(mActivity, karmaPoints);
                        viewHolder.bottomText.setText(Html.fromHtml("<b>" + karmaPoints + "</b>"));

                        break;

                    case 129:
                        viewHolder.bottomText.setText(Html.fromHtml("<b><font color='#34a853'>" + entryPoint.getUhtBalance() + "</font></b>"));
                        // Besides displaying the balance, this stores it in the "uht_Balance"
                        // preference every time the card is bound.
                        CommonMethods.saveStringPreferences(mActivity, "uht_Balance", entryPoint.getUhtBalance());
                        break;

                    case 82:
                        viewHolder.lytSmallProgressbar.setVisibility(View.VISIBLE);

                        String CurrentPlayedMinutes = entryPoint.getScored();
                        String TotalPlayedMinutes = entryPoint.getOutOf();
                        String game_play_time = entryPoint.getGamePlayTime();

                        // TextUtils.isEmpty also covers null here, so empty or missing values
                        // default to 0 scored out of 5.
                        if (TextUtils.isEmpty(CurrentPlayedMinutes))
                            CurrentPlayedMinutes = "0";

                        if (TextUtils.isEmpty(TotalPlayedMinutes))
                            TotalPlayedMinutes = "5";


                        viewHolder.pbSmallProgress.setMax((int) Float.parseFloat(TotalPlayedMinutes));
                        viewHolder.pbSmallProgress.setProgress(Float.parseFloat(CurrentPlayedMinutes));
                        viewHolder.txtSmallPointsEarned.setText(game_play_time);

                        viewHolder.tvPts.setVisibility(View.GONE);
                        viewHolder.tvSubHeader.setVisibility(View.VISIBLE);
                        // The subheader uses the raw getOutOf value, not the defaulted one, so an
                        // empty value shows " min".
                        viewHolder.tvSubHeader.setText(String.format("%s min", entryPoint.getOutOf()));

                        break;


                    // Only unlisted types hide tvPts and tvSubHeader; the listed cases other than
                    // 82 leave those views' visibility as it was.
                    default:
                        viewHolder.tvPts.setVisibility(View.GONE);
                        viewHolder.tvSubHeader.setVisibility(View.GONE);
                        break;


                }

                // Follows the same rules as the profile click, except that the conversion source
                // is recorded just before navigating.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = v;
// Block user if needed
                        boolean is_blocked = (boolean) CommonMethods.getPreferences(view.getContext(), "is_blocked", 0);

                        if (!onClick) {
                            onClick = true;
                            if (!is_blocked) {
                                if (("N".equalsIgnoreCase(entryPoint.getIsOfflinePossible()) && CommonMethods.isNetworkAvailable(mActivity)) || "Y".equalsIgnoreCase(entryPoint.getIsOfflinePossible())) {

                                    if (entryPoint != null)
                                        if (!TextUtils.isEmpty(entryPoint.getFSN()) && !TextUtils.isEmpty(entryPoint.getFSSN())) {
                                            // Recorded only when navigation is actually about to
                                            // run, so it marks the next screen as reached from an
                                            // entry point.
                                            CommonSharedPreferences.setCommonConversionFrom(mActivity, AnalyticsConstants.Entry_Point);
                                            AppNavigation.getAppNavigationScreen(mActivity, true, Integer.parseInt(entryPoint.getFSN()), Integer.parseInt(entryPoint.getFSSN()), entryPoint.getFUA(), entryPoint.getFAI(), false, entryPoint.getFAI());
                                        }
                                } else {
                                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                                }
                                if (!TextUtils.isEmpty(analyticsPrefix) && !TextUtils.isEmpty(analyticsScreen))
                                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, analyticsScreen, 0, entryPoint.getKeyword(), "", "", "", 0, entryPoint.getCardType(), "EntryPoint", entryPoint.getIconType(), "TapEP", pos, entryPoint.getAnalyticsItems(), null);
                            } else {
                                Toast.makeText(view.getContext(), "Please contact support", Toast.LENGTH_SHORT).show();
                            }
                            onClick = false;
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly; no footer item is added.
        return mEntryPoints.size();
    }

    /**
     * Both footer methods are no-ops and change neither the list nor the count.
     */
    public void addLoadingFooter() {
    }

    public void removeLoadingFooter() {
    }

    /**
     * Looks up the generic card's views once per inflated item so that binding can reuse them.
     */
    public class EntryPointViewHolder extends RecyclerView.ViewHolder {


        public final View rootView;
        public final TextView focal;
        public final ImageView image;
        public final TextView title;
        public final TextView bottomText;
        public final CircularProgressBarWithPercent pbSmallProgress;
        public final TextView txtSmallPointsEarned;
        public final View lytSmallProgressbar;
        public final View tvPts;
        public final TextView tvSubHeader;

        public EntryPointViewHolder(View view) {
            super(view);
            rootView = view;
            focal = (TextView) view.findViewById(R.id.focal);
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            bottomText = (TextView) view.findViewById(R.id.bottomText);
            pbSmallProgress = (CircularProgressBarWithPercent) view.findViewById(R.id.pbSmallProgress);
            txtSmallPointsEarned = (TextView) view.findViewById(R.id.txtSmallPointsEarned);
            lytSmallProgressbar = view.findViewById(R.id.lytSmallProgressbar);
            tvPts = view.findViewById(R.id.tvPts);
            tvSubHeader = (TextView) view.findViewById(R.id.tvSubHeader);

        }
    }

    /**
     * Holds the image, caption and clickable container of the profile card, view type 1234.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout epParent;
        public final CircleImageView epImage;
        public final GalriDexTextView epTitle;

        public ProfileViewHolder(View view) {
            super(view);

            epParent = (LinearLayout) view.findViewById(R.id.ep_parent);
            epImage = (CircleImageView) view.findViewById(R.id.ep_image);
            epTitle = (GalriDexTextView) view.findViewById(R.id.ep_title);

        }
    }
}
