package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.world.daedra.Prince;

/**
 * The daedric artifacts, one per Prince.
 *
 * <p>Holds each artifact's metadata: which Prince it belongs to, its form and,
 * for weapons, the tier, type and bonus damage.
 */
public enum Artifact {

    // { WEAPONS } //

    /** Meridia: Dawnbreaker, an ebony sword. */
    DAWNBREAKER("dawnbreaker", Prince.MERIDIA, Form.WEAPON,
            SkyrimMaterials.WeaponTier.EBONY, SkyrimMaterials.WeaponType.SWORD, 1.0f),

    /** Mehrunes Dagon: Mehrunes' Razor, a daedric dagger. */
    MEHRUNES_RAZOR("mehrunes_razor", Prince.MEHRUNES_DAGON, Form.WEAPON,
            SkyrimMaterials.WeaponTier.DAEDRIC, SkyrimMaterials.WeaponType.DAGGER, 1f),

    /** Sheogorath: the Wabbajack, a staff. */
    WABBAJACK("wabbajack", Prince.SHEOGORATH, Form.STAFF, null, null, 0f),

    /** Molag Bal: the Mace of Molag Bal, a daedric mace. */
    MACE_OF_MOLAG_BAL("mace_of_molag_bal", Prince.MOLAG_BAL, Form.WEAPON,
            SkyrimMaterials.WeaponTier.DAEDRIC, SkyrimMaterials.WeaponType.MACE, 1.0f),

    /** Mephala: the Ebony Blade, an ebony greatsword. */
    EBONY_BLADE("ebony_blade", Prince.MEPHALA, Form.WEAPON,
            SkyrimMaterials.WeaponTier.EBONY, SkyrimMaterials.WeaponType.GREATSWORD, 1.5f),

    /** Malacath: Volendrung, an ebony warhammer. */
    VOLENDRUNG("volendrung", Prince.MALACATH, Form.WEAPON,
            SkyrimMaterials.WeaponTier.EBONY, SkyrimMaterials.WeaponType.WARHAMMER, 1.5f),

    // { MASK AND TRINKETS }

    /** Clavicus Vile: the Masque of Clavicus Vile. */
    MASQUE_OF_CLAVICUS_VILE("masque_of_clavicus_vile", Prince.CLAVICUS_VILE, Form.MASK, null, null, 0f),

    /** Azura: Azura's Star. */
    AZURAS_STAR("azuras_star", Prince.AZURA, Form.TRINKET, null, null, 0f),

    /** Hircine: the Ring of Hircine. */
    RING_OF_HIRCINE("ring_of_hircine", Prince.HIRCINE, Form.TRINKET, null, null, 0f),

    // { ARMOR }

    /** Boethiah: the Ebony Mail. */
    EBONY_MAIL("ebony_mail", Prince.BOETHIAH, Form.CUIRASS, null, null, 0f);

    /** The shape the artifact takes. */
    public enum Form {
        /** A melee weapon. */
        WEAPON,
        /** A staff, used from the hand. */
        STAFF,
        /** A mask. */
        MASK,
        /** A trinket, used from the hand. */
        TRINKET, CUIRASS
    }

    /**
     * Stable key for this artifact. ArtifactItem builds the description key
     * item.skyrimcraft.<id>.desc from it.
     */
    public final String id;
    /**
     * of(Prince) returns the first constant in declaration order whose prince matches, so each
     * Prince should appear at most once.
     */
    public final Prince prince;
    public final Form form;
    /** Weapon tier, or null for non-weapon forms. */
    public final SkyrimMaterials.WeaponTier tier;
    /** Weapon type, or null for non-weapon forms. */
    public final SkyrimMaterials.WeaponType type;
    /** Added damage. */
    public final float bonusDamage;

    /**
     * tier and type are null and bonusDamage is 0 for every form except WEAPON, including the
     * WABBAJACK staff.
     */
    Artifact(String id, Prince prince, Form form,
             SkyrimMaterials.WeaponTier tier, SkyrimMaterials.WeaponType type,
             float bonusDamage) {
        this.id = id;
        this.prince = prince;
        this.form = form;
        this.tier = tier;
        this.type = type;
        this.bonusDamage = bonusDamage;
    }

    /** The artifact granted by this Prince, or null if none. */
    public static Artifact of(Prince prince) {
        // values() returns a fresh array on each call, so every lookup allocates and scans all
        // constants.
        for (Artifact a : values()) {
            if (a.prince == prince) return a;
        }
        // Also returned for a null prince, since every constant has a prince.
        return null;
    }
}
