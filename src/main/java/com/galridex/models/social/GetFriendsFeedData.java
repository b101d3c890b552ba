package com.galridex.models.social;

import java.util.ArrayList;

/**
 * The Class GetFriendsFeedData.
 */
public class GetFriendsFeedData{
	/**
	 * Gets the content id.
	 *
	 * @return the content id
	 */
	public String getContentId() {
		// Defaults to an empty string, so it returns "" rather than null until a setter stores
		// something else, including null.
		return contentId;
	}
	
	/**
	 * Sets the content id.
	 *
	 * @param contentId the new content id
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
	/**
	 * Gets the pagination data.
	 *
	 * @return the pagination data
	 */
	public ClanPaginationData getPaginationData() {
		return paginationData;
	}
	
	/**
	 * Sets the pagination data.
	 *
	 * @param paginationData the new pagination data
	 */
	public void setPaginationData(ClanPaginationData paginationData) {
		this.paginationData = paginationData;
	}
	
	/**
	 * Gets the activity feed.
	 *
	 * @return the activity feed
	 */
	public ArrayList<FriendsFeedModel> getActivityFeed() {
		// Returns the stored list itself, not a copy. It is null until set.
		return activityFeed;
	}
	
	/**
	 * Sets the activity feed.
	 *
	 * @param activityFeed the new activity feed
	 */
	public void setActivityFeed(ArrayList<FriendsFeedModel> activityFeed) {
		this.activityFeed = activityFeed;
	}
	
	/**
	 * Gets the pinned.
	 *
	 * @return the pinned
	 */
	public ArrayList<ClanPostData> getPinned() {
		return pinned;
	}
	
	/**
	 * Sets the pinned.
	 *
	 * @param pinned the new pinned
	 */
	public void setPinned(ArrayList<ClanPostData> pinned) {
		this.pinned = pinned;
	}
	
	/**
	 * Gets the posts.
	 *
	 * @return the posts
	 */
	public ArrayList<ClanPostData> getPosts() {
		return posts;
	}
	
	/**
	 * Sets the posts.
	 *
	 * @param posts the new posts
	 */
	public void setPosts(ArrayList<ClanPostData> posts) {
		this.posts = posts;
	}

	/**
	 * Gets the min feed id.
	 *
	 * @return the min feed id
	 */
	public String getMinFeedId() {
		return minFeedId;
	}
	/**
	 * Sets the min feed id. It accepts null, which replaces the empty-string default.
	 */
	public void setMinFeedId(String minFeedId) {
		this.minFeedId = minFeedId;
	}
	/**
	 * Starts empty, so reading it before any set gives "" rather than null.
	 */
	private String minFeedId="";

	/**
	 * Gets the max feed id.
	 *
	 * @return the max feed id
	 */
	public String getMaxFeedId() {
		return maxFeedId;
	}
	/**
	 * Sets the max feed id. It accepts null, which replaces the empty-string default.
	 */
	public void setMaxFeedId(String maxFeedId) {
		this.maxFeedId = maxFeedId;
	}
	/**
	 * Starts empty, so reading it before any set gives "" rather than null.
	 */
	private String maxFeedId="";

	/**
	 * Gets the friend ship status.
	 *
	 * @return the friend ship status
	 */
	public String getFriendShipStatus() {
		return friendShipStatus;
	}

	/**
	 * Sets the friend ship status.
	 *
	 * @param friendShipStatus the new friend ship status
	 */
	public void setFriendShipStatus(String friendShipStatus) {
		this.friendShipStatus = friendShipStatus;
	}

	/** The friend ship status. */
	private String friendShipStatus;
	
	/** The content id. */
	private String contentId="";
	
	/** The pagination data. */
	private ClanPaginationData paginationData;
	
	/** The activity feed. */
	private ArrayList<FriendsFeedModel> activityFeed;
	
	/** The pinned. */
	private ArrayList<ClanPostData> pinned;
	
	/** The posts. */
	private ArrayList<ClanPostData> posts;
	/**
	 * Null until setChat runs. Read it together with showChat, which is a separate flag.
	 */
	private ClubChat chat;
	/**
	 * The explicit false matches the primitive default. Nothing here links this flag to whether
	 * chat is set.
	 */
	private boolean showChat = false;

	/**
	 * Is show chat.
	 *
	 * @return the boolean
	 */
	public boolean isShowChat() {
		return showChat;
	}

	/**
	 * Sets show chat.
	 *
	 * @param showChat the show chat
	 */
	public void setShowChat(boolean showChat) {
		this.showChat = showChat;
	}

	/**
	 * Gets chat.
	 *
	 * @return the chat
	 */
	public ClubChat getChat() {
		return chat;
	}

	/**
	 * Sets chat.
	 *
	 * @param chat the chat
	 */
	public void setChat(ClubChat chat) {
		this.chat = chat;
	}
}
