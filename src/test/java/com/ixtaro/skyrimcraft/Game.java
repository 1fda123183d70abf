package com.ixtaro.skyrimcraft;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import host.Host;
import host.Launcher;

/** One launcher for all tests in this JVM, driven by typed lines as a player would. */
final class Game {
    private static Launcher launcher;

    private Game() {}

    static synchronized Launcher get() {
        if (launcher == null) launcher = Launcher.start();
        return launcher;
    }

    /** Runs the lines and returns what the player was shown while they ran. */
    static synchronized String type(String... lines) {
        Launcher game = get();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream previous = Host.out;
        Host.out = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        try {
            for (String line : lines) game.run(line);
        } finally {
            Host.out = previous;
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
