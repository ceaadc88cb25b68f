// Stand-in for Forge 47 (mixin loading): Java agent booting sponge-mixin and applying the mod's mixins to host classes.
package net.minecraftforge.fml.loading.mixin;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent implements ClassFileTransformer {
    public static final String TARGET_PREFIX = "com/dragonminez/";
    public static final String FALLBACK_CONFIG = "valbevo.mixins.json";
    // Classes whose mixins failed ("name: error"); such a class is refused at load.
    public static final List<String> FAILURES = new ArrayList<>();

    private final IMixinTransformer transformer;

    public MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Every injector must apply, also those the mod marks require = 0 (set false to relax).
        if (System.getProperty("mixin.debug.countInjections") == null) {
            System.setProperty("mixin.debug.countInjections", "true");
        }
        MixinBootstrap.init();
        for (String config : findConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = AgentMixinService.transformerFactory.createTransformer();
        inst.addTransformer(new MixinAgent(transformer));
    }

    // The MixinConfigs attribute of each jar manifest, as Forge reads it; the mod's json when run from classes.
    static Set<String> findConfigs() throws Exception {
        Set<String> configs = new LinkedHashSet<>();
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Enumeration<URL> manifests = loader.getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                String value = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (value != null) {
                    for (String name : value.split(",")) {
                        if (!name.isBlank()) {
                            configs.add(name.trim());
                        }
                    }
                }
            }
        }
        if (configs.isEmpty() && loader.getResource(FALLBACK_CONFIG) != null) {
            configs.add(FALLBACK_CONFIG);
        }
        return configs;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                            ProtectionDomain domain, byte[] bytes) {
        if (className == null || !className.startsWith(TARGET_PREFIX) || redefined != null) {
            return null;
        }
        if (loader != null) {
            AgentMixinService.loader = loader;
        }
        String name = className.replace('/', '.');
        try {
            return transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), name, bytes);
        } catch (Throwable t) {
            // The JVM would swallow this and load the class unmixed: print it and refuse the class instead.
            Throwable cause = t;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            synchronized (FAILURES) {
                FAILURES.add(name + ": " + cause);
            }
            System.err.println("[mixin agent] mixins failed on " + name + "; the class is refused:");
            t.printStackTrace();
            return new byte[] {(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE};
        }
    }
}
