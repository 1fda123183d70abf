// Stand-in for the game's RenderPipeline: only a name (nothing is drawn).
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
