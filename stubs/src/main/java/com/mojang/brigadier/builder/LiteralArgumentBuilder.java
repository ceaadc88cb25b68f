// Stand-in for brigadier: builds a literal node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    protected LiteralArgumentBuilder<S> getThis() { return this; }

    public CommandNode<S> build() {
        // Brigadier returns a LiteralCommandNode; here, a CommandNode with null type.
        CommandNode<S> node = new CommandNode<>(literal, null, command, requirement);
        for (CommandNode<S> a : arguments) node.addChild(a);
        return node;
    }
}
