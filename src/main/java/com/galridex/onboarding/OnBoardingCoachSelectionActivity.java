/*
 * Lets the user pick coaches from a horizontal strip of streamer profiles already chosen and a
 * vertical list of all streamers. Both lists can be seeded from intent extras and are then filled
 * page by page through the FETCH_STREAMERS request as the user scrolls to the end. The shared
 * selectedStreamers list holds the choices: both adapters get it, and the add and remove callbacks
 * keep it, each profile's selected flag and both adapters in step. The bottom button and back
 * press either hand that list back to the caller with result code 2 or, when the intent has
 * "from_where", send the chosen profile ids to FOLLOW_STREAMERS_ONBOARDING. initViews must run
 * before setupLists and initListeners because both use the views it finds.
 */
package com.galridex.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.FetchStreamerProfileData;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchStreamersData;
import com.galridex.models.FetchStreamersResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 *  This will load a list of available streamers.
 * <p/>
 * Provide the list of already selected streamers to automatically mark them selected.
 */
public class OnBoardingCoachSelectionActivity extends ToolbarActivityNew implements AllStreamersAdapter.AllStreamersAdapterListener, SelectedStreamersCoachListAdapter.SelectedStreamersAdapterListener, ToolbarActivityNew.OnToolbarNavigation {

    public static final String TAG = "OnBoardingCoachSelectionActivity";
    public RecyclerView selectedStreamersList;
    public RecyclerView allCoachesList;
    public TextView selectedCoachesCardTitle;
    public TextView title;
    public TextView selectedCoachesCardText;
    public TextView txtnotSelectedButtonText;
    public TextView bottomButtonText;
    public ArrayList<FetchStreamerProfileData> allStreamers = new ArrayList<>();
    public ArrayList<FetchStreamerProfileData> selectedStreamers;
    /**
     * Pagination value for the next fetch: onCreate sets it to 0 when no list came in, and after
     * each successful page it takes the server's getPagination() value.
     */
    public int page = 1;
    /**
     * True from the start of a fetch until its callback runs, so the scroll listener does not
     * start a second request while one is pending.
     */
    public boolean isDataLoading;
    public String lblSelectedCoachesCardTitle = "", lblSelectedCoachesCardText = "", lblnotSelectedButtonText = "", lblbottomButtonText = "";
    public FrameLayout layoutLoader;
    public ProgressBar progressBar;
    /**
     * Reused buffer that is cleared and refilled from selectedStreamers each time the bottom
     * button sends the follow request.
     */
    public ArrayList<String> selectedProfileIds;
    /**
     * When the intent sets it, back press only finishes, with no result and no exit dialog.
     */
    public boolean disableBack;
    /**
     * Set when the intent has "from_where". It removes toolbar navigation, makes the bottom button
     * call the server instead of returning a result, and makes back show the exit dialog.
     */
    public boolean isFromNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_coach_selection);
        Bundle bundle = getIntent().getExtras();

        // The toolbar is set again below depending on "from_where", so that later call decides the
        // final navigation type.
        setToolbar(NAVTYPE.BACK, "");
        setToolbarColor("#00000000");
        setNavigationListener(this);
        // The bundle null check guards containsKey. The flag then stays false unless the extra is
        // present.
        if (bundle != null && bundle.containsKey("disableBack")) {
            disableBack = getIntent().getBooleanExtra("disableBack", false);
        }
        if(getIntent()!=null && getIntent().hasExtra("from_where")){
            isFromNavigation = true;
            setToolbar(NAVTYPE.NONE, "");
        }else{
            setToolbar(NAVTYPE.BACK, "");
        }

        initViews();
        setupLists();
        initListeners();

        //fetch latest coaches
        if (allStreamers.size() == 0) {
            // allStreamers is only empty here when no "alllist" extra was given or it was empty.
            // Page 0 also makes fetchCoachSelectionData leave out firstSelectedStreamers on this
            // first request.
            page = 0;
            fetchCoachSelectionData(page);
        }

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this,0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("OB_VideoCoachSelection", "", "Onboarding"));
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this,"OB_VideoCoachSelection","Onboarding");
    }

    public final void initListeners() {
        bottomButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same result as onBackPressed: the current selection under "result" with result
                // code 2.
                if (!isFromNavigation) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", selectedStreamers);
                    setResult(2, returnIntent);
                    finish();
                }else {

                    if (CommonMethods.isNetworkAvailable(OnBoardingCoachSelectionActivity.this)) {
                        // Translucent overlay and spinner cover the screen while the follow
                        // request runs. onSuccess hides the overlay, and onFailure hides only the
                        // spinner.
                        layoutLoader.setBackgroundColor(ContextCompat.getColor(OnBoardingCoachSelectionActivity.this, R.color.translucent));
                        progressBar.setVisibility(View.VISIBLE);
                        layoutLoader.setVisibility(View.VISIBLE);

                        NetworkManager networkManager = NetworkManager.getInstance();
                        Map<String, Object> params = networkManager.getRequestQueryMap();

                        if(selectedProfileIds == null){
                            selectedProfileIds = new ArrayList<>();
                        }

                        // Cleared before refilling so ids from an earlier tap are not sent again.
                        selectedProfileIds.clear();
                        for(FetchStreamerProfileData streamer : selectedStreamers){
                            selectedProfileIds.add(streamer.getProfileId()+"");
                        }

                        // Example: profiles with ids 12 and 7 are sent as "12,7". With nothing
                        // selected, the joined string is empty.
                        params.put("profileIds", TextUtils.join(",",selectedProfileIds));

                        networkManager.request(getApplicationContext(), params, REQUEST.FOLLOW_STREAMERS_ONBOARDING, new NetworkManager.RequestCallback() {

                            @Override
                            public void onSuccess(REQUEST request, Response object) {
                                BaseResponse baseResponse = (BaseResponse) object.body();

                                //new users continue through OnBoardingNavigation, others just close this screen
                                if (baseResponse.getCode() == 200) {
                                    // Both preference values are cast to boolean. If either is
                                    // set, the screen just closes; otherwise OnBoardingNavigation
                                    // is told this step finished.
                                    boolean isUserStatusActive = (boolean) CommonMethods.getPreferences(getApplicationContext(), "userStatusActive",0);
                                    boolean homeScreenShown = (boolean) CommonMethods.getPreferences(OnBoardingCoachSelectionActivity.this, "key_home_screen", 0);
                                    if(isUserStatusActive || homeScreenShown){
                                        finish();
                                    }else {
                                        OnBoardingNavigation.finishWithResultOk(OnBoardingCoachSelectionActivity.this);
                                    }
                                }
                                // Hidden whatever the code is, so for a non-200 reply the screen
                                // stays open with the loader gone.
                                layoutLoader.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(REQUEST request, Response object) {

                                progressBar.setVisibility(View.GONE);
                                CommonMethods.shortToast(OnBoardingCoachSelectionActivity.this, "Please try again later");
                            }
                        });

                    } else {
                        CommonMethods.timeToast(OnBoardingCoachSelectionActivity.this, getResources().getString(R.string.no_Internet_connection));
                    }
                }
            }
        });
    }

    public final void initViews() {

        title = (TextView) findViewById(R.id.tv_title);
        selectedCoachesCardTitle = (TextView) findViewById(R.id.selectedCoachesCardTitle);
        selectedCoachesCardText = (TextView) findViewById(R.id.selectedCoachesCardText);
        txtnotSelectedButtonText = (TextView) findViewById(R.id.txtnotSelectedButtonText);
        bottomButtonText = (TextView) findViewById(R.id.bottomButtonText);
        selectedStreamersList = (RecyclerView) findViewById(R.id.selectedCoachesList);
        allCoachesList = (RecyclerView) findViewById(R.id.allCoachesList);
        layoutLoader = (FrameLayout) findViewById(R.id.layout_loader);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Manage the list setup
     */
    public final void setupLists() {
        // Final so the scroll listener below can capture it.
        final RecyclerView.LayoutManager mLayoutManager;

        selectedStreamersList.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(OnBoardingCoachSelectionActivity.this, LinearLayoutManager.HORIZONTAL, false);
        selectedStreamersList.setLayoutManager(layoutManager);

        // Starts empty so the adapters never get a null list when there is no "selectedlist".
        // getExtras() is dereferenced without a check, so the intent must carry extras.
        selectedStreamers = new ArrayList();
        ArrayList<FetchStreamerProfileData> selectedlist = getIntent().getExtras().getParcelableArrayList("selectedlist");
        if (selectedlist != null) {
            // The card title and text labels are only read when a selected list was passed.
            selectedStreamers = getIntent().getExtras().getParcelableArrayList("selectedlist");
            lblSelectedCoachesCardTitle = getIntent().getExtras().getString("selectedCoachesCardTitle");
            lblSelectedCoachesCardText = getIntent().getExtras().getString("selectedCoachesCardText");
        }

        selectedlist = getIntent().getExtras().getParcelableArrayList("alllist");
        if (selectedlist != null) {
            // Replaces the empty default. Without "alllist", allStreamers stays empty and onCreate
            // starts the first fetch.
            allStreamers = getIntent().getExtras().getParcelableArrayList("alllist");
            lblnotSelectedButtonText = getIntent().getExtras().getString("notSelectedButtonText");
            lblbottomButtonText = getIntent().getExtras().getString("bottomButtonText");
        }

        allCoachesList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(OnBoardingCoachSelectionActivity.this);
        allCoachesList.setLayoutManager(mLayoutManager);

        // The adapters keep these same list objects, and later changes reach them only through
        // notify calls. Reassigning selectedStreamers or allStreamers after this would leave the
        // adapters on the old lists.
        selectedStreamersList.setAdapter(new SelectedStreamersCoachListAdapter(selectedStreamers, OnBoardingCoachSelectionActivity.this));
        allCoachesList.setAdapter(new AllStreamersAdapter(allStreamers, OnBoardingCoachSelectionActivity.this, selectedStreamers));

        selectedCoachesCardTitle.setText(lblSelectedCoachesCardTitle);
        selectedCoachesCardText.setText(lblSelectedCoachesCardText);

        bottomButtonText.setText(lblbottomButtonText);
        // The card header is shown only when at least one streamer is selected.
        if (selectedStreamers.size() > 0) {
            selectedCoachesCardTitle.setVisibility(View.VISIBLE);
            selectedCoachesCardText.setVisibility(View.VISIBLE);
        } else {
            selectedCoachesCardTitle.setVisibility(View.GONE);
            selectedCoachesCardText.setVisibility(View.GONE);
        }

        txtnotSelectedButtonText.setText(lblnotSelectedButtonText);

        //load more
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {

                // Skips while a page is being fetched; fetchCoachSelectionData clears this flag in
                // both callbacks.
                if (isDataLoading)
                    return;

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                // Example: 5 rows visible, first visible at position 15 and 20 items in total
                // gives 5 + 15 >= 20, so the current page is fetched. The item count includes the
                // null placeholder row.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    fetchCoachSelectionData(page);
                }
            }

        };

        allCoachesList.addOnScrollListener(listener);
    }

    public final void fetchCoachSelectionData(int page) {

        // Set before the request so scroll events during it return early.
        isDataLoading = true;
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> params = networkManager.getRequestQueryMap();
        params.put("pagination", page);
        // Later pages send the current selection as JSON along with the page number; page 0 sends
        // only the number.
        if (page > 0) {
            params.put("firstSelectedStreamers", new Gson().toJson(selectedStreamers));
        }

        // Null placeholder appended at the end while the request runs. Both callbacks remove the
        // last element, so nothing else may be appended to allStreamers until the reply comes.
        allStreamers.add(null);

        networkManager.request(getApplicationContext(), params, REQUEST.FETCH_STREAMERS, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response object) {
                FetchStreamersResponse fetchStreamersResponse = (FetchStreamersResponse) object.body();

                CommonMethods.printLog("e", TAG, "fetchStreamersResponse : " + new Gson().toJson(fetchStreamersResponse));

                FetchStreamersData data = fetchStreamersResponse.getData();

                title.setText(data.getPageTitle());
                txtnotSelectedButtonText.setText(data.getNotSelectedButtonText());
                bottomButtonText.setText(data.getBottomButtonText());

                // Merges the server's selected streamers into the local selection. contains relies
                // on the model's equals, so profiles already picked are not added twice.
                for (FetchStreamerProfileData streamer : data.getSelectedStreamers()) {
                    if (!selectedStreamers.contains(streamer)) {
                        streamer.setSelected(true);
                        selectedStreamers.add(streamer);
                    }
                }

                // Drops the placeholder before appending so it does not end up in the middle of
                // the list.
                allStreamers.remove(allStreamers.size() - 1);
                //if not contains , add into list
                for (FetchStreamerProfileData streamer : data.getAllStreamers()) {
                    // Only new profiles are appended. Each new profile's flag is set from whether
                    // selectedStreamers already holds it, and profiles already in the list are
                    // left untouched.
                    if (allStreamers != null && !allStreamers.contains(streamer)) {
                        if (selectedStreamers.contains(streamer)) {
                            streamer.setSelected(true);
                        } else {
                            streamer.setSelected(false);
                        }

                        allStreamers.add(streamer);
                    }
                }

                selectedCoachesCardTitle.setText(data.getSelectedCoachesCardTitle());
                selectedCoachesCardText.setText(data.getSelectedCoachesCardText());

                if (selectedStreamers.size() > 0) {
                    selectedCoachesCardTitle.setVisibility(View.VISIBLE);
                    selectedCoachesCardText.setVisibility(View.VISIBLE);
                } else {
                    selectedCoachesCardTitle.setVisibility(View.GONE);
                    selectedCoachesCardText.setVisibility(View.GONE);
                }

                selectedStreamersList.getAdapter().notifyDataSetChanged();
                allCoachesList.getAdapter().notifyDataSetChanged();

                layoutLoader.setVisibility(View.GONE);
                // The next scroll-triggered fetch asks for whatever page value the server
                // returned.
                OnBoardingCoachSelectionActivity.this.page = data.getPagination();
                isDataLoading = false;
            }

            @Override
            public void onFailure(REQUEST request, Response object) {

                // Removes the placeholder and leaves page unchanged, so the next scroll to the end
                // retries the same page.
                allStreamers.remove(allStreamers.size() - 1);
                allCoachesList.getAdapter().notifyDataSetChanged();
                isDataLoading = false;
            }
        });
    }

    @Override
    public void addToMyTeamClicked(FetchStreamerProfileData streamerProfileData) {

        CommonMethods.printLog("e", TAG, "addToMyTeamClicked :  Add " + new Gson().toJson(streamerProfileData));
        // Works as a toggle: tapping a streamer that is already selected removes it from the strip
        // instead.
        if (!selectedStreamers.contains(streamerProfileData)) {
            streamerProfileData.setSelected(true);
            selectedStreamers.add(streamerProfileData);
            Toast.makeText(OnBoardingCoachSelectionActivity.this,"You joined " + streamerProfileData.getFirstName() + "'s Class", Toast.LENGTH_LONG).show();
            // Marks the profile selected, adds it to the strip, shows a toast, reveals the card
            // header and scrolls the strip toward the end.
            selectedStreamersList.getAdapter().notifyItemInserted(selectedStreamers.size());
            selectedCoachesCardTitle.setVisibility(View.VISIBLE);
            selectedCoachesCardText.setVisibility(View.VISIBLE);

            selectedStreamersList.smoothScrollToPosition(selectedStreamers.size());
        } else {
            streamerProfileData.setSelected(false);
            selectedStreamers.remove(streamerProfileData);
            selectedStreamersList.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void removeStreamerFromTeamClicked(FetchStreamerProfileData streamerProfileData, int adapterPosition) {

        CommonMethods.printLog("e", TAG, "removeStreamerFromTeamClicked :  Remove " + new Gson().toJson(streamerProfileData));
        streamerProfileData.setSelected(false);
        // Removes the profile from the strip, then mirrors the change in the all list: it clears
        // the flag if the profile is there, or inserts it at the top.
        selectedStreamers.remove(streamerProfileData);
        selectedStreamersList.getAdapter().notifyItemRemoved(adapterPosition);

        if (allStreamers != null) {
            //if not contains , add into list
            if (allStreamers.contains(streamerProfileData)) {
                int pos = allStreamers.indexOf(streamerProfileData);
                allStreamers.get(pos).setSelected(false);
                allCoachesList.getAdapter().notifyItemChanged(pos);
            } else {
                // Inserted at index 0, so any loading placeholder stays last as the fetch
                // callbacks expect.
                allStreamers.add(0, streamerProfileData);
                allCoachesList.getAdapter().notifyItemInserted(0);
                allCoachesList.smoothScrollToPosition(0);
            }

        }
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // disableBack takes precedence over both other paths.
        if(disableBack){
            finish();
            return;
        }

        if(!isFromNavigation) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", selectedStreamers);
            setResult(2, returnIntent);
            finish();
        }else {
            // In the navigation flow back does not leave directly but shows the exit dialog.
            CommonMethods.showExitAlertDialog(this);
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // No toolbar menu is created and no menu actions are handled.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void expandView(boolean expand) {

    }
}
