package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.network.Messages;
import com.ixtaro.skyrimcraft.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.event.TickEvent;

/** Client-side spell/shout input: cast on press, shout charged by hold length. */
public final class ClientInput {
    /** Shout hold ticks: -1 idle, else ticks the key has been held. */
    public static int shoutHeldTicks = -1;
    /** Spell hold ticks: -1 idle; continuous spells recast while held. */
    private static int castHeldTicks = -1;

    private ClientInput() {}

    /** Word count the released shout would use (0..3). */
    public static int chargedWords() {
        // Thresholds by hold length: -1 (idle) gives 0 words, 0..7 ticks give 1, 8..17 give 2, and
        // 18 or more give 3. A 10-tick hold gives 2 words.
        if (shoutHeldTicks < 0) return 0;
        if (shoutHeldTicks < 8) return 1;
        if (shoutHeldTicks < 18) return 2;
        return 3;
    }

    /**
     * Runs before the tick. While stamina is exhausted, sprinting is cancelled outside creative.
     * Clearing the key state as well keeps a held sprint key from restarting the sprint.
     */
    public static void onClientTickPre(TickEvent.ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && ClientSkyrimData.staminaExhausted && !mc.player.isCreative()) {
            mc.player.setSprinting(false);
            mc.options.keySprint.setDown(false);
        }
    }

    public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        MapTerrain.tick(mc);
        // With no player or with any screen open, both hold counters reset. A key held into a menu
        // therefore neither continues a cast nor releases a shout afterwards.
        if (mc.player == null || mc.gui.screen() != null) {
            shoutHeldTicks = -1;
            castHeldTicks = -1;
            return;
        }

        // Each screen key returns at once, so at most one is handled per tick and the rest of this
        // tick's input is skipped.
        if (ModKeys.OPEN_MAP.consumeClick()) {
            mc.gui.setScreen(new MapScreen());
            return;
        }
        if (ModKeys.OPEN_JOURNAL.consumeClick()) { ModNetwork.action("open_journal", new CompoundTag()); return; }
        if (ModKeys.OPEN_INVENTORY.consumeClick()) {
            mc.gui.setScreen(new SkyrimInventoryScreen());
            return;
        }
        if (ModKeys.OPEN_CHARACTER.consumeClick()) {
            // The server decides which screen to open.
            ModNetwork.action("open_character", new CompoundTag());
            return;
        }
        if (ModKeys.WAIT.consumeClick()) {
            mc.gui.setScreen(new WaitScreen());
            return;
        }
        if (ModKeys.FAVORITES.consumeClick()) {
            mc.gui.setScreen(new FavoritesScreen());
            return;
        }
        if (ModKeys.OPEN_SKILLS.consumeClick()) {
            mc.gui.setScreen(new SkillsScreen());
            return;
        }
        // The while loops drain every queued press, sending one message per press.
        while (ModKeys.RACIAL_POWER.consumeClick()) {
            // Shift uses power 2, plain power 0.
            ModNetwork.sendToServer(new Messages.UsePower(mc.player.isShiftKeyDown() ? 2 : 0));
        }
        while (ModKeys.TRANSFORM.consumeClick()) {
            // Shift opens the beast perk screen; plain transforms.
            if (mc.player.isShiftKeyDown()) ModNetwork.action("beast_perks_open", new CompoundTag());
            else ModNetwork.sendToServer(new Messages.UsePower(1));
        }
        while (ModKeys.CYCLE_SPELL.consumeClick()) {
            // Shift steps to the previous entry.
            ModNetwork.sendToServer(new Messages.CycleSpell(mc.player.isShiftKeyDown() ? -1 : 1));
        }
        while (ModKeys.CYCLE_SHOUT.consumeClick()) {
            // Shift steps to the previous entry.
            ModNetwork.sendToServer(new Messages.CycleShout(mc.player.isShiftKeyDown() ? -1 : 1));
        }

        // Spell: cast on press; continuous spells recast every 4 ticks while
        // held. Holding the dual-cast key requests a dual cast.
        boolean castPressed = false;
        while (ModKeys.CAST_SPELL.consumeClick()) castPressed = true;
        // castPressed catches a press and release within one tick, which isDown alone would miss.
        if (ModKeys.CAST_SPELL.isDown() || castPressed) {
            castHeldTicks++;
            int idx = ClientSkyrimData.selectedSpell;
            boolean continuous = idx >= 0 && idx < Spell.values().length
                    && Spell.values()[idx].continuous;
            // The counter moves from -1 to 0 on the first held tick, so the first cast is
            // immediate. Continuous spells then recast at ticks 4, 8, 12, and so on.
            if (castHeldTicks == 0 || (continuous && castHeldTicks % 4 == 0)) {
                ModNetwork.sendToServer(new Messages.CastSpell(ModKeys.DUAL_CAST.isDown()));
            }
        } else {
            castHeldTicks = -1;
        }

        // Shout: short press shouts 1 word; reaching 30 ticks sends the full
        // 3-word shout from the client.
        boolean shoutClicked = false;
        while (ModKeys.SHOUT.consumeClick()) shoutClicked = true;
        // A tap shorter than a tick counts as clicked but not down. With no charge running, it
        // sends a 1-word shout.
        if (shoutClicked && !ModKeys.SHOUT.isDown() && shoutHeldTicks < 0) {
            ModNetwork.sendToServer(new Messages.Shout(1));
        } else if (ModKeys.SHOUT.isDown()) {
            shoutHeldTicks++;
            // Reaching 30 ticks forces a 3-word release. If the key is still held, a new charge
            // starts from 0 on the next tick.
            if (shoutHeldTicks >= 30) release();
        } else if (shoutHeldTicks >= 0) {
            release();
        }
    }

    /**
     * The counter resets before sending. words is 0 only when no charge was running, and then
     * nothing is sent.
     */
    private static void release() {
        int words = chargedWords();
        shoutHeldTicks = -1;
        if (words > 0) ModNetwork.sendToServer(new Messages.Shout(words));
    }
}
