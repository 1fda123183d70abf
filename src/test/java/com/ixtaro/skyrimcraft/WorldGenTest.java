/*
 * Drives the mod's world generation, dungeon blocks and realm dimensions through the Game harness.
 * Each test types commands and input lines with Game.type, lets ticks pass, then reads block
 * states, block entities, entities and player data straight from the server level. The private
 * helpers all work on Game.get().player. at reads one block, find scans a box for the nearest
 * block of a kind, count counts entities nearby, and calm removes every other entity and heals.
 * locate pulls coordinates out of the locate command's reply, and enterPortalOf chains locate,
 * find and calm to carry the player into a realm.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.block.StandingStoneBlock;
import com.ixtaro.skyrimcraft.block.puzzle.Symbol;
import com.ixtaro.skyrimcraft.block.realm.GateCoreBlock;
import com.ixtaro.skyrimcraft.block.realm.GateCoreBlockEntity;
import com.ixtaro.skyrimcraft.item.ClawItem;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.world.realm.Realm;
import com.ixtaro.skyrimcraft.worldgen.WordWallRuinFeature;
import com.ixtaro.skyrimcraft.worldgen.location.Build;
import com.ixtaro.skyrimcraft.worldgen.location.RealmSites;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** World generation, dungeon blocks and realms, as the launcher's player meets them. */
class WorldGenTest {
    /**
     * Resets the game through Game.reset and returns that run's player, so a test that starts here
     * begins from whatever state the reset sets up.
     */
    private static ServerPlayer player() {
        return Game.reset().player;
    }

    /**
     * Reads from the player's current level, so once a portal has moved the player, these
     * coordinates refer to that dimension and not to the overworld.
     */
    private static BlockState at(int x, int y, int z) {
        return Game.get().player.level().getBlockState(new BlockPos(x, y, z));
    }

    /** The nearest block of that kind in a box around the player, or null. */
    private static BlockPos find(Block block, int r, int down, int up) {
        ServerPlayer p = Game.get().player;
        BlockPos best = null;
        // betweenClosed includes both corners, so the box is 2r+1 wide on x and z and down+up+1
        // tall; for example r 16, down 4, up 8 scans 33 by 13 by 33 blocks.
        for (BlockPos q : BlockPos.betweenClosed(p.blockPosition().offset(-r, -down, -r), p.blockPosition().offset(r, up, r))) {
            // betweenClosed hands out one reused mutable position, so a match is copied with
            // immutable() before it is kept; on equal squared distances the first match met stays.
            if (p.level().getBlockState(q).is(block) && (best == null || q.distSqr(p.blockPosition()) < best.distSqr(p.blockPosition()))) best = q.immutable();
        }
        // Stays null when no block of that kind lies anywhere in the box.
        return best;
    }

    private static int count(Class<? extends Entity> type, double r) {
        ServerPlayer p = Game.get().player;
        // Counts entities whose boxes touch the player's bounding box grown by r on every side, so
        // the reach is measured from the box's faces, not from its centre.
        return p.level().getEntitiesOfClass(type, p.getBoundingBox().inflate(r)).size();
    }

    /** Removes every creature but the player (realm guards would otherwise kill it mid-test) and heals it. */
    private static void calm() {
        ServerPlayer p = Game.get().player;
        // The level's list includes the player itself, hence the identity check; discard removes
        // each other entity outright instead of killing it.
        for (Entity e : p.level().getAllEntitiesList()) if (e != p) e.discard();
        p.setHealth(p.getMaxHealth());
    }

    /** "/skyrimcraft locate <type>" and the x, z it reports. */
    private static int[] locate(String type) {
        // Takes the first " at X, Z" pair in the reply, minus signs allowed; a reply ending "at
        // -135, 140" gives {-135, 140}.
        Matcher m = Pattern.compile(" at (-?\\d+), (-?\\d+)").matcher(Game.type("/skyrimcraft locate " + type));
        // Fails with the location type as the message when the reply holds no coordinates.
        assertTrue(m.find(), type);
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    /** Walks into the realm portal of the place that locate reports and returns what the player was told. */
    private static String enterPortalOf(String type) {
        int[] c = locate(type);
        // Lands ten blocks south (+z) of the reported spot at y 64; 100 ticks at 20 a second are
        // the five seconds the portal needs before it lets the player through.
        Game.type("/tp " + c[0] + " 64 " + (c[1] + 10), "tick 100"); // a portal lets one through each 5 s
        // Clears the site's creatures before the portal search and the step into the portal.
        calm();
        // Searches 16 blocks out on x and z, 4 below and 8 above the landing point; the assertion
        // names the type if none is found.
        BlockPos portal = find(ModWorld.REALM_PORTAL.get(), 16, 4, 8);
        assertNotNull(portal, type);
        // Standing at the block's centre (+0.5 on x and z) puts the player inside the portal
        // block; the returned text is what the two ticks printed, which callers check for the
        // realm's name.
        String out = Game.type("/tp " + (portal.getX() + 0.5) + " " + portal.getY() + " " + (portal.getZ() + 0.5), "tick 2");
        // Clears the arrival area as well, so realm creatures cannot hurt the player before the
        // caller's checks.
        calm();
        return out;
    }

    /**
     * Checks features placed as chunks load around -113 128: a word-wall ruin whose hearth and
     * loot chest sit at fixed offsets from the wall, and a standing stone that can be activated
     * once found.
     */
    @Test
    void featuresArePlacedByDataWhenChunksFirstLoad() {
        ServerPlayer p = player();
        Game.type("/tp -113 64 128", "tick 1");
        // Searches 40 blocks out horizontally, 2 down and 6 up from the landing point.
        BlockPos wall = find(ModBlocks.WORD_WALL.get(), 40, 2, 6);
        assertNotNull(wall, "a word-wall ruin near -135 140");
        // The hearth stands two west, one below and one north of the wall block.
        assertTrue(at(wall.getX() - 2, wall.getY() - 1, wall.getZ() - 1).is(ModBlocks.HEARTHFIRE_HEARTHS.get()));
        // The loot chest lies three east, one down and four north of the wall; the cast fails if
        // any other block entity stands there.
        BlockPos chest = wall.offset(3, -1, -4);
        assertEquals(WordWallRuinFeature.LOOT, ((ChestBlockEntity) p.level().getBlockEntity(chest)).getLootTable());
        BlockPos stone = null;
        // Scans only the y 64 layer of a 71 by 71 area; each later match overwrites the earlier
        // one, so the last stone in iteration order is the one used.
        for (BlockPos q : BlockPos.betweenClosed(-150, 64, 90, -80, 64, 160)) {
            if (p.level().getBlockState(q).getBlock() instanceof StandingStoneBlock) stone = q.immutable();
        }
        assertNotNull(stone, "a guardian standing stone near -91 115");
        // Stands one block north of the stone and uses it; afterwards PlayerData.stone must report
        // a chosen stone.
        Game.type("/tp " + stone.getX() + " 64 " + (stone.getZ() - 1), "use " + stone.getX() + " 64 " + stone.getZ());
        assertNotNull(PlayerData.stone(p));
    }

    /**
     * Each of the two sites must leave more than 40 non-air blocks in the 41 by 7 by 41 box from y
     * 64 to 70 around its located centre.
     */
    @Test
    void locateThenTeleportShowsTheSiteBuilt() {
        for (String type : new String[] {"giant_camp", "imperial_fort"}) {
            // Resets before each site, so each locate and teleport starts from the reset state.
            player();
            int[] c = locate(type);
            Game.type("/tp " + c[0] + " 64 " + c[1], "tick 2");
            int built = 0;
            for (BlockPos q : BlockPos.betweenClosed(c[0] - 20, 64, c[1] - 20, c[0] + 20, 70, c[1] + 20)) {
                if (!at(q.getX(), q.getY(), q.getZ()).isAir()) built++;
            }
            assertTrue(built > 40, type + " built " + built);
        }
        // High Hrothgar's outer wall runs the whole south side, opposite its gate.
        int[] c = locate("high_hrothgar");
        Game.type("/tp " + c[0] + " 64 " + c[1], "tick 2");
        int walls = 0;
        // Scans one row at z +20, x -20 through 20, from y 40 to 120; the expected 41 is the
        // number of x values in that row.
        for (BlockPos q : BlockPos.betweenClosed(c[0] - 20, 40, c[1] + 20, c[0] + 20, 120, c[1] + 20)) {
            if (at(q.getX(), q.getY(), q.getZ()).is(ModBlocks.NORDIC_STONE_BRICK_WALL.get())) walls++;
        }
        assertEquals(41, walls, "south wall");
    }

    /**
     * Checks that a player can walk from the barrow's entrance stair out of the entry room, and
     * that Blackreach's ladder shaft is unbroken.
     */
    @Test
    void barrowRoomsAndBlackreachLiftShaftAreOpen() {
        player();
        int[] c = locate("barrow");
        Game.type("/tp " + c[0] + " 64 " + c[1], "tick 2");
        int y = 64; // the entrance stair's last step, 21 north of the centre, is level with the first floor
        while (y > 0 && !at(c[0], y, c[1] - 21).is(ModBlocks.NORDIC_STONE_BRICK_STAIRS.get())) y--;
        // Requires a three wide, three high opening one block south of the stair's last step, at z
        // -20, so the player can step off into the room.
        for (int x = -1; x <= 1; x++) for (int dy = 0; dy <= 2; dy++) assertTrue(at(c[0] + x, y + dy, c[1] - 20).isAir(), "landing");
        // Walks the first floor from the landing (the entry room spans x -6..6, z -20..-8 about the centre).
        java.util.ArrayDeque<BlockPos> todo = new java.util.ArrayDeque<>(java.util.List.of(new BlockPos(c[0], y, c[1] - 20)));
        // seen starts with the landing so it is never queued twice; seen.add returns false for a
        // position already met, which skips it.
        java.util.Set<BlockPos> seen = new java.util.HashSet<>(todo);
        boolean further = false;
        // Breadth-first search that stops at the first cell outside the entry room or when nothing
        // is left to visit.
        while (!todo.isEmpty() && !further) {
            BlockPos q = todo.poll();
            // A cell more than 8 from the centre on x, or south of z -6, lies outside the entry
            // room's x -6..6, z -20..-8 with a margin, so reaching one ends the search with
            // success.
            further = Math.abs(q.getX() - c[0]) > 8 || q.getZ() - c[1] > -6;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                BlockPos n = q.relative(d);
                // Steps only to horizontal neighbours within 21 of the centre whose floor-level
                // block and the one above it are both air, the two blocks a player needs to walk
                // through.
                if (Math.abs(n.getX() - c[0]) <= 21 && Math.abs(n.getZ() - c[1]) <= 21 && at(n.getX(), y, n.getZ()).isAir()
                        && at(n.getX(), y + 1, n.getZ()).isAir() && seen.add(n)) todo.add(n);
            }
        }
        // If the queue runs dry first, the message reports how many cells could be reached.
        assertTrue(further, "only " + seen.size() + " blocks of the entry room are reachable");
        c = locate("blackreach");
        Game.type("/tp " + c[0] + " 64 " + c[1], "tick 2");
        // The ladder runs from the cavern floor (y -30) up to the hut's floor (y 63 on the flat world).
        for (y = -30; y <= 63; y++) assertTrue(at(c[0] + 1, y, c[1]).is(Blocks.LADDER), "Blackreach's shaft at y " + y + ": " + at(c[0] + 1, y, c[1]));
    }

    /**
     * Every loot table name the builders use, the fixed list plus each LockedChestBlock.Loot
     * value, must fill a chest with at least one item when unpacked for the player.
     */
    @Test
    void everyChestLootTableTheBuildersNameGivesItems() {
        ServerLevel level = player().level();
        BlockPos pos = new BlockPos(3, 64, 3);
        java.util.List<String> names = new java.util.ArrayList<>(java.util.List.of("word_wall_ruin", "barrow_claw",
                "barrow_claw_ivory", "barrow_claw_ebony", "apocrypha", "ash_island", "city", "mine", "necromancer_lair",
                "oblivion_gate", "oblivion_tower", "orc_stronghold", "shipwreck", "soul_cairn", "sovngarde",
                "vampire_lair", "village_smith", "witch_hut"));
        for (LockedChestBlock.Loot l : LockedChestBlock.Loot.values()) names.add(l.getSerializedName());
        for (String name : names) {
            // Setting air first removes the previous name's chest and its block entity, so each
            // name gets a fresh, empty chest; flag 3 updates neighbours and clients.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
            RandomizableContainer.setBlockEntityLootTable(level, level.getRandom(), pos, Build.loot(name));
            ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(pos);
            // Fills the chest from the table just set for this player; if the result is empty,
            // that table gave nothing.
            chest.unpackLootTable(Game.get().player);
            assertFalse(chest.isEmpty(), name);
        }
    }

    /**
     * Waits in real time, because the lock screen takes one try only every 700 ms; the loop sleeps
     * 720 ms before each click.
     */
    @Test
    void lockedChestIsPickedOpenThroughTheScreen() throws InterruptedException {
        player();
        // lock=0 is the novice lock, and with no lockpick in the inventory the use only prints the
        // refusal.
        String out = Game.type("/setblock 2 64 2 skyrimcraft:locked_chest[lock=0,loot=barrow_boss]", "use 2 64 2");
        assertTrue(out.contains("This Novice lock needs a lockpick"), out);
        out = Game.type("/give @s skyrimcraft:lockpick 20", "use 2 64 2", "screen");
        assertTrue(out.contains("LockpickScreen") && out.contains("Lockpicks: 20"), out);
        // Tries 40 degrees apart cover the novice sweet spot (10..170, +-22); the screen takes one try each 700 ms.
        for (int angle = 30; angle <= 150 && !at(2, 64, 2).is(Blocks.CHEST); angle += 40) {
            Thread.sleep(720);
            // Maps the angle to screen x: 0 to 180 degrees span 140 pixels from x 250, so 30 gives
            // 273, 70 gives 304, 110 gives 335 and 150 gives 366; the loop stops once the block
            // has become a vanilla chest.
            Game.type("click " + (250 + angle * 140 / 180) + " 180", "tick 1");
        }
        // A successful pick leaves a vanilla chest in place, and the open screen must then list
        // something named Septim.
        assertTrue(at(2, 64, 2).is(Blocks.CHEST));
        assertTrue(Game.type("screen").contains("Septim"));
    }

    /**
     * Builds a two-high ivory-claw door beside three claw rings, then checks in order: no ivory
     * claw held, a claw whose code the rings do not show, and a matching code that clears both
     * door halves and the top ring.
     */
    @Test
    void puzzleDoorWantsItsClawAndTheRingsCode() {
        ServerPlayer p = player();
        Game.type("/setblock 10 64 10 skyrimcraft:nordic_puzzle_door[claw=ivory]", "/setblock 10 65 10 skyrimcraft:nordic_puzzle_door[claw=ivory]",
                "/setblock 8 66 10 skyrimcraft:claw_ring", "/setblock 8 65 10 skyrimcraft:claw_ring", "/setblock 8 64 10 skyrimcraft:claw_ring",
                "/give @s skyrimcraft:golden_claw");
        // Only the golden claw is held at this point, so the ivory door refuses.
        assertTrue(Game.type("use 10 64 10").contains("This door needs Ivory Claw"));
        ItemStack claw = new ItemStack(ModItems.IVORY_CLAW.get());
        // Codes the claw wolf, bear, bear while the rings show bear, bear, bear, so one ring has
        // to turn before the door accepts it.
        ClawItem.setCode(claw, new Symbol[] {Symbol.WOLF, Symbol.BEAR, Symbol.BEAR});
        p.getInventory().setItem(0, claw);
        assertTrue(Game.type("use 10 64 10").contains("rings do not match"), "rings still show bear, bear, bear");
        assertTrue(at(10, 64, 10).is(ModBlocks.NORDIC_PUZZLE_DOOR.get()));
        // Using the top ring at y 66 turns it, and the reply names Wolf, the code's first symbol.
        assertTrue(Game.type("use 8 66 10").contains("Wolf"));
        Game.type("use 10 64 10");
        // After the matching use, both door blocks and the top ring must be air.
        assertTrue(at(10, 64, 10).isAir() && at(10, 65, 10).isAir() && at(8, 66, 10).isAir());
    }

    /**
     * Lays out two pillars in front of a wolf and a bear glyph, a gate, a lever and a west-facing
     * dart trap, with the player one block south of the lever.
     */
    @Test
    void symbolPuzzleFiresTrapsWhenWrongAndOpensTheGateWhenRight() {
        player();
        Game.type("/setblock 20 64 10 skyrimcraft:puzzle_pillar", "/setblock 22 64 10 skyrimcraft:puzzle_pillar",
                "/setblock 20 64 12 skyrimcraft:glyph_stone[symbol=wolf]", "/setblock 22 64 12 skyrimcraft:glyph_stone[symbol=bear]",
                "/setblock 21 64 14 skyrimcraft:puzzle_gate", "/setblock 21 64 6 skyrimcraft:puzzle_lever",
                "/setblock 25 66 6 skyrimcraft:dart_trap[facing=west]", "/tp 21.5 64 7.5");
        // Pulling the lever before any pillar is used is the wrong order; the one dart trap must
        // fire a single arrow, and the gate must stay.
        assertTrue(Game.type("use 21 64 6").contains("Wrong order"));
        assertEquals(1, count(Arrow.class, 8));
        assertTrue(at(21, 64, 14).is(ModWorld.PUZZLE_GATE.get()));
        // After using only the pillar at 20 64 10, the one in front of the wolf glyph, the next
        // pull must open the gate.
        Game.type("use 20 64 10");
        assertTrue(Game.type("use 21 64 6").contains("gate grind"));
        assertTrue(at(21, 64, 14).isAir());
        assertTrue(Game.type("use 21 64 6").contains("already"), "a solved lever stays down");
    }

    @Test
    void trapsFireFromPlatesBladesOilAndRunes() {
        ServerPlayer p = player();
        // The plate at 0 64 3 has a rockfall three blocks above it and a dart trap four blocks
        // east aimed west along its row, so one step sets off both.
        Game.type("/setblock 0 64 3 skyrimcraft:trap_trigger", "/setblock 4 65 3 skyrimcraft:dart_trap[facing=west]",
                "/setblock 0 67 3 skyrimcraft:rockfall_trap", "/tp 0.5 64 3.5", "tick 2");
        assertTrue(p.getHealth() <= 10f, "rockfall");
        assertTrue(at(0, 67, 3).getValue(com.ixtaro.skyrimcraft.block.trap.RockfallTrapBlock.SPENT));
        assertEquals(1, count(Arrow.class, 8));
        // Steps off and straight back on; within the two-tick wait the plate must not fire a
        // second dart.
        Game.type("/tp 0.5 64 0.5", "/tp 0.5 64 3.5", "tick 2");
        assertEquals(1, count(Arrow.class, 8), "a plate re-arms only after two seconds");
        // Removes the arrow and heals, so the blade's damage shows against full health.
        calm();
        Game.type("/setblock 0 64 6 skyrimcraft:blade_trap[axis=x]", "/tp 0.5 64 6.5", "tick 20");
        assertTrue(p.getHealth() < 20f, "blade");
        // The plate's dart shoots the lamp down; it falls on the oil, which burns.
        Game.type("/setblock 5 64 20 skyrimcraft:oil_slick", "/setblock 6 64 20 skyrimcraft:oil_slick",
                "/setblock 5 66 20 skyrimcraft:oil_lamp", "/setblock 8 66 20 skyrimcraft:dart_trap[facing=west]",
                "/setblock 9 64 20 skyrimcraft:trap_trigger", "/tp 9.5 64 20.5", "tick 6");
        // After six ticks the lamp two above the first oil block must be gone and both oil blocks
        // burning.
        assertTrue(at(5, 66, 20).isAir() && at(5, 64, 20).is(Blocks.FIRE) && at(6, 64, 20).is(Blocks.FIRE));
        // Heals again, since the rune check also needs health below full.
        calm();
        Game.type("/setblock 0 64 30 skyrimcraft:frost_rune", "/tp 0.5 64 30.5", "tick 2");
        assertTrue(p.getHealth() < 20f && p.hasEffect(MobEffects.SLOWNESS), "frost rune");
    }

    /**
     * A lift alone in its column refuses; with a second lift six blocks above, using it carries
     * the player past y 70. The pull chain reads as a powered button that releases within 20
     * ticks.
     */
    @Test
    void liftAndPullChain() {
        ServerPlayer p = player();
        Game.type("/setblock 40 64 40 skyrimcraft:dwemer_lift", "/tp 40.5 65 40.5");
        assertTrue(Game.type("use 40 64 40").contains("no way down or up"));
        Game.type("/setblock 40 70 40 skyrimcraft:dwemer_lift");
        assertTrue(Game.type("use 40 64 40").contains("rumbles up"));
        assertTrue(p.getY() > 70);
        Game.type("/setblock 50 64 50 skyrimcraft:pull_chains", "use 50 64 50");
        assertTrue(at(50, 64, 50).getValue(ButtonBlock.POWERED));
        Game.type("tick 20");
        assertFalse(at(50, 64, 50).getValue(ButtonBlock.POWERED));
    }

    /**
     * Follows a gate from sealed to closed: lighting its braziers opens it, guards appear and the
     * corruption radius grows, then the core's centre sends the player to Oblivion, where the
     * sigil stone sends them home and closes the gate.
     */
    @Test
    void oblivionGateOpensByItsBraziersAndTheSigilClosesIt() {
        ServerPlayer p = player();
        int[] c = locate("oblivion_gate");
        // Stands eight blocks north of the core holding flint and steel, so each use below lights
        // a brazier.
        Game.type("/tp " + c[0] + " 64 " + (c[1] - 8), "tick 1", "/give @s minecraft:flint_and_steel");
        ServerLevel overworld = p.level();
        BlockPos core = new BlockPos(c[0], 64, c[1]);
        // The gate's block entity sits at y 64 on the located centre; the reference is kept so
        // radius() can still be read after the player leaves.
        GateCoreBlockEntity gate = (GateCoreBlockEntity) overworld.getBlockEntity(core);
        assertEquals(GateCoreBlock.GateState.SEALED, overworld.getBlockState(core).getValue(GateCoreBlock.STATE));
        for (BlockPos b : gate.brazierPositions()) Game.type("use " + b.getX() + " " + b.getY() + " " + b.getZ());
        String out = Game.type("tick 20");
        assertTrue(out.contains("Oblivion Gate has torn open"), out);
        assertTrue(count(HostileNpc.class, 24) > 0, "guards");
        // Calming between the tick runs keeps guards from killing the player while the corruption
        // spreads.
        calm();
        Game.type("tick 100");
        calm();
        assertTrue(gate.radius() > 6f, "corruption spreads");
        // Stepping onto the core's centre two blocks up carries the player into the realm.
        out = Game.type("/tp " + (c[0] + 0.5) + " 66 " + (c[1] + 0.5), "tick 2");
        calm();
        assertTrue(out.contains("Oblivion") && Realm.of(p.level()) == Realm.OBLIVION, out);
        // Searches 12 blocks out on x and z and up to 60 above the arrival, nothing below.
        BlockPos sigil = find(ModWorld.SIGIL_STONE_BLOCK.get(), 12, 0, 60);
        if (sigil == null) { // the tower stands 44 blocks along -z from the arrival
            Game.type("/tp " + p.getX() + " " + p.getY() + " " + (p.getZ() - 40));
            sigil = find(ModWorld.SIGIL_STONE_BLOCK.get(), 12, 0, 60);
        }
        // Stands one block up and one block south of the sigil before using it.
        Game.type("/tp " + (sigil.getX() + 0.5) + " " + (sigil.getY() + 1) + " " + (sigil.getZ() + 1.5));
        out = Game.type("use " + sigil.getX() + " " + sigil.getY() + " " + sigil.getZ());
        assertTrue(out.contains("Sigil Stone") && p.level().dimension() == Level.OVERWORLD, out);
        assertTrue(p.getInventory().contains(new ItemStack(ModWorld.SIGIL_STONE.get())));
        // The overworld reference taken before leaving still reads the core's state.
        assertEquals(GateCoreBlock.GateState.CLOSED, overworld.getBlockState(core).getValue(GateCoreBlock.STATE));
    }

    /**
     * Enters Apocrypha through the portal near the located site, then uses the black book found
     * within 40 blocks; the reply and the return to the overworld must both follow.
     */
    @Test
    void apocryphaBlackBookSendsThePlayerHome() {
        ServerPlayer p = player();
        assertTrue(enterPortalOf("apocrypha_portal").contains("Apocrypha"));
        assertEquals(Realm.APOCRYPHA, Realm.of(p.level()));
        BlockPos book = find(ModWorld.BLACK_BOOK_BLOCK.get(), 40, 4, 8);
        // Stands half a block into the book's x and 1.5 south of it, one step away.
        Game.type("/tp " + (book.getX() + 0.5) + " " + book.getY() + " " + (book.getZ() + 1.5));
        String out = Game.type("use " + book.getX() + " " + book.getY() + " " + book.getZ());
        assertTrue(out.contains("A Black Book is yours") && out.contains("return to Tamriel"), out);
        assertEquals(Level.OVERWORLD, p.level().dimension());
    }

    /**
     * Checks Sovngarde's blessing, given once at the Hall of Valor, then the Soul Cairn's
     * weakness, its lost souls and the return home after a fall into the void.
     */
    @Test
    void sovngardeBlessesAtTheHallAndTheSoulCairnWeakensAndSpawns() {
        ServerPlayer p = player();
        assertTrue(enterPortalOf("sovngarde_portal").contains("Sovngarde"));
        // RealmSites.hallOfValor is given the player's arrival position as its starting point.
        BlockPos hall = RealmSites.hallOfValor(p.level(), p.blockPosition());
        // Stands 7.5 blocks north of the hall's centre, one block above its base.
        Game.type("/tp " + (hall.getX() + 0.5) + " " + (hall.getY() + 1) + " " + (hall.getZ() - 7.5));
        assertTrue(Game.type("tick 20").contains("Shor's blessing"));
        assertTrue(p.hasEffect(MobEffects.STRENGTH));
        // A second 20 ticks on the same spot must not repeat the message.
        assertFalse(Game.type("tick 20").contains("Shor's blessing"), "once a day");
        player();
        assertTrue(enterPortalOf("soul_cairn_portal").contains("Soul Cairn"));
        // Weakness comes within ten seconds (calmed meanwhile: a lost soul's blows could send the player home dead).
        for (int i = 0; i < 10 && !p.hasEffect(MobEffects.WEAKNESS); i++) { Game.type("tick 20"); calm(); }
        assertTrue(p.hasEffect(MobEffects.WEAKNESS));
        // A try each second, 1 in 14: looked for each second, before the first comes to blows.
        for (int i = 0; i < 200 && count(HostileNpc.class, 40) == 0; i++) Game.type("tick 20");
        assertTrue(count(HostileNpc.class, 40) > 0, "lost souls drift in");
        // Teleports one block above the level's minimum height and lets a second pass.
        Game.type("/tp " + p.getX() + " " + (p.level().getMinY() + 1) + " " + p.getZ(), "tick 20");
        assertEquals(Level.OVERWORLD, p.level().dimension(), "a fall into the void ends at home");
    }
}
