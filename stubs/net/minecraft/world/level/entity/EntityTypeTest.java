// Stand-in for the game's EntityTypeTest: a typed filter for entity queries; written from the mod's callers.
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> cls) {
        return new EntityTypeTest<>() {
            @Override
            public @Nullable T tryCast(B value) {
                return cls.isInstance(value) ? cls.cast(value) : null;
            }

            @Override
            public Class<? extends B> getBaseClass() {
                return cls;
            }
        };
    }

    static <B, T extends B> EntityTypeTest<B, T> forExactClass(Class<T> cls) {
        return new EntityTypeTest<>() {
            @Override
            public @Nullable T tryCast(B value) {
                // A null value gives null here, while the game's version reads the value's class
                // directly, so it throws on null.
                return value != null && value.getClass() == cls ? cls.cast(value) : null;
            }

            @Override
            public Class<? extends B> getBaseClass() {
                return cls;
            }
        };
    }

    @Nullable
    T tryCast(B value);

    Class<? extends B> getBaseClass();
}
