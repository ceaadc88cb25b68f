/*
 * Gives the mod's config directory and its custom_sagas subdirectory, and hands initialization and
 * base-form multiplier lookups on to ValbeVoConfig.
 */
package com.valbevo;

import com.valbevo.config.ValbeVoConfig;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

public class BaseFormConfig {

    public static Path getConfigDir() {
        try {
            // FMLPaths is looked up by name, not referenced directly; any Throwable, such as a
            // missing class or field or a value that is not a Path, drops to the relative
            // fallback, and a Supplier yielding null does too.
            Class<?> cls = Class.forName("net.minecraftforge.fml.loading.FMLPaths");
            java.lang.reflect.Field f = cls.getField("CONFIGDIR");
            Object dir = f.get(null);
            if (dir instanceof Supplier<?>) {
                Path base = (Path) ((Supplier<?>) dir).get();
                if (base != null) return base.resolve("valbevo");
            }
        } catch (Throwable ignored) {
        }
        // This path is relative to the working directory: config/valbevo.
        return Paths.get("config", "valbevo");
    }

    public static Path getCustomSagasDir() {
        return getConfigDir().resolve("custom_sagas");
    }

    public static void init() {
        ValbeVoConfig.init();
    }

    public static double getBaseFormMultiplier(String raceKey) {
        return ValbeVoConfig.getBaseFormMultiplier(raceKey);
    }
}
