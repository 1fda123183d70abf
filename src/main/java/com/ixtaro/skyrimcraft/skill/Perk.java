/*
 * Defines the fixed perk trees as enum constants. Each constant names one skill, a column and row
 * in that skill's tree, the skill level needed for each rank, and the ids of the perks it builds
 * on. Prerequisite ids are turned into Perk references on the first call to prerequisites(), and
 * per-skill lists are built on the first call to of(). Both results are cached in fields that are
 * filled once and reused. Perks are looked up by id string with byId or by declaration position
 * with byIndex. Names and descriptions come from translation keys built from the id, falling back
 * to the English text stored on the constant.
 */
package com.ixtaro.skyrimcraft.skill;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * The perk trees, grouped by skill. The first entry of each group is the
 * skill's root perk.
 */
public enum Perk {
    // ---- One-Handed ----
    ARMSMAN(Skill.ONE_HANDED, "armsman", "Armsman", "One-handed weapons do 20% more damage per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    /**
     * A single lv value makes a one-rank perk, so maxRank() is 1 and requiredLevel returns 20
     * whatever rank is asked for.
     */
    FIGHTING_STANCE(Skill.ONE_HANDED, "fighting_stance", "Fighting Stance", "Swing one-handed weapons 10% faster. Power attacks with them cost 25% less stamina.", 2, 1, lv(20), "armsman"),
    HACK_AND_SLASH(Skill.ONE_HANDED, "hack_and_slash", "Hack and Slash", "Axes and war axes make enemies bleed.", 0, 2, lv(30), "armsman"),
    BONE_BREAKER(Skill.ONE_HANDED, "bone_breaker", "Bone Breaker", "Maces do 25% more damage to armored enemies.", 1, 2, lv(30), "armsman"),
    BLADESMAN(Skill.ONE_HANDED, "bladesman", "Bladesman", "Swords and daggers have a 15% chance to land a critical hit for 50% extra damage.", 3, 2, lv(30), "armsman"),
    SAVAGE_STRIKE(Skill.ONE_HANDED, "savage_strike", "Savage Strike", "One-handed power attacks do 25% more damage.", 2, 3, lv(50), "fighting_stance"),
    DUAL_FLURRY(Skill.ONE_HANDED, "dual_flurry", "Dual Flurry", "Attack 20% faster while holding a one-handed weapon in your off hand too.", 4, 3, lv(40), "bladesman"),
    PARALYZING_STRIKE(Skill.ONE_HANDED, "paralyzing_strike", "Paralyzing Strike", "One-handed power attacks have a 25% chance to paralyze the target.", 2, 5, lv(100), "savage_strike"),

    // ---- Two-Handed ----
    BARBARIAN(Skill.TWO_HANDED, "barbarian", "Barbarian", "Two-handed weapons do 20% more damage per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    CHAMPIONS_STANCE(Skill.TWO_HANDED, "champions_stance", "Champion's Stance", "Two-handed power attacks cost 25% less stamina, and you reach a bit further with them.", 2, 1, lv(20), "barbarian"),
    LIMBSPLITTER(Skill.TWO_HANDED, "limbsplitter", "Limbsplitter", "Battleaxes make enemies bleed.", 0, 2, lv(30), "barbarian"),
    SKULLCRUSHER(Skill.TWO_HANDED, "skullcrusher", "Skullcrusher", "Warhammers do 25% more damage to armored enemies.", 1, 2, lv(30), "barbarian"),
    DEEP_WOUNDS(Skill.TWO_HANDED, "deep_wounds", "Deep Wounds", "Greatswords and spears have a 15% chance to land a critical hit for 50% extra damage.", 3, 2, lv(30), "barbarian"),
    DEVASTATING_BLOW(Skill.TWO_HANDED, "devastating_blow", "Devastating Blow", "Two-handed power attacks do 25% more damage.", 2, 3, lv(50), "champions_stance"),
    /**
     * Great Sweep and Warmaster both list devastating_blow, so one prerequisite can branch into
     * several perks.
     */
    GREAT_SWEEP(Skill.TWO_HANDED, "great_sweep", "Great Sweep", "Two-handed power attacks also hit every enemy around the target for half damage.", 4, 4, lv(70), "devastating_blow"),
    WARMASTER(Skill.TWO_HANDED, "warmaster", "Warmaster", "Two-handed power attacks have a 25% chance to stagger the target.", 2, 5, lv(100), "devastating_blow"),

    // ---- Archery ----
    OVERDRAW(Skill.ARCHERY, "overdraw", "Overdraw", "Arrows do 20% more damage per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    /**
     * Three levels give three ranks: rank 1 needs 30, rank 2 needs 60 and rank 3 needs 90. Any
     * higher rank is capped and also reads 90.
     */
    CRITICAL_SHOT(Skill.ARCHERY, "critical_shot", "Critical Shot", "10% chance per rank for an arrow to do 50% extra damage.", 1, 1, lv(30, 60, 90), "overdraw"),
    POWER_SHOT(Skill.ARCHERY, "power_shot", "Power Shot", "Arrows knock enemies back and slow them.", 3, 1, lv(50), "overdraw"),
    HUNTERS_DISCIPLINE(Skill.ARCHERY, "hunters_discipline", "Hunter's Discipline", "Half of the arrows that hit a creature return to your quiver.", 0, 2, lv(50), "critical_shot"),
    RANGER(Skill.ARCHERY, "ranger", "Ranger", "Move much faster while drawing a bow.", 1, 3, lv(60), "hunters_discipline"),
    QUICK_SHOT(Skill.ARCHERY, "quick_shot", "Quick Shot", "Draw bows and load crossbows 30% faster.", 3, 3, lv(70), "power_shot"),
    /**
     * Two prerequisite ids are resolved into a two-element list in this order, quick_shot first.
     * How the list is checked is up to its callers.
     */
    BULLSEYE(Skill.ARCHERY, "bullseye", "Bullseye", "15% chance for an arrow to paralyze the target.", 2, 5, lv(100), "quick_shot", "ranger"),
    /**
     * This constant is declared after Bullseye but sits higher in the tree, at row 2. of() returns
     * declaration order, so list order does not follow rows.
     */
    EAGLE_EYE(Skill.ARCHERY, "eagle_eye", "Eagle Eye", "Sneak while drawing a bow or crossbow to zoom in.", 4, 2, lv(30), "power_shot"),
    STEADY_HAND(Skill.ARCHERY, "steady_hand", "Steady Hand", "Zooming in with a bow slows time for everything around you.", 4, 4, lv(40), "eagle_eye"),

    // ---- Block ----
    SHIELD_WALL(Skill.BLOCK, "shield_wall", "Shield Wall", "25% chance per rank that blocking does not wear down your shield.", 2, 0, lv(0, 25, 50)),
    QUICK_REFLEXES(Skill.BLOCK, "quick_reflexes", "Quick Reflexes", "Enemies whose blows you block are slowed for a moment.", 1, 1, lv(30), "shield_wall"),
    POWER_BASH(Skill.BLOCK, "power_bash", "Power Bash", "Blocking a melee attack knocks the attacker back.", 1, 2, lv(30), "quick_reflexes"),
    ELEMENTAL_PROTECTION(Skill.BLOCK, "elemental_protection", "Elemental Protection", "While blocking, fire, frost and shock damage is halved.", 3, 2, lv(50), "shield_wall"),
    DEADLY_BASH(Skill.BLOCK, "deadly_bash", "Deadly Bash", "Blocking a melee attack hurts the attacker.", 1, 3, lv(50), "power_bash"),
    DISARMING_BASH(Skill.BLOCK, "disarming_bash", "Disarming Bash", "20% chance that blocking a blow disarms the attacker.", 1, 4, lv(70), "deadly_bash"),
    /**
     * Unyielding joins two branches of the Block tree by naming both disarming_bash and
     * elemental_protection.
     */
    UNYIELDING(Skill.BLOCK, "unyielding", "Unyielding", "While blocking you cannot be knocked back, and blocked arrows break.", 2, 5, lv(100), "disarming_bash", "elemental_protection"),

    // ---- Smithing ----
    STEEL_SMITHING(Skill.SMITHING, "steel_smithing", "Steel Smithing", "Steel, iron, hide, leather and chainmail gear you craft is of fine quality.", 2, 0, lv(0)),
    /**
     * This perk is declared before Elven Smithing even though it sits lower, at row 2. Its place
     * in the list therefore differs from its place in the tree.
     */
    ARCANE_BLACKSMITH(Skill.SMITHING, "arcane_blacksmith", "Arcane Blacksmith", "Anvil repairs never damage the anvil and repair 25% more.", 0, 2, lv(60), "steel_smithing"),
    ELVEN_SMITHING(Skill.SMITHING, "elven_smithing", "Elven Smithing", "Elven and golden gear you craft is of fine quality.", 1, 1, lv(30), "steel_smithing"),
    ADVANCED_ARMORS(Skill.SMITHING, "advanced_armors", "Advanced Armors", "Diamond gear you craft is of fine quality.", 1, 2, lv(50), "elven_smithing"),
    GLASS_SMITHING(Skill.SMITHING, "glass_smithing", "Glass Smithing", "Glass gear you craft is of fine quality.", 1, 3, lv(70), "advanced_armors"),
    DWARVEN_SMITHING(Skill.SMITHING, "dwarven_smithing", "Dwarven Smithing", "Dwarven and copper gear you craft is of fine quality.", 3, 1, lv(30), "steel_smithing"),
    ORCISH_SMITHING(Skill.SMITHING, "orcish_smithing", "Orcish Smithing", "Orcish gear you craft is of fine quality.", 3, 2, lv(50), "dwarven_smithing"),
    EBONY_SMITHING(Skill.SMITHING, "ebony_smithing", "Ebony Smithing", "Ebony gear you craft is of fine quality.", 3, 3, lv(80), "orcish_smithing"),
    DAEDRIC_SMITHING(Skill.SMITHING, "daedric_smithing", "Daedric Smithing", "Daedric and netherite gear you craft is of fine quality.", 3, 4, lv(90), "ebony_smithing"),
    DRAGON_ARMOR(Skill.SMITHING, "dragon_armor", "Dragon Armor", "Dragonbone, dragonscale and dragonplate gear you craft is of fine quality.", 2, 5, lv(100), "daedric_smithing", "glass_smithing"),

    // ---- Heavy Armor ----
    JUGGERNAUT(Skill.HEAVY_ARMOR, "juggernaut", "Juggernaut", "Heavy armor gives 10% more protection per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    WELL_FITTED(Skill.HEAVY_ARMOR, "well_fitted", "Well Fitted", "A full set of heavy armor gives 25% more protection.", 1, 1, lv(30), "juggernaut"),
    FISTS_OF_STEEL(Skill.HEAVY_ARMOR, "fists_of_steel", "Fists of Steel", "Unarmed attacks hit much harder while wearing a heavy chestplate.", 3, 1, lv(30), "juggernaut"),
    TOWER_OF_STRENGTH(Skill.HEAVY_ARMOR, "tower_of_strength", "Tower of Strength", "A full set of heavy armor makes you hard to knock back.", 1, 2, lv(50), "well_fitted"),
    CUSHIONED(Skill.HEAVY_ARMOR, "cushioned", "Cushioned", "Take half damage from falling while wearing heavy armor.", 3, 2, lv(50), "fists_of_steel"),
    CONDITIONING(Skill.HEAVY_ARMOR, "conditioning", "Conditioning", "Heavy armor no longer slows you or drains extra stamina.", 2, 3, lv(70), "tower_of_strength", "cushioned"),
    REFLECT_BLOWS(Skill.HEAVY_ARMOR, "reflect_blows", "Reflect Blows", "In a full set of heavy armor, 10% chance to reflect melee damage back at the attacker.", 2, 5, lv(100), "conditioning"),

    // ---- Destruction ----
    NOVICE_DESTRUCTION(Skill.DESTRUCTION, "novice_destruction", "Novice Destruction", "Novice Destruction spells cost half as much magicka.", 2, 0, lv(0)),
    /**
     * The Novice to Master chain takes one rank per step, with levels 0, 25, 50, 75 and 100. Each
     * step names the previous one as its only prerequisite.
     */
    APPRENTICE_DESTRUCTION(Skill.DESTRUCTION, "apprentice_destruction", "Apprentice Destruction", "Apprentice Destruction spells cost half as much magicka.", 2, 1, lv(25), "novice_destruction"),
    ADEPT_DESTRUCTION(Skill.DESTRUCTION, "adept_destruction", "Adept Destruction", "Adept Destruction spells cost half as much magicka.", 2, 2, lv(50), "apprentice_destruction"),
    EXPERT_DESTRUCTION(Skill.DESTRUCTION, "expert_destruction", "Expert Destruction", "Expert Destruction spells cost half as much magicka.", 2, 3, lv(75), "adept_destruction"),
    MASTER_DESTRUCTION(Skill.DESTRUCTION, "master_destruction", "Master Destruction", "Every Destruction spell costs 25% less magicka.", 2, 5, lv(100), "expert_destruction"),
    /**
     * Two ranks at levels 30 and 60. requiredLevel(2) reads index 1 and returns 60, and
     * requiredLevel(3) is capped to rank 2 and also returns 60.
     */
    AUGMENTED_FLAMES(Skill.DESTRUCTION, "augmented_flames", "Augmented Flames", "Fire spells do 25% more damage per rank.", 0, 1, lv(30, 60), "novice_destruction"),
    INTENSE_FLAMES(Skill.DESTRUCTION, "intense_flames", "Intense Flames", "Fire spells set enemies alight for much longer.", 0, 3, lv(50), "augmented_flames"),
    AUGMENTED_FROST(Skill.DESTRUCTION, "augmented_frost", "Augmented Frost", "Frost spells do 25% more damage per rank.", 4, 1, lv(30, 60), "novice_destruction"),
    DEEP_FREEZE(Skill.DESTRUCTION, "deep_freeze", "Deep Freeze", "Frost spells paralyze enemies that are low on health.", 4, 3, lv(90), "augmented_frost"),
    AUGMENTED_SHOCK(Skill.DESTRUCTION, "augmented_shock", "Augmented Shock", "Shock spells do 25% more damage per rank.", 3, 2, lv(30, 60), "novice_destruction"),
    DISINTEGRATE(Skill.DESTRUCTION, "disintegrate", "Disintegrate", "Shock spells destroy enemies that are below 15% health.", 3, 4, lv(70), "augmented_shock"),
    IMPACT(Skill.DESTRUCTION, "impact", "Impact", "Destruction spells knock enemies back.", 1, 2, lv(40), "novice_destruction"),

    // ---- Restoration ----
    NOVICE_RESTORATION(Skill.RESTORATION, "novice_restoration", "Novice Restoration", "Novice Restoration spells cost half as much magicka.", 2, 0, lv(0)),
    APPRENTICE_RESTORATION(Skill.RESTORATION, "apprentice_restoration", "Apprentice Restoration", "Apprentice Restoration spells cost half as much magicka.", 2, 1, lv(25), "novice_restoration"),
    ADEPT_RESTORATION(Skill.RESTORATION, "adept_restoration", "Adept Restoration", "Adept Restoration spells cost half as much magicka.", 2, 2, lv(50), "apprentice_restoration"),
    EXPERT_RESTORATION(Skill.RESTORATION, "expert_restoration", "Expert Restoration", "Expert Restoration spells cost half as much magicka.", 2, 3, lv(75), "adept_restoration"),
    MASTER_RESTORATION(Skill.RESTORATION, "master_restoration", "Master Restoration", "Every Restoration spell costs 25% less magicka.", 2, 5, lv(100), "expert_restoration"),
    REGENERATION(Skill.RESTORATION, "regeneration", "Regeneration", "Healing spells heal 50% more.", 1, 1, lv(20), "novice_restoration"),
    RESPITE(Skill.RESTORATION, "respite", "Respite", "Healing spells also restore stamina.", 0, 2, lv(40), "regeneration"),
    NECROMAGE(Skill.RESTORATION, "necromage", "Necromage", "Restoration spells hurt the undead twice as much.", 1, 3, lv(70), "regeneration"),
    RECOVERY(Skill.RESTORATION, "recovery", "Recovery", "Magicka regenerates 25% faster per rank.", 3, 1, lv(30, 60), "novice_restoration"),
    AVOID_DEATH(Skill.RESTORATION, "avoid_death", "Avoid Death", "Once a day, when a blow would bring you below 10% health, you are healed instead.", 4, 4, lv(90), "recovery"),

    // ---- Alteration ----
    NOVICE_ALTERATION(Skill.ALTERATION, "novice_alteration", "Novice Alteration", "Novice Alteration spells cost half as much magicka.", 2, 0, lv(0)),
    APPRENTICE_ALTERATION(Skill.ALTERATION, "apprentice_alteration", "Apprentice Alteration", "Apprentice Alteration spells cost half as much magicka.", 2, 1, lv(25), "novice_alteration"),
    ADEPT_ALTERATION(Skill.ALTERATION, "adept_alteration", "Adept Alteration", "Adept Alteration spells cost half as much magicka.", 2, 2, lv(50), "apprentice_alteration"),
    EXPERT_ALTERATION(Skill.ALTERATION, "expert_alteration", "Expert Alteration", "Expert Alteration spells cost half as much magicka.", 2, 3, lv(75), "adept_alteration"),
    MASTER_ALTERATION(Skill.ALTERATION, "master_alteration", "Master Alteration", "Every Alteration spell costs 25% less magicka.", 2, 5, lv(100), "expert_alteration"),
    MAGE_ARMOR(Skill.ALTERATION, "mage_armor", "Mage Armor", "Oakflesh and Stoneflesh are stronger and last twice as long when you wear no armor.", 3, 1, lv(30), "novice_alteration"),
    /**
     * Three ranks at 30, 50 and 70, so maxRank() is 3.
     */
    MAGIC_RESISTANCE(Skill.ALTERATION, "magic_resistance", "Magic Resistance", "Take 10% less damage from magic per rank.", 1, 2, lv(30, 50, 70), "apprentice_alteration"),
    STABILITY(Skill.ALTERATION, "stability", "Stability", "Alteration spells last 50% longer.", 3, 3, lv(70), "adept_alteration"),
    ATRONACH(Skill.ALTERATION, "atronach", "Atronach", "30% chance to absorb a hostile spell, turning it into magicka.", 0, 4, lv(100), "magic_resistance"),

    // ---- Illusion ----
    NOVICE_ILLUSION(Skill.ILLUSION, "novice_illusion", "Novice Illusion", "Novice Illusion spells cost half as much magicka.", 2, 0, lv(0)),
    APPRENTICE_ILLUSION(Skill.ILLUSION, "apprentice_illusion", "Apprentice Illusion", "Apprentice Illusion spells cost half as much magicka.", 2, 1, lv(25), "novice_illusion"),
    ADEPT_ILLUSION(Skill.ILLUSION, "adept_illusion", "Adept Illusion", "Adept Illusion spells cost half as much magicka.", 2, 2, lv(50), "apprentice_illusion"),
    EXPERT_ILLUSION(Skill.ILLUSION, "expert_illusion", "Expert Illusion", "Expert Illusion spells cost half as much magicka.", 2, 3, lv(75), "adept_illusion"),
    MASTER_ILLUSION(Skill.ILLUSION, "master_illusion", "Master Illusion", "Every Illusion spell costs 25% less magicka.", 2, 5, lv(100), "expert_illusion"),
    HYPNOTIC_GAZE(Skill.ILLUSION, "hypnotic_gaze", "Hypnotic Gaze", "Calm reaches twice as far and lasts twice as long.", 1, 1, lv(30), "novice_illusion"),
    ASPECT_OF_TERROR(Skill.ILLUSION, "aspect_of_terror", "Aspect of Terror", "Calm also drives hostile creatures away from you.", 0, 2, lv(40), "hypnotic_gaze"),
    QUIET_CASTING(Skill.ILLUSION, "quiet_casting", "Quiet Casting", "Your spells make no sound.", 3, 2, lv(50), "apprentice_illusion"),
    MASTER_OF_THE_MIND(Skill.ILLUSION, "master_of_the_mind", "Master of the Mind", "Invisibility lasts twice as long and every creature hunting you loses track of you.", 1, 4, lv(90), "aspect_of_terror"),

    // ---- Conjuration ----
    NOVICE_CONJURATION(Skill.CONJURATION, "novice_conjuration", "Novice Conjuration", "Novice Conjuration spells cost half as much magicka.", 2, 0, lv(0)),
    APPRENTICE_CONJURATION(Skill.CONJURATION, "apprentice_conjuration", "Apprentice Conjuration", "Apprentice Conjuration spells cost half as much magicka.", 2, 1, lv(25), "novice_conjuration"),
    ADEPT_CONJURATION(Skill.CONJURATION, "adept_conjuration", "Adept Conjuration", "Adept Conjuration spells cost half as much magicka.", 2, 2, lv(50), "apprentice_conjuration"),
    EXPERT_CONJURATION(Skill.CONJURATION, "expert_conjuration", "Expert Conjuration", "Expert Conjuration spells cost half as much magicka.", 2, 3, lv(75), "adept_conjuration"),
    MASTER_CONJURATION(Skill.CONJURATION, "master_conjuration", "Master Conjuration", "Every Conjuration spell costs 25% less magicka.", 2, 5, lv(100), "expert_conjuration"),
    SUMMONER(Skill.CONJURATION, "summoner", "Summoner", "Conjured familiars stay twice as long.", 1, 1, lv(30), "novice_conjuration"),
    SOUL_STEALER(Skill.CONJURATION, "soul_stealer", "Soul Stealer", "Soul Trap lasts three times as long and reaches twice as far.", 3, 1, lv(30), "novice_conjuration"),
    DARK_SOULS(Skill.CONJURATION, "dark_souls", "Dark Souls", "Conjured familiars have twice as much health.", 1, 3, lv(70), "summoner"),
    TWIN_SOULS(Skill.CONJURATION, "twin_souls", "Twin Souls", "Conjure Familiar summons two familiars.", 0, 5, lv(100), "dark_souls"),

    // ---- Enchanting ----
    ENCHANTER(Skill.ENCHANTING, "enchanter", "Enchanter", "The Arcane Enchanter makes 20% stronger enchantments per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    SOUL_SQUEEZER(Skill.ENCHANTING, "soul_squeezer", "Soul Squeezer", "Soul gems restore 50% more charges to staves.", 1, 1, lv(20), "enchanter"),
    SOUL_SIPHON(Skill.ENCHANTING, "soul_siphon", "Soul Siphon", "Killing a creature while holding a staff recharges it a little.", 1, 3, lv(40), "soul_squeezer"),
    INSIGHTFUL_ENCHANTER(Skill.ENCHANTING, "insightful_enchanter", "Insightful Enchanter", "Armor enchantments are much stronger.", 3, 1, lv(50), "enchanter"),
    CORPUS_ENCHANTER(Skill.ENCHANTING, "corpus_enchanter", "Corpus Enchanter", "Weapon and tool enchantments are much stronger.", 3, 3, lv(70), "insightful_enchanter"),
    EXTRA_EFFECT(Skill.ENCHANTING, "extra_effect", "Extra Effect", "The Arcane Enchanter weaves in an extra enchantment.", 2, 5, lv(100), "corpus_enchanter", "soul_siphon"),

    // ---- Light Armor ----
    AGILE_DEFENDER(Skill.LIGHT_ARMOR, "agile_defender", "Agile Defender", "Light armor gives 10% more protection per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    CUSTOM_FIT(Skill.LIGHT_ARMOR, "custom_fit", "Custom Fit", "A full set of light armor gives 25% more protection.", 1, 1, lv(30), "agile_defender"),
    UNHINDERED(Skill.LIGHT_ARMOR, "unhindered", "Unhindered", "A full set of light armor makes you 8% faster.", 1, 2, lv(50), "custom_fit"),
    MATCHING_SET(Skill.LIGHT_ARMOR, "matching_set", "Matching Set", "A full matched set of light armor gives another 25% protection.", 3, 2, lv(70), "custom_fit"),
    WIND_WALKER(Skill.LIGHT_ARMOR, "wind_walker", "Wind Walker", "Stamina regenerates 50% faster in a full set of light armor.", 1, 3, lv(60), "unhindered"),
    DEFT_MOVEMENT(Skill.LIGHT_ARMOR, "deft_movement", "Deft Movement", "In a full set of light armor, 10% chance to dodge melee attacks entirely.", 2, 5, lv(100), "wind_walker", "matching_set"),

    // ---- Sneak ----
    STEALTH(Skill.SNEAK, "stealth", "Stealth", "Enemies notice you from 12% less far away per rank while sneaking.", 2, 0, lv(0, 20, 40, 60, 80)),
    BACKSTAB(Skill.SNEAK, "backstab", "Backstab", "Sneak attacks with melee weapons do triple damage.", 1, 1, lv(30), "stealth"),
    MUFFLED_MOVEMENT(Skill.SNEAK, "muffled_movement", "Muffled Movement", "Heavy armor no longer makes you easier to notice.", 3, 1, lv(30), "stealth"),
    DEADLY_AIM(Skill.SNEAK, "deadly_aim", "Deadly Aim", "Sneak attacks with arrows do 2.5x damage.", 0, 2, lv(40), "backstab"),
    ASSASSINS_BLADE(Skill.SNEAK, "assassins_blade", "Assassin's Blade", "Sneak attacks with daggers do 6x damage.", 1, 3, lv(50), "backstab"),
    SILENCE(Skill.SNEAK, "silence", "Silence", "Sneaking no longer slows you down as much.", 3, 3, lv(70), "muffled_movement"),
    SHADOW_WARRIOR(Skill.SNEAK, "shadow_warrior", "Shadow Warrior", "Crouching makes nearby enemies lose track of you (once every 30 seconds).", 2, 5, lv(100), "assassins_blade", "silence"),

    // ---- Lockpicking ----
    LUCKY_FIND(Skill.LOCKPICKING, "lucky_find", "Lucky Find", "Loot chests you open hold an extra useful item.", 2, 0, lv(20)),
    /**
     * Lucky Find, the root of this group, needs level 20, so its only rank is not free at level 0
     * the way most roots are.
     */
    GOLDEN_TOUCH(Skill.LOCKPICKING, "golden_touch", "Golden Touch", "Loot chests you open hold extra septims and emeralds.", 1, 1, lv(40), "lucky_find"),
    TREASURE_HUNTER(Skill.LOCKPICKING, "treasure_hunter", "Treasure Hunter", "25% chance that a loot chest holds a valuable treasure.", 3, 1, lv(50), "lucky_find"),
    /**
     * Locksmith rejoins the two branches that both start from lucky_find.
     */
    LOCKSMITH(Skill.LOCKPICKING, "locksmith", "Locksmith", "Bonus loot from your perks is doubled.", 2, 3, lv(70), "golden_touch", "treasure_hunter"),
    MASTER_DELVER(Skill.LOCKPICKING, "master_delver", "Master Delver", "Small chance that a loot chest holds a Dragon Priest mask or a spell tome.", 2, 5, lv(100), "locksmith"),

    // ---- Pickpocket ----
    LIGHT_FINGERS(Skill.PICKPOCKET, "light_fingers", "Light Fingers", "Pickpocketing is 10% more likely to succeed per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    NIGHT_THIEF(Skill.PICKPOCKET, "night_thief", "Night Thief", "Pickpocketing at night is 15% more likely to succeed.", 1, 1, lv(30), "light_fingers"),
    CUTPURSE(Skill.PICKPOCKET, "cutpurse", "Cutpurse", "You steal twice as many emeralds.", 3, 1, lv(40), "light_fingers"),
    MISDIRECTION(Skill.PICKPOCKET, "misdirection", "Misdirection", "When you are caught, iron golems don't come after you.", 1, 3, lv(70), "night_thief"),
    PERFECT_TOUCH(Skill.PICKPOCKET, "perfect_touch", "Perfect Touch", "You can steal the goods a villager trades, not just their pocket change.", 2, 5, lv(100), "misdirection", "cutpurse"),

    // ---- Speech ----
    HAGGLING(Skill.SPEECH, "haggling", "Haggling", "Villagers give you 5% better prices per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    ALLURE(Skill.SPEECH, "allure", "Allure", "Wandering traders give you 15% better prices.", 1, 1, lv(30), "haggling"),
    PERSUASION(Skill.SPEECH, "persuasion", "Persuasion", "Every trade makes villagers like you a lot more.", 1, 3, lv(50), "allure"),
    MERCHANT(Skill.SPEECH, "merchant", "Merchant", "Villagers learn twice as much from trading with you.", 3, 2, lv(50), "haggling"),
    MASTER_TRADER(Skill.SPEECH, "master_trader", "Master Trader", "Every merchant gives you another 10% better prices.", 2, 5, lv(100), "persuasion", "merchant"),
    /**
     * Investor is declared after Master Trader even though it sits at row 4. Its ordinal and its
     * position in of()'s list follow this line order.
     */
    INVESTOR(Skill.SPEECH, "investor", "Investor", "Invest 500 septims in a shopkeeper: they keep 500 more gold and stock finer goods.", 3, 4, lv(70), "merchant"),

    // ---- Alchemy ----
    ALCHEMIST(Skill.ALCHEMY, "alchemist", "Alchemist", "Potions and poisons you brew are 20% stronger per rank.", 2, 0, lv(0, 20, 40, 60, 80)),
    PHYSICIAN(Skill.ALCHEMY, "physician", "Physician", "Restore Health, Magicka and Stamina potions are 25% stronger.", 1, 1, lv(20), "alchemist"),
    BENEFACTOR(Skill.ALCHEMY, "benefactor", "Benefactor", "Beneficial potions you brew are 25% stronger.", 1, 2, lv(30), "physician"),
    POISONER(Skill.ALCHEMY, "poisoner", "Poisoner", "Poisons you brew are 25% stronger.", 3, 1, lv(30), "alchemist"),
    EXPERIMENTER(Skill.ALCHEMY, "experimenter", "Experimenter", "25% chance to brew two potions instead of one.", 3, 2, lv(50), "poisoner"),
    SNAKEBLOOD(Skill.ALCHEMY, "snakeblood", "Snakeblood", "You are immune to poison.", 0, 3, lv(80), "benefactor"),
    GREEN_THUMB(Skill.ALCHEMY, "green_thumb", "Green Thumb", "Harvesting Skyrim plants gives twice as many ingredients.", 3, 3, lv(70), "experimenter"),
    /**
     * This is the last constant, so byIndex accepts indices up to its ordinal. Adding constants
     * here extends that range, while inserting them earlier shifts every later ordinal.
     */
    PURITY(Skill.ALCHEMY, "purity", "Purity", "Potions have no harmful effects and poisons have no beneficial ones.", 2, 5, lv(100), "green_thumb", "snakeblood");

    /**
     * Groups the perk in of(). Each constant names exactly one skill.
     */
    public final Skill skill;
    /**
     * Lower-case key used by byId, by other perks' prerequisite lists and by the translation keys.
     * byId returns the first match, so ids need to be unique for a lookup to reach a given
     * constant.
     */
    public final String id;
    /**
     * English name that displayName() shows when no translation exists for this perk's key.
     */
    public final String fallbackName;
    /**
     * English text that description() shows when no translation exists for the .desc key.
     */
    public final String fallbackDescription;
    /** Column within the skill's tree. */
    public final int x;
    /** Row within the skill's tree. */
    public final int y;
    /**
     * Skill level needed for each rank, with rank 1 at index 0. Its length is the perk's rank
     * count. Every constant supplies at least one level, which requiredLevel relies on, because an
     * empty array would make its index lookup throw.
     */
    private final int[] levels;
    /**
     * Ids of the perks this one builds on, kept as strings until prerequisites() resolves them.
     */
    private final String[] prereqIds;
    /**
     * Cached result of prerequisites(). It stays null until that method first succeeds.
     */
    private List<Perk> prereqs;
    /**
     * Cached per-skill lists for of(), shared by all constants. It stays null until of() is first
     * called.
     */
    private static Map<Skill, List<Perk>> bySkill;

    /**
     * The arrays are stored as passed, not copied. Each constant's own lv(...) call and varargs
     * tail create fresh arrays, so no two constants share one. Ids cannot be resolved here,
     * because the constant set is still being built.
     */
    Perk(Skill skill, String id, String name, String description, int x, int y, int[] levels, String... prereqIds) {
        this.skill = skill;
        this.id = id;
        this.fallbackName = name;
        this.fallbackDescription = description;
        this.x = x;
        this.y = y;
        this.levels = levels;
        this.prereqIds = prereqIds;
    }

    /**
     * Wraps the level list in an array so it can come before the prerequisite ids, because Java
     * allows only the last constructor parameter to be varargs. For example, lv(30, 60) returns
     * {30, 60}.
     */
    private static int[] lv(int... levels) {
        return levels;
    }

    /**
     * Number of ranks: 5 for ARMSMAN, 1 for FIGHTING_STANCE.
     */
    public int maxRank() {
        return levels.length;
    }

    /** The level a player needs in the skill to take this perk's given rank. */
    public int requiredLevel(int rank) {
        // Ranks count from 1, so rank r reads levels[r - 1]. The rank is first capped at maxRank()
        // and the index floored at 0, so out-of-range ranks never throw. With ARMSMAN's levels 0,
        // 20, 40, 60, 80, rank 3 gives index 2 and level 40. Rank 9 is capped to 5 and gives 80.
        // Rank 0 or any negative rank gives index 0 and level 0.
        return levels[Math.max(0, Math.min(rank, levels.length) - 1)];
    }

    /** Resolved lazily from the prerequisite ids. */
    public List<Perk> prerequisites() {
        // The list is built on the first call and cached in prereqs, and later calls return it
        // without any lookups. Resolution cannot move into the constructor, because values(),
        // which byId scans, is not available while the constants are still being created.
        if (prereqs == null) {
            List<Perk> list = new ArrayList<>();
            // Ids go through byId in the order written on the constant, so the list keeps that
            // order. A root perk with no ids yields an empty list.
            for (String pid : prereqIds) {
                Perk p = byId(pid);
                // An unknown id fails loudly instead of being skipped. Because prereqs stays null,
                // the same exception is thrown again on every later call.
                if (p == null) {
                    throw new IllegalStateException("Unknown prerequisite perk " + pid + " for " + id);
                }
                list.add(p);
            }
            // List.copyOf makes the cached list unmodifiable, so callers cannot change a perk's
            // prerequisites through it.
            prereqs = List.copyOf(list);
        }
        return prereqs;
    }

    public Component displayName() {
        // The key is built from the id, so armsman gives perk.skyrimcraft.armsman. When the active
        // language has no entry for that key, fallbackName is shown instead.
        return Component.translatableWithFallback("perk.skyrimcraft." + id, fallbackName);
    }

    public Component description() {
        // Same scheme as displayName with a .desc suffix, for example
        // perk.skyrimcraft.armsman.desc, falling back to fallbackDescription.
        return Component.translatableWithFallback("perk.skyrimcraft." + id + ".desc", fallbackDescription);
    }

    /** The skill's perks in declaration order. */
    public static List<Perk> of(Skill skill) {
        // The first call builds the lists for every skill at once and keeps them in bySkill. Later
        // calls for any skill only read the map.
        if (bySkill == null) {
            Map<Skill, List<Perk>> map = new EnumMap<>(Skill.class);
            // Every Skill gets an empty list first. A skill with no perks therefore yields an
            // empty list rather than null, and map.get(p.skill) below never returns null.
            for (Skill s : Skill.values()) {
                map.put(s, new ArrayList<>());
            }
            // values() runs in declaration order, so each list starts with the group's root perk
            // and follows the order the constants are written, not their x or y positions.
            for (Perk p : values()) {
                map.get(p.skill).add(p);
            }
            // The field is assigned only after the map is complete. The lists are plain
            // ArrayLists, and the same instance is returned on every call for a given skill.
            bySkill = map;
        }
        // A null skill returns null, because EnumMap.get treats a null key as absent.
        return bySkill.get(skill);
    }

    /**
     * Scans every constant and returns the first whose id matches. A null or unknown id returns
     * null, which is why prerequisites() checks for it.
     */
    public static Perk byId(String id) {
        for (Perk p : values()) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public static Perk byIndex(int index) {
        // The index is the constant's ordinal, its place in declaration order counting from 0 at
        // ARMSMAN. Inserting or reordering constants changes which perk an index maps to.
        Perk[] values = values();
        // Negative or too-large indices return null instead of throwing
        // ArrayIndexOutOfBoundsException.
        return index >= 0 && index < values.length ? values[index] : null;
    }
}
