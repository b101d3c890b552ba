/*
 * Shows the friends picked for a group as tiles with a name and a round avatar. Tapping a tile
 * passes its position to the GroupSelectedInterface callback. The adapter only reports the tap: it
 * neither edits mData nor refreshes itself, so removal and refresh are left to the listener.
 */
package com.galridex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.social.models.FriendsModel;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class GroupSelectionAdapter extends RecyclerView.Adapter {

    public ArrayList mData;
    public Context mContext;
    public GroupSelectedInterface mListener;


    public GroupSelectionAdapter(ArrayList mData, Context mContext, GroupSelectedInterface mListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_create_player_item, parent, false);
        return new GroupSelectionAdapter.AboutViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is read once at bind time. It is used both to fill the tile and, in the
        // click handler, as the index passed to removeFromSelected.
        final int pos = holder.getAdapterPosition();

        GroupSelectionAdapter.AboutViewHolder abouStatusViewHolder = (GroupSelectionAdapter.AboutViewHolder) holder;


        abouStatusViewHolder.namePlayer.setText(((FriendsModel) mData.get(pos)).getFriendName());
        // The avatar is loaded through the application context, not the context given to the
        // adapter.
        ImagesUtils.getCircularImage(mContext.getApplicationContext(),((FriendsModel) mData.get(pos)).getFriendImage(), abouStatusViewHolder.playerImage);

        // The whole rootView row takes the tap, not a separate control.
        abouStatusViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.removeFromSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder {
        public ImageView playerImage, playercancel;
        public TextView namePlayer;
        public LinearLayout rootView;


        public AboutViewHolder(View itemView) {
            super(itemView);
            playerImage = itemView.findViewById(R.id.playerImage);
            playercancel = itemView.findViewById(R.id.playercancel);
            namePlayer = itemView.findViewById(R.id.namePlayer);
            rootView = itemView.findViewById(R.id.rootView);

        }
    }

    /**
     * The screen that owns the selection implements this callback. pos is the tapped tile's
     * adapter position as it was when the tile was bound.
     */
    public interface GroupSelectedInterface {
        void removeFromSelected(int pos);

    }
}
