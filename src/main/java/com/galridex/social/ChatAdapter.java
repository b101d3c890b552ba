package com.galridex.social;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galridex.social.models.FriendsChatModel;

import java.util.ArrayList;

/**
 * The chat list: the user's messages on the right, the others' on the left, each with its text or
 * image and time. In a group ("clan") chat the sender's name is shown above the others' messages.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private final ArrayList<FriendsChatModel> messages;
    private final Activity activity;
    private final String chatType;

    public ChatAdapter(ArrayList<FriendsChatModel> messages, Activity activity, String chatType) {
        this.messages = messages;
        this.activity = activity;
        this.chatType = chatType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.GRAY);
        row.addView(name);
        TextView text = new TextView(parent.getContext());
        text.setPadding(padding, padding, padding, padding);
        text.setTextIsSelectable(true);
        row.addView(text);
        ImageView image = new ImageView(parent.getContext());
        image.setAdjustViewBounds(true);
        image.setMaxHeight((int) (200 * density));
        row.addView(image);
        TextView time = new TextView(parent.getContext());
        time.setTextColor(Color.GRAY);
        time.setTextSize(10);
        row.addView(time);
        return new ViewHolder(row, name, text, image, time);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FriendsChatModel message = messages.get(position);
        boolean fromUser = "user".equalsIgnoreCase(message.getSender());
        int gravity = fromUser ? Gravity.END : Gravity.START;
        ((LinearLayout) holder.itemView).setGravity(gravity);
        holder.text.setBackgroundColor(fromUser ? Color.parseColor("#DCF8C6") : Color.parseColor("#EEEEEE"));
        boolean showName = !fromUser && "clan".equalsIgnoreCase(chatType) && !TextUtils.isEmpty(message.getFirstName());
        holder.name.setVisibility(showName ? android.view.View.VISIBLE : android.view.View.GONE);
        holder.name.setText(message.getFirstName());
        if (!TextUtils.isEmpty(message.getImg())) {
            holder.text.setVisibility(android.view.View.GONE);
            holder.image.setVisibility(android.view.View.VISIBLE);
            Glide.with(activity).load(message.getImg()).into(holder.image);
        } else {
            holder.image.setVisibility(android.view.View.GONE);
            holder.text.setVisibility(android.view.View.VISIBLE);
            holder.text.setText(message.getTxt());
        }
        holder.time.setText(message.getCreatedTime());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView text;
        final ImageView image;
        final TextView time;

        ViewHolder(LinearLayout itemView, TextView name, TextView text, ImageView image, TextView time) {
            super(itemView);
            this.name = name;
            this.text = text;
            this.image = image;
            this.time = time;
        }
    }
}
