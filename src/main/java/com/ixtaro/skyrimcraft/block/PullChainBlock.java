package com.ixtaro.skyrimcraft.block;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * A pull-chain switch: an iron-type button that stays pressed for 20 ticks.
 */
public class PullChainBlock extends ButtonBlock {

    public PullChainBlock(BlockBehaviour.Properties properties) {
        // The chain stays pressed for 20 ticks, one second at the normal tick rate, then releases.
        super(BlockSetType.IRON, 20, properties);
    }
}
