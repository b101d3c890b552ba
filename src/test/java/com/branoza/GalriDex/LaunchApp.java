package com.branoza.GalriDex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app as Android starts it: the launcher intent from the PackageManager opens its
 * activity, the main looper runs the screen's timers, and each activity the app starts in turn is
 * created the same way. Every screen that shows is printed and saved as a PNG under
 * target/screenshots/. Run with {@code mvn test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /** How long each screen's timers run before the next started activity is looked at. */
    static final Duration SCREEN_TIME = Duration.ofSeconds(5);
    static final int MAX_SCREENS = 8;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Activity activity = start(intent);
            String name = activity.getClass().getSimpleName();
            System.out.println("[start] showing " + activity.getClass().getName());
            screenshot(activity, new File(dir, n + "-" + name + ".png"));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Creates, starts and resumes the activity the intent names, then runs its timers. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(SCREEN_TIME);
        return controller.get();
    }

    /** Draws the window's decor view into a bitmap and writes it as PNG. */
    static void screenshot(Activity activity, File file) throws IOException {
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
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file.getPath());
    }
}
