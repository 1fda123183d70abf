/*
 * Runs a gate whose mode comes from the core block's STATE property. While SEALED, serverTick
 * polls the brazier campfires and calls open once all of them are lit. While OPEN, it slowly
 * widens a corruption radius, corrupts random ground columns, repaints the chunks they fell in,
 * tops up dremora guards and plays portal ambience. open and close fill the stored portal bounds
 * with realm portal blocks or air and switch the block state. Portal bounds, axis, brazier offsets
 * and radius are saved with the block; the touched-chunk set lives only in memory.
 */
package com.ixtaro.skyrimcraft.block.realm;

import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.world.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stores the portal frame dims, axis, brazier offsets, and the
 * current corruption radius. Server-ticked via serverTick.
 */
public class GateCoreBlockEntity extends BlockEntity {

    /** Relative bounds of the open portal hole, as offsets from the core. */
    private int[] portal = { -2, 1, 0, 2, 8, 0 };
    /**
     * Orientation given to the portal blocks and used to pick which side of the frame guards spawn
     * on; only X and Z are ever loaded.
     */
    private Direction.Axis axis = Direction.Axis.X;
    /** Brazier offsets from the core, stored as x,y,z triples. */
    private int[] braziers = new int[0];
    /**
     * Corruption radius in blocks; open raises it to at least 6 and spread caps it at 50.
     */
    private float radius;
    /** Chunks corrupted since the last paint pass; cleared after each pass. */
    private final Set<ChunkPos> touched = new java.util.HashSet<>();

    public GateCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModWorld.GATE_CORE_BE.get(), pos, state);
    }

    /** Sets the portal bounds, axis, brazier offsets and starting radius. */
    public void setup(int[] portal, Direction.Axis axis, int[] braziers, float radius) {
        // Cloning keeps later edits to the caller's arrays from reshaping a live gate.
        this.portal = portal.clone();
        this.axis = axis;
        this.braziers = braziers.clone();
        this.radius = radius;
        setChanged();
    }

    public float radius() {
        return radius;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, GateCoreBlockEntity gate) {
        if (!(level instanceof ServerLevel sl)) return;
        // Adding the packed position staggers the work so gates at different positions don't all
        // fire on the same game tick; every check below uses this offset time.
        long t = sl.getGameTime() + pos.asLong();
        GateCoreBlock.GateState st = state.getValue(GateCoreBlock.STATE);
        switch (st) {
            case SEALED -> {
                if (t % 20 == 0) gate.checkBraziers(sl, pos, state);
            }
            case OPEN -> {
                if (t % 10 == 0) gate.spread(sl, pos);
                // Repaint the chunks touched by recent spreading.
                if (t % 60 == 0 && !gate.touched.isEmpty()) {
                    com.ixtaro.skyrimcraft.world.realm.Corruption.paintLive(
                        sl, pos, java.lang.Math.max(4f, gate.radius - 2), gate.touched);
                    gate.touched.clear();
                }
                if (t % 400 == 0) gate.guard(sl, pos);
                if (t % 100 == 0) sl.playSound(null, pos, SoundEvents.PORTAL_AMBIENT, SoundSource.AMBIENT, 1.5f, 0.4f);
            }
            default -> {}
        }
    }

    /** Watch the braziers while sealed: partially lit ones flicker, all lit
     *  opens the gate. */
    private void checkBraziers(ServerLevel level, BlockPos pos, BlockState state) {
        // Without one full x,y,z triple there is no brazier to check, so a gate set up this way
        // never opens here.
        if (braziers.length < 3) return;
        // Trailing entries that don't fill a triple are ignored by both the count and the loop.
        int lit = 0, total = braziers.length / 3;
        for (int i = 0; i + 2 < braziers.length; i += 3) {
            BlockState b = level.getBlockState(pos.offset(braziers[i], braziers[i + 1], braziers[i + 2]));
            // A missing, replaced or unlit campfire counts as unlit.
            if (b.getBlock() instanceof CampfireBlock && b.getValue(CampfireBlock.LIT)) lit++;
        }
        // Partial lighting sparks on roughly one check in three, with 4 flames per lit brazier, so
        // 2 of 3 lit gives 8 particles.
        if (lit > 0 && lit < total && level.getRandom().nextInt(3) == 0) {
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.getX() + 0.5,
                pos.getY() + 3, pos.getZ() + 0.5, 4 * lit, 1.5, 2.0, 1.5, 0.01);
        }
        if (lit == total) open(level, pos, state);
    }

    public void open(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state.setValue(GateCoreBlock.STATE, GateCoreBlock.GateState.OPEN), Block.UPDATE_ALL);
        fillPortal(level, pos, ModWorld.REALM_PORTAL.get().defaultBlockState()
            .setValue(RealmPortalBlock.REALM, Realm.OBLIVION)
            .setValue(RealmPortalBlock.AXIS, axis));
        // Keeps a larger radius already stored, so reopening doesn't shrink the corruption.
        radius = java.lang.Math.max(radius, 6f);
        setChanged();
        level.playSound(null, pos, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 3f, 0.6f);
        level.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 3f, 0.6f);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.getX() + 0.5, pos.getY() + 4, pos.getZ() + 0.5, 2, 1, 2, 1, 0);
        level.sendParticles(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 4, pos.getZ() + 0.5, 200, 3, 4, 3, 0.1);
        // Tell every player within 96 blocks that the gate opened.
        for (ServerPlayer p : level.getPlayers(p -> p.distanceToSqr(Vec3.atCenterOf(pos)) < 96 * 96)) {
            p.sendSystemMessage(Component.translatable("message.skyrimcraft.gate_opened").withStyle(ChatFormatting.RED));
        }
        // Each guard call recounts nearby dremora, so these three calls stop adding guards once
        // four are present.
        for (int i = 0; i < 3; i++) guard(level, pos);
    }

    public void close(ServerLevel level, BlockPos pos, BlockState state) {
        // Portal blocks are cleared before the state changes to CLOSED, after which serverTick
        // does nothing for this gate.
        fillPortal(level, pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
        level.setBlock(pos, state.setValue(GateCoreBlock.STATE, GateCoreBlock.GateState.CLOSED), Block.UPDATE_ALL);
        setChanged();
        level.playSound(null, pos, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 3f, 0.5f);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.getX() + 0.5, pos.getY() + 4, pos.getZ() + 0.5, 3, 1.5, 3, 1.5, 0);
        // Knock out about half of the daedric bricks above the portal.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-5, 9, -5), pos.offset(5, 14, 5))) {
            if (level.getBlockState(p).is(ModWorld.DAEDRIC_BRICKS.get()) && level.getRandom().nextFloat() < 0.5f)
                level.setBlock(p, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private void fillPortal(ServerLevel level, BlockPos pos, BlockState with) {
        // Both corners are inclusive, so the default bounds cover x -2 to 2 and y 1 to 8 at z 0,
        // which is 40 blocks; the bounds are fixed offsets and do not turn with the axis.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(portal[0], portal[1], portal[2]),
                                                  pos.offset(portal[3], portal[4], portal[5]))) {
            // Only overwrite air, existing portal blocks or replaceable blocks.
            BlockState s = level.getBlockState(p);
            // The flags send each change to clients but skip neighbour shape updates, so
            // surrounding blocks don't react during the fill.
            if (s.isAir() || s.getBlock() instanceof RealmPortalBlock || s.canBeReplaced())
                level.setBlock(p, with, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    private void spread(ServerLevel level, BlockPos pos) {
        if (level.getPlayers(p -> p.distanceToSqr(Vec3.atCenterOf(pos)) < 160 * 160).isEmpty()) return;
        var random = level.getRandom();
        // Grows only while a player is within 160 blocks, capped at 50.
        radius = java.lang.Math.min(50f, radius + 0.04f);
        setChanged();

        // Half of the samples land near the rim, the other half anywhere
        // in the disc.
        for (int i = 0; i < 10; i++) {
            double r;
            if (i < 5) {
                // Rim samples land between radius minus 5 and radius, clamped at the centre for
                // small radii.
                r = java.lang.Math.max(0, radius - random.nextDouble() * 5);
            } else {
                // Taking the square root of a uniform draw spreads points evenly by area rather
                // than crowding the centre.
                r = java.lang.Math.sqrt(random.nextDouble()) * radius; // uniform disc
            }
            double a = random.nextDouble() * Math.PI * 2;
            int x = pos.getX() + (int) Math.round(java.lang.Math.cos(a) * r);
            int z = pos.getZ() + (int) Math.round(java.lang.Math.sin(a) * r);
            if (!level.hasChunk(x >> 4, z >> 4)) continue;
            // Edge is the distance as a fraction of the 50-block cap, so a sample 25 blocks out
            // passes 0.5.
            float edge = (float) (r / 50f);
            // Leave gaps along the rim.
            if (r > radius - 4 && random.nextFloat() < 0.4f) continue;
            com.ixtaro.skyrimcraft.world.realm.Corruption.corruptColumn(level, x, z, edge, random);
            touched.add(new ChunkPos(x >> 4, z >> 4));
        }
    }

    /** Spawns a dremora near the gate unless four are already within 24 blocks. */
    private void guard(ServerLevel level, BlockPos pos) {
        // Inflating a single block by 24 gives a 49-block cube centred on the core.
        var area = new AABB(pos).inflate(24);
        int daedra = level.getEntitiesOfClass(com.ixtaro.skyrimcraft.npc.HostileNpc.class, area,
            m -> m.kind() == com.ixtaro.skyrimcraft.npc.HostileNpc.Kind.DREMORA
              || m.kind() == com.ixtaro.skyrimcraft.npc.HostileNpc.Kind.DREMORA_LORD
              || m.kind() == com.ixtaro.skyrimcraft.npc.HostileNpc.Kind.DREMORA_MAGE).size();
        if (daedra >= 4) return;

        var mob = ModEntities.HOSTILE_NPC.get().create(level, EntitySpawnReason.EVENT);
        if (mob == null) return;
        var r = level.getRandom();
        int x = pos.getX() + r.nextInt(9) - 4;
        // For an X axis gate the guard stands 3 blocks either side of the portal plane in z;
        // otherwise z is drawn from -4 to 4 like x.
        int z = pos.getZ() + (axis == Direction.Axis.X ? 3 : 0) * (r.nextBoolean() ? 1 : -1)
            + (axis == Direction.Axis.X ? 0 : r.nextInt(9) - 4);
        // Spawn height is the top of the motion-blocking surface, ignoring leaves.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        mob.snapTo(x + 0.5, y, z + 0.5, r.nextFloat() * 360f, 0);
        // Kinds roll as 15% lord, then 30% of the rest as mage, which is 25.5% mage and 59.5%
        // plain dremora overall.
        mob.setKind(r.nextFloat() < 0.15f
            ? com.ixtaro.skyrimcraft.npc.HostileNpc.Kind.DREMORA_LORD
            : r.nextFloat() < 0.3f ? com.ixtaro.skyrimcraft.npc.HostileNpc.Kind.DREMORA_MAGE
              : com.ixtaro.skyrimcraft.npc.HostileNpc.Kind.DREMORA);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.EVENT, null);
        // Persistence stops the guards from despawning when players leave.
        mob.setPersistenceRequired();
        level.addFreshEntity(mob);
        level.sendParticles(ParticleTypes.FLAME, mob.getX(), mob.getY() + 1, mob.getZ(), 30, 0.4, 0.8, 0.4, 0.02);
    }

    public List<BlockPos> brazierPositions() {
        List<BlockPos> out = new ArrayList<>();
        for (int i = 0; i + 2 < braziers.length; i += 3)
            out.add(worldPosition.offset(braziers[i], braziers[i + 1], braziers[i + 2]));
        return out;
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // A Portal array of any length but 6 is ignored, keeping the current bounds.
        in.getIntArray("Portal").ifPresent(a -> { if (a.length == 6) this.portal = a; });
        // Any axis string other than z, including a missing one, loads as X.
        this.axis = in.getStringOr("Axis", "x").equals("z") ? Direction.Axis.Z : Direction.Axis.X;
        // Braziers are accepted at any length; checkBraziers only reads full triples.
        in.getIntArray("Braziers").ifPresent(a -> this.braziers = a);
        this.radius = in.getFloatOr("Radius", 0F);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.putIntArray("Portal", portal);
        // Axis is written as z or x to match the parsing in loadAdditional.
        out.putString("Axis", axis == Direction.Axis.Z ? "z" : "x");
        out.putIntArray("Braziers", braziers);
        out.putFloat("Radius", radius);
    }
}
