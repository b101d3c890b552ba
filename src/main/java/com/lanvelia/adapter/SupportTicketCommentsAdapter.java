/*
 * Binds support-ticket Comment objects into rows that show the author, the body and the date. A
 * comment with attachments also gets a nested horizontal list driven by TicketDescriptionAdapter.
 */
package com.lanvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.models.support.Comment;
import com.galridex.support.TicketDescriptionAdapter;

import java.util.ArrayList;

public class SupportTicketCommentsAdapter extends RecyclerView.Adapter<SupportTicketCommentsAdapter.ViewHolder> {
    /**
     * Holds Comment objects, which are cast on each bind; it must be non-null because getItemCount
     * calls size() directly.
     */
    public ArrayList commentList;
    public Context mContext;


    public SupportTicketCommentsAdapter(Context context, ArrayList commentList) {
        this.commentList = commentList;
        mContext = context;


    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvComment, tvAuthor, tvTicketDate;
        public RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            tvAuthor = view.findViewById(R.id.tvAuthor);
            tvTicketDate = view.findViewById(R.id.tvTicketDate);
            tvComment = view.findViewById(R.id.tvComment);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_support_ticket_comment_row, parent, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Comment comment = (Comment) commentList.get(holder.getAdapterPosition());
        // A colon is appended so the author reads as a prefix to the comment text.
        holder.tvAuthor.setText(comment.getAuthor() + ":");
        holder.tvComment.setText(comment.getBody());
        holder.tvTicketDate.setText(comment.getDate());
        // Comments whose author is "You", in any letter case, get their author name coloured blue;
        // other authors keep the layout's colour.
        if (comment.getAuthor().equalsIgnoreCase("You")) {
            holder.tvAuthor.setTextColor(mContext.getResources().getColor(R.color.cool_blue));
        }
        // The nested list is built only when there is at least one attachment, with a new adapter
        // and layout manager on each bind; otherwise it is set to GONE so it takes no space in the
        // row.
        if (comment.getAttachments() != null && comment.getAttachments().size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            TicketDescriptionAdapter descriptionAdapter = new TicketDescriptionAdapter(mContext, comment.getAttachments());
            holder.recyclerView.setHasFixedSize(true);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setAdapter(descriptionAdapter);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return commentList.size();
    }
}
