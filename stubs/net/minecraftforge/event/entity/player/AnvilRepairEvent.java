// Stand-in for Forge's AnvilRepairEvent: a player takes an anvil's result; written from the mod's callers.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class AnvilRepairEvent extends PlayerEvent {
    public static final EventBus<AnvilRepairEvent> BUS = EventBus.create(AnvilRepairEvent.class);

    private final ItemStack left;
    private final ItemStack right;
    private final ItemStack output;
    private float breakChance = 0.12F;

    public AnvilRepairEvent(Player player, ItemStack left, ItemStack right, ItemStack output) {
        super(player);
        this.left = left;
        this.right = right;
        this.output = output;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }

    public ItemStack getOutput() {
        return output;
    }

    /** The chance the anvil is damaged (vanilla 12%). */
    public float getBreakChance() {
        return breakChance;
    }

    public void setBreakChance(float breakChance) {
        this.breakChance = breakChance;
    }
}
