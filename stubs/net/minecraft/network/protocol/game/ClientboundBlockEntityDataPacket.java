// Stand-in for the game's ClientboundBlockEntityDataPacket: holds the block entity's update tag; nothing is sent.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntity blockEntity;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntity blockEntity) {
        this.pos = pos;
        this.blockEntity = blockEntity;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        // Keeps the block entity itself; the game's packet stores its type and update tag.
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos(), blockEntity);
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }
}
