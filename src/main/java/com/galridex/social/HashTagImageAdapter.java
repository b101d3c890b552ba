/*
 * Binds FeedsModel items to fixed-size square image cells, each showing the post image, a like
 * badge and a marker for posts with several images. Taps on the image or the like badge are
 * passed, with the post and its position, to the HashtagListener given at construction. The cell
 * size is computed once from the screen width and applied in each ViewHolder.
 */
package com.galridex.social;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.constants.CommonMethods;
import com.galridex.social.models.FeedsModel;

import java.util.ArrayList;

public class HashTagImageAdapter extends RecyclerView.Adapter {

    public final String TAG = getClass().getSimpleName();
    public final Context mContext;
    public final ArrayList<FeedsModel> list;
    public final HashtagListener hashtagListener;
    public final int width;
    public final int height;

    /**
     * Callbacks for a tap on a cell image and a tap on its like badge; both receive the post and
     * its adapter position.
     */
    public interface HashtagListener {
        void showHashtagFeeds(FeedsModel feedsModel,int i);

        void onLikeClick(FeedsModel model, int position);
    }

    public HashTagImageAdapter(Context context, ArrayList<FeedsModel> list, HashtagListener hashtagListener) {
        this.mContext = context;
        this.list = list;
        this.hashtagListener = hashtagListener;
        // Square cells, three per screen width
        width = context.getResources().getDisplayMetrics().widthPixels / 3;
        height = width;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hashtag_image_row, parent, false);
        return new ViewHolder(mainView, width, height);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int i) {
        try {
            ViewHolder holder = (ViewHolder) holder1;
            // Uses the holder's current adapter position rather than the parameter i to pick the
            // post.
            final int position = holder.getAdapterPosition();
            final FeedsModel model = list.get(position);

            // A local image path takes precedence; the remote feed image is used only when it is
            // empty.
            String url = model.getLocalImage();
            if (TextUtils.isEmpty(url)) {
                url = model.getFeedImage();
            }
            Glide.with(mContext).load(url).centerCrop().into(holder.ivImage);
            if(model.getFeedImages()!=null && !TextUtils.isEmpty(model.getFeedImages())){
                // Feed images are a comma-separated string, so "a.jpg,b.jpg" splits into 2 entries
                // and shows the gallery marker, while a single entry hides it.
                final String arrayImages[]=model.getFeedImages().split(",");
                if(arrayImages!=null && arrayImages.length>1){
                    holder.ivGallery.setVisibility(View.VISIBLE);
                }else{
                    holder.ivGallery.setVisibility(View.GONE);
                }
            }else{
                holder.ivGallery.setVisibility(View.GONE);
            }
            // Only the value "Y", in any case, counts as liked and shows the filled icon on the
            // green background.
            if (model.getLikedByMe() != null && model.getLikedByMe().equalsIgnoreCase("Y")) {
                holder.ivLike.setImageResource(R.drawable.likeblackfill);
                holder.ivLike.setBackgroundResource(R.drawable.background_coal_green);
            } else {
                holder.ivLike.setImageResource(R.drawable.like_icon_white);
                holder.ivLike.setBackgroundResource(R.drawable.background_coal);
            }

            // The bound post is stored in the view tag and read back on tap, while the position is
            // the one captured at bind time.
            holder.ivImage.setTag(model);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FeedsModel model = (FeedsModel) view.getTag();
                    hashtagListener.showHashtagFeeds(model,position);
                }
            });
            holder.ivLike.setTag(model);
            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FeedsModel model = (FeedsModel) view.getTag();
                    hashtagListener.onLikeClick(model, position);
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout llMain;
        public final ImageView ivImage,ivLike,ivGallery;

        /**
         * Forces the image view to the width and height passed from the adapter, one third of the
         * screen width on each side.
         */
        public ViewHolder(View itemView, int width, int height) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivLike = itemView.findViewById(R.id.ivLike);
            ivGallery=itemView.findViewById(R.id.ivGallery);
            ivImage.getLayoutParams().height = height;
            ivImage.getLayoutParams().width = width;
            ivImage.requestLayout();
        }
    }

}
