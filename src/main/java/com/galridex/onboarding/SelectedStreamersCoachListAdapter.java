/*
 * Lists every selected coach with name, category and circular image, and passes remove requests to
 * a listener. Each holder shares the adapter's list reference so its click handler can check the
 * current size and allow removal only while more than one coach remains. The adapter never changes
 * the list itself; updating it and notifying the adapter is left to whoever implements the
 * listener.
 */
package com.galridex.onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class SelectedStreamersCoachListAdapter extends RecyclerView.Adapter<SelectedStreamersCoachListAdapter.ViewHolder> {

    /**
     * Shared with every holder, so a size check at click time sees the list as it is then, not as
     * it was at bind time.
     */
    public final ArrayList selectedStreamers;
    public final SelectedStreamersAdapterListener selectedStreamersAdapterListener;

    public SelectedStreamersCoachListAdapter(ArrayList streamerList,final SelectedStreamersAdapterListener selectedStreamersAdapterListener) {
        selectedStreamers = streamerList;
        this.selectedStreamersAdapterListener = selectedStreamersAdapterListener;
    }

    @Override
    public SelectedStreamersCoachListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_coach_list_streamer, parent, false);
        // Passes the same list and listener into each holder so the remove handler can enforce the
        // one-coach minimum.
        return new SelectedStreamersCoachListAdapter.ViewHolder(view,selectedStreamers,selectedStreamersAdapterListener);
    }

    @Override
    public void onBindViewHolder(final SelectedStreamersCoachListAdapter.ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument to pick the
        // element.
        FetchStreamerProfileData streamerProfileData = (FetchStreamerProfileData)selectedStreamers.get(holder.getAdapterPosition());
        holder.streamerName.setText(streamerProfileData.getFirstName());
        holder.streamerCategory.setText(streamerProfileData.getCategoryName());
        ImagesUtils.getCircularImage(holder.streamerImage.getContext(), streamerProfileData.getStreamerImage(), holder.streamerImage);
    }

    @Override
    public int getItemCount() {
        if(selectedStreamers == null){
            return 0;
        }else {
            // No cap here, unlike the preview adapter: every selected coach gets a row.
            return selectedStreamers.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final View mView;
        public final ArrayList selectedStreamers;
        public final SelectedStreamersAdapterListener selectedStreamersAdapterListener;
        public final TextView streamerName;
        public final TextView streamerCategory;
        public final ImageView streamerImage;
        public final ImageView removeStreamer;

        public ViewHolder(View view, ArrayList selectedStreamers, SelectedStreamersAdapterListener selectedStreamersAdapterListener) {
            super(view);
            mView = view;
            streamerName = view.findViewById(R.id.streamerName);
            streamerCategory = view.findViewById(R.id.streamerCategory);
            streamerImage = view.findViewById(R.id.streamerImage);
            removeStreamer = view.findViewById(R.id.removeStreamer);

            this.selectedStreamers=selectedStreamers;
            this.selectedStreamersAdapterListener =selectedStreamersAdapterListener;
            removeStreamer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.removeStreamer) {
                // checking here whether to remove coach from team or not as per limit
                if(selectedStreamers.size()>1 && getAdapterPosition()>=0) {
                    // getAdapterPosition() >= 0 skips taps while the holder has no position (it
                    // returns -1 during changes). With 2 coaches a tap is passed on; with 1 the
                    // toast shows instead.
                    selectedStreamersAdapterListener.removeStreamerFromTeamClicked((FetchStreamerProfileData)selectedStreamers.get(getAdapterPosition()),getAdapterPosition());
                }else{
                    CommonMethods.shortToast(v.getContext(),"You must have at least one coach");
                }
            }
        }

    }

    public interface SelectedStreamersAdapterListener {
        /**
         * Receives the tapped coach's profile, despite the parameter name, and its adapter
         * position at tap time.
         */
        void removeStreamerFromTeamClicked(FetchStreamerProfileData streamerPosition, int position);
    }

}
