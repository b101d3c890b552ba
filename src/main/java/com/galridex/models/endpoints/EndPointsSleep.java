/*
 * Holds eight independent string values behind one getter and one setter each. All are null until
 * set and are returned as stored.
 */
package com.galridex.models.endpoints;

public class EndPointsSleep {
    private String add_sleep;

    /**
     * fetch, fetch_by_range and fetch_since repeat names used in other groups, but these are this
     * instance's own values.
     */
    private String fetch;

    private String fetch_by_range;

    private String fetch_since;

    private String fetch_sleep_by_id;

    /**
     * fetch_updated_sleep is stored apart from fetch, and neither is filled from the other.
     */
    private String fetch_updated_sleep;

    private String remove_sleep;

    /**
     * replace_sleep and remove_sleep are independent. No accessor here sets both.
     */
    private String replace_sleep;

    public String getFetch_sleep_by_id() {
        return fetch_sleep_by_id;
    }

    public void setFetch_sleep_by_id(String fetch_sleep_by_id) {
        this.fetch_sleep_by_id = fetch_sleep_by_id;
    }

    public String getFetch() {
        return fetch;
    }

    public void setFetch(String fetch) {
        this.fetch = fetch;
    }

    public String getRemove_sleep() {
        return remove_sleep;
    }

    public void setRemove_sleep(String remove_sleep) {
        this.remove_sleep = remove_sleep;
    }

    public String getReplace_sleep() {
        return replace_sleep;
    }

    public void setReplace_sleep(String replace_sleep) {
        this.replace_sleep = replace_sleep;
    }

    public String getFetch_by_range() {
        return fetch_by_range;
    }

    public void setFetch_by_range(String fetch_by_range) {
        this.fetch_by_range = fetch_by_range;
    }

    public String getFetch_since() {
        return fetch_since;
    }

    public void setFetch_since(String fetch_since) {
        this.fetch_since = fetch_since;
    }

    public String getFetch_updated_sleep() {
        return fetch_updated_sleep;
    }

    public void setFetch_updated_sleep(String fetch_updated_sleep) {
        this.fetch_updated_sleep = fetch_updated_sleep;
    }

    public String getAdd_sleep() {
        return add_sleep;
    }

    public void setAdd_sleep(String add_sleep) {
        this.add_sleep = add_sleep;
    }
}
