/*
 * Handles a second set of shouts for ShoutsExtra.perform, returning true whenever the shout is one
 * of its own, even when it ends early for a non-player shouter or too few words, and false from
 * default so the caller's switch runs. Word count scales durations, amplifiers, cone range and
 * damage. Self-buffs go on the shouter, Battle Fury buffs the player's friends and owned NPCs, and
 * the offensive shouts act on whatever Targeting.cone returns.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

final class ShoutsMore {
    private ShoutsMore() {
    }

    /**
     * An early return true still counts as handled, so ShoutsExtra runs nothing else for that
     * shout.
     */
    static boolean perform(ServerLevel level, LivingEntity shouter, Shout shout, int words) {
        ServerPlayer player = shouter instanceof ServerPlayer p ? p : null;
        switch (shout) {
            case DRAGON_ASPECT -> {
                // t is 1200, 2400 or 3600 ticks; Resistance uses amplifier words - 1, and Strength
                // uses max(0, words - 2), which is 0 at one or two words and 1 at three.
                int t = 1200 * words;
                shouter.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, t, words - 1));
                shouter.addEffect(
                        new MobEffectInstance(MobEffects.STRENGTH, t, Math.max(0, words - 2)));
                shouter.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, t, 0));
                if (words >= 3) {
                    // t / 3 gives 1200 ticks of Regeneration at three words.
                    shouter.addEffect(new MobEffectInstance(MobEffects.REGENERATION, t / 3, 0));
                }
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, shouter.getX(),
                        shouter.getY() + 1, shouter.getZ(), 80, 0.6, 1, 0.6, 0.05);
                return true;
            }
            case DRAIN_VITALITY -> {
                for (LivingEntity e : Targeting.cone(shouter, 10 + 3 * words, 30)) {
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100 * words, 1), shouter);
                    if (words >= 2) {
                        // Passes -25 * words, which is -50 at two words and -75 at three.
                        PlayerData.setMagickaIfPlayer(e, -25 * (float) words);
                    }
                    if (words >= 3) {
                        e.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 1), shouter);
                    }
                    e.hurtServer(level, level.damageSources().magic(), 2 * (float) words);
                    // The shouter heals words points per target, so hitting more entities heals
                    // more.
                    shouter.heal(1 * (float) words);
                }
                ShoutEffects.breath(level, shouter, ParticleTypes.SCULK_SOUL, 10 + 3 * words);
                return true;
            }
            case DISMAY -> {
                for (LivingEntity e : Targeting.cone(shouter, 12 + 4 * words, 35)) {
                    if (e instanceof DragonEntity) continue; // "Affects all but dragons"
                    e.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.FEAR), 100 + 100 * words, 0), shouter);
                    // Entities that are not Mobs get only the Fear effect.
                    if (e instanceof Mob m) m.setTarget(null);
                }
                ShoutEffects.breath(level, shouter, ParticleTypes.WITCH, 12 + 4 * words);
                return true;
            }
            case BATTLE_FURY -> {
                // Buffs nearby allies of the player and NPCs the player owns.
                int t = 20 * (20 + 20 * words);
                // Both branches of the filter need a player, so a non-player shouter buffs nobody
                // but still returns true.
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        shouter.getBoundingBox().inflate(16 + 4 * words),
                        l -> l != shouter && ((player != null && Allies.isFriendOf(l, player))
                                || (l instanceof SkyrimNpc sk && player != null
                                        && player.getUUID().equals(sk.owner()))))) {
                    // Haste amplifier words - 1; Strength II only at three words.
                    e.addEffect(new MobEffectInstance(MobEffects.HASTE, t, words - 1));
                    e.addEffect(new MobEffectInstance(MobEffects.STRENGTH, t, words >= 3 ? 1 : 0));
                    e.addEffect(new MobEffectInstance(MobEffects.SPEED, t, 0));
                    level.sendParticles(ParticleTypes.ANGRY_VILLAGER, e.getX(), e.getY() + e.getBbHeight(),
                            e.getZ(), 4, 0.3, 0.2, 0.3, 0);
                }
                return true;
            }
            case ELEMENTAL_FURY -> {
                // t is 400, 500 or 600 ticks; the Haste amplifier equals words, so one word
                // already gives Haste II.
                int t = 20 * (15 + 5 * words);
                shouter.addEffect(new MobEffectInstance(MobEffects.HASTE, t, words));
                if (words >= 2) shouter.addEffect(new MobEffectInstance(MobEffects.STRENGTH, t, 0));
                level.sendParticles(ParticleTypes.CLOUD, shouter.getX(), shouter.getY() + 1,
                        shouter.getZ(), 30, 0.5, 0.6, 0.5, 0.05);
                return true;
            }

            case SUMMON_DURNEHVIIR -> {
                // Returning true here keeps ShoutsExtra from handling the shout either.
                if (player == null) return true;
                // Needs all three words, under open sky.
                if (words < 3) {
                    player.sendOverlayMessage(Component.translatable("message.skyrimcraft.call_dragon_words"));
                    return true;
                }
                if (!level.canSeeSky(player.blockPosition())) {
                    player.sendOverlayMessage(Component.translatable("message.skyrimcraft.call_dragon_sky"));
                    return true;
                }
                // Only one Durnehviir per player: remove any earlier one.
                for (DragonEntity leg : level.getEntitiesOfClass(DragonEntity.class,
                        player.getBoundingBox().inflate(256),
                        d -> d.getPersistentData().getBooleanOr("skyrim_durnehviir", false)
                                && Allies.isAllyOf(d, player))) {
                    // Same 256-block search as Call Dragon, matched by this dragon's own flag.
                    leg.discard();
                }
                DragonEntity durnehviir =
                        ModEntities.DRAGON.get().create(level, EntitySpawnReason.MOB_SUMMONED);
                if (durnehviir == null) return true;
                // Appears ten blocks ahead of the player and twelve above, facing them.
                Vec3 at = player.position()
                        .add(player.getLookAngle().multiply(1, 0, 1).normalize().scale(10));
                // Ten blocks ahead horizontally and twelve up, turned 180 degrees to face the
                // player.
                durnehviir.snapTo(at.x, player.getY() + 12, at.z, player.getYRot() + 180, 0);
                durnehviir.setCustomName(Component.literal("Durnehviir")
                        .withStyle(net.minecraft.ChatFormatting.DARK_PURPLE));
                durnehviir.setVariant(DragonEntity.Variant.SKELETAL);
                durnehviir.getPersistentData().putBoolean("skyrim_durnehviir", true);
                level.addFreshEntity(durnehviir);
                Allies.bind(durnehviir, player, 1200, true);     // bound for 1200 ticks
                // Gets the game time 1200 ticks ahead, the same length as the bind.
                Summons.track(durnehviir, level.getGameTime() + 1200L);
                level.sendParticles(ParticleTypes.SOUL, at.x, player.getY() + 12, at.z, 120,
                        3, 2, 3, 0.05);
                player.sendSystemMessage(Component.translatable("message.skyrimcraft.durnehviir")
                        .withStyle(net.minecraft.ChatFormatting.DARK_PURPLE));
                return true;
            }
            // false sends control back to ShoutsExtra's own switch.
            default -> { return false; }
        }
    }

}
