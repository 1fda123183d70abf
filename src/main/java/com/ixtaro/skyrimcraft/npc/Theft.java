/*
 * Tracks theft through a boolean flag in an item stack's custom data. Opening an owned container
 * flags its items; then either a witnessing NPC reports the crime and the player loses relation
 * with that NPC, or the player gains Sneak XP. Placing or breaking a container updates a per-world
 * set of player-placed positions, which isOwned treats as unowned. Every player tick, stolen
 * stacks are pushed out of an honest trader's payment slots. Fences and the Thieves Guild master
 * get a dialogue topic that buys all stolen goods for septims at fenceRate.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.quest.Guilds;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.util.ItemValues;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.ModWorldData;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Theft: items in owned containers are marked stolen when the container is
 * opened, and a witnessing NPC reports the crime. Honest traders refuse
 * marked goods, while fences buy them.
 */
public final class Theft
{
    /**
     * Key of the stolen flag inside an item's custom data.
     */
    private static final String STOLEN = "skyrim_stolen";
    /**
     * Name of the world-data section that records player-placed container positions.
     */
    private static final String PLACED = "placed_containers";

    private Theft()
    {
    }

    public static void register()
    {
        PlayerInteractEvent.RightClickBlock.BUS.addListener(Theft::onOpen);
        // Containers put down by a player are their own.
        BlockEvent.EntityPlaceEvent.BUS.addListener(e ->
        {
            // Only block entities that are containers are recorded, keyed by dimension path and
            // packed position.
            if (e.getEntity() instanceof Player && e.getLevel() instanceof ServerLevel level
                    && level.getBlockEntity(e.getPos()) instanceof Container)
            {
                placed(level).putBoolean(key(level, e.getPos()), true);
                ModWorldData.get(level.getServer()).changed();
            }
            return false;
        });
        BlockEvent.BreakEvent.BUS.addListener(e ->
        {
            // Breaking a recorded container removes its entry, so a later block at the same spot
            // starts unrecorded.
            if (e.getLevel() instanceof ServerLevel level && placed(level).contains(key(level, e.getPos())))
            {
                placed(level).remove(key(level, e.getPos()));
                ModWorldData.get(level.getServer()).changed();
            }
            return false;
        });
        // Stolen goods may not be traded away to an honest merchant.
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e ->
        {
            // Checking every tick pulls stolen goods out of the trade slots before a sale.
            if (e.player() instanceof ServerPlayer p)
            {
                refuseStolen(p);
            }
        });
        Dialogue.register(Theft::topics);
    }

    public static boolean isStolen(final ItemStack stack)
    {
        final CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A stack with no custom data, or with no flag in it, counts as not stolen.
        return data != null && data.copyTag().getBooleanOr(STOLEN, false);
    }

    public static void markStolen(final ItemStack stack)
    {
        // Empty stacks and septims are never flagged.
        if (stack.isEmpty() || stack.is(ModItems.SEPTIM.get()))
        {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.putBoolean(STOLEN, true));
    }

    /** Removes the stolen mark, dropping the custom data if nothing else is left in it. */
    public static void clearMark(final ItemStack stack)
    {
        if (!isStolen(stack))
        {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> t.remove(STOLEN));
        final CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // Removing the flag can leave an empty tag; the component is then dropped, so a cleared
        // stack carries no empty custom data.
        if (data != null && data.isEmpty())
        {
            stack.remove(DataComponents.CUSTOM_DATA);
        }
    }

    private static CompoundTag placed(final ServerLevel level)
    {
        return ModWorldData.get(level.getServer()).section(PLACED);
    }

    private static String key(final Level level, final BlockPos pos)
    {
        // The key joins the dimension's path and the packed block position, so the same
        // coordinates in different dimensions get different keys.
        return level.dimension().identifier().getPath() + ":" + pos.asLong();
    }

    /** Records a container placed by a player. */
    public static void markPlaced(final ServerLevel level, final BlockPos pos)
    {
        placed(level).putBoolean(key(level, pos), true);
        ModWorldData.get(level.getServer()).changed();
    }

    /**
     * Whether the container at this position belongs to someone: it was not
     * placed by a player and lies indoors within a settlement or another
     * owned place.
     */
    public static boolean isOwned(final ServerLevel level, final BlockPos pos)
    {
        // Checks run in order: the grid must apply, player-placed containers are never owned, the
        // block above must not see the sky, and finally the position must lie inside an owned
        // place.
        if (!LocationGrid.applies(level) || placed(level).contains(key(level, pos)))
        {
            return false;
        }
        // Containers under the open sky are not owned.
        if (level.canSeeSky(pos.above()))
        {
            return false;
        }
        for (final Location loc : LocationGrid.near(level, pos.getX(), pos.getZ(), 80))
        {
            if (!ownedPlace(loc.type()))
            {
                continue;
            }
            final int r = loc.type().radius + 4;
            // This is a square test: for a place of radius 30, positions up to 34 blocks off on
            // both x and z are inside.
            if (Math.abs(loc.x() - pos.getX()) <= r && Math.abs(loc.z() - pos.getZ()) <= r)
            {
                return true;
            }
        }
        return false;
    }

    private static boolean ownedPlace(final LocationType type)
    {
        return type.settlement() || type == LocationType.HIGH_HROTHGAR
                || type == LocationType.COLLEGE || type == LocationType.MILITARY_CAMP;
    }

    private static boolean onOpen(final PlayerInteractEvent.RightClickBlock event)
    {
        // Only main-hand clicks by non-spectator server players are handled, so a single click is
        // processed once rather than once per hand.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getHand() != InteractionHand.MAIN_HAND || player.isSpectator())
        {
            return false;
        }
        final ServerLevel level = player.level();
        final BlockEntity be = level.getBlockEntity(event.getPos());
        // Sneaking with an item in hand uses the item instead of opening the block, so that click
        // is ignored.
        if (!(be instanceof Container container) || player.isShiftKeyDown() && !player.getMainHandItem().isEmpty())
        {
            return false;
        }
        if (!isOwned(level, event.getPos()))
        {
            return false;
        }
        // A loot-table chest must first be unpacked, lest its contents slip from view.
        if (be instanceof RandomizableContainer r && r.getLootTable() != null)
        {
            r.unpackLootTable(player);
        }
        int marked = 0;
        for (int i = 0; i < container.getContainerSize(); i++)
        {
            final ItemStack stack = container.getItem(i);
            // Stacks that are already flagged are not counted again, so reopening a chest adds
            // only new items to the stolen stat.
            if (!stack.isEmpty() && !stack.is(ModItems.SEPTIM.get()) && !isStolen(stack))
            {
                markStolen(stack);
                marked++;
            }
        }
        // Marks the block entity changed so that the new flags are kept with it.
        container.setChanged();
        // The warning appears on every opening of an owned container, even when nothing new was
        // flagged.
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.owned_container")
                .withStyle(ChatFormatting.RED));
        if (marked > 0)
        {
            Stats.add(player, "stolen", marked);
        }

        final SkyrimNpc witness = witness(player);
        if (witness != null)
        {
            Crime.onTheftCaught(player, witness);
            Relations.add(witness, player, -15);
            witness.getLookControl().setLookAt(player);
        }
        else
        {
            // A theft that no one sees gives 4 Sneak XP.
            SkillData.addXp(player, Skill.SNEAK, 4.0F);
        }
        return false; // the container still opens
    }

    /** The first NPC near enough that can see the player. */
    @Nullable
    public static SkyrimNpc witness(final ServerPlayer player)
    {
        // Candidates lie within 12 blocks of the player's box and must be alive, awake, not a
        // child, not owned by this player and not of guild kind. The first one returned that has
        // line of sight is the witness.
        for (final SkyrimNpc npc : player.level().getEntitiesOfClass(SkyrimNpc.class,
                player.getBoundingBox().inflate(12.0),
                n -> n.isAlive() && !n.isSleeping() && n.role() != NpcRole.CHILD
                        && !player.getUUID().equals(n.owner())
                        && n.role().kind != NpcRole.Kind.GUILD))
        {
            if (npc.hasLineOfSight(player))
            {
                return npc;
            }
        }
        return null;
    }

    private static void refuseStolen(final ServerPlayer player)
    {
        // The check runs only while a merchant screen is open.
        if (!(player.containerMenu instanceof MerchantMenu menu))
        {
            return;
        }
        SkyrimNpc trader = null;
        // The trader is the NPC within 8 blocks whose trading player is this player; if several
        // match, the last one found is kept.
        for (final SkyrimNpc n : player.level().getEntitiesOfClass(SkyrimNpc.class,
                player.getBoundingBox().inflate(8.0), n -> n.getTradingPlayer() == player))
        {
            trader = n;
        }
        // Fences and Khajiit traders accept stolen goods, so their menus are left alone.
        if (trader == null || trader.role() == NpcRole.FENCE || trader.role() == NpcRole.KHAJIIT_TRADER)
        {
            return;
        }
        // Slots 0 and 1 are the merchant menu's two payment slots. Each stolen stack is cleared
        // from its slot, handed back to the player, and a warning is shown.
        for (int slot = 0; slot < 2; slot++)
        {
            final ItemStack stack = menu.getSlot(slot).getItem();
            if (isStolen(stack))
            {
                menu.getSlot(slot).set(ItemStack.EMPTY);
                Items2.give(player, stack);
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.no_stolen_goods")
                        .withStyle(ChatFormatting.RED));
            }
        }
    }

    /** Share of an item's value a fence pays, rising with Thieves Guild rank and Speech. */
    public static double fenceRate(final ServerPlayer player)
    {
        // The rate starts at 30%, adds 7% per Thieves Guild rank and 1% per 5 Speech levels, and
        // is capped at 75%. Rank 2 with Speech 50 gives 0.30 + 0.14 + 0.10 = 0.54.
        return Math.min(0.75, 0.30 + Guilds.rank(player, Guilds.Guild.THIEVES) * 0.07
                + SkillData.level(player, Skill.SPEECH) / 500.0);
    }

    private static void topics(final SkyrimNpc npc, final ServerPlayer player, final List<Dialogue.Option> out)
    {
        if (npc.role() != NpcRole.FENCE && npc.role() != NpcRole.THIEVES_GUILDMASTER)
        {
            return;
        }
        // The offer's count and payout come from the inventory as it is now, for display only. The
        // sale action below recomputes both when the option is chosen.
        int count = 0;
        long total = 0;
        final double rate = fenceRate(player);
        for (final ItemStack stack : player.getInventory())
        {
            if (isStolen(stack))
            {
                count += stack.getCount();
                // Each stack's share is rounded on its own: a value of 10 × 3 at 0.54 gives 16.2,
                // which rounds to 16.
                total += Math.round(ItemValues.value(stack) * stack.getCount() * rate);
            }
        }
        if (count == 0)
        {
            return;
        }
        final long pay = total;
        final int items = count;
        out.add(new Dialogue.Option("fence", Component.translatable("dialogue.skyrimcraft.fence_sell",
                items, pay), (n, p) ->
        {
            long paid = 0;
            final double r = fenceRate(p);
            for (final ItemStack stack : p.getInventory())
            {
                if (isStolen(stack))
                {
                    paid += Math.round(ItemValues.value(stack) * stack.getCount() * r);
                    // Setting the count to zero empties each stolen stack in place as it is paid
                    // for.
                    stack.setCount(0);
                }
            }
            // Payment is given in stacks of at most 99 septims, so 250 arrives as 99, 99 and 52.
            for (long left = paid; left > 0; left -= 99)
            {
                final int c = (int) Math.min(99, left);
                Items2.give(p, new ItemStack(ModItems.SEPTIM.get(), c));
            }
            // Speech XP is one twentieth of the payout, capped at 60, which is reached at 1200
            // septims.
            SkillData.addXp(p, Skill.SPEECH, Math.min(60.0F, paid / 20.0F));
            Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.fence_done", paid));
        }));
    }
}
