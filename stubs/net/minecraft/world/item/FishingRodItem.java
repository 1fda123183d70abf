// Stand-in for the game's FishingRodItem: use casts a hook, use again reels it in.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) {
        super(properties);
    }

    @Override public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel server) {
            if (player.fishing != null) {
                int damage = player.fishing.retrieve(stack);
                if (damage > 0) stack.hurtAndBreak(damage, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            } else {
                // The game sets luck and lure from the rod's enchantments and plays sounds; here
                // both are 0, silently.
                server.addFreshEntity(new FishingHook(player, level, 0, 0));
            }
        }
        return InteractionResult.SUCCESS;
    }
}
