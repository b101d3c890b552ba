/*
 * Shows each string of an array as one text row in a RecyclerView, using the row_quiz_reminder
 * layout.
 */
package com.galridex.userprofile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;

public class QuizReminderAdapter extends RecyclerView.Adapter {

    /**
     * The array is kept as given. Its length is the item count, so a null array throws in
     * getItemCount.
     */
    public String[] mArrayList;
    public Context mContext;

    public QuizReminderAdapter(String[] mArrayList, Context mContext) {
        this.mArrayList = mArrayList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_quiz_reminder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The text is taken from the holder's current adapter position rather than from the
        // position argument.
        int pos = holder.getAdapterPosition();
        final String model = mArrayList[pos];
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.textView.setText(model);
    }

    @Override
    public int getItemCount() {
        return mArrayList.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            // The row layout must contain a TextView with this id, or binding fails with a null
            // reference.
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
