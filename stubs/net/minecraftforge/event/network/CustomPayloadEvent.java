// Stand-in for Forge's CustomPayloadEvent: only its Context, what a message handler receives; written from the mod's callers.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {
    }

    /** Who sent a message and which way it went. */
    public static final class Context {
        private final NetworkDirection<?> direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection<?> direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** On the server: the player whose client sent the message; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public NetworkDirection<?> getDirection() {
            return direction;
        }

        public boolean isServerSide() {
            return direction.isServerbound();
        }

        public boolean isClientSide() {
            return direction.isClientbound();
        }

        /** Runs the work now: in process, handlers already run on the game thread. */
        public void enqueueWork(Runnable runnable) {
            runnable.run();
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
