/*
 * Wraps a numeric code and a ModulerJson payload. With no annotations, Gson maps the JSON keys
 * "code" and "data" by field name.
 */
package com.galridex.models;

import com.galridex.models.login.ModulerJson;

public class ModulerJsonResponse {

    private int code;
    private ModulerJson data;

    public ModulerJsonResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ModulerJson getData() {
        return data;
    }

    public void setData(ModulerJson data) {
        this.data = data;
    }
}
