// Stand-in for the game's CombatRules: armour and protection maths; written from the mod's callers.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;

public final class CombatRules {
    public static final float MAX_ARMOR = 20.0F;
    public static final float ARMOR_PROTECTION_DIVIDER = 25.0F;
    public static final float BASE_ARMOR_TOUGHNESS = 2.0F;
    public static final float MIN_ARMOR_RATIO = 0.2F;

    private CombatRules() {}

    public static float getDamageAfterAbsorb(float damage, float armor, float toughness) {
        float t = BASE_ARMOR_TOUGHNESS + toughness / 4.0F;
        float reduced = Mth.clamp(armor - damage / t, armor * MIN_ARMOR_RATIO, MAX_ARMOR);
        return damage * (1.0F - reduced / ARMOR_PROTECTION_DIVIDER);
    }

    public static float getDamageAfterMagicAbsorb(float damage, float protection) {
        float clamped = Mth.clamp(protection, 0.0F, MAX_ARMOR);
        return damage * (1.0F - clamped / ARMOR_PROTECTION_DIVIDER);
    }
}
