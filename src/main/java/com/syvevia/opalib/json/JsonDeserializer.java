/*
 * Reads a UTF-8 JSON file into an object of the given class with one shared Gson instance.
 */
package com.syvevia.opalib.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class JsonDeserializer {
    /**
     * The policy matters only where the target type leaves the number type open, such as Object
     * fields or Map values.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /**
     * Whole numbers stay whole (Long), others are Doubles. A missing or malformed file throws.
     */
    public static <T> T deserializeFromFile(String filename, Class<T> type) throws IOException {
        // The file is closed whether parsing returns or throws.
        try (Reader reader = new InputStreamReader(new FileInputStream(filename), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        }
    }
}
