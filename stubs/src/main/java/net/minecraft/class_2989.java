// Stand-in for Minecraft's ServerAdvancementLoader: the advancements of data/<namespace>/advancement/.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_2989 extends class_4309 {
    private Map<class_2960, class_8779> advancements = Map.of();

    public class_2989() {
        super(new Gson(), "advancement");
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        Map<class_2960, class_8779> loaded = new HashMap<>();
        // Only criteria names are read; Minecraft's loader also reads parents, requirements,
        // rewards and display.
        prepared.forEach((id, json) -> loaded.put(id, new class_8779(id, new class_161(
                List.copyOf(json.getAsJsonObject().getAsJsonObject("criteria").keySet())))));
        advancements = loaded;
    }

    @Nullable
    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
