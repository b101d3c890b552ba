/*
 * Runs end-to-end tests of the Play tab and the content reached from the home screen: videos and
 * their ratings, a coach's profile, blogs, web and PDF pages, video downloads, meditation audio, a
 * quiz and two Parcel round trips. Each test starts its own BackendServer and signs MOBILE in to
 * the home screen. It then opens screens through the home tab bar or AppNavigation slots and polls
 * with idleUntil and findText until the server's content shows. The download tests chain helpers:
 * memberVideoTiles makes the user a member and returns the video list, tileMenu opens a tile's
 * menu, and downloadStandard drives that menu's quality sheet. Only the PDF test installs
 * PdfRendererStandIn and PdfPageStandIn, through its Config.
 */
package com.galridex.goqiiplay;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static com.branoza.GalriDex.LaunchApp.tap;
import static com.branoza.GalriDex.LaunchApp.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.GalridexWebview;
import com.galridex.activities.MeditationActivity;
import com.galridex.activities.PaymentPlanActivity;
import com.galridex.activities.RatingFeedbackActivity;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.backend.BandRoutes;
import com.galridex.blog.AllBlogsListActivity;
import com.galridex.blog.BlogSearchActivity;
import com.galridex.blog.ShowBlog;
import com.galridex.blog.ShowBlogsCategory;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.activities.GalridexPlayHomeActivity;
import com.galridex.goqiiplay.adapters.SingleCardVideoAdapter;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.goqiiplay.models.OfflineVideoDataModel;
import com.galridex.goqiiplay.models.VideoDataModel;
import com.galridex.goqiiplay.dialogs.RateVideoActivity;
import com.galridex.goqiiplaykotlin.activities.OfflineVideosActivity;
import com.galridex.goqiiplaykotlin.activities.PlayVideoActivityV2;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.genericcomponents.GenericCardDivider;
import com.galridex.models.healthstore.CoursesArchievedVideoModel;
import com.galridex.utils.PdfViewer;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** Play and content, as a signed-in user reaches them from the Home tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

    /**
     * Used to sign in at setup and, with 91 before it, names the user whose plan memberVideoTiles
     * sets on the server.
     */
    static final String MOBILE = "9800000024";
    BackendServer backend;
    HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        home = LaunchApp.signInToHome(backend, MOBILE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePlayTabListsTheVideosWhoseTapAnUnpaidUserFindsBehindThePlanPage() throws Exception {
        View play = openPlayTab();
        assertNotNull(findText(play, "Core strength in 15"));
        // For a user without a paid plan, tapping a video starts the plan page rather than the
        // player. The assertion message names the class that opened instead.
        tap(findText(play, "Morning yoga flow"));
        Activity plans = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(plans.getClass().getName(), plans instanceof PaymentPlanActivity);
    }

    @Test
    public void aCoachsNameOpensTheirProfileWhoseClassTheUserJoins() throws Exception {
        openPlayTab();
        // The class tile holding the coach's name must exist before openCoach clicks into it.
        idleUntil(() -> home.findViewById(R.id.card1) != null);
        View profile = openCoach();
        // The count is 0 before joining and reads 1 right after the tap, before the server has
        // answered.
        assertEquals("0", ((TextView) profile.findViewById(R.id.subs_count)).getText().toString());
        tap(findText(profile, "Join Class"));
        assertEquals("1", ((TextView) profile.findViewById(R.id.subs_count)).getText().toString());
        // The server's yes to the join, on which the app has its class lists refreshed.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "action_update_myclass".equals(sent.getAction())));
        // The server holds the follower: the profile fetched again shows the class joined.
        View again = openCoach();
        assertNotNull(findText(again, "Class joined"));
        assertEquals("1", ((TextView) again.findViewById(R.id.subs_count)).getText().toString());
    }

    /** Taps the coach's name on the Play tab's class tile and waits for their profile page. */
    View openCoach() throws Exception {
        // Opens the profile from the class tile card1, whose view must already exist or this call
        // throws.
        home.findViewById(R.id.card1).findViewById(R.id.txt_coach_name).performClick();
        Activity page = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(page instanceof GalridexPlayHomeActivity);
        View root = page.getWindow().getDecorView();
        // Waits for the coach's bio text as the sign that the profile page has loaded.
        idleUntil(() -> findText(root, "Yoga and breathing teacher for ten years.") != null);
        return root;
    }

    @Test
    public void aVideosScreenOpenedByItsIdFetchesTheVideo() throws Exception {
        // The title arriving from the server shows the video was fetched by its id.
        openVideo("702", "Core strength in 15");
    }

    @Test
    public void aVideoLeftEarlyIsRatedWithAReasonOnce() throws Exception {
        // Leaving the video before its end starts the rating screen, which is taken as the next
        // activity.
        openVideo("701", "Morning yoga flow").onBackPressed();
        Activity rating = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(rating instanceof RateVideoActivity);
        View root = rating.getWindow().getDecorView();
        idleUntil(() -> findText(root, "No time to finish") != null);
        rating.findViewById(R.id.tvSubmit).performClick();
        // Submitting with no reason ticked shows this toast and leaves the screen open.
        assertEquals("Please select reason", ShadowToast.getTextOfLatestToast());
        ((CheckBox) findText(root, "No time to finish")).setChecked(true);
        rating.findViewById(R.id.tvSubmit).performClick();
        // The screen finishes once the rating is accepted, and the thank-you toast follows.
        idleUntil(rating::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        // The server holds the rating: the video, fetched again, asks for none.
        openVideo("701", "Morning yoga flow").onBackPressed();
        // getNextStartedActivity is null because going back from the video started nothing, so no
        // rating was asked for a second time.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLiveClassLeftIsRatedWithStarsOnce() throws Exception {
        openVideo("704", "Live: evening stretch").onBackPressed();
        Activity rating = LaunchApp.start(LaunchApp.waitForNextActivity());
        // A live class gets the star rating screen instead of the list of reasons.
        assertTrue(rating instanceof RatingFeedbackActivity);
        // Five stars are picked, then submitted.
        rating.findViewById(R.id.llRating5).performClick();
        rating.findViewById(R.id.llSubmit).performClick();
        idleUntil(rating::isFinishing);
        // The server holds the stars: the class, fetched again, asks for none.
        openVideo("704", "Live: evening stretch").onBackPressed();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theBlogListShowsThePostsAndOneOpensItsPage() throws Exception {
        // Slot 117 opens the blog list, with the blog title JSON passed as both the fifth and the
        // last argument.
        AppNavigation.getAppNavigationScreen(home, true, 117, 0, "", "{\"blogTitle\":\"Health tips\"}", false, "{\"blogTitle\":\"Health tips\"}");
        Activity list = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(list instanceof AllBlogsListActivity);
        View root = list.getWindow().getDecorView();
        idleUntil(() -> findText(root, "Five foods rich in fibre") != null);
        // Slot 73 opens one post by its blogId, here 301.
        AppNavigation.getAppNavigationScreen(home, true, 73, 0, "", "{\"blogId\":\"301\"}", false, "{\"blogId\":\"301\"}");
        Activity post = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(post instanceof ShowBlog);
        WebView page = post.findViewById(R.id.webView1);
        // The post loads its page from the backend into the WebView, which the shadow's last
        // loaded URL shows.
        idleUntil(() -> (backend.getUrl() + "blog/page/301").equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void aBlogCategoryListsItsPostsAndASearchFindsThePostsThatNameIt() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 117, 0, "", "{\"blogTitle\":\"Health tips\"}", false, "{\"blogTitle\":\"Health tips\"}");
        Activity list = LaunchApp.start(LaunchApp.waitForNextActivity());
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(0).select();
        View root = list.getWindow().getDecorView();
        idleUntil(() -> findText(root, "Nutrition") != null);
        // A category that holds no post is not offered.
        assertNull(findText(root, "Fitness"));
        tap(findText(root, "Sleep"));
        Activity category = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(category instanceof ShowBlogsCategory);
        View posts = category.getWindow().getDecorView();
        idleUntil(() -> findText(posts, "Why sleep matters") != null);
        // The category screen lists only its own posts, so the fibre post from another category is
        // absent.
        assertNull(findText(posts, "Five foods rich in fibre"));

        // The search item sits in the list screen's menu, and picking it starts
        // BlogSearchActivity.
        shadowOf(list).clickMenuItem(R.id.menuSearch);
        Activity search = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(search instanceof BlogSearchActivity);
        // The search screen's menu is built by hand on a MenuBuilder, so the test holds the
        // SearchView inside it and can type a query.
        Menu menu = new MenuBuilder(search);
        search.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("fibre", false);
        // Exactly one post names fibre.
        idleUntil(() -> ((RecyclerView) search.findViewById(R.id.blogList)).getAdapter().getItemCount() == 1);
        RecyclerView results = search.findViewById(R.id.blogList);
        // An exact 1080-pixel width and a height of up to 1920, followed by a layout, bind the
        // result rows so findText can reach their text.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        results.layout(0, 0, 1080, 1920);
        assertNotNull(findText(results, "Five foods rich in fibre"));
    }

    @Test
    public void aWebPageOpensAtItsAddress() throws Exception {
        // Slot 61's payload is JSON carrying the page's url and title, with the url pointing at
        // the local backend.
        String fai = "{\"url\":\"" + backend.getUrl() + "blog/page/302\",\"title\":\"Fibre\"}";
        AppNavigation.getAppNavigationScreen(home, true, 61, 0, "", fai, false, fai);
        Activity web = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(web instanceof GalridexWebview);
        WebView page = web.findViewById(R.id.webView1);
        // Passes once the WebView's last loaded address equals the one sent.
        idleUntil(() -> (backend.getUrl() + "blog/page/302").equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    @Config(shadows = {PdfRendererStandIn.class, PdfPageStandIn.class})
    public void aPdfOpensInTheViewerWithItsPages() throws Exception {
        // Same JSON shape as the web page test, pointing at a PDF the backend serves.
        String fai = "{\"url\":\"" + backend.getUrl() + "play/guide.pdf\",\"title\":\"Guide\"}";
        AppNavigation.getAppNavigationScreen(home, true, 244, 0, "", fai, false, fai);
        Activity viewer = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(viewer instanceof PdfViewer);
        PdfViewer pdf = (PdfViewer) viewer;
        // The viewer's inner list may not exist at first, so the null checks come before the item
        // count. There is one item per page.
        idleUntil(() -> pdf.pdfView.recyclerView != null && pdf.pdfView.recyclerView.getAdapter() != null
                && pdf.pdfView.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(1, pdf.pdfView.getTotalPageCount());
        // The wait dialog being closed and no toast being shown mean the file opened without an
        // error message.
        assertFalse(pdf.pleaseWaitDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoDownloadedFromItsCardsMenuIsListedInDownloads() throws Exception {
        RecyclerView videos = memberVideoTiles();
        PopupMenu menu = tileMenu(videos);
        // On the menu of a video not yet downloaded, item 1003 is titled Download. After a
        // download, the same id reads as delete from download.
        assertEquals(home.getString(R.string.download), menu.getMenu().findItem(1003).getTitle().toString());
        downloadStandard(menu);
        // The system download is asked for the video's file, and the video is kept with it at once.
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // The offline row for video 701 exists as soon as the download starts. It holds the
        // DownloadManager id used to find the request.
        long download = DatabaseHandler.getInstance(home).getSingleOfflineVideos(0, "701").getDownloadId();
        // The request goes to the backend's media path for the video's id.
        assertEquals(backend.getUrl() + "media/701.mp4", shadowOf(shadowOf(downloads).getRequest(download)).getUri().toString());
        // Slot 203 opens OfflineVideosActivity, the downloads list.
        AppNavigation.getAppNavigationScreen(home, true, 203, 0, "", "", false, "");
        Activity list = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(list instanceof OfflineVideosActivity);
        View root = list.getWindow().getDecorView();
        idleUntil(() -> findText(root, "Morning yoga flow") != null);
        // The no-videos text is hidden because the started download is already listed.
        assertEquals(View.GONE, list.findViewById(R.id.tvNoVideos).getVisibility());
        // The list follows the download: once done, the video is kept as downloaded.
        shadowOf(shadowOf(downloads).getRequest(download)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The store keeps the status as the constant's decimal text, so the constant is compared
        // through String.valueOf.
        idleUntil(() -> String.valueOf(DownloadManager.STATUS_SUCCESSFUL)
                .equals(DatabaseHandler.getInstance(home).getSingleOfflineVideos(0, "701").getDownloadStatus()));
    }

    @Test
    public void aCourseVideoIsDownloadedInTheQualityPicked() throws Exception {
        // A course video's menu opens the same quality sheet, with the course's own model.
        CoursesArchievedVideoModel lesson = new CoursesArchievedVideoModel();
        lesson.setVideoId(801);
        lesson.setDownloadurl(backend.getUrl() + "media/801.mp4");
        // Called directly with the lesson model and video id 801 instead of through a card menu.
        // The sheet appears under the fragment tag download.
        CommonMethods.createDownlodOptionList(home, "801", null, lesson, "Play", 0, "", "Play", "", 0);
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("download") != null);
        View sheet = home.getSupportFragmentManager().findFragmentByTag("download").getView();
        idleUntil(() -> findText(sheet, "Standard") != null);
        // Standard quality is picked, then the download button sends the request.
        findText(sheet, "Standard").performClick();
        sheet.findViewById(R.id.bt_downloadvideo).performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        long download = DatabaseHandler.getInstance(home).getSingleOfflineVideos(0, "801").getDownloadId();
        assertEquals(backend.getUrl() + "media/801.mp4", shadowOf(shadowOf(downloads).getRequest(download)).getUri().toString());
    }

    @Test
    public void aDownloadedVideoDeletedFromItsCardsMenuLeavesNoFile() throws Exception {
        RecyclerView videos = memberVideoTiles();
        downloadStandard(tileMenu(videos));
        // The system's download writes the file (here the test does) and finishes; Downloads then
        // keeps the video as downloaded.
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // The stream URL is a file URI, and its path is where the finished download's file is
        // expected.
        File file = new File(Uri.parse(DatabaseHandler.getInstance(home).getSingleOfflineVideos(0, "701").getStreamUrl()).getPath());
        // createNewFile returns true only if no file was there, so the file is created fresh here.
        assertTrue(file.createNewFile());
        shadowOf(shadowOf(downloads).getRequest(DatabaseHandler.getInstance(home).getSingleOfflineVideos(0, "701").getDownloadId()))
                .setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Downloads is opened and the finished status awaited before the menu is reopened, and the
        // test then expects item 1003 to read as delete.
        AppNavigation.getAppNavigationScreen(home, true, 203, 0, "", "", false, "");
        LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> String.valueOf(DownloadManager.STATUS_SUCCESSFUL)
                .equals(DatabaseHandler.getInstance(home).getSingleOfflineVideos(0, "701").getDownloadStatus()));
        // The tile's menu deletes the download: its row and its file go.
        PopupMenu menu = tileMenu(videos);
        assertEquals(home.getString(R.string.delete_from_download), menu.getMenu().findItem(1003).getTitle().toString());
        // Picking item 1003 now deletes: no offline row is left for 701, and the file is gone from
        // disk.
        menu.getMenu().performIdentifierAction(1003, 0);
        assertEquals(0, DatabaseHandler.getInstance(home).getOfflineVideoIDCount("701"));
        assertFalse(file.exists());
    }

    @Test
    public void aPageLoadStartedWhileAnotherLoadsKeepsOneLoadingRowAtTheEnd() throws Exception {
        // A second page load starts while the first one's loading row is still shown (as after a
        // reported video): the Play page keeps one loading row, as its last row, and tells its
        // list each change, so the list counts the rows the page holds.
        openPlayTab();
        FragmentManager tabs = home.getSupportFragmentManager();
        // Waits until home's container holds the Play tab's fragment before reading its card list.
        idleUntil(() -> tabs.findFragmentById(R.id.homeContainer) instanceof GenericGalridexPlayFragment);
        RecyclerView page = tabs.findFragmentById(R.id.homeContainer).getView().findViewById(R.id.rvFoodStoreGeneric);
        GenericFoodStoreCardAdapter cards = (GenericFoodStoreCardAdapter) page.getAdapter();
        // A one-element array, so the observer's callbacks can update the count.
        int[] listed = {cards.getItemCount()};
        // The observer tracks the adapter's size only through its notifications. A full change
        // resets the count, inserts add to it and removals subtract from it, so a change made
        // without a notice leaves listed out of step.
        cards.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listed[0] = cards.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                listed[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                listed[0] -= count;
            }
        });
        int rows = cards.getItemCount();
        // Called twice in a row, as when a second load starts before the first one ends.
        cards.addLoadingFooter();
        cards.addLoadingFooter();
        // The two calls together add a single row.
        assertEquals(rows + 1, cards.getItemCount());
        // The added row, at the old count, has view type 23.
        assertEquals(23, cards.getItemViewType(rows));
        // The notified count matches the real one, so the list was told of each insert and
        // removal.
        assertEquals(cards.getItemCount(), listed[0]);
    }

    /**
     * Downloads are a member's: the server holds a paid plan (a test's own call), which the profile
     * fetch brings. The Play page's last card lists the videos with their menus; returns that list.
     */
    RecyclerView memberVideoTiles() throws Exception {
        // Sets a paid plan on the server for this user, ending one month from today.
        BandRoutes.subscribe(backend, "91" + MOBILE, LocalDate.now().plusMonths(1));
        CommonMethods.fetchProfile(home, null);
        // Waits until the fetched profile no longer marks the user as free.
        idleUntil(() -> !CommonMethods.isFremiumUser(home));
        openPlayTab();
        FragmentManager tabs = home.getSupportFragmentManager();
        idleUntil(() -> tabs.findFragmentById(R.id.homeContainer) instanceof GenericGalridexPlayFragment
                && findText(tabs.findFragmentById(R.id.homeContainer).getView(), "Latest videos") != null);
        View play = tabs.findFragmentById(R.id.homeContainer).getView();
        RecyclerView page = play.findViewById(R.id.rvFoodStoreGeneric);
        // Scrolls to the last card so it is bound and its inner video list exists.
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        idleUntil(() -> play.findViewById(R.id.rvsinglecardvideo) != null);
        RecyclerView videos = play.findViewById(R.id.rvsinglecardvideo);
        // The inner list must lay out at least one tile before a tile's menu can be tapped.
        idleUntil(() -> videos.getChildCount() > 0);
        return videos;
    }

    /** Picks Download in the tile's menu and downloads the video in standard quality. */
    void downloadStandard(PopupMenu menu) throws Exception {
        // Item 1003 is Download here, and the quality sheet opens as a fragment tagged download.
        menu.getMenu().performIdentifierAction(1003, 0);
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("download") != null);
        View sheet = home.getSupportFragmentManager().findFragmentByTag("download").getView();
        idleUntil(() -> findText(sheet, "Standard") != null);
        findText(sheet, "Standard").performClick();
        sheet.findViewById(R.id.bt_downloadvideo).performClick();
    }

    /** Once the list is laid out, taps the first video tile's menu button and returns its menu. */
    PopupMenu tileMenu(RecyclerView videos) {
        // Idles one second so the tiles are laid out and child 0 exists.
        LaunchApp.idle(Duration.ofSeconds(1));
        SingleCardVideoAdapter tiles = (SingleCardVideoAdapter) videos.getAdapter();
        videos.getChildAt(0).findViewById(R.id.iv_right).performClick();
        // The adapter keeps the menu built by the click in popupMenu, which is how the test
        // reaches it.
        return tiles.popupMenu;
    }

    @Test
    public void meditationsAudioDownloadFailsWhenItsHostIsUnreachable() throws Exception {
        // The media permissions are granted before the screen opens, so it finds them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // Slot 52 opens MeditationActivity.
        AppNavigation.getAppNavigationScreen(home, true, 52, 0, "", "", false, "");
        Activity meditation = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(meditation instanceof MeditationActivity);
        meditation.findViewById(R.id.btn_play).performClick();
        // Play first shows an AlertDialog, and the test confirms it with the positive button.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView time = meditation.findViewById(R.id.txt_starttime);
        String offline = meditation.getString(R.string.no_Internet_connection);
        // Waits for a second dialog, different from ask, to be showing. Its text must be the
        // no-internet message.
        idleUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        View failed = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(failed, offline));
        // The start time stays at 00:00, so no playback time has passed.
        assertEquals("00:00", time.getText().toString());
    }

    /** Robolectric has no PdfRenderer: this one reads the downloaded file's page count and draws nothing. */
    @Implements(PdfRenderer.class)
    public static class PdfRendererStandIn {
        /**
         * The PdfRenderer this shadow is attached to, passed on to each Page it opens.
         */
        @RealObject PdfRenderer real;
        /**
         * Page count, set by the constructor.
         */
        int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // ISO-8859-1 maps each byte to exactly one char, so binary content survives and the
            // text search matches the raw bytes.
            String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            // Anything not starting with the PDF header throws IOException.
            if (!text.startsWith("%PDF")) throw new IOException("not a PDF");
            // Counts page objects: the lookahead skips /Type /Pages, and the limit of -1 keeps
            // trailing empty parts so a marker at the very end still counts. For example, text
            // holding /Type /Pages once and /Type /Page once splits into 2 parts, giving 1 page.
            pages = text.split("/Type\\s*/Page(?!s)", -1).length - 1;
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Calls Page's constructor through reflection with this renderer and the index. Under
            // PdfPageStandIn, that constructor runs as an empty body.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class PdfPageStandIn {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            // Every page reports a fixed size of 200 by 100, so the viewer has a page size to lay
            // out.
            return 200;
        }

        @Implementation
        protected int getHeight() {
            return 100;
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }

    /** Opens a video's screen by its id (slot 124) and waits for its title. */
    Activity openVideo(String videoId, String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the media permissions before the video screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // Slot 124's payload is a JSON object holding only the video id.
        String fai = "{\"videoId\":\"" + videoId + "\"}";
        AppNavigation.getAppNavigationScreen(home, true, 124, 0, "", fai, false, fai);
        Activity video = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(video.getClass().getName(), video instanceof PlayVideoActivityV2);
        // contentEquals compares directly against the CharSequence the TextView holds.
        idleUntil(() -> title.contentEquals(((TextView) video.findViewById(R.id.tvVideoTitle)).getText()));
        return video;
    }

    @Test
    public void aQuizFromTheChallengesTabIsAnsweredAndItsScoreShownAndKept() throws Exception {
        TabLayout bar = home.findViewById(R.id.homeTabLayout);
        // Clicks the tab's own view, as a user's tap would.
        bar.getTabAt(HomeBaseTabActivity.TAB_CHALLENGES).view.performClick();
        View tab = home.getWindow().getDecorView();
        idleUntil(() -> findText(tab, "Quizzes") != null);
        tap(findText(tab, "Quizzes"));
        idleUntil(() -> findText(tab, "Water and you") != null);
        // The title text's parent is the quiz card, which holds the take_quiz button.
        View card = (View) findText(tab, "Water and you").getParent();
        // The device's id, which a device has and Robolectric leaves unset, is sent with the join.
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "a24device");
        // Frames wait for the clock, so the question's timer ring doesn't run the clock on to the answer.
        ShadowChoreographer.setPaused(true);
        tap(card.findViewById(R.id.take_quiz));
        Activity quiz = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(quiz instanceof PlayVideoActivityV2);
        View root = quiz.getWindow().getDecorView();
        idleUntil(() -> findText(root, "About three fifths") != null);
        // First answer tapped. The test waits for Cola to be enabled before tapping the second
        // answer.
        tap(findText(root, "About three fifths"));
        idleUntil(() -> findText(root, "Cola") != null && findText(root, "Cola").isEnabled());
        tap(findText(root, "Water"));
        // Both right: the code adds the two answers' points.
        idleUntil(() -> findText(root, "30 POINTS!") != null);
        // Finishes the quiz screen to return to the challenges page.
        quiz.finish();
        // The page fetched again (pulled down) shows the score the server kept from the answers.
        View page = card;
        // Walks up from the card to the SwipeRefreshLayout that holds the page.
        while (!(page instanceof SwipeRefreshLayout)) {
            page = (View) page.getParent();
        }
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page, "mListener")).onRefresh();
        // The refreshed page shows the 30 points the quiz screen reported.
        idleUntil(() -> findText(tab, "30 points earned") != null);
    }

    @Test
    public void aDownloadedVideoComesBackWholeFromAParcel() {
        OfflineVideoDataModel video = new OfflineVideoDataModel();
        video.setItemType("video");
        video.setTitle("Morning yoga flow");
        video.setDownloadStatus("downloaded");
        Parcel parcel = Parcel.obtain();
        // Written as the offline model, then read twice from the start: first as the base
        // VideoDataModel, then as the offline model.
        video.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoDataModel read = VideoDataModel.CREATOR.createFromParcel(parcel);
        // Rewound so the second read starts again at the first byte.
        parcel.setDataPosition(0);
        OfflineVideoDataModel download = OfflineVideoDataModel.CREATOR.createFromParcel(parcel);
        // The base reader must find the type and title in the offline model's bytes.
        assertEquals("video", read.getItemType());
        assertEquals("Morning yoga flow", read.getTitle());
        assertEquals("Morning yoga flow", download.getTitle());
        assertEquals("downloaded", download.getDownloadStatus());
    }

    @Test
    public void aDividerCardComesBackWholeFromAParcel() {
        GenericCardDivider divider = new GenericCardDivider();
        divider.setItemType("divider");
        Parcel parcel = Parcel.obtain();
        divider.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Read back from the start of the bytes.
        GenericCardDivider read = GenericCardDivider.CREATOR.createFromParcel(parcel);
        // Written again, the card read back gives the same bytes: its own size, colour and paddings too.
        Parcel again = Parcel.obtain();
        read.writeToParcel(again, 0);
        assertEquals("divider", read.getItemType());
        // marshall gives each parcel's raw bytes, so equal arrays mean the read kept every field
        // the first write put out.
        assertArrayEquals(parcel.marshall(), again.marshall());
    }

    View openPlayTab() throws InterruptedException {
        TabLayout bar = home.findViewById(R.id.homeTabLayout);
        // Clicking the Play tab's view switches home's content to the Play page.
        bar.getTabAt(HomeBaseTabActivity.TAB_PLAY).view.performClick();
        View root = home.getWindow().getDecorView();
        // Morning yoga flow showing marks the Play page as loaded from the server.
        idleUntil(() -> findText(root, "Morning yoga flow") != null);
        return root;
    }
}
