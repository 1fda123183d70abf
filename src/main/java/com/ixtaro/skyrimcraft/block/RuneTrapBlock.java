/*
 * A thin floor rune that goes off once when a qualifying creature touches it on the server, then
 * removes itself. Two routes lead to the trigger: contact inside the block (entityInside) and
 * stepping on it (stepOn). The element chosen at construction picks the effect. Fire gives flames,
 * a blast that breaks no blocks, burning creatures nearby and a fire block left behind. Frost or
 * shock gives a damaging burst over a wider box. On the client, animateTick only shows small
 * particles that match the element.
 */
package com.ixtaro.skyrimcraft.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A rune trap. Any living creature that steps on it, other than a sneaking or creative player, sets it off. */
public class RuneTrapBlock extends Block {

    /**
     * Full width and one sixteenth of a block tall, so the outline hugs the floor.
     */
    private static final VoxelShape SHAPE = Block.column(16.0, 0.0, 1.0);

    /**
     * Selects which branch of stepOn runs and which ambient particle animateTick shows.
     */
    public enum Element { FIRE, FROST, SHOCK }

    private final Element element;

    /**
     * A rune built with only properties is a fire rune.
     */
    public RuneTrapBlock(Properties properties) {
        this(Element.FIRE, properties);
    }

    public RuneTrapBlock(Element element, Properties properties) {
        super(properties);
        this.element = element;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    /**
     * Three pixels tall, taller than the one-pixel outline, so an entity standing at or slightly
     * above the rune still counts as inside it.
     */
    private static final VoxelShape TREAD = Block.column(16.0, 0.0, 3.0);

    @Override
    protected VoxelShape getEntityInsideCollisionShape(BlockState state, BlockGetter level, BlockPos pos,
                                                       net.minecraft.world.entity.Entity entity) {
        return TREAD;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity,
                                net.minecraft.world.entity.InsideBlockEffectApplier effectApplier, boolean intersects) {
        // Contact inside the block runs the same trigger checks as stepping on it.
        stepOn(level, pos, state, entity);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.Entity entity) {
        // Fires only on the server and only for living entities. A player must be neither sneaking
        // nor in creative mode, while any other living entity always sets it off.
        if (level instanceof ServerLevel server && entity instanceof LivingEntity living
                && (!(entity instanceof Player p) || (!p.isShiftKeyDown() && !p.isCreative()))) {
            // the rune is spent
            server.removeBlock(pos, false);

            // The rune is removed before this branch runs, so the air check further down can find
            // an empty spot to put fire in.
            if (element == Element.FIRE) {
                // fire: flames, a harmless blast, burning creatures and a fire left on the spot
                server.sendParticles(ParticleTypes.FLAME, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        60, 1.2, 0.6, 1.2, 0.05);
                server.sendParticles(ParticleTypes.LAVA, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        10, 0.6, 0.3, 0.6, 0.0);
                // Power 1.5 with ExplosionInteraction.NONE and no source entity, so no blocks are
                // broken.
                server.explode(null, pos.getX() + 0.5, pos.getY() + 0.2, pos.getZ() + 0.5, 1.5f,
                        Level.ExplosionInteraction.NONE);
                // AABB(pos) is the unit cube of the block, and inflating it by 2.5 gives a 6x6x6
                // box around the rune, which includes the creature that set it off.
                for (LivingEntity nearby : server.getEntitiesOfClass(LivingEntity.class,
                        new net.minecraft.world.phys.AABB(pos).inflate(2.5))) {
                    // Burns for 5 seconds, which is 100 ticks.
                    nearby.igniteForSeconds(5);
                }
                // Fire is placed only if the spot is still air and fire could survive there, for
                // example on top of a solid floor.
                if (server.getBlockState(pos).isAir()
                        && net.minecraft.world.level.block.Blocks.FIRE.defaultBlockState().canSurvive(server, pos)) {
                    server.setBlockAndUpdate(pos, net.minecraft.world.level.block.Blocks.FIRE.defaultBlockState());
                }
            } else {
                // frost — a freezing blast, or a magicka-draining shock
                boolean frost = element == Element.FROST;
                // The frost and shock branches share this code and differ only in particle, sound,
                // pitch, damage type and after-effect.
                server.sendParticles(frost ? ParticleTypes.SNOWFLAKE : ParticleTypes.ELECTRIC_SPARK,
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 80, 1.2, 0.8, 1.2, 0.1);
                server.playSound(null, pos,
                        frost ? net.minecraft.sounds.SoundEvents.GLASS_BREAK
                              : net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_IMPACT,
                        net.minecraft.sounds.SoundSource.BLOCKS, 1.5f, frost ? 0.6f : 1.4f);
                // Inflating by 3.0 gives a 7x7x7 box, one block wider on each side than the fire
                // radius.
                for (LivingEntity nearby : server.getEntitiesOfClass(LivingEntity.class,
                        new net.minecraft.world.phys.AABB(pos).inflate(3.0))) {
                    // 10 damage (five hearts) of the frost or shock spell damage type, with no
                    // attacker.
                    nearby.hurtServer(server,
                            com.ixtaro.skyrimcraft.magic.ModDamageTypes.source(server,
                                    frost ? com.ixtaro.skyrimcraft.magic.ModDamageTypes.FROST_SPELL
                                          : com.ixtaro.skyrimcraft.magic.ModDamageTypes.SHOCK_SPELL, null),
                            10.0f);
                    if (frost) {
                        // Amplifier 3 is Slowness IV, and 120 ticks is 6 seconds.
                        nearby.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 120, 3));
                        // Sets the frozen counter to 200 ticks.
                        nearby.setTicksFrozen(200);
                    } else {
                        // Shock passes -25 to PlayerData.setMagickaIfPlayer instead of slowing and
                        // freezing.
                        com.ixtaro.skyrimcraft.magic.PlayerData.setMagickaIfPlayer(nearby, -25);
                    }
                }
            }
        }
        // The base stepOn always runs, whether or not the rune went off.
        super.stepOn(level, pos, state, entity);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos,
                            net.minecraft.util.RandomSource random) {
        // On roughly one animate tick in three.
        if (random.nextInt(3) == 0) {
            // A particle appears at a random point over the rune, 0.1 above its base, drifting
            // slowly upward.
            level.addParticle(element == Element.FIRE ? ParticleTypes.SMALL_FLAME
                            : element == Element.FROST ? ParticleTypes.SNOWFLAKE : ParticleTypes.ELECTRIC_SPARK,
                    pos.getX() + random.nextDouble(), pos.getY() + 0.1, pos.getZ() + random.nextDouble(),
                    0, 0.01, 0);
        }
    }
}
