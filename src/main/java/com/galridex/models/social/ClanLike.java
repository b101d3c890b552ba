package com.galridex.models.social;

/**
 * The Class ClanLike.
 */
public class ClanLike {
/**
 * Both fields start as empty strings, so a new instance returns "" rather than null until a setter
 * stores null.
 */
private String likeByMe="";
private String likes="";

	/**
	 * Gets the like by me.
	 *
	 * @return the like by me
	 */
	public String getLikeByMe() {
		return likeByMe;
	}

	/**
	 * Sets the like by me.
	 *
	 * @param likeByMe the new like by me
	 */
	public void setLikeByMe(String likeByMe) {
		// Accepts null, which replaces the empty-string default.
		this.likeByMe = likeByMe;
	}

	/**
	 * Gets the likes.
	 *
	 * @return the likes
	 */
	public String getLikes() {
		return likes;
	}

	/**
	 * Sets the likes.
	 *
	 * @param likes the new likes
	 */
	public void setLikes(String likes) {
		this.likes = likes;
	}
}
