// Stand-in for Brigadier's IntegerSuggestion: plain; written from the callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

public class IntegerSuggestion extends Suggestion {
    private final int value;

    public IntegerSuggestion(StringRange range, int value) {
        this(range, value, null);
    }

    public IntegerSuggestion(StringRange range, int value, Message tooltip) {
        super(range, Integer.toString(value), tooltip);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Brigadier's IntegerSuggestion also routes compareToIgnoreCase here, so it sorts numerically;
     * this stub does not, so Suggestions.create orders these by text, putting "10" before "9".
     */
    @Override
    public int compareTo(Suggestion o) {
        if (o instanceof IntegerSuggestion i) {
            return Integer.compare(value, i.value);
        }
        return super.compareTo(o);
    }
}
