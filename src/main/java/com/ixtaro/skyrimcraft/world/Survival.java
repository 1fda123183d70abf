/*
 * Once per second the server updates each survival-mode player's Warmth, a float from 0 to 100
 * kept in the PlayerData tag, and works out fatigue from the game time since they last woke. tick
 * adds up cold from biome, night, altitude, water, blizzard and rain, then scales it down for
 * shelter, frost resistance and worn armour. A hot-spring vent, a warm block or very mild cold
 * raises warmth; otherwise the cold is subtracted. Low warmth and fatigue then apply slowness,
 * freezing damage, weakness and extra hunger, and every other update sends both values to the
 * client. The wake-up listener stores the time that fatigue counts from.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.block.CraftingStationBlock;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.registry.ModBlocks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

/**
 * Survival mode: Cold + Fatigue. Cold is driven by biome temperature, altitude, rain, blizzards,
 * water, and exposure; clothing trades cold for warmth, hearths and fires warm you back up. Under 10%
 * Warmth you freeze (actual damage); under 30% you crawl. Fatigue builds over waking hours and is
 * cleared by sleeping; exhausted players tire faster and hit weaker. The player's Warmth value lives in
 * the player-data store.
 */
public final class Survival {

    /**
     * Keys inside the shared PlayerData tag: warmth as a float, and the game time of the last
     * wake-up as a long.
     */
    private static final String WARMTH = "survival_warmth";
    private static final String LAST_SLEEP = "survival_last_sleep";

    private Survival() {}

    public static boolean enabled() { return Config.SURVIVAL_MODE.get(); }

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // Runs on ticks where tickCount % 20 == 11; the later % 40, % 100 and % 400 checks
            // also use remainder 11 and are multiples of 20, so they can match on these calls.
            if (e.player() instanceof ServerPlayer p && p.tickCount % 20 == 11) tick(p);
        });
        PlayerWakeUpEvent.BUS.addListener(e -> {
            if (e.getEntity() instanceof ServerPlayer p) {
                PlayerData.tag(p).putLong(LAST_SLEEP, p.level().getGameTime());
            }
        });
    }

    public static float warmth(ServerPlayer player) {
        CompoundTag tag = PlayerData.tag(player);
        // A player with no stored value counts as fully warm, 100.
        return tag.contains(WARMTH) ? tag.getFloatOr(WARMTH, 100F) : 100F;
    }

    /** 0 = rested, 1 = tired (hungrier), 2 = exhausted (weaker, hungrier). */
    public static int fatigue(ServerPlayer player) {
        CompoundTag tag = PlayerData.tag(player);
        long now = player.level().getGameTime();
        // The first call stamps the current time, so a player with no recorded wake-up starts
        // rested. With thresholds 48000 and 26000, 30000 ticks awake gives 1 and 50000 gives 2.
        if (!tag.contains(LAST_SLEEP)) tag.putLong(LAST_SLEEP, now);
        long awakeTicks = now - tag.getLongOr(LAST_SLEEP, now);
        return awakeTicks > 24000L * 2 ? 2 : awakeTicks > 26000L ? 1 : 0;
    }

    /** True for a warm block: lit campfires and furnaces, fire, lava, magma, a Hearthfire hearth, or a
     *  forge / smelter / cooking pot. Ordinary crafting stations do NOT thaw you. */
    private static boolean warmBlock(BlockState s) {
        // Campfires and furnaces (including any furnace subclass) only warm while lit.
        if (s.getBlock() instanceof CampfireBlock) return s.getValue(CampfireBlock.LIT);
        if (s.getBlock() instanceof AbstractFurnaceBlock) return s.getValue(AbstractFurnaceBlock.LIT);
        // && binds tighter than ||, so crafting stations count only when they are a forge, smelter
        // or cooking pot.
        return s.is(BlockTags.FIRE) || s.is(Blocks.LAVA) || s.is(Blocks.MAGMA_BLOCK)
                || s.is(ModBlocks.HEARTHFIRE_HEARTHS.get())
                || s.getBlock() instanceof CraftingStationBlock b
                        && (b.station() == com.ixtaro.skyrimcraft.craft.Station.FORGE
                        || b.station() == com.ixtaro.skyrimcraft.craft.Station.SMELTER
                        || b.station() == com.ixtaro.skyrimcraft.craft.Station.COOKING_POT);
    }

    private static boolean nearHeat(ServerLevel level, BlockPos pos) {
        // Scans a 9×5×9 box, 405 block reads per update, and stops at the first warm block.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-4, -2, -4), pos.offset(4, 2, 4))) {
            if (warmBlock(level.getBlockState(p))) return true;
        }
        return false;
    }

    private static boolean hotSpring(ServerLevel level, BlockPos pos) {
        // Scans a 7×6×7 box, from five blocks below the feet up to the feet, for a hot-spring
        // vent.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-3, -5, -3), pos.offset(3, 0, 3))) {
            if (level.getBlockState(p).is(com.ixtaro.skyrimcraft.registry.ModWorld.HOT_SPRING_VENT.get())) return true;
        }
        return false;
    }

    /**
     * Sums insulation over the armour slots by item path prefix; any other non-empty item adds
     * 0.08. For example, fur helmet, leather chestplate and two iron pieces give
     * 0.30+0.20+0.08+0.08 = 0.66.
     */
    private static float clothing(ServerPlayer player) {
        float c = 0;
        for (net.minecraft.world.entity.EquipmentSlot slot : com.ixtaro.skyrimcraft.skill.Gear.ARMOR_SLOTS) {
            ItemStack s = player.getItemBySlot(slot);
            if (s.isEmpty()) continue;
            String path = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(s.getItem()).getPath();
            if (path.startsWith("fur_")) c += 0.30F;
            else if (path.startsWith("hide_") || path.startsWith("leather_") || path.startsWith("dragonscale_") || path.startsWith("stormcloak_")) c += 0.20F;
            else if (path.startsWith("mage_") || path.startsWith("fine_")) c += 0.12F;
            else c += 0.08F;
        }
        return c;
    }

    private static void tick(ServerPlayer player) {
        if (!enabled() || player.isCreative() || player.isSpectator()) return;
        ServerLevel level = player.level();
        BlockPos pos = player.blockPosition();

        // Cold source from environment.
        float temp = level.getBiome(pos).value().getBaseTemperature();
        // Base cold from biome temperature bands: below 0.15 gives 1.2, below 0.40 gives 0.5,
        // below 0.8 gives 0.15, and warmer biomes give 0.
        float cold = temp < 0.15F ? 1.2F : temp < 0.40F ? 0.5F : temp < 0.8F ? 0.15F : 0F;
        if (!level.isBrightOutside()) cold += 0.3F;             // night
        if (pos.getY() > 140) cold += 0.4F;                     // high altitude
        boolean hotSpring = player.isInWater() && hotSpring(level, pos);
        if (player.isInWater() && !hotSpring) cold += 1.5F;     // swimming outside a hot spring is brutal
        if (Weather.blizzard(level, pos)) cold += 1.2F;
        if (level.isRaining() && level.canSeeSky(pos)) cold += 0.4F;
        // Shelter and frost resistance multiply everything added above, so water or blizzard cold
        // is also cut to 40% under cover.
        if (!level.canSeeSky(pos)) cold *= 0.4F;                // sheltered / cave
        if (player.hasEffect(com.ixtaro.skyrimcraft.registry.ModEffects.holder(
                com.ixtaro.skyrimcraft.registry.ModEffects.RESIST_FROST))) cold *= 0.4F;
        // Clothing of 0.9 or more is floored at 10% of the cold. For example, a cold biome at
        // night in rain gives 1.2+0.3+0.4 = 1.9, which clothing of 0.66 reduces to 1.9×0.34 ≈ 0.65
        // warmth lost per update.
        cold *= Math.max(0.1F, 1.0F - clothing(player));

        float warmth = warmth(player);
        // Only one branch applies: any heat source fully outweighs the cold, and mild comfort
        // needs cold below 0.05.
        if (hotSpring) warmth += 4.0F;                          // a hot spring thaws you fastest
        else if (nearHeat(level, pos)) warmth += 3.0F;          // a hearth/fire restores warmth
        else if (cold < 0.05F) warmth += 0.5F;                  // mild comfort
        else warmth -= cold;
        warmth = Math.max(0, Math.min(100, warmth));
        PlayerData.tag(player).putFloat(WARMTH, warmth);

        // The 60-tick duration outlasts the 20-tick update gap, so slowness stays unbroken while
        // cold; the amplifier rises to 1 below 10 warmth.
        if (warmth < 30) player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, warmth < 10 ? 1 : 0, true, false, true));
        if (warmth < 10) {
            // Pins the frozen counter one tick short of the freeze threshold without lowering a
            // higher value; actual damage comes from the explicit hit below.
            player.setTicksFrozen(Math.max(player.getTicksFrozen(), player.getTicksRequiredToFreeze() - 1));
            // 100 is five update intervals, so freezing costs 1 health every fifth update.
            if (player.tickCount % 100 == 11) player.hurtServer(level, level.damageSources().freeze(), 1.0F);
        }

        // Fatigue: exhaustion effects.
        int fatigue = fatigue(player);
        if (fatigue >= 2) player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, true, false, true));
        // Tired players lose 0.05 exhaustion per update in all, against the base 0.03 below.
        if (fatigue >= 1) player.causeFoodExhaustion(0.02F);

        player.causeFoodExhaustion(0.03F);

        // Syncs every other update; the cold or freezing overlay shows every twentieth update (400
        // ticks) while warmth is under 30.
        if (player.tickCount % 40 == 11) {
            net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
            tag.putFloat("warmth", warmth);
            tag.putInt("fatigue", fatigue);
            com.ixtaro.skyrimcraft.network.ModNetwork.sendData(player, "survival", tag);
            if (warmth < 30 && player.tickCount % 400 == 11) {
                player.sendOverlayMessage(Component.translatable(warmth < 10
                                ? "message.skyrimcraft.freezing" : "message.skyrimcraft.cold")
                        .withStyle(ChatFormatting.AQUA));
            }
        }
    }
}
