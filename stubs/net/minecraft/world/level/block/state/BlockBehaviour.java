// Stand-in for the game's BlockBehaviour: block settings (Properties), the overridable hooks and the state base that calls them; plain, in memory; written from the mod's callers.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;
    protected final float friction;
    protected final float speedFactor;
    protected final float jumpFactor;
    protected final boolean dynamicShape;
    protected final Properties properties;
    protected final Optional<ResourceKey<LootTable>> drops;
    protected final String descriptionId;

    public BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.drops = properties.effectiveDrops();
        this.descriptionId = properties.effectiveDescriptionId();
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
        this.friction = properties.friction;
        this.speedFactor = properties.speedFactor;
        this.jumpFactor = properties.jumpFactor;
        this.dynamicShape = properties.dynamicShape;
        this.properties = properties;
    }

    public Properties properties() {
        return properties;
    }

    protected abstract Block asBlock();

    // ---- hooks a block may override (called through its states) ----

    protected void updateIndirectNeighbourShapes(BlockState state, net.minecraft.world.level.LevelAccessor level,
                                                 BlockPos pos, int flags, int recursion) {
    }

    protected boolean isPathfindable(BlockState state, net.minecraft.world.level.pathfinder.PathComputationType type) {
        return switch (type) {
            // Shapes are asked with a null level here and in the other level-free shape queries of
            // this class; the game passes an empty block getter, so an override of getShape that
            // reads the level gets null in this stub.
            case LAND -> !state.isCollisionShapeFullBlock(null, BlockPos.ZERO);
            // The game checks the water fluid tag, which takes flowing water too; comparing with
            // Fluids.WATER takes only the source fluid.
            case WATER -> state.getFluidState().getType() == Fluids.WATER;
            case AIR -> !state.isCollisionShapeFullBlock(null, BlockPos.ZERO);
        };
    }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState,
                                     RandomSource random) {
        return state;
    }

    protected boolean skipRendering(BlockState state, BlockState neighbor, Direction direction) {
        return false;
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   @Nullable Orientation orientation, boolean movedByPiston) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    /**
     * Unlike the game, dropConsumer is never called, so no loot comes out, and wasExploded runs
     * before the block is set to air where the game runs it after; the game also leaves the block
     * alone when the explosion only triggers blocks.
     */
    protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos,
                                  net.minecraft.world.level.Explosion explosion,
                                  java.util.function.BiConsumer<ItemStack, BlockPos> dropConsumer) {
        if (!state.isAir()) {
            state.getBlock().wasExploded(level, pos, explosion);
            level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
        return false;
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    protected boolean useShapeForLightOcclusion(BlockState state) {
        return false;
    }

    protected boolean isSignalSource(BlockState state) {
        return false;
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected boolean hasAnalogOutputSignal(BlockState state) {
        return false;
    }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected float getMaxHorizontalOffset() {
        return 0.25F;
    }

    protected float getMaxVerticalOffset() {
        return 0.2F;
    }

    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state;
    }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return state.canBeReplaced() && (context.getItemInHand().isEmpty()
                || !context.getItemInHand().is(asBlock().asItem()));
    }

    protected boolean canBeReplaced(BlockState state, Fluid fluid) {
        return state.canBeReplaced() || !state.isSolid();
    }

    /** The drops of a broken block: its own item, unless it has no loot table. */
    protected List<ItemStack> dropsOf(BlockState state, ServerLevel level, BlockPos pos,
                                      @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        // The game rolls the loot table with the tool, breaker and block entity as context; this
        // stub ignores them and the table's contents.
        if (drops.isEmpty()) return List.of();
        ItemStack self = new ItemStack(asBlock().asItem());
        return self.isEmpty() ? List.of() : List.of(self);
    }

    protected long getSeed(BlockState state, BlockPos pos) {
        return pos.asLong();
    }

    protected VoxelShape getOcclusionShape(BlockState state) {
        return state.getShape(null, BlockPos.ZERO);
    }

    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return getCollisionShape(state, level, pos, CollisionContext.empty());
    }

    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    protected int getLightBlock(BlockState state) {
        if (state.isSolidRender()) return 15;
        return state.propagatesSkylightDown() ? 0 : 1;
    }

    @Nullable
    protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return state.isCollisionShapeFullBlock(level, pos) ? 0.2F : 1.0F;
    }

    /**
     * The game divides the player's dig speed for this state by the hardness and by 30 with the
     * right tool or 100 without; here the player is ignored and the divisor is always 30, so
     * hardness 1.5 gives 1 / 1.5 / 30 ≈ 0.022 per call, 45 calls to break.
     */
    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float speed = state.getDestroySpeed(level, pos);
        if (speed == -1.0F) return 0.0F;
        return 1.0F / speed / 30.0F;
    }

    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool,
                                   boolean dropExperience) {
    }

    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
    }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effectApplier, boolean intersects) {
    }

    protected VoxelShape getEntityInsideCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
                                                       Entity entity) {
        return Shapes.block();
    }

    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit,
                                   net.minecraft.world.entity.projectile.Projectile projectile) {
    }

    protected boolean propagatesSkylightDown(BlockState state) {
        return !isShapeFullBlock(state.getShape(null, BlockPos.ZERO)) && state.getFluidState().isEmpty();
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return isRandomlyTicking;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
                                           CollisionContext context) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getCollisionShape(state, level, pos, context);
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack(asBlock().asItem());
    }

    public float getExplosionResistance() {
        return explosionResistance;
    }

    public final Optional<ResourceKey<LootTable>> getLootTable() {
        return drops;
    }

    public final String getDescriptionId() {
        return descriptionId;
    }

    protected boolean isAir(BlockState state) {
        return properties.isAir;
    }

    /** True if the shape covers the whole block. */
    protected static boolean isShapeFullBlock(VoxelShape shape) {
        return Shapes.isFullBlock(shape);
    }

    // ---- settings ----

    public static class Properties {
        @Nullable ResourceKey<Block> id;
        Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        @Nullable ResourceKey<LootTable> drops;
        boolean noLootTable;
        @Nullable String descriptionId;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean liquid;
        boolean forceSolidOff;
        boolean forceSolidOn;
        PushReaction pushReaction = PushReaction.NORMAL;
        boolean spawnTerrainParticles = true;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        boolean replaceable;
        StateArgumentPredicate<EntityType<?>> isValidSpawn =
                (state, level, pos, type) -> state.isFaceSturdy(level, pos, Direction.UP)
                        && state.getLightEmission() < 14;
        StatePredicate isRedstoneConductor = (state, level, pos) -> state.isCollisionShapeFullBlock(level, pos);
        StatePredicate isSuffocating = (state, level, pos) -> state.blocksMotion()
                && state.isCollisionShapeFullBlock(level, pos);
        StateArgumentPredicate<Entity> isViewBlocking = (state, level, pos, viewer) -> state.blocksMotion()
                && state.isCollisionShapeFullBlock(level, pos);
        StatePredicate hasPostProcess = (state, level, pos) -> false;
        StatePredicate emissiveRendering = (state, level, pos) -> false;
        boolean dynamicShape;
        OffsetType offsetType = OffsetType.NONE;

        private Properties() {
        }

        public float destroyTime() {
            return destroyTime;
        }

        public static Properties of() {
            return new Properties();
        }

        /** A copy of another block's settings, all but its id. */
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = ofLegacyCopy(block);
            Properties src = block.properties;
            copy.jumpFactor = src.jumpFactor;
            copy.isRedstoneConductor = src.isRedstoneConductor;
            copy.isValidSpawn = src.isValidSpawn;
            copy.hasPostProcess = src.hasPostProcess;
            copy.isSuffocating = src.isSuffocating;
            copy.isViewBlocking = src.isViewBlocking;
            copy.drops = src.drops;
            copy.noLootTable = src.noLootTable;
            copy.descriptionId = src.descriptionId;
            return copy;
        }

        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            Properties src = block.properties;
            copy.destroyTime = src.destroyTime;
            copy.explosionResistance = src.explosionResistance;
            copy.hasCollision = src.hasCollision;
            copy.isRandomlyTicking = src.isRandomlyTicking;
            copy.lightEmission = src.lightEmission;
            copy.mapColor = src.mapColor;
            copy.soundType = src.soundType;
            copy.friction = src.friction;
            copy.speedFactor = src.speedFactor;
            copy.dynamicShape = src.dynamicShape;
            copy.canOcclude = src.canOcclude;
            copy.isAir = src.isAir;
            copy.ignitedByLava = src.ignitedByLava;
            copy.liquid = src.liquid;
            copy.forceSolidOff = src.forceSolidOff;
            copy.forceSolidOn = src.forceSolidOn;
            copy.pushReaction = src.pushReaction;
            copy.requiresCorrectToolForDrops = src.requiresCorrectToolForDrops;
            copy.offsetType = src.offsetType;
            copy.spawnTerrainParticles = src.spawnTerrainParticles;
            copy.instrument = src.instrument;
            copy.replaceable = src.replaceable;
            return copy;
        }

        public Properties mapColor(MapColor color) {
            this.mapColor = s -> color;
            return this;
        }

        public Properties mapColor(Function<BlockState, MapColor> color) {
            this.mapColor = color;
            return this;
        }

        public Properties noCollision() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            this.canOcclude = false;
            return this;
        }

        public Properties friction(float friction) {
            this.friction = friction;
            return this;
        }

        public Properties speedFactor(float speedFactor) {
            this.speedFactor = speedFactor;
            return this;
        }

        public Properties jumpFactor(float jumpFactor) {
            this.jumpFactor = jumpFactor;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return destroyTime(destroyTime).explosionResistance(explosionResistance);
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties strength(float strength) {
            return strength(strength, strength);
        }

        public Properties randomTicks() {
            this.isRandomlyTicking = true;
            return this;
        }

        public Properties dynamicShape() {
            this.dynamicShape = true;
            return this;
        }

        public Properties noLootTable() {
            this.noLootTable = true;
            this.drops = null;
            return this;
        }

        public Properties overrideLootTable(Optional<ResourceKey<LootTable>> table) {
            this.noLootTable = table.isEmpty();
            this.drops = table.orElse(null);
            return this;
        }

        public Properties ignitedByLava() {
            this.ignitedByLava = true;
            return this;
        }

        public Properties liquid() {
            this.liquid = true;
            return this;
        }

        public Properties forceSolidOn() {
            this.forceSolidOn = true;
            return this;
        }

        public Properties forceSolidOff() {
            this.forceSolidOff = true;
            return this;
        }

        public Properties pushReaction(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> predicate) {
            this.isValidSpawn = predicate;
            return this;
        }

        public Properties isRedstoneConductor(StatePredicate predicate) {
            this.isRedstoneConductor = predicate;
            return this;
        }

        public Properties isSuffocating(StatePredicate predicate) {
            this.isSuffocating = predicate;
            return this;
        }

        /** The mod's callers pass four arguments: state, level, position and the one looking (may be null). */
        public Properties isViewBlocking(StateArgumentPredicate<Entity> predicate) {
            this.isViewBlocking = predicate;
            return this;
        }

        public Properties hasPostProcess(StatePredicate predicate) {
            this.hasPostProcess = predicate;
            return this;
        }

        public Properties emissiveRendering(StatePredicate predicate) {
            this.emissiveRendering = predicate;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties destroyTime(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties explosionResistance(float explosionResistance) {
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties offsetType(OffsetType offsetType) {
            this.offsetType = offsetType;
            return this;
        }

        public Properties noTerrainParticles() {
            this.spawnTerrainParticles = false;
            return this;
        }

        public Properties instrument(NoteBlockInstrument instrument) {
            this.instrument = instrument;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties overrideDescription(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        Optional<ResourceKey<LootTable>> effectiveDrops() {
            if (noLootTable) return Optional.<ResourceKey<LootTable>>empty();
            if (drops != null) return Optional.of(drops);
            if (id == null) throw new NullPointerException("Block id not set");
            Identifier loc = id.identifier();
            return Optional.of(ResourceKey.create(Registries.LOOT_TABLE,
                    Identifier.fromNamespaceAndPath(loc.getNamespace(), "blocks/" + loc.getPath())));
        }

        String effectiveDescriptionId() {
            if (descriptionId != null) return descriptionId;
            if (id == null) throw new NullPointerException("Block id not set");
            Identifier loc = id.identifier();
            return "block." + loc.getNamespace() + "." + loc.getPath().replace('/', '.');
        }
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public enum OffsetType {
        NONE, XZ, XYZ
    }

    // ---- the state ----

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        private final boolean isAir;
        private final boolean ignitedByLava;
        private final boolean liquid;
        private final PushReaction pushReaction;
        private final float destroySpeed;
        private final boolean requiresCorrectToolForDrops;
        private final boolean canOcclude;
        private final NoteBlockInstrument instrument;
        private final boolean replaceable;
        private final boolean spawnTerrainParticles;
        private final OffsetType offsetType;
        private FluidState fluidState;
        private Boolean legacySolid;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
            Properties p = owner.properties;
            this.isAir = p.isAir;
            this.ignitedByLava = p.ignitedByLava;
            this.liquid = p.liquid;
            this.pushReaction = p.pushReaction;
            this.destroySpeed = p.destroyTime;
            this.requiresCorrectToolForDrops = p.requiresCorrectToolForDrops;
            this.canOcclude = p.canOcclude;
            this.instrument = p.instrument;
            this.replaceable = p.replaceable;
            this.spawnTerrainParticles = p.spawnTerrainParticles;
            this.offsetType = p.offsetType;
        }

        protected abstract BlockState asState();

        public Block getBlock() {
            return owner;
        }

        public Holder<Block> getBlockHolder() {
            return owner.builtInRegistryHolder();
        }

        public boolean is(Block block) {
            return owner == block;
        }

        public boolean is(TagKey<Block> tag) {
            return getBlockHolder().is(tag);
        }

        public boolean is(TagKey<Block> tag, java.util.function.Predicate<BlockStateBase> predicate) {
            return is(tag) && predicate.test(this);
        }

        public boolean is(HolderSet<Block> blocks) {
            return blocks.contains(getBlockHolder());
        }

        public boolean is(Holder<Block> block) {
            return is(block.value());
        }

        public boolean is(ResourceKey<Block> key) {
            return getBlockHolder().is(key);
        }

        public java.util.stream.Stream<TagKey<Block>> getTags() {
            return getBlockHolder().tags();
        }

        public boolean isAir() {
            return isAir;
        }

        public boolean liquid() {
            return liquid;
        }

        public boolean ignitedByLava() {
            return ignitedByLava;
        }

        public boolean canBeReplaced() {
            return replaceable;
        }

        public boolean canBeReplaced(BlockPlaceContext context) {
            return owner.canBeReplaced(asState(), context);
        }

        public boolean canBeReplaced(Fluid fluid) {
            return owner.canBeReplaced(asState(), fluid);
        }

        /** Solid as the game judged it before: forced on or off, else a shape of at least most of a block. */
        public boolean isSolid() {
            if (legacySolid == null) {
                Properties p = owner.properties;
                if (p.forceSolidOn) {
                    legacySolid = true;
                } else if (p.forceSolidOff) {
                    legacySolid = false;
                } else {
                    VoxelShape shape = getCollisionShape(null, BlockPos.ZERO);
                    if (shape.isEmpty()) {
                        legacySolid = false;
                    } else {
                        AABB box = shape.bounds();
                        double size = (box.maxX - box.minX + box.maxY - box.minY + box.maxZ - box.minZ) / 3.0;
                        legacySolid = size >= 0.7291666666666666 || box.maxY - box.minY >= 1.0;
                    }
                }
            }
            return legacySolid;
        }

        public boolean blocksMotion() {
            Block block = getBlock();
            // The game also excludes the bamboo sapling here; in this stub only cobweb is
            // excluded.
            return block != net.minecraft.world.level.block.Blocks.COBWEB
                    && isSolid();
        }

        public PushReaction getPistonPushReaction() {
            return pushReaction;
        }

        public MapColor getMapColor(BlockGetter level, BlockPos pos) {
            return owner.properties.mapColor.apply(asState());
        }

        public NoteBlockInstrument instrument() {
            return instrument;
        }

        public SoundType getSoundType() {
            return owner.getSoundType(asState());
        }

        public int getLightEmission() {
            return owner.properties.lightEmission.applyAsInt(asState());
        }

        public int getLightDampening() {
            return owner.getLightBlock(asState());
        }

        public boolean canOcclude() {
            return canOcclude;
        }

        public boolean useShapeForLightOcclusion() {
            return owner.useShapeForLightOcclusion(asState());
        }

        public boolean propagatesSkylightDown() {
            return owner.propagatesSkylightDown(asState());
        }

        public boolean isSolidRender() {
            return canOcclude && isShapeFullBlock(getOcclusionShape());
        }

        public VoxelShape getOcclusionShape() {
            return owner.getOcclusionShape(asState());
        }

        public boolean emissiveRendering(BlockGetter level, BlockPos pos) {
            return owner.properties.emissiveRendering.test(asState(), level, pos);
        }

        public boolean hasPostProcess(BlockGetter level, BlockPos pos) {
            return owner.properties.hasPostProcess.test(asState(), level, pos);
        }

        public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
            return owner.properties.isRedstoneConductor.test(asState(), level, pos);
        }

        public boolean isSuffocating(BlockGetter level, BlockPos pos) {
            return owner.properties.isSuffocating.test(asState(), level, pos);
        }

        public boolean isViewBlocking(BlockGetter level, BlockPos pos) {
            return owner.properties.isViewBlocking.test(asState(), level, pos, null);
        }

        public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) {
            return owner.properties.isValidSpawn.test(asState(), level, pos, type);
        }

        public RenderShape getRenderShape() {
            return owner.getRenderShape(asState());
        }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) {
            return destroySpeed;
        }

        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
            return owner.getDestroyProgress(asState(), player, level, pos);
        }

        public boolean requiresCorrectToolForDrops() {
            return requiresCorrectToolForDrops;
        }

        public boolean shouldSpawnTerrainParticles() {
            return spawnTerrainParticles;
        }

        public boolean hasBlockEntity() {
            return owner instanceof EntityBlock;
        }

        @Nullable
        public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
            return owner instanceof EntityBlock entityBlock ? entityBlock.getTicker(level, asState(), type) : null;
        }

        public FluidState getFluidState() {
            if (fluidState == null) fluidState = owner.getFluidState(asState());
            return fluidState;
        }

        public boolean isRandomlyTicking() {
            return owner.isRandomlyTicking(asState());
        }

        public long getSeed(BlockPos pos) {
            return owner.getSeed(asState(), pos);
        }

        // shapes

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return getShape(level, pos, CollisionContext.empty());
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getShape(asState(), level, pos, context);
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return getCollisionShape(level, pos, CollisionContext.empty());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getCollisionShape(asState(), level, pos, context);
        }

        public VoxelShape getBlockSupportShape(BlockGetter level, BlockPos pos) {
            return owner.getBlockSupportShape(asState(), level, pos);
        }

        public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getVisualShape(asState(), level, pos, context);
        }

        public VoxelShape getInteractionShape(BlockGetter level, BlockPos pos) {
            return owner.getInteractionShape(asState(), level, pos);
        }

        public VoxelShape getEntityInsideCollisionShape(BlockGetter level, BlockPos pos, Entity entity) {
            return owner.getEntityInsideCollisionShape(asState(), level, pos, entity);
        }

        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
            return isShapeFullBlock(getCollisionShape(level, pos));
        }

        public boolean entityCanStandOn(BlockGetter level, BlockPos pos, Entity entity) {
            // The game tests the UP face of the collision shape as seen by this entity; here the
            // entity is ignored and the support shape is used instead.
            return isFaceSturdy(level, pos, Direction.UP);
        }

        /** Whether the face is a full square of the block's support shape. */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
            VoxelShape shape = getBlockSupportShape(level, pos);
            return Shapes.coversFace(shape, direction);
        }

        public Vec3 getOffset(BlockPos pos) {
            if (offsetType == OffsetType.NONE) return Vec3.ZERO;
            // The game's seed multiplies x as an int, which wraps, and shifts the mixed value
            // right by 16 before bits are taken; this long arithmetic without the shift gives a
            // different offset for the same position.
            long seed = pos.getX() * 3129871L ^ pos.getZ() * 116129781L;
            seed = seed * seed * 42317861L + seed * 11L;
            double max = owner.getMaxHorizontalOffset();
            double x = Math.clamp(((double) ((float) (seed & 15L) / 15.0F) - 0.5) * 0.5, -max, max);
            double z = Math.clamp(((double) ((float) (seed >> 8 & 15L) / 15.0F) - 0.5) * 0.5, -max, max);
            double y = offsetType == OffsetType.XYZ
                    ? ((double) ((float) (seed >> 4 & 15L) / 15.0F) - 1.0) * owner.getMaxVerticalOffset() : 0.0;
            return new Vec3(x, y, z);
        }

        public boolean hasOffsetFunction() {
            return offsetType != OffsetType.NONE;
        }

        // behaviour

        public boolean canSurvive(LevelReader level, BlockPos pos) {
            return owner.canSurvive(asState(), level, pos);
        }

        public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                      Direction direction, BlockPos neighborPos, BlockState neighborState,
                                      RandomSource random) {
            return owner.updateShape(asState(), level, ticks, pos, direction, neighborPos, neighborState, random);
        }

        public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock,
                                          @Nullable Orientation orientation, boolean movedByPiston) {
            owner.neighborChanged(asState(), level, pos, neighborBlock, orientation, movedByPiston);
        }

        public void updateIndirectNeighbourShapes(net.minecraft.world.level.LevelAccessor level, BlockPos pos,
                                                  int flags) {
            owner.updateIndirectNeighbourShapes(asState(), level, pos, flags, 512);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
            owner.affectNeighborsAfterRemoval(asState(), level, pos, movedByPiston);
        }

        public void onExplosionHit(ServerLevel level, BlockPos pos, net.minecraft.world.level.Explosion explosion,
                                   java.util.function.BiConsumer<ItemStack, BlockPos> dropConsumer) {
            owner.onExplosionHit(asState(), level, pos, explosion, dropConsumer);
        }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.tick(asState(), level, pos, random);
        }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.randomTick(asState(), level, pos, random);
        }

        public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier,
                                 boolean intersects) {
            owner.entityInside(asState(), level, pos, entity, effectApplier, intersects);
        }

        public void spawnAfterBreak(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
            owner.spawnAfterBreak(asState(), level, pos, tool, dropExperience);
        }

        public List<ItemStack> getDrops(ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                        @Nullable Entity breaker, ItemStack tool) {
            return owner.dropsOf(asState(), level, pos, blockEntity, breaker, tool);
        }

        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
                                           BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
        }

        public void attack(Level level, BlockPos pos, Player player) {
            owner.attack(asState(), level, pos, player);
        }

        public boolean triggerEvent(Level level, BlockPos pos, int id, int param) {
            return owner.triggerEvent(asState(), level, pos, id, param);
        }

        public void onProjectileHit(Level level, BlockState state, BlockHitResult hit,
                                    net.minecraft.world.entity.projectile.Projectile projectile) {
            owner.onProjectileHit(level, state, hit, projectile);
        }

        @Nullable
        public MenuProvider getMenuProvider(Level level, BlockPos pos) {
            return owner.getMenuProvider(asState(), level, pos);
        }

        public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) {
            return owner.getCloneItemStack(level, pos, asState(), includeData);
        }

        public boolean isPathfindable(net.minecraft.world.level.pathfinder.PathComputationType type) {
            return owner.isPathfindable(asState(), type);
        }

        public boolean isSignalSource() {
            return owner.isSignalSource(asState());
        }

        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.getSignal(asState(), level, pos, direction);
        }

        public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.getDirectSignal(asState(), level, pos, direction);
        }

        public boolean hasAnalogOutputSignal() {
            return owner.hasAnalogOutputSignal(asState());
        }

        public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) {
            return owner.getAnalogOutputSignal(asState(), level, pos, direction);
        }

        public BlockState rotate(Rotation rotation) {
            return owner.rotate(asState(), rotation);
        }

        public BlockState mirror(Mirror mirror) {
            return owner.mirror(asState(), mirror);
        }

        public float getShadeBrightness(BlockGetter level, BlockPos pos) {
            return owner.getShadeBrightness(asState(), level, pos);
        }

        public boolean skipRendering(BlockState neighbor, Direction direction) {
            return owner.skipRendering(asState(), neighbor, direction);
        }
    }
}
