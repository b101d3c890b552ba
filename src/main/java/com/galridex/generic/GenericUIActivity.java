/*
 * Builds a screen from a page description, read from a local file named by the "path" extra or
 * fetched from the network by "pageId", and shows it as a grid RecyclerView plus a strip of bottom
 * views. onCreate reads the intent extras, then calls initViews, which may parse the file at once,
 * and then loadData, which requests the page when the network is up and otherwise shows a retry
 * bar. Both sources deserialize with GenericUIDeserializer and pass the result to renderUI.
 * renderUI sets the background, toolbar and bottom views and flattens the content into mViewsList.
 * The toolbar style kept in genericUI later decides what up-navigation does.
 */
package com.galridex.generic;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.model.GenericUI;
import com.galridex.generic.model.GenericView;
import com.galridex.onboarding.OnBoardingNavigation;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class GenericUIActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * bottomBar is the retry bar; clicking it runs loadData again.
     */
    public View mRootLayout,bottomBar;
    public LinearLayout mBottomLayout;
    public RecyclerView mRvViews;
    /**
     * Grid column count. It starts at 1 and is overwritten by getFlatViewHierarchy. It is not
     * reset between renders.
     */
    public int mSpanSize=1;
    /**
     * The same list object is handed to the adapter and read by the span lookup, which casts each
     * entry to GenericView.
     */
    public ArrayList mViewsList;
    /**
     * The last UI passed to setTitleBar, kept for onUpNavigation. It stays null until a render
     * reaches setTitleBar.
     */
    public GenericUI.UI genericUI;
    /**
     * Set from the "disableBack" extra. It forces a NONE toolbar, and back presses then simply
     * finish.
     */
    public boolean disableBack;
    public String mPageID;

    /**
     * When true, back press ends through OnBoardingNavigation's cancel path. The flag is also
     * passed to the adapter and the bottom-view factory.
     */
    public boolean isOnboarding=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_ui);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            if (extras.containsKey("disableBack")) {
                disableBack = getIntent().getBooleanExtra("disableBack", false);
            }
        }

        // Registers this activity so the toolbar's up, title, image and menu events reach the
        // callbacks below.
        setNavigationListener(this);

        // The list must exist before initViews, because a "path" load renders at once and renderUI
        // clears this list.
        mViewsList=new ArrayList();
        mPageID=getIntent().getStringExtra("pageId");
        isOnboarding=getIntent().getBooleanExtra("isOnboarding",false);
        // initViews must run first: loadData uses bottomBar, which initViews looks up.
        initViews();
        loadData();
    }

    public final void loadData(){

        // Online: hide the retry bar and request the page. Offline: show it. The click listener is
        // set again on every call, replacing the previous one.
        if(CommonMethods.isNetworkAvailable(this)){
            bottomBar.setVisibility(View.GONE);
            loadUIFromAPI();
        }else{
            bottomBar.setVisibility(View.VISIBLE);
        }



        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    public final void initViews(){
        bottomBar=findViewById(R.id.bottomBar);
        mRootLayout=findViewById(R.id.layout_root);
        View toolbar= findViewById(R.id.layout_toolbar);

        mBottomLayout=(LinearLayout)findViewById(R.id.layout_bottom_views);
        mRvViews=(RecyclerView)findViewById(R.id.rv_views);

        // The file load runs on the main thread inside onCreate. loadData still runs afterwards
        // and may render again from the API.
        if(getIntent().getStringExtra("path")!=null)
            loadUIFromFile();
    }

    /**
     * Reads the whole file as UTF-8 in 1024-char chunks, then parses it. Any failure, such as a
     * missing file, is printed and nothing is rendered.
     */
    public final void loadUIFromFile() {
        Writer writer = new StringWriter();
        InputStream is = null;
        char[] buffer = new char[1024];
        try {
            is = new FileInputStream(new File(getIntent().getStringExtra("path")));
            Reader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            int n;
            while ((n = reader.read(buffer)) != (-1)) {
                writer.write(buffer, 0, n);
            }

            is.close();
            parseUI(writer.toString());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void loadUIFromAPI() {
        // The firmware version from preferences is cast to String and sent along with the page id
        // in the shared query map.
        String firmwareVersion = (String) CommonMethods.getPreferences(this, "firmwareVersion", 2);
        Map<String, Object> postParam = NetworkManager.getInstance().getRequestQueryMap();
        postParam.put("pageId", mPageID);
        postParam.put("firmwareVersion", firmwareVersion);
        NetworkManager.getInstance().request(getApplicationContext(), postParam, REQUEST.GET_GENERIC_INFO, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                GenericUI genericUI1= (GenericUI) response.body();
                Gson gson = new Gson();
                // The response body is turned back into JSON with a plain Gson, then parsed again
                // with GenericUIDeserializer registered. That way each GenericView goes through
                // the custom deserializer.
                final String json = gson.toJson(genericUI1);



                GenericUI genericUI=new GsonBuilder().
                        registerTypeAdapter(GenericView.class, new GenericUIDeserializer())
                        .create()
                        .fromJson(json, GenericUI.class);


                renderUI(genericUI.getUi());
                // Analytics runs only for a non-empty screen name. Its exceptions are caught here,
                // so the already rendered page is not affected.
                if (!TextUtils.isEmpty(genericUI.getUi().getAnalyticsScreenName())){
                    try {
                        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(GenericUIActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(genericUI.getUi().getAnalyticsScreenName() !=null ? genericUI.getUi().getAnalyticsScreenName() : "",mPageID!=null? mPageID : "","Generic"));
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                }

            }

            // A failed request shows the retry bar again, so the user can retry.
            @Override
            public void onFailure(REQUEST request, Response response) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Any parse or render exception is printed, and the screen keeps whatever it showed before.
     */
    public final void parseUI(final String text) {
        try {
            GenericUI genericUI=new GsonBuilder().
                    registerTypeAdapter(GenericView.class, new GenericUIDeserializer())
                    .create()
                    .fromJson(text, GenericUI.class);
            renderUI(genericUI.getUi());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void renderUI(GenericUI.UI ui) {
        try {
            setPageProperty(ui);
            setTitleBar(ui);
            // Old bottom views are removed first, so repeated renders do not stack them.
            mBottomLayout.removeAllViews();
            setBottomBar(ui.getBottom(), ui.getAnalyticsScreenName() != null ? ui.getAnalyticsScreenName() : "");
            // Items replace those of any earlier load. A page loaded from "path" and then from the
            // API holds only the entries of the last load.
            mViewsList.clear();
            mViewsList.addAll(getFlatViewHierarchy(ui.getContent()));
            final GenericUIAdapter adapter = new GenericUIAdapter(GenericUIActivity.this, mViewsList, isOnboarding, ui.getAnalyticsScreenName() != null ? ui.getAnalyticsScreenName() : "");
            // mSpanSize must be read after getFlatViewHierarchy, which sets it.
            final GridLayoutManager manager = new GridLayoutManager(this, mSpanSize);
            mRvViews.setLayoutManager(manager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Vertical items fill a whole row, and all others take one column. Example: a
                    // HorizontalLayout with 3 children gives 3 columns, so each child takes 1
                    // column and a vertical item takes all 3.
                    if (((GenericView) mViewsList.get(position)).isVertical())
                        return mSpanSize;
                    return 1;
                }
            });
            mRvViews.setAdapter(adapter);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Flattens one level only. An entry with children is replaced by those children, and any other
     * entry is kept. Example: [A(B,C), D] becomes [B, C, D]. Only entries with children have their
     * feed type checked, and the last HorizontalLayout sets mSpanSize.
     */
    public final List getFlatViewHierarchy(List<GenericView> genericViewList) {
        List allGenericView=new ArrayList();
        for(GenericView genericView:genericViewList){
            List<GenericView> children=genericView.getViews();
            if(children!=null && children.size() > 0) {
                allGenericView.addAll(children);
                if(genericView.getFeedType().equalsIgnoreCase("HorizontalLayout"))
                    mSpanSize=children.size();
            }
            else
                allGenericView.add(genericView);
        }
        return allGenericView;
    }

    public final void setPageProperty(GenericUI.UI ui) {
        // Color.parseColor throws on an unparsable colour. renderUI's catch then skips the rest of
        // the render.
        if(!TextUtils.isEmpty(ui.getPageBgColour()))
            mRootLayout.setBackgroundColor(Color.parseColor(ui.getPageBgColour()));
    }

    public final void setTitleBar(GenericUI.UI ui) {
        String title=ui.getTitle();
        String style=ui.getPageBackButton();
        style = TextUtils.isEmpty(style) ? "" : style;
        this.genericUI = ui;
        // As in onUpNavigation, a null value is mapped to "" and takes the default style.
        switch (style) {
            case "0":
                if (TextUtils.isEmpty(title)) {
                    hideToolbar();
                } else {
                    setToolbar(ToolbarActivityNew.NAVTYPE.NONE, title);
                }
                break;
            case "1":
                setToolbar(ToolbarActivityNew.NAVTYPE.BACK, title);
                break;
            case "2":
                setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, title);
                break;
            default:
                setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, title);
                break;
        }
        // Applied after the switch, so it overrides whichever style the page asked for.
        if (disableBack) {
            setToolbar(ToolbarActivityNew.NAVTYPE.NONE, title);
        }
    }

    /**
     * Each bottom view comes from GenericViewFactory. The layout becomes visible only once a view
     * is added, so a null or empty list leaves its visibility unchanged.
     */
    public final void setBottomBar(List<GenericView> bottom, String analyticsScreenName) {
        if(bottom!=null){
            for(GenericView genericView:bottom){
                View view=GenericViewFactory.getView(GenericUIActivity.this,genericView, isOnboarding, analyticsScreenName);
                mBottomLayout.addView(view);
                mBottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // disableBack takes priority and finishes without the onboarding cancel result.
        if (disableBack) {
            finish();
            return;
        }
        if (isOnboarding) {
            OnBoardingNavigation.finishWithResultCancel(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onUpNavigation() {
        // Nothing happens before a render has stored genericUI. "1" goes through onBackPressed, so
        // the disableBack and onboarding rules apply. "2" and other values finish directly, and
        // "0" ignores the tap.
        if (genericUI != null) {
            String style = genericUI.getPageBackButton();
            style = TextUtils.isEmpty(style) ? "" : style;
            switch (style) {
                case "0":
                    break;
                case "1":
                    onBackPressed();
                    break;
                case "2":
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // No toolbar menu is created, and menu actions are not handled.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    /**
     * Title and image taps are ignored.
     */
    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }
}
