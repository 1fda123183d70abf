/*
 * Adds client-side extras to the player inventory screen through Forge event listeners that
 * register attaches. These are a column of three jewellery slots left of the panel, a carry-weight
 * line, and tooltip lines comparing armour or damage with what is worn or held, plus the item's
 * weight. Static state holds the jewellery stacks, the capacity and the weight toggle; onJewelry
 * and onCarry overwrite it from server tags, and the render, click and tooltip handlers only read
 * it. Right-clicking a filled slot sends an unequip request without changing the local copy.
 */
package com.ixtaro.skyrimcraft.client;

/**
 * Everything bolted onto the vanilla inventory screen: three jewellery slots on
 * its left edge, the carry-weight readout, and the weight + comparison lines
 * on tooltips.
 */
public final class InventoryExtras {
    private InventoryExtras() {}

    /**
     * Client copy of equipped jewellery, indexed by JewelryItem.Slot ordinal; it stays empty until
     * the first jewellery tag is applied.
     */
    private static final net.minecraft.world.item.ItemStack[] JEWELRY =
            { net.minecraft.world.item.ItemStack.EMPTY, net.minecraft.world.item.ItemStack.EMPTY,
                    net.minecraft.world.item.ItemStack.EMPTY };
    /**
     * These defaults hold until onCarry runs, and the same values are its fallbacks for missing
     * keys.
     */
    private static int capacity = 300;
    private static boolean weightEnabled = true;

    /**
     * Hooks four Forge events; until this runs, none of the extras appear.
     */
    public static void register() {
        net.minecraftforge.client.event.ScreenEvent.Render.Post.BUS.addListener(
                InventoryExtras::onRender);
        net.minecraftforge.client.event.ScreenEvent.BackgroundRendered.BUS.addListener(
                InventoryExtras::onBackground);
        net.minecraftforge.client.event.ScreenEvent.MouseButtonPressed.Pre.BUS.addListener(
                InventoryExtras::onClick);
        net.minecraftforge.event.entity.player.ItemTooltipEvent.BUS.addListener(
                InventoryExtras::onTooltip);
    }

    public static void onJewelry(net.minecraft.nbt.CompoundTag tag) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Registry access from the level is needed to decode item stacks, so a tag that arrives
        // with no level loaded is dropped and the old stacks stay.
        if (mc.level == null) return;
        net.minecraft.resources.RegistryOps<net.minecraft.nbt.Tag> ops =
                mc.level.registryAccess().createSerializationContext(net.minecraft.nbt.NbtOps.INSTANCE);
        for (com.ixtaro.skyrimcraft.item.JewelryItem.Slot s :
                com.ixtaro.skyrimcraft.item.JewelryItem.Slot.values()) {
            // Keys are the lower-case slot names; a missing key clears that slot, and a stack that
            // fails to decode also becomes empty.
            net.minecraft.nbt.Tag t = tag.get(s.name().toLowerCase());
            JEWELRY[s.ordinal()] = t == null ? net.minecraft.world.item.ItemStack.EMPTY
                    : net.minecraft.world.item.ItemStack.OPTIONAL_CODEC.parse(ops, t)
                    .result().orElse(net.minecraft.world.item.ItemStack.EMPTY);
        }
    }

    public static int capacity() { return capacity; }
    public static boolean weightEnabled() { return weightEnabled; }

    public static void onCarry(net.minecraft.nbt.CompoundTag tag) {
        // Replaces both settings together, so absent keys reset them to 300 and enabled.
        capacity = tag.getIntOr("capacity", 300);
        weightEnabled = tag.getBooleanOr("enabled", true);
    }

    // Jewellery slot column, just left of the inventory panel.
    private static int slotX(net.minecraft.client.gui.screens.inventory.InventoryScreen inv) {
        return inv.getGuiLeft() - 24;
    }
    private static int slotY(net.minecraft.client.gui.screens.inventory.InventoryScreen inv, int i) {
        // Slots are 20 pixels square and 22 apart, so slot 0 starts 8 below the panel top, slot 1
        // at 30 and slot 2 at 52.
        return inv.getGuiTop() + 8 + i * 22;
    }

    private static void onRender(net.minecraftforge.client.event.ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.InventoryScreen inv)) return;
        net.minecraft.client.gui.GuiGraphicsExtractor g = event.getGuiGraphics();
        int mx = event.getMouseX(), my = event.getMouseY();
        // Index i doubles as the Slot ordinal for the empty-slot tooltip key.
        for (int i = 0; i < 3; i++) {
            int x = slotX(inv), y = slotY(inv, i);
            boolean over = mx >= x && mx < x + 20 && my >= y && my < y + 20;
            // A 1-pixel frame, lighter while hovered, is drawn under the dark inner square; the
            // 16-pixel item icon is inset by 2 to centre it.
            g.fill(x - 1, y - 1, x + 21, y + 21, over ? 0xFFE8C15A : 0xFF5A5040);
            g.fill(x, y, x + 20, y + 20, 0xFF2A241C);
            net.minecraft.world.item.ItemStack s = JEWELRY[i];
            if (!s.isEmpty()) g.item(s, x + 2, y + 2);
            if (over) {
                // An empty slot names the kind of jewellery that belongs there; a filled one shows
                // the item name followed by a grey remove hint.
                net.minecraft.network.chat.Component label = s.isEmpty()
                        ? net.minecraft.network.chat.Component.translatable(
                        "screen.skyrimcraft.jewelry_empty_"
                                + com.ixtaro.skyrimcraft.item.JewelryItem.Slot.values()[i]
                                .name().toLowerCase())
                        : s.getHoverName().copy().append(net.minecraft.network.chat.Component
                        .translatable("screen.skyrimcraft.jewelry_remove")
                        .withStyle(net.minecraft.ChatFormatting.GRAY));
                g.setTooltipForNextFrame(label, mx, my);
            }
        }
    }

    private static void onBackground(net.minecraftforge.client.event.ScreenEvent.BackgroundRendered event) {
        if (!(event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.InventoryScreen inv)) return;
        net.minecraft.world.entity.player.Player player =
                net.minecraft.client.Minecraft.getInstance().player;
        // The readout is hidden when weight is disabled, before a player exists, or in creative
        // mode.
        if (!weightEnabled || player == null || player.isCreative()) return;
        // The total is rounded first, so 300.4 against capacity 300 shows 300/300 in the normal
        // colour, while 300.6 shows 301 in the overweight colour.
        int w = Math.round(com.ixtaro.skyrimcraft.world.CarryWeight.total(player));
        int color = w > capacity ? 0xFFFF6050 : 0xFFE8D8B0;
        event.getGuiGraphics().text(net.minecraft.client.Minecraft.getInstance().font,
                net.minecraft.network.chat.Component.translatable("screen.skyrimcraft.carry_weight", w, capacity),
                inv.getGuiLeft() + 4, inv.getGuiTop() + 168, color, true);
    }

    private static boolean onClick(net.minecraftforge.client.event.ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof net.minecraft.client.gui.screens.inventory.InventoryScreen inv)) return false;
        if (event.getInfo().button() != 1) return false; // right-click clears, left is hands-off
        for (int i = 0; i < 3; i++) {
            int x = slotX(inv), y = slotY(inv, i);
            if (event.getMouseX() >= x && event.getMouseX() < x + 20
                    && event.getMouseY() >= y && event.getMouseY() < y + 20) {
                // Any right-click inside a slot returns true, but only a filled slot sends the
                // unequip request with its index; the local array is not changed here.
                if (!JEWELRY[i].isEmpty()) {
                    net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
                    tag.putInt("slot", i);
                    com.ixtaro.skyrimcraft.network.ModNetwork
                            .action("jewelry_unequip", tag);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Main-hand attack damage, computed from a base of 1.0; both sides of a comparison use the
     * same base.
     */
    private static double attack(net.minecraft.world.item.ItemStack stack) {
        net.minecraft.world.item.component.ItemAttributeModifiers mods = stack.getOrDefault(
                net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS,
                net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY);
        return mods.compute(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE,
                1.0, net.minecraft.world.entity.EquipmentSlot.MAINHAND);
    }

    private static double armor(net.minecraft.world.item.ItemStack stack,
                                net.minecraft.world.entity.EquipmentSlot slot) {
        net.minecraft.world.item.component.ItemAttributeModifiers mods = stack.getOrDefault(
                net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS,
                net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY);
        // Armour that the stack gives in the given slot, computed from a base of 0.
        return mods.compute(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR, 0.0, slot);
    }

    private static void onTooltip(net.minecraftforge.event.entity.player.ItemTooltipEvent event) {
        net.minecraft.world.item.ItemStack stack = event.getItemStack();
        net.minecraft.world.entity.player.Player player = event.getEntity();
        java.util.List<net.minecraft.network.chat.Component> lines = event.getToolTip();
        if (player == null || stack.isEmpty()) return;

        net.minecraft.world.item.equipment.Equippable equippable = stack.get(
                net.minecraft.core.component.DataComponents.EQUIPPABLE);
        // Armour is compared with the piece in the same slot, weapons with the main-hand item; the
        // identity check skips the comparison when the tooltip is for that exact stack object.
        if (equippable != null && equippable.slot().isArmor()) {
            net.minecraft.world.item.ItemStack worn = player.getItemBySlot(equippable.slot());
            if (worn != stack) compare(lines,
                    armor(stack, equippable.slot()) - armor(worn, equippable.slot()),
                    "tooltip.skyrimcraft.compare_armor");
        } else if (com.ixtaro.skyrimcraft.skill.Gear.weapon(stack)
                != com.ixtaro.skyrimcraft.skill.Gear.WeaponKind.NONE) {
            net.minecraft.world.item.ItemStack held = player.getMainHandItem();
            if (held != stack) compare(lines, attack(stack) - attack(held),
                    "tooltip.skyrimcraft.compare_damage");
        }

        if (weightEnabled) {
            float w = com.ixtaro.skyrimcraft.world.CarryWeight.weight(stack);
            // Items under 0.5 get no weight line; whole weights print without a decimal, so 3.0
            // shows as 3 and 2.5 as 2.5.
            if (w >= 0.5F)
                lines.add(net.minecraft.network.chat.Component.translatable(
                        "tooltip.skyrimcraft.weight",
                        w == Math.round(w) ? String.valueOf((int) w)
                                : String.format("%.1f", w))
                        .withStyle(net.minecraft.ChatFormatting.DARK_GRAY));
        }
    }

    private static void compare(java.util.List<net.minecraft.network.chat.Component> lines,
                                double diff, String key) {
        // Differences smaller than 0.05 in size count as no change and add no line.
        if (Math.abs(diff) < 0.05) return;
        // Near-whole values print as integers, so 2.98 gives +3, 1.5 gives +1.5 and -2 gives -2,
        // the minus sign coming from the number itself.
        String n = (diff > 0 ? "+" : "")
                + (Math.abs(diff - Math.round(diff)) < 0.05
                ? String.valueOf(Math.round(diff)) : String.format("%.1f", diff));
        // Gains get an up arrow in green, losses a down arrow in red.
        lines.add(net.minecraft.network.chat.Component.literal(diff > 0 ? "\u25B2 " : "\u25BC ")
                .append(net.minecraft.network.chat.Component.translatable(key, n))
                .withStyle(diff > 0 ? net.minecraft.ChatFormatting.GREEN
                        : net.minecraft.ChatFormatting.RED));
    }
}
