/*
 * Empty type with no fields, so any response parsed into it keeps nothing.
 */
package com.galridex.models.chatsModels;

public class ChatLikeData {
}
