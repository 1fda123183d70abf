/*
 * Handles main-hand use of an item on the block, and either strips an item's enchantments or adds
 * new ones using the filled soul gem held in the off hand. An already-enchanted item is handed to
 * Enchanting.disenchant when no filled gem is held or the player sneaks. Otherwise the item must
 * be unenchanted and enchantable. Enchanting.openChoice may then take over, and if it does not, a
 * random enchanting-table roll is made here, with power from the gem size, the skill multiplier
 * and perk bonuses. A successful roll replaces the main-hand item, grants Enchanting XP, spends
 * the gem and plays effects, and animateTick drifts particles down onto the block.
 */
package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.magic.Enchanting;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.SkillHooks;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Arcane Enchanter. Use an unenchanted item on it with a filled soul gem in your off hand to roll
 * a fresh enchantment onto it — then the gem is spent.
 */
public class ArcaneEnchanterBlock extends Block {

    public ArcaneEnchanterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Only main-hand use is handled, because the off hand is where the gem is read from.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        ItemStack gem = player.getOffhandItem();
        boolean hasGem = gem.getItem() instanceof SoulGemItem g && g.filled(gem);

        // Already enchanted, and no filled gem in hand or sneaking -> disenchant.
        if (!EnchantmentHelper.getEnchantmentsForCrafting(stack).isEmpty() && (!hasGem || player.isShiftKeyDown())) {
            // The client only reports success, and the actual disenchant runs on the server.
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            if (player instanceof ServerPlayer sp) Enchanting.disenchant(sp, stack, pos);
            return InteractionResult.SUCCESS;
        }
        // The only way to get here without a filled gem is with an item that has no enchantments,
        // because an enchanted item without a gem already took the disenchant branch.
        if (!(gem.getItem() instanceof SoulGemItem soulGem) || !soulGem.filled(gem)) {
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.enchanter_need_gem"));
            return InteractionResult.CONSUME;
        }
        // An enchanted item held with a filled gem while not sneaking ends up here and is refused,
        // while sneaking with it disenchants instead.
        if (stack.isEnchanted() || !stack.isEnchantable()) {
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.enchanter_cannot"));
            return InteractionResult.CONSUME;
        }
        // Everything below runs on the server only.
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.SUCCESS;
        // When openChoice returns true it handles the rest of the use and no random roll is made
        // here, while false, or a player that is not a ServerPlayer, falls through to the roll.
        if (player instanceof ServerPlayer sp
                && Enchanting.openChoice(sp, stack, soulGem, pos)) {
            return InteractionResult.SUCCESS;
        }

        Registry<Enchantment> registry = serverLevel.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // For example, a gem enchantPower of 10 with a multiplier of 1.25 gives round(12.5) = 13,
        // and a matching perk then raises it to 21.
        int power = Math.round(soulGem.size().enchantPower * SkillHooks.enchantPower(player));
        // Armor gets the Insightful Enchanter bonus, everything else the Corpus Enchanter bonus.
        Equippable eq = stack.get(DataComponents.EQUIPPABLE);
        // Items without an EQUIPPABLE component count as non-armor, so they take the Corpus
        // Enchanter branch.
        boolean armor = eq != null && eq.slot().isArmor();
        if (armor && SkillData.has(player, Perk.INSIGHTFUL_ENCHANTER)) power += 8;
        if (!armor && SkillData.has(player, Perk.CORPUS_ENCHANTER)) power += 8;
        // Roll from the enchanting-table pool.
        Optional<HolderSet.Named<Enchantment>> options =
                registry.get(EnchantmentTags.IN_ENCHANTING_TABLE);
        // The roll works on a copy, so the held stack stays unchanged if the roll gives nothing.
        ItemStack enchanted = EnchantmentHelper.enchantItem(
                serverLevel.getRandom(), stack.copy(), power, serverLevel.registryAccess(), options);
        // EXTRA EFFECT: a second enchantment for free — roll a separate half-power pool, keeping
        // the first entry that doesn't clash with the first roll. No extra gem spend, no XP.
        if (!EnchantmentHelper.getEnchantmentsForCrafting(enchanted).isEmpty() && SkillData.has(player, Perk.EXTRA_EFFECT)) {
            // Half power rounds down with a floor of 1, so 13 gives 6 and 1 gives 1.
            ItemStack extra = EnchantmentHelper.enchantItem(serverLevel.getRandom(), stack.copy(),
                    Math.max(1, power / 2), serverLevel.registryAccess(), options);
            // This snapshot is taken before any extra is added, so the compatibility check
            // compares against the first roll only.
            ItemEnchantments first =
                    EnchantmentHelper.getEnchantmentsForCrafting(enchanted);
            for (Object2IntMap.Entry<Holder<Enchantment>> entry
                    : EnchantmentHelper.getEnchantmentsForCrafting(extra).entrySet()) {
                // Only the first entry in iteration order that is compatible with the first roll
                // is added, and if none is compatible nothing is added.
                if (EnchantmentHelper.isEnchantmentCompatible(first.keySet(), entry.getKey())) {
                    enchanted.enchant(entry.getKey(), entry.getIntValue());
                    break;
                }
            }
        }
        // An empty roll leaves the hand unchanged, spends no gem and gives no XP.
        if (EnchantmentHelper.getEnchantmentsForCrafting(enchanted).isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.enchanter_cannot"));
            return InteractionResult.CONSUME;
        }

        player.setItemInHand(InteractionHand.MAIN_HAND, enchanted);
        if (player instanceof ServerPlayer sp) {
            // XP is 15 plus 6 for each gem size ordinal, so ordinal 0 gives 15 and ordinal 2 gives
            // 27.
            SkillData.addXp(sp, Skill.ENCHANTING, 15f + soulGem.size().ordinal() * 6f);
        }
        // The gem is spent only after the enchanted item is in hand.
        soulGem.spend(player, gem);
        serverLevel.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1f, 1f);
        serverLevel.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                60, 0.5, 0.5, 0.5, 1);
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.enchanter_done", enchanted.getHoverName()));
        return InteractionResult.SUCCESS;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // On about one client tick in three, a particle starts two blocks above the centre and
        // moves down with a small random horizontal drift.
        if (random.nextInt(3) == 0) {
            level.addParticle(ParticleTypes.ENCHANT,
                    pos.getX() + 0.5, pos.getY() + 2.0, pos.getZ() + 0.5,
                    random.nextGaussian() * 0.5, -1.0, random.nextGaussian() * 0.5);
        }
    }
}
