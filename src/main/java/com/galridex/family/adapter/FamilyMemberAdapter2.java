/*
 * Renders a family leaderboard in a RecyclerView, with one row per member and an add-member row
 * for any entry whose title is empty. onBindViewHolder picks the row form and the buttons to show
 * from the member's acceptance state and role, and from the user id compared with the signed-in
 * user and hofUserId. It wires taps to navigation, confirmation dialogs and network calls. The
 * dialog and cancel paths remove entries from the shared members list before sending the matching
 * request through NetworkManager, so that list drives both the item count and the rank text. Row,
 * resend, cancel and invite taps also send an analytics event built from mCard, cardPosition,
 * screen and analyticsPrefix.
 */
package com.galridex.family.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.family.InviteFamilyMemberActivityV2;
import com.galridex.family.ShareFamilyInviteActivity;
import com.galridex.family.model.InviteMemberV2;
import com.galridex.generic.viewholder.FamilyMemberViewHolder;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.BaseResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.genericcomponents.MembersLeaderBoard;
import com.galridex.models.healthstore.Card;
import com.galridex.social.FriendProfileActivity;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class FamilyMemberAdapter2 extends RecyclerView.Adapter {

    /**
     * Activity rather than a plain Context because the adapter starts activities for a result and
     * finishes the screen after the user leaves the family.
     */
    public final Activity mContext;
    public final LayoutInflater mInflater;
    /**
     * Raw list of MembersLeaderBoard entries kept by reference, so removals made here also change
     * the caller's list.
     */
    public final List members;
    /**
     * Compared with the signed-in user's id; only when they match, ignoring case, do other
     * accepted members get a Remove button.
     */
    public String hofUserId;
    /**
     * The card and its position are used only to fill the analytics events sent on taps.
     */
    public int cardPosition;
    public Card mCard;
    public String screen;
    public String analyticsPrefix;

    public FamilyMemberAdapter2(Activity context, List members, Card mCard, int cardPosition, String analyticsPrefix, String screen, String hofUserId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.members = members;
        this.mCard = mCard;
        this.cardPosition = cardPosition;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.hofUserId = hofUserId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new FamilyMemberViewHolder(mInflater.inflate(R.layout.row_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read from the holder instead of the position argument; it indexes members, sets the rank
        // text and is captured by the confirmation dialog for later removal.
        final int adapterPosition = holder.getAdapterPosition();
        MembersLeaderBoard data = (MembersLeaderBoard) members.get(adapterPosition);

        FamilyMemberViewHolder viewHolder = (FamilyMemberViewHolder) holder;

        // A non-empty title marks a real member; an empty or null title marks the add-member slot
        // handled in the else branch.
        if (!TextUtils.isEmpty(data.getTitle())) {
            viewHolder.ivProfile.setVisibility(View.VISIBLE);
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.tvSubtext.setVisibility(View.VISIBLE);
            ImagesUtils.getCircularImage(mContext.getApplicationContext(), data.getImage(), viewHolder.ivProfile);
            viewHolder.tvName.setText(data.getTitle());
            viewHolder.tvSubtext.setText(data.getText());
            // Rank is one-based: the entry at index 0 shows "#1" and index 2 shows "#3".
            viewHolder.tvRank.setText("#" + (adapterPosition + 1));

            // A role matching "hof" in any case shows the role badge; getUserRole must be non-null
            // here or the call throws.
            if (data.getUserRole().equalsIgnoreCase("hof")) {
                viewHolder.tvRole.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvRole.setVisibility(View.GONE);
            }

            // Only the first row gets the trophy, so the order the caller gives members decides
            // who gets it.
            if (adapterPosition == 0) {
                viewHolder.ivTrophy.setVisibility(View.VISIBLE);
            } else
                viewHolder.ivTrophy.setVisibility(View.GONE);

            // Pending invite: the rank is hidden and resend and cancel are offered instead of
            // leave or remove.
            if (!data.getRequestAccepted()) {
                viewHolder.tvRank.setVisibility(View.GONE);
                viewHolder.btnResend.setVisibility(View.VISIBLE);
                viewHolder.btnCancel.setVisibility(View.VISIBLE);
                viewHolder.btn_leave.setVisibility(View.GONE);
            } else {
                // Accepted member: the "hof" row gets no button and the signed-in user's own row
                // gets Leave. When the signed-in user is hofUserId, every other row gets Remove;
                // otherwise no button is shown.
                if (data.getUserRole().equalsIgnoreCase("hof")) {
                    viewHolder.btn_leave.setVisibility(View.GONE);
                } else if (data.getOnTap().getFAI().getUserId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                    viewHolder.btn_leave.setVisibility(View.VISIBLE);
                    viewHolder.btn_leave.setText("Leave");
                    // The button's listener is installed at bind time with this position captured,
                    // so any later shift in the list needs a rebind to keep it pointing at the
                    // right entry.
                    showConfirmationPopup(viewHolder.btn_leave, adapterPosition, "leave", data.getOnTap().getFAI().getUserId(), ((MembersLeaderBoard) members.get(adapterPosition)).getTitle());
                } else if (ProfileData.getUserId(mContext).equalsIgnoreCase(hofUserId)) {
                    viewHolder.btn_leave.setVisibility(View.VISIBLE);
                    viewHolder.btn_leave.setText("Remove");
                    showConfirmationPopup(viewHolder.btn_leave, adapterPosition, "remove", data.getOnTap().getFAI().getUserId(), ((MembersLeaderBoard) members.get(adapterPosition)).getTitle());
                } else {
                    viewHolder.btn_leave.setVisibility(View.GONE);
                }
                // Accepted rows show the rank and hide the invite buttons, which undoes any state
                // left on a recycled holder.
                viewHolder.tvRank.setVisibility(View.VISIBLE);
                viewHolder.btnResend.setVisibility(View.GONE);
                viewHolder.btnCancel.setVisibility(View.GONE);

            }
            // Add-member views are hidden because a recycled holder may have shown them for the
            // placeholder row.
            viewHolder.ivAddMember.setVisibility(View.GONE);
            viewHolder.tvAddMember.setVisibility(View.GONE);

            viewHolder.layout.setOnClickListener(view -> {
                // Only navigation type "3" reacts to a row tap; for any other type the tap has no
                // effect.
                if (data.getOnTap().getNavigationType().equalsIgnoreCase("3")) {
                    // FSN "71" opens a profile through openProfile; any other FSN goes through
                    // AppNavigation.
                    if (data.getOnTap().getFSN().equalsIgnoreCase("71")) {
                        openProfile(data.getOnTap().getFAI().getUserId(), data.getTitle());
                        // The member's user id is sent as a number when it parses; a non-numeric
                        // id makes parseInt throw, and the catch sends 0 instead.
                        try {
                            CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, Integer.parseInt(data.getOnTap().getFAI().getUserId()), mCard.getKeyword(), data.getTitle(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                                    "", "Tap", -1, data.getAnalyticsItems(), null);
                        } catch (Exception e) {
                            CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, mCard.getKeyword(), data.getTitle(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                                    "", "Tap", -1, data.getAnalyticsItems(), null);
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        // FSN and FSSN are parsed as integers, and the FAI object is serialized to
                        // JSON with Gson for the target screen.
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(data.getOnTap().getFSN()), Integer.parseInt(data.getOnTap().getFSSN()), "", "", false, new Gson().toJson(data.getOnTap().getFAI()));
                        CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, mCard.getKeyword(), data.getTitle(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                                "", "Tap", -1, data.getAnalyticsItems(), null);
                    }
                }
            });

            viewHolder.btnResend.setOnClickListener(view -> {
                // Resend only asks the server; the row stays as it is, and the success callback
                // may open a sharing screen.
                reinviteMember(data.getOnTap().getFAI().getUserId());
                try {
                    CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, Integer.parseInt(data.getOnTap().getFAI().getUserId()), mCard.getKeyword(), data.getTitle(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                            "", AnalyticsConstants.Reinvite, -1, data.getAnalyticsItems(), null);
                } catch (Exception e) {
                    CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, mCard.getKeyword(), data.getTitle(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                            "", AnalyticsConstants.Reinvite, -1, data.getAnalyticsItems(), null);
                    CommonMethods.printStackTrace(e);
                }
            });

            viewHolder.btnCancel.setOnClickListener(view -> {
                // The position is re-read at click time because earlier removals may have moved
                // this row; NO_POSITION means the holder is no longer tied to an item, so nothing
                // is removed.
                int removedPosition = holder.getAdapterPosition();
                if (removedPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The row is removed locally before cancelMember's request is sent, without
                // waiting for the response.
                members.remove(removedPosition);
                notifyItemRemoved(removedPosition);
                // Rebinding from the removed index lets the following rows refresh their rank text
                // and captured positions. For example, removing index 1 of 4 makes the old rows 2
                // and 3 rebind as "#2" and "#3".
                notifyItemRangeChanged(removedPosition, members.size());
                cancelMember(data.getOnTap().getFAI().getUserId());
                try {
                    CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, Integer.parseInt(data.getOnTap().getFAI().getUserId()), mCard.getKeyword(), data.getTitle(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                            "", "Cancel", -1, data.getAnalyticsItems(), null);
                } catch (Exception e) {
                    CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, mCard.getKeyword(), data.getTitle(), "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                            "", "Cancel", -1, data.getAnalyticsItems(), null);
                    CommonMethods.printStackTrace(e);
                }
            });
        } else {
            // Placeholder row: only the add-member icon and text show, and all member views and
            // buttons are hidden.
            viewHolder.ivAddMember.setVisibility(View.VISIBLE);
            viewHolder.tvAddMember.setVisibility(View.VISIBLE);

            viewHolder.ivProfile.setVisibility(View.GONE);
            viewHolder.tvName.setVisibility(View.GONE);
            viewHolder.tvSubtext.setVisibility(View.GONE);
            viewHolder.tvRank.setVisibility(View.GONE);
            viewHolder.tvRole.setVisibility(View.GONE);
            viewHolder.ivTrophy.setVisibility(View.GONE);
            viewHolder.btnResend.setVisibility(View.GONE);
            viewHolder.btnCancel.setVisibility(View.GONE);
            viewHolder.btn_leave.setVisibility(View.GONE);

            viewHolder.layout.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, InviteFamilyMemberActivityV2.class);
                // Started for a result with request code 1212, so the outcome is delivered to the
                // hosting activity's onActivityResult.
                mContext.startActivityForResult(intent, 1212);
                CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, 0, mCard.getKeyword(), "", "", "", cardPosition, mCard.getCardType(), mCard.getItemType(),
                        "", AnalyticsConstants.Invite, -1, data.getAnalyticsItems(), null);
            });
        }
    }

    /**
     * Replaces the button's click listener with one that opens a confirmation dialog. Type "leave"
     * selects the leave text and flow; any other value selects the remove flow, with name in the
     * text. pos is the bind-time index into members.
     */
    public final void showConfirmationPopup(TextView btn_leave, int pos, String type, String memberId, String name) {
        btn_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                String title, message;
                if (type.equalsIgnoreCase("leave")) {
                    title = "Do you want to leave Family?";
                    message = "You will no longer be part of your family and will not be able to access the benefits of Family care subscription.";

                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton("YES", (dialog, which) -> {
                        dialog.dismiss();
                        // Without a network connection only a toast is shown, and the list stays
                        // intact.
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            members.remove(pos);
                            notifyItemRemoved(pos);
                            callRemoveOrLeaveApi(type, memberId);
                            // After leaving, the home screen is started with NEW_TASK and
                            // CLEAR_TASK so the back stack is dropped, and then this activity is
                            // finished.
                            Intent loadNewHomeActivity = new Intent(mContext, HomeBaseTabActivity.class);
                            loadNewHomeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            loadNewHomeActivity.setAction("gcm_notification");
                            mContext.startActivity(loadNewHomeActivity);
                            mContext.finish();
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getString(R.string.no_Internet_connection));
                        }
                    });
                } else {
                    title = "Do you want to remove " + name + " from family?";
                    message = name + " will no longer be part of your family and will not be able to access the benefits of Family care subscription.";

                    builder.setTitle(title);
                    builder.setMessage(message);

                    builder.setPositiveButton("Remove", (dialog, which) -> {
                        dialog.dismiss();
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            members.remove(pos);
                            notifyItemRemoved(pos);
                            // Rebind the following rows so their stored positions stay valid
                            notifyItemRangeChanged(pos, members.size());
                            // The request is sent after the local removal, and its result is used
                            // only to show a toast.
                            callRemoveOrLeaveApi(type, memberId);
                        } else {
                            CommonMethods.shortToast(mContext, mContext.getString(R.string.no_Internet_connection));
                        }
                    });
                }
                // Both flows share the NO button, which only closes the dialog.
                builder.setNegativeButton("NO", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }
        });
    }

    /**
     * Sends the remove-or-leave request. type is the same "leave" or "remove" string that chose
     * the dialog, and memberId is the member's user id taken from the FAI object.
     */
    public final void callRemoveOrLeaveApi(String type, String memberId) {
        // The base query map comes from NetworkManager, and memberId and type are added on top of
        // it.
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("memberId", memberId);
        map.put("type", type);

        NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.REMOVE_LEAVE_MEMBER, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse resModel = (BaseResponse) response.body();
                if (resModel != null) {

                    // On success, the server's message is shown as a toast when it is non-empty;
                    // failures are ignored and the local list is not restored.
                    if (!TextUtils.isEmpty(resModel.getData().getMessage())) {
                        CommonMethods.shortToast(mContext, resModel.getData().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });

    }

    /**
     * When the user-type check on ProfileData passes, the signed-in user's own id (compared
     * ignoring case) opens ProfileActivity for result 1212, and any other id opens
     * FriendProfileActivity. Otherwise NewProfileActivity receives friendId, fullName and an empty
     * source.
     */
    public final void openProfile(String userId, String fullName) {
        if (ProfileData.isAllianzUser(mContext)) {
            if (userId.equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                Intent i = new Intent(mContext, ProfileActivity.class);
                mContext.startActivityForResult(i, 1212);
            } else {
                Intent intent = new Intent(mContext, FriendProfileActivity.class);
                intent = CommonMethods.setFriendProfileArguments(intent, userId, "", "", "", "", "");
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, NewProfileActivity.class);
            intent.putExtra("friendId", userId);
            intent.putExtra("fullName", fullName);
            intent.putExtra("source", "");
            mContext.startActivity(intent);
        }
    }

    /**
     * Asks the server to resend an invite to inviteeId. A 200 code with non-empty header text
     * opens ShareFamilyInviteActivity with headerText and sharingText; any other reply shows its
     * message as a toast when there is one.
     */
    public final void reinviteMember(String inviteeId) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("inviteeId", inviteeId);

        NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.RESEND_FAMILY_INVITE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                InviteMemberV2 resModel = (InviteMemberV2) response.body();
                if (resModel != null) {
                    if (resModel.getCode() == 200 && !TextUtils.isEmpty(resModel.getData().getHeaderText())) {
                        final Intent intent = new Intent(mContext, ShareFamilyInviteActivity.class);
                        intent.putExtra("headerText", resModel.getData().getHeaderText());
                        intent.putExtra("sharingText", resModel.getData().getSharingText());
                        mContext.startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(resModel.getData().getMessage())) {
                            CommonMethods.shortToast(mContext, resModel.getData().getMessage());
                        }
                    }

                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    public final void cancelMember(String cancelUserId) {
        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
        map.put("cancelUserId", cancelUserId);

        NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.CANCEL_FAMILY_MEMBER, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                InviteMemberV2 resModel = (InviteMemberV2) response.body();
                if (resModel != null) {
                    // A 200 code with a message shows nothing because the row is already gone. A
                    // 200 with an empty message falls to the else branch, where the empty check
                    // also shows nothing; any other code shows its message.
                    if (resModel.getCode() == 200 && !TextUtils.isEmpty(resModel.getData().getMessage())) {

                    } else {
                        if (!TextUtils.isEmpty(resModel.getData().getMessage())) {
                            CommonMethods.shortToast(mContext, resModel.getData().getMessage());
                        }
                    }

                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder row, since it is also an entry in members.
        return members.size();
    }

}
