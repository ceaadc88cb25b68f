// Stand-in for the host mod: the race selection screen of character creation.
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.character.util.ScaledScreen;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.stats.character.Character;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class RaceSelectionScreen extends ScaledScreen {
    protected int selectedRaceIndex;

    public RaceSelectionScreen() {
        super(Component.m_237113_("Race Selection"));
    }

    protected List<String> getAvailableRaces() {
        return ConfigManager.getRaceNames();
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> cycle(-1)).m_252987_(cx - 80, 40, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> cycle(1)).m_252987_(cx + 60, 40, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Next"), b -> next()).m_252987_(cx - 40, this.f_96544_ - 30, 80, 20).m_253136_());
    }

    private void cycle(int step) {
        int n = getAvailableRaces().size();
        if (n == 0) return;
        selectedRaceIndex = Math.floorMod(selectedRaceIndex + step, n);
    }

    /** Opens the customization screen for a new character of the selected race. */
    private void next() {
        List<String> races = getAvailableRaces();
        if (selectedRaceIndex < 0 || selectedRaceIndex >= races.size()) return;
        Character character = new Character();
        character.setRace(races.get(selectedRaceIndex));
        this.f_96541_.m_91152_(new CharacterCustomizationScreen(this, character));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        List<String> races = getAvailableRaces();
        if (selectedRaceIndex >= 0 && selectedRaceIndex < races.size()) {
            g.m_280137_(this.f_96547_, "Race: " + races.get(selectedRaceIndex), this.f_96543_ / 2, 46, 0xFFFFFF);
        }
    }
}
