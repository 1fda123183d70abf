// Stand-in for the game's LivingEntity: health, attributes, effects, equipment, shield blocking, damage and death (with Forge's
// events); written from the mod's callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.common.util.Result;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    private int airSupply = 300;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float yBodyRot, yBodyRotO;
    public float yHeadRot, yHeadRotO;
    public float xxa, yya, zza;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public int swingTime;
    public float attackAnim;
    protected boolean dead;
    protected boolean jumping;
    private float speed;
    private float lastHurt;
    private @Nullable LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private @Nullable LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private @Nullable Player lastHurtByPlayer;
    private int lastHurtByPlayerMemoryTime;
    private @Nullable DamageSource lastDamageSource;
    private long lastDamageStamp;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private @Nullable InteractionHand usingHand;
    private @Nullable BlockPos sleepingPos;
    private boolean effectsDirty;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
        for (EquipmentSlot slot : EquipmentSlot.values()) equipment.put(slot, ItemStack.EMPTY);
        this.yHeadRot = getYRot();
        this.yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE)
                .add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.JUMP_STRENGTH)
                .add(Attributes.OXYGEN_BONUS)
                .add(Attributes.BURNING_TIME)
                .add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY)
                .add(Attributes.MOVEMENT_EFFICIENCY)
                .add(Attributes.ATTACK_KNOCKBACK)
                .add(Attributes.CAMERA_DISTANCE)
                .add(Attributes.WAYPOINT_TRANSMIT_RANGE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // ---- attributes ----

    public AttributeMap getAttributes() { return attributes; }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }

    // ---- health ----

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }

    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public float getAbsorptionAmount() { return absorptionAmount; }

    /**
     * Only the lower bound is kept here; the game also caps absorption at getMaxAbsorption.
     */
    public void setAbsorptionAmount(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }

    public float getMaxAbsorption() { return (float) getAttributeValue(Attributes.MAX_ABSORPTION); }

    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (LivingHealEvent.BUS.post(event)) return;
        float amt = event.getAmount();
        if (amt <= 0.0F) return;
        float current = getHealth();
        if (current > 0.0F) setHealth(current + amt);
    }

    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { this.airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    public boolean canBreatheUnderwater() { return false; }

    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }

    public boolean isBaby() { return false; }

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    public void setJumping(boolean jumping) { this.jumping = jumping; }

    /**
     * The game reads the INVERTED_HEALING_AND_HARM entity type tag here, not UNDEAD.
     */
    public boolean isInvertedHealAndHarm() { return is(net.minecraft.tags.EntityTypeTags.UNDEAD); }

    // ---- effects ----

    public Collection<MobEffectInstance> getActiveEffects() { return List.copyOf(activeEffects.values()); }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    /**
     * Jumps between 0 and 1 here; the game fades blended effects such as darkness in over time.
     */
    public float getEffectBlendFactor(Holder<MobEffect> effect, float partialTick) { return hasEffect(effect) ? 1.0F : 0.0F; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, effect);
        MobEffectEvent.Applicable.BUS.post(applicable);
        if (applicable.getResult() == Result.DENY) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            onEffectAdded(effect, source);
            return true;
        }
        if (old.update(effect)) {
            onEffectUpdated(old, true, source);
            return true;
        }
        return false;
    }

    public void forceAddEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.put(effect.getEffect(), effect);
        if (old == null) onEffectAdded(effect, source);
        else onEffectUpdated(effect, true, source);
    }

    /**
     * Always true here; the game refuses some effects by entity type tag, such as poison and
     * regeneration for types that ignore them.
     */
    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    public @Nullable MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        return activeEffects.remove(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = removeEffectNoUpdate(effect);
        if (removed != null) {
            onEffectsRemoved(List.of(removed));
            return true;
        }
        return false;
    }

    public boolean removeAllEffects() {
        if (activeEffects.isEmpty()) return false;
        List<MobEffectInstance> removed = new ArrayList<>(activeEffects.values());
        activeEffects.clear();
        onEffectsRemoved(removed);
        return true;
    }

    protected void onEffectAdded(MobEffectInstance effect, @Nullable Entity source) {
        effectsDirty = true;
        if (level() instanceof ServerLevel) {
            effect.getEffect().value().addAttributeModifiers(getAttributes(), effect.getAmplifier());
            effect.getEffect().value().onEffectAdded(this, effect.getAmplifier());
            effect.onEffectStarted(this);
        }
    }

    protected void onEffectUpdated(MobEffectInstance effect, boolean reapply, @Nullable Entity source) {
        effectsDirty = true;
        if (reapply && level() instanceof ServerLevel) {
            MobEffect mobEffect = effect.getEffect().value();
            mobEffect.removeAttributeModifiers(getAttributes());
            mobEffect.addAttributeModifiers(getAttributes(), effect.getAmplifier());
        }
    }

    protected void onEffectsRemoved(Collection<MobEffectInstance> effects) {
        effectsDirty = true;
        if (level() instanceof ServerLevel) {
            for (MobEffectInstance effect : effects) {
                effect.getEffect().value().removeAttributeModifiers(getAttributes());
            }
        }
        if (getHealth() > getMaxHealth()) setHealth(getMaxHealth());
    }

    protected void tickEffects() {
        if (!(level() instanceof ServerLevel server)) return;
        List<MobEffectInstance> ended = new ArrayList<>();
        for (Map.Entry<Holder<MobEffect>, MobEffectInstance> entry : new ArrayList<>(activeEffects.entrySet())) {
            MobEffectInstance effect = entry.getValue();
            if (!effect.tickServer(server, this, () -> onEffectUpdated(effect, true, null))) {
                if (activeEffects.get(entry.getKey()) == effect) {
                    activeEffects.remove(entry.getKey());
                    ended.add(effect);
                }
            }
        }
        if (!ended.isEmpty()) onEffectsRemoved(ended);
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.get(slot); }

    private final EnumMap<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    /** As the game does each tick: a changed slot takes off the old item's attribute modifiers and puts on the new one's. */
    private void detectEquipmentUpdates() {
        // Forge's LivingEquipmentChangeEvent is not posted here, and nothing is sent to clients,
        // unlike the game with Forge.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
            if (ItemStack.matches(old, now)) continue;
            old.getOrDefault(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS, net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY)
                    .forEach(slot, (a, m) -> { if (getAttribute(a) != null) getAttribute(a).removeModifier(m.id()); });
            now.getOrDefault(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS, net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY)
                    .forEach(slot, (a, m) -> { if (getAttribute(a) != null) getAttribute(a).addOrUpdateTransientModifier(m); });
            lastEquipment.put(slot, now.copy());
        }
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
    }

    public boolean hasItemInSlot(EquipmentSlot slot) { return !getItemBySlot(slot).isEmpty(); }

    public boolean canUseSlot(EquipmentSlot slot) { return true; }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public boolean hasInfiniteMaterials() { return false; }

    public void onEquippedItemBroken(Item item, EquipmentSlot slot) { }

    /** Extra items made while using an item (e.g. an empty bottle) go to the inventory or the ground. */
    public void handleExtraItemsCreatedOnUse(ItemStack stack) {
        if (level() instanceof ServerLevel server) spawnAtLocation(server, stack);
    }

    /** The ammunition this entity would use with the weapon. */
    public ItemStack getProjectile(ItemStack weapon) { return ItemStack.EMPTY; }

    @Override
    public ItemStack getWeaponItem() { return getMainHandItem(); }

    public boolean isHolding(Item item) {
        return getMainHandItem().is(item) || getOffhandItem().is(item);
    }

    public boolean isHolding(java.util.function.Predicate<ItemStack> test) {
        return test.test(getMainHandItem()) || test.test(getOffhandItem());
    }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS),
                getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        var equippable = stack.get(net.minecraft.core.component.DataComponents.EQUIPPABLE);
        return equippable != null ? equippable.slot() : EquipmentSlot.MAINHAND;
    }

    // ---- hands and using items ----

    public void swing(InteractionHand hand) { swing(hand, false); }

    public void swing(InteractionHand hand, net.minecraft.world.item.component.SwingAnimation animation, boolean updateSelf) {
        swing(hand, updateSelf);
    }

    /**
     * Restarts even mid-swing and broadcasts nothing; the game restarts a swing only past its
     * midpoint and sends the animation to watchers on the server.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
        swingTime = 0;
    }

    public boolean isUsingItem() { return usingHand != null && !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public InteractionHand getUsedItemHand() { return usingHand == null ? InteractionHand.MAIN_HAND : usingHand; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        var start = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this));
        if (net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Start.BUS.post(start)) return;
        this.useItem = stack;
        this.useItemRemaining = start.getDuration();
        this.usingHand = hand;
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
        this.usingHand = null;
    }

    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    protected void completeUsingItem() {
        if (!isUsingItem()) return;
        InteractionHand hand = getUsedItemHand();
        ItemStack used = useItem.copy();
        ItemStack result = useItem.finishUsingItem(level(), this);
        var finish = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish(this, used, useItemRemaining, result);
        net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish.BUS.post(finish);
        result = finish.getResultStack();
        if (result != useItem) setItemInHand(hand, result);
        stopUsingItem();
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(getUsedItemHand()) != useItem) {
            stopUsingItem();
            return;
        }
        var tick = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        if (net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Tick.BUS.post(tick)) {
            stopUsingItem();
            return;
        }
        useItemRemaining = tick.getDuration();
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0) completeUsingItem();
    }

    public boolean isBlocking() {
        // Counts a shield from the first tick of use and ignores other blocking items; the game
        // counts blocking only once the item's block delay has passed.
        return isUsingItem() && useItem.getItem() instanceof net.minecraft.world.item.ShieldItem;
    }

    /** The item held up to block with: one that blocks attacks, in use past its warm-up; else null. */
    public @Nullable ItemStack getItemBlockingWith() {
        var blocks = isUsingItem() ? useItem.get(net.minecraft.core.component.DataComponents.BLOCKS_ATTACKS) : null;
        return blocks != null && getTicksUsingItem() >= blocks.blockDelayTicks() ? useItem : null;
    }

    /**
     * The game's shield block: the part of the damage a raised shield takes away from a hit whose source lies
     * within its angle of the look (Forge's ShieldBlockEvent may change it or call it off); the shield wears.
     */
    public float applyItemBlocking(ServerLevel level, DamageSource source, float damage) {
        ItemStack shield = getItemBlockingWith();
        var blocks = shield == null ? null : shield.get(net.minecraft.core.component.DataComponents.BLOCKS_ATTACKS);
        if (damage <= 0.0F || blocks == null || blocks.bypasses(source)) return 0.0F;
        Vec3 from = source.getSourcePosition();
        double angle = Math.PI;
        if (from != null) {
            Vec3 to = from.subtract(position());
            angle = Math.acos(new Vec3(to.x, 0.0, to.z).normalize().dot(calculateViewVector(0.0F, getYHeadRot())));
        }
        float blocked = blocks.resolveBlockedDamage(source, damage, angle);
        if (blocked <= 0.0F) return 0.0F;
        ShieldBlockEvent event = new ShieldBlockEvent(this, source, blocked);
        if (ShieldBlockEvent.BUS.post(event)) return 0.0F;
        if (event.shieldTakesDamage()) blocks.hurtBlockingItem(level, shield, this, getUsedItemHand(), event.getBlockedDamage());
        blocks.onBlocked(level, this);
        return event.getBlockedDamage();
    }

    // ---- sleeping ----

    public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }
    public void setSleepingPos(BlockPos pos) { this.sleepingPos = pos; }
    public void clearSleepingPos() { this.sleepingPos = null; }
    public boolean isSleeping() { return sleepingPos != null; }

    public void startSleeping(BlockPos pos) {
        if (isPassenger()) stopRiding();
        setPose(Pose.SLEEPING);
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setSleepingPos(pos);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        if (sleepingPos != null) setPos(sleepingPos.getX() + 0.5, sleepingPos.getY() + 1.0, sleepingPos.getZ() + 0.5);
        setPose(Pose.STANDING);
        clearSleepingPos();
    }

    // ---- combat memory ----

    public @Nullable LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public void setLastHurtByPlayer(@Nullable Player player, int memoryTime) {
        this.lastHurtByPlayer = player;
        this.lastHurtByPlayerMemoryTime = memoryTime;
    }

    public @Nullable Player getLastHurtByPlayer() { return lastHurtByPlayer; }

    public @Nullable LivingEntity getLastHurtMob() { return lastHurtMob; }

    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }

    public void setLastHurtMob(Entity target) {
        if (target instanceof LivingEntity living) {
            this.lastHurtMob = living;
        }
        this.lastHurtMobTimestamp = tickCount;
    }

    public @Nullable DamageSource getLastDamageSource() {
        return level().getGameTime() - lastDamageStamp > 40L ? null : lastDamageSource;
    }

    public @Nullable LivingEntity getKillCredit() {
        if (lastHurtByPlayer != null) return lastHurtByPlayer;
        return lastHurtByMob;
    }

    public boolean wasRecentlyHitByPlayer() { return lastHurtByPlayerMemoryTime > 0; }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player p && level().getDifficulty() == net.minecraft.world.Difficulty.PEACEFUL) && target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && canBeSeenByAnyone(); }

    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }

    /** How visible this entity is to the looker, as the game reckons it: crouching, invisibility less the armour worn, then Forge's event. */
    public double getVisibilityPercent(@Nullable Entity lookingEntity) {
        double visibility = 1.0;
        if (isDiscrete()) visibility *= 0.8;
        if (isInvisible()) {
            int worn = 0;
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !getItemBySlot(slot).isEmpty()) worn++;
            }
            visibility *= 0.7 * Math.max(worn / 4.0F, 0.1F);
        }
        // The game also halves visibility to a skeleton, zombie, piglin or creeper when this
        // entity wears its matching head; that is left out here.
        LivingEvent.LivingVisibilityEvent event = new LivingEvent.LivingVisibilityEvent(this, lookingEntity, visibility);
        LivingEvent.LivingVisibilityEvent.BUS.post(event);
        return event.getVisibilityModifier();
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .getType() == HitResult.Type.MISS;
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        setLastHurtMob(target);
        return false;
    }

    // ---- damage ----

    @Override
    public boolean isPickable() { return !isRemoved(); }

    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return false;
        if (isDeadOrDying()) return false;
        if (LivingAttackEvent.BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        if (isSleeping()) stopSleeping();
        // Unlike the game, there is no extra freezing damage for some types, no cut for falling
        // blocks on a helmet, and no hurt sound or animation.
        if (amount < 0.0F) amount = 0.0F;
        float blocked = applyItemBlocking(level, source, amount);
        amount -= blocked;
        if (blocked > 0.0F && amount <= 0.0F) return false;
        boolean fresh = true;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(level, source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living && !source.is(DamageTypeTags.NO_ANGER)) {
            setLastHurtByMob(living);
            if (attacker instanceof Player player) setLastHurtByPlayer(player, 100);
            if (living instanceof Mob) { }
        }
        if (fresh) {
            if (attacker != null && !source.is(DamageTypeTags.NO_KNOCKBACK)) {
                double dx = attacker.getX() - getX();
                double dz = attacker.getZ() - getZ();
                knockback(0.4F, dx, dz);
            }
        }
        if (isDeadOrDying()) {
            if (!checkTotemDeathProtection(source)) {
                die(source);
            }
        } else {
            lastDamageSource = source;
            lastDamageStamp = level.getGameTime();
        }
        return true;
    }

    /**
     * Always false here; the game looks for a totem in either hand, and Forge lets
     * LivingUseTotemEvent cancel it.
     */
    protected boolean checkTotemDeathProtection(DamageSource source) { return false; }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (LivingHurtEvent.BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorption = Math.max(amount - getAbsorptionAmount(), 0.0F);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (LivingDamageEvent.BUS.post(damage)) return;
        afterAbsorption = damage.getAmount();
        if (afterAbsorption != 0.0F) {
            setHealth(getHealth() - afterAbsorption);
            lastDamageSource = source;
            lastDamageStamp = level.getGameTime();
        }
    }

    /**
     * Armour never loses durability here and enchantments such as breach are not counted, unlike
     * the game.
     */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) return amount;
        float armor = getArmorValue();
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float f = 2.0F + toughness / 4.0F;
        float reduced = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
        return amount * (1.0F - reduced / 25.0F);
    }

    /**
     * Protection enchantments on worn items do not reduce damage here, unlike the game.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_EFFECTS)) return amount;
        MobEffectInstance resistance = getEffect(MobEffects.RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_RESISTANCE)) {
            int level = (resistance.getAmplifier() + 1) * 5;
            amount = Math.max(amount * (25 - level) / 25.0F, 0.0F);
        }
        return amount;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        // Forge's LivingFallEvent is not posted and no landing sound plays here, unlike the game
        // with Forge.
        int damage = (int) Math.ceil((fallDistance - safe) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage > 0 && level() instanceof ServerLevel server) {
            hurtServer(server, source, damage);
            return true;
        }
        return false;
    }

    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (LivingKnockBackEvent.BUS.post(event)) return;
        strength = event.getStrength();
        x = event.getRatioX();
        z = event.getRatioZ();
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hurtMarked = true;
        Vec3 motion = getDeltaMovement();
        double len = Math.sqrt(x * x + z * z);
        // Returns with no push for a direction near zero; the game picks a small random direction
        // instead.
        if (len < 1.0E-5) return;
        Vec3 push = new Vec3(x / len, 0.0, z / len).scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                motion.z / 2.0 - push.z);
    }

    public void knockback(double strength, double x, double z, DamageSource source, float extra) {
        knockback(strength, x, z);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (LivingDeathEvent.BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        Entity killer = source.getEntity();
        LivingEntity credit = getKillCredit();
        if (credit != null) credit.awardKillScore(this, source);
        if (isSleeping()) stopSleeping();
        if (level() instanceof ServerLevel server) {
            dropAllDeathLoot(server, source);
            if (killer instanceof LivingEntity living) living.killedEntity(server, this, source);
        }
        setPose(Pose.DYING);
    }

    public boolean killedEntity(ServerLevel level, LivingEntity victim, DamageSource source) { return true; }

    public void awardKillScore(Entity victim, DamageSource source) { }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        captureDrops = drops;
        boolean recentlyHit = lastHurtByPlayerMemoryTime > 0;
        try {
            // The mob-loot game rule is not checked here, unlike the game.
            if (shouldDropLoot(level)) {
                dropFromLootTable(level, source, recentlyHit);
                dropCustomDeathLoot(level, source, recentlyHit);
            }
            dropEquipment(level);
            dropExperience(level, source.getEntity());
        } finally {
            captureDrops = null;
        }
        if (!LivingDropsEvent.BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit))) {
            for (ItemEntity drop : drops) level.addFreshEntity(drop);
        }
    }

    /** While dying, items spawned with spawnAtLocation are gathered for LivingDropsEvent (as Forge does). */
    private @Nullable List<ItemEntity> captureDrops;

    @Override
    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, Vec3 offset) {
        if (captureDrops == null) return super.spawnAtLocation(level, stack, offset);
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX() + offset.x, getY() + offset.y, getZ() + offset.z, stack);
        item.setDefaultPickUpDelay();
        captureDrops.add(item);
        return item;
    }

    protected boolean shouldDropLoot(ServerLevel level) { return !isBaby(); }

    /**
     * Empty here; the game rolls the entity's loot table.
     */
    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean playerKill) { }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) { }

    protected void dropEquipment(ServerLevel level) { }

    /** Fires LivingExperienceDropEvent; no experience orbs exist here, a player killer gets the points directly. */
    protected void dropExperience(ServerLevel level, @Nullable Entity killer) {
        int xp = getExperienceReward(level, killer);
        if (xp <= 0 || !wasRecentlyHitByPlayer()) return;
        var event = new net.minecraftforge.event.entity.living.LivingExperienceDropEvent(this, getLastHurtByPlayer(), xp);
        if (net.minecraftforge.event.entity.living.LivingExperienceDropEvent.BUS.post(event)) return;
        if (getLastHurtByPlayer() != null) getLastHurtByPlayer().giveExperiencePoints(event.getDroppedExperience());
    }

    public int getExperienceReward(ServerLevel level, @Nullable Entity killer) { return 0; }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    // ---- sounds ----

    protected @Nullable SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }

    protected @Nullable SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }

    protected float getSoundVolume() { return 1.0F; }

    public float getVoicePitch() {
        return isBaby() ? (random.nextFloat() - random.nextFloat()) * 0.2F + 1.5F : (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F;
    }

    // ---- ticking and movement ----

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) detectEquipmentUpdates();
        updatingUsingItem();
        if (!level().isClientSide()) {
            // A fixed six ticks; the game's swing length grows with mining fatigue and shrinks
            // with haste.
            if (swinging && ++swingTime >= 6) {
                swinging = false;
                swingTime = 0;
            }
        }
        aiStep();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
        if (isDeadOrDying()) tickDeath();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && isUnderWater() && !canBreatheUnderwater() && !hasEffect(MobEffects.WATER_BREATHING)) {
            // Loses one air every tick; in the game the oxygen bonus attribute gives a chance to
            // keep it.
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                if (level() instanceof ServerLevel server) hurtServer(server, damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
        }
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (lastHurtByPlayerMemoryTime > 0) lastHurtByPlayerMemoryTime--;
        else lastHurtByPlayer = null;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        if (isAlive()) tickEffects();
    }

    @Override
    public void setYHeadRot(float rot) { this.yHeadRot = rot; }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYBodyRot(float rot) { this.yBodyRot = rot; }

    public void aiStep() {
        if (isDeadOrDying()) {
            xxa = 0;
            zza = 0;
            jumping = false;
        } else if (!isImmobile() && level() instanceof ServerLevel) {
            serverAiStep();
        }
        if (jumping && onGround()) jumpFromGround();
        Vec3 input = new Vec3(xxa, yya, zza);
        if (isAlive()) {
            LivingEntity rider = getControllingPassenger();
            if (rider instanceof Player player && isAlive()) {
                travelRidden(player, input);
            } else {
                travel(input);
            }
        }
    }

    protected boolean isImmobile() { return isDeadOrDying() || isSleeping(); }

    protected void serverAiStep() { }

    public void travel(Vec3 input) {
        if (isInWater() && isAffectedByFluids()) {
            travelInWater(input, getEffectiveGravity(), getDeltaMovement().y <= 0.0, getY());
        } else {
            travelInAir(input);
        }
    }

    public boolean isAffectedByFluids() { return true; }

    protected double getEffectiveGravity() {
        boolean falling = getDeltaMovement().y <= 0.0;
        return falling && hasEffect(MobEffects.SLOW_FALLING) ? Math.min(getGravity(), 0.01) : getGravity();
    }

    @Override
    protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }

    protected void travelInAir(Vec3 input) {
        // Moves by raw speed and fixed plain-block friction; the game scales ground speed and
        // friction by the block underfoot, so ice or slime differ, and uses a flying speed in the
        // air.
        moveRelative(getSpeed() > 0 ? getSpeed() : 0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        double y = motion.y;
        if (!onGround()) y -= getEffectiveGravity();
        float friction = onGround() ? 0.546F : 0.91F;
        setDeltaMovement(motion.x * friction, y * 0.98, motion.z * friction);
    }

    protected void travelInWater(Vec3 input, double baseGravity, boolean isFalling, double oldY) {
        moveRelative(0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement().scale(0.8);
        if (!isNoGravity()) motion = motion.add(0.0, -baseGravity / 16.0, 0.0);
        setDeltaMovement(motion);
    }

    protected void travelRidden(Player rider, Vec3 input) {
        Vec3 ridden = getRiddenInput(rider, input);
        tickRidden(rider, ridden);
        setSpeed(getRiddenSpeed(rider));
        travel(ridden);
    }

    protected Vec3 getRiddenInput(Player rider, Vec3 input) { return input; }

    protected void tickRidden(Player rider, Vec3 input) { }

    protected float getRiddenSpeed(Player rider) { return getSpeed(); }

    /** Turns the input (strafe, up, forward) into motion along the current heading. */
    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        float sin = Mth.sin(getYRot() * ((float) Math.PI / 180F));
        float cos = Mth.cos(getYRot() * ((float) Math.PI / 180F));
        setDeltaMovement(getDeltaMovement().add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    protected float getJumpPower() { return (float) getAttributeValue(Attributes.JUMP_STRENGTH); }

    public void jumpFromGround() {
        float power = getJumpPower();
        if (power <= 1.0E-5F) return;
        Vec3 motion = getDeltaMovement();
        // No sprint push forward and no block jump factor, such as honey, unlike the game.
        setDeltaMovement(motion.x, Math.max(power, motion.y), motion.z);
        setOnGround(false);
    }

    public boolean onClimbable() { return false; }

    public boolean isFallFlying() { return false; }

    public void calculateEntityAnimation(boolean includeHeight) { }

    public boolean isAffectedByPotions() { return !isDeadOrDying(); }

    public boolean attackable() { return true; }

    public boolean canStandOnFluid(net.minecraft.world.level.material.FluidState fluid) { return false; }

    // ---- save ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only health is kept; the game also saves absorption, effects, attributes and more.
        output.putFloat("Health", getHealth());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setHealth(input.getFloatOr("Health", getMaxHealth()));
    }
}
