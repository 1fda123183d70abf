// Stand-in for the game's LogoRenderer: the title logo (records nothing; textures are not drawn).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LogoRenderer {
    public static final Identifier MINECRAFT_LOGO = Identifier.withDefaultNamespace("textures/gui/title/minecraft.png");
    public static final Identifier MINECRAFT_EDITION = Identifier.withDefaultNamespace("textures/gui/title/edition.png");
    public static final int LOGO_WIDTH = 256;
    public static final int LOGO_HEIGHT = 44;
    public static final int DEFAULT_HEIGHT_OFFSET = 30;

    private final boolean keepLogoThroughFade;

    public LogoRenderer(boolean keepLogoThroughFade) {
        this.keepLogoThroughFade = keepLogoThroughFade;
    }

    public boolean keepLogoThroughFade() {
        return keepLogoThroughFade;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth, float alpha) {
        extractRenderState(graphics, screenWidth, alpha, DEFAULT_HEIGHT_OFFSET);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth, float alpha, int yPos) {
        // alpha is ignored and the edition texture is not drawn here, unlike the game, which draws
        // both the logo and the edition with that alpha.
        graphics.blit(RenderPipelines.GUI_TEXTURED, MINECRAFT_LOGO, screenWidth / 2 - 128, yPos, 0.0F, 0.0F,
                LOGO_WIDTH, LOGO_HEIGHT, LOGO_WIDTH, 64);
    }
}
