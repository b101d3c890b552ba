package com.peldadex.sdks.bases;

import android.content.Context;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served). */
public class BlueManager {

    private static BlueManager instance;
    private Context context;

    public static synchronized BlueManager getInstance() {
        if (instance == null)
            instance = new BlueManager();
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
