/*
 * Renders one pill-shaped button per ButtonsArray entry for a card. A button is clickable when its
 * OnTap is present and its navigation type is not "0". Its click posts a SAVE_FEEDBACK request
 * carrying this adapter's feedbackId, then starts ReminderNotificationActionActivity with the
 * tap's navigation data as extras. It then asks the listener to dismiss the owning card and sends
 * a tap analytics event. The buttonLayout string given at construction decides whether each button
 * fills the parent width or wraps its content.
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
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.BaseResponse;
import com.galridex.models.genericcomponents.ButtonsArray;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.galridex.remindernew.ReminderNotificationActionActivity;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class CloseableCardAdapter extends RecyclerView.Adapter<CloseableCardAdapter.FoodType>
{
    /**
     * Elements are cast to ButtonsArray on every bind and click, so the list must hold only
     * ButtonsArray objects.
     */
    private ArrayList results;
    private Context mContext;
    private String analyticsPrefix;
    private String screen;
    /**
     * The owning card and its position are not drawn; they are handed back to the listener on
     * dismiss and put into the tap analytics event.
     */
    private Card card;
    private int cardPosition;
    private String buttonLayout;
    /**
     * Sent unchanged as the feedbackId query parameter of every button's SAVE_FEEDBACK request.
     */
    private Integer feedbackId;
    private Integer cardFlag;
    private GenericFoodStoreCardAdapter.GenericFoodStoreListener mListener;


    public CloseableCardAdapter(Context context,ArrayList arrayList, Card card, int cardPosition, String analyticsPrefix, String screen,
                                String buttonLayout, GenericFoodStoreCardAdapter.GenericFoodStoreListener listener, Integer feedbackId, Integer cardFlag)
    {
        results = arrayList;
        mContext = context;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.card = card;
        this.cardPosition = cardPosition;
        this.buttonLayout = buttonLayout;
        this.feedbackId = feedbackId;
        this.cardFlag = cardFlag;
        mListener = listener;

    }

    @NonNull
    @Override
    public FoodType onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.close_button_row, parent, false);
        // Only the exact, case-sensitive string "Vertical" gives full-width buttons; any other
        // value, such as "vertical" or "Horizontal", gives wrap-content width.
        if(buttonLayout.equals("Vertical")){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
        }
        return new FoodType(v);
    }

    @Override
    public void onBindViewHolder(FoodType holder, int position)
    {
        // Captured as a final local so the click lambda below indexes the same list entry that was
        // bound here.
        final int adapterPosition = holder.getAdapterPosition();
        holder.firstButton.setText(((ButtonsArray) this.results.get(adapterPosition)).getButtonTitle());
        GradientDrawable gradientDrawableFirst = new GradientDrawable();
        gradientDrawableFirst.setCornerRadius(60.0f);
        // Both colour strings go through Color.parseColor, so they must be in a form it accepts
        // such as "#RRGGBB"; a malformed value throws during binding.
        gradientDrawableFirst.setColor(Color.parseColor(((ButtonsArray) this.results.get(adapterPosition)).getButtonBackgroundColor()));
        holder.firstButton.setBackground(gradientDrawableFirst);
        holder.firstButton.setTextColor(Color.parseColor(((ButtonsArray) this.results.get(adapterPosition)).getTextColor()));

        // A null navigation type still counts as clickable, because only the literal "0" is
        // excluded, and it is later sent as action 0.
        if (((ButtonsArray) this.results.get(adapterPosition)).getOnTap() != null && !"0".equals(((ButtonsArray) this.results.get(adapterPosition)).getOnTap().getNavigationType()))
        {
            holder.firstButton.setOnClickListener((view) -> {
                OnTap onTap = ((ButtonsArray)this.results.get(adapterPosition)).getOnTap();
                // The feedback request is issued first, and neither of its callbacks affects what
                // follows, so navigation and dismissal go ahead whatever the server returns.
                this.submitButtonApiCall(onTap);
                String onTapScreenNumber = onTap.getFSN();
                String subScreenNumber = onTap.getFSSN();
                // Gson serialises a null FAI as the string "null", so extraParam is always set.
                String fai = (new Gson()).toJson(onTap.getFAI());
                Intent clickActionIntent = new Intent(this.mContext, ReminderNotificationActionActivity.class);
                // Numeric extras go through parseInt, so a missing or non-numeric navigation type,
                // screen number or sub-screen number is sent as 0 rather than throwing.
                clickActionIntent.putExtra("action", parseInt(onTap.getNavigationType()));
                if (onTap.getFAI() != null && !TextUtils.isEmpty(onTap.getFAI().getApiId())) {
                    clickActionIntent.putExtra("actionURL", onTap.getFAI().getApiId());
                }

                clickActionIntent.putExtra("extraParam", fai);
                clickActionIntent.putExtra("screenNumber", parseInt(onTapScreenNumber));
                clickActionIntent.putExtra("subScreenNumber", parseInt(subScreenNumber));
                clickActionIntent.putExtra("notiId", 0);
                clickActionIntent.putExtra("isNotification", false);
                clickActionIntent.putExtra("isFromGenericCard", true);
                this.mContext.startActivity(clickActionIntent);

                mListener.dismissCard(this.card);
                if("24".equalsIgnoreCase(onTap.getNavigationType()))
                {
                    CommonSharedPreferences.setFoodConversion(mContext.getApplicationContext(), AnalyticsConstants.LifestyleTasksLogFood);
                }
                //Clever Tap Event
                CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, card.getKeyword(), ((ButtonsArray) results.get(adapterPosition)).getButtonTitle(), "", "", cardPosition, card.getCardType(), card.getItemType(), "", "Tap", -1, ((ButtonsArray) results.get(adapterPosition)).getAnalyticsItems(), null);
            });
        }
        else
        {
            // Holders are recycled, so the listener is cleared here; otherwise a non-clickable
            // button could keep the handler bound for an earlier row.
            holder.firstButton.setOnClickListener(null);
        }
    }


    private void submitButtonApiCall(OnTap onTap)
    {

        final FAI fai2 = onTap.getFAI();
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("feedbackId", feedbackId);
        try {
            // If the tap carries no FAI, getSInfo throws a NullPointerException that is caught and
            // printed, so the request still goes out with only feedbackId added.
            params.put("fai", new Gson().toJson(fai2.getSInfo()));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        NetworkManager.getInstance().request(mContext, params, REQUEST.SAVE_FEEDBACK, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null && baseResponse.getCode() == 200 && baseResponse.getData() != null && !TextUtils.isEmpty(baseResponse.getData().getMessage())) {
                }
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
            }

        });

    }
    @Override
    public int getItemCount()
    {
        // A null list yields zero rows instead of throwing.
        return results != null ? results.size() : 0;
    }

    /**
     * Parses leniently: "12" gives 12, while null, "", "abc" or "12 " make Integer.parseInt throw,
     * and the method then prints the trace and returns 0.
     */
    public static int parseInt(String a)
    {
        int m;
        try
        {
            m = Integer.parseInt(a);
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
            m = 0;
        }

        return m;
    }
    public class FoodType extends RecyclerView.ViewHolder
    {
        TextView firstButton;
        FoodType(final View v)
        {
            super(v);
            firstButton = v.findViewById(R.id.firstButton);

        }
    }
}
