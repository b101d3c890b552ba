/*
 * Nests three Serializable types: the response, its HashtagData page and each HashTagImagesModel
 * entry, so the whole tree can go through Java serialization. Pagination is a String here, not an
 * int as in the other paging replies.
 */
package com.galridex.social.models;

import java.io.Serializable;
import java.util.ArrayList;

public class HashtagResponse implements Serializable {
    private HashtagData data;

    public HashtagData getData() {
        return data;
    }

    public static class HashtagData implements Serializable {
        private String pagination;
        private ArrayList<HashTagImagesModel> images;

        public String getPagination() {
            return pagination;
        }

        public ArrayList<HashTagImagesModel> getImages() {
            return images;
        }

        public static class HashTagImagesModel implements Serializable {
            private String feedActivtyType;
            private String feedId;
            private String image;
            /**
             * likeByMe is a String flag rather than a boolean, so toggling a like means writing
             * back text in whatever form the reply used.
             */
            private String likeByMe;

            public String getFeedActivtyType() {
                return feedActivtyType;
            }

            public void setFeedActivtyType(String feedActivtyType) {
                this.feedActivtyType = feedActivtyType;
            }

            public String getFeedId() {
                return feedId;
            }

            public String getImage() {
                return image;
            }

            public String getLikeByMe() {
                return likeByMe;
            }

            public void setLikeByMe(String likeByMe) {
                this.likeByMe = likeByMe;
            }
        }
    }
}
