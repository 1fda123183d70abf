// Stand-in for the game's DefaultedRegistry: unknown ids give the default entry; written from the callers.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface DefaultedRegistry<T> extends Registry<T> {
    Identifier getDefaultKey();
}
