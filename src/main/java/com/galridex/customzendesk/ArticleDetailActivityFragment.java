/*
 * Shows one help-center article taken from the host activity's intent, with its title in a text
 * view and its HTML body in a WebView. Two buttons lead on from the article. One opens the ticket
 * request screen. The other opens in-app chat after a short delay. Both close the host activity,
 * so the detail screen leaves the back stack. The toolbar shows a back arrow, and its up
 * navigation is routed to the host's back press.
 */
package com.galridex.customzendesk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarFragment;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.zendesk.sdk.model.helpcenter.Article;

public class ArticleDetailActivityFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation {

    /**
     * The article being shown. It is read in onCreateView before initView, which uses it with no
     * null check, so the launching intent must carry the articleItem extra.
     */
    public Article article;

    public ArticleDetailActivityFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        // Keeps this fragment instance across configuration changes; the article is still read
        // again from the intent on every onCreateView.
        setRetainInstance(true);
        article = (Article) getActivity().getIntent().getSerializableExtra("articleItem");
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_support));
        setNavigationListener(this);
    }

    public final void initView(View view){
        ((TextView) view.findViewById(R.id.tvArticleDetailQuestion)).setText(article.getTitle());
        LinearLayout btnRaiseTicket = (LinearLayout) view.findViewById(R.id.btnRaiseTicket);
        LinearLayout btnLiveChat = (LinearLayout) view.findViewById(R.id.btnLiveChat);
        btnRaiseTicket.setOnClickListener(onClickListener);
        btnLiveChat.setOnClickListener(onClickListener);

        WebView tvArticleDetailAnswer = view.findViewById(R.id.tvArticleDetailAnswer);
        // Starts the WebView at 190 percent scale, where 100 would mean no zoom.
        tvArticleDetailAnswer.setInitialScale(190);
        // With a null base URL, the body string is rendered as a standalone UTF-8 HTML page.
        tvArticleDetailAnswer.loadDataWithBaseURL(null, article.getBody(), "text/html", "UTF-8", null);
    }

    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves both buttons and branches on the id of the clicked view.
            if(view.getId() == R.id.btnRaiseTicket) {
                Intent intent = new Intent(getActivity(), CustomRequestActivity.class);
                startActivity(intent);
                // Finishing the host drops the detail screen, so leaving the request screen
                // returns past it.
                getActivity().finish();
            }else if(view.getId() == R.id.btnLiveChat) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The 250 ms delay can outlast the fragment's attachment, so getActivity()
                        // may be null by the time this runs.
                        if (getActivity() == null) {
                            return;
                        }
                        // Open the in-app chat screen with a prefilled subscription note
                        OnTap onTap = new OnTap();
                        onTap.setNavigationType("3");
                        onTap.setFSN("60");
                        onTap.setFSSN("0");

                        FAI fai = new FAI();
                        fai.setNote("I want help with my subscription");
                        onTap.setFAI(fai);

                        // FSN and FSSN are parsed back to the ints 60 and 0. The note object is
                        // serialized to JSON twice, once for each of two argument positions.
                        AppNavigation.getAppNavigationScreen(getActivity(),true,Integer.parseInt(onTap.getFSN()),Integer.parseInt(onTap.getFSSN()),"",
                                new Gson().toJson(onTap.getFAI()),false,new Gson().toJson(onTap.getFAI()));
                        getActivity().finish();
                    }
                }, 250);
            }
        }
    };

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }
}
