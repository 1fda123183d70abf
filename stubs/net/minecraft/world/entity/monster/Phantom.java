// Stand-in for the game's Phantom: a flying monster with a size; written from the mod's callers.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Phantom extends Monster {
    private int size;

    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        this.moveControl = new FlyingMoveControl(this, 20, true);
        this.xpReward = Enemy.XP_REWARD_MEDIUM;
    }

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
