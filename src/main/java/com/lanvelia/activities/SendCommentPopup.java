/*
 * Lets the user write a comment on a support ticket, attach up to four images, upload each image
 * and then send the comment with the image URLs. Tapping one of four slots records it in
 * gallerySelection and opens a camera-or-library dialog. Once permission is granted, the chosen
 * intent returns to onActivityResult, which decodes the bitmap and passes it to setImage. setImage
 * saves a JPEG in internal storage, shows it in the slot and calls uploadImage, which stores the
 * returned URL in that slot's field. sendComment collects the non-empty URLs, and gallerySelection
 * and outputFileUri are kept across activity recreation.
 */
package com.lanvelia.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.ServerResponse;
import com.galridex.models.chatsModels.Result;
import com.galridex.models.support.Ticket;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Response;

public class SendCommentPopup extends Activity implements View.OnClickListener, IPermissionCheck {
    /**
     * These two values are not request codes; they are passed to setImage to choose between
     * gallery processing (EXIF rotation) and camera processing.
     */
    public final int GALLERY_DATA = 2009;
    public final int CAMERA_DATA = 3009;
    /**
     * Request code used by both cameraIntent and galleryIntent; onActivityResult tells the two
     * results apart by whether the returned intent carries a data uri.
     */
    public final int CAMERA_REQUEST = 5004;
    public ImageView imvUploadImageOne, imvUploadImageTwo, imvUploadImageThree, imvUploadImageFour;
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Server URLs returned by uploadImage for each slot; null or empty means the slot has no
     * attachment, so sendComment skips it.
     */
    public String imageUrlOne, imageUrlTwo, imageUrlThree, imageUrlFour;
    public EditText edIssues;
    public ImageView deleteOne, deleteTwo, deleteThree, deleteFour;
    public ProgressBar progressBarOne, progressBarTwo, progressBarThree, progressBarFour;
    public TextView tvSubmit, tvCancel;
    public Ticket ticket;
    /**
     * Path of the JPEG most recently written by setImage; uploadImage reads it, so it must be set
     * before each upload.
     */
    public String filePath;
    /**
     * Before a capture this holds the FileProvider uri the camera writes to; after a gallery pick
     * it holds the picked content uri; after setImage it points at the local JPEG copy.
     */
    public Uri outputFileUri;
    /**
     * Slot number 1 to 4 chosen by the last slot tap; its default 0 matches no slot, so the
     * show-in-slot helpers do nothing until a slot is tapped.
     */
    public int gallerySelection;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_post_reaply);
        // The ticket passed under the "model" extra supplies the ticket id that sendComment sends
        // with the comment.
        ticket = (Ticket) getIntent().getSerializableExtra("model");
        // Restoring these lets a camera result that arrives after the activity was recreated still
        // find its output file and target slot.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            gallerySelection = savedInstanceState.getInt("gallerySelection");
        }
        initData();
        initClickListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so onCreate can restore them if the activity is destroyed while the camera or
        // picker is open.
        outState.putParcelable("outputFileUri", outputFileUri);
        outState.putInt("gallerySelection", gallerySelection);
    }

    /**
     * Binds the four slot containers, image views, delete icons and progress bars, and routes all
     * their clicks plus Submit and Cancel to onClick.
     */
    public final void initData() {
        imvUploadImageOne = findViewById(R.id.imvUploadImageOne);
        imvUploadImageTwo = findViewById(R.id.imvUploadImageTwo);
        imvUploadImageThree = findViewById(R.id.imvUploadImageThree);
        imvUploadImageFour = findViewById(R.id.imvUploadImageFour);
        deleteOne = findViewById(R.id.deleteOne);
        deleteTwo = findViewById(R.id.deleteTwo);
        deleteThree = findViewById(R.id.deleteThree);
        deleteFour = findViewById(R.id.deleteFour);
        progressBarOne = findViewById(R.id.progressBarOne);
        progressBarTwo = findViewById(R.id.progressBarTwo);
        progressBarThree = findViewById(R.id.progressBarThree);
        progressBarFour = findViewById(R.id.progressBarFour);

        edIssues = findViewById(R.id.edIssues);
        tvCancel = findViewById(R.id.tvCancel);
        tvSubmit = findViewById(R.id.tvSubmit);
        View layout1 = findViewById(R.id.layoutOne);
        View layout2 = findViewById(R.id.layoutTwo);
        View layout3 = findViewById(R.id.layoutThree);
        View layout4 = findViewById(R.id.layoutFour);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        imvUploadImageOne.setOnClickListener(this);
        imvUploadImageTwo.setOnClickListener(this);
        imvUploadImageThree.setOnClickListener(this);
        imvUploadImageFour.setOnClickListener(this);
        deleteOne.setOnClickListener(this);
        deleteTwo.setOnClickListener(this);
        deleteThree.setOnClickListener(this);
        deleteFour.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public final void initClickListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with codes 1010 and 9090 open the camera or gallery when they report success;
        // any other code is handled below only on RESULT_OK, so a cancelled pick leaves the slot
        // unchanged.
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                cameraIntent();
            }
        } else if (requestCode == 9090) {
            if (resultCode == RESULT_OK) {
                galleryIntent();
            }
        } else if (resultCode == RESULT_OK) {
            try {
                if (requestCode == CAMERA_REQUEST) {
                    {
                        // Shows the slot's delete icon and progress bar before decoding; the
                        // progress bar is hidden only when the upload succeeds.
                        enableDeleteButton();
                        // a result without a data uri comes from the camera, which wrote to outputFileUri
                        boolean fromCamera = (data == null || data.getData() == null || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction()));
                        if (fromCamera) {
                            Uri mImageCaptureUri =  outputFileUri;
                            // Reads the full image the camera wrote through the FileProvider uri
                            // set in cameraIntent, not the small thumbnail a capture can return in
                            // its extras.
                            Bitmap mBitmap= MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
                            mBitmap=ImagesUtils.createFoodBitmap(mBitmap);
                            setImage(mBitmap,CAMERA_DATA);
                        } else {
                            // The picked content uri is stored so setImage can read EXIF
                            // orientation from it through CommonMethods.getPath.
                            outputFileUri=(data!=null)?data.getData():null;
                            Uri mImageCaptureUri = data.getData();
                            Bitmap mBitmap=MediaStore.Images.Media.getBitmap(this.getContentResolver(),mImageCaptureUri);
                            mBitmap=ImagesUtils.createFoodBitmap(mBitmap);
                            ImagesUtils.convertBitmapRGB_565(mBitmap, Bitmap.Config.RGB_565);
                            setImage(mBitmap,GALLERY_DATA);
                        }
                    }
                }else if(requestCode==1){
                    // This branch expects the image uri as a string extra named "URI"; code 1
                    // sends the bitmap to setImage's plain display branch.
                    Uri mImageCaptureUri=Uri.parse(data.getExtras().getString("URI"));
                    Bitmap mBitmap=MediaStore.Images.Media.getBitmap(this.getContentResolver(),mImageCaptureUri);
                    mBitmap=ImagesUtils.createFoodBitmap(mBitmap);
                    ImagesUtils.convertBitmapRGB_565(mBitmap,Bitmap.Config.RGB_565);
                    setImage(mBitmap,1);
                }
                } catch (Exception e) {
                // Any failure here, such as a decode error or a missing uri, is only logged.
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * For GALLERY_DATA and CAMERA_DATA, re-encodes the bitmap as a quality-100 JPEG in
     * filesDir/GalriDex/MyDir/<current millis>.jpg and shows it in the selected slot. It then
     * calls uploadImage.
     */
    public final void setImage(Bitmap b, int requestCode) {
        if (requestCode == GALLERY_DATA) {
            try {
                // EXIF orientation is read from the picked source file and applied with
                // CommonMethods.rotateBitmap, so a photo stored sideways is shown and uploaded
                // upright.
                ExifInterface ei = new ExifInterface(CommonMethods.getPath(this, outputFileUri));
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                b = CommonMethods.rotateBitmap(b, orientation);
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            ImagesUtils.convertBitmapRGB_565(b, Bitmap.Config.RGB_565);
            // The current time in milliseconds makes each saved copy's name distinct from earlier
            // ones.
            filePath = getFilesDir().getPath() + File.separator + "GalriDex" + File.separator + "MyDir" + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg";
            File f = new File(filePath);
            // Creates GalriDex/MyDir under internal storage on first use. The file is written only
            // after this.
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            setImageBitmap(b);
            // From here on, outputFileUri refers to the local copy rather than the picked source.
            outputFileUri = Uri.fromFile(f);
            setImageUri(outputFileUri);
        } else if (requestCode == CAMERA_DATA) {
            try {
                ExifInterface ei = new ExifInterface(CommonMethods.getPath(this, outputFileUri));
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
                // In the camera branch the bitmap is shown early only when EXIF cannot be read. It
                // is then saved and shown again below in either case.
                setImageBitmap(b);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            filePath = getFilesDir().getPath() + File.separator + "GalriDex" + File.separator + "MyDir" + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg";
            File f = new File(filePath);
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            setImageBitmap(b);
            outputFileUri = Uri.fromFile(f);
            setImageUri(outputFileUri);
        } else {
            // Other codes only display the bitmap; no file is written, so filePath keeps whatever
            // the previous save left there.
            setImageBitmap(b);
        }
        // Upload starts for every code and always sends the file named by filePath.
        uploadImage();
    }

    /**
     * Sends the file at filePath as a single-item multipart upload; on a 200 response the returned
     * image URL is stored for the slot and its progress bar is hidden.
     */
    public final void uploadImage() {
        File file = new File(filePath);
        List<File> files = new ArrayList<File>();
        files.add(file);
        // Captured now so a response arriving after the user has tapped another slot is still
        // stored in the slot that started this upload.
        final int slot = gallerySelection;
        try {
            NetworkManager.getInstance().requestMultipart(this, null, null, files, REQUEST.UPLOAD_ENDODED_IMAGE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    ServerResponse baseResponse = (ServerResponse) response.body();
                    // Only code 200 stores a URL. Any other code leaves the slot's URL field
                    // unchanged, so that slot is not attached.
                    if (baseResponse.getCode() == 200) {
                        Result result = baseResponse.getData();
                        // The response is routed by the slot that was selected when the upload
                        // started.
                        if (slot == 1) {
                            imageUrlOne = result.getImage();
                            progressBarOne.setVisibility(View.GONE);
                        } else if (slot == 2) {
                            imageUrlTwo = result.getImage();
                            progressBarTwo.setVisibility(View.GONE);
                        } else if (slot == 3) {
                            imageUrlThree = result.getImage();
                            progressBarThree.setVisibility(View.GONE);
                        } else if (slot == 4) {
                            imageUrlFour = result.getImage();
                            progressBarFour.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    CommonMethods.printLog("e", "NetworkManager", "onFailure");
                }
            });
        } catch (Exception e) {
            CommonMethods.printLog("e", "UploadMultipartResponse", "Exception");
        }
    }

    @Override
    public void onClick(View v) {
        // Slot taps must set gallerySelection before selectImage, because every later step (result
        // handling, display and upload routing) reads it.
        if (v.getId() == R.id.layoutOne) {
            gallerySelection = 1;
            selectImage();
        } else if (v.getId() == R.id.layoutTwo) {
            gallerySelection = 2;
            selectImage();
        } else if (v.getId() == R.id.layoutThree) {
            gallerySelection = 3;
            selectImage();
        } else if (v.getId() == R.id.layoutFour) {
            gallerySelection = 4;
            selectImage();
        } else if (v.getId() == R.id.tvSubmit) {
            // The trimmed text must be non-empty; for example "   " trims to "" and shows a toast
            // instead of sending.
            String text = edIssues.getText().toString().trim();
            if (text.equalsIgnoreCase("")) {
                CommonMethods.timeToast(this, "Please enter comment description");
            } else {
                sendComment();
            }
        } else if (v.getId() == R.id.tvCancel) {
            onBackPressed();
        } else if (v.getId() == R.id.deleteOne) {
            // Deleting clears the picture and sets the URL to "", which TextUtils.isEmpty treats
            // as absent, so sendComment leaves it out.
            imvUploadImageOne.setImageResource(0);
            imageUrlOne = "";
            deleteOne.setVisibility(View.GONE);
        } else if (v.getId() == R.id.deleteTwo) {
            imvUploadImageTwo.setImageResource(0);
            imageUrlTwo = "";
            deleteTwo.setVisibility(View.GONE);
        } else if (v.getId() == R.id.deleteThree) {
            imvUploadImageThree.setImageResource(0);
            imageUrlThree = "";
            deleteThree.setVisibility(View.GONE);
        } else if (v.getId() == R.id.deleteFour) {
            imvUploadImageFour.setImageResource(0);
            imageUrlFour = "";
            deleteFour.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the delete icon and progress bar of the current slot; a slot outside 1 to 4 changes
     * nothing.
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
     * Shows the image at the given uri in the current slot's view; used after setImage writes its
     * local copy.
     */
    public final void setImageUri(Uri uri) {
        if (gallerySelection == 1) {
            imvUploadImageOne.setImageURI(uri);
        } else if (gallerySelection == 2) {
            imvUploadImageTwo.setImageURI(uri);
        } else if (gallerySelection == 3) {
            imvUploadImageThree.setImageURI(uri);
        } else if (gallerySelection == 4) {
            imvUploadImageFour.setImageURI(uri);
        }
    }

    /**
     * Shows an in-memory bitmap in the current slot's view, with the same slot routing as
     * setImageUri.
     */
    public final void setImageBitmap(Bitmap bitmap) {
        if (gallerySelection == 1) {
            imvUploadImageOne.setImageBitmap(bitmap);
        } else if (gallerySelection == 2) {
            imvUploadImageTwo.setImageBitmap(bitmap);
        } else if (gallerySelection == 3) {
            imvUploadImageThree.setImageBitmap(bitmap);
        } else if (gallerySelection == 4) {
            imvUploadImageFour.setImageBitmap(bitmap);
        }
    }


    /**
     * Without a network connection it shows a toast and sends nothing; otherwise it shows a wait
     * dialog that both callbacks dismiss.
     */
    public final void sendComment() {
        if (CommonMethods.isNetworkAvailable(getApplicationContext())) {
            pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.text_please_wait));
            pleaseWaitDialog.show();
            Map<String, Object> mData = NetworkManager.getInstance().getRequestQueryMap();
            REQUEST requestType = REQUEST.SUPPORT_SEND_COMMENT;
            // Non-empty URLs are added in slot order with no gaps. With only slots 1 and 3 filled,
            // the array holds two strings, and it is sent as JSON text under "attachments".
            JSONArray jsonArray = new JSONArray();
            if (!TextUtils.isEmpty(imageUrlOne)) {
                jsonArray.put(imageUrlOne);
            }
            if (!TextUtils.isEmpty(imageUrlTwo)) {
                jsonArray.put(imageUrlTwo);
            }
            if (!TextUtils.isEmpty(imageUrlThree)) {
                jsonArray.put(imageUrlThree);
            }
            if (!TextUtils.isEmpty(imageUrlFour)) {
                jsonArray.put(imageUrlFour);
            }
            mData.put("supportTicketId", ticket.getTicketId());
            mData.put("attachments", jsonArray.toString());
            try {
                // The trimmed comment is URL-encoded as UTF-8, so "a b" is sent as "a+b"; if
                // encoding throws, the "comments" key is left out.
                mData.put("comments", URLEncoder.encode(edIssues.getText().toString().trim(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);
            }
            // The ProfileData check picks the endpoint: when it returns false, the store variant
            // of the send-comment request is used instead.
            if (!ProfileData.isAllianzUser(this))
                requestType = REQUEST.STORE_SUPPORT_SEND_COMMENT;
            NetworkManager.getInstance().request(getApplicationContext(), mData, requestType, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    pleaseWaitDialog.dismiss();
                    if (baseResponse != null) {
                        try {
                            // Code 200 closes the screen; any other code shows the server's
                            // message only if one is present, and the screen stays open.
                            if (baseResponse.getCode() == 200) {
                                CommonMethods.printLog("e", "Success", "onSuccess 200");
                                onBackPressed();
                            } else {
                                if (baseResponse.getData() != null) {
                                    if (!TextUtils.isEmpty(baseResponse.getData().getMessage()))
                                        CommonMethods.shortToast(SendCommentPopup.this, baseResponse.getData().getMessage());
                                }
                                CommonMethods.printLog("e", "Failed", "onSuccess not 200");
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    pleaseWaitDialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Options are matched by their label text: "Take Photo" asks for camera permission and "Choose
     * from Library" for image-read permission, and the outcome arrives in isPermissionGranted.
     */
    public void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                callAndroid13PermissionActivity(1010,PermissionConstant.Companion.getCAMERA_PERMISSION());
            } else if (items[item].equals("Choose from Library")) {
                callAndroid13PermissionActivity(9090,PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION());
            }
        });
        builder.show();
    }

    /**
     * Delegates to PermissionConstant with this activity as the callback, so the result comes back
     * through isPermissionGranted.
     */
    public void callAndroid13PermissionActivity(int triggerReferralCode, int permissionCode) {
        PermissionConstant.Companion.callPermissionActivity(this, permissionCode, this);
    }

    /**
     * Opens a chooser for any image type; the result comes back under CAMERA_REQUEST with the
     * picked uri in the intent's data.
     */
    public void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), CAMERA_REQUEST);
    }

    /**
     * Creates the storage folder if needed and a new timestamp-named target file.
     */
    public void cameraIntent() {
        File file = new File(getFilesDir().getPath() + File.separator + "GalriDex" + File.separator + "MyDir" + File.separator);
        file.mkdirs();
        String fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";
        final File imageFile = new File(file, fileName);
        outputFileUri = Uri.fromFile(imageFile);
        // The FileProvider uri under the app's authority is what the camera app receives, along
        // with write permission, so it can save into internal storage.
        outputFileUri = FileProvider.getUriForFile(this, "com.branoza.GalriDex.fileprovider", imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    public void isPermissionGranted(PermissionDataModel permissionDataModel) {
        if (permissionDataModel.isGranted()) {
            if (permissionDataModel.getPermissionCode() == PermissionConstant.Companion.getCAMERA_PERMISSION()) {
                cameraIntent();
            } else if (permissionDataModel.getPermissionCode() == PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION()) {
                galleryIntent();
            }
        }
    }
}
