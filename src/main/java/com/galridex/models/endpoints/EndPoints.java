/*
 * Groups sixteen typed group objects and four loose strings into one container, each reachable
 * through a plain getter and replaced through a plain setter. Nothing is created up front. Every
 * field, including each nested group, is null until its setter runs, so `getSleep().getFetch()` on
 * a fresh instance throws NullPointerException. Setters store exactly what they receive, with no
 * checks. A group is held by reference, so strings set on a returned group are seen by every later
 * call to the same getter.
 */
package com.galridex.models.endpoints;

public class EndPoints {

    private EndPointsFood food;
    /**
     * A loose string kept directly on the container rather than inside a group. It stays null
     * until setEvent_withauth runs.
     */
    private String event_withauth;
    /**
     * The accessors for this field and the next are named after publicpresingned and
     * privatepresingned, not after the fields. Code that matches by field name and code that
     * matches by accessor name therefore see different keys.
     */
    private String generate_public_presigned_url;
    private String generate_presigned_url;
    /**
     * Holds an EndPointsGalridexCash under the name goqiicash. getGoqiicash returns this same
     * instance, not a copy.
     */
    private EndPointsGalridexCash goqiicash;
    private EndPointsCause cause;
    private EndPointsKarma karma;
    private EndPointsNotification notification;
    private EndPointsHeartRate heartrate;
    private EndPointsUser user;
    private EndPointsSleep sleep;
    private EndPointsQuizControler quizcontroler;
    private EndPointsActivity activity;
    private EndPointsEcg ecg;
    private EndPointsWeight weight;
    private EndPointsBloodpressure bloodpressure;
    private EndPointsBand band;
    private EndPointsVideocontroler videocontroler;
    private EndPointsBlog blog;
    private EndPointsWater water;
    /**
     * A plain string like event_withauth, unlike the typed groups above. No format is checked when
     * it is set.
     */
    private String mqtturl;

    public EndPointsFood getFood() {
        return food;
    }

    public void setFood(EndPointsFood food) {
        this.food = food;
    }

    public String getEvent_withauth() {
        return event_withauth;
    }

    public void setEvent_withauth(String event_withauth) {
        this.event_withauth = event_withauth;
    }

    /**
     * Reads generate_presigned_url even though the method name differs. Renaming either the field
     * or this pair of accessors needs the other updated too.
     */
    public String getPrivatepresingned() {
        return generate_presigned_url;
    }

    public void setPrivatepresingned(String presingned) {
        this.generate_presigned_url = presingned;
    }

    /**
     * Reads generate_public_presigned_url, the field declared just before generate_presigned_url.
     */
    public String getPublicpresingned() {
        return generate_public_presigned_url;
    }

    public void setPublicpresingned(String publicpresingned) {
        this.generate_public_presigned_url = publicpresingned;
    }

    public EndPointsGalridexCash getGoqiicash() {
        return goqiicash;
    }

    public void setGoqiicash(EndPointsGalridexCash goqiicash) {
        this.goqiicash = goqiicash;
    }

    public EndPointsCause getCause() {
        return cause;
    }

    public void setCause(EndPointsCause cause) {
        this.cause = cause;
    }

    public EndPointsKarma getKarma() {
        return karma;
    }

    public void setKarma(EndPointsKarma karma) {
        this.karma = karma;
    }

    public EndPointsNotification getNotification() {
        return notification;
    }

    public void setNotification(EndPointsNotification notification) {
        this.notification = notification;
    }

    public EndPointsHeartRate getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(EndPointsHeartRate heartrate) {
        this.heartrate = heartrate;
    }

    public EndPointsUser getUser() {
        return user;
    }

    public void setUser(EndPointsUser user) {
        this.user = user;
    }

    public EndPointsSleep getSleep() {
        return sleep;
    }

    public void setSleep(EndPointsSleep sleep) {
        this.sleep = sleep;
    }

    public EndPointsQuizControler getQuizcontroler() {
        return quizcontroler;
    }

    public void setQuizcontroler(EndPointsQuizControler quizcontroler) {
        this.quizcontroler = quizcontroler;
    }

    /**
     * Returns the stored EndPointsActivity itself. A caller that sets strings on it changes what
     * every later getActivity call sees.
     */
    public EndPointsActivity getActivity() {
        return activity;
    }

    public void setActivity(EndPointsActivity activity) {
        this.activity = activity;
    }

    public EndPointsEcg getEcg() {
        return ecg;
    }

    public void setEcg(EndPointsEcg ecg) {
        this.ecg = ecg;
    }

    public EndPointsWeight getWeight() {
        return weight;
    }

    public void setWeight(EndPointsWeight weight) {
        this.weight = weight;
    }

    public EndPointsBloodpressure getBloodpressure() {
        return bloodpressure;
    }

    public void setBloodpressure(EndPointsBloodpressure bloodpressure) {
        this.bloodpressure = bloodpressure;
    }

    /**
     * EndPointsBand keeps its own add_activity value, separate from the one in EndPointsActivity.
     * Nothing here copies one into the other.
     */
    public EndPointsBand getBand() {
        return band;
    }

    public void setBand(EndPointsBand band) {
        this.band = band;
    }

    public EndPointsVideocontroler getVideocontroler() {
        return videocontroler;
    }

    public void setVideocontroler(EndPointsVideocontroler videocontroler) {
        this.videocontroler = videocontroler;
    }

    public EndPointsBlog getBlog() {
        return blog;
    }

    public void setBlog(EndPointsBlog blog) {
        this.blog = blog;
    }

    public EndPointsWater getWater() {
        return water;
    }

    public void setWater(EndPointsWater water) {
        this.water = water;
    }


    /**
     * Returns null until setMqtturl runs. An empty string, if set, is returned as is.
     */
    public String getMqtturl() {
        return mqtturl;
    }

    public void setMqtturl(String mqtturl) {
        this.mqtturl = mqtturl;
    }
}
