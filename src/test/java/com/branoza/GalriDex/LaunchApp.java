package com.branoza.GalriDex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.activities.WelcomeScreen;
import com.galridex.backend.BackendServer;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.ProfileData;
import com.galridex.login.NewLoginActivity;
import com.network.NetworkManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android starts it. The backend stand-in runs on 127.0.0.1 and the app's
 * base-URL setting points at it; the launcher intent from the PackageManager opens its activity;
 * the main looper runs the screen's timers while the network answers; each activity the app
 * starts in turn is created the same way. Every screen that shows is printed and saved as a PNG
 * under target/screenshots/. Run with {@code mvn test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /** How long a screen may take (clock time, the looper running) to start the next one. */
    static final Duration SCREEN_TIMEOUT = Duration.ofSeconds(20);
    static final File SCREENSHOTS = new File("target/screenshots");
    static int shots;

    @Test
    public void launch() throws Exception {
        BackendServer backend = BackendServer.start(0);
        // With -Dmobile=NUMBER a user whose account the server holds signs in with that number.
        String mobile = System.getProperty("mobile");
        try {
            Application app = prepare(backend);
            if (mobile != null) {
                backend.addUser("91", mobile);
            }
            Activity activity = start(launcherIntent(app));
            Intent next;
            while ((next = waitForNextActivity()) != null) {
                activity = start(next);
                if (mobile != null && activity instanceof WelcomeScreen) {
                    activity.findViewById(R.id.signIn).performClick();
                } else if (mobile != null && activity instanceof NewLoginActivity) {
                    signIn(activity, backend, mobile);
                }
            }
            System.out.println("[start] " + activity.getClass().getName() + " shows; it waits for the user");
        } finally {
            backend.stop();
        }
    }

    /**
     * The device and the setting Android leaves to its owner: a connected mobile network in India,
     * and the base URL of the backend stand-in.
     */
    /**
     * The user's part on the login screen: types the mobile number and continues, then types the
     * OTP the server printed for it and verifies.
     */
    public static void signIn(Activity login, BackendServer backend, String mobile) throws InterruptedException {
        ((EditText) login.findViewById(R.id.loginMobileEditText)).setText(mobile);
        login.findViewById(R.id.moveToOTP).performClick();
        // The OTP screen opens when the server's answer reaches the main thread.
        for (int i = 0; i < 200 && login.findViewById(R.id.otp_view) == null; i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        ((EditText) login.findViewById(R.id.otp_view)).setText(backend.getOtp("91" + mobile));
        login.findViewById(R.id.verifyOTP).performClick();
    }

    /**
     * A returning user (an active account the server holds for the number) signed in through the
     * app's own screens: the launcher, the welcome screen's sign-in, the number and the OTP the
     * server printed. Returns the Home tab the login opens; the area tests start from it.
     */
    public static HomeBaseTabActivity signInToHome(BackendServer backend, String mobile) throws Exception {
        Application app = prepare(backend);
        ProfileData.userId = null;
        backend.addUser("91", mobile);
        start(launcherIntent(app));
        Activity welcome = start(waitForNextActivity());
        welcome.findViewById(R.id.signIn).performClick();
        signIn(start(waitForNextActivity()), backend, mobile);
        return (HomeBaseTabActivity) start(waitForNextActivity());
    }

    public static Application prepare(BackendServer backend) {
        Application app = RuntimeEnvironment.getApplication();
        // The app keeps its database handlers in statics; each test's app has a database of its own.
        DatabaseHandler.mDatabaseHandler = null;
        // So does its server-sync handler: kept from an earlier test, its context (that test's Application) opens that
        // test's database and reads that test's settings (the base URL of a stopped backend), so nothing reaches this one.
        ServerDatabaseHandler.mServerDatabaseHandler = null;
        // Nor the request headers it keeps from an earlier test's user.
        NetworkManager.updateHeaders();
        // Nor the home page's top-cards request an earlier test left in flight: its answer, which clears the flag,
        // went with that test's main looper, and a flag left set stops this test's home from asking again.
        CommonEnviornment.isLoadingHomePageTop = false;
        // Nor the view-model factory that AndroidX keeps with an earlier test's Application.
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            // Nor the profile values ProfileData keeps in statics: an earlier test's access token, put in the
            // request headers with this test's new user id, makes headers that are never rebuilt and always refused.
            for (Field cached : ProfileData.class.getDeclaredFields()) {
                if (Modifier.isStatic(cached.getModifiers()) && !Modifier.isFinal(cached.getModifiers())) {
                    cached.setAccessible(true);
                    cached.set(null, null);
                }
            }
            // Nor the roots FileProvider keeps by authority, in an earlier test's data directory.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // androidx.startup's InitializationProvider starts WorkManager on a device; Robolectric does not run it.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        CommonMethods.saveDefaultBaseUrl(app, backend.getUrl());
        SCREENSHOTS.mkdirs();
        return app;
    }

    public static Intent launcherIntent(Application app) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return intent;
    }

    /** Creates, starts and resumes the activity the intent names, as Android does, and saves its screen. */
    public static Activity start(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build yet (build/excludes.txt)", e);
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(Duration.ofMillis(500));
        System.out.println("[start] showing " + cls.getName());
        screenshot(activity);
        return activity;
    }

    /**
     * Runs the main looper (its timers too) until the app starts another activity; null when none
     * is started within SCREEN_TIMEOUT.
     */
    public static Intent waitForNextActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + SCREEN_TIMEOUT.toMillis();
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            idle(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        return null;
    }

    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper (the network's answers) until the screen shows what is awaited, at most 40 s of it. */
    public static void idleUntil(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 400 && !shown.getAsBoolean(); i++) {
            idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("the screen never showed what was awaited", shown.getAsBoolean());
    }

    /** Taps the text where the user's finger lands on it: its first clickable view, itself or a parent. */
    public static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(Duration.ofMillis(300));
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the window's decor view into a bitmap and writes it as PNG. */
    public static void screenshot(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(SCREENSHOTS, (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file.getPath());
    }
}
