// Stand-in for the game's AgeableMob: a mob with an age (babies below zero); written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public abstract class AgeableMob extends PathfinderMob {
    protected int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    public int getAge() { return age; }

    public void setAge(int age) { this.age = age; }

    @Override
    public boolean isBaby() { return age < 0; }

    public void setBaby(boolean baby) { setAge(baby ? -24000 : 0); }

    public boolean canBreed() { return false; }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isAlive()) {
            // Bypasses setAge, unlike the game, whose aging runs through setAge and so updates the
            // baby state when age crosses zero.
            if (age < 0) age++;
            else if (age > 0) age--;
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setAge(input.getIntOr("Age", 0));
    }
}
