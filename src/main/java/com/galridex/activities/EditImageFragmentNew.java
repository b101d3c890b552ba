/*
 * Lets the user prepare one upload item: an image opens a photo editor with brush, text, emoji,
 * sticker, filter, undo/redo and crop tools, while a URL containing ".mp4" opens a trimmer with an
 * ExoPlayer preview, a thumbnail timeline with two handles and range seekbars. onCreate reads the
 * item's arguments and sets the length limit, onCreateView picks the layout from the URL, and for
 * video initView wires the player, reads the durations and sets up the timeline, then hands
 * seekbar and media setup to the UI thread. The chosen range is kept in shared fields:
 * lastMinValue/lastMaxValue in seconds bound playback, and trimStartTime/trimEndTime in
 * milliseconds are passed to the trim. saveImage finishes the item: an edited image is written to
 * a cache file, a video is trimmed on a background task and may then be compressed, and the
 * result's path, duration, size and dimensions go to the host PostStoriesActivity through
 * updateList and checkData.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.abedelazizshe.lightcompressorlibrary.config.AppSpecificStorageConfiguration;
import com.abedelazizshe.lightcompressorlibrary.config.Configuration;
import com.ahmedbadereldin.videotrimmer.CustomVideoTimelinePlayView;
import com.ahmedbadereldin.videotrimmer.Utility_2;
import com.ahmedbadereldin.videotrimmer.customVideoViews.BackgroundTask;
import com.ahmedbadereldin.videotrimmer.customVideoViews.OnVideoTrimListener;
import com.branoza.GalriDex.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.PermissionConstant;
import com.galridex.cropping.CropActivity;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.imageedit.OnPhotoEditorListener;
import com.galridex.imageedit.PhotoEditor;
import com.galridex.imageedit.PhotoEditorView;
import com.galridex.imageedit.PhotoFilter;
import com.galridex.imageedit.SaveSettings;
import com.galridex.imageedit.TextStyleBuilder;
import com.galridex.imageedit.ViewType;
import com.galridex.stories.EmojiBSFragment;
import com.galridex.stories.FilterListener;
import com.galridex.stories.PropertiesBSFragment;
import com.galridex.stories.StickerBSFragment;
import com.galridex.stories.TextEditorDialogFragment;
import com.galridex.stories.ToolType;
import com.galridex.stories.adapter.EditingToolsAdapter;
import com.gowtham.library.ui.seekbar.widgets.CrystalRangeSeekbar;
import com.gowtham.library.ui.seekbar.widgets.CrystalSeekbar;
import com.gowtham.library.utils.CustomProgressView;
import com.gowtham.library.utils.LogMessage;
import com.gowtham.library.utils.TrimmerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * One page of the host's item list, identified by currentPosition. It serves as listener for the
 * photo editor, the brush properties, emoji and sticker sheets, the tool list and the filters, so
 * those components call back into the methods below.
 */
@SuppressWarnings("RedundantCast")
public class EditImageFragmentNew extends Fragment implements OnPhotoEditorListener
        , View.OnClickListener
        , PropertiesBSFragment.Properties
        , EmojiBSFragment.EmojiListener
        , StickerBSFragment.StickerListener
        , EditingToolsAdapter.OnItemSelected, FilterListener {

    public final String TAG = "EditImageFragmemt";
    public Activity mContext;
    /**
     * Set to true by emoji and sticker input and passed to the host's checkEditable.
     */
    public boolean edited;
    /**
     * Used as milliseconds: it is compared with mMaxDuration * 1000 and divided by 1000 to get
     * seconds.
     */
    public float videoDuration;
    public PhotoEditorView mPhotoEditorView;
    public TextView mTxtCurrentTool;
    public RecyclerView mRvTools;
    public final EditingToolsAdapter mEditingToolsAdapter = new EditingToolsAdapter(this, false);
    public PropertiesBSFragment mPropertiesBSFragment;
    public EmojiBSFragment mEmojiBSFragment;
    public StickerBSFragment mStickerBSFragment;
    public ConstraintLayout mRootView;
    public PhotoEditor mPhotoEditor;
    public boolean mIsFilterVisible;
    public String mSource;
    /**
     * Keeps the first URL from the arguments. Only onCreate sets it, so each crop starts from that
     * first image even after an earlier crop has replaced imageUrl.
     */
    public String mCropImage;
    public final ConstraintSet mConstraintSet = new ConstraintSet();

    public String imageUrl;
    /**
     * Index of this page in the host's list; it is passed to every host update call, and a value
     * of 0 makes the video start on its own after loading.
     */
    public int currentPosition;
    public CustomVideoTimelinePlayView timelineView;

    public ExoPlayer videoPlayer;
    public ImageView imagePlayPause;
    public View video_controller;
    public StyledPlayerView playerView;
    /**
     * Set in STATE_ENDED and cleared in STATE_READY; onVideoClicked reads it to restart from the
     * range start rather than toggle playback.
     */
    public boolean isVideoEnded;

    public CrystalRangeSeekbar seekbar;
    public TextView txtStartDuration;
    public TextView txtEndDuration;
    public TextView txt_start_trim_duration;
    public TextView txt_end_trim_duration;
    public ProgressBar progressBar;

    public CrystalSeekbar seekbarController;
    public ImageView[] imageViews;
    public Handler seekHandler;
    public Runnable updateProgressRunnable;

    /**
     * Playback position in seconds, refreshed by both progress runnables and compared with
     * lastMaxValue.
     */
    public float currentDuration;

    public Uri uri;
    public boolean hidePlayerSeek;

    /**
     * totalDuration and lastMaxValue are in seconds; lastMaxValue is the end of the chosen range
     * and the point where preview playback stops.
     */
    public float minGap, fixedGap, maxToGap, minFromGap, totalDuration, lastMaxValue = 0;
    public int trimType;
    /**
     * trimStartTime and trimEndTime are milliseconds taken from the timeline handles in
     * updateVideoInfo; progressIcon is the playback indicator's position in whole seconds.
     */
    public long trimStartTime, trimEndTime, progressIcon = 0;
    public String dstFile;
    /**
     * Maximum clip length in seconds. onCreate replaces it with 120 or 30 depending on uploadType.
     */
    public int mMaxDuration = 30;
    /**
     * Start of the chosen range in seconds; playback is sent back here when it passes the end or
     * finishes.
     */
    public long lastMinValue = 0;
    public boolean isSeekBar = false;

    public CustomProgressView progressView;
    public PleaseWaitDialog pleaseWaitDialog1;

    /**
     * Last range reported by the range seekbar listener in seconds; saveImage checks their
     * difference against 5 and mMaxDuration.
     */
    public long maxValue, minValue;

    public String uploadType = "";

    /**
     * Clip duration in whole seconds, filled in by getResult and sent to the host.
     */
    public int mSec = 0;
    /**
     * Final video file size in kilobytes (length / 1024), reported to the host.
     */
    public long videoSize = 0;
    public long originalVideoSize = 0;
    public int videoHt = 0, videoWd = 0;

    /**
     * Receives the trimmed file from onTrimOld. Small files, or files with a low size per second,
     * go straight to the host; larger ones are compressed first and reach the host only from the
     * compressor's onSuccess.
     */
    public OnVideoTrimListener mOnVideoTrimListener = new OnVideoTrimListener() {
        @Override
        public void getResult(Uri uri) {
            try {
                Log.d("getResult", "getResult: " + uri);
                // A null uri makes this line throw, and the outermost catch only logs it;
                // onTrimOld passes null when the trim call fails.
                imageUrl = uri.getPath();
                // Captured before compression changes imageUrl, so onSuccess can delete the
                // trimmed file once a compressed copy exists.
                String previousUrl = imageUrl;
                CommonMethods.printLog("e", TAG, "save image Before" + imageUrl);
                try {
                    // getDuration returns milliseconds; integer division drops the fraction, so a
                    // 29,800 ms clip gives mSec = 29.
                    mSec = MediaPlayer.create(getActivity(), uri).getDuration() / 1000;
                    File sourceFile = new File(imageUrl);
                    // Size before compression in kilobytes, sent to the host in both paths and
                    // used as videoSize if this block fails.
                    originalVideoSize = sourceFile.length() / 1024;
                    try {
                        // Integer division by 1,048,576 gives whole megabytes, so a 15.9 MB file
                        // counts as 15 and does not pass the next size test.
                        long fileSizeInMB = sourceFile.length() / 1048576;
                        // When durationInSec is 0, the float division in the test below gives
                        // Infinity and the file counts as high rate.
                        int durationInSec = MediaPlayer.create(getActivity(), Uri.parse(imageUrl)).getDuration() / 1000;
                        String fileName = getString(R.string.app_name) + new Date().getTime() + ".mp4";
                        dstFile = getActivity().getFilesDir() + "/";
                        // compress only large files with a high size per second
                        if (fileSizeInMB > 15 && (float) fileSizeInMB / durationInSec > 0.6f) {
                            // Worked case: 40 MB over 30 s is 1.33 MB/s, above 0.6, so the file is
                            // compressed; 40 MB over 120 s is 0.33 MB/s and is sent unchanged.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(imageUrl);
                            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            try {
                                retriever.release();
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            // Scale tiers by the larger side: from 1920 px it is 0.5, from 1280 px
                            // 0.75, from 960 px 0.95, and 0.9 below that.
                            float scale;
                            if (width >= 1920 || height >= 1920) {
                                scale = 0.5f;
                            } else if (width >= 1280 || height >= 1280) {
                                scale = 0.75f;
                            } else if (width >= 960 || height >= 960) {
                                scale = 0.95f;
                            } else {
                                scale = 0.9f;
                            }
                            // scaled size rounded to a multiple of 16
                            int newWidth = Math.round(width * scale / 16) * 16;
                            // Example: 1920x1080 at 0.5 gives 960 and 540; 540 / 16 = 33.75 rounds
                            // to 34, so the height becomes 544 and the width stays 960.
                            int newHeight = Math.round(height * scale / 16) * 16;
                            try {
                                Context appContext = getActivity().getApplicationContext();
                                ArrayList<Uri> uris = new ArrayList<>();
                                // FileProvider.getUriForFile throws IllegalArgumentException if no
                                // provider with this package + ".fileprovider" authority covers
                                // the path; the catch below only logs it and the method returns
                                // without a host update.
                                uris.add(FileProvider.getUriForFile(getActivity(),
                                        getActivity().getPackageName() + ".fileprovider",
                                        new File(uri.getPath())));
                                // Compression runs asynchronously; the target height and width are
                                // passed in that order after the quality settings, and the output
                                // name is the timestamped fileName in app-specific storage.
                                VideoCompressor.start(appContext, uris, true, null,
                                        new AppSpecificStorageConfiguration(fileName, null),
                                        new Configuration(VideoQuality.LOW, false, 5, false, true,
                                                (double) newHeight, (double) newWidth),
                                        new CompressionListener() {
                                            @Override
                                            public void onSuccess(int index, long size, String path) {
                                                // Runs after compression completes: the compressed
                                                // path and its size in kilobytes replace the trimmed
                                                // values before the host is updated.
                                                imageUrl = path;
                                                videoSize = new File(imageUrl).length() / 1024;
                                                // Removes the trimmed intermediate file so only the
                                                // compressed copy remains.
                                                File previousFile = new File(previousUrl);
                                                if (previousFile.exists()) {
                                                    previousFile.delete();
                                                }
                                                MediaMetadataRetriever compressedRetriever = new MediaMetadataRetriever();
                                                compressedRetriever.setDataSource(imageUrl);
                                                int compressedWidth = Integer.parseInt(compressedRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                                int compressedHeight = Integer.parseInt(compressedRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                                Log.e("height-width", compressedWidth + " " + compressedHeight);
                                                try {
                                                    compressedRetriever.release();
                                                } catch (Exception e) {
                                                    throw new RuntimeException(e);
                                                }
                                                // Height and width read from the compressed file go
                                                // to the host along with the original size, so the
                                                // host can compare before and after.
                                                if (getActivity() instanceof PostStoriesActivity) {
                                                    ((PostStoriesActivity) getActivity()).updateList(currentPosition, imageUrl, mSec, videoSize, compressedHeight, compressedWidth, originalVideoSize);
                                                    ((PostStoriesActivity) getActivity()).checkData(currentPosition);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int index, String failureMessage) {
                                                // Failure only logs, so the host receives no
                                                // updateList call for this item.
                                                CommonMethods.printLog("e", "Video Compress onFailure", "" + failureMessage);
                                            }

                                            @Override
                                            public void onProgress(int index, float percent) {
                                                // Forwards the percent with this page's index so the
                                                // host can show progress for the right item.
                                                if (getActivity() instanceof PostStoriesActivity) {
                                                    ((PostStoriesActivity) getActivity()).updateProgress(percent, currentPosition);
                                                }
                                                CommonMethods.printLog("e", "Video Compress onProgress", "" + percent);
                                            }

                                            @Override
                                            public void onCancelled(int index) {
                                            }

                                            @Override
                                            public void onStart(int index) {
                                            }
                                        });
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            // Return so the uncompressed path below does not also update the host;
                            // from here on only the compressor callback reports the result.
                            return;
                        }
                        // Uncompressed path: the trimmed file itself is reported, with its own
                        // size in kilobytes and dimensions.
                        imageUrl = new File(imageUrl).getAbsolutePath();
                        videoSize = new File(imageUrl).length() / 1024;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(imageUrl);
                        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        Log.e("height-width", width + " " + height);
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        if (getActivity() instanceof PostStoriesActivity) {
                            ((PostStoriesActivity) getActivity()).updateList(currentPosition, imageUrl, mSec, videoSize, height, width, originalVideoSize);
                            ((PostStoriesActivity) getActivity()).checkData(currentPosition);
                        }
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                        // On any failure the reported size falls back to the pre-compression size.
                        videoSize = originalVideoSize;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

        @Override
        public void onTrimStarted() {
        }
    };

    /**
     * Packs the item URL, list index, source type, duration and upload type into the argument
     * bundle that onCreate reads back.
     */
    public static Fragment newInstance(String url, int position, String type, int duration, String uploadType) {
        Fragment fragment = new EditImageFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", url);
        bundle.putInt("position", position);
        bundle.putInt("mMaxDuration", duration);
        bundle.putString("mSource", type);
        bundle.putString("uploadType", uploadType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restores the arguments. The "mMaxDuration" value from the bundle is read and then replaced,
     * so the limit comes only from uploadType.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageUrl");
            mCropImage = getArguments().getString("imageUrl");
            currentPosition = getArguments().getInt("position");
            mMaxDuration = getArguments().getInt("mMaxDuration");
            mSource = getArguments().getString("mSource");
            uploadType = getArguments().getString("uploadType");
            // "Shorts" or "Videos", in any letter case, allow 120 s; any other value, or an empty
            // or missing type, gives 30 s.
            if (!TextUtils.isEmpty(uploadType)) {
                if (uploadType.equalsIgnoreCase("Shorts") || uploadType.equalsIgnoreCase("Videos")) {
                    mMaxDuration = 120;
                } else {
                    mMaxDuration = 30;
                }
            } else {
                mMaxDuration = 30;
            }
        }

        // Recomputed here because the field initializer ran at construction while mMaxDuration
        // still held 30, which gave 30000 before the arguments were known.
        VIDEO_MAX_DURATION_MS = mMaxDuration * 1000;
        new Gson();

        progressView = new CustomProgressView(getActivity());
    }

    /**
     * Chooses the layout from the URL: ".mp4" anywhere in it opens the trimmer, anything else the
     * image editor. For images the bottom sheets get this fragment as listener and the tool list
     * is attached before the PhotoEditor is built around the view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mContext = getActivity();
        ViewGroup rootView;
        if (imageUrl.contains(".mp4")) {
            // Keeps the screen on while trimming; onDestroy clears the flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            rootView = (ViewGroup) inflater.inflate(R.layout.act_video_trimmer, container, false);
            initView(rootView);
            // Hides the host's upload UI until setDataInView shows it again once the player
            // controls are ready.
            hideUpload(true);
        } else {
            rootView = (ViewGroup) inflater.inflate(R.layout.activity_edit_image, container, false);
            initViews(rootView);

            mPropertiesBSFragment = new PropertiesBSFragment();
            mEmojiBSFragment = new EmojiBSFragment();
            mStickerBSFragment = new StickerBSFragment();
            mStickerBSFragment.setStickerListener(this);
            mEmojiBSFragment.setEmojiListener(this);
            mPropertiesBSFragment.setPropertiesChangeListener(this);

            LinearLayoutManager llmTools = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRvTools.setLayoutManager(llmTools);
            mRvTools.setAdapter(mEditingToolsAdapter);
            handleIntentImage(mPhotoEditorView.getSource());

            mPhotoEditor = new PhotoEditor.Builder(mContext, mPhotoEditorView)
                    .setPinchTextScalable(true)
                    .build(); // build photo editor sdk
            mPhotoEditor.setOnPhotoEditorListener(this);
        }

        // Only the dialog message differs: "Clip" for Shorts or Videos, "Story" otherwise,
        // including when uploadType is empty.
        if (!TextUtils.isEmpty(uploadType)) {
            if (uploadType.equalsIgnoreCase("Shorts") || uploadType.equalsIgnoreCase("Videos")) {
                pleaseWaitDialog1 = new PleaseWaitDialog(getActivity(), "Processing Clip...");
            } else {
                pleaseWaitDialog1 = new PleaseWaitDialog(getActivity(), "Processing Story...");
            }
        } else {
            pleaseWaitDialog1 = new PleaseWaitDialog(getActivity(), "Processing Story...");
        }
        return rootView;
    }

    /**
     * Loads the current imageUrl into the editor's source view; onActivityResult calls it again to
     * show a cropped image.
     */
    public final void handleIntentImage(ImageView source) {
        source.setImageURI(Uri.parse(imageUrl));
    }

    /**
     * Finds the image-editor views and hides the current-tool label, which the tool callbacks
     * still update.
     */
    public final void initViews(ViewGroup rootView) {
        mPhotoEditorView = rootView.findViewById(R.id.photoEditorView);
        mTxtCurrentTool = rootView.findViewById(R.id.txtCurrentTool);
        mRvTools = rootView.findViewById(R.id.rvConstraintTools);
        mRootView = rootView.findViewById(R.id.rootView);

        mTxtCurrentTool.setVisibility(View.GONE);
    }


    /**
     * Sets up the trimmer. The player must exist before setDataInView, which adds the media
     * source, and both durations must be read before initVideoTimelineView, which uses them for
     * the handle limits.
     */
    public void initView(View view) {
        timelineView = view.findViewById(R.id.timelineView);

        video_controller = view.findViewById(R.id.video_controller);
        playerView = view.findViewById(com.gowtham.library.R.id.player_view_lib);
        imagePlayPause = view.findViewById(com.gowtham.library.R.id.image_play_pause);

        seekbar = view.findViewById(com.gowtham.library.R.id.range_seek_bar);
        txtStartDuration = view.findViewById(com.gowtham.library.R.id.txt_start_duration);
        txt_start_trim_duration = view.findViewById(com.gowtham.library.R.id.txt_start_trim_duration);
        txt_end_trim_duration = view.findViewById(com.gowtham.library.R.id.txt_end_trim_duration);
        txtEndDuration = view.findViewById(com.gowtham.library.R.id.txt_end_duration);
        seekbarController = view.findViewById(com.gowtham.library.R.id.seekbar_controller);
        progressBar = view.findViewById(com.gowtham.library.R.id.progress_circular);
        imageViews = new ImageView[]{
                view.findViewById(com.gowtham.library.R.id.image_one),
                view.findViewById(com.gowtham.library.R.id.image_two),
                view.findViewById(com.gowtham.library.R.id.image_three),
                view.findViewById(com.gowtham.library.R.id.image_four),
                view.findViewById(com.gowtham.library.R.id.image_five),
                view.findViewById(com.gowtham.library.R.id.image_six),
                view.findViewById(com.gowtham.library.R.id.image_seven),
                view.findViewById(com.gowtham.library.R.id.image_eight),
        };

        seekHandler = new Handler();
        // Progress loop run on the timeline view: it refreshes currentDuration, moves the timeline
        // marker and reposts itself until playback passes the range end.
        updateProgressRunnable = () -> {
            if (playerView == null || !playerView.getPlayer().isPlaying()) {
                timelineView.removeCallbacks(updateProgressRunnable);
            }
            currentDuration = (float) videoPlayer.getCurrentPosition() / 1000;
            Log.d("currentDuration", currentDuration + "");
            // Stops once currentDuration >= lastMaxValue + 1; with a range ending at 30 s, a
            // position of 31.0 s pauses and seeks back to lastMinValue.
            if ((lastMaxValue - (currentDuration - 1)) <= 0) {
                pauseExoplayer();
                seekTo(lastMinValue);
            } else {
                updatePlayProgress();
                // A 17 ms delay gives about 60 updates per second.
                timelineView.postDelayed(updateProgressRunnable, 17);
            }
        };

        uri = Uri.parse(imageUrl);

        initPlayer();

        videoDuration = TrimmerUtils.getDurationFloatmili(getActivity(), uri);

        totalDuration = TrimmerUtils.getDurationFloat(getActivity(), uri);
        // Starts at the full length; initVideoTimelineView may lower it to mMaxDuration, and
        // setUpSeekBar sets it again.
        lastMaxValue = totalDuration;
        initVideoTimelineView();
        setDataInView();


    }

    /**
     * Builds the ExoPlayer and attaches it to the view with FIT resizing; buildMediaSource adds
     * the media later.
     */
    public final void initPlayer() {
        try {
            videoPlayer = new SimpleExoPlayer.Builder(playerView.getContext()).build();
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            playerView.setPlayer(videoPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the trimmer UI: shows controls and the upload UI, fills the duration labels,
     * attaches play/pause clicks, sets up the seekbars and loads the video.
     */
    public final void setDataInView() {
        try {
            Runnable changeMessage = () -> getActivity().runOnUiThread(() -> {
                LogMessage.v("VideoUri:: " + uri);
                video_controller.setVisibility(View.VISIBLE);
                hideUpload(false);
                progressBar.setVisibility(View.GONE);
                txtStartDuration.setText(TrimmerUtils.formatSeconds(0));
                txtEndDuration.setText(TrimmerUtils.formatSeconds((long) totalDuration));
                imagePlayPause.setOnClickListener(view -> onVideoClicked());
                playerView.getVideoSurfaceView().setOnClickListener(view -> onVideoClicked());
                setUpSeekBar();
                buildMediaSource(uri);
            });
            // The single-thread executor only posts the work back to the UI thread, so it runs on
            // a later main-thread turn after initView returns.
            Executors.newSingleThreadExecutor().execute(changeMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 matches the crop launch in onToolSelected. The cropped result arrives as the
     * "URI" extra; its path replaces imageUrl, is shown in the editor and is sent to the host.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        Uri uri = Uri.parse(data.getExtras().getString("URI"));
                        imageUrl = uri.getPath();
                        handleIntentImage(mPhotoEditorView.getSource());
                        if (getActivity() instanceof PostStoriesActivity) {
                            ((PostStoriesActivity) getActivity()).updateListCrop(currentPosition, imageUrl);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The host is cast without an instanceof check, so emoji input needs this fragment to sit in
     * PostStoriesActivity.
     */
    @Override
    public void onEmojiClick(String emoji) {
        edited = true;
        ((PostStoriesActivity) getActivity()).checkEditable(edited);
        mPhotoEditor.addEmoji(emoji);
        mTxtCurrentTool.setText(R.string.label_emoji);
    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        mPhotoEditor.setFilterEffect(photoFilter);
    }

    @Override
    public void onColorChanged(int colorCode) {
        mPhotoEditor.setBrushColor(colorCode);
        mTxtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        mPhotoEditor.setOpacity(opacity);
        mTxtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        mPhotoEditor.setBrushSize(brushSize);
        mTxtCurrentTool.setText(R.string.label_brush);
    }


    /**
     * Like emoji input, this casts the host straight to PostStoriesActivity and marks the page as
     * edited before adding the bitmap.
     */
    @Override
    public void onStickerClick(Bitmap bitmap) {
        edited = true;
        ((PostStoriesActivity) getActivity()).checkEditable(edited);
        mPhotoEditor.addImage(bitmap);
        mTxtCurrentTool.setText(R.string.label_sticker);
    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {

    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    /**
     * Maps each tool button to a PhotoEditor action or a bottom sheet. BRUSH turns on drawing mode
     * before the properties sheet opens, so colour, size and opacity changes apply to new strokes.
     */
    @Override
    public void onToolSelected(ToolType toolType) {
        switch (toolType) {
            case BRUSH:
                mPhotoEditor.setBrushDrawingMode(true);
                mTxtCurrentTool.setText(R.string.label_brush);
                mPropertiesBSFragment.show(getChildFragmentManager(), mPropertiesBSFragment.getTag());
                break;
            case TEXT:
                // The chosen text and colour are added to the image only once the dialog calls
                // back.
                TextEditorDialogFragment textEditorDialogFragment = TextEditorDialogFragment.show(getChildFragmentManager(), mContext);
                textEditorDialogFragment.setOnTextEditorListener((inputText, colorCode) -> {
                    TextStyleBuilder styleBuilder = new TextStyleBuilder();
                    styleBuilder.withTextColor(colorCode);

                    mPhotoEditor.addText(inputText, styleBuilder);
                    mTxtCurrentTool.setText(R.string.label_text);
                });
                break;
            case ERASER:
                mPhotoEditor.brushEraser();
                mTxtCurrentTool.setText(R.string.label_eraser_mode);
                break;
            case FILTER:
                mTxtCurrentTool.setText(R.string.label_filter);
                showFilter(true);
                break;
            case EMOJI:
                mEmojiBSFragment.show(getChildFragmentManager(), mEmojiBSFragment.getTag());
                break;
            case STICKER:
                mStickerBSFragment.show(getChildFragmentManager(), mStickerBSFragment.getTag());
                break;
            case UNDO:
                mPhotoEditor.undo();
                break;
            case REDO:
                mPhotoEditor.redo();
                break;
            case CROP:
                // Crop starts from mCropImage, the first URL, not from a cropped result; the
                // result comes back through onActivityResult with request code 1.
                if (!TextUtils.isEmpty(mCropImage)) {
                    Uri cropUri = Uri.fromFile(new File(mCropImage));
                    Intent cropIntent = new Intent(mContext, CropActivity.class);
                    cropIntent.putExtra("imageUri", cropUri.toString());
                    startActivityForResult(cropIntent, 1);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Play/pause from the button or video surface. After the end it restarts from the range start;
     * otherwise it toggles playWhenReady after 200 ms.
     */
    public final void onVideoClicked() {
        try {
            if (isVideoEnded) {
                seekTo(lastMinValue);
                videoPlayer.setPlayWhenReady(true);
                startProgress();
                return;
            }

            // If playback has gone past the range end, jump back to the range start before
            // toggling.
            if ((currentDuration - lastMaxValue) > 0) seekTo(lastMinValue);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        videoPlayer.setPlayWhenReady(!videoPlayer.getPlayWhenReady());
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }
            }, 200);
            startProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startProgress() {
    }

    /**
     * Forwards the flag to the host's hideUploadUi when the host is PostStoriesActivity; other
     * hosts are ignored.
     */
    public void hideUpload(boolean isEnable) {
        Activity activity = getActivity();
        if (activity instanceof PostStoriesActivity) {
            PostStoriesActivity activity1 = (PostStoriesActivity) activity;
            activity1.hideUploadUi(isEnable);
        }
    }

    /**
     * The argument is multiplied by 1000 because ExoPlayer seeks in milliseconds, so callers pass
     * seconds; a range start of 12 seeks to 12000 ms.
     */
    public final void seekTo(long positionMs) {
        if (videoPlayer != null)
            videoPlayer.seekTo(positionMs * 1000);
    }

    /**
     * Loads the file as a progressive source, prepares the player and adds a listener that keeps
     * the play button, end flag and progress loop in step with playback state.
     */
    public final void buildMediaSource(Uri mUri) {
        try {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getActivity());

            ProgressiveMediaSource videoSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mUri));

            videoPlayer.addMediaSource(videoSource);
            videoPlayer.prepare();
            // Only the page at index 0 plays on its own, after 500 ms.
            if (currentPosition == 0) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        videoPlayer.setPlayWhenReady(true);
                    }
                }, 500);
            }

            videoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    imagePlayPause.setVisibility(playWhenReady ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    switch (playbackState) {
                        case ExoPlayer.STATE_IDLE:
                            LogMessage.v("onPlayerStateChanged: STATE_IDLE.");
                            break;
                        case ExoPlayer.STATE_BUFFERING:
                            LogMessage.v("onPlayerStateChanged: STATE_BUFFERING.");
                            break;
                        case ExoPlayer.STATE_READY:
                            // Ready state clears the end flag and restarts the progress loop, so a
                            // seek after the end makes playback resumable.
                            isVideoEnded = false;
                            imagePlayPause.setVisibility(View.GONE);
                            startProgress1();
                            if (!isVideoEnded) {
                                LogMessage.v("onPlayerStateChanged: Ready to play.");
                            }
                            break;
                        // At the end, playback goes back to the range start and pauses, and the
                        // play button is shown.
                        case ExoPlayer.STATE_ENDED:
                            LogMessage.v("onPlayerStateChanged: Video ended.");
                            imagePlayPause.setVisibility(View.VISIBLE);
                            isVideoEnded = true;
                            seekTo(lastMinValue);
                            videoPlayer.setPlayWhenReady(false);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any pending post first, so only one progress loop is queued on the timeline view.
     */
    public void startProgress1() {
        stopProgress1();
        timelineView.post(updateProgressRunnable);
    }

    public void stopProgress1() {
        if (timelineView != null) {
            timelineView.removeCallbacks(updateProgressRunnable);
        }
    }

    /**
     * Removes only updateSeekbar; the timeline loop is stopped by stopProgress1.
     */
    public void stopProgress() {
        if (seekHandler != null)
            seekHandler.removeCallbacks(updateSeekbar);
    }

    /**
     * Moves the controller seekbar with playback every 100 ms and pauses once the position reaches
     * lastMaxValue.
     */
    public Runnable updateSeekbar = new Runnable() {
        @Override
        public void run() {
            try {
                currentDuration = (float) videoPlayer.getCurrentPosition() / 1000;

                // The early return still runs the finally block, so while paused the runnable
                // keeps rescheduling itself until stopProgress removes it.
                if (!videoPlayer.getPlayWhenReady()) return;

                if (currentDuration < lastMaxValue) {
                    seekbarController.setMinStartValue((float) videoPlayer.getCurrentPosition() / 1000).apply();
                    Log.d("currentDuration", "" + currentDuration + " " + lastMaxValue + " " + (float) videoPlayer.getCurrentPosition() / 1000);
                    progressIcon = (long) currentDuration;
                } else videoPlayer.setPlayWhenReady(false);
            } finally {
                seekHandler.postDelayed(updateSeekbar, 100);
            }
        }
    };

    public final void setUpSeekBar() {

        txtStartDuration.setVisibility(View.VISIBLE);
        txtEndDuration.setVisibility(View.VISIBLE);

        // Both bars span the whole video in seconds; the range bar's right thumb starts at the
        // end.
        seekbarController.setMaxValue(totalDuration).apply();

        seekbar.setMaxValue(totalDuration).apply();
        seekbar.setMaxStartValue(totalDuration).apply();

        // Selects the range bar's gap rules; with trimType at the field default 0 the last branch
        // runs: at most mMaxDuration seconds, at least 5 seconds apart.
        if (trimType == 1) {
            seekbar.setFixGap(fixedGap).apply();
            lastMaxValue = totalDuration;
        } else if (trimType == 2) {
            seekbar.setMaxStartValue(minGap);
            seekbar.setGap(minGap).apply();
            lastMaxValue = totalDuration;
        } else if (trimType == 3) {
            seekbar.setMaxStartValue(maxToGap);
            seekbar.setGap(minFromGap).apply();
            lastMaxValue = maxToGap;
        } else {
            // Resets lastMaxValue to the full length, replacing the mMaxDuration cap that
            // initVideoTimelineView may have set.
            lastMaxValue = totalDuration;
            if (!TextUtils.isEmpty(uploadType)) {
                if (uploadType.equalsIgnoreCase("Shorts") || uploadType.equalsIgnoreCase("Videos")) {
                    seekbar.setMaxStartValue(mMaxDuration);
                } else {
                    seekbar.setMaxStartValue(mMaxDuration);
                }
            } else {
                seekbar.setMaxStartValue(mMaxDuration);
            }

            // A 5 s minimum gap matches the 5-second minimum saveImage enforces.
            seekbar.setGap(5).apply();
        }

        if (hidePlayerSeek)
            seekbarController.setVisibility(View.GONE);

        // The controller bar is shown again once a range drag ends, unless hidePlayerSeek is set.
        seekbar.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> {
            if (!hidePlayerSeek)
                seekbarController.setVisibility(View.VISIBLE);
        });

        seekbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseExoplayer();
            }
        });

        // On each range change: pause, pull the play position into the range, store the new bounds
        // in seconds, and update the trim labels.
        seekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            try {
                videoPlayer.setPlayWhenReady(false);
                long min = (Long) minValue,
                        max = (Long) maxValue;
                // If the indicator lies before the new start, playback jumps to the start.
                if (progressIcon < min) {
                    seekTo(min);
                }
                // The controller thumb is clamped into the range: to max if it is past the end, or
                // to min if the start moved past it.
                if (max < progressIcon)
                    seekbarController.setMinStartValue((int) max).apply();
                else if (minValue.intValue() > progressIcon) seekbarController.setMinStartValue((int) min).apply();
                lastMinValue = min;

                lastMaxValue = max;

                txt_start_trim_duration.setText(TrimmerUtils.formatSeconds(min));
                // An end at the last full second (totalDuration - 1) or beyond the length is shown
                // as the full length; for example, 59 on a 60 s video shows 60.
                if ((totalDuration - 1) == max)
                    txt_end_trim_duration.setText(TrimmerUtils.formatSeconds((long) totalDuration));
                else if (totalDuration < max) txt_end_trim_duration.setText(TrimmerUtils.formatSeconds((long) totalDuration));
                else txt_end_trim_duration.setText(TrimmerUtils.formatSeconds(max));
                this.maxValue = max;
                this.minValue = min;
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        });
        // Seeks only when the value lies strictly inside the range; outside it the thumb snaps to
        // the nearer bound, and a value equal to a bound does nothing.
        seekbarController.setOnSeekbarFinalValueListener(value -> {
            this.progressIcon = (Long) value;
            Log.d("seekbar_controller", "seekbar_controller");
            long minValue = (Long) value;
            if (minValue < lastMaxValue && minValue > lastMinValue) seekTo(minValue);
            else if (minValue > lastMaxValue)
                seekbarController.setMinStartValue((int) lastMaxValue).apply();
            else if (minValue < lastMinValue) {
                seekbarController.setMinStartValue((float) lastMinValue).apply();
                if (videoPlayer.getPlayWhenReady())
                    seekTo(lastMinValue);
            }
        });
    }

    /**
     * Returns false only when a video range is out of bounds, media permission is missing for an
     * edited image, or an exception occurs. True means
     * work was started; the activity list is updated later and asynchronously.
     */
    public boolean saveImage(String type) {

        // Videos are checked on maxValue - minValue in seconds; images are saved to a file only
        // when the editor has changes, otherwise imageUrl is sent unchanged.
        try {
            if (imageUrl.contains(".mp4")) {
                // Example with a 30 s limit: 3 to 40 gives 37, which is rejected; 10 to 38 gives
                // 28, which is accepted and starts the trim.
                if ((maxValue - minValue) < 5) {
                    getActivity().runOnUiThread(() -> {
                        CommonMethods.shortToast(getActivity(), "Minimum video length should be 5 sec.");
                    });
                    return false;
                } else if ((maxValue - minValue) > (mMaxDuration)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonMethods.shortToast(getActivity(), "Maximum video length should be " + mMaxDuration + " sec.");
                        }
                    });
                    return false;
                } else {
                    onTrimOld();
                }

            } else {
                if (mPhotoEditor != null) {
                    if (!mPhotoEditor.isCacheEmpty()) {
                        String uid = Long.valueOf(System.currentTimeMillis()).toString();
                        // Each save goes to a new file named by the current millisecond under the
                        // app cache's "GalriDex" folder, so earlier saves are not overwritten.
                        File file1 = new File(CommonMethods.getCacheDir(mContext) + "/GalriDex/" + uid + ".jpg");
                        file1.getParentFile().mkdirs();
                        try {
                            boolean created = file1.createNewFile();
                            CommonMethods.printLog("e", TAG, "file " + created);
                            SaveSettings saveSettings = new SaveSettings.Builder()
                                    .setClearViewsEnabled(true)
                                    .setTransparencyEnabled(true)
                                    .build();
                            boolean isAllowed = PermissionConstant.Companion.isPermissionGranted(PermissionConstant.Companion.getREAD_MEDIA_IMAGES_AND_VIDEO_PERMISSION(), getActivity());
                            // Without media permission no image is written. False is returned
                            // and the activity list is not updated.
                            if (!isAllowed) {
                                return false;
                            }
                            // The write is asynchronous: the host gets the saved path only in
                            // onSuccess, after saveImage has returned true, and onFailure sends
                            // nothing.
                            mPhotoEditor.saveAsFile(getActivity(), file1.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                                @Override
                                public void onSuccess(@NonNull String imgPath) {
                                    CommonMethods.printLog("e", TAG, "save image Before" + imageUrl);
                                    if (getActivity() instanceof PostStoriesActivity) {
                                        ((PostStoriesActivity) getActivity()).updateList(currentPosition, imgPath, mSec, videoSize, videoHt, videoWd, 0);
                                        CommonMethods.printLog("e", TAG, "save image after" + imgPath);
                                        ((PostStoriesActivity) getActivity()).checkData(currentPosition);
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Exception exception) {
                                }
                            });
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        // With nothing drawn, the current image path is sent as is, with the same
                        // zero original size.
                        if (getActivity() instanceof PostStoriesActivity) {
                            ((PostStoriesActivity) getActivity()).updateList(currentPosition, imageUrl, mSec, videoSize, videoHt, videoWd, 0);
                            ((PostStoriesActivity) getActivity()).checkData(currentPosition);
                        }
                    }
                } else {
                    if (getActivity() instanceof PostStoriesActivity) {
                        ((PostStoriesActivity) getActivity()).updateList(currentPosition, imageUrl, mSec, videoSize, videoHt, videoWd, 0);
                        ((PostStoriesActivity) getActivity()).checkData(currentPosition);
                    }
                }
            }
            return true;

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return false;
    }

    /**
     * Frees the player when the view goes away; onDestroy checks the same field again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoPlayer != null)
            videoPlayer.release();
    }

    /**
     * Clears keep-screen-on, releases the player, stops both progress loops and drops their
     * handler and view, and closes the progress dialog if it is showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (videoPlayer != null)
            videoPlayer.release();
        if (seekHandler != null) {
            stopProgress();
            seekHandler = null;
        }
        if (timelineView != null) {
            stopProgress1();
            timelineView.removeCallbacks(updateProgressRunnable);
            timelineView = null;
        }

        if (progressView != null && progressView.isShowing())
            progressView.dismiss();
    }

    /**
     * Pausing also stops the timeline loop, so nothing runs while the fragment is off screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseExoplayer();
    }

    /**
     * Pauses and stops the timeline loop; a null player (image pages) makes this a no-op.
     */
    public void pauseExoplayer() {
        Log.d("ExoPlayerHelper ", "pause Exoplayer");
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(false);
            stopProgress1();
        }
    }

    /**
     * Starts playback and the timeline loop; a null player makes this a no-op.
     */
    public void playExoplayer() {
        Log.d("ExoPlayerHelper ", "pause Exoplayer");
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(true);
            startProgress1();
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Shows or hides the close icon and click handler on the current-tool label, then animates
     * layout changes with a 350 ms ChangeBounds transition.
     */
    public void showFilter(boolean isVisible) {
        mIsFilterVisible = isVisible;
        // Cloning takes the current constraints; applying them after beginDelayedTransition lets
        // the transition animate any bound changes.
        mConstraintSet.clone(mRootView);

        if (isVisible) {
            mTxtCurrentTool.setOnClickListener(this);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.close_google_fit);
            mTxtCurrentTool.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        } else {
            mTxtCurrentTool.setOnClickListener(null);
            mTxtCurrentTool.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(350);
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(mRootView, changeBounds);

        mConstraintSet.applyTo(mRootView);
    }

    /**
     * Minimum clip length in milliseconds, used to set the smallest handle spacing on the
     * timeline.
     */
    public final int VIDEO_MIN_DURATION_MS = 5000;
    /**
     * At construction mMaxDuration is 30, so this starts at 30000; onCreate sets it from the final
     * limit.
     */
    public int VIDEO_MAX_DURATION_MS = mMaxDuration * 1000;


    /**
     * Sets the initial right handle and the handle spacing limits as fractions of the video, then
     * keeps the range fields and labels in step with handle drags.
     */
    public final void initVideoTimelineView() {

        float lastProgressValue = 1f;

        // Example: a 120,000 ms video with a 30 s limit starts the right handle at 30000 / 120000
        // = 0.25 and sets lastMaxValue to 30.
        if (videoDuration >= mMaxDuration * 1000) {
            lastProgressValue = (float) mMaxDuration * 1000f / videoDuration;
            lastMaxValue = mMaxDuration;
        }

        // Limits apply only when the video is at least 1 s longer than the limit; a 120 s video
        // gets a minimum spacing of 5000 / 120000 ≈ 0.042.
        if (videoDuration >= VIDEO_MIN_DURATION_MS + 1000) {
            timelineView.setMinProgressDiff((float) VIDEO_MIN_DURATION_MS / videoDuration);
        }
        if (videoDuration >= VIDEO_MAX_DURATION_MS + 1000) {
            timelineView.setMaxProgressDiff((float) VIDEO_MAX_DURATION_MS / videoDuration);
        }
        // Dragging either handle pauses playback, recomputes both bounds in seconds from the
        // handle fractions, refreshes the labels and seeks to the new start.
        timelineView.setDelegate(new CustomVideoTimelinePlayView.VideoTimelineViewDelegate() {
            @Override
            public void onLeftProgressChanged(float progress) {

                if (playerView.getPlayer().isPlaying()) {
                    playerView.getPlayer().pause();
                }

                // Fraction to seconds, truncated by the long cast: 0.25 of 120,000 ms gives 30.
                lastMinValue = (long) (videoDuration * progress / 1000);

                lastMaxValue = (long) (videoDuration * timelineView.getRightProgress() / 1000);

                timelineView.setProgress(lastMinValue);
                updateVideoInfo();
                seekTo((int) (lastMinValue));
            }

            @Override
            public void onRightProgressChanged(float progress) {
                if (playerView.getPlayer().isPlaying()) {
                    playerView.getPlayer().pause();
                }

                lastMinValue = (long) (videoDuration * timelineView.getLeftProgress() / 1000);
                lastMaxValue = (long) (videoDuration * progress / 1000);

                timelineView.setProgress(lastMinValue);
                updateVideoInfo();
                seekTo((int) (lastMinValue));
            }

            @Override
            public void didStartDragging() {
            }

            @Override
            public void didStopDragging() {
            }
        });
        // The starting right-handle fraction goes to the timeline together with the video.
        timelineView.setVideoPath(uri, lastProgressValue);
        updateVideoInfo();
    }

    /**
     * Turns the playback position into a marker position between the two handles: 0 at the left
     * handle and 1 at the right, clamped to that span.
     */
    public final void updatePlayProgress() {
        float progress = 0f;
        if (playerView != null) {
            progress = (float) playerView.getPlayer().getCurrentPosition() / playerView.getPlayer().getDuration();
            if (timelineView.getVisibility() == View.VISIBLE) {
                progress -= timelineView.getLeftProgress();
                if (progress < 0) {
                    progress = 0;
                }
                // Example: 45 s of 120 s is 0.375; with handles at 0.25 and 0.5 this gives (0.375
                // - 0.25) / 0.25 = 0.5.
                progress = progress / (timelineView.getRightProgress() - timelineView.getLeftProgress());
                if (progress > 1) {
                    progress = 1;
                }
            }
        }
        timelineView.setProgress(progress);
    }

    /**
     * Trim bounds in milliseconds, rounded up: left 0.25 of 120,000 ms gives 30000, shown as
     * "0:30".
     */
    public final void updateVideoInfo() {
        trimStartTime = (long) Math.ceil(timelineView.getLeftProgress() * videoDuration);
        trimEndTime = (long) Math.ceil(timelineView.getRightProgress() * videoDuration);

        txt_start_trim_duration.setText(getMinuteSeconds(trimStartTime));
        txt_end_trim_duration.setText(getMinuteSeconds(trimEndTime));
    }

    /**
     * Formats milliseconds as minutes and zero-padded seconds using integer division, so 125,400
     * ms gives "2:05".
     */
    public String getMinuteSeconds(long milleseconds) {
        return String.format(Locale.US, "%d:%02d", (int) (milleseconds / 1000) / 60, (int) Math.ceil(milleseconds / 1000) - (int) (milleseconds / 1000) / 60 * 60);
    }

    /**
     * Trims the video between trimStartTime and trimEndTime on a BackgroundTask;
     * mOnVideoTrimListener.getResult then handles the result, including compression.
     */
    public void onTrimOld() {
        dstFile = getActivity().getFilesDir() + "/" + getString(R.string.app_name) + new Date().getTime() + ".mp4";
        File sourceFile = new File(imageUrl);
        Log.d("dstFile", sourceFile.length() + "");
        // Whole megabytes, used only in the log line inside the task.
        long imageSizeInMB = sourceFile.length() / 1048576;
        if (mOnVideoTrimListener != null) mOnVideoTrimListener.onTrimStarted();
        BackgroundTask
                .execute(new BackgroundTask.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            Log.d("executeAAAA", "execute: Aaaa" + imageSizeInMB + " " + dstFile + " " + (int) trimStartTime + " " + (int) trimEndTime + " " + mOnVideoTrimListener);
                            // The millisecond bounds are cast to int and passed with the source
                            // file, the timestamped destination in app files and the listener.
                            Utility_2.startTrim(getActivity(), sourceFile, dstFile, (int) trimStartTime, (int) trimEndTime, mOnVideoTrimListener);

                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                            mOnVideoTrimListener.getResult(null);
                        }
                    }
                });
    }
}
