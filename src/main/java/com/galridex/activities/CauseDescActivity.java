/*
 * Shows one karma cause in detail and lets the user donate karma points to it. The cause comes
 * either serialized in the launching intent or, when only an id string is given, from fetching the
 * cause list and picking the matching entry; both routes end in newInIt, which fills the views. A
 * contribute tap runs handleSubmitClickEvent, then donateKarma. On success, donateKarma saves the
 * new balances to preferences, updates the on-screen totals, opens the share screen and calls
 * handleResponse. handleResponse then fetches today's karma activity and writes it to the local
 * database on a background thread. Fields such as causeId, totalSupport, requiredkarma and
 * ShareKarmaPoints carry state between these steps.
 */
package com.galridex.activities;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.CauseFetchData;
import com.galridex.models.CauseFetchResponse;
import com.galridex.models.DonateKarmaData;
import com.galridex.models.DonateKarmaResponse;
import com.galridex.models.FetchKarmaByRangeData;
import com.galridex.models.FetchKarmaByRangeResponse;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ExpandableTextView;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitNumbers;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * As a RequestCallback, the activity itself gets only the CAUSE_FETCH result, because fetchCauses
 * is the one request that passes this; the donation and activity requests use their own anonymous
 * callbacks.
 */
public class CauseDescActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback , ToolbarActivityNew.OnToolbarNavigation
{


    public final String TAG = "NIKHILTAG";
    /**
     * Set to TRUE on each onCreate and to FALSE after a successful donation in handleResponse;
     * this class only writes it.
     */
    public Boolean loadOnetimekarma = Boolean.TRUE;
    public TextView txtGoqlName, txtkarmaPoints, txtgoalReached, txtamount, txtSupporters, txtFundedBy, txtdaysToGo;

    public TextView txtdaysToGoTitle,more;
    public EditText donateKarma;
    public Button btnContribute;
    public Context context;
    public String supporters;
    public ImageView imgCause;
    public String largImage;
    /**
     * Denominator of the goal percentage, taken from the karma goal string or, when that yields 0,
     * from getRequiredkarma.
     */
    public float requiredkarma;
    public ScrollView actRootViewCause;
    public ExpandableTextView expandableText;
    public String additionalId="";
    public String causeId = "";
  /**
   * Percentage of the goal reached. Both operands are float, so no integer truncation happens
   * before the multiply by 100.
   */
  public float goalReahed;
    public float totalSupport;
  /**
   * Belongs only to the cause-fetch request; donateKarma shows its own local dialog instead.
   */
  public PleaseWaitDialog pleaseWaitDialog;
   /**
    * True while the description is expanded, which is when the label reads "Less[-]".
    */
   public boolean clicked=false;

    //donatekarma
    public int ShareKarmaPoints = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // Reset here because an activity instance can be created again while the field keeps a
            // FALSE from an earlier success.
            loadOnetimekarma = Boolean.TRUE;
            setContentView(R.layout.cause_description_card_layout);
            setToolbar(NAVTYPE.BACK, getString(R.string.label_karma_camel_case));
            setNavigationListener(this);

            actRootViewCause = (ScrollView) findViewById(R.id.actRootView);

            // Must run before newInIt, which writes into the views looked up here.
            initializeControls();

            // Kept hidden until newInIt makes it visible, so on the fetch-by-id path nothing shows
            // until a matching cause arrives.
            actRootViewCause.setVisibility(View.GONE);
            CauseFetchData rowData = null;
            try
            {
                // If there are no extras or the key holds no CauseFetchData, the exception is
                // caught, rowData stays null and the id path below takes over.
                Bundle bundle = getIntent().getExtras();
                rowData = (CauseFetchData) bundle.getSerializable("rowData");
                newInIt(rowData);
            } catch (Exception e)
            {
                CommonMethods.printStackTrace(e);
            }

            if (rowData == null)
            {

                // The id is parsed only to check that it is a positive number, e.g. "15" gives 15
                // and triggers a fetch, while "abc", "0" or "-3" show the invalid-cause alert; the
                // raw string is what onSuccess later matches.
                int additionId=0;
                additionalId = getIntent().getStringExtra("additionId");

                if(!TextUtils.isEmpty(additionalId)){
                    try {
                        additionId=Integer.parseInt(additionalId);
                    }
                    catch (Exception e)
                    {
                        additionId=0;
                    }
                }
                if(additionId>0){
                    fetchCauses();
                }
                else{
                    showInvalidCauseIdAlert();
                }
            }
        } catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onDestroy()
    {
        // Detaches the root view from its parent before the base class tears down; the cast works
        // because ViewGroup implements ViewManager.
        if (actRootViewCause != null)
        {
            ((ViewManager) actRootViewCause.getParent()).removeView(actRootViewCause);
            actRootViewCause = null;
        }

        super.onDestroy();
    }



   public final void initializeControls()
   {
       try
       {
           context = this;
           DatabaseHandler.getInstance(getApplicationContext());
           imgCause = (ImageView) findViewById(R.id.imgCause);
           txtGoqlName = (TextView) findViewById(R.id.goalName);
           donateKarma = (EditText) findViewById(R.id.donateKarma);
           // Pre-fills the donation box with the stored karma balance, which donateKarma's success
           // path overwrites with the server's new value.
           donateKarma.setText((String) CommonMethods.getPreferences(CauseDescActivity.this, "karmaPoints", 2));
           txtFundedBy = (TextView) findViewById(R.id.txtFundedBy);
           btnContribute = (Button) findViewById(R.id.btnContribute);
           // The activity is the click listener for both the button and the "more" label; onClick
           // dispatches on the view id.
           btnContribute.setOnClickListener(this);
           expandableText = (ExpandableTextView) findViewById(R.id.expandable_text);

           txtSupporters = (TextView) findViewById(R.id.supporters);
           txtdaysToGoTitle = (TextView) findViewById(R.id.daysToGoTitle);
           txtgoalReached = (TextView) findViewById(R.id.goalReached);
           txtkarmaPoints = (TextView) findViewById(R.id.karmaPoints);
           txtdaysToGo = (TextView) findViewById(R.id.daysToGo);
           txtamount = (TextView) findViewById(R.id.amount);
           more=(TextView)findViewById(R.id.txtMore);
           more.setOnClickListener(this);
       } catch (Exception e)
       {
           CommonMethods.printStackTrace(e);
       }
   }


    public final void newInIt(CauseFetchData rowData)
   {
       try
       {


           actRootViewCause.setVisibility(View.VISIBLE);
           ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
           // Kept for donateKarma's request and for the supporter check against the myCauses
           // preference.
           causeId = rowData.getCausesId();

           String keKarma = rowData.getKarmaGoal();
           // The goal string wins when it parses to a nonzero int. For example, "" or "0" falls
           // back to getRequiredkarma, while "1000" gives 1000.
           if (TextUtils.isEmpty(keKarma)) {
               requiredkarma = 0;
           } else {
               requiredkarma = Integer.parseInt(keKarma);
           }

           if(requiredkarma==0){
               requiredkarma = rowData.getRequiredkarma().intValue();
           }

           String description = rowData.getCausesDescription();
           String alreadySupporters = rowData.getTotalSupport();

           if (!TextUtils.isEmpty(alreadySupporters)) {
               // A missing support total counts as 0, so a new cause shows 0 against its goal.
               totalSupport = Integer.parseInt(alreadySupporters);
           } else {
               totalSupport = 0;
           }

           String endDate = rowData.getEndDate();
           supporters = rowData.getSupporters();
           String amount = rowData.getAmount();

           // The result is a whole-day count as a string, possibly negative once the end date has
           // passed.
           String days = calculateDaysLeft(endDate);
           String status = rowData.getStatus();

           // The large image falls back to the plain image URL, just as the title below falls back
           // to the cause name.
           largImage = rowData.getImage();
           if(TextUtils.isEmpty(largImage)){
               largImage = rowData.getImageUrl();
           }

           String causesTitle = rowData.getCausesTitle();
           if (TextUtils.isEmpty(causesTitle)) {
               causesTitle = rowData.getCausesName();
           }
           String fundedBy = rowData.getFounded();

           txtGoqlName.setText(causesTitle);
           // For example, 250 supported against a goal of 1000 gives 25.0, shown as "25%".
           goalReahed = ((totalSupport / requiredkarma) * 100);
           txtamount.setText(amount);
           txtSupporters.setText(supporters);
           txtgoalReached.setText((int) goalReahed + "%");

           txtFundedBy.setText(fundedBy);
           // Only the first character is checked for a minus sign: "-3" displays as "0", while
           // "12" displays as "12".
           String daysToGoText = String.valueOf(days.charAt(0));
           if (daysToGoText.equalsIgnoreCase("-"))
           {
               txtdaysToGo.setText("0");
           }
           else
           {
               txtdaysToGo.setText("" + days);
           }
           ImagesUtils.getImage(getApplicationContext(), largImage, imgCause);

           // Shows supported and goal as "supported / goal", each passed through UnitNumbers for
           // display formatting.
           txtkarmaPoints.setText(UnitNumbers.getDisplayNumbers(CauseDescActivity.this, "" + (int) totalSupport) + " / " + UnitNumbers.getDisplayNumbers(CauseDescActivity.this, "" + (int) requiredkarma));

           expandableText.setText(description);
           // The expand label is needed only for descriptions longer than 200 characters; shorter
           // ones already show in full.
           if(description.length()<=200){
               more.setVisibility(View.GONE);
           }

           // Progress never drops below 1, so e.g. 0.4% still draws a sliver instead of an empty
           // bar.
           if (goalReahed < 1)
           {
               progressBar.setProgress(1);
           } else
           {
               progressBar.setProgress((int) goalReahed);
           }

           // Any status other than "active" (case-insensitive) marks the cause finished. Both
           // INVISIBLE calls keep their layout space, while the password layout is removed with
           // GONE.
           if (!status.equalsIgnoreCase("active"))
           {
               txtdaysToGo.setText("Completed");
               txtdaysToGoTitle.setText("");
               btnContribute.setVisibility(View.INVISIBLE);
               donateKarma.setVisibility(View.INVISIBLE);

               findViewById(R.id.passwordLayout).setVisibility(View.GONE);
           }

       } catch (Exception ex)
       {
           CommonMethods.printStackTrace(ex);
       }
   }

   @Override
   public void onUpNavigation() {
       finish();
   }

   @Override
   public void onTitleClick() {

   }

   @Override
   public void onImageClick() {

   }

   @Override
   public void onClick(View v)
   {
       int id = v.getId();
       switch (id)
       {
           // Flips the label and the clicked flag together, then lets the expandable view toggle
           // itself, so label and state stay in step.
           case R.id.txtMore:
               if(clicked){
                   more.setText("More[+]");
                   clicked = false;
               }
               else{
                   more.setText("Less[-]");
                   clicked = true;
               }
               expandableText.click();

               break;
           case R.id.btnContribute:
               handleSubmitClickEvent();
               break;
       }
   }

    public final void handleSubmitClickEvent()
    {
        // The network check comes first, so without a connection no input validation or request
        // happens.
        if (CommonMethods.isNetworkAvailable(context))
        {

            if (!donateKarma.getText().toString().trim().equals(""))
            {

                try
                {
                    // For example, "abc" or a value beyond int range fails to parse and shows the
                    // invalid-karma toast without sending anything.
                    ShareKarmaPoints = Integer.parseInt(donateKarma.getText().toString().trim());
                }
                catch (NumberFormatException e)
                {
                    Toast.makeText(context, "Please enter valid Karma.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 50 is the smallest allowed donation: "49" is refused with a toast, and "50" goes
                // through.
                if (ShareKarmaPoints < 50)
                {
                    Toast.makeText(CauseDescActivity.this, "You can't donate less than 50 karma points.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    donateKarma();
                }

            }
            else
            {
                Toast.makeText(context, "Please enter valid Karma.", Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            CommonMethods.showAlertDialog(context, getResources().getString(R.string.MESG_NoInternet));
        }

    }

    public final void donateKarma()
    {
            // A local dialog captured by the callbacks below, separate from the field used by the
            // cause fetch.
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, "Contributing Karma Points. Please wait...");
            pleaseWaitDialog.show();
            // The shared query map from NetworkManager gets the donation amount and target cause
            // added before the DONATE_KARMA request.
            Map<String,Object> queryMap=NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("karmaPoint",ShareKarmaPoints);
            queryMap.put("causeId",causeId);
            NetworkManager.getInstance().request(getApplicationContext(),queryMap, REQUEST.DONATE_KARMA, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response result) {
                    // The dialog is dismissed before the body is read, so it closes whatever the
                    // response holds.
                    if(context!=null){
                        pleaseWaitDialog.dismiss();
                    }
                    DonateKarmaResponse donateKarmaResponse=(DonateKarmaResponse)result.body();
                  int status =  donateKarmaResponse.getCode();
                    CommonMethods.printLog("d", TAG, "DonateKarmaTask response: " + result);
                    boolean success = false;
                    // Only code 200 counts as success. Any other code shows the not-enough-karma
                    // toast, and handleResponse then shows the server's own message too.
                    if (status == 200) {
                        success = true;
                    }
                    String dKarma = "";
                    if (success) {
                        dKarma = "" + ShareKarmaPoints;

                    }

                    try {
                        if (success) {
                                // The server's donated total and remaining balance are saved to
                                // preferences. The "karmaPoints" value is what initializeControls
                                // pre-fills and what handleResponse reads back.
                                String donatedKMP =  donateKarmaResponse.getData().getDonatedKarmaPoints();
                                String availableKMP =donateKarmaResponse.getData().getAvailableKarmaPoints()+"";
                                CommonMethods.saveStringPreferences(CauseDescActivity.this, "donatekarma", donatedKMP);
                                CommonMethods.saveStringPreferences(CauseDescActivity.this, "karmaPoints", availableKMP);
                                // The share screen gets the image, the title as displayed, and the
                                // donated amount as a string.
                                Intent shareIntent = new Intent(CauseDescActivity.this, ShareKarmaActivity.class);
                                shareIntent.putExtra("imageLarge", largImage);
                                shareIntent.putExtra("causeTitle", txtGoqlName.getText().toString());
                                shareIntent.putExtra("ShareKarmaPoints", dKarma);
                                startActivity(shareIntent);

                                // The input box still holds the submitted amount here because
                                // handleResponse clears it only afterwards, so this order must
                                // stay. For example, 250 plus 100 against a goal of 1000 shows
                                // "350 / 1000" and "35%".
                                if (donateKarma != null && donateKarma.getText().toString().length() > 0) {
                                    totalSupport += Integer.parseInt(donateKarma.getText().toString());
                                    goalReahed = ((totalSupport / requiredkarma) * 100);
                                    txtkarmaPoints.setText(UnitNumbers.getDisplayNumbers(CauseDescActivity.this, "" + (int) totalSupport) + " / " + UnitNumbers.getDisplayNumbers(CauseDescActivity.this, "" + (int) requiredkarma));
                                    txtgoalReached.setText((int) goalReahed + "%");
                                    String myCauses = (String) CommonMethods.getPreferences(CauseDescActivity.this, "myCauses", 2);

                                    // a first donation to this cause adds one supporter
                                    if (!myCauses.contains("," + causeId + ",")) {
                                        // Only the label changes. The supporters field keeps the
                                        // value from the cause data.
                                        long sup = Long.parseLong(supporters);
                                        sup = sup + 1;

                                        txtSupporters.setText(sup + "");
                                    }
                                }

                        }
                       else {
                            Toast.makeText(CauseDescActivity.this, "You Don't have enough Karma points to contribute", Toast.LENGTH_SHORT).show();
                        }
                        // Called for both outcomes; handleResponse checks the code again to choose
                        // its branch.
                        handleResponse(donateKarmaResponse);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response result) {
                    // When the activity is finishing, the callback returns before touching the
                    // dialog.
                    if (context==null || isFinishing()) {
                        return;
                    }
                    pleaseWaitDialog.dismiss();
                }
            });
    }

    public final void handleResponse(DonateKarmaResponse response)
    {
        // On success it reports the donation to the caller, clears the input and syncs today's
        // activity feed. Otherwise it shows the server's message and cancels the result.
        if(response.getCode()==200){
            String availabitlyPoints ="" +  ShareKarmaPoints;
            CommonMethods.printLog("e", "etxtKarmaPoints", availabitlyPoints);
            String karma = (String) CommonMethods.getPreferences(CauseDescActivity.this, "karmaPoints", 2);
            if (!TextUtils.isEmpty(karma)) {
                // The stored karmaPoints value is already the server's balance after the
                // donation (saved in onSuccess), so the donated amount is not taken off again.
                int karmaInt = Integer.valueOf(karma);
                CommonMethods.saveStringPreferences(CauseDescActivity.this, "karmaPoints", String.valueOf(karmaInt));
            }
            CommonMethods.printLog("e",TAG,"Karma contributed successfully");
            SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String mealTime = sp.format(new Date()); //current time
            SimpleDateFormat spdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Today's date in yyyy-MM-dd form is the only parameter of the activity fetch below.
            String date = spdf.format(new Date(System.currentTimeMillis())); // current day

            // Cleared only now, after donateKarma's success path has added the typed amount to the
            // total.
            donateKarma.setText("");
            loadOnetimekarma = Boolean.FALSE;
            Toast.makeText(CauseDescActivity.this, "Karma contributed successfully.", Toast.LENGTH_SHORT).show();
            // Lets the launching screen know a donation happened so it can react to the result.
            setResult(RESULT_OK);

            Map<String,Object> queryMap= NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("date",date);
            NetworkManager.getInstance().request(getApplicationContext(),queryMap, REQUEST.FETCH_KARMA_BY_DATE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response result) {
                    FetchKarmaByRangeResponse fetchKarmaByRangeResponse=(FetchKarmaByRangeResponse)result.body();

                    try {
                        // The database writes run on a new thread so the network callback returns
                        // without waiting for them.
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                if (fetchKarmaByRangeResponse != null) {
                                    try {
                                        ArrayList<FetchKarmaByRangeData> fetchKarmaByRangeDataArrayList = fetchKarmaByRangeResponse.getData();
                                        int size = 0;
                                        // A null data list leaves size at 0, so the loop is
                                        // skipped and nothing is written.
                                        if (fetchKarmaByRangeDataArrayList != null) {
                                            fetchKarmaByRangeDataArrayList = fetchKarmaByRangeResponse.getData();
                                            size = fetchKarmaByRangeDataArrayList.size();
                                        }

                                        for (int i = 0; i < size; i++) {
                                            FetchKarmaByRangeData activityData = fetchKarmaByRangeDataArrayList.get(i);
                                            ContentValues activityCV = new ContentValues();
                                            // The second put of activityId below replaces this
                                            // feed id with the karma id, since ContentValues keeps
                                            // one value per key; the row is stored under the same
                                            // karma id passed to updateActivityTable.
                                            activityCV.put("activityId", activityData.getFeedId());
                                            activityCV.put("activityText", activityData.getActivityText());
                                            activityCV.put("commentsCount", activityData.getComment());
                                            activityCV.put("likesCount", activityData.getLike());
                                            String activityId = activityData.getKarmaId();
                                            activityCV.put("activityId", activityId);
                                            activityCV.put("createdTime", activityData.getCreatedTime());
                                            activityCV.put("logDate", activityData.getDate());
                                            // Every row from this fetch is tagged as a "support"
                                            // feed item.
                                            activityCV.put("feedType", "support");
                                            activityCV.put("imageUrl", activityData.getImage());
                                            activityCV.put("donationText", activityData.getDonationText());
                                            activityCV.put("commentByMe", activityData.getCommentByMe());
                                            activityCV.put("likeByMe", activityData.getLikeByMe());
                                            activityCV.put("privacy", activityData.getPrivacy());

                                            ServerDatabaseHandler.getInstance(CauseDescActivity.this).updateActivityTable(activityCV, activityId);

                                        }
                                    } catch (Exception e) {
                                        CommonMethods.printStackTrace(e);
                                    }


                                }
                            }
                        };
                        t.start();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response result) {

                }
            });

            CardCommon.setLogFlag(this, 1048576);
        }
        else {
            // The server's message comes from the data object of the failed response.
            setResult(RESULT_CANCELED);
            DonateKarmaData donateKarmaData = response.getData();
            Toast.makeText(context, donateKarmaData.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the whole days from now until the given yyyy-MM-dd date, as a string. Division
     * truncates toward zero, so an end date 3.5 days away gives "3", half a day past gives "0",
     * and two days past gives "-2". A date that cannot be parsed gives "".
     */
    public final String calculateDaysLeft(String input)
    {
        try
        {
            String daysLeft = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date currentDate = new Date();
            Date endDate = sdf.parse(input);
            long diffInMs = (endDate.getTime() - currentDate.getTime());
            // Milliseconds in one day: 1000 × 60 × 60 × 24 = 86,400,000.
            long diffInDays = 1000 * 60 * 60 * 24;
            long diff = diffInMs / diffInDays;
            daysLeft = Long.toString(diff);
            return daysLeft;
        } catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }
        return "";
    }

    public final void showErrorAlert()
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Unable to process your request at this moment. Please try after sometime.");
            // The button only closes the dialog; the user stays on the screen.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }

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
     * The alert cannot be cancelled, and OK finishes the activity, so the user cannot remain on
     * the hidden, empty screen.
     */
    public final void showInvalidCauseIdAlert()
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage("This Karma cause is not available at this time.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
            builder.show();
        } catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Handles the CAUSE_FETCH result by searching the returned list for the requested cause. A
     * missing cause shows the invalid-cause alert, while a bad code, null body or exception shows
     * the generic error alert.
     */
    @Override
    public void onSuccess(REQUEST request, Response response)
    {
        boolean found = false;
        try
        {
                CauseFetchResponse causeFetchResponse = (CauseFetchResponse) response.body();

                if (causeFetchResponse != null)
                {
                    if (causeFetchResponse.getCode() == 200)
                    {
                        List<CauseFetchData> causeFetchDataList = causeFetchResponse.getData();
                        if (causeFetchDataList != null && causeFetchDataList.size() > 0)
                        {
                            for (int i = 0; i < causeFetchDataList.size(); i++)
                            {
                                CauseFetchData causeFetchData = causeFetchDataList.get(i);
                                if (causeFetchData != null && !TextUtils.isEmpty(causeFetchData.getCausesId()))
                                {
                                    // The raw id string from the intent is compared
                                    // case-insensitively with each cause id. The first match fills
                                    // the screen and ends the search.
                                    if (causeFetchData.getCausesId().equalsIgnoreCase(additionalId))
                                    {
                                        found = true;
                                        newInIt(causeFetchData);
                                        break;
                                    }
                                }
                            }
                        }

                        // This also covers an empty or null list, since found stays false.
                        if (!found) {
                            showInvalidCauseIdAlert();
                        }
                    }
                    else
                    {
                        showErrorAlert();
                    }
                }
                else
                {
                    showErrorAlert();
                }

        }
        catch (Exception e)
        {
            showErrorAlert();
            CommonMethods.printStackTrace(e);
        }

        // The loading dialog is dismissed after every branch, including the exception path.
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
    }

    /**
     * No cause id is added to the query map, so the whole list comes back and onSuccess picks the
     * entry matching additionalId.
     */
    public final void fetchCauses() {
        Map<String,Object> map= NetworkManager.getInstance().getRequestQueryMap();
        pleaseWaitDialog = new PleaseWaitDialog(context, "Please wait...Loading");
        pleaseWaitDialog.show();
        NetworkManager.getInstance().request(getApplicationContext(),map, REQUEST.CAUSE_FETCH,CauseDescActivity.this);

    }
}
