/*
 * Adds client-only /scdev commands, which are registered only when the JVM system property
 * skyrimcraft.dev is true. "panorama" writes menu panorama screenshots into a panorama folder in
 * the game directory and posts the returned message to chat. "hud 0" hides the HUD and "hud 1"
 * shows it.
 */
package com.ixtaro.skyrimcraft.client;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Hud;
import net.minecraft.commands.Commands;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;

/** Client development commands, enabled by -Dskyrimcraft.dev. */
public final class DevCommands {
    private DevCommands() {}

    public static void register() {
        // Boolean.getBoolean reads a system property, so the decision is made once, when register
        // runs. Setting the property later has no effect.
        if (!Boolean.getBoolean("skyrimcraft.dev")) return;
        RegisterClientCommandsEvent.BUS.addListener(DevCommands::onRegister);
    }

    private static void onRegister(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("scdev")
                // Renders the menu panorama screenshots into ./panorama/.
                .then(Commands.literal("panorama").executes(ctx -> {
                    Minecraft mc = Minecraft.getInstance();
                    // The capture is queued onto the client thread with mc.execute instead of
                    // running inside command execution.
                    mc.execute(() -> {
                        java.io.File folder = new java.io.File(mc.gameDirectory, "panorama");
                        // The result of mkdirs is ignored. It returns false when the folder
                        // already exists, which is harmless here.
                        folder.mkdirs();
                        mc.gui.hud.getChat().addClientSystemMessage(
                                mc.grabPanoramixScreenshot(folder));
                    });
                    return 1;
                }))
                // Hides/shows the whole HUD.
                .then(Commands.literal("hud")
                        .then(Commands.argument("on", IntegerArgumentType.integer(0, 1))
                                .executes(ctx -> {
                                    Hud gui = Minecraft.getInstance().gui.hud;
                                    boolean hide = IntegerArgumentType.getInteger(ctx, "on") == 0;
                                    // toggle only flips the state, so the current state is
                                    // compared first. For example, on=0 with the HUD already
                                    // hidden leaves it hidden rather than showing it.
                                    if (gui.isHidden() != hide) gui.toggle();
                                    return 1;
                                }))));
    }
}
