// Stand-in for the game's WrittenBookContent: a signed book's title, author and pages; written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;

public record WrittenBookContent(Filterable<String> title, String author, int generation, List<Filterable<Component>> pages,
                                 boolean resolved) {
    public static final WrittenBookContent EMPTY = new WrittenBookContent(Filterable.passThrough(""), "", 0, List.of(), true);
    public static final int MAX_PAGES = 100;

    public List<Component> getPages(boolean filtered) {
        List<Component> out = new ArrayList<>();
        for (Filterable<Component> page : pages) out.add(page.get(filtered));
        return out;
    }

    /** Not part of the game's API (it uses a codec): the book as a plain tag; pages keep their text. */
    public static Tag save(WrittenBookContent content) {
        CompoundTag tag = new CompoundTag();
        tag.putString("title", content.title().raw());
        tag.putString("author", content.author());
        tag.putInt("generation", content.generation());
        ListTag pages = new ListTag();
        for (Filterable<Component> page : content.pages()) pages.add(StringTag.valueOf(page.raw().getString()));
        tag.put("pages", pages);
        return tag;
    }

    public static WrittenBookContent load(Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        List<Filterable<Component>> pages = new ArrayList<>();
        for (Tag page : compound.getListOrEmpty("pages")) {
            pages.add(Filterable.passThrough(Component.literal(page.asString().orElse(""))));
        }
        // Pages and title come back unfiltered and unstyled. Resolved always reads as true because
        // save never writes it, whereas the game's codec stores resolved and defaults it to false.
        return new WrittenBookContent(Filterable.passThrough(compound.getStringOr("title", "")),
                compound.getStringOr("author", ""), compound.getIntOr("generation", 0), pages, true);
    }
}
