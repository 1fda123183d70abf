// Stand-in for the game's BookViewScreen: shows one page of a book at a time, with page buttons.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class BookViewScreen extends Screen {
    public static final int PAGE_TEXT_X_OFFSET = 36;
    public static final int PAGE_TEXT_Y_OFFSET = 30;
    public static final int TEXT_WIDTH = 114;
    public static final int IMAGE_WIDTH = 192;

    /** The pages of a book. */
    public record BookAccess(List<Component> pages) {
        public BookAccess {
            pages = List.copyOf(pages);
        }

        public int getPageCount() {
            return pages.size();
        }

        public Component getPage(int page) {
            return page >= 0 && page < pages.size() ? pages.get(page) : CommonComponents.EMPTY;
        }
    }

    private BookAccess bookAccess;
    private int currentPage;
    private Button forwardButton;
    private Button backButton;

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.translatableWithFallback("book.view.title", "Book View Screen"));
        this.bookAccess = bookAccess;
    }

    public void setBookAccess(BookAccess bookAccess) {
        this.bookAccess = bookAccess;
        currentPage = Math.min(currentPage, Math.max(0, bookAccess.getPageCount() - 1));
        updateButtonVisibility();
    }

    public boolean setPage(int page) {
        int clamped = Math.max(0, Math.min(page, bookAccess.getPageCount() - 1));
        if (clamped != currentPage && clamped >= 0) {
            currentPage = clamped;
            updateButtonVisibility();
            return true;
        }
        return false;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void init() {
        int left = (width - IMAGE_WIDTH) / 2;
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(width / 2 - 100, 196, 200, 20).build());
        // These are plain text buttons labelled with arrows, where the game uses its own page-turn
        // buttons drawn from sprites. The bounds are the same as in the game.
        backButton = addRenderableWidget(Button.builder(Component.literal("<"), b -> pageBack())
                .bounds(left + 43, 159, 23, 13).build());
        forwardButton = addRenderableWidget(Button.builder(Component.literal(">"), b -> pageForward())
                .bounds(left + 116, 159, 23, 13).build());
        updateButtonVisibility();
    }

    protected void pageBack() {
        if (currentPage > 0) {
            currentPage--;
        }
        updateButtonVisibility();
    }

    protected void pageForward() {
        if (currentPage < bookAccess.getPageCount() - 1) {
            currentPage++;
        }
        updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        if (forwardButton != null) {
            forwardButton.visible = currentPage < bookAccess.getPageCount() - 1;
            backButton.visible = currentPage > 0;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int left = (width - IMAGE_WIDTH) / 2;
        int pages = Math.max(bookAccess.getPageCount(), 1);
        Component indicator = Component.translatableWithFallback("book.pageIndicator", "Page %1$s of %2$s", currentPage + 1, pages);
        graphics.text(font, indicator, left - font.width(indicator) + IMAGE_WIDTH - 44, 18, 0xFF000000, false);
        List<FormattedCharSequence> lines = font.split(bookAccess.getPage(currentPage), TEXT_WIDTH);
        int max = Math.min(128 / font.lineHeight, lines.size());
        for (int i = 0; i < max; i++) {
            graphics.text(font, lines.get(i), left + PAGE_TEXT_X_OFFSET, PAGE_TEXT_Y_OFFSET + i * font.lineHeight,
                    0xFF000000, false);
        }
    }

    @Override
    public boolean keyPressed(net.minecraft.client.input.KeyEvent event) {
        if (super.keyPressed(event)) {
            return true;
        }
        // The key codes are USB-HID codes, following this stub's KeyEvent, where the game's screen
        // tests GLFW's Page Up and Page Down codes.
        return switch (event.key()) {
            case 75 -> { // Page Up
                backButton.onPress();
                yield true;
            }
            case 78 -> { // Page Down
                forwardButton.onPress();
                yield true;
            }
            default -> false;
        };
    }
}
