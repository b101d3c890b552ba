/*
 * Drives the app's first screens inside Robolectric on a fixed phone-sized configuration with
 * native graphics, against a local BackendServer, from launch through welcome, login, OTP and
 * every home tab. The one test chains LaunchApp helpers, starting each activity from the intent
 * the previous screen fired. Between steps it calls touch, which sends a down and up pair at a
 * control's centre, and assertControlsOnScreen, which walks the view tree through collect. Both
 * use blank to skip views with nothing to show and describe to name each fault.
 */
package com.branoza.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galridex.backend.BackendServer;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start on a phone of 360 by 740 dp, by touch: the welcome screen's sign-in, the number and
 * the login's continue, the OTP and its verify, then each home tab. Each control is touched where
 * it shows, and on each screen every control that shows has a size and lies on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class SmallScreenTest {

    /**
     * Typed on the login screen and registered with the backend; the OTP is later looked up under
     * "91" followed by this number.
     */
    static final String MOBILE = "9800000021";

    @Test
    public void eachScreenFromTheStartShowsItsControlsOnThePhoneAndTakesATouch() throws Exception {
        // The finally block below stops the server even when an assertion fails partway through
        // the flow.
        BackendServer backend = BackendServer.start(0);
        try {
            Application app = LaunchApp.prepare(backend);
            // Reset so the launch starts with no user id held in memory.
            ProfileData.userId = null;
            // Registered before launch so the OTP path treats the number as known, which is why
            // the screen after verify is cast to the home activity.
            backend.addUser("91", MOBILE);
            LaunchApp.start(LaunchApp.launcherIntent(app));
            Activity welcome = LaunchApp.start(LaunchApp.waitForNextActivity());
            assertControlsOnScreen(welcome, "welcome");
            touch(welcome.findViewById(R.id.signIn));
            Activity login = LaunchApp.start(LaunchApp.waitForNextActivity());
            assertControlsOnScreen(login, "login");
            EditText number = login.findViewById(R.id.loginMobileEditText);
            touch(number);
            number.setText(MOBILE);
            touch(login.findViewById(R.id.moveToOTP));
            // The same login activity swaps in its OTP step, so the test waits for the OTP view
            // rather than for a new activity.
            LaunchApp.idleUntil(() -> login.findViewById(R.id.otp_view) != null);
            assertControlsOnScreen(login, "OTP");
            EditText otp = login.findViewById(R.id.otp_view);
            touch(otp);
            otp.setText(backend.getOtp("91" + MOBILE));
            touch(login.findViewById(R.id.verifyOTP));
            HomeBaseTabActivity home = (HomeBaseTabActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
            TabLayout bar = home.findViewById(R.id.homeTabLayout);
            // Walks from the last tab down to the first; with six tabs that is 5, 4, and so on
            // down to 0, each checked by index and by label.
            for (int tab = bar.getTabCount() - 1; tab >= 0; tab--) {
                touch(bar.getTabAt(tab).view);
                LaunchApp.idle(Duration.ofSeconds(2));
                assertEquals(tab, home.selectedTab);
                LaunchApp.screenshot(home);
                assertControlsOnScreen(home, bar.getTabAt(tab).getText() + " tab");
            }
        } finally {
            backend.stop();
        }
    }

    /** A finger on the middle of the view, after the user scrolled it into sight: it must land on the view. */
    static void touch(View view) {
        // Asks the ancestors to scroll the whole view into sight at once, as a user would before
        // tapping; without this a control below the fold would fail the off-screen check.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        LaunchApp.idle(Duration.ofMillis(100));
        View root = view.getRootView();
        int[] at = new int[2];
        // Window coordinates share the root view's frame, so the centre below can be compared with
        // the root's size and dispatched through it.
        view.getLocationInWindow(at);
        String name = describe(view);
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0 && view.isShown());
        assertTrue(name + " has no word or image", !blank(view));
        // A view at (40, 600) that is 280 by 48 px gets its finger at (180, 624).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(name + " is off the screen", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        boolean[] reached = new boolean[1];
        // Returning false only records the hit and lets the view's own handling run, so the tap
        // still clicks.
        View.OnTouchListener probe = (v, event) -> {
            reached[0] = true;
            return false;
        };
        view.setOnTouchListener(probe);
        long now = SystemClock.uptimeMillis();
        // Going through the root lets normal hit-testing choose the target; a view drawn over this
        // one would take the event and leave the probe unset.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        view.setOnTouchListener(null);
        assertTrue(name + " is covered: the touch did not reach it", reached[0]);
        // Gives the click's work time to run before the caller looks for the next screen.
        LaunchApp.idle(Duration.ofMillis(300));
    }

    /** Every shown control with an id and something to show has a size and lies on the screen (or in a list, pager or scroll view). */
    static void assertControlsOnScreen(Activity activity, String screen) {
        // The decor view covers the whole window, so its size is the bound every control is
        // checked against.
        View root = activity.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        collect(root, root, false, faults);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    /**
     * Depth-first; once scrolls is true, only the size is checked, since controls inside a list,
     * pager or scroll view may lie outside the window by design.
     */
    static void collect(View view, View root, boolean scrolls, List<String> faults) {
        // A view that is not visible hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only clickable views with an id and something of their own count as controls; other
        // views are skipped, but their children are still walked.
        if (view.isClickable() && view.getId() != View.NO_ID && !blank(view)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(describe(view) + " is 0 px");
            } else if (!scrolls && (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth()
                    || at[1] + view.getHeight() > root.getHeight())) {
                // On a root 1080 px wide, a view at x 1000 that is 120 px wide ends at 1120 and is
                // reported here.
                faults.add(describe(view) + " is off the screen");
            }
        }
        if (view instanceof ViewGroup) {
            // Passed on as scrolls, so once true it stays true for every descendant.
            boolean inside = scrolls || view instanceof RecyclerView || view instanceof ViewPager
                    || view instanceof NestedScrollView || view instanceof android.widget.ScrollView
                    || view instanceof HorizontalScrollView || view instanceof android.widget.AbsListView;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), root, inside, faults);
            }
        }
    }

    /** A view with nothing of its own to show: no word, no image, no background. */
    static boolean blank(View view) {
        // A group, or any view with a background, counts as showing something.
        if (view instanceof ViewGroup || view.getBackground() != null) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            Drawable[] drawables = text.getCompoundDrawables();
            // An EditText is never blank even when empty, since the user types into it; a TextView
            // is blank only with no text, no hint and none of its four compound drawables.
            return text.getText().length() == 0 && text.getHint() == null && !(view instanceof EditText)
                    && drawables[0] == null && drawables[1] == null && drawables[2] == null && drawables[3] == null;
        }
        // Any other view without a background is blank unless it is an ImageView with a drawable.
        return !(view instanceof ImageView) || ((ImageView) view).getDrawable() == null;
    }

    static String describe(View view) {
        // Gives names such as "Button#signIn"; a view without an id gives only its class name.
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id;
    }
}
