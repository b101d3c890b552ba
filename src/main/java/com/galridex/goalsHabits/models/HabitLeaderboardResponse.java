/*
 * Leaderboard response: a Data object with a pagination number, a title and a list of entries,
 * each describing one person by id, name, image, status, type, group description and reason.
 * Reading an entry means walking getData, then getLeaderboard, then the entry's getters.
 */
package com.galridex.goalsHabits.models;

import java.util.ArrayList;

public class HabitLeaderboardResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int pagination;
        private String title;
        private ArrayList<Leaderboard> leaderboard;

        public int getPagination() {
            return pagination;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<Leaderboard> getLeaderboard() {
            return leaderboard;
        }
    }

    public static class Leaderboard {
        private String userId;
        private String friendName;
        private String image;
        private String status;
        /**
         * Of all entry fields only type and requestSent have setters, so just these two can change
         * on an entry after it is read; the rest keep the values they arrived with.
         */
        private int type;
        private String groupDescription;
        private String reason;
        private boolean requestSent;

        public String getUserId() {
            return userId;
        }

        public String getFriendName() {
            return friendName;
        }

        public String getImage() {
            return image;
        }

        public String getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGroupDescription() {
            return groupDescription;
        }

        public String getReason() {
            return reason;
        }

        public boolean isRequestSent() {
            return requestSent;
        }

        public void setRequestSent(boolean requestSent) {
            this.requestSent = requestSent;
        }
    }
}
