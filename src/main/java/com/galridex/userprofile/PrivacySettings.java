/*
 * Shows and edits four privacy choices (activities, logged food, karma donations and daily target
 * completion), each set to public, city or private, plus one yes/no toggle, and sends them to the
 * server. onCreate fills the rows from cached preferences, then fetches the server copy, and
 * updateUI overwrites both the rows and the cache. Taps on row icons go through onClick to
 * setPublic, setUser or setPrivate, which keep the string fields and icons in step and raise the
 * shared isUpdated flag. The Done menu item, or Save in the leave prompt, calls privacySettings,
 * which posts everything and closes the screen on success. isUpdated decides whether back leaves
 * at once or asks first.
 */
package com.galridex.userprofile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.FetchEmailSettingsData;
import com.galridex.models.FetchEmailSettingsResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.Map;

public class PrivacySettings extends ToolbarActivityNew   implements ToolbarActivityNew.OnToolbarNavigation {


    public final String TAG = getClass().getSimpleName();
    /**
     * Sent as hideWomenCareCard: "Y" when the toggle is checked and "N" when not. It stays null
     * until the toggle changes or updateUI sets it.
     */
    public String hideWomenCareCard;
    /**
     * Row selectors passed to setPublic, setUser and setPrivate. Any other value matches no case
     * in those switches and changes nothing.
     */
    public final int LOG_FOOD=1;
    public final int ACTIVITIES=2;
    public final int KARMA_DONATE=3;
    public final int ACHIEVEMENT=4;
    /**
     * Three icons per row. The Map icon selects public, the Privacy icon selects city and the User
     * icon selects private. The selected icon gets its active drawable and the other two get
     * inactive ones.
     */
    public ImageView imgKarmaMap,
            imgKarmaPrivacy,
            imgKarmaUser,
            imgAchievementUser,
            imgAchievementPrivacy,
            imgAchievementMap,
            imgActivitiesMap,
            imgActivitiesPrivacy,
            imgActivitiesUser,
            imgFoodMap,
            imgFoodPrivacy,
            imgFoodUser;

    /**
     * Current choice per row as it will be sent. After loadSharePrefernceData has run, each field
     * holds "public", "city" or "private", and from then on only the three setters write them.
     */
    public String str_food;
    public  String str_activity;
    public  String str_dailyTargetCompletion;
    public String str_karmaDonate;


    public Context mContext;
    /**
     * True while there are unsaved changes, and onBackPressed reads it to choose between leaving
     * and asking to save. Icon clicks and toggle changes set it. A successful save, or cancelling
     * the save prompt, clears it.
     */
    public boolean isUpdated;

    public TableRow karmaRow;
    public ToggleButton switch_friend_request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_settings_layout);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_privacy));
        setNavigationListener(this);
        mContext = this;



        // Records one screen visit each time the activity is created, which includes recreation
        // after a configuration change.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("SettingsPrivacy",""
                , "Settings"));


        karmaRow = (TableRow)findViewById(R.id.karmaRow);

        imgKarmaMap = (ImageView)findViewById(R.id.imgKarmaMap);
        // Each icon uses the activity itself as click listener, so every tap on the twelve icons
        // arrives in onClick, which maps the view id to a row and a choice.
        imgKarmaMap.setOnClickListener(this);
        imgKarmaPrivacy = (ImageView)findViewById(R.id.imgKarmaPrivacy);
        imgKarmaPrivacy.setOnClickListener(this);
        imgKarmaUser = (ImageView)findViewById(R.id.imgKarmaUser);
        imgKarmaUser.setOnClickListener(this);

        imgAchievementUser = (ImageView)findViewById(R.id.imgAchievementUser);
        imgAchievementUser.setOnClickListener(this);
        imgAchievementPrivacy = (ImageView)findViewById(R.id.imgAchievementPrivacy);
        imgAchievementPrivacy.setOnClickListener(this);
        imgAchievementMap = (ImageView)findViewById(R.id.imgAchievementMap);
        imgAchievementMap.setOnClickListener(this);

        imgActivitiesMap = (ImageView)findViewById(R.id.imgActivitiesMap);
        imgActivitiesMap.setOnClickListener(this);
        imgActivitiesPrivacy = (ImageView)findViewById(R.id.imgActivitiesPrivacy);
        imgActivitiesPrivacy.setOnClickListener(this);
        imgActivitiesUser = (ImageView)findViewById(R.id.imgActivitiesUser);
        imgActivitiesUser.setOnClickListener(this);
        imgFoodMap = (ImageView)findViewById(R.id.imgFoodMap);
        imgFoodMap.setOnClickListener(this);
        imgFoodPrivacy = (ImageView)findViewById(R.id.imgFoodPrivacy);
        imgFoodPrivacy.setOnClickListener(this);
        imgFoodUser = (ImageView)findViewById(R.id.imgFoodUser);
        imgFoodUser.setOnClickListener(this);


        switch_friend_request = (android.widget.ToggleButton) findViewById(R.id.switch_friend_request);
        // Android calls this both for a user tap and for setChecked when the checked state
        // actually changes, so the setChecked calls in updateUI can also set isUpdated.
        switch_friend_request.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isUpdated = true;
                if (isChecked)
                    hideWomenCareCard = "Y";
                else
                    hideWomenCareCard = "N";
            }
        });

        // Cached values are applied first so the rows show a state at once. A successful fetch
        // then replaces both the rows and the cache through updateUI.
        loadSharePrefernceData();
        if(CommonMethods.isNetworkAvailable(this)){
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Please wait...");
            pleaseWaitDialog.show();
            // The wait dialog is dismissed in both callbacks, so it closes whatever the outcome.
            NetworkManager.getInstance().request(this, com.network.REQUEST.FETCH_EMAIL_SETTINGS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, retrofit2.Response response) {
                    if(mContext!=null){
                        pleaseWaitDialog.dismiss();
                    }
                    FetchEmailSettingsResponse fetchEmailSettingsResponse = (FetchEmailSettingsResponse) response.body();
                    if(fetchEmailSettingsResponse!=null){
                        FetchEmailSettingsData fetchEmailSettingsData = fetchEmailSettingsResponse.getData();
                        // The code string is parsed as an integer, and only 200 applies the server
                        // values. Any other code shows the message carried in the response data
                        // instead.
                        if(Integer.valueOf(fetchEmailSettingsResponse.getCode()) == 200){
                            updateUI(fetchEmailSettingsData);
                        }else{
                            Toast.makeText(PrivacySettings.this,  fetchEmailSettingsData.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // A response without a body is reported with the no-connection message,
                        // and the cached values stay on screen.
                        Toast.makeText(PrivacySettings.this,  getResources().getString(R.string.no_Internet_connection),   Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(REQUEST request, retrofit2.Response response) {
                    if(mContext!=null){
                        pleaseWaitDialog.dismiss();
                    }
                }
            });
        }else{
            // Without a network no fetch is made, and the rows keep what loadSharePrefernceData
            // applied from the cache.
            if(str_activity.equalsIgnoreCase("")){
                CommonMethods.timeToast(this,getResources().getString(R.string.no_Internet_connection));
            }
        }
    }

    /**
     * Reads the cached values into the rows. Here "public" maps to public, "city" maps to city,
     * and any other value, including an empty one, maps to private.
     */
    public final void loadSharePrefernceData() {
        // Each key is read through CommonMethods.getPreferences and cast to String. The setters
        // below then replace the raw value with the canonical word; for example, a cached "PUBLIC"
        // passes equalsIgnoreCase and is stored back as "public".
        str_activity     = (String) CommonMethods.getPreferences(this,"privacy_activity",2);
        str_food        = (String) CommonMethods.getPreferences(this,"privacy_food",2);
        str_dailyTargetCompletion        =  (String) CommonMethods.getPreferences(this,"privacy_daily_target_completion",2);
        str_karmaDonate        =  (String) CommonMethods.getPreferences(this,"privacy_str_karma_donate",2);


        if(str_activity.equalsIgnoreCase("public")){
            setPublic(ACTIVITIES);
        }
        else if(str_activity.equalsIgnoreCase("city")){
            setUser(ACTIVITIES);
        }
        else{
            setPrivate(ACTIVITIES);
        }
        if(str_food.equalsIgnoreCase("public")){
            setPublic(LOG_FOOD);
        }
        else if(str_food.equalsIgnoreCase("city")){
            setUser(LOG_FOOD);
        }
        else{
            setPrivate(LOG_FOOD);
        }
        if(str_karmaDonate.equalsIgnoreCase("public")){
            setPublic(KARMA_DONATE);
        }
        else if(str_karmaDonate.equalsIgnoreCase("city")){
            setUser(KARMA_DONATE);
        }
        else{
            setPrivate(KARMA_DONATE);
        }
        if(str_dailyTargetCompletion.equalsIgnoreCase("public")){
            setPublic(ACHIEVEMENT);
        }
        else if(str_dailyTargetCompletion.equalsIgnoreCase("city")){
            setUser(ACHIEVEMENT);
        }
        else{
            setPrivate(ACHIEVEMENT);
        }
    }


    /**
     * Marks one row public by storing "public" in that row's field, showing the active public
     * drawable on its Map icon and inactive drawables on its other two icons. The three setters
     * differ only in the word stored and in which icon is active, so a new choice has to be added
     * to all three and to every mapping chain.
     */
    public final void setPublic(int type){
        switch (type){
            case ACTIVITIES:{
                str_activity     = "public";
                imgActivitiesMap.setImageResource(R.drawable.privacy_public);
                imgActivitiesPrivacy.setImageResource(R.drawable.ic_inactive_privacy);
                imgActivitiesUser.setImageResource(R.drawable.ic_inactive_user);
                break;
            }
            case LOG_FOOD:{
                str_food        = "public";
                imgFoodMap.setImageResource(R.drawable.privacy_public);
                imgFoodPrivacy.setImageResource(R.drawable.ic_inactive_privacy);
                imgFoodUser.setImageResource(R.drawable.ic_inactive_user);
                break;
            }
            case KARMA_DONATE:{
                str_karmaDonate        = "public";
                imgKarmaMap.setImageResource(R.drawable.privacy_public);
                imgKarmaPrivacy.setImageResource(R.drawable.ic_inactive_privacy);
                imgKarmaUser.setImageResource(R.drawable.ic_inactive_user);
                break;
            }
            case ACHIEVEMENT:{
                str_dailyTargetCompletion        = "public";
                imgAchievementMap.setImageResource(R.drawable.privacy_public);
                imgAchievementPrivacy.setImageResource(R.drawable.ic_inactive_privacy);
                imgAchievementUser.setImageResource(R.drawable.ic_inactive_user);
                break;
            }
        }
    }

    /**
     * Stores "private" and makes the row's User icon the active one. loadSharePrefernceData and
     * updateUI also fall back to this for any value that is neither "public" nor "city".
     */
    public final void setPrivate(int type){
        switch (type){
            case ACTIVITIES:{
                str_activity     = "private";
                imgActivitiesMap.setImageResource(R.drawable.ic_inactive_map);
                imgActivitiesPrivacy.setImageResource(R.drawable.ic_inactive_privacy);
                imgActivitiesUser.setImageResource(R.drawable.privacy_private);
                break;
            }
            case LOG_FOOD:{
                str_food        = "private";
                imgFoodMap.setImageResource(R.drawable.ic_inactive_map);
                imgFoodPrivacy.setImageResource(R.drawable.ic_inactive_privacy);
                imgFoodUser.setImageResource(R.drawable.privacy_private);
                break;
            }
            case KARMA_DONATE:{
                str_karmaDonate        = "private";
                imgKarmaMap.setImageResource(R.drawable.ic_inactive_map);
                imgKarmaPrivacy.setImageResource(R.drawable.ic_inactive_privacy);
                imgKarmaUser.setImageResource(R.drawable.privacy_private);
                break;
            }
            case ACHIEVEMENT:{
                str_dailyTargetCompletion        = "private";
                imgAchievementMap.setImageResource(R.drawable.ic_inactive_map);
                imgAchievementPrivacy.setImageResource(R.drawable.ic_inactive_privacy);
                imgAchievementUser.setImageResource(R.drawable.privacy_private);
                break;
            }
        }
    }

    /**
     * Stores "city" and makes the row's Privacy icon the active one. onClick reaches it from taps
     * on the Privacy icons.
     */
    public final void setUser(int type){
        switch (type){
            case ACTIVITIES:{
                str_activity     = "city";
                imgActivitiesMap.setImageResource(R.drawable.ic_inactive_map);
                imgActivitiesPrivacy.setImageResource(R.drawable.privacy_city);
                imgActivitiesUser.setImageResource(R.drawable.ic_inactive_user);
                break;
            }
            case LOG_FOOD:{
                str_food        = "city";
                imgFoodMap.setImageResource(R.drawable.ic_inactive_map);
                imgFoodPrivacy.setImageResource(R.drawable.privacy_city);
                imgFoodUser.setImageResource(R.drawable.ic_inactive_user);
                break;
            }
            case KARMA_DONATE:{
                str_karmaDonate        = "city";
                imgKarmaMap.setImageResource(R.drawable.ic_inactive_map);
                imgKarmaPrivacy.setImageResource(R.drawable.privacy_city);
                imgKarmaUser.setImageResource(R.drawable.ic_inactive_user);
                break;
            }
            case ACHIEVEMENT:{
                str_dailyTargetCompletion        = "city";
                imgAchievementMap.setImageResource(R.drawable.ic_inactive_map);
                imgAchievementPrivacy.setImageResource(R.drawable.privacy_city);
                imgAchievementUser.setImageResource(R.drawable.ic_inactive_user);
                break;
            }
        }
    }




    /**
     * Applies the server's four choices with the same mapping used for the cache; for example,
     * "City" selects city and "friends" falls to private. The whole body is one try block, so if a
     * getter throws, rows already set stay changed, the later rows and the cache write are
     * skipped, and the exception is only logged.
     */
    public final void updateUI(FetchEmailSettingsData fetchEmailSettingsData) {
        try{
            if(fetchEmailSettingsData.getActivities().equalsIgnoreCase("public")){
                setPublic(ACTIVITIES);
            }else if(fetchEmailSettingsData.getActivities().equalsIgnoreCase("city")){
                setUser(ACTIVITIES);
            }
            else{
                setPrivate(ACTIVITIES);
            }
            if(fetchEmailSettingsData.getLogFood().equalsIgnoreCase("public")){
                setPublic(LOG_FOOD);
            }else if(fetchEmailSettingsData.getLogFood().equalsIgnoreCase("city")){
                setUser(LOG_FOOD);
            }
            else{
                setPrivate(LOG_FOOD);
            }
            if(fetchEmailSettingsData.getKarmaDonate().equalsIgnoreCase("public")){
                setPublic(KARMA_DONATE);
            }else if(fetchEmailSettingsData.getKarmaDonate().equalsIgnoreCase("city")){
                setUser(KARMA_DONATE);
            }
            else{
                setPrivate(KARMA_DONATE);
            }
            if(fetchEmailSettingsData.getDailyTargetCompletion().equalsIgnoreCase("public")){
                setPublic(ACHIEVEMENT);
            }else if(fetchEmailSettingsData.getDailyTargetCompletion().equalsIgnoreCase("city")){
                setUser(ACHIEVEMENT);
            } else{
                setPrivate(ACHIEVEMENT);
            }

            // Saving after all four rows stores the canonical words rather than the raw server
            // strings. The argument order is food, activity, daily target, karma.
            CommonMethods.savePrivacyValues(this,str_food,str_activity,str_dailyTargetCompletion,str_karmaDonate);


            // Only "Y", in any letter case, checks the toggle. Any other value leaves it unchecked
            // and stores "N".
            if(fetchEmailSettingsData.getWomenCareCard().equalsIgnoreCase("Y")){
                switch_friend_request.setChecked(true);
                hideWomenCareCard = "Y";
            } else{
                switch_friend_request.setChecked(false);
                hideWomenCareCard = "N";
            }

        }catch (Exception ex){
            CommonMethods.printStackTrace(ex);
        }
    }

    @Override
    public void onClick(View view) {
        // This is set before the id is matched, so any click delivered here counts as a change,
        // even when the tapped icon was already selected.
        isUpdated =true;
        int id = view.getId();
        // In every row the Map, Privacy and User icons map to public, city and private, in that
        // order.
        if(id==R.id.imgActivitiesMap){
            setPublic(ACTIVITIES);
        }
        else if(id==R.id.imgActivitiesPrivacy){
            setUser(ACTIVITIES);
        }
        else if(id==R.id.imgActivitiesUser){
            setPrivate(ACTIVITIES);
        }
        else if(id==R.id.imgFoodMap){
            setPublic(LOG_FOOD);
        }
        else if(id==R.id.imgFoodPrivacy){
            setUser(LOG_FOOD);
        }
        else if(id==R.id.imgFoodUser){
            setPrivate(LOG_FOOD);
        }
        else if(id==R.id.imgKarmaMap){
            setPublic(KARMA_DONATE);
        }
        else if(id==R.id.imgKarmaPrivacy){
            setUser(KARMA_DONATE);
        }
        else if(id==R.id.imgKarmaUser){
            setPrivate(KARMA_DONATE);
        }
        else if(id==R.id.imgAchievementMap){
            setPublic(ACHIEVEMENT);
        }
        else if(id==R.id.imgAchievementPrivacy){
            setUser(ACHIEVEMENT);
        }
        else if(id==R.id.imgAchievementUser){
            setPrivate(ACHIEVEMENT);
        }
    }


    /**
     * Sends the whole privacy set in one request built on the query map from NetworkManager.
     * Offline, it only shows a timed no-connection toast and leaves isUpdated unchanged.
     */
    public final void privacySettings() {
        if (CommonMethods.isNetworkAvailable(this)) {
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, "Updating.. Please wait...");
            pleaseWaitDialog.show();

            Map<String, Object> queries = NetworkManager.getInstance().getRequestQueryMap();
            // These keys have no control on this screen and are sent with fixed values here: five
            // as "city" and the water and sleep log fields as "private".
            queries.put("dob", "city");
            queries.put("gender", "city");
            queries.put("city", "city");
            queries.put("targetGoalReached", "city");
            queries.put("listOfPublicGroups", "city");
            // Carries whatever the toggle listener or updateUI last stored.
            queries.put("hideWomenCareCard", hideWomenCareCard);
            queries.put("logWater", "private");
            queries.put("logSleep", "private");
            queries.put("logFood", str_food);
            queries.put("activities", str_activity);
            queries.put("karmaDonate", str_karmaDonate);
            queries.put("dailyTargetCompletion", str_dailyTargetCompletion);
            NetworkManager.getInstance().request(getApplicationContext(), queries, com.network.REQUEST.PRIVACY_SETTINGS, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, retrofit2.Response response) {
                    BaseResponse2 baseResponse2 = (BaseResponse2) response.body();
                    BaseResponseData baseResponseData = baseResponse2.getData();
                    // On code 200 the values are cached and the change flag is cleared. After a
                    // 1000 ms delay, the dialog closes, the screen leaves and a reload broadcast
                    // is sent.
                    if (Integer.valueOf(baseResponse2.getCode())==200) {
                        CommonMethods.savePrivacyValues(PrivacySettings.this,str_food,str_activity,str_dailyTargetCompletion,str_karmaDonate);
                        // Clearing the flag before the delayed onBackPressed makes that call take
                        // the goBack path instead of opening the save prompt again.
                        isUpdated = false;
                        Toast.makeText(PrivacySettings.this, "Privacy  settings updated successfully.", Toast.LENGTH_SHORT).show();
                        CommonMethods.chatCount(mContext,null);
                        // The Handler binds to the looper of the thread running this callback and
                        // runs the block once after one second.
                        new Handler().postDelayed(()->{
                            if (PrivacySettings.this != null) {
                                pleaseWaitDialog.dismiss();
                            }
                            onBackPressed();

                            Intent intent = new Intent();
                            // Any component registered for this action receives it after the
                            // activity has started finishing.
                            intent.setAction("broadcast_reload_generic_bottom_and_top");
                            sendBroadcast(intent);

                        },1000);
                    } else {
                        if (PrivacySettings.this != null) {
                            pleaseWaitDialog.dismiss();
                        }
                        // A non-200 code keeps the screen open with isUpdated still set, so the
                        // user can retry with Done or is prompted again on back.
                        Toast.makeText(PrivacySettings.this,baseResponseData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(REQUEST request, retrofit2.Response response) {
                    if (PrivacySettings.this != null) {
                        pleaseWaitDialog.dismiss();
                    }

                }
            });
        } else {
            CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
        }
    }

    @Override
    public void onBackPressed() {
        if(!isUpdated){
            goBack();
        }else{
            askForUpdate();
        }
    }

    /**
     * Finishes the activity without sending anything.
     */
    public final void goBack() {
        finish();
    }
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    /**
     * Taps on the toolbar icon and title trigger nothing on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Inflates the menu that holds the Done action handled in onToolbarMenuAction.
        getMenuInflater().inflate(R.menu.menu_preference_setting_activity,menu);
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // Done saves through privacySettings. Every other item goes to the standard options
        // handler.
        if (item.getItemId() == R.id.actionDone) {
            privacySettings();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks whether to save pending changes before leaving. Save dismisses the prompt and runs
     * privacySettings, which closes the screen only after a 200 response. Cancel clears isUpdated
     * before calling onBackPressed, so that second call finishes the activity; in the reverse
     * order the prompt would open again.
     */
    public final void askForUpdate() {

        try {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.ask_for_update)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            privacySettings();
                        }

                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isUpdated = false;
                            onBackPressed();
                        }

                    }).show();

        } catch (Exception e) {
            // If the dialog cannot be built or shown, the exception is only logged and the user
            // stays on the screen.
            CommonMethods.printStackTrace(e);
        }

    }

}
