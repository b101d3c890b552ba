/*
 * Lets the user pick one image, crop it and make it the profile or cover picture, then returns the
 * result to the calling screen. The chain runs in order: camera and media permission, the
 * single-image gallery picker, the crop screen and, unless called from onboarding, a background
 * multipart upload followed by an EDIT_PROFILE request. The three flags read in onCreate steer
 * each step, and the scaled bitmap field carries the cropped image from the crop result to the
 * upload task. The wait dialog field is created by the task and dismissed by the network callbacks
 * or by onDestroy.
 */
package com.galridex.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galridex.GalleryAlbumActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.cropping.CropActivity;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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

public class UpdateProfilePic extends AppCompatActivity implements View.OnClickListener, IPermissionCheck {
    /**
     * Scaled decode of the cropped file, assigned in onActivityResult just before UploadProfilePic
     * starts and read on its worker thread in doInBackground.
     */
    public Bitmap bitmap;
    /**
     * Request codes that onActivityResult uses to tell the picker result from the crop result.
     */
    public final int OPEN_CAMERA_OR_GALLARY_INTENT=255;
    public final int PIC_CROP=566;
    /**
     * isCoverImage picks cover or user image storage, the dialog text and the EDIT_PROFILE key,
     * while skipPushToServer skips saving the local path before upload and skips the EDIT_PROFILE
     * request after it.
     */
    public boolean isCoverImage, skipPushToServer;
    /**
     * When set, the upload is skipped entirely: only the local cropped path is saved and the
     * activity finishes with RESULT_OK.
     */
    public boolean isFromOnBoarding;
    public final String TAG="UpdateProfilePic";
    /**
     * Created in onPreExecute and dismissed by the EDIT_PROFILE callbacks or by onDestroy,
     * whichever runs.
     */
    public PleaseWaitDialog pleaseWaitDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A full-screen transparent layout, so the calling screen stays visible; tapping it
        // cancels through onClick.
        LinearLayout layout=new LinearLayout(getApplicationContext());
        layout.setBackgroundColor(Color.parseColor("#00000000"));
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        layout.setOnClickListener(this);

        // Each flag defaults to false when the caller leaves it out.
        isCoverImage=getIntent().getBooleanExtra("isCoverImage",false);
        skipPushToServer=getIntent().getBooleanExtra("skipPushToServer",false);
        isFromOnBoarding=getIntent().getBooleanExtra("isFromOnBoarding",false);
        // The outcome arrives in isPermissionGranted, which either opens the picker or cancels.
        PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), this);
    }
    /**
     * Opens the in-app gallery limited to one image, with a camera option; a failure to launch is
     * only logged, so the activity stays open.
     */
    public void openImageIntent() {
        try{
            Intent galIntent = new Intent(this, GalleryAlbumActivity.class);
            galIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            galIntent.putExtra("isLimitedCount",true);
            galIntent.putExtra("maxLimitCount",1);
            galIntent.putExtra("viewType","imageOnly");
            galIntent.putExtra("showCamera",true);
            startActivityForResult(galIntent, OPEN_CAMERA_OR_GALLARY_INTENT);

        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK for any request code finishes without setting a result
        // here, so the caller receives the default RESULT_CANCELED.
        if (resultCode == Activity.RESULT_OK){
            // 9090: retry after the camera permission was granted
            if(requestCode == 9090){
                openImageIntent();
            }else if (requestCode==OPEN_CAMERA_OR_GALLARY_INTENT){
                if(data!=null) {
                    String picturePath=null;
                    // Only the first returned Uri is used; if the list is empty or its path
                    // resolves to null, no crop screen starts and the activity stays open.
                    ArrayList<Uri> mAlbumImageList = data.getParcelableArrayListExtra("GalleryList");
                    if (mAlbumImageList != null && mAlbumImageList.size() > 0) {
                        picturePath= CommonMethods.getPath(this,mAlbumImageList.get(0));

                    }

                    if (picturePath != null) {
                        Intent intentCrop = new Intent(this, CropActivity.class);
                        intentCrop.putExtra("imageUri", picturePath);
                        intentCrop.putExtra("fromWhere", "CoachChat");
                        startActivityForResult(intentCrop, PIC_CROP);
                    }
                }
                }
            else if(requestCode==PIC_CROP){
                try{
                    // The crop screen returns a Uri string under "URI", and getPath turns it into
                    // a file path; a missing extra throws and is caught below.
                    String path=Uri.parse(data.getExtras().getString("URI")).getPath();
                    // Stores the local cropped path before uploading, so it is already saved when
                    // onPostExecute later overwrites it with the uploaded value.
                    if(!skipPushToServer){
                        if(isCoverImage){
                            ProfileData.saveCoverImage(this,path);
                        }else {
                            CommonMethods.saveStringPreferences(this,"tmpProfileImg",path);
                            ProfileData.saveUserImage(this,path);
                        }
                    }
                    if(!isFromOnBoarding){
                        // Decodes in RGB_565, at two bytes per pixel instead of four, and hands
                        // ImagesUtils the screen height, for example 2400 on a 1080x2400 display.
                        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                        int h = displaymetrics.heightPixels;
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap myBitmap = BitmapFactory.decodeFile(path,bmOptions);
                        bitmap= ImagesUtils.createBitmap(myBitmap, h);
                        // For profile images this stores the local path even when skipPushToServer
                        // is set; cover images are saved only by the earlier branch or after
                        // upload.
                        if(!isCoverImage){
                            CommonMethods.saveStringPreferences(this,"tmpProfileImg",path);
                            ProfileData.saveUserImage(this,path);
                        }
                        // The upload result is handled in onPostExecute, which sets the activity
                        // result.
                        new UploadProfilePic().execute();
                    }else {
                        // Onboarding keeps only the local path and returns an empty OK intent,
                        // without any network call.
                        ProfileData.saveUserImage(this,path);
                        setResult(Activity.RESULT_OK,new Intent());
                        UpdateProfilePic.this.finish();
                    }
                }catch(Exception ex){
                    CommonMethods.printStackTrace(ex);
                }
            }
        }
        else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancels with an empty outputImagePath, so callers reading that extra get an empty string
        // rather than null.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("outputImagePath","");
        setResult(Activity.RESULT_CANCELED,returnIntent);
        finish();
    }
    //=============== AsyncTask to upload Image on the server =====

    public class UploadProfilePic extends AsyncTask<Void,Void,String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if(isCoverImage){
                pleaseWaitDialog=new PleaseWaitDialog(UpdateProfilePic.this,skipPushToServer ? "Please wait…" : "Updating cover picture please wait...");
            }else {
                pleaseWaitDialog=new PleaseWaitDialog(UpdateProfilePic.this,skipPushToServer ? "Please wait…" : "Updating profile picture please wait...");
            }
            pleaseWaitDialog.show();
        }

        @Override
        public String doInBackground(Void... params) {
            // Sentinel that onPostExecute compares against; it is returned on any exception or on
            // a non-2xx status.
            String response="failed";
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if(bitmap==null){
                    CommonMethods.printLog("e",TAG,"bitmap is null");
                }
                // JPEG at quality 75, sent as the multipart part named "file" under a name built
                // from the current time in milliseconds.
                bitmap.compress(Bitmap.CompressFormat.JPEG,75,bos);
                System.out.println("bitmap.compress : ");
                byte[] data  = bos.toByteArray();
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://uploads.example/upload-file/");

                String nameF=String.format(Locale.ENGLISH, "File_%d.png",new Date().getTime());
                ByteArrayBody bab = new ByteArrayBody(data, nameF);
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                reqEntity.addPart("file", bab);

                postRequest.setEntity(reqEntity);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
                HttpConnectionParams.setSoTimeout(httpParams, 60000);
                HttpConnectionParams.setTcpNoDelay(httpParams, true);

                // Executing the request and retrieving the response.
                HttpResponse httpResponse = null;
                httpResponse = httpClient.execute(postRequest);

                // Reads the whole body and joins the lines without separators before checking the
                // status.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println("Response: " + sb + "....");
                // Integer division keeps only the status class; for example 201/100 is 2 and is
                // accepted, while 404/100 is 4 and returns "failed".
                if(httpResponse.getStatusLine().getStatusCode()/100!=2){
                    return response;
                }
                response=sb.toString();
                // Every occurrence of "s_" is replaced with "l_", and surrounding whitespace is
                // trimmed from the stored value.
                response=response.replace("s_", "l_").trim();
            }catch (Exception e1){
                try {
                    CommonMethods.printStackTrace(e1);
                }catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }
            }

            return response;
        }

        @Override
        public void onPostExecute(final String response) {
            super.onPostExecute(response);
            // On "failed" the activity finishes with RESULT_CANCELED, and onDestroy dismisses the
            // dialog.
            if(!response.equals("failed"))
            {
                if(isCoverImage){
                    ProfileData.saveCoverImage(UpdateProfilePic.this,response);
                }else
                    ProfileData.saveUserImage(UpdateProfilePic.this,response);

                if(!skipPushToServer){
                    // Starts from NetworkManager's shared query map and adds only the fields that
                    // have values.
                    Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                    // A cover image is sent whenever the response is non-empty, but a profile
                    // image is sent only if the response contains "http".
                    if(!TextUtils.isEmpty(response)){
                        if(isCoverImage)
                            params.put("userCoverImage",response);
                        else {
                            if(!TextUtils.isEmpty(response) && response.contains("http"))
                                params.put("userImage",response);
                        }

                    }
                    //add last name on server side
                    String lastName=ProfileData.getLastName(UpdateProfilePic.this);
                    // Last name and the stored "zip" preference are added only when non-empty, so
                    // empty values never overwrite server data.
                    if(!lastName.equalsIgnoreCase(""))
                        params.put("lastName",lastName);

                    String pCode= (String) CommonMethods.getPreferences(UpdateProfilePic.this,"zip",2);
                    if(!pCode.equalsIgnoreCase(""))
                        params.put("postalCode",pCode);

                    NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response1) {
                            BaseResponse baseResponse = (BaseResponse) response1.body();
                            try {
                                if (UpdateProfilePic.this != null) {
                                    pleaseWaitDialog.dismiss();
                                }

                                // On code 200 the caller gets the uploaded value and a marker
                                // string telling cover from profile, the activity finishes, and a
                                // profile-refresh broadcast is sent.
                                if (baseResponse.getCode()==200) {
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("outputImagePath", response);
                                    if(isCoverImage)
                                        returnIntent.putExtra("isCoverImage","isCoverImage");
                                    else
                                        returnIntent.putExtra("isCoverImage","isNotCoverImage");
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    UpdateProfilePic.this.finish();
                                    Intent intent = new Intent("BROADCAST_UPDATE_PROFILE_DATA");
                                    // Setting the package limits delivery of the broadcast to
                                    // receivers inside this app.
                                    intent.setPackage(getPackageName());
                                    sendBroadcast(intent);

                                    CommonMethods.printLog("e",TAG,"Edit Profile onSuccess 200");
                                } else {

                                    CommonMethods.printLog("e",TAG,"Edit Profile onSuccess not 200");
                                }
                            } catch (Exception ex) {
                                CommonMethods.printStackTrace(ex);
                            }
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response1) {
                            if(UpdateProfilePic.this !=null) {
                                pleaseWaitDialog.dismiss();
                            }
                            CommonMethods.printLog("e",TAG,"Edit Profile onFailure");
                        }
                    });
                }else {
                    // With skipPushToServer set, the uploaded value goes straight back to the
                    // caller without an EDIT_PROFILE request.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("outputImagePath", response);
                    setResult(Activity.RESULT_OK, returnIntent);
                    UpdateProfilePic.this.finish();
                }
            }else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("outputImagePath","");
                setResult(Activity.RESULT_CANCELED,returnIntent);
                UpdateProfilePic.this.finish();
            }
        }
    }



    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        // A denied permission cancels at once, so the picker never opens without access.
        if(permissionDataModel.isGranted()){
            openImageIntent();
        }else{
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press reports RESULT_OK with no data intent, so callers must not assume
        // outputImagePath is present.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog if the activity ends while it is showing, so its window is not
        // leaked.
        if (pleaseWaitDialog!=null && pleaseWaitDialog.isShowing()){
            pleaseWaitDialog.dismiss();
        }
        super.onDestroy();
    }
}
