/*
 * Runs the screen where a user names a social group, picks its picture and chooses its target
 * (steps, karma or none), either for a new group or for editing the group held in Global when
 * Global.checkgrp equals "editdgrp". The picture goes from the gallery picker to CropActivity and
 * back into onActivityResult, which shows a circular preview and uploads it on a worker thread;
 * the server's reply text becomes clanImage. The toolbar DONE action checks the inputs and calls
 * createGroup or editGroup. Those send the clan request through NetworkManager and, on a 200 code,
 * write the group to SocialDatabaseHandler and broadcast a chat-list reload. The fields
 * targetType, clanName and clanImage are shared between the click handlers, the upload thread and
 * the request builders.
 */
package com.galridex.social;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.branoza.GalriDex.R;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.cropping.CropActivity;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FriendsModel;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import retrofit2.Response;

/**
 * Activity that also serves as its own toolbar callback; setNavigationListener(this) in onCreate
 * routes the up, image and title events to the methods at the end of the class.
 */
public class GroupTargetDetail extends ToolbarActivityNew implements Serializable, ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Request code for the gallery picker; the crop screen uses the literal request code 1, so
     * onActivityResult tells the two steps apart by these values.
     */
    public final int OPEN_CAMERA_OR_GALLARY_INTENT = 255;


    public String TAG;

    /**
     * Raw list read from the "array" intent extra; createGroup casts every element to
     * FriendsModel, and onCreate uses its size for the default steps target.
     */
    public ArrayList arr_group_friends;
    public Context mContext;
    public EditText etxtGroupName, group_steps, group_karma;
    public ImageView group_picture;

    /**
     * clanImage holds the image reference sent to the server: first from Global or the intent,
     * later replaced by the upload reply; friends is rebuilt as a comma-joined id list on each
     * create or edit.
     */
    public String clanName = "", clanImage = "", friends = "";
    public ImageView img_step_goal;
    public ImageView img_karma_goal;
    public ImageView img_other_goal;
    public boolean isStepSelected = true;
    /**
     * Set to "steps", "karma" or "others" by the row clicks, or "" when nothing is chosen;
     * createGroup and editGroup send any value other than steps or karma as "none".
     */
    public String targetType = "steps";

    public SocialDatabaseHandler dbInstance;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouptarget);
        mContext = this;
        dbInstance = SocialDatabaseHandler.getInstance(this);
        etxtGroupName = findViewById(R.id.etxtGroupName);
        group_picture = findViewById(R.id.group_picture);
        // Before any picture is picked, the camera placeholder drawable is shown cropped to a
        // circle, the same shape used for the chosen picture later.
        Bitmap groupPictureBmp = BitmapFactory.decodeResource(getResources(), R.drawable.group_creation_camera);
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), groupPictureBmp);
        roundedDrawable.setCircular(true);
        group_picture.setImageDrawable(roundedDrawable);
        // The new-group branch is empty; only in edit mode are the name and image prefilled from
        // the Global group values.
        if(!Global.checkgrp.equals("editdgrp")) {
        }
        else
        {
            clanImage=Global.clanImage;
            etxtGroupName.setText(Global.clanName);
            ImagesUtils.getCircularImage(getApplicationContext(),clanImage,group_picture);
        }
        // Opens GalleryAlbumActivity for one image with the camera allowed; the chosen Uri comes
        // back to onActivityResult under OPEN_CAMERA_OR_GALLARY_INTENT.
        group_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupTargetDetail.this, GalleryAlbumActivity.class);
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                intent.putExtra("isLimitedCount", true);
                intent.putExtra("maxLimitCount", 1);
                intent.putExtra("viewType", "imageOnly");
                intent.putExtra("showCamera", true);
                startActivityForResult(intent, OPEN_CAMERA_OR_GALLARY_INTENT);
            }
        });
        // The toolbar title and subtitle switch on the same edit flag that later decides between
        // editGroup and createGroup.
        if(Global.checkgrp.equals("editdgrp")) {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_edit_group), getString(R.string.label_update_name_and_purpose));
        }
        else
            {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_new_group), getString(R.string.label_add_name_and_purpose));
        }
        setNavigationListener(this);
        // These intent extras are read after the Global values, so clanImage is overwritten here
        // by the "clanImage" extra.
        arr_group_friends = (ArrayList) getIntent().getSerializableExtra("array");
        clanName = getIntent().getStringExtra("clanName");
        clanImage = getIntent().getStringExtra("clanImage");
        targetType = getIntent().getStringExtra("targetType");
        int stepsTarget = 0, karmaDonation = 0;
        String stepsTargetStr = getIntent().getStringExtra("stepsTarget");
        // Worked example with no "stepsTarget" extra and three friends in the list: 3 * 7000 * 30
        // gives 630000.
        if (stepsTargetStr != null)
            stepsTarget = Integer.parseInt(getIntent().getStringExtra("stepsTarget"));
        else
            // Default target scales with the number of group members
            stepsTarget = arr_group_friends.size() * 7000 * 30;
        // The karma default is derived from the steps target by integer division, e.g. 630000 /
        // 390 = 1615 with the remainder dropped; a "karmaTarget" extra replaces it.
        karmaDonation = stepsTarget / 390;
        String karmaDonateTargetStr = getIntent().getStringExtra("karmaTarget");
        if (karmaDonateTargetStr != null)
            karmaDonation = Integer.parseInt(getIntent().getStringExtra("karmaTarget"));
        group_steps = findViewById(R.id.group_steps);
        group_steps.setText(stepsTarget + "");
        // Puts the cursor after the prefilled number so typing appends to it.
        group_steps.setSelection(group_steps.getText().length());
        group_karma = findViewById(R.id.group_karma);
        group_karma.setText(karmaDonation + "");
        group_karma.setSelection(group_karma.getText().length());
        img_karma_goal = findViewById(R.id.img_karma_goal);
        img_step_goal = findViewById(R.id.img_step_goal);
        img_other_goal = findViewById(R.id.img_other_goal);
        RelativeLayout relative_step = findViewById(R.id.relative_step);
        RelativeLayout relative_other = findViewById(R.id.relative_other);
        RelativeLayout relative_karma = findViewById(R.id.relative_karma);
        View dividerKarma = findViewById(R.id.dividerKarma);
        View descriptionKarma = findViewById(R.id.descriptionKarma);
        // For NHS or ADHD profiles, the karma row, its divider and its description are hidden
        // together, leaving only the steps and other options on screen.
        if(ProfileData.isNhsUser(GroupTargetDetail.this)||ProfileData.isADHDUser(GroupTargetDetail.this))
        {
            relative_karma.setVisibility(View.GONE);
            dividerKarma.setVisibility(View.GONE);
            descriptionKarma.setVisibility(View.GONE);
        }
        // The three rows behave as one radio group: each click stores its type in targetType and
        // gives the selected drawable to its own icon and the unselected one to the other two.
        relative_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetType = "steps";
                img_step_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_selected));
                img_karma_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_unselected));
                img_other_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_unselected));

            }
        });
        relative_karma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetType = "karma";
                img_step_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_unselected));
                img_karma_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_selected));
                img_other_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_unselected));
            }
        });
        relative_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetType = "others";
                img_step_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_unselected));
                img_karma_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_unselected));
                img_other_goal.setImageDrawable(ContextCompat.getDrawable(GroupTargetDetail.this, R.drawable.radio_selected));
            }
        });

        // In edit mode the intent's type is kept, with "steps" as the default when it is missing.
        // In create mode it is cleared to "", so no row starts selected and DONE asks for a
        // purpose until the user taps one.
        if(Global.checkgrp.equals("editdgrp"))
        {
            if(this.targetType==null)
                this.targetType="steps";
        }
        else
        {
           this.targetType="";
        }
        // performClick runs the same row listeners, so the icons match the stored type. An
        // incoming "none" selects the other row, which stores "others". Any other value, including
        // "", selects nothing.
        if (this.targetType.equalsIgnoreCase("steps"))
            relative_step.performClick();
        else if (this.targetType.equalsIgnoreCase("karma"))
            relative_karma.performClick();
        else if (this.targetType.equalsIgnoreCase("none"))
            relative_other.performClick();
    }

    /**
     * Path of the cropped file, or the picked Uri string while cropping is pending; the crop
     * branch passes it to ExifInterface to read the orientation.
     */
    public String localImageUrl = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive in two steps: the gallery result (255) starts CropActivity, and the crop
        // result (1) decodes, rotates, previews and uploads the image.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // CropActivity returns a Uri string under "URI"; its path is used both for
                // decoding the file and for reading EXIF.
                Uri imageUrl = Uri.parse(data.getExtras().getString("URI"));
                localImageUrl = imageUrl.getPath();
                Bitmap photo = BitmapFactory.decodeFile(imageUrl.getPath());
                photo = ImagesUtils.createFoodBitmap(photo);
                ImagesUtils.convertBitmapRGB_565(photo, Bitmap.Config.RGB_565);
                try {
                    ExifInterface exif = new ExifInterface(localImageUrl);
                    // When the orientation tag is missing, the default value 1 is passed to
                    // rotateBitmap. An IOException is only logged, and the photo keeps its decoded
                    // orientation.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                    photo = CommonMethods.rotateBitmap(photo, orientation);
                } catch (IOException e) {

                    CommonMethods.printStackTrace(e);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The preview is shown right away, before the upload thread starts, so the screen
                // changes even if the upload later fails.
                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), photo);
                roundedDrawable.setCircular(true);
                group_picture.setImageDrawable(roundedDrawable);




                Bitmap finalPhoto = photo;
                // The upload result lands in clanImage asynchronously; a DONE tap before it
                // finishes sends the earlier clanImage value.
                executeMultipartPost(finalPhoto);

            } else if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {
                // The picker returns a list under "GalleryList", and only its first Uri is used; a
                // null or empty list leaves the screen unchanged.
                ArrayList<Uri> arrImages = data.getParcelableArrayListExtra("GalleryList");

                if (arrImages != null && arrImages.size() > 0) {
                    outputFileUri = arrImages.get(0);
                    localImageUrl = outputFileUri.toString();


                    if (outputFileUri != null) {
                        Intent intent = new Intent(mContext, CropActivity.class);
                        intent.putExtra("imageUri", outputFileUri.toString());
                        // Request code 1 sends the cropped result back into the first branch
                        // above.
                        startActivityForResult(intent, 1);

                    }
                }

            }

        }
    }

    public Uri outputFileUri;

    /**
     * Shows a wait dialog, then on a new thread compresses the bitmap as JPEG at quality 50 and
     * posts it as the multipart part "file". The whole reply body is stored in clanImage. Any
     * exception is logged and clanImage keeps its old value. The dialog is dismissed after the
     * try/catch, so it closes on success and on failure.
     */
    public final void executeMultipartPost(Bitmap bitmap) {

        PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_loading));
        pleaseWaitDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (bitmap == null) {
                        CommonMethods.printLog("e", TAG, "bitmap is null");
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

                    byte[] myByteArray = bos.toByteArray();
                    HttpClient httpIClient = new DefaultHttpClient();
                    HttpPost postRequest = new HttpPost("https://files.example/upload-file/");
                    // The part's file name is "File_" followed by the current time in
                    // milliseconds, so each upload gets a different name.
                    final String fileName = String.format(Locale.ENGLISH, "File_%d.png", new Date().getTime());
                    ByteArrayBody bab = new ByteArrayBody(myByteArray, fileName);
                    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    reqEntity.addPart("file", bab);

                    postRequest.setEntity(reqEntity);
                    BasicHttpParams trgnetParams = new BasicHttpParams();
                    int CONNECTION_TIMEOUT = 60000;
                    HttpConnectionParams.setConnectionTimeout(trgnetParams, CONNECTION_TIMEOUT);
                    HttpConnectionParams.setSoTimeout(trgnetParams, CONNECTION_TIMEOUT);
                    HttpConnectionParams.setTcpNoDelay(trgnetParams, true);

                    HttpResponse response = httpIClient.execute(postRequest);
                    StringBuilder sbuilder = new StringBuilder();
                    // readLine drops line terminators, so a multi-line reply is joined into one
                    // string with no separators.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sbuilder.append(line);
                    }
                    // This is the only place the uploaded image reference is stored; createGroup
                    // and editGroup trim and URL-encode it when they build the request.
                    clanImage = sbuilder.toString();

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    CommonMethods.printLog("e", TAG, "Class = " + e.getClass().getName() + ", Message " + e.getMessage());
                }
                if (mContext != null) {
                    pleaseWaitDialog.dismiss();
                }
            }
        }).start();
    }



    /**
     * Formats the current moment as "yyyy-MM-dd HH:mm:ss" with English digits. No time zone is set
     * on the formatter, so its default zone applies. It returns "" if formatting throws.
     */
    public final String getCreatedTimeInGMT() {
        String dt = "";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            dt = sdf.format(Calendar.getInstance().getTime());

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        return dt;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds and sends the create-clan request from the name field, the intent's friend list and
     * the selected target. On success it stores the group locally and jumps to the home tab
     * screen.
     */
    public final void createGroup(String steps, String karma) {
        clanName = etxtGroupName.getText().toString();
        if (CommonMethods.isNetworkAvailable(mContext)) {
            friends = "";
            // Ids are joined with commas and the trailing comma is cut: ids 12 and 34 give
            // "12,34," and then "12,34"; an empty list gives "".
            for (int i = 0; i < arr_group_friends.size(); i++) {
                FriendsModel friendsModel = (FriendsModel) (arr_group_friends.get(i));
                friends += friendsModel.getFriendUserId();
                friends += ",";
            }
            if (friends.endsWith(","))
                friends = friends.substring(0, (friends.length() - 1));
            String time = getCreatedTimeInGMT();
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_loading));
            pleaseWaitDialog.show();
            // clanName, clanImage and the date are URL-encoded before being placed in the map; the
            // friends list and the target numbers are sent as they are.
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            String purpose = "Other";
            try {
                map.put("clanName", URLEncoder.encode(clanName, "UTF-8"));
                map.put("clanImage", URLEncoder.encode(clanImage.trim(), "UTF-8"));
                map.put("friends", friends);
                // Only the chosen target's value and date go into the request, and purpose records
                // the same choice for the analytics event.
                if (targetType.equalsIgnoreCase("steps")) {
                    purpose = "Step";
                    map.put("clanTargetType", "steps");
                    map.put("stepsTarget", steps);
                    map.put("stepsTargetDate", URLEncoder.encode(time, "UTF-8"));
                } else if (targetType.equalsIgnoreCase("karma")) {
                    purpose = "Karma";
                    map.put("clanTargetType", "karma");
                    map.put("karmaDonateTarget", karma);
                    map.put("karmaDonateTargetDate", URLEncoder.encode(time, "UTF-8"));
                } else {
                    purpose = "Other";
                    map.put("clanTargetType", "none");
                }

            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
            }
            // Logs an "ArenaChat" analytics event tagged "CreateGroup" with the chosen purpose and
            // the stored app-start source.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0, "ArenaChat",
                    ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(String.valueOf("CreateGroup"),0,purpose,CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from")));

            NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.CREATE_CLAN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // The success branch acts only while the wait dialog is still showing; it
                    // dismisses the dialog first and then checks the response code.
                    if (mContext != null) {
                        if (pleaseWaitDialog.isShowing()) {
                            pleaseWaitDialog.dismiss();
                            BaseResponse baseResponse = (BaseResponse) response.body();
                            if (baseResponse != null) {
                                // Only code 200 counts as success; any other code or a null body
                                // closes the dialog and leaves the screen open with no message.
                                if (baseResponse.getCode() == 200) {
                                    CommonMethods.shortToast(mContext, "Group created successfully.");
                                    Intent intent = new Intent("BROADCAST_RELOAD_SOCIAL_CHAT_LIST");
                                    sendBroadcast(intent);
                                    // The local row mirrors the sent values, starts both totals at
                                    // "0" with status "accept", and is saved with an empty group
                                    // id, whereas editGroup passes Global.clanId.
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("clanName", clanName);
                                    contentValues.put("clanImage", clanImage);
                                    contentValues.put("galridexUserId", ProfileData.getUserId(mContext));
                                    contentValues.put("clanTargetType", targetType);
                                    contentValues.put("stepsTarget", steps);
                                    contentValues.put("karmaDonateTarget", karma);
                                    contentValues.put("groupstepstotal","0");
                                    contentValues.put("groupkarmadonations","0");
                                    contentValues.put("status","accept");
                                    insertOrUpdateGroup(contentValues,"");
                                    // Navigation data handed to HomeBaseTabActivity through the
                                    // "navigation_data" extra; the position values are read by
                                    // that screen.
                                    AppNavigationModel mModel = new AppNavigationModel();
                                    mModel.setStartActivityNeeded(true);
                                    mModel.setReqCode(0);
                                    mModel.setPosition(56);
                                    mModel.setSubPosition(10);
                                    mModel.setUrl("");
                                    mModel.setAdditionId("");
                                    mModel.setShareButtonshow(false);
                                    mModel.setRestartApp(false);
                                    mModel.setFai("");
                                    Intent intent1=new Intent(mContext, HomeBaseTabActivity.class);
                                    intent1.putExtra("from_where","navigation");
                                    intent1.putExtra("navigation_data",mModel);
                                    // With CLEAR_TOP plus SINGLE_TOP, an existing
                                    // HomeBaseTabActivity in the task has the activities above it
                                    // removed and receives this intent in place of a new instance
                                    // being created.
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent1.setAction("gcm_notification");
                                    startActivity(intent1);
                                    finish();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (mContext != null) {
                        if (pleaseWaitDialog.isShowing())
                            pleaseWaitDialog.dismiss();
                    }
                }
            });
        } else {
            // With no network, nothing is sent and only a long toast is shown.
            if (mContext != null)
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the row and group id straight to SocialDatabaseHandler.insertOrupdateGroup; how an
     * empty id is handled is decided there.
     */
    public final void insertOrUpdateGroup(ContentValues contentValues,String groupid) {
        dbInstance.insertOrupdateGroup(contentValues,groupid);
    }

    /**
     * Same request shape as createGroup, plus galridexGroupId. Members come from
     * Global.arr_groupmembers and not from the intent's list.
     */
    public final void editGroup(String steps, String karma) {
        clanName = etxtGroupName.getText().toString();
        if (CommonMethods.isNetworkAvailable(mContext)) {
            friends = "";
            // Member ids come from GroupMembersModel.getMemberId and are joined with commas, the
            // same way as the friend ids in createGroup.
            for (int i = 0; i < Global.arr_groupmembers.size(); i++) {
                GroupMembersModel friendsModel = (GroupMembersModel) (Global.arr_groupmembers.get(i));
                friends += friendsModel.getMemberId();
                friends += ",";
            }
            if (friends.endsWith(","))
                friends = friends.substring(0, (friends.length() - 1));
            String time = getCreatedTimeInGMT();
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_loading));
            pleaseWaitDialog.show();
            Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
            String purpose = "Other";
            try {
                map.put("galridexGroupId", Global.clanId);
                map.put("clanName", URLEncoder.encode(clanName, "UTF-8"));
                map.put("clanImage", URLEncoder.encode(clanImage.trim(), "UTF-8"));
                map.put("friends", friends);
                if (targetType.equalsIgnoreCase("steps")) {
                    purpose = "Step";
                    map.put("clanTargetType", "steps");
                    map.put("stepsTarget", steps);
                    map.put("stepsTargetDate", URLEncoder.encode(time, "UTF-8"));
                } else if (targetType.equalsIgnoreCase("karma")) {
                    purpose = "Karma";
                    map.put("clanTargetType", "karma");
                    map.put("karmaDonateTarget", karma);
                    map.put("karmaDonateTargetDate", URLEncoder.encode(time, "UTF-8"));
                } else {
                    purpose = "Other";
                    map.put("clanTargetType", "none");
                }
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
            }
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext,0, "ArenaChat",
                    ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(String.valueOf("EditGroup"),0,purpose,CommonSharedPreferences.getAppStartFromValue(mContext,"app_start_from")));

            NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.EDIT_CLAN, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // This dismisses the dialog without the mContext and isShowing checks that
                    // createGroup makes.
                    pleaseWaitDialog.dismiss();
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 200) {
                            CommonMethods.shortToast(mContext, "Group edited successfully.");
                            // The updated row carries clanId and is saved under Global.clanId; the
                            // totals and status columns are not included, so this row does not set
                            // them.
                            ContentValues contentValues=new ContentValues();
                            contentValues.put("clanName",clanName);
                            contentValues.put("clanImage",clanImage);
                            contentValues.put("clanId",Global.clanId);
                            contentValues.put("galridexUserId",ProfileData.getUserId(mContext));
                            contentValues.put("clanTargetType",targetType);
                            contentValues.put("stepsTarget",steps);
                            contentValues.put("karmaDonateTarget",karma);
                            insertOrUpdateGroup(contentValues, Global.clanId);
                            // RESULT_OK tells the calling screen that the edit succeeded; the
                            // reload broadcast is still sent after finish() because the activity
                            // object is still alive at that point.
                            setResult(RESULT_OK);
                            finish();
                            Intent intent = new Intent("BROADCAST_RELOAD_SOCIAL_CHAT_LIST");
                            sendBroadcast(intent);
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    pleaseWaitDialog.dismiss();
                }
            });
        } else {
            if (mContext != null)
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // The menu's actionNext item is retitled "DONE"; tapping it is handled in
        // onToolbarMenuAction.
        getMenuInflater().inflate(R.menu.menu_new_group, menu);
        MenuItem menuItem = menu.findItem(R.id.actionNext);
        menuItem.setTitle("DONE");
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {

        // Checks run in this order: hide the keyboard, require a purpose, require a non-blank
        // name, then require a non-zero number for the chosen target only. The "others" choice
        // skips the number check.
        switch (item.getItemId()) {
            case R.id.actionNext:
                InputMethodManager imm = (InputMethodManager) etxtGroupName.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(etxtGroupName.getWindowToken(), 0);
                 if ("".equals(targetType)) {
                    CommonMethods.shortToast(GroupTargetDetail.this, "Please select a purpose");
                }
                else
                {
                    if (etxtGroupName.getText().toString().trim().length() != 0) {
                        // For example, steps chosen with "0" or a blank field shows the steps
                        // toast and sends nothing.
                        if ((targetType.equalsIgnoreCase("steps")) && (TextUtils.isEmpty(group_steps.getText().toString().trim()) || CardCommon.parseInt(group_steps.getText().toString().trim()) == 0))
                            CommonMethods.shortToast(mContext, "Please enter some target steps.");
                        else if ((targetType.equalsIgnoreCase("karma")) && (TextUtils.isEmpty(group_karma.getText().toString().trim()) || CardCommon.parseInt(group_karma.getText().toString().trim()) == 0))
                            CommonMethods.shortToast(mContext, "Please enter some target karma points.");
                        else {
                            // Both fields' text is passed whatever the target is; the request
                            // builders send only the value that matches targetType.
                            if(Global.checkgrp.equals("editdgrp")) {
                                editGroup(group_steps.getText().toString(), group_karma.getText().toString());
                            }else {
                                createGroup(group_steps.getText().toString(), group_karma.getText().toString());
                            }
                        }
                    } else
                        CommonMethods.shortToast(this, "Please provide group name");
                }
                return true;
        }
        // Only actionNext is consumed here; any other item falls through to the standard options
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUpNavigation() {
        // The toolbar up arrow behaves exactly like the system back key.
        onBackPressed();
    }

    /**
     * Toolbar image and title taps are accepted but do nothing on this screen.
     */
    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

}
