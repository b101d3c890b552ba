/*
 * Collects an email address, an issue description and up to four image attachments, and sends them
 * as a support ticket. Each of the four slots works the same way: tapping its layout stores the
 * slot number in gallerySelection and opens the camera-and-gallery picker. When the picker
 * returns, onActivityResult shows that slot's delete button and spinner, previews the image, and
 * uploads the file. A successful upload stores the server's image reference in that slot's
 * imageUrl field. Submit validates the form and posts the ticket with the filled references. On
 * code 200 the form is swapped for a thank-you panel and the button becomes a "Done" that leaves
 * with RESULT_OK.
 */
package com.lanvelia.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.ServerResponse;
import com.galridex.models.chatsModels.Result;
import com.galridex.onboarding.CameraAndGalleryActivity;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Response;

public class RaiseTicket extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation
 {
    /**
     * Request code that lets onActivityResult recognise the picker's result; results returned
     * under any other code are ignored.
     */
    public final int OPEN_CAMERA_OR_GALLARY_INTENT = 255;
    public EditText edEmailId, edIssues;
    public GalriDexButton tvSubmit;
    public RelativeLayout layThankyou, layRaiseTicket;
    public ImageView imvUploadImageOne, deleteOne, imvUploadImageTwo, deleteTwo,
            imvUploadImageThree, deleteThree, imvUploadImageFour, deleteFour;
    /**
     * Slot number, 1 to 4, of the last tapped image layout. It is set before the picker starts and
     * read again when the result arrives, so enableDeleteButton, setImageUri and uploadImage all
     * act on the same slot. While it is still 0, no slot branch in those methods matches.
     */
    public int gallerySelection;
    public Uri outputFileUri;
    /**
     * The imageUrl fields hold references returned by the upload endpoint. Null or empty means the
     * slot is unfilled, and submitReport leaves such slots out.
     */
    public String filePath, imageUrlOne, imageUrlTwo, imageUrlThree, imageUrlFour;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * isDataChanged is set only after a ticket is accepted and makes onBackPressed report
     * RESULT_OK; ticketRaiseAction turns the submit button into a close button.
     */
    public boolean isDataChanged, ticketRaiseAction;
    public ProgressBar progressBarOne, progressBarTwo, progressBarThree, progressBarFour;

    @Override
    public void onBackPressed()
    {
        // The caller receives RESULT_OK only once a ticket was accepted; otherwise the activity's
        // default result is left in place.
        if (isDataChanged)
        {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_ticket);
        initViews();
    }

    public final void initViews()
    {
        setToolbar(NAVTYPE.BACK, getString(R.string.label_raise_a_ticket));


        // The title is centred only for users for whom isAllianzUser returns true.
        if (ProfileData.isAllianzUser(this))
        {
            setToolbarCentred(true);
        }

        setNavigationListener(this);
        edEmailId = (EditText) findViewById(R.id.edEmailId);

        final TextView tvLabelEmail = (TextView) findViewById(R.id.tvLabelEmail);
        // The email label and hint follow the stored language preference: "zh" selects the Chinese
        // text, and any other value, including a missing one, selects English.
        String language = (String) CommonMethods.getPreferences(this, "USER_PREFERED_LANGUAGE", 2);
        if( language != null && language.equals("zh")){
            edEmailId.setHint("電郵地址");
            tvLabelEmail.setText("電郵地址");
        }else{
            edEmailId.setHint("Email Address");
            tvLabelEmail.setText("Email Address");
        }

        edIssues = (EditText) findViewById(R.id.edIssues);

        imvUploadImageOne = (ImageView) findViewById(R.id.imvUploadImageOne);
        imvUploadImageTwo = (ImageView) findViewById(R.id.imvUploadImageTwo);
        imvUploadImageThree = (ImageView) findViewById(R.id.imvUploadImageThree);
        imvUploadImageFour = (ImageView) findViewById(R.id.imvUploadImageFour);

        deleteOne = (ImageView) findViewById(R.id.deleteOne);
        deleteTwo = (ImageView) findViewById(R.id.deleteTwo);
        deleteThree = (ImageView) findViewById(R.id.deleteThree);
        deleteFour = (ImageView) findViewById(R.id.deleteFour);

        progressBarOne = (ProgressBar) findViewById(R.id.progressBarOne);
        progressBarTwo = (ProgressBar) findViewById(R.id.progressBarTwo);
        progressBarThree = (ProgressBar) findViewById(R.id.progressBarThree);
        progressBarFour = (ProgressBar) findViewById(R.id.progressBarFour);

        final View layoutOne = findViewById(R.id.layoutOne);
        final View layoutTwo = findViewById(R.id.layoutTwo);
        final View layoutThree = findViewById(R.id.layoutThree);
        final View layoutFour = findViewById(R.id.layoutFour);

        // Clicks on the four slot layouts are what start the picker in onClick; each is tied to a
        // fixed slot number.
        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);
        layoutFour.setOnClickListener(this);


        tvSubmit = (GalriDexButton) findViewById(R.id.tvSubmit);
        layThankyou = (RelativeLayout) findViewById(R.id.layThankyou);
        layRaiseTicket = (RelativeLayout) findViewById(R.id.layRaiseTicket);
        tvSubmit.setOnClickListener(this);


        imvUploadImageOne.setOnClickListener(this);
        imvUploadImageTwo.setOnClickListener(this);
        imvUploadImageThree.setOnClickListener(this);
        imvUploadImageFour.setOnClickListener(this);

        deleteOne.setOnClickListener(this);
        deleteTwo.setOnClickListener(this);
        deleteThree.setOnClickListener(this);
        deleteFour.setOnClickListener(this);

        // The form starts visible; the thank-you panel is only shown by a successful submit.
        layRaiseTicket.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpNavigation()
    {
        onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.layoutOne)
        {
            // The slot is recorded before the picker launches, because the result callback carries
            // no slot information of its own.
            gallerySelection = 1;
            Intent intent = new Intent(this, CameraAndGalleryActivity.class);
            startActivityForResult(intent, OPEN_CAMERA_OR_GALLARY_INTENT);
        }
        else if (id == R.id.layoutTwo)
        {
            gallerySelection = 2;
            Intent intent = new Intent(this, CameraAndGalleryActivity.class);
            startActivityForResult(intent, OPEN_CAMERA_OR_GALLARY_INTENT);
        }
        else if (id == R.id.layoutThree)
        {
            gallerySelection = 3;
            Intent intent = new Intent(this, CameraAndGalleryActivity.class);
            startActivityForResult(intent, OPEN_CAMERA_OR_GALLARY_INTENT);
        }
        else if (id == R.id.layoutFour)
        {
            gallerySelection = 4;
            Intent intent = new Intent(this, CameraAndGalleryActivity.class);
            startActivityForResult(intent, OPEN_CAMERA_OR_GALLARY_INTENT);
        }
        else if (id == R.id.tvSubmit)
        {
            // After a successful submit, the same button closes the screen instead of submitting
            // again.
            if (ticketRaiseAction)
            {
                onBackPressed();
            }
            else
            {
                validateEnquiry();
            }
        }
        else if (id == R.id.deleteOne)
        {
            // Clearing a slot empties its reference as well as its preview, so submitReport drops
            // it from the attachments.
            imvUploadImageOne.setImageResource(0);
            imageUrlOne = "";
            deleteOne.setVisibility(View.GONE);
        }
        else if (id == R.id.deleteTwo)
        {
            imvUploadImageTwo.setImageResource(0);
            imageUrlTwo = "";
            deleteTwo.setVisibility(View.GONE);
        }
        else if (id == R.id.deleteThree)
        {
            imvUploadImageThree.setImageResource(0);
            imageUrlThree = "";
            deleteThree.setVisibility(View.GONE);
        }
        else if (id == R.id.deleteFour)
        {
            imvUploadImageFour.setImageResource(0);
            imageUrlFour = "";
            deleteFour.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order. A valid email together with a non-empty description submits. Otherwise
     * an email error always wins, and the description error shows only when the email is valid.
     * For example, an empty email with an empty description shows just the email toast.
     */
    public final void validateEnquiry()
    {
        if(CommonMethods.isValidEmail(edEmailId.getText().toString().trim())
                && !TextUtils.isEmpty(edIssues.getText().toString().trim()))
        {
            submitReport();
        }
        else if(TextUtils.isEmpty(edEmailId.getText().toString().trim())
                || !CommonMethods.isValidEmail(edEmailId.getText().toString().trim())) {
            CommonMethods.shortToast(this,getString(R.string.err_msg_email));
        }
        else if(TextUtils.isEmpty(edIssues.getText().toString().trim()))
        {
            CommonMethods.shortToast(this,getString(R.string.description_not_empty));
        }
    }

    public final void submitReport()
    {
        // Without a network connection only a toast appears; no dialog is shown and no request is
        // made.
        if (CommonMethods.isNetworkAvailable(getApplicationContext())) {

            pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.text_please_wait));
            pleaseWaitDialog.show();

            // Starts from NetworkManager's base query map and adds the ticket fields to it.
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();

            params.put("userEmail", edEmailId.getText().toString().trim());
            params.put("remark", edIssues.getText().toString().trim());

            // Only filled slots are added, in slot order. If slots 1 and 3 hold references "a" and
            // "b", attachments is sent as the text ["a","b"]; with no images it is "[]".
            JSONArray scansArray = new JSONArray();

            if (!TextUtils.isEmpty(imageUrlOne))
            {
                scansArray.put(imageUrlOne);
            }
            if (!TextUtils.isEmpty(imageUrlTwo))
            {
                scansArray.put(imageUrlTwo);
            }
            if (!TextUtils.isEmpty(imageUrlThree))
            {
                scansArray.put(imageUrlThree);
            }
            if (!TextUtils.isEmpty(imageUrlFour))
            {
                scansArray.put(imageUrlFour);
            }

            params.put("attachments", scansArray.toString());
            // The endpoint is chosen by the isAllianzUser check, the same check that controls the
            // title layout.
            REQUEST request = ProfileData.isAllianzUser(this) ? REQUEST.SUPPORT_CREATE_TICKET_ALLIANZ : REQUEST.SUPPORT_CREATE_TICKET;

            NetworkManager.getInstance().request(getApplicationContext(), params, request, new NetworkManager.RequestCallback()
            {
                @Override
                public void onSuccess(REQUEST request, Response response)
                {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    // The dialog is dismissed before the body is checked, so it also closes on a
                    // null body or a non-200 code. In those cases the form stays as it was and can
                    // be submitted again.
                    pleaseWaitDialog.dismiss();
                    if(baseResponse != null)
                    {
                        try
                        {
                            // Success is judged by the code inside the response body, not only by
                            // the HTTP callback being onSuccess.
                            if(baseResponse.getCode() == 200)
                            {
                                isDataChanged=true;
                                CommonMethods.printLog("e","Success","onSuccess 200");
                                layRaiseTicket.setVisibility(View.GONE);
                                tvSubmit.setText("Done");
                                ticketRaiseAction = true;
                                layThankyou.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                CommonMethods.printLog("e","Failed","onSuccess not 200");
                            }
                        }
                        catch(Exception e)
                        {
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response)
                {
                    // A failed request only closes the dialog; the entered text and attachments
                    // stay for a retry.
                    pleaseWaitDialog.dismiss();
                }
            });

        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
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

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the slot untouched.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case OPEN_CAMERA_OR_GALLARY_INTENT:

                    try {

                        // The delete button and spinner are shown before the returned value is
                        // parsed. If a later step throws, the exception is only logged and they
                        // stay visible.
                        enableDeleteButton();
                        // The picker returns its result as a string extra named "imageUrl". That
                        // value is the local preview, and its file is the one uploaded.
                        String imageUrl = data.getStringExtra("imageUrl");
                        outputFileUri = Uri.parse(imageUrl);
                        // CommonMethods.getPath resolves the Uri to a file path, which uploadImage
                        // then turns into the File it sends. This step must run before
                        // uploadImage.
                        filePath = CommonMethods.getPath(this, outputFileUri);
                        setImageUri(outputFileUri);
                        // The upload starts only after the preview is set; the slot's reference
                        // stays unset until the upload callback fills it.
                        uploadImage();

                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    break;
            }
        }
    }

    /**
     * Shows the delete button and spinner for the current slot. Only a successful upload hides the
     * spinner again.
     */
    public final void enableDeleteButton() {
        if (gallerySelection == 1) {
            deleteOne.setVisibility(View.VISIBLE);
            progressBarOne.setVisibility(View.VISIBLE);
        } else if (gallerySelection == 2) {
            deleteTwo.setVisibility(View.VISIBLE);
            progressBarTwo.setVisibility(View.VISIBLE);
        } else if (gallerySelection == 3) {
            deleteThree.setVisibility(View.VISIBLE);
            progressBarThree.setVisibility(View.VISIBLE);
        } else if (gallerySelection == 4) {
            deleteFour.setVisibility(View.VISIBLE);
            progressBarFour.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the picked image in the current slot's view; any other gallerySelection value changes
     * nothing.
     */
    public final void setImageUri(Uri outputFileUri)
    {
        if (gallerySelection == 1)
        {
            imvUploadImageOne.setImageURI(outputFileUri);
        }
        else if (gallerySelection == 2)
        {
            imvUploadImageTwo.setImageURI(outputFileUri);
        }
        else if (gallerySelection == 3)
        {
            imvUploadImageThree.setImageURI(outputFileUri);
        }
        else if (gallerySelection == 4)
        {
            imvUploadImageFour.setImageURI(outputFileUri);
        }
    }

    public final void uploadImage()
    {
        // The upload reads the file at filePath, the picked image's file.
        File file = new File(filePath);
        // The slot is copied at call time, so the callback fills the slot that was uploading even
        // if another layout is tapped first. For example, if slot 2 is uploading and the user taps
        // layout 4, gallerySelection becomes 4, but the response still fills imageUrlTwo.
        final int slot = gallerySelection;

        List<File> files = new ArrayList<>();
        files.add(file);

        try
        {
            // Sends a multipart request carrying just the one file, with null passed for both
            // arguments before the file list.
            NetworkManager.getInstance().requestMultipart(this, null, null, files, REQUEST.UPLOAD_ENDODED_IMAGE, new NetworkManager.RequestCallback()
            {
                @Override
                public void onSuccess(REQUEST request, Response response)
                {
                    ServerResponse simpleResponse = (ServerResponse) response.body();
                    // On a non-200 code the spinner keeps turning and the reference stays unset,
                    // so the slot is left out of the ticket.
                    if (simpleResponse.getCode() == 200)
                    {
                        Result result = simpleResponse.getData();

                        if (slot==1) {
                            imageUrlOne = result.getImage();
                            progressBarOne.setVisibility(View.GONE);
                        } else if (slot==2) {
                            imageUrlTwo = result.getImage();
                            progressBarTwo.setVisibility(View.GONE);
                        } else if (slot==3) {
                            imageUrlThree = result.getImage();
                            progressBarThree.setVisibility(View.GONE);
                        } else if (slot==4) {
                            imageUrlFour = result.getImage();
                            progressBarFour.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onFailure(REQUEST requestType, Response response)
                {
                    // Failure is only logged; the slot keeps its preview and spinner but gets no
                    // reference.
                    CommonMethods.printLog("e", "NetworkManager", "onFailure");
                }
            });
        }
        catch (Exception e)
        {
            // An exception thrown while starting the request is logged only, leaving the slot in
            // the same state as a failed upload.
            CommonMethods.printLog("e", "UploadMultipartResponse", "Exception");
        }
    }

}
