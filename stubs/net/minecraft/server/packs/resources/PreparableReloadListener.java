// Stand-in for the game's PreparableReloadListener: reloads run at once on the caller's thread.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface PreparableReloadListener {
    /** Prepares and applies with the given resources; the stand-in's synchronous reload. */
    void reloadNow(ResourceManager manager);

    default String getName() {
        return getClass().getSimpleName();
    }

    /** Runs a listener over the classpath's data/ files. */
    static void reloadNow(PreparableReloadListener listener) {
        listener.reloadNow(new ClasspathResourceManager());
    }

    default CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager manager, Executor background,
            Executor main) {
        reloadNow(manager);
        return CompletableFuture.completedFuture(null);
    }

    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
