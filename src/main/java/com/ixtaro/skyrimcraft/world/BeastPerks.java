/*
 * Keeps two beast perk trees per player in a "beast_perks" compound inside the player's data: a
 * bitmask of owned perks indexed by enum ordinal, plus an xp counter and unspent points for each
 * tree. Kills made in beast form or under the vampire lord effect feed xp through onDeath, and
 * points are spent through the "beast_perk_unlock" action. After an unlock, or when the client
 * asks to open the screen, sync sends the state to the client. The hurt, death and transform
 * handlers and a tick every 100 ticks read the bitmask to apply each perk's effect.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Perk trees for werewolves and vampire lords. Kills made while transformed
 * feed an experience counter per tree that trades for perk points.
 */
public final class BeastPerks {
    public enum Tree { WEREWOLF, VAMPIRE_LORD }

    /**
     * The ordinal of each constant is both its bit in the saved "perks" mask and the index the
     * unlock action sends, so reordering or inserting constants changes which perks saved players
     * own. Declaration order within a tree is also the unlock order.
     */
    public enum Perk {
        // Werewolf
        BESTIAL_STRENGTH(Tree.WEREWOLF, "bestial_strength", "Bestial Strength",
                "Your claws do 25% more damage in Beast Form."),
        ANIMAL_VIGOR(Tree.WEREWOLF, "animal_vigor", "Animal Vigor",
                "Transforming gives you extra health for the whole hunt."),
        GORGING(Tree.WEREWOLF, "gorging", "Gorging", "Kills in Beast Form heal you much more."),
        SAVAGE_FEEDING(Tree.WEREWOLF, "savage_feeding", "Savage Feeding",
                "Kills keep you in Beast Form twice as long."),
        TOTEM_OF_ICE_BROTHERS(Tree.WEREWOLF, "totem_of_ice_brothers", "Totem of Ice Brothers",
                "Two ice wolves join your hunt when you transform."),
        TOTEM_OF_THE_MOON(Tree.WEREWOLF, "totem_of_the_moon", "Totem of the Moon",
                "A werewolf of your pack answers when you transform."),
        // Vampire lord
        BLOOD_HEALING(Tree.VAMPIRE_LORD, "blood_healing", "Blood Healing",
                "Kills as a Vampire Lord restore your health."),
        SUPERNATURAL_REFLEXES(Tree.VAMPIRE_LORD, "supernatural_reflexes", "Supernatural Reflexes",
                "You move much faster as a Vampire Lord."),
        NIGHT_STALKER(Tree.VAMPIRE_LORD, "night_stalker", "Night Stalker",
                "As a Vampire Lord you sense every creature nearby."),
        CORPSE_CURSE(Tree.VAMPIRE_LORD, "corpse_curse", "Corpse Curse",
                "Your strikes sometimes paralyze the living."),
        SUMMON_GARGOYLE(Tree.VAMPIRE_LORD, "summon_gargoyle", "Summon Gargoyle",
                "A gargoyle rises to guard you when you transform."),
        MIST_FORM(Tree.VAMPIRE_LORD, "mist_form", "Mist Form",
                "Near death as a Vampire Lord, you dissolve into mist and slip away.");

        public final Tree tree;
        public final String id, name, description;

        Perk(Tree tree, String id, String name, String description) {
            this.tree = tree; this.id = id; this.name = name; this.description = description;
        }
    }

    private BeastPerks() {}

    public static void register() {
        // The open action ignores its payload and only pushes the current state with the open flag
        // set.
        ActionMessage.register("beast_perks_open", (p, d) -> sync(p, true));
        ActionMessage.register("beast_perk_unlock", BeastPerks::unlock);
        LivingHurtEvent.BUS.addListener(BeastPerks::onHurt);
        LivingDeathEvent.BUS.addListener(BeastPerks::onDeath);
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // Runs once every 100 ticks; the 110-tick glowing applied in tick outlasts that
            // interval, so the outline stays on between runs.
            if (e.player() instanceof ServerPlayer p && p.tickCount % 100 == 0) tick(p);
        });
    }

    /**
     * When the sub-compound is absent, the fresh empty tag is attached to the root, so later
     * writes to the returned tag are kept.
     */
    private static CompoundTag tag(Player player) {
        CompoundTag root = PlayerData.tag(player);
        CompoundTag t = root.getCompoundOrEmpty("beast_perks");
        if (!root.contains("beast_perks")) root.put("beast_perks", t);
        return t;
    }

    public static boolean has(Player player, Perk perk) {
        // Tests the perk's ordinal bit, so a player with no saved mask owns nothing.
        return (tag(player).getIntOr("perks", 0) & (1 << perk.ordinal())) != 0;
    }

    private static String prefix(Tree tree) { return tree == Tree.WEREWOLF ? "wolf_" : "lord_"; }

    public static int points(Player player, Tree tree) {
        return tag(player).getIntOr(prefix(tree) + "points", 0);
    }

    private static int owned(Player player, Tree tree) {
        int n = 0;
        for (Perk p : Perk.values()) if (p.tree == tree && has(player, p)) n++;
        return n;
    }

    /**
     * Each perk earned in the tree, spent or not, raises the kill cost by 2: with nothing earned a
     * point takes 3 kills, and with 2 owned plus 1 unspent it takes 9.
     */
    private static int needed(Player player, Tree tree) {
        return 3 + 2 * (owned(player, tree) + points(player, tree));
    }

    private static void feed(ServerPlayer player, Tree tree) {
        CompoundTag t = tag(player);
        int xp = t.getIntOr(prefix(tree) + "xp", 0) + 1;
        // A tree holds six perks, so earning stops once owned plus unspent reaches 6. After that
        // the xp counter keeps rising but grants nothing.
        if (xp >= needed(player, tree) && owned(player, tree) + points(player, tree) < 6) {
            xp = 0;
            // The point count is read before this write, so it goes up by exactly one.
            t.putInt(prefix(tree) + "points", points(player, tree) + 1);
            player.sendSystemMessage(Component.translatable(tree == Tree.WEREWOLF
                    ? "message.skyrimcraft.wolf_perk_point" : "message.skyrimcraft.lord_perk_point")
                    .withStyle(ChatFormatting.GOLD));
        }
        t.putInt(prefix(tree) + "xp", xp);
    }

    /**
     * Rejects out-of-range indices, owned perks and trees with no unspent point.
     */
    private static void unlock(ServerPlayer player, CompoundTag data) {
        int i = data.getIntOr("perk", -1);
        if (i < 0 || i >= Perk.values().length) return;
        Perk perk = Perk.values()[i];
        if (has(player, perk) || points(player, perk.tree) <= 0) return;
        // Every earlier perk of the same tree must already be owned. For example, GORGING needs
        // BESTIAL_STRENGTH and ANIMAL_VIGOR first.
        for (Perk p : Perk.values()) {
            if (p == perk) break;
            if (p.tree == perk.tree && !has(player, p)) return;
        }
        CompoundTag t = tag(player);
        t.putInt("perks", t.getIntOr("perks", 0) | (1 << perk.ordinal()));
        t.putInt(prefix(perk.tree) + "points", points(player, perk.tree) - 1);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8f, 0.7f);
        // Refreshes the client after spending without asking it to open the screen.
        sync(player, false);
    }

    /**
     * Sends the mask, each tree's points, xp and kills needed, whether the player is a werewolf or
     * vampire, and whether the client should open the perk screen.
     */
    public static void sync(ServerPlayer player, boolean open) {
        CompoundTag out = new CompoundTag();
        CompoundTag t = tag(player);
        out.putInt("perks", t.getIntOr("perks", 0));
        for (Tree tree : Tree.values()) {
            out.putInt(prefix(tree) + "points", points(player, tree));
            out.putInt(prefix(tree) + "xp", t.getIntOr(prefix(tree) + "xp", 0));
            out.putInt(prefix(tree) + "needed", needed(player, tree));
        }
        out.putBoolean("werewolf", Lycanthropy.isWerewolf(player));
        out.putBoolean("vampire", Vampirism.isVampire(player));
        out.putBoolean("open", open);
        ModNetwork.sendData(player, "beast_perks", out);
    }

    /** Applies the perks that trigger on transforming; {@code wolf} selects the werewolf tree. */
    public static void onTransform(ServerPlayer player, boolean wolf) {
        ServerLevel level = player.level();
        if (wolf) {
            if (has(player, Perk.ANIMAL_VIGOR)) {
                // Absorption at amplifier 3 for 3000 ticks.
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 60 * 50, 3));
            }
            if (has(player, Perk.TOTEM_OF_ICE_BROTHERS)) {
                for (int i = 0; i < 2; i++) summon(player, CreatureKind.ICE_WOLF, null);
            }
            if (has(player, Perk.TOTEM_OF_THE_MOON)) {
                summon(player, CreatureKind.WEREWOLF, null);
            }
        } else {
            // Resetting the flag here lets Mist Form fire once per vampire lord transformation.
            tag(player).putBoolean("mist_used", false);
            if (has(player, Perk.SUPERNATURAL_REFLEXES)) {
                player.addEffect(new MobEffectInstance(MobEffects.SPEED, 30 * 60, 1));
            }
            if (has(player, Perk.SUMMON_GARGOYLE)) {
                // The gargoyle is a frost atronach with a translated custom name.
                summon(player, CreatureKind.FROST_ATRONACH, Component.translatable(
                        "entity.skyrimcraft.gargoyle"));
            }
        }
        level.sendParticles(ParticleTypes.LARGE_SMOKE, player.getX(), player.getY() + 1, player.getZ(),
                30, 0.5, 1.0, 0.5, 0.02);
    }

    /**
     * Places the creature two blocks from the player in a random direction, facing the player's
     * yaw. Each one is bound to the player as an ally with 60 * 30 as the binding duration.
     */
    private static void summon(ServerPlayer player, CreatureKind kind, Component name) {
        Mob mob = (Mob) ModEntities.creature(kind).create(player.level(), EntitySpawnReason.MOB_SUMMONED);
        if (mob == null) return;
        double a = player.getRandom().nextDouble() * Math.PI * 2;
        mob.snapTo(player.getX() + Math.cos(a) * 2, player.getY(), player.getZ() + Math.sin(a) * 2,
                player.getYRot(), 0);
        if (name != null) mob.setCustomName(name);
        player.level().addFreshEntity(mob);
        Allies.bind(mob, player, 60 * 30, true);
    }

    private static void onHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        float amount = event.getAmount();
        // Requires the player to be both the source and the direct entity, so only hits dealt
        // directly by the player trigger the attacker perks.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && event.getSource().getDirectEntity() == attacker) {
            if (Lycanthropy.inBeastForm(attacker) && has(attacker, Perk.BESTIAL_STRENGTH)) {
                amount *= 1.25f;
            }
            if (attacker.hasEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD))
                    && has(attacker, Perk.CORPSE_CURSE) && attacker.getRandom().nextFloat() < 0.2f) {
                target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), 50, 0), attacker);
            }
        }
        // Mist Form fires when the hit, after any damage boost above, would leave the player below
        // 30% of max health. For example, with max 20 and health 10, a hit of 5 leaves 5, which is
        // under 6, so it triggers.
        if (target instanceof ServerPlayer p
                && p.hasEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD))
                && has(p, Perk.MIST_FORM) && p.getHealth() - amount < p.getMaxHealth() * 0.3f
                && !tag(p).getBooleanOr("mist_used", false)) {
            tag(p).putBoolean("mist_used", true);
            p.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.ETHEREAL), 100, 0));
            p.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 100, 0, false, false));
            p.heal(6);
            p.level().sendParticles(ParticleTypes.CLOUD, p.getX(), p.getY() + 1, p.getZ(),
                    40, 0.5, 0.8, 0.5, 0.02);
            // The triggering hit is cancelled entirely.
            amount = 0;
        }
        event.setAmount(amount);
    }

    private static void onDeath(LivingDeathEvent event) {
        // Only a server player can be the killer, and a player dying to their own damage gives
        // nothing.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)
                || (event.getEntity() instanceof Player && event.getEntity() == killer)) return;
        // Killing a creature that has an ally owner gives no xp.
        if (Allies.ownerOf(event.getEntity()) != null) return;
        // Beast form is checked first, so a kill that meets both conditions feeds only the
        // werewolf tree.
        if (Lycanthropy.inBeastForm(killer)) {
            feed(killer, Tree.WEREWOLF);
            if (has(killer, Perk.GORGING)) killer.heal(8);
            if (has(killer, Perk.SAVAGE_FEEDING)) {
                var form = killer.getEffect(ModEffects.holder(ModEffects.BEAST_FORM));
                if (form != null) {
                    // Re-adds beast form with its remaining time plus 600 ticks.
                    killer.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.BEAST_FORM),
                            form.getDuration() + 600, 0));
                }
            }
        } else if (killer.hasEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD))) {
            feed(killer, Tree.VAMPIRE_LORD);
            if (has(killer, Perk.BLOOD_HEALING)) killer.heal(10);
        }
    }

    private static void tick(ServerPlayer player) {
        // Night stalker: glowing for every living thing within 32 blocks.
        if (player.hasEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD)) && has(player, Perk.NIGHT_STALKER)) {
            for (LivingEntity e : player.level().getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(32), other -> other != player && other.isAlive())) {
                e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 110, 0, false, false), player);
            }
        }
    }
}
