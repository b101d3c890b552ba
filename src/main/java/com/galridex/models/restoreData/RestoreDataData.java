/*
 * Groups the non-band lists of a restore response, one per JSON key, from sleep and water logs to
 * targets and achievements. Gson fills each list from the key in its annotation and builds the
 * element objects defined alongside it, such as SleepItem or WaterItem, and an absent key leaves
 * that list null. The getters return the stored lists, not copies, and toString renders them by
 * calling each element's own toString.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;
import com.galridex.models.FetchAchievementResponse;

import java.util.ArrayList;

public class RestoreDataData {

    @SerializedName("sleep")
    private ArrayList<SleepItem> sleep;

    @SerializedName("karma")
    private ArrayList<KarmaItem> karma;

    @SerializedName("activity")
    private ArrayList<ActivityItem> activity;

    /**
     * Reuses the nested Achievement type from FetchAchievementResponse, so entries here are parsed
     * with that type's field mapping.
     */
    @SerializedName("achievement")
    private ArrayList<FetchAchievementResponse.Achievement> achievement;

    @SerializedName("generatedfeed")
    private ArrayList<GeneratedfeedItem> generatedfeed;

    @SerializedName("weight")
    private ArrayList<WeightItem> weight;

    @SerializedName("water")
    private ArrayList<WaterItem> water;

    @SerializedName("food")
    private ArrayList<FoodItem> food;

    @SerializedName("target")
    private ArrayList<TargetItem> target;

    public void setSleep(ArrayList<SleepItem> sleep) {
        this.sleep = sleep;
    }

    public ArrayList<SleepItem> getSleep() {
        return sleep;
    }

    public void setKarma(ArrayList<KarmaItem> karma) {
        this.karma = karma;
    }

    public ArrayList<KarmaItem> getKarma() {
        return karma;
    }

    public void setActivity(ArrayList<ActivityItem> activity) {
        this.activity = activity;
    }

    public ArrayList<ActivityItem> getActivity() {
        return activity;
    }

    public void setAchievement(ArrayList<FetchAchievementResponse.Achievement> achievement) {
        this.achievement = achievement;
    }

    public ArrayList<FetchAchievementResponse.Achievement> getAchievement() {
        return achievement;
    }

    public void setGeneratedfeed(ArrayList<GeneratedfeedItem> generatedfeed) {
        this.generatedfeed = generatedfeed;
    }

    public ArrayList<GeneratedfeedItem> getGeneratedfeed() {
        return generatedfeed;
    }

    public void setWeight(ArrayList<WeightItem> weight) {
        this.weight = weight;
    }

    public ArrayList<WeightItem> getWeight() {
        return weight;
    }

    public void setWater(ArrayList<WaterItem> water) {
        this.water = water;
    }

    public ArrayList<WaterItem> getWater() {
        return water;
    }

    public void setFood(ArrayList<FoodItem> food) {
        this.food = food;
    }

    public ArrayList<FoodItem> getFood() {
        return food;
    }

    public void setTarget(ArrayList<TargetItem> target) {
        this.target = target;
    }

    public ArrayList<TargetItem> getTarget() {
        return target;
    }

    @Override
    public String toString() {
        // Labels the output Data{ rather than with the class name; each list appears via
        // ArrayList.toString, so a karma list of two items prints as karma = '[KarmaItem{...},
        // KarmaItem{...}]', and a null list prints as 'null'.
        return
                "Data{" +
                        "sleep = '" + sleep + '\'' +
                        ",karma = '" + karma + '\'' +
                        ",activity = '" + activity + '\'' +
                        ",achievement = '" + achievement + '\'' +
                        ",generatedfeed = '" + generatedfeed + '\'' +
                        ",weight = '" + weight + '\'' +
                        ",water = '" + water + '\'' +
                        ",food = '" + food + '\'' +
                        ",target = '" + target + '\'' +
                        "}";
    }
}
