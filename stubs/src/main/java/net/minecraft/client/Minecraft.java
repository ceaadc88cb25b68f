// Stand-in for Minecraft 1.20.1 (net.minecraft): the one client instance (local player, level, screen).
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Font f_91062_ = new Font();
    public File f_91069_ = new File(".");
    public Screen f_91080_;
    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final ClientPacketListener connection = new ClientPacketListener();
    private Thread thread = Thread.currentThread();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: the new screen is initialised at the window's size. */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getConnection: null until a player is logged in. */
    public ClientPacketListener m_91403_() {
        return f_91074_ != null ? connection : null;
    }

    public Window m_91268_() {
        return window;
    }

    /** isSameThread: the thread the client was started on. */
    public boolean m_18695_() {
        return Thread.currentThread() == thread;
    }

    /** Client tick: ClientTickEvent START, the screen's tick, ClientTickEvent END. */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Stand-in frame: each HUD overlay (RenderGuiOverlayEvent.Post) then the screen, into one GuiGraphics. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        if (f_91074_ != null) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g, overlay.type()));
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0f);
        return g;
    }

    // ---- stand-in hooks for the server side ----

    /** A player logged in: listed in the connection; the first one becomes the local player. */
    public void login(GameProfile profile, ResourceKey<Level> dimension) {
        connection.add(profile);
        if (f_91074_ == null) {
            thread = Thread.currentThread();
            f_91073_ = new ClientLevel(dimension);
            f_91074_ = new LocalPlayer(f_91073_, profile);
        }
    }

    /** A player changed dimension: the local one moves to a client level of the new dimension. */
    public void changeDimension(UUID player, ResourceKey<Level> dimension) {
        if (f_91074_ == null || !f_91074_.m_20148_().equals(player)) return;
        f_91073_ = new ClientLevel(dimension);
        f_91074_.setLevel(f_91073_);
    }

    /** A player's abilities arrived: the local one takes them. */
    public void updateAbilities(UUID player, net.minecraft.world.entity.player.Abilities abilities) {
        if (f_91074_ == null || !f_91074_.m_20148_().equals(player)) return;
        f_91074_.m_150110_().invulnerable = abilities.invulnerable;
        f_91074_.m_150110_().f_35937_ = abilities.f_35937_;
        f_91074_.m_150110_().m_35943_(abilities.m_35942_());
    }

    /** A player logged out: unlisted; the local one leaves the client empty. */
    public void logout(UUID player) {
        connection.remove(player);
        if (f_91074_ != null && f_91074_.m_20148_().equals(player)) {
            f_91074_ = null;
            f_91073_ = null;
            f_91080_ = null;
        }
    }
}
