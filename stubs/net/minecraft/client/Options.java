// Stand-in for the game's Options: the vanilla key mappings (USB-HID codes, mouse 1 left / 3 right), the camera
// type and render distance. Mod key mappings are added by RegisterKeyMappingsEvent.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/**
 * Holds fixed vanilla key mappings, the camera type and a render distance. byName scans
 * keyMappings in order, so a mod mapping is found only once it has been added to that list.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 26, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyLeft = new KeyMapping("key.left", 4, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyDown = new KeyMapping("key.back", 22, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyRight = new KeyMapping("key.right", 7, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", 44, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 225, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 224, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 8, KeyMapping.Category.INVENTORY);
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 20, KeyMapping.Category.INVENTORY);
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", 9, KeyMapping.Category.INVENTORY);
    public final KeyMapping keyChat = new KeyMapping("key.chat", 23, KeyMapping.Category.MULTIPLAYER);
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", 62, KeyMapping.Category.MISC);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", 1, true, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", 3, true, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", 2, true, KeyMapping.Category.GAMEPLAY);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse, keyUp, keyLeft, keyDown,
            keyRight, keyJump, keyShift, keySprint, keyDrop, keySwapOffhand, keyInventory, keyChat, keyPickItem, keyTogglePerspective));

    private CameraType cameraType = CameraType.FIRST_PERSON;
    private int renderDistance = 12;
    public boolean hideGui;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /**
     * Returns the stored setting unchanged, whereas the game's version also caps it by the
     * server's view distance.
     */
    public int getEffectiveRenderDistance() {
        return renderDistance;
    }

    public void setRenderDistance(int chunks) {
        this.renderDistance = chunks;
    }

    /** The registered mapping with this name (e.g. "key.skyrimcraft.cast_spell"), or null. */
    @Nullable
    public KeyMapping byName(String name) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getName().equals(name)) {
                return mapping;
            }
        }
        return null;
    }
}
