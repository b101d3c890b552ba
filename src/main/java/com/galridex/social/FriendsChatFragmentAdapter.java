/*
 * Feeds a RecyclerView of recent chats, with a coach row (view type 4) and friend or clan rows
 * (view type 0) drawn from a list of FetchFriendLatestChatData. Each row's view type comes from
 * the item's own getSetViewHolderType, and binding fills in the name, preview text, time, unread
 * badge, mute icon and avatar. In clip-forward mode the badge is hidden, and taps add or remove
 * the row in the caller's friendsModels list, capped at 20, reporting each change through
 * Listener.itemSelected. Otherwise a tap clears the row's unread count, lowers the global chat
 * counter and hands the row to Listener.onOpenChatClick. Taps on both row kinds also send an
 * analytics event.
 */
package com.galridex.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.chat.activities.ChatActivityNew;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FetchFriendLatestChatData;
import com.galridex.social.models.FriendsModel;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The item list is raw-typed, and both binding and getItemViewType cast its elements to
 * FetchFriendLatestChatData, so any other element type ends in the catch blocks below.
 */
public class FriendsChatFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;
    /**
     * The list reference is held, not copied, so the caller's later edits show up once the adapter
     * is notified.
     */
    public final ArrayList arr_social_chats;
    public final Listener mListener;
    public boolean showLoader;
    /**
     * When true, rows act as a multi-select picker for forwarding instead of opening a chat.
     */
    public boolean clipForward;
    /**
     * The caller's selection list, held by reference; forward-mode taps add and remove entries in
     * this same object, and getFriend searches it to decide whether a row shows a tick.
     */
    public ArrayList<FriendsModel> friendsModels;

    public FriendsChatFragmentAdapter(Context context, ArrayList social_chats, Listener listener, String chatType, boolean clipForward, ArrayList<FriendsModel> selectedFriendModels) {
        this.mContext = context;
        arr_social_chats = social_chats;
        this.mListener = listener;
        this.clipForward = clipForward;
        this.friendsModels = selectedFriendModels;
    }

    // View type 0 is a friend/clan chat row, 4 is the coach row
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.socialchats_item, parent, false);
                viewHolder = new ChatsViewHolder(view);
                break;
            }
            case 4: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_coach, parent, false);
                viewHolder = new ChatsViewHolderCoach(view);
                break;
            }
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    public void showLoading(boolean status) {
        showLoader = status;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        try {
            // pos is captured by the click listeners and used for notifyItemChanged, the listener
            // callback and analytics.
            int pos = holder.getAdapterPosition();
            // Coach rows are recognised by holder class, not by reading the list item.
            if (holder instanceof ChatsViewHolderCoach) {
                final ChatsViewHolderCoach mHolder = (ChatsViewHolderCoach) holder;
                String coachImage = CommonSharedPreferences.getCoachImage(mContext);
                String coachName = CommonSharedPreferences.getCoachName(mContext);
                String timeStamp = (String) CommonMethods.getPreferences(mContext, "coachStatus", 2);
                String recentMsg = DatabaseHandler.getInstance(mContext).getLatestCoachChatMessages();
                // Users for whom ProfileData.isADHDUser is true see a fixed string resource as the
                // title; everyone else sees "Coach : " followed by the stored coach name.
                if (ProfileData.isADHDUser(mContext))
                    mHolder.chat_owner.setText(R.string.digital_companion);
                else
                    mHolder.chat_owner.setText("Coach : " + coachName);

                // The coach unread count comes from a static counter on HomeBaseTabActivity, not
                // from the list; zero or below hides the badge.
                if (HomeBaseTabActivity.coachNotification > 0) {
                    mHolder.chat_count.setText(HomeBaseTabActivity.coachNotification + "");
                    mHolder.chat_count.setVisibility(View.VISIBLE);
                } else
                    mHolder.chat_count.setVisibility(View.GONE);

                // The latest coach message is URL-decoded and then parsed as HTML; with no
                // message, a fixed placeholder line is shown.
                if (TextUtils.isEmpty(recentMsg)) {
                    mHolder.chat_text.setText("Coach sent you messages");
                } else
                    mHolder.chat_text.setText(Html.fromHtml(URLDecoder.decode(recentMsg)));
                mHolder.clan_last_owner.setVisibility(View.GONE);
                mHolder.chat_time.setText(UnitDateTime.getDisplayDateTime(mContext, timeStamp));

                ImagesUtils.getCircularImage2(mContext.getApplicationContext(), coachImage, mHolder.chat_owner_image);

                final String finalCoachName = coachName;
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the coach chat with numeric user and coach ids; Integer.parseInt
                        // throws if either stored id is not a number, and this runs at tap time,
                        // outside the bind method's try block.
                        Intent i = new Intent(mContext, ChatActivityNew.class);
                        Bundle b = new Bundle();
                        b.putString("from_where", "push");
                        b.putInt("userId", Integer.parseInt(ProfileData.getUserId(mContext)));
                        b.putInt("coachId", Integer.parseInt(CommonSharedPreferences.getCoachId(mContext)));
                        i.putExtras(b);
                        mContext.startActivity(i);

                        // Hides the badge on this view at once; the static coachNotification
                        // counter is left unchanged here.
                        mHolder.chat_count.setVisibility(View.GONE);
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaEventHashmap(AnalyticsConstants.RecentChatList, -1, -1, finalCoachName, "", pos, "",
                                AnalyticsConstants.CoachVisit, CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), "", ""));
                    }
                });
            } else if (getItemViewType(pos) == 0) {
                // A cast failure here is caught by the outer catch, and the row is not bound.
                FetchFriendLatestChatData social_chat_model = (FetchFriendLatestChatData) arr_social_chats.get(pos);
                // Repeats the type check so that the cast to ChatsViewHolder only runs for type-0
                // items.
                if (social_chat_model.getSetViewHolderType() == 0) {
                    final ChatsViewHolder mHolder = (ChatsViewHolder) holder;
                    if (!clipForward) {
                        String chatCount = social_chat_model.getNewChatCount();
                        // A null count reads as "0"; for example, "3" shows a badge reading 3, and
                        // "0" hides it and resets the text. A non-numeric count makes parseInt
                        // throw into the outer catch.
                        if (Integer.parseInt(chatCount == null ? "0" : chatCount) > 0) {
                            mHolder.chat_count.setVisibility(View.VISIBLE);
                            mHolder.chat_count.setText(social_chat_model.getNewChatCount());
                        } else {
                            mHolder.chat_count.setVisibility(View.GONE);
                            mHolder.chat_count.setText("0");
                        }

                    } else {
                        // In forward mode unread counts are never shown.
                        mHolder.chat_count.setVisibility(View.GONE);
                    }

                    mHolder.chat_text.setVisibility(View.VISIBLE);

                    if (social_chat_model.isMuted()) {
                        mHolder.muteIcon.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.muteIcon.setVisibility(View.GONE);
                    }

                    // The preview text is chosen by message type; a type not matched below hides
                    // the preview line.
                    if (social_chat_model.getMsgType().equals("txt")) {
                        if (social_chat_model.getType().equalsIgnoreCase("clan")) {
                            // Clan previews lead with the sender, and only "name : " is bold; for
                            // example, first name "Ana" gives the prefix "Ana : " of length 6, so
                            // characters 0 to 6 of "Ana : hello" are bold.
                            String firstName = social_chat_model.getFirstName() + " : ";
                            String msg = social_chat_model.getTxt();
                            // The {sendername} placeholder is dropped because the sender's name
                            // already leads the text.
                            if (msg.contains("{sendername}")) {
                                msg = social_chat_model.getTxt().replace("{sendername}", "");
                            } else {
                                msg = social_chat_model.getTxt();
                            }
                            // The preview is blank only when both the message and the first name
                            // are empty.
                            if (TextUtils.isEmpty(msg) && TextUtils.isEmpty(social_chat_model.getFirstName())) {
                                mHolder.chat_text.setText("");
                            } else {
                                SpannableString html = new SpannableString(firstName + msg);
                                html.setSpan(new StyleSpan(Typeface.BOLD), 0, firstName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mHolder.chat_text.setText(html);
                            }

                        } else {
                            mHolder.chat_text.setText(social_chat_model.getTxt());
                        }
                    } else if (social_chat_model.getMsgType().equals("img")) {
                        if (social_chat_model.getType().equalsIgnoreCase("clan")) {
                            String firstName = social_chat_model.getFirstName() + " : ";
                            // Photo messages show a camera emoji with "Photo", with the bold
                            // sender name in front for clans.
                            SpannableString html = new SpannableString(firstName + "\uD83D\uDCF7 Photo");
                            html.setSpan(new StyleSpan(Typeface.BOLD), 0, firstName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mHolder.chat_text.setText(html);
                        } else {
                            mHolder.chat_text.setText("\uD83D\uDCF7 Photo");
                        }
                    } else if (social_chat_model.getMsgType().equals("storylike")) {
                        // getUserId is the row's friend id (see getId), so a match means the
                        // friend liked your story; otherwise you liked theirs.
                        String senderId = social_chat_model.getSenderId();
                        if (senderId.equals(social_chat_model.getUserId()))
                            mHolder.chat_text.setText("❤️ Liked your story");
                        else
                            mHolder.chat_text.setText("❤️ You liked their story");
                    } else if (social_chat_model.getMsgType().equals("storycomment")) {
                        // Uses the same sender test as story likes, with comment wording.
                        String senderId = social_chat_model.getSenderId();
                        if (senderId.equals(social_chat_model.getUserId()))
                            mHolder.chat_text.setText("\uD83D\uDCAC Commented on your story");
                        else
                            mHolder.chat_text.setText("\uD83D\uDCAC You commented on their story");
                    } else if (social_chat_model.getMsgType().equals("info")) {
                        // Info messages name the sender, with "You" when the sender is the current
                        // user; for example, "{sendername} joined" reads "You joined" or "Ana
                        // joined".
                        String msg = social_chat_model.getTxt();
                        if (msg.contains("{sendername}")) {
                            if (social_chat_model.getSenderId().equals(ProfileData.getUserId(mContext))) {
                                msg = social_chat_model.getTxt().replace("{sendername}", "You");
                            } else {
                                msg = social_chat_model.getTxt().replace("{sendername}", social_chat_model.getFirstName());
                            }
                        } else {
                            msg = social_chat_model.getTxt();
                        }
                        mHolder.chat_text.setText(msg);

                        SpannableString html = new SpannableString(msg + "");
                        html.setSpan(new StyleSpan(Typeface.BOLD), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mHolder.chat_text.setText(html);
                    } else if (social_chat_model.getMsgType().equalsIgnoreCase("clipshare")) {
                        // Clan clip shares show "Name: text"; one-to-one shares pick their wording
                        // by whether the current user sent the clip.
                        String msg;
                        if ("clan".equalsIgnoreCase(social_chat_model.getType()))
                            msg = social_chat_model.getFirstName() + ": " + social_chat_model.getTxt();
                        else if (social_chat_model.getSenderId().equals(ProfileData.getUserId(mContext)))
                            msg = "You have sent a clip.";
                        else
                            msg = "Has sent you a clip.";

                        mHolder.chat_text.setText(msg);

                        SpannableString html = new SpannableString(msg + "");
                        html.setSpan(new StyleSpan(Typeface.BOLD), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mHolder.chat_text.setText(html);
                    } else {
                        mHolder.chat_text.setVisibility(View.GONE);
                    }

                    // A time that is empty or the string "0" hides the time view; any other value
                    // is formatted by UnitDateTime.
                    if (TextUtils.isEmpty(social_chat_model.getTime()) || social_chat_model.getTime().equalsIgnoreCase("0")) {
                        mHolder.chat_time.setVisibility(View.GONE);
                    } else {
                        mHolder.chat_time.setVisibility(View.VISIBLE);
                        mHolder.chat_time.setText(UnitDateTime.getDisplayDateTime(mContext, social_chat_model.getTime()));
                    }

                    // firstName holds the row title (clan name or first name) and is reused in the
                    // analytics event; a null, empty or "null" type leaves the title unset and
                    // firstName empty.
                    String firstName = "";
                    if (social_chat_model.getType() != null && !social_chat_model.getType().isEmpty() && !social_chat_model.getType().equals("null")) {
                        if (social_chat_model.getType().equalsIgnoreCase("clan")) {
                            firstName = social_chat_model.getClanName();
                            mHolder.chat_owner.setText(social_chat_model.getClanName());
                            mHolder.clan_last_owner.setVisibility(View.GONE);
                        } else {
                            firstName = social_chat_model.getFirstName();
                            mHolder.chat_owner.setText(social_chat_model.getFirstName());
                            mHolder.clan_last_owner.setVisibility(View.GONE);
                        }
                    }

                    final String path = social_chat_model.getImage();
                    // Asks for the large avatar by turning every "s_" in the path into "l_", so
                    // ".../s_42.jpg" becomes ".../l_42.jpg"; a null image path throws here.
                    String largePath = path.replace("s_", "l_");
                    ImagesUtils.getCircularImage2(mContext.getApplicationContext(), largePath, mHolder.chat_owner_image);

                    mHolder.chat_text.setText(mHolder.chat_text.getText().toString());
                    // getFriend returns the matching selected entry, or a fresh FriendsModel when
                    // nothing matches; a non-empty friend id means the row is selected and shows
                    // the tick.
                    FriendsModel mod = getFriend(getId(social_chat_model), social_chat_model.getType());
                    boolean isSelected = !TextUtils.isEmpty(mod.getFriendUserId());
                    if (isSelected) {
                        mHolder.imgTick.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.imgTick.setVisibility(View.GONE);
                    }
                    final String finalFirstName = firstName;
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isSelected and mod are fixed at bind time; notifyDataSetChanged
                            // rebinds every row, so both are worked out again before the next tap.
                            if (clipForward) {
                                if (isSelected) {
                                    friendsModels.remove(mod);
                                    mListener.itemSelected(friendsModels, false);
                                    notifyDataSetChanged();
                                } else {
                                    // Selection is capped at 20 entries; a tap on a 21st row only
                                    // shows a toast.
                                    if (friendsModels.size() < 20) {
                                        // Fills the fresh model with id, type, image and display
                                        // name, so later getFriend calls match this row by id and
                                        // type.
                                        mod.setFriendUserId(getId(social_chat_model));
                                        mod.setProfileType(social_chat_model.getType());
                                        mod.setFriendImage(social_chat_model.getImage());
                                        mod.setFriendName(getName(social_chat_model));
                                        friendsModels.add(mod);
                                        mListener.itemSelected(friendsModels, true);
                                        notifyDataSetChanged();
                                    } else {
                                        CommonMethods.shortToast(mContext, "You can only forward it up to 20 chats");
                                    }
                                }
                            } else {
                                // Opening a chat needs a network; when offline, a toast is shown
                                // and the counts are left untouched.
                                if (CommonMethods.isNetworkAvailable(mContext)) {
                                    // Subtracts this row's unread count from the global counter
                                    // and clamps the result at zero; for example, a total of 5
                                    // minus a row count of 7 gives -2, which is stored as 0.
                                    CommonEnviornment.chatCount -= Integer.parseInt(social_chat_model.getNewChatCount() == null ? "0" : social_chat_model.getNewChatCount());

                                    if (CommonEnviornment.chatCount < 0) CommonEnviornment.chatCount = 0;
                                    // Clears the row's count and rebinds only this position, so
                                    // the badge is hidden before the listener opens the chat.
                                    social_chat_model.setNewChatCount("0");
                                    notifyItemChanged(pos);
                                    mListener.onOpenChatClick(social_chat_model, pos);
                                } else {
                                    CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                                }
                                // The visit event is sent whether or not the chat opened, tagged
                                // GroupVisit for clans and ChatVisit otherwise.
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaChat", ClevertapFirebaseAnalyticsUtils.getArenaEventHashmap(AnalyticsConstants.RecentChatList, -1, -1, finalFirstName, "", pos, "",
                                        "clan".equalsIgnoreCase(social_chat_model.getType()) ? "GroupVisit" : "ChatVisit", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from"), "", ""));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception during binding is printed, and views not yet set keep their earlier
            // contents.
            e.printStackTrace();
        }
    }

    /**
     * Row identity is the clan id for clans and the user id otherwise; the type is compared
     * without case and must be non-null.
     */
    public final String getId(FetchFriendLatestChatData data) {
        if (data.getType().equalsIgnoreCase("clan"))
            return data.getClanId();
        else
            return data.getUserId();
    }

    /**
     * Gives the display name stored on a forward selection: the clan name for clans, the first
     * name otherwise.
     */
    public final String getName(FetchFriendLatestChatData data) {
        if (data.getType().equalsIgnoreCase("clan"))
            return data.getClanName();
        else
            return data.getFirstName();
    }

    /**
     * Reads the view type from the item itself; any failure, such as a bad index or an element of
     * another class, falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        try {
            viewType = ((FetchFriendLatestChatData) arr_social_chats.get(position)).getSetViewHolderType();
        } catch (Exception ex) {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arr_social_chats != null && arr_social_chats.size() != 0
                ? arr_social_chats.size()
                : 0;
    }

    /**
     * Views of one friend or clan row.
     */
    public class ChatsViewHolder extends RecyclerView.ViewHolder {
        public final TextView chat_owner;
        public final ImageView chat_owner_image;
        public final TextView chat_text;
        public final TextView chat_time;
        public final TextView chat_count;
        public final TextView clan_last_owner;
        public final View imgTick;
        public final ImageView muteIcon;

        public ChatsViewHolder(final View itemView) {
            super(itemView);
            this.chat_owner_image = (ImageView) itemView.findViewById(R.id.chat_owner_image);
            this.chat_owner = (TextView) itemView.findViewById(R.id.chat_owner);
            this.chat_text = (TextView) itemView.findViewById(R.id.chat_text);
            this.chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            this.chat_count = (TextView) itemView.findViewById(R.id.chat_count);
            this.clan_last_owner = (TextView) itemView.findViewById(R.id.clan_last_owner);
            this.imgTick = itemView.findViewById(R.id.imgTick);
            this.muteIcon = itemView.findViewById(R.id.muteIcon);
        }
    }

    /**
     * Views of the coach row; unlike ChatsViewHolder, it has no mute icon.
     */
    public class ChatsViewHolderCoach extends RecyclerView.ViewHolder {
        public final TextView chat_owner;
        public final ImageView chat_owner_image;
        public final TextView chat_text;
        public final TextView chat_time;
        public final TextView chat_count;
        public final TextView clan_last_owner;
        public final View imgTick;

        public ChatsViewHolderCoach(final View itemView) {
            super(itemView);
            this.chat_owner_image = itemView.findViewById(R.id.chat_owner_image);
            this.chat_owner = itemView.findViewById(R.id.chat_owner);
            this.chat_text = itemView.findViewById(R.id.chat_text);
            this.chat_time = itemView.findViewById(R.id.chat_time);
            this.chat_count = itemView.findViewById(R.id.chat_count);
            this.clan_last_owner = itemView.findViewById(R.id.clan_last_owner);
            this.imgTick = itemView.findViewById(R.id.imgTick);
        }
    }

    /**
     * Searches the selection list in order, matching profile type and id without case; stored
     * models need a non-null type and id for equalsIgnoreCase.
     */
    public final FriendsModel getFriend(String userId, String profileType) {
        for (FriendsModel model : friendsModels) {
            if (model.getProfileType().equalsIgnoreCase(profileType) && model.getFriendUserId().equalsIgnoreCase(userId)) {
                return model;
            }
        }
        // The unmatched result is not added to the list; the forward tap adds it after filling it
        // in.
        return new FriendsModel();
    }

    /**
     * Callbacks to the host: one when a chat is opened, and one after each add or remove,
     * receiving the whole selection list.
     */
    public interface Listener {
        void onOpenChatClick(FetchFriendLatestChatData obj, int position);

        void itemSelected(ArrayList<FriendsModel> list, boolean isSelected);
    }
}
