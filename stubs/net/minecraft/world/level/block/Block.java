// Stand-in for the game's Block: its states, default state, item, drops and the public hooks; plain, in memory; written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_SKIP_SHAPE_UPDATE_ON_WIRE = 128;
    public static final int UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS = 256;
    public static final int UPDATE_SKIP_ON_PLACE = 512;
    public static final int UPDATE_NONE = UPDATE_INVISIBLE | UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    public static final int UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;
    public static final int UPDATE_LIMIT = 512;
    public static final float INDESTRUCTIBLE = -1.0F;
    public static final float INSTANT = 0.0F;

    /** Every state of every block made so far gets a number, as the game's state id map does. */
    private static final List<BlockState> STATE_BY_ID = new ArrayList<>();
    private static final Map<BlockState, Integer> ID_BY_STATE = new ConcurrentHashMap<>();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    @Nullable
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    @Override
    protected Block asBlock() {
        return this;
    }

    // ---- states ----

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public final BlockState withPropertiesOf(BlockState other) {
        BlockState state = defaultBlockState;
        for (var property : other.getBlock().getStateDefinition().getProperties()) {
            if (state.hasProperty(property)) state = copyProperty(other, state, property);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState copyProperty(BlockState from, BlockState to,
            net.minecraft.world.level.block.state.properties.Property<T> property) {
        return to.setValue(property, from.getValue(property));
    }

    /**
     * Unlike the game, which numbers every state once at startup, this stub hands out ids on first
     * request, with air put in first as 0, so the number of any other state depends on the order
     * of calls.
     */
    public static int getId(@Nullable BlockState state) {
        if (state == null) return 0;
        Integer id = ID_BY_STATE.get(state);
        if (id != null) return id;
        synchronized (STATE_BY_ID) {
            // air comes first, as in the game
            if (STATE_BY_ID.isEmpty() && !state.isAir()) getId(Blocks.AIR.defaultBlockState());
            id = ID_BY_STATE.get(state);
            if (id == null) {
                id = STATE_BY_ID.size();
                STATE_BY_ID.add(state);
                ID_BY_STATE.put(state, id);
            }
            return id;
        }
    }

    public static BlockState stateById(int id) {
        synchronized (STATE_BY_ID) {
            return id >= 0 && id < STATE_BY_ID.size() ? STATE_BY_ID.get(id) : Blocks.AIR.defaultBlockState();
        }
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    // ---- shapes, in sixteenths of a block ----

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public static VoxelShape boxZ(double sizeXY, double z1, double z2) {
        return boxZ(sizeXY, sizeXY, z1, z2);
    }

    public static VoxelShape boxZ(double sizeX, double sizeY, double z1, double z2) {
        double hx = sizeX / 2.0;
        return box(8.0 - hx, 0.0, z1, 8.0 + hx, sizeY, z2);
    }

    public static VoxelShape column(double sizeXZ, double y1, double y2) {
        return column(sizeXZ, sizeXZ, y1, y2);
    }

    public static VoxelShape column(double sizeX, double sizeZ, double y1, double y2) {
        double hx = sizeX / 2.0;
        double hz = sizeZ / 2.0;
        return box(8.0 - hx, y1, 8.0 - hz, 8.0 + hx, y2, 8.0 + hz);
    }

    public static VoxelShape cube(double size) {
        return cube(size, size, size);
    }

    public static VoxelShape cube(double sizeX, double sizeY, double sizeZ) {
        double hy = sizeY / 2.0;
        return column(sizeX, sizeZ, 8.0 - hy, 8.0 + hy);
    }

    public static boolean isShapeFullBlock(VoxelShape shape) {
        return Shapes.isFullBlock(shape);
    }

    public static boolean isFaceFull(VoxelShape shape, Direction face) {
        return Shapes.coversFace(shape, face);
    }

    public static boolean canSupportRigidBlock(BlockGetter level, BlockPos pos) {
        // The game asks for rigid support on the top face; this stub uses the default sturdy-face
        // check.
        return level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP);
    }

    public static boolean canSupportCenter(LevelReader level, BlockPos pos, Direction direction) {
        // The game asks for centre support here; this stub uses the default sturdy-face check.
        return level.getBlockState(pos).isFaceSturdy(level, pos, direction);
    }

    /** The state after asking each neighbour how it fits. */
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState result = state;
        BlockPos.MutableBlockPos neighbour = new BlockPos.MutableBlockPos();
        for (Direction direction : Direction.values()) {
            neighbour.setWithOffset(pos, direction);
            result = result.updateShape(level, level, pos, direction, neighbour, level.getBlockState(neighbour),
                    level.getRandom());
        }
        return result;
    }

    public static void updateOrDestroy(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos,
                                       int flags) {
        if (newState != oldState) {
            if (newState.isAir()) {
                if (!level.isClientSide()) level.destroyBlock(pos, (flags & UPDATE_SUPPRESS_DROPS) == 0, null);
            } else {
                level.setBlock(pos, newState, flags & ~UPDATE_SUPPRESS_DROPS);
            }
        }
    }

    // ---- drops ----

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos,
                                           @Nullable BlockEntity blockEntity) {
        return getDrops(state, level, pos, blockEntity, null, ItemStack.EMPTY);
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos,
                                           @Nullable BlockEntity blockEntity, @Nullable Entity breaker,
                                           ItemStack tool) {
        return state.getDrops(level, pos, blockEntity, breaker, tool);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel server) {
            getDrops(state, server, pos, null).forEach(stack -> popResource(level, pos, stack));
            state.spawnAfterBreak(server, pos, ItemStack.EMPTY, true);
        }
    }

    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos,
                                     @Nullable BlockEntity blockEntity) {
        if (level instanceof ServerLevel server) {
            getDrops(state, server, pos, blockEntity).forEach(stack -> popResource(server, pos, stack));
            state.spawnAfterBreak(server, pos, ItemStack.EMPTY, true);
        }
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos,
                                     @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel server) {
            getDrops(state, server, pos, blockEntity, breaker, tool).forEach(stack -> popResource(level, pos, stack));
            state.spawnAfterBreak(server, pos, tool, true);
        }
    }

    /** Drops the stack as an item entity near the middle of the block. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game, this stub does not check the block-drops game rule before spawning the
        // item.
        if (level.isClientSide() || stack.isEmpty()) return;
        double x = pos.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        double y = pos.getY() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5 - 0.125;
        double z = pos.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        ItemEntity entity = new ItemEntity(level, x, y, z, stack);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }

    public static void popResourceFromFace(Level level, BlockPos pos, Direction face, ItemStack stack) {
        // The game puts the item on the given face of this block, moving outward; this stub drops
        // it in the middle of the neighbouring block instead.
        popResource(level, pos.relative(face), stack);
    }

    // ---- public hooks ----

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
    }

    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // The game also spawns break particles, angers nearby piglins for guarded blocks and sends
        // a block-destroy game event; this stub only returns the state.
        return state;
    }

    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state,
                              @Nullable BlockEntity blockEntity, ItemStack tool) {
        // The game also counts the mined-block stat and adds hunger exhaustion before dropping;
        // this stub does neither.
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {
    }

    public void wasExploded(ServerLevel level, BlockPos pos, Explosion explosion) {
    }

    public boolean dropFromExplosion(Explosion explosion) {
        return true;
    }

    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    /**
     * The body is empty in this stub, while the game's base block deals normal fall damage here,
     * so a landing on any block that does not override this hurts nothing.
     */
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
    }

    public void updateEntityMovementAfterFallOn(BlockGetter level, Entity entity) {
        entity.setDeltaMovement(entity.getDeltaMovement().multiply(1.0, 0.0, 1.0));
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    public void handlePrecipitation(BlockState state, Level level, BlockPos pos,
                                    net.minecraft.world.level.biome.Biome.Precipitation precipitation) {
    }

    public boolean isPossibleToRespawnInThis(BlockState state) {
        return !state.isSolid() && !state.liquid();
    }

    public boolean hasDynamicShape() {
        return dynamicShape;
    }

    public SoundType getSoundType(BlockState state) {
        return soundType;
    }

    public float getFriction() {
        return friction;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public float getJumpFactor() {
        return jumpFactor;
    }

    public float defaultDestroyTime() {
        return properties.destroyTime();
    }

    // ---- names and registry ----

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    /** The holder of this block in the block registry. */
    public Holder<Block> builtInRegistryHolder() {
        return BuiltInRegistries.BLOCK.wrapAsHolder(this);
    }

    @Override
    public Item asItem() {
        if (item == null) {
            Item found = Item.BY_BLOCK.get(this);
            // Air is not cached, so the lookup runs again on each call until an item exists; the
            // game caches whatever it finds, air included.
            if (found == null) return Items.AIR;
            item = found;
        }
        return item;
    }

    public static Block byItem(@Nullable Item item) {
        return item instanceof net.minecraft.world.item.BlockItem blockItem ? blockItem.getBlock() : Blocks.AIR;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }

    /** Offsets a shape's position within the block, for blocks with an offset type. */
    protected static Vec3 offsetOf(BlockState state, BlockPos pos) {
        return state.getOffset(pos);
    }
}
