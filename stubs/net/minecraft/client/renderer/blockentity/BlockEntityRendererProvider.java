// Stand-in for the game's BlockEntityRendererProvider: makes a block entity renderer from the context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /**
     * Holds only an entity model set, an item model resolver and a font, fewer than the game's
     * context provides.
     */
    record Context(EntityModelSet entityModelSet, ItemModelResolver itemModelResolver, Font font) {
        public ModelPart bakeLayer(ModelLayerLocation location) {
            return entityModelSet.bakeLayer(location);
        }
    }
}
