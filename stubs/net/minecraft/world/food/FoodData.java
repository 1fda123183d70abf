// Stand-in for the game's FoodData: hunger, saturation and exhaustion as the game counts them; written from the mod's callers.
package net.minecraft.world.food;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;

public class FoodData {
    private int foodLevel = FoodConstants.MAX_FOOD;
    private float saturationLevel = FoodConstants.START_SATURATION;
    private float exhaustionLevel;
    private int tickTimer;

    public FoodData() {
    }

    public void eat(int nutrition, float saturationModifier) {
        add(nutrition, FoodConstants.saturationByModifier(nutrition, saturationModifier));
    }

    public void eat(FoodProperties food) {
        add(food.nutrition(), food.saturation());
    }

    private void add(int nutrition, float saturation) {
        foodLevel = Mth.clamp(nutrition + foodLevel, 0, FoodConstants.MAX_FOOD);
        saturationLevel = Mth.clamp(saturation + saturationLevel, 0.0F, foodLevel);
    }

    public void tick(ServerPlayer player) {
        Difficulty difficulty = player.level().getDifficulty();
        if (exhaustionLevel > FoodConstants.EXHAUSTION_DROP) {
            exhaustionLevel -= FoodConstants.EXHAUSTION_DROP;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else if (difficulty != Difficulty.PEACEFUL) foodLevel = Math.max(foodLevel - 1, 0);
        }
        // This is fixed to true here, whereas the game reads the natural regeneration game rule,
        // so turning that rule off has no effect in this stub.
        boolean naturalRegen = true;
        if (naturalRegen && saturationLevel > 0.0F && player.isHurt() && foodLevel >= 20) {
            if (++tickTimer >= 10) {
                float amount = Math.min(saturationLevel, FoodConstants.EXHAUSTION_HEAL);
                player.heal(amount / FoodConstants.EXHAUSTION_HEAL);
                addExhaustion(amount);
                tickTimer = 0;
            }
        } else if (naturalRegen && foodLevel >= 18 && player.isHurt()) {
            if (++tickTimer >= FoodConstants.HEALTH_TICK_COUNT) {
                player.heal(1.0F);
                addExhaustion(FoodConstants.EXHAUSTION_HEAL);
                tickTimer = 0;
            }
        } else if (foodLevel <= 0) {
            if (++tickTimer >= FoodConstants.HEALTH_TICK_COUNT) {
                if (player.getHealth() > 10.0F || difficulty == Difficulty.HARD
                        || player.getHealth() > 1.0F && difficulty == Difficulty.NORMAL) {
                    player.hurtServer(player.level(), player.damageSources().starve(), 1.0F);
                }
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int level) { this.foodLevel = level; }
    public boolean needsFood() { return foodLevel < FoodConstants.MAX_FOOD; }
    public void addExhaustion(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }
    public float getExhaustionLevel() { return exhaustionLevel; }
    public void setExhaustion(float level) { this.exhaustionLevel = level; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float level) { this.saturationLevel = level; }
    public boolean hasEnoughFood() { return foodLevel > 6; }
}
