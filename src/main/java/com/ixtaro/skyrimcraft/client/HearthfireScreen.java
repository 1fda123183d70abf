/*
 * Builds a homebuilding menu from a server-sent compound tag. The constructor copies the position
 * and each project, with its costs, into records. Rendering draws the project list on the left,
 * and the selected project's description, costs and build button on the right. A click either
 * picks a project or sends a build request. handleOpen replaces any open instance while keeping
 * its selection, so a refreshed tag leaves the same row highlighted; the click handler recomputes
 * the drawing layout by hand, so both methods share fixed offsets.
 */
package com.ixtaro.skyrimcraft.client;

import net.minecraft.client.gui.screens.Screen;

/**
 * Homebuilding project list: shows each project's costs and the player's
 * progress toward them, and sends a build request for the selected project.
 */
public class HearthfireScreen extends Screen {
    /**
     * One material requirement: id is either a '#'-prefixed group key or an item identifier, and
     * have may exceed need.
     */
    private record Cost(String id, int need, int have) {}
    /**
     * index is the server's project number, which is sent back on build and need not match the
     * position in the list; built and locked each disable the build button.
     */
    private record Project(int index, String name, String desc,
                           boolean built, boolean locked, java.util.List<Cost> costs) {
        /**
         * True when every cost is met, so a project with no costs counts as affordable.
         */
        boolean affordable() {
            for (Cost c : costs) if (c.have() < c.need()) return false;
            return true;
        }
    }

    /**
     * Block position read from the tag and echoed back unchanged in every build request.
     */
    private final int x, y, z;
    /**
     * Filled only by the constructor; a refresh creates a new screen through handleOpen instead of
     * editing this list.
     */
    private final java.util.List<Project> projects = new java.util.ArrayList<>();
    /**
     * Index into projects; after a reopen with fewer projects it can be out of range, so every use
     * checks bounds first.
     */
    private int selected;

    public HearthfireScreen(net.minecraft.nbt.CompoundTag data, int keepSelected) {
        super(net.minecraft.network.chat.Component.translatable("screen.skyrimcraft.hearthfire"));
        this.x = data.getIntOr("x", 0);
        this.y = data.getIntOr("y", 0);
        this.z = data.getIntOr("z", 0);
        this.selected = keepSelected;
        // Missing keys fall back to 0, empty or false, and list entries that are not compounds are
        // skipped, so a partial tag still opens the screen.
        for (net.minecraft.nbt.Tag t : data.getListOrEmpty("projects")) {
            if (!(t instanceof net.minecraft.nbt.CompoundTag c)) continue;
            java.util.List<Cost> costs = new java.util.ArrayList<>();
            for (net.minecraft.nbt.Tag ct : c.getListOrEmpty("costs")) {
                if (!(ct instanceof net.minecraft.nbt.CompoundTag cc)) continue;
                costs.add(new Cost(cc.getStringOr("id", ""), cc.getIntOr("need", 0), cc.getIntOr("have", 0)));
            }
            projects.add(new Project(c.getIntOr("i", 0), c.getStringOr("name", ""),
                    c.getStringOr("desc", ""), c.getBooleanOr("built", false),
                    c.getBooleanOr("locked", false), costs));
        }
    }

    public static void handleOpen(net.minecraft.nbt.CompoundTag data) {
        // If this screen is already showing, its selection carries over to the new instance;
        // otherwise the first project is selected.
        int keep = net.minecraft.client.Minecraft.getInstance().gui.screen() instanceof HearthfireScreen s
                ? s.selected : 0;
        net.minecraft.client.Minecraft.getInstance().gui.setScreen(new HearthfireScreen(data, keep));
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void extractBackground(net.minecraft.client.gui.GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        // Overrides the default background with a full-screen gradient.
        g.fillGradient(0, 0, width, height, 0xE0201810, 0xE0302418);
    }

    private static net.minecraft.world.item.ItemStack icon(String id) {
        // Group keys map to one representative item each; any other id is looked up in the item
        // registry.
        return switch (id) {
            case "#logs" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.SPRUCE_LOG);
            case "#planks" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.SPRUCE_PLANKS);
            case "#wool" -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.WOOL.pick(net.minecraft.world.item.DyeColor.WHITE));
            default -> new net.minecraft.world.item.ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM
                    .getValue(net.minecraft.resources.Identifier.parse(id)));
        };
    }

    @Override
    public void extractRenderState(net.minecraft.client.gui.GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        g.centeredText(font, net.minecraft.network.chat.Component.translatable("screen.skyrimcraft.hearthfire"),
                width / 2, 10, 0xFFE8C15A);
        int lx = 14, ly = 32;
        // Rows start at y 32 and step 14, so row 2 sits at 60; built rows get a check mark, and
        // built or locked rows take their colours before selection is considered.
        for (int i = 0; i < projects.size(); i++) {
            Project p = projects.get(i);
            boolean sel = i == selected;
            if (sel) g.fill(lx - 4, ly - 2, lx + 150, ly + 10, 0x40E8C15A);
            int color = p.built() ? 0xFF8A8070 : p.locked() ? 0xFF6A6050 : sel ? 0xFFFFFFFF : 0xFFD8D0B8;
            g.text(font, (p.built() ? "\u2713 " : "") + p.name(), lx, ly, color, true);
            ly += 14;
        }
        if (selected >= 0 && selected < projects.size()) {
            Project p = projects.get(selected);
            // The detail column starts at x 180, and the description wraps to the screen width
            // minus 194.
            int dx = 180, dw = width - dx - 14, dy = 32;
            g.text(font, p.name(), dx, dy, 0xFFE8C15A, true); dy += 14;
            for (var line : font.split(net.minecraft.network.chat.Component.literal(p.desc()), dw)) {
                g.text(font, line, dx, dy, 0xFFD3DAE6, false);
                dy += 10;
            }
            dy += 8;
            g.text(font, net.minecraft.network.chat.Component.translatable("screen.skyrimcraft.hearthfire_needs"), dx, dy, 0xFFFFFFFF, true);
            dy += 12;
            for (Cost c : p.costs()) {
                g.item(icon(c.id()), dx, dy);
                boolean ok = c.have() >= c.need();
                String name = c.id().startsWith("#")
                        ? net.minecraft.network.chat.Component.translatable(
                        "material.skyrimcraft." + c.id().substring(1)).getString()
                        : icon(c.id()).getHoverName().getString();
                // The count is capped at need, so having 12 of 8 shows as 8/8 in the met colour.
                g.text(font, name + "  " + Math.min(c.have(), c.need()) + "/" + c.need(),
                        dx + 20, dy + 5, ok ? 0xFF9EE59A : 0xFFFF7060, true);
                dy += 20;
            }
            dy += 6;
            String label = p.built()
                    ? net.minecraft.network.chat.Component.translatable("screen.skyrimcraft.hearthfire_done").getString()
                    : p.locked()
                    ? net.minecraft.network.chat.Component.translatable("screen.skyrimcraft.hearthfire_locked").getString()
                    : net.minecraft.network.chat.Component.translatable("screen.skyrimcraft.hearthfire_build").getString();
            // Built or locked projects share one muted colour; otherwise the label colour shows
            // whether every cost is met.
            int color = (p.built() || p.locked()) ? 0xFF8A8070 : p.affordable() ? 0xFF9EE59A : 0xFFFF7060;
            boolean over = mouseX >= dx && mouseX <= dx + 110 && mouseY >= dy && mouseY < dy + 16;
            // The hover highlight appears only when the project can still be built.
            g.fill(dx, dy, dx + 110, dy + 16, over && !p.built() && !p.locked()
                    ? 0x80E8C15A : 0x60000000);
            g.centeredText(font, label, dx + 55, dy + 4, color);
        }
        super.extractRenderState(g, mouseX, mouseY, a);
    }

    @Override
    public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean doubleClick) {
        // Only button 1 (the right button in GLFW numbering) selects or builds; other buttons go
        // straight to the base screen.
        if (event.button() != 1) return super.mouseClicked(event, doubleClick);
        int ly = 32;
        for (int i = 0; i < projects.size(); i++) {
            // The hit rows match the drawn rows: x below 170, and y from 2 above to 12 below each
            // row's text position.
            if (event.x() < 170 && event.y() >= ly - 2 && event.y() < ly + 12) {
                selected = i;
                return true;
            }
            ly += 14;
        }
        if (selected >= 0 && selected < projects.size()) {
            Project p = projects.get(selected);
            // Recomputes the build button's y from the same layout used when drawing.
            int dy = 46 + font.split(net.minecraft.network.chat.Component.literal(p.desc()),
                    width - 194).size() * 10 + 8 + 12 + p.costs().size() * 20 + 6;
            // Worked example: three description lines and two costs give 46+30+8+12+40+6 = 142,
            // and the button spans x 180 to 290 and y 142 to 158.
            if (event.x() >= 180 && event.x() <= 290 && event.y() >= dy && event.y() < dy + 16
                    && !p.built() && !p.locked()) {
                net.minecraft.nbt.CompoundTag data = new net.minecraft.nbt.CompoundTag();
                data.putInt("x", x);
                data.putInt("y", y);
                data.putInt("z", z);
                // Sends the record's own index rather than the list position.
                data.putInt("project", p.index());
                com.ixtaro.skyrimcraft.network.ModNetwork.action("hearthfire_build", data);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }
}
