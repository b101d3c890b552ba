/*
 * Lets a caller pick images, videos or both from the device's MediaStore, and returns the chosen
 * content URIs as a parcelable list under "GalleryList" with RESULT_OK. onCreate reads the launch
 * extras, wires the adapter's click callbacks and starts loadImages, which queries on a background
 * thread and refills the shared imageList on the UI thread. Each selection change goes through
 * setOutputList, which rebuilds outputList from the selected flags, then through
 * setBottomViewVisibility and an adapter refresh. An optional camera tile at position 0 captures a
 * photo into a cache file through FileProvider, and the capture comes back through
 * onActivityResult. checkPermission and requestPermissions drive a banner card that asks for media
 * access, and the permission result triggers a reload.
 */
package com.galridex;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.GalleryImageModel;
import com.galridex.widgets.GalriDexTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class GalleryAlbumActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation  {

    public RecyclerView recyclerView;
    public GalleryAlbumAdapter adapter;
    public RelativeLayout rlBottomView;
    public TextView btnDone,txtSelectedImage;
    public CardView cardLayout;
    public GalriDexTextView button;
    public TextView textView;
    /**
     * Handed to the adapter when it is built, so loadImages refills this same object in place
     * instead of assigning a new list. When showCamera is true, index 0 holds the camera tile,
     * whose URI is null.
     */
    public final ArrayList<GalleryImageModel> imageList = new ArrayList<>();
    /**
     * Derived state that setOutputList rebuilds from imageList's selected flags; it is what the
     * caller receives under the "GalleryList" extra.
     */
    public final ArrayList<Uri> outputList = new ArrayList<>();
    public boolean multipleSelection, isMaxLimitcount;
    /**
     * Content URI of the latest camera capture target; it is set before the camera opens, and
     * loadImages reuses it to show that capture at index 1.
     */
    public Uri outputFileUri;
    /**
     * Request code that onActivityResult matches to recognise the camera capture result.
     */
    public int YOUR_SELECT_PICTURE_REQUEST_CODE = 1001;
    public boolean showCamera=false;
    /**
     * Upper bound on how many items can be selected, read from the "maxLimitCount" extra with a
     * default of 1.
     */
    public int maxLimitCount;
    public String type="imageOnly";//imageOnly, videoOnly, videoAndimages

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_album);

        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Gallery");
        setNavigationListener(this);

        rlBottomView = findViewById(R.id.rlBottomView);
        btnDone = findViewById(R.id.btnDone);
        txtSelectedImage = findViewById(R.id.txtSelectedImage);
        cardLayout = findViewById(R.id.card_layout);
        button = findViewById(R.id.button);
        textView = findViewById(R.id.text_view);
        recyclerView = findViewById(R.id.recycler_view);
        multipleSelection=getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE,false);

        // isLimitedCount only changes the format of the counter label in setOutputList; the cap
        // itself always comes from maxLimitCount.
        isMaxLimitcount=getIntent().getBooleanExtra("isLimitedCount",false);
        showCamera=getIntent().getBooleanExtra("showCamera",false);
        // Replaces the "imageOnly" default; getStringExtra gives null when the extra is missing,
        // and both null and unrecognised values load images only.
        type =getIntent().getStringExtra("viewType");

        maxLimitCount =getIntent().getIntExtra("maxLimitCount",1);

        // The banner button requests media permissions; the outcome arrives in
        // onRequestPermissionsResult.
        button.setOnClickListener(view -> {
            requestPermissions();
        });

        int width=recyclerView.getWidth()/3;

        // The adapter gets the same imageList plus the mode flags, and this listener handles every
        // tap-driven selection change.
        adapter=new GalleryAlbumAdapter(this, showCamera, multipleSelection, imageList, new OnImageClickListener() {
            @Override
            public void onClick(int position) {
                // With the camera enabled, position 0 is the camera tile that loadImages places
                // first, so tapping it opens the camera instead of toggling a selection. In
                // multiple mode the camera opens only while fewer than maxLimitCount items are
                // selected.
                if(showCamera && position==0){
                    if(multipleSelection){
                        if(outputList.size()<maxLimitCount){
                            callPermissionForRequestCode(PermissionConstant.Companion.getCAMERA_PERMISSION());
                        }
                    }else{
                        callPermissionForRequestCode(PermissionConstant.Companion.getCAMERA_PERMISSION());
                    }

                }else{
                    if(multipleSelection){
                        // Below the limit a tap toggles the item; at the limit only deselecting is
                        // allowed. For example, with maxLimitCount 3 and three items selected,
                        // tapping an unselected item does nothing, while tapping a selected one
                        // frees a slot.
                        if(outputList.size()<maxLimitCount){
                            if(imageList.get(position).isSelected()){
                                imageList.get(position).setSelected(false);
                            }else{
                                imageList.get(position).setSelected(true);
                            }
                            setOutputList();
                            setBottomViewVisibility();
                            adapter.notifyDataSetChanged();
                        }else{
                            if(imageList.get(position).isSelected()){
                                imageList.get(position).setSelected(false);
                                setOutputList();
                                setBottomViewVisibility();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        // Single mode returns at once: the tapped item is marked, and the whole
                        // selected set is sent back as the result before finishing.
                        if(outputList.size()<maxLimitCount){
                            imageList.get(position).setSelected(true);
                            setOutputList();
                            Intent data=new Intent();
                            data.putParcelableArrayListExtra("GalleryList",outputList);
                            setResult(RESULT_OK,data);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onLongClick(int position) {
                // A long press marks the item selected without toggling and without checking
                // maxLimitCount, then refreshes the counter, the bottom bar and the grid.
                imageList.get(position).setSelected(true);
                setOutputList();
                setBottomViewVisibility();
                adapter.notifyDataSetChanged();
            }
        });

        // Media is loaded before the permission banner is set up; if access is granted later,
        // onRequestPermissionsResult reloads.
        recyclerView.setAdapter(adapter);
        loadImages();
        checkPermission();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done returns every currently selected URI, rebuilt from imageList so that the
                // result matches the flags.
                setOutputList();
                Intent data=new Intent();
                data.putParcelableArrayListExtra("GalleryList",outputList);
                setResult(RESULT_OK,data);
                finish();
            }
        });


    }



    /**
     * Shows the bottom bar with the counter and the Done button while at least one item is
     * selected.
     */
    public void setBottomViewVisibility(){
        if (outputList.size()>=1){
            rlBottomView.setVisibility(View.VISIBLE);
        }else {
            rlBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds outputList from scratch in imageList order and updates the counter label. For
     * example, two items selected with a cap of 5 show "2/5 :  Selected" when isLimitedCount was
     * set, and "2 Selected" otherwise.
     */
    public final void setOutputList()
    {
        outputList.clear();
        for (int i=0;i<imageList.size();i++)
        {
            if (imageList.get(i).isSelected())
            {
                outputList.add(imageList.get(i).getUri());
            }
        }
        if(isMaxLimitcount){
            txtSelectedImage.setText(outputList.size()+"/"+ maxLimitCount +" :  Selected");
        }else{
            txtSelectedImage.setText(outputList.size() + " Selected");
        }

    }

    /**
     * Queries MediaStore on a background thread, newest first by date_added, and refreshes the
     * adapter on the UI thread when done. The loaded items replace imageList on the UI thread,
     * keeping current selections, and then setOutputList and setBottomViewVisibility run.
     */
    public final void loadImages(){
        new Thread(() -> {
            // Items are collected in a local list and copied into the field on the UI thread.
            final ArrayList<GalleryImageModel> imageList = new ArrayList<>();
            // The camera tile goes first so that position 0 in the adapter maps to it.
            if(showCamera){
                GalleryImageModel image=new GalleryImageModel();
                image.setUri(null);
                image.setSelected(false);
                image.setCamera(true);
                imageList.add(image);
            }

            // A previous capture is inserted right after the camera tile; index 1 presumes the
            // tile already occupies index 0.
            if(outputFileUri!=null){
                if(!outputFileUri.toString().equalsIgnoreCase("null") && !outputFileUri.toString().equalsIgnoreCase("")){
                    GalleryImageModel image=new GalleryImageModel();
                    image.setUri(outputFileUri);
                    image.setSelected(false);
                    image.setCamera(false);
                    imageList.add(1,image);
                }
            }

            if(type!=null)
            {
                if(type.equalsIgnoreCase("videoOnly")){
                    // Each row's _ID is appended to the video collection URI to form a per-item
                    // content URI; a null cursor leaves only the leading items in the list.
                    try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc")) {
                        if (cursor != null) {
                            while (cursor.moveToNext()) {

                                long videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                Uri videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);


                                GalleryImageModel image = new GalleryImageModel();
                                image.setUri(videoUri);
                                image.setSelected(false);
                                image.setCamera(false);
                                imageList.add(image);
                            }
                        }
                    }
                }else if(type.equalsIgnoreCase("videoAndimages")){
                    // The generic Files collection mixes all kinds of media, so the MIME type
                    // decides which collection the ID is appended to; rows whose MIME type is
                    // null, or neither image nor video, are skipped.
                    Uri MEDIA_URI = MediaStore.Files.getContentUri("external");
                    try (Cursor cursor = getContentResolver().query(MEDIA_URI, null, null, null, "date_added desc")) {
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                long mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                                String mediaType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                                if (mediaType != null) {
                                    Uri mediaUri;
                                    if (mediaType.startsWith("image/")) {
                                        mediaUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId);
                                    } else if (mediaType.startsWith("video/")) {
                                        mediaUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId);
                                    } else {
                                        // Unsupported media type
                                        continue;
                                    }

                                    GalleryImageModel image = new GalleryImageModel();
                                    image.setUri(mediaUri);
                                    image.setSelected(false);
                                    image.setCamera(false);
                                    imageList.add(image);

                                }
                            }
                        }
                    }
                }
                else{
                    // Any type other than videoOnly or videoAndimages falls back to images only.
                    try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc")) {
                        if (cursor != null) {
                            while (cursor.moveToNext()) {

                                long videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                Uri videoUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, videoId);


                                GalleryImageModel image = new GalleryImageModel();
                                image.setUri(videoUri);
                                image.setSelected(false);
                                image.setCamera(false);
                                imageList.add(image);
                            }
                        }
                    }

                }

            }else{

                // With no viewType extra, only images are loaded.
                try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added desc")) {
                    if (cursor != null) {
                        while (cursor.moveToNext()) {

                            long videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                            Uri videoUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, videoId);


                            GalleryImageModel image = new GalleryImageModel();
                            image.setUri(videoUri);
                            image.setSelected(false);
                            image.setCamera(false);
                            imageList.add(image);
                        }
                    }
                }


            }
            // Selections made before the reload carry over by URI: each URI selected in the old
            // list re-marks the matching new item, so an image picked before a permission grant
            // stays picked after the reload.
            runOnUiThread(() -> {
                ArrayList<Uri> selected = new ArrayList<>();
                for (GalleryImageModel old : GalleryAlbumActivity.this.imageList) {
                    if (old.isSelected() && old.getUri() != null) selected.add(old.getUri());
                }
                for (GalleryImageModel item : imageList) {
                    if (item.getUri() != null && selected.contains(item.getUri())) item.setSelected(true);
                }
                // Cleared and refilled in place so the list object handed to the adapter is kept,
                // then the derived state is rebuilt before the redraw.
                GalleryAlbumActivity.this.imageList.clear();
                GalleryAlbumActivity.this.imageList.addAll(imageList);
                setOutputList();
                setBottomViewVisibility();
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    /**
     * The checks run in order. Full image or video access on API 33+ hides the banner. Failing
     * that, partial user-selected access on API 34+ shows it with "Manage". Then the legacy
     * storage permission hides it. With none of these, the banner asks for access.
     */
    public final void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) ||(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED))) {
            cardLayout.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED)) {
            //Manage all Photos & Videos
            textView.setText("You've given GalriDex access to only a select number of photos and videos");
            button.setText("Manage");
            cardLayout.setVisibility(View.VISIBLE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cardLayout.setVisibility(View.GONE);
        } else {
            textView.setText("You've not given GalriDex to access photos and videos");
            button.setText("Ask");
            cardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On API 33+ requests only the media permissions that match type, and below that the legacy
     * storage read permission, all under request code 100.
     */
    public final void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if("videoAndimages".equalsIgnoreCase(type)){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO}, 100);
            }else if("videoOnly".equalsIgnoreCase(type)){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 100);
            }else{
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 100);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the individual grant results are, the banner state is re-evaluated and the
        // media reloaded, so any newly granted access shows up.
        if (requestCode == 100) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
            }
            checkPermission();
            loadImages();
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
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onUpNavigation() {
        // Back navigation cancels the pick, so the caller receives RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Callback handed to the adapter; positions index directly into imageList, including the
     * camera tile at 0 when it is shown.
     */
    public interface OnImageClickListener {
        void onClick(int position);
        void onLongClick(int position);
    }

    // Asks for the permission, then opens the camera to capture into a cached file
    private void callPermissionForRequestCode(int PERMISSION){
        // Request code 1845 goes to the permission helper; a capture file is prepared only when
        // the callback reports a grant, and a denial does nothing here.
        PermissionConstant.Companion.callPermissionActivityWithRequestCode(this, 1845, PERMISSION,new IPermissionCheck(){
            @Override
            public void isPermissionGranted(PermissionDataModel permissionDataModel) {
                if (permissionDataModel.isGranted()) {
                    // The capture target is a new file in a cache subfolder, named by the current
                    // time in milliseconds plus ".jpg". It is exposed through FileProvider under
                    // the package name plus ".fileprovider", which has to match the app's declared
                    // provider authority.
                    File file = new File(CommonMethods.getCacheDir(GalleryAlbumActivity.this) + File.separator + "GalriDex/Food" + File.separator);
                    file.mkdirs();
                    final String PICTURE_FORMAT = ".jpg";
                    String fileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) + PICTURE_FORMAT;
                    final File imageFile = new File(file, fileName);
                    outputFileUri = FileProvider.getUriForFile(GalleryAlbumActivity.this, getApplicationContext().getPackageName() + ".fileprovider", imageFile);

                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    // The camera app writes to outputFileUri, so it is given read and write access
                    // to that URI before launch.
                    CommonMethods.grantUriReadWrirePermission(GalleryAlbumActivity.this, intent, outputFileUri);
                    startActivityForResult(intent, YOUR_SELECT_PICTURE_REQUEST_CODE);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful camera captures are handled; a cancelled capture leaves the selection
        // unchanged.
        if (requestCode == YOUR_SELECT_PICTURE_REQUEST_CODE && resultCode == RESULT_OK) {
            final Uri OUTPUT_FILE_URI = outputFileUri;
            // In single mode the capture alone is returned, replacing any earlier selection.
            if(!multipleSelection){
                outputList.clear();
                outputList.add(OUTPUT_FILE_URI);
                Intent data2=new Intent();
                data2.putParcelableArrayListExtra("GalleryList",outputList);
                setResult(RESULT_OK,data2);
                finish();
            }else{

                if(showCamera){
                    GalleryImageModel image=new GalleryImageModel();
                    image.setUri(OUTPUT_FILE_URI);
                    image.setSelected(true);
                    image.setCamera(false);
                    // The capture is kept selected through the reload, which shows it at index 1.
                    imageList.add(1, image);
                    // The reload runs in the background, so setOutputList and the refresh below
                    // act now on the inserted item, before the reload replaces the list.
                    loadImages();
                    setOutputList();
                    setBottomViewVisibility();
                    adapter.notifyDataSetChanged();
                }


            }

        }

    }
}
