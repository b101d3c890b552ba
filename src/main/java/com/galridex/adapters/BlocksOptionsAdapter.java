/*
 * Binds BlockModel items into layout_setting_block cards. Each card gets an icon chosen by the
 * block's type and its value, with a grey unit suffix rendered through Html.fromHtml for heart
 * rate, SpO2 and temperature. The caption is the block's date when from equals "settings",
 * ignoring case, and "Average" otherwise. Tapping a card hands the block's type to
 * Listener.onOptionClick.
 */
package com.galridex.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.BlockModel;

import java.util.ArrayList;

public class BlocksOptionsAdapter extends RecyclerView.Adapter<BlocksOptionsAdapter.ViewHolder> {

    public final ArrayList list;
    public final Listener listener;
    public final Context mContext;

    public final String from;
    /**
     * 1 means Celsius; any other value leaves temperatures in Fahrenheit.
     */
    public final int tempUnit;

    public BlocksOptionsAdapter(Context mContext, ArrayList list,String from, Listener listener) {
        this.list = list;
        this.mContext = mContext;
        this.listener = listener;
        this.from = from;
        // Read once with a default of 1, so Celsius applies when nothing is stored. A later change
        // to the preference only shows up in a new adapter.
        tempUnit = (int) CommonMethods.getPreferences(mContext, "key_temperature_unit",1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_setting_block, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BlockModel blockModel = (BlockModel) list.get(position);
        if (blockModel != null) {
            // from must be non-null, since equalsIgnoreCase is called on it.
            if(from.equalsIgnoreCase("settings")) {
                holder.tvLastDate.setText(blockModel.getDate());
            }else{
                holder.tvLastDate.setText("Average");
            }
            // The plain value is set first. Types 2, 7 and 6 overwrite it with HTML that adds a
            // unit, while types 1, 3, 4 and 5 keep it plain.
            holder.tvLastData.setText(blockModel.getValue());
            switch (blockModel.getType()) {
                case 1:
                    holder.imvBlock.setImageResource(R.drawable.steps_asset);
                    break;

                case 2:
                    // The font tag greys out only the unit, leaving the number in the TextView's
                    // own colour.
                    holder.tvLastData.setText(Html.fromHtml(blockModel.getValue()+ "<font color='#808080'> bpm</font>" ));
                    holder.imvBlock.setImageResource(R.drawable.heart_rate_asset);
                    break;

                case 7:
                    holder.tvLastData.setText(Html.fromHtml(blockModel.getValue()+ "<font color='#808080'> %</font>" ));
                    holder.imvBlock.setImageResource(R.drawable.spo2_asset);
                    break;

                case 6:
                    // The stored value is in Fahrenheit; both the unit and the number change only
                    // when tempUnit is 1.
                    String temp="<font color='#808080'> °F</font>";
                    String value = blockModel.getValue();
                    try {
                        if (tempUnit == 1) {
                            // A "-" placeholder is kept as it is, but its unit still switches to
                            // °C.
                            if (!value.equalsIgnoreCase("-")) {
                                value = String.valueOf(CommonMethods.fahrenheitToCelsius(Float.parseFloat(value)));
                            }
                            temp = "<font color='#808080'> °C</font>";
                        }
                    }catch (Exception e){
                        CommonMethods.printStackTrace(e);
                    }
                    holder.tvLastData.setText(Html.fromHtml(value +  temp));
                    holder.imvBlock.setImageResource(R.drawable.temprature_block);
                    break;

                case 3:
                    holder.imvBlock.setImageResource(R.drawable.blood_pressure_asset);
                    break;

                case 5:
                    holder.imvBlock.setImageResource(R.drawable.sleep_asset);
                    break;

                case 4:
                    holder.imvBlock.setImageResource(R.drawable.ecg_asset);
                    break;

            }
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the type code rather than the position, so the receiver acts by block
                // kind.
                listener.onOptionClick(blockModel.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imvBlock;
        public final TextView tvLastData;
        public final TextView tvLastDate;
        public final CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.layBlock);
            imvBlock = (ImageView) itemView.findViewById(R.id.imv_block);
            tvLastData = (TextView) itemView.findViewById(R.id.tvLastData);
            tvLastDate = (TextView) itemView.findViewById(R.id.tvLastDate);

        }
    }

    /**
     * Receives the BlockModel type of the tapped card, using the same codes the switch in
     * onBindViewHolder uses.
     */
    public interface Listener {
        void onOptionClick(int type);
    }
}
