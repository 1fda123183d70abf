// Stand-in for the game's CaveVinesPlantBlock: the body of hanging cave vines, with glow berries or not; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Use picks no glow berries here, and the body does not break when its support above is removed,
 * unlike the game.
 */
public class CaveVinesPlantBlock extends Block {
    public static final BooleanProperty BERRIES = BlockStateProperties.BERRIES;

    public CaveVinesPlantBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(BERRIES, false));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.column(14, 0, 16);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BERRIES);
    }
}
