/*
 * Holds three independent strings behind plain accessors, each null until set.
 */
package com.galridex.models.endpoints;

public class EndPointsVideocontroler {

    /**
     * addviewstartdropoff and addvideolike have no separators, while video_user_network_details
     * uses underscores. The accessors copy each name as written, so lookups by name must use the
     * exact spelling.
     */
    private String addviewstartdropoff;

    private String video_user_network_details;

    private String addvideolike;

    public String getAddviewstartdropoff() {
        return addviewstartdropoff;
    }

    public void setAddviewstartdropoff(String addviewstartdropoff) {
        this.addviewstartdropoff = addviewstartdropoff;
    }

    public String getVideo_user_network_details() {
        return video_user_network_details;
    }

    public void setVideo_user_network_details(String video_user_network_details) {
        this.video_user_network_details = video_user_network_details;
    }

    public String getAddvideolike() {
        return addvideolike;
    }

    public void setAddvideolike(String addvideolike) {
        this.addvideolike = addvideolike;
    }
}
