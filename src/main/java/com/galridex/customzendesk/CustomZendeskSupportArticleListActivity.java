/*
 * Lists help-center articles in one of two modes, chosen by the isSearch extra. In section mode,
 * it reads the section passed in the intent, titles the toolbar with its name and loads that
 * section's articles once. In search mode, it shows a search header and runs a debounced query as
 * the text changes or when the keyboard's search key is pressed. Both result paths feed the same
 * adapter with Article objects. Tapping a row opens the article detail screen and closes this
 * list.
 */
package com.galridex.customzendesk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.network.HelpCenterProvider;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

public class CustomZendeskSupportArticleListActivity extends ToolbarActivityNew
        implements ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Chosen section. initView sets it in section mode and leaves it null in search mode, where
     * initZendesk never reads it.
     */
    public Section section;
    public HelpCenterProvider provider;
    public RecyclerView articleList;
    public LinearLayout llNoResults;
    /**
     * Read from the intent before initView and initZendesk, since both branch on it.
     */
    public boolean isSearch = false;
    public TextView tvSearchArticle;
    /**
     * Text captured by the latest doSearch; the delayed search reads it when it fires, so the
     * query uses the newest text.
     */
    public String searchKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_zendesk_support_article_list);
        // getExtras() is used directly. The support fragment's launcher always puts isSearch, so
        // extras are present when the list is opened from there.
        isSearch = getIntent().getExtras().getBoolean("isSearch", false);
        // initView must run first, because it reads the section that initZendesk uses for the
        // article request.
        initView();
        initZendesk();
    }

    public final void initZendesk(){
        provider = ZendeskConfig.INSTANCE.provider().helpCenterProvider();
        // Search mode makes no first request, so the list stays empty until a search succeeds.
        if(!isSearch)
            provider.getArticles(section.getId(), zendeskCallback);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initView(){
        articleList = findViewById(R.id.articleList);
        llNoResults = findViewById(R.id.llNoResults);
        if(!isSearch) {
            section = (Section) getIntent().getExtras().getSerializable("sectionSelected");
            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            setToolbar(NAVTYPE.BACK,section.getName());
            setNavigationListener(this);
        }else {
        tvSearchArticle = (TextView) findViewById(R.id.tvSearchArticle);
        tvSearchArticle.addTextChangedListener(textWatcher);
        tvSearchArticle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // The keyboard's search action forces doSearch and hides the keyboard.
                    // Returning true consumes the action; other actions return false and get
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        doSearch();
                        CommonMethods.hideKeyboard(CustomZendeskSupportArticleListActivity.this, tvSearchArticle);
                        return true;
                    }
                    return false;
                }
            });

            findViewById(R.id.llSearchHEader).setVisibility(View.VISIBLE);
        }
    }

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit calls doSearch, which applies the length and debounce rules.
            doSearch();
        }
    };

    public final void doSearch() {
        searchKey = tvSearchArticle.getText().toString();
        // Debounce: search only after typing pauses
        if (searchKey.length() > 3) {
            // Removing the pending run before posting again restarts the 400 ms window. Typing
            // "abcd" then "abcde" within 400 ms gives one search, for "abcde". Text of three
            // characters or fewer schedules nothing.
            mTypingHandler.removeCallbacks(mTypingTimeout);
            mTypingHandler.postDelayed(mTypingTimeout, 400);
        }

    }

    /**
     * Created along with the activity on the main thread, so the delayed search runs there.
     */
    public final Handler mTypingHandler = new Handler();
    public final Runnable mTypingTimeout = new Runnable() {
        @Override
        public void run() {
            if(CommonMethods.isNetworkAvailable(CustomZendeskSupportArticleListActivity.this)) {
                final HelpCenterSearch.Builder builder = new HelpCenterSearch.Builder();
                builder.withQuery(searchKey);
                // The query is built from searchKey as it stands when the timer fires.
                provider.searchArticles(builder.build(), SearchzendeskCallback);
            }else {
                CommonMethods.showNoInternet(CustomZendeskSupportArticleListActivity.this);
            }
        }
    };

    public final ZendeskCallback SearchzendeskCallback = new ZendeskCallback<List<SearchArticle>>() {
        @Override
        public void onSuccess(final List<SearchArticle> articles) {
            // Results that arrive after the activity has started finishing are ignored.
            if(!isFinishing()) {
                CommonMethods.printLog("d", "ArticleList", "error search response===>>> "+articles.toString());
                List<Article> articleList= new ArrayList<>();
              // Each SearchArticle is unwrapped to its Article, so search results use the same
              // adapter as section results.
              for( SearchArticle article:articles){
                  articleList.add(article.getArticle());
              }
                // A new adapter replaces the previous results on every successful search.
                CustomZendeskSupportArticleListActivity.this.articleList.setAdapter(new ArticleListAdapter(articleList));
                CustomZendeskSupportArticleListActivity.this.articleList.setLayoutManager(new LinearLayoutManager(CustomZendeskSupportArticleListActivity.this));
                // llNoResults shows for an empty search result and is hidden again when a later
                // search finds articles.
                if(articleList.size() == 0) {
                    llNoResults.setVisibility(View.VISIBLE);
                }
                else {
                    llNoResults.setVisibility(View.GONE);
                }
            }
        }


        @Override
        public void onError(ErrorResponse errorResponse) {
            // Failures are only logged, and earlier results stay on screen.
            CommonMethods.printLog("d", "ArticleList", "error search response===>>> "+errorResponse.getReason());
        }
    };


    public final ZendeskCallback zendeskCallback = new ZendeskCallback<List<Article>>() {
        @Override
        public void onSuccess(final List<Article> articles) {

          // An empty section sets no adapter, so the list stays blank and the no-results view is
          // not shown.
          if(!isFinishing() && articles.size() > 0) {
              articleList.setAdapter(new ArticleListAdapter(articles));
              articleList.setLayoutManager(new LinearLayoutManager(CustomZendeskSupportArticleListActivity.this));
          }
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            CommonMethods.printLog("d", "ArticleList", "error response===>>> "+errorResponse.getReason());
        }
    };


    /**
     * Holds a raw List, and onBindViewHolder casts each item to Article, so only lists of Article
     * may be passed.
     */
    public class ArticleListAdapter extends RecyclerView.Adapter<ArticleViewHolder>{
        public final List categories;
        public final LayoutInflater inflater;

        public ArticleListAdapter(List categories){
            this.categories = categories;
            inflater = LayoutInflater.from(CustomZendeskSupportArticleListActivity.this);
        }


        @Override
        public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the section row layout, inflated without a parent.
            View view = inflater.inflate(R.layout.layout_custom_zendesk_support_section_item, null);
            return new ArticleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ArticleViewHolder holder, int position) {
            final Article article = (Article) categories.get(position);
            holder.articleName.setText(article.getTitle());
            holder.articleItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonMethods.isNetworkAvailable(CustomZendeskSupportArticleListActivity.this)) {
                        Intent intent = new Intent(CustomZendeskSupportArticleListActivity.this, ArticleDetailActivity.class);
                        // The Article travels as a Serializable extra under articleItem, which the
                        // detail fragment reads back.
                        intent.putExtra("articleItem", article);
                        startActivity(intent);
                        // Closing the list means Back from the detail screen skips it.
                        CustomZendeskSupportArticleListActivity.this.finish();
                    }else {
                        CommonMethods.showNoInternet(CustomZendeskSupportArticleListActivity.this);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder{
        public final TextView articleName;
        public final View articleItemView;
        public ArticleViewHolder(View itemView){
            super(itemView);
            articleItemView = itemView;
            // The row's sectionTitle view shows the article title, and the bullet arrow is hidden
            // for article rows.
            articleName = (TextView) itemView.findViewById(R.id.sectionTitle);
            View imageView = itemView.findViewById(R.id.ivBulletArrow);
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        // The up arrow behaves like Back.
        onBackPressed();
    }
}
