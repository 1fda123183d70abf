/*
 * Keeps each player's race, reading a synced index on the client and a saved id on the server, and
 * moves skill bonuses when the race changes. Small getters give the passive resistances and
 * bonuses for other code to query. tickPassives refreshes water breathing, burns enemies near a
 * player with Ancestor's Wrath and drives commanded animals. usePower starts race powers behind a
 * shared cooldown. A static map shared by all players is filled by the Wood Elf power and read and
 * pruned on every passive tick.
 */
package com.ixtaro.skyrimcraft.race;

import com.ixtaro.skyrimcraft.entity.SabreCatEntity;
import com.ixtaro.skyrimcraft.entity.TrollEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class Races {
    /**
     * Key in the player's data tag that holds Race.id.
     */
    private static final String RACE = "race";
    /** game tick at which the race power can be used again */
    private static final String POWER_READY = "racePowerReadyAt";
    /**
     * 1200 ticks is 60 seconds at 20 ticks per second. It sets the commanded-animal expiry and its
     * Strength and Glowing effects, while the other power effects write 1200 directly.
     */
    public static final int POWER_DURATION = 1200;

    private Races() {
    }

    /** Race lookup: synced index on the client, stored id on the server. */
    public static Race get(Player p) {
        // The client has only the synced index. On the server a missing tag reads as "", which
        // matches no id, so a player without a race gets null.
        if (p.level().isClientSide()) {
            return Race.byIndex(ClientSkyrimData.race);
        }
        return Race.byId(PlayerData.tag(p).getStringOr(RACE, ""));
    }

    public static boolean is(Player p, Race race) {
        return get(p) == race;
    }

    /**
     * Assigns a race: swaps the old race's skill bonuses for the new ones, stores the race,
     * and removes Night Eye from a former Khajiit.
     */
    public static void choose(ServerPlayer player, Race race) {
        // Read before the new id is stored, so the old race's bonuses can be taken back.
        Race old = get(player);
        for (Skill skill : Skill.values()) {
            // Example, Nord to Orc: TWO_HANDED 5 minus 10 gives -5, HEAVY_ARMOR 10 minus 0 gives
            // +10, ONE_HANDED 5 minus 5 gives 0 and is left alone. Choosing the current race
            // changes nothing.
            int delta = race.skillBonus(skill) - (old == null ? 0 : old.skillBonus(skill));
            if (delta != 0) {
                SkillData.setLevel(player, skill, SkillData.level(player, skill) + delta);
            }
        }
        // Must come after the skill loop. Writing it first would make old equal the new race, and
        // every delta would be zero.
        PlayerData.tag(player).putString(RACE, race.id);
        // Khajiit Night Vision has infinite duration, so it would never run out on its own.
        if (old == Race.KHAJIIT) {
            player.removeEffect(MobEffects.NIGHT_VISION);
        }
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.race_chosen",
                race.displayName(), race.powerName()).withStyle(ChatFormatting.GOLD));
        // Pushes both the race and the changed skill levels to the client, whose get reads the
        // synced index.
        ModNetwork.syncTo(player);
        ModNetwork.syncSkills(player);
    }

    // --------------------------------------------------- passives (hooks)

    public static float frostResistance(Player p) {
        // Resistances are fractions: 0.5 for half, 0.25 for a quarter, matching the race
        // descriptions.
        return is(p, Race.NORD) ? 0.5f : 0f;
    }

    public static float fireResistance(Player p) {
        return is(p, Race.DARK_ELF) ? 0.5f : 0f;
    }

    public static float magicResistance(Player p) {
        return is(p, Race.BRETON) ? 0.25f : 0f;
    }

    public static float poisonResistance(Player p) {
        // Wood Elves appear here and in diseaseResistance.
        return (is(p, Race.REDGUARD) || is(p, Race.WOOD_ELF)) ? 0.5f : 0f;
    }

    public static float diseaseResistance(Player p) {
        return (is(p, Race.WOOD_ELF) || is(p, Race.ARGONIAN)) ? 0.5f : 0f;
    }

    /** Bonus max magicka. */
    public static int bonusMagicka(Player p) {
        return is(p, Race.HIGH_ELF) ? 50 : 0;
    }

    /** Khajiit unarmed bonus damage hook. */
    public static float unarmedBonus(Player p) {
        return is(p, Race.KHAJIIT) ? 4.0f : 0f;
    }

    /** Periodic passive effects: water breathing, the fire aura and commanded animals. */
    public static void tickPassives(ServerPlayer player) {
        Race race = get(player);
        if (race == Race.ARGONIAN && player.isInWater()) {
            // Lasts 60 ticks (3 seconds), ambient, with no particles but with an icon. It is
            // renewed only while the player is in water, so it lapses soon after they leave.
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 60, 0, true, false, true));
        }
        // Ancestor's Wrath: burn nearby enemies while the effect lasts
        if (player.hasEffect(ModEffects.holder(ModEffects.ANCESTORS_WRATH))
                && player.level() instanceof ServerLevel sl) {
            // Checks the effect, not the race, so any player who has Ancestor's Wrath burns Enemy
            // mobs within 3 blocks of their bounding box. The 2 damage is dealt on every call
            // while the effect lasts.
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(3.0), o -> o != player && o.isAlive() && o instanceof Enemy)) {
                e.igniteForSeconds(3);
                e.hurtServer(sl, sl.damageSources().onFire(), 2.0f);
            }
            sl.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 1, player.getZ(), 12, 0.6, 0.8, 0.6, 0.02);
        }
        // Runs for every race, because it also prunes other players' expired or dead entries.
        tickCommanded(player);
    }

    // ------------------------------------------------------------ powers

    /** Uses your race power. Khajiit's is a free toggle. */
    public static void usePower(ServerPlayer player) {
        Race race = get(player);
        // A player with no race gets the race selection screen instead of a power.
        if (race == null) {
            ModNetwork.openRaceScreen(player);
            return;
        }
        ServerLevel level = player.level();
        long now = level.getGameTime();

        // Checked before the cooldown, so the Khajiit toggle is free and can be used at any time.
        // The -1 duration makes the effect last until toggled off.
        if (race == Race.KHAJIIT) {
            if (player.hasEffect(MobEffects.NIGHT_VISION)) {
                player.removeEffect(MobEffects.NIGHT_VISION);
            } else {
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, -1, 0, true, false, true));
            }
            return;
        }

        // A default of 0 means the power was never used and is ready.
        long ready = PlayerData.tag(player).getLongOr(POWER_READY, 0L);
        if (now < ready) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.power_cooldown",
                    race.powerName(), (ready - now) / 20 / 60 + 1));
            return;
        }
        // 24000 ticks is one in-game day. It is set before the power runs, so a Wood Elf who finds
        // no animal still starts the cooldown.
        PlayerData.tag(player).putLong(POWER_READY, now + 24000L);

        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.power_used", race.powerName())
                .withStyle(ChatFormatting.GOLD));
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 1.0f, 1.0f);

        switch (race) {
            case NORD -> { // Battle Cry: terror
                // Every living Enemy mob in a box 14 blocks around the player flees and gets
                // Weakness for 200 ticks.
                for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(14),
                        m -> m.isAlive() && m instanceof Enemy)) {
                    flee(mob, player, 200);
                }
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.RAVAGER_ROAR, SoundSource.PLAYERS, 1.0f, 1.2f);
            }
            case IMPERIAL -> { // Voice of the Emperor: calm, no aggro
                // Hits every living mob in range, not only enemies. Weakness level III lasts 30
                // seconds and Slowness level II lasts 10 seconds.
                for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(14), LivingEntity::isAlive)) {
                    if (mob.getTarget() == player) {
                        mob.setTarget(null);
                    }
                    mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 600, 2), player);
                    mob.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 1), player);
                }
            }
            case BRETON -> // Dragonskin: absorb spell damage for a minute
                    player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.DRAGONSKIN), 1200, 0));
            case REDGUARD -> // Adrenaline Rush: stamina 10x
                    player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.ADRENALINE_RUSH), 1200, 0));
            case HIGH_ELF -> // Highborn: magicka 10x
                    player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.HIGHBORN), 1200, 0));
            case DARK_ELF -> // Ancestor's Wrath: fire aura for a minute
                    player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.ANCESTORS_WRATH), 1200, 0));
            case WOOD_ELF -> commandAnimal(player);
            case ORC -> // Berserker Rage: +100% damage, -50% taken
                    player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.BERSERK), 1200, 0));
            // Amplifier 3 is Regeneration level IV, for 60 seconds.
            case ARGONIAN -> // Histskin: health 10x (strong regeneration)
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 1200, 3));
            // Never reached, because Khajiit returns before the cooldown check.
            case KHAJIIT -> {
                // handled above
            }
        }
    }

    /** Makes a mob drop its target on {@code from}, weakens it and sends it running away. */
    public static void flee(Mob mob, LivingEntity from, int weaknessTicks) {
        // Clears the target only when it is the source, so a mob fighting something else keeps
        // that target.
        if (mob.getTarget() == from) {
            mob.setTarget(null);
        }
        mob.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, weaknessTicks, 1), from);
        if (mob instanceof PathfinderMob pm) {
            // Direction from the source to the mob, scaled to 16 blocks, keeping the mob's own Y.
            // Example: an offset of (3, 0, 4) becomes (0.6, 0, 0.8), then (9.6, 0, 12.8), walked
            // at speed 1.4.
            Vec3 away = pm.position().subtract(from.position()).normalize().scale(16);
            pm.getNavigation().moveTo(pm.getX() + away.x, pm.getY(), pm.getZ() + away.z, 1.4);
        }
    }

    /** Tracked commanded animals: mob -> owner + expiry. */
    private record Commanded(UUID owner, long until) { }

    /**
     * Static and shared by all players. Keys are mob instances, and an entry is pruned while any
     * player's passives tick once it is dead or expired.
     */
    private static final Map<Mob, Commanded> COMMANDED = new HashMap<>();

    /**
     * Picks the nearest living Animal, sabre cat or troll within 20 blocks, skipping tamed
     * animals. It compares squared distances, which gives the same order without square roots.
     */
    private static void commandAnimal(ServerPlayer player) {
        Mob best = null;
        double bestDist = Double.MAX_VALUE;
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(20),
                m -> m.isAlive() && (m instanceof Animal || m instanceof SabreCatEntity || m instanceof TrollEntity))) {
            if (mob instanceof TamableAnimal t && t.isTame()) {
                continue;
            }
            double d = mob.distanceToSqr(player);
            if (d < bestDist) {
                bestDist = d;
                best = mob;
            }
        }
        if (best == null) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.no_animal"));
            return;
        }
        // put replaces any earlier entry for the same mob, so a later caster takes the animal
        // over. The entry expires 1200 ticks from now.
        COMMANDED.put(best, new Commanded(player.getUUID(), player.level().getGameTime() + POWER_DURATION));
        // Drops whatever the animal was chasing, possibly the player, before the tick loop picks a
        // new target.
        best.setTarget(null);
        best.addEffect(new MobEffectInstance(MobEffects.STRENGTH, POWER_DURATION, 1), player);
        best.addEffect(new MobEffectInstance(MobEffects.GLOWING, POWER_DURATION, 0), player);
    }

    /** Keeps this player's commanded animals fighting for them and drops expired ones. */
    private static void tickCommanded(ServerPlayer player) {
        // The explicit iterator allows removing entries while looping over the map.
        Iterator<Map.Entry<Mob, Commanded>> it = COMMANDED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Mob, Commanded> entry = it.next();
            Mob mob = entry.getKey();
            Commanded c = entry.getValue();
            // Entries of other owners are only pruned here. Their targeting is left to their
            // owner's own tick.
            if (!c.owner().equals(player.getUUID())) {
                // Entries of other owners are dropped once dead or expired, even if the owner is gone.
                if (!mob.isAlive() || player.level().getGameTime() > c.until()) {
                    it.remove();
                }
                continue;
            }
            // The owner's entry is also dropped when the animal is in a different level from the
            // owner.
            if (!mob.isAlive() || mob.level() != player.level() || player.level().getGameTime() > c.until()) {
                if (mob.getTarget() == player) {
                    mob.setTarget(null);
                }
                it.remove();
                continue;
            }
            // Keeps fighting a live target it already has, unless that target is the owner.
            if (mob.getTarget() != player && mob.getTarget() != null && mob.getTarget().isAlive()) {
                continue;
            }
            // aim at what last hit the player, or what the player last hit
            LivingEntity enemy = player.getLastHurtByMob() != null && player.getLastHurtByMob().isAlive()
                    ? player.getLastHurtByMob()
                    : player.getLastHurtMob() != null && player.getLastHurtMob().isAlive()
                    ? player.getLastHurtMob() : null;
            // Falls back to the first Enemy found within 14 blocks, in the order the level returns
            // them, not necessarily the nearest.
            if (enemy == null) {
                List<Mob> near = player.level().getEntitiesOfClass(Mob.class,
                        player.getBoundingBox().inflate(14), m -> m.isAlive() && m instanceof Enemy && m != mob);
                enemy = near.isEmpty() ? null : near.getFirst();
            }
            // May be null, which clears the animal's target when there is nothing to fight.
            mob.setTarget(enemy);
            // 36 is 6 blocks squared. An idle animal farther away than that walks back to its
            // owner at speed 1.2.
            if (enemy == null && mob.distanceToSqr(player) > 36 && mob instanceof PathfinderMob pm) {
                pm.getNavigation().moveTo(player, 1.2);
            }
        }
    }

    /**
     * Still true for an expired entry until a later player tick removes it.
     */
    public static boolean isCommandedBy(Mob mob, Player player) {
        // Matches on the owner's UUID, so it is false for a mob never commanded or commanded by
        // another player.
        Commanded c = COMMANDED.get(mob);
        return c != null && c.owner().equals(player.getUUID());
    }
}
