// Stand-in for the game's LocalPlayer: the player at the keyboard, in the ClientLevel. Plain: it mirrors the
// integrated server's player (position, rotation, health, pose), shares its inventory, equipment and effects,
// and passes sprinting and sneaking on to it, as the game's movement packets would.
package net.minecraft.client.player;

import java.util.Collection;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public class LocalPlayer extends AbstractClientPlayer {
    private ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    /** The integrated server's player this one mirrors. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Copies what the server sent this tick: position, rotation, motion, health, pose. */
    public void syncFromServer() {
        ServerPlayer sp = serverPlayer;
        setPos(sp.getX(), sp.getY(), sp.getZ());
        setYRot(sp.getYRot());
        setXRot(sp.getXRot());
        setYHeadRot(sp.getYHeadRot());
        setDeltaMovement(sp.getDeltaMovement());
        setOnGround(sp.onGround());
        setHealth(sp.getHealth());
        tickCount = sp.tickCount;
        super.setShiftKeyDown(sp.isShiftKeyDown());
        super.setSprinting(sp.isSprinting());
    }

    public void moveTo(ClientLevel level) {
        setLevel(level);
        syncFromServer();
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    @Override
    public boolean isCreative() {
        return serverPlayer.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return serverPlayer.isSpectator();
    }

    @Override
    public void setSprinting(boolean sprinting) {
        super.setSprinting(sprinting);
        serverPlayer.setSprinting(sprinting);
    }

    @Override
    public void setShiftKeyDown(boolean down) {
        super.setShiftKeyDown(down);
        serverPlayer.setShiftKeyDown(down);
    }

    // ---- shared with the server player ----

    @Override
    public Inventory getInventory() {
        return serverPlayer.getInventory();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return serverPlayer.getItemBySlot(slot);
    }

    @Override
    public boolean hasEffect(Holder<MobEffect> effect) {
        return serverPlayer.hasEffect(effect);
    }

    @Override
    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return serverPlayer.getEffect(effect);
    }

    @Override
    public Collection<MobEffectInstance> getActiveEffects() {
        return serverPlayer.getActiveEffects();
    }

    @Override
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        return serverPlayer.getActiveEffectsMap();
    }

    @Override
    public AttributeMap getAttributes() {
        return serverPlayer.getAttributes();
    }

    @Override
    public boolean isUsingItem() {
        return serverPlayer.isUsingItem();
    }

    @Override
    public ItemStack getUseItem() {
        return serverPlayer.getUseItem();
    }

    @Override
    public int getTicksUsingItem() {
        return serverPlayer.getTicksUsingItem();
    }

    @Override
    public boolean isBlocking() {
        return serverPlayer.isBlocking();
    }

    // ---- the client does not simulate or damage the player ----

    @Override
    public void tick() {
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    /**
     * Both save-data methods are empty, so nothing is read or written, whereas the game's player
     * loads and saves data such as its inventory and abilities here.
     */
    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }
}
