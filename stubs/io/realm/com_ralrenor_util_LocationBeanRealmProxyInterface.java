package io.realm;

/**
 * Stands in for the interface that Realm's annotation processor generates for LocationBean: the
 * realmGet$/realmSet$ accessors the model implements.
 */
public interface com_ralrenor_util_LocationBeanRealmProxyInterface {
    Float realmGet$accuracy();
    Integer realmGet$activityType();
    Float realmGet$altitude();
    Float realmGet$distance();
    Double realmGet$lat();
    Double realmGet$lon();
    Float realmGet$pace();
    Boolean realmGet$paused();
    Integer realmGet$sessionId();
    Float realmGet$speed();
    Long realmGet$time();
    void realmSet$accuracy(Float accuracy);
    void realmSet$activityType(Integer activityType);
    void realmSet$altitude(Float altitude);
    void realmSet$distance(Float distance);
    void realmSet$lat(Double lat);
    void realmSet$lon(Double lon);
    void realmSet$pace(Float pace);
    void realmSet$paused(Boolean paused);
    void realmSet$sessionId(Integer sessionId);
    void realmSet$speed(Float speed);
    void realmSet$time(Long time);
}
