// Stand-in for Forge's RenderAvatarEvent: a player (avatar) about to be drawn; a Pre listener returning true
// cancels the vanilla drawing.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;
import net.minecraftforge.eventbus.api.event.characteristic.Cancellable;

public abstract class RenderAvatarEvent extends MutableEvent {
    private final AvatarRenderState state;
    private final PoseStack poseStack;
    private final SubmitNodeCollector nodeCollector;

    protected RenderAvatarEvent(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector) {
        this.state = state;
        this.poseStack = poseStack;
        this.nodeCollector = nodeCollector;
    }

    public AvatarRenderState getState() {
        return state;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public SubmitNodeCollector getNodeCollector() {
        return nodeCollector;
    }

    public static final class Pre extends RenderAvatarEvent implements Cancellable {
        public static final CancellableEventBus<Pre> BUS = CancellableEventBus.create(Pre.class);

        public Pre(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector) {
            super(state, poseStack, nodeCollector);
        }
    }

    public static final class Post extends RenderAvatarEvent {
        public static final EventBus<Post> BUS = EventBus.create(Post.class);

        public Post(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector) {
            super(state, poseStack, nodeCollector);
        }
    }
}
