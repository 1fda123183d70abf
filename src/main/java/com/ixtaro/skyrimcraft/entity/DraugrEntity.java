/*
 * Zombie-based hostile whose stats, equipment, shouts, name and voice pitch all follow one rank.
 * At spawn, finalizeSpawn reads the player level near the mob's position, rolls a rank within the
 * bounds set by maxRank and minRank, and applies it through setRank before the inherited spawn
 * setup runs. The rank is kept as an ordinal in synched entity data so clients see it, and is
 * saved under its id string. Each server AI tick runs down a cooldown and, for ranks with a voice,
 * shouts at a target in range.
 */
package com.ixtaro.skyrimcraft.entity;

import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.magic.ShoutEffects;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.world.Leveling;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The draugr of Skyrim's ruins.  Their rank scales with the level of nearby
 * players (see {@link Leveling}).
 *
 * <p>Rank selection by level, then a random downgrade.
 */
public class DraugrEntity extends Zombie
{
	/**
	 * Ranks are ordered weakest to strongest, and the code compares ranks and derives xp, armor
	 * chance and pitch from ordinal(), so reordering the constants changes behaviour.
	 */
	public enum Rank
	{
		RESTLESS("restless", "Restless Draugr", 24, 4, 2, 1, 0),
		DRAUGR("draugr", "Draugr", 32, 5, 4, 5, 0),
		SCOURGE("scourge", "Draugr Scourge", 44, 6, 6, 12, 1),
		WIGHT("wight", "Draugr Wight", 58, 7, 8, 20, 2),
		DEATHLORD("deathlord", "Draugr Deathlord", 80, 9, 10, 28, 2),
		OVERLORD("overlord", "Draugr Overlord", 110, 11, 12, 38, 3);

		public final String id;
		public final String fallbackName;
		public final double health;
		public final double damage;
		public final double armor;
		public final int minLevel;
		/** shouting power; 0 means this rank never shouts */
		public final int voice;

		Rank(String id, String fallbackName, double health, double damage, double armor, int minLevel, int voice)
		{
			this.id = id;
			this.fallbackName = fallbackName;
			this.health = health;
			this.damage = damage;
			this.armor = armor;
			this.minLevel = minLevel;
			this.voice = voice;
		}

		public Component displayName()
		{
			return Component.translatableWithFallback("entity.skyrimcraft.draugr_" + id, fallbackName);
		}

		/**
		 * Falls back to DRAUGR for an out-of-range index.
		 */
		public static Rank byIndex(int i)
		{
			Rank[] v = values();
			return i >= 0 && i < v.length ? v[i] : DRAUGR;
		}

		/**
		 * Picks the highest rank whose minLevel is reached and which does not exceed max, then may
		 * step down. For example, level 25 with max WIGHT gives WIGHT (minLevel 20), and the roll
		 * may turn it into SCOURGE or DRAUGR.
		 */
		public static Rank forLevel(int level, RandomSource random, Rank max)
		{
			Rank best = RESTLESS;
			for (Rank r : values())
			{
				if (level >= r.minLevel && r.ordinal() <= max.ordinal())
					best = r;
			}
			// Drops one rank 40% of the time; otherwise a second roll drops two ranks 15% of the
			// time (9% overall). The result is clamped at RESTLESS.
			int drop = random.nextFloat() < 0.4f ? 1 : random.nextFloat() < 0.15f ? 2 : 0;
			return values()[Math.max(0, best.ordinal() - drop)];
		}
	}

	private static final EntityDataAccessor<Integer> DATA_RANK = SynchedEntityData.defineId(DraugrEntity.class, EntityDataSerializers.INT);

	/**
	 * Counts down in ticks. It starts at 100, so a new draugr waits 5 seconds before its first
	 * shout.
	 */
	private int shoutCooldown = 100;

	public DraugrEntity(EntityType<? extends DraugrEntity> type, Level level)
	{
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes()
	{
		return Zombie.createAttributes()
				.add(Attributes.MAX_HEALTH, 30.0D)
				.add(Attributes.ATTACK_DAMAGE, 5.0D)
				.add(Attributes.ARMOR, 4.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.24D)
				.add(Attributes.FOLLOW_RANGE, 40.0D)
				.add(Attributes.SPAWN_REINFORCEMENTS_CHANCE, 0.0D);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder)
	{
		super.defineSynchedData(builder);
		builder.define(DATA_RANK, Rank.DRAUGR.ordinal());
	}

	public Rank rank()
	{
		return Rank.byIndex(entityData.get(DATA_RANK));
	}

	/** highest rank this draugr variant can roll */
	protected Rank maxRank()
	{
		return Rank.WIGHT;
	}

	/** lowest rank this variant will ever be */
	protected Rank minRank()
	{
		return Rank.RESTLESS;
	}

	/**
	 * Health is refilled to the new maximum so a rank change never leaves the mob at its old
	 * health. xp runs from 6 for RESTLESS to 36 for OVERLORD.
	 */
	public void setRank(Rank rank)
	{
		entityData.set(DATA_RANK, rank.ordinal());

		AttributeInstance hp = getAttribute(Attributes.MAX_HEALTH);
		if (hp != null)
		{
			hp.setBaseValue(rank.health);
			setHealth(getMaxHealth());
		}
		AttributeInstance dmg = getAttribute(Attributes.ATTACK_DAMAGE);
		if (dmg != null)
			dmg.setBaseValue(rank.damage);
		AttributeInstance armor = getAttribute(Attributes.ARMOR);
		if (armor != null)
			armor.setBaseValue(rank.armor);

		xpReward = 6 + rank.ordinal() * 6;
	}

	@Override
	public Component getTypeName()
	{
		return rank().displayName();
	}

	@Override
	@Nullable
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData data)
	{
		// The rank is set before the inherited spawn logic so that anything it reads from rank(),
		// such as the equipment roll, sees the rolled rank.
		int playerLevel = Leveling.levelNear(level.getLevel(), position());
		Rank rank = Rank.forLevel(playerLevel, level.getRandom(), maxRank());
		// forLevel's random downgrade can fall below the variant's floor, so the floor is applied
		// afterwards.
		if (rank.ordinal() < minRank().ordinal())
			rank = minRank();
		setRank(rank);
		return super.finalizeSpawn(level, difficulty, reason, data);
	}

	@Override
	protected boolean isSunSensitive()
	{
		return false;
	}

	@Override
	protected boolean convertsInWater()
	{
		return false;
	}

	@Override
	public boolean isBaby()
	{
		return false;
	}

	@Override
	protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty)
	{
		Rank rank = rank();
		SkyrimMaterials.WeaponType[] types = {
				SkyrimMaterials.WeaponType.SWORD, SkyrimMaterials.WeaponType.WAR_AXE,
				SkyrimMaterials.WeaponType.MACE, SkyrimMaterials.WeaponType.GREATSWORD,
				SkyrimMaterials.WeaponType.BATTLEAXE
		};
		SkyrimMaterials.WeaponType type = types[random.nextInt(types.length)];
		SkyrimMaterials.WeaponTier tier = switch (rank)
		{
			case RESTLESS, DRAUGR -> SkyrimMaterials.WeaponTier.STEEL;
			case SCOURGE -> random.nextBoolean() ? SkyrimMaterials.WeaponTier.STEEL : SkyrimMaterials.WeaponTier.ORCISH;
			case WIGHT -> random.nextBoolean() ? SkyrimMaterials.WeaponTier.ORCISH : SkyrimMaterials.WeaponTier.DWARVEN;
			case DEATHLORD -> SkyrimMaterials.WeaponTier.EBONY;
			case OVERLORD -> random.nextFloat() < 0.3f ? SkyrimMaterials.WeaponTier.DAEDRIC : SkyrimMaterials.WeaponTier.EBONY;
		};

		// restless draugr sometimes carry a plain iron sword; everyone else gets mod weapons
		if (rank == Rank.RESTLESS && random.nextFloat() < 0.4f)
			setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
		else
			setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WEAPONS.get(tier).get(type).get()));

		// Only SCOURGE and stronger may get a shield, 25% of the time, and never with a two-handed
		// weapon.
		if (rank.ordinal() >= Rank.SCOURGE.ordinal() && random.nextFloat() < 0.25f && !type.twoHanded())
			setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));

		SkyrimMaterials.ArmorSet set = switch (rank)
		{
			case RESTLESS, DRAUGR -> SkyrimMaterials.ArmorSet.HIDE;
			case SCOURGE, WIGHT -> SkyrimMaterials.ArmorSet.STEEL;
			case DEATHLORD -> SkyrimMaterials.ArmorSet.STEEL;
			case OVERLORD -> SkyrimMaterials.ArmorSet.EBONY;
		};
		// Helmet chance grows by 0.15 per rank, and the chest chance is 0.1 lower. For example,
		// RESTLESS gets 0.15 and 0.05, and OVERLORD gets 0.9 and 0.8. Index 0 of the armor list is
		// used as the head piece and index 1 as the chest piece.
		float chance = 0.15f + rank.ordinal() * 0.15f;
		if (random.nextFloat() < chance)
			setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.ARMOR.get(set).get(0).get()));
		if (random.nextFloat() < chance - 0.1f)
			setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.ARMOR.get(set).get(1).get()));

		// equipment rarely drops
		for (EquipmentSlot slot : EquipmentSlot.values())
			setDropChance(slot, 0.05f);
	}

	@Override
	protected void customServerAiStep(ServerLevel level)
	{
		super.customServerAiStep(level);

		int voice = rank().voice;
		// Ranks with voice 0 never touch the cooldown.
		if (voice <= 0)
			return;
		if (shoutCooldown > 0)
		{
			shoutCooldown--;
			return;
		}

		LivingEntity target = getTarget();
		// Shouts only at a live, visible target closer than 10 blocks (squared distance under
		// 100). Otherwise the cooldown stays at 0 and the check repeats every tick.
		if (target != null && target.isAlive() && distanceToSqr(target) < 100.0 && hasLineOfSight(target))
		{
			getLookControl().setLookAt(target, 90.0f, 90.0f);
			setYRot(getYHeadRot());

			// With voice 3, a roll below 0.20 disarms and a roll from 0.20 to 0.55 is frost
			// breath. With voice 2, a roll below 0.55 is frost breath. Every other case, including
			// every voice-1 shout, is unrelenting force.
			float roll = random.nextFloat();
			Shout shout;
			if (voice >= 3 && roll < 0.20f)
				shout = Shout.DISARM;
			else if (voice >= 2 && roll < 0.55f)
				shout = Shout.FROST_BREATH;
			else
				shout = Shout.UNRELENTING_FORCE;

			// Power is 1 plus a value from 0 to voice, capped at 3. For example, voice 1 gives 1
			// or 2, and voice 3 gives 1 to 4, clamped to 3.
			ShoutEffects.perform(this, shout, Math.min(3, 1 + random.nextInt(voice + 1)));
			// Stronger voices recover faster: voice 1 waits 180 to 319 ticks, and voice 3 waits
			// 140 to 279.
			shoutCooldown = 200 + random.nextInt(140) - voice * 20;
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output)
	{
		super.addAdditionalSaveData(output);
		output.putString("Rank", rank().id);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input)
	{
		super.readAdditionalSaveData(input);
		// A missing key reads as the variant's minimum rank. An id matching no rank leaves the
		// synched value as it was.
		String id = input.getStringOr("Rank", minRank().id);
		for (Rank r : Rank.values())
		{
			if (r.id.equals(id))
				entityData.set(DATA_RANK, r.ordinal());
		}
		// xpReward is not saved, so it is recomputed from the loaded rank with the same formula as
		// setRank.
		xpReward = 6 + rank().ordinal() * 6;
	}

	@Override
	protected SoundEvent getAmbientSound()
	{
		return SoundEvents.ZOMBIE_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source)
	{
		return SoundEvents.SKELETON_HURT;
	}

	@Override
	protected SoundEvent getDeathSound()
	{
		return SoundEvents.SKELETON_DEATH;
	}

	public float getVoicePitch()
	{
		// Deeper for higher ranks: 0.7 for RESTLESS down to 0.55 for OVERLORD.
		return 0.7f - rank().ordinal() * 0.03f;
	}
}
