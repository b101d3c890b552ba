/*
 * Empty class: no fields or methods, so an instance carries no data.
 */
package com.galridex.models;

public class ConversationLikeMultipleReponse {
}
