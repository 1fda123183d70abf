/*
 * Applies the combat rules by listening to game events, all on the server side. Hurt events scale
 * damage by the configured multipliers, add arrow and bolt effects, and in melee add poison doses,
 * enchantment charge drain, dual-wield strikes, staggers and mounted bonuses. Attack events handle
 * the timed block, and death events record kill statistics and may start a kill move. Right-clicks
 * coat weapons with poison, and a client action message triggers the shield bash. Poison doses,
 * charge and stored enchantments live in each weapon's custom data, while bash and timed-block
 * cooldowns live in two static maps keyed by player UUID.
 */
package com.ixtaro.skyrimcraft.combat;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.item.SkyrimArrowItem;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.skill.Gear;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.Stamina;
import com.ixtaro.skyrimcraft.util.Items2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Weapon, shield, and defense mechanics: one-handed dual attack, power attacks with
 * stagger, shield bash, timed blocks, kill moves, weapon poisons and enchantment charge.
 */
public final class Combat {
    private Combat() {
    }

    /**
     * Nothing in this class runs until this is called, because every handler is reached only
     * through these listener registrations and the shield_bash action handler.
     */
    public static void register() {
        LivingHurtEvent.BUS.addListener(Combat::onHurt);
        LivingAttackEvent.BUS.addListener(Combat::onAttack);
        LivingDeathEvent.BUS.addListener(Combat::onDeath);
        PlayerInteractEvent.RightClickItem.BUS.addListener(Combat::onUseItem);
        ActionMessage.register("shield_bash", (player, data) -> shieldBash(player));
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // Steady Hand is checked every tenth tick. The 15-tick slowness it applies outlasts
            // that gap, so the effect stays continuous while the player keeps the pose.
            if (e.player() instanceof ServerPlayer player && player.tickCount % 10 == 0) {
                steadyHand(player);
            }
        });
    }

    /**
     * Apply an Elder-Scrolls-style stagger: slowness/weakness, a brief movement freeze and
     * a push away from the attacker.
     */
    public static void stagger(LivingEntity target, int duration, Entity from) {
        // Amplifier 3 is Slowness IV. Both trailing flags are false, so the effect is not ambient
        // and shows no particles.
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, duration, 3, false, false));
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, duration, 0, false, false));
        if (target instanceof Mob mob) {
            mob.getNavigation().stop();
        }
        // The Y component is zeroed so the push is purely horizontal. For example, a target 3 east
        // and 4 south of the source normalizes to (0.6, 0, 0.8) and is pushed by (0.3, 0.15, 0.4).
        // If both stand at the same X and Z, the normalized vector is zero and only the upward
        // 0.15 applies.
        var push = target.position().subtract(from.position()).multiply(1, 0, 1).normalize();
        target.push(push.x * 0.5, 0.15, push.z * 0.5);
        if (target.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.7,
                    target.getZ(), 8, 0.3, 0.3, 0.3, 0.2);
        }
    }

    /** Whether at least three of the four armor pieces are heavy armor. */
    private static boolean heavyArmor(Player player) {
        // Counts only the four armor slots, so held items never count. Three heavy pieces plus one
        // light piece still qualifies.
        int heavy = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
                EquipmentSlot.FEET}) {
            if (Gear.weight(player.getItemBySlot(slot)) == Gear.Weight.HEAVY) {
                heavy++;
            }
        }
        return heavy >= 3;
    }

    /**
     * Keys inside the weapon's custom data. The first holds the list of coated effects, and the
     * second holds the doses left.
     */
    private static final String POISON = "skyrim_poison";
    private static final String POISON_HITS = "skyrim_poison_hits";

    /**
     * Last game time of a shield bash, per player. A missing entry defaults to -100, so the first
     * bash always passes the 20-tick cooldown.
     */
    private static final Map<UUID, Long> BASH = new HashMap<>();
    /**
     * Last game time of a timed block, per player. This uses the same -100 default and a 10-tick
     * cooldown.
     */
    private static final Map<UUID, Long> PERFECT = new HashMap<>();

    /**
     * Works in a fixed order: difficulty scaling, then arrow kind, then melee effects, so later
     * multipliers such as the mounted bonus also scale the earlier additions. The listener always
     * returns false, leaving the event uncancelled with only its amount changed.
     */
    private static boolean onHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Client-side hurt events are ignored entirely, so every effect below runs once, on the
        // server.
        if (!(target.level() instanceof ServerLevel level)) {
            return false;
        }
        var source = event.getSource();
        Entity attackerEntity = source.getEntity();
        Entity direct = source.getDirectEntity();
        float amount = event.getAmount();

        // Difficulty multipliers from the config for damage dealt by and taken by players.
        if (attackerEntity instanceof Player && !(target instanceof Player)) {
            // Player-versus-player and NPC-versus-NPC damage are left unscaled. Each multiplier
            // needs exactly one side to be a player.
            amount *= Config.damageDealt();
        }
        if (target instanceof Player && attackerEntity instanceof LivingEntity && !(attackerEntity instanceof Player)) {
            amount *= Config.damageTaken();
        }

        // Arrows carry their kind and crossbow flag in persistent data, which was set when they
        // were fired. Untagged arrows are passed through with the default kind.
        if (direct instanceof AbstractArrow arrow) {
            String kind = arrow.getPersistentData().getStringOr("skyrim_arrow", "");
            amount = arrowHit(level, target, kind, amount);
            // The flat +1.5 is added after the arrow's kind multiplier, so it is not scaled by it.
            // It only applies when the target has some armor.
            if (arrow.getPersistentData().getBooleanOr("skyrim_crossbow", false) && target.getArmorValue() > 0) {
                amount += 1.5f; // crossbow armor penetration
            }
        }

        // Requiring the direct entity to be the attacker limits this block to melee hits, so
        // projectiles never trigger poison, charge drain or dual wield.
        if (attackerEntity instanceof LivingEntity attacker && direct == attacker) {
            ItemStack weapon = attacker.getMainHandItem();
            // The main-hand coating is applied for any living attacker, including mobs whose held
            // weapon carries poison data.
            poisonHit(target, weapon);
            if (attacker instanceof ServerPlayer player) {
                spendCharge(player, weapon);
                var kind = Gear.weapon(weapon);
                // Sprinting at the moment of the hit is what counts as a power attack.
                boolean power = player.isSprinting();
                // Dual wield: the off-hand one-handed weapon strikes automatically as part of
                // the main hit (power attacks also wind up both blades).
                ItemStack off = player.getOffhandItem();
                if (kind.oneHanded() && Gear.weapon(off).oneHanded()) {
                    // For example, an off-hand blade with a +5 attack modifier gives attackDamage
                    // 6. That adds 3.0 on a normal hit or 5.4 on a power hit, and 1.8 or 3.24
                    // One-Handed XP.
                    float offDamage = attackDamage(off) * (power ? 0.9f : 0.5f);
                    amount += offDamage;
                    player.swing(net.minecraft.world.InteractionHand.OFF_HAND,
                            net.minecraft.world.item.component.SwingAnimation.DEFAULT, true);
                    poisonHit(target, off);
                    // The off-hand weapon loses one durability per strike, in addition to whatever
                    // the main-hand hit costs.
                    off.hurtAndBreak(1, player, net.minecraft.world.entity.EquipmentSlot.OFFHAND);
                    SkillData.addXp(player, Skill.ONE_HANDED, offDamage * 0.6f);
                    if (power) {
                        level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + 1,
                                target.getZ(), 2, 0.4, 0.1, 0.4, 0.0);
                    }
                }
                // Two-handed weapons always stagger on a power attack, for 30 ticks. Otherwise
                // they stagger on a 30% roll, for 16 ticks.
                if (kind.twoHanded && (power || player.getRandom().nextFloat() < 0.3f)) {
                    stagger(target, power ? 30 : 16, player);
                }
                // Mounted attacks hit harder; charging at speed can stagger.
                if (player.getVehicle() instanceof net.minecraft.world.entity.animal.equine.AbstractHorse horse) {
                    double speed = horse.getDeltaMovement().horizontalDistance();
                    // Riding at a standstill still gives ×1.2. Above 0.25 horizontal speed the
                    // bonus becomes ×1.6 and the target is pushed away from the horse.
                    amount *= speed > 0.25 ? 1.6f : 1.2f;
                    if (speed > 0.25) {
                        stagger(target, 20, horse);
                    }
                }
            }
            if (target instanceof ServerPlayer player && !(attacker instanceof Player)) {
                // Hits from big hostile creatures can stagger the player (heavy armor resists it).
                boolean big = attacker.getBbHeight() > 2.2f || attacker.getBbWidth() > 1.3f
                        || Gear.weapon(weapon).twoHanded;
                // Staggers on 20% of hits with three or more heavy pieces, otherwise 50%, and
                // never while the player is blocking.
                if (big && player.getRandom().nextFloat() < (heavyArmor(player) ? 0.2f : 0.5f)
                        && !player.isBlocking()) {
                    stagger(player, 14, attacker);
                }
            }
        }

        // All changes above were made to a local copy, so this single write is what applies them.
        event.setAmount(amount);
        return false;
    }

    /**
     * Starts at 1 and adds the amount of every attack-damage modifier, regardless of its operation
     * or slot. A stack with a +7 modifier gives 8, and a stack without the component gives 1.
     */
    private static float attackDamage(ItemStack stack) {
        ItemAttributeModifiers mods = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        float d = 1f;
        for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
            if (e.attribute().equals(Attributes.ATTACK_DAMAGE)) {
                d += (float) e.modifier().amount();
            }
        }
        return d;
    }

    /**
     * Elemental kinds add flat damage, and bolt and plain Skyrim kinds multiply by their kind's
     * damage factor. Soul trap leaves damage unchanged and only applies the trapped effect for 200
     * ticks.
     */
    private static float arrowHit(ServerLevel level, LivingEntity target, String kind, float amount) {
        switch (kind) {
            case "fire" -> {
                target.igniteForSeconds(6);
                amount += 2;
            }
            case "frost" -> {
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 1));
                // Frozen ticks are raised to at least 160 but never lowered if the target is
                // already more frozen.
                target.setTicksFrozen(Math.max(target.getTicksFrozen(), 160));
                level.sendParticles(ParticleTypes.SNOWFLAKE, target.getX(), target.getY() + 1,
                        target.getZ(), 16, 0.3, 0.5, 0.3, 0.02);
                amount += 2;
            }
            case "shock" -> {
                // Passes -20 to PlayerData.setMagickaIfPlayer and then adds 3 damage, for players
                // and non-players alike.
                PlayerData.setMagickaIfPlayer(target, -20f);
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + 1,
                        target.getZ(), 20, 0.3, 0.6, 0.3, 0.2);
                amount += 3;
            }
            case "soul_trap" -> target.addEffect(new MobEffectInstance(
                    ModEffects.holder(ModEffects.SOUL_TRAPPED), 200, 0));
            case "steel_bolt" -> amount *= SkyrimArrowItem.Kind.STEEL_BOLT.damage;
            case "dwarven_bolt" -> amount *= SkyrimArrowItem.Kind.DWARVEN_BOLT.damage;
            default -> {
                // The loop does not stop at the first match. Every kind whose id equals the tag
                // multiplies the amount, and an unmatched tag leaves it unchanged.
                for (SkyrimArrowItem.Kind k : SkyrimArrowItem.Kind.values()) {
                    if (k.id.equals(kind)) {
                        amount *= k.damage;
                    }
                }
            }
        }
        return amount;
    }

    /**
     * Timed block: raising the block just before an enemy hits staggers the attacker.
     */
    private static boolean onAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isBlocking()) {
            return false;
        }
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)
                || event.getSource().getDirectEntity() != attacker
                || player.getTicksUsingItem() > 12 || attacker.distanceToSqr(player) > 25) {
            return false;
        }
        long now = player.level().getGameTime();
        // For example, a timed block at tick 100 rejects another at tick 105 (5 < 10) but accepts
        // one at tick 110.
        if (now - PERFECT.getOrDefault(player.getUUID(), -100L) < 10) {
            return false;
        }
        PERFECT.put(player.getUUID(), now);
        stagger(attacker, 40, player);
        player.level().playSound(null, player.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.5f, 1.8f);
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.timed_block")
                .withStyle(ChatFormatting.AQUA));
        SkillData.addXp(player, Skill.BLOCK, 12);
        return false;
    }

    /**
     * Runs when the client sends the shield_bash action. The player must be blocking, off the
     * 20-tick cooldown, and able to pay 15 stamina. The cooldown is only recorded after the
     * stamina is paid, and the stamina is spent even if nothing is hit.
     */
    private static void shieldBash(ServerPlayer player) {
        if (!player.isBlocking()) {
            return;
        }
        long now = player.level().getGameTime();
        if (now - BASH.getOrDefault(player.getUUID(), -100L) < 20) {
            return;
        }
        if (!Stamina.consume(player, 15f)) {
            return;
        }
        BASH.put(player.getUUID(), now);
        var look = player.getLookAngle();
        LivingEntity hit = null;
        // Starting best at 16 limits hits to within 4 blocks, even though the search box reaches
        // 3.5 blocks past the player's box.
        double best = 16;
        for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(3.5), e -> e != player && e.isAlive())) {
            var to = e.position().subtract(player.position());
            double d = to.lengthSqr();
            // A dot product above 0.5 keeps targets within about 60 degrees of the look direction.
            // The nearest qualifying entity wins.
            if (d < best && to.normalize().dot(look) > 0.5) {
                best = d;
                hit = e;
            }
        }
        // The swing and sound play on every paid bash, before the miss check.
        player.swing(player.getUsedItemHand(),
                net.minecraft.world.item.component.SwingAnimation.DEFAULT, true);
        player.level().playSound(null, player.blockPosition(), SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1f, 0.7f);
        if (hit == null) {
            return;
        }
        // Deals 2 damage, or 6 with Deadly Bash. The stagger lasts 30 ticks, or 50 with Power
        // Bash.
        float damage = 2f + (SkillData.has(player, Perk.DEADLY_BASH) ? 4f : 0f);
        hit.hurtServer(player.level(), player.damageSources().playerAttack(player), damage);
        stagger(hit, SkillData.has(player, Perk.POWER_BASH) ? 50 : 30, player);
        hit.push(look.x * 1.0, 0.3, look.z * 1.0);
        if (hit instanceof Mob mob && SkillData.has(player, Perk.DISARMING_BASH)
                && player.getRandom().nextFloat() < 0.2f && !mob.getMainHandItem().isEmpty()) {
            // The dropped item is a copy, made before the slot is cleared, so the mob's stack is
            // not shared with the dropped entity.
            mob.spawnAtLocation(player.level(), mob.getMainHandItem().copy());
            mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        }
        SkillData.addXp(player, Skill.BLOCK, 8);
    }

    /**
     * Kill statistics are recorded for any player-credited death, including bow kills. Kill moves
     * need the player to be the direct killer.
     */
    private static void onDeath(LivingDeathEvent event) {
        if (event.getSource().getEntity() instanceof ServerPlayer killer) {
            countKill(killer, event.getEntity());
        }
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)
                || event.getSource().getDirectEntity() != player) {
            return;
        }
        LivingEntity target = event.getEntity();
        // Kill moves are limited to mobs, exclude dragons, and require at least 16 max health.
        if (!(target instanceof Mob) || target instanceof DragonEntity || target.getMaxHealth() < 16) {
            return;
        }
        // Kill moves only on lone victims, and only some of the time.
        boolean others = !player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(12),
                m -> m != target && m.isAlive()
                        && (m.getTarget() == player || (m instanceof net.minecraft.world.entity.monster.Enemy
                        && m.distanceToSqr(player) < 36))).isEmpty();
        // A kill move happens on 65% of eligible kills. Any other mob within 12 blocks that
        // targets the player, or any enemy within 6 blocks, blocks it.
        if (others || player.getRandom().nextFloat() > 0.65f) {
            return;
        }
        CompoundTag data = new CompoundTag();
        data.putInt("id", target.getId());
        data.putString("weapon", Gear.weapon(player.getMainHandItem()).name());
        // The client receives the victim's entity id and the main-hand weapon kind's name. The
        // server adds 30 ticks of Resistance V so the player is not hurt during the animation.
        ModNetwork.sendData(player, "killmove", data);
        player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 30, 4, false, false));
        ServerLevel level = player.level();
        level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, target.getX(),
                target.getY() + target.getBbHeight() * 0.6, target.getZ(), 10, 0.3, 0.3, 0.3, 0.2);
        level.playSound(null, target.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 1f, 0.6f);
    }

    /** Credit the kill to the statistics page for that category. */
    private static void countKill(ServerPlayer player, LivingEntity victim) {
        // The checks run in order and the first match wins. A hostile NPC is classed by its own
        // kind even if it also carries the undead tag.
        String key;
        if (victim instanceof DragonEntity) {
            key = "dragons";
        } else if (victim instanceof HostileNpc h) {
            key = h.kind().undead() ? "undead" : h.kind().daedra() ? "daedra" : "people";
        } else if (victim instanceof SkyrimNpc || victim instanceof Player
                || victim instanceof net.minecraft.world.entity.npc.villager.AbstractVillager) {
            key = "people";
        } else if (victim.is(net.minecraft.tags.EntityTypeTags.UNDEAD)) {
            key = "undead";
        } else if (victim instanceof net.minecraft.world.entity.animal.Animal) {
            key = "animals";
        } else {
            key = "creatures";
        }
        Stats.add(player, key, 1);
    }

    /**
     * Recognizes poisons by the prefix of the potion contents' custom name. Stacks without potion
     * contents are never poisons.
     */
    private static boolean isPoison(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        return contents != null
                && contents.customName().map(n -> n.startsWith("skyrimcraft_poison_")).orElse(false);
    }

    /**
     * Requires the summed attack modifiers to exceed +1. A stack whose modifiers add to exactly +1
     * gives attackDamage 2, which is not enough.
     */
    private static boolean isWeapon(ItemStack stack) {
        return !stack.isEmpty() && attackDamage(stack) > 2 && !(stack.getItem() instanceof PotionItem);
    }

    /** Shift + right-click a poison with a weapon in the other hand to coat it. */
    private static boolean onUseItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isShiftKeyDown()) {
            return false;
        }
        ItemStack poison = player.getItemInHand(event.getHand());
        ItemStack weapon = player.getItemInHand(event.getHand() == net.minecraft.world.InteractionHand.MAIN_HAND
                ? net.minecraft.world.InteractionHand.OFF_HAND : net.minecraft.world.InteractionHand.MAIN_HAND);
        if (isPoison(poison) && isWeapon(weapon)) {
            PotionContents contents = poison.get(DataComponents.POTION_CONTENTS);
            ListTag effects = new ListTag();
            for (MobEffectInstance e : contents.getAllEffects()) {
                CompoundTag t = new CompoundTag();
                t.putString("id", BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()).toString());
                // Each effect keeps half its duration, with a floor of 60 ticks. A 400-tick effect
                // stores 200, and a 90-tick effect stores 60.
                t.putInt("duration", Math.max(60, e.getDuration() / 2));
                t.putInt("amplifier", e.getAmplifier());
                effects.add(t);
            }
            int hits = SkillData.has(player, Perk.POISONER) ? 5 : 3;
            // Writing the list and count replaces any earlier coating rather than stacking with
            // it.
            CustomData.update(DataComponents.CUSTOM_DATA, weapon, t -> {
                t.put(POISON, effects);
                t.putInt(POISON_HITS, hits);
            });
            poison.shrink(1);
            Items2.give(player, new ItemStack(Items.GLASS_BOTTLE));
            player.level().playSound(null, player.blockPosition(), SoundEvents.BREWING_STAND_BREW, SoundSource.PLAYERS, 0.7f, 1.4f);
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.poison_applied",
                    weapon.getHoverName(), hits).withStyle(ChatFormatting.DARK_GREEN));
            SkillData.addXp(player, Skill.ALCHEMY, 5);
            return true;
        }
        return false;
    }

    /**
     * Works from a copy of the tag and then writes the new count back through CustomData.update.
     * Entries without an id fall back to minecraft:poison, and ids not found in the registry are
     * skipped.
     */
    private static void poisonHit(LivingEntity target, ItemStack weapon) {
        CustomData data = weapon.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return;
        }
        CompoundTag tag = data.copyTag();
        int hits = tag.getIntOr(POISON_HITS, 0);
        if (hits <= 0) {
            return;
        }
        for (Tag raw : tag.getListOrEmpty(POISON)) {
            if (raw instanceof CompoundTag t) {
                net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect = BuiltInRegistries.MOB_EFFECT.get(
                        net.minecraft.resources.Identifier.parse(t.getStringOr("id", "minecraft:poison"))).orElse(null);
                if (effect != null) {
                    target.addEffect(new MobEffectInstance(effect,
                            t.getIntOr("duration", 100), t.getIntOr("amplifier", 0)));
                }
            }
        }
        CustomData.update(DataComponents.CUSTOM_DATA, weapon, t -> {
            // Three doses give two more reapplications before both keys are removed on the third
            // hit, leaving no empty coating behind.
            if (hits <= 1) {
                t.remove(POISON);
                t.remove(POISON_HITS);
            } else {
                t.putInt(POISON_HITS, hits - 1);
            }
        });
    }

    /** Remaining poison doses on a weapon, 0 if not poisoned. */
    public static int poisonHits(ItemStack weapon) {
        CustomData data = weapon.get(DataComponents.CUSTOM_DATA);
        return data == null ? 0 : data.copyTag().getIntOr(POISON_HITS, 0);
    }

    public static final String CHARGE = "skyrim_charge";
    public static final int MAX_CHARGE = 100;
    private static final String STORED = "skyrim_stored_enchantments";

    /**
     * A weapon with no charge key reads as full, so freshly enchanted weapons start at 100.
     */
    public static int charge(ItemStack weapon) {
        CustomData data = weapon.get(DataComponents.CUSTOM_DATA);
        return data == null ? MAX_CHARGE : data.copyTag().getIntOr(CHARGE, MAX_CHARGE);
    }

    /**
     * Being out of charge is decided by the presence of stored enchantments, not by the charge
     * value.
     */
    public static boolean outOfCharge(ItemStack weapon) {
        CustomData data = weapon.get(DataComponents.CUSTOM_DATA);
        return data != null && data.copyTag().contains(STORED);
    }

    /**
     * Enchanted weapons drain their charge on each hit (less with high Enchanting skill), and a
     * weapon at 0 charge has its enchantments stripped into storage until recharged.
     */
    private static void spendCharge(ServerPlayer player, ItemStack weapon) {
        if (player.isCreative() || !isWeapon(weapon)) {
            return;
        }
        var ench = weapon.getOrDefault(DataComponents.ENCHANTMENTS, net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY);
        if (ench.isEmpty()) {
            return;
        }
        int cost = SkillData.level(player, Skill.ENCHANTING) >= 50 ? 2 : 3;
        int left = Math.max(0, charge(weapon) - cost);
        if (left > 0) {
            CustomData.update(DataComponents.CUSTOM_DATA, weapon, t -> t.putInt(CHARGE, left));
            return;
        }
        // Spent: store the enchantments and render the weapon unenchanted.
        ListTag stored = new ListTag();
        for (var e : ench.entrySet()) {
            CompoundTag t = new CompoundTag();
            // Each enchantment is saved by its registry key and level so that recharge can look it
            // up again.
            t.putString("id", e.getKey().unwrapKey().map(k -> k.identifier().toString()).orElse(""));
            t.putInt("level", e.getIntValue());
            stored.add(t);
        }
        weapon.set(DataComponents.ENCHANTMENTS, net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY);
        CustomData.update(DataComponents.CUSTOM_DATA, weapon, t -> {
            t.put(STORED, stored);
            t.putInt(CHARGE, 0);
        });
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.out_of_charge", weapon.getHoverName())
                .withStyle(ChatFormatting.RED));
    }

    /**
     * Recharge a weapon's enchantment charge by the given amount. Restores stored enchantments
     * when the weapon was dry. Returns whether anything was recharged.
     */
    public static boolean recharge(net.minecraft.world.entity.player.Player player, ItemStack weapon, int amount) {
        if (!isWeapon(weapon)) {
            return false;
        }
        CustomData data = weapon.get(DataComponents.CUSTOM_DATA);
        boolean enchanted = !weapon.getOrDefault(DataComponents.ENCHANTMENTS,
                net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY).isEmpty();
        boolean dark = data != null && data.copyTag().contains(STORED);
        if (!enchanted && !dark) {
            return false; // nothing to charge
        }
        if (charge(weapon) >= MAX_CHARGE) {
            return false;
        }
        if (dark) {
            var lookup = player.level().registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT);
            var m = new net.minecraft.world.item.enchantment.ItemEnchantments.Mutable(
                    net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY);
            for (Tag raw : data.copyTag().getListOrEmpty(STORED)) {
                if (raw instanceof CompoundTag t) {
                    lookup.get(net.minecraft.resources.ResourceKey.create(
                                    net.minecraft.core.registries.Registries.ENCHANTMENT,
                                    net.minecraft.resources.Identifier.parse(t.getStringOr("id", ""))))
                            .ifPresent(h -> m.set(h, t.getIntOr("level", 1)));
                }
            }
            weapon.set(DataComponents.ENCHANTMENTS, m.toImmutable());
        }
        // The charge is still read from custom data here, so a dry weapon starts from 0. For
        // example, charge 40 plus 75 gives 100 (capped), and a dry weapon plus 30 gives 30.
        int now = Math.min(MAX_CHARGE, charge(weapon) + amount);
        CustomData.update(DataComponents.CUSTOM_DATA, weapon, t -> {
            // Removing the stored list is what marks the weapon as no longer out of charge.
            t.remove(STORED);
            t.putInt(CHARGE, now);
        });
        player.level().playSound(null, player.blockPosition(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.8f, 1.2f);
        return true;
    }

    /** Steady Hand: sneaking with a bow drawn for a while slows nearby mobs. */
    private static void steadyHand(ServerPlayer player) {
        // The player must be sneaking, drawing a bow for at least 15 ticks, and have the Steady
        // Hand perk.
        if (!player.isShiftKeyDown() || !player.isUsingItem() || player.getTicksUsingItem() < 15) {
            return;
        }
        if (!(player.getUseItem().getItem() instanceof net.minecraft.world.item.BowItem)
                || !SkillData.has(player, Perk.STEADY_HAND)) {
            return;
        }
        // Every living mob inside a box inflated by 32 blocks gets Slowness III, passive ones
        // included. Each application lasts 15 ticks and is refreshed on the next 10-tick check.
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(32),
                m -> m.isAlive())) {
            mob.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 15, 2, false, false));
        }
    }
}
