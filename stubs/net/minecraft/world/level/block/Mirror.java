// Stand-in for the game's Mirror: flipping across the x or z axis; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation getRotation(Direction direction) {
        Direction.Axis axis = direction.getAxis();
        return (this == LEFT_RIGHT && axis == Direction.Axis.Z) || (this == FRONT_BACK && axis == Direction.Axis.X)
                ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }

    public Direction mirror(Direction direction) {
        if (this == FRONT_BACK && direction.getAxis() == Direction.Axis.X) return direction.getOpposite();
        if (this == LEFT_RIGHT && direction.getAxis() == Direction.Axis.Z) return direction.getOpposite();
        return direction;
    }

    public int mirror(int rotation, int steps) {
        int half = steps / 2;
        int v = rotation > half ? rotation - steps : rotation;
        return switch (this) {
            case LEFT_RIGHT -> (half - v + steps) % steps;
            case FRONT_BACK -> (steps - v) % steps;
            default -> rotation;
        };
    }
}
