/*
 * Arrow items, one per Kind, that add to vanilla arrow creation. Each arrow created stores its
 * kind's id in persistent data under TAG, and fire arrows are set burning before they are
 * returned. The tooltip shows one dark-green line keyed by the kind's id.
 */
package com.ixtaro.skyrimcraft.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Elemental and material arrows: each arrow shot is marked with its kind's id, and fire arrows leave burning. */
public class SkyrimArrowItem extends ArrowItem {

    /**
     * Each kind pairs an id with a damage factor. The four elemental and soul-trap kinds carry
     * 1.0, the two bolts carry 1.5 and 1.8, and the material arrows rise from STEEL at 1.15 to
     * DRAGONBONE at 2.2.
     */
    public enum Kind {
        FIRE("fire", 1.0f), FROST("frost", 1.0f), SHOCK("shock", 1.0f), SOUL_TRAP("soul_trap", 1.0f),
        STEEL_BOLT("steel_bolt", 1.5f), DWARVEN_BOLT("dwarven_bolt", 1.8f),
        STEEL("steel", 1.15f), ORCISH("orcish", 1.25f), DWARVEN("dwarven", 1.35f),
        ELVEN("elven", 1.45f), GLASS("glass", 1.6f), EBONY("ebony", 1.75f),
        DAEDRIC("daedric", 2.0f), DRAGONBONE("dragonbone", 2.2f);

        public final String id;
        public final float damage;
        Kind(String id, float damage) { this.id = id; this.damage = damage; }
    }

    /**
     * This is the persistent-data key on a created arrow, and its string value is the Kind id,
     * such as "frost".
     */
    public static final String TAG = "skyrim_arrow";

    private final Kind kind;

    public SkyrimArrowItem(Kind kind, Item.Properties props) {
        super(props);
        this.kind = kind;
    }

    public Kind kind() { return kind; }

    @Override
    public net.minecraft.world.entity.projectile.arrow.AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter, @Nullable ItemStack weapon) {
        // The arrow is built first by the vanilla ArrowItem and then tagged, so it keeps every
        // vanilla property.
        var arrow = super.createArrow(level, ammo, shooter, weapon);
        // Mark the arrow with its kind so later handling can look it up.
        arrow.getPersistentData().putString(TAG, kind.id);
        // Only FIRE arrows are set burning, for 100 seconds.
        if (kind == Kind.FIRE) arrow.igniteForSeconds(100f);
        return arrow;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        // The key is built from the id, so FIRE gives "tooltip.skyrimcraft.arrow_fire".
        tooltip.accept(net.minecraft.network.chat.Component.translatable("tooltip.skyrimcraft.arrow_" + kind.id).withStyle(ChatFormatting.DARK_GREEN));
    }
}
