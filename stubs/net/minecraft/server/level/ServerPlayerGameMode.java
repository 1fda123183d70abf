// Stand-in for the game's ServerPlayerGameMode: a player's right-click on an item or a block and the
// breaking of a block, with Forge's events; written for the launcher's use and break verbs.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * The game keeps one ServerPlayerGameMode instance per player, reached through the player's
 * gameMode field; this stub has only static methods that take the player as an argument.
 */
public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {}

    /** Right-click with the item in hand, aimed at nothing. */
    public static InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (player.isSpectator() || stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (PlayerInteractEvent.RightClickItem.BUS.post(event)) return event.getCancellationResult();
        InteractionResult result = stack.use(level, player, hand);
        if (result instanceof InteractionResult.Success success && success.heldItemTransformedTo() != null
                && success.heldItemTransformedTo() != stack) {
            player.setItemInHand(hand, success.heldItemTransformedTo());
        }
        return result;
    }

    /** Right-click on a block: the block's use with the item, then without it, then the item's useOn. */
    public static InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                              BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit);
        if (PlayerInteractEvent.RightClickBlock.BUS.post(event)) return event.getCancellationResult();
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean bypass = player.isSecondaryUseActive()
                && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (event.getUseBlock() != Result.DENY && !bypass) {
            InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result;
            if (result instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) {
                InteractionResult empty = state.useWithoutItem(level, player, hit);
                if (empty.consumesAction()) return empty;
            }
        }
        if (stack.isEmpty() || event.getUseItem() == Result.DENY || player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.PASS;
        }
        return stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** The player breaks the block (Forge's BreakEvent may cancel); its drops fall unless in creative. */
    public static boolean destroyBlock(ServerPlayer player, BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        // There is no check here for adventure-mode block restrictions, which the game makes
        // before a player breaks a block.
        if (state.isAir() || player.isSpectator()) return false;
        if (BlockEvent.BreakEvent.BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        ItemStack tool = player.getMainHandItem().copy();
        BlockState broken = state.getBlock().playerWillDestroy(level, pos, state, player);
        if (!level.removeBlock(pos, false)) return false;
        if (!player.isCreative()) broken.getBlock().playerDestroy(level, player, pos, broken, blockEntity, tool);
        return true;
    }
}
