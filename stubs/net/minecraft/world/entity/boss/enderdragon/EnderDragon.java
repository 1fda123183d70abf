// Stand-in for the game's EnderDragon: a huge flying mob (no phases here); written from the mod's callers.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob implements Enemy {
    /**
     * The game's dragon also turns off collision physics; this stub only drops gravity.
     */
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        setNoGravity(true);
        this.xpReward = 500;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0).add(Attributes.CAMERA_DISTANCE, 16.0);
    }

    @Override
    public boolean removeWhenFarAway(double distance) { return false; }
}
