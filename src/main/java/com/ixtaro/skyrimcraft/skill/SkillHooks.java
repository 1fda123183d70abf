package com.ixtaro.skyrimcraft.skill;

import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.world.daedra.Artifacts;

import net.minecraft.world.entity.player.Player;

/**
 * Read-time skill bonuses — each method is one hook, called from the item/spell
 * code paths so skills shape behaviour without polling every tick.
 */
public final class SkillHooks {

    private SkillHooks() {
    }

    /** Shop prices improved by Speech, Haggling, Master Trader and blessings (capped at 50% better). */
    public static int price(Player player, int base, boolean buying) {
        // Speech 50 gives 0.05, Haggling rank 2 gives 0.10 and Master Trader 0.10, totalling 0.25.
        // Buying at 100 costs 75; selling at 100 pays 125.
        double bonus = SkillData.level(player, Skill.SPEECH) / 1000.0
                + 0.05 * SkillData.rank(player, Perk.HAGGLING);
        if (SkillData.has(player, Perk.MASTER_TRADER)) {
            bonus += 0.10;
        }
        bonus += blessingDiscount(player);
        bonus = Math.min(0.5, bonus);
        // The result never goes below 1.
        return (int) Math.max(1, Math.round(buying ? base * (1.0 - bonus) : base * (1.0 + bonus)));
    }

    /** Summed price bonus from the Zenithar and Dibella blessings and the masque. */
    public static double blessingDiscount(Player player) {
        double d = 0;
        if (player.hasEffect(ModEffects.holder(ModEffects.BLESSING_ZENITHAR))) {
            d += 0.10;
        }
        if (player.hasEffect(ModEffects.holder(ModEffects.BLESSING_DIBELLA))) {
            d += 0.05;
        }
        if (Artifacts.wearsMasque(player)) {
            d += 0.20;
        }
        return d;
    }

    /** The skill a spell's school trains. */
    public static Skill skillFor(Spell.School school) {
        return switch (school) {
            case DESTRUCTION -> Skill.DESTRUCTION;
            case RESTORATION -> Skill.RESTORATION;
            case ALTERATION -> Skill.ALTERATION;
            case ILLUSION -> Skill.ILLUSION;
            case CONJURATION -> Skill.CONJURATION;
        };
    }

    /** A spell's tier 0-4 (novice..master). */
    public static int tier(Spell spell) {
        int cost = spell.cost;
        // Area capstones are tier 4 regardless of mana cost.
        if (spell == Spell.LIGHTNING_STORM || spell == Spell.FIRE_STORM || spell == Spell.BLIZZARD
                || spell == Spell.MASS_PARALYSIS || spell == Spell.DRAGONHIDE
                || spell == Spell.GUARDIAN_CIRCLE || spell == Spell.DEAD_THRALL
                || spell == Spell.HARMONY) {
            return 4;
        }
        if (spell == Spell.CONJURE_DREMORA_LORD || spell == Spell.GRAND_HEALING) {
            return 3;
        }
        // Fixed novice spells, regardless of mana cost.
        if (spell == Spell.CANDLELIGHT || spell == Spell.CONJURE_FAMILIAR || spell == Spell.EQUILIBRIUM
                || spell == Spell.BOUND_SWORD) {
            return 0;
        }
        if (spell == Spell.BOUND_BATTLEAXE) {
            return 1;
        }
        // Fixed expert spells, regardless of mana cost.
        if (spell == Spell.PARALYZE || spell == Spell.STORM_ATRONACH || spell == Spell.LIGHTNING_CLOAK) {
            return 3;
        }
        // Bands: up to 5 is tier 0, 6-30 tier 1, 31-60 tier 2, 61-90 tier 3, above 90 tier 4.
        if (cost <= 5) {
            return 0;   // novice
        }
        if (cost <= 30) {
            return 1;   // apprentice
        }
        if (cost <= 60) {
            return 2;   // adept
        }
        if (cost <= 90) {
            return 3;   // expert
        }
        return 4;       // master
    }

    public static final String[] TIER_NAMES = {"Novice", "Apprentice", "Adept", "Expert", "Master"};

    /** The "Novice Conjuration"-style perk for a tier spell of a school (tier clamped to master). */
    private static Perk tierPerk(Spell.School school, int tier) {
        // Tier 2 Destruction gives "adept_destruction". byId may return null, which callers check.
        String name = TIER_NAMES[Math.min(tier, 4)].toLowerCase() + "_" + school.name().toLowerCase();
        return Perk.byId(name);
    }

    /**
     * Mana cost multiplier for casting a spell: lower for experienced casters (school level)
     * and for holding the school's perk matching the spell's tier or its Master perk.
     */
    public static float spellCostMultiplier(Player player, Spell spell) {
        Skill skill = skillFor(spell.school);
        // Level 50 gives 0.8; the discount caps at 0.4 when the level reaches 100. With both perks
        // at level 100 the result is 0.6 * 0.5 * 0.75 = 0.225.
        float mult = 1.0f - Math.min(0.4f, SkillData.level(player, skill) / 250.0f);
        int tier = tier(spell);
        // the school's perk for the spell's own tier (below master) halves the cost.
        if (tier < 4) {
            Perk perk = tierPerk(spell.school, tier);
            if (perk != null && SkillData.has(player, perk)) {
                mult *= 0.5f;
            }
        }
        // the school's Master perk makes every spell in the school more mana-efficient.
        Perk master = tierPerk(spell.school, 4);
        if (master != null && SkillData.has(player, master)) {
            mult *= 0.75f;
        }
        return mult;
    }

    /** Practice XP awarded for one spell cast, scaled by its cost. */
    public static float castXp(Spell spell) {
        // A cost of 20 gives 1.5 + 12 = 13.5.
        return 1.5f + spell.cost * 0.6f;
    }

    /** Raises spell duration by half when Stability is taken. */
    public static float alterationDuration(Player player) {
        return SkillData.has(player, Perk.STABILITY) ? 1.5f : 1.0f;
    }

    /** Magnitude multiplier for brewed potions — Alchemist perks and skill. */
    public static float alchemyPotency(Player player) {
        // Alchemist rank 2 at Alchemy 50 gives 1 + 0.4 + 0.25 = 1.65.
        return 1.0f + 0.2f * SkillData.rank(player, Perk.ALCHEMIST)
                + SkillData.level(player, Skill.ALCHEMY) / 200.0f;
    }

    /** Power multiplier for enchantments — Enchanter perks and skill. */
    public static float enchantPower(Player player) {
        // Enchanter rank 1 at Enchanting 100 gives 1 + 0.2 + 0.4 = 1.6.
        return 1.0f + 0.2f * SkillData.rank(player, Perk.ENCHANTER)
                + SkillData.level(player, Skill.ENCHANTING) / 250.0f;
    }
}
