// Stand-in for brigadier: a command that could not be parsed or run, with a readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) { this(message, null, -1); }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, and where in the line it happened ("...<--[HERE]"). */
    public String getMessage() {
        if (input == null) return super.getMessage();
        int c = Math.min(cursor, input.length());
        return super.getMessage() + " at position " + c + ": " + (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }

    public int getCursor() { return cursor; }
}
