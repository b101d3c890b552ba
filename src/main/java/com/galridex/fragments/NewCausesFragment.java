/*
 * Lists causes from the CAUSE_FETCH request in a themed ListView. onViewCreated calls fetchData,
 * which, when the network is up, asks for the donated-karma summary. Its callback shows the
 * absolute donated points in the host's contributed counter and keeps the description and
 * underlined action text, then calls fetchCauses on success or failure. The cause-list reply fills
 * arrCauses, sets the host's available points, and builds a NewCausesAdapter; a non-empty list
 * also sets the host's new-causes flag. Tapping a row opens CauseDescActivity, and the host must
 * be a KarmaActivity.
 */
package com.galridex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.activities.CauseDescActivity;
import com.galridex.activities.KarmaActivity;
import com.galridex.adapters.NewCausesAdapter;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.CauseFetchData;
import com.galridex.models.CauseFetchResponse;
import com.galridex.models.DonateKarmaData;
import com.galridex.models.DonateKarmaResponse;
import com.galridex.utils.UnitNumbers;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class NewCausesFragment extends Fragment implements AdapterView.OnItemClickListener, NetworkManager.RequestCallback, View.OnClickListener {
    public View rootView;
    public Context context;
    public NewCausesAdapter adapter;
    /**
     * Holds CauseFetchData rows, or one null placeholder after an empty successful reply; the
     * adapter receives this same list object.
     */
    public final ArrayList arrCauses = new ArrayList();
    public ListView listViewNewCauses;
    public LinearLayout loading;
    public String returnValue;
    public String contributedKarmaPointsResponse = "";
    /**
     * Kept so onDetach can cancel the cause-list call; it is null until fetchCauses sends one.
     */
    public Call callCauseFetch;
    public SpannableString learn_more_TXT;
    public String karma_desc_TXT;
    /**
     * Set from a 200 donated-karma reply and null otherwise, in which case onClick does nothing
     * and the adapter receives null.
     */
    public DonateKarmaData donateKarmaData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a ContextThemeWrapper styles the layout with
        // R.style.SocialStyledIndicators instead of the activity's own theme.
        rootView = LayoutInflater.from(new ContextThemeWrapper(getActivity(), R.style.SocialStyledIndicators)).inflate(R.layout.new_causes_layout, container, false);
        initializeControls(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This stops the pending cause-list reply from being handled once the fragment leaves its
        // activity.
        if (callCauseFetch != null) {
            callCauseFetch.cancel();
        }
        if (returnValue == null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    public final void initializeControls(View rootView) {
        try {
            context = getActivity();
            loading = (LinearLayout) rootView.findViewById(R.id.loading);
            listViewNewCauses = (ListView) rootView.findViewById(R.id.listViewNewCauses);
            listViewNewCauses.setOnItemClickListener(this);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        // A tap on the empty-list placeholder reads null here, and moveToDescription then does
        // nothing.
        CauseFetchData data = (CauseFetchData) arrCauses.get(position);
        moveToDescription(data);
    }

    public final void moveToDescription(CauseFetchData rowData) {
        if (rowData != null) {
            try {
                Intent i = new Intent(getActivity(), CauseDescActivity.class);
                i.putExtra("rowData", rowData);
                // Result code 999 goes to the host activity's onActivityResult because the
                // activity, not this fragment, starts the request.
                getActivity().startActivityForResult(i, 999);
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The "tab" value saved here is "NewCausesActivity".
        outState.putString("tab", "NewCausesActivity");
        super.onSaveInstanceState(outState);
    }

    public final void showErrorAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Unable to process your request at this moment. Please try after sometime.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchData();
    }

    public void fetchData() {


        // Without network, only the toast and hiding the spinner happen; no request is sent.
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            getContributedKarmaPoints();
        } else {
            CommonMethods.shortToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
            loading.setVisibility(View.GONE);
        }

    }

    public final void getContributedKarmaPoints() {

        // This request is chained before fetchCauses so the summary text is ready when the adapter
        // is built.
        NetworkManager.getInstance().request(context, REQUEST.DONATED_KARMA, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                DonateKarmaResponse res = (DonateKarmaResponse) response.body();
                if (res != null) {
                    try {
                        if (res.getCode() == 200) {
                            donateKarmaData = res.getData();

                            // An empty points string is read as "0" so parseLong does not throw;
                            // for example, "-200" is displayed as 200.
                            String karmaPoints = donateKarmaData.getDonatedKarmaPoints().equals("") ? "0" : donateKarmaData.getDonatedKarmaPoints();
                            karmaPoints = "" + Math.abs(Long.parseLong(karmaPoints));
                            ((KarmaActivity) getActivity()).txtContributed
                                    .setText(UnitNumbers.getDisplayNumbers(getActivity(), karmaPoints));
                            // The value saved under "donatekarma" is the raw server string, so
                            // "-200" is stored with its sign and "" stays empty.
                            karmaPoints = donateKarmaData.getDonatedKarmaPoints();
                            if (!TextUtils.isEmpty(donateKarmaData.getKarmaDescription())) {
                                karma_desc_TXT = donateKarmaData.getKarmaDescription();
                            }
                            if (!TextUtils.isEmpty(donateKarmaData.getActionText())) {
                                SpannableString spannableString = new SpannableString(donateKarmaData.getActionText());
                                spannableString.setSpan(new UnderlineSpan(), 0, donateKarmaData.getActionText().length(), 0);
                                learn_more_TXT = spannableString;
                            }
                            CommonMethods.saveStringPreferences(getActivity(), "donatekarma", karmaPoints);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
                // This runs after a null body or a caught exception too, and onFailure does the
                // same, so the cause list loads either way.
                fetchCauses();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                fetchCauses();
            }
        });
    }

    public final void fetchCauses() {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        // The spinner is shown before sending, and no request goes out if the fragment has no
        // activity.
        rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            callCauseFetch = NetworkManager.getInstance().request(getActivity().getApplicationContext(), map,
                    REQUEST.CAUSE_FETCH, this);
        }
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        // Replies that arrive after detach are ignored, so no view or host field is touched.
        if (isAdded()) {
            try {
                CauseFetchResponse res = (CauseFetchResponse) response.body();
                if (res != null) {
                    if (res.getCode().intValue() == 200) {
                        arrCauses.clear();
                        List<CauseFetchData> dataList = res.getData();
                        // An empty list skips the loop and falls through to the placeholder branch
                        // below, just as a null list does.
                        if (dataList != null) {
                            for (int i = 0; i < dataList.size(); i++) {
                                CauseFetchData rowData = dataList.get(i);
                                arrCauses.add(rowData);
                                // Every row overwrites the host's available value, so the last row
                                // decides it; for example, rows with -40 and then 15 leave "15",
                                // which is also saved under "karmaPoints".
                                String karmaPoints = "" + rowData.getUserKarmaPoint();
                                ((KarmaActivity) getActivity()).available = karmaPoints != null && !karmaPoints.equals("")
                                        ? "" + Math.abs(Long.parseLong(karmaPoints))
                                        : karmaPoints;
                                ((KarmaActivity) getActivity()).txtAvailable
                                        .setText(UnitNumbers.getDisplayNumbers(getActivity(), ((KarmaActivity) getActivity()).available));
                                CommonMethods.saveStringPreferences(getActivity(), "karmaPoints", ((KarmaActivity) getActivity()).available);
                            }
                        }

                        // The empty branch adds a null row so the adapter renders one card; only
                        // the non-empty branch calls setIsfirstTimeNewCauses(true).
                        if (arrCauses.isEmpty()) {
                            arrCauses.add(null);
                            adapter = new NewCausesAdapter(context, R.layout.new_cause_card_layout, arrCauses, getActivity(),
                                    ((KarmaActivity) getActivity()).isFirstTimeMyCauses(), learn_more_TXT, karma_desc_TXT, donateKarmaData);
                            listViewNewCauses.setAdapter(adapter);
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            listViewNewCauses.setVisibility(View.VISIBLE);
                        } else {
                            adapter = new NewCausesAdapter(context, R.layout.new_cause_card_layout, arrCauses, getActivity(),
                                    ((KarmaActivity) getActivity()).isFirstTimeMyCauses(), learn_more_TXT, karma_desc_TXT, donateKarmaData);
                            listViewNewCauses.setAdapter(adapter);
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            listViewNewCauses.setVisibility(View.VISIBLE);
                            ((KarmaActivity) getActivity()).setIsfirstTimeNewCauses(true);
                        }

                    } else {
                        showErrorAlert();
                    }
                } else {
                    showErrorAlert();
                }
            } catch (Exception e) {
                // A ClassCastException from a host that is not a KarmaActivity, or a
                // NumberFormatException from parseLong, ends up here and swaps the spinner for the
                // no-data view.
                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                rootView.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // Only the spinner and no-data view change here; the list keeps its previous adapter and
        // rows.
        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        rootView.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // FSN and FSSN must be numeric strings for Integer.parseInt, and FAI is serialized to JSON
        // with Gson before navigating.
        switch (v.getId()) {
            case R.id.learn_more_txt:
                if (donateKarmaData != null &&  donateKarmaData.getOnTap() != null){
                    AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(  donateKarmaData.getOnTap().getFSN()), Integer.parseInt(  donateKarmaData.getOnTap().getFSSN()), null, null, false,
                            new Gson().toJson(  donateKarmaData.getOnTap().getFAI()));
                }

                break;
        }
    }
}
