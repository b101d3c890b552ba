/*
 * Models a group of cards received as JSON. The outer object carries the card type, a keyword, an
 * extra value and a list of GenericCard entries, each a flat set of display and navigation
 * strings. Gson reads this tree, and equals and toString also use Gson to write the whole tree
 * back to JSON. So both results depend on every serialized field, including those of each nested
 * card.
 */
package com.galridex.generic.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenericCardBase {

    @Expose
    @SerializedName("cardType")
    private String cardType;

    @Expose
    @SerializedName("keyword")
    private String keyword;

    @Expose
    @SerializedName("AdditionalValue")
    private String additionalValue;

    /**
     * Null unless set. getGenericCards returns that null, not an empty list, so loops over the
     * cards need a guard.
     */
    @Expose
    @SerializedName("cardData")
    private List<GenericCard> genericCards = null;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAdditionalValue() {
        return additionalValue;
    }

    public void setAdditionalValue(String additionalValue) {
        this.additionalValue = additionalValue;
    }

    public List<GenericCard> getGenericCards() {
        return genericCards;
    }

    public void setGenericCards(List<GenericCard> genericCards) {
        this.genericCards = genericCards;
    }

    /**
     * An inner, non-static class: building one in Java code needs an enclosing GenericCardBase, as
     * in base.new GenericCard(). When built with new, every field starts as the empty string.
     */
    public class GenericCard {

        @Expose
        @SerializedName("FeedType")
        private String feedType = "";

        @Expose
        @SerializedName("Image")
        private String image = "";

        @Expose
        @SerializedName("Title")
        private String title = "";

        @Expose
        @SerializedName("Text")
        private String text = "";

        @Expose
        @SerializedName("NavigationType")
        private String navigationType = "";

        @Expose
        @SerializedName("FSN")
        private String FSN = "";

        @Expose
        @SerializedName("FSSN")
        private String FSSN = "";

        @Expose
        @SerializedName("FAI")
        private String FAI = "";

        @Expose
        @SerializedName("FUI")
        private String FUI = "";

        @Expose
        @SerializedName("FUA")
        private String FUA = "";

        @Expose
        @SerializedName("BGColor")
        private String BGColor = "";

        @Expose
        @SerializedName("Property")
        private String property = "";

        @Expose
        @SerializedName("Value")
        private String value = "";

        /**
         * Uses the same JSON key as the outer class's additionalValue but holds a separate value
         * for each card.
         */
        @Expose
        @SerializedName("AdditionalValue")
        private String additionalValue = "";

        public String getFeedType() {
            return feedType;
        }

        public void setFeedType(String feedType) {
            this.feedType = feedType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getNavigationType() {
            return navigationType;
        }

        public void setNavigationType(String navigationType) {
            this.navigationType = navigationType;
        }

        public String getFSN() {
            return FSN;
        }

        public void setFSN(String FSN) {
            this.FSN = FSN;
        }

        public String getFSSN() {
            return FSSN;
        }

        public void setFSSN(String FSSN) {
            this.FSSN = FSSN;
        }

        public String getFAI() {
            return FAI;
        }

        public void setFAI(String FAI) {
            this.FAI = FAI;
        }

        public String getFUI() {
            return FUI;
        }

        public void setFUI(String FUI) {
            this.FUI = FUI;
        }

        public String getFUA() {
            return FUA;
        }

        public void setFUA(String FUA) {
            this.FUA = FUA;
        }

        public String getBGColor() {
            return BGColor;
        }

        public void setBGColor(String BGColor) {
            this.BGColor = BGColor;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getAdditionalValue() {
            return additionalValue;
        }

        public void setAdditionalValue(String additionalValue) {
            this.additionalValue = additionalValue;
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof  GenericCardBase){
            // A new Gson is built on each call, and the whole tree, nested cards included, is
            // written once for each side.
            Gson gson = new Gson();
            String model1 = gson.toJson(this);
            String model2 = gson.toJson(obj);
            return model1.equalsIgnoreCase(model2);
        }
        return  false;
    }

    /**
     * Returns the same JSON text that equals compares, so a logged card shows its serialized keys
     * rather than its Java field names.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
