/*
 * Holds twenty-two independent string values, each with one matching getter and setter and no
 * other logic. Every value starts null and stays so until its setter runs. Setters accept any
 * string, including null or empty, and getters return exactly what was stored. No field is derived
 * from another, so related names such as add_activity and remove_activity, or new_like and unlike,
 * must each be set on their own.
 */
package com.galridex.models.endpoints;

public class EndPointsActivity {
    /**
     * Fields are listed alphabetically, but the accessors below follow a different order, so find
     * an accessor by name, not by position.
     */
    private String add_activity;

    private String add_favorite_activity;

    private String add_multiple_activity;

    /**
     * The bare name fetch also appears in EndPointsSleep and EndPointsCause. Each class keeps its
     * own copy.
     */
    private String fetch;

    private String fetch_activity_by_id;

    /**
     * Same-named fields exist in EndPointsSleep and EndPointsWater and are stored separately from
     * this one.
     */
    private String fetch_by_range;

    private String fetch_comments;

    private String fetch_favorite_activity;

    private String fetch_likes;

    /**
     * fetch_since also exists in EndPointsSleep and EndPointsHeartRate as unrelated fields.
     * Setting it here leaves those null.
     */
    private String fetch_since;

    private String fetch_updated_activity;

    private String fetch_updated_favorite_activity;

    private String gps_data;

    private String new_comment;

    private String new_like;

    private String remove_activity;

    private String remove_favorite_activity;

    private String replace_activity;

    private String unlike;

    private String update_activity;

    private String workout;

    private String workout_list;

    /**
     * Accessor names copy the field name after get or set with its first letter upper-cased:
     * fetch_likes becomes getFetch_likes. Renaming a field without its accessors splits them for
     * any code that pairs them by name.
     */
    public String getFetch_likes() {
        return fetch_likes;
    }

    public void setFetch_likes(String fetch_likes) {
        this.fetch_likes = fetch_likes;
    }

    public String getNew_like() {
        return new_like;
    }

    public void setNew_like(String new_like) {
        this.new_like = new_like;
    }

    public String getNew_comment() {
        return new_comment;
    }

    public void setNew_comment(String new_comment) {
        this.new_comment = new_comment;
    }

    public String getGps_data() {
        return gps_data;
    }

    public void setGps_data(String gps_data) {
        this.gps_data = gps_data;
    }

    public String getWorkout_list() {
        return workout_list;
    }

    public void setWorkout_list(String workout_list) {
        this.workout_list = workout_list;
    }

    /**
     * add_multiple_activity is a separate value from add_activity. Setting one never fills the
     * other.
     */
    public String getAdd_multiple_activity() {
        return add_multiple_activity;
    }

    public void setAdd_multiple_activity(String add_multiple_activity) {
        this.add_multiple_activity = add_multiple_activity;
    }

    public String getFetch_by_range() {
        return fetch_by_range;
    }

    public void setFetch_by_range(String fetch_by_range) {
        this.fetch_by_range = fetch_by_range;
    }

    public String getFetch_favorite_activity() {
        return fetch_favorite_activity;
    }

    public void setFetch_favorite_activity(String fetch_favorite_activity) {
        this.fetch_favorite_activity = fetch_favorite_activity;
    }

    public String getAdd_activity() {
        return add_activity;
    }

    public void setAdd_activity(String add_activity) {
        this.add_activity = add_activity;
    }

    public String getFetch_comments() {
        return fetch_comments;
    }

    public void setFetch_comments(String fetch_comments) {
        this.fetch_comments = fetch_comments;
    }

    public String getFetch_updated_activity() {
        return fetch_updated_activity;
    }

    public void setFetch_updated_activity(String fetch_updated_activity) {
        this.fetch_updated_activity = fetch_updated_activity;
    }

    public String getRemove_favorite_activity() {
        return remove_favorite_activity;
    }

    public void setRemove_favorite_activity(String remove_favorite_activity) {
        this.remove_favorite_activity = remove_favorite_activity;
    }

    public String getFetch_since() {
        return fetch_since;
    }

    public void setFetch_since(String fetch_since) {
        this.fetch_since = fetch_since;
    }

    public String getFetch_updated_favorite_activity() {
        return fetch_updated_favorite_activity;
    }

    public void setFetch_updated_favorite_activity(String fetch_updated_favorite_activity) {
        this.fetch_updated_favorite_activity = fetch_updated_favorite_activity;
    }

    public String getRemove_activity() {
        return remove_activity;
    }

    public void setRemove_activity(String remove_activity) {
        this.remove_activity = remove_activity;
    }

    public String getAdd_favorite_activity() {
        return add_favorite_activity;
    }

    public void setAdd_favorite_activity(String add_favorite_activity) {
        this.add_favorite_activity = add_favorite_activity;
    }

    public String getWorkout() {
        return workout;
    }

    public void setWorkout(String workout) {
        this.workout = workout;
    }

    public String getFetch_activity_by_id() {
        return fetch_activity_by_id;
    }

    public void setFetch_activity_by_id(String fetch_activity_by_id) {
        this.fetch_activity_by_id = fetch_activity_by_id;
    }

    /**
     * Returns the bare fetch value, which is distinct from every fetch_* field in this class.
     */
    public String getFetch() {
        return fetch;
    }

    public void setFetch(String fetch) {
        this.fetch = fetch;
    }

    public String getUnlike() {
        return unlike;
    }

    public void setUnlike(String unlike) {
        this.unlike = unlike;
    }

    /**
     * replace_activity and update_activity are two stored strings with no link between them.
     */
    public String getReplace_activity() {
        return replace_activity;
    }

    public void setReplace_activity(String replace_activity) {
        this.replace_activity = replace_activity;
    }

    public String getUpdate_activity() {
        return update_activity;
    }

    public void setUpdate_activity(String update_activity) {
        this.update_activity = update_activity;
    }
}
