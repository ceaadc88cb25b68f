/*
 * Applies a client's toggle or expel request to one absorption slot of a Bio-Android player, then
 * reopens the absorption menu for the requester. The target is named by UUID and must be online.
 * The sender must either be that player, or the target must be knocked down. Toggling flips the
 * slot's active flag and adds or clears its temporary bonuses on the target's stats; expelling is
 * passed to BioAbsorptionManager.
 */
package com.valbevo.network;

import com.valbevo.bioandroid.BioAbsorptionManager;
import com.valbevo.bioandroid.BioAbsorptionSavedData;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.BonusStats;

import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkEvent;

public class BioActionPacket {
    /**
     * Action codes carried by the packet; any other value changes nothing but still reopens the
     * menu for a valid slot.
     */
    public static final int ACTION_TOGGLE = 0;
    public static final int ACTION_EXPEL = 1;

    private final UUID targetBioUUID;
    private final int slotIndex;
    private final int action;

    public BioActionPacket(UUID targetBioUUID, int slotIndex, int action) {
        this.targetBioUUID = targetBioUUID;
        this.slotIndex = slotIndex;
        this.action = action;
    }

    /**
     * Reads UUID, slot and action in the same order toBytes writes them.
     */
    public BioActionPacket(FriendlyByteBuf buf) {
        this.targetBioUUID = buf.m_130259_();
        this.slotIndex = buf.readInt();
        this.action = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130077_(targetBioUUID);
        buf.writeInt(slotIndex);
        buf.writeInt(action);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer caller = ctx.get().getSender();
            if (caller == null) return;

            MinecraftServer server = caller.m_20194_();
            ServerLevel overworld = server.m_129880_(Level.f_46428_);

            ServerPlayer target = server.m_6846_().m_11259_(targetBioUUID);
            // The target must be an online player; an offline UUID ends handling.
            if (target == null) return;
            // Only the Bio-Android itself, or a player over it while it is knocked down (the
            // right-click menu), may act on its slots.
            if (!caller.m_20148_().equals(targetBioUUID) && !StatsProvider.get(StatsCapability.INSTANCE, target).resolve()
                    .map(sd -> sd.getStatus() != null && sd.getStatus().isKnockedDown()).orElse(false)) return;

            BioAbsorptionSavedData data = BioAbsorptionSavedData.get(overworld);
            BioAbsorptionSavedData.BioPlayerData playerData = data.getPlayerData(targetBioUUID);

            // An out-of-range slot, including any negative value, skips both the action and the
            // menu refresh.
            if (slotIndex >= 0 && slotIndex < playerData.slots.size()) {
                BioAbsorptionSavedData.BioAbsorbedRecord record = playerData.slots.get(slotIndex);

                if (action == ACTION_TOGGLE) {
                    record.active = !record.active;
                    data.m_77762_();

                    // Sincroniza bonus no painel
                    LazyOptional<StatsData> opt = StatsProvider.get(StatsCapability.INSTANCE, target);
                    if (opt.isPresent() && opt.resolve().isPresent()) {
                        StatsData sd = opt.resolve().get();
                        BonusStats bonusStats = sd.getBonusStats();
                        if (bonusStats != null) {
                            // Only the keys in currentTempBonuses are added or cleared, each as a
                            // split named after the record.
                            for (Map.Entry<String, Double> entry : record.currentTempBonuses.entrySet()) {
                                if (record.active) {
                                    bonusStats.addBonusSplit(entry.getKey(), record.name, "+", entry.getValue(), true);
                                } else {
                                    bonusStats.clearBonusSplit(entry.getKey(), record.name);
                                }
                            }
                            // The target is resynced, not the caller, because the bonuses live on
                            // the target's stats.
                            NetworkHandler.sendToPlayer(new StatsSyncS2C(target), target);
                        }
                    }
                } else if (action == ACTION_EXPEL) {
                    // Expulsion is left to the manager, which also receives the caller.
                    BioAbsorptionManager.expelEntity(target, slotIndex, caller);
                }

                // Atualiza menu
                BioAbsorptionManager.openBioMenuFor(caller, target);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
