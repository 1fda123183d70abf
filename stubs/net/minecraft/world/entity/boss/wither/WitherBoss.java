// Stand-in for the game's WitherBoss: a big flying monster; written from the mod's callers.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
    /**
     * The game's wither also starts at full health with a flying move control; this stub only
     * drops gravity and sets the reward.
     */
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        setNoGravity(true);
        this.xpReward = 50;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 300.0).add(Attributes.MOVEMENT_SPEED, 0.6F)
                .add(Attributes.FLYING_SPEED, 0.6F).add(Attributes.FOLLOW_RANGE, 40.0).add(Attributes.ARMOR, 4.0);
    }

    @Override
    public boolean removeWhenFarAway(double distance) { return false; }
}
