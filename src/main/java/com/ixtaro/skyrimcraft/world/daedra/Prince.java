/*
 * Enum of the Daedric Princes, each with a serialized id, a display name and an ARGB colour. Quest
 * ids and translation keys are built from the id, and byName recovers a prince from any text that
 * contains its display name.
 */
package com.ixtaro.skyrimcraft.world.daedra;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/**
 * The Daedric Princes, each with its own quest.
 */
public enum Prince implements StringRepresentable {
    AZURA("azura", "Azura", 0xFF7AB8FF),
    BOETHIAH("boethiah", "Boethiah", 0xFF8A2A3A),
    CLAVICUS_VILE("clavicus_vile", "Clavicus Vile", 0xFFE0A050),
    HIRCINE("hircine", "Hircine", 0xFF6A8A3A),
    MALACATH("malacath", "Malacath", 0xFF5A6A3A),
    MEHRUNES_DAGON("mehrunes_dagon", "Mehrunes Dagon", 0xFFE04020),
    MEPHALA("mephala", "Mephala", 0xFF9A3A9A),
    MERIDIA("meridia", "Meridia", 0xFFFFE07A),
    MOLAG_BAL("molag_bal", "Molag Bal", 0xFF3A2A4A),
    SHEOGORATH("sheogorath", "Sheogorath", 0xFFC050E0);

    public final String id;
    public final String displayName;
    public final int color;

    Prince(String id, String displayName, int color) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
    }

    @Override
    public String getSerializedName() { return this.id; }

    /**
     * Looks up prince.skyrimcraft.<id>, such as prince.skyrimcraft.molag_bal, and shows the
     * display name when no translation exists.
     */
    public Component title() {
        return Component.translatableWithFallback("prince.skyrimcraft." + this.id, this.displayName);
    }

    /**
     * Gives, for example, "daedra_azura".
     */
    public String questId() { return "daedra_" + this.id; }

    /**
     * Case-sensitive substring match, first hit in declaration order. Text naming no prince
     * returns AZURA, so callers cannot tell a miss from Azura.
     */
    public static Prince byName(String boardName) {
        for (Prince prince : values()) {
            if (boardName.contains(prince.displayName)) return prince;
        }
        return AZURA;
    }
}
