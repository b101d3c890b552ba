/*
 * Bottom sheet that lists the servings of one food item and reports the one the user picks. The
 * constructor takes the item, a context and a callback. onCreateDialog builds a non-cancelable
 * sheet with a RecyclerView adapter over the item's servings. Tapping a row rebuilds the item
 * through FoodUtils for that position, reports the item and that serving's measurement
 * description, and closes the sheet. The close button closes it without a callback.
 */
package com.galridex.foodlogrevamp.customviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.foodlogrevamp.FoodUtils;
import com.galridex.foodlogrevamp.adapters.ServingBottomSheetAdapter;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem;

public class ServingBottomSheetdialog extends BottomSheetDialogFragment {
    public RecyclerView recyclerView;
    public SearchV2FoodItem searchV2FoodItem;
    public IServingSelected iServingSelected;
    public Context mContext;
    public interface IServingSelected{
        void onServingSelect(SearchV2FoodItem item,String servingDescription);
    }
    /**
     * Leaves the item, context and callback null, which onCreate detects.
     */
    public ServingBottomSheetdialog() {
        this(null, null, null);
    }

    /**
     * These values are kept only in fields, not in the fragment's arguments, so they exist only on
     * an instance built by this constructor.
     */
    public ServingBottomSheetdialog(SearchV2FoodItem item, Context mContext,IServingSelected servingSelected) {
        this.searchV2FoodItem = item;
        this.iServingSelected = servingSelected;
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has neither its food nor its callback, so it closes.
        if (iServingSelected == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Inflated with no parent because the dialog owns the content view. The layout must
        // contain rvServings and btnDismiss.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.serving_bottomsheet_dialog, null);
        dialog.setContentView(contentView);

        // Set non-cancelable to prevent back button or outside touch from dismissing the dialog
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        recyclerView = contentView.findViewById(R.id.rvServings);
        // The adapter gets the stored mContext, not getContext(). searchV2FoodItem must be
        // non-null here because its serving list is read at once.
        recyclerView.setAdapter(new ServingBottomSheetAdapter(mContext, searchV2FoodItem.getServings().getServing(), new ServingBottomSheetAdapter.IBottomSheetServingSelect() {
            @Override
            public void onServingSelect(int position) {
                // Update the item with the selected serving information
                searchV2FoodItem = FoodUtils.getFoodItemOnServingSelect(searchV2FoodItem, position);

                // Pass the updated item and the serving description to the callback
                iServingSelected.onServingSelect(searchV2FoodItem,searchV2FoodItem.getServings().getServing().get(position).getMeasurementDescription());

                dismiss();
            }
        }));

        ImageView btnDismiss = contentView.findViewById(R.id.btnDismiss);
        // Closes without calling iServingSelected, so the caller receives no serving.
        btnDismiss.setOnClickListener(view -> {
            dismiss();
        });

        return dialog;
    }

}
