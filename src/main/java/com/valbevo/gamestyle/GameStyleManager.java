package com.valbevo.gamestyle;

import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.SyncGameStyleS2C;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Utilitário centralizado para consultar e alterar o GameStyle do servidor.
 *
 * <p>O cache no cliente é atualizado via {@link #setClientGameStyle(GameStyle)}.</p>
 */
public class GameStyleManager {

    /** Cache do estilo usado quando não há ServerLevel disponível. */
    private static volatile GameStyle clientCachedStyle = GameStyle.UNSET;

    // ── Cache do cliente ──────────────────────────────────────────────────────

    /** Atualiza o cache do cliente. */
    public static void setClientGameStyle(GameStyle style) {
        // Null is stored as UNSET, so readers never see null.
        clientCachedStyle = (style != null) ? style : GameStyle.UNSET;
    }

    /** Retorna o GameStyle conhecido pelo cliente (sem necessidade de ServerLevel). */
    public static GameStyle getClientGameStyle() {
        return clientCachedStyle;
    }

    // ── Acesso ao estilo (servidor / cliente via level) ───────────────────────

    /**
     * Retorna o GameStyle atual do servidor.
     * Sem level, retorna o valor em cache (sem acessar SavedData).
     */
    public static GameStyle getGameStyle(ServerLevel level) {
        // A null level returns the cache, which the setters and GameStyleSavedData.load change.
        if (level == null) return clientCachedStyle;
        return GameStyleSavedData.get(level).getGameStyle();
    }

    /**
     * Sobrecarga sem argumentos: usa o cache do cliente.
     */
    public static boolean isLinear() {
        // This reads only the cache, which GameStyleSavedData.load fills with the saved style
        // when the server reads it, and the setters change.
        return clientCachedStyle == GameStyle.LINEAR;
    }

    /**
     * Verifica se o servidor está em modo Linear.
     * Sem level, retorna o cache.
     */
    public static boolean isLinear(ServerLevel level) {
        if (level == null) return isLinear();
        return getGameStyle(level) == GameStyle.LINEAR;
    }

    // ── Alteração do estilo ───────────────────────────────────────────────────

    /**
     * Altera o GameStyle globalmente, persiste no SavedData, atualiza o cache local,
     * envia o SyncGameStyleS2C a todos os clientes e anuncia no chat.
     */
    public static void setGameStyle(GameStyle style, ServerPlayer source, ServerLevel level) {
        // A null level does nothing at all: nothing is saved, sent or announced. The style is
        // always saved through the overworld, whichever level is passed.
        if (level == null) return;
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);

        // 1. Persiste no SavedData do servidor
        GameStyleSavedData.get(overworld).setGameStyle(style);

        // 2. Atualiza o cache local
        clientCachedStyle = style;

        // 3. Sincroniza com todos os clientes
        ArcosianNetwork.sendToAll(new SyncGameStyleS2C(style.name()));

        // 4. Anuncia no chat para todos
        MutableComponent msg = Component.m_237113_(
                "\u00A76[Modo de Jogo] \u00A7e"
                + (source != null ? source.m_36316_().getName() : "Servidor")
                + " \u00A77definiu o estilo de jogo como: " + style.getFormatted()
        );
        // Every player on the server list gets the announcement, whatever dimension they are in. A
        // null source is shown as "Servidor".
        for (ServerPlayer p : overworld.m_7654_().m_6846_().m_11314_()) {
            p.m_213846_(msg);
        }
    }

}
