/*
 * Shows one blog post in a JavaScript-enabled web view, with a bottom bar for like, comment,
 * bookmark and share, and records how long the post was read. The post arrives either as a
 * serialized Blog extra or as an id that is fetched first. Both paths end in init followed by
 * setListeners, which load the page and wire the bar. The Blog held in the activity is the shared
 * state: the like and bookmark handlers change it and broadcast it, and a registered receiver
 * swaps in the broadcast copy and redraws the bar. Reading time runs from startTime and is
 * reported on each pause, and leaving after a page has loaded may offer to post the blog to a feed
 * first.
 */
package com.galridex.blog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branoza.GalriDex.CleverTap;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.ToolbarActivityNew;
import com.galridex.activities.TransparentActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.blog.models.Blog;
import com.galridex.blog.models.BlogBookmarkResponse;
import com.galridex.blog.models.BlogByIdResponse;
import com.galridex.blog.models.BlogLikeUnlikeResponse;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.FetchGeneratedFeedResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;
import com.galridex.widgets.swipestack.ObservableWebView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements the toolbar navigation callbacks itself and registers as its own listener in
 * onCreate, so the close button is handled by onBackPressed.
 */
public class ShowBlog  extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public ObservableWebView webView;
    public ImageView icBookmark,icShare,icLike,icComment;
    public TextView commentCount, likeCount;
    public Blog blog;
    public Context mContext;
    /**
     * txtUrl is the page that is loaded and retried; shareUrl prefers the blog's share URL and
     * falls back to its blog URL, and both are set in init.
     */
    public String txtUrl,shareUrl;
    /**
     * Sent with read, like and bookmark requests; it is set from the intent or a deep link before
     * fetchBlog, and from the loaded blog in init.
     */
    public String blogId;
    public ProgressBar progressBar;
    public View ll_errorMessage;
    /**
     * Epoch milliseconds when the current reading span began; reset in init and onResume and read
     * by blogReadApiCall.
     */
    public long startTime=0;
    /**
     * Null until init registers it; init and onDestroy unregister it, so at most one registration
     * is live at a time.
     */
    public BlogChangesReceiver receiver;
    public String title="";
    public PleaseWaitDialog pleaseWaitDialog;
    /**
     * Becomes true the first time hideProgressDialg runs, which happens on any page finish or load
     * error, and decides whether onBackPressed shows the post prompt.
     */
    public boolean isPageRead=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_web_view);
        mContext=this;
        CleverTap.blogRead();
        webView = (ObservableWebView) findViewById(R.id.webView1);
        icBookmark = (ImageView) findViewById(R.id.icBookmark);
        commentCount = (TextView) findViewById(R.id.commentCount);
        likeCount = (TextView) findViewById(R.id.likeCount);
        icShare = (ImageView) findViewById(R.id.icShare);
        icLike = (ImageView) findViewById(R.id.icLike);
        icComment = (ImageView) findViewById(R.id.icComment);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        ll_errorMessage=findViewById(R.id.ll_errorMessage);
        View defaultToolbarItemsHolder=findViewById(R.id.downloads);
        defaultToolbarItemsHolder.setVisibility(View.GONE);
        setNavigationListener(this);

        // A serialized Blog extra takes priority; only without it is the blogId extra used, and
        // then init and setListeners wait for the fetch callback.
        if(getIntent().getSerializableExtra("blog") != null) {
            blog = (Blog) getIntent().getSerializableExtra("blog");
            init();
            setListeners();
        }else if(getIntent().getExtras().getString("blogId")!=null){
            blogId=getIntent().getExtras().getString("blogId", "");
            fetchBlog();
        }

        // Hides the keyboard 1.5 seconds after creation; getCurrentFocus may return null by then,
        // and the resulting exception is swallowed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ignored) {
                }
            }
        }, 1500);

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(ShowBlog.this, 0,
                ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("BlogPage", "", "Blog"));

        View retry=findViewById(R.id.retry);
        // Shows the error panel at once when offline; the retry button below reloads txtUrl, and
        // MyWebClient hides the panel once a page finishes without error.
        if (CommonMethods.isNetworkAvailable(this)) {
            showInternetErrorMessage(false);
        } else {
            showInternetErrorMessage(true);
            CommonMethods.timeToast(this, getString(R.string.no_Internet_connection));
        }

        retry.setOnClickListener(view -> {
            // PDF URLs are wrapped in an embedded viewer URL before loading; the check lowercases
            // first, so a URL ending in .PDF is wrapped as well.
            if(txtUrl !=null && txtUrl.toLowerCase().endsWith(".pdf"))txtUrl="http://docs.google.com/gview?embedded=true&url="+txtUrl;
            if(txtUrl !=null)webView.loadUrl(txtUrl);
        });
    }

    /**
     * Requests the blog for the current blogId; getBlogByIdCAllback runs init and setListeners
     * only on a 200 code, so a failed fetch leaves the bar empty and unwired.
     */
    public final void fetchBlog() {
        Map<String, Object> reqParams = NetworkManager.getInstance().getRequestQueryMap();
        reqParams.put("blogId",blogId);
        NetworkManager.getInstance().request(getApplicationContext(), reqParams, REQUEST.GET_BLOG_BY_ID, getBlogByIdCAllback);
    }

    /**
     * Sends the whole seconds since startTime using integer division, so a span of 12,500 ms is
     * sent as 12. A successful response is ignored and only a failure is logged.
     */
    public final void blogReadApiCall() {
        Map<String, Object> reqParams = NetworkManager.getInstance().getRequestQueryMap();
        reqParams.put("blogId",blogId);
        reqParams.put("timeSpent",(System.currentTimeMillis()-startTime)/1000);
        CommonMethods.printLog("d", "Blog Read", "Id: "+blogId+" Duration: "+(System.currentTimeMillis()-startTime)/1000);
        NetworkManager.getInstance().request(getApplicationContext(), reqParams, REQUEST.BLOG_READ, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
            }
        });
    }

    /**
     * Needs blog to be set first. Hides the social controls for some profile types, derives
     * shareUrl, blogId and title from the blog, fills the bar, sets the toolbar title from a saved
     * header or a default label, then loads the page and starts timing.
     */
    public final void init() {

        if(ProfileData.isAllianzUser(this) || ProfileData.isPfizerUser(this)){
            //hiding all social media and feedback
            icLike.setVisibility(View.GONE);
            likeCount.setVisibility(View.GONE);
            icComment.setVisibility(View.GONE);
            commentCount.setVisibility(View.GONE);
            if(ProfileData.isPfizerUser(this)){
                icShare.setVisibility(View.GONE);
            }
        }
        String blogHeder=(String) CommonMethods.getPreferences(this,"KEY_BLOG_HEADER",2);
        if(!TextUtils.isEmpty(blog.getShareUrl())){
            shareUrl=blog.getShareUrl();
        }else{
            shareUrl=blog.getBlogUrl();
        }

        blogId=blog.getBlogId();
        title=blog.getBlogTitle();
        // init runs again when a linked blog is opened; drop the previous receiver first
        if(receiver!=null)
            unregisterReceiver(receiver);
        receiver= new ShowBlog.BlogChangesReceiver();
        // The flag argument exists from Android 13; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering to this receiver, and this app's own broadcasts still reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter("ACTION_BLOG_UPDATED"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("ACTION_BLOG_UPDATED"));
        }
        updateBottomBar();

        if(!TextUtils.isEmpty(blogHeder)){
            setToolbar(NAVTYPE.CLOSE, CommonMethods.toCamelCase(blogHeder));
        }else{
            setToolbar(NAVTYPE.CLOSE,  CommonMethods.toCamelCase(getString(R.string.label_healthy_reads)));
        }

        if(ProfileData.isAllianzUser(this))setToolbarCentred(true);

        if (!TextUtils.isEmpty(blog.getBlogUrl())) {
            txtUrl = blog.getBlogUrl();
        }

        webView.loadUrl(txtUrl);
        webView.setWebViewClient(new MyWebClient());
        // Resetting here means a blog opened from a deep link is timed from its own load and not
        // from the previous blog's start.
        startTime=System.currentTimeMillis();
        CommonMethods.printLog("d", "Blog Read", "Id: "+blogId+" Start: "+startTime);

    }


    /**
     * Redraws the counts and icons from blog alone, so it is called from init and again whenever
     * the receiver swaps in a broadcast copy.
     */
    public final void updateBottomBar() {

        commentCount.setText(blog.getComment());
        likeCount.setText(blog.getLike());
        setLikeUnlikeImage(blog.getLikedByMe());
        setCommentUncommentImage(blog.getCommentByMe());
        setBookmarkImage(blog.getBookmarkedByMe());


    }

    /**
     * Flags are strings: only Y, in any case, counts as set, so N, null or any other value shows
     * the outline icon. The two methods below follow the same rule.
     */
    public final void setLikeUnlikeImage(String isLiked) {

        if ("Y".equalsIgnoreCase(isLiked)) {

            icLike.setImageResource(R.drawable.likeblackfill);
        } else {

            icLike.setImageResource(R.drawable.likeblack);
        }
    }

    public final void setCommentUncommentImage(String isComment) {

        if ("Y".equalsIgnoreCase(isComment)) {

            icComment.setImageResource(R.drawable.commentblackfill);
        } else {

            icComment.setImageResource(R.drawable.commentblack);
        }
    }

    public final void setBookmarkImage(String isBookmark) {

        if ("Y".equalsIgnoreCase(isBookmark)) {

            icBookmark.setImageResource(R.drawable.bookmark_fill);
        } else {

            icBookmark.setImageResource(R.drawable.bookmark_line);
        }
    }

    /**
     * Opens the likes and comments list as a dialog fragment for the current blog; the comment
     * icon, the comment count and the like count all lead here.
     */
    public final void openCommentDialog() {

        BlogLikesCommentsListActivity blogLikesCommentsListActivity = new BlogLikesCommentsListActivity();
        blogLikesCommentsListActivity.setStyle(BlogLikesCommentsListActivity.STYLE_NORMAL, android.R.style.Theme);
        blogLikesCommentsListActivity.setData(this, blog,false);
        blogLikesCommentsListActivity.show(getSupportFragmentManager(), "");
    }

    /**
     * Runs after each init on both loading paths; calling it again just replaces each listener.
     * The handlers read blog, blogId, title and shareUrl when clicked, so they follow a blog
     * replaced later.
     */
    public final void setListeners() {

        icShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to a fixed title when the blog has none; the fallback is kept in
                // title for later shares.
                if (TextUtils.isEmpty(title)) {
                    title = "GalriDex Blog";
                }
                CardCommon.share(ShowBlog.this, "", title, shareUrl, 1, 1);
            }
        });

        icComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCommentDialog();
            }
        });

        commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCommentDialog();
            }
        });


        // Unlike the like button, the bookmark state changes only after the server answers.
        icBookmark.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Map<String, Object> reqParams = NetworkManager.getInstance().getRequestQueryMap();
                reqParams.put("blogId", blogId);

                // Any value other than N, including null, is treated as bookmarked, so the request
                // asks for removal.
                if ("N".equalsIgnoreCase(blog.getBookmarkedByMe())) {

                    reqParams.put("bookmark", "Y");

                } else {

                    reqParams.put("bookmark", "N");
                }

                String coachId = CommonSharedPreferences.getCoachId(ShowBlog.this);
                reqParams.put("galridexCoachId", coachId);

                NetworkManager.getInstance().request(getApplicationContext(), reqParams, REQUEST.BOOKMARK_BLOG, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response response) {

                        BlogBookmarkResponse blogBookmarkResponse = (BlogBookmarkResponse) response.body();

                        String action="";
                        // Codes 200 and 403 both flip the local flag; any other code, or
                        // onFailure, leaves the flag and icon unchanged.
                        if (blogBookmarkResponse.getCode() == 200 || blogBookmarkResponse.getCode()==403 ) {

                            if ("N".equalsIgnoreCase(blog.getBookmarkedByMe())) {
                                blog.setBookmarkedByMe("Y");
                                action = "ACTION_BOOKMARK_ADDED";

                            } else {
                                blog.setBookmarkedByMe("N");
                                action = "ACTION_BOOKMARK_REMOVED";
                            }
                            setBookmarkImage(blog.getBookmarkedByMe());
                            // Two broadcasts go out: one naming the add or remove action, and
                            // ACTION_BLOG_UPDATED, which this activity's own receiver also gets
                            // and uses to redraw the bar.
                            sendBroadcast(blog,false,action);
                            sendBroadcast(blog,false,"ACTION_BLOG_UPDATED");
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response response) {

                    }
                });
            }
        });

        icLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                likeUnLikeBlog();
            }
        });

        likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCommentDialog();
            }
        });
    }

    /**
     * Limited to this app's package, so only its receivers get it; they read the blog back with
     * getSerializableExtra and can tell from isBookmarkScreen whether the sender was a bookmark
     * screen.
     */
    public final void sendBroadcast(Blog blog, boolean isBookmarkScr, String action){
        Intent intent=new Intent(action);
        intent.setPackage(this.getPackageName());
        intent.putExtra("isBookmarkScreen",isBookmarkScr);
        intent.putExtra("blog",(Serializable) blog);
        sendBroadcast(intent);
    }

    /**
     * Updates before sending: the flag, count and icon change first, and the callbacks leave them
     * as they are. For example, a like count of "5" with likedByMe N becomes "6" and Y, and a
     * second tap sends like N and returns it to "5".
     */
    public final void likeUnLikeBlog() {

        Map<String, Object> reqParams = NetworkManager.getInstance().getRequestQueryMap();
        reqParams.put("blogId", blogId);

        if ("N".equalsIgnoreCase(blog.getLikedByMe())) {

            reqParams.put("like", "Y");
            blog.setLikedByMe("Y");
            // The like count must hold a decimal integer string for parseInt.
            blog.setLike(String.valueOf(Integer.parseInt(blog.getLike()) + 1));
        } else {

            reqParams.put("like", "N");
            blog.setLikedByMe("N");
            blog.setLike(String.valueOf(Integer.parseInt(blog.getLike()) - 1));
        }

        likeCount.setText(blog.getLike());
        setLikeUnlikeImage(blog.getLikedByMe());

        String coachId = CommonSharedPreferences.getCoachId(ShowBlog.this);
        reqParams.put("galridexCoachId", coachId);

        NetworkManager.getInstance().request(getApplicationContext(), reqParams, REQUEST.LIKE_UNLIKE_BLOG, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                BlogLikeUnlikeResponse blogLikeUnlikeResponse = (BlogLikeUnlikeResponse) response.body();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Users matching any of the three profile checks always leave directly. Others see the post
     * prompt only once a page has finished or failed loading, and otherwise leave directly.
     */
    @Override
    public void onBackPressed() {

        if(ProfileData.isAllianzUser(this) || ProfileData.isPfizerUser(this) || ProfileData.isADHDUser(this)) {
            super.onBackPressed();
        }else{

            if(isPageRead) {
                postBlogAlert();
            }else{
                super.onBackPressed();
            }
        }
    }

    /**
     * Unregisters only if init ran; when the blog fetch never succeeded, receiver stays null and
     * nothing is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(receiver!=null)
            unregisterReceiver(receiver);
    }

    public final void showProgressDialg(){
        try{

            if(mContext != null && progressBar != null)progressBar.setVisibility(View.VISIBLE);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Besides hiding the bar, this marks the page as read; page finish and both error callbacks
     * all end here.
     */
    public final void hideProgressDialg(){
        try{
            isPageRead=true;
            if(mContext != null && progressBar != null)progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * POST starts postBlogFeed, which closes the activity only after the feed refresh succeeds;
     * NOT NOW closes it at once. For one profile type the message leaves out the cash reward.
     */
    public final void postBlogAlert(){

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String msg="Found it helpful? Post it on Arena and earn 20 GalriDex cash.";
            if(ProfileData.isNhsUser(this)) msg="Found it helpful? Post it on Arena.";
            builder.setMessage(msg);
            builder.setPositiveButton("POST", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    postBlogFeed();
                }
            }).setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.show();
        } catch (Exception exception) {
            CommonMethods.printStackTrace(exception);
        }
    }

    /**
     * Posts the blog as a feed entry with its title, image and id and today's date, while a wait
     * dialog stays up until the chain ends. On success it goes on to fetchGenerateFeeds; on
     * failure it only dismisses the dialog, and the activity stays open.
     */
    public final void postBlogFeed() {

        pleaseWaitDialog = new PleaseWaitDialog(ShowBlog.this, "Please Wait...");
        pleaseWaitDialog.show();

        Map<String, Object> reqParams = NetworkManager.getInstance().getRequestQueryMap();
        reqParams.put("description", blog.getBlogTitle());
        reqParams.put("type", "blog");
        reqParams.put("image", blog.getBlogImage());
        reqParams.put("screenNumber", 73);
        reqParams.put("subScreenNumber", 0);
        reqParams.put("additionalValue", blog.getBlogId());
        reqParams.put("actionUrlAndroid", "");
        reqParams.put("actionUrlIos", "");
        // Locale.ENGLISH keeps the yyyy-MM-dd date in ASCII digits whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String logDate = sdf.format(new Date(System.currentTimeMillis()));
        reqParams.put("logDate", logDate);
        reqParams.put("navigationType", 3);

        NetworkManager.getInstance().request(getApplicationContext(), reqParams, REQUEST.LOG_GENERATED_FEED, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "" + response.body());
                fetchGenerateFeeds();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "NetworkManager", "onFailure");
                if (pleaseWaitDialog != null)
                    pleaseWaitDialog.dismiss();
            }
        });
    }

    /**
     * Second step of posting: it fetches the generated feed for the current date, saves it through
     * DatabaseHandler, asks for the home feed to reload and closes the activity. A failure only
     * dismisses the wait dialog.
     */
    public final void fetchGenerateFeeds() {

        Map<String, Object> reqParams = NetworkManager.getInstance().getRequestQueryMap();
        reqParams.put("date", CommonMethods.getCurrentDate());
        reqParams.put("dataInDepth", "1");
        NetworkManager.getInstance().request(ShowBlog.this, reqParams, REQUEST.GET_GENERATED_FEED_FETCH_BY_RANGE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                FetchGeneratedFeedResponse fetchGeneratedFeedResponse = (FetchGeneratedFeedResponse) response.body();
                DatabaseHandler.getInstance(ShowBlog.this).saveGeneratedFeedResponse(ShowBlog.this, fetchGeneratedFeedResponse);
                if (pleaseWaitDialog != null)
                    pleaseWaitDialog.dismiss();
                BLEUtil.reloadHomeFeed(ShowBlog.this);
                finish();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (pleaseWaitDialog != null)
                    pleaseWaitDialog.dismiss();

            }
        });
    }


    /**
     * Reacts only to ACTION_BLOG_UPDATED, the one action its filter registers, by replacing blog
     * with the broadcast copy and redrawing the bar.
     */
    public class BlogChangesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("ACTION_BLOG_UPDATED")) {

                blog = (Blog) intent.getSerializableExtra("blog");
                updateBottomBar();
            }
        }
    }

    /**
     * The toolbar close button goes through onBackPressed, so it shows the same post prompt.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    /**
     * Kept as a field so fetchBlog passes the same callback on every call, including fetches
     * started by a deep link.
     */
    public final NetworkManager.RequestCallback getBlogByIdCAllback = new NetworkManager.RequestCallback() {
        @Override
        public void onSuccess(REQUEST api, Response response) {
            BlogByIdResponse blogResponse = (BlogByIdResponse) response.body();
            if(blogResponse.getCode()==200) {
                blog = blogResponse.getData();
                init();
                setListeners();
            }
        }

        @Override
        public void onFailure(REQUEST api, Response response) {
        }
    };

    public final void showInternetErrorMessage(boolean show) {
        if (show) {
            ll_errorMessage.setVisibility(View.VISIBLE);
        } else {
            ll_errorMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks the load state of the web view: isError records a main-frame failure for the current
     * load, and lastUrl holds the last ordinary page so the view can return to it after a deep
     * link is handed off.
     */
    public class MyWebClient extends WebViewClient {

        public String lastUrl="";
        public boolean isError=false;
        public boolean isDeepLink;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialg();
            isError = false;
            // Links to the app's deep-link path are caught here, when the page starts, and not in
            // shouldOverrideUrlLoading.
            if (url.contains("galridex.com/app")) {
                isDeepLink = true;

                String fsn = CommonMethods.getFsnFrom(url);
                // Screen number 73, the same value postBlogFeed sends as screenNumber, opens
                // another blog in place. Time on the current blog is reported first. The new id
                // comes from the blogId field when fai is a JSON object, or from fai itself when
                // it is not JSON, and fetching it reruns init.
                if ("73".equals(fsn)) {
                    String fai = CommonMethods.getFaiFromUrl(url);
                    if (!TextUtils.isEmpty(fai)) {
                        blogReadApiCall();
                        try {
                            JSONObject json = new JSONObject(fai);
                            blogId = json.optString("blogId");
                        } catch (Exception e) {
                            blogId = fai;
                        }
                        fetchBlog();
                        webView.loadUrl("");
                    }
                } else {
                    // Any other deep link is handed to TransparentActivity, and the web view goes
                    // back to the last ordinary page.
                    startActivity(new Intent(ShowBlog.this, TransparentActivity.class).setData(Uri.parse(url)));
                    webView.loadUrl(lastUrl);
                }

            }else{
                isDeepLink = false;
                // Only pages off the deep-link path are remembered, so lastUrl never holds a deep
                // link.
                lastUrl=url;
                super.onPageStarted(view, url, favicon);
                showProgressDialg();
            }
        }

        /**
         * The request-based variant is used from Android 7; the string variant below repeats the
         * same checks for older versions.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if (request.getUrl() != null && request.getUrl().toString().startsWith("whatsapp://")) {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                context.startActivity(intent);
                return true;
            }

            if (request.getUrl() != null && request.getUrl().toString().contains("com.aftership.AfterShip")) {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                context.startActivity(intent);
                return true;
            }

            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null && url.startsWith("whatsapp://")) {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }

            if (url != null && url.contains("com.aftership.AfterShip")) {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }

            return false;
        }

        /**
         * Clears the error panel only when no error was seen since onPageStarted reset isError.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isError) {

                showInternetErrorMessage(false);
            }

            hideProgressDialg();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the panel, so a broken subresource does not cover a
            // loaded page; ERR_CACHE_MISS descriptions are also ignored.
            if (request.isForMainFrame() && !error.getDescription().toString().contains("ERR_CACHE_MISS")) {
                isError = true;
                showInternetErrorMessage(true);
            }
            hideProgressDialg();
        }

        /**
         * Older callback with no main-frame flag: any description other than ERR_CACHE_MISS marks
         * the load as failed.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!description.contains("ERR_CACHE_MISS")) {
                isError = true;
                showInternetErrorMessage(true);
            }
            hideProgressDialg();

        }
    }

    /**
     * Each pause reports the span since the last resume or init, so a visit that goes to the
     * background twice sends two read records.
     */
    @Override
    public void onPause() {
        super.onPause();
        blogReadApiCall();
    }

    /**
     * Starts a new reading span; because onResume follows onCreate, this also replaces the start
     * time set by init during creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTime=System.currentTimeMillis();
    }
}
