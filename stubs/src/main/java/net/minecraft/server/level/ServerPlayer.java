// Stand-in for Minecraft 1.20.1 (net.minecraft): the server's player (its server, moving between levels, messages, abilities sent to the client).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public MinecraftServer m_20194_() { return f_8924_; }

    /** onUpdateAbilities: sends the abilities to the client */
    public void m_6885_() { net.minecraft.client.Minecraft.m_91087_().updateAbilities(m_20148_(), m_150110_()); }

    /** sendSystemMessage (action bar when overlay) */
    public void m_240418_(Component message, boolean overlay) { m_5661_(message, overlay); }

    /**
     * teleportTo another (or the same) level: leaves the old level, joins the new one, and posts
     * PlayerChangedDimensionEvent when the level changed.
     */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        Level from = m_9236_();
        if (from == target) {
            m_7678_(x, y, z, yRot, xRot);
            return;
        }
        if (from != null) from.removeEntity(this);
        setLevel(target);
        m_7678_(x, y, z, yRot, xRot);
        target.m_7967_(this);
        net.minecraft.client.Minecraft.m_91087_().changeDimension(m_20148_(), target.m_46472_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
