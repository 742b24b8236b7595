// Stand-in for Minecraft's CommandSource: suggestion helpers.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9270(Iterable<class_2960> ids, SuggestionsBuilder builder) {
        // Ignores the typed text, which the game uses to filter suggestions.
        ids.forEach(id -> builder.suggest(id.toString()));
        return builder.buildFuture();
    }
}
