/*
 * Holds the English dialogue for each NPC group and turns a random line into a chat Component. The
 * component's translation key is built from the group name and the line's array index, with the
 * English text as fallback. greeting() maps an NPC's role to a group name, also checking whether
 * the player is Dragonborn or the NPC's owner, and then calls line(). anythingElse() and rumor()
 * call line() with fixed groups. All picks use the NPC's own RandomSource. Because keys come from
 * array positions, the order of lines in each array is part of the translation mapping: inserting
 * a line in the middle shifts the key of every line after it.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.magic.PlayerData;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/** Dialogue. A pool of lines per group, with a translation key for each line. */
public final class NpcLines {

    /**
     * Maps each group name to its lines. Map.ofEntries rejects duplicate keys, so repeating a
     * group name makes class initialization fail. The map is unmodifiable, but the String arrays
     * inside it are ordinary arrays. For greeting()'s default branch to find a role's lines, the
     * group name must equal that role's id. The line at index i of a group is looked up under
     * line.skyrimcraft.<group>.<i>.
     */
    private static final Map<String, String[]> LINES = Map.ofEntries(
            Map.entry("guard", new String[]{
                    "I used to be an adventurer like you. Then I took an arrow in the knee.",
                    "Let me guess... someone stole your sweetroll.",
                    "No lollygaggin'.",
                    "Watch the skies, traveler.",
                    "Citizen.",
                    "Keep your nose clean, and you'll have no trouble from me.",
                    "Disrespect the law, and you disrespect me."}),
            Map.entry("guard_dragonborn", new String[]{
                    "Dragonborn. It's an honor.",
                    "They say you can shout like the Greybeards. Don't shout at me, all right?"}),
            Map.entry("merchant", new String[]{
                    "Everything's for sale, my friend. Everything.",
                    "Need something? I've got a bit of everything.",
                    "Come, browse my wares. Good prices, honest goods."}),
            Map.entry("blacksmith", new String[]{
                    "Looking for some steel? You've come to the right place.",
                    "Weapons, armor, repairs. What'll it be?",
                    "The forge is hot. Speak your business."}),
            Map.entry("alchemist", new String[]{
                    "Potions, ingredients, cures. What ails you?",
                    "Careful, some of these are poisons. Most of them, actually.",
                    "Welcome. Mind the fumes."}),
            Map.entry("wizard", new String[]{
                    "Magic is a subtle art. Don't touch anything.",
                    "Spell tomes, soul gems, staves. Knowledge has its price.",
                    "Ah, a student of the arcane? Or merely curious?"}),
            Map.entry("innkeeper", new String[]{
                    "Welcome to the inn. Need a room, or a drink?",
                    "Warm food, cold mead, a soft bed. What more could you want?",
                    "Sit by the fire, traveler. The bard will be on shortly."}),
            Map.entry("trainer", new String[]{
                    "Looking to improve yourself? I can teach you, for a price.",
                    "Skill comes from practice. Practice comes faster with a teacher.",
                    "I've trained the best. Are you the next?"}),
            Map.entry("follower", new String[]{
                    "Lead the way.", "I'm with you.", "Need something?"}),
            Map.entry("housecarl", new String[]{
                    "I am sworn to carry your burdens.",
                    "I serve the Jarl, until a Thane has need of me."}),
            Map.entry("mercenary", new String[]{
                    "My sword is for hire. Five hundred septims and I'm yours.",
                    "You look like you could use a hand in a fight."}),
            Map.entry("jarl", new String[]{
                    "Speak quickly. I have a hold to run.",
                    "What is it? The court is busy.",
                    "The people of this hold look to me for protection."}),
            Map.entry("greybeard", new String[]{
                    "Dovahkiin. You have come to learn the Way of the Voice.",
                    "The Voice is a gift. Use it wisely.",
                    "Speak softly. Our voices can break mountains."}),
            Map.entry("stablemaster", new String[]{
                    "Need a horse? Best in the hold, and I'll saddle it for you.",
                    "A good horse will outrun most anything in Skyrim. Except dragons.",
                    "Some say there is a black horse that cannot die. Shadowmere, they call it."}),
            Map.entry("carriage_driver", new String[]{
                    "Need a ride? I can take you anywhere you've been.",
                    "The roads are dangerous. The carriage is safer."}),
            Map.entry("priest", new String[]{
                    "May the Divines watch over you.",
                    "Do you seek healing, or a blessing?",
                    "Mara's love guides us all."}),
            Map.entry("citizen", new String[]{
                    "Good day.",
                    "Did you hear? A dragon was seen near the mountains.",
                    "These are dark times.",
                    "Don't stand there. Do you need something?",
                    "The skies have been restless lately."}),
            Map.entry("rumor", new String[]{
                    "They say the Draugr walk in the barrows again. Dead things shouldn't move.",
                    "A hunter swore he saw a giant herding mammoths out on the plains.",
                    "Bandits have been raiding travelers on the roads. Keep your blade handy.",
                    "Strange lights near the old Dwemer ruins. Nobody goes there anymore.",
                    "The Greybeards called for the Dragonborn. Their voices shook the whole land.",
                    "Some say a Daedric shrine sits in the wilds, and the Daedra still answer.",
                    "I heard the Forsworn have a camp in the hills. Savages, the lot of them.",
                    "Skooma's been turning up in the markets again. Bad business."}),
            Map.entry("traveller", new String[]{
                    "Long road ahead. Long road behind.",
                    "Watch yourself on the road. Bandits like the quiet stretches.",
                    "Heading the other way? Stay off the high passes after dark."}),
            Map.entry("miner", new String[]{
                    "Rock's been good to us this season.",
                    "Mind your head in the tunnels. The beams creak.",
                    "If you've got a pick, the boss pays for ore."}),
            Map.entry("mine_owner", new String[]{
                    "Bring me ore, I'll pay you fair. Iron, silver, corundum, whatever the mountain gives up.",
                    "This mine's kept this hold in steel for a hundred years.",
                    "Need a pick? I sell those too."}),
            Map.entry("mill_owner", new String[]{
                    "Split some wood at the chopping block and I'll buy every piece.",
                    "The mill never stops. Neither do I.",
                    "Logs or firewood, I'll pay for both."}),
            Map.entry("orc_chief", new String[]{
                    "You stand in a stronghold of the Orsimer. Speak, and speak well.",
                    "Malacath watches us. What do you want?",
                    "Strength is the only law here."}),
            Map.entry("orc_warrior", new String[]{
                    "Keep your hands where I can see them.",
                    "Blood-kin or not, the chief decides.",
                    "Malacath's curse on those who cross us."}),
            Map.entry("orc_smith", new String[]{
                    "Orcish steel. Heavy, honest, and it will outlast you.",
                    "You want something that won't bend? Look here."}),
            Map.entry("khajiit_trader", new String[]{
                    "Khajiit has wares, if you have coin.",
                    "Welcome, friend. Our caravan carries the finest goods from Elsweyr.",
                    "Walk in the warm sands, friend."}),
            Map.entry("khajiit_guard", new String[]{
                    "This one guards the caravan. Trade, or move along.",
                    "Khajiit sees you. Khajiit is watching."}),
            Map.entry("steward", new String[]{
                    "The Jarl's business is my business. What is it?",
                    "Make it quick. The hold's ledgers do not keep themselves."}),
            Map.entry("sovngarde_hero", new String[]{
                    "Welcome to the Hall of Valor, brother.",
                    "Drink! Feast! Here the brave live on forever.",
                    "Tsun let you over the bridge? Then you are worthy."}),
            Map.entry("bard", new String[]{
                    "A song for a traveller? Only a few septims.",
                    "Every inn needs a bard, and this one has me.",
                    "I know a tune for every mood. Name yours."}),
            Map.entry("courier", new String[]{
                    "Courier. I've got something for you.",
                    "Been looking all over for you. Got a letter here."}),
            Map.entry("child", new String[]{
                    "Do you want to play tag? You're it!",
                    "My friend says there are dragons. Real ones!",
                    "When I grow up I'm going to be an adventurer like you."}),
            Map.entry("companion", new String[]{
                    "Shield-Sibling.",
                    "The mead hall is always open to warriors.",
                    "If you want a fight, ask. If you want work, ask the Harbinger."}),
            Map.entry("harbinger", new String[]{
                    "I lead the Companions, though I don't rule them. We are all equals here.",
                    "Strength, honor and glory. That is all we ask."}),
            Map.entry("college_mage", new String[]{
                    "The College has tomes for every school, if you have the coin.",
                    "Careful in the Hall of the Elements. Not every spell cast there is aimed well.",
                    "Magic is a craft like any other. Practice."}),
            Map.entry("arch_mage", new String[]{
                    "Welcome to the College of Winterhold. Knowledge is our only master.",
                    "The Nords fear what they don't understand. We study it."}),
            Map.entry("thief", new String[]{
                    "Keep your voice down. Walls have ears.",
                    "Need something lifted? Talk to the Guildmaster.",
                    "Shadows hide, shadows serve."}),
            Map.entry("fence", new String[]{
                    "I don't ask where it came from. You don't ask where it goes.",
                    "Got anything warm? I'll take it off your hands."}),
            Map.entry("thieves_guildmaster", new String[]{
                    "The Guild's had a run of bad luck. Maybe you're the change we need.",
                    "Everything has a price. Everything."}),
            Map.entry("assassin", new String[]{
                    "Welcome, brother. Or sister. We are all family here.",
                    "The Night Mother watches.",
                    "Death is a gift. We just deliver it."}),
            Map.entry("brotherhood_speaker", new String[]{
                    "So. You came. I knew you would.",
                    "Contracts are sacred. Never forget it."}),
            Map.entry("imperial_soldier", new String[]{
                    "For the Empire.",
                    "The rebels won't hold out much longer.",
                    "Keep moving, citizen."}),
            Map.entry("imperial_legate", new String[]{
                    "The Legion needs soldiers who can follow orders.",
                    "Skyrim stays in the Empire. That is not up for discussion."}),
            Map.entry("stormcloak_soldier", new String[]{
                    "Skyrim belongs to the Nords!",
                    "The Empire's grip is slipping.",
                    "Talos guide you."}),
            Map.entry("stormcloak_officer", new String[]{
                    "Are you here to fight for Skyrim, or to talk about it?",
                    "Every true Nord should stand with us."}),
            Map.entry("anything_else", new String[]{"Anything else?", "What else do you need?", "Is there something more?"}));

    private NpcLines() {}

    /**
     * Picks one line from group's pool, each equally likely. An unknown group falls back to the
     * citizen pool, but the key still uses the requested name. For group "x" and a draw of 2, the
     * key is line.skyrimcraft.x.2 and the fallback text is the third citizen line, so a
     * translation for it has to be registered under "x".
     */
    public static Component line(String group, RandomSource r) {
        // getOrDefault only covers a missing key. The citizen entry itself must exist, or an
        // unknown group would leave pool null.
        String[] pool = LINES.getOrDefault(group, LINES.get("citizen"));
        // nextInt(pool.length) returns 0 to length-1, for example 0 to 6 for the seven guard
        // lines. nextInt rejects a bound of zero, so every group needs at least one line.
        int i = r.nextInt(pool.length);
        // translatableWithFallback shows pool[i] when the active language has no entry for the
        // key, so English text still appears with no language file at all.
        return Component.translatableWithFallback("line.skyrimcraft." + group + "." + i, pool[i]);
    }

    /**
     * Chooses the group from the NPC's role as seen by this player, then draws the line. Both
     * choices use the same RandomSource.
     */
    public static Component greeting(SkyrimNpc npc, ServerPlayer player) {
        // The generator is fetched once. The guard's nextBoolean and the line's nextInt are then
        // drawn one after the other from the same sequence.
        RandomSource r = npc.getRandom();
        String group = switch (npc.role()) {
            // && binds tighter than ?:, and nextBoolean is drawn only for Dragonborn players. They
            // get the Dragonborn pool about half the time; every other player always gets the
            // regular guard lines.
            case GUARD -> PlayerData.isDragonborn(player) && r.nextBoolean() ? "guard_dragonborn" : "guard";
            // Housecarls and mercenaries speak as followers only to the player whose UUID equals
            // npc.owner(). UUID.equals returns false for null, so an NPC with no owner uses its
            // role's own pool.
            case HOUSECARL -> player.getUUID().equals(npc.owner()) ? "follower" : "housecarl";
            case MERCENARY -> player.getUUID().equals(npc.owner()) ? "follower" : "mercenary";
            // Every other role uses the group named by its id. An id with no entry in LINES falls
            // through to citizen text in line(), while its translation key keeps the id.
            default -> npc.role().id;
        };
        return line(group, r);
    }

    /**
     * Uses the fixed anything_else group, so the prompt never depends on the NPC's role.
     */
    public static Component anythingElse(SkyrimNpc npc) {
        return line("anything_else", npc.getRandom());
    }

    /**
     * Rumors come from one shared pool of eight lines, whatever the NPC's role.
     */
    public static Component rumor(SkyrimNpc npc) {
        return line("rumor", npc.getRandom());
    }

    /** All lines, by group. */
    public static Map<String, String[]> all() {
        // Returns the map that line() reads, not a copy. Code that derives translation keys from
        // it has to pair each group name with the array index exactly as line() does, or the keys
        // will not match.
        return LINES;
    }
}
