/*
 * A blog card model that Gson fills from JSON through the @SerializedName keys and that Android
 * moves between components as a Parcel. The superclass state is written and read first, then the
 * blog fields in one fixed order. The Parcel constructor and writeToParcel must list fields in
 * exactly the same order and types, or every later field is read shifted. The dummy flag has no
 * Gson annotations, so it is meant to be set in code through setDummyBlog and is carried only by
 * parcels.
 */
package com.galridex.blog.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.OnTap;

import java.io.Serializable;

/**
 * Also implements Serializable, so the object can be passed through either Serializable or Parcel
 * mechanisms.
 */
public class Blog extends AbstractFoodStoreCardModel implements Serializable {


    @Expose
    @SerializedName("blogId")
    private String blogId;
    @Expose
    @SerializedName("blogUrl")
    private String blogUrl;
    @Expose
    @SerializedName("blogImage")
    private String blogImage;
    /**
     * Read time in whole minutes, held as an int that defaults to 0 when the JSON key is absent.
     */
    @Expose
    @SerializedName("minsToRead")
    private int minsToRead;
    @Expose
    @SerializedName("blogTitle")
    private String blogTitle;
    @Expose
    @SerializedName("blogDescription")
    private String blogDescription;
    @Expose
    @SerializedName("blogRead")
    private int blogRead;
    @Expose
    @SerializedName("like")
    private String like;
    @Expose
    @SerializedName("comment")
    private String comment;
    /**
     * The three per-user flags are kept as the raw JSON strings, not as booleans, and they stay
     * null when their key is missing.
     */
    @Expose
    @SerializedName("likedByMe")
    private String likedByMe;
    @Expose
    @SerializedName("commentByMe")
    private String commentByMe;
    @Expose
    @SerializedName("bookmarkedByMe")
    private String bookmarkedByMe;
    @Expose
    @SerializedName("shareUrl")
    private String shareUrl;
    private boolean isDummyBlog;

    public String getBlogId() {
        return blogId;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getBlogImage() {
        return blogImage;
    }

    public void setBlogImage(String blogImage) {
        this.blogImage = blogImage;
    }

    public int getMinsToRead() {
        return minsToRead;
    }

    public void setMinsToRead(int minsToRead) {
        this.minsToRead = minsToRead;
    }

    public String getBlogTitle() {
        return blogTitle;
    }

    public void setBlogTitle(String blogTitle) {
        this.blogTitle = blogTitle;
    }

    public String getBlogDescription() {
        return blogDescription;
    }

    public void setBlogDescription(String blogDescription) {
        this.blogDescription = blogDescription;
    }

    public int getBlogRead() {
        return blogRead;
    }

    public void setBlogRead(int blogRead) {
        this.blogRead = blogRead;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLikedByMe() {
        return likedByMe;
    }

    public void setLikedByMe(String likedByMe) {
        this.likedByMe = likedByMe;
    }

    public String getCommentByMe() {
        return commentByMe;
    }

    public void setCommentByMe(String commentByMe) {
        this.commentByMe = commentByMe;
    }


    public String getBookmarkedByMe() {
        return bookmarkedByMe;
    }

    public void setBookmarkedByMe(String bookmarkedByMe) {
        this.bookmarkedByMe = bookmarkedByMe;
    }

    public boolean isDummyBlog() {
        return isDummyBlog;
    }

    public void setDummyBlog(boolean isDummyBlog) {
        this.isDummyBlog = isDummyBlog;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Gson uses this no-arg constructor when it builds instances from JSON.
     */
    public Blog() {

    }

    public Blog(Parcel in) {
        // Superclass state is read before the blog fields because writeToParcel writes it first.
        super(in);
        blogId = in.readString();
        blogUrl = in.readString();
        blogImage = in.readString();
        minsToRead = in.readInt();
        blogTitle = in.readString();
        blogDescription = in.readString();
        blogRead = in.readInt();
        like = in.readString();
        comment = in.readString();
        likedByMe = in.readString();
        commentByMe = in.readString();
        bookmarkedByMe = in.readString();
        shareUrl = in.readString();
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        isDummyBlog = in.readByte() != 0x00;
        // The inherited itemType and onTap are read last, which matches the last two writes in
        // writeToParcel. readParcelable needs OnTap's class loader to rebuild the nested object.
        itemType = in.readString();
        onTap = in.readParcelable(OnTap.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the contract that the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
        dest.writeString(blogId);
        dest.writeString(blogUrl);
        dest.writeString(blogImage);
        dest.writeInt(minsToRead);
        dest.writeString(blogTitle);
        dest.writeString(blogDescription);
        dest.writeInt(blogRead);
        dest.writeString(like);
        dest.writeString(comment);
        dest.writeString(likedByMe);
        dest.writeString(commentByMe);
        dest.writeString(bookmarkedByMe);
        dest.writeString(shareUrl);
        // true is written as 0x01 and false as 0x00.
        dest.writeByte((byte) (isDummyBlog ? 0x01 : 0x00));
        dest.writeString(itemType);
        // The caller's flags are passed on to the nested OnTap parcelable.
        dest.writeParcelable(onTap, flags);
    }


    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR to rebuild Blog objects, and
     * createFromParcel hands off to the Parcel constructor.
     */
    public static final Parcelable.Creator<Blog> CREATOR = new Parcelable.Creator<Blog>() {
        @Override
        public Blog createFromParcel(Parcel in) {
            return new Blog(in);
        }

        @Override
        public Blog[] newArray(int size) {
            // Returns an array of nulls, which the framework fills when it unparcels a Blog array.
            return new Blog[size];
        }
    };
}
