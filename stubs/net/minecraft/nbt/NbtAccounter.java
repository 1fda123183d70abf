// Stand-in for the game's NbtAccounter: counts bytes read against a quota; written from the mod's callers.
package net.minecraft.nbt;

public class NbtAccounter {
    private static final int MAX_STACK_DEPTH = 512;

    private final long quota;
    private final int maxDepth;
    private long usage;
    private int depth;

    public NbtAccounter(long quota, int maxDepth) {
        this.quota = quota;
        this.maxDepth = maxDepth;
    }

    public static NbtAccounter create(long quota) {
        return new NbtAccounter(quota, MAX_STACK_DEPTH);
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter(Long.MAX_VALUE, MAX_STACK_DEPTH);
    }

    public static NbtAccounter defaultQuota() {
        return new NbtAccounter(2097152L, MAX_STACK_DEPTH);
    }

    public void accountBytes(long bytes) {
        if (usage + bytes > quota) {
            throw new IllegalStateException("Tried to read NBT tag that was too big; tried to allocate: "
                    + (usage + bytes) + " bytes where max allowed: " + quota);
        }
        usage += bytes;
    }

    public void pushDepth() {
        if (depth >= maxDepth) {
            throw new IllegalStateException("Tried to read NBT tag with too high complexity, depth > " + maxDepth);
        }
        depth++;
    }

    /**
     * Unlike the game's NbtAccounter, which throws when popping at depth zero, this stub lets the
     * depth go negative.
     */
    public void popDepth() {
        depth--;
    }

    public long getUsage() {
        return usage;
    }

    public int getDepth() {
        return depth;
    }
}
