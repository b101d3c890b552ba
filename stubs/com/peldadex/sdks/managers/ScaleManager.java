package com.peldadex.sdks.managers;

import android.content.Context;

import com.peldadex.sdks.bean.scale.ScaleUserInfo;
import com.peldadex.sdks.interfaces.IBlueStationListener;
import com.peldadex.sdks.interfaces.IConnectStationCallback;
import com.peldadex.sdks.interfaces.scale.IScaleMeasureCallback;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served): no scale is ever found or connected. */
public class ScaleManager {

    private IConnectStationCallback connectStationCallback;
    private IScaleMeasureCallback scaleMeasureCallback;
    private IBlueStationListener blueStationListener;
    private String mustConnectBlueAddress;

    public ScaleManager(Context context) {
    }

    public void setConnectStationCallback(IConnectStationCallback connectStationCallback) {
        this.connectStationCallback = connectStationCallback;
    }

    public void setScaleMeasureCallback(IScaleMeasureCallback scaleMeasureCallback) {
        this.scaleMeasureCallback = scaleMeasureCallback;
    }

    public void addBluetoothStationListener(IBlueStationListener blueStationListener) {
        this.blueStationListener = blueStationListener;
    }

    public void setMustConnectBlueAddress(String mustConnectBlueAddress) {
        this.mustConnectBlueAddress = mustConnectBlueAddress;
    }

    /** Looks for the scale; none answers, so nothing connects. */
    public void startWork() {
    }

    public void stopWork() {
    }

    public boolean isConnected() {
        return false;
    }

    public void updateUserInfo(ScaleUserInfo scaleUserInfo) {
    }

    public void requestOffMesureData(String userId, int height, int sex, int age, int roleType) {
    }
}
