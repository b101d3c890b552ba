/*
 * Builds a before-and-after image. The user fills two slots inside a square layout, each through a
 * single pick from GalleryAlbumActivity, and save renders that layout to a JPEG and opens
 * WriteAPostActivity with the file path and size parameters. isBefore carries which slot a pick is
 * for from onClick to onActivityResult, so it must be set before each picker launch. The two
 * selected flags gate saving and choose the save button's background in setDateDifference.
 */
package com.galridex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.models.user_post.LogGeneratedFeedData;
import com.galridex.models.user_post.LogGeneratedFeedParameter;
import com.galridex.social.WriteAPostActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class UserPostActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public View imageLayout;

    public TouchImageView beforeImageView;
    public TouchImageView afterImageView;

    public TextView save;

    public ImageView takeGallery, takeCamera;

    public Context context;

    public LinearLayout beforeUi, afterUi;

    /**
     * True when the pending pick fills the before view (set by the takeGallery button), false for
     * the after view (set by takeCamera).
     */
    public boolean isBefore;

    public final int OPEN_CAMERA_OR_GALLARY_INTENT = 5003;

    /**
     * Each becomes true once an image lands in its slot and is never reset here; save needs both.
     */
    public boolean beforeImageSelected, afterImageSelected;

    /**
     * This default is used when the launching intent has no extras; with extras it takes their
     * "from" value, null if that key is missing, and it is forwarded to WriteAPostActivity.
     */
    public String from = "befAfterPost";


    @Override
    public void onBackPressed() {
        // Up navigation also lands here, so any exit through this path reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_post);

        context = UserPostActivity.this;

        setToolbar(NAVTYPE.CLOSE, getString(R.string.after_and_before));

        setNavigationListener(this);

        save = (TextView) findViewById(R.id.save);
        takeGallery = (ImageView) findViewById(R.id.takeGallery);
        beforeUi = (LinearLayout) findViewById(R.id.beforeUi);
        afterUi = (LinearLayout) findViewById(R.id.afterUi);

        beforeImageView = (TouchImageView) findViewById(R.id.beforeImageView);
        afterImageView = (TouchImageView) findViewById(R.id.afterImageView);
        takeCamera = (ImageView) findViewById(R.id.takeCamera);
        imageLayout = findViewById(R.id.imageLayout);
        // Width and height both become the screen width, so a 1080-pixel-wide screen gives a 1080
        // by 1080 image area.
        int deviceWidth = CommonMethods.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        layoutParams.height = deviceWidth;
        layoutParams.width = deviceWidth;
        imageLayout.setLayoutParams(layoutParams);
        imageLayout.requestLayout();
        save.setOnClickListener(this);
        takeGallery.setOnClickListener(this);
        takeCamera.setOnClickListener(this);

        Bundle building_bundle = getIntent().getExtras();
        if (building_bundle != null) {
            from = building_bundle.getString("from");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the pick buttons that save hides, so they show again on return from
        // WriteAPostActivity.
        takeGallery.setVisibility(View.VISIBLE);
        takeCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.takeCamera) {
            isBefore = false;
            Intent beforeIntent = new Intent(context, GalleryAlbumActivity.class);
            // The picker is asked for one image with a camera option; onActivityResult reads it
            // from the "GalleryList" extra.
            beforeIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            beforeIntent.putExtra("isLimitedCount", true);
            beforeIntent.putExtra("maxLimitCount", 1);
            beforeIntent.putExtra("showCamera", true);
            startActivityForResult(beforeIntent, OPEN_CAMERA_OR_GALLARY_INTENT);
        } else if (id == R.id.save) {
            // Save does nothing until both slots hold an image.
            if(afterImageSelected && beforeImageSelected) {
                // Hide the pick buttons so they are not drawn into the saved image
                takeGallery.setVisibility(View.GONE);
                takeCamera.setVisibility(View.GONE);
                // createImageFull re-measures and draws the layout right away, after the buttons
                // are hidden.
                String imagePath = createImageFull(imageLayout);
                ArrayList<LogGeneratedFeedData> list = new ArrayList<>();
                LogGeneratedFeedParameter logGeneratedFeedParameter = new LogGeneratedFeedParameter();
                // An int divided by a float width gives a float ratio, e.g. 1080 / 1080f becomes
                // the string "1.0".
                logGeneratedFeedParameter.setHeightAspectRatio("" + imageLayout.getHeight() / (float) imageLayout.getWidth());
                logGeneratedFeedParameter.setImgHeight("" + imageLayout.getHeight());
                logGeneratedFeedParameter.setImgWidth("" + imageLayout.getWidth());
                logGeneratedFeedParameter.setData(list);

                Intent intent = new Intent(UserPostActivity.this, WriteAPostActivity.class);
                intent.putExtra("localImageUrl", imagePath);
                intent.putExtra("logGeneratedFeedParameter", logGeneratedFeedParameter);
                intent.putExtra("from", from);
                // The same intent is set as this activity's result, and this activity stays open
                // beneath WriteAPostActivity; a later back press replaces it with RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                startActivity(intent);
            }
        } else if (id == R.id.takeGallery) {
            isBefore = true;
            Intent afterIntent = new Intent(context, GalleryAlbumActivity.class);
            afterIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
            afterIntent.putExtra("isLimitedCount", true);
            afterIntent.putExtra("maxLimitCount", 1);
            afterIntent.putExtra("showCamera", true);
            startActivityForResult(afterIntent, OPEN_CAMERA_OR_GALLARY_INTENT);
        }
    }

    /**
     * Writes the view as a quality-100 JPEG under files/GalriDex/MyDir, named by the current time in
     * milliseconds. If the file already exists or an exception is logged, the path is still
     * returned.
     */
    public final String createImageFull(View view) {
        File file = null;
        try {
            String path = context.getFilesDir() + File.separator + "GalriDex" + File.separator + "MyDir" + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg";
            file = new File(path);
            // mkdirs creates both folders on first use; its result is ignored, and a failure
            // surfaces as an exception from createNewFile, caught below.
            file.getParentFile().mkdirs();
            boolean newFile = file.createNewFile();
            if (newFile) {
                FileOutputStream out = new FileOutputStream(file);
                Bitmap bitmap = null;
                bitmap = loadBitmapFromView(view);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            CommonMethods.printLog("e", "Error saving image", e.getMessage());
        }
        return file.getPath();
    }

    /**
     * Re-measures the view with AT_MOST its last measured size, lays it out in place, and draws it
     * into an ARGB_8888 bitmap of its width by height. The canvas is shifted by the negative
     * scroll so the scrolled content lands at the bitmap origin. A zero width or height makes
     * createBitmap throw, which createImageFull catches and logs.
     */
    public static Bitmap loadBitmapFromView(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
        v.layout(v.getLeft(), v.getTop(), v.getMeasuredWidth() + v.getLeft(), v.getMeasuredHeight() + v.getTop());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes leave both slots as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT && data != null) {
                try {
                    ArrayList<Uri> galleryList = data.getParcelableArrayListExtra("GalleryList");
                    // Only the first Uri is used; a missing or empty list throws, and the outer
                    // catch shows the toast.
                    Uri targetUri = galleryList.get(0);
                    Bitmap bitmap = null;
                    try {
                        // If decoding fails, bitmap stays null and the later compress call throws
                        // into the outer catch, so the slot is left unchanged.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), targetUri);
                        bitmap = ImagesUtils.createFoodBitmap(bitmap);
                    } catch (IOException e) {
                        CommonMethods.printStackTrace(e);
                    }

                    try {
                        // The EXIF orientation is read from the file path and defaults to normal;
                        // any failure here keeps the bitmap unrotated.
                        String imagePath = CommonMethods.getPath(UserPostActivity.this, targetUri);
                        ExifInterface ei = new ExifInterface(imagePath);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        bitmap = CommonMethods.rotateBitmap(bitmap, orientation);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                    ImagesUtils.convertBitmapRGB_565(bitmap, Bitmap.Config.RGB_565);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    if (isBefore) {
                        beforeImageView.setImageBitmap(bitmap);
                        // Resets zoom so a replaced image does not inherit the previous one's
                        // zoom.
                        beforeImageView.setZoom(1f);
                        beforeImageView.requestLayout();
                        beforeImageSelected = true;
                        setBeforeData();
                    } else {
                        afterImageView.setImageBitmap(bitmap);
                        afterImageView.setZoom(1f);
                        afterImageView.requestLayout();
                        afterImageSelected = true;
                        setAfterData();
                    }


                    // Runs after either slot is filled, so the save button switches to the
                    // selected background the moment the second image arrives.
                    setDateDifference();
                } catch (Exception e) {
                    CommonMethods.timeToast(context, "Image could not be loaded");
                    CommonMethods.printStackTrace(e);
                }
            }
        }
    }

    public final void setDateDifference() {
        if (afterImageSelected && beforeImageSelected) {
            save.setBackgroundResource(R.drawable.green_food_select_rounded);
        } else {
            save.setBackgroundResource(R.drawable.green_food_unselect_rounded);
        }
    }

    public final void setAfterData() {
        afterUi.setBackgroundResource(R.drawable.before_after_background);
    }

    public final void setBeforeData() {
        beforeUi.setBackgroundResource(R.drawable.before_after_background);
    }
}
