/*
 * Wraps a card-list response parsed by Gson: a numeric code plus a data block that holds the
 * cards, a height aspect ratio and a last-updated time. Field initializers give defaults, so a
 * missing key leaves code 0, a non-null data block, an empty card list, a ratio of "0.5" and an
 * empty time.
 */
package com.galridex.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicCardsModel {
    @SerializedName("code")
    private int code = 0;

    @SerializedName("data")
    private DynamicCardsData data = new DynamicCardsData();

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public DynamicCardsData getData() { return data;}

    public void setData(DynamicCardsData data) { this.data = data; }

    public static class DynamicCardsData{
        private List<Card> cards = new ArrayList<>();
        /**
         * Kept as a string; nothing here parses it, so callers convert "0.5" to a number
         * themselves.
         */
        private String heightAspectRatio = "0.5";
        private String lastUpdatedTime = "";

        public List<Card> getCards() {
            return cards;
        }

        public void setCards(List<Card> cards) {
            this.cards = cards;
        }

        public String getHeightAspectRatio() {
            return heightAspectRatio;
        }

        public void setHeightAspectRatio(String heightAspectRatio) {
            this.heightAspectRatio = heightAspectRatio;
        }

        public String getLastUpdatedTime() {
            return lastUpdatedTime;
        }

        public void setLastUpdatedTime(String lastUpdatedTime) {
            this.lastUpdatedTime = lastUpdatedTime;
        }
    }
}
