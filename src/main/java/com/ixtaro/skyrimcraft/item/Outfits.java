package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Gear;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.RegistryObject;

/** Themed-armor sets whose effect is a passive while worn: Nightingale invisibility in darkness, Mage magicka regen,
 *  the Fine price bonus and the Shrouded sneak-attack bonus, plus the outfit tooltip line. */
public final class Outfits {
    private Outfits() {}

    public static void register() {
        ItemTooltipEvent.BUS.addListener(Outfits::tooltip);
        // Set checks once a second.
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // Runs on the server player only, once every 20 ticks: the ticks where tickCount mod
            // 20 is 7.
            if (!(e.player() instanceof ServerPlayer player) || player.tickCount % 20 != 7) return;
            nightingale(player);
        });
        // Shrouded: a full set's crouching direct hits on a target not already after the player deal 25% more.
        LivingHurtEvent.BUS.addListener(e -> {
            // Every path returns false, so the hurt event always continues. Only the amount may
            // change.
            if (!(e.getSource().getEntity() instanceof ServerPlayer player)) return false;
            // The direct entity must be the player, so projectile hits never count. Non-mob
            // targets always qualify.
            if (e.getSource().getDirectEntity() == player && player.isCrouching()
                    && pieces(player, SkyrimMaterials.ArmorSet.SHROUDED) == 4
                    && !(e.getEntity() instanceof Mob mob && mob.getTarget() == player)) {
                // e.g. 8 damage becomes 10.
                e.setAmount(e.getAmount() * 1.25f);
            }
            return false;
        });
    }

    /** How many pieces of {@code set} the player is wearing. */
    public static int pieces(Player player, SkyrimMaterials.ArmorSet set) {
        List<RegistryObject<Item>> items = ModItems.ARMOR.get(set);
        // A set with no registered items counts as zero pieces.
        if (items == null) return 0;
        int n = 0;
        for (EquipmentSlot slot : Gear.ARMOR_SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            // The break counts each slot at most once, so a full set is 4 pieces.
            for (RegistryObject<Item> item : items) if (stack.is(item.get())) { n++; break; }
        }
        return n;
    }

    /** Magicka regen multiplier from the Mage's Attire: +25% per piece worn. */
    public static float magickaRegen(Player player) {
        // 0 pieces gives 1.0 and 4 pieces gives 2.0.
        return 1.0f + 0.25f * pieces(player, SkyrimMaterials.ArmorSet.MAGE);
    }

    /** Price bonus from the Fine outfit: 3% per piece worn. */
    public static double priceBonus(Player player) {
        // 4 pieces give 0.12.
        return 0.03 * pieces(player, SkyrimMaterials.ArmorSet.FINE);
    }

    /** Nightingale: a full set crouching in the dark turns invisible. */
    private static void nightingale(ServerPlayer player) {
        if (!player.isCrouching() || pieces(player, SkyrimMaterials.ArmorSet.NIGHTINGALE) < 4) return;
        // Raw light from sky and blocks, on the 0–15 scale; below 8 counts as dark.
        if (player.level().getMaxLocalRawBrightness(player.blockPosition()) < 8) {
            // 30 ticks outlasts the 20-tick check, so invisibility has no gaps while the
            // conditions hold. It lapses within 1.5 s after they stop. It is ambient, with no
            // particles and with an icon.
            player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 30, 0, true, false, true));
        }
    }

    /** Adds the outfit line to the tooltip of a themed-set piece. */
    private static void tooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Only these seven sets get an outfit line. The first set holding the item wins.
        for (SkyrimMaterials.ArmorSet set : new SkyrimMaterials.ArmorSet[]{
                SkyrimMaterials.ArmorSet.MAGE, SkyrimMaterials.ArmorSet.FINE, SkyrimMaterials.ArmorSet.FUR,
                SkyrimMaterials.ArmorSet.NIGHTINGALE, SkyrimMaterials.ArmorSet.SHROUDED,
                SkyrimMaterials.ArmorSet.IMPERIAL, SkyrimMaterials.ArmorSet.STORMCLOAK}) {
            List<RegistryObject<Item>> items = ModItems.ARMOR.get(set);
            if (items == null) continue;
            for (RegistryObject<Item> item : items) {
                if (stack.is(item.get())) {
                    // Index 1 puts the line directly under the item name.
                    event.getToolTip().add(1, Component.translatable("tooltip.skyrimcraft.outfit_" + set.id)
                            .withStyle(net.minecraft.ChatFormatting.DARK_AQUA));
                    return;
                }
            }
        }
    }
}
