// Stand-in for Minecraft's IdentifierArgumentType.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2232 implements ArgumentType<class_2960> {
    public static class_2232 method_9441() {
        return new class_2232();
    }

    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        // Brigadier's unquoted string stops at characters such as ':' and '/', so only the text
        // before a colon becomes the id here, while Minecraft's argument reads the whole
        // namespaced id.
        String text = reader.readUnquotedString();
        class_2960 id = class_2960.method_12829(text);
        if (id == null) throw new CommandSyntaxException("Invalid ID: " + text);
        return id;
    }
}
