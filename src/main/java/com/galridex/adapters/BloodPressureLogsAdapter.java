/*
 * Lists stored blood-pressure log entries in a RecyclerView, one row per BloodPressureModel. Each
 * bind writes the entry time with a source suffix taken from the log type, the heart rate when it
 * is above 40, and the systolic/diastolic pair. It then classifies both readings through the two
 * static status methods to pick a normal or warning icon. The list can be swapped with setList,
 * and a row tap only signals the Listener, without saying which row.
 */
package com.galridex.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.BloodPressureModel;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;

public class BloodPressureLogsAdapter extends RecyclerView.Adapter<BloodPressureLogsAdapter.ViewHolder> {

    /**
     * Raw list; every element is cast to BloodPressureModel when bound, so other element types
     * fail at bind time. A null list shows zero rows.
     */
    public ArrayList list;

    public final Context mContext;
    public final Listener listener;

    /**
     * The list reference is kept as given, not copied, so later changes to it appear after the
     * next notify call.
     */
    public BloodPressureLogsAdapter(Context context, ArrayList list, Listener listener) {
        this.list = list;
        this.mContext = context;
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_blood_pressure_history, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Replaces the backing list and rebinds every visible row; passing null empties the view.
     */
    public void setList(ArrayList list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        // Reads the entry at the holder's current adapter position rather than the position
        // argument.
        BloodPressureModel model =(BloodPressureModel) list.get(holder.getAdapterPosition());
        // A null or empty log type adds no suffix. Any non-empty value other than ixdadex,
        // calibration or manual is shown as coming from the tracker.
        String logType="";
        if(!TextUtils.isEmpty(model.getLogType())) {
            if (model.getLogType().equalsIgnoreCase("ixdadex"))
                logType = " via IXDADEX Connect";
            else if (model.getLogType().equalsIgnoreCase("calibration"))
                logType = " via Calibration";
            else if (model.getLogType().equalsIgnoreCase("manual"))
                logType = " via manual entry";
            else
                logType = " via GalriDex tracker";
        }
        // Example: a "manual" entry shows the formatted created time followed by " via manual
        // entry".
        holder.tvDateTime.setText(UnitDateTime.getDisplayDateTimeAppointment(mContext,model.getCreatedTime())+logType);

        // Readings of 40 or below hide both the number and its unit, so a missing or zero rate
        // leaves no empty slot.
        if(model.getHeartRate()>40) {
            holder.tvHeartRate.setText(model.getHeartRate() + "");
            holder.tvHeartRate.setVisibility(View.VISIBLE);
            holder.tvHrUnit.setVisibility(View.VISIBLE);
        }else {
            holder.tvHeartRate.setVisibility(View.GONE);
            holder.tvHrUnit.setVisibility(View.GONE);
        }

        // The status is still computed for any rate; a rate of 0 gives "Slow" and so gets the
        // warning icon below.
        String hrStatus=getHeartRateStatus(model.getHeartRate());
        holder.tvHeartRateStatus.setText(hrStatus);
        // Both status labels are hidden here, heart rate as GONE and blood pressure as INVISIBLE,
        // which keeps its space, but their text and icon are still set below.
        holder.tvHeartRateStatus.setVisibility(View.GONE);
        holder.tvBloodPressure.setText(model.getSystolic()+"/"+model.getDiastolic());
        // The pair is rebuilt as "systolic/diastolic" text because the classifier parses that
        // form.
        String bpStatus=getBloodPressureStatus(model.getSystolic()+"/"+model.getDiastolic());
        holder.tvBloodPressureStatus.setText(bpStatus);

        holder.tvBloodPressureStatus.setVisibility(View.INVISIBLE);

 // Manual entries hide the sub-header; any other or empty log type shows it, which also resets a
 // recycled row last bound to a manual entry.
 if(!TextUtils.isEmpty(model.getLogType()) && model.getLogType().equalsIgnoreCase("manual")){
     holder.llSubHeader.setVisibility(View.GONE);
 }
 else{
     holder.llSubHeader.setVisibility(View.VISIBLE);
 }

        // An empty status, such as for 80/95, is not "Normal" and so gets the warning icon.
        if(!TextUtils.isEmpty(bpStatus) && bpStatus.equalsIgnoreCase("Normal"))
            holder.tvBloodPressureStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bp_add, 0, 0, 0);

        else
            holder.tvBloodPressureStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bp_warning, 0, 0, 0);

        if(!TextUtils.isEmpty(hrStatus) && hrStatus.equalsIgnoreCase("Normal"))
            holder.tvHeartRateStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bp_add, 0, 0, 0);

        else
            holder.tvHeartRateStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bp_warning, 0, 0, 0);


    }

    /**
     * Bands: below 60 is "Slow", 60 to 100 inclusive is "Normal", above 100 is "Fast"; e.g. 59
     * gives Slow, 100 gives Normal, 101 gives Fast.
     */
    public static String getHeartRateStatus(int hrPulse) {
        String hrStatus;
        if(hrPulse<60)
            hrStatus="Slow";
        else if(hrPulse>=60 && hrPulse<=100)
            hrStatus="Normal";
        else
            hrStatus="Fast";
        return hrStatus;
    }

    /**
     * Classifies a "systolic/diastolic" reading; returns an empty string when no category applies.
     */
    public static String getBloodPressureStatus(String bloodPressure) {
        // Stays empty for null or empty input and for any pair no branch covers, such as systolic
        // below 90 with diastolic above 90.
        String bpStatus="";
        if(!TextUtils.isEmpty(bloodPressure)){
            int systolic=0;
            int diastolic=0;
            // A part that is missing or not an integer stays 0 instead of throwing; "abc" parses
            // as 0/0 and reads as Hypotension, and "120" reads as 120/0, also Hypotension.
            try{
                systolic=Integer.parseInt(bloodPressure.split("/")[0]);
            }catch (Exception e){}

            try{
                diastolic=Integer.parseInt(bloodPressure.split("/")[1]);
            }catch (Exception e){}
            // Pairs that fall fully inside one band are matched first; mixed pairs drop to the
            // checks below.
            if(systolic<90 && diastolic<60)
                bpStatus="Hypotension";
            else if(systolic>=90  && systolic<=120 && diastolic>=60 && diastolic<=80)/*Normal range*/
                bpStatus="Normal";
            else if(systolic>=121  && systolic<=140 && diastolic>=81 && diastolic<=90)/*Prehypertension*/
                bpStatus="Prehypertension";
            else if(systolic>140 && diastolic>90)/*Hypertension*/
                bpStatus="Hypertension";

            else
            if((systolic<90 && diastolic>=60 && diastolic<=80) || (systolic>=90 && systolic<=120 && diastolic<80))
                bpStatus="Hypotension";
            else
            {
                // Here one value is normal and the other is raised, so the raised value sets the
                // category; e.g. 130/70 gives Prehypertension and 110/95 gives Hypertension.
                if(systolic>=90  && systolic<=120 && diastolic>=81 && diastolic<=90)/*Prehypertension*/
                    bpStatus="Prehypertension";
                else if(systolic>=90  && systolic<=120 &&  diastolic>90)/*Hypertension*/
                    bpStatus="Hypertension";
                else if(systolic>=121  && systolic<=140 && diastolic>=60 && diastolic<=80)/*Prehypertension*/
                    bpStatus="Prehypertension";
                else if(systolic>140 && diastolic>=60 && diastolic<=80)/*Hypertension*/
                    bpStatus="Hypertension";
                else{

                    // Ties go to Hypotension; e.g. 85/85 gives 5 against 5 and so Hypotension,
                    // while 88/90 gives 2 against 10 and so Prehypertension.
                    if(systolic<90  && diastolic>=81 && diastolic<=90) {/*Lower the Systolic and higher the diastolic,,the larger deviation decides*/
                        int diffSystolic=90-systolic;
                        int diffDiastole=Math.abs(80-diastolic);
                        if(diffSystolic==diffDiastole ||  diffSystolic>diffDiastole)
                            bpStatus="Hypotension";
                        else
                            bpStatus="Prehypertension";
                    }

                    else if(systolic>=121  && systolic<=140 && diastolic<80){/*Higher the Systolic and lower the diastolic,,the larger deviation decides*/
                        int diffSystolic=systolic-120;
                        int diffDiastole=60-diastolic;
                        if(diffSystolic==diffDiastole ||  diffSystolic>diffDiastole)
                            bpStatus="Prehypertension";
                        else
                            bpStatus="Hypotension";
                    }
                    else if(systolic>=121  && systolic<=140 && diastolic>90){/*Higher the Systolic and Higher the diastolic,,the larger deviation decides*/
                        int diffSystolic=systolic-120;
                        int diffDiastole=diastolic-80;
                        if(diffSystolic==diffDiastole ||  diffSystolic>diffDiastole)
                            bpStatus="Prehypertension";
                        else
                            bpStatus="Hypertension";
                    }

                    else if(systolic>140 && diastolic<60){/*Higher the Systolic and lower the diastolic,,the larger deviation decides*/
                        int diffSystolic=systolic-120;
                        int diffDiastole=80-diastolic;
                        if(diffSystolic==diffDiastole ||  diffSystolic>diffDiastole)
                            bpStatus="Hypertension";
                        else
                            bpStatus="Hypotension";
                    }

                    else if(systolic>140 && diastolic>=81 && diastolic<=90){/*Higher the Systolic and Higher the diastolic,,the larger deviation decides*/
                        int diffSystolic=systolic-120;
                        int diffDiastole=diastolic-80;
                        if(diffSystolic==diffDiastole ||  diffSystolic>diffDiastole)
                            bpStatus="Hypertension";
                        else
                            bpStatus="Prehypertension";
                    }
                }
            }
        }
        return bpStatus;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout rlRow,llSubHeader;
        public final TextView tvBloodPressure,tvHrUnit;
        public final TextView tvBloodPressureStatus;
        public final TextView tvHeartRate;
        public final TextView tvHeartRateStatus;
        public final TextView tvDateTime;

        /**
         * Looks up the row views once so each bind reuses them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rlRow=(LinearLayout) itemView.findViewById(R.id.rlRow);
            tvBloodPressure=(TextView) itemView.findViewById(R.id.tvBloodPressure);
            tvBloodPressureStatus=(TextView) itemView.findViewById(R.id.tvBloodPressureStatus);
            tvHeartRate=(TextView) itemView.findViewById(R.id.tvHeartRate);
            tvHrUnit=(TextView) itemView.findViewById(R.id.hrUnit);
            tvHeartRateStatus=(TextView) itemView.findViewById(R.id.tvHeartRateStatus);
            tvDateTime=(TextView) itemView.findViewById(R.id.tvDateTime);
            llSubHeader= (LinearLayout) itemView.findViewById(R.id.llSubHeader);

            // The click reaches the listener with no position or model, so the receiver cannot
            // tell which row was tapped.
            rlRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick();
                }
            });

        }
    }

    public interface Listener{
        void onItemClick();
    }

}
