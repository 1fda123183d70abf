// Stand-in for the game's InsideBlockEffectType; written from the mod's callers.
package net.minecraft.world.entity;

import java.util.function.Consumer;

public enum InsideBlockEffectType {
    FREEZE(e -> {
        e.setIsInPowderSnow(true);
        if (e.canFreeze()) e.setTicksFrozen(Math.min(e.getTicksRequiredToFreeze(), e.getTicksFrozen() + 1));
    }),
    CLEAR_FREEZE(e -> e.setTicksFrozen(0)),
    FIRE_IGNITE(e -> e.igniteForSeconds(8.0F)),
    LAVA_IGNITE(Entity::lavaHurt),
    EXTINGUISH(Entity::clearFire);

    private final Consumer<Entity> effect;

    InsideBlockEffectType(Consumer<Entity> effect) {
        this.effect = effect;
    }

    public Consumer<Entity> effect() { return effect; }
}
