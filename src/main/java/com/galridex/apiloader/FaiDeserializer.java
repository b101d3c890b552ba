/*
 * Gson deserializer that builds a Fai from a JSON object, taking its id from "arg" and its params
 * as the raw JSON text.
 */
package com.galridex.apiloader;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galridex.apiloader.model.Fai;

import java.lang.reflect.Type;

class FaiDeserializer implements JsonDeserializer<Fai> {
    @Override
    public Fai deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        JsonObject obj = json.getAsJsonObject();
        Fai fai = new Fai();
        // A missing "arg" makes obj.get return null, so this throws.
        fai.setId(obj.get("arg").getAsString());
        // params must be a JSON object; it is kept as its serialized string, not parsed further.
        fai.setParams(obj.getAsJsonObject("params").toString());

        return fai;
    }

    public FaiDeserializer() {}
}
