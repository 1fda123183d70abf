// Stand-in for Forge's DeferredRegister: entries kept until the registration step puts them in the registry; written from the mod's callers.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

/**
 * Collects {@code register(name, supplier)} entries of one registry for one mod. After
 * {@link #register(BusGroup)}, the loader's {@link RegisterEvent} for that registry calls each
 * supplier in order, puts the value in the game registry and fills its {@link RegistryObject}.
 */
public final class DeferredRegister<T> {
    /** Every registry key some DeferredRegister was created for, in creation order (for the loader). */
    private static final Set<ResourceKey<? extends Registry<?>>> KEYS_IN_USE = new LinkedHashSet<>();

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Set<RegistryObject<T>> entriesView = Collections.unmodifiableSet(entries.keySet());
    private boolean seenRegisterEvent;
    private boolean registeredOnBus;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = Objects.requireNonNull(registryKey);
        this.modid = Objects.requireNonNull(modid);
        synchronized (KEYS_IN_USE) {
            KEYS_IN_USE.add(registryKey);
        }
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public static <B> DeferredRegister<B> create(Identifier registryName, String modid) {
        return new DeferredRegister<>(ResourceKey.createRegistryKey(registryName), modid);
    }

    /** Adds an entry; its supplier runs at the registration step. */
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        Objects.requireNonNull(name);
        Objects.requireNonNull(sup);
        RegistryObject<I> ro = new RegistryObject<>(key(name));
        if (entries.putIfAbsent((RegistryObject<T>) ro, sup) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return ro;
    }

    /** The registry key of the entry {@code name} of this mod. */
    public ResourceKey<T> key(String name) {
        return ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(modid, name));
    }

    /** Listens for the registration step on the mod's bus group. */
    public void register(BusGroup modBusGroup) {
        if (registeredOnBus) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        registeredOnBus = true;
        RegisterEvent.getBus(modBusGroup).addListener(this::addEntries);
    }

    /** Every entry, in registration order. */
    public Collection<RegistryObject<T>> getEntries() {
        return entriesView;
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }

    public Identifier getRegistryName() {
        return registryKey.identifier();
    }

    public String getModid() {
        return modid;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) {
            return;
        }
        seenRegisterEvent = true;
        Registry<T> registry = event.getVanillaRegistry();
        for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
            RegistryObject<T> ro = e.getKey();
            T value = e.getValue().get();
            if (value == null) {
                throw new NullPointerException("Registry Object supplier for " + ro.getId() + " returned null");
            }
            Registry.register((Registry) registry, ro.getKey(), value);
            ro.updateReference(registry);
        }
    }

    /** The registry keys DeferredRegisters were made for (the loader fires RegisterEvent for each). */
    static List<ResourceKey<? extends Registry<?>>> keysInUse() {
        synchronized (KEYS_IN_USE) {
            return new ArrayList<>(KEYS_IN_USE);
        }
    }
}
