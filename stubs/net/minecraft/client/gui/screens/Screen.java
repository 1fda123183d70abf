// Stand-in for the game's Screen: title, size, widgets and input handling; draws by recording text (see GuiGraphicsExtractor).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class Screen implements Renderable, GuiEventListener {
    /** Escape, as a USB-HID scancode. */
    public static final int KEY_ESCAPE = 41;

    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    @Nullable
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
    }

    public Component getTitle() {
        return title;
    }

    public Component getNarrationMessage() {
        return title;
    }

    // ---- life cycle ----

    /** Called by the game when the screen is shown or resized: sets the size and rebuilds the widgets. */
    public final void init(int width, int height) {
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        setFocused(null);
        // Forge's Screen posts ScreenEvent.Init.Pre and Post around this call; this stub posts
        // neither, so init listeners that add widgets never run here.
        init();
    }

    public void resize(int width, int height) {
        init(width, height);
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        clearWidgets();
        setFocused(null);
        init();
    }

    public void added() {
    }

    public void tick() {
    }

    public void removed() {
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    // ---- widgets ----

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends Renderable> T addRenderableOnly(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    protected <T extends GuiEventListener> T addWidget(T listener) {
        children.add(listener);
        return listener;
    }

    protected void removeWidget(GuiEventListener listener) {
        if (listener instanceof Renderable r) {
            renderables.remove(r);
        }
        children.remove(listener);
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }

    public List<? extends GuiEventListener> children() {
        return children;
    }

    public List<Renderable> renderables() {
        return renderables;
    }

    @Nullable
    public GuiEventListener getFocused() {
        return focused;
    }

    public void setFocused(@Nullable GuiEventListener listener) {
        if (focused != null && focused != listener) {
            focused.setFocused(false);
        }
        if (listener != null) {
            listener.setFocused(true);
        }
        focused = listener;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    // ---- drawing ----

    /** What the game calls each frame: background, then the screen itself (with its widgets). */
    public void extractRenderStateWithTooltipAndSubtitles(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                                         float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        net.minecraftforge.client.event.ScreenEvent.BackgroundRendered.BUS.post(
                new net.minecraftforge.client.event.ScreenEvent.BackgroundRendered(this, graphics));
        graphics.nextStratum();
        if (!net.minecraftforge.client.event.ScreenEvent.Render.Pre.BUS.post(
                new net.minecraftforge.client.event.ScreenEvent.Render.Pre(this, graphics, mouseX, mouseY, partialTick))) {
            extractRenderState(graphics, mouseX, mouseY, partialTick);
            net.minecraftforge.client.event.ScreenEvent.Render.Post.BUS.post(
                    new net.minecraftforge.client.event.ScreenEvent.Render.Post(this, graphics, mouseX, mouseY, partialTick));
        }
    }

    /** Draws the widgets; screens draw their own content and then call this. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) {
            renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
    }

    public void extractTransparentBackground(GuiGraphicsExtractor graphics) {
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    // ---- input: as the game's container of widgets ----

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                // This compares with 1, this stub's left button; the game's container compares the
                // GLFW button with 0.
                if (event.button() == 1) {
                    setDragging(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 1 && dragging) {
            setDragging(false);
            if (focused != null) {
                return focused.mouseReleased(event);
            }
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        return focused != null && dragging && event.button() == 1 && focused.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.isMouseOver(x, y) && child.mouseScrolled(x, y, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // After the focused child declines the key, the game's Screen also moves focus on Tab and
        // the arrow keys; this stub does no keyboard navigation.
        return focused != null && focused.keyPressed(event);
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        return focused != null && focused.keyReleased(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }

    @Override
    public boolean isMouseOver(double x, double y) {
        return true;
    }

    public static boolean hasShiftDown() {
        return Minecraft.getInstance().hasShiftDown();
    }

    public static boolean hasControlDown() {
        return Minecraft.getInstance().hasControlDown();
    }
}
