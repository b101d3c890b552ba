/*
 * Renders a card's action buttons, styling each from its ButtonsArray entry with a rounded
 * background and text and background colors parsed from strings. When an entry has a tap
 * descriptor whose navigation type is not "0", tapping the button starts
 * ReminderNotificationActionActivity. The Intent carries the navigation type, screen and
 * sub-screen numbers (each run through parseInt) and the tap's extra data serialized with Gson.
 * The tap is then recorded as an analytics event that uses the card's keyword, type and position.
 * The buttonLayout string decides whether each button spans the full width or is sized to its
 * title.
 */
package com.galridex.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.ButtonsArray;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.OnTap;
import com.galridex.remindernew.ReminderNotificationActionActivity;

import java.util.ArrayList;

/**
 * Adapter whose rows are single buttons; the click path reads the card and analytics fields
 * captured at construction.
 */
public class ActionButtonCardAdapter extends RecyclerView.Adapter<ActionButtonCardAdapter.FoodType> {
    /**
     * Elements are cast to ButtonsArray when bound and clicked, so every element must be one; a
     * null list yields zero rows.
     */
    public ArrayList results;
    public Context mContext;
    public String screen, analyticsPrefix;
    public GenericFoodStoreCardAdapter.GenericFoodStoreListener mListener;
    public int cardPosition;
    public Card card;
    /**
     * Compared with equals on "Vertical" for every row created, so it must not be null.
     */
    public String buttonLayout;

    public ActionButtonCardAdapter(Context mContext, ArrayList results, Card card, int cardPosition,
                                   String analyticsPrefix, String screen, String buttonLayout, GenericFoodStoreCardAdapter.GenericFoodStoreListener listener, Integer requestCode) {
        this.results = results;
        this.mContext = mContext;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.card = card;
        this.cardPosition = cardPosition;
        this.buttonLayout = buttonLayout;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public FoodType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_button_row_layout, parent, false);

        // "Vertical" gives each button the full parent width; any other value wraps width to the
        // button's content.
        if (buttonLayout.equals("Vertical")) {
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return new FoodType(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FoodType holder, final int position) {
        final int pos = holder.getAdapterPosition();

        holder.firstButton.setText(((ButtonsArray) results.get(pos)).getButtonTitle());
        GradientDrawable primaryDrawable = new GradientDrawable();
        primaryDrawable.setCornerRadius(60f);  // 60f is corner of the buttons
        // Color.parseColor throws on an unrecognized string, so the color fields must hold a form
        // such as "#RRGGBB" or "#AARRGGBB".
        primaryDrawable.setColor(Color.parseColor(((ButtonsArray) results.get(pos)).getButtonBackgroundColor()));
        holder.firstButton.setBackground(primaryDrawable);
        holder.firstButton.setTextColor(Color.parseColor(((ButtonsArray) results.get(pos)).getTextColor()));


        // A null navigation type passes this check, because only the literal "0" disables the tap;
        // parseInt then turns that null into action 0.
        if (((ButtonsArray) results.get(pos)).getOnTap() != null && !"0".equals(((ButtonsArray) results.get(pos)).getOnTap().getNavigationType())) {

            holder.firstButton.setOnClickListener(view -> {
                OnTap onTap = ((ButtonsArray) results.get(pos)).getOnTap();
                String fsn = onTap.getFSN();
                String fssn = onTap.getFSSN();
                // Gson writes a null FAI as the text "null", so extraParam is always present on
                // the Intent.
                String extraParam = new Gson().toJson(onTap.getFAI());

                Intent intent = new Intent(mContext, ReminderNotificationActionActivity.class);
                intent.putExtra("action", parseInt(onTap.getNavigationType()));
                // actionURL is added only when FAI exists and its api id is non-empty; otherwise
                // the extra is absent.
                if (onTap.getFAI() != null && !TextUtils.isEmpty(onTap.getFAI().getApiId()))
                    intent.putExtra("actionURL", onTap.getFAI().getApiId());
                intent.putExtra("extraParam", extraParam);
                // A missing or non-numeric screen number becomes 0 here rather than failing the
                // click.
                intent.putExtra("screenNumber", parseInt(fsn));
                intent.putExtra("subScreenNumber", parseInt(fssn));
                intent.putExtra("notiId", 0);
                intent.putExtra("isNotification", false);
                intent.putExtra("isFromGenericCard", true);
                mContext.startActivity(intent);
                // The analytics event is sent after the activity is started, using the same button
                // title shown on the row.
                CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, card.getKeyword(), ((ButtonsArray) results.get(pos)).getButtonTitle(), "", "", cardPosition, card.getCardType(), card.getItemType(), "", "Tap", -1, ((ButtonsArray) results.get(pos)).getAnalyticsItems(), null);


            });
        } else {
            // Clears any listener left on a recycled holder, so a button without navigation does
            // nothing when tapped.
            holder.firstButton.setOnClickListener(null);
        }
    }

    /**
     * Returns the parsed value or 0 on any exception, logging it first; for example "12" gives 12,
     * while "abc" or null gives 0.
     */
    public static int parseInt(String data) {
        try {
            return Integer.parseInt(data);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        if (results != null)
            return results.size();
        else
            return 0;
    }


    /**
     * Holds only the button's text view, which is styled and wired in onBindViewHolder.
     */
    public class FoodType extends RecyclerView.ViewHolder {
        public TextView firstButton;

        public FoodType(@NonNull View itemView) {
            super(itemView);
            firstButton = itemView.findViewById(R.id.firstButton);
        }
    }
}
