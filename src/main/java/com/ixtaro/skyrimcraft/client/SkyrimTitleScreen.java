/*
 * Replaces the title screen's logo with a renderer that draws the vanilla Minecraft logo and, just
 * below it, the mod's wordmark. Both are faded with the same alpha.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

/** Title screen that draws the Skyrim wordmark under Minecraft's own logo. */
public class SkyrimTitleScreen extends TitleScreen {
    private static final Identifier WORDMARK = SkyrimCraft.id("textures/gui/title_wordmark.png");

    public SkyrimTitleScreen(boolean fading) {
        super(fading, new Logo());
    }

    private static final class Logo extends LogoRenderer {
        Logo() {
            super(false);
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth, float a, int yPos) {
            // ARGB.white(a) turns the fade value into a white tint whose alpha matches it, so both
            // images fade in together.
            int color = ARGB.white(a);
            // Draws the top 256x44 area of the 256x64 logo texture, centred horizontally. The
            // wordmark below starts at y+40, overlapping its bottom 4 pixels. It is shrunk by
            // 208/512 = 26/64 on both axes, which keeps its aspect ratio.
            graphics.blit(RenderPipelines.GUI_TEXTURED, MINECRAFT_LOGO, screenWidth / 2 - 128, yPos,
                0.0F, 0.0F, 256, 44, 256, 64, color);
            // Wordmark from a 512x64 texture, scaled into a 208x26 box just below the logo.
            graphics.blit(RenderPipelines.GUI_TEXTURED, WORDMARK, screenWidth / 2 - 104, yPos + 40,
                0.0F, 0.0F, 208, 26, 512, 64, 512, 64, color);
        }
    }
}
