/*
 * Maps one geocoding result and keeps only its address components.
 */
package com.galridex.models.healthstore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {
    /**
     * Gson binds the JSON key address_components to this camelCase field.
     */
    @SerializedName("address_components")
    private List<AddressComponent> addressComponents;

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }
}
