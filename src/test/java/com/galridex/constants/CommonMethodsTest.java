/*
 * Checks CommonMethods' typed preference reads and writes, its base URL handling, its tracker-type
 * checks and the check-in mask, and also two helpers that map a value to a band or a colour. Each
 * test uses the Robolectric application context, which is rebuilt for every test, so stored values
 * do not carry from one test to the next.
 */
package com.galridex.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galridex.customview.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored settings every job reads: preferences by type code, the backend URL, the tracker type. */
@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {

    @Test
    public void preferencesComeBackByTypeCodeWithTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // The third argument picks the type. Here 0 and 9 read a boolean with defaults false and
        // true, 1 an int, 2 a string defaulting to empty, and 3 a long. Codes 5 and 7 yield null
        // for a missing key.
        assertEquals(false, CommonMethods.getPreferences(context, "flag", 0));
        assertEquals(true, CommonMethods.getPreferences(context, "flag", 9));
        assertEquals(0, CommonMethods.getPreferences(context, "count", 1));
        assertEquals("", CommonMethods.getPreferences(context, "name", 2));
        assertNull(CommonMethods.getPreferences(context, "name", 5));
        assertEquals(0L, CommonMethods.getPreferences(context, "stamp", 3));
        assertNull(CommonMethods.getPreferences(context, "name", 7));

        CommonMethods.saveBooleanPreferences(context, "flag", true);
        CommonMethods.saveIntPreferences(context, "count", 42);
        CommonMethods.saveStringPreferences(context, "name", "GalriDex");
        CommonMethods.saveLongPreferences(context, "stamp", 1_700_000_000_000L);
        assertEquals(true, CommonMethods.getPreferences(context, "flag", 0));
        assertEquals(42, CommonMethods.getPreferences(context, "count", 1));
        assertEquals("GalriDex", CommonMethods.getPreferences(context, "name", 2));
        // Once a string is stored, code 5 returns it just as 2 does; the two differ only in what a
        // missing key gives.
        assertEquals("GalriDex", CommonMethods.getPreferences(context, "name", 5));
        assertEquals(1_700_000_000_000L, CommonMethods.getPreferences(context, "stamp", 3));

        // Clearing removes the stored values, so the string read falls back to its empty default.
        CommonMethods.clearPreferences(context);
        assertEquals("", CommonMethods.getPreferences(context, "name", 2));
    }

    @Test
    public void baseUrlIsTheDefaultUntilTheServerGivesOneAndAlwaysEndsInASlash() {
        Context context = RuntimeEnvironment.getApplication();
        String defaultUrl = CommonMethods.getBaseUrl(context);
        assertTrue(defaultUrl.startsWith("https://"));
        assertTrue(defaultUrl.endsWith("/"));

        // An empty URL is ignored and the default is kept.
        CommonMethods.saveDefaultBaseUrl(context, "");
        assertEquals(defaultUrl, CommonMethods.getBaseUrl(context));

        // A missing trailing slash is added, so /api becomes /api/, while a URL that already ends
        // in a slash is kept as given.
        CommonMethods.saveDefaultBaseUrl(context, "http://127.0.0.1:8080/api");
        assertEquals("http://127.0.0.1:8080/api/", CommonMethods.getBaseUrl(context));
        CommonMethods.saveDefaultBaseUrl(context, "http://127.0.0.1:8080/");
        assertEquals("http://127.0.0.1:8080/", CommonMethods.getBaseUrl(context));
    }

    @Test
    public void bandChecksFollowTheStoredTrackerTypeOnlyWhileATrackerIsLinked() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored tracker type alone is not enough; without a mac_id the band check stays
        // false.
        CommonMethods.saveStringPreferences(context, "tracker_type", "smartvital2max");
        assertFalse(CommonMethods.isSmartVital2MaxBand(context));

        CommonMethods.saveStringPreferences(context, "mac_id", "AA:BB:CC:DD:EE:FF");
        // With a MAC stored, smartvital2max counts as the 2 Max band, as a new-MCU tracker and as
        // having SpO2, but not as the HD band or Stride.
        assertTrue(CommonMethods.isSmartVital2MaxBand(context));
        assertFalse(CommonMethods.isSmartVital2HDBand(context));
        assertTrue(CommonMethods.isNewMCUTrackers(context));
        assertTrue(CommonMethods.isSpO2FeatureAvailable(context));
        assertFalse(CommonMethods.isStride(context));
    }

    @Test
    public void aDayMarkedInTheCheckInMaskReadsAsCheckedAndTheDayBeforeDoesNot() {
        // Day 5 is marked in an empty mask; the check then reads day 5 as marked and day 4, the
        // day before, as not.
        long checkins = CommonMethods.ANDCondition(0L, 5);
        assertTrue(CommonMethods.isCheckedToday(checkins, 5));
        assertFalse(CommonMethods.isCheckedToday(checkins, 4));
    }

    @Test
    public void aWatchShareBetweenTwoBandsCountsInTheHigherOne() {
        // 1 s of a 19 s short is 5.26 %: past the 5 % band, so in the 10 % band, as 6 % is. No
        // short of the stand-in (30, 20 and 15 s) is watched to such a share.
        assertEquals(10, CommonUtilsNew.Companion.getShortWatchPercentage(100f / 19));
        // A share of 6 % lands in the 10 % band, while exactly 5 % stays in the 5 % band, so each
        // band's upper edge is inclusive.
        assertEquals(10, CommonUtilsNew.Companion.getShortWatchPercentage(6f));
        assertEquals(5, CommonUtilsNew.Companion.getShortWatchPercentage(5f));
    }

    @Test
    public void aSpeedsColourIsItsPlaceBetweenTheRangesMinimumAndMaximum() {
        // 12 on a range of 10 to 14 is half way, as 5 is on 0 to 10. (The run's route map, which
        // colours its segments so, has no map under Robolectric.)
        assertEquals(ColorUtils.getColorCode(5, 0, 10, 0), ColorUtils.getColorCode(12, 10, 14, 0));
        assertEquals(ColorUtils.getColor(5, 0, 10, "Speed"), ColorUtils.getColor(12, 10, 14, "Speed"));
    }
}
