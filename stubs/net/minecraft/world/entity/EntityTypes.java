// Stand-in for the game's EntityTypes: one registered EntityType per vanilla constant the mod names (plus the
// few the stand-in itself needs), with vanilla ids and sizes; written from the mod's callers.
package net.minecraft.world.entity;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/**
 * The game keeps these constants as static fields of EntityType and registers every type; here
 * only the types below exist in the registry, so lookups of any other id find nothing.
 */
public final class EntityTypes {
    /**
     * No type here calls clientTrackingRange or updateInterval, so each gets the builder's 5 and
     * 3, while the game sets its own for many, such as 32 and 2 for the player and 8 for zombies.
     * The player and fishing bobber also lack noSave and noSummon, which the game gives both; here
     * those calls would record nothing anyway.
     */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player", EntityType.Builder.<net.minecraft.world.entity.player.Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item", EntityType.Builder.<net.minecraft.world.entity.item.ItemEntity>of(net.minecraft.world.entity.item.ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F));
    public static final EntityType<net.minecraft.world.entity.LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", EntityType.Builder.<net.minecraft.world.entity.LightningBolt>of(net.minecraft.world.entity.LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F));
    public static final EntityType<net.minecraft.world.entity.AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud", EntityType.Builder.<net.minecraft.world.entity.AreaEffectCloud>of(net.minecraft.world.entity.AreaEffectCloud::new, MobCategory.MISC).sized(6.0F, 0.5F).fireImmune());
    public static final EntityType<net.minecraft.world.entity.decoration.ArmorStand> ARMOR_STAND = register("armor_stand", EntityType.Builder.<net.minecraft.world.entity.decoration.ArmorStand>of(net.minecraft.world.entity.decoration.ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F).eyeHeight(1.7775F));
    public static final EntityType<net.minecraft.world.entity.projectile.arrow.Arrow> ARROW = register("arrow", EntityType.Builder.<net.minecraft.world.entity.projectile.arrow.Arrow>of(net.minecraft.world.entity.projectile.arrow.Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F).eyeHeight(0.13F));
    public static final EntityType<net.minecraft.world.entity.projectile.arrow.SpectralArrow> SPECTRAL_ARROW = register("spectral_arrow", EntityType.Builder.<net.minecraft.world.entity.projectile.arrow.SpectralArrow>of(net.minecraft.world.entity.projectile.arrow.SpectralArrow::new, MobCategory.MISC).sized(0.5F, 0.5F).eyeHeight(0.13F));
    public static final EntityType<net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball> SMALL_FIREBALL = register("small_fireball", EntityType.Builder.<net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball>of(net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball::new, MobCategory.MISC).sized(0.3125F, 0.3125F));
    public static final EntityType<net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball> FIREBALL = register("fireball", EntityType.Builder.<net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball>of(net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball::new, MobCategory.MISC).sized(1.0F, 1.0F));
    public static final EntityType<net.minecraft.world.entity.projectile.FishingHook> FISHING_BOBBER = register("fishing_bobber", EntityType.Builder.<net.minecraft.world.entity.projectile.FishingHook>createNothing(MobCategory.MISC).sized(0.25F, 0.25F));
    public static final EntityType<net.minecraft.world.entity.monster.zombie.Zombie> ZOMBIE = register("zombie", EntityType.Builder.<net.minecraft.world.entity.monster.zombie.Zombie>of(net.minecraft.world.entity.monster.zombie.Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));
    public static final EntityType<net.minecraft.world.entity.monster.zombie.Husk> HUSK = register("husk", EntityType.Builder.<net.minecraft.world.entity.monster.zombie.Husk>of(net.minecraft.world.entity.monster.zombie.Husk::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));
    public static final EntityType<net.minecraft.world.entity.monster.skeleton.Skeleton> SKELETON = register("skeleton", EntityType.Builder.<net.minecraft.world.entity.monster.skeleton.Skeleton>of(net.minecraft.world.entity.monster.skeleton.Skeleton::new, MobCategory.MONSTER).sized(0.6F, 1.99F).eyeHeight(1.74F));
    public static final EntityType<net.minecraft.world.entity.monster.skeleton.Stray> STRAY = register("stray", EntityType.Builder.<net.minecraft.world.entity.monster.skeleton.Stray>of(net.minecraft.world.entity.monster.skeleton.Stray::new, MobCategory.MONSTER).sized(0.6F, 1.99F).eyeHeight(1.74F));
    public static final EntityType<net.minecraft.world.entity.monster.skeleton.WitherSkeleton> WITHER_SKELETON = register("wither_skeleton", EntityType.Builder.<net.minecraft.world.entity.monster.skeleton.WitherSkeleton>of(net.minecraft.world.entity.monster.skeleton.WitherSkeleton::new, MobCategory.MONSTER).sized(0.7F, 2.4F).eyeHeight(2.1F).fireImmune());
    public static final EntityType<net.minecraft.world.entity.monster.Creeper> CREEPER = register("creeper", EntityType.Builder.<net.minecraft.world.entity.monster.Creeper>of(net.minecraft.world.entity.monster.Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
    public static final EntityType<net.minecraft.world.entity.monster.Phantom> PHANTOM = register("phantom", EntityType.Builder.<net.minecraft.world.entity.monster.Phantom>of(net.minecraft.world.entity.monster.Phantom::new, MobCategory.MONSTER).sized(0.9F, 0.5F).eyeHeight(0.175F));
    public static final EntityType<net.minecraft.world.entity.monster.Vex> VEX = register("vex", EntityType.Builder.<net.minecraft.world.entity.monster.Vex>of(net.minecraft.world.entity.monster.Vex::new, MobCategory.MONSTER).sized(0.4F, 0.8F).eyeHeight(0.51875F).fireImmune());
    public static final EntityType<net.minecraft.world.entity.monster.spider.Spider> SPIDER = register("spider", EntityType.Builder.<net.minecraft.world.entity.monster.spider.Spider>of(net.minecraft.world.entity.monster.spider.Spider::new, MobCategory.MONSTER).sized(1.4F, 0.9F).eyeHeight(0.65F));
    public static final EntityType<net.minecraft.world.entity.monster.warden.Warden> WARDEN = register("warden", EntityType.Builder.<net.minecraft.world.entity.monster.warden.Warden>of(net.minecraft.world.entity.monster.warden.Warden::new, MobCategory.MONSTER).sized(0.9F, 2.9F).fireImmune());
    public static final EntityType<net.minecraft.world.entity.monster.Blaze> BLAZE = register("blaze", EntityType.Builder.<net.minecraft.world.entity.monster.Blaze>of(net.minecraft.world.entity.monster.Blaze::new, MobCategory.MONSTER).fireImmune().sized(0.6F, 1.8F));
    public static final EntityType<net.minecraft.world.entity.monster.MagmaCube> MAGMA_CUBE = register("magma_cube", EntityType.Builder.<net.minecraft.world.entity.monster.MagmaCube>of(net.minecraft.world.entity.monster.MagmaCube::new, MobCategory.MONSTER).fireImmune().sized(0.52F, 0.52F).eyeHeight(0.325F));
    public static final EntityType<net.minecraft.world.entity.monster.EnderMan> ENDERMAN = register("enderman", EntityType.Builder.<net.minecraft.world.entity.monster.EnderMan>of(net.minecraft.world.entity.monster.EnderMan::new, MobCategory.MONSTER).sized(0.6F, 2.9F).eyeHeight(2.55F));
    public static final EntityType<net.minecraft.world.entity.monster.Ghast> GHAST = register("ghast", EntityType.Builder.<net.minecraft.world.entity.monster.Ghast>of(net.minecraft.world.entity.monster.Ghast::new, MobCategory.MONSTER).fireImmune().sized(4.0F, 4.0F).eyeHeight(2.6F));
    public static final EntityType<net.minecraft.world.entity.animal.wolf.Wolf> WOLF = register("wolf", EntityType.Builder.<net.minecraft.world.entity.animal.wolf.Wolf>of(net.minecraft.world.entity.animal.wolf.Wolf::new, MobCategory.CREATURE).sized(0.6F, 0.85F).eyeHeight(0.68F));
    public static final EntityType<net.minecraft.world.entity.animal.golem.IronGolem> IRON_GOLEM = register("iron_golem", EntityType.Builder.<net.minecraft.world.entity.animal.golem.IronGolem>of(net.minecraft.world.entity.animal.golem.IronGolem::new, MobCategory.MISC).sized(1.4F, 2.7F));
    public static final EntityType<net.minecraft.world.entity.animal.equine.Horse> HORSE = register("horse", EntityType.Builder.<net.minecraft.world.entity.animal.equine.Horse>of(net.minecraft.world.entity.animal.equine.Horse::new, MobCategory.CREATURE).sized(1.3964844F, 1.6F).eyeHeight(1.52F));
    public static final EntityType<net.minecraft.world.entity.animal.equine.Llama> LLAMA = register("llama", EntityType.Builder.<net.minecraft.world.entity.animal.equine.Llama>of(net.minecraft.world.entity.animal.equine.Llama::new, MobCategory.CREATURE).sized(0.9F, 1.87F).eyeHeight(1.7765F));
    public static final EntityType<net.minecraft.world.entity.animal.feline.Ocelot> OCELOT = register("ocelot", EntityType.Builder.<net.minecraft.world.entity.animal.feline.Ocelot>of(net.minecraft.world.entity.animal.feline.Ocelot::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
    public static final EntityType<net.minecraft.world.entity.animal.fox.Fox> FOX = register("fox", EntityType.Builder.<net.minecraft.world.entity.animal.fox.Fox>of(net.minecraft.world.entity.animal.fox.Fox::new, MobCategory.CREATURE).sized(0.6F, 0.7F).eyeHeight(0.4F));
    public static final EntityType<net.minecraft.world.entity.animal.goat.Goat> GOAT = register("goat", EntityType.Builder.<net.minecraft.world.entity.animal.goat.Goat>of(net.minecraft.world.entity.animal.goat.Goat::new, MobCategory.CREATURE).sized(0.9F, 1.3F));
    public static final EntityType<net.minecraft.world.entity.animal.polarbear.PolarBear> POLAR_BEAR = register("polar_bear", EntityType.Builder.<net.minecraft.world.entity.animal.polarbear.PolarBear>of(net.minecraft.world.entity.animal.polarbear.PolarBear::new, MobCategory.CREATURE).sized(1.4F, 1.4F));
    public static final EntityType<net.minecraft.world.entity.animal.chicken.Chicken> CHICKEN = register("chicken", EntityType.Builder.<net.minecraft.world.entity.animal.chicken.Chicken>of(net.minecraft.world.entity.animal.chicken.Chicken::new, MobCategory.CREATURE).sized(0.4F, 0.7F).eyeHeight(0.644F));
    public static final EntityType<net.minecraft.world.entity.animal.rabbit.Rabbit> RABBIT = register("rabbit", EntityType.Builder.<net.minecraft.world.entity.animal.rabbit.Rabbit>of(net.minecraft.world.entity.animal.rabbit.Rabbit::new, MobCategory.CREATURE).sized(0.49F, 0.6F).eyeHeight(0.59F));
    public static final EntityType<net.minecraft.world.entity.npc.villager.Villager> VILLAGER = register("villager", EntityType.Builder.<net.minecraft.world.entity.npc.villager.Villager>of(net.minecraft.world.entity.npc.villager.Villager::new, MobCategory.MISC).sized(0.6F, 1.95F).eyeHeight(1.62F));
    public static final EntityType<net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader> WANDERING_TRADER = register("wandering_trader", EntityType.Builder.<net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader>of(net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader::new, MobCategory.CREATURE).sized(0.6F, 1.95F).eyeHeight(1.62F));
    public static final EntityType<net.minecraft.world.entity.boss.wither.WitherBoss> WITHER = register("wither", EntityType.Builder.<net.minecraft.world.entity.boss.wither.WitherBoss>of(net.minecraft.world.entity.boss.wither.WitherBoss::new, MobCategory.MONSTER).sized(0.9F, 3.5F).fireImmune());
    public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EnderDragon> ENDER_DRAGON = register("ender_dragon", EntityType.Builder.<net.minecraft.world.entity.boss.enderdragon.EnderDragon>of(net.minecraft.world.entity.boss.enderdragon.EnderDragon::new, MobCategory.MONSTER).sized(16.0F, 8.0F).fireImmune());

    static { // the game's entity type tag the mod reads, with the members registered here
        if (BuiltInRegistries.ENTITY_TYPE instanceof net.minecraft.core.MappedRegistry<EntityType<?>> r) {
            // The game fills this tag from data files, with more undead types than these; here it
            // holds only these seven, and nothing is added unless the registry is a
            // MappedRegistry.
            r.addToTag(net.minecraft.tags.EntityTypeTags.UNDEAD, ZOMBIE, HUSK, SKELETON, STRAY, WITHER_SKELETON, PHANTOM, WITHER);
        }
    }

    private EntityTypes() {
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(id));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    /** The vanilla living types' attributes, read by DefaultAttributes. */
    public static void registerDefaultAttributes(Map<EntityType<?>, AttributeSupplier> map) {
        map.putIfAbsent(PLAYER, net.minecraft.world.entity.player.Player.createAttributes().build());
        map.putIfAbsent(ARMOR_STAND, net.minecraft.world.entity.LivingEntity.createLivingAttributes().build());
        map.putIfAbsent(ZOMBIE, net.minecraft.world.entity.monster.zombie.Zombie.createAttributes().build());
        map.putIfAbsent(HUSK, net.minecraft.world.entity.monster.zombie.Zombie.createAttributes().build());
        map.putIfAbsent(SKELETON, net.minecraft.world.entity.monster.skeleton.Skeleton.createAttributes().build());
        map.putIfAbsent(STRAY, net.minecraft.world.entity.monster.skeleton.Skeleton.createAttributes().build());
        map.putIfAbsent(WITHER_SKELETON, net.minecraft.world.entity.monster.skeleton.Skeleton.createAttributes().build());
        map.putIfAbsent(CREEPER, net.minecraft.world.entity.monster.Creeper.createAttributes().build());
        map.putIfAbsent(PHANTOM, net.minecraft.world.entity.monster.Monster.createMonsterAttributes().add(net.minecraft.world.entity.ai.attributes.Attributes.FLYING_SPEED, 0.6).build());
        map.putIfAbsent(VEX, net.minecraft.world.entity.monster.Vex.createAttributes().build());
        map.putIfAbsent(SPIDER, net.minecraft.world.entity.monster.spider.Spider.createAttributes().build());
        map.putIfAbsent(WARDEN, net.minecraft.world.entity.monster.warden.Warden.createAttributes().build());
        map.putIfAbsent(BLAZE, net.minecraft.world.entity.monster.Blaze.createAttributes().build());
        map.putIfAbsent(MAGMA_CUBE, net.minecraft.world.entity.monster.MagmaCube.createAttributes().build());
        map.putIfAbsent(ENDERMAN, net.minecraft.world.entity.monster.EnderMan.createAttributes().build());
        map.putIfAbsent(GHAST, net.minecraft.world.entity.monster.Ghast.createAttributes().build());
        map.putIfAbsent(WOLF, net.minecraft.world.entity.animal.wolf.Wolf.createAttributes().build());
        map.putIfAbsent(IRON_GOLEM, net.minecraft.world.entity.animal.golem.IronGolem.createAttributes().build());
        map.putIfAbsent(HORSE, net.minecraft.world.entity.animal.equine.AbstractHorse.createBaseHorseAttributes().build());
        map.putIfAbsent(LLAMA, net.minecraft.world.entity.animal.equine.Llama.createAttributes().build());
        map.putIfAbsent(OCELOT, net.minecraft.world.entity.animal.feline.Ocelot.createAttributes().build());
        map.putIfAbsent(FOX, net.minecraft.world.entity.animal.fox.Fox.createAttributes().build());
        map.putIfAbsent(GOAT, net.minecraft.world.entity.animal.goat.Goat.createAttributes().build());
        map.putIfAbsent(POLAR_BEAR, net.minecraft.world.entity.animal.polarbear.PolarBear.createAttributes().build());
        map.putIfAbsent(CHICKEN, net.minecraft.world.entity.animal.chicken.Chicken.createAttributes().build());
        map.putIfAbsent(RABBIT, net.minecraft.world.entity.animal.rabbit.Rabbit.createAttributes().build());
        map.putIfAbsent(VILLAGER, net.minecraft.world.entity.npc.villager.Villager.createAttributes().build());
        map.putIfAbsent(WANDERING_TRADER, net.minecraft.world.entity.Mob.createMobAttributes().add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED, 0.5).build());
        map.putIfAbsent(WITHER, net.minecraft.world.entity.boss.wither.WitherBoss.createAttributes().build());
        map.putIfAbsent(ENDER_DRAGON, net.minecraft.world.entity.boss.enderdragon.EnderDragon.createAttributes().build());
    }
}
