/*
 * Loads one JSON description per creature name, caches it in a static map, and bakes its parts
 * list into a mesh of named ModelParts, while its anim object binds named parts to animation
 * roles. createLayer produces the LayerDefinition that gets baked. The constructor receives that
 * baked root and looks up the role parts by name in it, so both must be given the same model name.
 * Each frame, setupAnim lets the base class run first, and then Anim.apply adds offsets to the
 * bound parts. These cover the walk gait, head look, idle motion, attacks and wings, and are
 * computed from the render state's walk position, walk speed, age, head angles and
 * attacking/flying flags.
 */
package com.ixtaro.skyrimcraft.client.renderer.creature;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.skyrimcraft.SkyrimCraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Generic, data-driven creature/mount model. The geometry AND a small animation manifest are both
 * authored in one JSON per model at {@code assets/skyrimcraft/creature_models/<name>.json}; the
 * part graph is baked from the {@code parts} list as native Minecraft {@code ModelPart}s, and the
 * manifest names the LEG PAIRS and which wing/jaw/segment parts to drive. Adding or
 * re-proportioning a creature is therefore a JSON edit, not a code change.
 *
 * <p>Both {@link CreatureRenderer} (standalone creatures) and the player's transformation renderer use
 * this same class: build it from {@link #createLayer(String)}-baked parts + the model name and call
 * {@link #setupAnim}. Parts with no recognised role are simply ignored, so a creature only animates
 * what it actually has.
 */
public class CreatureModel extends EntityModel<CreatureRenderState> {

    /**
     * Degrees-to-radians factor: JSON rotations and the clamped look angles are in degrees, e.g.
     * 90 * DEG ≈ 1.5708.
     */
    private static final float DEG = (float) (Math.PI / 180.0);
    /**
     * Parsed JSON per model name, shared by createLayer and the constructor so each file is parsed
     * once; a failed load throws out of computeIfAbsent and leaves no entry, so a later call tries
     * again.
     */
    private static final Map<String, JsonObject> FILES = new HashMap<>();
    /**
     * Role bindings resolved against this instance's baked parts, built once here and reused every
     * frame.
     */
    private final Anim anim;

    public CreatureModel(final ModelPart root, final String name) {
        super(root);
        // Name lookup over the baked tree; names in the anim manifest must match names used in the
        // parts list.
        final Function<String, ModelPart> lookup = root.createPartLookup();
        // The wrapper turns a null name into a null part without calling the lookup.
        this.anim = new Anim(file(name).getAsJsonObject("anim"), n -> n == null ? null : lookup.apply(n));
    }

    public static ModelLayerLocation layer(final String name) {
        return new ModelLayerLocation(SkyrimCraft.id("creature/" + name), "main");
    }

    static JsonObject file(final String name) {
        return FILES.computeIfAbsent(name, n -> {
            final String path = "/assets/skyrimcraft/creature_models/" + n + ".json";
            // The leading slash makes the path absolute on the classpath, independent of this
            // class's package; the stream is closed by try-with-resources after parsing.
            try (InputStream in = CreatureModel.class.getResourceAsStream(path)) {
                // A missing resource yields a null stream rather than an exception, so it is
                // turned into an IllegalStateException naming the path.
                if (in == null) {
                    throw new IllegalStateException("Missing creature model " + path);
                }
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (final IOException e) {
                // Read errors are rethrown unchecked so they can leave the computeIfAbsent lambda.
                throw new IllegalStateException("Could not read creature model " + path, e);
            }
        });
    }

    /**
     * Bakes the "parts" graph from the JSON into native ModelParts, attaching each part under its
     * named parent (or the root when it has none or the parent is unknown).
     */
    public static LayerDefinition createLayer(final String name) {
        final JsonObject json = file(name);
        final MeshDefinition mesh = new MeshDefinition();
        final PartDefinition root = mesh.getRoot();
        // Parts already added, by name; a parent is only found if it appears earlier in the array,
        // otherwise the child attaches to the root.
        final Map<String, PartDefinition> parts = new HashMap<>();

        for (final JsonElement e : json.getAsJsonArray("parts")) {
            final JsonObject part = e.getAsJsonObject();
            final String partName = part.get("name").getAsString();
            final PartDefinition parent = (part.has("parent") && !part.get("parent").isJsonNull())
                    ? parts.getOrDefault(part.get("parent").getAsString(), root) : root;

            final CubeListBuilder cubes = CubeListBuilder.create();
            for (final JsonElement ce : part.getAsJsonArray("cubes")) {
                final JsonObject cube = ce.getAsJsonObject();
                // uv needs two entries, while from and size need three each.
                final float[] uv = floats(cube.getAsJsonArray("uv"));
                final float[] from = floats(cube.getAsJsonArray("from"));
                final float[] size = floats(cube.getAsJsonArray("size"));
                final float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0.0f;
                final boolean mirror = cube.has("mirror") && cube.get("mirror").getAsBoolean();
                // UV offsets are truncated to int, e.g. 12.9 becomes 12; mirror is set before each
                // addBox, and inflate 0 leaves the box unchanged.
                cubes.texOffs((int) uv[0], (int) uv[1])
                        .mirror(mirror)
                        .addBox(from[0], from[1], from[2], size[0], size[1], size[2], new CubeDeformation(inflate));
            }

            final float[] pivot = floats(part.getAsJsonArray("pivot"));
            // rot is given in degrees per axis and converted here, e.g. [0, 45, 0] gives a yRot of
            // about 0.785 rad; pivot is the part's offset within its parent.
            final float[] rot = floats(part.getAsJsonArray("rot"));
            // A repeated name under the same parent replaces the earlier part, and the map entry
            // is overwritten so later children attach to the newest one.
            final PartDefinition child = parent.addOrReplaceChild(partName, cubes,
                    PartPose.offsetAndRotation(pivot[0], pivot[1], pivot[2], rot[0] * DEG, rot[1] * DEG, rot[2] * DEG));
            parts.put(partName, child);
        }

        // texture holds the texture width and height in pixels, e.g. [64, 32], truncated to int.
        final float[] tex = floats(json.getAsJsonArray("texture"));
        return LayerDefinition.create(mesh, (int) tex[0], (int) tex[1]);
    }

    /**
     * Converts every element with getAsFloat; an empty array gives an empty result, and callers
     * index the result directly.
     */
    private static float[] floats(final JsonArray array) {
        final float[] out = new float[array.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.get(i).getAsFloat();
        }
        return out;
    }

    @Override
    public void setupAnim(final CreatureRenderState state) {
        // apply only adds to the current angles and y offset, so the base call runs first and
        // supplies the pose it builds on.
        super.setupAnim(state);
        anim.apply(state);
    }

    /** Role-named parts pulled from the manifest; unbound roles are empty and skipped. */
    static final class Anim {
        final List<ModelPart> walkA;
        final List<ModelPart> walkB;
        final List<ModelPart> sway;
        final List<ModelPart> pinch;
        final List<ModelPart> swingArms;
        final List<ModelPart> flapLeft;
        final List<ModelPart> flapRight;
        final List<ModelPart> sideLeft;
        final List<ModelPart> sideRight;
        final List<ModelPart> legs; // walkA+walkB, posed tucked while airborne
        /**
         * First character of walkAxis; 'y' or 'z' pick that axis in rotate, anything else,
         * including the default 'x', means xRot.
         */
        final char walkAxis;
        /**
         * Scales the walk swing; the default 1.0 keeps its peak of 1.4 rad.
         */
        final float walkAmp;
        final float flapAmp;
        /**
         * Multiplier on ageInTicks inside the flap sine; with the default 0 the flap angle stays
         * 0.
         */
        final float flapSpeed;
        final float sideAmp;
        /**
         * Optional single parts, null when their key is absent; apply skips each one that is null.
         */
        final ModelPart look;
        final ModelPart bob;
        final ModelPart jaw;

        Anim(final JsonObject json, final Function<String, ModelPart> lookup) {
            this.walkA = parts(json, "walkA", lookup);
            this.walkB = parts(json, "walkB", lookup);
            this.sway = parts(json, "sway", lookup);
            this.pinch = parts(json, "pinch", lookup);
            this.swingArms = parts(json, "swingArms", lookup);
            this.walkAxis = json.has("walkAxis") ? json.get("walkAxis").getAsString().charAt(0) : 'x';
            this.walkAmp = json.has("walkAmp") ? json.get("walkAmp").getAsFloat() : 1.0f;

            this.look = json.has("look") ? lookup.apply(json.get("look").getAsString()) : null;
            this.bob = json.has("bob") ? lookup.apply(json.get("bob").getAsString()) : null;
            this.jaw = json.has("jaw") ? lookup.apply(json.get("jaw").getAsString()) : null;

            // A missing flap block becomes an empty object, so both wing lists are empty and amp
            // and speed default to 0.
            final JsonObject flap = json.has("flap") ? json.getAsJsonObject("flap") : new JsonObject();
            this.flapLeft = parts(flap, "left", lookup);
            this.flapRight = parts(flap, "right", lookup);
            this.flapAmp = flap.has("amp") ? flap.get("amp").getAsFloat() : 0.0f;
            this.flapSpeed = flap.has("speed") ? flap.get("speed").getAsFloat() : 0.0f;

            // Same defaults as flap: a missing flapSide leaves both side lists empty and sideAmp
            // 0.
            final JsonObject side = json.has("flapSide") ? json.getAsJsonObject("flapSide") : new JsonObject();
            this.sideLeft = parts(side, "left", lookup);
            this.sideRight = parts(side, "right", lookup);
            this.sideAmp = side.has("amp") ? side.get("amp").getAsFloat() : 0.0f;

            // walkA entries come first, then walkB; a part named in both appears twice and
            // receives the tuck twice.
            final List<ModelPart> allLegs = new ArrayList<>(this.walkA);
            allLegs.addAll(this.walkB);
            this.legs = allLegs;
        }

        /**
         * A missing key gives an empty list, and names that resolve to null are dropped, so a list
         * can be shorter than its JSON array, which shifts the index-based patterns in apply.
         */
        private static List<ModelPart> parts(final JsonObject json, final String key, final Function<String, ModelPart> lookup) {
            final List<ModelPart> out = new ArrayList<>();
            if (!json.has(key)) {
                return out;
            }
            for (final JsonElement e : json.getAsJsonArray(key)) {
                final ModelPart p = lookup.apply(e.getAsString());
                if (p != null) {
                    out.add(p);
                }
            }
            return out;
        }

        /**
         * Only the walk swing goes through here; the airborne tuck always uses xRot whatever
         * walkAxis says.
         */
        private void rotate(final ModelPart part, final float angle) {
            switch (this.walkAxis) {
                case 'y' -> part.yRot += angle;
                case 'z' -> part.zRot += angle;
                default -> part.xRot += angle;
            }
        }

        void apply(final CreatureRenderState state) {
            final float pos = state.walkAnimationPos;
            // Speed is capped at 1, e.g. 2.5 becomes 1, so swings never exceed their authored
            // amplitude.
            final float speed = Math.min(1.0f, state.walkAnimationSpeed);
            final float age = state.ageInTicks;
            // Flying only counts when left wing parts are bound, so a wingless creature marked
            // flying still walks.
            final boolean airborne = state.flying && !this.flapLeft.isEmpty();

            if (!airborne) {
                // Worked case: pos 0, speed 1, walkAmp 1 gives swing 1.4, so walkA parts get +1.4
                // rad and walkB parts -1.4 rad, moving opposite.
                final float swing = Mth.cos(pos * 0.6662f) * 1.4f * this.walkAmp * speed;
                for (final ModelPart p : this.walkA) this.rotate(p, swing);
                for (final ModelPart p : this.walkB) this.rotate(p, -swing);
            } else {
                // Tuck the legs with a fixed, phase-independent angle while airborne.
                for (final ModelPart p : this.legs) {
                    p.xRot += 0.9f;
                }
            }

            if (this.look != null) {
                // Head angles are clamped, converted and scaled by 0.8; e.g. yRot 90 clamps to 60,
                // giving 60 * DEG * 0.8 ≈ 0.84 rad.
                this.look.yRot += Mth.clamp(state.yRot, -60.0f, 60.0f) * DEG * 0.8f;
                this.look.xRot += Mth.clamp(state.xRot, -40.0f, 40.0f) * DEG * 0.8f;
            }

            for (int i = 0; i < this.sway.size(); i++) {
                // Each part's idle sine is 0.7 rad further in phase per index, plus a walk term in
                // step with the legs; at age 0, pos 0, speed 1 the first part gets 0.25 rad.
                this.sway.get(i).yRot += Mth.sin(age * 0.08f + i * 0.7f) * 0.12f + Mth.cos(pos * 0.6662f) * 0.25f * speed;
            }

            for (int i = 0; i < this.pinch.size(); i++) {
                final float open = state.attacking ? 0.5f : 0.08f;
                // Even-index parts turn one way and odd ones the other, so pairs open and close
                // together; attacking raises amplitude from 0.08 to 0.5 rad and frequency from
                // 0.15 to 0.9.
                this.pinch.get(i).yRot += (i % 2 == 0 ? 1 : -1) * (Mth.sin(age * (state.attacking ? 0.9f : 0.15f)) * open);
            }

            for (int i = 0; i < this.swingArms.size(); i++) {
                final ModelPart arm = this.swingArms.get(i);
                final float side = i % 2 == 0 ? 1.0f : -1.0f;
                // Even-index arms use phase 0 and odd ones phase π, so alternating arms swing
                // opposite; side also flips the small idle term.
                arm.xRot += Mth.cos(pos * 0.6662f + (side > 0 ? 0.0f : (float) Math.PI)) * 0.8f * speed
                        + Mth.sin(age * 0.067f) * 0.05f * side;
                if (state.attacking) {
                    // An attack raises each arm by about 1.3 rad of negative xRot, with a ±0.2
                    // wobble.
                    arm.xRot -= 1.3f + Mth.sin(age * 0.6f) * 0.2f;
                }
            }

            if (this.bob != null) {
                // Moves the part's y position, not a rotation, by up to one unit either way.
                this.bob.y += Mth.sin(age * 0.1f) * 1.0f;
            }

            if (this.jaw != null) {
                // Attacking opens the jaw to 0.55 ±0.1 rad; otherwise it idles between 0 and 0.1
                // rad.
                this.jaw.xRot += state.attacking ? 0.55f + Mth.sin(age * 0.8f) * 0.1f : Mth.sin(age * 0.05f) * 0.05f + 0.05f;
            }

            if (!this.flapLeft.isEmpty()) {
                if (airborne) {
                    // The first part of each wing list gets the full angle and every later part
                    // 0.7 of it, e.g. amp 0.8 gives peaks of 0.8 and 0.56 rad; right parts take
                    // the negated angle to mirror the left.
                    final float flapAngle = Mth.sin(age * this.flapSpeed) * this.flapAmp;
                    for (int i = 0; i < this.flapLeft.size(); i++) {
                        this.flapLeft.get(i).zRot += flapAngle * (i == 0 ? 1.0f : 0.7f);
                    }
                    for (int i = 0; i < this.flapRight.size(); i++) {
                        this.flapRight.get(i).zRot -= flapAngle * (i == 0 ? 1.0f : 0.7f);
                    }
                } else {
                    // Resting pose: fold the wings down to the sides (base swung out, fingers
                    // trailing back).
                    if (!this.flapLeft.isEmpty()) {
                        // Fixed offsets on the authored pose: 0.35 rad of zRot and 1.25 rad of
                        // yRot on the base, 2.6 rad of yRot on the second part, with signs
                        // reversed on the right.
                        this.flapLeft.get(0).zRot -= 0.35f;
                        this.flapLeft.get(0).yRot += 1.25f;
                        if (this.flapLeft.size() > 1) this.flapLeft.get(1).yRot -= 2.6f;
                    }
                    if (!this.flapRight.isEmpty()) {
                        this.flapRight.get(0).zRot += 0.35f;
                        this.flapRight.get(0).yRot -= 1.25f;
                        if (this.flapRight.size() > 1) this.flapRight.get(1).yRot += 2.6f;
                    }
                }
            }

            if (!this.sideLeft.isEmpty()) {
                // The walk term is sideAmp times twice the capped speed, plus a small idle sway;
                // right parts take the negated angle and move only when the left list is
                // non-empty.
                final float sideAngle = Mth.cos(pos * 0.6662f) * this.sideAmp * speed * 2.0f + Mth.sin(age * 0.05f) * 0.05f;
                for (final ModelPart p : this.sideLeft) p.yRot += sideAngle;
                for (final ModelPart p : this.sideRight) p.yRot -= sideAngle;
            }
        }
    }
}
