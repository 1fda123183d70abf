/*
 * Runs shouts on the server and scales each one by its word count. playerShout checks the player's
 * request in order: a dragon ride, then the selected shout, then the cooldown. It then clamps the
 * word count to what is unlocked and calls perform. After that it records stats and quest
 * progress, sets a scaled cooldown and syncs the player. perform broadcasts the shout text and
 * sounds, then dispatches by shout to inline effects or private helpers. Shouts without a case
 * here go to ShoutsExtra. Most effects pick victims with Targeting.cone and draw their particles
 * with breath.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.item.JewelryItem;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModSounds;
import com.ixtaro.skyrimcraft.world.Jewelry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.Vec3;

/** Server-side shout effects; more words make a shout stronger. */
public final class ShoutEffects {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private ShoutEffects() {
    }

    /** Perform a shout on the server with the given word number (1..3). */
    public static void playerShout(ServerPlayer player, int requestedWords) {
        // Dragon rider: breathe instead of shouting
        if (player.getVehicle() instanceof DragonEntity dragon && dragon.isTamedBy(player)
                && !(dragon.isSaddled() && player.isShiftKeyDown())) {
            // Riding a dragon tamed by this player turns the key into dragon breath, with no
            // cooldown or stats. Holding shift on a saddled dragon skips this, so the player
            // shouts as normal.
            dragon.riderBreath(player);
            return;
        }
        Shout shout = PlayerData.selectedShout(player);
        // With no shout selected, the player gets a message and no cooldown is set.
        if (shout == null) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.no_shout"));
            return;
        }
        ServerLevel level = player.level();
        long now = level.getGameTime();
        long readyAt = PlayerData.shoutReadyAt(player);
        // Creative players bypass the wait, but the cooldown is still recorded below.
        if (now < readyAt && !player.isCreative()) {
            // Rounds the remaining ticks up to whole seconds: 21 ticks give (21+19)/20 = 2, and 20
            // ticks give 1.
            long secs = (readyAt - now + 19) / 20;
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.shout_cooldown", secs));
            return;
        }
        int unlocked = PlayerData.unlockedWordCount(player, shout);
        // Clamps to the unlocked words but never below 1, even when nothing is unlocked. For
        // example, a request for 3 words with 2 unlocked uses 2. The value later indexes
        // three-entry arrays as words - 1.
        int words = Math.max(1, Math.min(requestedWords, unlocked));
        perform(player, shout, words);
        Stats.add(player, "shouts", 1);
        Quests.onShout(player, shout);
        // The multipliers stack by product, so the blessing and the amulet together leave 0.8 *
        // 0.7 = 0.56 of the configured multiplier.
        double cdMult = Config.SHOUT_COOLDOWN_MULTIPLIER.get();
        if (player.hasEffect(ModEffects.holder(ModEffects.DIVINE_BLESSING))) cdMult *= 0.8;
        if (Jewelry.get(player, JewelryItem.Slot.AMULET)
                .is(ModBeta.AMULET_OF_THE_VOICE.get())) cdMult *= 0.7;
        // Converts the per-word seconds to ticks. For example, 30 s with a 0.56 multiplier gives
        // round(30 * 20 * 0.56) = 336 ticks.
        int cd = (int) Math.round(shout.cooldownSeconds[words - 1] * 20 * cdMult);
        // Stores the absolute tick when the shout is ready again plus its length, then syncs so
        // the client can show it.
        PlayerData.setShoutCooldown(player, now + cd, cd);
        ModNetwork.syncTo(player);
    }

    /** Execute shout effects. */
    public static void perform(LivingEntity shouter, Shout shout, int words) {
        // Does nothing when called on the client, so only the server applies effects.
        if (!(shouter.level() instanceof ServerLevel level)) return;
        String text = shout.shoutText(words);
        Component msg = Component.literal(text).withStyle(ChatFormatting.BOLD, ChatFormatting.GOLD);
        // Every player within 48 blocks, the shouter included, sees the shout text. Comparing
        // squared distances avoids a square root.
        for (ServerPlayer sp : level.getPlayers(p -> p.distanceToSqr(shouter) < 48 * 48)) {
            sp.sendOverlayMessage(msg);
        }
        // More words make the growl louder and deeper: 1 word gives volume 0.4 and pitch 1.25, and
        // 3 words give 0.6 and 0.95.
        level.playSound(null, shouter.getX(), shouter.getY(), shouter.getZ(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 0.3F + 0.1F * words, 1.4F - 0.15F * words);
        level.playSound(null, shouter.getX(), shouter.getY(), shouter.getZ(),
                ModSounds.SHOUT.get(), SoundSource.PLAYERS, 0.8F + 0.3F * words, 1.15F - 0.1F * words);

        switch (shout) {
            case UNRELENTING_FORCE -> unrelentingForce(level, shouter, words);
            case FIRE_BREATH -> fireBreath(level, shouter, words);
            case FROST_BREATH -> frostBreath(level, shouter, words);
            case WHIRLWIND_SPRINT -> {
                Vec3 fwd = shouter.getLookAngle();
                // Keeps only the horizontal look direction and scales it to 1.8, 2.6 or 3.4 for 1
                // to 3 words. This makes the dash speed independent of pitch.
                Vec3 boost = new Vec3(fwd.x, 0, fwd.z).normalize().scale(1.0 + 0.8 * words);
                shouter.setDeltaMovement(boost.x, 0.25, boost.z);
                // Flags the new velocity so it is sent to clients.
                shouter.needsSync = true;
                // Clearing the fall distance and adding 2 s of Slow Falling keep the dash from
                // causing fall damage.
                shouter.resetFallDistance();
                shouter.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 40, 0, false, false));
                level.sendParticles(ParticleTypes.CLOUD, shouter.getX(), shouter.getY() + 0.5, shouter.getZ(),
                        20, 0.3, 0.3, 0.3, 0.1);
            }
            case BECOME_ETHEREAL -> {
                // Gives 8, 13 or 18 seconds for 1 to 3 words, in ticks.
                int dur = (3 + 5 * words) * 20;
                shouter.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.ETHEREAL), dur, 0));
                shouter.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, dur, 0, false, false));
                level.sendParticles(ParticleTypes.SOUL, shouter.getX(), shouter.getY() + 1.0, shouter.getZ(),
                        30, 0.4, 0.8, 0.4, 0.02);
            }
            case CLEAR_SKIES -> {
                // Clears the weather for 6000 ticks (5 minutes) per word, with no rain or thunder.
                level.getServer().setWeatherParameters(6000 * words, 0, false, false);
                level.sendParticles(ParticleTypes.END_ROD, shouter.getX(), shouter.getY() + 2.0, shouter.getZ(),
                        40, 1.0, 1.0, 1.0, 0.2);
            }
            case STORM_CALL -> stormCall(level, shouter, words);
            case SLOW_TIME -> {
                // Gives 8, 12 or 16 seconds. Amplifiers count from zero, so 2 + words is Slowness
                // IV to VI.
                int dur = (4 + 4 * words) * 20;
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        shouter.getBoundingBox().inflate(24), e -> e != shouter && e.isAlive())) {
                    e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, dur, 2 + words), shouter);
                    e.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, dur, 1), shouter);
                }
                shouter.addEffect(new MobEffectInstance(MobEffects.SPEED, dur, 0));
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, shouter.getX(), shouter.getY() + 1.0, shouter.getZ(),
                        80, 3.0, 1.0, 3.0, 0.05);
            }
            case AURA_WHISPER -> {
                // The box grows by 32 blocks per word, and Glowing lasts 10 s per word.
                int radius = 32 * words;
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        shouter.getBoundingBox().inflate(radius), e -> e != shouter && e.isAlive())) {
                    e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200 * words, 0), shouter);
                }
            }
            case MARKED_FOR_DEATH -> {
                for (LivingEntity e : Targeting.cone(shouter, 10, 30)) {
                    // Marked for Death lasts 30 s with its level rising per word, and Wither lasts
                    // 5 s per word.
                    e.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.MARKED_FOR_DEATH), 600, words - 1), shouter);
                    e.addEffect(new MobEffectInstance(MobEffects.WITHER, 100 * words, 0), shouter);
                    level.sendParticles(ParticleTypes.SQUID_INK, e.getX(), e.getY() + 1.0, e.getZ(), 15, 0.3, 0.5, 0.3, 0.02);
                }
            }
            case ICE_FORM -> {
                for (LivingEntity e : Targeting.cone(shouter, 8 + 2 * words, 30)) {
                    e.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), 80 * words, 0), shouter);
                    // Max keeps a longer freeze already on the target instead of shortening it.
                    e.setTicksFrozen(Math.max(e.getTicksFrozen(), 140 + 60 * words));
                    level.sendParticles(ParticleTypes.SNOWFLAKE, e.getX(), e.getY() + 1.0, e.getZ(), 30, 0.4, 0.8, 0.4, 0.02);
                }
                breath(level, shouter, ParticleTypes.SNOWFLAKE, 10);
            }
            case DISARM -> {
                for (LivingEntity e : Targeting.cone(shouter, 6 + 2 * words, 30)) {
                    ItemStack held = e.getItemBySlot(EquipmentSlot.MAINHAND);
                    if (held.isEmpty()) continue;
                    // Players keep their item unless all three words are used.
                    if (e instanceof Player && words < 3) continue;
                    e.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                    // The stack was removed from the hand before it is spawned, so it exists only
                    // as this drop. The 40-tick delay stops it being grabbed back at once.
                    ItemEntity drop = new ItemEntity(level, e.getX(), e.getEyeY(), e.getZ(), held);
                    drop.setPickUpDelay(40);
                    level.addFreshEntity(drop);
                    if (e instanceof Mob m) m.setDropChance(EquipmentSlot.MAINHAND, 0f);
                }
            }
            case DRAGONREND -> {
                for (LivingEntity e : Targeting.cone(shouter, 32, 30)) {
                    // Dragons get Dragonrend for 10, 15 or 20 s plus 4 thu'um damage per word. Any
                    // other target only gets 5 s of Slowness II.
                    if (e instanceof DragonEntity) {
                        e.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.DRAGONREND), (5 + 5 * words) * 20, 0), shouter);
                        e.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.THUUM, shouter), 4f * words);
                    } else {
                        e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1), shouter);
                    }
                }
                breath(level, shouter, ParticleTypes.ENCHANTED_HIT, 16);
            }
            // Shouts with no case above are handled by ShoutsExtra.
            default -> com.ixtaro.skyrimcraft.magic.ShoutsExtra.perform(level, shouter, shout, words);
        }
    }

    /**
     * Pushes, hurts and, at three words, dismounts every target in a 35-wide cone. Range is 8, 12
     * or 16 blocks, and push strength is 1.7, 2.6 or 3.5.
     */
    public static void unrelentingForce(ServerLevel level, LivingEntity shouter, int words) {
        double range = 4 + 4 * words;
        double power = 0.8 + 0.9 * words;
        Vec3 look = shouter.getLookAngle();
        for (LivingEntity e : Targeting.cone(shouter, range, 35)) {
            Vec3 push = new Vec3(look.x, 0, look.z).normalize().scale(power);
            // The push is added to each target's current velocity, with a lift of 0.45, 0.6 or
            // 0.75.
            e.setDeltaMovement(e.getDeltaMovement().add(push.x, 0.3 + 0.15 * words, push.z));
            e.needsSync = true;
            e.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.THUUM, shouter), 2f * words);
            if (words >= 3) e.stopRiding();
        }
        Vec3 eye = shouter.getEyePosition();
        // Places two sonic-boom particles per word along the look line, 1.5 blocks apart.
        for (int i = 1; i <= words * 2; i++) {
            Vec3 pt = eye.add(look.scale(i * 1.5));
            level.sendParticles(ParticleTypes.SONIC_BOOM, pt.x, pt.y, pt.z, 1, 0, 0, 0, 0);
        }
        level.sendParticles(ParticleTypes.POOF, eye.x + look.x * 2, eye.y + look.y * 2, eye.z + look.z * 2, 30, 0.8, 0.8, 0.8, 0.15);
        level.playSound(null, shouter.getX(), shouter.getY(), shouter.getZ(),
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.5F + 0.3F * words, 1.2F);
    }

    private static void fireBreath(ServerLevel level, LivingEntity shouter, int words) {
        float[] dmg = {4f, 7f, 12f};
        // The table is indexed by words - 1, so words must be 1 to 3. For example, 2 words deal 7
        // times the caster's damage multiplier out to 10 blocks and burn for 7 s.
        float damage = dmg[words - 1] * SpellCaster.damageMultiplier(shouter);
        for (LivingEntity e : Targeting.cone(shouter, 8 + words, 30)) {
            e.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FIRE_SPELL, shouter), damage);
            e.igniteForSeconds(3 + 2 * words);
        }
        breath(level, shouter, ParticleTypes.FLAME, 8 + words);
        // When griefing is enabled, fire is placed only on an air block where fire can sit, at the
        // end of the breath's reach.
        if (Config.SHOUTS_GRIEF.get()) {
            Vec3 tip = Targeting.lookPoint(shouter, 8 + words);
            BlockPos pos = BlockPos.containing(tip);
            if (level.getBlockState(pos).isAir() && BaseFireBlock.canBePlacedAt(level, pos, shouter.getDirection())) {
                level.setBlockAndUpdate(pos, BaseFireBlock.getState(level, pos));
            }
        }
        level.playSound(null, shouter.getX(), shouter.getY(), shouter.getZ(),
                SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.0F, 0.6F);
    }

    private static void frostBreath(ServerLevel level, LivingEntity shouter, int words) {
        float[] dmg = {3f, 6f, 10f};
        // Deals 3, 6 or 10 base damage, and Slowness III lasts 7, 9 or 11 s.
        float damage = dmg[words - 1] * SpellCaster.damageMultiplier(shouter);
        for (LivingEntity e : Targeting.cone(shouter, 8 + words, 30)) {
            e.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FROST_SPELL, shouter), damage);
            e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100 + 40 * words, 2), shouter);
            e.setTicksFrozen(Math.max(e.getTicksFrozen(), 100 + 60 * words));
        }
        breath(level, shouter, ParticleTypes.SNOWFLAKE, 8 + words);
        level.playSound(null, shouter.getX(), shouter.getY(), shouter.getZ(),
                SoundEvents.POWDER_SNOW_BREAK, SoundSource.PLAYERS, 1.0F, 0.6F);
    }

    private static void stormCall(ServerLevel level, LivingEntity shouter, int words) {
        // Forces rain and thunder for 3600 ticks (3 minutes) per word.
        level.getServer().setWeatherParameters(0, 3600 * words, true, true);
        // Only hostile mobs within 32 blocks with open sky above them can be struck.
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class,
                shouter.getBoundingBox().inflate(32), e -> e instanceof Enemy && e.isAlive()
                        && level.canSeeSky(e.blockPosition()));
        int strikes = 2 * words;
        // Strikes at most two targets per word, in list order. With fewer targets, fewer bolts
        // fall, and no target is struck twice.
        for (int i = 0; i < Math.min(strikes, targets.size()); i++) {
            LivingEntity target = targets.get(i);
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
            if (bolt != null) {
                bolt.snapTo(target.getX(), target.getY(), target.getZ());
                // A player shouter is set as the cause of each bolt.
                if (shouter instanceof ServerPlayer sp) bolt.setCause(sp);
                level.addFreshEntity(bolt);
            }
        }
    }

    /**
     * Sprays 60 particles along the look line from just below the eyes, at random distances from
     * 0.8 to 0.8 + range. The scatter grows with distance: at t = 5 each axis spreads 5 * 0.3 *
     * 0.4 = 0.6.
     */
    static void breath(ServerLevel level, LivingEntity shouter, ParticleOptions particle, double range) {
        Vec3 eye = shouter.getEyePosition().subtract(0, 0.2, 0);
        Vec3 look = shouter.getLookAngle();
        for (int i = 0; i < 60; i++) {
            double t = 0.8 + level.getRandom().nextDouble() * range;
            double spread = t * 0.3;
            level.sendParticles(particle,
                    eye.x + look.x * t, eye.y + look.y * t, eye.z + look.z * t,
                    1, spread * 0.4, spread * 0.4, spread * 0.4, 0.02);
        }
    }
}
