/*
 * Keeps each SkyrimNpc's disposition toward each player, an int clamped to -100..100 in the NPC's
 * persistent data under the player's UUID string, and turns it into labels, price factors and
 * dialogue options. register hooks topics into Dialogue; topics offers gift, present and haggle
 * options guarded by per-player day stamps that mark writes, while arrestOptions builds bribe,
 * persuade and intimidate choices for guards. persuadeChance, intimidateChance and roll supply the
 * Speech checks, and add announces when a player first reaches friend level.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.util.Items2;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Disposition — how relationships grow:
 * <ul>
 *   <li><b>Gifting</b> items (more valuable items are worth more)</li>
 *   <li><b>Haggling</b> — Speech vs NPC resistance, once per NPC per day</li>
 * </ul>
 * Friends (+30) offer a <i>present</i> once every three days; confidants (+60)
 * give a 20% discount in their shops.
 * Guards demanding a bounty offer up to three ways out: pay up, talk it down, intimidate.
 */
public final class Relations {
    private Relations() {}

    private static final String TAG = "skyrim_disposition";
    /**
     * Thresholds shared by label, priceFactor and the present topic in topics.
     */
    public static final int FRIEND = 30;
    public static final int CONFIDANT = 60;

    public static void register() {
        Dialogue.register(Relations::topics);
    }

    public static int get(SkyrimNpc npc, Player player) {
        // A player with no stored entry reads as 0, which label shows as neutral.
        return npc.getPersistentData().getCompoundOrEmpty(TAG).getIntOr(player.getUUID().toString(), 0);
    }

    public static void set(SkyrimNpc npc, Player player, int value) {
        CompoundTag data = npc.getPersistentData();
        CompoundTag t = data.getCompoundOrEmpty(TAG);
        // Clamped on every write, so 95 plus 20 is stored as 100.
        t.putInt(player.getUUID().toString(), Math.max(-100, Math.min(100, value)));
        // Written back so that a freshly created empty compound ends up stored as well.
        data.put(TAG, t);
    }

    public static void add(SkyrimNpc npc, Player player, int delta) {
        int before = get(npc, player);
        set(npc, player, before + delta);
        // Reads back the clamped value for the crossing test: 25 plus 10 gives 35, sending the
        // friend message and counting a friend stat, while 35 plus 10 sends nothing; dropping
        // below 30 and rising again repeats both.
        int after = get(npc, player);
        if (before < FRIEND && after >= FRIEND && player instanceof ServerPlayer sp) {
            sp.sendSystemMessage(Component.translatable("message.skyrimcraft.new_friend", npc.getDisplayName())
                    .withStyle(ChatFormatting.GREEN));
            Stats.add(sp, "friends", 1);
        }
    }

    /** Adjusts the disposition of every nearby NPC with the given role. */
    public static void befriendRole(ServerPlayer player, String roleId, int delta) {
        // Matches by role id string among SkyrimNpc within a 48-block box around the player.
        for (SkyrimNpc npc : player.level().getEntitiesOfClass(SkyrimNpc.class, player.getBoundingBox().inflate(48),
                n -> n.role().id.equals(roleId)))
            add(npc, player, delta);
    }

    public static Component label(int disposition) {
        // Checked from the top: 60 and up confidant, 30 and up friend, -30 and below hostile,
        // other negatives unfriendly, else neutral.
        String key = disposition >= CONFIDANT ? "confidant" : disposition >= FRIEND ? "friend"
                : disposition <= -30 ? "hostile" : disposition < 0 ? "unfriendly" : "neutral";
        return Component.translatable("disposition.skyrimcraft." + key);
    }

    /** Price adjustment from relations: confidants 20% off, friends 10%; haggling today stacks with it. */
    public static double priceFactor(SkyrimNpc npc, Player player) {
        int d = get(npc, player);
        // A confidant haggled with today pays 0.8 - 0.1 = 0.7 of the price before the outfit bonus
        // is taken off; negative disposition adds 10%.
        double f = d >= CONFIDANT ? 0.8 : d >= FRIEND ? 0.9 : d < 0 ? 1.1 : 1.0;
        long today = npc.level().getGameTime() / 24000L;
        // This stamp is written only by a successful haggle in topics.
        if (npc.getPersistentData().getCompoundOrEmpty("skyrim_haggled").getLongOr(player.getUUID().toString(), -1L) == today)
            f -= 0.1;
        f -= com.ixtaro.skyrimcraft.item.Outfits.priceBonus(player);
        return f;
    }

    /** Speech-vs-resistance chance; a higher {@code difficulty} lowers it. */
    public static float persuadeChance(ServerPlayer player, SkyrimNpc npc, float difficulty) {
        // Speech 70 adds 0.5 and disposition 40 adds 0.2, so at difficulty 0.15 the chance is 0.20
        // + 0.5 + 0.2 - 0.15 = 0.75.
        float c = 0.20F
                + SkillData.level(player, Skill.SPEECH) / 140.0F
                + get(npc, player) / 200.0F
                - difficulty;
        return Math.max(0.05F, Math.min(0.95F, c));
    }

    /** Intimidation: character level, armor and Speech. */
    public static float intimidateChance(ServerPlayer player, SkyrimNpc npc, float difficulty) {
        float armor = player.getArmorValue();
        // Character level 30 adds 0.5, armor 20 adds 0.25 and Speech 60 adds 0.2, so at difficulty
        // 0.35 the chance is 0.75.
        float c = 0.15F
                + SkillData.characterLevel(player) / 60.0F
                + armor / 80.0F
                + SkillData.level(player, Skill.SPEECH) / 300.0F
                - difficulty;
        return Math.max(0.05F, Math.min(0.95F, c));
    }

    /**
     * A roll against the chance; grants Speech XP and plays a yes/no sound.
     */
    public static boolean roll(ServerPlayer player, float chance) {
        // Failure still gives 5 Speech XP; success gives 18.
        boolean ok = player.getRandom().nextFloat() < chance;
        SkillData.addXp(player, Skill.SPEECH, ok ? 18 : 5);
        player.level().playSound(null, player.blockPosition(),
                ok ? net.minecraft.sounds.SoundEvents.VILLAGER_YES : net.minecraft.sounds.SoundEvents.VILLAGER_NO,
                SoundSource.NEUTRAL, 0.6F, 1.0F);
        return ok;
    }

    public static Component percent(float chance) {
        return Component.literal(Math.round(chance * 100) + "%");
    }

    public static void arrestOptions(SkyrimNpc guard, ServerPlayer player, int bounty, java.util.List<Dialogue.Option> options) {
        // The hold is taken from where the guard stands when the options are built and is the
        // bounty cleared by every option.
        int hold = NpcNames.holdAt(guard.getX(), guard.getZ());
        // Paying off is always offered, at twice the bounty; without enough septims the bounty
        // stays.
        int bribe = bounty * 2;
        options.add(new Dialogue.Option("bribe",
                Component.translatable("dialogue.skyrimcraft.arrest_bribe", bribe), (n, p) -> {
            if (!Crime.takeSeptims(p, bribe)) {
                Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", bribe));
                return;
            }
            Crime.setBounty(p, hold, 0);
            SkillData.addXp(p, Skill.SPEECH, 10);
            Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.arrest_bribed"));
        }));
        // Talking it down is only offered for bounties of 100 or less.
        if (bounty <= 100) {
            // The label shows the chance at build time; the action recomputes it when chosen, and
            // a failure reopens the arrest dialogue.
            float c = persuadeChance(player, guard, 0.15F);
            options.add(new Dialogue.Option("persuade",
                    Component.translatable("dialogue.skyrimcraft.arrest_persuade", percent(c)), (n, p) -> {
                        if (roll(p, persuadeChance(p, n, 0.15F))) {
                            Crime.setBounty(p, hold, 0);
                            Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.arrest_persuaded"));
                        } else Dialogue.openArrest(n, p);
                    }));
        }
        // Intimidation is offered up to a bounty of 500; failing it closes the dialogue and makes
        // the player resist arrest.
        if (bounty <= 500) {
            float c = intimidateChance(player, guard, 0.35F);
            options.add(new Dialogue.Option("intimidate",
                    Component.translatable("dialogue.skyrimcraft.arrest_intimidate", percent(c)), (n, p) -> {
                        if (roll(p, intimidateChance(p, n, 0.35F))) {
                            Crime.setBounty(p, hold, 0);
                            Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.arrest_intimidated"));
                        } else { Dialogue.close(p); Crime.resist(p, n); }
                    }));
        }
    }

    /**
     * Guard-kind NPCs other than plain guards get none of these options.
     */
    private static void topics(SkyrimNpc npc, ServerPlayer player, java.util.List<Dialogue.Option> out) {
        // -- Gift: palm them the item in your hand. --
        if (npc.role().kind == NpcRole.Kind.GUARD && npc.role() != NpcRole.GUARD) {
            // Guard-kind NPCs other than plain guards offer none of these topics.
        } else {
        ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (!held.isEmpty() && npc.role() != NpcRole.CHILD) {
            out.add(new Dialogue.Option("gift",
                    Component.translatable("dialogue.skyrimcraft.gift", held.getHoverName()), (n, p) -> {
                // Read again on choice, since the held item may have changed after the menu was
                // built.
                ItemStack stack = p.getItemInHand(InteractionHand.MAIN_HAND);
                if (stack.isEmpty()) return;
                // Per-item value times count, so a full stack is worth more than one item.
                int value = com.ixtaro.skyrimcraft.util.ItemValues.value(stack) * stack.getCount();
                ItemStack given = stack.copy();
                // The hand is emptied before the stolen check, so a stolen gift to a guard is lost
                // with no disposition gain.
                p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                if (Theft.isStolen(given) && n.role().kind == NpcRole.Kind.GUARD) {
                    Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.gift_stolen"));
                    return;
                }
                // Gain is value / 8 clamped to 2..25: value 100 gives 12, anything from 200 up
                // gives 25, and 15 or more (value 120 and up) gets the great-gift reply.
                int gain = Math.max(2, Math.min(25, value / 8));
                add(n, p, gain);
                // Only the follower's owner hands the item into its inventory; for any other NPC
                // the copy is not kept.
                if (n.role().kind == NpcRole.Kind.FOLLOWER && p.getUUID().equals(n.owner()))
                    n.followerInventory().addItem(given);
                Dialogue.show(n, p, gain >= 15
                        ? Component.translatable("dialogue.skyrimcraft.gift_great")
                        : Component.translatable("dialogue.skyrimcraft.gift_thanks"));
            }));
        }

        // -- Present: friends offer you something once every few days. --
        int d = get(npc, player);
        long today = npc.level().getGameTime() / 24000L;
        // The -9 default lets a player who never got a present qualify from day 0 on; after that,
        // three days must pass since the last one.
        if (d >= FRIEND && today - npc.getPersistentData().getCompoundOrEmpty("skyrim_presents")
                .getLongOr(player.getUUID().toString(), -9L) >= 3) {
            out.add(new Dialogue.Option("present", Component.translatable("dialogue.skyrimcraft.present_ask"), (n, p) -> {
                // Stamped before the gift is made, so the option drops off until three days later.
                mark(n, p, "skyrim_presents", n.level().getGameTime() / 24000L);
                ItemStack gift = present(n, p);
                Items2.give(p, gift);
                Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.present_given", gift.getHoverName()));
            }));
        }

        // -- Haggle: Speech check against the NPC's price, once per in-game day. --
        if (npc.role().trades() && npc.getPersistentData().getCompoundOrEmpty("skyrim_haggle_try")
                .getLongOr(player.getUUID().toString(), -1L) != today) {
            // Offered only by trading roles and only if the player has not tried today.
            float c = persuadeChance(player, npc, 0.1F);
            out.add(new Dialogue.Option("haggle",
                    Component.translatable("dialogue.skyrimcraft.haggle", percent(c)), (n, p) -> {
                long day = n.level().getGameTime() / 24000L;
                // The attempt is stamped before the roll, so one try per day whether it succeeds
                // or not.
                mark(n, p, "skyrim_haggle_try", day);
                if (roll(p, persuadeChance(p, n, 0.1F))) {
                    // priceFactor reads this stamp to take 0.1 off prices for the rest of the day.
                    mark(n, p, "skyrim_haggled", day);
                    add(n, p, 3);
                    Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.haggle_ok"));
                } else {
                    add(n, p, -2); // they don't appreciate it
                    Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.haggle_no"));
                }
            }));
        }
        } // end gift/haggle block

    }

    /**
     * Stores a per-player long day stamp under key, in the same layout as the disposition
     * compound.
     */
    static void mark(SkyrimNpc npc, Player player, String key, long value) {
        CompoundTag data = npc.getPersistentData();
        CompoundTag t = data.getCompoundOrEmpty(key);
        t.putLong(player.getUUID().toString(), value);
        data.put(key, t);
    }

    /** Something a friend gives you. Varies with role. */
    private static ItemStack present(SkyrimNpc npc, ServerPlayer player) {
        RandomSource r = npc.getRandom();
        return switch (npc.role()) {
            case BLACKSMITH, ORC_SMITH -> new ItemStack(net.minecraft.world.item.Items.IRON_INGOT, 3 + r.nextInt(4));
            case ALCHEMIST -> new ItemStack(ModItems.CURE_DISEASE_POTION.get(), 1);
            // The first declared soul gem size.
            case WIZARD, COLLEGE_MAGE -> new ItemStack(ModItems.SOUL_GEMS.get(com.ixtaro.skyrimcraft.item.SoulGemItem.Size.values()[0]).get(), 1);
            case INNKEEPER -> new ItemStack(ModItems.SWEETROLL.get(), 2);
            case MINER, MINE_OWNER -> new ItemStack(net.minecraft.world.item.Items.RAW_IRON, 4 + r.nextInt(4));
            // Roles without a set present get 15 to 49 septims, a sweetroll, three bread or 25
            // septims, one of four.
            default -> switch (r.nextInt(4)) {
                case 0 -> new ItemStack(ModItems.SEPTIM.get(), 15 + r.nextInt(35));
                case 1 -> new ItemStack(ModItems.SWEETROLL.get(), 1);
                case 2 -> new ItemStack(net.minecraft.world.item.Items.BREAD, 3);
                default -> new ItemStack(ModItems.SEPTIM.get(), 25);
            };
        };
    }
}
