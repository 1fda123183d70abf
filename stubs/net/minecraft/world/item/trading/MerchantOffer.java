// Stand-in for the game's MerchantOffer: one trade with its costs, result, uses and price changes; written from the mod's callers.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    /**
     * Nothing in this stub sets this to false, so every offer rewards experience; the game's
     * offers carry the flag from their data and can turn it off.
     */
    private boolean rewardExp = true;
    private int specialPriceDiff;
    private int demand;
    private final float priceMultiplier;
    private final int xp;

    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp,
                         float priceMultiplier, int demand) {
        this.baseCostA = costA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
        this.demand = demand;
    }

    public MerchantOffer(ItemCost costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, Optional.empty(), result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, costB, result, 0, maxUses, xp, priceMultiplier, 0);
    }

    public ItemStack getBaseCostA() { return baseCostA.itemStack(); }

    public ItemStack getCostA() {
        return baseCostA.itemStack().copyWithCount(getModifiedCostCount(baseCostA));
    }

    private int getModifiedCostCount(ItemCost cost) {
        int base = cost.count();
        int extra = Math.max(0, Mth.floor(base * demand * priceMultiplier));
        return Mth.clamp(base + extra + specialPriceDiff, 1, cost.itemStack().getMaxStackSize());
    }

    public ItemStack getCostB() { return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY); }

    public ItemCost getItemCostA() { return baseCostA; }

    public Optional<ItemCost> getItemCostB() { return costB; }

    public ItemStack getResult() { return result; }

    public void updateDemand() { demand = Math.max(0, demand + uses - (maxUses - uses)); }

    public ItemStack assemble() { return result.copy(); }

    public int getUses() { return uses; }

    public void resetUses() { uses = 0; }

    public int getMaxUses() { return maxUses; }

    public void increaseUses() { uses++; }

    public int getDemand() { return demand; }

    public void addToSpecialPriceDiff(int amount) { specialPriceDiff += amount; }

    public void resetSpecialPriceDiff() { specialPriceDiff = 0; }

    public int getSpecialPriceDiff() { return specialPriceDiff; }

    public void setSpecialPriceDiff(int value) { specialPriceDiff = value; }

    public float getPriceMultiplier() { return priceMultiplier; }

    public int getXp() { return xp; }

    public boolean isOutOfStock() { return uses >= maxUses; }

    public void setToOutOfStock() { uses = maxUses; }

    public boolean needsRestock() { return uses > 0; }

    public boolean shouldRewardExp() { return rewardExp; }

    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        if (!baseCostA.test(a) || a.getCount() < getModifiedCostCount(baseCostA)) return false;
        if (costB.isEmpty()) return b.isEmpty();
        return costB.get().test(b) && b.getCount() >= costB.get().count();
    }

    /** Takes the price out of the two payment stacks; false if they don't cover it. */
    public boolean take(ItemStack a, ItemStack b) {
        if (!satisfiedBy(a, b)) return false;
        a.shrink(getCostA().getCount());
        if (!getCostB().isEmpty()) b.shrink(getCostB().getCount());
        return true;
    }

    public MerchantOffer copy() {
        MerchantOffer copy = new MerchantOffer(baseCostA, costB, result.copy(), uses, maxUses, xp, priceMultiplier, demand);
        copy.specialPriceDiff = specialPriceDiff;
        copy.rewardExp = rewardExp;
        return copy;
    }
}
