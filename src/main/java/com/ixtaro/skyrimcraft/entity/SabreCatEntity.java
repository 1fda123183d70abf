/*
 * Ocelot turned into a hostile predator that cannot be tamed. Extra goals make it chase and bite
 * players it can see and strike back at whatever hurts it. The trust, interaction and food hooks
 * are overridden to do nothing, and it despawns when far from players.
 */
package com.ixtaro.skyrimcraft.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.feline.Ocelot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The sabre cat of the Skyrim forests: a hostile predator built on the
 * ocelot.  It attacks players on sight, fights back when hurt and can
 * never be tamed.
 */
public class SabreCatEntity extends Ocelot
{
	public SabreCatEntity(EntityType<? extends SabreCatEntity> type, Level level)
	{
		super(type, level);
		xpReward = 8;
	}

	public static AttributeSupplier.Builder createAttributes()
	{
		return Ocelot.createAttributes()
				.add(Attributes.MAX_HEALTH, 30.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.33D)
				.add(Attributes.ATTACK_DAMAGE, 6.0D)
				.add(Attributes.FOLLOW_RANGE, 32.0D);
	}

	@Override
	protected void registerGoals()
	{
		super.registerGoals();
		// Melee chase at 1.4 times base speed; true keeps pursuing the target after losing sight
		// of it.
		goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.4D, true));
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		// Targets the nearest player, but only one it can see, since must-see is true. Being hurt
		// (priority 1) takes precedence.
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	/**
	 * Left empty so the ocelot's trust-dependent goal changes never run.
	 */
	@Override
	protected void reassessTrustingGoals()
	{
		// sabre cats never become trusting
	}

	/**
	 * PASS skips all of the ocelot's interaction handling, so feeding or taming by hand does
	 * nothing.
	 */
	@Override
	public InteractionResult mobInteract(Player player, InteractionHand hand)
	{
		return InteractionResult.PASS;
	}

	@Override
	public boolean isFood(ItemStack stack)
	{
		return false;
	}

	/**
	 * Returns true at any distance, so sabre cats are always eligible to despawn when far away.
	 */
	@Override
	public boolean removeWhenFarAway(double distSqr)
	{
		return true;
	}
}
