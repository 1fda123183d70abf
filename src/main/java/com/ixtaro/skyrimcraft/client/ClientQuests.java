/*
 * Mirrors the server's quest journal and a raw stats tag on the client. onSync rebuilds the whole
 * quest list from the "list" payload and swaps it in with one assignment. tracked() scans that
 * list for the quest the player follows. hasTarget, targetX and targetZ derive the map target from
 * it, giving false or 0 when nothing is tracked.
 */
package com.ixtaro.skyrimcraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** Client quest state (journal) and stats, synced by the server. */
public final class ClientQuests {
    public record Quest(String id, String title, String description, boolean done,
                        boolean tracked, List<String> stages, int count, int need,
                        boolean hasTarget, int tx, int tz) {
        /** Current objective line: the newest stage text. */
        public String objective() { return stages.isEmpty() ? "" : stages.getLast(); }
    }

    public static List<Quest> quests = new ArrayList<>();
    public static CompoundTag stats = new CompoundTag();

    private ClientQuests() {}

    public static void onSync(CompoundTag data) {
        List<Quest> list = new ArrayList<>();
        for (net.minecraft.nbt.Tag tag : data.getListOrEmpty("list")) {
            if (tag instanceof CompoundTag c) {
                List<String> stages = new ArrayList<>();
                for (net.minecraft.nbt.Tag s : c.getListOrEmpty("stages")) {
                    // Entries that are not strings are skipped. List order is kept, so getLast in
                    // objective() returns the newest stage.
                    if (s instanceof net.minecraft.nbt.StringTag st) stages.add(st.value());
                }
                list.add(new Quest(c.getStringOr("id", ""), c.getStringOr("title", ""),
                        c.getStringOr("desc", ""), c.getBooleanOr("done", false),
                        c.getBooleanOr("tracked", false), stages,
                        c.getIntOr("count", 0), c.getIntOr("need", 0),
                        c.contains("tx"), c.getIntOr("tx", 0), c.getIntOr("tz", 0)));
            }
        }
        quests = list;
    }

    /** The marked (tracked) active quest, or null. */
    public static Quest tracked() {
        for (Quest q : quests) {
            // If several quests are marked tracked, the first one in list order wins. Finished
            // quests are never returned even when flagged.
            if (q.tracked() && !q.done()) return q;
        }
        return null;
    }

    public static boolean hasTarget() {
        Quest q = tracked();
        return q != null && q.hasTarget();
    }

    /**
     * 0 also stands for "no tracked quest", so hasTarget is what separates that case from a real
     * target at coordinate 0.
     */
    public static int targetX() { Quest q = tracked(); return q == null ? 0 : q.tx(); }

    public static int targetZ() { Quest q = tracked(); return q == null ? 0 : q.tz(); }
}
