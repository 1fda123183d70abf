/*
 * Connects game events to the mod's magicka, standing stone, dragon attack, dragon soul, soul gem,
 * damage, loot and tooltip logic. register() attaches each private handler to its Forge event bus.
 * Player handlers first narrow to ServerPlayer or ServerLevel, change state kept in PlayerData,
 * and then call ModNetwork.syncTo, which the player tick also repeats every 5 ticks. Server ticks
 * advance Summons and roll for dragon attacks. Dragons killed near a player feed absorbDragonSoul,
 * and kills made by a player can fill a soul gem through trapSoul.
 */
package com.ixtaro.skyrimcraft.event;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.combat.Combat;
import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.item.AzurasStarItem;
import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.magic.Alchemy;
import com.ixtaro.skyrimcraft.magic.AlchemyEffect;
import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.magic.Summons;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.Theft;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.util.ItemValues;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.CarryWeight;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class CommonEvents {
    /**
     * Biome tag that limits where random dragon attacks may start; onServerTick skips any player
     * standing outside it.
     */
    public static final TagKey<Biome> DRAGON_TERRITORY = TagKey.create(Registries.BIOME, SkyrimCraft.id("dragon_territory"));
    /**
     * Entity types whose souls count as black; trapSoul accepts only a black soul gem for them,
     * just as it does for players.
     */
    public static final TagKey<EntityType<?>> BLACK_SOULS = TagKey.create(Registries.ENTITY_TYPE, SkyrimCraft.id("black_souls"));
    /**
     * Registry key of the Soul Trap enchantment, looked up in the level's registry on each death
     * rather than held as a resolved holder.
     */
    public static final ResourceKey<Enchantment> SOUL_TRAP_ENCHANTMENT = ResourceKey.create(Registries.ENCHANTMENT, SkyrimCraft.id("soul_trap"));

    private CommonEvents() {
    }

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(CommonEvents::onPlayerTick);
        TickEvent.ServerTickEvent.Post.BUS.addListener(CommonEvents::onServerTick);
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(CommonEvents::onLogin);
        PlayerEvent.PlayerRespawnEvent.BUS.addListener(CommonEvents::onRespawn);
        PlayerEvent.PlayerChangedDimensionEvent.BUS.addListener(CommonEvents::onChangedDimension);
        LivingAttackEvent.BUS.addListener(CommonEvents::onAttack);
        LivingHurtEvent.BUS.addListener(CommonEvents::onHurt);
        LivingDeathEvent.BUS.addListener(CommonEvents::onDeath);
        LivingDropsEvent.BUS.addListener(CommonEvents::onDrops);
        ItemTooltipEvent.BUS.addListener(CommonEvents::onTooltip);
        ServerStoppedEvent.BUS.addListener(CommonEvents::onServerStopped);
    }

    /**
     * Runs on both sides, but only the server player instance gets past the first check.
     */
    private static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
        if (!(event.player() instanceof ServerPlayer player)) {
            return;
        }
        // Once per second (every 20 ticks), magicka regenerates toward the maximum, and any value
        // above the maximum, for example after the maximum has dropped, is pulled back to it.
        if (player.tickCount % 20 == 0) {
            float max = PlayerData.maxMagicka(player);
            float current = PlayerData.magicka(player);
            if (current < max) {
                // The configured per-second rate is scaled by the player's multiplier; with a rate
                // of 3 and a multiplier of 1.5, each second adds 4.5.
                float regen = (float) Config.MAGICKA_REGEN_PER_SECOND.get().doubleValue() * PlayerData.magickaRegenMultiplier(player);
                PlayerData.setMagicka(player, current + regen);
            } else if (current > max) {
                PlayerData.setMagicka(player, max);
            }

            // This check is nested inside the 20-tick gate, so together the two conditions heal 1
            // health every 60 ticks, which is once every 3 seconds.
            if (PlayerData.hasStone(player, StandingStone.LADY)
                    && player.getHealth() < player.getMaxHealth()
                    && player.tickCount % 60 == 0) {
                player.heal(1.0F);
            }
        }

        // Pushes the player's state to the client four times a second, on top of the syncs sent
        // right after each change.
        if (player.tickCount % 5 == 0) {
            ModNetwork.syncTo(player);
        }
    }

    /**
     * Reapplies the stored standing stone on login so its effect is present again for the session.
     */
    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            StandingStone.apply(player, PlayerData.stone(player));
            ModNetwork.syncTo(player);
        }
    }

    /**
     * After respawn the stone is applied again and magicka starts full, before the client is told.
     */
    private static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            StandingStone.apply(player, PlayerData.stone(player));
            PlayerData.setMagicka(player, PlayerData.maxMagicka(player));
            ModNetwork.syncTo(player);
        }
    }

    /**
     * Changing dimension also reapplies the stored stone.
     */
    private static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            StandingStone.apply(player, PlayerData.stone(player));
            ModNetwork.syncTo(player);
        }
    }

    /**
     * Summons tick on every server tick, even when dragon attacks are turned off in the config.
     */
    private static void onServerTick(TickEvent.ServerTickEvent.Post event) {
        MinecraftServer server = event.server();
        Summons.tick(server);
        if (!Config.DRAGON_ATTACKS.get()) {
            return;
        }
        // Converts the configured seconds into ticks; 30 seconds gives an interval of 600, so the
        // check runs on ticks 0, 600, 1200 and so on.
        int interval = Config.DRAGON_ATTACK_CHECK_SECONDS.get() * 20;
        if (server.getTickCount() % interval != 0) {
            return;
        }
        // A player can be attacked only if they are in the Overworld, are not a spectator or in
        // creative mode, it is bright outside, they can see the sky, they stand in dragon
        // territory, the chance roll succeeds, and no dragon is already within 160 blocks.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel level = player.level();
            if (level.dimension() != Level.OVERWORLD || player.isSpectator() || player.isCreative()) {
                continue;
            }
            if (!level.isBrightOutside() || !level.canSeeSky(player.blockPosition())) {
                continue;
            }
            if (!level.getBiome(player.blockPosition()).is(DRAGON_TERRITORY)) {
                continue;
            }
            if (level.getRandom().nextDouble() >= Config.DRAGON_ATTACK_CHANCE.get()) {
                continue;
            }
            if (!level.getEntitiesOfClass(DragonEntity.class, player.getBoundingBox().inflate(160.0)).isEmpty()) {
                continue;
            }
            spawnDragonAttack(player);
        }
    }

    /**
     * Spawns a dragon 48 blocks away in a random direction and 32 blocks above the player, then
     * sets it to target that player. Returns null if the entity could not be created.
     */
    public static DragonEntity spawnDragonAttack(ServerPlayer player) {
        ServerLevel level = player.level();
        RandomSource random = level.getRandom();
        double angle = random.nextDouble() * Math.PI * 2.0;
        Vec3 pos = player.position().add(Math.cos(angle) * 48.0, 32.0, Math.sin(angle) * 48.0);
        DragonEntity dragon = ModEntities.DRAGON.get().create(level, EntitySpawnReason.EVENT);
        if (dragon == null) {
            return null;
        }
        // Height is capped at 4 below the world's top; a player at y 300 in a world whose max is
        // 319 gets a dragon at 315 instead of 332. The yaw is derived from the spawn angle.
        dragon.snapTo(pos.x, Math.min(pos.y, level.getMaxY() - 4), pos.z,
                (float) Math.toDegrees(angle) + 90.0F, 0.0F);
        // finalizeSpawn runs before addFreshEntity so the dragon enters the world with its
        // spawn-time setup already applied.
        dragon.finalizeSpawn(level, level.getCurrentDifficultyAt(dragon.blockPosition()), EntitySpawnReason.EVENT, null);
        dragon.setTarget(player);
        level.addFreshEntity(dragon);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 4.0F, 0.8F);
        // Warns every player in the same level within 128 blocks, comparing squared distance
        // against 16384.
        for (ServerPlayer nearby : level.getPlayers(p -> p.distanceToSqr(player) < 128.0 * 128.0)) {
            nearby.sendSystemMessage(Component
                    .translatable("message.skyrimcraft.dragon_attack")
                    .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
        }
        return dragon;
    }

    /**
     * Returning true cancels the attack. An Ethereal target ignores every hit except damage that
     * bypasses invulnerability, and an Ethereal attacker loses the effect as soon as it attacks.
     */
    private static boolean onAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (target.hasEffect(ModEffects.holder(ModEffects.ETHEREAL))
                && !event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return true;
        }
        if (event.getSource().getEntity() instanceof LivingEntity attacker
                && attacker.hasEffect(ModEffects.holder(ModEffects.ETHEREAL))) {
            attacker.removeEffect(ModEffects.holder(ModEffects.ETHEREAL));
        }
        return false;
    }

    /**
     * Multiplies the incoming damage by each modifier that applies. For example, 10 fire damage
     * against a target with Resist Fire at amplifier 1 and Divine Blessing becomes 10 × 0.25 × 0.9
     * = 2.25.
     */
    private static void onHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        float amount = event.getAmount();
        if (source.is(DamageTypeTags.IS_FIRE)) amount *= resist(target, ModEffects.holder(ModEffects.RESIST_FIRE));
        if (source.is(DamageTypeTags.IS_FREEZING)) amount *= resist(target, ModEffects.holder(ModEffects.RESIST_FROST));
        if (source.is(DamageTypeTags.IS_LIGHTNING)) amount *= resist(target, ModEffects.holder(ModEffects.RESIST_SHOCK));
        if (target.hasEffect(ModEffects.holder(ModEffects.DIVINE_BLESSING))) amount *= 0.9F;

        MobEffectInstance marked = target.getEffect(ModEffects.holder(ModEffects.MARKED_FOR_DEATH));
        if (marked != null) {
            // Marked for Death raises damage by 10% plus 10% per amplifier level: amplifier 0
            // gives 1.1 and amplifier 2 gives 1.3.
            amount *= 1.1F + 0.1F * marked.getAmplifier();
        }
        event.setAmount(amount);
    }

    /**
     * Returns the damage factor for one resistance effect: 1 when the effect is absent, 0.5 at
     * amplifier 0, 0.25 at amplifier 1, and 0 (full immunity) at amplifier 2 or higher, because of
     * the clamp.
     */
    private static float resist(LivingEntity target, Holder<MobEffect> effect) {
        MobEffectInstance instance = target.getEffect(effect);
        if (instance == null) return 1.0F;
        return Math.max(0.0F, 0.5F - 0.25F * instance.getAmplifier());
    }

    private static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.level() instanceof ServerLevel level)) {
            return;
        }
        // Summoned dragons and the skeletal and world-eater variants give no soul.
        if (victim instanceof DragonEntity dead
                && !Allies.isSummoned(victim)
                && dead.variant() != DragonEntity.Variant.SKELETAL
                && dead.variant() != DragonEntity.Variant.WORLD_EATER) {
            // The soul goes to the killing player. Failing that, it goes to the nearest player
            // within 96 blocks, so a dragon that dies to other causes still yields a soul if
            // someone is close.
            ServerPlayer absorber = event.getSource().getEntity() instanceof ServerPlayer p ? p : null;
            if (absorber == null) {
                Player nearest = level.getNearestPlayer(victim, 96.0);
                if (nearest instanceof ServerPlayer sp) {
                    absorber = sp;
                }
            }
            if (absorber != null) {
                absorbDragonSoul(level, victim, absorber);
            }
        }

        // Soul gems: Soul Trapped effect on the victim or a Soul Trap enchantment on the killer's weapon.
        if (event.getSource().getEntity() instanceof ServerPlayer killer) {
            // The two triggers are alternatives. The Soul Trapped effect on the victim is checked
            // first, and the enchantment level on the killer's main-hand item is read only when
            // that effect is absent.
            boolean trapped = victim.hasEffect(ModEffects.holder(ModEffects.SOUL_TRAPPED));
            if (!trapped) {
                Optional<Holder.Reference<Enchantment>> ench =
                        level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(SOUL_TRAP_ENCHANTMENT);
                if (ench.isPresent() && EnchantmentHelper.getItemEnchantmentLevel(ench.get(), killer.getMainHandItem()) > 0) {
                    trapped = true;
                }
            }
            if (trapped) {
                trapSoul(level, victim, killer);
            }
        }
    }

    /**
     * Absorbs a slain dragon's soul into the player, marking them Dragonborn,
     * then spends souls on the words the player has learned.
     */
    public static void absorbDragonSoul(ServerLevel level, LivingEntity dragon, ServerPlayer player) {
        // Must be computed before the counters change, because it decides whether the first-time
        // Dragonborn message or the ordinary absorption message is shown.
        boolean first = PlayerData.dragonSouls(player) == 0 && PlayerData.unlockedWords(player) == 0;

        PlayerData.setDragonSouls(player, PlayerData.dragonSouls(player) + 1);
        Stats.add(player, "souls", 1);
        PlayerData.setDragonborn(player, true);

        Vec3 from = dragon.position().add(0.0, dragon.getBbHeight() / 2.0F, 0.0);
        Vec3 to = player.position().add(0.0, 1.0, 0.0);
        // Draws a trail of 41 evenly spaced points from the dragon's middle to the player's chest,
        // with i/40 running from 0 to 1 inclusive.
        for (int i = 0; i <= 40; i++) {
            Vec3 p = from.add(to.subtract(from).scale(i / 40.0));
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, p.x, p.y, p.z, 3, 0.2, 0.2, 0.2, 0.02);
            level.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0.3, 0.3, 0.3, 0.02);
        }
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, to.x, to.y, to.z, 80, 0.6, 1.0, 0.6, 0.4);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 0.8F, 1.4F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0F, 0.6F);

        player.sendSystemMessage(Component
                .translatable(first ? "message.skyrimcraft.dragonborn" : "message.skyrimcraft.soul_absorbed")
                .withStyle(ChatFormatting.GOLD));

        // Souls are spent only after the new one has been counted, and the client is synced last
        // so it receives the final soul count.
        PlayerData.spendSoulsOnLearnedWords(player);
        ModNetwork.syncTo(player);
    }

    /**
     * Fills the smallest empty soul gem in the killer's inventory that can hold the victim's soul;
     * players and black-soul mobs need a black soul gem. Azura's Star is filled in place.
     */
    private static void trapSoul(ServerLevel level, LivingEntity victim, ServerPlayer killer) {
        // A soul's size is the victim's maximum health.
        boolean black = victim instanceof Player || victim.is(BLACK_SOULS);
        float soul = victim.getMaxHealth();

        Inventory inventory = killer.getInventory();
        int bestSlot = -1;
        SoulGemItem.Size bestSize = null;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            // Skips anything that is not a soul gem and any gem that is already filled.
            if (!(stack.getItem() instanceof SoulGemItem gem) || gem.filled(stack)) {
                continue;
            }
            SoulGemItem.Size size = gem.size();
            // Black souls accept only black gems. Other souls accept any gem whose capacity is at
            // least the soul, so a black gem can also take them if its capacity is large enough. A
            // victim with 20 maximum health skips a gem of capacity 10.
            if (black ? size != SoulGemItem.Size.BLACK : size.capacity < soul) {
                continue;
            }
            // Keeps the qualifying gem with the lowest size ordinal, which is the
            // earliest-declared size. On a tie, the first slot found wins.
            if (bestSize == null || size.ordinal() < bestSize.ordinal()) {
                bestSize = size;
                bestSlot = i;
            }
        }
        if (bestSlot < 0) {
            // With no suitable gem the method ends here, with no message, sound or particles.
            return; // soul escapes
        }

        ItemStack chosen = inventory.getItem(bestSlot);
        ItemStack filled;
        if (chosen.getItem() instanceof AzurasStarItem) {
            AzurasStarItem.setFilled(chosen, true);
            filled = chosen;
        } else {
            // An ordinary gem is used up: one empty gem is removed and a new filled gem of the
            // same size is handed to the killer.
            chosen.shrink(1);
            filled = new ItemStack(ModItems.FILLED_SOUL_GEMS.get(bestSize).get());
            Items2.give(killer, filled);
        }

        level.sendParticles(ParticleTypes.SOUL, victim.getX(), victim.getY() + victim.getBbHeight() / 2.0F,
                victim.getZ(), 20, 0.3, 0.5, 0.3, 0.05);
        level.playSound(null, killer.getX(), killer.getY(), killer.getZ(),
                SoundEvents.SOUL_ESCAPE.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        // Shows the filled item's name in the action bar rather than in chat.
        killer.sendOverlayMessage(Component.translatable("message.skyrimcraft.soul_captured", filled.getHoverName()));
    }

    private static void onDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Bonus loot needs a server level and a recent hit, so mobs that die without having been
        // recently hit drop nothing extra here.
        if (!(entity.level() instanceof ServerLevel level) || !event.isRecentlyHit()) {
            return;
        }
        RandomSource random = level.getRandom();
        // Matches on the full registry id string, so only the exact vanilla mob types listed get
        // bonus drops.
        String type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
        switch (type) {
            // A blaze makes two separate rolls, so both drops can come from one kill.
            case "minecraft:blaze" -> {
                drop(event, ModItems.FIRE_SALTS.get(), 0.35F, random);
                drop(event, ModItems.DAEDRA_HEART.get(), 0.05F, random);
            }
            case "minecraft:magma_cube" -> drop(event, ModItems.FIRE_SALTS.get(), 0.15F, random);
            case "minecraft:stray" -> drop(event, ModItems.FROST_SALTS.get(), 0.25F, random);
            case "minecraft:enderman" -> drop(event, ModItems.VOID_SALTS.get(), 0.2F, random);
            case "minecraft:zombie", "minecraft:husk", "minecraft:skeleton" ->
                    drop(event, ModItems.SEPTIM.get(), 0.08F, random);
            case "minecraft:wither_skeleton" -> drop(event, ModItems.DAEDRA_HEART.get(), 0.1F, random);
            case "minecraft:ghast" -> drop(event, ModItems.DAEDRA_HEART.get(), 0.2F, random);
            default -> {
            }
        }
    }

    /**
     * Makes one independent roll; a chance of 0.35 adds a single item to the drop list on 35% of
     * calls.
     */
    private static void drop(LivingDropsEvent event, Item item, float chance, RandomSource random) {
        if (random.nextFloat() < chance) {
            LivingEntity entity = event.getEntity();
            event.getDrops().add(new ItemEntity(entity.level(), entity.getX(), entity.getY(), entity.getZ(), new ItemStack(item)));
        }
    }

    private static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (Theft.isStolen(stack)) {
            // Inserted at index 1 so the stolen marker sits directly under the item name instead
            // of at the end.
            event.getToolTip().add(1, Component.literal("\u270b ")
                    .append(Component.translatable("tooltip.skyrimcraft.stolen"))
                    .withStyle(ChatFormatting.RED));
        }
        if (stack.is(ModBeta.AMULET_OF_THE_VOICE.get())) {
            event.getToolTip().add(Component.translatable("tooltip.skyrimcraft.amulet_of_the_voice")
                    .withStyle(ChatFormatting.AQUA));
        }

        // Poison hits and enchantment charge readout.
        int poisoned = Combat.poisonHits(stack);
        if (poisoned > 0) {
            event.getToolTip().add(Component.translatable("tooltip.skyrimcraft.poisoned", poisoned)
                    .withStyle(ChatFormatting.DARK_GREEN));
        }
        // An out-of-charge weapon shows only the empty warning. The charge value is shown only for
        // enchanted items that carry attribute modifiers and are below 100, so a fully charged
        // weapon shows no charge line.
        if (Combat.outOfCharge(stack)) {
            event.getToolTip().add(Component.translatable("tooltip.skyrimcraft.no_charge").withStyle(ChatFormatting.RED));
        } else if (stack.isEnchanted()
                && stack.has(DataComponents.ATTRIBUTE_MODIFIERS)
                && Combat.charge(stack) < 100) {
            event.getToolTip().add(Component.translatable("tooltip.skyrimcraft.charge", Combat.charge(stack))
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }

        // Value and weight, shown when enabled in the config.
        if (Config.showItemValues()) {
            int value = ItemValues.value(stack);
            float weight = CarryWeight.weight(stack);
            // Whole weights print without decimals and others with one decimal: 2.0 shows as "2"
            // and 1.5 as "1.5". Locale.ROOT keeps a dot as the decimal separator.
            String w = weight == Math.floor(weight) ? String.valueOf((int) weight) : String.format(Locale.ROOT, "%.1f", weight);
            event.getToolTip().add(Component.translatable("tooltip.skyrimcraft.value", value)
                    .withStyle(ChatFormatting.GOLD)
                    .append(Component.literal("   "))
                    .append(Component.translatable("tooltip.skyrimcraft.weight", w)
                            .withStyle(ChatFormatting.GRAY)));
        }

        // Only items with alchemy effects get the ingredient section; returning early leaves the
        // header out for all other items.
        List<AlchemyEffect> effects = Alchemy.effectsOf(stack.getItem());
        if (effects.isEmpty()) {
            return;
        }
        event.getToolTip().add(Component.translatable("tooltip.skyrimcraft.ingredient").withStyle(ChatFormatting.DARK_GREEN));
        for (AlchemyEffect effect : effects) {
            // Each effect is indented under the header, red if harmful and gray otherwise.
            event.getToolTip().add(Component.literal("  ")
                    .append(effect.displayName())
                    .withStyle(effect.harmful ? ChatFormatting.RED : ChatFormatting.GRAY));
        }
    }

    /**
     * Clears the Summons state when the server stops.
     */
    private static void onServerStopped(ServerStoppedEvent event) {
        Summons.clear();
    }

    static BlockPos unused(Entity e) {
        return e.blockPosition();
    }
}
