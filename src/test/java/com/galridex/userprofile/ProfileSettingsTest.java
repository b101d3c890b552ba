/*
 * Drives the profile and settings screens end to end under Robolectric, against a backend server
 * started afresh for every test and a user signed in to the home tab activity. Most tests open a
 * screen through a numbered navigation slot, act on its views, dialogs and menu items, then poll
 * with idleUntil until the network answer has changed the screen, a preference or a toast. Results
 * are checked by opening the screen again, so each value makes a full round trip through the
 * server. Robolectric only records started activities, so each next screen is created from its
 * queued intent and results are delivered back by hand. Two nested content providers answer
 * contacts and media queries from fixed rows.
 */
package com.galridex.userprofile;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.QueryOnlyProvider;
import com.branoza.GalriDex.R;
import com.galridex.activities.ReadContactsActivity;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.WeightPickerDialog;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.UpdateProfilePic;
import com.galridex.widgets.GalriDexEditText;
import com.network.NetworkManager;
import com.network.REQUEST;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit2.Response;

/** Profile and settings, reached from the Profile tab and the settings' navigation slots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSettingsTest {

    /**
     * Signs in every test's user. It is also compared with the mobile number the server returns
     * and with the inviter line of the family test, which shows it as "+91 " followed by this
     * number.
     */
    static final String MOBILE = "9800000026";

    /**
     * A new server for each test, stopped in tearDown, so no account or setting carries over from
     * one test to the next.
     */
    private BackendServer backend;
    /**
     * Not final because the family test signs in again as the invited number and later as MOBILE,
     * replacing the home activity each time.
     */
    private HomeBaseTabActivity home;

    /**
     * The feature flag has to be set before sign-in, so that the band-aware screens see it when
     * they are created.
     */
    @Before
    public void setUp() throws Exception {
        // A phone with Bluetooth LE, which the band-aware screens (the profile editor) need.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Started before sign-in because signInToHome needs a live server to register and sign in
        // MOBILE.
        backend = BackendServer.start(0);
        home = LaunchApp.signInToHome(backend, MOBILE);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the next test's fresh server never meets an earlier one
        // still running.
        backend.stop();
    }

    /** Opens navigation slot {@code slot} as a card or a push does, and returns the screen it starts. */
    private Activity open(int slot) throws Exception {
        // Only the slot varies between callers, and the remaining arguments are fixed. The
        // navigation call just starts an intent, which Robolectric records without launching it.
        AppNavigation.getAppNavigationScreen(home, true, slot, 0, "", "", false, "");
        // Takes the intent the navigation queued and creates that activity, so callers get the
        // live screen and can cast it to its class.
        return LaunchApp.start(LaunchApp.waitForNextActivity());
    }

    @Test
    public void profileIsEditedSavedAndFetchedBack() throws Exception {
        // The false argument selects the existing tab. The one-second idle lets the profile
        // content load before the menu item is clicked.
        home.selectTab(HomeBaseTabActivity.TAB_PROFILE, false);
        LaunchApp.idle(Duration.ofSeconds(1));
        shadowOf(home).clickMenuItem(R.id.edit_profile);
        // The edit screen is an AppCompatActivity so that its support fragment manager can be
        // searched later for the weight picker fragment.
        AppCompatActivity personal = (AppCompatActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        ((EditText) personal.findViewById(R.id.et_first_name)).setText("Asha");
        ((EditText) personal.findViewById(R.id.et_last_name)).setText("Rao");
        ((EditText) personal.findViewById(R.id.et_bio)).setText("Runs every morning");
        personal.findViewById(R.id.btn_female).performClick();

        // The date field reacts to its touch listener rather than to a click, so tap delivers a
        // lifted finger straight to that listener.
        tap(personal.findViewById(R.id.et_dob));
        // getShownDialogs keeps every dialog shown in the test, so the reduce keeps only the last
        // DatePickerDialog. get() throws if none was shown.
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof DatePickerDialog).reduce((first, last) -> last).get();
        // DatePicker months count from zero, so 4 here is May and the chosen date is 17 May 1990.
        dob.updateDate(1990, 4, 17);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        personal.findViewById(R.id.tv_height).performClick();
        // The height picker is a plain Dialog, so it is the latest dialog just after the click. It
        // is found by its view ids, not by its class.
        Dialog height = ShadowDialog.getLatestDialog();
        ((NumberPicker) height.findViewById(R.id.userPrimaryHeightPicker)).setValue(165);
        height.findViewById(R.id.btnDone).performClick();

        personal.findViewById(R.id.tv_weight).performClick();
        // The weight picker is a DialogFragment, and fragment transactions commit later. Without
        // this idle, findFragmentByTag could return null.
        LaunchApp.idle(Duration.ofMillis(500));
        // The fragment is looked up by its class name used as the tag, and its views are reached
        // through getView once it has been committed.
        DialogFragment weight = (DialogFragment) personal.getSupportFragmentManager().findFragmentByTag(WeightPickerDialog.class.getName());
        ((NumberPicker) weight.getView().findViewById(R.id.pickerPrimaryWeight)).setValue(62);
        weight.getView().findViewById(R.id.btnDone).performClick();

        // The city comes from the city search screen's list of metro cities.
        tap(personal.findViewById(R.id.et_city));
        // The intent is kept because receiveResult needs the very intent that was started in order
        // to match the result to its request.
        Intent searchIntent = LaunchApp.waitForNextActivity();
        Activity search = LaunchApp.start(searchIntent);
        GridView cities = search.findViewById(R.id.steps_grid);
        // The city list is filled after its data loads, so the wait keeps getView from running on
        // a null adapter.
        idleUntil(() -> cities.getAdapter() != null);
        // Position 0 picks the first metro city. The view comes from the adapter, since the grid
        // has not been laid out.
        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        // Robolectric does not route results between activities, so the search screen's result
        // intent is handed to the editor here.
        shadowOf(personal).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        // Submitting sends the profile to the server. The editor finishes only once the server has
        // answered.
        personal.findViewById(R.id.btn_submit).performClick();
        // Up to 200 rounds of 100 ms idle plus 50 ms real sleep give the server about 30 seconds.
        // The sleep lets work on background threads move forward.
        for (int i = 0; i < 200 && !personal.isFinishing(); i++) {
            // Idling the main looper delivers any network callbacks that have been posted back to
            // it.
            LaunchApp.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // When saving fails, the message shows the last toast and the four picked values, so the
        // bad field can be seen without a debugger.
        assertTrue("not saved: " + ShadowToast.getTextOfLatestToast() + " | " + text(personal, R.id.et_dob) + " | "
                + text(personal, R.id.tv_height) + " | " + text(personal, R.id.tv_weight) + " | " + text(personal, R.id.et_city), personal.isFinishing());

        // The Profile tab made again fetches the player's page from the server.
        home.selectTab(HomeBaseTabActivity.TAB_PROFILE, true);
        // The name view exists only once the new profile page is built. The text must be the first
        // and last names joined by one space.
        idleUntil(() -> home.findViewById(R.id.player_profile_tv_player_name) != null
                && "Asha Rao".equals(((TextView) home.findViewById(R.id.player_profile_tv_player_name)).getText().toString()));
    }

    /**
     * Reads a view's current text. It throws ClassCastException if the id names a view that is not
     * a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger lifted on the view, as its touch listener sees it. */
    static void tap(View view) {
        // Only an ACTION_UP at (0, 0) with zero times is sent, and no ACTION_DOWN comes first. It
        // throws NullPointerException if the view has no touch listener.
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void privacyIsSavedAndFetchedBack() throws Exception {
        // Slot 41 is the privacy screen, and the food map image toggles that setting's visibility.
        Activity privacy = open(41);
        privacy.findViewById(R.id.imgFoodMap).performClick();
        // The Done menu item saves to the server, and the screen finishes after the save.
        shadowOf(privacy).clickMenuItem(R.id.actionDone);
        idleUntil(privacy::isFinishing);

        // Clearing the cached value means that "public" can only come back from the server's fetch
        // when the screen reopens.
        CommonMethods.saveStringPreferences(home, "privacy_food", "");
        open(41);
        // The third argument is passed the same way in the other calls to getPreferences in these
        // tests.
        idleUntil(() -> "public".equals(CommonMethods.getPreferences(home, "privacy_food", 2)));
    }

    @Test
    public void savedPrivacyIsShownOffline() throws Exception {
        Activity privacy = open(41);
        privacy.findViewById(R.id.imgFoodMap).performClick();
        shadowOf(privacy).clickMenuItem(R.id.actionDone);
        idleUntil(privacy::isFinishing);

        // Offline, the screen shows (and would send again) what the save cached.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        PrivacySettings again = (PrivacySettings) open(41);
        // str_food is read without any wait, straight after the screen is created.
        assertEquals("public", again.str_food);
    }

    @Test
    public void pushSettingsAreSavedAndFetchedBack() throws Exception {
        // A new account's push settings are all on; low battery and group chat are switched off.
        Activity push = open(21);
        // Waiting for low battery to show as on proves the server's defaults have loaded before
        // the rows are clicked.
        idleUntil(((ToggleButton) push.findViewById(R.id.switch_lowbattery))::isChecked);
        // These two row clicks switch off low battery and group chat, as the asserts on
        // switch_lowbattery and switch_group below check.
        push.findViewById(R.id.tableRow7).performClick();
        push.findViewById(R.id.tableRow6).performClick();
        shadowOf(push).clickMenuItem(R.id.actionDone);
        idleUntil(push::isFinishing);

        Activity again = open(21);
        // Friend request stays on, so waiting for it proves the reopened screen has loaded.
        // Unchecked toggles would otherwise pass the two assertFalse checks before any data
        // arrived.
        idleUntil(((ToggleButton) again.findViewById(R.id.switch_friend_request))::isChecked);
        assertFalse(((ToggleButton) again.findViewById(R.id.switch_lowbattery)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.switch_group)).isChecked());
    }

    @Test
    public void weightUnitIsSavedToTheProfile() throws Exception {
        // Slot 40 is the preferences screen. Its weight unit row opens a list dialog.
        Activity preferences = open(40);
        preferences.findViewById(R.id.relLayWeightUnit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second unit in the list. The label must change at once, before anything is
        // saved.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(preferences.getString(R.string.onds), ((TextView) preferences.findViewById(R.id.txt_weight)).getText().toString());
        shadowOf(preferences).clickMenuItem(R.id.actionDone);
        idleUntil(preferences::isFinishing);

        Activity again = open(40);
        // After reopening, the label first shows its default, so the test waits until the server's
        // saved unit replaces it.
        idleUntil(() -> again.getString(R.string.onds).equals(((TextView) again.findViewById(R.id.txt_weight)).getText().toString()));
    }

    @Test
    public void savingPreferencesKeepsTheMobileNumber() throws Exception {
        Activity preferences = open(40);
        preferences.findViewById(R.id.relLayWeightUnit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(preferences).clickMenuItem(R.id.actionDone);
        idleUntil(preferences::isFinishing);

        // An AtomicReference lets the callback hand its result to the polling test safely.
        AtomicReference<String> mobile = new AtomicReference<>();
        // Fetches the profile directly, without any screen, to see exactly what the server now
        // stores.
        NetworkManager.getInstance().request(home, REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                mobile.set(((FetchProfileDataResponse) response.body()).getData().getMobile());
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // A failure records a marker, so the wait ends and the assert shows a mismatch
                // instead of timing out.
                mobile.set("no profile");
            }
        });
        idleUntil(() -> mobile.get() != null);
        assertEquals(MOBILE, mobile.get());
    }

    @Test
    public void emailAndPasswordAreChangedAndSignIn() throws Exception {
        // Slot 39 is the account security screen, with the email, password and delete account
        // controls.
        Activity security = open(39);
        security.findViewById(R.id.passwordSetting_txtChangeEmail).performClick();
        ((EditText) security.findViewById(R.id.passwordSetting_etxtEmail)).setText("member26@example.com");
        security.findViewById(R.id.passwordSetting_txtDoneEmail).performClick();
        idleUntil(security::isFinishing);
        // The email is also stored locally by ProfileData as soon as the screen has finished.
        assertEquals("member26@example.com", ProfileData.getUserEmail(home));

        Activity again = open(39);
        assertEquals("member26@example.com", ((TextView) again.findViewById(R.id.passwordSetting_txtEmail)).getText().toString());
        ((EditText) again.findViewById(R.id.etxtNewPwd)).setText("Secret26!");
        // A confirmation that differs is refused on the screen; nothing is sent.
        ((EditText) again.findViewById(R.id.etxtConfirmPwd)).setText("Secret62!");
        // The mismatched confirmation must set an error on the confirm field, and the screen must
        // stay open.
        again.findViewById(R.id.passwordSetting_txtChangePassword).performClick();
        assertTrue(((EditText) again.findViewById(R.id.etxtConfirmPwd)).getError() != null);
        ((EditText) again.findViewById(R.id.etxtConfirmPwd)).setText("Secret26!");
        again.findViewById(R.id.passwordSetting_txtChangePassword).performClick();
        idleUntil(again::isFinishing);
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());

        // The email login (slot 34) with them opens home; the prefs hold the password only encrypted.
        Activity login = open(34);
        ((GalriDexEditText) login.findViewById(R.id.loginEmailIdEditText)).setText("member26@example.com");
        ((GalriDexEditText) login.findViewById(R.id.loginPasswordEditText)).setText("Secret26!");
        login.findViewById(R.id.loginImageView).performClick();
        // Signing in must start the home tab activity. Any other screen fails the instanceof
        // check.
        assertTrue(LaunchApp.start(LaunchApp.waitForNextActivity()) instanceof HomeBaseTabActivity);
        // The raw preference must not hold the plain password. Only the encrypted-preference
        // reader returns it.
        assertFalse("Secret26!".equals(CommonMethods.getPreferences(home, "password", 2)));
        assertEquals("Secret26!", CommonSharedPreferences.getEncryptedPref(home, "password"));
    }

    @Test
    public void deletingTheAccountMakesTheServerForgetTheUser() throws Exception {
        Activity security = open(39);
        security.findViewById(R.id.deleteAccount).performClick();
        Activity delete = LaunchApp.start(LaunchApp.waitForNextActivity());
        // The reasons for deleting are added as child rows once the server sends them.
        LinearLayout options = delete.findViewById(R.id.llUserRatingOptions);
        idleUntil(() -> options.getChildCount() > 0);
        ((CheckBox) options.getChildAt(0).findViewById(R.id.cbxRating)).setChecked(true);
        ((DeleteAccountActivity) delete).tvContinue.performClick();
        // Confirms the deletion in the alert dialog that Continue opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's yes wipes the app's data.
        idleUntil(() -> shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());

        // The signed-in session now belongs to no account: the server refuses the profile.
        AtomicReference<Integer> code = new AtomicReference<>();
        // The fetch uses the session that is still signed in, which the server should no longer
        // link to any account.
        NetworkManager.getInstance().request(home, REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The server may answer with a body whose code field is 401 as well as with an
                // HTTP 401. Either path can satisfy the assert.
                code.set(((FetchProfileDataResponse) response.body()).getCode());
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                // When there is no response at all, -1 is recorded, so the wait still ends.
                code.set(response == null ? -1 : response.code());
            }
        });
        idleUntil(() -> code.get() != null);
        assertEquals(401, (int) code.get());
    }

    @Test
    public void npsFeedbackIsSentWithTheChosenScore() throws Exception {
        // Slot 80 is the NPS feedback screen. Its 11 score buttons stand for the scores 0 to 10.
        Activity nps = open(80);
        LinearLayout scores = nps.findViewById(R.id.ratingBarLayout);
        assertEquals(11, scores.getChildCount());
        nps.findViewById(R.id.button).performClick();
        // Submitting with no score chosen only shows this toast and sends nothing.
        assertEquals("Please select rating", ShadowToast.getTextOfLatestToast());
        // Child 8 is score 8, because the buttons count from 0. That is why the thank-you toast
        // says "8 out of 10".
        scores.getChildAt(8).performClick();
        ((EditText) nps.findViewById(R.id.editFeedback)).setText("Good coaching");
        nps.findViewById(R.id.button).performClick();
        idleUntil(nps::isFinishing);
        assertEquals("Thank you for rating us 8 out of 10.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void symptomsAreLoggedAndListed() throws Exception {
        // Slot 187 is the symptom logging form, which is built from the fields the server sends
        // for the first log type.
        Activity logging = open(187);
        LinearLayout fields = logging.findViewById(R.id.lytDynamicFields);
        // The server's form for the first type: the symptoms to tick, the time and a note.
        idleUntil(() -> fields.findViewById(R.id.checkBoxes) != null);
        LinearLayout symptoms = fields.findViewById(R.id.checkBoxes);
        // The server's form offers five symptoms, and the first two are ticked.
        assertEquals(5, symptoms.getChildCount());
        ((CheckBox) symptoms.getChildAt(0)).setChecked(true);
        ((CheckBox) symptoms.getChildAt(1)).setChecked(true);
        logging.findViewById(R.id.btnSubmit).performClick();
        idleUntil(logging::isFinishing);

        // The support page now has a row for the logs: slot 188 with the page the server names.
        Activity support = open(170);
        RecyclerView rows = support.findViewById(R.id.recyclerView);
        // The logs row is added once a log exists, which makes three rows. Position 2 is that row.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // The short idle lets the list lay out, so that findViewHolderForAdapterPosition returns a
        // holder and not null.
        LaunchApp.idle(Duration.ofMillis(100));
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity list = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals("My symptom logs", ((TextView) list.findViewById(R.id.toolBarTitle)).getText().toString());
        // Robolectric's WebView fetches nothing: the page at the address it loads is read here.
        String page = shadowOf((WebView) list.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded address must be on this test's server. The assert message shows the address
        // if it is not.
        assertTrue(page, page.startsWith(backend.getUrl()));
        // The page is fetched directly from the server. It must list the two ticked symptoms.
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Symptoms: Fever, Cough"));
        }
    }

    @Test
    public void symptomsAreRequiredBeforeALogIsSaved() throws Exception {
        // Same slot as the logging test. The form must be loaded before submitting, or the check
        // under test never runs.
        Activity logging = open(187);
        LinearLayout fields = logging.findViewById(R.id.lytDynamicFields);
        idleUntil(() -> fields.findViewById(R.id.checkBoxes) != null);
        // The server marks the symptom list mandatory: with none ticked nothing is sent.
        logging.findViewById(R.id.btnSubmit).performClick();
        // A full second of idle gives any request time to complete, so the screen staying open
        // really means nothing was sent.
        LaunchApp.idle(Duration.ofSeconds(1));
        assertFalse(logging.isFinishing());
        assertEquals("Select Symptoms", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's address book: a contacts provider in the process that answers the phone-number query. */
    public static class PhoneContacts extends QueryOnlyProvider {
        /**
         * Each row holds a contact id, a display name and a phone number, in that order.
         */
        static final String[][] PEOPLE = {{"1", "Meera Iyer", "+91 98765-43210"}, {"2", "Kabir Shah", "+91 91234 56789"}};

        /**
         * Ignores the URI, the selection and the sort order, so every query gets both contacts.
         * Columns follow the projection. For example, {DISPLAY_NAME, NUMBER} yields name and
         * number pairs, and any unknown column comes back null.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case ContactsContract.Contacts._ID: row[i] = person[0]; break;
                        case ContactsContract.Contacts.DISPLAY_NAME: row[i] = person[1]; break;
                        case ContactsContract.CommonDataKinds.Phone.NUMBER: row[i] = person[2]; break;
                        // Every contact reports that it has a phone number.
                        case ContactsContract.Contacts.HAS_PHONE_NUMBER: row[i] = 1; break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Test
    public void contactsAreInvitedToJoin() throws Exception {
        // Registers the contacts provider under the contacts authority, so that the contacts
        // screen's queries reach PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Slot 115 is the refer screen. Its share code arrives from the server starting with
        // "GDX".
        Activity refer = open(115);
        TextView code = refer.findViewById(R.id.tvShareCode);
        idleUntil(() -> code.getText().toString().startsWith("GDX"));
        refer.findViewById(R.id.llInviteContactsViaSms).performClick();
        ReadContactsActivity contacts = (ReadContactsActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> contacts.contactVOList.size() == 2);
        // The first listed name is PEOPLE's second entry, so the screen does not keep the
        // provider's order.
        assertEquals("Kabir Shah", contacts.contactVOList.get(0).getName());
        // The idle lets the list lay out, so the holder at position 1 exists before it is tapped.
        LaunchApp.idle(Duration.ofMillis(200));
        // Position 1 is the other contact, PEOPLE's first entry, and tapping it selects that
        // contact.
        contacts.rvContacts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_layout).performClick();
        LaunchApp.idle(Duration.ofMillis(200));
        contacts.inviteAll.performClick();
        idleUntil(contacts::isFinishing);
        // The selected number is stored with its spaces and hyphen removed, so "+91 98765-43210"
        // becomes "+919876543210".
        assertEquals("+919876543210", contacts.selectedContactList.get(0).getNumber());
    }

    @Test
    public void aFamilyMemberIsInvitedAndAcceptsOnTheirOwnPhone() throws Exception {
        // Slot 113 is the family invite form.
        Activity invite = open(113);
        ((EditText) invite.findViewById(R.id.et_name)).setText("Ravi");
        ((EditText) invite.findViewById(R.id.et_phone)).setText("9800000126");
        invite.findViewById(R.id.btn_invite).performClick();
        idleUntil(invite::isFinishing);
        // Finishing the invite starts a share screen, which must name the invited member.
        Activity share = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertEquals("Ravi is invited to your family", ((TextView) share.findViewById(R.id.tv_text)).getText().toString());

        // The member signs in with the invited number and finds the invite from the user.
        CommonMethods.clearPreferences(home);
        home = LaunchApp.signInToHome(backend, "9800000126");
        // Slot 112 lists pending family invites. The inviter is shown by MOBILE with its country
        // prefix.
        Activity pending = open(112);
        TextView inviter = pending.findViewById(R.id.tv_name);
        idleUntil(() -> ("+91 " + MOBILE).equals(inviter.getText().toString()));
        pending.findViewById(R.id.btn_accept).performClick();
        idleUntil(pending::isFinishing);
        // Accepted, the invite is pending no more.
        Activity again = open(112);
        idleUntil(again::isFinishing);

        // Back on the user's phone, the family page lists Ravi as a member who joined.
        CommonMethods.clearPreferences(home);
        home = LaunchApp.signInToHome(backend, MOBILE);
        // Slot 45 is the family page.
        Activity family = open(45);
        idleUntil(() -> LaunchApp.findText(family.getWindow().getDecorView(), "Ravi") != null);
        // The row is taken as the name text's parent, so that "Joined" is searched for within the
        // same member's row only.
        View row = (View) LaunchApp.findText(family.getWindow().getDecorView(), "Ravi").getParent();
        assertTrue(LaunchApp.findText(row, "Joined") != null);

        // The user removes Ravi; a fresh family page lists the head alone.
        ((View) row.getParent()).findViewById(R.id.btn_leave).performClick();
        // Confirms the removal in the alert dialog that the leave button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Ravi was removed from the family.".equals(ShadowToast.getTextOfLatestToast()));
        Activity after = open(45);
        // The new page shows the head's label. Once it appears, the member's name must be absent.
        idleUntil(() -> LaunchApp.findText(after.getWindow().getDecorView(), "Head of the family") != null);
        assertTrue(LaunchApp.findText(after.getWindow().getDecorView(), "Ravi") == null);
    }

    /** Taps the settings row whose id (its label) is {@code id}. */
    static void tapRow(ProfileSetting settings, String id) {
        // Searches the screen's row list by id, because row positions depend on what the settings
        // call returned.
        for (int i = 0; i < settings.arrayList.size(); i++) {
            if (id.equals(settings.arrayList.get(i).getId())) {
                // Scrolling first makes the list bind a holder at position i. Without it, the
                // lookup below could return null.
                settings.recyclerView.scrollToPosition(i);
                LaunchApp.idle(Duration.ofMillis(100));
                settings.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rootView).performClick();
                return;
            }
        }
        // Fails the test with the missing id, rather than a NullPointerException further on.
        throw new AssertionError("no settings row " + id);
    }

    /** Profile settings' Support row: the support screen, once its two rows are listed. */
    Activity openSupport(ProfileSetting settings) throws Exception {
        // The rows (and their labels) are made once the settings call answers.
        idleUntil(() -> !settings.arrayList.isEmpty());
        // ProfileSetting.SUPPORT is the id of the Support row.
        tapRow(settings, ProfileSetting.SUPPORT);
        Activity support = LaunchApp.start(LaunchApp.waitForNextActivity());
        RecyclerView rows = support.findViewById(R.id.recyclerView);
        // The fresh support screen lists two rows, and position 0 opens the raise-ticket form.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The idle lets the rows lay out, so callers can find their view holders.
        LaunchApp.idle(Duration.ofMillis(100));
        return support;
    }

    @Test
    public void aSupportTicketIsRaisedAndListed() throws Exception {
        // Slot 44 is the profile settings screen. The same screen is used again when the support
        // list is reopened.
        ProfileSetting settings = (ProfileSetting) open(44);
        Activity support = openSupport(settings);
        ((RecyclerView) support.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity raise = LaunchApp.start(LaunchApp.waitForNextActivity());
        ((EditText) raise.findViewById(R.id.edEmailId)).setText("member26@example.com");
        ((EditText) raise.findViewById(R.id.edIssues)).setText("Steps stopped syncing");
        raise.findViewById(R.id.tvSubmit).performClick();
        // The form shows its thank-you layout once the server has accepted the ticket.
        idleUntil(() -> raise.findViewById(R.id.layThankyou).getVisibility() == View.VISIBLE);

        // Finishing the support screen makes the reopened one a new activity, which loads the list
        // again.
        support.finish();
        RecyclerView listed = openSupport(settings).findViewById(R.id.recyclerView);
        // The subheader of the first row sums up the open tickets with the latest issue's text.
        assertEquals("1 open: Steps stopped syncing", ((TextView) listed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvSubHeader)).getText().toString());
    }

    @Test
    public void aPicturePickedForATicketIsUploaded() throws Exception {
        Activity support = openSupport((ProfileSetting) open(44));
        ((RecyclerView) support.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        com.lanvelia.activities.RaiseTicket raise = (com.lanvelia.activities.RaiseTicket) LaunchApp.start(LaunchApp.waitForNextActivity());
        // A 4 by 4 PNG in the app's files directory serves as the attachment.
        File picture = new File(raise.getFilesDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first slot's picker answers with the picture; it is uploaded and its spinner stops.
        raise.findViewById(R.id.layoutOne).performClick();
        // Robolectric records the picker that the slot starts for a result, and its intent is
        // needed to answer it.
        Intent pick = shadowOf(raise).getNextStartedActivityForResult().intent;
        // The picker's answer carries the picture's file URI in the "imageUrl" extra, which the
        // ticket screen uploads.
        shadowOf(raise).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("imageUrl", Uri.fromFile(picture).toString()));
        // imageUrlOne holds the uploaded address, so it must point at this test's server.
        idleUntil(() -> raise.imageUrlOne != null && raise.imageUrlOne.startsWith(backend.getUrl()));
        assertEquals(View.GONE, raise.findViewById(R.id.progressBarOne).getVisibility());
    }

    @Test
    public void theProfilePhotoEditorOpensWithoutLegacyStorage() throws Exception {
        // From Android 10 on the app is never granted WRITE_EXTERNAL_STORAGE (declared up to API 28).
        home.selectTab(HomeBaseTabActivity.TAB_PROFILE, false);
        LaunchApp.idle(Duration.ofSeconds(1));
        home.findViewById(R.id.player_profile_iv_add_story).performClick();
        // Item 0 of the picture options is the one that opens the profile photo editor.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent next = LaunchApp.waitForNextActivity();
        // A null intent gives a null class name, so the assert shows the failure instead of
        // throwing NullPointerException.
        assertEquals(UpdateProfilePic.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The phone's pictures: a media provider in the process holding one photo, a file the test writes. */
    public static class PhonePhotos extends QueryOnlyProvider {
        /**
         * Set by the test before the provider is registered. Because it is static, queries made by
         * any instance see the same file.
         */
        static File photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores every argument and always answers with one image row over these five fixed
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DISPLAY_NAME});
            // The row points at the real file path, so the album can decode the photo from disk.
            cursor.addRow(new Object[]{1L, photo.getAbsolutePath(), "image/png", 1L, photo.getName()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG, which matches the single row query returns.
            return "image/png";
        }
    }

    @Test
    public void theProfilePictureIsPickedFromTheAlbumAndCropped() throws Exception {
        // The photo is written into the home activity's files directory before any screen queries
        // the provider.
        PhonePhotos.photo = new File(home.getFilesDir(), "photo.png");
        Bitmap taken = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Filling the bitmap with a solid colour gives the cropper a real image to show and crop.
        taken.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(PhonePhotos.photo)) {
            taken.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the media provider under the media authority, so that the album's queries
        // reach PhonePhotos.
        Robolectric.setupContentProvider(PhonePhotos.class, MediaStore.AUTHORITY);
        // Permissions for several API levels are granted together, so the album opens whichever
        // ones the app checks.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Profile tab → the picture's plus → "Update Profile Photo".
        home.selectTab(HomeBaseTabActivity.TAB_PROFILE, false);
        LaunchApp.idle(Duration.ofSeconds(1));
        home.findViewById(R.id.player_profile_iv_add_story).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options).clickOnItem(0);
        Intent updateIntent = LaunchApp.waitForNextActivity();
        // The photo editor starts the album itself once it is created.
        Activity update = LaunchApp.start(updateIntent);

        // The album lists the phone's photo after its camera tile; a tap picks it.
        Intent albumIntent = LaunchApp.waitForNextActivity();
        Activity album = LaunchApp.start(albumIntent);
        RecyclerView photos = album.findViewById(R.id.recycler_view);
        // The album shows a camera tile and then the single photo, which makes two items.
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);
        // An explicit measure and a 1080 by 1920 layout make the RecyclerView create view holders.
        // Without them, the lookup below returns null.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 1920);
        // Position 1 is the photo, after the camera tile at position 0.
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView).performClick();
        // Hands the album's result to the editor, which then starts the cropper.
        shadowOf(update).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // The cropper shows the photo; Done crops it and the cropped file becomes the profile picture.
        Intent cropIntent = LaunchApp.waitForNextActivity();
        Activity crop = LaunchApp.start(cropIntent);
        ViewGroup cropView = crop.findViewById(R.id.cropImageView);
        // The crop view's first child shows the photo once it has been decoded.
        idleUntil(() -> ((ImageView) cropView.getChildAt(0)).getDrawable() != null);
        crop.findViewById(R.id.btnOk).performClick();
        idleUntil(crop::isFinishing);
        // The crop's own result code is passed on, so a cancelled crop would reach the editor as
        // cancelled.
        shadowOf(update).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        String picture = ProfileData.getUserImage(home);
        // The profile picture must be an existing file other than the picked photo, which shows
        // that the crop wrote a new file.
        assertTrue(picture, new File(picture).exists() && !picture.equals(PhonePhotos.photo.getAbsolutePath()));
    }
}
