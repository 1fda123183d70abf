/*
 * Tracks the jewelry each player wears, one stack per JewelryItem.Slot. Each set is stored as NBT
 * under the jewelry key of the player's data and mirrored in a per-UUID array. worn lazily decodes
 * the stored tag into that array, and set writes both the tag and the array. The unequip action
 * and equip go through get and set, and both sync the full set to the client afterwards. Divine
 * blessings are reapplied every 40 ticks, and the cache is dropped on login and logout so it is
 * rebuilt from saved data.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.block.ShrineBlock;
import com.ixtaro.skyrimcraft.item.JewelryItem;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.util.Items2;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Worn jewelry. Each piece sits in one slot, stored in the player's
 * data and cached per player. Equipping from the hand replaces what is
 * worn in that slot, the old piece going back to the player. Pieces
 * tied to a divine keep that divine's blessing on the wearer, and the
 * worn set is synced to the client.
 */
public final class Jewelry {
    private Jewelry() {
    }

    private static final String KEY = "jewelry";
    /**
     * Each array is indexed by slot ordinal and is changed in place by set, so readers holding it
     * see updates.
     */
    private static final Map<UUID, ItemStack[]> CACHE =
            new ConcurrentHashMap<>();

    public static void register() {
        ActionMessage.register(
                "jewelry_unequip", (p, d) -> {
                    // The slot index from the client is range-checked, so a bad index does
                    // nothing.
                    int slot = d.getIntOr("slot", -1);
                    if (slot < 0 || slot >= JewelryItem.Slot.values().length) return;
                    ItemStack old = get(p, JewelryItem.Slot.values()[slot]);
                    // Unequipping an empty slot ends here without a sync.
                    if (old.isEmpty()) return;
                    set(p, JewelryItem.Slot.values()[slot], ItemStack.EMPTY);
                    // The piece is cleared from storage before it is handed back, so it is not
                    // both worn and held.
                    Items2.give(p, old);
                    sync(p);
                });

        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(e -> {
            if (e.getEntity() instanceof ServerPlayer p) {
                // Dropping the cache first makes sync read from saved data rather than an old
                // array.
                CACHE.remove(p.getUUID());
                sync(p);
            }
        });
        PlayerEvent.PlayerLoggedOutEvent.BUS
                .addListener(e -> CACHE.remove(e.getEntity().getUUID()));
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            if (e.player() instanceof ServerPlayer p && p.tickCount % 40 == 0) {
                tick(p);
            }
        });
    }

    private static HolderLookup.Provider registries(Player player) {
        return player.level().registryAccess();
    }


    /**
     * Returns the cached array itself, not a copy; a stored entry that is missing or fails to
     * decode becomes an empty stack.
     */
    public static ItemStack[] worn(Player player) {
        return CACHE.computeIfAbsent(player.getUUID(), id -> {
            ItemStack[] out = new ItemStack[JewelryItem.Slot.values().length];
            CompoundTag tag = PlayerData.tag(player).getCompoundOrEmpty(KEY);
            for (JewelryItem.Slot s : JewelryItem.Slot.values()) {
                // Each slot's key is its enum name in lower case, the same key that set and sync
                // use.
                Tag t = tag.get(s.name().toLowerCase());
                out[s.ordinal()] = t == null ? ItemStack.EMPTY
                        : ItemStack.OPTIONAL_CODEC.parse(registries(player)
                                        .createSerializationContext(NbtOps.INSTANCE), t)
                        .result().orElse(ItemStack.EMPTY);
            }
            return out;
        });
    }

    public static ItemStack get(Player player, JewelryItem.Slot slot) {
        return worn(player)[slot.ordinal()];
    }

    private static void set(Player player, JewelryItem.Slot slot, ItemStack stack) {
        CompoundTag root = PlayerData.tag(player);
        CompoundTag tag = root.getCompoundOrEmpty(KEY);
        // When the key is absent, getCompoundOrEmpty gives a new tag that is not yet in root;
        // putting it in makes the writes below persist.
        if (!root.contains(KEY)) {
            root.put(KEY, tag);
        }
        // Removing the key makes worn read the slot back as empty.
        if (stack.isEmpty()) {
            tag.remove(slot.name().toLowerCase());
        } else {
            // If encoding fails, nothing is saved but the cache below still holds the stack, so it
            // is worn this session only.
            ItemStack.OPTIONAL_CODEC.encodeStart(registries(player)
                            .createSerializationContext(NbtOps.INSTANCE), stack)
                    .result().ifPresent(t -> tag.put(slot.name().toLowerCase(), t));
        }
        // Going through worn builds the cache first if needed, so the write lands in the shared
        // array.
        worn(player)[slot.ordinal()] = stack;
    }

    /** Wears one of the held jewel, giving back whatever was worn in its slot. */
    public static void equip(ServerPlayer player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (!(held.getItem() instanceof JewelryItem item)) return;
        // Only one item is worn; the copy is taken before shrink because shrinking a stack of one
        // leaves it empty.
        ItemStack wearing = held.copyWithCount(1);
        held.shrink(1);

        // The old piece is read before set replaces it, and it is given back only if present.
        ItemStack old = get(player, item.slot());
        set(player, item.slot(), wearing);
        if (!old.isEmpty()) {
            Items2.give(player, old);
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ARMOR_EQUIP_GOLD.value(), SoundSource.PLAYERS, 1.0F, 1.2F);
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.jewelry_worn",
                wearing.getHoverName()));
        // Calling tick here applies the new blessing at once instead of waiting for the next
        // 40-tick refresh.
        tick(player);
        sync(player);
    }

    /**
     * No effect is removed here; a removed piece's blessing just runs out within 220 ticks.
     */
    private static void tick(ServerPlayer player) {
        for (ItemStack s : worn(player)) {
            if (s.getItem() instanceof JewelryItem j && j.divine() != null) {
                // 220 ticks outlasts the 40-tick refresh, so the blessing
                // never lapses while worn
                player.addEffect(new MobEffectInstance(
                        ShrineBlock
                                .blessing(j.divine()), 220, 0, true, false, true));
            }
        }
    }

    /**
     * Only non-empty slots are sent, so the client gets an empty tag when nothing is worn and must
     * treat missing keys as empty slots.
     */
    public static void sync(ServerPlayer player) {
        CompoundTag out = new CompoundTag();
        for (JewelryItem.Slot s : JewelryItem.Slot.values()) {
            ItemStack stack = get(player, s);
            if (!stack.isEmpty()) {
                ItemStack.OPTIONAL_CODEC.encodeStart(registries(player)
                                .createSerializationContext(NbtOps.INSTANCE), stack)
                        .result().ifPresent(t -> out.put(s.name().toLowerCase(), t));
            }
        }
        ModNetwork.sendData(player, KEY, out);
    }
}
