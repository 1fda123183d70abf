/*
 * Registers a "wait" action that takes an hour count, clamps it to 1..24, and skips time forward
 * for the player. waitHours checks several conditions in order and stops with a red overlay
 * message at the first failure: not on the ground or in water, a riding mount off the ground, a
 * threatening mob within 20 blocks, other players in the level, or a dimension with no default
 * clock. When all checks pass it advances that clock, heals, and refills magicka and stamina to
 * their maxima.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ActionMessage;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Wait 1 to 24 hours: fast-forwards the dimension's clock and restores health, magicka and stamina.
 *  Blocked in the air or water, if any hostile is within 20 blocks, or with other players in the level. */
public final class Waiting {

    private Waiting() {}

    public static void register() {
        ActionMessage.register("wait", (player, data) ->
                waitHours(player, Math.max(1, Math.min(24, data.getIntOr("hours", 1)))));
    }

    private static void waitHours(ServerPlayer player, int hours) {
        ServerLevel level = player.level();
        // A mounted player also needs the vehicle to be on the ground.
        if (!player.onGround() || player.isInWater() || (player.getVehicle() != null
                && !player.getVehicle().onGround())) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.wait_air")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Counts any living mob within 20 blocks of the player's bounding box that is a monster or
        // is currently targeting this player.
        boolean enemies = !level.getEntitiesOfClass(net.minecraft.world.entity.Mob.class,
                player.getBoundingBox().inflate(20),
                m -> m.isAlive() && (m instanceof net.minecraft.world.entity.monster.Enemy
                        || m.getTarget() == player)).isEmpty();
        if (enemies) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.wait_enemies")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        // Only allowed while the player is alone in the level.
        if (level.players().size() > 1) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.wait_multiplayer")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        var clock = level.dimensionType().defaultClock();
        // Some dimensions have no default clock, so time there cannot be advanced.
        if (clock.isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.wait_no_time")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        var clocks = level.clockManager();
        long now = clocks.getInstance(clock.get()).totalTicks();
        // Each hour is 1000 ticks, so 24 hours adds 24000; health is restored at 4 per hour, so 8
        // hours heals 32.
        clocks.setTotalTicks(clock.get(), now + hours * 1000L);
        player.heal(hours * 4.0F);
        PlayerData.setMagicka(player, PlayerData.maxMagicka(player));
        com.ixtaro.skyrimcraft.skill.Stamina.set(player,
                com.ixtaro.skyrimcraft.skill.Stamina.max(player));
        player.sendSystemMessage((hours == 1
                ? Component.translatable("message.skyrimcraft.waited_one")
                : Component.translatable("message.skyrimcraft.waited", hours))
                .withStyle(ChatFormatting.GRAY));
    }
}
