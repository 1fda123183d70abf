package com.ixtaro.skyrimcraft.world.location;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * A point of interest on the location grid: its type, its centre, its name and the seed its
 * layout is built from. Two records with the same values are equal, so a place loaded back from
 * a player's known list compares equal to the one on the grid.
 *
 * @param y the surface height, 0 until the place has been pinned to the ground (see withY)
 */
public record Location(LocationType type, int x, int y, int z, String name, long seed) {

    /**
     * The place's identity: its column, as "x,z". The client builds the same string from the same
     * values (ClientPlaces.Place.key), so the two can be matched, e.g. for fast travel.
     */
    public String key() {
        return x + "," + z;
    }

    public BlockPos pos() {
        return new BlockPos(x, y, z);
    }

    /** The same place at another height. */
    public Location withY(int newY) {
        return new Location(type, x, newY, z, name, seed);
    }

    /** Horizontal squared distance from the place's centre to (px, pz). */
    public double distanceSqr(double px, double pz) {
        double dx = px - x;
        double dz = pz - z;
        return dx * dx + dz * dz;
    }

    /**
     * Written as t (type id), x, y, z, n (name) and s (seed). The client reads t, x, y, z and n;
     * the key "d" is left to Discovery, which adds it.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("t", type.id);
        tag.putInt("x", x);
        tag.putInt("y", y);
        tag.putInt("z", z);
        tag.putString("n", name);
        tag.putLong("s", seed);
        return tag;
    }

    /** Reads a saved place. A type id this version no longer knows falls back to a shrine. */
    public static Location load(CompoundTag tag) {
        LocationType type = LocationType.byId(tag.getStringOr("t", ""));
        return new Location(type == null ? LocationType.SHRINE : type,
                tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0),
                tag.getStringOr("n", ""), tag.getLongOr("s", 0L));
    }
}
