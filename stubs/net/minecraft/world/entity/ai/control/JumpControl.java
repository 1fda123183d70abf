// Stand-in for the game's JumpControl; written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl implements Control {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    public void jump() { this.jump = true; }

    public void tick() {
        mob.setJumping(jump);
        jump = false;
    }
}
