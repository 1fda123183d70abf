/*
 * Keeps a 27-slot bag inside each tamed horse's persistent NBT and shows it as a three-row chest
 * menu. register adds two listeners: one opens the bag when the owner sneaks and uses an empty
 * main hand on the horse, and one drops the stored stacks at the horse when it dies. Each opening
 * builds a new Bags container that loads from the NBT list and then rewrites the whole list on
 * every change, so the NBT list is the only copy of the contents that lasts.
 */
package com.ixtaro.skyrimcraft.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** Saddlebags: sneak + empty hand on your tamed horse opens a 27-slot bag that
 *  is stored on the horse and dropped when it dies. */
public final class Saddlebags {

    /**
     * NBT key for a list of compounds, each holding an int "slot" and an encoded "item"; the
     * loader, the saver and the death drop all read this same key.
     */
    private static final String KEY = "skyrim_saddlebags";

    private Saddlebags() {}

    public static void register() {
        PlayerInteractEvent.EntityInteractSpecific.BUS.addListener(Saddlebags::onInteract);
        LivingDeathEvent.BUS.addListener(e -> {
            if (!(e.getEntity() instanceof AbstractHorse horse)
                    || !(horse.level() instanceof ServerLevel level)) return;
            // Item stacks carry registry references, so the codec gets registry-aware ops built
            // from the level's registries.
            RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
            for (Tag tag : horse.getPersistentData().getListOrEmpty(KEY)) {
                // Entries with no "item" tag are skipped, and a stack that fails to decode gives
                // an empty result, so nothing drops for that entry.
                if (tag instanceof CompoundTag ct && ct.get("item") != null) {
                    ItemStack.OPTIONAL_CODEC.parse(ops, ct.get("item")).result()
                            .ifPresent(stack -> horse.spawnAtLocation(level, stack));
                }
            }
            // Removing the key after the drops means a second death event for the same horse finds
            // an empty list and cannot drop the items twice.
            horse.getPersistentData().remove(KEY);
        });
    }

    private static boolean owns(Player player, AbstractHorse horse) {
        // The owner is compared by UUID; an untamed horse, or a tamed one with no owner reference,
        // is never owned.
        var owner = horse.getOwnerReference();
        return horse.isTamed() && owner != null && owner.getUUID().equals(player.getUUID());
    }

    private static boolean onInteract(PlayerInteractEvent.EntityInteractSpecific event) {
        Player player = event.getEntity();
        if (!(event.getTarget() instanceof AbstractHorse horse)) return false;
        // The interact event fires once per hand, so only the main-hand call is handled and one
        // click cannot open the bag twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return false;
        if (!player.isShiftKeyDown() || !player.getMainHandItem().isEmpty() || !owns(player, horse)) {
            return false;
        }
        // Both sides pass the checks and report SUCCESS, but only the server opens the menu.
        if (player instanceof ServerPlayer sp) open(sp, horse);
        event.setCancellationResult(InteractionResult.SUCCESS);
        return true;
    }

    private static void open(ServerPlayer player, AbstractHorse horse) {
        Bags bags = new Bags(horse, player);
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> ChestMenu.threeRows(id, inv, bags),
                Component.translatable("container.skyrimcraft.saddlebags", horse.getDisplayName())));
        player.level().playSound(null, horse.getX(), horse.getY(), horse.getZ(),
                net.minecraft.sounds.SoundEvents.ARMOR_EQUIP_LEATHER.value(),
                net.minecraft.sounds.SoundSource.NEUTRAL, 1.0F, 0.9F);
    }

    /** 27 slots that mirror themselves into the horse's persistent data. */
    private static final class Bags extends SimpleContainer {
        private final AbstractHorse horse;
        private final ServerPlayer player;
        /**
         * Guards saving while the constructor fills slots: each setItem calls setChanged, which
         * would otherwise rewrite the list from a half-loaded inventory.
         */
        private boolean loading;

        Bags(AbstractHorse horse, ServerPlayer player) {
            super(27);
            this.horse = horse;
            this.player = player;
            this.loading = true;
            ListTag list = horse.getPersistentData().getListOrEmpty(KEY);
            RegistryOps<Tag> ops = player.registryAccess().createSerializationContext(NbtOps.INSTANCE);
            for (Tag tag : list) {
                if (tag instanceof CompoundTag ct) {
                    // A missing slot reads as -1, and the range check then rejects it along with
                    // anything at 27 or above.
                    int slot = ct.getIntOr("slot", -1);
                    Tag item = ct.get("item");
                    if (slot >= 0 && slot < 27 && item != null) {
                        // An item that fails to decode leaves its slot empty rather than aborting
                        // the load.
                        setItem(slot, ItemStack.OPTIONAL_CODEC.parse(ops, item).result()
                                .orElse(ItemStack.EMPTY));
                    }
                }
            }
            this.loading = false;
        }

        @Override
        public void setChanged() {
            super.setChanged();
            if (loading) return;
            // The list is rebuilt from scratch and empty slots are left out; for example, items in
            // slots 0 and 5 give exactly two entries, tagged 0 and 5.
            ListTag list = new ListTag();
            RegistryOps<Tag> ops = player.registryAccess().createSerializationContext(NbtOps.INSTANCE);
            for (int i = 0; i < getContainerSize(); i++) {
                ItemStack stack = getItem(i);
                if (stack.isEmpty()) continue;
                int slot = i;
                ItemStack.OPTIONAL_CODEC.encodeStart(ops, stack).result().ifPresent(tag -> {
                    CompoundTag ct = new CompoundTag();
                    ct.putInt("slot", slot);
                    ct.put("item", tag);
                    list.add(ct);
                });
            }
            horse.getPersistentData().put(KEY, list);
        }

        @Override
        public boolean stillValid(Player p) {
            // 64.0 is a squared distance, so the menu closes once the player is 8 blocks or more
            // from the horse, or when the horse dies.
            return horse.isAlive() && p.distanceToSqr(horse) < 64.0;
        }
    }
}
