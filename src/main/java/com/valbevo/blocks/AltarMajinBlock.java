/*
 * Implements a two-block-tall altar that can only be placed inside the Majin Body dimension,
 * records who owns it, and opens a screen summarising that owner's absorptions. Placement passes
 * through m_5573_: it checks the dimension, room for the upper half, a clear area around the base,
 * and a minimum distance of 100 from other altars. m_6402_ then adds the upper half and records
 * the owner in three places: the block entity, MajinBodySavedData and the player's persistent
 * data. Removing either half (m_5707_, m_6810_) removes its partner, and m_5707_ also unregisters
 * the altar by matching its base position. Only the lower half has an AltarMajinBlockEntity, so
 * the menu and removal logic first resolve the base position, then combine that entity with the
 * saved altar record.
 */
package com.valbevo.blocks;

import com.valbevo.bioandroid.BioAbsorptionSavedData;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.dimension.MajinBodySavedData;
import com.valbevo.dimension.ModDimensions;
import com.valbevo.menu.AltarMajinMenu;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.BonusStats;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkHooks;

/**
 * Each placed altar is two states of this block, one with the half property LOWER and one UPPER;
 * the LOWER one is the base used for ownership and saved-data lookups.
 */
public class AltarMajinBlock extends Block implements EntityBlock {

    public AltarMajinBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                .m_60913_(-1.0f, 3600000.0f) // Indestrutível como bedrock
                .m_60955_()
        );
        // The default state is the LOWER half, so the state returned by m_5573_ is always the base
        // and m_6402_ adds the UPPER half next to it.
        this.m_49959_(this.m_49965_().m_61090_()
                .m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.LOWER)
        );
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers the half property; without it the LOWER and UPPER values set in the
        // constructor and in m_6402_ could not be stored in the state.
        builder.m_61104_(BlockStateProperties.f_61401_);
    }

    /**
     * Refuses placement by returning null at the first failed check, otherwise returns the default
     * LOWER state. The order is dimension, then room for the upper half, then the area scan and
     * altar spacing, which run only on a ServerLevel and only when a player is placing.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();

        // Restrição de dimensão
        if (!ModDimensions.isInMajinBody(level)) {
            Player player = context.m_43723_();
            if (player != null) {
                // The message goes only to the placing player; with no player the placement is
                // still refused, silently.
                player.m_213846_(Component.m_237113_("§cO Altar de Absorcao so pode ser colocado dentro da dimensao Majin Body!"));
            }
            return null;
        }

        // Verificar se há espaço para a metade superior
        if (pos.m_123342_() >= level.m_151558_() - 1 || !level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            return null;
        }

        // Verificação de espaço livre 5x5x5 nos arredores
        Player player = context.m_43723_();
        // On the client the level is not a ServerLevel, so these checks are skipped there and only
        // the server enforces space and spacing.
        if (player != null && level instanceof ServerLevel serverLevel) {
            // Scans dx and dz from -2 to 2 and dy from 0 to 4 around the base: 125 positions,
            // minus the 2 the altar itself takes, so 123 are tested.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    for (int dy = 0; dy <= 4; dy++) {
                        // Ignorar o local do próprio altar (x=0, z=0, y=0 ou 1)
                        if (dx == 0 && dz == 0 && (dy == 0 || dy == 1)) continue;

                        BlockPos nearbyPos = pos.m_7918_(dx, dy, dz);
                        BlockState nearbyState = level.m_8055_(nearbyPos);
                        // A position blocks placement only when it is not air and the second
                        // predicate also holds; the first such block ends the scan with a message.
                        if (!nearbyState.m_60795_() && nearbyState.m_280555_()) {
                            player.m_213846_(Component.m_237113_("§cEspaco insuficiente! O Altar precisa de uma area livre de 5x5 ao redor."));
                            return null;
                        }
                    }
                }
            }

            // Checagem de distância mínima entre Altares (mínimo 100 blocos)
            MajinBodySavedData data = MajinBodySavedData.get(serverLevel);
            // The placer's UUID is passed with the position and a radius of 100.0, so
            // MajinBodySavedData decides which existing altars count against this one.
            if (data.isNearOtherAltar(pos, player.m_20148_(), 100.0)) {
                player.m_213846_(Component.m_237113_("§cMuito perto de outro Altar! Distancia minima de 100 blocos entre Altares."));
                return null;
            }
        }

        return super.m_5573_(context);
    }

    /**
     * Runs after the base is placed. It writes the UPPER half with flag 3, then, only for a
     * ServerPlayer in a ServerLevel, records the owner in the block entity (read by the menu), in
     * MajinBodySavedData keyed by UUID (read for spacing and the summary), and in persistent data.
     */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        level.m_7731_(pos.m_7494_(), state.m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.UPPER), 3);

        // Registra Altar na dimensão caso seja colocado por um player
        if (placer instanceof ServerPlayer serverPlayer && level instanceof ServerLevel serverLevel) {
            // Gravar o dono na BlockEntity
            if (level.m_7702_(pos) instanceof AltarMajinBlockEntity be) {
                // The owner name is a snapshot of the display name string at placement.
                be.setOwner(serverPlayer.m_20148_(), serverPlayer.m_7755_().getString());
            }

            MajinBodySavedData savedData = MajinBodySavedData.get(serverLevel);
            savedData.registerAltar(serverPlayer.m_20148_(), serverPlayer.m_7755_().getString(), pos);

            // Gravar posição do altar em persistent data
            serverPlayer.getPersistentData().m_128405_("majin_altar_x", pos.m_123341_());
            serverPlayer.getPersistentData().m_128405_("majin_altar_y", pos.m_123342_());
            serverPlayer.getPersistentData().m_128405_("majin_altar_z", pos.m_123343_());
            serverPlayer.getPersistentData().m_128379_("majin_altar_placed", true);

            serverPlayer.m_213846_(Component.m_237113_("§aAltar de Absorcao registrado com sucesso no Majin Body!"));
        }
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_) {
            DoubleBlockHalf half = state.m_61143_(BlockStateProperties.f_61401_);
            // Works from either half: from LOWER the partner is where m_6402_ put the UPPER half,
            // and from UPPER it is the opposite neighbour.
            BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();

            // The state check stops this from breaking an unrelated block when the partner half is
            // already gone.
            if (level.m_8055_(otherPos).m_60713_(this)) {
                level.m_46961_(otherPos, false);
            }

            // Remover Altar registrado
            BlockPos basePos = half == DoubleBlockHalf.LOWER ? pos : otherPos;
            ServerPlayer owner = null;
            if (level instanceof ServerLevel serverLevel) {
                MajinBodySavedData savedData = MajinBodySavedData.get(serverLevel);
                // Linear search over all registered altars; the break means at most one record is
                // removed, even if several share this position.
                for (MajinBodySavedData.MajinAltarData altar : savedData.getAllAltars()) {
                    if (altar.altarPos != null && altar.altarPos.equals(basePos)) {
                        savedData.removeAltar(altar.majinUUID);
                        // When this lookup returns null, the owner's persistent placed flag is
                        // left as it was.
                        owner = serverLevel.m_7654_().m_6846_().m_11259_(altar.majinUUID);
                        break;
                    }
                }
            }

            if (owner != null) {
                owner.getPersistentData().m_128379_("majin_altar_placed", false);
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState newState, LevelAccessor level, BlockPos currentPos, BlockPos neighborPos) {
        return super.m_7417_(state, direction, newState, level, currentPos, neighborPos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Acts only when the position changes to a different block, not on a state change within
        // this block; it breaks the partner half but, unlike m_5707_, leaves the saved data alone.
        if (!state.m_60713_(newState.m_60734_())) {
            DoubleBlockHalf half = state.m_61143_(BlockStateProperties.f_61401_);
            BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();

            if (level.m_8055_(otherPos).m_60713_(this)) {
                level.m_46961_(otherPos, false);
            }
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult result) {
        // Runs only on the server for a ServerPlayer. All the work below, including the saved-data
        // sync, happens inside the buffer writer passed to NetworkHooks.openScreen.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // Encontrar a peça inferior (Base)
            BlockPos basePos = state.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;

            if (level.m_7702_(basePos) instanceof AltarMajinBlockEntity altarBe) {
                ServerLevel serverLevel = (ServerLevel) level;

                // Enviar informações ao cliente ao interagir
                NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                    @Override
                    public Component m_5446_() {
                        return Component.m_237113_("Altar de " + altarBe.getOwnerName());
                    }

                    @Override
                    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
                        // The server-side menu takes its values straight from the block entity,
                        // while the client gets them from the buffer.
                        return new AltarMajinMenu(containerId, playerInventory, basePos, altarBe.getOwnerUUID(), altarBe.getOwnerName());
                    }
                }, data -> {
                    // Serializar informações do Altar para enviar para a tela
                    data.m_130064_(basePos);
                    // A null owner is sent as new UUID(0, 0) and a null name as an empty string,
                    // so the buffer always has the same layout.
                    data.m_130077_(altarBe.getOwnerUUID() != null ? altarBe.getOwnerUUID() : new UUID(0L, 0L));
                    data.m_130070_(altarBe.getOwnerName() != null ? altarBe.getOwnerName() : "");

                    MajinBodySavedData savedData = MajinBodySavedData.get(serverLevel);
                    // With no owner UUID, altarData stays null and the else branch sends two zero
                    // counts.
                    MajinBodySavedData.MajinAltarData altarData = altarBe.getOwnerUUID() != null ?
                            savedData.getAltar(altarBe.getOwnerUUID()) : null;

                    if (altarData != null) {
                        // Sincronizar absorções a partir dos bônus atuais do dono, incluindo entidades recém-absorvidas
                        ServerPlayer owner = serverLevel.m_7654_().m_6846_().m_11259_(altarBe.getOwnerUUID());
                        if (owner != null) {
                            // Any exception from the stats lookup or the sync is swallowed, so the
                            // screen still opens with whatever records already exist.
                            try {
                                LazyOptional<StatsData> statsOpt = StatsProvider.get(StatsCapability.INSTANCE, owner);
                                if (statsOpt.isPresent() && statsOpt.resolve().isPresent()) {
                                    StatsData stats = statsOpt.resolve().get();
                                    if (stats.getBonusStats() != null) {

                                        // The six stat keys whose bonus lists are read to fill an
                                        // absorbed entity's values.
                                        String[] statKeys = new String[]{"STR", "SKP", "RES", "VIT", "PWR", "ENE"};
                                        // Absorbed entities are found by name in the STR bonus
                                        // list only. Fusion, base form and permanent absorption bonuses are skipped.
                                        List<BonusStats.StatBonus> bodyBonuses = stats.getBonusStats().getBonuses("STR");
                                        if (bodyBonuses != null) {
                                            for (BonusStats.StatBonus bonusObj : bodyBonuses) {
                                                // Entries named FusionBonus, BaseFormBonus or Perma
                                                // abs, ignoring case, are skipped and get no record.
                                                if ("FusionBonus".equalsIgnoreCase(bonusObj.name) || "BaseFormBonus".equalsIgnoreCase(bonusObj.name) || "Perma abs".equalsIgnoreCase(bonusObj.name)) continue;

                                                // Find existing record or create new one
                                                MajinBodySavedData.AbsorbedEntityRecord rec = null;
                                                // Names match ignoring case, so a bonus named zombie
                                                // reuses an existing record named Zombie.
                                                for (MajinBodySavedData.AbsorbedEntityRecord r : altarData.absorptions) {
                                                    if (bonusObj.name.equalsIgnoreCase(r.name)) {
                                                        rec = r;
                                                        break;
                                                    }
                                                }
                                                // A record is created only while fewer than 6 exist,
                                                // so a seventh distinct name is skipped. A new
                                                // record starts active and is stamped with the
                                                // current game time, which starts its digestion
                                                // timer below.
                                                if (rec == null && altarData.absorptions.size() < 6) {
                                                    rec = new MajinBodySavedData.AbsorbedEntityRecord();
                                                    rec.name = bonusObj.name;
                                                    rec.active = true;
                                                    rec.absorbedGameTime = serverLevel.m_46467_();
                                                    altarData.absorptions.add(rec);
                                                }

                                                // Values are filled only while the record's map is
                                                // empty; records that already hold bonuses are left
                                                // as they are.
                                                if (rec != null && rec.bonuses.isEmpty()) {
                                                    // Populate cumulative bonuses for this entity across all stat keys
                                                    for (String statKey : statKeys) {
                                                        List<BonusStats.StatBonus> entBonuses = stats.getBonusStats().getBonuses(statKey);
                                                        if (entBonuses != null) {
                                                            for (BonusStats.StatBonus sb : entBonuses) {
                                                                // If one stat list has several entries with this
                                                                // name, each put replaces the previous value, so the
                                                                // last entry wins.
                                                                if (sb.name.equalsIgnoreCase(rec.name)) {
                                                                    rec.bonuses.put(statKey, sb.value);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // mark saved data dirty so changes persist
                                            savedData.m_77762_();
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // Enviar resumo de absorcoes ativas
                        long currentTime = serverLevel.m_46467_();
                        // Config values are in minutes, and 1200 ticks is one minute at 20 ticks
                        // per second; 10 minutes becomes 12000 ticks.
                        long defaultDigestTicks = ValbeVoConfig.getBioAbsorptionDigestMinutes() * 1200L;
                        long stepIntervalTicks = ValbeVoConfig.getPermaAbsStepMinutes() * 1200L;

                        // The count goes first so the client knows how many records follow. Each
                        // record holds the name, active flag, permaPercent, elapsed ticks, digest
                        // total, ticks to the next step and a still-digesting flag.
                        data.writeInt(altarData.absorptions.size());
                        for (MajinBodySavedData.AbsorbedEntityRecord rec : altarData.absorptions) {
                            data.m_130070_(rec.name != null ? rec.name : "Desconhecido");
                            data.writeBoolean(rec.active);
                            data.writeInt(rec.permaPercent);

                            // Clamped to 0 so a timestamp later than the current game time never
                            // sends a negative value.
                            long elapsed = currentTime - rec.absorbedGameTime;
                            if (elapsed < 0) elapsed = 0;
                            // A multiplier below 1 counts as 1. With 12000 digest ticks and
                            // multiplier 3 the record reports 4000, and integer division drops any
                            // remainder.
                            int multiplier = Math.max(1, rec.speedMultiplier);
                            long digestTicks = defaultDigestTicks / multiplier;

                            data.writeLong(elapsed);   // elapsed ticks
                            data.writeLong(digestTicks); // total digest duration ticks

                            // ticks remaining until next perma step
                            long sinceLastStep = currentTime - rec.permaLastStepTick;
                            // The step countdown uses the same multiplier: with a 6000-tick
                            // interval, multiplier 2 and 1000 ticks since the last step, stepTicks
                            // is 3000 and remaining is 2000; once the interval is past it stays at
                            // 0.
                            long stepTicks = stepIntervalTicks / multiplier;
                            long remaining = stepTicks - sinceLastStep;
                            if (remaining < 0) remaining = 0;
                            data.writeLong(remaining);

                            // true enquanto elapsed < digestTicks
                            data.writeBoolean(elapsed < digestTicks);
                        }

                        // Enviar historico absorcoes
                        data.writeInt(altarData.history.size());
                        // Each history entry is sent as the tag returned by its save method, after
                        // the count.
                        for (BioAbsorptionSavedData.BioHistoryRecord record : altarData.history) {
                            data.m_130079_(record.save());
                        }
                    } else {
                        // Two zero counts keep the layout the reader expects: an empty absorption
                        // list, then an empty history.
                        data.writeInt(0);
                        data.writeInt(0);
                    }
                });
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the LOWER half gets a block entity; the UPPER half returns null, which is why every
        // lookup goes through the base position.
        if (state.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.LOWER) {
            return new AltarMajinBlockEntity(pos, state);
        }
        return null;
    }
}
