package com.ixtaro.skyrimcraft.world.location;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * A deterministic road network between settlements: every settlement links to its nearest
 * neighbours, derived from the level seed and the locations alone.
 */
public final class RoadNetwork {

    /** Longest distance searched for a neighbouring settlement. */
    public static final int MAX_LENGTH = 620;

    /** Settlements closer than this are not linked by a road. */
    private static final int MIN_LENGTH = 70;

    /** A road between two settlements. {@code ax, az} is where it leaves {@code from}, {@code bx, bz} where it reaches {@code to}. */
    public record Road(Location from, Location to, int ax, int az, int bx, int bz, long seed) {
        /**
         * Casts to double before multiplying so that large coordinate differences do not overflow
         * int.
         */
        public double length() {
            return Math.sqrt((double) (bx - ax) * (bx - ax) + (double) (bz - az) * (bz - az));
        }

        /** Gentle meander: a couple of slow sines, zero at both ends. */
        public double wobble(double t) {
            double len = length();
            // Amplitude is capped at 7 blocks, and roads shorter than 280 blocks get less (200
            // blocks gives 5). The sin(PI t) factor keeps both ends exactly on the exit points.
            double amp = Math.min(7.0, len / 40.0) * Math.sin(Math.PI * t);
            // Uses the low 10 bits, 0..1023, so the phase covers 0 to about 6.28, roughly one full
            // turn.
            double phase = (seed & 0x3FF) / 163.0;
            // The weights 0.7 and 0.3 sum to 1, so the sideways offset never exceeds amp.
            return amp * (Math.sin(t * len / 47.0 + phase) * 0.7 + Math.sin(t * len / 19.0 + phase * 2.0) * 0.3);
        }

        /** A point on the meandering road at fraction {@code t}. */
        public double[] point(double t) {
            double dx = bx - ax;
            double dz = bz - az;
            // The floor of 1 avoids division by zero when both exits coincide.
            double len = Math.max(1.0, length());
            // (nx, nz) is the unit normal to the road, so the wobble pushes sideways and never
            // along it.
            double nx = -dz / len;
            double nz = dx / len;
            double w = wobble(t);
            return new double[]{ax + dx * t + nx * w, az + dz * t + nz * w};
        }

        /** Key of this road, built from the keys of both endpoints. */
        public String key() {
            return from.key() + ">" + to.key();
        }
    }

    /**
     * Entries are keyed by seed and location, and the shown code never removes them.
     * ConcurrentHashMap allows concurrent lookups.
     */
    private static final java.util.Map<String, List<Location>> NEIGHBOURS =
            new java.util.concurrent.ConcurrentHashMap<>();

    private RoadNetwork() {
    }

    private static String cacheKey(ServerLevel level, Location loc) {
        // The seed prefix keeps levels with different seeds apart, while levels sharing a seed
        // share entries.
        return level.getSeed() + "/" + loc.key();
    }

    /** The settlement's two nearest neighbouring settlements, cached per seed. */
    public static List<Location> neighbours(ServerLevel level, Location loc) {
        return NEIGHBOURS.computeIfAbsent(cacheKey(level, loc), k -> {
        List<Location> near = new java.util.ArrayList<>();
        for (Location o : LocationGrid.near(level, loc.x(), loc.z(), MAX_LENGTH)) {
            // Self is skipped both by identity and by key, in case the grid returns an equal copy.
            if (o == loc || !o.type().settlement() || o.key().equals(loc.key())) {
                continue;
            }
            double d = Math.sqrt(o.distanceSqr(loc.x(), loc.z()));
            // A settlement that is too close is dropped, and the next-nearest one takes its place.
            if (d < MIN_LENGTH) {
                continue;
            }
            near.add(o);
        }
        near.sort(java.util.Comparator.comparingDouble(o -> o.distanceSqr(loc.x(), loc.z())));
        // Returns at most two immutable entries, fewer when fewer candidates remain. The relation
        // is not symmetric, but roadsNear makes a road if either side lists the other.
        return List.copyOf(near.subList(0, Math.min(2, near.size())));
        });
    }

    /** Where a road heading towards ({@code tx, tz}) leaves this settlement's footprint. */
    public static int[] exit(Location loc, double tx, double tz) {
        double dx = tx - loc.x();
        double dz = tz - loc.z();
        if (loc.type() == LocationType.CITY) {
            // Cities are left through one of four gates on the main axes, picked by the dominant direction.
            int gap = loc.type().radius - 4;
            // When |dx| equals |dz|, the north or south gate is used.
            if (Math.abs(dx) > Math.abs(dz)) {
                return new int[]{loc.x() + (dx > 0 ? gap : -gap), loc.z()};
            }
            return new int[]{loc.x(), loc.z() + (dz > 0 ? gap : -gap)};
        }
        // A target at the centre gives dx = dz = 0, and the centre itself is returned. A radius of
        // 24 puts the exit 26 blocks out.
        double len = Math.max(1.0, Math.sqrt(dx * dx + dz * dz));
        int offset = loc.type().radius + 2; // just outside the site's radius
        return new int[]{loc.x() + (int) Math.round(dx / len * offset),
                loc.z() + (int) Math.round(dz / len * offset)};
    }

    /** Roads with any part inside the box, widened by {@code pad}. */
    public static List<Road> roadsNear(ServerLevel level, int x0, int z0, int x1, int z1, int pad) {
        Map<String, Road> out = new LinkedHashMap<>();
        // Search far enough that both endpoints of any road touching the box are found.
        int reach = MAX_LENGTH + pad;
        for (Location a : LocationGrid.near(level, (x0 + x1) / 2.0, (z0 + z1) / 2.0, reach + 16)) {
            if (!a.type().settlement()) {
                continue;
            }
            for (Location b : neighbours(level, a)) {
                // Endpoints are ordered by key, so A to B and B to A become one road with the same
                // key, exits and seed.
                Location first = a.key().compareTo(b.key()) < 0 ? a : b;
                Location second = first == a ? b : a;
                String key = first.key() + ">" + second.key();
                if (out.containsKey(key)) {
                    continue;
                }
                int[] ea = exit(first, second.x(), second.z());
                int[] eb = exit(second, first.x(), first.z());
                Road road = new Road(first, second, ea[0], ea[1], eb[0], eb[1], first.seed() ^ second.seed());
                // The straight segment's box is widened by 8, which covers the wobble of at most
                // 7, plus pad.
                int minX = Math.min(ea[0], eb[0]) - 8 - pad;
                int maxX = Math.max(ea[0], eb[0]) + 8 + pad;
                int minZ = Math.min(ea[1], eb[1]) - 8 - pad;
                int maxZ = Math.max(ea[1], eb[1]) + 8 + pad;
                if (maxX >= x0 && minX <= x1 && maxZ >= z0 && minZ <= z1) {
                    out.put(key, road);
                }
            }
        }
        return new ArrayList<>(out.values());
    }

    /** The road (and its t) nearest a point within {@code radius}, or null if none. */
    @Nullable
    public static Object[] nearestRoad(ServerLevel level, double x, double z, int radius) {
        Object[] best = null;
        // Compares squared distances. Only points strictly inside the radius count, and the result
        // is {Road, Double t}.
        double bestD = radius * radius;
        // A zero-size box at the point, padded by the radius.
        for (Road road : roadsNear(level, (int) x, (int) z, (int) x, (int) z, radius)) {
            double len = road.length();
            // Samples about every 4 blocks and always at least 3 points, so t is only as precise
            // as that spacing.
            int steps = Math.max(2, (int) (len / 4));
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                double[] p = road.point(t);
                double d = (p[0] - x) * (p[0] - x) + (p[1] - z) * (p[1] - z);
                if (d < bestD) {
                    bestD = d;
                    best = new Object[]{road, t};
                }
            }
        }
        return best;
    }

    /** Clamp a height to the range -60..300. */
    public static int clampY(int y) {
        return Mth.clamp(y, -60, 300);
    }
}
