/*
 * Holds the client's copies of place data that the server sends as NBT payloads. Each handler
 * parses its tag into a fresh list and then replaces the static field in one assignment, so a
 * reader never sees a half-filled list. Entries whose type id "t" does not resolve through
 * LocationType.byId are dropped. Missing coordinates default to 0. onDiscovered records a name,
 * type and wall-clock time for a discovery toast.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Client places: journal list, toast announcement, nearby map marks. */
public final class ClientPlaces {
    public record Place(LocationType type, int x, int y, int z, String name,
                        boolean discovered) {
        /**
         * Joins x and z with a comma, e.g. x=120, z=-40 gives "120,-40". y is left out, so two
         * places in the same column share a key.
         */
        public String key() { return x + "," + z; }
    }
    public record Mark(LocationType type, int x, int z) {}

    /**
     * Holds both discovered and undiscovered places, told apart by the discovered flag. It is
     * replaced as a whole by onKnown.
     */
    public static List<Place> known = new ArrayList<>();
    public static List<Mark> nearby = new ArrayList<>();
    /** Map marks: { x, z }. */
    public static List<int[]> markers = new ArrayList<>();

    private ClientPlaces() {}

    public static void onMarkers(CompoundTag data) {
        List<int[]> out = new ArrayList<>();
        // Entries that are not compounds are skipped. A payload with no markers list gives an
        // empty list and clears every mark.
        for (net.minecraft.nbt.Tag tag : data.getListOrEmpty("markers")) {
            if (tag instanceof CompoundTag m) {
                out.add(new int[] { m.getIntOr("x", 0), m.getIntOr("z", 0) });
            }
        }
        markers = out;
    }
    /** Grid size sent along with the known list. */
    public static int holdGrid = 2048;

    /** Discovery toast: name + type + time shown. */
    public static String toastName = "";
    public static LocationType toastType = null;
    public static long toastAt;

    public static void onKnown(CompoundTag data) {
        List<Place> list = new ArrayList<>();
        for (net.minecraft.nbt.Tag tag : data.getListOrEmpty("list")) {
            if (tag instanceof CompoundTag c) {
                LocationType type = LocationType.byId(c.getStringOr("t", ""));
                // An unknown type id drops the whole entry rather than keeping it with a default
                // type.
                if (type == null) continue;
                list.add(new Place(type, c.getIntOr("x", 0), c.getIntOr("y", 0),
                        c.getIntOr("z", 0), c.getStringOr("n", "?"),
                        c.getBooleanOr("d", false)));
            }
        }
        known = list;
        // Falls back to 2048 when the payload has no hold_grid.
        holdGrid = data.getIntOr("hold_grid", 2048);
    }

    public static void onNearby(CompoundTag data) {
        List<Mark> list = new ArrayList<>();
        for (net.minecraft.nbt.Tag tag : data.getListOrEmpty("list")) {
            if (tag instanceof CompoundTag c) {
                LocationType type = LocationType.byId(c.getStringOr("t", ""));
                if (type != null) {
                    list.add(new Mark(type, c.getIntOr("x", 0), c.getIntOr("z", 0)));
                }
            }
        }
        nearby = list;
    }

    public static void onDiscovered(CompoundTag data) {
        toastName = data.getStringOr("name", "");
        toastType = LocationType.byId(data.getStringOr("type", ""));
        // Stamped in milliseconds so display code can measure elapsed time. toastType becomes null
        // for an unknown id, while toastName still updates.
        toastAt = System.currentTimeMillis();
    }
}
