/*
 * Renders the table's floating book in two phases. extractRenderState copies the block entity's
 * animation fields into an EnchantTableRenderState, blending each previous and current value by
 * the partial tick. submit turns that state into a pose and a BookModel.State and hands the model
 * to the collector. The book model is baked once in the constructor and reused for every table.
 */
package br.com.melmevik.toollevelup.client;

import br.com.melmevik.toollevelup.ToolLevelUpTableBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.EnchantTableRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Draws the book floating over the table, as the vanilla enchanting table does, from the block
 * entity's animation values interpolated by the partial tick.
 */
public class ToolLevelUpTableBlockEntityRenderer implements BlockEntityRenderer<ToolLevelUpTableBlockEntity, EnchantTableRenderState> {
    /**
     * Reuses the vanilla enchanting table's book texture from the default namespace.
     */
    private static final Identifier BOOK_TEXTURE = Identifier.withDefaultNamespace("textures/entity/enchanting_table_book.png");

    private final BookModel bookModel;

    public ToolLevelUpTableBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.bookModel = new BookModel(context.bakeLayer(ModelLayers.BOOK));
    }

    @Override
    public EnchantTableRenderState createRenderState() {
        return new EnchantTableRenderState();
    }

    @Override
    public void extractRenderState(ToolLevelUpTableBlockEntity blockEntity, EnchantTableRenderState state, float partialTick, Vec3 cameraPosition, @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, state, partialTick, cameraPosition, breakProgress);
        // Each blended value moves from its last-tick value toward its current one. With
        // partialTick 0.5, lastPageAngle 1.0 and pageAngle 2.0, flip is 1.5.
        state.flip = Mth.lerp(partialTick, blockEntity.lastPageAngle, blockEntity.pageAngle);
        state.open = Mth.lerp(partialTick, blockEntity.lastOpenAmount, blockEntity.openAmount);
        state.time = blockEntity.ticks + partialTick;

        // The turn is taken the short way round, so the book never spins across ±π.
        float rotationDelta = blockEntity.bookRotation - blockEntity.lastBookRotation;
        // The two loops wrap the difference into [-π, π). Going from 3.0 to -3.0, the raw delta of
        // -6.0 gains 2π and becomes about 0.283.
        while (rotationDelta >= (float) Math.PI) {
            rotationDelta -= (float) (Math.PI * 2.0);
        }
        while (rotationDelta < -(float) Math.PI) {
            rotationDelta += (float) (Math.PI * 2.0);
        }
        // Continuing that case at partialTick 0.5, yRot is 3.0 + 0.283 × 0.5 ≈ 3.14. It may lie
        // outside [-π, π], which the rotation below accepts.
        state.yRot = blockEntity.lastBookRotation + rotationDelta * partialTick;
    }

    @Override
    public void submit(EnchantTableRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraState) {
        poseStack.pushPose();
        // The book hovers over the table's top and bobs slowly.
        poseStack.translate(0.5F, 0.75F, 0.5F);
        poseStack.translate(0.0F, 0.1F + Mth.sin(state.time * 0.1F) * 0.01F, 0.0F);
        poseStack.mulPose(Axis.YP.rotation(-state.yRot));
        poseStack.mulPose(Axis.ZP.rotationDegrees(80.0F));

        // The two pages are offset by half a turn of flip, so they lift at different moments. frac
        // is stretched by 1.6 and lowered by 0.3 before clamping. With flip 1.5 the left page gets
        // 0.75 × 1.6 − 0.3 = 0.9 and the right page 0.25 × 1.6 − 0.3 = 0.1.
        float leftPage = Mth.clamp(Mth.frac(state.flip + 0.25F) * 1.6F - 0.3F, 0.0F, 1.0F);
        float rightPage = Mth.clamp(Mth.frac(state.flip + 0.75F) * 1.6F - 0.3F, 0.0F, 1.0F);
        BookModel.State bookState = new BookModel.State(state.time, leftPage, rightPage, state.open);

        nodeCollector.submitModel(
                this.bookModel,
                bookState,
                poseStack,
                this.bookModel.renderType(BOOK_TEXTURE),
                state.lightCoords,
                OverlayTexture.NO_OVERLAY,
                0,
                null
        );
        // Popping here undoes the translations and rotations pushed above, so they do not carry
        // into later submissions sharing this pose stack.
        poseStack.popPose();
    }
}
