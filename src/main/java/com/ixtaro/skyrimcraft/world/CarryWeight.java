/*
 * Every 20 ticks on the server, each player's inventory weight is summed and compared with a
 * capacity built from bonus stamina, the Steed stone and the Fortify Carry Weight enchantment
 * level. When the player goes over, a speed modifier is added once and sprinting is cancelled on
 * each check; when they drop back under, the modifier is removed. Every 100 ticks the capacity and
 * the config toggle are sent to the client. CharacterSheet also reads total and capacity.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.magic.Enchanting;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Gear;
import com.ixtaro.skyrimcraft.skill.SkillData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraftforge.event.TickEvent;

/**
 * Modded carry weight: every item has a weight, and carrying more than
 * ({@code 300 + 5 x bonus Stamina} + Fortify Carry Weight + Steed stone)
 * slows movement and stops sprinting (armor weighs per slot; septims weigh
 * nothing). The capacity and the config toggle are sent to the client
 * periodically.
 */
public final class CarryWeight {
    /**
     * A fixed modifier id lets tick find and remove exactly the modifier it added, so repeated
     * checks never stack a second slowdown.
     */
    private static final Identifier SLOW = SkyrimCraft.id("over_encumbered");

    private CarryWeight() {
    }

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // Every tick with tickCount % 100 == 3 also has tickCount % 20 == 3, so the 100-tick
            // sync inside tick always lands on a tick where tick actually runs.
            if (e.player() instanceof ServerPlayer p && p.tickCount % 20 == 3) {
                tick(p);
            }
        });
    }

    /** Weight of one item. */
    public static float weight(ItemStack stack) {
        if (stack.isEmpty() || stack.is(ModItems.SEPTIM.get())) {
            return 0;
        }
        Equippable eq = stack.get(DataComponents.EQUIPPABLE);
        // Armor weight is a base of 9 for heavy gear and 4 otherwise, times a slot factor. For
        // example, heavy chest armor weighs 9 × 2.0 = 18, light leggings weigh 4 × 1.4 = 5.6, and
        // a heavy helmet or boots weigh 9 × 0.6 = 5.4.
        if (eq != null && eq.slot().isArmor()) {
            float mod = Gear.weight(stack) == Gear.Weight.HEAVY ? 9 : 4;
            return mod * switch (eq.slot()) {
                case CHEST -> 2.0f;
                case LEGS -> 1.4f;
                default -> 0.6f;
            };
        }
        // The fallbacks are checked in this order: ranged 8, ingot, raw and dragon materials 1,
        // block items 0.1, food 0.3, damageable items 3, anything else 0.1. Because of this order,
        // a block item whose path starts with raw_ weighs 1, not 0.1.
        return switch (Gear.weapon(stack)) {
            case DAGGER -> 2;
            case SWORD -> 9;
            case WAR_AXE -> 11;
            case MACE -> 13;
            case GREATSWORD -> 17;
            case BATTLEAXE -> 20;
            case WARHAMMER -> 22;
            case SPEAR -> 8;
            default -> {
                if (Gear.isRanged(stack)) {
                    yield 8;
                }
                String path = BuiltInRegistries
                        .ITEM.getKey(stack.getItem()).getPath();
                if (path.endsWith("_ingot") || path.startsWith("raw_")
                        || path.equals("dragon_bone") || path.equals("dragon_scales")) {
                    yield 1;
                }
                if (stack.getItem() instanceof BlockItem) {
                    yield 0.1f;
                }
                if (stack.has(DataComponents.FOOD)) {
                    yield 0.3f;
                }
                yield stack.has(DataComponents.MAX_DAMAGE) ? 3 : 0.1f;
            }
        };
    }

    /**
     * Each stack counts weight × count, so 64 blocks add about 6.4.
     */
    public static float total(Player player) {
        float w = 0;
        for (ItemStack s : player.getInventory()) {
            w += weight(s) * s.getCount();
        }
        return w;
    }

    /**
     * For example, 10 bonus stamina with the Steed stone and level 2 Fortify Carry Weight gives
     * 300 + 50 + 100 + 50 = 500.
     */
    public static int capacity(Player player) {
        int cap = 300 + SkillData
                .bonusStamina(player) * 5;
        if (PlayerData.hasStone(player, StandingStone.STEED)) {
            cap += 100;
        }
        // Fortify Carry Weight enlarges the capacity by 25 per level.
        cap += 25 * Enchanting.armorLevel(player, Enchanting.FORTIFY_CARRY_WEIGHT);
        return cap;
    }

    /**
     * The comparison is strict, so a load exactly at capacity is not over. When the config is off,
     * or the player is in creative or spectator mode, the player is never over.
     */
    public static boolean overEncumbered(Player player) {
        return Config.CARRY_WEIGHT.get() && !player.isCreative()
                && !player.isSpectator() && total(player) > capacity(player);
    }

    private static void tick(ServerPlayer player) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        boolean over = overEncumbered(player);
        if (speed != null) {
            // Acting only when the modifier's presence disagrees with the state means the warning
            // is sent once, on the transition, not every second.
            boolean has = speed.getModifier(SLOW) != null;
            if (over && !has) {
                // ADD_MULTIPLIED_TOTAL with -0.6 scales the final speed by 0.4. The modifier is
                // transient, so it is not saved with the player's attributes, and the next check
                // re-adds it if the player is still over.
                speed.addTransientModifier(new AttributeModifier(SLOW, -0.6,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                player.sendOverlayMessage(Component.translatable(
                                "message.skyrimcraft.over_encumbered")
                        .withStyle(ChatFormatting.RED));
            } else if (!over && has) {
                speed.removeModifier(SLOW);
            }
        }
        // Sprinting is cleared on every check while over, because the player can start sprinting
        // again between checks.
        if (over && player.isSprinting()) {
            player.setSprinting(false);
        }
        if (player.tickCount % 100 == 3) {
            CompoundTag tag = new CompoundTag();
            tag.putInt("capacity", capacity(player));
            tag.putBoolean("enabled", Config.CARRY_WEIGHT.get());
            ModNetwork
                    .sendData(player, "carry", tag);
        }
    }
}
