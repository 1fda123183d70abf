/*
 * Registers the mod's entity types in one deferred register under the skyrimcraft namespace. Once
 * those types exist, it supplies the attribute maps and spawn placement rules that the game asks
 * for. Hand-written types sit in their own fields. A static block adds one generic creature type
 * per CreatureKind to an EnumMap, so the attribute and spawn handlers can loop over it. Each
 * builder runs only when the deferred register fires, and both handlers call get() on the registry
 * objects, so they depend on registration having run first.
 */
package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.entity.DraugrDeathlordEntity;
import com.ixtaro.skyrimcraft.entity.DraugrEntity;
import com.ixtaro.skyrimcraft.entity.FrostbiteSpiderEntity;
import com.ixtaro.skyrimcraft.entity.IceSpikeProjectile;
import com.ixtaro.skyrimcraft.entity.SabreCatEntity;
import com.ixtaro.skyrimcraft.entity.SkyrimGiantEntity;
import com.ixtaro.skyrimcraft.entity.TrollEntity;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    /**
     * Each register call below stores a supplier that runs only when the entity-type registry is
     * filled, so until then the fields hold no EntityType.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "skyrimcraft");

    /**
     * The hitbox is 0.6 wide by 1.95 tall, with eyes at 1.74, and clients track it out to 8
     * chunks. The same name goes to register and to key, and the two must match so the built type
     * carries its own registry key.
     */
    public static final RegistryObject<EntityType<DraugrEntity>> DRAUGR = ENTITY_TYPES.register("draugr",
            () -> EntityType.Builder.of(DraugrEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F).clientTrackingRange(8)
                    .build(ENTITY_TYPES.key("draugr")));

    public static final RegistryObject<EntityType<DraugrDeathlordEntity>> DRAUGR_DEATHLORD = ENTITY_TYPES.register("draugr_deathlord",
            () -> EntityType.Builder.of(DraugrDeathlordEntity::new, MobCategory.MONSTER).sized(0.7F, 2.1F).eyeHeight(1.9F).clientTrackingRange(8)
                    .build(ENTITY_TYPES.key("draugr_deathlord")));

    public static final RegistryObject<EntityType<FrostbiteSpiderEntity>> FROSTBITE_SPIDER = ENTITY_TYPES.register("frostbite_spider",
            () -> EntityType.Builder.of(FrostbiteSpiderEntity::new, MobCategory.MONSTER).sized(2.1F, 1.3F).eyeHeight(0.95F).clientTrackingRange(8)
                    .build(ENTITY_TYPES.key("frostbite_spider")));

    public static final RegistryObject<EntityType<SabreCatEntity>> SABRE_CAT = ENTITY_TYPES.register("sabre_cat",
            () -> EntityType.Builder.of(SabreCatEntity::new, MobCategory.MONSTER).sized(1.0F, 1.1F).clientTrackingRange(10)
                    .build(ENTITY_TYPES.key("sabre_cat")));

    /**
     * The height is written as 3.2 * 0.5, giving a hitbox 1.6 blocks tall on a 1.4-block base. No
     * eye height is set here, so the builder's default applies.
     */
    public static final RegistryObject<EntityType<TrollEntity>> TROLL = ENTITY_TYPES.register("troll",
            () -> EntityType.Builder.of(TrollEntity::new, MobCategory.MONSTER).sized(1.4F, 3.2F * 0.5F).clientTrackingRange(10)
                    .build(ENTITY_TYPES.key("troll")));

    /**
     * The halved figures give a 5.85-block-tall hitbox with eyes at 5.1. Clients track it out to
     * 12 chunks.
     */
    public static final RegistryObject<EntityType<SkyrimGiantEntity>> GIANT = ENTITY_TYPES.register("giant",
            () -> EntityType.Builder.of(SkyrimGiantEntity::new, MobCategory.MONSTER).sized(1.8F, 11.7F * 0.5F).eyeHeight(10.2F * 0.5F)
                    .clientTrackingRange(12)
                    .build(ENTITY_TYPES.key("giant")));

    /**
     * 1.0 * 0.5 gives a hitbox only half a block tall, with eyes at 0.175. fireImmune keeps fire
     * and lava from hurting it, and its 16-chunk tracking range is the widest in this class.
     */
    public static final RegistryObject<EntityType<DragonEntity>> DRAGON = ENTITY_TYPES.register("dragon",
            () -> EntityType.Builder.of(DragonEntity::new, MobCategory.MONSTER).sized(0.9F, 1.0F * 0.5F).eyeHeight(0.35F * 0.5F)
                    .fireImmune()
                    .clientTrackingRange(16)
                    .build(ENTITY_TYPES.key("dragon")));

    /**
     * A projectile type in the MISC category with a quarter-block cube hitbox and a 4-chunk range.
     * The explicit type argument fixes the builder's generic type, and updateInterval(10) puts 10
     * ticks between position updates sent to clients.
     */
    public static final RegistryObject<EntityType<IceSpikeProjectile>> ICE_SPIKE = ENTITY_TYPES.register("ice_spike",
            () -> EntityType.Builder.<IceSpikeProjectile>of(IceSpikeProjectile::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10)
                    .build(ENTITY_TYPES.key("ice_spike")));

    /** Town NPC with a standard human-size hitbox. */
    public static final RegistryObject<EntityType<SkyrimNpc>> NPC = ENTITY_TYPES.register("npc",
            () -> EntityType.Builder.of(SkyrimNpc::new, MobCategory.MISC).sized(0.6F, 1.95F).eyeHeight(1.62F)
                    .clientTrackingRange(10)
                    .build(ENTITY_TYPES.key("npc")));

    /** Hostile human NPC with the same standard human-size hitbox. */
    public static final RegistryObject<EntityType<HostileNpc>> HOSTILE_NPC = ENTITY_TYPES.register("hostile_npc",
            () -> EntityType.Builder.of(HostileNpc::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.62F)
                    .clientTrackingRange(10)
                    .build(ENTITY_TYPES.key("hostile_npc")));

    /** The generic bestiary: one registered type per {@link CreatureKind}. */
    public static final Map<CreatureKind, RegistryObject<EntityType<SkyrimCreature>>> CREATURES =
            new EnumMap<>(CreatureKind.class);

    static {
        // Every CreatureKind constant gets exactly one entry, so creature() and the loops in
        // attributes and spawnPlacements cover all kinds. kind.id serves as the registry name, so
        // it must differ across kinds and from the names used above.
        for (CreatureKind kind : CreatureKind.values()) {
            CREATURES.put(kind, ENTITY_TYPES.register(kind.id, () -> {
                // Eye height is 85% of the kind's height; for example, height 2.0 gives eyes at
                // 1.7. Tracking range rises from 8 to 12 chunks for bosses or kinds wider than
                // 2.0, and a width of exactly 2.0 still gets 8.
                EntityType.Builder<SkyrimCreature> builder =
                        EntityType.Builder.of(SkyrimCreature::new, kind.category)
                                .sized(kind.width, kind.height).eyeHeight(kind.height * 0.85F)
                                .clientTrackingRange(kind.isBoss() || kind.width > 2.0F ? 12 : 8);
                // Only these three kinds are made fire-immune; every other kind built here takes
                // fire damage.
                if (kind == CreatureKind.DRAGON_PRIEST || kind == CreatureKind.DWARVEN_CENTURION
                        || kind == CreatureKind.FLAME_ATRONACH) {
                    builder.fireImmune();
                }
                // bind runs inside the supplier and after build, so the link between type and kind
                // exists only once the registry has actually created this type.
                EntityType<SkyrimCreature> type = builder.build(ENTITY_TYPES.key(kind.id));
                // Associates the built type with its kind.
                SkyrimCreature.bind(type, kind);
                return type;
            }));
        }
    }

    /** The registered type for a {@link CreatureKind}. */
    public static EntityType<SkyrimCreature> creature(CreatureKind kind) {
        // The static block fills an entry for every kind, so the map lookup does not return null.
        // The RegistryObject resolves only after the entity-type registry has been filled.
        return CREATURES.get(kind).get();
    }

    private ModEntities() {
    }

    /**
     * Hooks both handlers onto their event buses. If this has not run before those events fire,
     * these types get no attributes and no spawn rules from this class.
     */
    public static void registerEvents() {
        EntityAttributeCreationEvent.BUS.addListener(ModEntities::attributes);
        SpawnPlacementRegisterEvent.BUS.addListener(ModEntities::spawnPlacements);
    }

    /**
     * Every living type defined here gets an attribute map, and ICE_SPIKE is the only type left
     * out. Generic creatures build their attributes from their kind, and the final loop covers
     * every CreatureKind entry.
     */
    private static void attributes(EntityAttributeCreationEvent event) {
        event.put(DRAUGR.get(), DraugrEntity.createAttributes().build());
        event.put(DRAUGR_DEATHLORD.get(), DraugrDeathlordEntity.createAttributes().build());
        event.put(FROSTBITE_SPIDER.get(), FrostbiteSpiderEntity.createAttributes().build());
        event.put(SABRE_CAT.get(), SabreCatEntity.createAttributes().build());
        event.put(TROLL.get(), TrollEntity.createAttributes().build());
        event.put(GIANT.get(), SkyrimGiantEntity.createAttributes().build());
        event.put(DRAGON.get(), DragonEntity.createAttributes().build());
        event.put(NPC.get(), SkyrimNpc.createAttributes().build());
        event.put(HOSTILE_NPC.get(), HostileNpc.createAttributes().build());
        CREATURES.forEach((kind, type) -> event.put(type.get(), SkyrimCreature.createAttributes(kind).build()));
    }

    private static void spawnPlacements(SpawnPlacementRegisterEvent event) {
        // REPLACE is used for every registration, so these rules overwrite any placement already
        // stored for the same type instead of being combined with it.
        SpawnPlacementRegisterEvent.Operation op = SpawnPlacementRegisterEvent.Operation.REPLACE;
        // The draugr, deathlord and frostbite spider spawn on solid ground at the highest non-leaf
        // motion-blocking block and use the monster rules.
        event.register(DRAUGR.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::checkMonsterSpawnRules, op);
        event.register(DRAUGR_DEATHLORD.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::checkMonsterSpawnRules, op);
        event.register(FROSTBITE_SPIDER.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Monster::checkMonsterSpawnRules, op);
        // Beasts use the plain mob rules rather than the monster darkness check.
        event.register(SABRE_CAT.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules, op);
        event.register(TROLL.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules, op);
        event.register(GIANT.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules, op);
        // Hostile NPCs are in the MONSTER category but use the plain mob rules, so light level
        // alone does not stop them spawning.
        event.register(HOSTILE_NPC.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mob::checkMobSpawnRules, op);
        CREATURES.forEach((kind, type) -> {
            EntityType<?> entityType = type.get();
            // Aquatic kinds spawn in water and take their column height from the ocean floor. All
            // other kinds use ground placement at the highest non-leaf motion-blocking block.
            SpawnPlacementType place = kind.aquatic() ? SpawnPlacementTypes.IN_WATER : SpawnPlacementTypes.ON_GROUND;
            Heightmap.Types heightmap =
                    kind.aquatic() ? Heightmap.Types.OCEAN_FLOOR : Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
            // Per-kind habitat: water-only, deep underground, summoned-only, or the default open-sky rule.
            SpawnPlacements.SpawnPredicate predicate = switch (kind) {
                case LURKER -> Monster::checkMonsterSpawnRules;
                case SLAUGHTERFISH -> (t, lvl, reason, pos, rand) -> // needs water at the spot and above it
                        lvl.getFluidState(pos).is(FluidTags.WATER)
                                && lvl.getFluidState(pos.above()).is(FluidTags.WATER);
                case WEREWOLF -> Monster::checkMonsterSpawnRules;
                // The checks run left to right and stop early. A covered spot at y 39 goes on to
                // the monster rules, while y 40 fails at once.
                case CAVE_TROLL -> (t, lvl, reason, pos, rand) -> // below y 40, out of sight of the sky
                        pos.getY() < 40 && !lvl.canSeeSkyFromBelowWater(pos)
                                && Monster.checkMonsterSpawnRules(t, lvl, reason, pos, rand);
                // Position, light and placement are not checked here, so any spawn reason other
                // than NATURAL succeeds.
                case ARMORED_TROLL -> (t, lvl, reason, pos, rand) ->
                        reason != EntitySpawnReason.NATURAL; // never spawns naturally
                // This is the same underground test as the cave troll with a lower limit: y 19
                // passes the height check and y 20 does not.
                case DWARVEN_SPIDER, DWARVEN_SPHERE, DWARVEN_CENTURION, CHAURUS ->
                        (t, lvl, reason, pos, rand) -> pos.getY() < 20 && !lvl.canSeeSkyFromBelowWater(pos)
                                && Monster.checkMonsterSpawnRules(t, lvl, reason, pos, rand);
                case DWARVEN_BALLISTA -> (t, lvl, reason, pos, rand) ->
                        reason != EntitySpawnReason.NATURAL; // never spawns naturally
                case DOG -> (t, lvl, reason, pos, rand) -> // never spawns naturally
                        reason != EntitySpawnReason.NATURAL;
                // Any kind not listed above needs the spot to see the sky and must also pass the
                // plain mob rules, so these kinds do not spawn naturally under cover.
                default -> (t, lvl, reason, pos, rand) ->
                        lvl.canSeeSkyFromBelowWater(pos) && Mob.checkMobSpawnRules(t, lvl, reason, pos, rand);
            };
            // The raw EntityType cast lets the wildcard-typed entry and the lambda predicate pass
            // through the generic register signature.
            event.register((EntityType) entityType, place, heightmap, predicate, op);
        });
    }
}
