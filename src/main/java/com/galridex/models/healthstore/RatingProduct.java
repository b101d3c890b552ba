/*
 * Declares an empty model with no fields; instances carry only their type.
 */
package com.galridex.models.healthstore;

public class RatingProduct {
}
