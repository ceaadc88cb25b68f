package com.valbevo.dimension;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Keys and registration for the Majin Body dimension.
 */
public class ModDimensions {

    /**
     * The level key and the dimension type key share this id, so the dimension and its type must
     * both be registered under "valbevo:majin_body".
     */
    public static final ResourceLocation DIM_LOCATION =
            new ResourceLocation("valbevo", "majin_body");

    /** O Level (espaço do mundo) */
    public static final ResourceKey<Level> MAJIN_BODY_LEVEL =
            ResourceKey.m_135785_(Registries.f_256858_, DIM_LOCATION);

    /** O Tipo de Dimensão */
    public static final ResourceKey<DimensionType> MAJIN_BODY_TYPE =
            ResourceKey.m_135785_(Registries.f_256787_, DIM_LOCATION);

    // ── Registro do Chunk Generator via DeferredRegister ─────────────────
    public static final DeferredRegister<Codec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.f_256783_, "valbevo");

    public static final RegistryObject<Codec<? extends ChunkGenerator>> MAJIN_BODY_CHUNK_GEN =
            CHUNK_GENERATORS.register("majin_body",
                    () -> MajinBodyChunkGenerator.CODEC);

    // ── Helpers de detecção ──────────────────────────────────────────────

    /** Retorna true se a entidade está dentro do Majin Body */
    public static boolean isInMajinBody(Entity entity) {
        // A null entity or an entity without a level counts as outside.
        if (entity == null || entity.m_9236_() == null) return false;
        return MAJIN_BODY_LEVEL.equals(entity.m_9236_().m_46472_());
    }

    /** Versão para Level diretamente */
    public static boolean isInMajinBody(Level level) {
        // A null level counts as outside.
        if (level == null) return false;
        return MAJIN_BODY_LEVEL.equals(level.m_46472_());
    }
}
