// Stand-in for the game's horse colour Variant; written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

public enum Variant {
    WHITE(0, "white"),
    CREAMY(1, "creamy"),
    CHESTNUT(2, "chestnut"),
    BROWN(3, "brown"),
    BLACK(4, "black"),
    GRAY(5, "gray"),
    DARK_BROWN(6, "dark_brown");

    private final int id;
    private final String name;

    Variant(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getSerializedName() { return name; }

    /**
     * An unknown id gives WHITE here, while the game's lookup wraps the id around.
     */
    public static Variant byId(int id) {
        for (Variant v : values()) if (v.id == id) return v;
        return WHITE;
    }
}
