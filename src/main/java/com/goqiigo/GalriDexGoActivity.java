/*
 * Builds a plain ListView in code and requests the active places in onCreate. onSuccess fills two
 * lists at matching indexes: places holds the models and adapter holds the row text, so a tapped
 * row maps straight to its place. Both the fetch and the check-in come back through the same
 * callbacks, which switch on the request type.
 */
package com.goqiigo;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galridex.constants.CommonMethods;
import com.galridex.models.BaseResponse;
import com.galridex.models.goqiigo.ActivePlacesData;
import com.galridex.models.goqiigo.ActiveSundayPlaces;
import com.galridex.models.goqiigo.FetchActivePlacesResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * GalriDex Go: the active places the user can check in at. The places come from
 * FETCH_ACTIVE_PLACES; tapping one checks in there (GALRIDEX_GO_PLACES_CHECKIN) and shows the
 * server's answer.
 */
public class GalriDexGoActivity extends AppCompatActivity implements NetworkManager.RequestCallback {

    /**
     * Row i of the adapter shows places.get(i), and both lists are cleared and filled together.
     */
    private final ArrayList<ActiveSundayPlaces> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // This lookup relies on places and the adapter rows staying at the same indexes.
        listView.setOnItemClickListener((parent, view, position, id) -> checkIn(places.get(position)));
        setContentView(listView);
        NetworkManager.getInstance().request(this, NetworkManager.getInstance().getRequestQueryMap(), REQUEST.FETCH_ACTIVE_PLACES, this);
    }

    private void checkIn(ActiveSundayPlaces place) {
        // The place's id, name, coordinates and type are added to the base query parameters.
        Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("placeId", place.getPlaceId());
        params.put("placeName", place.getPlaceName());
        params.put("latitude", place.getLatitude());
        params.put("longitude", place.getLongitude());
        params.put("type", place.getType());
        NetworkManager.getInstance().request(this, params, REQUEST.GALRIDEX_GO_PLACES_CHECKIN, this);
    }

    @Override
    public void onSuccess(REQUEST request, Response response) {
        switch (request) {
            case FETCH_ACTIVE_PLACES:
                FetchActivePlacesResponse placesResponse = (FetchActivePlacesResponse) response.body();
                ActivePlacesData data = placesResponse == null ? null : placesResponse.getData();
                // Both lists are cleared, so a repeated response replaces the rows instead of
                // adding to them.
                places.clear();
                adapter.clear();
                if (data != null && data.getActiveSundayPlaces() != null) {
                    for (ActiveSundayPlaces place : data.getActiveSundayPlaces()) {
                        places.add(place);
                        // The row text is the name plus the cash, for example "Park  +50", or just
                        // the name when the cash is null.
                        adapter.add(place.getPlaceName() + (place.getGalridexCash() == null ? "" : "  +" + place.getGalridexCash()));
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case GALRIDEX_GO_PLACES_CHECKIN:
                BaseResponse checkin = (BaseResponse) response.body();
                // Success needs both a body and code 200. Any other answer, even a completed HTTP
                // call, shows the failure toast.
                CommonMethods.shortToast(this, checkin != null && checkin.getCode() == 200 ? "Checked in" : "Check-in failed");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(REQUEST request, Response response) {
        // A failed place fetch shows nothing and leaves the list as it was.
        if (request == REQUEST.GALRIDEX_GO_PLACES_CHECKIN) {
            CommonMethods.shortToast(this, "Check-in failed");
        }
    }
}
