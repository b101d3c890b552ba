package com.network;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Reads Integer fields that the server may send either as a number or as a string ("200"). An
 * empty string or null reads as null.
 */
public class ResponseCodeTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(com.google.gson.stream.JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.STRING) {
            String text = in.nextString().trim();
            if (text.isEmpty())
                return null;
            try {
                return Integer.valueOf(text);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        return in.nextInt();
    }
}
