// Stand-in for brigadier: the command tree; parses a command line and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line through the tree (literals before arguments, nodes the source may use) and runs its command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        Command<S> command = parse(root, new StringReader(input), source, args);
        return command.run(new CommandContext<>(source, args));
    }

    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        if (!reader.canRead()) {
            if (node.getCommand() != null && node != root) return node.getCommand();
            throw reader.error("Unknown or incomplete command, see below for error", start);
        }
        if (node != root) {
            if (reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data", start);
            reader.skip();
            start = reader.getCursor();
        }
        // A literal matching the next word is the only candidate; otherwise each argument is tried.
        String word = reader.readUnquotedString();
        reader.setCursor(start);
        List<CommandNode<S>> candidates = new ArrayList<>();
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.getType() == null) candidates.add(literal);
        else for (CommandNode<S> c : node.getChildren()) if (c.getType() != null) candidates.add(c);
        CommandSyntaxException error = null;
        // Candidates are tried in order, and the first that parses all the way to a command wins;
        // if all fail, the error furthest into the line is thrown. Brigadier instead keeps every
        // candidate parse and ranks them, so with ambiguous arguments the branch taken or the
        // error reported can differ.
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> childArgs = new HashMap<>(args);
            try {
                if (child.getType() != null) {
                    Object value = child.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ')
                        throw reader.error("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                    childArgs.put(child.getName(), value);
                } else {
                    reader.setCursor(start + word.length());
                }
                Command<S> found = parse(child, reader, source, childArgs);
                args.putAll(childArgs);
                return found;
            } catch (CommandSyntaxException e) {
                if (error == null || e.getCursor() > error.getCursor()) error = e;
            }
        }
        if (error != null) throw error;
        if (node == root) throw reader.error("Unknown or incomplete command, see below for error", start + word.length());
        throw reader.error("Incorrect argument for command", start);
    }
}
