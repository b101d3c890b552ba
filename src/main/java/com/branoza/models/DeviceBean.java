package com.branoza.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records read back from the band, one map of field name to value per record. finish is set once
 * the last packet of the reply has been parsed.
 */
public class DeviceBean {

    private boolean finish;

    private List<Map<String, String>> dataList = new ArrayList<>();

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public List<Map<String, String>> getDataList() {
        return dataList;
    }

    public void setDataList(List<Map<String, String>> dataList) {
        this.dataList = dataList;
    }
}
