// Stand-in for the game's KeyMapping: a named binding to a key (USB-HID scancode) or mouse button, with its
// category, queued clicks (consumeClick) and held state (isDown).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final int defaultKey;
    private final boolean mouse;
    private final Category category;
    private int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this(name, keyCode, false, category);
    }

    /** A mapping to a mouse button (1 left, 2 middle, 3 right) when {@code mouse} is true. */
    public KeyMapping(String name, int code, boolean mouse, Category category) {
        this.name = name;
        this.defaultKey = code;
        this.key = code;
        this.mouse = mouse;
        this.category = category;
        ALL.put(name, this);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    public int getDefaultKey() {
        return defaultKey;
    }

    public boolean isMouse() {
        return mouse;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public boolean isDefault() {
        return key == defaultKey;
    }

    public boolean isUnbound() {
        return key < 0;
    }

    public Component getTranslatedKeyMessage() {
        // This stub shows "key " or "mouse " followed by the bare code, where the game shows the
        // key's or button's own display name.
        return Component.literal((mouse ? "mouse " : "key ") + key);
    }

    // ---- state ----

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    /** Takes one queued press; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** A press: one more click queued, and the key held. */
    public void press() {
        clickCount++;
        isDown = true;
    }

    public void release() {
        isDown = false;
    }

    public int clickCount() {
        return clickCount;
    }

    private void releaseAndReset() {
        isDown = false;
        clickCount = 0;
    }

    public boolean matches(KeyEvent event) {
        return !mouse && !isUnbound() && event.key() == key;
    }

    public boolean matchesMouse(MouseButtonEvent event) {
        return mouse && event.button() == key;
    }

    @Override
    public int compareTo(KeyMapping other) {
        // This stub orders categories by the text of their id and then mappings by their raw
        // names. The game orders categories by their fixed sort order and compares the translated
        // names.
        int c = category.id().toString().compareTo(other.category.id().toString());
        return c != 0 ? c : name.compareTo(other.name);
    }

    @Override
    public String toString() {
        return name;
    }

    // ---- every mapping ever made ----

    @Nullable
    public static KeyMapping get(String name) {
        return ALL.get(name);
    }

    public static List<KeyMapping> all() {
        return new ArrayList<>(ALL.values());
    }

    public static void releaseAll() {
        for (KeyMapping mapping : ALL.values()) {
            mapping.releaseAndReset();
        }
    }

    /** A key category, listed under its own heading in the controls screen. */
    public record Category(Identifier id) {
        private static final List<Category> CATEGORIES = new ArrayList<>();

        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category MISC = register(Identifier.withDefaultNamespace("misc"));
        public static final Category MULTIPLAYER = register(Identifier.withDefaultNamespace("multiplayer"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));
        public static final Category INVENTORY = register(Identifier.withDefaultNamespace("inventory"));
        public static final Category CREATIVE = register(Identifier.withDefaultNamespace("creative"));
        public static final Category SPECTATOR = register(Identifier.withDefaultNamespace("spectator"));
        public static final Category DEBUG = register(Identifier.withDefaultNamespace("debug"));

        public static Category register(Identifier id) {
            for (Category category : CATEGORIES) {
                if (category.id.equals(id)) {
                    throw new IllegalArgumentException("Category '" + id + "' is already registered.");
                }
            }
            Category category = new Category(id);
            CATEGORIES.add(category);
            return category;
        }

        public static List<Category> values() {
            return List.copyOf(CATEGORIES);
        }

        public Component label() {
            return Component.translatable("key.category." + id.getNamespace() + "." + id.getPath());
        }
    }
}
