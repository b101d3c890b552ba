package com.peldadex.sdks.interfaces.scale;

import com.peldadex.sdks.bean.scale.OfflineMeasureResult;
import com.peldadex.sdks.bean.scale.ScaleMeasureResult;

/* Stands in for the Peldadex body-fat scale SDK (vendor library, not served). */
public interface IScaleMeasureCallback {
    void onReceiveMeasureResult(ScaleMeasureResult measureResult);

    void onReceiveHistoryRecord(OfflineMeasureResult historyRecord);

    void receiveTime(long time);

    void onScaleWake();

    void onScaleSleep();

    void onLowPower();

    void setUserInfoSuccess();
}
