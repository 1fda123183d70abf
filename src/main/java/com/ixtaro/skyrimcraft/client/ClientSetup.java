/*
 * Connects the mod's client side to Forge. init only subscribes listeners for renderer, layer, key
 * and overlay registration, tick and screen events, and the actual registrations happen later when
 * Forge posts each event. init also installs the network handlers. Server payloads arrive as
 * DataMessage objects keyed by a string, and CLIENT_HANDLERS maps each key to the code that
 * updates client state or opens a screen.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.client.renderer.DisplayRenderer;
import com.ixtaro.skyrimcraft.client.renderer.DragonRenderer;
import com.ixtaro.skyrimcraft.client.renderer.DraugrRenderer;
import com.ixtaro.skyrimcraft.client.renderer.FrostbiteSpiderRenderer;
import com.ixtaro.skyrimcraft.client.renderer.GiantRenderer;
import com.ixtaro.skyrimcraft.client.renderer.NpcRenderer;
import com.ixtaro.skyrimcraft.client.renderer.SabreCatRenderer;
import com.ixtaro.skyrimcraft.client.renderer.TrollRenderer;
import com.ixtaro.skyrimcraft.client.renderer.creature.TransformationRenderer;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.network.DataMessage;
import com.ixtaro.skyrimcraft.network.DialogueMessage;
import com.ixtaro.skyrimcraft.network.OpenScreenMessage;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderAvatarEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;

/** Client wiring: entity renderers, layer definitions, keys, overlays, handlers. */
public final class ClientSetup {
    private ClientSetup() {}

    public static void init(BusGroup modBusGroup) {
        // These calls only attach listeners. Renderers, layers, keys and overlays are registered
        // later, when Forge fires the matching event.
        EntityRenderersEvent.RegisterRenderers.BUS.addListener(ClientSetup::registerRenderers);
        EntityRenderersEvent.RegisterLayerDefinitions.BUS.addListener(ClientSetup::registerLayers);
        RegisterKeyMappingsEvent.BUS.addListener(ClientSetup::registerKeys);
        AddGuiOverlayLayersEvent.BUS.addListener(ClientSetup::addOverlays);
        CustomizeGuiOverlayEvent.BossEventProgress.BUS.addListener(SkyrimHud::onBossBar);
        RenderAvatarEvent.Pre.BUS.addListener(TransformationRenderer::onRenderAvatar);
        // Pre stops sprinting while stamina is exhausted before the tick runs. Post polls every
        // mod key after it.
        TickEvent.ClientTickEvent.Post.BUS.addListener(ClientInput::onClientTick);
        TickEvent.ClientTickEvent.Pre.BUS.addListener(ClientInput::onClientTickPre);
        ScreenEvent.Opening.BUS.addListener(ClientSetup::onScreenOpening);
        InventoryExtras.register();
        SkyrimMusic.register();
        WeatherEffects.register();
        DevCommands.register();
        ClientCombat.register();
        // Each of these is a single static slot, so assigning it replaces any handler set earlier.
        DialogueMessage.clientHandler = DialogueScreen::handle;
        OpenScreenMessage.clientHandler = ClientScreens::open;
        // Each key must match the id the server uses when it sends a DataMessage payload.
        DataMessage.CLIENT_HANDLERS.put("known_locations", ClientPlaces::onKnown);
        DataMessage.CLIENT_HANDLERS.put("nearby_locations", ClientPlaces::onNearby);
        DataMessage.CLIENT_HANDLERS.put("discovered", ClientPlaces::onDiscovered);
        DataMessage.CLIENT_HANDLERS.put("quests", ClientQuests::onSync);
        // Stats are kept as the raw tag with no parsing. Readers pull fields from
        // ClientQuests.stats themselves.
        DataMessage.CLIENT_HANDLERS.put("stats", tag -> ClientQuests.stats = tag);
        DataMessage.CLIENT_HANDLERS.put("character", CharacterScreen::open);
        DataMessage.CLIENT_HANDLERS.put("markers", ClientPlaces::onMarkers);
        LoadingLore.register();
        DataMessage.CLIENT_HANDLERS.put("lockpick_open", LockpickScreen::handleOpen);
        DataMessage.CLIENT_HANDLERS.put("lockpick_result", LockpickScreen::handleResult);
        DataMessage.CLIENT_HANDLERS.put("pickpocket_open", PickpocketScreen::handleOpen);
        DataMessage.CLIENT_HANDLERS.put("enchanter_open", EnchanterScreen::handleOpen);
        DataMessage.CLIENT_HANDLERS.put("station_open", StationScreen::handleOpen);
        DataMessage.CLIENT_HANDLERS.put("jewelry", InventoryExtras::onJewelry);
        DataMessage.CLIENT_HANDLERS.put("carry", InventoryExtras::onCarry);
        // A missing warmth becomes -1.0, which keeps it distinguishable from a real reading of 0.
        // A missing fatigue becomes 0.
        DataMessage.CLIENT_HANDLERS.put("survival", tag -> {
            ClientSkyrimData.survivalWarmth = tag.getFloatOr("warmth", -1.0F);
            ClientSkyrimData.survivalFatigue = tag.getIntOr("fatigue", 0);
        });
        DataMessage.CLIENT_HANDLERS.put("beast_perks", BeastPerksScreen::handle);
        DataMessage.CLIENT_HANDLERS.put("pickpocket_close", PickpocketScreen::handleClose);
        DataMessage.CLIENT_HANDLERS.put("hearthfire_open", HearthfireScreen::handleOpen);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBeta.DISPLAY_BE.get(), DisplayRenderer::new);
        event.registerEntityRenderer(ModEntities.DRAUGR.get(), DraugrRenderer::draugr);
        event.registerEntityRenderer(ModEntities.DRAUGR_DEATHLORD.get(), DraugrRenderer::deathlord);
        event.registerEntityRenderer(ModEntities.FROSTBITE_SPIDER.get(), FrostbiteSpiderRenderer::new);
        event.registerEntityRenderer(ModEntities.SABRE_CAT.get(), SabreCatRenderer::new);
        event.registerEntityRenderer(ModEntities.TROLL.get(), TrollRenderer::new);
        event.registerEntityRenderer(ModEntities.GIANT.get(), GiantRenderer::new);
        event.registerEntityRenderer(ModEntities.DRAGON.get(), DragonRenderer::new);
        event.registerEntityRenderer(ModEntities.ICE_SPIKE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.NPC.get(), NpcRenderer::new);
        event.registerEntityRenderer(ModEntities.HOSTILE_NPC.get(), NpcRenderer::new);
        // Each entry in CREATURES gets a CreatureRenderer built for its kind, so a new creature
        // kind needs no extra line here.
        ModEntities.CREATURES.forEach((kind, type) ->
                event.registerEntityRenderer(type.get(),
                        ctx -> new com.ixtaro.skyrimcraft.client.renderer.creature
                                .CreatureRenderer(ctx, kind)));
    }

    private static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Every dynamically-posed model the creature renderer can use.
        java.util.Set<String> models = new java.util.TreeSet<>();
        for (com.ixtaro.skyrimcraft.entity.creature.CreatureKind kind
                : com.ixtaro.skyrimcraft.entity.creature.CreatureKind.values()) {
            models.add(kind.model);
        }
        // These two ids are added alongside the kind models. The set ignores them if a kind
        // already uses the same id.
        models.add("dragon");
        models.add("vampire_lord");
        // Runs on every layer registration, before the new definitions are added.
        com.ixtaro.skyrimcraft.client.renderer.creature.TransformationRenderer.clear();
        for (String id : models) {
            // The supplier captures id, so each layer builds its own model when Forge requests it.
            event.registerLayerDefinition(
                    com.ixtaro.skyrimcraft.client.renderer.creature
                            .CreatureModel.layer(id),
                    () -> com.ixtaro.skyrimcraft.client.renderer.creature
                            .CreatureModel.createLayer(id));
        }
    }

    /**
     * Registers the 14 mappings that ClientInput polls each tick.
     */
    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(ModKeys.CAST_SPELL);
        event.register(ModKeys.OPEN_INVENTORY);
        event.register(ModKeys.OPEN_CHARACTER);
        event.register(ModKeys.WAIT);
        event.register(ModKeys.CYCLE_SPELL);
        event.register(ModKeys.SHOUT);
        event.register(ModKeys.CYCLE_SHOUT);
        event.register(ModKeys.OPEN_SKILLS);
        event.register(ModKeys.RACIAL_POWER);
        event.register(ModKeys.TRANSFORM);
        event.register(ModKeys.OPEN_MAP);
        event.register(ModKeys.DUAL_CAST);
        event.register(ModKeys.FAVORITES);
        event.register(ModKeys.OPEN_JOURNAL);
    }

    private static void addOverlays(AddGuiOverlayLayersEvent event) {
        // Adds SkyrimHud.extract as one HUD layer under the mod's hud id.
        event.getLayeredDraw().add(SkyrimCraft.id("hud"), SkyrimHud::extract);
    }

    /** Swap vanilla title screens for ours when enabled in the config. */
    private static void onScreenOpening(ScreenEvent.Opening event) {
        // The config is read on every opening, so a change takes effect the next time a title
        // screen opens. The SkyrimTitleScreen test prevents replacing that screen with a fresh
        // copy each time it opens, in case it is itself a TitleScreen.
        if (event.getNewScreen() instanceof TitleScreen
                && !(event.getNewScreen() instanceof SkyrimTitleScreen)
                && Config.SKYRIM_TITLE_SCREEN.get()) {
            event.setNewScreen(new SkyrimTitleScreen(false));
        }
    }
}
