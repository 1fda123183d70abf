/*
 * Adds radiant-job dialogue to NPCs. register hooks topics into Dialogue, and topics uses group to
 * map the NPC's role to a job group; for guild and faction roles this also depends on the player's
 * rank there. With no active job of that group, the NPC offers one: offer builds it through make,
 * which composes a JSON quest from the quest, stage, reply and xp helpers, then shows accept,
 * haggle and decline choices. Accepting starts a dynamic quest whose id begins with
 * "radiant_<group>_", and topics later uses that prefix to spot the running job and offer quitting
 * instead. A given NPC, group and in-game day yield the same job, because the random source is
 * seeded from exactly those values.
 */
package com.ixtaro.skyrimcraft.quest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtaro.skyrimcraft.npc.Dialogue;
import com.ixtaro.skyrimcraft.npc.Relations;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.skill.SkillData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * Skyrim's radiant quests — jarls, stewards, innkeepers, orc chiefs and guild members hand out repeatable jobs.
 * The shown pay scales with character level, and a successful haggle raises the reward by half.
 */
public final class Radiant {

    private Radiant() {
    }

    public static void register() {
        Dialogue.register(Radiant::topics);
    }

    /**
     * Returns the job group for this NPC, or null when it hands out no jobs. Jarls and stewards
     * share "jarl". Guild and faction roles return their group only when the player's rank in that
     * guild is above 0, so non-members get no radiant option from them.
     */
    @Nullable
    private static String group(SkyrimNpc npc, ServerPlayer player) {
        return switch (npc.role()) {
            case JARL, STEWARD -> "jarl";
            case INNKEEPER -> "inn";
            case ORC_CHIEF -> "orc";
            case COMPANION, HARBINGER -> Guilds.rank(player, Guilds.Guild.COMPANIONS) > 0 ? "companions" : null;
            case COLLEGE_MAGE, ARCH_MAGE -> Guilds.rank(player, Guilds.Guild.COLLEGE) > 0 ? "college" : null;
            case THIEF, THIEVES_GUILDMASTER -> Guilds.rank(player, Guilds.Guild.THIEVES) > 0 ? "thieves" : null;
            case ASSASSIN, BROTHERHOOD_SPEAKER -> Guilds.rank(player, Guilds.Guild.BROTHERHOOD) > 0 ? "brotherhood" : null;
            case IMPERIAL_SOLDIER, IMPERIAL_LEGATE ->
                    Guilds.rank(player, Guilds.Guild.LEGION) > 0 ? "legion" : null;
            case STORMCLOAK_SOLDIER, STORMCLOAK_OFFICER ->
                    Guilds.rank(player, Guilds.Guild.STORMCLOAKS) > 0 ? "stormcloaks" : null;
            default -> null;
        };
    }

    /**
     * Adds at most one option. If a job from this group is already running, that option is
     * quitting; otherwise it is asking for work. Nothing is added when group is null.
     */
    private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
        String group = group(npc, player);
        if (group == null) return;
        // Matches the ids that offer gives accepted jobs, "radiant_<group>_<game time>", so this
        // one prefix finds every job from this group.
        String prefix = "radiant_" + group + "_";
        if (Quests.countActive(player, prefix) > 0) {
            out.add(new Dialogue.Option("radiant_quit", Component.translatable("dialogue.skyrimcraft.radiant_quit"),
                    (n, p) -> {
                        // Loops over a snapshot of the active ids, so abandoning inside the loop
                        // cannot disturb the iteration. Every active job of this group is dropped,
                        // not just the first.
                        for (String id : new ArrayList<>(Quests.active(p).keySet()))
                            if (id.startsWith(prefix)) Quests.abandon(p, id);
                        // Quitting costs 3 points of relation with the NPC who gave the option.
                        Relations.add(n, p, -3);
                        Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.radiant_quit_done"));
                    }));
            return;
        }
        out.add(new Dialogue.Option("radiant", Component.translatable("dialogue.skyrimcraft.radiant_ask"),
                (n, p) -> offer(n, p, group, false)));
    }

    /**
     * Shows the day's job with its scaled pay and the choices to take it, haggle or decline; the
     * haggle choice appears only before a haggle. A successful haggle calls back here with haggled
     * set to true. Because the seed depends only on NPC, group and day, that call rebuilds the
     * same job and then raises its pay.
     */
    private static void offer(SkyrimNpc npc, ServerPlayer player, String group, boolean haggled) {
        // Seeded per NPC, group and in-game day, so the same job is offered again until the day changes.
        RandomSource r = RandomSource.create(npc.getUUID().getMostSignificantBits() ^ (npc.level().getGameTime() / 24000L) * 31 ^ group.hashCode());
        JsonObject job = make(group, r, player);
        // make returns null only for a group string it has no case for.
        if (job == null) {
            Dialogue.show(npc, player, Component.translatable("dialogue.skyrimcraft.radiant_none")); return;
        }
        if (haggled) {
            JsonObject rewards = job.getAsJsonObject("rewards");
            // Integer math rounds down: 160 becomes 240, and 75 would become 112. The raised job
            // is shown without a haggle choice, so the raise applies only once.
            rewards.addProperty("septims", rewards.get("septims").getAsInt() * 3 / 2);
        }
        // Shown pay multiplies the base by (10 + level) / 10, with the level capped at 60. For
        // example, 160 septims at level 20 shows 160 * 30 / 10 = 480, and from level 60 on it is 7
        // times the base. The job object itself keeps the unscaled sum and its "scaled" flag.
        int pay = job.getAsJsonObject("rewards").get("septims").getAsInt()
                * (10 + Math.min(60, SkillData.characterLevel(player))) / 10;
        List<Dialogue.Option> options = new ArrayList<>();
        options.add(new Dialogue.Option("radiant_yes", Component.translatable("dialogue.skyrimcraft.radiant_yes"),
                (n, p) -> {
                    // Appending the game time at acceptance keeps the group prefix that topics
                    // looks for, while separating jobs accepted at different ticks.
                    String id = "radiant_" + group + "_" + n.level().getGameTime();
                    Quests.startDynamic(p, id, job);
                    Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.radiant_go"));
                }));
        if (!haggled) {
            // This chance only labels the button. The click handler below recomputes it with the
            // player and NPC it receives before rolling.
            float c = Relations.persuadeChance(player, npc, 0.2f);
            options.add(new Dialogue.Option("radiant_haggle",
                    Component.translatable("dialogue.skyrimcraft.radiant_haggle", Relations.percent(c)),
                    (n, p) -> {
                        if (Relations.roll(p, Relations.persuadeChance(p, n, 0.2f))) {
                            offer(n, p, group, true);
                        } else {
                            // A failed haggle ends the exchange without starting the job. Asking
                            // again goes through offer with haggled false, so the haggle choice
                            // returns.
                            Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.radiant_haggle_no"));
                        }
                    }));
        }
        options.add(new Dialogue.Option("radiant_no", Component.translatable("dialogue.skyrimcraft.radiant_no"),
                (n, p) -> Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.radiant_maybe_later"))));
        // Description and pay are joined into a literal component, so this line is not translated,
        // unlike the option labels.
        Dialogue.showCustom(npc, player,
                Component.literal(job.get("description").getAsString() + "  (" + pay + " septims)"), options);
    }

    /**
     * Builds the skeleton every job starts from: title, description, an empty stage list for stage
     * to fill, and a rewards object holding the base septims with "scaled" set to true.
     */
    private static JsonObject quest(String title, String description, int septims) {
        JsonObject q = new JsonObject();
        q.addProperty("title", title);
        q.addProperty("description", description);
        q.add("stages", new JsonArray());
        JsonObject rewards = new JsonObject();
        rewards.addProperty("septims", septims);
        rewards.addProperty("scaled", true);
        q.add("rewards", rewards);
        return q;
    }

    /**
     * Appends a stage whose objective comes from alternating key/value strings. Whole-number
     * values, optionally negative, are stored as JSON numbers and the rest as strings. So "count",
     * "4" gives the number 4, while "entity", "skyrimcraft:wolf" stays text. A trailing key with
     * no value is dropped by the loop bound.
     */
    private static void stage(JsonObject q, String text, String... kv) {
        JsonObject s = new JsonObject();
        s.addProperty("text", text);
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String v = kv[i + 1];
            if (v.matches("-?\\d+")) o.addProperty(kv[i], Integer.parseInt(v));
            else o.addProperty(kv[i], v);
        }
        s.add("objective", o);
        q.getAsJsonArray("stages").add(s);
    }

    /**
     * Puts the NPC's reply on the most recent stage, so it must follow at least one stage call. On
     * an empty stage list the index is -1 and the get fails.
     */
    private static void reply(JsonObject q, String reply) {
        JsonArray st = q.getAsJsonArray("stages");
        st.get(st.size() - 1).getAsJsonObject().addProperty("reply", reply);
    }

    /**
     * Replaces any earlier xp entry under rewards, so a quest carries xp for one skill only.
     */
    private static void xp(JsonObject q, String skill, int amount) {
        JsonObject x = new JsonObject();
        x.addProperty(skill, amount);
        q.getAsJsonObject("rewards").add("xp", x);
    }

    /**
     * Builds one job for the group, choosing variants only through r, so a given seed always
     * produces the same JSON. Returns null for a group with no case; every value that group can
     * return has one.
     */
    @Nullable
    private static JsonObject make(String group, RandomSource r, ServerPlayer player) {
        switch (group) {
            case "jarl" -> {
                String[][] targets = {
                        {"bandit_camp", "bandits", "any_enemy"}, {"forsworn_camp", "Forsworn", "any_enemy"},
                        {"necromancer_lair", "necromancers", "any_enemy"}, {"vampire_lair", "vampires", "any_enemy"},
                        {"giant_camp", "a giant", "skyrimcraft:giant"}, {"falmer_cavern", "Falmer", "any_enemy"}
                };
                String[] t = targets[r.nextInt(targets.length)];
                // Only the giant entry names a specific entity id, so it is told apart by the
                // mod's namespace. It pays 220 instead of 160 and needs one kill instead of four.
                boolean giant = t[2].startsWith("skyrimcraft");
                JsonObject q = quest("Bounty: " + cap(t[1]),
                        "The Jarl has put a bounty on " + t[1] + " troubling the hold. Clear them out.",
                        giant ? 220 : 160);
                stage(q, "Clear out the " + t[1], "type", "kill", "location", t[0], "pick", "random",
                        "entity", t[2], "count", giant ? "1" : "4", "near", "64");
                // Whether the Jarl or the steward takes the turn-in is also drawn from r, after
                // the target.
                stage(q, "Collect your bounty from the Jarl or the steward", "type", "talk",
                        "role", r.nextBoolean() ? "jarl" : "steward", "say", "I've dealt with the " + t[1] + ".");
                reply(q, "Good work. Here is your bounty.");
                return q;
            }
            case "inn" -> {
                String[][] wants = {
                        {"skyrimcraft:venison", "venison", "4"}, {"skyrimcraft:leg_of_goat", "legs of goat", "3"},
                        {"minecraft:salmon", "salmon", "4"}, {"minecraft:wheat", "sheaves of wheat", "12"},
                        {"skyrimcraft:fox_pelt", "fox pelts", "2"}
                };
                String[] w = wants[r.nextInt(wants.length)];
                JsonObject q = quest("Supplies for the Inn",
                        "The inn is short of " + w[1] + ". Bring " + w[2] + " and the innkeeper will pay.", 60);
                // The count string feeds both the stage text and the objective, where stage turns
                // it into a number. For example, wheat gives "Gather 12 sheaves of wheat" and
                // count 12.
                stage(q, "Gather " + w[2] + " " + w[1], "type", "collect", "item", w[0], "count", w[2]);
                stage(q, "Bring them to an innkeeper", "type", "deliver", "item", w[0], "count", w[2],
                        "role", "innkeeper", "say", "Here are the " + w[1] + " you wanted.");
                reply(q, "Perfect! The pot won't be empty tonight.");
                return q;
            }
            case "orc" -> {
                JsonObject q = quest("A Test of Strength",
                        "The chief wants the giants that graze too close to the stronghold dead.", 200);
                stage(q, "Slay a giant", "type", "kill", "location", "giant_camp", "entity", "skyrimcraft:giant", "near", "64");
                stage(q, "Return to the chief", "type", "talk", "role", "orc_chief", "say", "The giant is dead.");
                reply(q, "Malacath smiles on you.");
                return q;
            }
            case "companions" -> {
                // nextInt(3) yields 0, 1 or 2, so the default branch is the third variant.
                switch (r.nextInt(3)) {
                    case 0 -> {
                        JsonObject q = quest("Animal Extermination",
                                "Wolves have been taking livestock near a village. The Companions were paid to stop it.", 140);
                        stage(q, "Kill the wolves near the village", "type", "kill", "location", "village",
                                "pick", "random", "entity", "skyrimcraft:wolf", "count", "4", "spawn", "creature:wolf", "spawn_count", "4", "near", "80");
                        stage(q, "Return to the Companions", "type", "talk", "role", "companion", "say", "The wolves are dead.");
                        reply(q, "Good hunting, Shield-Sibling.");
                        xp(q, "two_handed", 120);
                        return q;
                    }
                    case 1 -> {
                        JsonObject q = quest("Hunt the Silver Hand",
                                "Silver Hand have made camp nearby. They hunt our kind. Hunt them first.", 200);
                        stage(q, "Kill the Silver Hand", "type", "kill", "location", "bandit_camp",
                                "pick", "random", "entity", "hostile:silver_hand", "count", "4", "spawn", "hostile:silver_hand", "spawn_count", "4", "near", "80");
                        stage(q, "Return to the Companions", "type", "talk", "role", "companion", "say", "The Silver Hand are dead.");
                        reply(q, "They will think twice before coming for us again.");
                        return q;
                    }
                    default -> {
                        JsonObject q = quest("Trouble in Skyrim",
                                "A bandit chief has been bragging he fears no Companion. Prove him wrong.", 170);
                        stage(q, "Kill the bandit chief", "type", "kill", "location", "bandit_camp", "pick", "random", "entity", "hostile:bandit_chief", "near", "64");
                        stage(q, "Return to the Companions", "type", "talk", "role", "companion", "say", "That bandit chief brags no more.");
                        reply(q, "Ha! I would have paid to see his face.");
                        return q;
                    }
                }
            }
            case "college" -> {
                // Two variants, each with its own xp reward: the Dwemer metal run trains
                // alteration and the necromancer hunt trains destruction.
                if (r.nextBoolean()) {
                    JsonObject q = quest("Arcane Research",
                            "The College needs Dwemer metal for its experiments. Bring some from a ruin.", 150);
                    stage(q, "Search a Dwemer ruin", "type", "go_to", "location", "dwemer_ruin", "pick", "random");
                    stage(q, "Recover 3 dwarven metal ingots", "type", "collect", "item", "skyrimcraft:dwarven_metal_ingot", "count", "3");
                    stage(q, "Bring them to a College mage", "type", "deliver", "item", "skyrimcraft:dwarven_metal_ingot",
                            "count", "3", "role", "college_mage", "say", "Here is the Dwemer metal.");
                    reply(q, "Marvellous. The Synod would pay a fortune for this.");
                    xp(q, "alteration", 150);
                    return q;
                } else {
                    JsonObject q = quest("Rogue Wizards",
                            "Necromancers are giving honest mages a bad name. The College wants them stopped.", 170);
                    stage(q, "Defeat the necromancers", "type", "kill", "location", "necromancer_lair",
                            "pick", "random", "entity", "hostile:necromancer", "count", "2", "near", "64");
                    stage(q, "Report to the College", "type", "talk", "role", "college_mage", "say", "The necromancers are dealt with.");
                    reply(q, "Good. Fewer fools meddling with what they don't understand.");
                    xp(q, "destruction", 150);
                    return q;
                }
            }
            case "thieves" -> {
                JsonObject q = quest("The Fishing Job",
                        "There's coin to be made in other people's pockets and chests. Lift a few things and bring them in.", 120);
                // Unlike the other collect stages, the item value here is "stolen" rather than a
                // namespaced item id.
                stage(q, "Steal 5 items", "type", "collect", "item", "stolen", "count", "5");
                stage(q, "Hand them to a guild thief", "type", "deliver", "item", "stolen", "count", "5",
                        "role", "thief", "say", "Here's the take.");
                reply(q, "Nice and quiet. That's how we like it.");
                xp(q, "pickpocket", 150);
                return q;
            }
            case "brotherhood" -> {
                JsonObject q = quest("A Contract",
                        "Someone wants a name crossed out. The mark lives in a village not far from here.", 300);
                stage(q, "Kill the mark", "type", "kill", "location", "village", "pick", "random",
                        "entity", "contract", "spawn", "contract", "near", "96");
                stage(q, "Return to the Sanctuary", "type", "talk", "role", "assassin", "say", "The contract is fulfilled.");
                reply(q, "The Night Mother is pleased. Here is your share.");
                xp(q, "sneak", 150);
                return q;
            }
            case "legion", "stormcloaks" -> {
                // One case serves both sides. The description names the opposing faction, and the
                // turn-in goes to the commander role of the player's own side.
                boolean imperial = group.equals("legion");
                JsonObject q = quest("The Battle for a Fort",
                        (imperial ? "The Stormcloaks" : "The Imperials") + " hold a fort in the hold. Take it, and the hold is ours.", 250);
                stage(q, "Defeat the enemy garrison", "type", "kill", "location", "imperial_fort", "pick", "random",
                        "entity", "enemy_soldier", "count", "6", "spawn", "enemy_soldier", "spawn_count", "6",
                        "allies", "ally_soldier", "allies_count", "4", "near", "96");
                stage(q, "Report to your commander", "type", "talk", "role",
                        imperial ? "imperial_legate" : "stormcloak_officer", "say", "The fort is ours.");
                reply(q, "Well fought, soldier. The hold is ours.");
                // Of all the jobs make builds, only this one adds capture_hold to its rewards.
                q.getAsJsonObject("rewards").addProperty("capture_hold", true);
                return q;
            }
            default -> { return null; }
        }
    }

    /**
     * Upper-cases the first letter for the bounty title, so "bandits" becomes "Bandits" and "a
     * giant" becomes "A giant". An empty string is returned as is.
     */
    private static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
