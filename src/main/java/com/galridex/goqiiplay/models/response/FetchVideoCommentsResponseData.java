/*
 * Holds one batch of VideoChatModel comments plus the last comment id, a next-call time, numeric
 * view and like counts and their display strings, and serializes them as a Parcelable. The private
 * constructor is reached only through CREATOR, which parses the stream writeToParcel produces, so
 * the two field orders must stay identical. Getters return the stored list itself rather than a
 * copy, so callers share it.
 */
package com.galridex.goqiiplay.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galridex.goqiiplay.models.VideoChatModel;

import java.util.ArrayList;

public class FetchVideoCommentsResponseData implements Parcelable {
    private ArrayList<VideoChatModel> comments;
    private int lastCommentId, nextApiCallTime,view_count;
    private String like_count_display,view_count_display;
    private int like_count ;

    private FetchVideoCommentsResponseData(Parcel in) {
        // Pairs with writeTypedList, using VideoChatModel.CREATOR to rebuild each element; a null
        // list written there comes back as null here.
        comments = in.createTypedArrayList(VideoChatModel.CREATOR);
        lastCommentId = in.readInt();
        nextApiCallTime = in.readInt();
        like_count_display = in.readString();
        view_count_display = in.readString();
        // Stream order differs from declaration order: both display strings come before view_count
        // and like_count, matching writeToParcel, so a new field must be added at the same
        // position on both sides.
        view_count = in.readInt();
        like_count = in.readInt();
    }

    public static final Creator<FetchVideoCommentsResponseData> CREATOR = new Creator<FetchVideoCommentsResponseData>() {
        @Override
        public FetchVideoCommentsResponseData createFromParcel(Parcel in) {
            return new FetchVideoCommentsResponseData(in);
        }

        @Override
        public FetchVideoCommentsResponseData[] newArray(int size) {
            return new FetchVideoCommentsResponseData[size];
        }
    };

    public ArrayList<VideoChatModel> getComments() {
        return comments;
    }

    public void setComments(ArrayList<VideoChatModel> comments) {
        this.comments = comments;
    }

    public int getLastCommentId() {
        return lastCommentId;
    }

    public void setLastCommentId(int lastCommentId) {
        this.lastCommentId = lastCommentId;
    }

    public int getNextApiCallTime() {
        return nextApiCallTime;
    }

    public void setNextApiCallTime(int nextApiCallTime) {
        this.nextApiCallTime = nextApiCallTime;
    }

    public String getLike_count_display() {
        return like_count_display;
    }

    public void setLike_count_display(String like_count_display) {
        this.like_count_display = like_count_display;
    }

    public String getView_count_display() {
        return view_count_display;
    }

    public void setView_count_display(String view_count_display) {
        this.view_count_display = view_count_display;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the private constructor: list, lastCommentId, nextApiCallTime,
        // like and view display strings, view_count, like_count.
        dest.writeTypedList(comments);
        dest.writeInt(lastCommentId);
        dest.writeInt(nextApiCallTime);
        dest.writeString(like_count_display);
        dest.writeString(view_count_display);
        dest.writeInt(view_count);
        dest.writeInt(like_count);
    }
}
