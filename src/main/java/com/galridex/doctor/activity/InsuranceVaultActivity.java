/*
 * Lists the user's insurance records in three tabs (all, health, life) and launches the upload and
 * detail screens. Records come from the network when it is available and otherwise from JSON
 * cached in the local database. Both paths go through handleInsuranceResponse, which builds the
 * merged all list, sorts each list in reverse natural order and then builds the pager. The
 * selected page, kept in currentSelectedPage, decides what follows once camera and media
 * permission is granted. Returning from the upload or detail screen with RESULT_OK reloads the
 * records.
 */
package com.galridex.doctor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dashboard.ShowConsent;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.doctor.fragment.InsuranceVaultDocumentTypeFragment;
import com.galridex.doctor.model.InsuranceRecordModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.ProfileData;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * Acts as the fragment interaction listener, the permission callback and the toolbar navigation
 * listener for this screen.
 */
public class InsuranceVaultActivity extends ToolbarActivityNew implements InsuranceVaultDocumentTypeFragment.OnListFragmentInteractionListener, IPermissionCheck, ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Tab labels switch between these two fonts: medium when a tab is selected and regular when it
     * is not.
     */
    public Typeface regularTypeface, mediumTypeface;
    /**
     * Holds the last record set received from the network. The offline path uses its own local
     * model and leaves this field unchanged.
     */
    public InsuranceRecordModel insuranceRecordModel;
    /**
     * Shown on open when the intent asks for the add-records popup, and hidden after a successful
     * upload.
     */
    public RelativeLayout selectionLayout;

    public Context context;

    /**
     * With "show_popup" true, the screen opens on the selection layout and skips the initial
     * fetch. Otherwise it sets the locker title and loads records immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_insurance_vault_activity);
        context = this;
        regularTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        mediumTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_medium);

        selectionLayout = findViewById(R.id.selectionLayout);
        // The add control first goes through the permission flow with request code 1010. The
        // outcome arrives through onActivityResult or isPermissionGranted, and both branch on
        // currentSelectedPage.
        findViewById(R.id.linearLayout3).setOnClickListener(v -> PermissionConstant.Companion.callPermissionActivityWithRequestCode(InsuranceVaultActivity.this, 1010, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), InsuranceVaultActivity.this));
        if (getIntent().getBooleanExtra("show_popup", false)) {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_add_insurance_records));

            selectionLayout.setVisibility(View.VISIBLE);
        } else {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_galridex_insurance_locker));

            getHelthRecoredsFromServer();
        }

        if (ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
            setToolbarElevation(0);
        }

        setNavigationListener(this);

        // Without stored consent, the consent screen is opened with code 1002, and cancelling it
        // closes this screen.
        if (!((boolean) CommonMethods.getPreferences(this, "key_is_consent_agree", 0))) {
            startActivityForResult(new Intent(this, ShowConsent.class), 1002);

        }

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Records", "", "InsuranceLocker"));
    }


    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Builds a title-less dialog with a transparent background from the insurance card layout and
     * hides its description, add-file entry and divider. Tapping health passes 1 and tapping life
     * passes 2 to openUploadRecordActivity, and either tap dismisses the dialog.
     */
    public final void showDialogAddInsuranceRecordType(Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cardview_insurance_locker);
        dialog.findViewById(R.id.insurance_tv_description).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_InsuranceVault_AddNewFile).setVisibility(View.GONE);
        dialog.findViewById(R.id.divider2).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_insurance_locker_title)).setText("Select Insurance Type");
        dialog.findViewById(R.id.lyt_health).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUploadRecordActivity(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.lyt_life).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUploadRecordActivity(2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps 1 to "health" and any other value to "life" for the upload screen. It starts with code
     * 1001 so that a successful upload reloads the list. Without a network connection, only a
     * toast is shown.
     */
    public final void openUploadRecordActivity(int pos) {
        if (CommonMethods.isNetworkAvailable(InsuranceVaultActivity.this))
            startActivityForResult(new Intent(this, InsuranceVaultUploadFileActivity.class).putExtra("type", pos == 1 ? "health" : "life"), 1001);
        else
            CommonMethods.shortToast(InsuranceVaultActivity.this, getResources().getString(R.string.no_Internet_connection));
    }

    /**
     * Index of the last selected pager page: 0 is all, 1 is health and 2 is life. It stays 0 until
     * initViews and the page listener update it, so the popup path, which never builds the pager,
     * always offers the type dialog.
     */
    public int currentSelectedPage = 0;

    public void backArrowPressedPopup(View view) {

    }

    public void backArrowPressed(View view) {
        onBackPressed();
    }

    /**
     * Code 10001 and code 1002 (the consent screen) close this screen when the result is
     * RESULT_CANCELED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1001 serves both the upload screen and the attachment detail screen, so a
            // RESULT_OK from either one reloads the records.
            case 1001: {
                switch (resultCode) {
                    case RESULT_OK: {
                        getHelthRecoredsFromServer();
                        // After a successful upload, the popup's selection layout is hidden behind
                        // the freshly loaded list.
                        selectionLayout.setVisibility(View.INVISIBLE);
                        break;
                    }
                }
                break;
            }

            case 10001: {
                switch (resultCode) {
                    case RESULT_CANCELED: {
                        finish();
                        break;
                    }
                }
                break;
            }

            case 1010: {
                switch (resultCode) {
                    case RESULT_OK: {

                        // Uses the same branching as isPermissionGranted. On page 0 the user is
                        // asked for the type, while pages 1 and 2 open the upload screen directly.
                        // Any other index starts the permission request again.
                        switch (currentSelectedPage) {
                            case 0: {
                                showDialogAddInsuranceRecordType(InsuranceVaultActivity.this);
                                break;
                            }
                            case 1: {
                                openUploadRecordActivity(1);
                                break;
                            }
                            case 2: {
                                openUploadRecordActivity(2);
                                break;
                            }
                            default:
                                PermissionConstant.Companion.callPermissionActivityWithRequestCode(InsuranceVaultActivity.this, 1010, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), InsuranceVaultActivity.this);
                                break;
                        }
                        break;
                    }
                }
                break;
            }
            // Cancelling the consent screen closes this screen.
            case 1002: {
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
            }
        }
    }

    /**
     * When online, it shows a wait dialog, requests GET_INSURANCE_RECORDS and stores the body in
     * the field before handling it. When offline, it parses the JSON cached in the database and
     * hands that to the same handler.
     */
    public final void getHelthRecoredsFromServer() {
        if (CommonMethods.isNetworkAvailable(InsuranceVaultActivity.this)) {
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Processing .....");
            pleaseWaitDialog.show();
            NetworkManager.getInstance().request(InsuranceVaultActivity.this, REQUEST.GET_INSURANCE_RECORDS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST requestID, Response response) {
                    if (context != null) {
                        pleaseWaitDialog.dismiss();
                    }
                    InsuranceVaultActivity.this.insuranceRecordModel = (InsuranceRecordModel) response.body();
                    handleInsuranceResponse(insuranceRecordModel);
                }

                @Override
                public void onFailure(REQUEST requestID, Response error) {
                    if (context != null) {
                        pleaseWaitDialog.dismiss();
                    }
                }
            });
        } else {
            //Offline
            String data = DatabaseHandler.getInstance(getApplicationContext()).getInsuranceRecords(InsuranceVaultActivity.this);

            // Gson returns null for null or empty input, which handleInsuranceResponse treats as
            // having no data to show.
            InsuranceRecordModel insuranceRecordModel = new Gson().fromJson(data, InsuranceRecordModel.class);
            handleInsuranceResponse(insuranceRecordModel);
        }
    }

    /**
     * Only a non-null model with code 200 sets RESULT_OK and rebuilds the tabs. In every case
     * root_layout is made visible afterwards, so an error response leaves the earlier tab contents
     * in place.
     */
    public final void handleInsuranceResponse(InsuranceRecordModel insuranceRecordModel) {
        if (insuranceRecordModel != null && insuranceRecordModel.getCode() == 200) {

            setResult(RESULT_OK);

            //Sorting
            if (insuranceRecordModel.getData() != null && insuranceRecordModel.getData().getInsuranceRecords() != null) {
                // The all list is replaced by a new list holding the health entries followed by
                // the life entries. All three lists are then sorted in reverse natural order of
                // the item type, so index 0 of each list holds its greatest item.
                insuranceRecordModel.getData().getInsuranceRecords().setAll(new ArrayList<>());
                insuranceRecordModel.getData().getInsuranceRecords().getAll().addAll(insuranceRecordModel.getData().getInsuranceRecords().getHealth());
                insuranceRecordModel.getData().getInsuranceRecords().getAll().addAll(insuranceRecordModel.getData().getInsuranceRecords().getLife());
                Collections.sort(insuranceRecordModel.getData().getInsuranceRecords().getAll(), Collections.reverseOrder());
                Collections.sort(insuranceRecordModel.getData().getInsuranceRecords().getHealth(), Collections.reverseOrder());
                Collections.sort(insuranceRecordModel.getData().getInsuranceRecords().getLife(), Collections.reverseOrder());

                //store last fetched insurance record date
                if (insuranceRecordModel.getData().getInsuranceRecords().getAll().size() > 0)
                    CommonMethods.saveStringPreferences(this, "key_last_insurance_record_update_date", insuranceRecordModel.getData().getInsuranceRecords().getAll().get(0).getDatetime());
            }

            initViews(insuranceRecordModel);
        }
        findViewById(R.id.root_layout).setVisibility(View.VISIBLE);

        CommonMethods.printLog("i", "response :", "InsuranceRecordModel");
    }


    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * A model without data or records shows the no-record view and hides the tabs and pager.
     * Otherwise, a new three-page adapter built from the records replaces any earlier one.
     */
    public final void initViews(InsuranceRecordModel insuranceRecordModel) {
        final TabLayout sliding_tabs = findViewById(R.id.sliding_tabs);
        ViewPager pager = findViewById(R.id.viewpager);
        if (insuranceRecordModel == null || insuranceRecordModel.getData() == null || insuranceRecordModel.getData().getInsuranceRecords() == null) {
            findViewById(R.id.noRecord).setVisibility(View.VISIBLE);
            sliding_tabs.setVisibility(View.INVISIBLE);
            pager.setVisibility(View.INVISIBLE);
            return;
        } else {
            findViewById(R.id.noRecord).setVisibility(View.INVISIBLE);
            sliding_tabs.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
        }
        pager.setAdapter(new InsuranceVaultFragmentPagerAdapter(getSupportFragmentManager(), insuranceRecordModel.getData().getInsuranceRecords()));
        // This is read right after the adapter is set so the index matches the pager, and the
        // listener below keeps it in step with swipes.
        currentSelectedPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int ppos) {
                currentSelectedPage = ppos;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Switches the tab font between medium and regular and hides the keyboard when a tab is
        // selected. Tabs without a custom view keep their font.
        sliding_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTypeface(mediumTypeface);
                }
                CommonMethods.hideKeyboard(InsuranceVaultActivity.this, sliding_tabs);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    ((TextView) tab.getCustomView()).setTypeface(regularTypeface);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // setupWithViewPager creates the tabs from the adapter's page titles. It runs before
        // applyFontedTab, which receives the same pager and tabs.
        sliding_tabs.setupWithViewPager(pager);
        CommonMethods.applyFontedTab(InsuranceVaultActivity.this, pager, sliding_tabs);
    }

    /**
     * Removing a record in a fragment reloads the whole list through the same online or offline
     * path.
     */
    @Override
    public void onItemRemoved(InsuranceRecordModel.InsuranceRecordItem item) {
        getHelthRecoredsFromServer();
    }

    /**
     * Both branches end in the default back handling. When the selection layout is not gone, the
     * soft keyboard is hidden from its window first.
     */
    @Override
    public void onBackPressed() {
        if (selectionLayout.getVisibility() != View.GONE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(selectionLayout.getWindowToken(), 0);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


        }
    };

    /**
     * Before the detail screen opens, each attachment whose id has a non-empty image string in the
     * database is replaced by a copy whose file link is that stored string. Attachments without a
     * stored image are kept as they are.
     */
    @Override
    public void onListFragmentInteraction(InsuranceRecordModel.InsuranceRecordItem insuranceRecordItem) {
        // call detail activity here
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        List<InsuranceRecordModel.Attachment> insuranceAttachments = new ArrayList<>();

        for (int i = 0; i < insuranceRecordItem.getAttachments().size(); i++) {
            String imgdata = db.getInsuranceLockerImage(insuranceRecordItem.getAttachments().get(i).getAttachmentId());
            if (!imgdata.equalsIgnoreCase("")) {
                InsuranceRecordModel.Attachment attachment = new InsuranceRecordModel.Attachment();
                attachment.setAttachmentId(insuranceRecordItem.getAttachments().get(i).getAttachmentId());
                attachment.setFileName(insuranceRecordItem.getAttachments().get(i).getFileName());
                attachment.setFileLink(imgdata);
                insuranceAttachments.add(attachment);
            } else {
                insuranceAttachments.add(insuranceRecordItem.getAttachments().get(i));
            }
        }
        // The item passed in is changed in place, even when the detail screen then cannot open for
        // lack of network.
        insuranceRecordItem.setAttachments(insuranceAttachments);
        if (CommonMethods.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, ShowInsuranceAttachmentsActivity.class);
            Bundle bundle = new Bundle();
            // The detail screen receives the whole item serialized to JSON under
            // "InsuranceRecordItem". It is started with code 1001, so a RESULT_OK from it reloads
            // the list.
            bundle.putString("InsuranceRecordItem", new Gson().toJson(insuranceRecordItem));
            intent.putExtras(bundle);
            startActivityForResult(intent, 1001);
        } else {
            CommonMethods.shortToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {

        // Only a granted permission with request code 1010 acts; a denial leaves the screen
        // unchanged.
        if (permissionDataModel.isGranted()) {

            if (permissionDataModel.getRequestCode() == 1010) {

                switch (currentSelectedPage) {
                    case 0: {
                        showDialogAddInsuranceRecordType(InsuranceVaultActivity.this);
                        break;
                    }
                    case 1: {
                        openUploadRecordActivity(1);
                        break;
                    }
                    case 2: {
                        openUploadRecordActivity(2);
                        break;
                    }
                    default:
                        PermissionConstant.Companion.callPermissionActivityWithRequestCode(InsuranceVaultActivity.this, 1010, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), InsuranceVaultActivity.this);
                        break;
                }
            }

        }
    }


    /**
     * Always shows three pages: 0 is all, 1 is health and 2 is life, and any other position falls
     * back to the all list. Each getItem call builds a new fragment from the lists held by this
     * adapter.
     */
    public class InsuranceVaultFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public final int pageCount;
        public final InsuranceRecordModel.InsuranceRecords customSortedInsuranceRecordses;

        public InsuranceVaultFragmentPagerAdapter(FragmentManager fm, InsuranceRecordModel.InsuranceRecords records) {

            super(fm);
            this.customSortedInsuranceRecordses = records;
            this.pageCount = 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return InsuranceVaultDocumentTypeFragment.newInstance(customSortedInsuranceRecordses.getHealth());
                case 2:
                    return InsuranceVaultDocumentTypeFragment.newInstance(customSortedInsuranceRecordses.getLife());
                case 0:
                default:
                    return InsuranceVaultDocumentTypeFragment.newInstance(customSortedInsuranceRecordses.getAll());
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Titles follow the same position mapping as getItem.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return "Health Insurance";
                case 2:
                    return "Life Insurance";
                case 0:
                default:
                    return "All Records";
            }
        }
    }
}
