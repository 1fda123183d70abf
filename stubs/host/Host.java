// Stand-in host: the launcher's output. Not part of the game; the stand-in classes report here
// what a player would see (messages, screens), and the launcher prints it.
package host;

import java.io.PrintStream;

public final class Host {
    private Host() {}

    /** Where the launcher prints; tests may point it elsewhere. */
    public static PrintStream out = System.out;

    /** A line the player sees: kind is "chat", "system", "overlay", "screen" or "error". */
    public static synchronized void print(String kind, String text) {
        out.println("[" + kind + "] " + text);
        out.flush();
    }
}
