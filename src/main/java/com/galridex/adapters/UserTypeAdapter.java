/*
 * Binds a list of UserType entries into identical rows showing text, an optional description and a
 * remotely loaded image, and reports a tapped row's position to UserTypeInterface.selectType.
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
import com.galridex.models.UserType;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class UserTypeAdapter extends RecyclerView.Adapter {

    public Context mContext;
    public UserTypeInterface mListener;
    /**
     * May be null, in which case getItemCount reports no rows; elements are cast to UserType when
     * bound.
     */
    public ArrayList mData;
    public UserTypeAdapter(ArrayList mData,Context context,UserTypeInterface mListener){
        this.mData = mData;
        this.mContext = context;
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_user_type,parent,false);

        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Read once at bind time and captured by the click listener, so a tap reports the row's
        // position as of its last bind.
        final int pos = holder.getAdapterPosition();

        ((AboutViewHolder) holder).text.setText(((UserType) mData.get(pos)).getText());

        // Both branches set visibility so a recycled row never keeps an earlier description; a
        // null or empty one is hidden with GONE, collapsing its space.
        if (!TextUtils.isEmpty(((UserType) mData.get(pos)).getDescription())){
            ((AboutViewHolder) holder).description.setVisibility(View.VISIBLE);
            ((AboutViewHolder) holder).description.setText(((UserType) mData.get(pos)).getDescription());
        }
        else {
            ((AboutViewHolder) holder).description.setVisibility(View.GONE);
        }

        // Loaded through the application context rather than the adapter's context.
        ImagesUtils.getImage(mContext.getApplicationContext(), ((UserType) mData.get(pos)).getImage(),((AboutViewHolder) holder).image);

        ((AboutViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mListener.selectType(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData!=null ? mData.size() : 0;
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder {
        public TextView text,description;
        public ImageView image;
        public LinearLayout rootView;

        public AboutViewHolder(@NonNull View itemView) {
            super(itemView);

            description = itemView.findViewById(R.id.description);
            text = itemView.findViewById(R.id.text);
            image = itemView.findViewById(R.id.image);
            rootView = itemView.findViewById(R.id.rootView);
        }
    }

    /**
     * Receives only the adapter position of the tapped row; mapping it back to a UserType is left
     * to the implementer.
     */
    public interface UserTypeInterface{

        void selectType(int pos);
    }
}
