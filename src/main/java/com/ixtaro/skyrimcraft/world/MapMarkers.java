/*
 * Keeps a list of up to MAX x/z pins in each player's saved data. The client edits the list
 * through the marker_add and marker_remove action messages. After every edit, and again at login,
 * sync sends the whole list back under the markers key.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Player map pins, stored per player and synced to the client for rendering.
 * Capped so the data stays small.
 */
public final class MapMarkers {
    private MapMarkers() {}

    public static final int MAX = 24;
    private static final String KEY = "map_markers";

    public static void register() {
        ActionMessage.register("marker_add", (p, d) -> {
            ListTag list = list(p);
            // When the list is full, new pins are ignored without any message.
            if (list.size() >= MAX) return;
            CompoundTag m = new CompoundTag();
            // Missing coordinates default to 0.
            m.putInt("x", d.getIntOr("x", 0));
            m.putInt("z", d.getIntOr("z", 0));
            list.add(m);
            // list returns a copy, so the edited list must be written back into the tag.
            PlayerData.tag(p).put(KEY, list);
            sync(p);
        });
        ActionMessage.register("marker_remove", (p, d) -> {
            ListTag list = list(p);
            int i = d.getIntOr("i", -1);
            // An index of -1 or past the end removes nothing, but the list is still stored and
            // sent again.
            if (i >= 0 && i < list.size()) list.remove(i);
            PlayerData.tag(p).put(KEY, list);
            sync(p);
        });
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(e -> {
            if (e.getEntity() instanceof ServerPlayer p) sync(p);
        });
    }

    private static ListTag list(ServerPlayer player) {
        return PlayerData.tag(player).getListOrEmpty(KEY).copy();
    }

    public static void sync(ServerPlayer player) {
        CompoundTag out = new CompoundTag();
        out.put("markers", list(player));
        ModNetwork.sendData(player, "markers", out);
    }
}
