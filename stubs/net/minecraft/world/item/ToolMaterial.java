// Stand-in for the game's ToolMaterial: durability, speed, damage bonus and repair tag of a tool tier; written from the mod's callers.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.block.Block;
import net.minecraft.core.component.DataComponents;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed, float attackDamageBonus,
                           int enchantmentValue, TagKey<Item> repairItems) {
    public static final ToolMaterial WOOD = new ToolMaterial(blocks("incorrect_for_wooden_tool"), 59, 2.0F, 0.0F, 15, items("wooden_tool_materials"));
    public static final ToolMaterial STONE = new ToolMaterial(blocks("incorrect_for_stone_tool"), 131, 4.0F, 1.0F, 5, items("stone_tool_materials"));
    public static final ToolMaterial COPPER = new ToolMaterial(blocks("incorrect_for_copper_tool"), 190, 5.0F, 1.0F, 13, items("copper_tool_materials"));
    public static final ToolMaterial IRON = new ToolMaterial(blocks("incorrect_for_iron_tool"), 250, 6.0F, 2.0F, 14, items("iron_tool_materials"));
    public static final ToolMaterial DIAMOND = new ToolMaterial(blocks("incorrect_for_diamond_tool"), 1561, 8.0F, 3.0F, 10, items("diamond_tool_materials"));
    public static final ToolMaterial GOLD = new ToolMaterial(blocks("incorrect_for_gold_tool"), 32, 12.0F, 0.0F, 22, items("gold_tool_materials"));
    public static final ToolMaterial NETHERITE = new ToolMaterial(blocks("incorrect_for_netherite_tool"), 2031, 9.0F, 4.0F, 15, items("netherite_tool_materials"));

    private static TagKey<Block> blocks(String path) { return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)); }

    private static TagKey<Item> items(String path) { return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)); }

    private Item.Properties applyCommonProperties(Item.Properties properties) {
        return properties.durability(durability).repairable(repairItems).enchantable(enchantmentValue);
    }

    /**
     * Adds no TOOL component, so speed and incorrectBlocksForDrops never affect mining here; the
     * game's version also takes a mineable-blocks tag and builds that component from them.
     */
    public Item.Properties applyToolProperties(Item.Properties properties, float attackDamage, float attackSpeed) {
        return applyCommonProperties(properties)
                .attributes(Item.Properties.toolAttributes(attackDamage + attackDamageBonus, attackSpeed))
                .component(DataComponents.WEAPON, new Weapon(2));
    }

    /**
     * Adds no TOOL component either, unlike the game, which gives swords one for fast cobweb
     * cutting.
     */
    public Item.Properties applySwordProperties(Item.Properties properties, float attackDamage, float attackSpeed) {
        return applyCommonProperties(properties)
                .attributes(Item.Properties.toolAttributes(attackDamage + attackDamageBonus, attackSpeed))
                .component(DataComponents.WEAPON, new Weapon(1));
    }
}
