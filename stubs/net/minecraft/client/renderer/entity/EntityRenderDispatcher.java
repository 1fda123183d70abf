// Stand-in for the game's EntityRenderDispatcher: the entity and block entity renderers made from the providers
// registered by EntityRenderersEvent.RegisterRenderers (they draw nothing).
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.jetbrains.annotations.Nullable;

public class EntityRenderDispatcher {
    private final EntityModelSet models;
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();

    public EntityRenderDispatcher(EntityModelSet models) {
        this.models = models;
    }

    public EntityModelSet models() {
        return models;
    }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    public Map<EntityType<?>, EntityRendererProvider<?>> providers() {
        return providers;
    }

    /** Makes the renderer of one type from its provider. */
    public EntityRenderer<?, ?> bake(EntityType<?> type, EntityRendererProvider.Context context) {
        EntityRenderer<?, ?> renderer = providers.get(type).create(context);
        renderers.put(type, renderer);
        return renderer;
    }

    /** Makes every registered renderer (as the game does on resource load); returns them by type. */
    public Map<EntityType<?>, EntityRenderer<?, ?>> bakeAll() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, models);
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : providers.entrySet()) {
            renderers.put(entry.getKey(), entry.getValue().create(context));
        }
        return renderers;
    }

    @Nullable
    public EntityRenderer<?, ?> getRenderer(EntityType<?> type) {
        return renderers.get(type);
    }
}
