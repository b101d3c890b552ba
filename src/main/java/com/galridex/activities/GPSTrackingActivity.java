/*
 * Shows a logged activity's recorded GPS route on a Google map. onCreate loads the feed record
 * named by the "id" extra, parses its JSON gpsData into coordinates kept in latlonList, and
 * computes latLngBounds through zoomRoute. When the map is ready, onMapReady draws the plain route
 * through requestDirection and plotPolyline, then adds goal-flag and distance markers from the
 * record's analysis JSON. Two popup menus share one click handler. One changes the map type; the
 * other clears the map and either redraws the plain route or, through plotValues and
 * implementPolyLine, draws 60-point segments coloured against the speed and pace limits passed as
 * intent extras.
 */
package com.galridex.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.customview.ColorUtils;
import com.galridex.models.GpsData;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPSTrackingActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation, OnMapReadyCallback, PopupMenu.OnMenuItemClickListener {
	public GoogleMap googleMap;
	public LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
	/**
	 * Remembers the user's chosen map type so that implementPolyLine and plotPolyline restore it
	 * after their own map changes.
	 */
	public int mapType = GoogleMap.MAP_TYPE_NORMAL;

	public LinearLayout layBottom;
	public RelativeLayout layGradient;
	public ImageView imgMapType, imgSetFocus, imgSetTerrain;
	public PopupMenu popup;
	public PopupMenu mapPlotPopup;
	public FeedsModel mFeedsModel = null;
	public TextView tvMin, tvMax, tvtype;

	/**
	 * Taken from intent extras and 0 when absent. They fill the legend in plotValues and set the
	 * colour range in implementPolyLine: speed limits in Speed mode, pace limits otherwise.
	 */
	public float mxSpeed, minSpeed, avgSpeed, maxPace, minPace;
	public String lengthUnit;

	/**
	 * Route coordinates in recorded order. It stays null when gpsData is empty, which onMapReady
	 * and zoomRoute check before using it.
	 */
	public ArrayList latlonList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gpstracking);
		initViews();

		// Integer.parseInt below throws when this extra is missing or not numeric, which ends
		// onCreate.
		String feedId = getIntent().getStringExtra("id");
		mxSpeed = getIntent().getFloatExtra("maxSpeed", 0);
		minSpeed = getIntent().getFloatExtra("minSpeed", 0);
		avgSpeed = getIntent().getFloatExtra("avgSpeed", 0);
		minPace = getIntent().getFloatExtra("minPace", 0);
		maxPace = getIntent().getFloatExtra("maxPace", 0);

		DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
		mFeedsModel = db.getLoggedActivitiesAgainstFeedId(Integer.parseInt(feedId));
		lengthUnit = mFeedsModel.getUnit();

		String gpsData = mFeedsModel.getGpsData();
		setToolbar(ToolbarActivityNew.NAVTYPE.CLOSE, CommonMethods.getActivityText(mFeedsModel.getName()) + ", " + UnitDateTime.getDisplayDateGPS(mFeedsModel.getFeedDate()));
		setNavigationListener(this);

		// The route is parsed only for non-empty gpsData; otherwise latlonList and latLngBounds
		// stay null.
		if (!TextUtils.isEmpty(gpsData)) {
			List gpsDataList = new ArrayList();

			// Each point is added only after all of its fields have been read. A JSONException
			// therefore keeps the points parsed before the bad entry and drops the rest; for
			// example, if entry 3 lacks "speed", entries 0–2 remain.
			try {
				JSONArray array = new JSONArray(gpsData);
				for (int i = 0, size = array.length(); i < size; i++) {
					JSONObject objectInArray = array.getJSONObject(i);
					GpsData myClassunit = new GpsData();
					myClassunit.setLogDate(objectInArray.getString("logDate"));
					myClassunit.setLogDateTime(objectInArray.getString("logDateTime"));
					myClassunit.setMarker(objectInArray.getString("marker"));
					myClassunit.setLat(objectInArray.getDouble("lat"));
					myClassunit.setLng(objectInArray.getDouble("lng"));
					myClassunit.setPace((float) objectInArray.getDouble("pace"));
					myClassunit.setSpeed((float) objectInArray.getDouble("speed"));
					myClassunit.setDistance((float) objectInArray.getDouble("distance"));
					myClassunit.setElevation((float) objectInArray.getDouble("elevation"));
					gpsDataList.add(myClassunit);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Only positions are kept. The parsed pace, speed, distance and elevation are not used
			// past this point.
			latlonList = new ArrayList();
			for (int i = 0; i < gpsDataList.size(); i++) {
				latlonList.add(new LatLng(((GpsData) gpsDataList.get(i)).getLat(), ((GpsData) gpsDataList.get(i)).getLng()));
			}

			for (int i = 0; i < latlonList.size(); i++) {
				Location startLocation = new Location("");

				if (i < latlonList.size() - 1) {
					boundsBuilder.include((LatLng) latlonList.get(i));
					startLocation.setLatitude(((LatLng) latlonList.get(i)).latitude);
					startLocation.setLongitude(((LatLng) latlonList.get(i)).longitude);

					Location endLocation = new Location("");
					endLocation.setLatitude(((LatLng) latlonList.get(i + 1)).latitude);
					endLocation.setLongitude(((LatLng) latlonList.get(i + 1)).longitude);
				}
			}

			// Sets latLngBounds, which the focus button and both map-loaded callbacks use to fit
			// the camera.
			zoomRoute();
		}

		// Both popups are built once here, and onClick shows them.
		openMapTypes(imgMapType);
		openMapPlot(imgSetTerrain);

	}

	public final void initViews() {
		// onMapReady receives the map later, so googleMap is null until then.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
		layBottom = (LinearLayout) findViewById(R.id.layBottom);
		layGradient = (RelativeLayout) findViewById(R.id.layGradient);
		imgMapType = (ImageView) findViewById(R.id.imgMapType);
		imgSetFocus = (ImageView) findViewById(R.id.imgSetFocus);
		imgSetTerrain = (ImageView) findViewById(R.id.imgSet);
		tvMin = (TextView) findViewById(R.id.tvMin);
		tvtype = (TextView) findViewById(R.id.tvType);
		tvMax = (TextView) findViewById(R.id.tvMax);
		imgMapType.setOnClickListener(this);
		imgSetFocus.setOnClickListener(this);
		imgSetTerrain.setOnClickListener(this);

	}

	@Override
	public boolean onCreateToolbarMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onToolbarMenuAction(MenuItem menuItem) {
		return false;
	}

	@Override
	public void onTitleClick() {

	}

	@Override
	public void onImageClick() {

	}

	@Override
	public void onUpNavigation() {
		onBackPressed();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		// The camera starts at zoom 11, centred on the first route point when there is one. The
		// map-loaded callback set in plotPolyline later fits the camera to the whole route.
		googleMap.moveCamera(CameraUpdateFactory.zoomTo(11));
		if (latlonList != null && !latlonList.isEmpty()) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLng((LatLng) latlonList.get(0)));
		}


		// Caps the zoom, which also limits how far a bounds fit can zoom in on a very short route.
		googleMap.setMaxZoomPreference(18.0f);

		// With a null latlonList, plotPolyline throws inside its own catch, so nothing is drawn
		// and only the exception is logged.
		requestDirection();

		// Returning true consumes marker taps, so the map neither opens an info window nor moves
		// the camera to the tapped marker.
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				return true;
			}
		});


		try {

			if (mFeedsModel != null) {
				if (mFeedsModel.getAnalysisData() != null) {
					// Expects a JSON array whose first object holds a "goalData" object and a
					// "pacePerKm" array. If either is missing, the outer catch skips every marker
					// below.
					final JSONArray mAnalysisJsonArray = new JSONArray(mFeedsModel.getAnalysisData());
					JSONObject tempObj = mAnalysisJsonArray.getJSONObject(0);
					float goalDistence = 0.0f;

					JSONObject goalDataObj = tempObj.getJSONObject("goalData");
					JSONArray pacePerkmObj = tempObj.getJSONArray("pacePerKm");

					// The goal flag is drawn only when lat, lng and target are all present and
					// target parses to a value above 0.
					if (goalDataObj != null && goalDataObj.has("lat") && goalDataObj.has("lng") && goalDataObj.has("target")) {

						try {
							// An empty or unparsable target leaves goalDistence at 0. In that case
							// no flag is drawn and no distance marker is skipped below.
							goalDistence = TextUtils.isEmpty(goalDataObj.getString("target")) ? 0 : Float.parseFloat(goalDataObj.getString("target"));

							if (goalDistence > 0.0f) {

								Location location = new Location("");
								location.setLatitude(Double.parseDouble(goalDataObj.getString("lat")));
								location.setLongitude(Double.parseDouble(goalDataObj.getString("lng")));

								// The goal_flag drawable must be a BitmapDrawable for this cast;
								// it is scaled to 60×60 pixels.
								Bitmap ic = Bitmap.createScaledBitmap(((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.goal_flag)).getBitmap(), 60, 60, false);
								googleMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude()))
										.icon(BitmapDescriptorFactory.fromBitmap(ic)).flat(true));

							}
						} catch (JSONException e) {
							CommonMethods.printStackTrace(e);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					}

					// Each pacePerKm entry that has lat and lng gets a label marker. getString
					// throws if "distance" is absent, and the outer catch then stops the remaining
					// entries.
					for (int j = 0, size = pacePerkmObj.length(); j < size; j++) {
						if (pacePerkmObj.getJSONObject(j).has("lat") && pacePerkmObj.getJSONObject(j).has("lng")) {
							Location markerLocation = new Location("");
							markerLocation.setLatitude(Double.parseDouble(pacePerkmObj.getJSONObject(j).getString("lat")));
							markerLocation.setLongitude(Double.parseDouble(pacePerkmObj.getJSONObject(j).getString("lng")));
							if (!TextUtils.isEmpty(pacePerkmObj.getJSONObject(j).getString("distance"))) {
								// For example, with goal 5.0 an entry "5.05" differs by 0.05, so
								// it gets no marker because the flag already stands there, while
								// "4.0" is drawn.
								float newDistence = Float.parseFloat(pacePerkmObj.getJSONObject(j).getString("distance"));
								// Skip the distance marker that coincides with the goal flag
								if (goalDistence == 0.0f || Math.abs(newDistence - goalDistence) > .1) {
									googleMap.addMarker(createMarker(this, markerLocation, pacePerkmObj.getJSONObject(j).getString("distance")));
								}

							} else {
								// With an empty distance, the label falls back to the 1-based
								// position in the array.
								googleMap.addMarker(createMarker(this, markerLocation, String.valueOf(j + 1)));
							}
						}


					}
				}

			}
		} catch (Exception e) {
			// A failure here leaves the markers already added and the route already drawn by
			// requestDirection.
			CommonMethods.printStackTrace(e);
		}
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.imgMapType) {
			popup.show();

		} else if (i == R.id.imgSetFocus) {
			// Fits the camera to the route with 100 px padding. It does nothing before the map is
			// ready or when no route was parsed.
			if (googleMap != null && latLngBounds != null) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
			}

		} else if (i == R.id.imgSet) {
			mapPlotPopup.show();

		}
	}

	/**
	 * Wraps plotPolyline so that any error is logged rather than thrown from onMapReady.
	 */
	public void requestDirection() {


		try {
			plotPolyline(latlonList);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}


	/**
	 * Adds green start and red end markers when there are at least two points, then draws the
	 * route as separate polylines. Each polyline is coloured by the distance covered in its own
	 * stretch. It runs after removeAllPolylines, so it is drawn on an empty map.
	 */
	public final void implementPolyLine(ArrayList latlonList, final String strType) {
		try {

			ArrayList pts = new ArrayList<LatLng>();

			PolylineOptions newPolyline;
			int totalDistance = 0;
			if (latlonList.size() > 1) {
				Bitmap startBitmap = resizeMapIcons("green", 44, 44);
				Bitmap endBitmap = resizeMapIcons("red", 44, 44);
				googleMap.addMarker(new MarkerOptions().position((LatLng) latlonList.get(0)).icon(BitmapDescriptorFactory.fromBitmap(startBitmap)).anchor(0.5f, 0.5f).flat(true));
				googleMap.addMarker(new MarkerOptions().position((LatLng) latlonList.get(latlonList.size() - 1)).icon(BitmapDescriptorFactory.fromBitmap(endBitmap)).anchor(0.5f, 0.5f).flat(true));
			}
			// Draw the route in segments of 60 points, each coloured by its speed or pace
			for (int z = 0; z < latlonList.size(); z++) {

				if ((z < latlonList.size() - 1)) {
					Location startLocation = new Location("");
					startLocation.setLatitude(((LatLng) latlonList.get(z)).latitude);
					startLocation.setLongitude(((LatLng) latlonList.get(z)).longitude);
					Location endLocation = new Location("");
					endLocation.setLatitude(((LatLng) latlonList.get(z + 1)).latitude);
					endLocation.setLongitude(((LatLng) latlonList.get(z + 1)).longitude);
					// Adds the metres to the next point, truncated to int at each step, so each
					// segment's total is slightly under the true length.
					totalDistance = (int) (totalDistance + startLocation.distanceTo(endLocation));
					pts.add((LatLng) latlonList.get(z));
				}

				// A segment is emitted every 60 indices, or at the second-to-last index. For 150
				// points, the segments hold points 0–59, 60–119 and 120–148. With 2 points, a
				// one-point segment is emitted at z = 0.
				if (((z + 1) % 60 == 0) || (z + 1 == latlonList.size() - 1)) {
					newPolyline = new PolylineOptions();
					newPolyline.addAll(pts);
					newPolyline.width(12f);

					newPolyline.startCap(new RoundCap());
					newPolyline.endCap(new RoundCap());
					newPolyline.jointType(JointType.ROUND);

					if (strType.equalsIgnoreCase("Speed")) {
						// Speed value is kilometres times 60. For example, a 500 m segment gives
						// 0.5 × 60 = 30, which is mapped between minSpeed and mxSpeed.
						newPolyline.color(ColorUtils.getColor((totalDistance / 1000f) * 60, minSpeed, mxSpeed, strType));
					} else {
						// Pace value for the same 500 m segment is 60000 / 30000 = 2.0, which is
						// mapped between minPace and maxPace. A zero-length segment divides by
						// zero and gives Infinity.
						newPolyline.color(ColorUtils.getColor(60000f / (60 * totalDistance), minPace, maxPace, strType));
					}
					newPolyline.geodesic(true);
					pts.clear();
					googleMap.addPolyline(newPolyline);
					// Resets the total so that the next segment's colour depends only on its own
					// points.
					totalDistance = 0;
				}
			}

			// Restores the chosen map type and applies the night style. plotPolyline later removes
			// that style again.
			googleMap.setMapType(mapType);

			MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(
					this, R.raw.mapstyle_night);
			googleMap.setMapStyle(style);

			googleMap.setPadding(10, 100, 10, 100);

			// Refits the camera once the map has loaded, using the bounds from zoomRoute.
			googleMap.setOnMapLoadedCallback(() -> googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding)));

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	public LatLngBounds latLngBounds;
	public int routePadding;

	/**
	 * The padding is set before the empty check, so the focus button always has a value. The
	 * bounds use every point, collected in a local builder.
	 */
	public void zoomRoute() {
		routePadding = 100;
		if (latlonList == null || latlonList.isEmpty()) return;

		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (LatLng point : (ArrayList<LatLng>) latlonList) {
			boundsBuilder.include(point);

		}

		latLngBounds = boundsBuilder.build();

	}

	/**
	 * Draws start and end markers plus one dodger-blue line through the whole route. The markers
	 * use the parameter and the line uses the field; every shown caller passes the field. An empty
	 * list throws at get(0), and the catch leaves the map without a route.
	 */
	public final void plotPolyline(ArrayList latlonList) {
		//draw the polylines on the map
		try {
			Bitmap startBitmap = resizeMapIcons("green", 44, 44);
			Bitmap endBitmap = resizeMapIcons("red", 44, 44);
			googleMap.addMarker(new MarkerOptions().position((LatLng) latlonList.get(0)).icon(BitmapDescriptorFactory.fromBitmap(startBitmap)).anchor(0.5f, 0.5f).flat(true));
			googleMap.addMarker(new MarkerOptions().position((LatLng) latlonList.get(latlonList.size() - 1)).icon(BitmapDescriptorFactory.fromBitmap(endBitmap)).anchor(0.5f, 0.5f).flat(true));

			googleMap.addPolyline(new PolylineOptions().addAll(this.latlonList).width(12f)
					.color(ContextCompat.getColor(this, R.color.dodger_blue)).geodesic(true).clickable(false));
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Removes the night style that implementPolyLine may have set, then reapplies the
			// remembered map type.
			googleMap.setMapStyle(null);
			googleMap.setMapType(mapType);

			googleMap.setPadding(10, 100, 10, 100);

			googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding));
				}
			});
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}


	/**
	 * Finds the drawable by name, such as "green" or "red", and scales it to the given pixel size
	 * without filtering.
	 */
	public Bitmap resizeMapIcons(String iconName, int width, int height) {
		Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(iconName, "drawable", getPackageName()));
		return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
	}

	/**
	 * Fills the legend, switches to the dark look and draws the coloured route. In Pace mode,
	 * tvMin shows maxPace and tvMax shows minPace. Any type other than Pace or Speed leaves the
	 * labels as they were and is drawn with pace colouring.
	 */
	public final void plotValues(String strType) {
		if (strType.equalsIgnoreCase("Pace")) {
			float mxPace, minPace;
			mxPace = maxPace;
			minPace = this.minPace;
			String strMin = CommonMethods.getTimeFromDecimalForPace(mxPace, "pace") + " min/" + lengthUnit;
			String strMax = CommonMethods.getTimeFromDecimalForPace(minPace, "pace") + " min/" + lengthUnit;
			tvMin.setText(strMin);
			tvMax.setText(strMax);

		} else if (strType.equalsIgnoreCase("Speed")) {
			float mxPace, minPace;
			mxPace = mxSpeed;
			minPace = this.minSpeed;

			// Formats with two decimals in the default locale. For example, 12.345 with unit "km"
			// shows "12.35 km/h".
			String strMin = String.format("%.2f", minPace) + " " + lengthUnit + "/h";
			String strMax = String.format("%.2f", mxPace) + " " + lengthUnit + "/h";
			tvMin.setText(strMin);
			tvMax.setText(strMax);

		}
		tvtype.setText(strType);

		resetValues(true);

		implementPolyLine(latlonList, strType);

	}

	/**
	 * true gives the dark look with the gradient legend shown, used for coloured plots. false
	 * gives the light look with the legend hidden, used for the plain route.
	 */
	public final void resetValues(boolean bCheck) {
		if (bCheck) {
			layGradient.setVisibility(View.VISIBLE);
			layBottom.setBackgroundColor(getResources().getColor(R.color.coal));
			imgMapType.setColorFilter(ContextCompat.getColor(this, R.color.snow), PorterDuff.Mode.SRC_IN);
			imgSetFocus.setColorFilter(ContextCompat.getColor(this, R.color.snow), PorterDuff.Mode.SRC_IN);
			imgSetTerrain.setColorFilter(ContextCompat.getColor(this, R.color.snow), PorterDuff.Mode.SRC_IN);
		} else {
			layGradient.setVisibility(View.GONE);
			layBottom.setBackgroundColor(getResources().getColor(R.color.white));
			imgMapType.setColorFilter(ContextCompat.getColor(this, R.color.coal), PorterDuff.Mode.SRC_IN);
			imgSetFocus.setColorFilter(ContextCompat.getColor(this, R.color.coal), PorterDuff.Mode.SRC_IN);
			imgSetTerrain.setColorFilter(ContextCompat.getColor(this, R.color.coal), PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * Anchors the map-type menu to the given view and marks its first item checked. Clicks go to
	 * onMenuItemClick.
	 */
	public final void openMapTypes(View iv) {
		popup = new PopupMenu(this, iv);
		popup.setOnMenuItemClickListener(this);
		popup.inflate(R.menu.maptype_menu);
		popup.getMenu().getItem(0).setChecked(true);
	}

	public final void openMapPlot(View iv) {
		mapPlotPopup = new PopupMenu(this, iv);
		mapPlotPopup.setOnMenuItemClickListener(this);
		mapPlotPopup.inflate(R.menu.mapplot_menu);
		mapPlotPopup.getMenu().getItem(0).setChecked(true);
	}

	/**
	 * Handles items from both popups. Map-type items set mapType so that later redraws keep it.
	 * Plot items clear the map and redraw. Each handled item flips its own checked state, and
	 * unknown ids are still reported as handled.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int i = item.getItemId();
		if (i == R.id.default_item) {
			mapType = GoogleMap.MAP_TYPE_NORMAL;
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			return true;

		} else if (i == R.id.terrain_item) {
			mapType = GoogleMap.MAP_TYPE_TERRAIN;
			googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);

			return true;

		} else if (i == R.id.satelite_item) {
			mapType = GoogleMap.MAP_TYPE_SATELLITE;
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);

			return true;

		} else if (i == R.id.defaultmap_item) {

			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			// Clearing also removes the goal and distance markers from onMapReady, and they are
			// not added again.
			removeAllPolylines();
			resetValues(false);
			plotPolyline(latlonList);
			return true;

		} else if (i == R.id.pace_item) {

			if (item.isChecked())
				item.setChecked(false);
			else
				item.setChecked(true);
			removeAllPolylines();
			plotValues("Pace");
			return true;

		}

		return true;
	}

	public final void removeAllPolylines() {
		// GoogleMap.clear removes every marker and polyline, including the start and end markers,
		// which both redraw paths add again.
		googleMap.clear();
	}

	/**
	 * Renders the map_text layout, labelled with strIndex, into a dp_20 square ARGB bitmap used as
	 * the marker icon. The text is set before drawing, so the label appears in the bitmap.
	 */
	public MarkerOptions createMarker(Context context, Location location , String strIndex) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));

		int width = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
		int height = context.getResources().getDimensionPixelSize(R.dimen.dp_20);

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup viewGroup = null;
		View view_bed_number = inflater.inflate(R.layout.map_text, viewGroup);

		view_bed_number.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view_bed_number.layout(0, 0, width, height);
		view_bed_number.buildDrawingCache();

		TextView bed_num_text_view = (TextView) view_bed_number.findViewById(R.id.bed_num_text_view);

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		bed_num_text_view.setText(strIndex);
		view_bed_number.draw(canvas);

		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));

		return markerOptions;
	}
}
