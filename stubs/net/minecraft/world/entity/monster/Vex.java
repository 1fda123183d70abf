// Stand-in for the game's Vex: a flying monster; written from the mod's callers.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Vex extends Monster {
    /**
     * The game's Vex gives 3 xp and has its own move control; this one keeps Monster's 5.
     */
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        this.moveControl = new FlyingMoveControl(this, 20, true);
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 14.0).add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FLYING_SPEED, 0.6);
    }

    private @Nullable Mob owner;
    private boolean hasLimitedLife;
    private int limitedLifeTicks;

    public void setOwner(@Nullable Mob owner) { this.owner = owner; }

    public @Nullable Mob getOwner() { return owner; }

    public void setLimitedLife(int ticks) {
        this.hasLimitedLife = true;
        this.limitedLifeTicks = ticks;
    }

    @Override
    public void tick() {
        // The game's Vex turns off collision around this call to fly through blocks; here walls
        // stop it.
        super.tick();
        if (hasLimitedLife && --limitedLifeTicks <= 0 && level() instanceof net.minecraft.server.level.ServerLevel server) {
            limitedLifeTicks = 20;
            hurtServer(server, damageSources().starve(), 1.0F);
        }
    }

    @Override
    protected PathNavigation createNavigation(Level level) { return new FlyingPathNavigation(this, level); }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, true));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
}
