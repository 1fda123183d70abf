/*
 * Runs the server-side effects of a group of shouts, scaling each one by how many words were
 * spoken. perform first passes the call to ShoutsMore.perform and only reaches its own switch when
 * that returns false. Outcomes that need a player, such as binding allies, summoning, messages and
 * the Muffle effect, are skipped or cut short when the shouter is not a ServerPlayer. isAnimal is
 * the shared filter for Animal Allegiance and Kyne's Peace, and raiseThrall respawns a mob killed
 * by three-word Soul Tear as a bound ally. Summoned entities are added to the level before
 * Allies.bind is called on them.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.entity.FrostbiteSpiderEntity;
import com.ixtaro.skyrimcraft.entity.SabreCatEntity;
import com.ixtaro.skyrimcraft.entity.TrollEntity;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ShoutsExtra {

    private ShoutsExtra() {
    }

    /**
     * Shouts that neither ShoutsMore nor this switch knows reach the empty default and do nothing.
     */
    static void perform(ServerLevel level, LivingEntity shouter, Shout shout, int words) {
        // Stays null for non-player shouters, and every player-only step below checks it first.
        ServerPlayer player = shouter instanceof ServerPlayer p ? p : null;

        // Some shouts are handled in ShoutsMore; try those first.
        if (ShoutsMore.perform(level, shouter, shout, words)) return;
        switch (shout) {
            case ANIMAL_ALLEGIANCE -> {
                // Both values grow with words: at two words the radius is 24 blocks and the bind
                // lasts (20 + 30) * 20 = 1000 ticks.
                int radius = 12 + 6 * words;
                int ticks = (20 + 15 * words) * 20;
                List<Mob> nearby = level.getEntitiesOfClass(Mob.class, shouter.getBoundingBox().inflate(radius),
                        m -> m.isAlive() && isAnimal(m));
                for (Mob m : nearby) {
                    // A non-player shouter cannot own allies, so the animal only drops its current
                    // target.
                    if (player != null) Allies.bind(m, player, ticks, false);
                    else m.setTarget(null);
                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER, m.getX(), m.getY() + m.getBbHeight(),
                            m.getZ(), 6, 0.3, 0.3, 0.3, 0);
                }
                ShoutEffects.breath(level, shouter, ParticleTypes.HAPPY_VILLAGER, 8);
            }
            case CYCLONE -> {
                // The same look vector sets both the knockback direction and the particle trail.
                Vec3 look = shouter.getLookAngle();
                // Fling and hurt everything in the cone.
                for (LivingEntity e : Targeting.cone(shouter, 8 + 4 * words, 35)) {
                    // The horizontal push follows the look direction and grows with words, and so
                    // does the lift: at three words it is 1.8 times the look vector across and
                    // 1.05 up. needsSync makes the new velocity reach clients.
                    e.setDeltaMovement(look.x * 0.6 * words, 0.7 + 0.35 * words, look.z * 0.6 * words);
                    e.needsSync = true;
                    // Damage is 4, 6 or 8 for one, two or three words.
                    e.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.THUUM, shouter),
                            2 + 2.0f * words);
                    level.sendParticles(ParticleTypes.GUST, e.getX(), e.getY() + 0.5, e.getZ(), 3, 0.4, 0.4, 0.4, 0);
                }
                Vec3 eye = shouter.getEyePosition();
                // Draws 3 + 2 * words puffs 1.5 blocks apart, so at three words there are 9 puffs
                // reaching 13.5 blocks.
                for (int i = 1; i <= 3 + 2 * words; i++) {
                    Vec3 p = eye.add(look.scale(i * 1.5));
                    level.sendParticles(ParticleTypes.GUST_EMITTER_SMALL, p.x, p.y - 0.5, p.z, 1, 0, 0, 0, 0);
                }
                level.playSound(null, shouter.getX(), shouter.getY(), shouter.getZ(),
                        SoundEvents.BREEZE_WIND_CHARGE_BURST, SoundSource.PLAYERS, 1f, 0.8f);
            }
            case KYNES_PEACE -> {
                // The radius is 16, 32 or 48 blocks, and it is reused below to spread the leaf
                // particles at 0.3 of the radius.
                int radius = 16 * words;
                for (Mob m : level.getEntitiesOfClass(Mob.class, shouter.getBoundingBox().inflate(radius),
                        mob -> mob.isAlive() && isAnimal(mob))) {
                    m.setTarget(null);
                    m.getNavigation().stop();
                    // Weakness uses amplifier 3 for 600 ticks per word and Slowness II lasts 200
                    // ticks per word, while Fear is a fixed 60 ticks.
                    m.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600 * words, 3), shouter);
                    m.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200 * words, 1), shouter);
                    m.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.FEAR), 60, 0), shouter);
                    level.sendParticles(ParticleTypes.NOTE, m.getX(), m.getY() + m.getBbHeight() + 0.3, m.getZ(),
                            2, 0.2, 0.2, 0.2, 0);
                }
                level.sendParticles(ParticleTypes.CHERRY_LEAVES, shouter.getX(), shouter.getY() + 1, shouter.getZ(),
                        60, radius * 0.3, 1, radius * 0.3, 0);
            }
            case THROW_VOICE -> {
                // The sound, the particle and the lure all use the point Targeting.lookPoint gives
                // for 24 blocks.
                Vec3 point = Targeting.lookPoint(shouter, 24.0);
                level.playSound(null, point.x, point.y, point.z, SoundEvents.ENDER_DRAGON_GROWL,
                        SoundSource.PLAYERS, 1.5f, 1.4f);
                level.sendParticles(ParticleTypes.SONIC_BOOM, point.x, point.y + 0.5, point.z, 1, 0, 0, 0, 0);
                // Lure toward that spot: mobs targeting the shouter, plus hostiles within 32 blocks of it.
                // Every lured mob is blinded, longer with more words.
                List<Mob> lured = level.getEntitiesOfClass(Mob.class,
                        shouter.getBoundingBox().inflate(32).minmax(AABB.ofSize(point, 64, 64, 64)),
                        m -> (m.isAlive() && m.getTarget() == shouter) || (m instanceof Enemy && m.isAlive()
                                && m.distanceToSqr(point) < 1024));
                // The search box is the union (minmax) of the shouter's box grown by 32 and a
                // 64-block cube around the point, so both groups fit; 1024 is 32 squared.
                for (Mob m : lured) {
                    if (m instanceof DragonEntity) continue; // dragons are not lured
                    // Only mobs chasing the shouter lose their target; other hostiles keep theirs
                    // and are merely steered toward the point.
                    if (m.getTarget() == shouter) m.setTarget(null);
                    m.getNavigation().moveTo(point.x, point.y, point.z, 1.1);
                    // Blindness lasts 100, 140 or 180 ticks and is ambient-free with hidden
                    // particles.
                    m.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60 + 40 * words, 0, false, false),
                            shouter);
                }
                if (player != null) player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.MUFFLE), 200, 0));
            }
            case SOUL_TEAR -> { // rend the soul out; at three words the slain rises as a thrall
                // Skipped dragons and undead do not end the loop, but the break below stops it
                // after the first entity that is hit.
                for (LivingEntity e : Targeting.cone(shouter, 20.0, 15)) {
                    if (e instanceof DragonEntity || e.is(EntityTypeTags.UNDEAD)) continue;
                    // Damage is 6 at one word, 12 at two and a flat 30 at three.
                    float dmg = words >= 3 ? 30f : 6f * words;
                    // Read before the hit, so only a mob killed by this hit becomes a thrall.
                    boolean wasAlive = e.isAlive();
                    e.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.THUUM, shouter), dmg);
                    level.sendParticles(ParticleTypes.SOUL, e.getX(), e.getY() + 1, e.getZ(), 25, 0.3, 0.6, 0.3, 0.05);
                    if (wasAlive && !e.isAlive() && words >= 3 && player != null && e instanceof Mob dead) {
                        // 72000 ticks is 3600 seconds at 20 ticks per second.
                        raiseThrall(level, player, dead, 72000); // ~1 hour
                    }
                    break; // single soul-rend
                }
                ShoutEffects.breath(level, shouter, ParticleTypes.SOUL_FIRE_FLAME, 16);
            }
            case CALL_OF_VALOR -> { // a hero spirit rises to fight for the player
                if (player == null) break;
                Mob raw = ModEntities.HOSTILE_NPC.get().create(level, EntitySpawnReason.MOB_SUMMONED);
                // Covers both a null result and an unexpected type, ending the shout without a
                // summon.
                if (!(raw instanceof HostileNpc spirit)) break;
                spirit.setKind(HostileNpc.Kind.BANDIT_CHIEF);
                Vec3 pos = Targeting.lookPoint(player, 4);
                // Placed at the look point's x and z but at the player's height, turned 180
                // degrees to face the player.
                spirit.snapTo(pos.x, player.getY(), pos.z, player.getYRot() + 180f, 0f);
                spirit.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(pos)),
                        EntitySpawnReason.MOB_SUMMONED, null);
                // words must be between 1 and 3 to index HEROES.
                spirit.setCustomName(Component.literal(HEROES[words - 1]).withStyle(ChatFormatting.AQUA));
                AttributeInstance hp = spirit.getAttribute(Attributes.MAX_HEALTH);
                // Max health is 120, 160 or 200; setHealth follows so the spirit starts at the new
                // full value.
                if (hp != null) hp.setBaseValue(80 + 40 * words);
                spirit.setHealth(spirit.getMaxHealth());
                spirit.addEffect(new MobEffectInstance(MobEffects.GLOWING, 1200, 0, false, false));
                spirit.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 1200, words - 1, false, false));
                level.addFreshEntity(spirit);
                Allies.bind(spirit, player, 1200, true); // he fights for you for a minute
                level.sendParticles(ParticleTypes.END_ROD, spirit.getX(), spirit.getY() + 1, spirit.getZ(),
                        60, 0.4, 1, 0.4, 0.08);
                level.playSound(null, spirit.getX(), spirit.getY(), spirit.getZ(),
                        SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1f, 0.8f);
            }
            case CALL_DRAGON -> {
                // Odahviing only answers the full three-word shout.
                if (player == null) break;
                if (words < 3) {
                    player.sendOverlayMessage(Component.translatable("message.skyrimcraft.call_dragon_words"));
                    break;
                }
                // The player must be under open sky.
                if (!level.canSeeSky(player.blockPosition())) {
                    player.sendOverlayMessage(Component.translatable("message.skyrimcraft.call_dragon_sky"));
                    break;
                }
                // Only one Odahviing per player: remove any earlier one.
                for (DragonEntity leg : level.getEntitiesOfClass(DragonEntity.class,
                        player.getBoundingBox().inflate(256),
                        d -> d.getPersistentData().getBooleanOr("skyrim_odahviing", false)
                                && Allies.isAllyOf(d, player))) {
                    leg.ejectPassengers(); // dismount riders before removing
                    // Only dragons inside a 256-block box around the player are found, so an
                    // earlier Odahviing farther away is not removed.
                    leg.discard();
                }
                DragonEntity mirmulnir = ModEntities.DRAGON.get().create(level, EntitySpawnReason.MOB_SUMMONED);
                if (mirmulnir == null) break;
                // Flattening and normalizing the look vector puts the dragon 24 blocks behind the
                // player horizontally whatever the pitch; it spawns 24 blocks up.
                Vec3 behind = player.position()
                        .subtract(player.getLookAngle().multiply(1, 0, 1).normalize().scale(24));
                mirmulnir.snapTo(behind.x, player.getY() + 24, behind.z, player.getYRot(), 0);
                mirmulnir.setCustomName(Component.literal("Odahviing"));
                mirmulnir.setVariant(DragonEntity.Variant.BLOOD);
                // The flag is the key the removal search above filters on, so a later cast can
                // find this dragon.
                mirmulnir.getPersistentData().putBoolean("skyrim_odahviing", true);
                level.addFreshEntity(mirmulnir);
                // Bound as the player's ally for 12000 ticks.
                Allies.bind(mirmulnir, player, 12000, true);
                player.sendSystemMessage(Component.translatable("message.skyrimcraft.odahviing")
                        .withStyle(ChatFormatting.GOLD));
            }
            case BEND_WILL -> { // bends nearby wills to the player's side
                // Cone range is 20, 24 or 28 for one to three words.
                for (LivingEntity e : Targeting.cone(shouter, 16 + 4.0 * words, 25)) {
                    if (!(e instanceof Mob m)) continue;
                    if (m instanceof DragonEntity dragon) {
                        // Below word three (or without a player) a dragon is only slowed.
                        if (words < 3 || player == null) {
                            // Slowness II for 100 ticks; continue skips the particles below.
                            dragon.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1), shouter);
                            continue;
                        }
                        dragon.setTarget(null);
                        // 12000 ticks is ten minutes.
                        Allies.bind(dragon, player, 12000, false);
                        player.sendSystemMessage(Component.translatable("message.skyrimcraft.dragon_bent",
                                dragon.getDisplayName()).withStyle(ChatFormatting.GOLD));
                    } else if (player != null && !(m instanceof SkyrimCreature sc && sc.kind().isBoss())) {
                        // Bosses resist.
                        Allies.bind(m, player, (10 + 15 * words) * 20, false);
                    }
                    // Reached by every non-dragon mob in the cone, including bosses and those a
                    // non-player shout could not bind, and by dragons that were bound.
                    level.sendParticles(ParticleTypes.ENCHANT, m.getX(), m.getY() + m.getBbHeight(), m.getZ(),
                            30, 0.5, 0.5, 0.5, 0.5);
                }
                ShoutEffects.breath(level, shouter, ParticleTypes.ENCHANT, 16);
            }
            default -> {
            }
        }
    }

    /**
     * True for vanilla Animal subclasses, three mod entity classes and the listed SkyrimCreature
     * kinds; every other kind gives false.
     */
    public static boolean isAnimal(Entity e) {
        return e instanceof Animal || e instanceof SabreCatEntity || e instanceof FrostbiteSpiderEntity
                || e instanceof TrollEntity
                || (e instanceof SkyrimCreature sc
                        && switch (sc.kind()) {
                            case MAMMOTH, HORKER, MUDCRAB, SKEEVER, WOLF, ICE_WOLF, CAVE_BEAR, SNOW_BEAR,
                                    CHAURUS ->
                                true;
                            default -> false;
                        });
    }

    /** The named spirits Call of Valor summons, indexed by word count. */
    private static final String[] HEROES = new String[] {
            "Gormlaith Golden-Hilt", "Felldir the Old", "Hakon One-Eye" };

    /** Raises the slain mob as the player's thrall for {@code ticks}. */
    public static void raiseThrall(ServerLevel level, ServerPlayer player, Mob dead, int ticks) {
        // Bosses and constructs cannot be raised.
        if (dead instanceof SkyrimCreature sc && (sc.kind().isBoss() || sc.kind().isConstruct())) return;
        // A fresh entity of the dead mob's type; besides a HostileNpc's kind, only position and
        // yaw are copied, and pitch is set to 0.
        Entity raised = dead.getType().create(level, EntitySpawnReason.MOB_SUMMONED);
        // A null or non-Mob result ends the raise silently.
        if (!(raised instanceof Mob thrall)) return;
        if (dead instanceof HostileNpc dn && thrall instanceof HostileNpc tn) tn.setKind(dn.kind());
        thrall.snapTo(dead.getX(), dead.getY(), dead.getZ(), dead.getYRot(), 0);
        thrall.setCustomName(Component.translatable("entity.skyrimcraft.thrall"));
        level.addFreshEntity(thrall);
        // Bound only after it is in the level.
        Allies.bind(thrall, player, ticks, true);
        level.sendParticles(ParticleTypes.SOUL, thrall.getX(), thrall.getY() + 1, thrall.getZ(),
                40, 0.3, 0.8, 0.3, 0.05);
    }

}
