/*
 * Shows one friend or clan chat. It reads the chat's identity from the launching Intent, fills a
 * RecyclerView from the local ChatDatabase, then asks the server for newer messages, stores them
 * and rebuilds the list from the database. A sent text appears in the list at once and is posted
 * with a local conversation id taken from the smallest stored id. A photo goes through a chooser,
 * CropActivity and a background multipart upload, and the URL that comes back is posted as the
 * message. The messages list is shared with ChatAdapter and each reload clears and refills it. A
 * local reload broadcast, which back navigation also sends when the screen was not opened from a
 * push, runs the same reload-and-fetch; the toolbar menu offers a report dialog for one-to-one
 * chats.
 */
package com.galridex.social;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.SpannedString;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.Analytics;
import com.galridex.constants.AppPrefs;
import com.galridex.constants.AppUtils;
import com.galridex.cropping.CropActivity;
import com.galridex.customview.EditMessage;
import com.galridex.models.BaseResponseAddChat;
import com.galridex.models.BaseResponseChatById;
import com.galridex.models.BaseResponseChatByIdData;
import com.galridex.models.EachDayChatsModel;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FriendsChatModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.utils.DialogUtils;
import com.galridex.utils.EventTracker;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * To Open Friend Detail Chat Screen.
 */
public class FriendChatDetailActivity extends ToolbarActivityNew implements
        ToolbarActivityNew.OnToolbarNavigation,
        NetworkManager.RequestCallback {

    // ─────────────────────────────────────────────────────────────
    //  Constants
    // ─────────────────────────────────────────────────────────────

    private static final int  REQUEST_CODE_PICK_IMAGE   = 255;
    /**
     * Connection and socket timeouts in milliseconds, 60 seconds each; uploadImage puts them into
     * its HttpConnectionParams object.
     */
    private static final int  CONNECTION_TIMEOUT_MS     = 60_000;
    private static final int  SOCKET_TIMEOUT_MS         = 60_000;

    // ─────────────────────────────────────────────────────────────
    //  Views
    // ─────────────────────────────────────────────────────────────

    private RelativeLayout     rootView;

    /**
     * Emoji toggle button; the emoji popup's shown and dismiss listeners swap its icon.
     */
    private ImageView          smileyButton;

    /**
     * Message input; the send button reads its draft text, and the emoji popup is built for it.
     */
    private EditMessage        messageInput;

    /**
     * Chat list; scrollToBottom moves it to the adapter's last item.
     */
    private RecyclerView       chatRecyclerView;

    // ─────────────────────────────────────────────────────────────
    //  Data
    // ─────────────────────────────────────────────────────────────

    private final ArrayList<FriendsChatModel> messages = new ArrayList<>();

    /**
     * Local store for chat rows: loadChatsFromDatabase reads it, fetchChatsFromServer writes to
     * it, and getMinConversationId on it picks the local ids for outgoing messages.
     */
    private ChatDatabase       chatDatabase;
    /**
     * Adapter built over the messages list and chattype; each change to messages is followed by
     * notifyDataSetChanged on it.
     */
    private ChatAdapter        chatAdapter;

    // ─────────────────────────────────────────────────────────────
    //  Intent / extra fields
    // ─────────────────────────────────────────────────────────────

    private String friendId;
    /**
     * Friend image URL from the Intent, used for the toolbar and stored as friendImg on rows
     * fetched from the server.
     */
    private String friendImage;
    /**
     * Current user's image, stored as friendImg on the rows this screen sends.
     */
    private String userImage;
    /**
     * Chat kind from the Intent, not null once onCreate has run: a missing extra becomes an empty
     * string, the value is trimmed, and clanChat becomes clan. The value clan selects the clan
     * endpoints and the clanId extra.
     */
    private String chattype;
    /**
     * True when the isFromPush extra was set; back navigation then goes through
     * AppUtils.goBackFromPush instead of finishing normally.
     */
    private boolean fromPush;

    // ─────────────────────────────────────────────────────────────
    //  Emoji
    // ─────────────────────────────────────────────────────────────

    private com.vanniktech.emoji.EmojiPopup emojiPopup;

    // ─────────────────────────────────────────────────────────────
    //  Utility
    // ─────────────────────────────────────────────────────────────

    private static final String         LOG_TAG   = "FriendChatDetailActivity";
    /**
     * Current user's id; rows whose chatId equals it, ignoring case, are shown as sent by the
     * user.
     */
    private              String         userId;
    /**
     * Set once a text or a photo is sent; onBackPressed then returns RESULT_OK to the caller.
     */
    private              boolean        messageSent;
    /**
     * Friend data built in onCreate from the Intent extras, with status fixed to accept, and
     * handed to the profile screen.
     */
    private              FriendsModel chatModelInst;
    /**
     * The activity itself, kept so anonymous listeners and network callbacks can use it as
     * Context.
     */
    private              Context        appContext;
    /**
     * File URI handed to camera apps as their output; getImageUriFromResult falls back to it when
     * a result carries no data URI.
     */
    private              Uri            cameraImageUri;

    // ─────────────────────────────────────────────────────────────
    //  Report abuse
    // ─────────────────────────────────────────────────────────────

    private int     selectedReportIndex;
    /**
     * Whether a reason was picked in the current report dialog; it is reset each time the dialog
     * is built, and selectedReportIndex is read only while it is true.
     */
    private boolean reportReasonSelected;

    // Values of the last text message sent
    ContentValues pending_Values = null;

    // ─────────────────────────────────────────────────────────────
    //  Broadcast receiver
    // ─────────────────────────────────────────────────────────────

    private ChatReloadReceiver reloadReceiver;
    /**
     * Filter that matches only the RELOAD_SOCIAL_CHAT_DETAILS action, built in onCreate before
     * registration.
     */
    private IntentFilter       reloadIntentFilter;

    // ─────────────────────────────────────────────────────────────
    //  Activity lifecycle
    // ─────────────────────────────────────────────────────────────

    /**
     * Date formatting for the chat timestamp.
     */
    static String formatCreatedTime(String createdTime) {
        // Delegates to formatGmtDate, so the value is read as GMT and returned in the device time
        // zone; unparseable input gives an empty string.
        return formatGmtDate(createdTime);
    }

    /**
     * Pull newer chats if the device has connectivity.
     */
    private void fetchChatsIfOnline() {
        // When offline the server fetch is skipped, so only chats already stored locally are
        // shown.
        if (AppUtils.isNetworkAvailable((Context) FriendChatDetailActivity.this)) {
            fetchChatsFromServer();
        }
    }

    @Override
    public void onBackPressed() {
        // Push launches leave through AppUtils.goBackFromPush; neither the result nor the reload
        // broadcast below is sent on that path.
        if (fromPush) {
            AppUtils.goBackFromPush(FriendChatDetailActivity.this);
        } else {
            // The result is set before super.onBackPressed finishes the activity, because the
            // result is delivered on finish; without a send the default result stands.
            if (messageSent) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
            // After finishing, a local broadcast with the reload action lets other registered
            // screens refresh their chat data.
            Intent chatUpdateIntent = new Intent("RELOAD_SOCIAL_CHAT_DETAILS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(chatUpdateIntent);
        }
    }

    /**
     * Registers for chat-update broadcasts.
     */
    private void registerReloadReceiver() {
        // Must run after onCreate has created reloadReceiver and reloadIntentFilter.
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, reloadIntentFilter);
    }

    /**
     * Make sure we unregister the chat-update broadcast.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the null check covers a receiver that was never
        // created.
        if (reloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = FriendChatDetailActivity.this;
        setContentView(R.layout.social_friend_chat_activity);
        // The filter and receiver are set up and registered first, so reload broadcasts are caught
        // until onDestroy unregisters the receiver.
        reloadIntentFilter = new IntentFilter();
        reloadIntentFilter.addAction("RELOAD_SOCIAL_CHAT_DETAILS");
        reloadReceiver = new ChatReloadReceiver();
        registerReloadReceiver();

        userId = ProfileData.getUserId(FriendChatDetailActivity.this);
        userImage = ProfileData.getUserImage(this);
        // chatType is made non-null and trimmed, and clanChat is folded into clan, so later checks
        // need only compare against clan.
        chattype = getIntent().getStringExtra("chatType");
        if (chattype == null) chattype = "";
        chattype = chattype.trim();
        // fromPush stays false unless the extra is present.
        if (getIntent().hasExtra("isFromPush"))
            fromPush = getIntent().getBooleanExtra("isFromPush", false);
        if (chattype.equalsIgnoreCase("clanChat")) chattype = "clan";
        if (chattype != null && chattype.equalsIgnoreCase("clan")) {
            // For clan chats friendId holds the clan id, so every later request, database query
            // and local row keyed by friendId refers to the clan.
            friendId = getIntent().getStringExtra("clanId");
            Analytics.trackScreenView(FriendChatDetailActivity.this, 0, com.galridex.analytics.Analytics.createScreenViewData("Arena", "", "Social_Group_Chat"));
        } else {
            friendId = getIntent().getStringExtra("friendId");
            Analytics.trackScreenView(FriendChatDetailActivity.this, 0, com.galridex.analytics.Analytics.createScreenViewData("Arena", "", "Social_Friend_Chat"));
        }
        friendImage = getIntent().getStringExtra("friendImage");
        String friendName = getIntent().getStringExtra("friendName");
        // A minimal friend model built from the extras for the profile screen; its status is fixed
        // to accept.
        chatModelInst = new FriendsModel();
        chatModelInst.setFriendUserId(friendId);
        chatModelInst.setFriendName(friendName);
        chatModelInst.setFriendImage(friendImage);
        chatModelInst.setFriendStatus("accept");
        messageInput = (EditMessage) findViewById(R.id.editEmojicon);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        ImageView captureButton = (ImageView) findViewById(R.id.captureImage);
        smileyButton = (ImageView) findViewById(R.id.imvSmiley);
        TextView sendButton = (TextView) findViewById(R.id.btn_send);
        chatRecyclerView = (RecyclerView) findViewById(R.id.list);
        // The adapter receives the same messages list this class fills, so the list only refreshes
        // through notifyDataSetChanged after each change.
        chatDatabase = ChatDatabase.getInstance(FriendChatDetailActivity.this);
        chatAdapter = new ChatAdapter(messages, FriendChatDetailActivity.this, chattype);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        chatRecyclerView.setAdapter(chatAdapter);
        setToolbar(NAVTYPE.BACK, friendName, "", "", R.drawable.blue_group_avatar);
        // A friend image equal to the fixed default image address compared here shows the group
        // avatar drawable; any other value is loaded as the toolbar image.
        if (!friendImage.equalsIgnoreCase("http://images.example/user/images/l_1396424936.jpg")) {
            setToolbar(NAVTYPE.BACK, friendName, "", friendImage, 0);
        } else {
            setToolbar(NAVTYPE.BACK, friendName, "", "", R.drawable.blue_group_avatar);
        }
        setNavigationListener(this);
        // Prefill the input with the smart text and the friend's first name
        if (getIntent().hasExtra("smartText")) {
            String smartText = getIntent().getStringExtra("smartText");
            // Only the part of the name before the first space is used, and a name with no space
            // is used whole. For smartText Hi and name First Last, the input becomes Hi First.
            int spaceIndex = friendName.indexOf(" ");
            String firstName = spaceIndex >= 0 ? friendName.substring(0, spaceIndex) : friendName;
            messageInput.setText(smartText + " " + firstName);
            messageInput.requestFocus();
        }
        // Local rows are shown first and newer chats are fetched after; the fetch writes to the
        // database and reloads the list, so the screen is filled even when offline.
        loadChatsFromDatabase();
        fetchChatsIfOnline();
        // Must follow the view lookups, because the popup is built on rootView and messageInput.
        setupEmojiPopup();
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent(getApplication(), null, null, "Social_Chats_PictureClick", -1L);
                // Camera access goes through CameraPermissionHelper, which also receives the
                // permission result in onRequestPermissionsResult.
                CameraPermissionHelper.openCameraWithPermissionCheck(FriendChatDetailActivity.this);
            }
        });
        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(messageInput, 0);
            }
        });
        // Any focus change, gained or lost, scrolls to the last message.
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                scrollToBottom();
            }
        });
        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
        smileyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the emoji popup; the icon change happens in the popup's shown and
                // dismiss listeners.
                FriendChatDetailActivity.this.emojiPopup.toggle();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics are logged on every tap, before the empty and offline checks, so taps
                // that send nothing are counted too.
                if (chattype != null && chattype.equalsIgnoreCase("clan")) {
                    Analytics.trackEvent(appContext, "ArenaChat", com.galridex.analytics.Analytics.createEventData("GroupChat", 0, "GroupChatSend", AppPrefs.getString(appContext, "app_start_from")));
                } else {
                    Analytics.trackEvent(appContext, "ArenaChat", com.galridex.analytics.Analytics.createEventData( "Chat", 0, "ChatSend", AppPrefs.getString(appContext, "app_start_from")));
                }
                // Input of only whitespace is rejected; non-empty input is sent as typed, without
                // trimming.
                if (FriendChatDetailActivity.this.messageInput.getText().toString().trim().length() > 0) {
                    SpannedString finalText = new SpannedString(FriendChatDetailActivity.this.messageInput.getText().toString());
                    // An offline tap keeps the draft, shows a toast and adds nothing to the list.
                    if (AppUtils.isNetworkAvailable((Context) FriendChatDetailActivity.this)) {
                        messageSent = true;
                        // The message is added to the list at once with a local-time timestamp,
                        // before the server call, so it shows while the request is pending.
                        FriendsChatModel chatMessage = new FriendsChatModel();
                        chatMessage.setTxt(FriendChatDetailActivity.this.messageInput.getText().toString());
                        chatMessage.setSender("user");
                        chatMessage.setImg("");
                        chatMessage.setCreatedTime(currentTimestamp());
                        chatMessage.setFirstName(ProfileData.getUserEmail(FriendChatDetailActivity.this));
                        addMessage(chatMessage);
                        scrollToBottom();
                        // get marks a text message and send asks for a new local conversation id,
                        // as sendMessage describes; the input is cleared only after the request
                        // has started.
                        FriendChatDetailActivity.this.sendMessage("get", finalText.toString(), "send", null, finalText.toString());
                        FriendChatDetailActivity.this.messageInput.setText("");
                    } else {
                        AppUtils.showToast((Context) FriendChatDetailActivity.this, FriendChatDetailActivity.this.getString(R.string.no_Internet_connection));
                    }
                }else{
                    AppUtils.showToast((Context) FriendChatDetailActivity.this, "Message cannot be empty.");
                }
            }
        });
    }

    // ─────────────────────────────────────────────────────────────
    //  Report abuse
    // ─────────────────────────────────────────────────────────────

    private void showReportDialog(final Context context){
        // Reset so that a choice from an earlier dialog is not taken for this one.
        reportReasonSelected = false;
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Tell us why?");
        // Same array as the dialog items, so the chosen index maps straight to the reason text
        // sent to the server.
        final String[] items = context.getResources().getStringArray(R.array.report_array);
        // -1 starts with no item checked, so Report sends nothing until a reason is tapped.
        alertDialogBuilder.setSingleChoiceItems(R.array.report_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedReportIndex = which;
                reportReasonSelected = true;
            }
        });
        alertDialogBuilder.setPositiveButton("Report", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Without a reason, the button's default dismissal still closes the dialog, so the
                // builder is shown again as a new dialog.
                if(reportReasonSelected) {
                    dialog.dismiss();
                    // Connectivity is checked again when Report is pressed; offline shows a toast
                    // and nothing is sent.
                    if (AppUtils.isNetworkAvailable(context)) {
                        reportUser(friendId, items[selectedReportIndex]);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                }else{
                    alertDialogBuilder.show();
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    private void reportUser(String userId, String reason) {
        // The shared query map from NetworkManager gets the report fields; the reported id is the
        // friendId passed in, and feedId is empty for chat reports.
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("reportedUser", userId);
        params.put("callingFrom", "chat");
        params.put("feedId", "");
        params.put("reason", reason);
        // Passes this activity as the callback, so the result arrives in onSuccess below.
        NetworkManager.getInstance().request(appContext, params, REQUEST.REPORT_ABUSE, this);
    }

    @Override
    public void onSuccess(REQUEST apiEndpoint, Response response) {
        if (appContext == null) return;
        // Only the report request uses the activity as its callback; the chat requests pass their
        // own callbacks, so any other endpoint falls to default.
        switch (apiEndpoint) {
            case REPORT_ABUSE:
                AppUtils.showMessage(appContext, "Your request has been submitted and will be reviewed by our team. Thank you.");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(REQUEST apiEndpoint, Response response) {
        switch (apiEndpoint) {
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  Adapter helpers
    // ─────────────────────────────────────────────────────────────

    /**
     * Moves the list to the last message, and again after a short delay.
     */
    private void scrollToBottom() {
        // Scrolls at once and again 500 ms later, once pending layout and data changes have run; a
        // failure in the delayed scroll is only logged.
        chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);

        chatRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        }, 500);
    }

    // ─────────────────────────────────────────────────────────────
    //  Emoji popup
    // ─────────────────────────────────────────────────────────────

    /**
     * Configures and wires up the emoji picker.
     */
    private void setupEmojiPopup() {
        // The popup is attached to rootView and bound to messageInput in build; its listeners only
        // swap the smiley icon and close the popup when the keyboard closes.
        emojiPopup = com.vanniktech.emoji.EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiBackspaceClickListener(new com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(View view) {
                    }
                })
                .setOnEmojiClickedListener(new com.vanniktech.emoji.listeners.OnEmojiClickedListener() {
                       @Override
                       public void onEmojiClicked(com.vanniktech.emoji.emoji.Emoji emoji) {
                       }
                   }
                ).setOnEmojiPopupShownListener(new com.vanniktech.emoji.listeners.OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        // The icon switches to the text icon while the emojis are shown.
                        smileyButton.setImageResource(R.drawable.text_icon_friend);
                    }
                }
                ).setOnSoftKeyboardOpenListener(new com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(int height) {
                    }
                }
                ).setOnEmojiPopupDismissListener(new com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        // The icon goes back to the emoji icon once the popup closes.
                        smileyButton.setImageResource(R.drawable.emoji_friend);
                    }
                }
                ).setOnSoftKeyboardCloseListener(new com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                        // Closing the keyboard also closes the emoji popup.
                        emojiPopup.dismiss();
                    }
                }
                ).build(messageInput);

    }

    /**
     * Builds a chooser with camera and gallery options.
     */
    void openCamera() {
        try {
            // Camera output goes to a folder named MyDir in external storage; the mkdir result is
            // ignored, so a folder that already exists is fine.
            final File baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + "MyDir" + File.separator);
            baseDir.mkdir();
            // The current time in milliseconds names the file, so each capture gets a new file.
            final String fname = Long.toString(System.currentTimeMillis());
            cameraImageUri = Uri.fromFile(new File(baseDir, fname));
            final List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            // One explicit capture Intent is built per camera activity found, and each is told to
            // write to cameraImageUri through EXTRA_OUTPUT.
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                cameraIntents.add(intent);
            }
            // The gallery picker is the chooser's main Intent and the camera Intents are added as
            // extra initial choices, so one chooser offers both.
            final Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            // 255 equals REQUEST_CODE_PICK_IMAGE, the code onActivityResult tests for the chooser
            // result.
            startActivityForResult(chooserIntent, 255);
        } catch (Exception e) {
            // Any failure while building the chooser is only logged, and no chooser opens.
            AppUtils.logException(e);
        }
    }

    void onCameraPermissionDenied() {
        // A denied permission is only logged.
        AppUtils.log("e", "FriendChatDetailActivity", "showDeniedForCamera");
    }

    void showCameraPermissionRationale() {
        // Shows a dialog, through DialogUtils, titled and worded from the camera permission
        // strings.
        DialogUtils.showPermissionSettingsDialog(this,
                getString(R.string.permission_never_again_title_camera),
                getString(R.string.permission_never_again_message_camera));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can run the matching camera path.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Sends the picked image to cropping, then shows and uploads the cropped image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both the chooser and the crop step.
        if (resultCode == RESULT_OK) {
            if (requestCode == 255) {
                // The camera or gallery source is resolved first; a null URI stops the flow.
                final Uri selectedImageUri = getImageUriFromResult(data);
                if (selectedImageUri != null) {
                    Intent i = new Intent(FriendChatDetailActivity.this, CropActivity.class);

                    i.putExtra("imageUri", selectedImageUri.toString());
                    // Request code 1 marks the crop result, handled below.
                    startActivityForResult(i, 1);
                }
            } else if (requestCode == 1) {
                // CropActivity returns the cropped image's location as a String extra named URI.
                Uri selectedImageUri = Uri.parse(data.getExtras().getString("URI"));
                String path = AppUtils.getPathFromUri(FriendChatDetailActivity.this, selectedImageUri);
                // Same local id rule as in sendMessage: a smallest stored id of 0 gives -1, -3
                // gives -4, and any positive smallest id gives 0.
                int conversationId = chatDatabase.getMinConversationId(friendId);
                if (conversationId <= 0) {
                    conversationId -= 1;
                } else {
                    conversationId = 0;
                }

                // show the image locally, then upload it to the server
                ContentValues chatVal = new ContentValues();
                chatVal.put("conversationId", conversationId);
                chatVal.put("friendId", friendId);
                chatVal.put("friendImg", userImage);
                chatVal.put("chatId", userId);
                chatVal.put("chatType", chattype);
                chatVal.put("userId", userId);
                chatVal.put("message", path);
                chatVal.put("sender", "user");
                chatVal.put("status", "read");
                chatVal.put("logDate", currentDisplayDate());
                chatVal.put("createdTime", currentGmtTimestamp());
                chatVal.put("time", currentDisplayDate());
                chatVal.put("msgType", "img");
                chatVal.put("txt", "");
                chatVal.put("img", path);
                // Counts as a send for the result returned on back navigation.
                messageSent = true;
                FriendsChatModel chatMessage = new FriendsChatModel();
                chatMessage.setTxt("");
                chatMessage.setSender("user");
                chatMessage.setImg(path);
                chatMessage.setCreatedTime(currentTimestamp());
                chatMessage.setFirstName(ProfileData.getUserEmail(this));
                addMessage(chatMessage);
                scrollToBottom();

                try {
                    // The bitmap is loaded from the cropped URI on this thread, and only
                    // compression and upload run in the background. A load failure only prints the
                    // stack trace and leaves the message shown locally.
                    uploadImage(MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri), conversationId, chatVal);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads a selected photo on a background thread and sends the hosted URL as a chat message.
     */
    private void uploadImage(final Bitmap bitmap, final int conversationId, final ContentValues chatValues) {
        // A one-element array so the worker thread can store the response body.
        final String[] urlPath = new String[1];

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Compressed to JPEG at quality 50 in memory; the whole image is sent as one
                    // multipart part named file.
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                    final byte[] data = bos.toByteArray();
                    final HttpClient httpClient = new DefaultHttpClient();
                    final HttpPost httpPost = new HttpPost("https://uploads.example/upload-file/");
                    // The upload file name is built from the current time in milliseconds.
                    String fileName = String.format(Locale.ENGLISH, "File_%d.png", new Date().getTime());
                    final ByteArrayBody fileBody = new ByteArrayBody(data, fileName);
                    final MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    multipartEntity.addPart("file", fileBody);
                    httpPost.setEntity(multipartEntity);
                    // Timeout parameters
                    final HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT_MS);
                    HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT_MS);
                    HttpConnectionParams.setTcpNoDelay(httpParameters, true);
                    // A blocking POST, which is why this runs on its own thread.
                    final HttpResponse response = httpClient.execute(httpPost);
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), Charset.forName("UTF-8")));
                    final StringBuilder builder = new StringBuilder();
                    String line;
                    // The whole response body is joined without line breaks; after trimming it is
                    // taken as the hosted image URL.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    urlPath[0] = builder.toString();
                    // Called on the worker thread, so the chat request is started from there.
                    sendImageChat("send", conversationId, chatValues, builder.toString().trim());
                } catch (Exception e) {
                    // upload failures are ignored
                }
            }
        });
        thread.start();
    }

    /**
     * Posts the hosted image URL as the chat message with the given local conversation id, then
     * updates chattingVal from the server reply.
     */
    public void sendImageChat(final String txt, int conversationId, final ContentValues chattingVal, final String imgUrl) {
        String imageUrl = imgUrl;
        // Same request shape as sendMessage, except that the URL is URL-encoded as UTF-8 before it
        // is sent.
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("localConversationId", conversationId);

        try {
            params.put("userMessage", URLEncoder.encode(imageUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String endpoint;
        // Clan chats post to the clan endpoint with clanId and others to the friend endpoint with
        // friendId; both carry the same id value.
        if (chattype.equalsIgnoreCase("clan")) {
            endpoint = "goqiisocial/add_clan_chat";
            params.put("clanId", friendId);
        } else {
            endpoint = "goqiisocial/add_friend_chat";
            params.put("friendId", friendId);
        }
        NetworkManager.getInstance().request(this, endpoint, params, REQUEST.ADD_CHAT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST apiEndpoint, Response response) {
                // On code 200 the server id and the hosted URL replace the local values in
                // chattingVal; any non-null body starts a new fetch, which stores the server's
                // copy and reloads the list.
                BaseResponseAddChat baseResponse = (BaseResponseAddChat) response.body();
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 200) {
                        baseResponse.getData().getLocalConversationId();
                        String conversationid = baseResponse.getData().getConversationId().toString();
                        chattingVal.put("conversationId", conversationid);
                        chattingVal.put("img", imgUrl);
                        AppUtils.log("e", "FriendChatDetailActivity", "imageUrl in postexe: " + imgUrl);
                    }
                    fetchChatsIfOnline();
                }
            }

            @Override
            public void onFailure(REQUEST apiEndpoint, Response response) {
                AppUtils.log("e", "FrindChatDetailActivity", "App Rating onFailure");
            }
        });
    }

    /**
     * A result without a data URI is treated as a camera capture and resolves to cameraImageUri. A
     * data URI counts as a camera result only when its action is ACTION_IMAGE_CAPTURE; otherwise
     * that URI is returned.
     */
    private Uri getImageUriFromResult(Intent data) {

        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // A gallery pick with a content URI and no action returns that URI; a camera app that
        // returns nothing gives cameraImageUri.
        return isCamera ? cameraImageUri : data == null ? null : data.getData();
    }

    /**
     * Converts a chat JSON object into a local chat row and stores it.
     */
    public static void parseIncomingChat(JSONObject item, String userId, String friendId,
                                String userImage, String fImage, ChatDatabase chatDatabase) {
        // Each getString throws JSONException when its key is missing, which skips the whole item,
        // so no row is inserted.
        try {
            ContentValues newValues = new ContentValues();
            newValues.put("conversationId", item.getString("conversationId"));
            newValues.put("userId", userId);
            newValues.put("message", item.getString("messsage"));
            newValues.put("friendId", friendId);
            newValues.put("chatId", item.getString("userId"));
            newValues.put("friendName", item.getString("firstName"));
            // Items whose userId equals the given userId after trimming, ignoring case, become the
            // user's rows with the user image; all others become coach rows with the friend image.
            if (item.getString("userId").trim().equalsIgnoreCase(userId)) {
                newValues.put("sender", "user");
                newValues.put("friendImg", userImage);
            } else {
                newValues.put("sender", "coach");
                newValues.put("friendImg", fImage);
            }
            // timeV2 is formatted for display and used for both logDate and time; createdTime is
            // read as GMT and stored in device time.
            String tempTime = formatDisplayDate(item.getString("timeV2"));
            newValues.put("logDate", tempTime);
            newValues.put("createdTime", formatGmtDate(item.getString("createdTime")));
            newValues.put("time", tempTime);
            newValues.put("txt", item.getString("txt"));
            newValues.put("chatType", item.getString("type"));
            // msgType is optional and defaults to an empty string.
            if (item.has("msgType"))
                newValues.put("msgType", item.getString("msgType"));
            else
                newValues.put("msgType", "");

            if (item.getString("img") != null) {
                newValues.put("img", item.getString("img"));

                // replace smiley image sources in the message with the smiley names
                if (item.getString("img").contains("smiley")) {
                    String message = item.getString("messsage");
                    Pattern pattern;
                    Matcher matcher;
                    if (message.contains("img")) {
                        // First pass: each src value that contains smiley is replaced by its file
                        // name without the extension, with dashes turned into underscores. A src
                        // ending in /smiley-happy.png becomes smiley_happy.
                        String IMG_TAG_PATTERN = "src=\"(.*?)\"";
                        pattern = Pattern.compile(IMG_TAG_PATTERN);
                        matcher = pattern.matcher(message);
                        String smiley = message;
                        while (matcher.find()) {
                            String source = matcher.group(1);
                            if (source.contains("smiley")) {
                                String fileName = source.substring(source.lastIndexOf('/') + 1).replace("-", "_");
                                String toReplace = fileName.substring(0, fileName.lastIndexOf('.'));
                                if (smiley == null) {
                                    smiley = message.replace(source, toReplace);
                                } else {
                                    smiley = smiley.replace(source, toReplace);
                                }

                            }
                        }
                        // Second pass: each whole img tag whose src still starts with http
                        // followed by at least one more character becomes a single space; smiley
                        // tags no longer match after the first pass.
                        pattern = Pattern.compile("(<img[^>]*src=\"http[^\"][^>]*>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                        matcher = pattern.matcher(smiley);
                        while (matcher.find()) {
                            smiley = smiley.replace(matcher.group(1), " ");
                        }
                        // The cleaned text replaces message only when something other than
                        // whitespace is left.
                        if (smiley.trim().length() > 0)
                            newValues.put("message", new SpannedString(smiley).toString());
                        String IMG_TAG_PATTERN_SMILEYS = "src=\"(.*?)\"";
                        pattern = Pattern.compile(IMG_TAG_PATTERN_SMILEYS);
                        matcher = pattern.matcher(message);
                        while (matcher.find()) {
                            String currentImg = matcher.group(1);
                            if (currentImg.contains("smiley-")) {
                                // nothing further to do for smiley images
                            }
                        }
                    }
                }
            } else {
                newValues.put("img", "");
            }
            // Each item that parses is inserted as one row.
            chatDatabase.insertChat(newValues);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addMessage(FriendsChatModel chatMessage) {
        // Appends without touching the database; the next reload from the database replaces the
        // list with the rows that are stored.
        messages.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Copying happens as the menu is built, not when Copy is chosen; v must be a TextView
        // because of the cast below.
        menu.add(0, v.getId(), 0, " Copy");
        TextView content = (TextView) v;
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipdata", content.getText());
        clipboard.setPrimaryClip(clip);
    }

    private void loadChatsFromDatabase() {
        // Rows for friendId are read in the order the database returns them; the list is cleared
        // first so repeated reloads do not duplicate entries.
        final Cursor cursor = chatDatabase.getChats(friendId);
        messages.clear();
        // An empty cursor leaves the list empty, but the adapter is still notified and scrolled.
        if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
            do {
                FriendsChatModel chatMessage = new FriendsChatModel();
                chatMessage.setTxt(cursor.getString(cursor.getColumnIndex("txt")));
                // The sender is decided here from chatId, not from the stored sender column, so
                // server rows stored as coach still show as the user's own when chatId matches
                // userId.
                if (cursor.getString(cursor.getColumnIndex("chatId")).equalsIgnoreCase(userId)) {
                    chatMessage.setSender("user");
                } else {
                    chatMessage.setSender("coach");
                }
                chatMessage.setFirstName(cursor.getString(cursor.getColumnIndex("friendName")));
                // Every s_ in the image value becomes l_, so s_photo.jpg becomes l_photo.jpg.
                chatMessage.setImg(cursor.getString(cursor.getColumnIndex("img")).replace("s_", "l_"));
                chatMessage.setCreatedTime(cursor.getString(cursor.getColumnIndex("createdTime")));
                messages.add(chatMessage);
            }
            while (cursor.moveToNext());
        }
        // Closed once all rows have been copied into models.
        cursor.close();
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    // ─────────────────────────────────────────────────────────────
    //  Utility / date helpers
    // ─────────────────────────────────────────────────────────────

    private static String formatDisplayDate(String dateString) {
        // An empty string is returned when parsing fails.
        String formattedDate = "";
        try {
            // Parsed in the device time zone, so the clock value is kept: 14:05:00 becomes 2:05 PM
            // after the day, month and year.
            SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = parseDateFormat.parse(dateString);
            SimpleDateFormat targetDateFormat = new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.ENGLISH);
            formattedDate = targetDateFormat.format(date);
        } catch (ParseException e) {
            AppUtils.logException(e);
        }
        return formattedDate;
    }

    private static String formatGmtDate(String gmtTimeStamp) {
        String utc = "";
        try {
            // Input is read as GMT and written in the device's default zone with the same pattern,
            // so on a device at GMT+5:30 the time 12:00:00 becomes 17:30:00, and the day can move
            // across midnight.
            SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date parsedDate = gmtFormat.parse(gmtTimeStamp);
            SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            utc = targetFormat.format(parsedDate);
        } catch (ParseException e) {
            AppUtils.logException(e);
        }
        return utc;
    }

    // ─────────────────────────────────────────────────────────────
    //  Network / API calls
    // ─────────────────────────────────────────────────────────────

    public void fetchChatsFromServer() {
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        // Sends conversationId 1 and direction new together with the clan or friend id.
        params.put("conversationId", "1");

        final String endpoint;
        if (chattype.equalsIgnoreCase("clan")) {
            endpoint = "goqiisocial/fetch_clan_chat_by_id";
            params.put("clanId", friendId);
        } else {
            endpoint = "goqiisocial/fetch_social_chat_by_id";
            params.put("friendId", friendId);
        }
        params.put("direction", "new");

        // Each returned chat becomes a database row, and the list is reloaded from the database
        // after each insert, so a response of N chats triggers N reloads.
        NetworkManager.getInstance().request(this, endpoint, params, REQUEST.CHAT_BY_ID, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST apiEndpoint, Response response) {
                BaseResponseChatById baseResponse = (BaseResponseChatById) response.body();
                if (baseResponse != null) {
                    try {
                        if (baseResponse.getCode() == 200) {
                            List<BaseResponseChatByIdData> response_data = baseResponse.getData();
                            for (int i = 0; i < response_data.size(); i++) {
                                BaseResponseChatByIdData chat = response_data.get(i);
                                ContentValues newValues = new ContentValues();
                                newValues.put("conversationId", chat.getConversationId());
                                newValues.put("userId", userId);
                                newValues.put("message", chat.getMesssage());
                                newValues.put("friendId", friendId);
                                newValues.put("friendName", chat.getFirstName());
                                newValues.put("chatId", chat.getUserId());
                                // Every fetched row is stored as coach with the friend image;
                                // loadChatsFromDatabase later picks the sender from chatId.
                                newValues.put("sender", "coach");
                                newValues.put("friendImg", friendImage);
                                String tempTime = formatDisplayDate(chat.getTimeV2());
                                newValues.put("logDate", tempTime);
                                // formatCreatedTime converts the GMT createdTime to device time.
                                newValues.put("createdTime", formatCreatedTime(chat.getCreatedTime()));
                                newValues.put("time", tempTime);
                                newValues.put("txt", chat.getTxt());
                                newValues.put("chatType", chat.getType());
                                if (chat.getMsgType() != null) {
                                    newValues.put("msgType", chat.getMsgType());
                                } else {
                                    newValues.put("msgType", "");
                                }

                                // Same smiley clean-up as in parseIncomingChat: smiley sources
                                // become underscored names, other http image tags become spaces,
                                // and a non-blank result replaces message.
                                if (chat.getImg() != null) {
                                    newValues.put("img", chat.getImg());
                                    // replace smiley image sources in the message with the smiley names
                                    if (chat.getImg().contains("smiley")) {
                                        String message = chat.getMesssage();
                                        Pattern pattern;
                                        Matcher matcher;
                                        if (message.contains("img")) {
                                            String IMG_TAG_PATTERN = "src=\"(.*?)\"";
                                            pattern = Pattern.compile(IMG_TAG_PATTERN);
                                            matcher = pattern.matcher(message);
                                            String smiley = message;
                                            while (matcher.find()) {
                                                String source = matcher.group(1);
                                                if (source.contains("smiley")) {
                                                    String fileName = source.substring(source.lastIndexOf('/') + 1).replace("-", "_");
                                                    String toReplace = fileName.substring(0, fileName.lastIndexOf('.'));
                                                    if (smiley == null) {
                                                        smiley = message.replace(source, toReplace);
                                                    } else {
                                                        smiley = smiley.replace(source, toReplace);
                                                    }

                                                }
                                            }
                                            pattern = Pattern.compile("(<img[^>]*src=\"http[^\"][^>]*>)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                                            matcher = pattern.matcher(smiley);
                                            while (matcher.find()) {
                                                smiley = smiley.replace(matcher.group(1), " ");
                                            }
                                            if (smiley.trim().length() > 0)
                                                newValues.put("message", new SpannedString(smiley).toString());
                                            String IMG_TAG_PATTERN_SMILEYS = "src=\"(.*?)\"";
                                            pattern = Pattern.compile(IMG_TAG_PATTERN_SMILEYS);
                                            matcher = pattern.matcher(message);
                                            while (matcher.find()) {
                                                String currentImg = matcher.group(1);
                                                if (currentImg.contains("smiley-")) {
                                                    // nothing further to do for smiley images
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    newValues.put("img", "");
                                }
                                // An insert or reload failure for one chat is logged and the loop
                                // moves on to the next chat.
                                try {
                                    chatDatabase.insertChat(newValues);
                                    loadChatsFromDatabase();
                                } catch (Exception e) {
                                    AppUtils.logException(e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure, such as a null data list, stops processing of the
                        // rest of the response.
                        AppUtils.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(REQUEST apiEndpoint, Response response) {
                AppUtils.log("e", "FrindChatDetailActivity", "App Rating onFailure");
            }
        });

    }

    /**
     * Records the outgoing message's values in pending_Values and posts it to the server. When txt
     * is get the message is text, otherwise it is an image whose content is msg. When send is
     * send, a new local conversation id comes from the database; otherwise model's conversation id
     * is used. With send and a smallest stored id of -2 the id becomes -3, and with a smallest id
     * of 7 it becomes 0.
     */
    public void sendMessage(String txt, final String msg, String send, EachDayChatsModel model, String message) {
        StringBuilder checkMsg = new StringBuilder();
        int convid = 0;
        try {

            AppUtils.log("e", "", "userImg: " + ProfileData.getUserImage(FriendChatDetailActivity.this));
            String tempTime = currentDisplayDate();
            // Kept in a field so the success callback can set the server conversation id on it.
            pending_Values = new ContentValues();
            pending_Values.put("friendImg", userImage);
            pending_Values.put("createdTime", currentGmtTimestamp());
            pending_Values.put("friendId", friendId);
            pending_Values.put("chatId", userId);
            pending_Values.put("userId", userId);
            pending_Values.put("message", msg);
            pending_Values.put("sender", "user");
            pending_Values.put("chatType", chattype);
            pending_Values.put("status", "read");
            pending_Values.put("logDate", tempTime);
            pending_Values.put("time", tempTime);
            if (txt.equalsIgnoreCase("get")) {
                pending_Values.put("msgType", "txt");
                pending_Values.put("txt", msg);
                pending_Values.put("img", "");
            } else {
                pending_Values.put("msgType", "img");
                pending_Values.put("txt", "");
                pending_Values.put("img", msg);
            }
            // Read after all other values are filled in; if reading or parsing the id fails, the
            // request still goes out with whatever convid held, starting from 0.
            convid = chatDatabase.getMinConversationId(friendId);
            try {
                if (send.equalsIgnoreCase("send")) {
                    if (convid <= 0) {
                        convid = convid - 1;
                    } else {
                        convid = 0;
                    }
                } else {
                    // model must be non-null whenever send is not send.
                    convid = Integer.parseInt(model.getConversationId());
                }
                pending_Values.put("conversationId", convid);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        // The request is built after the try blocks, so it is sent even when building
        // pending_Values failed.
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("localConversationId", convid);
        params.put("userMessage", message);
        final String endpoint;
        if (chattype.equalsIgnoreCase("clan")) {
            endpoint = "goqiisocial/add_clan_chat";
            params.put("clanId", friendId);
        } else {
            endpoint = "goqiisocial/add_friend_chat";
            params.put("friendId", friendId);
        }

        NetworkManager.getInstance().request(this, endpoint, params, REQUEST.ADD_CHAT, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST apiEndpoint, Response response) {
                BaseResponseAddChat baseResponse = (BaseResponseAddChat) response.body();
                if (baseResponse != null) {
                    // On code 200 the server conversation id replaces the local id in
                    // pending_Values; any non-null body starts a fetch so the stored server copy
                    // shows in the list.
                    if (baseResponse.getCode() == 200) {
                        baseResponse.getData().getLocalConversationId();
                        String conversationid = baseResponse.getData().getConversationId().toString();
                        pending_Values.put("conversationId", conversationid);
                    }
                    fetchChatsIfOnline();
                }
            }

            @Override
            public void onFailure(REQUEST apiEndpoint, Response response) {
                AppUtils.log("e", "FrindChatDetailActivity", "App Rating onFailure");
            }
        });
    }

    /**
     * Local time in the display pattern, such as 2:05 PM after the day, month and year; empty on
     * failure.
     */
    private String currentDisplayDate() {
        String tsTemp = "";
        try {
            Date now = Calendar.getInstance().getTime();
            SimpleDateFormat tsFormat = new SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.ENGLISH);
            tsTemp = tsFormat.format(now);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return tsTemp;
    }

    /**
     * Current time written in GMT with the storage pattern; stored as createdTime on the rows this
     * screen sends.
     */
    private String currentGmtTimestamp() {
        String gmt = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = Calendar.getInstance().getTime();
            gmt = sdf.format(date);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return gmt;
    }

    /**
     * Current time in the device zone with the storage pattern, used for messages shown before the
     * server's copy arrives.
     */
    private String currentTimestamp() {
        String tsTemp = "";
        try {
            Date now = Calendar.getInstance().getTime();
            SimpleDateFormat tsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            tsTemp = tsFormat.format(now);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return tsTemp;
    }

    // ─────────────────────────────────────────────────────────────
    //  Navigation / profile
    // ─────────────────────────────────────────────────────────────

    private void openFriendProfile() {
        // Only one-to-one chats open a profile; for clan chats, taps on the title or image do
        // nothing.
        if (chattype == null || !chattype.trim().equalsIgnoreCase("clan")) {
            Analytics.trackEvent(appContext, "ArenaChat", com.galridex.analytics.Analytics.createEventData("Chat", 0, "Profile", AppPrefs.getString(appContext, "app_start_from")));
            if (AppUtils.isNetworkAvailable((Context) FriendChatDetailActivity.this)) {
                Intent intent = new Intent(FriendChatDetailActivity.this, FriendProfileActivity.class);

                intent = AppUtils.putFriendExtras(intent, chatModelInst.getFriendUserId(), chatModelInst.getFriendName(),
                        chatModelInst.getFriendImage(), chatModelInst.getFriendStatus(), "friends", "");
                // Opened for result with request code 3000.
                startActivityForResult(intent, 3000);
            } else {
                AppUtils.showMessage(FriendChatDetailActivity.this, getResources().getString(R.string.no_Internet_connection));
            }
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_friend_chat, menu);
        // Report is hidden for clan chats, so reports come only from friend chats.
        if (chattype.equalsIgnoreCase("clan")) {
            menu.findItem(R.id.menuReport).setVisible(false);
        } else {
            menu.findItem(R.id.menuReport).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuReport) {
            if (chattype != null && chattype.equalsIgnoreCase("clan")) {
                Analytics.trackEvent(appContext, "ArenaChat", com.galridex.analytics.Analytics.createEventData("GroupChat", 0, "ReportGroupChat", AppPrefs.getString(appContext, "app_start_from")));
            } else {
                Analytics.trackEvent(appContext, "ArenaChat", com.galridex.analytics.Analytics.createEventData( "Chat", 0, "ReportChat", AppPrefs.getString(appContext, "app_start_from")));
            }
            // When offline a toast is shown instead of the dialog; either way the item counts as
            // handled.
            if (AppUtils.isNetworkAvailable(appContext)) {
                showReportDialog(appContext);
            } else {
                Toast.makeText(
                        appContext,
                        appContext.getResources().getString(R.string.no_Internet_connection),
                        Toast.LENGTH_LONG).show();
            }
            return true;
        }
        // Other items are left to the default handling.
        return false;
    }

    @Override
    public void onUpNavigation() {
        // Toolbar up acts exactly like the back key, including the push and result handling.
        onBackPressed();
    }

    @Override
    public void onTitleClick() {
        // Title and image taps both open the profile.
        openFriendProfile();
    }

    @Override
    public void onImageClick() {
        openFriendProfile();
    }

    // ─────────────────────────────────────────────────────────────
    //  Broadcast receiver
    // ─────────────────────────────────────────────────────────────

    public class ChatReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the reload action, so the switch has a single case.
            String action = intent.getAction();
            switch (action) {
                case "RELOAD_SOCIAL_CHAT_DETAILS":
                    // Shows stored rows at once, then fetches newer ones when online.
                    loadChatsFromDatabase();
                    fetchChatsIfOnline();
                    break;
            }
        }
    }
}
