/*
 * Holds twelve independent string values, each with a getter and a setter that store and return it
 * unchanged. Nothing is computed or checked, and a value read before its setter runs is null.
 */
package com.galridex.models.endpoints;

public class EndPointsBlog {
    private String blog_read;
    /**
     * bookmark_blog, like_blog and comment_blog each match a fetch_blog_* field by name only. The
     * class keeps no link between any of these pairs.
     */
    private String bookmark_blog;
    /**
     * fetch_blog, fetch_blog_all and fetch_blog_by_id are separate values. None defaults to
     * another when unset.
     */
    private String fetch_blog;
    private String fetch_blog_all;
    private String fetch_blog_bookmarks;
    private String fetch_blog_by_id;
    private String fetch_blog_categories;
    private String fetch_blog_comments;
    private String fetch_blog_likes;
    private String like_blog;
    private String comment_blog;
    private String search_blog;

    public String getFetch_blog_bookmarks() {
        return fetch_blog_bookmarks;
    }

    public void setFetch_blog_bookmarks(String fetch_blog_bookmarks) {
        this.fetch_blog_bookmarks = fetch_blog_bookmarks;
    }

    /**
     * Returns only the bare fetch_blog value, not fetch_blog_all or fetch_blog_by_id.
     */
    public String getFetch_blog() {
        return fetch_blog;
    }

    public void setFetch_blog(String fetch_blog) {
        this.fetch_blog = fetch_blog;
    }

    public String getComment_blog() {
        return comment_blog;
    }

    public void setComment_blog(String comment_blog) {
        this.comment_blog = comment_blog;
    }

    public String getFetch_blog_by_id() {
        return fetch_blog_by_id;
    }

    public void setFetch_blog_by_id(String fetch_blog_by_id) {
        this.fetch_blog_by_id = fetch_blog_by_id;
    }

    public String getFetch_blog_likes() {
        return fetch_blog_likes;
    }

    public void setFetch_blog_likes(String fetch_blog_likes) {
        this.fetch_blog_likes = fetch_blog_likes;
    }

    public String getFetch_blog_all() {
        return fetch_blog_all;
    }

    public void setFetch_blog_all(String fetch_blog_all) {
        this.fetch_blog_all = fetch_blog_all;
    }

    public String getFetch_blog_categories() {
        return fetch_blog_categories;
    }

    public void setFetch_blog_categories(String fetch_blog_categories) {
        this.fetch_blog_categories = fetch_blog_categories;
    }

    /**
     * search_blog is declared last, but its accessors sit in the middle of the class.
     */
    public String getSearch_blog() {
        return search_blog;
    }

    public void setSearch_blog(String search_blog) {
        this.search_blog = search_blog;
    }

    public String getBlog_read() {
        return blog_read;
    }

    public void setBlog_read(String blog_read) {
        this.blog_read = blog_read;
    }

    public String getFetch_blog_comments() {
        return fetch_blog_comments;
    }

    public void setFetch_blog_comments(String fetch_blog_comments) {
        this.fetch_blog_comments = fetch_blog_comments;
    }

    public String getBookmark_blog() {
        return bookmark_blog;
    }

    public void setBookmark_blog(String bookmark_blog) {
        this.bookmark_blog = bookmark_blog;
    }

    public String getLike_blog() {
        return like_blog;
    }

    public void setLike_blog(String like_blog) {
        this.like_blog = like_blog;
    }
}
