/*
 * Empty type declaring no fields, so deserializing into it retains nothing.
 */
package com.galridex.models.chatsModels;

public class ChatsDataForNEW {
}
