/*
 * Data type with no fields, so it keeps nothing from a reply.
 */
package com.galridex.models;

public class BaseResponseCurrentLikeUnlikeData {
}
