// Stand-in for the game's AbstractVillager: a mob that trades (Merchant) and carries a small inventory; written from the mod's callers.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
    private @Nullable Player tradingPlayer;
    protected @Nullable MerchantOffers offers;
    /**
     * Unlike the game's, neither this inventory nor the offers are saved or loaded.
     */
    private final SimpleContainer inventory = new SimpleContainer(8);

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public SimpleContainer getInventory() { return inventory; }

    @Override
    public void setTradingPlayer(@Nullable Player player) { this.tradingPlayer = player; }

    @Override
    public @Nullable Player getTradingPlayer() { return tradingPlayer; }

    public boolean isTrading() { return tradingPlayer != null; }

    @Override
    public boolean stillValid(Player player) {
        return getTradingPlayer() == player && isAlive() && player.distanceToSqr(this) <= 64.0;
    }

    /** Opens the trade screen for the player (what a right-click does for a plain trader). */
    public void startTrading(ServerPlayer player) {
        setTradingPlayer(player);
        openTradingScreen(player, getDisplayName(), 1);
    }

    @Override
    public MerchantOffers getOffers() {
        // The game's throws on the client; this stub leaves an empty list there instead.
        if (offers == null) {
            offers = new MerchantOffers();
            if (level() instanceof ServerLevel server) updateTrades(server);
        }
        return offers;
    }

    @Override
    public void overrideOffers(MerchantOffers offers) { }

    @Override
    public void overrideXp(int xp) { }

    @Override
    public void notifyTrade(MerchantOffer offer) {
        offer.increaseUses();
        ambientSoundTime = -getAmbientSoundInterval();
        rewardTradeXp(offer);
        // Unlike the game's, no trade advancement trigger fires here; only the event is posted.
        if (tradingPlayer instanceof ServerPlayer player) {
            TradeWithVillagerEvent.BUS.post(new TradeWithVillagerEvent(player, offer, this));
        }
    }

    protected abstract void rewardTradeXp(MerchantOffer offer);

    protected abstract void updateTrades(ServerLevel level);

    @Override
    public boolean showProgressBar() { return true; }

    /**
     * Empty; the game's plays a yes or no sound as the stack changes.
     */
    @Override
    public void notifyTradeUpdated(ItemStack stack) { }

    @Override
    public SoundEvent getNotifyTradeSound() { return SoundEvents.VILLAGER_YES; }

    protected SoundEvent getTradeUpdatedSound(boolean yes) { return yes ? SoundEvents.VILLAGER_YES : SoundEvents.VILLAGER_NO; }

    @Override
    public int getVillagerXp() { return 0; }

    @Override
    public boolean isClientSide() { return level().isClientSide(); }

    @Override
    public boolean canRestock() { return false; }

    protected void stopTrading() { setTradingPlayer(null); }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        stopTrading();
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
}
