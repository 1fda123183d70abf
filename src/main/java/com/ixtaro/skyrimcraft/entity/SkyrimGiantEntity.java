package com.ixtaro.skyrimcraft.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A giant of the tundra camps. Giants leave travellers alone unless struck or crowded: a player who
 * walks within a few blocks, or hurts one, gets the club, and a club blow sends its victim flying.
 */
public class SkyrimGiantEntity extends PathfinderMob
{
	/** A player closer than this is a threat to the herd. */
	private static final double TERRITORY = 6.0D;

	public SkyrimGiantEntity(EntityType<? extends SkyrimGiantEntity> type, Level level)
	{
		super(type, level);
		xpReward = 30;
	}

	public static AttributeSupplier.Builder createAttributes()
	{
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 120.0D)
				.add(Attributes.ATTACK_DAMAGE, 16.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.25D)
				.add(Attributes.ARMOR, 4.0D)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
				.add(Attributes.FOLLOW_RANGE, 24.0D);
	}

	@Override
	protected void registerGoals()
	{
		goalSelector.addGoal(0, new FloatGoal(this));
		goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
		goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.6D));
		goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
		goalSelector.addGoal(7, new RandomLookAroundGoal(this));
		// Struck giants strike back, and so do the giants near them.
		targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
		// Otherwise only players who come too close (the goal itself skips creative and
		// spectator players).
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true,
				(target, level) -> target.distanceToSqr(this) < TERRITORY * TERRITORY));
	}

	@Override
	public boolean doHurtTarget(ServerLevel level, Entity target)
	{
		boolean hit = super.doHurtTarget(level, target);
		if (hit)
		{
			// The club launches its victim: straight up, and a little away from the giant.
			double dx = target.getX() - getX();
			double dz = target.getZ() - getZ();
			double len = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
			// The hit has already marked the target hurt, so a player's client gets the new motion.
			target.push(dx / len * 0.6D, 1.1D, dz / len * 0.6D);
			playSound(SoundEvents.GENERIC_EXPLODE.value(), 0.6F, 0.5F);
		}
		return hit;
	}

	@Override
	public boolean removeWhenFarAway(double distSqr)
	{
		// Giants belong to their camps.
		return false;
	}
}
