// Stand-in for the game's ModelLayers: the vanilla layer locations the mod names, each with a plain mesh that has
// the parts its vanilla model looks up (boxes are rough; nothing is drawn).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public final class ModelLayers {
    /**
     * The game's ModelLayers holds only layer locations, and their definitions are built
     * elsewhere. Here each location carries its own mesh supplier, which EntityModelSet falls back
     * to when nothing has been registered for that location.
     */
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> VANILLA = new HashMap<>();

    /**
     * The player layer is the plain humanoid mesh. The game's player mesh also has sleeve, jacket
     * and trouser overlay parts.
     */
    public static final ModelLayerLocation PLAYER = register("player", "main", () -> humanoid(0.0F));
    public static final ModelLayerLocation ZOMBIE = register("zombie", "main", () -> humanoid(0.0F));
    public static final ArmorModelSet<ModelLayerLocation> ZOMBIE_ARMOR = armor("zombie");
    public static final ArmorModelSet<ModelLayerLocation> PLAYER_ARMOR = armor("player");
    public static final ModelLayerLocation SPIDER = register("spider", "main", ModelLayers::spider);
    public static final ModelLayerLocation CAVE_SPIDER = register("cave_spider", "main", ModelLayers::spider);
    public static final ModelLayerLocation OCELOT = register("ocelot", "main", ModelLayers::feline);
    public static final ModelLayerLocation CAT = register("cat", "main", ModelLayers::feline);
    public static final ModelLayerLocation POLAR_BEAR = register("polar_bear", "main", ModelLayers::quadruped);
    public static final ModelLayerLocation WOLF = register("wolf", "main", ModelLayers::quadruped);

    private ModelLayers() {
    }

    private static ModelLayerLocation register(String model, String layer, Supplier<LayerDefinition> definition) {
        ModelLayerLocation location = new ModelLayerLocation(Identifier.withDefaultNamespace(model), layer);
        VANILLA.put(location, definition);
        return location;
    }

    private static ArmorModelSet<ModelLayerLocation> armor(String model) {
        return new ArmorModelSet<>(
                register(model, "helmet", () -> humanoid(1.0F)),
                register(model, "chestplate", () -> humanoid(1.0F)),
                register(model, "leggings", () -> humanoid(0.5F)),
                register(model, "boots", () -> humanoid(1.0F)));
    }

    /** The built-in definition of a vanilla layer, or null. */
    @Nullable
    public static Supplier<LayerDefinition> vanilla(ModelLayerLocation location) {
        return VANILLA.get(location);
    }

    private static LayerDefinition humanoid(float grow) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        CubeDeformation g = new CubeDeformation(grow);
        PartDefinition head = root.addOrReplaceChild("head",
                CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8, g), PartPose.ZERO);
        head.addOrReplaceChild("hat",
                CubeListBuilder.create().texOffs(32, 0).addBox(-4, -8, -4, 8, 8, 8, g.extend(0.5F)), PartPose.ZERO);
        root.addOrReplaceChild("body",
                CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4, g), PartPose.ZERO);
        root.addOrReplaceChild("right_arm",
                CubeListBuilder.create().texOffs(40, 16).addBox(-3, -2, -2, 4, 12, 4, g), PartPose.offset(-5, 2, 0));
        root.addOrReplaceChild("left_arm",
                CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1, -2, -2, 4, 12, 4, g),
                PartPose.offset(5, 2, 0));
        root.addOrReplaceChild("right_leg",
                CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4, g), PartPose.offset(-1.9F, 12, 0));
        root.addOrReplaceChild("left_leg",
                CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2, 0, -2, 4, 12, 4, g),
                PartPose.offset(1.9F, 12, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }

    private static LayerDefinition spider() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-4, -4, -8, 8, 8, 8), PartPose.offset(0, 15, -3));
        root.addOrReplaceChild("body0", CubeListBuilder.create().addBox(-3, -3, -3, 6, 6, 6), PartPose.offset(0, 15, 0));
        root.addOrReplaceChild("body1", CubeListBuilder.create().addBox(-5, -4, -6, 10, 8, 12), PartPose.offset(0, 15, 9));
        for (String side : new String[] {"right", "left"}) {
            for (String leg : new String[] {"hind", "middle_hind", "middle_front", "front"}) {
                root.addOrReplaceChild(side + "_" + leg + "_leg",
                        CubeListBuilder.create().addBox(-15, -1, -1, 16, 2, 2), PartPose.offset(0, 15, 0));
            }
        }
        return LayerDefinition.create(mesh, 64, 32);
    }

    private static LayerDefinition feline() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-2.5F, -2, -3, 5, 4, 5), PartPose.offset(0, 15, -9));
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-2, 3, -8, 4, 16, 6), PartPose.offset(0, 12, -10));
        root.addOrReplaceChild("tail1", CubeListBuilder.create().addBox(-0.5F, 0, 0, 1, 8, 1), PartPose.offset(0, 15, 8));
        root.addOrReplaceChild("tail2", CubeListBuilder.create().addBox(-0.5F, 0, 0, 1, 8, 1), PartPose.offset(0, 20, 14));
        for (String leg : new String[] {"left_hind_leg", "right_hind_leg", "left_front_leg", "right_front_leg"}) {
            root.addOrReplaceChild(leg, CubeListBuilder.create().addBox(-1, 0, 1, 2, 6, 2), PartPose.offset(0, 18, 5));
        }
        return LayerDefinition.create(mesh, 64, 32);
    }

    private static LayerDefinition quadruped() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().addBox(-3.5F, -3, -3, 7, 7, 7), PartPose.offset(0, 10, -16));
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-7, -19, -5, 14, 14, 11), PartPose.offset(-2, 9, 12));
        for (String leg : new String[] {"right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"}) {
            root.addOrReplaceChild(leg, CubeListBuilder.create().addBox(-2, 0, -2, 4, 10, 8), PartPose.offset(0, 14, 0));
        }
        return LayerDefinition.create(mesh, 128, 64);
    }
}
