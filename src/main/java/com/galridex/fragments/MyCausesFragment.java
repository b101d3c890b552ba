/*
 * Lists the causes returned by the CAUSE_USER_CAUSE request, after loading them in two chained
 * requests. onViewCreated calls fetchData, which, when the network is up, asks for the
 * donated-karma summary. That callback updates the host's contributed counter and keeps the
 * description and underlined action text, then calls fetchCauses whether it succeeded or failed.
 * The cause-list reply fills arrCauses, updates the host's available points, stores points and
 * cause ids in preferences, and builds a MyCausesAdapter from the list plus the summary fields
 * kept earlier. Row taps open CauseDescActivity, and the host must be a KarmaActivity because the
 * callbacks cast to it.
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

import androidx.fragment.app.Fragment;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.activities.CauseDescActivity;
import com.galridex.activities.KarmaActivity;
import com.galridex.adapters.MyCausesAdapter;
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

public class MyCausesFragment extends Fragment implements AdapterView.OnItemClickListener, NetworkManager.RequestCallback, View.OnClickListener {
    public View rootView;
    public Context context;
    /**
     * Handle of the in-flight cause-list request, kept so onDetach can cancel it; it stays null if
     * fetchCauses ran while the fragment had no activity.
     */
    public Call callCauseFetch;
    public MyCausesAdapter adapter;
    /**
     * Raw list of CauseFetchData rows that the adapter receives as the same object; after a
     * successful reply with no rows it holds exactly one null entry so the list still shows one
     * card.
     */
    public final ArrayList arrCauses = new ArrayList();
    public ListView listViewNewCauses;
    /**
     * Set true only after a successful cause-list reply has been applied, and read by
     * setUserVisibleHint.
     */
    public boolean isOnViewCreated;
    public LinearLayout loading;
    public String returnValue;
    public String contributedKarmaPointsResponse = "";
    /**
     * Summary from the donated-karma reply; it stays null if that request failed or returned a
     * non-200 code, and is then passed to the adapter as null.
     */
    public DonateKarmaData donateKarmaData;
    /**
     * Action text underlined over its full length, or null when the summary had none.
     */
    public SpannableString learn_more_TXT;
    public String karma_desc_TXT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_causes_layout, container, false);
        initializeControls(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (callCauseFetch != null) {
            callCauseFetch.cancel();
        }
        if (returnValue == null) {
            loading.setVisibility(View.GONE);
        }
    }

    public final void initializeControls(View rootView) {
        try {
            context = getActivity();
            listViewNewCauses = (ListView) rootView.findViewById(R.id.listViewNewCauses);
            loading = (LinearLayout) rootView.findViewById(R.id.loading);
            listViewNewCauses.setOnItemClickListener(this);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
        // The position indexes arrCauses directly, so a tap on the empty-list placeholder yields
        // null, which moveToDescription ignores.
        CauseFetchData data = (CauseFetchData) arrCauses.get(position);
        moveToDescription(data);
    }

    public final void moveToDescription(CauseFetchData rowData) {
        if (rowData != null) {
            try {
                // The row travels as the "rowData" extra; because the activity starts the request,
                // result code 999 comes back to the activity's onActivityResult, not to this
                // fragment.
                Intent i = new Intent(getActivity(), CauseDescActivity.class);
                i.putExtra("rowData", rowData);
                getActivity().startActivityForResult(i, 999);
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records which tab was showing under the "tab" key.
        outState.putString("tab", "MyCausesFragment");
        super.onSaveInstanceState(outState);
    }

    public final void showInvalidCauseIdAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The dialog cannot be cancelled, so the user must press OK to close it.
            builder.setCancelable(false);
            builder.setMessage("This Karma cause is not available at this time.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && arrCauses.size() < 0 && isOnViewCreated) {
            showInvalidCauseIdAlert();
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
        // With no network, only the toast appears and neither request is sent, so the list stays
        // empty.
        if (CommonMethods.isNetworkAvailable(getActivity())) {
            getContributedKarmaPoints();
        } else {
            loading.setVisibility(View.GONE);
            CommonMethods.shortToast(getActivity(), getResources().getString(R.string.no_Internet_connection));
        }
    }

    public final void getContributedKarmaPoints() {

        // This request runs first so the summary fields are already set when fetchCauses builds
        // the adapter from them.
        NetworkManager.getInstance().request(context, REQUEST.DONATED_KARMA, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                DonateKarmaResponse res = (DonateKarmaResponse) response.body();
                if (res != null) {
                    try {
                        if (res.getCode() == 200) {
                            // The contributed counter shows the raw donated value formatted by
                            // UnitNumbers, and the same raw string is saved under "donatekarma".
                            donateKarmaData= res.getData();
                            ((KarmaActivity) getActivity()).txtContributed
                                    .setText(UnitNumbers.getDisplayNumbers(getActivity(), donateKarmaData.getDonatedKarmaPoints()));
                            String karmaPoints = donateKarmaData.getDonatedKarmaPoints();

                            // The description and action text keep their previous values when the
                            // reply leaves them empty.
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
                // This line is reached after a null body or a caught exception too, and onFailure
                // also calls fetchCauses, so the cause list loads whichever callback fires.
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
        // The spinner is shown before sending, and the request goes out only while getActivity is
        // non-null.
        rootView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            callCauseFetch = NetworkManager.getInstance().request(getActivity().getApplicationContext(), map,
                    REQUEST.CAUSE_USER_CAUSE, this);
        }
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        // Replies that arrive after the fragment is detached are dropped without touching any
        // view.
        if (isAdded()) {
            try {
                CauseFetchResponse res = (CauseFetchResponse) response.body();
                if (res != null) {
                    if (res.getCode().intValue() == 200) {
                        List<CauseFetchData> dataList = res.getData();
                        arrCauses.clear();
                        // Each id is wrapped in commas, so ids 5 and 9 give ",5,,9,". This string
                        // is saved under "myCauses" only when at least one row came back.
                        StringBuilder causeIds = new StringBuilder();
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                CauseFetchData rowData = dataList.get(i);
                                causeIds.append(",");
                                causeIds.append(rowData.getCausesId());
                                causeIds.append(",");
                                arrCauses.add(rowData);
                                // Each row overwrites the host's available value, so the last row
                                // wins. Math.abs drops a sign, so "-120" becomes "120", and a
                                // non-numeric value makes parseLong throw into the catch below.
                                String karmaPoints =  "" + rowData.getUserKarmaPoint();
                                ((KarmaActivity) getActivity()).available = karmaPoints != null && !karmaPoints.equals("")
                                        ? "" + Math.abs(Long.parseLong(karmaPoints))
                                        : karmaPoints;
                                ((KarmaActivity) getActivity()).txtAvailable
                                        .setText(UnitNumbers.getDisplayNumbers(getActivity(), ((KarmaActivity) getActivity()).available));
                                CommonMethods.saveStringPreferences(getActivity(), "karmaPoints", ((KarmaActivity) getActivity()).available);
                            }
                            CommonMethods.saveStringPreferences(getActivity(), "myCauses", causeIds.toString());
                        }
                        isOnViewCreated = true;
                        // Both branches build the same adapter and show the list; the empty branch
                        // first adds a null placeholder so one row is rendered.
                        if (arrCauses.isEmpty() || arrCauses.size()==0) {
                            arrCauses.add(null);
                            adapter = new MyCausesAdapter(context, R.layout.new_cause_card_layout, arrCauses, getActivity(),
                                    ((KarmaActivity) getActivity()).isFirstTimeMyCauses(), learn_more_TXT, karma_desc_TXT, donateKarmaData);
                            listViewNewCauses.setAdapter(adapter);
                            rootView.findViewById(R.id.nodata).setVisibility(View.GONE);
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            listViewNewCauses.setVisibility(View.VISIBLE);
                        } else {
                            adapter = new MyCausesAdapter(context, R.layout.new_cause_card_layout, arrCauses, getActivity(),
                                    ((KarmaActivity) getActivity()).isFirstTimeMyCauses(), learn_more_TXT, karma_desc_TXT, donateKarmaData);
                            listViewNewCauses.setAdapter(adapter);
                            rootView.findViewById(R.id.nodata).setVisibility(View.GONE);
                            rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                            listViewNewCauses.setVisibility(View.VISIBLE);
                        }

                    } else {
                        showErrorAlert();
                    }
                } else {
                    showErrorAlert();
                }
            } catch (Exception e) {
                // Any exception here, such as a ClassCastException when the host is not a
                // KarmaActivity or a failed parseLong, hides the spinner and shows the no-data
                // view.
                rootView.findViewById(R.id.loading).setVisibility(View.GONE);
                rootView.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // Only the spinner and no-data view change here; arrCauses and the adapter keep whatever
        // they held before.
        rootView.findViewById(R.id.loading).setVisibility(View.GONE);
        rootView.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only learn_more_txt is handled. Its FSN and FSSN strings go through Integer.parseInt,
        // which throws on non-numeric text, and FAI is passed on as JSON built by Gson.
        switch (v.getId()) {
            case R.id.learn_more_txt:
                if (donateKarmaData.getOnTap() != null) {
                    AppNavigation.getAppNavigationScreen(getActivity(), true, Integer.parseInt(donateKarmaData.getOnTap().getFSN()), Integer.parseInt(donateKarmaData.getOnTap().getFSSN()), null, null, false, new Gson().toJson(donateKarmaData.getOnTap().getFAI()));
                }
                break;
        }
    }

}
