/*
 * A Word Wall that teaches each player at most one shout word. On the server, use first checks a
 * per-player list of used walls, keyed by position mixed with the dimension. It then collects the
 * next unlearned word of every shout, picks one at random, records the wall as used and teaches
 * the word. The player's first word is unlocked and selected at once. Later words are followed by
 * an attempt to spend dragon souls on learned words. Finally a shout is selected if none is, and
 * player data is synced to the client. animateTick adds ambient glyphs and an occasional sound.
 */
package com.ixtaro.skyrimcraft.block;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A Word Wall. Reading it teaches the player the next word of a randomly chosen shout they have not
 * fully learned yet. Each wall teaches a given player only once.
 */
public class WordWallBlock extends Block {

    /**
     * Key in the player's data tag under which the used-wall keys are stored as LongTags.
     */
    private static final String USED_WALLS = "usedWordWalls";

    public WordWallBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // All learning runs on the server.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }

        var data = com.ixtaro.skyrimcraft.magic.PlayerData.tag(player);
        // A missing list comes back empty. It is written back under USED_WALLS once a word is
        // taught, so the new key persists.
        net.minecraft.nbt.ListTag used = data.getListOrEmpty(USED_WALLS);
        // key this wall by its position combined with the dimension
        long key = pos.asLong() ^ ((long) server.dimension().identifier().hashCode() << 1);
        // A linear scan over the stored keys. Entries that are not LongTags are skipped.
        for (int i = 0; i < used.size(); i++) {
            if (used.get(i) instanceof net.minecraft.nbt.LongTag lt && lt.value() == key) {
                player.sendOverlayMessage(Component.translatable("message.skyrimcraft.wall_used"));
                return InteractionResult.CONSUME;
            }
        }
        // candidates: the next unlearned word of each shout; one is picked at random
        java.util.List<int[]> open = new java.util.ArrayList<>();
        for (com.ixtaro.skyrimcraft.magic.Shout sh
                : com.ixtaro.skyrimcraft.magic.Shout.values()) {
            // Words 0 to 2 are checked. A shout with all three learned adds no candidate.
            for (int i = 0; i < 3; i++) {
                if (!com.ixtaro.skyrimcraft.magic.PlayerData.hasLearned(player, sh, i)) {
                    open.add(new int[]{sh.ordinal(), i});
                    break; // only the shout's next word is a candidate
                }
            }
        }
        // Every shout has all three words learned, so there is nothing to teach and the wall is
        // not recorded.
        if (open.isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.wall_all_known"));
            return InteractionResult.CONSUME;
        }
        // Each candidate is equally likely. pick[0] is a Shout ordinal and pick[1] is a word
        // index.
        int[] pick = open.get(server.getRandom().nextInt(open.size()));
        com.ixtaro.skyrimcraft.magic.Shout shout =
                com.ixtaro.skyrimcraft.magic.Shout.values()[pick[0]];
        int word = pick[1];

        // this wall is now used up for this player
        used.add(net.minecraft.nbt.LongTag.valueOf(key));
        // The wall is recorded before the word is learned.
        data.put(USED_WALLS, used);

        // the very first word learned is unlocked and selected right away
        boolean first = com.ixtaro.skyrimcraft.magic.PlayerData.unlockedWords(player) == 0;
        // first was read before anything was learned or unlocked in this call.
        com.ixtaro.skyrimcraft.magic.PlayerData.learnWord(player, shout, word);
        // Adds one to the player's words statistic.
        com.ixtaro.skyrimcraft.quest.Stats.add(player, "words", 1);
        // Learning any word marks the player as Dragonborn.
        com.ixtaro.skyrimcraft.magic.PlayerData.setDragonborn(player, true);
        server.playSound(null, pos, net.minecraft.sounds.SoundEvents.BEACON_AMBIENT,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.5f, 0.5f);
        server.playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.ENDER_DRAGON_GROWL,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.3f, 1.6f);
        // the word streams into the player along a line of enchantment glyphs
        for (int i = 0; i < 12; i++) {
            // t runs 0, 1/12, …, 11/12, spacing 12 bursts of 6 particles from 0.8 above the wall's
            // base toward the player's eyes, with the last burst just short of them.
            double t = i / 12.0;
            server.sendParticles(ParticleTypes.ENCHANT,
                    pos.getX() + 0.5 + (player.getX() - pos.getX() - 0.5) * t,
                    pos.getY() + 0.8 + (player.getEyeY() - pos.getY() - 0.8) * t,
                    pos.getZ() + 0.5 + (player.getZ() - pos.getZ() - 0.5) * t,
                    6, 0.1, 0.1, 0.1, 0.2);
        }
        // The message shows the word in gold capitals, its translation and the shout's name.
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.word_learned",
                Component.literal(shout.words[word].toUpperCase()).withStyle(ChatFormatting.GOLD),
                shout.translations[word],
                shout.displayName()));
        if (first) {
            // The first word is unlocked without a dragon soul and its shout is selected.
            com.ixtaro.skyrimcraft.magic.PlayerData.unlockWord(player, shout, word);
            com.ixtaro.skyrimcraft.magic.PlayerData.setSelectedShout(player, shout);
            player.sendSystemMessage(Component.translatable("message.skyrimcraft.first_word",
                    shout.words[word]).withStyle(ChatFormatting.YELLOW));
        } else {
            // The return value is the number of words the soul spending handled; zero triggers the
            // message below.
            int queued = com.ixtaro.skyrimcraft.magic.PlayerData.spendSoulsOnLearnedWords(sp);
            if (queued == 0) {
                // no dragon soul was spent, so the learned word stays locked for now
                player.sendSystemMessage(Component.translatable("message.skyrimcraft.need_soul")
                        .withStyle(ChatFormatting.GRAY));
            }
        }
        // make sure some shout is selected
        if (com.ixtaro.skyrimcraft.magic.PlayerData.selectedShout(player) == null) {
            // Steps forward one shout when none is selected yet.
            com.ixtaro.skyrimcraft.magic.PlayerData.cycleShout(player, 1);
        }
        // Syncs only after every change above, so the client sees the final state.
        com.ixtaro.skyrimcraft.network.ModNetwork.syncTo(sp);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // Enchanting glyphs fall from above the wall on about half of animate ticks.
        if (random.nextInt(2) == 0) {
            level.addParticle(net.minecraft.core.particles.ParticleTypes.ENCHANT,
                    pos.getX() + random.nextDouble(), pos.getY() + 1 + random.nextDouble(),
                    pos.getZ() + random.nextDouble(),
                    (random.nextDouble() - 0.5) * 0.5, -0.5, (random.nextDouble() - 0.5) * 0.5);
        }
        // About one animate tick in 140 plays the wall's sound, with pitch between 0.9 and 1.1.
        if (random.nextInt(140) == 0) {
            level.playLocalSound(pos, com.ixtaro.skyrimcraft.registry.ModSounds.WORD_WALL.get(),
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.7f, 0.9f + random.nextFloat() * 0.2f, false);
        }
    }
}
