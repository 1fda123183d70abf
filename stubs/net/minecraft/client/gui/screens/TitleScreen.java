// Stand-in for the game's TitleScreen: the logo and the main menu buttons (which do nothing here but close).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class TitleScreen extends Screen {
    private final boolean fading;
    private final LogoRenderer logoRenderer;

    public TitleScreen() {
        this(false);
    }

    public TitleScreen(boolean fading) {
        this(fading, null);
    }

    public TitleScreen(boolean fading, @Nullable LogoRenderer logoRenderer) {
        super(Component.translatableWithFallback("narrator.screen.title", "Title Screen"));
        this.fading = fading;
        this.logoRenderer = logoRenderer != null ? logoRenderer : new LogoRenderer(false);
    }

    public boolean isFading() {
        return fading;
    }

    @Override
    protected void init() {
        int y = height / 4 + 48;
        // Every press here does nothing, unlike the game, where these buttons open the world list,
        // the server list and the options, or quit; the game's menu also shows more buttons than
        // these four.
        addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.singleplayer", "Singleplayer"), b -> { })
                .bounds(width / 2 - 100, y, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.multiplayer", "Multiplayer"), b -> { })
                .bounds(width / 2 - 100, y + 24, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.options", "Options..."), b -> { })
                .bounds(width / 2 - 100, y + 72 + 12, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.quit", "Quit Game"), b -> { })
                .bounds(width / 2 + 2, y + 72 + 12, 98, 20).build());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        logoRenderer.extractRenderState(graphics, width, 1.0F);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
