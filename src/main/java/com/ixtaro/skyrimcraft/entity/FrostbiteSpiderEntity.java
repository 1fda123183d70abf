package com.ixtaro.skyrimcraft.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.spider.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The frostbite spider of Skyrim's caves and barrows: a large spider that hunts by day as well as
 * by night, and whose bite carries a chilling venom (poison and slowness).
 */
public class FrostbiteSpiderEntity extends Spider
{
	public FrostbiteSpiderEntity(EntityType<? extends FrostbiteSpiderEntity> type, Level level)
	{
		super(type, level);
		xpReward = 10;
	}

	public static AttributeSupplier.Builder createAttributes()
	{
		return Spider.createAttributes()
				.add(Attributes.MAX_HEALTH, 32.0D)
				.add(Attributes.ATTACK_DAMAGE, 5.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.32D)
				.add(Attributes.ARMOR, 2.0D)
				.add(Attributes.FOLLOW_RANGE, 24.0D);
	}

	@Override
	protected void registerGoals()
	{
		super.registerGoals();
		// The vanilla spider only hunts in the dark; this one hunts players in any light.
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	public boolean doHurtTarget(ServerLevel level, Entity target)
	{
		boolean hit = super.doHurtTarget(level, target);
		if (hit && target instanceof LivingEntity living)
		{
			// Frostbite venom: Poison I for 5 seconds and Slowness I for 3 seconds.
			living.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), this);
			living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0), this);
		}
		return hit;
	}
}
