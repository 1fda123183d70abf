// Stand-in for Forge's RegistryObject: a handle filled when its DeferredRegister registers; written from the mod's callers.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The value registered under one id; empty until the registration step has run. */
public final class RegistryObject<T> implements Supplier<T> {
    private final Identifier name;
    private final ResourceKey<T> key;
    private T value;
    private Holder<T> holder;

    @SuppressWarnings("unchecked")
    RegistryObject(ResourceKey<?> key) {
        this.key = (ResourceKey<T>) key;
        this.name = key.identifier();
    }

    /** Looks up a value registered under {@code name} in {@code registry}, now or later. */
    public static <T, U extends T> RegistryObject<U> create(Identifier name, IForgeRegistry<T> registry) {
        RegistryObject<U> ro = new RegistryObject<>(ResourceKey.create(registry.getRegistryKey(), name));
        ro.updateReference(registry.getVanillaRegistry());
        return ro;
    }

    /** The value; throws if it has not been registered yet. */
    @Override
    public T get() {
        T v = value;
        Objects.requireNonNull(v, () -> "Registry Object not present: " + name);
        return v;
    }

    public Identifier getId() {
        return name;
    }

    public ResourceKey<T> getKey() {
        return key;
    }

    public boolean isPresent() {
        return value != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    public Stream<T> stream() {
        return value == null ? Stream.empty() : Stream.of(value);
    }

    public Optional<T> filter(Predicate<? super T> predicate) {
        return Optional.ofNullable(value).filter(predicate);
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        return Optional.ofNullable(value).map(mapper);
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public T orElseGet(Supplier<? extends T> other) {
        return value != null ? value : other.get();
    }

    public T orElseThrow() {
        return get();
    }

    /** The registry holder of the value; empty before registration. */
    public Optional<Holder<T>> getHolder() {
        return Optional.ofNullable(holder);
    }

    /** Reads the value and holder from the registry, if it holds this id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void updateReference(Registry<?> registry) {
        if (registry == null) {
            return;
        }
        Optional<? extends Holder<?>> found = ((Registry) registry).get((ResourceKey) key);
        if (found.isPresent()) {
            holder = (Holder<T>) found.get();
            value = holder.value();
        } else {
            Object v = registry.getValue(name);
            if (v != null) {
                value = (T) v;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof RegistryObject<?> other && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + key + "]";
    }
}
