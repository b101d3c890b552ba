/*
 * Backs a list of appointment slot rows from AppointmentModel objects and shows each slot's time
 * upper-cased. One selected index, set through selectedItem and compared with each row index in
 * getView, decides which row gets the orange text and selected background. Every other row gets
 * the normal style.
 */
package com.galridex.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.galridex.doctor.model.AppointmentModel;

import java.util.ArrayList;

/**
 * Shows the appointment slots in a list and highlights the selected one.
 * <p/>
 * This class extends BaseAdapter.
 */
public class DoctorAppointmentAdapter extends BaseAdapter {

    /**
     * The Context.
     */
    public final Context activity;
    public final ArrayList recentLogModels;
    /**
     * Index of the highlighted row. As an int field it starts at 0, so the first slot is
     * highlighted until selectedItem is called.
     */
    public int position;

    public DoctorAppointmentAdapter(Context context, ArrayList recentLogModels) {
        this.activity = context;
        this.recentLogModels = recentLogModels;
    }

    public int getCount() {
        return recentLogModels.size();
    }

    public AppointmentModel getItem(int position) {
        return (AppointmentModel) recentLogModels.get(position);
    }

    /**
     * Only stores the index. Rows change style once the list redraws them, for example after
     * notifyDataSetChanged.
     */
    public void selectedItem(int position) {
        this.position = position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(final int pos, View child, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null child means there is no recycled row, so a new one is inflated and its views are
        // cached in a ViewHolder tag. A recycled row reuses its tag and needs no further
        // findViewById lookups.
        if (child == null) {
            child = mInflater.inflate(R.layout.doctor_appointment_row, null);
            holder = new ViewHolder();

            holder.txtTime = (TextView) child.findViewById(R.id.txtTime);
            holder.appointmentLayout =  child.findViewById(R.id.appointmentLayout);
            child.setTag(holder);
        } else {
            holder = (ViewHolder) child.getTag();
        }

        // The slot text is set only when getSlots is non-null and non-empty, and it is upper-cased
        // for display.
        if (((AppointmentModel) recentLogModels.get(pos)).getSlots() != null && !((AppointmentModel) recentLogModels.get(pos)).getSlots().equalsIgnoreCase(""))
            holder.txtTime.setText(((AppointmentModel) recentLogModels.get(pos)).getSlots().toUpperCase());

        // Both branches set the text color and the background, because a recycled row may still
        // carry the selected style from an earlier position.
        if (position == pos) {
            holder.txtTime.setTextColor(ContextCompat.getColor(activity, R.color.app_Oragne));
            holder.appointmentLayout.setBackgroundResource(R.drawable.appointment_list_corner_selected);

        } else {
            holder.txtTime.setTextColor(ContextCompat.getColor(activity, R.color.txt_dark_goals_habits));
            holder.appointmentLayout.setBackgroundResource(R.drawable.appointment_list_corner);
        }


        return child;
    }


    public static class ViewHolder {
        public TextView txtTime;
        public RelativeLayout appointmentLayout;
    }

}
