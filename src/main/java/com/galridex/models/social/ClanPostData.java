package com.galridex.models.social;

import java.util.ArrayList;

/**
 * The Class ClanPostData.
 */
public class ClanPostData {

	/** The comment. */
	private GetComment.Comment comment;
    
    /** The image. */
    private ArrayList<ClanImage> image;
    
    /** The post info. */
    private ClanPostInfo postInfo;
    
    /** The text. */
    private ClanText text;
    
    /** The like. */
    private ClanLike like;

	/**
	 * Gets the comment.
	 *
	 * @return the comment
	 */
	public GetComment.Comment getComment() {
		// Null until set. The type is the nested Comment class of GetComment.
		return comment;
	}

	/**
	 * Sets the comment.
	 *
	 * @param comment the new comment
	 */
	public void setComment(GetComment.Comment comment) {
		this.comment = comment;
	}

	/**
	 * Gets the image.
	 *
	 * @return the image
	 */
	public ArrayList<ClanImage> getImage() {
		// Returns the stored list itself, not a copy. It is null until set, so check it before
		// iterating.
		return image;
	}

	/**
	 * Sets the image.
	 *
	 * @param image the new image
	 */
	public void setImage(ArrayList<ClanImage> image) {
		// Keeps the caller's list by reference, so later changes to that list show here.
		this.image = image;
	}

	/**
	 * Gets the post info.
	 *
	 * @return the post info
	 */
	public ClanPostInfo getPostInfo() {
		return postInfo;
	}

	/**
	 * Sets the post info.
	 *
	 * @param postInfo the new post info
	 */
	public void setPostInfo(ClanPostInfo postInfo) {
		this.postInfo = postInfo;
	}

	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public ClanText getText() {
		return text;
	}

	/**
	 * Sets the text.
	 *
	 * @param text the new text
	 */
	public void setText(ClanText text) {
		this.text = text;
	}

	/**
	 * Gets the like.
	 *
	 * @return the like
	 */
	public ClanLike getLike() {
		// Null until set. ClanLike defaults its strings to empty, but this holder does not create
		// a ClanLike.
		return like;
	}

	/**
	 * Sets the like.
	 *
	 * @param like the new like
	 */
	public void setLike(ClanLike like) {
		this.like = like;
	}

}
