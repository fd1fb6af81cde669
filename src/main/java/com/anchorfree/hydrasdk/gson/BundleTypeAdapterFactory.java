/*
 * Lets Gson write and read Android Bundle values as flat JSON objects. write turns each key into a
 * member, keeping numbers and booleans as JSON types and turning any other value into its string.
 * read rebuilds a Bundle from the members by JSON token type. The round trip loses types: nested
 * bundles, arrays and other objects come back as strings, and ints and whole doubles come back as
 * longs.
 */
package com.anchorfree.hydrasdk.gson;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes a Bundle as a JSON object of its string, number and boolean values, and reads it back
 * (numbers as long when whole, else double).
 */
public class BundleTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null for other types lets Gson try its other factories.
        if (!Bundle.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<Bundle>() {
            @Override
            public void write(JsonWriter out, Bundle bundle) throws IOException {
                // A null bundle is written as JSON null, which read turns back into null.
                if (bundle == null) {
                    out.nullValue();
                    return;
                }
                out.beginObject();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    out.name(key);
                    if (value instanceof Number) {
                        out.value((Number) value);
                    } else if (value instanceof Boolean) {
                        out.value((Boolean) value);
                    } else if (value == null) {
                        out.nullValue();
                    } else {
                        // Any other value, such as a nested Bundle or a String array, is written
                        // as its toString text.
                        out.value(String.valueOf(value));
                    }
                }
                out.endObject();
            }

            @Override
            public Bundle read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                Bundle bundle = new Bundle();
                in.beginObject();
                while (in.hasNext()) {
                    String key = in.nextName();
                    JsonToken token = in.peek();
                    if (token == JsonToken.NUMBER) {
                        // Every number is read as a double first, so a long above 2^53 loses
                        // precision before the cast.
                        double number = in.nextDouble();
                        // Example: 3 and 3.0 both become putLong 3, while 2.5 stays a double.
                        if (number == Math.rint(number)) {
                            bundle.putLong(key, (long) number);
                        } else {
                            bundle.putDouble(key, number);
                        }
                    } else if (token == JsonToken.BOOLEAN) {
                        bundle.putBoolean(key, in.nextBoolean());
                    } else if (token == JsonToken.NULL) {
                        in.nextNull();
                        // A JSON null is kept as the key with a null String, so the key survives
                        // the round trip.
                        bundle.putString(key, null);
                    } else {
                        // Strings and any other token go through nextString; a nested object or
                        // array here makes the reader throw an IllegalStateException.
                        bundle.putString(key, in.nextString());
                    }
                }
                in.endObject();
                return bundle;
            }
        };
    }
}
