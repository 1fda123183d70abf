// Stand-in for the game's Animal: an ageable mob with food and love; written from the mod's callers.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return Mob.createMobAttributes().add(Attributes.TEMPT_RANGE, 10.0);
    }

    public abstract boolean isFood(ItemStack stack);

    public boolean isInLove() { return inLove > 0; }

    public void setInLove(Player player) { this.inLove = 600; }

    public void resetLove() { this.inLove = 0; }

    public boolean canFallInLove() { return inLove <= 0; }

    @Override
    public boolean canBreed() { return !isBaby(); }

    protected void usePlayerItem(Player player, InteractionHand hand, ItemStack stack) {
        if (!player.getAbilities().instabuild) stack.shrink(1);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            // This tests only for an adult, unlike the game, which requires an age of exactly 0,
            // so a parent still on breeding cooldown can be fed into love here.
            if (!level().isClientSide() && !isBaby() && canFallInLove()) {
                usePlayerItem(player, hand, stack);
                setInLove(player);
                return InteractionResult.SUCCESS_SERVER;
            }
            if (isBaby()) {
                usePlayerItem(player, hand, stack);
                // Feeding adds a fixed 1200 ticks here, unlike the game, which takes away a tenth
                // of the time the baby has left.
                setAge(Math.min(0, getAge() + 1200));
                return InteractionResult.SUCCESS;
            }
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (inLove > 0) inLove--;
    }

    public static boolean checkAnimalSpawnRules(EntityType<? extends Animal> type, LevelAccessor level,
                                                EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // This uses the generic mob rules, unlike the game, which requires a block that animals
        // may spawn on and enough light.
        return Mob.checkMobSpawnRules(type, level, reason, pos, random);
    }

    @Override
    public int getExperienceReward(ServerLevel level, net.minecraft.world.entity.Entity killer) {
        return 1 + random.nextInt(3);
    }
}
