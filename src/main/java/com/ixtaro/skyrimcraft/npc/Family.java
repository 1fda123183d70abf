/*
 * Builds the family dialogue options and keeps marriage and adoption state as strings. The state
 * lives in each NPC's persistent data and in the player's PlayerData tag, under the shared key
 * constants. register hooks topics into Dialogue, which builds the option list each time an NPC is
 * talked to, and adds a wake-up listener. A proposal writes FIANCE on both sides, and the wedding
 * at a priest turns both into SPOUSE. Daily spouse and child options compare a stored game day,
 * gameTime / 24000, with today's. Play sessions end only if tick is called for each NPC.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.item.JewelryItem;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.Jewelry;
import com.ixtaro.skyrimcraft.world.daedra.Divine;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Marriage and children: proposals, weddings at a priest, spouse services
 * (follow/wait, moving home, daily meals, shop takings) and adoption of
 * orphaned children.
 */
public final class Family {
private Family() {}

/**
 * These keys are used in NPC persistent data and in the player tag alike. SPOUSE, FIANCE and
 * PARENT hold UUID strings of the other party, while ORPHAN is a boolean flag.
 */
public static final String SPOUSE = "skyrim_spouse";
public static final String FIANCE = "skyrim_fiance";
public static final String ORPHAN = "skyrim_orphan";
public static final String PARENT = "skyrim_parent";

public static void register() {
Dialogue.register(Family::topics);

/* Waking up near your spouse grants the Well Rested effect. */
PlayerWakeUpEvent.BUS.addListener(e -> {
// Only server-side players are checked, and the spouse must be within 32 blocks of the waking
// player.
if (!(e.getEntity() instanceof ServerPlayer p)) return;
var spouse = spouseNear(p);
if (spouse != null) {
// The effect lasts 48000 ticks, which is two 24000-tick days, at amplifier 1.
p.addEffect(new net.minecraft.world.effect.MobEffectInstance(
com.ixtaro.skyrimcraft.registry.ModEffects.holder(
com.ixtaro.skyrimcraft.registry.ModEffects.WELL_RESTED), 48000, 1));
p.sendOverlayMessage(Component.translatable("message.skyrimcraft.lovers_comfort")
.withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE));
}
});
}

/** Is this NPC married? */
public static boolean isSpouse(SkyrimNpc npc) {
// Having the key at all counts, whichever player the NPC is married to.
return npc.getPersistentData().contains(SPOUSE);
}

public static boolean isSpouseOf(SkyrimNpc npc, Player player) {
// Compares the stored spouse UUID string with this player's UUID string, so another player's
// spouse gives false.
return player.getUUID().toString().equals(npc.getPersistentData().getStringOr(SPOUSE, ""));
}

public static boolean isChildOf(SkyrimNpc npc, Player player) {
return player.getUUID().toString().equals(npc.getPersistentData().getStringOr(PARENT, ""));
}

private static boolean married(Player player) {
return PlayerData.tag(player).contains(SPOUSE);
}

private static boolean wearsMara(Player player) {
var amulet = Jewelry.get(player, JewelryItem.Slot.AMULET);
// True only when the amulet slot holds the Amulet of Mara item.
return !amulet.isEmpty() && amulet.is(ModItems.AMULETS.get(Divine.MARA).get());
}

@Nullable
private static SkyrimNpc spouseNear(ServerPlayer player) {
// Searches a box grown by 32 blocks on every side and returns the first match in list order.
for (SkyrimNpc n : player.level().getEntitiesOfClass(SkyrimNpc.class,
player.getBoundingBox().inflate(32),
x -> isSpouseOf(x, player)))
return n;
return null;
}

@Nullable
private static BlockPos home(ServerPlayer player) {
// The respawn point is used as home only when it is in the player's current dimension. Otherwise
// this returns null, which hides the move option and blocks adoption.
ServerPlayer.RespawnConfig cfg = player.getRespawnConfig();
if (cfg == null) return null;
GlobalPos pos = cfg.respawnData().globalPos();
return pos.dimension().equals(player.level().dimension()) ? pos.pos() : null;
}

private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
CompoundTag data = npc.getPersistentData();

/* Proposal: needs an Amulet of Mara and good relations (or ownership of the NPC). */
if (npc.role().marriageable()
&& !data.contains(SPOUSE) && !data.contains(FIANCE) && !married(player)
&& wearsMara(player) && !PlayerData.tag(player).contains(FIANCE)
&& (Relations.get(npc, player) >= 30 || player.getUUID().equals(npc.owner()))) {
// Writes the engagement on both the NPC and the player and makes the player the NPC's owner. The
// player's FIANCE key then unlocks the wed option at any priest.
out.add(new Dialogue.Option("propose",
Component.translatable("dialogue.skyrimcraft.propose"), (n, p) -> {
n.getPersistentData().putString(FIANCE, p.getUUID().toString());
PlayerData.tag(p).putString(FIANCE, n.getUUID().toString());
n.setOwner(p.getUUID());
Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.engaged"));
}));
}
// The fiance's presence is not checked here but inside wedding, when the option is chosen.
if (npc.role() == NpcRole.PRIEST && PlayerData.tag(player).contains(FIANCE)) {
out.add(new Dialogue.Option("wed",
Component.translatable("dialogue.skyrimcraft.wed_ask"),
(n, p) -> wedding(n, p)));
}

/* Spouses: follow or wait, move home, a daily meal and shop takings. */
if (isSpouseOf(npc, player)) spouseTopics(npc, player, out);

/* Children: adoption, and gifts, money and play for one's own children. */
if (npc.role() == NpcRole.CHILD) childTopics(npc, player, out);
}

/* ---------- wedding ---------------------------------------------------- */

private static void wedding(SkyrimNpc priest, ServerPlayer player) {
UUID id;
try {
// The player tag holds the fiance NPC's UUID as a string.
id = UUID.fromString(PlayerData.tag(player).getStringOr(FIANCE, ""));
} catch (IllegalArgumentException ex) {
/* Malformed fiance id: clear the engagement. */
PlayerData.tag(player).remove(FIANCE);
return;
}
// The fiance must be loaded in the player's level and within 24 blocks of the priest (squared
// distance 576). If not, the engagement stays on both sides and the player is told to bring them.
if (!(player.level().getEntity(id) instanceof SkyrimNpc fiance)
|| fiance.distanceToSqr(priest) > 24 * 24) {
Dialogue.show(priest, player,
Component.translatable("dialogue.skyrimcraft.wed_bring"));
return;
}
// FIANCE is swapped for SPOUSE on the player first, then on the NPC, so afterwards neither side
// offers proposal or wedding options again.
PlayerData.tag(player).remove(FIANCE);
PlayerData.tag(player).putString(SPOUSE, fiance.getUUID().toString());
PlayerData.tag(player).putString("spouse_name", fiance.getDisplayName().getString());
fiance.getPersistentData().remove(FIANCE);
fiance.getPersistentData().putString(SPOUSE, player.getUUID().toString());
// Starting the shop day at the wedding day means no takings are offered until the next game day.
fiance.getPersistentData().putLong("skyrim_shop_day",
player.level().getGameTime() / 24000L);
Relations.set(fiance, player, 100);
ServerLevel level = player.level();
level.sendParticles(ParticleTypes.HEART, fiance.getX(), fiance.getY() + 2, fiance.getZ(),
12, 0.5, 0.4, 0.5, 0.05);
level.sendParticles(ParticleTypes.HEART, player.getX(), player.getY() + 2, player.getZ(),
12, 0.5, 0.4, 0.5, 0.05);
level.playSound(null, priest.blockPosition(), SoundEvents.BELL_BLOCK,
SoundSource.NEUTRAL, 1.5F, 0.8F);
level.playSound(null, priest.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
SoundSource.NEUTRAL, 1.0F, 1.0F);
// The marriage message goes to every player on the server, not just the couple.
player.level().getServer().getPlayerList().broadcastSystemMessage(
Component.translatable("message.skyrimcraft.married",
player.getDisplayName(), fiance.getDisplayName())
.withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE), false);
Dialogue.show(priest, player,
Component.translatable("dialogue.skyrimcraft.wed_done", fiance.getDisplayName()));
}

/* ---------- spouse ------------------------------------------------------ */

private static void spouseTopics(SkyrimNpc npc, ServerPlayer player,
List<Dialogue.Option> out) {
// NPCs of follower kind get no follow or wait options from this method.
boolean followerKind = npc.role().kind == NpcRole.Kind.FOLLOWER;
if (!followerKind) {
if (npc.isFollowing())
out.add(new Dialogue.Option("spouse_wait",
Component.translatable("dialogue.skyrimcraft.wait"), (n, p) -> {
n.setFollowing(false);
// Waiting anchors the spouse's home at its current spot with a radius of 8.
n.setHomeTo(n.blockPosition(), 8);
Dialogue.close(p);
}));
else
out.add(new Dialogue.Option("spouse_follow",
Component.translatable("dialogue.skyrimcraft.follow"), (n, p) -> {
n.setFollowing(true);
Dialogue.close(p);
}));
}
/* Move to the player's respawn point. */
BlockPos home = home(player);
if (home != null)
out.add(new Dialogue.Option("spouse_move",
Component.translatable("dialogue.skyrimcraft.spouse_move"), (n, p) -> {
// The respawn point is read again on selection, since it may have changed after the menu was
// built. If it is null, the option does nothing.
BlockPos h = home(p);
if (h == null) return;
n.setFollowing(false);
// Teleports the spouse onto the block above the respawn point, offset by 0.5 and 1.5, and stops
// navigation so any old path is dropped.
n.snapTo(h.getX() + 0.5, h.getY() + 1, h.getZ() + 1.5, n.getYRot(), 0);
n.getNavigation().stop();
n.setHomeTo(h, 12);
Dialogue.show(n, p,
Component.translatable("dialogue.skyrimcraft.spouse_moved"));
}));
/* Meal: once a day, the stew chosen by the day number. */
long today = npc.level().getGameTime() / 24000L;
// The default of -1 never equals a game day, so a spouse who has never cooked offers a meal at
// once.
if (npc.getPersistentData().getLongOr("skyrim_meal_day", -1) != today)
out.add(new Dialogue.Option("spouse_meal",
Component.translatable("dialogue.skyrimcraft.spouse_meal"), (n, p) -> {
long day = n.level().getGameTime() / 24000L;
n.getPersistentData().putLong("skyrim_meal_day", day);
ItemStack[] meals = {
new ItemStack(ModItems.VEGETABLE_SOUP.get()),
new ItemStack(ModItems.BEEF_STEW.get()),
new ItemStack(ModItems.HORKER_STEW.get()),
new ItemStack(ModItems.APPLE_CABBAGE_STEW.get()),
new ItemStack(ModItems.VENISON_STEW.get()), };
// The day number picks one of five stews in a cycle; for example, day 12 gives 12 mod 5 = 2, which
// is horker stew.
ItemStack meal = meals[(int) Math.floorMod(day, meals.length)];
meal.set(DataComponents.CUSTOM_NAME,
Component.translatable("item.skyrimcraft.homecooked_meal")
.withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE));
Items2.give(p, meal);
Dialogue.show(n, p,
Component.translatable("dialogue.skyrimcraft.spouse_meal_given"));
}));
/* Shop takings accrue per day since the last collection, capped at a week. */
long since = today - npc.getPersistentData().getLongOr("skyrim_shop_day", today);
if (since > 0) {
// Capped at seven days, so at most 700 septims. The amount is fixed when the menu is built and is
// not recomputed on selection.
int takings = (int) Math.min(7, since) * 100; /* 100 septims a day */
out.add(new Dialogue.Option("spouse_shop",
Component.translatable("dialogue.skyrimcraft.spouse_shop"), (n, p) -> {
n.getPersistentData().putLong("skyrim_shop_day",
n.level().getGameTime() / 24000L);
// Septims are handed out in stacks of at most 99. For 300, the first call gives 99 and the second
// gives 99, since 300 - 99 = 201 is above 99. The loop then starts at 102, giving 99 and then 3.
Items2.give(p, new ItemStack(ModItems.SEPTIM.get(), Math.min(99, takings)));
if (takings > 99) Items2.give(p, new ItemStack(ModItems.SEPTIM.get(),
takings - 99 > 99 ? 99 : takings - 99));
for (int left = takings - 198; left > 0; left -= 99)
Items2.give(p, new ItemStack(ModItems.SEPTIM.get(), Math.min(99, left)));
Dialogue.show(n, p, Component.translatable(
"dialogue.skyrimcraft.spouse_shop_given", takings));
}));
}
}

/* ---------- children ---------------------------------------------------- */

private static void childTopics(SkyrimNpc child, ServerPlayer player,
List<Dialogue.Option> out) {
CompoundTag data = child.getPersistentData();
/* An orphan can be adopted by a player with a respawn point; the child moves there. */
if (data.getBooleanOr(ORPHAN, false) && !data.contains(PARENT)) {
out.add(new Dialogue.Option("adopt",
Component.translatable("dialogue.skyrimcraft.adopt"), (n, p) -> {
BlockPos h = home(p);
if (h == null) {
Dialogue.show(n, p,
Component.translatable("dialogue.skyrimcraft.adopt_no_home"));
return;
}
// Setting PARENT and removing ORPHAN keeps the adopt option from being offered again.
n.getPersistentData().putString(PARENT, p.getUUID().toString());
n.getPersistentData().remove(ORPHAN);
n.snapTo(h.getX() + 0.5, h.getY() + 1, h.getZ() + 1.5, n.getYRot(), 0);
n.getNavigation().stop();
n.setHomeTo(h, 12);
Relations.set(n, p, 100);
p.level().playSound(null, p.blockPosition(),
SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 0.8F, 1.3F);
p.sendSystemMessage(Component.translatable("message.skyrimcraft.adopted",
n.getDisplayName())
.withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE));
Dialogue.close(p);
}));
}
// The gift, money and play options below are only for the child's own parent.
if (!isChildOf(child, player)) return;
long today = child.level().getGameTime() / 24000L;
// One gift per game day, tracked the same way as the spouse meal.
if (data.getLongOr("skyrim_gift_day", -1) != today)
out.add(new Dialogue.Option("child_gift",
Component.translatable("dialogue.skyrimcraft.child_gift_ask"), (n, p) -> {
n.getPersistentData().putLong("skyrim_gift_day", n.level().getGameTime() / 24000L);
ItemStack[] gifts = {
new ItemStack(Items.DANDELION, 3),
new ItemStack(Items.POPPY, 2),
new ItemStack(ModItems.SWEETROLL.get()),
new ItemStack(Items.FEATHER, 2),
new ItemStack(Items.FLINT),
drawing(n), };
// Picks one of the six gifts with equal odds. The drawing stack is built on every selection,
// whether or not it is picked.
ItemStack g = gifts[n.getRandom().nextInt(gifts.length)];
Items2.give(p, g);
Dialogue.show(n, p, Component.translatable(
"dialogue.skyrimcraft.child_gift_given", g.getHoverName()));
}));
out.add(new Dialogue.Option("child_money",
Component.translatable("dialogue.skyrimcraft.child_money"), (n, p) -> {
// If Crime.takeSeptims reports failure, the child says there is not enough and nothing else
// happens.
if (!Crime.takeSeptims(p, 10)) {
Dialogue.show(n, p,
Component.translatable("dialogue.skyrimcraft.not_enough", 10));
return;
}
Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.child_money_thanks"));
}));
out.add(new Dialogue.Option("child_play",
Component.translatable("dialogue.skyrimcraft.child_play"), (n, p) -> {
// Play lasts 1200 ticks from now, and the player becomes the child's owner until tick ends the
// session.
n.getPersistentData().putLong("skyrim_play_until",
n.level().getGameTime() + 1200L);
n.setOwner(p.getUUID());
Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.child_play_yes"));
}));
}

/**
 * A sheet of paper named with the child's display name.
 */
private static ItemStack drawing(SkyrimNpc child) {
ItemStack paper = new ItemStack(Items.PAPER);
paper.set(DataComponents.CUSTOM_NAME, Component.translatable(
"item.skyrimcraft.childs_drawing", child.getDisplayName()));
return paper;
}

/** Ends a child's play session once its time is up and sends it back home. */
public static void tick(SkyrimNpc npc) {
if (npc.role() != NpcRole.CHILD) return;
// The check runs every 40 ticks, so a session can last up to 40 ticks past its end time.
if (npc.tickCount % 40 != 0) return;
long until = npc.getPersistentData().getLongOr("skyrim_play_until", 0);
// A stored value of 0 (the default) means no play session is running.
if (until > 0 && npc.level().getGameTime() > until) {
npc.getPersistentData().remove("skyrim_play_until");
// The home is read before the owner is cleared and then set again with a radius of 12.
BlockPos home = npc.hasHome() ? npc.getHomePosition() : null;
npc.setOwner(null);
if (home != null) npc.setHomeTo(home, 12);
}
}
}
