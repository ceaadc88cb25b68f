/*
 * Sends one int action code from client to server. On the server thread, code 0 marks the sender
 * ready in WarManager. Codes 1 to 3 set the team to HERO, NEUTRAL or VILLAIN through
 * WarTeamManager. After each of these the war menu is reopened with OpenWarMenuC2S.openWarMenuFor;
 * any other code does nothing.
 */
package com.valbevo.network;

import com.valbevo.war.TeamType;
import com.valbevo.war.WarManager;
import com.valbevo.war.WarTeamManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class WarActionPacket {
    /**
     * These ints are the wire values, so client and server must use the same constants.
     */
    public static final int ACTION_READY_YES = 0;
    public static final int ACTION_SET_HERO = 1;
    public static final int ACTION_SET_NEUTRAL = 2;
    public static final int ACTION_SET_VILLAIN = 3;

    private final int action;

    public WarActionPacket(int action) {
        this.action = action;
    }

    public WarActionPacket(FriendlyByteBuf buf) {
        this.action = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(action);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer p = ctx.get().getSender();
            if (p == null)
                return;

            // The chain only knows codes 0 to 3; an unknown value changes nothing and reopens no
            // menu.
            if (action == ACTION_READY_YES) {
                WarManager.setPlayerReady(p);
                // Reopen the war menu so the client sees the updated state
                OpenWarMenuC2S.openWarMenuFor(p);
            } else if (action == ACTION_SET_HERO) {
                WarTeamManager.setPlayerTeam(p, TeamType.HERO);
                // The menu is reopened after each team change so the client sees the new
                // assignment.
                OpenWarMenuC2S.openWarMenuFor(p);
            } else if (action == ACTION_SET_NEUTRAL) {
                WarTeamManager.setPlayerTeam(p, TeamType.NEUTRAL);
                OpenWarMenuC2S.openWarMenuFor(p);
            } else if (action == ACTION_SET_VILLAIN) {
                WarTeamManager.setPlayerTeam(p, TeamType.VILLAIN);
                OpenWarMenuC2S.openWarMenuFor(p);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
