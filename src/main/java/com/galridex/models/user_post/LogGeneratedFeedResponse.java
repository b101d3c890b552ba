/*
 * Reply after logging a generated feed: an int code and a Data block holding the activity, feed
 * and shorts ids, a merged feed as GeneratedFeedData, an image thumbnail and a shareOutside value.
 */
package com.galridex.models.user_post;

import com.galridex.models.GeneratedFeedData;

public class LogGeneratedFeedResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String activityId;
        private String feedId;
        private String shortsId;
        /**
         * mergeFeed uses the GeneratedFeedData type from the parent models package.
         */
        private GeneratedFeedData mergeFeed;
        private String imageThumbnail;
        /**
         * A string rather than a boolean, so its value has to be compared as text.
         */
        private String shareOutside;

        public String getActivityId() {
            return activityId;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getShortsId() {
            return shortsId;
        }

        public GeneratedFeedData getMergeFeed() {
            return mergeFeed;
        }

        public String getImageThumbnail() {
            return imageThumbnail;
        }

        public String getShareOutside() {
            return shareOutside;
        }
    }
}
