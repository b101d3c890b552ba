/*
 * Binds each entry of a list of video cards to one card row, filling in its title, counts,
 * thumbnail and streamer avatar, and wiring the row's taps. A tap on the card or the start-workout
 * button either shows a blocker screen or opens the screen named by the card's on-tap values. A
 * tap on the avatar or the streamer name opens a streamer page and sets the static flag
 * GenericGalridexPlayFragment.isstreamerpage, which binding reads back to disable those two views.
 * The overflow menu dispatches to share, bookmark, report, and download or local delete, and most
 * actions also send an analytics event built from the adapter's fixed screen, keyword, prefix and
 * card values. The report dialog's choice is kept in the isSelected and selectedPosition fields,
 * which its callbacks share.
 */
package com.galridex.goqiiplay.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.DownloadNotificationManager;
import com.galridex.goqiiplay.activities.DynamicPopupActivity;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.goqiiplay.models.OfflineVideoDataModel;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.ProfileData;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Each item is a CardData whose payload is a VideoDataModel; the adapter has no view types, so
 * every row uses the same layout.
 */
public class SingleCardVideoAdapter extends RecyclerView.Adapter<SingleCardVideoAdapter.ViewHolder> {
    /**
     * Held as an Activity because it builds popup menus and dialogs and starts activities, and
     * these need a window-bound context rather than the application context.
     */
    public final Activity context;
    /**
     * A raw list: binding casts each element to CardData and its data to VideoDataModel, so any
     * other element type throws ClassCastException when its row is bound.
     */
    public final List galridexPlayupcomming;
    /**
     * These card and analytics values are fixed per adapter and are passed unchanged to every
     * analytics event and to the download option list.
     */
    public final int cardtype;
    public final String keyword;
    public final String screen;
    public final String analyticsPrefix;
    public final String cardTypeId;
    public final int cardPosition;
    /**
     * Rebuilt on every overflow tap, so it only ever refers to the most recently opened menu.
     */
    public PopupMenu popupMenu;
    /**
     * Report-dialog state: isSelected is reset to false each time the dialog is built, while
     * selectedPosition keeps its last value until a new item is chosen.
     */
    public boolean isSelected = false;
    public int selectedPosition = 0;
    public static final String FOLDER_NAME = Environment.DIRECTORY_MOVIES;
    public SingleCardVideoAdapter(Activity context, String screen, List galridexPlayupcomming, int cardtype, String keyword, String analyticsPrefix, String cardTypeId, int cardPosition) {
        this.context = context;
        this.galridexPlayupcomming = galridexPlayupcomming;
        this.cardtype = cardtype;
        this.keyword = keyword;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardTypeId = cardTypeId;
        this.cardPosition = cardPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's params be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lyt_single_video_card, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listeners created below capture this card and the bind-time position, so they only
        // change when the row is bound again.
        CardData card = (CardData) galridexPlayupcomming.get(holder.getAdapterPosition());
        holder.videoTitle.setText(((VideoDataModel) card.getData()).getTitle());
        holder.coachName.setText(((VideoDataModel) card.getData()).getStreamerName());
        holder.viewCount.setText(((VideoDataModel) card.getData()).getView_count_display());
        holder.likeCount.setText(((VideoDataModel) card.getData()).getLike_count_display());
        holder.commentsCount.setText(((VideoDataModel) card.getData()).getComment_count_display());
        holder.txtDuration.setText(((VideoDataModel) card.getData()).getDuration_display());
        // The same drawable serves as the loading placeholder and as the error fallback, so a
        // missing or broken thumbnail URL still fills the slot.
        Glide.with(context).load(((VideoDataModel) card.getData()).getThumbnail()).centerCrop().error(R.drawable.placeholder_video_preview).placeholder(R.drawable.placeholder_video_preview).into(holder.videoBg);
        ImagesUtils.getCircularImage(context.getApplicationContext(), ((VideoDataModel) card.getData()).getStreamerImageUrl(), holder.imgStreamer);
        // The flag is static and shared by every adapter instance; it is set true by the avatar
        // and name taps, and while it is true those views are disabled so a tap on them does not
        // open the streamer page again.
        if (GenericGalridexPlayFragment.isstreamerpage) {
            holder.imgStreamer.setEnabled(false);
            holder.coachName.setEnabled(false);
        } else {
            holder.imgStreamer.setEnabled(true);
            holder.coachName.setEnabled(true);
        }
        // Both branches set every affected view explicitly because holders are recycled, so a row
        // bound earlier for the other video type must not keep its old visibility. Only videoType
        // is null-checked here; the on-tap object and its FAI are assumed present.
        if (card.getData().getOnTap().getFAI().getVideoType() != null && card.getData().getOnTap().getFAI().getVideoType().equalsIgnoreCase("landscapePoseDetection")) {
            holder.imageView12.setVisibility(View.GONE);
            holder.likeCount.setVisibility(View.GONE);
            holder.tvDot2.setVisibility(View.GONE);
            holder.imageView9.setVisibility(View.GONE);
            holder.commentsCount.setVisibility(View.GONE);
            holder.tvDot7.setVisibility(View.GONE);
            holder.iv_startworkout.setVisibility(View.VISIBLE);
        } else {
            holder.imageView12.setVisibility(View.VISIBLE);
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.tvDot2.setVisibility(View.VISIBLE);
            holder.imageView9.setVisibility(View.VISIBLE);
            holder.commentsCount.setVisibility(View.VISIBLE);
            holder.tvDot7.setVisibility(View.VISIBLE);
            holder.iv_startworkout.setVisibility(View.GONE);
        }
        // The flag is a String compared case-insensitively to "Y"; any other value hides the menu
        // button, and a null value throws a NullPointerException.
        if (((VideoDataModel) card.getData()).isMenuOptionEnabled().equalsIgnoreCase("Y")) {
            holder.iv_right.setVisibility(View.VISIBLE);
        } else {
            holder.iv_right.setVisibility(View.GONE);
        }
        // The menu is built on each tap, so the bookmark and download labels reflect the state at
        // the moment of the tap. All items share order 1, so they appear in the order they are
        // added: share, bookmark, report, then the optional download item. Ids: 1001 bookmark,
        // 1002 share, 1003 download or delete, 1004 report.
        holder.iv_right.setOnClickListener(v -> {
            popupMenu = new PopupMenu(context, v);
            popupMenu.getMenu().add(0, 1002, 1, R.string.label_share);
            if (((VideoDataModel) card.getData()).isBookmarked().equalsIgnoreCase("Y")) {
                popupMenu.getMenu().add(0, 1001, 1, R.string.remove_bookmark);
            } else {
                popupMenu.getMenu().add(0, 1001, 1, R.string.add_to_bookmark);
            }
            popupMenu.getMenu().add(0, 1004, 1, R.string.label_report);
            if (((VideoDataModel) card.getData()).getIsdownloadallow()) {
                // The label depends only on whether the offline database holds at least one row
                // for this video id, which is converted to a string for the lookup.
                if (DatabaseHandler.getInstance(context).getOfflineVideoIDCount(((VideoDataModel) card.getData()).getVideoId() + "") > 0) {
                    popupMenu.getMenu().add(0, 1003, 1, R.string.delete_from_download);
                } else {
                    popupMenu.getMenu().add(0, 1003, 1, R.string.download);
                }
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Every branch returns true, so each click counts as handled even for an id
                    // that no case matches.
                    switch (item.getItemId()) {
                        case 1001:
                            addToBookmarkOrRemove((VideoDataModel) card.getData(), position);
                            break;
                        case 1002:
                            shareVideo((VideoDataModel) card.getData());
                            CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, ((VideoDataModel) card.getData()).getProfileId(), keyword, ((VideoDataModel) card.getData()).getTitle(), ((VideoDataModel) card.getData()).getCategory(), ((VideoDataModel) card.getData()).getStreamerName(), cardPosition, cardtype, cardTypeId, ((VideoDataModel) card.getData()).getStatus(), "Share", -1, card.getData().getAnalyticsItems(), null);
                            break;
                        case 1003:
                            // The database is queried again at click time rather than relying on
                            // the label, so the action follows the current stored state.
                            if (DatabaseHandler.getInstance(context).getOfflineVideoIDCount(((VideoDataModel) card.getData()).getVideoId() + "") > 0) {
                                OfflineVideoDataModel video = DatabaseHandler.getInstance(context).getSingleOfflineVideos(0L, ((VideoDataModel) card.getData()).getVideoId());
                                Uri uri = Uri.parse(video.getStreamUrl());
                                File file = new File(uri.getPath());
                                // The notification id is the video id cast to int, which keeps
                                // only its low 32 bits; video id 5 cancels notification 5.
                                if (DownloadNotificationManager.mNotifyManager != null) {
                                    DownloadNotificationManager.mNotifyManager.cancel((int) ((VideoDataModel) card.getData()).getVideoId());
                                }
                                // The stored status is parsed as an integer, so a non-numeric
                                // value throws NumberFormatException. For any status other than 8
                                // the deletion is handed to a receiver in this package via a
                                // broadcast carrying the downloadId; for status 8 the file at the
                                // stream URL's path is deleted directly.
                                if (Integer.parseInt(video.getDownloadStatus()) != 8) {
                                    Intent in = new Intent();
                                    // setPackage limits delivery of the broadcast to receivers in
                                    // this app.
                                    in.setPackage(context.getPackageName());
                                    in.putExtra("downloadId", video.getDownloadId());
                                    in.setAction("DeleteSingleVideo");
                                    context.sendBroadcast(in);
                                } else {
                                    file.delete();
                                }
                                // The row is removed by downloadId on both paths, and the full
                                // rebind that follows lets every row's menu read the updated
                                // state.
                                DatabaseHandler.getInstance(context).deleteSingleOfflineVideos(String.valueOf(video.getDownloadId()));
                                notifyDataSetChanged();
                                CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, ((VideoDataModel) card.getData()).getProfileId(), keyword, ((VideoDataModel) card.getData()).getTitle(), ((VideoDataModel) card.getData()).getCategory(), ((VideoDataModel) card.getData()).getStreamerName(), cardPosition, cardtype, cardTypeId, ((VideoDataModel) card.getData()).getStatus(), "DownloadRemove", -1, card.getData().getAnalyticsItems(), null);
                            } else {
                                // The JSON is filled with string values; a JSONException is only
                                // printed, and the object is passed on in whatever state it
                                // reached.
                                if (CommonMethods.checkIsBlockerAction(context, "12")) {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("profileId", String.valueOf(((VideoDataModel) card.getData()).getProfileId()));
                                        object.put("videoId", String.valueOf(((VideoDataModel) card.getData()).getVideoId()));
                                    } catch (JSONException mE) {
                                        CommonMethods.printStackTrace(mE);
                                    }
                                    AppNavigationModel appNavigationModel = new AppNavigationModel();
                                    appNavigationModel.setStartActivityNeeded(true);
                                    appNavigationModel.setReqCode(0);
                                    appNavigationModel.setPosition(123);
                                    appNavigationModel.setSubPosition(0);
                                    appNavigationModel.setUrl("");
                                    appNavigationModel.setAdditionId("");
                                    appNavigationModel.setShareButtonshow(false);
                                    appNavigationModel.setRestartApp(false);
                                    appNavigationModel.setFai(object.toString());
                                    CommonMethods.showUserBlockerScreen(context, true, "10", appNavigationModel);
                                } else {
                                    // With no blocker, choosing a download format is delegated
                                    // along with this adapter's analytics values, so the event for
                                    // that step comes from the delegate.
                                    CommonMethods.createDownlodOptionList(context, String.valueOf(((VideoDataModel) card.getData()).getVideoId()), (VideoDataModel) card.getData(), null, screen, cardtype, keyword, analyticsPrefix, cardTypeId, cardPosition);
                                }
                            }
                            break;
                        case 1004:
                            VideoDataModel mVideoDataModel = (VideoDataModel) card.getData();
                            // The profile id is passed as the streamer id, and the dialog later
                            // sends it as the reported user.
                            showPrivacyDialog(context, String.valueOf(mVideoDataModel.getProfileId()), String.valueOf(mVideoDataModel.getVideoId()));

                    }
                    return true;
                }
            });
            popupMenu.show();
        });
        // Network availability is checked first, then blocker action "11". Only when both allow it
        // is the card opened. FSN and FSSN are parsed with Integer.parseInt, so a null or
        // non-numeric value throws. The data is serialised before setVideoViewed(true), so the
        // JSON passed on carries the earlier viewed flag. The analytics event is sent even when
        // offline or blocked.
        holder.iv_startworkout.setOnClickListener(v -> {
            if (card.getData() != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    if (CommonMethods.checkIsBlockerAction(context, "11")) {
                        AppNavigationModel appNavigationModel = new AppNavigationModel();
                        appNavigationModel.setStartActivityNeeded(true);
                        appNavigationModel.setReqCode(0);
                        appNavigationModel.setPosition(123);
                        appNavigationModel.setSubPosition(0);
                        appNavigationModel.setUrl("");
                        appNavigationModel.setAdditionId("");
                        appNavigationModel.setShareButtonshow(false);
                        appNavigationModel.setRestartApp(false);
                        appNavigationModel.setFai("");
                        CommonMethods.showUserBlockerScreen(context, false, "11", appNavigationModel);
                    } else {
                        final Gson gson = new Gson();
                        String dataItem = gson.toJson(card.getData());
                        String fsn = card.getData().getOnTap().getFSN();
                        String fssn = card.getData().getOnTap().getFSSN();
                        ((VideoDataModel) card.getData()).setVideoViewed(true);
                        AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt(fsn), Integer.parseInt(fssn), "",
                                dataItem, false, dataItem);
                    }
                } else {
                    CommonMethods.shortToast(context, "No Internet Connection");
                }
                CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, ((VideoDataModel) card.getData()).getProfileId(), keyword, ((VideoDataModel) card.getData()).getTitle(), ((VideoDataModel) card.getData()).getCategory(), ((VideoDataModel) card.getData()).getStreamerName(), cardPosition, cardtype, cardTypeId, ((VideoDataModel) card.getData()).getStatus(), "PlayVideo", -1, card.getData().getAnalyticsItems(), null);
            }
        });
        holder.imgStreamer.setOnClickListener(v -> {
            if (card.getData() != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    // The FAI is built from fixed values plus the profile id, and the flag is set
                    // before navigating, so the rows bound on the streamer page disable their own
                    // avatar and name taps.
                    FAI fai = new FAI("0", "", "13", String.valueOf(((VideoDataModel) card.getData()).getProfileId()), "");
                    GenericGalridexPlayFragment.isstreamerpage = true;
                    AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt("139"), Integer.parseInt("0"), "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                } else {
                    CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
                }
                CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, ((VideoDataModel) card.getData()).getProfileId(), keyword, ((VideoDataModel) card.getData()).getTitle(), ((VideoDataModel) card.getData()).getCategory(), ((VideoDataModel) card.getData()).getStreamerName(), cardPosition, cardtype, cardTypeId, ((VideoDataModel) card.getData()).getStatus(), "ProfileTap", -1, card.getData().getAnalyticsItems(), null);
            }
        });
        // Does the same thing as the avatar tap, so both entry points open the same streamer page
        // and log the same event.
        holder.coachName.setOnClickListener(v -> {
            if (card.getData() != null) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    FAI fai = new FAI("0", "", "13", String.valueOf(((VideoDataModel) card.getData()).getProfileId()), "");
                    GenericGalridexPlayFragment.isstreamerpage = true;
                    AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt("139"), Integer.parseInt("0"), "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                } else {
                    CommonMethods.shortToast(context, context.getString(R.string.no_Internet_connection));
                }
                CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, ((VideoDataModel) card.getData()).getProfileId(), keyword, ((VideoDataModel) card.getData()).getTitle(), ((VideoDataModel) card.getData()).getCategory(), ((VideoDataModel) card.getData()).getStreamerName(), cardPosition, cardtype, cardTypeId, ((VideoDataModel) card.getData()).getStatus(), "ProfileTap", -1, card.getData().getAnalyticsItems(), null);
            }
        });
        // A tap anywhere on the card takes the same path as the start-workout button: check the
        // network, check the blocker, then navigate and log the event.
        holder.myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card.getData() != null) {
                    if (CommonMethods.isNetworkAvailable(context)) {
                        if (CommonMethods.checkIsBlockerAction(context, "11")) {
                            AppNavigationModel appNavigationModel = new AppNavigationModel();
                            appNavigationModel.setStartActivityNeeded(true);
                            appNavigationModel.setReqCode(0);
                            appNavigationModel.setPosition(123);
                            appNavigationModel.setSubPosition(0);
                            appNavigationModel.setUrl("");
                            appNavigationModel.setAdditionId("");
                            appNavigationModel.setShareButtonshow(false);
                            appNavigationModel.setRestartApp(false);
                            appNavigationModel.setFai("");
                            CommonMethods.showUserBlockerScreen(context, false, "11", appNavigationModel);
                        } else {
                            final Gson gson = new Gson();
                            String dataItem = gson.toJson(card.getData());
                            String fsn = card.getData().getOnTap().getFSN();
                            String fssn = card.getData().getOnTap().getFSSN();
                            ((VideoDataModel) card.getData()).setVideoViewed(true);
                            AppNavigation.getAppNavigationScreen(context, true, 0, Integer.parseInt(fsn), Integer.parseInt(fssn), "",
                                    dataItem, false, dataItem);
                        }
                    } else {
                        CommonMethods.shortToast(context, "No Internet Connection");
                    }
                    CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, ((VideoDataModel) card.getData()).getProfileId(), keyword, ((VideoDataModel) card.getData()).getTitle(), ((VideoDataModel) card.getData()).getCategory(), ((VideoDataModel) card.getData()).getStreamerName(), cardPosition, cardtype, cardTypeId, ((VideoDataModel) card.getData()).getStatus(), "PlayVideo", -1, card.getData().getAnalyticsItems(), null);
                }
            }
        });
        // Runs after the video-type branch, so for profiles matched by this ProfileData check the
        // stats stay hidden even for ordinary videos; the start-workout button is left as the
        // earlier branch set it.
        if (ProfileData.isPfizerUser(context)) {
            holder.likeCount.setVisibility(View.GONE);
            holder.commentsCount.setVisibility(View.GONE);
            holder.tvDot2.setVisibility(View.GONE);
            holder.imageView12.setVisibility(View.GONE);
            holder.imageView9.setVisibility(View.GONE);
            holder.tvDot7.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a single-choice report dialog with nothing preselected (-1). The reason strings are
     * read from the same array resource, so the chosen index maps directly to the reason text that
     * is sent.
     */
    public final void showPrivacyDialog(Context mContext, String streamerId, String videoId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Please select a problem");
        String[] arr = mContext.getResources().getStringArray(R.array.report_array);
        isSelected = false;
        // Choosing an item only records it; nothing is sent until the report button is pressed.
        builder.setSingleChoiceItems(R.array.report_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isSelected = true;
                selectedPosition = i;
            }
        });

        builder.setPositiveButton(R.string.label_report, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                // With no reason chosen, the toast is shown and the same builder is shown again as
                // a new dialog, which starts with nothing selected; isSelected stays false until
                // the user picks an item.
                if (isSelected) {
                    di.dismiss();
                    // When online, the video is first removed from the lists through a local
                    // broadcast and then reported to the server; offline, nothing is sent and the
                    // dialog is already dismissed.
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        Intent in = new Intent();
                        in.setPackage(context.getPackageName());
                        in.setAction("broadcast_action_remove_video");
                        in.putExtra("videoId", videoId);
                        context.sendBroadcast(in);
                        sendRepostData(streamerId, videoId, arr[selectedPosition], "playVideo");
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, R.string.select_reason, Toast.LENGTH_LONG).show();
                    builder.show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Uses the shared base query map from NetworkManager and adds the report fields. A null
     * streamer name is sent as the integer 1.
     */
    public final void sendRepostData(String streamerName, String vid, String selectedReason, String type) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("reportedUser", streamerName == null ? 1 : streamerName);
        map.put("callingFrom", type);
        map.put("feedId", vid);
        map.put("reason", selectedReason);
        NetworkManager.getInstance().request(context, map, REQUEST.REPORT_ABUSE,
                new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {
                        // On success a refresh broadcast is sent to this app's receivers; a
                        // failure is ignored without telling the user.
                        Intent in = new Intent();
                        in.setPackage(context.getPackageName());
                        in.setAction("broadcast_action_refresh_play");
                        context.sendBroadcast(in);
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {
                    }
                });
    }

    /**
     * The share popup starts 500 ms later on a Handler bound to the calling thread's looper, which
     * is the main thread when called from the menu. The whole model travels to
     * DynamicPopupActivity as a JSON string extra.
     */
    public final void shareVideo(VideoDataModel mVideoDataModel) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent showPopup = new Intent(context, DynamicPopupActivity.class);
                showPopup.putExtra("key_video_obj", new Gson().toJson(mVideoDataModel));
                showPopup.putExtra("key_is_share_popup", true);
                context.startActivity(showPopup);
            }
        }, 500);
    }


    /**
     * Any bookmark value other than "N" takes the remove path, and a null value throws. The
     * model's flag flips only in the success callback, so after a failed request the menu still
     * offers the same action. The analytics event is sent when the request is issued, whatever its
     * outcome.
     */
    public final void addToBookmarkOrRemove(VideoDataModel videoData, int position) {
        CommonMethods.getPlayEndpoint(context, "key_play_fetch_video_object");
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("videoId", videoData.getVedioId());
        if (videoData.isBookmarked().equalsIgnoreCase("N")) {
            NetworkManager.getInstance().request(context, map, REQUEST.ADD_BOOKMARK,
                    new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            videoData.setBookmarked("Y");
                            Toast.makeText(context, context.getResources().getString(R.string.added_to_favourite), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                        }
                    });
            CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, videoData.getProfileId(), keyword, videoData.getTitle(), videoData.getCategory(), videoData.getStreamerName(), cardPosition, cardtype, cardTypeId, videoData.getStatus(), AnalyticsConstants.AddBookmark, -1, videoData.getAnalyticsItems(), null);
        } else {
            // The remove request carries an empty "type" field that the add request does not send.
            map.put("type", "");
            NetworkManager.getInstance().request(context, map, REQUEST.REMOVE_BOOKMARK,
                    new NetworkManager.RequestCallback() {
                        @Override
                        public void onSuccess(REQUEST request, Response response) {
                            videoData.setBookmarked("N");
                            Toast.makeText(context, context.getResources().getString(R.string.removed_from_favourite), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFailure(REQUEST request, Response response) {
                        }
                    });
            CommonMethods.sendStoreClevertapEvent(context, analyticsPrefix, screen, videoData.getProfileId(), keyword, videoData.getTitle(), videoData.getCategory(), videoData.getStreamerName(), cardPosition, cardtype, cardTypeId, videoData.getStatus(), AnalyticsConstants.RemoveBookmark, -1, videoData.getAnalyticsItems(), null);
        }
        // Requests a rebind of this row with the model as payload. It is called right after the
        // request is issued, not from its callback.
        notifyItemChanged(position,videoData);
    }

    @Override
    public int getItemCount() {
        // One row per list element; an empty list shows no rows.
        return galridexPlayupcomming.size();
    }

    /**
     * Caches the row's views once per holder so binding does not look them up again; myView is the
     * row root and takes the whole-card tap.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View myView;
        public TextView videoTitle, coachName, tvDot2, tvDot7, txtDuration, viewCount, likeCount, commentsCount;
        public ImageView videoBg, imageView12, imgStreamer, imageView9;
        public GalriDexButton iv_startworkout;
        public ImageView iv_right;


        public ViewHolder(View view) {
            super(view);
            myView = view;
            videoTitle = view.findViewById(R.id.txt_desc);
            coachName = view.findViewById(R.id.txt_streamer);
            videoBg = view.findViewById(R.id.img_video_bg);
            imgStreamer = view.findViewById(R.id.img_streamer);
            viewCount = view.findViewById(R.id.txt_viewcount);
            likeCount = view.findViewById(R.id.txt_likecount);
            commentsCount = view.findViewById(R.id.txt_comments_count);
            txtDuration = view.findViewById(R.id.txt_duration);
            imageView12 = view.findViewById(R.id.imageView12);
            tvDot2 = view.findViewById(R.id.tvDot2);
            imageView9 = view.findViewById(R.id.imageView9);
            iv_startworkout = view.findViewById(R.id.iv_startworkout);
            tvDot7 = view.findViewById(R.id.tvDot7);
            iv_right = view.findViewById(R.id.iv_right);
        }
    }
}
