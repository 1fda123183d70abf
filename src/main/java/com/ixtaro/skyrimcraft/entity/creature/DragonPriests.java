/*
 * Drives the spell casting of the nine dragon priest creatures. Each Priest row binds a priest to
 * a mask, an element, a trick, a summon and a health scale. Each call to cast rolls one random
 * float, counts the tagged minions nearby, runs exactly one of summon, trick or bolt, and returns
 * the delay before the next cast. Minions carry the persistent-data boolean
 * "skyrim_priest_minion": summon writes it, and both cast and isMinion read it, so the key must
 * match in all three places. The line method draws the particle beams used by shock bolts and by
 * several tricks.
 */
package com.ixtaro.skyrimcraft.entity.creature;

import com.ixtaro.skyrimcraft.entity.DraugrEntity;
import com.ixtaro.skyrimcraft.entity.IceSpikeProjectile;
import com.ixtaro.skyrimcraft.item.DragonPriestMaskItem;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The nine dragon priests. Each casts from an element, a "trick" and a
 * summon, using exactly one of those per cast.
 */
public final class DragonPriests {
    /**
     * Holds only static members and nested enums, so the class is never instantiated.
     */
    private DragonPriests() {
    }

    /**
     * Selects the branch of bolt() that runs on the common, non-summon, non-trick cast.
     */
    public enum Element {
        FIRE,
        FROST,
        SHOCK
    }

    /**
     * Each constant maps to a branch of trick(). FIRE_STORM and ICE_STORM share one branch, and so
     * do FLAME_CLOAK and FROST_CLOAK; each pair differs only in damage type, burning versus
     * slowness, and particle.
     */
    public enum Trick {
        FIRE_STORM,
        DRAIN_MAGICKA,
        FLAME_CLOAK,
        PARALYZE,
        MEND,
        ICE_STORM,
        WARD,
        FROST_CLOAK,
        FEAR
    }

    /**
     * Selects which entity type summon() creates.
     */
    public enum Summon {
        DRAUGR,
        DEATHLORD,
        FLAME_ATRONACH,
        FROST_ATRONACH,
        STORM_ATRONACH
    }

    /** id, display name, mask, element, trick, summon, health scale */
    public enum Priest {
        /**
         * KROSIS is also the value byId returns for an unknown id.
         */
        KROSIS("krosis", "Krosis", DragonPriestMaskItem.Mask.KROSIS, Element.FIRE, Trick.FIRE_STORM, Summon.DRAUGR, 1.0F),
        MOROKEI("morokei", "Morokei", DragonPriestMaskItem.Mask.MOROKEI, Element.SHOCK, Trick.DRAIN_MAGICKA, Summon.STORM_ATRONACH, 1.15F),
        NAHKRIIN("nahkriin", "Nahkriin", DragonPriestMaskItem.Mask.NAHKRIIN, Element.FIRE, Trick.FLAME_CLOAK, Summon.FLAME_ATRONACH, 1.2F),
        VOKUN("vokun", "Vokun", DragonPriestMaskItem.Mask.VOKUN, Element.SHOCK, Trick.PARALYZE, Summon.DEATHLORD, 1.1F),
        HEVNORAAK("hevnoraak", "Hevnoraak", DragonPriestMaskItem.Mask.HEVNORAAK, Element.FROST, Trick.MEND, Summon.DRAUGR, 1.0F),
        OTAR("otar", "Otar the Mad", DragonPriestMaskItem.Mask.OTAR, Element.FIRE, Trick.WARD, Summon.FROST_ATRONACH, 1.25F),
        RAHGOT("rahgot", "Rahgot", DragonPriestMaskItem.Mask.RAHGOT, Element.FROST, Trick.FROST_CLOAK, Summon.DEATHLORD, 1.1F),
        VOLSUNG("volsung", "Volsung", DragonPriestMaskItem.Mask.VOLSUNG, Element.SHOCK, Trick.FEAR, Summon.DRAUGR, 1.0F),
        KONAHRIK("konahrik", "Konahrik", DragonPriestMaskItem.Mask.KONAHRIK, Element.FIRE, Trick.ICE_STORM, Summon.DEATHLORD, 1.6F);

        /**
         * Matched by byId with equals, so the lookup is case-sensitive.
         */
        public final String id;
        public final String title;
        public final DragonPriestMaskItem.Mask mask;
        public final Element element;
        public final Trick trick;
        public final Summon summon;
        public final float healthScale;

        Priest(String id, String title, DragonPriestMaskItem.Mask mask, Element element, Trick trick, Summon summon, float healthScale) {
            this.id = id;
            this.title = title;
            this.mask = mask;
            this.element = element;
            this.trick = trick;
            this.summon = summon;
            this.healthScale = healthScale;
        }

        /**
         * Index follows declaration order, so reordering the constants changes which priest an
         * index maps to. Out-of-range input such as -1 or 9 returns null.
         */
        @Nullable
        public static Priest byIndex(int i) {
            Priest[] values = Priest.values();
            return i >= 0 && i < values.length ? values[i] : null;
        }

        /**
         * Linear scan over all priests. A null or unknown id never matches, because equals(null)
         * is false, and falls back to KROSIS instead of returning null.
         */
        public static Priest byId(String id) {
            for (Priest priest : Priest.values()) {
                if (priest.id.equals(id)) {
                    return priest;
                }
            }
            return KROSIS;
        }
    }

    /** Casts one spell. Returns the delay before the next cast. */
    static int cast(SkyrimCreature self, ServerLevel level, LivingEntity target, Priest priest) {
        RandomSource random = self.getRandom();
        float roll = random.nextFloat();
        // Counts every tagged Mob except self inside the bounding box grown by 24 blocks on each
        // side. This includes minions summoned by another priest.
        int minions = level.getEntitiesOfClass(Mob.class, self.getBoundingBox().inflate(24.0),
                mob -> mob != self && mob.getPersistentData().getBooleanOr("skyrim_priest_minion", false)).size();

        // One roll chooses the action. Example: roll 0.10 with one minion nearby summons. Roll
        // 0.10 with two minions fails the cap and falls through to the trick test below. So summon
        // takes 18%, trick 18% (36% while capped), and bolt the remaining 64%.
        if (roll < 0.18F && minions < 2) {
            summon(self, level, target, priest.summon);
            // nextInt(30) yields 0 to 29, so the delay after a summon is 50 to 79.
            return 50 + random.nextInt(30);
        }
        if (roll < 0.36F) {
            trick(self, level, target, priest.trick);
            // Trick delay is 45 to 69; the bolt below uses 25 to 44.
            return 45 + random.nextInt(25);
        }
        bolt(self, level, target, priest.element);
        return 25 + random.nextInt(20);
    }

    private static void bolt(SkyrimCreature self, ServerLevel level, LivingEntity target, Element element) {
        // Unit vector from the priest's eyes to the target's eyes. Every element branch aims with
        // it.
        Vec3 dir = target.getEyePosition().subtract(self.getEyePosition()).normalize();
        switch (element) {
            case FIRE -> {
                for (int i = 0; i < 2; i++) {
                    // Gaussian jitter with standard deviation 0.05 on x and z only, then
                    // renormalized, so the two fireballs fan out slightly in the horizontal plane.
                    Vec3 spread = dir.add(self.getRandom().nextGaussian() * 0.05, 0.0, self.getRandom().nextGaussian() * 0.05).normalize();
                    SmallFireball ball = new SmallFireball(level, self, spread);
                    ball.setPos(self.getX(), self.getEyeY() - 0.1, self.getZ());
                    level.addFreshEntity(ball);
                }
                self.playSound(SoundEvents.BLAZE_SHOOT, 1.0F, 0.7F);
            }
            case FROST -> {
                IceSpikeProjectile spike = new IceSpikeProjectile(level, self);
                // Starts the spike offset by dir's horizontal components, which is at most one
                // block toward the target.
                spike.setPos(self.getX() + dir.x, self.getEyeY() - 0.1, self.getZ() + dir.z);
                // Speed 1.9 and inaccuracy 1.5, with a 0.05 upward bias on the aim.
                spike.shoot(dir.x, dir.y + 0.05, dir.z, 1.9F, 1.5F);
                spike.setDamage(8.0F);
                level.addFreshEntity(spike);
                self.playSound(SoundEvents.GLASS_BREAK, 0.8F, 1.4F);
            }
            case SHOCK -> {
                // Shock uses no projectile. Damage lands instantly, and the particle line only
                // shows the path.
                line(level, self.getEyePosition(), target.getBoundingBox().getCenter(), ParticleTypes.ELECTRIC_SPARK);
                target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.SHOCK_SPELL, self), 7.0F);
                // DRAIN_MAGICKA passes -40 to this same call, four times the bolt's value.
                PlayerData.setMagickaIfPlayer(target, -10.0F);
                self.playSound(SoundEvents.LIGHTNING_BOLT_IMPACT, 0.6F, 1.5F);
            }
        }
    }

    private static void trick(SkyrimCreature self, ServerLevel level, LivingEntity target, Trick trick) {
        switch (trick) {
            case FIRE_STORM, ICE_STORM -> {
                boolean fire = trick == Trick.FIRE_STORM;
                // The box is a cube grown 7 blocks, not a sphere. It hits every living entity
                // except the caster, including the priest's own minions.
                for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class, self.getBoundingBox().inflate(7.0), e -> e != self)) {
                    other.hurtServer(level, ModDamageTypes.source(level, fire ? ModDamageTypes.FIRE_SPELL : ModDamageTypes.FROST_SPELL, self), 8.0F);
                    if (fire) {
                        other.igniteForSeconds(4.0F);
                    } else {
                        // Amplifier 2 is Slowness III, for 120 ticks.
                        other.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 120, 2), self);
                    }
                }
                // Draws a ring of 36 spokes, one every 10 degrees, at radii 1, 2.5, 4, 5.5 and 7,
                // which is 180 particles in total.
                for (int a = 0; a < 360; a += 10) {
                    double x = Math.cos(Math.toRadians(a));
                    double z = Math.sin(Math.toRadians(a));
                    for (double r = 1.0; r <= 7.0; r += 1.5) {
                        level.sendParticles(fire ? ParticleTypes.FLAME : ParticleTypes.SNOWFLAKE, self.getX() + x * r, self.getY() + 0.3, self.getZ() + z * r, 1, 0.1, 0.1, 0.1, 0.01);
                    }
                }
                self.playSound(fire ? SoundEvents.FIRECHARGE_USE : SoundEvents.GLASS_BREAK, 2.0F, 0.6F);
            }
            case DRAIN_MAGICKA -> {
                line(level, self.getEyePosition(), target.getBoundingBox().getCenter(), new DustParticleOptions(0x4060FF, 1.2F));
                PlayerData.setMagickaIfPlayer(target, -40.0F);
                // Besides the magicka drain, deals 4 magic damage and heals the caster a flat 10.
                target.hurtServer(level, level.damageSources().indirectMagic(self, self), 4.0F);
                self.heal(10.0F);
                self.playSound(SoundEvents.EVOKER_CAST_SPELL, 1.0F, 0.8F);
            }
            case FLAME_CLOAK, FROST_CLOAK -> {
                boolean fire = trick == Trick.FLAME_CLOAK;
                self.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 200, 0));
                for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class, self.getBoundingBox().inflate(3.5), e -> e != self)) {
                    other.hurtServer(level, ModDamageTypes.source(level, fire ? ModDamageTypes.FIRE_SPELL : ModDamageTypes.FROST_SPELL, self), 5.0F);
                    if (fire) {
                        other.igniteForSeconds(3.0F);
                    } else {
                        other.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 2), self);
                    }
                }
                level.sendParticles(fire ? ParticleTypes.FLAME : ParticleTypes.SNOWFLAKE, self.getX(), self.getY() + 1.0, self.getZ(), 80, 1.2, 1.0, 1.2, 0.03);
                self.playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 1.0F, 0.8F);
            }
            case PARALYZE -> {
                line(level, self.getEyePosition(), target.getBoundingBox().getCenter(), ParticleTypes.ENCHANT);
                // Paralysis lasts 50 ticks and goes only to the current target, not to an area.
                target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), 50, 0), self);
                self.playSound(SoundEvents.ILLUSIONER_CAST_SPELL, 1.0F, 0.7F);
            }
            case MEND -> {
                // Heals 15% of max health, so a priest with 100 max health regains 15.
                self.heal(self.getMaxHealth() * 0.15F);
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, self.getX(), self.getY() + 1.2, self.getZ(), 30, 0.4, 0.8, 0.4, 0.05);
                self.playSound(SoundEvents.EVOKER_CAST_SPELL, 1.0F, 1.2F);
            }
            case WARD -> {
                // Resistance II plus Fire Resistance, both for 160 ticks, with no effect on
                // others.
                self.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 160, 1));
                self.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 160, 0));
                level.sendParticles(ParticleTypes.END_ROD, self.getX(), self.getY() + 1.0, self.getZ(), 40, 0.8, 1.0, 0.8, 0.02);
                self.playSound(SoundEvents.BEACON_POWER_SELECT, 1.0F, 0.6F);
            }
            case FEAR -> {
                // Fear lasts 80 ticks, and Weakness outlasts it at 120 ticks.
                target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.FEAR), 80, 0), self);
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0), self);
                level.sendParticles(ParticleTypes.SCULK_SOUL, target.getX(), target.getY() + 1.0, target.getZ(), 20, 0.4, 0.6, 0.4, 0.02);
                self.playSound(SoundEvents.WARDEN_ROAR, 0.8F, 1.4F);
            }
        }
    }

    private static void summon(SkyrimCreature self, ServerLevel level, LivingEntity target, Summon summon) {
        // The switch expression covers every Summon constant, so adding a constant requires a new
        // case here.
        Mob minion = switch (summon) {
            case DRAUGR -> ModEntities.DRAUGR.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            case DEATHLORD -> ModEntities.DRAUGR_DEATHLORD.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            case FLAME_ATRONACH -> ModEntities.creature(CreatureKind.FLAME_ATRONACH).create(level, EntitySpawnReason.MOB_SUMMONED);
            case FROST_ATRONACH -> ModEntities.creature(CreatureKind.FROST_ATRONACH).create(level, EntitySpawnReason.MOB_SUMMONED);
            case STORM_ATRONACH -> ModEntities.creature(CreatureKind.STORM_ATRONACH).create(level, EntitySpawnReason.MOB_SUMMONED);
        };
        // If creation fails, nothing is tagged or spawned, yet cast still returns the longer
        // summon delay.
        if (minion == null) {
            return;
        }
        RandomSource random = self.getRandom();
        // Places the minion at the caster's height with Gaussian horizontal scatter of standard
        // deviation 2, facing the caster's yaw.
        minion.snapTo(self.getX() + random.nextGaussian() * 2.0, self.getY(), self.getZ() + random.nextGaussian() * 2.0, self.getYRot(), 0.0F);
        // Spawn setup runs before addFreshEntity, with the difficulty read at the minion's own
        // position.
        minion.finalizeSpawn(level, level.getCurrentDifficultyAt(minion.blockPosition()), EntitySpawnReason.MOB_SUMMONED, null);
        // The tag is set before the minion enters the world. The cap in cast and isMinion both
        // depend on it.
        minion.getPersistentData().putBoolean("skyrim_priest_minion", true);
        // The minion begins hostile to the priest's current target.
        minion.setTarget(target);
        level.addFreshEntity(minion);
        level.sendParticles(ParticleTypes.SOUL, minion.getX(), minion.getY() + 1.0, minion.getZ(), 25, 0.3, 0.6, 0.3, 0.02);
        self.playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 1.5F, 0.7F);
    }

    private static void line(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions particle) {
        // Runs i from 0 to 16 inclusive, so 17 evenly spaced points cover both endpoints, with 2
        // particles each.
        for (int i = 0; i <= 16; i++) {
            Vec3 p = from.add(to.subtract(from).scale(i / 16.0));
            level.sendParticles(particle, p.x, p.y, p.z, 2, 0.05, 0.05, 0.05, 0.0);
        }
    }

    /**
     * Reads the same key that summon writes, so it is true only for draugr spawned by a priest.
     */
    public static boolean isMinion(DraugrEntity entity) {
        return entity.getPersistentData().getBooleanOr("skyrim_priest_minion", false);
    }
}
