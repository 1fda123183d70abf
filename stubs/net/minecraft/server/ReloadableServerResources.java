// Stand-in for the game's ReloadableServerResources: the server's reloadable data; runs the data reload listeners over the classpath data, at once.
package net.minecraft.server;

import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public class ReloadableServerResources {
    /** Runs each listener (prepare, then apply) over the data on the classpath, in order. */
    public void runListeners(List<PreparableReloadListener> listeners) {
        for (PreparableReloadListener listener : listeners) {
            PreparableReloadListener.reloadNow(listener);
        }
    }
}
