/*
 * Using the deed on a block face places a drafting table in the space next to that face, facing
 * the way the player looks. It then stakes a home plot there through Hearthfire and consumes one
 * deed. If Hearthfire reports the plot is not clear, nothing is placed and the player gets an
 * overlay message.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.block.DraftingTableBlock;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.world.home.Hearthfire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class HouseDeedItem extends Item {

    public HouseDeedItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // On the client, or without a server player, the use reports success without acting;
        // placing happens only on the server.
        if (!(context.getLevel() instanceof ServerLevel level) || !(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }
        // The target is the block beside the clicked face, e.g. clicking the top of ground at y 64
        // targets y 65.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        Direction forward = player.getDirection();

        // The check runs before any change, so a blocked plot leaves both the world and the deed
        // untouched.
        if (!Hearthfire.plotIsClear(level, pos, forward)) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.plot_blocked"));
            return InteractionResult.FAIL;
        }
        level.setBlock(pos, ((Block) ModBlocks.DRAFTING_TABLE.get()).defaultBlockState()
                .setValue(DraftingTableBlock.FACING, forward), Block.UPDATE_ALL);
        // Staked after the table is set, using the same position and facing that the clearance
        // check used.
        Hearthfire.stakePlot(level, pos, forward);
        level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0f, 0.8f);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.plot_staked"));
        // Exactly one deed is used, and only after a successful placement.
        context.getItemInHand().consume(1, player);
        return InteractionResult.CONSUME;
    }
}
