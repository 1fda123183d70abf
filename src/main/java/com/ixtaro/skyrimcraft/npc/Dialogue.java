package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.network.DialogueMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The dialogue system: a topic list, not a keyword puzzle.
 * Topics come from registered {@link TopicProvider}s; system menus such as the arrest
 * screen supply their own options.
 *
 * <p>The current menu is remembered per player so a choice coming back over the network
 * by key can be checked against what the server actually showed.
 */
public final class Dialogue {

    /** One selectable topic, identified by its key. */
    public record Option(String key, Component label, Action action) {}

    /** Runs when a topic is chosen: swap menus via show/showCustom, or close. */
    public interface Action {
        void run(SkyrimNpc npc, ServerPlayer player);
    }

    /** Contributes topic options. Called each time the top-level menu is built. */
    public interface TopicProvider {
        void addOptions(SkyrimNpc npc, ServerPlayer player, List<Option> options);
    }

    /**
     * The NPC the menu belongs to, and the exact options that were sent.
     */
    private record Session(int npcId, List<Option> options) {}

    private static final List<TopicProvider> PROVIDERS = new ArrayList<>();
    /**
     * One session per player. Any new menu replaces the previous one.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private Dialogue() {}

    public static void register(TopicProvider provider) {
        PROVIDERS.add(provider);
    }

    // --- Menus -----------------------------------------------------------------------

    /** Top level: a greeting plus all gathered topics. */
    public static void open(SkyrimNpc npc, ServerPlayer player) {
        show(npc, player, NpcLines.greeting(npc, player));
    }

    /** Swap the NPC's line and rebuild the topic list. */
    public static void show(SkyrimNpc npc, ServerPlayer player, Component text) {
        List<Option> options = new ArrayList<>();
        // Providers add topics in registration order. Goodbye always comes last.
        for (TopicProvider provider : PROVIDERS) provider.addOptions(npc, player, options);
        options.add(goodbye());
        showCustom(npc, player, text, options);
    }

    /** Swap to an arbitrary menu (system prompts such as the arrest screen). */
    public static void showCustom(SkyrimNpc npc, ServerPlayer player, Component text, List<Option> options) {
        // List.copyOf keeps later changes to the caller's list from changing which keys are
        // accepted. It also rejects null options.
        SESSIONS.put(player.getUUID(), new Session(npc.getId(), List.copyOf(options)));
        List<DialogueMessage.Line> lines = new ArrayList<>();
        for (Option o : options) lines.add(new DialogueMessage.Line(o.key(), o.label()));
        // Title line: the NPC's role, refined by relationship when it matters —
        // spouse, child, feeling warm, or taking you personally.
        Component title = npc.role().title();
        // Spouse takes precedence over child.
        if (Family.isSpouseOf(npc, player)) title = Component.translatable("dialogue.skyrimcraft.title_spouse");
        else if (Family.isChildOf(npc, player)) title = Component.translatable("dialogue.skyrimcraft.title_child");
        int d = Relations.get(npc, player);
        // The relation label appears only at 30 and above or below 0. Values from 0 to 29 show the
        // plain title.
        if (d >= 30 || d < 0) title = title.copy().append("  ·  ").append(Relations.label(d));
        ModNetwork.sendDialogue(player,
                new DialogueMessage(npc.getId(), npc.getDisplayName(), title, text, lines));
    }

    public static Option goodbye() {
        return new Option("goodbye", Component.translatable("dialogue.skyrimcraft.goodbye"),
                (npc, player) -> close(player));
    }

    public static Option back() {
        return new Option("back", Component.translatable("dialogue.skyrimcraft.back"),
                (npc, player) -> show(npc, player, NpcLines.anythingElse(npc)));
    }

    public static void close(ServerPlayer player) {
        SESSIONS.remove(player.getUUID());
        ModNetwork.sendDialogue(player, DialogueMessage.CLOSE);
    }

    // --- Choosing --------------------------------------------------------------------

    /** A choice came off the wire: validate that it matches what the server showed. */
    public static void choose(ServerPlayer player, int npcId, String key) {
        var session = SESSIONS.get(player.getUUID());
        // Stale packet from another menu: ignore quietly.
        if (session == null || session.npcId() != npcId) return;
        // distanceToSqr over 100 means more than 10 blocks away. A missing, dead or distant NPC
        // ends the session.
        if (!(player.level().getEntity(npcId) instanceof SkyrimNpc npc)
                || !npc.isAlive() || npc.distanceToSqr(player) > 100.0) {
            close(player);
            return;
        }
        // The first option with a matching key runs. An unknown key does nothing and keeps the
        // session.
        for (Option o : session.options()) {
            if (o.key().equals(key)) {
                o.action().run(npc, player);
                return;
            }
        }
    }

    /** Choose by key from whatever menu the player currently has open. */
    public static void chooseCurrent(ServerPlayer player, String key) {
        var session = SESSIONS.get(player.getUUID());
        // Does nothing when no menu is open.
        if (session != null) choose(player, session.npcId(), key);
    }

    // --- The arrest screen -----------------------------------------------------------

    public static void openArrest(SkyrimNpc guard, ServerPlayer player) {
        int hold = NpcNames.holdAt(guard.getX(), guard.getZ());
        // The bounty is read once for the labels. pay() reads the current value when chosen.
        int bounty = Crime.bounty(player, hold);
        List<Option> options = new ArrayList<>();
        options.add(new Option("pay",
                Component.translatable("dialogue.skyrimcraft.arrest_pay", bounty), (npc, p) -> {
            if (Crime.pay(p, npc)) {
                show(npc, p, Component.translatable("dialogue.skyrimcraft.arrest_paid"));
            } else {
                // The retry menu has no pay option, so a broke player is not offered it again.
                openArrestRetry(npc, p);
            }
        }));
        // The menu closes before jailing, so the session is already gone when the player is moved.
        options.add(new Option("jail", Component.translatable("dialogue.skyrimcraft.arrest_jail"),
                (npc, p) -> { close(p); Crime.jail(p, npc); }));
        // Extra options depending on the player's standing with the guard.
        Relations.arrestOptions(guard, player, bounty, options);
        options.add(new Option("resist", Component.translatable("dialogue.skyrimcraft.arrest_resist"),
                (npc, p) -> { close(p); Crime.resist(p, npc); }));
        showCustom(guard, player,
                Component.translatable("dialogue.skyrimcraft.arrest", NpcNames.holdName(hold), bounty), options);
    }

    /**
     * Offers only jail and resist. The standing-based options are not added here.
     */
    private static void openArrestRetry(SkyrimNpc guard, ServerPlayer player) {
        List<Option> options = new ArrayList<>();
        options.add(new Option("jail", Component.translatable("dialogue.skyrimcraft.arrest_jail"),
                (npc, p) -> { close(p); Crime.jail(p, npc); }));
        options.add(new Option("resist", Component.translatable("dialogue.skyrimcraft.arrest_resist"),
                (npc, p) -> { close(p); Crime.resist(p, npc); }));
        showCustom(guard, player, Component.translatable("dialogue.skyrimcraft.arrest_cant_pay"), options);
    }
}
