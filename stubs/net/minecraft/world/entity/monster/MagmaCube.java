// Stand-in for the game's MagmaCube (with the game's Slime size folded in): a plain hostile mob of size 1, 2 or 4
// whose health, speed, damage and armor follow its size (it neither jumps at players nor splits here); written from
// the mod's callers.
package net.minecraft.world.entity.monster;

import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MagmaCube extends Mob implements Enemy {
    private int size = 1;

    public MagmaCube(EntityType<? extends MagmaCube> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.2F);
    }

    /** As the game's: health size squared, speed 0.2 + 0.1 per size, damage and xp the size, armor 3 per size. */
    public void setSize(int size, boolean resetHealth) {
        this.size = Mth.clamp(size, 1, 127);
        refreshDimensions();
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(this.size * this.size);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.2F + 0.1F * this.size);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(this.size);
        getAttribute(Attributes.ARMOR).setBaseValue(this.size * 3);
        if (resetHealth) setHealth(getMaxHealth());
        this.xpReward = this.size;
    }

    public int getSize() { return size; }

    /** As the game's slimes: size 1, 2 or 4, the larger ones likelier on harder difficulty. */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason,
                                        SpawnGroupData groupData) {
        int i = level.getRandom().nextInt(3);
        if (i < 2 && level.getRandom().nextFloat() < 0.5F * difficulty.getSpecialMultiplier()) i++;
        setSize(1 << i, true);
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return getType().getDimensions().scale(size);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Size", size - 1);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setSize(input.getIntOr("Size", 0) + 1, false);
    }
}
