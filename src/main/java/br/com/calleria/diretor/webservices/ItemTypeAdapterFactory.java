/*
 * Wraps the adapter Gson would otherwise pick for each requested type. Reading parses the input
 * into a JsonElement tree, unwraps a one-key "data" object and hands the tree to that adapter.
 * Writing goes straight to it.
 */
package br.com.calleria.diretor.webservices;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lets a model be read either bare or wrapped in an envelope object {"data": ...}. Anything else,
 * bare JSON arrays included, goes to Gson's own adapter unchanged.
 */
public class ItemTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory and returns the next adapter in line. Asking
        // gson.getAdapter(type) here would return this same wrapper and recurse.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> element_adapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement element = element_adapter.read(in);

                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    // Only an object whose single key is "data" is unwrapped. {"data": 5, "x": 1}
                    // reaches the delegate whole.
                    if (object.size() == 1 && object.has("data")) {
                        element = object.get("data");
                    }
                }

                return delegate.fromJsonTree(element);
            }
        };
    }
}
