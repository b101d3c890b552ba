/*
 * Checks, through the PackageManager Robolectric builds from the manifest, which activity the
 * launcher intent names. It also checks that two browsable VIEW links resolve to the routing
 * activity and that the file-provider authority maps to the AndroidX FileProvider. No activity or
 * provider is started, so the checks see only what the manifest declares.
 */
package com.branoza.GalriDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What Android reads from the manifest before any of the app's code runs. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void launcherDeepLinksAndFileProviderResolve() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();

        Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage picks the activity declared with the MAIN action and the
        // LAUNCHER category.
        assertEquals("com.galridex.activities.SplashActivity", launcher.getComponent().getClassName());

        // Shared links (app.example/app/?fsn=..) and the dynamic-link domain open the router.
        for (String link : new String[]{"https://app.example/app/?fsn=68&fssn=0", "https://shortlinks.example/x1"}) {
            // With CATEGORY_BROWSABLE, only intent filters that accept links opened from a browser
            // can match.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo info = pm.resolveActivity(view, 0);
            // The link is used as the failure message, so a failing run names the link that did
            // not resolve.
            assertNotNull(link, info);
            assertEquals("com.galridex.activities.TransparentActivity", info.activityInfo.name);
        }

        // The authority the code hard-codes for FileProvider.getUriForFile.
        ProviderInfo provider = pm.resolveContentProvider("com.branoza.GalriDex.fileprovider", 0);
        // Compares the provider class the manifest declares for the authority that the code passes
        // to getUriForFile.
        assertEquals("androidx.core.content.FileProvider", provider.name);
    }
}
