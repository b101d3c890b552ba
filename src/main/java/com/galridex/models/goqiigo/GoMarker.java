/*
 * Describes one map marker: a name, a geometry, a place id, the last check-in time, a cash value,
 * a radius, a cancelled flag, a color, and Active Sunday timing strings. It implements Realm's
 * RealmModel interface. The constructor seeds defaults for five fields, and the remaining
 * accessors are plain getters and setters with no checks.
 */
package com.galridex.models.goqiigo;

import io.realm.RealmModel;

public class GoMarker implements RealmModel{
    private String name;
    private Geometry geometry;
    private String place_id;

    private long lastCheckinTime;
    /**
     * Cash is held as a string, so neither the default nor any value passed in is checked as a
     * number.
     */
    private String galridexCash;

    private String type;
    private int radius;
    private boolean isCancelled;
    private String radiusColor;


    //Active sunday stuff
    private String currentTime;
    /**
     * The Active Sunday values are stored as strings without parsing. isActiveSundayStart is text,
     * not a boolean, so callers must compare its contents.
     */
    private String isActiveSundayStart;
    private String activeSundayStartTime;
    private String timeLeft;

    /**
     * Sets the check-in time to 0, cash to "100", radius to 50, cancelled to false, and the color
     * to a fixed string. The name, geometry, place_id, type, currentTime and the other Active
     * Sunday strings stay null.
     */
    public GoMarker() {
        lastCheckinTime = 0;
        galridexCash = "100";
        radius = 50;
        isCancelled = false;
        radiusColor ="#336a0dad";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public long getLastCheckinTime() {
        return lastCheckinTime;
    }

    public void setLastCheckinTime(long lastCheckinTime) {
        this.lastCheckinTime = lastCheckinTime;
    }

    public String getGalridexCash() {
        return galridexCash;
    }

    public void setGalridexCash(String galridexCash) {
        this.galridexCash = galridexCash;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Writes straight into isCancelled with no other effect, so a marker can be switched between
     * cancelled and not cancelled any number of times.
     */
    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public String getRadiusColor() {
        return radiusColor;
    }

    public void setRadiusColor(String radiusColor) {
        this.radiusColor = radiusColor;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getIsActiveSundayStart() {
        return isActiveSundayStart;
    }

    public void setIsActiveSundayStart(String isActiveSundayStart) {
        this.isActiveSundayStart = isActiveSundayStart;
    }

    public String getActiveSundayStartTime() {
        return activeSundayStartTime;
    }

    public void setActiveSundayStartTime(String activeSundayStartTime) {
        this.activeSundayStartTime = activeSundayStartTime;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }
}
