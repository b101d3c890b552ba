/*
 * Realm model for one recorded location sample, tied to a tracking session by sessionId and
 * ordered within it by time. Every field is boxed so that a stored value can be null. The
 * realmGet$ and realmSet$ accessors implement the Realm proxy interface, and the public getters go
 * through them, so for a managed object the proxy subclass supplies stored values instead of the
 * plain fields. TrackerUtils queries these records by sessionId and time.
 */
package com.ralrenor.util;

import io.realm.RealmModel;
import io.realm.com_ralrenor_util_LocationBeanRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class LocationBean implements RealmModel, com_ralrenor_util_LocationBeanRealmProxyInterface {

    /**
     * Groups samples into sessions: TrackerUtils takes the highest stored value to number a new
     * session and filters on it to find a session's newest sample.
     */
    public Integer sessionId;
    /**
     * Orders samples inside a session; getLastSessionBean sorts on it descending to pick the
     * latest one.
     */
    public Long time;
    public Double lat;
    public Double lon;
    /**
     * paused, altitude, accuracy and activityType have no public getter here; only the realm
     * accessors reach them.
     */
    public Boolean paused;
    public Float speed;
    public Float altitude;
    public Float accuracy;
    public Float distance;
    public Integer activityType;
    public Float pace;

    /**
     * The instanceof test holds only for a Realm proxy subclass, which then has its object context
     * injected; plain instances created with new skip this step.
     */
    public LocationBean() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * These getters unbox the realm accessor value into a primitive, so the caller gets int, long,
     * double or float.
     */
    public int getSessionId() {
        return realmGet$sessionId();
    }

    public long getTime() {
        return realmGet$time();
    }

    public double getLat() {
        return realmGet$lat();
    }

    public double getLon() {
        return realmGet$lon();
    }

    public float getSpeed() {
        return realmGet$speed();
    }

    /**
     * Unlike the other getters, this one returns the boxed Float, so a missing pace reaches the
     * caller as null.
     */
    public Float getPace() {
        return realmGet$pace();
    }

    public float getDistance() {
        return realmGet$distance();
    }

    @Override
    public Float realmGet$accuracy() {
        return accuracy;
    }

    @Override
    public Integer realmGet$activityType() {
        return activityType;
    }

    @Override
    public Float realmGet$altitude() {
        return altitude;
    }

    @Override
    public Float realmGet$distance() {
        return distance;
    }

    @Override
    public Double realmGet$lat() {
        return lat;
    }

    @Override
    public Double realmGet$lon() {
        return lon;
    }

    @Override
    public Float realmGet$pace() {
        return pace;
    }

    @Override
    public Boolean realmGet$paused() {
        return paused;
    }

    @Override
    public Integer realmGet$sessionId() {
        return sessionId;
    }

    @Override
    public Float realmGet$speed() {
        return speed;
    }

    @Override
    public Long realmGet$time() {
        return time;
    }

    @Override
    public void realmSet$accuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public void realmSet$activityType(Integer activityType) {
        this.activityType = activityType;
    }

    @Override
    public void realmSet$altitude(Float altitude) {
        this.altitude = altitude;
    }

    @Override
    public void realmSet$distance(Float distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$lat(Double lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lon(Double lon) {
        this.lon = lon;
    }

    @Override
    public void realmSet$pace(Float pace) {
        this.pace = pace;
    }

    @Override
    public void realmSet$paused(Boolean paused) {
        this.paused = paused;
    }

    @Override
    public void realmSet$sessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void realmSet$speed(Float speed) {
        this.speed = speed;
    }

    @Override
    public void realmSet$time(Long time) {
        this.time = time;
    }
}
