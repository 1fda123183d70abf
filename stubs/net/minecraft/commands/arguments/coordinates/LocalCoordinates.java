// Stand-in for the game's LocalCoordinates: "^left ^up ^forwards" from the command source's position and facing.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Turns left, up and forwards offsets into a world position along the source's facing; parse needs
 * all three parts to start with "^".
 */
public record LocalCoordinates(double left, double up, double forwards) implements Coordinates {
    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec2 rotation = source.getRotation();
        // The game starts from the source's anchor (feet or eyes); this stub always uses the
        // source position.
        Vec3 origin = source.getPosition();
        float yawCos = Mth.cos((rotation.y + 90.0F) * Mth.DEG_TO_RAD);
        float yawSin = Mth.sin((rotation.y + 90.0F) * Mth.DEG_TO_RAD);
        float pitchCos = Mth.cos(-rotation.x * Mth.DEG_TO_RAD);
        float pitchSin = Mth.sin(-rotation.x * Mth.DEG_TO_RAD);
        float upCos = Mth.cos((-rotation.x + 90.0F) * Mth.DEG_TO_RAD);
        float upSin = Mth.sin((-rotation.x + 90.0F) * Mth.DEG_TO_RAD);
        Vec3 forward = new Vec3(yawCos * pitchCos, pitchSin, yawSin * pitchCos);
        Vec3 upward = new Vec3(yawCos * upCos, upSin, yawSin * upCos);
        Vec3 leftward = forward.cross(upward).scale(-1.0);
        double dx = forward.x * forwards + upward.x * up + leftward.x * left;
        double dy = forward.y * forwards + upward.y * up + leftward.y * left;
        double dz = forward.z * forwards + upward.z * up + leftward.z * left;
        return new Vec3(origin.x + dx, origin.y + dy, origin.z + dz);
    }

    @Override
    public Vec2 getRotation(CommandSourceStack source) {
        return Vec2.ZERO;
    }

    @Override
    public boolean isXRelative() {
        return true;
    }

    @Override
    public boolean isYRelative() {
        return true;
    }

    @Override
    public boolean isZRelative() {
        return true;
    }

    public static LocalCoordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double left = readLocal(reader, start);
        expectSeparator(reader, start);
        double up = readLocal(reader, start);
        expectSeparator(reader, start);
        double forwards = readLocal(reader, start);
        return new LocalCoordinates(left, up, forwards);
    }

    private static void expectSeparator(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
    }

    private static double readLocal(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw WorldCoordinate.ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        }
        if (reader.peek() != '^') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_MIXED_TYPE.createWithContext(reader);
        }
        reader.skip();
        return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
    }
}
