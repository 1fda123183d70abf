// Stand-in for the game's DifficultyInstance: regional difficulty from difficulty, day time and moon; written from the mod's callers.
package net.minecraft.world;

import net.minecraft.util.Mth;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculateDifficulty(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    public Difficulty getDifficulty() { return base; }

    public float getEffectiveDifficulty() { return effectiveDifficulty; }

    public boolean isHard() { return effectiveDifficulty >= (float) Difficulty.HARD.ordinal(); }

    public boolean isHarderThan(float value) { return effectiveDifficulty > value; }

    public float getSpecialMultiplier() {
        if (effectiveDifficulty < 2.0F) return 0.0F;
        return effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F;
    }

    private static float calculateDifficulty(Difficulty base, long levelTime, long chunkTime, float moon) {
        if (base == Difficulty.PEACEFUL) return 0.0F;
        boolean hard = base == Difficulty.HARD;
        float scale = 0.75F;
        float timeFactor = Mth.clamp(((float) levelTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        scale += timeFactor;
        float chunkFactor = 0.0F;
        chunkFactor += Mth.clamp((float) chunkTime / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
        chunkFactor += Mth.clamp(moon * 0.25F, 0.0F, timeFactor);
        if (base == Difficulty.EASY) chunkFactor *= 0.5F;
        scale += chunkFactor;
        return (float) base.getId() * scale;
    }
}
