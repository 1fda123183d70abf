/*
 * Runs the server side of pickpocketing villagers. open rebuilds an NPC's daily pocket list from a
 * seeded random and clears the NPC's taken-slot mask when the in-game day changes. It then stores
 * a per-player Session and sends the client the untaken slots with their odds. The client answers
 * through the actions bound in register: pickpocket_take rolls chance for one slot and, on
 * success, marks it, hands the item over and calls open again; on failure it ends the session and
 * brings crime, disposition loss and golems. pickpocket_close just drops the session.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.util.Items2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Pickpocketing from villagers. The contents are deterministically generated per NPC per
 * in-game day (seeded from their UUID) so someone's pockets refill each day; the
 * picked items are remembered until then. Your chance depends on Pickpocket skill, perks
 * (Light Fingers, Night Thief), sneaking, whether they're asleep or facing away, and how
 * valuable the loot is.
 */
public final class Pickpocket {
    private Pickpocket() {}

    /**
     * Bit i set means slot i of the pockets list was taken today; pockets yields at most four
     * stacks (one coin stack plus up to three extras), so an int mask is enough.
     */
    private static final String TAKEN = "skyrim_pockets_taken";   // bit mask of taken slots
    /**
     * The in-game day (game time / 24000) that the TAKEN mask belongs to; open clears the mask
     * when this differs.
     */
    private static final String DAY = "skyrim_pockets_day";

    /**
     * One open pickpocket screen per player, keyed by player UUID.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    /**
     * The NPC's entity id and the stacks listed at the last open; take indexes items with the slot
     * number the client sends back.
     */
    private record Session(int npcId, List<ItemStack> items) {}

    public static void register() {
        ActionMessage.register("pickpocket_take", Pickpocket::take);
        ActionMessage.register("pickpocket_close", (p, d) -> SESSIONS.remove(p.getUUID()));
    }

    /** The deterministic loot a villager carries today. */
    static List<ItemStack> pockets(AbstractVillager npc, long day) {
        // Seeding from the UUID and the day makes every call within one day produce the same list
        // in the same order, which keeps the slot bits in TAKEN valid between opens; changing the
        // order of the random calls below would shift them.
        RandomSource r = RandomSource.create(npc.getUUID().getLeastSignificantBits() ^ (day * 7919L));
        List<ItemStack> out = new ArrayList<>();

        NpcRole role = npc instanceof SkyrimNpc s ? s.role() : null;
        // The coin roll happens even for plain villagers, keeping the random sequence the same;
        // jarls roll 60 to 149, capped at 99 on the next line, everyone else 3 to 32.
        int coins = role == NpcRole.JARL ? (60 + r.nextInt(90)) : (3 + r.nextInt(30));
        // role is non-null exactly when the villager is a SkyrimNpc, so those carry septims and
        // plain villagers carry 1 to 3 emeralds instead.
        if (role instanceof NpcRole) out.add(new ItemStack(ModItems.SEPTIM.get(), Math.min(99, coins)));
        else out.add(new ItemStack(net.minecraft.world.item.Items.EMERALD, 1 + r.nextInt(3)));

        // Role-based pools: what someone plausibly carries.
        Item[] pool = role == null ? new Item[]{net.minecraft.world.item.Items.BREAD, net.minecraft.world.item.Items.WHEAT,
                net.minecraft.world.item.Items.APPLE, net.minecraft.world.item.Items.CARROT, net.minecraft.world.item.Items.PAPER}
                : switch (role) {
            case BLACKSMITH -> new Item[]{net.minecraft.world.item.Items.IRON_INGOT, ModItems.STEEL_INGOT.get(), ModItems.LEATHER_STRIPS.get(), net.minecraft.world.item.Items.IRON_NUGGET};
            case ALCHEMIST -> new Item[]{ModItems.TROLL_FAT.get(), ModItems.SALT_PILE.get(), ModItems.SPIDER_EGG.get(), ModItems.SKEEVER_TAIL.get(), net.minecraft.world.item.Items.GLASS_BOTTLE};
            case WIZARD -> new Item[]{ModItems.SOUL_GEMS.get(SoulGemItem.Size.PETTY).get(), ModItems.VOID_SALTS.get(), ModItems.FIRE_SALTS.get(), net.minecraft.world.item.Items.AMETHYST_SHARD};
            case JARL -> new Item[]{net.minecraft.world.item.Items.DIAMOND, net.minecraft.world.item.Items.EMERALD, net.minecraft.world.item.Items.GOLD_INGOT, ModItems.SILVER_INGOT.get()};
            case INNKEEPER -> new Item[]{ModItems.NORD_MEAD.get(), ModItems.ALE.get(), ModItems.CHEESE_WEDGE.get(), ModItems.SWEETROLL.get()};
            case GUARD -> new Item[]{ModItems.LOCKPICK.get(), net.minecraft.world.item.Items.BREAD, ModItems.ALE.get(), net.minecraft.world.item.Items.ARROW};
            case MERCHANT -> new Item[]{ModItems.LOCKPICK.get(), ModItems.LEATHER_STRIPS.get(), net.minecraft.world.item.Items.EMERALD, ModItems.SWEETROLL.get()};
            default -> new Item[]{net.minecraft.world.item.Items.BREAD, net.minecraft.world.item.Items.APPLE, ModItems.SWEETROLL.get(), ModItems.ALE.get(), ModItems.LOCKPICK.get()};
        };
        // One to three extra draws; stackable items come in 1 to 3, and a draw of an item already
        // listed is added to that stack if it still fits, so the list can be shorter than the
        // number of draws.
        int extra = 1 + r.nextInt(3);
        for (int i = 0; i < extra; i++) {
            Item item = pool[r.nextInt(pool.length)];
            int count = item.getDefaultMaxStackSize() > 1 ? (1 + r.nextInt(3)) : 1;
            boolean merged = false;
            for (ItemStack s : out) if (s.is(item) && s.getCount() + count <= s.getMaxStackSize()) {
                s.grow(count);
                merged = true;
                break;
            }
            if (!merged) out.add(new ItemStack(item, count));
        }
        return out;
    }

    /** True if the player is roughly behind them (out of their facing direction). */
    private static boolean behind(ServerPlayer player, AbstractVillager npc) {
        // Both vectors are flattened to the horizontal plane so height is ignored; a dot below
        // -0.2 means the player stands more than about 100 degrees away from where the NPC faces.
        Vec3 look = npc.getViewVector(1.0F).multiply(1, 0, 1).normalize();
        Vec3 toPlayer = player.position().subtract(npc.position()).multiply(1, 0, 1).normalize();
        return look.dot(toPlayer) < -0.2;
    }

    /** Chance (0-1) of a successful pick of this stack. */
    static float chance(ServerPlayer player, AbstractVillager npc, ItemStack stack) {
        float value; // crude value ladder, in septims
        // Septims count 0.6 each, emeralds 6 each, a diamond 40 whatever the count, and other
        // items 4, 12 or 25 each for common, uncommon or any rarer rarity.
        if (stack.is(ModItems.SEPTIM.get())) value = stack.getCount() * 0.6F;
        else if (stack.is(net.minecraft.world.item.Items.EMERALD)) value = stack.getCount() * 6;
        else if (stack.is(net.minecraft.world.item.Items.DIAMOND)) value = 40;
        else value = stack.getRarity() == net.minecraft.world.item.Rarity.COMMON ? 4 * stack.getCount()
                : stack.getRarity() == net.minecraft.world.item.Rarity.UNCOMMON ? 12 * stack.getCount() : 25 * stack.getCount();

        // Each point of value costs 1/60 of chance: 20 septims are value 12, base 0.55; Pickpocket
        // level 50 adds 0.2, standing behind adds 0.25 and not sneaking takes 0.30, giving 0.70.
        float c = 0.75F - value / 60.0F;
        c += SkillData.level(player, Skill.PICKPOCKET) * 0.004F;
        c += SkillData.rank(player, com.ixtaro.skyrimcraft.skill.Perk.LIGHT_FINGERS) * 0.08F;
        if (!player.level().isBrightOutside() && SkillData.has(player, com.ixtaro.skyrimcraft.skill.Perk.NIGHT_THIEF))
            c += 0.15F;
        if (behind(player, npc) || npc.isSleeping()) c += 0.25F;
        if (player.hasEffect(ModEffects.holder(ModEffects.ATAXIA))) c -= 0.25F;
        if (!player.isShiftKeyDown()) c -= 0.30F;
        return Math.max(0.05F, Math.min(0.95F, c));
    }

    /** Opens the pickpocket screen for this villager. */
    public static void open(ServerPlayer player, AbstractVillager npc) {
        // Game time in 24000-tick days, the same unit Relations uses for its day stamps.
        long day = player.level().getGameTime() / 24000L;
        CompoundTag data = npc.getPersistentData();
        // The -1 default means an NPC never picked before also takes this branch and starts with
        // an empty mask.
        if (data.getLongOr(DAY, -1L) != day) {
            data.putLong(DAY, day);
            data.putInt(TAKEN, 0);
        }
        List<ItemStack> items = pockets(npc, day);
        int taken = data.getIntOr(TAKEN, 0);
        // Replaces any earlier session of this player, so only the most recently opened NPC can be
        // picked.
        SESSIONS.put(player.getUUID(), new Session(npc.getId(), items));

        CompoundTag out = new CompoundTag();
        out.putInt("npc", npc.getId());
        out.putString("name", npc.getDisplayName().getString());
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            // Taken slots are skipped, but the rest keep their original index i, which is the
            // value take expects back.
            if ((taken & (1 << i)) != 0) continue;
            CompoundTag c = new CompoundTag();
            c.putInt("i", i);
            c.putString("item", BuiltInRegistries.ITEM.getKey(items.get(i).getItem()).toString());
            c.putInt("count", items.get(i).getCount());
            c.putInt("chance", Math.round(chance(player, npc, items.get(i)) * 100));
            list.add(c);
        }
        out.put("items", list);
        ModNetwork.sendData(player, "pickpocket_open", out);
    }

    private static void take(ServerPlayer player, CompoundTag data) {
        Session session = SESSIONS.get(player.getUUID());
        // Requests without an open session, or naming another NPC than the session's, are ignored.
        if (session == null || data.getIntOr("npc", -1) != session.npcId()) return;
        ServerLevel level = player.level();
        // The session ends if the NPC is gone, dead or more than 3 blocks away (squared distance
        // 9).
        if (!(level.getEntity(session.npcId()) instanceof AbstractVillager npc)
                || npc.distanceToSqr(player) > 9 || !npc.isAlive()) {
            SESSIONS.remove(player.getUUID());
            ModNetwork.sendData(player, "pickpocket_close", new CompoundTag());
            return;
        }
        int index = data.getIntOr("i", -1);
        if (index < 0 || index >= session.items().size()) return;

        CompoundTag pdata = npc.getPersistentData();
        int taken = pdata.getIntOr(TAKEN, 0);
        // A slot already in the mask is ignored, so repeated requests for it cannot pay out twice.
        if ((taken & (1 << index)) != 0) return;

        // A copy, so growing it for Cutpurse leaves the session's list untouched.
        ItemStack stack = session.items().get(index).copy();
        float chance = chance(player, npc, stack);
        if (player.getRandom().nextFloat() < chance) {
            pdata.putInt(TAKEN, taken | (1 << index));
            if (stack.is(net.minecraft.world.item.Items.EMERALD)
                    && SkillData.has(player, com.ixtaro.skyrimcraft.skill.Perk.CUTPURSE))
                stack.grow(stack.getCount()); // doubled emeralds
            // Septims are never marked stolen; every other picked item is.
            if (!stack.is(ModItems.SEPTIM.get())) Theft.markStolen(stack);
            Stats.add(player, "pockets", 1);
            Items2.give(player, stack);
            // Harder picks give more XP: at chance 0.5 this is 6 + 15 = 21.
            SkillData.addXp(player, Skill.PICKPOCKET, 6 + (1 - chance) * 30);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.BUNDLE_REMOVE_ONE, net.minecraft.sounds.SoundSource.PLAYERS, 0.6F, 1.2F);
            // Rebuilds the list, replaces the session and sends the client the remaining slots.
            open(player, npc); // re-list what's left
        } else {
            // Caught.
            SESSIONS.remove(player.getUUID());
            // The client screen closes after the session is dropped, so a late take request finds
            // no session.
            ModNetwork.sendData(player, "pickpocket_close", new CompoundTag());
            SkillData.addXp(player, Skill.PICKPOCKET, 3);
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.pickpocket_caught").withStyle(ChatFormatting.RED));
            level.playSound(null, npc.getX(), npc.getY(), npc.getZ(), SoundEvents.VILLAGER_NO,
                    net.minecraft.sounds.SoundSource.NEUTRAL, 1.0F, 1.0F);
            level.broadcastEntityEvent(npc, (byte) 13); // angry villager particles
            // Crime, disposition and guard reactions follow only on failure.
            Crime.onTheftCaught(player, npc);
            // Disposition exists only for SkyrimNpc, so plain villagers lose nothing here.
            if (npc instanceof SkyrimNpc sn) Relations.add(sn, player, -20);
            if (!SkillData.has(player, com.ixtaro.skyrimcraft.skill.Perk.MISDIRECTION)) {
                // Village guards come for you.
                for (net.minecraft.world.entity.animal.golem.IronGolem golem : level.getEntitiesOfClass(
                        net.minecraft.world.entity.animal.golem.IronGolem.class,
                        npc.getBoundingBox().inflate(24))) {
                    // Golems built by players are left alone; only village golems within 24 blocks
                    // of the NPC turn on the thief.
                    if (!golem.isPlayerCreated()) golem.setTarget(player);
                }
            }
        }
    }
}
