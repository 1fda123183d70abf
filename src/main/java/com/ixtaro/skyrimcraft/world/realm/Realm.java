/*
 * Lists the realms, each with a string id and a spread value, and derives a dimension key from the
 * id for every realm except HOME. of maps a level back to its realm by comparing dimension keys,
 * returning null for any other dimension.
 */
package com.ixtaro.skyrimcraft.world.realm;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A realm and its dimension; HOME has no dimension of its own. */
public enum Realm implements StringRepresentable {
    OBLIVION("oblivion", 2),
    SOVNGARDE("sovngarde", 1),
    SOUL_CAIRN("soul_cairn", 1),
    APOCRYPHA("apocrypha", 1),
    HOME("home", 1);

    public final String id;
    public final int spread;

    Realm(String id, int spread) {
        this.id = id;
        this.spread = spread;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    @Nullable
    public ResourceKey<Level> dimension() {
        // HOME has no dimension key, so callers must handle null.
        return this == HOME ? null : ResourceKey.create(Registries.DIMENSION, SkyrimCraft.id(id));
    }

    public Component displayName() {
        return Component.translatable("realm.skyrimcraft." + id);
    }

    @Nullable
    public static Realm of(Level level) {
        for (Realm r : values()) {
            // HOME is skipped, so of never returns it.
            if (r != HOME && level.dimension().equals(r.dimension())) return r;
        }
        return null;
    }
}
