// Stand-in for Minecraft's Language: the English lang files (assets/<namespace>/lang/en_us.json) on the class path.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> translations = new HashMap<>();

    private class_2477() {
        new class_3300(class_3264.field_14188, List.of())
                .method_14488("lang", id -> id.method_12832().equals("lang/en_us.json"))
                .values().forEach(resource -> {
                    try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        json.entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
                    } catch (Exception e) {
                        // A broken lang file throws here; Minecraft's Language logs the error and
                        // carries on.
                        throw new IllegalStateException("Broken lang file", e);
                    }
                });
    }

    public static class_2477 method_10517() {
        if (instance == null) instance = new class_2477();
        return instance;
    }

    public String method_4679(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }
}
