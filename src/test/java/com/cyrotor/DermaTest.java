/*
 * Drives the skin diary and the derma sign-in flow end to end under Robolectric against a local
 * BackendServer, and adds three narrower adapter tests that need only a bare Activity. Each test
 * gets its own server from setUp, and tearDown stops it, so nothing the app uploads or consents to
 * is seen by the next test. The flow tests move one screen at a time:
 * LaunchApp.waitForNextActivity takes the intent the current screen started, LaunchApp.start
 * creates that activity, and each finished screen's result is passed back to its caller by hand
 * with receiveResult. What the app sent is checked by reading the server's state through
 * DermaRoutes.
 */
package com.cyrotor;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.cyrotor.models.SkinDiaryAttachment;
import com.cyrotor.models.SkinDiaryRecord;
import com.cyrotor.ui.main.CameraFragmentGeneric;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.backend.DermaRoutes;
import com.galridex.models.ProfileData;
import com.galridex.social.ImageDetailActivity;
import com.galridex.onboarding.profile.OnBoardingActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelletix.PfizerConsentActivity;
import com.galridex.home.activity.HomeBaseTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The skin diary (navigation slot 242) and the derma journey's consent and prescription upload. */
@RunWith(RobolectricTestRunner.class)
public class DermaTest {

    /**
     * Every test signs in with this number; the server keys the user as "91" + MOBILE, which is
     * the form the consent lookups use.
     */
    static final String MOBILE = "9800000025";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Port 0 binds whatever free port the system picks, so tests never clash on a fixed port;
        // getUrl() reports the resulting address.
        backend = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        // Each test starts a new server, so stopping this one also drops every user and record the
        // test created.
        backend.stop();
    }

    /** A photo on the phone, as the gallery hands it back. */
    private static Uri photo(Activity activity) throws Exception {
        // The name is fixed, so each call overwrites the same file in the given activity's private
        // files directory.
        File photo = new File(activity.getFilesDir(), "hand.jpg");
        // A 400x300 solid-colour bitmap gives the cropper a real image to decode; its pixels are
        // never checked.
        Bitmap taken = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.rgb(200, 150, 120));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Real JPEG bytes at quality 90, so the file decodes like a photo taken on a device.
            taken.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(photo);
    }

    @Test
    public void aPhotoFromTheGalleryIsAddedToTheSkinDiaryAndListedUnderItsRegion() throws Exception {
        HomeBaseTabActivity home = LaunchApp.signInToHome(backend, MOBILE);
        // The user lets the app read the phone's photos; the camera is not allowed yet.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Slot 242 opens the skin diary by starting an activity rather than returning one, so the
        // next line takes the intent that call started.
        AppNavigation.getAppNavigationScreen(home, true, 242, 0, "", "", false, "");
        DermaSkinDiary diary = (DermaSkinDiary) LaunchApp.start(LaunchApp.waitForNextActivity());
        // The add-photos intent is kept because its result must later be delivered against that
        // same intent.
        diary.findViewById(R.id.fab).performClick();
        Intent addIntent = LaunchApp.waitForNextActivity();
        SkinDiaryAddPhotosActivity add = (SkinDiaryAddPhotosActivity) LaunchApp.start(addIntent);

        // The hands, then the camera dialog, which asks for the camera; the user picks from the gallery instead.
        add.findViewById(R.id.typeHand).performClick();
        // The camera dialog is a fragment; the half-second idle lets its transaction commit before
        // it is looked up by tag.
        add.findViewById(R.id.tvCamera).performClick();
        LaunchApp.idle(Duration.ofMillis(500));
        CameraFragmentGeneric camera = (CameraFragmentGeneric) add.getSupportFragmentManager().findFragmentByTag("dialog_fragment_tag");
        camera.getView().findViewById(R.id.ivGallery).performClick();
        // The permission screen: Allow, and the system's dialog grants the camera and the photos.
        Activity permission = LaunchApp.start(LaunchApp.waitForNextActivity());
        // The button makes a runtime permission request, which Robolectric records instead of
        // showing a system dialog.
        permission.findViewById(R.id.btn_permission_action).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
        // Granting in the shadow application first means later checkSelfPermission calls see the
        // permissions too, not only the callback.
        shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Intent albumIntent = LaunchApp.waitForNextActivity();
        // Once the permissions are granted, the app opens its own album screen; the test checks
        // that screen by class name only.
        assertEquals("com.galridex.GalleryAlbumActivity", albumIntent.getComponent().getClassName());
        // The photo is written to the add screen's files directory and returned as a parcelable
        // list under "GalleryList", the extra the add screen reads back.
        ArrayList<Uri> picked = new ArrayList<>(List.of(photo(add)));
        shadowOf(add).receiveResult(albumIntent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("GalleryList", picked));

        // The cropper shows it; Done crops it, and the cropped photo is uploaded and recorded.
        Intent cropIntent = LaunchApp.waitForNextActivity();
        Activity crop = LaunchApp.start(cropIntent);
        ViewGroup cropView = crop.findViewById(R.id.cropImageView);
        // The cropper's first child ImageView gets a drawable only after the image has been
        // decoded, so Done is not pressed before then.
        idleUntil(() -> ((ImageView) cropView.getChildAt(0)).getDrawable() != null);
        crop.findViewById(R.id.btnOk).performClick();
        // Done crops the photo and finishes with a result. That result goes to the add screen,
        // which uploads the photo and finishes, and the add screen's own result then goes to the
        // diary.
        idleUntil(crop::isFinishing);
        shadowOf(add).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idleUntil(add::isFinishing);
        shadowOf(diary).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        // The diary opens the hands' records, fetched from the server: the one photo.
        SkinDiaryRecordsActivity records = (SkinDiaryRecordsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // "2" is the record type the diary passes on for the hands, the region chosen with
        // typeHand.
        assertEquals("2", records.getIntent().getStringExtra("recordType"));
        RecyclerView list = records.findViewById(R.id.rvSkinDiary);
        // The adapter is set only after the records fetch returns; exactly one item shows the
        // single uploaded photo reached the server and came back.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aDermaPartnerGivesConsentAtSignInThenUploadsAPrescription() throws Exception {
        // The partner's account: on the derma ("pfizer") journey, not yet active.
        DermaRoutes.addDermaUser(backend, "91", MOBILE);
        // The app is prepared but not signed in; clearing ProfileData.userId sends the launcher
        // down the signed-out path to the sign-in button.
        Application app = LaunchApp.prepare(backend);
        ProfileData.userId = null;
        LaunchApp.start(LaunchApp.launcherIntent(app));
        LaunchApp.start(LaunchApp.waitForNextActivity()).findViewById(R.id.signIn).performClick();
        Activity login = LaunchApp.start(LaunchApp.waitForNextActivity());
        LaunchApp.signIn(login, backend, MOBILE);

        // The consent: its Agree is enabled once read to the end; the second option is answered Yes.
        Intent consentIntent = LaunchApp.waitForNextActivity();
        PfizerConsentActivity consent = (PfizerConsentActivity) LaunchApp.start(consentIntent);
        View agree = consent.findViewById(R.id.btnAgree);
        // Agree starts disabled; the next steps choose an answer for the second option and scroll
        // the text to its end.
        assertFalse(agree.isEnabled());
        ((TabLayout) consent.findViewById(R.id.consentButton2)).getTabAt(1).select();
        ScrollView text = consent.findViewById(R.id.scrollView1);
        // Scrolling to the bottom of the scroll view's only child reaches the end of the text,
        // which is what enables Agree.
        text.scrollTo(0, text.getChildAt(0).getBottom());
        assertTrue(agree.isEnabled());
        agree.performClick();
        idleUntil(consent::isFinishing);
        // Only the result code goes back to the login screen, which then goes on with its own
        // sign-in route.
        shadowOf(login).receiveResult(consentIntent, shadowOf(consent).getResultCode(), null);
        JsonObject profile = DermaRoutes.consentOf(backend, "91" + MOBILE);
        // The whole consent object is compared as serialized JSON, so both the values and the key
        // order must match.
        assertEquals("{\"optionOne\":\"NO\",\"optionTwo\":\"YES\"}", profile.get("consent").toString());

        // The onboarding's prescription page: a PDF picked from the phone's files, uploaded with Done.
        Intent next;
        // Screens started between the consent and onboarding are only started, never driven, until
        // the onboarding activity's intent comes up; the loop also stops on a null intent.
        while ((next = LaunchApp.waitForNextActivity()) != null && !next.getComponent().getClassName().equals(OnBoardingActivity.class.getName())) {
            LaunchApp.start(next);
        }
        OnBoardingActivity onboarding = (OnBoardingActivity) LaunchApp.start(next);
        // The camera and media permissions are granted ahead of time, so the upload tap goes
        // straight to a file picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE);
        onboarding.findViewById(R.id.lytUpload).performClick();
        // The picker's intent is only recorded, not launched; receiveResult answers it with the
        // file below.
        Intent chooser = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        File pdf = new File(onboarding.getFilesDir(), "prescription.pdf");
        // The bytes begin with a PDF header, and the ".pdf" name is what the server later records
        // as fileType.
        Files.write(pdf.toPath(), "%PDF-1.4 a prescription".getBytes());
        shadowOf(onboarding).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        View done = onboarding.findViewById(R.id.btnDone);
        // Done is enabled only once the picked file has been taken in; the extra second lets
        // pending work finish before the click.
        idleUntil(done::isEnabled);
        LaunchApp.idle(Duration.ofSeconds(1));
        done.performClick();
        // The upload is asynchronous, so the server's consent record is polled until a
        // prescriptions array appears.
        idleUntil(() -> DermaRoutes.consentOf(backend, "91" + MOBILE).has("prescriptions"));
        JsonObject file = DermaRoutes.consentOf(backend, "91" + MOBILE).getAsJsonArray("prescriptions").get(0).getAsJsonObject();
        assertEquals(".pdf", file.get("fileType").getAsString());
        // The stored URL points into this server's files path, which shows the PDF itself was
        // uploaded to it.
        assertTrue(file.get("fileUrl").getAsString().startsWith(backend.getUrl() + "files/"));
    }

    @Test
    public void aRecordWithoutPhotosOpensNothingInARowThatShowedARecordWithOne() {
        // The adapter gets the activity and the list directly, so this test needs no sign-in and
        // no server.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<SkinDiaryRecord> records = new ArrayList<>();
        records.add(new SkinDiaryRecord("1", "2", "2026-01-05", "2026-01-05 14:05:00",
                new ArrayList<>(List.of(new SkinDiaryAttachment("1", "https://files.example/hand.pdf"))), "hand"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator, notifyItemChanged rebinds the existing ViewHolder in place
        // instead of creating a second one for a change animation, which is the row reuse this
        // test depends on.
        list.setItemAnimator(null);
        // The adapter is given the same list object, so records.set below changes what it binds on
        // the next rebind.
        SkinDiaryRecordsAdapter adapter = new SkinDiaryRecordsAdapter(activity, records, "list", null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        LaunchApp.idle(Duration.ofMillis(300));
        // The row's record is replaced by one without photos, bound to the same row.
        records.set(0, new SkinDiaryRecord("2", "2", "2026-01-04", "2026-01-04 09:00:00", new ArrayList<>(), "rash"));
        adapter.notifyItemChanged(0);
        LaunchApp.idle(Duration.ofMillis(300));
        // The click must act on the rebound record, which has no attachments, so nothing is
        // started; a handler still holding the first record would open its file.
        list.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aThumbnailWithoutAnAddressOpensTheImageViewer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An attachment whose URL is null is the case under test.
        SkinDiaryAttachment noUrl = new SkinDiaryAttachment("1", null);
        // openFile is called directly rather than by tapping a row, so only its choice of screen
        // is tested.
        new ThumbnailAdapter(activity, new ArrayList<>(List.of(noUrl)), "hand").openFile(noUrl, "hand");
        assertEquals(ImageDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecordsFileServedWithoutALengthIsSharedWhole() throws Exception {
        byte[] pdf = "%PDF-1.4 a prescription".getBytes();
        // A file host that streams its answer (chunked, so no Content-Length).
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", ex -> {
            // A response length of 0 makes HttpServer use chunked transfer encoding, so the reply
            // has no Content-Length and the client has to read until the stream ends.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(pdf);
            }
        });
        host.start();
        try {
            // The app is set up against the backend before the share runs, although the activity
            // here is a bare one.
            LaunchApp.prepare(backend);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The last path segment, hand.pdf, is the file name the download is saved under, as
            // the assertion below reads it.
            String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/hand.pdf";
            ArrayList<SkinDiaryRecord> records = new ArrayList<>(List.of(new SkinDiaryRecord("1", "2", "2026-01-05", "2026-01-05 14:05:00",
                    new ArrayList<>(List.of(new SkinDiaryAttachment("1", url))), "hand")));
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(new SkinDiaryRecordsAdapter(activity, records, "list", null));
            activity.setContentView(list);
            LaunchApp.idle(Duration.ofMillis(300));
            // Share on the first row downloads the file and then starts an activity;
            // peekNextStartedActivity waits for that without consuming it.
            list.getChildAt(0).findViewById(R.id.imgShare).performClick();
            idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // Comparing every byte proves the whole streamed body was saved, not an empty or
            // cut-short file.
            assertArrayEquals(pdf, Files.readAllBytes(new File(activity.getFilesDir(), "GalriDex/hand.pdf").toPath()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails; a delay of 0 closes
            // it at once.
            host.stop(0);
        }
    }
}
