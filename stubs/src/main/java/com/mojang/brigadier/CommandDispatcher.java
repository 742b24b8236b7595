// Stand-in for Brigadier's CommandDispatcher: the command tree, parsing and running command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line along the nodes the source may use, then runs the command at its end. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(root, new StringReader(input), source, arguments);
        if (node == null || node.getCommand() == null) {
            // Every failed parse ends here in this stub. Brigadier instead throws a lone argument
            // error, such as an out-of-range number, as that error.
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) return node;
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            Map<String, Object> tried = new HashMap<>(arguments);
            try {
                child.parse(reader, tried);
                CommandNode<S> end = walk(child, reader, source, tried);
                if (end != null) {
                    arguments.putAll(tried);
                    return end;
                }
            } catch (CommandSyntaxException ignored) {
                // try the next child
            }
            reader.setCursor(start);
        }
        return null;
    }
}
