// Stand-in for Forge 47: opens a menu on the server and, from the written buffer, its menu and screen on the client.
package net.minecraftforge.network;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static final AtomicInteger CONTAINER_COUNTER = new AtomicInteger();

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        int windowId = CONTAINER_COUNTER.incrementAndGet() % 100 + 1;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        Component title = containerSupplier.m_5446_();
        AbstractContainerMenu serverMenu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        MenuType<?> type = serverMenu.getType();
        if (!LocalConnection.reachesClient(List.of(player))) return;
        // Client side: the menu from the buffer, then the screen registered for its type.
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer local = mc.f_91074_;
        if (local == null) return;
        AbstractContainerMenu clientMenu = type.getConstructor() instanceof IContainerFactory<?> factory
                ? factory.create(windowId, local.m_150109_(), extraData)
                : type.create(windowId, local.m_150109_());
        MenuScreens.open(type, clientMenu, title);
    }
}
