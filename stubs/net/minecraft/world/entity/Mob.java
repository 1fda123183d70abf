// Stand-in for the game's Mob: goals (stored and ticked plainly), target, straight-line navigation, controls, home, drops; written from the mod's callers.
package net.minecraft.world.entity;

import java.util.EnumMap;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Mob imitation whose constructor builds both goal selectors, the controls, sensing and the
 * navigation, and registers goals only on a server-side level; serverAiStep runs them in a fixed
 * order each tick, and several members differ from the game's class as noted at each.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector;
    public final GoalSelector targetSelector;
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    private @Nullable LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean aggressive;
    private boolean leftHanded;
    private boolean canPickUpLoot;
    public int ambientSoundTime;
    protected int xpReward;
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<PathType, Float> pathfindingMalus = new EnumMap<>(PathType.class);
    private BlockPos homePosition = BlockPos.ZERO;
    private int homeRadius = -1;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        this.sensing = new Sensing(this);
        for (EquipmentSlot slot : EquipmentSlot.values()) dropChances.put(slot, 0.085F);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
    }

    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() { return moveControl; }
    public JumpControl getJumpControl() { return jumpControl; }
    public Sensing getSensing() { return sensing; }

    public int getMaxHeadXRot() { return 40; }
    public int getMaxHeadYRot() { return 75; }
    public int getHeadRotSpeed() { return 10; }

    public float getPathfindingMalus(PathType type) {
        Float malus = pathfindingMalus.get(type);
        return malus == null ? 0.0F : malus;
    }

    public void setPathfindingMalus(PathType type, float malus) { pathfindingMalus.put(type, malus); }

    // ---- target ----

    public @Nullable LivingEntity getTarget() { return target; }

    public void setTarget(@Nullable LivingEntity newTarget) {
        if (newTarget == target) return;
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget,
                LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (LivingChangeTargetEvent.BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        return super.canAttack(target);
    }

    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isLeftHanded() { return leftHanded; }
    public void setLeftHanded(boolean leftHanded) { this.leftHanded = leftHanded; }
    public boolean canPickUpLoot() { return canPickUpLoot; }
    public void setCanPickUpLoot(boolean can) { this.canPickUpLoot = can; }

    public boolean isWithinMeleeAttackRange(LivingEntity target) {
        double reach = Math.max(getBbWidth() * 2.0F, 1.6) / 2.0 + 0.8 + target.getBbWidth() / 2.0;
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        double dy = target.getY() - getY();
        return dx * dx + dz * dz <= reach * reach && Math.abs(dy) < Math.max(getBbHeight(), 1.0F) + 1.0;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource source = damageSources().mobAttack(this);
        boolean hurt = target.hurtServer(level, source, damage);
        if (hurt) {
            double knock = getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (knock > 0.0 && target instanceof LivingEntity living) {
                living.knockback(knock * 0.5, Math.sin(getYRot() * (Math.PI / 180.0)), -Math.cos(getYRot() * (Math.PI / 180.0)));
            }
            setLastHurtMob(target);
        }
        return hurt;
    }

    // ---- spawning ----

    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        RandomSource rand = level.getRandom();
        // The game's finalizeSpawn also gives the follow-range attribute a random permanent bonus;
        // this stub only rolls the 5% left-handed chance and returns groupData unchanged.
        setLeftHanded(rand.nextFloat() < 0.05F);
        return groupData;
    }

    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
    }

    protected void populateDefaultEquipmentEnchantments(ServerLevelAccessor level, RandomSource random, DifficultyInstance difficulty) {
    }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, EntitySpawnReason reason,
                                             BlockPos pos, RandomSource random) {
        BlockPos below = pos.below();
        // The game asks whether the block below is a valid spawn for this entity type; this stub
        // accepts any non-air block below, so a block the game rejects still passes here unless
        // the reason is SPAWNER.
        return reason == EntitySpawnReason.SPAWNER || !level.getBlockState(below).isAir();
    }

    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason reason) { return true; }

    /**
     * The game checks for liquid in the mob's bounding box and for entities blocking it; this stub
     * ignores the level and always reports no obstruction.
     */
    public boolean checkSpawnObstruction(net.minecraft.world.level.LevelReader level) { return true; }

    // ---- persistence ----

    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

    public boolean requiresCustomPersistence() { return isPassenger(); }

    public void setPersistenceRequired() { this.persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    public boolean isNoAi() { return noAi; }

    // ---- home ----

    public void setHomeTo(BlockPos pos, int radius) {
        this.homePosition = pos;
        this.homeRadius = radius;
    }

    public boolean hasHome() { return homeRadius != -1; }
    public BlockPos getHomePosition() { return homePosition; }
    public int getHomeRadius() { return homeRadius; }

    public void clearHome() { this.homeRadius = -1; }

    public boolean isWithinHome() { return isWithinHome(blockPosition()); }

    public boolean isWithinHome(BlockPos pos) {
        return homeRadius == -1 || homePosition.distSqr(pos) < (double) (homeRadius * homeRadius);
    }

    public boolean isWithinHome(net.minecraft.world.phys.Vec3 pos) { return isWithinHome(BlockPos.containing(pos)); }

    // ---- drops and equipment ----

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public float getDropChance(EquipmentSlot slot) { return dropChances.get(slot); }

    public void setGuaranteedDropChance(EquipmentSlot slot) { setDropChance(slot, 2.0F); }

    public void setGuaranteedDrop(EquipmentSlot slot) { setGuaranteedDropChance(slot); }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            float chance = getDropChance(slot);
            if (!stack.isEmpty() && chance > 0.0F && (recentlyHit || chance > 1.0F) && random.nextFloat() < chance) {
                spawnAtLocation(level, stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public int getExperienceReward(ServerLevel level, @Nullable Entity killer) { return xpReward; }

    public boolean canHoldItem(ItemStack stack) { return true; }

    // ---- leash ----

    private @Nullable Entity leashHolder;

    public boolean isLeashed() { return leashHolder != null; }

    public @Nullable Entity getLeashHolder() { return leashHolder; }

    /**
     * The broadcast flag is ignored; the game sends a leash update to clients when it is true.
     */
    public void setLeashedTo(Entity holder, boolean broadcast) { this.leashHolder = holder; }

    public void dropLeash() { this.leashHolder = null; }

    /** A leashed mob walks after its holder when it falls more than 6 blocks behind. */
    protected void tickLeash() {
        if (leashHolder == null) return;
        if (!leashHolder.isAlive() || leashHolder.level() != level() || distanceToSqr(leashHolder) > 144.0) {
            dropLeash();
        } else if (distanceToSqr(leashHolder) > 36.0) {
            navigation.moveTo(leashHolder, 1.0);
        }
    }

    // ---- interaction ----

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- sounds ----

    protected @Nullable SoundEvent getAmbientSound() { return null; }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    public int getAmbientSoundInterval() { return 80; }

    /**
     * The game's spawnAnim shows poof particles on the client or broadcasts the event from the
     * server; here it does nothing.
     */
    public void spawnAnim() { }

    // ---- ticking ----

    @Override
    protected final void serverAiStep() {
        if (isNoAi()) return;
        ServerLevel level = (ServerLevel) level();
        sensing.tick();
        targetSelector.tick();
        goalSelector.tick();
        tickLeash();
        navigation.tick();
        customServerAiStep(level);
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    protected void customServerAiStep(ServerLevel level) { }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        this.zza = speed;
    }

    public void setZza(float zza) { this.zza = zza; }
    public void setYya(float yya) { this.yya = yya; }
    public void setXxa(float xxa) { this.xxa = xxa; }

    // ---- save ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("PersistenceRequired", persistenceRequired);
        output.putBoolean("NoAI", noAi);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        persistenceRequired = input.getBooleanOr("PersistenceRequired", false);
        noAi = input.getBooleanOr("NoAI", false);
    }
}
