/*
 * Shows a bottom sheet with four watermark layouts, each previewing the same image. setImageUrl
 * and setWatermarkListener must be called before the dialog is set up, because setupDialog decodes
 * the file at that point and every tap calls the listener. setupDialog inflates the content, makes
 * the sheet dismiss the fragment once it is hidden, clears the sheet's background, and fills a
 * two-column grid from the inner adapter. The adapter uses each position as its own view type so
 * each of the four cells gets a different layout, and it dims every cell except the selected one.
 */
package com.ralrenor.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;

public class WatermarkFormatFragment extends BottomSheetDialogFragment {

    public ArrayList challengesList = new ArrayList<>();
    public WatermarkImagesAdapter stickerAdapter;
    public View mLoadingView;
    public String imgPath = "";

    public WatermarkListener mWatermarkListener;

    public WatermarkFormatFragment() {
        // Required empty public constructor
    }

    public void setWatermarkListener(WatermarkListener watermarkListener) {
        mWatermarkListener = watermarkListener;
    }

    public void setImageUrl(String url){
        imgPath = url;
    }

    /**
     * Dismissing on STATE_HIDDEN removes the fragment when the sheet is swiped away, instead of
     * leaving an invisible dialog open.
     */
    public BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                WatermarkFormatFragment.this.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_watermark_format_dialog, null);
        dialog.setContentView(contentView);
        // The content view's parent is the sheet container, whose CoordinatorLayout params hold
        // the behavior; that parent exists only after setContentView has run.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Only a BottomSheetBehavior receives the callback; any other behavior is left as it is.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView sticker_rec = (RecyclerView) contentView.findViewById(R.id.rvEmoji);
        mLoadingView = contentView.findViewById(R.id.view_loading);

        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 2);
        sticker_rec.setLayoutManager(lLayout);

        File file = new File(imgPath);
        Bitmap bitmap;
        // A missing file gives a null bitmap, so every cell shows no preview image.
        bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;

        stickerAdapter = new WatermarkImagesAdapter(getActivity(), bitmap);
        sticker_rec.setAdapter(stickerAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public class WatermarkImagesAdapter extends RecyclerView.Adapter<WatermarkFormatFragment.WatermarkImagesAdapter.MyView> {

        public Bitmap bitmap;
        public Context context;
        /**
         * Starts at 0, so the first layout is shown as selected before any tap.
         */
        public int selectedPosition = 0;

        public WatermarkImagesAdapter(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.context = context;
        }

        @Override
        public WatermarkFormatFragment.WatermarkImagesAdapter.MyView onCreateViewHolder(ViewGroup parent, final int i) {
            View v = null;
            // getItemCount is 4 and getItemViewType returns the position, so only types 0 to 3
            // reach this switch, each with its own layout.
            switch (i) {
                case 0:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false);
                    break;
                case 1:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_viewpager2, parent, false);
                    break;
                case 2:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_viewpager3, parent, false);
                    break;
                case 3:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_viewpager4, parent, false);
                    break;
            }
            return new WatermarkFormatFragment.WatermarkImagesAdapter.MyView(v);
        }

        @Override
        public void onBindViewHolder(WatermarkFormatFragment.WatermarkImagesAdapter.MyView holder, final int i) {
            // The selected cell gets a fully transparent overlay; the others get white at alpha
            // 0x73, which is 115 of 255 or about 45%, so they look dimmed.
            if (selectedPosition == i) {
                holder.lay.setBackgroundColor(Color.parseColor("#00ffffff"));
            } else {
                holder.lay.setBackgroundColor(Color.parseColor("#73ffffff"));
            }

            holder.imageView.setImageBitmap(bitmap);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called before the highlight moves, and it must have been set
                    // or the tap throws NullPointerException.
                    mWatermarkListener.onWatermarkClick(i);
                    selectedPosition = i;
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Each of the four positions is its own view type, so a cell's holder is never reused
            // for a different layout.
            return position;
        }

        public class MyView extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public RelativeLayout lay;

            public MyView(View view) {
                super(view);
                imageView = (ImageView) view
                        .findViewById(R.id.imageViewMain);
                lay = (RelativeLayout) view.findViewById(R.id.layout_main);
            }
        }
    }


    /**
     * Receives the index, 0 to 3, of the layout the user tapped.
     */
    public interface WatermarkListener {
        void onWatermarkClick(int watermarkType);
    }

}
