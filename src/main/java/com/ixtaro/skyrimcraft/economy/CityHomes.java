/*
 * Sells the one house of the nearest city through a steward's or jarl's dialogue, and stores each
 * city's owner in a world-data section that buy and owns both read. topics offers the purchase
 * only while that city's entry is empty. Choosing it opens a confirm menu whose yes option calls
 * buy with the price fixed when the topics were built. buy checks ownership again, takes the
 * septims, then records and saves the owner. It then scans the house's box to set a respawn bed
 * and mark its containers, and finally hands out furnishings, relation, stats and messages.
 */
package com.ixtaro.skyrimcraft.economy;

import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.Dialogue;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.Relations;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.npc.Theft;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.ModWorldData;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.storage.LevelData;

import org.jetbrains.annotations.Nullable;

/**
 * Own a house in a city, bought from the city's steward or jarl. Each city has one house and one owner.
 */
public final class CityHomes
{
    /** Base price of a house in septims. */
    public static final int PRICE = 5000;

    /**
     * Section key whose entries map a city's location key to the owner's UUID string; a missing or
     * empty entry means the house is for sale.
     */
    private static final String HOMES = "city_homes";

    /** House rectangle, relative to the city's location: minX, minZ, maxX, maxZ. */
    private static final int[] HOUSE = {-19, -18, -11, -8};

    private CityHomes()
    {
    }

    public static void register()
    {
        // Adds topics to the dialogue options, so qualifying NPCs can offer the house.
        Dialogue.register(CityHomes::topics);
    }

    @Nullable
    private static Location city(SkyrimNpc npc)
    {
        // Only on a server level where the location grid applies; anywhere else there is no city,
        // so no offer is made.
        if (npc.level() instanceof ServerLevel level && LocationGrid.applies(level))
        {
            // The nearest CITY location to the NPC, or null when the grid returns none.
            return LocationGrid.nearest(level, npc.getX(), npc.getZ(), LocationType.CITY, 80);
        }
        return null;
    }

    private static CompoundTag homes(ServerLevel level)
    {
        return ModWorldData.get(level.getServer()).section(HOMES);
    }

    public static int price(SkyrimNpc npc, ServerPlayer player)
    {
        // The relation factor is floored at 0.7, so the house never costs less than 3500. A factor
        // of 0.6 gives 5000 × 0.7 = 3500, and 1.1 gives 5500.
        return (int) Math.round(PRICE * Math.max(0.7, Relations.priceFactor(npc, player)));
    }

    private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out)
    {
        if (npc.role() != NpcRole.STEWARD && npc.role() != NpcRole.JARL)
        {
            return;
        }
        Location city = city(npc);
        if (city == null)
        {
            return;
        }
        ServerLevel level = (ServerLevel) npc.level();
        // Missing entries read as empty, so an unowned city yields "".
        String owner = homes(level).getStringOr(city.key(), "");
        // The owner gets no offer, and neither does anyone else once the house is owned.
        if (owner.equals(player.getUUID().toString()))
        {
            return;
        }
        if (!owner.isEmpty())
        {
            return;
        }
        // Captured here and used by the confirm option, so the price stays fixed even if relations
        // change before the player accepts.
        int price = price(npc, player);
        out.add(new Dialogue.Option("buy_house",
            Component.translatable("dialogue.skyrimcraft.buy_house", city.name()), (n, p) ->
            {
                List<Dialogue.Option> opts = new ArrayList<>();
                opts.add(new Dialogue.Option("buy_house_yes",
                    Component.translatable("dialogue.skyrimcraft.buy_house_yes", price),
                    (n2, p2) -> buy(n2, p2, city, price)));
                opts.add(Dialogue.back());
                Dialogue.showCustom(n, p, Component.translatable("dialogue.skyrimcraft.buy_house_offer",
                    city.name(), price), opts);
            }));
    }

    private static void buy(SkyrimNpc npc, ServerPlayer player, Location city, int price)
    {
        ServerLevel level = (ServerLevel) npc.level();
        // Checked again because another player may have bought the house between the offer and the
        // confirmation; in that case nothing happens and no message is sent.
        if (!homes(level).getStringOr(city.key(), "").isEmpty())
        {
            return; // someone else got there first
        }
        // Payment comes before the owner is recorded, so a failed payment changes nothing.
        if (!Crime.takeSeptims(player, price))
        {
            Dialogue.show(npc, player, Component.translatable("dialogue.skyrimcraft.buy_house_poor", price));
            return;
        }
        homes(level).putString(city.key(), player.getUUID().toString());
        // Marks the world data as changed so that the new owner is saved.
        ModWorldData.get(level.getServer()).changed();

        // Find the house's bed for the respawn point and mark its containers as placed, not stealable.
        BlockPos bed = null;
        // Inclusive box. For a city at (100, 200) it spans x 81..89 and z 182..192, which is 9 by
        // 11 columns.
        int x0 = city.x() + HOUSE[0], z0 = city.z() + HOUSE[1];
        int x1 = city.x() + HOUSE[2], z1 = city.z() + HOUSE[3];
        // Each column is scanned over 61 blocks, from 30 below to 30 above the NPC's Y.
        int y0 = (int) npc.getY() - 30, y1 = (int) npc.getY() + 30;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++)
        {
            for (int z = z0; z <= z1; z++)
            {
                for (int y = y0; y <= y1; y++)
                {
                    m.set(x, y, z);
                    BlockState s = level.getBlockState(m);
                    // Only the first bed head found is used; later beds are ignored.
                    if (bed == null && s.is(BlockTags.BEDS) && s.getValue(BedBlock.PART) == BedPart.HEAD)
                    {
                        bed = m.immutable();
                    }
                    // Every container block entity in the scanned box is passed to
                    // Theft.markPlaced, not only the furniture bought with the house.
                    if (level.getBlockEntity(m) instanceof Container)
                    {
                        Theft.markPlaced(level, m.immutable());
                    }
                }
            }
        }
        // If no bed is found, the player's respawn point is left unchanged.
        if (bed != null)
        {
            player.setRespawnPosition(new ServerPlayer.RespawnConfig(
                LevelData.RespawnData.of(level.dimension(), bed, 0.0F, 0.0F),
                false), false);
        }
        // The steward hands over the furnishings the house came with.
        Items2.give(player, new ItemStack(ModBeta.WEAPON_RACK.get(), 2));
        Items2.give(player, new ItemStack(ModBeta.DISPLAY_CASE.get(), 1));
        Items2.give(player, new ItemStack(ModBeta.PEDESTAL.get(), 1));
        Relations.add(npc, player, 10);
        Stats.add(player, "houses", 1);
        level.playSound(null, player.blockPosition(),
            SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 0.6F, 1.2F);
        // The centre of the box, (85, 187) in the example above, shown to the player in the chat
        // message.
        int hx = (x0 + x1) / 2, hz = (z0 + z1) / 2;
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.house_bought",
            city.name(), hx, hz).withStyle(ChatFormatting.GOLD));
        Dialogue.show(npc, player, Component.translatable("dialogue.skyrimcraft.buy_house_done", city.name()));
    }

    public static boolean owns(ServerLevel level, ServerPlayer player, Location city)
    {
        // Unowned entries read as empty, so they never match a UUID.
        return homes(level).getStringOr(city.key(), "").equals(player.getUUID().toString());
    }
}
