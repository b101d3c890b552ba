/*
 * Offers a four-column grid of stickers, each made by drawing a code point as text into a 256 by
 * 256 bitmap; the whole view is built in code. Binding a cell draws its bitmap and wires a tap
 * that passes that same bitmap to the listener, if one is set, and then closes the sheet.
 */
package com.galridex.stories;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of stickers; a tap hands the sticker's bitmap to the listener and closes the
 * sheet. The stickers are large pictographs drawn into bitmaps.
 */
public class StickerBSFragment extends BottomSheetDialogFragment {

    public interface StickerListener {
        void onStickerClick(Bitmap bitmap);
    }

    /**
     * Sixteen code points make four rows of four, and the array order is the grid order.
     */
    private static final int[] STICKER_CODE_POINTS = {
            0x1F3C3, 0x1F6B4, 0x1F3CA, 0x1F9D8, 0x1F3CB, 0x1F3C6, 0x1F947, 0x1F4AA, 0x1F525, 0x1F389,
            0x1F34E, 0x1F966, 0x1F957, 0x1F4A7, 0x2764, 0x1F31E
    };
    /**
     * Side in pixels of each sticker bitmap, independent of screen density. At ARGB_8888's four
     * bytes a pixel, each bitmap takes 256 × 256 × 4 = 262,144 bytes.
     */
    private static final int STICKER_SIZE = 256;

    private StickerListener mStickerListener;

    public void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    /**
     * Centres the text box in the bitmap. The text size is 0.8 × 256 = 204.8 px, and align CENTER
     * puts x at 128. The baseline is moved down by half of ascent plus descent; for example, with
     * ascent −190 and descent 50 it lands at 128 + 70 = 198.
     */
    private static Bitmap stickerBitmap(int codePoint) {
        Bitmap bitmap = Bitmap.createBitmap(STICKER_SIZE, STICKER_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(STICKER_SIZE * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = STICKER_SIZE / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(new String(Character.toChars(codePoint)), STICKER_SIZE / 2f, y, paint);
        return bitmap;
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        RecyclerView recyclerView = new RecyclerView(dialog.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 4));
        // Cell height of 72 dp in pixels, for example 144 px at density 2.0; the width fills the
        // grid column.
        final int itemSize = (int) (72 * dialog.getContext().getResources().getDisplayMetrics().density);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setForegroundGravity(Gravity.CENTER);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // A new bitmap is drawn on every bind, and the click handler hands on that same
                // object, so the listener receives exactly what the cell shows.
                Bitmap sticker = stickerBitmap(STICKER_CODE_POINTS[position]);
                ImageView imageView = (ImageView) holder.itemView;
                imageView.setImageBitmap(sticker);
                imageView.setOnClickListener(v -> {
                    if (mStickerListener != null) {
                        mStickerListener.onStickerClick(sticker);
                    }
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return STICKER_CODE_POINTS.length;
            }
        });
        dialog.setContentView(recyclerView);
    }
}
