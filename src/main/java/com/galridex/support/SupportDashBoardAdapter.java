/*
 * Renders support home features as rows with an image, a title and a subtitle, and sends a tapped
 * row to the in-app navigator. Each row's target comes from the feature's tap data: two numeric
 * screen codes, a text argument and an extra payload serialized to JSON with Gson.
 */
package com.galridex.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.models.support.Feature;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class SupportDashBoardAdapter extends RecyclerView.Adapter<SupportDashBoardAdapter.ViewHolder> {
    /**
     * Raw list whose entries are cast to Feature on each bind and on each tap.
     */
    public ArrayList featuresList;
    public Context mContext;

    public SupportDashBoardAdapter(Context applicationContext, ArrayList featuresList) {
        this.featuresList = featuresList;
        mContext = applicationContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_row, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Loads the image through ImagesUtils with the application context rather than the
        // activity.
        ImagesUtils.getImage(mContext.getApplicationContext(), ((Feature) featuresList.get(position)).getImage(), holder.imvLogo);

        holder.tvHeader.setText(((Feature) featuresList.get(position)).getTitle());

        holder.tvSubHeader.setText(((Feature) featuresList.get(position)).getSubTitle());
        // The whole row layout takes the tap, not just its text.
        holder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FSN and FSSN arrive as strings and go through Integer.parseInt, so a non-numeric
                // or empty value throws NumberFormatException on tap; the position captured at
                // bind time selects the feature.
                AppNavigation.getAppNavigationScreen(mContext,true ,Integer.parseInt(((Feature) featuresList.get(position)).getOnTap().getFSN()),Integer.parseInt(((Feature) featuresList.get(position)).getOnTap().getFSSN()),"",((Feature) featuresList.get(position)).getOnTap().getFUA(),false ,new Gson().toJson(((Feature) featuresList.get(position)).getOnTap().getFAI()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return featuresList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHeader, tvSubHeader;
        public ImageView imvLogo;
        public View layMain;

        public ViewHolder(View view) {
            super(view);

            imvLogo = view.findViewById(R.id.imvLogo);
            tvHeader = view.findViewById(R.id.tvHeader);
            tvSubHeader = view.findViewById(R.id.tvSubHeader);
            layMain = view.findViewById(R.id.layMain);

        }
    }
}
