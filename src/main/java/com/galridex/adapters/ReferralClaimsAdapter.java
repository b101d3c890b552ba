/*
 * Shows referral claim rows in a RecyclerView. Each row has an image, a caption, a
 * numerator/denominator progress readout and a claim button whose text, color and background
 * follow the row's claim status. List entries are cast to ReferAndEarnTabsResponse.ClaimList each
 * time a row is bound or its button is tapped, so entries of any other type fail at that point.
 * Tapping the claim button passes the row position and that row's ClaimDetails to the listener
 * given at construction.
 */
package com.galridex.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.ReferAndEarnTabsResponse;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class ReferralClaimsAdapter extends RecyclerView.Adapter<ReferralClaimsAdapter.ViewHolder> {

    /**
     * Raw list shared with the caller. Binding and click handling both read it by adapter
     * position, so every entry must be a ClaimList.
     */
    public final ArrayList listReferalClaim;
    public final ReferralClaimsListener listener;
    public final Context mContext;

    public interface  ReferralClaimsListener {
        public void onClaimClick(int position, ReferAndEarnTabsResponse.ClaimDetails claimDetails);
    }


    public ReferralClaimsAdapter(Context context, ArrayList listReferalClaim, ReferralClaimsListener listener) {
        super();
        this.listReferalClaim = listReferalClaim;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public ReferralClaimsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_goodies_friends_joined, parent, false);
        return new ReferralClaimsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ReferralClaimsAdapter.ViewHolder holder, int listPosition) {
        // Looks the row up by the holder's current adapter position, not by the listPosition
        // argument.
        ReferAndEarnTabsResponse.ClaimList claimList = (ReferAndEarnTabsResponse.ClaimList) listReferalClaim.get(holder.getAdapterPosition());
        holder.tvText.setText(claimList.getText());
        String text = claimList.getNumerator()+" / "+claimList.getDenominator();
        holder.tvProgressStatus.setText(text);
        // Integer percentage: it multiplies before dividing, so 3 of 4 gives 300/4 = 75 rather
        // than 0. The result truncates, so 1 of 3 gives 33.
        holder.progressBar.setProgress(claimList.getNumerator()*100/claimList.getDenominator());
        // Resets the label, color and background on every bind because holders are recycled.
        // Without this, a row reused from a status 1 or 2 row would keep that row's styling or
        // label. A status outside 0 to 3 keeps these defaults.
        holder.tvClaim.setText(mContext.getString(R.string.label_claim));
        holder.tvClaim.setTextColor(ContextCompat.getColor(mContext, R.color.warm_grey));
        holder.tvClaim.setBackgroundResource(android.R.color.transparent);
        // Status 1 gives white text on the claim drawable. Statuses 2 and 3 only swap the label to
        // claimed or coming soon. Status 0 gives grey text on the group drawable.
        switch (claimList.getClaimStatus()) {
            case 1:
                holder.tvClaim.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.tvClaim.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_radiobutton_claim));
                break;
            case 2:
               holder.tvClaim.setText(mContext.getString(R.string.label_claimed));
                break;
            case 3:
                holder.tvClaim.setText(mContext.getString(R.string.label_coming_soon));
                break;
            case 0:
                holder.tvClaim.setTextColor(ContextCompat.getColor(mContext, R.color.warm_grey));
                holder.tvClaim.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_radiogroup_claim));
                break;
        }
        // Sets the banner drawable first, so a recycled row does not keep the previous row's image
        // while the URL loads. Rows with an empty URL keep the banner.
        holder.ivImage.setImageResource(R.drawable.banner1);
        if(!TextUtils.isEmpty(claimList.getImageUrl())) {
            ImagesUtils.getImage(mContext.getApplicationContext(), claimList.getImageUrl(), holder.ivImage);
        }



    }


    @Override
    public int getItemCount() {
        return listReferalClaim != null ? listReferalClaim.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivImage;
        public final TextView tvText;
        public final TextView tvProgressStatus;
        public final ProgressBar progressBar;
        public final TextView tvClaim;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivImage = itemView.findViewById(R.id.ivImage);
            this.tvText = itemView.findViewById(R.id.tvText);
            this.tvProgressStatus = itemView.findViewById(R.id.tvProgressStatus);
            this.tvClaim = itemView.findViewById(R.id.tvClaim);
            this.progressBar = itemView.findViewById(R.id.progressBar);


            // The listener is attached once per holder and looks the row up at click time, so it
            // still points at the right entry after recycling.
            tvClaim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClaimClick(getAdapterPosition(),((ReferAndEarnTabsResponse.ClaimList)listReferalClaim.get(getAdapterPosition())).getClaimDetails());
                }
            });


        }
    }


}
