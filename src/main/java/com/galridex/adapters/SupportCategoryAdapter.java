/*
 * Lists support sub-categories by title. Rows whose tap action has navigation type "3" get a click
 * handler that opens an in-app screen through AppNavigation, using two numeric codes and a JSON
 * payload from the entry's tap data. Every other row gets no handler.
 */
package com.galridex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.models.support.SubCategory;

import java.util.ArrayList;

public class SupportCategoryAdapter extends RecyclerView.Adapter{

    public Activity mActivity;
    public ArrayList mList;
    public LayoutInflater inflater;
    public SupportCategoryAdapter(Activity activity,ArrayList list) {
        this.mActivity=activity;
        this.mList=list;
        inflater=activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.support_category_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1=(ViewHolder)holder;
        int pos = holder1.getAdapterPosition();
        // Each list element must be a SubCategory.
        SubCategory subCategory=(SubCategory) mList.get(pos);

        holder1.tvTitle.setText(subCategory.getTitle());
        // Only navigation type "3" opens an in-app screen
        if(subCategory.getOnTap()!=null && "3".equals(subCategory.getOnTap().getNavigationType())){
            holder1.itemView.setOnClickListener(view ->{
                // FSN and FSSN are parsed when the row is tapped, not when it is bound, so they
                // must be decimal integer strings or the tap throws NumberFormatException.
                int fsn=Integer.parseInt(subCategory.getOnTap().getFSN());
                int fssn=Integer.parseInt(subCategory.getOnTap().getFSSN());
                // The FAI data is serialized to JSON with Gson and passed as the last argument.
                AppNavigation.getAppNavigationScreen(mActivity,true,fsn,fssn,"","",false
                        ,new Gson().toJson(subCategory.getOnTap().getFAI()));
            });
        } else {
            // Clearing the listener stops a recycled row from keeping the navigation of the entry
            // it showed before.
            holder1.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public ViewHolder(View v) {
            super(v);

            tvTitle=v.findViewById(R.id.tvTitle);

        }
    }
}
