/*
 * A jewelry item for the ring, amulet or circlet slot that may carry a Divine's Blessing. Using it
 * on the server hands the player and hand to Jewelry.equip, and the client only reports success.
 * The tooltip always shows a grey slot line and, when a Divine is set, a gold blessing line.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.world.Jewelry;
import com.ixtaro.skyrimcraft.world.daedra.Divine;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** A piece of jewelry — a ring, an amulet, or a circlet — optionally carrying a Divine's Blessing. Using it equips it
 *  through {@link Jewelry}. */
public class JewelryItem extends Item {

    /**
     * The lowercased constant name becomes the tooltip key suffix, so RING gives
     * "tooltip.skyrimcraft.jewelry_ring".
     */
    public enum Slot { RING, AMULET, CIRCLET }

    private final Slot slot;
    private final Divine divine;          // nullable: an ornamental piece with no Blessing on it

    public JewelryItem(Slot slot, Divine divine, Item.Properties props) {
        super(props);
        this.slot = slot;
        this.divine = divine;
    }

    public Slot slot() { return slot; }
    public Divine divine() { return divine; }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Equipping runs only on the server, and the client side returns SUCCESS without touching
        // the player.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // A server-side player that is not a ServerPlayer gets SUCCESS without anything being
        // equipped.
        if (player instanceof ServerPlayer sp) Jewelry.equip(sp, hand);
        return InteractionResult.SUCCESS;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        tooltip.accept(net.minecraft.network.chat.Component.translatable("tooltip.skyrimcraft.jewelry_" + slot.name().toLowerCase(Locale.ROOT)).withStyle(ChatFormatting.GRAY));
        if (divine != null) {
            // TALOS always maps to the literal key "effect.skyrimcraft.blessing_talos", and every
            // other Divine uses its id. When the key has no translation, the text "Blessing of "
            // plus the display name is shown instead.
            tooltip.accept(net.minecraft.network.chat.Component.translatable("tooltip.skyrimcraft.amulet_blessing",
                    net.minecraft.network.chat.Component.translatableWithFallback(
                            "effect.skyrimcraft.blessing_" + (divine == Divine.TALOS ? "talos" : divine.id),
                            "Blessing of " + divine.displayName)).withStyle(ChatFormatting.GOLD));
        }
    }
}
