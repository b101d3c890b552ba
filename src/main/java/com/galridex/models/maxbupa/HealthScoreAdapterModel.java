package com.galridex.models.maxbupa;

/**
 * One card of the health score screen: its data and its view type (1 score, 2 improve score,
 * 3 performance, 4 and 5 small circular, 6 list, 7 insurance, 8 save card).
 */
public class HealthScoreAdapterModel {

    private Object data;
    private int type;

    public HealthScoreAdapterModel(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
