/*
 * Runs a player's spell cast on the server. tryCast picks the selected spell, checks the ready
 * tick and charges magicka scaled by the worn mask, the perk hooks and dual casting, then hands
 * off to castEffect, which applies the effect for that spell and reports whether it landed. A
 * landed cast sets the next ready tick and grants XP to the spell's school. A failed one gives
 * back exactly the magicka removed, and both outcomes of a paid cast end with a network sync.
 * Dual-cast strength reaches the effects through the static power field, which damageMultiplier
 * reads while castEffect runs, so effect damage must be computed inside that call.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.entity.IceSpikeProjectile;
import com.ixtaro.skyrimcraft.item.DragonPriestMaskItem;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Gear;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.SkillHooks;
import com.ixtaro.skyrimcraft.skill.Stamina;
import com.ixtaro.skyrimcraft.util.Items2;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Casting pipeline and spell effects. Cast XP goes to the spell's school.
 */
public final class SpellCaster {
    private SpellCaster() {}

    /**
     * Single-hand cast: the same as calling with dual false, so cost, power and XP are unscaled.
     */
    public static void tryCast(ServerPlayer player) {
        tryCast(player, false);
    }

    /** {@code dual}: both hands casting the same spell -- 2.4x cost, 2.2x power, +50% XP. */
    public static void tryCast(ServerPlayer player, boolean dual) {
        Spell spell = PlayerData.selectedSpell(player);
        // With nothing selected the player only gets a message; no ready tick is set and magicka
        // is untouched.
        if (spell == null) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.no_spell"));
            return;
        }
        ServerLevel level = player.level();
        long now = level.getGameTime();
        // Attempts before the stored ready tick are dropped silently, with no message, sound or
        // sync.
        if (now < PlayerData.spellReadyAt(player)) return;

        // Example: a 20-cost spell with no mask (1.0) and a hook multiplier of 1.0 costs 20
        // single-handed and 20 × 2.4 = 48 when dual cast.
        float cost = spell.cost * costMultiplier(player) * SkillHooks.spellCostMultiplier(player, spell) * (dual ? 2.4F : 1.0F);
        // Magicka is read before consuming so the amount actually removed can be measured
        // afterwards.
        float before = PlayerData.magicka(player);
        if (!PlayerData.consumeMagicka(player, cost)) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.no_magicka"));
            level.playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.3F, 1.8F);
            // A 10-tick lockout after running dry means repeated attempts can't replay the fizzle
            // sound until it passes.
            PlayerData.setSpellReadyAt(player, now + 10);
            return;
        }
        // Only what was really taken is refunded: creative players and Arcana pay nothing.
        float taken = before - PlayerData.magicka(player);
        // Power has to be set before castEffect because damageMultiplier reads this static field
        // during the effect. The finally block restores 1.0 even if an effect throws, so later
        // casts and other callers of damageMultiplier don't inherit the dual bonus.
        power = dual ? 2.2F : 1.0F;
        boolean cast;
        try {
            cast = castEffect(player, spell);
        } finally {
            power = 1.0F;
        }
        if (cast) {
            // The ready tick is only pushed forward for landed casts, so a refunded failure can be
            // retried at once.
            PlayerData.setSpellReadyAt(player, now + spell.cooldown);
            // XP goes to the skill mapped from the spell's school, and dual casting multiplies the
            // cast XP by 1.5.
            SkillData.addXp(player, SkillHooks.skillFor(spell.school), SkillHooks.castXp(spell) * (dual ? 1.5F : 1.0F));
            if (dual) {
                level.sendParticles(ParticleTypes.ENCHANTED_HIT, player.getX(), player.getY() + 1.2, player.getZ(), 12, 0.4, 0.3, 0.4, 0.1);
            }
        } else {
            // The refund is added to the current magicka, so any magicka changes made inside
            // castEffect are kept.
            PlayerData.setMagicka(player, PlayerData.magicka(player) + taken); // refund a failed cast (e.g. no target)
        }
        // Runs after both success and refund so the client sees the new magicka and ready tick.
        ModNetwork.syncTo(player);
    }

    /** A worn dragon priest mask applies its own spell cost multiplier. */
    public static float costMultiplier(ServerPlayer player) {
        // Only the head slot counts; any other item there, or an empty slot, gives 1.0.
        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        return head.getItem() instanceof DragonPriestMaskItem mask
                ? mask.spellCostMultiplier() : 1.0F;
    }

    /** Casting power: 1.0 normal, 2.2 dual-cast (set by the dual-cast branch in {@link #tryCast}). */
    private static float power = 1.0F;

    /**
     * Read by effect code during a cast; outside tryCast's call to castEffect this returns 1.0.
     */
    public static float power() {
        return power;
    }

    /** Spell damage: the configured base multiplier, scaled by casting power and Fortify Destruction on the caster. */
    public static float damageMultiplier(LivingEntity caster) {
        // Example: a configured multiplier of 1.0 with dual power 2.2 and Fortify Destruction at
        // amplifier 1 gives 1.0 × 2.2 × (1.25 + 0.25) = 3.3.
        float mult = Config.SPELL_DAMAGE_MULTIPLIER.get().floatValue() * power;
        MobEffectInstance fortify = caster.getEffect(ModEffects.holder(ModEffects.FORTIFY_DESTRUCTION));
        // Amplifier 0 already adds 25%, and each further level adds another 25%.
        if (fortify != null) mult *= 1.25F + 0.25F * fortify.getAmplifier();
        return mult;
    }

    /** Applies the spell's effect. Returns whether it landed (failed casts refund their magicka). */
    public static boolean castEffect(ServerPlayer player, Spell spell) {
        ServerLevel level = player.level();
        // Computed once up front, so every branch below uses the power in effect for this cast.
        float dmg = damageMultiplier(player);
        Vec3 look = player.getLookAngle();
        switch (spell) {
            case FLAMES -> {
                stream(level, player, ParticleTypes.FLAME, 6.0);
                // Each entity the cone returns takes 2 × dmg and burns for 3 seconds; at dmg 3.3
                // that is 6.6 per target. An empty cone still counts as a landed cast.
                for (LivingEntity target : Targeting.cone(player, 6.0, 25.0)) {
                    target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FIRE_SPELL, player), 2.0F * dmg);
                    target.igniteForSeconds(3.0F);
                }
                sound(level, player, SoundEvents.FIRECHARGE_USE, 0.4F, 1.4F);
            }
            case FROSTBITE -> {
                stream(level, player, ParticleTypes.SNOWFLAKE, 6.0);
                for (LivingEntity target : Targeting.cone(player, 6.0, 25.0)) {
                    target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FROST_SPELL, player), 2.0F * dmg);
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), player);
                    // Frozen ticks grow by 30 per hit but are capped at 300, so at 280 the next
                    // hit gives 300, not 310.
                    target.setTicksFrozen(Math.min(target.getTicksFrozen() + 30, 300));
                }
                sound(level, player, SoundEvents.POWDER_SNOW_STEP, 0.6F, 1.2F);
            }
            case SPARKS -> {
                LivingEntity target = Targeting.ray(player, 8.0);
                // With no target the sparks still draw to the look point 8 blocks out, and the
                // cast still succeeds.
                Vec3 end = target != null ? target.getBoundingBox().getCenter() : Targeting.lookPoint(player, 8.0);
                line(level, player.getEyePosition().add(look.scale(0.5)), end, ParticleTypes.ELECTRIC_SPARK);
                if (target != null) {
                    target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.SHOCK_SPELL, player), 2.5F * dmg);
                    PlayerData.setMagickaIfPlayer(target, -3.0F);
                }
                sound(level, player, SoundEvents.COPPER_BULB_TURN_ON, 0.5F, 2.0F);
            }
            case FIREBOLT -> {
                SmallFireball fireball = new SmallFireball(level, player, look);
                // Placed one block ahead along the look vector and slightly below eye height, then
                // given 1.2 times the look vector as velocity.
                fireball.setPos(player.getX() + look.x, player.getEyeY() - 0.1 + look.y, player.getZ() + look.z);
                fireball.setDeltaMovement(look.scale(1.2));
                level.addFreshEntity(fireball);
                sound(level, player, SoundEvents.BLAZE_SHOOT, 0.8F, 1.2F);
            }
            case ICE_SPIKE -> {
                IceSpikeProjectile spike = new IceSpikeProjectile(level, player);
                spike.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.2F, 0.5F);
                // Damage is fixed on the projectile at cast time, so the dual power and Fortify
                // bonus carry to impact even though power is reset before the spike lands.
                spike.setDamage(7.0F * dmg);
                level.addFreshEntity(spike);
                sound(level, player, SoundEvents.GLASS_BREAK, 0.6F, 1.6F);
            }
            case LIGHTNING_BOLT -> {
                // Same pattern as Sparks, but with 32-block reach, two overlaid particle lines, 9
                // × dmg, and -15 passed to setMagickaIfPlayer.
                LivingEntity target = Targeting.ray(player, 32.0);
                Vec3 end = target != null ? target.getBoundingBox().getCenter() : Targeting.lookPoint(player, 32.0);
                line(level, player.getEyePosition().add(look.scale(0.5)), end, ParticleTypes.ELECTRIC_SPARK);
                line(level, player.getEyePosition().add(look.scale(0.5)), end, ParticleTypes.END_ROD);
                if (target != null) {
                    target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.SHOCK_SPELL, player), 9.0F * dmg);
                    PlayerData.setMagickaIfPlayer(target, -15.0F);
                }
                sound(level, player, SoundEvents.LIGHTNING_BOLT_IMPACT, 0.6F, 1.8F);
            }
            case FIREBALL -> {
                LargeFireball fireball = new LargeFireball(level, player, look, 1);
                // Spawned 1.5 blocks ahead along the look vector at eye height.
                fireball.setPos(player.getX() + look.x * 1.5, player.getEyeY() + look.y * 1.5, player.getZ() + look.z * 1.5);
                level.addFreshEntity(fireball);
                sound(level, player, SoundEvents.GHAST_SHOOT, 0.8F, 0.8F);
            }

            case HEALING -> {
                // At full health the cast fails, which refunds it and grants no XP or cooldown.
                if (player.getHealth() >= player.getMaxHealth()) return false;
                player.heal(SkillData.has(player, Perk.REGENERATION) ? 1.5F : 1.0F);
                if (SkillData.has(player, Perk.RESPITE)) Stamina.restore(player, 2.0F);
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, player.getX(), player.getY() + 1.0, player.getZ(), 4, 0.4, 0.5, 0.4, 0.0);
            }
            case FAST_HEALING -> {
                if (player.getHealth() >= player.getMaxHealth()) return false;
                // Regeneration raises the heal from 10 to 15, and Respite also restores 25
                // stamina.
                player.heal(SkillData.has(player, Perk.REGENERATION) ? 15.0F : 10.0F);
                if (SkillData.has(player, Perk.RESPITE)) Stamina.restore(player, 25.0F);
                level.sendParticles(ParticleTypes.HEART, player.getX(), player.getY() + 1.5, player.getZ(), 6, 0.5, 0.5, 0.5, 0.0);
                sound(level, player, SoundEvents.AMETHYST_BLOCK_CHIME, 1.0F, 1.5F);
            }
            case TURN_UNDEAD -> {
                int hit = 0;
                // Hits every living undead within 12 blocks of the caster's box with 8 × dmg
                // indirect magic, then weakness for 400 ticks and slowness for 200.
                for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(12.0),
                        e -> e.is(EntityTypeTags.UNDEAD) && e.isAlive())) {
                    target.hurtServer(level, level.damageSources().indirectMagic(player, player), 8.0F * dmg);
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 400, 1), player);
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 1), player);
                    level.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY() + 1.0, target.getZ(), 10, 0.3, 0.6, 0.3, 0.05);
                    hit++;
                }
                level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 30, 0.5, 0.5, 0.5, 0.2);
                sound(level, player, SoundEvents.BEACON_ACTIVATE, 0.8F, 1.6F);
                // Returns true even when no undead were found, so the cast is still charged, put
                // on cooldown and granted XP.
                return true;
            }
            case EQUILIBRIUM -> {
                // At 6 health or less the cast fails; above that the caster takes 5 magic damage
                // in exchange for 25 magicka.
                if (player.getHealth() <= 6.0F) return false;
                player.hurtServer(level, level.damageSources().magic(), 5.0F);
                PlayerData.setMagicka(player, PlayerData.magicka(player) + 25.0F);
                level.sendParticles(ParticleTypes.WITCH, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.4, 0.6, 0.4, 0.0);
            }

            case OAKFLESH, STONEFLESH -> {
                boolean mageArmor = SkillData.has(player, Perk.MAGE_ARMOR) && Gear.wearsNoArmor(player);
                // Example: with an alteration duration factor of 1.0, Mage Armor while wearing no
                // armor gives 1200 × 2 = 2400 ticks. Stoneflesh with Mage Armor gives amplifier 2,
                // and Oakflesh alone gives amplifier 0.
                int duration = (int) (1200.0F * SkillHooks.alterationDuration(player) * (mageArmor ? 2 : 1));
                player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, duration,
                        (spell == Spell.STONEFLESH ? 1 : 0) + (mageArmor ? 1 : 0)));
                level.sendParticles(ParticleTypes.COMPOSTER, player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.4, 0.8, 0.4, 0.0);
                sound(level, player, SoundEvents.ARMOR_EQUIP_TURTLE.value(), 1.0F, 0.8F);
            }
            case CANDLELIGHT -> {
                // Duration scales with the same alteration factor as the flesh spells, giving 1200
                // ticks at factor 1.0.
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, (int) (1200.0F * SkillHooks.alterationDuration(player)), 0));
                level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 2.3, player.getZ(), 10, 0.2, 0.2, 0.2, 0.01);
                sound(level, player, SoundEvents.AMETHYST_BLOCK_CHIME, 1.0F, 2.0F);
            }
            case DETECT_LIFE -> {
                // Marks every living non-undead entity within 32 blocks except the caster, and the
                // cast succeeds even with no matches.
                for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(32.0),
                        e -> e != player && e.isAlive() && !e.is(EntityTypeTags.UNDEAD))) {
                    target.addEffect(new MobEffectInstance(MobEffects.GLOWING, (int) (200.0F * SkillHooks.alterationDuration(player)), 0), player);
                }
                sound(level, player, SoundEvents.AMETHYST_BLOCK_RESONATE, 1.0F, 1.0F);
            }
            case TRANSMUTE -> {
                // transmute decides success itself, so an inventory with nothing to convert fails
                // and is refunded.
                return transmute(player);
            }

            case INVISIBILITY -> {
                boolean mind = SkillData.has(player, Perk.MASTER_OF_THE_MIND);
                // Master of the Mind doubles invisibility to 1200 ticks and clears the target of
                // mobs within 32 blocks that are targeting the caster.
                player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, mind ? 1200 : 600, 0));
                if (mind) {
                    for (Mob mob : level.getEntitiesOfClass(Mob.class,
                            player.getBoundingBox().inflate(32.0), m -> m.getTarget() == player)) {
                        mob.setTarget(null);
                    }
                }
                level.sendParticles(ParticleTypes.WITCH, player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.4, 0.8, 0.4, 0.0);
            }
            case CALM -> {
                boolean any = false;
                boolean gaze = SkillData.has(player, Perk.HYPNOTIC_GAZE);
                boolean terror = SkillData.has(player, Perk.ASPECT_OF_TERROR);
                // Every living mob in range is affected, hostile or not, and Hypnotic Gaze doubles
                // both the radius and the durations. The cast fails only when no mob is found.
                for (Mob mob : level.getEntitiesOfClass(Mob.class,
                        player.getBoundingBox().inflate(gaze ? 24.0 : 12.0), LivingEntity::isAlive)) {
                    if (mob.getTarget() == player) mob.setTarget(null);
                    mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, gaze ? 600 : 300, 2), player);
                    mob.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, gaze ? 200 : 100, 1), player);
                    if (terror && mob instanceof Enemy) {
                        // Aspect of Terror: also push hostiles away from the caster.
                        Vec3 away = mob.position().subtract(player.position()).normalize();
                        // Vanilla knockback pushes opposite to the direction given, so the negated
                        // away vector drives the mob outward from the caster.
                        mob.knockback(1.2, -away.x, -away.z, level.damageSources().magic(), 0.0F);
                    }
                    level.sendParticles(ParticleTypes.NOTE, mob.getX(), mob.getY() + mob.getBbHeight() + 0.3, mob.getZ(), 2, 0.2, 0.2, 0.2, 0.0);
                    any = true;
                }
                return any;
            }

            case CONJURE_FAMILIAR -> {
                // Summoner doubles the lifetime to 2400 ticks, and Twin Souls summons a second
                // wolf.
                int lifetime = SkillData.has(player, Perk.SUMMONER) ? 2400 : 1200;
                int count = SkillData.has(player, Perk.TWIN_SOULS) ? 2 : 1;
                for (int i = 0; i < count; i++) {
                    Wolf wolf = EntityTypes.WOLF.create(level, EntitySpawnReason.MOB_SUMMONED);
                    // If the factory returns null, the cast fails and is refunded.
                    if (wolf == null) return false;
                    // The first wolf lands 2 blocks ahead; the second is also shifted 1.5 blocks
                    // sideways. Example: looking along +z, the first goes to z +2 and the second
                    // to x −1.5, z +2.
                    Vec3 pos = player.position().add(look.x * 2.0 + (i == 0 ? 0 : -look.z * 1.5), 0.0, look.z * 2.0 + (i == 0 ? 0 : look.x * 1.5));
                    wolf.snapTo(pos.x, player.getY(), pos.z, player.getYRot(), 0.0F);
                    wolf.tame(player);
                    wolf.setCustomName(Component.translatable("entity.skyrimcraft.familiar"));
                    if (SkillData.has(player, Perk.DARK_SOULS)) {
                        AttributeInstance health = wolf.getAttribute(Attributes.MAX_HEALTH);
                        // Dark Souls doubles base max health, then health is refilled to the new
                        // maximum because raising the cap doesn't heal.
                        if (health != null) health.setBaseValue(health.getBaseValue() * 2.0);
                        wolf.setHealth(wolf.getMaxHealth());
                    }
                    wolf.addEffect(new MobEffectInstance(MobEffects.STRENGTH, lifetime, 1));
                    wolf.addEffect(new MobEffectInstance(MobEffects.GLOWING, lifetime, 0));
                    level.addFreshEntity(wolf);
                    // Registers the wolf with Summons, together with the game tick at which its
                    // lifetime ends.
                    Summons.track(wolf, level.getGameTime() + lifetime);
                    level.sendParticles(ParticleTypes.PORTAL, wolf.getX(), wolf.getY() + 0.5, wolf.getZ(), 40, 0.4, 0.4, 0.4, 0.5);
                }
                sound(level, player, SoundEvents.EVOKER_PREPARE_SUMMON, 0.8F, 1.2F);
            }
            case SOUL_TRAP -> {
                boolean stealer = SkillData.has(player, Perk.SOUL_STEALER);
                LivingEntity target = Targeting.ray(player, stealer ? 48.0 : 24.0);
                // With no target in reach the cast fails and is refunded.
                if (target == null) return false;
                target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.SOUL_TRAPPED), stealer ? 3600 : 1200, 0), player);
                line(level, player.getEyePosition().add(look.scale(0.5)), target.getBoundingBox().getCenter(), ParticleTypes.WITCH);
                sound(level, player, SoundEvents.SOUL_ESCAPE.value(), 1.0F, 0.8F);
            }

            default -> {
                // Spells not handled here go to SpellsExtra first. SpellsMore is asked only when
                // SpellsExtra returns false, and the cast fails if both do.
                return SpellsExtra.cast(player, spell) || SpellsMore.cast(player, spell);
            }
        }
        // Branches that fall through to here count as landed casts.
        return true;
    }

    /** Transmutation: raw iron -> raw silver, raw silver -> raw gold (consumes one input). */
    private static boolean transmute(ServerPlayer player) {
        Inventory inv = player.getInventory();
        // Rows are tried in order, so raw iron is converted before raw silver. Each cast converts
        // one item and returns, so silver made from iron isn't turned into gold in the same cast.
        Item[][] chain = {
                {Items.RAW_IRON, ModItems.RAW_SILVER.get()},
                {ModItems.RAW_SILVER.get(), Items.RAW_GOLD},
        };
        for (Item[] step : chain) {
            // Slots are scanned in index order, and the first matching stack loses one item.
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.is(step[0])) {
                    stack.shrink(1);
                    ItemStack result = new ItemStack(step[1]);
                    Items2.give(player, result);
                    sound(player.level(), player, SoundEvents.AMETHYST_CLUSTER_BREAK, 1.0F, 1.2F);
                    return true;
                }
            }
        }
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.transmute_none"));
        return false;
    }

    /** Plays a sound from the caster -- except Quiet Casting players, whose casts are silent. */
    public static void sound(ServerLevel level, LivingEntity at, SoundEvent sound, float volume, float pitch) {
        // Only player casters can be silenced; any other entity always plays the sound.
        if (at instanceof ServerPlayer player && SkillData.has(player, Perk.QUIET_CASTING)) return;
        level.playSound(null, at.getX(), at.getY(), at.getZ(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    // -------------------------------------------------------------- particles

    static void stream(ServerLevel level, LivingEntity caster, ParticleOptions particle, double range) {
        // The stream starts 0.2 blocks below eye level.
        Vec3 eye = caster.getEyePosition().subtract(0.0, 0.2, 0.0);
        Vec3 look = caster.getLookAngle();
        for (int i = 0; i < 12; i++) {
            // Each of the 12 particles sits at a random distance from 0.6 to 0.6 + range along the
            // look vector; with range 6 that is up to 6.6 blocks.
            double t = 0.6 + level.getRandom().nextDouble() * range;
            // Spread grows with distance so the stream widens: at t = 4 the offset is 4 × 0.25 ×
            // 0.5 = 0.5 per axis.
            double spread = t * 0.25;
            level.sendParticles(particle, eye.x + look.x * t, eye.y + look.y * t, eye.z + look.z * t,
                    1, spread * 0.5, spread * 0.5, spread * 0.5, 0.01);
        }
    }

    public static void line(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions particle) {
        Vec3 delta = to.subtract(from);
        // Three steps per block, with at least two. An 8-block line has 24 steps and 25 particles,
        // and a 0.5-block line still gets 2 steps and 3 particles.
        int steps = Math.max(2, (int) (delta.length() * 3.0));
        // The inclusive bound draws both endpoints.
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(delta.scale(i / (double) steps));
            level.sendParticles(particle, p.x, p.y, p.z, 1, 0.03, 0.03, 0.03, 0.0);
        }
    }

    /**
     * Builds the same fire-spell damage source that Flames builds inline, credited to the given
     * caster.
     */
    public static DamageSource fire(ServerLevel level, LivingEntity caster) {
        return ModDamageTypes.source(level, ModDamageTypes.FIRE_SPELL, caster);
    }
}
