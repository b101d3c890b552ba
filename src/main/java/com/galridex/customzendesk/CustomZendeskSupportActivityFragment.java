/*
 * Builds the support home screen from the Zendesk help center. It requests categories as soon as
 * the view is inflated, adds a row for each category, and each row then requests its own sections
 * as tappable entries. A progress bar stays up until the last category's section request answers,
 * and then a delayed reveal shows the list. Section taps and the search card open the article list
 * activity, in section or search mode. The tickets card opens the request screen. A chat toolbar
 * item starts hidden and is shown on resume while a chat session has not ended.
 */
package com.galridex.customzendesk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarFragment;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.OnTap;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import com.zopim.android.sdk.api.ZopimChat;

import java.util.List;

public class CustomZendeskSupportActivityFragment extends ToolbarFragment implements ToolbarFragment.OnToolbarNavigation {
    /**
     * Receives one inflated row per category; revealCategoryList makes it visible and hides the
     * progress bar.
     */
    public LinearLayout categoryList;
    /**
     * Help-center provider, set in initZendesk and reused by updateAdapter for every section
     * request.
     */
    public HelpCenterProvider provider;
    /**
     * Toolbar menu stored by onCreateToolbarMenu; it is null before that, which onResume checks.
     */
    public Menu menu;
    public ProgressBar progressBar;

    public CustomZendeskSupportActivityFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_zendesk_support, container, false);
        setNavigationListener(this);
        initView(view);
        // initView must run first, because the category callback writes rows into categoryList,
        // which initView binds.
        initZendesk();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(NAVTYPE.BACK, getString(R.string.spport));
    }


    @Override
    public void onResume() {
        super.onResume();
        if(menu != null){
            // Show the chat action only while a chat session is still active
            if(getActivity() != null && getActivity() instanceof FragmentActivity && !ZopimChat.resume(getActivity()).hasEnded()) {
                menu.getItem(0).setVisible(true);
            } else {
                menu.getItem(0).setVisible(false);
            }
        }
    }

    public final void initZendesk(){
        // The provider comes from the Zendesk config singleton and is kept in a field for the
        // later per-category section requests.
        provider = ZendeskConfig.INSTANCE.provider().helpCenterProvider();
        provider.getCategories(zendeskCallback);
    }

    public final ZendeskCallback zendeskCallback = new ZendeskCallback<List<Category>>() {
        @Override
        public void onSuccess(final List<Category> categories) {
            // Results are dropped if the fragment was detached before the request returned, since
            // getActivity() is then null.
            if(getActivity() != null) {
                updateAdapter(categories);
            }
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            if(getActivity() != null) {
                // On failure, the reason is shown in a toast and the host activity is closed
                // instead of leaving an empty list.
                CommonMethods.timeToast(getActivity(), "Please try later : " + errorResponse.getReason());
                getActivity().finish();
            }
        }
    };

    public View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public final void initView(View view){
        categoryList = view.findViewById(R.id.categoryList);
        CardView searchLayout = view.findViewById(R.id.layoutSearch);
        CardView btnMyTickets = view.findViewById(R.id.btnMyTickets);
        progressBar = view.findViewById(R.id.pbProgress);

        searchLayout.setOnClickListener(searchClickListener);
        btnMyTickets.setOnClickListener(myTicketsClickListener);
    }

    /**
     * The raw list is cast to List<Category> for the loop. With no categories, no section callback
     * will ever fire, so the reveal is posted here. Otherwise the callback for the last category
     * posts it.
     */
    public final void updateAdapter(final List categories){
        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        if(categories.isEmpty()){
            revealCategoryList();
        }
        for(final Category category: (List<Category>) categories){
            View view = layoutInflater.inflate(R.layout.layout_custom_zendesk_support_list_item, null);
            final TextView title = view.findViewById(R.id.categoryTitle);
            final LinearLayout sections = (LinearLayout) view.findViewById(R.id.categorySections);
            // INVISIBLE keeps the sections container's space in the row while its entries are
            // still being fetched.
            sections.setVisibility(View.INVISIBLE);
            title.setText(category.getName());
            // Each category sends its own async request, so section lists may arrive in any order
            // relative to one another.
            provider.getSections(category.getId(), new ZendeskCallback<List<Section>>() {
                @Override
                public void onSuccess(List<Section> sectionList) {
                    for(final Section section : sectionList){
                        final View sectionView = layoutInflater.inflate(R.layout.layout_custom_zendesk_support_section_item, null);
                        TextView name = sectionView.findViewById(R.id.sectionTitle);
                        name.setText(section.getName());
                        // An identity check against the last element hides the divider under the
                        // final entry; with three sections, only the third loses its partition.
                        if(sectionList.get(sectionList.size()-1) == section){
                            sectionView.findViewById(R.id.sectionPartition).setVisibility(View.INVISIBLE);
                        }
                        sectionView.findViewById(R.id.sectionLinearLayout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Connectivity is checked at tap time, not when the row was built.
                                if(CommonMethods.isNetworkAvailable(getActivity())) {
                                    showArticleListForSectionOrSearch(section, false);
                                }else {
                                    CommonMethods.showNoInternet(getActivity());
                                }
                            }
                        });
                        sections.addView(sectionView);
                    }
                    // Reveal the list once sections of the last category arrive
                    if(categories.indexOf(category) == categories.size() -1 ){
                        // A delayed reveal is posted once, whether or not that category has
                        // sections.
                        revealCategoryList();
                    }
                    // The container is made visible even when sectionList is empty.
                    sections.setVisibility(View.VISIBLE);
                }
                @Override
                public void onError(ErrorResponse errorResponse) {
                    Log.d("Zendeskcalback", "onError: ");
                    // A failure for the last category still posts the reveal, so the progress bar
                    // does not stay up. For example, with categories A, B, C, C has index 2, which
                    // equals size minus one.
                    if(categories.indexOf(category) == categories.size() -1 ){
                        revealCategoryList();
                    }
                }
            });
            // Rows are added at once in category order, so their order does not depend on when
            // section responses arrive.
            categoryList.addView(view);
        }
    }


    /**
     * Waits 500 ms, then hides the progress bar and shows the category list; each call posts its
     * own runnable.
     */
    private void revealCategoryList(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                categoryList.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * A null section adds no sectionSelected extra; the article list reads that extra only when
     * isSearch is false.
     */
    public final void showArticleListForSectionOrSearch(Section section, boolean isSearch){
        Intent intent = new Intent(getActivity(), CustomZendeskSupportArticleListActivity.class);
        if (section != null)
            intent.putExtra("sectionSelected", section);
        intent.putExtra("isSearch", isSearch);
        startActivity(intent);
    }


    public final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(CommonMethods.isNetworkAvailable(getActivity())) {
                // Search mode passes no section and sets isSearch to true.
                showArticleListForSectionOrSearch(null, true);
            }else {
                CommonMethods.showNoInternet(getActivity());
            }
        }
    };


    public final View.OnClickListener myTicketsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The connectivity check and the launch run 250 ms after the tap, and the support
            // ticket count is reset after the request screen is started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(CommonMethods.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), CustomRequestActivity.class);
                        startActivity(intent);
                        CommonMethods.resetSupportTicketCount(getActivity());
                    }else {
                        CommonMethods.showNoInternet(getActivity());
                    }
                }
            }, 250);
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
        // The up arrow behaves like the system back button.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreateToolbarMenu(Menu menu, MenuInflater inflater) {
        // Inflates with the host activity's MenuInflater rather than the inflater argument, and
        // keeps the menu for onResume.
        getActivity().getMenuInflater().inflate(R.menu.menu_customer_zendesk_support_fragment, menu);
        this.menu = menu;
        // Item 0 is the chat action. It starts hidden, and within this fragment only onResume can
        // show it.
        this.menu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.actionSupportChat) {
            // Same delayed chat launch as on the article detail screen, but guarded here by a
            // network check, and the host is closed afterwards.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(CommonMethods.isNetworkAvailable(getActivity())) {

                        // Open the in-app chat screen with a prefilled subscription note
                        OnTap onTap = new OnTap();
                        onTap.setNavigationType("3");
                        onTap.setFSN("60");
                        onTap.setFSSN("0");

                        FAI fai = new FAI();
                        fai.setNote("I want help with my subscription");
                        onTap.setFAI(fai);

                        AppNavigation.getAppNavigationScreen(getActivity(),true,Integer.parseInt(onTap.getFSN()),Integer.parseInt(onTap.getFSSN()),"",
                                new Gson().toJson(onTap.getFAI()),false,new Gson().toJson(onTap.getFAI()));
                        getActivity().finish();
                    }else {
                        CommonMethods.showNoInternet(getActivity());
                    }
                }
            }, 250);

            // Returning true marks the chat item as handled, even though its work runs later.
            return true;
        }

        // Other items fall through to the standard options handling.
        return super.onOptionsItemSelected(item);
    }
}
