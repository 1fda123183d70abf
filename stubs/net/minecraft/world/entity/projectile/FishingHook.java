// Stand-in for the game's FishingHook (the bobber): flies from the rod, floats in water, a fish bites after a random wait
// (biting true for a short window) and reeling in then posts ItemFishedEvent and gives the catch.
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class FishingHook extends Projectile {
    private boolean biting;
    private int timeUntilBite;
    private int nibble;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    /**
     * luck and lureSpeed are ignored here, while the game's hook uses them to improve the catch
     * and shorten the wait for a bite.
     */
    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(net.minecraft.world.entity.EntityTypes.FISHING_BOBBER, level);
        setOwner(player);
        snapTo(player.getX(), player.getEyeY(), player.getZ(), player.getYRot(), player.getXRot());
        setDeltaMovement(player.getLookAngle().scale(0.6));
        player.fishing = this;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        Player owner = getPlayerOwner();
        if (owner == null || owner.isRemoved() || owner.fishing != this || distanceToSqr(owner) > 1024.0
                || !(owner.getMainHandItem().getItem() instanceof FishingRodItem || owner.getOffhandItem().getItem() instanceof FishingRodItem)) {
            discard();
        } else if (isInWater()) {
            setDeltaMovement(Vec3.ZERO);
            if (nibble > 0) {
                biting = --nibble > 0;
            } else if (timeUntilBite <= 0) {
                timeUntilBite = 20 + random.nextInt(60);
            } else if (--timeUntilBite == 0) {
                biting = true;
                nibble = 20 + random.nextInt(20);
            }
        } else if (!onGround()) {
            setDeltaMovement(getDeltaMovement().add(0.0, -0.03, 0.0).scale(0.92));
            Vec3 before = position();
            moveAndHit();
            if (position().distanceToSqr(before.add(getDeltaMovement())) > 1.0E-6) {
                setDeltaMovement(Vec3.ZERO); // stopped by a block
                setOnGround(true);
            }
        }
    }

    /** Reels the hook in; returns the damage to the rod. */
    public int retrieve(ItemStack rod) {
        Player owner = getPlayerOwner();
        int damage = 0;
        if (!level().isClientSide() && owner != null) {
            if (biting) {
                // The game's hook rolls a loot table, throws the catch toward the player and drops
                // experience orbs, and this stub always hands over one salmon directly.
                ItemFishedEvent event = new ItemFishedEvent(List.of(new ItemStack(Items.SALMON)), 1, this);
                if (ItemFishedEvent.BUS.post(event)) {
                    discard();
                    return event.getRodDamage();
                }
                for (ItemStack stack : event.getDrops()) {
                    if (!owner.addItem(stack)) owner.drop(stack, false);
                }
                damage = 1;
            } else if (onGround()) {
                damage = 2;
            }
        }
        discard();
        return damage;
    }

    @Override
    public void remove(RemovalReason reason) {
        Player owner = getPlayerOwner();
        if (owner != null && owner.fishing == this) owner.fishing = null;
        super.remove(reason);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public @Nullable Player getPlayerOwner() {
        return getOwner() instanceof Player p ? p : null;
    }
}
