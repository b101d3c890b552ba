package com.branoza.Util;

import com.branoza.models.DeviceBean;
import com.branoza.models.SendCmdState;
import com.galridex.models.FetchProfileDataResponse;

import java.util.Map;

/**
 * Receives what the band sends back for a command, and the profile once FETCH_PROFILE has been
 * saved.
 */
public interface DataListener {

    void dataCallback(Map<String, Object> data, SendCmdState state);

    void dataCallback(DeviceBean data, SendCmdState state);

    void fetchProfileCallback(FetchProfileDataResponse response);
}
