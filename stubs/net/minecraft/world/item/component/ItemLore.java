// Stand-in for the game's ItemLore: extra tooltip lines on a stack; written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines, List<Component> styledLines) {
    public static final int MAX_LINES = 256;
    public static final ItemLore EMPTY = new ItemLore(List.of());

    public ItemLore(List<Component> lines) { this(List.copyOf(lines), List.copyOf(lines)); }

    public ItemLore withLineAdded(Component line) {
        List<Component> out = new ArrayList<>(lines);
        out.add(line);
        return new ItemLore(out);
    }
}
