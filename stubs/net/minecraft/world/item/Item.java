// Stand-in for the game's Item: a kind of item with its default data components and its use
// behaviour (food, drinks, equipment, shields); written from the mod's callers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.UseRemainder;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");
    public static final int DEFAULT_MAX_STACK_SIZE = 64;
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
    public static final int MAX_BAR_WIDTH = 13;

    /**
     * Not part of the game: where delayed components (Properties.delayedComponent) look up tags and
     * data registries. The host points it at the server's registry access once it exists; until
     * then such components are left out.
     */
    public static Supplier<HolderGetter.@Nullable Provider> componentContext = () -> null;

    private final Properties properties;
    private @Nullable DataComponentMap components;
    private final @Nullable Item craftingRemainingItem;
    private final FeatureFlagSet requiredFeatures;
    private @Nullable String descriptionId;

    public Item(Properties properties) {
        this.properties = properties;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.requiredFeatures = properties.requiredFeatures;
        // The game refuses an item whose Properties carry no id because setId was not called; this
        // stub accepts it, and getDescriptionId later derives the key from the registry, or gives
        // item.unregistered while the item is unregistered.
        if (properties.id != null) this.descriptionId = properties.descriptionId(properties.id);
    }

    // ---- identity -------------------------------------------------------------------------

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

    @Override public Item asItem() { return this; }

    /** The item's default components (delayed ones are added once a registry context is there). */
    public DataComponentMap components() {
        // The game builds and checks the default components once, when the item is made, and
        // rejects an item that is both damageable and stackable; this stub builds them on first
        // call and runs no such check. Until componentContext gives a provider, it returns a new
        // map without the delayed components on every call and keeps none of them.
        if (components == null) {
            DataComponentMap.Builder builder = DataComponentMap.builder().addAll(properties.components.build());
            // The game also sets ITEM_MODEL from the item id here; this stub adds only the name.
            if (!builder.has(DataComponents.ITEM_NAME)) builder.set(DataComponents.ITEM_NAME, Component.translatable(getDescriptionId()));
            boolean complete = true;
            if (!properties.delayed.isEmpty()) {
                HolderGetter.Provider context = componentContext.get();
                if (context == null) {
                    complete = false;
                } else {
                    for (DelayedComponent<?> delayed : properties.delayed) delayed.apply(builder, context);
                }
            }
            DataComponentMap built = builder.build();
            if (!complete) return built;
            components = built;
        }
        return components;
    }

    public int getDefaultMaxStackSize() { return components().getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public String getDescriptionId() {
        if (descriptionId == null) {
            Identifier id = BuiltInRegistries.ITEM.getKey(this);
            if (id == null) return "item.unregistered";
            descriptionId = properties.descriptionId(ResourceKey.create(Registries.ITEM, id));
        }
        return descriptionId;
    }

    public Component getName() { return components().getOrDefault(DataComponents.ITEM_NAME, Component.translatable(getDescriptionId())); }

    public Component getName(ItemStack stack) {
        return stack.getComponents().getOrDefault(DataComponents.ITEM_NAME, Component.translatable(getDescriptionId()));
    }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public ItemStack getCraftingRemainder() {
        return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem);
    }

    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

    public boolean isEnabled(FeatureFlagSet enabled) { return requiredFeatures.isSubsetOf(enabled); }

    @Override public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        // The game prints the full registered id with its namespace; this stub prints only the
        // path, or the class name when the item is unregistered.
        return id == null ? getClass().getSimpleName() : id.getPath();
    }

    // ---- behaviour --------------------------------------------------------------------------

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable != null) return consumable.startConsuming(player, stack, hand);
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable != null && equippable.swappable()) return equippable.swapWithEquipmentSlot(stack, player);
        if (stack.has(DataComponents.BLOCKS_ATTACKS)) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.onConsume(level, entity, stack) : stack;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { return false; }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {}

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable != null) return consumable.consumeTicks();
        return stack.has(DataComponents.BLOCKS_ATTACKS) ? 72000 : 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable != null) return consumable.animation();
        return stack.has(DataComponents.BLOCKS_ATTACKS) ? ItemUseAnimation.BLOCK : ItemUseAnimation.NONE;
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {}

    /** Called when this item hits an entity; true if it counts as a weapon hit. */
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return stack.has(DataComponents.WEAPON);
    }

    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        Weapon weapon = stack.get(DataComponents.WEAPON);
        if (weapon != null) stack.hurtAndBreak(weapon.itemDamagePerAttack(), attacker, EquipmentSlot.MAINHAND);
    }

    /**
     * For an item with a tool component, the game damages it by the tool's per-block damage on the
     * server, unless the block breaks instantly, and returns true; this stub never damages the
     * item and returns false.
     */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        return false;
    }

    /**
     * The game takes the speed from the item's tool component rules; here every block gets 1.0.
     */
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    /**
     * The game answers from the tool component, false without one, and leaves the
     * requiresCorrectToolForDrops check to the player; here any item is correct for blocks that
     * need no tool and wrong for all others.
     */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return !state.requiresCorrectToolForDrops(); }

    public boolean overrideStackedOnOther(ItemStack self, Slot slot, ClickAction action, Player player) { return false; }

    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }

    public boolean canFitInsideContainerItems() { return true; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flag) {}

    // ---- tooltip context ------------------------------------------------------------------

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
            @Override public @Nullable Level level() { return null; }
        };

        @Nullable Level level();

        default float tickRate() { return 20.0F; }

        static TooltipContext of(@Nullable Level level) {
            return level == null ? EMPTY : () -> level;
        }
    }

    // ---- properties -----------------------------------------------------------------------

    private record DelayedComponent<T>(DataComponentType<T> type, Function<HolderGetter.Provider, T> factory) {
        void apply(DataComponentMap.Builder builder, HolderGetter.Provider context) {
            try {
                builder.set(type, factory.apply(context));
            } catch (RuntimeException e) {
                org.slf4j.LoggerFactory.getLogger(Item.class).warn("Item component {} left out: {}", type, e.toString());
            }
        }
    }

    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder()
                .set(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE)
                .set(DataComponents.LORE, ItemLore.EMPTY)
                .set(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)
                .set(DataComponents.REPAIR_COST, 0)
                .set(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY)
                .set(DataComponents.RARITY, Rarity.COMMON)
                .set(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT)
                .set(DataComponents.BREAK_SOUND, SoundEvents.ITEM_BREAK);
        private final List<DelayedComponent<?>> delayed = new ArrayList<>();
        @Nullable Item craftingRemainingItem;
        FeatureFlagSet requiredFeatures = FeatureFlags.VANILLA_SET;
        @Nullable ResourceKey<Item> id;
        private String descriptionPrefix = "item";
        private @Nullable String overrideDescription;

        public Properties() {}

        String descriptionId(ResourceKey<Item> key) {
            if (overrideDescription != null) return overrideDescription;
            Identifier id = key.identifier();
            return descriptionPrefix + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }

        public Properties overrideDescription(String key) { this.overrideDescription = key; return this; }

        public Properties useBlockDescriptionPrefix() { this.descriptionPrefix = "block"; return this; }

        public Properties useItemDescriptionPrefix() { this.descriptionPrefix = "item"; return this; }

        public Properties food(FoodProperties food) { return food(food, Consumables.DEFAULT_FOOD); }

        public Properties food(FoodProperties food, Consumable consumable) {
            return component(DataComponents.FOOD, food).component(DataComponents.CONSUMABLE, consumable);
        }

        public Properties usingConvertsTo(Item item) {
            return component(DataComponents.USE_REMAINDER, new UseRemainder(new ItemStack(item)));
        }

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties craftRemainder(Item item) { this.craftingRemainingItem = item; return this; }

        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }

        public Properties fireResistant() {
            return component(DataComponents.DAMAGE_RESISTANT, new DamageResistant(DamageTypeTags.IS_FIRE));
        }

        public Properties enchantable(int value) { return component(DataComponents.ENCHANTABLE, new Enchantable(value)); }

        public Properties repairable(Item item) { return component(DataComponents.REPAIRABLE, Repairable.of(item)); }

        public Properties repairable(TagKey<Item> tag) { return component(DataComponents.REPAIRABLE, Repairable.of(tag)); }

        public Properties equippable(EquipmentSlot slot) { return component(DataComponents.EQUIPPABLE, Equippable.builder(slot).build()); }

        public Properties equippableUnswappable(EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE, Equippable.builder(slot).setSwappable(false).build());
        }

        public Properties attributes(ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }

        public Properties requiredFeatures(FeatureFlag... flags) { this.requiredFeatures = FeatureFlags.REGISTRY.subset(flags); return this; }

        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applySwordProperties(this, attackDamage, attackSpeed);
        }

        /**
         * In the game, axe, pickaxe, shovel and hoe each pass their own mineable block tag to the
         * material, and the axe also a blocking-disable time; here all four make the same call
         * with no tag, so they differ only in damage and speed.
         */
        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, attackDamage, attackSpeed);
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, attackDamage, attackSpeed);
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, attackDamage, attackSpeed);
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return material.applyToolProperties(this, attackDamage, attackSpeed);
        }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            return material.humanoidProperties(this, type);
        }

        public Properties spawnEgg(EntityType<?> type) {
            return component(DataComponents.ENTITY_DATA, type);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        public <T> Properties delayedComponent(DataComponentType<T> type, Function<HolderGetter.Provider, T> factory) {
            delayed.add(new DelayedComponent<>(type, factory));
            return this;
        }

        /** Not part of the game: the sword/tool attribute modifiers of vanilla's ToolMaterial. */
        static ItemAttributeModifiers toolAttributes(float attackDamage, float attackSpeed) {
            return ItemAttributeModifiers.builder()
                    .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, attackDamage,
                            AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, attackSpeed,
                            AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                    .build();
        }
    }
}
