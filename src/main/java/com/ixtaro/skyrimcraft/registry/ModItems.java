package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.item.Artifact;
import com.ixtaro.skyrimcraft.item.ArtifactItem;
import com.ixtaro.skyrimcraft.item.AzurasStarItem;
import com.ixtaro.skyrimcraft.item.BookItem;
import com.ixtaro.skyrimcraft.item.ClawItem;
import com.ixtaro.skyrimcraft.item.DragonPriestMaskItem;
import com.ixtaro.skyrimcraft.item.HouseDeedItem;
import com.ixtaro.skyrimcraft.item.JewelryItem;
import com.ixtaro.skyrimcraft.item.NpcSpawnItem;
import com.ixtaro.skyrimcraft.item.SkyrimArrowItem;
import com.ixtaro.skyrimcraft.item.SkyrimBowItem;
import com.ixtaro.skyrimcraft.item.SkyrimCrossbowItem;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.item.SpellTomeItem;
import com.ixtaro.skyrimcraft.item.StaffItem;
import com.ixtaro.skyrimcraft.item.TransformationDrinkItem;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.world.daedra.Divine;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * These are deferred item registrations under skyrimcraft. Each get() works only after the
 * registry event has run.
 *
 * <p>ITEMS is declared first because ModBlocks, ModWorld and ModBeta register their block items and
 * items into it from their own static initialisers, which may run while this class is still being
 * initialised. For the same reason nothing here reads a ModBlocks, ModWorld or ModBeta field.
 * Every map below is declared above the static block that fills it.
 */
public class ModItems {
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "skyrimcraft");

	/**
	 * Registers an item whose properties get this item's id inside the supplier, so the item is
	 * built with its registry key when the item registry fires. Every call needs its own fresh
	 * properties object.
	 */
	public static <T extends Item> RegistryObject<T> register(String name, Function<Item.Properties, T> factory,
			Item.Properties props) {
		return ITEMS.register(name, () -> factory.apply(props.setId(ITEMS.key(name))));
	}

	// ---------------------------------------------------------------------------------------------
	// Ores, ingots and smithing materials
	// ---------------------------------------------------------------------------------------------

	public static final RegistryObject<Item> RAW_CORUNDUM = register("raw_corundum", Item::new, new Item.Properties());
	public static final RegistryObject<Item> RAW_EBONY = register("raw_ebony", Item::new, new Item.Properties());
	public static final RegistryObject<Item> RAW_MALACHITE = register("raw_malachite", Item::new, new Item.Properties());
	public static final RegistryObject<Item> RAW_MOONSTONE = register("raw_moonstone", Item::new, new Item.Properties());
	public static final RegistryObject<Item> RAW_ORICHALCUM = register("raw_orichalcum", Item::new, new Item.Properties());
	public static final RegistryObject<Item> RAW_QUICK_SILVER = register("raw_quick_silver", Item::new, new Item.Properties());
	public static final RegistryObject<Item> RAW_SILVER = register("raw_silver", Item::new, new Item.Properties());

	/**
	 * ModItemModelProvider reuses each registry path as the model name and texture path, so
	 * renaming an id needs a matching texture rename.
	 */
	public static final RegistryObject<Item> CORUNDUM_INGOT = register("corundum_ingot",
			Item::new, new Item.Properties());

	public static final RegistryObject<Item> EBONY_INGOT = register("ebony_ingot",
			Item::new, new Item.Properties());

	public static final RegistryObject<Item> MALACHITE_INGOT = register("malachite_ingot",
			Item::new, new Item.Properties());

	public static final RegistryObject<Item> MOONSTONE_INGOT = register("moonstone_ingot",
			Item::new, new Item.Properties());

	public static final RegistryObject<Item> ORICHALCUM_INGOT = register("orichalcum_ingot",
			Item::new, new Item.Properties());

	public static final RegistryObject<Item> QUICK_SILVER_INGOT = register("quick_silver_ingot",
			Item::new, new Item.Properties());

	public static final RegistryObject<Item> SILVER_INGOT = register("silver_ingot",
			Item::new, new Item.Properties());
	
	
	public static final RegistryObject<Item> DWARVEN_METAL_INGOT = register("dwarven_metal_ingot",
			Item::new, new Item.Properties());
	
	public static final RegistryObject<Item> STEEL_INGOT = register("steel_ingot",
			Item::new, new Item.Properties());

	public static final RegistryObject<Item> DWEMER_SCRAP_METAL = register("dwemer_scrap_metal", Item::new, new Item.Properties());
	public static final RegistryObject<Item> LEATHER_STRIPS = register("leather_strips", Item::new, new Item.Properties());
	public static final RegistryObject<Item> DRAGON_BONE = register("dragon_bone", Item::new,
			new Item.Properties().rarity(Rarity.RARE).fireResistant());
	public static final RegistryObject<Item> DRAGON_SCALES = register("dragon_scales", Item::new,
			new Item.Properties().rarity(Rarity.RARE).fireResistant());

	// ---------------------------------------------------------------------------------------------
	// Coin and tools
	// ---------------------------------------------------------------------------------------------

	/** Gold coins. Payouts are handed over in stacks of at most 99, the stack size set here. */
	public static final RegistryObject<Item> SEPTIM = register("septim", Item::new, new Item.Properties().stacksTo(99));
	public static final RegistryObject<Item> LOCKPICK = register("lockpick", Item::new, new Item.Properties());

	// ---------------------------------------------------------------------------------------------
	// Alchemy ingredients and animal parts
	// ---------------------------------------------------------------------------------------------

	public static final RegistryObject<Item> DAEDRA_HEART = register("daedra_heart", Item::new,
			new Item.Properties().rarity(Rarity.UNCOMMON));
	public static final RegistryObject<Item> FIRE_SALTS = register("fire_salts", Item::new, new Item.Properties());
	public static final RegistryObject<Item> FROST_SALTS = register("frost_salts", Item::new, new Item.Properties());
	public static final RegistryObject<Item> VOID_SALTS = register("void_salts", Item::new, new Item.Properties());
	public static final RegistryObject<Item> GIANTS_TOE = register("giants_toe", Item::new, new Item.Properties());
	public static final RegistryObject<Item> TROLL_FAT = register("troll_fat", Item::new, new Item.Properties());
	public static final RegistryObject<Item> FROSTBITE_VENOM = register("frostbite_venom", Item::new, new Item.Properties());
	public static final RegistryObject<Item> SPIDER_EGG = register("spider_egg", Item::new, new Item.Properties());
	public static final RegistryObject<Item> SABRE_CAT_TOOTH = register("sabre_cat_tooth", Item::new, new Item.Properties());
	public static final RegistryObject<Item> SALT_PILE = register("salt_pile", Item::new, new Item.Properties());
	public static final RegistryObject<Item> VAMPIRE_DUST = register("vampire_dust", Item::new, new Item.Properties());
	public static final RegistryObject<Item> SKEEVER_TAIL = register("skeever_tail", Item::new, new Item.Properties());
	public static final RegistryObject<Item> FALMER_EAR = register("falmer_ear", Item::new, new Item.Properties());
	public static final RegistryObject<Item> HAGRAVEN_FEATHERS = register("hagraven_feathers", Item::new, new Item.Properties());
	public static final RegistryObject<Item> HAGRAVEN_CLAW = register("hagraven_claw", Item::new, new Item.Properties());
	public static final RegistryObject<Item> ECTOPLASM = register("ectoplasm", Item::new, new Item.Properties());
	public static final RegistryObject<Item> CHAURUS_CHITIN = register("chaurus_chitin", Item::new, new Item.Properties());
	public static final RegistryObject<Item> MAMMOTH_TUSK = register("mammoth_tusk", Item::new, new Item.Properties());
	public static final RegistryObject<Item> GOAT_HORNS = register("goat_horns", Item::new, new Item.Properties());
	public static final RegistryObject<Item> BEAR_PELT = register("bear_pelt", Item::new, new Item.Properties());
	public static final RegistryObject<Item> WOLF_PELT = register("wolf_pelt", Item::new, new Item.Properties());
	public static final RegistryObject<Item> FOX_PELT = register("fox_pelt", Item::new, new Item.Properties());

	// ---------------------------------------------------------------------------------------------
	// Food and drink
	// ---------------------------------------------------------------------------------------------

	public static final RegistryObject<Item> SWEETROLL = food("sweetroll", 4, 0.3f);
	public static final RegistryObject<Item> HONEY_NUT_TREAT = food("honey_nut_treat", 3, 0.4f);
	public static final RegistryObject<Item> CHEESE_WHEEL = food("cheese_wheel", 8, 0.6f);
	public static final RegistryObject<Item> CHEESE_WEDGE = food("cheese_wedge", 2, 0.3f);
	public static final RegistryObject<Item> GRILLED_LEEKS = food("grilled_leeks", 4, 0.5f);
	public static final RegistryObject<Item> SALMON_STEAK = food("salmon_steak", 6, 0.8f);
	public static final RegistryObject<Item> GRILLED_CHICKEN_BREAST = food("grilled_chicken_breast", 6, 0.6f);
	/** Raw meat: dogs and other meat eaters take it like any item in the meat tag. */
	public static final RegistryObject<Item> VENISON = food("venison", 3, 0.3f);
	public static final RegistryObject<Item> LEG_OF_GOAT = food("leg_of_goat", 3, 0.3f);

	public static final RegistryObject<Item> APPLE_CABBAGE_STEW = stew("apple_cabbage_stew", 8, 0.6f);
	public static final RegistryObject<Item> VEGETABLE_SOUP = stew("vegetable_soup", 6, 0.6f);
	public static final RegistryObject<Item> HORKER_STEW = stew("horker_stew", 10, 0.8f);
	public static final RegistryObject<Item> BEEF_STEW = stew("beef_stew", 10, 0.8f);
	public static final RegistryObject<Item> ELSWEYR_FONDUE = stew("elsweyr_fondue", 8, 0.8f);
	public static final RegistryObject<Item> POTATO_SOUP = stew("potato_soup", 6, 0.6f);
	public static final RegistryObject<Item> VENISON_STEW = stew("venison_stew", 10, 0.8f);

	/** Alcohol: each makes the drinker drunk, for longer the stronger it is (ticks). */
	public static final RegistryObject<Item> ALE = drink("ale", 600);
	public static final RegistryObject<Item> NORD_MEAD = drink("nord_mead", 900);
	public static final RegistryObject<Item> HONNINGBREW_MEAD = drink("honningbrew_mead", 1200);
	public static final RegistryObject<Item> BLACK_BRIAR_MEAD = drink("black_briar_mead", 1500);
	public static final RegistryObject<Item> ALTO_WINE = drink("alto_wine", 900);

	/** Cures every disease when drunk; the glass bottle is handed back. */
	public static final RegistryObject<Item> CURE_DISEASE_POTION = register("cure_disease_potion",
			p -> new TransformationDrinkItem(false, p),
			new Item.Properties().stacksTo(16).usingConvertsTo(Items.GLASS_BOTTLE));

	// ---------------------------------------------------------------------------------------------
	// Puzzle claws
	// ---------------------------------------------------------------------------------------------

	/** The ids end in "_claw": the puzzle doors name a claw as item.skyrimcraft.<id>_claw. */
	public static final RegistryObject<Item> GOLDEN_CLAW = register("golden_claw", ClawItem::new,
			new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
	public static final RegistryObject<Item> IVORY_CLAW = register("ivory_claw", ClawItem::new,
			new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
	public static final RegistryObject<Item> EBONY_CLAW = register("ebony_claw", ClawItem::new,
			new Item.Properties().stacksTo(1).rarity(Rarity.RARE));

	// ---------------------------------------------------------------------------------------------
	// Spawn eggs
	// ---------------------------------------------------------------------------------------------

	public static final RegistryObject<Item> DRAUGR_SPAWN_EGG = egg("draugr_spawn_egg", () -> ModEntities.DRAUGR.get());
	public static final RegistryObject<Item> DRAUGR_DEATHLORD_SPAWN_EGG = egg("draugr_deathlord_spawn_egg",
			() -> ModEntities.DRAUGR_DEATHLORD.get());
	public static final RegistryObject<Item> FROSTBITE_SPIDER_SPAWN_EGG = egg("frostbite_spider_spawn_egg",
			() -> ModEntities.FROSTBITE_SPIDER.get());
	public static final RegistryObject<Item> SABRE_CAT_SPAWN_EGG = egg("sabre_cat_spawn_egg", () -> ModEntities.SABRE_CAT.get());
	public static final RegistryObject<Item> TROLL_SPAWN_EGG = egg("troll_spawn_egg", () -> ModEntities.TROLL.get());
	public static final RegistryObject<Item> GIANT_SPAWN_EGG = egg("giant_spawn_egg", () -> ModEntities.GIANT.get());
	public static final RegistryObject<Item> DRAGON_SPAWN_EGG = egg("dragon_spawn_egg", () -> ModEntities.DRAGON.get());

	// ---------------------------------------------------------------------------------------------
	// Families of items, filled by the static block below
	// ---------------------------------------------------------------------------------------------

	/** Every tier with every weapon type, registered as "<tier>_<type>", e.g. "daedric_war_axe". */
	public static final Map<SkyrimMaterials.WeaponTier, Map<SkyrimMaterials.WeaponType, RegistryObject<Item>>> WEAPONS =
			new EnumMap<>(SkyrimMaterials.WeaponTier.class);
	/** Per set: helmet, chestplate, leggings, boots, in that order ("<set>_helmet" ...). */
	public static final Map<SkyrimMaterials.ArmorSet, List<RegistryObject<Item>>> ARMOR =
			new EnumMap<>(SkyrimMaterials.ArmorSet.class);
	/**
	 * Keyed by registry name: "hunting_bow", "long_bow", "<tier>_bow" for every tier above steel
	 * (steel archers carry the hunting bow), and the two crossbows.
	 */
	public static final Map<String, RegistryObject<Item>> BOWS = new LinkedHashMap<>();
	/** The staves, one per spell that has one ("staff_of_<spell>"). */
	public static final Map<Spell, RegistryObject<Item>> STAVES = new EnumMap<>(Spell.class);
	/** One tome for every spell ("spell_tome_<spell>"). */
	public static final Map<Spell, RegistryObject<Item>> SPELL_TOMES = new EnumMap<>(Spell.class);
	/** Empty gems, every size ("<size>_soul_gem"). */
	public static final Map<SoulGemItem.Size, RegistryObject<Item>> SOUL_GEMS = new EnumMap<>(SoulGemItem.Size.class);
	/** Filled gems, every size ("filled_<size>_soul_gem"). */
	public static final Map<SoulGemItem.Size, RegistryObject<Item>> FILLED_SOUL_GEMS = new EnumMap<>(SoulGemItem.Size.class);
	/** Dragon priest masks ("<mask>_mask"). */
	public static final Map<DragonPriestMaskItem.Mask, RegistryObject<Item>> MASKS = new EnumMap<>(DragonPriestMaskItem.Mask.class);
	/** An amulet for each of the Nine ("amulet_of_<divine>"); the shrine of all Divines has none. */
	public static final Map<Divine, RegistryObject<Item>> AMULETS = new EnumMap<>(Divine.class);
	/** One spawn egg per creature kind ("<kind>_spawn_egg"). */
	public static final Map<CreatureKind, RegistryObject<Item>> CREATURE_EGGS = new EnumMap<>(CreatureKind.class);
	/** The Daedric artifacts, registered under their own ids. Azura's Star is the reusable soul gem. */
	public static final Map<Artifact, RegistryObject<Item>> ARTIFACTS = new EnumMap<>(Artifact.class);
	/** Plain rings, necklaces and circlets in silver and gold, keyed by registry name. */
	public static final Map<String, RegistryObject<Item>> JEWELRY = new LinkedHashMap<>();
	/** One item per book, registered under the book's id. */
	public static final Map<BookItem.Book, RegistryObject<Item>> BOOKS = new EnumMap<>(BookItem.Book.class);
	/** NPC spawners, keyed by role or hostile kind id ("<id>_spawn_egg"). */
	public static final Map<String, RegistryObject<Item>> NPC_SPAWNERS = new LinkedHashMap<>();
	/**
	 * Everything not listed by any other creative tab: arrows and bolts, the deed, werewolf blood,
	 * the lockpick, claws, pelts and the remaining ingredients and foods.
	 */
	public static final List<RegistryObject<? extends Item>> EXPANSION = new ArrayList<>();

	/** The deed that stakes a Hearthfire plot. */
	public static final RegistryObject<Item> HOUSE_DEED = register("house_deed", HouseDeedItem::new,
			new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
	/** Drinking it makes the drinker a werewolf. */
	public static final RegistryObject<Item> WEREWOLF_BLOOD = register("werewolf_blood",
			p -> new TransformationDrinkItem(true, p),
			new Item.Properties().stacksTo(1).rarity(Rarity.RARE).usingConvertsTo(Items.GLASS_BOTTLE));

	/** Staves exist for these spells; each staff belongs to its spell's school. */
	private static final Spell[] STAFF_SPELLS = {
			Spell.FLAMES, Spell.FROSTBITE, Spell.SPARKS, Spell.FIREBOLT, Spell.ICE_SPIKE,
			Spell.LIGHTNING_BOLT, Spell.FIREBALL, Spell.HEALING, Spell.TURN_UNDEAD, Spell.CANDLELIGHT,
			Spell.PARALYZE, Spell.CALM, Spell.FEAR, Spell.FRENZY, Spell.CONJURE_FAMILIAR,
			Spell.RAISE_ZOMBIE, Spell.FLAME_ATRONACH, Spell.REANIMATE_CORPSE
	};

	/** Alchemy ingredients that have an alchemy entry but no field of their own. */
	private static final String[] MORE_INGREDIENTS = {
			"mammoth_snout", "mudcrab_chitin", "bear_claws", "chaurus_eggs", "taproot", "glow_dust",
			"wisp_wrappings", "centurion_dynamo_core", "small_antlers", "large_antlers", "ice_wraith_teeth",
			"slaughterfish_scales", "slaughterfish_egg", "netch_jelly", "ash_hopper_jelly"
	};

	static {
		// weapons: axes are AxeItems (they also strip logs); the rest are plain swords by
		// component. The tier's material adds its damage bonus, durability and enchantability.
		for (SkyrimMaterials.WeaponTier tier : SkyrimMaterials.WeaponTier.values()) {
			Map<SkyrimMaterials.WeaponType, RegistryObject<Item>> byType = new EnumMap<>(SkyrimMaterials.WeaponType.class);
			for (SkyrimMaterials.WeaponType type : SkyrimMaterials.WeaponType.values()) {
				Item.Properties props = tierProps(tier);
				byType.put(type, register(tier.id + "_" + type.id,
						type.axe ? p -> new AxeItem(tier.material, type.damage, type.speed, p)
								: p -> new Item(p.sword(tier.material, type.damage, type.speed)),
						props));
			}
			WEAPONS.put(tier, byType);
		}

		// armor: list order is the read order helmet, chest, legs, boots
		ArmorType[] pieces = {ArmorType.HELMET, ArmorType.CHESTPLATE, ArmorType.LEGGINGS, ArmorType.BOOTS};
		String[] pieceNames = {"helmet", "chestplate", "leggings", "boots"};
		for (SkyrimMaterials.ArmorSet set : SkyrimMaterials.ArmorSet.values()) {
			List<RegistryObject<Item>> list = new ArrayList<>();
			for (int i = 0; i < pieces.length; i++) {
				ArmorType piece = pieces[i];
				Item.Properties props = new Item.Properties();
				if (set == SkyrimMaterials.ArmorSet.DAEDRIC || set == SkyrimMaterials.ArmorSet.DRAGONPLATE
						|| set == SkyrimMaterials.ArmorSet.DRAGONSCALE) props.rarity(Rarity.EPIC).fireResistant();
				else if (set == SkyrimMaterials.ArmorSet.EBONY || set == SkyrimMaterials.ArmorSet.GLASS
						|| set == SkyrimMaterials.ArmorSet.NIGHTINGALE) props.rarity(Rarity.RARE);
				list.add(register(set.id + "_" + pieceNames[i],
						p -> new Item(p.humanoidArmor(set.material, piece)), props));
			}
			ARMOR.put(set, List.copyOf(list));
		}

		// bows: the hunting bow is the plain one, the long bow a little stronger
		BOWS.put("hunting_bow", register("hunting_bow", p -> new SkyrimBowItem(1.0f, p),
				new Item.Properties().durability(384).enchantable(1)));
		BOWS.put("long_bow", register("long_bow", p -> new SkyrimBowItem(1.05f, p),
				new Item.Properties().durability(320).enchantable(1)));
		for (SkyrimMaterials.WeaponTier tier : SkyrimMaterials.WeaponTier.values()) {
			if (tier == SkyrimMaterials.WeaponTier.STEEL) continue;
			String name = tier.id + "_bow";
			// Stronger tiers last longer: 384 uses scaled by the tier's damage multiplier.
			BOWS.put(name, register(name, p -> new SkyrimBowItem(tier.bowMultiplier, p),
					tierProps(tier).durability(Math.round(384 * tier.bowMultiplier)).enchantable(1)));
		}
		BOWS.put("steel_crossbow", register("steel_crossbow", p -> new SkyrimCrossbowItem(1.2f, p),
				new Item.Properties().durability(465).enchantable(1)));
		BOWS.put("dwarven_crossbow", register("dwarven_crossbow", p -> new SkyrimCrossbowItem(1.5f, p),
				new Item.Properties().durability(560).enchantable(1).rarity(Rarity.UNCOMMON)));

		// arrows and bolts: bolts keep their own names ("steel_bolt"), arrows end in "_arrow"
		for (SkyrimArrowItem.Kind kind : SkyrimArrowItem.Kind.values()) {
			String name = kind.id.endsWith("_bolt") ? kind.id : kind.id + "_arrow";
			EXPANSION.add(register(name, p -> new SkyrimArrowItem(kind, p), new Item.Properties()));
		}

		// staves: charges are durability. A held spell spends one charge every fourth tick, so
		// its staves carry more. Filled soul gems recharge them on an anvil.
		for (Spell spell : STAFF_SPELLS) {
			STAVES.put(spell, register("staff_of_" + spell.id, p -> new StaffItem(spell, p),
					new Item.Properties().durability(spell.continuous ? 200 : 30).rarity(Rarity.UNCOMMON)
							.repairable(SkyrimMaterials.itemTag("filled_soul_gems"))));
		}

		// spell tomes: one per spell
		for (Spell spell : Spell.values()) {
			SPELL_TOMES.put(spell, register("spell_tome_" + spell.id, p -> new SpellTomeItem(spell, p),
					new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));
		}

		// soul gems: an empty and a filled item per size
		for (SoulGemItem.Size size : SoulGemItem.Size.values()) {
			Rarity rarity = size.ordinal() >= SoulGemItem.Size.GRAND.ordinal() ? Rarity.RARE
					: size == SoulGemItem.Size.GREATER ? Rarity.UNCOMMON : Rarity.COMMON;
			SOUL_GEMS.put(size, register(size.id + "_soul_gem", p -> new SoulGemItem(size, false, p),
					new Item.Properties().rarity(rarity)));
			FILLED_SOUL_GEMS.put(size, register("filled_" + size.id + "_soul_gem", p -> new SoulGemItem(size, true, p),
					new Item.Properties().rarity(rarity)));
		}

		// masks: worn on the head; each has its own equipment asset
		for (DragonPriestMaskItem.Mask mask : DragonPriestMaskItem.Mask.values()) {
			MASKS.put(mask, register(mask.id + "_mask",
					p -> new DragonPriestMaskItem(mask, p.humanoidArmor(SkyrimMaterials.mask(mask.id), ArmorType.HELMET)),
					new Item.Properties().rarity(Rarity.EPIC).fireResistant()));
		}

		// amulets of the Nine
		for (Divine divine : Divine.values()) {
			if (divine == Divine.ALL) continue;
			AMULETS.put(divine, register("amulet_of_" + divine.id,
					p -> new JewelryItem(JewelryItem.Slot.AMULET, divine, p.enchantable(15)),
					new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
		}

		// creature eggs: the entity type is read when the item registers, after entity types
		for (CreatureKind kind : CreatureKind.values()) {
			CREATURE_EGGS.put(kind, egg(kind.id + "_spawn_egg", () -> ModEntities.creature(kind)));
		}

		// artifacts
		for (Artifact artifact : Artifact.values()) {
			Item.Properties props = new Item.Properties().rarity(Rarity.EPIC).fireResistant();
			RegistryObject<Item> item = switch (artifact.form) {
				case WEAPON -> register(artifact.id, p -> new ArtifactItem(artifact,
						p.sword(artifact.tier.material, artifact.type.damage + artifact.bonusDamage, artifact.type.speed)), props);
				case MASK -> register(artifact.id, p -> new ArtifactItem(artifact,
						p.humanoidArmor(SkyrimMaterials.mask(artifact.id), ArmorType.HELMET)), props);
				case CUIRASS -> register(artifact.id, p -> new ArtifactItem(artifact,
						p.humanoidArmor(SkyrimMaterials.ArmorSet.EBONY.material, ArmorType.CHESTPLATE)), props);
				// Azura's Star works as a soul gem that refills, not through the artifact's use.
				case TRINKET -> artifact == Artifact.AZURAS_STAR
						? register(artifact.id, AzurasStarItem::new, props.stacksTo(1))
						: register(artifact.id, p -> new ArtifactItem(artifact, p), props.stacksTo(1));
				case STAFF -> register(artifact.id, p -> new ArtifactItem(artifact, p), props.stacksTo(1));
			};
			ARTIFACTS.put(artifact, item);
		}

		// plain jewelry: silver pieces take less enchantment than gold ones
		for (String metal : new String[]{"silver", "gold"}) {
			int ench = metal.equals("silver") ? 18 : 25;
			for (JewelryItem.Slot slot : JewelryItem.Slot.values()) {
				String name = metal + "_" + switch (slot) {
					case RING -> "ring";
					case AMULET -> "necklace";
					case CIRCLET -> "circlet";
				};
				JEWELRY.put(name, register(name, p -> new JewelryItem(slot, null, p.enchantable(ench)),
						new Item.Properties().stacksTo(1)));
			}
		}

		// books
		for (BookItem.Book book : BookItem.Book.values()) {
			BOOKS.put(book, register(book.id, p -> new BookItem(book, p), new Item.Properties().stacksTo(1)));
		}

		// NPC spawners: townspeople by role, then hostiles by kind
		for (NpcRole role : NpcRole.values()) {
			NPC_SPAWNERS.put(role.id, register(role.id + "_spawn_egg", p -> new NpcSpawnItem(role, null, p),
					new Item.Properties()));
		}
		for (HostileNpc.Kind kind : HostileNpc.Kind.values()) {
			NPC_SPAWNERS.put(kind.id, register(kind.id + "_spawn_egg", p -> new NpcSpawnItem(null, kind, p),
					new Item.Properties()));
		}

		// the rest of the expansion tab
		for (String name : MORE_INGREDIENTS) {
			EXPANSION.add(register(name, Item::new, new Item.Properties()));
		}
		EXPANSION.addAll(List.of(LOCKPICK, GOLDEN_CLAW, IVORY_CLAW, EBONY_CLAW, HOUSE_DEED, WEREWOLF_BLOOD,
				CURE_DISEASE_POTION, VAMPIRE_DUST, SKEEVER_TAIL, FALMER_EAR, HAGRAVEN_FEATHERS, HAGRAVEN_CLAW,
				ECTOPLASM, CHAURUS_CHITIN, MAMMOTH_TUSK, GOAT_HORNS, BEAR_PELT, WOLF_PELT, FOX_PELT, VENISON,
				LEG_OF_GOAT, VENISON_STEW));
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers
	// ---------------------------------------------------------------------------------------------

	/** Fresh properties with the tier's rarity: epic and fireproof for the top tiers. */
	private static Item.Properties tierProps(SkyrimMaterials.WeaponTier tier) {
		Item.Properties props = new Item.Properties();
		switch (tier) {
			case DAEDRIC, DRAGONBONE -> props.rarity(Rarity.EPIC).fireResistant();
			case EBONY, GLASS -> props.rarity(Rarity.RARE);
			default -> { }
		}
		return props;
	}

	private static RegistryObject<Item> food(String name, int nutrition, float saturation) {
		return register(name, Item::new, new Item.Properties()
				.food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build()));
	}

	/** A bowl meal: it does not stack, and the bowl comes back. */
	private static RegistryObject<Item> stew(String name, int nutrition, float saturation) {
		return register(name, Item::new, new Item.Properties().stacksTo(1).usingConvertsTo(Items.BOWL)
				.food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build()));
	}

	/**
	 * A bottled alcoholic drink. The effect holder is looked up inside the factory, when the item
	 * registers; the effects are registered by then.
	 */
	private static RegistryObject<Item> drink(String name, int drunkTicks) {
		return register(name, p -> new Item(p.food(
						new FoodProperties.Builder().nutrition(1).saturationModifier(0.1f).alwaysEdible().build(),
						Consumables.defaultDrink().onConsume(new ApplyStatusEffectsConsumeEffect(
								new MobEffectInstance(ModEffects.holder(ModEffects.DRUNK), drunkTicks, 0))).build())),
				new Item.Properties().stacksTo(16).usingConvertsTo(Items.GLASS_BOTTLE));
	}

	/**
	 * A spawn egg for a mod entity. The type is fetched inside the factory, because the entity
	 * types register before the items but after this class loads.
	 */
	private static RegistryObject<Item> egg(String name, Supplier<? extends EntityType<?>> type) {
		return register(name, p -> new SpawnEggItem(p.spawnEgg(type.get())), new Item.Properties());
	}
}
