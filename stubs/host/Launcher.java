// Stand-in host: the launcher. It does the game's part and no more: loads the mod as Forge would,
// starts an integrated server with one operator player, and reads typed lines from standard input.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.LocalConnection;

public final class Launcher {
    public final MinecraftServer server;
    public final ServerPlayer player;

    private Launcher(long seed, String biome) {
        ModLoader.get().loadMods();
        server = new MinecraftServer(seed, biome);
        player = new ServerPlayer(server, server.overworld(),
                new GameProfile(java.util.UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        server.getPlayerList().placeNewPlayer(player);
        LocalConnection.connect(player);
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
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            return true;
        }
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tick" -> {
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < n; i++) server.tickServer();
            }
            case "quit" -> {
                server.stopServer();
                return false;
            }
            default -> Host.print("error", "Unknown verb: " + words[0]);
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = start(args);
        Host.print("system", "Ready. Type /commands, tick [n] or quit.");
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
