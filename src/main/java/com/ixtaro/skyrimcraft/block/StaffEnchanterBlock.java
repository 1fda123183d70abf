/*
 * A workbench block that binds the player's selected spell into a held blank staff on the server.
 * It checks the held item and requires a selected spell. It then picks the filled soul gem with
 * the highest enchant power, spends that gem and works out the charge count.
 * EnchantedStaffItem.make builds the staff. Afterwards the blank staff is used up, the new staff
 * given and Enchanting experience awarded. Using it with an empty hand only shows a hint.
 */
package com.ixtaro.skyrimcraft.block;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The staff enchanter. Right-click with a Blank Staff, with a spell selected and a filled soul gem in
 * the inventory, to bind the spell into a staff.
 */
public class StaffEnchanterBlock extends Block {

    /**
     * 14 pixels wide and 14 tall, slightly smaller than a full block.
     */
    private static final net.minecraft.world.phys.shapes.VoxelShape SHAPE =
            Block.column(14.0, 0.0, 14.0);

    public StaffEnchanterBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level,
                                                                  BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, net.minecraft.world.InteractionHand hand,
                                          BlockHitResult hit) {
        // Any other item passes to the empty-hand path, so useWithoutItem shows the hint.
        if (!stack.is(com.ixtaro.skyrimcraft.registry.ModBeta.BLANK_STAFF.get())) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The client reports success and leaves all work to the server.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }

        // the player's selected spell is bound into the staff
        com.ixtaro.skyrimcraft.magic.Spell spell =
                com.ixtaro.skyrimcraft.magic.PlayerData.selectedSpell(sp);
        // This check comes before the gem search, so a missing spell costs nothing.
        if (spell == null) {
            sp.sendOverlayMessage(Component.translatable("message.skyrimcraft.staff_need_spell")
                    .withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }

        // find the best filled soul gem in the inventory
        ItemStack gemStack = ItemStack.EMPTY;
        // best starts at 0, so only filled gems with enchantPower above zero can be chosen.
        // Because the comparison is strict, the first of several equal gems is kept.
        int best = 0;
        for (ItemStack s : sp.getInventory()) {
            if (s.getItem() instanceof com.ixtaro.skyrimcraft.item.SoulGemItem gem
                    && gem.filled(s) && gem.size().enchantPower > best) {
                best = gem.size().enchantPower;
                gemStack = s;
            }
        }
        // Stays empty when no filled gem is carried or none has positive power.
        if (gemStack.isEmpty()) {
            sp.sendOverlayMessage(Component.translatable("message.skyrimcraft.staff_need_soul")
                    .withStyle(ChatFormatting.RED));
            return InteractionResult.FAIL;
        }
        ((com.ixtaro.skyrimcraft.item.SoulGemItem) gemStack.getItem()).spend(sp, gemStack);

        // The gem is already spent here. Charges are best plus Enchanting level divided by four
        // (integer division), never below 8. Power 10 at level 30 gives 10 + 7 = 17, while power 2
        // at level 8 gives 4, raised to 8.
        int charges = Math.max(8, best
                + com.ixtaro.skyrimcraft.skill.SkillData
                .level(sp, com.ixtaro.skyrimcraft.skill.Skill.ENCHANTING) / 4);
        // make receives the blank staff stack as well as the spell and charge count.
        ItemStack staff = com.ixtaro.skyrimcraft.item.EnchantedStaffItem.make(
                stack, spell, charges);
        // The name is read from the finished staff for the closing message.
        Component name = staff.getHoverName();
        if (!sp.isCreative()) stack.shrink(1); // the blank staff is consumed
        com.ixtaro.skyrimcraft.util.Items2.give(sp, staff);
        // Each staff made adds 40 Enchanting experience.
        com.ixtaro.skyrimcraft.skill.SkillData.addXp(sp,
                com.ixtaro.skyrimcraft.skill.Skill.ENCHANTING, 40);
        server.playSound(null, pos, net.minecraft.sounds.SoundEvents.ENCHANTMENT_TABLE_USE,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.8f);
        server.sendParticles(net.minecraft.core.particles.ParticleTypes.ENCHANT,
                pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 60, 0.4, 0.4, 0.4, 0.6);
        sp.sendOverlayMessage(Component.translatable("message.skyrimcraft.staff_made", name)
                .withStyle(ChatFormatting.AQUA));
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The hint is sent once, from the server side.
        if (!level.isClientSide()) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.staff_enchanter_hint"));
        }
        return InteractionResult.SUCCESS;
    }
}
