// Stand-in for the host mod: the skills menu (form tree, selection, upgrade purchase).
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.character.util.ScaledScreen;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.config.SkillsConfig;
import com.dragonminez.common.network.C2S.UpdateSkillC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class SkillsMenuScreen extends ScaledScreen {
    private static final String[] STACK_SKILLS = {"kaioken", "ultimate"};

    private String selectedSkill;
    private String selectedFormName;
    private String selectedFormGroup;
    private StatsData statsData;
    private final Map<String, FormConfig> formsTree = new LinkedHashMap<>();
    private Button upgradeButton;

    public SkillsMenuScreen() {
        super(Component.m_237113_("Skills"));
    }

    @Override
    protected void m_7856_() {
        if (statsData == null && Minecraft.m_91087_().f_91074_ != null) {
            statsData = StatsProvider.get(StatsCapability.INSTANCE, Minecraft.m_91087_().f_91074_).orElse(null);
        }
        buildFormsTree();
        refreshButtons();
    }

    /** The form skills of the race's groups (a group's form type), then the stack forms it may learn. */
    private void buildFormsTree() {
        formsTree.clear();
        if (statsData == null || statsData.getCharacter() == null) return;
        String race = statsData.getCharacter().getRaceName();
        SkillsConfig config = ConfigManager.getSkillsConfig();
        for (FormConfig group : ConfigManager.getAllFormsForRace(race).values()) {
            String skill = group.getFormType();
            if (!formsTree.containsKey(skill) && config.isSkillAllowedForRace(skill, race)) formsTree.put(skill, group);
        }
        for (String stack : STACK_SKILLS) {
            FormConfig group = ConfigManager.getStackFormGroup(stack);
            if (group != null && config.isSkillAllowedForRace(stack, race)) formsTree.put(stack, group);
        }
    }

    private List<String> getVisibleSkillNames() {
        return new ArrayList<>(formsTree.keySet());
    }

    /** One button per visible skill (selects it), then the upgrade button. */
    private void refreshButtons() {
        int y = 30;
        for (String skill : getVisibleSkillNames()) {
            this.m_142416_(Button.m_253074_(Component.m_237113_(skill), b -> select(skill)).m_252987_(10, y, 100, 16).m_253136_());
            y += 18;
        }
        initUpgradeButton();
    }

    /** Selects a skill: its group and the form its next level unlocks. */
    private void select(String skill) {
        this.selectedSkill = skill;
        FormConfig group = formsTree.get(skill);
        this.selectedFormGroup = group != null ? group.getGroupName() : null;
        this.selectedFormName = null;
        int next = (statsData != null && statsData.getSkills() != null ? statsData.getSkills().getSkillLevel(skill) : 0) + 1;
        if (group != null) {
            for (FormConfig.FormData form : group.getForms().values()) {
                if (form.getUnlockOnSkillLevel() == next) selectedFormName = form.getName();
            }
        }
        this.m_232761_();
    }

    private void initUpgradeButton() {
        upgradeButton = null;
        if (selectedSkill == null) return;
        upgradeButton = Button.m_253074_(Component.m_237113_("Upgrade"), this::lambda$initUpgradeButton$19)
                .m_252987_(this.f_96543_ - 90, this.f_96544_ - 30, 80, 20).m_253136_();
        this.m_142416_(upgradeButton);
    }

    /** Cost in TP of the level after currentLevel: the race's form cost table, else 1000 per level. */
    private int getUpgradeCostForTargetLevel(String skillName, int currentLevel) {
        RaceCharacterConfig rc = statsData != null && statsData.getCharacter() != null
                ? ConfigManager.getRaceCharacter(statsData.getCharacter().getRaceName()) : null;
        Integer[] costs = rc != null ? rc.getFormSkillTpCosts(skillName) : null;
        if (costs != null) return currentLevel < costs.length ? costs[currentLevel] : Integer.MAX_VALUE;
        return 1000 * (currentLevel + 1);
    }

    /** The upgrade button's press: buys the next level when affordable. */
    private void lambda$initUpgradeButton$19(Button button) {
        if (selectedSkill == null || statsData == null) return;
        int level = statsData.getSkills() != null ? statsData.getSkills().getSkillLevel(selectedSkill) : 0;
        int cost = getUpgradeCostForTargetLevel(selectedSkill, level);
        if (cost == Integer.MAX_VALUE || statsData.getResources().getTrainingPoints() < cost) return;
        NetworkHandler.INSTANCE.sendToServer(new UpdateSkillC2S(selectedSkill));
    }

    public Button getUpgradeButton() {
        return upgradeButton;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        if (selectedSkill != null && statsData != null) {
            int level = statsData.getSkills() != null ? statsData.getSkills().getSkillLevel(selectedSkill) : 0;
            int cost = getUpgradeCostForTargetLevel(selectedSkill, level);
            g.m_280488_(this.f_96547_, selectedSkill + " Lv " + level + (selectedFormName != null ? " -> " + selectedFormName : ""), 120, 30, 0xFFFFFF);
            g.m_280488_(this.f_96547_, cost == Integer.MAX_VALUE ? "Locked" : "Cost: " + cost + " TP", 120, 42, 0xFFFFFF);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }
}
