// Stand-in for Forge's EntityRenderersEvent: registering entity/block entity renderers and model layer definitions.
package net.minecraftforge.client.event;

import java.util.function.Supplier;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;

public abstract class EntityRenderersEvent extends MutableEvent {
    protected EntityRenderersEvent() {
    }

    /** Fired once at client start: each call puts a layer definition into the model set. */
    public static final class RegisterLayerDefinitions extends EntityRenderersEvent {
        public static final EventBus<RegisterLayerDefinitions> BUS = EventBus.create(RegisterLayerDefinitions.class);

        private final EntityModelSet models;

        public RegisterLayerDefinitions(EntityModelSet models) {
            this.models = models;
        }

        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
            models.register(location, supplier);
        }
    }

    /** Fired once at client start, after the layer definitions: the renderer provider of each type. */
    public static final class RegisterRenderers extends EntityRenderersEvent {
        public static final EventBus<RegisterRenderers> BUS = EventBus.create(RegisterRenderers.class);

        private final EntityRenderDispatcher dispatcher;
        private final java.util.Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> blockEntityRenderers;

        public RegisterRenderers(EntityRenderDispatcher dispatcher,
                                 java.util.Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> blockEntityRenderers) {
            this.dispatcher = dispatcher;
            this.blockEntityRenderers = blockEntityRenderers;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                                                              EntityRendererProvider<T> provider) {
            dispatcher.register(type, provider);
        }

        public <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(
                BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
            blockEntityRenderers.put(type, provider);
        }
    }
}
