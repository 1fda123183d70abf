// Stand-in for the game's AxeItem: an axe built from a tool material; written from the mod's callers.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(material.applyToolProperties(properties, attackDamage, attackSpeed));
    }
}
