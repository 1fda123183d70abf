/*
 * Builds the role-driven dialogue options that make NPCs trade, train, hire out, sell animals and
 * services, and teach shouts. register() hands six providers to Dialogue. Each one receives the
 * NPC, the player and an output list, and appends options based on the NPC's role, its owner and
 * the player's saved state. Each option carries a callback that runs when it is picked, rechecks
 * that state, takes septims through Crime.takeSeptims before granting anything, and answers with
 * Dialogue.show or closes the dialogue. Thane flags live in the PlayerData tag. OPEN_INVENTORIES
 * links openFollowerInventory to onContainerClosed.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.entity.creature.Companions;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.SkillHooks;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.Horses;
import com.ixtaro.skyrimcraft.world.home.Hearthfire;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Dialogue topics that do real work: trading, training, life in the world. */
public final class NpcTopics {
	/** Price of hiring a mercenary follower. */
	public static final int MERCENARY_COST = 500;
	/**
	 * Charged as a flat fee for the thane title, unlike the land deed, horse, troll and dog, whose
	 * prices go through SkillHooks.price.
	 */
	public static final int THANE_COST = 1000;
	/**
	 * Flat innkeeper fee for a room, also not adjusted by SkillHooks.price.
	 */
	public static final int ROOM_COST = 10;
	/**
	 * Flat priest fee for a cure; the priest's blessing costs nothing.
	 */
	public static final int HEALING_COST = 50;

	private NpcTopics() {}

	/**
	 * None of these topics appears until this runs; carriage() is not registered here and is only
	 * reached through the carriage driver's services option.
	 */
	public static void register() {
		Dialogue.register(NpcTopics::trade);
		Dialogue.register(NpcTopics::followers);
		Dialogue.register(NpcTopics::training);
		Dialogue.register(NpcTopics::services);
		Dialogue.register(NpcTopics::rumors);
		Dialogue.register(NpcTopics::pets);
	}

	// -- pets ----------------------------------------------------------------

	private static void pets(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
		// Only stablemasters sell pets.
		if (npc.role() != NpcRole.STABLEMASTER) {
			return;
		}
		// The label shows this base price, but the charge is worked out at click time through
		// SkillHooks.price, so the two can differ.
		int base = 250;
		out.add(new Dialogue.Option("dog", Component.translatable("dialogue.skyrimcraft.buy_dog", base), (n, p) -> {
			int cost = SkillHooks.price(p, base, true);
			// On a false result the dog is not given and the player is told the adjusted price.
			if (!Crime.takeSeptims(p, cost)) {
				Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", cost));
				return;
			}
			// (look.z, 0, -look.x) turns the horizontal look direction a quarter turn; a look of
			// (0,0,1) gives (1,0,0), so the dog appears 2 blocks to one side of the stablemaster.
			Vec3 look = n.getLookAngle();
			SkyrimCreature dog =
					Companions.give(p, CreatureKind.DOG, n.position().add(new Vec3(look.z, 0, -look.x).normalize().scale(2)));
			// Companions.give may return null, in which case the reply names no dog.
			Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.buy_dog_done",
					dog == null ? Component.empty() : dog.getDisplayName()));
		}));
	}

	// -- trading -------------------------------------------------------------

	private static Component cost(String key, Object... args) {
		return Component.translatable(key, args);
	}

	private static void trade(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
		// The role alone decides whether the NPC trades.
		if (!npc.role().trades()) {
			return;
		}
		out.add(new Dialogue.Option("trade", Component.translatable("dialogue.skyrimcraft.trade"), (n, p) -> {
			// The dialogue is closed before the trade screen opens, so the two screens are not
			// shown together.
			Dialogue.close(p);
			n.startTrading(p);
		}));
	}

	// -- rumours -------------------------------------------------------------

	private static void rumors(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
		// A follower's owner gets no rumours; any other player talking to that follower still
		// does.
		if (npc.role().kind == NpcRole.Kind.FOLLOWER && player.getUUID().equals(npc.owner())) {
			return; // your own followers don't chat about the town
		}
		out.add(new Dialogue.Option("rumors", Component.translatable("dialogue.skyrimcraft.rumors"),
				(n, p) -> Dialogue.show(n, p, Rumors.rumor(n, p))));
	}

	// -- training ------------------------------------------------------------

	/** What one level of training costs; the price climbs with the skill level. */
	public static int trainingCost(int level) {
		// The price grows linearly: level 0 costs 10, and level 20 costs 10 + 80 = 90.
		return 10 + level * 4;
	}

	private static void training(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
		// A null skill means this NPC trains nothing, so no option is added.
		Skill skill = npc.trainedSkill();
		if (skill == null) {
			return;
		}
		// This cost is only for the label; the callback reads the level again, because it may have
		// changed before the click.
		int level = SkillData.level(player, skill);
		int cost = trainingCost(level);
		out.add(new Dialogue.Option("train", Component.translatable("dialogue.skyrimcraft.train", skill.displayName(), cost),
				(n, p) -> {
					int lv = SkillData.level(p, skill);
					int price = trainingCost(lv);
					Component reply;
					// Checks run in this order (trainer cap, then the five-per-level limit, then
					// payment), so money is only taken once both limits pass.
					if (lv >= n.trainingCap()) {
						reply = Component.translatable("dialogue.skyrimcraft.train_cap", skill.displayName());
					} else if (SkillData.trainingsThisLevel(p) >= 5) {
						reply = Component.translatable("dialogue.skyrimcraft.train_limit");
					} else if (!Crime.takeSeptims(p, price)) {
						reply = Component.translatable("dialogue.skyrimcraft.not_enough", price);
					} else {
						// The level is raised and the training recorded before syncing, so the
						// client sees the new level.
						SkillData.raiseOneLevel(p, skill);
						SkillData.recordTraining(p);
						ModNetwork.syncSkills(p);
						// The remaining count is read after recordTraining; if the count now
						// stands at 3, the reply says 2 are left.
						reply = Component.translatable("dialogue.skyrimcraft.trained", skill.displayName(),
								SkillData.level(p, skill), 5 - SkillData.trainingsThisLevel(p));
					}
					Dialogue.show(n, p, reply);
				}));
	}

	// -- followers -----------------------------------------------------------

	/** How many NPCs within 256 blocks of the player are owned by them. */
	private static int followerCount(ServerPlayer player) {
		// The search covers a box that reaches 256 blocks along each axis, so owned NPCs near its
		// corners count even past 256 blocks, and those outside it are not counted.
		return player.level()
				.getEntitiesOfClass(SkyrimNpc.class, player.getBoundingBox().inflate(256),
						n -> player.getUUID().equals(n.owner())).size();
	}

	/**
	 * Hiring, commanding and dismissing followers. Housecarls only offer to follow a thane of
	 * their hold; mercenaries ask for coin.
	 */
	private static void followers(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
		// Only follower-kind roles get these options.
		if (npc.role().kind != NpcRole.Kind.FOLLOWER) {
			return;
		}
		// An unowned follower offers only the hire option.
		if (npc.owner() == null) {
			boolean houseCarl = npc.role() == NpcRole.HOUSECARL;
			// The hold is taken from where the NPC stands, not from where the player stands.
			int hold = NpcNames.holdAt(npc.getX(), npc.getZ());
			// A housecarl offers nothing to a player who is not thane of that hold.
			if (houseCarl && !isThane(player, hold)) {
				return; // their housecarls stand silent for the outsider
			}
			Component label = houseCarl
					? Component.translatable("dialogue.skyrimcraft.follow_me")
					: Component.translatable("dialogue.skyrimcraft.hire", MERCENARY_COST);
			out.add(new Dialogue.Option("hire", label, (n, p) -> {
				// The owner is checked again at click time, since another player may have hired
				// this NPC after the options were built.
				if (n.owner() != null) {
					Dialogue.close(p);
					return;
				}
				// Only one owned follower is allowed within the search box of followerCount.
				if (followerCount(p) >= 1) {
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.already_follower"));
					return;
				}
				// Housecarls join for free; only mercenaries cost MERCENARY_COST.
				if (!houseCarl && !Crime.takeSeptims(p, MERCENARY_COST)) {
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", MERCENARY_COST));
					return;
				}
				// Ownership is set only after every check and the payment have passed.
				n.setOwner(p.getUUID());
				Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.hired"));
			}));
			return;
		}
		// An NPC owned by another player offers this player nothing.
		if (!player.getUUID().equals(npc.owner())) {
			return; // someone else's follower — their business
		}
		// Only one of wait and follow is offered, matching the current state.
		if (npc.isFollowing()) {
			out.add(new Dialogue.Option("wait", Component.translatable("dialogue.skyrimcraft.wait"),
					(n, p) -> {
						n.setFollowing(false);
						Dialogue.close(p);
					}));
		} else {
			out.add(new Dialogue.Option("follow", Component.translatable("dialogue.skyrimcraft.follow"),
					(n, p) -> {
						n.setFollowing(true);
						Dialogue.close(p);
					}));
		}
		out.add(new Dialogue.Option("inventory", Component.translatable("dialogue.skyrimcraft.inventory"),
				(n, p) -> {
					Dialogue.close(p);
					// The dialogue is closed first, and then the follower's container opens.
					openFollowerInventory(n, p);
				}));
		out.add(new Dialogue.Option("dismiss", Component.translatable("dialogue.skyrimcraft.dismiss"),
				(n, p) -> {
					n.setOwner(null);
					// The NPC is anchored at its current block position, with 16 passed to
					// setHomeTo.
					n.setHomeTo(n.blockPosition(), 16);
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.dismissed"));
				}));
	}

	/** Each open follower container, so its gear can be put back on them when it shuts. */
	private static final java.util.Map<java.util.UUID, SkyrimNpc> OPEN_INVENTORIES = new java.util.HashMap<>();

	private static void openFollowerInventory(SkyrimNpc npc, ServerPlayer player) {
		// Entries are keyed by player UUID; a second open by the same player replaces the first
		// entry.
		OPEN_INVENTORIES.put(player.getUUID(), npc);
		// A GENERIC_9x2 ChestMenu with 2 rows shows 18 slots, so the follower's container must
		// have at least 18 slots.
		player.openMenu(new net.minecraft.world.SimpleMenuProvider(
				(id, inventory, p) -> new net.minecraft.world.inventory.ChestMenu(
						net.minecraft.world.inventory.MenuType.GENERIC_9x2, id, inventory, npc.followerInventory(), 2),
				npc.getDisplayName()));
	}

	/** Re-equips the follower from its inventory once the player closes it. */
	public static void onContainerClosed(Player player) {
		// The entry is removed on every close, so the map does not keep stale NPCs; players
		// without a follower open get null.
		SkyrimNpc npc = OPEN_INVENTORIES.remove(player.getUUID());
		// A follower that died while its container was open is not re-equipped.
		if (npc != null && npc.isAlive()) {
			npc.equipFromInventory();
		}
	}

	// -- services ------------------------------------------------------------

	/** Whether the player is thane of the given hold. */
	public static boolean isThane(Player player, int hold) {
		// Flags sit in the "thane" compound, keyed by the hold number as a string; a missing key
		// reads as false.
		return PlayerData.tag(player).getCompoundOrEmpty("thane").getBooleanOr(String.valueOf(hold), false);
	}

	/**
	 * The compound is put back under "thane" so the new flag is saved even when the compound did
	 * not exist yet.
	 */
	private static void setThane(Player player, int hold) {
		CompoundTag tag = PlayerData.tag(player);
		CompoundTag thane = tag.getCompoundOrEmpty("thane");
		thane.putBoolean(String.valueOf(hold), true);
		tag.put("thane", thane);
	}

	// -- travel ---------------------------------------------------------------

	/** Offers carriage rides to nearby stops; the fare grows with distance. */
	private static void carriage(SkyrimNpc npc, ServerPlayer player) {
		// Where LocationGrid does not apply, the driver only answers that there are no carriages.
		net.minecraft.server.level.ServerLevel level = player.level();
		if (!com.ixtaro.skyrimcraft.world.location.LocationGrid.applies(level)) {
			Dialogue.show(npc, player, Component.translatable("dialogue.skyrimcraft.carriage_none"));
			return;
		}
		// Nearby carriage stops more than 80 blocks away, nearest first.
		java.util.List<com.ixtaro.skyrimcraft.world.location.Location> stops = new java.util.ArrayList<>();
		// Candidates come from LocationGrid.near with 2500 passed as the search range around the
		// driver.
		for (com.ixtaro.skyrimcraft.world.location.Location loc : com.ixtaro.skyrimcraft.world.location.LocationGrid
				.near(level, npc.getX(), npc.getZ(), 2500)) {
			// Squared distances are compared, so 80 * 80 = 6400 means a stop must lie more than 80
			// blocks away.
			if (loc.type().carriageStop && loc.distanceSqr(npc.getX(), npc.getZ()) > 80 * 80) {
				stops.add(loc);
			}
		}
		// High Hrothgar is always offered, even beyond the first seven stops.
		com.ixtaro.skyrimcraft.world.location.Location hrothgar = com.ixtaro.skyrimcraft.world.location.LocationGrid
				.highHrothgar(level);
		// High Hrothgar is added on its own only if it was not found already and is also more than
		// 80 blocks away.
		if (hrothgar != null && !stops.contains(hrothgar) && hrothgar.distanceSqr(npc.getX(), npc.getZ()) > 80 * 80) {
			stops.add(hrothgar);
		}
		// Sorted nearest first, so the seven-option cap below keeps the closest stops.
		stops.sort(java.util.Comparator.comparingDouble(l -> l.distanceSqr(npc.getX(), npc.getZ())));

		java.util.List<Dialogue.Option> options = new java.util.ArrayList<>();
		for (com.ixtaro.skyrimcraft.world.location.Location loc : stops) {
			// After seven options, only High Hrothgar is still added; with ten stops and High
			// Hrothgar ninth, the menu shows eight rides plus back.
			if (options.size() >= 7 && loc != hrothgar) {
				continue;
			}
			// The fare is 20 plus one septim per 40 whole blocks; a stop 1000 blocks away costs 20
			// + 25 = 45 before SkillHooks.price.
			int distance = (int) Math.sqrt(loc.distanceSqr(npc.getX(), npc.getZ()));
			int cost = com.ixtaro.skyrimcraft.skill.SkillHooks.price(player, 20 + distance / 40, true);
			options.add(new Dialogue.Option("ride_" + loc.key(),
					Component.translatable("dialogue.skyrimcraft.carriage_to", loc.name(), cost), (n, p) -> {
						// The fare captured when the menu was built is charged, even if the player
						// has moved since.
						if (!Crime.takeSeptims(p, cost)) {
							Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", cost));
							return;
						}
						Dialogue.close(p);
						// The stop is marked known before travel starts.
						com.ixtaro.skyrimcraft.world.location.Discovery.markKnown(p, loc);
						com.ixtaro.skyrimcraft.world.location.Discovery.travelTo(p, loc, null);
					}));
		}
		options.add(Dialogue.back());
		// With no stops, the menu shows the carriage_none text and only the back option.
		Dialogue.showCustom(npc, player,
				Component.translatable(stops.isEmpty() ? "dialogue.skyrimcraft.carriage_none" : "dialogue.skyrimcraft.carriage_where"),
				options);
	}

	private static void services(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
		switch (npc.role()) {
			case JARL -> {
				// The hold is fixed when the options are built and is reused by both callbacks.
				int hold = NpcNames.holdAt(npc.getX(), npc.getZ());
				// Land deeds are on offer whether or not the player is already thane here.
				out.add(new Dialogue.Option("land", Component.translatable("dialogue.skyrimcraft.land", 3000),
						(n, p) -> {
							// The label shows 3000, while the charge is the price adjusted by
							// SkillHooks.
							int cost = SkillHooks.price(p, 3000, true);
							if (!Crime.takeSeptims(p, cost)) {
								Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", cost));
								return;
							}
							Items2.give(p, Hearthfire.deed());
							Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.land_done",
									NpcNames.holdName(hold)));
						}));
				// An existing thane sees only the land option; return leaves the whole method, not
				// just this case.
				if (isThane(player, hold)) {
					return;
				}
				out.add(new Dialogue.Option("thane",
						Component.translatable("dialogue.skyrimcraft.thane", NpcNames.holdName(hold), THANE_COST),
						(n, p) -> {
							if (!Crime.takeSeptims(p, THANE_COST)) {
								Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", THANE_COST));
								return;
							}
							// The title is granted before the spawn, so it stands even if creating
							// the housecarl returns null.
							setThane(p, hold);
							// The new thane is given a housecarl, spawned beside the jarl.
							SkyrimNpc carl = ModEntities.NPC.get().create(p.level(), EntitySpawnReason.MOB_SUMMONED);
							if (carl != null) {
								// The housecarl appears one block along +X and +Z from the jarl,
								// facing the jarl's yaw.
								carl.snapTo(n.getX() + 1, n.getY(), n.getZ() + 1, n.getYRot(), 0);
								carl.setRole(NpcRole.HOUSECARL);
								carl.finalizeSpawn(p.level(), p.level().getCurrentDifficultyAt(carl.blockPosition()),
										EntitySpawnReason.MOB_SUMMONED, null);
								p.level().addFreshEntity(carl);
								// The owner is set after the entity joins the level.
								carl.setOwner(p.getUUID());
							}
							p.level().playSound(null, p.getX(), p.getY(), p.getZ(),
									net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
									net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
							Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.thane_done",
									NpcNames.holdName(hold)).withStyle(net.minecraft.ChatFormatting.GOLD));
						}));
			}
			case INNKEEPER -> out.add(new Dialogue.Option("room", Component.translatable("dialogue.skyrimcraft.room", ROOM_COST),
					(n, p) -> {
						if (!Crime.takeSeptims(p, ROOM_COST)) {
							Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", ROOM_COST));
							return;
						}
						// A room restores full health, sets the food level to 20, and gives
						// WELL_RESTED for 24000 ticks.
						p.setHealth(p.getMaxHealth());
						p.getFoodData().setFoodLevel(20);
						p.addEffect(new MobEffectInstance(com.ixtaro.skyrimcraft.registry.ModEffects.holder(
								com.ixtaro.skyrimcraft.registry.ModEffects.WELL_RESTED), 24000, 0));
						// When the player is alone in the level and it is dark, skip ahead to day.
						net.minecraft.server.level.ServerLevel roomLevel = p.level();
						// Time is only skipped when the player is alone in this level and it is
						// dark there.
						if (roomLevel.players().size() == 1 && !roomLevel.isBrightOutside()) {
							net.minecraft.server.MinecraftServer roomServer = roomLevel.getServer();
							// The command runs from the server's own command source, with its
							// output suppressed.
							roomServer.getCommands().performPrefixedCommand(
									roomServer.createCommandSourceStack().withSuppressedOutput(), "time set day");
						}
						Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.room_done"));
					}));
			case CARRIAGE_DRIVER -> out.add(new Dialogue.Option("carriage",
					Component.translatable("dialogue.skyrimcraft.carriage"), (n, p) -> carriage(n, p)));
			case PRIEST -> {
				out.add(new Dialogue.Option("cure",
						Component.translatable("dialogue.skyrimcraft.cure", HEALING_COST), (n, p) -> {
					if (!Crime.takeSeptims(p, HEALING_COST)) {
						Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", HEALING_COST));
						return;
					}
					// Remove every harmful effect and all diseases, then heal fully.
					java.util.List<net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect>> bad = new java.util.ArrayList<>();
					for (MobEffectInstance effect : p.getActiveEffects()) {
						if (!effect.getEffect().value().isBeneficial()) {
							bad.add(effect.getEffect());
						}
					}
					bad.forEach(p::removeEffect);
					com.ixtaro.skyrimcraft.world.Diseases.cureAll(p);
					p.setHealth(p.getMaxHealth());
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.cured"));
				}));
				// The blessing is free and can be taken again; each time it adds DIVINE_BLESSING
				// for 9600 ticks.
				out.add(new Dialogue.Option("blessing", Component.translatable("dialogue.skyrimcraft.blessing"), (n, p) -> {
					p.addEffect(new MobEffectInstance(com.ixtaro.skyrimcraft.registry.ModEffects.holder(
							com.ixtaro.skyrimcraft.registry.ModEffects.DIVINE_BLESSING), 9600, 0));
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.blessed"));
				}));
			}
			case ORC_CHIEF -> out.add(new Dialogue.Option("war_troll",
					Component.translatable("dialogue.skyrimcraft.buy_troll", 3000), (n, p) -> {
				// Non-kin are refused before any price is worked out or any money is taken.
				if (!com.ixtaro.skyrimcraft.world.OrcStrongholds.isKin(p)) {
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.buy_troll_refused"));
					return;
				}
				int cost = SkillHooks.price(p, 3000, true);
				if (!Crime.takeSeptims(p, cost)) {
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", cost));
					return;
				}
				// (-look.z, 0, look.x) is the opposite side from the dog offset, and the troll
				// appears 3 blocks away.
				Vec3 look = n.getLookAngle();
				SkyrimCreature troll = Companions.give(p, CreatureKind.ARMORED_TROLL,
						n.position().add(new Vec3(-look.z, 0, look.x).normalize().scale(3)));
				Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.buy_troll_done",
						troll == null ? Component.empty() : troll.getDisplayName()));
			}));
			case STABLEMASTER -> out.add(new Dialogue.Option("horse",
					Component.translatable("dialogue.skyrimcraft.horse", 1000), (n, p) -> {
						int cost = SkillHooks.price(p, 1000, true);
						if (!Crime.takeSeptims(p, cost)) {
							Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.not_enough", cost));
							return;
						}
						Vec3 look = n.getLookAngle();
						// The horse appears on the same side as the troll, 2.5 blocks from the
						// stablemaster.
						Horse horse = Horses.giveHorse(
								p, n.position().add(new Vec3(-look.z, 0, look.x).normalize().scale(2.5)));
						Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.horse_done",
								horse == null ? Component.empty() : horse.getDisplayName()));
					}));
			case GREYBEARD -> out.add(new Dialogue.Option("voice", Component.translatable("dialogue.skyrimcraft.voice"), (n, p) -> {
				CompoundTag tag = PlayerData.tag(p);
				// The day index is whole game-time days; game time 50000 gives day 2.
				long day = p.level().getGameTime() / 24000L;
				if (!PlayerData.isDragonborn(p)) {
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.voice_not_dragonborn"));
				} else if (tag.getLongOr("greybeardDay", -1L) == day) {
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.voice_tomorrow"));
				} else {
					// Teach the first word not yet learned, going through the shouts in order.
					for (Shout shout : Shout.values()) {
						for (int w = 0; w < 3; w++) {
							if (!PlayerData.hasUnlocked(p, shout, w)) {
								PlayerData.unlockWord(p, shout, w);
								tag.putLong("greybeardDay", day);
								// A first shout is selected for the player only when none is
								// selected yet.
								if (PlayerData.selectedShout(p) == null) {
									PlayerData.setSelectedShout(p, shout);
								}
								ModNetwork.syncTo(p);
								Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.voice_taught",
										shout.words[w], shout.translations[w], shout.displayName()));
								return;
							}
						}
					}
					// When every word is already known, the day is not recorded, so the player can
					// ask again at once.
					Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.voice_all"));
				}
			}));
			// Other roles add no service options.
			default -> {
			}
		}
	}
}
