// Stand-in for the game's GuiGraphicsExtractor: draws nothing, but records the text, items and tooltips drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Records instead of drawing. Text and item positions pass through the pose stack, shape calls
 * only raise a counter, and texture and scissor calls do nothing. Tooltips are kept as flat
 * strings for the launcher to read.
 */
public class GuiGraphicsExtractor {
    /** One piece of text drawn at gui coordinates x,y (after the pose). */
    public record Drawn(int x, int y, String text) {
    }

    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> texts = new ArrayList<>();
    private final List<Drawn> items = new ArrayList<>();
    private final List<String> tooltips = new ArrayList<>();
    private int fills;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    // ---- what was drawn (for the launcher) ----

    public List<Drawn> texts() {
        return texts;
    }

    public List<Drawn> items() {
        return items;
    }

    public List<String> tooltips() {
        return tooltips;
    }

    public int fillCount() {
        return fills;
    }

    /**
     * Maps x,y through the current pose and rounds the result, so under a pose translated by 10,5
     * text at x=5, y=0 is recorded at 15,5.
     */
    private Drawn at(int x, int y, String text) {
        Vector2f p = pose.transformPosition(new Vector2f(x, y));
        return new Drawn(Math.round(p.x), Math.round(p.y), text);
    }

    // ---- shapes and textures (not drawn) ----

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public void fill(RenderPipeline pipeline, int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        fills++;
    }

    public void hLine(int x1, int x2, int y, int color) {
        fills++;
    }

    public void vLine(int x, int y1, int y2, int color) {
        fills++;
    }

    public void outline(int x, int y, int width, int height, int color) {
        fills++;
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight, int color) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int textureWidth, int textureHeight, int color) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void nextStratum() {
    }

    // ---- text ----

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    /**
     * Font, color and shadow are ignored; only the text and its position are kept.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text != null) {
            texts.add(at(x, y, text));
        }
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (text != null) {
            texts.add(at(x, y, text.getString()));
        }
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        if (text != null) {
            texts.add(at(x, y, FormattedCharSequence.plainText(text)));
        }
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
        int line = 0;
        for (FormattedCharSequence part : font.split(text, width)) {
            text(font, part, x, y + line * font.lineHeight, color, false);
            line++;
        }
    }

    // ---- items ----

    public void item(ItemStack stack, int x, int y) {
        if (stack != null && !stack.isEmpty()) {
            items.add(at(x, y, stack.getHoverName().getString()
                    + (stack.getCount() > 1 ? " x" + stack.getCount() : "")));
        }
    }

    public void item(ItemStack stack, int x, int y, int seed) {
        item(stack, x, y);
    }

    public void fakeItem(ItemStack stack, int x, int y) {
        item(stack, x, y);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    // ---- tooltips ----

    public void setTooltipForNextFrame(Component text, int x, int y) {
        // Each call appends at once, and nothing here clears the list, whereas the game shows a
        // tooltip only on the next frame.
        tooltips.add(text.getString());
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        tooltips.add(text.getString());
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        List<String> parts = new ArrayList<>();
        for (Component line : lines) {
            parts.add(line.getString());
        }
        tooltips.add(String.join(" | ", parts));
    }

    /** The stack's tooltip lines (ItemTooltipEvent fires there), as the local player sees them. */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        setTooltipForNextFrame(font, stack.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL),
                Optional.empty(), x, y);
    }
}
