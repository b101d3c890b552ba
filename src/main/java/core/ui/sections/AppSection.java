/*
 * Plugs into the sectioned RecyclerView adapter. The library takes the row count from
 * getContentItemsTotal and inflates the header and item layouts named in the constructor. It then
 * calls the holder factories and the bind methods with positions counted within this section. Rows
 * bind straight from the apps list held by reference, so changes to that list must be followed by
 * a notify on the adapter.
 */
package core.ui.sections;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.AppSelectionDataModel;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

/**
 * One titled section of the apps-and-devices list: a header with the title, then one row per app
 * (logo, name, linked or link); a tapped row goes to the listener.
 */
public class AppSection extends Section {

    public interface AppClickListener {
        void onAppClicked(AppSelectionDataModel data);
    }

    /**
     * Supplies the dp conversion and the label strings, and its application context is what the
     * logo load is given.
     */
    public Context context;
    public String title;
    /**
     * Held by reference, not copied, and read on every count and bind.
     */
    public ArrayList<AppSelectionDataModel> apps;
    /**
     * Called on each row tap without a null check, so it has to be set before rows can be tapped.
     */
    public AppClickListener listener;

    public AppSection(Context context, String title, ArrayList<AppSelectionDataModel> apps, AppClickListener listener) {
        // Both layouts are fixed here, and the holders below look up their views by ids in them.
        super(SectionParameters.builder().headerResourceId(R.layout.card_apps_setup_header).itemResourceId(R.layout.app_selection_item).build());
        this.context = context;
        this.title = title;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        // The library shows the header plus this many rows.
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderHolder(view);
    }

    /**
     * The cast holds because getHeaderViewHolder, this section's only header factory, builds
     * HeaderHolder.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((HeaderHolder) holder).tvSectionHeader.setText(title);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new AppHolder(view);
    }

    /**
     * The cast holds because getItemViewHolder always builds AppHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppHolder holder = (AppHolder) viewHolder;
        // model is final so the click listener below captures this row's app.
        final AppSelectionDataModel model = apps.get(position);
        holder.tvAppName.setText(model.getAppName());
        // Logos load only for a non-empty URL, at 70 dp converted to pixels for both width and
        // height.
        if (!TextUtils.isEmpty(model.getLogoUrl()))
            ImagesUtils.getImageWithDimensions(context.getApplicationContext(), model.getLogoUrl(), holder.ivAppIcon,
                    CommonMethods.dpToPx(context, 70), CommonMethods.dpToPx(context, 70));
        // Only the text "Yes" in any case, such as "yes" or "YES", counts as linked; null or any
        // other value shows the link label.
        if ("Yes".equalsIgnoreCase(model.getConnected()))
            holder.tvStatus.setText(context.getResources().getString(R.string.linked_caps));
        else
            holder.tvStatus.setText(context.getResources().getString(R.string.link_caps));
        // A new listener is set on each bind and replaces the one from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAppClicked(model);
            }
        });
    }

    /**
     * Finds the title view once per holder so that rebinding reuses it.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView tvSectionHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvSectionHeader = itemView.findViewById(R.id.tvSectionHeader);
        }
    }

    /**
     * Finds the logo, name and status views once per holder, so rebinding a recycled row costs no
     * lookups.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView ivAppIcon;
        public TextView tvAppName;
        public TextView tvStatus;

        public AppHolder(View itemView) {
            super(itemView);
            ivAppIcon = itemView.findViewById(R.id.iv_app_logo);
            tvAppName = itemView.findViewById(R.id.tv_app_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
