// Stand-in for Forge 47 (client settings): when a key binding is active.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
