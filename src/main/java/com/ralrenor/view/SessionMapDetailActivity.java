/*
 * Draws one recorded session on a Google map. The session id comes from the launching intent, and
 * once the map is ready the session's location points are read from Realm asynchronously. When
 * results arrive, points whose accuracy lies strictly between 0 and 100 become a geodesic polyline
 * with start and end markers, and the camera centres on the first point. The result listener and
 * the Realm are released in onDestroy.
 */
package com.ralrenor.view;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.galridex.constants.CommonMethods;
import com.ralrenor.util.LocationBean;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class SessionMapDetailActivity extends AppCompatActivity implements OnMapReadyCallback {

    public GoogleMap mMap;
    public Realm mRealm;
    public RealmResults mRealmResults;

    public int mSessionId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_detail_map);

        mRealm = Realm.getDefaultInstance();
        // Defaults to 1 when the extra is absent, so the check in onMapReady fails only when the
        // caller passes zero or a negative id.
        mSessionId = getIntent().getIntExtra("sessionId", 1);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Plotting waits for onMapReady, so mMap is set before any query runs.
        mapFragment.getMapAsync(this);
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (mSessionId > 0) {
            plotSessionPolyline();
        } else {
            Toast.makeText(this,"nothing to plot", Toast.LENGTH_SHORT).show();
        }
    }

    public final void plotSessionPolyline() {
        // Points with accuracy of 0 or less, or of 100 or more, are left out of the path.
        mRealmResults = mRealm.where(LocationBean.class)
                .equalTo("sessionId", mSessionId)
                .greaterThan("accuracy", 0.0f)
                .lessThan("accuracy", 100.0f)
                .findAllAsync();
        // The listener stays registered until onDestroy, so it runs again whenever matching rows
        // change and draws the whole path again each time.
        mRealmResults.addChangeListener((RealmChangeListener<RealmResults>) realmObjects -> {
                    Log.d("SessionMapDetail", "DATAPOINTS SIZE : "+realmObjects.size());

                    ArrayList<LatLng> latlngList = new ArrayList<>();
                    // Points are added in result order, which sets the order the polyline follows.
                    for (LocationBean locationBean : (RealmResults<LocationBean>) realmObjects) {
                        LatLng latLng = new LatLng(locationBean.getLat(), locationBean.getLon());
                        latlngList.add(latLng);
                    }

                    // An empty result draws nothing, which also keeps the get(0) in plotPolyline
                    // from failing.
                    if(realmObjects.size() > 0) {
                        plotPolyline(latlngList);
                    }
                });
    }

    public final void plotPolyline(ArrayList<LatLng> latlngList) {
        // Any exception while drawing is only logged, so the map may be left partly drawn.
        try {
            // Add a marker at start and move the camera
            mMap.addMarker(new MarkerOptions()
                    .position(latlngList.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_start))
                    .anchor(0.5f, 0.5f)
                    .flat(true));

            // The last point marks the end; with a single point, both markers sit on the same
            // spot.
            mMap.addMarker(new MarkerOptions()
                    .position(latlngList.get(latlngList.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_end))
                    .anchor(0.5f, 0.5f)
                    .flat(true));


            // Geodesic segments follow the Earth's curvature instead of straight screen lines.
            mMap.addPolyline(new PolylineOptions()
                    .addAll(latlngList)
                    .width(15)
                    .color(ContextCompat.getColor(this, R.color.dodger_blue))
                    .geodesic(true)
                    .clickable(false));

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latlngList.get(0));
            // The camera jumps to the start point, then animates to three zoom levels below the
            // map's maximum.
            CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(mMap.getMaxZoomLevel() - 3.0f);
            mMap.moveCamera(cameraUpdate);
            mMap.animateCamera(zoomUpdate);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    @Override
    public void onDestroy() {
        if (mRealmResults != null) {
            mRealmResults.removeAllChangeListeners();
        }

        if (mRealm != null) {
            mRealm.close();
        }
        super.onDestroy();
    }
}
