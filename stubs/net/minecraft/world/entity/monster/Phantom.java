// Stand-in for the game's Phantom: a flying monster with a size; written from the mod's callers.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The game's Phantom is not a Monster subclass and has its own sounds; this one takes Monster's
 * hostile hurt and death sounds and spawn helpers.
 */
public class Phantom extends Monster {
    private int size;

    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        this.moveControl = new PhantomMoveControl();
        this.xpReward = Enemy.XP_REWARD_MEDIUM;
    }

    /** As the game's phantom: hunts players, circles high above its target and swoops at it, biting on contact. */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new SweepGoal());
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    /** As the game's: eases the velocity a fifth of the way toward flying at the wanted spot each tick. */
    private class PhantomMoveControl extends MoveControl {
        PhantomMoveControl() { super(Phantom.this); }

        @Override
        public void tick() {
            Vec3 to = new Vec3(wantedX - getX(), wantedY - getY(), wantedZ - getZ());
            if (operation != Operation.MOVE_TO || to.length() < 1.0) return;
            operation = Operation.WAIT;
            Vec3 want = to.normalize().scale(0.8 * speedModifier);
            setDeltaMovement(getDeltaMovement().add(want.subtract(getDeltaMovement()).scale(0.2)));
            setYRot((float) Math.toDegrees(Math.atan2(to.z, to.x)) - 90.0F);
            yBodyRot = getYRot();
        }
    }

    private class SweepGoal extends Goal {
        private int ticks;
        private boolean swooping;

        SweepGoal() { setFlags(EnumSet.of(Flag.MOVE)); }

        @Override
        public boolean canUse() { return getTarget() != null && getTarget().isAlive(); }

        @Override
        public boolean requiresUpdateEveryTick() { return true; }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            ticks++;
            if (!swooping) {
                double angle = tickCount * 0.05;
                moveControl.setWantedPosition(target.getX() + Math.cos(angle) * 16.0, target.getY() + 12.0,
                        target.getZ() + Math.sin(angle) * 16.0, 1.0);
                if (ticks > 100) { swooping = true; ticks = 0; }
                return;
            }
            moveControl.setWantedPosition(target.getX(), target.getY(0.5), target.getZ(), 1.0);
            // The game's phantom also breaks off its swoop when a cat is near; this one ignores
            // cats.
            if (getBoundingBox().inflate(0.2).intersects(target.getBoundingBox()) && level() instanceof ServerLevel server) {
                doHurtTarget(server, target);
                swooping = false;
                ticks = 0;
            } else if (ticks > 200) {
                swooping = false;
                ticks = 0;
            }
        }
    }

    /**
     * The game's also sets attack damage to 6 plus the size; this stub only clamps and resizes.
     */
    public void setPhantomSize(int size) {
        this.size = Math.max(0, Math.min(size, 64));
        refreshDimensions();
    }

    public int getPhantomSize() { return size; }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return getType().getDimensions().scale(1.0F + 0.15F * size);
    }

    @Override
    public boolean isNoGravity() { return true; }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, net.minecraft.world.damagesource.DamageSource source) { return false; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("size", size);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setPhantomSize(input.getIntOr("size", 0));
    }
}
