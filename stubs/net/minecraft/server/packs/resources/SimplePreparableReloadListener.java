// Stand-in for the game's SimplePreparableReloadListener: prepare then apply; written from the mod's callers.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reloadNow(ResourceManager manager) {
        T prepared = prepare(manager, ProfilerFiller.EMPTY);
        apply(prepared, manager, ProfilerFiller.EMPTY);
    }
}
