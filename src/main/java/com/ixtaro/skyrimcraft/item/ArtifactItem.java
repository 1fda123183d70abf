/*
 * An item bound to one Artifact entry. Right-click use is handled only for staff and trinket
 * forms: it hands the effect to Artifacts.use on the server and sets a cooldown on the item when
 * that call reports success. Trinkets render with the enchantment glint. Every artifact's tooltip
 * shows its Prince's title and a description key built from the artifact id.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.world.daedra.Artifacts;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class ArtifactItem extends Item {

    private final Artifact artifact;

    public ArtifactItem(Artifact artifact, Properties properties) {
        super(properties);
        this.artifact = artifact;
    }

    public Artifact artifact() {
        return artifact;
    }

    /**
     * True only when the stack's item is an ArtifactItem bound to exactly this artifact; any other
     * item, or an artifact item for a different entry, gives false.
     */
    public static boolean is(ItemStack stack, Artifact artifact) {
        return stack.getItem() instanceof ArtifactItem a && a.artifact == artifact;
    }

    // { USE }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Staff and trinket artifacts are used here; weapons and armor attack / wear instead.
        if (artifact.form != Artifact.Form.STAFF && artifact.form != Artifact.Form.TRINKET) {
            return super.use(level, player, hand);
        }
        // The client only reports success here; the effect and the cooldown come from the
        // server-side call.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        ItemStack stack = player.getItemInHand(hand);

        // Artifacts.use takes a ServerPlayer, so a server-side player of any other type fails
        // without effect.
        if (!(player instanceof ServerPlayer sp)) {
            return InteractionResult.FAIL;
        }

        if (Artifacts.use(sp, artifact)) {
            // The staff gets a short recharge; trinkets a long one.
            ItemCooldowns cooldowns = player.getCooldowns();
            // Ticks at 20 per second: the Wabbajack gets 30 ticks (1.5 s), Azura's Star 20*60*3 =
            // 3600 ticks (3 minutes), and any other artifact reaching here 2400 ticks (2 minutes),
            // which among the entries is the Ring of Hircine.
            int ticks = switch (artifact) {
                case WABBAJACK -> 30;
                case AZURAS_STAR -> 20 * 60 * 3;
                default -> 20 * 60 * 2;
            };
            cooldowns.addCooldown(stack, ticks);
            return InteractionResult.SUCCESS;
        }
        // No cooldown is set when the use fails, so the player can try again at once.
        return InteractionResult.FAIL;
    }

    // { FOIL }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Artifact trinkets always read as enchanted.
        return artifact.form == Artifact.Form.TRINKET || super.isFoil(stack);
    }

    // { TOOLTIP }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay d,
                                Consumer<Component> tip, TooltipFlag flag) {
        tip.accept(Component.translatable("tooltip.skyrimcraft.artifact_of", artifact.prince.title())
                .withStyle(ChatFormatting.DARK_PURPLE));
        // Key is built from the id, e.g. WABBAJACK gives "item.skyrimcraft.wabbajack.desc".
        tip.accept(Component.translatable("item.skyrimcraft." + artifact.id + ".desc")
                .withStyle(ChatFormatting.GRAY));
    }
}
