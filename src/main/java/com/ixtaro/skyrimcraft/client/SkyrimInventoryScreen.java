/*
 * A full-screen inventory browser for the local player, redrawn each frame from the live
 * inventory. It sorts items into category tabs, lists the chosen category's stacks with value and
 * weight, and shows the selected stack in a detail pane: a turning portrait, damage and armor
 * totals, the tooltip and help text. Each frame, action and input handler rebuilds the filtered,
 * name-sorted list through entries(). The selected row and scroll offset are indices into that
 * list, and an action sends the row's real inventory slot to the server. The chosen tab is static,
 * so it is kept between openings, while the row and scroll start at zero on each new screen.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.item.BlackBookItem;
import com.ixtaro.skyrimcraft.item.BookItem;
import com.ixtaro.skyrimcraft.item.JewelryItem;
import com.ixtaro.skyrimcraft.item.SpellTomeItem;
import com.ixtaro.skyrimcraft.item.StaffItem;
import com.ixtaro.skyrimcraft.magic.Alchemy;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.Theft;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Gear;
import com.ixtaro.skyrimcraft.util.ItemValues;
import com.ixtaro.skyrimcraft.world.CarryWeight;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Skyrim-style inventory: category tabs on the left, item list with value
 * and weight columns, and a detail pane with a turning item portrait,
 * damage / armor stats, the item tooltip, and control hints. Actions are
 * sent to the server through {@link ModNetwork}.
 */
public class SkyrimInventoryScreen extends Screen {

    /**
     * Inventory categories in tab order. The lang key is derived from the
     * lowercased constant name (see {@link #label}).
     */
    enum Category {
        /**
         * Declaration order sets the drawn tab order, the index that a click on the tab column
         * maps to, and the left/right cycling in keyPressed.
         */
        ALL, WEAPONS, APPAREL, POTIONS, FOOD, INGREDIENTS, BOOKS, MISC;

        Component label() {
            return Component.translatable("screen.skyrimcraft.inv_" + name().toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Keeps the inventory slot beside the stack, so a row in the sorted list can be traced back to
     * the slot that act() sends.
     */
    private record Entry(int slot, ItemStack stack) {
    }

    /** Persists across opens of the screen. */
    private static Category category = Category.ALL;

    /**
     * Both are positions in the current filtered list, not inventory slots, so they are reset
     * whenever the category changes.
     */
    private int selected = 0;
    private int scroll = 0;
    /**
     * Start time of the portrait spin. init() sets it, so the turn starts from its widest point
     * each time init runs.
     */
    private long opened;

    public SkyrimInventoryScreen() {
        super(Component.translatable("screen.skyrimcraft.inventory"));
    }

    @Override
    protected void init() {
        opened = System.currentTimeMillis();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * The first matching check wins, so the order matters. A stack that is both an alchemy
     * ingredient and food lands in INGREDIENTS, and an arrow goes to WEAPONS before the armor
     * check is reached.
     */
    static Category categoryOf(ItemStack s) {
        if (Gear.weapon(s) != Gear.WeaponKind.NONE || Gear.isRanged(s)
            || s.getItem() instanceof ArrowItem
            || s.getItem() instanceof StaffItem || s.is(Items.TRIDENT)) return Category.WEAPONS;
        Equippable eq = s.get(DataComponents.EQUIPPABLE);
        if (s.getItem() instanceof JewelryItem || s.getItem() instanceof ShieldItem
            || (eq != null && eq.slot().isArmor())) return Category.APPAREL;
        if (s.has(DataComponents.POTION_CONTENTS)) return Category.POTIONS;
        if (s.getItem() instanceof BookItem || s.getItem() instanceof SpellTomeItem
            || s.getItem() instanceof BlackBookItem || s.is(Items.WRITTEN_BOOK)
            || s.is(Items.WRITABLE_BOOK) || s.is(Items.ENCHANTED_BOOK) || s.is(Items.BOOK)) return Category.BOOKS;
        if (Alchemy.isIngredient(s)) return Category.INGREDIENTS;
        if (s.has(DataComponents.FOOD)) return Category.FOOD;
        return Category.MISC;
    }

    /**
     * Built fresh on every call with no caching. A stack that changes between frames, for example
     * after a server-side drop, moves its row at once, and the clamping in the render pass keeps
     * selected and scroll in range.
     */
    private List<Entry> entries() {
        List<Entry> out = new ArrayList<>();
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return out;
        Inventory inv = player.getInventory();
        // Septims are shown as the gold total in the footer, not as a row.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            // Septims are left out in every category, including ALL.
            if (s.is(ModItems.SEPTIM.get())) continue;
            if (category == Category.ALL || categoryOf(s) == category) {
                out.add(new Entry(i, s));
            }
        }
        // Case-insensitive by display name. List.sort is stable, so two stacks with the same name
        // keep their slot order.
        out.sort((a, b) -> a.stack.getHoverName().getString()
            .compareToIgnoreCase(b.stack.getHoverName().getString()));
        return out;
    }

    private int catWidth() {
        return 92;
    }

    /**
     * With width 400 this is (400-92)/2+20 = 174, and with width 800 it would be 374 but is capped
     * at 260.
     */
    private int listWidth() {
        // Capped so the detail pane keeps room.
        return Math.min(260, (this.width - catWidth()) / 2 + 20);
    }

    private int rows() {
        // Rows of 12 pixels from y=30, leaving room for the header and footer. For example, height
        // 250 gives (250-70)/12 = 15 rows, and a very short window still gets 1.
        return Math.max(1, (this.height - 70) / 12);
    }

    @Override
    public void extractBackground(net.minecraft.client.gui.GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(0, 0, this.width, this.height, 0xF0100C08, 0xF0201810);
    }

    @Override
    public void extractRenderState(net.minecraft.client.gui.GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Font font = this.font;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        // Category tabs.
        int y = 30;
        for (Category c : Category.values()) {
            boolean sel = c == category;
            // The highlight spans y-3 to y+10, the same 16-pixel band that mouseClicked maps back
            // to a tab with (y-27)/16.
            if (sel) g.fill(8, y - 3, catWidth() - 4, y + 10, 0x50E8C15A);
            g.text(font, c.label(), 14, y, sel ? 0xFFFFFFFF : 0xFFB0A890, sel);
            y += 16;
        }

        // Pane dividers.
        int lx = catWidth() + 6;
        int lw = listWidth();
        g.fill(catWidth(), 24, catWidth() + 1, this.height - 30, 0x80C8B070);
        g.fill(lx + lw + 4, 24, lx + lw + 5, this.height - 30, 0x80C8B070);
        // Columns: name | value | weight.
        List<Entry> list = entries();
        // Pulls the selection back when the list has shrunk, for example after the last row was
        // dropped. On an empty list it becomes 0.
        if (selected >= list.size()) selected = Math.max(0, list.size() - 1);
        int valueX = lx + lw - 70;
        int weightX = lx + lw - 30;
        g.text(font, Component.translatable("screen.skyrimcraft.inv_name"), lx + 4, 14, 0xFF8A8070, false);
        g.text(font, Component.translatable("screen.skyrimcraft.inv_value"), valueX, 14, 0xFF8A8070, false);
        g.text(font, Component.translatable("screen.skyrimcraft.inv_weight"), weightX, 14, 0xFF8A8070, false);

        y = 30;
        int rows = rows();
        // Clamps scroll so the last page stays full. With 20 entries and 15 rows, scroll ranges
        // from 0 to 5. This also bounds the unlimited increments from mouseScrolled.
        scroll = Mth.clamp(scroll, 0, Math.max(0, list.size() - rows));
        for (int i = scroll; i < list.size() && i < scroll + rows; i++) {
            Entry e = list.get(i);
            boolean sel = i == selected;
            if (sel) g.fill(lx, y - 2, lx + lw, y + 10, 0x40E8C15A);
            String name = e.stack.getHoverName().getString();
            if (e.stack.getCount() > 1) name += " (" + e.stack.getCount() + ")";
            // Worn equipment (slots 36 and up) and the held hotbar item get a marker.
            boolean equippedArmor = e.slot >= 36;
            // Slot 36 and above holds the worn pieces. The held hotbar slot is compared with the
            // selected slot index as well.
            if (equippedArmor || e.slot == player.getInventory().getSelectedSlot()) name = "◆ " + name;
            // Room for the value column and a gap before it.
            name = font.plainSubstrByWidth(name, (valueX - lx) - 10);
            // Stolen items are tinted red.
            int color = Theft.isStolen(e.stack) ? 0xFFE07060 : (sel ? 0xFFFFFFFF : 0xFFD8D0B8);
            // A selected row gets a drop shadow (the last argument), matching the tab style.
            g.text(font, name, lx + 4, y, color, sel);
            g.text(font, String.valueOf(ItemValues.value(e.stack)), valueX, y, 0xFFE8C15A, false);
            g.text(font, fmt(CarryWeight.weight(e.stack)), weightX, y, 0xFFB0B8C6, false);
            y += 12;
        }
        if (list.isEmpty()) {
            g.text(font, Component.translatable("screen.skyrimcraft.inv_empty"), lx + 4, 30, 0xFF8A8070, false);
        }

        // Detail pane.
        int dx = lx + lw + 14;
        int dw = this.width - dx - 10;
        if (!list.isEmpty()) {
            ItemStack s = list.get(selected).stack;
            int cx = dx + dw / 2;
            // Seconds since opening. This drives the spin only and is read from the wall clock,
            // not from game ticks.
            float t = (System.currentTimeMillis() - opened) / 1000f;
            // Fake turn around the vertical axis: the horizontal scale follows
            // a cosine, floored so the item never vanishes edge-on.
            float spin = (float) Mth.cos(t * 1.3f);
            g.pose().pushMatrix();
            g.pose().translate(cx, 70);
            // Only the x scale turns, between 4 and 0.48 (4 × 0.12), so the 16-pixel item keeps a
            // minimum width of about 8 pixels edge-on, while the y scale stays at 4.
            g.pose().scale(4f * Math.max(0.12f, Math.abs(spin)), 4f);
            // Offsetting by -8 puts the centre of the 16-pixel item on the translated point, so
            // the scale turns it about (cx, 70).
            g.item(s, -8, -8);
            g.pose().popMatrix();

            int ty = 112;
            g.centeredText(font, s.getHoverName(), cx, ty, 0xFFE8C15A);
            ty += 16;
            for (Component line : stats(s)) {
                g.centeredText(font, line, cx, ty, 0xFFD8D0B8);
                ty += 11;
            }
            ty += 6;
            // Built with the player and level for context, and NORMAL flags, so advanced details
            // are not shown.
            List<Component> tip = s.getTooltipLines(Item.TooltipContext.of(player.level()), player, TooltipFlag.NORMAL);
            // Line 0 is the name, already drawn above.
            for (int i = 1; i < tip.size() && ty < this.height - 62; i++) {
                for (FormattedCharSequence line : font.split(tip.get(i), dw - 10)) {
                    g.centeredText(font, line, cx, ty, 0xFFB0A890);
                    ty += 10;
                }
            }
            // The help text is fixed to the bottom of the pane. The tooltip loop stops starting
            // new lines once ty reaches height-62, which keeps the tooltip above this block.
            int hy = this.height - 52;
            for (FormattedCharSequence line : font.split(Component.translatable("screen.skyrimcraft.inv_help"), dw - 6)) {
                g.centeredText(font, line, cx, hy, 0xFF9EE59A);
                hy += 10;
            }
        }

        // Footer: carry weight, gold, title.
        g.fill(0, this.height - 26, this.width, this.height, 0xC0000000);
        // Gold is counted over every slot, including the septim stacks that entries() hides.
        int gold = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.is(ModItems.SEPTIM.get())) gold += s.getCount();
        }
        // Shows "total / capacity" only when the weight limit is enabled, for example "42 / 300",
        // and otherwise the total alone.
        String carry = InventoryExtras.weightEnabled()
            ? fmt(CarryWeight.total(player)) + " / " + InventoryExtras.capacity()
            : fmt(CarryWeight.total(player));
        g.text(font, Component.translatable("screen.skyrimcraft.inv_carry", carry),
            12, this.height - 17, 0xFFF0E6C8, true);
        Component goldLine = Component.translatable("screen.skyrimcraft.inv_gold", gold);
        g.text(font, goldLine, this.width - font.width(goldLine) - 12, this.height - 17, 0xFFE8C15A, true);
        g.centeredText(font, Component.translatable("screen.skyrimcraft.inventory"), this.width / 2, this.height - 17, 0xFFB0A890);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    private static String fmt(float w) {
        // Whole numbers drop the decimal, so 12.0 shows as "12" and 0.5 shows as "0.5". ROOT makes
        // the decimal mark a point in every locale.
        return w == Math.round(w) ? String.valueOf(Math.round(w)) : String.format(Locale.ROOT, "%.1f", w);
    }

    /**
     * Sums every ATTACK_DAMAGE and every ARMOR modifier on the stack, whatever its slot or
     * operation. A line is added only when its total is positive, so plain items show no stats.
     */
    private static List<Component> stats(ItemStack s) {
        List<Component> out = new ArrayList<>();
        ItemAttributeModifiers mods = s.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        double damage = 0, armor = 0;
        for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
            if (e.attribute().equals(Attributes.ATTACK_DAMAGE)) damage += e.modifier().amount();
            if (e.attribute().equals(Attributes.ARMOR)) armor += e.modifier().amount();
        }
        // Adds 1 to the summed modifiers before rounding, so a sum of 5.6 is shown as 7.
        if (damage > 0) out.add(Component.translatable("screen.skyrimcraft.inv_damage", (int) Math.round(damage + 1)));
        if (armor > 0) out.add(Component.translatable("screen.skyrimcraft.inv_armor", (int) Math.round(armor)));
        return out;
    }

    private void act(String kind, boolean all) {
        List<Entry> list = entries();
        // Guards against an empty list or a selection that is out of range, so nothing is sent.
        if (selected < 0 || selected >= list.size()) return;
        CompoundTag data = new CompoundTag();
        data.putInt("slot", list.get(selected).slot);
        data.putBoolean("all", all);
        ModNetwork.action(kind, data);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button 1 (left mouse) selects tabs and rows here; other buttons go
        // straight to super.
        if (event.button() == 1) {
            if (event.x() < catWidth()) {
                // Undoes the tab layout (first band at y=27, 16 pixels each), so a click at y=50
                // gives (50-27)/16 = 1, which is WEAPONS. Other values fall through to the list
                // check.
                int i = (int) ((event.y() - 27) / 16);
                if (i >= 0 && i < Category.values().length) {
                    category = Category.values()[i];
                    selected = 0;
                    scroll = 0;
                    return true;
                }
            }
            int lx = catWidth() + 6;
            if (event.x() >= lx && event.x() < lx + listWidth() && event.y() >= 28) {
                // Undoes the row layout (band from y=28, 12 pixels per row) and adds scroll. With
                // scroll 3, a click at y=53 gives row 3 + 2 = 5.
                int i = scroll + (int) ((event.y() - 28) / 12);
                if (i < entries().size()) {
                    // Double-clicking the selected row equips it.
                    if (i == selected && doubleClick) act("inv_equip", false);
                    selected = i;
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Wheel down moves one row forward. The upper bound is applied by the clamp in the next
        // render.
        scroll = Math.max(0, scroll + (scrollY < 0 ? 1 : -1));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Taken once before the switch. For the down key it bounds selected to the last index.
        int size = entries().size();
        // Arrow keys and WASD navigate; E or Enter equips, Q drops (Shift drops the whole stack).
        // Key codes are scancodes, as in the other screens: W=26, A=4, S=22, D=7, E=8, Q=20, Enter=40, arrows 79-82.
        switch (event.key()) {
            case 82, 26 -> {
                selected = Math.max(0, selected - 1);
                if (selected < scroll) scroll = selected;
                return true;
            }
            case 81, 22 -> {
                // Keeps the selection on screen. With 15 rows, moving to index 15 sets scroll to
                // 1.
                selected = Math.min(size - 1, selected + 1);
                if (selected >= scroll + rows()) scroll = selected - rows() + 1;
                return true;
            }
            case 80, 4 -> {
                // floorMod makes the left key wrap from ALL to MISC, and the right key wraps from
                // MISC back to ALL with %.
                category = Category.values()[Math.floorMod(category.ordinal() - 1, Category.values().length)];
                selected = 0;
                scroll = 0;
                return true;
            }
            case 79, 7 -> {
                category = Category.values()[(category.ordinal() + 1) % Category.values().length];
                selected = 0;
                scroll = 0;
                return true;
            }
            case 40, 8 -> {
                act("inv_equip", false);
                return true;
            }
            case 20 -> {
                act("inv_drop", event.hasShiftDown());
                return true;
            }
        }
        // The inventory hotkey also closes the screen.
        if (ModKeys.OPEN_INVENTORY.matches(event)) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
