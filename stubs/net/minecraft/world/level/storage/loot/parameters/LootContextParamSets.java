// Stand-in for the game's LootContextParamSets: the kinds of loot rolls.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    /**
     * These sets hold only a name; the game's sets also list required parameters.
     */
    public static final LootContextParamSet EMPTY = new LootContextParamSet("empty");
    public static final LootContextParamSet CHEST = new LootContextParamSet("chest");
    public static final LootContextParamSet ENTITY = new LootContextParamSet("entity");
    public static final LootContextParamSet BLOCK = new LootContextParamSet("block");
    public static final LootContextParamSet GIFT = new LootContextParamSet("gift");
    public static final LootContextParamSet FISHING = new LootContextParamSet("fishing");

    private LootContextParamSets() {
    }
}
