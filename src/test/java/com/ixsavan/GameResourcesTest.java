/*
 * Checks the mod's JSON resources against the registered items, loading them from the test class
 * path. Item and block-state models must reach real PNG textures through their in-mod parents. The
 * Analyzer's loot table and two recipes must name the right items, the camera tags must list the
 * lenses and the filter, and the creative tab must hold the four items in order. A second test
 * walks every advancement file and checks that its title and description keys exist in the English
 * language file.
 */
package com.ixsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsavan.registry.ModItems;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.RegistrySupplier;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The resources the game reads from the mod's jar, read from the class path as the game would. */
class GameResourcesTest {
    /**
     * The order matters: the creative-tab check compares this list to the tab's items by List
     * equality.
     */
    private static final List<RegistrySupplier<? extends class_1792>> ITEMS =
            List.of(ModItems.ANALYZER, ModItems.SPACE_FILTER, ModItems.TELESCOPIC_LENS, ModItems.SCULK_TELESCOPIC_LENS);

    @Test
    void theItemsAndTheAnalyzerHaveModelsDropsRecipesCameraTagsAndACreativeTab(@TempDir Path game) throws Exception {
        // Starting the host registers the items, so get() and the registry lookups below work.
        Harness.start(game);
        for (RegistrySupplier<? extends class_1792> item : ITEMS) {
            // Each item's model is item/<registry path> in the mod's namespace, for example
            // item/space_filter.
            assertModelTexturesExist(ESRef.id("item/" + item.getId().method_12832()));
        }
        JsonObject variants = json("assets/exposure_space/blockstates/analyzer.json").getAsJsonObject("variants");
        // Exactly the two analyzing states may appear, no more and no fewer.
        assertEquals(Set.of("analyzing=false", "analyzing=true"), variants.keySet());
        for (JsonElement variant : variants.asMap().values()) {
            assertModelTexturesExist(class_2960.method_60654(variant.getAsJsonObject().get("model").getAsString()));
        }

        // Only the first entry of the first pool is checked, and it must drop the Analyzer item
        // itself.
        JsonObject pool = json("data/exposure_space/loot_table/blocks/analyzer.json").getAsJsonArray("pools").get(0).getAsJsonObject();
        assertEquals(ModItems.ANALYZER.get(), item(pool.getAsJsonArray("entries").get(0).getAsJsonObject().get("name")));
        for (RegistrySupplier<? extends class_1792> made : List.of(ModItems.ANALYZER, ModItems.SCULK_TELESCOPIC_LENS)) {
            JsonObject recipe = json("data/exposure_space/recipe/" + made.getId().method_12832() + ".json");
            assertEquals(made.get(), item(recipe.getAsJsonObject("result").get("id")));
            // Every ingredient in the recipe's key must come from the minecraft namespace.
            for (JsonElement key : recipe.getAsJsonObject("key").asMap().values()) {
                assertEquals("minecraft", class_2960.method_60654(key.getAsJsonObject().get("item").getAsString()).method_12836());
            }
        }

        // Ids go through the item registry, so a misspelt id turns into air and the sets differ.
        assertEquals(Set.of(ModItems.TELESCOPIC_LENS.get(), ModItems.SCULK_TELESCOPIC_LENS.get()), tag("lenses"));
        assertEquals(Set.of(ModItems.SPACE_FILTER.get()), tag("filters"));
        assertEquals(ITEMS.stream().map(RegistrySupplier::get).toList(), CreativeTabRegistry.items(class_7706.field_41060));
    }

    @Test
    void everyAdvancementShowsATranslatedTitleAndDescription() throws Exception {
        JsonObject lang = json("assets/exposure_space/lang/en_us.json");
        // Lists the folder that holds root.json, so every file beside it is checked, not just a
        // fixed list.
        try (Stream<Path> files = Files.list(Path.of(resource("data/exposure_space/advancement/root.json").toURI()).getParent())) {
            for (Path file : files.toList()) {
                JsonObject display = json("data/exposure_space/advancement/" + file.getFileName()).getAsJsonObject("display");
                assertNotNull(display, file.toString());
                for (String part : List.of("title", "description")) {
                    assertTrue(lang.has(display.getAsJsonObject(part).get("translate").getAsString()), file + " " + part);
                }
            }
        }
    }

    /** Follows the model's parents inside the mod; every texture they name is a PNG of the jar. */
    private static void assertModelTexturesExist(class_2960 model) throws Exception {
        // Counts textures across the whole parent chain. The assertion fails only when no model on
        // the chain named any texture.
        int textures = 0;
        // The walk stops at the first parent outside the mod's namespace, such as a vanilla
        // parent, or where a model has no parent.
        while (model.method_12836().equals(ExposureSpace.MOD_ID)) {
            JsonObject json = json("assets/" + model.method_12836() + "/models/" + model.method_12832() + ".json");
            if (json.has("textures")) {
                for (JsonElement texture : json.getAsJsonObject("textures").asMap().values()) {
                    class_2960 id = class_2960.method_60654(texture.getAsString());
                    assertNotNull(resource("assets/" + id.method_12836() + "/textures/" + id.method_12832() + ".png"), id.toString());
                    textures++;
                }
            }
            if (!json.has("parent")) break;
            model = class_2960.method_60654(json.get("parent").getAsString());
        }
        // After the walk, model names the last model reached, not the one passed in.
        assertTrue(textures > 0, "no texture for " + model);
    }

    private static Set<class_1792> tag(String name) throws Exception {
        JsonObject tag = json("data/exposure/tags/item/" + name + ".json");
        // Tags must have replace set to false so they add to the tag of the same name instead of
        // overwriting it.
        assertEquals(false, tag.get("replace").getAsBoolean());
        return tag.getAsJsonArray("values").asList().stream().map(GameResourcesTest::item).collect(Collectors.toSet());
    }

    /** The registered item of an id; the item registry gives air for an unknown id. */
    private static class_1792 item(JsonElement id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id.getAsString()));
    }

    private static URL resource(String path) {
        return GameResourcesTest.class.getClassLoader().getResource(path);
    }

    private static JsonObject json(String path) throws Exception {
        URL url = resource(path);
        // Failing here with the path as the message gives a readable error before openStream is
        // called on null.
        assertNotNull(url, path);
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
