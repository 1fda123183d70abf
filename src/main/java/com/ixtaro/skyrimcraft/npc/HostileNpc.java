/*
 * Runs every hostile NPC type through one monster entity whose behaviour follows a synced kind
 * index: health, goals, spells, gear, loot, sounds and immunities all switch on it. On a natural
 * spawn, finalizeSpawn picks a kind from realm, biome and depth. setKind then applies that kind's
 * health and a random skin, and equipFor dresses the mob according to the level of nearby players.
 * The single goal set serves every kind: each goal's canUse checks the kind or the held item, so
 * mages cast through CastGoal, bow holders shoot through performRangedAttack, and the rest fight
 * in melee. hurtServer adds a one-time potion heal and a rally of idle allies, and saves store the
 * kind by its string id.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.entity.IceSpikeProjectile;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials.ArmorSet;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials.WeaponTier;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials.WeaponType;
import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.world.Diseases;
import com.ixtaro.skyrimcraft.world.Leveling;
import com.ixtaro.skyrimcraft.world.realm.Realm;

import java.util.EnumSet;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * One entity class covering every hostile NPC kind, each with its own
 * equipment, loot, and a combat style.
 */
public class HostileNpc extends Monster implements RangedAttackMob {
/**
 * Synced data refers to constants by ordinal and saves refer to them by id. An id that no constant
 * matches on load leaves the kind at ordinal 0, BANDIT.
 */
public enum Kind {
BANDIT("bandit", "Bandit", 3, Style.MELEE, 30),
BANDIT_ARCHER("bandit_archer", "Bandit Archer", 2, Style.ARCHER, 26),
BANDIT_CHIEF("bandit_chief", "Bandit Chief", 1, Style.MELEE, 60),
FORSWORN("forsworn", "Forsworn", 3, Style.MELEE, 30),
FORSWORN_BRIARHEART("forsworn_briarheart", "Forsworn Briarheart", 1, Style.MAGE, 70),
NECROMANCER("necromancer", "Necromancer", 2, Style.MAGE, 34),
VAMPIRE("vampire", "Vampire", 2, Style.MAGE, 44),
FALMER("falmer", "Falmer", 2, Style.MELEE, 34),
FALMER_SHAMAN("falmer_shaman", "Falmer Shaman", 1, Style.MAGE, 38),
HAGRAVEN("hagraven", "Hagraven", 1, Style.MAGE, 60),
DREMORA("dremora", "Dremora", 3, Style.MELEE, 50),
DREMORA_LORD("dremora_lord", "Dremora Lord", 1, Style.MELEE, 95),
DREMORA_MAGE("dremora_mage", "Dremora Caitiff", 2, Style.MAGE, 44),
DROWNED_DRAUGR("drowned_draugr", "Drowned Draugr", 2, Style.MELEE, 36),
BONEMAN("boneman", "Boneman", 2, Style.MELEE, 38),
MISTMAN("mistman", "Mistman", 2, Style.MAGE, 42),
SEEKER("seeker", "Seeker", 2, Style.MAGE, 48),
ASH_SPAWN("ash_spawn", "Ash Spawn", 2, Style.MELEE, 40),
GHOST("ghost", "Ghost", 2, Style.MELEE, 36),
SILVER_HAND("silver_hand", "Silver Hand", 3, Style.MELEE, 40);

/**
 * Serves as both the translation-key suffix and the saved value, so ids must stay unique; with
 * duplicates, loading would take the last match.
 */
public final String id;
public final String fallbackName;
/**
 * setKind draws the variant from 0 to skins minus one, treating values below 1 as 1.
 */
public final int skins;
public final Style style;
/**
 * Replaces the attribute default of 30 in setKind, so a DREMORA_LORD starts with 95 maximum
 * health.
 */
public final double health;

Kind(String id, String fallbackName, int skins, Style style, double health) {
this.id = id;
this.fallbackName = fallbackName;
this.skins = skins;
this.style = style;
this.health = health;
}

/**
 * Builds a key such as "hostile.skyrimcraft.bandit_chief" and shows fallbackName when no
 * translation exists.
 */
public Component displayName() {
return Component.translatableWithFallback("hostile.skyrimcraft." + id, fallbackName);
}

/**
 * Daedra skip fleeing, the potion and the common septim drop, and they gain fire immunity and
 * water breathing.
 */
public boolean daedra() {
return switch (this) {
case DREMORA, DREMORA_LORD, DREMORA_MAGE -> true;
default -> false;
};
}

/**
 * Undead also skip fleeing, the potion and septims, and they breathe underwater.
 */
public boolean undead() {
return switch (this) {
case DROWNED_DRAUGR, BONEMAN, MISTMAN, GHOST -> true;
default -> false;
};
}

/**
 * Both spectral kinds are also undead.
 */
public boolean spectral() {
return this == GHOST || this == MISTMAN;
}

/**
 * Any out-of-range index, negative or too large, falls back to BANDIT, so a bad synced value still
 * resolves to a usable kind.
 */
public static Kind byIndex(int i) {
Kind[] values = values();
return i >= 0 && i < values.length ? values[i] : BANDIT;
}
}

/**
 * Only MAGE is tested directly, by CastGoal and the melee goal. Bow use depends on the held item,
 * not on ARCHER.
 */
public enum Style { MELEE, ARCHER, MAGE }

/**
 * Holds the Kind ordinal and is synced, so both sides resolve the same kind.
 */
private static final EntityDataAccessor<Integer> DATA_KIND =
SynchedEntityData.defineId(HostileNpc.class, EntityDataSerializers.INT);
/**
 * Holds the skin index chosen by setKind or loaded from a save.
 */
private static final EntityDataAccessor<Integer> DATA_VARIANT =
SynchedEntityData.defineId(HostileNpc.class, EntityDataSerializers.INT);

/**
 * CastGoal lowers this by one each tick and casts at zero. Briarhearts and hagravens also use it
 * to pace their close hits.
 */
private int castCooldown;
/**
 * Set when FleeGoal starts and never cleared, so an NPC flees at most once. It isn't saved, so a
 * reloaded NPC can flee again.
 */
private boolean fled;
/**
 * Limits the healing potion to one use, in the same way as fled.
 */
private boolean drankPotion;

public HostileNpc(EntityType<? extends HostileNpc> type, Level level) {
super(type, level);
this.xpReward = 10;
}

/**
 * The health of 30 and damage of 3 are defaults: setKind overwrites MAX_HEALTH and equipFor
 * overwrites ATTACK_DAMAGE.
 */
public static AttributeSupplier.Builder createAttributes() {
return Monster.createMonsterAttributes()
.add(Attributes.MAX_HEALTH, 30.0)
.add(Attributes.MOVEMENT_SPEED, 0.30)
.add(Attributes.ATTACK_DAMAGE, 3.0)
.add(Attributes.FOLLOW_RANGE, 32.0)
.add(Attributes.ARMOR, 2.0);
}

@Override
protected void defineSynchedData(SynchedEntityData.Builder builder) {
super.defineSynchedData(builder);
// Both values start at 0 (BANDIT, first skin), and finalizeSpawn treats kind 0 as not yet chosen.
builder.define(DATA_KIND, 0);
builder.define(DATA_VARIANT, 0);
}

public Kind kind() {
return Kind.byIndex(entityData.get(DATA_KIND));
}

public int variant() {
return entityData.get(DATA_VARIANT);
}

/**
 * Rolls a new skin and refills health to the kind's maximum. For example, setKind(VAMPIRE) gives
 * variant 0 or 1 and 44 of 44 health. Calling it again rerolls the skin.
 */
public void setKind(Kind kind) {
entityData.set(DATA_KIND, kind.ordinal());
entityData.set(DATA_VARIANT, random.nextInt(Math.max(1, kind.skins)));
AttributeInstance health = getAttribute(Attributes.MAX_HEALTH);
if (health != null) {
health.setBaseValue(kind.health);
setHealth(getMaxHealth());
}
}

/**
 * Starts at -1000, so the first damaging hit always passes the more-than-100-ticks check in
 * hurtServer.
 */
private int lastCallForHelp = -1000;

@Override
public Component getTypeName() {
return kind().displayName();
}

@Override
protected void registerGoals() {
// Lower numbers win. FleeGoal holds the MOVE flag, so it can preempt the attack goals at
// priorities 2 and 3.
goalSelector.addGoal(0, new FloatGoal(this));
goalSelector.addGoal(1, new FleeGoal(this));
// The vanilla bow goal runs only while a bow is held. It moves at speed 1.0, fires every 25 ticks
// and has an 18-block range.
goalSelector.addGoal(2, new RangedBowAttackGoal<>(this, 1.0, 25, 18.0F));
goalSelector.addGoal(2, new CastGoal(this));
goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.1, false) {
@Override
public boolean canUse() {
// Keeps bow holders and mages out of melee, so this goal never competes with the bow goal or
// CastGoal.
return !(getMainHandItem().getItem() instanceof BowItem) && kind().style != Style.MAGE && super.canUse();
}
});
goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
goalSelector.addGoal(7, new RandomLookAroundGoal(this));
targetSelector.addGoal(1, new HurtByTargetGoal(this));
// The true flag means a player must be in line of sight to be picked; villagers come only at the
// lower priority 3.
targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true));
}

/** Flees once from the target when health drops below 18%, for a few seconds. */
static class FleeGoal extends Goal {
private final HostileNpc mob;
private int ticks;

FleeGoal(HostileNpc mob) {
this.mob = mob;
// Claims only MOVE, so the look goals can keep running while the NPC flees.
setFlags(EnumSet.of(Goal.Flag.MOVE));
}

@Override
public boolean canUse() {
// Undead, daedra and Silver Hand never flee. For a 30-health bandit, 18% means fleeing once health
// drops below 5.4.
return !mob.fled && !mob.kind().undead() && !mob.kind().daedra()
&& mob.kind() != Kind.SILVER_HAND && mob.getTarget() != null
&& mob.getHealth() < mob.getMaxHealth() * 0.18f;
}

@Override
public void start() {
mob.fled = true;
// 70 ticks is about three and a half seconds of retreat.
ticks = 70;
}

@Override
public boolean canContinueToUse() {
return ticks > 0 && mob.getTarget() != null;
}

@Override
public void tick() {
// The counter drops before the check, so the first path is set at 60 and then every 10 ticks down
// to 0.
ticks--;
if (ticks % 10 == 0) {
// Zeroes the vertical part, then scales the flat direction to 8 blocks away from the target. If
// the mob stands exactly above the target, the vector normalizes to zero and the mob paths to its
// own spot.
Vec3 away = mob.position().subtract(mob.getTarget().position()).multiply(1, 0, 1).normalize().scale(8);
mob.getNavigation().moveTo(mob.getX() + away.x, mob.getY(), mob.getZ() + away.z, 1.3);
}
}
}

@Override
public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
boolean hurt = super.hurtServer(level, source, amount);
// Both extras need damage to have landed and the NPC to still be alive.
if (hurt && isAlive()) {
// A one-time 60% roll below 35% health. A 30-health bandit hit down to 9 (below 10.5) heals 12, up
// to 21.
if (!drankPotion && !kind().undead() && !kind().daedra()
&& getHealth() < getMaxHealth() * 0.35f && random.nextFloat() < 0.6f) {
drankPotion = true;
heal(getMaxHealth() * 0.4f);
level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_DRINK.value(), getSoundSource(), 1, 1);
level.sendParticles(ParticleTypes.HEART, getX(), getY() + 2.0, getZ(), 3, 0.3, 0.2, 0.3, 0.0);
}

// Hits from any living attacker rally other HostileNpcs of any kind within 16 blocks that have no
// target, at most once per 100 ticks.
if (source.getEntity() instanceof LivingEntity attacker && tickCount - lastCallForHelp > 100) {
lastCallForHelp = tickCount;
for (HostileNpc friend : level.getEntitiesOfClass(HostileNpc.class,
getBoundingBox().inflate(16), f -> f != this && f.getTarget() == null && f.isAlive())) {
friend.setTarget(attacker);
}
}
}
return hurt;
}

/** Mages keep their distance and throw, retreating if rushed. */
static class CastGoal extends Goal {
private final HostileNpc mob;

CastGoal(HostileNpc mob) {
this.mob = mob;
setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
}

@Override
public boolean canUse() {
return mob.kind().style == Style.MAGE && mob.getTarget() != null && mob.getTarget().isAlive();
}

@Override
public void tick() {
LivingEntity target = mob.getTarget();
if (target == null) {
return;
}

mob.getLookControl().setLookAt(target, 30, 30);
// The distance is squared, so each threshold below is compared against a square, such as 12*12 for
// 12 blocks.
double dist = mob.distanceToSqr(target);
boolean see = mob.hasLineOfSight(target);
// Closes in when farther than 12 blocks or out of sight.
if (dist > 12 * 12 || !see) {
mob.getNavigation().moveTo(target, 1.0);
} else if (dist < 4 * 4) {
// Briarhearts and hagravens fight close; everyone else backpedals.
if (mob.kind() == Kind.FORSWORN_BRIARHEART || mob.kind() == Kind.HAGRAVEN) {
mob.getNavigation().moveTo(target, 1.1);
// 3.5 is a squared distance, about 1.9 blocks. Hits land only on ticks when the countdown sits on
// a multiple of 20.
if (dist < 3.5 && mob.castCooldown % 20 == 0 && mob.level() instanceof ServerLevel sl) {
mob.doHurtTarget(sl, target);
}
} else {
// Backs off 4 blocks, and only the x and z parts of the away vector are used.
Vec3 away = mob.position().subtract(target.position()).normalize().scale(4);
mob.getNavigation().moveTo(mob.getX() + away.x, mob.getY(), mob.getZ() + away.z, 1.1);
}
} else {
// With sight and between 4 and 12 blocks away, the caster holds its ground.
mob.getNavigation().stop();
}

// The countdown drops on every tick, even when no cast is possible. A cast resets it to between 40
// and 69 ticks, and casting needs sight within 20 blocks.
if (--mob.castCooldown <= 0 && see && dist < 20 * 20) {
mob.castCooldown = 40 + mob.random.nextInt(30);
mob.cast(target);
}
}
}

private void cast(LivingEntity target) {
// Spells only happen server-side. Kinds without a case below, which are all the non-mages, do
// nothing.
if (!(level() instanceof ServerLevel level)) {
return;
}

switch (kind()) {
case FORSWORN_BRIARHEART -> {
// Aims a unit direction at the target's feet and launches it from just below the caster's eyes.
SmallFireball fb = new SmallFireball(level, this, target.position().subtract(position()).normalize());
fb.setPos(getX(), getEyeY() - 0.1, getZ());
level.addFreshEntity(fb);
level.playSound(null, getX(), getY(), getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 0.6f, 1.2f);
}
case NECROMANCER -> {
// Summons on a 25% roll, but only while fewer than 2 skeletons of any origin are within 16 blocks;
// otherwise it fires an ice spike.
if (random.nextFloat() < 0.25f
&& level.getEntitiesOfClass(Skeleton.class, getBoundingBox().inflate(16)).size() < 2) {
Skeleton minion = EntityTypes.SKELETON.create(level, EntitySpawnReason.MOB_SUMMONED);
if (minion != null) {
// A Gaussian offset scatters the minion about a block around the caster.
minion.snapTo(getX() + random.nextGaussian(), getY(), getZ() + random.nextGaussian(), getYRot(), 0);
// Runs the skeleton's normal spawn setup before it joins the level.
minion.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPosition()),
EntitySpawnReason.MOB_SUMMONED, null);
minion.setTarget(target);
level.addFreshEntity(minion);
level.sendParticles(ParticleTypes.SOUL, minion.getX(), minion.getY() + 1, minion.getZ(),
20, 0.3, 0.6, 0.3, 0.02);
}
} else {
IceSpikeProjectile spike = new IceSpikeProjectile(level, this);
Vec3 dir = target.getEyePosition().subtract(getEyePosition()).normalize();
// Starts the spike one block along the aim so it clears the caster.
spike.setPos(getX() + dir.x, getEyeY() - 0.1, getZ() + dir.z);
// Speed 1.8 and inaccuracy 2.0, with a small upward bias of 0.05.
spike.shoot(dir.x, dir.y + 0.05, dir.z, 1.8f, 2.0f);
spike.setDamage(5);
level.addFreshEntity(spike);
level.playSound(null, getX(), getY(), getZ(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 0.6f, 1.6f);
}
}
case VAMPIRE -> {
// Deals 3 as indirect magic and heals 3. The 13 particle points at i/12 from 0 to 12 draw the
// beam.
float drain = 3.0f;
target.hurtServer(level, level.damageSources().indirectMagic(this, this), drain);
heal(drain);
Vec3 from = getEyePosition();
Vec3 to = target.getBoundingBox().getCenter();
for (int i = 0; i <= 12; i++) {
Vec3 point = from.add(to.subtract(from).scale(i / 12.0));
level.sendParticles(DustParticleOptions.REDSTONE, point.x, point.y, point.z, 2,
0.05, 0.05, 0.05, 0.0);
}
// A 10% infection chance against players, the same as in doHurtTarget.
if (target instanceof Player victim && random.nextFloat() < 0.10f) {
Diseases.infect(victim, Diseases.Disease.SANGUINARE_VAMPIRIS);
}
}
case FALMER_SHAMAN -> {
IceSpikeProjectile sleet = new IceSpikeProjectile(level, this);
Vec3 dir = target.getEyePosition().subtract(getEyePosition()).normalize();
sleet.setPos(getX() + dir.x, getEyeY() - 0.1, getZ() + dir.z);
// Slower (1.6) and less accurate (3.0) than the necromancer spike, and deals 4 damage.
sleet.shoot(dir.x, dir.y + 0.05, dir.z, 1.6f, 3.0f);
sleet.setDamage(4);
level.addFreshEntity(sleet);
level.playSound(null, getX(), getY(), getZ(), SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 0.6f, 1.4f);
}
case HAGRAVEN -> {
// On a 30% roll, every living thing within 4 blocks of the box, allies included, takes 4 damage
// and burns for 3 seconds. The break skips the fireballs.
if (random.nextFloat() < 0.30f) {
for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class,
getBoundingBox().inflate(4), e -> e != this)) {
nearby.hurtServer(level, level.damageSources().indirectMagic(this, this), 4.0f);
nearby.igniteForSeconds(3);
}
level.sendParticles(ParticleTypes.FLAME, getX(), getY() + 1.0, getZ(), 60, 2.0, 0.5, 2.0, 0.05);
level.playSound(null, getX(), getY(), getZ(), SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 1, 0.7f);
break;
}

// Otherwise it throws two fireballs with a small sideways jitter, re-normalized after the offset.
for (int i = 0; i < 2; i++) {
Vec3 dir = target.position().subtract(position()).normalize()
.add(random.nextGaussian() * 0.05, 0, random.nextGaussian() * 0.05);
SmallFireball fb = new SmallFireball(level, this, dir.normalize());
fb.setPos(getX(), getEyeY() - 0.1, getZ());
level.addFreshEntity(fb);
}
level.playSound(null, getX(), getY(), getZ(), SoundEvents.PARROT_IMITATE_WITCH, SoundSource.HOSTILE, 1, 0.6f);
}
case DREMORA_MAGE -> {
// Fires one or three bolts with even odds, with a slightly wider spread than the hagraven's.
int bolts = random.nextBoolean() ? 1 : 3;
for (int i = 0; i < bolts; i++) {
Vec3 dir = target.position().subtract(position()).normalize()
.add(random.nextGaussian() * 0.06, 0, random.nextGaussian() * 0.06);
SmallFireball bolt = new SmallFireball(level, this, dir.normalize());
bolt.setPos(getX(), getEyeY() - 0.1, getZ());
level.addFreshEntity(bolt);
}
level.playSound(null, getX(), getY(), getZ(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 0.8f, 0.6f);
}
case MISTMAN -> {
IceSpikeProjectile bone = new IceSpikeProjectile(level, this);
Vec3 dir = target.getEyePosition().subtract(getEyePosition()).normalize();
bone.setPos(getX() + dir.x, getEyeY() - 0.1, getZ() + dir.z);
bone.shoot(dir.x, dir.y + 0.05, dir.z, 1.6f, 2.0f);
bone.setDamage(5);
level.addFreshEntity(bone);
level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1, getZ(), 8, 0.3, 0.6, 0.3, 0.02);
}
case SEEKER -> {
// Apocryphian psionics: the mind attack.
target.hurtServer(level, level.damageSources().indirectMagic(this, this), 4.0f);
target.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 120, 0));
if (random.nextInt(3) == 0) {
target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0));
}
Vec3 from = getEyePosition();
Vec3 to = target.getBoundingBox().getCenter();
for (int i = 0; i <= 12; i++) {
Vec3 point = from.add(to.subtract(from).scale(i / 12.0));
level.sendParticles(new DustParticleOptions(0x2ED060, 1.0f), point.x, point.y, point.z, 2,
0.05, 0.05, 0.05, 0.0);
}
level.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_STARE, SoundSource.HOSTILE, 0.5f, 1.6f);
}
default -> {
}
}
}

@Override
public void performRangedAttack(LivingEntity target, float pullProgress) {
ItemStack bow = getItemInHand(ProjectileUtil.getWeaponHoldingHand(this,
item -> item instanceof BowItem));
ItemStack arrowStack = new ItemStack(Items.ARROW);
// The arrow comes from a fresh stack, so shooting never uses up carried ammunition.
AbstractArrow arrow = ProjectileUtil.getMobArrow(this, arrowStack, pullProgress, bow);
if (bow.getItem() instanceof BowItem bowItem) {
// Lets the bow item replace or adjust the arrow.
arrow = bowItem.customArrow(arrow);
}

double dx = target.getX() - getX();
// Aims at a third of the target's height and raises the shot by a fifth of the horizontal
// distance, 2 blocks for a target 10 away. It fires at speed 1.6 with inaccuracy 6.
double dy = target.getY(0.3333) - arrow.getY();
double dz = target.getZ() - getZ();
double horizontal = Math.sqrt(dx * dx + dz * dz);
if (level() instanceof ServerLevel sl) {
Projectile.spawnProjectileUsingShoot(arrow, sl, arrowStack, dx, dy + horizontal * 0.2, dz, 1.6f, 6.0f);
}
playSound(SoundEvents.SKELETON_SHOOT, 1.0f, 1.0f / (random.nextFloat() * 0.4f + 0.8f));
}

@Override
public boolean doHurtTarget(ServerLevel level, Entity target) {
boolean hit = super.doHurtTarget(level, target);
if (hit && kind() == Kind.GHOST && target instanceof LivingEntity living) {
// Clears the invulnerability window left by the first hit so the extra 2 frost damage isn't
// absorbed. It also keeps the target frozen for at least 120 ticks.
living.invulnerableTime = 0;
living.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FROST_SPELL, this), 2.0f);
living.setTicksFrozen(Math.max(living.getTicksFrozen(), 120));
}
if (hit && kind() == Kind.VAMPIRE && target instanceof Player victim && random.nextFloat() < 0.10f) {
Diseases.infect(victim, Diseases.Disease.SANGUINARE_VAMPIRIS);
}
return hit;
}

@Nullable
@Override
public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
EntitySpawnReason reason, @Nullable SpawnGroupData data) {
SpawnGroupData result = super.finalizeSpawn(level, difficulty, reason, data);

// Only natural spawns still at ordinal 0 choose a kind. The base pool gives bandit 50%, archer 25%
// and forsworn 25%. The surroundings then override it in order.
if (reason != EntitySpawnReason.SPAWN_ITEM_USE && reason != EntitySpawnReason.COMMAND
&& entityData.get(DATA_KIND) == 0 && reason == EntitySpawnReason.NATURAL) {
Kind[] natural = {Kind.BANDIT, Kind.BANDIT, Kind.BANDIT_ARCHER, Kind.FORSWORN};
Kind pick = natural[random.nextInt(natural.length)];
Realm realm = Realm.of(level.getLevel());
boolean ash = level.getBiome(blockPosition())
.is(ResourceKey.create(Registries.BIOME, SkyrimCraft.id("ash_wastes")));
if (realm == Realm.OBLIVION) {
// Gives lord 15%, Caitiff 85% × 30% = 25.5%, and the remaining 59.5% plain dremora.
pick = random.nextFloat() < 0.15f ? Kind.DREMORA_LORD
: random.nextFloat() < 0.30f ? Kind.DREMORA_MAGE : Kind.DREMORA;
} else if (realm == Realm.SOUL_CAIRN) {
pick = random.nextBoolean() ? Kind.BONEMAN : Kind.MISTMAN;
} else if (realm == Realm.APOCRYPHA) {
pick = Kind.SEEKER;
} else if (ash) {
pick = Kind.ASH_SPAWN;
} else if (getY() < 30 && !level.canSeeSkyFromBelowWater(blockPosition())) {
pick = random.nextFloat() < 0.25f ? Kind.FALMER_SHAMAN : Kind.FALMER;
} else if (pick == Kind.FORSWORN && random.nextFloat() < 0.15f) {
pick = Kind.HAGRAVEN;
}
setKind(pick);
} else if (getHealth() == 30 && kind().health != 30) {
// Still at default health: apply the current kind's stats.
setKind(kind());
}
// Runs for every spawn reason, using the player level near this position.
equipFor(level.getRandom(), Leveling.levelNear(level.getLevel(), position()));
return result;
}

/** Gear scales with the level of nearby players. */
public void equipFor(RandomSource random, int playerLevel) {
// A single tier roll is shared by every case that uses tier.
WeaponTier tier = Leveling.weaponTier(playerLevel, random);
switch (kind()) {
case BANDIT, BANDIT_CHIEF -> {
boolean chief = kind() == Kind.BANDIT_CHIEF;
// Chief armor is rolled six levels higher. Chiefs always get the first and third optional flags;
// other bandits get each on a coin flip.
ArmorSet set = Leveling.armorSet(playerLevel + (chief ? 6 : 0), random, false);
NpcEquipment.armor(this, set, chief || random.nextBoolean(),
true, chief || random.nextBoolean(), true);
// Chiefs draw from two-handed weapons and ordinary bandits from one-handed ones. Only ordinary
// bandits can get a shield, at 30%.
WeaponType[] pool = chief
? new WeaponType[]{WeaponType.GREATSWORD, WeaponType.BATTLEAXE, WeaponType.WARHAMMER}
: new WeaponType[]{WeaponType.SWORD, WeaponType.WAR_AXE, WeaponType.MACE, WeaponType.DAGGER};
setItemSlot(EquipmentSlot.MAINHAND,
NpcEquipment.weapon(tier, pool[random.nextInt(pool.length)]));
if (!chief && random.nextFloat() < 0.3f) {
setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
}
}
case BANDIT_ARCHER -> {
NpcEquipment.armor(this, Leveling.armorSet(playerLevel, random, true),
random.nextBoolean(), true, false, true);
// The steel tier maps to "hunting_bow" and any other tier to "<tier id>_bow". A missing registry
// entry falls back to the vanilla bow.
String bow = tier.id.equals("steel") ? "hunting_bow" : tier.id + "_bow";
RegistryObject<Item> item = ModItems.BOWS.get(bow);
setItemSlot(EquipmentSlot.MAINHAND,
new ItemStack(item != null ? item.get() : Items.BOW));
}
case FORSWORN -> {
NpcEquipment.armor(this, ArmorSet.HIDE, random.nextBoolean(), true, false, true);
setItemSlot(EquipmentSlot.MAINHAND,
NpcEquipment.weapon(tier, random.nextBoolean() ? WeaponType.WAR_AXE : WeaponType.SWORD));
}
case FORSWORN_BRIARHEART -> {
NpcEquipment.armor(this, ArmorSet.HIDE, false, false, true, true);
setItemSlot(EquipmentSlot.MAINHAND, NpcEquipment.weapon(tier, WeaponType.WAR_AXE));
}
// An empty main hand keeps mages out of the bow goal and leaves them to CastGoal.
case NECROMANCER, VAMPIRE, FALMER_SHAMAN, HAGRAVEN, DREMORA_MAGE, MISTMAN, SEEKER -> setItemSlot(
EquipmentSlot.MAINHAND, ItemStack.EMPTY);
case FALMER -> {
setItemSlot(EquipmentSlot.MAINHAND, NpcEquipment.weapon(tier,
random.nextBoolean() ? WeaponType.SWORD : WeaponType.WAR_AXE));
// A 35% roll swaps the weapon for a long bow, moving that Falmer onto the bow goal.
if (random.nextFloat() < 0.35f) {
RegistryObject<Item> longBow = ModItems.BOWS.get("long_bow");
if (longBow != null) {
setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(longBow.get()));
}
}
}
case DREMORA -> {
// Dremora gear ignores player level: armor is daedric 40% of the time, else ebony, and the weapon
// is daedric 30% of the time, else ebony.
NpcEquipment.armor(this, random.nextFloat() < 0.4f ? ArmorSet.DAEDRIC : ArmorSet.EBONY,
random.nextBoolean(), true, true, true);
WeaponType[] pool = {WeaponType.SWORD, WeaponType.WAR_AXE, WeaponType.MACE, WeaponType.GREATSWORD};
setItemSlot(EquipmentSlot.MAINHAND,
NpcEquipment.weapon(random.nextFloat() < 0.3f ? WeaponTier.DAEDRIC : WeaponTier.EBONY,
pool[random.nextInt(pool.length)]));
}
case DREMORA_LORD -> {
NpcEquipment.armor(this, ArmorSet.DAEDRIC, true, true, true, true);
setItemSlot(EquipmentSlot.MAINHAND, NpcEquipment.weapon(WeaponTier.DAEDRIC,
random.nextBoolean() ? WeaponType.GREATSWORD : WeaponType.BATTLEAXE));
}
case DROWNED_DRAUGR, BONEMAN -> {
WeaponType[] pool = {WeaponType.SWORD, WeaponType.WAR_AXE, WeaponType.BATTLEAXE};
setItemSlot(EquipmentSlot.MAINHAND,
NpcEquipment.weapon(WeaponTier.STEEL, pool[random.nextInt(pool.length)]));
// Bonemen swap to a hunting bow 35% of the time; drowned draugr always keep the blade.
if (kind() == Kind.BONEMAN && random.nextFloat() < 0.35f) {
RegistryObject<Item> bow = ModItems.BOWS.get("hunting_bow");
if (bow != null) {
setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(bow.get()));
}
}
}
case ASH_SPAWN -> setItemSlot(EquipmentSlot.MAINHAND,
NpcEquipment.weapon(tier, WeaponType.SWORD));
case GHOST -> {
// The ghost's gear never drops.
WeaponType[] pool = {WeaponType.SWORD, WeaponType.WAR_AXE, WeaponType.GREATSWORD};
setItemSlot(EquipmentSlot.MAINHAND,
NpcEquipment.weapon(WeaponTier.STEEL, pool[random.nextInt(pool.length)]));
for (EquipmentSlot slot : EquipmentSlot.values()) {
setDropChance(slot, 0);
}
}
case SILVER_HAND -> {
NpcEquipment.armor(this, ArmorSet.STEEL, random.nextBoolean(), true, false, true);
setItemSlot(EquipmentSlot.MAINHAND, NpcEquipment.weapon(WeaponTier.STEEL,
random.nextBoolean() ? WeaponType.SWORD : WeaponType.WAR_AXE));
}
}

// Every slot of every non-ghost kind drops at 6%, while ghosts keep the zeros set above.
if (kind() != Kind.GHOST) {
for (EquipmentSlot slot : EquipmentSlot.values()) {
setDropChance(slot, 0.06f);
}
}

AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
if (damage != null) {
// Overrides the base melee damage of 3; kinds not listed get 2, and a Dremora Lord gets 8.
double hit = switch (kind()) {
case VAMPIRE, HAGRAVEN -> 5;
case DREMORA -> 5;
case DREMORA_LORD -> 8;
case FALMER -> 3;
case DROWNED_DRAUGR, BONEMAN -> 3.5;
case GHOST -> 3.5;
case ASH_SPAWN -> 3.5;
default -> 2;
};
damage.setBaseValue(hit);
}
}

@Override
protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
super.dropCustomDeathLoot(level, source, recentlyHit);

// Gives 2 to 13 coins, or 42 to 53 for a chief, but only the kinds not excluded below drop them.
int septims = 2 + random.nextInt(12) + (kind() == Kind.BANDIT_CHIEF ? 40 : 0);
if (kind() != Kind.FALMER && kind() != Kind.FALMER_SHAMAN && kind() != Kind.HAGRAVEN
&& !kind().daedra() && !kind().undead() && kind() != Kind.SEEKER
&& kind() != Kind.ASH_SPAWN && kind() != Kind.GHOST) {
spawnAtLocation(level, new ItemStack(ModItems.SEPTIM.get(), septims));
}

switch (kind()) {
case FALMER, FALMER_SHAMAN -> {
spawnAtLocation(level, new ItemStack(ModItems.FALMER_EAR.get(), 1 + random.nextInt(2)));
if (random.nextFloat() < 0.5f) {
spawnAtLocation(level, new ItemStack(ModItems.CHAURUS_CHITIN.get()));
}
}
case HAGRAVEN -> {
spawnAtLocation(level, new ItemStack(ModItems.HAGRAVEN_FEATHERS.get(), 1 + random.nextInt(3)));
spawnAtLocation(level, new ItemStack(ModItems.HAGRAVEN_CLAW.get()));
}
case DREMORA, DREMORA_LORD, DREMORA_MAGE -> {
// Daedra hearts drop 60% of the time from lords and 12% from the others. All daedra also drop 5 to
// 24 septims.
if (random.nextFloat() < (kind() == Kind.DREMORA_LORD ? 0.6f : 0.12f)) {
spawnAtLocation(level, new ItemStack(ModItems.DAEDRA_HEART.get()));
}
spawnAtLocation(level, new ItemStack(ModItems.SEPTIM.get(), 5 + random.nextInt(20)));
}
case DROWNED_DRAUGR -> {
spawnAtLocation(level, new ItemStack(ModItems.SEPTIM.get(), 3 + random.nextInt(10)));
if (random.nextFloat() < 0.3f) {
spawnAtLocation(level, new ItemStack(Items.KELP, 2));
}
}
case BONEMAN, MISTMAN -> {
if (random.nextFloat() < 0.4f) {
spawnAtLocation(level, new ItemStack(ModWorld.SOUL_HUSK.get()));
}
spawnAtLocation(level, new ItemStack(Items.BONE, 1 + random.nextInt(2)));
}
case ASH_SPAWN -> {
spawnAtLocation(level, new ItemStack(ModWorld.ASH_BLOCK.get()));
if (random.nextFloat() < 0.3f) {
spawnAtLocation(level, new ItemStack(ModItems.FIRE_SALTS.get()));
}
}
case GHOST -> {
spawnAtLocation(level, new ItemStack(ModItems.ECTOPLASM.get(), 1 + random.nextInt(2)));
level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1, getZ(),
30, 0.3, 0.8, 0.3, 0.03);
}
default -> {
}
}

// Briarhearts always drop a daedra heart, outside the switch.
if (kind() == Kind.FORSWORN_BRIARHEART) {
spawnAtLocation(level, new ItemStack(ModItems.DAEDRA_HEART.get()));
}
if (kind() == Kind.VAMPIRE && random.nextFloat() < 0.5f) {
spawnAtLocation(level, new ItemStack(ModItems.VAMPIRE_DUST.get()));
}
if (kind() == Kind.NECROMANCER && random.nextFloat() < 0.3f) {
spawnAtLocation(level, new ItemStack(ModItems.FILLED_SOUL_GEMS.get(SoulGemItem.Size.LESSER).get()));
}
}

@Override
protected void addAdditionalSaveData(ValueOutput output) {
super.addAdditionalSaveData(output);
// Saving the string id, not the ordinal, keeps saves valid if the constants are reordered.
output.putString("Kind", kind().id);
output.putInt("Variant", variant());
}

@Override
protected void readAdditionalSaveData(ValueInput input) {
super.readAdditionalSaveData(input);
// A missing entry reads as "bandit". An unknown id matches nothing and leaves the kind unchanged.
String id = input.getStringOr("Kind", "bandit");
for (Kind kind : Kind.values()) {
if (kind.id.equals(id)) {
entityData.set(DATA_KIND, kind.ordinal());
}
}
// The variant is restored as stored, without checking it against the kind's skin count.
entityData.set(DATA_VARIANT, input.getIntOr("Variant", 0));
}

@Override
protected SoundEvent getHurtSound(DamageSource source) {
return switch (kind()) {
case VAMPIRE -> SoundEvents.PHANTOM_HURT;
case FALMER, FALMER_SHAMAN -> SoundEvents.ZOMBIE_VILLAGER_HURT;
case HAGRAVEN -> SoundEvents.WITCH_HURT;
case DREMORA, DREMORA_LORD, DREMORA_MAGE -> SoundEvents.PIGLIN_BRUTE_HURT;
case DROWNED_DRAUGR -> SoundEvents.DROWNED_HURT;
case BONEMAN, MISTMAN -> SoundEvents.SKELETON_HURT;
case SEEKER -> SoundEvents.SHULKER_HURT;
case ASH_SPAWN -> SoundEvents.HUSK_HURT;
case GHOST -> SoundEvents.VEX_HURT;
default -> SoundEvents.PLAYER_HURT;
};
}

@Override
public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
// Ghosts ignore freezing and fall damage, which stacks with their frost touch.
if (kind() == Kind.GHOST && (source.is(DamageTypeTags.IS_FREEZING) || source.is(DamageTypes.FALL))) {
return true;
}
return super.isInvulnerableTo(level, source);
}

@Override
public boolean canBreatheUnderwater() {
// Undead, daedra and seekers breathe underwater, along with anything the parent class allows.
return kind().undead() || kind().daedra() || kind() == Kind.SEEKER || super.canBreatheUnderwater();
}

@Override
public boolean fireImmune() {
return kind().daedra() || super.fireImmune();
}

@Override
protected SoundEvent getDeathSound() {
return SoundEvents.PLAYER_DEATH;
}

@Override
public void tick() {
super.tick();

// Vampires burn in the sun.
if (kind() == Kind.VAMPIRE && !level().isClientSide() && tickCount % 40 == 0
&& level().isBrightOutside() && level().canSeeSky(blockPosition()) && level() instanceof ServerLevel serverAsh) {
hurtServer(serverAsh, serverAsh.damageSources().onFire(), 1.0f);
}

// Every 100 ticks a hurt briarheart heals 2 and gains 100 ticks of Resistance I, so it stays
// resisted until fully healed.
if (kind() == Kind.FORSWORN_BRIARHEART && !level().isClientSide() && tickCount % 100 == 0
&& getHealth() < getMaxHealth()) {
heal(2.0f);
addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 0));
}
}
}
