/*
 * Pairs a title with a list of PlayerList rows, which Gson fills from JSON. It travels as a
 * Parcelable by writing the title and then the typed list.
 */
package com.galridex.challenges.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RankList implements Parcelable{


    private String title;
    /**
     * Gson reads this list from either a list key or a data key, and writes it under the list key.
     */
    @SerializedName(value = "list", alternate = {"data"})
    private ArrayList<PlayerList> list;


    public RankList(Parcel in) {
        title = in.readString();
        // Uses PlayerList.CREATOR to rebuild each row; a list written as null is read back as
        // null, not as an empty list.
        list = in.createTypedArrayList(PlayerList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankList> CREATOR = new Creator<RankList>() {
        @Override
        public RankList createFromParcel(Parcel in) {
            return new RankList(in);
        }

        @Override
        public RankList[] newArray(int size) {
            return new RankList[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PlayerList> getList() {
        return list;
    }

    public void setList(ArrayList<PlayerList> list) {
        this.list = list;
    }
}
