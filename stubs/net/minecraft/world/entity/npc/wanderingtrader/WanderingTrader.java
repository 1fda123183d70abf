// Stand-in for the game's WanderingTrader; written from the mod's callers.
package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) { }

    /**
     * Unlike the game's trader, this stub adds no offers.
     */
    @Override
    protected void updateTrades(ServerLevel level) { }
}
