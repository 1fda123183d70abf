package com.ixtaro.skyrimcraft.world.home;

import com.ixtaro.skyrimcraft.block.DraftingTableBlock;
import com.ixtaro.skyrimcraft.block.home.DisplayBlock;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.world.ModWorldData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Hearthfire homesteads. A house deed (bought from a jarl) stakes a plot and sets down a drafting
 * table; the table lists building projects, and each project, paid for in materials from the
 * player's inventory, builds one part of a small house on the plot: foundation, walls, roof, door
 * and windows, then the furnishings.
 *
 * <p>The plot lies ahead of the table: in table-relative coordinates (l to the right of the
 * table's facing, u up, f ahead) the house covers l -3..3 and f 2..8, with its floor at u -1 and
 * its roof at u 4. Plots are kept in the world data, keyed by dimension and table position.
 *
 * <p>Network: the server sends {@code hearthfire_open} {x,y,z,projects[{i,name,desc,built,
 * locked,costs[{id,need,have}]}]}; the screen sends {@code hearthfire_build} {x,y,z,project}.
 */
public final class Hearthfire {

    /** World-data section: plot key → {f: facing name, built: bit set of built projects}. */
    private static final String PLOTS = "hearthfire_plots";

    /** The house's half width, to either side of the table's line. */
    private static final int HALF = 3;
    /** The house's near and far walls, in blocks ahead of the table. */
    private static final int NEAR = 2, FAR = 8;
    /** Wall height: posts and walls fill u 0..3, the roof sits on u 4. */
    private static final int WALL_TOP = 3;

    /** How close to the table a player must stand for a build request to count (8 blocks). */
    private static final double REACH_SQR = 8 * 8;

    private Hearthfire() {}

    // ---- the projects -------------------------------------------------------------------

    /**
     * One cost line: a single item, or a "#"-group (#logs, #planks, #wool) that any member fills.
     * Its id is what the screen gets: the group name, or the item's registry id.
     */
    private record Cost(@Nullable Item item, String group, int need) {
        static Cost of(Item item, int need) {
            return new Cost(item, "", need);
        }

        static Cost of(String group, int need) {
            return new Cost(null, group, need);
        }

        String id() {
            return item == null ? group : BuiltInRegistries.ITEM.getKey(item).toString();
        }

        boolean matches(ItemStack stack) {
            if (stack.isEmpty()) return false;
            if (item != null) return stack.is(item);
            return switch (group) {
                case "#logs" -> stack.is(ItemTags.LOGS);
                case "#planks" -> stack.is(ItemTags.PLANKS);
                case "#wool" -> stack.is(ItemTags.WOOL);
                default -> false;
            };
        }
    }

    /**
     * The projects in build order. {@code requires} is the project that must be built first, or
     * null. The index sent to the client is the ordinal, so new projects go at the end.
     */
    private enum Project {
        FOUNDATION("foundation", "Foundation",
                "A cobblestone floor and the four corner posts of a small house.", null,
                Cost.of(Items.COBBLESTONE, 16), Cost.of("#logs", 4)),
        WALLS("walls", "Walls",
                "Plank walls between the posts, leaving a doorway and window openings.", FOUNDATION,
                Cost.of("#planks", 24), Cost.of("#logs", 4)),
        ROOF("roof", "Roof", "A plank roof over the walls, with a lantern hung inside.", WALLS,
                Cost.of("#planks", 20), Cost.of(Items.TORCH, 1)),
        DOOR("door", "Door and windows", "A spruce door and glass panes for the windows.", WALLS,
                Cost.of("#planks", 4), Cost.of(Items.IRON_INGOT, 1), Cost.of(Items.GLASS_PANE, 3)),
        HEARTH("hearth", "Hearth", "A stone hearth against the back wall, to keep the house warm.", ROOF,
                Cost.of(Items.COBBLESTONE, 8), Cost.of(Items.IRON_INGOT, 2)),
        BED("bed", "Bed", "A bed by the left wall.", ROOF,
                Cost.of("#planks", 3), Cost.of("#wool", 3)),
        STORAGE("storage", "Storage chest", "A chest in the back corner for your belongings.", ROOF,
                Cost.of("#planks", 8)),
        WEAPON_RACK("weapon_rack", "Weapon rack", "A rack by the door to show off a weapon.", ROOF,
                Cost.of("#planks", 4), Cost.of(Items.IRON_INGOT, 1));

        final String id;
        final String fallbackName;
        final String fallbackDesc;
        @Nullable final Project requires;
        final List<Cost> costs;

        Project(String id, String fallbackName, String fallbackDesc, @Nullable Project requires, Cost... costs) {
            this.id = id;
            this.fallbackName = fallbackName;
            this.fallbackDesc = fallbackDesc;
            this.requires = requires;
            this.costs = List.of(costs);
        }

        int bit() {
            return 1 << ordinal();
        }

        Component displayName() {
            return Component.translatableWithFallback("hearthfire.skyrimcraft." + id, fallbackName);
        }

        Component description() {
            return Component.translatableWithFallback("hearthfire.skyrimcraft." + id + ".desc", fallbackDesc);
        }
    }

    // ---- wiring ------------------------------------------------------------------------

    public static void register() {
        ActionMessage.register("hearthfire_build", Hearthfire::build);
    }

    /** A house deed, as sold by a jarl's steward. */
    public static ItemStack deed() {
        return new ItemStack(ModItems.HOUSE_DEED.get());
    }

    // ---- the plot ------------------------------------------------------------------------

    /**
     * True when a drafting table can stand at {@code pos} and a house can go ahead of it: the
     * table's spot and the whole house volume are free (air or replaceable plants and snow), there
     * is floor under the table and under most of the house, and no other plot is staked there.
     */
    public static boolean plotIsClear(ServerLevel level, BlockPos pos, Direction forward) {
        if (!level.getBlockState(pos).canBeReplaced() || !level.getBlockState(pos.below()).isSolid()) {
            return false;
        }
        int floor = 0, cells = 0;
        for (int l = -HALF; l <= HALF; l++) {
            for (int f = NEAR; f <= FAR; f++) {
                cells++;
                if (level.getBlockState(at(pos, forward, l, -1, f)).isSolid()) floor++;
                for (int u = 0; u <= WALL_TOP + 1; u++) {
                    if (!level.getBlockState(at(pos, forward, l, u, f)).canBeReplaced()) return false;
                }
            }
        }
        // Three quarters of the floor must be ground; the foundation fills the rest.
        if (floor * 4 < cells * 3) return false;
        // No staked plot may have its table within a house's length of this one.
        String prefix = level.dimension().identifier() + "@";
        for (String key : plots(level).keySet()) {
            if (!key.startsWith(prefix)) continue;
            BlockPos other = BlockPos.of(Long.parseLong(key.substring(prefix.length())));
            if (Math.abs(other.getX() - pos.getX()) + Math.abs(other.getZ() - pos.getZ()) <= 2 * FAR
                    && Math.abs(other.getY() - pos.getY()) <= WALL_TOP + 2) return false;
        }
        return true;
    }

    /**
     * Records the plot at {@code pos} (where the drafting table stands) facing {@code forward},
     * and drives a stake into each corner of the house's footprint.
     */
    public static void stakePlot(ServerLevel level, BlockPos pos, Direction forward) {
        CompoundTag plot = new CompoundTag();
        plot.putString("f", forward.getSerializedName());
        plot.putInt("built", 0);
        plots(level).put(key(level, pos), plot);
        ModWorldData.get(level.getServer()).changed();
        for (int[] c : corners()) {
            BlockPos stake = at(pos, forward, c[0], 0, c[1]);
            if (level.getBlockState(stake).canBeReplaced()) {
                level.setBlock(stake, Blocks.SPRUCE_FENCE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Opens the project list of the drafting table at {@code pos}. A table with no plot (one set
     * down by hand rather than by a deed) stakes its plot here for a creative player; anyone else
     * is told to buy a deed.
     */
    public static void open(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.level();
        BlockState table = level.getBlockState(pos);
        if (!(table.getBlock() instanceof DraftingTableBlock)) return;
        CompoundTag plot = plot(level, pos);
        if (plot == null) {
            Direction forward = table.getValue(DraftingTableBlock.FACING);
            if (!player.isCreative()) {
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.plot_unstaked"));
                return;
            }
            if (!level.getBlockState(pos.below()).isSolid() || !clearAhead(level, pos, forward)) {
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.plot_blocked"));
                return;
            }
            stakePlot(level, pos, forward);
            plot = plot(level, pos);
        }
        int built = plot.getIntOr("built", 0);

        CompoundTag out = new CompoundTag();
        out.putInt("x", pos.getX());
        out.putInt("y", pos.getY());
        out.putInt("z", pos.getZ());
        ListTag list = new ListTag();
        for (Project p : Project.values()) {
            CompoundTag c = new CompoundTag();
            c.putInt("i", p.ordinal());
            // The screen shows these as plain text, so they are resolved here.
            c.putString("name", p.displayName().getString());
            c.putString("desc", p.description().getString());
            c.putBoolean("built", (built & p.bit()) != 0);
            c.putBoolean("locked", locked(p, built));
            ListTag costs = new ListTag();
            for (Cost cost : p.costs) {
                CompoundTag t = new CompoundTag();
                t.putString("id", cost.id());
                t.putInt("need", cost.need());
                // Creative players are shown everything as paid for; they pay nothing.
                t.putInt("have", player.isCreative() ? cost.need() : count(player, cost));
                costs.add(t);
            }
            c.put("costs", costs);
            list.add(c);
        }
        out.put("projects", list);
        ModNetwork.sendData(player, "hearthfire_open", out);
    }

    /** The house volume (without the table's own spot) is free of solid blocks. */
    private static boolean clearAhead(ServerLevel level, BlockPos pos, Direction forward) {
        for (int l = -HALF; l <= HALF; l++) {
            for (int f = NEAR; f <= FAR; f++) {
                for (int u = 0; u <= WALL_TOP + 1; u++) {
                    if (!level.getBlockState(at(pos, forward, l, u, f)).canBeReplaced()) return false;
                }
            }
        }
        return true;
    }

    // ---- building ------------------------------------------------------------------------

    private static void build(ServerPlayer player, CompoundTag data) {
        ServerLevel level = player.level();
        BlockPos pos = new BlockPos(data.getIntOr("x", 0), data.getIntOr("y", 0), data.getIntOr("z", 0));
        int index = data.getIntOr("project", -1);
        // The request must name a project, a table that is still there and in reach, and a plot.
        if (index < 0 || index >= Project.values().length) return;
        if (!(level.getBlockState(pos).getBlock() instanceof DraftingTableBlock)
                || player.distanceToSqr(Vec3.atCenterOf(pos)) > REACH_SQR) return;
        CompoundTag plot = plot(level, pos);
        if (plot == null) return;
        Project project = Project.values()[index];
        int built = plot.getIntOr("built", 0);

        if ((built & project.bit()) != 0) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.hearthfire_already",
                    project.displayName()));
            return;
        }
        if (locked(project, built)) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.hearthfire_locked",
                    project.requires.displayName()));
            return;
        }
        if (!player.isCreative()) {
            for (Cost cost : project.costs) {
                if (count(player, cost) < cost.need()) {
                    player.sendOverlayMessage(Component.translatable("message.skyrimcraft.hearthfire_missing")
                            .withStyle(ChatFormatting.RED));
                    return;
                }
            }
            for (Cost cost : project.costs) {
                take(player, cost);
            }
        }

        Direction forward = facing(plot);
        switch (project) {
            case FOUNDATION -> foundation(level, pos, forward);
            case WALLS -> walls(level, pos, forward);
            case ROOF -> roof(level, pos, forward);
            case DOOR -> door(level, pos, forward);
            case HEARTH -> put(level, pos, forward, 0, 0, FAR - 1, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
            case BED -> bed(level, pos, forward);
            case STORAGE -> put(level, pos, forward, HALF - 1, 0, FAR - 1,
                    Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, forward.getOpposite()));
            case WEAPON_RACK -> put(level, pos, forward, HALF - 1, 0, NEAR + 1,
                    ModBeta.WEAPON_RACK.get().defaultBlockState().setValue(DisplayBlock.FACING, forward.getCounterClockWise()));
        }
        plot.putInt("built", built | project.bit());
        ModWorldData.get(level.getServer()).changed();

        BlockPos centre = at(pos, forward, 0, 1, (NEAR + FAR) / 2);
        level.playSound(null, centre, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0f, 0.8f);
        level.playSound(null, centre, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 0.4f, 1.2f);
        level.sendParticles(ParticleTypes.POOF, centre.getX() + 0.5, centre.getY() + 0.5, centre.getZ() + 0.5,
                30, 2.5, 1.5, 2.5, 0.02);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.hearthfire_built", project.displayName())
                .withStyle(ChatFormatting.GOLD));
        player.giveExperiencePoints(5);
        // Refresh the open screen; it keeps the selected row.
        open(player, pos);
    }

    private static void foundation(ServerLevel level, BlockPos pos, Direction forward) {
        BlockState floor = Blocks.COBBLESTONE.defaultBlockState();
        BlockState post = Blocks.SPRUCE_LOG.defaultBlockState();
        for (int l = -HALF; l <= HALF; l++) {
            for (int f = NEAR; f <= FAR; f++) {
                put(level, pos, forward, l, -1, f, floor);
                // Grass and flowers inside the footprint go.
                for (int u = 0; u <= WALL_TOP + 1; u++) {
                    put(level, pos, forward, l, u, f, Blocks.AIR.defaultBlockState());
                }
            }
        }
        for (int[] c : corners()) {
            for (int u = 0; u <= WALL_TOP; u++) put(level, pos, forward, c[0], u, c[1], post);
        }
    }

    private static void walls(ServerLevel level, BlockPos pos, Direction forward) {
        BlockState planks = Blocks.SPRUCE_PLANKS.defaultBlockState();
        for (int u = 0; u <= WALL_TOP; u++) {
            for (int l = -HALF + 1; l <= HALF - 1; l++) {
                put(level, pos, forward, l, u, NEAR, opening(l, u, NEAR) ? Blocks.AIR.defaultBlockState() : planks);
                put(level, pos, forward, l, u, FAR, opening(l, u, FAR) ? Blocks.AIR.defaultBlockState() : planks);
            }
            for (int f = NEAR + 1; f <= FAR - 1; f++) {
                put(level, pos, forward, -HALF, u, f, opening(-HALF, u, f) ? Blocks.AIR.defaultBlockState() : planks);
                put(level, pos, forward, HALF, u, f, opening(HALF, u, f) ? Blocks.AIR.defaultBlockState() : planks);
            }
        }
    }

    /** The doorway in the near wall and the three window holes (side walls and back wall). */
    private static boolean opening(int l, int u, int f) {
        boolean doorway = l == 0 && f == NEAR && (u == 0 || u == 1);
        return doorway || isWindow(l, u, f);
    }

    private static boolean isWindow(int l, int u, int f) {
        int mid = (NEAR + FAR) / 2;
        return u == 1 && ((Math.abs(l) == HALF && f == mid) || (l == 0 && f == FAR));
    }

    private static void roof(ServerLevel level, BlockPos pos, Direction forward) {
        BlockState planks = Blocks.SPRUCE_PLANKS.defaultBlockState();
        for (int l = -HALF; l <= HALF; l++) {
            for (int f = NEAR; f <= FAR; f++) {
                put(level, pos, forward, l, WALL_TOP + 1, f, planks);
            }
        }
        put(level, pos, forward, 0, WALL_TOP, (NEAR + FAR) / 2,
                Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
    }

    private static void door(ServerLevel level, BlockPos pos, Direction forward) {
        // The door faces out of the house, toward the table.
        Direction out = forward.getOpposite();
        put(level, pos, forward, 0, 0, NEAR, Blocks.SPRUCE_DOOR.defaultBlockState()
                .setValue(DoorBlock.FACING, out).setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
        put(level, pos, forward, 0, 1, NEAR, Blocks.SPRUCE_DOOR.defaultBlockState()
                .setValue(DoorBlock.FACING, out).setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
        int mid = (NEAR + FAR) / 2;
        put(level, pos, forward, -HALF, 1, mid, Blocks.GLASS_PANE.defaultBlockState());
        put(level, pos, forward, HALF, 1, mid, Blocks.GLASS_PANE.defaultBlockState());
        put(level, pos, forward, 0, 1, FAR, Blocks.GLASS_PANE.defaultBlockState());
    }

    private static void bed(ServerLevel level, BlockPos pos, Direction forward) {
        // Along the left wall, its head toward the back wall.
        Block bed = Blocks.BED.pick(DyeColor.RED);
        put(level, pos, forward, -HALF + 1, 0, FAR - 2, bed.defaultBlockState()
                .setValue(BedBlock.FACING, forward).setValue(BedBlock.PART, BedPart.FOOT));
        put(level, pos, forward, -HALF + 1, 0, FAR - 1, bed.defaultBlockState()
                .setValue(BedBlock.FACING, forward).setValue(BedBlock.PART, BedPart.HEAD));
    }

    // ---- helpers --------------------------------------------------------------------------

    private static int[][] corners() {
        return new int[][] {{-HALF, NEAR}, {HALF, NEAR}, {-HALF, FAR}, {HALF, FAR}};
    }

    /** The world position of table-relative (l, u, f). */
    private static BlockPos at(BlockPos table, Direction forward, int l, int u, int f) {
        return table.relative(forward.getClockWise(), l).relative(forward, f).above(u);
    }

    private static void put(ServerLevel level, BlockPos table, Direction forward, int l, int u, int f, BlockState state) {
        level.setBlock(at(table, forward, l, u, f), state, Block.UPDATE_ALL);
    }

    private static boolean locked(Project p, int built) {
        return p.requires != null && (built & p.requires.bit()) == 0;
    }

    private static CompoundTag plots(ServerLevel level) {
        return ModWorldData.get(level.getServer()).section(PLOTS);
    }

    private static String key(ServerLevel level, BlockPos pos) {
        return level.dimension().identifier() + "@" + pos.asLong();
    }

    @Nullable
    private static CompoundTag plot(ServerLevel level, BlockPos pos) {
        String key = key(level, pos);
        CompoundTag plots = plots(level);
        return plots.contains(key) ? plots.getCompoundOrEmpty(key) : null;
    }

    private static Direction facing(CompoundTag plot) {
        String name = plot.getStringOr("f", "north");
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (d.getSerializedName().equals(name)) return d;
        }
        return Direction.NORTH;
    }

    private static int count(ServerPlayer player, Cost cost) {
        int n = 0;
        for (ItemStack stack : player.getInventory()) {
            if (cost.matches(stack)) n += stack.getCount();
        }
        return n;
    }

    private static void take(ServerPlayer player, Cost cost) {
        int amount = cost.need();
        for (ItemStack stack : player.getInventory()) {
            if (amount <= 0) return;
            if (cost.matches(stack)) {
                int used = Math.min(amount, stack.getCount());
                stack.shrink(used);
                amount -= used;
            }
        }
    }
}
