// Stand-in for the game's WorldCoordinates: three world coordinates (x y z, or yaw/pitch for rotations).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public record WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) implements Coordinates {
    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 origin = source.getPosition();
        return new Vec3(x.get(origin.x), y.get(origin.y), z.get(origin.z));
    }

    @Override
    public Vec2 getRotation(CommandSourceStack source) {
        Vec2 rotation = source.getRotation();
        return new Vec2((float) x.get(rotation.x), (float) y.get(rotation.y));
    }

    @Override
    public boolean isXRelative() {
        return x.isRelative();
    }

    @Override
    public boolean isYRelative() {
        return y.isRelative();
    }

    @Override
    public boolean isZRelative() {
        return z.isRelative();
    }

    public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate x = WorldCoordinate.parseInt(reader);
        expectSeparator(reader, start);
        WorldCoordinate y = WorldCoordinate.parseInt(reader);
        expectSeparator(reader, start);
        WorldCoordinate z = WorldCoordinate.parseInt(reader);
        return new WorldCoordinates(x, y, z);
    }

    public static WorldCoordinates parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate x = WorldCoordinate.parseDouble(reader, centerCorrect);
        expectSeparator(reader, start);
        WorldCoordinate y = WorldCoordinate.parseDouble(reader, false);
        expectSeparator(reader, start);
        WorldCoordinate z = WorldCoordinate.parseDouble(reader, centerCorrect);
        return new WorldCoordinates(x, y, z);
    }

    public static WorldCoordinates current() {
        return new WorldCoordinates(new WorldCoordinate(true, 0.0), new WorldCoordinate(true, 0.0),
                new WorldCoordinate(true, 0.0));
    }

    private static void expectSeparator(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw Vec3Argument.ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
    }
}
