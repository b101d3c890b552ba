/*
 * Shows one story item for editing before it is posted, picking a layout by whether imagePath
 * contains ".mp4". Videos get a trimmer with a thumbnail timeline, a two-thumb range bar and a
 * play button. Anything else gets a photo editor with tool and filter strips. The video controls
 * share startTime and endTime, in whole seconds: setSeekBarPosition and onThumbMoved set them, and
 * playback, the watcher thread and the trim read them. saveMedia trims or saves, then hands the
 * result path to PostStoriesActivity through updateList followed by checkData. onCreate must read
 * the arguments first, because onCreateView branches on imagePath.
 */
package com.galridex.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.ahmedbadereldin.videotrimmer.customVideoViews.BackgroundTask;
import com.ahmedbadereldin.videotrimmer.customVideoViews.CustomRangeSeekBar;
import com.ahmedbadereldin.videotrimmer.customVideoViews.OnRangeSeekBarChangeListener;
import com.ahmedbadereldin.videotrimmer.customVideoViews.TileView;
import com.branoza.GalriDex.R;
import com.galridex.cropping.CropActivity;
import com.galridex.imageedit.PhotoEditorView;
import com.galridex.stories.EmojiBSFragment;
import com.galridex.stories.PropertiesBSFragment;
import com.galridex.stories.StickerBSFragment;
import com.galridex.stories.TextEditorDialogFragment;

import com.ahmedbadereldin.videotrimmer.Utility_2;
import com.ahmedbadereldin.videotrimmer.customVideoViews.OnVideoTrimListener;
import com.galridex.stories.FilterListener;
import com.galridex.stories.ToolType;
import com.galridex.stories.adapter.EditingToolsAdapter;
import com.galridex.stories.adapter.FilterViewAdapter;
import com.galridex.imageedit.OnPhotoEditorListener;
import com.galridex.imageedit.ViewType;
import com.galridex.imageedit.PhotoEditor;
import com.galridex.imageedit.PhotoFilter;
import com.galridex.imageedit.SaveSettings;
import com.galridex.imageedit.TextStyleBuilder;
import com.galridex.constants.AppUtils;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the listener for the editor, the tool and filter lists, the properties, emoji and
 * sticker sheets, and its own click events, so those callbacks all land here and work on the
 * shared fields below.
 */
public class EditImageFragmemt extends Fragment implements OnPhotoEditorListener, View.OnClickListener,
        PropertiesBSFragment.PropertiesListener, EmojiBSFragment.EmojiListener, StickerBSFragment.StickerListener,
        EditingToolsAdapter.OnItemSelected, FilterListener {
    public final String TAG = "EditImageFragmemt";
    public PhotoEditor imageEditor;
    public PhotoEditorView photoEditorView;
    public TextView txtCurrentTool;
    public RecyclerView rvTools;
    public RecyclerView rvFilters;
    /**
     * Tool taps come back through onToolSelected because this fragment is passed as the adapter's
     * listener.
     */
    public final EditingToolsAdapter toolsAdapter = new EditingToolsAdapter(this, false);
    /**
     * Reused by showFilter, which clones the current layout into it on every call before changing
     * any constraints.
     */
    public final ConstraintSet constraintSet = new ConstraintSet();
    public PropertiesBSFragment propertiesFragment;
    public EmojiBSFragment emojiFragment;
    public StickerBSFragment stickerFragment;
    /**
     * onClick closes the filter strip only while this flag is true, so it has to follow each call
     * to showFilter.
     */
    public boolean isFilterVisible;
    public Activity activity;
    /**
     * Every value is in whole seconds. videoDuration is the player's milliseconds divided by 1000
     * and truncated, so a 45,800 ms clip counts as 45.
     */
    public int videoDuration = 0, selectedDuration = 0, startTime = 0, endTime = 0;
    public final int maxDuration = 30;
    /**
     * srcVideoPath is the video being edited. dstVideoPath is where the trimmed copy is written:
     * the app's files directory, then the app-name string, then the current time in milliseconds,
     * so each fragment instance gets its own name.
     */
    public String srcVideoPath, dstVideoPath;
    public ConstraintLayout rootLayout;
    public String imagePath;


    /**
     * Index of this item in the host activity's list, passed back with every updateList, checkData
     * and updateListCrop call.
     */
    public int position;
    /**
     * originalImagePath keeps the path from the arguments even after a crop replaces imagePath, so
     * cropping again always starts from the first image.
     */
    public String mediaSource, originalImagePath;
    public boolean isEdited;

    public TextView txtVideoCancel;
    public TextView txtVideoUpload;
    public TextView txtVideoTrimSeconds;
    public RelativeLayout llVideoView;
    public TileView timeLineView;
    public CustomRangeSeekBar timeLineBar;
    public VideoView videoView;
    public ImageView imgPlay;
    public TextView txtVideoLength;


    /**
     * The keys "imageUrl", "position" and "mSource" must match the ones onCreate reads back, or
     * the fields stay null or zero.
     */
    public static Fragment newInstance(String param1, int param2, String type) {
        Fragment fragment = new EditImageFragmemt();
        Bundle args = new Bundle();
        args.putString("imageUrl", param1);
        args.putInt("position", param2);
        args.putString("mSource", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the trimmed file's URI once Utility_2.startTrim finishes. Its path replaces
     * imagePath and is reported for this position.
     */
    public OnVideoTrimListener trimListener = new OnVideoTrimListener() {
        @Override
        public void getResult(Uri uri) {
            imagePath = uri.getPath();
            AppUtils.log("e", TAG, "save image Before" + imagePath);
            // updateList runs before checkData, so the activity has the new path before it
            // treats this position as finished.
            if (getActivity() instanceof PostStoriesActivity) {
                ((PostStoriesActivity) getActivity()).updateList(position, imagePath, 0, 0, 0, 0, 0);
            }
            AppUtils.log("e", TAG, "save image after" + imagePath);
            // checkData is reached through a cast with no instanceof test, so this callback
            // expects the host to be PostStoriesActivity.
            PostStoriesActivity postStoriesActivity = ((PostStoriesActivity) getActivity());
            postStoriesActivity.checkData(position);
        }

        @Override
        public void onTrimStarted() {
        }
    };
    /**
     * Set by the watcher itself when it reaches endTime. startPlaybackWatcher resets it to false
     * each time it starts a thread.
     */
    public boolean stopWatcher = false;

    /**
     * Each press of play starts a new polling thread. It runs until the activity finishes or is
     * destroyed, the fragment detaches, or stopWatcher is set. While the video plays it checks the
     * position about once per second. With endTime 30, playback pauses on the first check at or
     * past 30,000 ms, which can be up to about a second late.
     */
    public final void startPlaybackWatcher() {
        stopWatcher = false;
        // pauses playback once the end of the selected range is reached
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (getActivity() != null && !getActivity().isFinishing() && !isDetached() && !getActivity().isDestroyed() && !stopWatcher) {
                    try {
                        if (videoView != null && videoView.isPlaying()) {
                            if (videoView.getCurrentPosition() >= endTime * 1000) {
                                videoView.pause();
                                stopWatcher = true;
                                // Rewinds to the start of the range, so the next press of play
                                // replays only the selected part.
                                videoView.seekTo(startTime * 1000);
                                imgPlay.setBackgroundResource(R.drawable.ic_white_play);
                            }
                            // toString here belongs to the anonymous Runnable, not to the
                            // fragment.
                            AppUtils.log("d","Thread",toString());
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imagePath and originalImagePath both come from "imageUrl". Only imagePath changes later,
        // after a crop or a trim.
        if (getArguments() != null) {
            imagePath = getArguments().getString("imageUrl");
            originalImagePath = getArguments().getString("imageUrl");
            position = getArguments().getInt("position");
            mediaSource = getArguments().getString("mSource");
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The ".mp4" substring test is the only thing that tells video from image. getTrimDuration
        // and saveMedia repeat it, so all three agree only while imagePath keeps that substring.
        if (imagePath.contains(".mp4")) {
            final View rootView = inflater.inflate(R.layout.video_trim_333, container, false);
            txtVideoCancel = rootView.findViewById(R.id.txtVideoCancel);
            txtVideoUpload = rootView.findViewById(R.id.txtVideoUpload);
            txtVideoTrimSeconds = rootView.findViewById(R.id.txtVideoTrimSeconds);
            llVideoView = rootView.findViewById(R.id.llVideoView);
            timeLineView = rootView.findViewById(R.id.timeLineView);
            timeLineBar = rootView.findViewById(R.id.timeLineBar);
            videoView = rootView.findViewById(R.id.videoView);
            imgPlay = rootView.findViewById(R.id.imgPlay);
            txtVideoLength = rootView.findViewById(R.id.txtVideoLength);

            srcVideoPath = imagePath;

            // The file name is the app-name string resource followed by the epoch milliseconds and
            // ".mp4".
            dstVideoPath = getActivity().getFilesDir() + "/" + getString(com.razorpay.R.string.app_name) + new Date().getTime() + ".mp4";


            // Posting defers loading until the timeline view has gone through the message queue,
            // after this method has returned the inflated layout.
            timeLineView.post(() -> loadVideo());

            txtVideoCancel.setOnClickListener(this);
            txtVideoUpload.setOnClickListener(this);

            // The first preparation sets videoDuration and the default range. Once onStop has set
            // isStopped, a later preparation only seeks back to startTime, so the range the user
            // chose is kept.
            videoView.setOnPreparedListener(mediaPlayer -> {
                // setSeekBarPosition
                if (!isStopped) {
                    AppUtils.log("e", "DebugTag", "setSeekBarPosition : ");
                    videoDuration = videoView.getDuration() / 1000;
                    setSeekBarPosition();
                } else {
                    videoView.seekTo(startTime * 1000);
                }
            });

            // At the natural end of the clip, playback rewinds to the range start and the icon
            // goes back to play.
            videoView.setOnCompletionListener(mediaPlayer -> {
                videoView.seekTo(startTime * 1000);
                videoView.pause();
                imgPlay.setBackgroundResource(R.drawable.ic_white_play);
            });

            timeLineBar.addOnRangeSeekBarListener(new OnRangeSeekBarChangeListener() {
                @Override
                public void onCreate(CustomRangeSeekBar customRangeSeekBar, int currentSeekThumb, float value) {
                }

                @Override
                public void onSeekStart(CustomRangeSeekBar customRangeSeekBar, int currentSeekThumb, float value) {
                    handleSeekStart();
                }

                @Override
                public void onSeek(CustomRangeSeekBar customRangeSeekBar, int currentSeekThumb, float value) {
                    onThumbMoved(currentSeekThumb, value);
                }

                // Releasing a thumb always stops playback and rewinds to startTime, so the preview
                // starts at the new range.
                @Override
                public void onSeekStop(CustomRangeSeekBar customRangeSeekBar, int currentSeekThumb, float value) {
                    if (videoView != null) {
                        videoView.seekTo(startTime * 1000);
                        videoView.pause();
                        imgPlay.setBackgroundResource(R.drawable.ic_white_play);
                    }
                }
            });

            // Only the video branch wires the play button. imgPlay stays null in image mode.
            setupPlayButton();
            return rootView;
        } else {
            // activity must be set before initViews and loadImage, because loadImage uses it to
            // build the filter list's layout manager.
            final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.activity_edit_image, container, false);
            activity = getActivity();
            initViews(rootView);
            propertiesFragment = new PropertiesBSFragment();
            emojiFragment = new EmojiBSFragment();
            stickerFragment = new StickerBSFragment();
            stickerFragment.setStickerListener(this);
            emojiFragment.setEmojiListener(this);
            propertiesFragment.setPropertiesChangeListener(this);

            rvTools.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rvTools.setAdapter(toolsAdapter);
            // Loads imagePath into the editor's image view before the PhotoEditor is built around
            // photoEditorView.
            loadImage(photoEditorView.getSource());

            PhotoEditor.Builder photoEditorBuilder = new PhotoEditor.Builder(activity, photoEditorView);
            photoEditorBuilder.setTextScalable(true);
            imageEditor = photoEditorBuilder.build();
            imageEditor.setOnPhotoEditorListener(this);
            return rootView;
        }
    }

    /**
     * value is a thumb position from 0 to 100 percent of videoDuration. Thumb 0 moves the start
     * and thumb 1 moves the end. With videoDuration 45 and value 33.3, the float product 1498.5
     * divided by 100 is 14.985, and the cast truncates it to 14 seconds.
     */
    public final void onThumbMoved(int currentSeekThumb, float value) {

        // handle thumb progress change
        switch (currentSeekThumb) {
            case 0:
                startTime = (int) (videoDuration * value / 100L);
                videoView.seekTo(startTime * 1000);
                break;
            case 1:
                endTime = (int) (videoDuration * value / 100L);
                break;
        }

        selectedDuration = endTime - startTime;
        videoView.seekTo(startTime * 1000);
        // The "0" prefix does not change the parsed number. It splits only into whole minutes and
        // leftover seconds, so endTime 75 becomes 1 minute and 15 seconds.
        String sU = startTime + "";
        if (startTime < 10) {
            sU = "0" + startTime;
        }
        int minu = Integer.parseInt(sU) / 60;
        int secs = Integer.parseInt(sU) % 60;
        String sV = endTime + "";
        if (endTime < 10) {
            sV = "0" + endTime;
        }
        int minv = Integer.parseInt(sV) / 60;
        int secv = Integer.parseInt(sV) % 60;
        // The two values compared are the seconds within their own minute, not total seconds. With
        // start 5 and end 40 the gap is 35, so the shown start becomes 6 and trimmedDuration
        // becomes 34. With start 50 and end 70 the seconds are 50 and 10, so nothing changes.
        if (secv - secs > 30) {
            secs++;
        }
        // getTrimDuration returns this value for videos.
        trimmedDuration = (minv * 60 + secv) - (minu * 60 + secs);
        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", minu, secs, minv, secv));
    }

    public final void handleSeekStart() {
        // nothing to do when a thumb starts moving
    }

    public final void setTimelineVideo(Uri mVideoUrl) {
        timeLineView.setVideo(mVideoUrl);
    }


    /**
     * Sets the default range once the player is ready. A clip of 30 seconds or more gets 0 to 30,
     * and the thumbs are placed by integer percent: for videoDuration 60, thumb 1 goes to
     * 31*100/60 = 51. A shorter clip selects its whole length and leaves the thumbs untouched. The
     * label and trimmedDuration are then built the same way as in onThumbMoved, giving 30 for the
     * 0 to 30 range.
     */
    public final void setSeekBarPosition() {
        //setup and configure range seek bar
        if (videoDuration >= 30) {
            startTime = 0;
            endTime = 30;
            timeLineBar.setThumbValue(0, (startTime * 100) / videoDuration);
            timeLineBar.setThumbValue(1, ((endTime + 1) * 100) / videoDuration);
        } else {
            startTime = 0;
            endTime = videoDuration;
        }

        // selectedDuration is set to the full length in both branches, even when the range is
        // capped at 30 seconds.
        selectedDuration = videoDuration;
        timeLineBar.initMaxWidth();

        videoView.seekTo(startTime * 1000);

        String sU = startTime + "";
        if (startTime < 10) {
            sU = "0" + startTime;
        }
        int minu = Integer.parseInt(sU) / 60;
        int secs = Integer.parseInt(sU) % 60;
        String sV = endTime + "";
        if (endTime < 10) {
            sV = "0" + endTime;
        }
        int minv = Integer.parseInt(sV) / 60;
        int secv = Integer.parseInt(sV) % 60;
        if (secv - secs > 30) {
            secs++;
        }
        trimmedDuration = (minv * 60 + secv) - (minu * 60 + secs);

        txtVideoTrimSeconds.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", minu, secs, minv, secv));
    }

    /**
     * Toggles playback and the icon. Starting playback also starts startPlaybackWatcher, so
     * playback stops at endTime instead of running to the end of the file.
     */
    public final void setupPlayButton() {
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    if (videoView != null) {
                        videoView.pause();
                        imgPlay.setBackgroundResource(R.drawable.ic_white_play);
                    }
                } else {
                    if (videoView != null) {
                        videoView.start();
                        imgPlay.setBackgroundResource(R.drawable.ic_white_pause);
                        startPlaybackWatcher();
                    }
                }
            }
        });

    }

    public int trimmedDuration;

    /**
     * For a video, returns the seconds last computed by onThumbMoved or setSeekBarPosition, which
     * is 0 until the player has prepared. Every image reports a fixed 5.
     */
    public int getTrimDuration() {
        if (imagePath.contains(".mp4")) {
            return trimmedDuration;
        } else {
            return 5;
        }
    }

    /**
     * The thumbnail strip and the player are both loaded from the same URI built from
     * srcVideoPath.
     */
    private void loadVideo() {
        setTimelineVideo(Uri.parse(srcVideoPath));
        videoView.setVideoURI(Uri.parse(srcVideoPath));
    }


    /**
     * Produces the final media for this position, which the host later receives through updateList
     * and then checkData. A video is trimmed in the background and reported through trimListener.
     * An edited image is written to a file and that file is reported. An image with no edits, or
     * with no storage permission or a failed save, reports the unedited imagePath.
     */
    public void saveMedia() {
        AppUtils.log("e", TAG, "save image Called");
        if (imagePath.contains(".mp4")) {
            new MediaMetadataRetriever().setDataSource(getActivity(), Uri.parse(srcVideoPath));
            File videoFile = new File(srcVideoPath);
            if (trimListener != null)
                trimListener.onTrimStarted();

            // The range goes to the trimmer in milliseconds, so 0 to 30 seconds becomes 0 to
            // 30000. Any error is handed to the default uncaught-exception handler instead of
            // being logged. requireNonNull throws if no handler is installed.
            BackgroundTask.execute(new BackgroundTask.Task("", 0, "") {
                @Override
                public void execute() {
                    try {
                        Utility_2.startTrim(getActivity(), videoFile, dstVideoPath, startTime * 1000, endTime * 1000, trimListener);
                    } catch (Throwable error) {
                        Thread.UncaughtExceptionHandler handler = Objects
                                .requireNonNull(Thread.getDefaultUncaughtExceptionHandler());
                        handler.uncaughtException(Thread.currentThread(), error);
                    }
                }
            });
        } else {
            // Saving only happens when the editor exists and reports a non-empty cache. Otherwise
            // the original path is reported unchanged.
            if (imageEditor != null && !imageEditor.isCacheEmpty()) {
                @SuppressLint("SdCardPath")
                String root = AppUtils.getStoragePath(activity) + "/SampleApp/sharableImage" + position + ".jpg";
                File dest = new File(root);
                dest.getParentFile().mkdirs();
                try {
                    // createNewFile returns false when the file already exists. The result is only
                    // logged, and saving goes ahead either way.
                    boolean status = dest.createNewFile();
                    AppUtils.log("e", TAG, "file " + status);
                    SaveSettings saveSettings = new SaveSettings.Builder()
                            .setClearViewsEnabled(true)
                            .setTransparencyEnabled(true)
                            .build();

                    // Without the write permission the unedited imagePath is reported for this
                    // position instead.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        reportUnedited();
                        return;
                    }
                    // The save completes asynchronously. Only onSuccess reports the new savedPath.
                    // A failure falls back to the unedited path.
                    imageEditor.saveAsFile(getActivity(), dest.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            AppUtils.logException(exception);
                            reportUnedited();
                        }

                        @Override
                        public void onSuccess(@NonNull String savedPath) {
                            AppUtils.log("e", TAG, "save image Before" + imagePath);
                            if (getActivity() instanceof PostStoriesActivity) {
                                ((PostStoriesActivity) getActivity()).updateList(position, savedPath, 0, 0, 0, 0, 0);
                            }
                            AppUtils.log("e", TAG, "save image after" + savedPath);
                            ((PostStoriesActivity) getActivity()).checkData(position);
                        }
                    });
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            } else {
                if (getActivity() instanceof PostStoriesActivity) {
                    ((PostStoriesActivity) getActivity()).updateList(position, imagePath, 0, 0, 0, 0, 0);
                    ((PostStoriesActivity) getActivity()).checkData(position);
                }
            }
        }

    }

    /**
     * Reports the current imagePath for this position. That may be a cropped path rather than the
     * original. It does nothing when the host is not PostStoriesActivity.
     */
    private void reportUnedited() {
        if (getActivity() instanceof PostStoriesActivity) {
            ((PostStoriesActivity) getActivity()).updateList(position, imagePath, 0, 0, 0, 0, 0);
            ((PostStoriesActivity) getActivity()).checkData(position);
        }
    }

    /**
     * The tool label starts hidden. Later setText calls change its text but not its visibility.
     */
    public final void initViews(ViewGroup container) {
        photoEditorView = container.findViewById(R.id.photoEditorView);
        txtCurrentTool = container.findViewById(R.id.txtCurrentTool);
        rvTools = container.findViewById(R.id.rvConstraintTools);
        rvFilters = container.findViewById(R.id.rvFilterView);
        rootLayout = container.findViewById(R.id.rootView);
        txtCurrentTool.setVisibility(View.GONE);
    }

    /**
     * Sets only the color. Other text styling stays at the builder's defaults.
     */
    private void addText(String text, int colorCode) {
        TextStyleBuilder styleBuilder = new TextStyleBuilder();
        styleBuilder.setTextColor(colorCode);
        imageEditor.addText(text, styleBuilder);
        txtCurrentTool.setText(R.string.label_text);
    }

    /**
     * rootView is the text view already on the image, so the edit replaces its content instead of
     * adding a new view.
     */
    private void updateText(@NonNull View rootView, String text, int colorCode) {
        TextStyleBuilder styleBuilder = new TextStyleBuilder();
        styleBuilder.setTextColor(colorCode);
        imageEditor.editText(rootView, text, styleBuilder);
        txtCurrentTool.setText(R.string.label_text);
    }

    /**
     * Applies the chosen tool. Brush, emoji and sticker open their bottom sheets, text opens a
     * dialog whose result is added as a new view, filter slides in the filter strip, and crop
     * opens CropActivity with request code 1, which onActivityResult matches.
     */
    @Override
    public void onToolSelected(ToolType toolType) {
        switch (toolType) {
            case BRUSH:
                imageEditor.setBrushDrawingMode(true);
                txtCurrentTool.setText(R.string.label_brush);
                propertiesFragment.show(getChildFragmentManager(), propertiesFragment.getTag());
                break;

            case TEXT:
                TextEditorDialogFragment textEditorDialogFragment = TextEditorDialogFragment.showDialog(getChildFragmentManager(), activity);
                textEditorDialogFragment.setOnTextEditorListener((inputText, colorCode) -> {
                    addText(inputText, colorCode);
                });
                break;

            case ERASER:
                imageEditor.brushEraser();
                txtCurrentTool.setText(R.string.label_eraser_mode);
                break;

            case FILTER:
                txtCurrentTool.setText(R.string.label_filter);
                showFilter(true);
                break;

            case EMOJI:
                emojiFragment.show(getChildFragmentManager(), emojiFragment.getTag());
                break;

            case STICKER:
                stickerFragment.show(getChildFragmentManager(), stickerFragment.getTag());
                break;
            case UNDO:
                imageEditor.undo();
                break;

            case REDO:
                imageEditor.redo();
                break;
            case CROP:
                // Crop always starts from originalImagePath, so cropping twice works from the
                // uncropped source.
                if (!TextUtils.isEmpty(originalImagePath)) {
                    Uri uri = Uri.fromFile(new File((originalImagePath)));
                    Intent intent = new Intent(activity, CropActivity.class);
                    intent.putExtra("imageUri", uri.toString());
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void onBrushSizeChanged(int brushSize) {
        imageEditor.setBrushSize(brushSize);
        txtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onColorChanged(int colorCode) {
        imageEditor.setBrushColor(colorCode);
        txtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onOpacityChanged(int opacity) {
        imageEditor.setOpacity(opacity);
        txtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int index) {

    }

    @Override
    public void onAddViewListener(ViewType viewType, int index) {

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    /**
     * The host is told the item was edited before the emoji is added. The cast assumes the host is
     * PostStoriesActivity.
     */
    @Override
    public void onEmojiClick(String emojiUnicode) {
        isEdited = true;
        ((PostStoriesActivity) getActivity()).checkEditable(isEdited);
        imageEditor.addEmoji(emojiUnicode);
        txtCurrentTool.setText(R.string.label_emoji);
    }

    @Override
    public void onStickerClick(Bitmap sticker) {
        isEdited = true;
        ((PostStoriesActivity) getActivity()).checkEditable(isEdited);
        imageEditor.addImage(sticker);
        txtCurrentTool.setText(R.string.label_sticker);
    }

    /**
     * Handles only a successful crop with request code 1. The "URI" extra becomes the new
     * imagePath, and loadImage reloads both the picture and the filter previews from it. The host
     * then gets that path through updateListCrop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null && data.getExtras() != null) {
                    imagePath = android.net.Uri.parse(data.getExtras().getString("URI")).getPath();
                    loadImage(photoEditorView.getSource());
                    if (getActivity() instanceof PostStoriesActivity) {
                        ((PostStoriesActivity) getActivity()).updateListCrop(position, imagePath);
                    }
                }
            }
        }
    }


    @Override
    public void onFilterSelected(PhotoFilter filter) {
        imageEditor.setFilterEffect(filter);
    }

    /**
     * Opens the text dialog prefilled with the tapped text's content and color, and writes the
     * result back to that same view.
     */
    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        TextEditorDialogFragment textEditorDialogFragment =
                TextEditorDialogFragment.showDialogWithText(getChildFragmentManager(), text, colorCode);
        textEditorDialogFragment.setOnTextEditorListener((inputText, newColorCode) -> updateText(rootView, inputText, newColorCode));
    }


    /**
     * txtVideoCancel and txtVideoUpload also send their clicks here. Only the tool label's id is
     * handled, so their clicks have no effect in this method.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtCurrentTool && isFilterVisible) {
            showFilter(false);
            txtCurrentTool.setText("");
        }
    }

    /**
     * Shows the filter strip by pinning both of its sides to the parent's edges. Hides it by tying
     * its start to the parent's end and clearing its end, which leaves it just past the right
     * edge. The clone must come first so other constraints are kept. beginDelayedTransition must
     * run before applyTo so the 350 ms ChangeBounds animates the move.
     */
    public void showFilter(boolean isShow) {
        isFilterVisible = isShow;
        constraintSet.clone(rootLayout);

        if (isShow) {
            txtCurrentTool.setOnClickListener(this);
            // The close icon is drawn below the label text, and the label's click listener is
            // active only while the strip is shown.
            Drawable img = activity.getResources().getDrawable(R.drawable.close_google_fit);
            txtCurrentTool.setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
            constraintSet.clear(rvFilters.getId(), ConstraintSet.START);
            constraintSet.connect(rvFilters.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(rvFilters.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        } else {
            txtCurrentTool.setOnClickListener(null);
            txtCurrentTool.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            constraintSet.connect(rvFilters.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(rvFilters.getId(), ConstraintSet.END);
        }
        //for exit and enter Animation of RecyclerView
        Transition transition = new ChangeBounds();
        transition.setDuration(350);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(rootLayout, transition);

        constraintSet.applyTo(rootLayout);
    }

    /**
     * Builds a new FilterViewAdapter from the current imagePath each time, so after a crop the
     * filter previews use the cropped image.
     */
    public final void loadImage(ImageView source) {
        source.setImageURI(Uri.parse(imagePath));
        FilterViewAdapter mPhotoFilterAdapter = new FilterViewAdapter(this, imagePath);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvFilters.setLayoutManager(linearLayoutManager);
        rvFilters.setAdapter(mPhotoFilterAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Playback pauses when the fragment is reported as not visible. In image mode videoView is
     * null, so nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (videoView != null) {
                videoView.pause();
                imgPlay.setBackgroundResource(R.drawable.ic_white_play);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the prepared listener to keep the existing range instead of resetting it the next
        // time the player prepares.
        isStopped = true;

    }

    public boolean isStopped;
}
