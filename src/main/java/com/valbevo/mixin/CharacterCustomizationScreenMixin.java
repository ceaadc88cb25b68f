/*
 * Extends the character customization screen through four hooks. Each init asks the server for
 * per-class player counts. The render tail then draws the selected class's count from
 * ClientCountsTracker and, for Majin characters, a clickable Good/Evil path button whose rectangle
 * it stores in unique fields. The click hook reads that stored rectangle, so a click can only hit
 * the button as it was drawn in the latest frame. Every path change goes through
 * arcosian$applyMajinPath, which updates the edited character, the local player's stats character,
 * the client evil context and the server; finish sends the final path again.
 */
package com.valbevo.mixin;

import com.valbevo.client.ClientCountsTracker;
import com.valbevo.majin.IMajinCharacter;
import com.valbevo.majin.MajinFormSwapper;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.RequestPlayerCountsC2S;
import com.valbevo.network.SetMajinPathC2S;
import com.dragonminez.client.gui.character.CharacterCustomizationScreen;
import com.dragonminez.client.gui.character.util.ScaledScreen;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extensão sobre a tela de criação/edição de personagem.
 *  - Injeta o contador de players online da classe selecionada no canto superior direito.
 *  - Exibe / gerencia o caminho Majin (Good/Evil).
 */
@Mixin(value = CharacterCustomizationScreen.class, remap = false)
public abstract class CharacterCustomizationScreenMixin extends ScaledScreen {

    @Shadow private int currentClassIndex;
    @Shadow private com.dragonminez.common.stats.character.Character character;
    /**
     * Only checked for null: a non-null value on the first init is what triggers applying the
     * edited character's path.
     */
    @Shadow private Screen previousScreen;
    
    @Shadow protected abstract String[] getRaceClasses();
    /**
     * Mixin binds this to the screen's own method, so calls run the original reload rather than
     * this empty body.
     */
    @Shadow private void reloadPreviewFormOptions() {}

    /**
     * Makes the character's path apply only once per screen instance, so later inits keep the path
     * the user picked.
     */
    @Unique private boolean arcosian$initializedMajinDefault = false;

    /**
     * The Majin button rectangle from the latest frame, written by render and read by the click
     * hook; a zero width or height means no button is shown and clicks are ignored.
     */
    @Unique private int arcosian$majinBtnX = 0;
    @Unique private int arcosian$majinBtnY = 0;
    @Unique private int arcosian$majinBtnW = 0;
    @Unique private int arcosian$majinBtnH = 0;

    protected CharacterCustomizationScreenMixin(Component title) { super(title); }

    /**
     * Listed under both init and m_7856_ with require = 0, so the hook attaches to whichever name
     * exists and loading does not fail if neither matches.
     */
    @Inject(method = {"init", "m_7856_"}, at = @At("HEAD"), require = 0)
    private void requestCountsOnInit(CallbackInfo ci) {
        try {
            ArcosianNetwork.sendToServer(new RequestPlayerCountsC2S());
            if (this.character != null && "majin".equalsIgnoreCase(this.character.getRaceName())) {
                // On the first init after opening from another screen, the edited character's own
                // path (good for a new one) is applied everywhere. Otherwise the client evil
                // context follows the stored path.
                if (!arcosian$initializedMajinDefault && previousScreen != null) {
                    arcosian$initializedMajinDefault = true;
                    // A character not implementing IMajinCharacter falls back to good. Example:
                    // opening from another screen with a new Majin still on the default good path
                    // sets good on both characters, turns the evil context off and tells the
                    // server.
                    arcosian$applyMajinPath(this.character instanceof IMajinCharacter majin ? majin.getMajinPath() : "good");
                } else if (this.character instanceof IMajinCharacter majin) {
                    MajinFormSwapper.setClientEvilContext(majin.isEvilMajin());
                }
            } else {
                // Any other race clears the evil context.
                MajinFormSwapper.setClientEvilContext(false);
            }
        } catch (Exception ignored) {}
    }

    @Unique
    private void arcosian$applyMajinPath(String path) {
        // The edited character is updated first; setMajinPath stores only evil or good, so any
        // other string becomes good.
        if (this.character instanceof IMajinCharacter majin) {
            majin.setMajinPath(path);
        }
        try {
            // The local player's stats character is also updated when it implements
            // IMajinCharacter; a missing player or capability just skips this step.
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                LazyOptional<StatsData> cap = StatsProvider.get(StatsCapability.INSTANCE, player);
                if (cap.isPresent() && cap.resolve().isPresent()) {
                    StatsData data = cap.resolve().get();
                    com.dragonminez.common.stats.character.Character realChar = data.getCharacter();
                    if (realChar instanceof IMajinCharacter majinReal) {
                        majinReal.setMajinPath(path);
                    }
                }
            }
        } catch (Exception ignored) {}
        
        // The evil context uses the raw argument compared without case, which matches how
        // setMajinPath normalizes it.
        MajinFormSwapper.setClientEvilContext("evil".equalsIgnoreCase(path));
        
        // Each remaining step has its own try, so a failed send still lets the preview form
        // options reload with the new path.
        try {
            ArcosianNetwork.sendToServer(new SetMajinPathC2S(path));
        } catch (Exception ignored) {}
        
        try {
            this.reloadPreviewFormOptions();
        } catch (Exception ignored) {}
    }

    /**
     * For Majin characters only, sends the path before the original finish runs.
     */
    @Inject(method = "finish", at = @At("HEAD"), require = 0)
    private void onFinishHead(CallbackInfo ci) {
        try {
            if (this.character instanceof IMajinCharacter majin && "majin".equalsIgnoreCase(this.character.getRaceName())) {
                ArcosianNetwork.sendToServer(new SetMajinPathC2S(majin.getMajinPath()));
            }
        } catch (Exception ignored) {}
    }

    /**
     * Sends the same path again once the original finish has returned.
     */
    @Inject(method = "finish", at = @At("TAIL"), require = 0)
    private void onFinishTail(CallbackInfo ci) {
        try {
            if (this.character instanceof IMajinCharacter majin && "majin".equalsIgnoreCase(this.character.getRaceName())) {
                ArcosianNetwork.sendToServer(new SetMajinPathC2S(majin.getMajinPath()));
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = {"render", "m_88315_"}, at = @At("TAIL"), require = 0)
    private void renderClassPlayerCount(GuiGraphics g, int mouseX, int mouseY, float partial, CallbackInfo ci) {
        try {
            // A null class array or an out-of-range index skips the count label but still draws
            // the Majin button.
            String[] classes = getRaceClasses();
            if (classes != null && currentClassIndex >= 0 && currentClassIndex < classes.length) {
                String selectedClass = classes[currentClassIndex];
                String label = "§6[Class: §f" + selectedClass + "§6] §eActive Players: §a" + ClientCountsTracker.getClassCount(selectedClass);
                int w = this.f_96547_.m_92895_(label);
                // The label is right-aligned 15 px from the screen edge, and its backing box adds
                // 4 px on each side. Example: a screen width of 400 and a 200 px label give x =
                // 185 and a box from 181 to 389.
                int x = this.f_96543_ - w - 15;
                int y = 12;
                g.m_280509_(x - 4, y - 2, x + w + 4, y + 11, 0x99000000);
                g.m_280137_(this.f_96547_, label, x, y, 0xFFFFFF);
            }

            if (this.character != null && "majin".equalsIgnoreCase(this.character.getRaceName()) && this.character instanceof IMajinCharacter majin) {
                boolean isEvil = majin.isEvilMajin();
                // Keeps the client evil context in step with the stored path every frame, even if
                // the path was changed elsewhere.
                MajinFormSwapper.setClientEvilContext(isEvil);
                
                String majinLabel = isEvil ? "§c§l[Caminho Majin: EVIL] §7(Clique p/ alternar)" : "§a§l[Caminho Majin: GOOD] §7(Clique p/ alternar)";
                int majinW = this.f_96547_.m_92895_(majinLabel);
                // The button is the label plus 5 px on each side and ends 9 px from the right
                // edge. Example: a screen width of 400 and a 150 px label give x = 231, width 160
                // and a right edge at 391, and the label is drawn at x + 5, y + 4.
                int majinBtnX = this.f_96543_ - majinW - 19;
                int majinBtnY = 28;
                int majinBtnW = majinW + 10;
                int majinBtnH = 16;

                this.arcosian$majinBtnX = majinBtnX;
                this.arcosian$majinBtnY = majinBtnY;
                this.arcosian$majinBtnW = majinBtnW;
                this.arcosian$majinBtnH = majinBtnH;

                // Inclusive on all four edges, the same test the click hook uses on the stored
                // rectangle.
                boolean hovered = mouseX >= majinBtnX && mouseX <= majinBtnX + majinBtnW
                                  && mouseY >= majinBtnY && mouseY <= majinBtnY + majinBtnH;

                // The path and hover state pick one of four background colors and one of four
                // border colors. The four calls after the full-size one cover 1 px strips along
                // the top, bottom, left and right edges.
                int bgColor = isEvil ? (hovered ? 0xDD4A0E17 : 0xBB2E080E) : (hovered ? 0xDD0E3B1C : 0xBB082411);
                int borderColor = isEvil ? (hovered ? 0xFFFF5555 : 0xFFAA0000) : (hovered ? 0xFF55FF55 : 0xFF00AA00);

                g.m_280509_(majinBtnX, majinBtnY, majinBtnX + majinBtnW, majinBtnY + majinBtnH, bgColor);
                g.m_280509_(majinBtnX, majinBtnY, majinBtnX + majinBtnW, majinBtnY + 1, borderColor);
                g.m_280509_(majinBtnX, majinBtnY + majinBtnH - 1, majinBtnX + majinBtnW, majinBtnY + majinBtnH, borderColor);
                g.m_280509_(majinBtnX, majinBtnY, majinBtnX + 1, majinBtnY + majinBtnH, borderColor);
                g.m_280509_(majinBtnX + majinBtnW - 1, majinBtnY, majinBtnX + majinBtnW, majinBtnY + majinBtnH, borderColor);

                g.m_280137_(this.f_96547_, majinLabel, majinBtnX + 5, majinBtnY + 4, 0xFFFFFF);
            } else {
                this.arcosian$majinBtnW = 0;
                this.arcosian$majinBtnH = 0;
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = {"mouseClicked", "m_6375_"}, at = @At("HEAD"), cancellable = true, require = 0)
    private void onMouseClickedMajinPath(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        try {
            // Only button 0 is handled, and only while render has stored a non-empty rectangle.
            if (button == 0 && this.arcosian$majinBtnW > 0 && this.arcosian$majinBtnH > 0) {
                if (this.character != null && "majin".equalsIgnoreCase(this.character.getRaceName()) && this.character instanceof IMajinCharacter majin) {
                    boolean inside = mouseX >= this.arcosian$majinBtnX && mouseX <= this.arcosian$majinBtnX + this.arcosian$majinBtnW
                                     && mouseY >= this.arcosian$majinBtnY && mouseY <= this.arcosian$majinBtnY + this.arcosian$majinBtnH;
                    if (inside) {
                        // Toggles from the stored path: evil becomes good and anything else
                        // becomes evil.
                        String nextPath = majin.isEvilMajin() ? "good" : "evil";
                        arcosian$applyMajinPath(nextPath);
                        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0f));
                        // Setting the return value cancels the original mouseClicked, so the
                        // screen does not also handle this click; clicks outside the button fall
                        // through unchanged.
                        cir.setReturnValue(true);
                    }
                }
            }
        } catch (Exception ignored) {}
    }
}
