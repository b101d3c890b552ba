/*
 * Pairs an int result code with a ChatLikeData payload, using plain getters and setters.
 */
package com.galridex.models.chatsModels;

public class ChatLikeResponse {

	private int code;

	private ChatLikeData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ChatLikeData getData() {
		return data;
	}

	public void setData(ChatLikeData data) {
		this.data = data;
	}
}
