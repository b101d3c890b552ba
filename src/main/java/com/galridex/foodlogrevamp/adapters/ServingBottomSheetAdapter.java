/*
 * Shows a list of SearchV2ServingItem servings by their measurement description and reports which
 * one was tapped. The adapter keeps no selection state. The click handler passes only the holder's
 * adapter position through the nested IBottomSheetServingSelect interface, so that position is the
 * only link back to the tapped item in the serving list.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem;
import com.galridex.widgets.GalriDexTextView;

import java.util.List;

public class ServingBottomSheetAdapter extends RecyclerView.Adapter<ServingBottomSheetAdapter.ServingHolder> {


    public Context mContext;
    /**
     * Items are cast to SearchV2ServingItem when bound, and the list's size sets the row count.
     */
    public List serving;
    public IBottomSheetServingSelect iBottomSheetServingSelect;


    public ServingBottomSheetAdapter(Context mContext, List serving, IBottomSheetServingSelect iBottomSheetServingSelect) {
        this.mContext = mContext;
        this.serving = serving;
        this.iBottomSheetServingSelect = iBottomSheetServingSelect;
    }

    @NonNull
    @Override
    public ServingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_servings_ruler, parent, false);

        return new ServingHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServingHolder holder, int position) {

        SearchV2ServingItem s = (SearchV2ServingItem) serving.get(position);
        holder.txtServings.setText(s.getMeasurementDescription());

    }

    @Override
    public int getItemCount() {
        return serving.size();
    }

    public class ServingHolder extends RecyclerView.ViewHolder {
        public GalriDexTextView txtServings;

        public ServingHolder(@NonNull View itemView) {
            super(itemView);
            txtServings = itemView.findViewById(R.id.txtServings);

            // The listener is set once per holder rather than per bind, so it reads the position
            // at tap time instead of keeping one from binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iBottomSheetServingSelect.onServingSelect(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Callback for a tapped serving; its position indexes the list given to the constructor.
     */
    public interface IBottomSheetServingSelect {
        void onServingSelect(int position);
    }
}
