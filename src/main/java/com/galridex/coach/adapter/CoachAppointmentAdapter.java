/*
 * Lists appointment slots as rows in a list view and highlights one chosen row. The adapter keeps
 * a single selected index, set through selectedItem, and getView compares each row's index with it
 * to choose either the highlighted or the plain text color and background.
 */
package com.galridex.coach.adapter;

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

public class CoachAppointmentAdapter extends BaseAdapter {

    public final ArrayList<AppointmentModel> recentLogModels;
    public final Context activity;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row is drawn as
     * selected until selectedItem is called.
     */
    public int position;

    public static class ViewHolder {
        public TextView txtTime;
        public RelativeLayout appointmentLayout;

    }

    public CoachAppointmentAdapter(Context activity, ArrayList<AppointmentModel> recentLogModels) {
        this.activity = activity;
        this.recentLogModels = recentLogModels;
    }

    @Override
    public int getCount() {
        return recentLogModels.size();
    }

    @Override
    public AppointmentModel getItem(int i) {
        return recentLogModels.get(i);
    }

    /**
     * Only records the index; rows are repainted only in getView, so the highlight moves once the
     * list redraws, for example after notifyDataSetChanged.
     */
    public void selectedItem(int i) {
        position = i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row carries its ViewHolder in the view tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coach_appointment_row, null);
            holder = new ViewHolder();
            holder.txtTime = convertView.findViewById(R.id.txtTime);
            holder.appointmentLayout = convertView.findViewById(R.id.appointmentLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Slot text is set only when it is non-null and non-empty, upper-cased so that "10:00 am"
        // shows as "10:00 AM"; otherwise the text view is left as it was.
        if (recentLogModels.get(i).getSlots() != null && !recentLogModels.get(i).getSlots().equalsIgnoreCase("")) {
            holder.txtTime.setText(recentLogModels.get(i).getSlots().toUpperCase());
        }

        // Both branches set the color and the background, so a recycled row that was highlighted
        // earlier is reset when it now shows a different index.
        if (position == i) {
            holder.txtTime.setTextColor(ContextCompat.getColor(activity, R.color.app_Oragne));
            holder.appointmentLayout.setBackgroundResource(R.drawable.appointment_list_corner_selected);
        } else {
            holder.txtTime.setTextColor(ContextCompat.getColor(activity, R.color.txt_dark_goals_habits));
            holder.appointmentLayout.setBackgroundResource(R.drawable.appointment_list_corner);
        }
        return convertView;
    }
}
