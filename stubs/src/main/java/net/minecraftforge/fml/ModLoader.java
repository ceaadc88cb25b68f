// Stand-in for Forge 47 (its own loader, not Forge's API): loads the mod found on the classpath, once per JVM.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;

public class ModLoader {
    /** Where the mods' classes are scanned for @Mod and @Mod.EventBusSubscriber: the host, then this mod. */
    public static final List<String> MOD_PACKAGES = List.of("com/dragonminez", "com/valbevo");
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    private static final List<Object> MODS = new ArrayList<>();
    private static boolean loaded;

    /** A scanned class: its @Mod id, or its subscriber modid and bus. */
    private static final class Found {
        String modId;
        boolean subscriber;
        String subscriberModId = "";
        String bus = "FORGE";
    }

    /**
     * Loads the mod as Forge does, for both sides: constructs the @Mod class, registers each
     * @Mod.EventBusSubscriber class on its bus, fires the registry events, the attribute events,
     * client setup, key mapping and renderer registration. Later calls do nothing.
     * Returns the constructed @Mod instances.
     */
    public static synchronized List<Object> load() {
        if (loaded) return List.copyOf(MODS);
        loaded = true;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ModLoader.class.getClassLoader();
        Map<String, Found> found = scan(cl);

        List<String> modIds = new ArrayList<>();
        for (Map.Entry<String, Found> e : found.entrySet()) {
            if (e.getValue().modId == null) continue;
            modIds.add(e.getValue().modId);
            try {
                MODS.add(Class.forName(e.getKey(), true, cl).getDeclaredConstructor().newInstance());
            } catch (InvocationTargetException ex) {
                // A construction failure throws IllegalStateException at once here; Forge wraps it
                // in ModLoadingException and reports it with the other loading errors.
                throw new IllegalStateException("Failed to construct mod " + e.getValue().modId, ex.getCause());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Failed to construct mod " + e.getValue().modId, ex);
            }
        }
        if (modIds.isEmpty()) throw new IllegalStateException("No @Mod class under " + MOD_PACKAGES + " on the classpath");

        // One mod bus is fetched once and used for every mod's subscribers here; in Forge each mod
        // has its own, and a MOD-bus subscriber goes on its own mod's bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Map.Entry<String, Found> e : found.entrySet()) {
            Found f = e.getValue();
            // Sides (the annotation's value) are never read here, and a subscriber with no modid
            // is kept for any mod; Forge registers only on the listed sides and defaults modid to
            // the first mod of the class's file.
            if (!f.subscriber || !(f.subscriberModId.isEmpty() || modIds.contains(f.subscriberModId))) continue;
            IEventBus bus = "MOD".equals(f.bus) ? modBus : MinecraftForge.EVENT_BUS;
            try {
                bus.register(Class.forName(e.getKey(), true, cl));
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        }

        ForgeRegistries.BLOCKS.getValues(); // the vanilla-keyed registries follow ForgeRegistries' ones
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new EntityAttributeModificationEvent());
        // No FMLCommonSetupEvent is posted here; Forge posts it to each mod bus before client
        // setup.
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        return List.copyOf(MODS);
    }

    /** Reads the annotations of every class under MOD_PACKAGES with ASM, without loading them. */
    private static Map<String, Found> scan(ClassLoader cl) {
        // Kept in class-name order, so @Mod classes are built and subscribers registered
        // alphabetically; Forge orders mods by their declared dependencies.
        Map<String, Found> found = new TreeMap<>();
        for (String modPackage : MOD_PACKAGES) try {
            Enumeration<URL> roots = cl.getResources(modPackage);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path p : (Iterable<Path>) files::iterator) {
                            if (!p.toString().endsWith(".class")) continue;
                            try (InputStream in = Files.newInputStream(p)) {
                                read(in, found);
                            }
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            if (!je.getName().startsWith(modPackage + "/") || !je.getName().endsWith(".class")) continue;
                            try (InputStream in = jar.getInputStream(je)) {
                                read(in, found);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void read(InputStream in, Map<String, Found> found) throws IOException {
        ClassReader reader = new ClassReader(in);
        String name = reader.getClassName().replace('/', '.');
        Found f = new Found();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (MOD_DESC.equals(descriptor)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if ("value".equals(key)) f.modId = (String) value;
                        }
                    };
                }
                if (SUBSCRIBER_DESC.equals(descriptor)) {
                    f.subscriber = true;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String key, Object value) {
                            if ("modid".equals(key)) f.subscriberModId = (String) value;
                        }

                        @Override
                        public void visitEnum(String key, String descriptor, String value) {
                            if ("bus".equals(key)) f.bus = value;
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (f.modId != null || f.subscriber) found.putIfAbsent(name, f);
    }
}
