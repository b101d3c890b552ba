/*
 * Lets the user review and edit picked images or videos in a non-swipeable pager with a horizontal
 * thumbnail strip, then either hands the edited files to the post-writing screen or uploads them
 * as stories. Pressing the post button asks page 0 to save, checkData moves saving on to the next
 * page, and updateList records each processed path. Once the last index is recorded, the files are
 * split into images and videos, one or two presigned-URL requests run, and UploadTask PUTs each
 * file and registers it through addStories. The path list, the wait dialog, uploadCounter and
 * tempList are shared across these steps and callbacks.
 */
package com.galridex.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PreSignedUrl;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.goqiiplay.adapters.PostStoriesAdapter;
import com.galridex.models.PublicGeneratePreSignedUrlResponse;
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse;
import com.galridex.social.WriteAPostActivity;
import com.galridex.social.models.FeedsModel;
import com.galridex.welcome.NonSwipeableViewPager;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements the thumbnail adapter's listener, so taps and removals in the strip come back through
 * setSelectedImage and removeSelectedImage.
 */
public class PostStoriesActivity extends FragmentActivity implements PostStoriesAdapter.PostStoriesListener {

    public Context mContext;
    public final String TAG="PostStoriesActivity";
    public PostStoriesPagerAdapter postStoriesPagerAdapter;
    public NonSwipeableViewPager viewPager;
    public RecyclerView recycler;
    /**
     * Local file paths of the pages. The same list is passed to both adapters and is changed in
     * place by removeSelectedImage, updateList and updateListCrop.
     */
    public ArrayList<String> imageUrl;
    public String source="";
    public PleaseWaitDialog pleaseWaitDialog1;
    public String from="";
    public final int Write_Post_Activity=1000;
    public String uploadType="";
    public boolean isEdited = false;
    /**
     * Separate list holding the paths as first received, so later edits to imageUrl do not change
     * it. onActivityResult relaunches from it.
     */
    public ArrayList mainImageUrls= new ArrayList<>();
    /**
     * Starts at 1. generatePreSigned_url22 uses it to tell the first (image) URL response from the
     * second (video) one.
     */
    public int uploadCounter=1;
    /**
     * Duration limit handed to the pager adapter: 30 by default, 120 for Videos or Shorts.
     */
    public int mMaxDuration=30;
    public ClubPostDonePopupReceiver mReloadClubFeedReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories_detail);
        mContext = this;
        pleaseWaitDialog1 = new PleaseWaitDialog(PostStoriesActivity.this,
                getString(R.string.msg_please_wait));
        // The launching intent must carry this extra, because addAll below would throw on a null
        // list.
        imageUrl = getIntent().getStringArrayListExtra("imageUrl");

        mainImageUrls.clear();
        mainImageUrls.addAll(imageUrl);

        source = getIntent().getStringExtra("source");
        if (getIntent().hasExtra("from"))
            from = getIntent().getExtras().getString("from", "");

        // When both extras are present, from_where wins because it is read second.
        if (getIntent().hasExtra("from_where"))
            from = getIntent().getExtras().getString("from_where", "");

        // Only Videos or Shorts set uploadType and raise the limit. Any other value leaves
        // uploadType empty, which later means the story or post wording.
        if (getIntent().hasExtra("type")) {
            String uploadFromType = getIntent().getExtras().getString("type", "");
            if (uploadFromType.equalsIgnoreCase("Videos")) {
                mMaxDuration=120;
                uploadType = "Videos";
            } else if (uploadFromType.equalsIgnoreCase("Shorts")) {
                uploadType = "Shorts";
                mMaxDuration=120;
            }
        }

        recycler = (RecyclerView) findViewById(R.id.rvHorizontalCoachesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PostStoriesActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);

        // The filter is built here but only registered after setData has wired the views.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_CLUB_POST_POPUP_POST_STORY_ACTIVITY");
        mReloadClubFeedReceiver=new ClubPostDonePopupReceiver();

        setData();


        // From Android 13 an export flag can be passed. RECEIVER_NOT_EXPORTED lets only this app's
        // own broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReloadClubFeedReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReloadClubFeedReceiver, intentFilter);
        }

    }

    /**
     * Picks the wait message from from and uploadType. For example, uploadType "Shorts" gives
     * "Processing Clip..." and an empty uploadType gives "Processing Post...". For momentPost the
     * message is set but the dialog is not shown.
     */
    public void showDialogprocessing() {
        boolean hideDialog = false;
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("momentPost")){
            pleaseWaitDialog1.setMessage(this,"Processing Moment...");
            hideDialog=true;
        }else {
            if (!TextUtils.isEmpty(uploadType)) {
                if (uploadType.equalsIgnoreCase("Shorts") || uploadType.equalsIgnoreCase("Videos")) {
                    pleaseWaitDialog1.setMessage(this, "Processing Clip...");
                } else {
                    pleaseWaitDialog1.setMessage(this, "Processing Story...");
                }
            }else {
                pleaseWaitDialog1.setMessage(this, "Processing Post...");
            }
        }

        // Showing only when not already showing keeps repeated calls from stacking dialogs.
        if(pleaseWaitDialog1!=null && !pleaseWaitDialog1.isShowing() && !hideDialog){
            pleaseWaitDialog1.show();
        }
    }
    /**
     * Updates text only while the dialog is visible. For example, percentage 42.6 at ImagePosition
     * 1 with 3 paths gives "Processing Story 2 / 3 (43%)". For clips only the rounded percentage
     * is shown.
     */
    public void updateProgress(float percentage,int ImagePosition) {
        if(pleaseWaitDialog1!=null && pleaseWaitDialog1.isShowing()){
            if (uploadType.equalsIgnoreCase("Shorts") || uploadType.equalsIgnoreCase("Videos")){
                pleaseWaitDialog1.setMessage(this, "Processing Clip " + (Math.round(percentage))+"%");
            }else if(imageUrl!=null && imageUrl.size()>0)
                pleaseWaitDialog1.setMessage(this, "Processing Story " + (ImagePosition+1) + " / "+ imageUrl.size()  +" (" +(Math.round(percentage))+"%)"  );
        }
    }

    /**
     * Safe to call when nothing is showing; the isShowing check turns it into a no-op.
     */
    public void dismissDialogprocessing() {
        if(pleaseWaitDialog1!=null && pleaseWaitDialog1.isShowing()){
            pleaseWaitDialog1.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is created in onCreate, so this unregisters what onCreate registered.
        if(mReloadClubFeedReceiver!=null){
            unregisterReceiver(mReloadClubFeedReceiver);
        }
    }

    /**
     * Hides or shows the post button and the thumbnail strip together.
     */
    public void hideUploadUi(boolean hide) {
        if(hide) {
            findViewById(R.id.btnPost).setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
        }else {
            findViewById(R.id.btnPost).setVisibility(View.VISIBLE);
            recycler.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds the pager, the post button and the strip from imageUrl. It is run once from onCreate.
     */
    public final void setData() {
        postStoriesPagerAdapter = null;
        adapter = null;

        viewPager = (NonSwipeableViewPager) findViewById(R.id.pager_welcome);
        viewPager.setClipToPadding(false);
        viewPager.setPadding(0, 0, 0, 0);
        ImageView close = (ImageView) findViewById(R.id.close);
        postStoriesPagerAdapter = new PostStoriesPagerAdapter(getSupportFragmentManager(), imageUrl, source,mMaxDuration,uploadType);
        viewPager.setAdapter(postStoriesPagerAdapter);
        // Keeps up to five pages on each side alive, so page fragments and their edits are not
        // dropped while the user browses.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    ((EditImageFragmentNew) postStoriesPagerAdapter.getItem(viewPager.getCurrentItem())).playExoplayer();
                    mCurrentPageSelected = i;
                }catch (Exception e){
                    CommonMethods.printStackTrace(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A Shorts type labels the button Upload and any other type labels it Post. Without a type
        // extra the layout's own text stays.
        if(getIntent().hasExtra("type")){
            String type = getIntent().getExtras().getString("type","");
            if(type.equalsIgnoreCase("Shorts")){
                ((TextView)findViewById(R.id.btnPost)).setText("Upload");
            }else{
                ((TextView)findViewById(R.id.btnPost)).setText("Post");
            }
        }
        // Offline, only a toast is shown and nothing is saved.
        findViewById(R.id.btnPost).setOnClickListener(view -> {
            if (CommonMethods.isNetworkAvailable(PostStoriesActivity.this)) {
                // From playLogActivity, no saving or upload happens. The first path is returned as
                // the result and the screen closes.
                if(from.equalsIgnoreCase("playLogActivity")){
                    pleaseWaitDialog1.setMessage(PostStoriesActivity.this,getString(R.string.msg_please_wait));
                    pleaseWaitDialog1.show();
                    Intent filterContentIntent=new Intent();
                    filterContentIntent.putExtra("imageurl",imageUrl.get(0));
                    filterContentIntent.putExtra("from","playLogActivity");
                    setResult(RESULT_OK,filterContentIntent);
                    finish();
                }else{
                    // With no pages the click does nothing.
                    if (postStoriesPagerAdapter.getCount() > 0) {
                        ((EditImageFragmentNew) postStoriesPagerAdapter.getItem(mCurrentPageSelected)).pauseExoplayer();
                        // Saving starts at the first page and continues page by page
                        EditImageFragmentNew currentPageFragment = (EditImageFragmentNew) postStoriesPagerAdapter.getItem(0);
                        // saveImage's result decides the UI. True shows the processing dialog and
                        // false makes sure it is dismissed.
                        boolean isSaved = currentPageFragment.saveImage(uploadType);
                        if(isSaved){
                            showDialogprocessing();
                        }else{
                            dismissDialogprocessing();
                        }

                    }
                }
            } else {
                Toast.makeText(PostStoriesActivity.this, getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
            }

        });
        // Passing this as the listener routes strip selection and removal back to this activity.
        adapter = new PostStoriesAdapter(this, imageUrl, this, from);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Records a screen-visit analytics event for the story post screen.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("StoryPost","","Arena"));

    }

    public PostStoriesAdapter adapter;


    /**
     * Moves saving on to the page after selectedPosition. With 3 pages, position 1 saves page 2,
     * while position 2 gives next 3, which is not below 3, so nothing happens. A failed save
     * dismisses the dialog.
     */
    public void checkData(int selectedPosition) {
        int nextPosition = selectedPosition + 1;
        if (postStoriesPagerAdapter.getCount()>nextPosition) {
            if (!((EditImageFragmentNew) postStoriesPagerAdapter.getItem(nextPosition)).saveImage(uploadType)) {
                dismissDialogprocessing();
            }
        }
    }

    /**
     * Stores the edit flag that updateList forwards to the post-writing screen.
     */
    public void checkEditable(boolean isEdited){
        this.isEdited =isEdited;
    }
    /**
     * Collects file-to-URL pairs across both responses of generatePreSigned_url22, so the video
     * response can be merged with the earlier image results.
     */
    public ArrayList<FilesPreSignedUrl> tempList=new ArrayList<>();

    /**
     * Asks for files.size() presigned URLs of one file type. It pairs the i-th returned URL with
     * the i-th file by index, so the response must not hold more URLs than there are files, or
     * files.get(i) throws.
     */
    public void generatePreSigned_url(Context context, ArrayList<FilesPreSignedUrl> files,String moduleType,String fileType) {


        CommonMethods.printLog("e","generatePreSigned_url",files.size()+"");

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> requestQueryMap = networkManager.getRequestQueryMap();
        requestQueryMap.put("moduleType", moduleType);
        requestQueryMap.put("quantity", files.size());
        requestQueryMap.put("fileType", fileType);
        networkManager
                .request(context.getApplicationContext(), requestQueryMap
                        ,
                        REQUEST.GENERATE_PUBLIC_PRESIGNED_URL
                        ,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(final REQUEST request, Response response) {
                                // The callback checks the request kind before casting the body to
                                // the presigned-URL response type.
                                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                                    PublicGeneratePreSignedUrlResponse publicGeneratePreSignedUrlResponse=(PublicGeneratePreSignedUrlResponse) response.body();
                                    if (publicGeneratePreSignedUrlResponse != null && publicGeneratePreSignedUrlResponse.getCode()==200) {

                                        ArrayList<FilesPreSignedUrl> preSignedUrlList = new ArrayList<>();
                                        for (int i = 0; i < publicGeneratePreSignedUrlResponse.getData().getUrl().size(); i++) {
                                            String presignedUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                                            String publicUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                                            FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                                            filesPreSignedUrl.setFile(files.get(i).getFile());
                                            filesPreSignedUrl.setPreSignedUrl(presignedUrl);
                                            filesPreSignedUrl.setPublicUrl(publicUrl);
                                            preSignedUrlList.add(filesPreSignedUrl);
                                        }
                                        // Each new entry carries the file plus its upload URL and
                                        // the public URL later sent to addStories.
                                        callAddStoriesApi(context,preSignedUrlList);
                                    } else {
                                        // A null body or any code other than 200 ends the flow
                                        // with the failure toast.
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
     * Runs the uploads off the main thread. With execute(), AsyncTask tasks run one at a time on
     * its serial executor.
     */
    public final void callAddStoriesApi(Context context,ArrayList<FilesPreSignedUrl> filesPreSignedUrl){
        CommonMethods.printLog("e","callAddStoriesApi","callAddStoriesApi");
        UploadTask up=new UploadTask(context,filesPreSignedUrl);
        up.execute();
    }

    // Fetches image URLs first, then video URLs, then matches them to the files and uploads everything
    public void generatePreSigned_url22(Context context, ArrayList<FilesPreSignedUrl> files,String moduleType,int imageSize,String fileType1,ArrayList<FilesPreSignedUrl> tempOriginalList1,int videoSize,String fileType12,ArrayList<FilesPreSignedUrl> tempOriginalList2) {


        // Example for [a.jpg, b.mp4, c.jpg]: the first call asks for 2 URLs of ".jpg" and pairs
        // them with imagesFiles [a, c]. The second call asks for 1 ".mp4" URL paired with [b]. The
        // merge then fills the URLs back into files in the original order a, b, c.
        CommonMethods.printLog("e","generatePreSigned_url",files.size()+"");

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> requestQueryMap = networkManager.getRequestQueryMap();
        requestQueryMap.put("moduleType", moduleType);
        requestQueryMap.put("quantity", imageSize);
        requestQueryMap.put("fileType", fileType1);
        networkManager
                .request(context.getApplicationContext(), requestQueryMap
                        ,
                        REQUEST.GENERATE_PUBLIC_PRESIGNED_URL
                        ,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(final REQUEST request, Response response) {
                                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                                    PublicGeneratePreSignedUrlResponse publicGeneratePreSignedUrlResponse=(PublicGeneratePreSignedUrlResponse) response.body();
                                    if (publicGeneratePreSignedUrlResponse != null && publicGeneratePreSignedUrlResponse.getCode()==200) {

                                        for (int i = 0; i < publicGeneratePreSignedUrlResponse.getData().getUrl().size(); i++) {
                                            String presignedUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                                            String publicUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                                            FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                                            // Pairs by index with the list of this request's kind,
                                            // not with files, so the response count must not
                                            // exceed that list's size.
                                            filesPreSignedUrl.setFile(tempOriginalList1.get(i).getFile());
                                            filesPreSignedUrl.setPreSignedUrl(presignedUrl);
                                            filesPreSignedUrl.setPublicUrl(publicUrl);
                                            tempList.add(filesPreSignedUrl);
                                        }


                                        // The second response takes this branch only because
                                        // uploadCounter is raised just after the video request is
                                        // issued below. This depends on that response arriving
                                        // after the increment.
                                        if(uploadCounter>=2){
                                            for (int i = 0; i < files.size(); i++) {
                                                for (int j = 0; j < tempList.size(); j++) {
                                                    // Matches entries by path text, ignoring case, so
                                                    // each original entry gets the URLs fetched for its
                                                    // own file whatever its type.
                                                    if (files.get(i).getFile().toString().equalsIgnoreCase(tempList.get(j).getFile().toString())) {
                                                        FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                                                        // The fresh object is discarded; files.get(i) itself
                                                        // is updated, so set() stores the same entry back.
                                                        filesPreSignedUrl = files.get(i);
                                                        filesPreSignedUrl.setPreSignedUrl(tempList.get(j).getPreSignedUrl());
                                                        filesPreSignedUrl.setPublicUrl(tempList.get(j).getPublicUrl());
                                                        files.set(i, filesPreSignedUrl);
                                                    }
                                                }
                                            }
                                            callAddStoriesApi(context,files);
                                        }else{
                                            // The second request reuses the video count, type and
                                            // list in both argument slots, since no third request
                                            // follows.
                                            generatePreSigned_url22(PostStoriesActivity.this,files,moduleType,videoSize,fileType12,tempOriginalList2,videoSize,fileType12,tempOriginalList2);
                                        }

                                        uploadCounter++;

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
     * Shows "Upload fail" and closes the dialog only while the dialog is visible. When no dialog
     * is up, for example in the momentPost flow, a failure shows nothing here.
     */
    public final void errorMessagePostStories(){
        if(mContext!=null){
            if(pleaseWaitDialog1!=null&&pleaseWaitDialog1.isShowing()){
                CommonMethods.timeToast(mContext,"Upload fail");
                pleaseWaitDialog1.dismiss();
            }
        }
    }

    @Override
    public void setSelectedImage(int imagePosition,String selectedImage) {
        try {
            ((EditImageFragmentNew) postStoriesPagerAdapter.getItem(viewPager.getCurrentItem())).pauseExoplayer();
            viewPager.postDelayed(() -> {

                    viewPager.setCurrentItem(imagePosition,false);

            },200);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }

    }

    @Override
    public void removeSelectedImage(int selectedPosition,String from) {
        CommonMethods.printLog("e", TAG, "selectedPosition : " + selectedPosition);
        // Removing the only remaining item closes the screen instead of leaving an empty pager.
        if(imageUrl.size()<2){
            finish();
        }else{
            // The path list and the pager fragment are both removed at the same index, keeping
            // pages and thumbnails aligned.
            imageUrl.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            postStoriesPagerAdapter.removeFragnem(selectedPosition);
            // After 100 ms both the strip selection and the pager go back to the first item, since
            // the removed index may no longer exist.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.changeSlectedData(0);

                    viewPager.setCurrentItem(0);
                }
            },100);
        }
    }

    public int mCurrentPageSelected=0;

    /**
     * Stores the processed path for one page. Only the call for the last index starts the next
     * step; with 3 paths, positions 0 and 1 just store and position 2 continues.
     */
    public void updateList(int selectedPosition, String imageUrls, int duration, long fileSize, int imageHt, int imageWd, long originalDuration) {
        imageUrl.set(selectedPosition, imageUrls);
        if (selectedPosition == imageUrl.size() - 1) {

            // These sources skip uploading and hand the local paths to the post-writing screen.
            if (from.equalsIgnoreCase("momentPost") || from.equalsIgnoreCase("videoPost")  || from.equalsIgnoreCase("shortPost")  || from.equalsIgnoreCase("momentPostPro") || from.equalsIgnoreCase("clubPost")) {
                if(!isFinishing()){
                    if(!isDestroyed()){
                        if(mContext!=null && pleaseWaitDialog1!=null){
                            pleaseWaitDialog1.dismiss();
                        }
                    }
                }

                Intent writePostIntent = new Intent(PostStoriesActivity.this, WriteAPostActivity.class);
                writePostIntent.putExtra("from", from);
                writePostIntent.putExtra("localImageUrls", imageUrl);
                writePostIntent.putExtra("isEdited",isEdited);
                writePostIntent.putExtra("uploadType", uploadType);

                // Video details are added only for a positive file size, and dimensions only for a
                // positive height. The originalSize key carries originalDuration.
                if(fileSize>0) {
                    writePostIntent.putExtra("videoSize", fileSize);
                    writePostIntent.putExtra("videoDuration", duration);
                    writePostIntent.putExtra("originalSize", originalDuration);
                    if(imageHt>0) {
                        writePostIntent.putExtra("videoHt", imageHt);
                        writePostIntent.putExtra("videoWd", imageWd);
                    }
                }


                startActivity(writePostIntent);
                // For video and short posts this screen stays open behind the next one; every
                // other source in this branch closes it.
                if(!from.equalsIgnoreCase("videoPost") && !from.equalsIgnoreCase("shortPost")  ) {
                    finish();
                }

                dismissDialogprocessing();
                return;
            }

            // Every path becomes an entry holding just its file; URLs are filled in later.
            ArrayList<FilesPreSignedUrl> files = new ArrayList<>();
            for (String imUrl : imageUrl) {
                File imageFile = new File(imUrl);
                if (imUrl.contains("mp4")) {
                    FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                    filesPreSignedUrl.setFile(imageFile);
                    files.add(filesPreSignedUrl);
                } else {
                    FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                    filesPreSignedUrl.setFile(imageFile);
                    files.add(filesPreSignedUrl);
                }
            }
            String moduleType = PreSignedUrl.STORIES;

            if(pleaseWaitDialog1!=null&&pleaseWaitDialog1.isShowing()){
                pleaseWaitDialog1.setMessage(PostStoriesActivity.this,"Processing Story...");
            }

            int noOfImages = 0;
            int noOfVideos = 0;

            String fileType1=".jpg";
            String fileType2=".mp4";
            ArrayList<FilesPreSignedUrl> imagesFiles=new ArrayList<>();
            ArrayList<FilesPreSignedUrl> videoFiles=new ArrayList<>();
            for(int i = 0; i< files.size(); i++){
                // The extension runs from the last dot and includes it, so each path must contain
                // a dot or substring(-1) throws.
                String extension = files.get(i).getFile().getAbsolutePath().substring(files.get(i).getFile().getAbsolutePath().lastIndexOf("."));

                // png, jpeg and jpg count as images and anything else counts as video. fileType1
                // ends up as the last image's extension, so [a.png, b.jpg] asks for ".jpg" URLs
                // for both.
                if (extension.contains("png") || extension.contains("jpeg") || extension.contains("jpg")) {
                    noOfImages = noOfImages+1;
                    fileType1 =files.get(i).getFile().getAbsolutePath().substring(files.get(i).getFile().getAbsolutePath().lastIndexOf("."));
                    FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                    filesPreSignedUrl.setFile(files.get(i).getFile());
                    filesPreSignedUrl.setPreSignedUrl("");
                    filesPreSignedUrl.setPublicUrl("");
                    imagesFiles.add(filesPreSignedUrl);
                }else{
                    fileType2 =files.get(i).getFile().getAbsolutePath().substring(files.get(i).getFile().getAbsolutePath().lastIndexOf("."));
                    noOfVideos=noOfVideos+1;
                    FilesPreSignedUrl filesPreSignedUrl = new FilesPreSignedUrl();
                    filesPreSignedUrl.setFile(files.get(i).getFile());
                    filesPreSignedUrl.setPreSignedUrl("");
                    filesPreSignedUrl.setPublicUrl("");
                    videoFiles.add(filesPreSignedUrl);
                }
            }

            // Only images or only videos need one request of that type; a mix needs the two-step
            // image-then-video request.
            if(noOfVideos==0){
                if (files != null && files.size() > 0 && moduleType != null) {
                    generatePreSigned_url(PostStoriesActivity.this, files, moduleType, fileType1);
                }
            }else{
                if(noOfImages==0){
                    if (files != null && files.size() > 0 && moduleType != null) {
                        generatePreSigned_url(PostStoriesActivity.this, files, moduleType, fileType2);
                    }
                }else{
                    generatePreSigned_url22(PostStoriesActivity.this, files, moduleType,noOfImages,fileType1,imagesFiles,noOfVideos,fileType2,videoFiles);
                }

            }

            // Logs a post event with the number of files being uploaded.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap("Post","Post","Story", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), source, files.size()));

        }
    }

    /**
     * Replaces one page's path after cropping, refreshes only that thumbnail and marks the set as
     * edited.
     */
    public void updateListCrop(int selectedPosition, String imageUrls) {
        imageUrl.set(selectedPosition, imageUrls);
        adapter.notifyItemChanged(selectedPosition);
        isEdited =true;
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relaunches this screen with the paths first received, passing from as from_where so the
        // new instance resolves the same source, then closes this one.
        if(resultCode == RESULT_OK && requestCode == Write_Post_Activity){
            Intent storyIntent = new Intent(PostStoriesActivity.this, PostStoriesActivity.class);
            storyIntent.putStringArrayListExtra("imageUrl", mainImageUrls);
            storyIntent.putExtra("source", source);
            storyIntent.putExtra("from_where", from);
            startActivity(storyIntent);
            finish();
        }
    }


    /**
     * Uploads the files in list order, each by an HTTP PUT to its presigned URL, then registers
     * each one with addStories. The first exception stops the loop, so earlier files stay uploaded
     * and registered while later ones are skipped.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadTask extends AsyncTask<String, Void, String> {
        public final ArrayList<FilesPreSignedUrl> filesPreSignedUrl;
        public Context mContext;
        public okhttp3.Response uploadResponse;
        public UploadTask(Context context, ArrayList<FilesPreSignedUrl> filesPreSignedUrls) {
            mContext = context;
            filesPreSignedUrl=filesPreSignedUrls;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {


            try {
                for (FilesPreSignedUrl filesPreSignedVideoUrl: filesPreSignedUrl
                ) {

                    // The extension includes the dot. A path containing mp4 takes the video branch
                    // with 120-second timeouts; anything else uses 60 seconds.
                    String ext=filesPreSignedVideoUrl.getFile().getAbsolutePath().substring(filesPreSignedVideoUrl.getFile().getAbsolutePath().lastIndexOf("."));
                    if(ext.contains("mp4")) {

                        try {
                            // Makes sure the stories video directory exists before anything refers
                            // to it.
                            File sdDir = new File(CommonEnviornment.STORIES_VIDEO);
                            if (!sdDir.exists()) {
                                sdDir.mkdirs();
                            }
                            File srcFile1 = filesPreSignedVideoUrl.getFile();
                            String videoPath = srcFile1.getPath();
                            if(!videoPath.isEmpty()){
                                File videoFile = new File(videoPath);
                                if (videoFile.exists()){
                                    // Size is in KiB. A 3 MB file is 3,145,728 bytes, which gives
                                    // 3072 and passes this check.
                                    if (videoFile.length()/1024 > 2000) {
                                        // Large videos longer than a second get their stored record refreshed
                                        try {
                                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                            Uri uri = Uri.fromFile(videoFile);
                                            retriever.setDataSource(mContext, uri);
                                            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                            retriever.release();
                                            // The duration metadata is in milliseconds, so this
                                            // needs more than one second. A failed read or parse
                                            // is only logged and the upload still goes ahead.
                                            if (Long.parseLong(duration) > 1000L) {
                                                File file1 = filesPreSignedVideoUrl.getFile();
                                                if(file1.exists()){
                                                    filesPreSignedVideoUrl.setFile(videoFile);
                                                    FilesPreSignedUrl updatedPreSignedUrl = new FilesPreSignedUrl();
                                                    updatedPreSignedUrl.setFile(filesPreSignedVideoUrl.getFile());
                                                    updatedPreSignedUrl.setPublicUrl(filesPreSignedVideoUrl.getPublicUrl());
                                                    DatabaseHandler.getInstance(getApplicationContext()).updateStoriesVideoData(updatedPreSignedUrl);
                                                }
                                            }
                                        }catch (Exception e){
                                            CommonMethods.printStackTrace(e);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }

                        // Each file gets its own client, allowing modern TLS or cleartext
                        // connections.
                        final OkHttpClient client = new OkHttpClient.Builder()
                                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                                        ConnectionSpec.CLEARTEXT))
                                .connectTimeout(120, TimeUnit.SECONDS)
                                .readTimeout(120, TimeUnit.SECONDS)
                                .writeTimeout(120, TimeUnit.SECONDS)
                                .build();

                        Request request;
                        try {
                            // The body's content type comes from the file extension. If building
                            // the request this way throws, it is rebuilt with the fallback type
                            // below.
                            request = new Request.Builder()
                                    .url(filesPreSignedVideoUrl.getPreSignedUrl())
                                    .put(RequestBody.create(MediaType.parse(getMimeType(filesPreSignedVideoUrl.getFile().getAbsolutePath())), filesPreSignedVideoUrl.getFile()))
                                    .build();
                        }catch (Exception e){
                            request = new Request.Builder()
                                    .url(filesPreSignedVideoUrl.getPreSignedUrl())
                                    .put(RequestBody.create(MediaType.parse(""), filesPreSignedVideoUrl.getFile()))
                                    .build();
                        }


                        // A blocking call is acceptable here because doInBackground runs on a
                        // worker thread. Any non-2xx status throws, which aborts the remaining
                        // files.
                        uploadResponse=client.newCall(request).execute();
                        if (!uploadResponse.isSuccessful()) {
                            throw new Exception("Upload status " + uploadResponse.code());
                        }


                        JSONArray jsonImagesArr = new JSONArray();
                        JSONObject jsonImageObj1 = new JSONObject();
                        // The uploaded entry is saved locally only after the PUT has succeeded.
                        DatabaseHandler.getInstance(getApplicationContext()).saveStoriesVideoData(filesPreSignedVideoUrl);
                        if(ext.contains("mp4")) {
                            // In this branch, Shorts are tagged short and every other video is
                            // tagged video.
                            if(uploadType.equalsIgnoreCase("Shorts")) {
                                jsonImageObj1.put("type", "short");
                            }else{
                                jsonImageObj1.put("type", "video");
                            }
                        }else {
                            jsonImageObj1.put("type", "image");
                        }
                        jsonImageObj1.put("storyUrl", filesPreSignedVideoUrl.getPublicUrl());
                        jsonImagesArr.put(jsonImageObj1);
                        // Each file is registered as its own one-element array. addStories only
                        // starts a network request, so its outcome does not change this task's
                        // result.
                        addStories(mContext,jsonImagesArr.toString());

                    }else{
                        final OkHttpClient client = new OkHttpClient.Builder()
                                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,
                                        ConnectionSpec.CLEARTEXT))
                                .connectTimeout(60, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build();


                        Request request;
                        try {
                            request = new Request.Builder()
                                    .url(filesPreSignedVideoUrl.getPreSignedUrl())
                                    .put(RequestBody.create(MediaType.parse(CommonMethods.getMimeType(filesPreSignedVideoUrl.getFile().getAbsolutePath())), filesPreSignedVideoUrl.getFile()))
                                    .build();
                        }catch (Exception e){
                            request = new Request.Builder()
                                    .url(filesPreSignedVideoUrl.getPreSignedUrl())
                                    .put(RequestBody.create(MediaType.parse(""), filesPreSignedVideoUrl.getFile()))
                                    .build();
                        }

                        uploadResponse=client.newCall(request).execute();
                        if (!uploadResponse.isSuccessful()) {
                            throw new Exception("Upload status " + uploadResponse.code());
                        }


                        JSONArray jsonImagesArr = new JSONArray();
                        JSONObject jsonImageObj1 = new JSONObject();
                        DatabaseHandler.getInstance(getApplicationContext()).saveStoriesVideoData(filesPreSignedVideoUrl);
                        if(ext.contains("mp4")) {
                            if(uploadType.equalsIgnoreCase("Videos")) {
                                jsonImageObj1.put("type", "video");
                            }else{
                                jsonImageObj1.put("type", "short");
                            }
                        }else {
                            jsonImageObj1.put("type", "image");
                        }
                        jsonImageObj1.put("storyUrl", filesPreSignedVideoUrl.getPublicUrl());
                        jsonImagesArr.put(jsonImageObj1);
                        addStories(mContext,jsonImagesArr.toString());
                    }
                    CommonMethods.printLog("e","StoriesVideoUploaded","Success");
                }

            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                CommonMethods.printLog("e","StoriesVideoUploaded","Failed");
                return "error";
            }
            // An empty result means every file uploaded; only "error" is treated as failure.
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // On failure, the failure toast and dialog close run on the main thread.
            if ("error".equals(result)) {
                errorMessagePostStories();
                return;
            }

            // On that manufacturer with Android 12 or later, the same finishing steps run after a
            // one-second delay instead of at once.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
                    CommonMethods.showAcheivementToast(PostStoriesActivity.this, "GalriDex Cash", String.valueOf(68719476736L));
                // The Handler is created in onPostExecute, which runs on the main thread, so the
                // delayed block runs there too.
                new Handler().postDelayed(() -> {
                    sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                    if(!isFinishing()){
                        if(!isDestroyed()){
                            if(mContext!=null && pleaseWaitDialog1!=null){
                                pleaseWaitDialog1.dismiss();
                            }
                        }
                    }
                    Intent startIntent = new Intent();
                    // RESULT_OK tells the caller the upload finished before the screen closes.
                    setResult(RESULT_OK, startIntent);
                    Intent feedIntent = new Intent();
                    feedIntent.setAction("broadcast_reload_generic_bottom_and_top");
                    sendBroadcast(feedIntent);
                    if(pleaseWaitDialog1!=null&&pleaseWaitDialog1.isShowing()){
                        pleaseWaitDialog1.dismiss();
                    }
                    Intent intent=new Intent();
                    intent.putExtra("StoryUpload",true);
                    // The StoryUpload flag goes to listeners reloading the stories feed.
                    intent.setAction("broadcast_reload_feeds_stories");
                    sendBroadcast(intent);
                    finish();
                }, 1000);
            } else {
                CommonMethods.showAcheivementToast(PostStoriesActivity.this, "GalriDex Cash", String.valueOf(68719476736L));
                sendBroadcast(new Intent("BROADCAST_UPDATE_PROFILE_DATA"));
                if(!isFinishing()){
                    if(!isDestroyed()){
                        if(mContext!=null && pleaseWaitDialog1!=null){
                            pleaseWaitDialog1.dismiss();
                        }
                    }
                }
                Intent startIntent = new Intent();
                setResult(RESULT_OK, startIntent);
                Intent feedIntent = new Intent();
                feedIntent.setAction("broadcast_reload_generic_bottom_and_top");
                sendBroadcast(feedIntent);
                if(pleaseWaitDialog1!=null&&pleaseWaitDialog1.isShowing()){
                    pleaseWaitDialog1.dismiss();
                }
                Intent intent=new Intent();
                intent.putExtra("StoryUpload",true);
                intent.setAction("broadcast_reload_feeds_stories");
                sendBroadcast(intent);
                finish();
            }

        }
    }
    /**
     * Looks up the MIME type from the URL-style extension and returns null when none is found or
     * known.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    public final void addStories(Context context, String jsonImageArray){
        CommonMethods.printLog("e","callAddStoriesApi","addStories");

        String data = jsonImageArray;
        String story;
        // Maps the stored privacy choice to the story audience: global becomes all, friends stays
        // friends, and any other value becomes private.
        String privacVal = (String) CommonMethods.getPreferences(this, "privacy_daily_target_completion", 2);
        if (privacVal.equalsIgnoreCase("global")) {
            story = "all";
        } else if (privacVal.equalsIgnoreCase("friends")) {
            story = "friends";
        } else {
            story = "private";
        }
        Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
        requestQueryMap.put("data", data);
        requestQueryMap.put("type", story);
        NetworkManager.getInstance()
                .request(this, requestQueryMap
                        ,
                        REQUEST.ADD_STORIES
                        ,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(final REQUEST request, Response response) {
                                FetchHealthStoreComponentsResponse healthStoreResponse = (FetchHealthStoreComponentsResponse) response.body();

                                // A null body, a non-200 code or missing data shows "Upload fail"
                                // directly, whether or not the dialog is visible.
                                if(healthStoreResponse!=null&& healthStoreResponse.getCode()==200 && healthStoreResponse.getData()!=null){
                                    FeedsModel feedsModel=new FeedsModel();
                                    feedsModel.setActivityType("genericcard");
                                    feedsModel.setViewType(1);
                                    feedsModel.setGenericCardData(healthStoreResponse.getData().getCards().get(0));
                                }else{
                                    CommonMethods.timeToast(mContext,"Upload fail");
                                }

                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {
                                // A failed request goes through errorMessagePostStories, which
                                // reacts only while the dialog is visible.
                                errorMessagePostStories();
                            }
                        });
    }

    /**
     * On the registered action, it passes a follow-up broadcast on and closes this screen, so a
     * finished club post also ends this flow.
     */
    public class ClubPostDonePopupReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "BROADCAST_CLUB_POST_POPUP_POST_STORY_ACTIVITY":

                        // The relay is sent before finish(), so listeners are told even though
                        // this screen is closing.
                        sendBroadcast(new Intent("BROADCAST_CLUB_POST_POPUP_ADD_STORY_ACTIVITY"));
                        finish();
                        break;
                }
            }
        }
    }


}
