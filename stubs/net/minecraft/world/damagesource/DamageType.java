// Stand-in for the game's DamageType: a kind of damage (message id, scaling, exhaustion); written from the mod's callers.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, DamageScaling scaling, float exhaustion, DamageEffects effects,
                         DeathMessageType deathMessageType) {
    public DamageType(String msgId, DamageScaling scaling, float exhaustion) {
        this(msgId, scaling, exhaustion, DamageEffects.HURT, DeathMessageType.DEFAULT);
    }

    public DamageType(String msgId, DamageScaling scaling, float exhaustion, DamageEffects effects) {
        this(msgId, scaling, exhaustion, effects, DeathMessageType.DEFAULT);
    }

    public DamageType(String msgId, float exhaustion, DamageEffects effects) {
        this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion, effects);
    }

    public DamageType(String msgId, float exhaustion) {
        this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion);
    }

    /** Not part of the game's API (it uses a codec): reads the damage type JSON form. */
    public static DamageType fromJson(com.google.gson.JsonObject json) {
        String msgId = json.get("message_id").getAsString();
        // A missing exhaustion or scaling falls back to a default here; the game's codec requires
        // both fields and rejects an entry without them.
        float exhaustion = json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F;
        DamageScaling scaling = json.has("scaling")
                ? DamageScaling.valueOf(json.get("scaling").getAsString().toUpperCase(java.util.Locale.ROOT))
                : DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER;
        DamageEffects effects = json.has("effects")
                ? DamageEffects.valueOf(json.get("effects").getAsString().toUpperCase(java.util.Locale.ROOT)) : DamageEffects.HURT;
        DeathMessageType death = json.has("death_message_type")
                ? DeathMessageType.valueOf(json.get("death_message_type").getAsString().toUpperCase(java.util.Locale.ROOT))
                : DeathMessageType.DEFAULT;
        return new DamageType(msgId, scaling, exhaustion, effects, death);
    }
}
