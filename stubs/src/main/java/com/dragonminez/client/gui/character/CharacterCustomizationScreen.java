// Stand-in for the host mod: the character customization screen (class choice, form preview, finish).
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.character.util.ScaledScreen;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.network.C2S.CreateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.character.Character;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CharacterCustomizationScreen extends ScaledScreen {
    private int currentClassIndex;
    private Character character;
    private Screen previousScreen;
    private final List<String> previewForms = new ArrayList<>();

    public CharacterCustomizationScreen(Screen previousScreen, Character character) {
        super(Component.m_237113_("Character Customization"));
        this.previousScreen = previousScreen;
        this.character = character;
    }

    protected String[] getRaceClasses() {
        RaceCharacterConfig rc = ConfigManager.getRaceCharacter(character.getRaceName());
        return rc != null ? rc.getClasses() : new String[0];
    }

    /** The form names of the race's groups, shown as a preview. */
    private void reloadPreviewFormOptions() {
        previewForms.clear();
        for (FormConfig group : ConfigManager.getAllFormsForRace(character.getRaceName()).values()) {
            previewForms.addAll(group.getForms().keySet());
        }
    }

    public List<String> getPreviewForms() {
        return previewForms;
    }

    @Override
    protected void m_7856_() {
        reloadPreviewFormOptions();
        int cx = this.f_96543_ / 2;
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> cycleClass(-1)).m_252987_(cx - 80, 60, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> cycleClass(1)).m_252987_(cx + 60, 60, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> this.f_96541_.m_91152_(previousScreen)).m_252987_(cx - 90, this.f_96544_ - 30, 80, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Finish"), b -> finish()).m_252987_(cx + 10, this.f_96544_ - 30, 80, 20).m_253136_());
    }

    private void cycleClass(int step) {
        int n = getRaceClasses().length;
        if (n > 0) currentClassIndex = Math.floorMod(currentClassIndex + step, n);
    }

    /** Sends the new character (race and chosen class) to the server and closes. */
    private void finish() {
        String[] classes = getRaceClasses();
        String className = currentClassIndex >= 0 && currentClassIndex < classes.length ? classes[currentClassIndex] : "";
        NetworkHandler.sendToServer(new CreateCharacterC2S(character.getRaceName(), className));
        this.f_96541_.m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280137_(this.f_96547_, "Race: " + character.getRaceName(), this.f_96543_ / 2, 40, 0xFFFFFF);
        String[] classes = getRaceClasses();
        if (currentClassIndex >= 0 && currentClassIndex < classes.length) {
            g.m_280137_(this.f_96547_, "Class: " + classes[currentClassIndex], this.f_96543_ / 2, 66, 0xFFFFFF);
        }
        g.m_280488_(this.f_96547_, "Forms: " + String.join(", ", previewForms), 10, 90, 0xAAAAAA);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }
}
