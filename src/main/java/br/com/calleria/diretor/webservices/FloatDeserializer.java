package br.com.calleria.diretor.webservices;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a Float from a JSON number or string. An empty string is null, and a decimal comma, as
 * the server's locale writes it, is read as a point.
 */
public class FloatDeserializer implements JsonDeserializer<Float> {
    @Override
    public Float deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString().trim();

        try {
            return value.isEmpty() ? null : Float.valueOf(value.replace(',', '.'));
        } catch (NumberFormatException error) {
            throw new JsonParseException(error);
        }
    }
}
