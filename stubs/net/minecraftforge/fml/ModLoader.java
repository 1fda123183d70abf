// Stand-in for Forge's mod loader: finds @Mod classes, constructs them, loads configs, runs registration and setup; written from the mod's callers.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.GameData;

/**
 * Loads the mods, as Forge does, in one call: {@code ModLoader.get().loadMods()}.
 * <ol>
 * <li>bootstraps the game's registries ({@code BuiltInRegistries.bootStrap()});</li>
 * <li>finds every class annotated {@link Mod} (in the classpath roots that hold a
 *     {@code META-INF/mods.toml}, else in the whole classpath), or takes the class names given;</li>
 * <li>constructs each with a {@link FMLJavaModLoadingContext} (or its no-arg constructor);</li>
 * <li>loads the COMMON, STARTUP and (on the client) CLIENT configs the mods registered;</li>
 * <li>the registration step: a RegisterEvent per registry on each mod bus group, which fills every
 *     registered DeferredRegister;</li>
 * <li>the mod-bus events of the game: EntityAttributeCreationEvent, SpawnPlacementRegisterEvent;</li>
 * <li>FMLCommonSetupEvent, then FMLClientSetupEvent on the client, then FMLLoadCompleteEvent.</li>
 * </ol>
 * Registries are global, so loading happens once per process: later calls return the same mods.
 * SERVER configs are loaded by {@link #loadServerConfigs()} when a server starts.
 */
public final class ModLoader {
    private static final ModLoader INSTANCE = new ModLoader();
    private static final byte[] MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);

    private final List<ModContainer> mods = new ArrayList<>();
    private final List<Runnable> afterRegistration = new ArrayList<>();
    private boolean loaded;

    private ModLoader() {
    }

    public static ModLoader get() {
        return INSTANCE;
    }

    /** The loaded mods (empty before {@link #loadMods}). */
    public synchronized List<ModContainer> getMods() {
        return Collections.unmodifiableList(new ArrayList<>(mods));
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    /** Finds the {@link Mod} classes on the classpath and loads them. */
    public synchronized List<ModContainer> loadMods() {
        if (loaded) {
            return getMods();
        }
        // Forge builds each container from a mod file's mods.toml metadata and matches it to a
        // @Mod class from its annotation scan; here the classes come from findModClasses, and each
        // container's id is only the annotation's value.
        return loadMods(findModClasses().toArray(String[]::new));
    }

    /** Loads the mods whose main classes are named. */
    public synchronized List<ModContainer> loadMods(String... mainClassNames) {
        if (loaded) {
            return getMods();
        }
        loaded = true;
        // The game's own content is registered before any mod is loaded.
        BuiltInRegistries.bootStrap();
        ClassLoader loader = classLoader();
        for (String name : mainClassNames) {
            Class<?> clazz;
            try {
                clazz = Class.forName(name, false, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Mod class not found: " + name, e);
            }
            Mod mod = clazz.getAnnotation(Mod.class);
            if (mod == null) {
                throw new IllegalStateException("Class " + name + " has no @Mod annotation");
            }
            mods.add(new ModContainer(mod.value(), clazz));
        }
        // Construction runs one mod after another on the calling thread, in the order the names
        // were given, whereas Forge constructs mods on worker threads, several at once.
        for (ModContainer container : mods) {
            construct(container);
        }
        loadConfigs(ModConfig.Type.STARTUP);
        loadConfigs(ModConfig.Type.COMMON);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            loadConfigs(ModConfig.Type.CLIENT);
        }
        List<BusGroup> groups = mods.stream().map(ModContainer::getModBusGroup).toList();
        GameData.postRegisterEvents(groups);
        ForgeHooks.fireEntityRegistrationEvents();
        for (Runnable step : afterRegistration) {
            step.run();
        }
        // Forge posts the common and client setup events to mods in parallel, and its events offer
        // enqueueWork for that reason; these loops post to one mod at a time, on the calling
        // thread, in list order.
        for (ModContainer container : mods) {
            FMLCommonSetupEvent.getBus(container.getModBusGroup()).post(new FMLCommonSetupEvent(container));
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            for (ModContainer container : mods) {
                FMLClientSetupEvent.getBus(container.getModBusGroup()).post(new FMLClientSetupEvent(container));
            }
        }
        for (ModContainer container : mods) {
            FMLLoadCompleteEvent.getBus(container.getModBusGroup()).post(new FMLLoadCompleteEvent(container));
        }
        return getMods();
    }

    /** A step the loader runs right after the registration step (the game's mod-bus events). */
    public synchronized void addAfterRegistration(Runnable step) {
        afterRegistration.add(step);
    }

    /** Loads the SERVER configs (a server is starting). */
    public synchronized void loadServerConfigs() {
        loadConfigs(ModConfig.Type.SERVER);
    }

    /** Unloads the SERVER configs (the server stopped): their values throw again. */
    public synchronized void unloadServerConfigs() {
        for (ModContainer container : mods) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getType() == ModConfig.Type.SERVER) {
                    config.getSpec().unload();
                }
            }
        }
    }

    private void loadConfigs(ModConfig.Type type) {
        for (ModContainer container : mods) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getType() == type) {
                    config.getSpec().acceptConfig(config);
                }
            }
        }
    }

    /**
     * A constructor's RuntimeException or Error is rethrown as is, and any other failure becomes
     * an IllegalStateException, whereas Forge collects such failures as mod loading errors.
     */
    private static void construct(ModContainer container) {
        Class<?> clazz = container.getModClass();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(container);
        FMLJavaModLoadingContext.setCurrent(context);
        try {
            Object instance;
            Constructor<?> withContext = findConstructor(clazz, FMLJavaModLoadingContext.class);
            if (withContext != null) {
                instance = withContext.newInstance(context);
            } else {
                Constructor<?> plain = findConstructor(clazz);
                if (plain == null) {
                    throw new IllegalStateException("Mod class " + clazz.getName()
                            + " has neither a (FMLJavaModLoadingContext) nor a no-arg constructor");
                }
                instance = plain.newInstance();
            }
            container.setMod(instance);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException("Failed to construct mod " + container.getModId(), cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + container.getModId(), e);
        } finally {
            FMLJavaModLoadingContext.setCurrent(null);
        }
    }

    private static Constructor<?> findConstructor(Class<?> clazz, Class<?>... params) {
        try {
            Constructor<?> c = clazz.getDeclaredConstructor(params);
            c.setAccessible(true);
            return c;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ModLoader.class.getClassLoader();
    }

    // ---- finding @Mod classes ------------------------------------------------------------------

    /** The names of the classes annotated {@link Mod}, sorted. */
    public static List<String> findModClasses() {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            Enumeration<URL> tomls = classLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                Path root = rootOf(tomls.nextElement());
                if (root != null) {
                    roots.add(root);
                }
            }
        } catch (IOException ignored) {
        }
        Set<String> found = new TreeSet<>();
        for (Path root : roots) {
            scan(root, found);
        }
        // Falling back to every classpath root has no counterpart in Forge, which scans only the
        // files of mods.
        if (found.isEmpty()) {
            for (Path root : classpathRoots()) {
                scan(root, found);
            }
        }
        List<String> out = new ArrayList<>();
        ClassLoader loader = classLoader();
        for (String name : found) {
            try {
                if (Class.forName(name, false, loader).isAnnotationPresent(Mod.class)) {
                    out.add(name);
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return out;
    }

    private static Path rootOf(URL url) {
        try {
            if ("file".equals(url.getProtocol())) {
                // .../META-INF/mods.toml -> the directory holding META-INF
                return Path.of(url.toURI()).getParent().getParent();
            }
            if ("jar".equals(url.getProtocol())) {
                String spec = url.getFile();
                int bang = spec.indexOf("!/");
                return Path.of(URI.create(spec.substring(0, bang)));
            }
        } catch (URISyntaxException | RuntimeException ignored) {
        }
        return null;
    }

    private static Set<Path> classpathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) {
                addRoot(Path.of(entry).toAbsolutePath(), roots);
            }
        }
        return roots;
    }

    /** Adds a root, and the Class-Path of a jar's manifest (Maven's test runner uses one). */
    private static void addRoot(Path path, Set<Path> roots) {
        if (!roots.add(path) || !Files.isRegularFile(path)) {
            return;
        }
        try (JarFile jar = new JarFile(path.toFile())) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
            if (classPath != null) {
                for (String part : classPath.trim().split("\\s+")) {
                    try {
                        addRoot(Path.of(path.toUri().resolve(part)), roots);
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static boolean skipped(String entry) {
        return entry.startsWith("net/minecraft") || entry.startsWith("com/mojang/") || entry.startsWith("host/")
                || entry.startsWith("java") || entry.startsWith("org/") || entry.startsWith("it/unimi/")
                || entry.startsWith("com/google/") || entry.startsWith("META-INF/") || entry.contains("-");
    }

    private static void scan(Path root, Set<String> found) {
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String entry = root.relativize(p).toString().replace(java.io.File.separatorChar, '/');
                    if (!skipped(entry)) {
                        try {
                            if (mentionsMod(Files.readAllBytes(p))) {
                                found.add(className(entry));
                            }
                        } catch (IOException ignored) {
                        }
                    }
                });
            } catch (IOException ignored) {
            }
        } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
            try (JarFile jar = new JarFile(root.toFile())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry e = entries.nextElement();
                    String entry = e.getName();
                    if (entry.endsWith(".class") && !skipped(entry)) {
                        try (InputStream in = jar.getInputStream(e)) {
                            if (mentionsMod(in.readAllBytes())) {
                                found.add(className(entry));
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static String className(String entry) {
        return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
    }

    private static boolean mentionsMod(byte[] bytes) {
        outer:
        for (int i = 0; i + MOD_DESCRIPTOR.length <= bytes.length; i++) {
            for (int j = 0; j < MOD_DESCRIPTOR.length; j++) {
                if (bytes[i + j] != MOD_DESCRIPTOR[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
