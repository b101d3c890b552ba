/*
 * Screen for naming a group and choosing its picture, used to create one and, when Global.checkgrp
 * is "editdgrp", to edit one prefilled from Global fields. Tapping the picture requests camera and
 * media permissions; once they are granted a single-image gallery picker starts, and its result
 * goes through onActivityResult into handleSendImage. That method decodes, scales and shows the
 * image, then executeMultipartPost uploads it on a background thread, and a 2xx response body
 * becomes clanImage. The Next menu action passes the name and clanImage, or a fixed fallback image
 * when none is set, to CreateGroup.
 */
package com.galridex.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.branoza.GalriDex.R;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.utils.ImagesUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NewGroup extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, IPermissionCheck {
    public final String TAG= getClass().getSimpleName();
	/**
	 * Passed as imageSource by onActivityResult; handleSendImage does not read that argument.
	 */
	public static final Integer IMAGE_SOURCE_LOCAL=300;
public ImageView group_picture;
    public static final Integer IMAGE_SOURCE_SHARE=301;
	/**
	 * Set in onCreate and cleared in onDestroy. The upload thread dismisses the loader only while
	 * this still refers to the activity that started the upload.
	 */
	public static Context mContext;
	public Uri outputFileUri;
	public EditText etxtGroupName;
	/**
	 * Image reference sent to CreateGroup: the Global image in edit mode, or the upload response
	 * body; it is written by the upload thread and read on the main thread in onToolbarMenuAction.
	 */
	public String clanImage;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any upload can start, so executeMultipartPost builds its loader on this
        // instance and its end-of-thread check compares against it.
        mContext=this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_newgroup);
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_create_group));
        setNavigationListener(this);

        etxtGroupName = findViewById(R.id.etxtGroupName);
         group_picture=findViewById(R.id.group_picture);
		//set clan detail in case of edit clan
		if (Global.checkgrp != null) {
			if (Global.checkgrp.equals("editdgrp")) {
				clanImage=Global.clanImage;
				etxtGroupName.setText(Global.clanName);
				ImagesUtils.getCircularImage(getApplicationContext(), Global.clanImage, group_picture);
			}
		}
        group_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionConstant.Companion companion = PermissionConstant.Companion;
                // This activity is also the callback, so the outcome arrives in
                // isPermissionGranted.
                companion.callPermissionActivity(NewGroup.this, companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), NewGroup.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clears the static only while it still points at this instance, so a newer NewGroup
        // created before this one is destroyed keeps its reference.
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results, such as a cancelled picker, are ignored. Request code 1010 reopens the
        // picker with the same extras as isPermissionGranted; any other code, including the
        // picker's 255, is handled as a picked image.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1010) {
                Intent intent = new Intent(this, GalleryAlbumActivity.class);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.putExtra("isLimitedCount", true);
                intent.putExtra("maxLimitCount", 1);
                intent.putExtra("viewType", "imageOnly");
                intent.putExtra("showCamera", true);
                startActivityForResult(intent, 255);
            } else {
                handleSendImage(data, IMAGE_SOURCE_LOCAL);
            }
        }
    }

    /**
     * The branch taken depends only on the intent's data and action, not on imageSource.
     */
    public final void handleSendImage(Intent intent, int imageSource) {
        boolean fromCamera = false;
        // The picker returns its selection as the "GalleryList" extra; only the first Uri is used,
        // matching maxLimitCount 1. Without that extra, outputFileUri keeps its earlier value.
        ArrayList<Uri> permissionList = intent.getParcelableArrayListExtra("GalleryList");
        if (permissionList != null && permissionList.size() > 0) {
            outputFileUri = permissionList.get(0);
        }
        // Screen height in pixels is the target size handed to ImagesUtils.createBitmap.
        int targetImageSize = getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = null;
        // An intent with no data Uri, as the picker returns, takes the camera path and reads
        // outputFileUri; one with data takes it only when its action is ACTION_IMAGE_CAPTURE.
        if (intent.getData() != null) {
            String action = intent.getAction();
            if (action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                fromCamera = true;
            }
        } else {
            fromCamera = true;
        }
        if (fromCamera) {
            Bitmap photo1 = null;
            Uri selectedImageUri = outputFileUri;

            try {
                photo1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                bitmap = ImagesUtils.createBitmap(photo1, targetImageSize);

                // The EXIF orientation of the file behind outputFileUri, defaulting to normal,
                // lets rotateBitmap turn the scaled bitmap upright before it is shown and
                // uploaded.
                ExifInterface exif = new ExifInterface(CommonMethods.getPath(this, outputFileUri));

                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                bitmap = CommonMethods.rotateBitmap(bitmap, orientation);
                group_picture.setImageBitmap(bitmap);
                group_picture.setScaleType(ImageView.ScaleType.FIT_XY);
                executeMultipartPost(bitmap);


            } catch (IOException e) {

                // A failed decode or EXIF read is only logged: the preview and upload are skipped
                // and clanImage stays unchanged.
                CommonMethods.printStackTrace(e);
            }
        } else {
            // The data-Uri path takes its Uri from the intent and does no EXIF rotation.
            outputFileUri = intent.getData();
            Bitmap photo = null;
            Uri selectedImageUri = intent.getData();
            try {
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                bitmap = ImagesUtils.createBitmap(photo, targetImageSize);
                group_picture.setImageBitmap(bitmap);
                group_picture.setScaleType(ImageView.ScaleType.FIT_XY);

                executeMultipartPost(bitmap);

            } catch (IOException e) {

                CommonMethods.printStackTrace(e);
            }

        }


    }

    /**
     * upload image to server and keep the response as the clan image
     */

    public final void executeMultipartPost(final Bitmap bitmap) {

        /* loading animation*/
        final PleaseWaitDialog mLoaderBox = new PleaseWaitDialog(mContext, getResources().getString(R.string.msg_loading));
        // The loader is built on the static mContext and shown on the calling thread before the
        // worker starts.
        mLoaderBox.show();
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    if (bitmap == null) {
                        CommonMethods.printLog("e", TAG, "bitmap is null");
                    }
                    // JPEG at quality 50 keeps the upload small; the part's file name is "File_"
                    // followed by the current time in milliseconds.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);

                    byte[] data = bos.toByteArray();
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost postRequest = new HttpPost("https://uploads.example/upload-file/");
                    String fileName = String.format(Locale.ENGLISH, "File_%d.png", (new Date()).getTime());
                    ByteArrayBody bab = new ByteArrayBody(data, fileName);
                    MultipartEntity multilEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    multilEntity.addPart("file", bab);
                    postRequest.setEntity(multilEntity);


                    // Connect and read timeouts are both 60000 ms, one minute each, and
                    // TCP_NODELAY turns off Nagle's algorithm.
                    final BasicHttpParams httpParameters = new BasicHttpParams();
                    int timeoutConnection = 60000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    int timeoutSocket = 60000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpConnectionParams.setTcpNoDelay(httpParameters, true);
                    postRequest.setParams(httpParameters);

                    HttpResponse response = httpClient.execute(postRequest);
                    // The body is read as UTF-8 and joined line by line with no separators, so a
                    // multi-line response becomes one string.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }


                    int statusCode = response.getStatusLine().getStatusCode();
                    // Only a 2xx status updates clanImage, e.g. 201 stores the body while 404
                    // leaves the earlier value.
                    if (statusCode >= 200 && statusCode < 300) {
                        clanImage = sb.toString();
                    }
                } catch (Exception e) {

                    // Any failure, network errors included, is logged with its class and message
                    // and then falls through to the dismissal below, leaving clanImage unchanged.
                    CommonMethods.printStackTrace(e);
                    CommonMethods.printLog("e", TAG, "Class = " + e.getClass().getName() + ", Message " + e.getMessage());
                }

                /* loading animation */
                if (NewGroup.mContext == NewGroup.this) {
                    mLoaderBox.dismiss();
                }

            }
        });

        // Returns at once; the screen stays usable during the upload, so Next can be tapped before
        // clanImage is set, which then sends the fallback or earlier image.
        t.start();


    }

	@Override
	public boolean onCreateToolbarMenu(Menu menu) {
        // Supplies the actionNext item handled in onToolbarMenuAction.
        getMenuInflater().inflate(R.menu.menu_new_group, menu);
		return true;
	}

	@Override
	public boolean onToolbarMenuAction(MenuItem item) {
		int iId = item.getItemId();
		if (iId == R.id.actionNext) {
			// Hides the keyboard that onCreate asked to be visible before the name is checked or
			// CreateGroup is opened.
			InputMethodManager inputManager = (InputMethodManager) etxtGroupName.getContext().getSystemService(INPUT_METHOD_SERVICE);
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(etxtGroupName.getWindowToken(), 0);
			}

            // A name of only spaces counts as empty and shows a toast instead of moving on.
            if (etxtGroupName.getText().toString().trim().length() != 0) {
                // Add mode sends the name and image; edit mode also forwards the steps, karma and
                // target-type values from Global. In each mode an empty clanImage is first
                // replaced by a fixed default image URL.
                if (Global.checkgrp.equals("addgrp")) {
					Intent intent = new Intent(NewGroup.this, CreateGroup.class);
					intent.putExtra("from", "newgroup");
					intent.putExtra("clanName", etxtGroupName.getText().toString());
					if (TextUtils.isEmpty(clanImage)) {
						clanImage = "http://media.example/user/images/l_1396424936.jpg";
					}
					intent.putExtra("clanImage", clanImage);
					startActivity(intent);

				}

				if (Global.checkgrp.equals("editdgrp")) {
					Intent intent = new Intent(NewGroup.this, CreateGroup.class);
					intent.putExtra("from", "newgroup");
					intent.putExtra("clanName", etxtGroupName.getText().toString());
					intent.putExtra("stepsTarget", Global.stepsTarget);
					intent.putExtra("karmaTarget", Global.karmaTarget);
					intent.putExtra("targetType", Global.targetType);
					if (TextUtils.isEmpty(clanImage)) {
						clanImage = "http://media.example/user/images/l_1396424936.jpg";
					}
					intent.putExtra("clanImage", clanImage);
					startActivity(intent);

				}
            }else{
                CommonMethods.shortToast(this,"Please provide group name");
            }

			return true;
		}
		// Items other than actionNext fall through to the activity's standard option handling.
		return super.onOptionsItemSelected(item);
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
    public void isPermissionGranted(@org.jetbrains.annotations.Nullable PermissionDataModel permissionDataModel) {
        // On denial nothing happens. On grant the picker opens limited to one image with the
        // camera option, and its result returns to onActivityResult under request code 255.
        if (permissionDataModel.isGranted()) {
            Intent intent = new Intent(this, GalleryAlbumActivity.class);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.putExtra("isLimitedCount", true);
            intent.putExtra("maxLimitCount", 1);
            intent.putExtra("viewType", "imageOnly");
            intent.putExtra("showCamera", true);
            startActivityForResult(intent, 255);
        }
    }
}
