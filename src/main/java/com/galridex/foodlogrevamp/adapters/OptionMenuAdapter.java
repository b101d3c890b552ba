/*
 * Lists option-menu entries from Menus items and treats the entry whose text is "camera" (ignoring
 * case) as a photo-capture toggle. That row's switch and caption mirror the key_food_camera_hide
 * flag in CommonSharedPreferences, where true means capture is off. Turning the switch writes the
 * inverse of its checked state back. Taps on any other row go to IMenuOptions.onMenuClick with the
 * row's position and its Menus item.
 */
package com.galridex.foodlogrevamp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.foodlogrevamp.interfaces.IMenuOptions;
import com.galridex.models.healthstore.Menus;
import com.galridex.widgets.GalriDexTextView;

import java.util.List;

public class OptionMenuAdapter extends RecyclerView.Adapter<OptionMenuAdapter.MenuHolder> {

    public List lstMenu;
    public Context context;

    public OptionMenuAdapter(Context context, List lstMenu, IMenuOptions iMenuOptions) {
        this.context = context;
        this.lstMenu = lstMenu;
        this.iMenuOptions = iMenuOptions;
    }

    public IMenuOptions iMenuOptions;

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.option_menu_adapter, parent, false);

        return new MenuHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        holder.txtMenu.setText(((Menus) lstMenu.get(position)).getText());

        // The switch state is read from the preference on every bind, so each recycled holder
        // shows the stored value. A stored true shows the switch unchecked with the caption "Photo
        // capture off".
        if (CommonSharedPreferences.getFoodCameraHide(context, "key_food_camera_hide")) {
            holder.switchSleep.setChecked(false);
            holder.txtCameraDesc.setText("Photo capture off");
        } else {
            holder.switchSleep.setChecked(true);
            holder.txtCameraDesc.setText("Photo capture on");
        }

        holder.switchSleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // This listener persists changes. Checked stores the hide flag as false, unchecked stores
        // it as true, and the caption text follows.
        holder.switchSleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.txtCameraDesc.setText("Photo capture on");
                    CommonSharedPreferences.setFoodCameraHide(context, "key_food_camera_hide", false);
                } else {
                    holder.txtCameraDesc.setText("Photo capture off");
                    CommonSharedPreferences.setFoodCameraHide(context, "key_food_camera_hide", true);
                }
            }
        });

        // Only the camera entry shows the switch and caption; every other row shows just its text.
        if (((Menus) lstMenu.get(position)).getText().equalsIgnoreCase("camera")) {
            holder.switchSleep.setVisibility(View.VISIBLE);
            holder.txtCameraDesc.setVisibility(View.VISIBLE);
        } else {
            holder.switchSleep.setVisibility(View.GONE);
            holder.txtCameraDesc.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return lstMenu.size();
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        public GalriDexTextView txtMenu, txtCameraDesc;
        public Switch switchSleep;

        public MenuHolder(@NonNull View itemView) {
            super(itemView);

            txtMenu = itemView.findViewById(R.id.txtMenu);
            switchSleep = itemView.findViewById(R.id.switchSleep);
            txtCameraDesc = itemView.findViewById(R.id.txtCameraDesc);

            // A tap anywhere on the camera row flips the switch, which fires the persisting
            // listener and so updates both caption and preference. Other rows pass their current
            // adapter position and their item to IMenuOptions.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((Menus) lstMenu.get(getAdapterPosition())).getText().equalsIgnoreCase("Camera")) {
                        if (switchSleep.isChecked()) {
                            switchSleep.setChecked(false);
                        } else {
                            switchSleep.setChecked(true);
                        }
                    } else {
                        iMenuOptions.onMenuClick(getAdapterPosition(), (Menus) lstMenu.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
