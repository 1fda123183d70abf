package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.skill.SkillData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.Vec3;

/**
 * Enemies scale to their nearest player's character level: stats and gear
 * tier rise with the player. The level is recorded once at spawn (in the entity's
 * persistent data, so it survives save/load) and the stat bonus is re-applied on reload.
 *
 * <p>+4% health and +3% damage per character level above 1, capped at +200% and +150%.
 */
public final class Leveling {
    private Leveling() {}

    private static final Identifier HEALTH = SkyrimCraft.id("leveled_health");
    private static final Identifier DAMAGE = SkyrimCraft.id("leveled_damage");
    private static final String SCALED = "skyrimcraft_leveled";

    /** The character level of the player nearest to a point (1 if nobody is around). */
    public static int levelNear(ServerLevel level, Vec3 pos) {
        ServerPlayer best = null;
        // Only players within 128 blocks count. Squared distances are compared, so no square root
        // is needed.
        double bestDist = 128 * 128;
        for (ServerPlayer p : level.players()) {
            double d = p.position().distanceToSqr(pos);
            // Spectators are skipped so they never set an enemy's level.
            if (d < bestDist && !p.isSpectator()) {
                bestDist = d;
                best = p;
            }
        }
        // With no eligible player in range, enemies stay at level 1 and get no bonus.
        return best == null ? 1 : SkillData.characterLevel(best);
    }

    /** Gear-tier tag for a level, with a touch of spawn variance around it. */
    public static SkyrimMaterials.WeaponTier weaponTier(int level, RandomSource random) {
        // nextInt(7) gives 0..6, so the roll is level ±3. Level 20 rolls 17..23: DWARVEN below 19,
        // ELVEN from 19.
        int roll = level + random.nextInt(7) - 3;
        if (roll >= 46) return SkyrimMaterials.WeaponTier.DAEDRIC;
        if (roll >= 36) return SkyrimMaterials.WeaponTier.EBONY;
        if (roll >= 27) return SkyrimMaterials.WeaponTier.GLASS;
        if (roll >= 19) return SkyrimMaterials.WeaponTier.ELVEN;
        if (roll >= 12) return SkyrimMaterials.WeaponTier.DWARVEN;
        if (roll >= 6) return SkyrimMaterials.WeaponTier.ORCISH;
        return SkyrimMaterials.WeaponTier.STEEL;
    }

    /** Armour-set tag for a level (light or heavy class), with spawn variance. */
    public static SkyrimMaterials.ArmorSet armorSet(int level, RandomSource random, boolean light) {
        int roll = level + random.nextInt(7) - 3;
        // The light class tops out at GLASS; only the heavy class reaches DAEDRIC.
        if (light) {
            if (roll >= 30) return SkyrimMaterials.ArmorSet.GLASS;
            if (roll >= 16) return SkyrimMaterials.ArmorSet.ELVEN;
            return SkyrimMaterials.ArmorSet.HIDE;
        }
        if (roll >= 46) return SkyrimMaterials.ArmorSet.DAEDRIC;
        if (roll >= 36) return SkyrimMaterials.ArmorSet.EBONY;
        if (roll >= 20) return SkyrimMaterials.ArmorSet.DWARVEN;
        if (roll >= 10) return SkyrimMaterials.ArmorSet.ORCISH;
        if (roll >= 4) return SkyrimMaterials.ArmorSet.STEEL;
        return SkyrimMaterials.ArmorSet.HIDE;
    }

    /** Scales a freshly-spawned hostile by nearby player level. */
    public static void scale(Mob mob) {
        if (!Config.LEVELED_WORLD.get() || !(mob instanceof Enemy)
                || !(mob.level() instanceof ServerLevel level)) return;
        if (!SkyrimCreature.isHostileKind(mob)) return;
        CompoundTag data = mob.getPersistentData();
        // The marker makes scaling run once per entity. Later loads go through reapply instead.
        if (data.contains(SCALED)) return;
        int playerLevel = levelNear(level, mob.position());
        // Level 1 is stored too, so the mob is never rescaled later and reapply leaves it alone.
        data.putInt(SCALED, playerLevel);
        if (playerLevel <= 1) return;

        // Level 26 gives +100% health and +75% damage. Both caps are first reached at level 51.
        double healthBonus = Math.min(2.0, 0.04 * (playerLevel - 1));
        double damageBonus = Math.min(1.5, 0.03 * (playerLevel - 1));
        AttributeInstance health = mob.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            health.addOrUpdateTransientModifier(new AttributeModifier(HEALTH, healthBonus,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            // Refill after raising the maximum so a fresh spawn starts at full health.
            mob.setHealth(mob.getMaxHealth());
        }
        AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) {
            damage.addOrUpdateTransientModifier(new AttributeModifier(DAMAGE, damageBonus,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }

    /** Re-applies the stored level's bonus after a chunk reload (modifiers are not saved). */
    public static void reapply(Mob mob) {
        CompoundTag data = mob.getPersistentData();
        if (!data.contains(SCALED)) return;
        // The key is known to exist here, so the default 1 only matters for a non-int value.
        int playerLevel = data.getIntOr(SCALED, 1);
        if (playerLevel <= 1 || !(mob instanceof LivingEntity)) return;
        AttributeInstance health = mob.getAttribute(Attributes.MAX_HEALTH);
        // Adding only when absent keeps an existing modifier in place.
        if (health != null && health.getModifier(HEALTH) == null) {
            // Remember current health so a reload does not refill a wounded mob, unlike scale().
            float hp = mob.getHealth();
            health.addOrUpdateTransientModifier(new AttributeModifier(HEALTH,
                    Math.min(2.0, 0.04 * (playerLevel - 1)), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            mob.setHealth(hp);
        }
        AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null && damage.getModifier(DAMAGE) == null) {
            damage.addOrUpdateTransientModifier(new AttributeModifier(DAMAGE,
                    Math.min(1.5, 0.03 * (playerLevel - 1)), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }
}
