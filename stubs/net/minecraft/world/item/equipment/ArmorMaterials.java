// Stand-in for the game's ArmorMaterials: the vanilla armour materials the stand-in's items use; written from the mod's callers.
package net.minecraft.world.item.equipment;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;

/**
 * Defines only leather and iron armour materials, while the game's interface also holds others
 * such as diamond and netherite.
 */
public interface ArmorMaterials {
    ArmorMaterial LEATHER = new ArmorMaterial(5, defense(1, 2, 3, 1, 3), 15, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0F, 0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_leather_armor")), EquipmentAssets.LEATHER);
    ArmorMaterial IRON = new ArmorMaterial(15, defense(2, 5, 6, 2, 5), 9, SoundEvents.ARMOR_EQUIP_IRON, 0.0F, 0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_iron_armor")), EquipmentAssets.IRON);

    private static Map<ArmorType, Integer> defense(int boots, int leggings, int chestplate, int helmet, int body) {
        Map<ArmorType, Integer> map = new EnumMap<>(ArmorType.class);
        map.put(ArmorType.BOOTS, boots);
        map.put(ArmorType.LEGGINGS, leggings);
        map.put(ArmorType.CHESTPLATE, chestplate);
        map.put(ArmorType.HELMET, helmet);
        map.put(ArmorType.BODY, body);
        return map;
    }
}
