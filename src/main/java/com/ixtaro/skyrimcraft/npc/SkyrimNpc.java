/*
 * Defines a villager-based NPC whose synced role index sets its stats, gear, trainable skill,
 * goals, trading and damage handling. setRole writes the role and a random skin variant into
 * synced entity data, then resets offers and rebuilds equipment, health, damage and scale; most
 * other members read the role back through role() on each call. Movement goals compete by
 * priority: owner following, arrest pursuit, schedule goals, the home leash, two-waypoint caravan
 * travel, following a leader, and strolling, with fields such as owner, leader, travelA/travelB
 * and camping deciding which of them may start. Trading restocks at most once per game day and
 * rescales septim prices per player, and role, travel, follower, inventory and home state are
 * written and read back by the save methods.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.economy.MerchantGold;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.quest.Guilds;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.world.Caravans;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * An NPC whose behaviour is set by its {@link NpcRole}: trading, training, following an owner,
 * caravan travel and guard duty.
 */
public class SkyrimNpc extends AbstractVillager {
    /**
     * The role is kept as the enum ordinal in synced data so clients see it; saves store the role
     * id string instead, so only live syncing depends on the enum order.
     */
    private static final EntityDataAccessor<Integer> DATA_ROLE =
            SynchedEntityData.defineId(SkyrimNpc.class, EntityDataSerializers.INT);
    /**
     * Skin variant index, drawn in setRole from 0 to the role's skins count minus one;
     * trainedSkill also uses it to pick the skill for wizards and guards.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(SkyrimNpc.class, EntityDataSerializers.INT);

    /**
     * Skill ordinal used only by the TRAINER role; -1 means none assigned yet, until setRole or
     * setTrainSkill sets one.
     */
    private int trainSkill = -1;
    /**
     * UUID of the owning player; null means unowned. A non-null owner blocks TravelGoal, makes
     * follower-kind roles essential, and cuts the owner's own hits to a quarter in hurtServer.
     */
    private @Nullable UUID owner;
    /**
     * Whether an owned NPC trails its owner right now; isFollowing also needs a non-null owner, so
     * this flag alone means nothing.
     */
    private boolean following = true;
    /**
     * Game day (game time / 24000) of the last restock; -1 can never equal a day computed from
     * non-negative game time, so it forces a restock on the next trade.
     */
    private long lastRestockDay = -1;
    /**
     * Tick count of the last arrest dialogue. Starting at -1000 makes tickCount minus this at
     * least 1000 at spawn, above the 600-tick cooldown, so a new guard can arrest at once.
     */
    private int lastArrestTick = -1000;
    /**
     * Eighteen-slot carried inventory; equipFromInventory swaps gear between it and the worn
     * slots, and it is saved as FollowerInventory.
     */
    private final SimpleContainer followerInventory = new SimpleContainer(18);

    // Caravan travel: oscillate between two waypoints instead of home-leashing.
    private @Nullable BlockPos travelA;
    /**
     * Second waypoint; travel only counts as active when both waypoints are set.
     */
    private @Nullable BlockPos travelB;
    /**
     * True while heading for travelB; TravelGoal flips it on arrival or after being stuck too
     * long.
     */
    private boolean travelToB = true;
    /** Travelling with a leader, following them. */
    private @Nullable UUID leader;
    /** Caravan stopped at camp: no travel, strolling allowed. */
    private boolean camping;

    /**
     * Persistence is required here and removeWhenFarAway returns false, so these NPCs stay in the
     * world.
     */
    public SkyrimNpc(EntityType<? extends SkyrimNpc> type, Level level) {
        super(type, level);
        // Door opening is enabled on navigation so paths may pass through doors, which
        // OpenDoorGoal then opens.
        getNavigation().setCanOpenDoors(true);
        setPersistenceRequired();
    }

    /**
     * Base attribute values for the entity type; setRole later overrides max health and attack
     * damage per role.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.5)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.ARMOR, 2.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // New entities start as CITIZEN with variant 0 until setRole or loaded data changes them.
        builder.define(DATA_ROLE, NpcRole.CITIZEN.ordinal());
        builder.define(DATA_VARIANT, 0);
    }

    public NpcRole role() {
        return NpcRole.byIndex(entityData.get(DATA_ROLE));
    }

    public int variant() {
        return entityData.get(DATA_VARIANT);
    }

    /**
     * Changing role wipes trade offers and resets lastRestockDay to -1 so the next startTrading
     * rolls stock for the new role, then re-equips the NPC and resets its stats.
     */
    public void setRole(NpcRole role) {
        entityData.set(DATA_ROLE, role.ordinal());
        // Math.max keeps the bound at least 1, since Random.nextInt rejects 0; a role with 0 skins
        // always gets variant 0.
        entityData.set(DATA_VARIANT, random.nextInt(Math.max(1, role.skins)));
        getOffers().clear();
        lastRestockDay = -1;
        NpcEquipment.equip(this, role, random);
        AttributeInstance health = getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            // Health is chosen by role kind, for example 80 for a GUARD-kind role, and the NPC is
            // then healed to the new maximum, so a role change also refills health.
            health.setBaseValue(switch (role.kind) {
                case GUARD -> 80;
                case FOLLOWER, GUILD -> 70;
                case NOBLE, GREYBEARD -> 100;
                default -> 40;
            });
            setHealth(getMaxHealth());
        }
        AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) {
            damage.setBaseValue(role.fights() ? 6 : 2);
        }
        AttributeInstance scale = getAttribute(Attributes.SCALE);
        if (scale != null) {
            // Children are shrunk through the scale attribute.
            scale.setBaseValue(role == NpcRole.CHILD ? 0.62 : 1.0);
        }
        // A trainer keeps an already assigned skill; only an unassigned one (-1) gets a random
        // pick from all skills.
        if (role == NpcRole.TRAINER && trainSkill < 0) {
            trainSkill = random.nextInt(Skill.values().length);
        }
    }

    /** Skill this NPC can train the player in. */
    public @Nullable Skill trainedSkill() {
        // Most roles map to a fixed skill; TRAINER uses the stored index, while WIZARD and GUARD
        // pick by skin variant, so a guard with variant 2 or higher teaches archery and a wizard
        // with any nonzero variant teaches conjuration.
        return switch (role()) {
            case TRAINER -> Skill.byIndex(trainSkill);
            case BLACKSMITH -> Skill.SMITHING;
            case ALCHEMIST -> Skill.ALCHEMY;
            case WIZARD -> variant() == 0 ? Skill.DESTRUCTION : Skill.CONJURATION;
            case INNKEEPER -> Skill.SPEECH;
            case GUARD -> (variant() == 0 ? Skill.BLOCK : variant() == 1 ? Skill.ONE_HANDED : Skill.ARCHERY);
            case PRIEST -> Skill.RESTORATION;
            default -> null;
        };
    }

    /** Trainers teach up to 90; other instructors up to 50. */
    public int trainingCap() {
        return role() == NpcRole.TRAINER ? 90 : 50;
    }

    public void setTrainSkill(Skill skill) {
        trainSkill = skill.ordinal();
    }

    // ---- Essential NPCs ----

    /** Essential NPCs are not killed: lethal damage leaves them at 1 HP. Spouses, fiancés,
     * guild leaders, owned followers and noble, Greybeard and carriage NPCs are essential. */
    public boolean essential() {
        // Called on every damage event in hurtServer, so a change of role, owner or spouse status
        // takes effect at once. Fiancé status is read from a skyrim_fiance key in the entity's
        // persistent data, and a follower-kind role counts only while it has an owner.
        NpcRole.Kind kind = role().kind;
        return Family.isSpouse(this)
                || getPersistentData().contains("skyrim_fiance")
                || role() == NpcRole.HARBINGER
                || role() == NpcRole.ARCH_MAGE
                || role() == NpcRole.THIEVES_GUILDMASTER
                || role() == NpcRole.BROTHERHOOD_SPEAKER
                || ((kind == NpcRole.Kind.FOLLOWER && owner != null)
                        || kind == NpcRole.Kind.NOBLE || kind == NpcRole.Kind.GREYBEARD
                        || kind == NpcRole.Kind.CARRIAGE);
    }

    // ---- Following (hirelings, spouses): follow the owner ----

    public @Nullable UUID owner() {
        return owner;
    }

    public @Nullable Player ownerPlayer() {
        // The owner is looked up only among players in this NPC's level, so an offline owner or
        // one in another dimension gives null, which stops FollowOwnerGoal and DefendOwnerGoal.
        return owner == null ? null : level().getPlayerByUUID(owner);
    }

    /**
     * Following is reset to true on every call; clearing the owner also removes any home leash, so
     * the NPC is no longer tied to where it was told to wait.
     */
    public void setOwner(@Nullable UUID owner) {
        this.owner = owner;
        this.following = true;
        if (owner == null) clearHome();
    }

    public boolean isFollowing() {
        return owner != null && following;
    }

    /**
     * Stopping leashes the NPC within 4 blocks of where it stands, which
     * MoveTowardsRestrictionGoal enforces; resuming removes the leash so it can follow freely.
     */
    public void setFollowing(boolean following) {
        this.following = following;
        if (!following) setHomeTo(blockPosition(), 4); else clearHome();
    }

    public SimpleContainer followerInventory() {
        return followerInventory;
    }

    /** Puts on the best-scoring inventory item for each slot; the replaced item goes back
     * into the inventory. */
    public void equipFromInventory() {
        // Slots are checked in a fixed order. For each one, the worn item's score is the bar to
        // beat, so a swap happens only for a strictly higher score.
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            int best = -1;
            double bestScore = score(getItemBySlot(slot), slot);
            for (int i = 0; i < followerInventory.getContainerSize(); i++) {
                ItemStack stack = followerInventory.getItem(i);
                if (stack.isEmpty()) continue;
                double s = score(stack, slot);
                if (s > bestScore) {
                    bestScore = s;
                    best = i;
                }
            }
            // Nothing in the inventory beat the worn item, so the slot is left alone.
            if (best < 0) continue;
            ItemStack old = getItemBySlot(slot);
            // A copy is worn and the old worn stack takes the freed inventory slot, so items are
            // swapped, not duplicated; an empty worn slot leaves that inventory slot empty.
            setItemSlot(slot, followerInventory.getItem(best).copy());
            followerInventory.setItem(best, old);
            // Gear taken from the follower inventory always drops on death.
            setGuaranteedDrop(slot);
        }
    }

    /**
     * Main hand sums ATTACK_DAMAGE modifiers; offhand gives 1 for a shield and -1 for anything
     * else; armour slots sum ARMOR and ARMOR_TOUGHNESS plus 0.01 if the item equips to that slot,
     * else -1; empty stacks score 0. Example: a chestplate with armour 6 and toughness 2 scores
     * 8.01 for CHEST and -1 for HEAD.
     */
    private static double score(ItemStack stack, EquipmentSlot slot) {
        if (stack.isEmpty()) return 0;
        ItemAttributeModifiers modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS,
                ItemAttributeModifiers.EMPTY);
        double score = 0;
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        // Any item may go in the main hand, but one with no damage modifier scores 0 and so never
        // displaces an empty hand.
        if (slot == EquipmentSlot.MAINHAND) {
            for (var entry : modifiers.modifiers()) {
                if (entry.attribute().equals(Attributes.ATTACK_DAMAGE)) score += entry.modifier().amount();
            }
            return score;
        }
        if (slot == EquipmentSlot.OFFHAND) {
            return stack.getItem() instanceof net.minecraft.world.item.ShieldItem ? 1 : -1;
        }
        if (equippable == null || equippable.slot() != slot) return -1;
        for (var entry : modifiers.modifiers()) {
            if (entry.attribute().equals(Attributes.ARMOR) || entry.attribute().equals(Attributes.ARMOR_TOUGHNESS)) {
                score += entry.modifier().amount();
            }
        }
        return score + 0.01; // a fitting piece beats an empty slot even without armor modifiers
    }

    // ---- Travel between two waypoints ----

    public void setTravel(BlockPos a, BlockPos b, boolean towardB) {
        // Setting waypoints drops the home leash so MoveTowardsRestrictionGoal won't pull the NPC
        // back while TravelGoal walks between them.
        travelA = a;
        travelB = b;
        travelToB = towardB;
        clearHome();
    }

    public void clearTravel() {
        // Without both waypoints travels() is false, which stops TravelGoal and lets strolling
        // resume.
        travelA = null;
        travelB = null;
    }

    public boolean travels() {
        return travelA != null && travelB != null;
    }

    public @Nullable BlockPos travelTarget() {
        // Gives travelB when heading toward B, otherwise travelA, and null when not travelling.
        return travels() ? (travelToB ? travelB : travelA) : null;
    }

    public void setLeader(@Nullable UUID leader) {
        // A set leader takes over from waypoint travel: TravelGoal and strolling are blocked while
        // it is set, and FollowLeaderGoal handles movement.
        this.leader = leader;
        if (leader != null) clearHome();
    }

    public @Nullable UUID leader() {
        return leader;
    }

    public boolean camping() {
        return camping;
    }

    public void setCamping(boolean camping) {
        // Camping suspends TravelGoal and allows strolling while the waypoints stay set.
        this.camping = camping;
    }

    /** Walk between the two waypoints, retargeting up to 20 blocks at a time; turns back
     * when no progress is made for a while. */
    static class TravelGoal extends Goal {
        private final SkyrimNpc npc;
        /**
         * Count of consecutive 200-tick checks without getting at least 2 blocks closer.
         */
        private int stuck;
        /**
         * Distance at the last progress check; MAX_VALUE means no sample yet, so the first check
         * can never count as a strike.
         */
        private double lastDist = Double.MAX_VALUE;

        TravelGoal(SkyrimNpc npc) {
            this.npc = npc;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Runs only for a free caravan NPC: not camping, fighting or trading, unowned and
            // without a leader. The default canContinueToUse repeats this check, so any of these
            // stops travel mid-route.
            return npc.travels() && !npc.camping && npc.getTarget() == null
                    && !npc.isTrading() && npc.owner == null && npc.leader == null;
        }

        @Override
        public void tick() {
            BlockPos target = npc.travelTarget();
            if (target == null) return;
            // Horizontal distance to the centre of the target block; height is ignored.
            double dx = target.getX() + 0.5 - npc.getX();
            double dz = target.getZ() + 0.5 - npc.getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Within 8 blocks counts as arrived: the direction reverses and stuck tracking resets
            // for the new leg.
            if (dist < 8) {
                npc.travelToB = !npc.travelToB;
                stuck = 0;
                lastDist = Double.MAX_VALUE;
                return;
            }
            // Re-paths every 40 ticks, or whenever the last path is done, toward a point at most
            // 20 blocks along the straight line. Example: a target 50 blocks due east gives a
            // point 20 blocks east.
            if (npc.tickCount % 40 == 0 || npc.getNavigation().isDone()) {
                double step = Math.min(20, dist);
                double tx = npc.getX() + dx / dist * step;
                double tz = npc.getZ() + dz / dist * step;
                // The intermediate point's height comes from the heightmap, so it sits on the top
                // motion-blocking block there, ignoring leaves.
                int ty = npc.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        (int) Math.floor(tx), (int) Math.floor(tz));
                npc.getNavigation().moveTo(tx, ty, tz, 0.5);
            }
            // Every 200 ticks, closing in by less than 2 blocks since the last sample counts as a
            // strike; more than 6 strikes in a row, about 1400 ticks, turn the NPC around.
            if (npc.tickCount % 200 == 0) {
                // Not closing in: probably wedged. Flip direction and march back.
                if (dist > lastDist - 2) stuck++; else stuck = 0;
                lastDist = dist;
                if (stuck > 6) {
                    npc.travelToB = !npc.travelToB;
                    stuck = 0;
                    lastDist = Double.MAX_VALUE;
                }
            }
        }
    }

    /** Stay near the leader; teleport to them when more than 40 blocks away. */
    static class FollowLeaderGoal extends Goal {
        private final SkyrimNpc npc;

        FollowLeaderGoal(SkyrimNpc npc) {
            this.npc = npc;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        /**
         * Resolves the leader UUID in the server level; gives null on the client, with no leader,
         * or when the leader entity isn't loaded.
         */
        private @Nullable Entity leaderEntity() {
            return npc.leader == null || !(npc.level() instanceof ServerLevel level)
                    ? null : level.getEntity(npc.leader);
        }

        @Override
        public boolean canUse() {
            Entity l = leaderEntity();
            // Starts only beyond 6 blocks (36 = 6²) and with no target.
            return l != null && npc.getTarget() == null && npc.distanceToSqr(l) > 36;
        }

        @Override
        public boolean canContinueToUse() {
            Entity l = leaderEntity();
            // Keeps going until within 3 blocks (9 = 3²), so the goal doesn't start and stop at
            // the same boundary.
            return l != null && npc.getTarget() == null && npc.distanceToSqr(l) > 9;
        }

        @Override
        public void tick() {
            Entity l = leaderEntity();
            if (l == null) return;
            // 1600 = 40²: beyond 40 blocks the NPC is placed one block off the leader on both X
            // and Z; otherwise it re-paths every 10 ticks.
            if (npc.distanceToSqr(l) > 1600) {
                npc.snapTo(l.getX() + 1, l.getY(), l.getZ() + 1, npc.getYRot(), 0);
            } else if (npc.tickCount % 10 == 0) {
                npc.getNavigation().moveTo(l, 0.55);
            }
        }
    }

    // ---- AI ----

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // Role hooks run after the villager AI step on each server tick; the caravan camp hook
        // runs every 100 ticks and guard shooting every 30.
        super.customServerAiStep(level);
        if (role() == NpcRole.KHAJIIT_TRADER && tickCount % 100 == 0) Caravans.campTick(this, level);
        if (role() == NpcRole.BARD) Bards.ambient(this, level);
        // Guards shoot arrows at flying targets.
        if (role().kind == NpcRole.Kind.GUARD && tickCount % 30 == 0) shootAtFlyer(level);
        if (role() == NpcRole.COURIER) Couriers.courierTick(this, level);
        if (role() == NpcRole.CHILD) Family.tick(this);
        // A sleeper is woken, checked at most once per 20 ticks, once Schedule.isNight reports it
        // is no longer night.
        if (isSleeping() && !Schedule.isNight(level) && tickCount % 20 == 0) stopSleeping();
    }

    /** A guard's target that is up in the air within 48 blocks gets an arrow. */
    private void shootAtFlyer(ServerLevel level) {
        // A target counts as flying if it is a DragonEntity or is airborne more than 4 blocks
        // above the guard; grounded or unseen targets and anything beyond 48 blocks get no arrow.
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive() || !hasLineOfSight(target)) return;
        boolean flyer = target instanceof com.ixtaro.skyrimcraft.entity.DragonEntity
                || (!target.onGround() && target.getY() - getY() > 4);
        double dist = distanceTo(target);
        if (!flyer || dist > 48) return;
        Arrow arrow = new Arrow(level, this, new ItemStack(Items.ARROW), null);
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        double dy = target.getY(0.5) - arrow.getY();
        // Aim is raised by 0.12 per block of horizontal distance to make up for arrow drop; at 30
        // blocks the aim point lifts 3.6 blocks. Speed is 2.6 with inaccuracy 4.
        arrow.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.12, dz, 2.6f, 4);
        // Each arrow deals base damage 3 and can't be picked up, so guard fire leaves no
        // collectible ammo.
        arrow.setBaseDamage(3);
        arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
        level.addFreshEntity(arrow);
        getLookControl().setLookAt(target);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.ARROW_SHOOT,
                getSoundSource(), 1, 0.9f + random.nextFloat() * 0.2f);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals share flags. Melee and panic share priority 1, but their
        // role checks exclude each other: a brawl enables melee and disables panic.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 0.75, true) {
            @Override
            public boolean canUse() {
                return (role().fights() || Brawls.isBrawling(SkyrimNpc.this)) && super.canUse();
            }
        });
        // Non-fighters flee when hurt; children don't.
        goalSelector.addGoal(1, new PanicGoal(this, 0.7) {
            @Override
            public boolean canUse() {
                return !role().fights()
                        && !Brawls.isBrawling(SkyrimNpc.this)
                        && role() != NpcRole.CHILD && super.canUse();
            }
        });
        // Owner following and arrest pursuit sit at priority 2, ahead of the movement goals at
        // priorities 3 to 6.
        goalSelector.addGoal(2, new FollowOwnerGoal(this));
        goalSelector.addGoal(2, new ArrestGoal(this));
        goalSelector.addGoal(3, new OpenDoorGoal(this, true));
        // Day schedule: sleeping at night and evening behaviour.
        goalSelector.addGoal(3, new Schedule.SleepGoal(this));
        goalSelector.addGoal(3, new Schedule.EveningGoal(this));
        // Walks the NPC back toward its home when it is outside the radius set by finalizeSpawn or
        // setFollowing(false); the travel and leader setters clear the home, so this goal stays
        // idle in those modes.
        goalSelector.addGoal(4, new net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal(this, 0.5));
        goalSelector.addGoal(5, new TravelGoal(this));
        goalSelector.addGoal(5, new FollowLeaderGoal(this));
        // Strolling is off while following, trading, travelling (unless camping) or trailing a
        // leader.
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.45) {
            @Override
            public boolean canUse() {
                return !isFollowing() && !isTrading() && (!travels() || camping)
                        && leader == null && super.canUse();
            }
        });
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Only fighting roles strike back when hit; others fall back on the panic goal.
        targetSelector.addGoal(1, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return role().fights() && super.canUse();
            }
        });
        // Defending the owner ranks above the generic target searches below it.
        targetSelector.addGoal(2, new DefendOwnerGoal(this));
        // Only the plain GUARD role hunts players, and only those that Crime.guardsHostile reports
        // for this guard; other guard-kind roles skip this.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, true,
                (target, level) -> role() == NpcRole.GUARD
                        && target instanceof ServerPlayer sp && Crime.guardsHostile(sp, this)));
        // Rival roles attack each other; sided NPCs attack players of the opposing side.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, SkyrimNpc.class, true,
                (target, level) -> target instanceof SkyrimNpc n
                        && Guilds.enemies(role(), n.role())));
        // Side 0 means unaligned on either end: an NPC with side 0 targets no players, and players
        // with side 0 are never targeted.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, Player.class, true,
                (target, level) -> role().side() != 0
                        && target instanceof ServerPlayer sp && Guilds.side(sp) != 0
                        && Guilds.side(sp) != role().side()));
        // Guard-kind NPCs attack hostile mobs, except creepers and SkyrimCreatures whose kind has
        // a NEUTRAL attitude.
        targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, Mob.class, true,
                (target, level) -> role().kind == NpcRole.Kind.GUARD && target instanceof Enemy
                        && !(target instanceof Creeper)
                        && (!(target instanceof SkyrimCreature c)
                                || c.kind().attitude != CreatureKind.Attitude.NEUTRAL)));
    }

    /**
     * Moves and looks toward the owner: starts beyond 4 blocks (16 = 4²), keeps going until within
     * about 2.45 blocks (√6), and teleports to the owner when more than 24 blocks away.
     */
    static class FollowOwnerGoal extends Goal {
        private final SkyrimNpc npc;

        FollowOwnerGoal(SkyrimNpc npc) {
            this.npc = npc;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            Player owner = npc.ownerPlayer();
            return npc.isFollowing() && owner != null && npc.getTarget() == null
                    && npc.distanceToSqr(owner) > 16;
        }

        @Override
        public boolean canContinueToUse() {
            Player owner = npc.ownerPlayer();
            return npc.isFollowing() && owner != null && npc.getTarget() == null
                    && npc.distanceToSqr(owner) > 6;
        }

        @Override
        public void tick() {
            Player owner = npc.ownerPlayer();
            if (owner == null) return;
            npc.getLookControl().setLookAt(owner, 10, npc.getMaxHeadXRot());
            // Teleports only while the owner is on the ground, to a spot up to 2 blocks behind the
            // owner's look direction, then drops the old path.
            if (npc.distanceToSqr(owner) > 24 * 24 && owner.onGround()) {
                npc.snapTo(owner.getX() - owner.getLookAngle().x * 2, owner.getY(),
                        owner.getZ() - owner.getLookAngle().z * 2, npc.getYRot(), npc.getXRot());
                npc.getNavigation().stop();
            } else if (npc.tickCount % 10 == 0) {
                // A sprinting owner is matched with the faster 0.9 speed.
                npc.getNavigation().moveTo(owner, owner.isSprinting() ? 0.9 : 0.6);
            }
        }

        @Override
        public void stop() {
            // Clearing the path stops the NPC from walking on after the goal ends.
            npc.getNavigation().stop();
        }
    }

    /** A follower or spouse targets whoever hurt its owner, or whom its owner attacked. */
    static class DefendOwnerGoal extends Goal {
        private final SkyrimNpc npc;
        /**
         * Target chosen in canUse and applied in start.
         */
        private LivingEntity pick;

        DefendOwnerGoal(SkyrimNpc npc) {
            this.npc = npc;
            setFlags(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            Player owner = npc.ownerPlayer();
            // Only follower-kind roles and spouses defend their owner.
            if (owner == null || (npc.role().kind != com.ixtaro.skyrimcraft.npc.NpcRole.Kind.FOLLOWER
                    && !Family.isSpouse(npc))) return false;
            LivingEntity attacker = owner.getLastHurtByMob();
            LivingEntity attacked = owner.getLastHurtMob();
            // The owner's attacker wins over the owner's victim. A victim that is a SkyrimNpc is
            // skipped, so the owner striking another NPC doesn't draw this one in, and the NPC
            // itself is never picked.
            pick = (attacker != null && attacker.isAlive() && attacker != npc) ? attacker
                    : (attacked != null && attacked.isAlive() && attacked != npc
                            && !(attacked instanceof SkyrimNpc)) ? attacked : null;
            // Only picks within 32 blocks that aren't already the current target, so the goal
            // doesn't restart on a mob already being chased.
            return pick != null && pick.distanceToSqr(npc) < 32 * 32
                    && pick != npc.getTarget();
        }

        @Override
        public void start() {
            npc.setTarget(pick);
        }
    }

    /**
     * Guards approach a nearby player who has a bounty where they stand and open the arrest
     * dialogue once close.
     */
    static class ArrestGoal extends Goal {
        private final SkyrimNpc npc;
        private ServerPlayer criminal;

        ArrestGoal(SkyrimNpc npc) {
            this.npc = npc;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Only the plain GUARD role, with no current target, and at least 600 ticks (30
            // seconds) after its last arrest dialogue.
            if (npc.role() != NpcRole.GUARD || npc.getTarget() != null
                    || npc.tickCount - npc.lastArrestTick < 600) {
                return false;
            }
            if (!(npc.level() instanceof ServerLevel level)) return false;
            // Takes the first matching player within 20 blocks who isn't in spectator or creative
            // mode, has a bounty at the guard's position, and isn't someone guards already treat
            // as hostile.
            for (ServerPlayer player : level.players()) {
                if (player.distanceToSqr(npc) < 20 * 20 && !player.isSpectator() && !player.isCreative()
                        && Crime.bountyAt(player, npc.getX(), npc.getZ()) > 0
                        && !Crime.guardsHostile(player, npc)) {
                    criminal = player;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean canContinueToUse() {
            // Gives up beyond 24 blocks or once the bounty is gone. Opening the dialogue resets
            // lastArrestTick, which fails the cooldown test and ends the goal right after.
            return criminal != null && criminal.isAlive() && criminal.distanceToSqr(npc) < 24 * 24
                    && Crime.bountyAt(criminal, npc.getX(), npc.getZ()) > 0
                    && npc.tickCount - npc.lastArrestTick >= 600;
        }

        @Override
        public void tick() {
            npc.getLookControl().setLookAt(criminal, 30, 30);
            // Closes in until within 3 blocks (9 = 3²), re-pathing every 10 ticks, then stops and
            // opens the arrest dialogue.
            if (npc.distanceToSqr(criminal) > 9) {
                if (npc.tickCount % 10 == 0) npc.getNavigation().moveTo(criminal, 0.7);
            } else {
                npc.getNavigation().stop();
                npc.lastArrestTick = npc.tickCount;
                Dialogue.openArrest(npc, criminal);
            }
        }
    }

    // ---- Interaction: right-click opens the dialogue, not a trade screen ----

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only main-hand clicks on a live NPC that isn't already trading are handled; off-hand
        // interactions pass.
        if (!isAlive() || isTrading() || hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        // Sneaking players leave sleepers undisturbed.
        if (player instanceof ServerPlayer sp && isSleeping() && sp.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }
        // Any other click wakes a sleeper before talking.
        if (isSleeping()) stopSleeping();
        // Dialogues open only on the server side, while SUCCESS is returned on both sides.
        if (player instanceof ServerPlayer sp) {
            // A guard confronts a player with a bounty here instead of chatting.
            if (role() == NpcRole.GUARD && Crime.bountyAt(sp, getX(), getZ()) > 0) {
                Dialogue.openArrest(this, sp);
            } else {
                Dialogue.open(this, sp);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Restocks first if the day has changed, and does nothing when there is nothing to sell.
     */
    @Override
    public void startTrading(ServerPlayer player) {
        restockIfNewDay();
        if (getOffers().isEmpty()) return;
        // The player's standing with this NPC scales septim prices.
        double f = Relations.priceFactor(this, player);
        for (MerchantOffer offer : getOffers()) {
            // Each offer's special price is reset first so factors don't pile up across sessions;
            // only septim-priced offers change, by round(base × f) − base. Example: base 20 with f
            // 0.9 gives round(18) − 20 = −2.
            offer.resetSpecialPriceDiff();
            if (offer.getBaseCostA().is(com.ixtaro.skyrimcraft.registry.ModItems.SEPTIM.get())) {
                int base = offer.getBaseCostA().getCount();
                offer.setSpecialPriceDiff((int) Math.round(base * f) - base);
            }
        }
        // Gold limits are applied after the price changes; goldLocked is passed along so
        // MerchantGold can keep state per offer object between calls.
        MerchantGold.applyLimits(this, getOffers(), goldLocked);
        setTradingPlayer(player);
        openTradingScreen(player, com.ixtaro.skyrimcraft.economy.MerchantGold.title(this), 1);
    }

    /**
     * Keyed by offer identity rather than equality, and cleared whenever the offers are rebuilt so
     * no entry outlives its offer.
     */
    private final java.util.Map<net.minecraft.world.item.trading.MerchantOffer, Integer> goldLocked =
            new java.util.IdentityHashMap<>();

    /** Clears the offers and rolls new stock. */
    public void refreshStock() {
        // Doesn't update lastRestockDay, so if the stored day is stale the next startTrading rolls
        // stock again.
        getOffers().clear();
        goldLocked.clear();
        if (level() instanceof ServerLevel level) updateTrades(level);
    }

    @Override
    public void notifyTrade(MerchantOffer offer) {
        // After the base bookkeeping, MerchantGold records the trade and the limits are
        // recomputed, then the open screen gets the refreshed offers since the limits may have
        // changed.
        super.notifyTrade(offer);
        com.ixtaro.skyrimcraft.economy.MerchantGold.onTrade(this, offer);
        com.ixtaro.skyrimcraft.economy.MerchantGold.applyLimits(this, getOffers(), goldLocked);
        if (getTradingPlayer() instanceof ServerPlayer sp) {
            sp.sendMerchantOffers(sp.containerMenu.containerId, getOffers(), 1,
                    getVillagerXp(), showProgressBar(), canRestock());
            // Show the merchant's remaining gold.
            sp.sendOverlayMessage(net.minecraft.network.chat.Component.translatable("trade.skyrimcraft.gold",
                    com.ixtaro.skyrimcraft.economy.MerchantGold.gold(this)));
        }
    }

    private void restockIfNewDay() {
        // 24000 ticks make one day; any day change, even time set backwards, triggers a reroll,
        // and otherwise stock rolls at most once per day per NPC.
        long day = level().getGameTime() / 24000L;
        if (day != lastRestockDay) {
            lastRestockDay = day;
            getOffers().clear();
            goldLocked.clear();
            if (level() instanceof ServerLevel level) updateTrades(level);
        }
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        // Offers are built from the current role each time, so after setRole clears them the next
        // roll matches the new role.
        Trades.populate(role(), getOffers(), random, getUUID().hashCode());
        com.ixtaro.skyrimcraft.economy.MerchantGold.extraStock(this, getOffers(), random);
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // Merchants gain no trade XP.
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }

    // ---- No breeding, no despawning ----

    @Override
    public @Nullable net.minecraft.world.entity.AgeableMob getBreedOffspring(ServerLevel level,
            net.minecraft.world.entity.AgeableMob partner) {
        return null;
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        return false;
    }

    /**
     * Damage passes through these steps in order: child immunity, brawl adjustment, waking,
     * standing loss, the essential clamp, then the owner's quarter cut, before the base method
     * applies it.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float damage) {
        // Children only take damage that bypasses invulnerability.
        if (role() == NpcRole.CHILD && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        if (Brawls.isBrawling(this)) {
            float d = Brawls.onNpcHurt(this, source, damage);
            if (d == 0) return false;        // no damage taken
            // A negative brawl result keeps the original damage; a positive one replaces it.
            if (d > 0) damage = d;
        }
        if (isSleeping()) stopSleeping();
        // Standing drops by 10 for any player hit except the owner's or the current brawl
        // opponent's, even when the damage is later clamped.
        if (source.getEntity() instanceof ServerPlayer sp
                && !sp.getUUID().equals(owner) && !Brawls.isBrawling(this, sp)) {
            Relations.add(this, sp, -10); // attacking this NPC costs standing
        }
        // Essential NPCs are left at 1 HP, slowed, weakened and regenerating.
        if (essential() && damage >= getHealth()) {
            // The clamp comes before the owner cut: 12 damage at 5 HP becomes 4, and if the owner
            // dealt it, 1, leaving 4 HP.
            damage = Math.max(0, getHealth() - 1);
            // Each effect lasts 200 ticks (10 seconds); amplifier 3 means level IV.
            addEffect(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.SLOWNESS, 200, 3));
            addEffect(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.WEAKNESS, 200, 3));
            addEffect(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.REGENERATION, 200, 1));
            // Dropping its attacker as target keeps a downed essential NPC from fighting on.
            if (getTarget() == source.getEntity()) setTarget(null);
        }
        // Hits from the owner do a quarter of the damage.
        if (owner != null && source.getEntity() != null && owner.equals(source.getEntity().getUUID())) {
            damage *= 0.25f;
        }
        return super.hurtServer(level, source, damage);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Hits on a brawl opponent are brawl punches.
        if (target instanceof ServerPlayer sp
                && Brawls.isBrawling(this, sp)) {
            return Brawls.punch(this, level, sp);
        }
        return super.doHurtTarget(level, target);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason reason, @Nullable SpawnGroupData data) {
        // Only unnamed NPCs get a random name, so a name already set survives.
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, reason, data);
        if (getCustomName() == null) {
            setCustomName(Component.literal(NpcNames.random(random)));
        }
        // Travelling or led NPCs get no home, since the leash would pull against their movement
        // goals.
        if (!travels() && leader == null) {
            // Leash to the spawn point; guards and orc warriors range further.
            setHomeTo(blockPosition(),
                    role() == NpcRole.GUARD ? 32
                            : role() == NpcRole.ORC_WARRIOR ? 24 : 16);
        }
        // Only equip if spawning didn't already.
        boolean dressed = !getItemBySlot(EquipmentSlot.MAINHAND).isEmpty()
                || !getItemBySlot(EquipmentSlot.CHEST).isEmpty();
        // A main-hand item or a chest piece counts as already dressed.
        if (!dressed) NpcEquipment.equip(this, role(), random);
        return result;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // The role is saved by id string, so saves don't depend on enum order; waypoints are
        // written only as a pair, and the home is saved as x, y, z and radius.
        super.addAdditionalSaveData(output);
        output.putString("Role", role().id);
        output.putInt("Variant", variant());
        output.putInt("TrainSkill", trainSkill);
        if (owner != null) output.putString("Owner", owner.toString());
        output.putBoolean("Following", following);
        output.putLong("RestockDay", lastRestockDay);
        if (travelA != null && travelB != null) {
            output.putLong("TravelA", travelA.asLong());
            output.putLong("TravelB", travelB.asLong());
            output.putBoolean("TravelToB", travelToB);
        }
        if (leader != null) output.putString("Leader", leader.toString());
        output.putBoolean("Camping", camping);
        followerInventory.storeAsItemList(output.list("FollowerInventory", ItemStack.CODEC));
        if (hasHome()) {
            output.putIntArray("Home", new int[]{getHomePosition().getX(),
                    getHomePosition().getY(), getHomePosition().getZ(), getHomeRadius()});
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing id reads as citizen, and a null lookup falls back to CITIZEN.
        NpcRole role = NpcRole.byId(input.getStringOr("Role", "citizen"));
        entityData.set(DATA_ROLE, (role == null ? NpcRole.CITIZEN : role).ordinal());
        entityData.set(DATA_VARIANT, input.getIntOr("Variant", 0));
        trainSkill = input.getIntOr("TrainSkill", -1);
        // Owner and leader are stored as UUID strings; when absent they load as null.
        owner = input.getString("Owner").map(UUID::fromString).orElse(null);
        following = input.getBooleanOr("Following", true);
        lastRestockDay = input.getLongOr("RestockDay", -1L);
        input.getLong("TravelA").ifPresent(v -> travelA = BlockPos.of(v));
        input.getLong("TravelB").ifPresent(v -> travelB = BlockPos.of(v));
        travelToB = input.getBooleanOr("TravelToB", true);
        leader = input.getString("Leader").map(UUID::fromString).orElse(null);
        camping = input.getBooleanOr("Camping", false);
        input.list("FollowerInventory", ItemStack.CODEC)
                .ifPresent(followerInventory::fromItemList);
        // NPCs saved without a name get one here, as at spawn.
        if (getCustomName() == null) {
            setCustomName(Component.literal(NpcNames.random(random)));
        }
        input.getIntArray("Home").ifPresent(h -> {
            // Only a four-value array restores the home; any other length leaves it unset.
            if (h.length == 4) setHomeTo(new BlockPos(h[0], h[1], h[2]), h[3]);
        });
    }

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        return null; // no ambient mob sound
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        // Hurt and death use the player sounds.
        return SoundEvents.PLAYER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PLAYER_DEATH;
    }

    @Override
    public SoundEvent getNotifyTradeSound() {
        return SoundEvents.UI_STONECUTTER_TAKE_RESULT;
    }

    @Override
    protected SoundEvent getTradeUpdatedSound(boolean isYesSound) {
        return SoundEvents.UI_BUTTON_CLICK.value();
    }
}
