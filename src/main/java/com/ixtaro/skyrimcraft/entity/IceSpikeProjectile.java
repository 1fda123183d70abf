package com.ixtaro.skyrimcraft.entity;

import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * A shard of ice flung by the Ice Spike spell, frost dragons, frost mages and their kin. It flies
 * almost flat, deals its set damage to what it strikes and chills it: slowed and starting to
 * freeze. Drawn as its item, so it is a thrown-item projectile.
 */
public class IceSpikeProjectile extends ThrowableItemProjectile
{
	/** Damage on a hit unless the shooter sets its own. */
	private float damage = 6.0F;

	public IceSpikeProjectile(EntityType<? extends IceSpikeProjectile> type, Level level)
	{
		super(type, level);
	}

	/** A spike fired by {@code owner}; it starts at the owner's eyes until the caller moves it. */
	public IceSpikeProjectile(Level level, LivingEntity owner)
	{
		super(ModEntities.ICE_SPIKE.get(), owner, level, new ItemStack(Items.ICE));
	}

	public void setDamage(float damage)
	{
		this.damage = damage;
	}

	public float getDamage()
	{
		return damage;
	}

	@Override
	protected Item getDefaultItem()
	{
		return Items.ICE;
	}

	@Override
	protected double getDefaultGravity()
	{
		// A third of a snowball's pull, so the spike keeps a flat line.
		return 0.01;
	}

	@Override
	protected void onHitEntity(EntityHitResult result)
	{
		super.onHitEntity(result);
		if (!(level() instanceof ServerLevel level))
		{
			return;
		}
		Entity target = result.getEntity();
		// The thrown source names the spike as the direct entity and its shooter as the cause, so
		// kills and perks (SkillEvents) credit the caster.
		target.hurtServer(level, damageSources().thrown(this, getOwner()), damage);
		if (target instanceof LivingEntity living && living.isAlive())
		{
			// Slowness II for 3 seconds, and frozen to the 140-tick mark where freezing starts to
			// show and hurt.
			living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), getOwner());
			living.setTicksFrozen(Math.max(living.getTicksFrozen(), 140));
		}
	}

	@Override
	protected void onHit(HitResult result)
	{
		super.onHit(result);
		if (level() instanceof ServerLevel level)
		{
			// Shatters on whatever it hits, block or creature.
			level.sendParticles(ParticleTypes.SNOWFLAKE, getX(), getY(), getZ(), 12, 0.15, 0.15, 0.15, 0.05);
			level.playSound(null, getX(), getY(), getZ(), SoundEvents.GLASS_BREAK, SoundSource.NEUTRAL, 0.5F, 1.8F);
			discard();
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output)
	{
		super.addAdditionalSaveData(output);
		output.putFloat("Damage", damage);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input)
	{
		super.readAdditionalSaveData(input);
		damage = input.getFloatOr("Damage", 6.0F);
	}
}
