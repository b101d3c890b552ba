/*
 * Groups the JSON shapes of several card payloads as inner classes of one holder: leaderboard,
 * subscription cell, subscription card, text with action, and graph. The outer class has no fields
 * of its own. Each inner class has public fields mapped by @SerializedName, and the Button model
 * is reused for their button lists.
 */
package com.galridex.generic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ComponentModel
{
    /**
     * These are inner classes, not static nested ones. Creating one in Java code needs an
     * enclosing ComponentModel instance, as in outer.new LeaderboardInfo().
     */
    public class LeaderboardInfo
    {
        @SerializedName("title")
        @Expose
        public String title="";
        @SerializedName("subTitle")
        @Expose
        public String subTitle="";
        /**
         * canAddMember is a string, not a boolean, so callers must compare its text.
         */
        @SerializedName("canAddMember")
        @Expose
        public String canAddMember="";

        @SerializedName("button")
        @Expose
        public List<Button> button =null;
    }

    public class SubscriptionCellInfo
    {
        @SerializedName("button")
        @Expose
        public List<Button> button;
    }

    public class SubscriptionCardInfo
    {
        @SerializedName("title")
        @Expose
        public String title="";
        @SerializedName("textline1")
        @Expose
        public String text1="";
        @SerializedName("textline2")
        @Expose
        public String text2="";
    }
    public class CardTextActionInfo
    {
        @SerializedName("ConsultsText")
        @Expose
        public String text="";
        @SerializedName("button")
        @Expose
        public List<Button> button =null;
    }
    public class GraphInfo
    {
        @SerializedName("button")
        @Expose
        public List<Button> button =null;
        /**
         * Each point holds date and score as strings, so plotting a score needs parsing first.
         */
        @SerializedName("data")
        @Expose
        public ArrayList<Data> data =null;
        public class Data
        {
            @SerializedName("date")
            @Expose
            public String date;
            @SerializedName("score")
            @Expose
            public String score;
        }
    }
}
