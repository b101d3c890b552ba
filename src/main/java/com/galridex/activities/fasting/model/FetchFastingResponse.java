package com.galridex.activities.fasting.model;

/**
 * Abstract and empty, so it declares no fields of its own.
 */
public abstract class FetchFastingResponse {
}
