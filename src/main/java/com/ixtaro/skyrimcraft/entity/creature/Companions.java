/*
 * Bonds creatures to a player as permanent companions and handles a player's use on them. give
 * creates a creature, positions and finalizes it, adds it to the world and then hands it to bond,
 * which also names it and shows hearts. interact lets a wild dog fed meat bond with a one-in-three
 * chance, and lets the owner heal with meat or shift-use to toggle waiting. The waiting state is a
 * boolean in the entity's persistent data that bond clears, interact flips and isWaiting reads.
 */
package com.ixtaro.skyrimcraft.entity.creature;

import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModItems;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Bonding and spawning for the creatures you can befriend - wild dogs can be tamed
 * by feeding them meat. Bonded companions can be healed with meat and wait when
 * told (shift + use).
 */
public final class Companions {

    public static final int DOG_COST = 250;
    public static final int TROLL_COST = 3000;

    /**
     * Persistent-data key for the waiting flag; an entity that lacks it reads as not waiting.
     */
    private static final String WAITING = "skyrim_waiting";
    private static final int FOREVER = 1073741823;

    private static final String[] DOG_NAMES = {"Bark", "Snowpaw", "Fang", "Patch", "Ash", "Bear", "Rook", "Brindle", "Flint", "Scout"};

    private Companions() {}

    public static boolean isWaiting(Entity entity) {
        return entity.getPersistentData().getBooleanOr(WAITING, false);
    }

    /** Turns a creature into a permanent companion of the player. */
    public static void bond(SkyrimCreature mob, ServerPlayer player) {
        // The bond is recorded through Allies with FOREVER on every call, and interact later
        // checks ownership with Allies.ownerOf.
        Allies.bind(mob, player, FOREVER, false);
        // Resets any leftover waiting flag so a freshly bonded creature starts out not waiting.
        mob.getPersistentData().putBoolean(WAITING, false);
        // An existing custom name is kept; otherwise a dog draws one of the ten DOG_NAMES and
        // every other kind is named "War Troll".
        if (!mob.hasCustomName()) {
            mob.setCustomName(Component.literal(mob.kind() == CreatureKind.DOG
                ? DOG_NAMES[mob.getRandom().nextInt(DOG_NAMES.length)] : "War Troll"));
        }
        // Clears the attack target, so a creature that was fighting stops.
        mob.setTarget(null);
        if (mob.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.HEART, mob.getX(), mob.getY() + mob.getBbHeight(), mob.getZ(), 7, 0.4, 0.3, 0.4, 0.02);
        }
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.companion_bonded", mob.getDisplayName()).withStyle(ChatFormatting.GREEN));
    }

    /** Spawns a creature of the given kind at the given spot and bonds it to the player. Null if it couldn't be created. */
    @Nullable
    public static SkyrimCreature give(ServerPlayer player, CreatureKind kind, Vec3 where) {
        SkyrimCreature mob = (SkyrimCreature) ModEntities.creature(kind).create(player.level(), EntitySpawnReason.MOB_SUMMONED);
        if (mob == null) {
            return null;
        }
        // Yaw is the player's plus 180 degrees, e.g. a player at 30 gives 210, so the mob faces
        // opposite to the player's heading; pitch is level.
        mob.snapTo(where.x, where.y, where.z, player.getYRot() + 180F, 0F);
        // Spawn setup runs before addFreshEntity, and bonding comes only after the entity is in
        // the world.
        mob.finalizeSpawn(player.level(), player.level().getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.MOB_SUMMONED, null);
        player.level().addFreshEntity(mob);
        bond(mob, player);
        return mob;
    }

    /** Interaction hooks for companion creatures. Returns null if not handled. */
    @Nullable
    static InteractionResult interact(SkyrimCreature mob, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        boolean meat = stack.is(ItemTags.MEAT) || stack.is((Item) ModItems.VENISON.get());
        UUID owner = Allies.ownerOf(mob);

        if (owner == null) {
            // Wild: only dogs can be tamed, with meat (one chance in three per feeding).
            if (mob.kind() == CreatureKind.DOG && meat) {
                // Only the server side consumes meat and rolls the chance; a client just reports
                // SUCCESS.
                if (!(player instanceof ServerPlayer sp)) {
                    return InteractionResult.SUCCESS;
                }
                // Players with instabuild keep their meat.
                if (!player.getAbilities().instabuild) {
                    stack.shrink(1);
                }
                mob.playSound((SoundEvent) SoundEvents.GENERIC_EAT.value(), 1F, 1.2F);
                // nextInt(3) yields 0, 1 or 2, so each feeding bonds with a one-in-three chance; a
                // miss shows smoke instead.
                if (mob.getRandom().nextInt(3) == 0) {
                    bond(mob, sp);
                } else if (mob.level() instanceof ServerLevel level) {
                    level.sendParticles(ParticleTypes.SMOKE, mob.getX(), mob.getY() + mob.getBbHeight(), mob.getZ(), 7, 0.3, 0.3, 0.3, 0.02);
                }
                return InteractionResult.SUCCESS;
            }
            // Non-dogs, and dogs offered anything but meat, return null as unhandled.
            return null;
        }
        if (!owner.equals(player.getUUID())) {
            return null; // someone else's companion - leave them be
        }
        if (!(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        // Healing wins over the wait toggle: an owner sneaking with meat on a hurt companion heals
        // it by 8 without toggling, while at full health the meat falls through to the checks
        // below.
        if (meat && mob.getHealth() < mob.getMaxHealth()) {
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            mob.heal(8F);
            mob.playSound((SoundEvent) SoundEvents.GENERIC_EAT.value(), 1F, 1F);
            return InteractionResult.SUCCESS;
        }
        if (player.isSecondaryUseActive()) {
            boolean wait = !isWaiting(mob);
            mob.getPersistentData().putBoolean(WAITING, wait);
            // Navigation stops on both toggles, so the creature drops its current path either way.
            mob.getNavigation().stop();
            sp.sendOverlayMessage(Component.translatable(wait ? "message.skyrimcraft.companion_wait"
                : "message.skyrimcraft.companion_follow", mob.getDisplayName()));
            return InteractionResult.SUCCESS;
        }
        return null;
    }
}
