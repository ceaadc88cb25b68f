/*
 * Forwards Forge events to the team and war managers. Name and tab-list formatting get a team
 * colour prefix, player-versus-player hits are scaled by team, player deaths and server ticks
 * drive WarManager, and right-clicks on a player can open the bio menu. It holds no state, but its
 * handlers are instance methods, so an instance must be registered on the event bus.
 */
package com.valbevo.war;

import com.valbevo.bioandroid.BioAbsorptionManager;
import com.valbevo.config.ValbeVoConfig;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Status;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class WarEvents {

    @SubscribeEvent
    public void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        // Only server players are touched; without a team the event keeps the name it already has.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        TeamType team = WarTeamManager.getPlayerTeam(player);
        if (team != null) {
            event.setDisplayName(Component.m_237113_(team.getColorCode() + player.m_6302_()));
        }
    }

    @SubscribeEvent
    public void onNameFormat(PlayerEvent.NameFormat event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        TeamType team = WarTeamManager.getPlayerTeam(player);
        if (team != null) {
            event.setDisplayname(Component.m_237113_(team.getColorCode() + player.m_6302_()));
        }
    }

    /**
     * Runs at HIGH priority, so listeners at normal priority already see the reduced amount. Both
     * sides must be server players and the config flag must be on.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (!ValbeVoConfig.isTeamDamageReduction()) return;

        TeamType vTeam = WarTeamManager.getPlayerTeam(victim);
        TeamType aTeam = WarTeamManager.getPlayerTeam(attacker);

        // A shared non-neutral team halves the hit, e.g. 8.0 becomes 4.0; players who are both
        // NEUTRAL, or on different teams, take full damage.
        if (vTeam == aTeam && vTeam != TeamType.NEUTRAL) {
            event.setAmount(event.getAmount() * 0.5f);
        }
    }

    /**
     * HIGHEST priority lets WarManager record the elimination before other death listeners act.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (WarManager.isWarActive()) {
            WarManager.onPlayerDeathDuringWar(player);
        }
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof ServerPlayer target)) return;
        if (!(event.getEntity() instanceof ServerPlayer actor)) return;

        LazyOptional<StatsData> optStats = StatsProvider.get(StatsCapability.INSTANCE, target);
        if (optStats.isPresent() && optStats.resolve().isPresent()) {
            StatsData stats = optStats.resolve().get();
            com.dragonminez.common.stats.character.Character character = stats.getCharacter();
            Status status = stats.getStatus();

            // A knocked-down target whose race name is bioandroid, in any case, opens the bio menu
            // for the clicker and cancels the normal interaction. Absent stats or any null part
            // leave the event alone.
            if (character != null && "bioandroid".equalsIgnoreCase(character.getRaceName()) && status != null && status.isKnockedDown()) {
                BioAbsorptionManager.openBioMenuFor(actor, target);
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The event fires in both phases; keeping only END runs WarManager.tick once per server
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        WarManager.tick(server);
    }
}
