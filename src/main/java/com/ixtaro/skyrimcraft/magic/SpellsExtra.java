/*
 * Casts spells for a server player. `cast` switches on the spell and acts on the caster, on a
 * ray-picked target, or on creatures in a box around the caster, then adds particles and sound and
 * reports whether anything happened. Every duration goes through `ticks`, which scales a base tick
 * count by `SpellCaster.power()`. Damage and some effect levels scale with the caster's damage
 * multiplier. Bound items carry their expiry game time in custom data, written by `giveBound` and
 * checked by `tickBound`, which clears expired stacks from the inventory at most once every 20
 * player ticks.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.SkillHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Casting logic for the cloak, rune, storm, ward, illusion, bound and summon spells. */
public final class SpellsExtra {

    /** NBT key holding the game time at which a bound item vanishes. */
    public static final String BOUND_TAG = "skyrim_bound_until";

    /**
     * Private constructor, so the class is never instantiated and is used only through its static
     * methods.
     */
    private SpellsExtra() {
    }

    /**
     * The scaled product is cast to int, which drops any fraction. For example, a base of 1200 at
     * power 1.5 gives 1800, and a base of 300 at power 0.5 gives 150.
     */
    private static int ticks(int base) {
        return (int) (base * SpellCaster.power());
    }

    /** @return true if the spell took effect */
    public static boolean cast(ServerPlayer player, Spell spell) {
        ServerLevel level = player.level();
        // Read once and shared by every damage amount below. A value above 1.2 also raises the
        // cloak and Blizzard amplifier from 0 to 1, so exactly 1.2 still gives 0.
        float dmg = SpellCaster.damageMultiplier(player);
        Vec3 look = player.getLookAngle();

        switch (spell) {
            // ------------------------------------------------------- cloaks
            case FLAME_CLOAK, FROST_CLOAK, LIGHTNING_CLOAK -> {
                // All three cloak effects are cleared first, so a new cloak replaces whichever one
                // was active and the player never holds two at once.
                player.removeEffect(ModEffects.holder(ModEffects.FLAME_CLOAK));
                player.removeEffect(ModEffects.holder(ModEffects.FROST_CLOAK));
                player.removeEffect(ModEffects.holder(ModEffects.LIGHTNING_CLOAK));
                var effect = spell == Spell.FLAME_CLOAK ? ModEffects.FLAME_CLOAK
                        : spell == Spell.FROST_CLOAK ? ModEffects.FROST_CLOAK : ModEffects.LIGHTNING_CLOAK;
                int level2 = dmg > 1.2f ? 1 : 0;
                // At power 1 the cloak lasts 1200 ticks. The amplifier comes from the multiplier
                // threshold computed just above.
                player.addEffect(new MobEffectInstance(ModEffects.holder(effect), ticks(1200), level2));
                SpellCaster.sound(level, player, SoundEvents.BLAZE_AMBIENT, 0.6f, 1.4f);
                return true;
            }

            // ---------------------------------------------------- summoned runes
            case FIRE_RUNE, FROST_RUNE, LIGHTNING_RUNE -> {
                // Traces 20 blocks from the eyes along the look direction, stopping at block
                // collision shapes and passing through fluids.
                var hit = level.clip(new ClipContext(player.getEyePosition(),
                        player.getEyePosition().add(look.scale(20)),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                // A ray that reaches its end without striking a block places no rune and fails the
                // cast.
                if (hit.getType() != HitResult.Type.BLOCK) {
                    return false;
                }
                // The rune goes in the space above the struck block whichever face was hit, so
                // aiming at a wall puts it on top of the wall block.
                BlockPos pos = hit.getBlockPos().above();
                // An occupied space that cannot be replaced, such as a solid block, refuses the
                // rune.
                if (!level.getBlockState(pos).canBeReplaced()) {
                    return false;
                }
                // A fire rune places the `MAGICAL_RUNES` block, while frost and lightning runes
                // place their own blocks.
                var block = (spell == Spell.FIRE_RUNE ? ModBlocks.MAGICAL_RUNES
                        : spell == Spell.FROST_RUNE ? ModBlocks.FROST_RUNE : ModBlocks.LIGHTNING_RUNE)
                        .get().defaultBlockState();
                // The rune block's own placement rule must accept the spot; otherwise the cast
                // fails with nothing placed.
                if (!block.canSurvive(level, pos)) {
                    return false;
                }
                level.setBlock(pos, block, Block.UPDATE_ALL);
                level.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 0.2,
                        pos.getZ() + 0.5, 30, 0.4, 0.1, 0.4, 0.5);
                SpellCaster.sound(level, player, SoundEvents.ENCHANTMENT_TABLE_USE, 0.8f, 1.2f);
                return true;
            }

            // --------------------------------------------------- Fire Storm
            case FIRE_STORM -> {
                // rings of flame particles out to a 10 block radius
                for (int ring = 1; ring <= 10; ring++) {
                    // Ring r holds 6r points, so density stays about even as the rings widen. The
                    // ten rings send 6 × (1+…+10) = 330 flame particles in all.
                    for (int i = 0; i < ring * 6; i++) {
                        // Spreads the points evenly around the circle: angle = i / (6r) × 2π.
                        double angle = (double) i / (ring * 6) * Math.PI * 2;
                        level.sendParticles(ParticleTypes.FLAME,
                                player.getX() + Math.cos(angle) * ring,
                                player.getY() + 0.5,
                                player.getZ() + Math.sin(angle) * ring,
                                1, 0.1, 0.4, 0.1, 0.02);
                    }
                }
                level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, player.getX(), player.getY() + 1,
                        player.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                // The search box extends 10 blocks from the caster's bounding box, so its corners
                // lie farther than 10 blocks away. The damage falloff below decides who is
                // actually hurt; friends of the caster are skipped.
                for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(10.0),
                        e -> e != player && e.isAlive() && !Allies.isFriendOf(e, player))) {
                    double d = Math.sqrt(target.distanceToSqr(player));
                    // Damage falls off linearly with distance: (24 − 1.4d) × dmg. At d = 5 and dmg
                    // 1 this gives 24 − 7 = 17. It reaches zero at about d = 17.1, where the far
                    // corners of the box lie.
                    float amount = (float) ((24.0 - d * 1.4) * dmg);
                    // Targets at or past the zero point take no damage, no fire and no knockback.
                    if (amount <= 0) {
                        continue;
                    }
                    target.hurtServer(level,
                            ModDamageTypes.source(level, ModDamageTypes.FIRE_SPELL, player), amount);
                    target.igniteForSeconds(6.0f);
                    // Knockback points away from the caster. Only the horizontal parts of the
                    // direction are used, and the upward push is fixed at 0.4.
                    Vec3 push = target.position().subtract(player.position()).normalize();
                    target.push(push.x, 0.4, push.z);
                }
                SpellCaster.sound(level, player, SoundEvents.GENERIC_EXPLODE.value(), 2.0f, 0.7f);
                return true;
            }

            // ------------------------------------------------------ Blizzard
            case BLIZZARD -> {
                // Adds only an effect on the caster, for 300 ticks at power 1. It uses the same
                // amplifier threshold as the cloaks.
                player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.BLIZZARD),
                        ticks(300), dmg > 1.2f ? 1 : 0));
                SpellCaster.sound(level, player, SoundEvents.POWDER_SNOW_BREAK, 2.0f, 0.6f);
                return true;
            }

            // -------------------------------------------------- Lightning Storm
            case LIGHTNING_STORM -> {
                // a beam along the line of sight that hits the first creature in it
                LivingEntity target = Targeting.ray(player, 40.0);
                // The beam ends at the centre of the first creature hit, or at the sight point 40
                // blocks away when the ray hits none.
                Vec3 end = target != null ? target.getBoundingBox().getCenter()
                        : Targeting.lookPoint(player, 40.0);
                // Starts half a block in front of the eyes. Both particle lines below share this
                // start and end.
                Vec3 start = player.getEyePosition().add(look.scale(0.5));
                SpellCaster.line(level, start, end, ParticleTypes.ELECTRIC_SPARK);
                SpellCaster.line(level, start, end, ParticleTypes.END_ROD);
                if (target != null) {
                    target.hurtServer(level,
                            ModDamageTypes.source(level, ModDamageTypes.SHOCK_SPELL, player), 4.5f * dmg);
                    PlayerData.setMagickaIfPlayer(target, -6);
                }
                // Thunder plays on about one cast in three, since `nextInt(3)` returns 0 a third
                // of the time.
                if (level.getRandom().nextInt(3) == 0) {
                    SpellCaster.sound(level, player, SoundEvents.LIGHTNING_BOLT_THUNDER, 0.4f, 1.6f);
                }
                // Succeeds even when the beam hits no creature.
                return true;
            }

            // --------------------------------------------------------- wards
            case LESSER_WARD, STEADFAST_WARD -> {
                // The Steadfast ward gets amplifier 1 and the Lesser ward 0. Both last 160 ticks
                // at power 1.
                int amp = spell == Spell.STEADFAST_WARD ? 1 : 0;
                player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.WARD), ticks(160), amp));
                // Particles appear one block ahead of the eyes along the look vector.
                level.sendParticles(ParticleTypes.END_ROD, player.getX() + look.x,
                        player.getEyeY() + look.y, player.getZ() + look.z, 30, 0.6, 0.6, 0.6, 0.01);
                SpellCaster.sound(level, player, SoundEvents.SHIELD_BLOCK.value(), 0.8f, 1.6f);
                return true;
            }

            // ---------------------------------------------------- Telekinesis
            case TELEKINESIS -> {
                // dropped items inside the view cone are pulled to the caster;
                // otherwise a creature in sight is yanked closer
                boolean any = false;
                Vec3 eye = player.getEyePosition();
                // The box bounds the search, and the length test below trims it to a 24-block
                // reach from the eyes.
                for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class,
                        player.getBoundingBox().inflate(24.0))) {
                    Vec3 to = item.position().subtract(eye);
                    // A dot product above 0.95 between the look vector and the direction to the
                    // item keeps only items within about 18 degrees of the line of sight.
                    if (to.normalize().dot(look) > 0.95 && to.length() < 24) {
                        // Moves the item half a block above the caster's feet. Clearing the pickup
                        // delay lets it be collected at once.
                        item.teleportTo(player.getX(), player.getY() + 0.5, player.getZ());
                        item.setNoPickUpDelay();
                        any = true;
                    }
                }
                // A creature is pulled only if no item was moved in the same cast.
                LivingEntity target = any ? null : Targeting.ray(player, 16.0);
                // Players are never pulled.
                if (target != null && !(target instanceof Player)) {
                    // The direction is normalised with its vertical part included, and only x and
                    // z are used. A target far above or below therefore gets less than 1.4 of
                    // horizontal pull, plus a fixed upward 0.4.
                    Vec3 pull = player.position().subtract(target.position()).normalize().scale(1.4);
                    target.push(pull.x, 0.4, pull.z);
                    any = true;
                }
                if (any) {
                    SpellCaster.sound(level, player, SoundEvents.ENDERMAN_TELEPORT, 0.6f, 1.6f);
                }
                // Returns false with no sound when neither an item nor a creature moved.
                return any;
            }

            // ----------------------------------------------------- Paralyze
            case PARALYZE -> {
                LivingEntity target = Targeting.ray(player, 24.0);
                if (target == null) {
                    return false;
                }
                // Paralysis lasts 200 ticks at power 1, with the caster passed as the effect's
                // source.
                target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), ticks(200), 0), player);
                // A mob target also loses its current attack target, while other living targets
                // only get the effect.
                if (target instanceof Mob mob) {
                    mob.setTarget(null);
                }
                SpellCaster.line(level, player.getEyePosition().add(look.scale(0.5)),
                        target.getBoundingBox().getCenter(), ParticleTypes.WAX_ON);
                SpellCaster.sound(level, player, SoundEvents.ILLUSIONER_CAST_SPELL, 0.8f, 1.0f);
                return true;
            }
            case MASS_PARALYSIS -> {
                // Uses a 12-block box that excludes the caster, dead entities, every player and
                // the caster's friends. Non-mob living entities are still included.
                for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(12.0),
                        e -> e != player && e.isAlive() && !(e instanceof Player)
                                && !Allies.isFriendOf(e, player))) {
                    // Unlike single-target Paralyze, this does not clear any mob's attack target.
                    target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), ticks(200), 0), player);
                    level.sendParticles(ParticleTypes.WAX_ON, target.getX(), target.getY() + 1,
                            target.getZ(), 12, 0.3, 0.6, 0.3, 0.0);
                }
                // Succeeds even when nothing was in range.
                SpellCaster.sound(level, player, SoundEvents.ILLUSIONER_CAST_SPELL, 1.5f, 0.6f);
                return true;
            }

            // ----------------------------------------------------- Dragonhide
            case DRAGONHIDE -> {
                // Vanilla Resistance at amplifier 3, which is level IV and cuts most incoming
                // damage. It lasts 600 ticks at power 1.
                player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, ticks(600), 3));
                level.sendParticles(ParticleTypes.ENCHANTED_HIT, player.getX(), player.getY() + 1,
                        player.getZ(), 40, 0.5, 1.0, 0.5, 0.1);
                SpellCaster.sound(level, player, SoundEvents.ENDER_DRAGON_GROWL, 0.6f, 1.6f);
                return true;
            }

            // -------------------------------------------------------- Muffle
            case MUFFLE -> {
                // Lasts 3600 ticks at power 1 and affects only the caster.
                player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.MUFFLE), ticks(3600), 0));
                SpellCaster.sound(level, player, SoundEvents.WOOL_PLACE, 0.6f, 0.6f);
                return true;
            }

            // ----------------------------------------------------------- Fear
            case FEAR -> {
                LivingEntity target = Targeting.ray(player, 24.0);
                // Only a mob can be feared. No hit, or a hit on a player or other non-mob, returns
                // false.
                if (target instanceof Mob mob) {
                    mob.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.FEAR), ticks(600), 0), player);
                    // Clears the mob's attack target, so it stops pursuing whoever it was chasing.
                    mob.setTarget(null);
                    level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + mob.getBbHeight(),
                            mob.getZ(), 10, 0.3, 0.3, 0.3, 0.02);
                    SpellCaster.sound(level, player, SoundEvents.ILLUSIONER_PREPARE_BLINDNESS, 0.8f, 1.0f);
                    return true;
                }
                return false;
            }

            // --------------------------------------------------------- Frenzy
            case FRENZY -> {
                LivingEntity target = Targeting.ray(player, 24.0);
                // Frenzy needs a mob under the crosshair within 24 blocks.
                if (!(target instanceof Mob mob)) {
                    return false;
                }
                // point it at the nearest non-player creature it can find
                LivingEntity victim = null;
                // 256 is 16 squared, which matches the 16-block search box. Entities in the box
                // corners beyond 16 blocks are never chosen.
                double best = 256;
                for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class,
                        mob.getBoundingBox().inflate(16.0),
                        e -> e != mob && e.isAlive() && !(e instanceof Player))) {
                    double d = other.distanceToSqr(mob);
                    // The strict comparison keeps the first entity found when two are at the same
                    // distance.
                    if (d < best) {
                        best = d;
                        victim = other;
                    }
                }
                if (victim == null) {
                    return false;
                }
                // The enraged mob attacks the victim. If the victim is also a mob it attacks back,
                // while other living victims are simply attacked.
                mob.setTarget(victim);
                if (victim instanceof Mob vm) {
                    vm.setTarget(mob);
                }
                // Strength at amplifier 1, which is level II, for 400 ticks at power 1.
                mob.addEffect(new MobEffectInstance(MobEffects.STRENGTH, ticks(400), 1), player);
                level.sendParticles(ParticleTypes.ANGRY_VILLAGER, mob.getX(), mob.getY() + mob.getBbHeight(),
                        mob.getZ(), 5, 0.3, 0.3, 0.3, 0.0);
                SpellCaster.sound(level, player, SoundEvents.RAVAGER_ROAR, 0.5f, 1.4f);
                return true;
            }

            // ----------------------------------------------------- Bound weapons
            case BOUND_SWORD -> {
                // Looks up the daedric sword in the weapon table by tier, then by type.
                ItemStack sword = new ItemStack(ModItems.WEAPONS.get(SkyrimMaterials.WeaponTier.DAEDRIC)
                        .get(SkyrimMaterials.WeaponType.SWORD).get());
                giveBound(player, sword, "item.skyrimcraft.bound_sword", ticks(2400));
                SpellCaster.sound(level, player, SoundEvents.EVOKER_CAST_SPELL, 0.8f, 1.4f);
                return true;
            }
            case BOUND_BOW -> {
                // Falls back to the vanilla bow when no `daedric_bow` entry exists.
                var bow = ModItems.BOWS.get("daedric_bow");
                giveBound(player, new ItemStack(bow != null ? bow.get() : net.minecraft.world.item.Items.BOW),
                        "item.skyrimcraft.bound_bow", ticks(2400));
                // Also gives 24 bound arrows, which share the bow's expiry time.
                giveBound(player, new ItemStack(net.minecraft.world.item.Items.ARROW, 24),
                        "item.skyrimcraft.bound_arrow", ticks(2400));
                SpellCaster.sound(level, player, SoundEvents.EVOKER_CAST_SPELL, 0.8f, 1.4f);
                return true;
            }

            // --------------------------------------------- Summons (undead)
            case RAISE_ZOMBIE -> {
                // The Twin Souls perk raises the summon count from one to two.
                int count = SkillData.has(player, Perk.TWIN_SOULS) ? 2 : 1;
                for (int i = 0; i < count; i++) {
                    // If `create` returns null, the cast ends with false at that iteration.
                    Zombie zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.MOB_SUMMONED);
                    if (zombie == null) {
                        return false;
                    }
                    // Each summon stands near the sight point 6 blocks ahead, shifted i blocks
                    // along x, at the caster's feet height rather than the sight point's height.
                    Vec3 at = Targeting.lookPoint(player, 6.0);
                    zombie.snapTo(at.x + i, player.getY(), at.z, player.getYRot(), 0.0f);
                    zombie.setCustomName(Component.translatable("entity.skyrimcraft.thrall"));
                    zombie.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
                    level.addFreshEntity(zombie);
                    // The thrall is bound to the caster only after it has been added to the level.
                    // Its timer comes from `summonTicks`.
                    Allies.bind(zombie, player, summonTicks(player), true);
                    level.sendParticles(ParticleTypes.SOUL, zombie.getX(), zombie.getY() + 1,
                            zombie.getZ(), 20, 0.3, 0.6, 0.3, 0.02);
                }
                SpellCaster.sound(level, player, SoundEvents.EVOKER_PREPARE_SUMMON, 0.8f, 0.8f);
                return true;
            }

            // --------------------------------------------- Conjured creatures
            case FLAME_ATRONACH, FROST_ATRONACH, STORM_ATRONACH -> {
                CreatureKind kind = spell == Spell.FLAME_ATRONACH ? CreatureKind.FLAME_ATRONACH
                        : spell == Spell.FROST_ATRONACH ? CreatureKind.FROST_ATRONACH
                        : CreatureKind.STORM_ATRONACH;
                int count = SkillData.has(player, Perk.TWIN_SOULS) ? 2 : 1;
                for (int i = 0; i < count; i++) {
                    // The entity type looked up for the creature kind is cast to Mob, so `create`
                    // must produce a Mob.
                    Mob mob = (Mob) ModEntities.creature(kind).create(level, EntitySpawnReason.MOB_SUMMONED);
                    if (mob == null) {
                        return false;
                    }
                    Vec3 at = Targeting.lookPoint(player, 6.0);
                    // Extra atronachs are spaced 1.5 blocks apart along x. Turning the yaw by 180
                    // degrees makes them face back toward the caster.
                    mob.snapTo(at.x + i * 1.5, player.getY(), at.z, player.getYRot() + 180, 0.0f);
                    if (SkillData.has(player, Perk.DARK_SOULS)) {
                        // With Dark Souls the base max health is multiplied by 1.5, so 20 becomes
                        // 30. It must be raised before `setHealth`, which would otherwise be held
                        // to the old maximum.
                        var health = mob.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
                        if (health != null) {
                            health.setBaseValue(health.getBaseValue() * 1.5);
                        }
                        // Heals the summon to its new maximum, so it spawns at full health.
                        mob.setHealth(mob.getMaxHealth());
                    }
                    level.addFreshEntity(mob);
                    Allies.bind(mob, player, summonTicks(player), true);
                    level.sendParticles(ParticleTypes.PORTAL, mob.getX(), mob.getY() + 1,
                            mob.getZ(), 50, 0.5, 1.0, 0.5, 0.5);
                }
                SpellCaster.sound(level, player, SoundEvents.EVOKER_PREPARE_SUMMON, 1.0f, 1.0f);
                return true;
            }

            default -> {
                // Spells with no case here return false.
                return false;
            }
        }
    }

    /** Summon timer, lengthened by the Summoner perk. */
    private static int summonTicks(ServerPlayer player) {
        // The Summoner perk doubles the base time from 1200 to 2400 ticks before the power scaling
        // is applied.
        return ticks(SkillData.has(player, Perk.SUMMONER) ? 2400 : 1200);
    }

    // ==================================================================
    // Bound weapons vanish when their power runs out
    // ==================================================================

    private static void giveBound(ServerPlayer player, ItemStack stack, String nameKey, int ticks) {
        // Stores an absolute expiry, the current game time plus the given ticks, rather than a
        // countdown, so the check needs only the current time.
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.putLong(BOUND_TAG, player.level().getGameTime() + ticks);
        // Replaces any custom data the stack already carried with a tag holding only the expiry.
        stack.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                net.minecraft.world.item.component.CustomData.of(tag));
        // Gives the stack an aqua translated name and forces the enchantment glint on, so bound
        // items stand out.
        stack.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME,
                Component.translatable(nameKey).withStyle(net.minecraft.ChatFormatting.AQUA));
        stack.set(net.minecraft.core.component.DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        com.ixtaro.skyrimcraft.util.Items2.give(player, stack);
    }

    /** Make any item bound. */
    public static void giveBoundPublic(ServerPlayer player, ItemStack stack, String nameKey, int ticks) {
        // Public entry to the same marking, for other code that binds arbitrary items.
        giveBound(player, stack, nameKey, ticks);
    }

    /**
     * Tests only that the expiry key is present, not whether its time has passed.
     */
    public static boolean isBound(ItemStack stack) {
        var data = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
        return data != null && data.copyTag().contains(BOUND_TAG);
    }

    /** Acts every 20 ticks; bound items disappear at the end of their timer. */
    public static void tickBound(ServerPlayer player) {
        // Does its work only on every 20th tick of the player's tick count, so an expired stack
        // can remain for up to 19 ticks between checks.
        if (player.tickCount % 20 != 0) {
            return;
        }
        long now = player.level().getGameTime();
        var inv = player.getInventory();
        // Walks every inventory slot, not only the hotbar.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            var data = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
            if (data == null) {
                continue;
            }
            // A stack with other custom data but no expiry key reads as Long.MAX_VALUE and so
            // never expires.
            long until = data.copyTag().getLongOr(BOUND_TAG, Long.MAX_VALUE);
            if (now >= until) {
                // Removes the whole stack in that slot, not just one item.
                inv.setItem(i, ItemStack.EMPTY);
            }
        }
    }

    /** Tier a spell belongs to. */
    public static int tierOf(Spell spell) {
        // Delegates to `SkillHooks.tier`.
        return SkillHooks.tier(spell);
    }
}
