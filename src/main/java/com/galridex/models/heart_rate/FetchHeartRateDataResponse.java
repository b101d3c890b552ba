/*
 * Declares an empty model with no fields or methods, so it carries only its type.
 */
package com.galridex.models.heart_rate;

public class FetchHeartRateDataResponse {
}
