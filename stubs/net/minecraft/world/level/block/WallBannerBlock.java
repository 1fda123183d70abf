// Stand-in for the game's WallBannerBlock: a banner of a colour hung on a wall; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * FACING here only picks the outline. Nothing sets it on placement or checks for a wall behind to
 * hold the banner, both of which the game's banner does.
 */
public class WallBannerBlock extends Block {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    private final DyeColor color;

    public WallBannerBlock(DyeColor color, Properties properties) {
        super(properties);
        this.color = color;
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    public DyeColor getColor() {
        return color;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case SOUTH -> Block.box(0, 0, 0, 16, 12.5, 2);
            case WEST -> Block.box(14, 0, 0, 16, 12.5, 16);
            case EAST -> Block.box(0, 0, 0, 2, 12.5, 16);
            default -> Block.box(0, 0, 14, 16, 12.5, 16);
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
