/*
 * Sends the player's chosen path from client to server, always normalized to exactly "evil" or
 * "good". On the server thread, the handler sets the path on the sender's character if it
 * implements IMajinCharacter. For a character whose race name is "majin", it also stores the
 * configured TP multiplier in the overworld's war saved data. A stats sync then goes to the player
 * and everyone tracking them, for any race.
 */
package com.valbevo.network;

import com.valbevo.config.MajinChallengeConfig;
import com.valbevo.majin.IMajinCharacter;
import com.valbevo.war.WarSavedData;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class SetMajinPathC2S {

    private final String path; // "good" or "evil"

    public SetMajinPathC2S(String path) {
        // equalsIgnoreCase is called on the literal, so a null argument also becomes "good"; for
        // example "EVIL" gives "evil" and "evil1" gives "good".
        this.path = "evil".equalsIgnoreCase(path) ? "evil" : "good";
    }

    public SetMajinPathC2S(FriendlyByteBuf buf) {
        // Normalizing again when decoding means the server only ever holds one of the two values,
        // whatever string arrived.
        this.path = "evil".equalsIgnoreCase(buf.m_130277_()) ? "evil" : "good";
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.path);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The body runs later on the main server thread, where player capabilities and saved data
        // may be changed.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null)
                return;

            // If the player has no stats capability, nothing happens, not even the sync.
            StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent((StatsData data) -> {
                if (data.getCharacter() instanceof IMajinCharacter majin) {
                    majin.setMajinPath(this.path);
                }

                // Apply path bonus to player's TP
                if (data.getCharacter() != null && "majin".equalsIgnoreCase(data.getCharacter().getRaceName())) {
                    // War data is always read from the overworld, so every dimension shares one
                    // record; if that level is missing, the bonus step is skipped but the sync
                    // still runs.
                    ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
                    if (overworld != null) {
                        WarSavedData warData = WarSavedData.get(overworld);
                        WarSavedData.PlayerTeamData pData = warData.getPlayerData(player.m_20148_());

                        double bonus = "evil".equalsIgnoreCase(this.path)
                                ? MajinChallengeConfig.getEvilPathTpMultiplier()
                                : MajinChallengeConfig.getGoodPathTpMultiplier();

                        // Store the race base multiplier
                        pData.raceBaseMultiplier = bonus;
                        // Only apply to the current alignment if they are the protagonist or have never
                        // been a Hero
                        if (pData.isProtagonist || !pData.hasEverBeenHero) {
                            // raceBaseMultiplier is always replaced, but the live alignment
                            // multiplier only changes under this condition.
                            pData.currentAlignmentMultiplier = bonus;
                        }
                        // Marks the war data as changed so the new multipliers are saved.
                        warData.m_77762_();
                    }
                }

                // Sent for any character, not just majin, so the client's stats refresh after
                // every path request.
                NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
            });
        });
        // Marked handled at once; the queued work runs afterwards.
        context.setPacketHandled(true);
    }
}
