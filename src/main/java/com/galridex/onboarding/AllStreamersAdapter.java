/*
 * Shows a list of streamer profiles in a RecyclerView, where each null entry becomes a progress
 * footer row. Each profile row shows its name, description, image and rating, and can expand a
 * details section, with the expanded flag kept on the profile model. The add control reports both
 * adding and removing to the listener and refuses removal when only one streamer is selected. The
 * row holders keep the same list references the adapter got, so clicks read the current data.
 */
package com.galridex.onboarding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class AllStreamersAdapter extends RecyclerView.Adapter {
    /**
     * These are the view-type codes returned by getItemViewType. A non-null entry is an item row,
     * and a null entry is the loading footer.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    /**
     * The raw list holds FetchStreamerProfileData items, with null used as the footer placeholder.
     * The adapter and every holder share this same reference.
     */
    public final ArrayList allStreamers;
    public final AllStreamersAdapterListener allStreamersAdapterListener;
    /**
     * This list is only read for its size, to block removing the last selected streamer.
     */
    public final ArrayList selectedStreamers;

    public AllStreamersAdapter(ArrayList allStreamers, AllStreamersAdapterListener allStreamersAdapterListener, ArrayList selectedStreamers)
    {
        this.allStreamers = allStreamers;
        this.allStreamersAdapterListener = allStreamersAdapterListener;
        this.selectedStreamers = selectedStreamers;
    }

    /**
     * Any view type other than VIEW_ITEM inflates the footer layout with a ProgressViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView;
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM)
        {
            mView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_streamer, parent, false);
            vh = new AllStreamersAdapter.ViewHolder(mView,allStreamersAdapterListener, allStreamers, selectedStreamers);
        }
        else
        {
            mView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_store, parent, false);
            vh = new AllStreamersAdapter.ProgressViewHolder(mView);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AllStreamersAdapter.ViewHolder) {
            // The item is looked up by getAdapterPosition instead of the position argument.
            FetchStreamerProfileData fetchStreamerProfileData = (FetchStreamerProfileData) allStreamers.get(holder.getAdapterPosition());
            AllStreamersAdapter.ViewHolder viewHolder = (AllStreamersAdapter.ViewHolder) holder;
            viewHolder.streamerName.setText(fetchStreamerProfileData.getFirstName());
            viewHolder.streamerDescription.setText(fetchStreamerProfileData.getShortDescription());
            ImagesUtils.getCircularImage(viewHolder.streamerImage.getContext(), fetchStreamerProfileData.getStreamerImage(), viewHolder.streamerImage);
            viewHolder.tvCoachDetail.setText(fetchStreamerProfileData.getDescription());

            // A rating of "4.5" with experience "5 yrs" shows "4.5 | 5 yrs". With empty experience
            // it shows just "4.5".
            String ratingAndExperience = !TextUtils.isEmpty(fetchStreamerProfileData.getExperience()) ?
                    fetchStreamerProfileData.getRating() + " | " + fetchStreamerProfileData.getExperience() :
                    fetchStreamerProfileData.getRating();

            viewHolder.tvRatingAndExperience.setText(ratingAndExperience);

            // An empty rating shows 0 stars. A non-empty string that is not a number makes
            // parseFloat throw NumberFormatException during binding.
            float rating = !TextUtils.isEmpty(fetchStreamerProfileData.getRating()) ?
                    Float.parseFloat(fetchStreamerProfileData.getRating()) : 0f;
            viewHolder.productRatingBar.setRating(rating);

            // Holders are recycled, so the arrow, label and details visibility are reset from the
            // model's expanded flag on every bind.
            if (fetchStreamerProfileData.isExpanded()) {
                viewHolder.imgArrow.setRotation(180);
                viewHolder.tvShowHide.setText("HIDE DETAILS");
                viewHolder.lytRatingAndReview.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgArrow.setRotation(0);
                viewHolder.tvShowHide.setText("SHOW DETAILS");
                viewHolder.lytRatingAndReview.setVisibility(View.GONE);
            }

            // This replaces the holder's own click listener on lytExpandCollapse. The lambda
            // captures the profile bound here, and it passes true to expandView when an expanded
            // row collapses and false when it expands.
            viewHolder.lytExpandCollapse.setOnClickListener(view -> {
                if (fetchStreamerProfileData.isExpanded()) {
                    ((AllStreamersAdapter.ViewHolder) holder).imgArrow.setRotation(0);
                    ((AllStreamersAdapter.ViewHolder) holder).tvShowHide.setText("SHOW DETAILS");
                    ((AllStreamersAdapter.ViewHolder) holder).lytRatingAndReview.setVisibility(View.GONE);
                    allStreamersAdapterListener.expandView(true);
                } else {
                    ((ViewHolder) holder).imgArrow.setRotation(180);
                    ((ViewHolder) holder).tvShowHide.setText("HIDE DETAILS");
                    ((ViewHolder) holder).lytRatingAndReview.setVisibility(View.VISIBLE);
                    allStreamersAdapterListener.expandView(false);
                }

                // The flag is flipped only after the branch above, so that branch reads the state
                // from before the click.
                fetchStreamerProfileData.setExpanded(!fetchStreamerProfileData.isExpanded());
            });



            // The add control is enabled in both cases, so only the tick's visibility shows
            // selection. INVISIBLE keeps the tick's space in the layout, so the row does not
            // shift.
            if (fetchStreamerProfileData.isSelected()) {
                viewHolder.streamerAdded.setVisibility(View.VISIBLE);
                viewHolder.addStreamer.setEnabled(true);
            } else {
                viewHolder.streamerAdded.setVisibility(View.INVISIBLE);
                viewHolder.addStreamer.setEnabled(true);
            }
        }
        else
        {
            ((AllStreamersAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for a null one.
        return allStreamers.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no other adapter method touches it.
        return allStreamers == null ? 0 : allStreamers.size();
    }


    /**
     * The listener and both lists are held here so onClick can look up the clicked profile and the
     * selection count without the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final ArrayList allStreamers;
        public final ArrayList selectedStreamers;
        public final AllStreamersAdapterListener allStreamersAdapterListener;
        public final TextView streamerName, streamerDescription, tvShowHide, tvCoachDetail, tvRatingAndExperience;
        public final View addStreamer, lytRatingAndReview, lytExpandCollapse;
        public final ImageView streamerImage, streamerAdded, imgArrow;
        public final RatingBar productRatingBar;

        public ViewHolder(View view, AllStreamersAdapterListener allStreamersAdapterListener, ArrayList allStreamers, ArrayList selectedStreamers) {
            super(view);
            mView = view;
            streamerName = (TextView) mView.findViewById(R.id.streamerName);
            streamerDescription = (TextView) mView.findViewById(R.id.streamerDescription);
            addStreamer = mView.findViewById(R.id.addStreamer);
            streamerImage = (ImageView) mView.findViewById(R.id.streamerImage);
            streamerAdded = (ImageView) mView.findViewById(R.id.streamerAdded);
            imgArrow = (ImageView) mView.findViewById(R.id.imgArrow);
            tvShowHide = (TextView) mView.findViewById(R.id.tvShowHide);
            lytRatingAndReview = view.findViewById(R.id.lytRatingAndReview);
            productRatingBar = view.findViewById(R.id.productRatingBar);
            tvRatingAndExperience = view.findViewById(R.id.tvRatingAndExperience);
            tvCoachDetail = (TextView) view.findViewById(R.id.tvCoachDetail);
            lytExpandCollapse = view.findViewById(R.id.lytExpandCollapse);
            this.allStreamersAdapterListener = allStreamersAdapterListener;
            this.allStreamers = allStreamers;
            this.selectedStreamers = selectedStreamers;
            // Both views route to onClick here, but binding later replaces the lytExpandCollapse
            // listener, and onClick only acts on addStreamer.
            addStreamer.setOnClickListener(this);
            lytExpandCollapse.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.addStreamer)
            {
                // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or
                // laid out, and those clicks are ignored.
                if(getAdapterPosition()>=0) {
                    FetchStreamerProfileData fetchStreamerProfileData = (FetchStreamerProfileData) allStreamers.get(getAdapterPosition());
                    // The holder updates only the tick, and it makes the same listener call to add
                    // or to remove. It never changes isSelected itself, so the next bind shows
                    // whatever the model then holds.
                    if (!fetchStreamerProfileData.isSelected()) {
                        streamerAdded.setVisibility(View.VISIBLE);
                        allStreamersAdapterListener.addToMyTeamClicked(fetchStreamerProfileData);
                        addStreamer.setEnabled(true);
                    } else if (fetchStreamerProfileData.isSelected()) {
                        // The last selected coach cannot be removed
                        if (selectedStreamers.size() > 1) {
                            streamerAdded.setVisibility(View.INVISIBLE);
                            allStreamersAdapterListener.addToMyTeamClicked(fetchStreamerProfileData);
                            addStreamer.setEnabled(true);
                        } else {
                            // The tick stays visible and the listener is not called, so the
                            // selection is unchanged.
                            CommonMethods.shortToast(view.getContext(), "You must have at least one coach");
                        }
                    }
                }
            }
        }

    }

    /**
     * This is the footer row for null entries, and binding only sets its progress bar to
     * indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder( View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

    }


    /**
     * addToMyTeamClicked fires for both selecting and deselecting a profile. expandView receives
     * true when a row collapses and false when it expands.
     */
    public interface AllStreamersAdapterListener {
        void addToMyTeamClicked(FetchStreamerProfileData fetchStreamerProfileData);

        void expandView(boolean isExpand);
    }
}
