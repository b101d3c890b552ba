/*
 * Wraps a reply as a String code plus a VerifyExistingUserByEmailData payload. Serializing an
 * instance whose data is non-null needs VerifyExistingUserByEmailData to be Serializable as well.
 */
package com.galridex.models.login;

import java.io.Serializable;

public class VerifyExistingUserByEmailResponse implements Serializable {
    private String code;
    private VerifyExistingUserByEmailData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public VerifyExistingUserByEmailData getData() {
        return data;
    }

    public void setData(VerifyExistingUserByEmailData data) {
        this.data = data;
    }
}
