package com.branoza.callbacks;

import com.branoza.models.DeviceBean;
import com.branoza.models.SendCmdState;

import java.util.Map;

/**
 * Receives what the band sends back for a command.
 */
public interface DataCallback {

    void dataCallback(DeviceBean data, SendCmdState state);

    void dataCallback(Map<String, String> data, SendCmdState state);
}
