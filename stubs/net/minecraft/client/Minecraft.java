// Stand-in for the game's Minecraft (the client): the local player and its level, options, the Gui with the screen
// in front, the font, key mappings and particles. Nothing is drawn: extracting a frame records its text.
// The host's launcher drives it (see the methods under "host").
package net.minecraft.client;

import host.Host;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    /** Size of the gui in scaled pixels (a 1280x720 window at gui scale 2). */
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    /** Left and right shift, left and right control (USB-HID). */
    private static final int LEFT_SHIFT = 225;
    private static final int RIGHT_SHIFT = 229;
    private static final int LEFT_CONTROL = 224;
    private static final int RIGHT_CONTROL = 228;

    @Nullable
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final File gameDirectory;
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final MusicManager musicManager = new MusicManager();
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    @Nullable
    private MinecraftServer server;
    @Nullable
    private ServerPlayer serverPlayer;

    private final java.util.Map<net.minecraft.world.level.block.entity.BlockEntityType<?>,
            net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider<?, ?>> blockEntityRenderers =
            new java.util.LinkedHashMap<>();
    private final com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.CommandSourceStack> clientCommands =
            new com.mojang.brigadier.CommandDispatcher<>();
    private boolean started;
    @Nullable
    private net.minecraft.world.inventory.AbstractContainerMenu shownMenu;
    private int mouseX;
    private int mouseY;
    private boolean shiftHeld;
    private boolean controlHeld;
    private final List<HeldKey> heldKeys = new ArrayList<>();
    private int clientTicks;
    @Nullable
    private Screen loadingScreen;
    /** The field-of-view modifier of the last tick (1 = normal; smaller zooms in). */
    public float fovModifier = 1.0F;
    private int lastClickTick = -100;
    private int lastClickButton = -1;
    private double lastClickX;
    private double lastClickY;

    /** A client with no world (menus only). */
    public Minecraft() {
        this(new File(System.getProperty("host.gameDir", "run")));
    }

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.gui = new Gui(this);
        instance = this;
    }

    /** The client, made on first use (with no world) if the launcher has not made one. */
    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    @Nullable
    public static Minecraft peekInstance() {
        return instance;
    }

    // ---- host: starting the client ----

    /**
     * Starts the client once the mods are loaded, firing the client registration events in the game's order:
     * RegisterKeyMappingsEvent (into options.keyMappings), RegisterParticleProvidersEvent,
     * EntityRenderersEvent.RegisterLayerDefinitions then RegisterRenderers (every renderer is then made, as on
     * resource load; a renderer that fails is reported with Host.print("error", ...)), AddGuiOverlayLayersEvent
     * (the HUD layers) and RegisterClientCommandsEvent. Runs once; later calls do nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        net.minecraftforge.client.event.RegisterKeyMappingsEvent.BUS.post(
                new net.minecraftforge.client.event.RegisterKeyMappingsEvent(options));
        net.minecraftforge.client.event.RegisterParticleProvidersEvent.BUS.post(
                new net.minecraftforge.client.event.RegisterParticleProvidersEvent(particleEngine.resources));
        net.minecraftforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions.BUS.post(
                new net.minecraftforge.client.event.EntityRenderersEvent.RegisterLayerDefinitions(entityModels));
        net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers.BUS.post(
                new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers(entityRenderDispatcher,
                        blockEntityRenderers));
        bakeRenderers();
        net.minecraftforge.client.event.AddGuiOverlayLayersEvent.BUS.post(
                new net.minecraftforge.client.event.AddGuiOverlayLayersEvent(gui.hud.layers()));
        net.minecraftforge.client.event.RegisterClientCommandsEvent.BUS.post(
                new net.minecraftforge.client.event.RegisterClientCommandsEvent(clientCommands));
    }

    /** Makes every registered entity and block entity renderer (they draw nothing). */
    private void bakeRenderers() {
        net.minecraft.client.renderer.entity.EntityRendererProvider.Context context =
                new net.minecraft.client.renderer.entity.EntityRendererProvider.Context(entityRenderDispatcher,
                        entityModels);
        for (var entry : entityRenderDispatcher.providers().entrySet()) {
            try {
                entityRenderDispatcher.bake(entry.getKey(), context);
            } catch (RuntimeException e) {
                Host.print("error", "renderer for " + entry.getKey() + ": " + e);
            }
        }
        net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context beContext =
                new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context(entityModels,
                        new net.minecraft.client.renderer.item.ItemModelResolver(), font);
        for (var entry : blockEntityRenderers.entrySet()) {
            try {
                blockEntityRendererInstances.put(entry.getKey(), entry.getValue().create(beContext));
            } catch (RuntimeException e) {
                Host.print("error", "block entity renderer for " + entry.getKey() + ": " + e);
            }
        }
    }

    private final java.util.Map<net.minecraft.world.level.block.entity.BlockEntityType<?>,
            net.minecraft.client.renderer.blockentity.BlockEntityRenderer<?, ?>> blockEntityRendererInstances =
            new java.util.LinkedHashMap<>();

    public java.util.Map<net.minecraft.world.level.block.entity.BlockEntityType<?>,
            net.minecraft.client.renderer.blockentity.BlockEntityRenderer<?, ?>> blockEntityRenderers() {
        return blockEntityRendererInstances;
    }

    public boolean isStarted() {
        return started;
    }

    /** The client-only commands (RegisterClientCommandsEvent). */
    public com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.CommandSourceStack> clientCommands() {
        return clientCommands;
    }

    /**
     * Runs a typed "/command" as a client command if one of that name was registered (as Forge does before sending
     * the command to the server); false when it is not a client command. Errors are printed as "error".
     */
    public boolean tryClientCommand(String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        String name = command.split(" ", 2)[0];
        if (clientCommands.getRoot().getChild(name) == null || serverPlayer == null) {
            return false;
        }
        try {
            clientCommands.execute(command, serverPlayer.createCommandSourceStack());
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            Host.print("error", e.getMessage());
        }
        return true;
    }

    // ---- host: joining the integrated server ----

    /**
     * Joins the integrated server as its player: makes the ClientLevel for the player's level and the LocalPlayer
     * that mirrors it. Closes any menu screen.
     */
    public void joinIntegratedServer(MinecraftServer server, ServerPlayer serverPlayer) {
        this.server = server;
        this.serverPlayer = serverPlayer;
        this.level = new ClientLevel(this, (ServerLevel) serverPlayer.level());
        this.player = new LocalPlayer(level, serverPlayer);
        gui.setScreen(null);
    }

    /** Leaves the world: back to the title screen. */
    public void disconnect() {
        gui.setScreen(null);
        this.level = null;
        this.player = null;
        this.server = null;
        this.serverPlayer = null;
        gui.setScreen(null);
    }

    @Nullable
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Nullable
    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public boolean hasSingleplayerServer() {
        return server != null;
    }

    @Nullable
    public ServerData getCurrentServer() {
        return null;
    }

    public boolean isLocalServer() {
        return server != null;
    }

    // ---- host: the client tick ----

    /**
     * One client tick, as the game runs it after a server tick: ClientTickEvent.Pre; the local player and level
     * follow the server's player; the Gui and the screen tick; particles tick; ClientTickEvent.Post; then keys held
     * for a number of ticks count down and are released.
     */
    public void tick() {
        clientTicks++;
        TickEvent.ClientTickEvent.Pre.BUS.post(new TickEvent.ClientTickEvent.Pre());
        if (serverPlayer != null) {
            if (gui.screen() != null && gui.screen() == loadingScreen) {
                gui.setScreen(null); // the new level is ready: the loading screen goes
            }
            loadingScreen = null;
            if (level == null || level.serverLevel() != serverPlayer.level()) {
                level = new ClientLevel(this, (ServerLevel) serverPlayer.level());
                if (player != null) {
                    player.moveTo(level);
                    // Changing dimension: the game shows a loading screen until the new level is there.
                    gui.setScreen(loadingScreen = new net.minecraft.client.gui.screens.LevelLoadingScreen());
                }
            }
            if (player == null) {
                player = new LocalPlayer(level, serverPlayer);
            } else {
                player.syncFromServer();
            }
            // The game's per-tick field-of-view update (GameRenderer.tickFov), through the player's modifier.
            fovModifier = player.getFieldOfViewModifier();
        }
        gui.tick();
        if (gui.screen() == null && player != null) {
            handleKeybinds();
        }
        syncMenu();
        particleEngine.tick();
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        for (HeldKey held : List.copyOf(heldKeys)) {
            if (--held.ticks <= 0) {
                held.mapping.release();
                heldKeys.remove(held);
            }
        }
    }

    /**
     * The game's key handling while no screen is open: the inventory key opens the InventoryScreen; attack clicks
     * attack the living entity under the crosshair (within 4 blocks) through the server player; use clicks are taken
     * (using items is the launcher's "use"); the swap key swaps the main and off hand items.
     */
    private boolean sprintKeyWasDown;

    private void handleKeybinds() {
        while (options.keyInventory.consumeClick()) {
            gui.setScreen(new net.minecraft.client.gui.screens.inventory.InventoryScreen(player));
            return;
        }
        while (options.keyAttack.consumeClick()) {
            net.minecraft.world.entity.Entity target = crosshairEntity(4.0);
            if (target != null && serverPlayer != null) {
                serverPlayer.attack(target);
                serverPlayer.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
            }
        }
        // Pressing sprint starts a sprint (as if walking forward); letting go stops it.
        if (options.keySprint.isDown() != sprintKeyWasDown) player.setSprinting(sprintKeyWasDown = options.keySprint.isDown());
        // The movement keys as the player's walking (or steering) impulse, as the game's keyboard input gives it.
        if (serverPlayer != null) {
            serverPlayer.zza = (options.keyUp.isDown() ? 1 : 0) - (options.keyDown.isDown() ? 1 : 0);
            serverPlayer.xxa = (options.keyLeft.isDown() ? 1 : 0) - (options.keyRight.isDown() ? 1 : 0);
        }
        while (options.keyUse.consumeClick()) {
            // Using items is not routed through the client here.
        }
        while (options.keySwapOffhand.consumeClick()) {
            // The game's swap-with-offhand action, done on the server player.
            if (serverPlayer != null) {
                net.minecraft.world.item.ItemStack off = serverPlayer.getOffhandItem();
                serverPlayer.setItemInHand(net.minecraft.world.InteractionHand.OFF_HAND, serverPlayer.getMainHandItem());
                serverPlayer.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, off);
            }
        }
    }

    /** The nearest living entity (not the player) whose box the view ray from the eyes meets within range. */
    @Nullable
    public net.minecraft.world.entity.Entity crosshairEntity(double range) {
        if (player == null || level == null) {
            return null;
        }
        net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
        net.minecraft.world.phys.Vec3 look = player.getViewVector(1.0F);
        net.minecraft.world.entity.Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (net.minecraft.world.entity.LivingEntity e : level.getEntitiesOfClass(
                net.minecraft.world.entity.LivingEntity.class, player.getBoundingBox().inflate(range + 2.0))) {
            if (e == player || e == serverPlayer || !e.isAlive()) {
                continue;
            }
            double d = rayHit(e.getBoundingBox().inflate(0.1), eye, look, range);
            if (d >= 0 && d < bestDistance) {
                bestDistance = d;
                best = e;
            }
        }
        return best;
    }

    /** Distance along the ray to the box (slab test), or -1 when it misses within range. */
    private static double rayHit(net.minecraft.world.phys.AABB box, net.minecraft.world.phys.Vec3 from,
                                 net.minecraft.world.phys.Vec3 dir, double range) {
        double tMin = 0.0;
        double tMax = range;
        double[] o = {from.x, from.y, from.z};
        double[] d = {dir.x, dir.y, dir.z};
        double[] lo = {box.minX, box.minY, box.minZ};
        double[] hi = {box.maxX, box.maxY, box.maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (o[i] < lo[i] || o[i] > hi[i]) {
                    return -1;
                }
            } else {
                double t1 = (lo[i] - o[i]) / d[i];
                double t2 = (hi[i] - o[i]) / d[i];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) {
                    return -1;
                }
            }
        }
        return tMin;
    }

    /**
     * Follows the menu the server opened for the player: a menu other than the inventory shows in a ContainerScreen
     * (unless a screen of the mod is in front); when the server closes it, its screen closes.
     */
    private void syncMenu() {
        if (serverPlayer == null || player == null) {
            return;
        }
        net.minecraft.world.inventory.AbstractContainerMenu menu = serverPlayer.containerMenu;
        boolean open = menu != null && menu != serverPlayer.inventoryMenu;
        if (open && menu != shownMenu) {
            shownMenu = menu;
            // The title the server opened the menu with, as the open-screen packet carries it.
            Component title = serverPlayer.menuTitle;
            gui.setScreen(menu instanceof net.minecraft.world.inventory.MerchantMenu merchant
                    ? new net.minecraft.client.gui.screens.inventory.MerchantScreen(merchant, serverPlayer.getInventory(),
                            serverPlayer.menuTitle)
                    : menu instanceof net.minecraft.world.inventory.AnvilMenu anvil
                    ? new net.minecraft.client.gui.screens.inventory.AnvilScreen(anvil, serverPlayer.getInventory(), title)
                    : new net.minecraft.client.gui.screens.inventory.ContainerScreen(menu,
                    serverPlayer.getInventory(), title));
        } else if (!open && shownMenu != null) {
            shownMenu = null;
            if (gui.screen() instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) {
                gui.setScreen(null);
            }
        }
    }

    public int clientTicks() {
        return clientTicks;
    }

    public boolean isPaused() {
        return false;
    }

    public void execute(Runnable task) {
        task.run();
    }

    // ---- host: keys ----

    /**
     * Presses a registered key mapping (one click) and holds it for {@code ticks} client ticks (at least one), as
     * a player holding the key would; it is released after the last of those ticks.
     */
    public void holdKey(KeyMapping mapping, int ticks) {
        mapping.press();
        heldKeys.removeIf(h -> h.mapping == mapping);
        heldKeys.add(new HeldKey(mapping, Math.max(1, ticks)));
    }

    /** The registered mapping with this name (vanilla or from RegisterKeyMappingsEvent), or null. */
    @Nullable
    public KeyMapping keyMapping(String name) {
        return options.byName(name);
    }

    /**
     * A key typed (pressed and released) with the USB-HID code: to the open screen (keyPressed, then keyReleased)
     * or, with no screen, to the key mappings bound to it (one click each). Shift and control (225/229, 224/228)
     * toggle their held state instead.
     */
    public void pressKey(int key) {
        if (key == LEFT_SHIFT || key == RIGHT_SHIFT) {
            shiftHeld = !shiftHeld;
            return;
        }
        if (key == LEFT_CONTROL || key == RIGHT_CONTROL) {
            controlHeld = !controlHeld;
            return;
        }
        KeyEvent event = new KeyEvent(key, key, modifiers());
        Screen screen = gui.screen();
        if (screen != null) {
            if (!net.minecraftforge.client.event.ScreenEvent.KeyPressed.Pre.BUS.post(
                    new net.minecraftforge.client.event.ScreenEvent.KeyPressed.Pre(screen, event))) {
                if (!screen.keyPressed(event)) {
                    net.minecraftforge.client.event.ScreenEvent.KeyPressed.Post.BUS.post(
                            new net.minecraftforge.client.event.ScreenEvent.KeyPressed.Post(screen, event));
                }
            }
            Screen now = gui.screen();
            if (now != null) {
                now.keyReleased(event);
            }
            return;
        }
        for (KeyMapping mapping : options.keyMappings) {
            if (mapping.matches(event)) {
                mapping.press();
                mapping.release();
            }
        }
    }

    public int modifiers() {
        return (hasShiftDown() ? KeyEvent.MOD_SHIFT : 0) | (hasControlDown() ? KeyEvent.MOD_CONTROL : 0);
    }

    public boolean hasShiftDown() {
        return shiftHeld || options.keyShift.isDown();
    }

    public boolean hasControlDown() {
        return controlHeld;
    }

    public void setShiftDown(boolean down) {
        shiftHeld = down;
    }

    // ---- host: mouse ----

    /**
     * A click (press and release) at gui x,y with button 1 left, 2 middle or 3 right. With a screen open it goes
     * to the screen (ScreenEvent.MouseButtonPressed.Pre may take it); two clicks with the same button at the same
     * spot within 5 ticks make a double click. With no screen, it clicks the key mappings bound to that button.
     */
    public void click(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(button, modifiers()));
        Screen screen = gui.screen();
        if (screen == null) {
            for (KeyMapping mapping : options.keyMappings) {
                if (mapping.matchesMouse(event)) {
                    mapping.press();
                    mapping.release();
                }
            }
            return;
        }
        boolean doubleClick = button == lastClickButton && x == lastClickX && y == lastClickY
                && clientTicks - lastClickTick <= 5;
        lastClickButton = button;
        lastClickX = x;
        lastClickY = y;
        lastClickTick = doubleClick ? -100 : clientTicks;
        screen.mouseMoved(x, y);
        extractScreen(); // the game draws frames while the mouse moves, before the click arrives
        if (!net.minecraftforge.client.event.ScreenEvent.MouseButtonPressed.Pre.BUS.post(
                new net.minecraftforge.client.event.ScreenEvent.MouseButtonPressed.Pre(screen, event))) {
            boolean handled = screen.mouseClicked(event, doubleClick);
            net.minecraftforge.client.event.ScreenEvent.MouseButtonPressed.Post.BUS.post(
                    new net.minecraftforge.client.event.ScreenEvent.MouseButtonPressed.Post(screen, event, handled));
        }
        Screen now = gui.screen();
        if (now != null) {
            if (!net.minecraftforge.client.event.ScreenEvent.MouseButtonReleased.Pre.BUS.post(
                    new net.minecraftforge.client.event.ScreenEvent.MouseButtonReleased.Pre(now, event))) {
                now.mouseReleased(event);
            }
        }
    }

    /** A drag with the button held from x1,y1 to x2,y2 (press, one drag, release). */
    public void drag(int x1, int y1, int x2, int y2, int button) {
        Screen screen = gui.screen();
        if (screen == null) {
            return;
        }
        MouseButtonEvent down = new MouseButtonEvent(x1, y1, new MouseButtonInfo(button, modifiers()));
        screen.mouseClicked(down, false);
        MouseButtonEvent moved = new MouseButtonEvent(x2, y2, new MouseButtonInfo(button, modifiers()));
        screen.mouseDragged(moved, x2 - x1, y2 - y1);
        screen.mouseReleased(moved);
        mouseX = x2;
        mouseY = y2;
    }

    /** The wheel turned at x,y (positive = up). */
    public void scroll(int x, int y, double amount) {
        mouseX = x;
        mouseY = y;
        Screen screen = gui.screen();
        if (screen != null) {
            screen.mouseScrolled(x, y, 0.0, amount);
        }
    }

    /** Moves the mouse (screens read the position when they are extracted). */
    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
        Screen screen = gui.screen();
        if (screen != null) {
            screen.mouseMoved(x, y);
        }
    }

    public int mouseX() {
        return mouseX;
    }

    public int mouseY() {
        return mouseY;
    }

    // ---- host: what the player sees ----

    public int guiWidth() {
        return GUI_WIDTH;
    }

    public int guiHeight() {
        return GUI_HEIGHT;
    }

    /** Extracts one frame of the open screen (null when none) and returns what it drew. */
    @Nullable
    public GuiGraphicsExtractor extractScreen() {
        Screen screen = gui.screen();
        if (screen == null) {
            return null;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth(), guiHeight());
        screen.extractRenderStateWithTooltipAndSubtitles(graphics, mouseX, mouseY, 1.0F);
        return graphics;
    }

    /** Extracts one frame of the HUD overlay layers and returns what they drew. */
    public GuiGraphicsExtractor extractHud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(guiWidth(), guiHeight());
        gui.hud.extractRenderState(graphics, DeltaTracker.ZERO);
        return graphics;
    }

    /**
     * The open screen as the launcher prints it: a line with its class and title, then one line per text drawn
     * ("x,y: text", top to bottom, then left to right), items ("item x,y: name") and tooltips.
     */
    public List<String> describeScreen() {
        List<String> lines = new ArrayList<>();
        Screen screen = gui.screen();
        if (screen == null) {
            lines.add("no screen");
            return lines;
        }
        lines.add(screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        GuiGraphicsExtractor graphics = extractScreen();
        lines.addAll(describe(graphics));
        return lines;
    }

    /** The recorded text of one extracted frame, sorted top to bottom, then left to right. */
    public static List<String> describe(GuiGraphicsExtractor graphics) {
        List<String> lines = new ArrayList<>();
        List<GuiGraphicsExtractor.Drawn> texts = new ArrayList<>(graphics.texts());
        texts.sort(java.util.Comparator.comparingInt(GuiGraphicsExtractor.Drawn::y)
                .thenComparingInt(GuiGraphicsExtractor.Drawn::x));
        for (GuiGraphicsExtractor.Drawn d : texts) {
            lines.add(d.x() + "," + d.y() + ": " + d.text());
        }
        for (GuiGraphicsExtractor.Drawn d : graphics.items()) {
            lines.add("item " + d.x() + "," + d.y() + ": " + d.text());
        }
        for (String tooltip : graphics.tooltips()) {
            lines.add("tooltip: " + tooltip);
        }
        return lines;
    }

    /** Prints the open screen through Host.print("screen", ...). */
    public void printScreen() {
        for (String line : describeScreen()) {
            Host.print("screen", line);
        }
    }

    /** Closes the open screen as Escape would (the screen's onClose). */
    public void closeScreen() {
        Screen screen = gui.screen();
        if (screen != null) {
            screen.onClose();
        }
    }

    // ---- parts the mod reaches ----

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public Component grabPanoramixScreenshot(File folder) {
        return Component.translatable("screenshot.failure", "not drawn");
    }

    public Font font() {
        return font;
    }

    private static final class HeldKey {
        final KeyMapping mapping;
        int ticks;

        HeldKey(KeyMapping mapping, int ticks) {
            this.mapping = mapping;
            this.ticks = ticks;
        }
    }
}
