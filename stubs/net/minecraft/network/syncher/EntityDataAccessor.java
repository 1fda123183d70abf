// Stand-in for the game's EntityDataAccessor: plain; written from the callers.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    public int getId() {
        return id;
    }

    public EntityDataSerializer<T> getSerializer() {
        return serializer;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}
