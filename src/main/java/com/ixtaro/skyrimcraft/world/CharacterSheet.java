/*
 * Answers the "open_character" action by building one compound tag that describes the player and
 * sending it back under "character". build keeps no state, so every open recomputes level
 * progress, vitals, carry weight, gold, standing stone, resistances, per-hold bounty and thane
 * status, and guild ranks. Resistances are turned into whole percentages by pct, which combines
 * fractions multiplicatively.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.NpcNames;
import com.ixtaro.skyrimcraft.npc.NpcTopics;
import com.ixtaro.skyrimcraft.quest.Guilds;
import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.Stamina;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * The whole character in one screen: vitals, resistances, standing stone,
 * bounties, holds and guild memberships. Built on demand when the sheet
 * opens.
 */
public final class CharacterSheet {
    private CharacterSheet() {
    }

    public static void register() {
        ActionMessage.register("open_character", (player, data) ->
                ModNetwork
                        .sendData(player, "character", build(player)));
    }

    /** Resistance fraction from an active effect, growing with its amplifier. */
    private static float effect(ServerPlayer p, Holder<MobEffect> e) {
        // No active effect gives 0. Amplifier 0 gives 0.5, amplifier 1 gives 0.75, and amplifier 2
        // or higher reaches the cap of 1.
        MobEffectInstance inst = p.getEffect(e);
        return inst == null ? 0 : Math.min(1, 0.5f + 0.25f * inst.getAmplifier());
    }

    /**
     * Each part is clamped to [0, 1] and the share that still gets through is multiplied. For
     * example, parts 0.5 and 0.5 keep 0.25 and give 75. No parts gives 0, and any part of 1 or
     * more gives 100.
     */
    private static int pct(float... parts) {
        float keep = 1;
        for (float part : parts) {
            keep *= 1 - Math.max(0, Math.min(1, part));
        }
        return Math.round((1 - keep) * 100);
    }

    public static CompoundTag build(ServerPlayer p) {
        CompoundTag t = new CompoundTag();
        t.putString("name", p.getName().getString());
        // An empty string stands for no race chosen.
        t.putString("race", Races.get(p) == null ? "" : Races.get(p).id);
        t.putInt("level", SkillData.characterLevel(p));
        // The divisor is clamped to at least 1 so a zero or negative XP requirement cannot cause a
        // division by zero.
        t.putFloat("progress", SkillData.characterXp(p)
                / Math.max(1, Skill.characterXpToNext(SkillData.characterLevel(p))));
        t.putInt("perks", SkillData.perkPoints(p));
        t.putFloat("health", p.getHealth());
        t.putFloat("max_health", p.getMaxHealth());
        t.putFloat("magicka", PlayerData.magicka(p));
        t.putInt("max_magicka", PlayerData.maxMagicka(p));
        t.putFloat("stamina", Stamina.get(p));
        t.putInt("max_stamina", Stamina.max(p));
        t.putInt("armor", p.getArmorValue());
        t.putFloat("carry", CarryWeight.total(p));
        t.putInt("capacity", CarryWeight.capacity(p));
        t.putInt("souls", PlayerData.dragonSouls(p));
        t.putInt("gold", Crime
                .countSeptims(p));

        StandingStone stone = PlayerData.stone(p);
        // As with race, an empty string means no stone.
        t.putString("stone", stone == null ? "" : stone.id);

        // Racial and effect resistances combine multiplicatively; the vanilla
        // fire resistance effect counts as full immunity.
        boolean fireImmune = p.hasEffect(MobEffects.FIRE_RESISTANCE);
        // For example, a racial 0.5 plus Resist Fire at amplifier 0 (0.5) combine to 75. The
        // vanilla effect skips pct entirely.
        t.putInt("res_fire", fireImmune ? 100 : pct(
                Races.fireResistance(p),
                effect(p, ModEffects
                        .holder(ModEffects.RESIST_FIRE))));
        t.putInt("res_frost", pct(
                Races.frostResistance(p),
                effect(p, ModEffects
                        .holder(ModEffects.RESIST_FROST))));
        // Shock comes only from the effect, while magic, poison and disease come only from the
        // race.
        t.putInt("res_shock", pct(effect(p, ModEffects.holder(ModEffects.RESIST_SHOCK))));
        t.putInt("res_magic", pct(Races
                .magicResistance(p)));
        t.putInt("res_poison", pct(Races
                .poisonResistance(p)));
        t.putInt("res_disease", pct(Races
                .diseaseResistance(p)));
        // The multiplier is sent as a percentage, so 1.0 becomes 100.
        t.putInt("magicka_regen", Math.round(PlayerData.magickaRegenMultiplier(p) * 100));
        t.putString("difficulty", Config.DIFFICULTY.get().toString()
                .toLowerCase(Locale.ROOT));

        ListTag holds = new ListTag();
        // The loop index is the hold id passed to Crime and NpcTopics. A hold is listed only when
        // it has a bounty or the player is its thane, so the list can be empty.
        for (int h = 0; h < NpcNames
                .HOLDS.length; h++) {
            int bounty = Crime
                    .bounty(p, h);
            boolean thane = NpcTopics.isThane(p, h);
            if (bounty > 0 || thane) {
                CompoundTag e = new CompoundTag();
                e.putString("hold", NpcNames.holdName(h));
                e.putInt("bounty", bounty);
                e.putBoolean("thane", thane);
                holds.add(e);
            }
        }
        t.put("holds", holds);

        ListTag guilds = new ListTag();
        // Only guilds where the player has a rank above 0 are listed.
        for (var g : Guilds
                .Guild.values()) {
            int rank = Guilds
                    .rank(p, g);
            if (rank > 0) {
                CompoundTag e = new CompoundTag();
                e.putString("guild", g.id);
                e.putInt("rank", rank);
                guilds.add(e);
            }
        }
        t.put("guilds", guilds);
        return t;
    }
}
