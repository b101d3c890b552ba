/*
 * Shows up to two policy-discount cards, loaded from the network or, when offline, from a JSON
 * copy saved in preferences under "API_POLICY_DISCOUNT". onCreateView inflates the layout into the
 * shared `view` field, starts fetchAchievements, and wires the button that opens the health score
 * details activity. The offline and online paths both pass data to setData only when the decoded
 * response code is 200. setData fills the first card from element 0 and the second from element 1
 * of the save-card list, and tints each card's background. Because setData reads `view`, the fetch
 * has to start after inflation, which is the order onCreateView uses.
 */
package com.galridex.healthscore.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.healthscore.activities.GalriDexHealthScoreDetailsActivity;
import com.galridex.models.maxbupa.MaxbupaPolicyDiscountResponse;
import com.galridex.models.maxbupa.PolicyDiscountData;
import com.network.NetworkManager;
import com.network.REQUEST;

import retrofit2.Response;

public class DiscountFragment extends Fragment {
    public static String TAG = "PolicyDiscount";
    /**
     * Root of the inflated layout. setData looks up every card widget inside it, so it is null
     * until onCreateView has assigned it.
     */
    public View view;

    public DiscountFragment() {
        // Required empty public constructor
    }

    public static DiscountFragment newInstance() {
        return new DiscountFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Offline, the cached JSON is decoded on the spot and shown at once, and no request is made.
     * Online, the answer arrives later in the callback and is saved before it is shown.
     */
    public final void fetchAchievements() {
        if (!CommonMethods.isNetworkAvailable(getContext())) {
            String json = (String) CommonMethods.getPreferences(getActivity(), "API_POLICY_DISCOUNT", 2);
            // An empty or absent cache leaves the screen as it was inflated.
            if (!TextUtils.isEmpty(json)) {
                MaxbupaPolicyDiscountResponse response = new Gson().fromJson(json, MaxbupaPolicyDiscountResponse.class);
                if (response.getCode() == 200) {
                    setData(response.getData());
                }
            }
            return;
        }

        NetworkManager.getInstance().request(getContext(), REQUEST.POLICY_DISCOUNT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST apiName, Response response) {
                // A screen left before the answer came has no activity to save it with or view to
                // show it in.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                MaxbupaPolicyDiscountResponse discountResponse = (MaxbupaPolicyDiscountResponse) response.body();
                // The body is saved before its code is checked, so the cache holds this answer
                // whatever its code. A later offline start skips it through the same 200 check.
                CommonMethods.saveStringPreferences(getActivity(), "API_POLICY_DISCOUNT", new Gson().toJson(discountResponse, MaxbupaPolicyDiscountResponse.class));
                if (discountResponse.getCode() == 200) {
                    setData(discountResponse.getData());
                }

            }

            @Override
            public void onFailure(REQUEST apiName, Response response) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.maxbupa_discount_fragment, container, false);
        // This call comes after `view` is assigned because setData, reached from either path,
        // reads it.
        fetchAchievements();
        view.findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getContext(), GalriDexHealthScoreDetailsActivity.class);
                startActivity(mainIntent);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing on null data or an empty save-card list. Otherwise it makes the root visible
     * and fills the card layouts by list position. Entries after index 1 are ignored.
     */
    public final void setData(PolicyDiscountData discountData) {
        if (discountData != null && discountData.getSaveCard().size() > 0) {
            view.setVisibility(View.VISIBLE);
            View lytCanSave = view.findViewById(R.id.lytCanSave);
            View lytSavedDays = view.findViewById(R.id.lytSaved);
            if (discountData.getSaveCard().size() > 0) {
                TextView txtDescription = view.findViewById(R.id.txtDescription1);
                TextView txtAmount1 = view.findViewById(R.id.txtAmount1);
                // Builds HTML as text1, then the value in bold #5480c1 with a space on each side,
                // then text2. For example, "Save", "10%" and "more" render "Save 10% more" with
                // "10%" highlighted. The bare value also goes into txtAmount1.
                txtDescription.setText(Html.fromHtml(discountData.getSaveCard().get(0).getText1() + "<b><font color='#5480c1'> " + discountData.getSaveCard().get(0).getValue() + " </font></b>" + discountData.getSaveCard().get(0).getText2()));
                txtAmount1.setText(discountData.getSaveCard().get(0).getValue());
                setBackgroundColor(lytCanSave, discountData.getSaveCard().get(0).getBgColor());

            } else {
                lytCanSave.setVisibility(View.GONE);
            }

            // With exactly one card, the second layout is hidden.
            if (discountData.getSaveCard().size() > 1) {
                TextView txtDescription = view.findViewById(R.id.txtDescription2);
                TextView txtAmount2 = view.findViewById(R.id.txtAmount2);
                txtAmount2.setText(discountData.getSaveCard().get(1).getValue());
                txtDescription.setText(Html.fromHtml(discountData.getSaveCard().get(1).getText1() + "<b><font color='#5480c1'> " + discountData.getSaveCard().get(1).getValue() + " </font></b>" + discountData.getSaveCard().get(1).getText2()));
                setBackgroundColor(lytSavedDays, discountData.getSaveCard().get(1).getBgColor());

            } else {
                lytSavedDays.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recolors the view's existing background in place, so each card's layout needs a
     * GradientDrawable background for the cast to hold. Color.parseColor accepts strings such as
     * "#RRGGBB" and throws IllegalArgumentException on text it cannot parse.
     */
    public final void setBackgroundColor(View view, String color) {
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(Color.parseColor(color));
    }

}
