/*
 * Sends a game style name from server to client, where it is parsed with GameStyle.fromString and
 * stored through GameStyleManager.setClientGameStyle on the client thread.
 */
package com.valbevo.network;

import com.valbevo.gamestyle.GameStyle;
import com.valbevo.gamestyle.GameStyleManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncGameStyleS2C {
    private final String styleName;

    public SyncGameStyleS2C(String style) {
        // A null name becomes "UNSET" so toBytes always has a string to write; the decoded text
        // goes to fromString unchanged.
        this.styleName = style != null ? style : "UNSET";
    }

    public SyncGameStyleS2C(FriendlyByteBuf buf) {
        this.styleName = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.styleName);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            GameStyle style = GameStyle.fromString(this.styleName);
            GameStyleManager.setClientGameStyle(style);
        });
        ctx.get().setPacketHandled(true);
    }
}
