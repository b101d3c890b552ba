/*
 * Shows live video chat comments in a RecyclerView, each as a styled "name: text" line with an
 * avatar, and gives question-type comments a highlighted background. Binding builds a
 * SpannableString whose text part reports taps to the owning Taplistner, while an avatar tap opens
 * a profile activity chosen by user type. A long press opens a single-choice report dialog;
 * confirming sends a REPORT_ABUSE request through NetworkManager, and on success removeComment
 * deletes the matching rows from the list. The adapter fields isSelected and selectedPosition hold
 * the state of the dialog that is currently open.
 */
package com.galridex.goqiiplay.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.VideoChatModel;
import com.galridex.models.ProfileData;
import com.galridex.social.FriendProfileActivity;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Response;

public class VideoCommentsAdapter extends RecyclerView.Adapter<VideoCommentsAdapter.CommentsViewHolder> {

    public Context context;
    /**
     * isSelected and selectedPosition are shared by every dialog the adapter opens;
     * showPrivacyDialog resets isSelected, but selectedPosition keeps the last choice.
     */
    public boolean isSelected = false;
    public ArrayList videoChatModels;
    public int selectedPosition = 0;
    public final Taplistner taplistner;

    public VideoCommentsAdapter(Context context, Taplistner taplistner, ArrayList chatModelArrayList) {
        this.context = context;
        videoChatModels = new ArrayList();
        // The caller's list is kept by reference, so removals made by removeComment change the
        // caller's list too. It may be null, which getItemCount treats as empty.
        videoChatModels = chatModelArrayList;
        this.taplistner = taplistner;
    }


    @NonNull
    @Override
    public CommentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_video_chat, parent, false);
        return new CommentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentsViewHolder holder, int position) {
        // The row's own context, which shadows the field, is used for drawables, the dialog and
        // profile navigation.
        final Context context = holder.itemView.getContext();

        final VideoChatModel chatModel = (VideoChatModel) videoChatModels.get(holder.getAdapterPosition());
        holder.playerComment.setText(chatModel.getCommentText());
        // TextUtils.isEmpty guards against a null or empty type, so only an explicit "question"
        // (any case) gets the violet background.
        if (!TextUtils.isEmpty(chatModel.getCommentType()) && chatModel.getCommentType().equalsIgnoreCase("question")) {
            holder.rlMainView.setBackground(
                    ContextCompat.getDrawable(context, R.drawable.rounded_rect_violet));
        } else {
            holder.rlMainView.setBackground(null);
        }
        String fullString = chatModel.getUserName() + ": " + chatModel.getCommentText();
        SpannableString ss = new SpannableString(fullString);

        // Worked example for the spans: with the name "Ann" and the text "Hi", fullString is "Ann:
        // Hi" (length 7). The whole string is white, 0..3 ("Ann") is bold, and the clickable span
        // covers 4..7 (" Hi").
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, fullString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getUserName() must be non-null: concatenation would print "null", but length() here
        // would throw.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, chatModel.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                taplistner.SpandecClicked();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                textPaint.setColor(Color.WHITE);
            }
        };
        // The clickable part starts one character after the name, so the colon stays outside the
        // tappable range.
        ss.setSpan(clickableSpan, chatModel.getUserName().length() + 1,
                ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.playerName.setText(ss);
        holder.playerName.setHighlightColor(Color.WHITE);
        // Without LinkMovementMethod the ClickableSpan gets no taps; the white highlight keeps the
        // tap feedback the same color as the text.
        holder.playerName.setMovementMethod(LinkMovementMethod.getInstance());


        ImagesUtils.getCircularImage(context.getApplicationContext(), chatModel.getUserImage(), holder.playerImage);

        holder.playerImage.setOnClickListener(view -> openProfile(context, chatModel));

        holder.itemView.setOnLongClickListener(view -> {
            // Passes the comment's video id as the first argument and its comment id as the
            // second; the second value is the one removeComment later matches.
            showPrivacyDialog(context,String.valueOf(chatModel.getVideoId()),String.valueOf(chatModel.getVedioCommentId()));

            return true;
        });
    }

    public final void showPrivacyDialog(Context mContext, final String streamerId, final String videoId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Please select a problem");
        // The labels come from the same array resource as the dialog items, so the index "which"
        // maps directly onto arr.
        final String[] arr = mContext.getResources().getStringArray(R.array.report_array);
        // Reset each time, so an earlier dialog's choice cannot satisfy this one's Report check.
        isSelected = false;
        builder.setSingleChoiceItems(R.array.report_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isSelected = true;
                selectedPosition = which;
            }
        });

        builder.setPositiveButton(R.string.label_report, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // AlertDialog dismisses itself after a button press, so with no choice made,
                // builder.show() creates a fresh dialog with nothing preselected after the toast.
                if (isSelected) {

                    dialog.dismiss();
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        sendRepostData(streamerId, videoId, arr[selectedPosition],"playVideoComment");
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
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        builder.show();
    }

    /**
     * Builds the shared query map and adds the report fields: reportedUser gets the first
     * argument, feedId the second, and callingFrom the source type.
     */
    public final void sendRepostData(String streamerId, String videoId, String reason,String type) {
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("reportedUser", streamerId);
        queryMap.put("callingFrom", type);
        queryMap.put("feedId", videoId);
        queryMap.put("reason", reason);
        NetworkManager.getInstance().request(context, queryMap, REQUEST.REPORT_ABUSE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // On success the reported comment is removed from the list; on failure nothing
                // happens and the list is left as it is.
                removeComment(videoId);

            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Compares ids as strings, so a comment id of 42 matches "42". iterator.remove() deletes
     * safely while looping, and every match triggers a full redraw.
     */
    public final void removeComment(String videoId) {
        Iterator<VideoChatModel> iterator = ((ArrayList<VideoChatModel>) videoChatModels).iterator();
        while (iterator.hasNext()) {
            VideoChatModel model = iterator.next();
            if (videoId.equalsIgnoreCase(String.valueOf(model.getVedioCommentId()))) {
                iterator.remove();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * When this ProfileData user check is true, the commenter's id is compared as a string with
     * the signed-in id: a match opens ProfileActivity, and anyone else opens FriendProfileActivity
     * with their id, name and image. Otherwise NewProfileActivity is opened with friendId,
     * fullName and an empty source.
     */
    public final void openProfile(Context context, VideoChatModel playerModel) {
        Intent intent;
        if (ProfileData.isAllianzUser(context)) {
            if ((playerModel.getUserId() + "").equalsIgnoreCase(ProfileData.getUserId(context))) {
                intent = new Intent(context, ProfileActivity.class);
            } else {
                intent = new Intent(context, FriendProfileActivity.class);
                intent = CommonMethods.setFriendProfileArguments(intent, playerModel.getUserId() + "", playerModel.getUserName(), playerModel.getUserImage(), "", "", "");
            }
        } else {
            intent = new Intent(context, NewProfileActivity.class);
            intent.putExtra("friendId", String.valueOf(playerModel.getUserId()));
            intent.putExtra("fullName", playerModel.getUserName());
            intent.putExtra("source", "");
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return videoChatModels == null ? 0 : videoChatModels.size();
    }

    /**
     * Holds the row's name, comment, avatar and background container. They are looked up once per
     * inflated row_video_chat view.
     */
    public static class CommentsViewHolder extends RecyclerView.ViewHolder{
        public final TextView playerName;
        public final TextView playerComment;
        public final ImageView playerImage;
        public final RelativeLayout rlMainView;

        public CommentsViewHolder(View v) {
            super(v);
            playerName = v.findViewById(R.id.playerName);
            playerComment = v.findViewById(R.id.playerComment);
            playerImage = v.findViewById(R.id.playerImage);
            rlMainView = v.findViewById(R.id.rlMainView);
        }
    }
    /**
     * Implemented by the adapter's owner; it is called when the text part of a comment line is
     * tapped.
     */
    public interface Taplistner {

         void SpandecClicked();
    }
}
