/*
 * Adds an active-player count for the selected race to the race selection screen. Opening the
 * screen sends a RequestPlayerCountsC2S packet to the server. Each render reads the count
 * ClientCountsTracker holds for the selected race and draws it near the top right.
 */
package com.valbevo.mixin;

import com.valbevo.client.ClientCountsTracker;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.RequestPlayerCountsC2S;
import com.dragonminez.client.gui.character.RaceSelectionScreen;
import com.dragonminez.client.gui.character.util.ScaledScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RaceSelectionScreen.class, remap = false)
public abstract class RaceSelectionScreenMixin extends ScaledScreen {

    @Shadow protected int selectedRaceIndex;
    @Shadow protected abstract List<String> getAvailableRaces();

    protected RaceSelectionScreenMixin(Component component) {
        super(component);
    }

    /**
     * Both method names are listed and require is 0, so the hook attaches to whichever name exists
     * and does nothing if neither matches.
     */
    @Inject(method = {"init", "m_7856_"}, at = @At("HEAD"), require = 0)
    private void requestCountsOnInit(CallbackInfo ci) {
        try {
            ArcosianNetwork.sendToServer(new RequestPlayerCountsC2S());
        } catch (Exception ignored) {
        }
    }

    @Inject(method = {"render", "m_88315_"}, at = @At("TAIL"), require = 0)
    private void renderRacePlayerCount(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        try {
            List<String> races = getAvailableRaces();
            // Guards against an empty race list or an index outside it, which would make races.get
            // throw.
            if (races == null || races.isEmpty() || selectedRaceIndex < 0 || selectedRaceIndex >= races.size()) return;

            String race = races.get(selectedRaceIndex);
            int count = ClientCountsTracker.getRaceCount(race);

            String text = "§6[Race] §eActive Players: §a" + count;
            int textWidth = this.f_96547_.m_92895_(text);
            int padding = 15;
            // The text ends 15 pixels before f_96543_, e.g. with f_96543_ 400 and a text 120 wide,
            // x is 265.
            int x = this.f_96543_ - textWidth - padding;
            int y = 12;

            // Draws a semi-transparent black box 4 pixels wider on each side than the text, behind
            // it, before the text itself.
            guiGraphics.m_280509_(x - 4, y - 2, x + textWidth + 4, y + 11, 0x99000000);
            guiGraphics.m_280137_(this.f_96547_, text, x, y, 0xFFFFFF);
        } catch (Exception ignored) {
        }
    }
}
