/*
 * Handles clicks on the alchemy lab block, whose entity stores the placed ingredients. Using an
 * ingredient adds one item to the entity and reports the contents and their shared effects. Using
 * a glass bottle or a water bottle brews from a copy of the stored ingredients, and only a
 * successful brew clears the lab and uses up the bottle. With an empty hand, sneaking takes the
 * ingredients back; otherwise the contents are printed in chat. The client side returns early with
 * SUCCESS, and all state changes happen on the server.
 */
package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.magic.Alchemy;
import com.ixtaro.skyrimcraft.magic.AlchemyEffect;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.util.Items2;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The alchemy lab. Use ingredients on it one at a time; the effects they share
 * are shown to the player. Use a glass or water bottle on it to brew the
 * ingredients into a potion.
 */
public class AlchemyLabBlock extends BaseEntityBlock {

    public AlchemyLabBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AlchemyLabBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                          BlockPos pos, Player player, InteractionHand hand,
                                          BlockHitResult hit) {
        // If no lab entity is present, PASS lets the interaction go on without this block.
        if (!(level.getBlockEntity(pos) instanceof AlchemyLabBlockEntity lab)) return InteractionResult.PASS;

        // Only glass bottles and water bottles can brew; other potions go on to the ingredient
        // check.
        if (stack.is(Items.GLASS_BOTTLE) || (stack.is(Items.POTION) && isWater(stack))) {
            // The client only reports success, and the server does the actual brewing.
            if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
            // A copy, so the lab can be cleared while the brewed ingredients are still needed
            List<Item> ingredients = new ArrayList<>(lab.ingredients());
            // With fewer than two ingredients nothing is brewed, the bottle is kept, and CONSUME
            // ends the interaction.
            if (ingredients.size() < 2) {
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.alchemy_need_two"));
                return InteractionResult.CONSUME;
            }

            ItemStack potion = Alchemy.brew(ingredients, player);
            // The stat is counted once a brew is attempted with two or more ingredients, whether
            // or not a potion comes out.
            Stats.add(player, "potions", 1);
            // An empty stack means the ingredients share no effect; they stay in the lab so the
            // player can swap them.
            if (potion.isEmpty()) {
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.alchemy_no_shared"));
                return InteractionResult.CONSUME;
            }
            lab.clear();

            Component brewedName = potion.getHoverName();
            stack.consume(1, player);
            if (player instanceof ServerPlayer sp) {
                // XP is 10 plus 6 per shared effect, so two shared effects give 22. It reads the
                // copied list because the lab has already been cleared.
                SkillData.addXp(sp, Skill.ALCHEMY, 10 + 6.0F * Alchemy.sharedEffects(ingredients).size());
                // With the Experimenter perk there is a 25% chance of an extra potion. It is a
                // copy, made before the original stack is handed over.
                if (SkillData.has(sp, Perk.EXPERIMENTER)
                        && serverLevel.getRandom().nextFloat() < 0.25F) {
                    Items2.give(player, potion.copy()); // a second potion
                }
            }
            Items2.give(player, potion);

            serverLevel.playSound(null, pos, SoundEvents.BREWING_STAND_BREW, SoundSource.BLOCKS, 1.0F, 1.0F);
            // Twenty witch particles spread around a point just above the centre of the block.
            serverLevel.sendParticles(ParticleTypes.WITCH,
                    pos.getX() + 0.5D, pos.getY() + 1.1D, pos.getZ() + 0.5D, 20, 0.3D, 0.2D, 0.3D, 0.1D);
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.alchemy_brewed", brewedName));
            return InteractionResult.SUCCESS;
        }

        if (Alchemy.isIngredient(stack)) {
            if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
            // Duplicates are checked here to show their own message, because add also returns
            // false for them and would otherwise be reported as a full lab.
            if (lab.ingredients().contains(stack.getItem())) {
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.alchemy_duplicate"));
                return InteractionResult.CONSUME;
            }
            if (!lab.add(stack.getItem())) {
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.alchemy_full"));
                return InteractionResult.CONSUME;
            }
            // The ingredient is taken from the player only after the lab has accepted it.
            stack.consume(1, player);
            serverLevel.playSound(null, pos, SoundEvents.BOTTLE_FILL, SoundSource.BLOCKS, 0.6F, 1.4F);
            player.sendOverlayMessage(describe(lab));
            return InteractionResult.SUCCESS;
        }

        // Other items fall back to useWithoutItem, as with an empty hand.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof AlchemyLabBlockEntity lab)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // clear() returns the removed items, and each one goes back to the player as a single-item
        // stack.
        if (player.isShiftKeyDown()) {
            for (Item ingredient : lab.clear()) {
                ItemStack back = new ItemStack(ingredient);
                Items2.give(player, back);
            }
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.alchemy_cleared"));
        } else {
            player.sendSystemMessage(describe(lab));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * True only for a bottle whose potion contents are water; a stack without potion contents
     * gives false.
     */
    private static boolean isWater(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        return contents != null && contents.is(Potions.WATER);
    }

    /**
     * Builds the contents line as names separated by ", ". If any effects are shared, a grey " ->
     * " follows with each effect in red when harmful and green otherwise. For example, two
     * ingredients sharing one harmful effect produce "A, B -> X" with X in red.
     */
    private static Component describe(AlchemyLabBlockEntity lab) {
        if (lab.ingredients().isEmpty()) {
            return Component.translatable("message.skyrimcraft.alchemy_empty");
        }
        MutableComponent text = Component.translatable("message.skyrimcraft.alchemy_contents");
        for (int i = 0; i < lab.ingredients().size(); i++) {
            text.append(i == 0 ? " " : ", ").append(lab.ingredients().get(i).getName(new ItemStack(lab.ingredients().get(i))));
        }
        List<AlchemyEffect> shared = Alchemy.sharedEffects(lab.ingredients());
        if (!shared.isEmpty()) {
            text.append(Component.literal(" -> ").withStyle(ChatFormatting.GRAY));
            for (int i = 0; i < shared.size(); i++) {
                AlchemyEffect effect = shared.get(i);
                if (i > 0) text.append(", ");
                text.append(effect.displayName().copy().withStyle(effect.harmful ? ChatFormatting.RED : ChatFormatting.GREEN));
            }
        }
        return text;
    }
}
