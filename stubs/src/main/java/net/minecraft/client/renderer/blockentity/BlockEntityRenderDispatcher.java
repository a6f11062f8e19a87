// Stand-in for Minecraft's BlockEntityRenderDispatcher: runs the registered renderer of a block entity for one frame.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers =
            BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());

    /** Extracts the block entity's state at the partial tick and submits it; false when no renderer is registered. */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity, S extends BlockEntityRenderState> boolean submit(E blockEntity, float partialTick, SubmitNodeCollector collector) {
        BlockEntityRenderer<E, S> renderer = (BlockEntityRenderer<E, S>) renderers.get(blockEntity.getType());
        if (renderer == null) {
            return false;
        }
        S state = renderer.createRenderState();
        renderer.extractRenderState(blockEntity, state, partialTick, new Vec3(0, 0, 0), null);
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return true;
    }
}
