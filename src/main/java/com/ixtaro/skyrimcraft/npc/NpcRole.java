/*
 * Enum of the NPC roles, each carrying a string id, an English fallback title, a coarse Kind and a
 * skin count. The Kind alone decides trades() and fights(), and together with a few excluded
 * constants it decides marriageable(), while side() switches on the exact constant. Roles can be
 * looked up by position with byIndex, which falls back to CITIZEN, or by id with byId, which
 * returns null when nothing matches.
 */
package com.ixtaro.skyrimcraft.npc;

import net.minecraft.network.chat.Component;

/**
 * The kind of person an NPC is: its id, fallback title, coarse {@link Kind} and number of skins.
 */
public enum NpcRole {
    /**
     * Declaration order matters: byIndex resolves against values(), so inserting or reordering
     * constants changes which role a given index yields. The ids must also stay unique, because
     * byId returns the first match.
     */
    GUARD("guard", "Guard", Kind.GUARD, 3),
    MERCHANT("merchant", "General Goods Merchant", Kind.MERCHANT, 3),
    BLACKSMITH("blacksmith", "Blacksmith", Kind.MERCHANT, 2),
    ALCHEMIST("alchemist", "Alchemist", Kind.MERCHANT, 2),
    WIZARD("wizard", "Court Wizard", Kind.MERCHANT, 2),
    INNKEEPER("innkeeper", "Innkeeper", Kind.MERCHANT, 2),
    TRAINER("trainer", "Trainer", Kind.TRAINER, 3),
    HOUSECARL("housecarl", "Housecarl", Kind.FOLLOWER, 2),
    MERCENARY("mercenary", "Mercenary", Kind.FOLLOWER, 3),
    JARL("jarl", "Jarl", Kind.NOBLE, 2),
    GREYBEARD("greybeard", "Greybeard", Kind.GREYBEARD, 1),
    CARRIAGE_DRIVER("carriage_driver", "Carriage Driver", Kind.CARRIAGE, 1),
    PRIEST("priest", "Priest of the Divines", Kind.PRIEST, 1),
    STABLEMASTER("stablemaster", "Stablemaster", Kind.STABLE, 1),
    CITIZEN("citizen", "Citizen", Kind.CITIZEN, 4),
    TRAVELLER("traveller", "Traveller", Kind.CITIZEN, 4),
    MINER("miner", "Miner", Kind.CITIZEN, 3),
    MINE_OWNER("mine_owner", "Mine Owner", Kind.MERCHANT, 2),
    MILL_OWNER("mill_owner", "Mill Owner", Kind.MERCHANT, 2),
    ORC_CHIEF("orc_chief", "Orc Chief", Kind.NOBLE, 2),
    ORC_WARRIOR("orc_warrior", "Orc Warrior", Kind.GUARD, 3),
    ORC_SMITH("orc_smith", "Orcish Smith", Kind.MERCHANT, 1),
    KHAJIIT_TRADER("khajiit_trader", "Khajiit Caravan Trader", Kind.MERCHANT, 2),
    KHAJIIT_GUARD("khajiit_guard", "Khajiit Caravan Guard", Kind.GUARD, 2),
    STEWARD("steward", "Steward", Kind.CITIZEN, 1),
    SOVNGARDE_HERO("sovngarde_hero", "Hero of Sovngarde", Kind.CITIZEN, 3),
    BARD("bard", "Bard", Kind.CITIZEN, 2),
    COURIER("courier", "Courier", Kind.CITIZEN, 1),
    CHILD("child", "Child", Kind.CITIZEN, 4),
    COMPANION("companion", "Companion", Kind.GUILD, 3),
    HARBINGER("harbinger", "Harbinger of the Companions", Kind.NOBLE, 1),
    COLLEGE_MAGE("college_mage", "College Mage", Kind.MERCHANT, 3),
    ARCH_MAGE("arch_mage", "Arch-Mage", Kind.NOBLE, 1),
    THIEF("thief", "Thief", Kind.GUILD, 3),
    FENCE("fence", "Fence", Kind.MERCHANT, 1),
    THIEVES_GUILDMASTER("thieves_guildmaster", "Guildmaster of the Thieves Guild", Kind.NOBLE, 1),
    ASSASSIN("assassin", "Assassin", Kind.GUILD, 2),
    BROTHERHOOD_SPEAKER("brotherhood_speaker", "Speaker of the Dark Brotherhood", Kind.NOBLE, 1),
    IMPERIAL_SOLDIER("imperial_soldier", "Imperial Soldier", Kind.GUARD, 2),
    IMPERIAL_LEGATE("imperial_legate", "Imperial Legate", Kind.NOBLE, 1),
    STORMCLOAK_SOLDIER("stormcloak_soldier", "Stormcloak Soldier", Kind.GUARD, 2),
    STORMCLOAK_OFFICER("stormcloak_officer", "Stormcloak Officer", Kind.NOBLE, 1);

    /**
     * Serves both as the suffix of the translation key in title() and as the exact string byId
     * matches against.
     */
    public final String id;
    public final String fallbackTitle;
    public final Kind kind;
    /** How many skins this role has. */
    public final int skins;

    NpcRole(String id, String fallbackTitle, Kind kind, int skins) {
        this.id = id;
        this.fallbackTitle = fallbackTitle;
        this.kind = kind;
        this.skins = skins;
    }

    /**
     * Several roles share a Kind, so BLACKSMITH, FENCE and COLLEGE_MAGE are all MERCHANT and
     * therefore all trade.
     */
    public enum Kind { GUARD, MERCHANT, TRAINER, FOLLOWER, NOBLE, GREYBEARD, CARRIAGE, PRIEST, STABLE, CITIZEN, GUILD }

    /**
     * For GUARD the key is "npc_role.skyrimcraft.guard", and fallbackTitle is shown when no
     * translation exists for that key.
     */
    public Component title() {
        return Component.translatableWithFallback("npc_role.skyrimcraft." + id, fallbackTitle);
    }

    /**
     * Only the MERCHANT kind counts, so TRAINER and the NOBLE roles return false.
     */
    public boolean trades() { return kind == Kind.MERCHANT; }

    /** Guards, followers, and guild members. */
    public boolean fights() { return kind == Kind.GUARD || kind == Kind.FOLLOWER || kind == Kind.GUILD; }

    /** This role's side: 1 for the imperials, 2 for the stormcloaks, 0 for neither. */
    public int side() {
        // Switches on the constant rather than its Kind, so ORC_WARRIOR and KHAJIIT_GUARD, though
        // GUARD kind, get 0.
        return switch (this) {
            case IMPERIAL_SOLDIER, IMPERIAL_LEGATE -> 1;
            case STORMCLOAK_SOLDIER, STORMCLOAK_OFFICER -> 2;
            default -> 0;
        };
    }

    /** Merchant, trainer, follower, citizen and guild roles, except children, couriers and heroes of Sovngarde. */
    public boolean marriageable() {
        // For example, STEWARD (CITIZEN) yields true, JARL (NOBLE) yields false, and CHILD, though
        // CITIZEN, yields false.
        return switch (kind) {
            case MERCHANT, TRAINER, FOLLOWER, CITIZEN, GUILD ->
                this != CHILD && this != COURIER && this != SOVNGARDE_HERO;
            default -> false;
        };
    }

    /** Falls back to {@link #CITIZEN} for an out-of-range index. */
    public static NpcRole byIndex(int index) {
        var all = values();
        // With 42 constants, index 41 gives STORMCLOAK_OFFICER, while 42 or -1 gives CITIZEN, so
        // the method never throws.
        return index >= 0 && index < all.length ? all[index] : CITIZEN;
    }

    public static NpcRole byId(String id) {
        // Linear, case-sensitive scan. A null id matches nothing and returns null, so callers must
        // handle the null result.
        for (var r : values()) if (r.id.equals(id)) return r;
        return null;
    }
}
