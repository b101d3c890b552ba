/*
 * Models the list of habits a user follows, in the shape of a JSON response: a code, then a Data
 * object with the user id, a message and an ArrayList of Habit entries. Gson fills the annotated
 * fields from their keys. Each Habit also extends AbstractFoodStoreCardModel and implements
 * parceling, so it can be written into an Android Parcel and rebuilt through CREATOR. Several
 * Habit fields carry no @SerializedName key (previous and next month check-ins, data status,
 * progress values, target, child and sort ids) but are still parceled. writeToParcel and the
 * Parcel constructor must stay in step field by field.
 */
package com.galridex.goalsHabits.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

/**
 * Class used to store list of user-followed habits' meta-information.
 */
public class Habits{

    /**
     * Response code kept as the raw integer from the "code" key; no method here interprets it.
     */
    @SerializedName("code")
    private int code;

    /**
     * Payload of the response; it stays null when the JSON has no "data" object, so callers must
     * check it before reading the list.
     */
    @SerializedName("data")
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

    /**
     * Static nested, so it can be created without an outer Habits instance; it groups the user id,
     * message and habit list that arrive together.
     */
    public static class Data {

        @SerializedName("galridexUserId")
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Stays null rather than empty when the "habits" key is absent. The getter returns this
         * same list object, so changes made through it are seen by the Data.
         */
        @SerializedName("habits")
        private ArrayList<Habit> habitsList;

        public ArrayList<Habit> getHabitsList() {
            return habitsList;
        }

        public void setHabitsList(ArrayList<Habit> habitsList) {
            this.habitsList = habitsList;
        }

        /**
         * One followed habit as a card model. The JSON fields give identity, text, dates and
         * counters, while the unannotated fields hold progress display and list placement state.
         * The Parcelable methods let the whole object be written to and restored from a Parcel.
         */
        public static class Habit extends AbstractFoodStoreCardModel{

            @SerializedName("userHabitRelId")
            private String relId;

            /**
             * Defaults to "0" when built with the no-arg constructor and the key is missing. The
             * Parcel constructor replaces it with whatever was written, including null.
             */
            @SerializedName("habitLink")
            private String habitType = "0";
            /**
             * Android reads this static field to rebuild Habit objects. createFromParcel delegates
             * to the Parcel constructor, and newArray allocates an empty typed array of the
             * requested size for bulk reads.
             */
            public static final Parcelable.Creator<Habit> CREATOR = new Parcelable.Creator<Habit>() {
                @Override
                public Habit createFromParcel(Parcel in) {
                    return new Habit(in);
                }

                @Override
                public Habit[] newArray(int size) {
                    return new Habit[size];
                }
            };
            @SerializedName("habitTitle")
            private String title;
            @SerializedName("habitDescription")
            private String description;
            @SerializedName("category")
            private String category;
            @SerializedName("progressStatus")
            private String progress;
            @SerializedName("startDate")
            private String startDate;
            @SerializedName("endDate")
            private String endDate;
            @SerializedName("lastUpdatedTime")
            private String lastUpdatedTime;
            /**
             * Maps the "cumulativecheckins" key to the current month slot; the previous and next
             * month totals beside it have no key annotation and start at 0.
             */
            @SerializedName("cumulativecheckins")
            private long currMonthCumuCheckins;
            private long prevMonthCumuCheckins;
            private long nextMonthCumuCheckins;
            /**
             * Streaks arrive from "currentstreak" and "longeststreak" and are stored as longs,
             * unlike the string copies kept in HabitDetail.
             */
            @SerializedName("currentstreak")
            private long currentStreak;
            @SerializedName("longeststreak")
            private long longestStreak;
            /**
             * The "totalcheckins" key is stored as followedDays, so the check-in total is what
             * getFollowedDays returns, next to totalDays from "totaldays".
             */
            @SerializedName("totalcheckins")
            private long followedDays;
            @SerializedName("totaldays")
            private long totalDays;

            /**
             * Starts as "old" for every instance made with the no-arg constructor; only
             * setDataStatus or a parcel read changes it.
             */
            private String dataStatus="old";

            /**
             * Progress figures start at zero and the target at an empty string. None of them is
             * derived from the check-in counts in this class, so callers set them explicitly.
             */
            private int standardHabitProgressPercent = 0;
            private long standardHabitProgressUnit=0;

            private String standardHabitTarget ="";
            /**
             * Child and sort ids default to 0. childID is exposed through the
             * getChildId/setChildId overrides of the card model rather than through accessors of
             * its own name.
             */
            private long childID =0;
            private int sortID =0;
            @SerializedName("showDiscussionTab")
            private boolean isShowDiscussionTab;
            @SerializedName("showFollowersCard")
            private boolean isShowFollowersCard;
            @SerializedName("followerCount")
            private String followerCount;
            /**
             * The "habitId" key is kept apart from relId, which comes from "userHabitRelId"; both
             * are carried through the parcel.
             */
            @SerializedName("habitId")
            private String habitIdApi;


            /**
             * Used for a freshly built habit. Field initialisers still run, so the defaults above
             * hold until Gson or a setter overwrites them.
             */
            public Habit() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: 9 strings, 7 longs,
             * then dataStatus, the progress int and long, target, childID, sortID, two booleans,
             * followerCount and habitIdApi. Reordering, or adding a field on only one side, shifts
             * every later read and corrupts the restored object.
             */
            public Habit(Parcel in) {
                relId = in.readString();
                habitType = in.readString();
                title = in.readString();
                description = in.readString();
                category = in.readString();
                progress = in.readString();
                startDate = in.readString();
                endDate = in.readString();
                lastUpdatedTime = in.readString();
                currMonthCumuCheckins = in.readLong();
                prevMonthCumuCheckins = in.readLong();
                nextMonthCumuCheckins = in.readLong();
                currentStreak = in.readLong();
                longestStreak = in.readLong();
                followedDays = in.readLong();
                totalDays = in.readLong();
                dataStatus = in.readString();
                standardHabitProgressPercent = in.readInt();
                standardHabitProgressUnit = in.readLong();
                standardHabitTarget = in.readString();
                childID = in.readLong();
                sortID = in.readInt();
                // Booleans travel as ints: true is written as 1 and false as 0. On reading, only
                // exactly 1 gives true, so any other value reads back as false.
                isShowDiscussionTab = in.readInt() == 1;
                isShowFollowersCard = in.readInt() == 1;
                followerCount = in.readString();
                habitIdApi =  in.readString();
            }

            public String getRelId() {
                return relId;
            }

            public void setRelId(String relId) {
                this.relId = relId;
            }

            public String getHabitType() {
                return habitType;
            }

            public void setHabitType(String habitType) {
                this.habitType = habitType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getLastUpdatedTime() {
                return lastUpdatedTime;
            }

            public void setLastUpdatedTime(String lastUpdatedTime) {
                this.lastUpdatedTime = lastUpdatedTime;
            }

            public long getCurrMonthCumuCheckins() {
                return currMonthCumuCheckins;
            }

            public void setCurrMonthCumuCheckins(long currMonthCumuCheckins) {
                this.currMonthCumuCheckins = currMonthCumuCheckins;
            }

            public long getPrevMonthCumuCheckins() {
                return prevMonthCumuCheckins;
            }

            public void setPrevMonthCumuCheckins(long prevMonthCumuCheckins) {
                this.prevMonthCumuCheckins = prevMonthCumuCheckins;
            }

            public long getNextMonthCumuCheckins() {
                return nextMonthCumuCheckins;
            }

            public void setNextMonthCumuCheckins(long nextMonthCumuCheckins) {
                this.nextMonthCumuCheckins = nextMonthCumuCheckins;
            }

            public long getCurrentStreak() {
                return currentStreak;
            }

            public void setCurrentStreak(long currentStreak) {
                this.currentStreak = currentStreak;
            }

            public long getLongestStreak() {
                return longestStreak;
            }

            public void setLongestStreak(long longestStreak) {
                this.longestStreak = longestStreak;
            }

            public long getFollowedDays() {
                return followedDays;
            }

            public void setFollowedDays(long followedDays) {
                this.followedDays = followedDays;
            }

            public long getTotalDays() {
                return totalDays;
            }

            public void setTotalDays(long totalDays) {
                this.totalDays = totalDays;
            }

            public String getDataStatus() {
                return dataStatus;
            }

            public void setDataStatus(String dataStatus) {
                this.dataStatus = dataStatus;
            }

            public int getStandardHabitProgressPercent() {
                return standardHabitProgressPercent;
            }

            public void setStandardHabitProgressPercent(int standardHabitProgressPercent) {
                this.standardHabitProgressPercent = standardHabitProgressPercent;
            }

            public long getStandardHabitProgressUnit() {
                return standardHabitProgressUnit;
            }

            public void setStandardHabitProgressUnit(long standardHabitProgressUnit) {
                this.standardHabitProgressUnit = standardHabitProgressUnit;
            }

            public String getStandardHabitTarget() {
                return standardHabitTarget;
            }

            public void setStandardHabitTarget(String standardHabitTarget) {
                this.standardHabitTarget = standardHabitTarget;
            }

            public int getSortID() {
                return sortID;
            }

            public void setSortID(int sortID) {
                this.sortID = sortID;
            }

            public boolean isShowFollowersCard() {
                return isShowFollowersCard;
            }

            public void setShowFollowersCard(boolean showFollowersCard) {
                isShowFollowersCard = showFollowersCard;
            }

            public boolean isShowDiscussionTab() {
                return isShowDiscussionTab;
            }

            public void setShowDiscussionTab(boolean showDiscussionTab) {
                isShowDiscussionTab = showDiscussionTab;
            }

            public String getFollowerCount() {
                return followerCount;
            }

            public void setFollowerCount(String followerCount) {
                this.followerCount = followerCount;
            }

            public String getHabitIdApi() {
                return habitIdApi;
            }

            public void setHabitIdApi(String habitIdApi) {
                this.habitIdApi = habitIdApi;
            }

            @Override
            public int describeContents() {
                // Returns 0 because the parcel carries only strings and primitives, with no file
                // descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This write order is the contract that the Parcel constructor reads back. flags
                // is not consulted. Null strings are written with Parcel's null marker, so they
                // come back as null.
                dest.writeString(relId);
                dest.writeString(habitType);
                dest.writeString(title);
                dest.writeString(description);
                dest.writeString(category);
                dest.writeString(progress);
                dest.writeString(startDate);
                dest.writeString(endDate);
                dest.writeString(lastUpdatedTime);
                dest.writeLong(currMonthCumuCheckins);
                dest.writeLong(prevMonthCumuCheckins);
                dest.writeLong(nextMonthCumuCheckins);
                dest.writeLong(currentStreak);
                dest.writeLong(longestStreak);
                dest.writeLong(followedDays);
                dest.writeLong(totalDays);
                dest.writeString(dataStatus);
                dest.writeInt(standardHabitProgressPercent);
                dest.writeLong(standardHabitProgressUnit);
                dest.writeString(standardHabitTarget);
                // childID is parceled between the target and sortID, so a restored habit keeps the
                // child id set through setChildId.
                dest.writeLong(childID);
                dest.writeInt(sortID);
                dest.writeInt(isShowDiscussionTab?1:0);
                dest.writeInt(isShowFollowersCard ?1:0);
                dest.writeString(followerCount);
                dest.writeString(habitIdApi);
            }

            @Override
            public int getType() {
                // Returns the constant 1 for every habit, whatever its fields hold.
                return 1;
            }

            @Override
            public long getChildId() {
                // Implements the card model's child id with the childID field, which defaults to 0
                // and survives parceling.
                return childID;
            }

            @Override
            public void setChildId(long childID) {
                this.childID = childID;
            }
        }



    }

}
