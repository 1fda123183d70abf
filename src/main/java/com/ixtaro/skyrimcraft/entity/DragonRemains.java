/*
 * Builds a bone skeleton on the ground under a dead dragon: a spine along the dragon's facing, rib
 * pairs branching sideways, and a skull block at the front. Each piece is dropped onto its own
 * column's surface by ground() and written only through put(), so the skeleton drapes over uneven
 * terrain instead of floating or cutting into it.
 */
package com.ixtaro.skyrimcraft.entity;

import com.ixtaro.skyrimcraft.registry.ModBeta;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Places the fossil bone structure where a dragon's death hits the ground. */
public final class DragonRemains {
    private DragonRemains() {
    }

    public static void place(ServerLevel level, DragonEntity dragon) {
        int x = (int) Math.floor(dragon.getX());
        int z = (int) Math.floor(dragon.getZ());
        // The heightmap gives the first position above the column's top motion-blocking, non-leaf
        // block, so pieces rest on the surface.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // over the void or ground too far from the dragon: do nothing
        if (y <= level.getMinY() + 1 || Math.abs(y - dragon.getY()) > 64) {
            return;
        }

        Direction facing = Direction.fromYRot(dragon.getYRot());
        Direction side = facing.getClockWise();
        // Spine bones lie along the facing axis, while ribs stand upright.
        BlockState spine = Blocks.BONE_BLOCK.defaultBlockState().setValue(RotatedPillarBlock.AXIS, facing.getAxis());
        BlockState rib = Blocks.BONE_BLOCK.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);

        // The spine covers ten columns, from 5 behind to 4 ahead of the centre, and the skull
        // takes column 5.
        for (int i = -5; i <= 4; i++) {
            BlockPos p = ground(level, new BlockPos(x, y, z).relative(facing, i));
            put(level, p, spine);
            // ribs branching off every two blocks
            if (i >= -3 && i <= 2 && Math.floorMod(i, 2) == 0) {
                // Ribs grow at i = -2, 0 and 2 (the even steps in -3..2); s = -1 and +1 put one
                // two-block-high rib two blocks out on each side.
                for (int s = -1; s <= 1; s += 2) {
                    BlockPos r = p.relative(side, s * 2);
                    BlockPos base = ground(level, r);
                    put(level, base, rib);
                    put(level, base.above(), rib);
                }
            }
        }
        // skull at the front
        BlockPos skull = ground(level, new BlockPos(x, y, z).relative(facing, 5));
        put(level, skull, ModBeta.DRAGON_REMAINS.get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, facing));
        level.sendParticles(ParticleTypes.SOUL, x + 0.5, y + 1, z + 0.5, 60, 3, 1, 3, 0.03);
    }

    /**
     * Only x and z of p matter, because the incoming y is replaced by that column's surface
     * height.
     */
    private static BlockPos ground(ServerLevel level, BlockPos p) {
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, p.getX(), p.getZ());
        return new BlockPos(p.getX(), y, p.getZ());
    }

    private static void put(ServerLevel level, BlockPos p, BlockState state) {
        BlockState there = level.getBlockState(p);
        // A block that is neither air nor replaceable is kept, and that piece of the skeleton is
        // simply left out.
        if (there.isAir() || there.canBeReplaced()) {
            level.setBlock(p, state, Block.UPDATE_ALL);
        }
    }
}
