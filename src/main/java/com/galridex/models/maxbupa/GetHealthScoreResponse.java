/*
 * Wraps a health score reply with a HealthScoreData payload.
 */
package com.galridex.models.maxbupa;

public class GetHealthScoreResponse {

    /**
     * A boxed Integer, so it can be null; unboxing an unset code into an int throws
     * NullPointerException.
     */
    private Integer code;
    private HealthScoreData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public HealthScoreData getData() {
        return data;
    }

    public void setData(HealthScoreData data) {
        this.data = data;
    }

}
