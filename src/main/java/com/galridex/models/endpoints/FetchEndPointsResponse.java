/*
 * Holds a numeric code and an endpoint payload, plus a static helper that stores endpoint data as
 * JSON.
 */
package com.galridex.models.endpoints;

import android.content.Context;

import com.google.gson.Gson;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;

public class FetchEndPointsResponse {
  private int code;

  private FetchEndPointsData data;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public FetchEndPointsData getData() {
    return data;
  }

  public void setData(FetchEndPointsData data) {
    this.data = data;
  }

  /**
   * Serializes the argument with a fresh default Gson and passes the JSON text to the preference
   * helper under KEY_END_POINTS; a null argument makes the call do nothing.
   */
  public static void saveEndPoints(Context context, EndPoints endPoints) {
    if (endPoints != null) {
      CommonMethods.saveStringPreferences(context, CommonEnviornment.KEY_END_POINTS, new Gson().toJson(endPoints));
    }
  }
}
