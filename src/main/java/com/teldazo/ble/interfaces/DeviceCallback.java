/*
 * Callbacks for commands the device sends on its own, one method per command. Each method receives
 * plain ints, except sport, which receives a SportInfo.
 */
package com.teldazo.ble.interfaces;

import com.teldazo.bean.SportInfo;

/**
 * 设备主动发来的控制命令
 */
public interface DeviceCallback {
    void sport(SportInfo sportInfo);

    void sos(int command, int e);

    void call(int callState);

    void callDelay(int delayTime);

    void music(int state, int vol);

    void findPhone(int state);

    void location(int e);

    void systemStataus(int code);

    void handlerDialInstallProgress(int progress);
}
