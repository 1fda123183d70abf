// Stand-in for the game's FlintAndSteelItem: lights an unlit campfire, else sets fire on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // The game also lights candles and candle cakes and plays a sound; this stub lights only
        // campfires and places fire only into air.
        if (state.getBlock() instanceof CampfireBlock && !state.getValue(CampfireBlock.LIT)) {
            level.setBlock(pos, state.setValue(CampfireBlock.LIT, true), Block.UPDATE_ALL_IMMEDIATE);
        } else {
            BlockPos fire = pos.relative(context.getClickedFace());
            if (!level.getBlockState(fire).isAir()) return InteractionResult.FAIL;
            level.setBlock(fire, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
        }
        if (context.getPlayer() != null) context.getItemInHand().hurtAndBreak(1, context.getPlayer(), EquipmentSlot.MAINHAND);
        return InteractionResult.SUCCESS;
    }
}
