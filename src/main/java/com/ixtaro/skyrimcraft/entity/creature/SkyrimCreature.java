/*
 * Runs a whole roster of creatures through one Monster subclass: the static KINDS map, filled by
 * bind, gives each entity type a CreatureKind, and movement controls, navigation, attributes,
 * goals, abilities, damage rules, loot and sounds all branch on it. On the server, AbilityGoal
 * counts abilityCooldown down each tick and calls useAbility, whose return value becomes the next
 * cooldown. flashAbility raises the synced DATA_ATTACKING flag, and tick lowers it once
 * attackingTicks runs out. A dormant creature skips the rest of tick until wakeIfDisturbed finds a
 * player. Priest identity is a synced index, saved as an id string and looked up again on load.
 * The constructor already reads KINDS, so bind must run before any entity of the type is created,
 * or kind() falls back to SKEEVER.
 */
package com.ixtaro.skyrimcraft.entity.creature;

import com.ixtaro.skyrimcraft.entity.DraugrEntity;
import com.ixtaro.skyrimcraft.entity.IceSpikeProjectile;
import com.ixtaro.skyrimcraft.entity.SabreCatEntity;
import com.ixtaro.skyrimcraft.item.DragonPriestMaskItem;
import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.world.Diseases;
import com.ixtaro.skyrimcraft.world.Leveling;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * One entity class for the whole creature roster. The {@link CreatureKind} bound
 * to the entity type picks the goal set, attributes, abilities, sounds and loot.
 *
 * <p>Behaviour tiers: hostile kinds target nearby players and chase them; passive
 * kinds wander and flee; companion kinds follow their owner and can be told to
 * wait. Bosses get a boss bar and the Dragon Priests among them cast through
 * {@link DragonPriests}.</p>
 */
public class SkyrimCreature extends Monster {

    /**
     * Keyed by entity type, so every entity of one type shares one kind; a type never passed to
     * bind reads as SKEEVER through kind().
     */
    private static final Map<EntityType<?>, CreatureKind> KINDS = new HashMap<>();

    /** Binds a registered creature entity type to its balance data. */
    public static void bind(EntityType<?> type, CreatureKind kind) {
        // A second bind for the same type replaces the earlier kind; entities built before the
        // rebinding keep the controls and goals they were constructed with.
        KINDS.put(type, kind);
    }

    /**
     * Synced to clients so they can read isUsingAbility; only flashAbility sets it true, and tick
     * sets it back to false.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING = SynchedEntityData.defineId(SkyrimCreature.class, EntityDataSerializers.BOOLEAN);
    /** Dragon Priest identity, or -1 for every other creature. */
    private static final EntityDataAccessor<Integer> DATA_PRIEST = SynchedEntityData.defineId(SkyrimCreature.class, EntityDataSerializers.INT);

    /**
     * Created only for boss kinds and null otherwise, which is why every use of it checks for null
     * first.
     */
    private ServerBossEvent bossEvent;
    /**
     * Counted in ticks by AbilityGoal; the starting 40 delays a fresh creature's first ability by
     * two seconds of having a target.
     */
    private int abilityCooldown = 40;
    /**
     * Ticks left before DATA_ATTACKING drops back to false; zero means the flag is not being held
     * up.
     */
    private int attackingTicks;
    /**
     * Counts every wisp and draugr this creature has summoned and is never decreased here, so once
     * the cap checks fail it stops summoning for good. The cap is tested before summonDraugr adds
     * two, so the count can end at 4.
     */
    private int summons;
    /**
     * Game time of the last fire hit on a troll; starting at -1000 keeps the 100-tick regeneration
     * pause from applying to a new entity.
     */
    private long lastBurnt = -1000;

    public SkyrimCreature(EntityType<? extends SkyrimCreature> type, Level level) {
        // The Mob constructor calls createNavigation and registerGoals, so those methods read only
        // kind() and no field assigned below.
        super(type, level);
        CreatureKind kind = kind();
        // Experience dropped on death comes straight from the kind's balance data.
        this.xpReward = kind.xp;

        // Floating kinds lose gravity; hover() then sets their vertical speed each server tick,
        // and the flying move control steers them in three dimensions.
        if (kind.floats()) {
            setNoGravity(true);
            this.moveControl = new FlyingMoveControl(this, 20, true);
        }
        // This runs after the floating branch, so a kind that is both aquatic and floating ends up
        // with the swimming controls.
        if (kind.aquatic()) {
            this.moveControl = new SmoothSwimmingMoveControl(this, 85, 10, 0.02f, 0.1f, true);
            this.lookControl = new SmoothSwimmingLookControl(this, 10);
            // A water path malus of zero lets the pathfinder route through water as freely as over
            // open ground.
            setPathfindingMalus(PathType.WATER, 0.0f);
        }
        if (kind.isBoss()) {
            // Each boss gets its own random bar id. The name comes from the translation key for
            // kind.id until setPriest or a load replaces it, and Dragon Priests get a purple bar
            // while other bosses get yellow.
            bossEvent = new ServerBossEvent(UUID.randomUUID(),
                    Component.translatable("entity.skyrimcraft." + kind.id),
                    kind == CreatureKind.DRAGON_PRIEST ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.YELLOW,
                    BossEvent.BossBarOverlay.NOTCHED_10);
        }
    }

    /** True when {@code entity} should be fought rather than spared or tamed; any non-creature counts. */
    public static boolean isHostileKind(Entity entity) {
        // Being owned through Allies overrides a hostile attitude, so a tamed or bound hostile
        // creature counts as not hostile.
        if (entity instanceof SkyrimCreature creature) {
            return creature.kind().attitude == CreatureKind.Attitude.HOSTILE
                    && Allies.ownerOf(creature) == null;
        }
        // Any entity that is not a SkyrimCreature counts as hostile.
        return true;
    }

    public CreatureKind kind() {
        // Looked up on every call rather than cached, so each method sees the current binding.
        return KINDS.getOrDefault(getType(), CreatureKind.SKEEVER);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Aquatic is checked first, so a kind that is both aquatic and floating gets water
        // navigation, matching the swimming controls chosen in the constructor.
        if (kind().aquatic()) {
            return new WaterBoundPathNavigation(this, level);
        }
        if (kind().floats()) {
            // Flying navigation with door opening disabled and floating allowed, so paths can run
            // through open air.
            FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
            nav.setCanOpenDoors(false);
            nav.setCanFloat(true);
            return nav;
        }
        return super.createNavigation(level);
    }

    public static AttributeSupplier.Builder createAttributes(CreatureKind kind) {
        // Everything is taken from the kind's data. Flying speed is 1.2 times walking speed (0.25
        // gives 0.3), and follow range is 40 blocks for bosses and 28 for the rest.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, kind.health)
                .add(Attributes.ATTACK_DAMAGE, kind.damage)
                .add(Attributes.MOVEMENT_SPEED, kind.speed)
                .add(Attributes.FLYING_SPEED, kind.speed * 1.2)
                .add(Attributes.ARMOR, kind.armor)
                .add(Attributes.FOLLOW_RANGE, kind.isBoss() ? 40 : 28)
                // Immobile and wide kinds resist knockback; small things get blown about.
                .add(Attributes.KNOCKBACK_RESISTANCE, kind.immobile() ? 1.0 : kind.width > 1.4f ? 0.9 : 0.1)
                .add(Attributes.STEP_HEIGHT, kind.height > 2.5f ? 1.5 : 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // The super call defines the Monster fields first; both ids here must be defined or
        // entityData.get on them fails.
        super.defineSynchedData(builder);
        builder.define(DATA_ATTACKING, false);
        // -1 stands for no priest, which priest() relies on to return null for ordinary creatures.
        builder.define(DATA_PRIEST, -1);
    }

    /** Which Dragon Priest this entity is, or null for an ordinary creature. */
    @Nullable
    public DragonPriests.Priest priest() {
        // The synced index is resolved on each call, so clients and server see the same priest
        // without any extra field.
        return DragonPriests.Priest.byIndex(entityData.get(DATA_PRIEST));
    }

    /** Promotes this mob to a named Dragon Priest. */
    public void setPriest(DragonPriests.Priest priest) {
        // Only the ordinal goes into synced data; saving uses the priest's id string instead, and
        // readAdditionalSaveData maps it back.
        entityData.set(DATA_PRIEST, priest.ordinal());
        setCustomName(Component.literal(priest.title));
        AttributeInstance max = getAttribute(Attributes.MAX_HEALTH);
        if (max != null) {
            // Base max health becomes the kind's health times the priest's scale, then the entity
            // is healed to full: a health of 100 with a scale of 1.5 gives 150.
            max.setBaseValue(kind().health * priest.healthScale);
            setHealth(getMaxHealth());
        }
        if (bossEvent != null) {
            // The boss bar takes the new custom name; without this it would keep the kind's
            // generic title.
            bossEvent.setName(getDisplayName());
        }
        // Marks the entity as persistent, and removeWhenFarAway also refuses to despawn any
        // priest.
        setPersistenceRequired();
    }

    /**
     * A dormant creature has no AI, no voice and no gravity; it is woken by a
     * player coming close.
     */
    public void setDormant(boolean dormant) {
        // The flag is kept in the entity's persistent data, so a dormant creature stays dormant
        // across save and reload.
        getPersistentData().putBoolean("skyrim_dormant", dormant);
        setNoAi(dormant);
        setSilent(dormant);
        // Waking does not restore gravity here; wakeIfDisturbed turns it back on for kinds that do
        // not float.
        if (dormant) {
            setNoGravity(true);
        }
    }

    public boolean isDormant() {
        return getPersistentData().getBooleanOr("skyrim_dormant", false);
    }

    private void wakeIfDisturbed(ServerLevel level) {
        // Searches within 9 blocks for the nearest player who is neither in creative nor a
        // spectator; tick calls this only every 10 ticks while dormant.
        Player near = level.getNearestPlayer(getX(), getY(), getZ(), 9.0,
                p -> p instanceof Player pl && !pl.isCreative() && !pl.isSpectator());
        if (near == null) {
            return;
        }
        setDormant(false);
        // Floating kinds stay without gravity, because hover() handles their height.
        if (!kind().floats()) {
            setNoGravity(false);
        }
        // The player who woke it becomes its target at once, so AbilityGoal and the melee goal can
        // start on the next tick.
        setTarget(near);
        level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1.0, getZ(), 50, 0.6, 1.0, 0.6, 0.05);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 0.8f, 1.2f);
        // Every player within 32 blocks of the bounding box gets the wake message, whatever their
        // game mode.
        for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(32))) {
            p.sendSystemMessage(Component.translatable("message.skyrimcraft.priest_wakes",
                    getDisplayName()).withStyle(ChatFormatting.DARK_RED));
        }
    }

    public boolean isUsingAbility() {
        return entityData.get(DATA_ATTACKING);
    }

    private void flashAbility(int ticks) {
        // A new flash restarts the countdown instead of adding to it, so overlapping flashes end
        // when the most recent one does.
        attackingTicks = ticks;
        entityData.set(DATA_ATTACKING, true);
    }

    @Override
    protected void registerGoals() {
        // Three setups end in an early return: aquatic, immobile, and passive. Only the remaining
        // kinds get melee, companion and stroll goals; lower numbers mean higher priority.
        CreatureKind kind = kind();

        if (kind.aquatic()) {
            goalSelector.addGoal(1, new AbilityGoal(this));
            goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
            goalSelector.addGoal(5, new RandomSwimmingGoal(this, 1.0, 10));
            targetSelector.addGoal(1, new HurtByTargetGoal(this));
            // Aquatic kinds only pick players who are in water, checked every 10 ticks and only
            // when in sight, so they ignore people on land.
            targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                    (t, l) -> t.isInWater()));
            return;
        }

        // Immobile kinds get no movement goals; AbilityGoal turns them toward the target and fires
        // their ability.
        if (kind.immobile()) {
            // Immobile kinds stand, track and shoot.
            goalSelector.addGoal(1, new AbilityGoal(this));
            goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16));
            targetSelector.addGoal(1, new HurtByTargetGoal(this));
            targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
            targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, SkyrimNpc.class, true));
            return;
        }

        // FloatGoal keeps walking kinds from sinking; aquatic and immobile kinds returned above
        // and never get it.
        goalSelector.addGoal(0, new FloatGoal(this));

        if (kind.attitude == CreatureKind.Attitude.PASSIVE) {
            goalSelector.addGoal(1, new PanicGoal(this, 1.7));
            // Passive kinds flee from players within 14 blocks unless the player is sneaking,
            // spectating or in creative, so a sneaking player can walk up to them.
            goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Player.class, 14, 1.3, 1.7, e ->
                    e instanceof Player p && !p.isShiftKeyDown() && !p.isSpectator() && !p.isCreative()));
            goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7));
            goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10));
            goalSelector.addGoal(7, new RandomLookAroundGoal(this));
            return;
        }

        goalSelector.addGoal(1, new AbilityGoal(this));
        // The melee goal gives way whenever prefersRange says to keep distance, so ranged kinds
        // shoot instead of closing in. Mammoths charge at 1.3 speed, others at 1.15.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, kind == CreatureKind.MAMMOTH ? 1.3 : 1.15, true) {
            @Override
            public boolean canUse() {
                return !prefersRange() && super.canUse();
            }
        });
        if (kind.companion()) {
            // Priority 4 puts following the owner ahead of the random stroll at 5; both use the
            // MOVE flag, so only one runs at a time.
            goalSelector.addGoal(4, new CompanionGoal(this));
        }
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override
            public boolean canUse() {
                // Owned or waiting creatures never stroll, so they stay where their owner or the
                // wait order leaves them.
                return !Companions.isWaiting(SkyrimCreature.this)
                        && Allies.ownerOf(SkyrimCreature.this) == null && super.canUse();
            }
        });
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Every non-passive, non-aquatic, non-immobile kind fights back against whatever hurt it,
        // whatever its attitude.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        if (kind.attitude == CreatureKind.Attitude.HOSTILE) {
            targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
            // Skeevers and mudcrabs go after players but leave NPCs alone; other hostile kinds
            // also target SkyrimNpc at a lower priority.
            if (kind != CreatureKind.SKEEVER && kind != CreatureKind.MUDCRAB) {
                targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this,
                        SkyrimNpc.class, true));
            }
        }
    }

    /** Keeps a companion close to its owner while it has nothing to fight. */
    static class CompanionGoal extends Goal {
        private final SkyrimCreature mob;

        /**
         * The MOVE flag makes this goal exclusive with the melee and stroll goals, which also
         * claim movement.
         */
        CompanionGoal(SkyrimCreature mob) {
            this.mob = mob;
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            Player owner = owner();
            return owner != null && !Companions.isWaiting(mob) && mob.getTarget() == null
                    && mob.distanceToSqr(owner) > 25;
        }

        @Override
        public boolean canContinueToUse() {
            Player owner = owner();
            return owner != null && !Companions.isWaiting(mob) && mob.getTarget() == null
                    && mob.distanceToSqr(owner) > 6.25;
        }

        private Player owner() {
            // Null when there is no owner in Allies, or when the owner is not a player in this
            // creature's level.
            UUID id = Allies.ownerOf(mob);
            return id == null ? null : mob.level().getPlayerByUUID(id);
        }

        @Override
        public void tick() {
            Player owner = owner();
            if (owner == null) {
                return;
            }
            mob.getLookControl().setLookAt(owner, 10, mob.getMaxHeadXRot());
            // 900 is 30 blocks squared; past that the creature teleports to the owner's exact
            // position.
            if (mob.distanceToSqr(owner) > 900) {
                // Too far to walk; jump straight to the owner.
                mob.teleportTo(owner.getX(), owner.getY(), owner.getZ());
                mob.getNavigation().stop();
            } else if (mob.tickCount % 10 == 0) {
                mob.getNavigation().moveTo(owner, owner.isSprinting() ? 1.5 : 1.15);
            }
        }

        @Override
        public void stop() {
            // Stops the path so the creature does not keep walking after the goal ends, for
            // example when it gets a target.
            mob.getNavigation().stop();
        }
    }

    /** Whether this kind keeps its distance instead of rushing in. */
    private boolean prefersRange() {
        CreatureKind kind = kind();
        LivingEntity target = getTarget();
        // Without a target there is nothing to keep distance from, so melee is allowed.
        if (target == null) {
            return false;
        }
        double dist = distanceToSqr(target);
        return switch (kind.ability) {
            // Spellcasters hold off beyond 3.5 blocks (12.25 squared), the crossbow kind beyond 4
            // blocks while above 30% health, and the lurker beyond 6 blocks; a wounded crossbow
            // user closes to melee.
            case FROST_MAGIC, PRIEST_MAGIC, FIRE_BOLTS, STORM_BOLTS -> dist > 12.25;
            case CROSSBOW -> dist > 16 && getHealth() > getMaxHealth() * 0.3f;
            case LURKER -> dist > 36;
            default -> false;
        };
    }

    /** Drives whatever signature ability the kind owns on a cooldown. */
    static class AbilityGoal extends Goal {
        private final SkyrimCreature mob;

        /**
         * An empty flag set lets this goal run beside any movement or melee goal without blocking
         * them.
         */
        AbilityGoal(SkyrimCreature mob) {
            this.mob = mob;
            setFlags(EnumSet.noneOf(Flag.class));
        }

        @Override
        public boolean canUse() {
            // Stops running once the target dies or is cleared, which also pauses the cooldown
            // countdown.
            return mob.kind().ability != CreatureKind.Ability.NONE
                    && mob.getTarget() != null && mob.getTarget().isAlive();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // The cooldown is counted in ticks, so the goal must tick every game tick and not at
            // the selector's reduced rate.
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = mob.getTarget();
            // Abilities spawn entities and particles through ServerLevel, so nothing happens on
            // the client.
            if (target == null || !(mob.level() instanceof ServerLevel level)) {
                return;
            }

            if (mob.kind().immobile()) {
                // Immobile kinds can only turn to face the target.
                mob.getLookControl().setLookAt(target, 20, 30);
                // atan2 gives the angle to the target; subtracting 90 turns it into Minecraft yaw.
                // approachDegrees limits the turn to 6 degrees a tick, so turning 180 degrees
                // takes 30 ticks.
                mob.setYRot(Mth.approachDegrees(mob.getYRot(),
                        (float) (Math.toDegrees(Math.atan2(target.getZ() - mob.getZ(),
                                target.getX() - mob.getX())) - 90), 6));
                // Head and body are set to the same yaw so an immobile creature turns as one
                // piece.
                mob.yBodyRot = mob.yHeadRot = mob.getYRot();
            } else if (mob.prefersRange()) {
                mob.getLookControl().setLookAt(target, 30, 30);
                double dist = mob.distanceToSqr(target);
                // 196 is 14 blocks squared: farther away, or out of sight, the creature walks in.
                // Under 6 blocks (36) it backs off, and in between it stands still and shoots.
                if (dist > 196 || !mob.hasLineOfSight(target)) {
                    mob.getNavigation().moveTo(target, 1.0);
                } else if (dist < 36) {
                    // Too close now; back off to the shooting distance.
                    Vec3 away = mob.position().subtract(target.position()).normalize().scale(5);
                    // The retreat point is 5 blocks straight away from the target at the
                    // creature's current height; the pathfinder settles the real height.
                    mob.getNavigation().moveTo(mob.getX() + away.x, mob.getY(), mob.getZ() + away.z, 1.1);
                } else {
                    mob.getNavigation().stop();
                }
            }

            // The cooldown is decreased before the test, so a value of 40 fires on the 40th tick
            // after it was set.
            if (--mob.abilityCooldown > 0) {
                return;
            }
            // The ability's return value becomes the next cooldown; 10 is the short retry used
            // when the target is out of range or out of sight.
            mob.abilityCooldown = mob.useAbility(level, target);
        }
    }

    /**
     * Fires the kind's ability. Returns the cooldown before the next go.
     */
    private int useAbility(ServerLevel level, LivingEntity target) {
        // Distance is squared, so each range below is written as a square, for example 24 * 24 for
        // 24 blocks.
        double dist = distanceToSqr(target);
        boolean see = hasLineOfSight(target);
        switch (kind().ability) {
            case FROST_MAGIC -> {
                // Only casts with line of sight inside 24 blocks; otherwise it tries again in 10
                // ticks.
                if (!see || dist > 24 * 24) {
                    return 10;
                }
                flashAbility(15);
                shootIceSpike(level, target, 5);
                // Sometimes conjures a wisp as well.
                if (random.nextFloat() < 0.25f && summons < 3) {
                    summonWisp(level, target);
                }
                // The next cast comes 40 to 69 ticks later.
                return 40 + random.nextInt(30);
            }
            case PRIEST_MAGIC -> {
                if (!see || dist > 24 * 24) {
                    return 10;
                }
                flashAbility(20);
                if (priest() != null) {
                    // A named priest hands the whole cast to DragonPriests.cast, whose return
                    // value is used as the cooldown.
                    return DragonPriests.cast(this, level, target, priest());
                }
                float roll = random.nextFloat();
                // One roll picks the spell. Under 0.2 it summons draugr while fewer than 3 summons
                // exist; at the cap, a roll of 0.1 falls to the next test and becomes a fireball.
                // 0.2 to 0.6 is a fireball, and the rest is a 7-damage ice spike.
                if (roll < 0.2f && summons < 3) {
                    summonDraugr(level, target);
                } else if (roll < 0.6f) {
                    SmallFireball fireball = new SmallFireball(level, this,
                            target.getEyePosition().subtract(getEyePosition()).normalize());
                    fireball.setPos(getX(), getEyeY() - 0.1, getZ());
                    level.addFreshEntity(fireball);
                    playSound(SoundEvents.BLAZE_SHOOT, 1f, 0.8f);
                } else {
                    shootIceSpike(level, target, 7);
                }
                return 30 + random.nextInt(25);
            }
            case FIRE_BOLTS -> {
                // Fire bolts reach 20 blocks and repeat every 25 to 39 ticks.
                if (!see || dist > 20 * 20) {
                    return 10;
                }
                flashAbility(10);
                SmallFireball fireball = new SmallFireball(level, this,
                        target.getEyePosition().subtract(getEyePosition()).normalize());
                fireball.setPos(getX(), getEyeY() - 0.1, getZ());
                level.addFreshEntity(fireball);
                playSound(SoundEvents.BLAZE_SHOOT, 1f, 1.1f);
                return 25 + random.nextInt(15);
            }
            case STORM_BOLTS -> {
                if (!see || dist > 24 * 24) {
                    return 10;
                }
                flashAbility(10);
                beam(level, target, ParticleTypes.ELECTRIC_SPARK);
                // Shock damage is applied directly, with no projectile, once the particle beam has
                // been drawn.
                target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.SHOCK_SPELL, this), 6);
                // Also hits the target's magicka when it is a player.
                PlayerData.setMagickaIfPlayer(target, -8);
                playSound(SoundEvents.LIGHTNING_BOLT_IMPACT, 0.6f, 1.6f);
                return 30 + random.nextInt(20);
            }
            case CROSSBOW -> {
                // Fires only between 4 and 20 blocks; closer than 4 blocks, prefersRange has
                // already given way to melee.
                if (!see || dist > 20 * 20 || dist < 16) {
                    return 10;
                }
                flashAbility(10);
                ItemStack bolt = new ItemStack(Items.ARROW);
                AbstractArrow arrow = ProjectileUtil.getMobArrow(this, bolt, 1.2f, new ItemStack(Items.CROSSBOW));
                double dx = target.getX() - getX();
                // Aims at one third of the target's height, measured from the arrow's own height.
                double dy = target.getY(0.3333) - arrow.getY();
                double dz = target.getZ() - getZ();
                double horiz = Math.sqrt(dx * dx + dz * dz);
                // Aim is raised by 0.15 per block of horizontal distance to make up for arrow
                // drop: a target 10 blocks away is aimed 1.5 blocks high. The shot has speed 2 and
                // inaccuracy 4.
                Projectile.spawnProjectileUsingShoot(arrow, level, bolt, dx, dy + horiz * 0.15, dz, 2f, 4f);
                playSound(SoundEvents.CROSSBOW_SHOOT, 1f, 0.8f);
                return 35 + random.nextInt(20);
            }
            case LURKER -> {
                // Within 4.5 blocks the lurker uses a shockwave instead of its ranged beam.
                if (dist < 4.5 * 4.5) {
                    flashAbility(20);
                    for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                            getBoundingBox().inflate(4), e -> e != this)) {
                        // Shockwave: hits and throws back everything nearby.
                        e.hurtServer(level, damageSources().mobAttack(this),
                                (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.7f);
                        Vec3 push = e.position().subtract(position()).normalize().scale(1.4);
                        e.push(push.x, 0.6, push.z);
                    }
                    level.sendParticles(new DustParticleOptions(0x2ED060, 1.5f),
                            getX(), getY() + 0.2, getZ(), 60, 2.5, 0.2, 2.5, 0.0);
                    playSound(SoundEvents.WARDEN_ATTACK_IMPACT, 2f, 0.6f);
                    return 70 + random.nextInt(40);
                }
                // Beyond shockwave range, the beam needs sight within 18 blocks and adds poison II
                // for 5 seconds and nausea for 6.
                if (!see || dist > 18 * 18) {
                    return 10;
                }
                flashAbility(15);
                beam(level, target, new DustParticleOptions(0x1A6030, 1.2f));
                target.hurtServer(level, level.damageSources().indirectMagic(this, this), 5);
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1), this);
                target.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 120, 0), this);
                playSound(SoundEvents.WARDEN_SONIC_CHARGE, 0.8f, 1.6f);
                return 60 + random.nextInt(40);
            }
            case POISON_SPIT -> {
                // Spits only between 2 blocks (4 squared) and 12 blocks, with line of sight.
                if (!see || dist > 12 * 12 || dist < 4) {
                    return 10;
                }
                flashAbility(15);
                beam(level, target, ParticleTypes.ITEM_SLIME);
                target.hurtServer(level, level.damageSources().mobProjectile(this, this), 2);
                target.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), this);
                playSound(SoundEvents.LLAMA_SPIT, 1f, 0.7f);
                return 60 + random.nextInt(40);
            }
            case NATURE -> {
                // Heals itself and calls nearby wild animals to fight.
                flashAbility(20);
                // Heals 6 only when below 60% of max health: at 30 of 50 it heals, at 31 it does
                // not.
                if (getHealth() < getMaxHealth() * 0.6f) {
                    heal(6);
                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.5, getZ(),
                            20, 0.4, 0.8, 0.4, 0.05);
                }
                for (Mob animal : level.getEntitiesOfClass(Mob.class,
                        getBoundingBox().inflate(16), m -> m != this && isAnimalOfTheWild(m))) {
                    // Animals that are already fighting keep their own target; only idle ones
                    // within 16 blocks join in.
                    if (animal.getTarget() == null) {
                        animal.setTarget(target);
                        level.sendParticles(ParticleTypes.COMPOSTER, animal.getX(), animal.getY() + 1.0, animal.getZ(),
                                8, 0.3, 0.5, 0.3, 0.0);
                    }
                }
                // The spore cloud needs sight and a target within 10 blocks (100 squared).
                if (see && dist < 100) {
                    // Toxic spores around the target.
                    AreaEffectCloud cloud = new AreaEffectCloud(level, target.getX(), target.getY(), target.getZ());
                    cloud.setRadius(2f);
                    cloud.setDuration(80);
                    // The radius shrinks by 0.01 a tick, from 2 down to 1.2 over the cloud's 80
                    // ticks.
                    cloud.setRadiusPerTick(-0.01f);
                    cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0));
                    cloud.setCustomParticle(ParticleTypes.SPORE_BLOSSOM_AIR);
                    cloud.setOwner(this);
                    level.addFreshEntity(cloud);
                }
                playSound(SoundEvents.AZALEA_LEAVES_BREAK, 1.5f, 0.6f);
                return 120 + random.nextInt(60);
            }
            case SHOCK_ZAP -> {
                // The zap reaches only 6 blocks, for 3 shock damage, and repeats every 50 to 79
                // ticks.
                if (!see || dist > 6 * 6) {
                    return 10;
                }
                flashAbility(10);
                beam(level, target, ParticleTypes.ELECTRIC_SPARK);
                target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.SHOCK_SPELL, this), 3);
                playSound(SoundEvents.LIGHTNING_BOLT_IMPACT, 0.3f, 2.0f);
                return 50 + random.nextInt(30);
            }
            case STEAM -> {
                // Steam needs no line of sight, only a target within 6 blocks.
                if (dist > 6 * 6) {
                    return 10;
                }
                flashAbility(30);
                // A cone of scalding steam toward the target.
                Vec3 look = target.position().subtract(position()).normalize();
                for (int i = 0; i < 40; i++) {
                    // Each of the 40 puffs is placed at a random distance of 0 to 6 blocks along
                    // the aim line, which draws the cone.
                    double t = random.nextDouble() * 6.0;
                    level.sendParticles(ParticleTypes.CLOUD,
                            getX() + look.x * t, getEyeY() - 0.8 + look.y * t, getZ() + look.z * t,
                            1, 0.3, 0.3, 0.3, 0.02);
                }
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        getBoundingBox().inflate(6), e -> e != this)) {
                    Vec3 to = e.position().subtract(position()).normalize();
                    // A dot product above 0.6 takes in anything within about 53 degrees of the aim
                    // line and within the 6-block box, friends included.
                    if (to.dot(look) > 0.6) {
                        e.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FIRE_SPELL, this), 5);
                    }
                }
                playSound(SoundEvents.FIRE_EXTINGUISH, 2f, 0.5f);
                return 80 + random.nextInt(40);
            }
            case HOWL -> {
                // The howl fires with the target within 12 blocks and hits every player inside the
                // inflated box, including ones not being targeted.
                if (dist > 12 * 12) {
                    return 10;
                }
                flashAbility(30);
                // The howl slows and weakens nearby players.
                playSound(SoundEvents.WOLF_SOUNDS.get(WolfSoundVariants.SoundSet.ANGRY)
                        .adultSounds().growlSound().value(), 3f, 0.5f);
                for (Player p : level.getEntitiesOfClass(Player.class, getBoundingBox().inflate(12))) {
                    p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 1), this);
                    p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0), this);
                }
                // The leap toward the target only happens with sight and more than 3 blocks
                // between them; it sets speed 1.1 across and 0.45 up.
                if (see && dist > 3 * 3) {
                    Vec3 leap = target.position().subtract(position()).normalize().scale(1.1);
                    setDeltaMovement(leap.x, 0.45, leap.z);
                }
                return 160 + random.nextInt(80);
            }
            case FROST_SLAM -> {
                // The slam needs the target within 3.5 blocks and spares anything Allies counts as
                // a friend.
                if (dist > 3.5 * 3.5) {
                    return 10;
                }
                flashAbility(20);
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        getBoundingBox().inflate(3), e -> e != this && !Allies.isFriendOf(e, this))) {
                    e.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FROST_SPELL, this), 6);
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 2), this);
                }
                level.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY() + 0.3, getZ(),
                        60, 2.0, 0.3, 2.0, 0.1);
                playSound(SoundEvents.GLASS_BREAK, 1.5f, 0.6f);
                return 70 + random.nextInt(30);
            }
            case TRAMPLE -> {
                if (dist > 3.5 * 3.5) {
                    return 10;
                }
                flashAbility(20);
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        getBoundingBox().inflate(2.5), e -> e != this && !(e instanceof SkyrimCreature c && c.kind() == kind()))) {
                    e.hurtServer(level, damageSources().mobAttack(this),
                            (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.6f);
                    Vec3 push = e.position().subtract(position()).normalize().scale(1.2);
                    e.push(push.x, 0.5, push.z);
                }
                playSound(SoundEvents.RAVAGER_ROAR, 1.5f, 0.6f);
                return 100 + random.nextInt(60);
            }
            case WRAITH -> {
                // Dashes only with sight, between 2 and 10 blocks.
                if (!see || dist > 10 * 10 || dist < 4) {
                    return 10;
                }
                flashAbility(15);
                // Dashes at the target's head.
                Vec3 dash = target.getEyePosition().subtract(position()).normalize().scale(1.15);
                // The vertical part of the dash is cut to 60% and raised by 0.1, so the dash stays
                // fairly flat.
                setDeltaMovement(dash.x, dash.y * 0.6 + 0.1, dash.z);
                level.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY() + 0.4, getZ(),
                        25, 0.3, 0.3, 0.3, 0.05);
                playSound(SoundEvents.PHANTOM_SWOOP, 1f, 1.4f);
                return 50 + random.nextInt(30);
            }
            case BALLISTA -> {
                // The ballista has the longest reach here, 32 blocks, and needs line of sight.
                if (!see || dist > 32 * 32) {
                    return 10;
                }
                flashAbility(12);
                ItemStack bolt = new ItemStack(Items.ARROW);
                AbstractArrow arrow = ProjectileUtil.getMobArrow(this, bolt, 2f, new ItemStack(Items.CROSSBOW));
                // Damage grows with the level of the surrounding area.
                arrow.setBaseDamage(5 + Math.min(6, Leveling.levelNear(level, position()) / 6.0));
                arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
                double dx = target.getX() - getX();
                double dy = target.getY(0.4) - arrow.getY();
                double dz = target.getZ() - getZ();
                double horiz = Math.sqrt(dx * dx + dz * dz);
                // A flatter arc than the crossbow.
                Projectile.spawnProjectileUsingShoot(arrow, level, bolt, dx, dy + horiz * 0.08, dz, 3f, 1f);
                playSound(SoundEvents.CROSSBOW_SHOOT, 1.6f, 0.5f);
                level.sendParticles(ParticleTypes.CLOUD, getX(), getEyeY(), getZ(), 6, 0.2, 0.2, 0.2, 0.02);
                return 45 + random.nextInt(20);
            }
            case NETCH_STING -> {
                // Stings only with the target within 3.5 blocks; no line of sight needed.
                if (dist > 3.5 * 3.5) {
                    return 10;
                }
                flashAbility(20);
                // A poison cloud beneath itself.
                AreaEffectCloud cloud = new AreaEffectCloud(level, getX(), getY(), getZ());
                cloud.setRadius(2.5f);
                cloud.setDuration(60);
                cloud.setRadiusPerTick(-0.02f);
                cloud.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0));
                cloud.setCustomParticle(ParticleTypes.ITEM_SLIME);
                cloud.setOwner(this);
                level.addFreshEntity(cloud);
                playSound(SoundEvents.SLIME_SQUISH, 1f, 0.5f);
                return 100 + random.nextInt(60);
            }
            case LEAP -> {
                // The leap needs sight, the target between 2.5 and 9 blocks, and solid ground
                // underfoot, so it cannot chain in mid-air.
                if (!see || dist > 9 * 9 || dist < 2.5 * 2.5 || !onGround()) {
                    return 10;
                }
                flashAbility(12);
                Vec3 leap = target.position().subtract(position()).normalize().scale(0.9);
                setDeltaMovement(leap.x, 0.55, leap.z);
                playSound(SoundEvents.SPIDER_STEP, 1f, 1.6f);
                return 40 + random.nextInt(30);
            }
            default -> {
                // Abilities with no case here, such as DISEASE_BITE and FROST_BITE, take effect in
                // doHurtTarget. For them, AbilityGoal just waits 100 ticks each time.
                return 100;
            }
        }
    }

    private static boolean isAnimalOfTheWild(Mob mob) {
        // Vanilla wolves, polar bears, sabre cats and five of the mod's own kinds count as wild;
        // ownership is not checked.
        if (mob instanceof Wolf || mob instanceof PolarBear) {
            return true;
        }
        if (mob instanceof SkyrimCreature c) {
            return switch (c.kind()) {
                case WOLF, ICE_WOLF, CAVE_BEAR, SNOW_BEAR, SKEEVER -> true;
                default -> false;
            };
        }
        return mob instanceof SabreCatEntity;
    }

    private void beam(ServerLevel level, LivingEntity target, ParticleOptions particle) {
        Vec3 from = getEyePosition();
        Vec3 to = target.getBoundingBox().getCenter();
        // Fifteen evenly spaced points, from the eyes at i = 0 to the target's centre at i = 14,
        // each with two particles.
        for (int i = 0; i <= 14; i++) {
            Vec3 p = from.add(to.subtract(from).scale(i / 14.0));
            level.sendParticles(particle, p.x, p.y, p.z, 2, 0.05, 0.05, 0.05, 0.0);
        }
    }

    private void shootIceSpike(ServerLevel level, LivingEntity target, float damage) {
        IceSpikeProjectile spike = new IceSpikeProjectile(level, this);
        Vec3 dir = target.getEyePosition().subtract(getEyePosition()).normalize();
        // The spike starts one horizontal step along the aim, clear of the caster's body, and is
        // given a slight upward bias.
        spike.setPos(getX() + dir.x, getEyeY() - 0.1, getZ() + dir.z);
        spike.shoot(dir.x, dir.y + 0.05, dir.z, 1.8f, 2f);
        // Damage is set before the spike is added to the level, so the first tick already carries
        // it.
        spike.setDamage(damage);
        level.addFreshEntity(spike);
        playSound(SoundEvents.GLASS_BREAK, 0.6f, 1.6f);
    }

    /** Wisps: short-lived vexes sent after the target. */
    private void summonWisp(ServerLevel level, LivingEntity target) {
        Vex wisp = EntityTypes.VEX.create(level, EntitySpawnReason.MOB_SUMMONED);
        // If the vex cannot be created, nothing spawns and the summon count stays the same.
        if (wisp == null) {
            return;
        }
        wisp.snapTo(getX(), getY() + 1.0, getZ(), 0, 0);
        wisp.setOwner(this);
        // 400 ticks gives each wisp twenty seconds before it starts taking damage and dies.
        wisp.setLimitedLife(400);
        wisp.setTarget(target);
        wisp.setCustomName(Component.translatable("entity.skyrimcraft.wisp"));
        level.addFreshEntity(wisp);
        summons++;
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY() + 1.2, getZ(), 15, 0.3, 0.3, 0.3, 0.02);
    }

    private void summonDraugr(ServerLevel level, LivingEntity target) {
        // Each call tries two draugr; a failed create skips that one without counting it, but the
        // summon sound still plays.
        for (int i = 0; i < 2; i++) {
            DraugrEntity draugr = ModEntities.DRAUGR.get().create(level, EntitySpawnReason.MOB_SUMMONED);
            if (draugr == null) {
                continue;
            }
            // Each draugr lands at a Gaussian offset, about 2 blocks spread on each axis, at the
            // priest's height and facing.
            draugr.snapTo(getX() + random.nextGaussian() * 2, getY(), getZ() + random.nextGaussian() * 2,
                    getYRot(), 0);
            // finalizeSpawn runs vanilla spawn setup with no group data, then the draugr is aimed
            // at the target.
            draugr.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPosition()),
                    EntitySpawnReason.MOB_SUMMONED, null);
            draugr.setTarget(target);
            level.addFreshEntity(draugr);
            level.sendParticles(ParticleTypes.SOUL, draugr.getX(), draugr.getY() + 1.0, draugr.getZ(),
                    20, 0.3, 0.6, 0.3, 0.02);
            summons++;
        }
        playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 1.5f, 0.7f);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Extra effects apply only when the vanilla hit landed and the target is alive-capable;
        // each landed hit flashes the ability flag for 8 ticks.
        boolean hit = super.doHurtTarget(level, target);
        if (hit && target instanceof LivingEntity living) {
            flashAbility(8);
            switch (kind().ability) {
                case WRAITH -> {
                    living.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FROST_SPELL, this), 2);
                    living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 1), this);
                    // Freezing is raised to at least 160 ticks and never lowered when the target
                    // is already colder.
                    living.setTicksFrozen(Math.max(living.getTicksFrozen(), 160));
                }
                case NETCH_STING ->
                    living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), this);
                case DISEASE_BITE -> {
                    // Only players can catch a disease, 8% per bite; skeevers choose one of three,
                    // other biters one of two.
                    if (target instanceof Player player && random.nextFloat() < 0.08f) {
                        // Skeevers carry a wider set of diseases.
                        Diseases.Disease[] options = kind() == CreatureKind.SKEEVER
                                ? new Diseases.Disease[] {
                                Diseases.Disease.RATTLES, Diseases.Disease.ROCKJOINT, Diseases.Disease.BRAIN_ROT }
                                : new Diseases.Disease[] {
                                Diseases.Disease.BONE_BREAK_FEVER, Diseases.Disease.ROCKJOINT };
                        Diseases.infect(player, options[random.nextInt(options.length)]);
                    }
                }
                case FROST_BITE ->
                    living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), this);
                default -> {
                    // A wolf bite can pass on Rockjoint.
                    if (kind() == CreatureKind.WOLF && target instanceof Player player
                            && random.nextFloat() < 0.04f) {
                        Diseases.infect(player, Diseases.Disease.ROCKJOINT);
                    }
                    if (kind() == CreatureKind.WEREWOLF) {
                        living.addEffect(new MobEffectInstance(
                                ModEffects.holder(ModEffects.BLEEDING), 80, 0), this);
                    }
                }
            }
        }
        return hit;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Fire hurts trolls more and pauses their regeneration.
        if (kind().troll() && source.is(DamageTypeTags.IS_FIRE)) {
            amount *= 1.75f;
            lastBurnt = level.getGameTime();
        }
        boolean result = super.hurtServer(level, source, amount);
        // Reactions need damage that landed from a living attacker other than the creature itself.
        if (result && source.getEntity() instanceof LivingEntity attacker && attacker != this) {
            CreatureKind kind = kind();
            // Pack beasts answer for each other.
            if (kind == CreatureKind.WOLF || kind == CreatureKind.ICE_WOLF || kind == CreatureKind.MAMMOTH
                    || kind == CreatureKind.SKEEVER || kind == CreatureKind.HORKER
                    || kind == CreatureKind.NETCH || kind == CreatureKind.ASH_HOPPER
                    || kind == CreatureKind.SLAUGHTERFISH) {
                for (SkyrimCreature friend : level.getEntitiesOfClass(SkyrimCreature.class,
                        getBoundingBox().inflate(16), c -> c != this && c.kind() == kind && c.getTarget() == null)) {
                    friend.setTarget(attacker);
                }
            }
            // A wispmother has a 25% chance per landed hit to turn invisible for three seconds.
            if (kind == CreatureKind.WISPMOTHER && random.nextFloat() < 0.25f) {
                // She sometimes vanishes when struck.
                addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 60, 0));
                level.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY() + 1.0, getZ(),
                        30, 0.4, 0.8, 0.4, 0.05);
            }
        }
        return result;
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        CreatureKind kind = kind();
        // Each atronach ignores its own element, matched through the vanilla damage type tags.
        if (kind == CreatureKind.FLAME_ATRONACH && source.is(DamageTypeTags.IS_FIRE)) {
            return true;
        }
        if (kind == CreatureKind.FROST_ATRONACH && source.is(DamageTypeTags.IS_FREEZING)) {
            return true;
        }
        if (kind == CreatureKind.STORM_ATRONACH && source.is(DamageTypeTags.IS_LIGHTNING)) {
            return true;
        }
        return super.isInvulnerableTo(level, source);
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        CreatureKind kind = kind();
        // Constructs and undead ignore poison and wither; constructs do not bleed either.
        if ((kind.isConstruct() || kind.isUndead())
                && (effect.is(MobEffects.POISON) || effect.is(MobEffects.WITHER))) {
            return false;
        }
        if (kind.isConstruct() && effect.is(ModEffects.holder(ModEffects.BLEEDING))) {
            return false;
        }
        return super.canBeAffected(effect);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        super.dropCustomDeathLoot(level, source, killedByPlayer);
        if (kind() == CreatureKind.DRAGON_PRIEST) {
            DragonPriests.Priest priest = priest();
            DragonPriestMaskItem.Mask[] masks = DragonPriestMaskItem.Mask.values();
            // A named priest drops its own mask; an unnamed Dragon Priest drops a random mask. A
            // mask with no registered item drops nothing.
            DragonPriestMaskItem.Mask mask = priest != null ? priest.mask : masks[random.nextInt(masks.length)];
            RegistryObject<Item> item = ModItems.MASKS.get(mask);
            if (item != null) {
                spawnAtLocation(level, new ItemStack(item.get()));
            }
        }
        // Dwarven spiders sometimes explode when slain.
        if (kind() == CreatureKind.DWARVEN_SPIDER && random.nextFloat() < 0.25f) {
            level.explode(this, getX(), getY(), getZ(), 1.5f, Level.ExplosionInteraction.NONE);
        }
    }

    // --- Per-kind ambience ------------------------------------------------------

    @Override
    public void tick() {
        // The client branch only adds ambient particles and returns; everything after it runs on
        // the server.
        super.tick();
        if (level().isClientSide()) {
            if (kind() == CreatureKind.WISPMOTHER && random.nextInt(3) == 0) {
                level().addParticle(ParticleTypes.SNOWFLAKE, getRandomX(0.6), getRandomY(), getRandomZ(0.6),
                        0.0, -0.02, 0.0);
            }
            if (kind() == CreatureKind.FLAME_ATRONACH && random.nextInt(2) == 0) {
                level().addParticle(ParticleTypes.FLAME, getRandomX(0.6), getRandomY(), getRandomZ(0.6),
                        0.0, 0.03, 0.0);
            }
            if (kind() == CreatureKind.FROST_ATRONACH && random.nextInt(3) == 0) {
                level().addParticle(ParticleTypes.SNOWFLAKE, getRandomX(0.8), getRandomY(), getRandomZ(0.8),
                        0.0, -0.02, 0.0);
            }
            if (kind() == CreatureKind.STORM_ATRONACH && random.nextInt(3) == 0) {
                level().addParticle(ParticleTypes.ELECTRIC_SPARK, getRandomX(0.8), getRandomY(), getRandomZ(0.8),
                        0.0, 0.02, 0.0);
            }
            if (kind() == CreatureKind.DRAGON_PRIEST && random.nextInt(4) == 0) {
                level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, getRandomX(0.5), getY() + 0.2, getRandomZ(0.5),
                        0.0, 0.01, 0.0);
            }
            if (kind() == CreatureKind.ICE_WRAITH && random.nextInt(2) == 0) {
                level().addParticle(ParticleTypes.SNOWFLAKE, getRandomX(0.6), getRandomY(), getRandomZ(0.6),
                        0.0, -0.01, 0.0);
            }
            if (kind() == CreatureKind.LURKER && random.nextInt(6) == 0) {
                level().addParticle(ParticleTypes.SQUID_INK, getRandomX(0.8), getRandomY(), getRandomZ(0.8),
                        0.0, 0.01, 0.0);
            }
            return;
        }
        // Trolls heal every 40 ticks while hurt, not burning, and more than 100 ticks after the
        // last fire hit: burnt at game time 1000, they can heal again after 1100.
        if (kind().troll() && tickCount % 40 == 0 && getHealth() < getMaxHealth()
                && !isOnFire() && level().getGameTime() - lastBurnt > 100) {
            heal(kind() == CreatureKind.ARMORED_TROLL ? 3f : 2f);
        }
        // Fish out of water flop until they find it again.
        if (kind().aquatic() && !isInWater() && onGround() && verticalCollision && random.nextInt(4) == 0) {
            setDeltaMovement(getDeltaMovement().add(
                    (random.nextFloat() * 2 - 1) * 0.05, 0.4, (random.nextFloat() * 2 - 1) * 0.05));
            setOnGround(false);
            // needsSync pushes the new velocity to clients so the flop shows.
            needsSync = true;
            playSound(SoundEvents.COD_FLOP, 1f, 0.8f);
        }

        // While dormant, the ability flag, hovering and boss bar updates are all skipped, and wake
        // checks run every 10 ticks.
        if (isDormant()) {
            if (tickCount % 10 == 0 && level() instanceof ServerLevel level) {
                wakeIfDisturbed(level);
            }
            return;
        }

        // The count is decreased only while positive, and the flag is cleared on the tick it
        // reaches zero.
        if (attackingTicks > 0 && --attackingTicks == 0) {
            entityData.set(DATA_ATTACKING, false);
        }
        if (kind().floats()) {
            hover();
        }
        if (bossEvent != null) {
            // Progress is the health fraction, so a boss at 150 of 300 shows a half-full bar.
            bossEvent.setProgress(getHealth() / getMaxHealth());
        }
    }

    private void hover() {
        double ground = getY();
        BlockPos.MutableBlockPos pos = blockPosition().mutable();
        // Scans down at most 8 blocks, stopping above the first block with a collision shape or at
        // the world floor; with nothing found, ground ends up 8 blocks below.
        for (int steps = 0; steps < 8 && level().getBlockState(pos.below()).getCollisionShape(level(), pos.below()).isEmpty()
                && pos.getY() > level().getMinY(); steps++) {
            pos.move(0, -1, 0);
        }
        ground = pos.getY();
        // Ice wraiths and netches hover higher than other floating kinds.
        double lift = kind() == CreatureKind.ICE_WRAITH ? 1.6 : kind() == CreatureKind.NETCH ? 2.5 : 0.5;
        if (kind() == CreatureKind.ICE_WRAITH && getTarget() != null) {
            // Follow the target's height.
            lift = Math.max(0.6, Math.min(1.6, getTarget().getY() + 0.8 - ground));
        }
        // A sine bob of period about 78 ticks (2π / 0.08) is added, swinging 0.4 for netches and
        // 0.15 for others.
        double wanted = ground + lift + Math.sin(tickCount * 0.08) * (kind() == CreatureKind.NETCH ? 0.4 : 0.15);
        Vec3 v = getDeltaMovement();
        // Vertical speed is 20% of the gap, capped at 0.15 either way: 2 blocks low gives 0.4,
        // capped to 0.15.
        double dy = Math.max(-0.15, Math.min(0.15, (wanted - getY()) * 0.2));
        setDeltaMovement(v.x, dy, v.z);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // Floating kinds never take fall damage; other kinds use the vanilla result.
        return !kind().floats() && super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        // Players are added to the boss bar as the entity comes into their view and removed as it
        // leaves, so only nearby players see it.
        super.startSeenByPlayer(player);
        if (bossEvent != null) {
            bossEvent.addPlayer(player);
        }
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        if (bossEvent != null) {
            bossEvent.removePlayer(player);
        }
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        // Owned creatures and priests stay; so do bosses and immobile kinds.
        if (Allies.ownerOf(this) != null || priest() != null) {
            return false;
        }
        return !kind().isBoss() && !kind().immobile()
                && kind().attitude == CreatureKind.Attitude.HOSTILE && super.removeWhenFarAway(distSqr);
    }

    @Override
    public boolean isPreventingPlayerRest(ServerLevel level, Player player) {
        // Only unowned hostile creatures can keep a player from sleeping.
        return kind().attitude == CreatureKind.Attitude.HOSTILE && Allies.ownerOf(this) == null
                && super.isPreventingPlayerRest(level, player);
    }

    @Override
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        // Only hostile kinds keep the monster walk-target preference.
        return kind().attitude == CreatureKind.Attitude.HOSTILE ? super.getWalkTargetValue(pos, level) : 0.0f;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (kind().companion()) {
            // A null result from Companions.interact means it did not handle the click, so vanilla
            // interaction runs.
            InteractionResult result = Companions.interact(this, player, hand);
            if (result != null) {
                return result;
            }
        }
        return super.mobInteract(player, hand);
    }

    // --- Water ----------------------------------------------------------------------------------

    @Override
    public boolean canBreatheUnderwater() {
        // Aquatic kinds, constructs and undead never drown; the aquatic case has its own air
        // handling in baseTick.
        return kind().aquatic() || kind().isConstruct() || kind().isUndead() || super.canBreatheUnderwater();
    }

    @Override
    public boolean isPushedByFluid() {
        // Aquatic kinds are not carried along by flowing water.
        return !kind().aquatic() && super.isPushedByFluid();
    }

    @Override
    protected void travelInWater(Vec3 input, double baseGravity, boolean isFalling, double oldY) {
        if (!kind().aquatic()) {
            super.travelInWater(input, baseGravity, isFalling, oldY);
            return;
        }
        // Aquatic kinds move by their own input with 0.9 drag per tick in place of vanilla water
        // physics.
        moveRelative(getSpeed(), input);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.9));
        // Without a target an aquatic kind sinks slowly, by 0.005 a tick.
        if (getTarget() == null) {
            setDeltaMovement(getDeltaMovement().add(0, -0.005, 0));
        }
    }

    @Override
    public void baseTick() {
        // Air is read before the vanilla tick so that, out of water, the code below replaces
        // whatever vanilla did with a plain one-per-tick drop.
        int air = getAirSupply();
        super.baseTick();
        if (kind().aquatic() && level() instanceof ServerLevel level && isAlive()) {
            if (!isInWater()) {
                // From a full 300, a stranded fish reaches 0 after 300 ticks and -20 after 20
                // more; then air resets to 0 and it takes 2 damage, which repeats every 20 ticks.
                setAirSupply(air - 1);
                if (getAirSupply() <= -20) {
                    setAirSupply(0);
                    hurtServer(level, damageSources().drown(), 2f);
                }
            } else {
                // Any contact with water refills air to 300 at once.
                setAirSupply(300);
            }
        }
    }

    // --- Persistence and sound ----------------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (priest() != null) {
            // The priest is saved by its id string rather than its ordinal, so saved priests do
            // not depend on the enum's order.
            output.putString("Priest", priest().id);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        String id = input.getStringOr("Priest", "");
        // An id that matches no priest leaves the synced index at its default, so the entity loads
        // as an ordinary creature.
        for (DragonPriests.Priest p : DragonPriests.Priest.values()) {
            if (p.id.equals(id)) {
                entityData.set(DATA_PRIEST, p.ordinal());
            }
        }
        // The bar was created in the constructor with the kind's title; a saved custom name, such
        // as a priest title, replaces it.
        if (bossEvent != null && hasCustomName()) {
            bossEvent.setName(getDisplayName());
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // The switch has no default, so it must list every CreatureKind; a new kind needs a case
        // here and in the hurt and death sound switches.
        return switch (kind()) {
            case WOLF, ICE_WOLF, WEREWOLF, DOG -> SoundEvents.WOLF_SOUNDS.get(WolfSoundVariants.SoundSet.ANGRY)
                    .adultSounds().growlSound().value();
            case CAVE_BEAR, SNOW_BEAR -> SoundEvents.POLAR_BEAR_WARNING;
            case SKEEVER -> SoundEvents.SILVERFISH_AMBIENT;
            case MAMMOTH -> SoundEvents.RAVAGER_AMBIENT;
            case HORKER -> SoundEvents.HOGLIN_AMBIENT;
            case MUDCRAB, CHAURUS, ASH_HOPPER -> SoundEvents.SPIDER_AMBIENT;
            case FROST_TROLL, CAVE_TROLL, ARMORED_TROLL -> SoundEvents.RAVAGER_STUNNED;
            case SPRIGGAN -> SoundEvents.AZALEA_LEAVES_STEP;
            case WISPMOTHER -> SoundEvents.VEX_AMBIENT;
            case ICE_WRAITH -> SoundEvents.PHANTOM_AMBIENT;
            case DWARVEN_SPIDER, DWARVEN_SPHERE, DWARVEN_CENTURION, DWARVEN_BALLISTA -> SoundEvents.PISTON_EXTEND;
            case DRAGON_PRIEST -> SoundEvents.WITHER_SKELETON_AMBIENT;
            case FLAME_ATRONACH -> SoundEvents.BLAZE_AMBIENT;
            case FROST_ATRONACH -> SoundEvents.IRON_GOLEM_STEP;
            case STORM_ATRONACH -> SoundEvents.BREEZE_IDLE_AIR;
            case DEER, ELK -> SoundEvents.GOAT_AMBIENT;
            case SLAUGHTERFISH -> SoundEvents.COD_AMBIENT;
            case LURKER -> SoundEvents.WARDEN_AMBIENT;
            case NETCH -> SoundEvents.GLOW_SQUID_AMBIENT;
        };
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return switch (kind()) {
            case WOLF, ICE_WOLF, WEREWOLF, DOG -> SoundEvents.WOLF_SOUNDS.get(WolfSoundVariants.SoundSet.ANGRY)
                    .adultSounds().hurtSound().value();
            case CAVE_BEAR, SNOW_BEAR -> SoundEvents.POLAR_BEAR_HURT;
            case SKEEVER -> SoundEvents.SILVERFISH_HURT;
            case MAMMOTH -> SoundEvents.RAVAGER_HURT;
            case HORKER -> SoundEvents.HOGLIN_HURT;
            case MUDCRAB, CHAURUS, ASH_HOPPER -> SoundEvents.SPIDER_HURT;
            case FROST_TROLL, CAVE_TROLL, ARMORED_TROLL -> SoundEvents.RAVAGER_HURT;
            case SPRIGGAN -> SoundEvents.WOOD_BREAK;
            case WISPMOTHER -> SoundEvents.VEX_HURT;
            case ICE_WRAITH -> SoundEvents.PHANTOM_HURT;
            case DWARVEN_SPIDER, DWARVEN_SPHERE, DWARVEN_CENTURION, DWARVEN_BALLISTA -> SoundEvents.IRON_GOLEM_HURT;
            case DRAGON_PRIEST -> SoundEvents.WITHER_SKELETON_HURT;
            case FLAME_ATRONACH -> SoundEvents.BLAZE_HURT;
            case FROST_ATRONACH -> SoundEvents.GLASS_BREAK;
            case STORM_ATRONACH -> SoundEvents.BREEZE_HURT;
            case DEER, ELK -> SoundEvents.GOAT_HURT;
            case SLAUGHTERFISH -> SoundEvents.COD_HURT;
            case LURKER -> SoundEvents.WARDEN_HURT;
            case NETCH -> SoundEvents.GLOW_SQUID_HURT;
        };
    }

    @Override
    protected SoundEvent getDeathSound() {
        return switch (kind()) {
            case WOLF, ICE_WOLF, WEREWOLF, DOG -> SoundEvents.WOLF_SOUNDS.get(WolfSoundVariants.SoundSet.ANGRY)
                    .adultSounds().deathSound().value();
            case CAVE_BEAR, SNOW_BEAR -> SoundEvents.POLAR_BEAR_DEATH;
            case SKEEVER -> SoundEvents.SILVERFISH_DEATH;
            case MAMMOTH -> SoundEvents.RAVAGER_DEATH;
            case HORKER -> SoundEvents.HOGLIN_DEATH;
            case MUDCRAB, CHAURUS, ASH_HOPPER -> SoundEvents.SPIDER_DEATH;
            case FROST_TROLL, CAVE_TROLL, ARMORED_TROLL -> SoundEvents.RAVAGER_DEATH;
            case SPRIGGAN -> SoundEvents.WOOD_BREAK;
            case WISPMOTHER -> SoundEvents.VEX_DEATH;
            case ICE_WRAITH -> SoundEvents.PHANTOM_DEATH;
            case DWARVEN_SPIDER, DWARVEN_SPHERE, DWARVEN_CENTURION, DWARVEN_BALLISTA -> SoundEvents.IRON_GOLEM_DEATH;
            case DRAGON_PRIEST -> SoundEvents.WITHER_SKELETON_DEATH;
            case FLAME_ATRONACH -> SoundEvents.BLAZE_DEATH;
            case FROST_ATRONACH -> SoundEvents.GLASS_BREAK;
            case STORM_ATRONACH -> SoundEvents.BREEZE_DEATH;
            case DEER, ELK -> SoundEvents.GOAT_DEATH;
            case SLAUGHTERFISH -> SoundEvents.COD_DEATH;
            case LURKER -> SoundEvents.WARDEN_DEATH;
            case NETCH -> SoundEvents.GLOW_SQUID_DEATH;
        };
    }

    @Override
    public float getVoicePitch() {
        // Kinds not listed keep the vanilla pitch; large beasts and constructs sound deeper and
        // small ones higher.
        return switch (kind()) {
            case CAVE_BEAR, SNOW_BEAR, MAMMOTH, FROST_TROLL, CAVE_TROLL, ARMORED_TROLL,
                    DWARVEN_CENTURION, LURKER -> 0.6f;
            case SKEEVER, ASH_HOPPER, DWARVEN_SPIDER -> 1.3f;
            case HORKER -> 0.7f;
            case WEREWOLF -> 0.55f;
            case ELK -> 0.75f;
            default -> super.getVoicePitch();
        };
    }
}
