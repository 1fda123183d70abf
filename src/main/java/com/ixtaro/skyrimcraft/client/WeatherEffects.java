/*
 * Drives client-side weather visuals from two static intensities, blizzard and ash, that move
 * gradually toward 0 or 1. Each client tick asks Weather about the player's position, steps those
 * intensities, then spawns snow or ash particles around the player in proportion to them. Under
 * open sky on aurora nights it also spawns aurora particles. The fog listeners read the same
 * intensities from the latest tick to pull fog in and tint its colour, so they depend on tick()
 * having updated them.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.client.particle.AuroraParticle;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.world.Weather;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;

/** Client-side weather presentation: snow/ash particles, fog falloff, aurora sky, ambience. */
public final class WeatherEffects {
  /**
   * Both stay within 0..1, moving 0.01 per tick, so a full fade in or out takes 100 unpaused
   * ticks.
   */
  private static float blizzard;
  private static float ash;
  /**
   * Wind direction in radians; at 0.002 per tick a full turn takes about 3142 ticks.
   */
  private static float windAngle;

  private WeatherEffects() {}

  public static void register() {
    RegisterParticleProvidersEvent.BUS.addListener(e ->
        e.registerSpriteSet(ModWorld.AURORA.get(), AuroraParticle.Provider::new));
    TickEvent.ClientTickEvent.Post.BUS.addListener(e -> tick());
    ViewportEvent.RenderFog.BUS.addListener(WeatherEffects::onFog);
    ViewportEvent.ComputeFogColor.BUS.addListener(WeatherEffects::onFogColor);
  }

  private static void tick() {
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    ClientLevel level = mc.level;
    // While paused nothing updates, so the intensities and fog stay frozen.
    if (player == null || level == null || mc.isPaused()) return;
    BlockPos pos = player.blockPosition();
    boolean storm = Weather.blizzard(level, pos);
    boolean ashStorm = Weather.ashStorm(level, pos);
    // Smooth transitions between weather states.
    blizzard = Mth.approach(blizzard, storm ? 1f : 0f, 0.01f);
    ash = Mth.approach(ash, ashStorm ? 1f : 0f, 0.01f);
    windAngle += 0.002f;
    RandomSource r = level.getRandom();
    double wx = Math.cos(windAngle) * 0.5;
    double wz = Math.sin(windAngle) * 0.5;
    if (blizzard > 0.05f) {
      // At full strength that is 26 snowflakes per tick; just past the 0.05 threshold it is 1.
      int n = (int) (blizzard * 26);
      for (int i = 0; i < n; i++) {
        // Spawns in a 24×24 box centred on the player, from 2 blocks below to 8 above.
        double x = player.getX() + (r.nextDouble() - 0.5) * 24;
        double y = player.getY() + r.nextDouble() * 10 - 2;
        double z = player.getZ() + (r.nextDouble() - 0.5) * 24;
        level.addParticle(ParticleTypes.SNOWFLAKE, x, y, z, wx * (0.8 + r.nextDouble()),
            -0.05 - r.nextDouble() * 0.1, wz * (0.8 + r.nextDouble()));
      }
      // Roughly once every 80 ticks, with volume scaled by the current intensity.
      if (r.nextInt(80) == 0) {
        level.playLocalSound(player.getX(), player.getY(), player.getZ(), SoundEvents.ELYTRA_FLYING,
            SoundSource.WEATHER, 0.08f * blizzard, 0.5f, false);
      }
    }
    if (ash > 0.05f) {
      int n = (int) (ash * 20);
      for (int i = 0; i < n; i++) {
        double x = player.getX() + (r.nextDouble() - 0.5) * 24;
        double y = player.getY() + r.nextDouble() * 10 - 2;
        double z = player.getZ() + (r.nextDouble() - 0.5) * 24;
        // A coin flip picks the ash type; the flakes drift with the wind and sink slowly.
        level.addParticle(r.nextBoolean() ? ParticleTypes.ASH : ParticleTypes.WHITE_ASH,
            x, y, z, wx, -0.02, wz);
      }
    }
    // Aurora curtains overhead on aurora nights under open sky.
    if (Weather.auroraNight(level, pos) && level.canSeeSky(pos.above()) && r.nextInt(2) == 0) {
      float time = (level.getGameTime() % 24000L) / 24000f;
      for (int k = 0; k < 3; k++) {
        double along = (r.nextDouble() - 0.5) * 220;
        int curtain = r.nextInt(3);
        // The three curtains sit about 90, 112 and 134 blocks toward negative Z, each waving by up
        // to 18 blocks over time.
        double z = player.getZ() - 90 - curtain * 22 + Math.sin(along / 37 + curtain * 2 + time * 20) * 18;
        double x = player.getX() + along;
        // Curtains start at least 155 high, 6 higher per curtain index, and ripple by 4 blocks.
        double y = Math.max(player.getY(), 100) + 55 + curtain * 6 + Math.sin(along / 23) * 4;
        // hue ranges over 0..1. At hue 1, a is 0.5 for curtain 2 and 0.255 for the others, g is
        // 0.6 and b is 0.9; these values go in the particle's three velocity arguments.
        float hue = (float) (0.5 + 0.5 * Math.sin(along / 60 + curtain));
        float a = 0.15f + 0.35f * hue * (curtain == 2 ? 1f : 0.3f);
        float g = 0.95f - 0.35f * hue;
        float b = 0.55f + 0.35f * hue;
        level.addParticle(ModWorld.AURORA.get(), true, true, x, y, z, a, g, b);
      }
    }
  }

  private static void onFog(ViewportEvent.RenderFog event) {
    // Only atmospheric fog is changed, so other fog types keep their own values.
    if (event.getType() != FogType.ATMOSPHERIC) return;
    float k = Math.max(blizzard, ash);
    if (k <= 0.01f) return;
    FogData data = event.getData();
    // Blends toward fog starting at the camera and ending at 26 blocks (blizzard) or 34 (ash);
    // with k=0.5 and an end of 192, the result is 109.
    data.environmentalStart = Mth.lerp(k, data.environmentalStart, 0f);
    data.environmentalEnd = Mth.lerp(k, data.environmentalEnd, blizzard >= ash ? 26f : 34f);
    data.skyEnd = Mth.lerp(k, data.skyEnd, 30f);
    data.cloudEnd = Mth.lerp(k, data.cloudEnd, 30f);
  }

  private static void onFogColor(ViewportEvent.ComputeFogColor event) {
    float k = Math.max(blizzard, ash);
    if (k <= 0.01f) return;
    float tr;
    float tg;
    float tb;
    // Ties go to the pale blizzard tint; otherwise a brown ash tint is blended in by the same k.
    if (blizzard >= ash) {
      tr = 0.78f;
      tg = 0.82f;
      tb = 0.88f;
    } else {
      tr = 0.40f;
      tg = 0.36f;
      tb = 0.32f;
    }
    event.setRed(Mth.lerp(k, event.getRed(), tr));
    event.setGreen(Mth.lerp(k, event.getGreen(), tg));
    event.setBlue(Mth.lerp(k, event.getBlue(), tb));
  }
}
