package com.valbevo.gamestyle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData para persistir o GameStyle do servidor entre sessões.
 * Armazenado no Overworld (chave global do servidor).
 */
public class GameStyleSavedData extends SavedData {

    public static final String DATA_NAME = "valbevo_gamestyle";

    /**
     * This starts as UNSET, and setGameStyle turns null into UNSET, so the field is never null.
     */
    private GameStyle gameStyle = GameStyle.UNSET;

    public GameStyle getGameStyle() {
        return gameStyle;
    }

    public void setGameStyle(GameStyle gameStyle) {
        this.gameStyle = gameStyle != null ? gameStyle : GameStyle.UNSET;
        this.m_77762_();
    }

    // ── SavedData I/O ─────────────────────────────────────────────────────────

    public static GameStyleSavedData load(CompoundTag tag) {
        GameStyleSavedData data = new GameStyleSavedData();
        // A missing key keeps UNSET. An unrecognized stored string also becomes UNSET through
        // fromString.
        if (tag.m_128441_("gameStyle")) {
            data.gameStyle = GameStyle.fromString(tag.m_128461_("gameStyle"));
        }
        GameStyleManager.setClientGameStyle(data.gameStyle);
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // The value is saved as the enum constant name, which fromString matches ignoring case.
        // Renaming a constant makes older saves load as UNSET.
        tag.m_128359_("gameStyle", gameStyle.name());
        return tag;
    }

    // ── Factory ───────────────────────────────────────────────────────────────

    /**
     * Obtém ou cria o SavedData de GameStyle para o servidor.
     * Sempre armazenado no Overworld, mesmo que level seja outro.
     */
    public static GameStyleSavedData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(
                GameStyleSavedData::load,
                GameStyleSavedData::new,
                DATA_NAME
        );
    }
}
