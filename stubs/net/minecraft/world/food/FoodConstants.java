// Stand-in for the game's FoodConstants; written from the mod's callers.
package net.minecraft.world.food;

public final class FoodConstants {
    public static final int MAX_FOOD = 20;
    public static final float MAX_SATURATION = 20.0F;
    public static final float START_SATURATION = 5.0F;
    public static final float EXHAUSTION_DROP = 4.0F;
    public static final int HEALTH_TICK_COUNT = 80;
    public static final float EXHAUSTION_HEAL = 6.0F;
    public static final float EXHAUSTION_SPRINT = 0.1F;
    public static final float EXHAUSTION_JUMP = 0.05F;
    public static final float EXHAUSTION_ATTACK = 0.1F;

    private FoodConstants() {
    }

    public static float saturationByModifier(int nutrition, float modifier) {
        return nutrition * modifier * 2.0F;
    }
}
