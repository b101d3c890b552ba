package com.galridex.activities.fasting.model;

/**
 * Response body type for ADD_FASTING; onSuccess casts the body to it.
 */
public abstract class AddFastingResponse {
}
