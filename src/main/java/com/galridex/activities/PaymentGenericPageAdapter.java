/*
 * Binds a list of Benefits items to RecyclerView rows, and each item's feed type picks the row
 * layout. getItemViewType maps the feed type to an int, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder then calls getItemViewType again to choose how to
 * fill the row. Image rows load a picture sized to the screen width at a 2:1 ratio, while bullet
 * rows show text plus an icon. Both load through Glide, and pictures whose address ends in a GIF
 * suffix are set to loop endlessly.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.viewholder.BulletViewHolder;
import com.galridex.generic.viewholder.ImageViewHolder;
import com.galridex.generic.viewholder.TextViewHolder;
import com.galridex.onboarding.model.Benefits;

import java.util.ArrayList;

public class PaymentGenericPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    public final int TYPE_BULLET = 2;
    public final int TYPE_IMAGE = 3;

    /**
     * Raw list whose entries must all be Benefits objects, since every read casts to Benefits. The
     * list is held by reference, so changes the caller makes to it show up here.
     */
    public final ArrayList mViews;
    public final LayoutInflater mInflater;

    public PaymentGenericPageAdapter(Context context, ArrayList views) {
        mContext = context;
        mViews = views;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The switch compares the feed type case-sensitively: only exactly "Image" gives
        // TYPE_IMAGE, and every other value, including "image", becomes a bullet row. A null feed
        // type throws NullPointerException in a String switch.
        Benefits genericView = (Benefits) mViews.get(position);
        String viewType = genericView.getFeedType();

        switch (viewType) {

            case "Image":
                return TYPE_IMAGE;

            default:

                return TYPE_BULLET;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {


            case TYPE_IMAGE:
                view = mInflater.inflate(R.layout.row_generic_image, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case TYPE_BULLET:
                view = mInflater.inflate(R.layout.row_payment_bullet_info, parent, false);
                holder = new BulletViewHolder(view);
                break;
            default:
                view = mInflater.inflate(R.layout.row_payment_bullet_info, parent, false);
                holder = new TextViewHolder(view);
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's current adapter position instead of the position argument. It
        // recomputes the view type from that position so the cast below matches the holder built
        // in onCreateViewHolder.
        int adapterPosition = holder.getAdapterPosition();
        Benefits genericView = (Benefits) mViews.get(adapterPosition);
        int viewType = getItemViewType(adapterPosition);
        switch (viewType) {


            case TYPE_IMAGE: {
                final ImageViewHolder imageHolder = (ImageViewHolder) holder;
                int screenWidth = CommonMethods.getScreenWidth((Activity) mContext);

                // Height is half the width, so a 1080-pixel-wide screen gives a 1080 x 540 size
                // request passed to override.
                int screenHeight = screenWidth / 2;
                if (!TextUtils.isEmpty(genericView.getImage())) {
                    // Shows the placeholder before the asynchronous load, so a recycled row does
                    // not keep the previous item's picture while the new one arrives.
                    imageHolder.image.setImageResource(R.drawable.ic_blog_placeholder);
                    Glide.with(mContext).load(genericView.getImage()).placeholder(R.drawable.ic_blog_placeholder).override(screenWidth, screenHeight).dontAnimate().into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                            imageHolder.image.setImageDrawable(resource);
                            // Only a lowercase or all-uppercase .gif suffix counts, so a
                            // mixed-case suffix stays still. For a match the drawable is set to
                            // repeat forever and started, so the animation runs in the row.
                            if (genericView.getImage().endsWith(".gif") ||
                                    genericView.getImage().endsWith(".GIF")) {
                                resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                resource.start();

                            }
                        }

                    });


                }
            }
            break;
            case TYPE_BULLET://bullet info
                final BulletViewHolder bulletHolder = (BulletViewHolder) holder;
                // Empty or null text hides the whole bullet layout rather than showing a blank
                // line, but the icon below still loads on its own.
                if (!TextUtils.isEmpty(genericView.getText())) {
                    bulletHolder.layout.setVisibility(View.VISIBLE);
                    bulletHolder.text.setText(genericView.getText());
                } else {
                    bulletHolder.layout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(genericView.getImage())) {
                    // Unlike image rows, no override size is requested for the icon, and its
                    // address is checked for a GIF suffix the same way.
                    Glide.with(mContext).load(genericView.getImage()).placeholder(R.drawable.ic_blog_placeholder).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            bulletHolder.icon.setImageDrawable(resource);
                            if (genericView.getImage().endsWith(".gif") ||
                                    genericView.getImage().endsWith(".GIF")) {
                                resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                resource.start();

                            }
                        }

                    });

                }
                break;




        }//end switch
    }

    @Override
    public int getItemCount() {
        return mViews != null && mViews != null ? mViews.size() : 0;
    }


}
