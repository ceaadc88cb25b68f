/*
 * Carries a boss key from client to server and, on the server's main thread, asks
 * MajinChallengeManager to start a challenge for the sending player against that boss. The key is
 * the message's only field, so the buffer constructor and toBytes must read and write it in the
 * same form.
 */
package com.valbevo.network;

import com.valbevo.majin.MajinChallengeManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client request to start the Majin challenge against the given boss.
 */
public class StartMajinChallengeC2S {

    private final String bossKey;

    public StartMajinChallengeC2S(String bossKey) {
        this.bossKey = bossKey;
    }

    public StartMajinChallengeC2S(FriendlyByteBuf buf) {
        this.bossKey = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.bossKey);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> MajinChallengeManager.startChallenge(context.getSender(), this.bossKey));
        context.setPacketHandled(true);
    }
}
