/*
 * Shows a recipe picker built entirely from a CompoundTag payload. The constructor turns each
 * recipe tag into an Entry and groups the entries by category in the order they first appear.
 * Rendering draws three side-by-side columns: categories, a scrollable recipe list and a detail
 * panel for the selected recipe. mouseClicked repeats the same pixel geometry to hit-test, so the
 * two must change together. The shared fields category, selected and scroll index into the current
 * category's list, and make sends the chosen recipe back as a "station_craft" action.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.craft.Station;
import com.ixtaro.skyrimcraft.network.ModNetwork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Recipe picker for crafting stations. */
public class StationScreen extends Screen {
  private final Station station;
  private final long pos;

  /**
   * One required ingredient: the item and how many of it a single craft needs.
   */
  private record Ing(Item item, int count) {}

  /**
   * One recipe as sent in the payload; index is the value sent back as "i" when crafting, so it
   * identifies the recipe on the other side rather than its position in this list.
   */
  private record Entry(int index, ItemStack result, String category, boolean locked,
      String perk, List<Ing> ingredients) {}

  /**
   * A LinkedHashMap keeps categories in payload order, which is both the drawing order and the
   * source of the default category.
   */
  private final Map<String, List<Entry>> byCategory = new LinkedHashMap<>();
  private String category;
  /**
   * selected and scroll are positions in entries(); render and click both bound-check selected, so
   * an out-of-range value just shows no detail panel.
   */
  private int selected;
  private int scroll;

  public StationScreen(CompoundTag data) {
    super(Component.translatable("screen.skyrimcraft.station"));
    // A missing station id falls back to "forge"; a null station shows the generic title and makes
    // make() do nothing.
    this.station = Station.byId(data.getStringOr("station", "forge"));
    this.pos = data.getLongOr("pos", 0L);
    for (Tag t : data.getListOrEmpty("recipes")) {
      if (!(t instanceof CompoundTag recipeTag)) continue;
      List<Ing> ings = new ArrayList<>();
      for (Tag it : recipeTag.getListOrEmpty("ingredients")) {
        if (!(it instanceof CompoundTag c)) continue;
        // Missing fields default to minecraft:air and a count of 1.
        ings.add(new Ing(item(c.getStringOr("item", "minecraft:air")), c.getIntOr("count", 1)));
      }
      Entry e = new Entry(recipeTag.getIntOr("i", 0),
          new ItemStack(item(recipeTag.getStringOr("result", "minecraft:air")), recipeTag.getIntOr("count", 1)),
          recipeTag.getStringOr("category", ""), recipeTag.getBooleanOr("locked", false),
          recipeTag.getStringOr("perk", ""), ings);
      // Recipes with an empty category are grouped under "-".
      byCategory.computeIfAbsent(e.category().isEmpty() ? "-" : e.category(), k -> new ArrayList<>()).add(e);
    }
    // The first category in payload order becomes active; with no recipes it stays null, and
    // entries() then yields an empty list.
    this.category = byCategory.isEmpty() ? null : byCategory.keySet().iterator().next();
  }

  private static Item item(String id) {
    return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
  }

  /**
   * Replaces the current screen with one built from fresh data, carrying category, selection and
   * scroll over only when the old screen is for the same station.
   */
  public static void handleOpen(CompoundTag data) {
    Minecraft mc = Minecraft.getInstance();
    StationScreen next = new StationScreen(data);
    if (mc.gui.screen() instanceof StationScreen old && old.station == next.station) {
      next.category = old.category;
      next.selected = old.selected;
      next.scroll = old.scroll;
    }
    mc.gui.setScreen(next);
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }

  private List<Entry> entries() {
    return category == null ? List.of() : byCategory.getOrDefault(category, List.of());
  }

  /**
   * Sums stack counts over every inventory slot holding this item; 0 when there is no local
   * player.
   */
  private int have(Item item) {
    LocalPlayer player = Minecraft.getInstance().player;
    if (player == null) return 0;
    int n = 0;
    for (ItemStack s : player.getInventory()) if (s.is(item)) n += s.getCount();
    return n;
  }

  /**
   * A recipe is makeable only when unlocked and every ingredient's count is covered by have().
   */
  private boolean canMake(Entry e) {
    if (e.locked()) return false;
    for (Ing i : e.ingredients()) if (have(i.item()) < i.count()) return false;
    return true;
  }

  // ——— Layout ———

  private int left() {
    // The columns span from here to about 406 pixels right: categories 90 wide, the list 170 wide
    // at +96, and the detail panel 132 wide at +274.
    return width / 2 - 200;
  }

  private int top() {
    return 34;
  }

  private int rows() {
    // Counts the 18-pixel rows that fit between the top and a 30-pixel bottom margin, never fewer
    // than 4; for a height of 250: (250-34-30)/18 = 10.
    return Math.max(4, (height - top() - 30) / 18);
  }

  @Override
  public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
    g.fillGradient(0, 0, width, height, 0xE0100C08, 0xF0100C08);
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
    int l = left();
    g.centeredText(font, station == null ? title : station.displayName(), width / 2, 12, 0xFFE8C15A);

    // Categories
    int y = top();
    for (String cat : byCategory.keySet()) {
      boolean active = cat.equals(category);
      boolean over = mouseX >= l && mouseX < l + 90 && mouseY >= y && mouseY < y + 16;
      g.fill(l, y, l + 90, y + 16,
          active ? 0xC0E8C15A : over ? 0x60A08860 : 0x40000000);
      g.text(font, cat, l + 5, y + 4, active ? 0xFF1A1410 : 0xFFF0E6C8, false);
      y += 18;
    }

    // Recipe list
    List<Entry> list = entries();
    int x = l + 96;
    y = top();
    // Only rows from scroll up to scroll+rows() are drawn.
    for (int i = scroll; i < Math.min(list.size(), scroll + rows()); i++) {
      Entry e = list.get(i);
      boolean sel = i == selected;
      boolean over = mouseX >= x && mouseX < x + 170 && mouseY >= y && mouseY < y + 17;
      g.fill(x, y, x + 170, y + 17,
          sel ? 0x90706040 : over ? 0x50605040 : 0x30000000);
      g.item(e.result(), x + 1, y);
      // Locked recipes are greyest, makeable ones bright, and unlocked ones lacking ingredients
      // dimmed.
      int color = e.locked() ? 0xFF706860 : canMake(e) ? 0xFFF0E6C8 : 0xFFA09888;
      String name = e.result().getHoverName().getString()
          + (e.result().getCount() > 1 ? " x" + e.result().getCount() : "");
      g.text(font, font.plainSubstrByWidth(name, 148), x + 20, y + 5, color, false);
      y += 18;
    }
    if (list.isEmpty()) {
      g.text(font, Component.translatable("screen.skyrimcraft.station_empty"), x + 4, top() + 4, 0xFF8A8070, false);
    }

    // Detail panel
    if (selected >= 0 && selected < list.size()) {
      Entry e = list.get(selected);
      int rx = x + 178;
      int ry = top();
      // This local shadows the screen height: a 26-pixel header, 18 per ingredient, a 4-pixel gap,
      // and room for the button or locked text.
      int height = 30 + e.ingredients().size() * 18 + 40;
      g.fill(rx, ry, rx + 132, ry + height, 0x50000000);
      g.item(e.result(), rx + 4, ry + 4);
      g.text(font, font.plainSubstrByWidth(e.result().getHoverName().getString(), 104),
          rx + 24, ry + 8, 0xFFE8C15A, false);
      ry += 26;
      for (Ing ing : e.ingredients()) {
        ItemStack s = new ItemStack(ing.item());
        g.item(s, rx + 4, ry);
        int have = have(ing.item());
        String text = have + "/" + ing.count();
        g.text(font, font.plainSubstrByWidth(s.getHoverName().getString(), 70), rx + 24, ry + 4, 0xFFD8D0C0, false);
        // The have/need count is right-aligned to the panel's inner edge and turns red when short.
        g.text(font, text, rx + 128 - font.width(text), ry + 4,
            have >= ing.count() ? 0xFF9EE59A : 0xFFFF7060, false);
        ry += 18;
      }
      ry += 4;
      // The button's y here (top+26+18 per ingredient+4) must match the one mouseClicked
      // recomputes.
      if (e.locked()) {
        g.text(font, Component.translatable("screen.skyrimcraft.station_locked"), rx + 4, ry, 0xFFFF7060, false);
      } else {
        boolean can = canMake(e);
        boolean over = mouseX >= rx + 4 && mouseX < rx + 128 && mouseY >= ry && mouseY < ry + 16;
        g.fill(rx + 4, ry, rx + 128, ry + 16,
            can ? (over ? 0xE0E8C15A : 0xC0B09040) : 0x60404040);
        g.centeredText(font, Component.translatable("screen.skyrimcraft.station_make"), rx + 66, ry + 4,
            can ? 0xFF1A1410 : 0xFF807868);
      }
    }

    g.centeredText(font, Component.translatable("screen.skyrimcraft.station_help"),
        width / 2, height - 14, 0xFF8A8070);
    super.extractRenderState(g, mouseX, mouseY, partialTick);
  }

  @Override
  public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
    // Each wheel notch moves one row, clamped to 0..size-rows(); with 15 entries and 10 rows,
    // scroll stays within 0..5.
    scroll = Math.max(0, Math.min(Math.max(0, entries().size() - rows()), scroll + (scrollY < 0 ? 1 : -1)));
    return true;
  }

  @Override
  public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
    // Only button index 1 is hit-tested here; other buttons go straight to the default handling.
    if (event.button() != 1) return super.mouseClicked(event, doubleClick);
    double mx = event.x(), my = event.y();
    int l = left();
    int y = top();
    for (String cat : byCategory.keySet()) {
      if (mx >= l && mx < l + 90 && my >= y && my < y + 16) {
        // Switching category resets the selection and scroll, because the old indexes belong to a
        // different list.
        category = cat;
        selected = 0;
        scroll = 0;
        return true;
      }
      y += 18;
    }
    List<Entry> list = entries();
    int x = l + 96;
    y = top();
    for (int i = scroll; i < Math.min(list.size(), scroll + rows()); i++) {
      if (mx >= x && mx < x + 170 && my >= y && my < y + 17) {
        // A double click on the row that is already selected crafts it, and the click also selects
        // the row.
        if (selected == i && doubleClick) make(list.get(i));
        selected = i;
        return true;
      }
      y += 18;
    }
    if (selected >= 0 && selected < list.size()) {
      Entry e = list.get(selected);
      int rx = x + 178;
      // Recomputes the make-button row from the render layout, since no widget stores it.
      int ry = top() + 26 + e.ingredients().size() * 18 + 4;
      if (mx >= rx + 4 && mx < rx + 128 && my >= ry && my < ry + 16) {
        make(e);
        return true;
      }
    }
    return super.mouseClicked(event, doubleClick);
  }

  private void make(Entry e) {
    if (station == null) return;
    CompoundTag tag = new CompoundTag();
    tag.putString("station", station.id);
    tag.putLong("pos", pos);
    tag.putInt("i", e.index());
    // Holding Shift requests five crafts instead of one.
    tag.putInt("times", Minecraft.getInstance().hasShiftDown() ? 5 : 1);
    ModNetwork.action("station_craft", tag);
  }
}
