// Stand-in for the game's CommonComponents: plain; written from the mod's callers.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component EMPTY = Component.empty();
    public static final Component GUI_DONE = Component.translatableWithFallback("gui.done", "Done");
    public static final Component GUI_CANCEL = Component.translatableWithFallback("gui.cancel", "Cancel");
    public static final Component GUI_BACK = Component.translatableWithFallback("gui.back", "Back");
    public static final Component GUI_YES = Component.translatableWithFallback("gui.yes", "Yes");
    public static final Component GUI_NO = Component.translatableWithFallback("gui.no", "No");
    public static final Component SPACE = Component.literal(" ");

    private CommonComponents() {
    }

    /**
     * Returns the one shared SPACE constant, typed as Component, while the game builds a new
     * mutable literal space on each call.
     */
    public static Component space() {
        return SPACE;
    }
}
