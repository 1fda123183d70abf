/*
 * Turns server-side gameplay events into skill experience and perk effects for players. register()
 * attaches each handler to its Forge event bus. The per-tick handler drives stamina, the five-tick
 * bonus refresh and client sync. A melee hit moves through three stages: onAttack arms a power
 * attack, onHurt applies attacker and defender perks to the raw amount, and onDamage runs Avoid
 * Death and awards weapon experience on the damage that lands. Two static maps keyed by player
 * UUID hold power-attack ticks and last crouch state, and cooldowns are stored as game-tick
 * deadlines in per-player or per-villager compound tags. Further handlers cover crafting,
 * smelting, anvils, loot containers, merchants, pickpocket clicks and plant harvesting.
 */
package com.ixtaro.skyrimcraft.skill;

import com.ixtaro.skyrimcraft.block.SkyrimPlantBlock;
import com.ixtaro.skyrimcraft.entity.IceSpikeProjectile;
import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.item.StaffItem;
import com.ixtaro.skyrimcraft.magic.Alchemy;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.Pickpocket;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.util.Items2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.SpectralArrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.Fireball;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * All the Forge event wiring for the skill system in one place: perk effects and skill XP earned
 * from gameplay actions. Trainable bonuses are applied in {@link SkillEffects#refresh}.
 *
 * <p>Power attacks are sprinting, fully charged swings detected server-side in {@link #onAttack};
 * they cost stamina and are consumed by the matching hurt event.
 */
public final class SkillEvents {

    /**
     * Every member is static; the private constructor keeps the class from being instantiated.
     */
    private SkillEvents() {}

    /** Game tick at which each player's last power attack was paid for; consumed by the matching hurt event. */
    private static final Map<UUID, Long> POWER_ATTACKS = new HashMap<>();
    /** Tracks each player's crouch state last tick so {@link #shadowWarrior} fires only on the crouch edge. */
    private static final Map<UUID, Boolean> WAS_CROUCHING = new HashMap<>();
    /**
     * Key in a villager's persistent data that holds the game tick before which it can't be
     * pickpocketed again.
     */
    private static final String PICKPOCKETED = "skyrimcraft_pickpocketed";
    /**
     * Key in the player's PlayerData tag that holds the game tick when Avoid Death can fire again.
     * A missing key reads as 0, so the perk starts out ready.
     */
    private static final String AVOID_DEATH_AT = "avoidDeathReadyAt";
    /**
     * Key in the player's PlayerData tag that holds the game tick when Shadow Warrior can fire
     * again; it also reads 0 when absent.
     */
    private static final String SHADOW_WARRIOR_AT = "shadowWarriorReadyAt";

    /**
     * Call this once during setup. A second call would attach every listener again, so each perk
     * effect and XP grant would run twice.
     */
    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(SkillEvents::onPlayerTick);

        // Login, respawn and dimension change each rebuild the trainable bonuses and push skill
        // data to the client at once, instead of waiting for the five-tick refresh or the
        // dirty-flag sync in onPlayerTick.
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(e -> refreshAndSync(e.getEntity()));
        PlayerEvent.PlayerRespawnEvent.BUS.addListener(e -> refreshAndSync(e.getEntity()));
        PlayerEvent.PlayerChangedDimensionEvent.BUS.addListener(e -> refreshAndSync(e.getEntity()));

        AttackEntityEvent.BUS.addListener(SkillEvents::onAttack);
        LivingHurtEvent.BUS.addListener(SkillEvents::onHurt);
        LivingDamageEvent.BUS.addListener(SkillEvents::onDamage);
        LivingDeathEvent.BUS.addListener(SkillEvents::onDeath);
        ShieldBlockEvent.BUS.addListener(SkillEvents::onShieldBlock);
        LivingKnockBackEvent.BUS.addListener(SkillEvents::onKnockBack);
        LivingEntityUseItemEvent.Tick.BUS.addListener(SkillEvents::onUseTick);
        LivingEntityUseItemEvent.Finish.BUS.addListener(SkillEvents::onUseFinish);
        LivingChangeTargetEvent.BUS.addListener(SkillEvents::onChangeTarget);
        MobEffectEvent.Applicable.BUS.addListener(SkillEvents::onEffectApplicable);

        PlayerEvent.ItemCraftedEvent.BUS.addListener(SkillEvents::onCrafted);
        PlayerEvent.ItemSmeltedEvent.BUS.addListener(SkillEvents::onSmelted);
        AnvilRepairEvent.BUS.addListener(SkillEvents::onAnvilRepair);

        PlayerInteractEvent.EntityInteractSpecific.BUS.addListener(SkillEvents::onInteractEntity);
        PlayerInteractEvent.RightClickBlock.BUS.addListener(SkillEvents::onRightClickBlock);

        PlayerContainerEvent.Open.BUS.addListener(SkillEvents::onContainerOpen);
        PlayerContainerEvent.Close.BUS.addListener(SkillEvents::onContainerClose);
        TradeWithVillagerEvent.BUS.addListener(SkillEvents::onTrade);

        BlockEvent.BreakEvent.BUS.addListener(SkillEvents::onBreak);
    }

    /**
     * Only server players are handled; when one of these events reaches a non-server player
     * instance, nothing happens.
     */
    private static void refreshAndSync(Player player) {
        if (player instanceof ServerPlayer sp) {
            SkillEffects.refresh(sp);
            ModNetwork.syncSkills(sp);
        }
    }

    // ---------------------------------------------------------------------------------------------
    //  Per-tick
    // ---------------------------------------------------------------------------------------------

    private static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
        // Client-side ticks stop here, so stamina, skill refresh, sync and the crouch logic below
        // run only on the server.
        if (!(event.player() instanceof ServerPlayer player)) return;

        Stamina.tick(player);

        // Bonuses are recomputed every 5 ticks. The client is synced at most every 10 ticks, and
        // only on ticks where consumeDirty returns true.
        if (player.tickCount % 5 == 0) SkillEffects.refresh(player);
        if (player.tickCount % 10 == 0 && SkillData.consumeDirty(player)) {
            ModNetwork.syncSkills(player);
        }

        // Shadow Warrior — the instant you crouch.
        boolean crouching = player.isCrouching();
        // A player with no entry yet counts as not crouching, so crouching on the first tracked
        // tick counts as a fresh crouch.
        boolean was = WAS_CROUCHING.getOrDefault(player.getUUID(), false);
        // The state is stored every tick, crouching or not. Holding crouch therefore triggers
        // Shadow Warrior once; the player must stand up and crouch again for another attempt.
        WAS_CROUCHING.put(player.getUUID(), crouching);
        if (crouching && !was && SkillData.has(player, Perk.SHADOW_WARRIOR)) {
            shadowWarrior(player);
        }

        // Crouching near enemies that haven't targeted you → slow sneak-skill trickle.
        if (crouching && player.tickCount % 40 == 0) {
            // Every 40 ticks of crouching, the game looks for living hostile mobs within 14 blocks
            // of the player's box that are not yet targeting the player. If any exist, the player
            // gets 1.5 Sneak XP, however many mobs match.
            List<Mob> near = player.level().getEntitiesOfClass(Mob.class,
                    player.getBoundingBox().inflate(14), m -> m instanceof Enemy && m.isAlive() && m.getTarget() != player);
            if (!near.isEmpty()) SkillData.addXp(player, Skill.SNEAK, 1.5f);
        }
    }

    /**
     * Clears the target of every mob within 20 blocks that is hunting the player. The 600-tick
     * cooldown is written only when at least one mob was cleared, so crouching while nothing hunts
     * costs nothing and can be retried at once. Example: triggered at game tick 12000, it is next
     * usable at 12600.
     */
    private static void shadowWarrior(ServerPlayer player) {
        long now = player.level().getGameTime();
        CompoundTag tag = PlayerData.tag(player);
        if (now < tag.getLongOr(SHADOW_WARRIOR_AT, 0L)) return;
        List<Mob> hunters = player.level().getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(20), m -> m.getTarget() == player);
        if (hunters.isEmpty()) return;
        for (Mob mob : hunters) mob.setTarget(null);
        tag.putLong(SHADOW_WARRIOR_AT, now + 600L);
        player.level().sendParticles(ParticleTypes.LARGE_SMOKE, player.getX(), player.getY() + 0.8, player.getZ(),
                30, 0.5, 0.6, 0.5, 0.01);
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.shadow_warrior")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    // ---------------------------------------------------------------------------------------------
    //  Attack windup → power attack
    // ---------------------------------------------------------------------------------------------

    // A sprinting, fully charged swing is a power attack if the player can pay its stamina cost.
    private static boolean onAttack(AttackEntityEvent event) {
        // Non-server players return right away. Every path returns false, so this handler never
        // cancels the attack itself.
        if (!(event.getEntity() instanceof ServerPlayer player)) return false;
        // getAttackStrengthScale(0.5f) gives the swing's charge fraction. A swing that is not
        // sprinting, or is charged below 0.9, stays ordinary and spends no stamina.
        if (!player.isSprinting() || player.getAttackStrengthScale(0.5f) < 0.9f) return false;
        Gear.WeaponKind kind = Gear.weapon(player.getMainHandItem());
        // Cost example: a two-handed weapon costs 20 stamina, or 15 with Champion's Stance. Any
        // other kind, including an empty hand, costs 12, or 9 with Fighting Stance when
        // kind.oneHanded() holds.
        float cost = kind.twoHanded ? 20f : 12f;
        if (kind.oneHanded() && SkillData.has(player, Perk.FIGHTING_STANCE)) cost *= 0.75f;
        if (kind.twoHanded && SkillData.has(player, Perk.CHAMPIONS_STANCE)) cost *= 0.75f;
        // The tick is recorded only when Stamina.consume accepts the cost. A player short of
        // stamina still swings, but without the power bonus.
        if (Stamina.consume(player, cost)) {
            POWER_ATTACKS.put(player.getUUID(), player.level().getGameTime());
        }
        return false; // the swing proceeds normally
    }

    /** Returns true if this player's hit is the armed power attack, consuming the flag. */
    private static boolean takePowerAttack(ServerPlayer player) {
        // The entry is removed whether fresh or stale, so one paid swing boosts at most one hit.
        // The hit must land within one tick of arming: armed at tick 1000, a hurt at 1000 or 1001
        // counts, but one at 1002 does not.
        Long tick = POWER_ATTACKS.remove(player.getUUID());
        return tick != null && player.level().getGameTime() - tick <= 1L;
    }

// ---------------------------------------------------------------------------------------------
    //  Offense — applied to the outgoing (attacker) damage before any reduction
    // ---------------------------------------------------------------------------------------------

    // Returning true cancels the hurt outright; used when a defensive proc fully resolves the hit.
    private static boolean onHurt(LivingHurtEvent event) {
        LivingEntity hurt = event.getEntity();
        // Client-side hurt events pass through untouched and are never cancelled.
        if (!(hurt.level() instanceof ServerLevel level)) return false;
        DamageSource source = event.getSource();
        float amount = event.getAmount();
        RandomSource random = level.getRandom();

        // Attacker perks apply only when a server player caused the hit and the hit is not
        // self-inflicted. The direct entity picks the path: a player-attack hit dealt directly is
        // melee, an arrow is archery, and every other player-caused hit goes to spellPerks,
        // including hits with no direct entity.
        if (source.getEntity() instanceof ServerPlayer attacker && attacker != hurt) {
            Entity direct = source.getDirectEntity();
            if (direct == attacker && source.is(DamageTypes.PLAYER_ATTACK)) {
                amount = meleePerks(level, attacker, hurt, amount, random);
            } else if (direct instanceof AbstractArrow arrow) {
                amount = arrowPerks(level, attacker, hurt, arrow, amount, random);
            } else {
                amount = spellPerks(level, attacker, hurt, source, direct, amount);
            }
        }

        // Defender perks run after the attacker's, on the already boosted amount. A player hit by
        // another player therefore gets both adjustments, offense first.
        if (hurt instanceof ServerPlayer defender) {
            Float result = defensePerks(level, defender, source, amount, random);
            if (result == null) return true; // fully resolved by a proc (absorb / dodge / reflect)
            amount = result;
        }
        // The adjusted amount is written back even when no perk changed it.
        event.setAmount(amount);

        return false;
    }

    /** All melee offense: power-attack procs, weapon specials, unarmed bonus, sneak attacks. */
    private static float meleePerks(ServerLevel level, ServerPlayer attacker, LivingEntity target,
                                    float amount, RandomSource random) {
        ItemStack weapon = attacker.getMainHandItem();
        Gear.WeaponKind kind = Gear.weapon(weapon);
        // This call consumes the armed flag, so a second meleePerks call for the same swing would
        // see no power attack.
        boolean power = takePowerAttack(attacker);
        // Bonuses add into one multiplier, and the sneak factor then scales the whole. Example: a
        // one-handed power attack with Savage Strike gives 1 + 0.25 + 0.25 = 1.5. Armsman rank 2
        // adds 0.4 for 1.9, and a Backstab factor of 3 makes 5.7, so a 6-damage swing deals 34.2.
        float mult = 1f;

        if (power) {
            mult += 0.25f;
            if (kind.oneHanded() && SkillData.has(attacker, Perk.SAVAGE_STRIKE)) mult += 0.25f;
            if (kind.twoHanded && SkillData.has(attacker, Perk.DEVASTATING_BLOW)) mult += 0.25f;
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + target.getBbHeight() * 0.6,
                    target.getZ(), 1, 0, 0, 0, 0);
        }

        if (kind.oneHanded()) mult += 0.20f * SkillData.rank(attacker, Perk.ARMSMAN);
        if (kind.twoHanded) mult += 0.20f * SkillData.rank(attacker, Perk.BARBARIAN);

        // An armor value of 4 or more counts as armored for the Bone Breaker and Skullcrusher
        // bonuses.
        boolean armored = target.getArmorValue() >= 4;
        if (kind == Gear.WeaponKind.MACE && armored && SkillData.has(attacker, Perk.BONE_BREAKER)) mult += 0.25f;
        if (kind == Gear.WeaponKind.WARHAMMER && armored && SkillData.has(attacker, Perk.SKULLCRUSHER)) mult += 0.25f;

        // && binds tighter than ||, so this reads as "sword or dagger with Bladesman" or
        // "greatsword or spear with Deep Wounds". Either one gives a 15% chance of +0.5 to the
        // multiplier.
        boolean critPerk = (kind == Gear.WeaponKind.SWORD || kind == Gear.WeaponKind.DAGGER) && SkillData.has(attacker, Perk.BLADESMAN)
                || ((kind == Gear.WeaponKind.GREATSWORD || kind == Gear.WeaponKind.SPEAR) && SkillData.has(attacker, Perk.DEEP_WOUNDS));
        if (critPerk && random.nextFloat() < 0.15f) {
            mult += 0.5f;
            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.6,
                    target.getZ(), 12, 0.3, 0.3, 0.3, 0.2);
        }
        // Bleeding for 100 ticks is applied on every hit with the matching axe and perk, with no
        // chance roll and whether or not the swing was a power attack.
        if ((kind == Gear.WeaponKind.WAR_AXE && SkillData.has(attacker, Perk.HACK_AND_SLASH))
                || (kind == Gear.WeaponKind.BATTLEAXE && SkillData.has(attacker, Perk.LIMBSPLITTER))) {
            target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.BLEEDING), 100, 0), attacker);
        }
        // Fists of Steel needs an empty hand (kind NONE) and a heavy chest piece. It adds a flat 4
        // to the base amount before the multiplier, so 1 base damage plus 4 at a 1.5 multiplier
        // gives 7.5.
        if (kind == Gear.WeaponKind.NONE && SkillData.has(attacker, Perk.FISTS_OF_STEEL)
                && Gear.weight(attacker.getItemBySlot(EquipmentSlot.CHEST)) == Gear.Weight.HEAVY) amount += 4f;

        // These procs need the armed power attack as well as the perk, and each rolls its own 25%
        // chance.
        if (power && kind.oneHanded() && SkillData.has(attacker, Perk.PARALYZING_STRIKE) && random.nextFloat() < 0.25f) {
            target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), 60, 0), attacker);
        }
        if (power && kind.twoHanded && SkillData.has(attacker, Perk.WARMASTER) && random.nextFloat() < 0.25f) {
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 4), attacker);
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 50, 1), attacker);
        }

        // Melee passes ranged as false, so a dagger with Assassin's Blade can reach the factor of
        // 6.
        float sneak = sneakMultiplier(attacker, target, false, kind);
        if (sneak > 1f) {
            mult *= sneak;
            sneakAttackMessage(attacker, sneak);
        }

        float total = amount * mult;
        // Great Sweep hits every living Enemy within 2.5 blocks of the target's box, except the
        // target and the attacker, for half the final total. With a total of 34.2, each bystander
        // takes 17.1 before its own reductions.
        if (power && kind.twoHanded && SkillData.has(attacker, Perk.GREAT_SWEEP)) {
            for (LivingEntity other : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(2.5),
                    e -> e != target && e != attacker && e.isAlive() && e instanceof Enemy)) {
                other.hurtServer(level, level.damageSources().playerAttack(attacker), total * 0.5f);
            }
        }
        return total;
    }

    private static float arrowPerks(ServerLevel level, ServerPlayer attacker, LivingEntity target,
                                    AbstractArrow arrow, float amount, RandomSource random) {
        // Overdraw adds 0.2 per rank, so rank 3 gives 1.6. Critical Shot's chance is 10% per rank,
        // so rank 2 has a 20% chance of +0.5.
        float mult = 1f + 0.2f * SkillData.rank(attacker, Perk.OVERDRAW);
        int crit = SkillData.rank(attacker, Perk.CRITICAL_SHOT);
        if (crit > 0 && random.nextFloat() < 0.10f * crit) {
            mult += 0.5f;
            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.6,
                    target.getZ(), 10, 0.3, 0.3, 0.3, 0.2);
        }
        // Ranged passes WeaponKind.NONE because the held item plays no part in the ranged factor.
        float sneak = sneakMultiplier(attacker, target, true, Gear.WeaponKind.NONE);
        if (sneak > 1f) {
            mult *= sneak;
            sneakAttackMessage(attacker, sneak);
        }
        if (SkillData.has(attacker, Perk.POWER_SHOT)) {
            // The push follows the arrow's direction of travel. Knockback moves the target away
            // from the given x and z, which is why the components are negated.
            Vec3 push = arrow.getDeltaMovement().normalize();
            target.knockback(0.6, -push.x, -push.z, level.damageSources().arrow(arrow, attacker), 0f);
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), attacker);
        }
        if (SkillData.has(attacker, Perk.BULLSEYE) && random.nextFloat() < 0.15f) {
            target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), 60, 0), attacker);
        }
        // Only arrows whose pickup is ALLOWED qualify. Each has a 50% chance to return one arrow:
        // spectral arrows come back as spectral, and every other arrow type comes back as a plain
        // arrow.
        if (SkillData.has(attacker, Perk.HUNTERS_DISCIPLINE) && arrow.pickup == AbstractArrow.Pickup.ALLOWED) {
            if (random.nextBoolean()) {
                Items2.give(attacker, new ItemStack(arrow instanceof SpectralArrow ? Items.SPECTRAL_ARROW : Items.ARROW));
            }
        }
        return amount * mult;
    }

    private static float spellPerks(ServerLevel level, ServerPlayer attacker, LivingEntity target,
                                    DamageSource source, Entity direct, float amount) {
        // A hit counts as fire through its spell damage type or any Fireball entity, as frost
        // through its type or an IceSpikeProjectile, and as shock only through its type. Each flag
        // that holds adds its own bonus.
        boolean fire = source.is(ModDamageTypes.FIRE_SPELL) || direct instanceof Fireball;
        boolean frost = source.is(ModDamageTypes.FROST_SPELL) || direct instanceof IceSpikeProjectile;
        boolean shock = source.is(ModDamageTypes.SHOCK_SPELL);
        float mult = 1f;

        if (fire) {
            mult += 0.25f * SkillData.rank(attacker, Perk.AUGMENTED_FLAMES);
            if (SkillData.has(attacker, Perk.INTENSE_FLAMES)) target.igniteForSeconds(8f);
        }
        if (frost) {
            mult += 0.25f * SkillData.rank(attacker, Perk.AUGMENTED_FROST);
            // Deep Freeze paralyzes when the boosted hit leaves the target below 30% of its max health.
            if (SkillData.has(attacker, Perk.DEEP_FREEZE)
                    && target.getHealth() - amount * mult < target.getMaxHealth() * 0.3f) {
                // Example: a target at full 20 health takes an 8-damage frost hit with Augmented
                // Frost rank 2, which becomes 12 and leaves 8, above the 6 threshold, so no
                // paralysis. A 10-damage hit becomes 15 and leaves 5, so it paralyzes for 80
                // ticks.
                target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), 80, 0), attacker);
            }
        }
        if (shock) {
            mult += 0.25f * SkillData.rank(attacker, Perk.AUGMENTED_SHOCK);
            // Disintegrate affects only non-players that the boosted hit would leave below 15% of
            // max health.
            if (SkillData.has(attacker, Perk.DISINTEGRATE)
                    && target.getHealth() - amount * mult < target.getMaxHealth() * 0.15f
                    && !(target instanceof Player)) {
                level.sendParticles(ParticleTypes.ASH, target.getX(), target.getY() + target.getBbHeight() / 2,
                        target.getZ(), 60, 0.4, 0.6, 0.4, 0.05);
                // The returned amount is at least the target's health plus absorption plus 50.
                // Returning here skips Impact and Necromage for this hit.
                return Math.max(amount * mult, target.getHealth() + target.getAbsorptionAmount() + 50f);
            }
        }
        if ((fire || frost || shock) && SkillData.has(attacker, Perk.IMPACT)) {
            // Impact pushes the target straight away from the caster; the negation works as in
            // Power Shot.
            Vec3 away = target.position().subtract(attacker.position()).normalize();
            target.knockback(0.4, -away.x, -away.z, source, 0f);
        }
        // Necromage's +1.0 is added after the Deep Freeze and Disintegrate checks, so their
        // thresholds don't see it. It applies to any indirect-magic hit on an undead target, even
        // one that is not fire, frost or shock.
        if (source.is(DamageTypes.INDIRECT_MAGIC) && target.is(EntityTypeTags.UNDEAD)
                && SkillData.has(attacker, Perk.NECROMAGE)) {
            mult += 1.0f;
        }
        return amount * mult;
    }

    private static float sneakMultiplier(ServerPlayer attacker, LivingEntity target, boolean ranged, Gear.WeaponKind kind) {
        // Only a crouching or invisible attacker can land a sneak attack.
        if (!attacker.isCrouching() && !attacker.isInvisible()) return 1f;
        // Non-mobs, such as other players, never take sneak damage. Neither does a mob that
        // already targets the attacker or was last hurt by it, so noticed targets get no factor.
        if (!(target instanceof Mob mob) || mob.getTarget() == attacker || target.getLastHurtByMob() == attacker) return 1f;
        float mult;
        // Factors: ranged is 1.5, or 2.5 with Deadly Aim; a dagger with Assassin's Blade is 6;
        // other melee is 2, or 3 with Backstab. The XP below is 4 + 2 × factor, so a factor of 3
        // gives 10 Sneak XP and 6 gives 16.
        if (ranged) mult = SkillData.has(attacker, Perk.DEADLY_AIM) ? 2.5f : 1.5f;
        else if (kind == Gear.WeaponKind.DAGGER && SkillData.has(attacker, Perk.ASSASSINS_BLADE)) mult = 6.0f;
        else mult = SkillData.has(attacker, Perk.BACKSTAB) ? 3.0f : 2.0f;
        // A sneak attack also trains Sneak, on top of the passive crouch trickle in onPlayerTick.
        SkillData.addXp(attacker, Skill.SNEAK, 4f + mult * 2f);
        return mult;
    }

    private static void sneakAttackMessage(ServerPlayer attacker, float mult) {
        // Whole factors print without decimals, so 3.0 shows as "3" and 2.5 stays "2.5".
        String text = mult == Math.floor(mult) ? String.valueOf((int) mult) : String.valueOf(mult);
        attacker.sendOverlayMessage(Component
                .translatable("message.skyrimcraft.sneak_attack", text).withStyle(ChatFormatting.GRAY));
    }

    // ---------------------------------------------------------------------------------------------
    //  Defense — applied to the incoming damage before armor/resistance/absorption
    // ---------------------------------------------------------------------------------------------

    /** @return the adjusted damage, or {@code null} if fully handled (absorbed into magicka, dodged, reflected). */
    private static Float defensePerks(ServerLevel level, ServerPlayer defender, DamageSource source,
                                      float amount, RandomSource random) {
        // Spell-like sources are the three spell damage types, the THUUM type, and any type in
        // vanilla's witch-resistant tag.
        boolean spell = source.is(ModDamageTypes.FIRE_SPELL) || source.is(ModDamageTypes.FROST_SPELL)
                || source.is(ModDamageTypes.SHOCK_SPELL) || source.is(ModDamageTypes.THUUM)
                || source.is(DamageTypeTags.WITCH_RESISTANT_TO);
        if (spell) {
            // Atronach absorbs 30% of spell-like hits entirely and adds five times the damage to
            // magicka, so a 4-damage bolt gives 20 magicka. The null return makes onHurt cancel
            // the hit.
            if (SkillData.has(defender, Perk.ATRONACH) && random.nextFloat() < 0.30f) {
                PlayerData.setMagicka(defender, PlayerData.magicka(defender) + amount * 5f);
                level.sendParticles(ParticleTypes.WITCH, defender.getX(), defender.getY() + 1, defender.getZ(),
                        20, 0.4, 0.6, 0.4, 0.05);
                defender.sendOverlayMessage(Component.translatable("message.skyrimcraft.spell_absorbed")
                        .withStyle(ChatFormatting.AQUA));
                return null;
            }
            // Magic Resistance cuts 10% per rank, so rank 3 leaves 70% of the damage.
            amount *= 1f - 0.10f * SkillData.rank(defender, Perk.MAGIC_RESISTANCE);
        }
        boolean elemental = source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypeTags.IS_FREEZING)
                || source.is(DamageTypeTags.IS_LIGHTNING) || source.is(ModDamageTypes.SHOCK_SPELL)
                || source.is(ModDamageTypes.FROST_SPELL) || source.is(ModDamageTypes.FIRE_SPELL);
        // A spell can be both resisted and halved: 10 fire-spell damage becomes 7 at Magic
        // Resistance rank 3, then 3.5 when blocking with Elemental Protection.
        if (elemental && defender.isBlocking() && SkillData.has(defender, Perk.ELEMENTAL_PROTECTION)) amount *= 0.5f;

        // Cushioned halves fall damage when at least one heavy piece is worn.
        if (source.is(DamageTypeTags.IS_FALL) && Gear.pieces(defender, Gear.Weight.HEAVY) > 0
                && SkillData.has(defender, Perk.CUSHIONED)) amount *= 0.5f;

        // Dodge/Reflect are melee-only.
        if (source.getEntity() instanceof LivingEntity attacker && source.getDirectEntity() == attacker) {
            // Dodge needs exactly four light pieces and Reflect exactly four heavy pieces. Each
            // rolls 10%, and Dodge is checked first. Reflect sends the already reduced amount back
            // to the attacker as thorns damage.
            if (Gear.pieces(defender, Gear.Weight.LIGHT) == 4 && SkillData.has(defender, Perk.DEFT_MOVEMENT) && random.nextFloat() < 0.10f) {
                level.sendParticles(ParticleTypes.CLOUD, defender.getX(), defender.getY() + 0.5, defender.getZ(), 8, 0.3, 0.3, 0.3, 0.02);
                defender.sendOverlayMessage(Component.translatable("message.skyrimcraft.dodged").withStyle(ChatFormatting.GREEN));
                return null;
            }
            if (Gear.pieces(defender, Gear.Weight.HEAVY) == 4 && SkillData.has(defender, Perk.REFLECT_BLOWS) && random.nextFloat() < 0.10f) {
                attacker.hurtServer(level, level.damageSources().thorns(defender), amount);
                level.sendParticles(ParticleTypes.ENCHANTED_HIT, attacker.getX(), attacker.getY() + 1, attacker.getZ(), 12, 0.3, 0.4, 0.3, 0.1);
                defender.sendOverlayMessage(Component.translatable("message.skyrimcraft.reflected").withStyle(ChatFormatting.GOLD));
                return null;
            }
        }

        // Hits that were absorbed, dodged or reflected returned earlier and give no armor XP.
        // Otherwise the hit gives XP capped at 20 damage and scaled by pieces worn: 8 damage with
        // two heavy pieces gives 8 × 2 / 4 × 1.5 + 0.5 = 6.5 Heavy Armor XP. A mixed set trains
        // both skills.
        if (source.getEntity() instanceof LivingEntity && amount > 0) {
            int heavy = Gear.pieces(defender, Gear.Weight.HEAVY);
            int light = Gear.pieces(defender, Gear.Weight.LIGHT);
            if (heavy > 0) SkillData.addXp(defender, Skill.HEAVY_ARMOR, Math.min(amount, 20f) * heavy / 4f * 1.5f + 0.5f);
            if (light > 0) SkillData.addXp(defender, Skill.LIGHT_ARMOR, Math.min(amount, 20f) * light / 4f * 1.5f + 0.5f);
        }
        return amount;
    }

// ---------------------------------------------------------------------------------------------
    //  Post-damage: Avoid Death, skill XP from damage dealt
    // ---------------------------------------------------------------------------------------------

    // Runs after armor/enchantment/effect reduction, so weapon skills train on the damage actually dealt.
    private static boolean onDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.level() instanceof ServerLevel level)) return false;
        float amount = event.getAmount();

        // Avoid Death triggers when the hit would leave the player at or below 10% of max health,
        // which is 2 or less with 20 max. It heals half the max health, cancels the hit and sets
        // the next use 24000 ticks later. While on cooldown, the hit proceeds normally.
        if (target instanceof ServerPlayer player && SkillData.has(player, Perk.AVOID_DEATH)
                && player.getHealth() - amount <= player.getMaxHealth() * 0.1f) {
            CompoundTag tag = PlayerData.tag(player);
            long now = level.getGameTime();
            if (now >= tag.getLongOr(AVOID_DEATH_AT, 0L)) {
                tag.putLong(AVOID_DEATH_AT, now + 24000L);
                player.heal(player.getMaxHealth() * 0.5f);
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, player.getX(), player.getY() + 1, player.getZ(), 40, 0.5, 0.8, 0.5, 0.3);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.6f, 1.4f);
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.avoid_death").withStyle(ChatFormatting.YELLOW));
                return true; // cancel the rest of this hit — we decided you don't die
            }
        }

        // Weapon XP goes only to a server player who damaged someone other than themselves.
        if (!(event.getSource().getEntity() instanceof ServerPlayer attacker) || attacker == target) return false;
        // No training on armor stands or your own pets.
        if (target instanceof ArmorStand) return false;
        if (target instanceof TamableAnimal tame && tame.isOwnedBy(attacker)) return false;

        // Overkill isn't counted. A 12-damage hit on a target with 5 health and no absorption
        // counts as 5, which gives 6 melee XP, or 5 × 1.4 + 1 = 8 Archery XP for an arrow.
        float dealt = Math.min(amount, target.getHealth() + target.getAbsorptionAmount());
        if (dealt <= 0) return false; // no skill XP for nothing landed

        Entity direct = event.getSource().getDirectEntity();
        if (direct == attacker && event.getSource().is(DamageTypes.PLAYER_ATTACK)) {
            // A weapon kind whose skill() is null trains nothing. Hits that are neither melee nor
            // arrows, such as spells, give no XP here.
            Skill skill = Gear.weapon(attacker.getMainHandItem()).skill();
            if (skill != null) SkillData.addXp(attacker, skill, dealt * 1.2f);
        } else if (direct instanceof AbstractArrow) {
            SkillData.addXp(attacker, Skill.ARCHERY, dealt * 1.4f + 1.0f);
        }
        return false;
    }

    /** Soul Siphon — a kill mends a little of the first damaged staff in hand. */
    private static void onDeath(LivingDeathEvent event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) return;
        if (!SkillData.has(killer, Perk.SOUL_SIPHON)) return;
        // The main hand is checked before the off hand. Only the first damaged staff found is
        // mended, by 2 points, and never below zero damage.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = killer.getItemInHand(hand);
            if (stack.getItem() instanceof StaffItem && stack.isDamaged()) {
                stack.setDamageValue(Math.max(0, stack.getDamageValue() - 2));
                return;
            }
        }
    }

// ---------------------------------------------------------------------------------------------
    //  Blocking
    // ---------------------------------------------------------------------------------------------

    private static boolean onShieldBlock(ShieldBlockEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) return false;
        RandomSource random = level.getRandom();
        DamageSource source = event.getDamageSource();

        // Block trains by the damage actually blocked, capped per hit.
        SkillData.addXp(player, Skill.BLOCK, java.lang.Math.min(event.getBlockedDamage(), 20f) + 1f);

        // Shield Wall gives a 25% chance per rank to spare the shield's durability, so at rank 4
        // or higher the roll always succeeds.
        if (random.nextFloat() < 0.25f * SkillData.rank(player, Perk.SHIELD_WALL)) event.setShieldTakesDamage(false);

        // Bash perks need a direct melee hit. Blocked projectiles go to the arrow branch instead.
        if (source.getEntity() instanceof LivingEntity attacker && source.getDirectEntity() == attacker) {
            if (SkillData.has(player, Perk.QUICK_REFLEXES)) {
                attacker.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 2), player);
            }
            if (SkillData.has(player, Perk.POWER_BASH)) {
                Vec3 away = attacker.position().subtract(player.position()).normalize();
                attacker.knockback(0.9, -away.x, -away.z, level.damageSources().playerAttack(player), 0f);
            }
            if (SkillData.has(player, Perk.DEADLY_BASH)) {
                attacker.hurtServer(level, level.damageSources().playerAttack(player), 3f);
            }
            // Disarming Bash has a 20% chance against a Mob. A copy of the mob's main-hand item
            // drops at the mob and its slot is emptied, so nothing happens when the hand is
            // already empty.
            if (SkillData.has(player, Perk.DISARMING_BASH) && attacker instanceof Mob mob && random.nextFloat() < 0.20f) {
                ItemStack held = mob.getMainHandItem();
                if (!held.isEmpty()) {
                    mob.spawnAtLocation(level, held.copy());
                    mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                    player.sendOverlayMessage(Component.translatable("message.skyrimcraft.disarmed")
                            .withStyle(ChatFormatting.GOLD));
                }
            }
        } else if (source.getDirectEntity() instanceof AbstractArrow arrow && SkillData.has(player, Perk.UNYIELDING)) {
            level.sendParticles(ParticleTypes.CRIT, arrow.getX(), arrow.getY(), arrow.getZ(), 6, 0.1, 0.1, 0.1, 0.1);
            // With Unyielding, a blocked arrow is removed outright instead of being deflected.
            arrow.discard();
        }
        return false; // the block proceeds normally
    }

    private static boolean onKnockBack(LivingKnockBackEvent event) {
        // Returning true cancels the knockback, but only while blocking with Unyielding. Hits
        // taken while not blocking still knock the player back.
        return event.getEntity() instanceof Player player && player.isBlocking() && SkillData.has(player, Perk.UNYIELDING);
    }

    // ---------------------------------------------------------------------------------------------
    //  Bow draw / potions / smithing quality
    // ---------------------------------------------------------------------------------------------

    /** Quick Shot — every third tick of drawing a ranged weapon counts double. */
    private static boolean onUseTick(LivingEntityUseItemEvent.Tick event) {
        // The check keys on player.tickCount rather than on use progress. On every third tick the
        // remaining use count drops by two instead of one, so drawing finishes about a third
        // sooner.
        if (event.getEntity() instanceof Player player && Gear.isRanged(event.getItem())
                && SkillData.has(player, Perk.QUICK_SHOT) && player.tickCount % 3 == 0) {
            event.setDuration(event.getDuration() - 1);
        }
        return false;
    }

    // Eating an alchemy ingredient that is also food trains Alchemy.
    private static void onUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The item must be both an alchemy ingredient and a food. Each finished use gives a flat 2
        // XP.
        if (!Alchemy.isIngredient(event.getItem()) || !event.getItem().has(DataComponents.FOOD)) return;
        SkillData.addXp(player, Skill.ALCHEMY, 2f);
    }

    // ---------------------------------------------------------------------------------------------
    //  Stealth — enemies fail to target a crouching player
    // ---------------------------------------------------------------------------------------------

    private static boolean onChangeTarget(LivingChangeTargetEvent event) {
        // This applies only when a mob is about to target a crouching server player that it isn't
        // already chasing and wasn't last hurt by.
        if (!(event.getNewTarget() instanceof ServerPlayer player) || !(event.getEntity() instanceof Mob mob)) return false;
        if (!player.isCrouching() || mob.getTarget() == player || mob.getLastHurtByMob() == player) return false;
        // Example: Stealth rank 2 and Sneak level 50 give 1 − 0.24 − 0.1 = 0.66. Without Muffled
        // Movement, each heavy piece adds 0.08 back. The result is then clamped to 0.15–1.
        double atkMult = 1.0 - 0.12 * SkillData.rank(player, Perk.STEALTH) - SkillData.level(player, Skill.SNEAK) / 500.0;
        if (!SkillData.has(player, Perk.MUFFLED_MOVEMENT)) atkMult += 0.08 * Gear.pieces(player, Gear.Weight.HEAVY);
        atkMult = java.lang.Math.max(0.15, java.lang.Math.min(1.0, atkMult));
        // The detection range is follow range × 0.8 × factor, and never less than 2.5. With follow
        // range 16 and a factor of 0.66, the mob can target the player only within 8.448 blocks;
        // farther out, the target change is cancelled.
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 0.8 * atkMult;
        double dist = mob.distanceTo(player);
        if (dist > java.lang.Math.max(2.5, range)) {
            // XP is gated on the mob's own tick count, so a mob retrying every tick gives about 1
            // Sneak XP per 20 ticks.
            if (mob.tickCount % 20 == 0) SkillData.addXp(player, Skill.SNEAK, 1f);
            return true; // can't see you
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    //  Poison — Snakeblood
    // ---------------------------------------------------------------------------------------------

    private static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // This runs server-side only. DENY stops poison from any source from being applied to a
        // player with Snakeblood.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) return;
        if (event.getEffectInstance().getEffect().equals(MobEffects.POISON)
                && SkillData.has(player, Perk.SNAKEBLOOD)) {
            event.setResult(Result.DENY);
        }
    }

    // ---------------------------------------------------------------------------------------------
    //  Smithing / Alchemy / Enchanting feedback
    // ---------------------------------------------------------------------------------------------

    private static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack crafting = event.getCrafting();

        // When the event reports an empty result, work out what the crafting grid made instead.
        if (crafting.isEmpty()) {
            // When the event result is empty, the crafting grid's recipe is assembled again. A
            // non-grid container or an unmatched recipe ends the handler here.
            ItemStack made = recipeResult(player, event.getContainer());
            if (made.isEmpty()) return;
            if (Gear.isSmithable(made)) {
                // Quality has to be stamped on the real stack in the player's inventory.
                crafting = findFreshlyCrafted(player, made);
                if (crafting.isEmpty()) return;
            } else {
                // A non-smithable result gives 1 Smithing XP only when its registry path ends in
                // _ingot.
                if (isIngotLike(made)) SkillData.addXp(player, Skill.SMITHING, 1f);
                return;
            }
        } else if (!Gear.isSmithable(crafting)) {
            if (isIngotLike(crafting)) SkillData.addXp(player, Skill.SMITHING, 1f);
            return;
        }

        // The XP value comes from the perk's rank-1 required level. With no perk it is 2 × 2.5 = 5
        // XP; with a required level of 30 it is (2 + 3) × 2.5 = 12.5. Quality is stamped only when
        // the player owns that perk, using the current Smithing level.
        Perk perk = Gear.smithingPerk(crafting);
        float value = perk == null ? 2f : 2f + perk.requiredLevel(1) / 10f;
        SkillData.addXp(player, Skill.SMITHING, value * 2.5f);
        if (perk != null && SkillData.has(player, perk)) {
            Quality.apply(crafting, SkillData.level(player, Skill.SMITHING));
        }
    }

    private static ItemStack recipeResult(ServerPlayer player, Container container) {
        // Any non-grid container yields an empty stack. Otherwise the first crafting recipe
        // matching the grid is assembled again from the same input.
        if (!(container instanceof CraftingContainer grid)) return ItemStack.EMPTY;
        CraftingInput input = grid.asCraftInput();
        return player.level().recipeAccess()
                .getRecipeFor(RecipeType.CRAFTING, input, player.level())
                .map(holder -> ((CraftingRecipe) holder.value()).assemble(input))
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Finds a stack of the crafted item in the player's inventory that has no Quality, damage or
     * enchantments yet. Any matching untouched stack qualifies, so with several identical ones the
     * first slot wins.
     */
    private static ItemStack findFreshlyCrafted(ServerPlayer player, ItemStack made) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(made.getItem()) && !Quality.has(stack)
                    && !stack.isDamaged() && !stack.isEnchanted()) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    /** Ingots are matched by a registry path ending in {@code _ingot}. */
    private static boolean isIngotLike(ItemStack stack) {
        // Only the path is checked, so any namespace's item ending in _ingot qualifies.
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return path.endsWith("_ingot");
    }

    private static void onSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (isIngotLike(event.getSmelting())) {
            // Each item in the smelted stack gives 0.75 XP, so taking out 8 ingots gives 6 XP.
            SkillData.addXp(player, Skill.SMITHING, 0.75f * event.getSmelting().getCount());
        }
    }

    /**
     * Fires on every anvil repair/combine. Recharging a staff with a filled soul gem trains
     * Enchanting; everything else trains Smithing.
     */
    private static void onAnvilRepair(AnvilRepairEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        ItemStack output = event.getOutput();
        // This is the durability restored: damage before minus damage after. A combine that
        // restores nothing gives zero or less, which turns off the perk bonuses below.
        int repaired = left.getDamageValue() - output.getDamageValue();

        // Staff recharge: more XP for bigger gems, and Soul Squeezer adds half the restored charge again.
        if (left.getItem() instanceof StaffItem && right.getItem() instanceof SoulGemItem gem && gem.filled(right)) {
            // The base is 6 XP, plus 2 for each position of the gem's size in its enum order. The
            // gem must report itself filled.
            SkillData.addXp(player, Skill.ENCHANTING, 6f + gem.size().ordinal() * 2f);
            if (repaired > 0 && SkillData.has(player, Perk.SOUL_SQUEEZER)) {
                // Soul Squeezer takes a further half of the restored amount off the output's
                // damage, using integer division and floored at zero. Restoring 40 removes another
                // 20.
                output.setDamageValue(Math.max(0, output.getDamageValue() - repaired / 2));
            }
            return;
        }

        SkillData.addXp(player, Skill.SMITHING, 4f);
        if (SkillData.has(player, Perk.ARCANE_BLACKSMITH)) {
            // Arcane Blacksmith sets the break chance to 0 so the anvil isn't damaged. It also
            // restores an extra quarter using integer division: 10 restored gives 2 more, and
            // under 4 gives none.
            event.setBreakChance(0f);
            if (repaired > 0) output.setDamageValue(Math.max(0, output.getDamageValue() - repaired / 4));
        }
    }

// ---------------------------------------------------------------------------------------------
    //  Pickpocketing — sneak + click an NPC with an empty hand
    // ---------------------------------------------------------------------------------------------

    private static boolean onInteractEntity(PlayerInteractEvent.EntityInteractSpecific event) {
        Player player = event.getEntity();
        // The player must be sneaking, using the main hand, and holding nothing in it.
        if (event.getHand() != InteractionHand.MAIN_HAND || !player.isShiftKeyDown() || !player.getMainHandItem().isEmpty()) {
            return false;
        }
        if (!(event.getTarget() instanceof AbstractVillager villager) || villager.isBaby()) return false;
        // The interaction is cancelled with SUCCESS on both sides so the trade screen doesn't
        // open. Only the server opens the pickpocket screen, and baby villagers are skipped.
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (player instanceof ServerPlayer sp) Pickpocket.open(sp, villager);
        return true;
    }

    private static void pickpocket(ServerPlayer player, AbstractVillager villager, ServerLevel level) {
        long now = level.getGameTime();
        CompoundTag data = villager.getPersistentData();
        // While the villager's lockout tick hasn't passed, the attempt only shows the empty
        // message and changes nothing.
        if (now < data.getLongOr(PICKPOCKETED, 0L)) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.pickpocket_empty"));
            return;
        }

        RandomSource random = level.getRandom();
        // Example: Pickpocket level 50 gives 0.25 + 0.2 = 0.45. Light Fingers rank 2 raises it to
        // 0.65, and Night Thief when it isn't bright outside adds 0.15 for 0.80. A distracted
        // target would add 0.20 more, but the cap keeps the total at 0.90.
        double chance = 0.25 + SkillData.level(player, Skill.PICKPOCKET) * 0.004
                + 0.10 * SkillData.rank(player, Perk.LIGHT_FINGERS);
        if (!level.isBrightOutside() && SkillData.has(player, Perk.NIGHT_THIEF)) chance += 0.15;
        if (villager.getTarget() != null || villager.isSleeping()) chance += 0.20; // "distracted"
        if (player.hasEffect(ModEffects.holder(ModEffects.ATAXIA))) chance -= 0.25;
        chance = Math.min(0.90, chance);

        // The lockout is written before the roll, so a failed attempt also locks this villager.
        data.putLong(PICKPOCKETED, now + 6000L); // 5-minute cooldown on this target

        if (random.nextDouble() < chance) {
            ItemStack loot = stealLoot(player, villager, random);
            Items2.give(player, loot);
            // Success XP is 10 + (1 − chance) × 20, so harder attempts pay more: a chance of 0.8
            // gives 14 and 0.25 gives 25. A failure gives a flat 3.
            SkillData.addXp(player, Skill.PICKPOCKET, 10f + (float) ((1.0 - chance) * 20.0));
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.pickpocket_success",
                            loot.getCount(), loot.getHoverName())
                    .withStyle(ChatFormatting.GREEN));
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BUNDLE_REMOVE_ONE,
                    SoundSource.PLAYERS, 0.6f, 1.2f);
        } else {
            SkillData.addXp(player, Skill.PICKPOCKET, 3f);
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.pickpocket_caught")
                    .withStyle(ChatFormatting.RED));
            level.playSound(null, villager.getX(), villager.getY(), villager.getZ(), SoundEvents.VILLAGER_NO,
                    SoundSource.NEUTRAL, 1f, 1f);
            level.broadcastEntityEvent(villager, (byte) 13); // angry-villager particles
            if (villager instanceof Villager v) {
                // Only full Villager instances keep gossip, so getting caught by a wandering
                // trader skips the reputation hit.
                v.getGossips().add(player.getUUID(), GossipType.MINOR_NEGATIVE, 25);
            }
            Crime.onTheftCaught(player, villager);
            // Iron golems are the village guard — unless Misdirection keeps your crime discreet.
            if (!SkillData.has(player, Perk.MISDIRECTION)) {
                for (IronGolem golem : level.getEntitiesOfClass(IronGolem.class,
                        villager.getBoundingBox().inflate(24))) {
                    // Iron golems within 24 blocks of the villager turn on the thief, except those
                    // that players built.
                    if (!golem.isPlayerCreated()) golem.setTarget(player);
                }
            }
        }
    }

    private static ItemStack stealLoot(ServerPlayer player, AbstractVillager villager, RandomSource random) {
        // Perfect Touch: half the time, steal a few of something from the merchant's actual stock.
        if (SkillData.has(player, Perk.PERFECT_TOUCH) && random.nextBoolean()) {
            // With Perfect Touch, half of the thefts try the merchant's offers. A random offer's
            // result is copied and its count clamped to between 1 and the smaller of 3 and its own
            // count. An empty offer list or an empty result falls through to the common table.
            MerchantOffers offers = villager.getOffers();
            if (!offers.isEmpty()) {
                MerchantOffer offer = offers.get(random.nextInt(offers.size()));
                ItemStack result = offer.getResult().copy();
                if (!result.isEmpty()) {
                    result.setCount(Math.max(1, Math.min(result.getCount(), 1 + random.nextInt(3))));
                    return result;
                }
            }
        }
        // The roll is out of ten: 0–5 gives 1–3 emeralds (60%), which Cutpurse doubles to 2–6; 6–7
        // gives 2–6 septims (20%); 8–9 gives one bread or sweetroll (20%).
        int roll = random.nextInt(10);
        if (roll < 6) {
            int count = 1 + random.nextInt(3);
            if (SkillData.has(player, Perk.CUTPURSE)) count *= 2;
            return new ItemStack(Items.EMERALD, count);
        }
        if (roll < 8) return new ItemStack(ModItems.SEPTIM.get(), 2 + random.nextInt(5));
        return new ItemStack(random.nextBoolean() ? Items.BREAD : ModItems.SWEETROLL.get(), 1);
    }

    // ---------------------------------------------------------------------------------------------
    //  Locks / containers / traps / gardening
    // ---------------------------------------------------------------------------------------------

    private static boolean onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getHand() != InteractionHand.MAIN_HAND || player.isSpectator()) return false;
        BlockEntity be = player.level().getBlockEntity(event.getPos());
        // Only a block entity that still has a loot table qualifies. Unpacking the table clears
        // it, so XP and bonus loot come only on the first opening.
        if (!(be instanceof RandomizableContainer randomizable) || randomizable.getLootTable() == null) return false;
        if (!(be instanceof Container container)) return false;

        // Unpack the loot table now so the perk bonuses land on top of the regular loot.
        randomizable.unpackLootTable(player);
        SkillData.addXp(player, Skill.LOCKPICKING, 15f);

        RandomSource random = player.level().getRandom();
        // Locksmith runs the bonus block twice, which doubles both the chances and the items.
        // Master Delver below rolls only once either way.
        int rolls = SkillData.has(player, Perk.LOCKSMITH) ? 2 : 1;
        for (int i = 0; i < rolls; i++) {
            if (SkillData.has(player, Perk.LUCKY_FIND)) insert(container, player, luckyFind(random));
            if (SkillData.has(player, Perk.GOLDEN_TOUCH)) {
                insert(container, player, new ItemStack(ModItems.SEPTIM.get(), 3 + random.nextInt(8)));
                if (random.nextFloat() < 0.30f) insert(container, player, new ItemStack(Items.EMERALD, 1 + random.nextInt(3)));
            }
            if (SkillData.has(player, Perk.TREASURE_HUNTER) && random.nextFloat() < 0.25f) {
                insert(container, player, treasure(random));
            }
        }
        // Master Delver: a 3% chance at a mask, otherwise a 7% chance at a spell tome.
        if (SkillData.has(player, Perk.MASTER_DELVER)) {
            float roll = random.nextFloat();
            if (roll < 0.03f) {
                List<RegistryObject<Item>> masks = ModItems.MASKS.values().stream().toList();
                insert(container, player, new ItemStack(masks.get(random.nextInt(masks.size())).get()));
            } else if (roll < 0.10f) {
                List<RegistryObject<Item>> tomes = ModItems.SPELL_TOMES.values().stream().toList();
                insert(container, player, new ItemStack(tomes.get(random.nextInt(tomes.size())).get()));
            }
        }
        return false; // vanilla handles actually opening it
    }

    private static ItemStack luckyFind(RandomSource random) {
        // Picks one of eight equally likely cases; the default branch covers the eighth.
        return switch (random.nextInt(8)) {
            case 0 -> new ItemStack(Items.ARROW, 4 + random.nextInt(6));
            case 1 -> new ItemStack(Items.BREAD, 2);
            case 2 -> new ItemStack(Items.IRON_INGOT, 1 + random.nextInt(2));
            case 3 -> new ItemStack(Items.GOLD_NUGGET, 3 + random.nextInt(5));
            case 4 -> new ItemStack(ModItems.SOUL_GEMS.get(SoulGemItem.Size.PETTY).get());
            case 5 -> new ItemStack(ModItems.LEATHER_STRIPS.get(), 2 + random.nextInt(3));
            case 6 -> new ItemStack(ModItems.SALT_PILE.get(), 1 + random.nextInt(2));
            default -> new ItemStack(ModItems.STEEL_INGOT.get(), 1);
        };
    }

    private static ItemStack treasure(RandomSource random) {
        // Picks one of six equally likely cases; the default branch covers the sixth.
        return switch (random.nextInt(6)) {
            case 0 -> new ItemStack(Items.DIAMOND, 1);
            case 1 -> new ItemStack(Items.EMERALD, 3);
            case 2 -> new ItemStack(ModItems.FILLED_SOUL_GEMS.get(SoulGemItem.Size.LESSER).get());
            case 3 -> new ItemStack(ModItems.EBONY_INGOT.get(), 2);
            case 4 -> new ItemStack(ModItems.MOONSTONE_INGOT.get(), 2);
            default -> new ItemStack(Items.GOLD_INGOT, 2);
        };
    }

    private static void insert(Container container, ServerPlayer player, ItemStack stack) {
        // The whole stack goes into the first empty slot and is never merged into partial stacks.
        // If the container has no empty slot, the stack goes to the player instead.
        for (int i = 0; i < container.getContainerSize() && !stack.isEmpty(); i++) {
            if (container.getItem(i).isEmpty()) {
                container.setItem(i, stack);
                container.setChanged();
                return;
            }
        }
        Items2.give(player, stack);
    }

    /** Speech, Haggling, Allure, Master Trader and blessings lower prices while a merchant menu is open. */
    private static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getContainer() instanceof MerchantMenu)) return;
        AbstractVillager trader = tradingWith(player);
        if (trader == null) return;

        // Example: Speech 50 gives 0.05, Haggling rank 2 raises it to 0.15, and Master Trader
        // makes 0.25, plus any blessing. An offer with a base cost of 20 loses floor(0.25 × 20) =
        // 5, while a base cost of 3 loses floor(0.75) = 0 and stays unchanged.
        double discount = SkillData.level(player, Skill.SPEECH) / 1000.0
                + 0.05 * SkillData.rank(player, Perk.HAGGLING);
        if (trader instanceof WanderingTrader && SkillData.has(player, Perk.ALLURE)) discount += 0.15;
        if (SkillData.has(player, Perk.MASTER_TRADER)) discount += 0.10;
        discount += SkillHooks.blessingDiscount(player);

        for (MerchantOffer offer : trader.getOffers()) {
            int cut = (int) java.lang.Math.floor(discount * offer.getBaseCostA().getCount());
            // Only cost A's base count is discounted. The cut is written into the trader's own
            // offers and lasts until onContainerClose resets it.
            if (cut > 0) offer.addToSpecialPriceDiff(-cut);
        }
    }

    private static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getContainer() instanceof MerchantMenu menu)) return;
        // Sets every offer's special price difference on the closing menu back to zero, which
        // removes the cut applied in onContainerOpen.
        for (MerchantOffer offer : menu.getOffers()) offer.resetSpecialPriceDiff();
    }

    private static AbstractVillager tradingWith(ServerPlayer player) {
        // Finds the trader as the villager within 12 blocks whose trading player is this player.
        // If none matches, the method returns null and no discount is applied.
        for (AbstractVillager v : player.level().getEntitiesOfClass(AbstractVillager.class,
                player.getBoundingBox().inflate(12))) {
            if (v.getTradingPlayer() == player) return v;
        }
        return null;
    }

    private static void onTrade(TradeWithVillagerEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MerchantOffer offer = event.getMerchantOffer();
        int emeralds = 0;
        // Emeralds count on cost A and on the result; the second cost isn't checked. A trade
        // costing 10 emeralds gives 3 + 15 = 18 Speech XP.
        if (offer.getCostA().is(Items.EMERALD)) emeralds += offer.getCostA().getCount();
        if (offer.getResult().is(Items.EMERALD)) emeralds += offer.getResult().getCount();
        // Every trade trains Speech, more so when emeralds change hands.
        SkillData.addXp(player, Skill.SPEECH, 3f + emeralds * 1.5f);

        AbstractVillager trader = event.getAbstractVillager();
        if (trader instanceof Villager villager) {
            // Persuasion adds 5 minor positive gossip for the player. Merchant adds the offer's XP
            // value to the villager's trade experience once more.
            if (SkillData.has(player, Perk.PERSUASION)) {
                villager.getGossips().add(player.getUUID(), GossipType.MINOR_POSITIVE, 5);
            }
            if (SkillData.has(player, Perk.MERCHANT)) {
                villager.setVillagerXp(villager.getVillagerXp() + offer.getXp());
            }
        }
    }

    /** Green Thumb — skyrimcraft plants drop their loot a second time. */
    private static boolean onBreak(BlockEvent.BreakEvent event) {
        // Creative-mode breaks and non-server players get no bonus drops.
        if (!(event.getPlayer() instanceof ServerPlayer player) || player.isCreative()) return false;
        if (!(event.getState().getBlock() instanceof SkyrimPlantBlock)) return false;
        if (!(event.getLevel() instanceof ServerLevel level)) return false;
        if (!SkillData.has(player, Perk.GREEN_THUMB)) return false;
        BlockPos pos = event.getPos();
        // The drops are rolled fresh with no block entity, using the player and their main-hand
        // item. Tool-dependent loot conditions therefore see the same tool that broke the block.
        for (ItemStack drop : Block.getDrops(event.getState(), level, pos, null, player, player.getMainHandItem())) {
            Block.popResource(level, pos, drop);
        }
        return false; // vanilla's own roll already dropped once; this is the bonus
    }
}
