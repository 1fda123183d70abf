// Stand-in for the game's Player: inventory, abilities, food, experience, attacks and item use; written from the mod's callers.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    public static final EntityDimensions STANDING_DIMENSIONS = EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F);

    private final GameProfile gameProfile;
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public @Nullable net.minecraft.world.entity.projectile.FishingHook fishing;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    protected int attackStrengthTicker;
    private int sleepCounter;

    public Player(Level level, GameProfile profile) {
        super(EntityTypes.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.id();
        this.inventory = new Inventory(this);
        this.cooldowns = createItemCooldowns();
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0)
                .add(Attributes.BLOCK_BREAK_SPEED)
                .add(Attributes.SUBMERGED_MINING_SPEED)
                .add(Attributes.SNEAKING_SPEED)
                .add(Attributes.MINING_EFFICIENCY)
                .add(Attributes.SWEEPING_DAMAGE_RATIO)
                .add(Attributes.WAYPOINT_TRANSMIT_RANGE, 6.0E7)
                .add(Attributes.WAYPOINT_RECEIVE_RANGE, 6.0E7);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.name()); }

    public String getPlainTextName() { return gameProfile.name(); }

    @Override
    public String getScoreboardName() { return gameProfile.name(); }

    /**
     * The game's player also applies team formatting and hover and click events to the name, and
     * this stub returns the bare name.
     */
    @Override
    public Component getDisplayName() { return getName(); }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    public abstract boolean isCreative();

    @Override
    public abstract boolean isSpectator();

    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    public boolean mayBuild() { return abilities.mayBuild; }

    public boolean isLocalPlayer() { return false; }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public void onUpdateAbilities() { }

    public boolean isHurt() { return getHealth() > 0.0F && getHealth() < getMaxHealth(); }

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    public void causeFoodExhaustion(float amount) {
        if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(amount);
    }

    /**
     * Every pose gives the standing size here, while the game's player is smaller when crouching,
     * swimming, gliding or sleeping.
     */
    @Override
    public EntityDimensions getDimensions(Pose pose) { return STANDING_DIMENSIONS; }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // The game's player also lets the game rules turn off drowning, fall, fire and freeze
        // damage, and this stub does not check them.
        if (super.isInvulnerableTo(level, source)) return true;
        return abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // ---- messages (the server player shows them) ----

    public void displayClientMessage(Component message, boolean overlay) { }

    public void sendOverlayMessage(Component message) { displayClientMessage(message, true); }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    // ---- experience ----

    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Mth.clamp(totalExperience + points, 0, Integer.MAX_VALUE);
        while (experienceProgress < 0.0F) {
            float f = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1.0F + f / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
        if (experienceLevel <= 0) {
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    // ---- combat ----

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0);
    }

    public float getAttackStrengthScale(float partialTick) {
        return Mth.clamp((attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    /** The player's melee attack: AttackEntityEvent, then damage scaled by the attack strength. */
    public void attack(Entity target) {
        if (AttackEntityEvent.BUS.post(new AttackEntityEvent(this, target))) return;
        if (!target.isAttackable() || target.skipAttackInteraction(this)) return;
        if (!(level() instanceof ServerLevel server)) return;
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float strength = getAttackStrengthScale(0.5F);
        // The base damage is only scaled by strength here, with no critical hit, sweep or
        // enchantment bonus and no slowing of a sprinting attacker, all of which the game's attack
        // applies.
        damage *= 0.2F + strength * strength * 0.8F;
        resetAttackStrengthTicker();
        swing(InteractionHand.MAIN_HAND);
        if (damage <= 0.0F) return;
        ItemStack weapon = getMainHandItem();
        boolean hurt = target.hurtServer(server, damageSources().playerAttack(this), damage);
        if (hurt) {
            if (target instanceof LivingEntity living) {
                float knock = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) + (isSprinting() && strength > 0.9F ? 1.0F : 0.0F);
                if (knock > 0.0F) {
                    living.knockback(knock * 0.5F, Mth.sin(getYRot() * ((float) Math.PI / 180F)),
                            -Mth.cos(getYRot() * ((float) Math.PI / 180F)));
                }
                if (!weapon.isEmpty()) weapon.hurtEnemy(living, this);
            }
            setLastHurtMob(target);
            causeFoodExhaustion(0.1F);
        }
    }

    /** Right-click on an entity: Forge's EntityInteractSpecific, then the entity, then the held item. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        Vec3 local = target.position().subtract(position());
        PlayerInteractEvent.EntityInteractSpecific specific = new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, local);
        if (PlayerInteractEvent.EntityInteractSpecific.BUS.post(specific)) return specific.getCancellationResult();
        InteractionResult result = target.interactAt(this, local, hand);
        if (result.consumesAction()) return result;
        ItemStack stack = getItemInHand(hand);
        result = target.interact(this, hand);
        if (result.consumesAction()) return result;
        if (!stack.isEmpty() && target instanceof LivingEntity living) {
            InteractionResult r = stack.interactLivingEntity(this, living, hand);
            if (r.consumesAction()) return r;
        }
        return InteractionResult.PASS;
    }

    // ---- items ----

    public @Nullable ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        return drop(stack, false, includeThrowerName);
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean randomly, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack.copy());
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        Vec3 look = getLookAngle();
        item.setDeltaMovement(randomly ? new Vec3(random.nextFloat() * 0.5 - 0.25, 0.2, random.nextFloat() * 0.5 - 0.25)
                : look.scale(0.3).add(0.0, 0.1, 0.0));
        if (!level().isClientSide()) {
            if (ItemTossEvent.BUS.post(new ItemTossEvent(item, this))) return null;
            level().addFreshEntity(item);
        }
        return item;
    }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    @Override
    public void handleExtraItemsCreatedOnUse(ItemStack stack) {
        if (!inventory.add(stack)) drop(stack, false);
    }

    public float getLuck() { return (float) getAttributeValue(Attributes.LUCK); }

    @Override
    public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof net.minecraft.world.item.ProjectileWeaponItem pw)) return ItemStack.EMPTY;
        java.util.function.Predicate<ItemStack> held = pw.getSupportedHeldProjectiles();
        if (held.test(getOffhandItem())) return getOffhandItem();
        if (held.test(getMainHandItem())) return getMainHandItem();
        java.util.function.Predicate<ItemStack> all = pw.getAllSupportedProjectiles();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack s = inventory.getItem(i);
            if (all.test(s)) return s;
        }
        return hasInfiniteMaterials() ? new ItemStack(net.minecraft.world.item.Items.ARROW) : ItemStack.EMPTY;
    }

    public void sendMerchantOffers(int containerId, net.minecraft.world.item.trading.MerchantOffers offers, int villagerLevel,
                                   int villagerXp, boolean showProgress, boolean canRestock) {
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = inventoryMenu; }

    public boolean hasContainerOpen() { return containerMenu != inventoryMenu; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelectedItem();
        return super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack == null ? ItemStack.EMPTY : stack);
        else super.setItemSlot(slot, stack);
    }

    // ---- sleeping ----

    /** Lies down in the bed whose head is at pos, as the game allows it: only at night or in a thunderstorm; else the reason why not. */
    public @Nullable Component startSleepInBed(BlockPos pos) {
        if (isSleeping() || !isAlive()) return null;
        // The game's server player also refuses a bed that is too far, obstructed or near
        // monsters, and it sets the respawn point, none of which this stub does.
        if (level().isBrightOutside()) return Component.translatable("block.minecraft.bed.no_sleep");
        startSleeping(pos);
        sleepCounter = 0;
        return null;
    }

    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevel) {
        PlayerWakeUpEvent.BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevel));
        super.stopSleeping();
        sleepCounter = wakeImmediately ? 0 : 100;
    }

    @Override
    public void stopSleeping() { stopSleepInBed(true, true); }

    public int getSleepTimer() { return sleepCounter; }

    public boolean isSleepingLongEnough() { return isSleeping() && sleepCounter >= 100; }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        if (isSleeping()) {
            if (sleepCounter < 100) sleepCounter++;
            if (!level().isClientSide() && level().isBrightOutside()) stopSleepInBed(false, true);
        } else if (sleepCounter > 0) {
            sleepCounter = Math.min(sleepCounter + 1, 110);
            if (sleepCounter >= 110) sleepCounter = 0;
        }
        // Unlike the game's player, this stub never ticks the food data here and never closes an
        // open menu that has stopped being valid.
        cooldowns.tick();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.PLAYER_HURT; }

    @Override
    protected SoundEvent getDeathSound() { return SoundEvents.PLAYER_DEATH; }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    @Override
    public boolean isPushedByFluid() { return !abilities.flying; }

    /**
     * The game's player also counts as immobile while sleeping, and this stub only asks the
     * parent.
     */
    @Override
    protected boolean isImmobile() { return super.isImmobile(); }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The game's player also saves the inventory, selected slot, abilities, food, experience
        // progress and score, and this stub writes only the level and total.
        output.putInt("XpLevel", experienceLevel);
        output.putInt("XpTotal", totalExperience);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        experienceLevel = input.getIntOr("XpLevel", 0);
        totalExperience = input.getIntOr("XpTotal", 0);
    }
}
