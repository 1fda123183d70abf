// Stand-in for the game's SavedDataType: id, factory and codec of a kind of saved data; written from the mod's callers.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import net.minecraft.util.datafix.DataFixTypes;
import org.jetbrains.annotations.Nullable;

public record SavedDataType<T extends SavedData>(Identifier id, Supplier<T> constructor, Codec<T> codec,
                                                 @Nullable DataFixTypes dataFixType) {
}
