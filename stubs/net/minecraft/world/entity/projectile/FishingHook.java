// Stand-in for the game's FishingHook (the bobber); it just floats where it lands; written from the mod's callers.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class FishingHook extends Projectile {
    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(net.minecraft.world.entity.EntityTypes.FISHING_BOBBER, level);
        setOwner(player);
        snapTo(player.getX(), player.getEyeY(), player.getZ(), player.getYRot(), player.getXRot());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public @Nullable Player getPlayerOwner() {
        return getOwner() instanceof Player p ? p : null;
    }
}
