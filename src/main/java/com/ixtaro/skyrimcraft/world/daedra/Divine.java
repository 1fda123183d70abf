/*
 * Enum of the Divines, each holding a serialized id, a display name and an ARGB colour. byName
 * maps free text to a Divine by finding a display name inside it.
 */
package com.ixtaro.skyrimcraft.world.daedra;

import net.minecraft.util.StringRepresentable;

/**
 * The Divines; {@code ALL} stands for the Divines as a whole and is the
 * fallback of {@link #byName}.
 */
public enum Divine implements StringRepresentable {
    ALL("all", "the Divines", 0xFFFFF0B0),
    AKATOSH("akatosh", "Akatosh", 0xFFF0C060),
    ARKAY("arkay", "Arkay", 0xFFB0B0B0),
    DIBELLA("dibella", "Dibella", 0xFFF0A0C0),
    JULIANOS("julianos", "Julianos", 0xFF7A9AF0),
    KYNARETH("kynareth", "Kynareth", 0xFF8AE0A0),
    MARA("mara", "Mara", 0xFFF07A8A),
    STENDARR("stendarr", "Stendarr", 0xFFE0E0FF),
    TALOS("talos", "Talos", 0xFFFFD040),
    ZENITHAR("zenithar", "Zenithar", 0xFFC0A050);

    public final String id;
    public final String displayName;
    /**
     * ARGB, with a full 0xFF alpha on every entry.
     */
    public final int color;

    Divine(String id, String displayName, int color) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
    }

    @Override
    public String getSerializedName() { return this.id; }

    /**
     * Scans in declaration order and returns the first whose display name occurs in the text,
     * case-sensitively, so "Shrine of Talos" gives TALOS. ALL is skipped here, and text matching
     * none of the names falls back to ALL.
     */
    public static Divine byName(String name) {
        for (Divine divine : values()) {
            if (divine != ALL && name.contains(divine.displayName)) return divine;
        }
        return ALL;
    }
}
