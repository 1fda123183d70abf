// Stand-in for the game's DataComponents: the vanilla data component kinds the mod and the item stand-in use; written from the mod's callers.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.Variant;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.UseRemainder;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.Equippable;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            DataComponentType.<CustomData>builder().persistent(d -> d.copyTag(), t -> CustomData.of((CompoundTag) t)));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", intType());
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", intType());
    public static final DataComponentType<Integer> DAMAGE = register("damage", intType());
    /**
     * Only the plain text of a custom name, or of each lore line below, is saved, so colour and
     * style are lost on a save and read back. The game saves the whole text component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", DataComponentType.<Component>builder()
            .persistent(c -> StringTag.valueOf(c.getString()), t -> Component.literal(t.asString().orElse(""))));
    /**
     * This kind, and each later one built without persistent(...), has no writer in this stub, so
     * isTransient() is true and saved stacks drop it. The game saves kinds such as item names,
     * models, food and equippable.
     */
    public static final DataComponentType<Component> ITEM_NAME = register("item_name", DataComponentType.builder());
    public static final DataComponentType<Identifier> ITEM_MODEL = register("item_model", DataComponentType.builder());
    public static final DataComponentType<ItemLore> LORE = register("lore", DataComponentType.<ItemLore>builder()
            .persistent(DataComponents::writeLore, DataComponents::readLore));
    /**
     * Saved here as the upper-case enum name, such as RARE, where the game writes the lower-case
     * name. An unknown name makes valueOf throw, and DataComponentType.read turns that into null.
     */
    public static final DataComponentType<Rarity> RARITY = register("rarity", DataComponentType.<Rarity>builder()
            .persistent(r -> StringTag.valueOf(r.name()), t -> Rarity.valueOf(t.asString().orElse("COMMON"))));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", DataComponentType.<ItemEnchantments>builder()
            .persistent(ItemEnchantments::save, ItemEnchantments::load));
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments", DataComponentType.<ItemEnchantments>builder()
            .persistent(ItemEnchantments::save, ItemEnchantments::load));
    public static final DataComponentType<Integer> REPAIR_COST = register("repair_cost", intType());
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = register("enchantment_glint_override",
            DataComponentType.<Boolean>builder().persistent(ByteTag::valueOf, t -> t.asBoolean().orElse(false)));
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", DataComponentType.builder());
    public static final DataComponentType<FoodProperties> FOOD = register("food", DataComponentType.builder());
    public static final DataComponentType<Consumable> CONSUMABLE = register("consumable", DataComponentType.builder());
    public static final DataComponentType<UseRemainder> USE_REMAINDER = register("use_remainder", DataComponentType.builder());
    public static final DataComponentType<Weapon> WEAPON = register("weapon", DataComponentType.builder());
    public static final DataComponentType<Enchantable> ENCHANTABLE = register("enchantable", DataComponentType.builder());
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable", DataComponentType.builder());
    public static final DataComponentType<Repairable> REPAIRABLE = register("repairable", DataComponentType.builder());
    public static final DataComponentType<DamageResistant> DAMAGE_RESISTANT = register("damage_resistant", DataComponentType.builder());
    public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = register("tooltip_display", DataComponentType.builder());
    public static final DataComponentType<BlocksAttacks> BLOCKS_ATTACKS = register("blocks_attacks", DataComponentType.builder());
    public static final DataComponentType<Holder<SoundEvent>> BREAK_SOUND = register("break_sound", DataComponentType.builder());
    public static final DataComponentType<DyedItemColor> DYED_COLOR = register("dyed_color", DataComponentType.<DyedItemColor>builder()
            .persistent(d -> IntTag.valueOf(d.rgb()), t -> new DyedItemColor(t.asInt().orElse(0))));
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", DataComponentType.<PotionContents>builder()
            .persistent(PotionContents::save, PotionContents::load));
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = register("written_book_content", DataComponentType.<WrittenBookContent>builder()
            .persistent(WrittenBookContent::save, WrittenBookContent::load));
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = register("charged_projectiles", DataComponentType.builder());
    public static final DataComponentType<Boolean> INTANGIBLE_PROJECTILE = register("intangible_projectile", DataComponentType.builder());
    /** The entity type a spawn egg makes (the game keeps a whole typed entity tag here). */
    public static final DataComponentType<EntityType<?>> ENTITY_DATA = register("entity_data", DataComponentType.builder());
    public static final DataComponentType<Variant> HORSE_VARIANT = register("horse/variant", DataComponentType.builder());

    private static DataComponentType.Builder<Integer> intType() {
        // Shared by max_stack_size, max_damage, damage and repair_cost. This stub saves and reads
        // any int with no range check, so a max_stack_size of 0 or 500 survives a save, while the
        // game allows only 1 to 99 there, a positive max_damage and a non-negative damage. A tag
        // that is not an int reads back as 0 here instead of failing.
        return DataComponentType.<Integer>builder().persistent(IntTag::valueOf, t -> t.asInt().orElse(0));
    }

    private static <T> DataComponentType<T> register(String name, DataComponentType.Builder<T> builder) {
        DataComponentType<T> type = builder.name(name).build();
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name), type);
    }

    private static Tag writeLore(ItemLore lore) {
        ListTag list = new ListTag();
        for (Component line : lore.lines()) list.add(StringTag.valueOf(line.getString()));
        return list;
    }

    private static ItemLore readLore(Tag tag) {
        List<Component> lines = new ArrayList<>();
        if (tag instanceof ListTag list) {
            for (Tag t : list) lines.add(Component.literal(t.asString().orElse("")));
        }
        return new ItemLore(lines);
    }

}
