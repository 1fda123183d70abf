// Stand-in for the game's EntityRendererProvider: makes an entity renderer from the context (models, items, font).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.layers.EquipmentLayerRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final EntityModelSet modelSet;
        /**
         * Made fresh for each context here, where the game's context is handed the shared resolver
         * and equipment renderer.
         */
        private final ItemModelResolver itemModelResolver = new ItemModelResolver();
        private final EquipmentLayerRenderer equipmentRenderer = new EquipmentLayerRenderer();

        public Context(EntityRenderDispatcher entityRenderDispatcher, EntityModelSet modelSet) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.modelSet = modelSet;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() {
            return entityRenderDispatcher;
        }

        public EntityModelSet getModelSet() {
            return modelSet;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return modelSet.bakeLayer(location);
        }

        public ItemModelResolver getItemModelResolver() {
            return itemModelResolver;
        }

        public EquipmentLayerRenderer getEquipmentRenderer() {
            return equipmentRenderer;
        }

        public Font getFont() {
            return Minecraft.getInstance().font;
        }
    }
}
