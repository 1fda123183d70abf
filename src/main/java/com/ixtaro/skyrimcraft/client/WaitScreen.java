/*
 * Lets the player pick how many hours to wait, between 1 and 24, using buttons, the mouse wheel or
 * keys. Confirming sends a "wait" action carrying that count and closes the screen. The panel also
 * shows the current overworld time as a clock.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/** "Wait" time-skip screen. */
public class WaitScreen extends Screen {
  /**
   * Every change clamps this to 1..24, and go() sends it unchanged.
   */
  private int hours = 1;

  public WaitScreen() {
    super(Component.translatable("screen.skyrimcraft.wait"));
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }

  @Override
  protected void init() {
    int cx = width / 2;
    int cy = height / 2;
    addRenderableWidget(Button.builder(Component.literal("<"), b -> hours = Math.max(1, hours - 1))
        .bounds(cx - 90, cy - 10, 20, 20).build());
    addRenderableWidget(Button.builder(Component.literal(">"), b -> hours = Math.min(24, hours + 1))
        .bounds(cx + 70, cy - 10, 20, 20).build());
    addRenderableWidget(Button.builder(Component.translatable("screen.skyrimcraft.wait_go"), b -> go())
        .bounds(cx - 82, cy + 24, 80, 20).build());
    addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
        .bounds(cx + 2, cy + 24, 80, 20).build());
  }

  private void go() {
    CompoundTag data = new CompoundTag();
    data.putInt("hours", hours);
    ModNetwork.action("wait", data);
    onClose();
  }

  @Override
  public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
    int cx = width / 2, cy = height / 2;
    g.fill(cx - 100, cy - 50, cx + 100, cy + 52, 0xD0100C08);
    g.fill(cx - 100, cy - 50, cx + 100, cy - 49, 0xFFC8B070);
    g.fill(cx - 100, cy + 51, cx + 100, cy + 52, 0xFFC8B070);
    g.centeredText(font, Component.translatable("screen.skyrimcraft.wait"), cx, cy - 40, 0xFFE8C15A);
    ClientLevel level = Minecraft.getInstance().level;
    if (level != null) {
      // Adds 6000 ticks so that tick 0 reads 06:00; a clock time of 18000 gives (18000+6000)%24000
      // = 0, shown as 00:00.
      long t = (level.getOverworldClockTime() + 6000) % 24000;
      // 1000 ticks make an hour, so the remainder scales to minutes: t=1500 gives 01:30.
      String clock = String.format("%02d:%02d", t / 1000, (t % 1000) * 60 / 1000);
      g.centeredText(font, Component.translatable("screen.skyrimcraft.wait_now", clock), cx, cy - 26, 0xFFB0A890);
    }
    g.centeredText(font,
        Component.translatable(hours == 1 ? "screen.skyrimcraft.wait_hour" : "screen.skyrimcraft.wait_hours", hours),
        cx, cy - 4, 0xFFFFFFFF);
    super.extractRenderState(g, mouseX, mouseY, partialTick);
  }

  @Override
  public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
    // Scrolling up adds an hour; any other scrollY, including 0, removes one.
    hours = Math.max(1, Math.min(24, hours + (scrollY > 0 ? 1 : -1)));
    return true;
  }

  @Override
  public boolean keyPressed(KeyEvent event) {
    switch (event.key()) {
      // Each pair of key codes decreases, increases or confirms; any other key closes the screen
      // if it matches the WAIT binding, and otherwise falls through to default handling.
      case 4, 80 -> hours = Math.max(1, hours - 1);
      case 7, 79 -> hours = Math.min(24, hours + 1);
      case 8, 40 -> go();
      default -> {
        if (ModKeys.WAIT.matches(event)) onClose(); else return super.keyPressed(event);
      }
    }
    return true;
  }
}
