// Stand-in for the game's AbstractClientPlayer: a player as the client knows it; written from the callers.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The field-of-view modifier (plainly 1), handed to Forge's ComputeFovModifierEvent as the game does. */
    public float getFieldOfViewModifier() {
        var event = new net.minecraftforge.client.event.ComputeFovModifierEvent(this, 1.0F);
        net.minecraftforge.client.event.ComputeFovModifierEvent.BUS.post(event);
        return event.getNewFovModifier();
    }
}
