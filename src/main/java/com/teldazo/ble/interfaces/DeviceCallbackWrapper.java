/*
 * Implements every DeviceCallback method with an empty body, so a subclass overrides only the
 * commands it handles and the rest are ignored. If DeviceCallback gains a method, this class stops
 * compiling until an empty override is added here.
 */
package com.teldazo.ble.interfaces;

import com.teldazo.bean.SportInfo;

/**
 * DeviceCallback 的空实现，只需覆盖关心的方法。
 */
public class DeviceCallbackWrapper implements DeviceCallback {
    @Override
    public void sport(SportInfo sportInfo) {
    }

    @Override
    public void sos(int command, int e) {
    }

    @Override
    public void call(int callState) {
    }

    @Override
    public void callDelay(int delayTime) {
    }

    @Override
    public void music(int state, int vol) {
    }

    @Override
    public void findPhone(int state) {
    }

    @Override
    public void location(int e) {
    }

    @Override
    public void systemStataus(int code) {
    }

    @Override
    public void handlerDialInstallProgress(int progress) {
    }
}
