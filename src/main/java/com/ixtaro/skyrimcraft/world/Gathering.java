/*
 * Rewards server-side fishing, ore mining and plant harvesting through three Forge listeners. A
 * per-player tick watcher reads the hook's bite flag and stores the game time of the first biting
 * tick in BITES. It clears that entry when the bite ends or the hook is gone. The fished handler
 * removes the entry to judge whether the reel-in came fast enough for a perfect catch. Block
 * breaks by non-creative players go to onBreak, which either counts a plant harvest or rolls a
 * rare gem from ore, with all counts going through Stats.add.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.block.SkyrimPlantBlock;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.util.Items2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.level.BlockEvent;

/**
 * The gathering lifecycle:
 *
 * - <b>Fishing.</b> Bites are detected by reading the private
 *   {@code FishingHook#biting} field by reflection. Reeling in within
 *   8 ticks of the bite is a perfect catch: a guaranteed Skyrim fish
 *   and extra feedback. Otherwise a Skyrim fish comes by chance, more
 *   often in cold biomes.
 * - <b>Mining.</b> Breaking ore blocks can give up flawless/flawed
 *   gems. Harvests from skyrimcraft plants are counted in the stats.
 */
public final class Gathering {
    private Gathering() {
    }

    /**
     * Each call adds another set of listeners, so this belongs in one-time setup.
     */
    public static void register() {
        ItemFishedEvent.BUS.addListener(Gathering::onFished);

        // Only server players are watched, because BITES is filled and read on the server side.
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            if (e.player() instanceof ServerPlayer player) {
                watchBite(player);
            }
        });

        // Creative players are filtered out, so they earn no gems or stats from breaking blocks.
        BlockEvent.BreakEvent.BUS.addListener(e -> {
            if (e.getPlayer() instanceof ServerPlayer player
                    && e.getLevel() instanceof ServerLevel level
                    && !player.isCreative()) {
                onBreak(player, level, e);
            }
            // Returning false does not cancel the break, so the block's normal drops still fall
            // next to any gem.
            return false;
        });
    }

    /* --------------------------- fishing --------------------------- */

    private static final Map<UUID, Long> BITES = new HashMap<>();
    // biting has no public access; looked up once and cached
    private static Field biting;
    /**
     * Once set, isBiting returns false at once, no bite is ever recorded, and every catch falls
     * back to the chance roll.
     */
    private static boolean noBite;

    /** Reads whether the hook currently has a fish on, never throwing. */
    public static boolean isBiting(FishingHook hook) {
        if (noBite) return false;
        try {
            if (biting == null) {
                // The lookup needs the exact field name, so if it is absent, the failure lands in
                // the catch below and turns bite reading off for good.
                biting = FishingHook.class.getDeclaredField("biting");
                biting.setAccessible(true);
            }
            return biting.getBoolean(hook);
        } catch (ReflectiveOperationException | RuntimeException e) {
            noBite = true; // stop trying after the first failure
            SkyrimCraft.LOGGER.warn("Could not read the fishing bite, the Strike! cue is off: {}", e.toString());
            return false;
        }
    }

    /**
     * Records only the first tick of a bite: while an entry exists, later biting ticks change
     * nothing, and the Strike! message goes out once per bite.
     */
    private static void watchBite(ServerPlayer player) {
        FishingHook hook = player.fishing;
        // With no cast line, any old stamp is dropped so it cannot make a later catch count as
        // perfect.
        if (hook == null) {
            BITES.remove(player.getUUID());
            return;
        }
        boolean bite = isBiting(hook);
        if (bite && !BITES.containsKey(player.getUUID())) {
            BITES.put(player.getUUID(), player.level().getGameTime());
            SkyrimCraft.LOGGER.debug("Fish biting for {}", player.getName().getString());
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.fish_strike")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
        } else if (!bite) {
            // A bite that ends unreeled loses its stamp, so reeling in late after a missed bite is
            // never perfect.
            BITES.remove(player.getUUID());
        }
    }


    private static boolean onFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return false;
        }
        boolean fish = false;
        // Any number of stacks in the fishes tag counts as one fish for the stat.
        for (ItemStack s : event.getDrops()) {
            if (s.is(ItemTags.FISHES)) {
                fish = true;
            }
        }
        if (fish) {
            Stats.add(player, "fish", 1);
        }

        // The stamp is removed whatever the outcome, so one bite can judge only one catch.
        Long bitAt = BITES.remove(player.getUUID());
        // A bite stamped at 1000 is perfect if reeled in at 1008 but not at 1009; with no stamp,
        // the catch is never perfect.
        boolean perfect = bitAt != null && player.level().getGameTime() - bitAt <= 8;

        FishingHook hook = event.getHookEntity();
        float temperature = hook.level().getBiome(hook.blockPosition()).value().getBaseTemperature();
        // A base temperature below 0.3 raises the bonus-fish chance from 22% to 40%.
        float chance = temperature < 0.3F ? 0.40F : 0.22F; // cold biomes bite more
        // Because || stops at a true left side, a perfect catch skips the random roll and always
        // gets the bonus fish.
        if (perfect || player.getRandom().nextFloat() < chance) {
            String[] all = ModBeta.FISH;
            String pick = all[player.getRandom().nextInt(all.length)];
            Items2.give(player, new ItemStack(ModBeta.FISH_ITEMS.get(pick).get()));
            // This adds to any fish already counted from the vanilla drops, so one cast can add 2
            // to the stat.
            Stats.add(player, "fish", 1);
        }
        if (perfect) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.fish_perfect").withStyle(ChatFormatting.GOLD));
            player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.4F, 1.6F);
        }
        // False leaves the event uncancelled, so the vanilla catch is still given.
        return false;
    }

    /* ---------------------------- mining --------------------------- */

    private static void onBreak(ServerPlayer player, ServerLevel level, BlockEvent.BreakEvent event) {
        Block block = event.getState().getBlock();
        // Plant blocks return here, so they are counted as harvests and never roll a gem.
        if (block instanceof SkyrimPlantBlock) {
            Stats.add(player, "harvested", 1);
            return;
        }
        // Ore is recognised only by the registry path, in any namespace: the path must contain ore
        // but not core or store, so iron_ore passes while a path containing core is rejected.
        String path = BuiltInRegistries.BLOCK.getKey(block).getPath();
        if (!path.contains("ore") || path.contains("core") || path.contains("store")) {
            return;
        }
        RandomSource random = player.getRandom();
        float roll = random.nextFloat();
        // Only rolls up to 0.035 continue, about a 3.5% gem chance per ore block.
        if (roll > 0.035F) {
            return;
        }
        String gem = ModBeta.GEM_TYPES[random.nextInt(ModBeta.GEM_TYPES.length)];
        // The same roll sets the grade: below 0.006 is flawless (about 0.6%), and 0.006 to 0.035
        // is flawed (about 2.9%); a roll of 0.004 gives flawless_ plus the gem name.
        String id = (roll < 0.006F ? "flawless_" : "flawed_") + gem;
        // ModBeta.GEMS needs both a flawless_ and a flawed_ id for every name in GEM_TYPES, or
        // get(id) fails here.
        Block.popResource(level, event.getPos(), new ItemStack(ModBeta.GEMS.get(id).get()));
        Stats.add(player, "gems", 1);
        SkyrimCraft.LOGGER.debug("{} found a {}", player.getName().getString(), id);
    }
}
