// Stand-in for the game's SoundEvents: one registered SoundEvent (or holder) per vanilla sound the mod names; written from the mod's callers.
package net.minecraft.sounds;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;

/**
 * Declares only some of the game's sound events; the game's SoundEvents has many more, such as
 * entity.allay.ambient_with_item, and a field missing here will not compile against this stub.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent ALLAY_AMBIENT_WITHOUT_ITEM = register("entity.allay.ambient_without_item");
    public static final Holder.Reference<SoundEvent> AMBIENT_SOUL_SAND_VALLEY_MOOD = registerForHolder("ambient.soul_sand_valley.mood");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("block.amethyst_block.resonate");
    public static final SoundEvent AMETHYST_CLUSTER_BREAK = register("block.amethyst_cluster.break");
    public static final SoundEvent ANVIL_LAND = register("block.anvil.land");
    public static final SoundEvent ANVIL_USE = register("block.anvil.use");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GENERIC = registerForHolder("item.armor.equip_generic");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_CHAIN = registerForHolder("item.armor.equip_chain");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_DIAMOND = registerForHolder("item.armor.equip_diamond");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_GOLD = registerForHolder("item.armor.equip_gold");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_IRON = registerForHolder("item.armor.equip_iron");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_LEATHER = registerForHolder("item.armor.equip_leather");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = registerForHolder("item.armor.equip_netherite");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_TURTLE = registerForHolder("item.armor.equip_turtle");
    public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_ELYTRA = registerForHolder("item.armor.equip_elytra");
    public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
    public static final SoundEvent ARROW_HIT = register("entity.arrow.hit");
    public static final SoundEvent AZALEA_LEAVES_BREAK = register("block.azalea_leaves.break");
    public static final SoundEvent AZALEA_LEAVES_STEP = register("block.azalea_leaves.step");
    public static final SoundEvent BASALT_PLACE = register("block.basalt.place");
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BEACON_AMBIENT = register("block.beacon.ambient");
    public static final SoundEvent BEACON_DEACTIVATE = register("block.beacon.deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = register("block.beacon.power_select");
    public static final SoundEvent BELL_BLOCK = register("block.bell.use");
    public static final SoundEvent BLAZE_AMBIENT = register("entity.blaze.ambient");
    public static final SoundEvent BLAZE_DEATH = register("entity.blaze.death");
    public static final SoundEvent BLAZE_HURT = register("entity.blaze.hurt");
    public static final SoundEvent BLAZE_SHOOT = register("entity.blaze.shoot");
    public static final SoundEvent BOOK_PAGE_TURN = register("item.book.page_turn");
    public static final SoundEvent BOTTLE_FILL = register("item.bottle.fill");
    public static final SoundEvent BREEZE_DEATH = register("entity.breeze.death");
    public static final SoundEvent BREEZE_HURT = register("entity.breeze.hurt");
    public static final SoundEvent BREEZE_IDLE_AIR = register("entity.breeze.idle_air");
    public static final Holder.Reference<SoundEvent> BREEZE_WIND_CHARGE_BURST = registerForHolder("entity.breeze.wind_burst");
    public static final SoundEvent BREWING_STAND_BREW = register("block.brewing_stand.brew");
    public static final SoundEvent BUNDLE_REMOVE_ONE = register("item.bundle.remove_one");
    public static final SoundEvent CHAIN_BREAK = register("block.chain.break");
    public static final SoundEvent CHEST_LOCKED = register("block.chest.locked");
    public static final SoundEvent CHEST_OPEN = register("block.chest.open");
    public static final SoundEvent CHEST_CLOSE = register("block.chest.close");
    public static final SoundEvent COD_AMBIENT = register("entity.cod.ambient");
    public static final SoundEvent COD_DEATH = register("entity.cod.death");
    public static final SoundEvent COD_FLOP = register("entity.cod.flop");
    public static final SoundEvent COD_HURT = register("entity.cod.hurt");
    public static final SoundEvent CONDUIT_ACTIVATE = register("block.conduit.activate");
    public static final SoundEvent COPPER_BULB_TURN_ON = register("block.copper_bulb.turn_on");
    public static final SoundEvent CROSSBOW_SHOOT = register("item.crossbow.shoot");
    public static final Holder.Reference<SoundEvent> CROSSBOW_LOADING_END = registerForHolder("item.crossbow.loading_end");
    public static final SoundEvent DROWNED_HURT = register("entity.drowned.hurt");
    public static final SoundEvent ELYTRA_FLYING = register("item.elytra.flying");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("block.enchantment_table.use");
    public static final SoundEvent ENDERMAN_STARE = register("entity.enderman.stare");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_AMBIENT = register("entity.ender_dragon.ambient");
    public static final SoundEvent ENDER_DRAGON_DEATH = register("entity.ender_dragon.death");
    public static final SoundEvent ENDER_DRAGON_FLAP = register("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = register("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_DRAGON_HURT = register("entity.ender_dragon.hurt");
    public static final SoundEvent EVOKER_CAST_SPELL = register("entity.evoker.cast_spell");
    public static final SoundEvent EVOKER_PREPARE_ATTACK = register("entity.evoker.prepare_attack");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = register("entity.evoker.prepare_summon");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("entity.experience_orb.pickup");
    public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
    public static final SoundEvent FURNACE_FIRE_CRACKLE = register("block.furnace.fire_crackle");
    public static final Holder.Reference<SoundEvent> GENERIC_DRINK = registerForHolder("entity.generic.drink");
    public static final Holder.Reference<SoundEvent> GENERIC_EAT = registerForHolder("entity.generic.eat");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("entity.generic.explode");
    public static final SoundEvent GENERIC_HURT = register("entity.generic.hurt");
    public static final SoundEvent GHAST_SHOOT = register("entity.ghast.shoot");
    public static final SoundEvent GLASS_BREAK = register("block.glass.break");
    public static final SoundEvent GLOW_SQUID_AMBIENT = register("entity.glow_squid.ambient");
    public static final SoundEvent GLOW_SQUID_DEATH = register("entity.glow_squid.death");
    public static final SoundEvent GLOW_SQUID_HURT = register("entity.glow_squid.hurt");
    public static final SoundEvent GOAT_AMBIENT = register("entity.goat.ambient");
    public static final SoundEvent GOAT_DEATH = register("entity.goat.death");
    public static final SoundEvent GOAT_HURT = register("entity.goat.hurt");
    public static final SoundEvent GRINDSTONE_USE = register("block.grindstone.use");
    public static final SoundEvent HOGLIN_AMBIENT = register("entity.hoglin.ambient");
    public static final SoundEvent HOGLIN_DEATH = register("entity.hoglin.death");
    public static final SoundEvent HOGLIN_HURT = register("entity.hoglin.hurt");
    public static final Holder.Reference<SoundEvent> HONEY_DRINK = registerForHolder("item.honey_bottle.drink");
    public static final Holder.Reference<SoundEvent> HORSE_SADDLE = registerForHolder("entity.horse.saddle");
    public static final SoundEvent HUSK_HURT = register("entity.husk.hurt");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = register("entity.illusioner.cast_spell");
    public static final SoundEvent ILLUSIONER_PREPARE_BLINDNESS = register("entity.illusioner.prepare_blindness");
    public static final SoundEvent IRON_DOOR_OPEN = register("block.iron_door.open");
    public static final SoundEvent IRON_GOLEM_DEATH = register("entity.iron_golem.death");
    public static final SoundEvent IRON_GOLEM_HURT = register("entity.iron_golem.hurt");
    public static final SoundEvent IRON_GOLEM_STEP = register("entity.iron_golem.step");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = register("block.iron_trapdoor.close");
    public static final Holder.Reference<SoundEvent> ITEM_BREAK = registerForHolder("entity.item.break");
    public static final SoundEvent ITEM_PICKUP = register("entity.item.pickup");
    public static final SoundEvent LEVER_CLICK = register("block.lever.click");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = register("entity.lightning_bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("entity.lightning_bolt.thunder");
    public static final SoundEvent LLAMA_SPIT = register("entity.llama.spit");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASEDRUM = registerForHolder("block.note_block.basedrum");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = registerForHolder("block.note_block.bass");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = registerForHolder("block.note_block.bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = registerForHolder("block.note_block.chime");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_FLUTE = registerForHolder("block.note_block.flute");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_GUITAR = registerForHolder("block.note_block.guitar");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HARP = registerForHolder("block.note_block.harp");
    public static final SoundEvent PARROT_IMITATE_WITCH = register("entity.parrot.imitate.witch");
    public static final SoundEvent PHANTOM_AMBIENT = register("entity.phantom.ambient");
    public static final SoundEvent PHANTOM_DEATH = register("entity.phantom.death");
    public static final SoundEvent PHANTOM_HURT = register("entity.phantom.hurt");
    public static final SoundEvent PHANTOM_SWOOP = register("entity.phantom.swoop");
    public static final SoundEvent PIGLIN_BRUTE_HURT = register("entity.piglin_brute.hurt");
    public static final SoundEvent PISTON_CONTRACT = register("block.piston.contract");
    public static final SoundEvent PISTON_EXTEND = register("block.piston.extend");
    public static final SoundEvent PLAYER_ATTACK_CRIT = register("entity.player.attack.crit");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("entity.player.attack.knockback");
    public static final SoundEvent PLAYER_ATTACK_STRONG = register("entity.player.attack.strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
    public static final SoundEvent PLAYER_ATTACK_WEAK = register("entity.player.attack.weak");
    public static final SoundEvent PLAYER_ATTACK_NODAMAGE = register("entity.player.attack.nodamage");
    public static final SoundEvent PLAYER_DEATH = register("entity.player.death");
    public static final SoundEvent PLAYER_HURT = register("entity.player.hurt");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent POLAR_BEAR_DEATH = register("entity.polar_bear.death");
    public static final SoundEvent POLAR_BEAR_HURT = register("entity.polar_bear.hurt");
    public static final SoundEvent POLAR_BEAR_WARNING = register("entity.polar_bear.warning");
    public static final SoundEvent PORTAL_AMBIENT = register("block.portal.ambient");
    public static final SoundEvent PORTAL_TRAVEL = register("block.portal.travel");
    public static final SoundEvent POWDER_SNOW_BREAK = register("block.powder_snow.break");
    public static final SoundEvent POWDER_SNOW_STEP = register("block.powder_snow.step");
    public static final Holder.Reference<SoundEvent> RAID_HORN = registerForHolder("event.raid.horn");
    public static final SoundEvent RAVAGER_AMBIENT = register("entity.ravager.ambient");
    public static final SoundEvent RAVAGER_DEATH = register("entity.ravager.death");
    public static final SoundEvent RAVAGER_HURT = register("entity.ravager.hurt");
    public static final SoundEvent RAVAGER_ROAR = register("entity.ravager.roar");
    public static final SoundEvent RAVAGER_STUNNED = register("entity.ravager.stunned");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = register("block.sculk_shrieker.shriek");
    public static final Holder.Reference<SoundEvent> SHIELD_BLOCK = registerForHolder("item.shield.block");
    public static final Holder.Reference<SoundEvent> SHIELD_BREAK = registerForHolder("item.shield.break");
    public static final SoundEvent SHULKER_HURT = register("entity.shulker.hurt");
    public static final SoundEvent SILVERFISH_AMBIENT = register("entity.silverfish.ambient");
    public static final SoundEvent SILVERFISH_DEATH = register("entity.silverfish.death");
    public static final SoundEvent SILVERFISH_HURT = register("entity.silverfish.hurt");
    public static final SoundEvent SKELETON_DEATH = register("entity.skeleton.death");
    public static final SoundEvent SKELETON_HURT = register("entity.skeleton.hurt");
    public static final SoundEvent SKELETON_SHOOT = register("entity.skeleton.shoot");
    public static final SoundEvent SLIME_SQUISH = register("entity.slime.squish");
    public static final SoundEvent SMITHING_TABLE_USE = register("block.smithing_table.use");
    public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = registerForHolder("particle.soul_escape");
    public static final SoundEvent SPIDER_AMBIENT = register("entity.spider.ambient");
    public static final SoundEvent SPIDER_DEATH = register("entity.spider.death");
    public static final SoundEvent SPIDER_HURT = register("entity.spider.hurt");
    public static final SoundEvent SPIDER_STEP = register("entity.spider.step");
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent STONE_HIT = register("block.stone.hit");
    public static final SoundEvent STONE_PLACE = register("block.stone.place");
    public static final SoundEvent STONE_STEP = register("block.stone.step");
    public static final SoundEvent STONE_FALL = register("block.stone.fall");
    public static final SoundEvent TOTEM_USE = register("item.totem.use");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = registerForHolder("ui.button.click");
    public static final SoundEvent UI_STONECUTTER_TAKE_RESULT = register("ui.stonecutter.take_result");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
    public static final SoundEvent VEX_AMBIENT = register("entity.vex.ambient");
    public static final SoundEvent VEX_DEATH = register("entity.vex.death");
    public static final SoundEvent VEX_HURT = register("entity.vex.hurt");
    public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
    public static final SoundEvent VILLAGER_YES = register("entity.villager.yes");
    public static final SoundEvent VILLAGER_TRADE = register("entity.villager.trade");
    public static final SoundEvent VILLAGER_AMBIENT = register("entity.villager.ambient");
    public static final SoundEvent VILLAGER_HURT = register("entity.villager.hurt");
    public static final SoundEvent VILLAGER_DEATH = register("entity.villager.death");
    public static final SoundEvent WARDEN_AMBIENT = register("entity.warden.ambient");
    public static final SoundEvent WARDEN_ATTACK_IMPACT = register("entity.warden.attack_impact");
    public static final SoundEvent WARDEN_DEATH = register("entity.warden.death");
    public static final SoundEvent WARDEN_DIG = register("entity.warden.dig");
    public static final SoundEvent WARDEN_HURT = register("entity.warden.hurt");
    public static final SoundEvent WARDEN_ROAR = register("entity.warden.roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = register("entity.warden.sonic_boom");
    public static final SoundEvent WARDEN_SONIC_CHARGE = register("entity.warden.sonic_charge");
    public static final SoundEvent WITCH_HURT = register("entity.witch.hurt");
    public static final SoundEvent WITHER_AMBIENT = register("entity.wither.ambient");
    public static final SoundEvent WITHER_BREAK_BLOCK = register("entity.wither.break_block");
    public static final SoundEvent WITHER_SKELETON_AMBIENT = register("entity.wither_skeleton.ambient");
    public static final SoundEvent WITHER_SKELETON_DEATH = register("entity.wither_skeleton.death");
    public static final SoundEvent WITHER_SKELETON_HURT = register("entity.wither_skeleton.hurt");
    public static final SoundEvent WITHER_SPAWN = register("entity.wither.spawn");
    public static final SoundEvent WOOD_BREAK = register("block.wood.break");
    public static final SoundEvent WOOD_PLACE = register("block.wood.place");
    public static final SoundEvent WOOD_STEP = register("block.wood.step");
    public static final SoundEvent WOOD_HIT = register("block.wood.hit");
    public static final SoundEvent WOOD_FALL = register("block.wood.fall");
    public static final SoundEvent WOOL_PLACE = register("block.wool.place");
    public static final SoundEvent GENERIC_DEATH = register("entity.generic.death");
    public static final SoundEvent HOSTILE_HURT = register("entity.hostile.hurt");
    public static final SoundEvent HOSTILE_DEATH = register("entity.hostile.death");
    public static final SoundEvent ZOMBIE_HURT = register("entity.zombie.hurt");
    public static final SoundEvent ZOMBIE_DEATH = register("entity.zombie.death");
    public static final SoundEvent ZOMBIE_AMBIENT = register("entity.zombie.ambient");
    public static final SoundEvent ZOMBIE_VILLAGER_CURE = register("entity.zombie_villager.cure");
    public static final SoundEvent ZOMBIE_VILLAGER_HURT = register("entity.zombie_villager.hurt");

    /** The wolf sounds of each sound set (classic, angry, ...), as in the game. */
    public static final Map<WolfSoundVariants.SoundSet, WolfSoundVariant> WOLF_SOUNDS = registerWolfSounds();

    private static Map<WolfSoundVariants.SoundSet, WolfSoundVariant> registerWolfSounds() {
        Map<WolfSoundVariants.SoundSet, WolfSoundVariant> map = new EnumMap<>(WolfSoundVariants.SoundSet.class);
        for (WolfSoundVariants.SoundSet set : WolfSoundVariants.SoundSet.values()) {
            String suffix = set.getSoundEventSuffix();
            map.put(set, new WolfSoundVariant(wolfSet("entity.wolf" + suffix), wolfSet("entity.baby_wolf" + suffix)));
        }
        return map;
    }

    private static WolfSoundVariant.WolfSoundSet wolfSet(String base) {
        return new WolfSoundVariant.WolfSoundSet(registerForHolder(base + ".ambient"), registerForHolder(base + ".death"),
                registerForHolder(base + ".growl"), registerForHolder(base + ".hurt"), registerForHolder(base + ".pant"),
                registerForHolder(base + ".whine"));
    }

    private static SoundEvent register(String id) {
        Identifier location = Identifier.withDefaultNamespace(id);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, location, SoundEvent.createVariableRangeEvent(location));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String id) {
        Identifier location = Identifier.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, location, SoundEvent.createVariableRangeEvent(location));
    }
}
