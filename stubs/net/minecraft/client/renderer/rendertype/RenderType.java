// Stand-in for the game's RenderType: a named way of drawing, with its texture (nothing is drawn).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public record RenderType(String name, @Nullable Identifier texture) {
}
