/*
 * Binds quiz cards to rows showing a preview image, a title and a formatted date; each list item
 * is a CardData whose payload is a QuizHorizontal. onCreateViewHolder inflates
 * row_quiz_horizontal, and the holder finds its three views once. Each bind therefore only sets
 * content. Rows get no click handling here, so binding just fills the views from the item.
 */
package com.galridex.goqiiplay.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.genericcomponents.QuizHorizontal;
import com.galridex.models.healthstore.CardData;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.List;

public class QuizHorizontalAdapter extends RecyclerView.Adapter<QuizHorizontalAdapter.ViewHolder> {

    public final List galridexPlayupcomming;
    public final String screen;
    public final String analyticsPrefix;
    public final Activity context;
    public final int cardType;
    public final String itemType;
    public int cardPosition;

    public QuizHorizontalAdapter(Activity context, List galridexPlayupcomming, String screen, String analyticsPrefix, int cardType, String itemType, int cardPosition) {
        this.context = context;
        this.galridexPlayupcomming = galridexPlayupcomming;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardType = cardType;
        this.itemType = itemType;
        this.cardPosition = cardPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_quiz_horizontal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder's current adapter position picks the item; it must be a CardData wrapping a
        // QuizHorizontal, or the casts throw ClassCastException.
        final Object dataObject = galridexPlayupcomming.get(holder.getAdapterPosition());
        QuizHorizontal quizHorizontal = (QuizHorizontal) (((CardData) dataObject).getData());

        // The image always goes through ImagesUtils with the video preview placeholder, even when
        // the URL is empty; unlike the offers rows, this view is never hidden.
        ImagesUtils.getImageWithPlaceHolder(context.getApplicationContext(), quizHorizontal.getImage(), holder.img_video_bg, R.drawable.placeholder_video_preview);

        holder.title.setText(quizHorizontal.getTitle());

        // The date is formatted only when it is non-empty. With a null or empty date, the time
        // view is cleared.
        if (!TextUtils.isEmpty(quizHorizontal.getDate()))
            holder.time.setText(UnitDateTime.getDisplayDateTimeAppointment(context, quizHorizontal.getDate()));
        else
            holder.time.setText("");
    }


    @Override
    public int getItemCount() {
        // The count is the size of the list passed in, so callers that change that list must
        // notify the adapter before the row count is read again.
        return galridexPlayupcomming.size();
    }

    /**
     * As a static nested class, the holder keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public TextView title;
        public ImageView img_video_bg;
        public TextView time;

        public ViewHolder(View view) {
            super(view);
            myView = view;
            img_video_bg = myView.findViewById(R.id.img_video_bg);
            time = myView.findViewById(R.id.time);
            title = myView.findViewById(R.id.title);
        }
    }
}
