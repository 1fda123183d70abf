// Stand-in for the game's SyncedDataHolder: plain; written from the callers.
package net.minecraft.network.syncher;

import java.util.List;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> key);

    default void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {
    }
}
