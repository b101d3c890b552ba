/*
 * Shows a compact preview of selected coaches in a RecyclerView, capped at three rows. When more
 * than three are selected, the third row becomes a summary tile counting the remaining coaches
 * instead of showing one. The adapter and each holder use the list reference passed in, so changes
 * the owner makes to that list appear after a notify call.
 */
package com.galridex.onboarding;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class SelectedStreamersAdapter extends RecyclerView.Adapter<SelectedStreamersAdapter.ViewHolder> {

    /**
     * Elements are cast to FetchStreamerProfileData at bind time, so any other element type throws
     * ClassCastException.
     */
    public final ArrayList selectedStreamers;
    public AppCompatActivity activity;

    public SelectedStreamersAdapter(ArrayList streamerList, final SelectedStreamersAdapter.SelectedStreamersAdapterListener listener, AppCompatActivity activity) {
        selectedStreamers = streamerList;
        this.activity = activity;
    }

    @Override
    public SelectedStreamersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_streamer, parent, false);
        return new SelectedStreamersAdapter.ViewHolder(view,selectedStreamers);
    }

    @Override
    public void onBindViewHolder(final SelectedStreamersAdapter.ViewHolder holder, int position) {
        // Reads the item before the branch, even for the summary slot, so that slot still needs a
        // valid element at index 2.
        FetchStreamerProfileData streamerProfileData = (FetchStreamerProfileData)selectedStreamers.get(holder.getAdapterPosition());
        // with more than three coaches the third slot summarises the rest
        if (selectedStreamers.size() > 3 && holder.getAdapterPosition()==2) {
            holder.streamerImage.setImageResource(R.drawable.coach_thumbnail);
            holder.streamerImage.setBackgroundColor(Color.TRANSPARENT);
            // The count includes the coach at index 2. For example, with 5 coaches rows 0 and 1
            // show two of them and this tile reads "+3 Coach".
            holder.streamerName.setText("+"+(selectedStreamers.size()-2)+" Coach");
            holder.streamerCategory.setText("");
        }else {
            holder.streamerName.setText(streamerProfileData.getFirstName());
            holder.streamerCategory.setText(streamerProfileData.getCategoryName());
            // Loads the coach image into the view as a circle.
            ImagesUtils.getCircularImage(holder.streamerImage.getContext(), streamerProfileData.getStreamerImage(), holder.streamerImage);
        }
    }

    @Override
    public int getItemCount() {
        if(selectedStreamers == null){
            return 0;
        }else {
            // Caps the row count at three. With exactly three coaches all three show normally,
            // because the summary needs more than three.
            if (selectedStreamers.size() >= 3) {
                return 3;
            } else {
                return selectedStreamers.size();
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final View mView;
        public final ArrayList selectedStreamers;
        public final TextView streamerName;
        public final TextView streamerCategory;
        public final ImageView streamerImage;
        public final ImageView removeStreamer;

        public ViewHolder(View view, ArrayList selectedStreamers) {
            super(view);
            mView = view;
            streamerName = view.findViewById(R.id.streamerName);
            streamerCategory = view.findViewById(R.id.streamerCategory);
            streamerImage = view.findViewById(R.id.streamerImage);
            removeStreamer = view.findViewById(R.id.removeStreamer);

            this.selectedStreamers=selectedStreamers;
            removeStreamer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }

    }

    public interface SelectedStreamersAdapterListener {

    }

}
