// Stand-in for Forge 47 (client events): key mapping registration (nothing reads the keys back).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void register(KeyMapping key) {
        keyMappings.add(key);
    }

    private final java.util.List<KeyMapping> keyMappings = new java.util.ArrayList<>();
}
