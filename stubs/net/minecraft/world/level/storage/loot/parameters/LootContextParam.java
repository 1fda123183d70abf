// Stand-in for the game's loot context parameter key: names one value a loot roll may read.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;

public final class LootContextParam<T> {
    private final Identifier name;

    public LootContextParam(Identifier name) {
        this.name = name;
    }

    public Identifier getName() {
        return name;
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
