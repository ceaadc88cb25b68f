/*
 * Works as a toggle request with no payload. On the server, a bioandroid character gets the bio
 * menu, and any other non-majin character gets an error message. A majin outside the Majin Body
 * dimension must pass a tick-based cooldown. It then leaves a clone at its feet, has its altar
 * found or rebuilt (or gets a new altar item if it has none), and is teleported in after the spawn
 * and head blocks are cleared. A majin already inside leaves through
 * DimensionTeleportHelper.exitMajinBody.
 */
package com.valbevo.network;

import com.valbevo.bioandroid.BioAbsorptionManager;
import com.valbevo.blocks.AltarMajinBlockEntity;
import com.valbevo.blocks.ModBlocks;
import com.valbevo.dimension.DimensionTeleportHelper;
import com.valbevo.dimension.MajinBodySavedData;
import com.valbevo.dimension.ModDimensions;
import com.valbevo.entity.MajinCloneEntity;
import com.valbevo.entity.ModEntities;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkEvent;

public class ToggleMajinDimensionC2S {

    /**
     * Carries no fields: toBytes writes nothing and the buffer constructor reads nothing.
     */
    public ToggleMajinDimensionC2S() {}

    public ToggleMajinDimensionC2S(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        supplier.get().enqueueWork(() -> {
            ServerPlayer p = supplier.get().getSender();
            // Both the sender and its server are needed, because the levels are looked up from the
            // server below.
            if (p == null || p.m_20194_() == null) return;

            LazyOptional<StatsData> optStats = StatsProvider.get(StatsCapability.INSTANCE, p);
            if (!optStats.isPresent()) return;
            StatsData data = optStats.resolve().orElse(null);
            if (data == null) return;

            com.dragonminez.common.stats.character.Character character = data.getCharacter();
            
            // Bioandroid is checked before the majin test, so these players get their menu instead
            // of the error.
            if (character != null && "bioandroid".equalsIgnoreCase(character.getRaceName())) {
                BioAbsorptionManager.openBioMenuFor(p, p);
                return;
            }
            
            if (character == null || !"majin".equalsIgnoreCase(character.getRaceName())) {
                p.m_213846_(Component.m_237113_("§cApenas Majin ou Bio-Android podem usar esta acao!"));
                return;
            }

            ServerLevel currentWorld = p.m_9236_().m_7654_().m_129880_(p.m_9236_().m_46472_());
            ServerLevel bodyWorld = p.m_20194_().m_129880_(ModDimensions.MAJIN_BODY_LEVEL);

            if (bodyWorld == null) {
                p.m_213846_(Component.m_237113_("§cDimensao Majin Body nao encontrada!"));
                return;
            }

            // Whether the player is already in the Majin Body decides the direction: enter here,
            // or exit in the else branch.
            boolean isInside = ModDimensions.isInMajinBody(currentWorld);
            if (!isInside) {
                // Check Cooldown
                long cooldownUntil = p.getPersistentData().m_128454_("majin_dimension_cooldown_until");
                long currentTick = currentWorld.m_46467_();
                if (currentTick < cooldownUntil) {
                    // Example: cooldownUntil 1000 and currentTick 700 leave 300 ticks, and 300 /
                    // 20 shows 15s; integer division rounds down.
                    long remainingSeconds = (cooldownUntil - currentTick) / 20L;
                    p.m_213846_(Component.m_237113_("§cAguarde mais " + remainingSeconds + "s para retornar ao Majin Body!"));
                    return;
                }

                // Get the altar position from saved data (Overworld when available)
                ServerLevel ow = p.m_20194_().m_129880_(Level.f_46428_);
                // The altar registry is read from the overworld when it is loaded, otherwise from
                // the player's current level.
                MajinBodySavedData mData = MajinBodySavedData.get(ow != null ? ow : currentWorld);
                MajinBodySavedData.MajinAltarData altarInfo = mData.getAltar(p.m_20148_());
                
                BlockPos altarPos = null;
                if (altarInfo != null && altarInfo.altarPos != null) {
                    altarPos = altarInfo.altarPos;
                } else if (p.getPersistentData().m_128471_("majin_altar_placed")) {
                    // Fall back to the position kept in persistent data and register it
                    altarPos = new BlockPos(
                        p.getPersistentData().m_128451_("majin_altar_x"),
                        p.getPersistentData().m_128451_("majin_altar_y"),
                        p.getPersistentData().m_128451_("majin_altar_z")
                    );
                    // Registering the fallback position means the next toggle finds it in the
                    // saved data directly.
                    mData.registerAltar(p.m_20148_(), p.m_7755_().getString(), altarPos);
                }

                boolean altarPlaced = (altarPos != null);
                if (!altarPlaced) {
                    // Check if already carrying one to avoid duplicates
                    boolean carryingAlready = false;
                    // The whole inventory is scanned; any non-empty stack of the altar item
                    // counts, whatever its size.
                    for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
                        ItemStack s = p.m_150109_().m_8020_(i);
                        if (!s.m_41619_() && s.m_41720_() == ModBlocks.ALTAR_MAJIN.get().m_5456_()) {
                            carryingAlready = true;
                            break;
                        }
                    }

                    if (!carryingAlready) {
                        p.m_150109_().m_36054_(new ItemStack(ModBlocks.ALTAR_MAJIN.get().m_5456_()));
                        p.m_213846_(Component.m_237113_("§dYou received a new Absorption Altar!"));
                    }
                }

                // ALWAYS SPAWN CLONE (at player's current feet)
                MajinCloneEntity clone = ModEntities.MAJIN_CLONE.get().m_20615_(currentWorld);
                if (clone != null) {
                    clone.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
                    clone.initFromOwner(p);
                    currentWorld.m_7967_(clone);
                }

                // Find spawn point in Majin Body
                BlockPos spawnPos;
                if (altarPlaced) {
                    // Load the altar's chunk
                    bodyWorld.m_46865_(altarPos);
                    
                    // Verify/Restore Altar
                    if (!bodyWorld.m_8055_(altarPos).m_60713_(ModBlocks.ALTAR_MAJIN.get())) {
                        bodyWorld.m_7731_(altarPos, ModBlocks.ALTAR_MAJIN.get().m_49966_().m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.LOWER), 3);
                        bodyWorld.m_7731_(altarPos.m_7494_(), ModBlocks.ALTAR_MAJIN.get().m_49966_().m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.UPPER), 3);
                        if (bodyWorld.m_7702_(altarPos) instanceof AltarMajinBlockEntity altar) {
                            altar.setOwner(p.m_20148_(), p.m_7755_().getString());
                        }
                    }
                    // Example: an altar at (10, 64, 5) gives a spawn at (10, 64, 7), two blocks
                    // along +z.
                    spawnPos = altarPos.m_7918_(0, 0, 2);
                } else {
                    // No altar: derive the spawn point from the player's position with a random Y layer
                    int xHash = (p.m_146903_() * 7);
                    int zHash = (p.m_146907_() / 7);
                    int yHash = -15 + (p.m_217043_().m_188503_(16));
                    spawnPos = new BlockPos(xHash, yHash, zHash);
                }

                // Clear the spawn block unless it is part of the altar
                if (!spawnPos.equals(altarPos) && !spawnPos.equals(altarPos != null ? altarPos.m_7494_() : null) && !bodyWorld.m_8055_(spawnPos).m_60795_() && !bodyWorld.m_8055_(spawnPos).m_60713_(ModBlocks.ALTAR_MAJIN.get())) {
                    bodyWorld.m_46961_(spawnPos, false);
                }
                // Clear head space
                BlockPos headPos = spawnPos.m_7494_();
                if (!headPos.equals(altarPos) && !headPos.equals(altarPos != null ? altarPos.m_7494_() : null) && !bodyWorld.m_8055_(headPos).m_60795_() && !bodyWorld.m_8055_(headPos).m_60713_(ModBlocks.ALTAR_MAJIN.get())) {
                    bodyWorld.m_46961_(headPos, false);
                }

                // The +0.5 offsets center the player on the block, and the current yaw and pitch
                // are kept.
                p.m_8999_(bodyWorld, spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, p.m_146908_(), p.m_146909_());
                p.m_213846_(Component.m_237113_("§dVoce adentrou o seu Majin Body. Um clone seu protege seu corpo no mundo exterior."));
            } else {
                // DimensionTeleportHelper.exitMajinBody handles the return to the normal world.
                DimensionTeleportHelper.exitMajinBody(p, "§dVoce trocou de lugar com seu clone e retornou ao mundo normal!");
            }
        });
        supplier.get().setPacketHandled(true);
    }
}
