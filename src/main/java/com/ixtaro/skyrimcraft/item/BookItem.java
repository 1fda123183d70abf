/*
 * An item for one Book entry, either a skill book or a flavour-only lore book. Using it opens the
 * book view on the client. On the server, every use counts toward the player's "books" stat, and a
 * skill book also raises its skill by one level the first time that player reads it. First reads
 * are tracked per player in a "books_read" compound inside PlayerData.tag, keyed by book id.
 * Because of this, rereading the same book or reading a second copy gives no further level. The
 * tooltip marks each book as a skill book or a lore book.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.client.ClientBooks;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class BookItem extends Item {

    private final Book book;

    public enum Book {

        // { SKILL BOOKS - RAISE A TREE BY ONE LEVEL WHEN READ }

        /** One-handed. */
        THE_FIRST_EDGE("the_first_edge", Skill.ONE_HANDED, 3),
        /** Two-handed. */
        WEIGHT_OF_THE_GREATBLADE("weight_of_the_greatblade", Skill.TWO_HANDED, 3),
        /** Archery. */
        FLETCHERS_PATIENCE("fletchers_patience", Skill.ARCHERY, 3),
        /** Block. */
        THE_SHIELD_WALL("the_shield_wall", Skill.BLOCK, 3),
        /** Smithing. */
        HAMMER_AND_ANVIL("hammer_and_anvil", Skill.SMITHING, 3),
        /** Heavy armour. */
        IRON_SKIN("iron_skin", Skill.HEAVY_ARMOR, 3),
        /** Destruction. */
        THE_BURNING_HAND("the_burning_hand", Skill.DESTRUCTION, 3),
        /** Restoration. */
        THE_MENDERS_ART("the_menders_art", Skill.RESTORATION, 3),
        /** Alteration. */
        STONE_INTO_WATER("stone_into_water", Skill.ALTERATION, 3),
        /** Illusion. */
        THE_SILENT_MIND("the_silent_mind", Skill.ILLUSION, 3),
        /** Conjuration. */
        CALLERS_PACT("callers_pact", Skill.CONJURATION, 3),
        /** Enchanting. */
        BINDING_THE_SOUL("binding_the_soul", Skill.ENCHANTING, 3),
        /** Light armour. */
        LEATHER_AND_WIND("leather_and_wind", Skill.LIGHT_ARMOR, 3),
        /** Sneak. */
        SHADOWS_AT_DUSK("shadows_at_dusk", Skill.SNEAK, 3),
        /** Lockpicking. */
        THE_TUMBLERS_SONG("the_tumblers_song", Skill.LOCKPICKING, 3),
        /** Pickpocket. */
        LIGHT_FINGERS_HEAVY_PURSE("light_fingers_heavy_purse", Skill.PICKPOCKET, 3),
        /** Speech. */
        THE_SILVER_TONGUE("the_silver_tongue", Skill.SPEECH, 3),
        /** Alchemy. */
        ROOTS_AND_REMEDIES("roots_and_remedies", Skill.ALCHEMY, 3),

        // { LORE BOOKS - PURE FLAVOUR, NO SKILL ATTACHED }

        A_HISTORY_OF_THE_HOLDS("a_history_of_the_holds", null, 4),
        ON_THE_VOICE("on_the_voice", null, 4),
        THE_VANISHED_DWEMER("the_vanished_dwemer", null, 4),
        MASKS_OF_THE_DRAGON_PRIESTS("masks_of_the_dragon_priests", null, 3),
        A_HUNTERS_FIELD_NOTES("a_hunters_field_notes", null, 3),
        THE_PRINCES_OF_OBLIVION("the_princes_of_oblivion", null, 4),
        THE_NINE_AND_THEIR_GIFTS("the_nine_and_their_gifts", null, 3),
        STONES_UNDER_THE_STARS("stones_under_the_stars", null, 3);

        /**
         * Serves as the key in the player's books_read record, so ids must stay unique per book or
         * two books would share one first-read flag.
         */
        public final String id;
        /** The tree this book raises by one level on first read, or null for flavour-only books. */
        public final Skill skill;
        /** Number of pages in this book. */
        public final int pages;

        Book(String id, Skill skill, int pages) {
            this.id = id;
            this.skill = skill;
            this.pages = pages;
        }
    }

    public BookItem(Book book, Properties properties) {
        super(properties);
        this.book = book;
    }

    public Book book() {
        return book;
    }

    // { USE }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client opens the book; the server records the read.
        if (level.isClientSide()) {
            // The client returns here, so the stat and the skill raise below run only in the
            // server-side call.
            ClientBooks.open(book);
            return InteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer reader) {
            // Counted on every server-side use, including rereads and lore books, so the stat
            // counts reads rather than distinct books.
            Stats.add(reader, "books", 1);
        }

        if (book.skill != null && player instanceof ServerPlayer sp) {
            CompoundTag root = PlayerData.tag(sp);
            // When the key is absent, the returned compound is not yet part of root, so the next
            // line attaches it; otherwise the flag written below would not be kept.
            CompoundTag read = root.getCompoundOrEmpty("books_read");
            if (!root.contains("books_read")) root.put("books_read", read);
            // A book already flagged for this player skips the raise, the message and the sound.
            if (!read.getBooleanOr(book.id, false)) {
                read.putBoolean(book.id, true);
                // For example, reading The First Edge for the first time raises ONE_HANDED by one
                // level.
                SkillData.raiseOneLevel(sp, book.skill);
                sp.sendSystemMessage(Component.translatable(
                        "message.skyrimcraft.skill_book", book.skill.displayName())
                        .withStyle(ChatFormatting.AQUA));
                // A null player argument sends the sound to everyone nearby, the reader included;
                // volume is 0.6 and pitch 1.4.
                level.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
                        SoundEvents.PLAYER_LEVELUP,
                        SoundSource.PLAYERS, 0.6f, 1.4f);
            }
        }
        // Rereads and lore books also return SUCCESS, so using a book is never rejected.
        return InteractionResult.SUCCESS;
    }

    // { TOOLTIP }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay d,
                                Consumer<Component> tip, TooltipFlag flag) {
        // The tooltip depends only on whether a skill is attached, not on whether this player has
        // already read the book.
        if (book.skill != null) {
            tip.accept(Component.translatable("tooltip.skyrimcraft.skill_book", book.skill.displayName())
                    .withStyle(ChatFormatting.AQUA));
        } else {
            tip.accept(Component.translatable("tooltip.skyrimcraft.lore_book")
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
