/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.galridex.blog.models;

public class BlogLikeUnlikeResponse {
}
