// Stand-in for Minecraft's BlockPosArgumentType: "x y z" in whole blocks.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2262 implements ArgumentType<class_2338> {
    public static class_2262 method_9698() {
        return new class_2262();
    }

    public static class_2338 method_9696(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2338.class);
    }

    @Override
    public class_2338 parse(StringReader reader) throws CommandSyntaxException {
        // Only three plain integers are read; Minecraft's argument also accepts relative (~) and
        // local (^) coordinates.
        int x = reader.readInt();
        int[] yz = new int[2];
        for (int i = 0; i < 2; i++) {
            if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
            reader.skip();
            yz[i] = reader.readInt();
        }
        return new class_2338(x, yz[0], yz[1]);
    }
}
