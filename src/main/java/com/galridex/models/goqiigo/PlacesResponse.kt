/*
 * Holds GoMarker results and a status string that can be set only from within this class.
 */
package com.galridex.models.goqiigo

import java.util.ArrayList

class PlacesResponse {
    var results: ArrayList<GoMarker>? = null

    var status: String? = null
        private set
}
