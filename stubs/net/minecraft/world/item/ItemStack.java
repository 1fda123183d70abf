// Stand-in for the game's ItemStack: an item, a count and the stack's data components (the item's
// defaults plus the stack's own changes); written from the mod's callers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import com.mojang.serialization.Codec;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.jetbrains.annotations.Nullable;

public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack((Void) null);

    /** Saved as {id, count, components}; an empty stack saves as air. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = CompoundTag.CODEC.xmap(ItemStack::parseTag, ItemStack::saveTag);
    /**
     * Here the strict codec is the optional one, so empty stacks and air encode and decode without
     * error; the game's CODEC rejects an empty stack and is distinct from OPTIONAL_CODEC.
     */
    public static final Codec<ItemStack> CODEC = OPTIONAL_CODEC;

    private final @Nullable Item item;
    private int count;
    private final PatchedDataComponentMap components;
    private int popTime;
    private @Nullable Entity entityRepresentation;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(Holder<Item> item) { this(item.value(), 1); }

    public ItemStack(Holder<Item> item, int count) { this(item.value(), count); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = new PatchedDataComponentMap(this.item == null ? DataComponentMap.EMPTY : this.item.components());
    }

    private ItemStack(Void unused) {
        this.item = null;
        this.count = 0;
        this.components = new PatchedDataComponentMap(DataComponentMap.EMPTY);
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    // ---- identity and count -------------------------------------------------------------

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }

    public Holder<Item> typeHolder() { return getItemHolder(); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return getItemHolder().is(tag); }

    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    public boolean is(Predicate<Holder<Item>> predicate) { return predicate.test(getItemHolder()); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    /** Shrinks the stack unless the entity has infinite materials (creative players). */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) shrink(amount);
    }

    public ItemStack consumeAndReturn(int amount, @Nullable LivingEntity entity) {
        ItemStack taken = copyWithCount(amount);
        consume(amount, entity);
        return taken;
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack out = copyWithCount(n);
        shrink(n);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count, components.copy());
        copy.popTime = popTime;
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    /** A copy as another item, keeping this stack's own component changes. */
    public ItemStack transmuteCopy(ItemLike other, int count) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(other, count);
        for (Map.Entry<DataComponentType<?>, Object> e : components.patch().entrySet()) {
            setRaw(out, e.getKey(), e.getValue());
        }
        return out;
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    // ---- components ---------------------------------------------------------------------

    @Override public DataComponentMap getComponents() { return isEmpty() ? DataComponentMap.EMPTY : components; }

    public DataComponentMap getPrototype() { return item == null ? DataComponentMap.EMPTY : item.components(); }

    public @Nullable <T> T set(DataComponentType<T> type, @Nullable T value) {
        return this == EMPTY ? null : components.set(type, value);
    }

    public @Nullable <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : components.remove(type);
    }

    public @Nullable <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    public <T, U> @Nullable T update(DataComponentType<T> type, T fallback, U value, java.util.function.BiFunction<T, U, T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback), value));
    }

    public void applyComponents(DataComponentMap map) {
        for (DataComponentType<?> type : map.keySet()) setRaw(this, type, map.get(type));
    }

    public void copyFrom(DataComponentType<?> type, DataComponentHolder from) { setRaw(this, type, from.get(type)); }

    @SuppressWarnings("unchecked")
    private static <T> void setRaw(ItemStack stack, DataComponentType<T> type, @Nullable Object value) {
        stack.set(type, (T) value);
    }

    // ---- damage -------------------------------------------------------------------------

    public boolean isDamageableItem() {
        // The unbreakable component is not checked here, so an unbreakable stack still counts as
        // damageable and takes damage; the game's method returns false whenever the stack has that
        // component.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() { return Mth.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage()); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Mth.clamp(damage, 0, getMaxDamage())); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Whether the stack repairs this one on an anvil: the item's repairable component names it or its tag. */
    public boolean isValidRepairItem(ItemStack stack) {
        net.minecraft.world.item.enchantment.Repairable repairable = get(DataComponents.REPAIRABLE);
        return repairable != null && repairable.isValidRepairItem(stack);
    }

    public boolean isBroken() { return isDamageableItem() && getDamageValue() >= getMaxDamage(); }

    public boolean nextDamageWillBreak() { return isDamageableItem() && getDamageValue() >= getMaxDamage() - 1; }

    public boolean isBarVisible() { return isDamaged(); }

    public int getBarWidth() { return Math.round(13.0F - getDamageValue() * 13.0F / Math.max(1, getMaxDamage())); }

    /** Damages the stack by the amount; a stack that runs out of durability breaks (shrinks by one). */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable LivingEntity user, Consumer<Item> onBreak) {
        if (!isDamageableItem() || amount <= 0) return;
        if (user != null && user.hasInfiniteMaterials()) return;
        // The amount is applied as given; the game's method first passes it through the
        // enchantment durability effects, such as Unbreaking, which can lower it or cancel the
        // damage altogether, and also fires the damage trigger for server players.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            onBreak.accept(broken);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity user, EquipmentSlot slot) {
        if (user.level() instanceof ServerLevel level) {
            hurtAndBreak(amount, level, user, broken -> user.onEquippedItemBroken(broken, slot));
        }
    }

    public void hurtAndBreak(int amount, LivingEntity user, InteractionHand hand) {
        hurtAndBreak(amount, user, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack hurtAndConvertOnBreak(int amount, ItemLike to, LivingEntity user, EquipmentSlot slot) {
        hurtAndBreak(amount, user, slot);
        if (isEmpty()) {
            ItemStack out = transmuteCopy(to, 1);
            if (out.isDamageableItem()) out.setDamageValue(0);
            return out;
        }
        return this;
    }

    // ---- names, rarity, enchantments ------------------------------------------------------

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItemName();
    }

    public Component getItemName() { return getItem().getName(this); }

    public Component getStyledHoverName() {
        MutableComponent name = Component.empty().append(getHoverName()).withStyle(getRarity().color());
        if (has(DataComponents.CUSTOM_NAME)) name.withStyle(ChatFormatting.ITALIC);
        return name;
    }

    /**
     * The game's method also attaches a hover event showing the item to a non-empty stack's name,
     * which this stub leaves out.
     */
    public Component getDisplayName() {
        MutableComponent name = Component.empty().append(getHoverName());
        if (has(DataComponents.CUSTOM_NAME)) name.withStyle(ChatFormatting.ITALIC);
        MutableComponent out = Component.literal("[").append(name).append("]");
        if (!isEmpty()) out.withStyle(getRarity().color());
        return out;
    }

    public Rarity getRarity() {
        Rarity rarity = getOrDefault(DataComponents.RARITY, Rarity.COMMON);
        if (!isEnchanted()) return rarity;
        return switch (rarity) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            case RARE -> Rarity.EPIC;
            default -> rarity;
        };
    }

    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }

    public boolean isEnchanted() { return !getEnchantments().isEmpty(); }

    public boolean isEnchantable() {
        if (!has(DataComponents.ENCHANTABLE)) return false;
        ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
        return enchantments != null && enchantments.isEmpty();
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        // An enchanted book keeps its enchantments in the stored component.
        var type = is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getOrDefault(type, ItemEnchantments.EMPTY));
        mutable.upgrade(enchantment, level);
        set(type, mutable.toImmutable());
    }

    public boolean hasFoil() {
        Boolean glint = get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        return glint != null ? glint : getItem().isFoil(this);
    }

    // ---- use ------------------------------------------------------------------------------

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    /**
     * The item's own result is returned directly; the game's method first returns a pass when a
     * player who may not build is outside the adventure-mode place rules, and awards the item-used
     * statistic after an item interaction succeeds.
     */
    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        // What the use leaves behind (a bottle, a bowl) is handed on once the stack has shrunk.
        net.minecraft.world.item.component.UseRemainder remainder = get(DataComponents.USE_REMAINDER);
        int before = getCount();
        ItemStack result = getItem().finishUsingItem(this, level, entity);
        return remainder == null ? result : remainder.convertIntoRemainder(result, before,
                entity.hasInfiniteMaterials(), entity::handleExtraItemsCreatedOnUse);
    }

    public boolean releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        return getItem().releaseUsing(this, level, entity, timeLeft);
    }

    public void onUseTick(Level level, LivingEntity entity, int remaining) {
        getItem().onUseTick(level, entity, this, remaining);
    }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public ItemUseAnimation getUseAnimation() { return getItem().getUseAnimation(this); }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    public void inventoryTick(Level level, Entity entity, @Nullable EquipmentSlot slot) {
        if (popTime > 0) popTime--;
        if (level instanceof ServerLevel serverLevel) getItem().inventoryTick(this, serverLevel, entity, slot);
    }

    public void hurtEnemy(LivingEntity target, LivingEntity attacker) {
        if (getItem().hurtEnemy(this, target, attacker)) postHurtEnemy(target, attacker);
    }

    public void postHurtEnemy(LivingEntity target, LivingEntity attacker) {
        getItem().postHurtEnemy(this, target, attacker);
    }

    public void mineBlock(Level level, BlockState state, net.minecraft.core.BlockPos pos, Player player) {
        getItem().mineBlock(this, level, state, pos, player);
    }

    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }

    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    public @Nullable EquipmentSlot getEquipmentSlot() {
        var equippable = get(DataComponents.EQUIPPABLE);
        return equippable != null ? equippable.slot() : null;
    }

    public boolean overrideStackedOnOther(net.minecraft.world.inventory.Slot slot, net.minecraft.world.inventory.ClickAction action, Player player) {
        return getItem().overrideStackedOnOther(this, slot, action, player);
    }

    public int getPopTime() { return popTime; }

    public void setPopTime(int popTime) { this.popTime = popTime; }

    public @Nullable Entity getEntityRepresentation() { return entityRepresentation; }

    public void setEntityRepresentation(@Nullable Entity entity) { this.entityRepresentation = entity; }

    // ---- tooltip --------------------------------------------------------------------------

    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        // Only the styled name, the item's own text, enchantments, lore and the advanced
        // durability line are gathered; the game's method also adds other component lines, such as
        // attribute modifiers, and with advanced tooltips the item id.
        List<Component> lines = new ArrayList<>();
        lines.add(getStyledHoverName());
        TooltipDisplay display = getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
        // When the display component hides the tooltip this stub still returns the name line and
        // posts the event, while the game's method returns no lines when the flag is not creative.
        if (!display.hideTooltip()) {
            getItem().appendHoverText(this, context, display, lines::add, flag);
            getEnchantments().addToTooltip(lines::add);
            getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines().forEach(lines::add);
            if (isDamaged() && flag.isAdvanced()) {
                lines.add(Component.translatable("item.durability", getMaxDamage() - getDamageValue(), getMaxDamage()));
            }
        }
        ItemTooltipEvent.BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    // ---- comparison -----------------------------------------------------------------------

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        return Objects.equals(a.components, b.components);
    }

    public static boolean listMatches(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (!matches(a.get(i), b.get(i))) return false;
        return true;
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty() ? 0 : 31 * stack.getItem().hashCode() + stack.components.hashCode();
    }

    // ---- saving ---------------------------------------------------------------------------

    /** Saves the item id, count and the stack's own saved component changes. */
    public CompoundTag saveTag() {
        CompoundTag tag = new CompoundTag();
        Identifier id = BuiltInRegistries.ITEM.getKey(getItem());
        tag.putString("id", id.toString());
        if (isEmpty()) return tag;
        tag.putInt("count", count);
        CompoundTag saved = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Object> e : components.patch().entrySet()) {
            DataComponentType<?> type = e.getKey();
            if (type.isTransient()) continue;
            if (e.getValue() == null) {
                saved.put("!" + type, new CompoundTag());
            } else {
                Tag value = type.write(e.getValue());
                if (value != null) saved.put(type.toString(), value);
            }
        }
        if (!saved.isEmpty()) tag.put("components", saved);
        return tag;
    }

    /** Reads a stack saved by {@link #saveTag()}; unknown items read as empty. */
    public static ItemStack parseTag(CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(tag.getStringOr("id", "minecraft:air")));
        if (item == null || item == Items.AIR) return EMPTY;
        ItemStack stack = new ItemStack(item, tag.getIntOr("count", 1));
        CompoundTag saved = tag.getCompoundOrEmpty("components");
        for (String key : saved.keySet()) {
            boolean removed = key.startsWith("!");
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(removed ? key.substring(1) : key));
            if (type == null) continue;
            if (removed) {
                stack.remove(type);
            } else {
                Object value = type.read(saved.get(key));
                if (value != null) setRaw(stack, type, value);
            }
        }
        return stack;
    }

    @Override public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
