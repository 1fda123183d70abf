package com.ixtaro.skyrimcraft.entity;

import com.ixtaro.skyrimcraft.magic.ModDamageTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.polarbear.PolarBear;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The troll: a hulking, always hostile brute built on the polar bear. It heals quickly unless
 * fire has burned it recently, and fire hurts it half again as much.
 */
public class TrollEntity extends PolarBear
{
	/** Ticks after a fire wound during which the troll does not regenerate. */
	private static final int FIRE_STOPS_REGEN = 100;

	/** The tick count of the last fire wound, or a long time ago. */
	private int lastBurned = -FIRE_STOPS_REGEN;

	public TrollEntity(EntityType<? extends TrollEntity> type, Level level)
	{
		super(type, level);
		xpReward = 15;
	}

	public static AttributeSupplier.Builder createAttributes()
	{
		return PolarBear.createAttributes()
				.add(Attributes.MAX_HEALTH, 60.0D)
				.add(Attributes.ATTACK_DAMAGE, 8.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.28D)
				.add(Attributes.ARMOR, 2.0D)
				.add(Attributes.FOLLOW_RANGE, 32.0D);
	}

	@Override
	protected void registerGoals()
	{
		super.registerGoals();
		// A polar bear only turns on players near its cubs or when hurt; a troll hunts them.
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount)
	{
		if (source.is(DamageTypeTags.IS_FIRE) || source.is(ModDamageTypes.FIRE_SPELL))
		{
			lastBurned = tickCount;
			amount *= 1.5F;
		}
		return super.hurtServer(level, source, amount);
	}

	@Override
	protected void customServerAiStep(ServerLevel level)
	{
		super.customServerAiStep(level);
		// One health point a second while not burning and not burned in the last 5 seconds.
		if (tickCount % 20 == 0 && isAlive() && getHealth() < getMaxHealth()
				&& !isOnFire() && tickCount - lastBurned >= FIRE_STOPS_REGEN)
		{
			heal(1.0F);
		}
	}

	@Override
	public boolean isFood(ItemStack stack)
	{
		// Nothing tempts or breeds a troll.
		return false;
	}

	@Override
	public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner)
	{
		return null;
	}

	@Override
	public boolean removeWhenFarAway(double distSqr)
	{
		return true;
	}
}
