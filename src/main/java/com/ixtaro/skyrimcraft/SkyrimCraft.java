/*
 * Builds the whole mod once, when Forge constructs it at load time. The constructor takes the mod
 * bus group from the loading context, attaches each deferred register to it and registers the
 * common config. It then sets up networking and the game-event handlers of each subsystem.
 * Client-only setup runs last, and only on a physical client. The static LOGGER and id helper are
 * shared by the rest of the mod, both under the skyrimcraft namespace.
 */
package com.ixtaro.skyrimcraft;

import com.ixtaro.skyrimcraft.client.ClientSetup;
import com.ixtaro.skyrimcraft.combat.Combat;
import com.ixtaro.skyrimcraft.event.BetaEvents;
import com.ixtaro.skyrimcraft.event.CommonEvents;
import com.ixtaro.skyrimcraft.event.LifeEvents;
import com.ixtaro.skyrimcraft.event.ModCommands;
import com.ixtaro.skyrimcraft.event.PlacesEvents;
import com.ixtaro.skyrimcraft.event.SocialEvents;
import com.ixtaro.skyrimcraft.event.WorldEvents;
import com.ixtaro.skyrimcraft.magic.MagicEvents;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.NpcTopics;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModBlockEntities;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModCreativeTabs;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModFeatures;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.registry.ModPotions;
import com.ixtaro.skyrimcraft.registry.ModSounds;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.skill.SkillEvents;

import net.minecraft.resources.Identifier;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's main class: Forge constructs it once and it joins every part. */
@Mod("skyrimcraft")
public final class SkyrimCraft {
    /**
     * Named after the mod id, so log lines from any class in the mod share one source.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("skyrimcraft");

    public SkyrimCraft(FMLJavaModLoadingContext context) {
        // Every register below is attached to this same bus group, and ClientSetup is handed it as
        // well.
        BusGroup modBusGroup = context.getModBusGroup();
        // Loading these two classes adds their blocks, items and block entities to the registers.
        ModBeta.init();
        ModWorld.init();
        // Attaching a register here, during construction, lets its entries reach the game when the
        // registration events on this bus fire.
        ModBlocks.BLOCKS.register(modBusGroup);
        ModItems.ITEMS.register(modBusGroup);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBusGroup);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBusGroup);
        ModEffects.MOB_EFFECTS.register(modBusGroup);
        ModPotions.POTIONS.register(modBusGroup);
        ModEntities.ENTITY_TYPES.register(modBusGroup);
        ModSounds.SOUND_EVENTS.register(modBusGroup);
        ModFeatures.FEATURES.register(modBusGroup);
        ModWorld.PARTICLES.register(modBusGroup);
        // COMMON config is loaded on both client and server, so Config.SPEC's values are available
        // on either side.
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        ModNetwork.init();
        ModEntities.registerEvents();
        CommonEvents.register();
        WorldEvents.register();
        PlacesEvents.register();
        BetaEvents.register();
        LifeEvents.register();
        SocialEvents.register();
        MagicEvents.register();
        SkillEvents.register();
        Combat.register();
        NpcTopics.register();
        ModCommands.register();
        // The check keeps ClientSetup from being called on a dedicated server.
        if (FMLEnvironment.dist.isClient()) {
            ClientSetup.init(modBusGroup);
        }
    }

    /** {@code skyrimcraft:<path>}. */
    public static Identifier id(String path) {
        // For example, id("forge") gives skyrimcraft:forge, the same namespace as the @Mod id.
        return Identifier.fromNamespaceAndPath("skyrimcraft", path);
    }
}
