// Stand-in for the game's MinecraftServer: an in-process server with a flat overworld plus the data's dimensions, ticked by the launcher; written from the mod's callers.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.PlacedFeatures;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.ClasspathFiles;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(MinecraftServer.class);

    private final long seed;
    private final Identifier biomeId;
    private final PrimaryLevelData worldData;
    private final ServerClockManager clocks = new ServerClockManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RandomSource random;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList;
    private final Commands commands;
    private final PlacedFeatures placedFeatures;
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final ReloadableServerResources serverResources = new ReloadableServerResources();
    private int tickCount;
    private boolean running = true;

    /**
     * Starts a server: the flat overworld (ground up to y 63, biome {@code biomeId}, e.g.
     * "minecraft:plains") plus one flat level per data/&lt;ns&gt;/dimension/&lt;name&gt;.json on the
     * classpath. Fires the Forge server start events (through ServerLifecycleHooks) and runs the
     * data reload listeners.
     */
    public MinecraftServer(long seed, String biomeId) {
        this.seed = seed;
        this.biomeId = Identifier.parse(biomeId);
        this.worldData = new PrimaryLevelData(seed);
        this.random = RandomSource.create(seed);
        // Built-in registries plus the world's data registries (damage types, enchantments, biomes, dimension types).
        this.registryAccess = RegistryDataLoader.load();
        Item.componentContext = this::registryAccess;
        this.playerList = new PlayerList(this);
        clocks.getInstance(WorldClock.OVERWORLD);

        ServerLifecycleHooks.handleServerAboutToStart(this);
        this.commands = new Commands();
        this.reloadableRegistries = new ReloadableServerRegistries.Holder();
        runReloadListeners();

        Map<String, List<Path>> data = ClasspathFiles.list("data");
        registerBiomes(data);
        createLevels(data);
        this.placedFeatures = PlacedFeatures.load();

        ServerLifecycleHooks.handleServerStarting(this);
        ServerLifecycleHooks.handleServerStarted(this);
    }

    public MinecraftServer(long seed) {
        this(seed, "minecraft:plains");
    }

    // ---- set-up ----

    private void runReloadListeners() {
        AddReloadListenerEvent event = new AddReloadListenerEvent(serverResources, registryAccess);
        AddReloadListenerEvent.BUS.post(event);
        serverResources.runListeners(event.getListeners());
    }

    /** Every data biome, plus the flat world's biome (a vanilla one when it has no data file). */
    private void registerBiomes(Map<String, List<Path>> data) {
        Registry<Biome> registry = registryAccess.lookup(Registries.BIOME).orElse(null);
        if (registry == null) {
            LOGGER.warn("No biome registry: biomes are kept without keys");
            return;
        }
        for (Map.Entry<Identifier, JsonObject> e : DataFiles.read(data, "worldgen/biome").entrySet()) {
            if (!registry.containsKey(e.getKey())) {
                Registry.register(registry, e.getKey(), Biome.fromJson(e.getValue()));
            }
        }
        if (!registry.containsKey(biomeId)) {
            Registry.register(registry, biomeId, Biome.vanilla(biomeId.getPath()));
        }
        if (registry instanceof net.minecraft.core.MappedRegistry<Biome> mapped) {
            net.minecraft.tags.BiomeTags.addVanilla(mapped);
        }
    }

    private Holder<Biome> biome(Identifier id) {
        Registry<Biome> registry = registryAccess.lookup(Registries.BIOME).orElse(null);
        if (registry == null) {
            JsonObject json = DataFiles.read("worldgen/biome").get(id);
            return Holder.direct(json != null ? Biome.fromJson(json) : Biome.vanilla(id.getPath()));
        }
        if (!registry.containsKey(id)) {
            Registry.register(registry, id, Biome.vanilla(id.getPath()));
        }
        return registry.get(id).orElseThrow();
    }

    private void createLevels(Map<String, List<Path>> data) {
        ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD, worldData,
                biome(biomeId), biomeId);
        levels.put(Level.OVERWORLD, overworld);
        worldData.setSpawn(LevelData.RespawnData.of(Level.OVERWORLD,
                new net.minecraft.core.BlockPos(0, Level.GROUND_TOP + 1, 0), 0.0F, 0.0F));

        Map<Identifier, JsonObject> types = DataFiles.read(data, "dimension_type");
        for (Map.Entry<Identifier, JsonObject> e : DataFiles.read(data, "dimension").entrySet()) {
            Identifier id = e.getKey();
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            if (levels.containsKey(key)) {
                continue;
            }
            JsonObject json = e.getValue();
            DimensionType type = DimensionType.OVERWORLD;
            JsonElement typeRef = json.get("type");
            Registry<DimensionType> typeRegistry = registryAccess.lookup(Registries.DIMENSION_TYPE).orElse(null);
            if (typeRef != null && typeRef.isJsonObject()) {
                type = DimensionType.fromJson(typeRef.getAsJsonObject());
            } else if (typeRef != null && typeRegistry != null
                    && typeRegistry.containsKey(Identifier.parse(typeRef.getAsString()))) {
                type = typeRegistry.getValue(Identifier.parse(typeRef.getAsString()));
            } else if (typeRef != null && types.containsKey(Identifier.parse(typeRef.getAsString()))) {
                type = DimensionType.fromJson(types.get(Identifier.parse(typeRef.getAsString())));
            }
            Identifier dimBiome = dimensionBiome(json);
            levels.put(key, new ServerLevel(this, key, type, worldData, biome(dimBiome), dimBiome));
        }
    }

    /** The fixed biome named by a dimension's generator (biome_source.biome or settings.biome), else the flat world's. */
    private Identifier dimensionBiome(JsonObject dimension) {
        JsonObject generator = dimension.has("generator") && dimension.get("generator").isJsonObject()
                ? dimension.getAsJsonObject("generator") : null;
        if (generator != null) {
            for (String holder : new String[] {"biome_source", "settings"}) {
                if (generator.has(holder) && generator.get(holder).isJsonObject()) {
                    JsonObject o = generator.getAsJsonObject(holder);
                    if (o.has("biome") && o.get("biome").isJsonPrimitive()) {
                        return Identifier.parse(o.get("biome").getAsString());
                    }
                }
            }
        }
        return biomeId;
    }

    // ---- levels ----

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return Collections.unmodifiableCollection(new ArrayList<>(levels.values()));
    }

    public Set<ResourceKey<Level>> levelKeys() {
        return Collections.unmodifiableSet(levels.keySet());
    }

    // ---- parts ----

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** The loot tables. */
    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerClockManager clockManager() {
        return clocks;
    }

    public PlacedFeatures placedFeatures() {
        return placedFeatures;
    }

    public PrimaryLevelData getWorldData() {
        return worldData;
    }

    public long getSeed() {
        return seed;
    }

    public Identifier getBiomeId() {
        return biomeId;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSingleplayer() {
        return true;
    }

    public boolean isDedicatedServer() {
        return false;
    }

    public boolean isSameThread() {
        // Always true here, while the game's server compares the calling thread with its own
        // server thread.
        return true;
    }

    public void execute(Runnable task) {
        // Runs the task at once on the caller's thread, while the game's server runs it inline
        // only on its own thread and otherwise queues it for that thread.
        task.run();
    }

    public int getPlayerCount() {
        return playerList.getPlayerCount();
    }

    // ---- weather (server-wide) ----

    /** As the weather command: clear for clearTime ticks, or rain/thunder for weatherTime ticks. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        worldData.setClearWeatherTime(clearTime);
        worldData.setRainTime(weatherTime);
        worldData.setThunderTime(weatherTime);
        worldData.setRaining(raining);
        worldData.setThundering(thundering);
    }

    /** The game's weather cycle: counts the timers down and flips rain and thunder when they run out. */
    private void advanceWeatherCycle() {
        int clear = worldData.getClearWeatherTime();
        if (clear > 0) {
            worldData.setClearWeatherTime(clear - 1);
            worldData.setThunderTime(worldData.isThundering() ? 0 : 1);
            worldData.setRainTime(worldData.isRaining() ? 0 : 1);
            worldData.setThundering(false);
            worldData.setRaining(false);
            return;
        }
        int thunder = worldData.getThunderTime();
        if (thunder > 0) {
            if (--thunder == 0) {
                worldData.setThundering(!worldData.isThundering());
            }
        } else {
            thunder = worldData.isThundering() ? 3600 + random.nextInt(12000) : 12000 + random.nextInt(168000);
        }
        worldData.setThunderTime(thunder);
        int rain = worldData.getRainTime();
        if (rain > 0) {
            if (--rain == 0) {
                worldData.setRaining(!worldData.isRaining());
            }
        } else {
            rain = worldData.isRaining() ? 12000 + random.nextInt(12000) : 12000 + random.nextInt(168000);
        }
        worldData.setRainTime(rain);
    }

    // ---- ticking ----

    public void tickServer() {
        tickServer(() -> true);
    }

    /**
     * One game tick: ServerTickEvent.Pre, game time and clocks, weather, every level's tick
     * (level tick events, features near players, block entities, entities and players),
     * ServerTickEvent.Post.
     */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        TickEvent.ServerTickEvent.Pre.BUS.post(new TickEvent.ServerTickEvent.Pre(haveTime, this));
        worldData.setGameTime(worldData.getGameTime() + 1);
        clocks.tick();
        advanceWeatherCycle();
        for (ServerLevel level : getAllLevels()) {
            level.tick(haveTime);
        }
        TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(haveTime, this));
    }

    /** Logs every player out and fires the stop events. */
    public void stopServer() {
        if (!running) {
            return;
        }
        // Saves nothing, while the game's stopServer also saves the players and every level before
        // closing them.
        ServerLifecycleHooks.handleServerStopping(this);
        playerList.removeAll();
        running = false;
        ServerLifecycleHooks.handleServerStopped(this);
    }

    public void halt(boolean wait) {
        // Ignores wait and stops at once on this thread, while the game's halt only flags the
        // server to stop and, when wait is true, joins the server thread.
        stopServer();
    }

    // ---- commands ----

    /** The server's own command source: operator level 4, at the overworld spawn. */
    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = overworld();
        Vec3 at = overworld == null ? Vec3.ZERO : Vec3.atLowerCornerOf(overworld.getRespawnData().pos());
        return new CommandSourceStack(this, at, Vec2.ZERO, overworld, 4, "Server", Component.literal("Server"),
                this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return false;
    }
}
