// Stand-in host: the launcher. It does the game's part and no more: loads the mod as Forge would,
// starts an integrated server with one operator player, and reads typed lines from standard input.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.LocalConnection;

public final class Launcher {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client;

    private Launcher(long seed, String biome) {
        client = new Minecraft(new File("run"));
        ModLoader.get().loadMods();
        client.start();
        server = new MinecraftServer(seed, biome);
        player = new ServerPlayer(server, server.overworld(),
                new GameProfile(java.util.UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.snapTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        // As the game's connection does: the client joins first, then the player is placed (and logged in),
        // so what the server sends at login reaches the client.
        LocalConnection.connect(player);
        client.joinIntegratedServer(server, player);
        server.getPlayerList().placeNewPlayer(player);
    }

    /** Boots the mod and the world; args as on the command line (--seed N, --biome id). */
    public static Launcher start(String... args) {
        long seed = 0L;
        String biome = "minecraft:plains";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                case "--biome" -> biome = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        return new Launcher(seed, biome);
    }

    /** Runs one typed line; false once the line was {@code quit}. */
    public boolean run(String line) {
        line = line.strip();
        if (line.isEmpty()) return true;
        if (line.startsWith("/")) {
            if (!client.tryClientCommand(line)) {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            }
            return true;
        }
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "key" -> {
                // Several mappings held together are joined by '+', e.g. key.a+key.b.
                int ticks = words.length > 2 ? Integer.parseInt(words[2]) : 1;
                for (String name : words[1].split("\\+")) {
                    KeyMapping key = client.keyMapping(name);
                    if (key == null) {
                        Host.print("error", "No key mapping " + name);
                        return true;
                    }
                    client.holdKey(key, ticks);
                }
                tick(ticks);
            }
            case "sneak" -> {
                player.setShiftKeyDown(words[1].equals("on"));
                client.setShiftDown(words[1].equals("on"));
            }
            case "select" -> player.getInventory().setSelectedSlot(Integer.parseInt(words[1]));
            case "use" -> {
                if (words.length > 3) {
                    BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
                    // As the game does, the off hand gets its turn when the main hand's use did nothing.
                    if (!ServerPlayerGameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit).consumesAction()) {
                        ServerPlayerGameMode.useItemOn(player, player.level(), player.getOffhandItem(), InteractionHand.OFF_HAND, hit);
                    }
                } else {
                    // The client's side of the use first (books open there), then the server's.
                    player.getMainHandItem().use(client.level, client.player, InteractionHand.MAIN_HAND);
                    ServerPlayerGameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
                }
                tick(1);
            }
            case "break" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                ServerPlayerGameMode.destroyBlock(player, pos);
                tick(1);
            }
            case "attack", "interact" -> {
                Entity target = client.crosshairEntity(4.0);
                if (target == null) {
                    Host.print("error", "No living entity in reach");
                    return true;
                }
                Entity onServer = player.level().getEntity(target.getId());
                if (words[0].equals("attack")) player.attack(onServer);
                else player.interactOn(onServer, InteractionHand.MAIN_HAND);
                tick(1);
            }
            case "respawn" -> {
                // The death screen's Respawn button: only a dead player comes back.
                if (!player.isDeadOrDying()) {
                    Host.print("error", "The player is not dead");
                    return true;
                }
                player.respawn();
                tick(1);
            }
            case "screen" -> client.printScreen();
            case "click" -> client.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    words.length > 3 ? Integer.parseInt(words[3]) : 1);
            case "press" -> client.pressKey(Integer.parseInt(words[1]));
            case "close" -> client.closeScreen();
            case "quit" -> {
                server.stopServer();
                return false;
            }
            default -> Host.print("error", "Unknown verb: " + words[0]);
        }
        return true;
    }

    /** n game ticks: the server (levels, entities, block entities), then the client. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            client.tick();
        }
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = start(args);
        Host.print("system", "Ready. Type /commands, tick [n], key <name> [ticks], use [x y z], break <x y z>, attack, interact, respawn, screen, click <x> <y> [button], press <code>, close or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!launcher.run(line)) break;
            } catch (RuntimeException e) {
                Host.print("error", e.toString());
            }
        }
    }
}
