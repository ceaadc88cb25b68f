// Stand-in for brigadier: a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        // This takes everything up to a space. Brigadier stops at any character other than
        // letters, digits, '_', '-', '.' or '+'.
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException { return readNumber("integer", Integer::valueOf); }

    public double readDouble() throws CommandSyntaxException { return readNumber("double", Double::valueOf); }

    private <N> N readNumber(String kind, Function<String, N> parse) throws CommandSyntaxException {
        int start = cursor;
        String s = readUnquotedString();
        if (s.isEmpty()) throw error("Expected " + kind, start);
        try {
            // Here '+' is allowed, so "+5" gives 5, and "5x" is an invalid number. Brigadier reads
            // only digits, '.' and '-', so it rejects "+5" and reads "5x" as 5 followed by
            // trailing data.
            if (s.matches(".*[^-+0-9.].*")) throw new NumberFormatException();
            return parse.apply(s);
        } catch (NumberFormatException e) {
            throw error("Invalid " + kind + " '" + s + "'", start);
        }
    }

    /** A syntax error at the given position of this line. */
    public CommandSyntaxException error(String message, int at) {
        return new CommandSyntaxException(message, string, at);
    }
}
