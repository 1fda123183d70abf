package com.ixtaro.skyrimcraft.economy;

import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.Dialogue;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.Relations;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.npc.Trades;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.SkillData;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every trader owns a purse that refills each period. Offers that would pay out more septims than the purse
 * holds are locked until it can cover them.
 */
public final class MerchantGold
{
    private static final String GOLD = "skyrim_gold";
    private static final String PERIOD = "skyrim_gold_period";
    private static final String INVESTED = "skyrim_invested";

    /** Septims for an Investor-perk stake; added to the trader's purse on every refill. */
    public static final int INVESTMENT = 500;

    private MerchantGold()
    {
    }

    public static void register()
    {
        Dialogue.register(MerchantGold::topics);
    }

    /** The purse a trader starts each period with. */
    public static int base(NpcRole role)
    {
        return switch (role)
        {
            case FENCE -> 1500;
            case BLACKSMITH, ORC_SMITH -> 1000;
            case WIZARD, COLLEGE_MAGE -> 1200;
            case KHAJIIT_TRADER -> 1000;
            case ALCHEMIST -> 600;
            case INNKEEPER -> 300;
            case MINE_OWNER, MILL_OWNER -> 500;
            default -> 750;
        };
    }

    public static int invested(SkyrimNpc npc)
    {
        return npc.getPersistentData().getIntOr(INVESTED, 0);
    }

    public static int gold(SkyrimNpc npc)
    {
        CompoundTag tag = npc.getPersistentData();
        // 48000 ticks per period; e.g. game time 100000 is period 2.
        long period = npc.level().getGameTime() / 48000; // two in-game days
        // The -1 default forces a refill on first access. A rollover resets the purse to base plus
        // stake, so leftover septims are lost and overdrawn purses are cleared.
        if (tag.getLongOr(PERIOD, -1) != period)
        {
            tag.putLong(PERIOD, period);
            tag.putInt(GOLD, base(npc.role()) + invested(npc));
        }
        return tag.getIntOr(GOLD, base(npc.role()) + invested(npc));
    }

    private static void setGold(SkyrimNpc npc, int gold)
    {
        // setGold relies on this call to apply any pending rollover before it writes; the purse is
        // clamped at zero.
        gold(npc); // ensure the period rollover first so we don't undo it
        npc.getPersistentData().putInt(GOLD, Math.max(0, gold));
    }

    /** Septims in a stack. */
    private static int septims(ItemStack stack)
    {
        return stack.is(ModItems.SEPTIM.get()) ? stack.getCount() : 0;
    }

    /** Adjusts the purse by the septims exchanged in a completed trade. */
    public static void onTrade(SkyrimNpc npc, MerchantOffer offer)
    {
        int paidOut = septims(offer.getResult());
        int paidIn = septims(offer.getCostA()) + septims(offer.getCostB());
        // With a purse of 750, paying out 200 septims leaves 550; taking 100 in raises it to 850.
        setGold(npc, gold(npc) + paidIn - paidOut);
    }

    /** Goods the purse cannot cover are locked until it can; their previous uses are restored on unlock. */
    public static void applyLimits(SkyrimNpc npc, MerchantOffers offers, Map<MerchantOffer, Integer> locked)
    {
        int gold = gold(npc);
        for (MerchantOffer offer : offers)
        {
            int price = septims(offer.getResult());
            // Offers that pay the player no septims are never locked.
            if (price == 0)
            {
                continue;
            }
            Integer before = locked.get(offer);
            if (price > gold)
            {
                // Offers already out of stock are left alone, so they are never recorded and never
                // restored.
                if (before == null && !offer.isOutOfStock())
                {
                    locked.put(offer, offer.getUses());
                    offer.setToOutOfStock();
                }
            }
            else if (before != null)
            {
                locked.remove(offer);
                offer.resetUses();
                // Restores the recorded uses one at a time; 3 recorded uses means a reset and then
                // three increments.
                for (int i = 0; i < before; i++)
                {
                    offer.increaseUses();
                }
            }
        }
    }

    /** The trade screen's heading, naming the shop and its purse. */
    public static Component title(SkyrimNpc npc)
    {
        return npc.getDisplayName().copy().append(Component.literal("   "))
            .append(Component.translatable("trade.skyrimcraft.gold", gold(npc))
                .withStyle(ChatFormatting.GOLD));
    }

    /** A merchant with an investment also carries the fine things: flawless gems and finished jewelry. */
    public static void extraStock(SkyrimNpc npc, MerchantOffers offers, RandomSource random)
    {
        // Only traders holding a stake carry the extra gems and jewelry.
        if (invested(npc) <= 0)
        {
            return;
        }
        String[] gems = ModBeta.GEM_TYPES;
        for (int i = 0; i < 2; i++)
        {
            String gem = gems[random.nextInt(gems.length)];
            // Flawless gems sell for 180..299 septims, jewelry below for 320..519.
            offers.add(Trades.sell(new ItemStack(ModBeta.GEMS.get("flawless_" + gem).get()), 180 + random.nextInt(120)));
        }
        List<RegistryObject<Item>> jewelry = List.copyOf(ModBeta.GEM_JEWELRY.values());
        offers.add(Trades.sell(new ItemStack(jewelry.get(random.nextInt(jewelry.size())).get()), 320 + random.nextInt(200)));
    }

    private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out)
    {
        // Mine and mill owners trade but never take a stake.
        if (!npc.role().trades() || npc.role() == NpcRole.MINE_OWNER || npc.role() == NpcRole.MILL_OWNER)
        {
            return;
        }
        // A trader takes at most one stake, so the option disappears once invested.
        if (!SkillData.has(player, Perk.INVESTOR) || invested(npc) > 0)
        {
            return;
        }
        out.add(new Dialogue.Option("invest",
            Component.translatable("dialogue.skyrimcraft.invest", INVESTMENT),
            (n, p) ->
            {
                if (!Crime.takeSeptims(p, INVESTMENT))
                {
                    Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.invest_poor"));
                    return;
                }
                int purse = gold(n);
                // The stake is stored, not added, so it is always exactly INVESTMENT.
                n.getPersistentData().putInt(INVESTED, INVESTMENT);
                // Besides this immediate boost, the stake is added again on every refill through
                // invested().
                setGold(n, purse + INVESTMENT); // the stake bankrolls the purse at once
                Relations.add(n, p, 15);
                n.refreshStock();
                Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.invest_done"));
            }));
    }
}
