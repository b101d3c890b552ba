/*
 * Resolves a latitude and longitude to a readable address on a worker thread and hands it to the
 * caller's Handler as the "address" string of a Message whose what is 1. getAddressFromLocation
 * asks the platform Geocoder first. When that gives no result, it passes the same Message to
 * getLocationFormGoogle, which queries a web lookup through NetworkManager and replies through
 * sendAddress. Both paths store the city and state under the "store_city" and "store_state"
 * preferences.
 */
package com.galridex.login;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.AddressComponent;
import com.galridex.models.healthstore.GoogleLatLongSearchResponse;
import com.galridex.models.healthstore.Result;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LocationAddress {
    /**
     * Last address read from a successful web lookup; it stays null until one succeeds and is
     * shared by every caller.
     */
    public static String locationAddress;

    /**
     * Returns at once, and the reply always arrives later through handler. from picks the format:
     * 0 gives a short place name, 1 gives four comma-joined fields, and any other value leaves
     * result null and goes to the web lookup.
     */
    public static void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler, final int from) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Bundle bundle;
                String result = null;
                CommonMethods.printLog("e", "Inside Thread: ", "1");
                try {
                    Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
                    CommonMethods.printLog("e", "Inside Thread: ", "2");
                    // Asks for at most one match; a null list, an empty list or a thrown exception
                    // all leave result null.
                    List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                    CommonMethods.printLog("e", "Inside Thread: ", "3");

                    if (list != null && list.size() > 0) {
                        CommonMethods.printLog("e", "Inside Thread: ", "4");
                        Address address = list.get(0);
                        // 0: sub-locality or locality only, 1: locality, admin area, country and postal code
                        if (from == 0) {
                            // A field counts as missing when it is null or the text "null". With
                            // locality "Pune" and sub-locality "Baner", this branch gives "Baner";
                            // with only the locality set, the third branch gives "Pune".
                            if (!isMissing(address.getLocality()) && !isMissing(address.getSubLocality())) {
                                result = address.getSubLocality();
                            } else if (isMissing(address.getLocality())) {
                                result = address.getSubLocality();
                            } else if (isMissing(address.getSubLocality())) {
                                result = address.getLocality();
                            }
                            CommonMethods.printLog("e", "Result: ", result);
                            CommonMethods.saveStringPreferences(context, "store_city", address.getLocality());
                            CommonMethods.saveStringPreferences(context, "store_state", address.getAdminArea());
                        } else if (from == 1) {
                            // The parts are joined without checks, so an absent part appears as
                            // the text "null", for example "Pune,Maharashtra,India,null".
                            result = address.getLocality() + "," + address.getAdminArea() + "," + address.getCountryName() + "," + address.getPostalCode();
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                } finally {
                    // Runs even after an exception, so each call leads to one message. The target
                    // must be set here because sendToTarget delivers to whatever handler the
                    // message carries, on both paths.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result == null) {
                        message.what = 1;

                        // The fallback request sends the message when it finishes, with the
                        // address it found for these coordinates, or "No Location".
                        getLocationFormGoogle(context, latitude + "," + longitude, message);
                    }
                    else {
                        message.what = 1;
                        bundle = new Bundle();
                        bundle.putString("address", result + "");
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                }
            }
        };
        thread.start();
    }


    // The request is asynchronous, so this returns the value stored by an earlier lookup; the
    // message goes to its handler once the request has finished, with this lookup's address.
    public static String getLocationFormGoogle(Context context, String latlng, final Message message)
    {
        if(context != null){
            if (CommonMethods.isNetworkAvailable(context)) {

                // The map is shared through the NetworkManager instance, so it is cleared first to
                // keep keys from an earlier request out of this one.
                Map<String, Object> queryParams = NetworkManager.getInstance().getRequestQueryMap();
                queryParams.clear();
                queryParams.put("latlng",latlng);


                NetworkManager.getInstance().request(context.getApplicationContext(),
                        queryParams,
                        REQUEST.GOOGLE_LOCALITY_SEARCH_BY_LATLNG,
                        new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request_code, retrofit2.Response response) {
                                GoogleLatLongSearchResponse googleLatLongSearchResponse = (GoogleLatLongSearchResponse) response.body();
                                String address = null;
                                String status = googleLatLongSearchResponse.getStatus();
                                // Any status other than "OK", or an empty result list, leaves
                                // address null, so the handler receives "No Location".
                                if (status.equals("OK")) {
                                    ArrayList<Result> results = googleLatLongSearchResponse.getResults();

                                    if (results.size() > 0) {
                                        // Reads fixed positions 2, 3 and 5 of the first result's
                                        // component list, so that list needs at least six entries.
                                        locationAddress = results.get(0).getAddressComponents().get(2).getLongName();

                                        String city = results.get(0).getAddressComponents().get(3).getLongName();
                                        String state = results.get(0).getAddressComponents().get(5).getLongName();

                                        CommonMethods.printLog("e", "City: ", locationAddress);

                                        CommonMethods.saveStringPreferences(context, "store_city", city);
                                        CommonMethods.saveStringPreferences(context, "store_state", state);
                                        address = locationAddress;
                                    }
                                }
                                sendAddress(message, address);
                            }

                            @Override
                            public void onFailure(REQUEST request_code, retrofit2.Response response) {
                                sendAddress(message, null);
                            }
                        });
                return locationAddress;
            }
        }
        // No request is made, so there is no address for these coordinates.
        sendAddress(message, null);

            return locationAddress;

    }

    /**
     * Fills the bundle and delivers the message to its target handler, turning a null address into
     * "No Location". Only one of the two paths sends a given message.
     */
    private static void sendAddress(Message message, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("address", address != null ? address : "No Location");
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * Treats the text "null", in any letter case, the same as a null reference.
     */
    private static boolean isMissing(String value) {
        return value == null || value.equalsIgnoreCase("null");
    }
}
