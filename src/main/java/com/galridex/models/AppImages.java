/*
 * Models a response with an int code and a nested Data object. Data holds two video strings, a
 * QuizImages object and an Images object of five Gson-mapped strings. Gson fills the whole tree
 * from JSON. Callers reach the leaves through chains such as getData().getImages(), and any level
 * absent from the JSON is null.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppImages {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("data")
    @Expose
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String introVideo;
        private String howToWinVideo;

        public QuizImages getQuizImages() {
            return quizImages;
        }

        public void setQuizImages(QuizImages quizImages) {
            this.quizImages = quizImages;
        }

        private QuizImages quizImages;

        public String getHowToWinVideo() {
            return howToWinVideo;
        }

        public void setHowToWinVideo(String howToWinVideo) {
            this.howToWinVideo = howToWinVideo;
        }

        public String getIntroVideo() {
            return introVideo;
        }

        public void setIntroVideo(String introVideo) {
            this.introVideo = introVideo;
        }

        @SerializedName("images")
        @Expose
        private Images images;

        public Images getImages() {
            return images;
        }

        public void setImages(Images images) {
            this.images = images;
        }

        /**
         * Images has getters but no setters, so its values come only from deserialization.
         */
        public static class Images {
            @SerializedName("familyoffer")
            @Expose
            private String familyoffer;
            @SerializedName("chestopen")
            @Expose
            private String chestopen;
            @SerializedName("chestclosed")
            @Expose
            private String chestclosed;
            @SerializedName("chestbackground")
            @Expose
            private String chestbackground;
            @SerializedName("familyshare")
            @Expose
            private String familyshare;

            /**
             * The getter is spelled getFamilyOffer, while the field and its key are all lower
             * case; the JSON key "familyoffer" is what Gson matches.
             */
            public String getFamilyOffer() {
                return familyoffer;
            }

            public String getChestopen() {
                return chestopen;
            }

            public String getChestclosed() {
                return chestclosed;
            }

            public String getChestbackground() {
                return chestbackground;
            }

            public String getFamilyshare() {
                return familyshare;
            }
        }
    }
}
