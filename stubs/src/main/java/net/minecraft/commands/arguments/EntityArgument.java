// Stand-in for Minecraft 1.20.1 (net.minecraft): a player argument, by name (or @s for the source's own player).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    /** player */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /** getPlayer: the named player from the server's player list */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (target.equals("@s")) return source.m_81375_();
        if (source.m_81377_() != null) {
            for (ServerPlayer p : source.m_81377_().m_6846_().m_11314_()) {
                if (p.m_36316_().getName().equalsIgnoreCase(target)) return p;
            }
        }
        throw new CommandSyntaxException("No player was found");
    }

    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String s = reader.readUnquotedString();
        if (s.isEmpty()) throw reader.error("Expected name or selector", start);
        // Of the selectors, only @s passes; the real argument also takes @p, @r, @a and @e with
        // options, and UUIDs, and parses to a selector rather than raw text.
        if (s.startsWith("@") && !s.equals("@s")) throw reader.error("Unknown selector type '" + s + "'", start);
        return s;
    }
}
