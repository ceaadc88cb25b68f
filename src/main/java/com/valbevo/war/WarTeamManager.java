/*
 * Keeps each player's war team and an alignment multiplier derived from their race, both held per
 * UUID in WarSavedData fetched from the level that player.m_20194_().m_129880_(Level.f_46428_)
 * returns. Team switches go through setPlayerTeam, which refuses a repeat or a switch within the
 * cooldown and then rewrites the multiplier. Protagonists keep the race value, and players who
 * were ever on HERO get 1.0 while on HERO and race value minus one, at least 1.0, elsewhere.
 * Methods that change data call data.m_77762_() and then PlayerTPManager.syncToClient. On the
 * client the multiplier comes from clientAlignmentMultiplier or the race; on the server it is
 * recomputed from the saved data.
 */
package com.valbevo.war;

import com.valbevo.config.ValbeVoConfig;
import com.valbevo.tp.PlayerTPManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

public class WarTeamManager {

    /**
     * One hour in milliseconds, the minimum gap between two team switches.
     */
    public static final long COOLDOWN_MILLIS = 3600000L;

    /**
     * Returns NEUTRAL for a null player or a null level instead of reading saved data.
     */
    public static TeamType getPlayerTeam(ServerPlayer player) {
        if (player == null) return TeamType.NEUTRAL;
        ServerLevel level = player.m_20194_().m_129880_(Level.f_46428_);
        if (level == null) return TeamType.NEUTRAL;
        return WarSavedData.get(level).getPlayerData(player.m_20148_()).team;
    }

    public static TeamType getPlayerTeam(ServerLevel level, UUID uuid) {
        if (level == null || uuid == null) return TeamType.NEUTRAL;
        return WarSavedData.get(level).getPlayerData(uuid).team;
    }

    /**
     * Volatile, so a value set on one thread is seen by threads that read it. A negative value
     * means none was sent yet.
     */
    public static volatile double clientAlignmentMultiplier = -1.0;

    /**
     * Stores the value as is; getAlignmentMultiplier(Player) only uses it when above zero, so zero
     * or a negative keeps the race fallback.
     */
    public static void setClientAlignmentMultiplier(double multiplier) {
        clientAlignmentMultiplier = multiplier;
    }

    /**
     * Returns true only when the team was changed; every refusal returns false, and the same-team
     * and cooldown refusals also send the player a message.
     */
    public static boolean setPlayerTeam(ServerPlayer player, TeamType newTeam) {
        if (player == null || newTeam == null) return false;

        ServerLevel level = player.m_20194_().m_129880_(Level.f_46428_);
        if (level == null) return false;

        WarSavedData data = WarSavedData.get(level);
        WarSavedData.PlayerTeamData playerData = data.getPlayerData(player.m_20148_());

        if (playerData.team == newTeam) {
            player.m_213846_(Component.m_237113_("§cYou are already on this team!"));
            return false;
        }

        long now = System.currentTimeMillis();
        long timeSinceSwitch = now - playerData.lastSwitchMillis;

        // A lastSwitchMillis of zero or less skips the check, so a player who never switched can
        // switch at once.
        if (playerData.lastSwitchMillis > 0 && timeSinceSwitch < COOLDOWN_MILLIS) {
            long remaining = COOLDOWN_MILLIS - timeSinceSwitch;
            // Example: 1,000,000 ms since the last switch leaves 2,600,000 ms, shown as 43m 20s
            // (2,600,000 / 60,000 = 43 and 2,600 % 60 = 20).
            long minutes = remaining / 60000;
            long seconds = (remaining / 1000) % 60;
            player.m_213846_(Component.m_237113_("§cYou must wait " 
                    + minutes + "m " + seconds + "s to switch teams!"));
            return false;
        }

        if (!playerData.isProtagonist) {
            // A negative raceBaseMultiplier makes it compute from the race now and seed the
            // current value with it before the team rules below apply.
            if (playerData.raceBaseMultiplier < 0) {
                playerData.raceBaseMultiplier = getRaceInitialMultiplier(player);
                playerData.currentAlignmentMultiplier = playerData.raceBaseMultiplier;
            }
            // Joining HERO sets 1.0 and marks hasEverBeenHero, which from then on lowers the
            // multiplier on the other teams.
            if (newTeam == TeamType.HERO) {
                playerData.currentAlignmentMultiplier = 1.0;
                playerData.hasEverBeenHero = true;
            } else if (newTeam == TeamType.VILLAIN && playerData.hasEverBeenHero) {
                playerData.currentAlignmentMultiplier = Math.max(1.0, playerData.raceBaseMultiplier - 1.0);
            } else if (newTeam == TeamType.NEUTRAL && playerData.hasEverBeenHero) {
                playerData.currentAlignmentMultiplier = Math.max(1.0, playerData.raceBaseMultiplier - 1.0);
            }
        } else {
            // Protagonists only get the race value filled in; the team does not change their
            // multiplier.
            if (playerData.raceBaseMultiplier < 0) {
                playerData.raceBaseMultiplier = getRaceInitialMultiplier(player);
                playerData.currentAlignmentMultiplier = playerData.raceBaseMultiplier;
            }
        }

        // The switch time is stored only on success, so refused attempts do not restart the
        // cooldown.
        playerData.team = newTeam;
        playerData.lastSwitchMillis = now;

        data.m_77762_();
        player.m_213846_(Component.m_237113_("§aYou joined team " 
                + newTeam.getColorCode() + newTeam.getDisplayName() + "§a!"));

        // After the saved data changes, the display name is refreshed and the client is synced so
        // both reflect the new team.
        player.refreshDisplayName();
        PlayerTPManager.syncToClient(player);
        return true;
    }

    /**
     * Reads the stats capability and hands it to the StatsData overload; an absent capability or
     * any exception yields 1.0.
     */
    public static double getRaceInitialMultiplier(ServerPlayer player) {
        if (player == null) return 1.0;
        try {
            LazyOptional<StatsData> statsOpt = StatsProvider.get(StatsCapability.INSTANCE, player);
            if (statsOpt.isPresent() && statsOpt.resolve().isPresent()) {
                StatsData stats = statsOpt.resolve().get();
                return getRaceInitialMultiplier(stats);
            }
        } catch (Exception e) {
        }
        return 1.0;
    }

    /**
     * Returns 3.0 for majin before the config lookup, then a positive configured value for the
     * normalized race, then built-in defaults. A null character, a null race or any exception
     * gives 1.0.
     */
    public static double getRaceInitialMultiplier(StatsData stats) {
        if (stats == null) return 1.0;
        try {
            com.dragonminez.common.stats.character.Character character = stats.getCharacter();
            if (character == null || character.getRace() == null) return 1.0;

            String race = ValbeVoConfig.normalizeRace(character.getRace());

            if ("majin".equals(race)) {
                return 3.0;
            }

            double val = ValbeVoConfig.getRaceAlignmentTpMultiplier(race);
            if (val > 0) return val;

            // Reached only when the config gives zero or less for the race.
            if ("bioandroid".equals(race) || "majin".equals(race) || "namekian".equals(race)) {
                return 3.0;
            }
            if ("human".equals(race) || "saiyan".equals(race) || "halfbreed".equals(race) || "glind".equals(race)) {
                return 1.5;
            }
            // Callers that test for a value above zero fall back on this result; for example
            // getAlignmentMultiplier(ServerPlayer) returns 1.0 for it while hasEverBeenHero is
            // false.
            if ("frostdemon".equals(race)) {
                return -1.0;
            }
            return 1.0;
        } catch (Exception e) {
        }
        return 1.0;
    }

    /**
     * Turning the flag on resets both stored multipliers to the current race value; turning it off
     * leaves them as they are until another method rewrites them.
     */
    public static void setProtagonist(ServerPlayer player, boolean isProtagonist) {
        if (player == null) return;
        ServerLevel level = player.m_20194_().m_129880_(Level.f_46428_);
        if (level == null) return;

        WarSavedData data = WarSavedData.get(level);
        data.setProtagonist(player.m_20148_(), isProtagonist);

        if (isProtagonist) {
            WarSavedData.PlayerTeamData playerData = data.getPlayerData(player.m_20148_());
            double initialMultiplier = getRaceInitialMultiplier(player);
            playerData.raceBaseMultiplier = initialMultiplier;
            playerData.currentAlignmentMultiplier = initialMultiplier;
        }

        data.m_77762_();
        PlayerTPManager.syncToClient(player);
    }

    public static boolean isProtagonist(ServerPlayer player) {
        if (player == null) return false;
        ServerLevel level = player.m_20194_().m_129880_(Level.f_46428_);
        if (level == null) return false;
        return WarSavedData.get(level).isProtagonist(player.m_20148_());
    }

    /**
     * Chooses a path by player.m_9236_().f_46443_: when true it reads local stats and
     * clientAlignmentMultiplier; otherwise a ServerPlayer goes to the saved-data overload and any
     * other Player gets 1.0.
     */
    public static double getAlignmentMultiplier(Player player) {
        if (player == null) return 1.0;
        if (player.m_9236_().f_46443_) {
            try {
                LazyOptional<StatsData> statsOpt = StatsProvider.get(StatsCapability.INSTANCE, player);
                if (statsOpt.isPresent() && statsOpt.resolve().isPresent()) {
                    StatsData stats = statsOpt.resolve().get();
                    // While the status reports no created character, a positive race value wins
                    // over the synced value.
                    if (stats.getStatus() != null && !stats.getStatus().isHasCreatedCharacter()) {
                        double raceMult = getRaceInitialMultiplier(stats);
                        if (raceMult > 0) return raceMult;
                    }
                    // Until a value is sent, the race value is used instead.
                    if (clientAlignmentMultiplier > 0) {
                        return clientAlignmentMultiplier;
                    }
                    double raceMult = getRaceInitialMultiplier(stats);
                    if (raceMult > 0) return raceMult;
                }
            } catch (Exception e) {
            }
            // Reached when stats are missing, an exception occurs, or the race value is not
            // positive.
            return clientAlignmentMultiplier > 0 ? clientAlignmentMultiplier : 1.0;
        }
        // The pattern variable has the static type ServerPlayer, so this call binds to the
        // ServerPlayer overload rather than recursing.
        if (player instanceof ServerPlayer sp) {
            return getAlignmentMultiplier(sp);
        }
        return 1.0;
    }

    /**
     * Recomputes from the current race on every call and writes the result back into the player's
     * stored values.
     */
    public static double getAlignmentMultiplier(ServerPlayer player) {
        if (player == null) return 1.0;
        ServerLevel level = player.m_20194_().m_129880_(Level.f_46428_);
        if (level == null) return 1.0;

        WarSavedData.PlayerTeamData playerData = WarSavedData.get(level).getPlayerData(player.m_20148_());
        double raceMult = getRaceInitialMultiplier(player);

        // Protagonists get the race value, or 1.0 if it is not positive, whatever their team.
        if (playerData.isProtagonist) {
            return raceMult > 0 ? raceMult : 1.0;
        }

        // Until the player has been HERO, both stored values track the race, even a non-positive
        // one, while the returned value becomes 1.0 in that case.
        if (!playerData.hasEverBeenHero) {
            playerData.raceBaseMultiplier = raceMult;
            playerData.currentAlignmentMultiplier = raceMult;
            return raceMult > 0 ? raceMult : 1.0;
        }

        if (playerData.team == TeamType.HERO) {
            playerData.currentAlignmentMultiplier = 1.0;
            return 1.0;
        }

        // A non-positive race value falls back to the stored base, then to 1.0; example: stored
        // base 3.0 with race -1.0 gives max(1.0, 2.0) = 2.0.
        double baseMult = raceMult > 0 ? raceMult : (playerData.raceBaseMultiplier > 0 ? playerData.raceBaseMultiplier : 1.0);
        double multiplier = Math.max(1.0, baseMult - 1.0);
        playerData.currentAlignmentMultiplier = multiplier;
        return multiplier;
    }

    /**
     * Rebuilds the stored base from the race and applies the team rules of
     * getAlignmentMultiplier(ServerPlayer), then saves and syncs; unlike that method it stores the
     * race value unchanged for protagonists.
     */
    public static void updatePlayerRace(ServerPlayer player) {
        if (player == null) return;
        ServerLevel level = player.m_20194_().m_129880_(Level.f_46428_);
        if (level == null) return;

        WarSavedData data = WarSavedData.get(level);
        WarSavedData.PlayerTeamData playerData = data.getPlayerData(player.m_20148_());
        double newRaceMult = getRaceInitialMultiplier(player);
        playerData.raceBaseMultiplier = newRaceMult;

        if (playerData.hasEverBeenHero && !playerData.isProtagonist) {
            if (playerData.team == TeamType.HERO) {
                playerData.currentAlignmentMultiplier = 1.0;
            } else {
                playerData.currentAlignmentMultiplier = Math.max(1.0, newRaceMult - 1.0);
            }
        } else {
            playerData.currentAlignmentMultiplier = newRaceMult;
        }

        data.m_77762_();
        PlayerTPManager.syncToClient(player);
    }

    /**
     * Null-safe alias that runs updatePlayerRace.
     */
    public static void syncAlignment(ServerPlayer player) {
        if (player != null) updatePlayerRace(player);
    }
}
