// Stand-in for the host mod: server-to-client copy of a player's character, loaded into the client's data.
package com.dragonminez.common.network.S2C;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class StatsSyncS2C {
    private final UUID playerId;
    private final CompoundTag character;

    public StatsSyncS2C(Player player) {
        this.playerId = player.m_20148_();
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElse(null);
        this.character = data != null ? data.getCharacter().save() : new CompoundTag();
    }

    public StatsSyncS2C(FriendlyByteBuf buf) {
        this.playerId = buf.m_130259_();
        this.character = buf.m_130260_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerId);
        buf.m_130079_(character);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(this::applyOnClient);
        context.setPacketHandled(true);
    }

    /** Loads the character into the local player's data when the packet is about that player. */
    private void applyOnClient() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null || !playerId.equals(local.m_20148_())) return;
        StatsProvider.get(StatsCapability.INSTANCE, local).ifPresent(data -> data.getCharacter().load(character));
    }
}
