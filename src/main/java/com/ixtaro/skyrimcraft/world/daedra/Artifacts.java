/*
 * Gives the artifact items their powers by three routes: hurt and death listeners for the weapon
 * in the attacker's main hand, a once-a-second player tick for worn armor, and the public use
 * method for right-click powers. register must run once at setup to hook up the listeners. The
 * class keeps no state of its own, and each path bails out unless it is running on the server. The
 * private boss test is shared by the Razor's execution and the Wabbajack's roll range, while
 * wearsRingOfHircine and wearsMasque are queries for other code.
 */
package com.ixtaro.skyrimcraft.world.daedra;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.item.Artifact;
import com.ixtaro.skyrimcraft.item.ArtifactItem;
import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Targeting;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Stamina;
import com.ixtaro.skyrimcraft.world.Lycanthropy;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * The Artifacts' mechanics. The weapon and armor powers run off the events they
 * touch; the Wabbajack and the Ring of Hircine are right clicks, handled in
 * {@link #use}.
 */
public final class Artifacts {
    private Artifacts() {}

    /**
     * Call once during setup; every artifact effect in this class depends on these listeners being
     * on their buses.
     */
    public static void register() {
        LivingHurtEvent.BUS.addListener(Artifacts::onHurt);
        LivingDeathEvent.BUS.addListener(Artifacts::onDeath);
        TickEvent.PlayerTickEvent.Post.BUS.addListener(event -> {
            // Runs tickWorn every 20 ticks, i.e. once a second at the normal tick rate: tickCount
            // 40 fires, 41 does not. The 40-tick muffle applied there therefore overlaps the next
            // refresh.
            if (event.player() instanceof ServerPlayer player && player.tickCount % 20 == 0) {
                tickWorn(player);
            }
        });
    }

    /** True if the ring is anywhere in the player's inventory. */
    public static boolean wearsRingOfHircine(Player player) {
        // Walks the inventory stack by stack and returns on the first match, so merely carrying
        // the ring counts as wearing it.
        for (ItemStack stack : player.getInventory()) {
            if (ArtifactItem.is(stack, Artifact.RING_OF_HIRCINE)) return true;
        }
        return false;
    }

    /** The Masque counts only when worn on the head. */
    public static boolean wearsMasque(Player player) {
        return ArtifactItem.is(player.getItemBySlot(EquipmentSlot.HEAD), Artifact.MASQUE_OF_CLAVICUS_VILE);
    }

    /** Dragons, players, boss creatures and vanilla bosses: spared the Razor and the Wabbajack's worst. */
    private static boolean boss(LivingEntity entity) {
        // Players count as bosses too, so the Razor never executes a player and the Wabbajack
        // never turns a player into an animal or removes them.
        return entity instanceof DragonEntity
                || entity instanceof Player
                || (entity instanceof SkyrimCreature creature && creature.kind().isBoss())
                || entity.getType() == EntityTypes.WITHER
                || entity.getType() == EntityTypes.ENDER_DRAGON
                || entity.getType() == EntityTypes.WARDEN;
    }

    /**
     * Reworks the damage of a melee hit by the attacker's main-hand artifact, then writes the
     * possibly changed amount back at the end.
     */
    private static void onHurt(LivingHurtEvent event) {
        // Damage with no living cause, such as falling or lava, leaves here untouched.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        // Melee only: a bolt loosed by the bow is not the sword's wound.
        if (event.getSource().getDirectEntity() != attacker) return;
        if (!(attacker.level() instanceof ServerLevel level)) return;
        LivingEntity target = event.getEntity();

        ItemStack weapon = attacker.getMainHandItem();
        // Only the main hand counts; an artifact held in the offhand does nothing here.
        if (!(weapon.getItem() instanceof ArtifactItem item)) return;

        float amount = event.getAmount();
        switch (item.artifact()) {
            case DAWNBREAKER -> {
                if (target.is(EntityTypeTags.UNDEAD)) {
                    // A hit of 8 against a zombie becomes 12.
                    amount *= 1.5F;
                    target.igniteForSeconds(5.0F);
                    level.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY() + 1.0,
                            target.getZ(), 10, 0.3, 0.5, 0.3, 0.05);
                }
            }
            case MEHRUNES_RAZOR -> {
                // The world's smallest executioner: rare, and only on the unimportant.
                if (!boss(target) && attacker.getRandom().nextFloat() < 0.03F) {
                    // The damage is set above everything the target can absorb: 20 health plus 4
                    // absorption gives 124.
                    amount = target.getHealth() + target.getAbsorptionAmount() + 100.0F;
                    level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, target.getX(), target.getY() + 1.0,
                            target.getZ(), 20, 0.3, 0.5, 0.3, 0.2);
                    level.playSound(null, target.getX(), target.getY(), target.getZ(),
                            SoundEvents.WITHER_BREAK_BLOCK, SoundSource.PLAYERS, 0.6F, 1.6F);
                }
            }
            case MACE_OF_MOLAG_BAL -> {
                // Weakness lasts 100 ticks (5 s) and soul trap 60 ticks (3 s); the attacker is
                // passed as the source of both effects.
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0), attacker);
                target.addEffect(new MobEffectInstance(
                        ModEffects.holder(ModEffects.SOUL_TRAPPED), 60, 0), attacker);
                if (target instanceof Player other) {
                    // Only players carry magicka and stamina, so mobs lose nothing here; a player
                    // target loses 15 of each.
                    PlayerData.setMagicka(other, PlayerData.magicka(other) - 15.0F);
                    Stamina.set(other, Stamina.get(other) - 15.0F);
                }
                level.sendParticles(ParticleTypes.SOUL, target.getX(), target.getY() + 1.0, target.getZ(),
                        6, 0.3, 0.4, 0.3, 0.02);
            }
            case EBONY_BLADE -> {
                // Heals a fifth of this hit's amount as it stands at this point, so a 10-damage
                // hit heals 2.
                attacker.heal(amount * 0.2F);
                level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, attacker.getX(), attacker.getY() + 1.0,
                        attacker.getZ(), 3, 0.3, 0.4, 0.3, 0.05);
            }
            case VOLENDRUNG -> {
                // Amplifier 1 means Slowness II for 3 seconds. A player target also loses 25
                // stamina, and a player wielder regains 15.
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), attacker);
                if (target instanceof Player other) Stamina.set(other, Stamina.get(other) - 25.0F);
                if (attacker instanceof Player self) Stamina.restore(self, 15.0F);
            }
            default -> {
            }
        }
        // Written back on every path, including the default case, where it is unchanged.
        event.setAmount(amount);
    }

    private static void onDeath(LivingDeathEvent event) {
        // Only Dawnbreaker's against the undead reaches past the death blow.
        LivingEntity victim = event.getEntity();
        // Only a server player can be the killer. Unlike onHurt there is no direct-entity check,
        // so a kill by arrow also counts.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        ItemStack weapon = player.getMainHandItem();
        if (!ArtifactItem.is(weapon, Artifact.DAWNBREAKER)) return;
        if (!victim.is(EntityTypeTags.UNDEAD)) return;
        // nextFloat at or above 0.25 returns, so three Dawnbreaker kills in four end here.
        if (player.getRandom().nextFloat() >= 0.25F) return;
        level.sendParticles(ParticleTypes.EXPLOSION, victim.getX(), victim.getY() + 1.0, victim.getZ(),
                1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.FLAME, victim.getX(), victim.getY() + 1.0, victim.getZ(),
                80, 3.0, 1.0, 3.0, 0.1);
        level.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0F, 1.4F);
        // Looks 8 blocks out from the victim's box and excludes the victim itself. Each other
        // living undead takes 12 fire-spell damage credited to the player and burns for 6 seconds.
        for (var entity : level.getEntitiesOfClass(LivingEntity.class,
                victim.getBoundingBox().inflate(8.0),
                e -> e != victim && e.isAlive() && e.is(EntityTypeTags.UNDEAD))) {
            entity.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FIRE_SPELL, player),
                    12.0F);
            entity.igniteForSeconds(6.0F);
        }
    }

    /**
     * Runs once a second from the tick listener, and only does anything while Ebony Mail is in the
     * chest slot.
     */
    private static void tickWorn(ServerPlayer player) {
        // Ebony Mail: constant muffle, and a stinging cloud to any foe near you.
        if (!ArtifactItem.is(player.getItemBySlot(EquipmentSlot.CHEST), Artifact.EBONY_MAIL)) return;
        // Ambient, with no particles but with an icon. Because it is renewed every second, the
        // effect never lapses while the mail is worn.
        player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.MUFFLE), 40, 0, true, false, true));
        ServerLevel level = player.level();
        // The search box reaches 3 blocks out. It catches hostile mobs, plus any mob currently
        // targeting the player; Allies then removes friends of the player.
        for (Mob mob : level.getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(3.0),
                m -> m.isAlive() && (m instanceof Enemy || m.getTarget() == player))) {
            if (Allies.isFriendOf(mob, player)) continue;
            // Amplifier 1 means Poison II for 3 seconds, renewed each second the foe stays close.
            mob.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 1), player);
            level.sendParticles(ParticleTypes.SQUID_INK, mob.getX(), mob.getY() + 1.0, mob.getZ(),
                    4, 0.3, 0.4, 0.3, 0.01);
        }
    }

    /** Right-click powers; returns true when the item was used. */
    public static boolean use(ServerPlayer player, Artifact artifact) {
        // Returns false for any artifact without a right-click power, so the caller can tell that
        // the item was not used.
        ServerLevel level = player.level();
        switch (artifact) {
            case WABBAJACK -> {
                wabbajack(level, player);
                return true;
            }
            case RING_OF_HIRCINE -> {
                // A werewolf transforms; anyone else gets the hunter's boons.
                if (Lycanthropy.isWerewolf(player)) {
                    Lycanthropy.transform(player);
                    return true;
                }
                player.addEffect(new MobEffectInstance(MobEffects.SPEED,
                        1200, 1));
                player.addEffect(new MobEffectInstance(MobEffects.STRENGTH,
                        1200, 0));
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION,
                        1200, 0));
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.WOLF_SOUNDS.get(WolfSoundVariants.SoundSet.CLASSIC)
                                .adultSounds().growlSound().value(),
                        SoundSource.PLAYERS, 1.0F, 0.8F);
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.hircine_hunt")
                        .withStyle(ChatFormatting.DARK_GREEN));
                return true;
            }
            default -> {
            }
        }
        return false;
    }

    /**
     * The Wabbajack: a random effect on the target — a burst of fire, a heal at
     * full, a lightning strike, a levitation, a chicken or rabbit, a handful of
     * septims, or sweetrolls. Bosses only roll the first four.
     */
    private static void wabbajack(ServerLevel level, ServerPlayer player) {
        // Aims along the player's look out to 32 blocks. The cast sound plays even when nothing is
        // hit.
        LivingEntity target = Targeting.ray(player, 32.0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ILLUSIONER_CAST_SPELL, SoundSource.PLAYERS, 1.0F, 1.3F);
        if (target == null) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.wabbajack_miss")
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
            return;
        }
        level.sendParticles(ParticleTypes.WITCH, target.getX(), target.getY() + 1.0, target.getZ(),
                30, 0.4, 0.6, 0.4, 0.1);
        // Bosses roll 0 to 3 (fire, heal, lightning, levitation). Everyone else rolls 0 to 6,
        // where 4 to 6 remove the target, and 6 falls to the default branch.
        int roll = player.getRandom().nextInt(boss(target) ? 4 : 7);
        switch (roll) {
            case 0 -> {
                target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FIRE_SPELL, player), 10.0F);
                target.igniteForSeconds(6.0F);
            }
            case 1 -> target.heal(target.getMaxHealth());
            case 2 -> {
                // Creation can yield null, in which case nothing strikes. The bolt lands at the
                // target's feet with the player set as its cause.
                LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
                if (bolt != null) {
                    bolt.snapTo(target.getX(), target.getY(), target.getZ());
                    bolt.setCause(player);
                    level.addFreshEntity(bolt);
                }
            }
            case 3 -> target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 80, 1), player);
            case 4 -> {
                EntityType<?> type = player.getRandom().nextBoolean() ? EntityTypes.CHICKEN : EntityTypes.RABBIT;
                // The variable holds a rabbit half the time. The target is discarded only if the
                // new mob was created, so a failed creation leaves it in place.
                Mob chicken = (Mob) type.create(level, EntitySpawnReason.CONVERSION);
                if (chicken != null) {
                    chicken.snapTo(target.getX(), target.getY(), target.getZ(), target.getYRot(), 0.0F);
                    level.addFreshEntity(chicken);
                    // discard removes the entity without a death, so onDeath does not fire and
                    // nothing drops.
                    target.discard();
                }
            }
            case 5 -> {
                level.addFreshEntity(new ItemEntity(level, target.getX(), target.getY() + 0.5, target.getZ(),
                        new ItemStack(ModItems.SEPTIM.get(), 10 + player.getRandom().nextInt(40))));
                target.discard();
            }
            default -> {
                level.addFreshEntity(new ItemEntity(level, target.getX(), target.getY() + 0.5, target.getZ(),
                        new ItemStack(ModItems.SWEETROLL.get(), 1 + player.getRandom().nextInt(4))));
                target.discard();
            }
        }
    }
}
