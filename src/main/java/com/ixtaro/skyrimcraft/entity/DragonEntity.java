/*
 * A flying boss mob built on the vanilla phantom, with a variant lineup that sets health, damage,
 * breath type and boss-bar styling. The variant lives in synced entity data as an ordinal and is
 * saved by its string id; setVariant applies its stats, and finalizeSpawn rolls one from the
 * nearby player level. Each server tick either runs the scripted resurrection arc or the normal
 * path, where groundTick decides landing and roosting, travel picks the movement mode (ridden,
 * following an owner, walking on the ground, flying to a roost, or plain phantom flight) and
 * customServerAiStep handles melee, breath and meteors. Counters such as groundTicks,
 * breathingTicks and the cooldowns are shared between these methods, so tick, groundTick and
 * travel must agree on their meaning. hurtServer scales incoming damage for scripted, shielded and
 * distant-attacker cases.
 */
package com.ixtaro.skyrimcraft.entity;

import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.world.Leveling;
import com.ixtaro.skyrimcraft.world.dragon.WorldEater;
import com.ixtaro.skyrimcraft.world.realm.Realm;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the phantom's flight and AI as a base; the size is pinned to DRAGON_SIZE in the
 * constructor, finalizeSpawn, tick and on load, so any other change is undone by the next tick.
 */
public class DragonEntity extends Phantom {
    /** Phantom size every dragon is kept at. */
    public static final int DRAGON_SIZE = 18;

    /**
     * The dragon lineup, ordered by power; the tier drives stats and the roll
     * when a dragon spawns.
     */
    public enum Variant {
        /**
         * Columns are id, minimum player level, max health, attack damage, frost breath and seat
         * scale; setVariant writes the health and damage into the attribute base values.
         */
        DRAGON("dragon", 1, 300, 9, false, 1.0F),
        BLOOD("blood_dragon", 12, 400, 11, false, 1.08F),
        FROST("frost_dragon", 20, 480, 12, true, 1.12F),
        ELDER("elder_dragon", 30, 600, 14, false, 1.2F),
        ANCIENT("ancient_dragon", 40, 750, 16, false, 1.3F),
        LEGENDARY("legendary_dragon", 55, 1000, 19, true, 1.45F),
        /** Never rolled by level. */
        SKELETAL("skeletal_dragon", 1000, 360, 10, true, 1.1F),
        /** Never rolled by level. Shielded, answers with meteors. */
        WORLD_EATER("world_eater", 1000, 2400, 22, false, 1.8F);

        /**
         * Used in the translation key, the boss-bar name and the save data; a save holding an id
         * that no longer matches loads as whatever variant was already set.
         */
        public final String id;
        public final int minLevel;
        public final double health;
        public final double damage;
        /** Breathes ice spikes instead of flame. */
        public final boolean frost;
        /** Scale used for the rider's seat height. */
        public final float scale;

        Variant(String id, int minLevel, double health, double damage, boolean frost, float scale) {
            this.id = id;
            this.minLevel = minLevel;
            this.health = health;
            this.damage = damage;
            this.frost = frost;
            this.scale = scale;
        }

        /**
         * Maps a synced ordinal back to a variant; any out-of-range index, negative included,
         * falls back to DRAGON instead of throwing.
         */
        public static Variant byIndex(int index) {
            Variant[] values = values();
            return index >= 0 && index < values.length ? values[index] : DRAGON;
        }

        /** The strongest lineage the player has earned, with a touch of local variety. */
        public static Variant forLevel(int level, RandomSource random) {
            // Walks the constants in declaration order and keeps the last one whose minLevel is
            // met, so the order of the constants is the ranking. Example: level 25 passes DRAGON
            // (1), BLOOD (12) and FROST (20) but not ELDER (30), so FROST is picked.
            Variant pick = DRAGON;
            for (Variant variant : values()) {
                if (level >= variant.minLevel) {
                    pick = variant;
                }
            }

            // Sometimes come one rank short
            if (pick.ordinal() > 0 && random.nextFloat() < 0.35F) {
                // With 35% chance the pick drops one ordinal, so level 25 yields BLOOD instead of
                // FROST roughly one roll in three; DRAGON, at ordinal 0, is never demoted.
                pick = values()[pick.ordinal() - 1];
            }
            return pick;
        }
    }

    /**
     * Holds the variant ordinal, synced to clients; the default 0 is DRAGON and also counts as
     * unassigned in finalizeSpawn.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.defineId(DragonEntity.class, EntityDataSerializers.INT);
    /**
     * True while a breath is in progress; set together with breathingTicks and cleared when that
     * counter reaches zero in tick, so clients can read it through isBreathing.
     */
    private static final EntityDataAccessor<Boolean> DATA_BREATHING =
            SynchedEntityData.defineId(DragonEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Shown to every player tracking this dragon; its name, colour and screen darkening are
     * overwritten by setVariant and on load, and its visibility is refreshed every 20 ticks in
     * customServerAiStep.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            UUID.randomUUID(),
            Component.translatable("entity.skyrimcraft.dragon"),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10
    );

    /**
     * Ticks until the next breath or meteor strike; starts at 80 so a fresh dragon does not
     * breathe at once, and is only counted down in customServerAiStep while not ridden.
     */
    private int breathCooldown = 80;
    /**
     * Remaining ticks of the current breath; riderBreath refuses to fire while it is above zero,
     * so it also works as the rider's breath cooldown.
     */
    private int breathingTicks;
    /**
     * Remaining ticks of a landing; above zero means grounded, which switches travel to walking
     * and enables bite and tail attacks.
     */
    private int groundTicks;
    /** Cooldown before the next dive onto solid ground. */
    private int landCooldown = 300;
    /** Cooldowns for ground melee. */
    private int biteCooldown;
    /**
     * Both melee cooldowns only count down inside groundAttacks, so they pause while the dragon is
     * airborne.
     */
    private int tailCooldown;
    /** Roost spot. */
    @Nullable
    private BlockPos perch;
    /** Point the scripted flight heads for. */
    @Nullable
    private Vec3 scriptPoint;
    /**
     * Ticks spent in the current script phase; reset to 0 at each phase change.
     */
    private int scriptTicks;
    /**
     * 0 means not scripted; any positive phase makes tick hand control to scriptTick and
     * hurtServer refuse damage without the bypass tag.
     */
    private int scriptPhase; // 1 approach, 2 calling, 3 leaving
    /**
     * Block the scripted dragon flies to and calls over; stays null when the phase-3 exit is
     * started from tick instead of startResurrection.
     */
    @Nullable
    private BlockPos mound;

    /**
     * xpReward 250 is the experience dropped on a kill; the size set here is set again after the
     * base spawn logic in finalizeSpawn.
     */
    public DragonEntity(EntityType<? extends DragonEntity> type, Level level) {
        super(type, level);
        this.xpReward = 250;
        this.setPhantomSize(DRAGON_SIZE);
    }

    /**
     * Defaults registered for the entity type; they match the DRAGON row (300 health, 9 damage),
     * and setVariant replaces health and damage for other variants, while armour 8, follow range
     * 96 and full knockback resistance are shared by all.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0D)
                .add(Attributes.ATTACK_DAMAGE, 9.0D)
                .add(Attributes.ARMOR, 8.0D)
                .add(Attributes.FOLLOW_RANGE, 96.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VARIANT, 0);
        builder.define(DATA_BREATHING, false);
    }

    /**
     * Reads the ordinal from synced data, so it works on client and server alike; unknown ordinals
     * resolve to DRAGON through byIndex.
     */
    public Variant variant() {
        return Variant.byIndex(this.entityData.get(DATA_VARIANT));
    }

    public boolean isBreathing() {
        return this.entityData.get(DATA_BREATHING);
    }

    /**
     * Writes the synced ordinal, then sets max health and refills current health to it, so calling
     * this on a wounded dragon heals it fully. Example: setVariant(ELDER) gives 600 max and 600
     * current health and 14 attack damage.
     */
    public void setVariant(Variant variant) {
        this.entityData.set(DATA_VARIANT, variant.ordinal());
        AttributeInstance health = this.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            health.setBaseValue(variant.health);
            this.setHealth((float) this.getMaxHealth());
        }
        AttributeInstance damage = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) {
            damage.setBaseValue(variant.damage);
        }
        // A custom name wins over the variant's translated name on the boss bar.
        this.bossEvent.setName(this.hasCustomName()
                ? this.getDisplayName()
                : Component.translatable("entity.skyrimcraft." + variant.id));
        // Colour starts as red from the constructor; frost variants switch it to blue.
        if (variant.frost) {
            this.bossEvent.setColor(BossEvent.BossBarColor.BLUE);
        }
        // The World-Eater also darkens the screen for bar viewers and is marked persistent;
        // removeWhenFarAway excludes it as well.
        if (variant == Variant.WORLD_EATER) {
            this.bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
            this.bossEvent.setDarkenScreen(true);
            // Never despawns
            this.setPersistenceRequired();
        }
    }

    public boolean isWorldEater() {
        return this.variant() == Variant.WORLD_EATER;
    }

    /** Starts the scripted resurrection flight above the given mound. */
    public void startResurrection(BlockPos mound) {
        // Entry point of the script: phase 1 flies to a point 14 blocks above the mound's centre,
        // and gravity is turned off because scriptTick moves the entity by setting its position
        // directly.
        this.mound = mound;
        this.scriptPhase = 1;
        this.scriptPoint = Vec3.atCenterOf(mound).add(0, 14, 0);
        this.scriptTicks = 0;
        this.setNoGravity(true);
    }

    /**
     * True from startResurrection until the entity is discarded, and also during the phase-3 exit
     * that tick starts for a World-Eater outside Sovngarde.
     */
    public boolean isScripted() {
        return this.scriptPhase > 0;
    }

    /**
     * The scripted arc: fly in, settle above the mound, call for a while,
     * then fly off and vanish.
     */
    private void scriptTick(ServerLevel level) {
        // Counts ticks of the current phase; phase 2 uses it for its 160-tick length and breath
        // bursts, phase 3 for its 400-tick limit.
        this.scriptTicks++;
        // Calling (or no point to fly to): hold still
        if (this.scriptPoint == null || this.scriptPhase == 2) {
            // Zero velocity holds the dragon in place; on the resurrection path gravity is already
            // off, so it does not sink while calling.
            this.setDeltaMovement(Vec3.ZERO);
            if (this.mound != null) {
                this.getLookControl().setLookAt(Vec3.atCenterOf(this.mound));
                // Breath bursts while it calls
                if (this.scriptTicks % 10 == 0) {
                    // Restarts a 10-tick breathing burst every 10 ticks, which keeps the synced
                    // breathing flag on through the call; tick does the countdown.
                    this.breathingTicks = 10;
                }
                WorldEater.callTick(level, this, this.mound, this.scriptTicks);
            }
            // After 160 ticks of calling it turns to leave.
            if (this.scriptTicks >= 160) {
                this.scriptPhase = 3;
                this.scriptTicks = 0;
                // The exit point lies 80 blocks ahead along the current facing and 70 blocks up:
                // with yaw 0, -sin is 0 and cos is 1, so the point is 80 blocks toward +z.
                float yaw = this.getYRot() * (float) (Math.PI / 180);
                this.scriptPoint = this.position()
                        .add(-Math.sin(yaw) * 80.0, 70.0, Math.cos(yaw) * 80.0);
            }
            return;
        }
        // Moving phases steer straight at scriptPoint; the step is capped by the remaining
        // distance so the dragon does not overshoot, and is zero within half a block.
        Vec3 delta = this.scriptPoint.subtract(this.position());
        double distance = delta.length();
        // Speed is 0.9 blocks per tick approaching and 1.2 leaving; at 0.7 blocks away the step
        // shrinks to 0.7 and lands exactly on the point.
        Vec3 velocity = distance < 0.5
                ? Vec3.ZERO
                : delta.normalize().scale(Math.min(this.scriptPhase == 3 ? 1.2 : 0.9, distance));
        this.setDeltaMovement(velocity);
        // Position is set directly instead of through move, so blocks do not stop the scripted
        // flight.
        this.setPos(this.getX() + velocity.x, this.getY() + velocity.y, this.getZ() + velocity.z);
        // Turning is skipped for steps under 0.1 blocks, so a nearly stopped dragon keeps its
        // heading.
        if (velocity.lengthSqr() > 0.01) {
            // atan2(z, x) minus 90 degrees converts a direction to Minecraft yaw: moving toward +z
            // gives 90 - 90 = 0.
            float yaw = (float) (Math.toDegrees(Math.atan2(velocity.z, velocity.x)) - 90.0);
            this.setYRot(yaw);
            this.yHeadRot = yaw;
            this.yBodyRot = yaw;
        }
        // Arrival within 1.5 blocks switches to calling, and WorldEater.beginCall runs once
        // because the phase changes in the same step.
        if (this.scriptPhase == 1 && distance < 1.5) {
            this.scriptPhase = 2;
            this.scriptTicks = 0;
            WorldEater.beginCall(level, this, this.mound);
        }
        // Leaving ends at the exit point or after 400 ticks, whichever comes first, so an
        // unreachable point cannot keep the dragon flying forever.
        if (this.scriptPhase == 3 && (distance < 2.0 || this.scriptTicks > 400)) {
            // Gone once it reaches the exit point or runs out of time
            WorldEater.leave(level, this);
            this.discard();
        }
    }

    public Component getTypeName() {
        return Component.translatable("entity.skyrimcraft." + this.variant().id);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, reason, groupData);
        this.setPhantomSize(DRAGON_SIZE);
        // Ordinal 0 doubles as unassigned, so a dragon whose variant is still DRAGON here is
        // rolled from the nearest player level; any other preset variant is kept.
        if (this.entityData.get(DATA_VARIANT) == 0) {
            // Unassigned: roll a lineage according to the nearby player level
            int playerLevel = Leveling.levelNear(level.getLevel(), this.position());
            this.setVariant(Variant.forLevel(playerLevel, level.getRandom()));
        } else {
            // Reapplying the preset variant sets its health, damage and boss bar, which writing
            // DATA_VARIANT alone would not.
            this.setVariant(this.variant());
        }
        return data;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Runs on every synced key change on either side and copies the variant's damage into the
        // attribute base value, so the attack damage follows the variant on clients too.
        AttributeInstance damage = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null && this.entityData != null) {
            damage.setBaseValue(this.variant().damage);
        }
    }

    /** Under Dragonrend it is forced down and cannot breathe. */
    public boolean isRended() {
        // Read by tick, travel, customServerAiStep and hurtServer: while it holds, the dragon
        // sinks, walks instead of flying, cannot breathe, and loses the World-Eater shield and the
        // distance softening.
        return this.hasEffect(ModEffects.holder(ModEffects.DRAGONREND));
    }

    @Override
    public void tick() {
        // A scripted dragon does nothing but fly its arc above the mound
        if (this.scriptPhase > 0 && this.level() instanceof ServerLevel scripted) {
            // AI is switched off for the whole script so goals cannot fight scriptTick over the
            // movement; it is never switched back on because the script ends by discarding the
            // entity.
            this.setNoAi(true);
            super.tick();
            this.scriptTick(scripted);
            // The flag is raised before the countdown, so a 10-tick burst keeps it on until the
            // counter reaches zero.
            if (this.breathingTicks > 0) {
                this.entityData.set(DATA_BREATHING, true);
            }
            if (this.breathingTicks > 0 && --this.breathingTicks == 0) {
                this.entityData.set(DATA_BREATHING, false);
            }
            return;
        }
        super.tick();
        // Outside Sovngarde the World-Eater flies off
        if (!this.level().isClientSide() && this.isWorldEater() && this.tickCount % 100 == 0
                && Realm.of(this.level()) != Realm.SOVNGARDE) {
            // Checked every 100 ticks: a World-Eater outside Sovngarde enters the exit phase
            // toward a point 80 up and 60 toward +z, and from the next tick the scripted branch
            // above flies it there and discards it.
            this.scriptPhase = 3;
            this.scriptTicks = 0;
            this.scriptPoint = this.position().add(0, 80, 60);
        }
        // Server-only countdown that clears the breathing flag after breathe or breatheAt raised
        // it for 30 ticks.
        if (!this.level().isClientSide() && this.breathingTicks > 0 && --this.breathingTicks == 0) {
            this.entityData.set(DATA_BREATHING, false);
        }
        // Keep the dragon size fixed
        if (this.getPhantomSize() != DRAGON_SIZE) {
            this.setPhantomSize(DRAGON_SIZE);
        }
        // Landing, roosting and ambushes
        if (this.level() instanceof ServerLevel serverLevel) {
            // Runs after super.tick has already moved the entity, so its landing and roost
            // decisions take effect in the next tick's travel.
            this.groundTick(serverLevel);
        }
        // Stripped of its wings, it drifts down instead of hanging in the sky
        if (this.isRended()) {
            Vec3 vel = this.getDeltaMovement();
            // Horizontal speed is cut to 30% each tick and the dragon falls at 0.6 blocks per tick
            // until it touches ground, where vertical speed is zeroed.
            this.setDeltaMovement(vel.x * 0.3, this.onGround() ? 0.0 : -0.6, vel.z * 0.3);
        }
    }

    /** Tamed means allied with the player. */
    public boolean isTamedBy(Player player) {
        return Allies.isAllyOf(this, player);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Saddling with a dragon saddle
        if (player.getItemInHand(hand).is(ModBeta.DRAGON_SADDLE.get())) {
            // The client only reports success; the server makes the actual saddling decision.
            if (this.level().isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            // Only an ally can saddle, and only once; a saddle held over an untamed or already
            // saddled dragon falls through to the mounting check below, so an ally holding a
            // saddle still mounts.
            if (this.isTamedBy(player) && !this.isSaddled()) {
                // Kept in persistent data so it survives saving; isSaddled reads the same key, and
                // travel uses it for the faster speed.
                this.getPersistentData().putBoolean("skyrim_saddled", true);
                if (!player.isCreative()) {
                    player.getItemInHand(hand).shrink(1);
                }
                this.playSound(SoundEvents.HORSE_SADDLE.value(), 1.0F, 0.8F);
                if (player instanceof ServerPlayer saddler) {
                    saddler.sendOverlayMessage(Component.translatable("message.skyrimcraft.dragon_saddled"));
                }
                return InteractionResult.SUCCESS;
            }
        }

        // Only allies may climb up, and one rider at a time
        if (!this.isVehicle() && !player.isSecondaryUseActive()) {
            // Non-allies also get SUCCESS on the client, but the server refuses them and falls
            // through to the base interaction.
            if (this.level().isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            if (this.isTamedBy(player)) {
                // Clearing the target stops any chase once mounted; customServerAiStep keeps
                // clearing it every step while ridden.
                this.setTarget(null);
                player.startRiding(this);
                if (player instanceof ServerPlayer rider) {
                    rider.sendOverlayMessage(Component.translatable("message.skyrimcraft.dragon_mounted"));
                }
                return InteractionResult.SUCCESS;
            }
        }

        return super.mobInteract(player, hand);
    }

    @Override
    public @Nullable LivingEntity getControllingPassenger() {
        // A riding player steers
        return this.getFirstPassenger() instanceof Player rider ? rider : super.getControllingPassenger();
    }

    /**
     * The seat offset grows with the variant scale: for ELDER (1.2) it is 1.56 blocks above the
     * hitbox top and 0.8 blocks toward the facing direction, the offset being turned by the body
     * yaw so the seat follows the dragon's turns.
     */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // Seat between the wings, behind the neck
        return new Vec3(0.0, dimensions.height() + 1.3 * this.variant().scale, 0.8)
                .yRot(-this.getYRot() * (float) (Math.PI / 180));
    }

    public boolean isFlyingVehicle() {
        return true;
    }

    /**
     * A dragon turns where the rider turns, pitching at half the rider's angle.
     */
    @Override
    protected void tickRidden(Player passenger, Vec3 movement) {
        super.tickRidden(passenger, movement);
        // Pitch is half the rider's, so a rider looking 60 degrees down tilts the dragon 30
        // degrees; head and body yaw are copied so the model points where the rider looks.
        this.setRot(passenger.getYRot(), passenger.getXRot() * 0.5F);
        float yaw = this.getYRot();
        this.yHeadRot = yaw;
        this.yBodyRot = yaw;
        this.yRotO = yaw; // no interpolated turn
    }

    @Override
    protected Vec3 getRiddenInput(Player passenger, Vec3 input) {
        // Strafe input is halved and backward input cut to 30%, so an input of -1 becomes -0.3
        // while forward keeps full strength; no vertical input is passed, since travel takes
        // height from the rider's look.
        return new Vec3(
                passenger.xxa * 0.5F,
                0.0,
                // Backing up is slowed
                passenger.zza < 0.0F ? passenger.zza * 0.3F : passenger.zza
        );
    }

    @Override
    public void travel(Vec3 travelVector) {
        // Ridden flight follows the rider's full look vector, pitch included, so looking up while
        // moving forward climbs and looking down dives.
        if (this.getControllingPassenger() instanceof Player rider) {
            Vec3 look = rider.getLookAngle();
            // Horizontal vector perpendicular to the look, used for strafing with 60% of the
            // strafe input.
            Vec3 side = new Vec3(-look.z, 0.0, look.x).normalize();
            // A saddle makes it faster
            double forward = this.isSaddled() ? 1.5 : 1.15;
            // Example unsaddled with full forward input: the wanted velocity is 1.15 blocks per
            // tick along the look; saddled it is 1.5.
            Vec3 target = look.scale(travelVector.z * forward).add(side.scale(travelVector.x * -0.6));
            if (this.isRended()) {
                // Wings torn: it drifts down with the rider
                target = new Vec3(target.x * 0.3, -0.6, target.z * 0.3);
            }
            // Ease toward the wanted velocity
            Vec3 velocity = this.getDeltaMovement().lerp(target, 0.08);
            // The lerp above closes 8% of the gap to the wanted velocity each tick, giving a slow
            // build-up and glide; move applies collisions, unlike the scripted flight.
            this.setDeltaMovement(velocity);
            this.move(MoverType.SELF, velocity);
            return;
        }

        // With no target, a tamed dragon keeps beside its owner
        if (!this.level().isClientSide() && this.getTarget() == null && !this.isRended()) {
            // Owner following runs only on the server, with no target and no Dragonrend; an owner
            // over 96 blocks away or not in this level leaves the dragon to the cases below.
            UUID ownerId = Allies.ownerOf(this);
            Player owner = ownerId == null ? null : this.level().getPlayerByUUID(ownerId);
            if (owner != null && owner.distanceToSqr(this) < 96.0 * 96.0) {
                // Settle a few blocks out to the side — close, not on top
                Vec3 side = this.position().subtract(owner.position()).multiply(1.0, 0.0, 1.0);
                // The side is the horizontal direction from owner to dragon, so the dragon stays
                // on whichever side it already is; directly above the owner it falls back to +x.
                side = side.lengthSqr() < 0.01 ? new Vec3(1, 0, 0) : side.normalize();
                // The wanted spot is 3.2 blocks from the owner on that side and 0.2 blocks up.
                Vec3 spot = owner.position().add(side.scale(3.2)).add(0, 0.2, 0);
                Vec3 delta = spot.subtract(this.position());
                double distance = delta.length();
                // Speed grows with distance and is capped: 10 blocks away gives 0.95 blocks per
                // tick, 20 blocks would give 1.75 and is capped to 1.2; within 1 block it stops.
                Vec3 velocity = distance < 1.0 ? Vec3.ZERO
                        : delta.normalize().scale(Math.min(1.2, distance * 0.08 + 0.15));
                // Blending 10% toward that velocity each tick smooths starts and stops.
                velocity = this.getDeltaMovement().lerp(velocity, 0.1);
                this.setDeltaMovement(velocity);
                this.move(MoverType.SELF, velocity);
                // Face the owner when close, otherwise the flight direction
                float yaw = (float) (distance < 4.0
                        ? Math.toDegrees(Math.atan2(owner.getZ() - this.getZ(), owner.getX() - this.getX())) - 90.0
                        : Math.toDegrees(Math.atan2(velocity.z, velocity.x)) - 90.0);
                this.setYRot(yaw);
                this.yHeadRot = yaw;
                this.yBodyRot = yaw;
                return;
            }
        }

        // Landed, or downed by Dragonrend: walk toward the target
        if (!this.level().isClientSide() && (this.groundTicks > 0 || (this.isRended() && this.onGround()))) {
            // Ground mode replaces flight entirely, including the phantom's own movement, while
            // landed or while rended and touching ground.
            LivingEntity target = this.getTarget();
            Vec3 velocity = this.getDeltaMovement();

            // Fall until it touches down
            double vy = this.onGround() ? 0.0 : Math.max(-1.2, velocity.y - 0.08);

            // Horizontal motion stays zero without a target, so the dragon just settles in place;
            // vy above grows by 0.08 per tick down to -1.2 until it touches ground.
            Vec3 horizontal = Vec3.ZERO;
            if (target != null) {
                Vec3 delta = target.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
                double distance = delta.length();
                // Walk in until within reach
                double reach = this.getBbWidth() * 0.6 + 2.0;
                // Reach is 60% of the hitbox width plus 2; the dragon walks at 0.2 blocks per tick
                // until inside it, and groundAttacks bites within width × 0.6 + 3, one block
                // further, so a stopped dragon can still bite.
                if (distance > reach) {
                    horizontal = delta.normalize().scale(0.2);
                }
                // Turn slowly toward the target
                float yaw = (float) (Math.toDegrees(Math.atan2(delta.z, delta.x)) - 90.0);
                // Yaw changes by at most 8 degrees per tick, so a 90-degree turn takes 12 ticks.
                this.setYRot(Mth.approachDegrees(this.getYRot(), yaw, 8.0F));
                this.yBodyRot = this.yHeadRot = this.getYRot();
            }

            this.setDeltaMovement(horizontal.x, vy, horizontal.z);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.calculateEntityAnimation(false);
            return;
        }

        // Fly to the roost when there is nothing to fight
        if (!this.level().isClientSide() && this.perch != null && this.getTarget() == null) {
            // Aims at the bottom centre of the perch block, which is the top surface of the column
            // chosen in groundTick.
            Vec3 spot = Vec3.atBottomCenterOf(this.perch);
            Vec3 delta = spot.subtract(this.position());
            double distance = delta.length();
            // Speed is 0.06 per block of distance plus 0.2, capped at 1.0: 10 blocks away gives
            // 0.8.
            Vec3 velocity = distance < 1.0 ? Vec3.ZERO : delta.normalize().scale(Math.min(1.0, distance * 0.06 + 0.2));
            if (distance < 1.0 && !this.onGround()) {
                // Arrived: settle onto the block instead of hovering over it
                velocity = new Vec3(0.0, -0.3, 0.0);
            }
            // Blended 10% per tick as in owner following, so the dragon eases into the roost.
            velocity = this.getDeltaMovement().lerp(velocity, 0.1);
            this.setDeltaMovement(velocity);
            this.move(MoverType.SELF, velocity);
            // Face the flight direction while still on the way
            if (distance > 2.0) {
                this.setYRot((float) (Math.toDegrees(Math.atan2(velocity.z, velocity.x)) - 90.0));
                this.yBodyRot = this.yHeadRot = this.getYRot();
            }
            return;
        }

        // Anything else, including client-side movement when not ridden, falls back to the
        // phantom's own flight.
        super.travel(travelVector);
    }

    /** Landing dives, roosting and ambushes from the roost, for wild dragons only. */
    private void groundTick(ServerLevel level) {
        // Owned, ridden and World-Eater dragons never land or roost; the fields are cleared every
        // tick, so a dragon tamed in the middle of a landing returns to flight.
        if (this.isVehicle() || Allies.ownerOf(this) != null || this.isWorldEater()) {
            this.groundTicks = 0;
            this.perch = null;
            return;
        }

        LivingEntity target = this.getTarget();

        // While landed nothing else runs here; the landing ends early if the target is lost or
        // dies.
        if (this.groundTicks > 0) {
            this.groundTicks--;
            // Target gone or time up: take off again
            if (target == null || !target.isAlive() || this.groundTicks == 0) {
                // takeOff also starts a fresh landing cooldown.
                this.takeOff();
            }
            return;
        }

        // The landing cooldown only runs while not landed, because the landed branch returns
        // first.
        if (this.landCooldown > 0) {
            this.landCooldown--;
        }

        if (target != null) {
            // Engaged in the air: forget roosts, occasionally land near prey on solid ground
            this.perch = null;
            // Landing needs the target standing on ground, within 36 blocks, no cooldown, and a
            // per-tick roll of 1.5%, raised to 4% below 40% health; at 1.5% a landing comes after
            // about 67 eligible ticks on average.
            boolean grounded = target.onGround();
            // Wounded ones seek the earth more readily
            boolean hurt = this.getHealth() < this.getMaxHealth() * 0.4F;
            if (this.landCooldown <= 0 && grounded && this.distanceToSqr(target) < 36.0 * 36.0
                    && this.random.nextFloat() < (hurt ? 0.04F : 0.015F)) {
                // A landing lasts 160 to 279 ticks, during which travel and customServerAiStep
                // switch to ground movement and melee.
                this.groundTicks = 160 + this.random.nextInt(120);
                this.playSound(SoundEvents.ENDER_DRAGON_GROWL, 3.0F, 0.8F);
            }
            return;
        }

        // Idle: pick a roost every now and then
        if (this.perch == null && this.tickCount % 200 == 0 && this.random.nextFloat() < 0.4F) {
            // Every 200 ticks, with 40% chance, up to 16 random columns with offsets from -24 to
            // 23 are probed; each uses the heightmap top ignoring leaves, columns whose top block
            // holds fluid are skipped, and the highest remaining wins. If all 16 are over fluid,
            // perch stays null until a later search.
            BlockPos candidate = null;
            for (int attempt = 0; attempt < 16; attempt++) {
                int x = (int) this.getX() + this.random.nextInt(48) - 24;
                int z = (int) this.getZ() + this.random.nextInt(48) - 24;
                int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // Skip spots over fluid; prefer the highest
                if (!level.getFluidState(new BlockPos(x, top - 1, z)).isEmpty()) {
                    continue;
                }
                if (candidate == null || top > candidate.getY()) {
                    candidate = new BlockPos(x, top, z);
                }
            }
            this.perch = candidate;
        }

        // A player wandering near the roost draws an attack
        if (this.perch != null && this.tickCount % 20 == 0) {
            // Checked every 20 ticks while roosting: only the single nearest player within 28
            // blocks is considered, and unless in creative or spectator mode that player becomes
            // the target, the roost is dropped and the dragon jumps 0.8 upward.
            Player prey = level.getNearestPlayer(this, 28.0);
            if (prey != null && !prey.isCreative() && !prey.isSpectator()) {
                this.perch = null;
                this.setTarget(prey);
                // Leap up from the roost
                this.setDeltaMovement(this.getDeltaMovement().add(0.0, 0.8, 0.0));
                this.playSound(SoundEvents.ENDER_DRAGON_GROWL, 4.0F, 1.0F);
            }
        }
    }

    private void takeOff() {
        this.groundTicks = 0;
        // The next landing is blocked for 400 to 699 ticks, and the 1.0 upward push lifts the
        // dragon off the ground.
        this.landCooldown = 400 + this.random.nextInt(300);
        this.setDeltaMovement(this.getDeltaMovement().add(0.0, 1.0, 0.0));
        this.playSound(SoundEvents.ENDER_DRAGON_FLAP, 4.0F, 0.8F);
    }

    public boolean isSaddled() {
        // Set when a dragon saddle is used on it
        return this.getPersistentData().getBooleanOr("skyrim_saddled", false);
    }

    /**
     * True during a landing only; a rended dragon on the ground still reports false.
     */
    public boolean isGrounded() {
        return this.groundTicks > 0;
    }

    /** Bite and tail sweep while it is on the ground. */
    private void groundAttacks(ServerLevel level, LivingEntity target) {
        // Called each server step while grounded with a live target; the melee cooldowns count
        // down only here.
        if (this.biteCooldown > 0) {
            this.biteCooldown--;
        }
        if (this.tailCooldown > 0) {
            this.tailCooldown--;
        }

        // Squared reach is compared with the squared distance to the target; for example a hitbox
        // 5 blocks wide gives a reach of 6 blocks.
        double reach = this.getBbWidth() * 0.6 + 3.0;
        if (this.biteCooldown <= 0 && this.distanceToSqr(target) < reach * reach) {
            // A bite deals the variant's full attack damage, e.g. 14 for ELDER, and blocks the
            // next bite for 25 ticks.
            this.biteCooldown = 25;
            target.hurtServer(level, this.damageSources().mobAttack(this), (float) this.variant().damage);
            this.playSound(SoundEvents.ENDER_DRAGON_GROWL, 2.0F, 1.4F);
        }

        if (this.tailCooldown <= 0) {
            // The sweep hits everything behind it
            Vec3 back = this.getLookAngle().multiply(1.0, 0.0, 1.0).normalize().scale(-1.0);
            // Victims are living entities in the hitbox grown by 4 blocks, other than the dragon;
            // the flattened look vector was reversed above so it points straight back.
            for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
                    this.getBoundingBox().inflate(4.0), entity -> entity != this && entity.isAlive())) {
                Vec3 to = victim.position().subtract(this.position()).multiply(1.0, 0.0, 1.0);
                // Skips anything within 1 block horizontally and anything whose direction from the
                // dragon has a cosine below 0.3 with straight back, that is more than about 72
                // degrees off; one sweep hits every victim that passes.
                if (to.lengthSqr() < 1.0 || to.normalize().dot(back) < 0.3) {
                    continue;
                }
                // The 70-tick cooldown starts only if something was hit, so with nothing behind it
                // the sweep is retried every step.
                this.tailCooldown = 70;
                // Tail hits do 60% of variant damage, e.g. 6.6 for BLOOD's 11, and push the victim
                // 1.5 away horizontally and 0.5 up.
                victim.hurtServer(level, this.damageSources().mobAttack(this), (float) this.variant().damage * 0.6F);
                victim.push(to.normalize().x * 1.5, 0.5, to.normalize().z * 1.5);
                this.playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 2.0F, 0.5F);
            }
        }
    }

    @Override
    protected void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        // Getting off in flight gives slow falling
        if (passenger instanceof LivingEntity living && !this.onGround()) {
            // Dismounting in the air gives 200 ticks of Slow Falling with ambient and visible both
            // false.
            living.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0, false, false));
        }
    }

    /** Breath fired by the rider at what they are looking at. */
    public void riderBreath(ServerPlayer player) {
        // A new breath starts only after the previous one's 30 ticks have run out in tick.
        if (this.breathingTicks > 0) {
            return;
        }
        // Fallback aim point 24 blocks along the rider's look, used when no target qualifies.
        Vec3 aim = player.getEyePosition().add(player.getLookAngle().scale(24.0));
        // Nearest non-friendly living thing close to the rider's line of sight
        LivingEntity target = null;
        // Candidates come from the box grown by 28 blocks around the dragon, exclude friends of
        // the rider, must lie within about 23 degrees of the look (cosine 0.92 or more) and within
        // 30 blocks of the rider's eyes; the nearest wins.
        double best = 30.0 * 30.0;
        for (LivingEntity candidate : this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(28.0),
                entity -> entity != this && entity != player && entity.isAlive())) {
            if (Allies.isFriendOf(candidate, player)) {
                continue;
            }
            // Near the line of sight is enough
            Vec3 to = candidate.position().subtract(player.getEyePosition());
            double along = to.normalize().dot(player.getLookAngle());
            if (along < 0.92) {
                continue;
            }
            double distance = to.lengthSqr();
            if (distance < best) {
                best = distance;
                target = candidate;
            }
        }
        // A found target gets the full breathe, including its close-range hit and effects;
        // otherwise breatheAt fires projectiles and particles only.
        if (target != null) {
            this.breathe(player.level(), target);
        } else {
            this.breatheAt(player.level(), aim);
        }
    }

    /** Breath toward a point when there is no target. */
    private void breatheAt(ServerLevel level, Vec3 point) {
        // Same mouth point as breathe: ahead of the body by 60% of its width and half its height
        // up.
        Vec3 mouth = this.position().add(this.getLookAngle().scale(this.getBbWidth() * 0.6))
                .add(0, this.getBbHeight() * 0.5, 0);
        Vec3 dir = point.subtract(mouth).normalize();
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 3.0F, 1.0F);
        this.breathingTicks = 30;
        this.entityData.set(DATA_BREATHING, true);
        // Always three projectiles, frost or not, with a Gaussian spread of 0.06 per axis,
        // narrower than the 0.08 used in breathe.
        for (int i = 0; i < 3; i++) {
            Vec3 spread = dir.add(this.random.nextGaussian() * 0.06, this.random.nextGaussian() * 0.06,
                    this.random.nextGaussian() * 0.06).normalize();
            if (this.variant().frost) {
                IceSpikeProjectile spike = new IceSpikeProjectile(level, this);
                spike.setPos(mouth.x, mouth.y, mouth.z);
                spike.shoot(spread.x, spread.y, spread.z, 1.6F, 2.0F);
                // Spikes do half the variant damage, e.g. 6 for FROST's 12.
                spike.setDamage((float) this.variant().damage * 0.5F);
                level.addFreshEntity(spike);
            } else {
                SmallFireball fireball = new SmallFireball(level, this, spread);
                fireball.setPos(mouth.x, mouth.y, mouth.z);
                level.addFreshEntity(fireball);
            }
        }
        // Particles along the breath line
        for (int i = 0; i < 30; i++) {
            // Particles land at random points along the first 12 blocks of the breath line.
            double t = this.random.nextDouble() * 12.0;
            level.sendParticles(this.variant().frost ? ParticleTypes.SNOWFLAKE : ParticleTypes.FLAME,
                    mouth.x + dir.x * t, mouth.y + dir.y * t, mouth.z + dir.z * t, 1, 0.3, 0.3, 0.3, 0.02);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Progress is the health fraction, e.g. 150 of 300 shows half a bar.
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        // The boss bar shows only for wild dragons
        if (this.tickCount % 20 == 0) {
            // Refreshed every 20 ticks, so the bar hides within 20 ticks of the dragon gaining an
            // owner.
            this.bossEvent.setVisible(Allies.ownerOf(this) == null);
        }

        // Ridden dragons fly under the rider's control: no AI, no breath
        if (this.isVehicle()) {
            // While ridden the AI target is dropped and breath, melee and the breath cooldown are
            // all skipped; the rider fires breath through riderBreath instead.
            if (this.getTarget() != null) {
                this.setTarget(null);
            }
            // Throw off anyone who may not ride it
            if (!(this.getControllingPassenger() instanceof ServerPlayer rider)
                    || !this.isTamedBy(rider)) {
                // Any controller that is not a ServerPlayer allied with the dragon gets every
                // passenger thrown off.
                this.ejectPassengers();
            }
            return;
        }

        // On the ground: bite and sweep at the target
        if ((this.groundTicks > 0 || (this.isRended() && this.onGround()))
                && this.getTarget() != null && this.getTarget().isAlive()) {
            // Melee runs before the breath cooldown check, so a landed dragon keeps biting and
            // sweeping while its breath recharges.
            this.groundAttacks(level, this.getTarget());
        }

        if (this.breathCooldown > 0) {
            this.breathCooldown--;
            return;
        }

        LivingEntity target = this.getTarget();
        // Breath needs a live target, no Dragonrend, at most 40 blocks of distance and line of
        // sight; while any of these fails the cooldown stays at 0, so breath fires as soon as all
        // hold.
        if (target == null || !target.isAlive() || this.isRended()) {
            return;
        }

        double distSqr = this.distanceToSqr(target);
        if (distSqr > 40.0 * 40.0 || !this.hasLineOfSight(target)) {
            return;
        }

        // The World-Eater swaps 35% of its breaths for meteors, followed by a 90 to 129 tick
        // cooldown.
        if (this.isWorldEater() && this.random.nextFloat() < 0.35F) {
            WorldEater.meteors(level, this, target);
            this.breathCooldown = 90 + this.random.nextInt(40);
            return;
        }

        // The cooldown after breathing is 70 to 129 ticks, or 50 to 109 for the World-Eater.
        this.breathe(level, target);
        // The World-Eater breathes more often
        this.breathCooldown = (this.isWorldEater() ? 50 : 70) + this.random.nextInt(60);
    }

    private void breathe(ServerLevel level, LivingEntity target) {
        // The mouth sits ahead of the body, at half its height
        Vec3 mouth = this.position()
                .add(this.getLookAngle().scale(this.getBbWidth() * 0.6))
                .add(0, this.getBbHeight() * 0.5, 0);
        // Aimed at the target's eyes, so the direction tilts down when the dragon is above.
        Vec3 aim = target.getEyePosition();
        Vec3 dir = aim.subtract(mouth).normalize();

        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 3.0F, 0.9F + this.random.nextFloat() * 0.2F);

        // Raises the synced breathing flag for 30 ticks; tick lowers it again.
        this.breathingTicks = 30;
        this.entityData.set(DATA_BREATHING, true);

        if (this.variant().frost) {
            // Frost breath: a fan of ice spikes
            for (int i = 0; i < 3; i++) {
                // Three spikes with spread 0.08 per axis and inaccuracy 3.0, each dealing half the
                // variant damage.
                Vec3 spread = dir.add(
                        this.random.nextGaussian() * 0.08,
                        this.random.nextGaussian() * 0.08,
                        this.random.nextGaussian() * 0.08
                ).normalize();
                IceSpikeProjectile spike = new IceSpikeProjectile(level, this);
                spike.setPos(mouth.x, mouth.y, mouth.z);
                spike.shoot(spread.x, spread.y, spread.z, 1.6F, 3.0F);
                spike.setDamage((float) this.variant().damage * 0.5F);
                level.addFreshEntity(spike);
            }

            for (int i = 0; i < 40; i++) {
                double t = this.random.nextDouble() * 12.0;
                level.sendParticles(ParticleTypes.SNOWFLAKE,
                        mouth.x + dir.x * t, mouth.y + dir.y * t, mouth.z + dir.z * t,
                        1, 0.4, 0.4, 0.4, 0.02);
            }

            // Targets within 12 blocks also take 3 frost damage, Slowness III (amplifier 2) for
            // 100 ticks and at least 200 frozen ticks; Math.max keeps a longer freeze already in
            // place.
            if (this.distanceToSqr(target) < 12.0 * 12.0) {
                target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FROST_SPELL, this), 3.0F);
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 2), this);
                target.setTicksFrozen(Math.max(target.getTicksFrozen(), 200));
            }
            return;
        }

        // Fire breath: a fan of fireballs, more from elder dragons and up
        int spirits = this.variant().ordinal() >= Variant.ELDER.ordinal() ? 4 : 2;
        // Fire variants launch 2 fireballs, or 4 from ELDER onward by ordinal, which includes
        // ANCIENT and WORLD_EATER; SKELETAL and LEGENDARY are frost and never get here.
        for (int i = 0; i < spirits; i++) {
            Vec3 spread = dir.add(
                    this.random.nextGaussian() * 0.08,
                    this.random.nextGaussian() * 0.08,
                    this.random.nextGaussian() * 0.08
            );
            SmallFireball fireball = new SmallFireball(level, this, spread.normalize());
            fireball.setPos(mouth.x, mouth.y, mouth.z);
            level.addFreshEntity(fireball);
        }

        // A stream of flame toward the target
        for (int i = 0; i < 30; i++) {
            double t = this.random.nextDouble() * 12.0;
            level.sendParticles(ParticleTypes.FLAME,
                    mouth.x + dir.x * t, mouth.y + dir.y * t, mouth.z + dir.z * t,
                    1, 0.3, 0.3, 0.3, 0.02);
        }

        // Within 10 blocks the target also takes 3 fire damage and burns for 3 seconds.
        if (this.distanceToSqr(target) < 10.0 * 10.0) {
            target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FIRE_SPELL, this), 3.0F);
            target.igniteForSeconds(3.0F);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Damage caused by its own passenger or by itself is ignored outright, so the fireballs it
        // launches as their owner cannot hurt it.
        if (source.getEntity() != null && (this.hasPassenger(source.getEntity()) || source.getEntity() == this)) {
            return false;
        }
        // Invulnerable while scripted
        if (this.isScripted() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // The script cannot be interrupted by damage; only sources tagged to bypass
            // invulnerability get through.
            return false;
        }
        // Unless rended, the World-Eater takes only a twentieth of the damage
        if (this.isWorldEater() && !this.isRended()
                && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            if (source.getEntity() instanceof ServerPlayer poker
                    && this.random.nextInt(3) == 0) {
                poker.sendOverlayMessage(Component.translatable("message.skyrimcraft.world_eater_shielded")
                        .withStyle(ChatFormatting.RED));
            }
            // Shielded World-Eater damage is cut to 5%, so 20 becomes 1; the shield message
            // reaches the attacking player on about one hit in three.
            amount *= 0.05F;
        }
        // Direct attacks from more than 8 blocks away are softened, unless rended
        if (!this.isRended() && source.getDirectEntity() == source.getEntity()
                && source.getEntity() instanceof LivingEntity striker && striker.distanceToSqr(this) > 64.0) {
            // Applies only when the immediate and the causing entity are the same, which rules out
            // arrows and other projectiles, and the striker is over 8 blocks away (64 is 8
            // squared). Example: a shielded World-Eater hit for 20 from 10 blocks takes 20 × 0.05
            // × 0.75 = 0.75.
            amount *= 0.75F;
        }
        boolean hit = super.hurtServer(level, source, amount);
        // A growl follows one successful hit in five.
        if (hit && this.random.nextInt(5) == 0) {
            this.playSound(SoundEvents.ENDER_DRAGON_GROWL, 2.0F, 1.2F);
        }
        return hit;
    }

    @Override
    public void die(DamageSource damageSource) {
        super.die(damageSource);
        // Remains are placed only for wild dragons other than the World-Eater.
        if (this.level() instanceof ServerLevel level
                && Allies.ownerOf(this) == null && !this.isWorldEater()) {
            // Wild dragons leave remains
            DragonRemains.place(level, this);
        }
        if (this.isWorldEater() && this.level() instanceof ServerLevel level) {
            // Every player within 256 blocks gets a chat message and a sound, then one burst of
            // 300 soul particles rises from the body.
            for (ServerPlayer near : level.getPlayers(
                    p -> p.distanceToSqr(this) < 256.0 * 256.0)) {
                near.sendSystemMessage(Component.translatable("message.skyrimcraft.world_eater_slain")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
                level.playSound(null, near.blockPosition(),
                        SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.MASTER, 1.0F, 0.8F);
            }
            level.sendParticles(ParticleTypes.SOUL,
                    this.getX(), this.getY() + 2.0, this.getZ(), 300, 4.0, 4.0, 4.0, 0.2);
        }
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Boss bar membership follows tracking, so only players who currently see the dragon get
        // the bar.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Force the dragon size regardless of the save
        this.setPhantomSize(DRAGON_SIZE);
        // Read by string id; an unknown id leaves the synced ordinal as it was, which is DRAGON
        // for a freshly built entity, and a missing one defaults to DRAGON.
        String variantId = input.getStringOr("Variant", "dragon");
        for (Variant variant : Variant.values()) {
            if (variant.id.equals(variantId)) {
                this.entityData.set(DATA_VARIANT, variant.ordinal());
            }
        }
        // Styling is redone here rather than through setVariant, which would reset max health and
        // refill current health, overwriting the loaded values.
        this.bossEvent.setName(this.hasCustomName()
                ? this.getDisplayName()
                : Component.translatable("entity.skyrimcraft." + this.variant().id));
        if (this.variant().frost) {
            this.bossEvent.setColor(BossEvent.BossBarColor.BLUE);
        }
        if (this.variant() == Variant.WORLD_EATER) {
            this.bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
            this.bossEvent.setDarkenScreen(true);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Saved by id, not by ordinal, so reordering the enum keeps existing saves readable.
        output.putString("Variant", this.variant().id);
    }

    // Wild dragons despawn only beyond 160 blocks; tamed, ridden and
    // World-Eater dragons never do.
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // The argument is compared with 160 × 160 = 25600, so it is a squared distance.
        return Allies.ownerOf(this) == null && !this.isVehicle() && !this.isWorldEater() && distanceToClosestPlayer > 160.0 * 160.0;
    }

    // Ender dragon sounds instead of the phantom's
    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ENDER_DRAGON_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.ENDER_DRAGON_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ENDER_DRAGON_DEATH;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.HOSTILE;
    }

    @Override
    protected float getSoundVolume() {
        // Volume 4, above the default of 1, lets the ambient and hurt sounds carry farther.
        return 4.0F;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effectInstance) {
        // Immune to poison and wither
        return !effectInstance.is(MobEffects.POISON)
                && !effectInstance.is(MobEffects.WITHER)
                && super.canBeAffected(effectInstance);
    }
}
