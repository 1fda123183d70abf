/*
 * Client-only combat effects held in static state and wired up by register. It hooks a
 * start-of-tick listener, a FOV modifier listener and a "killmove" data handler. Each tick it
 * turns attack presses while blocking into a shield bash request, draws spell hand particles, and
 * counts down the killmove camera. When the countdown ends, it restores the camera type saved at
 * the start of the killmove.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.network.DataMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.SkillData;

import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.event.TickEvent;

/** Client-side combat: shield bash input, spell hand particles, the killmove camera and the Eagle Eye bow zoom. */
public final class ClientCombat {
    /**
     * Ticks left of the forced killmove camera; 0 means no killmove is running.
     */
    private static int killmoveTicks;
    /**
     * The camera type to restore when the killmove ends; null when none is saved.
     */
    private static CameraType before;
    /**
     * Entity id of the killmove target taken from the server tag; -1 when none was given.
     */
    private static int killmoveTarget = -1;

    private ClientCombat() {
    }

    public static void register() {
        TickEvent.ClientTickEvent.Pre.BUS.addListener(event -> tickPre());
        ComputeFovModifierEvent.BUS.addListener(ClientCombat::onFov);
        // The cast fixes the handler's type for the map of client data handlers.
        DataMessage.CLIENT_HANDLERS.put("killmove", (Consumer<CompoundTag>) ClientCombat::onKillmove);
    }

    private static void tickPre() {
        var mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // A bash can only happen with no screen open while the player is blocking.
        if (mc.gui.screen() == null && mc.player.isBlocking()) {
            boolean bash = false;
            // Every pending attack click is consumed here, so several presses in one tick send a
            // single bash request.
            while (mc.options.keyAttack.consumeClick()) {
                bash = true;
            }
            if (bash) {
                ModNetwork.action("shield_bash", new CompoundTag());
            }
        }
        spellHands(mc);
        if (killmoveTicks > 0) {
            killmoveTicks--;
            Entity target = mc.level == null
                ? null : mc.level.getEntity(killmoveTarget);
            // Crit particles appear every third tick at 60% of the target's height. If the target
            // is not found in the client level, no particles are drawn but the countdown still
            // runs.
            if (target != null && killmoveTicks % 3 == 0) {
                mc.level.addParticle(ParticleTypes.CRIT,
                    target.getX(), target.getY() + target.getBbHeight() * 0.6D,
                    target.getZ(), 0.0D, 0.1D, 0.0D);
            }
            // The saved camera is restored once, when the countdown reaches zero, and then
            // cleared.
            if (killmoveTicks == 0 && before != null) {
                mc.options.setCameraType(before);
                before = null;
            }
        }
    }

    /**
     * With a spell selected and an empty main hand, shows a particle of the
     * spell's school at the right hand in first person, every other tick.
     */
    private static void spellHands(Minecraft mc) {
        var player = mc.player;
        if (mc.level == null || mc.gui.screen() != null) {
            return;
        }
        // Hand particles show only in first person and only on even tick counts.
        if (!mc.options.getCameraType().isFirstPerson() || player.tickCount % 2 != 0) {
            return;
        }
        int idx = ClientSkyrimData.selectedSpell;
        // A negative index means no spell is selected.
        if (idx < 0 || !player.getMainHandItem().isEmpty() || !Config.spellHands()) {
            return;
        }
        var spell = Spell.byIndex(idx);
        // The school picks the particle. Destruction also looks at the spell id: an id containing
        // "frost" or "ice", or equal to "blizzard", gives snowflakes; one containing "spark" or
        // "lightning" gives electric sparks; anything else gives small flames.
        ParticleOptions particle = switch (spell.school) {
            case DESTRUCTION -> spell.id.contains("frost") || spell.id.contains("ice")
                || spell.id.equals("blizzard")
                ? ParticleTypes.SNOWFLAKE
                : spell.id.contains("spark") || spell.id.contains("lightning")
                ? ParticleTypes.ELECTRIC_SPARK
                : ParticleTypes.SMALL_FLAME;
            case RESTORATION -> ParticleTypes.END_ROD;
            case ALTERATION -> ParticleTypes.COMPOSTER;
            case ILLUSION -> ParticleTypes.WITCH;
            case CONJURATION -> ParticleTypes.SOUL_FIRE_FLAME;
        };
        Vec3 look = player.getViewVector(1.0F);
        // In front of the eye, shifted to the right and slightly down.
        Vec3 right = look.cross(new Vec3(0, 1, 0))
            .normalize();
        Vec3 eye = player.getEyePosition(1.0F);
        // The hand point is 0.7 blocks ahead of the eye, 0.38 to the right and 0.32 down.
        Vec3 hand = eye.add(look.scale(0.7)).add(right.scale(0.38))
            .add(0.0, -0.32, 0.0);
        // The particle drifts up at 0.01 with a random sideways speed between -0.005 and 0.005 on
        // x and z.
        mc.level.addParticle(particle, hand.x, hand.y, hand.z,
            (player.getRandom().nextFloat() - 0.5) * 0.01, 0.01,
            (player.getRandom().nextFloat() - 0.5) * 0.01);
    }

    private static void onKillmove(CompoundTag data) {
        var mc = Minecraft.getInstance();
        if (mc.player == null || !Config.killmoves()) {
            return;
        }
        // The camera is saved only when no killmove is running, so an overlapping killmove does
        // not save the forced third-person view as the one to restore.
        if (killmoveTicks <= 0) {
            before = mc.options.getCameraType();
        }
        killmoveTarget = data.getIntOr("id", -1);
        // Each killmove message restarts the countdown at 32 ticks, and a new target id replaces
        // the old one.
        killmoveTicks = 32;
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
    }

    private static void onFov(ComputeFovModifierEvent event) {
        var player = event.getPlayer();
        // Zoom needs an item in use and sneaking.
        if (!player.isUsingItem() || !player.isShiftKeyDown()) {
            return;
        }
        var use = player.getUseItem().getItem();
        // The zoom is skipped when the item is neither a bow nor a crossbow, or when the player
        // lacks the Eagle Eye perk.
        if (!(use instanceof BowItem)
            && !(use instanceof CrossbowItem)
            || !SkillData.has(player, Perk.EAGLE_EYE)) {
            return;
        }
        // The zoom starts only after 10 ticks of drawing.
        if (player.getTicksUsingItem() < 10) {
            return;
        }
        // Scales the existing modifier so other fov changes still apply.
        event.setNewFovModifier(event.getNewFovModifier() * 0.55F);
    }
}
