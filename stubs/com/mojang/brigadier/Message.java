// Stand-in for Brigadier's Message: plain; written from the callers.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
