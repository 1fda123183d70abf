// Stand-in for the game's GameType: the game modes, with their ids and names.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

public enum GameType {
    SURVIVAL(0, "survival"),
    CREATIVE(1, "creative"),
    ADVENTURE(2, "adventure"),
    SPECTATOR(3, "spectator");

    public static final GameType DEFAULT_MODE = SURVIVAL;

    private final int id;
    private final String name;

    GameType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }

    public boolean isSurvival() {
        return this == SURVIVAL || this == ADVENTURE;
    }

    public boolean isBlockPlacingRestricted() {
        return this == ADVENTURE || this == SPECTATOR;
    }

    public static GameType byId(int id) {
        for (GameType t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        return DEFAULT_MODE;
    }

    public static GameType byName(String name) {
        return byName(name, SURVIVAL);
    }

    public static GameType byName(String name, @Nullable GameType fallback) {
        for (GameType t : values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return fallback;
    }
}
