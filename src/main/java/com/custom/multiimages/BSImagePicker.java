/*
 * Shows the newest gallery images in a bottom sheet grid and hands the chosen ones to the host.
 * Builder writes the options into the fragment's arguments; onCreate reads them back with the same
 * defaults as the fields, and onCreateView loads the image list from MediaStore and builds the
 * header and the three-column grid in code. imageFiles and selectedFiles are shared by the
 * adapter, updateDone and onDone: the adapter reads both on every bind, and taps change
 * selectedFiles. Each pick calls the host's listener first, then onPicked, then dismisses the
 * sheet.
 */
package com.custom.multiimages;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the newest gallery images. In single mode a tap picks an image; in multi mode
 * images are ticked (up to the maximum) and Done hands them over once the minimum is reached. The
 * picked images go to the host (the parent fragment, else the activity) with the "from" value as
 * the tag; the host's ImageLoaderDelegate draws the thumbnails.
 */
public class BSImagePicker extends BottomSheetDialogFragment {

    /**
     * Called on the host in single mode with the tapped image and the from value as tag.
     */
    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    /**
     * Only a host that implements this gets thumbnails drawn; otherwise the cells keep an empty
     * ImageView.
     */
    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }

    /**
     * These keys are shared by Builder and onCreate, so a key changed in one place must change in
     * both.
     */
    private static final String ARG_PROVIDER_AUTHORITY = "providerAuthority";
    private static final String ARG_MAX_DISPLAYING = "maximumDisplayingImages";
    private static final String ARG_MULTI_SELECT = "isMultiSelection";
    private static final String ARG_MIN_SELECT = "minimumMultiSelectCount";
    private static final String ARG_MAX_SELECT = "maximumMultiSelectCount";

    /**
     * imageFiles is the grid's content, newest first, refilled on each onCreateView; selectedFiles
     * keeps the ticked files in tick order, which is the order Done hands over.
     */
    private final List<File> imageFiles = new ArrayList<>();
    private final List<File> selectedFiles = new ArrayList<>();
    /**
     * Passed unchanged as the tag of every pick; it stays "" unless setFrom is called before the
     * pick.
     */
    private String from = "";
    /**
     * Integer.MAX_VALUE here and for the select maximum means no practical limit.
     */
    private int maximumDisplayingImages = Integer.MAX_VALUE;
    private boolean isMultiSelection;
    private int minimumMultiSelectCount = 1;
    private int maximumMultiSelectCount = Integer.MAX_VALUE;
    private TextView tvDone;

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the field defaults stay; the defaults passed to getInt and getBoolean
        // match them, so a missing key behaves the same as missing arguments.
        Bundle args = getArguments();
        if (args != null) {
            maximumDisplayingImages = args.getInt(ARG_MAX_DISPLAYING, Integer.MAX_VALUE);
            isMultiSelection = args.getBoolean(ARG_MULTI_SELECT, false);
            minimumMultiSelectCount = args.getInt(ARG_MIN_SELECT, 1);
            maximumMultiSelectCount = args.getInt(ARG_MAX_SELECT, Integer.MAX_VALUE);
        }
    }

    /**
     * Prefers the parent fragment when nested, else the activity; if both are null, every
     * instanceof check below is false and the callbacks are skipped.
     */
    private Object host() {
        return getParentFragment() != null ? getParentFragment() : getActivity();
    }

    /**
     * Queries only the file path column, newest first by date added, and stops once
     * maximumDisplayingImages files are collected; with a cap of 30 and 100 images, the 30 newest
     * are shown. A null cursor leaves the list empty, and try-with-resources closes the cursor.
     */
    private void loadImages(Context context) {
        imageFiles.clear();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext() && imageFiles.size() < maximumDisplayingImages) {
                    // Index 0 is the DATA column, the only one in the projection.
                    imageFiles.add(new File(cursor.getString(0)));
                }
            }
        } catch (SecurityException e) {
            // without the media permission the sheet stays empty
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Converts dp to pixels: the 16 dp padding becomes 32 px at density 2.
        float density = context.getResources().getDisplayMetrics().density;
        loadImages(context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (16 * density);
        header.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(isMultiSelection ? "Select images" : "Select an image");
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tvDone = new TextView(context);
        tvDone.setText("Done");
        // Done exists only in multi mode; in single mode a tap picks at once.
        tvDone.setVisibility(isMultiSelection ? View.VISIBLE : View.GONE);
        tvDone.setOnClickListener(v -> onDone());
        header.addView(tvDone);
        root.addView(header);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Each cell is as tall as a third of the screen width, so with three columns the cells
        // come out about square; on a 1080 px wide screen they are 360 px tall.
        final int cellSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The image is added first and the tick overlay second; onBindViewHolder fetches
                // them by child index 0 and 1, so this order must stay.
                FrameLayout cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView tick = new TextView(parent.getContext());
                tick.setText("\u2713");
                tick.setTextColor(Color.WHITE);
                tick.setTextSize(24);
                tick.setGravity(Gravity.CENTER);
                // A translucent black veil under the tick marks a selected cell.
                tick.setBackgroundColor(Color.parseColor("#66000000"));
                cell.addView(tick, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File file = imageFiles.get(position);
                FrameLayout cell = (FrameLayout) holder.itemView;
                ImageView imageView = (ImageView) cell.getChildAt(0);
                View tick = cell.getChildAt(1);
                // The image is loaded on every bind because recycled cells reuse the same
                // ImageView.
                if (host() instanceof ImageLoaderDelegate) {
                    ((ImageLoaderDelegate) host()).loadImage(file, imageView);
                }
                // Reset on every bind so that a recycled cell does not keep the tick of the file
                // it showed before.
                tick.setVisibility(selectedFiles.contains(file) ? View.VISIBLE : View.GONE);
                cell.setOnClickListener(v -> {
                    // Single mode: host listener, then onPicked with a one-item list, then
                    // dismiss; the return skips the toggle logic below.
                    if (!isMultiSelection) {
                        if (host() instanceof OnSingleImageSelectedListener) {
                            ((OnSingleImageSelectedListener) host()).onSingleImageSelected(Uri.fromFile(file), from);
                        }
                        List<Uri> picked = new ArrayList<>();
                        picked.add(Uri.fromFile(file));
                        onPicked(picked);
                        // Dismissing this way avoids the exception a plain dismiss throws once the
                        // state is already saved.
                        dismissAllowingStateLoss();
                        return;
                    }
                    // Toggles the file; at the maximum, taps on unticked files change nothing.
                    // With a maximum of 3 and three ticked, a fourth image stays unticked until
                    // one is cleared.
                    if (selectedFiles.contains(file)) {
                        selectedFiles.remove(file);
                    } else if (selectedFiles.size() < maximumMultiSelectCount) {
                        selectedFiles.add(file);
                    }
                    // Uses the holder's current position rather than the position captured when
                    // the cell was bound.
                    notifyItemChanged(holder.getAdapterPosition());
                    updateDone();
                });
            }

            @Override
            public int getItemCount() {
                return imageFiles.size();
            }
        });
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Sets the first state: with the default minimum of 1 and nothing ticked, Done starts
        // disabled and dimmed.
        updateDone();
        return root;
    }

    private void updateDone() {
        // tvDone is null until onCreateView has built it.
        if (tvDone != null) {
            tvDone.setEnabled(selectedFiles.size() >= minimumMultiSelectCount);
            // Dims Done to 0.4 opacity while too few images are ticked.
            tvDone.setAlpha(tvDone.isEnabled() ? 1f : 0.4f);
        }
    }

    private void onDone() {
        // Also returns early on its own, so no pick is handed over below the minimum; with a
        // minimum of 2 and one tick, nothing happens.
        if (selectedFiles.size() < minimumMultiSelectCount) {
            return;
        }
        // The list follows tick order, not grid order.
        List<Uri> uriList = new ArrayList<>();
        for (File file : selectedFiles) {
            uriList.add(Uri.fromFile(file));
        }
        if (host() instanceof OnMultiImageSelectedListener) {
            ((OnMultiImageSelectedListener) host()).onMultiImageSelected(uriList, from);
        }
        onPicked(uriList);
        dismissAllowingStateLoss();
    }

    /** What the picker itself does with the picked images once the host has them; nothing here. */
    protected void onPicked(List<Uri> uriList) {
    }

    /**
     * Options are gathered into the bundle that build passes to setArguments; options never set
     * are absent, so onCreate falls back to its defaults.
     */
    public static class Builder {
        protected final Bundle args = new Bundle();

        public Builder(String providerAuthority) {
            args.putString(ARG_PROVIDER_AUTHORITY, providerAuthority);
        }

        public Builder setMaximumDisplayingImages(int maximumDisplayingImages) {
            args.putInt(ARG_MAX_DISPLAYING, maximumDisplayingImages);
            return this;
        }

        /**
         * Takes no argument: calling it turns multi mode on, and leaving it out keeps single mode.
         */
        public Builder isMultiSelect() {
            args.putBoolean(ARG_MULTI_SELECT, true);
            return this;
        }

        /**
         * With a minimum of 2 and a maximum of 5, Done enables at the second tick and a sixth tick
         * is ignored.
         */
        public Builder setMinimumMultiSelectCount(int minimumMultiSelectCount) {
            args.putInt(ARG_MIN_SELECT, minimumMultiSelectCount);
            return this;
        }

        public Builder setMaximumMultiSelectCount(int maximumMultiSelectCount) {
            args.putInt(ARG_MAX_SELECT, maximumMultiSelectCount);
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }
}
