/*
 * Lists the WarRankEntry values given by the caller as cards, in list order, stopping when the
 * next card would start below the screen height minus 30. "Voltar" returns to the parent screen.
 * "Salvar Guerra" writes every entry, visible or not, as a pretty-printed JSON array to
 * war_ranks_saved.json in the f_91069_ directory. It reports success or failure in chat whenever
 * f_91074_ is present.
 */
package com.valbevo.client;

import com.valbevo.war.WarSavedData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WarRankScreen extends Screen {

    /**
     * Pretty printing keeps the saved file readable. One Gson instance is shared by every screen.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final List<WarSavedData.WarRankEntry> pastWars;
    private final Screen parent;
    private int scrollOffset = 0;

    public WarRankScreen(List<WarSavedData.WarRankEntry> pastWars, Screen parent) {
        super(Component.m_237113_("War Rank"));
        this.pastWars = pastWars;
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        this.m_142416_(Button.m_253074_(Component.m_237113_("§cVoltar"), btn -> {
            Minecraft.m_91087_().m_91152_(parent);
        }).m_252987_(20, 10, 70, 20).m_253136_());

        // At x = width - 110 and 95 pixels wide, the button ends 15 pixels from the right edge.
        this.m_142416_(Button.m_253074_(Component.m_237113_("§aSalvar Guerra"), btn -> {
            saveWarsToLocalDisk();
        }).m_252987_(f_96543_ - 110, 10, 95, 20).m_253136_());
    }

    private void saveWarsToLocalDisk() {
        try {
            File gameDir = Minecraft.m_91087_().f_91069_;
            // The fixed name means each save replaces the previous file, since FileWriter without
            // append truncates.
            File file = new File(gameDir, "war_ranks_saved.json");
            JsonArray array = new JsonArray();
            for (WarSavedData.WarRankEntry entry : pastWars) {
                JsonObject warJson = new JsonObject();
                warJson.addProperty("date", entry.date);
                warJson.addProperty("duration", entry.duration);
                warJson.addProperty("code", entry.code);
                warJson.addProperty("winnerName", entry.winnerName);
                JsonArray placementsJson = new JsonArray();
                // Placements are written as plain strings in list order.
                for (String p : entry.placements) placementsJson.add(p);
                warJson.add("placements", placementsJson);
                array.add(warJson);
            }
            // The UTF-8 writer is closed by try-with-resources even when serialisation fails.
            try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(array, writer);
            }
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("§a[War] Rank salvo com sucesso em war_ranks_saved.json!"));
            }
        } catch (Exception e) {
            // Any exception ends here with its message shown in chat. A null message prints as
            // "null".
            if (Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("§c[War] Erro ao salvar rank: " + e.getMessage()));
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);

        String title = "§6§lHISTORICO DE GUERRAS (RANK)";
        int titleW = this.f_96547_.m_92895_(title);
        g.m_280488_(this.f_96547_, title, (this.f_96543_ - titleW) / 2, 15, 0xFFFFFF);

        int startY = 42;
        // An empty list shows a single centred notice at y 80, and no cards are drawn.
        if (pastWars.isEmpty()) {
            String empty = "§7Nenhuma guerra registrada ainda.";
            int eW = this.f_96547_.m_92895_(empty);
            g.m_280488_(this.f_96547_, empty, (this.f_96543_ - eW) / 2, 80, 0xAAAAAA);
            return;
        }

        int y = startY;
        // Example: with height 240, cards start at 42, 84, 126, 168 and 210. The next would start
        // at 252, which is over 210, so five cards are drawn.
        for (int i = 0; i < pastWars.size() && y <= f_96544_ - 30; i++) {
            WarSavedData.WarRankEntry entry = pastWars.get(i);
            
            // Card de fundo escuro
            g.m_280509_(20, y, f_96543_ - 20, y + 36, 0x99222222);
            g.m_280509_(20, y, f_96543_ - 20, y + 1, 0xFF777777);
            
            // Data | Duração | Código
            String meta = "§e" + entry.date + " §7| Duracao: §f" + entry.duration + " §7| Codigo: §b" + entry.code;
            g.m_280488_(this.f_96547_, meta, 26, y + 4, 0xFFFFFF);

            // Vencedor e participantes
            StringBuilder partTxt = new StringBuilder("§aVencedor: §6" + entry.winnerName + " §7(");
            // At most three placements are shown, with "..." appended when there are more. Five
            // names give "A, B, C...".
            for (int k = 0; k < Math.min(3, entry.placements.size()); k++) {
                if (k > 0) partTxt.append(", ");
                partTxt.append(entry.placements.get(k));
            }
            if (entry.placements.size() > 3) partTxt.append("...");
            partTxt.append(")");
            g.m_280488_(this.f_96547_, partTxt.toString(), 26, y + 18, 0xFFFFFF);

            // The step is the 36-pixel card plus a 6-pixel gap.
            y += 42;
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
