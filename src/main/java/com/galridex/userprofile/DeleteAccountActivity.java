/*
 * Lets the user pick reasons for closing their account and then confirm the deletion. onCreate
 * wires the free-text box and the Continue button. fetchReasons then loads reason labels from the
 * server and adds one checkbox row per label to llUserRatingOptions. The checkbox listeners, the
 * text watcher and setButtonActive/setButtonInactive share checkedcount, isotherslected and
 * activeButton, which decide whether Continue responds. An active Continue tap while online opens
 * exitConfirmAlert, whose YES stores the typed text and calls accountRemove; that sends the ticked
 * positions and text and, on a 200 reply, wipes the app's data.
 */
package com.galridex.userprofile;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchDeleteReaosnResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

import retrofit2.Response;

public class DeleteAccountActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public Context mContext;
    public LinearLayout llUserRatingOptions;
    public EditText editTextData;
    /**
     * Number of reason checkboxes currently ticked. Only the listeners added in fetchReasons raise
     * and lower it, and it starts at zero because every row is added unchecked.
     */
    public int checkedcount=0;
    /**
     * True while the checkbox labelled "Other" is ticked; it is set and cleared together with
     * showing and hiding editTextData.
     */
    public boolean isotherslected=false;
    /**
     * Gate read by the Continue click listener. Only setButtonActive and setButtonInactive change
     * it, and it starts false, so Continue does nothing until one of them enables it.
     */
    public boolean activeButton;

    public View tvContinue;
    /**
     * Free text captured when the user confirms, sent by accountRemove as the reason parameter.
     */
    public String description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account);
        mContext = this;
        setToolbar(NAVTYPE.BACK, "Delete Account");
        setNavigationListener(this);
        // The reason rows are added from the request callback, which uses editTextData and
        // llUserRatingOptions assigned in the lines below.
        fetchReasons(this);
        editTextData = (EditText) findViewById(R.id.editTextData);
        tvContinue = findViewById(R.id.tvContinue);
        llUserRatingOptions=(LinearLayout) findViewById(R.id.llUserRatingOptions);

        editTextData.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Any non-blank text enables Continue and blank text disables it, whatever the
            // checkboxes say; the text is trimmed first, so typing only spaces leaves the button
            // inactive.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(!editTextData.getText().toString().trim().equalsIgnoreCase("")){
                    setButtonActive();
                }else{
                    setButtonInactive();
                }
            }
        });

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps while inactive are ignored, and with no network a toast is shown instead of
                // the confirmation.
                if(activeButton){
                    if(CommonMethods.isNetworkAvailable(DeleteAccountActivity.this)){
                        exitConfirmAlert();
                    }else{
                        CommonMethods.timeToast(DeleteAccountActivity.this,getResources().getString(R.string.no_Internet_connection));
                    }


                }
            }
        });
    }

    /**
     * Requests the reason list and builds one unchecked checkbox row per string, in server order;
     * that order defines the 1-based numbers accountRemove sends back. A null body, null data or
     * an empty array adds no rows, and a failure only closes the wait dialog.
     */
    public final void fetchReasons(Context context) {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.pleasE_wait_msg));
        pleaseWaitDialog.show();
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        networkManager.request(getApplicationContext(), queryMap, REQUEST.FETCH_OPTIONS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, retrofit2.Response response) {
                pleaseWaitDialog.dismiss();
                FetchDeleteReaosnResponse body=(FetchDeleteReaosnResponse)response.body();
                String[] options=(body!=null&&body.getData()!=null)?body.getData().getInfo():null;
                if (options!=null&&options.length>0) {
                    for (String option:options) {
                        View rowView = getLayoutInflater().inflate(R.layout.row_item_rating, null);
                        CheckBox cbx = (CheckBox) rowView.findViewById(R.id.cbxRating);
                        cbx.setText(option);
                        cbx.setTextColor(context.getResources().getColor(R.color.title_fontColor_one));
                        // Unchecking before the listener is attached keeps this initial state from
                        // changing checkedcount.
                        cbx.setChecked(false);
                        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                      // Ticking "Other" shows the text box and disables Continue
                                      // only when it is the sole tick and the box is blank;
                                      // otherwise the button stays as it was. Ticking any other
                                      // reason enables Continue.
                                      if(compoundButton.isChecked()){
                                          checkedcount++;
                                          if(compoundButton.getText().equals("Other")){
                                              isotherslected=true;
                                              editTextData.setVisibility(View.VISIBLE);
                                              if(checkedcount==1&&editTextData.getText().toString().trim().equalsIgnoreCase(""))
                                                  setButtonInactive();
                                                }else
                                              setButtonActive();
                                      }else{
                                          // On untick, zero ticks disables Continue, unticking
                                          // "Other" hides the box, and if "Other" is the only tick
                                          // left, Continue is disabled even when text was typed.
                                          // Example: with "Other" and one reason ticked, unticking
                                          // the reason leaves checkedcount 1 and isotherslected
                                          // true, so the button goes inactive.
                                          checkedcount--;
                                          if(checkedcount<=0)
                                             setButtonInactive();
                                          if(compoundButton.getText().equals("Other")) {
                                              editTextData.setVisibility(View.GONE);
                                              isotherslected=false;
                                          }
                                          if(checkedcount==1&&isotherslected)
                                              setButtonInactive();
                                      }

                            }
                        });
                        llUserRatingOptions.addView(rowView);
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, retrofit2.Response error) {
                pleaseWaitDialog.dismiss();
            }
        });
    }


    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    public final void exitConfirmAlert(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("It may take up to 30 days for deletion process. If it's been less than 30 days since you initiated the deletion, you can cancel your account deletion. After 30 days, your account and all your information will be permanently deleted, and you won't be able to retrieve your information, are you sure you wish to delete your account ?");

            // YES reads the text box at this moment, so accountRemove sends the text as it stood
            // when the user confirmed; NO only closes the dialog.
            builder.setPositiveButton("YES", (dialog, id) -> {
                dialog.dismiss();
                description= editTextData.getText().toString();
                accountRemove(this); });

            builder.setNegativeButton("NO", (dialog, id) -> dialog.dismiss());

            builder.show();
        } catch (Exception ex) {
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Sends the deletion request with description as reason and, as options, a comma list of the
     * 1-based positions of the ticked rows.
     */
    public void accountRemove(Context context) {
        final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.pleasE_wait_msg));
        pleaseWaitDialog.show();
        String options="";
        // Every child is a row inflated by fetchReasons, so each has cbxRating. For example, ticks
        // on the first and third rows give "1,3", and no ticks give an empty string.
        for (int i=0;i<llUserRatingOptions.getChildCount();i++) {
            CheckBox checkBox=(CheckBox) llUserRatingOptions.getChildAt(i).findViewById(R.id.cbxRating);
            if (checkBox.isChecked()) {
                if(options.length()==0){
                    options+=(i+1)+"";
                }else{
                    options+=","+(i+1);
                }

            }
        }

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("reason", description);
        queryMap.put("options", options);

        networkManager.request(getApplicationContext(), queryMap, REQUEST.ACCOUNT_REMOVE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case ACCOUNT_REMOVE:
                        pleaseWaitDialog.dismiss();
                        BaseResponse baseResponse = (BaseResponse) response.body();
                        // Only a body with code 200 shows the server message and then calls
                        // clearApplicationUserData, which erases this app's data on the device.
                        // Other bodies show their message only if one is present, and a failure
                        // just closes the dialog.
                        if (baseResponse != null && baseResponse.getCode() == 200) {
                            try {
                                if(baseResponse.getData()!=null && baseResponse.getData().getMessage()!=null)
                                    CommonMethods.timeToast( mContext,baseResponse.getData().getMessage());

                                //Important: Data Deletion feature
                                ActivityManager am = (ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE);
                                am.clearApplicationUserData();
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        }else if(baseResponse != null && baseResponse.getData()!=null && baseResponse.getData().getMessage()!=null) {
                            CommonMethods.timeToast( mContext,baseResponse.getData().getMessage());
                        }
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
                switch (request) {
                    case ACCOUNT_REMOVE:
                        pleaseWaitDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * These two methods change activeButton and the button background together; every enable or
     * disable decision in this class goes through them.
     */
    public final void setButtonInactive(){
        activeButton=false;
        tvContinue.setBackgroundResource(R.drawable.green_food_unselect_rounded);
    }

    public final void setButtonActive(){
        activeButton=true;
        tvContinue.setBackgroundResource(R.drawable.bg_btn_parrot);
    }
}
