/*
 * Lists GPS points recorded in a time window in a vertical RecyclerView with divider lines.
 * onCreate calls initViews and then initData. initViews binds the list view and, when a
 * "gpsDataString" extra is present, parses it as a JSON array of points. initData takes the window
 * start from the "logDateTime" extra and derives its end with the "duration" extra. It then loads
 * the database rows in that window into gpsDataList and binds them through GpsDataAdapter. The
 * order matters, because initData uses the view that initViews finds.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.adapters.GpsDataAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.models.GpsData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPSRecordListActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public RecyclerView rvGpsData;
    public GpsDataAdapter mGpsAdapter;
    /**
     * Rows shown in the list; initData replaces it with the database result before creating the
     * adapter.
     */
    public ArrayList gpsDataList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpsrecord_list);
        setToolbar(NAVTYPE.CLOSE, "Gps Data");
        setNavigationListener(this);
        initViews();
        initData();
    }

    public final void initData() {
        String dateTime =getIntent().getStringExtra("logDateTime");
        // A missing "duration" extra is passed to getEndTimeGps as 0.
        String logToDateTime = CommonMethods.getEndTimeGps(dateTime,getIntent().getIntExtra("duration",0));
        gpsDataList = DatabaseHandler.getInstance(getApplicationContext()).getAllGpsData(dateTime,logToDateTime);
        mGpsAdapter = new GpsDataAdapter(gpsDataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvGpsData.setLayoutManager(layoutManager);
        rvGpsData.setItemAnimator(new DefaultItemAnimator());
        // Draws a divider between rows, vertical to match the LinearLayoutManager's default
        // vertical orientation.
        rvGpsData.addItemDecoration(new DividerItemDecoration(GPSRecordListActivity.this, DividerItemDecoration.VERTICAL));
        rvGpsData.setAdapter(mGpsAdapter);

    }

    public final void initViews() {
        rvGpsData = findViewById(R.id.rvGpsData);
        // The JSON path runs only when the extra is present, and each object must carry all nine
        // keys read below.
        if (getIntent().getStringExtra("gpsDataString") != null) {
            gpsDataList = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(getIntent().getStringExtra("gpsDataString"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every key is read with a strict getter, so a missing or non-numeric field
                    // throws; the catch logs it, and the points parsed before that element stay in
                    // the list.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GpsData gpsData = new GpsData();
                    gpsData.setLogDate(jsonObject.getString("logDate"));
                    gpsData.setLogDateTime(jsonObject.getString("logDateTime"));
                    gpsData.setMarker(jsonObject.getString("marker"));
                    gpsData.setLat(jsonObject.getDouble("lat"));
                    gpsData.setLng(jsonObject.getDouble("lng"));
                    // pace, speed, distance and elevation are stored as float, so their JSON
                    // doubles are narrowed.
                    gpsData.setPace((float) jsonObject.getDouble("pace"));
                    gpsData.setSpeed((float) jsonObject.getDouble("speed"));
                    gpsData.setDistance((float) jsonObject.getDouble("distance"));
                    gpsData.setElevation((float) jsonObject.getDouble("elevation"));
                    gpsDataList.add(gpsData);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Both toolbar menu callbacks return false and add no items.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        // Up navigation goes to onBackPressed, so the toolbar's close action behaves like the back
        // key.
        onBackPressed();
    }
}
