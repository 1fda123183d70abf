/*
 * A staff whose spell is stored per stack rather than per item. make builds a new staff stack with
 * the spell id in custom data and the charge count as its max damage. spell(stack) reads that id
 * back, and the displayed name is built from the resolved spell.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.registry.ModBeta;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;

public class EnchantedStaffItem extends StaffItem {

    public static final String SPELL = "skyrim_staff_spell";

    public EnchantedStaffItem(Item.Properties properties) {
        // FLAMES is only the fallback; the actual spell is read from the stack.
        super(Spell.FLAMES, properties);
    }

    @Override
    public Spell spell(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A stack with no custom data or no stored id falls through the loop below and resolves to
        // FLAMES, as does an id that matches no Spell.
        String id = data == null ? "" : data.copyTag().getStringOr(SPELL, "");
        // Scans every Spell on each call and compares by id.
        for (Spell s : Spell.values()) {
            if (s.id.equals(id)) return s;
        }
        return Spell.FLAMES;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.translatable("item.skyrimcraft.staff_of", spell(stack).displayName());
    }

    /** Creates a new enchanted staff holding the given spell, fully charged with the given number of charges. */
    public static ItemStack make(ItemStack blank, Spell spell, int charges) {
        ItemStack staff = new ItemStack((ItemLike) ModBeta.ENCHANTED_STAFF.get());
        CustomData.update(DataComponents.CUSTOM_DATA, staff, tag -> tag.putString(SPELL, spell.id));
        // Charges become the stack's max damage, and damage starts at 0; e.g. make(blank, spell,
        // 20) yields MAX_DAMAGE 20 and DAMAGE 0.
        staff.set(DataComponents.MAX_DAMAGE, charges);
        staff.set(DataComponents.DAMAGE, 0);
        return staff;
    }
}
