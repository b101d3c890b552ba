/*
 * Lists recorded sessions, one LocationBean per row, showing the bean's timestamp as a date title
 * and a time subtitle. Tapping a row opens SessionDetailActivity with the bean's session id under
 * the "sessionId" extra. A single Calendar and two formatters are reused for every bind, which
 * works because RecyclerView binds rows one at a time on the main thread.
 */
package com.ralrenor.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.ralrenor.util.LocationBean;
import com.ralrenor.view.SessionDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SessionsAdapter extends RecyclerView.Adapter<SessionsAdapter.ViewHolder> {

    public final Context mContext;
    public final SimpleDateFormat mDateFormat;
    public final SimpleDateFormat mTimeFormat;
    public final Calendar mCalendar;
    public final ArrayList mData;
    public final LayoutInflater mInflater;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView tvTitle;
        public final TextView tvSubtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_root);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

    public SessionsAdapter(Context context, ArrayList data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        // The date pattern gives an abbreviated weekday, an abbreviated month, an unpadded day and
        // a four-digit year. The time pattern below gives two-digit 12-hour hours, minutes and an
        // AM/PM marker, both in the device locale.
        mDateFormat = new SimpleDateFormat("E, MMM d, yyyy", Locale.getDefault());
        mTimeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        mCalendar = Calendar.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int parentPosition) {
        View view = mInflater.inflate(R.layout.row_session, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position argument is replaced by the holder's current adapter position before it is
        // used to read the bean.
        position = holder.getAdapterPosition();
        final LocationBean locationBean = (LocationBean) mData.get(position);
        // The shared calendar is overwritten on every bind, so no time from a previous row carries
        // over.
        mCalendar.setTimeInMillis(locationBean.getTime());
        holder.tvTitle.setText(mDateFormat.format(mCalendar.getTime()));
        holder.tvSubtitle.setText(mTimeFormat.format(mCalendar.getTime()));

        // The lambda captures the bean bound at this moment, so a tap opens the session that the
        // row is showing.
        holder.rootView.setOnClickListener(view -> openSessionDetails(locationBean));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The session id is the only data passed on; the detail screen receives no time or location.
     */
    public final void openSessionDetails(LocationBean locationBean) {
        Intent intent = new Intent(mContext, SessionDetailActivity.class);
        intent.putExtra("sessionId", locationBean.getSessionId());
        mContext.startActivity(intent);
    }
}
