/*
 * Shows subscription options as rows with a title, an optional description and an image, taken
 * from a list whose entries must be UserType objects. Before display, the words "Monthly" and
 * "monthly" in both the title and the description are replaced by the duration text given to the
 * constructor. A tap on a row reports the row's position to the UserTypeInterface listener, but
 * only when a network connection is available. Otherwise a short toast says there is no Internet
 * connection.
 */
package com.galridex.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.UserType;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class SubscriptionBottomAdapter extends RecyclerView.Adapter {
    public ArrayList mData;
    public Context mContext;
    public UserTypeInterface mListener;
    /**
     * Substituted for "Monthly" or "monthly" in titles and descriptions.
     */
    public final String mDurationText;

    public SubscriptionBottomAdapter(ArrayList data, Context context, UserTypeInterface listener, String durationTxt) {
        mData = data;
        mContext = context;
        mListener = listener;
        mDurationText = durationTxt;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscription_bottom, parent, false);
        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        final AboutViewHolder holder = (AboutViewHolder) viewHolder;
        final int pos = holder.getAdapterPosition();
        String s = ((UserType) mData.get(pos)).getText();
        // Replace the "monthly" wording with the actual subscription duration
        if(s.contains("Monthly") || s.contains("monthly")){
          s= s.replace("Monthly",mDurationText);
          s= s.replace("monthly",mDurationText);
        }
        holder.text.setText(s);
        // TextUtils.isEmpty treats null and "" alike, so a missing description hides the view; the
        // visibility is set in both branches because holders are recycled.
        if (!TextUtils.isEmpty(((UserType) mData.get(pos)).getDescription())) {
            String m = ((UserType) mData.get(pos)).getDescription();

            holder.description.setVisibility(View.VISIBLE);
            if(m.contains("Monthly") || m.contains("monthly")){
                m= m.replace("Monthly",mDurationText);
                m= m.replace("monthly",mDurationText);
            }

            holder.description.setText(m);

        } else {
            holder.description.setVisibility(View.GONE);
        }
        ImagesUtils.getImage(mContext.getApplicationContext(), ((UserType) mData.get(pos)).getImage(), holder.image);
        holder.rootView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    // pos is captured at bind time, so the listener receives the position this row
                    // had when it was last bound.
                    mListener.selectType(pos);
                } else {
                    CommonMethods.shortToast(mContext, mContext.getString(R.string.no_Internet_connection));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder {

        public TextView description;
        public TextView text;
        public ImageView image;
        public LinearLayout rootView;

        public AboutViewHolder(View view) {
            super(view);

            description = (TextView) view.findViewById(R.id.description);
            text = (TextView) view.findViewById(R.id.text);
            image = (ImageView) view.findViewById(R.id.image);
            rootView = (LinearLayout) view.findViewById(R.id.rootView);

        }
    }

    /**
     * Implemented by the caller to act on the chosen option; position indexes the data list passed
     * to the adapter.
     */
    public interface UserTypeInterface {
        void selectType(int position);
    }

}
