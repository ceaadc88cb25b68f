/*
 * Declares the mod's blocks and the altar's block entity type through two deferred registers under
 * the valbevo namespace. Six building blocks share one set of properties, and three of them use
 * MajinStickyBlock; the altar and portal use their own classes. The altar's BlockEntityType is
 * built by reflection and binds the AltarMajinBlockEntity factory to the registered altar block.
 */
package com.valbevo.blocks;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Entries exist only after a register is attached to the mod event bus and registration has
     * run; calling get() on a RegistryObject before that fails.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "valbevo");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "valbevo");

    /**
     * The three plain blocks and the three sticky variants share identical properties; only the
     * sticky ones use a different class.
     */
    public static final RegistryObject<Block> MAJIN_BLOCK = BLOCKS.register("majin_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283765_)
                    .m_60913_(1.5f, 6.0f)
                    .m_60918_(SoundType.f_56750_)
            )
    );

    public static final RegistryObject<Block> MAJIN_PULSING_1 = BLOCKS.register("majin_pulsing_1",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283765_)
                    .m_60913_(1.5f, 6.0f)
                    .m_60918_(SoundType.f_56750_)
            )
    );

    public static final RegistryObject<Block> MAJIN_PULSING_2 = BLOCKS.register("majin_pulsing_2",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283765_)
                    .m_60913_(1.5f, 6.0f)
                    .m_60918_(SoundType.f_56750_)
            )
    );

    // Variantes pegajosas dos blocos Majin
    public static final RegistryObject<Block> MAJIN_BLOCK_STICKY = BLOCKS.register("majin_block_sticky",
            () -> new MajinStickyBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283765_)
                    .m_60913_(1.5f, 6.0f)
                    .m_60918_(SoundType.f_56750_)
            )
    );

    public static final RegistryObject<Block> MAJIN_PULSING_1_STICKY = BLOCKS.register("majin_pulsing_1_sticky",
            () -> new MajinStickyBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283765_)
                    .m_60913_(1.5f, 6.0f)
                    .m_60918_(SoundType.f_56750_)
            )
    );

    public static final RegistryObject<Block> MAJIN_PULSING_2_STICKY = BLOCKS.register("majin_pulsing_2_sticky",
            () -> new MajinStickyBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283765_)
                    .m_60913_(1.5f, 6.0f)
                    .m_60918_(SoundType.f_56750_)
            )
    );


    // O Altar indestrutível
    public static final RegistryObject<AltarMajinBlock> ALTAR_MAJIN = BLOCKS.register("altar_majin",
            AltarMajinBlock::new);

    // O Portal que retorna o jogador ao seu corpo original
    public static final RegistryObject<MajinPortalBlock> MAJIN_PORTAL = BLOCKS.register("majin_portal",
            MajinPortalBlock::new);

    /**
     * The supplier runs during block entity type registration and calls ALTAR_MAJIN.get(), so it
     * depends on blocks being registered first.
     */
    public static final RegistryObject<BlockEntityType<AltarMajinBlockEntity>> ALTAR_MAJIN_BE =
            BLOCK_ENTITIES.register("altar_majin", () -> {
                try {
                    // Create the BlockEntityType through its 3-argument constructor via reflection
                    Constructor<?>[] constructors = BlockEntityType.class.getDeclaredConstructors();
                    Constructor<?> constructor = null;
                    // Takes the first declared constructor with three parameters; if there is
                    // none, constructor stays null and the next line throws, which the catch
                    // wraps.
                    for (Constructor<?> c : constructors) {
                        if (c.getParameterCount() == 3) {
                            constructor = c;
                            break;
                        }
                    }

                    constructor.setAccessible(true);

                    // The factory interface is loaded by name and implemented with a dynamic
                    // proxy. Every call on the proxy builds a new AltarMajinBlockEntity, with the
                    // first two arguments used as position and state.
                    Class<?> supplierClass = Class.forName("net.minecraft.world.level.block.entity.BlockEntityType$BlockEntitySupplier");
                    Object supplier = Proxy.newProxyInstance(
                            supplierClass.getClassLoader(),
                            new Class<?>[]{supplierClass},
                            (proxy, method, args) -> new AltarMajinBlockEntity((BlockPos) args[0], (BlockState) args[1])
                    );

                    // Passes the proxy factory, a set holding only the altar block as the valid
                    // block, and null as the third argument.
                    return (BlockEntityType<AltarMajinBlockEntity>) constructor.newInstance(
                            supplier,
                            Set.of(ALTAR_MAJIN.get()),
                            null
                    );
                } catch (Exception e) {
                    // Any reflection failure aborts registration with this exception, keeping the
                    // original cause.
                    throw new RuntimeException("Failed to create altar BlockEntityType", e);
                }
            });
}
