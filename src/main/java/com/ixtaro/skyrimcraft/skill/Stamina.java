/*
 * Tracks a per-player stamina pool stored in the player's persistent tag, with the maximum
 * recomputed on every call from the skill bonus and active effects. On the client, max and get
 * return synced values from ClientSkyrimData instead of reading the tag. consume spends stamina
 * for actions and records the game time of the spend. tick drains stamina while sprinting,
 * regenerates it once more than 30 ticks have passed since the last use, and keeps an exhausted
 * flag that cancels sprinting. Every write goes through set, which clamps the value to the range
 * zero to max.
 */
package com.ixtaro.skyrimcraft.skill;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Secrets;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.registry.ModEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Stamina: drains while sprinting and regenerates after a short pause; walking costs nothing.
 */
public final class Stamina {

    private static final String STAMINA = "stamina";
    private static final String LAST_USE = "staminaLastUse";
    private static final String EXHAUSTED = "staminaExhausted";

    public static final int BASE = 100;

    private Stamina() {
    }

    public static int max(final Player player) {
        if (player.level().isClientSide()) {
            return ClientSkyrimData.maxStamina;
        }
        // Each bonus point adds 10. For example, a bonus of 3 gives 130, the Kynareth blessing
        // raises that to 155, and the fever then applies after the flat bonus, giving
        // (int)(155*0.75)=116.
        int max = BASE + SkillData.bonusStamina(player) * 10;
        if (player.hasEffect(ModEffects.holder(ModEffects.BLESSING_KYNARETH))) {
            max += 25;
        }
        if (player.hasEffect(ModEffects.holder(ModEffects.BONE_BREAK_FEVER))) {
            max = (int) (max * 0.75f);
        }
        return max;
    }

    public static float get(final Player player) {
        if (player.level().isClientSide()) {
            return ClientSkyrimData.stamina;
        }
        CompoundTag tag = PlayerData.tag(player);
        // A missing key means the value has never been written, so the player starts full at the
        // current max rather than empty.
        return tag.contains(STAMINA) ? tag.getFloatOr(STAMINA, 0f) : max(player);
    }

    public static void set(final Player player, final float value) {
        // Clamping here keeps the stored value within zero to max for all callers, so restore and
        // tick can add or subtract freely.
        PlayerData.tag(player).putFloat(STAMINA, Math.max(0f, Math.min(value, max(player))));
    }

    public static void restore(final Player player, final float amount) {
        set(player, get(player) + amount);
    }

    /** Spends stamina; the active "strength" secret ignores the cost. */
    public static boolean consume(final ServerPlayer player, final float amount) {
        // Returns true without deducting anything, so callers proceed as if the cost was paid.
        if (!Config.STAMINA_ENABLED.get() || player.isCreative()) {
            return true;
        }
        if (Secrets.active(player).equals("strength")) {
            return true;
        }
        float current = get(player);
        // Refuses the whole cost if the pool can't cover it; a partial payment is never taken.
        if (current < amount) {
            return false;
        }
        set(player, current - amount);
        // This timestamp holds off regeneration in tick until more than 30 ticks have passed.
        PlayerData.tag(player).putLong(LAST_USE, player.level().getGameTime());
        return true;
    }

    public static boolean exhausted(final Player player) {
        return PlayerData.tag(player).getBooleanOr(EXHAUSTED, false);
    }

    public static void tick(final ServerPlayer player) {
        if (!Config.STAMINA_ENABLED.get()) {
            return;
        }
        // Creative and spectator players are kept topped up and skip drain, regeneration and the
        // exhaustion update.
        if (player.isCreative() || player.isSpectator()) {
            set(player, max(player));
            return;
        }

        CompoundTag tag = PlayerData.tag(player);
        long now = player.level().getGameTime();
        float current = get(player);
        int max = max(player);
        // Handles a max that has dropped since the last tick, so drain and regeneration start from
        // a value within range.
        if (current > max) {
            set(player, current = max);
        }

        boolean draining = player.isSprinting() && !player.isPassenger() && !player.getAbilities().flying;
        if (draining) {
            float drain = 0.30f;
            // Each heavy armor piece raises the drain unless Conditioning is taken.
            int heavy = Gear.pieces(player, Gear.Weight.HEAVY);
            if (!SkillData.has(player, Perk.CONDITIONING)) {
                // With 4 heavy pieces and no Conditioning, the drain is 0.30*1.4=0.42 per tick.
                drain *= 1f + 0.10f * heavy;
            }
            set(player, current - drain);
            tag.putLong(LAST_USE, now);
        } else if (now - tag.getLongOr(LAST_USE, 0L) > 30L && current < max) {
            float regen = 0.50f;
            // The multipliers stack. A full light set with Wind Walker, Adrenaline Rush and
            // Rattles gives 0.5*1.5*10*0.5=3.75 per tick.
            if (Gear.pieces(player, Gear.Weight.LIGHT) == 4 && SkillData.has(player, Perk.WIND_WALKER)) {
                regen *= 1.5f;
            }
            if (player.hasEffect(ModEffects.holder(ModEffects.ADRENALINE_RUSH))) {
                regen *= 10f;
            }
            if (player.hasEffect(ModEffects.holder(ModEffects.RATTLES))) {
                regen *= 0.5f;
            }
            set(player, current + regen);
        }

        current = get(player);
        boolean exhausted = tag.getBooleanOr(EXHAUSTED, false);
        // Exhaustion sets at 0.5 or below and clears only at 15% of max (15 of 100), so values in
        // between keep the previous state.
        if (current <= 0.5f) {
            exhausted = true;
        } else if (current >= max * 0.15f) {
            exhausted = false;
        }
        tag.putBoolean(EXHAUSTED, exhausted);
        // This only stops the current sprint; a new sprint is cancelled again on each tick while
        // the flag stays set.
        if (exhausted && player.isSprinting()) {
            player.setSprinting(false);
        }
    }
}
