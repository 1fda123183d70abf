// Stand-in for the game's BlockPlaceContext: where and how a block is being placed; written from the mod's callers.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked = true;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.level(), player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
        this.replaceClicked = level.getBlockState(hit.getBlockPos()).canBeReplaced(this);
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this); }

    public boolean replacingClickedOnBlock() { return replaceClicked; }

    /**
     * This returns the first entry of getNearestLookingDirections, so it gives the clicked face's
     * opposite when the clicked block is not replaced; the game returns the nearest look direction
     * unchanged.
     */
    public Direction getNearestLookingDirection() { return getNearestLookingDirections()[0]; }

    public Direction getNearestLookingVerticalDirection() {
        // This stub gives UP when there is no player, while the game reads the player's pitch
        // without that check.
        return getPlayer() == null || getPlayer().getXRot() < 0.0F ? Direction.UP : Direction.DOWN;
    }

    public Direction[] getNearestLookingDirections() {
        Direction[] directions = orderedByNearest();
        if (replaceClicked) return directions;
        Direction face = getClickedFace();
        int i = 0;
        while (i < directions.length && directions[i] != face.getOpposite()) i++;
        if (i > 0 && i < directions.length) {
            System.arraycopy(directions, 0, directions, 1, i);
            directions[0] = face.getOpposite();
        }
        return directions;
    }

    /** The six directions, nearest to where the player looks first. */
    private Direction[] orderedByNearest() {
        Direction[] directions = Direction.values().clone();
        Player player = getPlayer();
        if (player == null) return directions;
        var look = player.getLookAngle();
        java.util.Arrays.sort(directions, java.util.Comparator.comparingDouble(
                d -> -(d.getStepX() * look.x + d.getStepY() * look.y + d.getStepZ() * look.z)));
        return directions;
    }
}
