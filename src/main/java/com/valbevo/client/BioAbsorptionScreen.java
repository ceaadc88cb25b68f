/*
 * Shows the absorbed-entity slots of one target as stacked 54-pixel rows, each with a name, a
 * status line, a progress bar and two buttons. Toggling or expelling a slot sends a
 * BioActionPacket carrying the target UUID and the slot's list index. The slot objects from the
 * server message are changed in place: button handlers flip active, and the per-tick method
 * advances the elapsed and step counters so the display keeps moving between server updates. The
 * history button opens a BioHistoryScreen that keeps this screen as its parent, so going back
 * returns to this same instance.
 */
package com.valbevo.client;

import com.valbevo.bioandroid.BioAbsorptionSavedData;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.BioActionPacket;
import com.valbevo.network.OpenBioMenuS2C;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BioAbsorptionScreen extends Screen {
    /**
     * Identifies the entity whose slots are listed, and is sent unchanged in every action packet.
     */
    private final UUID targetBioUUID;
    /**
     * Held by reference, so the counter and flag edits below change the same slot objects that
     * were passed in.
     */
    private final List<OpenBioMenuS2C.ClientBioSlot> slots;
    private final List<BioAbsorptionSavedData.BioHistoryRecord> history;

    public BioAbsorptionScreen(UUID targetBioUUID, List<OpenBioMenuS2C.ClientBioSlot> slots, List<BioAbsorptionSavedData.BioHistoryRecord> history) {
        super(Component.m_237113_("Absorption Menu"));
        this.targetBioUUID = targetBioUUID;
        this.slots = slots;
        this.history = history;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = this.f_96543_ / 2;
        
        // Close Button
        this.m_142416_(Button.m_253074_(Component.m_237113_("§cFechar"), (b) -> {
            this.m_7379_();
        }).m_252987_(20, 12, 60, 20).m_253136_());

        // History Button
        this.m_142416_(Button.m_253074_(Component.m_237113_("§eAbs. Historico"), (b) -> {
            Minecraft.m_91087_().m_91152_(new BioHistoryScreen(history, this));
        }).m_252987_(this.f_96543_ - 110, 12, 90, 20).m_253136_());

        int panelWidth = 320;
        int startY = 48;
        // Centers the 320-pixel panel and must match labelX in the render method. For a width of
        // 480 this gives 80, so the toggle sits at x 265 and expel at 330, ending at 390, inside
        // the panel's 80..400 span.
        int leftShift = (this.f_96543_ - panelWidth) / 2;

        for (int index = 0; index < slots.size(); index++) {
            // Copies the index into an effectively final local so each lambda captures its own
            // row's index.
            int i = index;
            OpenBioMenuS2C.ClientBioSlot slot = slots.get(index);

            // Uses the same 54-pixel row spacing as rendering, so the buttons at yOffset + 10 land
            // on their panel. The third row, for example, starts at 48 + 2 * 54 = 156.
            int yOffset = startY + index * 54;
            
            // Active Toggle Button
            this.m_142416_(Button.m_253074_(Component.m_237113_(slot.active ? "§aAtivo" : "§7Desativado"), (b) -> {
                ArcosianNetwork.sendToServer(new BioActionPacket(targetBioUUID, i, BioActionPacket.ACTION_TOGGLE));
                // Update visually client side immediately
                slot.active = !slot.active;
                b.m_93666_(Component.m_237113_(slot.active ? "§aAtivo" : "§7Desativado"));
            }).m_252987_(leftShift + 185, yOffset + 10, 60, 18).m_253136_());

            // Expel Button
            Button expelButton = Button.m_253074_(Component.m_237113_(slot.canExpel ? "§cExpelir" : "§8Digerido"), (b) -> {
                if (slot.canExpel) {
                    ArcosianNetwork.sendToServer(new BioActionPacket(targetBioUUID, i, BioActionPacket.ACTION_EXPEL));
                    // Sets f_93623_ to false on the clicked button after the packet is sent, the
                    // same flag that is set below for rows that cannot be expelled.
                    b.f_93623_ = false;
                }
            }).m_252987_(leftShift + 250, yOffset + 10, 60, 18).m_253136_();
            
            // Rows whose canExpel is already false are built with the flag cleared from the start.
            if (!slot.canExpel) {
                expelButton.f_93623_ = false;
            }
            
            this.m_142416_(expelButton);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Title
        String title = "§2§lAbsorption Menu";
        int titleWidth = this.f_96547_.m_92895_(title);
        guiGraphics.m_280488_(this.f_96547_, title, (this.f_96543_ - titleWidth) / 2, 16, 0xFFFFFF);

        int startY = 48;
        int panelWidth = 320;
        int panelHeight = 48;
        int labelX = (this.f_96543_ - panelWidth) / 2;

        // With no slots, only the placeholder is drawn, but super is still called so the close and
        // history buttons appear before the early return.
        if (slots.isEmpty()) {
            String empty = "§7Nenhuma entidade absorvida (0/3).";
            int w = this.f_96547_.m_92895_(empty);
            guiGraphics.m_280488_(this.f_96547_, empty, (this.f_96543_ - w) / 2, 90, 0xAAAAAA);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
            return;
        }

        for (int index = 0; index < slots.size(); index++) {
            OpenBioMenuS2C.ClientBioSlot slot = slots.get(index);
            int yOffset = startY + index * 54;

            // Semi-transparent Background panel for the slot
            guiGraphics.m_280509_(labelX, yOffset, labelX + panelWidth, yOffset + panelHeight, 0xBB112211);
            
            // Borders
            guiGraphics.m_280509_(labelX, yOffset, labelX + panelWidth, yOffset + 1, 0xFF44AA44);
            guiGraphics.m_280509_(labelX, yOffset + panelHeight - 1, labelX + panelWidth, yOffset + panelHeight, 0xFF44AA44);
            guiGraphics.m_280509_(labelX, yOffset, labelX + 1, yOffset + panelHeight, 0xFF44AA44);
            guiGraphics.m_280509_(labelX + panelWidth - 1, yOffset, labelX + panelWidth, yOffset + panelHeight, 0xFF44AA44);

            // Entity name and index
            String slotLabel = "§a" + (index + 1) + ". §f" + slot.name;
            guiGraphics.m_280488_(this.f_96547_, slotLabel, labelX + 8, yOffset + 6, 0xFFFFFF);

            // Status text
            String statusText;
            float percent;
            // While digesting, the remaining ticks are shown as mm:ss at 20 ticks per second and
            // the bar stays empty. For example, 2500 ticks left is 125 s, shown as 02:05.
            if (slot.elapsedTicks < slot.digestDurationTicks) {
                long leftTicks = slot.digestDurationTicks - slot.elapsedTicks;
                long leftSec = (leftTicks / 20) % 60;
                long leftMin = (leftTicks / 20) / 60;
                statusText = String.format("§eDigest: %02d:%02d §7(0%%)", leftMin, leftSec);
                percent = 0.0f;
            } else {
                // Perma Absorption
                long leftSec = (slot.stepTicksRemaining / 20) % 60;
                long leftMin = (slot.stepTicksRemaining / 20) / 60;
                
                if (slot.permaPercent >= 100) {
                    statusText = "§aPerma Abs: 100% (Completo!)";
                } else {
                    statusText = String.format("§bPerma Abs: %d%% §7(+1%% in %02d:%02d)", slot.permaPercent, leftMin, leftSec);
                }
                // Math.min keeps the bar from exceeding full if permaPercent goes past 100. A
                // value of 37 gives 0.37, and fillWidth then becomes 61 (165 * 0.37 = 61.05,
                // truncated).
                percent = Math.min(1.0f, slot.permaPercent / 100.0f);
            }

            guiGraphics.m_280488_(this.f_96547_, statusText, labelX + 8, yOffset + 20, 0xFFFFFF);

            // Progress Bar container
            int barX = labelX + 8;
            int barY = yOffset + 33;
            int barWidth = 165;
            int barHeight = 7;

            guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xFF222222);
            
            int fillWidth = (int)(barWidth * percent);
            // The cast truncates, so the fill is drawn only once it reaches at least one pixel.
            if (fillWidth > 0) {
                guiGraphics.m_280509_(barX, barY, barX + fillWidth, barY + barHeight, 0xFF00DD66);
            }
        }
        // The buttons are drawn last, on top of the row panels.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Tick locally to update GUI automatically
        for (OpenBioMenuS2C.ClientBioSlot slot : slots) {
            // Each call adds one elapsed tick to every slot. Once elapsed reaches the digest
            // duration, canExpel is cleared and the step countdown runs until permaPercent reaches
            // 100.
            slot.elapsedTicks++;
            if (slot.elapsedTicks >= slot.digestDurationTicks) {
                slot.canExpel = false;
                if (slot.permaPercent < 100) {
                    // A step counter of 0 is reset on the following call rather than the same one,
                    // so a full step spans 12001 calls.
                    if (slot.stepTicksRemaining > 0) {
                        slot.stepTicksRemaining--;
                    } else {
                        // Reset step timer
                        slot.stepTicksRemaining = 20 * 60 * 10; // Default 10 minutes
                        slot.permaPercent++;
                    }
                }
            }
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
