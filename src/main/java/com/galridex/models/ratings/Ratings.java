/*
 * Groups the rating categories of a fetch, each under its own JSON key and each shaped as a list
 * of lists of entry objects. Coach, coach-call and doctor-call ratings use their own entry types.
 * The four video and workout-video categories share VideoRating, and the store-product and
 * video-call categories share StoreProductRating. Each getter returns the stored list itself, so a
 * caller's changes to it show up here, and any category whose key is absent stays null.
 */
package com.galridex.models.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ratings {

    /**
     * The double list matches JSON such as "coachrating": [[{"5": [...], "4": [...]}]], an outer
     * array of groups that each hold entry objects.
     */
    @SerializedName("coachrating")
    @Expose
    private List<List<Coachrating>> coachrating = null;

    @SerializedName("coachcallrating")
    @Expose
    private List<List<Coachcallrating>> coachcallrating = null;

    @SerializedName("doctorcallrating")
    @Expose
    private List<List<Doctorcallrating>> doctorcallrating = null;

    @SerializedName("videostarrating")
    @Expose
    private List<List<VideoRating>> videoStarRating = null;

    @SerializedName("storeproductrating")
    @Expose
    private List<List<StoreProductRating>> storeproductrating = null;

    /**
     * Uses the five-key StoreProductRating entry type, the same as storeproductrating.
     */
    @SerializedName("videocallrating")
    @Expose
    private List<List<StoreProductRating>> videocallrating = null;

    @SerializedName("videoearlyexitrating")
    @Expose
    private List<List<VideoRating>> videoEarlyExitRating = null;

    @SerializedName("workoutvideoearlyexitrating")
    @Expose
    private List<List<VideoRating>> workoutvideoearlyexitrating = null;

    @SerializedName("workoutvideostarrating")
    @Expose
    private List<List<VideoRating>> workoutvideostarrating = null;

    public List<List<StoreProductRating>> getVideocallrating() {
        return videocallrating;
    }

    public void setVideocallrating(List<List<StoreProductRating>> videocallrating) {
        this.videocallrating = videocallrating;
    }

    public List<List<VideoRating>> getVideoStarRating() {
        return videoStarRating;
    }

    public void setVideoStarRating(List<List<VideoRating>> videoRating) {
        this.videoStarRating = videoRating;
    }

    public List<List<VideoRating>> getVideoEarlyExitRating() {
        return videoEarlyExitRating;
    }

    public void setVideoEarlyExitRating(List<List<VideoRating>> videoEarlyExitRating) {
        this.videoEarlyExitRating = videoEarlyExitRating;
    }

    public List<List<VideoRating>> getWorkoutvideoearlyexitrating() {
        return workoutvideoearlyexitrating;
    }

    public void setWorkoutvideoearlyexitrating(List<List<VideoRating>> workoutvideoearlyexitrating) {
        this.workoutvideoearlyexitrating = workoutvideoearlyexitrating;
    }

    public List<List<VideoRating>> getWorkoutvideostarrating() {
        return workoutvideostarrating;
    }

    public void setWorkoutvideostarrating(List<List<VideoRating>> workoutvideostarrating) {
        this.workoutvideostarrating = workoutvideostarrating;
    }

    /**
     * Coachrating, Coachcallrating, Doctorcallrating and VideoRating are package-private, so code
     * outside this package can call these getters but cannot name their element types.
     */
    public List<List<Coachrating>> getCoachrating() {
        return coachrating;
    }

    public void setCoachrating(List<List<Coachrating>> coachrating) {
        this.coachrating = coachrating;
    }

    public List<List<Coachcallrating>> getCoachcallrating() {
        return coachcallrating;
    }

    public void setCoachcallrating(List<List<Coachcallrating>> coachcallrating) {
        this.coachcallrating = coachcallrating;
    }

    public List<List<Doctorcallrating>> getDoctorcallrating() {
        return doctorcallrating;
    }

    public void setDoctorcallrating(List<List<Doctorcallrating>> doctorcallrating) {
        this.doctorcallrating = doctorcallrating;
    }
}
