package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.craft.Station;
import com.ixtaro.skyrimcraft.craft.StationRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A Skyrim crafting station, one block per {@link Station}. Using a crafting station (forge,
 * smelter, tanning rack, cooking pot) opens its recipe list; using a tempering station (grindstone,
 * workbench) tempers the item held in the main hand.
 */
public class CraftingStationBlock extends Block {

    private final Station station;

    public CraftingStationBlock(Station station, Properties properties) {
        super(properties);
        this.station = station;
    }

    /** The station this block is; StationRecipes checks it before every craft. */
    public Station station() {
        return station;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success; the menu or the tempering is the server's.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;
        if (station.crafts) {
            StationRecipes.open(sp, station, pos);
        } else {
            StationRecipes.temper(sp, station, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-only: the hot stations smoke and flicker, the cooking pot steams.
        switch (station) {
            case FORGE, SMELTER -> {
                if (random.nextInt(3) == 0) {
                    level.addParticle(ParticleTypes.FLAME, pos.getX() + 0.3 + random.nextDouble() * 0.4,
                            pos.getY() + 0.9, pos.getZ() + 0.3 + random.nextDouble() * 0.4, 0, 0.01, 0);
                }
                level.addParticle(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                        0, 0.04, 0);
            }
            case COOKING_POT -> {
                if (random.nextInt(2) == 0) {
                    level.addParticle(ParticleTypes.CLOUD, pos.getX() + 0.4 + random.nextDouble() * 0.2,
                            pos.getY() + 0.9, pos.getZ() + 0.4 + random.nextDouble() * 0.2, 0, 0.03, 0);
                }
            }
            default -> {}
        }
    }
}
