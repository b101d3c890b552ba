/*
 * Reply with a boxed Integer code, which can be null, and a CauseFetchData list.
 */
package com.galridex.models;

import java.util.List;

public class CauseFetchResponse {
    private Integer code;
    private List<CauseFetchData> data;

    public Integer getCode() {
        return code;
    }

    public List<CauseFetchData> getData() {
        return data;
    }
}
