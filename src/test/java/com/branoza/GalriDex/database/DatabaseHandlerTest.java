/*
 * Checks DatabaseHandler under Robolectric through its public calls. Water logs are inserted, read
 * back as JSON, updated with the server's reply and summed per day. A raw query checks the column
 * positions, and active time is derived from stored band step records. setUp drops the held
 * singleton before getInstance, so each test gets a handler built for the current application
 * rather than one left from an earlier test.
 */
package com.branoza.GalriDex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private Context context;
    private DatabaseHandler db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseHandler.mDatabaseHandler = null;
        db = DatabaseHandler.getInstance(context);
    }

    /**
     * The water screen's job: log a glass, read the day back, change it after the server
     * answered, read it again.
     */
    @Test
    public void waterLogIsStoredUpdatedAndReadBack() throws Exception {
        // The returned local row id is what the day's JSON reports as l_waterLogId, and what the
        // update below matches on.
        long localId = db.insertLogNewWaterData(context, "42", 250, "ml", "2026-12-14", "2026-12-14 08:30:00", 1.0, "You drank 250 ml", "", "");

        JSONArray day = new JSONArray(db.getLoggedWaterAgainstLogDate("2026-12-14"));
        assertEquals(1, day.length());
        JSONObject log = day.getJSONObject(0);
        assertEquals(String.valueOf(localId), log.getString("l_waterLogId"));
        assertEquals("250", log.getString("amount"));
        assertEquals("2026-12-14 08:30:00", log.getString("logTime"));
        assertEquals("new", log.getString("status"));
        // The day's total comes back as a string: "250" after a single 250 ml glass.
        assertEquals("250", db.getTotalWaterConsumedAgainstLogDate("2026-12-14"));

        ContentValues sent = new ContentValues();
        // Mimics the server's answer: its own id, a changed amount, and status "old", which takes
        // the row out of the "new" rows the sync reads.
        sent.put("waterLogId", 9001);
        sent.put("amount", 500);
        sent.put("status", "old");
        // Matched on the local id and the log time; it must report that the update went through.
        assertTrue(db.updateLoggedWater(context, sent, String.valueOf(localId), "2026-12-14 08:30:00"));

        log = new JSONArray(db.getLoggedWaterAgainstLogDate("2026-12-14")).getJSONObject(0);
        assertEquals("9001", log.getString("waterLogId"));
        assertEquals("old", log.getString("status"));
        // The amount is replaced, not added: 500, not 750.
        assertEquals("500", db.getTotalWaterConsumedAgainstLogDate("2026-12-14"));
        // A day with no rows gives an empty string, not "0".
        assertEquals("", db.getTotalWaterConsumedAgainstLogDate("2026-12-13"));
    }

    /**
     * The sync reads new water rows by position: 0 local id, 1 server id, 3 amount, 5 date,
     * 6 created time, 7 quantity.
     */
    @Test
    public void waterColumnsKeepTheOrderTheSyncReads() {
        db.insertLogNewWaterData(context, "42", 300, "ml", "2026-12-14", "2026-12-14 09:00:00", 2.0, "", "", "");

        // Only rows with status "new" are fetched, the set the sync sends; null columns returns
        // every column in table order.
        Cursor c = db.getReadableDatabase().query("table_log_water", null, "status=?", new String[]{"new"}, null, null, null, null);
        c.moveToFirst();
        // Positions 3, 5, 6 and 7 are read by number, so reordering or inserting columns before
        // them would shift what the sync reads.
        assertEquals(300, c.getInt(3));
        assertEquals("2026-12-14", c.getString(5));
        assertEquals("2026-12-14 09:00:00", c.getString(6));
        // The quantity stored as 2.0 reads back as the integer 2.
        assertEquals(2, c.getInt(7));
        c.close();
    }

    /**
     * A band day whose two step records each cover ten minutes: twenty active minutes.
     */
    @Test
    public void bandDayActiveTimeIsTheMinutesOfItsStepRecords() throws Exception {
        List<Map<String, Object>> records = new ArrayList<>();
        // Two back-to-back ten-minute slots, 06:00 to 06:10 and 06:10 to 06:20; the end times
        // carry no seconds.
        for (String[] slot : new String[][]{{"06:00:00", "06:10"}, {"06:10:00", "06:20"}}) {
            Map<String, Object> record = new HashMap<>();
            record.put("logDate", "2026-12-14");
            record.put("startTime", "2026-12-14 " + slot[0]);
            record.put("endTime", "2026-12-14 " + slot[1]);
            record.put("steps", 500);
            records.add(record);
        }
        db.insertColorBandStepsData(records);
        // Derives the day's active time from the step records stored above, so it must run after
        // the insert.
        db.activeTimeInsert(new ContentValues(), new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("2026-12-14"), Calendar.getInstance(), 1000);

        // Two ten-minute slots sum to 20 in totalActiveTime over a one-day range.
        assertEquals(20, (int) db.getSummary(context, "2026-12-14", "2026-12-14", "").get("SUM(totalActiveTime)"));
    }
}
