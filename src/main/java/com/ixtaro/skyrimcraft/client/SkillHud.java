/*
 * Static HUD drawing helpers, each reading client-side synced data and Config and drawing at a
 * position the caller supplies. The one shared state is the tracked enemy and when it was last
 * seen. enemyHealth sets and clears it, and notices drops its toasts 22 pixels lower while the
 * enemy bar is on and an enemy is tracked, so both stack under the same top. Fades go through
 * alpha(), which scales a colour's alpha by a 0 to 1 factor. notices also prunes expired entries
 * from the shared notice list while drawing it.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.network.ClientSkillData;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.npc.NpcNames;
import com.ixtaro.skyrimcraft.skill.Skill;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class SkillHud {

    private SkillHud() {}

    /**
     * Kept across frames, so the bar stays up to 3.5 seconds after the mob was last looked at.
     */
    private static LivingEntity enemy;
    private static long enemySeenAt;

    private static int alpha(int argb, float fade) {
        // A zero alpha byte counts as fully opaque, so plain RGB like 0xE8C15A works. With fade
        // 0.5 that gives a = 127 and 0x7FE8C15A, while 0xA0000000 scales its own 160 down to 80.
        int a = argb >>> 24 == 0 ? 255 : argb >>> 24;
        a = (int) (a * Mth.clamp(fade, 0, 1));
        return a << 24 | (argb & 0xFFFFFF);
    }

    // ---------------------------------------------------------------- level --------

    /** Character level with an XP bar, plus a blinking hint while level-ups or perk points are waiting. */
    static void levelLine(GuiGraphicsExtractor graphics, Font font, int x, int y, int width) {
        // Nothing is drawn until skill data has arrived.
        if (!ClientSkillData.received) return;
        Component text = Component.translatable("hud.skyrimcraft.level", ClientSkillData.characterLevel);
        graphics.text(font, text, x, y, 0xFFE8C15A, true);
        int bx = x + font.width(text) + 4;
        // Fraction of XP toward the next level, forced to 0 when the requirement is not positive
        // so nothing divides by zero.
        float frac = ClientSkillData.characterXpNeeded <= 0 ? 0
                : ClientSkillData.characterXp / ClientSkillData.characterXpNeeded;
        // The bar fills whatever width is left after the label, but is never narrower than 20
        // pixels.
        SkillsScreen.bar(graphics, bx, y + 3, Math.max(20, width - (bx - x)), 2, frac, 0xFFB08A2E, 0xFFFFE9A8);
        if (ClientSkillData.pendingLevelUps > 0 || ClientSkillData.perkPoints > 0) {
            // Alternates white and grey every 600 ms.
            boolean flash = (System.currentTimeMillis() / 600) % 2 == 0;
            // Pending level-ups take precedence over unspent perk points in the hint.
            Component hint = ClientSkillData.pendingLevelUps > 0
                    ? Component.translatable("hud.skyrimcraft.level_up_waiting",
                    ModKeys.OPEN_SKILLS.getTranslatedKeyMessage())
                    : Component.translatable("hud.skyrimcraft.perks_waiting",
                    ClientSkillData.perkPoints, ModKeys.OPEN_SKILLS.getTranslatedKeyMessage());
            graphics.text(font, hint, x, y + 10, flash ? 0xFFFFFFFF : 0xFFB9C3D3, true);
        }
    }

    // ----------------------------------------------------------- status lines -------

    /** Bounty, vampirism, werewolf and survival (warmth, fatigue) lines. */
    static void statusLines(GuiGraphicsExtractor graphics, Font font, int x, int y) {
        // Each shown line moves y down 10, so hidden lines leave no gaps.
        if (ClientSkyrimData.bountyHere > 0) {
            graphics.text(font, Component.translatable("hud.skyrimcraft.bounty",
                            NpcNames.holdName(ClientSkyrimData.holdHere), ClientSkyrimData.bountyHere),
                    x, y, 0xFFE0503A, true);
            y += 10;
        }
        if (ClientSkyrimData.vampireStage > 0) {
            graphics.text(font, Component.translatable("hud.skyrimcraft.vampire", ClientSkyrimData.vampireStage),
                    x, y, 0xFFB0102A, true);
            y += 10;
        }
        if (ClientSkyrimData.werewolf) {
            graphics.text(font, Component.translatable("hud.skyrimcraft.werewolf"), x, y, 0xFFB08050, true);
            y += 10;
        }
        float warmth = ClientSkyrimData.survivalWarmth;
        // A negative warmth hides the survival lines entirely, fatigue included. 60 and up reads
        // warm, 30 to 59 chilly, 10 to 29 freezing, and below 10 numb.
        if (warmth >= 0) {
            String key = warmth >= 60 ? "warm" : warmth >= 30 ? "chilly" : warmth >= 10 ? "freezing" : "numb";
            int color = warmth >= 60 ? 0xFFE8B060 : warmth >= 30 ? 0xFFB0D8F0 : warmth >= 10 ? 0xFF70B0F0 : 0xFF4A80E0;
            graphics.text(font, Component.translatable("hud.skyrimcraft.survival_" + key), x, y, color, true);
            y += 10;
            int fatigue = ClientSkyrimData.survivalFatigue;
            if (fatigue > 0) {
                // Fatigue 1 reads tired and 2 or more exhausted.
                graphics.text(font, Component.translatable(fatigue >= 2
                                ? "hud.skyrimcraft.survival_exhausted" : "hud.skyrimcraft.survival_tired"),
                        x, y, fatigue >= 2 ? 0xFFD07070 : 0xFFC0B080, true);
            }
        }
    }

    // ----------------------------------------------------------- toast pile ---------

    /** Skill-ups and the big "LEVEL UP" announcement. */
    static void notices(GuiGraphicsExtractor graphics, Font font, int top) {
        long now = System.currentTimeMillis();
        int cx = graphics.guiWidth() / 2;
        // Toasts begin 26 below top, or 22 further down when the enemy bar (drawn at top+25) is on
        // screen.
        int y = top + 26 + (Config.SHOW_ENEMY_HEALTH.get() && enemy != null ? 22 : 0);
        var it = ClientSkillData.notices.iterator();
        while (it.hasNext()) {
            ClientSkillData.Notice n = it.next();
            boolean levelUp = n.type() == 1;
            // Lifetime in milliseconds: 6 s for a level-up, 3.5 s for a skill-up.
            float life = levelUp ? 6000 : 3500;
            float age = now - n.shownAt();
            // Expired notices are removed through the iterator while iterating, so the list is
            // pruned as a side effect of drawing.
            if (age > life) { it.remove(); continue; }
            // Fades in over 250 ms and out over the last 600 ms. A skill-up at age 100 ms draws at
            // 0.4, and at 3200 ms at (3500-3200)/600 = 0.5.
            float fade = Math.min(1, Math.min(age / 250f, (life - age) / 600f));

            if (levelUp) {
                graphics.pose().pushMatrix();
                graphics.pose().translate(cx, y);
                // Scaling by 2 halves the text coordinates, so x = -width/2 in scaled space
                // centres the title on cx.
                graphics.pose().scale(2f, 2f);
                Component title = Component.translatable("hud.skyrimcraft.level_up");
                graphics.text(font, title, -font.width(title) / 2, 0, alpha(0xE8C15A, fade), true);
                graphics.pose().popMatrix();
                Component sub = Component.translatable("hud.skyrimcraft.level_up_sub", n.value(),
                        ModKeys.OPEN_SKILLS.getTranslatedKeyMessage());
                graphics.centeredText(font, sub, cx, y + 20, alpha(0xFFFFFF, fade));
                y += 34;
            } else {
                Skill skill = Skill.byIndex(n.skill());
                // An unknown skill index is skipped for this frame, but the notice still ages out
                // and is removed like any other.
                if (skill == null) continue;
                Component text = Component.translatable("hud.skyrimcraft.skill_up", skill.displayName(), n.value());
                graphics.centeredText(font, text, cx, y, alpha(0xFFFFFF, fade));
                // the skill's progress toward its next level
                int bw = 110;
                // Progress by skill ordinal, treated as a 0 to 1 fraction: 0.5 fills 55 of the
                // 110-pixel bar.
                float frac = ClientSkillData.progress[skill.ordinal()];
                int bx = cx - bw / 2;
                graphics.fill(bx - 1, y + 11, bx + bw + 1, y + 15, alpha(0xA0000000, fade));
                graphics.fill(bx, y + 12, bx + (int) (bw * frac), y + 14, alpha(0xFF000000 | skill.group.color, fade));
                y += 20;
            }
        }
    }

    // ----------------------------------------------------------- enemy health -------

    /** Bar for the mob you're looking at (or that's fighting you); dragons, the wither
     *  and boss creatures are left out. */
    static void enemyHealth(GuiGraphicsExtractor graphics, Minecraft mc, Font font, int top) {
        if (!Config.SHOW_ENEMY_HEALTH.get()) return;
        long now = System.currentTimeMillis();
        // Entity under the crosshair within 32 blocks, stopped by blocks in between.
        LivingEntity looked = lookedAt(mc, 32);
        // A looked-at mob becomes tracked if it is alive, is not an armour stand or the player,
        // and is hostile, was last hurt by the player, or is currently hurt.
        if (looked != null && !(looked instanceof ArmorStand)
                && looked.isAlive() && looked instanceof LivingEntity le
                && le != mc.player && (le instanceof Enemy
                || le.getLastHurtByMob() == mc.player || le.hurtTime > 0)) {
            enemy = le;
            enemySeenAt = now;
        }
        if (enemy == null) return;
        // Tracking ends when the mob has been dead for over 0.8 s since last seen, unseen for over
        // 3.5 s, or is one of the excluded boss types. Bosses can be picked up above but are
        // dropped here the same frame.
        if ((!enemy.isAlive() && now - enemySeenAt > 800) || now - enemySeenAt > 3500
                || enemy instanceof DragonEntity
                || enemy instanceof EnderDragon
                || enemy instanceof WitherBoss
                || (enemy instanceof SkyrimCreature c && c.kind().isBoss())) {
            enemy = null;
            return;
        }
        // Full opacity for the first 3 s after last seen, then linear down to 0 at 3.5 s: at 3250
        // ms the fade is 0.5.
        float fade = Math.min(1, (3500 - (now - enemySeenAt)) / 500f);

        int cx = graphics.guiWidth() / 2;
        int y = top + 25;
        int w = 120;
        Component name = enemy.getDisplayName();
        graphics.centeredText(font, name, cx, y, alpha(0xFFFFFF, fade));
        float frac = Mth.clamp(enemy.getHealth() / enemy.getMaxHealth(), 0, 1);
        int bx = cx - w / 2;
        int by = y + 11;
        graphics.fill(bx - 3, by - 1, bx + w + 3, by + 4, alpha(0xC0000000, fade));
        graphics.fill(bx - 4, by, bx - 2, by + 3, alpha(0xFFC8A860, fade));
        graphics.fill(bx + w + 2, by, bx + w + 4, by + 3, alpha(0xFFC8A860, fade));
        // The red fill shrinks toward the centre from both sides: 30 of 40 health gives frac 0.75,
        // filled 90, left = cx - 45.
        int filled = (int) (w * frac);
        int left = cx - filled / 2;
        graphics.fill(left, by, left + filled, by + 3, alpha(0xFFB02A20, fade));
        // A lighter one-pixel strip along the top of the fill.
        graphics.fill(left, by, left + filled, by + 1, alpha(0xFFE86A5A, fade));
    }

    private static LivingEntity lookedAt(Minecraft mc, double range) {
        LocalPlayer player = mc.player;
        if (player == null) return null;
        Vec3 eye = player.getEyePosition();
        Vec3 view = player.getViewVector(1);
        Vec3 end = eye.add(view.scale(range));
        // Squared distance limit for entity picking; it is the full range squared unless a block
        // is hit first, in which case the block's distance is used, so entities behind walls are
        // not picked.
        double blockDist = range * range;
        HitResult blockHit = player.pick(range, 1, false);
        if (blockHit.getType() != HitResult.Type.MISS) {
            blockDist = eye.distanceToSqr(blockHit.getLocation());
        }
        // Search box covering the player's sweep along the view ray, grown by a block on every
        // side.
        AABB box = player.getBoundingBox().expandTowards(view.scale(range)).inflate(1.0);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end, box,
                entity -> entity instanceof LivingEntity && !entity.isSpectator() && entity.isPickable(), blockDist);
        return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
    }

    // --------------------------------------------------------- sneak eye ------------

    /** Stealth meter: a little eye opens the more enemies nearby have noticed you. */
    static void sneakEye(GuiGraphicsExtractor graphics, Minecraft mc) {
        if (!Config.SHOW_SNEAK_EYE.get() || mc.player == null || !mc.player.isCrouching()) return;
        int detection = 0; // 0 unseen, 1 curious, 2 alerted
        for (var mob : mc.player.level().getEntitiesOfClass(Mob.class,
                mc.player.getBoundingBox().inflate(24), m -> m instanceof Enemy && m.isAlive())) {
            double d = mob.distanceTo(mc.player);
            // Any aggressive hostile within 24 blocks means alerted and ends the scan. Otherwise
            // any within 10 blocks means curious. The distance check trims the 24-block box down
            // to a sphere.
            if (mob.isAggressive() && d < 24) { detection = 2; break; }
            if (d < 10) detection = Math.max(detection, 1);
        }
        int cx = graphics.guiWidth() / 2;
        int cy = graphics.guiHeight() / 2 - 18;
        int color = detection == 2 ? 0xFFE04A3A : detection == 1 ? 0xFFF0E6C8 : 0xFF9AA4B4;
        // Half-height of the eye opening in pixels for each detection level.
        int open = detection == 0 ? 0 : detection == 1 ? 2 : 3;
        // the eye: two curves, opened wider as you're more clearly seen
        for (int dx = -8; dx <= 8; dx++) {
            // Half-ellipse height at column dx. With open 3, dx 0 gives 3 and dx 8 gives
            // round(3*sqrt(1-(8/8.5)^2)) = round(1.01) = 1.
            int h = (int) Math.round(open * Math.sqrt(1 - (dx / 8.5 * (dx / 8.5))));
            graphics.fill(cx + dx, cy - h, cx + dx + 1, cy - h + 1, color);
            graphics.fill(cx + dx, cy + h, cx + dx + 1, cy + h + 1, color);
        }
        // Pupil: a 3-pixel-wide column between the lids, drawn only when some mob has noticed the
        // player.
        if (detection > 0) graphics.fill(cx - 1, cy - open + 1, cx + 2, cy + open, color);
        // half-transparent ticks on both sides of the eye
        graphics.fill(cx - 10, cy, cx - 8, cy + 1, 0x80000000 | color & 0xFFFFFF);
        graphics.fill(cx + 9, cy, cx + 11, cy + 1, 0x80000000 | color & 0xFFFFFF);
    }
}
