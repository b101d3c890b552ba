/*
 * Wraps the store-credit page reply. Unlike its sibling responses, its code is a String, so checks
 * need string equality rather than int comparison.
 */
package com.galridex.models.healthstore;

public class FetchStoreCreditPage {
    private String code;

    private StoreCreditPageData data;

    public String getCode ()
    {
        return code;
    }

    public void setCode (String code)
    {
        this.code = code;
    }

    public StoreCreditPageData getData ()
    {
        return data;
    }

    public void setData (StoreCreditPageData data)
    {
        this.data = data;
    }
}
