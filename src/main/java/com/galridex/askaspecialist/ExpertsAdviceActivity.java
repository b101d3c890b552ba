/*
 * Shows the list of questions put to experts, with a banner and buttons for asking a new question.
 * On creation it needs a network. It then registers a receiver for question broadcasts, shows any
 * cached banner image and sends two requests: one for the question list and one for the banner
 * (HUD) settings. Both answers come back through onSuccess, which tells them apart by request id.
 * The HUD answer caches the banner URL, wires banner taps and decides whether the ask buttons
 * appear. Those buttons fetch selectable family members before opening AskASpecialistActivity,
 * while broadcasts either refetch the list or patch one question's reply count in place.
 */
package com.galridex.askaspecialist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.ToolbarActivityNew;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.askaspecialist.models.ExpertHudProperty;
import com.galridex.askaspecialist.models.ExpertQuestionModel;
import com.galridex.askaspecialist.models.ExpertUpdateHudResponse;
import com.galridex.askaspecialist.models.FetchExpertQuestionsResponse;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.family.SelectMemberDialog;
import com.galridex.family.model.SelectMember;
import com.galridex.models.AppNavigationModel;
import com.galridex.models.ProfileData;
import com.galridex.utils.ImagesUtils;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class ExpertsAdviceActivity extends ToolbarActivityNew implements NetworkManager.RequestCallback, ToolbarActivityNew.OnToolbarNavigation
{

    public RecyclerView expertQuestions;
    public View lytBlankPageInfo;
    /**
     * Shared by the list-loading path and the member-fetch path; showProgressDialog replaces it
     * with a new instance, so later show and dismiss calls act on the newest dialog.
     */
    public PleaseWaitDialog pleaseWaitDialog;
    public ExpertQuestionsAdapter adapter;
    /**
     * Raw list holding ExpertQuestionModel entries; each successful fetch replaces it with the
     * response's list, and updateRepliesCount searches it.
     */
    public ArrayList items;
    public ListUpdatedBroadcastReceiver receiver;
    public ImageView banner;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without a network the activity toasts and finishes before setting a layout or calling
        // init, so no views, dialog or receiver exist.
        if(CommonMethods.isNetworkAvailable(this))
        {
            setContentView(R.layout.activity_experts_advice);
            setToolbar(NAVTYPE.BACK, getString(R.string.ask_our_experts));
            setNavigationListener(this);
            init();
        }
        else
        {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection));
            finish();
        }

    }

    public final void init()
    {
        // Registered here and unregistered in onDestroy; of the three actions, two reload the list
        // and one updates a single question's replies.
        receiver = new ListUpdatedBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_askexpert_commennt_on_question");
        filter.addAction("broadcast_askexpert_added_new_question");
        filter.addAction("broadcast_askexpert_edited_question");
        registerReceiver(receiver,filter);
        // Must be created before fetchQuestions runs, because showPleaseWaitDialog calls isShowing
        // on this field.
        pleaseWaitDialog = new PleaseWaitDialog(this, getResources().getString(R.string.msg_please_wait));
        lytBlankPageInfo = findViewById(R.id.lytBlankPageInfo);
        expertQuestions = (RecyclerView) findViewById(R.id.expertQuestions);
        banner = (ImageView) findViewById(R.id.banner);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExpertsAdviceActivity.this, LinearLayoutManager.VERTICAL, false);
        expertQuestions.setLayoutManager(linearLayoutManager);
        items = new ArrayList();
        // The adapter starts empty; onSuccess fills it through setData once the list request
        // answers.
        adapter = new ExpertQuestionsAdapter(ExpertsAdviceActivity.this, items);
        expertQuestions.setAdapter(adapter);
        // Reads the banner URL that handleHudResponse saved on an earlier visit, so a banner shows
        // at once while the fresh HUD request below is in flight; an empty value skips loading.
        String header = (String) CommonMethods.getPreferences(this,"expert_advice_hud_image", 2);
        if(!header.isEmpty())
        {
            ImagesUtils.getImage(getApplicationContext(), header, banner);
        }
        fetchQuestions();
        NetworkManager.getInstance().request(this, REQUEST.ASK_EXPERT_UPDATE_HUD,this);
    }

    public final void fetchQuestions()
    {
        showPleaseWaitDialog();
        Map<String, Object> requestMap = NetworkManager.getInstance().getRequestQueryMap();
        NetworkManager.getInstance().request(getApplicationContext(), requestMap, REQUEST.ASK_EXPERT_QUESTIONS_LIST, this);
    }

    @Override
    public void onSuccess(REQUEST requestId, Response response)
    {
        // Answers that arrive after the activity has started finishing are dropped.
        if(!isFinishing())
        {
            if(requestId==REQUEST.ASK_EXPERT_QUESTIONS_LIST)
            {
                FetchExpertQuestionsResponse res = (FetchExpertQuestionsResponse) response.body();
                // items now points at the response's list; on a null or empty list setData is not
                // called and the recycler view is hidden in favour of the blank-page layout.
                items = res.getData().getQuestions();
                if(items!=null && items.size()>0)
                {
                    adapter.setData(items);
                    expertQuestions.setVisibility(View.VISIBLE);
                    lytBlankPageInfo.setVisibility(View.INVISIBLE);
                }
                else
                {
                    expertQuestions.setVisibility(View.INVISIBLE);
                    lytBlankPageInfo.setVisibility(View.VISIBLE);
                }
                dismissPleaseWaitDialog();
            }
            else if(requestId==REQUEST.ASK_EXPERT_UPDATE_HUD)
            {
                ExpertUpdateHudResponse res = (ExpertUpdateHudResponse) response.body();
                handleHudResponse(res);
            }
        }
    }

    @Override
    public void onFailure(REQUEST requestId, Response response)
    {
        // Only a failed list request changes the screen; a failed HUD request leaves the banner
        // and buttons untouched.
        if(requestId==REQUEST.ASK_EXPERT_QUESTIONS_LIST)
        {
            expertQuestions.setVisibility(View.INVISIBLE);
            lytBlankPageInfo.setVisibility(View.VISIBLE);
            dismissPleaseWaitDialog();
        }
    }

    public final void handleHudResponse(final ExpertUpdateHudResponse hudResponse)
    {
        // Only the first HUD property is read, here and in the tap handler; its URL is cached
        // under the key init reads, then loaded with Glide into a custom target so GIF drawables
        // can be started.
        final String imageUrl = hudResponse.getData().getHudProperty().get(0).getIconUrl();
        CommonMethods.saveStringPreferences(ExpertsAdviceActivity.this, "expert_advice_hud_image", imageUrl);
        Glide.with(this).load(imageUrl).into(new SimpleTarget()
        {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation)
            {
                // The target receives an untyped resource, cast to GlideDrawable so that the loop
                // count can be set.
                GlideDrawable drawable = (GlideDrawable) resource;
                banner.setImageDrawable(drawable);
                // Animated banners keep looping
                if(imageUrl.endsWith(".gif") || imageUrl.endsWith(".GIF"))
                {
                    drawable.setLoopCount(GlideDrawable.LOOP_FOREVER);
                    drawable.start();
                }
            }
        });
        banner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ExpertHudProperty property = hudResponse.getData().getHudProperty().get(0);
                // Only tap action 3 navigates; FSN and FSSN go through Integer.parseInt, so they
                // must be decimal integer strings or a NumberFormatException is thrown.
                if(property.getOnTapAction()==3)
                {
                    AppNavigation.getAppNavigationScreen(ExpertsAdviceActivity.this, true, Integer.parseInt(property.getFSN()),Integer.parseInt(property.getFSSN()),property.getFUA(),property.getFAI(),false,"");
                }
            }
        });
        // The response's askQuestion flag decides whether both the ask and second-opinion buttons
        // are shown and wired.
        if(hudResponse.getData().isAskQuestion())
        {
            findViewById(R.id.fabAskExpert).setVisibility(View.VISIBLE);
            findViewById(R.id.fabAskExpert).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // When the blocker check for "6" returns true, a blocker screen is shown with
                    // a navigation model instead of the question flow; otherwise a network check
                    // comes before the member fetch.
                    if(CommonMethods.checkIsBlockerAction(ExpertsAdviceActivity.this, "6")){
                        AppNavigationModel appNavigationModel = new AppNavigationModel();
                        appNavigationModel.setStartActivityNeeded(true);
                        appNavigationModel.setReqCode(0);
                        appNavigationModel.setPosition(89);
                        appNavigationModel.setSubPosition(0);
                        appNavigationModel.setUrl("");
                        appNavigationModel.setAdditionId("");
                        appNavigationModel.setShareButtonshow(false);
                        appNavigationModel.setRestartApp(false);
                        appNavigationModel.setFai("");
                        CommonMethods.showUserBlockerScreen(ExpertsAdviceActivity.this, false,"6", appNavigationModel);
                    }else{
                        if (CommonMethods.isNetworkAvailable(ExpertsAdviceActivity.this))
                        {
                            // This button passes true, so the opened screen receives adviceType
                            // SecondOpinion.
                            showFamilyMemberDialog(true);
                        } else
                        {
                            CommonMethods.shortToast(ExpertsAdviceActivity.this, getResources().getString(R.string.no_Internet_connection));
                        }
                    }
                }
            });
            View viewById = findViewById(R.id.fabSecondOpinion);
            viewById.setVisibility(View.VISIBLE);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same blocker and network gate as the ask button.
                    if(CommonMethods.checkIsBlockerAction(ExpertsAdviceActivity.this, "6")){
                        AppNavigationModel appNavigationModel = new AppNavigationModel();
                        appNavigationModel.setStartActivityNeeded(true);
                        appNavigationModel.setReqCode(0);
                        appNavigationModel.setPosition(89);
                        appNavigationModel.setSubPosition(0);
                        appNavigationModel.setUrl("");
                        appNavigationModel.setAdditionId("");
                        appNavigationModel.setShareButtonshow(false);
                        appNavigationModel.setRestartApp(false);
                        appNavigationModel.setFai("");
                        CommonMethods.showUserBlockerScreen(ExpertsAdviceActivity.this, false,"6", appNavigationModel);
                    }

                    else {
                        if (CommonMethods.isNetworkAvailable(ExpertsAdviceActivity.this)) {
                            // Passing false means no adviceType extra is added.
                            showFamilyMemberDialog(false);
                        } else
                        {
                            CommonMethods.shortToast(ExpertsAdviceActivity.this, getResources().getString(R.string.no_Internet_connection));
                        }
                    }
                }
            });
        }
        else
        {
            findViewById(R.id.fabAskExpert).setVisibility(View.INVISIBLE);
        }
    }
    // When the flag is set, the question screen is opened in "SecondOpinion" mode
    public final void showFamilyMemberDialog(final boolean secondOpinion) {
        // showProgressDialog swaps in a new dialog, replacing the shared pleaseWaitDialog field.
        showProgressDialog();
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("callingFor","expert");
        NetworkManager.getInstance().request(this, queryMap, REQUEST.FETCH_SELECTABLE_MEMBER, new NetworkManager.RequestCallback()
        {
            @Override
            public void onSuccess(REQUEST requestId, Response response)
            {
                hideProgressDialog();
                SelectMember selectMember = (SelectMember) response.body();
                // A null body or any code other than 200 only closes the dialog, and nothing
                // opens.
                if (selectMember != null && selectMember.getCode() == 200)
                {
                    // With showMemberPopup set, the user picks a member whose id becomes
                    // MEMBER_ID; otherwise the signed-in profile's user id is sent.
                    if (selectMember.getData().isShowMemberPopup())
                    {
                        SelectMemberDialog selectMemberDialog = new SelectMemberDialog(ExpertsAdviceActivity.this, 1, selectMember.getData(), new SelectMemberDialog.MemberSelectListener() {
                            @Override
                            public void onMemberSelected(SelectMember.Data.Member member) {
                                Intent intent = new Intent(ExpertsAdviceActivity.this, AskASpecialistActivity.class);
                                intent.putExtra("MEMBER_ID",member.getMemberId());
                                if(secondOpinion)
                                {
                                    intent.putExtra("adviceType","SecondOpinion");
                                }
                                startActivity(intent);
                            }
                        });
                        selectMemberDialog.show();
                    }
                    else
                    {

                        Intent intent = new Intent(ExpertsAdviceActivity.this, AskASpecialistActivity.class);
                        intent.putExtra("MEMBER_ID", ProfileData.getUserId(ExpertsAdviceActivity.this));
                        if(secondOpinion)
                        {
                            intent.putExtra("adviceType","SecondOpinion");
                        }
                        startActivity(intent);

                    }
                }
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                hideProgressDialog();
            }
        });
    }

    public final void showProgressDialog() {
        // Replaces the shared dialog with a new one that uses a fixed message rather than the
        // string resource used in init.
        pleaseWaitDialog= new PleaseWaitDialog(this,"Please Wait...");
        pleaseWaitDialog.show();
    }

    public final void hideProgressDialog() {
        if (pleaseWaitDialog != null ) {
            pleaseWaitDialog.dismiss();
        }

    }


    public final void showPleaseWaitDialog()
    {
        // isDestroyed avoids showing on a destroyed activity, and isShowing keeps a
        // broadcast-triggered refetch from showing the dialog twice.
        if (!isDestroyed() && !pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.show();
        }
    }

    public final void dismissPleaseWaitDialog()
    {
        if (!isDestroyed() && pleaseWaitDialog.isShowing()) {
            pleaseWaitDialog.dismiss();
        }
    }
    @Override
    public void onDestroy()
    {
        // receiver is null when onCreate finished early for lack of a network, because init never
        // ran.
        if(receiver!=null)
        {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onImageClick()
    {

    }

    @Override
    public void onTitleClick()
    {

    }

    @Override
    public void onUpNavigation()
    {
        // The toolbar up arrow behaves like the back key.
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu)
    {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item)
    {
        return false;
    }
    public final void updateRepliesCount(String questionId, String replies)
    {
        // Linear search that updates only the first question whose id equals questionId and then
        // refreshes the whole list. For example, with ids "a" and "b", questionId "b" and replies
        // "4" set the second item's replies to "4"; an id with no match changes nothing.
        for(int i=0;i<items.size();i++)
        {
            if(((ExpertQuestionModel)items.get(i)).getQuestionId().equals(questionId))
            {
                ((ExpertQuestionModel)items.get(i)).setReplies(replies);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public class ListUpdatedBroadcastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // New or edited questions trigger a full refetch with the wait dialog, while a comment
            // only patches the reply count from the intent's questionId and replies extras.
            if(intent.getAction().equals("broadcast_askexpert_added_new_question") || intent.getAction().equals("broadcast_askexpert_edited_question"))
            {
                fetchQuestions();
            }
            else if(intent.getAction().equals("broadcast_askexpert_commennt_on_question"))
            {
                String questionId = intent.getStringExtra("questionId");
                String replies = intent.getStringExtra("replies");
                updateRepliesCount(questionId,replies);
            }
        }
    }
}
