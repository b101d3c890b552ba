/*
 * Shows a row of reaction icons by mapping reaction ids 1 to 7 onto drawables. A total count,
 * mSize, is shown only beside the last icon and only when it is above one. Tapping an icon checks
 * for a network connection. If one is available, the listener receives the outer position given at
 * construction and the index of the tapped icon; otherwise a no-connection toast is shown.
 */
package com.galridex.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.Reactions;
import com.galridex.widgets.GalriDexTextView;

import java.util.ArrayList;

public class ChatReactionAdapter extends RecyclerView.Adapter<ChatReactionAdapter.FoodType> {
    public ArrayList results;
    public Context mContext;
    public ChatReactionAdapterListener mListener;
    /**
     * Outer index passed back unchanged as the first argument of emojiOnClick.
     */
    public int mPosition;
    /**
     * The count that is displayed; it is separate from results.size(), which only sets how many
     * icons appear.
     */
    public int mSize;
    public ChatReactionAdapter(int position, ArrayList results, ChatReactionAdapterListener mListener, int size , Context mContext) {
        this.mPosition =position;
        this.results = results;
        this.mListener = mListener;
        this.mSize = size;
        this.mContext= mContext;
    }

    @NonNull
    @Override
    public FoodType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_reaction_row, parent, false);
        return new FoodType(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FoodType holder, final int position) {
        final int pos = holder.getAdapterPosition();
        Reactions data;

        // Every element must be a Reactions, since the cast happens for each bound row.
        data = (Reactions) results.get(pos);


        // An id outside 1 to 7 sets no image in this chain.
        if (data.getReactionId() == 1) {
            holder.foodName.setImageResource(R.drawable.icon_like);
        }else if (data.getReactionId() == 2){
            holder.foodName.setImageResource(R.drawable.icon_heart);
        }else if (data.getReactionId() == 3){
            holder.foodName.setImageResource(R.drawable.icon_smile);
        }else if (data.getReactionId() == 4){
            holder.foodName.setImageResource(R.drawable.icon_excited);
        }else if (data.getReactionId() == 5){
            holder.foodName.setImageResource(R.drawable.icon_cry);
        }else if (data.getReactionId() == 6){
            holder.foodName.setImageResource(R.drawable.icon_welcome);
        }else if (data.getReactionId() == 7){
            holder.foodName.setImageResource(R.drawable.icon_clap);
        }


        // Example: with mSize 3 and two reactions, the second icon shows "3" and the first hides
        // its count; with mSize 1 every count is hidden. Each branch sets visibility explicitly
        // because holders are reused.
        if (mSize ==1){
            holder.count.setVisibility(View.GONE);
        }else if(pos==results.size()-1){
            holder.count.setText(""+mSize);
            holder.count.setVisibility(View.VISIBLE);
        }else {
            holder.count.setVisibility(View.GONE);
        }

        holder.foodNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click goes to the listener only when a network is available; otherwise the
                // user sees a toast and nothing is reported.
                if (CommonMethods.isNetworkAvailable(mContext))
                    mListener.emojiOnClick(mPosition,pos);
                else
                    CommonMethods.timeToast(mContext, mContext.getString(R.string.no_Internet_connection));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so results must be non-null for the adapter to be used.
        return results.size();
    }


    public class FoodType extends RecyclerView.ViewHolder {
        public final RelativeLayout foodNameLayout;
        public final ImageView foodName;
        public final GalriDexTextView count;

        public FoodType(@NonNull View itemView) {
            super(itemView);
            foodNameLayout =  itemView.findViewById(R.id.foodNameLayout);
            foodName =  itemView.findViewById(R.id.foodName);
            count =  itemView.findViewById(R.id.count);


        }
    }

    /**
     * Receives the outer position first and the tapped icon's index second.
     */
    public interface ChatReactionAdapterListener {
        void emojiOnClick(int position, int position2);
    }
}
