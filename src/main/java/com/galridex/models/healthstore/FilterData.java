package com.galridex.models.healthstore;

/**
 * One store filter as the product list request sends it: its type and either a value (the
 * selected options, comma separated) or a min and max.
 */
public class FilterData {

    private String type;
    private String value;
    private String min;
    private String max;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
