// Stand-in for Forge's Result: an event's allow/default/deny answer; written from the mod's callers.
package net.minecraftforge.common.util;

public enum Result {
    ALLOW,
    DEFAULT,
    DENY
}
