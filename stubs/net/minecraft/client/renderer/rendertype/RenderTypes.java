// Stand-in for the game's RenderTypes: the render types the mod names, by texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {
    }

    /**
     * Only a name and the texture; the game's render types also carry drawing state.
     */
    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType itemEntityTranslucentCull(Identifier texture) {
        return new RenderType("item_entity_translucent_cull", texture);
    }

    public static RenderType outline(Identifier texture) {
        return new RenderType("outline", texture);
    }
}
