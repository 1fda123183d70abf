// Stand-in for the game's MobEffects: the vanilla effects (with their vanilla behaviour) the mod
// names, registered under their vanilla ids; written from the mod's callers.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> SPEED = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 3402751)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.speed"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> SLOWNESS = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 9154528)
            .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("effect.slowness"), -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> HASTE = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 14270531)
            .addAttributeModifier(Attributes.ATTACK_SPEED, id("effect.haste"), 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> MINING_FATIGUE = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 4866583)
            .addAttributeModifier(Attributes.ATTACK_SPEED, id("effect.mining_fatigue"), -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> STRENGTH = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 16762624)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.strength"), 3.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> INSTANT_HEALTH = register("instant_health", new HealOrHarm(MobEffectCategory.BENEFICIAL, 16262179, false));
    public static final Holder<MobEffect> INSTANT_DAMAGE = register("instant_damage", new HealOrHarm(MobEffectCategory.HARMFUL, 11101546, true));
    /**
     * The game's jump boost adds 1 safe fall distance per level and raises jump height in the
     * entity's jump code; this stub instead adds 0.1 to jump strength.
     */
    public static final Holder<MobEffect> JUMP_BOOST = register("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16646020)
            .addAttributeModifier(Attributes.JUMP_STRENGTH, id("effect.jump_boost"), 0.1, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> NAUSEA = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 5578058));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new Regeneration());
    public static final Holder<MobEffect> RESISTANCE = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 9520880));
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 16750848));
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 10017472));
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 16185078));
    public static final Holder<MobEffect> BLINDNESS = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 2039587));
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 12779366));
    public static final Holder<MobEffect> HUNGER = register("hunger", new Hunger());
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 4738376)
            .addAttributeModifier(Attributes.ATTACK_DAMAGE, id("effect.weakness"), -4.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> POISON = register("poison", new Poison());
    public static final Holder<MobEffect> WITHER = register("wither", new Wither());
    public static final Holder<MobEffect> HEALTH_BOOST = register("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16284963)
            .addAttributeModifier(Attributes.MAX_HEALTH, id("effect.health_boost"), 4.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new Absorption());
    public static final Holder<MobEffect> SATURATION = register("saturation", new Saturation());
    public static final Holder<MobEffect> GLOWING = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 9740385));
    public static final Holder<MobEffect> LEVITATION = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 13565951));
    public static final Holder<MobEffect> LUCK = register("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 5882118)
            .addAttributeModifier(Attributes.LUCK, id("effect.luck"), 1.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> UNLUCK = register("unluck", new MobEffect(MobEffectCategory.HARMFUL, 12624973)
            .addAttributeModifier(Attributes.LUCK, id("effect.unluck"), -1.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 15978425));
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", new MobEffect(MobEffectCategory.BENEFICIAL, 8954814));

    private static Identifier id(String path) { return Identifier.withDefaultNamespace(path); }

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name), effect);
    }

    /** Ticks every (base >> amplifier) ticks, as the vanilla periodic effects do. */
    private static boolean every(int base, int duration, int amplifier) {
        int interval = base >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }

    private static final class Poison extends MobEffect {
        Poison() { super(MobEffectCategory.HARMFUL, 8889187); }

        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            if (entity.getHealth() > 1.0F) entity.hurtServer(level, entity.damageSources().magic(), 1.0F);
            return true;
        }

        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return every(25, duration, amplifier); }
    }

    private static final class Wither extends MobEffect {
        Wither() { super(MobEffectCategory.HARMFUL, 7561558); }

        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            entity.hurtServer(level, entity.damageSources().wither(), 1.0F);
            return true;
        }

        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return every(40, duration, amplifier); }
    }

    private static final class Regeneration extends MobEffect {
        Regeneration() { super(MobEffectCategory.BENEFICIAL, 13458603); }

        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            if (entity.getHealth() < entity.getMaxHealth()) entity.heal(1.0F);
            return true;
        }

        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return every(50, duration, amplifier); }
    }

    private static final class Hunger extends MobEffect {
        Hunger() { super(MobEffectCategory.HARMFUL, 5797459); }

        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            if (entity instanceof Player player) player.causeFoodExhaustion(0.005F * (amplifier + 1));
            return true;
        }

        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return true; }
    }

    private static final class Saturation extends InstantenousMobEffect {
        Saturation() { super(MobEffectCategory.BENEFICIAL, 16262179); }

        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            if (entity instanceof Player player) player.getFoodData().eat(amplifier + 1, 1.0F);
            return true;
        }
    }

    private static final class Absorption extends MobEffect {
        /**
         * The game's absorption also raises the max-absorption attribute by 4 per level; this stub
         * adds no attribute modifier, so only the absorption amount set in onEffectStarted
         * changes.
         */
        Absorption() { super(MobEffectCategory.BENEFICIAL, 2445989); }

        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            return entity.getAbsorptionAmount() > 0.0F;
        }

        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return true; }

        @Override public void onEffectStarted(LivingEntity entity, int amplifier) {
            entity.setAbsorptionAmount(Math.max(entity.getAbsorptionAmount(), 4 * (1 + amplifier)));
        }
    }

    private static final class HealOrHarm extends InstantenousMobEffect {
        private final boolean harm;

        HealOrHarm(MobEffectCategory category, int color, boolean harm) {
            super(category, color);
            this.harm = harm;
        }

        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            // This stub ignores the inverted heal and harm of undead mobs: the game heals an
            // entity that inverts them under instant damage and hurts it under instant health,
            // while here harm always hurts and heal always heals.
            if (harm) entity.hurtServer(level, entity.damageSources().magic(), (float) (6 << amplifier));
            else entity.heal((float) Math.max(4 << amplifier, 0));
            return true;
        }

        @Override public void applyInstantenousEffect(ServerLevel level, @Nullable Entity source, @Nullable Entity indirect,
                                                      LivingEntity entity, int amplifier, double scale) {
            // Like applyEffectTick, this ignores inverted heal and harm, which the game checks
            // here too. The amount is scaled and rounded; for example, scale 0.5 at amplifier 1
            // gives (int) (0.5 * 12 + 0.5) = 6 damage, or (int) (0.5 * 8 + 0.5) = 4 healing.
            if (harm) {
                int amount = (int) (scale * (6 << amplifier) + 0.5);
                entity.hurtServer(level, source == null ? entity.damageSources().magic()
                        : entity.damageSources().indirectMagic(source, indirect), (float) amount);
            } else {
                entity.heal((float) (int) (scale * (4 << amplifier) + 0.5));
            }
        }
    }
}
