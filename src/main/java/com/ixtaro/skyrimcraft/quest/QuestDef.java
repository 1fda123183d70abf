package com.ixtaro.skyrimcraft.quest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A quest parsed from JSON: objectives are typed JSON the engine interprets, rewards are JSON
 * the engine grants.
 *
 * <pre>
 * {
 *   "title": "A Cornered Rat",        // defaults to the quest id
 *   "description": "...",
 *   "giver": "delphine",              // quest-giver role id, optional
 *   "offer": "Ready to dance again?", // the player's dialogue line that opens the offer
 *   "auto": false,
 *   "repeatable": false,
 *   "requires": ["another_quest"],
 *   "stages": [
 *     { "text": "Go to the Arcwinds.", "objective": { "type": "talk" },
 *       "reply": "Let's dance." }     // objective type defaults to "talk"
 *   ],
 *   "rewards": { ... },
 *   "order": 45                       // defaults to 100
 * }
 * </pre>
 */
public record QuestDef(String id, String title, String description, @Nullable String giver, String offer,
                       boolean auto, boolean repeatable, List<String> requires, List<Stage> stages,
                       JsonObject rewards, int order) {

    public record Stage(String text, JsonObject objective, @Nullable String reply) {
        public String type() {
            // A missing "type" makes the objective a plain talk step.
            return str(objective, "type", "talk");
        }

        @Nullable
        public String reply() {
            return reply;
        }
    }

    @Nullable
    public String giver() {
        return giver;
    }

    public static QuestDef parse(String id, JsonObject json) {
        List<String> requires = new ArrayList<>();
        if (json.has("requires")) {
            // "requires" must be an array of strings; anything else throws.
            for (JsonElement e : json.getAsJsonArray("requires")) {
                requires.add(e.getAsString());
            }
        }
        List<Stage> stages = new ArrayList<>();
        // A quest without "stages" gets an empty stage list.
        JsonArray array = json.has("stages") ? json.getAsJsonArray("stages") : new JsonArray();
        for (JsonElement e : array) {
            JsonObject s = e.getAsJsonObject();
            // A stage without "objective" gets an empty object, so its type() is "talk".
            stages.add(new Stage(str(s, "text", "?"), s.has("objective") ? s.getAsJsonObject("objective") : new JsonObject(),
                    s.has("reply") ? s.get("reply").getAsString() : null));
        }
        return new QuestDef(id, str(json, "title", id), str(json, "description", ""),
                json.has("giver") ? json.get("giver").getAsString() : null,
                str(json, "offer", "Do you have any work for me?"),
                bool(json, "auto"), bool(json, "repeatable"),
                requires, stages, json.has("rewards") ? json.getAsJsonObject("rewards") : new JsonObject(),
                num(json, "order", 100));
    }

    static String str(JsonObject o, String key, String fallback) {
        // JSON null is treated like a missing key; a null object or missing key returns the
        // fallback, which may itself be null.
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    static int num(JsonObject o, String key, int fallback) {
        // Unlike str, a JSON null value here is not replaced by the fallback.
        return o != null && o.has(key) ? o.get(key).getAsInt() : fallback;
    }

    static boolean bool(JsonObject o, String key) {
        // A missing key, or a null object, reads as false.
        return o != null && o.has(key) && o.get(key).getAsBoolean();
    }
}
