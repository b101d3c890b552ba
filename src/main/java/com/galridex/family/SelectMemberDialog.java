/*
 * Shows a horizontal list of family members taken from the passed data, with an extra "Add" entry
 * at the end when members can be added. Tapping an entry highlights it and shows its message and
 * optional action button, and the action button then acts on that member's status string. The
 * adapter callback and the action button share lastSelectedIndex and mMemberList. onCreate builds
 * the adapter before initViews attaches it, and initViews runs before initListeners uses the views
 * it finds. Type 1 finishes the host Activity when the dialog is dismissed, and type 2 changes the
 * title.
 */
package com.galridex.family;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.activities.PaymentIntroActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.family.adapter.SelectableMemberAdapter;
import com.galridex.family.model.InviteMemberV2;
import com.galridex.family.model.SelectMember;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class SelectMemberDialog extends AlertDialog
{
    /**
     * Index into mMemberList of the highlighted entry, -1 until one is tapped; the adapter
     * callback writes it and the action button reads it.
     */
    public int lastSelectedIndex = -1;
    public Context mContext;
    public TextView mTvMessage,mBtnAction;
    public RecyclerView mRvMembers;
    public SelectableMemberAdapter memberAdapter;
    /**
     * 1 makes dismissal finish the host Activity; 2 swaps the title text; other values change
     * neither.
     */
    public final int mType;
    public SelectMember.Data mData;
    /**
     * Same list object the adapter holds, so adding to it and calling notifyDataSetChanged updates
     * what is shown.
     */
    public List mMemberList;
    /**
     * Receives the chosen member only when its status is "Continue".
     */
    public final MemberSelectListener mListener;
    public ProgressBar mPbLoading;

    public SelectMemberDialog(Context context,int type, SelectMember.Data data, MemberSelectListener listener)
    {
        super(context);
        this.mContext = context;
        this.mType = type;
        this.mData = data;
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_member);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mMemberList = new ArrayList();
        // Built before initViews because initViews sets this adapter on the RecyclerView.
        memberAdapter = new SelectableMemberAdapter(mContext, (ArrayList) mMemberList, new SelectableMemberAdapter.MemberSelectListener()
        {
            @Override
            public void onMemberSelected(int position)
            {
                // Keeps a single selection, for example tapping position 2 after 0 clears 0, sets
                // 2 and stores 2; tapping the same entry again skips the redraw but still
                // refreshes the message below.
                if(lastSelectedIndex!=position){

                    if(lastSelectedIndex!=-1){
                        ((SelectMember.Data.Member)mMemberList.get(lastSelectedIndex)).setSelected(false);
                    }

                    ((SelectMember.Data.Member)mMemberList.get(position)).setSelected(true);

                    memberAdapter.notifyDataSetChanged();

                    lastSelectedIndex  = position;
                }

                SelectMember.Data.Member member = (SelectMember.Data.Member) mMemberList.get(position);

                // Id "0" marks the synthetic entry made by getDummyAddMemberObject.
                if(!member.getMemberId().equalsIgnoreCase("0")){

                    mTvMessage.setText(member.getMessage());
                    // The member's color string must be one Color.parseColor accepts, such as
                    // "#RRGGBB", or this line throws.
                    mTvMessage.setTextColor(Color.parseColor(member.getMessageColor()));

                    // Hiding the button on empty text keeps a label from an earlier member from
                    // staying visible.
                    if(!TextUtils.isEmpty(member.getButtonText())){
                        mBtnAction.setText(member.getButtonText());
                        mBtnAction.setVisibility(View.VISIBLE);
                    }else{
                        mBtnAction.setVisibility(View.GONE);
                    }

                }else{
                    // The dummy "Add" entry opens the invite screen
                    mContext.startActivity(new Intent(mContext,InviteFamilyMemberActivityV2.class));
                    dismiss();
                }
            }
        });

        initViews();
        initListeners();

        fetchFamilyDetails();

        // With no members the list stays empty, no Add entry is shown even when adding is allowed,
        // and nothing is preselected.
        if(mData.getMembers().size()>0){

            mMemberList.addAll(mData.getMembers());

            // Appending the Add entry last keeps real members at the same positions as in
            // mData.getMembers().
            if(mData.getCanAddMember()){
                mMemberList.add(getDummyAddMemberObject());
            }

            memberAdapter.notifyDataSetChanged();

            // Select the first member once the list has been laid out
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Position 0 is always a real member here; if its view holder is not bound
                    // after 50 ms, nothing is preselected and the message and button keep their
                    // layout state.
                    if(mRvMembers!=null && mRvMembers.findViewHolderForAdapterPosition(0)!=null)
                        mRvMembers.findViewHolderForAdapterPosition(0).itemView.performClick();
                }
            },50);
        }
    }

    public final void initViews()
    {
        mTvMessage = findViewById(R.id.tv_message);
        mBtnAction = findViewById(R.id.btn_action);
        mRvMembers = findViewById(R.id.rv_members);
        mPbLoading = findViewById(R.id.pb_loading);
        TextView tvTitle = findViewById(R.id.tv_title);

        // Horizontal, non-reversed list of member entries.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        mRvMembers.setLayoutManager(layoutManager);
        mRvMembers.setAdapter(memberAdapter);

        if(mType==2){
            tvTitle.setText(R.string.label_whom_are_you_asking_for);
        }
    }

    public final void initListeners()
    {
        setOnShowListener(new OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                // Checks the context and window before hiding the keyboard so it is not called
                // without a decor view.
                if (mContext != null && dialogInterface != null && getWindow() != null && getWindow().getDecorView() != null)
                {
                    CommonMethods.hideKeyboard(mContext, getWindow().getDecorView());
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on cancel, outside tap and the Add entry's dismiss alike; the cast requires
                // the context to be an Activity.
                if(mType==1) {
                    ((Activity)mContext).finish();
                }
            }
        });

        mBtnAction.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ignores clicks before any entry is selected or when the stored index is past the
                // list end.
                if(lastSelectedIndex>=0 && mMemberList.size()>lastSelectedIndex)
                {
                    SelectMember.Data.Member member = (SelectMember.Data.Member) mMemberList.get(lastSelectedIndex);
                    String status = member.getStatus();
                    if(status.equalsIgnoreCase("Continue")){
                        mListener.onMemberSelected(member);
                        // Removing the dismiss listener first stops a type 1 dialog from finishing
                        // the host Activity after handing back the member.
                        setOnDismissListener(null);
                        dismiss();
                    }
                    else if(status.equalsIgnoreCase("Resend Invite"))
                    {

                        final Map<String, Object> requestQueryMap = NetworkManager.getInstance().getRequestQueryMap();
                        // The invitee is identified by the selected member's id; the dialog stays
                        // open while the request runs.
                        requestQueryMap.put("inviteeId", member.getMemberId());

                        NetworkManager.getInstance().request(mContext.getApplicationContext(),requestQueryMap,REQUEST.RESEND_FAMILY_INVITE,new NetworkManager.RequestCallback()
                        {
                            @Override
                            public void onSuccess(REQUEST requestType, Response response)
                            {
                                InviteMemberV2 inviteMember = (InviteMemberV2) response.body();

                                if(inviteMember!=null){
                                    // A 200 code with header text shows that text, otherwise the
                                    // data's message is shown if present; both paths expect
                                    // getData() to be non-null.
                                    if(inviteMember.getCode()==200 && !TextUtils.isEmpty(inviteMember.getData().getHeaderText())){

                                        CommonMethods.shortToast(mContext, inviteMember.getData().getHeaderText() );
                                    }else{

                                        if(!TextUtils.isEmpty(inviteMember.getData().getMessage())){
                                            CommonMethods.shortToast(mContext, inviteMember.getData().getMessage());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(REQUEST requestType, Response response) {

                            }
                        });

                    }
                    else if(status.equalsIgnoreCase("Upgrade"))
                    {
                        // Opens the payment screen without dismissing; statuses other than these
                        // three do nothing.
                        Intent intent = new Intent(mContext, PaymentIntroActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    public final SelectMember.Data.Member getDummyAddMemberObject()
    {
        // Member is an inner class of Data, itself inner to SelectMember, so each outer instance
        // must be created first.
        SelectMember.Data.Member member = new SelectMember().new Data().new Member();
        member.setMemberId("0");
        member.setFirstName("Add");

        return member;
    }

    public final void fetchFamilyDetails()
    {
    }

    /**
     * Callback to the dialog's creator, invoked once before dismissal on "Continue".
     */
    public interface MemberSelectListener{
        public void onMemberSelected(SelectMember.Data.Member member);
    }
}
