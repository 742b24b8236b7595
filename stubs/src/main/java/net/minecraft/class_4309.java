// Stand-in for Minecraft's JsonDataLoader: reads data/<namespace>/<dataType>/**.json, then hands the trees to method_18788.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gathers every JSON file under the data type's folder and passes the parsed trees to the
 * subclass.
 */
public abstract class class_4309 implements class_3302 {
    private static final Logger LOGGER = LoggerFactory.getLogger("JsonDataLoader");
    private final Gson gson;
    private final String dataType;

    protected class_4309(Gson gson, String dataType) {
        this.gson = gson;
        this.dataType = dataType;
    }

    /** The JSON files, by id {@code namespace:path} without the folder and ".json". */
    protected Map<class_2960, JsonElement> method_18789(class_3300 manager, class_3695 profiler) {
        Map<class_2960, JsonElement> out = new LinkedHashMap<>();
        manager.method_14488(dataType, id -> id.method_12832().endsWith(".json")).forEach((file, resource) -> {
            String path = file.method_12832();
            class_2960 id = class_2960.method_60655(file.method_12836(),
                    path.substring(dataType.length() + 1, path.length() - ".json".length()));
            try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                out.put(id, gson.fromJson(reader, JsonElement.class));
            } catch (Exception e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
            }
        });
        return out;
    }

    protected abstract void method_18788(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler);

    @Override
    public void method_25931(class_3300 manager) {
        // Both steps run at once on the caller's thread with a profiler that records nothing. The
        // game prepares in the background and applies later.
        class_3695 profiler = new class_3695() {};
        method_18788(method_18789(manager, profiler), manager, profiler);
    }
}
