// Stand-in for the game's ArmorModelSet: one value per armour piece (layer locations, or baked models).
package net.minecraft.client.renderer.entity;

import java.util.function.Function;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;

public record ArmorModelSet<T>(T head, T chest, T legs, T feet) {
    public T get(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> head;
            case CHEST -> chest;
            case LEGS -> legs;
            case FEET -> feet;
            default -> throw new IllegalStateException("No model for slot: " + slot);
        };
    }

    public <U> ArmorModelSet<U> map(Function<? super T, ? extends U> function) {
        return new ArmorModelSet<>(function.apply(head), function.apply(chest), function.apply(legs),
                function.apply(feet));
    }

    public static <M> ArmorModelSet<M> bake(ArmorModelSet<ModelLayerLocation> locations, EntityModelSet models,
                                            Function<ModelPart, ? extends M> factory) {
        return locations.map(location -> factory.apply(models.bakeLayer(location)));
    }
}
