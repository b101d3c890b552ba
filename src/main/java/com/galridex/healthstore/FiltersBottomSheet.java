/*
 * Shows a bottom sheet of filter values with a check mark each, and returns the whole list with
 * its selection flags when Done is tapped. The constructor copies each FilterValueArray, so
 * toggling rows changes only the copies, and Cancel leaves the caller's objects unchanged. The
 * adapter holds the same copied objects as mItems, so Done delivers exactly what the user toggled.
 * The sheet opens fully expanded, and a sheet built without a listener closes in onCreate.
 */
package com.galridex.healthstore;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FilterValueArray;

import java.util.ArrayList;

public class FiltersBottomSheet extends BottomSheetDialogFragment {

    public final String label;
    public final FilterSelectListener mListener;
    /**
     * Copies of the caller's filters; the adapter's rows are these same objects.
     */
    public final ArrayList mItems = new ArrayList();
    public View lytButtons;

    /**
     * Builds an empty sheet with a null listener, which onCreate then closes.
     */
    public FiltersBottomSheet() {
        this(new ArrayList(), null, null);
    }

    public FiltersBottomSheet(ArrayList items, String label, FilterSelectListener listener) {

        // Each element must be a FilterValueArray, or this cast throws ClassCastException.
        for (FilterValueArray item: (ArrayList<FilterValueArray>) items) {
            FilterValueArray model = new FilterValueArray();
            model.setSelected(item.isSelected());
            // Null or empty strings become "", so the copies never hold null text.
            model.setApiValue(new String(TextUtils.isEmpty(item.getApiValue()) ? "" : item.getApiValue()));
            model.setShow(new String(TextUtils.isEmpty(item.getShow()) ? "" : item.getShow()));
            model.setSelectedValue(new String(TextUtils.isEmpty(item.getSelectedValue()) ? "" : item.getSelectedValue()));

            mItems.add(model);
        }

        mListener = listener;
        this.label = label;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has neither its items nor its listener, so it closes.
        if (mListener == null) {
            dismiss();
        }
    }

    /**
     * Despite the method's name, it moves the sheet to the fully expanded state; the fragment
     * argument is not read.
     */
    private void changeDialogHalfExpand(DialogInterface dialogInterface, BottomSheetDialogFragment fragment) {
        BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
        // The Material dialog's sheet container, whose behavior controls the expanded state.
        FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);

        BottomSheetBehavior from = BottomSheetBehavior.from(bottomSheet);
        from.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog bottomSheetDialog = super.onCreateDialog(savedInstanceState);

        // Runs on show, when the sheet's container view exists and its behavior can be changed.
        bottomSheetDialog.setOnShowListener(dialog -> changeDialogHalfExpand(dialog, this));

        return bottomSheetDialog;
    }

    public interface FilterSelectListener {
        /**
         * Receives the sheet's copied list, with isSelected reflecting each row's final state.
         */
        void OnCouponCodeSelect(ArrayList mCouponsList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_filters_list, container, false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        // A null label gives the title "Select null".
        tvTitle.setText(String.format("Select %s", label));

        lytButtons = view.findViewById(R.id.lytButtons);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FiltersAdapter adapter = new FiltersAdapter(getContext(), mItems, mListener);

        RecyclerView rvCoupons = view.findViewById(R.id.rvCoupons);
        rvCoupons.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCoupons.setAdapter(adapter);
        View tvCancel = view.findViewById(R.id.tvCancel);
        View tvDone = view.findViewById(R.id.tvDone);
        // The callback runs before dismiss, so the listener gets the list while the sheet is still
        // attached.
        tvDone.setOnClickListener(v ->{
            mListener.OnCouponCodeSelect(mItems);
            dismiss();
        });
        // Cancel only closes the sheet; toggles made on the copies are dropped.
        tvCancel.setOnClickListener(v ->{
            dismiss();
        });


        // Lists of 14 or more values get 60 dp of padding at the top and bottom.
        if(mItems!=null && mItems.size()>=14){
            rvCoupons.setPadding(0,CommonMethods.dpToPx(getActivity(),60),0,CommonMethods.dpToPx(getActivity(),60));
        }
    }

    public class FiltersAdapter extends RecyclerView.Adapter {

        public final Context mContext;
        public final ArrayList filters = new ArrayList();
        public final LayoutInflater mInflater;

        /**
         * Keeps the same objects as the passed list in a new list; the listener argument is not
         * stored.
         */
        public FiltersAdapter(Context context, ArrayList items, FilterSelectListener listener) {
            super();
            mContext = context ;
            filters.addAll(items);
            mInflater = LayoutInflater.from(context);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.layout_store_filter_brand_cat, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            int adapterPosition = holder.getAdapterPosition();
            FilterValueArray filterModel = (FilterValueArray) filters.get(adapterPosition);
            updateCheckUi(filterModel, couponViewHolder);
            couponViewHolder.tvBrandCatLabel.setText(filterModel.getShow());
            // A tap toggles the model and updates only this row's icon, without notifying the
            // adapter.
            couponViewHolder.itemView.setOnClickListener(v-> selectUnselectItem(filterModel, couponViewHolder));
        }

        public final void selectUnselectItem(FilterValueArray filterModel, CouponViewHolder couponViewHolder) {
            filterModel.setSelected(!filterModel.isSelected());
            updateCheckUi(filterModel,couponViewHolder);
        }

        /**
         * Shows the checked or unchecked drawable from the model's current isSelected.
         */
        public final void updateCheckUi(FilterValueArray filterModel, CouponViewHolder couponViewHolder) {
            if(filterModel.isSelected()){
                couponViewHolder.chkFilterBrandCat.setImageDrawable( AppCompatResources.getDrawable(mContext, R.drawable.filter_checked ));
            }else{
                couponViewHolder.chkFilterBrandCat.setImageDrawable( AppCompatResources.getDrawable(mContext, R.drawable.filter_unchecked ));
            }
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public class CouponViewHolder extends RecyclerView.ViewHolder {

            public final ImageView chkFilterBrandCat;
            public final TextView tvBrandCatLabel;

            public CouponViewHolder(@NonNull View itemView) {
                super(itemView);
                chkFilterBrandCat = itemView.findViewById(R.id.chkFilterBrandCat);
                tvBrandCatLabel = itemView.findViewById(R.id.tvBrandCatLabel);
            }
        }
    }
}
