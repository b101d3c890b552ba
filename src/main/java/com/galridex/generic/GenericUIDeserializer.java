/*
 * Turns JSON into GenericView objects and adds nesting for horizontal layouts. Each object is
 * first mapped by a new plain Gson. When its feed type is "HorizontalLayout", in any case, its
 * "items" array is deserialized as child views and every child is marked as not vertical.
 */
package com.galridex.generic;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galridex.generic.model.GenericView;

import java.lang.reflect.Type;
import java.util.List;

public class GenericUIDeserializer implements JsonDeserializer<GenericView> {
    @Override
    public GenericView deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();
        GenericView model = new Gson().fromJson(jsonObject, GenericView.class);
        if (model.getFeedType().equalsIgnoreCase("HorizontalLayout")) {
            Type listType = new TypeToken<List<GenericView>>() {
            }.getType();
            // Children go through the context, so nested items use this deserializer again when it
            // is registered for GenericView.
            model.setViews((List<GenericView>) context.deserialize(jsonObject.get("items"), listType));
            for (GenericView genericView : model.getViews()) {
                genericView.setIsVertical(false);
            }
        }
        return model;
    }
}
