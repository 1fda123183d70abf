package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.item.BookItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.network.chat.Component;

/** Opens books in the vanilla book viewer, with the page text taken from the language files. */
public final class ClientBooks {
    private ClientBooks() {}

    public static void open(BookItem.Book book) {
        List<Component> pages = new ArrayList<>();
        // Pages are numbered from 1 to book.pages inclusive, as in ".page1". With zero pages the
        // viewer gets an empty list.
        for (int i = 1; i <= book.pages; i++) {
            pages.add(Component.translatable("book.skyrimcraft." + book.id + ".page" + i));
        }
        Minecraft.getInstance().gui.setScreen(
            new BookViewScreen(new BookViewScreen.BookAccess(pages)));
    }
}
