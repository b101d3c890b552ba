/*
 * Cache-directory paths under blesdk, evaluated when the interface is first used, so
 * LibContext.init must already have stored a context by then.
 */
package com.teldazo;

public interface Constant {
    String APP_ROOT_PATH = LibContext.getAppContext().getCacheDir()+ "/"+"blesdk";
    String SEND_BLD_DATA_PATH = APP_ROOT_PATH + "/ble/";
    String LOG_PATH = APP_ROOT_PATH + "/log";
    String SYN_PATH = APP_ROOT_PATH + "/ble";
    String CRASH_PATH = APP_ROOT_PATH + "/ble/";
    String UPDATE_PATH = APP_ROOT_PATH + "/update/";
    String SYCN_PATH = SYN_PATH;
}
