/*
 * Sends the game style a client picked, as a string. The server parses it with
 * GameStyle.fromString and applies it for the sender through GameStyleManager, passing the
 * overworld.
 */
package com.valbevo.network;

import com.valbevo.gamestyle.GameStyle;
import com.valbevo.gamestyle.GameStyleManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class SelectGameStyleC2S {
    private final String selectedStyle;

    public SelectGameStyleC2S(String selectedStyle) {
        // A null choice is sent as UNSET, so toBytes never writes a null string.
        this.selectedStyle = selectedStyle != null ? selectedStyle : "UNSET";
    }

    public SelectGameStyleC2S(FriendlyByteBuf buf) {
        this.selectedStyle = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(selectedStyle);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // Handling of unknown names is left to GameStyle.fromString.
            GameStyle style = GameStyle.fromString(selectedStyle);
            ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
            
            GameStyleManager.setGameStyle(style, player, overworld);
        });
        ctx.get().setPacketHandled(true);
    }
}
