// Stand-in for Forge's ScreenEvent: screens opening, closing, drawing and taking input; each with its static BUS.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;
import net.minecraftforge.eventbus.api.event.characteristic.Cancellable;
import org.jetbrains.annotations.Nullable;

public abstract class ScreenEvent extends MutableEvent {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /** A screen is about to open; listeners may swap it or cancel (keeping the current one). */
    public static final class Opening extends ScreenEvent implements Cancellable {
        public static final CancellableEventBus<Opening> BUS = CancellableEventBus.create(Opening.class);

        @Nullable
        private final Screen currentScreen;
        private Screen newScreen;

        public Opening(@Nullable Screen currentScreen, Screen screen) {
            super(screen);
            this.currentScreen = currentScreen;
            this.newScreen = screen;
        }

        @Nullable
        public Screen getCurrentScreen() {
            return currentScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }

        public void setNewScreen(Screen newScreen) {
            this.newScreen = newScreen;
        }
    }

    public static final class Closing extends ScreenEvent {
        public static final EventBus<Closing> BUS = EventBus.create(Closing.class);

        public Closing(Screen screen) {
            super(screen);
        }
    }

    public static final class BackgroundRendered extends ScreenEvent {
        public static final EventBus<BackgroundRendered> BUS = EventBus.create(BackgroundRendered.class);

        private final GuiGraphicsExtractor guiGraphics;

        public BackgroundRendered(Screen screen, GuiGraphicsExtractor guiGraphics) {
            super(screen);
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphicsExtractor getGuiGraphics() {
            return guiGraphics;
        }
    }

    public abstract static class Render extends ScreenEvent {
        private final GuiGraphicsExtractor guiGraphics;
        private final int mouseX;
        private final int mouseY;
        private final float partialTick;

        protected Render(Screen screen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
            super(screen);
            this.guiGraphics = guiGraphics;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
            this.partialTick = partialTick;
        }

        public GuiGraphicsExtractor getGuiGraphics() {
            return guiGraphics;
        }

        public int getMouseX() {
            return mouseX;
        }

        public int getMouseY() {
            return mouseY;
        }

        public float getPartialTick() {
            return partialTick;
        }

        public static final class Pre extends Render implements Cancellable {
            public static final CancellableEventBus<Pre> BUS = CancellableEventBus.create(Pre.class);

            public Pre(Screen screen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
                super(screen, guiGraphics, mouseX, mouseY, partialTick);
            }
        }

        public static final class Post extends Render {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            public Post(Screen screen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
                super(screen, guiGraphics, mouseX, mouseY, partialTick);
            }
        }
    }

    public abstract static class MouseInput extends ScreenEvent {
        private final double mouseX;
        private final double mouseY;

        protected MouseInput(Screen screen, double mouseX, double mouseY) {
            super(screen);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() {
            return mouseX;
        }

        public double getMouseY() {
            return mouseY;
        }
    }

    public abstract static class MouseButtonPressed extends MouseInput {
        private final MouseButtonInfo info;

        protected MouseButtonPressed(Screen screen, MouseButtonEvent event) {
            super(screen, event.x(), event.y());
            this.info = event.buttonInfo();
        }

        public MouseButtonInfo getInfo() {
            return info;
        }

        public int getButton() {
            return info.button();
        }

        /** Cancelled (a listener returned true): the screen does not see the click. */
        public static final class Pre extends MouseButtonPressed implements Cancellable {
            public static final CancellableEventBus<Pre> BUS = CancellableEventBus.create(Pre.class);

            public Pre(Screen screen, MouseButtonEvent event) {
                super(screen, event);
            }
        }

        public static final class Post extends MouseButtonPressed {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            private final boolean handled;

            public Post(Screen screen, MouseButtonEvent event, boolean handled) {
                super(screen, event);
                this.handled = handled;
            }

            public boolean wasHandled() {
                return handled;
            }
        }
    }

    public abstract static class MouseButtonReleased extends MouseInput {
        private final MouseButtonInfo info;

        protected MouseButtonReleased(Screen screen, MouseButtonEvent event) {
            super(screen, event.x(), event.y());
            this.info = event.buttonInfo();
        }

        public MouseButtonInfo getInfo() {
            return info;
        }

        public static final class Pre extends MouseButtonReleased implements Cancellable {
            public static final CancellableEventBus<Pre> BUS = CancellableEventBus.create(Pre.class);

            public Pre(Screen screen, MouseButtonEvent event) {
                super(screen, event);
            }
        }

        /**
         * Carries no handled flag, whereas Forge's released Post reports whether the screen
         * handled the release.
         */
        public static final class Post extends MouseButtonReleased {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            public Post(Screen screen, MouseButtonEvent event) {
                super(screen, event);
            }
        }
    }

    public abstract static class KeyInput extends ScreenEvent {
        private final KeyEvent keyEvent;

        protected KeyInput(Screen screen, KeyEvent keyEvent) {
            super(screen);
            this.keyEvent = keyEvent;
        }

        public KeyEvent getKeyEvent() {
            return keyEvent;
        }

        public int getKeyCode() {
            return keyEvent.key();
        }
    }

    public abstract static class KeyPressed extends KeyInput {
        protected KeyPressed(Screen screen, KeyEvent keyEvent) {
            super(screen, keyEvent);
        }

        public static final class Pre extends KeyPressed implements Cancellable {
            public static final CancellableEventBus<Pre> BUS = CancellableEventBus.create(Pre.class);

            public Pre(Screen screen, KeyEvent keyEvent) {
                super(screen, keyEvent);
            }
        }

        public static final class Post extends KeyPressed {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            public Post(Screen screen, KeyEvent keyEvent) {
                super(screen, keyEvent);
            }
        }
    }
}
