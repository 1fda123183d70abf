package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * One server-wide saved data blob. Each subsystem owns a namespaced {@link CompoundTag}
 * section; mark dirty after changing a section so the overworld saves it.
 */
public final class ModWorldData extends SavedData {
    public static final SavedDataType<ModWorldData> TYPE = new SavedDataType<>(
            SkyrimCraft.id("world_state"),
            ModWorldData::new,
            net.minecraft.nbt.CompoundTag.CODEC.xmap(ModWorldData::new, d -> d.tag),
            null
    );

    private final CompoundTag tag;

    public ModWorldData() {
        this(new CompoundTag());
    }

    private ModWorldData(CompoundTag tag) {
        this.tag = tag;
    }

    public static ModWorldData get(MinecraftServer server) {
        // Always uses overworld storage, so every dimension shares one instance.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /** A namespaced sub-tag, created and attached on first access. */
    public CompoundTag section(String name) {
        CompoundTag t = tag.getCompoundOrEmpty(name);
        // When absent, the returned tag is not part of the root until it is put here. Without
        // this, edits to it would not be saved.
        if (!tag.contains(name)) tag.put(name, t);
        return t;
    }

    /** Call after mutating a section to flag the save as dirty. */
    public void changed() {
        // Editing a section does not flag it dirty by itself.
        setDirty();
    }
}
