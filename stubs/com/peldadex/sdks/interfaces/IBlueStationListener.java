package com.peldadex.sdks.interfaces;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served). */
public interface IBlueStationListener {
    void STATE_TURNING_ON();

    void STATE_ON();

    void STATE_TURNING_OFF();

    void STATE_OFF();
}
