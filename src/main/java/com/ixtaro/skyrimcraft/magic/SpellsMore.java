/*
 * Records deaths of ordinary mobs as corpses that can be raised, and carries out a group of
 * restoration, alteration, conjuration and illusion spells for a server-side player. register
 * hooks three listeners. Death events fill the capped CORPSES list. Target-change events enforce
 * the Harmony expiry that cast stores on mobs. Each server tick advances guardian circles and
 * clairvoyance. cast dispatches on the spell; the corpse spells run nearestCorpse, then raise,
 * which binds the mob through Allies and, except for thralls, gives its expiry to Summons.
 * Durations and strengths scale with SpellCaster.power, mostly through ticks.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Restoration, alteration, conjuration and illusion spells that raise corpses, summon
 * allies or manage nearby mobs.
 *
 * <p>Corpses are recorded from death events. Guardian circles and Clairvoyance are
 * driven from a single server-tick listener.
 */
public final class SpellsMore {
    private SpellsMore() {}

    /** Recent mob deaths that can be raised; capped at 64 entries. */
    private final static List<Corpse> CORPSES = new ArrayList<>();
    /**
     * This persistent-data flag marks a raised mob as a dead thrall; cast uses it to find and
     * discard the caster's previous thrall before raising a new one.
     */
    public static final String THRALL = "skyrim_dead_thrall";

    /**
     * Each call adds another set of listeners, so this belongs in one-time setup.
     */
    public static void register() {
        LivingDeathEvent.BUS.addListener(SpellsMore::onDeath);
        LivingChangeTargetEvent.BUS.addListener(SpellsMore::onChangeTarget);
        TickEvent.ServerTickEvent.Post.BUS.addListener(e -> {
            GuardianCircles.tick(e.server());
            Clairvoyance.tick(e.server());
        });
    }

    /**
     * Snapshot taken at death: the type to recreate, where and when it died, its max health for
     * budget checks, a copy of its main-hand item, and its custom name or null.
     */
    private record Corpse(EntityType<?> type, ServerLevel level, Vec3 pos, long time,
                          float maxHealth, ItemStack weapon, Component name) {}

    /**
     * Runs on the server side only. Summoned allies are skipped, so a raised or conjured mob
     * leaves no corpse and can't be raised again after dying.
     */
    private static void onDeath(LivingDeathEvent e) {
        LivingEntity dead = e.getEntity();
        if (!(dead.level() instanceof ServerLevel level)) return;
        if (dead instanceof Mob && !Allies.isSummoned(dead)) {
            /* dragons are never recorded as corpses */
            if (dead instanceof DragonEntity) return;
            // The weapon is copied so that later changes to the dead entity's stack don't alter
            // the record.
            CORPSES.add(new Corpse(dead.getType(), level, dead.position(), level.getGameTime(),
                    dead.getMaxHealth(), dead.getMainHandItem().copy(),
                    dead.hasCustomName() ? dead.getCustomName() : null));
            // Appending and then trimming the head keeps at most 64 entries, dropping the oldest
            // death first.
            if (CORPSES.size() > 64) CORPSES.removeFirst();
        }
    }

    /** Closest corpse within 8 blocks of the player's look point whose max health fits the budget. */
    private static Corpse nearestCorpse(ServerPlayer player, float maxHealth) {
        // Stale entries are pruned as a side effect of every search. Corpses in another level or
        // over the health budget are skipped but kept. Only strictly smaller distances replace the
        // best, so on a tie the earlier-recorded corpse wins.
        var at = Targeting.lookPoint(player, 12.0);
        long now = player.level().getGameTime();
        Corpse best = null;
        double bestD = 64.0;
        var it = CORPSES.iterator();
        while (it.hasNext()) {
            var c = it.next();
            if (now - c.time() > 2400L) { it.remove(); continue; }   // two-minute tombstone
            if (c.level() != player.level() || c.maxHealth() > maxHealth) continue;
            double d = c.pos().distanceToSqr(at);
            if (d < bestD) { bestD = d; best = c; }
        }
        return best;
    }

    /**
     * Returns null when the type can't be created as a Mob; the corpse then stays in the list.
     * Thralls get the flag and no Summons expiry, while other raised mobs are tracked to vanish
     * after duration ticks.
     */
    private static Mob raise(ServerPlayer player, Corpse corpse, int duration, boolean thrall) {
        ServerLevel level = player.level();
        if (!(corpse.type().create(level, EntitySpawnReason.MOB_SUMMONED) instanceof Mob mob)) return null;
        // The caster's yaw plus 180 degrees makes the raised mob face back toward the caster.
        mob.snapTo(corpse.pos().x, corpse.pos().y, corpse.pos().z, player.getYRot() + 180f, 0f);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(BlockPos.containing(corpse.pos())),
                EntitySpawnReason.MOB_SUMMONED, null);
        // The stored stack is copied again, keeping the record's item separate from the mob's.
        if (!corpse.weapon().isEmpty()) {
            mob.setItemSlot(EquipmentSlot.MAINHAND, corpse.weapon().copy());
        }
        // A zero drop chance on every slot means the raised mob drops none of its gear, including
        // the restored weapon.
        for (EquipmentSlot slot : EquipmentSlot.values()) mob.setDropChance(slot, 0.0f);
        Component base = corpse.name() != null ? corpse.name() : mob.getType().getDescription();
        mob.setCustomName(Component.translatable(thrall ? "entity.skyrimcraft.dead_thrall_of" : "entity.skyrimcraft.reanimated", base).withStyle(ChatFormatting.GRAY));
        if (thrall) mob.getPersistentData().putBoolean(THRALL, true);
        level.addFreshEntity(mob);
        Allies.bind(mob, player, duration, true);
        if (!thrall) Summons.track(mob, level.getGameTime() + duration);
        // Removing the corpse stops the same death from being raised twice.
        CORPSES.remove(corpse);
        level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + 1.0, mob.getZ(), 30, 0.4, 0.8, 0.4, 0.03);
        level.sendParticles(ParticleTypes.SCULK_SOUL, mob.getX(), mob.getY() + 0.5, mob.getZ(), 10, 0.3, 0.3, 0.3, 0.02);
        return mob;
    }

    /**
     * The mob spawns at the horizontal position 6 blocks along the gaze but at the player's own
     * height, facing the caster. The kind is set first so that finalizeSpawn runs with it in
     * place.
     */
    private static void summonHostile(ServerPlayer player, HostileNpc.Kind kind, int duration) {
        ServerLevel level = player.level();
        HostileNpc mob = ModEntities.HOSTILE_NPC.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        if (mob == null) return;
        var at = Targeting.lookPoint(player, 6.0);
        mob.snapTo(at.x, player.getY(), at.z, player.getYRot() + 180f, 0f);
        mob.setKind(kind);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(player.blockPosition()),
                EntitySpawnReason.MOB_SUMMONED, null);
        for (EquipmentSlot slot : EquipmentSlot.values()) mob.setDropChance(slot, 0.0f);
        level.addFreshEntity(mob);
        Allies.bind(mob, player, duration, true);
        Summons.track(mob, level.getGameTime() + duration);
        // Daedra kinds get plain flame particles, and all other kinds get soul fire.
        level.sendParticles(kind.daedra() ? ParticleTypes.FLAME : ParticleTypes.SOUL_FIRE_FLAME,
                mob.getX(), mob.getY() + 1.0, mob.getZ(), 40, 0.5, 1.0, 0.5, 0.05);
    }

    /** Healing/Grand Healing's "own side": the player, their friends, Skyrim NPCs,
     *  other players, and animals tamed by the player. */
    private static boolean friendly(LivingEntity e, ServerPlayer player) {
        // Any player counts, not only the caster. Tamed animals count only when this caster owns
        // them.
        return e == player || Allies.isFriendOf(e, player) || e instanceof SkyrimNpc
                || e instanceof Player || e instanceof TamableAnimal tame && tame.isOwnedBy(player);
    }

    /**
     * Returns false when a needed target, corpse or tracked quest target is missing, and for any
     * spell not listed here. The corpse spells return whether raise produced a mob; every other
     * handled case returns true.
     */
    public static boolean cast(ServerPlayer player, Spell spell) {
        ServerLevel level = player.level();
        switch (spell) {
            case HEAL_OTHER -> {
                LivingEntity target = Targeting.ray(player, 20.0);
                // The caster is excluded here even though friendly accepts them; Grand Healing
                // below does heal the caster.
                if (target == null || !friendly(target, player) || target == player) return false;
                // For example, power 1.5 restores 30 health.
                target.heal(20.0f * SpellCaster.power());
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, target.getX(), target.getY() + 1.0, target.getZ(), 15, 0.4, 0.6, 0.4, 0.0);
                SpellCaster.line(level, player.getEyePosition(), target.position().add(0, 1, 0), ParticleTypes.END_ROD);
                SpellCaster.sound(level, player, SoundEvents.AMETHYST_BLOCK_CHIME, 1.0f, 1.2f);
                return true;
            }
            case GRAND_HEALING -> {
                // The box is the player's bounding box grown by 10 blocks on each side, and the
                // caster passes friendly, so the caster is healed too.
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(10.0),
                        candidate -> friendly(candidate, player))) {
                    e.heal(30.0f * SpellCaster.power());
                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER, e.getX(), e.getY() + 1.0, e.getZ(), 10, 0.4, 0.6, 0.4, 0.0);
                }
                SpellCaster.sound(level, player, SoundEvents.BEACON_POWER_SELECT, 1.0f, 1.4f);
                return true;
            }
            case GUARDIAN_CIRCLE -> {
                // At power 1.0 this is 600 ticks, or 30 seconds.
                GuardianCircles.start(player, ticks(600));
                SpellCaster.sound(level, player, SoundEvents.BEACON_ACTIVATE, 1.0f, 1.2f);
                return true;
            }
            case REANIMATE_CORPSE, DEAD_THRALL -> {
                boolean thrall = spell == Spell.DEAD_THRALL;
                // Dead Thrall accepts any corpse up to 400 max health regardless of power.
                // Reanimate's cap scales, so power 2.0 allows corpses up to 120.
                Corpse corpse = nearestCorpse(player, thrall ? 400f : 60f * SpellCaster.power());
                if (corpse == null) {
                    player.sendOverlayMessage(Component.translatable("message.skyrimcraft.no_corpse"));
                    return false;
                }
                if (thrall) {
                    /* one thrall per caster */
                    for (Mob m : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(256),
                            candidate -> candidate.getPersistentData().getBooleanOr(THRALL, false) && Allies.isAllyOf(candidate, player)))
                        m.discard();
                }
                // Thralls get 536870911 ticks and no Summons tracking. Reanimated corpses last
                // ticks(1200).
                Mob mob = raise(player, corpse, thrall ? 536870911 : ticks(1200), thrall);
                SpellCaster.sound(level, player, SoundEvents.ZOMBIE_VILLAGER_CURE, 0.8f, 0.6f);
                return mob != null;
            }
            case CLAIRVOYANCE -> {
                /* points toward the player's tracked quest target; fails when none is set */
                BlockPos target = Quests.trackedTarget(player);
                if (target == null) {
                    player.sendOverlayMessage(Component.translatable("message.skyrimcraft.clairvoyance_none"));
                    return false;
                }
                Clairvoyance.start(player, target);
                SpellCaster.sound(level, player, SoundEvents.AMETHYST_BLOCK_RESONATE, 1.0f, 1.5f);
                return true;
            }
            case WATERBREATHING -> {
                // Both effects share one duration; amplifier 0 is level I.
                player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, ticks(1200), 0));
                player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, ticks(1200), 0));
                SpellCaster.sound(level, player, SoundEvents.CONDUIT_ACTIVATE, 0.7f, 1.3f);
                return true;
            }
            case DETECT_DEAD -> {
                // Undead means the vanilla UNDEAD tag or a HostileNpc whose kind reports undead.
                // The caster is excluded.
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(40.0),
                        candidate -> candidate != player && (candidate.is(EntityTypeTags.UNDEAD) || candidate instanceof HostileNpc hostile && hostile.kind().undead()))) {
                    e.addEffect(new MobEffectInstance(MobEffects.GLOWING, ticks(600), 0));
                }
                SpellCaster.sound(level, player, SoundEvents.SOUL_ESCAPE.value(), 1.0f, 0.8f);
                return true;
            }
            case ASH_SHELL -> {
                LivingEntity target = Targeting.ray(player, 24.0);
                // The spell fails on targets whose max health is above 120 times power, for
                // example above 180 at power 1.5.
                if (target == null || target.getMaxHealth() > 120.0f * SpellCaster.power()) return false;
                int duration = ticks(200);
                target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), duration));
                // Amplifier 4 is Resistance V, five 20% reduction steps, so the paralysed target
                // takes no ordinary damage while encased.
                target.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, duration, 4));
                level.sendParticles(ParticleTypes.ASH, target.getX(), target.getY() + 1.0, target.getZ(), 120, 0.4, 0.9, 0.4, 0.01);
                level.sendParticles(ParticleTypes.LARGE_SMOKE, target.getX(), target.getY() + 1.0, target.getZ(), 30, 0.3, 0.8, 0.3, 0.01);
                SpellCaster.sound(level, player, SoundEvents.BASALT_PLACE, 1.0f, 0.6f);
                return true;
            }
            case CONJURE_DREMORA_LORD -> {
                summonHostile(player, HostileNpc.Kind.DREMORA_LORD, ticks(1200));
                SpellCaster.sound(level, player, SoundEvents.EVOKER_PREPARE_SUMMON, 1.0f, 0.6f);
                return true;
            }
            case CONJURE_BONEMAN -> {
                summonHostile(player, HostileNpc.Kind.BONEMAN, ticks(1200));
                SpellCaster.sound(level, player, SoundEvents.SOUL_ESCAPE.value(), 1.0f, 0.6f);
                return true;
            }
            case CONJURE_MISTMAN -> {
                summonHostile(player, HostileNpc.Kind.MISTMAN, ticks(1200));
                SpellCaster.sound(level, player, SoundEvents.SOUL_ESCAPE.value(), 1.0f, 0.6f);
                return true;
            }
            case BOUND_BATTLEAXE -> {
                // The Daedric battleaxe item is handed to SpellsExtra with the bound name key and
                // a ticks(2400) lifetime.
                ItemStack axe = new ItemStack(ModItems.WEAPONS.get(SkyrimMaterials.WeaponTier.DAEDRIC).get(SkyrimMaterials.WeaponType.BATTLEAXE).get());
                SpellsExtra.giveBoundPublic(player, axe, "item.skyrimcraft.bound_battleaxe", ticks(2400));
                SpellCaster.sound(level, player, SoundEvents.EVOKER_CAST_SPELL, 0.8f, 1.2f);
                return true;
            }
            case HARMONY -> {
                /* clears the targets of all living mobs nearby and blocks retargeting until the timestamp passes */
                int duration = ticks(600);
                // Every living mob in range is affected, the caster's own summons as well as
                // hostile mobs. Each mob stores its own expiry game time.
                for (Mob m : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(32.0),
                        candidate -> candidate.isAlive())) {
                    m.setTarget(null);
                    m.getPersistentData().putLong(HARMONY_UNTIL, level.getGameTime() + duration);
                    level.sendParticles(ParticleTypes.HEART, m.getX(), m.getY() + m.getBbHeight() + 0.3, m.getZ(), 2, 0.2, 0.1, 0.2, 0.0);
                }
                SpellCaster.sound(level, player, SoundEvents.ALLAY_AMBIENT_WITHOUT_ITEM, 1.0f, 0.8f);
                return true;
            }
            default -> {}
        }
        return false;
    }

    /**
     * Game time before which a mob may not take a new target; onChangeTarget reads it.
     */
    public static final String HARMONY_UNTIL = "skyrim_harmony_until";

    /**
     * Clearing a target (a null new target) is always let through. Otherwise the result is true
     * only while the stored expiry is still ahead of the entity's level time. A mob never hit by
     * Harmony reads the default 0, which never exceeds game time.
     */
    private static boolean onChangeTarget(LivingChangeTargetEvent e) {
        if (e.getNewTarget() == null) return false;
        return e.getEntity().getPersistentData().getLongOr(HARMONY_UNTIL, 0) > e.getEntity().level().getGameTime();
    }

    /** Base durations in ticks scale with spell power. */
    private static int ticks(int base) { return (int) (base * SpellCaster.power()); }
}
