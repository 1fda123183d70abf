// Stand-in for the game's Coordinates: a typed position or rotation, absolute or relative to the command source.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public interface Coordinates {
    Vec3 getPosition(CommandSourceStack source);

    /** x is the pitch, y the yaw (as Vec2 rotations in the game). */
    Vec2 getRotation(CommandSourceStack source);

    default BlockPos getBlockPos(CommandSourceStack source) {
        return BlockPos.containing(getPosition(source));
    }

    boolean isXRelative();

    boolean isYRelative();

    boolean isZRelative();
}
