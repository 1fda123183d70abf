// Stand-in for the game's ServerPlayer: the player on the server; what it is told goes to host.Host.print; written from the mod's callers.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.Set;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Prediction;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player implements CommandSource {
    private final MinecraftServer server;
    public @Nullable ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;
    /**
     * Fixed at 4 here and changed only through setPermissionLevel, unlike the game, where the
     * player's permission level comes from the server for its profile.
     */
    private int permissionLevel = 4;
    private @Nullable RespawnConfig respawnConfig;
    private int containerCounter;
    private boolean dieMessageShown;

    /**
     * The launcher's player: {@code new ServerPlayer(server, server.overworld(), new GameProfile(uuid, name))}, then
     * place it with {@code snapTo(...)} and log it in with {@code server.getPlayerList().placeNewPlayer(player)}.
     */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public ServerLevel serverLevel() { return level(); }

    // ---- game mode ----

    public GameType gameMode() { return gameMode; }

    /**
     * The game changes the mode through the player's ServerPlayerGameMode and tells the client;
     * this stub only updates the abilities here.
     */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        this.gameMode = mode;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().mayfly = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().mayBuild = !mode.isBlockPlacingRestricted();
        if (!getAbilities().mayfly) getAbilities().flying = false;
        getAbilities().flying = mode == GameType.SPECTATOR || getAbilities().flying;
        onUpdateAbilities();
        return true;
    }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public int getPermissionLevel() { return permissionLevel; }

    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    // ---- messages ----

    @Override
    public void sendSystemMessage(Component message) {
        // Goes to host.Host.print, as the other message methods here do, where the game sends a
        // packet to the client.
        host.Host.print("system", message.getString());
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        host.Host.print(overlay ? "overlay" : "system", message.getString());
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        host.Host.print(overlay ? "overlay" : "chat", message.getString());
    }

    @Override
    public void sendOverlayMessage(Component message) {
        host.Host.print("overlay", message.getString());
    }

    public void sendChatMessage(Component message) {
        host.Host.print("chat", message.getString());
    }

    /**
     * Always true in this stub, unlike the game, where it follows the level's sendCommandFeedback
     * game rule.
     */
    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return true; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), level(), permissionLevel,
                getName().getString(), getDisplayName(), server, this);
    }

    // ---- respawn ----

    public @Nullable RespawnConfig getRespawnConfig() { return respawnConfig; }

    public void setRespawnPosition(@Nullable RespawnConfig config, boolean showMessage) {
        this.respawnConfig = config;
        if (showMessage && config != null) sendSystemMessage(Component.translatable("block.minecraft.set_spawn"));
    }

    /**
     * Brings a dead player back at its respawn point (or the overworld's spawn), full health, fires
     * PlayerRespawnEvent. For the launcher/PlayerList after death.
     */
    public void respawn() {
        // The game's PlayerList.respawn builds a new ServerPlayer for a respawning player; this
        // stub revives and moves this same object instead.
        ServerLevel target = server.overworld();
        Vec3 at = null;
        if (respawnConfig != null) {
            ServerLevel l = server.getLevel(respawnConfig.respawnData().dimension());
            if (l != null) {
                target = l;
                var pos = respawnConfig.respawnData().pos();
                at = new Vec3(pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5);
            }
        }
        if (at == null) {
            var spawn = target.getSharedSpawnPos();
            at = new Vec3(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        }
        unsetRemoved();
        this.dead = false;
        this.deathTime = 0;
        setPose(net.minecraft.world.entity.Pose.STANDING);
        removeAllEffects();
        getAttributes().removeTransientModifiers();
        setHealth(getMaxHealth());
        this.foodData = new net.minecraft.world.food.FoodData();
        setDeltaMovement(Vec3.ZERO);
        clearFire();
        dieMessageShown = false;
        teleportTo(target, at.x, at.y, at.z, Set.of(), getYRot(), 0.0F, true);
        PlayerEvent.PlayerRespawnEvent.BUS.post(new PlayerEvent.PlayerRespawnEvent(this, false));
    }

    @Override
    public void die(DamageSource source) {
        boolean wasDead = this.dead;
        super.die(source);
        if (!wasDead && this.dead && !dieMessageShown) {
            dieMessageShown = true;
            sendSystemMessage(source.getLocalizedDeathMessage(this));
        }
    }

    /**
     * The game's LivingEntity.tickDeath removes the entity once deathTime reaches 20; here the
     * counter only stops at 20.
     */
    @Override
    protected void tickDeath() {
        // A dead player stays in the level until it respawns.
        deathTime = Math.min(deathTime + 1, 20);
    }

    // ---- teleport ----

    @Override
    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relatives, float yRot,
                              float xRot, boolean setCamera) {
        ServerLevel from = level();
        if (target == from) return super.teleportTo(target, x, y, z, relatives, yRot, xRot, setCamera);
        ResourceKey<Level> fromKey = from.dimension();
        stopRiding();
        ejectPassengers();
        from.removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
        unsetRemoved();
        setLevel(target);
        snapTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
        target.addNewPlayer(this);
        PlayerEvent.PlayerChangedDimensionEvent.BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, target.dimension()));
        return true;
    }

    // ---- menus ----

    /** Not part of the game's API: the title of the menu last opened (what the open-screen packet carries). */
    public Component menuTitle = Component.empty();

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        this.containerMenu = menu;
        this.menuTitle = provider.getDisplayName();
        PlayerContainerEvent.Open.BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        AbstractContainerMenu open = containerMenu;
        if (open != inventoryMenu) {
            open.removed(this);
            PlayerContainerEvent.Close.BUS.post(new PlayerContainerEvent.Close(this, open));
        }
        this.containerMenu = inventoryMenu;
    }

    /**
     * Empty in this stub, while the game sends the offers to the client in a packet.
     */
    @Override
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int villagerLevel, int villagerXp,
                                   boolean showProgress, boolean canRestock) {
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean randomly, boolean includeThrowerName, Prediction prediction) {
        return drop(stack, randomly, includeThrowerName);
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean includeThrowerName, Prediction prediction) {
        return drop(stack, false, includeThrowerName);
    }

    // ---- ticking ----

    @Override
    public void tick() {
        TickEvent.PlayerTickEvent.Pre.BUS.post(new TickEvent.PlayerTickEvent.Pre(this));
        super.tick();
        if (isAlive()) foodData.tick(this);
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        TickEvent.PlayerTickEvent.Post.BUS.post(new TickEvent.PlayerTickEvent.Post(this));
    }

    @Override
    public boolean isPushedByFluid() { return !isSpectator() && super.isPushedByFluid(); }

    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {
    }
}
