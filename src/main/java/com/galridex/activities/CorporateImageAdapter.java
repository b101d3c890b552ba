/*
 * Binds a list of CorporateUriModel entries into RecyclerView rows, each showing either a PDF
 * placeholder layout or the image loaded from the entry's Uri. Taps on a row's close icon and on
 * the row itself go to the ICorporateAdapterClick passed in by the caller. The adapter keeps the
 * caller's list by reference, so the caller edits that list and then notifies the adapter, and
 * getItemCount reads its current size.
 */
package com.galridex.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.CorporateUriModel;

import java.util.ArrayList;
import java.util.List;

public class CorporateImageAdapter extends RecyclerView.Adapter<CorporateImageAdapter.CorporateImageHolder> {
    public Context mContext;
    public List<CorporateUriModel> imageUri = new ArrayList<>();
    public ICorporateAdapterClick iCorporateAdapterClick;

    public CorporateImageAdapter(Context context, List<CorporateUriModel> imageUri, ICorporateAdapterClick iCorporateAdapterClick) {
        mContext = context;
        this.imageUri = imageUri;
        this.iCorporateAdapterClick = iCorporateAdapterClick;
    }

    @NonNull
    @Override
    public CorporateImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_corporate_image, parent, false);
        return new CorporateImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CorporateImageHolder holder, final int position) {
        // An entry whose path equals "PDF" in any letter case, such as "pdf", shows the
        // placeholder. Any other path shows the image from getmUri. Both views are set in each
        // branch because a recycled holder may still carry the other state.
        if (imageUri.get(position).getPath().equalsIgnoreCase("PDF")) {
            holder.rlPdfView.setVisibility(View.VISIBLE);
            holder.imgCorporate.setVisibility(View.GONE);
        } else {
            holder.rlPdfView.setVisibility(View.GONE);
            holder.imgCorporate.setVisibility(View.VISIBLE);
            holder.imgCorporate.setImageURI(imageUri.get(position).getmUri());
        }
        // Reports the position captured when this row was bound. The null check means an adapter
        // built without a listener ignores close taps.
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iCorporateAdapterClick != null) {
                    iCorporateAdapterClick.onCloseClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUri.size();
    }

    public class CorporateImageHolder extends RecyclerView.ViewHolder {
        public ImageView imgCorporate;
        public ImageView imgClose;
        public RelativeLayout rlPdfView;

        public CorporateImageHolder(@NonNull View itemView) {
            super(itemView);
            imgCorporate = itemView.findViewById(R.id.imgCorporate);
            imgClose = itemView.findViewById(R.id.imgClose);
            rlPdfView = itemView.findViewById(R.id.rlPdfView);
            // Row taps read the position at tap time through getAdapterPosition rather than the
            // bind-time value used for close taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iCorporateAdapterClick.onItemClick(imageUri.toString(), getAdapterPosition());
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the list, which removes entries or opens them in
     * response.
     */
    public interface ICorporateAdapterClick {
        void onCloseClick(int position);

        void onItemClick(String path, int positon);
    }
}
