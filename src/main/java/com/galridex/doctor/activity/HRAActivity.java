/*
 * Runs a paged health risk questionnaire. It loads the question form from the server, or from a
 * bundled asset when the download fails or there is no network, then shows one page of question
 * fragments at a time and submits the collected answers. Answers are kept per page in
 * hraNetworkModels and written to shared preferences after each page, together with skip jumps, so
 * a later launch can offer to resume. onClick sends the start, next and back buttons into
 * showNextPage and showPreviousPage, which share currentPageNo and currentFragments, while the
 * fragments call back through ActivityCommunicator to enable or disable the next button. Passing
 * the last page runs submitHRA, which stores the submission offline, posts it as JSON and, on
 * success, fetches a result before opening a success screen; the failing branches of both network
 * callbacks open the plain success page.
 */
package com.galridex.doctor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.lanvelia.activities.AllianzHraSuccessActivity;
import com.lanvelia.models.HraResultResponse;
import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.fragment.HraForumFragmentV2;
import com.galridex.doctor.model.ActivityCommunicator;
import com.galridex.doctor.model.FragmentCommunicator;
import com.galridex.doctor.model.HraModel2;
import com.galridex.doctor.model.HraNetworkModel;
import com.galridex.doctor.model.HraOfflineModel;
import com.galridex.doctor.model.HraResponseFormat;
import com.galridex.doctor.model.OptionsModel;
import com.galridex.doctor.model.SkipModel;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.PageModel;
import com.galridex.models.ProfileData;
import com.galridex.models.QuestionsResponse;
import com.galridex.utils.CardCommon;
import com.galridex.utils.CardConstants;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class HRAActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, ActivityCommunicator {
    /**
     * nextTxt is enabled by giving it this activity as click listener with a green background, and
     * disabled by removing the listener and using a grey background; each enable or disable path
     * below sets both together.
     */
    public TextView backTxt, nextTxt;
    public LinearLayout parentLayout, bottomLayout;
    public RelativeLayout progressBarLayout;
    public SharedPreferences sharedPreferences;
    /**
     * Holds the fragments of the page on screen, in question order. Each is cast to
     * FragmentCommunicator when answers are read or mandatory checks run, and the list is cleared
     * before every page change.
     */
    public final ArrayList currentFragments = new ArrayList();
    public ConstraintLayout progresslayout;
    public Guideline progressGuideLine;
    /**
     * Submissions kept under the ALL_HRA preference key. One is appended on each submit and
     * removed again only when the server accepts it, so submissions made offline stay in this
     * list.
     */
    public ArrayList<HraOfflineModel> hraOfflineModels = new ArrayList<>();
    /**
     * Saved answers, one entry per answered page. They are persisted under HRATAG, sorted by page
     * number when restored, and read back to prefill fragments when a page is shown again.
     */
    public ArrayList<HraNetworkModel> hraNetworkModels = new ArrayList<>();
    /**
     * Each element is the list of HraModel2 questions for one page, so pageList.get(n) is cast to
     * ArrayList<HraModel2> wherever a page is rendered.
     */
    public ArrayList pageList = new ArrayList<>();
    public PageModel endPage;
    /**
     * Recorded page jumps, persisted under SKIP_JSON. showNextPage uses them to resume past a jump
     * and showPreviousPage uses them to step back over the skipped pages.
     */
    public ArrayList<SkipModel> skipModels = new ArrayList<>();
    /**
     * -1 means no page is shown yet; the first showNextPage increments it to 0 before rendering.
     */
    public int currentPageNo = -1;
    public final Gson gson = new Gson();
    /**
     * Static, so the value survives across instances in the same process. It is set only from the
     * bundled asset in showOldData and is copied into each offline submission.
     */
    public static int currentVersion;
    /**
     * "0" for a female profile and "1" otherwise. This is compared with each question's gender,
     * and a question with a non-empty, different gender is skipped.
     */
    public String gender = "";
    /**
     * When true, questions whose getMyHRAType differs from currentHraType are skipped during
     * navigation.
     */
    public boolean isPartail = false;
    /**
     * Set in init when currentHraType is above zero. When true, the start button and the restart
     * choice open the full-or-partial dialog.
     */
    public boolean isPartialAvailable = false;
    /**
     * Static and reassigned by the dialogs (0 for full, 1 for partial), so a choice made here also
     * changes isPartialAvailable for the next instance created in the same process.
     */
    public static int currentHraType = CardConstants.HRA_TYPE;
    /**
     * True only when saved answers were restored; the start button then offers to continue before
     * anything else.
     */
    public boolean showPreviousHraPopUp;
    public Context mContext;
    /**
     * While true, the system back button does nothing; see onBackPressed.
     */
    public boolean isBlocker;
    public boolean isAllainz = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hra2);
        mContext = this;
        progressBarLayout = findViewById(R.id.progress_bar);
        setToolbar(NAVTYPE.BACK, getString(R.string.intro_hra_health_risk_assessment));
        if (ProfileData.isAllianzUser(HRAActivity.this))
            setToolbarCentred(true);
        setNavigationListener(this);
        // init runs before the blocker check and before the intent extra is read, so neither has
        // been set while the form is loading.
        init();

        // When the blocker action applies, a blocker screen is shown over this activity and back
        // presses are ignored from then on.
        if (CommonMethods.checkIsBlockerAction(this, "8")) {
            isBlocker = true;
            AppNavigationModel appNavigationModel = new AppNavigationModel();
            appNavigationModel.setStartActivityNeeded(true);
            appNavigationModel.setReqCode(0);
            appNavigationModel.setPosition(12);
            appNavigationModel.setSubPosition(0);
            appNavigationModel.setUrl("");
            appNavigationModel.setAdditionId("");
            appNavigationModel.setShareButtonshow(false);
            appNavigationModel.setRestartApp(false);
            appNavigationModel.setFai("");
            CommonMethods.showUserBlockerScreen(HRAActivity.this, true, "8", appNavigationModel);

        } else {
            isBlocker = false;
        }

        // A missing extra leaves isAllainz false; any exception while reading it is only logged.
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                isAllainz = getIntent().getExtras().getBoolean("isAllianz", false);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed entirely while the blocker screen is active; toolbar up navigation
        // still finishes the activity through onUpNavigation.
        if (!isBlocker) {
            super.onBackPressed();
        }
    }

    private void init() {
        // Reads the static type, which may have been set by an earlier instance's dialog, not only
        // by the CardConstants default.
        if (currentHraType > 0)
            isPartialAvailable = true;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HRAActivity.this);
        if (ProfileData.getUserGender(HRAActivity.this).equals("female")) {
            gender = "0";
        } else {
            gender = "1";
        }
        // initData runs before initViews. The asset and saved-form paths set their header texts
        // through findViewById themselves, and the network path only touches progressBarLayout,
        // which onCreate assigned already.
        initData();
        initViews();
    }

    private void initData() {
        try {
            // When no version has been stored the read yields 5, and that value is compared
            // against CardConstants.HRA_CURRENT_VERSION in the same way as a stored one.
            int prefVersion = sharedPreferences.getInt("HRA_CURRENT_VERSION", 5);
            if (prefVersion >= CardConstants.HRA_CURRENT_VERSION) {
                String json = CommonMethods.loadJSONFromAsset(HRAActivity.this, "hra/hra-json.json");
                JSONObject data = new JSONObject(json);
                int version = data.getJSONObject("data").getInt("version");
                // A stored version equal to the asset's version triggers a fresh download. Any
                // other stored version at or above the current constant restores the form saved
                // under NEW_HRA plus any saved answers. A stored version below the constant also
                // downloads.
                if (prefVersion == version) {
                    getFormFromServer();
                } else {
                    retriveSavedList();
                    showPreviousHraPopUp = retriveListFromJson();
                }

            } else {
                getFormFromServer();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    private void retriveSavedList() {
        try {
            // With nothing saved under NEW_HRA, Gson returns null, so getData throws and the catch
            // leaves pageList and the header texts as they were.
            QuestionsResponse hraForumV3 = gson.fromJson(sharedPreferences.getString("NEW_HRA", ""), QuestionsResponse.class);
            pageList = hraForumV3.getData().getPages();
            PageModel startPage = hraForumV3.getData().getStartPage();
            endPage = hraForumV3.getData().getEndPage();
            TextView headerTxt = findViewById(R.id.headerTxt);
            headerTxt.setText(startPage.getHeader());
            TextView description = findViewById(R.id.description);
            description.setText(startPage.getDescription());
            TextView txt_start = findViewById(R.id.txt_start);
            txt_start.setText(startPage.getButton_message());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Fallback form read from the bundled asset. Pages are used only when the asset's top-level
     * code is 200, but saved answers are restored either way.
     */
    private void showOldData() {
        try {
            String json = CommonMethods.loadJSONFromAsset(HRAActivity.this, "hra/hra-json.json");

            JSONObject data = new JSONObject(json);
            if (data.has("code") && data.getInt("code") == 200) {
                // The pages JSON is re-parsed with Gson's parser so that each nested array, one
                // per page, can be mapped element by element to HraModel2.
                JsonArray pages = JsonParser.parseString(new JSONObject(json).getJSONObject("data").getJSONArray("pages").toString()).getAsJsonArray();
                pageList = new ArrayList<>();
                for (JsonElement page : pages) {
                    JsonArray page1 = page.getAsJsonArray();
                    ArrayList<HraModel2> page3 = new ArrayList<>();

                    for (JsonElement jsonElement : page1) {
                        HraModel2 s = gson.fromJson(jsonElement, HraModel2.class);
                        page3.add(s);
                    }
                    pageList.add(page3);
                }
                // currentVersion is assigned only here, so a form that came from the server or
                // from NEW_HRA leaves it at whatever it already held.
                currentVersion = data.getJSONObject("data").getInt("version");
                JSONObject startPage = data.getJSONObject("data").getJSONObject("startPage");
                endPage = gson.fromJson(data.getJSONObject("data").getJSONObject("endPage").toString(), PageModel.class);
                TextView headerTxt = findViewById(R.id.headerTxt);
                headerTxt.setText(startPage.getString("header"));
                TextView description = findViewById(R.id.description);
                description.setText(startPage.getString("description"));
                TextView txt_start = findViewById(R.id.txt_start);
                txt_start.setText(startPage.getString("button_message"));
            }
            // Restoring answers here lets the start button offer to resume even when the form came
            // from the asset.
            showPreviousHraPopUp = retriveListFromJson();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The next button is not given a listener here; it only becomes clickable when a page's
     * answers or a fragment's callback enable it.
     */
    private void initViews() {
        backTxt = findViewById(R.id.txt_back);
        nextTxt = findViewById(R.id.xt_next);
        bottomLayout = findViewById(R.id.bottomLayout);
        progresslayout = findViewById(R.id.progresslayout);
        progressGuideLine = findViewById(R.id.progressGuideLine);
        parentLayout = findViewById(R.id.parentLayout);
        backTxt.setOnClickListener(this);
        TextView txt_start = findViewById(R.id.txt_start);
        txt_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_back) {
            showPreviousPage();
        } else if (id == R.id.xt_next) {
            showNextPage(false);
        } else if (id == R.id.txt_start) {
            // Order of priority: the resume dialog, then the full-or-partial dialog, and only if
            // neither applies does the questionnaire start directly.
            if (showPreviousHraPopUp) {
                showPreviousHraPopUp();
            } else if (isPartialAvailable) {
                showPartailHraPopUp();
            } else {
                findViewById(R.id.inrto).setVisibility(View.GONE);
                findViewById(R.id.scrollLayout).setVisibility(View.VISIBLE);
                showHraForum();
            }
        }
    }

    /**
     * Downloads the current form. A successful 200 response replaces pages, texts and the saved
     * copy, and a failed request or no network falls back to showOldData. A response that arrives
     * in onSuccess but is not successful only hides the spinner.
     */
    protected void getFormFromServer() {
        try {
            if (CommonMethods.isNetworkAvailable(HRAActivity.this)) {
                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                progressBarLayout.setVisibility(View.VISIBLE);

                NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.DOWNLOAD_FORM, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        progressBarLayout.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            try {
                                if (response.code() == 200) {
                                    QuestionsResponse hraForumV3 = (QuestionsResponse) response.body();
                                    pageList = hraForumV3.getData().getPages();
                                    PageModel startPage = hraForumV3.getData().getStartPage();
                                    endPage = hraForumV3.getData().getEndPage();
                                    TextView headerTxt = findViewById(R.id.headerTxt);
                                    headerTxt.setText(startPage.getHeader());
                                    TextView description = findViewById(R.id.description);
                                    description.setText(startPage.getDescription());
                                    TextView txt_start = findViewById(R.id.txt_start);
                                    txt_start.setText(startPage.getButton_message());
                                    // Saved answers and jumps are cleared because they are keyed
                                    // by page numbers of the earlier form. The version and the new
                                    // form are then stored, so the next launch can compare
                                    // versions and reuse NEW_HRA.
                                    clearJSON();
                                    sharedPreferences.edit().putInt("HRA_CURRENT_VERSION", CardConstants.HRA_CURRENT_VERSION).apply();
                                    sharedPreferences.edit().putString("NEW_HRA", gson.toJson(hraForumV3)).apply();
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        progressBarLayout.setVisibility(View.GONE);
                        // The asset fallback is shown whenever the request fails, regardless of
                        // the response content.
                        showOldData();
                    }
                });
            } else {
                progressBarLayout.setVisibility(View.GONE);
                showOldData();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            progressBarLayout.setVisibility(View.GONE);
            // Exceptions thrown while starting the request fall back to the asset too.
            showOldData();
        }
    }

    /**
     * Clears any views left from the intro and starts page rendering. currentPageNo is not reset
     * here; checkCurrentPageNo decides the starting point from saved answers.
     */
    private void showHraForum() {
        parentLayout.removeAllViews();
        bottomLayout.setVisibility(View.VISIBLE);
        progresslayout.setVisibility(View.VISIBLE);
        showNextPage(true);
    }

    /**
     * Moves forward one page and builds one fragment per applicable question. The first call
     * resumes from saved answers; later calls first save the current page, which may move
     * currentPageNo to a jump target. Past the last page it submits instead. Example: with 10
     * pages and currentPageNo 9, 9 + 1 < 10 fails, so submitHRA runs.
     */
    private void showNextPage(boolean isFirstTime) {
        try {
            // saveAnswers must run before currentFragments is cleared, because it reads the
            // answers from those fragments.
            if (!isFirstTime)
                saveAnswers();
            else
                checkCurrentPageNo();
            currentFragments.clear();
            if (currentPageNo + 1 < pageList.size()) {
                parentLayout.removeAllViews();
                currentPageNo++;

                // The back button is hidden on the first page, where showPreviousPage would finish
                // the activity.
                if (currentPageNo == 0) {
                    toggleBackButton(true);
                } else {
                    toggleBackButton(false);
                }

                ArrayList<HraModel2> hraForums = (ArrayList<HraModel2>) pageList.get(currentPageNo);

                for (int i = 0; i < hraForums.size(); i++) {

                    HraModel2 hraForum = hraForums.get(i);
                    String type = hraForum.getType();

                    // A question outside the chosen partial type, or meant for the other gender,
                    // makes this call advance again through showNextPage(false), and the same
                    // happens for unsupported question types.
                    if (isPartail && currentHraType != hraForum.getMyHRAType()) {
                        showNextPage(false);
                    } else if (!hraForum.getGender().equals("") && !gender.equals(hraForum.getGender())) {
                        showNextPage(false);
                    } else if (type.equalsIgnoreCase("checkbox") || type.equalsIgnoreCase("radio") || type.equalsIgnoreCase("text")) {
                        HraForumFragmentV2 hraForumFragment = new HraForumFragmentV2();
                        currentFragments.add(hraForumFragment);
                        hraForumFragment.setActivityCommunicator(this);

                        Bundle bundle = new Bundle();
                        bundle.putInt("pageNo", currentPageNo);
                        bundle.putParcelable("HRAForum", hraForum);

                        try {
                            // Prefills the fragment from a saved answer for this page and question
                            // order. If none exists, indexOf returns -1, get throws, and the catch
                            // below decides the next button instead.
                            HraNetworkModel networkModel = hraNetworkModels.get(hraNetworkModels.indexOf(new HraNetworkModel(currentPageNo)));
                            HraResponseFormat HraResponseFormat = networkModel.getQuestionsList().get(networkModel.getQuestionsList().indexOf(new HraResponseFormat(hraForum.getOrder())));
                            ArrayList<OptionsModel> options = HraResponseFormat.getOptionsModels();
                            bundle.putParcelableArrayList("HRAAnswers", options);
                            if (options != null && options.size() > 0) {
                                // A saved non-empty answer enables next straight away, so a
                                // revisited page can be passed without touching it.
                                nextTxt.setOnClickListener(this);
                                nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_green));
                            } else {
                                nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_gray));
                                nextTxt.setOnClickListener(null);
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                            // With no saved answer, next stays disabled while any mandatory
                            // fragment is empty, except that an optional text question (mandatory
                            // "0") turns it on.
                            disableNextButton();
                            try {
                                if (hraForums.get(i).getType().equals("text") && hraForums.get(i).getMandatory().equals("0")) {
                                    nextTxt.setOnClickListener(this);
                                    nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_green));
                                }
                            } catch (Exception ex) {
                                CommonMethods.printStackTrace(ex);
                            }
                        }

                        // On the final page the next button reads Finish, because pressing it
                        // moves past the last index and submits.
                        if (currentPageNo == pageList.size() - 1) {
                            ((TextView) findViewById(R.id.xt_next)).setText(R.string.finish);
                        } else {
                            ((TextView) findViewById(R.id.xt_next)).setText(getString(R.string.next_hra));
                        }

                        hraForumFragment.setArguments(bundle);

                        // Every fragment is added under the same tag; the parent layout is emptied
                        // before each page, and removeAllViews is what clears the old page.
                        getSupportFragmentManager().beginTransaction().add(R.id.parentLayout, hraForumFragment, "HraFormFragment").commit();
                    } else {
                        showNextPage(false);
                    }
                }
            } else {
                // The keyboard is hidden before submitting so it does not stay over the screens
                // that follow.
                CommonMethods.hideKeyboard(HRAActivity.this, parentLayout);
                submitHRA();
            }
            // Progress runs after both branches, including the submit path, where it uses the
            // final page index.
            updateProgress();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Appends this run to the stored offline submissions, builds the request JSON, and posts it
     * when online. With no network, the submission stays stored and the plain success page opens
     * at once.
     */
    private void submitHRA() {
        try {
            // Detaching the next listener first stops a second tap from submitting again while the
            // request runs.
            findViewById(R.id.xt_next).setOnClickListener(null);
            // The stored list is reloaded before appending so earlier offline submissions are
            // kept. Example: two stored entries give this one number 3.
            retriveAllHraForums();
            HraOfflineModel hraOfflineModel = new HraOfflineModel();
            hraOfflineModel.setVersion(currentVersion);
            hraOfflineModel.setModels(hraNetworkModels);
            hraOfflineModel.setNo(hraOfflineModels.size() + 1);
            hraOfflineModels.add(hraOfflineModel);
            saveAllHraForums();
            // The JSON is built from hraNetworkModels before clearJSON runs in any callback;
            // clearJSON only empties preferences, not the in-memory list.
            JSONObject hraJsonObject = prepareJson();
            if (CommonMethods.isNetworkAvailable(HRAActivity.this)) {
                progressBarLayout.setVisibility(View.VISIBLE);

                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                map.put("hraData", hraJsonObject.toString());

                NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.SUBMIT_HRA, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        // A missing context or null response skips result fetching and goes
                        // straight to the plain success page, after clearing saved progress.
                        if (mContext == null || response == null) {
                            progressBarLayout.setVisibility(View.GONE);
                            clearJSON();
                            CardCommon.setLogFlag(HRAActivity.this, 134217728);
                            Intent intent = new Intent(HRAActivity.this, HraSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("end_page", endPage);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                            return;
                        }

                        // Quiz data is reloaded and the response is logged before the success
                        // check, so this happens for accepted and rejected responses alike.
                        CommonMethods.loadQuizData(mContext);
                        progressBarLayout.setVisibility(View.GONE);
                        Log.e("HraActivity", response.toString());

                        if (response.isSuccessful()) {
                            try {
                                // An accepted submission is removed from the offline list and the
                                // list is saved again, so only unsent submissions remain under
                                // ALL_HRA.
                                hraOfflineModels.remove(hraOfflineModel);
                                saveAllHraForums();
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            clearJSON();
                            CardCommon.setLogFlag(HRAActivity.this, 134217728);

                            // Saved progress is cleared before the result request, so later
                            // outcomes of getHraResult do not depend on it.
                            getHraResult();

                        } else {
                            // A rejected submission stays in the offline list while the user still
                            // reaches the plain success page.
                            progressBarLayout.setVisibility(View.GONE);
                            clearJSON();
                            CardCommon.setLogFlag(HRAActivity.this, 134217728);
                            Intent intent = new Intent(HRAActivity.this, HraSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("end_page", endPage);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        // A missing context returns without navigation; the submission is still
                        // kept in the stored list.
                        if (mContext == null) {
                            return;
                        }
                        progressBarLayout.setVisibility(View.GONE);
                        clearJSON();
                        CardCommon.setLogFlag(HRAActivity.this, 134217728);
                        Intent intent = new Intent(HRAActivity.this, HraSuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("end_page", endPage);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                // Offline path: nothing is sent now, and the entry appended above stays under
                // ALL_HRA.
                clearJSON();
                CardCommon.setLogFlag(HRAActivity.this, 134217728);
                Intent intent = new Intent(HRAActivity.this, HraSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("end_page", endPage);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            // An exception in this method hides the spinner only; no success page opens, and the
            // next listener stays detached.
            progressBarLayout.setVisibility(View.GONE);
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Fetches the assessment result. Only a body code of 200 stores the result and opens
     * AllianzHraSuccessActivity. Any other outcome opens the plain success page.
     */
    private void getHraResult() {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        progressBarLayout.setVisibility(View.VISIBLE);

        NetworkManager.getInstance().request(getApplicationContext(), map, REQUEST.SUBMIT_ALLAINZ_HRA, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    // A missing context ends the callback without navigating, and the catch below
                    // makes the same check.
                    if (mContext == null) {
                        return;
                    }
                    // An empty response is thrown on purpose so the catch below opens the plain
                    // success page.
                    if (response == null || response.body() == null) {
                        throw new IllegalStateException("Empty result response");
                    }

                    progressBarLayout.setVisibility(View.GONE);
                    Log.e("HraActivity", response.toString());
                    HraResultResponse object = (HraResultResponse) response.body();
                    if (object != null) {
                        // Any other code is also thrown, so a non-200 result takes the same catch
                        // path; a body that is not an HraResultResponse fails the cast and ends up
                        // there too.
                        if (object.getCode() == 200) {

                            // The result is stored through CommonMethods before the result
                            // activity starts, so it can be read there.
                            CommonMethods.setHraResultResponse(object);

                            Intent intent = new Intent(HRAActivity.this, AllianzHraSuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("end_page", endPage);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            throw new IllegalStateException("Unexpected result code");
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    // The context is checked again because the catch can be reached from the
                    // empty-response throw as well as from later failures.
                    if (mContext == null) {
                        return;
                    }
                    progressBarLayout.setVisibility(View.GONE);
                    clearJSON();
                    CardCommon.setLogFlag(HRAActivity.this, 134217728);
                    Intent intent = new Intent(HRAActivity.this, HraSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("end_page", endPage);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // Request failure falls back to the plain success page unless the context is gone.
                if (mContext == null) {
                    return;
                }
                progressBarLayout.setVisibility(View.GONE);
                clearJSON();
                CardCommon.setLogFlag(HRAActivity.this, 134217728);
                Intent intent = new Intent(HRAActivity.this, HraSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("end_page", endPage);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Builds the submission map keyed by each answer's shortcode. A non-optional checkbox with
     * answers becomes an array of section|question|label|value strings, one per option, and every
     * other answer becomes its HraResponseFormat string form. Later entries with the same key
     * replace earlier ones, as JSONObject.put does.
     */
    private JSONObject prepareJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            for (HraNetworkModel model : hraNetworkModels) {
                for (HraResponseFormat responseFormat : model.getQuestionsList()) {

                    // The check on the shortcode containing "optional" sends those checkboxes down
                    // the string branch even when options were chosen. An empty checkbox answer
                    // goes there too.
                    if (responseFormat.getType().equals("checkbox") && responseFormat.getOptionsModels().size() > 0 && !responseFormat.getShortcutCode().contains("optional")) {
                        JSONArray array = new JSONArray();
                        ArrayList<OptionsModel> optionsModels = responseFormat.getOptionsModels();

                        for (int i = 0; i < optionsModels.size(); i++) {
                            // Example: a checkbox with two chosen options yields a two-element
                            // array, each element being
                            // section_cal|question_abbreviation_cal|label_cal|value_cal.
                            OptionsModel optionsModel = optionsModels.get(i);
                            //each option
                            array.put(new StringBuilder(responseFormat.getSection_cal() + "|" + responseFormat.getQuestion_abbreviation_cal())
                                    .append("|").append(optionsModel.getLabel_cal()).append("|").append(optionsModel.getValue_cal()));
                        }
                        jsonObject.put(responseFormat.getShortcutCode(), array);
                    } else {
                        jsonObject.put(responseFormat.getShortcutCode(), responseFormat.toString());
                    }
                }

            }
            // The six keys below are always present in the result. A question that was never
            // answered, for instance one skipped by gender or a jump, gets a placeholder whose
            // label field is empty.
            if (!jsonObject.has("personalHealth_medication"))
                jsonObject.put("personalHealth_medication", "Personal Health|Your medications||");

            if (!jsonObject.has("labParameters_diastolicBP"))
                jsonObject.put("labParameters_diastolicBP", "Lab Parameters|Diastolic Blood Pressure||mmHg:");

            if (!jsonObject.has("labParameters_systolicBP"))
                jsonObject.put("labParameters_systolicBP", "Lab Parameters|Systolic Blood Pressure||mmHg:");

            if (!jsonObject.has("labParameters_gammaGlutamylTra"))
                jsonObject.put("labParameters_gammaGlutamylTra", "Lab Parameters|GGT||U/L:");

            if (!jsonObject.has("labParameters_aspartateAminotr"))
                jsonObject.put("labParameters_aspartateAminotr", "Lab Parameters|SGOT||U/L:");

            if (!jsonObject.has("labParameters_alanineTransamin"))
                jsonObject.put("labParameters_alanineTransamin", "Lab Parameters|SGPT||U/L:");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * Picks the resume point from the last saved page, which is the highest page number after the
     * sort in retriveListFromJson. showNextPage then increments it, so the first page shown is the
     * one after it, or after its jump target.
     */
    private void checkCurrentPageNo() {

        if (hraNetworkModels.size() > 0) {
            HraNetworkModel lastAnswer = hraNetworkModels.get(hraNetworkModels.size() - 1);
            currentPageNo = lastAnswer.getPageNo();
            // SkipModel's static flag is set before the lookup. Here and in saveAnswers it is
            // false and the key is built from the source page; showPreviousPage sets it true and
            // keys by the target page.
            SkipModel.setFlag(false);

            // Example: the last saved page is 4 and a jump from 4 to 6 exists, so currentPageNo
            // becomes 6 and rendering resumes at 7.
            if (skipModels.size() > 0 && skipModels.contains(new SkipModel(currentPageNo, 0))) {
                currentPageNo = skipModels.get(skipModels.indexOf(new SkipModel(currentPageNo, 0))).getNextPage();
            }
        }
    }

    /**
     * Turns the fragments on screen into one HraNetworkModel for their page, records or removes
     * jumps, and updates hraNetworkModels plus its saved copy. It may also move currentPageNo to a
     * jump target before showNextPage increments it.
     */
    private void saveAnswers() {
        try {
            ArrayList<HraResponseFormat> HraResponseFormats = new ArrayList<>();
            int pageNo = 0;
            for (int i = 0; i < currentFragments.size(); i++) {

                FragmentCommunicator currentFragment = (FragmentCommunicator) currentFragments.get(i);
                HraModel2 hraForum = currentFragment.getHraModel();
                ArrayList<OptionsModel> options = currentFragment.getOptions();
                // Collection stops at the first question with no options, so questions after an
                // unanswered one on the same page are not saved.
                if (options.size() == 0)
                    break;
                HraResponseFormat HraResponseFormat = new HraResponseFormat();
                HraResponseFormat.setOptionsModels(options);
                HraResponseFormat.setOrderId(hraForum.getOrder());
                HraResponseFormat.setQuestionAbbreviation(hraForum.getQuestion_abbreviation());
                HraResponseFormat.setSection(hraForum.getSection());
                HraResponseFormat.setSection_cal(hraForum.getSection_cal());
                HraResponseFormat.setQuestion_abbreviation_cal(hraForum.getQuestion_abbreviation_cal());

                // The shortcode gets a unit suffix only when the first chosen option has a unit
                // and the question offers more than one option. Example: shortcode "height" with
                // unit "cm" becomes "height_cm"; with a single option it stays "height".
                if (TextUtils.isEmpty(options.get(0).getUnit())) {
                    HraResponseFormat.setShortcutCode(hraForum.getQuestion_shortcode());
                } else {
                    if (hraForum.getOptions().size() == 1) {
                        HraResponseFormat.setShortcutCode(hraForum.getQuestion_shortcode());
                    } else {
                        HraResponseFormat.setShortcutCode(hraForum.getQuestion_shortcode() + "_" + options.get(0).getUnit());
                    }
                }
                HraResponseFormat.setType(hraForum.getType());
                // pageNo comes from the fragments; if none were collected it stays 0, but the
                // model is then empty and is not stored.
                pageNo = currentFragment.getPageNo();
                HraResponseFormats.add(HraResponseFormat);

                try {
                    for (int j = 0; j < options.size(); j++) {
                        String skip = options.get(j).getSkip();
                        if (skip == null || TextUtils.isEmpty(skip)) {
                            continue;
                        }
                        // A skip of "1" jumps relative to this page: jumpPage = jump - 1 + pageNo.
                        // Example: page 4 with jump "3" gives 6, and showNextPage's increment then
                        // shows page 7.
                        if (skip.equals("1")) {
                            int jumpPage = Integer.parseInt(hraForum.getJump()) - 1 + pageNo;
                            SkipModel.setFlag(false);
                            // A jump is recorded once per source and target pair, and the
                            // preferences copy is rewritten only when a new pair is added.
                            if (!skipModels.contains(new SkipModel(pageNo, jumpPage))) {
                                skipModels.add(new SkipModel(pageNo, jumpPage));
                                updateJumpJSON();
                            }
                            currentPageNo = jumpPage;
                        } else {
                            // Any other non-empty skip value removes the recorded jump for this
                            // page, so choosing a non-skipping option again undoes an earlier
                            // jump.
                            SkipModel.setFlag(false);
                            if (skipModels.contains(new SkipModel(currentPageNo, 0))) {
                                skipModels.remove(new SkipModel(currentPageNo, 0));
                                updateJumpJSON();
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }


            HraNetworkModel model = new HraNetworkModel();
            model.setPageNo(pageNo);
            model.setQuestionsList(HraResponseFormats);

            // isNotSame returns true only when this page is already saved with the same answers.
            // An unsaved page makes its lookup throw and return false.
            boolean isChanged = isNotSame(model);

            // A revisited page with changed answers is removed together with every entry after it
            // in the list, then appended again, because the later pages may no longer apply. An
            // unchanged revisit stores nothing.
            if (model.getQuestionsList().size() > 0 && hraNetworkModels.contains(model) && !isChanged) {
                int index = hraNetworkModels.indexOf(model);
                // The loop removes at the same index until the list is shorter than that index,
                // which truncates from the match to the end.
                while (index < hraNetworkModels.size()) {
                    hraNetworkModels.remove(index);
                    index--;
                    index++;
                }
                hraNetworkModels.add(model);
                saveJsonList();
            } else if (model.getQuestionsList().size() > 0 && !isChanged) {
                hraNetworkModels.add(model);
                saveJsonList();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Rewrites the whole jump list to SKIP_JSON each time it changes.
     */
    private void updateJumpJSON() {
        try {
            sharedPreferences.edit().putString("SKIP_JSON", gson.toJson(skipModels)).apply();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Rewrites the whole answer list to HRATAG; clearJSON empties it after submission or restart.
     */
    private void saveJsonList() {
        try {
            sharedPreferences.edit().putString("HRATAG", gson.toJson(hraNetworkModels)).apply();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Restores saved answers and jumps, and returns whether any answers were found; that value
     * decides the resume dialog. Missing or empty answers return false before jumps are read.
     */
    private boolean retriveListFromJson() {
        boolean isRetrived = false;
        try {
            String arrayList = sharedPreferences.getString("HRATAG", "");

            if (TextUtils.isEmpty(arrayList))
                return isRetrived;

            JsonArray NetworkModels = JsonParser.parseString(arrayList).getAsJsonArray();
            hraNetworkModels = new ArrayList<>();

            for (JsonElement hraNetworkModel : NetworkModels) {
                HraNetworkModel s = gson.fromJson(hraNetworkModel, HraNetworkModel.class);
                hraNetworkModels.add(s);
            }

            // Sorting by page number keeps the last element the furthest page, which
            // checkCurrentPageNo relies on. Entries with equal page numbers keep their order.
            if (hraNetworkModels != null && hraNetworkModels.size() > 0) {
                Collections.sort(hraNetworkModels, new Comparator<HraNetworkModel>() {
                    @Override
                    public int compare(HraNetworkModel o1, HraNetworkModel o2) {
                        if (o1.getPageNo() < o2.getPageNo()) {
                            return -1;
                        } else if (o1.getPageNo() == o2.getPageNo()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                isRetrived = true;
            } else {
                return isRetrived;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return false;
        }
        try {
            // An empty SKIP_JSON parses to a JSON null, so getAsJsonArray throws, the catch leaves
            // an empty jump list, and the method still returns true because answers were found.
            JsonArray jumpModels = JsonParser.parseString(sharedPreferences.getString("SKIP_JSON", "")).getAsJsonArray();

            skipModels = new ArrayList<>();

            for (JsonElement jumpModel : jumpModels) {
                SkipModel s = gson.fromJson(jumpModel, SkipModel.class);
                skipModels.add(s);
            }

            if (skipModels == null) {
                skipModels = new ArrayList<>();
            }
            return true;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            skipModels = new ArrayList<>();
        }
        return isRetrived;
    }

    /**
     * Only the preference copies are reset: answers, jumps and the partial flag. Callers that
     * restart also clear hraNetworkModels themselves. Each write has its own try so one failure
     * does not stop the others.
     */
    private void clearJSON() {
        try {
            sharedPreferences.edit().putString("HRATAG", "").apply();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        try {
            sharedPreferences.edit().putString("SKIP_JSON", "").apply();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        try {
            sharedPreferences.edit().putBoolean("IsPartial", false).apply();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Compares a new page model with its saved copy. It returns false when no copy exists, when
     * question or option counts differ, or on any exception. Otherwise it returns true unless some
     * new option is missing from the saved options.
     */
    private boolean isNotSame(HraNetworkModel model) {
        try {
            boolean isSame = true;
            HraNetworkModel savedModel = hraNetworkModels.get(hraNetworkModels.indexOf(model));
            ArrayList<HraResponseFormat> savedModels = savedModel.getQuestionsList();
            if (savedModels.size() != model.getQuestionsList().size())
                return false;
            for (int i = 0; i < savedModels.size(); i++) {
                HraResponseFormat saveHraResponseFormat = savedModels.get(i);
                // Each saved answer is matched in the new list by indexOf. A saved answer with no
                // match makes get(-1) throw, and the method then returns false.
                HraResponseFormat HraResponseFormat = model.getQuestionsList().get(model.getQuestionsList().indexOf(saveHraResponseFormat));
                if (saveHraResponseFormat.getOptionsModels().size() != HraResponseFormat.getOptionsModels().size()) {
                    return false;
                } else {
                    ArrayList<OptionsModel> optionsModels1 = saveHraResponseFormat.getOptionsModels();
                    ArrayList<OptionsModel> optionsModels2 = HraResponseFormat.getOptionsModels();
                    // Options are compared by membership rather than position, so the same choices
                    // in a different order still count as the same answer.
                    for (int j = 0; j < optionsModels1.size(); j++) {
                        if (!optionsModels1.contains(optionsModels2.get(j))) {
                            isSame = false;
                            break;
                        }
                    }
                }
            }
            return isSame;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return false;
    }

    /**
     * Steps back one page and rebuilds its fragments from the saved answers. On the first page it
     * finishes the activity. A recorded jump into the page reached sends it back to the jump's
     * source page, and questions that do not apply make it step back again.
     */
    private void showPreviousPage() {
        currentFragments.clear();

        if (currentPageNo == 0) {
            finish();
        } else {
            parentLayout.removeAllViews();
            SkipModel.setFlag(true);
            currentPageNo--;
            if (currentPageNo == 0) {
                toggleBackButton(true);
            } else {
                toggleBackButton(false);
            }

            // With the flag set true, the key carries the page just reached as target. Example: a
            // jump from 4 to 6 and currentPageNo 6 after decrementing returns to page 4, passing
            // over page 5 that was never shown.
            if (skipModels.contains(new SkipModel(0, currentPageNo))) {
                currentPageNo = skipModels.get(skipModels.indexOf(new SkipModel(0, currentPageNo))).getPreviousPage();
            }

            ArrayList<HraModel2> hraForums = (ArrayList<HraModel2>) pageList.get(currentPageNo);
            for (int i = 0; i < hraForums.size(); i++) {

                HraModel2 hraForum = hraForums.get(i);
                String type = hraForum.getType();

                if (isPartail && currentHraType != hraForum.getMyHRAType()) {
                    showPreviousPage();
                } else if (!hraForum.getGender().equals("") && !gender.equals(hraForum.getGender())) {
                    showPreviousPage();
                } else if (type.equalsIgnoreCase("checkbox") || type.equalsIgnoreCase("radio") || type.equalsIgnoreCase("text")) {
                    HraForumFragmentV2 hraForumFragment = new HraForumFragmentV2();
                    currentFragments.add(hraForumFragment);
                    hraForumFragment.setActivityCommunicator(this);


                    Bundle bundle = new Bundle();
                    bundle.putInt("pageNo", currentPageNo);
                    bundle.putParcelable("HRAForum", hraForum);

                    // Same prefill as in showNextPage. A page without a saved answer falls into
                    // the catch and next is enabled only by the mandatory check or an optional
                    // text question.
                    try {
                        HraNetworkModel networkModel = hraNetworkModels.get(hraNetworkModels.indexOf(new HraNetworkModel(currentPageNo)));
                        HraResponseFormat HraResponseFormat = networkModel.getQuestionsList().get(networkModel.getQuestionsList().indexOf(new HraResponseFormat(hraForums.get(i).getOrder())));
                        ArrayList<OptionsModel> options = HraResponseFormat.getOptionsModels();
                        bundle.putParcelableArrayList("HRAAnswers", options);
                        if (options != null && options.size() > 0) {
                            nextTxt.setOnClickListener(this);
                            nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_green));
                        } else {
                            nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_gray));
                            nextTxt.setOnClickListener(null);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                        disableNextButton();
                        try {
                            if (hraForum.getType().equals("text") && hraForum.getMandatory().equals("0")) {
                                nextTxt.setOnClickListener(this);
                                nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_green));
                            }
                        } catch (Exception ex) {
                            CommonMethods.printStackTrace(ex);
                        }
                    }

                    // Only the Next label is restored here, since a page reached by going back
                    // from the last page is never the last page.
                    if (currentPageNo != pageList.size() - 1) {
                        ((TextView) findViewById(R.id.xt_next)).setText(getString(R.string.next_hra));
                    }

                    hraForumFragment.setArguments(bundle);

                    getSupportFragmentManager().beginTransaction().add(R.id.parentLayout, hraForumFragment, "HraFormFragment").commit();
                } else {
                    showPreviousPage();
                }
            }
            updateProgress();
        }
    }

    /**
     * Moves the progress guideline to the share of pages before the current one. Example:
     * currentPageNo 3 of 10 pages gives 0.3, and the first page gives 0.
     */
    private void updateProgress() {
        float currentPer = (float) currentPageNo / (float) pageList.size();
        progressGuideLine.setGuidelinePercent(currentPer);
    }

    @Override
    public void disableNextButton() {
        try {
            // Called by fragments when an answer is removed. Next is disabled only when some
            // mandatory fragment has no options, and any error while checking also disables it.
            boolean isMandatorySatisfied = true;
            for (int i = 0; i < currentFragments.size(); i++) {
                FragmentCommunicator communicator = (FragmentCommunicator) currentFragments.get(i);
                if (communicator.isMandatory() && communicator.getOptions().size() <= 0) {
                    isMandatorySatisfied = false;
                    break;
                }
            }
            if (!isMandatorySatisfied) {
                nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_gray));
                nextTxt.setOnClickListener(null);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_gray));
            nextTxt.setOnClickListener(null);
        }
    }

    @Override
    public void directEnable() {
        // Unconditional enable, used by fragments that decide validity themselves.
        nextTxt.setOnClickListener(this);
        nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_green));
    }

    @Override
    public void directDisable() {
        // Unconditional disable, the counterpart of directEnable.
        nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_gray));
        nextTxt.setOnClickListener(null);
    }

    @Override
    public void enableNextButton() {
        // Enables next only when every mandatory fragment on the page has at least one option;
        // otherwise the button is left as it is.
        try {
            boolean isMandatorySatisfied = true;
            for (int i = 0; i < currentFragments.size(); i++) {
                FragmentCommunicator communicator = (FragmentCommunicator) currentFragments.get(i);
                if (communicator.isMandatory() && communicator.getOptions().size() <= 0) {
                    isMandatorySatisfied = false;
                    break;
                }
            }
            if (isMandatorySatisfied) {
                nextTxt.setOnClickListener(this);
                nextTxt.setBackground(ContextCompat.getDrawable(this, R.drawable.circular_background_green));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * true hides the back button and false shows it.
     */
    private void toggleBackButton(boolean toDisable) {
        if (toDisable)
            backTxt.setVisibility(View.GONE);
        else
            backTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Persists the offline submission list as JSON under ALL_HRA.
     */
    private void saveAllHraForums() {
        try {
            sharedPreferences.edit().putString("ALL_HRA", gson.toJson(hraOfflineModels)).apply();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Replaces the in-memory list only after the whole stored array parses. An empty value or a
     * parse error leaves the current list unchanged.
     */
    private void retriveAllHraForums() {
        try {
            String allHra = sharedPreferences.getString("ALL_HRA", "");
            if (TextUtils.isEmpty(allHra))
                return;
            ArrayList<HraOfflineModel> storedModels = new ArrayList<>();
            for (JsonElement offlineModel : JsonParser.parseString(allHra).getAsJsonArray()) {
                storedModels.add(gson.fromJson(offlineModel, HraOfflineModel.class));
            }
            hraOfflineModels = storedModels;
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Lets the user choose the full or the partial questionnaire. Both choices discard saved
     * answers in memory and in preferences, set the static type, store the IsPartial flag and
     * start from the first page.
     */
    private void showPartailHraPopUp() {
        try {
            AlertDialog.Builder notificationAlert = new AlertDialog.Builder(HRAActivity.this);
            notificationAlert.setMessage("What type of HRA do you want to take?");
            notificationAlert.setPositiveButton("Full HRA", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    clearJSON();
                    hraNetworkModels.clear();
                    findViewById(R.id.inrto).setVisibility(View.GONE);
                    findViewById(R.id.scrollLayout).setVisibility(View.VISIBLE);
                    // The full choice sets the type to 0 but leaves isPartail unchanged; it also
                    // makes isPartialAvailable false for later instances in this process.
                    currentHraType = 0;
                    sharedPreferences.edit().putBoolean("IsPartial", false).apply();
                    showHraForum();
                }
            });
            notificationAlert.setNegativeButton("Partial", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    clearJSON();
                    hraNetworkModels.clear();
                    findViewById(R.id.inrto).setVisibility(View.GONE);
                    findViewById(R.id.scrollLayout).setVisibility(View.VISIBLE);
                    currentHraType = 1;
                    isPartail = true;
                    sharedPreferences.edit().putBoolean("IsPartial", true).apply();
                    // The page list must be filtered before showHraForum, because navigation
                    // indexes pages by position in pageList.
                    loadPartialQuestions();
                    showHraForum();
                }
            });
            notificationAlert.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Keeps, in place, only the pages that contain at least one question of the current type. If
     * no page matches, pageList is left whole rather than emptied.
     */
    private void loadPartialQuestions() {
        ArrayList<ArrayList> page2 = new ArrayList<>();
        for (ArrayList<HraModel2> page : (ArrayList<ArrayList<HraModel2>>) pageList) {
            for (HraModel2 hraModel2 : page) {
                if (hraModel2.getMyHRAType() == currentHraType) {
                    page2.add(page);
                    break;
                }
            }
        }
        if (page2.size() > 0) {
            pageList.clear();
            pageList.addAll(page2);
        }
    }

    /**
     * Offers to continue saved answers or to restart. Continue restores the mode from the stored
     * IsPartial flag; restart clears everything, or opens the full-or-partial choice when that is
     * available.
     */
    private void showPreviousHraPopUp() {
        try {
            AlertDialog.Builder notificationAlert = new AlertDialog.Builder(HRAActivity.this);
            notificationAlert.setMessage(R.string.prev_hra_str_msg);
            notificationAlert.setPositiveButton(R.string.cnti_str, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The saved IsPartial flag overwrites the field here, so a partial run is
                    // resumed in partial mode with its pages filtered the same way.
                    isPartialAvailable = sharedPreferences.getBoolean("IsPartial", false);

                    if (!isPartialAvailable) {
                        dialog.dismiss();
                        findViewById(R.id.inrto).setVisibility(View.GONE);
                        findViewById(R.id.scrollLayout).setVisibility(View.VISIBLE);
                        showHraForum();
                    } else {
                        isPartail = true;
                        dialog.dismiss();
                        findViewById(R.id.inrto).setVisibility(View.GONE);
                        findViewById(R.id.scrollLayout).setVisibility(View.VISIBLE);
                        currentHraType = 1;
                        loadPartialQuestions();
                        showHraForum();
                    }
                }
            });
            notificationAlert.setNegativeButton(R.string.rste_hrs_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Uses the field value from init; the dialog it opens clears saved answers
                    // itself.
                    if (isPartialAvailable) {
                        showPartailHraPopUp();
                    } else {
                        clearJSON();
                        hraNetworkModels.clear();
                        findViewById(R.id.inrto).setVisibility(View.GONE);
                        findViewById(R.id.scrollLayout).setVisibility(View.VISIBLE);
                        showHraForum();
                    }
                }
            });
            notificationAlert.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
