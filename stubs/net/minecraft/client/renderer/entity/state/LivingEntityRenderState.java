// Stand-in for the game's LivingEntityRenderState: body and head rotation, walk animation, scale, death time.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.Pose;
import org.jetbrains.annotations.Nullable;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float deathTime;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float scale = 1.0F;
    public float ageScale = 1.0F;
    public boolean isUpsideDown;
    public boolean isFullyFrozen;
    public boolean isBaby;
    public boolean isInWater;
    public boolean hasRedOverlay;
    public boolean isInvisibleToPlayer;
    @Nullable
    public Pose pose;
}
