/*
 * Top-level Gson response holding a status code and a list of WallpaperData groups.
 */
package com.galridex.models.wallpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WallpaperResponse {

    
    @SerializedName("data")
    @Expose
    private ArrayList<WallpaperData> data = null;
     /**
      * Primitive int, so a missing code parses as 0; setCode must not be given null, since it
      * unboxes the Integer.
      */
     @SerializedName("code")
    @Expose
    private int code;

    
    public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

    public ArrayList<WallpaperData> getData() {
        return data;
    }

    public void setData(ArrayList<WallpaperData> data) {
        this.data = data;
    }

}
