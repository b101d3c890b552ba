package com.galridex.models.social;

/**
 * The Class GetFriendsFeedResponse.
 */
public class GetFriendsFeedResponse {
    
    /**
	 * Gets the code.
	 *
	 * @return the code
	 */
	public int getCode() {
		// The code is a primitive int, so it is 0 until set, while data stays null until set.
		return code;
	}
	
	/**
	 * Sets the code.
	 *
	 * @param code the new code
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	/**
	 * Gets the data.
	 *
	 * @return the data
	 */
	public GetFriendsFeedData getData() {
		return data;
	}
	
	/**
	 * Sets the data.
	 *
	 * @param data the new data
	 */
	public void setData(GetFriendsFeedData data) {
		this.data = data;
	}
	
	/** The code. */
	private int code;
    
    /** The data. */
    private GetFriendsFeedData data;
}
