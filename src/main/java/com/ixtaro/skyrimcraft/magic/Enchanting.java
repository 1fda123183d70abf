/*
 * Turns enchanted items into per-player knowledge of enchantments and lets the player apply that
 * knowledge to an unenchanted held item at an enchanted table, using an off-hand soul gem. The
 * known map lives in the player's data tag under one key. disenchant writes that map, openChoice
 * reads it to build the menu sent to the client, and the client's choice comes back through the
 * "enchanter_apply" action into apply, which checks everything again. A hurt listener runs the
 * weapon and armour enchantment effects, and other modules call the level helpers.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.SkillHooks;
import com.ixtaro.skyrimcraft.world.Jewelry;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Learn enchantments by disenchanting items and apply them to items at
 * enchanted tables. Known enchantments are kept in a per‑player NBT map; the
 * applied level scales with soul‑gem size, enchanting power and perks. Also
 * owns the combat enchantments — absorb‑health, fiery soul trap, banish — and
 * Fortify One‑Handed; and Fortify Smithing.
 */
public final class Enchanting {
    private Enchanting() {}

    private static final String KNOWN = "known_enchantments";

    public static final ResourceKey<Enchantment> ABSORB_HEALTH = key("absorb_health");
    public static final ResourceKey<Enchantment> FIERY_SOUL_TRAP = key("fiery_soul_trap");
    public static final ResourceKey<Enchantment> BANISH = key("banish");
    public static final ResourceKey<Enchantment> FORTIFY_ONE_HANDED = key("fortify_one_handed");
    public static final ResourceKey<Enchantment> FORTIFY_SMITHING = key("fortify_smithing");
    public static final ResourceKey<Enchantment> FORTIFY_MAGICKA = key("fortify_magicka");
    public static final ResourceKey<Enchantment> FORTIFY_CARRY_WEIGHT = key("fortify_carry_weight");

    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, SkyrimCraft.id(path));
    }

    /**
     * Must run once at setup. It binds the client's choice message to apply and adds the melee
     * effects listener.
     */
    public static void register() {
        ActionMessage.register("enchanter_apply", Enchanting::apply);
        LivingHurtEvent.BUS.addListener(Enchanting::onHurt);
    }

    // ---- known enchantments (by registry id) ------------------------------

    public static CompoundTag known(Player player) {
        // If the key is absent, the empty tag is stored in the player data. Later putInt calls on
        // the returned tag then persist with the player, instead of writing into a detached copy.
        CompoundTag data = PlayerData.tag(player);
        CompoundTag known = data.getCompoundOrEmpty(KNOWN);
        if (!data.contains(KNOWN)) data.put(KNOWN, known);
        return known;
    }

    // ---- disenchant: absorb an imbued item's enchantment into memory ------

    /** Destroy an enchanted item, learning each of its enchantments at its level. */
    public static void disenchant(ServerPlayer player, ItemStack stack, BlockPos pos) {
        ItemEnchantments enchants = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // An item with no enchantments is left whole and gives no XP.
        if (enchants.isEmpty()) return;
        CompoundTag known = known(player);
        int newOnes = 0;
        for (var entry : enchants.entrySet()) {
            // Entries whose holder has no registry key are skipped, since the map is keyed by id
            // string.
            String id = entry.getKey().unwrapKey().map(k -> k.identifier().toString()).orElse(null);
            if (id == null) continue;
            int level = entry.getIntValue();
            // A stored level only ever rises. Relearning a level at or below the known one changes
            // nothing and does not count toward XP, though the message is still sent.
            if (known.getIntOr(id, 0) < level) { known.putInt(id, level); newOnes++; }
            player.sendSystemMessage(Component.translatable("message.skyrimcraft.enchant_learned",
                    Enchantment.getFullname(entry.getKey(), level)).withStyle(ChatFormatting.AQUA));
        }
        stack.shrink(1); // the disenchanted item is consumed
        // XP is 10 for the act plus 10 per raised entry. Disenchanting a two-enchantment item
        // where one is new gives 20.
        SkillData.addXp(player, Skill.ENCHANTING, 10f + 10f * newOnes);
        ServerLevel level = player.level();
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1f, 0.6f);
        level.playSound(null, pos, SoundEvents.ITEM_BREAK.value(), SoundSource.BLOCKS, 0.8f, 0.8f);
        level.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                80, 0.5, 0.5, 0.5, 1.2);
    }

    // ---- enchanter: apply a known enchantment to the held piece -----------

    /** The strength an enchanter of this player/gem can give an enchantment,
     *  as a level of {@code enchant} capped by the known level and its maximum. */
    public static int levelFor(ServerPlayer player, SoulGemItem gem, ItemStack stack,
                               Holder<Enchantment> enchant, int knownLevel) {
        // Base power is the gem size's enchant power scaled by the player's skill multiplier, then
        // rounded.
        int power = Math.round(gem.size().enchantPower * SkillHooks.enchantPower(player));
        // Armour means the item has an equippable component whose slot is an armour slot.
        // Everything else, weapons included, takes the other perk's bonus.
        boolean armor = stack.get(DataComponents.EQUIPPABLE) != null
                && stack.get(DataComponents.EQUIPPABLE).slot().isArmor();
        if (armor && SkillData.has(player, Perk.INSIGHTFUL_ENCHANTER)) power += 8;
        if (!armor && SkillData.has(player, Perk.CORPUS_ENCHANTER)) power += 8;
        // level climbs with effective power: each 10 power = +1
        int level = 1 + power / 10;
        // The result is clamped to the known level and the enchantment's maximum, but never below
        // 1. With power 23, known level 2 and maximum 5, the result is 2.
        return Math.max(1, Math.min(level, Math.min(knownLevel, enchant.value().getMaxLevel())));
    }

    /** Offer the player's known enchantments applicable to the held item. */
    public static boolean openChoice(ServerPlayer player, ItemStack stack, SoulGemItem gem, BlockPos pos) {
        // Only ids that still resolve in the registry and can go on this stack become options. An
        // empty option list returns false and sends nothing.
        var registry = player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        CompoundTag known = known(player);
        ListTag options = new ListTag();
        for (String id : known.keySet()) {
            var holder = registry.get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id)));
            if (holder.isEmpty() || !holder.get().value().canEnchant(stack)) continue;
            // The level shown is computed with the same gem and stack that apply will check, so
            // the menu matches what apply gives unless the hands change.
            int level = levelFor(player, gem, stack, holder.get(), known.getIntOr(id, 1));
            CompoundTag o = new CompoundTag();
            o.putString("id", id);
            o.putString("name", Enchantment.getFullname(holder.get(), level).getString());
            o.putInt("level", level);
            options.add(o);
        }
        if (options.isEmpty()) return false;
        CompoundTag open = new CompoundTag();
        open.put("options", options);
        // The table position travels to the client as a packed long so it can come back with the
        // choice.
        open.putLong("pos", pos.asLong());
        open.putString("item", stack.getHoverName().getString());
        ModNetwork.sendData(player, "enchanter_open", open);
        return true;
    }

    /** The enchanter's chosen enchantment, applied server‑side. */
    private static void apply(ServerPlayer player, CompoundTag data) {
        // Every field here comes from the client. Only pos and id are read, and the level is
        // recomputed rather than taken from the option.
        BlockPos pos = BlockPos.of(data.getLongOr("pos", 0));
        // A squared distance of 36 means the player must be within 6 blocks of the table block's
        // centre.
        if (player.distanceToSqr(Vec3.atCenterOf(pos)) > 36
                || !player.level().getBlockState(pos).is(ModBlocks.ENCHANTED_TABLES.get())) return;
        ItemStack stack = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // Needs a filled soul gem in the off hand and a non-empty, not yet enchanted item in the
        // main hand. A failure returns silently without spending anything.
        if (!(off.getItem() instanceof SoulGemItem gem) || !gem.filled(off)
                || stack.isEmpty() || stack.isEnchanted()) return;
        String id = data.getStringOr("id", "");
        int knownLevel = known(player).getIntOr(id, 0);
        if (knownLevel <= 0) return; // the id is client‑sent: only known enchantments may be applied
        var registry = player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        var holder = registry.get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id)));
        if (holder.isEmpty() || !holder.get().value().canEnchant(stack)) return;

        // The enchanted copy replaces the held stack, and the gem is spent only after that
        // succeeds.
        ItemStack result = stack.copy();
        result.enchant(holder.get(), levelFor(player, gem, stack, holder.get(), knownLevel));
        player.setItemInHand(InteractionHand.MAIN_HAND, result);
        gem.spend(player, off);
        // XP grows with gem size order. A gem at ordinal 2 gives 15 + 12 = 27.
        SkillData.addXp(player, Skill.ENCHANTING, 15f + gem.size().ordinal() * 6f);
        Stats.add(player, "enchants", 1);

        ServerLevel level = player.level();
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1f, 1f);
        level.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                60, 0.5, 0.5, 0.5, 1.0);
        player.sendOverlayMessage(
                Component.translatable("message.skyrimcraft.enchanter_done", result.getHoverName()));
    }

    // ---- levels & utility for the other modules --------------------------

    public static int level(LivingEntity entity, ItemStack stack, ResourceKey<Enchantment> key) {
        // Returns 0 for an empty stack or for an enchantment key that is not in the registry.
        if (stack.isEmpty()) return 0;
        Optional<Holder.Reference<Enchantment>> holder = entity.level().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).get(key);
        return holder.map(h -> EnchantmentHelper.getItemEnchantmentLevel(h, stack)).orElse(0);
    }

    /** Worn armour + jewelry's total level of an enchantment. */
    public static int armorLevel(LivingEntity entity, ResourceKey<Enchantment> key) {
        int lvl = 0;
        // Sums the levels across the four armour slots, so two pieces at level 2 give 4. Held
        // items are not counted.
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            lvl += level(entity, entity.getItemBySlot(slot), key);
        }
        // Jewelry is added only on the logical server, so a client-side call may read a lower
        // total.
        if (entity instanceof Player player && !player.level().isClientSide()) {
            for (ItemStack j : Jewelry.worn(player)) lvl += level(entity, j, key);
        }
        return lvl;
    }

    /**
     * Smithing multiplier from worn Fortify Smithing (10 % per level).
     */
    public static float smithingBonus(Player player) {
        // Three levels of Fortify Smithing give 1.3.
        return 1f + 0.10f * armorLevel(player, FORTIFY_SMITHING);
    }

    private static boolean oneHanded(ItemStack stack) {
        // One-handedness is decided only by the item's registry path, through name suffixes plus
        // three named items.
        String path = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return (path.endsWith("_sword") && !path.endsWith("greatsword"))
                || path.endsWith("_dagger") || path.endsWith("_war_axe") || path.endsWith("_mace")
                || path.equals("dawnbreaker") || path.equals("mehrunes_razor") || path.equals("mace_of_molag_bal");
    }

    // ---- combat instruments ----------------------------------------------

    private static void onHurt(LivingHurtEvent event) {
        // Only hits dealt in person count. The attacker must be both the causing and the direct
        // entity, so projectiles and indirect damage skip every effect below.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        if (event.getSource().getDirectEntity() != attacker) return;
        if (!(attacker.level() instanceof ServerLevel level)) return;
        LivingEntity target = event.getEntity();
        ItemStack weapon = attacker.getMainHandItem();
        float amount = event.getAmount();

        int absorb = level(attacker, weapon, ABSORB_HEALTH);
        if (absorb > 0) {
            // The heal is capped at the target's health before this hit. Level 3 against a target
            // at 2 health heals 2, and the target loses no extra health.
            float stolen = Math.min(target.getHealth(), absorb * 1.0f);
            attacker.heal(stolen);
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, target.getX(), target.getY() + 1, target.getZ(),
                    2, 0.2, 0.2, 0.2, 0.1);
        }

        int fiery = level(attacker, weapon, FIERY_SOUL_TRAP);
        if (fiery > 0) {
            // Level 2 burns for 6 seconds. The soul-trap effect lasts 100 ticks.
            target.igniteForSeconds(2 + fiery * 2);
            target.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.SOUL_TRAPPED), 100, 0), attacker);
        }

        // A summoned ally or a conjured creature is removed outright instead of taking damage. The
        // early return leaves the event amount untouched.
        if (level(attacker, weapon, BANISH) > 0
                && (Allies.isSummoned(target) || (target instanceof SkyrimCreature c && c.kind().conjured()))) {
            level.sendParticles(ParticleTypes.PORTAL, target.getX(), target.getY() + 1, target.getZ(),
                    40, 0.4, 0.6, 0.4, 0.5);
            target.discard();
            return;
        }

        // Fortify One-Handed comes from worn armour and jewelry, not the weapon. Level 2 with a
        // one-handed weapon makes 10 damage into 11.2.
        int fortify = armorLevel(attacker, FORTIFY_ONE_HANDED);
        if (fortify > 0 && oneHanded(weapon)) amount *= 1f + 0.06f * fortify;
        event.setAmount(amount);
    }
}
