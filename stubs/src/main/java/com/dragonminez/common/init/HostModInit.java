// Stand-in for the host mod: its @Mod entry; registers the host's effects and server listeners.
package com.dragonminez.common.init;

import com.dragonminez.server.commands.ClassCommand;
import com.dragonminez.server.events.players.TickHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("dragonminez")
public class HostModInit {
    public HostModInit() {
        MainEffects.register(FMLJavaModLoadingContext.get().getModEventBus());
        MinecraftForge.EVENT_BUS.register(TickHandler.class);
        MinecraftForge.EVENT_BUS.register(ClassCommand.class);
    }
}
