/*
 * Lets the user compose, post or edit a social feed item: text with one or more images, a steps or
 * before/after card, a long video or a short. onCreate reads the "from" and "uploadType" extras to
 * pick a setup, and the continue button in onClick routes to one of three paths. New moment, club,
 * video and short posts go through s3uploadProcessInit. Edits go through updatePostToServer or
 * editedClubPostUpdateToServer. Everything else goes through savePostFeed. Media is sent by PUT to
 * presigned URLs (UploadTask, UploadTask2) or by multipart post (UploadProfilePic), and postFeed
 * then logs the feed item on the server. The path taken depends on shared fields: from, subType,
 * uploadType, localImageUrl, multipleImageUrl, logGeneratedFeedParameter and the isDial guard. A
 * local database row is inserted first and updated or deleted once the server replies.
 */
package com.galridex.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.UserPostActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.constants.PreSignedUrl;
import com.galridex.cropping.CropActivity;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.BaseResponse2;
import com.galridex.models.BaseResponseData;
import com.galridex.models.GeneratedFeedData;
import com.galridex.models.ProfileData;
import com.galridex.models.PublicGeneratePreSignedUrlResponse;
import com.galridex.models.genericcomponents.ArenaShots;
import com.galridex.models.genericcomponents.User;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.galridex.models.social.GetFriendsFeedResponse;
import com.galridex.models.user_post.LogGeneratedFeedData;
import com.galridex.models.user_post.LogGeneratedFeedParameter;
import com.galridex.models.user_post.LogGeneratedFeedResponse;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.WriteAPostOptionModel;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.PathUtil;
import com.galridex.widgets.GridSpacingItemDecoration;
import com.network.NetworkManager;
import com.network.REQUEST;

import id.zelory.compressor.Compressor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Toolbar activity that is also its own permission callback, option-grid click listener and
 * toolbar navigation listener, so the option adapter, the permission helper and the toolbar all
 * call back into methods of this class.
 */
public class WriteAPostActivity extends ToolbarActivityNew implements IPermissionCheck, WriteAPostOptionsAdapter.OptionsClickListener, ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Only the null-bitmap log line in uploadImageMethod reads this tag.
     */
    private final String TAG = this.getClass().getSimpleName();
    private RecyclerView recyclerView, imgRecyclerView;
    private ImageView postImageView, cropImageView, deleteImageView;
    private TextView tvPostButton, tvCashRewardPost;
    private EditText editTextData;
    private LinearLayout defaultLayout, imgDefaultLayout;
    private RelativeLayout imageDataLayout, tvContinue;

    private Context context;
    private ReloadPostFeedReceiver mReloadHomeFeedReceiver;
    private IntentFilter mReloadHomeFeedReceiverFilter;
    private PleaseWaitDialog pleaseWaitDialog;
    private PleaseWaitDialog dialog;
    /**
     * Request codes matched in onActivityResult. The steps picker (1001), the crop screen (1) and
     * the chooser-reopen code (1020) are written there as literals instead.
     */
    private final int USER_POST_ACTIVITY = 1002;
    private final int OPEN_CAMERA_OR_GALLERY_INTENT = 1003;
    /**
     * localImageUrl holds the single image or video path for the current post, or a remote URL
     * once one is uploaded. multipleImageUrl holds the comma-joined public URLs written by
     * UploadTask after a presigned upload.
     */
    private String localImageUrl = "", multipleImageUrl = "";
    /**
     * Carries image width, height, aspect ratio and image URL. Gson serializes it into the
     * "jsonData" string that is saved in the local row and sent to the server.
     */
    private LogGeneratedFeedParameter logGeneratedFeedParameter = new LogGeneratedFeedParameter();
    /**
     * from picks almost every branch in this class; it is replaced by the "from" extra whenever
     * that extra matches one of the onCreate branches. subType becomes the server "subType" field
     * and the local row's subType.
     */
    private String from = "stepsDesign", subType = "";

    private final String STEPS = "steps";
    private final String MOMENTS = "moments";
    private final String MOMENTSTEXT = "momentsText";
    private final String str_dailyTargetCompletion = "public";
    /**
     * Filled only for "clubPostEdit" and read by editedClubPostUpdateToServer.
     */
    private String postId = "", contentId = "";
    /**
     * Parcelled feed item passed in for "momentPostEdit"; onCreate copies its privacy into
     * selectedPrivacy.
     */
    private FeedsModel tmpFeedObj;
    /**
     * These are set only in edit flows. editText is written into the text field on the first
     * onResume.
     */
    private String editText, serverIDString, editFrom;

    /**
     * Set by openImageIntent to the file the camera app should write to. The gallery branch of
     * onActivityResult replaces it with the picked content Uri.
     */
    private Uri outputFileUri;
    /**
     * One model per selected media path, shown in the horizontal strip. s3uploadProcessInit checks
     * the path of index 0 for ".mp4" to choose the video upload path.
     */
    private ArrayList<ImageModel> imageModels;
    private ImageMomentAdapter imgAdapter;
    /**
     * List of paths from the intent. s3uploadProcessInit clears it and refills it from
     * imageModels, so it mirrors the strip just before compression.
     */
    private ArrayList selectedImgArray;
    /**
     * Comes from the "isEdited" extra and decides whether back in the moment and club creation
     * flows asks for confirmation.
     */
    private boolean isEditted;
    private String selectedPrivacy;
    /**
     * thubmnailUrl is the presigned PUT target for the video thumbnail, used by UploadTask2.
     * thubmnailpublicUrl is sent by postFeed as the "image" of a video post.
     */
    private String thubmnailUrl;
    private String thubmnailpublicUrl;
    private final boolean isRotate = true;
    /**
     * One of "", "Videos" or "Shorts". "Shorts" switches postFeed to the shorts endpoint and makes
     * the category spinner required.
     */
    private String uploadType = "";
    /**
     * Video metadata from the extras. UploadTask2 copies each positive value into the feed
     * parameter, and sendBroadcastShorts copies them into the short card.
     */
    private long videoSize = 0,compressedVideoSize = 0;
    private int videoDuration = 0;
    private int videoHt = 0, videoWd = 0;
    ArrayList<String> tmpImgArray;
    /**
     * Double-submit guard. The continue handler sets it when a submission starts. showPostFailed
     * clears it, and so does errorMessagePostStories, but the latter only when the wait dialog was
     * showing.
     */
    boolean isDial = false;
    private Spinner cate_sel;
    /**
     * Local path of the first image when at most one image is uploaded. savePostFeed decodes it to
     * measure the image, because multipleImageUrl then holds a remote URL.
     */
    private String singleImgUrl = "";
    /**
     * Category text taken from the spinner for shorts and sent as "category".
     */
    private String sel_cate = "";
    /**
     * Post text captured when a video upload starts, because the short card is built in a network
     * callback later.
     */
    private String descriptionShorts = "";

    /**
     * Confirmation appears only for new moment and club posts whose intent said the content was
     * edited. Every other flow leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (from.equalsIgnoreCase("momentPost") ||
                from.equalsIgnoreCase("momentPostPro") ||
                from.equalsIgnoreCase("clubPost")) {
            if (isEditted) {
                exitConfirmAlert();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * YES sets RESULT_OK and finishes, so the caller treats the discard as a completed screen. NO
     * just closes the dialog. A failure while showing the dialog is logged and back does nothing.
     */
    private void exitConfirmAlert() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(WriteAPostActivity.this);
            builder.setMessage("If you go back now, your changes will be discarded.");
            builder.setPositiveButton("YES", (dialog, which) -> {
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            });
            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            builder.show();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Views must exist before listeners are attached, so initViews runs before initListeners. The
     * from-specific setup runs before initData because the reward label in setAdapterAndListener
     * depends on from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_a_post);
        // context is this activity; later helpers and callbacks use it for dialogs, toasts and
        // starting screens.
        context = this;
        initViews();
        initListeners();
        dialog = new PleaseWaitDialog(this, "Please Wait ...");

        // A fresh screen starts with no submission in progress.
        isDial = false;
        Bundle bundle = getIntent().getExtras();
        // Without an "uploadType" extra, uploadType stays "" and the screen uses the plain
        // write-a-post title.
        if(bundle.containsKey("uploadType")) {
            uploadType = bundle.getString("uploadType");
            if(uploadType.equalsIgnoreCase("Videos")) {
                videoSize = bundle.getLong("videoSize",0);
                videoDuration = bundle.getInt("videoDuration",0);
                videoHt = bundle.getInt("videoHt",0);
                videoWd = bundle.getInt("videoWd",0);
                setToolbar(NAVTYPE.BACK, getString(R.string.label_upload_video));
                setNavigationListener(this);
                tvPostButton.setText("Post");
            } else if (uploadType.equalsIgnoreCase("Shorts")) {
                // Shorts also carry compressedVideoSize, and their button reads "Upload" instead
                // of "Post".
                videoSize = bundle.getLong("videoSize",0);
                compressedVideoSize = bundle.getLong("compressedVideoSize",0);
                videoDuration = bundle.getInt("videoDuration",0);
                videoHt = bundle.getInt("videoHt",0);
                videoWd = bundle.getInt("videoWd",0);
                // for short
                setToolbar(NAVTYPE.BACK, getString(R.string.label_upload_short));
                setNavigationListener(this);
                tvPostButton.setText("Upload");
            } else {
                setToolbar(NAVTYPE.BACK, getString(R.string.label_write_a_post));
                setNavigationListener(this);
            }
        }
        else {
            setToolbar(NAVTYPE.BACK, getString(R.string.label_write_a_post));
            setNavigationListener(this);
        }
        // INVISIBLE rather than GONE keeps the spinner's space in the layout for non-short posts.
        if(uploadType.equalsIgnoreCase("Shorts")) {
            cate_sel.setVisibility(View.VISIBLE);
        } else {
            cate_sel.setVisibility(View.INVISIBLE);
        }
        // Steps flows. "stepsEdit" also loads the original text, server id and origin screen, and
        // relabels the button "Update" for updatePostToServer.
        if (bundle.getString("from").equalsIgnoreCase("stepsPost") || bundle.getString("from").equalsIgnoreCase("stepsPostPro") || bundle.getString("from").equalsIgnoreCase("stepsEdit")) {
            from = getIntent().getExtras().getString("from");
            if (from.equalsIgnoreCase("stepsEdit")) {
                tvPostButton.setText("Update");
                editText = getIntent().getExtras().getString("editText");
                serverIDString = getIntent().getExtras().getString("serverIDString");
                editFrom = getIntent().getExtras().getString("editFrom");
            }
            stepsPostSetup();
            // Privacy for new posts comes from the stored daily-target-completion preference.
            selectedPrivacy = (String) CommonMethods.getPreferences(context, "privacy_daily_target_completion", 2);
        } else if (bundle.getString("from").equalsIgnoreCase("befAfterPost") || bundle.getString("from").equalsIgnoreCase("befAfterPostPro") || bundle.getString("from").equalsIgnoreCase("beforeAfterEdit")) {
            from = getIntent().getExtras().getString("from");
            if (from.equalsIgnoreCase("beforeAfterEdit")) {
                tvPostButton.setText("Update");
                editText = getIntent().getExtras().getString("editText");
                serverIDString = getIntent().getExtras().getString("serverIDString");
                editFrom = getIntent().getExtras().getString("editFrom");
            }
            befAfterPostSetup();
            selectedPrivacy = (String) CommonMethods.getPreferences(context, "privacy_daily_target_completion", 2);
        } else if (bundle.getString("from").equalsIgnoreCase("momentPost") || bundle.getString("from").equalsIgnoreCase("momentPostPro") || bundle.getString("from").equalsIgnoreCase("clubPost")) {
            from = getIntent().getExtras().getString("from");
            multipleMomentPostSetup();

            selectedImgArray = getIntent().getExtras().getStringArrayList("localImageUrls");
            isEditted = getIntent().getExtras().getBoolean("isEdited");

            imageModels = new ArrayList();
            for (int i = 0; i < selectedImgArray.size(); i++) {
                ImageModel imageModel = new ImageModel((String) selectedImgArray.get(i));
                imageModels.add(imageModel);
            }
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(WriteAPostActivity.this, LinearLayoutManager.HORIZONTAL, false);

            imgRecyclerView.setLayoutManager(horizontalLayoutManagaer);
            imgRecyclerView.setItemAnimator(new DefaultItemAnimator());

            imgAdapter = new ImageMomentAdapter(this, imageModels);
            imgRecyclerView.setAdapter(imgAdapter);

            selectedPrivacy = (String) CommonMethods.getPreferences(context, "privacy_daily_target_completion", 2);
        } else if (bundle.getString("from").equalsIgnoreCase("momentPostEdit") || bundle.getString("from").equalsIgnoreCase("clubPostEdit")) {
            from = getIntent().getExtras().getString("from");
            multipleMomentPostSetup();

            // For example "a.jpg,b.jpg" splits below into two ImageModels.
            String localImageUrls = getIntent().getExtras().getString("localImageUrls");

            editText = getIntent().getExtras().getString("editText");
            serverIDString = getIntent().getExtras().getString("serverIDString");
            editFrom = getIntent().getExtras().getString("editFrom");

            if (bundle.getString("from").equalsIgnoreCase("momentPostEdit")) {
                // Only moment edits carry the feed object. Club edits carry the post id instead,
                // held in the same "serverIDString" extra, plus an optional content id.
                tmpFeedObj = (FeedsModel) getIntent().getParcelableExtra("feedObj");
            }else if (bundle.getString("from").equalsIgnoreCase("clubPostEdit")) {
                postId = getIntent().getExtras().getString("serverIDString");
                if (bundle.containsKey("contentId"))
                    contentId = getIntent().getExtras().getString("contentId");
            }

            tvPostButton.setText("Update");

            String[] imageArray = localImageUrls.split(",");

            imageModels = new ArrayList();
            for (int i = 0; i < imageArray.length; i++) {
                ImageModel imageModel = new ImageModel(imageArray[i]);
                imageModels.add(imageModel);
            }
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(WriteAPostActivity.this, LinearLayoutManager.HORIZONTAL, false);

            imgRecyclerView.setLayoutManager(horizontalLayoutManagaer);
            imgRecyclerView.setItemAnimator(new DefaultItemAnimator());

            imgAdapter = new ImageMomentAdapter(this, imageModels);
            imgRecyclerView.setAdapter(imgAdapter);

            // Moment edits keep the post's existing privacy. Club edits send an empty privacy.
            if (bundle.getString("from").equalsIgnoreCase("momentPostEdit")) {
                selectedPrivacy = tmpFeedObj.getPrivacy();
            } else {
                selectedPrivacy = "";
            }
        }else if (bundle.getString("from").equalsIgnoreCase("videoPost") ||
                bundle.getString("from").equalsIgnoreCase("shortPost")) {
            from = getIntent().getExtras().getString("from");
            multipleMomentPostSetup();

            selectedImgArray = getIntent().getExtras().getStringArrayList("localImageUrls");
            isEditted = getIntent().getExtras().getBoolean("isEdited");
            imageModels = new ArrayList();
            for (int i = 0; i < selectedImgArray.size(); i++) {
                ImageModel imageModel = new ImageModel((String) selectedImgArray.get(i));
                imageModels.add(imageModel);
            }
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(WriteAPostActivity.this, LinearLayoutManager.HORIZONTAL, false);

            imgRecyclerView.setLayoutManager(horizontalLayoutManagaer);
            imgRecyclerView.setItemAnimator(new DefaultItemAnimator());

            imgAdapter = new ImageMomentAdapter(this, imageModels);
            imgRecyclerView.setAdapter(imgAdapter);
            selectedPrivacy = (String) CommonMethods.getPreferences(context, "privacy_daily_target_completion", 2);
        }
        initData();

        // Analytics failures are logged and do not stop the screen from opening.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(WriteAPostActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Post_Moments", "", "Log"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills the field with the original edit text on the first resume only.
        if (!TextUtils.isEmpty(editText)) {
            editTextData.setText(editText);
            editText = null;
        }

        // Runs on every resume, so the analytics screen name is set again after returning from a
        // picker or crop screen.
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(WriteAPostActivity.this, "Post_Moments", "Log");
    }

    /**
     * Binds the views, fills the short-category spinner and registers the "back_quick" receiver.
     * The first spinner entry is expected to be "Select Category", which onClick rejects for
     * shorts.
     */
    private void initViews() {
        cate_sel = (Spinner) findViewById(R.id.cate_sel);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter_cate = ArrayAdapter.createFromResource(this,
                R.array.short_category_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter_cate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        cate_sel.setAdapter(adapter_cate);
        imageDataLayout = findViewById(R.id.imageDataLayout);
        defaultLayout = findViewById(R.id.defaultLayout);
        imgDefaultLayout = findViewById(R.id.imgDefultLayout);
        postImageView = findViewById(R.id.postImageView);
        editTextData = findViewById(R.id.editTextData);
        deleteImageView = findViewById(R.id.deleteImageView);
        cropImageView = findViewById(R.id.cropImageView);
        recyclerView = findViewById(R.id.recyclerView);
        imgRecyclerView = findViewById(R.id.imgRecyclerView);
        tvContinue = findViewById(R.id.tvContinue);
        tvCashRewardPost = findViewById(R.id.tvCashRewardPost);
        tvPostButton = findViewById(R.id.tvPostButton);
        recyclerView.requestFocus();

        // The receiver lets another screen send "back_quick" to close this one through the normal
        // back handling. onDestroy unregisters it.
        mReloadHomeFeedReceiverFilter = new IntentFilter();
        mReloadHomeFeedReceiverFilter.addAction("back_quick");
        mReloadHomeFeedReceiver = new ReloadPostFeedReceiver();

        // From Android 13, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app;
        // older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mReloadHomeFeedReceiver, mReloadHomeFeedReceiverFilter);
    }

    /**
     * The crop, delete and continue views all send clicks to this activity's onClick. The text
     * watcher restyles the continue button on every change through setButtonActive, whether the
     * text is empty or not.
     */
    private void initListeners() {
        cropImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        tvContinue.setOnClickListener(this);

        editTextData.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (WriteAPostActivity.this.editTextData.getText().toString().trim().equalsIgnoreCase("")) {
                    if (localImageUrl == null || localImageUrl.equalsIgnoreCase("") || from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("momentPostPro") || from.equalsIgnoreCase("clubPost")) {
                        setButtonActive();
                    } else {
                        setButtonActive();
                    }
                } else {
                    setButtonActive();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Kept as a separate step so it runs after the from-specific setup in onCreate.
     */
    private void initData() {
        setAdapterAndListener();
    }

    /**
     * Steps posts arrive with a ready image path and a prebuilt feed parameter from the caller.
     * Cropping and the multi-image strip are hidden and a single preview is shown.
     */
    private void stepsPostSetup() {
        Bundle extras = getIntent().getExtras();
        cropImageView.setVisibility(View.GONE);
        imgDefaultLayout.setVisibility(View.GONE);
        subType = STEPS;
        // localImageUrl is set here, which sends continue down the image branch of onClick.
        localImageUrl = extras.getString("localImageUrl");
        logGeneratedFeedParameter = (LogGeneratedFeedParameter) extras.getSerializable("logGeneratedFeedParameter");
        defaultLayout.setVisibility(View.GONE);
        imageDataLayout.setVisibility(View.VISIBLE);
        imageDataLayout.setVisibility(View.VISIBLE);
        ImagesUtils.getImage(this, localImageUrl, postImageView);
        setButtonActive();
    }

    /**
     * Same layout as steps but with subType "beforeAfter". The image and feed parameter come from
     * the intent.
     */
    private void befAfterPostSetup() {
        Bundle extras = getIntent().getExtras();
        cropImageView.setVisibility(View.GONE);
        imgDefaultLayout.setVisibility(View.GONE);
        subType = "beforeAfter";
        localImageUrl = extras.getString("localImageUrl");
        logGeneratedFeedParameter = (LogGeneratedFeedParameter) extras.getSerializable("logGeneratedFeedParameter");
        defaultLayout.setVisibility(View.GONE);
        imageDataLayout.setVisibility(View.VISIBLE);
        imageDataLayout.setVisibility(View.VISIBLE);
        ImagesUtils.getImage(this, localImageUrl, postImageView);
        setButtonActive();
    }

    /**
     * Hides the crop and delete controls and shows the image strip. Images for these flows stay in
     * imageModels and are uploaded later by s3uploadProcessInit.
     */
    private void multipleMomentPostSetup() {
        Bundle extras = getIntent().getExtras();
        cropImageView.setVisibility(View.GONE);
        subType = MOMENTS;
        defaultLayout.setVisibility(View.GONE);
        imgDefaultLayout.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        deleteImageView.setVisibility(View.GONE);
        imageDataLayout.setVisibility(View.VISIBLE);
        imageDataLayout.setVisibility(View.VISIBLE);
        ImagesUtils.getImage(this, localImageUrl, postImageView);
        setButtonActive();
    }

    /**
     * Pairs with the registration in initViews. The null check covers a receiver that was never
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReloadHomeFeedReceiver != null)
            unregisterReceiver(mReloadHomeFeedReceiver);
    }

    /**
     * Receives the in-app "back_quick" action and goes through onBackPressed, so a moment post
     * with changes still shows the discard prompt.
     */
    private class ReloadPostFeedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "back_quick":
                        CommonMethods.printLog("e", "REFRESH HOME UI", "FROM> ReloadHomeFeed - recalculateHabitProgress - false");
                        onBackPressed();
                        break;

                }
            }
        }
    }

    /**
     * Fills the three-column option grid. The option types 1 to 3 are the values onOptionClick
     * switches on. Also shows the reward amount badge.
     */
    private void setAdapterAndListener() {
        ArrayList<WriteAPostOptionModel> options = new ArrayList<>();
        options.add(new WriteAPostOptionModel(R.drawable.image, getString(R.string.label_image), 1));
        options.add(new WriteAPostOptionModel(R.drawable.fitness, getString(R.string.label_steps), 2));
        options.add(new WriteAPostOptionModel(R.drawable.before_after, getString(R.string.after_and_before), 3));
        WriteAPostOptionsAdapter adapter = new WriteAPostOptionsAdapter(this, options, this);

        // The span count of 3 here must match the span count given to the spacing decoration
        // below, or the edge spacing is computed for the wrong number of columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        int spanCount = 3; // 3 columns
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.spacing_regular);
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge, 0));
        recyclerView.setAdapter(adapter);

        // The reward amount is read from the local database by a fixed key. "0" hides the badge.
        String moments = DatabaseHandler.getInstance(getApplicationContext()).getRewards(String.valueOf(17179869184L));
        if (!moments.equalsIgnoreCase("0")) {
            // Edit flows earn nothing new, so the badge stays hidden even when an amount exists.
            if (from.equalsIgnoreCase("stepsEdit") || from.equalsIgnoreCase("beforeAfterEdit") || from.equalsIgnoreCase("momentPostEdit") || from.equalsIgnoreCase("clubPostEdit")) {
                tvCashRewardPost.setVisibility(View.GONE);
            } else {
                tvCashRewardPost.setVisibility(View.VISIBLE);
                tvCashRewardPost.setText("+" + moments);
            }
        } else {
            tvCashRewardPost.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a view in a hidden start state: gone, shifted down by its own height and fully
     * transparent. Before layout, getHeight returns 0, so the shift is then 0.
     */
    public static void init(View view) {
        view.setVisibility(View.GONE);
        view.setTranslationY(view.getHeight());
        view.setAlpha(0.f);
    }

    /**
     * Handles crop, continue and delete. The continue branch validates the input, sends analytics
     * and then routes by from and by whether a single image path or uploaded URLs exist.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.cropImageView) {
            if (localImageUrl != null) {
                Intent i = new Intent(WriteAPostActivity.this, CropActivity.class);
                i.putExtra("imageUri", "file://" + localImageUrl);
                startActivityForResult(i, 1);
                return;
            }
            CommonMethods.timeToast(WriteAPostActivity.this, "Currently crop feature is not available, Please try again later.");
        } else if (id == R.id.tvContinue) {
            // With no setup or picker result having set a subType, the post is sent as text only.
            if (TextUtils.isEmpty(subType)) {
                subType = MOMENTSTEXT;
            }

            // Each flow logs its own analytics event. Moment flows report the strip size, and
            // video and short flows report from as the subtype. Club flows send no event here.
            if (from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("momentPostPro") || from.equalsIgnoreCase("momentPostEdit") ) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs",
                        ClevertapFirebaseAnalyticsUtils.getLogHashMap("Post", "Post", subType, CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), "", imageModels.size()));
            }else if (from.equalsIgnoreCase("videoPost") || from.equalsIgnoreCase("shortPost")) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs",
                        ClevertapFirebaseAnalyticsUtils.getLogHashMap("Post", "Post", from, CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), "", imageModels.size()));
                // Shorts must have a real category before anything is uploaded. A null selection
                // or the "Select Category" placeholder shows a toast and returns.
                if(uploadType.equalsIgnoreCase("Shorts")) {
                    if (cate_sel == null || cate_sel.getSelectedItem() == null) {
                        // Handle the case where the selected item is null
                        CommonMethods.shortToast(WriteAPostActivity.this, "Please select category.");
                        return;
                    }
                    sel_cate = (String) cate_sel.getSelectedItem();
                    if (sel_cate.equalsIgnoreCase("Select Category")) {
                        CommonMethods.shortToast(WriteAPostActivity.this, "Please select category.");
                        return;
                    }
                }
            } else if (from.equalsIgnoreCase("clubPost") || from.equalsIgnoreCase("clubPostEdit")) {

            } else {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs",
                        ClevertapFirebaseAnalyticsUtils.getLogHashMap("Post", "Post", subType, CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), "", 1));
            }
            // Without a network, nothing is saved or uploaded, and only a toast is shown.
            if (CommonMethods.isNetworkAvailable(this)) {
                String descriptionData = editTextData.getText().toString().trim();
                // Neither a single image path nor uploaded URLs exist yet. For moment, club, video
                // and short posts this is the normal case, because their files are still in
                // imageModels and s3uploadProcessInit uploads them.
                if ((TextUtils.isEmpty(localImageUrl) && TextUtils.isEmpty(multipleImageUrl))) {
                    if (from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("momentPostPro") || from.equalsIgnoreCase("clubPost") || from.equalsIgnoreCase("shortPost") || from.equalsIgnoreCase("videoPost") ) {
                        // isDial blocks a second tap from starting a parallel upload while the
                        // first is still running. The blocking dialog is shown only while the
                        // activity is alive.
                        if(!isDial) {
                            try {
                                if (!isDestroyed() && !isFinishing()) {
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                }
                            }catch (Exception e){
                                CommonMethods.printStackTrace(e);
                            }
                            isDial = true;
                            s3uploadProcessInit();
                        }
                    } else {
                        // Any other flow without an image is treated as a moment. Edits go to the
                        // update calls and new posts go to savePostFeed.
                        subType = MOMENTS;
                        if (from.equalsIgnoreCase("momentPostEdit") ||from.equalsIgnoreCase("stepsEdit") || from.equalsIgnoreCase("beforeAfterEdit") || from.equalsIgnoreCase("clubPostEdit")) {
                            if(!isDial) {
                                try {
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (dialog != null && !dialog.isShowing()) {
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        }
                                    }
                                }catch (Exception e){
                                    CommonMethods.printStackTrace(e);
                                }
                                isDial = true;
                                if (from.equalsIgnoreCase("clubPostEdit")) {
                                    editedClubPostUpdateToServer();
                                } else {
                                    updatePostToServer();
                                }
                            }
                        } else {
                            savePostFeed();
                        }
                    }

                } else {
                    // A single image path or uploaded URLs already exist. Creation flows still
                    // start the presigned upload, edits update the existing post, and the
                    // remaining flows go to savePostFeed.
                    if (from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("momentPostPro") || from.equalsIgnoreCase("clubPost") || from.equalsIgnoreCase("shortPost") || from.equalsIgnoreCase("videoPost") ) {
                        // In this branch the upload starts before isDial is set, but both steps
                        // run on the main thread before any other click can be handled.
                        if(!isDial) {
                            s3uploadProcessInit();
                            isDial = true;
                            try {
                                if (!isDestroyed() && !isFinishing()) {
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                }
                            }catch (Exception e){
                                CommonMethods.printStackTrace(e);
                            }
                        }
                    } else if (from.equalsIgnoreCase("clubPostEdit") || from.equalsIgnoreCase("momentPostEdit") ||
                            from.equalsIgnoreCase("stepsEdit") || from.equalsIgnoreCase("beforeAfterEdit")
                    ) {
                        if(!isDial) {
                            try {
                                if (!isDestroyed() && !isFinishing()) {
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.setCancelable(false);
                                        dialog.show();
                                    }
                                }
                            }catch (Exception e){
                                CommonMethods.printStackTrace(e);
                            }
                            isDial = true;

                            if (from.equalsIgnoreCase("clubPostEdit")) {
                                editedClubPostUpdateToServer();
                            } else {
                                updatePostToServer();
                            }
                            if (from.equalsIgnoreCase("stepsEdit") || from.equalsIgnoreCase("beforeAfterEdit")) {

                            }
                        }
                    }

                    else {
                        savePostFeed();
                    }
                }
            } else {
                CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
            }
        } else if (id == R.id.deleteImageView) {
            localImageUrl = "";
            onBackPressed();
        }
    }

    /**
     * Type 1 asks for camera and media permission through the permission helper, which reports to
     * isPermissionGranted. Type 2 opens the steps picker and type 3 the before/after screen; both
     * return their results to onActivityResult.
     */
    @Override
    public void onOptionClick(WriteAPostOptionModel options, int position) {
        switch (options.getType()) {
            case 1: {
                // Both SDK branches pass the same permission set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionConstant.Companion.callPermissionActivity(this,
                            PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), this);
                }
                else {
                    PermissionConstant.Companion.callPermissionActivity(this,
                            PermissionConstant.Companion.getCAMERA_AND_READ_MEDIA_IMAGES_PERMISSION(), this);
                }
                break;
            }
            case 2:
                startActivityForResult(new Intent(this, StepsPostListSelectionActivity.class), 1001);
                break;
            case 3:
                startActivityForResult(new Intent(this, UserPostActivity.class), USER_POST_ACTIVITY);
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled. Each branch sets localImageUrl and
     * logGeneratedFeedParameter; the shared tail then shows the preview and restyles the button.
     * Any exception shows an "Image could not be loaded" toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap = null;
                // Before/after and steps pickers return the finished image path and feed
                // parameter, so no bitmap work is needed.
                if (requestCode == USER_POST_ACTIVITY) {
                    cropImageView.setVisibility(View.GONE);
                    subType = "beforeAfter";
                    this.localImageUrl = data.getStringExtra("localImageUrl");
                    this.logGeneratedFeedParameter = (LogGeneratedFeedParameter) data.getSerializableExtra("logGeneratedFeedParameter");
                } else if (requestCode == 1001) {
                    cropImageView.setVisibility(View.GONE);
                    subType = STEPS;
                    this.localImageUrl = data.getStringExtra("localImageUrl");
                    this.logGeneratedFeedParameter = (LogGeneratedFeedParameter) data.getSerializableExtra("logGeneratedFeedParameter");
                } else if (requestCode == 1) {
                    this.localImageUrl = Uri.parse(data.getExtras().getString("URI")).getPath();
                    bitmap = BitmapFactory.decodeFile(this.localImageUrl);
                    bitmap = ImagesUtils.createFoodBitmap(bitmap);
                    ImagesUtils.convertBitmapRGB_565(bitmap, Bitmap.Config.RGB_565);
                    try {
                        bitmap = CommonMethods.rotateBitmap(bitmap, new ExifInterface(this.localImageUrl).getAttributeInt("Orientation", 1));
                    } catch (IOException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    ArrayList<LogGeneratedFeedData> logGeneratedFeedData = new ArrayList();
                    LogGeneratedFeedParameter logGeneratedFeedParameter = new LogGeneratedFeedParameter();
                    // Height over width as a float string, for example 1080 wide and 1920 high
                    // gives "1.7777778".
                    logGeneratedFeedParameter.setHeightAspectRatio("" + (((float) bitmap.getHeight()) / ((float) bitmap.getWidth())));
                    logGeneratedFeedParameter.setImgHeight(bitmap.getHeight() + "");
                    logGeneratedFeedParameter.setImgWidth(bitmap.getWidth() + "");
                    logGeneratedFeedParameter.setData(logGeneratedFeedData);
                    this.logGeneratedFeedParameter = logGeneratedFeedParameter;
                } else if (requestCode == OPEN_CAMERA_OR_GALLERY_INTENT) {
                    cropImageView.setVisibility(View.VISIBLE);
                    subType = MOMENTS;
                    // Without returned data, or with a capture action, the photo came from the camera
                    boolean fromImage = false;
                    if (data == null || data.getData() == null) {
                        fromImage = true;
                    } else {
                        String action = data.getAction();
                        if (action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                            fromImage = true;
                        } else {
                            fromImage = false;
                        }
                    }

                    // PathUtil resolves the camera file first; if it throws, CommonMethods.getPath
                    // is tried on the same Uri.
                    try {
                        this.localImageUrl = PathUtil.getPath(this, outputFileUri);
                    } catch (Exception e) {
                        this.localImageUrl = CommonMethods.getPath(this, outputFileUri);
                    }

                    // Camera image: the bitmap is read from outputFileUri and rotated by the EXIF
                    // orientation of that file.
                    if (fromImage) {
                        Uri selectedImageUri = outputFileUri;
                        Bitmap image = null;

                        try {
                            image = ImagesUtils.createFoodBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri));

                        } catch (IOException e) {
                            CommonMethods.printStackTrace(e);
                        }

                        ImagesUtils.convertBitmapRGB_565(image, Bitmap.Config.RGB_565);
                        try {
                            bitmap = CommonMethods.rotateBitmap(image, new ExifInterface(CommonMethods.getPath(this, outputFileUri)).getAttributeInt("Orientation", 1));

                        } catch (IOException e) {
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        // Gallery image: the picked Uri replaces outputFileUri, and the bitmap is
                        // used without EXIF rotation.
                        this.outputFileUri = data == null ? null : data.getData();
                        Uri selectedImage = data.getData();
                        Bitmap image = null;
                        try {
                            image = ImagesUtils.createFoodBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage));

                        } catch (IOException e) {
                            CommonMethods.printStackTrace(e);
                        }

                        ImagesUtils.convertBitmapRGB_565(image, Bitmap.Config.RGB_565);
                        bitmap = image;

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    }

                    // The processed bitmap is written as a JPEG at quality 100 to a timestamped
                    // file in a temp folder under the app's files directory, so later uploads read
                    // this rotated copy rather than the source.
                    postImageView.setImageBitmap(bitmap);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                    File f = new File(context.getFilesDir().getPath()
                            + File.separator
                            + "GalriDex"
                            + File.separator
                            + "temp"
                            + File.separator
                            + Calendar.getInstance().getTimeInMillis()
                            + ".jpg");

                    // Creates the temp folder on first use. A failed write is logged, and the path
                    // below still points at the new file name.
                    f.getParentFile().mkdirs();

                    try {
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(byteArrayOutputStream.toByteArray());
                        fo.close();
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);

                    }
                    Uri temp = Uri.fromFile(f);

                    // From here localImageUrl is the app-local copy, not the camera or gallery
                    // path resolved above.
                    localImageUrl = CommonMethods.getPath(this, temp);

                    // Size and aspect ratio come from the final bitmap, for example 3000 wide and
                    // 4000 high gives "1.3333334".
                    ArrayList<LogGeneratedFeedData> logGeneratedFeedData = new ArrayList();
                    LogGeneratedFeedParameter logGeneratedFeedParameter = new LogGeneratedFeedParameter();
                    logGeneratedFeedParameter.setHeightAspectRatio("" + (((float) bitmap.getHeight()) / ((float) bitmap.getWidth())));
                    logGeneratedFeedParameter.setImgHeight(bitmap.getHeight() + "");
                    logGeneratedFeedParameter.setImgWidth(bitmap.getWidth() + "");
                    logGeneratedFeedParameter.setData(logGeneratedFeedData);
                    this.logGeneratedFeedParameter = logGeneratedFeedParameter;


                } else if (requestCode == 1020) {
                    openImageIntent();
                }
                // Shared tail for every successful result: it hides the option grid, shows the
                // preview of localImageUrl and restyles the continue button.
                defaultLayout.setVisibility(View.GONE);
                imageDataLayout.setVisibility(View.VISIBLE);
                imageDataLayout.setVisibility(View.VISIBLE);

                ImagesUtils.getImage(getApplicationContext(), this.localImageUrl, postImageView);
                setButtonActive();

            } catch (Exception e) {
                CommonMethods.timeToast(context, "Image could not be loaded");
                CommonMethods.printStackTrace(e);

            }
        }
    }

    /**
     * Only changes the background; it neither enables nor disables the button.
     */
    private void setButtonActive() {
        tvContinue.setBackgroundResource(R.drawable.bg_btn_parrot);
    }

    /**
     * Opens the camera or gallery chooser once the requested permissions are granted. A denial
     * does nothing.
     */
    @Override
    public void isPermissionGranted(PermissionDataModel model) {
        if (model.isGranted()) {
            openImageIntent();
        }
    }

    /**
     * Builds the server request for a new post. descriptionData is URL-encoded first, so "hi
     * there" is sent as "hi+there". Media fields depend on from and on the URL string. Club posts
     * continue in postClubFeed; everything else is posted here as a generated feed or, for shorts,
     * through the shorts endpoint.
     */
    private void postFeed(String jsonData, String localImageUrl, String descriptionData, String subType, String localId) {
        Map<String, Object> queryPart = NetworkManager.getInstance().getRequestQueryMap();
        try {
            descriptionData = URLEncoder.encode(descriptionData, "UTF-8");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        queryPart.put("description", descriptionData);
        queryPart.put("type", "post");
        queryPart.put("subType", subType);

        // Media flows get their fields from the URL string. A ".mp4" path becomes videoList with
        // the thumbnail public URL as image. Several comma-separated URLs become feedImages with
        // the first as image. One URL becomes image alone.
        if (from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("momentPostPro") || from.equalsIgnoreCase("momentPostEdit") || from.equalsIgnoreCase("clubPost")|| from.equalsIgnoreCase("shortPost") || from.equalsIgnoreCase("videoPost")) {
            // For example "u1,u2,u3" splits into three parts, so feedImages is the full string and
            // image is "u1".
            String s[] = localImageUrl.split(",");
            if (localImageUrl.contains(".mp4")) {
                queryPart.put("videoList", localImageUrl);
                queryPart.put("feedImages", "");
                queryPart.put("image", thubmnailpublicUrl);
            } else if (s.length > 1) {
                queryPart.put("feedImages", localImageUrl);
                queryPart.put("image", s[0]);
            } else {
                queryPart.put("feedImages", "");
                queryPart.put("image", s[0]);
            }
        } else {
            queryPart.put("feedImages", "");
            queryPart.put("image", localImageUrl);

        }

        // Club posts skip the generated-feed fields below and go to postClubFeed, either directly
        // or after getContentId.
        if (from.equalsIgnoreCase("clubPost")) {
            if(localImageUrl!="")
                getContentId(jsonData, localImageUrl, descriptionData, subType, localId);
            else
                postClubFeed(jsonData, localImageUrl, descriptionData, subType, localId, "");
        } else {
            // Fixed navigation fields for a plain post. logDate is today's date as yyyy-MM-dd in
            // an English locale, and forcedPrivacy is the privacy chosen in onCreate.
            queryPart.put("screenNumber", 0);
            queryPart.put("subScreenNumber", 0);
            queryPart.put("additionalValue", "");
            queryPart.put("actionUrlAndroid", "");
            queryPart.put("jsonData", jsonData);
            queryPart.put("actionUrlIos", "");
            queryPart.put("logDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
            queryPart.put("navigationType", 0);
            queryPart.put("forcedPrivacy", selectedPrivacy);
            if(uploadType.equalsIgnoreCase("Shorts")) {
                queryPart.put("category", sel_cate);
            }
            // The aspect ratio is copied from the Gson jsonData when it parses. Any failure is
            // ignored, and the request goes out without that field.
            try {
                JSONObject data = new JSONObject(jsonData);
                queryPart.put("heightAspectRatio", data.get("heightAspectRatio"));
                Log.d("My App", data.toString());
            } catch (Throwable t) {

            }
            // Shorts use their own endpoint, with subType forced to "shorts". finalDescriptionData
            // is the already-encoded text, captured for use in the callback.
            if(uploadType.equalsIgnoreCase("Shorts")) {
                queryPart.put("subType", "shorts");
                String finalDescriptionData = descriptionData;
                NetworkManager.getInstance().request(getApplicationContext(), queryPart, REQUEST.LOG_SHORTS, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {

                        LogGeneratedFeedResponse logGeneratedFeedResponse = (LogGeneratedFeedResponse) response.body();
                        if (logGeneratedFeedResponse.getCode() == 200) {
                            // A returned short id means the short exists on the server. A card is
                            // broadcast so open feed screens can show it before a reload.
                            if (logGeneratedFeedResponse.getData().getShortsId() != null) {
                                if (from.equalsIgnoreCase("shortPost") || from.equalsIgnoreCase("videoPost")) {
                                    CommonMethods.showAcheivementToast(WriteAPostActivity.this,"GalriDex Cash",String.valueOf(17179869184L));
                                }
                                sendBroadcastShorts(logGeneratedFeedResponse.getData().getShortsId(),queryPart.get("videoList").toString(),queryPart.get("image").toString(), finalDescriptionData,logGeneratedFeedResponse.getData().getImageThumbnail(),logGeneratedFeedResponse.getData().getShareOutside());

                            }
                        }
                        CommonMethods.printLog("e", "NetworkManager", response.body() + "");
                        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                            pleaseWaitDialog.dismiss();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The activity finishes before home is opened, and on success the home
                        // screen is brought forward with the "select_arena" action. The dialogs
                        // are dismissed first so they are not left attached to a finishing window.
                        finish();

                        Intent inew = new Intent(context, HomeBaseTabActivity.class);
                        inew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        inew.setAction("select_arena");
                        context.startActivity(inew);
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        CommonMethods.printLog("e", "NetworkManager", "onFailure");
                        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                            pleaseWaitDialog.dismiss();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showPostFailed();
                    }
                });

            } else {
                // Regular posts. On a 200 reply with data, the returned merged feed takes the
                // server activity id, and the local row is moved to status "old".
                NetworkManager.getInstance().request(getApplicationContext(), queryPart, REQUEST.LOG_GENERATED_FEED, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        LogGeneratedFeedResponse logGeneratedFeedResponse = (LogGeneratedFeedResponse) response.body();
                        if (logGeneratedFeedResponse.getCode() == 200) {
                            if (logGeneratedFeedResponse.getData() != null) {
                                GeneratedFeedData generatedFeedData = logGeneratedFeedResponse.getData().getMergeFeed();
                                generatedFeedData.setId(String.valueOf(logGeneratedFeedResponse.getData().getActivityId()));
                                // Only plain creation flows jump to the home tab and broadcast the
                                // new feed item for local insertion. "Pro" flows and the listed
                                // edit names skip this.
                                if (!from.equalsIgnoreCase("momentPostPro")
                                        && !from.equalsIgnoreCase("stepsPostPro")
                                        && !from.equalsIgnoreCase("befAfterPostPro")
                                        && !from.equalsIgnoreCase("befAfterPostEdit")
                                        && !from.equalsIgnoreCase("stepsPostEdit")
                                        && !from.equalsIgnoreCase("momentPostEdit")) {

                                    AppNavigationModel appNavigationModel = new AppNavigationModel();
                                    appNavigationModel.setStartActivityNeeded(true);
                                    appNavigationModel.setReqCode(0);
                                    appNavigationModel.setPosition(56);
                                    appNavigationModel.setSubPosition(0);
                                    appNavigationModel.setUrl("");
                                    appNavigationModel.setAdditionId("");
                                    appNavigationModel.setShareButtonshow(false);
                                    appNavigationModel.setRestartApp(false);
                                    appNavigationModel.setFai("");
                                    Intent inew = new Intent(context, HomeBaseTabActivity.class);
                                    inew.putExtra("from_where", "navigation");
                                    inew.putExtra("navigation_data", appNavigationModel);
                                    inew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    inew.setAction("gcm_notification");
                                    startActivity(inew);

                                    // The broadcast is limited to this package with setPackage.
                                    Intent broadcastintent = new Intent("broadcast_add_local_feed");
                                    broadcastintent.setPackage(getPackageName());
                                    broadcastintent.putExtra("feedData", generatedFeedData);

                                    sendBroadcast(broadcastintent);
                                }
                                // The local row from savePostFeed or s3uploadProcessInit gets the
                                // server activity id and status "old", so it is no longer treated
                                // as pending.
                                DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                                ContentValues values = new ContentValues();
                                values.put("activityId", logGeneratedFeedResponse.getData().getActivityId());
                                values.put("status", "old");
                                // Inside this callback, localImageUrl is the postFeed parameter,
                                // the remote URL, while WriteAPostActivity.this.localImageUrl is
                                // the field holding the local video path. Both are stored.
                                if (localImageUrl.contains("mp4")) {
                                    values.put("videoList", localImageUrl);
                                    values.put("videoLocalPath", WriteAPostActivity.this.localImageUrl);
                                }
                                // localId is "" when no local row was inserted, as for club posts
                                // and shorts.
                                databaseHandler.updateGeneratedFeed(values, localId);
                                final Intent intent = new Intent("RELOAD_POSTS");
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);
                                BLEUtil.reloadHomeFeed(WriteAPostActivity.this);
                            }
                        }
                        CommonMethods.printLog("e", "NetworkManager", response.body() + "");
                        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                            pleaseWaitDialog.dismiss();
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();

                    }

                    // showPostFailed dismisses both dialogs and clears isDial, so a retry is
                    // possible.
                    @Override
                    public void onFailure(REQUEST request, Response response) {
                        CommonMethods.printLog("e", "NetworkManager", "onFailure");
                        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                            pleaseWaitDialog.dismiss();
                        }
                        showPostFailed();
                    }
                });
            }
        }
    }

    /**
     * Club posts with an image first ask the server for a content id for the image list. The
     * returned id is passed to postClubFeed as its postImage argument.
     */
    private void getContentId(String jsonData, String localImageUrl, String descriptionData, String subType, String localId) {
        Map<String, Object> queryPart = NetworkManager.getInstance().getRequestQueryMap();
        queryPart.put("imageList", localImageUrl);
        NetworkManager.getInstance().request(getApplicationContext(), queryPart, REQUEST.GET_CONTENT_ID, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                GetFriendsFeedResponse logGeneratedFeedResponse = (GetFriendsFeedResponse) response.body();
                // A non-200 code or missing data ends the post with the failure toast, and
                // postClubFeed is not called.
                if (logGeneratedFeedResponse.getCode() == 200) {
                    if (logGeneratedFeedResponse.getData() != null) {
                        String contentId = logGeneratedFeedResponse.getData().getContentId();
                        postClubFeed(jsonData, localImageUrl, descriptionData,subType,localId,contentId);
                    } else {
                        showPostFailed();
                    }
                } else {
                    showPostFailed();
                }
                CommonMethods.printLog("e", "NetworkManager", response.body() + "");
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
                showPostFailed();
            }
        });
    }

    /**
     * Sends an edited club post as one Text block carrying the URL-encoded text and the stored
     * contentId, with action "edit" and postId from the intent.
     */
    private void editedClubPostUpdateToServer() {
        String descriptionData = editTextData.getText().toString().trim();
        Map<String, Object> queryPart = NetworkManager.getInstance().getRequestQueryMap();
        try {
            descriptionData = URLEncoder.encode(descriptionData, "UTF-8");
            JSONArray array = new JSONArray();

            JSONObject data=new JSONObject();
            data.put("contentType","Text");
            data.put("postText",descriptionData);
            data.put("contentId",contentId);
            array.put(data);

            queryPart.put("data",array.toString());
            // The club id is read from the static CommonMethods.clubId, so it must have been set
            // by the club screen that opened this one.
            queryPart.put("galridexClubId",CommonMethods.clubId);
            queryPart.put("postId",postId);
            queryPart.put("action","edit");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // Edits use the same club endpoint as new club posts; the "action" field tells them apart.
        NetworkManager.getInstance().request(getApplicationContext(), queryPart, REQUEST.GET_CLUB_FEEDS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                GetFriendsFeedResponse logGeneratedFeedResponse = (GetFriendsFeedResponse) response.body();
                // RELOAD_CLUB is broadcast only when the reply carries data, but the screen
                // finishes for any successful HTTP callback.
                if (logGeneratedFeedResponse.getCode() == 200) {
                    if (logGeneratedFeedResponse.getData() != null) {
                        final Intent intent = new Intent("RELOAD_CLUB");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                }
                CommonMethods.printLog("e", "NetworkManager", response.body() + "");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                showPostFailed();
            }
        });
    }

    /**
     * Builds the club post content array from the text and image: a Text block and an Image block
     * with isDeleted "N" and the given postImage. Which blocks are added depends on which inputs
     * are empty.
     */
    private void postClubFeed(String jsonData, String localImageUrl, String descriptionData, String subType, String localId,String postImage) {
        Map<String, Object> queryPart = NetworkManager.getInstance().getRequestQueryMap();
        try {
            descriptionData = URLEncoder.encode(descriptionData, "UTF-8");
            JSONArray array = new JSONArray();

            JSONObject data=new JSONObject();
            data.put("contentType","Text");
            data.put("postText",descriptionData);
            data.put("contentId","");

            JSONObject data2=new JSONObject();
            data2.put("contentType","Image");
            data2.put("isDeleted","N");
            data2.put("postImage",postImage);

            // Text and image give [Text, Image], text alone gives [Text], an image alone gives
            // [Image], and both empty give an empty array "[]".
            if(!descriptionData.isEmpty() && !localImageUrl.isEmpty()){
                array.put(data);
                array.put(data2);
            }else if(!descriptionData.isEmpty() && localImageUrl.isEmpty()){
                array.put(data);
            }else if(descriptionData.isEmpty() && !localImageUrl.isEmpty()){
                array.put(data2);
            }
            queryPart.put("data",array.toString());
            queryPart.put("galridexClubId",CommonMethods.clubId);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // On a 200 reply with data, navigateToHome broadcasts the club reload and finishes. Any
        // other outcome shows the failure toast.
        NetworkManager.getInstance().request(getApplicationContext(), queryPart, REQUEST.GET_CLUB_FEEDS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                GetFriendsFeedResponse logGeneratedFeedResponse = (GetFriendsFeedResponse) response.body();
                if (logGeneratedFeedResponse.getCode() == 200) {
                    if (logGeneratedFeedResponse.getData() != null) {
                        navigateToHome();
                    } else {
                        showPostFailed();
                    }
                } else {
                    showPostFailed();
                }
                CommonMethods.printLog("e", "NetworkManager", response.body() + "");
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
                if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                    pleaseWaitDialog.dismiss();
                }
                showPostFailed();
            }
        });
    }

    /**
     * Runs after a club post succeeds. It shows the reward toast for new club posts, tells the
     * club feed to reload and the popup screen to close, logs the analytics event, then finishes.
     */
    private void navigateToHome() {
        if (from.equalsIgnoreCase("clubPost")) {
            CommonMethods.showAcheivementToast(this,"GalriDex Cash",String.valueOf(68719476736L));
        }
        final Intent intent = new Intent("RELOAD_CLUB");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        // Sent within this package so the club popup screen that started this one can close itself
        // too.
        final Intent intentCloseActivity = new Intent("BROADCAST_CLUB_POST_POPUP_POST_STORY_ACTIVITY");
        intentCloseActivity.setPackage(getPackageName());
        sendBroadcast(intentCloseActivity);

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Arena",
                ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Post",0,0, CommonMethods.clubName,"Club",0,"","Add","Direct","",""));

        // dialog is created in onCreate, so it exists here; dismissing it after finish still
        // removes it from the window.
        finish();
        dialog.dismiss();
    }

    /**
     * Uploads one local image as a multipart "file" part and returns the response body as the new
     * image URL. On any exception, the input path is returned unchanged, and UploadProfilePic then
     * rejects it because it lacks "http".
     */
    private String uploadImageMethod(String urlImage) {
        try {
            Bitmap bitmap;
            // RGB_565 uses 2 bytes per pixel instead of 4, halving the decoded memory, for example
            // about 8 MB instead of 16 MB for a 2000 by 2000 image.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFile(urlImage, option);
            try {
                String responseString = "";

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if (bitmap == null)
                    CommonMethods.printLog("e", TAG, "bitmap is null");
                // Re-encoded as JPEG at quality 75 to cut the upload size.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                byte[] byte_data = stream.toByteArray();

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost("https://uploads.example/upload-file/");

                // Set the file name
                String filename = String.format(Locale.ENGLISH, "File_%d.png", (new Date()).getTime());
                ByteArrayBody byte_arr = new ByteArrayBody(byte_data, filename);

                MultipartEntity reqEntity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                reqEntity.addPart("file", byte_arr);
                postRequest.setEntity(reqEntity);
                BasicHttpParams params = new BasicHttpParams();
                int timeoutConnection = 60000;
                HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
                int timeoutSocket = 60000;
                HttpConnectionParams.setSoTimeout(params, timeoutSocket);
                HttpConnectionParams.setTcpNoDelay(params, true);


                // Runs synchronously, so it must only be called from a background thread such as
                // UploadProfilePic.doInBackground.
                HttpResponse response = httpClient.execute(postRequest);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

                String sResponse;
                StringBuilder s = new StringBuilder();

                // Lines of the reply are joined without separators, so a one-line URL reply comes
                // back unchanged.
                while ((sResponse = reader.readLine()) != null) {
                    s = s.append(sResponse);
                }
                System.out
                        .println("Response: " + s);
                responseString = s.toString();
                urlImage = responseString;
                // Every "s_" in the returned URL becomes "l_", for example ".../s_abc.jpg" becomes
                // ".../l_abc.jpg".
                urlImage = urlImage.replace("s_", "l_");
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return urlImage;
    }

    /**
     * Opens a chooser that offers the gallery plus every installed camera app. Each camera writes
     * to a new file in the app's temp folder, and the result returns under
     * OPEN_CAMERA_OR_GALLERY_INTENT.
     */
    public void openImageIntent() {
        try {
            // Determine Uri of camera image to  save.
            final File root = new File(context.getFilesDir().getPath()
                    + File.separator
                    + "GalriDex/temp"
                    + File.separator);
            // The camera file is named by the current time in milliseconds with no extension;
            // onActivityResult reads it back through outputFileUri.
            root.mkdirs();
            final String fname = Long.toString(System.currentTimeMillis());
            final File sdImageMainDirectory = new File(root, fname);
            outputFileUri = Uri.fromFile(sdImageMainDirectory);

            // Camera.
            final List<Intent> cameraIntents = new ArrayList<Intent>();
            // Each camera app gets its own explicit intent with EXTRA_OUTPUT, so every option
            // writes to the same outputFileUri.
            final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraIntents.add(intent);
            }

            // Filesystem.
            final Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            // The gallery intent is the chooser's main target; the camera intents are added as
            // extra initial choices.
            startActivityForResult(chooserIntent, OPEN_CAMERA_OR_GALLERY_INTENT);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }
    }

    /**
     * Delegates to the superclass; permission results are handled by the permission helper through
     * isPermissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the upload for new media posts. If the first strip item is an ".mp4", a local row is
     * saved and the video goes through the thumbnail and video presigned URLs. Otherwise every
     * image is compressed and sent through generatePreSigned_url and UploadTask, which then calls
     * savePostFeed.
     */
    private void s3uploadProcessInit() {
        if ((from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("videoPost") || from.equalsIgnoreCase("shortPost")) && imageModels.get(0).getSelectedImgArray().contains(".mp4")) {
            final String mMediaPath = imageModels.get(0).getSelectedImgArray();
            localImageUrl = mMediaPath;
            String descriptionData = editTextData.getText().toString().trim();
            descriptionShorts = descriptionData;
            // Pending local feed row with status "new" and an empty activityId. postFeed later
            // fills in the server id.
            ContentValues values = new ContentValues();
            values.put("activityId", "");
            values.put("type", "post");
            values.put("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
            values.put("logDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
            values.put("displayText", descriptionData);
            values.put("likesCount", "0");
            values.put("commentsCount", "0");
            values.put("status", "new");
            values.put("userId", ProfileData.getUserId(context));
            values.put("privacy", selectedPrivacy);
            values.put("likeByMe", "N");
            values.put("commentByMe", false);
            values.put("source", "galridex");
            values.put("imageWidth", logGeneratedFeedParameter.getImgWidth());
            values.put("isDeleted", "N");
            values.put("FSN", "0");
            values.put("FSSN", "0");
            values.put("FAI", "");
            values.put("FUA", "");
            values.put("feedId", "0");
            values.put("navigationType", "0");
            values.put("heightAspectRatio", logGeneratedFeedParameter.getHeightAspectRatio());
            values.put("urlImage", localImageUrl);
            logGeneratedFeedParameter.setImgUrl(localImageUrl);
            String jsonData = new Gson().toJson(logGeneratedFeedParameter);
            values.put("jsonData", jsonData);
            values.put("subType", subType);
            String localId = "";
            // Club posts and shorts get no local row, so localId stays "" and later updates and
            // deletes receive "".
            if (!from.equalsIgnoreCase("clubPost") && !from.equalsIgnoreCase("clubPostEdit") && !uploadType.equalsIgnoreCase("Shorts")) {
                localId = DatabaseHandler.getInstance(getApplicationContext()).insertGeneratedFeed(values, null);
            }
            if (!from.equalsIgnoreCase("momentPost") && !from.equalsIgnoreCase("shortPost") && !from.equalsIgnoreCase("videoPost") && !from.equalsIgnoreCase("momentPostPro")  && !from.equalsIgnoreCase("momentPostEdit") &&!from.equalsIgnoreCase("clubPostEdit") && !from.equalsIgnoreCase("clubPost")) {
                pleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.progressMessage));
                CommonMethods.showAcheivementToast(this,"GalriDex Cash",String.valueOf(17179869184L));
            }

            if (TextUtils.isEmpty(localImageUrl) && TextUtils.isEmpty(multipleImageUrl)) {
                if (!TextUtils.isEmpty(descriptionData)) {
                    subType = MOMENTS;
                    postFeed(jsonData, "", descriptionData, MOMENTS, localId);
                }
            } else {
                if (pleaseWaitDialog != null && !isDestroyed() && !isFinishing() && !pleaseWaitDialog.isShowing() &&
                        !from.equalsIgnoreCase("momentPost") &&
                        !from.equalsIgnoreCase("shortPost") &&
                        !from.equalsIgnoreCase("videoPost") &&
                        !from.equalsIgnoreCase("momentPostPro") && !from.equalsIgnoreCase("clubPost")) {
                    pleaseWaitDialog.show();
                }
                // Videos get a thumbnail URL first and then a video URL. The module type chooses
                // the server folder for shorts versus moments.
                if ((from.equalsIgnoreCase("momentPost")||
                        from.equalsIgnoreCase("shortPost")  ||
                        from.equalsIgnoreCase("videoPost"))&& localImageUrl.contains(".mp4")) {
                    ArrayList<FilesPreSignedUrl> mList = new ArrayList<>();
                    File file = new File(localImageUrl);
                    FilesPreSignedUrl mData = new FilesPreSignedUrl();
                    mData.setFile(file);
                    mList.add(mData);

                    String MODULE_TYPE = PreSignedUrl.MOMENT;
                    if(uploadType.equalsIgnoreCase("Shorts")) {
                        MODULE_TYPE = PreSignedUrl.SHORTS;
                    }
                    generatePreSigned_urlVideoThbnail(WriteAPostActivity.this, mList, MODULE_TYPE, ".mp4",localId,logGeneratedFeedParameter,descriptionData,subType);


                }

                else {
                    // Other media goes through a single multipart upload instead of presigned
                    // URLs.
                    new UploadProfilePic(logGeneratedFeedParameter, descriptionData, subType, localId).execute();
                }
            }
        } else {
            // Image path for new moment and club posts: the strip is turned into compressed files,
            // presigned URLs are requested, and UploadTask finishes the post.
            ArrayList<FilesPreSignedUrl> filesArrayList = new ArrayList<>();
            // Refilled from imageModels so the uploaded set matches the strip shown on screen.
            selectedImgArray.clear();
            if(imageModels.size()>0)
                for (int i =0;i<imageModels.size();i++) {
                    selectedImgArray.add(imageModels.get(i).selectedImgArray);
                }
            // create compressed file from images / create file for compress
            for (String file : (ArrayList<String>) selectedImgArray) {
                File mediaFile = new File(file);
                try {
                    // Each image is recompressed to JPEG at quality 75 in the cache directory. If
                    // compression throws, the original file is uploaded instead.
                    mediaFile = new Compressor(this)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                            .compressToFile(mediaFile);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                filesPreSignedUrl.setFile(mediaFile);
                filesArrayList.add(filesPreSignedUrl);
            }
            // Requesting URLs is skipped when there is nothing to upload.
            if (filesArrayList.size() > 0) {
                generatePreSigned_url(WriteAPostActivity.this, filesArrayList, MOMENTS);
            }
            // With at most one image, savePostFeed later measures this local file, because the
            // uploaded copy is only a URL.
            if(filesArrayList.size()<=1) {
                singleImgUrl = (String) selectedImgArray.get(0);
            }

        }

    }


    /**
     * Uploads one image in the background with uploadImageMethod, then saves the result and posts
     * it. It is started by savePostFeed and s3uploadProcessInit.
     */
    class UploadProfilePic extends AsyncTask<Void, String, String> {
        private final String description;
        private final String type;
        private final String localId;
        private final LogGeneratedFeedParameter mLogGeneratedFeedParameter;

        public UploadProfilePic(LogGeneratedFeedParameter logGeneratedFeedParameter, String description, String type, String localId) {
            this.description = description;
            this.type = type;
            this.localId = localId;
            this.mLogGeneratedFeedParameter = logGeneratedFeedParameter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Moment and club flows upload multipleImageUrl; every other flow uploads localImageUrl.
         */
        @Override
        protected String doInBackground(Void... params) {
            String imageUrl;
            if ((from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("momentPostPro") || from.equalsIgnoreCase("clubPost")) && !from.equalsIgnoreCase("shortPost")&& ! from.equalsIgnoreCase("videoPost")) {
                imageUrl = uploadImageMethod(multipleImageUrl);
            } else {
                imageUrl = uploadImageMethod(localImageUrl);
            }
            return imageUrl;
        }

        /**
         * Runs on the main thread, so it can update the database, show toasts and call postFeed.
         */
        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            DatabaseHandler databaseHandler = null;
            if (WriteAPostActivity.this.context != null) {
                databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
            }
            // A result containing "http" is treated as an uploaded URL. The local row gets the new
            // URL and jsonData, except for shorts, which have no row, and then postFeed sends it.
            if (!TextUtils.isEmpty(aVoid) && aVoid.contains("http")) {
                mLogGeneratedFeedParameter.setImgUrl(aVoid);

                String jsonData = new Gson().toJson(mLogGeneratedFeedParameter);
                System.out.println(jsonData);
                ContentValues values = new ContentValues();
                values.put("urlImage", aVoid);
                values.put("jsonData", jsonData);

                if (databaseHandler != null && !uploadType.equalsIgnoreCase("Shorts")) {
                    databaseHandler.updateGeneratedFeed(values, localId);
                }
                postFeed(jsonData, aVoid, description, type, localId);
            } else {
                // A failed upload removes the pending local row so no half-made post stays in the
                // feed.
                if (databaseHandler != null) {
                    databaseHandler.deleteGeneratedFeedById(localId);
                }
                Toast.makeText(WriteAPostActivity.this, getString(R.string.Something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server for one presigned PUT URL and public URL per file in a single request, then
     * starts UploadTask with the pairs.
     */
    public void generatePreSigned_url(Context context, ArrayList<FilesPreSignedUrl> files, String moduleType) {
        // The file type is the first file's extension, for example "/cache/abc.jpg" gives ".jpg";
        // the whole batch is requested with that type.
        String fileType = files.get(0).getFile().getAbsolutePath().substring(files.get(0).getFile().getAbsolutePath().lastIndexOf("."));
        NetworkManager networkManager = NetworkManager.getInstance();
        // create and put request parameters
        Map<String, Object> requestQueryMap = networkManager.getRequestQueryMap();
        requestQueryMap.put("moduleType", moduleType);
        requestQueryMap.put("quantity", files.size());
        requestQueryMap.put("fileType", fileType);
        networkManager.request(context.getApplicationContext(), requestQueryMap, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    PublicGeneratePreSignedUrlResponse generatePreSignedUrlResponse=(PublicGeneratePreSignedUrlResponse) response.body();
                    if (generatePreSignedUrlResponse != null && generatePreSignedUrlResponse.getCode() == 200) {
                        ArrayList<FilesPreSignedUrl> urlArrayList = new ArrayList<>();
                        // Returned URLs are paired with files by index, so the reply is expected
                        // to list them in the order of the files sent.
                        for (int i = 0; i < generatePreSignedUrlResponse.getData().getUrl().size(); i++) {
                            String preSignedUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                            String publicUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                            FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                            filesPreSignedUrl.setFile(files.get(i).getFile());
                            filesPreSignedUrl.setPreSignedUrl(preSignedUrl);
                            filesPreSignedUrl.setPublicUrl(publicUrl);
                            urlArrayList.add(filesPreSignedUrl);
                        }
                        // UploadTask is created only after every URL is paired with its file.
                        UploadTask uploadTask = new UploadTask(context, urlArrayList, fileType);
                        uploadTask.execute();
                    } else {
                        // A missing body or non-200 code stops the post and dismisses the wait
                        // dialogs.
                        errorMessagePostStories();
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    errorMessagePostStories();
                }
            }
        });
    }

    /**
     * PUTs each image file to its presigned URL in the background, then joins the public URLs into
     * multipleImageUrl and calls savePostFeed to create the row and post.
     */
    public class UploadTask extends AsyncTask<String, String, String> {
        public final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;
        Context mContext;
        String mFileType;
        private okhttp3.Response uploadResponse;

        public UploadTask(Context context, ArrayList<FilesPreSignedUrl> filesPreSignedUrl, String fileType) {
            mContext = context;
            mFilesPreSignedUrl = filesPreSignedUrl;
            mFileType = fileType;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONArray urls = new JSONArray();
            tmpImgArray =new ArrayList<>();
            try {
                // One client with 60 second connect, read and write timeouts is shared by all
                // files in the batch.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
                for (FilesPreSignedUrl mFilePreSigned : mFilesPreSignedUrl) {
                    urls = new JSONArray();
                    JSONObject json = new JSONObject();
                    // The body is the raw file, with a MIME type derived from its path.
                    Request request = new Request.Builder()
                            .url(mFilePreSigned.getPreSignedUrl())
                            .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType(mFilePreSigned.getFile().getAbsolutePath())), mFilePreSigned.getFile()))
                            .build();
                    uploadResponse = client.newCall(request).execute();
                    // A non-2xx status throws, which skips the remaining files and savePostFeed
                    // and goes to errorMessagePostStories.
                    if (!uploadResponse.isSuccessful()) {
                        throw new Exception("Upload status " + uploadResponse.code());
                    }
                    json.put("type", "image");
                    json.put("storyUrl", mFilePreSigned.getPublicUrl());
                    urls.put(json);
                    tmpImgArray.add(mFilePreSigned.getPublicUrl());
                }
                // localImageUrl is cleared so savePostFeed takes the multi-image branch using the
                // public URLs.
                localImageUrl = "";
                multipleImageUrl = TextUtils.join(",", tmpImgArray);
                savePostFeed();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                errorMessagePostStories();
            }
            return urls.toString();
        }

        /**
         * Runs after the batch whether or not it failed. It shows the reward toast for new posts,
         * sets RESULT_OK for the caller and broadcasts the feed and story reload actions.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!from.equalsIgnoreCase("momentPostEdit") && !from.equalsIgnoreCase("clubPostEdit") && !from.equalsIgnoreCase("clubPost")) {
                pleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.progressMessage));
                CommonMethods.showAcheivementToast(WriteAPostActivity.this,"GalriDex Cash",String.valueOf(17179869184L));
            }
            Intent intent = new Intent();
            WriteAPostActivity.this.setResult(Activity.RESULT_OK, intent);

            Intent intentGenericTop = new Intent();
            intentGenericTop.setAction("broadcast_reload_generic_bottom_and_top");
            WriteAPostActivity.this.sendBroadcast(intentGenericTop);

            Intent intentfeed = new Intent();
            intentfeed.setAction("broadcast_reload_feeds_stories");
            WriteAPostActivity.this.sendBroadcast(intentfeed);
        }
    }

    /**
     * Asks for one ".jpg" presigned URL for the video thumbnail and stores it in thubmnailUrl and
     * thubmnailpublicUrl. It then asks for the video URLs with generatePreSigned_urlForVideo.
     */
    public void generatePreSigned_urlVideoThbnail(Context context, ArrayList<FilesPreSignedUrl> files, String moduleType, String fileType,String localId,LogGeneratedFeedParameter logGeneratedFeedParameter,String description,String subType) {
        NetworkManager networkManager = NetworkManager.getInstance();
        // create and put request parameters
        Map<String, Object> requestQueryMap = networkManager.getRequestQueryMap();
        requestQueryMap.put("moduleType", moduleType);
        requestQueryMap.put("quantity", 1);
        requestQueryMap.put("fileType", ".jpg");
        networkManager.request(context.getApplicationContext(), requestQueryMap, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    PublicGeneratePreSignedUrlResponse generatePreSignedUrlResponse = (PublicGeneratePreSignedUrlResponse) response.body();
                    if (generatePreSignedUrlResponse != null && generatePreSignedUrlResponse.getCode() == 200) {
                        // With several entries, the last one wins, since each pass overwrites the
                        // same two fields.
                        for (int i = 0; i < generatePreSignedUrlResponse.getData().getUrl().size(); i++) {
                            thubmnailUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                            thubmnailpublicUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                        }
                        // The activity's feed parameter is passed on; s3uploadProcessInit supplied
                        // that same object.
                        generatePreSigned_urlForVideo(context,files,moduleType,fileType,localId,WriteAPostActivity.this.logGeneratedFeedParameter,description,subType);

                    } else {
                        errorMessagePostStories();
                    }
                }
            }
            @Override
            public void onFailure(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    errorMessagePostStories();

                }
            }
        });
    }

    /**
     * Asks for one presigned URL per video file and starts one UploadTask2 per returned URL,
     * paired with files by index.
     */
    public void generatePreSigned_urlForVideo(Context context, ArrayList<FilesPreSignedUrl> files, String moduleType, String fileType,String localId,LogGeneratedFeedParameter logGeneratedFeedParameter,String description,String subType) {
        NetworkManager networkManager = NetworkManager.getInstance();
        // create and put request parameters
        Map<String, Object> requestQueryMap = networkManager.getRequestQueryMap();
        requestQueryMap.put("moduleType", moduleType);
        requestQueryMap.put("quantity", files.size());
        requestQueryMap.put("fileType", fileType);
        networkManager.request(context.getApplicationContext(), requestQueryMap, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    PublicGeneratePreSignedUrlResponse generatePreSignedUrlResponse = (PublicGeneratePreSignedUrlResponse) response.body();
                    if (generatePreSignedUrlResponse != null && generatePreSignedUrlResponse.getCode() == 200) {
                        ArrayList<FilesPreSignedUrl> urlArrayList = new ArrayList<>();
                        for (int i = 0; i < generatePreSignedUrlResponse.getData().getUrl().size(); i++) {
                            String preSignedUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                            String publicUrl = generatePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                            FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                            filesPreSignedUrl.setFile(files.get(i).getFile());
                            filesPreSignedUrl.setPreSignedUrl(preSignedUrl);
                            filesPreSignedUrl.setPublicUrl(publicUrl);
                            urlArrayList.add(filesPreSignedUrl);
                            UploadTask2 uploadTask = new UploadTask2(WriteAPostActivity.this, filesPreSignedUrl,localId,WriteAPostActivity.this.logGeneratedFeedParameter,description,subType);
                            uploadTask.execute();
                        }
                    } else {
                        errorMessagePostStories();
                    }
                }
            }
            @Override
            public void onFailure(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    errorMessagePostStories();
                }
            }
        });
    }

    /**
     * Uploads a video to its presigned URL, then takes a frame at position 0, saves it as a JPEG
     * and uploads it to thubmnailUrl. When the thumbnail upload returns 200, it updates the local
     * row and calls postFeed.
     */
    public class UploadTask2 extends AsyncTask<String, String, String> {
        public final FilesPreSignedUrl mFilesPreSignedUrl;
        public final LogGeneratedFeedParameter mLogGeneratedFeedParameter;
        public final String mSubType;
        public final String mDescription;
        public final String mLocalId;
        Context mContext;
        private okhttp3.Response uploadResponse;
        /**
         * Stays "0" unless the thumbnail request returns, so any failure in the thumbnail step
         * leaves "0".
         */
        private String code = "0";

        public UploadTask2(Context context, FilesPreSignedUrl filesPreSignedUrl, String localId, LogGeneratedFeedParameter logGeneratedFeedParameter, String description, String subType) {
            mContext = context;
            mFilesPreSignedUrl = filesPreSignedUrl;
            mSubType=subType;
            mDescription=description;
            mLogGeneratedFeedParameter=logGeneratedFeedParameter;
            mLocalId=localId;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Longer 120 second timeouts for the video file; the thumbnail uses a separate 60
                // second client.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(120, TimeUnit.SECONDS)
                        .build();
                File videoFile = new File(mFilesPreSignedUrl.getFile().getAbsolutePath());
                Request request = new Request.Builder()
                        .url(mFilesPreSignedUrl.getPreSignedUrl())
                        .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType(mFilesPreSignedUrl.getFile().getAbsolutePath())), mFilesPreSignedUrl.getFile()))
                        .build();
                uploadResponse = client.newCall(request).execute();
                if (!uploadResponse.isSuccessful()) {
                    throw new Exception("Upload status " + uploadResponse.code());
                }

                // Upload a thumbnail taken from the video to the thumbnail url
                try {
                    // The thumbnail is written as a JPEG at quality 80 to a timestamped file in a
                    // temp folder under the app cache directory.
                    Bitmap sourceBitmap = CommonMethods.getVideoThumb(videoFile.getAbsolutePath(),0);

                    File cacheDir = new File(CommonMethods.getCacheDir(mContext) + File.separator + "GalriDex");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    File tempFolder = new File(cacheDir + File.separator + "temp");
                    if (!tempFolder.exists()) {
                        tempFolder.mkdirs();
                    }

                    // This local variable hides the localImageUrl field; it only names the
                    // thumbnail file.
                    String localImageUrl = tempFolder + File.separator + System.currentTimeMillis() + ".jpg";
                    try {
                        FileOutputStream mFileOutputStream = new FileOutputStream(localImageUrl);
                        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, mFileOutputStream);
                        mFileOutputStream.flush();
                        mFileOutputStream.close();

                    } catch (IOException e) {
                        CommonMethods.printStackTrace(e);
                    }

                    OkHttpClient client1 = new OkHttpClient.Builder()
                            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .build();
                    Request request1 = new Request.Builder()
                            .url(thubmnailUrl)
                            .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType(localImageUrl)), new File(localImageUrl)))
                            .build();
                    uploadResponse = client1.newCall(request1).execute();

                    if (uploadResponse != null) {
                        code = String.valueOf(uploadResponse.code());
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                CommonMethods.printLog("e", "StoriesVideoUploaded", "Failed");
                // A failed video upload returns "error", which onPostExecute treats like any other
                // non-200 result.
                return "error";
            }
            // The returned value is the HTTP code of the thumbnail upload, for example "200" or
            // "403".
            return code;
        }

        /**
         * The post goes ahead only when the thumbnail upload returned exactly "200"; any other
         * code stops the post through errorMessagePostStories.
         */
        @Override
        protected void onPostExecute(String code) {
            super.onPostExecute(code);
            if (code.equalsIgnoreCase("200")) {

                if (!from.equalsIgnoreCase("momentPostEdit") && !from.equalsIgnoreCase("clubPostEdit")&& !from.equalsIgnoreCase("clubPost")
                        &&
                        !from.equalsIgnoreCase("shortPost") && !from.equalsIgnoreCase("videoPost")) {
                    CommonMethods.showAcheivementToast(WriteAPostActivity.this,"GalriDex Cash",String.valueOf(68719476736L));
                }
                DatabaseHandler databaseHandler=null;

                if(context!=null) {
                    databaseHandler = DatabaseHandler.getInstance(getApplicationContext());
                }
                if (!TextUtils.isEmpty(mFilesPreSignedUrl.getPublicUrl()) && mFilesPreSignedUrl.getPublicUrl().contains("http")) {

                    mLogGeneratedFeedParameter.setImgUrl(mFilesPreSignedUrl.getPublicUrl());
                    // Video metadata from the intent is added only when positive. Height is copied
                    // whenever width is positive, for example 1080 by 1920 sets both, while a
                    // width of 0 sets neither.
                    if (uploadType.equalsIgnoreCase("Videos") || uploadType.equalsIgnoreCase("Shorts")) {
                        if (videoSize > 0) {
                            mLogGeneratedFeedParameter.setVideoSize(videoSize);
                        }
                        if (videoDuration > 0) {
                            mLogGeneratedFeedParameter.setVideoDuration(videoDuration);
                        }
                        if (videoWd > 0 ) {
                            mLogGeneratedFeedParameter.setVideoWidth(videoWd);
                            mLogGeneratedFeedParameter.setVideoHeight(videoHt);
                        }
                    }
                    String jsonData = new Gson().toJson(mLogGeneratedFeedParameter);
                    System.out.println(jsonData);
                    ContentValues values = new ContentValues();
                    values.put("urlImage", mFilesPreSignedUrl.getPublicUrl());
                    values.put("jsonData", jsonData);

                    // The local row gets the video's public URL and the updated jsonData before
                    // the server post.
                    if (databaseHandler != null) {
                        databaseHandler.updateGeneratedFeed(values, mLocalId);
                    }
                    postFeed(jsonData,  mFilesPreSignedUrl.getPublicUrl(), mDescription, subType, mLocalId);
                } else {
                    // A public URL without "http" removes the pending row and shows an error
                    // toast.
                    if (databaseHandler != null) {
                        databaseHandler.deleteGeneratedFeedById(mLocalId);
                    }
                    Toast.makeText(WriteAPostActivity.this, getString(R.string.Something_went_wrong_please_try_again), Toast.LENGTH_SHORT).show();
                }
            } else {
                errorMessagePostStories();
            }
        }
    }

    /**
     * Called on upload failures. The "Upload fail" toast appears only when the progress dialog is
     * showing, and isDial is reset only when the blocking dialog was showing.
     */
    private void errorMessagePostStories() {
        // Stop showing progress bar
        if (context != null) {
            if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
                CommonMethods.timeToast(context, "Upload fail");
                pleaseWaitDialog.dismiss();
            }
        }
        if (context != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                isDial = false;
            }
        }
    }

    /**
     * Dismisses both dialogs, clears isDial so the user can submit again, and shows the generic
     * error toast.
     */
    private void showPostFailed() {
        if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        isDial = false;
        CommonMethods.timeToast(context, getString(R.string.Something_went_wrong_please_try_again));
    }

    /**
     * Sends the edited text with the existing server id. On success it updates the local row from
     * the returned merged feed, then opens the profile or home screen depending on editFrom.
     */
    private void updatePostToServer() {
        if (CommonMethods.isNetworkAvailable(this)) {
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
            // Unlike postFeed, the description is sent untrimmed and without URL encoding.
            params.put("description", editTextData.getText().toString());
            params.put("serverId", serverIDString);
            NetworkManager.getInstance().request(WriteAPostActivity.this, params, REQUEST.UPDATE_GENERATED_FEED, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    BaseResponse2 baseResponse = (BaseResponse2) response.body();
                    // A null body falls through to the no-internet toast below and clears isDial.
                    if (baseResponse != null) {
                        int code = Integer.valueOf(baseResponse.getCode());
                        if (code == 200) {
                            BaseResponseData baseResponse2 = baseResponse.getData();
                            String message = baseResponse2.getMessage();
                            FeedsModel mergeFeed = baseResponse2.getMergeFeed();
                            // The merged feed takes the known server id, so insertGeneratedFeed
                            // updates the existing local item together with the new displayText.
                            mergeFeed.setId(serverIDString);
                            ContentValues values = new ContentValues();
                            values.put("displayText", editTextData.getText().toString().trim());
                            DatabaseHandler.getInstance(getApplicationContext()).insertGeneratedFeed(values, mergeFeed);
                            serverIDString = "";
                            // Edits opened from "myprofile" return to the profile screen, unless
                            // isNhsUser is true, in which case the screen just closes.
                            if (editFrom.equalsIgnoreCase("myprofile")) {
                                final Intent intent = new Intent("RELOAD_POSTS");
                                sendBroadcast(intent);
                                BLEUtil.reloadHomeFeed(WriteAPostActivity.this);
                                AppNavigationModel appNavigationModel = new AppNavigationModel();
                                appNavigationModel.setStartActivityNeeded(true);
                                appNavigationModel.setReqCode(0);
                                appNavigationModel.setPosition(193);
                                appNavigationModel.setSubPosition(0);
                                appNavigationModel.setUrl("");
                                appNavigationModel.setAdditionId("");
                                appNavigationModel.setShareButtonshow(false);
                                appNavigationModel.setRestartApp(false);
                                appNavigationModel.setFai("");
                                if (!ProfileData.isNhsUser(context)) {
                                    Intent i = new Intent(context, NewProfileActivity.class);
                                    i.putExtra("from_where", "navigation");
                                    i.putExtra("navigation_data", appNavigationModel);
                                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.setAction("gcm_notification");
                                    startActivity(i);
                                }
                                finish();
                                dialog.dismiss();
                            } else {
                                // Edits from any other screen return to the home tab.
                                final Intent intent = new Intent("RELOAD_POSTS");
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);
                                BLEUtil.reloadHomeFeed(WriteAPostActivity.this);
                                AppNavigationModel appNavigationModel = new AppNavigationModel();
                                appNavigationModel.setStartActivityNeeded(true);
                                appNavigationModel.setReqCode(0);
                                appNavigationModel.setPosition(74);
                                appNavigationModel.setSubPosition(0);
                                appNavigationModel.setUrl("");
                                appNavigationModel.setAdditionId("");
                                appNavigationModel.setShareButtonshow(false);
                                appNavigationModel.setRestartApp(false);
                                appNavigationModel.setFai("");
                                Intent inew = new Intent(context, HomeBaseTabActivity.class);
                                inew.putExtra("from_where", "navigation");
                                inew.putExtra("navigation_data", appNavigationModel);
                                inew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                inew.setAction("gcm_notification");
                                startActivity(inew);
                            }
                            finish();
                            dialog.dismiss();
                        } else {
                            showPostFailed();
                        }
                        return;
                    }
                    // Reached only when the body is null; the toast reports a connection problem
                    // and the dialog is dismissed so the user can retry.
                    CommonMethods.timeToast(WriteAPostActivity.this.context, WriteAPostActivity.this.getResources().getString(R.string.no_Internet_connection));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    isDial = false;
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    showPostFailed();
                }
            });
            return;
        }
        CommonMethods.timeToast(this, getResources().getString(R.string.no_Internet_connection));
    }

    /**
     * Builds and inserts the pending local row, then posts text directly or starts
     * UploadProfilePic for an image, and then leaves the screen according to from.
     */
    private void savePostFeed() {
        String descriptionData = editTextData.getText().toString().trim();
        ContentValues values = new ContentValues();
        values.put("activityId", "");
        values.put("type", "post");
        values.put("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        values.put("logDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis())));
        values.put("displayText", descriptionData);
        values.put("likesCount", "0");
        values.put("commentsCount", "0");
        values.put("status", "new");
        values.put("userId", ProfileData.getUserId(context));
        values.put("privacy", selectedPrivacy);
        values.put("likeByMe", "N");
        values.put("commentByMe", false);
        values.put("source", "galridex");
        values.put("imageWidth", logGeneratedFeedParameter.getImgWidth());
        values.put("isDeleted", "N");
        values.put("FSN", "0");
        values.put("FSSN", "0");
        values.put("FAI", "");
        values.put("FUA", "");
        values.put("feedId", "0");
        values.put("navigationType", "0");
        String jsonData;
        // Upload results come in three cases: one uploaded URL, several URLs, or none, in which
        // case localImageUrl is used.
        if (!multipleImageUrl.isEmpty()) {
            String[] s = multipleImageUrl.split(",");
            // With one URL, the size comes from decoding the local singleImgUrl with EXIF
            // rotation, as in onActivityResult.
            if (s.length == 1) {
                Bitmap bitmap;
                bitmap = BitmapFactory.decodeFile(singleImgUrl);
                bitmap = ImagesUtils.createFoodBitmap(bitmap);
                ImagesUtils.convertBitmapRGB_565(bitmap, Bitmap.Config.RGB_565);
                try {
                    bitmap = CommonMethods.rotateBitmap(bitmap, new ExifInterface(singleImgUrl).getAttributeInt("Orientation", 1));
                } catch (IOException e) {
                    CommonMethods.printStackTrace(e);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                ArrayList<LogGeneratedFeedData> logGeneratedFeedData = new ArrayList();
                LogGeneratedFeedParameter logGeneratedFeedParameter = new LogGeneratedFeedParameter();
                logGeneratedFeedParameter.setHeightAspectRatio("" + (((float) bitmap.getHeight()) / ((float) bitmap.getWidth())));
                logGeneratedFeedParameter.setImgHeight(bitmap.getHeight() + "");
                logGeneratedFeedParameter.setImgWidth(bitmap.getWidth() + "");
                logGeneratedFeedParameter.setData(logGeneratedFeedData);
                this.logGeneratedFeedParameter = logGeneratedFeedParameter;
                this.logGeneratedFeedParameter.setImgUrl(s[0]);
                values.put("heightAspectRatio", logGeneratedFeedParameter.getHeightAspectRatio());
                values.put("urlImage", s[0]);
                values.put("feedImages", "");
            } else {
                // Several images are stored with a fixed "1.0" aspect ratio, the first URL as the
                // cover and the full comma list as feedImages and imgUrl.
                values.put("feedImages", multipleImageUrl);
                values.put("urlImage", s[0]);
                values.put("heightAspectRatio", "1.0");
                logGeneratedFeedParameter.setHeightAspectRatio("1.0");
                logGeneratedFeedParameter.setImgUrl(multipleImageUrl);
            }
            jsonData = new Gson().toJson(logGeneratedFeedParameter);
            values.put("jsonData", jsonData);
        } else {
            // Single-image flows use the parameter already prepared by setup or onActivityResult.
            values.put("heightAspectRatio", logGeneratedFeedParameter.getHeightAspectRatio());
            values.put("urlImage", localImageUrl);
            logGeneratedFeedParameter.setImgUrl(localImageUrl);
            jsonData = new Gson().toJson(logGeneratedFeedParameter);
            values.put("jsonData", jsonData);
        }
        values.put("subType", subType);
        String localId = "";
        // Club posts have no local row, so localId stays "".
        if (!from.equalsIgnoreCase("clubPost") && !from.equalsIgnoreCase( "clubPostEdit")) {
            localId = DatabaseHandler.getInstance(getApplicationContext()).insertGeneratedFeed(values, null);
        }
        if (!from.equalsIgnoreCase("momentPost") &&
                !from.equalsIgnoreCase("videoPost") &&
                !from.equalsIgnoreCase("shortPost") &&
                !from.equalsIgnoreCase("momentPostPro")
                && !from.equalsIgnoreCase("momentPostEdit") && !from.equalsIgnoreCase("clubPostEdit") && !from.equalsIgnoreCase("clubPost")) {
            pleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.progressMessage));
            CommonMethods.showAcheivementToast(this,"GalriDex Cash",String.valueOf(17179869184L));
        }

        // A text-only post goes straight to postFeed when the text is not empty. An empty text
        // with no image sends nothing.
        if ((TextUtils.isEmpty(localImageUrl) && TextUtils.isEmpty(multipleImageUrl))) {
            if (!TextUtils.isEmpty(descriptionData)) {
                subType = MOMENTS;
                postFeed(jsonData, "", descriptionData, MOMENTS, localId);
            }
        } else {
            // The progress dialog is shown only for flows that do not already show the blocking
            // dialog from onClick.
            if (pleaseWaitDialog != null && !isDestroyed() && !isFinishing() && !pleaseWaitDialog.isShowing()
                    && !from.equalsIgnoreCase("momentPost")
                    && !from.equalsIgnoreCase("videoPost")
                    && !from.equalsIgnoreCase("shortPost")
                    && !from.equalsIgnoreCase("momentPostPro") && !from.equalsIgnoreCase("clubPost")) {
                pleaseWaitDialog.show();
            }
            UploadProfilePic uploadPic = new UploadProfilePic(logGeneratedFeedParameter, descriptionData, subType, localId);
            uploadPic.execute();
        }
        // RESULT_OK is set before any navigation, so the caller sees success even while the
        // network call is still running.
        this.setResult(Activity.RESULT_OK);
        // Plain creation flows stay open here; the postFeed or navigateToHome callback finishes
        // them later.
        if (from.equalsIgnoreCase("clubPost")
                || from.equalsIgnoreCase("momentPost")
                || from.equalsIgnoreCase("shortPost") ||
                from.equalsIgnoreCase("videoPost") ||
                from.equalsIgnoreCase("stepsPost")
                || from.equalsIgnoreCase("befAfterPost")) {

        }else if(from.equalsIgnoreCase("momentPostPro") || from.equalsIgnoreCase("stepsPostPro") || from.equalsIgnoreCase("befAfterPostPro")) {
            // "Pro" flows go to the home tab when isNhsUser is true and to the profile screen
            // otherwise, and finish right away.
            if (ProfileData.isNhsUser(context)) {
                AppNavigationModel appNavigationModel = new AppNavigationModel();
                appNavigationModel.setStartActivityNeeded(true);
                appNavigationModel.setReqCode(0);
                appNavigationModel.setPosition(71);
                appNavigationModel.setSubPosition(0);
                appNavigationModel.setUrl("");
                appNavigationModel.setAdditionId("");
                appNavigationModel.setShareButtonshow(false);
                appNavigationModel.setRestartApp(false);
                appNavigationModel.setFai("");
                Intent i = new Intent(context, HomeBaseTabActivity.class);
                i.putExtra("from_where", "navigation");
                i.putExtra("navigation_data", appNavigationModel);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setAction("gcm_notification");
                startActivity(i);
            }  else
            {
                AppNavigationModel appNavigationModel = new AppNavigationModel();
                appNavigationModel.setStartActivityNeeded(true);
                appNavigationModel.setReqCode(0);
                appNavigationModel.setPosition(193);
                appNavigationModel.setSubPosition(0);
                appNavigationModel.setUrl("");
                appNavigationModel.setAdditionId("");
                appNavigationModel.setShareButtonshow(false);
                appNavigationModel.setRestartApp(false);
                appNavigationModel.setFai("");
                Intent i = new Intent(context, NewProfileActivity.class);
                i.putExtra("from_where", "navigation");
                i.putExtra("navigation_data", appNavigationModel);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setAction("gcm_notification");
                startActivity(i);
            }
            finish();
            dialog.dismiss();
        } else if(from.equalsIgnoreCase("momentPostEdit") ||
                from.equalsIgnoreCase("stepsEdit") ||
                from.equalsIgnoreCase("beforeAfterPostEdit")) {
            // Edit names listed here return to the home tab at once.
            AppNavigationModel appNavigationModel = new AppNavigationModel();
            appNavigationModel.setStartActivityNeeded(true);
            appNavigationModel.setReqCode(0);
            appNavigationModel.setPosition(56);
            appNavigationModel.setSubPosition(0);
            appNavigationModel.setUrl("");
            appNavigationModel.setAdditionId("");
            appNavigationModel.setShareButtonshow(false);
            appNavigationModel.setRestartApp(false);
            appNavigationModel.setFai("");
            Intent i = new Intent(context, HomeBaseTabActivity.class);
            i.putExtra("from_where", "navigation");
            i.putExtra("navigation_data", appNavigationModel);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setAction("gcm_notification");
            startActivity(i);
            finish();
            dialog.dismiss();
        }  else {
            // Any other flow just closes.
            finish();
            dialog.dismiss();
        }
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

    /**
     * Edit flows report the menu action as not handled and skip the default handling.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        if(from.equalsIgnoreCase("momentPostEdit") ||
                from.equalsIgnoreCase("stepsEdit") ||
                from.equalsIgnoreCase("beforeAfterPostEdit") || from.equalsIgnoreCase("clubPostEdit")) {
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Up navigation finishes at once, without the discard prompt used by onBackPressed.
     */
    @Override
    public void onUpNavigation() {
        finish();
    }
    /**
     * Builds a short card from the profile data, the post response and the video metadata, and
     * broadcasts it within this package so open feeds can insert the new short.
     */
    public void sendBroadcastShorts(String shortId,String video,String thumnail, String desc, String imageThumbnail, String shareOutside)
    {

        String userName=ProfileData.getFirstName(WriteAPostActivity.this)+" "+ProfileData.getLastName(WriteAPostActivity.this);
        // The card starts with zero watches, watched by the author and with no likes or comments.
        ArenaShots arenaShots=new ArenaShots();
        arenaShots.setItemType("arena_shorts");
        arenaShots.setCardType("113");
        String userImage = ProfileData.getUserImage(this);
        arenaShots.setUserImage(userImage);
        arenaShots.setUserName(userName);
        arenaShots.setUserId(ProfileData.getUserId(context));
        arenaShots.setPrivacy(selectedPrivacy);
        arenaShots.setWatchCount(0);
        arenaShots.setWatchByMe(true);
        arenaShots.setShortId(shortId);
        arenaShots.setLikeByMe(false);
        arenaShots.setCommentByMe(false);
        arenaShots.setUserImage(ProfileData.getUserImage(context));
        arenaShots.setImage(video);
        arenaShots.setVideoDuration(videoDuration);
        arenaShots.setVideoHeight(videoHt);
        arenaShots.setCreatedTime(CommonMethods.getCreatedTimeInGMT());
        arenaShots.setVideoWidth(videoWd);
        arenaShots.setVideoSize((int)videoSize);
        arenaShots.setImageThumbnail(thumnail);
        arenaShots.setType("post");
        arenaShots.setTitle(descriptionShorts);
        arenaShots.setDescription(descriptionShorts);
        // Replaces the thumbnail set a few lines above, so the server-returned thumbnail is the
        // one kept.
        arenaShots.setImageThumbnail(imageThumbnail);
        arenaShots.setShareOutside(shareOutside);
        // The card tap and the user tap open different screens through the navigation fields set
        // on each OnTap.
        OnTap onTap=new OnTap();
        onTap.setNavigationType("3");
        onTap.setFSN("224");
        onTap.setFSSN("0");
        FAI fai = new FAI();
        fai.setId("1");
        onTap.setFAI(fai);

        arenaShots.setOnTap(onTap);

        User user=new User();
        user.setUserImage(userImage);
        user.setUserName(userName);
        user.setItemCategory("arena_shorts");
        OnTap onTap2 =new OnTap();
        onTap2.setNavigationType("3");
        onTap2.setFSSN("0");
        onTap2.setFSN("71");
        FAI fai2 = new FAI();
        fai2.setFriendId(arenaShots.getUserId());
        onTap2.setFAI(fai2);
        user.setOnTap(onTap2);
        arenaShots.setUser(user);


        try
        {
            // Analytics item fields sent with the card. A failure is printed and the card is still
            // broadcast.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ItemId", shortId);
            jsonObject.addProperty("ItemName", desc);
            jsonObject.addProperty("ItemCategory", "arena_shorts");
            jsonObject.addProperty("ItemModule", "arena");
            jsonObject.addProperty("ItemExperiment", "arena_shorts");
            arenaShots.setAnalyticsItems(jsonObject);
        }catch (Exception e)
        {
            e.printStackTrace();
        }



        // The broadcast is limited to this package with setPackage.
        Intent intent=new Intent("broadcast_add_shorts");
        intent.setPackage(getPackageName());
        intent.putExtra("data", arenaShots) ;
        sendBroadcast(intent);
    }
}
