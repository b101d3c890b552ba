/*
 * Holds one string per activity kind, filled by Gson from a JSON object whose keys are activity
 * names, and read back through plain getters. Every field carries @SerializedName, so the JSON
 * key, not the Java name, decides which field a value lands in, and keys must match exactly,
 * including case and spaces. Any key missing from the JSON leaves its field null, and the getters
 * return that null unchanged, so callers must handle it. Each accessor touches only its own field,
 * and no call order or rule links one value to another.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivityImages {
    @SerializedName("walk")
    @Expose
    private String walk;
    @SerializedName("run")
    @Expose
    private String run;
    @SerializedName("cycle")
    @Expose
    private String cycle;

    @SerializedName("weights")
    @Expose
    private String weights;
    @SerializedName("climb")
    @Expose
    private String climb;
    @SerializedName("workout")
    @Expose
    private String workout;
    @SerializedName("cricket")
    @Expose
    private String cricket;
    @SerializedName("basketball")
    @Expose
    private String basketball;
    @SerializedName("yoga")
    @Expose
    private String yoga;
    @SerializedName("badminton")
    @Expose
    private String badminton;
    @SerializedName("soccer")
    @Expose
    private String soccer;
    @SerializedName("dance")
    @Expose
    private String dance;
    /**
     * The JSON key contains a space, so it cannot be a Java name; a payload that sends "ropeJump"
     * or "rope_jump" instead would not match, and ropeJump would stay null.
     */
    @SerializedName("rope jump")
    @Expose
    private String ropeJump;
    /**
     * Same kind of mapping as rope jump: only the exact key "sit ups" fills sitUps.
     */
    @SerializedName("sit ups")
    @Expose
    private String sitUps;
    @SerializedName("volleyball")
    @Expose
    private String volleyball;
    @SerializedName("tennis")
    @Expose
    private String tennis;
    @SerializedName("aerobics")
    @Expose
    private String aerobics;
    /**
     * This is the only field with alternates. Gson writes it under "tableTennis" but, when
     * reading, accepts that name or any of the five alternates. If one payload carries several of
     * them, the value read last is kept, so key order in the JSON decides which one wins.
     */
    @SerializedName(alternate = {"table tennis", "table_tennis", "Table Tennis", "Table_Tennis", "Table_tennis"}, value = "tableTennis")
    @Expose
    private String tableTennis;
    @SerializedName("meditation")
    @Expose
    private String meditation;
    /**
     * The key is "cross Train", with a capital T and a space; a lower-case "cross train" does not
     * match. The field and its accessors keep the underscore name cross_train.
     */
    @SerializedName("cross Train")
    @Expose
    private String cross_train;
    @SerializedName("elliptical")
    @Expose
    private String elliptical;
    @SerializedName("swimming")
    @Expose
    private String swimming;
    @SerializedName("stairs")
    @Expose
    private String stairs;
    @SerializedName("spinning")
    @Expose
    private String spinning;
    @SerializedName("golf")
    @Expose
    private String golf;
    @SerializedName("squash")
    @Expose
    private String squash;
    @SerializedName("relaxation")
    @Expose
    private String relaxation;
    /**
     * This is a separate slot for the "other" key; nothing in this class falls back to it when an
     * activity's own field is null, so any such fallback must live with the caller.
     */
    @SerializedName("other")
    @Expose
    private String other;

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public String getWalk() {
        return walk;
    }

    public void setWalk(String walk) {
        this.walk = walk;
    }

    public String getRun() {
        return run;
    }

    public void setRun(String run) {
        this.run = run;
    }

    public String getWorkout() {
        return workout;
    }

    public void setWorkout(String workout) {
        this.workout = workout;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getCricket() {
        return cricket;
    }

    public void setCricket(String cricket) {
        this.cricket = cricket;
    }

    public String getYoga() {
        return yoga;
    }

    public void setYoga(String yoga) {
        this.yoga = yoga;

    }

    public String getClimb() {
        return climb;
    }

    public void setClimb(String climb) {
        this.climb = climb;
    }

    public String getAerobics() {
        return aerobics;
    }

    public void setAerobics(String aerobics) {
        this.aerobics = aerobics;
    }

    public String getBasketball() {
        return basketball;
    }

    public void setBasketball(String basketball) {
        this.basketball = basketball;
    }

    public String getBadminton() {
        return badminton;
    }

    public void setBadminton(String badminton) {
        this.badminton = badminton;
    }

    public String getSoccer() {
        return soccer;
    }

    public void setSoccer(String soccer) {
        this.soccer = soccer;
    }

    public String getDance() {
        return dance;
    }

    public void setDance(String dance) {
        this.dance = dance;
    }

    public String getTableTennis() {
        return tableTennis;
    }

    public void setTableTennis(String tableTennis) {
        this.tableTennis = tableTennis;
    }

    public String getRopeJump() {
        return ropeJump;
    }

    public void setRopeJump(String ropeJump) {
        this.ropeJump = ropeJump;
    }

    public String getSitUps() {
        return sitUps;
    }

    public void setSitUps(String sitUps) {
        this.sitUps = sitUps;
    }

    public String getVolleyball() {
        return volleyball;
    }

    public void setVolleyball(String volleyball) {
        this.volleyball = volleyball;
    }

    public String getTennis() {
        return tennis;
    }

    public void setTennis(String tennis) {
        this.tennis = tennis;
    }

    public String getMeditation() {
        return meditation;
    }

    public void setMeditation(String meditation) {
        this.meditation = meditation;
    }

    /**
     * Accessor names follow the field name cross_train, not the JSON key, so callers use
     * getCross_train and setCross_train.
     */
    public String getCross_train() {
        return cross_train;
    }

    public void setCross_train(String cross_train) {
        this.cross_train = cross_train;
    }

    public String getElliptical() {
        return elliptical;
    }

    public void setElliptical(String elliptical) {
        this.elliptical = elliptical;
    }

    public String getSwimming() {
        return swimming;
    }

    public void setSwimming(String swimming) {
        this.swimming = swimming;
    }

    public String getStairs() {
        return stairs;
    }

    public void setStairs(String stairs) {
        this.stairs = stairs;
    }

    public String getSpinning() {
        return spinning;
    }

    public void setSpinning(String spinning) {
        this.spinning = spinning;
    }

    public String getGolf() {
        return golf;
    }

    public void setGolf(String golf) {
        this.golf = golf;
    }

    public String getSquash(){
        return squash;
    }

    public void setSquash(String squash){
        this.squash = squash;
    }

    public String getRelaxation(){
        return relaxation;
    }

    public void setRelaxation(String relaxation){
        this.relaxation = relaxation;
    }
}
