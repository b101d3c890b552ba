/*
 * Wraps one Gson JsonObject in a Serializable class that exposes no accessors.
 */
package com.galridex.models.user_post;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class JsonVideoPushUpData implements Serializable {

    private JsonObject additionalValue;
}
