/*
 * Shows a paged list of notifications, plus a loading footer that is itself a Notifications entry
 * with type 1 appended to the same list. getItemViewType maps that type to the footer layout and
 * all others to a notification row. Binding fills both titles, the time, the avatar, read or
 * unread styling from tapStatus, and an icon chosen by iconType. Tapping a row marks it read,
 * redraws it, reports it through markStatus and, for navigation type "3", opens a screen through
 * AppNavigation. Tapping the avatar opens the friend's profile when a friend id is set, otherwise
 * it acts like a row tap. addLoadingFooter and removeLoadingFooter only change the list, so
 * callers must notify the adapter themselves.
 */
package com.galridex.social.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.Notifications;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationGroupingAdapter extends RecyclerView.Adapter {
    public final Context mContext;
    public final NotificationListener mListener;
    /**
     * The caller's list, holding real notifications and, while a page loads, the footer
     * placeholder at its end.
     */
    public final ArrayList mNotificationsArrayList;
    /**
     * Index where the footer was last appended; -1 until addLoadingFooter has run once.
     */
    public int footerPosition = -1;

    /**
     * Host callbacks: openProfile gets the friend id from an avatar tap, and markStatus gets each
     * tapped notification with an empty status string.
     */
    public interface NotificationListener {
        void openProfile(int friendiD);
        void markStatus(String status,Notifications notifications);
    }

    public NotificationGroupingAdapter(Context context, ArrayList notificationsArrayList, NotificationListener listener) {
        mNotificationsArrayList = notificationsArrayList;
        mContext = context;
        mListener = listener;
    }

    /**
     * Holds two title views given the same text; only one is visible, the medium one for unread
     * and the regular one for read.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout rootView;
        public final TextView tvMediumTitle,tvRegularTitle;
        public final TextView time;
        public final ImageView ivReadUnread,ivProfile,ivNotificationType;

        public NotificationViewHolder(View v) {
            super(v);
            rootView=(RelativeLayout) v.findViewById(R.id.layout_root);
            tvMediumTitle = (TextView) v.findViewById(R.id.tv_medium_title);
            tvRegularTitle=v.findViewById(R.id.tv_regular_title);
            time = (TextView) v.findViewById(R.id.time);
            ivReadUnread=v.findViewById(R.id.iv_read_unread);
            ivNotificationType=v.findViewById(R.id.iv_notification_type);
            ivProfile=v.findViewById(R.id.iv_profile);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 = notification row, 1 = loading footer
        switch (viewType){
            case 0:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_group_row, parent, false);
                return new NotificationViewHolder(v);
            case 1:
                View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footer_vertical, parent, false);
                return new FooterViewHolder(footer);

        }

       // Reached only for view types other than 0 and 1, which getItemViewType never returns.
       return null;

    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 selects the footer layout; every other type value, including unset ones,
        // gets the notification row layout.
        if (((Notifications) mNotificationsArrayList.get(position)).getType() == 1) {
            return 1;
        } else
            return 0 ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        // Reads the holder's current adapter position; the click listeners below capture this
        // value for the analytics event and notifyItemChanged.
        final int position = holder.getAdapterPosition();
        Notifications notifications = (Notifications) mNotificationsArrayList.get(position);

        switch (notifications.getType()) {

            case 0:
                NotificationViewHolder notificationViewHolder=(NotificationViewHolder)holder;

                notificationViewHolder.tvMediumTitle.setText(notifications.getNotificationText());
                // Both titles carry identical text, so read and unread rows differ only in which
                // view is visible and in the background.
                notificationViewHolder.tvRegularTitle.setText(notifications.getNotificationText());
                notificationViewHolder.time.setText(UnitDateTime.getDisplayDateTimeForFeedCreatedTime(mContext,notifications.getLastChanged()));

                ImagesUtils.getCircularImage(mContext.getApplicationContext(), notifications.getNotificationImage1(), notificationViewHolder.ivProfile);

                // A null or empty tapStatus is written back as "0", so new notifications count as
                // unread and the equalsIgnoreCase call below never runs on null.
                if(TextUtils.isEmpty(notifications.getTapStatus())){
                    notifications.setTapStatus("0");
                }

                // Only "0" means unread; any other value gets read styling. The dot is made
                // INVISIBLE rather than GONE so it keeps its space and the row layout does not
                // shift.
                if(notifications.getTapStatus().equalsIgnoreCase("0")){
                    notificationViewHolder.tvMediumTitle.setVisibility(View.VISIBLE);
                    notificationViewHolder.ivReadUnread.setVisibility(View.VISIBLE);
                    notificationViewHolder.tvRegularTitle.setVisibility(View.GONE);
                    notificationViewHolder.rootView.setBackgroundResource(R.color.unread);
                }else {
                    notificationViewHolder.tvMediumTitle.setVisibility(View.GONE);
                    notificationViewHolder.ivReadUnread.setVisibility(View.INVISIBLE);
                    notificationViewHolder.tvRegularTitle.setVisibility(View.VISIBLE);
                    notificationViewHolder.rootView.setBackgroundResource(R.color.snow);
                }

                // Several icon types share one drawable, for example "blog" and "post". An empty
                // or unrecognized type sets resource 0, which clears any icon left over from a
                // recycled row.
                if(TextUtils.isEmpty(notifications.getIconType())){
                    notificationViewHolder.ivNotificationType.setImageResource(0);
                }else {
                    switch (notifications.getIconType()){
                        case "accomplishment":
                        case "achievement":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.achievement24);
                            break;

                        case "blog":
                        case "post":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.post_icon);
                            break;

                        case "activity":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.activity20);
                            break;

                        case "meditation":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.meditation20);
                            break;

                        case "water":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.water24);
                            break;

                        case "groupchat":
                        case "group_request_received":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.notification_group);
                            break;

                        case "weight":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.weight20);
                            break;

                        case "food":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.food20);
                            break;

                        case "karma":
                        case "support":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.karma20);break;

                        case "sleep":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.sleep20);
                            break;

                        case "habitdiscussion":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.discussion);
                            break;

                        case "birthday":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.notification_birthday);
                            break;

                        case "game":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.games_icon);
                            break;

                        case "userchat":
                        case "friend_request_accepted":
                            notificationViewHolder.ivNotificationType.setImageResource(R.drawable.notification_friend);
                            break;

                            case "challenges":
                                notificationViewHolder.ivNotificationType.setImageResource(R.drawable.trophy);
                                break;

                        default:notificationViewHolder.ivNotificationType.setImageResource(0);break;

                    }
                }


                notificationViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs a "Visit" event with the captured adapter position and the icon
                        // type before any state changes.
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaNotifications",
                                ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("", 0, position,
                                       notifications.getIconType(), "Visit", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));


                        // Marks the notification read in memory and redraws just this row so the
                        // read styling shows at once, then lets the host record the change.
                        notifications.setTapStatus("1");
                        notifyItemChanged(position);
                        mListener.markStatus("",notifications);

                        // Only navigation type "3" navigates; for any other value, a tap only
                        // marks the notification read.
                        if (notifications.getNavigationType().equalsIgnoreCase("3")) {

                            // For birthday notifications the additional JSON gets a "smartText"
                            // key set to "Happy birthday", replacing any value already under that
                            // key. The result is stored back on the model. Malformed JSON is
                            // logged and the value is left as it was.
                            if("birthday".equalsIgnoreCase(notifications.getIconType())){
                                try {
                                    if (!TextUtils.isEmpty(notifications.getAdditionalValue())) {
                                        JSONObject jsonObject = new JSONObject(notifications.getAdditionalValue());
                                        jsonObject.put("smartText", "Happy birthday");
                                        notifications.setAdditionalValue(jsonObject.toString());
                                    }
                                } catch (JSONException e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }

                            // For screen 224 the JSON is parsed and serialized again. This only
                            // normalizes its formatting, and a malformed value is logged and
                            // passed on unchanged.
                            if (notifications.getScreenNumber() == 224) {
                                try {
                                    if (!TextUtils.isEmpty(notifications.getAdditionalValue())) {
                                        JSONObject jsonObject = new JSONObject(notifications.getAdditionalValue());
                                        notifications.setAdditionalValue(jsonObject.toString());
                                    }
                                } catch (JSONException e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }

                            // A challenge notification whose text is exactly "invited you to",
                            // ignoring case, is sent to screen 136 instead. The new number is
                            // stored on the model, so later taps keep it.
                            if(notifications.getIconType() != null && notifications.getIconType().equalsIgnoreCase("challenges") && notifications.getNotificationText().equalsIgnoreCase("invited you to")){
                                notifications.setScreenNumber(136);
                            }

                            // The additional value, possibly changed above, is passed in both of
                            // its JSON argument slots.
                            AppNavigation.getAppNavigationScreen(mContext,
                                    true,
                                    notifications.getScreenNumber(),
                                    notifications.getSubScreenNumber(),
                                    "", notifications.getAdditionalValue(),
                                    false, notifications.getAdditionalValue()
                                    );
                        }
                    }
                });

                notificationViewHolder.ivProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logs the same analytics event as a row tap, but with the action
                        // "Profile".
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "ArenaNotifications",
                                ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("", 0, position,
                                        notifications.getIconType(), "Profile", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));


                        // A nonzero friend id only opens the profile and does not mark the
                        // notification read. A zero id follows the row-tap path, including the
                        // birthday step, but skips the screen 224 and challenge-invite steps.
                        if (notifications.getFriendId() != 0) {
                            mListener.openProfile(notifications.getFriendId());
                        }else {

                            notifications.setTapStatus("1");
                            notifyItemChanged(position);
                            mListener.markStatus("",notifications);

                            if (notifications.getNavigationType().equalsIgnoreCase("3")) {

                                if("birthday".equalsIgnoreCase(notifications.getIconType())){
                                    try {
                                        if (!TextUtils.isEmpty(notifications.getAdditionalValue())) {
                                            JSONObject jsonObject = new JSONObject(notifications.getAdditionalValue());
                                            jsonObject.put("smartText", "Happy birthday");
                                            notifications.setAdditionalValue(jsonObject.toString());
                                        }
                                    } catch (JSONException e) {
                                        CommonMethods.printStackTrace(e);
                                    }
                                }


                                AppNavigation.getAppNavigationScreen(mContext,
                                        true,
                                        notifications.getScreenNumber(),
                                        notifications.getSubScreenNumber(),
                                        "", notifications.getAdditionalValue(),
                                        false, notifications.getAdditionalValue()
                                );
                            }
                        }
                    }
                });
                break;

            case 1:

                // The footer row has no data to bind; its inflated layout is shown as is.
                FooterViewHolder footerViewHolder=(FooterViewHolder)holder;
                break;
        }
    }

    /**
     * Records the current size as the footer index before appending, so the placeholder sits at
     * that index. For example, with 10 notifications footerPosition becomes 10 and the size
     * becomes 11.
     */
    public void addLoadingFooter() {
        footerPosition = mNotificationsArrayList.size();
        Notifications notifications = new Notifications();
        notifications.setType(1);
        mNotificationsArrayList.add(notifications);
    }

    /**
     * Removes the entry at footerPosition while that index is still inside the list. Otherwise it
     * removes the last entry, if there is one. With footerPosition 10 and size 11, index 10 is
     * removed. If the list has since shrunk to 4, index 3 is removed. Nothing happens before the
     * first addLoadingFooter, and footerPosition keeps its value afterwards.
     */
    public void removeLoadingFooter() {

        if (footerPosition != -1 ) {

            if(mNotificationsArrayList.size()>footerPosition) {
                mNotificationsArrayList.remove(footerPosition);
            }else if(mNotificationsArrayList.size()>0){
                mNotificationsArrayList.remove(mNotificationsArrayList.size()-1);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the footer placeholder while it is in the list.
        return mNotificationsArrayList.size();
    }
}
